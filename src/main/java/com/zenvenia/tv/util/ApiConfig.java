/*
 * Builds the query URLs the app sends to its streaming backend, and keeps the app's user settings
 * in Prefs. Each URL builder joins three parts: a base address from buildBaseUrl, the device
 * identity (MAC from MacAddress, serial from DeviceId, brand and model from Build), and a check
 * value from computeCheckValue. The check type picks the key for each endpoint: 1 login, 2
 * channels, 3 VOD, 4 series, 5 radio, 6 music, 7 subtitles, 8 favorites, 0 settings pages. The
 * builders read the static fields userCode, connectPid, currentLanguage and defaultServerUrl, so
 * these must be set first through getUserCode or setUserCode, setConnectPid, initLanguage and
 * setDefaultServerUrl. The other getters and setters map playback, subtitle, language-filter and
 * parental values to fixed Prefs keys.
 */
package com.zenvenia.tv.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.zenvenia.tv.MyApplication;
import com.zenvenia.tv.data2.CryptoUtil;
import com.zenvenia.tv2.R;

import java.io.File;
import java.util.zip.CRC32;

public class ApiConfig {

    /**
     * Vendor name sent as the customer parameter. A device whose brand is "MBX" sends its
     * manufacturer instead, and the result is upper-cased, so a brand "abc" becomes "ABC".
     */
    private final static String customerName = (Build.BRAND.equals("MBX") ? Build.MANUFACTURER : Build.BRAND).toUpperCase();
    private final static String deviceModel = Build.MODEL;
    /**
     * In-memory user code. The ten-zero value is the placeholder that getUserCode treats as not
     * loaded yet and replaces with the code saved under "sp_usercode".
     */
    public static String userCode = "0000000000";
    /**
     * Product id put in the pid parameter of most URLs. setConnectPid updates it together with its
     * stored copy, while buildLoginUrl reads the stored copy instead.
     */
    public static String connectPid = "1";
    public static String defaultLogoUrl = "http://files.stream.example/chlogo/default.png";
    public static String currentLanguage = "eng";
    /**
     * Fallbacks used when the matching Prefs key is absent. Preview and cache modes are indices
     * into Options arrays, so they must stay within those arrays' bounds.
     */
    public static int defaultPreviewMode = 0;
    public static int defaultCacheMode = 0;
    public static int defaultDecodeMode = 0;
    public static int defaultSubtitleLocation = 0;
    public static int defaultSubtitleColor = 0;
    public static int defaultSubtitleSize = 0;
    /**
     * Client identifier hashed into every check value. Unlike customerName it keeps its original
     * case, and it ends with a fixed version string, so a change to brand, model or that string
     * changes every check.
     */
    public static final String clientId = "STREAMCLIENT " + (Build.BRAND.equals("MBX") ? Build.MANUFACTURER : Build.BRAND) + " " + Build.MODEL + " " + "1.0.02";

    /**
     * Server used by buildBaseUrl when a builder passes an empty or null base, and the last
     * fallback in getCheckServerIp.
     */
    public static String defaultServerUrl = "https://android.stream.example:443";

    /**
     * Per-type check caches for types 0 to 8. The value -1 means no cached value, and
     * computeCheckValue then hashes the inputs again.
     */
    private static long cachedCheck0 = -1;
    private static long cachedCheck1 = -1;
    private static long cachedCheck2 = -1;
    private static long cachedCheck3 = -1;
    private static long cachedCheck4 = -1;
    private static long cachedCheck5 = -1;
    private static long cachedCheck6 = -1;
    private static long cachedCheck7 = -1;
    private static long cachedCheck8 = -1;

