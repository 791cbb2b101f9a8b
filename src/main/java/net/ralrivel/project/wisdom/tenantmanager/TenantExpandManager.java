/*
 * Lazily created singleton whose construction copies the current tenant code from TenantManager
 * into a static field, creating TenantManager first if needed.
 */
package net.ralrivel.project.wisdom.tenantmanager;

/**
 * 租户扩展管理类
 */
public class TenantExpandManager {
    private static String mCurrentTenantCode;

    private static TenantExpandManager instance;

    public static TenantExpandManager getInstance() {
        if (instance == null) {
            instance = new TenantExpandManager();
        }
        return instance;
    }

    public TenantExpandManager() {
        mCurrentTenantCode = TenantManager.getInstance().getCurrentTenantCode();
    }
}
