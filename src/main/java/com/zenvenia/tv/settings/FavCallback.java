/*
 * Receives the result of the favorite add or delete request sent by FavClickListener, then updates
 * the shared series flag, the fragment's favorite icon and a toast to match.
 */
package com.zenvenia.tv.settings;

import android.view.View;

import com.zenvenia.tv.imple.CallbackRequest;
import com.zenvenia.tv.util.ToastHelper;

class FavCallback implements CallbackRequest {
    final FavClickListener parent;

    FavCallback(FavClickListener favClickListener) {
        parent = favClickListener;
    }

    @Override
    public String requestFail(int type, String error, String param, int extra) {
        // On failure the flag and the icon stay unchanged, so the page still shows the state from
        // before the click.
        ToastHelper.makeToast(parent.fragment.getActivity(), "Add ro del FAV Fail").show();
        return null;
    }

    @Override
    public String requestSuccess(int type, String param, int extra) {
        switch (type) {
            // Type 12 is the add request and 13 the delete request, the codes FavClickListener
            // passes to fetchData; any other type is ignored.
            case 12:
                TvSeriesFragment.currentSeries.setFavorite(true);
                parent.fragment.favIcon.setVisibility(View.VISIBLE);
                ToastHelper.makeToast(parent.fragment.getActivity(), "Add FAV Success").show();
                break;
            case 13:
                TvSeriesFragment.currentSeries.setFavorite(false);
                parent.fragment.favIcon.setVisibility(View.GONE);
                ToastHelper.makeToast(parent.fragment.getActivity(), "Del FAV Success").show();
                break;
            default:
                break;
        }
        return null;
    }
}
