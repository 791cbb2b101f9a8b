/*
 * Declares the per-tenant settings the app reads: switches that show or hide tabs, menus and
 * features, resource ids for logos and hint texts, display names and aliases, the home menu
 * entries and count, and the server roots for an environment. Tenant implements it, so every
 * concrete tenant class must supply all of these, and callers reach them through the Tenant held
 * by TenantManager. Two methods write rather than read: they replace the app root and upload URLs
 * at run time.
 */
package net.ralrivel.project.wisdom.tenantmanager;

import java.util.List;

import net.ralrivel.project.wisdom.dictionary.HomeModuleTypeEnum;
import net.ralrivel.project.wisdom.tenanturl.BaseUrl;

public interface ExpandTenant {
    int getTenantSettingAboutLogo();

    boolean showWorkTab();

    boolean openConfirmInfo();

    int getTenantHomeMenuCount();

    String getTenantHomeTitleName();

    boolean showHomeworkTab();

    boolean showDataBase();

    /**
     * 当前正在学习的课程菜单是否显示
     * @return true：显示 false：不显示
     */
    boolean showCurrentCourse();

    /**
     * 当前活动菜单是否显示
     * @return true：显示 false：不显示
     */
    boolean showActivity();

    boolean showHongXinNumber();

    boolean showReocmmendFriend();

    String getOrgAlias();

    String getStudyInfoOrgAlias();

    boolean showInformationCacheHistory();

    boolean showTenantName();

    int getUserNameHintTxtId();

    boolean showUsernamePasswordTip();

    String getMainOrgName();

    String getLoginHelpUserNameTip();

    String getLoginHelpPasswordTip1();

    String getLoginHelpPasswordTip2();

    String getMainHeaderTitle();

    int getToastImageId();

    String getShareDialogTitle();

    String getShareDialogContent();

    List<HomeModuleTypeEnum> getHomeMenuList();

    /**
     * Takes an environment code, such as the one HttpRootUrlManager reports, and returns the set
     * of server roots for that environment; TenantConfigManager stops logging if this returns
     * null.
     */
    BaseUrl getCurrentHttpRoot(String currentEnvironmentCode);

    String getNoticeAlias();

    /**
     * 首页是否显示租户logo
     * @return true：显示 false：不显示
     */
    boolean showTenantHomeLogo();

    /**
     * Replaces the root URL used for app data in the current environment; the shown implementation
     * writes it into a static WisdomUrl field.
     */
    void updateAppRootHttp(String appRootHttpUrl);

    void updateUploadHttp(String uploadHttpUrl);

    /**
     * 标准版第一版本：是否上传观看时长
     * @return true：上传 false：不上传
     */
    boolean standardFirstVersionUploadWatchTime();

    /**
     * 首页课程管理标准版第一版本：是否记录课程学习
     * @return true：记录 false：不记录
     */
    boolean standardFirstVersionCourseRecord();

    /**
     * 标准版：是否上传观看时长
     * @return true：上传 false：不上传
     */
    boolean standardVersionUploadWatchTime();

    /**
     * 首页课程管理标准版：是否记录课程学习
     * @return true：记录 false：不记录
     */
    boolean standardVersionCourseRecord();

    /**
     * 首页课程管理
     * @return true：显示 false：不显示
     */
    boolean courseRecordByVideo();

    /**
     * 获取在线学习板块
     * @return true：显示 false：不显示
     */
    boolean showOnLineStudy();

    /**
     * 获取学习报告板块
     * @return true：显示 false：不显示
     */
    boolean showStudyReport();

    /**
     * 获取讨论区板块
     * @return true：显示 false：不显示
     */
    boolean showDiscussionTab();

    String getTenantSplashTitleName();
}
