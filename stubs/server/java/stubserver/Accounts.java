/*
 * ConferenceServer holds one Accounts and calls it only from inside its own lock, since none of
 * these maps is synchronized here. Users are keyed by uid in insertion order, and byName, byOpenId
 * and sessions scan them one by one. nextUid starts at 10001, or at one past the highest seeded
 * uid. befriend keeps friendship symmetric, and addMessage also befriends both sides, so a first
 * chat message makes two users friends. Message ids are the list size plus one, and conversation
 * marks the caller's incoming messages read in place, which is what the unread counts in sessions
 * read back.
 */
package stubserver;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Users, verify codes, friends and chat messages of the stand-in conference server
 * (ConferenceServer), kept in memory and seeded from the data folder's users.json. Passwords are
 * kept as given at registration; login compares the app's MD5 hex of the password.
 */
final class Accounts {
	final Map<Long, Map<String, Object>> users = new LinkedHashMap<>();
	private final Map<Long, Set<Long>> friends = new HashMap<>();
	private final List<Map<String, Object>> messages = new ArrayList<>();
	private final Map<String, String> codes = new HashMap<>();
	private final SecureRandom random = new SecureRandom();
	private long nextUid = 10001;

	Accounts(Map<String, Object> seed) {
		for (Object o : Json.list(seed.get("users"))) {
			long uid = Json.num(Json.map(o).get("uid"), 0);
			users.put(uid, Json.map(o));
			nextUid = Math.max(nextUid, uid + 1);
		}
		for (Object o : Json.list(seed.get("friends"))) {
			befriend(Json.num(Json.list(o).get(0), 0), Json.num(Json.list(o).get(1), 0));
		}
		for (Object o : Json.list(seed.get("messages"))) {
			Map<String, Object> m = Json.map(o);
			addMessage(Json.num(m.get("fromUid"), 0), Json.num(m.get("toUid"), 0), Json.str(m.get("content")), Json.str(m.get("createDate")));
		}
	}

