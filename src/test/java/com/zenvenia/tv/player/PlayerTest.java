/*
 * Tests SystemPlayer and BaiduPlayer in an activity whose content is a single play holder. start
 * records every player event as a (what, arg1, value) triple, then calls initPlayer, attachView
 * and setInfoView in that order. For SystemPlayer, playVod plays a URL, waits for the VideoView to
 * start, and gives it a duration and the prepared callback through ShadowVideoView. BaiduPlayer's
 * MediaPlayer gets its duration from ShadowMediaPlayer instead. Assertions check recorded events
 * with hasEvent, and conditions are polled with await.
 */
package com.zenvenia.tv.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.zenvenia.tv.player.subtitle.SrtParser;
import com.zenvenia.tv.util.ApiConfig;
import com.zenvenia.tv.widget.MessageDialog;
import com.zenvenia.tv2.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import portal.PortalServer;

/**
 * The players as HomeActivity drives them: created with the activity, attached to its play holder,
 * given the subtitle view, then play, stop and setSubtitleFile. The decoder's own callbacks (the
 * stream prepared, its position) stand in for a real stream.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    private PortalServer portal;
    private Activity activity;
    private FrameLayout holder;
    private TextView subtitleView;
    private BasePlayer player;
    private final List<int[]> events = new ArrayList<>();
    private String vodUrl;

    @Before
    public void setUp() throws Exception {
        portal = PortalServer.start(0);
        vodUrl = portal.baseUrl() + "/stream/vod/1.mp4?token=vod";
        // setup takes the activity through its lifecycle to the resumed state before a holder is
        // attached.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        holder = new FrameLayout(activity);
        activity.setContentView(holder);
        subtitleView = new TextView(activity);
    }

    @After
    public void tearDown() {
        // Each test must call start, since player is otherwise null here and release throws.
        player.release();
        portal.stop();
    }

    private void start(BasePlayer newPlayer) {
        player = newPlayer;
        player.setEventListener(new PlayerEventListener() {
            @Override
            public void onPlayerEvent(int what, int arg1, int value) {
                // Events are written under a lock on the list, and hasEvent reads under the same
                // lock, because the player can report from its own thread.
                synchronized (events) {
                    events.add(new int[]{what, arg1, value});
                }
            }
        });
        player.initPlayer();
        player.attachView(holder);
        player.setInfoView(subtitleView);
    }

    /** Plays vodUrl on a SystemPlayer until the VideoView is started, then reports it prepared. */
    private VideoView playVod() {
        player.play(vodUrl, true, 5);
        VideoView video = (VideoView) holder.getChildAt(0);
        ShadowVideoView shadow = shadowOf(video);
        // The view is only started after the player's own work, so the main looper is run until it
        // is.
        await(() -> shadow.getCurrentVideoState() == ShadowVideoView.START);
        // 600000 ms is 600 s, the duration later seen in progress events.
        shadow.setDuration(600000);
        shadow.getOnPreparedListener().onPrepared(null);
        shadowOf(Looper.getMainLooper()).idle();
        return video;
    }

    /**
     * The headers are read through reflection: User-Agent carries ApiConfig.clientId and R-Auth is
     * non-empty.
     */
    @Test
    public void systemPlayerHandsTheStreamWithHeadersAndReportsProgressInSeconds() {
        start(new SystemPlayer(activity));
        VideoView video = playVod();

        assertEquals(Uri.parse(vodUrl), ReflectionHelpers.getField(video, "mUri"));
        Map<String, String> headers = ReflectionHelpers.getField(video, "mHeaders");
        assertEquals(ApiConfig.clientId, headers.get("User-Agent"));
        assertFalse(TextUtils.isEmpty(headers.get("R-Auth")));

        // Seeking to 65000 ms and running 1 s of the looper lets a progress update go out as 65 s
        // of 600 s. The player reports whole seconds.
        video.seekTo(65000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(hasEvent(BasePlayer.MESSAGE_PREPARED, 0, 0));
        assertTrue(hasEvent(BasePlayer.MESSAGE_PROGRESS_UPDATE, 65, 600));
        assertEquals(65, player.getCurrentPosition());
    }

    @Test
    public void vodStoppedPartWayOffersToResumeAndResumeSeeksThere() {
        start(new SystemPlayer(activity));
        VideoView video = playVod();
        video.seekTo(120000);
        player.stop();
        // the next stream starts at its beginning
        video.seekTo(0);

        player.play(vodUrl, true, 5);
        await(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // 120 s is shown as "02:00" in the resume message.
        assertEquals(activity.getString(R.string.resume_message, "02:00"),
                ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        // The positive button resumes: the video seeks to 120000 ms and the dialog closes.
        dialog.findViewById(R.id.dialog_positive).performClick();
        await(() -> video.getCurrentPosition() == 120000);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void servedSubtitleShowsItsCueAtItsTime() {
        start(new SystemPlayer(activity));
        // Starting from INVISIBLE makes the switch to VISIBLE show up as an event once the file is
        // loaded.
        subtitleView.setVisibility(View.INVISIBLE);
        VideoView video = playVod();
        player.setSubtitleFile(portal.baseUrl() + "/srt/1.srt");
        await(() -> hasEvent(BasePlayer.MESSAGE_SUBTITLE_VISIBILITY, View.VISIBLE, 0));

        video.seekTo(2000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Where does this road go?", subtitleView.getText().toString());
        // At 4.5 s no cue covers the time, so the view is emptied after the next 250 ms tick.
        video.seekTo(4500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertEquals("", subtitleView.getText().toString());
    }

    @Test
    public void lastCueOfAFileWithNoBlankLineAfterItShowsToo() {
        start(new SystemPlayer(activity));
        // The second cue has no blank line after it, so it is the last thing in the input.
        String srt = "1\n00:00:01,000 --> 00:00:02,000\nFirst\n\n2\n00:00:03,000 --> 00:00:04,500\nLast";
        assertTrue(SrtParser.parse(new ByteArrayInputStream(srt.getBytes(StandardCharsets.UTF_8))));
        // 3500 ms falls within cue 2 (3000 to 4500 ms), so updateSubtitle returns that cue's
        // number and shows its text.
        assertEquals("2", SrtParser.updateSubtitle(3500, subtitleView, null));
        assertEquals("Last", subtitleView.getText().toString());
    }

    @Test
    public void baiduPlayerPlaysTheSameUrlThroughMediaPlayer() {
        // Any source is reported as 600000 ms long, and the create listener keeps each new
        // MediaPlayer's shadow so the test can reach it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        List<ShadowMediaPlayer> created = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> created.add(shadow));
        start(new BaiduPlayer(activity));

        player.play(vodUrl, false, 5);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Uri.parse(vodUrl), created.get(0).getSourceUri());
        assertTrue(created.get(0).isReallyPlaying());
        assertTrue(hasEvent(BasePlayer.MESSAGE_PREPARED, 0, 0));
        assertTrue(hasEvent(BasePlayer.MESSAGE_PROGRESS_UPDATE, 0, 600));
        // A server-died error raised on the MediaPlayer must reach the listener as MESSAGE_ERROR
        // with that code as the value.
        created.get(0).invokeErrorListener(MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);
        assertTrue(hasEvent(BasePlayer.MESSAGE_ERROR, 0, MediaPlayer.MEDIA_ERROR_SERVER_DIED));
    }

    private boolean hasEvent(int what, int arg1, int value) {
        synchronized (events) {
            for (int[] event : events) {
                if (event[0] == what && event[1] == arg1 && event[2] == value) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Runs the main thread's due work until the condition holds; the player's own thread runs freely. */
    private static void await(BooleanSupplier condition) {
        // The condition is checked before each round. After 10 s the test fails with "timed out".
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
