/*
 * Configures one tenant: it checks the tenant code against the build's environment, returns fixed
 * resource ids, texts and switches, builds WisdomUrl objects for server roots, and lets the app
 * root and upload URLs be replaced at run time. Tenant.parse reaches it through getInstance for
 * the codes smartclass and HCWISDOM, and the first call's code is the one the singleton keeps. The
 * constructor needs current_environment_code in the manifest, or it throws. Several names and tips
 * come from string resources through WisdomApplication, so those getters need the application
 * instance.
 */
package net.ralrivel.project.wisdom.tenantmanager.tenant;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.EnvironmentEnum;
import net.ralrivel.project.wisdom.dictionary.HomeModuleTypeEnum;
import net.ralrivel.project.wisdom.global.HttpRootUrlManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.tenantmanager.Tenant;
import net.ralrivel.project.wisdom.tenanturl.BaseUrl;
import net.ralrivel.project.wisdom.tenanturl.WisdomUrl;

/**
 * 智慧云课堂
 */
public class RalrivelWisdomTenant extends Tenant {
	//local value
	public static final String TEST_TENANT_CODE = "HCWISDOM";
	public static final String ZS_TENANT_CODE = "smartclass";

	//Test
	public static final String TEST_UMENG_APPKEY = "YOUR_TEST_UMENG_APPKEY";
	public static final String TEST_EASEMOB_APPKEY = "YOUR_TEST_EASEMOB_APPKEY";

	//ZS
	public static final String ZS_UMENG_APPKEY = "YOUR_UMENG_APPKEY";
	public static final String ZS_EASEMOB_APPKEY = "YOUR_EASEMOB_APPKEY";
	/**
	 * Set by the constructor: the TEST or ZS code in those environments, and the given code in
	 * any other environment.
	 */
	public static String TENANT_CODE;

	private static RalrivelWisdomTenant instance;

	/**
	 * Later calls ignore their argument and return the instance built by the first call.
	 */
	public static RalrivelWisdomTenant getInstance(String tenantCode) {
		if (instance == null)
			instance = new RalrivelWisdomTenant(tenantCode);
		return instance;
	}

	/**
	 * For a tenant that builds on this one and checks its own codes.
	 */
	protected RalrivelWisdomTenant() {
	}

	public RalrivelWisdomTenant(String tenantCode) {
		String environmentCode = getCurrentEnvironmentCode();
		// An empty or missing environment code stops construction with NullPointerException.
		if (StringUtil.isEmpty(environmentCode))
			throw new NullPointerException("current_environment_code has not been defined in the root directory of the build.gradle file");
		// In the environment whose code equals EnvironmentEnum.TEST, tenantCode must equal
		// TEST_TENANT_CODE or IllegalArgumentException is thrown; e.g. "smartclass" under TEST
		// fails. The ZS branch below applies the same rule with ZS_TENANT_CODE.
		if (environmentCode.equals(EnvironmentEnum.TEST.getCode())) {
			if (!TEST_TENANT_CODE.equals(tenantCode))
				throw new IllegalArgumentException(environmentCode + " does not match " + tenantCode);
			TENANT_CODE = TEST_TENANT_CODE;
		}
		if (environmentCode.equals(EnvironmentEnum.ZS.getCode())) {
			if (!ZS_TENANT_CODE.equals(tenantCode))
				throw new IllegalArgumentException(environmentCode + " does not match " + tenantCode);
			TENANT_CODE = ZS_TENANT_CODE;
		}
		// Fills TENANT_CODE only when neither branch above set it, so in any other environment the
		// given code is kept without a check.
		if (TENANT_CODE == null)
			TENANT_CODE = tenantCode;
	}

	@Override
	public String getTenantCode() {
		return TENANT_CODE;
	}

	@Override
	public String getTenantName() {
		return "智慧云课堂";
	}

	@Override
	public String getUMAppKey() {
		// The ZS Umeng key is returned in every environment, and getEasemobAppkey below does the
		// same with the ZS Easemob key.
		return ZS_UMENG_APPKEY;
	}

	@Override
	public String getEasemobAppkey() {
		return ZS_EASEMOB_APPKEY;
	}

	@Override
	public int getTenantSplashLogoImgId() {
		return R.mipmap.wisdom_green_desk_logo;
	}

	@Override
	public int getTenantHomeLogoImgId() {
		return R.mipmap.mizar_dev_home_logo;
	}

	@Override
	public int getTenantHomeBjImgId() {
		return R.mipmap.home_background;
	}


	@Override
	public int getTenantLoginBjImgId() {
		return R.mipmap.mizar_dev_login_bj;
	}

	@Override
	public int getTenantLoginLogoImgId() {
		return R.mipmap.wisdom_green_login_logo;
	}

	@Override
	public int getTenantLoginUserNameImgId() {
		return R.mipmap.mizar_dev_username;
	}

	@Override
	public int getTenantLoginPasswordImgId() {
		return R.mipmap.mizar_dev_pwd;
	}

	@Override
	public int getTenantLoginBtnBdId() {
		return R.drawable.btn_mizar_dev_login_button;
	}

	@Override
	public int getTenantLoginTextColorId() {
		return R.color.blue_568ABA;
	}

	@Override
	public int getUserNameHintTxtId() {
		return R.string.please_enter_the_phone_number;
	}

	/**
	 * The org name, main header title and share dialog title all reuse getTenantName.
	 */
	@Override
	public String getMainOrgName() {
		return getTenantName();
	}

	@Override
	public String getLoginHelpUserNameTip() {
		// The three login help texts are read from string resources through the application
		// instance on each call.
		return WisdomApplication.getInstance().getString(R.string.lzu_login_prompt_username_tip);
	}

