/*
 * Caches one row's title and divider views for reuse across binds.
 */
package com.zenvenia.tv.adapter;

import android.view.View;
import android.widget.TextView;

class EpisodeHolder {
    TextView title;
    View divider;
}
