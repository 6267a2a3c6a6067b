/*
 * Coordinates a self-update through threads and handler messages. The constructor reads the
 * installed version and, when a network is up, starts UpdateInfoThread to fetch the update
 * description for a customer and product. UpdateHandler then starts DownloadThread, which writes
 * temp.apk into the app's files directory. After an MD5 check, installApk hands that file to the
 * system installer. Most fields are package-private because these helper classes read and write
 * them directly.
 */
package com.zenvenia.tv.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.google.gson.Gson;
import com.zenvenia.tv.util.MacAddress;

import java.io.File;
import java.io.IOException;

public class UpdateManager {
    
    int versionCode;
    private String versionName;
    String saveFolder = null;
    UpdateInfo info = null;
    Handler handler = null;
    Boolean hasUpdate;
    String newVersion;
    int newVersionCode;
    String newHash;
    int progress;
    /**
     * Set by cancel() and polled by DownloadThread between reads; only the constructor sets it
     * back to false.
     */
    Boolean cancelled;
    private Context context;

    public UpdateManager(Context context,String customer,String product) {
        handler = new UpdateHandler(this);
        this.context = context;
        this.saveFolder = this.context.getFilesDir().getAbsolutePath();
        this.cancelled = false;
        loadVersionInfo();
        // The system property update.url, when set, replaces the update server's address.
        if (MacAddress.isNetworkConnected(context)) {
            checkUpdate(System.getProperty("update.url", "http://203.0.113.10:8080/")+customer+"/xml/config/"+product+"/update.json");
        }
    }

    /**
     * Runtime.exec splits the string on whitespace into arguments. Returns true only for exit
     * status 0, and false for a non-zero exit or an IOException.
     */
    final Boolean runCommand(String command) throws InterruptedException {
        Boolean ok;
        /* Run a command in the system shell */
        try {
            Process process = Runtime.getRuntime().exec(command);
            if (process.waitFor() == 0)
                 ok = true;
            else 
                ok = false;
        } catch (IOException e) {
            ok = false;
        }

        return ok;
    }

    private void loadVersionInfo() {
        PackageManager packageManager = this.context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(this.context.getPackageName(), 0);
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException nnfe) {
            Log.e("update", nnfe.getMessage());
            // With the fallback code 0, any published version code above 0 counts as newer.
            versionName = "1.0.0";
            versionCode = 0;
        }
    }


    public void installApk() {
        Intent intent;
        intent = new Intent("android.intent.action.VIEW");
        Log.i("update", ">>>>>>>>>>>>>>> install  >>>>>>>>>>>> " );
        intent.setDataAndType(Uri.fromFile(new File(saveFolder, "temp.apk")), "application/vnd.android.package-archive");
        this.context.startActivity(intent);
    }

    public void parseUpdateInfo(String json) {

        this.info = new UpdateInfo();       
        // Gson maps the JSON onto UpdateInfo. A null or empty string yields null, which
        // UpdateInfoThread treats as no update.
        UpdateInfo info = new Gson().fromJson(json,UpdateInfo.class);  
        this.info = info;
    }

    public void startDownload() {
        new DownloadThread(this).start();
    }


    public void checkUpdate(String url) {
        // hasUpdate is reset before the thread starts, so an earlier true cannot trigger a
        // download on message 1.
        this.hasUpdate = false;
        new UpdateInfoThread(this,url).start();
    }
    
    public void cancel(){
        this.cancelled = true;
    }
}
