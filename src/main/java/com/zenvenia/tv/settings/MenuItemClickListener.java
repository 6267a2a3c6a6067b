package com.zenvenia.tv.settings;

import android.view.View;
import android.widget.AdapterView;

/**
 * Click handler for the list in RadioFragment. Its only effect is to pass the clicked position to
 * categoryList3.setPosition.
 */
class MenuItemClickListener implements AdapterView.OnItemClickListener {

    final RadioFragment channelFragment;

    MenuItemClickListener(final RadioFragment radioFragment) {
        channelFragment = radioFragment;
    }

    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
        channelFragment.categoryList3.setPosition(position);
    }
}