    /**
     * 计算请求的 check 校验值 (CRC32)，类型 0 不包含 usercode
     */
    public static long computeCheckValue(Context context, int checkType) {
        // Picks the key and cache slot for checkType. Unless a cached value exists, it runs CRC32
        // over clientId, the user code (left out for type 0 only), the MAC and the key. The result
        // is the unsigned 32-bit CRC held in a long, from 0 to 4294967295.
        boolean checkAuth = true;
        String secretKey = null;
        long check = -1;
        // Types outside 0 to 8 match no case, so checkAuth stays true and secretKey stays null.
        // String concatenation then appends the text "null" where a key would go.
        switch (checkType) {
            case 0:
                checkAuth = false;
                secretKey = "sDW1v261mn";
                check = cachedCheck0;
                break;
            case 1:
                secretKey = "63hs4N7U";
                check = cachedCheck1;
                break;
            case 2:
                secretKey = "Sh6JgYcw";
                check = cachedCheck2;
                break;
            case 3:
                secretKey = "wAJx7wzd";
                check = cachedCheck3;
                break;
            case 4:
                secretKey = "JjCQBYEx";
                check = cachedCheck4;
                break;
            case 5:
                secretKey = "BLPNnRmG";
                check = cachedCheck5;
                break;
            case 6:
                secretKey = "Hgydjz2t";
                check = cachedCheck6;
                break;
            case 7:
                secretKey = "zsFR6kew";
                check = cachedCheck7;
                break;
            case 8:
                secretKey = "h8SpfcdV";
                check = cachedCheck8;
                break;
        }

        if (check == -1) {
            CRC32 crc32 = new CRC32();
            String totalStr = null;
            // The user code comes from getStoredUserCode, the in-memory field, so a check built
            // before the code is loaded hashes the ten-zero placeholder.
            if (checkAuth) {
                DebugLog.debug(" usercode = " + getStoredUserCode());
                totalStr = clientId + getStoredUserCode() + MacAddress.getMacAddress() + secretKey;
            } else {
                totalStr = clientId + MacAddress.getMacAddress() + secretKey;
            }

            // getBytes uses the platform default charset (UTF-8 on Android), so any non-ASCII
            // brand or model text changes the bytes that are hashed.
            crc32.update(totalStr.getBytes());
            check = crc32.getValue();
        }
        return check;
    }

    /**
     * 修改连接服务器的ip
     */
    public static void setDefaultServerUrl(String ip) {
        defaultServerUrl = ip;
        Prefs.putString("default_connect_ip", ip);
    }

    public static void setConnectPid(String pid) {
        // The saved copy is what getDefaultConnectServerPid returns, and it falls back to "1" when
        // nothing was saved.
        connectPid = pid;
        Prefs.putString("default_connect_pid", pid);
    }

    public static String getDefaultConnectServerIp() {
        // Returns null when setDefaultServerUrl has never run. getCheckServerIp uses that null to
        // move on to its next fallback.
        String defaultConnectServerIp = Prefs.getString("default_connect_ip", null);
        DebugLog.error("-----------getDefaultConnectServerIP= " + defaultConnectServerIp);
        return defaultConnectServerIp;

    }

    public static String getDefaultConnectServerPid() {
        String defaultConnectServerPid = Prefs.getString("default_connect_pid", "1");
        DebugLog.error("-----------getDefaultConnectServerPID= " + defaultConnectServerPid);
        return defaultConnectServerPid;

    }

    /*===========================获取播放模式===============================*/
    public static String getPreviewMode() {
        // The stored value is an index into Options.aspectRatios. setPreviewMode does no range
        // check, so an index past the array's end makes this throw ArrayIndexOutOfBoundsException.
        int index = Prefs.getInt("sp_mode", defaultPreviewMode);
        String previewMode = Options.aspectRatios[index];
        DebugLog.error("-----------getPreviewMode = " + previewMode);

        return previewMode;
    }

    public static String getDefaultCacheMode() {
        int index = Prefs.getInt("sp_cache_mode", defaultCacheMode);
        // Same indexing rule with Options.onOffStates: the stored cache mode must be a valid index
        // into that array.
        String cacheMode = Options.onOffStates[index];
        DebugLog.error("-----------getDEFAULT_IPTVCACHE = " + cacheMode);

        return cacheMode;
    }

