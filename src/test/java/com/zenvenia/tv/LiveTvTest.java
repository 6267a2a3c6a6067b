/*
 * Drives Live TV with remote key presses against the local portal server that StartedApp starts.
 * Each test calls open, which launches the app with a stored user code and opens Live TV from the
 * home menu; tearDown stops the portal. Assertions read views of the single HomeActivity, the
 * playerState number (2 full screen, 1 list preview, 12 guide, 13 catch-up, as the tests use them)
 * and the URI the VideoView was given. The portal data behind them has six channels in the first
 * category, two in the next, and channel 2 as the only favourite.
 */
package com.zenvenia.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.zenvenia.tv.adapter.ChannelListAdapter;
import com.zenvenia.tv.model.EpgEvent;
import com.zenvenia.tv.model.MediaItem;
import com.zenvenia.tv2.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalTime;
import java.util.List;

/** Live TV from the home menu, driven by the remote control with the portal stand-in running. */
@RunWith(RobolectricTestRunner.class)
public class LiveTvTest {

    /**
     * Set by open; tearDown calls stop on it, so a test that skips open fails in tearDown with a
     * null app.
     */
    private StartedApp app;

    /** Opens Live TV from the home menu: the first channel plays full screen. */
    private void open() throws Exception {
        app = StartedApp.start("1234567890");
        app.box.press("DPAD_CENTER");
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private <T extends View> T view(int id) {
        // Every screen is a view inside the one home activity, so all lookups go through it.
        return app.home.findViewById(id);
    }

    private ListView channels() {
        return view(R.id.tv_channel_list);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private VideoView video() {
        // The player's VideoView is expected as the first child of play_holder; the cast fails if
        // another view sits there.
        return (VideoView) ((ViewGroup) view(R.id.play_holder)).getChildAt(0);
    }

    /** The stream the player handed to its video view. */
    private String playing() {
        // VideoView gives no getter for the URI it was handed, so its private mUri field is read
        // by reflection.
        Object uri = ReflectionHelpers.getField(video(), "mUri");
        return uri.toString();
    }

    private String link(int channel) {
        // Channel 3 gives baseUrl + "/stream/live/3.ts?token=live"; in this data channel numbers
        // run 1 to 6 in list order.
        return app.portal.baseUrl() + "/stream/live/" + channel + ".ts?token=live";
    }

    private int state() {
        return app.home.playerState.getValue();
    }

    @Test
    public void channelListLoadsWithCategoriesFavouritesWrapAndPaging() throws Exception {
        open();
        // The first centre after open shows the list over full screen.
        app.box.press("DPAD_CENTER");
        assertTrue(app.shows("Movies"));
        assertEquals(6, channels().getCount());
        assertTrue(((MediaItem) channels().getItemAtPosition(1)).isFavorite());
        // Right moves to the two-channel category; left returns, and up from row 0 wraps to row 5,
        // down from row 5 wraps to 0.
        app.box.press("DPAD_RIGHT");
        assertEquals(2, channels().getCount());
        app.box.press("DPAD_LEFT", "DPAD_UP");
        assertEquals(6, channels().getCount());
        assertEquals(5, channels().getSelectedItemPosition());
        app.box.press("DPAD_DOWN");
        assertEquals(0, channels().getSelectedItemPosition());
        app.box.press("PAGE_UP");
        assertEquals(5, channels().getSelectedItemPosition());
        app.box.press("PAGE_DOWN");
        assertEquals(0, channels().getSelectedItemPosition());
    }

    @Test
    public void firstClickPreviewsSecondGoesFullScreenAndBackReturnsToThePlayingCategory() throws Exception {
        open();
        assertEquals(2, state());
        // Centre opens the list, down highlights channel 2, and centre plays it as a preview
        // rather than full screen.
        app.box.press("DPAD_CENTER", "DPAD_DOWN", "DPAD_CENTER");
        assertEquals(1, state());
        assertEquals(link(2), playing());
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast carries the tuned channel, its number zero-padded to four digits:
        // channel 2 becomes "0002".
        Intent panel = broadcasts.get(broadcasts.size() - 1);
        assertEquals("com.dvb.display.DVB.CHANNEL", panel.getAction());
        assertEquals("0002", panel.getStringExtra("ChNumber"));
        app.box.press("DPAD_CENTER");
        assertEquals(2, state());

        // Right twice changes category in the list; back returns to full screen, and reopening the
        // list lands on the playing channel's category and row.
        app.box.press("DPAD_CENTER", "DPAD_RIGHT", "DPAD_RIGHT", "BACK");
        assertEquals(2, state());
        app.box.press("DPAD_CENTER");
        assertEquals(6, channels().getCount());
        assertEquals(1, channels().getSelectedItemPosition());
    }

    @Test
    public void fullScreenZapsWithArrowsAndTunesTypedNumbers() throws Exception {
        open();
        assertEquals(link(1), playing());
        // In full screen up goes to the next channel and down to the previous one; from 2, two
        // downs reach 1 then wrap to 6.
        app.box.press("DPAD_UP");
        assertEquals(link(2), playing());
        app.box.press("DPAD_DOWN", "DPAD_DOWN");
        assertEquals(link(6), playing());
        app.box.press("3");
        assertEquals(link(3), playing());
        // There is no channel 9 among six, so a message shows and channel 3 keeps playing.
        app.box.press("9");
        assertTrue(app.shows("No such channel"));
        assertEquals(link(3), playing());
    }

    @Test
    public void downOnTheFavouritesListFromAChannelFurtherDownTheFullListWrapsInIt() throws Exception {
        open();
        app.box.press("DPAD_DOWN");
        assertEquals(link(6), playing());
        // Blue in the list shows the favourites, and back keeps that one-channel list while full
        // screen still plays channel 6.
        app.box.press("DPAD_CENTER", "PROG_BLUE", "BACK");
        assertEquals(1, channels().getCount());
        // Zapping moves within the favourites list even though channel 6 is not in it, wrapping to
        // its only channel, 2.
        app.box.press("DPAD_DOWN");
        assertEquals(link(2), playing());
    }

    @Test
    public void infoBarShowsTheChannelThenItsProgrammeOncePrepared() throws Exception {
        open();
        assertEquals("1", text(R.id.tv_channel_no_inbar));
        assertEquals("Zen News", text(R.id.tv_channle_name));
        assertEquals(View.VISIBLE, view(R.id.tv_channel_logo).getVisibility());
        assertFalse(text(R.id.tv_info_date).isEmpty());
        // The portal's day has four six-hour events, so hour / 6 picks the current one: at 14:00,
        // 14 / 6 = 2 gives "Midday Report".
        String[] schedule = {"Night News", "Morning Briefing", "Midday Report", "Evening News"};
        assertEquals(schedule[LocalTime.now().getHour() / 6], text(R.id.tv_event_title));
        assertTrue(text(R.id.tv_event_time).contains(" | "));
    }

    @Test
    public void guidePlaysPastEventsAsCatchUpAndRefusesFutureOnes() throws Exception {
        open();
        // Menu from the list opens the guide; the first of four events shows the recording icon
        // for a past event.
        app.box.press("DPAD_CENTER", "MENU");
        assertEquals(12, state());
        ListView events = view(R.id.epg_event_list);
        assertEquals(4, events.getCount());
        assertEquals(View.VISIBLE, events.getChildAt(0).findViewById(R.id.event_dvr_icon).getVisibility());
        // Right then left brings focus back to the event list.
        app.box.press("DPAD_RIGHT", "DPAD_LEFT");
        assertTrue(events.isFocused());

        app.box.press("DPAD_CENTER");
        assertEquals(13, state());
        EpgEvent event = app.home.eventPlayData.event;
        assertTrue(event.getStopUt() < System.currentTimeMillis() / 1000);
        // Catch-up uses the live link plus the event's start and stop in Unix seconds, e.g.
        // "...token=live&start_ut=0&stop_ut=21600".
        assertEquals(link(1) + "&start_ut=" + event.getStartUt() + "&stop_ut=" + event.getStopUt(), playing());
        assertEquals(View.VISIBLE, view(R.id.event_progressbar).getVisibility());
        app.box.press("BACK");
        assertEquals(12, state());

        // The event reached this way has not begun, so centre refuses it and the guide stays open.
        app.box.press("DPAD_RIGHT", "DPAD_RIGHT", "DPAD_CENTER");
        assertTrue(app.shows("This programme has not begun yet"));
        assertEquals(12, state());
        // With focus on the indicator, back moves focus to the channel list without leaving the
        // guide state.
        view(R.id.epg_indicator).requestFocus();
        app.box.press("BACK");
        assertTrue(channels().isFocused());
        assertEquals(12, state());
    }

    @Test
    public void redKeyAndButtonToggleFavouritesAndBlueKeyListsThem() throws Exception {
        open();
        // Down twice reaches channel 3; red marks it favourite, and its row shows the favourite
        // icon.
        app.box.press("DPAD_CENTER", "DPAD_DOWN", "DPAD_DOWN", "PROG_RED");
        assertTrue(((MediaItem) channels().getItemAtPosition(2)).isFavorite());
        assertEquals(View.VISIBLE, channels().getSelectedView().findViewById(R.id.tv_channel_fav).getVisibility());
        view(R.id.tv_add_to_favourite).performClick();
        // The on-screen button toggles the favourite off; settle gives the portal call time to
        // finish before the check.
        app.box.settle(2000);
        assertFalse(((MediaItem) channels().getItemAtPosition(2)).isFavorite());
        // Only one favourite is left, so the list shows it alone; a second blue restores all six.
        app.box.press("PROG_BLUE");
        assertEquals("World Report", ((MediaItem) channels().getItemAtPosition(0)).getName());
        assertEquals(1, channels().getCount());
        app.box.press("PROG_BLUE");
        assertEquals(6, channels().getCount());
    }

    @Test
    public void aFavouritesListLeftEmptySaysSoAndZappingFindsNoChannel() throws Exception {
        open();
        // Red on channel 2 removes the only favourite, so blue shows an empty list and its
        // message.
        app.box.press("DPAD_CENTER", "DPAD_DOWN", "PROG_RED", "PROG_BLUE");
        assertTrue(app.shows("no fav item"));
        assertEquals(0, channels().getCount());
        // Back returns to full screen; up then looks in the empty favourites list, finds nothing,
        // and channel 1 keeps playing.
        app.box.press("BACK", "DPAD_UP");
        assertTrue(app.shows("No such channel"));
        assertEquals(link(1), playing());
    }

    @Test
    public void aRowReusedForAChannelWithNoLogoShowsNone() throws Exception {
        open();
        MediaItem logo = new MediaItem();
        logo.setName("Zen News");
        logo.setLogoUrl(app.portal.baseUrl() + "/img/ch/1.png");
        MediaItem noLogo = new MediaItem();
        noLogo.setName("No Logo");
        ChannelListAdapter adapter = new ChannelListAdapter(app.home, List.of(logo, noLogo));
        // The logo loads after getView returns, so the loop waits up to 50 × 100ms until the
        // drawable is no longer the placeholder; ConstantState is compared because each drawable
        // instance differs.
        View row = adapter.getView(0, null, channels());
        ImageView logoView = row.findViewById(R.id.tv_channel_logo);
        Drawable.ConstantState placeholder = app.home.getDrawable(R.drawable.poster_default).getConstantState();
        for (int i = 0; i < 50 && logoView.getDrawable().getConstantState() == placeholder; i++) {
            app.box.settle(100);
        }
        assertNotSame(placeholder, logoView.getDrawable().getConstantState());

        // Reusing the row for an item without a logo must clear the image, not leave the earlier
        // logo in place.
        adapter.getView(1, row, channels());
        app.box.settle(1000);
        assertNull(logoView.getDrawable());
    }

    @Test
    public void yellowKeySearchFiltersTheListAndBackRestoresIt() throws Exception {
        open();
        app.box.press("DPAD_CENTER", "PROG_YELLOW");
        assertEquals(View.VISIBLE, view(R.id.tv_search).getVisibility());
        // Typing filters the list to two matching channels; back hides the box and restores all
        // six.
        app.box.press("S", "P", "O");
        assertEquals(2, channels().getCount());
        assertEquals("Sport One", ((MediaItem) channels().getItemAtPosition(0)).getName());
        app.box.press("BACK");
        assertEquals(View.GONE, view(R.id.tv_search).getVisibility());
        assertEquals(6, channels().getCount());
        // The search button reopens the box; settle lets the click's work run before the check.
        view(R.id.tv_search_c).performClick();
        app.box.settle(1000);
        assertEquals(View.VISIBLE, view(R.id.tv_search).getVisibility());
    }

    @Test
    public void greenKeyPicksALanguageThatFiltersTheListAndTitlesIt() throws Exception {
        open();
        // Green opens the language popup; down and centre pick its second entry, which filters to
        // three channels and shows "eng" as the subtitle.
        app.box.press("DPAD_CENTER", "PROG_GREEN");
        assertTrue(app.shows("fr"));
        app.box.press("DPAD_DOWN", "DPAD_CENTER");
        assertEquals(3, channels().getCount());
        assertEquals("eng", text(R.id.tv_subTitle));
    }

    @Test
    public void fullScreenArrowsSetTheVolumeAndAPlayErrorSaysSo() throws Exception {
        open();
        AudioManager audio = app.home.audioManager;
        // Volume starts at 5 so one step either way stays in range; right raises it by one and
        // left lowers it by one.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        int volume = 5;
        app.box.press("DPAD_RIGHT");
        assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        app.box.press("DPAD_LEFT");
        assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // The error listener is called directly with what = 1, and the message shown ends with
        // that code.
        shadowOf(video()).getOnErrorListener().onError(null, 1, 0);
        app.box.settle(100);
        assertTrue(app.shows("Playback error1"));
    }
}
