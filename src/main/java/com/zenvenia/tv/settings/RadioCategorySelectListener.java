/*
 * On selection of a radio category, records it as RadioFragment.currentCategory, moves
 * categoryList3 to match, and redraws through onDataLoaded with flag 32773. With that flag, the
 * category list is selected without taking focus.
 */
package com.zenvenia.tv.settings;

import android.view.View;
import android.widget.AdapterView;

class RadioCategorySelectListener implements AdapterView.OnItemSelectedListener {
    final RadioFragment owner;

    RadioCategorySelectListener(RadioFragment radioFragment) {
        this.owner = radioFragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The station list returns to row 0 only when the category actually changes.
        if (this.owner.currentCategory != position) {
            this.owner.contentList.setSelection(0);
        }
        this.owner.currentCategory = position;
        this.owner.categoryList3.setPosition(position);
        this.owner.onDataLoaded(false, 32773, null);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
