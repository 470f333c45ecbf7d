/*
 * Sends the API's HTTP requests over HttpURLConnection with a 20 s connect timeout and a 30 s read
 * timeout. Each outcome is reported through the caller's HttpResult rather than by exceptions; the
 * one exception is file-reading errors in executeWithFiles. Every public request method ends in
 * send, which writes an optional body, records the status and headers, and reads the whole reply
 * into a string. The open method adds each connection to openConnections. send removes its own
 * connection when done, but download's connections stay listed so that closeConnections can
 * disconnect them after the caller has read the stream.
 */
package cn.ixlerix.android.hyt.api;

import android.content.Context;
import android.text.TextUtils;

import com.dalroro.android.common.entity.MediaBean;
import com.dalroro.android.common.http.HttpResult;
import com.dalroro.android.common.http.ProgressListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * HTTP transport for ApiClient. Every request carries the session id as the cookie "x-sid" and the
 * token as the header "x-sid"; both start as the session id given at construction. Each call fills
 * the HttpResult with the status (-100 on a timeout, -400 on another network error) and the
 * headers, and returns the body as UTF-8 text, null when there is none.
 */
public class HttpClient {
	private static final String FORM = "application/x-www-form-urlencoded; charset=UTF-8";
	private static final String JSON = "application/json; charset=UTF-8";

	/**
	 * Sent as the cookie on every request and fixed for the life of this client.
	 */
	private final String sessionId;
	/**
	 * Sent as the x-sid header; setToken changes it for connections opened afterwards.
	 */
	private String token;
	private final List<HttpURLConnection> openConnections = new ArrayList<HttpURLConnection>();

	public HttpClient(Context context, String sessionId) {
		this.sessionId = sessionId;
		this.token = sessionId;
	}

	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * The body stream of a 200 response, open until closeConnections; null otherwise. The caller
	 * reports progress as it reads the stream.
	 */
	public InputStream download(String url, HttpResult result, ProgressListener listener) {
		try {
			HttpURLConnection conn = open(url, "GET");
			// getResponseCode sends the request; the headers are kept even when the download is
			// refused.
			result.statusCode = conn.getResponseCode();
			result.headers = headersOf(conn);
			if (result.statusCode == 200) {
				// The connection stays in openConnections so that closeConnections can disconnect
				// it after the stream has been read.
				return conn.getInputStream();
			}
			// A refused download answers with the server's JSON result, whose code (-1 for an
			// unknown appid) stands for the status.
			InputStream in = conn.getErrorStream();
			if (in != null) {
				ByteArrayOutputStream content = new ByteArrayOutputStream();
				copy(in, content);
				// Falls back to the HTTP status when the JSON has no code; for example, a 403 with
				// {"code":-1} ends as -1.
				result.statusCode = new JSONObject(content.toString("UTF-8")).optInt("code", result.statusCode);
			}
		} catch (JSONException e) {
			// not a JSON answer: the HTTP status stays
		} catch (IOException e) {
			// A connect or read timeout gives -100; any other I/O failure gives -400.
			result.statusCode = e instanceof SocketTimeoutException ? -100 : -400;
		}
		return null;
	}

	public String get(String url, HttpResult result) {
		return request(url, "GET", null, null, result);
	}

	public String postForm(String url, Map<String, String> params, HttpResult result) {
		return request(url, "POST", FORM, encode(params), result);
	}

	public String postJson(String url, String json, HttpResult result) {
		return request(url, "POST", JSON, json, result);
	}

	/**
	 * A POST without a body sends the params as a form; otherwise they go in the query and the
	 * body, if any, is sent as JSON.
	 */
	public String execute(String url, String method, Map<String, String> params, String body,
			HttpResult result) {
		String query = encode(params);
		// A POST with no body sends the params as the form body, even when there are no params.
		if (body == null && "POST".equals(method)) {
			return request(url, method, FORM, query, result);
		}
		if (query.length() > 0) {
			// Joins with & when the url already has a query; for example, ".../list?a=1" with
			// {b=2} becomes ".../list?a=1&b=2".
			url += (url.indexOf('?') < 0 ? "?" : "&") + query;
		}
		// The JSON content type is applied only when the body is non-null, so a GET without a body
		// sends no Content-Type.
		return request(url, method, JSON, body, result);
	}

