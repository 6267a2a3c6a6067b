/*
 * Dismisses a dialog and restarts playback from the beginning: message 10003 makes PlaybackHandler
 * zero savedPosition and then load the url as 10001 and 10002 do.
 */
package com.zenvenia.tv.player;

import android.view.View;

import com.zenvenia.tv.util.DebugLog;
import com.zenvenia.tv.widget.MessageDialog;

class CancelClickListener implements View.OnClickListener {

    private final MessageDialog dialog;
    final SystemPlayer player;

    CancelClickListener(SystemPlayer systemPlayer, MessageDialog messageDialog) {
        player = systemPlayer;
        dialog = messageDialog;
    }

    @Override
    public void onClick(View view) {
        DebugLog.debug("redline", "showConfirm cancel" + player.savedPosition);
        player.progressHandler.sendEmptyMessage(10003);
        dialog.dismiss();
    }

}
