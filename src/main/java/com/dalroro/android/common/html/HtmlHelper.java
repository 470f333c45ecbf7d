package com.dalroro.android.common.html;

/**
 * Settings for showing local HTML in a WebView.
 */
public class HtmlHelper {
	/** Text encoding of the pages. */
	public String encoding = "utf-8";
}
