package com.zenvenia.tv.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.zenvenia.tv.util.ApiConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * A decoder behind one surface view. Positions and durations are in seconds. Constructors touch no
 * view; initPlayer creates the view and attachView places it.
 */
public abstract class BasePlayer implements MediaPlayer.OnInfoListener {
    /** arg1 is the View visibility for the subtitle view. */
    public static final int MESSAGE_SUBTITLE_VISIBILITY = 1;
    /** arg1 is the position and value the duration, both in seconds. */
    public static final int MESSAGE_PROGRESS_UPDATE = 2;
    /** value is the buffered percent; below 100 the stream is buffering. */
    public static final int MESSAGE_BUFFERING = 3;
    public static final int MESSAGE_COMPLETION = 4;
    /** value is the decoder's error code. */
    public static final int MESSAGE_ERROR = 5;
    public static final int MESSAGE_PREPARED = 6;

    final Context context;
    PlayerEventListener eventListener;
    TextView infoView;
    View view;

    BasePlayer(Context context) {
        this.context = context;
    }

    public void setEventListener(PlayerEventListener listener) {
        eventListener = listener;
    }

    public void setInfoView(TextView textView) {
        infoView = textView;
    }

    public void attachView(ViewGroup parent) {
        ViewParent old = view.getParent();
        if (old != null) {
            ((ViewGroup) old).removeView(view);
        }
        parent.addView(view, new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Pixels inside the attached parent; all zeros fill it.
     */
    public void setLayout(int x, int y, int width, int height) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (params == null) {
            return;
        }
        boolean full = width == 0 && height == 0;
        params.width = full ? ViewGroup.LayoutParams.MATCH_PARENT : width;
        params.height = full ? ViewGroup.LayoutParams.MATCH_PARENT : height;
        params.leftMargin = x;
        params.topMargin = y;
        view.setLayoutParams(params);
    }

    public void release() {
        stop();
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** Both decoders report buffering the same way. */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            eventListener.onPlayerEvent(MESSAGE_BUFFERING, 0, 0);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            eventListener.onPlayerEvent(MESSAGE_BUFFERING, 0, 100);
        }
        return false;
    }

    static Map<String, String> streamHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", ApiConfig.clientId);
        headers.put("R-Auth", ApiConfig.buildSignedToken());
        return headers;
    }

    public abstract void initPlayer();

    /**
     * linkType is the screen state that plays the link; offerResume lets a link stopped part-way
     * offer to go on from there.
     */
    public abstract void play(String url, boolean offerResume, int linkType);

    /** A null url plays without subtitles. */
    public abstract void setSubtitleFile(String url);

    public abstract void selectSubtitle(String url);

    public abstract int getCurrentPosition();

    public abstract int getDuration();

    public abstract void seekTo(int seconds);

    public abstract void pause();

    public abstract void resume();

    public abstract void stop();
}
