package com.zenvenia.tv.animation;

import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.view.View;

/**
 * Each instance owns one AnimatorSet; animate() makes it anew, builds into it and starts it, so a
 * second call animates only its own view.
 */
@SuppressLint("NewApi")
public abstract class ViewAnimation {

	private AnimatorSet animatorSet;
	/**
	 * Milliseconds. It is read only while the animators are built, so change it before calling
	 * animate().
	 */
	protected long duration = 700;

	public ViewAnimation() {

		this.animatorSet = new AnimatorSet();
	}

	public AnimatorSet getAnimatorSet() {
		return animatorSet;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	protected abstract void buildAnimators(View view);

	public void animate(View view) {
		// prepare runs before the animators are built, and start runs last, once every animator is
		// in the set.
		animatorSet = new AnimatorSet();
		prepare(view);
		buildAnimators(view);
		animatorSet.start();
	}

	public void prepare(View view) {
		// This method can be overriden to do any necessary preparation before
		// building the animator set
	}
}
