/*
 * On a click in the music category list, only categoryList2 moves to the clicked position; the
 * song list isn't reloaded here.
 */
package com.zenvenia.tv.settings;

import android.view.View;
import android.widget.AdapterView;

class MusicCategoryClickListener implements AdapterView.OnItemClickListener {
    final MusicFragment owner;

    MusicCategoryClickListener(MusicFragment musicFragment) {
        this.owner = musicFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.owner.categoryList2.setPosition(position);
    }
}
