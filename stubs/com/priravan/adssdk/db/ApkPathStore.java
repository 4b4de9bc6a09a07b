// Stand-in for the ad SDK's store of downloaded packages: nothing is downloaded, so it is empty.
package com.priravan.adssdk.db;

import android.content.Context;

public final class ApkPathStore {
    private static final ApkPathStore INSTANCE = new ApkPathStore();

    public static ApkPathStore getInstance(Context context) {
        return INSTANCE;
    }

    public String getApkPath(long appId) {
        return null;
    }
}
