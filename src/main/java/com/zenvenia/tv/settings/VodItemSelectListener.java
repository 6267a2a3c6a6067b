package com.zenvenia.tv.settings;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.zenvenia.tv.adapter.PosterAdapter;
import com.zenvenia.tv.util.DebugLog;
import com.zenvenia.tv2.R;

/**
 * Tracks the selected poster for the focus frame and the red key.
 */
class VodItemSelectListener implements AdapterView.OnItemSelectedListener {
    final VodFragment owner;

    VodItemSelectListener(VodFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        DebugLog.debug("redline", "parent = " + parent + "vod onItemSelected position = " + position);
        // The pager lays out the next page's grid too; only the page shown moves the frame.
        if (parent != owner.gridViews.get(owner.currentPage)) {
            return;
        }
        // Kept so the red key and the add-to-favourite action click this poster's icon.
        owner.iconView = view == null ? null : (ImageView) view.findViewById(R.id.tv_vod_movie_fav);
        ((PosterAdapter) parent.getAdapter()).setSelected(position);
        // while the pager scrolls, remember the view and move the focus frame once it settles
        if (owner.scrollState == 1) {
            owner.focusedView = view;
            return;
        }
        // The frame moves only for a new view, but the scale animation runs either way.
        if (!(view == null || owner.lastFocusedView == view)) {
            owner.focusView.setFocusView(view, owner.lastFocusedView, 1.0f);
        }
        owner.animateFocusChange(view, owner.lastFocusedView);
        owner.lastFocusedView = view;
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
