/*
 * Each of rows, object and zip first runs scan. scan walks the folder in sorted order and re-reads
 * only files whose mtime, in seconds, differs from fileTimes. Each such file goes through read and
 * update into Items that keep the last value, the change second and a deleted flag. A list is
 * matched row by row by key, so reordering rows changes nothing, while a new, edited or removed
 * row gets the new time. A file that fails to read is logged and left out of fileTimes, so the
 * next scan tries it again. newest is recomputed from all Items after every scan, and zip reads
 * the other files' bytes from disk only when it writes them.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The conference data package of the stand-in conference server (ConferenceServer), built from its
 * conference folder. Each top-level NAME.json there becomes the key NAME of 1.json's "data" (arrays
 * row by row, anything else as one value); every other file (hyjj.html, hzhb.html, images/...) goes
 * into the zip as it is. The folder is rescanned on each request: a row, value or file that is new
 * or differs from the last scan gets a change time, a row that vanished from its list is kept as a
 * deletion (sent with status -1). 1.json's lastTime is the newest change time, and a package asked
 * for with lastTime holds only what changed after it (an empty zip when nothing did).
 */
final class ConfPackage {
	static final class Item {
		Object value;
		long changed;
		boolean deleted;
	}

	private final File dir;
	private final Map<String, Long> fileTimes = new HashMap<>();
	/** list name → row key (id, else name) → row. */
	private final Map<String, LinkedHashMap<String, Item>> lists = new LinkedHashMap<>();
	/** Non-array JSON files (baseinfo, wxInteract) and, under "file:" keys, the other files (value: mtime). */
	private final Map<String, Item> values = new LinkedHashMap<>();
	private long newest;
	private boolean scanned;

	ConfPackage(File dir) {
		this.dir = dir;
	}

	/** The current rows of a list (deleted ones left out), e.g. "guestList". */
	synchronized List<Map<String, Object>> rows(String name) {
		scan();
		List<Map<String, Object>> out = new ArrayList<>();
		for (Item it : lists.getOrDefault(name, new LinkedHashMap<>()).values()) {
			if (!it.deleted) {
				out.add(Json.map(it.value));
			}
		}
		return out;
	}

	synchronized Map<String, Object> object(String name) {
		scan();
		Item it = values.get(name);
		return it == null || it.deleted ? new LinkedHashMap<>() : Json.map(it.value);
	}

	synchronized long conferenceId() {
		return Json.num(object("baseinfo").get("id"), 0);
	}

