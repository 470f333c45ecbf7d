/*
 * Parses JSON text into trees of maps, lists, strings, Long, Double, Boolean and null by recursive
 * descent over one cursor, and writes such trees back out. copy makes its deep copy by writing a
 * tree and parsing the result. The map, list, num and str helpers read loosely typed values,
 * giving an empty container, a default or an empty string when a value is absent or of another
 * type.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Minimal JSON reader and writer for the stand-in conference server (ConferenceServer). Objects
 * become LinkedHashMap (key order kept), arrays ArrayList, whole numbers Long, other numbers Double.
 */
final class Json {
	private final String s;
	private int i;

	private Json(String s) {
		this.s = s;
	}

	static Object parse(String text) {
		Json p = new Json(text);
		Object v = p.value();
		if (p.skip() != p.s.length()) {
			throw p.error("trailing text");
		}
		return v;
	}

	private RuntimeException error(String msg) {
		return new IllegalArgumentException("JSON " + msg + " at " + i);
	}

	/** Skips white space; returns the position reached. */
	private int skip() {
		while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
			i++;
		}
		return i;
	}

	private boolean next(char c) {
		if (skip() < s.length() && s.charAt(i) == c) {
			i++;
			return true;
		}
		return false;
	}

	private Object value() {
		if (skip() >= s.length()) {
			throw error("unexpected end");
		}
		char c = s.charAt(i);
		if (c == '{' || c == '[') {
			i++;
			char close = c == '{' ? '}' : ']';
			Map<String, Object> m = new LinkedHashMap<>();
			List<Object> l = new ArrayList<>();
			boolean more = !next(close);
			while (more) {
				if (c == '{') {
					String k = string();
					if (!next(':')) {
						throw error("expected ':'");
					}
					m.put(k, value());
				} else {
					l.add(value());
				}
				more = next(',');
				if (!more && !next(close)) {
					throw error("expected '" + close + "'");
				}
			}
			return c == '{' ? m : l;
		}
		if (c == '"') {
			return string();
		}
		for (Object word : new Object[] { true, false, null }) {
			if (s.startsWith(String.valueOf(word), i)) {
				i += String.valueOf(word).length();
				return word;
			}
		}
		int start = i;
		while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) {
			i++;
		}
		String n = s.substring(start, i);
		if (n.isEmpty()) {
			throw error("unexpected '" + c + "'");
		}
		return n.matches("-?\\d{1,18}") ? (Object) Long.valueOf(n) : (Object) Double.valueOf(n);
	}

	private String string() {
		if (!next('"')) {
			throw error("expected a string");
		}
		StringBuilder b = new StringBuilder();
		for (char c = s.charAt(i++); c != '"'; c = s.charAt(i++)) {
			if (c != '\\') {
				b.append(c);
				continue;
			}
			char e = s.charAt(i++);
			int k = "nrtbf".indexOf(e);
			if (e == 'u') {
				b.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
				i += 4;
			} else {
				b.append(k >= 0 ? "\n\r\t\b\f".charAt(k) : e);
			}
		}
		return b.toString();
	}

	static String write(Object o) {
		StringBuilder b = new StringBuilder();
		write(b, o);
		return b.toString();
	}

	private static void write(StringBuilder b, Object o) {
		if (o instanceof Map || o instanceof List) {
			boolean map = o instanceof Map;
			b.append(map ? '{' : '[');
			int n = 0;
			for (Object e : map ? ((Map<?, ?>) o).entrySet() : (List<?>) o) {
				b.append(n++ > 0 ? "," : "");
				if (map) {
					quote(b, String.valueOf(((Map.Entry<?, ?>) e).getKey()));
					b.append(':');
					e = ((Map.Entry<?, ?>) e).getValue();
				}
				write(b, e);
			}
			b.append(map ? '}' : ']');
		} else if (o == null || o instanceof Number || o instanceof Boolean) {
			b.append(o);
		} else {
			quote(b, o.toString());
		}
	}

	private static void quote(StringBuilder b, String v) {
		b.append('"');
		for (char c : v.toCharArray()) {
			int k = "\"\\\n\r\t".indexOf(c);
			if (k >= 0) {
				b.append('\\').append("\"\\nrt".charAt(k));
			} else if (c < 0x20) {
				b.append(String.format("\\u%04x", (int) c));
			} else {
				b.append(c);
			}
		}
		b.append('"');
	}

	/** A deep copy, so stored data can be trimmed or stamped per reply. */
	@SuppressWarnings("unchecked")
	static <T> T copy(T o) {
		return (T) parse(write(o));
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> map(Object o) {
		return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>();
	}

	@SuppressWarnings("unchecked")
	static List<Object> list(Object o) {
		return o instanceof List ? (List<Object>) o : new ArrayList<>();
	}

	static long num(Object o, long def) {
		if (o instanceof Number) {
			return ((Number) o).longValue();
		}
		try {
			return o == null ? def : Long.parseLong(o.toString().trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	static String str(Object o) {
		return o == null ? "" : o.toString();
	}
}
