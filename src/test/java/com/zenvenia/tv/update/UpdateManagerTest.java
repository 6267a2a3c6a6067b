/*
 * Runs UpdateManager against an in-process PortalServer and checks three outcomes of its check: an
 * install intent, no install, and no download. The portal reads its update entry from
 * stubs/portal/data.json, or from a copy with one field replaced, and the manager finds it through
 * the update.url system property. Constructing the manager is all each test does to start the
 * check. waitFor then polls while idling the Robolectric main looper, because the check and the
 * download finish on other threads.
 */
package com.zenvenia.tv.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import portal.PortalServer;

/**
 * The self-update check as HomeActivity starts it, against the portal stand-in's update.json
 * (versionCode 103; the app is 102).
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {

    /**
     * Holds the edited data.json that check writes; JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Assigned by check and stopped in tearDown, so each test must call check.
     */
    private PortalServer portal;
    /**
     * JUnit builds a new instance for every test, so each test gets a fresh activity and files
     * directory.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * The tests never hand this path to the manager; they expect the download to land here.
     */
    private final File apk = new File(activity.getFilesDir(), "temp.apk");

    @After
    public void tearDown() {
        // Cleared so a later test in the same JVM does not reach this test's stopped port.
        System.clearProperty("update.url");
        portal.stop();
    }

    @Test
    public void newerVersionDownloadsChecksDigestAndStartsInstaller() throws Exception {
        // A null key serves data.json as it is.
        UpdateManager manager = check(null, null);
        // peek leaves the intent in place, so getNextStartedActivity below still finds it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        assertEquals(Uri.fromFile(apk), intent.getData());
        // Comparing every byte with the served file shows the download completed, not just
        // started.
        assertArrayEquals(Files.readAllBytes(new File("stubs/portal/update.apk").toPath()), Files.readAllBytes(apk.toPath()));
        assertTrue(manager.hasUpdate);
    }

    @Test
    public void wrongHashDeletesDownloadAndInstallsNothing() throws Exception {
        // Only the hash changes; the apk and versionCode stay as served, so only the digest check
        // can stop the install.
        UpdateManager manager = check("hash", "00000000000000000000000000000000");
        // The download has begun once progress moves; the file goes once the digest is checked.
        waitFor(() -> manager.progress > 0 && !apk.exists());

        // No started activity means no installer was launched.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void sameVersionDownloadsNothing() throws Exception {
        // With an equal versionCode the manager must not treat the entry as newer.
        UpdateManager manager = check("versionCode", "102");
        // info being set shows update.json has been read, so the decision is already made before
        // the watch below.
        waitFor(() -> manager.info != null);
        // For one more second the looper keeps running and each pass checks that no apk appears,
        // so a download started late would still fail the test.
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(apk.exists());
            Thread.sleep(50);
        }

        assertFalse(manager.hasUpdate);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Starts the portal, with one field of its update entry changed when key is given, and the check. */
    private UpdateManager check(String key, String value) throws Exception {
        // The unchanged data file is the default.
        File data = new File("stubs/portal/data.json");
        if (key != null) {
            // Only the update object is edited; addProperty replaces the existing field. For
            // example, check("versionCode", "102") serves versionCode as the string "102". The
            // copy goes to the temporary folder, so the shared file stays untouched.
            JsonObject json = JsonParser.parseString(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            json.getAsJsonObject("update").addProperty(key, value);
            data = folder.newFile("data.json");
            Files.write(data.toPath(), json.toString().getBytes(StandardCharsets.UTF_8));
        }
        // Port 0 lets the system pick a free port; baseUrl reports the one actually bound.
        portal = PortalServer.start(0, data);
        // The portal serves update.json only at /RedIptv/xml/config/common/update.json, whose two
        // names match the constructor arguments below.
        System.setProperty("update.url", portal.baseUrl() + "/");
        return new UpdateManager(activity, "RedIptv", "common");
    }

    /** Runs the main looper until done holds; the check and the download run on their own threads. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // A real-time deadline of 10 seconds, since the background work runs on real threads.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            // Fails with "timed out" instead of hanging when the condition never holds.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The main looper is paused under Robolectric, so anything the background threads post
            // to it runs only here.
            shadowOf(Looper.getMainLooper()).idle();
            // Gives the background threads real time to progress between passes.
            Thread.sleep(20);
        }
    }
}
