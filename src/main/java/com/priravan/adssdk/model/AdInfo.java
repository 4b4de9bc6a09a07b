/*
 * Holds one advertisement record as a mutable bean: ad identity and type, a display time window,
 * up to four picture addresses, the URL to open and the details of the app the ad offers for
 * download. DownloadService loads it through AdDao and uses it in several ways: it takes the ad id
 * and download app id for reports, and the app name for toasts and progress. It then hands the
 * whole object to AzadveriseControl. Nothing here validates or links fields, so ints and longs
 * stay 0 and strings stay null until a setter runs.
 */
package com.priravan.adssdk.model;

public class AdInfo {
	private int adType;// 广告类型
	private int adOpenType;// 广告打开类型
	private long adId;// 广告id
	/**
	 * startTime and endTime are stored as raw long values with no comparison between them, so an
	 * end earlier than the start is kept as given.
	 */
	private long startTime;// 广告开始时间 long格式
	private long endTime;// 广告结束时间 long格式
	/**
	 * The four picture addresses are independent slots; any of them may stay null, and toString
	 * prints each under an underscore key such as ad_picture_1.
	 */
	private String adPicture1;// 广告图片地址
	private String adPicture2;// 广告图片地址
	private String adPicture3;// 广告图片地址
	private String adPicture4;// 广告图片地址
	private String adOpenUrl;// 广告打开url
	private int adOpenUrlType; // 广告打开url类型
	private String downAzUrl;// 启动广告应用市场地址
	private String downUrl;// 启动广告应用下载地址
	private String downPackageName;// 启动广告应用包名
	private String downAppName;// 启动广告应用名称
	/**
	 * DownloadService looks ads up by this id through AdDao.queryById, and ProgressUpdateTask
	 * drops a progress report unless this id equals the one it was posted with.
	 */
	private long downAppId;// 启动广告应用id
	private String downAppVersion;// 启动广告应用版本号码
	private int downType; // 下载类型
	private long downSize;
	private int adStatus;// 广告主动下载状态
	private int showType;// 展示类型
	private int bannerType;// banner类型
	private int adPosition;// 广告的位置
	private int adFlag; // 来源

	public String getDownUrl() {
		return downUrl;
	}

	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}

	public String getDownPackageName() {
		return downPackageName;
	}

	public void setDownPackageName(String downPackageName) {
		this.downPackageName = downPackageName;
	}

	public String getDownAppName() {
		return downAppName;
	}

	public void setDownAppName(String downAppName) {
		this.downAppName = downAppName;
	}

	public long getDownAppId() {
		return downAppId;
	}

	public void setDownAppId(long downAppId) {
		this.downAppId = downAppId;
	}

	public String getDownAppVersion() {
		return downAppVersion;
	}

	public void setDownAppVersion(String downAppVersion) {
		this.downAppVersion = downAppVersion;
	}

	public int getAdType() {
		return adType;
	}

	public void setAdType(int adType) {
		this.adType = adType;
	}

	public long getAdId() {
		return adId;
	}

	public void setAdId(long adId) {
		this.adId = adId;
	}

	public String getAdPicture1() {
		return adPicture1;
	}

	public void setAdPicture1(String adPicture1) {
		this.adPicture1 = adPicture1;
	}

	public String getAdPicture2() {
		return adPicture2;
	}

	public void setAdPicture2(String adPicture2) {
		this.adPicture2 = adPicture2;
	}

	public String getAdPicture3() {
		return adPicture3;
	}

	public void setAdPicture3(String adPicture3) {
		this.adPicture3 = adPicture3;
	}

	public String getAdPicture4() {
		return adPicture4;
	}

	public void setAdPicture4(String adPicture4) {
		this.adPicture4 = adPicture4;
	}

	public String getDownAzUrl() {
		return downAzUrl;
	}

	public void setDownAzUrl(String downAzUrl) {
		this.downAzUrl = downAzUrl;
	}

	public int getAdOpenUrlType() {
		return adOpenUrlType;
	}

	public void setAdOpenUrlType(int adOpenUrlType) {
		this.adOpenUrlType = adOpenUrlType;
	}

	public String getAdOpenUrl() {
		return adOpenUrl;
	}

	public void setAdOpenUrl(String adOpenUrl) {
		this.adOpenUrl = adOpenUrl;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public int getAdOpenType() {
		return adOpenType;
	}

	public void setAdOpenType(int adOpenType) {
		this.adOpenType = adOpenType;
	}

	public int getDownType() {
		return downType;
	}

	public void setDownType(int downType) {
		this.downType = downType;
	}

	public long getDownSize() {
		return downSize;
	}

	public void setDownSize(long downSize) {
		this.downSize = downSize;
	}

	public int getShowType() {
		return showType;
	}

	public void setShowType(int showType) {
		this.showType = showType;
	}

	public int getBannerType() {
		return bannerType;
	}

	public void setBannerType(int bannerType) {
		this.bannerType = bannerType;
	}

	public int getAdFlag() {
		return adFlag;
	}

	public void setAdFlag(int adFlag) {
		this.adFlag = adFlag;
	}

	public int getAdStatus() {
		return adStatus;
	}

	public void setAdStatus(int adStatus) {
		this.adStatus = adStatus;
	}

	public int getAdPosition() {
		return adPosition;
	}

	public void setAdPosition(int adPosition) {
		this.adPosition = adPosition;
	}

	/**
	 * Builds a one-line dump for logging. The prefix reads AdverInfo, and several keys differ from
	 * the field names (starttime, downpckageNmne, showTpye), so logs must be searched by these
	 * spellings. adStatus, adPosition and adFlag are not printed.
	 */
	@Override
	public String toString() {
		return "AdverInfo [adType=" + adType + ", adOpenType=" + adOpenType + ", adId=" + adId + ", starttime=" + startTime
				+ ", endtime=" + endTime + ", ad_picture_1=" + adPicture1 + ", ad_picture_2=" + adPicture2
				+ ", ad_picture_3=" + adPicture3 + ", ad_picture_4=" + adPicture4 + ", adOpenUrl=" + adOpenUrl
				+ ", AdOpenUrlType=" + adOpenUrlType + ", downAzUrl=" + downAzUrl + ", downUrl=" + downUrl + ", downpckageNmne="
				+ downPackageName + ", downappName=" + downAppName + ", downappID=" + downAppId + ", downappVersion="
				+ downAppVersion + ", downtype=" + downType + ", downSize=" + downSize + ", showTpye="
				+ showType + ", bannerType=" + bannerType + "]";
	}

}
