/*
 * Opens a stream for a subtitle file URL. A malformed URL or an I/O failure while opening is
 * logged and returns null, which PrepareHandler treats as no subtitles. The caller owns the
 * returned stream, and SrtParser.parse closes it.
 */
package com.zenvenia.tv.player.subtitle;

import com.zenvenia.tv.util.DebugLog;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class SrtDownloader {

    public static InputStream download(String httpUrl) {
        DebugLog.debug("redline", "SRTDownLoad httpUrl = " + httpUrl);

        URL url = null;
        InputStream inputstream = null;
        try {
            url = new URL(httpUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        }

        try {
            inputstream = url.openConnection().getInputStream();
            DebugLog.debug("redline", "SRTDownLoad file = " + inputstream);
        } catch (FileNotFoundException fnex) {
            fnex.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }

        return inputstream;
    }

}
