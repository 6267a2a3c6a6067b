/*
 * Passes focus changes of the detail screen's subtitle grid to its adapter, telling it whether the
 * grid holds focus and which row the grid currently has selected.
 */
package com.zenvenia.tv.settings;

import android.view.View;

import com.zenvenia.tv.util.DebugLog;

class DetailFocusListener implements View.OnFocusChangeListener {
	final DetailFragment fragment;

	DetailFocusListener(final DetailFragment detailFragment) {
		this.fragment = detailFragment;
	}

	@Override
	public void onFocusChange(final View v, final boolean hasFocus) {
		DebugLog.debug("redline", "onItemSelected = " + hasFocus);
        fragment.subtitleAdapter.setFocusPosition(fragment.subtitleGrid
				.getSelectedItemPosition());
        fragment.subtitleAdapter.setFocused(hasFocus);
	}
}
