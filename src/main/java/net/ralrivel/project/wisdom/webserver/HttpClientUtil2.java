/*
 * Runs blocking HTTP GETs and returns the response body as trimmed UTF-8 text, or null on any
 * non-200 status or exception. The map overload builds a query string from its entries and passes
 * the finished URL to the single-argument get. Both calls therefore share the same timeouts and
 * failure handling.
 */
package net.ralrivel.project.wisdom.webserver;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 阻塞的GET请求，返回响应内容；失败时返回null
 */
public class HttpClientUtil2 {
	/**
	 * Used for both the connect timeout and the read timeout, in milliseconds.
	 */
	private static final int TIMEOUT = 20000;

	public static String get(String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			// Redirects and every other non-200 code are treated as failure and produce null.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			in.close();
			return out.toString("UTF-8").trim();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * 参数按UTF-8编码后拼在地址后面
	 */
	public static String get(String url, Map<String, String> params) {
		StringBuilder sb = new StringBuilder(url);
		// Appends with '&' when the URL already carries a query string.
		char separator = url.contains("?") ? '&' : '?';
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// An entry with a null value is dropped entirely, key included; for example, {a=1,
				// b=null} on "/p" gives "/p?a=1".
				if (entry.getValue() != null) {
					sb.append(separator).append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
					separator = '&';
				}
			}
		} catch (java.io.UnsupportedEncodingException e) {
			return null;
		}
		return get(sb.toString());
	}
}
