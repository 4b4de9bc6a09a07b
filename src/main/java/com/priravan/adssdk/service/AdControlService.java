/*
 * Runs as a background service that starts or stops automatic ad control on request. onCreate
 * fetches the shared AdControlManager, and onStart reads EXTRA_OPT_TYPE. A value of 1 runs
 * StartControlTask and 2 runs StopControlTask through TaskRunner, each with a callback that stops
 * the service for that startId.
 */
package com.priravan.adssdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.priravan.adssdk.control.AdControlManager;
import com.priravan.adssdk.task.TaskRunner;

/**
 * 广告控制服务
 */
public class AdControlService extends Service {
	private final IBinder binder = new AdControlBinder(this);// service返回的binder
	AdControlManager controller;
	private int optType;

	@Override
	public void onCreate() {
		super.onCreate();
		controller = AdControlManager.getInstance(this.getApplicationContext());
	}

	/**
	 * service 开始处理操作意图
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		if (intent == null) {
			stopSelf(startId);// 忽略无效的操作
			return;
		} else if (controller == null) {
			stopSelf(startId);// 忽略无效的操作
			return;
		}
		// Type 0 or any unknown value runs nothing, and no stopSelf is called for this start
		// request.
		optType = intent.getIntExtra("EXTRA_OPT_TYPE", 0);
		switch (optType) {
		case 1: // 开启自动控制
			runStartControl(startId);
			break;
		case 2:// 关闭自动控制
			runStopControl(startId);
			break;
		case 0:
		default:
			break;

		}
	}

	/**
	 * 开启控制
	 */
	private void runStartControl(int startId) {
		TaskRunner.execute(new StartControlTask(this), new StartCompleteCallback(this, startId));
	}

	/**
	 * 停止控制
	 */
	private void runStopControl(int startId) {
		TaskRunner.execute(new StopControlTask(this), new StopCompleteCallback(this, startId));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
