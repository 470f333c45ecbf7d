/*
 * Both fields start at 0, the ok code, until set.
 */
package com.dalroro.android.common.bean;

/**
 * Result of a Tencent weibo post: code 0 ok, 3 authorisation failed, 4 error, with subCode 13 for
 * a duplicate text.
 */
public class SendResult {
	public int code;
	public int subCode;
}
