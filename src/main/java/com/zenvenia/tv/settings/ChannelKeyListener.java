/*
 * Handles key-down events on the EPG list. Back returns focus to the channel list and hides the
 * bottom hint. Up and down wrap around at the ends of the list, and left/right step the EPG
 * indicator one event away from currentEventIndex. Keys it does not consume return false, so
 * default handling still runs.
 */
package com.zenvenia.tv.settings;

import android.view.KeyEvent;
import android.view.View;

import com.zenvenia.tv2.R;

class ChannelKeyListener implements View.OnKeyListener {
    final LiveTvFragment owner;

    ChannelKeyListener(LiveTvFragment fragment) {
        owner = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Action 0 is ACTION_DOWN, so key releases always fall through to false.
        if (event.getAction() == 0) {
            switch (event.getKeyCode()) {
                case 4:
                    owner.channelListView.requestFocusFromTouch();
                    owner.bottomImage.setVisibility(View.GONE);
                    owner.bottomText.setVisibility(View.GONE);
                    owner.modeText.setText(owner.getActivity().getResources().getString(R.string.go_epg_list));
                    return true;
                // 19 and 20 are D-pad up and down; only the wrap at the first or last row is
                // consumed, and other moves return false so the list scrolls normally.
                case 19:
                    if (owner.epgList.getSelectedItemPosition() == 0) {
                        owner.epgList.setSelection(owner.epgAdapter.getCount() - 1);
                        return true;
                    }
                    break;
                case 20:
                    if (owner.epgList.getSelectedItemPosition() == owner.epgAdapter.getCount() - 1) {
                        owner.epgList.setSelection(0);
                        return true;
                    }
                    break;
                case 21:
                    owner.epgIndicator.setCurrentItem(owner.currentEventIndex - 1, true);
                    return true;
                case 22:
                    owner.epgIndicator.setCurrentItem(owner.currentEventIndex + 1, true);
                    return true;
            }
        }
        return false;
    }
}
