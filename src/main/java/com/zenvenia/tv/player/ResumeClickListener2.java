/*
 * Dismisses a dialog and resumes playback: message 10002 makes PlaybackHandler load the url and
 * seek to savedPosition, which is kept rather than zeroed as on the 10003 path.
 */
package com.zenvenia.tv.player;

import android.view.View;

import com.zenvenia.tv.util.DebugLog;
import com.zenvenia.tv.widget.MessageDialog;

class ResumeClickListener2 implements View.OnClickListener {

    private final MessageDialog dialog;
    final SystemPlayer player;

    ResumeClickListener2(SystemPlayer systemPlayer, MessageDialog messageDialog) {
        player = systemPlayer;
        dialog = messageDialog;
    }

    @Override
    public void onClick(View view) {
        DebugLog.debug("redline", "showConfirm resume" + player.savedPosition);
        player.progressHandler.sendEmptyMessage(10002);
        dialog.dismiss();
    }

}
