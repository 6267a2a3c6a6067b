/*
 * Popup click handler: stores the chosen popup index with ApiConfig.setCacheMode, refreshes the
 * settings row given at construction and closes the popup. Unlike the preview handler, it does not
 * reselect the row.
 */
package com.zenvenia.tv.settings;

import android.view.View;
import android.widget.AdapterView;

import com.zenvenia.tv.util.ApiConfig;
import com.zenvenia.tv.util.DebugLog;

class PopupItemClickListener implements AdapterView.OnItemClickListener {
	final GeneralSettingsFragment fragment;
	private final int position;

	PopupItemClickListener(GeneralSettingsFragment paramGeneralSettingsFragment, int paramInt) {
		fragment = paramGeneralSettingsFragment;
		position = paramInt;
	}

	@Override
	public void onItemClick(AdapterView<?> paramAdapterView,
			View paramView, int paramInt, long paramLong) {
		ApiConfig.setCacheMode(paramInt);
		DebugLog.debug("tvplayer", "mPopuwindow_list onItemClick " + paramInt);
		fragment.refreshList(position);
		fragment.popupWindow.dismiss();
	}
}
