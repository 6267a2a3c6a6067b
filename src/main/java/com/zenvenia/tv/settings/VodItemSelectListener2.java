/*
 * Tracks the poster highlighted in the current page's grid. It stores that poster's favourite icon
 * for the red key and the favourite panel, and marks the poster in the PosterAdapter. It then
 * moves the focus frame and scale animation to it, or holds off while a page swipe runs.
 */
package com.zenvenia.tv.settings;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.zenvenia.tv.adapter.PosterAdapter;
import com.zenvenia.tv.util.DebugLog;
import com.zenvenia.tv2.R;

class VodItemSelectListener2 implements AdapterView.OnItemSelectedListener {
    final VodFragment2 fragment;

    VodItemSelectListener2(VodFragment2 vodFragment) {
        this.fragment = vodFragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
            long id) {
        DebugLog.debug("redline", "parent = " + parent + "vod onItemSelected position = "
                + position);
        // The pager lays out the next page's grid too; only the page shown moves the frame.
        if (parent != this.fragment.gridViews.get(this.fragment.currentPage)) {
            return;
        }
        // A cleared selection, where view is null, leaves iconView null.
        this.fragment.iconView = view == null ? null : ((ImageView) view.findViewById(R.id.tv_vod_movie_fav));
        ((PosterAdapter) parent.getAdapter()).setSelected(position);
        // During a swipe the view waits in pendingView; VodPageChangeListener2 applies it when the
        // pager goes idle.
        if (this.fragment.scrollState == 1) {
            this.fragment.pendingView = view;
        } else {

            // The frame moves only for a new, non-null view; the scale animation runs every time.
            if (view != null && this.fragment.focusedView != view) {
                this.fragment.focusView.setFocusView(view, this.fragment.focusedView, 1.0F);
            }
            this.fragment.animateFocus(view, this.fragment.focusedView);
            this.fragment.focusedView = view;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
