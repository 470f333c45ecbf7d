package com.weibo.net;

/**
 * Plain stand-in for a listener type of the Sina Weibo Android SDK, not Sina's code. The maker's
 * WeiboUtils only keeps a reference of this type (get/setWeiboListener); nothing calls it.
 */
public interface y {
}
