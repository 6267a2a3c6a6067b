/*
 * Reads the whole body of a URL into memory in 512-byte chunks and decodes it as UTF-8 once the
 * stream ends.
 */
package com.zenvenia.tv.update;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

class UpdateUtils {

    /**
     * The body of url, read as UTF-8.
     */
    static String fetchContent(String url) throws IOException {
        InputStream is = new URL(url).openStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte buf[] = new byte[512];
        int read;
        // read returns -1 at the end of the stream, which ends the loop.
        while ((read = is.read(buf)) > 0) {
            out.write(buf, 0, read);
        }
        is.close();
        return out.toString("UTF-8");
    }
}
