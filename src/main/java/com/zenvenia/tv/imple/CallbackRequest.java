package com.zenvenia.tv.imple;

/**
 * Reports a request's result for cmdId. Failures also carry the URL and a message.
 */
public interface CallbackRequest {

    String requestSuccess(int cmdId, String data, int httpCode);

    String requestFail(int cmdId, String url, String msg, int code);
}
