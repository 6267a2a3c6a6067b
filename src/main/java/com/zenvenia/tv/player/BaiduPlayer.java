/*
 * Plays through the platform MediaPlayer into a SurfaceView that initPlayer creates, so initPlayer
 * must run before most other methods, which use mediaPlayer. play resets the player, sets the
 * source with the shared stream headers and prepares it asynchronously. onPrepared then starts
 * playback and posts this object as a main-thread runnable that reports progress until stop,
 * completion or error removes it. The prepared flag guards the getters and transport calls between
 * those points. A subtitle file is fetched and parsed on a new thread, and its result is applied
 * on the main thread only if it still matches the latest requested url.
 */
package com.zenvenia.tv.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.zenvenia.tv.player.subtitle.SrtDownloader;
import com.zenvenia.tv.player.subtitle.SrtParser;
import com.zenvenia.tv.util.DebugLog;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decode mode 1, the second decoder: the platform's MediaPlayer drawing on a SurfaceView of its
 * own. It plays each link from its start.
 */
public class BaiduPlayer extends BasePlayer implements SurfaceHolder.Callback, Runnable,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {

    /**
     * Bound to the main looper, so run and the subtitle result always execute on the UI thread,
     * whatever thread posts them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private SurfaceHolder holder;
    /**
     * True only from onPrepared until the next stop, completion or error; while it is false the
     * getters return 0 and seek, pause and resume do nothing.
     */
    private boolean prepared;
    /**
     * The latest requested subtitle url; a download that finishes after a newer request compares
     * against it and is dropped.
     */
    private String subtitleUrl;
    private boolean subtitleVisible;
    /**
     * The last cue returned by SrtParser.updateSubtitle, handed back to it on the next tick and
     * cleared whenever the subtitle file changes.
     */
    private String cue;
    /**
     * Counts the 250 ms subtitle ticks so that progress is still reported once in four, that is,
     * once a second.
     */
    private int ticks;

    public BaiduPlayer(Context context) {
        super(context);
    }

    @Override
    public void initPlayer() {
        SurfaceView surfaceView = new SurfaceView(context);
        // The callback lets the display be attached whenever the surface appears, whether before
        // or after prepare.
        surfaceView.getHolder().addCallback(this);
        view = surfaceView;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
    }

    @Override
    public void play(String url, boolean offerResume, int linkType) {
        // reset returns the MediaPlayer to its idle state, which setDataSource requires; stop also
        // cancels the progress runnable and clears any subtitles.
        stop();
        try {
            mediaPlayer.setDataSource(context, Uri.parse(url), streamHeaders());
            // If the surface already exists it is attached now; otherwise surfaceCreated attaches
            // it later.
            if (holder != null) {
                mediaPlayer.setDisplay(holder);
            }
            // Returns at once; onPrepared or onError follows.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            DebugLog.debug("redline", "BaiduPlayer play " + e);
            // A source that cannot be set is reported like a decoder error, with
            // MEDIA_ERROR_UNKNOWN as the value.
            eventListener.onPlayerEvent(MESSAGE_ERROR, 0, MediaPlayer.MEDIA_ERROR_UNKNOWN);
        }
    }

    @Override
    public void stop() {
        handler.removeCallbacks(this);
        prepared = false;
        mediaPlayer.reset();
        setSubtitleFile(null);
    }

    @Override
    public void release() {
        super.release();
        mediaPlayer.release();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        mp.start();
        // Restarting the count makes the first run report progress at once, because 0 % 4 is 0.
        ticks = 0;
        eventListener.onPlayerEvent(MESSAGE_PREPARED, 0, 0);
        // Runs the first tick immediately; run then reschedules itself.
        handler.post(this);
    }

    /** Progress every second; with subtitles the cue is updated four times as often. */
    @Override
    public void run() {
        int position = mediaPlayer.getCurrentPosition();
        // Cues are shown only when a file has been parsed and there is a view to show them in.
        boolean withCue = subtitleVisible && infoView != null;
        if (withCue) {
            cue = SrtParser.updateSubtitle(position, infoView, cue);
        }
        // With subtitles, ticks 0, 4 and 8 report, at 0, 1000 and 2000 ms. Without subtitles every
        // run reports and ticks is left unchanged.
        if (!withCue || ticks++ % 4 == 0) {
            // Milliseconds become whole seconds, so 90500 ms is reported as 90.
            eventListener.onPlayerEvent(MESSAGE_PROGRESS_UPDATE, position / 1000,
                    mediaPlayer.getDuration() / 1000);
        }
        handler.postDelayed(this, withCue ? 250L : 1000L);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Ends the tick chain; with prepared false, position and duration read 0 from now on.
        handler.removeCallbacks(this);
        prepared = false;
        eventListener.onPlayerEvent(MESSAGE_COMPLETION, 0, 0);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        handler.removeCallbacks(this);
        prepared = false;
        eventListener.onPlayerEvent(MESSAGE_ERROR, 0, what);
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override
    public void setSubtitleFile(final String url) {
        // Subtitles stay hidden until the new file has been parsed.
        subtitleVisible = false;
        cue = null;
        subtitleUrl = url;
        if (infoView != null) {
            infoView.setText("");
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Downloading and parsing block, so they run off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream stream = SrtDownloader.download(url);
                // A failed download, a null stream, counts the same as a failed parse.
                final boolean parsed = stream != null && SrtParser.parse(stream);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A result superseded by a later call, including the null from stop, fails
                        // the equality check and is ignored.
                        if (parsed && url.equals(subtitleUrl)) {
                            subtitleVisible = true;
                            eventListener.onPlayerEvent(MESSAGE_SUBTITLE_VISIBILITY, View.VISIBLE, 0);
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public void selectSubtitle(String url) {
        setSubtitleFile(url);
    }

    @Override
    public int getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() / 1000 : 0;
    }

    @Override
    public int getDuration() {
        return prepared ? mediaPlayer.getDuration() / 1000 : 0;
    }

    @Override
    public void seekTo(int seconds) {
        if (prepared) {
            // Seconds are converted to milliseconds; the call is ignored before prepare.
            mediaPlayer.seekTo(seconds * 1000);
        }
    }

    @Override
    public void pause() {
        if (prepared) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void resume() {
        if (prepared) {
            mediaPlayer.start();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // Kept so that a later play can attach to a surface that already exists.
        holder = surfaceHolder;
        mediaPlayer.setDisplay(surfaceHolder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        holder = null;
        // The surface is gone, so the player is detached; the next surfaceCreated attaches it
        // again.
        mediaPlayer.setDisplay(null);
    }
}
