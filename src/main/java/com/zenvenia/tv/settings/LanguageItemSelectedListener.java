/*
 * Tracks the highlighted row: the previous selectedView goes back to default_bg, the new row's
 * language_item view gets focus_bg when the list has focus, and it is stored in selectedView for
 * the focus listener.
 */
package com.zenvenia.tv.settings;

import android.view.View;
import android.widget.AdapterView;

import com.zenvenia.tv2.R;

class LanguageItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final GeneralSettingsFragment fragment;

	LanguageItemSelectedListener(GeneralSettingsFragment paramGeneralSettingsFragment) {
		fragment = paramGeneralSettingsFragment;
	}

	@Override
	public void onItemSelected(AdapterView<?> paramAdapterView,
			View paramView, int paramInt, long paramLong) {
		View localView = paramView.findViewById(R.id.language_item);
		// The identity check skips the reset when the same view is selected again.
		if ((fragment.selectedView != null) && (fragment.selectedView != localView))
			fragment.selectedView.setBackgroundColor(fragment.getActivity().getResources().getColor(R.color.default_bg));
		if (fragment.listView.hasFocus())
			localView.setBackgroundColor(fragment.getActivity().getResources().getColor(R.color.focus_bg));
		fragment.selectedView = localView;
	}

	@Override
	public void onNothingSelected(AdapterView<?> paramAdapterView) {
	}
}
