/*
 * Stand-in for the TV widget library com.rohitab.widget, which isn't served.
 */
package com.rohitab.widget.listener;

import android.view.View;

/** Sees a ScrollIndicatorView's keys before the input method; true consumes the key. */
public interface OnKeyPreImeListener {
    boolean onPreImeKey(View view, int keyCode);
}
