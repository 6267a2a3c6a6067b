/*
 * Starts the network fetch for a numeric content type through ContentRepository and reports
 * whether a main request was sent. For the list types 0 to 4, it first sends a favourites request
 * as type 11 and passes the list type as that request's param. It then builds the main URL for the
 * type, or for type 1003 splits it out of param, and fetches it with the same callback. Types
 * without a branch send no main request and return false.
 */
package com.zenvenia.tv.data2;

import android.content.Context;
import android.util.Log;

import com.zenvenia.tv.imple.CallbackRequest;
import com.zenvenia.tv.util.ApiConfig;
import com.zenvenia.tv.util.DebugLog;

public class DataLoader {

    public static boolean load(Context context, int type, String param, CallbackRequest callback) {
        // favourites of the matching category are requested alongside the list
        String favoriteUrl;
        // The favourites category number differs from the list type: 0, 1, 2, 3 and 4 map to 1, 2,
        // 5, 3 and 4.
        switch (type) {
            case 0:
                favoriteUrl = ApiConfig.buildFavoriteListUrl(context, null, 1);
                break;
            case 1:
                favoriteUrl = ApiConfig.buildFavoriteListUrl(context, null, 2);
                break;
            case 2:
                favoriteUrl = ApiConfig.buildFavoriteListUrl(context, null, 5);
                break;
            case 3:
                favoriteUrl = ApiConfig.buildFavoriteListUrl(context, null, 3);
                break;
            case 4:
                favoriteUrl = ApiConfig.buildFavoriteListUrl(context, null, 4);
                break;
            default:
                favoriteUrl = null;
                break;
        }
        if (favoriteUrl != null) {
            // Sent as type 11 with the list type as its text param, for example "2" for type 2;
            // the response side turns that text back into an int.
            ContentRepository.getInstance(context).fetchData(favoriteUrl, 11, String.valueOf(type), callback, -1);
        }
        String requestUrl;
        String requestParam;
        switch (type) {
            case 0:
                requestUrl = ApiConfig.buildChannelUrl(context, null);
                DebugLog.debug("loadData channleListUrl = " + requestUrl);
                requestParam = param;
                break;
            case 1:
                requestUrl = ApiConfig.buildVodListUrl(context, null);
                Log.d("redline", "loadData vodListUrl = " + requestUrl);
                requestParam = param;
                break;
            case 2:
                requestUrl = ApiConfig.buildSeriesListUrl(context, null);
                DebugLog.debug("tvServiceListUrl = " + requestUrl);
                requestParam = param;
                break;
            case 3:
                requestUrl = ApiConfig.buildMusicUrl(context, null);
                DebugLog.debug("loadData channleListUrl = " + requestUrl);
                requestParam = param;
                break;
            case 4:
                requestUrl = ApiConfig.buildRadioUrl(context, null);
                DebugLog.debug("loadData radioUrl = " + requestUrl);
                requestParam = param;
                break;
            case 8:
                requestUrl = ApiConfig.buildEpisodeUrl(context, null, param);
                DebugLog.debug("--------------tvServiceEpisodeUrl = " + requestUrl);
                requestParam = param;
                break;
            case 9:
                requestUrl = ApiConfig.buildSubtitleUrl(context, null, param);
                DebugLog.debug("--------------vod subtitlesUrl = " + requestUrl);
                requestParam = param;
                break;
            case 10:
                requestUrl = ApiConfig.buildMusicSubtitleUrl(context, null, param);
                DebugLog.debug("--------------tv series subtitlesUrl = " + requestUrl);
                requestParam = param;
                break;
            case 1001:
                requestUrl = ApiConfig.buildVodDetailUrl(context, null, param);
                DebugLog.debug("loadData vodDetailUrl = " + requestUrl);
                requestParam = param;
                break;
            case 1002:
                requestUrl = ApiConfig.buildSeriesDetailUrl(context, null, param);
                DebugLog.debug("tvServiceDetailUrl = " + requestUrl);
                requestParam = param;
                break;
            case 1003: {
                // param is "<stream id>.<url>"
                int index = param.indexOf(".");
                requestParam = param.substring(0, index);
                requestUrl = param.substring(index + 1, param.length());
                break;
            }
            default:
                requestUrl = null;
                requestParam = param;
                break;
        }
        boolean result;
        // Both a null reference and the literal text "null", in any case, count as no URL.
        if (requestUrl != null && !requestUrl.equalsIgnoreCase("null")) {
            // The caller's type is passed on as the request type, alongside the param chosen
            // above.
            ContentRepository.getInstance(context).fetchData(requestUrl, type, requestParam, callback, -1);
            result = true;
        } else {
            result = false;
        }
        return result;
    }
}
