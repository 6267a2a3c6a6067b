/*
 * Caches the views of one channel row, so ChannelListAdapter.getView looks them up only once per
 * inflated row.
 */
package com.zenvenia.tv.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ChannelHolder {
    TextView numberView;
    ImageView logoView;
    TextView nameView;
    View underline;
    ImageView favIcon;
}
