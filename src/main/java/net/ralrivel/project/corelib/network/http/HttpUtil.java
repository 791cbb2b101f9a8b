/*
 * Sends GET or POST requests with form parameters through two shared static clients, an
 * asynchronous one and a blocking one, both with a 20-second timeout. Every request copies the
 * caller's String map into RequestParams, then picks the client by request type and mode. The
 * sendRequest family parses the reply's JSON envelope ("code", "data", "detailCode") into an
 * HttpMessage and a decoded entity for a CommonServiceCallback. The sendAsyncRequest and
 * sendCommonAsyncRequest family fills one Message per request (arg1 index, arg2 result, obj
 * payload, what detail code, Bundle data) and posts it to a Handler. Entities are decoded by
 * GsonUtils from either a Class or a TypeToken.
 */
package net.ralrivel.project.corelib.network.http;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.ralrivel.project.corelib.config.LibConfigs;
import net.ralrivel.project.corelib.utils.GsonUtils;
import net.ralrivel.project.corelib.utils.StringUtil;

import org.apache.http.Header;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * HTTP请求工具类
 */
public class HttpUtil {

	private static final String TAG = "HttpUtil";
	/**
	 * Shared by every non-blocking call in this class, so headers or settings added to it carry
	 * over to all later requests.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient(); 
	/**
	 * Blocking client: requests sent through it return only after the response handler has run.
	 */
	private static SyncHttpClient syncClient = new SyncHttpClient();
    /**
     * Values for syncOrAsync; sendRequest treats any value other than REQUEST_ASYNC as
     * synchronous.
     */
    public static final int REQUEST_SYNC = 1;
    public static final int REQUEST_ASYNC = 2;
    
    /**
     * Any requestType other than REQUEST_TYPE_GET is sent as a POST.
     */
    public static final int REQUEST_TYPE_GET  = 1;
    public static final int REQUEST_TYPE_POST = 2;
	static {
		// Timeout in milliseconds, applied once when the class loads.
		client.setTimeout(20000); // 设置超时
		syncClient.setTimeout(20000);
	}

	/**
	 * These four Class-based shortcuts only fix the method and the sync mode before delegating to
	 * sendRequest.
	 */
	public  static <T> void sendAsyncGetRequest(String requestUrl, String actionCode, Map<String, String>  params,  final CommonServiceCallback callback, Class<T> clazz){
    	sendRequest(REQUEST_TYPE_GET,REQUEST_ASYNC,requestUrl, actionCode, params, callback, clazz);
    }
    public static <T> void sendAsyncPostRequest(String requestUrl, String actionCode, Map<String, String>  params,  final CommonServiceCallback callback, Class<T> clazz){
    	sendRequest(REQUEST_TYPE_POST,REQUEST_ASYNC,requestUrl, actionCode, params, callback, clazz);
    }
    public static <T> void sendSyncGetRequest(String requestUrl, String actionCode, Map<String, String>  params,  final CommonServiceCallback callback, Class<T> clazz){
    	sendRequest(REQUEST_TYPE_GET,REQUEST_SYNC,requestUrl, actionCode, params, callback, clazz);
    }
    public static <T> void sendSyncPostRequest(String requestUrl, String actionCode, Map<String, String>  params,  final CommonServiceCallback callback, Class<T> clazz){
    	sendRequest(REQUEST_TYPE_POST,REQUEST_SYNC,requestUrl, actionCode, params, callback, clazz);
    }

    /**
     * 发送普通的请求
     * @param requestType 请求类型
     * @param action 请求的action
     * @param index 写入Message.arg1的值
     * @param params 请求的参数
     * @param handler 接收消息的handler
     * @param typeToken 返回对象的类型,如果取得是对象(非基本数据类型)，不能使用class
     */
    @SuppressWarnings("rawtypes")
	public static <T> void sendCommonAsyncRequest( int requestType, String action, int index, Map<String, String> params, final Handler handler, final TypeToken<T> typeToken){
        // A null or empty map sends the request with no parameters.
        RequestParams mParams = new RequestParams();
        if(params != null && !params.isEmpty()){
            Iterator iterator = params.keySet().iterator();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                String value = params.get(key);
                mParams.put(key, value);
            }
        }
        
