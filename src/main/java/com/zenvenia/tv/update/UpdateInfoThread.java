/*
 * Fetches the update JSON on a background thread, parses it into owner.info and sets
 * owner.hasUpdate when the version code it holds is greater than the installed one. It always ends
 * by sending message 1, even after an exception, so UpdateHandler can decide whether to download.
 */
package com.zenvenia.tv.update;

import android.util.Log;

class UpdateInfoThread extends Thread { 

    final UpdateManager owner;
    private final String url;

    UpdateInfoThread(UpdateManager manager,String url) {
        owner = manager;
        this.url=url;
    }
    
    public void run() {
        try {
            String json = UpdateUtils.fetchContent(this.url);
            owner.parseUpdateInfo(json);
            if ((owner.info != null) && (owner.info.getVersionCode() != null) && (owner.info.getVersionName() != null)) {
                // The version code arrives as a string. If it is not a decimal integer, the
                // exception is only logged and hasUpdate stays false.
                owner.newVersionCode = Integer.parseInt(owner.info.getVersionCode());
                owner.newVersion = owner.info.getVersionName();
                Log.i("update", "newVersionCode=" + owner.newVersionCode + " curVersionCode=" + owner.versionCode);
                 Log.i("update", "savefolder="+owner.saveFolder);
                if (owner.newVersionCode > owner.versionCode) {
                    owner.hasUpdate = true;
                    Log.i("update", "hava new version"); 
                }
            } else {
                owner.newVersionCode = -1;
                owner.newVersion = "";
                owner.newHash = "";
            }
        } catch (Exception e) {
            Log.e("update", e.getMessage());
        }
        owner.handler.sendEmptyMessage(1);
    }
    
}
