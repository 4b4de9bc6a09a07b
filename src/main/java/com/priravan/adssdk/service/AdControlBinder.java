/*
 * Binder returned by AdControlService.onBind, holding a reference to that service.
 */
package com.priravan.adssdk.service;

import android.os.Binder;

/**
 * 广告控制绑定
 */
public class AdControlBinder extends Binder {
	final AdControlService service;

	public AdControlBinder(AdControlService s) {
		service = s;
	}

}
