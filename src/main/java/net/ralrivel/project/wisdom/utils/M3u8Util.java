/*
 * Reads the segment entries of a local m3u8 playlist. It either turns them into full URLs against
 * the playlist's address or checks that the segment files sit beside the playlist on disk.
 */
package net.ralrivel.project.wisdom.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * m3u8工具类
 */
public class M3u8Util {

	/**
	 * 解析本地m3u8文件，返回各TS的地址：相对地址按m3u8地址（或目录）补全
	 *
	 * @param m3u8FilePath 本地m3u8文件
	 * @param m3u8Url m3u8的网络地址
	 */
	public static ArrayList<String> m3u8ParserForHttpUrl(String m3u8FilePath, String m3u8Url) {
		ArrayList<String> result = new ArrayList<String>();
		for (String uri : readSegments(m3u8FilePath)) {
			try {
				// Resolves each entry against the playlist URL. An entry "seg1.ts" against a
				// playlist at ".../v/index.m3u8" becomes ".../v/seg1.ts", and an absolute entry is
				// kept.
				result.add(new URL(new URL(m3u8Url), uri).toString());
			} catch (MalformedURLException e) {
				// Fallback when a URL is malformed. Entries starting with "http" are kept, and
				// others get the playlist address up to its last slash; with no slash the prefix
				// is empty.
				result.add(uri.startsWith("http") ? uri : m3u8Url.substring(0, m3u8Url.lastIndexOf('/') + 1) + uri);
			}
		}
		return result;
	}

	/**
	 * 本地m3u8文件及其列出的TS文件（与m3u8同目录，按文件名）是否都已存在
	 */
	public static boolean checkLocalTsForM3u8(String filePath) {
		File m3u8 = new File(filePath);
		List<String> segments = readSegments(filePath);
		// A missing or unreadable playlist yields an empty list. An empty list also counts as not
		// present.
		if (!m3u8.exists() || segments.isEmpty()) {
			return false;
		}
		for (String uri : segments) {
			// Only the name after the last slash is used, so ".../v/seg1.ts" is looked for as
			// seg1.ts next to the playlist.
			if (!new File(m3u8.getParentFile(), uri.substring(uri.lastIndexOf('/') + 1)).exists()) {
				return false;
			}
		}
		return true;
	}

	private static List<String> readSegments(String m3u8FilePath) {
		List<String> segments = new ArrayList<String>();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(m3u8FilePath));
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				// Lines starting with # are tags or comments, and blank lines are skipped. On a
				// read error, the lines read so far are returned.
				if (line.length() > 0 && !line.startsWith("#")) {
					segments.add(line);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return segments;
	}
}
