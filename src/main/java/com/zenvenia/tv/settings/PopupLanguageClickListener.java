/*
 * Popup click handler: stores the chosen index with ApiConfig.setDecodeMode, forwards it to the
 * fragment's callback as message 11 with a last argument of 0, then refreshes the settings row
 * given at construction and closes the popup.
 */
package com.zenvenia.tv.settings;

import android.view.View;
import android.widget.AdapterView;

import com.zenvenia.tv.util.ApiConfig;
import com.zenvenia.tv.util.DebugLog;

class PopupLanguageClickListener implements AdapterView.OnItemClickListener {
	final GeneralSettingsFragment fragment;
	private final int position;

	PopupLanguageClickListener(GeneralSettingsFragment paramGeneralSettingsFragment, int paramInt) {
		fragment = paramGeneralSettingsFragment;
		position = paramInt;
	}

	@Override
	public void onItemClick(AdapterView<?> paramAdapterView,
			View paramView, int paramInt, long paramLong) {
		ApiConfig.setDecodeMode(paramInt);
		// fragment.callback must be set, or this click fails before the row is refreshed.
		fragment.callback.onFragmentMessage(11, paramInt, 0);
		DebugLog.debug("tvplayer", "mPopuwindow_list onItemClick " + paramInt);
		fragment.refreshList(position);
		fragment.popupWindow.dismiss();
	}
}
