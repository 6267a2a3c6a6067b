/*
 * Handles a click on an episode row by making that row the selected episode, marking it in the
 * episode adapter and asking the fragment to load the episode's subtitles.
 */
package com.zenvenia.tv.settings;

import android.view.View;
import android.widget.AdapterView;

import com.zenvenia.tv.adapter.EpisodeAdapter;

class EpisodeClickListener implements AdapterView.OnItemClickListener {
    final TvSeriesFragment fragment;

    EpisodeClickListener(TvSeriesFragment tvSeriesFragment) {
        fragment = tvSeriesFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View v, int pos, long id) {
        fragment.selectedEpisode = pos;
        // The grid is emptied first, so the previous episode's options are not shown while the new
        // ones are fetched.
        fragment.subtitleAdapter.clear();
        fragment.loadSubtitles(fragment.curEpisodes.get(pos).getId());
        ((EpisodeAdapter) adapterView.getAdapter()).setSelectedIndex(fragment.selectedEpisode);
    }
}
