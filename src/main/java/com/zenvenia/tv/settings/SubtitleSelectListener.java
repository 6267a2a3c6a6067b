/*
 * Logs each selection move in the subtitle grid and stores the position as the adapter's focus
 * position, which is kept apart from the chosen subtitle set by SubtitleClickListener.
 */
package com.zenvenia.tv.settings;

import android.view.View;
import android.widget.AdapterView;

import com.zenvenia.tv.adapter.SubtitleAdapter;
import com.zenvenia.tv.util.DebugLog;

class SubtitleSelectListener implements AdapterView.OnItemSelectedListener {
    final TvSeriesFragment fragment;

    SubtitleSelectListener(TvSeriesFragment tvSeriesFragment) {
        fragment = tvSeriesFragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View v, int pos, long id) {
        DebugLog.debug("tvplayer", "onItemSelected = " + pos);
        ((SubtitleAdapter) adapterView.getAdapter()).setFocusPosition(pos);
    }

    /**
     * A cleared selection leaves the focus position unchanged.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