        // One Message per request is filled by whichever callback fires; arg1 carries the caller's
        // index so a handler can tell replies apart.
        final Message m = new Message();
        m.arg1 = index;
       
        AsyncHttpResponseHandler res = new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The whole body is decoded as the target type, with no code/data envelope; on
                // success arg2 keeps its default 0.
                if (handler != null) {
	                try {
						String strJson = new String(responseBody, "UTF-8");
						T entity = GsonUtils.fromJson(strJson, typeToken);
						m.obj = entity;
					} catch (Exception e) {
						// A decode failure is marked with arg2 -1 and the exception text in obj;
						// finally still sends the Message.
						m.arg2 = -1;
						m.obj = e.getMessage();
					} finally {
						handler.sendMessage(m);
					}
                }
            }

            
            @Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				if (handler != null) {
					// On a transport failure obj stays null and only arg2 -1 is set; the HTTP
					// status is not passed on.
					m.arg2 = -1;
					handler.sendMessage(m);
				}
			}
		};
		// Always asynchronous; the mode constants are not consulted here.
		if (requestType==REQUEST_TYPE_GET) {
			get(action, mParams, res);
		}else{
			post(action, mParams, res);
		}
    }
    

	/**
	 * 发送请求
	 * 
	 * @param requestType
	 * @param syncOrAsync
	 * @param requestUrl
	 * @param actionCode
	 * @param params
	 * @param callback
	 * @param clazz
	 */
	public static <T> void sendRequest(int requestType, int syncOrAsync,
			String requestUrl, final String actionCode,
			Map<String, String> params, final CommonServiceCallback callback,
			final Class<T> clazz) {
        
        RequestParams mParams = new RequestParams();
        if(params != null && !params.isEmpty()){
            Iterator<String> iterator = params.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next() ;
                String value = params.get(key);
                mParams.put(key, value);
            }
        }
		
		// The callback gets the caller's own map, not the RequestParams copy.
		final Map<String, String> finalParams = params;
		
		AsyncHttpResponseHandler res = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] h, byte[] b) {
				// Created before parsing so that the catch block hands onFailure whatever fields
				// were set before the exception.
				HttpMessage httpMessage = new HttpMessage();
				try {
					String strJson = new String(b, "UTF-8");
					// The body must be a JSON object with a "code" field; going through
					// String.valueOf accepts both 0 and "0". A missing code or non-JSON body
					// throws and ends in onFailure.
					JSONObject jsonObject = new JSONObject(strJson);
					int code = Integer.parseInt(String.valueOf(jsonObject
							.get("code")));
					
					httpMessage.code = code;
					// Holds the raw body, decoded with the platform default charset rather than
					// the explicit UTF-8 used for parsing.
					httpMessage.message = new String(b);
					
					T entity = null;
					
					// The entity is decoded only when code is 0 and "data" exists and is not JSON
					// null; otherwise it stays null.
					if(code == 0 && !jsonObject.isNull("data")){
						entity = GsonUtils.fromJson(jsonObject.get("data").toString(), clazz);
					}
					
				    // 获取业务相关错误码
			        String detailCode = jsonObject.optString("detailCode");
			        // A missing detailCode yields an empty string and leaves httpMessage.detailCode
			        // unset.
			        if(detailCode != null && !"".equals(detailCode)){
			            // A non-numeric detailCode such as "A12" throws NumberFormatException,
			            // which turns the reply into an onFailure call even though code and
			            // message are set.
			            httpMessage.detailCode = Integer.parseInt(detailCode);
			        }
					
					// Reached for nonzero codes too, with a null entity, so callers must check
					// httpMessage.code themselves.
					callback.onSuccess(actionCode, finalParams, httpMessage, entity);
					
				} catch (Exception e) {
					// The try block also covers callback.onSuccess, so an exception thrown inside
					// it leads to onFailure being called after onSuccess.
					callback.onFailure(actionCode, httpMessage);
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] arg1, byte[] bt,
					Throwable error) {
				
				HttpMessage httpMessage = new HttpMessage();
				// Transport failures use code 99; message is the body text when there is one,
				// otherwise the error's toString, e.g. for a timeout with an empty body.
				httpMessage.code = 99; //错误
				httpMessage.message = bt != null && bt.length > 0 ? new String(bt) : error.toString();
				callback.onFailure(actionCode,httpMessage);
			}
		};
		// GET+ASYNC uses get, GET+other uses syncGet, other+ASYNC uses post, and the rest uses
		// syncPost; the sync branches block the calling thread until the callback has run.
		if (requestType == REQUEST_TYPE_GET) {
			if (syncOrAsync==REQUEST_ASYNC) {
				get(requestUrl, mParams, res);
			}else {
				syncGet(requestUrl, mParams, res);
			}
			
		}else {
			if (syncOrAsync==REQUEST_ASYNC) {
				post(requestUrl, mParams, res);
			}else {
				syncPost(requestUrl, mParams, res);
			}
			
		}
	}
    /**
     * TypeToken shortcuts, mirroring the Class-based ones above.
     */
    public  static <T> void sendAsyncGetRequest(String requestUrl, String actionCode, Map<String, String>  params,  final CommonServiceCallback callback, TypeToken<T> typeToken){
    	sendRequest(REQUEST_TYPE_GET,REQUEST_ASYNC,requestUrl,actionCode,params,callback,typeToken);
    }
    public  static <T> void sendAsyncPostRequest(String requestUrl, String actionCode, Map<String, String>  params,  final CommonServiceCallback callback, TypeToken<T> typeToken){
    	sendRequest(REQUEST_TYPE_POST,REQUEST_ASYNC,requestUrl,actionCode,params,callback,typeToken);
    }
    public  static <T> void sendSyncGetRequest(String requestUrl, String actionCode, Map<String, String>  params,  final CommonServiceCallback callback, TypeToken<T> typeToken){
    	sendRequest(REQUEST_TYPE_GET,REQUEST_SYNC,requestUrl,actionCode,params,callback,typeToken);
    }
    public  static <T> void sendSyncPostRequest(String requestUrl, String actionCode, Map<String, String>  params,  final CommonServiceCallback callback, TypeToken<T> typeToken){
    	sendRequest(REQUEST_TYPE_POST,REQUEST_SYNC,requestUrl,actionCode,params,callback,typeToken);
    }
	/**
	 * Same flow as the Class-based sendRequest, but decodes "data" through a TypeToken so generic
	 * targets such as List<Foo> keep their element type.
	 */
	public static <T> void sendRequest(int requestType, int syncOrAsync,
			String requestUrl, final String actionCode,
			Map<String, String> params, final CommonServiceCallback callback,
			final TypeToken<T> typeToken) {
        RequestParams mParams = new RequestParams();
        if(params != null && !params.isEmpty()){
            Iterator<String> iterator = params.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next() ;
                String value = params.get(key);
                mParams.put(key, value);
            }
        }
		
		final Map<String, String> finalParams = params;
		AsyncHttpResponseHandler res = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] h, byte[] b) {
				HttpMessage httpMessage = new HttpMessage();
				try {
					String strJson = new String(b, "UTF-8");
					JSONObject jsonObject = new JSONObject(strJson);
					int code = Integer.parseInt(String.valueOf(jsonObject
							.get("code")));
					httpMessage.code = code;
					httpMessage.message = new String(b);
					T entity = null;
					// As in the Class version, a nonzero code or null data reaches onSuccess with
					// a null entity.
					if(code == 0 && !jsonObject.isNull("data")){
						entity = GsonUtils.fromJson(jsonObject.get("data").toString(), typeToken);
					}
					// 获取业务相关错误码
			        String detailCode = jsonObject.optString("detailCode");
			        if(detailCode != null && !"".equals(detailCode)){
			            // A non-numeric value throws here and the catch reports onFailure.
			            httpMessage.detailCode = Integer.parseInt(detailCode);
			        }
					
					callback.onSuccess(actionCode, finalParams, httpMessage, entity);
					
				} catch (Exception e) {
					// Also runs when callback.onSuccess itself throws.
					callback.onFailure(actionCode, httpMessage);
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] arg1, byte[] bt,
					Throwable error) {
				HttpMessage httpMessage = new HttpMessage();
				httpMessage.code = 99; //错误
				// Code 99 marks a transport failure; message falls back to the error's toString on
				// an empty body.
				httpMessage.message = bt != null && bt.length > 0 ? new String(bt) : error.toString();
				callback.onFailure(actionCode,httpMessage);
			}
		};
		if (requestType == REQUEST_TYPE_GET) {
			if (syncOrAsync==REQUEST_ASYNC) {
				get(requestUrl, mParams, res);
			}else {
				syncGet(requestUrl, mParams, res);
			}
			
		}else {
			if (syncOrAsync==REQUEST_ASYNC) {
				post(requestUrl, mParams, res);
			}else {
				syncPost(requestUrl, mParams, res);
			}
			
		}
	}

    /**
     * 发送普通的请求
     * @param requestType 请求类型
     * @param action 请求的action
     * @param index 写入Message.arg1的值
     * @param params 请求的参数
     * @param handler 接收消息的handler
     * @param typeToken 返回对象的类型,自己定义
     */
    @SuppressWarnings("rawtypes")
	public static <T> void sendAsyncRequest( int requestType, String action, int index, Map<String, String> params, final Handler handler, final TypeToken<T> typeToken){
        RequestParams mParams = new RequestParams();
        if(params != null && !params.isEmpty()){
            Iterator iterator = params.keySet().iterator();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                String value = params.get(key);
                mParams.put(key, value);
            }
        }

        // Kept so the handler can read back which parameters produced the reply.
        final Map<String, String> finalParams = params;
        // Taken from the Message pool; arg1 is the caller's index.
        final Message m = Message.obtain();
        m.arg1 = index;
        AsyncHttpResponseHandler res = new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (handler != null) {
                    // Attached in finally, so the handler receives a Bundle on every success path,
                    // with "params" unless parsing failed before it was put.
                    Bundle data = new Bundle();
                	try {
	                	String strJson = new String(responseBody,"UTF-8");
                        JSONObject jsonObject = new JSONObject(strJson);
	                	
	                    // Missing or non-numeric "code" throws to the outer catch.
	                    int resultCode = Integer.parseInt(String.valueOf(jsonObject.get("code")));
	                    // The original parameters travel back in the Bundle under "params", as a
	                    // HashMap copy or null.
	                    data.putSerializable("params", finalParams == null ? null : new HashMap<String, String>(finalParams));
	                    // Code 0 sets arg2 0; obj holds the entity, or stays null when "data" is
	                    // missing, JSON null or empty as judged by StringUtil.
	                    if(resultCode == 0){
	                        try{
	                            m.arg2 = 0;
	                            // data可能为空
	                            if(!jsonObject.isNull("data")){
	                            	
	                            	String dataStr = String.valueOf(jsonObject.get("data"));
	                            	if(StringUtil.isNotEmpty(dataStr)){
	                            		T entity = GsonUtils.fromJson(dataStr,typeToken);
	                            		m.obj = entity;
	                            	}
	                            	
	                            }
	                        }catch(Exception e){
                            	// A decode failure inside a 0-code reply still leaves "params" in
                            	// the Bundle and still reads detailCode below.
                            	e.printStackTrace();
	                        	m.arg2 = -1;
	                        	m.obj = e.getMessage();
	                        }
	                    } else {
	                   		// A nonzero code passes through as arg2, with the raw "msg" value as
	                   		// obj; for {"code":3,"msg":"x"} arg2 is 3 and obj "x". A missing "msg"
	                   		// throws to the outer catch.
	                   		m.arg2 = resultCode;
	                        m.obj = jsonObject.get("msg");
	                    }
	                    // 获取业务相关错误码
                        String detailCode = jsonObject.optString("detailCode");
                        if(detailCode != null && !"".equals(detailCode)){
                            // The business detail code is delivered as m.what, which otherwise
                            // stays 0.
                            m.what = Integer.parseInt(detailCode);
                        }
	                    
                	} catch (Exception e) {
                		// Unparsable body or missing fields: arg2 -1 and "responseCode" 9999,
                		// distinguishing this from real HTTP statuses that onFailure stores under
                		// the same key.
                		m.arg2 = -1;
                        m.obj = e.getMessage();
                        data.putInt("responseCode", 9999);
                	} finally {
     					m.setData(data);
                		handler.sendMessage(m);
                	}
                }
            }

            @Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				if (handler != null) {
                    // The Bundle with the HTTP status is attached before parsing, so it survives
                    // if parsing the body fails.
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putInt("responseCode", statusCode);
                        m.setData(bundle);
					// With no body, connect and socket timeouts get a fixed user-facing message;
					// other errors give their toString.
					if (responseBody==null || responseBody.length==0) {
						m.arg2 = -1;
						if (error instanceof ConnectTimeoutException || error
								instanceof SocketTimeoutException) {
							m.obj = "网络状况不佳,请稍后重试!";
						}else {
							m.obj = error.toString();
						}
						
                    }else{
                        // An error body is expected in the same envelope; arg2 becomes its code
                        // and obj its msg as a String. A non-JSON body, such as an HTML error
                        // page, falls to the catch with arg2 -1.
                        String strJson = new String(responseBody,"UTF-8");
                        JSONObject jsonObject = new JSONObject(strJson);
                        m.arg2 = Integer.parseInt(String.valueOf(jsonObject.get("code")));
                        m.obj = String.valueOf(jsonObject.get("msg"));
                    }
					
				} catch (Exception e) {
					e.printStackTrace();
					m.arg2 = -1;
                    m.obj = e.getMessage();
				}finally{
					handler.sendMessage(m);
				}
                }
			}
		};
		// Always sent through the asynchronous client.
		if (requestType==REQUEST_TYPE_GET) {
			get(action, mParams, res);
		}else{
			post(action, mParams, res);
		}
    }
    /**
     * Same Message protocol as the TypeToken overload, decoding "data" into a plain Class.
     */
    public static <T> void sendAsyncRequest( int requestType, String action, int index, Map<String, String> params, final Handler handler, final Class<T> clazz){
        RequestParams mParams = new RequestParams();
        if(params != null && !params.isEmpty()){
            Iterator<String> iterator = params.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next() ;
                String value = params.get(key);
                mParams.put(key, value);
            }
        }
        
        final Map<String, String> finalParams = params;
        final Message m = Message.obtain();
        m.arg1 = index;
       
        AsyncHttpResponseHandler res = new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                    byte[] responseBody) {
                if (handler != null) {
                    Bundle data = new Bundle();
                    try {
                        String strJson = new String(responseBody,"UTF-8");
                        JSONObject jsonObject = new JSONObject(strJson);
                        
                        int resultCode = Integer.parseInt(String.valueOf(jsonObject.get("code")));

                        // The params are copied into a HashMap so the Bundle holds a Serializable
                        // map, or null.
                        data.putSerializable("params", finalParams == null ? null : new HashMap<String, String>(finalParams));
                        if(resultCode == 0){
                            try{
                                m.arg2 = 0;
                                // data可能为空
                                if(!jsonObject.isNull("data")){
                                	
                                	String dataStr = String.valueOf(jsonObject.get("data"));
                                	if(StringUtil.isNotEmpty(dataStr)){
                                		// Decoded only for a 0 code with non-empty, non-null data.
                                		T entity = GsonUtils.fromJson(dataStr,clazz);
                                		m.obj = entity;
                                	}
                                	
                                }
                            }catch(Exception e){
                                e.printStackTrace();
                                m.arg2 = -1;
                                m.obj = e.getMessage();
                            }
                        }else{
                            // Nonzero server code goes to arg2, with obj as the raw "msg" value.
                            m.arg2 = resultCode;
                            m.obj = jsonObject.get("msg");
                        }
                        
                        // 获取业务相关错误码
                        String detailCode = jsonObject.optString("detailCode");
                        if(detailCode != null && !"".equals(detailCode)){
                            // Detail code arrives in m.what.
                            m.what = Integer.parseInt(detailCode);
                        }
                    } catch (Exception e) {
                        m.arg2 = -1;
                        m.obj = e.getMessage();
                        // 9999 marks a reply that could not be parsed, not an HTTP status.
                        data.putInt("responseCode", 9999);
                    } finally{
                        m.setData(data);
                        handler.sendMessage(m);
                    }
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers,
                    byte[] responseBody, Throwable error) {
                if (handler != null) {
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putInt("responseCode", statusCode);
                        m.setData(bundle);
                        // Empty body: timeout errors get the fixed message, others the error's
                        // toString.
                        if (responseBody==null || responseBody.length==0) {
                            m.arg2 = -1;
                            if (error instanceof ConnectTimeoutException || error
                                    instanceof SocketTimeoutException) {
                                m.obj = "网络状况不佳,请稍后重试!";
                            }else {
                                m.obj = error.toString();
                            }
                            
                        }else{
                            String strJson = new String(responseBody,"UTF-8");
                            JSONObject jsonObject = new JSONObject(strJson);
                            // Server code from the error body becomes arg2 and msg becomes obj.
                            m.arg2 = Integer.parseInt(String.valueOf(jsonObject.get("code")));
                            m.obj = String.valueOf(jsonObject.get("msg"));
                        }
                        
                    } catch (Exception e) {
                        e.printStackTrace();
                        m.arg2 = -1;
                        m.obj = e.getMessage();
                    }finally{
                        handler.sendMessage(m);
                    }
                }
            }
        };
        if (requestType==REQUEST_TYPE_GET) {
            get(action, mParams, res);
        }else{
            // Any type other than GET is posted.
            post(action, mParams, res);
        }
    }

    /**
     * 发布请求
     * @param requestType
     * @param action
     * @param params
     * @param handler
     */
    @SuppressWarnings("rawtypes")
	public static void sendAsyncRequest( int requestType, String action, Map<String, String> params, Handler handler){
        // Passes the raw body text to the handler instead of decoding an envelope.
        RequestParams mParams = new RequestParams();
        if(params!=null && !params.isEmpty()){
            Iterator iterator = params.keySet().iterator();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                String value = params.get(key);
                mParams.put(key, value);
            }
        }

        // No index is set here, so arg1 stays 0.
        final Message m = Message.obtain();
        AsyncHttpResponseHandler res = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (handler != null) {
                    try {
                        String strJson = new String(responseBody,"UTF-8");
                        // Success is marked with arg2 0 and the body as a UTF-8 string in obj.
                        m.arg2 = 0;
                        m.obj = strJson;
                    } catch (Exception e) {
                        m.arg2 = -1;
                        m.obj = e.getMessage();
                    } finally{
                        handler.sendMessage(m);
                    }
                }
            }
            @Override
        	public void onFailure(int statusCode, Header[] headers,
        			byte[] responseBody, Throwable error) {
        		if (handler != null) {
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putInt("responseCode", statusCode);
                        m.setData(bundle);
        			// Every failure sets arg2 to -1; obj is the error, or the raw body text when
        			// the reply has one, as onSuccess passes it.
        			m.arg2 = -1;
        			if (responseBody==null || responseBody.length==0) {
        				m.obj = error.toString();
        				
        			}else{
        				m.obj = new String(responseBody,"UTF-8");
        			}
    				
    			} catch (Exception e) {
    				e.printStackTrace();
    				m.arg2 = -1;
                    m.obj = e.getMessage();
    			}finally{
    				handler.sendMessage(m);
    			} 
        		}
        	}
        };

        // Uses the blocking client, so this call returns only after the handler has received its
        // Message.
        if(requestType == REQUEST_TYPE_GET)
            syncGet(action, mParams, res);
        else
            syncPost(action, mParams, res);
    }
    
	/**
	 * The GET wrappers call the shared client first and then add a form content-type header to it.
	 */
	public static void get(String urlString, AsyncHttpResponseHandler res) {
		client.get(urlString, res);
		// The client keeps added headers, so this one is sent with requests issued after this
		// call.
		client.addHeader("content-type", "application/x-www-form-urlencoded;charset=utf8");
	}

	public static void get(String urlString, RequestParams params,
			AsyncHttpResponseHandler res) {
		// When enabled, logs the URL followed by the params' string form.
		if (LibConfigs.printOutUrl) {
			System.out.println("HttpUtil:url=" + urlString + params);
		}
		client.get(urlString, params, res);
		client.addHeader("content-type", "application/x-www-form-urlencoded;charset=utf8");
	}

	public static void get(String urlString, JsonHttpResponseHandler res) { 
		client.get(urlString, res);
		client.addHeader("content-type", "application/x-www-form-urlencoded;charset=utf8");
	}

	/**
	 * Unlike the AsyncHttpResponseHandler overload, this one does not log the URL.
	 */
	public static void get(String urlString, RequestParams params,
			JsonHttpResponseHandler res) {
		client.get(urlString, params, res);
		client.addHeader("content-type", "application/x-www-form-urlencoded;charset=utf8");
	} 

	/**
	 * For binary responses, e.g. downloads, with no parameters.
	 */
	public static void get(String uString, BinaryHttpResponseHandler bHandler) {
		client.get(uString, bHandler);
		client.addHeader("content-type", "application/x-www-form-urlencoded;charset=utf8");
	}

	/**
	 * Only POST wrapper; parameters go in the request body as form fields.
	 */
	public static void post(String urlString, RequestParams params,
			AsyncHttpResponseHandler res) {
		if (LibConfigs.printOutUrl) {
			System.out.println("HttpUtil:url=" + urlString+ params);
		}
		client.post(urlString, params, res);
		client.addHeader("content-type", "application/x-www-form-urlencoded;charset=utf8");
	}

	/**
	 * Exposes the shared client; any change made to it applies to every asynchronous request from
	 * this class.
	 */
	public static AsyncHttpClient getClient() {
		return client;
	}
	

	/****************** 同步请求 ******************/
	public static void syncGet(String urlString, AsyncHttpResponseHandler res) {
		// The sync wrappers neither log the URL nor add the content-type header.
		syncClient.get(urlString, res);
	}

	public static void syncGet(String urlString, RequestParams params,
			AsyncHttpResponseHandler res) {
		syncClient.get(urlString, params, res);
	}
	
	public static void syncGet(String urlString, JsonHttpResponseHandler res) { 
		syncClient.get(urlString, res);
	}

	public static void syncGet(String urlString, RequestParams params,
			JsonHttpResponseHandler res) {
		syncClient.get(urlString, params, res);
	} 

	public static void syncGet(String uString, BinaryHttpResponseHandler bHandler) {
		syncClient.get(uString, bHandler);
	}

	public static void syncPost(String urlString, RequestParams params,
			AsyncHttpResponseHandler res) {
		// Blocks until the response handler has run.
		syncClient.post(urlString, params, res);
	}

	/**
	 * SyncHttpClient extends AsyncHttpClient, so it is returned under the base type.
	 */
	public static AsyncHttpClient getSyncClient() {
		return syncClient;
	}
}