	private void scan() {
		List<File> found = new ArrayList<>();
		walk(dir, found);
		Map<String, Long> seen = new HashMap<>();
		for (File f : found) {
			String rel = dir.toPath().relativize(f.toPath()).toString().replace('\\', '/');
			long mtime = f.lastModified() / 1000;
			seen.put(rel, mtime);
			if (Long.valueOf(mtime).equals(fileTimes.get(rel))) {
				continue;
			}
			// After the first scan a change is stamped after everything already handed out, so an
			// edit within the same second is still newer than the lastTime the app holds.
			long at = scanned ? Math.max(mtime, newest + 1) : mtime;
			try {
				if (!rel.contains("/") && rel.endsWith(".json")) {
					read(rel.substring(0, rel.length() - 5), Json.parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)), at);
				} else {
					read("file:" + rel, mtime, at);
				}
				fileTimes.put(rel, mtime);
			} catch (IOException | RuntimeException e) {
				ConferenceServer.log("conference file " + rel + " skipped: " + e.getMessage());
			}
		}
		for (String rel : new ArrayList<>(fileTimes.keySet())) {
			if (!seen.containsKey(rel)) {
				// A removed file: its value or rows become deletions.
				fileTimes.remove(rel);
				String name = rel.endsWith(".json") && !rel.contains("/") ? rel.substring(0, rel.length() - 5) : "file:" + rel;
				read(name, lists.containsKey(name) ? new ArrayList<>() : null, Math.max(newest + 1, System.currentTimeMillis() / 1000));
			}
		}
		scanned = true;
		newest = 0;
		lists.values().forEach(l -> l.values().forEach(it -> newest = Math.max(newest, it.changed)));
		values.values().forEach(it -> newest = Math.max(newest, it.changed));
	}

	private static void walk(File d, List<File> out) {
		File[] fs = d.listFiles();
		Arrays.sort(fs == null ? new File[0] : fs);
		for (File f : fs == null ? new File[0] : fs) {
			if (f.isDirectory()) {
				walk(f, out);
			} else if (!f.getName().startsWith(".")) {
				out.add(f);
			}
		}
	}

	private static void update(Item it, Object value, long at) {
		if (it.value == null || it.deleted != (value == null) || (value != null && !Json.write(it.value).equals(Json.write(value)))) {
			it.changed = at;
		}
		if (value != null) {
			it.value = value;
		}
		it.deleted = value == null;
	}

	/** Takes a new version of a list, a value or a file (null: removed). */
	private void read(String name, Object parsed, long at) {
		if (!(parsed instanceof List)) {
			update(values.computeIfAbsent(name, k -> new Item()), parsed, at);
			return;
		}
		LinkedHashMap<String, Item> old = lists.getOrDefault(name, new LinkedHashMap<>());
		LinkedHashMap<String, Item> now = new LinkedHashMap<>();
		for (Object o : Json.list(parsed)) {
			Map<String, Object> row = Json.map(o);
			String key = Json.str(row.containsKey("id") ? row.get("id") : row.get("name"));
			Item it = old.containsKey(key) ? old.remove(key) : new Item();
			update(it, row, at);
			now.put(key, it);
		}
		for (Map.Entry<String, Item> e : old.entrySet()) {
			update(e.getValue(), null, at);
			now.put(e.getKey(), e.getValue());
		}
		lists.put(name, now);
	}

	/**
	 * The zip for initAppData (since &lt; 0: everything current) or updateAppData (since = the
	 * app's lastTime in seconds: only later changes, deletions included).
	 */
	synchronized byte[] zip(long since, String base) throws IOException {
		scan();
		boolean full = since < 0;
		Map<String, Object> data = new LinkedHashMap<>();
		List<String> files = new ArrayList<>();
		for (Map.Entry<String, Item> e : values.entrySet()) {
			Item it = e.getValue();
			if (!it.deleted && (full || it.changed > since)) {
				if (e.getKey().startsWith("file:")) {
					files.add(e.getKey().substring(5));
				} else {
					data.put(e.getKey(), it.value);
				}
			}
		}
		for (Map.Entry<String, LinkedHashMap<String, Item>> e : lists.entrySet()) {
			List<Object> rows = new ArrayList<>();
			for (Item it : e.getValue().values()) {
				if (full ? !it.deleted : it.changed > since) {
					Map<String, Object> row = Json.copy(Json.map(it.value));
					if (it.deleted) {
						row.put("status", -1);
					}
					rows.add(row);
				}
			}
			if (!rows.isEmpty()) {
				data.put(e.getKey(), rows);
			}
		}
		if (data.isEmpty() && files.isEmpty()) {
			// An empty zip is only its end record; ZipOutputStream refuses to write one.
			return new byte[] { 'P', 'K', 5, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		}
		if (data.containsKey("baseinfo")) {
			// linkMe is read from data, not from baseinfo (CommonConfSaveHandlerImpl).
			data.put("linkMe", Json.map(data.get("baseinfo")).get("linkMe"));
		} else {
			// The conference row itself is unchanged: status 3 leaves it as it is.
			data.put("baseinfo", ConferenceServer.obj("id", conferenceId(), "status", 3));
		}
		Map<String, Object> root = ConferenceServer.obj("lastTime", ConferenceServer.format(newest * 1000), "data", data);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream z = new ZipOutputStream(bytes, StandardCharsets.UTF_8)) {
			z.putNextEntry(new ZipEntry("1.json"));
			z.write(Json.write(root).replace("{base}", base).getBytes(StandardCharsets.UTF_8));
			for (String rel : files) {
				z.putNextEntry(new ZipEntry(rel));
				z.write(Files.readAllBytes(new File(dir, rel).toPath()));
			}
		}
		return bytes.toByteArray();
	}
}
