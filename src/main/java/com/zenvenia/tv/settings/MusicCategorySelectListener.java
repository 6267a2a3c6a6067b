/*
 * On selection of a music category, records it as MusicFragment.currentCategory, moves
 * categoryList2 to match, and redraws through onDataLoaded with flag 32773. With that flag, the
 * category list is selected without taking focus.
 */
package com.zenvenia.tv.settings;

import android.view.View;
import android.widget.AdapterView;

class MusicCategorySelectListener implements AdapterView.OnItemSelectedListener {
    final MusicFragment owner;

    MusicCategorySelectListener(MusicFragment musicFragment) {
        this.owner = musicFragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The song list returns to row 0 only on a real category change, so reselecting the same
        // category keeps the current row.
        if (this.owner.currentCategory != position) {
            this.owner.contentList.setSelection(0);
        }
        this.owner.currentCategory = position;
        this.owner.categoryList2.setPosition(position);
        this.owner.onDataLoaded(false, 32773, null);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
