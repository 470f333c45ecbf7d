/*
 * Static configuration: a base taken from Main.getServerUrl() and storage paths built as
 * hyt/<cached package name>/..., so each package gets its own temp image, data, object data and
 * conf data folders. The finals are computed once, when the class is first loaded.
 */
package cn.ixlerix.android.hyt.config;

import cn.ixlerix.android.hyt.Main;
import cn.ixlerix.android.hyt.MyApplication;

public final class Constants {
	
	public static final String baseDir = Main.getServerUrl();
	public static final String appName = MyApplication.getCachedPackageName();
	public static final String imageCacheDir = "hyt/"+appName+"/temp/images";
	public static final String hytRootDir = baseDir + "hyt/";

	public final static String dataDir = "hyt/" + appName + "/data/";
	public final static String objectDataDir= "hyt/" + appName + "/data/object/";
	public final static String confDataDir = "hyt/"+appName+"/conf_data/";

	public static String loadingMessage = "正在加载,请稍等...";
	
	public static String sinaPlatform = "sina";
	public static String tencentPlatform = "tecent";
	public static String wangyiPlatform = "wangyi";
}
