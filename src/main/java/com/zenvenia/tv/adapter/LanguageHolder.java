/*
 * Caches the label and background layout of one language row for LanguageAdapter.
 */
package com.zenvenia.tv.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

class LanguageHolder {
    TextView label;
    LinearLayout background;
}
