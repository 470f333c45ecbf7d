/*
 * Receives each LocationInfo that BaiduLocationListener builds; LocationCallbackHandler implements
 * it.
 */
package cn.ixlerix.android.hyt.location;

public interface LocationCallback {
	public void onLocation(LocationInfo info);
}
