/*
 * Handles the reply to a favourite add or delete request sent by FavoriteClickListener. On
 * success, tag 12 marks DetailFragment's selected movie as a favourite and shows the icon, while
 * tag 13 clears the mark and hides it. Any failure shows a single toast, and both methods return
 * null.
 */
package com.zenvenia.tv.settings;

import com.zenvenia.tv.imple.CallbackRequest;
import com.zenvenia.tv.util.ToastHelper;

class FavoriteCallback implements CallbackRequest {
    final FavoriteClickListener parent;

    FavoriteCallback(FavoriteClickListener fcl) {
        this.parent = fcl;
    }

    @Override
    public String requestSuccess(int type, String param, int extra) {
        // type is the tag FavoriteClickListener passed to fetchData, 12 for add and 13 for delete,
        // and any other tag changes nothing; visibility 0 is View.VISIBLE and 8 is View.GONE.
        switch (type) {
            case 12:
                DetailFragment.selectedMovie.setFavorite(true);
                this.parent.fragment.favIcon.setVisibility(0);
                ToastHelper.makeToast(this.parent.fragment.getActivity(), "Add FAV Success").show();
                break;
            case 13:
                DetailFragment.selectedMovie.setFavorite(false);
                this.parent.fragment.favIcon.setVisibility(8);
                ToastHelper.makeToast(this.parent.fragment.getActivity(), "Del FAV Success").show();
                break;
            default:
                break;
        }
        return null;
    }

    @Override
    public String requestFail(int type, String error, String param, int extra) {
        // The same message covers both directions, since type isn't checked on failure.
        ToastHelper.makeToast(this.parent.fragment.getActivity(), "Add ro del FAV Fail").show();
        return null;
    }
}
