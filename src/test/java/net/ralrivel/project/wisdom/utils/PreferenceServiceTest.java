package net.ralrivel.project.wisdom.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PreferenceServiceTest {

	static class Item {
		String name;
		int count;
	}

	private final PreferenceService preference = new PreferenceService(RuntimeEnvironment.getApplication());

	@Test
	public void keepsStringBooleanAndInt() {
		preference.save("s", "text");
		preference.save("b", true);
		preference.save("i", 7);
		assertEquals("text", preference.getString("s", null));
		assertEquals(true, preference.getBoolean("b", false));
		assertEquals(7, preference.getInt("i", 0));
	}

	@Test
	public void keepsAStringListThatCanBeChanged() {
		preference.save("list", new ArrayList<String>(Arrays.asList("a", "b")));
		List<String> list = preference.getStringList("list", null);
		list.add("c");
		assertEquals(Arrays.asList("a", "b", "c"), list);
	}

	@Test
	public void keepsAnObjectAsJson() {
		Item item = new Item();
		item.name = "x";
		item.count = 2;
		preference.save("item", item);
		Item read = preference.getObject("item", Item.class);
		assertEquals("x", read.name);
		assertEquals(2, read.count);
	}

	@Test
	public void readsAnEmptyStringBackAsNoObject() {
		preference.save("user", new Item());
		preference.save("user", "");
		assertNull(preference.getObject("user", Item.class));
	}

	@Test
	public void savingNullRemovesTheValue() {
		preference.save("url", "http://a/");
		preference.save("url", null);
		assertNull(preference.getString("url", null));
	}
}
