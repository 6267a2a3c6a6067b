/*
 * Handles the update flow's messages on the looper of the thread that built the UpdateManager.
 * Message 1 starts the download when a newer version was found. Message 4 compares temp.apk's MD5
 * with the hash in the update info. On a match it makes the file readable by all and opens the
 * installer; on a mismatch it deletes the file.
 */
package com.zenvenia.tv.update;

import android.os.Handler;
import android.os.Message;

import java.io.File;

class UpdateHandler extends Handler {
    
    final UpdateManager owner;
    
    UpdateHandler(UpdateManager manager) {
        owner = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: // update info check over
                if (owner.hasUpdate) {
                    owner.startDownload();
                }
                break;
            case 4: //  download  successfully
                FileDigest digest  = new FileDigest();
                String apk = owner.saveFolder + "/" + "temp.apk";
                File file = new File(apk);
                if (file.exists()){
                    String hash = digest.digestFile(apk);
                    if (hash != null && hash.equalsIgnoreCase(owner.info.getHash())){
                        try {
                            // Mode 644 lets the installer, which runs as another process, read a
                            // file in the app's private files directory.
                            owner.runCommand("chmod 644 "+apk);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        owner.installApk();
                    }else{
                        file.delete();
                    }
                }
                break;
        }
    }
}
