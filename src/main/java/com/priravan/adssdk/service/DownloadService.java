/*
 * Handles ad promotion and download requests sent as intents, and receives download callbacks as a
 * DownloadListener. onStart reads EXTRA_OPT_TYPE: 1 opens the URL of the ad_type=9 ad, and 2
 * handles DOWN_APP_ID. For 2, TYPE_OPT chooses between installing a finished file, reporting a
 * package name or starting a download. Each ad found also queues an AdTask report on
 * BackgroundExecutor. onDownloadProgressed sets downloadState and posts a ProgressUpdateTask to
 * the handler, which reads adInfo and downloadState back when it runs.
 */
package com.priravan.adssdk.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import com.priravan.adssdk.control.AzadveriseControl;
import com.priravan.adssdk.control.DownloadListener;
import com.priravan.adssdk.control.DownloadReporter;
import com.priravan.adssdk.control.DownloadState;
import com.priravan.adssdk.db.AdDao;
import com.priravan.adssdk.db.ApkPathStore;
import com.priravan.adssdk.db.DownloadDao;
import com.priravan.adssdk.model.AdInfo;
import com.priravan.adssdk.model.DownloadInfo;
import com.priravan.adssdk.net.report.AdTask;
import com.priravan.adssdk.task.BackgroundExecutor;
import com.priravan.common.log.Logger;

import java.io.File;

/**
 * 下载更新服务
 */
public class DownloadService extends Service implements DownloadListener {
	private final IBinder binder = new DownloadServiceBinder(this);// service返回的binder

	private long appId;// appid
	// 当前操作类型
	private int optType;

	/**
	 * Last ad loaded by onStart; each request overwrites it, and the toast and progress callbacks
	 * read whatever request ran last.
	 */
	AdInfo adInfo;
	/**
	 * Written by onDownloadProgressed and read later by ProgressUpdateTask, so a posted task may
	 * report a newer state than the one current when it was posted.
	 */
	DownloadState downloadState;

	private Handler handler = new Handler();

