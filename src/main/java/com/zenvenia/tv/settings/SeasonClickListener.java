/*
 * Switches the series fragment to the clicked season, marks it in the season adapter and moves
 * focus to the episode list.
 */
package com.zenvenia.tv.settings;

import android.view.View;
import android.widget.AdapterView;

import com.zenvenia.tv.adapter.SeasonAdapter;

class SeasonClickListener implements AdapterView.OnItemClickListener {
    final TvSeriesFragment fragment;

    SeasonClickListener(TvSeriesFragment tvSeriesFragment) {
        fragment = tvSeriesFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View v, int pos, long id) {
        // Only a different season resets the episode list to its first row; clicking the current
        // season again keeps the episode position.
        if (fragment.selectedSeason != pos) {
            fragment.episodeList.setSelection(0);
            fragment.episodeAdapter.setSelectedIndex(0);
        }
        // selectedSeason is set before showSeason, which reads it to pick the season's episodes.
        fragment.selectedSeason = pos;
        fragment.showSeason();
        ((SeasonAdapter) adapterView.getAdapter()).setSelectedIndex(fragment.selectedSeason);
        fragment.episodeList.requestFocusFromTouch();
    }
}
