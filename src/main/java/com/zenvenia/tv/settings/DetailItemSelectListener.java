/*
 * Keeps the subtitle adapter's focus position in step with the row the D-pad highlights. This is
 * separate from the clicked selection that playMovie reads, and losing the selection changes
 * nothing.
 */
package com.zenvenia.tv.settings;

import android.view.View;
import android.widget.AdapterView;

import com.zenvenia.tv.adapter.SubtitleAdapter;
import com.zenvenia.tv.util.DebugLog;

class DetailItemSelectListener implements AdapterView.OnItemSelectedListener {
	final DetailFragment fragment;

	DetailItemSelectListener(final DetailFragment detailFragment) {
		this.fragment = detailFragment;
	}

	@Override
	public void onItemSelected(final AdapterView<?> gridView,
			final View v,
			final int position,
			final long id) {
		DebugLog.debug("redline", "onItemSelected = " + position);
		((SubtitleAdapter) gridView.getAdapter()).setFocusPosition(position);
	}

	@Override
	public void onNothingSelected(final AdapterView<?> parent) {

	}
}
