/*
 * Stand-in for the conference's real server, which can't be had. It is not the maker's server and
 * copies nothing of it: it answers every path the app's ApiClient requests (see
 * ../shared/notes/api.md) from its own data folder (default stubs/server/data), working the way the
 * app's code expects — it registers apps, zips the conference folder into the data package (full
 * or only what changed after lastTime), pages lists, registers and logs in users, checks passwords
 * and verify codes, keeps friends and chat messages, counts applause and votes, serves the
 * questionnaire and certificate-application pages, and stores feedback, statistics and app logs.
 * State lives in memory; the data folder is only read. It binds 127.0.0.1 only.
 *
 * Run by hand: java -cp <classes> stubserver.ConferenceServer [port=8080] [dataDir=stubs/server/data]
 * In process: ConferenceServer s = ConferenceServer.start(0, dir); ... s.getPort() ... s.stop();
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ConferenceServer {
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private static final String JSON = "application/json;charset=UTF-8";
	private static final String HTML = "text/html;charset=UTF-8";

	/** One request: path, query/form/JSON parameters merged into p, an uploaded file, the session uid. */
	static final class Req {
		String method;
		String path;
		String base;
		String sid = "";
		final Map<String, String> p = new HashMap<>();
		Map<String, Object> json = new LinkedHashMap<>();
		byte[] file;
		String fileName;

		String get(String k) {
			String v = p.get(k);
			return v == null ? "" : v.trim();
		}

		long num(String k, long def) {
			return Json.num(p.get(k), def);
		}
	}

	/** A reply that is not a JSON object with status 200. */
	record Raw(int status, String type, byte[] body) {
		Raw(int status, String type, String body) {
			this(status, type, body.getBytes(StandardCharsets.UTF_8));
		}
	}

	private final File data;
	private final HttpServer http;
	private final ExecutorService pool;
	private final ConfPackage pkg;
	private final Accounts accounts;
	private final SecureRandom random = new SecureRandom();
	private final Map<String, Map<String, Object>> apps = new LinkedHashMap<>();
	private final Map<String, int[]> applause = new HashMap<>();
	private final List<Map<String, Object>> notifications = new ArrayList<>();
	private final List<Map<String, Object>> feedback = new ArrayList<>();
	private final List<Map<String, Object>> appLogs = new ArrayList<>();
	private final List<Map<String, Object>> statistics = new ArrayList<>();
	private final List<Map<String, Object>> certificates = new ArrayList<>();
	private final Map<String, Map<String, String>> answers = new LinkedHashMap<>();
	private final Map<String, byte[]> uploads = new LinkedHashMap<>();
	/** The newest second handed out as an incremental lastTime; later items are stamped after it. */
	private long handedOut;
	/** How far advance() moved the clock that publishes notifications. */
	private long clockOffset;

	private ConferenceServer(int port, File dataDir) throws IOException {
		data = dataDir.getAbsoluteFile();
		pkg = new ConfPackage(new File(data, "conference"));
		accounts = new Accounts(Json.map(readJson("users.json")));
		for (Object o : Json.list(readJson("lists/notifications.json"))) {
			// A notification is published "delay" seconds after the first poll for notifications.
			notifications.add(Json.map(o));
		}
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		pool = Executors.newFixedThreadPool(8, r -> {
			Thread t = new Thread(r, "conference-server");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.createContext("/", this::serve);
	}

	public static ConferenceServer start(int port, File dataDir) {
		try {
			ConferenceServer s = new ConferenceServer(port, dataDir);
			s.http.start();
			log("serving " + s.data + " on http://127.0.0.1:" + s.getPort() + "/ (conference " + s.pkg.conferenceId() + ")");
			return s;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
		log("stopped");
	}

	public static void main(String[] args) {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		ConferenceServer s = start(port, new File(args.length > 1 ? args[1] : "stubs/server/data"));
		Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
		log("press Ctrl-C to stop");
	}

	/** The verify code last issued for a phone number or user name (it is also printed to the log). */
	public synchronized String getVerifyCode(String tel) {
		return accounts.code(tel);
	}

	/** Moves the server's clock on, as the world's time passes while a device waits (the start command's wait:N). */
	public synchronized void advance(long ms) {
		clockOffset += ms;
	}

	/** Publishes a notification (sidType 1 notice, 2 activity, 3 session, 4 event) for the next getNotifi.do poll. */
	public synchronized void addNotification(int sidType, long sid, String message, String url) {
		long id = 1;
		for (Map<String, Object> o : notifications) {
			id = Math.max(id, Json.num(o.get("id"), 0) + 1);
		}
		notifications.add(obj("id", id, "sidType", sidType, "sid", sid, "message", message, "url", url == null ? "" : url,
				"at", stamp()));
	}

	public synchronized List<Map<String, Object>> getFeedback() {
		return Json.copy(feedback);
	}

	public synchronized List<Map<String, Object>> getAppLogs() {
		return Json.copy(appLogs);
	}

	public synchronized List<Map<String, Object>> getStatistics() {
		return Json.copy(statistics);
	}

	static void log(String msg) {
		System.out.println("[conference-server] " + msg);
	}

	static String format(long millis) {
		return LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault()).format(TIME);
	}

	/** Millis of "yyyy-MM-dd HH:mm:ss" (or a date alone), -1 when empty or unreadable. */
	static long parseTime(String s) {
		try {
			LocalDateTime t = s.length() == 10 ? LocalDate.parse(s).atStartOfDay() : LocalDateTime.parse(s, TIME);
			return t.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
		} catch (RuntimeException e) {
			return -1;
		}
	}

	private static String now() {
		return format(System.currentTimeMillis());
	}

	/** A lastTime for the app to send back; what is added later is stamped after it. */
	private String handOut(long seconds) {
		handedOut = Math.max(handedOut, seconds);
		return format(seconds * 1000);
	}

	/** The time of a new item: never inside a second already handed out, so no poll can miss it. */
	private long stamp() {
		return Math.max(System.currentTimeMillis(), (handedOut + 1) * 1000);
	}

	/** A JSON object from key, value pairs. */
	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	private Object readJson(String rel) throws IOException {
		File f = new File(data, rel);
		return f.isFile() ? Json.parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)) : null;
	}

	private List<Object> list(String name) throws IOException {
		return Json.list(readJson("lists/" + name + ".json"));
	}

	// ---------------------------------------------------------------- transport

	private void serve(HttpExchange ex) throws IOException {
		Object out;
		String base = "http://127.0.0.1:" + getPort() + "/";
		try {
			Req r = read(ex);
			base = r.base;
			synchronized (this) {
				out = dispatch(r);
			}
		} catch (Exception e) {
			log("error on " + ex.getRequestURI() + ": " + e);
			out = new Raw(500, JSON, Json.write(obj("code", -500, "msg", String.valueOf(e.getMessage()))));
		}
		Raw raw = out instanceof Raw ? (Raw) out : new Raw(200, JSON, Json.write(out).replace("{base}", base));
		log(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + raw.status() + " (" + raw.body().length + " bytes)");
		ex.getResponseHeaders().set("Content-Type", raw.type());
		ex.sendResponseHeaders(raw.status(), raw.body().length == 0 ? -1 : raw.body().length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(raw.body());
		}
	}

	private Req read(HttpExchange ex) throws IOException {
		Req r = new Req();
		r.method = ex.getRequestMethod();
		r.path = ex.getRequestURI().getPath();
		String host = ex.getRequestHeaders().getFirst("Host");
		r.base = "http://" + (host == null ? "127.0.0.1:" + getPort() : host) + "/";
		form(r.p, ex.getRequestURI().getRawQuery());
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = Json.str(ex.getRequestHeaders().getFirst("Content-Type"));
		String text = new String(body, StandardCharsets.UTF_8).trim();
		if (type.toLowerCase().startsWith("multipart/")) {
			multipart(r, body, type);
		} else if (text.startsWith("{")) {
			r.json = Json.map(Json.parse(text));
			for (Map.Entry<String, Object> e : r.json.entrySet()) {
				if (!(e.getValue() instanceof Map) && !(e.getValue() instanceof List)) {
					r.p.put(e.getKey(), Json.str(e.getValue()));
				}
			}
		} else {
			form(r.p, text);
		}
		// The session id is the user's uid; the app's HttpClient may send it as a header, a
		// cookie or (WebView pages) a query parameter, all named x-sid.
		String sid = ex.getRequestHeaders().getFirst("x-sid");
		Matcher m = Pattern.compile("(?:^|;\\s*)x-sid=([^;]*)").matcher(Json.str(ex.getRequestHeaders().getFirst("Cookie")));
		if ((sid == null || sid.isEmpty()) && m.find()) {
			sid = m.group(1);
		}
		r.sid = sid == null || sid.isEmpty() ? r.get("x-sid") : sid.trim();
		return r;
	}

	private static void form(Map<String, String> p, String raw) {
		if (raw == null || raw.isEmpty()) {
			return;
		}
		for (String kv : raw.split("&")) {
			int eq = kv.indexOf('=');
			p.put(URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), StandardCharsets.UTF_8),
					URLDecoder.decode(eq < 0 ? "" : kv.substring(eq + 1), StandardCharsets.UTF_8));
		}
	}

	private static void multipart(Req r, byte[] body, String type) {
		Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
		if (!bm.find()) {
			return;
		}
		byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int next = headEnd < 0 ? -1 : indexOf(body, delim, headEnd + 4);
			if (next < 0) {
				return;
			}
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
			Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(head);
			Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
			String n = name.find() ? name.group(1) : "";
			if (!file.find()) {
				r.p.put(n, new String(content, StandardCharsets.UTF_8));
			} else if (r.file == null || n.equals("upload")) {
				r.file = content;
				r.fileName = file.group(1);
			}
			pos = next;
		}
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer: for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) {
				if (a[i + j] != b[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	// ---------------------------------------------------------------- dispatcher

	private Object dispatch(Req r) throws IOException {
		String name = r.path.startsWith("/hyt/") ? r.path.substring(5) : "";
		switch (name) {
		case "appidSign.do": return appidSign(r);
		case "initAppData.do": return dataPackage(r, false);
		case "updateAppData.do": return dataPackage(r, true);
		case "appResUpd.do": return obj("code", 0);
		case "app/meet/judge.do": return judgeMeet(r);
		case "checkAppUpdate.do": return checkAppUpdate(r);
		case "getAdvert.do": return obj("code", 1, "list", otherMeet(r) ? new ArrayList<>() : list("adverts"));
		case "getOther.do": return getOther(r);
		case "getList.do": return getList(r);
		case "getListByParent.do": return childMeets(r);
		case "getNotifi.do": return notifications(r);
		case "getMeetDoc.do": return docs(r, "agendaId", r.num("agendaId", 0));
		case "app/doc.do": return docs(r, null, 0);
		case "app/organ/doc.do": return docs(r, "organId", r.num("id", 0));
		case "getHtml.do": return html(r);
		case "getExhibitor.do": return exhibitor(r);
		case "getObj.do": return applause(r);
		case "vote.do": return vote(r);
		case "viewMeetWeibo.do": return weibos(r, "meetWeibos", "weiboType", r.num("type", 0));
		case "user_timeline.do": return weibos(r, "userTimeline", "ownerUid", Json.num(r.get("uid"), -1));
		case "getApplyVbResult.do": return certificates(r);
		case "qnaireHtml/index.do": return qnaire(r, null);
		case "qnaireHtml/save.do": return qnaireSave(r);
		case "qnaireHtml/note.do": return qnaireNote(r);
		case "applyVb/index.do": return apply(r, null);
		case "applyVb/save.do": return applySave(r);
		case "feedBack.do": return feedBack(r);
		case "uploadAppLogV2.do": return uploadAppLog(r);
		case "app/statis/general.do": return statistic(r);
		case "app/verify.do": return verify(r);
		case "app/user/fpwAndNoUserVerify.do": return sendCode(r.get("userName"));
		case "app/user/login.do": return login(r);
		case "app/user/openBack.do": return openBack(r);
		case "app/user/register.do": return register(r);
		case "app/sigleUpload.do": return upload(r);
		case "app/user/getSelf.do": return user(r);
		case "app/user/get.do": return participant(r, Json.num(r.sid, 0));
		case "app/user/getReqFriend.do": return participant(r, r.num("uid", 0));
		case "app/user/directAddFriend.do": return mine(r, "friend", r.num("id", 0));
		case "app/chat/save.do": return mine(r, "save", r.num("toUid", 0));
		case "app/chat/getList.do": return mine(r, "list", r.num("id", 0));
		case "app/chat/getSessionList.do": return mine(r, "sessions", 0);
		default: return file(name);
		}
	}

	/** A meetId other than this conference's: lists answer empty. */
	private boolean otherMeet(Req r) {
		long m = r.num("meetId", 0);
		return m > 0 && m != pkg.conferenceId();
	}

	/** One page of all (page from 1, pagecount default 20); puts hasNext (1 = more) into out. */
	private static List<Object> page(Req r, List<Object> all, Map<String, Object> out) {
		long count = r.num("pagecount", r.num("pageCount", 20));
		count = count < 1 ? 20 : count;
		int from = (int) Math.min(all.size(), (Math.max(1, r.num("page", 1)) - 1) * count);
		int to = (int) Math.min(all.size(), from + count);
		out.put("hasNext", to < all.size() ? 1 : 0);
		return new ArrayList<>(all.subList(from, to));
	}

	/** Copies of the rows without some keys (data-folder bookkeeping the app does not read). */
	private static List<Object> without(List<Object> rows, String... keys) {
		List<Object> out = new ArrayList<>();
		for (Object o : rows) {
			Map<String, Object> m = new LinkedHashMap<>(Json.map(o));
			m.keySet().removeAll(Arrays.asList(keys));
			out.add(m);
		}
		return out;
	}

	/** A JSON list reply: code 1, hasNext and list (one page of all). */
	private static Map<String, Object> paged(Req r, List<Object> all) {
		Map<String, Object> out = obj("code", 1);
		out.put("list", page(r, all, out));
		return out;
	}

	// ---------------------------------------------------------------- app, data package, updates

	private Object appidSign(Req r) {
		String appid = String.format("A%04d%08x", apps.size() + 1, random.nextInt());
		Map<String, Object> info = new LinkedHashMap<>(r.json);
		info.put("signTime", now());
		apps.put(appid, info);
		log("registered app " + appid + " (" + r.get("softwareName") + " " + r.get("softwareVersion") + ", sn " + r.get("appSn") + ")");
		return obj("code", 1, "appid", appid);
	}

	private boolean knownApp(Req r) {
		return apps.containsKey(r.get("appid"));
	}

	private Object dataPackage(Req r, boolean update) throws IOException {
		if (!knownApp(r)) {
			// The download's code is the HTTP status; the body says -1 (register again).
			return new Raw(403, JSON, Json.write(obj("code", -1, "msg", "unknown appid, register again with appidSign.do")));
		}
		long since = update ? parseTime(r.get("lastTime")) : -1;
		byte[] zip = pkg.zip(since < 0 ? -1 : since / 1000, r.base);
		log((since < 0 ? "full" : "update since " + r.get("lastTime")) + " package: " + zip.length + " bytes");
		return new Raw(200, "application/zip", zip);
	}

	private Object judgeMeet(Req r) {
		long id = pkg.conferenceId();
		if (r.num("meetId", 0) == id) {
			return obj("code", 1, "data", obj("id", 0, "tip", "", "updFlag", 0));
		}
		// The app holds another meeting: point it to this one and let it switch at once.
		String tip = "会议已更换为“" + Json.str(pkg.object("baseinfo").get("title")) + "”，是否下载新的会议数据？";
		return obj("code", 1, "data", obj("id", id, "tip", tip, "updFlag", 1));
	}

	private Object checkAppUpdate(Req r) throws IOException {
		if (!knownApp(r)) {
			return obj("code", -1, "msg", "unknown appid");
		}
		Map<String, Object> app = Json.map(readJson("app.json"));
		String latest = Json.str(app.get("version"));
		if (compareVersions(r.get("softVersion"), latest) >= 0) {
			return obj("code", 0, "msg", "no update", "version", latest);
		}
		return obj("code", 1, "url", app.get("url"), "version", latest, "note", app.get("note"));
	}

	static int compareVersions(String a, String b) {
		String[] x = a.split("\\D+");
		String[] y = b.split("\\D+");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			long p = i < x.length ? Json.num(x[i], 0) : 0;
			long q = i < y.length ? Json.num(y[i], 0) : 0;
			if (p != q) {
				return Long.compare(p, q);
			}
		}
		return 0;
	}

	// ---------------------------------------------------------------- lists

	/** getOther.do: method 2 apps, 3 notices, 4 on-site events, 7 media, each inside "data". */
	private Object getOther(Req r) throws IOException {
		String[][] kinds = { { "2", "softs", "softList" }, { "3", "notices", "noticeList" }, { "4", "events", "eventList" },
				{ "7", "media", "mediaList" } };
		for (String[] k : kinds) {
			if (k[0].equals(r.get("method"))) {
				Map<String, Object> out = obj("code", 1);
				out.put("data", obj(k[2], page(r, otherMeet(r) ? new ArrayList<>() : list(k[1]), out)));
				return out;
			}
		}
		return obj("code", -2, "msg", "unknown method " + r.get("method"));
	}

	/** getList.do: m 1 past meetings, 2/3/5 news of that kind, 6 videos. */
	private Object getList(Req r) throws IOException {
		long m = r.num("m", 0);
		List<Object> all = new ArrayList<>();
		if (m == 1) {
			all = without(list("pastMeetings"), "photos");
		} else if (m == 2 || m == 3 || m == 5) {
			for (Object o : list("news")) {
				if (Json.num(Json.map(o).get("m"), 0) == m) {
					all.add(o);
				}
			}
			all = without(all, "m", "content");
		} else if (m == 6) {
			all = list("videos");
		} else {
			return obj("code", -2, "msg", "unknown m " + m);
		}
		return paged(r, otherMeet(r) ? new ArrayList<>() : all);
	}

	/** getListByParent.do: the photos of past meeting pId (those after lastTime when it is given). */
	private Object childMeets(Req r) throws IOException {
		long since = parseTime(r.get("lastTime"));
		List<Object> photos = new ArrayList<>();
		for (Object o : list("pastMeetings")) {
			if (Json.num(Json.map(o).get("id"), 0) == r.num("pId", -1)) {
				for (Object p : Json.list(Json.map(o).get("photos"))) {
					if (parseTime(Json.str(Json.map(p).get("time"))) > since) {
						photos.add(p);
					}
				}
			}
		}
		return obj("code", 1, "lastTime", now(), "list", without(photos, "time"));
	}

	/** getNotifi.do: notifications published after lastTime; code 0 when there are none. */
	private Object notifications(Req r) {
		long now = System.currentTimeMillis() + clockOffset;
		for (Map<String, Object> n : notifications) {
			if (n.containsKey("delay")) {
				n.put("at", now + 1000 * Json.num(n.remove("delay"), 0));
			}
		}
		long since = parseTime(r.get("lastTime")) / 1000;
		long cut = now / 1000;
		for (Map<String, Object> n : notifications) {
			if (Json.num(n.get("at"), 0) / 1000 == cut && Json.num(n.get("at"), 0) > now) {
				// Something is still due within this second: leave the second open.
				cut--;
				break;
			}
		}
		List<Object> due = new ArrayList<>();
		for (Map<String, Object> n : notifications) {
			long at = Json.num(n.get("at"), 0) / 1000;
			if (at > since && at <= cut) {
				due.add(n);
			}
		}
		Map<String, Object> out = obj("code", 1);
		List<Object> items = otherMeet(r) ? new ArrayList<>() : without(page(r, due, out), "at");
		out.put("code", items.isEmpty() ? 0 : 1);
		out.put("lastTime", handOut(cut));
		out.put("data", items);
		return out;
	}

	/** Conference files (data/files), all of them or those whose key (agendaId, organId) is value. */
	private Object docs(Req r, String key, long value) throws IOException {
		List<Object> all = new ArrayList<>();
		for (Object o : otherMeet(r) ? new ArrayList<>() : list("docs")) {
			Map<String, Object> d = Json.map(o);
			if (key == null || Json.num(d.get(key), 0) == value) {
				File f = new File(data, "files/" + Json.str(d.get("file")));
				all.add(obj("id", d.get("id"), "name", d.get("name"), "size", f.length(),
						"url", "{base}hyt/files/" + URLEncoder.encode(f.getName(), StandardCharsets.UTF_8)));
			}
		}
		return paged(r, all);
	}

	/** getHtml.do: m 2 a news article (from news.json) or a session's minutes, m 3 the awards (pages/m{m}-{id}.html). */
	private Object html(Req r) throws IOException {
		long m = r.num("m", 0);
		long id = r.num("id", 0);
		for (Object o : m == 2 ? list("news") : new ArrayList<>()) {
			Map<String, Object> n = Json.map(o);
			if (Json.num(n.get("id"), 0) == id) {
				return new Raw(200, HTML, page(Json.str(n.get("title")),
						"<p style='color:#888'>" + esc(Json.str(n.get("time"))) + "</p>" + Json.str(n.get("content"))));
			}
		}
		File f = new File(data, "pages/m" + m + "-" + id + ".html");
		if (!f.isFile()) {
			return new Raw(404, HTML, page("没有找到", "<p>没有找到该页面。</p>"));
		}
		return new Raw(200, HTML, new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).replace("{base}", r.base));
	}

	private Object exhibitor(Req r) {
		for (Map<String, Object> e : pkg.rows("exhibitorList")) {
			if (Json.num(e.get("id"), 0) == r.num("id", -1)) {
				return obj("code", 1, "data", e);
			}
		}
		return obj("code", 0, "msg", "no such exhibitor");
	}

	/** The applause counts [hand, hiss, flow] of an agenda (m 1) or guest (m 2) of the package, null if none. */
	private int[] counts(long m, long id) {
		for (Map<String, Object> row : pkg.rows(m == 1 ? "agendaList" : m == 2 ? "guestList" : "")) {
			if (Json.num(row.get("id"), 0) == id) {
				return applause.computeIfAbsent(m + ":" + id, k -> new int[3]);
			}
		}
		return null;
	}

	/** getObj.do: m 1 = agenda (hand, hiss), m 2 = guest (flow). */
	private Object applause(Req r) {
		long m = r.num("m", 0);
		long id = r.num("id", 0);
		int[] c = counts(m, id);
		if (c == null) {
			return obj("code", 0, "msg", "no such object");
		}
		return obj("code", 1, "data", obj("id", id, "cid", pkg.conferenceId(), "type", m, "hand", c[0], "hiss", c[1], "flow", c[2]));
	}

	/** vote.do: type 1 applause and 2 hiss for an agenda, 3 a flower for a guest. */
	private Object vote(Req r) {
		long type = r.num("type", 0);
		int[] c = type < 1 || type > 3 ? null : counts(type == 3 ? 2 : 1, r.num("id", 0));
		if (c == null) {
			return obj("code", type < 1 || type > 3 ? -2 : 0, "msg", "no such object or type");
		}
		c[(int) type - 1]++;
		return obj("code", 1);
	}

	/** Weibo lists page by a cursor: pageInfo is the offset of the next page, hasnext is lowercase. */
	private Object weibos(Req r, String file, String key, long value) throws IOException {
		List<Object> all = new ArrayList<>();
		for (Object o : file.equals("meetWeibos") && otherMeet(r) ? new ArrayList<>() : list(file)) {
			if (value <= 0 || Json.num(Json.map(o).get(key), 0) == value) {
				all.add(o);
			}
		}
		all = without(all, "ownerUid");
		int from = (int) Math.min(all.size(), Math.max(0, Json.num(r.get("pageInfo"), 0)));
		long count = r.num("pagecount", 20);
		int to = (int) Math.min(all.size(), from + (count < 1 ? 20 : count));
		return obj("code", 1, "hasnext", to < all.size() ? 1 : 0, "pageInfo", String.valueOf(to), "lastTime", now(),
				"data", new ArrayList<>(all.subList(from, to)));
	}

	/** getApplyVbResult.do: this app's certificate applications changed after lastTime, newest first. */
	private Object certificates(Req r) {
		long since = parseTime(r.get("lastTime")) / 1000;
		List<Object> mine = new ArrayList<>();
		for (Map<String, Object> c : certificates) {
			if (c.get("appid").equals(r.get("appid")) && Json.num(c.get("updated"), 0) / 1000 > since
					&& (r.num("meetId", 0) <= 0 || Json.num(c.get("meetId"), 0) == r.num("meetId", 0))) {
				mine.add(0, c);
			}
		}
		Map<String, Object> out = obj("code", 1, "lastTime", handOut(System.currentTimeMillis() / 1000));
		out.put("list", without(page(r, mine, out), "appid", "meetId", "sid", "updated"));
		return out;
	}

	// ---------------------------------------------------------------- web pages (questionnaire, application)

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}

	private static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset='utf-8'><meta name='viewport' content='width=device-width'>"
				+ "<title>" + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
	}

	private static Raw htmlPage(String title, String body) {
		return new Raw(200, HTML, page(title, body));
	}

	/** The form's hidden fields, and the same as a link query: who is asking. */
	private static String hidden(Req r) {
		return "<input type='hidden' name='appid' value='" + esc(r.get("appid")) + "'><input type='hidden' name='meetId' value='"
				+ esc(r.get("meetId")) + "'><input type='hidden' name='x-sid' value='" + esc(r.sid) + "'>";
	}

	private static String noteLink(Req r) {
		return "<p><a href='note.do?appid=" + URLEncoder.encode(r.get("appid"), StandardCharsets.UTF_8) + "&amp;meetId="
				+ URLEncoder.encode(r.get("meetId"), StandardCharsets.UTF_8) + "&amp;x-sid="
				+ URLEncoder.encode(r.sid, StandardCharsets.UTF_8) + "'>查看调查结果</a></p>";
	}

	/** Who answers: the logged-in user, else the app installation. */
	private static String respondent(Req r) {
		return r.sid.isEmpty() ? "app:" + r.get("appid") : "user:" + r.sid;
	}

	private Raw qnaire(Req r, String error) throws IOException {
		Map<String, Object> q = Json.map(readJson("lists/questionnaire.json"));
		String title = Json.str(q.get("title"));
		if (answers.containsKey(respondent(r))) {
			return htmlPage(title, "<p>您已提交过本问卷，谢谢参与。</p>" + noteLink(r));
		}
		StringBuilder b = new StringBuilder("<p>" + esc(Json.str(q.get("intro"))) + "</p>");
		b.append(error == null ? "" : "<p style='color:red'>" + esc(error) + "</p>");
		b.append("<form method='post' action='save.do'>").append(hidden(r));
		int n = 0;
		for (Object o : Json.list(q.get("questions"))) {
			Map<String, Object> qu = Json.map(o);
			String field = "q" + Json.str(qu.get("id"));
			b.append("<p><b>").append(++n).append(". ").append(esc(Json.str(qu.get("title")))).append("</b><br>");
			List<Object> options = Json.list(qu.get("options"));
			for (int i = 0; i < options.size(); i++) {
				b.append("<label><input type='radio' name='").append(field).append("' value='").append(i).append("'>")
						.append(esc(Json.str(options.get(i)))).append("</label><br>");
			}
			b.append(options.isEmpty() ? "<textarea name='" + field + "' rows='3' cols='30'></textarea>" : "").append("</p>");
		}
		return htmlPage(title, b.append("<input type='submit' value='提交'></form>").toString());
	}

	private Raw qnaireSave(Req r) throws IOException {
		Map<String, Object> q = Json.map(readJson("lists/questionnaire.json"));
		Map<String, String> given = new LinkedHashMap<>();
		int n = 0;
		for (Object o : Json.list(q.get("questions"))) {
			Map<String, Object> qu = Json.map(o);
			String field = "q" + Json.str(qu.get("id"));
			n++;
			if (!Json.list(qu.get("options")).isEmpty() && r.get(field).isEmpty()) {
				return qnaire(r, "请回答第 " + n + " 题。");
			}
			given.put(field, r.get(field));
		}
		if (answers.putIfAbsent(respondent(r), given) == null) {
			log("questionnaire answered by " + respondent(r) + ": " + given);
		}
		return htmlPage(Json.str(q.get("title")), "<p>提交成功，感谢您的参与！</p>" + noteLink(r));
	}

	/** The questionnaire's results so far: a count per option, and how many wrote a text answer. */
	private Raw qnaireNote(Req r) throws IOException {
		Map<String, Object> q = Json.map(readJson("lists/questionnaire.json"));
		StringBuilder b = new StringBuilder("<p>共 " + answers.size() + " 份答卷。</p>");
		for (Object o : Json.list(q.get("questions"))) {
			Map<String, Object> qu = Json.map(o);
			String field = "q" + Json.str(qu.get("id"));
			List<Object> options = Json.list(qu.get("options"));
			int[] counts = new int[options.size() + 1];
			for (Map<String, String> a : answers.values()) {
				long i = Json.num(a.get(field), -1);
				counts[i >= 0 && i < options.size() ? (int) i : options.size()] += Json.str(a.get(field)).isEmpty() ? 0 : 1;
			}
			b.append("<p><b>").append(esc(Json.str(qu.get("title")))).append("</b><br>");
			for (int i = 0; i < options.size(); i++) {
				b.append(esc(Json.str(options.get(i)))).append("：").append(counts[i]).append("<br>");
			}
			b.append(options.isEmpty() ? "收到 " + counts[0] + " 条意见" : "").append("</p>");
		}
		return htmlPage(Json.str(q.get("title")) + " - 结果", b.toString());
	}

	/** The certificate application form, filled in from the logged-in user's profile. */
	private Raw apply(Req r, String error) {
		Map<String, Object> u = accounts.users.getOrDefault(Json.num(r.sid, 0), new HashMap<>());
		String[][] fields = { { "ordername_1", "姓名", "realName" }, { "phone_1", "手机", "tel" }, { "email_1", "邮箱", "email" },
				{ "company_1", "单位", "company" } };
		StringBuilder b = new StringBuilder("<p>填写以下信息申请参会证，审核结果可在“我的申请”中查看。</p>");
		b.append(error == null ? "" : "<p style='color:red'>" + esc(error) + "</p>");
		b.append("<form method='post' action='save.do'>").append(hidden(r));
		for (String[] f : fields) {
			String v = r.p.containsKey(f[0]) ? r.get(f[0]) : Json.str(u.get(f[2]));
			b.append("<p>").append(f[1]).append("：<input name='").append(f[0]).append("' value='").append(esc(v)).append("'></p>");
		}
		return htmlPage("申请参会证", b.append("<input type='submit' value='提交申请'></form>").toString());
	}

	private Raw applySave(Req r) {
		if (r.get("ordername_1").isEmpty() || r.get("phone_1").isEmpty()) {
			return apply(r, "请填写姓名和手机。");
		}
		certificates.add(obj("ordername_1", r.get("ordername_1"), "phone_1", r.get("phone_1"), "email_1", r.get("email_1"),
				"date", now(), "backMsg", "申请已受理，请于报到时凭手机号领取参会证。", "appid", r.get("appid"),
				"meetId", r.num("meetId", 0), "sid", r.sid, "updated", stamp()));
		log("certificate application from " + r.get("ordername_1") + " (app " + r.get("appid") + ")");
		return htmlPage("申请已提交",
				"<p>" + esc(r.get("ordername_1")) + "，您的参会证申请已提交。</p><p>审核结果请在“我的申请”中查看。</p>");
	}

	// ---------------------------------------------------------------- uploads of feedback, logs, statistics

	private Object feedBack(Req r) {
		if (r.get("comments").isEmpty()) {
			return obj("code", -2, "msg", "comments required");
		}
		Map<String, Object> f = new LinkedHashMap<>(r.json);
		f.put("time", now());
		feedback.add(f);
		log("feedback from app " + r.get("appid") + ": " + r.get("comments"));
		return obj("code", 1);
	}

	private Object uploadAppLog(Req r) {
		List<Object> rows = Json.list(r.json.get("data"));
		for (Object o : rows) {
			Map<String, Object> row = new LinkedHashMap<>(Json.map(o));
			row.put("appid", r.get("appid"));
			appLogs.add(row);
		}
		return obj("code", 1, "count", rows.size());
	}

	private Object statistic(Req r) {
		statistics.add(obj("id", r.num("id", 0), "m", r.num("m", 0), "uid", r.sid, "time", now()));
		return obj("code", 1);
	}

	// ---------------------------------------------------------------- users

	private static Map<String, Object> noUser() {
		return obj("code", 0, "msg", "no such user");
	}

	/** A new verify code for a phone number or user name; the "SMS" is the server log. */
	private Object sendCode(String to) {
		if (to.isEmpty()) {
			return obj("code", -2, "msg", "tel / userName required");
		}
		accounts.issueCode(to);
		return obj("code", 1, "msg", "verify code sent");
	}

	/** GET sends a new code for tel (printed to the log), POST checks tel + verify: data 1 = right. */
	private Object verify(Req r) {
		String tel = r.get("tel");
		if (tel.isEmpty() || r.method.equals("GET")) {
			return sendCode(tel);
		}
		return obj("code", 1, "data", r.get("verify").equals(accounts.code(tel)) ? 1 : 0);
	}

	/**
	 * login.do: pwd is the MD5 hex of the password, or of a verify code issued for userName (then
	 * uid 0 means the number has no account yet and the app goes on to register it).
	 */
	private Object login(Req r) {
		String name = r.get("userName");
		String pwd = r.get("pwd");
		Map<String, Object> u = name.isEmpty() ? null : accounts.byName(name);
		String code = accounts.code(name);
		long uid = -1;
		if (u != null && !pwd.isEmpty() && Accounts.md5(Json.str(u.get("pwd"))).equalsIgnoreCase(pwd)) {
			uid = Json.num(u.get("uid"), 0);
		} else if (code != null && Accounts.md5(code).equalsIgnoreCase(pwd)) {
			uid = u == null ? 0 : Json.num(u.get("uid"), 0);
			accounts.dropCode(name);
		}
		if (uid < 0) {
			return obj("code", 1, "succ", 0, "msg", "wrong user name or password");
		}
		log("login " + name + " -> uid " + uid);
		return obj("code", 1, "succ", 1, "data", obj("uid", uid));
	}

	/** openBack.do: a weibo account (ouid, type) bound to a user logs in; unbound answers code 0. */
	private Object openBack(Req r) {
		if (r.get("token").isEmpty()) {
			return obj("code", -2, "msg", "token required");
		}
		Map<String, Object> u = accounts.byOpenId(r.get("ouid").isEmpty() ? r.get("token") : r.get("ouid"), r.num("type", 1));
		return u == null ? obj("code", 0, "msg", "account not bound, register first") : obj("code", 1, "data", obj("uid", u.get("uid")));
	}

	/** register.do: a new user by phone (plain pwd) or by weibo account (ouId, ouType); succ 0 = exists. */
	private Object register(Req r) {
		String tel = r.get("tel");
		String ouId = r.get("ouId");
		if (tel.isEmpty() && ouId.isEmpty()) {
			return obj("code", -2, "msg", "tel or ouId required");
		}
		if ((!tel.isEmpty() && accounts.byName(tel) != null) || (!ouId.isEmpty() && accounts.byOpenId(ouId, r.num("ouType", 0)) != null)) {
			return obj("code", 1, "succ", 0, "msg", "user exists", "data", obj());
		}
		Map<String, Object> u = accounts.create(r.p);
		accounts.dropCode(tel);
		log("registered user " + u.get("uid") + " (" + tel + ouId + ")");
		return obj("code", 1, "succ", 1, "data", Accounts.bean(u));
	}

	private Object upload(Req r) {
		if (r.file == null) {
			return obj("code", -2, "msg", "file part 'upload' required");
		}
		String ext = r.fileName != null && r.fileName.matches(".*\\.[A-Za-z0-9]{1,5}")
				? r.fileName.substring(r.fileName.lastIndexOf('.')) : ".jpg";
		String name = (uploads.size() + 1) + ext.toLowerCase();
		uploads.put(name, r.file);
		return obj("code", 1, "data", obj("path", r.base + "hyt/upload/" + name));
	}

	private Object user(Req r) {
		Map<String, Object> u = accounts.users.get(r.num("uid", 0));
		return u == null ? noUser() : obj("code", 1, "data", Accounts.bean(u));
	}

	private Object participant(Req r, long viewer) {
		long id = r.num("id", 0);
		return accounts.users.containsKey(id) ? obj("code", 1, "data", accounts.participant(id, viewer)) : noUser();
	}

	/** The endpoints of the logged-in user (uid in x-sid, else HTTP 401): add a friend, chat, the session list. */
	private Object mine(Req r, String what, long other) {
		long me = Json.num(r.sid, 0);
		if (!accounts.users.containsKey(me)) {
			return new Raw(401, JSON, Json.write(obj("code", 401, "msg", "login required: send the user's uid as x-sid")));
		}
		if (!what.equals("sessions") && !accounts.users.containsKey(other)) {
			return noUser();
		}
		long count = r.num("pageCount", r.num("pagecount", 20));
		switch (what) {
		case "friend":
			accounts.befriend(me, other);
			return obj("code", 1);
		case "save":
			return r.get("content").isEmpty() ? obj("code", -2, "msg", "content required")
					: obj("code", 1, "data", obj("id", accounts.addMessage(me, other, r.get("content"), now())));
		case "list":
			return obj("code", 1, "list", accounts.conversation(me, other, r.num("ltId", 0), r.num("gtId", 0), (int) (count < 1 ? 20 : count)));
		default:
			return obj("code", 1, "lastTime", now(), "list", accounts.sessions(me, pkg.conferenceId()));
		}
	}

	// ---------------------------------------------------------------- static files

	/** hyt/upload/… (stored uploads), hyt/files/… (data/files), anything else from the conference folder. */
	private Object file(String name) throws IOException {
		if (name.startsWith("upload/") && uploads.containsKey(name.substring(7))) {
			return new Raw(200, type(name), uploads.get(name.substring(7)));
		}
		boolean files = name.startsWith("files/");
		File root = new File(data, files ? "files" : "conference").getCanonicalFile();
		File f = new File(root, files ? name.substring(6) : name).getCanonicalFile();
		if (name.endsWith(".do") || !f.isFile() || !f.getPath().startsWith(root.getPath() + File.separator)) {
			return new Raw(404, JSON, Json.write(obj("code", -404, "msg", "not found: " + name)));
		}
		return new Raw(200, type(name), Files.readAllBytes(f.toPath()));
	}

	private static String type(String name) {
		String n = name.toLowerCase();
		return n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg" : n.endsWith(".html") ? HTML
				: n.endsWith(".txt") ? "text/plain;charset=UTF-8" : "application/octet-stream";
	}
}
