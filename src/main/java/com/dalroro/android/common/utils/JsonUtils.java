/*
 * Wraps org.json so that a missing object at any step gives null rather than an exception, which
 * lets lookups be chained. toBean builds an instance by reflection and fills each non-static,
 * non-final field from the key with the field's name, through its superclasses, recursing into
 * nested objects; toList does this for each element of an array. Parse errors are only logged,
 * while failures to build or fill a bean are thrown as CustomException.
 */
package com.dalroro.android.common.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Null-safe org.json helpers. The getters never throw: a missing object, key or JSON null gives
 * null for objects and text and -1 for numbers, so callers can tell an absent number from 0.
 * Beans are filled by field name, one field per key of the same name.
 */
public final class JsonUtils {

	/**
	 * Tag for the warnings and errors this class logs.
	 */
	private static final String TAG = "JsonUtils";

	private JsonUtils() {
	}

	/**
	 * The object in text, or null when text is null or not a JSON object.
	 */
	public static JSONObject parse(String text) {
		if (text == null)
			return null;
		try {
			// Text that is valid JSON but not an object, such as an array, also fails here.
			return new JSONObject(text);
		} catch (JSONException e) {
			Logger.warn(TAG, "not a JSON object: " + e.getMessage());
			return null;
		}
	}

	public static JSONObject toJSONObject(String text) {
		return parse(text);
	}

	public static JSONObject getJSONObject(JSONObject o, String key) {
		return o == null ? null : o.optJSONObject(key);
	}

	public static JSONObject getObject(JSONObject o, String key) {
		return getJSONObject(o, key);
	}

	public static JSONArray getJSONArray(JSONObject o, String key) {
		return o == null ? null : o.optJSONArray(key);
	}

	public static JSONArray getArray(JSONObject o, String key) {
		return getJSONArray(o, key);
	}

	public static JSONObject getObjectAt(JSONArray a, int index) {
		return a == null ? null : a.optJSONObject(index);
	}

	public static String getString(JSONObject o, String key) {
		Object value = o == null ? null : o.opt(key);
		// JSONObject.NULL gives null rather than the text "null"; other values use toString, so
		// the number 12 gives "12".
		return value == null || value == JSONObject.NULL ? null : value.toString();
	}

	/**
	 * The number under key (numeric text included), or -1 when there is none.
	 */
	public static int getInt(JSONObject o, String key) {
		// optInt converts numbers and numeric text: "42" gives 42, 3.7 gives 3, "abc" gives -1. A
		// stored -1 cannot be told from a missing key.
		return o == null ? -1 : o.optInt(key, -1);
	}

	public static long getLong(JSONObject o, String key) {
		return o == null ? -1L : o.optLong(key, -1L);
	}

	/**
	 * Puts a text, number or array; a null value removes the key.
	 */
	public static void put(JSONObject o, String key, Object value) {
		try {
			// put throws for a NaN or infinite number; the error is logged and the object is left
			// unchanged.
			o.put(key, value);
		} catch (JSONException e) {
			Logger.error(TAG, "put " + key, e);
		}
	}

	public static void add(JSONArray a, JSONObject o) {
		a.put(o);
	}

	/**
	 * A new cls whose fields are filled from the keys of the same name, or null for a null
	 * object. Keys without a field, and fields whose type does not fit the value, are left alone.
	 * A class that cannot be created or filled throws.
	 */
	public static <T> T toBean(JSONObject o, Class<T> cls) throws CustomException {
		if (o == null)
			return null;
		T bean;
		try {
			// Needs an accessible no-argument constructor.
			bean = cls.newInstance();
		} catch (ReflectiveOperationException e) {
			throw new CustomException("cannot create " + cls.getName() + ": " + e);
		}
		// Walks up from cls, so inherited fields are filled too; the walk stops at Object.
		for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int modifiers = field.getModifiers();
				Object value = o.opt(field.getName());
				// A missing or null key leaves the field at the value the constructor gave it.
				if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers) || value == null || value == JSONObject.NULL)
					continue;
				// Lets private fields be set.
				field.setAccessible(true);
				try {
					setField(bean, field, o, value);
				} catch (IllegalAccessException e) {
					throw new CustomException("cannot set " + field + ": " + e);
				}
			}
		}
		return bean;
	}

	private static void setField(Object bean, Field field, JSONObject o, Object value) throws CustomException, IllegalAccessException {
		String key = field.getName();
		Class<?> type = field.getType();
		// Numbers and booleans are read through opt*, so numeric text fits an int field: "3" gives
		// 3, while text that is not a number gives 0 and not -1. Fields of other types are set
		// only from a nested object (for a concrete bean type that cannot hold a JSONObject) or
		// from a value that already fits; anything else is skipped.
		if (type == String.class)
			field.set(bean, value.toString());
		else if (type == int.class || type == Integer.class)
			field.set(bean, o.optInt(key));
		else if (type == long.class || type == Long.class)
			field.set(bean, o.optLong(key));
		else if (type == double.class || type == Double.class)
			field.set(bean, o.optDouble(key));
		else if (type == float.class || type == Float.class)
			field.set(bean, (float) o.optDouble(key));
		else if (type == boolean.class || type == Boolean.class)
			field.set(bean, o.optBoolean(key));
		else if (value instanceof JSONObject && !Modifier.isAbstract(type.getModifiers()) && !type.isAssignableFrom(JSONObject.class))
			// A nested object fills a bean of the field's type (e.g. a weibo's user).
			field.set(bean, toBean((JSONObject) value, type));
		else if (type.isInstance(value))
			field.set(bean, value);
	}

	/**
	 * One bean per element, or null for a null array. An element that is not an object throws.
	 */
	public static <T> List<T> toList(JSONArray a, Class<T> cls) throws CustomException {
		if (a == null)
			return null;
		// An empty array gives an empty list.
		List<T> list = new ArrayList<T>(a.length());
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.optJSONObject(i);
			// A null or non-object element stops the whole conversion, and the message names its
			// index.
			if (o == null)
				throw new CustomException("element " + i + " is not an object: " + a.opt(i));
			list.add(toBean(o, cls));
		}
		return list;
	}

	public static <T> T toBeans(JSONObject o, Class<T> cls) throws CustomException {
		return toBean(o, cls);
	}

	public static <T> T parseBean(JSONObject o, Class<T> cls) throws CustomException {
		return toBean(o, cls);
	}

	public static <T> List<T> toBeanList(JSONArray a, Class<T> cls) throws CustomException {
		return toList(a, cls);
	}

	public static <T> List<T> parseList(JSONArray a, Class<T> cls) throws CustomException {
		return toList(a, cls);
	}
}
