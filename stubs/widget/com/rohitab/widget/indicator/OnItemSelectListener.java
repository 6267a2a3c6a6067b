/*
 * Stand-in for the TV widget library com.rohitab.widget, which isn't served.
 */
package com.rohitab.widget.indicator;

import android.view.View;

/** Told when a ScrollIndicatorView selects another tab. */
public interface OnItemSelectListener {
    void onItemSelected(View tagView, int select, int preSelect);
}
