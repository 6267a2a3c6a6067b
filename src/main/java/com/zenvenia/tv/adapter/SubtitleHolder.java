/*
 * Caches the text view of one option row, with the SubtitleAdapter that created it fixed at
 * construction.
 */
package com.zenvenia.tv.adapter;

import android.widget.TextView;

class SubtitleHolder {
    TextView textView;
    
    final SubtitleAdapter owner;

	SubtitleHolder(SubtitleAdapter subtitleAdapter) {
		this.owner = subtitleAdapter;
	}
}
