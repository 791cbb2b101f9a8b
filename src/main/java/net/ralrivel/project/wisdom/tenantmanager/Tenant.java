/*
 * Abstract base for a tenant: it adds identity, Umeng and Easemob app keys and screen resource ids
 * to the ExpandTenant settings, and holds the factory that maps a tenant code to a tenant
 * singleton. TenantManager calls parse with the code read from the manifest meta-data. Subclasses
 * call getCurrentEnvironmentCode to learn which environment the build targets.
 */
package net.ralrivel.project.wisdom.tenantmanager;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.tenantmanager.tenant.RalrivelWisdomTenant;
import net.ralrivel.project.wisdom.tenantmanager.tenant.CqytxyTenant;
import net.ralrivel.project.wisdom.tenantmanager.tenant.EcustcxcyTenant;
import net.ralrivel.project.wisdom.tenantmanager.tenant.SxxyzhxyTenant;
import net.ralrivel.project.wisdom.tenantmanager.tenant.Wisdom4Tenant;
import net.ralrivel.project.wisdom.tenantmanager.tenant.WisdomTenant;

/**
 * 租户
 */
public abstract class Tenant implements ExpandTenant {
    /**
     * 获取租户编号，用于区分不同的租户
     */
    public abstract String getTenantCode();

    /**
     * 获取租户名称
     */
    public abstract String getTenantName();

    /**
     * 获取友盟统计的appkey
     */
    public abstract String getUMAppKey();

    /**
     * 获取环信的appkey
     */
    public abstract String getEasemobAppkey();

    /**
     * These getters return Android resource ids (mipmap, drawable or color) for the splash, home
     * and login screens.
     */
    public abstract int getTenantSplashLogoImgId();

    public abstract int getTenantHomeLogoImgId();

    public abstract int getTenantHomeBjImgId();

    public abstract int getTenantLoginBjImgId();

    public abstract int getTenantLoginLogoImgId();

    public abstract int getTenantLoginUserNameImgId();

    public abstract int getTenantLoginPasswordImgId();

    public abstract int getTenantLoginBtnBdId();

    public abstract int getTenantLoginTextColorId();

    /**
     * 根据租户编号获取租户类
     */
    public static Tenant parse(String tenantCode) {
        Tenant result = null;
        // Each pair of codes maps to one class, whose getInstance receives whichever code matched,
        // e.g. "ecustcxcytest" goes to EcustcxcyTenant.getInstance("ecustcxcytest"). A code with
        // no case leaves result null, and a null code makes the string switch throw
        // NullPointerException.
        switch (tenantCode) {
            case "WISDOM":
            case "13535":
                result = WisdomTenant.getInstance(tenantCode);
                break;
            case "ecustcxcy":
            case "ecustcxcytest":
                result = EcustcxcyTenant.getInstance(tenantCode);
                break;
            case "cqytxy":
            case "cqytxytest":
                result = CqytxyTenant.getInstance(tenantCode);
                break;
            case "WISDOM4":
            case "1353511":
                result = Wisdom4Tenant.getInstance(tenantCode);
                break;
            case "sxxyzhxy":
            case "sxxyzhxytest":
                result = SxxyzhxyTenant.getInstance(tenantCode);
                break;

            case "smartclass":
            case "HCWISDOM":
                result = RalrivelWisdomTenant.getInstance(tenantCode);
                break;
        }
        return result;
    }

    /**
     * 获取当前环境编号
     */
    protected String getCurrentEnvironmentCode() {
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = WisdomApplication.getInstance().getPackageManager()
                    .getApplicationInfo(WisdomApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reads the current_environment_code entry of the manifest meta-data; Bundle.getString
        // gives null when the key is absent or holds a non-string value.
        return applicationInfo.metaData.getString("current_environment_code");
    }

}
