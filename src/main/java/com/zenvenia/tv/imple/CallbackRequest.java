package com.zenvenia.tv.imple;

/**
 * Reports a request's result for type, with the param and extra given with the request. Failures
 * also carry an error message.
 */
public interface CallbackRequest {

    String requestSuccess(int type, String param, int extra);

    String requestFail(int type, String error, String param, int extra);
}
