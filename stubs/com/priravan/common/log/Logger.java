// Stand-in for the ad SDK's logger: writes to the Android log.
package com.priravan.common.log;

import android.util.Log;

public final class Logger {
    private static final String TAG = "adssdk";

    public static void logError(String message) {
        Log.e(TAG, message);
    }

    public static void logException(Exception e) {
        Log.e(TAG, "exception", e);
    }
}
