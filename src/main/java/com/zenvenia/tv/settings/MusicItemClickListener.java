/*
 * On a click on a song row, compares the row's packed key (category in the high 16 bits, row in
 * the low bits) with playingKey. A different row becomes the new key, is marked playing and is
 * started with forceStart. The same row toggles playing and sends the matching message without
 * restarting.
 */
package com.zenvenia.tv.settings;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.zenvenia.tv.adapter.MusicCenterAdapter;
import com.zenvenia.tv.model.MediaItem;

class MusicItemClickListener implements AdapterView.OnItemClickListener {
    final MusicFragment owner;

    MusicItemClickListener(MusicFragment musicFragment) {
        this.owner = musicFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // For example, category 1 and row 2 give 65536 + 2 = 65538; the keys match only for the
        // same row in the same category.
        if (this.owner.playingKey != (this.owner.currentCategory << 16) + position) {
            this.owner.playing = true;
            this.owner.playingKey = (this.owner.currentCategory << 16) + position;
            ((MusicCenterAdapter) parent.getAdapter()).setPlaying(this.owner.playingKey, this.owner.playing);
            this.owner.playSong((MediaItem) parent.getAdapter().getItem(position), true);
        } else {
            this.owner.playing = !this.owner.playing;
            ((MusicCenterAdapter) parent.getAdapter()).setPlaying(this.owner.playingKey, this.owner.playing);
            this.owner.playSong((MediaItem) parent.getAdapter().getItem(position), false);
        }
        // After playback is handled, a DPAD-center (23) key-down event is sent to the clicked row
        // view.
        view.dispatchKeyEvent(new KeyEvent(0, 23));
    }
}
