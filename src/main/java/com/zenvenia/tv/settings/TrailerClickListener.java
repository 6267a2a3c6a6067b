/*
 * Holds the series fragment and is set as the trailer button's click listener; its onClick takes
 * no action.
 */
package com.zenvenia.tv.settings;

import android.view.View;

class TrailerClickListener implements View.OnClickListener {
    final TvSeriesFragment fragment;

    TrailerClickListener(TvSeriesFragment tvSeriesFragment) {
        fragment = tvSeriesFragment;
    }

    @Override
    public void onClick(View v) {
    }
}
