/*
 * Caches the time, title, underline and DVR icon views of one event row for EventAdapter.
 */
package com.zenvenia.tv.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class EventHolder {
    TextView timeView;
    TextView titleView;
    View underline;
    ImageView dvrIcon;
}