    public static int getDecodeMode() {
        // Unlike preview and cache mode, the decode mode is returned as the raw int with no array
        // lookup.
        int decodeMode = Prefs.getInt("sp_decode_mode", defaultDecodeMode);
        DebugLog.error("-----------getDEFAULT_IPTVCACHE = " + decodeMode);

        return decodeMode;
    }

    public static void setDecodeMode(int mode) {
        Prefs.putInt("sp_decode_mode", mode);
    }

    public static void setCacheMode(int mode) {
        Prefs.putInt("sp_cache_mode", mode);
    }

    public static void setPreviewMode(int mode) {

        Prefs.putInt("sp_mode", mode);
    }

    public static String buildSignedToken() {
        // The plaintext is the CryptoUtil timestamp, the MAC and a fixed suffix, joined with no
        // separator, so tokens built at different timestamps differ. The whole string is passed to
        // CryptoUtil.encryptAes with a fixed key.
        String timestampStr = String.valueOf(CryptoUtil.currentTimestamp());
        String mac = MacAddress.getMacAddress();
        String suffix = "26LghE6s";
        String dataStr = timestampStr + mac + suffix;
        return CryptoUtil.encryptAes(dataStr, "BA122C13034C92A1048B487BEE0254AC");
    }

    public static String getStoredUserCode() {
        // Returns only the in-memory field and does not read Prefs. Call getUserCode or
        // setUserCode first, or the URL builders send the placeholder.
        return userCode;
    }

    /**
     * 获取设备序列号
     */
    public static String getSerialNumber(Context context) {
        return DeviceId.getDeviceId(context);
    }

    /**********************************************
     * <p/>
     * 以下方法生成请求url
     * <p/>
     * *********************************************
     */

    /**
     * 连接地址
     *
     * @param urlPrefix 服务器地址
     */
    public static String buildLoginUrl(Context context, String urlPrefix, String logUserCode, String logPid) {
        String macStr = MacAddress.getMacAddress().replaceAll("-", "");
        // Empty or null arguments fall back. The user code falls back to the in-memory field, and
        // the pid to the stored pid (default "1"), not to connectPid.
        logUserCode = TextUtils.isEmpty(logUserCode) ? getStoredUserCode() : logUserCode;
        logPid = TextUtils.isEmpty(logPid) ? getDefaultConnectServerPid() : logPid;
        // Login uses check type 1 and adds model, which the other builders leave out. The MAC is
        // inserted exactly as MacAddress returns it.
        String urlStr = buildBaseUrl(urlPrefix) + "login.php?" + "usercode="
                + logUserCode + "&" + "pid=" + logPid + "&" + "mac=" + MacAddress.getMacAddress()
                + "&" + "sn=" + getSerialNumber(context) + "&" + "customer=" + customerName
                + "&" + "model=" + deviceModel + "&" + "cs=" + "amlogic" + "&"
                + "check=" + computeCheckValue(context, 1);
        DebugLog.debug("-------URL str = " + urlStr);
        return urlStr;
    }

    public static String buildChannelUrl(Context context, String urlPrefix) {

        // Channel list, check type 2. Unlike login it takes pid from connectPid and adds lang from
        // currentLanguage, so initLanguage should run before it.
        String str = buildBaseUrl(urlPrefix) + "ch.php?" + "usercode="
                + getStoredUserCode() + "&" + "pid=" + connectPid + "&" + "mac="
                + MacAddress.getMacAddress() + "&" + "sn=" + getSerialNumber(context)
                + "&" + "customer=" + customerName + "&" + "lang=" + currentLanguage + "&"
                + "cs=" + "amlogic" + "&" + "check=" + computeCheckValue(context, 2);
        return str;
    }

