/*
 * Coordinates the VOD pager with the focus frame and the page counter. While a swipe runs,
 * scrollState is 1 and the host gets message 6 with true, so new selections wait in pendingView.
 * When the pager goes idle, that view becomes the focused one. onPageSelected carries the
 * highlighted slot from the old page's grid to the new one, moving it to the last item on a page
 * with fewer than 14 posters.
 */
package com.zenvenia.tv.settings;

import android.support.v4.view.ViewPager;

import com.zenvenia.tv.adapter.PosterAdapter;
import com.zenvenia.tv.util.DebugLog;
import com.rohitab.widget.GridViewTV;

class VodPageChangeListener2 implements ViewPager.OnPageChangeListener {
    final VodFragment2 fragment;

    VodPageChangeListener2(VodFragment2 vodFragment) {
        this.fragment = vodFragment;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        DebugLog.debug("redline",
                "onPageScrollStateChanged arg0 = " + state + " needChange = " + this.fragment.needChange
                        + " lastSelectPosition = " + this.fragment.lastSelectPosition);
        // 0 is the idle state; any other state counts as a swipe in progress.
        if (state == 0) {
            this.fragment.callback.onFragmentMessage(6, 1, Boolean.valueOf(false));
            if (this.fragment.needChange) {
                DebugLog.debug("redline", "onPageScrollStateChanged exc");

                // The frame is moved here only when onPageSelected found a short page.
                if (this.fragment.pendingView != null && this.fragment.focusedView != this.fragment.pendingView) {
                    this.fragment.focusView.setFocusView(this.fragment.pendingView, this.fragment.focusedView, 1.0F);
                }
            }

            // The scale moves in every case; a null pendingView leaves focusedView null.
            this.fragment.animateFocus(this.fragment.pendingView, this.fragment.focusedView);
            this.fragment.focusedView = this.fragment.pendingView;

            this.fragment.scrollState = 0;
        } else {
            this.fragment.callback.onFragmentMessage(6, 1, Boolean.valueOf(true));
            this.fragment.scrollState = 1;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        DebugLog.debug("redline",
                "onPageScrolled arg0 = " + position + " arg1 =" + positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        // If either grid is missing, nothing changes, not even currentPage.
        if (this.fragment.gridViews.get(this.fragment.currentPage) == null) {
            return;
        }
        if (this.fragment.gridViews.get(position) == null) {
            return;
        }
        // Keeps the slot highlighted on the page being left, so the same slot is highlighted on
        // the new page.
        this.fragment.lastSelectPosition = ((PosterAdapter) this.fragment.gridViews.get(this.fragment.currentPage).getAdapter()).getSelected();
        int itemsCount = ((PosterAdapter) this.fragment.gridViews.get(position).getAdapter()).getCount();
        // a page that is not full: select its last item
        if (itemsCount < 14) {
            this.fragment.needChange = true;
            // Example: with 30 posters, page 3 holds 2, so coming from slot 9 the selection goes
            // to slot 1.
            this.fragment.lastSelectPosition = (itemsCount - 1);
        } else {
            this.fragment.needChange = false;
        }

        DebugLog.debug("redline",
                "onPageSelected arg0 = " + position + " lastSelectPosition = " + this.fragment.lastSelectPosition);

        final GridViewTV previousGrid = this.fragment.gridViews.get(this.fragment.currentPage);
        // The old grid loses its selection, so only the page shown keeps one.
        previousGrid.clearFocus();
        previousGrid.setSelection(-1);


        this.fragment.currentPage = position;

        GridViewTV mGridView = this.fragment.gridViews.get(this.fragment.currentPage);

        // While the indicator has focus, the new grid gets no default selection and focus stays on
        // the indicator.
        if (!this.fragment.scrollIndicator.isFocused()) {
            mGridView.setSelection(-1);
            mGridView.setDefualtSelect(this.fragment.lastSelectPosition);
        }

        this.fragment.pageText.setText((this.fragment.currentPage + 1) + "/" + this.fragment.pageCount);
    }
}