	@Override
	public void onCreate() {
		super.onCreate();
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
		}
		optType = intent.getIntExtra("EXTRA_OPT_TYPE", 0);
		switch (optType) {
		case 1:// 推广
			adInfo = AdDao.getInstance(this.getApplicationContext()).queryOne("ad_type=9");
			if (adInfo != null) {
				AdTask adTask = new AdTask(this, 8, adInfo.getAdId(), adInfo.getDownAppId(), 2);
				BackgroundExecutor.execute(new AdOpenUrlTask(this, adTask));
			}
			// Runs whether or not a row matched, so openUrl may receive null.
			AzadveriseControl.getInstance().openUrl(getApplicationContext(), adInfo);
			break;
		case 2:// 下载
			int typeOpt = intent.getIntExtra("TYPE_OPT", 0);
			appId = intent.getLongExtra("DOWN_APP_ID", 0L);
			adInfo = AdDao.getInstance(getApplicationContext()).queryById(appId);
			if (adInfo != null) {
				AdTask adTask = new AdTask(this, 7, adInfo.getAdId(), appId, 2);
				BackgroundExecutor.execute(new AdDownloadTask(this, adTask));
			}
			// Installs only when the stored download status equals 5; otherwise a TYPE_OPT of 1
			// falls through to starting the download below.
			if (typeOpt == 1 && DownloadDao.getInstance(getApplicationContext()).getDownloadStatus(appId) == 5) {

				sendBroadcast(new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
				installApk(DownloadDao.getInstance(getApplicationContext()).getDownloadInfo(appId), true, false,
						true);
				break;
			}
			if (typeOpt == 2) {
				// This local shadows the adInfo field, so the field keeps the value set above.
				AdInfo adInfo = AdDao.getInstance(getApplicationContext()).queryById(appId);
				String pkgName;
				if (adInfo != null) {
					pkgName = adInfo.getDownPackageName();
				} else {
					pkgName = ApkPathStore.getInstance(getApplicationContext()).getApkPath(appId);
				}

				if (!TextUtils.isEmpty(pkgName)) {
					try {
						DownloadReporter.getInstance(getApplicationContext()).reportUrl(pkgName);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				return;
			}
			// If no ad matches DOWN_APP_ID, the first ad_type=8 row is downloaded instead, and
			// that lookup may also return null.
			if (adInfo == null) {
				adInfo = AdDao.getInstance(getApplicationContext()).queryOne("ad_type=8");
			}
			AzadveriseControl.getInstance().startdown(getApplicationContext(), adInfo, true);
			break;
		case 0:
		default:
			break;

		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDownloadCreated(DownloadInfo info) {
		AzadveriseControl.getInstance().showToast(getApplicationContext(), "开始下载：" + adInfo.getDownAppName());

	}

	@Override
	public void onDownloadStateChanged(long[] ids, int status) {
		switch (status) {
		default:
			break;
		}
	}

	@Override
	public void onDownloadProgressed(long downloadId, long downloadedSize, long totalSize) {

		// Float division keeps the fraction: 512 of 2048 gives 0.25 * 100 = 25. A totalSize of 0
		// yields Infinity or NaN, which the cast turns into Integer.MAX_VALUE or 0.
		int progress = (int) ((float) downloadedSize / totalSize * 100);
		downloadState = DownloadState.downloading;
		// Only an exact 100 counts as success; 2047 of 2048 is 99.95, truncated to 99.
		if (progress == 100) {
			downloadState = DownloadState.sucess;
		}
		String appName = adInfo.getDownAppName();
		handler.post(new ProgressUpdateTask(this, adInfo.getDownAppId(), progress, appName));
	}

	@Override
	public void onDownloadDeleted(long[] ids) {

	}

	private void installApk(DownloadInfo info, boolean isNvigation, boolean isToLast, boolean isServiceStart) {
		Logger.logError("安装软件-----" + info.getAppName());
		Intent intent = new Intent(Intent.ACTION_VIEW);
		String apkPath = DownloadDao.getInstance(this.getApplicationContext()).getApkPath(info.getAppId());

		PackageManager pm = this.getApplicationContext().getPackageManager();
		if (apkPath == null) {
			Toast.makeText(this, "安装文件已丢失，请重新下载", Toast.LENGTH_SHORT).show();
			return;
		}

		// getPackageArchiveInfo returns null when the file cannot be parsed as an APK; the record
		// is then deleted and a fresh download started for the same app id.
		PackageInfo pInfo = pm.getPackageArchiveInfo(apkPath, 0);

		if (pInfo == null) {
			DownloadDao.getInstance(this.getApplicationContext()).deleteDownload(info.getAppId());
			AzadveriseControl.getInstance().startdownbySDK(this.getApplicationContext(),
					AdDao.getInstance(this.getApplicationContext()).queryById(info.getAppId()), true);
			Toast.makeText(this, "安装文件已丢失，请重新下载", Toast.LENGTH_SHORT).show();
			return;

		}
		if (isServiceStart) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		// From Android 7 a file URI may not leave the app, so the installer gets a content URI it may read.
		intent.setDataAndType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
				? FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(info.getFilePath()))
				: Uri.parse("file://" + info.getFilePath()), "application/vnd.android.package-archive");
		// Lets the installer read the content URI; the authority built from the package name plus
		// .fileprovider has to match a FileProvider declared in the manifest.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try {
			if (this.getApplicationContext() instanceof Activity) {
				this.getApplicationContext().startActivity(intent);
			} else {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				this.getApplicationContext().startActivity(intent);

			}
		} catch (Exception e) {
			// On failure the start is retried once with NEW_TASK, and a second failure is only
			// logged.
			Logger.logException(e);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				this.getApplicationContext().startActivity(intent);
			} catch (Exception e1) {
				Logger.logException(e1);
			}
		}
	}

}
