/*
 * Handles the reply to an add or remove favourite request for the item held by a
 * PosterFavListener. Type 12 marks the item favourite and 13 clears the flag; both refresh that
 * listener's adapter and show a toast. Any failure only shows a toast, and other success types do
 * nothing.
 */
package com.zenvenia.tv.adapter;

import com.zenvenia.tv.imple.CallbackRequest;
import com.zenvenia.tv.util.ToastHelper;

class FavoriteCallback implements CallbackRequest {
    final PosterFavListener owner;

    FavoriteCallback(PosterFavListener owner) {
        this.owner = owner;
    }

    @Override
    public String requestFail(int type, String error, String param, int extra) {
        ToastHelper.makeToast(owner.context, "Add ro del FAV Fail").show();
        return null;
    }

    @Override
    public String requestSuccess(int type, String param, int extra) {
        switch (type) {
            case 12:
                owner.item.setFavorite(true);
                // Rebinds the rows so the favourite icon follows the new flag.
                owner.owner.notifyDataSetChanged();
                ToastHelper.makeToast(owner.context, "Add FAV Success").show();
                break;
            case 13:
                owner.item.setFavorite(false);
                owner.owner.notifyDataSetChanged();
                ToastHelper.makeToast(owner.context, "Del FAV Success").show();
                break;
            default:
                break;
        }
        return null;
    }
}
