/*
 * Receives a successful response body, hands it to the ContentRepository parser that matches the
 * request type, then calls requestSuccess with the original type, param and extra. Two types are
 * handled here instead: 15 sets the shared ready flag from the body, and 16 sets the adult setting
 * on the first subscription. Unknown types skip parsing but still reach the callback.
 */
package com.zenvenia.tv.data2;

import com.android.volley.Response;
import com.zenvenia.tv.imple.CallbackRequest;
import com.zenvenia.tv.util.DebugLog;
import com.zenvenia.tv.util.Prefs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handle data on response succeeded
 */
class ResponseHandler implements Response.Listener<String> {
    private final int type;
    private final String param;
    private final CallbackRequest callback;
    private final int extra;
    final ContentRepository owner;

    ResponseHandler(ContentRepository owner, int type, String param, CallbackRequest callback, int extra) {
        this.owner = owner;
        this.type = type;
        this.param = param;
        this.callback = callback;
        this.extra = extra;
    }

    @Override
    public void onResponse(String response) {
        DebugLog.debug("redline", "-----onResponse t = " + response.length() + " type = " + type);
        switch (type) {
            case 0:
                owner.parseLiveChannels(response);
                break;
            case 1:
                owner.parseVodList(response);
                break;
            case 2:
                owner.parseTvServicesList(response);
                break;
            case 3:
                owner.parseMusicList(response);
                break;
            case 4:
                owner.parseRadioList(response);
                break;
            case 6:
                owner.parseServerGroups(response);
                break;
            case 7:
            case 107:
                // For both 7 and 107, the raw body is stored under "sp_account_info" before it is
                // parsed.
                Prefs.putString("sp_account_info", response);
                owner.parseSubscriptions(response);
                break;
            case 8:
                owner.parseSeriesEpisodes(response);
                break;
            case 9:
                // Types 9 and 10 share one parser, told apart by the 0 or 1 passed with the param.
                owner.parseSubtitles(response, 0, param);
                break;
            case 10:
                owner.parseSubtitles(response, 1, param);
                break;
            case 11:
                // param is the list type as text, set by DataLoader, for example "3"; a non-number
                // would throw NumberFormatException.
                owner.applyFavourites(response, Integer.valueOf(param));
                break;
            case 14:
                owner.parseNotifications(response);
                break;
            case 15:
                // device login succeeds when any entry reports "ok" or "Success"
                ContentRepository.dataReady = false;
                try {
                    DebugLog.debug("redline", "-----onResponse String = " + response + "::" + type);
                    JSONArray jsonRes = new JSONArray(response);
                    for (int i = 0; i < jsonRes.length(); i++) {
                        JSONObject jsonObj = jsonRes.getJSONObject(i);
                        String message = jsonObj.getString("Message");
                        if (message.equalsIgnoreCase("ok") || message.equalsIgnoreCase("Success")) {
                            ContentRepository.dataReady = true;
                            break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 16:
                // parental control state taken from the "adult" flag
                DebugLog.debug("redline", "-----onResponse String = " + response + "::" + type);
                try {
                    DebugLog.debug("redline", "-----onResponse String = " + response + "::" + type);
                    JSONArray jsonRes = new JSONArray(response);
                    for (int i = 0; i < jsonRes.length(); i++) {
                        JSONObject jsonObj = jsonRes.getJSONObject(i);
                        // A missing "adult" key throws JSONException, which ends the loop.
                        String value = jsonObj.getString("adult");
                        String adultState;
                        if(value == null){
                            adultState = "OFF";
                        }else if(value.equals("1")){
                            adultState = "ON";
                        }else{
                            adultState = "OFF";
                        }
                        // Every entry writes to the same first subscription, so the last entry
                        // decides; subscriptions must hold at least one element.
                        ContentRepository.subscriptions.get(0).setAdultSetting(adultState);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 17:
                // Device parsing is static on ContentRepository, unlike the instance parsers
                // above.
                ContentRepository.parseDevices(response);
                break;
            case 1001:
                owner.parseVodDetails(response);
                break;
            case 1002:
                owner.parseTvServiceDetails(response);
                break;
            case 1003:
                // For 1003, param is the stream id that DataLoader split from the front of its
                // param.
                owner.parseEpg(response, param);
                break;
            default:
                break;
        }
        // Called after the switch, so the caller sees the repository state the parser just wrote;
        // in cases 15 and 16, a JSON error is caught and the callback still runs.
        callback.requestSuccess(type, param, extra);
    }
}
