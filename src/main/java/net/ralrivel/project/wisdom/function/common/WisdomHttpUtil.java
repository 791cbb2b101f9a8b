/*
 * Wraps the shared HttpUtil and UploadUtil transports so each backend call made through it first
 * checks connectivity and, for plain requests, carries a signed set of fixed fields. Each public
 * send method checks the network, then passes getUrl() and the map from getRequestParams to
 * HttpUtil; when offline it reports the failure itself and sends nothing. Results come back either
 * through a CommonServiceCallback or through a Handler message whose arg1 is the request code and
 * arg2 a status. Handler-based requests are wrapped in CommonRequestHandler, which on a server
 * error asks for fresh interface addresses; CommonResponseHandler then stores them in preferences,
 * the current tenant and HttpRootUrlManager, which getUrl() reads on the next call.
 */
package net.ralrivel.project.wisdom.function.common;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.easemob.chatuidemo.domain.User;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.network.http.CommonServiceCallback;
import net.ralrivel.project.corelib.network.http.HttpMessage;
import net.ralrivel.project.corelib.network.http.HttpUtil;
import net.ralrivel.project.corelib.utils.AndroidUtils;
import net.ralrivel.project.corelib.utils.NetWorkUtils;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.InterfaceAddressEntity;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.HttpRootUrlManager;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.tenantmanager.Tenant;
import net.ralrivel.project.wisdom.tenantmanager.TenantManager;
import net.ralrivel.project.wisdom.utils.PreferenceService;
import net.ralrivel.project.wisdom.utils.SignUtils;
import net.ralrivel.project.wisdom.utils.UploadUtil;

/**
 * 
 * 功能描述：封装传给后台的数据
 * <p>
 * 使用说明：
 *          通过本类的方法请求后台数据，会自动携带AppKey、Method、V等请求固定参数；
 *          如果请求中的部分字段不参与签名，需要将其放入ignoreParamList再传入，否则后台验证签名错误。
 * 
 */
public class WisdomHttpUtil {

    /**
     * 发起GET异步请求
     */
    public static <T> void sendAsyncGetRequest(final String method,
            final String v, final Map<String, String> params,
            CommonServiceCallback callback, Class<T> clazz){
        // Short form: passes null as ignoreParamList, so it differs from the longer overload only
        // in naming no field to keep out of the signature.
        sendAsyncGetRequest(method, v,params, null, callback, clazz);
    }
    /**
     * 发起GET异步请求
     */
    public static <T> void sendAsyncGetRequest(final String method,
            final String v,final Map<String, String> params,
            final List<String> ignoreParamList,
            final CommonServiceCallback callback, final Class<T> clazz){
        // The connectivity check comes before the params are built: when offline, the callback's
        // onFailure has already run and no request, timestamp or sign is produced.
        if (!checkNetworkStatus(method, callback)) {
            return;
        }
        // getUrl() is read per call rather than cached, so a root address refreshed by
        // CommonResponseHandler applies to the next request; the method name goes both to HttpUtil
        // and into the signed map.
        HttpUtil.sendAsyncGetRequest(getUrl(),method, getRequestParams(method,
                v, params,ignoreParamList), callback, clazz);
    }

    /**
     * 发起POST异步请求
     */
    public static <T> void sendAsyncPostRequest(final String method,
            final String v, final Map<String, String> params,
            CommonServiceCallback callback, Class<T> clazz){
        sendAsyncPostRequest(method, v,params, null, callback, clazz);
    }
    /**
     * 发起POST异步请求
     */
    public static <T> void sendAsyncPostRequest(final String method,
            final String v, final Map<String, String> params,
            final List<String> ignoreParamList,
            final CommonServiceCallback callback, final Class<T> clazz){
        if (!checkNetworkStatus(method, callback)) {
            return;
        }
        HttpUtil.sendAsyncPostRequest(getUrl(),method, getRequestParams(method,
                v,params, ignoreParamList), callback, clazz);
    }
    /**
     * 发起GET同步请求
     */
    public static <T> void sendSyncGetRequest(final String method,
            final String v, final Map<String, String> params,
            CommonServiceCallback callback, Class<T> clazz){
        sendSyncGetRequest(method, v,params, null, callback, clazz);
    }
    /**
     * 发起GET同步请求
     */
    public static <T> void sendSyncGetRequest(final String method,
            final String v,
            final Map<String, String> params,
            final List<String> ignoreParamList,
            final CommonServiceCallback callback,
            final Class<T> clazz){
        if (!checkNetworkStatus(method, callback)) {
            return;
        }
        // Same flow as the async variants; only the HttpUtil entry point differs, so a change to
        // the fixed parameters belongs in getRequestParams, not here.
        HttpUtil.sendSyncGetRequest(getUrl(), method, getRequestParams(method,
                v,params, ignoreParamList), callback, clazz);
    }

