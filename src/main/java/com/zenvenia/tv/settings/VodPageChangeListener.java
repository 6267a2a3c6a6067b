/*
 * Coordinates the VOD pager with the poster focus frame. During a page scroll it reports true to
 * the callback (command 6, type 2) and sets scrollState to 1, so selections only record
 * focusedView. When the pager goes idle it reports false, moves the frame if needed and scales
 * focusedView. onPageSelected carries the selected position from the old page to the new one,
 * clamped to the last item of a partly filled page, and updates the page counter.
 */
package com.zenvenia.tv.settings;

import android.support.v4.view.ViewPager;

import com.zenvenia.tv.adapter.PosterAdapter;
import com.rohitab.widget.GridViewTV;
import com.zenvenia.tv.util.DebugLog;

class VodPageChangeListener implements ViewPager.OnPageChangeListener {
    final VodFragment owner;

    VodPageChangeListener(VodFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        DebugLog.debug("redline", "onPageScrollStateChanged arg0 = " + state + " needChange = " + owner.needChange + " lastSelectPosition = " + owner.lastSelectPosition);
        // State 0 is idle. The frame is moved here only when needChange is set, but the remembered
        // view is scaled in every case.
        if (state == 0) {
            owner.callback.onFragmentMessage(6, 2, Boolean.valueOf(false));
            if (owner.needChange) {
                DebugLog.debug("redline", "onPageScrollStateChanged exc");
                if (!(owner.focusedView == null || owner.lastFocusedView == owner.focusedView)) {
                    owner.focusView.setFocusView(owner.focusedView, owner.lastFocusedView, 1.0f);
                }
            }
            owner.animateFocusChange(owner.focusedView, owner.lastFocusedView);
            // The remembered view becomes the last focused one, and resetting scrollState to 0 lets
            // later selections move the frame directly.
            owner.lastFocusedView = owner.focusedView;
            owner.scrollState = 0;
            return;
        }
        owner.callback.onFragmentMessage(6, 2, Boolean.valueOf(true));
        owner.scrollState = 1;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        DebugLog.debug("redline", "onPageScrolled arg0 = " + position + " arg1 =" + positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        // Both pages must have a grid in the map; if either is missing nothing changes, not even
        // currentPage.
        if (owner.gridViews.get(Integer.valueOf(owner.currentPage)) != null && owner.gridViews.get(Integer.valueOf(position)) != null) {
            owner.lastSelectPosition = ((PosterAdapter) owner.gridViews.get(Integer.valueOf(owner.currentPage)).getAdapter()).getSelected();
            int count = ((PosterAdapter) owner.gridViews.get(Integer.valueOf(position)).getAdapter()).getCount();
            // a partly filled page cannot keep the old position, so select its last item
            if (count < 14) {
                owner.needChange = true;
                // For example, on a last page of 2 items count is 2, so lastSelectPosition becomes
                // 1 whatever was selected before.
                owner.lastSelectPosition = count - 1;
            } else {
                owner.needChange = false;
            }
            DebugLog.debug("redline", "onPageSelected arg0 = " + position + " lastSelectPosition = " + owner.lastSelectPosition);
            GridViewTV previousGrid = owner.gridViews.get(Integer.valueOf(owner.currentPage));
            // The page being left loses focus and selection before currentPage moves on.
            previousGrid.clearFocus();
            previousGrid.setSelection(-1);
            owner.currentPage = position;
            GridViewTV newView = owner.gridViews.get(Integer.valueOf(owner.currentPage));
            // While the indicator holds focus, the new page gets no carried selection; otherwise
            // the carried position is applied through setDefualtSelect.
            if (!owner.indicator.isFocused()) {
                newView.setSelection(-1);
                newView.setDefualtSelect(owner.lastSelectPosition);
            }
            owner.pageText.setText((owner.currentPage + 1) + "/" + owner.pageCount);
        }
    }
}
