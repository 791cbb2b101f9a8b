package net.ralrivel.project.wisdom.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UploadUtilTest {

	static class Attach {
		String attachUrl;
	}

	private HttpServer server;
	private String url;
	private volatile String reply;
	private volatile String received;
	private Message result;

	@Before
	public void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			received = exchange.getRequestHeaders().getFirst("Content-Type") + "\n" + body.toString("UTF-8");
			byte[] bytes = reply.getBytes("UTF-8");
			exchange.sendResponseHeaders(200, bytes.length);
			OutputStream out = exchange.getResponseBody();
			out.write(bytes);
			out.close();
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/wisdomfile/";
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private Message upload() throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "voice.amr");
		FileOutputStream out = new FileOutputStream(file);
		out.write("voice-bytes".getBytes("UTF-8"));
		out.close();
		Map<String, String> params = new HashMap<String, String>();
		params.put("modelName", "notice");
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				result = Message.obtain(msg);
			}
		};
		new UploadUtil(url, handler, 589861).uploadAudio("uploadFile", file, params, url, Attach.class);
		long end = System.currentTimeMillis() + 10000;
		while (result == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		return result;
	}

	@Test
	public void sendsTheFileAsMultipartAndHandsOnTheData() throws Exception {
		reply = "{\"code\":0,\"msg\":\"\",\"detailCode\":0,\"data\":{\"attachUrl\":\"notice/a.amr\"}}";
		Message msg = upload();
		assertTrue(received.startsWith("multipart/form-data"));
		assertTrue(received.contains("name=\"uploadFile\"") && received.contains("voice-bytes"));
		assertTrue(received.contains("name=\"modelName\"") && received.contains("notice"));
		assertEquals(589861, msg.arg1);
		assertEquals(0, msg.arg2);
		assertEquals("notice/a.amr", ((Attach) msg.obj).attachUrl);
	}

	@Test
	public void handsOnTheServersCodeAndMessage() throws Exception {
		reply = "{\"code\":3,\"msg\":\"too large\",\"detailCode\":0,\"data\":null}";
		Message msg = upload();
		assertEquals(3, msg.arg2);
		assertEquals("too large", msg.obj);
	}
}
