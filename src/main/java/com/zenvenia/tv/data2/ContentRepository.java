/*
 * Parses JSON responses from the content backend into model objects and caches them in public
 * static lists and maps that the rest of the app reads. getInstance creates the one instance, a
 * Volley request queue and the device language code, and fetchData sends GET requests whose
 * results go to ResponseHandler or ErrorHandler. Each parse method rebuilds its own cache, and
 * hasRequestData checks those caches to decide whether a fetch is still needed. Favourite ids
 * stored per type code in favouritesByType are applied both while a list is parsed and by
 * applyFavourites after it, so favourites end up marked whichever arrives first. parseEpg reads
 * languageCode, which is set only by getInstance.
 */
package com.zenvenia.tv.data2;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.zenvenia.tv.MyApplication;
import com.zenvenia.tv.imple.CallbackRequest;
import com.zenvenia.tv.i.CustomHttpStack;
import com.zenvenia.tv.i.StringRequest;
import com.zenvenia.tv.model.CatchupItem;
import com.zenvenia.tv.model.Category;
import com.zenvenia.tv.model.ChannelItem;
import com.zenvenia.tv.model.Episode;
import com.zenvenia.tv.model.EpgEvent;
import com.zenvenia.tv.model.LabelValue;
import com.zenvenia.tv.model.LiveChannel;
import com.zenvenia.tv.model.MediaItem;
import com.zenvenia.tv.model.MediaTracks;
import com.zenvenia.tv.model.MovieItem;
import com.zenvenia.tv.model.RadioItem;
import com.zenvenia.tv.model.SelectOption;
import com.zenvenia.tv.model.UserInfo;
import com.zenvenia.tv.model.VodItem;
import com.zenvenia.tv.model.PlaylistItem;
import com.zenvenia.tv.util.DebugLog;
import com.zenvenia.tv.util.Utils;
import com.zenvenia.tv2.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All cached data lives in static fields, so every caller shares the same caches; the single
 * instance mainly owns the request queue, and the package-private parse methods are instance
 * methods that write those static fields.
 */
public class ContentRepository {
    /**
     * Assigned only on the first getInstance call, so fetchData and cancelRequests need
     * getInstance to have run before them.
     */
    private static RequestQueue requestQueue;
    public static boolean dataReady = false;
    private static ContentRepository instance = null;
    public static List<MediaItem> featuredList = new ArrayList<>();
    /**
     * Channel id to the day keys of its EPG, in the order the days first appear in the parsed
     * items; written together with epgByChannel.
     */
    public static Map<String, List<String>> epgDatesByChannel = new HashMap<>();
    /**
     * Channel id to a map from day key to that day's events. hasRequestData type 1003 treats a
     * channel as cached once it has an entry here.
     */
    public static Map<String, Map<String, List<EpgEvent>>> epgByChannel = new HashMap<>();
    /**
     * Keyed by the itemId argument of parseSubtitles.
     */
    public static Map<String, List<SelectOption>> seriesSubtitles = new HashMap<>();
    /**
     * Filled by parseSubtitles for every type other than 1, keyed the same way as seriesSubtitles.
     */
    public static Map<String, List<SelectOption>> vodSubtitles = new HashMap<>();
    /**
     * Type code (0 live, 1 vod, 2 tv services, 3 music, 4 radio) to the favourite ids of that
     * type. Each id is stored as both key and value, and lookups only test for a non-null get.
     */
    public static Map<Integer, Map<String, String>> favouritesByType = new HashMap<>();
    /**
     * Season value to its episodes; cleared at the start of every parseSeriesEpisodes call, so it
     * only ever holds one series.
     */
    public static Map<String, List<Episode>> episodesBySeason = new HashMap<>();
    /**
     * Replaced by a new list on each parseVodDetails call rather than refilled.
     */
    public static List<MediaItem> vodDetailList = new ArrayList<>();
    public static List<MediaItem> tvServiceDetailList = new ArrayList<>();
    /**
     * The main item lists are replaced by a new list object at the end of each parse, so code
     * holding an earlier reference keeps the old items; the synchronized blocks lock whichever
     * list object is current at the time.
     */
    public static List<MediaItem>   vodList = new ArrayList<>();
    public static List<MediaItem>  musicList = new ArrayList<>();
    public static List<MediaItem> radioList = new ArrayList<>();
    public static List<MediaItem> tvServicesList = new ArrayList<>();
    public static List<MediaItem> liveChannelList = new ArrayList<>();
    public static List<LabelValue> notifications = new ArrayList<>();
    /**
     * Replaced by parseDevices only when the response is not null and not "null".
     */
    public static List<Category> deviceList = new ArrayList<>();
    /**
     * Filter lists are cleared and refilled in place by their parse method, so references handed
     * out earlier see the new values; each holds distinct values in first-seen order, with the
     * localized "all" entry at index 0 when there are two or more.
     */
    public static List<String> channelCategories = new ArrayList<>();
    public static List<String> vodCategories = new ArrayList<>();
    public static List<String> tvServicesCategories = new ArrayList<>();
    public static List<String> musicCategories = new ArrayList<>();
    public static List<String> radioCategories = new ArrayList<>();
    /**
     * Same in-place rebuild as the category lists, one list per content kind.
     */
    public static List<String> channelLanguages = new ArrayList<>();
    public static List<String> vodLanguages = new ArrayList<>();
    public static List<String> tvServicesLanguages = new ArrayList<>();
    public static List<String> musicLanguages = new ArrayList<>();
    public static List<String> radioLanguages = new ArrayList<>();
    /**
     * Replaced by parseSubscriptions whenever a "[" is found in the response, even if parsing
     * stops part way.
     */
    public static List<UserInfo> subscriptions = new ArrayList<>();
    /**
     * Rebuilt in place by parseServerGroups.
     */
    public static List<MediaTracks> serverGroups = new ArrayList<>();
    public static List<MediaItem> seriesList = new ArrayList<>();
    public static List<MediaItem> featuredVodList = new ArrayList<>();
    public static List<MediaItem> recentList = new ArrayList<>();


