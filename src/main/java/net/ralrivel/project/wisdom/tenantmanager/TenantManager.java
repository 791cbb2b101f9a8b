/*
 * Lazily created singleton that resolves the current tenant: its private constructor reads
 * current_tenant_code from the application's manifest meta-data and passes it to Tenant.parse. The
 * code and the Tenant sit in static fields set only by that constructor, so callers reach them
 * through getInstance, which builds them on first use. getCurrentTenant returns null when parse
 * has no class for the code.
 */
package net.ralrivel.project.wisdom.tenantmanager;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import net.ralrivel.project.wisdom.global.WisdomApplication;

/**
 * 租户管理类
 * @see TenantManager#getCurrentTenantCode()
 */
public class TenantManager {
    private static TenantManager instance;

    public static TenantManager getInstance() {
        if (instance == null) {
            instance = new TenantManager();
        }
        return instance;
    }
    /**
     * 当前租户编号
     */
    private static String mCurrentTenantCode;
    /**
     * 当前租户类
     */
    private static Tenant mCurrentTenant;

    /**
     * 租户管理类，从AndroidManifest.xml配置的Meta Data中获取相关的租户编号：<br/>
     * <meta-data android:name="current_tenant_code" android:value="${current_tenant_code}" /><br/>
     * @see Tenant#parse(String)
     */
    private TenantManager() {
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = WisdomApplication.getInstance().getPackageManager()
                    .getApplicationInfo(WisdomApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        mCurrentTenantCode = applicationInfo.metaData.getString("current_tenant_code");
        // A numeric meta-data value is stored as an integer, so getString returns null; the int is
        // then read and turned back into text, e.g. 1353511 becomes "1353511". If the key is
        // missing too, getInt gives 0 and the code becomes "0".
        if (mCurrentTenantCode == null) {
            mCurrentTenantCode = String.valueOf(applicationInfo.metaData.getInt("current_tenant_code"));
        }
        mCurrentTenant = Tenant.parse(mCurrentTenantCode);
    }

    /**
     * 当前租户编号
     */
    public String getCurrentTenantCode() {
        return mCurrentTenantCode;
    }

    /**
     * 当前租户类
     */
    public Tenant getCurrentTenant() {
        return mCurrentTenant;
    }

}
