/*
 * Downloads the update package named by owner.info into saveFolder/temp.apk on a background thread
 * and reports through the owner's handler. It sends message 2 after every read with owner.progress
 * set, 4 at end of stream, 5 if cancelled, and 3 with the exception text on a URL or I/O error.
 * The loop checks owner.cancelled between 512-byte reads, so cancel() stops it after the current
 * chunk.
 */
package com.zenvenia.tv.update;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class DownloadThread extends Thread {
    
    final UpdateManager owner;

    DownloadThread(UpdateManager manager){
        owner = manager;
    }
    
    public void run() {
        HttpURLConnection conn = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
                URL url = new URL(owner.info.getUrl());
                conn = (HttpURLConnection) url.openConnection(); 
                conn.connect(); 
                int length = conn.getContentLength();
                is = conn.getInputStream(); 
                
                // Any temp.apk left from an earlier run is removed before writing starts.
                File file = new File(owner.saveFolder, "temp.apk");
                if(file.exists()) file.delete();
                fos = new FileOutputStream(file); 
                
                int count = 0;
                int read = 0;
                byte buf[] = new byte[512];
                do {
                    read = is.read(buf);
                    count += read;
                    // Percentage of the content length received so far; for example, 25600 of
                    // 102400 bytes gives 25.
                    owner.progress = (int)(((float)count / length) * 100);
                    // update the process for download
                    owner.handler.sendMessage(owner.handler.obtainMessage(2));
                    // A read of 0 or less ends the download with message 4, and nothing is written
                    // for that read.
                    if (read <= 0) {
                        // download finished
                        owner.handler.sendEmptyMessage(4);
                        break;
                    }
                    fos.write(buf, 0, read);
                } while (!owner.cancelled);

                // Message 5 is sent whenever the flag is set after the loop, even if message 4
                // already went out.
                if (owner.cancelled) {
                    owner.handler.sendEmptyMessage(5);
                }
                
                fos.close();
                is.close();
        
        }catch (MalformedURLException e) {
            e.printStackTrace();
            owner.handler.sendMessage(owner.handler.obtainMessage(3, e.getMessage()));
        } catch(IOException e) {
            e.printStackTrace();
            owner.handler.sendMessage(owner.handler.obtainMessage(3, e.getMessage()));
        } finally {
            // Closed however the download ends; closing twice after a completed one is harmless.
            try {
                if (fos != null) fos.close();
                if (is != null) is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (conn != null) conn.disconnect();
        }
        
    }

}
