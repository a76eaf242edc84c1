// Stand-in for the appupdate library's DownloadManager (not served), written from the app's callers.
package com.azhon.appupdate.manager;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/**
 * Downloads the APK at the URL under the given name into the app's external Downloads folder
 * through the system download manager, which shows the progress notification.
 */
public class DownloadManager {

    private static DownloadManager manager;

    private final Context context;
    private String apkName;
    private String apkUrl;

    private DownloadManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static DownloadManager getInstance(Context context) {
        if (manager == null) {
            manager = new DownloadManager(context);
        }
        return manager;
    }

    public DownloadManager setApkName(String apkName) {
        this.apkName = apkName;
        return this;
    }

    public DownloadManager setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    // the system download manager's notification shows its own icon
    public DownloadManager setSmallIcon(int smallIcon) {
        return this;
    }

    public void download() {
        android.app.DownloadManager.Request request = new android.app.DownloadManager.Request(Uri.parse(apkUrl));
        request.setTitle(apkName);
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(android.app.DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, apkName);
        ((android.app.DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }
}
