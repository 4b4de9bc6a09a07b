// Stand-in for the ad SDK's download reporter: there is no report server, so reports only log.
package com.priravan.adssdk.control;

import android.content.Context;

import com.priravan.common.log.Logger;

public final class DownloadReporter {
    private static final DownloadReporter INSTANCE = new DownloadReporter();

    public static DownloadReporter getInstance(Context context) {
        return INSTANCE;
    }

    public void reportUrl(String packageName) {
        Logger.logError("report url: " + packageName);
    }

    public void reportProgress(DownloadState state, int progress, String appName, long appId) {
        Logger.logError("report " + state + " " + progress + "% " + appName + " " + appId);
    }
}
