/*
 * When the watched animation finishes, posts message 4099 to the home activity's handler and hides
 * the boot image; start and repeat events are ignored.
 */
package com.zenvenia.tv;

import android.view.View;
import android.view.animation.Animation;

class AnimationEndListener implements Animation.AnimationListener {
    final HomeActivity activity;

    AnimationEndListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // sendEmptyMessage only enqueues the message, so the handler runs it after this callback
        // has returned.
        activity.handler.sendEmptyMessage(4099);
        activity.bootImage.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
