/*
 * Plays the first entry of the detail fragment's movie list when play is pressed; a null or empty
 * list makes the press do nothing.
 */
package com.zenvenia.tv.settings;

import android.view.View;

class DetailPlayClickListener implements View.OnClickListener {
	final DetailFragment fragment;

	DetailPlayClickListener(final DetailFragment detailFragment) {
		this.fragment = detailFragment;
	}

	@Override
	public void onClick(final View v) {
        if (fragment.movieList != null && fragment.movieList.size() > 0) {
            fragment.playMovie(fragment.movieList.get(0));
		}
	}
}
