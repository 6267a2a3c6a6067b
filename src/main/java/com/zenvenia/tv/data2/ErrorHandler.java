/*
 * Turns a failed request into a requestFail call on the caller's callback, echoing back the
 * request's type, param and extra. Before that, it resets shared repository state: type 15 clears
 * the ready flag and type 14 empties the notification list. The message carries the HTTP status
 * when there is a response, for example "Error : 404", and a fixed connection message otherwise.
 */
package com.zenvenia.tv.data2;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zenvenia.tv.imple.CallbackRequest;
import com.zenvenia.tv.util.DebugLog;

/**
 * Handle error while on response
 */
class ErrorHandler implements Response.ErrorListener {
    private final int type;
    private final CallbackRequest callback;
    private final String param;
    private final int extra;
    final ContentRepository owner;

    ErrorHandler(ContentRepository owner, int type, CallbackRequest callback, String param, int extra) {
        this.owner = owner;
        this.type = type;
        this.callback = callback;
        this.param = param;
        this.extra = extra;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (type == 15) {
            ContentRepository.dataReady = false;
        } else if (type == 14) {
            ContentRepository.notifications.clear();
        }
        if (error.networkResponse != null) {
            DebugLog.error("redline", "requestFail" + error.networkResponse.statusCode);
            callback.requestFail(type, "Error : " + error.networkResponse.statusCode, param, extra);
        } else {
            callback.requestFail(type, "Error : Can't connect URL", param, extra);
        }
    }
}
