/*
 * On a click in the settings menu, shows the page for the clicked position and moves the menu's
 * bar to that row, the same as a selection does.
 */
package com.zenvenia.tv.settings;

import android.view.View;
import android.widget.AdapterView;

class SettingsClickListener implements AdapterView.OnItemClickListener {

    final SettingsFragment settingsFragment;

    SettingsClickListener(final SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override()
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int currentPage, final long id) {
        this.settingsFragment.showPage(currentPage);
        this.settingsFragment.settingsList.setPosition(currentPage);
    }
}
