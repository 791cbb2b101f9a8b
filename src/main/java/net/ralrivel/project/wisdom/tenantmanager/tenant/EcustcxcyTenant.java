/*
 * Tenant built on SxxyzhxyTenant with its own codes and name and a fixed home menu of three
 * business modules.
 */
package net.ralrivel.project.wisdom.tenantmanager.tenant;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.wisdom.dictionary.HomeModuleTypeEnum;

/**
 * 双创（ecustcxcy）
 */
public class EcustcxcyTenant extends SxxyzhxyTenant {
	private static EcustcxcyTenant instance;

	public static EcustcxcyTenant getInstance(String tenantCode) {
		if (instance == null)
			instance = new EcustcxcyTenant(tenantCode);
		return instance;
	}

	/**
	 * TEST为"ecustcxcytest"，ZS为"ecustcxcy"
	 */
	public EcustcxcyTenant(String tenantCode) {
		super(tenantCode, "ecustcxcy", "ecustcxcytest");
	}

	@Override
	public String getTenantName() {
		return "双创";
	}

	/**
	 * 双创功能模块
	 */
	@Override
	public List<HomeModuleTypeEnum> getHomeMenuList() {
		// A new list is built on each call, so callers such as HomeMenuManager can filter it
		// without touching shared state.
		List<HomeModuleTypeEnum> result = new ArrayList<>();
		result.add(HomeModuleTypeEnum.BusinessGuidance);
		result.add(HomeModuleTypeEnum.BusinessActivity);
		result.add(HomeModuleTypeEnum.BusinessCourse);
		return result;
	}

	@Override
	public int getTenantHomeMenuCount() {
		// Must match the size of the list above, so adding a module means changing both.
		return 3;
	}
}
