/*
 * Collects the registration fields once, when the bean is constructed. Most values come from
 * string resources of the common library, and the device brand, model and Android release come
 * from Build. appid and the two time fields stay null until their setters run. The getters return
 * the stored values unchanged.
 */
package cn.ixlerix.android.hyt.bean;

import android.content.Context;
import android.os.Build;

import com.dalroro.android.common.R;

/**
 * What the app registers with (appidSign.do): the build's own description from the string
 * resources, the device's brand, model and Android version, and the appid the server issues.
 */
public class AppInfoBean {
	private String softwareName;
	private String softwareVersion;
	private String publishChannel;
	private String mobileResolution;
	private String isTouch;
	private String mobileBrandModel;
	private String androidVersion;
	private String kernelVersion;
	private String builderNumber;
	private String firmwareConfiguationVersion;
	private String supportNetwork;
	private String browserKernel;
	private String app_sn;
	/**
	 * Null until setAppid stores the appid that the server issues.
	 */
	private String appid;
	private String lastTime;
	private String lastCheckTime;

	/**
	 * Reads every value once, so later resource or device changes do not reach an existing bean.
	 */
	public AppInfoBean(Context context) {
		softwareName = context.getString(R.string.softwareName);
		softwareVersion = context.getString(R.string.softwareVersion);
		publishChannel = context.getString(R.string.publishChannel);
		mobileResolution = context.getString(R.string.mobileResolution);
		isTouch = context.getString(R.string.isTouch);
		// The brand and model joined by a single space.
		mobileBrandModel = Build.BRAND + " " + Build.MODEL;
		// The user-visible release string, not the API level.
		androidVersion = Build.VERSION.RELEASE;
		kernelVersion = context.getString(R.string.kernelVersion);
		builderNumber = context.getString(R.string.builderNumber);
		firmwareConfiguationVersion = context.getString(R.string.firmwareConfiguationVersion);
		supportNetwork = context.getString(R.string.supportNetwork);
		browserKernel = context.getString(R.string.browserKernel);
		app_sn = context.getString(R.string.app_sn);
	}

	public String getSoftwareName() {
		return softwareName;
	}

	public String getSoftwareVersion() {
		return softwareVersion;
	}

	public String getPublishChannel() {
		return publishChannel;
	}

	public String getMobileResolution() {
		return mobileResolution;
	}

	public String getIsTouch() {
		return isTouch;
	}

	public String getMobileBrandModel() {
		return mobileBrandModel;
	}

	public String getAndroidVersion() {
		return androidVersion;
	}

	public String getKernelVersion() {
		return kernelVersion;
	}

	public String getBuilderNumber() {
		return builderNumber;
	}

	public String getFirmwareConfiguationVersion() {
		return firmwareConfiguationVersion;
	}

	public String getSupportNetwork() {
		return supportNetwork;
	}

	public String getBrowserKernel() {
		return browserKernel;
	}

	public String getApp_sn() {
		return app_sn;
	}

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public void setLastTime(String lastTime) {
		this.lastTime = lastTime;
	}

	public void setLastCheckTime(String lastCheckTime) {
		this.lastCheckTime = lastCheckTime;
	}
}
