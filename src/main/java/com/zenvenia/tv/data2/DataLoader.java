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
            ContentRepository.getInstance(context).fetchData(favoriteUrl, 11, String.valueOf(type), callback, -1);
        }
        String channleListUrl;
        String requestParam;
        switch (type) {
            case 0:
                channleListUrl = ApiConfig.buildChannelUrl(context, null);
                DebugLog.debug("loadData channleListUrl = " + channleListUrl);
                requestParam = param;
                break;
            case 1:
                channleListUrl = ApiConfig.buildVodListUrl(context, null);
                Log.d("redline", "loadData vodListUrl = " + channleListUrl);
                requestParam = param;
                break;
            case 2:
                channleListUrl = ApiConfig.buildSeriesListUrl(context, null);
                DebugLog.debug("tvServiceListUrl = " + channleListUrl);
                requestParam = param;
                break;
            case 3:
                channleListUrl = ApiConfig.buildMusicUrl(context, null);
                DebugLog.debug("loadData channleListUrl = " + channleListUrl);
                requestParam = param;
                break;
            case 4:
                channleListUrl = ApiConfig.buildRadioUrl(context, null);
                DebugLog.debug("loadData radioUrl = " + channleListUrl);
                requestParam = param;
                break;
            case 8:
                channleListUrl = ApiConfig.buildEpisodeUrl(context, null, param);
                DebugLog.debug("--------------tvServiceEpisodeUrl = " + channleListUrl);
                requestParam = param;
                break;
            case 9:
                channleListUrl = ApiConfig.buildSubtitleUrl(context, null, param);
                DebugLog.debug("--------------vod subtitlesUrl = " + channleListUrl);
                requestParam = param;
                break;
            case 10:
                channleListUrl = ApiConfig.buildMusicSubtitleUrl(context, null, param);
                DebugLog.debug("--------------tv series subtitlesUrl = " + channleListUrl);
                requestParam = param;
                break;
            case 1001:
                channleListUrl = ApiConfig.buildVodDetailUrl(context, null, param);
                DebugLog.debug("loadData vodDetailUrl = " + channleListUrl);
                requestParam = param;
                break;
            case 1002:
                channleListUrl = ApiConfig.buildSeriesDetailUrl(context, null, param);
                DebugLog.debug("tvServiceDetailUrl = " + channleListUrl);
                requestParam = param;
                break;
            case 1003: {
                // param is "<stream id>.<url>"
                int index = param.indexOf(".");
                requestParam = param.substring(0, index);
                channleListUrl = param.substring(index + 1, param.length());
                break;
            }
            default:
                channleListUrl = null;
                requestParam = param;
                break;
        }
        boolean result;
        if (channleListUrl != null && !channleListUrl.equalsIgnoreCase("null")) {
            ContentRepository.getInstance(context).fetchData(channleListUrl, type, requestParam, callback, -1);
            result = true;
        } else {
            result = false;
        }
        return result;
    }
}