	/**
	 * Sends the params and files as multipart/form-data; each file part is named by its key.
	 */
	public String executeWithFiles(String url, String method, Map<String, String> params,
			Map<String, MediaBean> files, HttpResult result) throws IOException {
		// The boundary must not appear inside any part; taking the current time makes it differ on
		// each call.
		String boundary = "----hyt" + System.currentTimeMillis();
		// The whole body, files included, is built in memory before sending, so available memory
		// limits the file sizes.
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		if (params != null) {
			for (Map.Entry<String, String> param : params.entrySet()) {
				body.write(bytes("--" + boundary + "\r\nContent-Disposition: form-data; name=\""
						+ param.getKey() + "\"\r\n\r\n" + param.getValue() + "\r\n"));
			}
		}
		if (files != null) {
			for (Map.Entry<String, MediaBean> file : files.entrySet()) {
				MediaBean media = file.getValue();
				body.write(bytes("--" + boundary + "\r\nContent-Disposition: form-data; name=\""
						+ file.getKey() + "\"; filename=\"" + file.getKey() + media.extension
						+ "\"\r\nContent-Type: " + media.contentType + "\r\n\r\n"));
				// copy closes the file stream. An unreadable file throws here, before any
				// connection is opened.
				copy(new FileInputStream(media.filePath), body);
				body.write(bytes("\r\n"));
			}
		}
		body.write(bytes("--" + boundary + "--\r\n"));
		return send(url, method, "multipart/form-data; boundary=" + boundary, body.toByteArray(),
				result);
	}

	/**
	 * Closes the streams that download left open. Callers always pass true.
	 */
	public void closeConnections(boolean all) {
		synchronized (openConnections) {
			for (HttpURLConnection conn : openConnections) {
				// Any stream returned by download becomes unusable after this.
				conn.disconnect();
			}
			openConnections.clear();
		}
	}

	private String request(String url, String method, String contentType, String body,
			HttpResult result) {
		return send(url, method, contentType, body == null ? null : bytes(body), result);
	}

	private String send(String url, String method, String contentType, byte[] body,
			HttpResult result) {
		HttpURLConnection conn = null;
		try {
			conn = open(url, method);
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", contentType);
				OutputStream out = conn.getOutputStream();
				out.write(body);
				// The body is fully written before getResponseCode, which sends the request.
				out.close();
			}
			result.statusCode = conn.getResponseCode();
			result.headers = headersOf(conn);
			// Statuses from 400 up are read from the error stream, which may be null; that gives a
			// null body.
			InputStream in = result.statusCode < 400 ? conn.getInputStream() : conn.getErrorStream();
			if (in == null) {
				return null;
			}
			ByteArrayOutputStream content = new ByteArrayOutputStream();
			copy(in, content);
			return content.toString("UTF-8");
		} catch (IOException e) {
			result.statusCode = e instanceof SocketTimeoutException ? -100 : -400;
			return null;
		} finally {
			// Only the tracking entry is dropped here; copy has already closed the body stream.
			if (conn != null) {
				synchronized (openConnections) {
					openConnections.remove(conn);
				}
			}
		}
	}

	private HttpURLConnection open(String url, String method) throws IOException {
		// Opening does not connect yet, so the headers set here still go out with the request.
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod(method);
		conn.setConnectTimeout(20000);
		conn.setReadTimeout(30000);
		if (!TextUtils.isEmpty(sessionId)) {
			conn.setRequestProperty("Cookie", "x-sid=" + sessionId);
		}
		if (!TextUtils.isEmpty(token)) {
			conn.setRequestProperty("x-sid", token);
		}
		synchronized (openConnections) {
			openConnections.add(conn);
		}
		return conn;
	}

	private static Map<String, String> headersOf(HttpURLConnection conn) {
		// Keys are case-insensitive, so "content-type" finds "Content-Type". A header with several
		// values has them joined by ", ".
		Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
		for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
			// The null key holds the status line, which is not a header.
			if (header.getKey() != null) {
				headers.put(header.getKey(), TextUtils.join(", ", header.getValue()));
			}
		}
		return headers;
	}

	private static String encode(Map<String, String> params) {
		StringBuilder query = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> param : params.entrySet()) {
				// Pairs are separated by &, with none before the first; for example, {a=1, b=x y}
				// gives a=1&b=x+y.
				if (query.length() > 0) {
					query.append('&');
				}
				try {
					query.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(param.getValue(), "UTF-8"));
				} catch (IOException e) {
					// UTF-8 is always supported.
				}
			}
		}
		return query.toString();
	}

	private static byte[] bytes(String text) {
		return text.getBytes(StandardCharsets.UTF_8);
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buffer = new byte[8192];
			int count;
			// read returns -1 only at the end of the stream, and each pass copies just the bytes
			// that were read.
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
		} finally {
			in.close();
		}
	}
}
