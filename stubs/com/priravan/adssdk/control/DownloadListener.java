// Stand-in for the ad SDK's download listener.
package com.priravan.adssdk.control;

import com.priravan.adssdk.model.DownloadInfo;

/**
 * Callbacks for download creation, status changes, progress and deletion.
 */
public interface DownloadListener {
    void onDownloadCreated(DownloadInfo info);

    void onDownloadStateChanged(long[] ids, int status);

    void onDownloadProgressed(long downloadId, long downloadedSize, long totalSize);

    void onDownloadDeleted(long[] ids);
}
