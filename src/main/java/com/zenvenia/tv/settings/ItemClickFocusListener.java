package com.zenvenia.tv.settings;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.zenvenia.tv.adapter.MusicCenterAdapter;
import com.zenvenia.tv.model.MediaItem;

class ItemClickFocusListener implements AdapterView.OnItemClickListener {

    final RadioFragment channelFragment;

    ItemClickFocusListener(final RadioFragment radioFragment) {
        channelFragment = radioFragment;
    }

    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int i, final long l) {
        // playingKey packs the category into the upper 16 bits and adds the row. For example,
        // category 2 row 5 gives 131072 + 5 = 131077. Clicking the same key toggles play and
        // pause; a different key starts the new item.
        if (channelFragment.playingKey != (channelFragment.currentCategory << 16) + i) {
            channelFragment.playing = true;
            channelFragment.playingKey = (channelFragment.currentCategory << 16) + i;
            ((MusicCenterAdapter) adapterView.getAdapter()).setPlaying(channelFragment.playingKey, channelFragment.playing);
            channelFragment.playItem((MediaItem) adapterView.getAdapter().getItem(i), true);
        } else {
            channelFragment.playing = !channelFragment.playing;
            ((MusicCenterAdapter) adapterView.getAdapter()).setPlaying(channelFragment.playingKey, channelFragment.playing);
            channelFragment.playItem((MediaItem) adapterView.getAdapter().getItem(i), false);
        }
        // A synthetic DPAD_CENTER key-down is sent to the clicked row after the play state
        // changes.
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
    }
}
