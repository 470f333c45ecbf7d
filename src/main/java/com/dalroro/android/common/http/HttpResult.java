/*
 * Plain public fields: statusCode reads 0 and headers null until HttpClient fills them.
 */
package com.dalroro.android.common.http;

import java.util.Map;

/**
 * Filled by HttpClient on every request: the HTTP status (or -100 on a timeout, -400 on another
 * network error) and the response headers, one value per name, looked up without regard to case.
 */
public class HttpResult {
	public int statusCode;
	public Map<String, String> headers;
}
