/*
 * Consumes DPAD_DOWN on the settings menu while page 5, about, is shown, on both press and
 * release; every other key is left to normal handling.
 */
package com.zenvenia.tv.settings;

import android.view.KeyEvent;
import android.view.View;

import com.zenvenia.tv.util.DebugLog;

class SettingsKeyListener implements View.OnKeyListener {
    final SettingsFragment settingsFragment;

    SettingsKeyListener(final SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override()
    public boolean onKey(final View view, final int keyCode, final KeyEvent keyEvent) {
        DebugLog.debug("tvclient", "onkey a = " + keyEvent.getAction() + " key = " + keyEvent.getKeyCode());
        return settingsFragment.currentPage == 5 && keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN;
    }
}
