/*
 * Passes the focus state of the view it is attached to on to RadioFragment's contentAdapter,
 * through setFocused.
 */
package com.zenvenia.tv.settings;

import android.view.View;

class FocusChangeListener implements View.OnFocusChangeListener {

    final RadioFragment channelFragment;

    FocusChangeListener(final RadioFragment radioFragment) {
        channelFragment = radioFragment;
    }

    @Override()
    public void onFocusChange(final View view, final boolean b) {
        channelFragment.contentAdapter.setFocused(b);
    }
}
