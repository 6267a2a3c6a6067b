/*
 * Opens a poster clicked in a VOD page grid by passing the adapter's item at that position to the
 * fragment's callbackClick.
 */
package com.zenvenia.tv.settings;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zenvenia.tv.model.MediaItem;
import com.zenvenia.tv.util.DebugLog;

class VodItemClickListener2 implements AdapterView.OnItemClickListener {
	final VodFragment2 fragment;

	VodItemClickListener2(final VodFragment2 param) {
		this.fragment = param;
	}

	@Override
	public void onItemClick(final AdapterView<?> gridView,
			final View v,
			final int position,
			final long id) {
		final MediaItem item = (MediaItem) ((GridView) gridView).getAdapter().getItem(position);
		DebugLog.debug("redline", "vod onItemClick id = " + item.getId());
		// An item whose id is null is ignored, and nothing is sent to the host.
		if (item.getId() != null) {
			this.fragment.callbackClick(item);
		}
	}
}
