/*
 * Caches a notice row's info and date text views.
 */
package com.zenvenia.tv.adapter;

import android.widget.TextView;

class NotifyHolder {
    TextView info;
    TextView date;
}