    /**
     * 发起POST同步请求
     */
    public static <T> void sendSyncPostRequest(final String method,
            final String v, final Map<String, String> params,
            CommonServiceCallback callback, Class<T> clazz){
        sendSyncPostRequest(method, v,params, null, callback, clazz);
    }
    /**
     * 发起POST同步请求
     */
    public static <T> void sendSyncPostRequest(final String method,
            final String v, final Map<String, String> params,
            final List<String> ignoreParamList,
            final CommonServiceCallback callback,
            final Class<T> clazz){
        if (!checkNetworkStatus(method, callback)) {
            return;
        }
        HttpUtil.sendSyncPostRequest(getUrl(),method, getRequestParams(method,
                v,params, ignoreParamList), callback, clazz);
    }
    /**
     * 发起GET异步请求
     */
    public static <T> void sendAsyncGetRequest(final String method,
            final String v, final Map<String, String> params,
            CommonServiceCallback callback, TypeToken<T> typeToken){
        // The TypeToken overloads mirror the Class overloads above, for generic result types such
        // as lists that a plain Class object cannot express.
        sendAsyncGetRequest(method, v,params, null, callback, typeToken);
    }
    /**
     * 发起GET异步请求
     */
    public static <T> void sendAsyncGetRequest(final String method,
            final String v,final Map<String, String> params,
            final List<String> ignoreParamList,
            final CommonServiceCallback callback, final TypeToken<T> typeToken){
        if (!checkNetworkStatus(method, callback)) {
            return;
        }
        HttpUtil.sendAsyncGetRequest(getUrl(), method, getRequestParams(method,
                v, params,ignoreParamList), callback, typeToken);
    }

    /**
     * 发起POST异步请求
     */
    public static <T> void sendAsyncPostRequest(final String method,
            final String v, final Map<String, String> params,
            CommonServiceCallback callback, TypeToken<T> typeToken){
        sendAsyncPostRequest(method, v,params, null, callback, typeToken);
    }
    /**
     * 发起POST异步请求
     */
    public static <T> void sendAsyncPostRequest(final String method,
            final String v, final Map<String, String> params,
            final List<String> ignoreParamList,
            final CommonServiceCallback callback, final TypeToken<T> typeToken){
        if (!checkNetworkStatus(method, callback)) {
            return;
        }
        HttpUtil.sendAsyncPostRequest(getUrl(), method, getRequestParams(method,
                v,params, ignoreParamList), callback, typeToken);
    }
    /**
     * 发起GET同步请求
     */
    public static <T> void sendSyncGetRequest(final String method,
            final String v, final Map<String, String> params,
            CommonServiceCallback callback, TypeToken<T> typeToken){
        sendSyncGetRequest(method, v,params, null, callback, typeToken);
    }
    /**
     * 发起GET同步请求
     */
    public static <T> void sendSyncGetRequest(final String method,
            final String v,
            final Map<String, String> params,
            final List<String> ignoreParamList,
            final CommonServiceCallback callback,
            final TypeToken<T> typeToken){
        if (!checkNetworkStatus(method, callback)) {
            return;
        }
        HttpUtil.sendSyncGetRequest(getUrl(), method, getRequestParams(method,
                v,params, ignoreParamList), callback, typeToken);
    }