	static String md5(String s) {
		try {
			// Same as the app's Md5Utils: each char narrowed to its low byte.
			byte[] b = new byte[s.length()];
			for (int i = 0; i < b.length; i++) {
				b[i] = (byte) s.charAt(i);
			}
			StringBuilder hex = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(b)) {
				hex.append(String.format("%02x", x & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** A new 6-digit code for a phone number (or user name), replacing any earlier one. */
	String issueCode(String tel) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(tel, code);
		ConferenceServer.log("verify code for " + tel + ": " + code);
		return code;
	}

	String code(String tel) {
		return codes.get(tel);
	}

	void dropCode(String tel) {
		codes.remove(tel);
	}

	Map<String, Object> byName(String name) {
		for (Map<String, Object> u : users.values()) {
			if (name.equals(Json.str(u.get("tel"))) || name.equalsIgnoreCase(Json.str(u.get("realName")))) {
				return u;
			}
		}
		return null;
	}

	Map<String, Object> byOpenId(String ouId, long ouType) {
		for (Map<String, Object> u : users.values()) {
			if (!ouId.isEmpty() && ouId.equals(Json.str(u.get("ouId"))) && (ouType <= 0 || ouType == Json.num(u.get("ouType"), 1))) {
				return u;
			}
		}
		return null;
	}

	Map<String, Object> create(Map<String, String> p) {
		Map<String, Object> u = ConferenceServer.obj("uid", nextUid++);
		for (String k : new String[] { "tel", "pwd", "realName", "company", "postion", "email", "wxNo", "qq", "note", "avator", "ouId" }) {
			u.put(k, p.getOrDefault(k, ""));
		}
		u.put("ouType", Json.num(p.get("ouType"), 0));
		u.put("userType", 1);
		users.put((Long) u.get("uid"), u);
		return u;
	}

	/** The user as the app's UserBean reads it (no password); type "1" own account, "2"/"3" via Sina/Tencent weibo. */
	static Map<String, Object> bean(Map<String, Object> u) {
		long uid = Json.num(u.get("uid"), 0);
		long ouType = Json.num(u.get("ouType"), 0);
		Map<String, Object> b = ConferenceServer.obj("id", uid, "uid", uid, "tel", Json.str(u.get("tel")),
				"realName", Json.str(u.get("realName")), "name", Json.str(u.get("realName")),
				"nick", Json.str(u.getOrDefault("nick", u.get("realName"))), "avator", Json.str(u.get("avator")),
				"type", String.valueOf(ouType > 0 ? ouType + 1 : 1), "ouId", Json.str(u.get("ouId")), "ouType", ouType,
				"email", Json.str(u.get("email")), "userType", Json.num(u.get("userType"), 1));
		for (String k : new String[] { "note", "postion", "city", "company", "wxNo", "qq" }) {
			b.put(k, Json.str(u.get(k)));
		}
		return b;
	}

	/** ParticipantBean of user id as seen by user me (0: nobody logged in). */
	Map<String, Object> participant(long id, long me) {
		Map<String, Object> u = users.get(id);
		Map<String, Object> mine = users.getOrDefault(me, new HashMap<>());
		Map<String, Object> b = bean(u);
		for (String k : new String[] { "event", "guest" }) {
			b.put(k + "Num", Json.list(u.get(k + "s")).size());
			Set<String> his = new HashSet<>();
			Json.list(u.get(k + "s")).forEach(o -> his.add(Json.str(o)));
			b.put("same" + Character.toUpperCase(k.charAt(0)) + k.substring(1) + "Num",
					Json.list(mine.get(k + "s")).stream().filter(o -> his.contains(Json.str(o))).count());
		}
		Set<Long> same = new HashSet<>(friends.getOrDefault(id, new HashSet<>()));
		b.put("friendNum", same.size());
		same.retainAll(friends.getOrDefault(me, new HashSet<>()));
		b.put("sameFriendNum", same.size());
		return b;
	}

	void befriend(long a, long b) {
		if (a != b) {
			friends.computeIfAbsent(a, k -> new TreeSet<>()).add(b);
			friends.computeIfAbsent(b, k -> new TreeSet<>()).add(a);
		}
	}

	long addMessage(long from, long to, String content, String date) {
		long id = messages.size() + 1;
		long at = ConferenceServer.parseTime(date);
		messages.add(ConferenceServer.obj("id", id, "fromUid", from, "toUid", to, "content", content, "createDate", date,
				"updateTime", at < 0 ? System.currentTimeMillis() : at, "read", false));
		befriend(from, to);
		return id;
	}

	private List<Map<String, Object>> between(long me, long peer) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> m : messages) {
			long from = Json.num(m.get("fromUid"), 0);
			long to = Json.num(m.get("toUid"), 0);
			if ((from == me && to == peer) || (from == peer && to == me)) {
				out.add(m);
			}
		}
		return out;
	}

	/**
	 * Messages between me and peer in id order: after gtId, else the last count before ltId, else
	 * the last count. Those sent to me are marked read.
	 */
	List<Object> conversation(long me, long peer, long ltId, long gtId, int count) {
		List<Map<String, Object>> all = between(me, peer);
		all.removeIf(m -> (gtId > 0 && Json.num(m.get("id"), 0) <= gtId) || (ltId > 0 && Json.num(m.get("id"), 0) >= ltId));
		all = gtId > 0 ? all.subList(0, Math.min(count, all.size())) : all.subList(Math.max(0, all.size() - count), all.size());
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> m : all) {
			if (Json.num(m.get("toUid"), 0) == me) {
				m.put("read", true);
			}
			Map<String, Object> c = new LinkedHashMap<>(m);
			c.remove("read");
			out.add(c);
		}
		return out;
	}

	/** The session list of me: friends (type 2, newest talk first, num = unread), then other participants (type 1). */
	List<Object> sessions(long me, long cid) {
		List<Map<String, Object>> out = new ArrayList<>();
		Set<Long> mine = friends.getOrDefault(me, new HashSet<>());
		for (Map<String, Object> u : users.values()) {
			long id = Json.num(u.get("uid"), 0);
			if (id == me) {
				continue;
			}
			List<Map<String, Object>> talk = between(me, id);
			Map<String, Object> last = talk.isEmpty() ? new HashMap<>() : talk.get(talk.size() - 1);
			long unread = talk.stream().filter(m -> Json.num(m.get("toUid"), 0) == me && !Boolean.TRUE.equals(m.get("read"))).count();
			boolean friend = mine.contains(id);
			String about = (Json.str(u.get("company")) + " " + Json.str(u.get("postion"))).trim();
			out.add(ConferenceServer.obj("id", id, "uid", me, "cid", cid, "name", Json.str(u.get("realName")), "avator", Json.str(u.get("avator")),
					"status", 1, "type", friend ? 2 : 1, "content", friend ? Json.str(last.get("content")) : about,
					"createDate", Json.str(last.get("createDate")), "num", unread, "order", friend ? Json.num(last.get("id"), 0) : -1L));
		}
		out.sort(Comparator.comparing((Map<String, Object> s) -> -Json.num(s.get("order"), 0)));
		List<Object> list = new ArrayList<>();
		for (Map<String, Object> s : out) {
			s.remove("order");
			list.add(s);
		}
		return list;
	}
}
