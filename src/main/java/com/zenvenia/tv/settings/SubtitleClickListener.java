/*
 * Toggles the chosen subtitle in the fragment's subtitle grid, then moves focus to the play button
 * so the episode can be started.
 */
package com.zenvenia.tv.settings;

import android.view.View;
import android.widget.AdapterView;

import com.zenvenia.tv.adapter.SubtitleAdapter;

class SubtitleClickListener implements AdapterView.OnItemClickListener {
    final TvSeriesFragment fragment;

    SubtitleClickListener(TvSeriesFragment tvSeriesFragment) {
        fragment = tvSeriesFragment;
    }

    // clicking the selected subtitle again deselects it
    @Override
    public void onItemClick(AdapterView<?> adapterView, View v, int pos, long id) {
        // Position -1 means no subtitle, which buildPlayData reads as playing without one.
        if (((SubtitleAdapter) adapterView.getAdapter()).getSelectedPosition() == pos) {
            ((SubtitleAdapter) adapterView.getAdapter()).setSelectedPosition(-1);
        } else {
            ((SubtitleAdapter) adapterView.getAdapter()).setSelectedPosition(pos);
        }
        // Focus moves on after either outcome, whether a subtitle was chosen or cleared.
        fragment.playButton.requestFocusFromTouch();
    }
}
