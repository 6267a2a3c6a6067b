/*
 * Callback for passing a message code, an int argument and an object to the implementer.
 */
package com.zenvenia.tv.imple;

public interface IFCallback {
    void onFragmentMessage(int what, int arg1, Object obj);
}
