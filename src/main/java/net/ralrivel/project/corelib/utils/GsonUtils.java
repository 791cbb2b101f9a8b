/*
 * Keeps one Gson instance, built once and reused by every call. The TypeToken overload passes the
 * full generic type, so collections deserialize into their declared element type.
 */
package net.ralrivel.project.corelib.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

/**
 * Gson工具类，日期按服务端格式 yyyy-MM-dd HH:mm:ss 读写
 */
public class GsonUtils {

    /**
     * The date pattern comes from DateUtils, so changing that constant changes the JSON date
     * format too.
     */
    private static final Gson GSON = new GsonBuilder().setDateFormat(DateUtils.YMDHMS_24HOUR_DATE_FORMAT).create();

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static <T> T fromJson(String json, TypeToken<T> typeToken) {
        return GSON.fromJson(json, typeToken.getType());
    }

    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }
}
