// Part of the backend stand-in (see WisdomProviderServer): the methods of the home area.
package wisdomprovider;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import wisdomprovider.WisdomProviderServer.ApiException;

final class HomeMethods {

    /** How many of the newest activities the home page lists. */
    static final int NEW_ACTIVITY_COUNT = 3;

    private HomeMethods() {
    }

    static void register(WisdomProviderServer server, final Store store) {
        // The home page: the user's classrooms, the newest activities, and the activities of the user's interests.
        server.register("wisdom.home.list", params -> {
            String userId = params.get("userId");
            JsonArray classrooms = new JsonArray();
            for (JsonObject c : store.list("classrooms")) {
                if (contains(c.getAsJsonArray("studentIds"), userId)) {
                    classrooms.add(c);
                }
            }
            List<JsonObject> tasks = new ArrayList<>(store.list("activityTasks"));
            tasks.sort((a, b) -> String.valueOf(Store.str(b, "startTime")).compareTo(String.valueOf(Store.str(a, "startTime"))));
            List<String> interests = new ArrayList<>();
            for (JsonObject i : store.filter("userInterests", "userId", userId)) {
                interests.add(Store.str(i, "interestId"));
            }
            JsonArray interesting = new JsonArray();
            for (JsonObject t : tasks) {
                if (interests.contains(Store.str(t, "interestId"))) {
                    interesting.add(t);
                }
            }
            JsonObject home = new JsonObject();
            home.add("homeClassroomResultList", classrooms);
            home.add("newExtraActivityTaskResultList", Store.toArray(tasks.subList(0, Math.min(NEW_ACTIVITY_COUNT, tasks.size()))));
            home.add("interestExtraActivityTaskResultList", interesting);
            return home;
        });
        // The help tips of an app type, in their order.
        server.register("megrez.help.find", params -> {
            List<JsonObject> tips = store.filter("helpTips", "appType", params.get("appType"));
            tips.sort(Comparator.comparingInt(t -> Store.toInt(Store.str(t, "sort"), 0)));
            return Store.toArray(tips);
        });
        // A user's profile, found by userId, mobile or userName (whichever the app sent).
        server.register("megrez.user.findUserInfo", params -> CoreMethods.publicUser(user(store, params)));
        // Changes the profile fields sent (all are checked before any is stored); answers the changed user.
        server.register("megrez.user.updateUserInfo", params -> {
            JsonObject user = user(store, params);
            JsonObject changes = new JsonObject();
            String v;
            if ((v = params.get("nickName")) != null) {
                if (v.trim().isEmpty()) {
                    throw new ApiException(1010, "昵称不能为空");
                }
                changes.addProperty("nick", v.trim());
            }
            if ((v = params.get("signature")) != null) {
                changes.addProperty("signature", v);
                changes.addProperty("siganature", v);
            }
            code(params, "gender", 3, changes);
            code(params, "marriage", 3, changes);
            code(params, "profession", 11, changes);
            if ((v = params.get("birthday")) != null) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                format.setLenient(false);
                try {
                    if (format.parse(v).after(new Date())) {
                        throw new ApiException(1011, "生日不能晚于今天");
                    }
                } catch (ParseException e) {
                    throw new ApiException(1011, "生日格式不对");
                }
                changes.addProperty("birthday", v);
            }
            if (params.containsKey("provinceId")) {
                String parent = null;
                for (String level : new String[]{"province", "city", "county"}) {
                    JsonObject area = store.find("areas", "id", params.get(level + "Id"));
                    if (area == null || (parent != null && !parent.equals(Store.str(area, "parentId")))) {
                        throw new ApiException(1012, "所选地区不存在");
                    }
                    parent = Store.str(area, "id");
                    changes.addProperty(level + "Id", parent);
                    changes.addProperty(level + "Name", Store.str(area, "name"));
                }
            }
            for (Map.Entry<String, JsonElement> e : changes.entrySet()) {
                user.add(e.getKey(), e.getValue());
            }
            return CoreMethods.publicUser(user);
        });
        // Makes an uploaded picture the user's avatar.
        server.register("wisdom.user.updateImageUrl", params -> {
            JsonObject user = user(store, params);
            if (server.getFile(String.valueOf(params.get("imageUrl"))) == null) {
                throw new ApiException(1013, "图片不存在");
            }
            user.addProperty("avatar", params.get("imageUrl"));
            return CoreMethods.publicUser(user);
        });
        server.register("megrez.user.isPasswordRight", params -> {
            if (!Store.str(user(store, params), "password").equals(params.get("password"))) {
                throw new ApiException(1014, "原密码错误");
            }
            return new JsonObject();
        });
        // Sets a new password and activates the account.
        server.register("megrez.user.updatePasswordAndActivie", params -> {
            JsonObject user = user(store, params);
            String password = params.get("password");
            if (password == null || !password.matches("[0-9A-Za-z]{6,20}")) {
                throw new ApiException(1015, "密码须为6-20位字母或数字");
            }
            user.addProperty("password", password);
            user.addProperty("state", 1);
            return CoreMethods.publicUser(user);
        });
    }

    static JsonObject user(Store store, Map<String, String> params) throws ApiException {
        JsonObject user = store.find("users", "userId", params.get("userId"));
        if (user == null) {
            user = store.find("users", "mobile", params.get("mobile"));
        }
        if (user == null) {
            user = store.find("users", "username", params.get("userName"));
        }
        if (user == null) {
            throw new ApiException(1016, "获取用户信息失败");
        }
        return user;
    }

    /** A coded choice 1..max. */
    private static void code(Map<String, String> params, String field, int max, JsonObject changes) throws ApiException {
        String v = params.get(field);
        if (v != null) {
            int n = Store.toInt(v, 0);
            if (n < 1 || n > max) {
                throw new ApiException(1017, "选项不存在");
            }
            changes.addProperty(field, n);
        }
    }

    static boolean contains(JsonArray values, String value) {
        if (values != null && value != null) {
            for (JsonElement e : values) {
                if (value.equals(e.getAsString())) {
                    return true;
                }
            }
        }
        return false;
    }
}
