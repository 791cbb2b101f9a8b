// Stand-in for org.cybergarage.http of CyberLink for Java (CyberGarage), which no registry here serves:
// one received request (over com.sun.net.httpserver); post() sends the response.
package org.cybergarage.http;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class HTTPRequest {
	private final HttpExchange exchange;
	private boolean posted;

	HTTPRequest(HttpExchange exchange) {
		this.exchange = exchange;
	}

	/** path and query as received, not decoded */
	public String getURI() {
		return exchange.getRequestURI().getRawPath()
				+ (exchange.getRequestURI().getRawQuery() == null ? "" : "?" + exchange.getRequestURI().getRawQuery());
	}

	public ParameterList getParameterList() {
		ParameterList list = new ParameterList();
		String query = exchange.getRequestURI().getRawQuery();
		if (query == null) {
			return list;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (pair.length() > 0) {
				list.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
			}
		}
		return list;
	}

	/** the address the request came in on */
	public String getLocalAddress() {
		return exchange.getLocalAddress().getAddress().getHostAddress();
	}

	public boolean returnBadRequest() {
		HTTPResponse response = new HTTPResponse();
		response.setStatusCode(400);
		return post(response);
	}

	public boolean post(HTTPResponse response) {
		if (posted) {
			return false;
		}
		posted = true;
		try {
			byte[] body = response.getContent().getBytes("UTF-8");
			// This stub always sends text/plain, whatever the response holds; CyberLink sends the
			// response's own Content-Type.
			exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
			exchange.sendResponseHeaders(response.getStatusCode(), body.length == 0 ? -1 : body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			exchange.close();
		}
	}

	boolean isPosted() {
		return posted;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}
}
