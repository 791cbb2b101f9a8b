/*
 * Tenant built on SxxyzhxyTenant that keeps its parent's images and keys but has its own codes,
 * name and Wisdom4Url addresses. Its update methods write Wisdom4Url's static test or production
 * field for the environment HttpRootUrlManager currently reports. They do nothing in any other
 * environment.
 */
package net.ralrivel.project.wisdom.tenantmanager.tenant;

import net.ralrivel.project.wisdom.tenanturl.BaseUrl;
import net.ralrivel.project.wisdom.tenanturl.Wisdom4Url;

/**
 * 智慧课堂4（WISDOM4）
 */
public class Wisdom4Tenant extends SxxyzhxyTenant {
	private static Wisdom4Tenant instance;

	public static Wisdom4Tenant getInstance(String tenantCode) {
		if (instance == null)
			instance = new Wisdom4Tenant(tenantCode);
		return instance;
	}

	/**
	 * TEST为"1353511"，ZS为"WISDOM4"
	 */
	public Wisdom4Tenant(String tenantCode) {
		super(tenantCode, "WISDOM4", "1353511");
	}

	@Override
	public String getTenantName() {
		return "智慧课堂4";
	}

	@Override
	public BaseUrl getCurrentHttpRoot(String environmentCode) {
		return new Wisdom4Url(environmentCode);
	}

	@Override
	public void updateAppRootHttp(String appRootHttpUrl) {
		if (isTestEnvironment()) {
			Wisdom4Url.TEST_APP_ROOT_HTTP = appRootHttpUrl;
		} else if (isZsEnvironment()) {
			Wisdom4Url.ZS_APP_ROOT_HTTP = appRootHttpUrl;
		}
	}

	@Override
	public void updateUploadHttp(String uploadHttpUrl) {
		if (isTestEnvironment()) {
			Wisdom4Url.TEST_UPLOAD_HTTP = uploadHttpUrl;
		} else if (isZsEnvironment()) {
			Wisdom4Url.ZS_UPLOAD_HTTP = uploadHttpUrl;
		}
	}
}