    /**
     * 发起POST同步请求
     */
    public static <T> void sendSyncPostRequest(final String method,
            final String v, final Map<String, String> params,
            CommonServiceCallback callback,TypeToken<T> typeToken){
        sendSyncPostRequest(method, v,params, null, callback, typeToken);
    }
    /**
     * 发起POST同步请求
     */
    public static <T> void sendSyncPostRequest(final String method,
            final String v, final Map<String, String> params,
            final List<String> ignoreParamList,
            final CommonServiceCallback callback,
            TypeToken<T> typeToken){
        if (!checkNetworkStatus(method, callback)) {
            return;
        }
        HttpUtil.sendSyncPostRequest(getUrl(), method, getRequestParams(method,
                v,params, ignoreParamList), callback, typeToken);
    }
    /**
     * 检查网络状态
     */
    private static boolean checkNetworkStatus(String method,
            CommonServiceCallback callback) {
        // Uses the application context, so the check and the string lookup do not depend on which
        // screen started the request.
        Context context = WisdomApplication.getInstance();
        if(!NetWorkUtils.checkNetworkStatus(context)){
            HttpMessage message = new HttpMessage();
            // Code -1 and the common network-error text form the failure reported when no
            // connection is available.
            message.code = -1;
            message.message =context.getString(R.string.common_network_error);
            // onFailure runs directly on the calling thread before this method returns false; a
            // null callback would throw a NullPointerException here.
            callback.onFailure(method, message);
            return false;
        }
        return true;
    }

    public static <T extends CommonEntity> void sendAsyncGetRequest(
            final String method, final String v,
            final Map<String, String> params, final Handler handler,
            final int requestCode,
            final Class<T> clazz){
        // Handler-based Class overload: wraps the caller's handler in CommonRequestHandler and
        // delegates with a null ignore list; T must extend CommonEntity here, unlike in the
        // TypeToken forms.
        sendAsyncGetRequest(method, v,params, null,
                new CommonRequestHandler(handler),requestCode, clazz);
    }

    public static <T extends CommonEntity> void sendAsyncGetRequest(
            final String method, final String v,
            final Map<String, String> params,
            final List<String> ignoreParamList, final Handler handler,
            final int requestCode,
            final Class<T> clazz){
        // 1 = GET
        sendAsyncRequest(1, method, v, params, ignoreParamList,
                new CommonRequestHandler(handler), requestCode, clazz);
    }

    public static <T extends CommonEntity> void sendAsyncPostRequest(
            final String method, final String v,
            final Map<String, String> params, final Handler handler,
            final int requestCode,
            final Class<T> clazz){
        sendAsyncPostRequest(method, v,params, null,
                new CommonRequestHandler(handler),requestCode, clazz);
    }

    public static <T extends CommonEntity> void sendAsyncPostRequest(
            final String method, final String v,
            final Map<String, String> params,
            final List<String> ignoreParamList,
            final Handler handler, final int requestCode, 
            final Class<T> clazz){
        // 2 = POST
        sendAsyncRequest(2, method, v, params, ignoreParamList,
                new CommonRequestHandler(handler), requestCode, clazz);
    }

    public static <T> void sendAsyncGetRequest(final String method,
            final String v, final Map<String, String> params,
            final Handler handler, final int requestCode,
            TypeToken<T> typeToken){
        sendAsyncGetRequest(method, v,params, null,
                new CommonRequestHandler(handler),requestCode, typeToken);
    }

    public static <T> void sendAsyncGetRequest(final String method,
            final String v,
            final Map<String, String> params,
            final List<String> ignoreParamList,
            final Handler handler, final int requestCode,
            TypeToken<T> typeToken){
        sendAsyncRequest(1, method, v, params, ignoreParamList,
                new CommonRequestHandler(handler), requestCode, typeToken);
    }

    public static <T> void sendAsyncPostRequest(final String method,
            final String v, final Map<String, String> params,
            final Handler handler, final int requestCode,
            TypeToken<T> typeToken){
        sendAsyncPostRequest(method, v,params, null,
                new CommonRequestHandler(handler),requestCode, typeToken);
    }

