/*
 * Holds the number, name, time, favourite icon, root layout and play icon views of one grid cell,
 * along with the MusicCenterAdapter it belongs to, which is fixed at construction.
 */
package com.zenvenia.tv.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class GridItemHolder {
    TextView numberView;
    TextView nameView;
    TextView timeView;
    ImageView favIcon;
    LinearLayout root;
    ImageView playIcon;

    final MusicCenterAdapter owner;

    GridItemHolder(MusicCenterAdapter adapter) {
        this.owner = adapter;
    }
}
