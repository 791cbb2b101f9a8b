/*
 * Wraps one private SharedPreferences file. save picks the storage type from the value's runtime
 * class, and the getters read values back with the same type. Values other than String, Boolean
 * and Integer, such as lists, Long or Float, are stored as JSON strings and must be read with
 * getStringList or getObject.
 */
package net.ralrivel.project.wisdom.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.corelib.utils.GsonUtils;
import net.ralrivel.project.corelib.utils.StringUtil;

/**
 * 偏好设置：String、boolean、int原样保存，List和其他对象以JSON保存
 */
public class PreferenceService {
	private static final String PREFERENCE_NAME = "wisdom_preference";

	private final SharedPreferences mPreferences;

	public PreferenceService(Context context) {
		mPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 保存；value为null时删除该项
	 */
	public void save(String key, Object value) {
		SharedPreferences.Editor editor = mPreferences.edit();
		if (value == null) {
			editor.remove(key);
		} else if (value instanceof String) {
			editor.putString(key, (String) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else {
			editor.putString(key, GsonUtils.toJson(value));
		}
		// commit writes synchronously on the calling thread, and its success flag is not checked.
		editor.commit();
	}

	/**
	 * Reading a key stored under a different type throws ClassCastException from
	 * SharedPreferences. Read each key with the getter that matches how it was saved.
	 */
	public String getString(String key, String defValue) {
		return mPreferences.getString(key, defValue);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return mPreferences.getBoolean(key, defValue);
	}

	public int getInt(String key, int defValue) {
		return mPreferences.getInt(key, defValue);
	}

	/**
	 * 返回可修改的列表；未保存时返回defValue
	 */
	public List<String> getStringList(String key, List<String> defValue) {
		String json = mPreferences.getString(key, null);
		if (StringUtil.isEmpty(json)) {
			return defValue;
		}
		// A saved list of "a" and "b" is stored as ["a","b"] and read back as a new ArrayList.
		return GsonUtils.fromJson(json, new TypeToken<ArrayList<String>>() {});
	}

	/**
	 * 读取以JSON保存的对象；未保存或保存的是空串时返回null
	 */
	public <T> T getObject(String key, Class<T> clazz) {
		String json = mPreferences.getString(key, null);
		if (StringUtil.isEmpty(json)) {
			return null;
		}
		return GsonUtils.fromJson(json, clazz);
	}
}
