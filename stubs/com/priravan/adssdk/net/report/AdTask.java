// Stand-in for the ad SDK's report call: there is no ad server, so execute only logs.
package com.priravan.adssdk.net.report;

import android.content.Context;

import com.priravan.common.log.Logger;

public class AdTask {
    private final int action;
    private final long adId;
    private final long appId;

    public AdTask(Context context, int action, long adId, long appId, int source) {
        this.action = action;
        this.adId = adId;
        this.appId = appId;
    }

    public void execute() {
        Logger.logError("report action " + action + " for ad " + adId + ", app " + appId);
    }
}
