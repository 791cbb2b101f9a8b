package net.ralrivel.project.wisdom.utils;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SignUtilsTest {

	private Map<String, String> params() {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("b", "2");
		params.put("a", "1");
		params.put("c", "3");
		return params;
	}

	@Test
	public void signsSortedNamesBetweenTheSecret() {
		// SHA-1 of "sa1b2c3s", upper-case hex
		assertEquals("D61C8B2C9DE7A345EEA5D7C02032D97623D1A455", SignUtils.sign(params(), null, "s"));
	}

	@Test
	public void leavesIgnoredAndNullParamsOut() {
		Map<String, String> params = params();
		params.put("d", null);
		// SHA-1 of "sa1b2s"
		assertEquals("996B854A2C0F67D5CC60B0FA79EF466D7B44C98D", SignUtils.sign(params, Arrays.asList("c"), "s"));
	}
}
