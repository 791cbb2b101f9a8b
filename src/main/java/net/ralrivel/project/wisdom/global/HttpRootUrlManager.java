/*
 * Holds one lazily created instance whose constructor reads the "current_environment_code" entry
 * from the app's manifest metadata and asks TenantManager's current tenant for the matching
 * BaseUrl. Each URL getter copies one value from that BaseUrl into its own static cache and
 * returns it. If the root is null, the getters return the last value they cached. The interface
 * address getter does not use the BaseUrl and instead picks a BaseUrl constant by environment
 * code. All state is static, so every caller sees the same values.
 */
package net.ralrivel.project.wisdom.global;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import net.ralrivel.project.wisdom.dictionary.EnvironmentEnum;
import net.ralrivel.project.wisdom.tenantmanager.TenantManager;
import net.ralrivel.project.wisdom.tenanturl.BaseUrl;

/**
 * 网络协议管理类
 *
 */
public class HttpRootUrlManager {
    /**
     * Created on the first getInstance call, which also triggers the metadata read and tenant
     * lookup in the constructor.
     */
    private static HttpRootUrlManager instance;
    /**
     * Read by every URL getter; replaced through setCurrentHttpRoot.
     */
    private static BaseUrl mCurrentHttpRoot;
    private static String mCurrentAppRootHttpUrl;
    private static String mCurrentSfsRootHttpUrl;
    private static String mCurrentUploadHttpUrl;
    private static String mCurrentExtraActivityUploadHttp;
    private static String mCurrentHomeworkUploadHttpUrl;
    private static String mCurrentShareDownloadAddress;
    private static String mCurrentShareImageUrl;
    private static String mInterfaceAddressAppRootHttp;
    private static String mCurrentAttachmentUploadHttp;

    /**
     * Set once in the constructor and never changed afterwards, so switching roots later does not
     * change this code.
     */
    private static String mCurrentEnvironmentCode;

    public static HttpRootUrlManager getInstance() {
        if (instance == null) {
            instance = new HttpRootUrlManager();
        }
        return instance;
    }

    private HttpRootUrlManager() {
        ApplicationInfo info = null;
        try {
            // GET_META_DATA is needed so that the returned ApplicationInfo carries the metaData
            // bundle read below.
            info = WisdomApplication.getInstance().getPackageManager().getApplicationInfo(WisdomApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        // The tenant lookup on the next line takes this code, so it must be read first.
        mCurrentEnvironmentCode = info.metaData.getString("current_environment_code");
        mCurrentHttpRoot = getCurrentHttpRoot(mCurrentEnvironmentCode);
    }

    private BaseUrl getCurrentHttpRoot(String code) {
        return TenantManager.getInstance().getCurrentTenant().getCurrentHttpRoot(code);
    }

    public String getCurrentEnvironmentCode() {
        return mCurrentEnvironmentCode;
    }

    public String getCurrentAppRootHttpUrl() {
        // While the root is null the cached value is returned unchanged: the last value read, or
        // null if none was ever read.
        if (mCurrentHttpRoot != null) {
            mCurrentAppRootHttpUrl = mCurrentHttpRoot.getAppRootHttp();
        }
        return mCurrentAppRootHttpUrl;
    }

    public String getCurrentSfsRootHttpUrl() {
        if (mCurrentHttpRoot != null) {
            mCurrentSfsRootHttpUrl = mCurrentHttpRoot.getSfsRootHttp();
        }
        return mCurrentSfsRootHttpUrl;
    }

    public String getCurrentUploadHttpUrl() {
        if (mCurrentHttpRoot != null) {
            mCurrentUploadHttpUrl = mCurrentHttpRoot.getUploadHttp();
        }
        return mCurrentUploadHttpUrl;
    }

    public String getCurrentHomeworkUploadHttpUrl() {
        if (mCurrentHttpRoot != null) {
            mCurrentHomeworkUploadHttpUrl = mCurrentHttpRoot.getHomeworkUploadHttp();
        }
        return mCurrentHomeworkUploadHttpUrl;
    }

    public String getCurrentAttachmentUploadHttp() {
        if (mCurrentHttpRoot != null) {
            mCurrentAttachmentUploadHttp = mCurrentHttpRoot.getAttachmentUploadHttp();
        }
        return mCurrentAttachmentUploadHttp;
    }

    public String getCurrentExtraActivityUploadHttp() {
        if (mCurrentHttpRoot != null) {
            mCurrentExtraActivityUploadHttp = mCurrentHttpRoot.getExtraActivityUploadHttp();
        }
        return mCurrentExtraActivityUploadHttp;
    }

    public String getCurrentShareDownloadAddress() {
        if (mCurrentHttpRoot != null) {
            mCurrentShareDownloadAddress = mCurrentHttpRoot.getShareDownloadAddress();
        }
        return mCurrentShareDownloadAddress;
    }

    public String getCurrentShareImageUrl() {
        if (mCurrentHttpRoot != null) {
            mCurrentShareImageUrl = mCurrentHttpRoot.getShareImageUrl();
        }
        return mCurrentShareImageUrl;
    }

    public String getInterfaceAddressAppRootHttp() {
        // A code that matches neither TEST nor ZS leaves the field untouched, so the previous
        // value is returned, or null if there was none.
        if (EnvironmentEnum.TEST.getCode().equals(mCurrentEnvironmentCode)) {
            mInterfaceAddressAppRootHttp = BaseUrl.INTERFACE_ADDRESS_TEST_APP_ROOT_HTTP;
        } else if (EnvironmentEnum.ZS.getCode().equals(mCurrentEnvironmentCode)) {
            mInterfaceAddressAppRootHttp = BaseUrl.INTERFACE_ADDRESS_ZS_APP_ROOT_HTTP;
        }
        return mInterfaceAddressAppRootHttp;
    }

    /**
     * 设置当前环境的环境URL
     *
     * @param currentHttpRoot 当前环境URL
     */
    public void setCurrentHttpRoot(BaseUrl currentHttpRoot) {
        // Cached URL strings are refreshed only when their getters are next called with a non-null
        // root.
        mCurrentHttpRoot = currentHttpRoot;
    }
}
