/*
 * Drives the app through remote-control key presses on a StartedApp that is created before each
 * test and stopped after it, then checks what the screens, the fragments' poster grids and the
 * player show. Each test starts at the home menu, moves with DPAD and colour keys, and asserts the
 * playerState number, on-screen text, the selected grid item or the address handed to the decoder.
 * Helpers read private fragment and VideoView fields by reflection. The grid helper picks the grid
 * of the page shown from gridViews. Positions are in whole seconds, and waits step the box's clock
 * in fixed slices up to a limit.
 */
package com.zenvenia.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvenia.tv.adapter.PosterAdapter;
import com.zenvenia.tv.data2.ContentRepository;
import com.zenvenia.tv.model.MediaItem;
import com.zenvenia.tv2.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * VOD and TV series from the home menu on the 1280x720 TV: the poster grids, the details, playback
 * and its control, episodes, favourites, search and the language filter.
 */
@RunWith(RobolectricTestRunner.class)
public class VodSeriesTest {
    private StartedApp app;

    @Before
    public void start() throws Exception {
        // A new app for each test; stop in the @After releases it, so each test's key presses
        // begin from the home menu.
        app = StartedApp.start("1234567890");
    }

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void vodGridPagesPostersFollowsTheSelectionAndChangesCategory() {
        // RIGHT then CENTER opens the VOD section, where playerState reads 3. "1/2" is the page
        // indicator: 14 posters fill the first of two pages.
        app.box.press("DPAD_RIGHT", "DPAD_CENTER");
        assertEquals(3, state());
        assertTrue(app.box.screenText().containsAll(List.of("All", "Drama", "Thriller", "Comedy", "Documentary", "1/2")));
        Object vod = app.home.vodFragment;
        assertEquals(14, grid(vod).getCount());
        // Selection starts at position 0, and focusedView must be the same view object as the
        // grid's selected cell, not merely an equal one.
        assertSame(grid(vod).getSelectedView(), field(vod, "focusedView"));
        app.box.press("DPAD_RIGHT");
        assertEquals(1, grid(vod).getSelectedItemPosition());
        assertSame(grid(vod).getSelectedView(), field(vod, "focusedView"));

        // past the last column: the next page, which is not full, selects and frames its last poster
        app.box.press("DPAD_RIGHT", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_RIGHT");
        // From position 1, the sixth RIGHT passes the last column and turns the page. The second
        // page is not full, so its last poster, Rainforest, is the one selected.
        assertTrue(app.shows("2/2"));
        assertEquals("Rainforest", name(grid(vod).getSelectedItem()));
        assertSame(grid(vod).getSelectedView(), field(vod, "focusedView"));

        // DOWN then RIGHT moves the category from All to Drama: four films fit on a single page,
        // and the fourth one's category is checked so the filter is known to apply.
        app.box.press("DPAD_DOWN", "DPAD_RIGHT");
        assertTrue(app.shows("1/1"));
        assertEquals(4, grid(vod).getCount());
        assertEquals("Drama", ((MediaItem) grid(vod).getItemAtPosition(3)).getCategory());
        // LEFT returns to All, whose two pages bring back "1/2".
        app.box.press("DPAD_LEFT");
        assertTrue(app.shows("1/2"));
    }

    @Test
    public void vodDetailsPlayTheChosenSubtitleInSyncAndMenuChangesIt() {
        // A second CENTER opens the first film's details (state 4), which list both of its
        // subtitle languages.
        app.box.press("DPAD_RIGHT", "DPAD_CENTER", "DPAD_CENTER");
        assertEquals(4, state());
        assertTrue(app.box.screenText().containsAll(List.of("The Long Road", "Drama", "eng",
                "A family crosses the country.", "English", "French")));

        // Two more CENTERs start playback (state 5), and the stream address carries the vod token.
        app.box.press("DPAD_CENTER", "DPAD_CENTER");
        assertEquals(5, state());
        assertTrue(playing().endsWith("/stream/vod/1.mp4?token=vod"));
        // playUntil waits for playback to reach 2 s, when the first cue is due. At 6 s the second
        // cue has replaced it.
        playUntil(2);
        assertEquals("Where does this road go?", text(R.id.srt));
        playUntil(6);
        assertEquals("All the way home.", text(R.id.srt));

        // MENU, DOWN and CENTER pick the second subtitle in the menu, French, and the info title
        // names it.
        app.box.press("MENU", "DPAD_DOWN", "DPAD_CENTER");
        assertEquals("Subtitle : French", text(R.id.tv_info_six_title));
        app.box.press("DPAD_LEFT");
        playUntil(2);
        assertEquals("Où va cette route ?", text(R.id.srt));
    }

    /** Laugh Out has no subtitles: it plays without, and MENU opens no subtitle menu. */
    @Test
    public void playbackSeeksBy30sSeeksOnWhileHeldPausesAndBackReturnsToTheDetails() {
        // Two RIGHTs in the grid select the third film before CENTER opens its details, where no
        // subtitle language appears.
        app.box.press("DPAD_RIGHT", "DPAD_CENTER", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_CENTER");
        assertFalse(app.shows("English"));
        app.box.press("DPAD_DOWN", "DPAD_CENTER");
        assertEquals(5, state());
        assertTrue(playing().endsWith("/stream/vod/3.mp4?token=vod"));
        app.box.press("MENU");
        assertFalse(app.shows("English"));
        // With no subtitle file the subtitle view stays empty.
        assertEquals("", text(R.id.srt));

        int before = position();
        app.box.press("DPAD_RIGHT");
        // A RIGHT seeks 30 s forward. The 4 s window allows for playback moving on while the key
        // is handled.
        assertTrue(position() >= before + 30 && position() <= before + 34);
        // The current-time label can trail the player by one second, so either formatted value
        // passes. "90:00" is 5400 s, since minutes are not folded into hours.
        assertTrue(List.of(time(position()), time(position() - 1)).contains(text(R.id.tv_time_cur)));
        assertEquals("90:00", text(R.id.tv_time_tot));
        before = position();
        app.box.press("DPAD_LEFT");
        assertTrue(position() >= before - 30 && position() <= before - 26);
        before = position();
        // Holding RIGHT for 2 s must gain more than two 30 s steps, so the seek repeats while the
        // key is held.
        app.box.hold("DPAD_RIGHT", 2000);
        assertTrue(position() > before + 60);

        app.box.press("MEDIA_PLAY_PAUSE");
        assertEquals(View.VISIBLE, app.home.findViewById(R.id.pause_view).getVisibility());
        before = position();
        // While paused, the position must not move across the "wait" press.
        app.box.press("wait");
        assertEquals(before, position());
        app.box.press("MEDIA_PLAY_PAUSE");
        assertEquals(View.GONE, app.home.findViewById(R.id.pause_view).getVisibility());
        assertTrue(position() > before);

        // BACK leaves playback for the details (state 4), and the video is no longer playing.
        app.box.press("BACK");
        assertEquals(4, state());
        assertFalse(video().isPlaying());
    }

    @Test
    public void filmStoppedPartWayOffersToResumeAndResumeOrCancelDoWhatTheySay() {
        // Four CENTERs start the first film, and two RIGHTs seek about 60 s in before the position
        // is noted.
        app.box.press("DPAD_RIGHT", "DPAD_CENTER", "DPAD_CENTER", "DPAD_CENTER", "DPAD_CENTER", "DPAD_RIGHT", "DPAD_RIGHT");
        int stopped = position();
        // Opening playback again shows the resume message built from the stopped position, for
        // example 62 s gives "01:02".
        app.box.press("BACK", "DPAD_CENTER");
        assertTrue(app.shows(app.home.getString(R.string.resume_message, time(stopped))));
        app.box.press("DPAD_CENTER");
        // Resuming starts at the stopped second, or up to 3 s later.
        assertTrue(position() >= stopped && position() <= stopped + 3);

        // This time RIGHT moves to the other dialog button before CENTER, and playback starts from
        // the beginning.
        app.box.press("BACK", "DPAD_CENTER", "DPAD_RIGHT", "DPAD_CENTER");
        assertEquals(5, state());
        assertTrue(position() <= 3);
    }

    @Test
    public void seriesDetailsListSeasonsAndEpisodesAndPlayStepsThroughEpisodes() {
        // Two RIGHTs from the home menu open the series section (state 6) with its categories on
        // one page.
        app.box.press("DPAD_RIGHT", "DPAD_RIGHT", "DPAD_CENTER");
        assertEquals(6, state());
        assertTrue(app.box.screenText().containsAll(List.of("Drama", "Sci-Fi", "Comedy", "1/1")));
        // CENTER opens the first series' details (state 7). These show its seasons and the
        // episodes of Season 1.
        app.box.press("DPAD_CENTER");
        assertEquals(7, state());
        assertTrue(app.box.screenText().containsAll(List.of("City Lights", "2024", "Season 1", "Season 2",
                "1.Episode 1", "3.Episode 3")));

        // RIGHT moves focus from the season list to the episode list.
        app.box.press("DPAD_RIGHT");
        assertEquals(R.id.lv_episode, focused());
        // Choosing Season 2 moves focus to the episodes, which no longer include Episode 3.
        app.box.press("DPAD_LEFT", "DPAD_DOWN", "DPAD_CENTER");
        assertEquals(R.id.lv_episode, focused());
        assertFalse(app.shows("3.Episode 3"));
        // picking an episode loads its subtitles: Episode 2 has none, Episode 1 has English
        app.box.press("DPAD_LEFT", "DPAD_UP", "DPAD_CENTER", "DPAD_DOWN", "DPAD_CENTER");
        assertFalse(app.shows("English"));
        app.box.press("DPAD_RIGHT", "DPAD_RIGHT", "DPAD_UP", "DPAD_CENTER");
        assertTrue(app.shows("English"));

        // Two CENTERs play the chosen episode (state 8). Episode 1 plays with its English
        // subtitle.
        app.box.press("DPAD_CENTER", "DPAD_CENTER");
        assertEquals(8, state());
        assertTrue(playing().endsWith("/stream/episode/101.mp4?token=vod"));
        playUntil(2);
        assertEquals("Welcome to the city.", text(R.id.srt));
        // UP plays the next episode and DOWN the previous one, each by changing the address given
        // to the decoder.
        app.box.press("DPAD_UP");
        assertTrue(playing().endsWith("/stream/episode/102.mp4?token=vod"));
        app.box.press("DPAD_DOWN");
        assertTrue(playing().endsWith("/stream/episode/101.mp4?token=vod"));
        // BACK from an episode returns to the series details (state 7).
        app.box.press("BACK");
        assertEquals(7, state());
    }

    @Test
    public void seriesWithOneSeasonStopsAtItsLastEpisode() {
        // The third series, Village Tales, has only one season.
        app.box.press("DPAD_RIGHT", "DPAD_RIGHT", "DPAD_CENTER", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_CENTER");
        assertTrue(app.shows("Village Tales"));
        assertFalse(app.shows("Season 2"));
        // Three DOWNs from the first episode select the fourth, whose stream is 304.
        app.box.press("DPAD_RIGHT", "DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN", "DPAD_CENTER", "DPAD_CENTER");
        assertTrue(playing().endsWith("/stream/episode/304.mp4?token=vod"));
        // UP past the last episode shows "No such channel" and leaves episode 304 playing.
        app.box.press("DPAD_UP");
        assertTrue(app.shows("No such channel"));
        assertTrue(playing().endsWith("/stream/episode/304.mp4?token=vod"));
    }

    @Test
    public void redKeyMarksAVodFavouriteAndBlueKeyListsFavouritesOnly() {
        // RIGHT selects the second film, Night Train, and the red key adds it to favourites. The
        // grid cell then shows its favourite mark.
        app.box.press("DPAD_RIGHT", "DPAD_CENTER", "DPAD_RIGHT", "PROG_RED");
        assertTrue(app.shows("Add FAV Success"));
        Object vod = app.home.vodFragment;
        assertEquals(View.VISIBLE, grid(vod).getSelectedView().findViewById(R.id.tv_vod_movie_fav).getVisibility());
        // The blue key limits the grid to favourites, which now hold only Night Train.
        app.box.press("PROG_BLUE");
        assertEquals(1, grid(vod).getCount());
        assertEquals("Night Train", name(grid(vod).getItemAtPosition(0)));
        app.box.press("DPAD_CENTER");
        // The details opened from the favourites grid show the same mark.
        assertEquals(View.VISIBLE, app.home.findViewById(R.id.tv_vod_movie_fav).getVisibility());
        // After the second BLUE, RIGHT reaches Night Train again, and the red key now removes it.
        app.box.press("BACK", "PROG_BLUE", "DPAD_RIGHT", "PROG_RED");
        assertTrue(app.shows("Del FAV Success"));
    }

    @Test
    public void seriesMadeFavouriteInItsDetailsIsAFavouriteWhenTheListLoadsAgain() {
        // From City Lights' details, LEFT, two DOWNs and CENTER mark the series a favourite.
        app.box.press("DPAD_RIGHT", "DPAD_RIGHT", "DPAD_CENTER", "DPAD_CENTER", "DPAD_LEFT", "DPAD_DOWN",
                "DPAD_DOWN", "DPAD_CENTER");
        assertTrue(app.shows("Add FAV Success"));
        assertEquals(View.VISIBLE, app.home.findViewById(R.id.tv_vod_movie_fav).getVisibility());
        // The cached series list is emptied so that the favourites grid after BACK and BLUE must
        // come from the list loaded again.
        ContentRepository.tvServicesList = new ArrayList<>();
        app.box.press("BACK", "PROG_BLUE");
        Object series = app.home.seriesFragment;
        assertEquals(1, grid(series).getCount());
        assertEquals("City Lights", name(grid(series).getItemAtPosition(0)));
    }

    @Test
    public void searchAndLanguageFilterNarrowBothGrids() {
        // The yellow key opens search. The typed letters and ENTER leave only Night Train in the
        // grid.
        app.box.press("DPAD_RIGHT", "DPAD_CENTER", "PROG_YELLOW", "N", "I", "G", "H", "T", "ENTER");
        Object vod = app.home.vodFragment;
        assertEquals(1, grid(vod).getCount());
        assertEquals("Night Train", name(grid(vod).getItemAtPosition(0)));
        // The second yellow press clears the search, so the language chosen in the menu (two
        // DOWNs) leaves four films, the fourth in French.
        app.box.press("PROG_YELLOW", "MENU", "DPAD_DOWN", "DPAD_DOWN", "DPAD_CENTER");
        assertEquals(4, grid(vod).getCount());
        assertEquals("fr", ((MediaItem) grid(vod).getItemAtPosition(3)).getLanguage());

        // The same search in the series section narrows its grid to Space Crew.
        app.box.press("BACK", "DPAD_RIGHT", "DPAD_CENTER", "PROG_YELLOW", "S", "P", "A", "C", "E", "ENTER");
        Object series = app.home.seriesFragment;
        assertEquals(1, grid(series).getCount());
        assertEquals("Space Crew", name(grid(series).getItemAtPosition(0)));
        // The same language choice there leaves only Village Tales.
        app.box.press("PROG_YELLOW", "MENU", "DPAD_DOWN", "DPAD_DOWN", "DPAD_CENTER");
        assertEquals(1, grid(series).getCount());
        assertEquals("Village Tales", name(grid(series).getItemAtPosition(0)));
    }

    @Test
    public void aCellReusedForAFilmWithNoPictureShowsTheDefaultPoster() {
        // One film has a poster served by the portal and the other has no logo at all, so both
        // cases go through the same adapter.
        MediaItem pictured = new MediaItem();
        pictured.setLogoUrl(app.portal.baseUrl() + "/img/vod/1.png");
        PosterAdapter adapter = new PosterAdapter(app.home, List.of(pictured, new MediaItem()), 0, 1);
        FrameLayout grid = new FrameLayout(app.home);
        View cell = adapter.getView(0, null, grid);
        ImageView poster = cell.findViewById(R.id.tv_vod_movie_poster);
        // Drawables inflated from the same resource share one ConstantState, so comparing states
        // tells the placeholder from a loaded picture.
        Drawable.ConstantState placeholder = app.home.getDrawable(R.drawable.poster_default).getConstantState();
        // Polls at most 50 × 100 ms, about 5 s, for the served picture to replace the placeholder.
        for (int i = 0; i < 50 && poster.getDrawable().getConstantState() == placeholder; i++) {
            app.box.settle(100);
        }
        assertNotSame(placeholder, poster.getDrawable().getConstantState());

        // The cell is reused for the film with no picture. The 1 s settle gives any load still
        // pending for the first poster time to land before the check.
        adapter.getView(1, cell, grid);
        app.box.settle(1000);
        assertSame(placeholder, poster.getDrawable().getConstantState());
    }

    private int state() {
        // The screen's state number: 3 for the VOD grid, 4 for film details, 5 for film playback,
        // 6 for the series grid, 7 for series details and 8 for episode playback.
        return app.home.playerState.getValue();
    }

    private static <T> T field(Object object, String name) {
        // Reads a private field by its name through reflection, so a renamed field fails only at
        // run time.
        return ReflectionHelpers.getField(object, name);
    }

    /** The poster grid of the page shown. */
    private static AdapterView<?> grid(Object fragment) {
        // gridViews maps each page number to its grid, and currentPage picks the one shown.
        Map<Integer, AdapterView<?>> grids = field(fragment, "gridViews");
        return grids.get(field(fragment, "currentPage"));
    }

    private static String name(Object item) {
        return ((MediaItem) item).getName();
    }

    private String text(int id) {
        return ((TextView) app.home.findViewById(id)).getText().toString();
    }

    private int focused() {
        // findFocus returns null when nothing in the window has focus, and getId then throws.
        return app.home.getWindow().getDecorView().findFocus().getId();
    }

    private android.widget.VideoView video() {
        // The player places its VideoView as the first child of the play holder.
        return (android.widget.VideoView) ((ViewGroup) app.home.findViewById(R.id.play_holder)).getChildAt(0);
    }

    /** The address the player handed the decoder. */
    private String playing() {
        return String.valueOf((Object) field(video(), "mUri"));
    }

    /** In seconds. */
    private int position() {
        return app.home.player.getCurrentPosition();
    }

    private static String time(int seconds) {
        // Formats seconds as minutes and seconds, for example 125 gives "02:05". Minutes are not
        // capped at 59, so 5400 gives "90:00".
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    private void playUntil(int seconds) {
        // Steps the clock in 250 ms slices, at most 100 times (25 s). It returns at once if the
        // position is already at or past the target, and without failing if the target is never
        // reached.
        for (int i = 0; i < 100 && position() < seconds; i++) {
            app.box.settle(250);
        }
    }
}