    /**
     * Two-letter language of the device locale at the first getInstance call. parseEpg compares it
     * to the keys of localized text; while it is null no key equals it, so English or another key
     * is chosen.
     */
    private static String languageCode = null;


    /**
     * The context is used only on the first call to build the queue and read the locale; later
     * calls return the existing instance and ignore their argument.
     */
    public static ContentRepository getInstance(Context context) {
        if(instance == null) {
            instance = new ContentRepository();
             requestQueue = Volley.newRequestQueue(context, new CustomHttpStack());
             languageCode = context.getResources().getConfiguration().locale.getLanguage();

        }
        return instance;
    }

    /**
     * Inserts the localized "all" string at index 0 only when the list has two or more entries:
     * ["News"] stays as it is, while ["News", "Sport"] becomes ["all", "News", "Sport"]. The parse
     * methods clear their lists before calling this, so the entry is never added twice.
     */
    private void addAllOption(List<String> list) {
        if(list.size() > 1) {
            String addOption = MyApplication.instance.getString(R.string.all);
            list.add(0,addOption);

            DebugLog.debug("redline", "addColumn = " + addOption);
        }
    }


    /**
     * Returns true when data still has to be fetched and false when it is already cached. Types 0
     * to 4 are the same codes favouritesByType uses (live, vod, tv services, music, radio). Any
     * type other than these and 1003 always returns true.
     */
    public static  boolean hasRequestData(int type, String key) {
        // Starts as "needs data", so unknown types and empty caches both report that a fetch is
        // required.
        boolean isNeedData = true;

        switch(type) {
            case 0:
                if(liveChannelList.size() > 0) {
                    isNeedData =  false;
                }
                break;
            case 1:
                if(vodList.size() > 0) {
                    isNeedData =  false;
                }
                break;
            case 2:
                if(tvServicesList.size() > 0) {
                    isNeedData =  false;
                }
                break;
            case 3:
                if(musicList.size() > 0) {
                    isNeedData =  false;
                }
                break;
            case 4:
                if(radioList.size() > 0) {
                    isNeedData =  false;
                }
                break;
            case 1003:
                // EPG data is cached per channel id, the part of the key before the first "."
                int index = key.indexOf(".");
                // key must contain "."; without one, indexOf returns -1 and substring(0, -1)
                // throws StringIndexOutOfBoundsException. For "42.x" channelId is "42", which must match
                // the id given to parseEpg.
                String channelId = key.substring(0,index);

                DebugLog.debug("EPG", " haveRequestData rid = "+ channelId + " id.indexof="+String.valueOf(key.indexOf(".")));
                // Only the presence of the channel's entry matters; a channel whose EPG parse
                // produced no days never gets an entry and keeps reporting that data is needed.
                if(epgByChannel.size() > 0 && epgByChannel.get(channelId) != null) {
                    isNeedData =  false;
                }
                break;
            default:
                break;
        }
        return  isNeedData;
    }




