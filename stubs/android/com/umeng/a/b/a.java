package com.umeng.a.b;

import org.json.JSONObject;

/**
 * Stand-in for the Umeng analytics SDK's online-config listener, not Umeng's code.
 */
public interface a {
	/** Online settings arrived. */
	void a(JSONObject settings);
}