    /**
     * 获取系统语言
     */
    public static void initLanguage() {
        boolean flag = false;
        // Reads the language of the app's current configuration locale, for example "de". The loop
        // only records whether that code appears in Options.languageCodes.
        String lang = MyApplication.instance.getResources().getConfiguration().locale.getLanguage();
        for (int i = 0; i < Options.languageCodes.length; i++) {
            if (lang.equals(Options.languageCodes[i])) {
                flag = true;
            }
        }
        String osdLangNew = getOsdLanguage();
        // A listed code other than "en" is used as it is, and English or any unlisted code becomes
        // "eng". For example, a listed "fr" gives "fr", and "en" gives "eng".
        if (flag && !lang.equalsIgnoreCase("en")) {
            ApiConfig.currentLanguage = lang;
        } else {
            ApiConfig.currentLanguage = "eng";
        }
        DebugLog.debug("stream", "-----------Lang_Default = " + ApiConfig.currentLanguage);

        // Runs when the saved OSD language is missing (the first run) or differs from the one just
        // chosen. It removes every per-category language filter and the off-live info, so
        // getLanguageFilter returns its "all" default again. It then saves the new language for
        // the next comparison.
        if (osdLangNew == null || !ApiConfig.currentLanguage.equals(osdLangNew)) {
            Prefs.remove("sp_live_lang");
            Prefs.remove("sp_live_off_info");
            Prefs.remove("sp_vod_lang");
            Prefs.remove("sp_tvseries_lang");
            Prefs.remove("sp_music_lang");
            Prefs.remove("sp_radio_lang");
            setOsdLanguage(ApiConfig.currentLanguage);
        }
    }

    public static String getLanguageFilter(int fileType) {
        // The default is the localized "all" string, returned when the key is unset or fileType is
        // not 0 to 4.
        String language = MyApplication.instance.getString(R.string.all);

        // Numbering here is 0 live, 1 VOD, 2 series, 3 music, 4 radio. getLanguageFilterForType
        // reads the same keys under different numbers.
        switch (fileType) {
            case 0:
                language = Prefs.getString("sp_live_lang", language);
                break;
            case 1:
                language = Prefs.getString("sp_vod_lang", language);
                break;
            case 2:
                language = Prefs.getString("sp_tvseries_lang", language);
                break;
            case 3:
                language = Prefs.getString("sp_music_lang", language);
                break;
            case 4:
                language = Prefs.getString("sp_radio_lang", language);
                break;
        }

        DebugLog.debug("stream", "getLanguageFilter type =  lang = " + language);
        return language;
    }

    public static void setLanguageFilter(String lang, int fileType) {
        // Uses the same 0 to 4 numbering as getLanguageFilter, and any other fileType saves
        // nothing.
        switch (fileType) {
            case 0:
                Prefs.putString("sp_live_lang", lang);
                break;
            case 1:
                Prefs.putString("sp_vod_lang", lang);
                break;
            case 2:
                Prefs.putString("sp_tvseries_lang", lang);
                break;
            case 3:
                Prefs.putString("sp_music_lang", lang);
                break;
            case 4:
                Prefs.putString("sp_radio_lang", lang);
                break;
        }
    }

    /**
     * 判断是不是nemo的默认图标地址
     */
    public static boolean isNemoDefaultUrl(String url) {
        // True only for a case-insensitive match with defaultLogoUrl on a device whose brand is
        // exactly "NEMO". A null url throws NullPointerException.
        if (url.equalsIgnoreCase(defaultLogoUrl) && android.os.Build.BRAND.equals("NEMO")) {
            return true;
        }
        return false;
    }

    public static String getOffLiveInfo() {
        // Null when never set, or after initLanguage cleared it on a language change.
        String offLiveInfo = Prefs.getString("sp_live_off_info", null);
        DebugLog.error("-----------getOffLiveInfo = " + offLiveInfo);

        return offLiveInfo;
    }

    public static void setOffLiveInfo(String value) {
        Prefs.putString("sp_live_off_info", value);
    }

    public static String getOsdLanguage() {
        // Null until initLanguage first saves a language. That null is what triggers its filter
        // reset.
        String osdLangNew = Prefs.getString("sp_osd_lang_new", null);
        DebugLog.debug("-----------getOSDLang = " + osdLangNew);

        return osdLangNew;
    }

    public static void setOsdLanguage(String osdLangNew) {

        Prefs.putString("sp_osd_lang_new", osdLangNew);
    }

