/*
 * Runnable calling stop on AdControlService's controller, which onStart has already checked is
 * non-null.
 */
package com.priravan.adssdk.service;

/**
 * 停止控制广告
 */
class StopControlTask implements Runnable {

	final AdControlService service;

	StopControlTask(AdControlService s) {
		service = s;
	}

	@Override
	public void run() {
		service.controller.stop();

	}
}
