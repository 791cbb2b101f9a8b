/*
 * Writes the current tenant's code, Umeng and Easemob app keys and its four server roots to Logcat
 * as one error-level entry. printLog takes the tenant from TenantManager and the environment code
 * from HttpRootUrlManager, then asks the tenant for its BaseUrl. It returns without logging if
 * either the tenant or the BaseUrl is null.
 */
package net.ralrivel.project.wisdom.tenantmanager;

import android.util.Log;

import net.ralrivel.project.wisdom.global.HttpRootUrlManager;
import net.ralrivel.project.wisdom.tenanturl.BaseUrl;

/**
 * 输出当前环境下租户的各种配置信息
 */
public class TenantConfigManager {
    private static TenantConfigManager instance;

    private String TAG = TenantConfigManager.class.getSimpleName();

    private TenantConfigManager() {

    }

    public static TenantConfigManager getInstance() {
        if (instance == null) instance = new TenantConfigManager();
        return instance;
    }

    public void printLog() {
        Tenant currentTenant = TenantManager.getInstance().getCurrentTenant();
        if(currentTenant == null) return;

        BaseUrl baseUrl = currentTenant.getCurrentHttpRoot(HttpRootUrlManager.getInstance().getCurrentEnvironmentCode());
        if(baseUrl == null) return;

        String tenantCodeInfo = "租户code：" + currentTenant.getTenantCode() + "。\n";
        String umAppKeyInfo = "友盟appkey：" + currentTenant.getUMAppKey() + "。\n";
        String easemobAppkeyInfo = "环信appkey：" + currentTenant.getEasemobAppkey() + "。\n";
        String appRootHttpInfo = "app获取数据根路径：" + baseUrl.getAppRootHttp() + "。\n";
        String sfsRootHttpInfo = "获取文件根路径：" + baseUrl.getSfsRootHttp() + "。\n";
        String uploadHttpInfo = "上传文件根路径：" + baseUrl.getUploadHttp() + "。\n";
        String homeworkUploadHttpInfo = "命题作业上传文件路径：" + baseUrl.getHomeworkUploadHttp() + "。\n";

        // Each part ends with a full stop and a newline, so the single entry shows one setting per
        // line.
        Log.e(TAG, tenantCodeInfo + umAppKeyInfo + easemobAppkeyInfo + appRootHttpInfo + sfsRootHttpInfo + uploadHttpInfo + homeworkUploadHttpInfo);
    }
}
