/*
 * Caches a season row's title and divider views plus the adapter that owns them.
 */
package com.zenvenia.tv.adapter;

import android.view.View;
import android.widget.TextView;

class SeasonHolder {
    TextView title;
    View divider;
    final SeasonAdapter adapter;

    SeasonHolder(SeasonAdapter adapter) {
        this.adapter = adapter;
    }
}
