/*
 * Tenant that reuses SxxyzhxyTenant's images, keys and URLs, changing only its tenant codes and
 * display name. The parent constructor checks the given code against the environment.
 */
package net.ralrivel.project.wisdom.tenantmanager.tenant;

/**
 * cqytxy
 */
public class CqytxyTenant extends SxxyzhxyTenant {
	private static CqytxyTenant instance;

	public static CqytxyTenant getInstance(String tenantCode) {
		if (instance == null)
			instance = new CqytxyTenant(tenantCode);
		return instance;
	}

	/**
	 * TEST为"cqytxytest"，ZS为"cqytxy"
	 */
	public CqytxyTenant(String tenantCode) {
		super(tenantCode, "cqytxy", "cqytxytest");
	}

	@Override
	public String getTenantName() {
		return "智慧学院";
	}
}
