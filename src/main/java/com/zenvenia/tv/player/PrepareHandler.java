/*
 * Runs the blocking steps of starting playback on the looper passed to it, so the network fetches
 * and the lock wait block that looper's thread. Messages 0 and 2 resolve the url and then either
 * start playback through the progress handler or show the resume dialog. Message 3 calls
 * startPlayback, and message 4 downloads and parses an SRT subtitle file.
 */
package com.zenvenia.tv.player;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.zenvenia.tv.player.subtitle.SrtDownloader;
import com.zenvenia.tv.player.subtitle.SrtParser;

import java.io.InputStream;

class PrepareHandler extends Handler {
    final SystemPlayer player;

    public PrepareHandler(SystemPlayer systemPlayer, Looper looper) {
        super(looper);
        player = systemPlayer;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                break;

            case 2:
                // Without a url, message 2 does nothing. With one, it marks a replay, drops
                // pending 2 messages on playHandler and falls through to the preparation below.
                if (player.url != null) {
                    player.state = PlayerState2.PLAYER_REPLAY;
                    player.playHandler.removeMessages(2);
                    Log.d("redline", "play again = "+player.url);
                    break;
                } else {
                    return;
                }

            case 3:
               player.startPlayback();
               return;

            case 4:
                InputStream inputstream = SrtDownloader.download(player.subtitleUrl);
                if (inputstream == null) {
                    return;
                }
                player.subtitleVisible = SrtParser.parse(inputstream);
                // The listener is told to show subtitles only when parsing found at least one cue
                // and the info view is not already visible.
                if (player.subtitleVisible && player.infoView.getVisibility() != View.VISIBLE) {
                    player.eventListener.onPlayerEvent(BasePlayer.MESSAGE_SUBTITLE_VISIBILITY, View.VISIBLE, 0);
                }
                return;

            default:
                return;
        }

        // messages 0 and 2 continue here and prepare the current url
        if (player.state != PlayerState2.PLAYER_IDLE) {
            // Waits up to 2 seconds for a notify on player.lock. A timeout or an interrupt still
            // goes on to the preparation.
            synchronized(player.lock) {
                try {
                    player.lock.wait(2000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        // The redirect is resolved only once; later messages reuse resolvedUrl.
        if (player.resolvedUrl == null)
            player.resolvedUrl = player.resolveRedirect(player.url);
        // Resume is offered only when a position is saved and msg.obj is true. For example,
        // savedPosition 5000 with obj false is zeroed, and 10001 starts from the beginning.
        if (player.savedPosition <= 0 || msg.obj == null || !(Boolean)msg.obj) {
            player.savedPosition = 0;
            player.progressHandler.sendEmptyMessage(10001);
        } else {
            player.showResumeDialog();
        }
        // An arg1 of -1 keeps the previous linkType. Link types 0, 1 and 2 set discardPosition.
        if (msg.arg1 != -1)
            player.linkType = msg.arg1;
        if (player.linkType == 1 || player.linkType == 2 || player.linkType == 0) {
            player.discardPosition = true;
        }
    }
}
