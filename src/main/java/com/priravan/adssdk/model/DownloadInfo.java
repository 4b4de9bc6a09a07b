/*
 * Carries one app download's details as a plain holder: its identifiers, the app's descriptive
 * fields, the icon and download addresses, and where the download stands in status, size and
 * progress. Nothing is checked or converted. Numbers start at zero and strings at null until set,
 * and the meaning of the status, type and progress codes rests with the code that sets them.
 */
package com.priravan.adssdk.model;

public class DownloadInfo {
	private long downloadId;// Downloadid
	private long appId;// 下载应用ID
	private String packageName;// 下载应用包名
	private String appName;// 下载应用名称
	private String versionName;// 下载应用版本
	private int status;// 下载状态
	private long totalSize;// 下载总大小
	/**
	 * Nothing here relates progress to totalSize, so whether it holds a percentage or a byte count
	 * depends on whoever writes it.
	 */
	private int progress;// 下载进度
	private String iconUrl;// 图标地址
	private String downloadUrl;// 下载地址
	private int type;// type
	private String filePath;

	public long getAppId() {
		return appId;
	}

	public void setAppId(long appId) {
		this.appId = appId;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public long getDownloadId() {
		return downloadId;
	}

	public void setDownloadId(long downloadId) {
		this.downloadId = downloadId;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getFilePath() {
		return filePath;
	}

}
