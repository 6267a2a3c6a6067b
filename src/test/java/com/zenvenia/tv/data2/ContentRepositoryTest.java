/*
 * Tests the data layer against a PortalServer started for each test, with ApiConfig pointed at its
 * base address and given a user code. Requests go out in one of two ways: fetch passes a built URL
 * and a type number to ContentRepository.fetchData, and load asks DataLoader.load for a type and
 * parameter. Both then wait until Results has recorded the expected number of callbacks. Each
 * callback adds an "ok" or "fail" line carrying the type, so the last line tells which request
 * answered and how. The parsed data is then read from ContentRepository's static lists and maps.
 */
package com.zenvenia.tv.data2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.zenvenia.tv.imple.CallbackRequest;
import com.zenvenia.tv.model.EpgEvent;
import com.zenvenia.tv.model.LiveChannel;
import com.zenvenia.tv.model.MediaItem;
import com.zenvenia.tv.model.VodItem;
import com.zenvenia.tv.util.ApiConfig;
import com.zenvenia.tv.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import portal.PortalServer;

/**
 * The data layer against the portal stand-in: requests go out through ContentRepository.fetchData
 * (or DataLoader, as the screens call it) and come back through a callback.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentRepositoryTest {

    private static final String USER_CODE = "1234567890";
    private static final String USER_ID = "501";

    private PortalServer portal;
    private Context context;
    private final Results results = new Results();

    @Before
    public void setUp() throws Exception {
        portal = PortalServer.start(0);
        context = RuntimeEnvironment.getApplication();
        // These must be set before any request, because the URL builders and fetchData read them
        // from ApiConfig.
        ApiConfig.defaultServerUrl = portal.baseUrl();
        ApiConfig.userCode = USER_CODE;
    }

    @After
    public void tearDown() {
        portal.stop();
    }

    @Test
    public void loginWithKnownCodeFillsSubscriptionAndUnknownCodeFails() {
        // Login is type 7, and a success fills the first subscription with the code, package and
        // expiry date.
        fetch(ApiConfig.buildLoginUrl(context, portal.baseUrl(), USER_CODE, "1"), 7);
        assertEquals("ok 7", results.last());
        assertEquals(USER_CODE, ContentRepository.subscriptions.get(0).getUserCode());
        assertEquals("Premium", ContentRepository.subscriptions.get(0).getPackageName());
        assertEquals("2027-12-31", ContentRepository.subscriptions.get(0).getExpireDate());

        // With a different code in ApiConfig and null passed as the code, the portal answers 404.
        // The failure line records the type and the error text.
        ApiConfig.userCode = "0000000000";
        fetch(ApiConfig.buildLoginUrl(context, portal.baseUrl(), null, "1"), 7);
        assertEquals("fail 7 Error : 404", results.last());
    }

    @Test
    public void channelListMarksFavouriteAddedAtThePortal() {
        // Type 0 with no parameter expects two callbacks before the channel list and its
        // categories are read, and "All" heads the categories.
        load(0, null, 2);
        assertEquals(6, ContentRepository.liveChannelList.size());
        assertFalse(channel("3").isFavorite());
        assertEquals("All", ContentRepository.channelCategories.get(0));

        // Favourite add is type 12 for channel 3. Only a second load shows the flag, because the
        // list is read from the portal again.
        fetch(ApiConfig.buildFavoriteAddUrl(context, null, "3", 1), 12);
        load(0, null, 2);
        assertTrue(channel("3").isFavorite());
        assertTrue(channel("2").isFavorite());
    }

    @Test
    public void favouritesListKeepsEachChannelOnceWhateverItsId() {
        List<MediaItem> channels = new ArrayList<>();
        // Four entries share two distinct ids, counting null as one of them, so two must remain.
        for (String id : new String[]{"zen-1", "zen-1", null, null}) {
            MediaItem channel = new MediaItem();
            channel.setId(id);
            channels.add(channel);
        }
        Utils.removeDuplicates(channels);
        assertEquals(2, channels.size());
    }

    @Test
    public void channelEpgHoldsTheCurrentProgrammeAndPastEvents() {
        load(0, null, 2);
        LiveChannel channel = (LiveChannel) channel("1");
        // The EPG request (type 1003) takes the channel id and its EPG id joined by a dot, and
        // answers once.
        load(1003, "1." + channel.getEpgId(), 1);

        // Seconds since the epoch: formatDay takes milliseconds, while findProgram and getStopUt
        // work in seconds.
        long now = System.currentTimeMillis() / 1000L;
        List<EpgEvent> today = ContentRepository.epgByChannel.get("1").get(Utils.formatDay(now * 1000L));
        EpgEvent current = Utils.findProgram(today, now);
        assertNotNull(current);
        // Three dates are kept for the channel, and the first event of the earliest date already
        // ended before now.
        assertEquals(3, ContentRepository.epgDatesByChannel.get("1").size());
        assertTrue(ContentRepository.epgByChannel.get("1")
                .get(ContentRepository.epgDatesByChannel.get("1").get(0)).get(0).getStopUt() < now);
    }

    @Test
    public void vodListAndDetail() {
        // The VOD list is type 1 and answers twice. Its 16 films include a Thriller category.
        load(1, null, 2);
        assertEquals(16, ContentRepository.vodList.size());
        assertTrue(ContentRepository.vodCategories.contains("Thriller"));

        // The VOD detail is type 1001 for film id 2, and its video link begins with the portal's
        // stream path for that film.
        load(1001, "2", 1);
        VodItem detail = (VodItem) ContentRepository.vodDetailList.get(0);
        assertEquals("Night Train", detail.getName());
        assertTrue(detail.getVideoLink().startsWith(portal.baseUrl() + "/stream/vod/2.mp4?"));
    }

    @Test
    public void seriesListDetailAndEpisodesBySeason() {
        // The series list is type 2, the series detail type 1002, and episodes type 8.
        load(2, null, 2);
        assertEquals(3, ContentRepository.tvServicesList.size());
        assertEquals("2024", ContentRepository.tvServicesList.get(0).getYear());

        load(1002, "2", 1);
        assertEquals("Space Crew", ContentRepository.tvServiceDetailList.get(0).getName());

        load(8, "2", 1);
        // Episodes are grouped by season number as a string key, and series 2 has three seasons.
        assertEquals(3, ContentRepository.episodesBySeason.size());
        assertEquals(2, ContentRepository.episodesBySeason.get("2").size());
        assertEquals(1, ContentRepository.episodesBySeason.get("3").size());
    }

    @Test
    public void musicAndRadioLists() {
        // Music is type 3 and radio type 4, each answering twice.
        load(3, null, 2);
        assertEquals(5, ContentRepository.musicList.size());
        assertTrue(ContentRepository.musicList.get(0).getLink().startsWith(portal.baseUrl() + "/stream/music/1"));

        load(4, null, 2);
        assertEquals(4, ContentRepository.radioList.size());
        assertEquals("Zen FM", ContentRepository.radioList.get(0).getName());
    }

    @Test
    public void vodSubtitlesListTheirFiles() {
        // Subtitles are type 9 for a film id and are keyed by it, and each entry's value is the
        // file's URL.
        load(9, "1", 1);
        assertEquals(2, ContentRepository.vodSubtitles.get("1").size());
        assertEquals(portal.baseUrl() + "/srt/1.srt", ContentRepository.vodSubtitles.get("1").get(0).getValue());
    }

    @Test
    public void accountSettingsAdultNotificationsDevicesAndReport() {
        fetch(ApiConfig.buildLoginUrl(context, portal.baseUrl(), USER_CODE, "1"), 7);
        assertEquals("OFF", ContentRepository.subscriptions.get(0).getAdultSetting());
        // Type 16 switches the adult setting, which login reported as OFF, to ON.
        fetch(ApiConfig.buildSettingsAdultUrl(context, null, USER_ID), 16);
        assertEquals("ON", ContentRepository.subscriptions.get(0).getAdultSetting());

        fetch(ApiConfig.buildNotificationsUrl(context, null, USER_ID), 14);
        assertEquals(2, ContentRepository.notifications.size());

        fetch(ApiConfig.buildDeviceUrl(context, null, USER_ID), 17);
        assertEquals(1, ContentRepository.deviceList.size());
        // Deleting a device (type 18) passes the device's category id. The list read again
        // afterwards is empty.
        fetch(ApiConfig.buildDeviceDeleteUrl(context, ContentRepository.deviceList.get(0).getCategoryId(), USER_ID), 18);
        fetch(ApiConfig.buildDeviceUrl(context, null, USER_ID), 17);
        assertEquals(0, ContentRepository.deviceList.size());

        // Cleared first so that only the report request (type 15) can have set it.
        ContentRepository.dataReady = false;
        fetch(ApiConfig.buildReportUrl(context, null, USER_ID), 15);
        assertTrue(ContentRepository.dataReady);
    }

    private MediaItem channel(String id) {
        for (MediaItem item : ContentRepository.liveChannelList) {
            // Calls equals on the item's id, so an item with a null id would throw here.
            if (item.getId().equals(id)) {
                return item;
            }
        }
        throw new AssertionError("no channel " + id);
    }

    private void fetch(String url, int type) {
        int before = results.size();
        // The param is null and the extra is -1 for every fetch, and results is the callback.
        ContentRepository.getInstance(context).fetchData(url, type, null, results, -1);
        results.await(before + 1);
    }

    private void load(int type, String param, int answers) {
        int before = results.size();
        // The loader must accept the request, returning true, before waiting starts.
        assertTrue(DataLoader.load(context, type, param, results));
        results.await(before + answers);
    }

    /**
     * Collects each callback as one line, "ok <type>" or "fail <type> <error>", in the order they
     * arrive.
     */
    private static class Results implements CallbackRequest {
        private final List<String> list = new ArrayList<>();

        @Override
        public String requestSuccess(int type, String param, int extra) {
            list.add("ok " + type);
            return null;
        }

        @Override
        public String requestFail(int type, String error, String param, int extra) {
            list.add("fail " + type + " " + error);
            return null;
        }

        int size() {
            return list.size();
        }

        String last() {
            return list.get(list.size() - 1);
        }

        /**
         * Runs the main looper's pending work so callbacks posted there are delivered, sleeping 10
         * ms between rounds for up to 10 s. The final assert fails on too few lines and on too
         * many, and prints the list.
         */
        void await(int count) {
            long end = System.currentTimeMillis() + 10000;
            while (list.size() < count && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
            assertEquals(list.toString(), count, list.size());
        }
    }
}
