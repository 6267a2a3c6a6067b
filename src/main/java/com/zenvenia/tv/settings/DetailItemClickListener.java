/*
 * Records the subtitle picked in the detail grid in its adapter, as a position or -1 for none,
 * which is the value playMovie later reads.
 */
package com.zenvenia.tv.settings;

import android.view.View;
import android.widget.AdapterView;

import com.zenvenia.tv.adapter.SubtitleAdapter;

class DetailItemClickListener implements AdapterView.OnItemClickListener {
	final DetailFragment fragment;

	DetailItemClickListener(final DetailFragment detailFragment) {
		this.fragment = detailFragment;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent,
			final View view,
			final int position,
			final long id) {
		// clicking the selected subtitle again deselects it
		if (((SubtitleAdapter) parent.getAdapter()).getSelectedPosition() == position) {
            ((SubtitleAdapter) parent.getAdapter()).setSelectedPosition(-1);
		} else {
            ((SubtitleAdapter) parent.getAdapter()).setSelectedPosition(position);
		}
        // Focus goes to the play button after a deselect as well as after a select.
        fragment.playButton.requestFocusFromTouch();
	}
}
