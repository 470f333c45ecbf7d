/*
 * Lets a caller handle a conference action that ConferenceIntentOpener does not open itself.
 */
package cn.ixlerix.android.hyt.intent;

/**
 * 跳转失败降级处理器
 *
 */
public interface FallbackListener {
	void onFallback(String action,String title);

}
