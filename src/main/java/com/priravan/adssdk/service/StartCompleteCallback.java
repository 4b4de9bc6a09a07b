/*
 * Callback passed to TaskRunner with StartControlTask; stopSelf(startId) ends AdControlService
 * only if no newer start request has arrived since.
 */
package com.priravan.adssdk.service;

import com.priravan.adssdk.task.TaskCallback;

/**
 * 开始控制回调
 * 
 */
class StartCompleteCallback implements TaskCallback {
	final AdControlService service;
	private final int startId;

	StartCompleteCallback(AdControlService s, int startId) {
		service = s;
		this.startId = startId;
	}

	@Override
	public void onComplete() {
		service.stopSelf(startId);

	}
}
