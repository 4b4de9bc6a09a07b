/*
 * Runnable wrapping one AdTask, queued by DownloadService on BackgroundExecutor for a download
 * request.
 */
package com.priravan.adssdk.service;

import com.priravan.adssdk.net.report.AdTask;

class AdDownloadTask implements Runnable {
	final DownloadService service;
	private final AdTask task;

	AdDownloadTask(DownloadService s, AdTask t) {
		service = s;
		task = t;
	}

	@Override
	public void run() {
		task.execute();

	}
}
