/*
 * Receives a request's outcome by action code: params and result objects, or a failure string.
 */
package net.ralrivel.project.corelib.network.http;

import java.util.Map;

/**
 * HTTP请求回调接口
 */
public interface ServiceCallback{

    public void onSuccess(String actionCode, Map<String, String>  params,  Object... objects);

    public void onFailure(String actionCode, String result);

}
