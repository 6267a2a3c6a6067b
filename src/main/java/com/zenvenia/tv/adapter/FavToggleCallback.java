/*
 * Handles the reply to a favourite request sent by a FavToggleListener. Code 12 sets the item's
 * flag and code 13 clears it, and either code then redraws the listener's MusicCenterAdapter and
 * shows a toast.
 */
package com.zenvenia.tv.adapter;

import com.zenvenia.tv.imple.CallbackRequest;
import com.zenvenia.tv.util.ToastHelper;

class FavToggleCallback implements CallbackRequest{
  final FavToggleListener listener;
  
  FavToggleCallback(FavToggleListener listener){
      this.listener = listener;
  }
    
    @Override
    public String requestFail(int type, String error, String param, int extra) {
        // A failure leaves the flag and the list unchanged and only shows a toast.
        ToastHelper.makeToast(this.listener.context, "Add ro del FAV Fail").show();
        return null;
    }

    @Override
    public String requestSuccess(int type, String param, int extra) {
        // Any other code changes nothing, and both callbacks return null in every case.
        switch(type) {
        case 12:
            listener.channel.setFavorite(true);
            listener.owner.notifyDataSetChanged();
            ToastHelper.makeToast(listener.context, "Add FAV Success").show();
            break;
        case 13:
            listener.channel.setFavorite(false);
            listener.owner.notifyDataSetChanged();
            ToastHelper.makeToast(listener.context, "Del FAV Success").show();
            break;
        }
        return null;
    }
  
	

}
