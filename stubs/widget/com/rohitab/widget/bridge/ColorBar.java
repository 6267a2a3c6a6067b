/*
 * Stand-in for the TV widget library com.rohitab.widget, which isn't served.
 */
package com.rohitab.widget.bridge;

import android.content.Context;

/** The bar a ScrollIndicatorView draws under its selected tab: a colour resource and a height in pixels. */
public class ColorBar {
    private final int color;
    private final int height;

    public ColorBar(Context context, int colorRes, int height) {
        this.color = context.getResources().getColor(colorRes);
        this.height = height;
    }

    public int getColor() {
        return color;
    }

    public int getHeight() {
        return height;
    }
}
