/*
 * Builds the home-screen module list for the current tenant. The tenant supplies its full list and
 * its display switches, and getMenuList drops the modules whose switch is off. One lazily created
 * instance is shared through getInstance.
 */
package net.ralrivel.project.wisdom.global;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.wisdom.dictionary.HomeModuleTypeEnum;
import net.ralrivel.project.wisdom.tenantmanager.Tenant;
import net.ralrivel.project.wisdom.tenantmanager.TenantManager;

/**
 * 首页菜单管理：租户的首页菜单，按租户的显示开关过滤
 */
public class HomeMenuManager {
	private static HomeMenuManager instance;

	public static synchronized HomeMenuManager getInstance() {
		if (instance == null) {
			instance = new HomeMenuManager();
		}
		return instance;
	}

	public List<HomeModuleTypeEnum> getMenuList() {
		Tenant tenant = TenantManager.getInstance().getCurrentTenant();
		List<HomeModuleTypeEnum> result = new ArrayList<HomeModuleTypeEnum>();
		for (HomeModuleTypeEnum menu : tenant.getHomeMenuList()) {
			// Only OnLineStudy and StudyReport have switches, and every other module passes
			// through in the tenant's order. For example, [OnLineStudy, StudyReport, X] with
			// online study hidden yields [StudyReport, X].
			if ((menu == HomeModuleTypeEnum.OnLineStudy && !tenant.showOnLineStudy())
					|| (menu == HomeModuleTypeEnum.StudyReport && !tenant.showStudyReport())) {
				continue;
			}
			result.add(menu);
		}
		return result;
	}
}
