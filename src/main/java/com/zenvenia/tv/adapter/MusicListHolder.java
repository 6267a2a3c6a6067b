/*
 * Caches a row's title view and keeps the adapter that made it.
 */
package com.zenvenia.tv.adapter;

import android.widget.TextView;

class MusicListHolder {
    TextView title;
    final MusicListAdapter adapter;

    MusicListHolder(MusicListAdapter adapter) {
        this.adapter = adapter;
    }
}
