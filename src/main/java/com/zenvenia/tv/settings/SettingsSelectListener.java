/*
 * Shows a settings page as soon as its menu row is selected, so moving through the menu with the
 * remote switches pages without a click, and moves the menu bar to that row.
 */
package com.zenvenia.tv.settings;

import android.view.View;
import android.widget.AdapterView;

import com.zenvenia.tv.util.DebugLog;

class SettingsSelectListener implements AdapterView.OnItemSelectedListener {

    final SettingsFragment settingsFragment;

    SettingsSelectListener(final SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override()
    public void onItemSelected(final AdapterView<?> adapterView, final View view, final int currentPage, final long id) {
        settingsFragment.showPage(currentPage);
        settingsFragment.settingsList.setPosition(currentPage);
        // Logs the view that holds focus after the switch.
        DebugLog.debug("tvclient", "view = " + settingsFragment.getActivity().getWindow().getDecorView().findFocus());
    }

    @Override
    public void onNothingSelected(final AdapterView<?> adapterView) {

    }
}
