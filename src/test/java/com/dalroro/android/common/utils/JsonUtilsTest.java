/*
 * Robolectric tests of JsonUtils on server JSON. Typed getters give -1 or null for an absent key
 * or a null object, and parse gives null for text that is not JSON. parseBean fills a bean by
 * field name, and toList maps an array of objects to beans.
 */
package com.dalroro.android.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import cn.ixlerix.android.hyt.bean.AgendaBean;
import cn.ixlerix.android.hyt.bean.ConferenceBean;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonUtilsTest {

	/**
	 * ConfigCallback applies a setting only when its number is not negative, and ApiClient checks
	 * objects, arrays and texts for null: an absent key must read as -1 or null, a present 0 as 0.
	 */
	@Test
	public void absentKeysReadAsMinusOneOrNull() throws Exception {
		JSONObject settings = new JSONObject("{\"max_cache_count\":0,\"send_interval\":\"30\",\"url\":null}");
		assertEquals(0, JsonUtils.getInt(settings, "max_cache_count"));
		// The key is absent, so the result is -1, which must stay distinct from the stored 0
		// above.
		assertEquals(-1, JsonUtils.getInt(settings, "send_report_policy"));
		// The stored value is the string "30", so the getter converts numeric text too.
		assertEquals(30L, JsonUtils.getLong(settings, "send_interval"));
		assertEquals(-1L, JsonUtils.getLong(settings, "session_times"));
		assertEquals(-1, JsonUtils.getInt(null, "code"));
		// A key present with JSON null reads as Java null, not as the text "null".
		assertNull(JsonUtils.getString(settings, "url"));
		// With no "data" key the object getter gives null, and the array getter accepts that null
		// and returns null itself.
		assertNull(JsonUtils.getJSONArray(JsonUtils.getJSONObject(settings, "data"), "list"));
		assertNull(JsonUtils.parse("<html>error</html>"));
	}

	/**
	 * The conference package fills beans by field name: numeric text, private fields and nested
	 * objects included, unknown keys and JSON null ignored.
	 */
	@Test
	public void beansAreFilledByFieldName() throws Exception {
		JSONObject baseinfo = new JSONObject("{\"id\":\"7\",\"title\":\"Expo\",\"days\":3,\"status\":null,"
				+ "\"updateTime\":\"2024-05-01 08:00:00\",\"unknown\":1,\"appRes\":{\"header\":\"h.png\"}}");
		ConferenceBean conf = JsonUtils.parseBean(baseinfo, ConferenceBean.class);
		// "7" arrives as text yet lands in a long field.
		assertEquals(7L, conf.id);
		assertEquals("Expo", conf.title);
		assertEquals(3, conf.days);
		// JSON null leaves the field at its default of 0.
		assertEquals(0, conf.status);
		assertEquals("2024-05-01 08:00:00", conf.getUpdateTime());
		assertEquals("h.png", conf.appRes.header);
		assertNull(JsonUtils.parseBean(null, ConferenceBean.class));
	}

	/**
	 * A missing list gives null (ApiClient reports code 0); an element that is not an object
	 * throws CustomException (ApiClient reports -500).
	 */
	@Test
	public void listElementsMustBeObjects() throws Exception {
		assertNull(JsonUtils.toList(null, AgendaBean.class));
		assertEquals("Opening", JsonUtils.toList(new JSONArray("[{\"name\":\"Opening\"}]"), AgendaBean.class).get(0).name);
		try {
			// The first element is a valid object and only the number 3 fails, so one bad element
			// fails the whole list.
			JsonUtils.toList(new JSONArray("[{\"id\":1},3]"), AgendaBean.class);
			fail();
		} catch (CustomException expected) {
		}
	}
}
