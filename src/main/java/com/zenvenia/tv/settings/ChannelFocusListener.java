/*
 * Passes focus gained or lost on the listened view straight to the owning fragment's channel
 * adapter through setFocused.
 */
package com.zenvenia.tv.settings;

import android.view.View;

class ChannelFocusListener implements View.OnFocusChangeListener {
    final LiveTvFragment owner;

    ChannelFocusListener(LiveTvFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        owner.channelAdapter.setFocused(hasFocus);
    }
}
