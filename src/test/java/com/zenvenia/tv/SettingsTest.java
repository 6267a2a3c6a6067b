/*
 * Drives the six pages of Settings with remote key presses against the local portal server.
 * settings launches the app, presses right six times and centre to reach the seventh home entry,
 * and checks state 11 before returning. page moves down one more time than the row, since the
 * first press only brings the selection back to row 0, then presses right into the page. Results
 * are read from the screen, from Prefs and ApiConfig, and from the portal's answers.
 */
package com.zenvenia.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvenia.tv.player.BaiduPlayer;
import com.zenvenia.tv.util.ApiConfig;
import com.zenvenia.tv.util.MacAddress;
import com.zenvenia.tv.util.Prefs;
import com.zenvenia.tv.util.QrCode;
import com.zenvenia.tv2.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;

/** Settings (home menu entry 6, state 11): its six pages, run with the remote control. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Set by each test from settings and stopped in tearDown.
     */
    private StartedApp app;

    @After
    public void tearDown() {
        app.stop();
    }

    /** Starts the program and opens Settings. */
    private static StartedApp settings(String storedUserCode) throws IOException {
        StartedApp app = StartedApp.start(storedUserCode);
        // Six rights from the first home entry reach Settings.
        app.box.press("DPAD_RIGHT", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_CENTER");
        assertEquals(11, app.home.playerState.getValue());
        return app;
    }

    /** Selects the menu row; the first key only brings the selection back to row 0. */
    private static void page(StartedApp app, int row) {
        // Row 1 takes two downs: the first lands on row 0, the second on row 1.
        for (int i = 0; i <= row; i++) {
            app.box.press("DPAD_DOWN");
        }
        app.box.press("DPAD_RIGHT");
    }

    private static String generalRow(StartedApp app, int row) {
        ListView list = app.home.findViewById(R.id.settings_general_list);
        // getChildAt counts visible rows, so it matches the list position only while the list is
        // scrolled to the top.
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_property)).getText().toString();
    }

    /** From the +18 row: opens its popup and clicks ON (0) or OFF (1). */
    private static void adult(StartedApp app, int choice) {
        app.box.press("DPAD_CENTER");
        if (choice == 1) {
            app.box.press("DPAD_DOWN");
        }
        app.box.press("DPAD_CENTER");
    }

    private static void typeOk(StartedApp app, String... keys) {
        app.box.press(keys);
        // After typing, down moves from the field to the next control and centre clicks it.
        app.box.press("DPAD_DOWN", "DPAD_CENTER");
    }

    @Test
    public void eachMenuRowShowsItsPageNotificationsWithDatesAndTheVersion() throws Exception {
        app = settings("1234567890");
        // The texts each menu row's page shows; the loop's down presses select row 0 first, then
        // one row further each time.
        String[][] pages = {{"Package", "501"}, {"IPTV cache", "Decode mode"},
                {"New films have been added to VOD.", "2026-12-01", "Maintenance on Sunday from 02:00 to 04:00.", "2026-12-10"},
                {"Submit"}, {"Delete device"}, {"Version", "1.0.02"}};
        for (int row = 0; row < pages.length; row++) {
            app.box.press("DPAD_DOWN");
            for (int other = 0; other < pages.length; other++) {
                for (String text : pages[other]) {
                    // Each text must show on its own page and on no other; the message names the
                    // row and text that failed.
                    assertEquals(row + " " + text, row == other, app.shows(text));
                }
            }
        }
    }

    @Test
    public void connectLogsInWithTheEnteredCodeAndShowsTheSubscriptionAndItsQrCode() throws Exception {
        // With no stored code there is no subscription or user QR, while the download QR is
        // already a bitmap.
        app = settings(null);
        ImageView userQr = app.home.findViewById(R.id.setting_user_qrcode);
        assertFalse(app.shows("Premium"));
        assertNull(userQr.getDrawable());
        assertTrue(((ImageView) app.home.findViewById(R.id.setting_download_qrcode)).getDrawable() instanceof BitmapDrawable);
        // Right enters the account page, centre enters the code field, and ten deletes clear up to
        // ten characters.
        app.box.press("DPAD_RIGHT", "DPAD_CENTER", "DEL", "DEL", "DEL", "DEL", "DEL", "DEL", "DEL", "DEL", "DEL", "DEL");
        typeOk(app, "1", "2", "3", "4", "5", "6", "7", "8", "9", "0");
        for (String text : new String[]{"Premium", "12 months", "2026-01-01/2027-12-31", "Active", "501",
                MacAddress.getMacAddress(), ApiConfig.getSerialNumber(app.home)}) {
            assertTrue(text, app.shows(text));
        }
        // A successful login stores the code, and the user QR encodes the code followed by the MAC
        // address, compared pixel by pixel with sameAs.
        assertEquals("1234567890", Prefs.getString("sp_usercode", null));
        assertTrue(QrCode.generate("1234567890" + MacAddress.getMacAddress())
                .sameAs(((BitmapDrawable) userQr.getDrawable()).getBitmap()));
    }

    @Test
    public void unknownUserCodeFailsSaysSoAndKeepsTheStoredCode() throws Exception {
        app = settings("1234567890");
        // One delete then "1" changes the entered code to one the portal doesn't know, which fails
        // with 404.
        app.box.press("DPAD_RIGHT", "DPAD_CENTER", "DEL");
        typeOk(app, "1");
        assertTrue(app.shows("Error : 404"));
        assertTrue(app.shows("Premium"));
        assertEquals("1234567890", Prefs.getString("sp_usercode", null));
    }

    @Test
    public void generalOptionsAreStoredAndShownAndTheNewDecoderGetsTheSubtitleView() throws Exception {
        app = settings("1234567890");
        // Each general option: centre opens its popup, down picks the second entry, centre
        // confirms; down then moves to the next row.
        page(app, 1);
        app.box.press("DPAD_CENTER", "DPAD_DOWN", "DPAD_CENTER");
        assertEquals("OFF", generalRow(app, 0));
        assertEquals("OFF", ApiConfig.getDefaultCacheMode());
        app.box.press("DPAD_DOWN", "DPAD_CENTER", "DPAD_DOWN", "DPAD_CENTER");
        assertEquals("4:3", generalRow(app, 1));
        assertEquals("4:3", ApiConfig.getPreviewMode());
        app.box.press("DPAD_DOWN", "DPAD_CENTER", "DPAD_DOWN", "DPAD_CENTER");
        assertEquals("Second decoder", generalRow(app, 2));
        assertEquals(1, ApiConfig.getDecodeMode());
        // Choosing the second decoder sets decode mode 1, swaps the player object, and hands it
        // the srt view as its infoView.
        assertTrue(app.home.player instanceof BaiduPlayer);
        assertSame(app.home.findViewById(R.id.srt), ReflectionHelpers.getField(app.home.player, "infoView"));
    }

    @Test
    public void adultRowSetsThePasswordFirstThenConfirmsItAndTogglesTheFlagAtThePortal() throws Exception {
        app = settings("1234567890");
        page(app, 1);
        // Three downs from row 0 reach row 3, the +18 row.
        app.box.press("DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN");
        adult(app, 0);
        assertTrue(app.shows("this is you first enter , please set password"));
        // With no password set, the first entry asks for one; typing 1234 and down bring a
        // confirmation, and centre stores it without showing it in the message.
        app.box.press("1", "2", "3", "4", "DPAD_DOWN");
        assertTrue(app.shows("Are you set password to1234?"));
        app.box.press("DPAD_CENTER");
        assertTrue(app.shows("you have set you password"));
        assertFalse(app.shows("password1234"));
        assertEquals("1234", ApiConfig.getParentPs());
        // Setting the password leaves the flag OFF; a second ON asks for the password.
        assertEquals("OFF", generalRow(app, 3));

        adult(app, 0);
        assertTrue(app.shows("please enter you password!"));
        typeOk(app, "1", "2", "3", "4");
        assertEquals("ON", generalRow(app, 3));
        // After the flag turns ON, the selection stays on row 3.
        assertEquals(3, ((ListView) app.home.findViewById(R.id.settings_general_list)).getSelectedItemPosition());
        // Turning it OFF asks for no password here.
        adult(app, 1);
        assertEquals("OFF", generalRow(app, 3));
    }

    @Test
    public void wrongParentalPasswordSaysSoAndLeavesTheFlag() throws Exception {
        app = settings("1234567890");
        // The password is stored before the page opens, so ON asks for it; "99" is wrong.
        ApiConfig.setParentPs("1234");
        page(app, 1);
        app.box.press("DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN");
        adult(app, 0);
        typeOk(app, "9", "9");
        assertTrue(app.shows("password error"));
        assertEquals("OFF", generalRow(app, 3));
    }

    @Test
    public void submitSendsTheReportAndAFailedOneIsNotReportedAsSent() throws Exception {
        app = settings("1234567890");
        page(app, 3);
        app.box.press("DPAD_CENTER");
        assertTrue(app.shows("Report sent"));
        // With the portal stopped the second submit fails and must not show the sent message.
        app.portal.stop();
        app.box.press("DPAD_CENTER");
        assertFalse(app.shows("Report sent"));
    }

    @Test
    public void devicesPageShowsTheLinkedDeviceAndDeleteRemovesTheOnlyOneAtThePortal() throws Exception {
        app = settings("1234567890");
        // Centre deletes the only linked device; leaving the page and coming back shows it is
        // still gone.
        page(app, 4);
        assertTrue(app.shows("71") && app.shows("Zenvenia") && app.shows("Box 4K"));
        app.box.press("DPAD_CENTER");
        assertFalse(app.shows("Zenvenia"));
        app.box.press("DPAD_LEFT", "DPAD_DOWN", "DPAD_UP");
        assertTrue(app.shows("Delete device"));
        assertFalse(app.shows("Zenvenia"));
    }
}
