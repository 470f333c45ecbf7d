/*
 * Walks the text with one regular expression. The stretches between matches are HTML-escaped, and
 * each match is escaped and then wrapped: group 1 (a link) goes in an anchor, and the other groups
 * go in a font tag of HIGHLIGHT_COLOR. Escaping every piece keeps characters such as & and < in
 * the weibo text as plain text in the HTML.
 */
package com.dalroro.api.weibo;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns a weibo's plain text into the HTML the lists show: the text is escaped, links become
 * anchors, and @names and #topics# are coloured.
 */
public class WeiboMatcherUtil {
	private static final String HIGHLIGHT_COLOR = "#2d7bc4";
	/** a link, an @name (letters, digits, '_', '-', Chinese), or a #topic# */
	private static final Pattern WEIBO_PATTERN = Pattern.compile(
			"(https?://[\\w\\-./?%&=~:+#]+)|(@[\\w\\-\\u4e00-\\u9fa5]+)|(#[^#]+#)");

	/**
	 * Null gives "".
	 */
	public static String replaceWeibo(String text) {
		if (text == null) {
			return "";
		}
		// At each position the link alternative is tried first. For example, "hi @bob #t#" becomes
		// "hi <font color='#2d7bc4'>@bob</font> <font color='#2d7bc4'>#t#</font>".
		Matcher m = WEIBO_PATTERN.matcher(text);
		StringBuilder sb = new StringBuilder();
		int end = 0;
		while (m.find()) {
			sb.append(TextUtils.htmlEncode(text.substring(end, m.start())));
			String found = TextUtils.htmlEncode(m.group());
			if (m.group(1) != null) {
				// The escaped link text is used both as the href and as the visible text.
				sb.append("<a href=\"").append(found).append("\">").append(found).append("</a>");
			} else {
				sb.append("<font color='").append(HIGHLIGHT_COLOR).append("'>").append(found).append("</font>");
			}
			// end marks where the plain text after this match begins.
			end = m.end();
		}
		// The tail after the last match, or the whole text when nothing matched, is escaped the
		// same way.
		sb.append(TextUtils.htmlEncode(text.substring(end)));
		return sb.toString();
	}
}
