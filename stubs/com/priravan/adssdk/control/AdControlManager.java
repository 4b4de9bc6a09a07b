// Stand-in for the ad SDK's control manager: there is no ad server, so start and stop only log.
package com.priravan.adssdk.control;

import android.content.Context;

import com.priravan.common.log.Logger;

public final class AdControlManager {
    private static final AdControlManager INSTANCE = new AdControlManager();

    public static AdControlManager getInstance(Context context) {
        return INSTANCE;
    }

    public void start() {
        Logger.logError("ad control started: no ad server");
    }

    public void stop() {
        Logger.logError("ad control stopped");
    }
}