	@Override
	public String getLoginHelpPasswordTip1() {
		return WisdomApplication.getInstance().getString(R.string.lzu_login_prompt_password_tip1);
	}

	@Override
	public String getLoginHelpPasswordTip2() {
		return WisdomApplication.getInstance().getString(R.string.lzu_login_prompt_password_tip2);
	}

	@Override
	public String getMainHeaderTitle() {
		return getTenantName();
	}

	@Override
	public int getToastImageId() {
		return R.mipmap.study_toast;
	}

	@Override
	public String getShareDialogTitle() {
		return getTenantName();
	}

	@Override
	public String getShareDialogContent() {
		return WisdomApplication.getInstance().getString(R.string.share_activity_wechatmoments_shnu_content);
	}

	@Override
	public List<HomeModuleTypeEnum> getHomeMenuList() {
		// Builds a new list on each call with four entries in this order: online study, course
		// interaction, activity, study report.
		List<HomeModuleTypeEnum> result = new ArrayList<>();
		result.add(HomeModuleTypeEnum.OnLineStudy);
		result.add(HomeModuleTypeEnum.CourseInteraction);
		result.add(HomeModuleTypeEnum.Activity);
		result.add(HomeModuleTypeEnum.StudyReport);
		return result;
	}
	
	@Override
	public BaseUrl getCurrentHttpRoot(String environmentCode) {
		// Builds a new WisdomUrl for the given environment code on each call, so the roots it
		// returns reflect whatever the static WisdomUrl fields hold at that moment.
		return new WisdomUrl(environmentCode);
	}

	@Override
	public boolean showUsernamePasswordTip() {
		return false;
	}

	@Override
	public boolean showDataBase() {
		return true;
	}

    @Override
    public String getOrgAlias() {
        return WisdomApplication.getInstance().getString(R.string.org_alias_organization);
    }

	@Override
	public String getStudyInfoOrgAlias() {
        return WisdomApplication.getInstance().getString(R.string.org_alias_learning_center);
	}

	@Override
	public boolean showInformationCacheHistory() {
		return true;
	}

	@Override
	public boolean showHongXinNumber() {
		return false;
	}

	@Override
	public boolean showReocmmendFriend() {
		return false;
	}

	/**
	 * All four watch-time and course-record switches, and courseRecordByVideo after them, are off
	 * for this tenant.
	 */
	@Override
	public boolean standardFirstVersionUploadWatchTime() {
		return false;
	}

	@Override
	public boolean standardFirstVersionCourseRecord() {
		return false;
	}

	@Override
	public boolean standardVersionUploadWatchTime() {
		return false;
	}

	@Override
	public boolean standardVersionCourseRecord() {
		return false;
	}

	@Override
	public boolean courseRecordByVideo() {
		return false;
	}

	/**
	 * The work tab is shown, while the homework and discussion tabs below are hidden.
	 */
	@Override
	public boolean showWorkTab() {
		return true;
	}

	@Override
	public boolean showHomeworkTab() {
		return false;
	}

	@Override
	public boolean showDiscussionTab() {
		return false;
	}

	@Override
	public boolean showTenantName() {
		return true;
	}

	@Override
	public boolean openConfirmInfo() {
		return false;
	}

	@Override
	public String getNoticeAlias() {
		return "通知";
	}

	@Override
	public boolean showCurrentCourse() {
		return true;
	}

	@Override
	public boolean showActivity() {
		return true;
	}

	@Override
	public int getTenantSettingAboutLogo() {
		return R.mipmap.wisdom_green_desk_logo;
	}

	@Override
	public int getTenantHomeMenuCount() {
		// Matches the four entries that getHomeMenuList adds.
		return 4;
	}

	@Override
	public String getTenantHomeTitleName() {
		return "智慧云课堂";
	}

	@Override
	public boolean showTenantHomeLogo() {
		//智慧云课堂 不显示logo
		return false;
	}

	@Override
	public void updateAppRootHttp(String appRootHttpUrl) {
		// The environment comes from HttpRootUrlManager, not from the manifest. The URL overwrites
		// the static WisdomUrl field for TEST or ZS, so WisdomUrl objects built afterwards by
		// getCurrentHttpRoot can use it; in any other environment the call changes nothing.
		String currentEnvironmentCode = HttpRootUrlManager.getInstance().getCurrentEnvironmentCode();
		if (EnvironmentEnum.TEST.getCode().equals(currentEnvironmentCode)) {
			WisdomUrl.TEST_APP_ROOT_HTTP = appRootHttpUrl;
		} else if (EnvironmentEnum.ZS.getCode().equals(currentEnvironmentCode)) {
			WisdomUrl.ZS_APP_ROOT_HTTP = appRootHttpUrl;
		}
	}

	@Override
	public void updateUploadHttp(String uploadHttpUrl) {
		// Same environment rule as updateAppRootHttp, applied to the TEST or ZS upload URL field.
		String currentEnvironmentCode = HttpRootUrlManager.getInstance().getCurrentEnvironmentCode();
		if (EnvironmentEnum.TEST.getCode().equals(currentEnvironmentCode)) {
			WisdomUrl.TEST_UPLOAD_HTTP = uploadHttpUrl;
		} else if (EnvironmentEnum.ZS.getCode().equals(currentEnvironmentCode)) {
			WisdomUrl.ZS_UPLOAD_HTTP = uploadHttpUrl;
		}
	}

	/**
	 * 获取在线学习板块
	 * @return true：显示 false：不显示
	 */
	public boolean showOnLineStudy() {
		return true;
	}

	/**
	 * 获取学习报告板块
	 * @return true：显示 false：不显示
	 */
	public boolean showStudyReport() {
		return true;
	}

	@Override
	public String getTenantSplashTitleName() {
		return "智慧云课堂";
	}

}