    public static <T> void sendAsyncPostRequest(final String method,
            final String v,
            final Map<String, String> params,
            final List<String> ignoreParamList,
            final Handler handler, final int requestCode,
            TypeToken<T> typeToken){
        sendAsyncRequest(2, method, v, params, ignoreParamList,
                new CommonRequestHandler(handler), requestCode, typeToken);
    }
    
    /**
     * Sits between HttpUtil and the caller's handler: it inspects the responseCode in the reply's
     * data bundle, starts an address refresh on server errors, and forwards a fresh message with
     * the same arg1, what and data.
     */
    private static class CommonRequestHandler extends Handler{

        /**
         * The caller's handler; it may be null, in which case replies are consumed and only the
         * refresh side effect happens.
         */
        private Handler sHandler;
        public CommonRequestHandler(Handler handler) {
            // The no-argument Handler constructor binds to the calling thread's Looper, so these
            // wrappers must be created on a thread that has one, and handleMessage runs on that
            // thread.
            super();
            sHandler = handler;
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            // Stays -1 only if the data bundle is null; Message.getData() creates an empty bundle
            // when none was set, and Bundle.getInt then gives 0, which takes the pass-through
            // branch.
            int responseCode = -1;
            if (bundle != null) {
                responseCode = bundle.getInt("responseCode");
            }
            // A new Message is needed because the Looper recycles msg once handleMessage returns,
            // so the original cannot be sent on.
            Message msg1 = Message.obtain();
            // Failure test: 9999 or any HTTP 4xx/5xx code. For example, 404 or 503 take the
            // refresh branch, while 200 or 0 pass through with arg2 and obj unchanged.
            if (responseCode == 9999 ||
                    (responseCode >= 400 && responseCode <= 599)) {
                // 请求失败时重新获取接口地址
                Map<String, String> map = new HashMap<String, String>();
                // Only tenantCode is sent to the interface-address service, without the signed
                // fixed fields of getRequestParams.
                map.put("tenantCode",
                        TenantManager.getInstance().getCurrentTenantCode());
                // Request type 2 (POST, as the comments below note) goes to the interface-address
                // root with request code 0; the reply is parsed as InterfaceAddressEntity and
                // handled by CommonResponseHandler, not by the caller.
                HttpUtil.sendCommonAsyncRequest(2,
                        HttpRootUrlManager.getInstance().getInterfaceAddressAppRootHttp(),
                        0, map, new CommonResponseHandler(),
                        new TypeToken<InterfaceAddressEntity>(){});
                // The caller sees the same arg2 = -1 convention as in the offline case, with a
                // fixed error text in obj instead of the server payload.
                msg1.arg2 = -1;
                msg1.obj = "网络访问错误！";
            } else {
                msg1.arg2 = msg.arg2;
                msg1.obj = msg.obj;
            }
            if (sHandler != null) {
                // arg1 keeps the request code so the caller can match the reply to its request;
                // the data bundle, including responseCode, is passed on too.
                msg1.arg1 = msg.arg1;
                msg1.what = msg.what;
                msg1.setData(msg.getData());
                sHandler.sendMessage(msg1);
            }
        }
    }

