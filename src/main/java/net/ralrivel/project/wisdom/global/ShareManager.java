/*
 * Supplies sharing-dialog text from the current tenant and reports whether certain apps are
 * installed, each check being a package lookup through isAppInstalled. The instance comes from a
 * lazily created singleton.
 */
package net.ralrivel.project.wisdom.global;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import net.ralrivel.project.wisdom.tenantmanager.TenantManager;

public class ShareManager {
    private static ShareManager instance;

    /**
     * 获取ShareManager单例
     *
     * @return
     */
    public static ShareManager getInstance() {
        if (null == instance) {
            instance = new ShareManager();
        }
        return instance;
    }

    /**
     * 获取分享title
     * @return
     */
    public String getDialogTitle() {
        // Title and content are read from the current tenant on each call, so they reflect
        // whichever tenant is current at that moment.
        return TenantManager.getInstance().getCurrentTenant().getShareDialogTitle();
    }

    /**
     * 获取share内容
     * @return
     */
    public String getDialogContent(){
        return TenantManager.getInstance().getCurrentTenant().getShareDialogContent();
    }

    /***
     * 是否可以微信分享
     *
     * @param context 上下文
     * @return
     */
    public boolean isWeixinAvilible(Context context) {
        return isAppInstalled(context, "com.tencent.mm");
    }

    /***
     * 是否可以启动QQ 包名：com.tencent.mobileqq
     *
     * @param context 上下文
     * @return
     */
    public boolean isQQClientAvailable(Context context) {
        return isAppInstalled(context, "com.tencent.mobileqq");
    }

    /**
     * 是否可以新浪微博分享
     *
     * @param context 上下文
     * @return
     */
    public boolean isSinaWeiboAvailable(Context context) {
        return isAppInstalled(context, "com.sina.weibo");
    }

    /***
     * 判断指定包名的应用是否已安装
     *
     * @param context 上下文
     * @param packageName 包名
     * @return
     */
    private boolean isAppInstalled(Context context, String packageName) {
        // A null or empty package name returns false without any lookup.
        if (packageName != null && !"".equals(packageName)) {
            // 标识是否存在的值
            boolean result = false;
            try {
                // Flag 0 asks for basic package info only; a missing package throws
                // NameNotFoundException, which is caught and leaves the result false.
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
                if (packageInfo == null) {

                } else {
                    result = true;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } finally {
                // Because the return sits in finally, the flag is returned once the lookup has
                // started, even if the lookup throws some other exception.
                return result;
            }
        } else {
            return false;
        }
    }
}
