// Part of the backend stand-in (see WisdomProviderServer): the start's methods (version check, login).
package wisdomprovider;

import com.google.gson.JsonObject;

import java.util.Map;

final class CoreMethods {

    private CoreMethods() {
    }

    static void register(WisdomProviderServer server, final Store store) {
        // The newest version of the given app type (appType 2 = Android).
        server.register("wisdom.appversion.getCurrentVersion", params -> {
            JsonObject newest = null;
            for (JsonObject v : store.filter("appVersions", "appType", params.get("appType"))) {
                if (newest == null || Store.toInt(Store.str(v, "versionNo"), 0) > Store.toInt(Store.str(newest, "versionNo"), 0)) {
                    newest = v;
                }
            }
            return newest;
        });
        // Checks the password of the user whose username or mobile is the loginId; answers the user without the password.
        server.register("wisdom.system.login", params -> {
            JsonObject user = findUser(store, params.get("loginId"));
            if (user == null || !Store.str(user, "password").equals(params.get("password"))) {
                throw new WisdomProviderServer.ApiException(1001, "用户名或密码错误");
            }
            return publicUser(user);
        });
    }

    static JsonObject findUser(Store store, String loginId) {
        JsonObject user = store.find("users", "username", loginId);
        return user != null ? user : store.find("users", "mobile", loginId);
    }

    /** A user record as the app may see it: everything but the password. */
    static JsonObject publicUser(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        return copy;
    }
}
