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
import net.ralrivel.project.wisdom.tenanturl.SxxyzhxyUrl;

/**
 * 智慧校园（sxxyzhxy）
 */
public class SxxyzhxyTenant extends Tenant {
	//local value
	public static final String TEST_TENANT_CODE = "sxxyzhxytest";
	public static final String ZS_TENANT_CODE = "sxxyzhxy";

	//占位值，部署时替换
	private static final String TEST_UMENG_APPKEY = "YOUR_TEST_UMENG_APPKEY";
	private static final String TEST_EASEMOB_APPKEY = "YOUR_TEST_EASEMOB_APPKEY";
	private static final String ZS_UMENG_APPKEY = "YOUR_UMENG_APPKEY";
	private static final String ZS_EASEMOB_APPKEY = "YOUR_EASEMOB_APPKEY";

	private static SxxyzhxyTenant instance;

	private String mTenantCode;
	private boolean mTest;

	public static SxxyzhxyTenant getInstance(String tenantCode) {
		if (instance == null)
			instance = new SxxyzhxyTenant(tenantCode);
		return instance;
	}

	/**
	 * 租户编号须与环境对应：TEST为"sxxyzhxytest"，ZS为"sxxyzhxy"，否则抛出IllegalArgumentException
	 */
	public SxxyzhxyTenant(String tenantCode) {
		this(tenantCode, ZS_TENANT_CODE, TEST_TENANT_CODE);
	}

	protected SxxyzhxyTenant(String tenantCode, String zsTenantCode, String testTenantCode) {
		String environmentCode = getCurrentEnvironmentCode();
		if (StringUtil.isEmpty(environmentCode))
			throw new NullPointerException("current_environment_code has not been defined in the root directory of the build.gradle file");
		mTest = environmentCode.equals(EnvironmentEnum.TEST.getCode());
		String expected = mTest ? testTenantCode
				: environmentCode.equals(EnvironmentEnum.ZS.getCode()) ? zsTenantCode : null;
		if (expected != null && !expected.equals(tenantCode))
			throw new IllegalArgumentException(environmentCode + " does not match " + tenantCode);
		mTenantCode = expected;
	}

	protected boolean isTestEnvironment() {
		return EnvironmentEnum.TEST.getCode().equals(HttpRootUrlManager.getInstance().getCurrentEnvironmentCode());
	}

	protected boolean isZsEnvironment() {
		return EnvironmentEnum.ZS.getCode().equals(HttpRootUrlManager.getInstance().getCurrentEnvironmentCode());
	}

	@Override
	public String getTenantCode() {
		return mTenantCode;
	}

	@Override
	public String getTenantName() {
		return "智慧校园";
	}

	@Override
	public String getUMAppKey() {
		return mTest ? TEST_UMENG_APPKEY : ZS_UMENG_APPKEY;
	}

	@Override
	public String getEasemobAppkey() {
		return mTest ? TEST_EASEMOB_APPKEY : ZS_EASEMOB_APPKEY;
	}

	@Override
	public int getTenantSplashLogoImgId() {
		return R.mipmap.sxxyzhxy_splash_logo;
	}

	@Override
	public int getTenantHomeLogoImgId() {
		return R.mipmap.sxxyzhxy_home_logo;
	}

	@Override
	public int getTenantHomeBjImgId() {
		return R.mipmap.sxxyzhxy_home_bj;
	}

	@Override
	public int getTenantLoginBjImgId() {
		return R.mipmap.sxxyzhxy_login_bj;
	}

	@Override
	public int getTenantLoginLogoImgId() {
		return R.mipmap.sxxyzhxy_login_logo;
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

	@Override
	public String getMainOrgName() {
		return getTenantName();
	}

	@Override
	public String getLoginHelpUserNameTip() {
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
		List<HomeModuleTypeEnum> result = new ArrayList<>();
		result.add(HomeModuleTypeEnum.OnLineStudy);
		result.add(HomeModuleTypeEnum.CourseInteraction);
		result.add(HomeModuleTypeEnum.Activity);
		result.add(HomeModuleTypeEnum.StudyReport);
		return result;
	}

	@Override
	public BaseUrl getCurrentHttpRoot(String environmentCode) {
		return new SxxyzhxyUrl(environmentCode);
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
		return R.mipmap.sxxyzhxy_splash_logo;
	}

	@Override
	public int getTenantHomeMenuCount() {
		return 4;
	}

	@Override
	public String getTenantHomeTitleName() {
		return getTenantName();
	}

	@Override
	public boolean showTenantHomeLogo() {
		return true;
	}

	@Override
	public void updateAppRootHttp(String appRootHttpUrl) {
		if (isTestEnvironment()) {
			SxxyzhxyUrl.TEST_APP_ROOT_HTTP = appRootHttpUrl;
		} else if (isZsEnvironment()) {
			SxxyzhxyUrl.ZS_APP_ROOT_HTTP = appRootHttpUrl;
		}
	}

	@Override
	public void updateUploadHttp(String uploadHttpUrl) {
		if (isTestEnvironment()) {
			SxxyzhxyUrl.TEST_UPLOAD_HTTP = uploadHttpUrl;
		} else if (isZsEnvironment()) {
			SxxyzhxyUrl.ZS_UPLOAD_HTTP = uploadHttpUrl;
		}
	}

	@Override
	public boolean showOnLineStudy() {
		return true;
	}

	@Override
	public boolean showStudyReport() {
		return true;
	}

	@Override
	public String getTenantSplashTitleName() {
		return getTenantName();
	}
}
