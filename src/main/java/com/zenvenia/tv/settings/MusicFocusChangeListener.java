/*
 * On each focus change of the music song list, tells its MusicCenterAdapter whether the list now
 * holds focus.
 */
package com.zenvenia.tv.settings;

import android.view.View;

class MusicFocusChangeListener implements View.OnFocusChangeListener {
    final MusicFragment owner;

    MusicFocusChangeListener(MusicFragment musicFragment) {
        this.owner = musicFragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        this.owner.contentAdapter.setFocused(hasFocus);
    }
}
