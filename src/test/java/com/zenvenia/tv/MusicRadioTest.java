/*
 * Drives the music and radio screens with remote key presses against the local portal server. open
 * presses right entry times from the first home entry and then centre, so 4 reaches Music and 5
 * Radio. Playback is checked on the VideoView held in home.player's private "player" field: its
 * mUri and the shadow's last call. Favourites are checked at the portal, in its map from user code
 * to section id to item ids, where music is section "3" and radio section "4".
 */
package com.zenvenia.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.VideoView;

import com.zenvenia.tv.widget.MBarListView;
import com.zenvenia.tv2.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.Set;

/** Music (menu entry 4) and radio (entry 5) from the home menu, on a 1280x720 TV. */
@RunWith(RobolectricTestRunner.class)
public class MusicRadioTest {

    /**
     * Set by open and stopped in tearDown, so every test must open first.
     */
    private StartedApp app;

    @After
    public void tearDown() {
        app.stop();
    }

    /** Starts the program and opens the home menu's entry. */
    private void open(int entry) throws Exception {
        app = StartedApp.start("1234567890");
        // Entry 4 takes four rights from the first home entry, Live TV.
        for (int i = 0; i < entry; i++) {
            app.box.press("DPAD_RIGHT");
        }
        app.box.press("DPAD_CENTER");
    }

    private VideoView video() {
        return ReflectionHelpers.getField(app.home.player, "player");
    }

    private void assertPlaying(String stream) {
        // "music/2" must match baseUrl + "/stream/music/2.mp3?token=audio"; Uri equality compares
        // the string form, and START means start() was the last call on the view.
        assertEquals(Uri.parse(app.portal.baseUrl() + "/stream/" + stream + ".mp3?token=audio"),
                ReflectionHelpers.getField(video(), "mUri"));
        assertEquals(ShadowVideoView.START, shadowOf(video()).getCurrentVideoState());
    }

    private ListView items() {
        return app.home.findViewById(R.id.lv_music_centent_list);
    }

    @Test
    public void categoriesOnTheLeftTheirItemsOnTheRightAndThePosterFollows() throws Exception {
        open(4);
        // The category list sits inside MBarListView; focus starts on it when the screen opens.
        ListView categories = ((MBarListView) app.home.findViewById(R.id.lv_music_list)).getListView();
        assertTrue(categories.hasFocus());
        // Down moves to the second category, whose items replace the first one's on the right.
        app.box.press("DPAD_DOWN");
        assertTrue(app.shows("City Beat") && app.shows("Sunrise"));
        assertFalse(app.shows("Slow River"));

        app.box.press("DPAD_RIGHT");
        assertTrue(items().hasFocus());
        ImageView poster = app.home.findViewById(R.id.iv_image);
        Object first = poster.getDrawable();
        app.box.press("DPAD_DOWN");
        assertEquals(1, items().getSelectedItemPosition());
        // The poster is a new drawable once the selection moves; assertNotSame compares instances
        // only.
        assertNotSame(first, poster.getDrawable());
        app.box.press("DPAD_LEFT");
        assertTrue(categories.hasFocus());
    }

    @Test
    public void firstHighlightPlaysAndClickingThePlayingSongPausesAndResumes() throws Exception {
        open(4);
        // The first item of the first category plays on opening, with no click.
        assertPlaying("music/1");
        app.box.press("DPAD_RIGHT", "DPAD_DOWN", "DPAD_CENTER");
        assertPlaying("music/2");
        // Centre on the song already playing pauses it, and again resumes it.
        app.box.press("DPAD_CENTER");
        assertEquals(ShadowVideoView.PAUSE, shadowOf(video()).getCurrentVideoState());
        app.box.press("DPAD_CENTER");
        assertPlaying("music/2");
    }

    @Test
    public void completedTrackIsFollowedByTheNextWrappingAfterTheLast() throws Exception {
        open(4);
        // Up from the first item wraps to the last, item 5, which is then played.
        app.box.press("DPAD_RIGHT", "DPAD_UP", "DPAD_CENTER");
        assertPlaying("music/5");
        // Completion is fired by hand; settle lets the app start the next track, which wraps from
        // the last to music/1 and selects row 0.
        shadowOf(video()).getOnCompletionListener().onCompletion(null);
        app.box.settle(1000);
        assertPlaying("music/1");
        assertEquals(0, items().getSelectedItemPosition());
    }

    @Test
    public void downOnTheLastItemWrapsToTheFirstAndKeepsTheList() throws Exception {
        open(4);
        app.box.press("DPAD_RIGHT", "DPAD_UP");
        assertEquals(4, items().getSelectedItemPosition());
        app.box.press("DPAD_DOWN");
        assertEquals(0, items().getSelectedItemPosition());
        assertTrue(items().hasFocus());
    }

    @Test
    public void favouritesFavouritesOnlySearchAndLanguageFilterTheSongs() throws Exception {
        open(4);
        // Red on the first song stores its id "1" under user "1234567890", section "3", and its
        // row shows the favourite icon.
        app.box.press("DPAD_RIGHT", "PROG_RED");
        assertTrue(app.shows("Add FAV Success"));
        Map<String, Map<String, Set<String>>> favourites = ReflectionHelpers.getField(app.portal, "favourites");
        assertEquals(Set.of("1"), favourites.get("1234567890").get("3"));
        assertEquals(View.VISIBLE, items().getChildAt(0).findViewById(R.id.tv_music_fav).getVisibility());
        // Blue lists only favourites, so the single favourite shows and other songs don't.
        app.box.press("PROG_BLUE");
        assertTrue(app.shows("Morning Song"));
        assertFalse(app.shows("City Beat"));

        // The second blue restores the list; yellow opens search and "SUN" keeps only matching
        // songs.
        app.box.press("PROG_BLUE", "PROG_YELLOW", "S", "U", "N");
        assertTrue(app.shows("Sunrise"));
        assertFalse(app.shows("Morning Song"));
        // Yellow closes the search; green and its second entry filter to that language's songs.
        app.box.press("PROG_YELLOW", "PROG_GREEN", "DPAD_DOWN", "DPAD_CENTER");
        assertTrue(app.shows("Slow River"));
        assertFalse(app.shows("Blue Note") || app.shows("Sunrise"));
    }

    @Test
    public void radioPlaysTheFirstStationPausesAndKeepsItsFavouritesApart() throws Exception {
        open(5);
        assertPlaying("radio/1");
        app.box.press("DPAD_RIGHT", "DPAD_DOWN", "DPAD_CENTER");
        assertPlaying("radio/2");
        app.box.press("DPAD_CENTER");
        assertEquals(ShadowVideoView.PAUSE, shadowOf(video()).getCurrentVideoState());
        app.box.press("PROG_RED");
        Map<String, Map<String, Set<String>>> favourites = ReflectionHelpers.getField(app.portal, "favourites");
        // Radio favourites sit under section "4", apart from music's "3".
        assertEquals(Set.of("2"), favourites.get("1234567890").get("4"));
    }

    @Test
    public void anEmptyFavouritesListSaysSoAndItsKeysDoNothing() throws Exception {
        open(5);
        // With no radio favourites, blue shows an empty list; right, down and centre then find
        // nothing, so radio/1 keeps playing.
        app.box.press("PROG_BLUE");
        assertTrue(app.shows("no fav item"));
        assertEquals(0, items().getCount());
        app.box.press("DPAD_RIGHT", "DPAD_DOWN", "DPAD_CENTER");
        assertPlaying("radio/1");
    }
}
