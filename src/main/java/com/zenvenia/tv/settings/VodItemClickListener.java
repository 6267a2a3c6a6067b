/*
 * Forwards a click on a poster grid to the fragment's onItemClicked, but only when the clicked
 * item's id is not null; otherwise the click is just logged.
 */
package com.zenvenia.tv.settings;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zenvenia.tv.model.MediaItem;
import com.zenvenia.tv.util.DebugLog;

class VodItemClickListener implements AdapterView.OnItemClickListener {
    final VodFragment owner;

    VodItemClickListener(VodFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MediaItem item = (MediaItem) ((GridView) parent).getAdapter().getItem(position);
        DebugLog.debug("redline", "vod onItemClick id = " + item.getId());
        if (item.getId() != null) {
            owner.onItemClicked(item);
        }
    }
}
