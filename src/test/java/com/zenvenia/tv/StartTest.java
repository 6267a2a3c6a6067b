/*
 * Launches the app from its launcher intent with the local portal server running and checks the
 * home menu and login. Each test starts its own app and stops it in a finally block, as there is
 * no tearDown. The portal answers login with a known code, with an unknown one, and with data
 * whose host list names no server groups, where the app must log in at the stored host. A nonzero
 * playerState after centre shows a section opened, and 0 shows the app stayed on the home menu.
 */
package com.zenvenia.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/** The start: the app launched from its launcher intent with the stand-ins running. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Holds the edited data file; the rule deletes it after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void homeMenuShowsAndLoginThroughTheStandInsOpensTheSections() throws Exception {
        StartedApp app = StartedApp.start("1234567890");
        try {
            List<String> screen = app.box.screenText();
            assertTrue(screen.toString(), screen.containsAll(List.of("Live TV", "VOD", "TV Series", "Local video",
                    "Music", "Radio", "Settings")));
            // The home screen shows a clock as two digits, a colon and two digits.
            assertTrue(screen.toString(), screen.stream().anyMatch(t -> t.matches("\\d\\d:\\d\\d")));
            assertTrue(app.shows("Success"));

            // Centre on the first home entry opens Live TV only once logged in.
            app.box.press("DPAD_CENTER");
            assertFalse(app.shows("Please log in first"));
            assertNotEquals(0, app.home.playerState.getValue());
            assertTrue(app.shows("Zen News"));
        } finally {
            app.stop();
        }
    }

    @Test
    public void hostCheckNamingNoServerGroupsLogsInAtTheStoredHost() throws Exception {
        // Read relative to the working directory; emptying groups makes the host check name no
        // server groups.
        JsonObject data = JsonParser.parseString(Files.readString(Path.of("stubs/portal/data.json"))).getAsJsonObject();
        data.add("groups", new JsonArray());
        File dataFile = folder.newFile("data.json");
        Files.writeString(dataFile.toPath(), data.toString());
        // With a data file, the portal address is stored as the default host, which the app falls
        // back to.
        StartedApp app = StartedApp.start("1234567890", dataFile);
        try {
            assertTrue(app.shows("Success"));
            app.box.press("DPAD_CENTER");
            assertTrue(app.shows("Zen News"));
        } finally {
            app.stop();
        }
    }

    @Test
    public void unknownUserCodeFailsLoginAndTheSectionsStayLocked() throws Exception {
        // The portal doesn't know this code, so login fails, sections ask for login, and the state
        // stays 0.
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
