/*
 * Builds a request signature from a parameter map and a shared secret.
 */
package net.ralrivel.project.wisdom.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * 请求签名：按参数名排序，跳过不参与签名的参数和空值，
 * 以 secret + 名1值1 + 名2值2 + … + secret 做SHA-1，输出大写十六进制
 */
public class SignUtils {

	public static String sign(Map<String, String> params, List<String> ignoreParamNames, String secret) {
		StringBuilder sb = new StringBuilder(secret);
		// TreeSet orders names case-sensitively, so capitals come first. Only null values are
		// skipped, and an empty value adds just its name. Example: {b=2, a=1, c=null} with secret
		// s gives "sa1b2s".
		for (String name : new TreeSet<String>(params.keySet())) {
			String value = params.get(name);
			if (value != null && (ignoreParamNames == null || !ignoreParamNames.contains(name))) {
				sb.append(name).append(value);
			}
		}
		sb.append(secret);
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(sb.toString().getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Each byte becomes two uppercase hex digits, giving 40 characters for SHA-1.
				hex.append(String.format("%02X", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
