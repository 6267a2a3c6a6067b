package com.zenvenia.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The start: the app launched from its launcher intent with the stand-ins running. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void homeMenuShowsAndLoginThroughTheStandInsOpensTheSections() throws Exception {
        StartedApp app = StartedApp.start("1234567890");
        try {
            List<String> screen = app.box.screenText();
            assertTrue(screen.toString(), screen.containsAll(List.of("Live TV", "VOD", "TV Series", "Local video",
                    "Music", "Radio", "Settings")));
            assertTrue(screen.toString(), screen.stream().anyMatch(t -> t.matches("\\d\\d:\\d\\d")));
            assertTrue(app.shows("Success"));

            app.box.press("DPAD_CENTER");
            assertFalse(app.shows("Please log in first"));
            assertNotEquals(0, app.home.playerState.getValue());
            assertTrue(app.shows("Zen News"));
        } finally {
            app.stop();
        }
    }

    @Test
    public void unknownUserCodeFailsLoginAndTheSectionsStayLocked() throws Exception {
        StartedApp app = StartedApp.start("9999999999");
        try {
            assertTrue(app.shows("Failed"));
            app.box.press("DPAD_CENTER");
            assertTrue(app.shows("Please log in first"));
            assertEquals(0, app.home.playerState.getValue());
        } finally {
            app.stop();
        }
    }
}
