// Stand-in for the ad SDK's ad store: no ad server fills it, so it holds no ads.
package com.priravan.adssdk.db;

import android.content.Context;

import com.priravan.adssdk.model.AdInfo;

public final class AdDao {
    private static final AdDao INSTANCE = new AdDao();

    public static AdDao getInstance(Context context) {
        return INSTANCE;
    }

    public AdInfo queryOne(String where) {
        return null;
    }

    public AdInfo queryById(long appId) {
        return null;
    }
}
