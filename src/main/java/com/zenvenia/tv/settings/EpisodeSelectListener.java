/*
 * Copies the row the episode list reports as selected into the episode adapter's focus index; this
 * is separate from the clicked episode that EpisodeClickListener records.
 */
package com.zenvenia.tv.settings;

import android.view.View;
import android.widget.AdapterView;

import com.zenvenia.tv.adapter.EpisodeAdapter;

class EpisodeSelectListener implements AdapterView.OnItemSelectedListener {
    final TvSeriesFragment fragment;

    EpisodeSelectListener(TvSeriesFragment tvSeriesFragment) {
        fragment = tvSeriesFragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View v, int pos, long id) {
        ((EpisodeAdapter) adapterView.getAdapter()).setFocusIndex(pos);
    }

    /**
     * A cleared selection leaves the adapter's last focus index in place.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
