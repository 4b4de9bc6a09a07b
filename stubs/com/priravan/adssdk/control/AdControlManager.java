// Stand-in for the ad SDK's control manager: there is no ad server, so start and stop only log.
package com.priravan.adssdk.control;

import android.content.Context;

import com.priravan.common.log.Logger;

public final class AdControlManager {
    private static AdControlManager instance;

    public static synchronized AdControlManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdControlManager();
        }
        return instance;
    }

    public void start() {
        Logger.logError("ad control started: no ad server");
    }

    public void stop() {
        Logger.logError("ad control stopped");
    }
}
