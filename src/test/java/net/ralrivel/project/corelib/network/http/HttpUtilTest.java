/*
 * Tests HttpUtil's asynchronous requests against a JDK HttpServer on a free loopback port, which
 * answers every request with the JSON in reply and the HTTP code in status. Each test sets reply
 * (and sometimes status) before sending. Results come back either as a Message on a main-looper
 * Handler or through a CommonServiceCallback. waitFor pumps the Robolectric main looper until one
 * arrives. The assertions pin down how the reply's code, msg, detailCode and data end up in the
 * Message fields arg1, arg2, what and obj, and in HttpMessage.
 */
package net.ralrivel.project.corelib.network.http;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HttpUtilTest {

	/**
	 * Target type for the reply's data object; its one field matches the "name" key the tests
	 * send.
	 */
	static class Item {
		String name;
	}

	private HttpServer server;
	private String url;
	/**
	 * The server's handler thread reads reply and status while the test thread writes them, so
	 * both are volatile.
	 */
	private volatile String reply;
	private volatile int status = 200;
	/**
	 * Set on the main looper by resultHandler; waitFor polls it from the test thread.
	 */
	private Message result;
	private HttpMessage callbackMessage;
	private Object callbackEntity;

	@Before
	public void startServer() throws Exception {
		// Port 0 makes the system choose a free port, and backlog 0 uses its default, so tests
		// never clash over a fixed port.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// Reads reply when the request arrives rather than when the context is made, so each
			// test's reply is the one served.
			byte[] bytes = reply.getBytes("UTF-8");
			// The content length is the UTF-8 byte count, not the character count, so replies with
			// Chinese text are sent whole.
			exchange.sendResponseHeaders(status, bytes.length);
			OutputStream out = exchange.getResponseBody();
			out.write(bytes);
			out.close();
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/wisdomprovider/router?";
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private Map<String, String> params() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("method", "wisdom.test");
		return params;
	}

	/**
	 * Sends a POST with request id 42 and Item as the data type, then waits for the handler; the
	 * id comes back as arg1.
	 */
	private Message post(String body) throws Exception {
		reply = body;
		HttpUtil.sendAsyncRequest(HttpUtil.REQUEST_TYPE_POST, url, 42, params(), resultHandler(), Item.class);
		waitFor(() -> result != null);
		return result;
	}

	private Handler resultHandler() {
		return new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Android recycles a Message once it has been dispatched, so the handler keeps a
				// copy rather than the message itself.
				result = Message.obtain(msg);
			}
		};
	}

	/**
	 * Polls for up to 10 seconds, idling the main looper on each pass so posted messages get
	 * delivered. A timeout returns quietly and leaves the following assertions to fail.
	 */
	private void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	@Test
	public void successGivesTheDataAndTheDetailCode() throws Exception {
		// Trace: code 0 goes to arg2, the string "12" in detailCode becomes what = 12, and data
		// {"name":"x"} is parsed into an Item in obj.
		Message msg = post("{\"code\":0,\"msg\":\"ok\",\"detailCode\":\"12\",\"data\":{\"name\":\"x\"}}");
		assertEquals(42, msg.arg1);
		assertEquals(0, msg.arg2);
		assertEquals(12, msg.what);
		assertEquals("x", ((Item) msg.obj).name);
	}

	@Test
	public void aBusinessErrorGivesTheCodeAndTheMessage() throws Exception {
		// A non-zero code puts that code (7) in arg2 and the msg text in obj in place of parsed
		// data.
		Message msg = post("{\"code\":7,\"msg\":\"no such class\",\"detailCode\":0,\"data\":null}");
		assertEquals(7, msg.arg2);
		assertEquals("no such class", msg.obj);
	}

	@Test
	public void aMissingDetailCodeStillGivesTheData() throws Exception {
		// With no detailCode the data is still parsed, and arg2 still carries code 0.
		Message msg = post("{\"code\":0,\"msg\":\"ok\",\"data\":{\"name\":\"x\"}}");
		assertEquals(0, msg.arg2);
		assertEquals("x", ((Item) msg.obj).name);
	}

	@Test
	public void theCallbackGetsCodeDetailCodeAndEntity() throws Exception {
		reply = "{\"code\":0,\"msg\":\"ok\",\"detailCode\":5,\"data\":{\"name\":\"y\"}}";
		// The callback form reports through onSuccess or onFailure instead of a Handler.
		HttpUtil.sendAsyncPostRequest(url, "wisdom.test", params(), new CommonServiceCallback() {
			@Override
			public void onSuccess(String methodName, Map<String, String> pairs, HttpMessage httpMsg, Object object) {
				callbackMessage = httpMsg;
				callbackEntity = object;
			}

			@Override
			public void onFailure(String methodName, HttpMessage httpMsg) {
				// onFailure also fills callbackMessage, so waitFor ends on either path, and the
				// code assertion then tells the two apart.
				callbackMessage = httpMsg;
			}
		}, Item.class);
		waitFor(() -> callbackMessage != null);
		assertEquals(0, callbackMessage.code);
		assertEquals(5, callbackMessage.detailCode);
		assertEquals("y", ((Item) callbackEntity).name);
	}

	@Test
	public void theRawRequestReportsAnErrorReplyWithABodyAsAFailure() throws Exception {
		reply = "{\"code\":500,\"msg\":\"server error\"}";
		status = 500;
		// Uses the overload without a request id or entity class. An HTTP 500 whose body is still
		// JSON must come back as arg2 = -1.
		HttpUtil.sendAsyncRequest(HttpUtil.REQUEST_TYPE_POST, url, params(), resultHandler());
		waitFor(() -> result != null);
		assertEquals(-1, result.arg2);
	}
}
