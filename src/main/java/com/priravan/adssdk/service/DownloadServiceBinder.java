/*
 * Binder that DownloadService returns from onBind, holding a reference to that service instance.
 */
package com.priravan.adssdk.service;

import android.os.Binder;

/**
 * 下载更新绑定
 *
 */
public class DownloadServiceBinder extends Binder {
    final DownloadService service;// 绑定的服务


    public DownloadServiceBinder(DownloadService s) {
        service = s;
    }

}
