/*
 * Selection listener for the settings list: resets the previous selectedView to default_bg, gives
 * the new row's tv_property view focus_bg when the list has focus, and stores it as selectedView
 * for CategoryFocusListener.
 */
package com.zenvenia.tv.settings;

import android.view.View;
import android.widget.AdapterView;

import com.zenvenia.tv2.R;

class PropertyItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final GeneralSettingsFragment fragment;

	PropertyItemSelectedListener(GeneralSettingsFragment paramGeneralSettingsFragment) {
		fragment = paramGeneralSettingsFragment;
	}

	@Override
	public void onItemSelected(AdapterView<?> paramAdapterView,
			View paramView, int paramInt, long paramLong) {
		// A selection still pending when PropertyCallback rebuilds the rows arrives with no row.
		if (paramView == null)
			return;
		View localTextView = paramView.findViewById(R.id.tv_property);
		if ((fragment.selectedView != null) && (fragment.selectedView != localTextView))
			fragment.selectedView.setBackgroundColor(fragment.getActivity()
					.getResources().getColor(R.color.default_bg));
		// Without focus the row is only remembered, so a later focus change can color it.
		if (fragment.listView.hasFocus())
			localTextView.setBackgroundColor(fragment.getActivity()
					.getResources().getColor(R.color.focus_bg));
		fragment.selectedView = localTextView;
	}

	@Override
	public void onNothingSelected(AdapterView<?> paramAdapterView) {
	}
}
