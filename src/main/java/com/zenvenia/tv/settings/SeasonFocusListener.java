/*
 * Forwards each focus change of the season list to the fragment's season adapter through
 * setFocused.
 */
package com.zenvenia.tv.settings;

import android.view.View;

class SeasonFocusListener implements View.OnFocusChangeListener {
    final TvSeriesFragment fragment;

    SeasonFocusListener(TvSeriesFragment tvSeriesFragment) {
        fragment = tvSeriesFragment;
    }

    @Override
    public void onFocusChange(View v, boolean focused) {
        fragment.seasonAdapter.setFocused(focused);
    }
}