    public static String getLanguageFilterForType(int fileType) {
        String language = MyApplication.instance.getString(R.string.all);

        // Maps content type codes: 1 and 12 both read the live filter, 3 VOD, 6 series, 9 music,
        // 10 radio. Other codes return the "all" default, so 1 and 12 always give the same result.
        switch (fileType) {
            case 1:
            case 12:
                language = Prefs.getString("sp_live_lang", language);
                break;
            case 3:
                language = Prefs.getString("sp_vod_lang", language);
                break;
            case 6:
                language = Prefs.getString("sp_tvseries_lang", language);
                break;
            case 9:
                language = Prefs.getString("sp_music_lang", language);
                break;
            case 10:
                language = Prefs.getString("sp_radio_lang", language);
                break;
        }

        DebugLog.debug("stream", "getLanguageFilter type =  lang = " + language);
        return language;
    }

    public static String getCheckServerIp() {
        String defaultConnectServerIp = getDefaultConnectServerIp();
        DebugLog.debug("UtilsPath", "-----------getCheckServerIP0 = " + defaultConnectServerIp);


        // Fallback order is the saved server, then the "check_ip" value, then defaultServerUrl.
        if (defaultConnectServerIp == null) {
            defaultConnectServerIp = Prefs.getString("check_ip", defaultServerUrl);
        }
        DebugLog.debug("UtilsPath", "-----------getCheckServerIP1 = " + defaultConnectServerIp);

        return defaultConnectServerIp;

    }

    /**
     * 点播
     */
    public static String buildVodListUrl(Context context, String serverUrl) {
        // VOD list, check type 3. buildVodDetailUrl uses the same check type with page=detail and
        // an item id.
        String str = buildBaseUrl(serverUrl) + "vod.php?" +
                "usercode=" + getStoredUserCode() + "&" + "pid=" + connectPid + "&" +
                "mac=" + MacAddress.getMacAddress() + "&" + "sn=" + getSerialNumber(context) + "&" + "page=list" + "&" +
                "lang=" + currentLanguage + "&" + "cs=" + "amlogic" + "&"+"check="+computeCheckValue(context, 3);
        return str;
    }

    public static String buildSeriesListUrl(Context context, String serverUrl) {
        // The series list, detail and episode URLs all use check type 4 and differ only in page
        // and itemid.
        String str = buildBaseUrl(serverUrl) + "tvseries.php?" +
                "usercode=" + getStoredUserCode() + "&" + "pid=" + connectPid + "&" +
                "mac=" + MacAddress.getMacAddress() + "&" + "sn=" + getSerialNumber(context) + "&" + "page=list" + "&" +
                "lang=" + currentLanguage + "&" + "cs=" + "amlogic" + "&"+"check="+computeCheckValue(context, 4);

        return str;
    }

    public static String buildSeriesDetailUrl(Context context, String serverUrl, String itemid) {
        String str = buildBaseUrl(serverUrl) + "tvseries.php?" + "usercode=" + getStoredUserCode() + "&"
                + "pid=" + connectPid + "&" + "mac=" + MacAddress.getMacAddress() + "&" + "sn=" + getSerialNumber(context)
                + "&" + "page=detail" + "&" + "itemid=" + itemid + "&" + "lang=" + currentLanguage + "&"
                + "cs=" + "amlogic" + "&"+"check="+computeCheckValue(context, 4);

        return str;
    }

    public static String buildEpisodeUrl(Context context, String serverUrl, String itemid) {
        String str = buildBaseUrl(serverUrl) + "tvseries.php?" + "usercode=" + getStoredUserCode() + "&"
                + "pid=" + connectPid + "&" + "mac=" + MacAddress.getMacAddress() + "&" + "sn=" + getSerialNumber(context)
                + "&" + "page=episode" + "&" + "itemid=" + itemid + "&" + "lang=" + currentLanguage + "&"
                + "cs=" + "amlogic" + "&"+"check="+computeCheckValue(context, 4);

        return str;
    }

