/*
 * Drives a SystemPlayer through two kinds of messages. Codes 10001 to 10003 load the current url
 * into the video view, seek to any saved position and pass control to the play handler with
 * message 3. Code 1 is a progress tick that schedules its own next run and reports the position
 * and duration in seconds to the event listener. The handler reads and writes player fields
 * directly, so savedPosition, seekable, shownCue and progressTicks are shared with the other
 * player classes.
 */
package com.zenvenia.tv.player;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.zenvenia.tv.player.subtitle.SrtParser;
import com.zenvenia.tv.util.ApiConfig;
import com.zenvenia.tv.util.DebugLog;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

class PlaybackHandler extends Handler {

    final SystemPlayer player;

    PlaybackHandler(SystemPlayer systemPlayer) {
        player = systemPlayer;
    }

    @Override
    public void handleMessage(Message msg) {
        int position;
        switch (msg.what) {
            // start playing; 10003 drops the saved position first
            case 10003:
                player.savedPosition = 0;
            case 10001:
            case 10002:
                // The redirect target that PrepareHandler stores in resolvedUrl is used in place
                // of the raw url when it is set.
                String url = (player.resolvedUrl != null) ? player.resolvedUrl : player.url;
                // When the reflected method is available, the request carries the client id and a
                // freshly signed token as headers. A reflection failure is only logged, and the
                // seek and message 3 below still run.
                if (player.setVideoUriMethod != null) {
                    Map<String, String> headers;
                    headers = new HashMap<>();
                    headers.put("User-Agent", ApiConfig.clientId);
                    headers.put("R-Auth", ApiConfig.buildSignedToken());
                    try {
                        player.setVideoUriMethod.invoke(player.player, Uri.parse(url), headers);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                } else {
                    player.player.setVideoPath(url);
                }

                // The seek happens once, and the position is then cleared, so a later reload
                // starts from zero unless a new position is saved.
                if (player.savedPosition > 0) {
                    player.player.seekTo(player.savedPosition);
                    player.savedPosition = 0;
                }

                player.playHandler.sendEmptyMessage(3);
                break;

            // progress update
            case 1:
                int duration;
                position = player.player.getCurrentPosition();
                duration = player.player.getDuration();
                // Seeking is enabled once the duration passes 10000 ms. Nothing in this handler
                // turns the flag off again.
                if (duration > 10000 && !player.seekable) {
                    player.seekable = true;
                }
                DebugLog.debug("redline", "MESSAGE_TYPE_PROGRESS_UPDATE = cur" + position + " duration = " + duration);
                if (player.subtitleVisible && player.infoView != null) {
                    // subtitles need a faster refresh; progress is still reported every fourth tick
                    player.progressHandler.sendEmptyMessageDelayed(1, 250L);
                    player.shownCue = SrtParser.updateSubtitle(position, player.infoView,
                            player.shownCue);
                    // progressTicks is post-incremented, so reports go out on counts 0, 4, 8 and
                    // so on, about once a second at 250 ms per tick. Integer division turns 65432
                    // ms into 65 seconds.
                    if (player.progressTicks++ % 4 == 0) {
                        player.eventListener.onPlayerEvent(BasePlayer.MESSAGE_PROGRESS_UPDATE, position / 1000, duration / 1000);
                    }
                } else {
                    player.progressHandler.sendEmptyMessageDelayed(1, 1000L);
                    player.eventListener.onPlayerEvent(BasePlayer.MESSAGE_PROGRESS_UPDATE, position / 1000, duration / 1000);
                }
                break;
        }
    }
}
