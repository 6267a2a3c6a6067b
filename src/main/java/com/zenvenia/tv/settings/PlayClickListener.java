/*
 * Starts playback of the fragment's selected episode when the play button is clicked.
 */
package com.zenvenia.tv.settings;

import android.view.View;

class PlayClickListener implements View.OnClickListener {
    final TvSeriesFragment fragment;

    PlayClickListener(TvSeriesFragment tvSeriesFragment) {
        fragment = tvSeriesFragment;
    }

    @Override
    public void onClick(View v) {
        // Nothing plays while selectedEpisode is -1 or the current season's episode list is null
        // or empty.
        if (fragment.selectedEpisode != -1 && fragment.curEpisodes != null && fragment.curEpisodes.size() > 0) {
            fragment.playEpisode(fragment.curEpisodes.get(fragment.selectedEpisode));
        }
    }
}
