package net.ralrivel.project.wisdom.webserver;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.db.dao.StudyCourseDao;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.WisdomApplication;

import org.cybergarage.http.HTTPRequest;
import org.cybergarage.http.HTTPRequestListener;
import org.cybergarage.http.HTTPResponse;
import org.cybergarage.http.HTTPServer;
import org.cybergarage.http.HTTPServerList;
import org.cybergarage.http.ParameterList;

/**
 * 本地视频服务器，用于开启本地视频播放服务。
 */
public class LocalVideoServer extends Thread implements HTTPRequestListener {
	/**
	 * Static, so it is shared by every instance; it only becomes true once a loopback server has
	 * been found and published.
	 */
	private static boolean isRunning = false;
	public static String KEY_REQUEST = "/key";
	public static String PLAY_REQUEST = "/play";
	private HTTPServerList httpServerList;
	private int HTTPPort;
	private String bindIP;

	public LocalVideoServer() {
		httpServerList = new HTTPServerList();
		HTTPPort = 8080;
		bindIP = null;
	}

	public String getBindIP() {
		return bindIP;
	}

	public void setBindIP(String bindIP) {
		this.bindIP = bindIP;
	}

	public HTTPServerList getHttpServerList() {
		return httpServerList;
	}

	public void setHttpServerList(HTTPServerList httpServerList) {
		this.httpServerList = httpServerList;
	}

	public int getHTTPPort() {
		return HTTPPort;
	}

	public void setHTTPPort(int hTTPPort) {
		HTTPPort = hTTPPort;
	}

	public static boolean isRunning() {
		return isRunning;
	}

	@Override
	public void run() {
		super.run();
		int retryCount = 0;
		int bindPort = getHTTPPort();
		HTTPServerList hsl = getHttpServerList();
		// Retries the same port with no delay; each failure counts, so after 11 failed opens the
		// thread ends without starting anything.
		while (hsl.open(bindPort) == false) {
			retryCount++;
			if (10 < retryCount)
				return;
		}
		hsl.addRequestListener(this);
		hsl.start();
		// Publish the first opened loopback server's address and port
		int length;
		if (hsl == null) {
			length = 0;
		} else {
			length = hsl.size();
		}
		if (length > 0) {
			for (int i = 0; i < length; i++) {
				HTTPServer httpServe = hsl.getHTTPServer(i);
				String bindAddress = httpServe.getBindAddress();
				if (httpServe.isOpened() && bindAddress.startsWith("127.0.0.1")) {
					FileUtil.ip = bindAddress;
					FileUtil.port = httpServe.getBindPort();
					isRunning = true;
					return;
				}
			}
		}
	}

	@Override
	public void httpRequestReceived(HTTPRequest httpReq) {
		// 仅处理经由本机回环地址到达的请求
		String localAddress = httpReq.getLocalAddress();
		// A missing local address is rejected the same way as a non-loopback one.
		if (localAddress == null || !localAddress.startsWith("127.0.0.1")) {
			httpReq.returnBadRequest();
			return;
		}
		String uri = httpReq.getURI();
		try {
			// If decoding fails, the raw URI is used for the path checks below.
			uri = URLDecoder.decode(uri, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// Both path checks use contains and are independent, so a URI holding both strings runs
		// both branches.
		if (uri.contains(KEY_REQUEST)) {
			ParameterList parameterList = httpReq.getParameterList();
			String networkType = parameterList.getValue("networkType");
			String resourceId = parameterList.getValue("resourceId");
			System.out.println("==============httpRequestReceived-key===================="
					+ networkType);
			System.out.println("==============httpRequestReceived-key===================="
					+ resourceId);
		}
		if (uri.contains(PLAY_REQUEST)) {
			ParameterList parameterList = httpReq.getParameterList();
			String courseVersionId = parameterList.getValue("courseVersionId");
			String resourceId = parameterList.getValue("resourceId");
			String videoId = parameterList.getValue("videoId");
			String videoPath = parameterList.getValue("videoPath");

			String m3u8Path = null;
			try {
				StudyCourseDao studyCourseDao = new StudyCourseDao(WisdomApplication.getInstance());
				if (studyCourseDao.checkVideoForTopic(videoId, resourceId, courseVersionId)) {
					String videoUrl = studyCourseDao.getVideoPath(videoId, resourceId,
							courseVersionId);
					if (StringUtil.isNotEmpty(videoUrl)) {
						// Example: videoUrl "x/lesson1.m3u8" gives fileName "lesson1.m3u8",
						// subPath "lesson1" and the path STUDY_LOCAL_FILES_SAVE_PATH +
						// "lesson1/lesson1.m3u8"; a name with no dot makes substring throw,
						// leaving m3u8Path null.
						String fileName = videoUrl.substring(videoUrl.lastIndexOf("/") + 1);
						String subPath = fileName.substring(0, fileName.lastIndexOf("."));
						m3u8Path = Configs.STUDY_LOCAL_FILES_SAVE_PATH + subPath + "/" + fileName;
					} else {
						if (StringUtil.isNotEmpty(videoPath) && videoPath.endsWith(".m3u8")) {
							m3u8Path = videoPath;
						} else {
							// 远程地址
							m3u8Path = HttpClientUtil2.get(videoPath);
						}
					}
				} else {
					// A videoPath already ending in .m3u8 is returned as is; anything else is
					// replaced by the result of HttpClientUtil2.get.
					if (StringUtil.isNotEmpty(videoPath) && videoPath.endsWith(".m3u8")) {
						m3u8Path = videoPath;
					} else {
						// 远程地址
						m3u8Path = HttpClientUtil2.get(videoPath);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			HTTPResponse httpRes = new HTTPResponse();
			// The status is 200 even when no path was found; the body is then left unset.
			httpRes.setStatusCode(200);
			if (StringUtil.isNotEmpty(m3u8Path)) {
				httpRes.setContent(m3u8Path);
			}
			httpReq.post(httpRes);
		}
	}

}
