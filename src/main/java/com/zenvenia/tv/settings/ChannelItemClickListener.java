package com.zenvenia.tv.settings;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.zenvenia.tv.adapter.ChannelListAdapter;
import com.zenvenia.tv.util.DebugLog;

/**
 * Handles a press on a channel row and passes a play flag to sendPlayPosition.
 */
class ChannelItemClickListener implements AdapterView.OnItemClickListener {
    final LiveTvFragment owner;

    ChannelItemClickListener(LiveTvFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DebugLog.debug("redline", "live onItemClick arg2 = " + position);
        // fullScreen becomes true when the pressed row is already the selected one, and always in mode 12.
        boolean fullScreen = false;
        // category index in the upper 16 bits, channel position in the lower ones
        if (owner.playingKey != (owner.currentCategory << 16) + position) {
            owner.playingKey = (owner.currentCategory << 16) + position;
        } else {
            fullScreen = true;
        }
        ((ChannelListAdapter) parent.getAdapter()).setSelectedIndex(owner.playingKey);
        // In mode 12, message 32778 with arg1 = 1 is sent before playback. This is the same
        // message the back key sends in that mode.
        if (owner.dataManager.getValue() == 12) {
            Message msg = new Message();
            msg.what = 32778;
            msg.arg1 = 1;
            owner.handler.sendMessage(msg);
            fullScreen = true;
        }
        owner.sendPlayPosition(fullScreen, position);
    }
}
