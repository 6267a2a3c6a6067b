/*
 * JNI bridge to the native library iptvcsvcjni, loaded once when the class is initialised; all
 * four methods are implemented in native code.
 */
package com.zenvenia.tv.imple;

import com.zenvenia.tv.data.Hosts;

public class CsvcInterface {
    static {
        System.loadLibrary("iptvcsvcjni");
    }


    public native void ConnectCsvc();
    public native void ReleaseCsvc();
    public native Hosts[] getCsvcHostsArray(int serverType);
    public native int setCsvcHosts(Hosts host);
}
