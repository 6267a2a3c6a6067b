/*
 * Toggles the favorite state of the shown series by choosing the delete or add URL from the shared
 * series flag and sending it through the repository, with FavCallback applying the reply.
 */
package com.zenvenia.tv.settings;

import android.view.View;

import com.zenvenia.tv.data2.ContentRepository;
import com.zenvenia.tv.model.MediaItem;
import com.zenvenia.tv.util.ApiConfig;

class FavClickListener implements View.OnClickListener {
    final TvSeriesFragment fragment;

    FavClickListener(TvSeriesFragment tvSeriesFragment) {
        fragment = tvSeriesFragment;
    }

    @Override
    public void onClick(View v) {
        // Only the first detail entry is checked, and a null entry ends the click with no request.
        MediaItem detail = fragment.detailList.get(0);
        if (detail == null) {
            return;
        }
        String url;
        int type;
        // The type 13 or 12 travels with the request so FavCallback can tell a delete from an add
        // when the reply arrives.
        if (TvSeriesFragment.currentSeries.isFavorite()) {
            type = 13;
            url = ApiConfig.buildFavoriteDeleteUrl(fragment.getActivity(), null,
                                                   fragment.lastLoadId, 5);
        } else {
            type = 12;
            url =  ApiConfig.buildFavoriteAddUrl(fragment.getActivity(), null,
                                                   fragment.lastLoadId, 5);
        }
        ContentRepository.getInstance(fragment.getActivity()).fetchData(url, type, null,
                                                                        new FavCallback(this), -1);
    }
}
