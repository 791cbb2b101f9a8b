/*
 * Tenant built on SxxyzhxyTenant with its own codes, name and WisdomUrl addresses. It also
 * publishes its resolved tenant code in the static TENANT_CODE, which can be read without an
 * instance.
 */
package net.ralrivel.project.wisdom.tenantmanager.tenant;

import net.ralrivel.project.wisdom.tenanturl.BaseUrl;
import net.ralrivel.project.wisdom.tenanturl.WisdomUrl;

/**
 * 智慧课堂（WISDOM）
 */
public class WisdomTenant extends SxxyzhxyTenant {
	/**
	 * 租户编号：未创建本租户时为正式环境的编号
	 */
	public static String TENANT_CODE = "WISDOM";

	private static WisdomTenant instance;

	public static WisdomTenant getInstance(String tenantCode) {
		if (instance == null)
			instance = new WisdomTenant(tenantCode);
		return instance;
	}

	/**
	 * TEST为"13535"，ZS为"WISDOM"
	 */
	public WisdomTenant(String tenantCode) {
		super(tenantCode, "WISDOM", "13535");
		// Overwrites the static with the checked code, for example "13535" in a TEST build. The
		// null check keeps the production default when no code was resolved, which happens only
		// for an unknown environment given a null code.
		if (getTenantCode() != null)
			TENANT_CODE = getTenantCode();
	}

	@Override
	public String getTenantName() {
		return "智慧课堂";
	}

	@Override
	public BaseUrl getCurrentHttpRoot(String environmentCode) {
		return new WisdomUrl(environmentCode);
	}

	@Override
	public void updateAppRootHttp(String appRootHttpUrl) {
		// Updates WisdomUrl's static test or production field for HttpRootUrlManager's current
		// environment. Other environments leave both unchanged.
		if (isTestEnvironment()) {
			WisdomUrl.TEST_APP_ROOT_HTTP = appRootHttpUrl;
		} else if (isZsEnvironment()) {
			WisdomUrl.ZS_APP_ROOT_HTTP = appRootHttpUrl;
		}
	}

	@Override
	public void updateUploadHttp(String uploadHttpUrl) {
		if (isTestEnvironment()) {
			WisdomUrl.TEST_UPLOAD_HTTP = uploadHttpUrl;
		} else if (isZsEnvironment()) {
			WisdomUrl.ZS_UPLOAD_HTTP = uploadHttpUrl;
		}
	}
}
