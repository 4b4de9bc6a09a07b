// Stand-in for the ad SDK's download store: nothing is ever downloaded, so it holds nothing.
package com.priravan.adssdk.db;

import android.content.Context;

import com.priravan.adssdk.model.DownloadInfo;

public final class DownloadDao {
    private static final DownloadDao INSTANCE = new DownloadDao();

    public static DownloadDao getInstance(Context context) {
        return INSTANCE;
    }

    public int getDownloadStatus(long appId) {
        return 0;
    }

    public DownloadInfo getDownloadInfo(long appId) {
        return null;
    }

    public String getApkPath(long appId) {
        return null;
    }

    public void deleteDownload(long appId) {
    }
}
