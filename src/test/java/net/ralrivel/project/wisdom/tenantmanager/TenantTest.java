/*
 * Checks Tenant.parse for an unknown code, and for a known one under a chosen environment code.
 * setUp wires a WisdomApplication to the Robolectric app and saves the package meta-data's
 * environment entry. A test changes that entry, and the after-step puts the saved value back.
 */
package net.ralrivel.project.wisdom.tenantmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import java.lang.reflect.Field;

import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.tenantmanager.tenant.SxxyzhxyTenant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TenantTest {

	private Bundle metaData;
	private String environment;

	/** The tenants read the environment through WisdomApplication, which this test runs without. */
	@Before
	public void setUp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		WisdomApplication wisdom = new WisdomApplication();
		// Setting the private base context makes the new WisdomApplication delegate its context
		// calls to the running app, so it sees that app's package and meta-data.
		Field base = ContextWrapper.class.getDeclaredField("mBase");
		base.setAccessible(true);
		base.set(wisdom, app);
		Field instance = WisdomApplication.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, wisdom);
		ApplicationInfo info = shadowOf(app.getPackageManager())
				.getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
		// A manifest without meta-data gives null here; an empty Bundle lets the tests add
		// entries.
		if (info.metaData == null) {
			info.metaData = new Bundle();
		}
		metaData = info.metaData;
		environment = metaData.getString("current_environment_code");
	}

	@After
	public void restoreEnvironment() {
		// Puts back the value read in setUp, even when that was null, so the code one test set
		// does not carry into the next.
		metaData.putString("current_environment_code", environment);
	}

	@Test
	public void parseGivesNullForAnUnknownCode() {
		// An unknown code is expected to give null, not an exception.
		assertNull(Tenant.parse("unknown"));
	}

	@Test
	public void parseGivesTheBuildsTenantForItsCode() {
		metaData.putString("current_environment_code", "zs");
		Tenant tenant = Tenant.parse("sxxyzhxy");
		assertTrue(tenant instanceof SxxyzhxyTenant);
		assertEquals("sxxyzhxy", tenant.getTenantCode());
	}
}
