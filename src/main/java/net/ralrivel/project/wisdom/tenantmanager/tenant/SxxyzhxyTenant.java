/*
 * Base tenant for these apps. It resolves the tenant code and checks it against the build's
 * environment, picks test or production SDK keys, supplies logo and background resources, and
 * creates SxxyzhxyUrl objects for HTTP roots. Subclasses pass their own production and test codes
 * to the protected constructor and override the name, URL class and URL-update methods. The update
 * methods change the URL class's static fields.
 */
package net.ralrivel.project.wisdom.tenantmanager.tenant;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.EnvironmentEnum;
import net.ralrivel.project.wisdom.global.HttpRootUrlManager;
import net.ralrivel.project.wisdom.tenanturl.BaseUrl;
import net.ralrivel.project.wisdom.tenanturl.SxxyzhxyUrl;

/**
 * 智慧校园（sxxyzhxy）
 */
public class SxxyzhxyTenant extends RalrivelWisdomTenant {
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

	/**
	 * Not synchronized. Once the instance exists, later calls return it and ignore their
	 * tenantCode.
	 */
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
		// The environment code comes from the build configuration. An empty one throws
		// NullPointerException before any field is set.
		String environmentCode = getCurrentEnvironmentCode();
		if (StringUtil.isEmpty(environmentCode))
			throw new NullPointerException("current_environment_code has not been defined in the root directory of the build.gradle file");
		mTest = environmentCode.equals(EnvironmentEnum.TEST.getCode());
		// Chooses the code the environment requires. With "sxxyzhxy" and "sxxyzhxytest", a TEST
		// build expects "sxxyzhxytest", a ZS build expects "sxxyzhxy", and any other environment
		// expects nothing.
		String expected = mTest ? testTenantCode
				: environmentCode.equals(EnvironmentEnum.ZS.getCode()) ? zsTenantCode : null;
		// A mismatch throws, for example a TEST build given "sxxyzhxy". In an environment other
		// than TEST and ZS the passed code is kept unchecked, and mTest stays false, so the
		// production keys are used.
		if (expected != null && !expected.equals(tenantCode))
			throw new IllegalArgumentException(environmentCode + " does not match " + tenantCode);
		mTenantCode = expected != null ? expected : tenantCode;
	}

	/**
	 * Reads HttpRootUrlManager's environment on each call rather than the value fixed in the
	 * constructor, so the update methods follow that manager's current environment.
	 */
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
	public BaseUrl getCurrentHttpRoot(String environmentCode) {
		return new SxxyzhxyUrl(environmentCode);
	}

	@Override
	public int getTenantSettingAboutLogo() {
		return R.mipmap.sxxyzhxy_splash_logo;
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
		// Only affects SxxyzhxyUrl objects built afterwards, since its constructor copies the
		// static value. In any other environment the call does nothing.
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
	public String getTenantSplashTitleName() {
		return getTenantName();
	}
}
