/*
 * Shows a toast with the play-error string followed by the error code given at construction, and
 * can be posted to a handler as a Runnable.
 */
package com.zenvenia.tv;

import com.zenvenia.tv.util.ToastHelper;
import com.zenvenia.tv2.R;

class PlayErrorRunnable implements Runnable {
    final HomeActivity activity;
    private final int errorCode;

    PlayErrorRunnable(HomeActivity activity,int errorCode) {
        this.activity = activity;
        this.errorCode=errorCode;
    }

    public void run() {
        ToastHelper.makeToast(activity,
                activity.getString(R.string.play_error) + errorCode).show();
    }
}
