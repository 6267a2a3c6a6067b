/*
 * Caches the label, icon and underline views of one home menu item, with the MainMenuAdapter that
 * created it fixed at construction.
 */
package com.zenvenia.tv.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class MainMenuHolder {
    TextView label;
    ImageView icon;
    View line;
    
    final MainMenuAdapter owner;

	MainMenuHolder(MainMenuAdapter mainMenuAdapter) {
		this.owner = mainMenuAdapter;
	}
}
