/*
 * Runnable calling start on AdControlService's controller, which onStart has already checked is
 * non-null.
 */
package com.priravan.adssdk.service;

/**
 * 开始控制广告
 */
class StartControlTask implements Runnable {

	final AdControlService service;

	StartControlTask(AdControlService s) {
		service = s;
	}

	@Override
	public void run() {
		service.controller.start();

	}
}