    /**
     * Each array element becomes a Category with id as categoryId, brand as categoryName and model
     * as parentId. The local list shadows the static field and is published to it after the loop,
     * including when a JSONException cut the loop short.
     */
    public static List<Category> parseDevices(final String response) {
        List<Category> deviceList = new ArrayList<>();
        DebugLog.debug("-----String setmDeviceData= " + response);

        // The literal text "null" in any letter case is treated the same as a null response: the
        // method returns null and the cached deviceList is left as it was.
        if (response != null && !response.equalsIgnoreCase("null")) {


            try {
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    Category entityRow= new Category();

                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String id = jsonObject.getString("id");
                    String brand = jsonObject.getString("brand");
                    String model = jsonObject.getString("model");

                    entityRow.setParentId(model);
                    entityRow.setCategoryName(brand);
                    entityRow.setCategoryId(id);
                    deviceList.add(entityRow);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            DebugLog.debug("setmDeviceData size = " + deviceList.size());
            ContentRepository.deviceList = deviceList;
        } else {
            deviceList = null;
        }
        return deviceList;
    }


    /**
     * Rebuilds serverGroups from a JSON array. The first group's links go to setUrls and every
     * later group's links go to setBackupUrls. The list is cleared before parsing, so a
     * JSONException leaves only the groups parsed up to that point.
     */
    final void parseServerGroups(final String response)     {
        int i;
        serverGroups.clear();



        try {
            DebugLog.debug("setServerData json = " + response);
            JSONArray jsonArray = new JSONArray(response);


            for (i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                MediaTracks serverGroup = new MediaTracks();
                String pid = jsonObject.getString("pid");
                serverGroup.setPid(pid);

                JSONObject servers = jsonObject.getJSONObject("servers");

                // The servers object is read as keys "1" to "n", one per entry: {"1":"a","2":"b"}
                // gives ["a","b"]. A missing key in that run throws JSONException and ends the
                // whole parse.
                String[] links = new String[servers.length()];
                for(int j = 0;j < servers.length(); j++) {
                    links[j] = servers.getString(String.valueOf(j+1));
                }

                if(i == 0) {
                    serverGroup.setUrls(links);
                } else {
                    serverGroup.setBackupUrls(links);
                }

                serverGroups.add(serverGroup);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns null for an empty response or one of five characters or fewer; "[]" is two
     * characters and takes this path. The channel category and language lists are already cleared
     * at that point, while liveChannelList keeps its old value.
     */
    final List<MediaItem> parseLiveChannels(final String response) {
        channelCategories.clear();
        channelLanguages.clear();
        List<MediaItem> entityListLiveList = new ArrayList<>();

        try {
            if (TextUtils.isEmpty(response) || response.length() <= 5)
                return null;


            // Live favourites sit under type 0. When they arrive after this parse, applyFavourites
            // re-marks the channels.
            Map<String,String> favourites = favouritesByType.get(0);

            DebugLog.error("json size" + response.length());


            // Every element must carry id, language, category, logo, name, link, dvr and epg; a
            // missing key throws and ends the loop with the channels read so far.
            JSONArray jsonArray = new JSONArray(response);

            for (int i = 0; i < jsonArray.length(); i++) {
                LiveChannel entityLive = new LiveChannel();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String idx = jsonObject.getString("id");
                String language = jsonObject.getString("language");
                String category = jsonObject.getString("category");
                String logo = jsonObject.getString("logo");
                String name = jsonObject.getString("name");
                String link = jsonObject.getString("link");
                String dvr = jsonObject.getString("dvr");
                String epgId = jsonObject.getString("epg");


                // A dvr value of "enabled" in any case turns on catchup; every other value turns
                // it off.
                if(dvr.equalsIgnoreCase("enabled")) {
                    entityLive.setCatchup(true);
                } else {
                    entityLive.setCatchup(false);
                }


                // An epg value of "disabled" in any case stores a null EPG id; any other value is
                // kept as the EPG id.
                if(epgId.equalsIgnoreCase("disabled")) {
                    entityLive.setEpgId(null);
                } else {
                    entityLive.setEpgId(epgId);
                }

                if(favourites != null && favourites.get(idx) != null) {
                    DebugLog.debug("-------------------------------set fav = " + idx);
                    entityLive.setFavorite(true);
                }


                DebugLog.debug("redline", "epg = " + epgId);

                entityLive.setId(idx);

                entityLive.setLanguage(language);
                // contains is a linear scan, so building the filter lists costs items times
                // distinct values; order is the order of first appearance in the response.
                if(!channelLanguages.contains(language)) {
                    channelLanguages.add(language);
                    DebugLog.error("-------------------------------language tele = " + language);
                }

                entityLive.setCategory(category);
                if(!channelCategories.contains(category)) {
                    channelCategories.add(category);
                    DebugLog.error("-------------------------------category tele = " + category);
                }

                entityLive.setLogoUrl(logo);
                entityLive.setName(name);
                entityLive.setLink(link);
                entityListLiveList.add(entityLive);

            }

        } catch (final JSONException e) {
            e.printStackTrace();
        }
        // Published even after a JSONException, so a partly parsed response becomes the cached
        // channel list.
        liveChannelList = entityListLiveList;

        addAllOption(channelCategories);
        addAllOption(channelLanguages);
        DebugLog.error("mCategoryListChannel size = " + channelCategories.size());
        DebugLog.error("mLanguageListChannel size = " + channelLanguages.size());


        DebugLog.error("listChannelList size = " + entityListLiveList.size());

        return entityListLiveList;
    }



    /**
     * Builds PlaylistItem objects from id, language, category, picture and name, marks favourites
     * from type 1 and fills the vod filter lists.
     */
    final List<MediaItem> parseVodList(final String response) {
        Map<String, ArrayList<MediaItem>> map = new HashMap<>();
        vodCategories.clear();
        vodLanguages.clear();
        List<MediaItem> entityListVodList = new ArrayList<>();

// Locks the vodList object current on entry, the same monitor applyFavourites takes for type 1;
// the new list is assigned to vodList after this block ends, so later lockers use the new object.
synchronized (vodList) {

        try {

            String category_name;
            String  idx;

            // Read once before the loop, so favourites stored while the loop runs are applied only
            // by a later applyFavourites call.
            Map<String,String> favourites = favouritesByType.get(1);

            if (response != null && response.length() > 5) {
            }
            DebugLog.error("json = " + response);


            JSONArray jsonArray = new JSONArray(response);


            for (int i = 0; i < jsonArray.length(); i++) {

                PlaylistItem item = new PlaylistItem();
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                idx = jsonObject.getString("id");
                String language = jsonObject.getString("language");
                category_name = jsonObject.getString("category");
                String logo = jsonObject.getString("picture");
                String name = jsonObject.getString("name");

                item.setId(idx);

                item.setLanguage(language);
                if(!vodLanguages.contains(language)) {
                    vodLanguages.add(language);
                    DebugLog.error("-------------------------------language vod = " + language);
                }

                item.setCategory(category_name);
                if(!vodCategories.contains(category_name)) {
                    vodCategories.add(category_name);
                    DebugLog.error("-------------------------------category vod= " + category_name);
                }

                item.setLogoUrl(logo);
                item.setName(name);


                if(favourites != null && favourites.get(idx) != null) {
                    DebugLog.debug("-------------------------------set fav = " + idx);
                    item.setFavorite(true);
                }

                entityListVodList.add(item);
                DebugLog.error("entityLogin = " + item.toString());
            }



        } catch (final JSONException e) {
            e.printStackTrace();
        }
}
        DebugLog.error("listChannelList size = " + entityListVodList.size());


        addAllOption(vodCategories);
        addAllOption(vodLanguages);

        // Assigned after the filter lists are rebuilt, and also after a JSONException, in which
        // case the partial list is cached.
        vodList = entityListVodList;
        return entityListVodList;

    }


    /**
     * Each element needs id, name, picture, videoLink, trailerLink and description; the first
     * element missing one stops the loop, and the elements read so far become vodDetailList.
     */
    final List<MediaItem> parseVodDetails(final String response) {
        List<MediaItem> entityListVodDetail = new ArrayList<>();

        try {
            String id;
            String name;
            String logo;
            String playUrl;

            if(response != null && response.length() > 5) {
            }
            DebugLog.debug("redline", "json = " + response);

            JSONArray jsonArray = new JSONArray(response);



            for (int i = 0; i < jsonArray.length(); i++) {

                VodItem entityVodDetail = new VodItem();
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                id = jsonObject.getString("id");
                name = jsonObject.getString("name");
                logo = jsonObject.getString("picture");
                playUrl = jsonObject.getString("videoLink");

                String playTrailer = jsonObject.getString("trailerLink");
                String description = jsonObject.getString("description");


                entityVodDetail.setId(id);

                entityVodDetail.setName(name);
                entityVodDetail.setLogoUrl(logo);
                entityVodDetail.setVideoLink(playUrl);
                entityVodDetail.setTrailerLink(playTrailer);
                entityVodDetail.setDescription(description);

                entityListVodDetail.add(entityVodDetail);


            }
        } catch (final JSONException e) {
            e.printStackTrace();
        }

        DebugLog.error("listEntityVodDetail size = " + entityListVodDetail.size());

        vodDetailList = entityListVodDetail;

        return entityListVodDetail;

    }

    /**
     * Builds MovieItem objects from id, name, picture, trailerLink and description only; no play
     * link is read here. A partial list after a JSONException still replaces tvServiceDetailList.
     */
    final List<MediaItem> parseTvServiceDetails(final String response) {
        List<MediaItem> entityListTvServiceDetailList = new ArrayList<>();

        try {
            String playerLink;
            String id;

            if(response != null && response.length() > 5) {
            }

            JSONArray jsonArray = new JSONArray(response);



            for (int i = 0; i < jsonArray.length(); i++) {

                MovieItem seriesDetail = new MovieItem();
                JSONObject jsonObject = jsonArray.getJSONObject(i);


                id = jsonObject.getString("id");
                String name = jsonObject.getString("name");
                String logo = jsonObject.getString("picture");
                String trailerLink = jsonObject.getString("trailerLink");
                String description = jsonObject.getString("description");


                seriesDetail.setId(id);

                seriesDetail.setName(name);
                seriesDetail.setLogoUrl(logo);
                seriesDetail.setTrailerLink(trailerLink);
                seriesDetail.setDescription(description);

                entityListTvServiceDetailList.add(seriesDetail);
            }
        } catch (final JSONException e) {
            e.printStackTrace(); }


        DebugLog.error("listEntityTvServicesDetail size = " + entityListTvServiceDetailList.size());

        tvServiceDetailList = entityListTvServiceDetailList;

        return entityListTvServiceDetailList;

    }


    /**
     * Groups episodes by their season value in episodesBySeason and returns the list of the season
     * of the last element read. With seasons "1", "1", "2" the map holds both seasons and the
     * return value is the one-episode list of season "2"; "[]" returns null.
     */
    final List<Episode> parseSeriesEpisodes(final String response) {
        List<Episode> episodeList  = null;
        episodesBySeason.clear();

        try {
            // A "null" response returns null with episodesBySeason already cleared.
            if(response.equalsIgnoreCase("null")) return null;

            JSONArray jsonArray = new JSONArray(response);
             for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject = jsonArray.getJSONObject(i);

                Episode episode = new Episode();

                String id = jsonObject.getString("id");
                String link = jsonObject.getString("link");
                String episodeName = jsonObject.getString("name");
                String episodeNumber = jsonObject.getString("number");
                String season = jsonObject.getString("season");
                // The list is looked up by season for every element, so episodes of one season
                // stay together in response order even when seasons are interleaved.
                episodeList = episodesBySeason.get(season);
                if(episodeList == null) {
                    episodeList = new ArrayList<>();
                    episodesBySeason.put(season,episodeList);
                }

                episode.setId(id);
                episode.setName(episodeName);
                episode.setNumber(episodeNumber);
                episode.setSeason(season);
                episode.setLink(link);
                episodeList.add(episode);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        DebugLog.error("listEntityTvSeriesEpisodeList size = " + (episodeList == null ? 0 : episodeList.size()));

        return episodeList;
    }





    /**
     * Takes both the instance monitor and the musicList monitor; favourites come from type 3 and
     * items are ChannelItem objects carrying a play link.
     */
    final synchronized List<MediaItem> parseMusicList(final String response) {
        musicCategories.clear();
        musicLanguages.clear();
        List<MediaItem> entityListMusicList = new ArrayList<>();

        synchronized (musicList) {

            try {

                String id;
                String category_name;
                Map<String,String> favourites = favouritesByType.get(3);

                // A response that is not a JSON array throws here, leaving an empty list that
                // still replaces musicList after the block.
                JSONArray jsonArray = new JSONArray(response);

                for (int i = 0; i < jsonArray.length(); i++) {

                    ChannelItem item = new ChannelItem();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    id = jsonObject.getString("id");
                    String language = jsonObject.getString("language");
                    category_name = jsonObject.getString("category");
                    String logo = jsonObject.getString("picture");
                    String name = jsonObject.getString("name");
                    String link = jsonObject.getString("link");


                    item.setId(id);

                    item.setLanguage(language);
                    if (!musicLanguages.contains(language)) {
                        musicLanguages.add(language);
                        DebugLog.debug("redline", "-------------------------------language music= " + language);
                    }

                    item.setCategory(category_name);
                    if (!musicCategories.contains(category_name)) {
                        musicCategories.add(category_name);
                        DebugLog.debug("-------------------------------category music= " + category_name);
                    }

                    item.setLogoUrl(logo);
                    item.setName(name);
                    item.setLink(link);



                    if(favourites != null && favourites.get(id) != null) {
                        DebugLog.debug("-------------------------------set fav = " + id);
                        item.setFavorite(true);
                    }

                    entityListMusicList.add(item);


                }


            } catch (final JSONException e) {
                e.printStackTrace();
            }
        }

        DebugLog.debug("listChannelList size = " + entityListMusicList.size());


        // Languages get the "all" entry before categories; each list is handled on its own, so the
        // order has no effect.
        addAllOption(musicLanguages);
        addAllOption(musicCategories);


        DebugLog.debug("mCategoryMusic size = " + musicCategories.size());
        DebugLog.debug("mLanguageMusic size = " + musicLanguages.size());

        musicList = entityListMusicList;

        return entityListMusicList;

    }



    /**
     * Builds CatchupItem objects with a play link, marking favourites from type 4, under the
     * monitor of the radioList object current on entry.
     */
    final List<MediaItem> parseRadioList(final String response) {
        radioCategories.clear();
        radioLanguages.clear();
        List<MediaItem> entityListRadioList = new ArrayList<>();
synchronized (radioList) {
    try {

        String id;
        String  category_name;
        Map<String,String> favourites = favouritesByType.get(4);
        if(response != null && response.length() > 5) {

        }

        DebugLog.error("json = " + response);
        // A parse failure here leaves an empty list, and the radio filter lists stay cleared with
        // no "all" entry.
        JSONArray jsonArray = new JSONArray(response);

        for (int i = 0; i < jsonArray.length(); i++) {

            CatchupItem item = new CatchupItem();
            JSONObject jsonObject = jsonArray.getJSONObject(i);

            id = jsonObject.getString("id");
            String language = jsonObject.getString("language");
            category_name = jsonObject.getString("category");
            String logo = jsonObject.getString("picture");
            String name = jsonObject.getString("name");
            String link = jsonObject.getString("link");


            item.setId(id);

            item.setLanguage(language);
            if(!radioLanguages.contains(language)) {
                radioLanguages.add(language);
                DebugLog.error("-------------------------------language radio= " + language);
            }

            item.setCategory(category_name);
            if(!radioCategories.contains(category_name)) {
                radioCategories.add(category_name);
                DebugLog.error("-------------------------------category radio= " + category_name);
            }

            item.setLogoUrl(logo);
            item.setName(name);

            item.setLink(link);


            if(favourites != null && favourites.get(id) != null) {
                DebugLog.debug("-------------------------------set fav = " + id);
                item.setFavorite(true);
            }

            entityListRadioList.add(item);


        }



    } catch (final JSONException e) {
        e.printStackTrace();
    }
}

        DebugLog.error("listChannelList size = " + entityListRadioList.size());


        addAllOption(radioCategories);
        addAllOption(radioLanguages);

        // Published after the lock is released, so applyFavourites may still be marking the
        // previous list object while this one is assigned.
        radioList = entityListRadioList;

        return entityListRadioList;

    }


    /**
     * Builds RadioItem objects that also carry a year, marking favourites from type 2, under the
     * monitor of the tvServicesList object current on entry.
     */
    final List<MediaItem> parseTvServicesList(final String response) {

        tvServicesCategories.clear();
        tvServicesLanguages.clear();
        List<MediaItem> entityListTvServicesList = new ArrayList<>();
        synchronized (tvServicesList) {

            try {

                String id;
                String  category_name;
                Map<String,String> favourites = favouritesByType.get(2);
                if(response != null && response.length() > 5) {
                }
                DebugLog.debug("json = " + response);
                JSONArray jsonArray = new JSONArray(response);

                for (int i = 0; i < jsonArray.length(); i++) {

                    RadioItem item = new RadioItem();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    id = jsonObject.getString("id");
                    String language = jsonObject.getString("language");
                    category_name = jsonObject.getString("category");
                    String logo = jsonObject.getString("picture");
                    String name = jsonObject.getString("name");
                    String year = jsonObject.getString("year");

                    item.setId(id);

                    item.setLanguage(language);
                    if(!tvServicesLanguages.contains(language)) {
                        tvServicesLanguages.add(language);
                        DebugLog.error("-------------------------------language tvservices= " + language);
                    }

                    item.setCategory(category_name);
                    if(!tvServicesCategories.contains(category_name)) {
                        tvServicesCategories.add(category_name);
                        DebugLog.error("-------------------------------category tvservices= " + category_name);
                    }

                    item.setLogoUrl(logo);
                    item.setName(name);

                    if(favourites != null && favourites.get(id) != null) {
                        DebugLog.debug("-------------------------------set fav = " + id);
                        item.setFavorite(true);
                    }
                    item.setYear(year);

                    entityListTvServicesList.add(item);



                }

                } catch (final JSONException e) {
                    e.printStackTrace();
                }
        }

                DebugLog.error("listEntityTvServiesList size = " + entityListTvServicesList.size());
                // Replaced even when the loop ended early on a JSONException.
                tvServicesList = entityListTvServicesList;



                addAllOption(tvServicesCategories);
                addAllOption(tvServicesLanguages);

            return entityListTvServicesList;

    }

    /**
     * Uses screen state codes, not the content type codes of hasRequestData: 1 and 12 give channel
     * languages, 3 vod, 6 tv services, 9 music and 10 radio. The list returned is the shared
     * static list, so its contents change when that kind is parsed again.
     */
    public List<String> getLanguageList(int state) {
        List<String> list = null;
        switch(state) {
            case 1:
            case 12:
                list =  channelLanguages;
                break;
            case 3:
                list =  vodLanguages;
                break;
            case 9:
                list =  musicLanguages;
                break;
            case 10:
                list =  radioLanguages;
                break;
            case 6:
                list =  tvServicesLanguages;
                break;
            default:
                DebugLog.warn("redline", "no this state");
        }

        DebugLog.debug("redline", "getLanguageList = " + list.size() + " state = " + state);
        return list;
    }


    public List<UserInfo> parseSubscriptions(final String response) {
        List<UserInfo> list = new ArrayList<>();

        try {
            String json;
            if(response!=null && response.length()> 5) {
                json = response;
            } else {
                json = response;
            }

            // Anything before the first "[" is dropped, so "ok[{...}]" parses as "[{...}]"; with
            // no "[" the method returns null and subscriptions keeps its old value.
            int arrayStart = json.indexOf("[");
            if(arrayStart<0) return null;
            json = json.substring(arrayStart);

            JSONArray jsonArray = new JSONArray(json);


            for (int i = 0; i < jsonArray.length(); i++) {

                UserInfo entitySubScriptionDetail = new UserInfo();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Every element must carry userCode, months, startDate, expireDate, userId,
                // package, status and adult; all are read as strings, and a missing key stops the
                // loop with the entries read so far.
                String userCode = jsonObject.getString("userCode");
                String months = jsonObject.getString("months");
                DebugLog.error(months);
                String startDate = jsonObject.getString("startDate");
                DebugLog.error(startDate);
                String expireDate = jsonObject.getString("expireDate");
                DebugLog.error(expireDate);
                String userId = jsonObject.getString("userId");
                DebugLog.error(userId);
                String packageName = jsonObject.getString("package");
                DebugLog.error(packageName);
                String status = jsonObject.getString("status");
                DebugLog.error(status);


                String adult = jsonObject.getString("adult");

                // Only an "adult" value of exactly "1" stores "ON" through setAdultSetting; anything
                // else stores "OFF".
                if (adult != null && adult.equals("1")) {
                    entitySubScriptionDetail.setAdultSetting("ON");
                } else {
                    entitySubScriptionDetail.setAdultSetting("OFF");
                }

                DebugLog.error(status);
                entitySubScriptionDetail.setUserCode(userCode);
                entitySubScriptionDetail.setMonths(months);
                entitySubScriptionDetail.setStartDate(startDate);
                entitySubScriptionDetail.setExpireDate(expireDate);
                entitySubScriptionDetail.setUserId(userId);
                entitySubScriptionDetail.setPackageName(packageName);
                entitySubScriptionDetail.setStatus(status);

                list.add(entitySubScriptionDetail);

                DebugLog.error("entityLogin = " + entitySubScriptionDetail.getStartDate());
            }
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        // Set on every path that reaches the loop, including a partial list after a JSONException.
        subscriptions = list;

        return list;

    }

    /**
     * type 1 selects seriesSubtitles and any other type selects vodSubtitles. The list
     * is cached under itemId only when every element parsed. On a JSONException the partial list is
     * returned but not cached. null or "null" returns null and leaves both maps unchanged.
     */
    public List<SelectOption> parseSubtitles(final String response, int type, final String itemId) {
        List<SelectOption> list = new ArrayList<>();
        DebugLog.debug("redline", "setSubtitlesData " + response + "::type = " + type + "addType = " + itemId);

        // Chosen before the null check, but only written after the whole array has parsed.
        Map<String, List<SelectOption>> map = ((type == 1)?seriesSubtitles:vodSubtitles);

        if (response != null && !response.equalsIgnoreCase("null")) {




            try {
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    SelectOption entityRow = new SelectOption();

                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String id = jsonObject.getString("id");
                    String language = jsonObject.getString("language");
                    String link = jsonObject.getString("link");


                    entityRow.setId(id);
                    entityRow.setName(language);
                    entityRow.setValue(link);


                    list.add(entityRow);
                }

                map.put(itemId,list);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            DebugLog.debug("listEntityFavGet size = " + list.size());
        } else {
            list = null;
        }
        return list;
    }

    /**
     * Collects favourite ids (each stored as both key and value, so only presence matters) and
     * stores them under type. For types 1 to 4 it also sets or clears the flag on every item of
     * the matching list, and type 0 on the live channels. Lists with fewer than two items are left
     * for parse time.
     * null or "null" returns null and keeps the previous map. A JSONException part way still
     * stores the ids read before it.
     */
    public Map<String,String> applyFavourites(final String response, int type) {

        Map<String,String> map = new HashMap<>();
        DebugLog.debug("-----String DATA_TYPE_FAVOUR_GET= " + response + "::type = " + type);

        if (response != null && !response.equalsIgnoreCase("null")) {



                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String favouriteId = jsonObject.getString("id");

                        // A duplicate id just overwrites the same entry, so the map holds each id
                        // once.
                        map.put(favouriteId,favouriteId);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DebugLog.debug("listFav size = " + map.size());


            // Only one branch runs for a given type. Each branch sets or clears the flag on every
            // item, so an item no longer in the response loses its favourite mark.
            if ((type == 3) && musicList.size() > 1) {
                synchronized (musicList) {
                    final int listSize = musicList.size();
                    for (int i = 0; i < listSize; i++) {
                        MediaItem entity = musicList.get(i);
                        if (map.get(entity.getId()) != null) {
                            entity.setFavorite(true);
                        } else {
                            entity.setFavorite(false);

                        }

                    }
                }

            } else if ((type == 4) && radioList.size() > 1) {
                synchronized (radioList) {
                    final int listSize = radioList.size();
                    for (int i = 0; i < listSize; i++) {
                        MediaItem entity = radioList.get(i);
                        if (map.get(entity.getId()) != null) {
                            entity.setFavorite(true);
                        } else {
                            entity.setFavorite(false);

                        }

                    }
                }

            } else if (((type == 2) && tvServicesList.size() > 1)) {
                synchronized (tvServicesList) {
                    final int listSize = tvServicesList.size();
                    for (int i = 0; i < listSize; i++) {
                        MediaItem entity = tvServicesList.get(i);
                        if (map.get(entity.getId()) != null) {
                            entity.setFavorite(true);
                        } else {
                            entity.setFavorite(false);

                        }

                    }
                }

            } else if ((type == 0) && liveChannelList.size() > 1) {
                // Same rule in one line: the flag is true exactly when the id is in the map. This
                // loop takes no lock on liveChannelList.
                for (MediaItem entity : liveChannelList) {
                    entity.setFavorite(map.get(entity.getId()) != null);
                }
            } else if ((type == 1) && vodList.size() > 1) {

                synchronized (vodList) {

                    final int listSize = vodList.size();
                    for (int i = 0; i < listSize; i++) {
                        MediaItem entity = vodList.get(i);
                        if (map.get(entity.getId()) != null) {
                            entity.setFavorite(true);
                        } else {
                            entity.setFavorite(false);

                        }

                    }
                }
            }

            // Stored after marking, and the list parse methods read this map, so favourites that
            // arrive before their list are applied when the list is parsed.
            favouritesByType.put(type,map);

        } else {
                map = null;
        }



        return map;

    }




    /**
     * The cast selects the RequestFilter overload of cancelAll rather than the tag overload; any
     * exception thrown while cancelling is discarded.
     */
    public void cancelRequests() {
        try {
            if(requestQueue != null) {
                requestQueue.cancelAll((RequestQueue.RequestFilter) null);
            }
        } catch (Exception e) {

        }

    }




    //  GET request
    public void fetchData (String requestUrl, final int type, final String param, final CallbackRequest requestCallback,
                           final int extra) {

        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(0, requestUrl,
                new ResponseHandler(this,type,param,requestCallback,extra),
                new ErrorHandler(this,type, requestCallback, param, extra));


        // 30 s initial timeout and up to 20 retries. Under Volley's DefaultRetryPolicy, a backoff
        // multiplier of 1.0 adds the current timeout to itself after each retry, doubling it: 30
        // s, 60 s, 120 s and on.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000,
                20,
                1.0F));
        // Add the request to the RequestQueue.
        requestQueue.add(stringRequest);
    }

    /**
     * Expects an object whose "items" array holds events with event_id, desc, title, start_ut,
     * stop_ut and play. Returns true when the whole response parsed, even with no items, and false
     * for null, "null" or a JSONException. The caches are written only at the end, so a failure
     * leaves them as they were.
     */
    public boolean parseEpg(final String response, final String id) {
        boolean result = false;
        DebugLog.debug("redline", "setEpgData " +  (response == null ? "null" : String.valueOf(response.length())));

        if (response != null && !response.equalsIgnoreCase("null")) {

            // Both maps are local until the end, so a parse that fails part way never replaces a
            // channel's cached EPG.
            Map<String,List<EpgEvent>> listMap = new HashMap<>();
            Map<String,List<String>> mapDatesList = new HashMap<>();
            List<String> listDate = null;
            String dataDate = null;
            int dayStartUt = 0;
            int dayEndUt = 0;
            List<EpgEvent> entityEventList = null;

            try {
                JSONObject jsonObj = new JSONObject(response);
                JSONArray jsonObjItems = jsonObj.getJSONArray("items");



                for (int j = 0; j < jsonObjItems.length(); j++) {
                    EpgEvent entityEvent = new EpgEvent();
                    JSONObject c = jsonObjItems.getJSONObject(j);

                    entityEvent.setEventId(c.getString("event_id"));

                    JSONArray descJsonArray = c.getJSONArray("desc");

                    String desc = null;
                    String descLang = null;
                    String descEn = null;

                    if(descJsonArray != null) {


                        for(int l=0;l < descJsonArray.length();l++) {
                            JSONObject descValue = descJsonArray.getJSONObject(l);

                            // Picks one text from the localized entries: a key equal to
                            // languageCode wins, then "en", then the last other key seen. For
                            // [{"en":"News"},{"fr":"Infos"}] the result is "Infos" when
                            // languageCode is "fr" and "News" when it is "de"; [{"es":"X"}] gives
                            // "X".
                            Iterator keys = descValue.keys();


                            while (keys.hasNext()) {
                                String key = (String) keys.next();
                                String value = descValue.getString(key);

                                if(key.equalsIgnoreCase(languageCode)) {
                                    descLang = value;
                                } else if(key.equalsIgnoreCase("en")){
                                    descEn = value;
                                } else  {
                                    desc = value;
                                }
                            }
                        }

                        if(descLang != null) {
                            desc = descLang;
                        } else if(descEn != null) {
                            desc = descEn;
                        }
                        entityEvent.setTitle(desc);
                    }

                    JSONArray eventDescJsonArray = c.getJSONArray("title");


                    if(eventDescJsonArray != null) {
                        String eventDesc = null;
                        String eventDescLang = null;
                        String eventDescEn = null;


                        for(int l=0;l < eventDescJsonArray.length();l++) {
                            JSONObject eventDescValue = eventDescJsonArray.getJSONObject(l);

                            // Same choice for the title entries: device language first, then "en",
                            // then the last other key read.
                            Iterator keys = eventDescValue.keys();


                            while (keys.hasNext()) {
                                String key = (String) keys.next();
                                String value = eventDescValue.getString(key);

                                if(key.equalsIgnoreCase(languageCode)) {
                                    eventDescLang = value;
                                } else if(key.equalsIgnoreCase("en")){
                                    eventDescEn = value;
                                } else  {
                                    eventDesc = value;
                                }
                            }
                        }

                        if(eventDescLang != null) {
                            eventDesc = eventDescLang;
                        } else if(eventDescEn != null) {
                            eventDesc = eventDescEn;
                        }
                        entityEvent.setDescription(eventDesc);
                    }

                    // Times are Unix seconds held as int. The conversions below multiply by 1000L
                    // so the product is computed as a long and does not overflow.
                    int startUt = c.getInt("start_ut");
                    int stopUt = c.getInt("stop_ut");
                    String play = c.getString("play");

                    entityEvent.setLink(play);
                    entityEvent.setStartUt(startUt);
                    entityEvent.setStopUt(stopUt);



                    // creating new day cycle
                    if(dayStartUt ==0 || (startUt > dayEndUt)) {
                        // Getting calendar time.
                        Calendar calendar = Calendar.getInstance();
                        // Converting seconds to date
                        calendar.setTimeInMillis(startUt*1000L);
                        // Uses the default time zone, so days are local calendar days. dayStartUt
                        // and dayEndUt mark the first and last second of that day; for example an
                        // event at 23:30 stays in its day, while a later one at 00:10 exceeds
                        // dayEndUt and opens the next day.
                        calendar.set(Calendar.HOUR_OF_DAY, 0);
                        calendar.set(Calendar.MINUTE, 0);
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MILLISECOND, 0);

                        dayStartUt = (int)(calendar.getTime().getTime() / 1000);
                        calendar.set(Calendar.HOUR_OF_DAY, 23);
                        calendar.set(Calendar.MINUTE, 59);
                        calendar.set(Calendar.SECOND, 59);
                        calendar.set(Calendar.MILLISECOND, 999);

                        dayEndUt = (int) (calendar.getTime().getTime() / 1000);



                        DebugLog.debug("redline", "day entityEvent dayStart = " + dayStartUt + " dayEnd = "+ dayEndUt);

                        // When a new day opens, the events collected so far are stored under the
                        // previous day's key. Only a start after dayEndUt opens a new day, so
                        // items must be sorted by start time; an earlier event joins the day being
                        // built.
                        if (dataDate != null) {
                            DebugLog.debug("redline", "entityEventList size = " + entityEventList.size() + " date = "+ dataDate);
                            listMap.put(dataDate, entityEventList);
                            listDate.add(dataDate);
                            entityEventList = new ArrayList<>();
                        } else {
                            entityEventList = new ArrayList<>();
                            listDate = new ArrayList<>();
                        }

                        // The key comes from the event's start time, so every event in a group
                        // shares the date of the first event that opened it.
                        dataDate = Utils.formatDay(startUt *1000L);
                        DebugLog.debug("redline", "next date = " + dataDate);
                    }
                    entityEventList.add(entityEvent);

                }



                // Stores the last day, which no later event flushed.
                if(dataDate != null) {
                    listMap.put(dataDate, entityEventList);
                    listDate.add(dataDate);
                }

                // An empty items array leaves any cached EPG for this channel untouched while
                // still returning true.
                if(listMap.size() > 0) {
                    epgByChannel.put(id,listMap);
                    epgDatesByChannel.put(id,listDate);
                }




            } catch (final JSONException e) {
                e.printStackTrace();
                // Returns false without storing anything, since the day maps were never published.
                return result;
            }
            result = true;

        }
        return result;
    }

    /**
     * Field mapping is id to code, detail to label and date to detail. null or "null" returns null
     * and keeps the cached notifications; a JSONException part way publishes the entries read
     * before it.
     */
    public List<LabelValue>  parseNotifications(final String response) {
        List<LabelValue> list = new ArrayList<>();
        DebugLog.error("-----String setNotifyData= " + response);

        if (response != null && !response.equalsIgnoreCase("null")) {



            try {
                JSONArray jsonArray = new JSONArray(response);

                for (int i = 0; i < jsonArray.length(); i++) {
                    LabelValue entityNotify = new LabelValue();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String idx = jsonObject.getString("id");
                    String detail = jsonObject.getString("detail");
                    String date = jsonObject.getString("date");


                    entityNotify.setDetail(date);
                    entityNotify.setLabel(detail);

                    entityNotify.setCode(idx);
                    list.add(entityNotify);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            DebugLog.error("EntityNotify size = " + list.size());

            notifications = list;
        } else {
            list = null;
        }
        return list;
    }


}
