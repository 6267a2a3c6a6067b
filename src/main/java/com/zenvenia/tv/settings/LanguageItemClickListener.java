/*
 * Popup click handler: stores the chosen popup index with ApiConfig.setPreviewMode, then refreshes
 * and reselects the settings row given at construction and closes the popup. The popup index and
 * the settings row position are separate values.
 */
package com.zenvenia.tv.settings;

import android.view.View;
import android.widget.AdapterView;

import com.zenvenia.tv.util.ApiConfig;

class LanguageItemClickListener implements AdapterView.OnItemClickListener {
	final GeneralSettingsFragment fragment;
	private final int position;

	LanguageItemClickListener(GeneralSettingsFragment paramGeneralSettingsFragment,	int paramInt) {
		fragment = paramGeneralSettingsFragment;
		position = paramInt;
	}

	@Override
	public void onItemClick(AdapterView<?> paramAdapterView,
			View paramView, int paramInt, long paramLong) {
		ApiConfig.setPreviewMode(paramInt);
		fragment.refreshList(position);
		fragment.listView.setSelection(position);
		fragment.popupWindow.dismiss();
	}
}
