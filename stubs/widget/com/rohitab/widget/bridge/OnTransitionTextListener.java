/*
 * Stand-in for the TV widget library com.rohitab.widget, which isn't served.
 */
package com.rohitab.widget.bridge;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/** Styles the TextView with id indicator_item in each tab: size in pixels and colour, selected or not. */
public class OnTransitionTextListener {
    private final int selSize;
    private final int unselSize;
    private final int selColor;
    private final int unselColor;

    public OnTransitionTextListener(int selSize, int unselSize, int selColor, int unselColor) {
        this.selSize = selSize;
        this.unselSize = unselSize;
        this.selColor = selColor;
        this.unselColor = unselColor;
    }

    public void onTransition(View tab, boolean selected) {
        int id = tab.getResources().getIdentifier("indicator_item", "id", tab.getContext().getPackageName());
        TextView text = (TextView) tab.findViewById(id);
        if (text == null) {
            return;
        }
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, selected ? selSize : unselSize);
        text.setTextColor(selected ? selColor : unselColor);
    }
}
