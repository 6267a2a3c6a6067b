/*
 * Stand-in for the TV widget library com.rohitab.widget, which isn't served.
 */
package com.rohitab.widget.listener;

import android.view.View;

/** Told when a ScrollIndicatorView selects another tab. */
public interface OnItemSelectListener {
    void onIndicatorItemSelected(View tagView, int select, int preSelect);
}
