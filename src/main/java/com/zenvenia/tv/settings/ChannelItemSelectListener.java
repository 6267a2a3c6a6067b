/*
 * Reacts to selection moves in the channel list. It records the row's favourite icon and the focus
 * index, and starts playback when no channel is playing yet. It then builds a key for the selected
 * channel, and in mode 12 it empties the EPG panel and asks the handler to load events. The first
 * selection after playingKey is -1 plays defaultPos if it is positive, otherwise the row just
 * selected.
 */
package com.zenvenia.tv.settings;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.zenvenia.tv.adapter.ChannelListAdapter;
import com.zenvenia.tv.model.LiveChannel;
import com.zenvenia.tv.model.MediaItem;
import com.zenvenia.tv.util.DebugLog;
import com.zenvenia.tv2.R;

class ChannelItemSelectListener implements AdapterView.OnItemSelectedListener {
    final LiveTvFragment owner;

    ChannelItemSelectListener(LiveTvFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        owner.iconView = (ImageView) view.findViewById(R.id.tv_channel_fav);
        ((ChannelListAdapter) parent.getAdapter()).setFocusIndex(position);
        DebugLog.debug("redline", "channel onItemSelected pos" + position);
        // -1 means nothing is playing yet; only then does a selection start playback, with the
        // full-screen flag passed as true.
        if (owner.playingKey == -1) {
            DebugLog.debug("redline", "111 channel onItemSelected" + owner.defaultPos);
            int playPosition;
            // defaultPos is used once and then reset to 0, so later selections play the row
            // actually selected. For example, defaultPos 5 in category 2 gives playingKey 2<<16 +
            // 5 = 131077.
            if (owner.defaultPos > 0) {
                playPosition = owner.defaultPos;
                // category index in the upper 16 bits, channel position in the lower ones
                owner.playingKey = (owner.currentCategory << 16) + owner.defaultPos;
                owner.channelListView.setSelection(playPosition);
                ((ChannelListAdapter) parent.getAdapter()).setFocusIndex(owner.defaultPos);
                owner.defaultPos = 0;
            } else {
                owner.playingKey = (owner.currentCategory << 16) + position;
                playPosition = position;
            }
            ((ChannelListAdapter) parent.getAdapter()).setSelectedIndex(owner.playingKey);
            owner.sendPlayPosition(true, playPosition);
        }
        // The key is the item id, a dot, then its EPG id; the same adapter item is read both as
        // MediaItem and as LiveChannel.
        owner.playKey = new StringBuilder(String.valueOf(((MediaItem) parent.getAdapter().getItem(position)).getId())).append(".").append(((LiveChannel) parent.getAdapter().getItem(position)).getEpgId()).toString();
        // In mode 12 the old events are dropped and the panel shows the loading view while message
        // 8 goes to the handler.
        if (owner.dataManager.getValue() == 12) {
            owner.eventList = null;
            owner.currentEventIndex = -1;
            owner.epgAdapter.setEvents(owner.eventList, owner.currentEventIndex);
            owner.epgAdapter.notifyDataSetChanged();
            owner.handler.sendEmptyMessage(8);
            owner.epgLoading.setVisibility(View.VISIBLE);
            owner.epgEmptyText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