    public static String buildVodDetailUrl(Context context, String serverUrl, String itemid) {
        // itemid is inserted as given, so callers must pass a value that is already valid inside a
        // query string.
        String str = buildBaseUrl(serverUrl) + "vod.php?" + "usercode=" + getStoredUserCode() + "&"
                + "pid=" + connectPid + "&" + "mac=" + MacAddress.getMacAddress() + "&" + "sn=" + getSerialNumber(context)
                + "&" + "page=detail" + "&" + "itemid=" + itemid + "&" + "lang=" + currentLanguage + "&"
                + "cs=" + "amlogic" + "&"+"check="+computeCheckValue(context, 3);

        return str;
    }

    public static String buildFavoriteAddUrl(Context context, String serverUrl, String itemIds, int itemType) {
        // Favorites add, delete and list all use check type 8 and send itemtype as a number. Add
        // and delete differ only in page.
        String str = buildBaseUrl(serverUrl) + "fav.php?" + "usercode=" + getStoredUserCode() + "&"
                + "pid=" + connectPid + "&" + "mac=" + MacAddress.getMacAddress() + "&" + "sn=" + getSerialNumber(context)
                + "&" + "page=add" + "&" + "itemtype=" + itemType + "&" + "itemid=" + itemIds + "&"
                + "cs=" + "amlogic" + "&"+"check="+computeCheckValue(context, 8);

        return str;
    }

    public static String buildFavoriteDeleteUrl(Context context, String serverUrl, String itemIds, int itemType) {
        String str = buildBaseUrl(serverUrl) + "fav.php?" + "usercode=" + getStoredUserCode() + "&"
                + "pid=" + connectPid + "&" + "mac=" + MacAddress.getMacAddress() + "&" + "sn=" + getSerialNumber(context)
                + "&" + "page=del" + "&" + "itemtype=" + itemType + "&" + "itemid=" + itemIds + "&"
                + "cs=" + "amlogic"+"&"+"check="+computeCheckValue(context, 8);

        return str;
    }

    public static String buildFavoriteListUrl(Context context, String serverUrl, int itemType) {
        String str = buildBaseUrl(serverUrl) + "fav.php?" + "usercode=" + getStoredUserCode() + "&"
                + "pid=" + connectPid + "&" + "mac=" + MacAddress.getMacAddress() + "&" + "sn=" + getSerialNumber(context)
                + "&" + "page=list" + "&" + "itemtype=" + itemType + "&"
                + "cs=" + "amlogic" +"&"+"check="+computeCheckValue(context, 8);

        return str;
    }

    public static String buildMusicUrl(Context context, String serverUrl) {
        // Music uses check type 6 and radio type 5, so swapping them produces a check made with
        // the other endpoint's key.
        String str = buildBaseUrl(serverUrl) + "music.php?" +
                "usercode=" + ApiConfig.getStoredUserCode() + "&" + "pid=" + connectPid + "&" +
                "mac=" + MacAddress.getMacAddress() + "&" + "sn=" + ApiConfig.getSerialNumber(context) + "&" +
                "lang=" + currentLanguage + "&" + "cs=" + "amlogic" + "&" + "check=" + computeCheckValue(context, 6);
        return str;
    }

    public static String buildRadioUrl(Context context, String serverUrl) {
        String str = buildBaseUrl(serverUrl) + "radio.php?" +
                "usercode=" + ApiConfig.getStoredUserCode() + "&" + "pid=" + connectPid + "&" +
                "mac=" + MacAddress.getMacAddress() + "&" + "sn=" + ApiConfig.getSerialNumber(context) + "&" +
                "lang=" + currentLanguage + "&" + "cs=" + "amlogic" + "&" + "check=" + computeCheckValue(context, 5);

        return str;
    }

