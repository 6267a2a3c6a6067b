/*
 * Toggles the favourite state of DetailFragment's selected movie when clicked. It picks the delete
 * or add URL from the current isFavorite, tags the request 13 or 12, and hands it to
 * ContentRepository with a FavoriteCallback.
 */
package com.zenvenia.tv.settings;

import android.view.View;

import com.zenvenia.tv.data2.ContentRepository;
import com.zenvenia.tv.util.ApiConfig;

class FavoriteClickListener implements View.OnClickListener {
    final DetailFragment fragment;

    FavoriteClickListener(DetailFragment detailFragment) {
        this.fragment = detailFragment;
    }

    @Override
    public void onClick(View view) {
        if (this.fragment.movieList.get(0) != null) {
            String requestUrl;
            int requestTag;
            // The state is only read here; the movie's flag and icon change later, in
            // FavoriteCallback, and only on success.
            if (DetailFragment.selectedMovie.isFavorite()) {
                requestUrl = ApiConfig.buildFavoriteDeleteUrl(this.fragment.getActivity(), null, this.fragment.lastLoadId, 2);
                requestTag = 13;
            } else {
                requestUrl = ApiConfig.buildFavoriteAddUrl(this.fragment.getActivity(), null, this.fragment.lastLoadId, 2);
                requestTag = 12;
            }
            // The tag comes back as type in FavoriteCallback.requestSuccess, which uses it to
            // choose the update.
            ContentRepository.getInstance(this.fragment.getActivity()).fetchData(requestUrl, requestTag, null, new FavoriteCallback(this), -1);
        }
    }
}
