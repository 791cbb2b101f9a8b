/*
 * Uploads one file with optional form fields as a multipart POST and reports the result to a
 * Handler. Every public upload method calls upload and differs only in whether the reply's data is
 * parsed with a Class or a TypeToken. The reply is read as a {code, msg, data} JSON object.
 * Missing files, server codes, parse errors and transport failures all end in a send call carrying
 * the request code.
 */
package net.ralrivel.project.wisdom.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Map;

import net.ralrivel.project.corelib.utils.GsonUtils;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 文件上传：multipart POST，返回与接口相同的 {code, msg, data} 格式；
 * 每次上传向handler发一条消息：arg1=请求码，arg2=0成功/服务端code/-1失败，obj=实体或错误信息
 */
public class UploadUtil {
	/**
	 * Both clients are shared by all instances and time out after 60 seconds.
	 */
	private static final AsyncHttpClient client = new AsyncHttpClient();
	// 在没有Looper的工作线程中上传时用同步方式
	private static final AsyncHttpClient syncClient = new SyncHttpClient();

	static {
		client.setTimeout(60000);
		syncClient.setTimeout(60000);
	}

	private final Handler mHandler;
	private final int mRequestCode;

	public UploadUtil(String url, Handler handler, int requestCode) {
		mHandler = handler;
		mRequestCode = requestCode;
	}

	public <T> void uploadAudio(String fieldName, File file, Map<String, String> params, String url, Class<T> clazz) {
		upload(fieldName, file, params, url, clazz, null);
	}

	public <T> void uploadAudio(String fieldName, File file, Map<String, String> params, String url, TypeToken<T> typeToken) {
		upload(fieldName, file, params, url, null, typeToken);
	}

	public <T> void uploadImage(String fieldName, File file, Map<String, String> params, String url, Class<T> clazz) {
		upload(fieldName, file, params, url, clazz, null);
	}

	public <T> void uploadImage(String fieldName, File file, Map<String, String> params, String url, TypeToken<T> typeToken) {
		upload(fieldName, file, params, url, null, typeToken);
	}

	public <T> void uploadImageAttachment(String fieldName, File file, Map<String, String> params, String url, Class<T> clazz) {
		upload(fieldName, file, params, url, clazz, null);
	}

	public <T> void uploadFile(String fieldName, File file, Map<String, String> params, String url, Class<T> clazz) {
		upload(fieldName, file, params, url, clazz, null);
	}

	public <T> void uploadFile(String fieldName, File file, Map<String, String> params, String url, TypeToken<T> typeToken) {
		upload(fieldName, file, params, url, null, typeToken);
	}

	public <T> void uploadFileAttachment(String fieldName, File file, Map<String, String> params, String url, Class<T> clazz) {
		upload(fieldName, file, params, url, clazz, null);
	}

	private void upload(String fieldName, File file, Map<String, String> params, String url,
			final Class<?> clazz, final TypeToken<?> typeToken) {
		RequestParams requestParams = new RequestParams();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				requestParams.put(entry.getKey(), entry.getValue());
			}
		}
		try {
			// A missing file fails at once with arg2 -1 and the exception message, before any
			// request is made.
			requestParams.put(fieldName, file);
		} catch (FileNotFoundException e) {
			send(-1, e.getMessage());
			return;
		}
		(Looper.myLooper() == null ? syncClient : client).post(url, requestParams, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					JSONObject jsonObject = new JSONObject(new String(responseBody, "UTF-8"));
					// The code may arrive as a number or a string, and both parse here. A
					// non-numeric code falls to the catch and is sent as -1.
					int code = Integer.parseInt(String.valueOf(jsonObject.get("code")));
					if (code != 0) {
						// A non-zero server code is passed through as arg2 with the msg text. A
						// reply without msg gives the text "null".
						send(code, String.valueOf(jsonObject.opt("msg")));
					} else if (jsonObject.isNull("data")) {
						// Success with no data sends a null obj.
						send(0, null);
					} else {
						String data = String.valueOf(jsonObject.get("data"));
						// data is turned back into JSON text and parsed with whichever of clazz or
						// typeToken was given. The public methods always pass exactly one of them.
						send(0, clazz != null ? GsonUtils.fromJson(data, clazz) : GsonUtils.fromJson(data, typeToken));
					}
				} catch (Exception e) {
					send(-1, e.getMessage());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// Transport errors and non-2xx replies both end here with -1.
				send(-1, error == null ? "上传失败：" + statusCode : error.toString());
			}
		});
	}

	private void send(int result, Object obj) {
		// Without a handler, results are dropped. arg1 carries the request code so one handler can
		// tell several uploads apart.
		if (mHandler != null) {
			Message message = Message.obtain();
			message.arg1 = mRequestCode;
			message.arg2 = result;
			message.obj = obj;
			mHandler.sendMessage(message);
		}
	}
}