    public static String buildSubtitleUrl(Context context, String serverUrl, String itemIds) {

        // Video subtitles send itemtype=2 while buildMusicSubtitleUrl sends itemtype=5, and both
        // use check type 7.
        String str = buildBaseUrl(serverUrl) + "subtitle.php?" +
                "usercode=" + ApiConfig.getStoredUserCode() + "&" + "pid=" + connectPid + "&" +
                "mac=" + MacAddress.getMacAddress() + "&" + "sn=" + ApiConfig.getSerialNumber(context) + "&" + "itemtype=2" + "&" +
                "itemid=" + itemIds + "&" + "lang=" + currentLanguage + "&" + "cs=" + "amlogic" + "&" + "check=" + computeCheckValue(context, 7);

        return str;
    }


    public static String buildMusicSubtitleUrl(Context context, String serverUrl, String itemIds) {

        String str = buildBaseUrl(serverUrl) + "subtitle.php?" +
                "usercode=" + ApiConfig.getStoredUserCode() + "&" + "pid=" + connectPid + "&" +
                "mac=" + MacAddress.getMacAddress() + "&" + "sn=" + ApiConfig.getSerialNumber(context) + "&" + "itemtype=5" + "&" +
                "itemid=" + itemIds + "&" + "lang=" + currentLanguage + "&" + "cs=" + "amlogic" + "&" + "check=" + computeCheckValue(context, 7);
        return str;
    }

    public static String buildSettingsInfoUrl(Context context, String urlBase) {
        // Settings pages use check type 0, so no user code goes into the hash or the query. The
        // info page also sends no pid.
        String str = buildBaseUrl(urlBase) + "settings.php?&" +
                "page=info" + "&" + "mac=" + MacAddress.getMacAddress() + "&" +
                "sn=" + ApiConfig.getSerialNumber(context) + "&" + "cs=" + "amlogic" + "&" + "check=" + computeCheckValue(context, 0);

        return str;
    }

    public static String buildSettingsAdultUrl(Context context, String urlBase, String userId) {
        // Like the other settings builders, it identifies the account by the userId argument
        // rather than userCode.
        String str = buildBaseUrl(urlBase) + "settings.php?&" +
                "page=set" + "&" + "userid=" + userId + "&" + "pid=" + connectPid + "&" + "type=adult" + "&" + "mac=" + MacAddress.getMacAddress() + "&" +
                "sn=" + ApiConfig.getSerialNumber(context) + "&" + "cs=" + "amlogic" + "&" + "check=" + computeCheckValue(context, 0);

        return str;
    }

    public static String buildNotificationsUrl(Context context, String urlBase, String userId) {
        // Notifications add lang, so initLanguage should run before it.
        String str = buildBaseUrl(urlBase) + "settings.php?&" +
                "page=notifications" + "&" + "userid=" + userId + "&" + "pid=" + connectPid + "&" +
                "lang=" + currentLanguage + "&" +
                "mac=" + MacAddress.getMacAddress() + "&" +
                "sn=" + ApiConfig.getSerialNumber(context) + "&" + "cs=" + "amlogic" + "&" + "check=" + computeCheckValue(context, 0);

        return str;
    }

    public static String buildDeviceUrl(Context context, String urlBase, String userId) {
        // Device list and device delete put pid last, after check. Parameter order does not change
        // the check, which for type 0 hashes only clientId, the MAC and the key.
        String str = buildBaseUrl(urlBase) + "settings.php?&" +
                "page=device" + "&" + "userid=" + userId + "&" +
                "mac=" + MacAddress.getMacAddress() + "&" +
                "sn=" + ApiConfig.getSerialNumber(context) + "&" + "cs=" + "amlogic" + "&" + "check=" + computeCheckValue(context, 0) + "&" + "pid=" + connectPid;

        return str;
    }

    public static String buildDeviceDeleteUrl(Context context, String deviceId, String userId) {
        // Passing null makes buildBaseUrl use defaultServerUrl, so this request goes to that
        // server whatever base the other settings calls used.
        String str = buildBaseUrl(null) + "settings.php?&" +
                "page=devicedel" + "&" + "deviceid=" + deviceId + "&" +
                "userid=" + userId + "&" +
                "mac=" + MacAddress.getMacAddress() + "&" +
                "sn=" + ApiConfig.getSerialNumber(context) + "&" + "cs=" + "amlogic" + "&" + "check=" + computeCheckValue(context, 0) + "&" + "pid=" + connectPid;

        return str;
    }

