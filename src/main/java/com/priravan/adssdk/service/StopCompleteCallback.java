/*
 * Callback passed to TaskRunner with StopControlTask; stopSelf(startId) ends AdControlService only
 * if no newer start request has arrived since.
 */
package com.priravan.adssdk.service;

import com.priravan.adssdk.task.TaskCallback;

/**
 * 停止控制回调
 */
class StopCompleteCallback implements TaskCallback {
	final AdControlService service;
	private final int startId;

	StopCompleteCallback(AdControlService s, int startId) {
		service = s;
		this.startId = startId;
	}

	@Override
	public void onComplete() {
		service.stopSelf(startId);

	}
}