    /**
     * Receives the refreshed interface addresses and pushes them into persistent storage and into
     * the live URL state.
     */
    private static class CommonResponseHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // obj is cast without a type check, so this handler must only receive replies parsed
            // as InterfaceAddressEntity; a null obj changes nothing.
            InterfaceAddressEntity entity = (InterfaceAddressEntity)msg.obj;
            if (entity != null) {
                PreferenceService preference = new PreferenceService(
                        WisdomApplication.getInstance());
                String providerUrl = entity.getProviderUrl();
                String fileUrl = entity.getFileUrl();
                // Saved under providerUrl and fileUrl, so the addresses are kept in preferences
                // and not only in memory.
                preference.save("providerUrl", providerUrl);
                preference.save("fileUrl", fileUrl);
                Tenant t = TenantManager.getInstance().getCurrentTenant();
                // The tenant's app root and upload root are replaced with the new addresses before
                // the current root is recomputed below.
                t.updateAppRootHttp(providerUrl);
                t.updateUploadHttp(fileUrl);
                HttpRootUrlManager manager = HttpRootUrlManager.getInstance();
                // Picks the tenant's root for the active environment code and makes it current, so
                // getUrl() returns the new address from the next request on.
                manager.setCurrentHttpRoot(t.getCurrentHttpRoot(
                        manager.getCurrentEnvironmentCode()));
            }
        }
        
    }

    /**
     * Upload entry points skip getRequestParams: no appKey, sign or timestamp is added here, only
     * tenantCode. They also use the caller's own handler rather than a CommonRequestHandler, so a
     * server error here starts no address refresh.
     */
    public static <T> void uploadAudio(final String method, Handler handler,
            final int requestCode, String imageFileName, File audioFile,
            final Map<String, String> params, Class<T> clazz){
        // Uses the Handler form of the check: when offline, the handler gets arg1 = requestCode,
        // arg2 = -1 and the error text, and no UploadUtil is created.
        if (!checkNetworkStatus(requestCode, handler)) {
            return;
        }
        // tenantCode is added only to a non-null, non-empty map, and it is written into the
        // caller's own map; a null or empty map is passed on without tenantCode.
        if (params != null && !params.isEmpty()) {
            params.put("tenantCode", TenantManager.getInstance()
                    .getCurrentTenantCode());
        }
        // A new UploadUtil is built for each upload with the method, handler and request code; the
        // method is passed again together with the file and params.
        UploadUtil uploadUtil = new UploadUtil(method, handler, requestCode);
        uploadUtil.uploadAudio(imageFileName, audioFile,params,
                method, clazz);
    }

    public static <T> void uploadAudio(final String method, Handler handler,
            final int requestCode, String imageFileName, File audioFile,
            final Map<String, String> params,TypeToken<T> typeToken){
        if (!checkNetworkStatus(requestCode, handler)) {
            return;
        }
        if (params != null && !params.isEmpty()) {
            params.put("tenantCode", TenantManager.getInstance()
                    .getCurrentTenantCode());
        }
        UploadUtil uploadUtil = new UploadUtil(method, handler, requestCode);
        uploadUtil.uploadAudio(imageFileName, audioFile,params,
                method, typeToken);
    }

    /**
     * The image, attachment and file variants follow the same check, tenantCode and UploadUtil
     * steps as uploadAudio; only the UploadUtil method called differs.
     */
    public static <T> void uploadImage(final String method, Handler handler, 
            int requestCode, String imageFileName, File imageFile,
            final Map<String, String> params, Class<T> clazz){
        if (!checkNetworkStatus(requestCode, handler)) {
            return;
        }
        if (params != null && !params.isEmpty()) {
            params.put("tenantCode", TenantManager.getInstance()
                    .getCurrentTenantCode());
        }
        UploadUtil uploadUtil = new UploadUtil(method, handler, requestCode);
        uploadUtil.uploadImage(imageFileName, imageFile, 
                params, method, clazz);
    }

    public static <T> void uploadImageAttachment(final String method, Handler handler, 
            int requestCode, String imageFileName, File imageFile,
            final Map<String, String> params, Class<T> clazz){
        if (!checkNetworkStatus(requestCode, handler)) {
            return;
        }
        if (params != null && !params.isEmpty()) {
            params.put("tenantCode", TenantManager.getInstance()
                    .getCurrentTenantCode());
        }
        UploadUtil uploadUtil = new UploadUtil(method, handler, requestCode);
        uploadUtil.uploadImageAttachment(imageFileName, imageFile, 
                params, method, clazz);
    }

    public static <T> void uploadImage(final String method, Handler handler, 
            int requestCode, String imageFileName, File imageFile,
            final Map<String, String> params, TypeToken<T> typeToken){
        if (!checkNetworkStatus(requestCode, handler)) {
            return;
        }
        if (params != null && !params.isEmpty()) {
            params.put("tenantCode", TenantManager.getInstance()
                    .getCurrentTenantCode());
        }
        UploadUtil uploadUtil = new UploadUtil(method, handler, requestCode);
        uploadUtil.uploadImage(imageFileName, imageFile, 
                params, method, typeToken);
    }
    
    public static <T> void uploadFileAttachment(final String method, Handler handler, 
            int requestCode, String fileName, File file,
            final Map<String, String> params, Class<T> clazz){
        if (!checkNetworkStatus(requestCode, handler)) {
            return;
        }
        if (params != null && !params.isEmpty()) {
            params.put("tenantCode", TenantManager.getInstance()
                    .getCurrentTenantCode());
        }
        UploadUtil uploadUtil = new UploadUtil(method, handler, requestCode);
        uploadUtil.uploadFileAttachment(fileName, file, 
                params, method, clazz);
    }
    
    public static <T> void uploadFile(final String method, Handler handler, 
            int requestCode, String fileName, File file,
            final Map<String, String> params, Class<T> clazz){
        if (!checkNetworkStatus(requestCode, handler)) {
            return;
        }
        if (params != null && !params.isEmpty()) {
            params.put("tenantCode", TenantManager.getInstance()
                    .getCurrentTenantCode());
        }
        UploadUtil uploadUtil = new UploadUtil(method, handler, requestCode);
        uploadUtil.uploadFile(fileName, file, 
                params, method, clazz);
    }
    
    public static <T> void uploadFile(final String method, Handler handler, 
            int requestCode, String fileName, File file,
            final Map<String, String> params, TypeToken<T> typeToken){
        if (!checkNetworkStatus(requestCode, handler)) {
            return;
        }
        if (params != null && !params.isEmpty()) {
            params.put("tenantCode", TenantManager.getInstance()
                    .getCurrentTenantCode());
        }
        UploadUtil uploadUtil = new UploadUtil(method, handler, requestCode);
        uploadUtil.uploadFile(fileName, file, 
                params, method, typeToken);
    }
    
    /**
     * Common path for the Handler overloads: requestType 1 means GET and 2 means POST, as the
     * callers' comments note, and the handler passed in is already a CommonRequestHandler.
     */
    private static <T extends CommonEntity> void sendAsyncRequest(int requestType, 
            final String method, final String v,
            final Map<String, String> params,
            final List<String> ignoreParamList, final Handler handler,
            final int requestCode, 
            final Class<T> clazz){
        // When offline, the message goes through the wrapping handler; its data bundle is empty,
        // so responseCode reads 0 and the caller gets arg2 = -1 without an address refresh.
        if (!checkNetworkStatus(requestCode, handler)) {
            return;
        }
        
        // Unlike the callback overloads, HttpUtil gets the request code and handler here instead
        // of the method name; the method still travels inside the signed map.
        HttpUtil.sendAsyncRequest(requestType, getUrl(), requestCode,
                getRequestParams(method,v, params, ignoreParamList),
                handler, clazz);
    }

    private static <T> void sendAsyncRequest(int requestType, 
            final String method,final String v,
            final Map<String, String> params,
            final List<String> ignoreParamList,
            final Handler handler,final int requestCode, 
            final TypeToken<T> typeToken){
        if (!checkNetworkStatus(requestCode, handler)) {
            return;
        }
        
        HttpUtil.sendAsyncRequest(requestType, getUrl(), requestCode,
                getRequestParams(method,v, params, ignoreParamList),
                handler, typeToken);
    }
    
    /**
     * Handler counterpart of the callback check: it sends a message instead of calling onFailure,
     * and returns false so the caller stops.
     */
    private static boolean  checkNetworkStatus(
            int requestCode,Handler handler) {
        Context context = WisdomApplication.getInstance();
        if(!NetWorkUtils.checkNetworkStatus(context)){
            // what stays 0, so receivers tell requests apart by arg1, the request code.
            Message m = new Message();
            m.arg1 = requestCode;
            m.arg2 = -1;
            m.obj = context.getString(R.string.common_network_error);
            // sendMessage queues the message for the handler's thread, so the failure arrives
            // after this method has returned, unlike in the callback form.
            handler.sendMessage(m);
            return false;
        }
        return true;
    }

    /**
     * 获取访问服务器的Url
     * @return
     */
    private static String getUrl() {
        // Read on each call, so a root changed by CommonResponseHandler takes effect immediately.
        return HttpRootUrlManager.getInstance().getCurrentAppRootHttpUrl();
    }

    /**
     * 设置固定请求参数
     * 
     * @param method
     * @param v
     * @param params
     * @param ignoreParamList
     * @return
     */
    private static Map<String, String> getRequestParams(String method,
            String v, Map<String, String> params,
            List<String> ignoreParamList) {
        // A new map is built, so the caller's params are left as they are; the fixed fields are
        // put after the caller's, so a caller key such as method or tenantCode is overwritten.
        Map<String, String> requestParams = new HashMap<String, String>();
        if (params != null && !params.isEmpty()) {
            Iterator<String> iterator = params.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object value = params.get(key);
                // A null value becomes an empty string, so neither the map nor the signature input
                // holds null.
                if (value == null) {
                    value = "";
                }
                requestParams.put(key, (String) value);
            }
        }
        requestParams.put("appKey", Configs.APP_KEY);
        requestParams.put("method", method);
        requestParams.put("format", Configs.FORMAT);
        requestParams.put("v", v);
        // Seconds, not milliseconds: integer division drops the last three digits, so 12345678 ms
        // becomes 12345.
        requestParams.put("timestamp",
                String.valueOf(System.currentTimeMillis() / 1000));
        // Read from TenantManager on each call, so a tenant switch applies to the next request.
        requestParams.put("tenantCode", getCurrentTenantCode());
        requestParams.put("deviceId",
                AndroidUtils.getDeviceId(WisdomApplication.getInstance()));
        // anonymousId depends on the method, so login and version checks can be sent without a
        // logged-in user.
        requestParams.put("anonymousId", getAnonymousId(method));
        // sign must be computed last, over every field put above, including timestamp and
        // anonymousId; a field added after this line would be left out of the signature. The
        // ignore list is handed to SignUtils with the map.
        requestParams.put("sign", SignUtils.sign(requestParams,
                ignoreParamList, Configs.SECRET_KEY));
        return requestParams;
    }

    /**
     * 获取保存用户信息的匿名id
     * 
     * @return
     */
    private static String getAnonymousId(String method) {
        // A null or empty method skips both checks and yields an empty id.
        if (StringUtil.isNotEmpty(method)) {
            // Matches by substring, so any method containing the login or current-version URI gets
            // the fixed constant id, even when a user is logged in.
            if (method.contains(Urls.LOGIN_URI)
                    || method.contains(Urls.APP_GETCURRENTVERSION_URI)) {
                return "00000000-0000-0000-0000-000000000000";
            } else {
                // Other methods use the current user's id, or fall through to an empty string when
                // nobody is logged in.
                User user = UserManager.getInstance().getCurrentUser();
                if (user != null) {
                    return user.getUserId();
                }
            }
        }
        return "";
    }
    
    private static List<String> getIgnoreParamList(){
        List<String> ignoreParamList = new ArrayList<String>();
        ignoreParamList.add("attachments");
        ignoreParamList.add("title");
        ignoreParamList.add("author");
        ignoreParamList.add("location");
        ignoreParamList.add("content");
        ignoreParamList.add("keyWord");
        ignoreParamList.add("nickName");
        ignoreParamList.add("signature");
        ignoreParamList.add("avatar");
        ignoreParamList.add("contentTxt");
        ignoreParamList.add("comment");
        return ignoreParamList;
    }
    
    /**
     * Reads the tenant code on each call rather than caching it.
     */
    private static String getCurrentTenantCode() {
        String currentTenantCode = TenantManager.getInstance().getCurrentTenantCode();
        return currentTenantCode;
    }
}