    public static String buildReportUrl(Context context, String urlBase, String userId) {
        String str = buildBaseUrl(urlBase) + "settings.php?&" +
                "page=report" + "&" + "userid=" + userId + "&" + "pid=" + connectPid + "&" + "mac=" + MacAddress.getMacAddress() + "&" +
                "sn=" + ApiConfig.getSerialNumber(context) + "&" + "cs=" + "amlogic" + "&" + "check=" + computeCheckValue(context, 0);

        return str;
    }

    public static String getUserCode() {
        // Loads the user code lazily. While the field holds the placeholder, it reads the value
        // saved under "sp_usercode" and caches it in the field; once a real code is set, Prefs is
        // not read again. For example, with the field at "0000000000" and "1234567890" stored, it
        // returns and keeps "1234567890".
        String userCodeValue = ApiConfig.userCode;
        String defaultUserCode = "0000000000";
        if (!ApiConfig.userCode.equals(defaultUserCode)) {
            userCodeValue = ApiConfig.userCode;
        } else {
            userCodeValue = Prefs.getString("sp_usercode", defaultUserCode);
            userCode = userCodeValue;
            DebugLog.error("-----------getUserCode = " + userCodeValue);
        }
        return userCodeValue;
    }

    public static void setUserCode(String userCode) {
        // Updates memory first, then writes Prefs only when the new code differs from the stored
        // one, ignoring case, so repeated logins with the same code skip the write. A null
        // userCode throws NullPointerException.
        ApiConfig.userCode = userCode;
        String defaultUserCode = Prefs.getString("sp_usercode", null);
        if (!userCode.equalsIgnoreCase(defaultUserCode)) {
            Prefs.putString("sp_usercode", userCode);
        }
    }

    private static String buildBaseUrl(String urlHead) {
        String tempUrl = "";
        if (!TextUtils.isEmpty(urlHead)) {

            if (!urlHead.contains("http://") && !urlHead.contains("https://")) {
                tempUrl = "http://" + urlHead + File.separator;
            } else {
                tempUrl = urlHead + File.separator;
            }
        } else {
            tempUrl = defaultServerUrl + File.separator;
        }
        return tempUrl;
    }

    public static int getSubtitleSize() {
        // Subtitle size, color and position are stored as raw ints, with defaults from the static
        // fields and no range check.
        int subtitleSize = Prefs.getInt("sp_sub_size", defaultSubtitleSize);
        DebugLog.error("-----------getSubtitleSize = " + subtitleSize);

        return subtitleSize;
    }

    public static void setSubtitleSize(int size) {
        Prefs.putInt("sp_sub_size", size);
    }

    public static int getSubtitleColor() {
        int subtitleColor = Prefs.getInt("sp_sub_color", defaultSubtitleColor);
        DebugLog.error("-----------getSubtitleColor = " + subtitleColor);

        return subtitleColor;
    }

    public static void setSubtitleColor(int color) {
        Prefs.putInt("sp_sub_color", color);
    }

    public static int getSubtitleLocation() {
        int subtitleLocation = Prefs.getInt("sp_sub_pos", defaultSubtitleLocation);
        DebugLog.error("-----------getSubtitleLocation = " + subtitleLocation);

        return subtitleLocation;
    }

    public static void setSubtitlePosition(int pos) {
        Prefs.putInt("sp_sub_pos", pos);
    }

    public static String getParentPs() {
        String ps = Prefs.getString("parent_ps", null);
        // Logs only "***" or null, so the stored value itself does not reach the log.
        DebugLog.error("-----------getParentPS = " + (ps != null ? "***" : null));
        return ps;
    }

    public static void setParentPs(String ps) {
        Prefs.putString("parent_ps", ps);
    }

    public static void clearParentPs() {
        Prefs.removeAndCommit("parent_ps");

    }

}
