/*
 * Forwards each focus change of the episode list to the fragment's episode adapter through
 * setFocused.
 */
package com.zenvenia.tv.settings;

import android.view.View;

class EpisodeFocusListener implements View.OnFocusChangeListener {
    final TvSeriesFragment fragment;

    EpisodeFocusListener(TvSeriesFragment tvSeriesFragment) {
        fragment = tvSeriesFragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        fragment.episodeAdapter.setFocused(hasFocus);
    }
}
