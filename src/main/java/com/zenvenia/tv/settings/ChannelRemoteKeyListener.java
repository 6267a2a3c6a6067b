/*
 * Handles key-down events on the channel list. On Dreamsat-branded devices, media keys are first
 * remapped to left/right and real left/right presses are swallowed. Up and down wrap at the list
 * ends, and left/right move the category indicator. In mode 12, back posts message 32778 with arg1
 * 1, left does nothing, and right moves focus to the EPG list when events exist. The red key
 * clicks the selected row's favourite icon.
 */
package com.zenvenia.tv.settings;

import android.os.Build;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.zenvenia.tv.util.DebugLog;

class ChannelRemoteKeyListener implements View.OnKeyListener {
    final LiveTvFragment owner;

    ChannelRemoteKeyListener(LiveTvFragment fragment) {
        owner = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCodeArg, KeyEvent event) {
        if (event.getAction() == 0) {
            int keyCode = event.getKeyCode();
            // these boxes send media keys instead of left/right
            if (Build.BRAND.equalsIgnoreCase("Dreamsat")) {
                // 87 and 90 (media next, fast-forward) become D-pad right 22, and 88 and 89
                // (previous, rewind) become left 21; the device's own 21 and 22 are consumed here
                // and never reach the switch below.
                switch (keyCode) {
                    case 87:
                    case 90:
                        keyCode = 22;
                        break;
                    case 88:
                    case 89:
                        keyCode = 21;
                        break;
                    case 21:
                    case 22:
                        return true;
                }
            }
            switch (keyCode) {
                // Outside mode 12, back is not consumed and falls through to the default handler.
                case 4:
                    if (owner.dataManager.getValue() != 12) {
                        break;
                    }
                    Message msg = new Message();
                    msg.what = 32778;
                    msg.arg1 = 1;
                    owner.handler.sendMessage(msg);
                    return true;
                case 19:
                    if (owner.channelListView.getSelectedItemPosition() == 0) {
                        owner.channelListView.setSelection(owner.channelAdapter.getCount() - 1);
                        return true;
                    }
                    break;
                case 20:
                    if (owner.channelListView.getSelectedItemPosition() == owner.channelAdapter.getCount() - 1) {
                        owner.channelListView.setSelection(0);
                        return true;
                    }
                    break;
                case 21:
                    if (owner.dataManager.getValue() == 12) {
                        return true;
                    }
                    owner.categoryIndicator.setCurrentItem(owner.currentCategory - 1, true);
                    return true;
                // In mode 12, right moves focus to the EPG list only if events are loaded, and the
                // key is consumed either way.
                case 22:
                    if (owner.dataManager.getValue() == 12) {
                        if (owner.eventList != null && owner.eventList.size() > 0) {
                            owner.epgList.requestFocusFromTouch();
                            owner.bottomImage.setVisibility(View.VISIBLE);
                            owner.modeText.setText("LIVE");
                            owner.bottomText.setVisibility(View.VISIBLE);
                        }
                        return true;
                    }
                    owner.categoryIndicator.setCurrentItem(owner.currentCategory + 1, true);
                    return true;
                // 183 is the red remote key; before any row has been selected iconView is null,
                // and the press is simply consumed.
                case 183:
                    DebugLog.debug("redline", " onKey add or del");
                    if (owner.iconView != null) {
                        owner.iconView.performClick();
                    }
                    return true;
            }
        }
        return false;
    }
}
