/*
 * Checks HttpClient against a JDK HttpServer on a loopback port, created before each test and
 * stopped after it. The handler stores the latest exchange and its body in fields the tests assert
 * on. It answers every request with the same JSON, and with 404 only for /missing. The tests check
 * what the client sent, how it fills HttpResult, and what it reports when the server is down.
 */
package cn.ixlerix.android.hyt.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalroro.android.common.entity.MediaBean;
import com.dalroro.android.common.http.HttpResult;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
	private HttpServer server;
	private String base;
	private HttpExchange last;
	private String lastBody;
	/**
	 * The session id "42" is expected in both the Cookie and x-sid headers until setToken replaces
	 * it.
	 */
	private final HttpClient client = new HttpClient(RuntimeEnvironment.getApplication(), "42");

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system choose a free port, which base then reads back from the bound
		// address.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			last = exchange;
			// The body is read before replying because the form and multipart tests inspect
			// lastBody.
			lastBody = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			byte[] reply = "{\"code\":1}".getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().add("Content-Encoding", "UTF-8");
			exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void getSendsSessionAndTokenAndFillsTheResult() {
		HttpResult result = new HttpResult();
		assertEquals("{\"code\":1}", client.get(base + "/hyt/a.do?x=1", result));
		assertEquals(200, result.statusCode);
		// The lookup uses a lower-case header name, so the result map is expected to hold
		// lowercased names.
		assertEquals("UTF-8", result.headers.get("content-encoding"));
		assertEquals("x-sid=42", last.getRequestHeaders().getFirst("Cookie"));
		assertEquals("42", last.getRequestHeaders().getFirst("x-sid"));

		client.setToken("t7");
		client.get(base + "/missing", result);
		assertEquals(404, result.statusCode);
		assertEquals("t7", last.getRequestHeaders().getFirst("x-sid"));

		// Once the server is stopped the connection fails: get returns null and the status becomes
		// -400.
		server.stop(0);
		assertNull(client.get(base + "/hyt/a.do", result));
		assertEquals(-400, result.statusCode);
	}

	@Test
	public void postsFormsAndGetParams() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tel", "138 0");
		HttpResult result = new HttpResult();
		client.postForm(base + "/hyt/login.do", params, result);
		assertEquals("POST", last.getRequestMethod());
		// The space in "138 0" is form-encoded as '+', both in this POST body and in the GET query
		// below.
		assertEquals("tel=138+0", lastBody);

		client.execute(base + "/hyt/app/verify.do", "GET", params, null, result);
		assertEquals("GET", last.getRequestMethod());
		assertEquals("tel=138+0", last.getRequestURI().getRawQuery());
	}

	@Test
	public void uploadsFilesAsMultipart() throws Exception {
		File file = File.createTempFile("avatar", ".jpg");
		FileOutputStream out = new FileOutputStream(file);
		out.write("JPEGDATA".getBytes(StandardCharsets.UTF_8));
		out.close();
		MediaBean media = new MediaBean();
		media.contentType = "image/jpg";
		media.extension = ".jpg";
		media.filePath = file.getPath();
		HashMap<String, MediaBean> files = new HashMap<String, MediaBean>();
		files.put("upload", media);

		HttpResult result = new HttpResult();
		assertEquals("{\"code\":1}", client.executeWithFiles(base + "/hyt/app/sigleUpload.do", "POST", null, files, result));
		assertTrue(last.getRequestHeaders().getFirst("Content-Type").startsWith("multipart/form-data; boundary="));
		// The part's filename is the map key plus the media extension ("upload" + ".jpg"), not the
		// temp file's name.
		assertTrue(lastBody.contains("name=\"upload\"; filename=\"upload.jpg\"\r\nContent-Type: image/jpg\r\n\r\nJPEGDATA\r\n"));
	}
}
