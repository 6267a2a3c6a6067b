/*
 * Moves the highlight in the popup choice list: on each selection the view highlighted before goes
 * back to the default background, and the new one is stored in the fragment's selectedView.
 */
package com.zenvenia.tv.settings;

import android.view.View;
import android.widget.AdapterView;

import com.zenvenia.tv2.R;

class LanguageSelectListener implements AdapterView.OnItemSelectedListener {

    final GeneralSettingsFragment generalSettings;

    LanguageSelectListener(final GeneralSettingsFragment generalSettings) {
        this.generalSettings = generalSettings;
    }

    @Override()
    public void onItemSelected(final AdapterView<?> adapterView, final View view, final int position, final long id) {
        final View languageItem = view.findViewById(R.id.language_item);
        if (generalSettings.selectedView != null && generalSettings.selectedView != languageItem)
            generalSettings.selectedView.setBackgroundColor(generalSettings.getActivity().getResources().getColor(R.color.default_bg));

        // The new item is colored only while the settings list has focus, not the popup list;
        // otherwise it is still recorded but stays uncolored.
        if (generalSettings.listView.hasFocus())
            languageItem.setBackgroundColor(generalSettings.getActivity().getResources().getColor(R.color.focus_bg));

        this.generalSettings.selectedView = languageItem;
    }

    @Override()
    public void onNothingSelected(final AdapterView<?> adapterView) {
    }
}
