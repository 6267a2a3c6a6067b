/*
 * Focus listener that colors the remembered selectedView row: focus_bg when focus is gained while
 * the list's selected position is 0, default_bg in every other case. Nothing happens until some
 * row has been selected.
 */
package com.zenvenia.tv.settings;

import android.view.View;

import com.zenvenia.tv2.R;

class CategoryFocusListener implements View.OnFocusChangeListener {
	final GeneralSettingsFragment fragment;

	CategoryFocusListener(GeneralSettingsFragment paramGeneralSettingsFragment) {
		fragment = paramGeneralSettingsFragment;
	}

	@Override
	public void onFocusChange(View paramView, boolean paramBoolean) {
		if (fragment.selectedView != null)
			if ((paramBoolean) && (0 == fragment.listView.getSelectedItemPosition()))
				fragment.selectedView.setBackgroundColor(fragment.getActivity().getResources().getColor(R.color.focus_bg));
			else
				fragment.selectedView.setBackgroundColor(fragment.getActivity().getResources().getColor(R.color.default_bg));
	}
}
