/*
 * Runnable that DownloadService posts to its handler for each progress callback. When it runs, it
 * reports the service's current downloadState and the captured percent through DownloadReporter.
 * It drops the update if the service's ad is null or has another download app id.
 */
package com.priravan.adssdk.service;

import com.priravan.adssdk.control.DownloadReporter;

class ProgressUpdateTask implements Runnable {
	final DownloadService service;
	private final long appId;
	private final int progress;
	private final String appName;

	ProgressUpdateTask(DownloadService s, long appId, int progress, String name) {
		this.service = s;
		this.appId = appId;
		this.progress = progress;
		this.appName = name;
	}

	@Override
	public void run() {
		if (service.adInfo != null && service.adInfo.getDownAppId() == appId) {
			DownloadReporter.getInstance(service.getApplicationContext()).reportProgress(service.downloadState,
					progress, appName, appId);
		}

	}
}
