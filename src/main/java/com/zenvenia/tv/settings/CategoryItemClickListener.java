/*
 * Item click listener that opens the fragment's popup for the clicked row, anchored on that row's
 * tv_property view and passing the row position to showPopup.
 */
package com.zenvenia.tv.settings;

import android.view.View;
import android.widget.AdapterView;

import com.zenvenia.tv.util.DebugLog;
import com.zenvenia.tv2.R;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {
	final GeneralSettingsFragment fragment;

	CategoryItemClickListener(GeneralSettingsFragment paramGeneralSettingsFragment) {
		fragment = paramGeneralSettingsFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> paramAdapterView, View paramView,
			int paramInt, long paramLong) {
		DebugLog.debug("tvplayer", "click invoke");
		// Looked up on the clicked row, so the popup anchors on its value text rather than the
		// whole row.
		View localView = paramView.findViewById(R.id.tv_property);
		fragment.showPopup(localView, paramInt);
	}
}
