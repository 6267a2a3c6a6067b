/*
 * Hides the search field only when the watched animation ends, so the field stays drawn
 * throughout; start and repeat events do nothing.
 */
package com.zenvenia.tv;

import android.view.View;
import android.view.animation.Animation;

class HideOnEndListener implements Animation.AnimationListener {
    final HomeActivity activity;

    HideOnEndListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.searchEdit.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
