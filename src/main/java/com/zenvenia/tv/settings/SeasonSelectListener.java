/*
 * Copies the row the season list reports as selected into the season adapter's focus index; this
 * is separate from the clicked season that SeasonClickListener records.
 */
package com.zenvenia.tv.settings;

import android.view.View;
import android.widget.AdapterView;

import com.zenvenia.tv.adapter.SeasonAdapter;

class SeasonSelectListener implements AdapterView.OnItemSelectedListener {
    final TvSeriesFragment fragment;

    SeasonSelectListener(TvSeriesFragment tvSeriesFragment) {
        fragment = tvSeriesFragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View v, int pos, long id) {
        ((SeasonAdapter) adapterView.getAdapter()).setFocusIndex(pos);
    }

    /**
     * A cleared selection leaves the adapter's last focus index in place.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
