package net.ralrivel.project.corelib.network.http;

import java.util.Map;

/**
 * @Description 请求SERVICE回调函数
 */
public interface CommonServiceCallback {
    /**
     * 请求发送成功的接口回调函数
     * @param methodName
     * @param pairs
     * @param httpMsg
     * @param object
     */
    void onSuccess(String methodName, Map<String, String> pairs, HttpMessage httpMsg, Object object);

    /**
     * 请求发送失败的接口回调函数
     * @param methodName
     * @param httpMsg
     */
    void onFailure(String methodName, HttpMessage httpMsg);
}
