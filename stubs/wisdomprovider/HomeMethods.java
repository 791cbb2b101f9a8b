// Part of the backend stand-in (see WisdomProviderServer): the methods of the home area.
package wisdomprovider;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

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
