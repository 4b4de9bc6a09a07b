// Stand-in for the ad SDK's ad actions: there is no ad server or market, so opening, downloading
// and showing only log.
package com.priravan.adssdk.control;

import android.content.Context;

import com.priravan.adssdk.model.AdInfo;
import com.priravan.common.log.Logger;

public final class AzadveriseControl {
    private static final AzadveriseControl INSTANCE = new AzadveriseControl();

    public static AzadveriseControl getInstance() {
        return INSTANCE;
    }

    public void openUrl(Context context, AdInfo adInfo) {
        Logger.logError("open ad url: " + adInfo);
    }

    public void startdown(Context context, AdInfo adInfo, boolean fromService) {
        Logger.logError("start download: " + adInfo);
    }

    public void startdownbySDK(Context context, AdInfo adInfo, boolean fromService) {
        Logger.logError("start download by SDK: " + adInfo);
    }

    public void showToast(Context context, String message) {
        Logger.logError(message);
    }
}
