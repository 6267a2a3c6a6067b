/*
 * On each focus change of the subtitle grid, it logs the change and passes the grid's selected
 * position and the new focus state to the subtitle adapter.
 */
package com.zenvenia.tv.settings;

import android.view.View;

import com.zenvenia.tv.util.DebugLog;

class SubtitleFocusListener implements View.OnFocusChangeListener {
    final TvSeriesFragment fragment;

    SubtitleFocusListener(TvSeriesFragment tvSeriesFragment) {
        fragment = tvSeriesFragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        DebugLog.debug("tvplayer", "onItemSelected = " + hasFocus);
        // The position is copied first, so the adapter already knows which cell to mark when it
        // learns the grid gained focus.
        fragment.subtitleAdapter.setFocusPosition(fragment.subtitleGrid.getSelectedItemPosition());
        fragment.subtitleAdapter.setFocused(hasFocus);
    }
}
