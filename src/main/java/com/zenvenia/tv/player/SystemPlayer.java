/*
 * Plays through a VideoView and a HandlerThread, both created in initPlayer. play stops the
 * current link and keeps savedPosition only when the same url is played again. It then sends
 * message 0 with linkType and offerResume to PrepareHandler on the prepare thread, which uses
 * resolveRedirect, showResumeDialog and startPlayback. Those methods hand view work back through
 * progressHandler. state and lock are shared between the threads: stop and onPrepared call
 * notifyAll on lock so that anything waiting on it sees the new state. Completion and error clear
 * the saved position, and release quits the thread after stopping.
 */
package com.zenvenia.tv.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.widget.VideoView;

import com.zenvenia.tv.player.subtitle.SrtParser;
import com.zenvenia.tv.player.view.MeasuredVideoView;
import com.zenvenia.tv.util.DebugLog;
import com.zenvenia.tv.widget.MessageDialog;
import com.zenvenia.tv2.R;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Decode mode 0: the platform's VideoView. A link is prepared on the player's own thread (its
 * redirects, the resume offer, the subtitle file) and played from the main thread.
 */
public class SystemPlayer extends BasePlayer implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    /** Milliseconds into url where it was stopped part-way. */
    int savedPosition;
    /**
     * Runs the progress tick, message 1 started by onPrepared, and view work posted from the
     * prepare thread.
     */
    PlaybackHandler progressHandler;
    /**
     * Uses prepareThread's looper, so message 0 from play and message 4 from setSubtitleFile are
     * handled off the main thread.
     */
    PrepareHandler playHandler;
    private HandlerThread prepareThread;
    String url;
    /** url with its redirects followed. */
    String resolvedUrl;
    /**
     * The two-argument setVideoURI found by reflection, or null when getMethod cannot find it.
     */
    Method setVideoUriMethod;
    MeasuredVideoView player;
    /**
     * Cleared by every play; seekTo does nothing while it is false.
     */
    boolean seekable;
    volatile boolean subtitleVisible;
    String shownCue;
    int progressTicks;
    /**
     * Written from both threads, so it is volatile and each thread reads the latest value.
     */
    volatile PlayerState2 state = PlayerState2.PLAYER_IDLE;
    /**
     * stop and onPrepared notify on this monitor, the two points where a preparing link stops
     * preparing.
     */
    final Object lock = new Object();
    volatile String subtitleUrl;
    int linkType;
    /** Set for live links, whose position is not kept when they stop. */
    volatile boolean discardPosition;

    public SystemPlayer(Context context) {
        super(context);
    }

    @Override
    public void initPlayer() {
        player = new MeasuredVideoView(context);
        view = player;
        try {
            // A lookup failure is not an error here; the field is simply left null.
            setVideoUriMethod = VideoView.class.getMethod("setVideoURI", Uri.class, Map.class);
        } catch (NoSuchMethodException e) {
            setVideoUriMethod = null;
        }
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnInfoListener(this);
        progressHandler = new PlaybackHandler(this);
        prepareThread = new HandlerThread("SystemPlayer");
        prepareThread.start();
        playHandler = new PrepareHandler(this, prepareThread.getLooper());
    }

    @Override
    public void play(String url, boolean offerResume, int linkType) {
        stop();
        // Playing the same url again keeps savedPosition for a resume offer; a new url clears it
        // together with the cached resolvedUrl.
        if (!TextUtils.equals(url, this.url)) {
            savedPosition = 0;
            resolvedUrl = null;
        }
        this.url = url;
        discardPosition = false;
        seekable = false;
        // arg1 carries linkType and obj the boxed offerResume.
        playHandler.obtainMessage(0, linkType, 0, offerResume).sendToTarget();
    }

    @Override
    public void stop() {
        // Drops queued prepare and subtitle messages so that an earlier link's work does not run
        // after this stop; a message already running is not interrupted.
        playHandler.removeCallbacksAndMessages(null);
        progressHandler.removeCallbacksAndMessages(null);
        // Only a prepared link whose position is not being discarded records where it stopped, in
        // milliseconds.
        if (state == PlayerState2.PLAYER_PREPARED && !discardPosition) {
            savedPosition = player.getCurrentPosition();
        }
        player.stopPlayback();
        state = PlayerState2.PLAYER_IDLE;
        // Wakes any waiter on lock so that it sees PLAYER_IDLE.
        synchronized (lock) {
            lock.notifyAll();
        }
        setSubtitleFile(null);
    }

    @Override
    public void release() {
        super.release();
        // Ends the prepare thread once its current message is done; the stop inside super.release
        // has already emptied its queue.
        prepareThread.quitSafely();
    }

    /** Runs on the prepare thread once the URI is set. */
    void startPlayback() {
        state = PlayerState2.PLAYER_PREPARING;
        // player.start is posted to progressHandler's thread rather than called on the prepare
        // thread.
        progressHandler.post(new Runnable() {
            @Override
            public void run() {
                player.start();
            }
        });
    }

    /** Follows HTTP redirects; the decoder gets the final address. */
    String resolveRedirect(String link) {
        String current = link;
        try {
            // At most five hops, and only for addresses starting with "http", which covers https;
            // other schemes are returned unchanged.
            for (int i = 0; i < 5 && current != null && current.startsWith("http"); i++) {
                HttpURLConnection connection = (HttpURLConnection) new URL(current).openConnection();
                // Redirects are followed by hand so that every hop carries the stream headers and
                // the final address is known.
                connection.setInstanceFollowRedirects(false);
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                for (Map.Entry<String, String> header : streamHeaders().entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
                int code = connection.getResponseCode();
                String location = connection.getHeaderField("Location");
                connection.disconnect();
                // Stops at any non-3xx code or at a redirect without a Location header; current is
                // then the final address.
                if (code < 300 || code >= 400 || location == null) {
                    break;
                }
                current = new URL(new URL(current), location).toString();
            }
        } catch (IOException e) {
            // On a network failure the last address reached is returned.
            DebugLog.debug("redline", "resolveRedirect " + e);
        }
        return current;
    }

    /** Called on the prepare thread; the dialog's buttons start playback from there or anew. */
    void showResumeDialog() {
        // The dialog is built and shown through progressHandler, not on the prepare thread that
        // calls this method.
        progressHandler.post(new Runnable() {
            @Override
            public void run() {
                MessageDialog dialog = MessageDialog.newInstance(context);
                // formatElapsedTime takes seconds, so a savedPosition of 95000 ms shows as 01:35.
                dialog.withTitle(context.getString(R.string.resume_title))
                        .withMessage(context.getString(R.string.resume_message,
                                DateUtils.formatElapsedTime(savedPosition / 1000)))
                        .withPositiveText(context.getString(R.string.resume))
                        .withNegativeText(context.getString(R.string.start_over))
                        .setPositiveClick(new ResumeClickListener2(SystemPlayer.this, dialog))
                        .setNegativeClick(new CancelClickListener(SystemPlayer.this, dialog))
                        .show();
            }
        });
    }

    @Override
    public void setSubtitleFile(String url) {
        subtitleVisible = false;
        shownCue = null;
        subtitleUrl = url;
        if (infoView != null) {
            infoView.setText("");
        }
        if (!TextUtils.isEmpty(url)) {
            // The file is loaded through message 4 on the prepare thread; a null or empty url only
            // clears the subtitles.
            playHandler.sendEmptyMessage(4);
        }
    }

    @Override
    public void selectSubtitle(String url) {
        setSubtitleFile(url);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        state = PlayerState2.PLAYER_PREPARED;
        synchronized (lock) {
            lock.notifyAll();
        }
        progressTicks = 0;
        eventListener.onPlayerEvent(MESSAGE_PREPARED, 0, 0);
        progressHandler.removeMessages(1);
        // Removing first ensures that only one tick chain runs.
        progressHandler.sendEmptyMessage(1);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        finish(MESSAGE_COMPLETION, 0);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        finish(MESSAGE_ERROR, what);
        return true;
    }

    private void finish(int message, int value) {
        progressHandler.removeMessages(1);
        state = PlayerState2.PLAYER_IDLE;
        // A link that ends or fails offers no resume the next time it is played.
        savedPosition = 0;
        eventListener.onPlayerEvent(message, 0, value);
    }

    @Override
    public int getCurrentPosition() {
        return player.getCurrentPosition() / 1000;
    }

    @Override
    public int getDuration() {
        return player.getDuration() / 1000;
    }

    @Override
    public void seekTo(int seconds) {
        if (seekable) {
            player.seekTo(seconds * 1000);
        }
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void resume() {
        player.start();
    }
}
