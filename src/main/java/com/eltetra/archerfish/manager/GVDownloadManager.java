package com.eltetra.archerfish.manager;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Installs an app update that the system DownloadManager fetched.
 */
public class GVDownloadManager {

    private static GVDownloadManager instance;

    public static synchronized GVDownloadManager getInstance() {
        if (instance == null) {
            instance = new GVDownloadManager();
        }
        return instance;
    }

    public long getLastDownloadId(Context context) {
        return context.getSharedPreferences("archerfish", Context.MODE_PRIVATE).getLong("last_download_id", -1);
    }

    public void installFile(Context context, long downloadId) {
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = dm == null || downloadId < 0 ? null : dm.getUriForDownloadedFile(downloadId);
        if (uri == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
