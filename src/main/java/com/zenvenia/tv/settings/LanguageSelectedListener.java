/*
 * Moves the highlight with the selection: the old selectedView returns to default_bg, the new
 * language_item view gets focus_bg while the list is focused, and selectedView is updated for the
 * focus listener.
 */
package com.zenvenia.tv.settings;

import android.view.View;
import android.widget.AdapterView;

import com.zenvenia.tv2.R;

class LanguageSelectedListener implements AdapterView.OnItemSelectedListener {
	final GeneralSettingsFragment fragment;

	LanguageSelectedListener(GeneralSettingsFragment paramGeneralSettingsFragment) {
		fragment = paramGeneralSettingsFragment;
	}

	@Override
	public void onItemSelected(AdapterView<?> paramAdapterView,
			View paramView, int paramInt, long paramLong) {
		View localView = paramView.findViewById(R.id.language_item);
		// The same view selected again is not reset to default first.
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
