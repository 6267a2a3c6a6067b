/*
 * Zooms a view down from double size to its own size while fading it in, filling the set that
 * ViewAnimation.animate then starts.
 */
package com.zenvenia.tv.animation;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.view.View;

public class ScaleFadeAnimation extends ViewAnimation {

	@SuppressLint("NewApi")
	@Override
	protected void buildAnimators(View view) {
		AnimatorSet result = getAnimatorSet();

		// Alpha takes 3 × duration / 2, so the default 700 gives 1050 ms and the fade outlasts the
		// scale.
		result.playTogether(ObjectAnimator
				.ofFloat(view, "scaleX", new float[] { 2f, 1.5f, 1f })
				.setDuration(duration), ObjectAnimator
				.ofFloat(view, "scaleY", new float[] { 2f, 1.5f, 1f })
				.setDuration(duration),

		ObjectAnimator.ofFloat(view, "alpha", new float[] { 0f, 1f })
				.setDuration(3 * duration / 2)

		);
	}

}
