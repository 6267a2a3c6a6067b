/*
 * Stand-in for the TV widget library com.rohitab.widget, which isn't served.
 */
package com.rohitab.widget.bridge;

/** Draws nothing of its own: holds how long a TVFocusView takes to move its frame, in ms. */
public class TVEffectNoDrawBridge {
    private int tranDurAnimTime;

    public void setTranDurAnimTime(int time) {
        this.tranDurAnimTime = time;
    }

    public int getTranDurAnimTime() {
        return tranDurAnimTime;
    }
}
