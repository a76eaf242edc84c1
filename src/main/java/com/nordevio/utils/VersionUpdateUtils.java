/*
 * Starts downloading an app update from the given URL through DownloadManager. The file is saved
 * under a fixed name, with the launcher icon as its small icon.
 */
package com.nordevio.utils;

import com.azhon.appupdate.manager.DownloadManager;
import com.nordevio.R;

import xl.bride.app.Bride;

public class VersionUpdateUtils {
    public static void updateVersion(String url) {
        String filename = "app_example.apk";
        DownloadManager.getInstance(Bride.getApplicationContext())
                .setApkName(filename)
                .setApkUrl(url)
                .setSmallIcon(R.mipmap.ic_launcher)
                .download();
    }
}
