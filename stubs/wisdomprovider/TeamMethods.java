// Part of the backend stand-in (see WisdomProviderServer): the methods of the contacts, team and chat area. On every
// reset it also provisions the IM stand-in (accounts, friendships, team and other groups, held events and messages),
// as the real backend does with the IM service.
package wisdomprovider;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.IMServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class TeamMethods {

    /** 学习组聊天的开关：1 关闭，2 打开 */
    static final String CHAT_CLOSED = "1";
    static final String CHAT_OPEN = "2";

    private TeamMethods() {
    }

    static void register(WisdomProviderServer server, final Store store) {
        provisionIm(store);
        registerNoticeReceivers(server, store);
        // One level of the organisation tree: the sub-organisations of the code and the users directly in it.
        server.register("megrez.team.findNextLevelOrganizationAndUsers", params -> orgLevel(store, params.get("code"), params.get("ignoreUserId")));
        // The users of an organisation who have the given role.
        server.register("megrez.team.findOrganizationUsers", params -> {
            JsonArray users = new JsonArray();
            for (JsonObject u : store.filter("users", "orgaId", params.get("orgaId"))) {
                if (String.valueOf(params.get("roleType")).equals(Store.str(u, "currentRoleCode"))) {
                    users.add(CoreMethods.publicUser(u));
                }
            }
            return users;
        });
        // The teams the user manages or belongs to.
        server.register("megrez.team.findMyTeams", params -> {
            JsonArray teams = new JsonArray();
            for (JsonObject t : store.list("teams")) {
                if (members(t).contains(params.get("userId"))) {
                    teams.add(teamEntity(t));
                }
            }
            JsonObject data = new JsonObject();
            data.add("teamList", teams);
            return data;
        });
        server.register("megrez.team.findTeamUsers", params -> {
            JsonObject team = team(store, params.get("teamId"));
            JsonObject data = new JsonObject();
            data.add("managerList", teamUsers(store, team.getAsJsonArray("managerIds")));
            data.add("studentList", teamUsers(store, team.getAsJsonArray("studentIds")));
            return data;
        });
        // Renaming and opening or closing a team's chat are for the team's managers only.
        server.register("megrez.team.updateName", params -> {
            String name = params.get("name") == null ? "" : params.get("name").trim();
            if (name.isEmpty()) {
                throw new WisdomProviderServer.ApiException(2001, "学习组名称不能为空");
            }
            managedTeam(store, params).addProperty("name", name);
            return new JsonObject();
        });
        server.register("megrez.team.updateOpenState", params -> {
            String state = params.get("openState");
            if (!CHAT_CLOSED.equals(state) && !CHAT_OPEN.equals(state)) {
                throw new WisdomProviderServer.ApiException(2002, "聊天状态不正确");
            }
            managedTeam(store, params).addProperty("openState", Integer.parseInt(state));
            return new JsonObject();
        });
        // The chat groups of the user's teams whose chat is closed: the group list leaves them out.
        server.register("megrez.team.findUserIdByGroupIds", params -> {
            JsonArray ids = new JsonArray();
            for (JsonObject t : store.list("teams")) {
                if (members(t).contains(params.get("userId")) && CHAT_CLOSED.equals(Store.str(t, "openState"))) {
                    ids.add(t.get("groupId"));
                }
            }
            JsonObject data = new JsonObject();
            data.add("groupIds", ids);
            return data;
        });
        // The team a chat group belongs to; empty for a group that is no team's.
        server.register("megrez.team.findTeamIdByGroupId", params -> {
            JsonObject data = new JsonObject();
            JsonObject team = store.find("teams", "groupId", params.get("groupId"));
            if (team != null) {
                data.add("id", team.get("id"));
                data.add("openState", team.get("openState"));
            }
            return data;
        });
        server.register("megrez.user.findUserDetail", params -> {
            JsonObject user = HomeMethods.user(store, params);
            JsonArray teams = new JsonArray();
            for (JsonObject t : store.list("teams")) {
                if (members(t).contains(Store.str(user, "userId"))) {
                    teams.add(teamEntity(t));
                }
            }
            JsonObject data = new JsonObject();
            data.add("userInfo", CoreMethods.publicUser(user));
            data.add("teamList", teams);
            return data;
        });
        // megrez.user.findUserInfo and megrez.user.updateUserInfo are HomeMethods'.
        // The users with the given chat names, in the order asked; unknown names are left out.
        server.register("megrez.user.findByUserNames", params -> {
            JsonArray users = new JsonArray();
            for (JsonElement name : JsonParser.parseString(params.get("userNames")).getAsJsonArray()) {
                JsonObject u = store.find("users", "username", name.getAsString());
                if (u != null) {
                    users.add(CoreMethods.publicUser(u));
                }
            }
            return users;
        });
        // Everyone but the asker whose name, nick, mobile or username holds the key word, at most limitNo of them.
        server.register("megrez.user.findFuzzyUser", params -> {
            String key = params.get("keyWord") == null ? "" : params.get("keyWord");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject u : store.list("users")) {
                if (!Store.str(u, "userId").equals(params.get("userId")) && !key.isEmpty()
                        && (has(u, "realName", key) || has(u, "nick", key) || has(u, "mobile", key) || has(u, "username", key))) {
                    found.add(CoreMethods.publicUser(u));
                }
            }
            JsonObject data = new JsonObject();
            data.add("userList", Store.toArray(Store.page(found, 1, Store.toInt(params.get("limitNo"), 0))));
            data.addProperty("asynCode", params.get("asynCode"));
            return data;
        });
    }

    /** One level of the organisation tree: the sub-organisations of the code and the users directly in it. */
    private static JsonObject orgLevel(Store store, String code, String ignoreUserId) {
        JsonArray orgs = new JsonArray();
        for (JsonObject o : store.filter("organizations", "parentCode", code)) {
            JsonObject org = new JsonObject();
            org.add("id", o.get("id"));
            org.add("name", o.get("name"));
            org.add("code", o.get("code"));
            org.addProperty("userCount", countUsers(store, Store.str(o, "code")));
            org.addProperty("leaf", store.filter("organizations", "parentCode", Store.str(o, "code")).isEmpty() ? 1 : 0);
            orgs.add(org);
        }
        JsonArray users = new JsonArray();
        for (JsonObject u : store.filter("users", "orgaCode", code)) {
            if (!Store.str(u, "userId").equals(ignoreUserId)) {
                users.add(CoreMethods.publicUser(u));
            }
        }
        JsonObject data = new JsonObject();
        data.add("orgaList", orgs);
        data.add("userList", users);
        return data;
    }

    /** The notice's receiver picker: a tutor's students (tutorStudents, filtered by tutorScopes ids), colleagues by the org tree. */
    private static void registerNoticeReceivers(WisdomProviderServer server, final Store store) {
        // One page of the tutor's students whose name holds param1, within the chosen batches, levels and specialties.
        server.register("megrez.user.tutorUsers", params -> {
            String key = params.get("param1");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject s : store.filter("tutorStudents", "tutorId", params.get("userId"))) {
                JsonObject u = store.find("users", "userId", Store.str(s, "userId"));
                if (in(params.get("batchIds"), s, "batchId") && in(params.get("levelIds"), s, "levelId")
                        && in(params.get("specialtyIds"), s, "specialtyId") && (key == null || has(u, "realName", key))) {
                    JsonObject o = new JsonObject();
                    o.add("id", u.get("userId"));
                    o.add("realName", u.get("realName"));
                    o.add("imgUrl", u.get("avatar"));
                    found.add(o);
                }
            }
            JsonObject data = new JsonObject();
            data.add("appTutorScope", Store.toArray(Store.page(found, Store.toInt(params.get("pageNo"), 1), Store.toInt(params.get("pageSize"), 10))));
            data.addProperty("userTotalCount", found.size());
            return data;
        });
        // The batches, levels and specialties the tutor's students are in.
        server.register("megrez.user.tutorScope", params -> {
            JsonObject data = new JsonObject();
            for (String type : new String[]{"batch", "level", "specialty"}) {
                JsonArray list = new JsonArray();
                for (JsonObject scope : store.filter("tutorScopes", "type", type)) {
                    for (JsonObject s : store.filter("tutorStudents", "tutorId", params.get("userId"))) {
                        if (Store.str(scope, "id").equals(Store.str(s, type + "Id"))) {
                            list.add(scope);
                            break;
                        }
                    }
                }
                data.add(type + "List", list);
            }
            return data;
        });
        // The first level under the sender's own organisation, without the sender.
        server.register("megrez.team.findReceiverForSendNotice", params -> {
            JsonObject user = store.find("users", "userId", params.get("userId"));
            return orgLevel(store, Store.str(user, "orgaCode"), params.get("userId"));
        });
        // The teachers anywhere under the organisation whose name holds param1, without the asker.
        server.register("megrez.team.findAllTeacherUnderOrg", params -> {
            String key = params.get("param1") == null ? "" : params.get("param1");
            JsonArray users = new JsonArray();
            for (JsonObject u : store.list("users")) {
                if ("2".equals(Store.str(u, "currentRoleCode")) && under(store, Store.str(u, "orgaCode"), params.get("orgaCode"))
                        && has(u, "realName", key) && !Store.str(u, "userId").equals(params.get("anonymousId"))) {
                    users.add(CoreMethods.publicUser(u));
                }
            }
            return users;
        });
    }

    /** Whether the comma list of ids is empty or holds the record's field. */
    private static boolean in(String ids, JsonObject o, String field) {
        return ids == null || ids.isEmpty() || java.util.Arrays.asList(ids.split(",")).contains(Store.str(o, field));
    }

    /** Whether the organisation code is the given one or lies under it. */
    private static boolean under(Store store, String code, String top) {
        for (String c = code; c != null && !c.isEmpty(); c = Store.str(store.find("organizations", "code", c), "parentCode")) {
            if (c.equals(top)) {
                return true;
            }
        }
        return false;
    }

    /** The IM service's accounts, friends, groups (each team's chat group among them) and what it holds for each user. */
    private static void provisionIm(Store store) {
        IMServer.reset();
        for (JsonObject u : store.list("users")) {
            IMServer.addUser(Store.str(u, "username"));
        }
        for (JsonObject f : store.list("imFriends")) {
            IMServer.addFriends(Store.str(f, "user"), Store.str(f, "friend"));
        }
        for (JsonObject t : store.list("teams")) {
            List<String> names = new ArrayList<>();
            for (String id : members(t)) {
                names.add(Store.str(store.find("users", "userId", id), "username"));
            }
            IMServer.addGroup(Store.str(t, "groupId"), Store.str(t, "name"), names);
        }
        for (JsonObject g : store.list("imGroups")) {
            List<String> names = new ArrayList<>();
            for (JsonElement m : g.getAsJsonArray("members")) {
                names.add(m.getAsString());
            }
            IMServer.addGroup(Store.str(g, "groupId"), Store.str(g, "name"), names);
        }
        for (JsonObject e : store.list("imEvents")) {
            IMServer.post(Store.str(e, "type"), Store.str(e, "from"), Store.str(e, "to"), Store.str(e, "reason"), Store.str(e, "groupId"));
        }
        for (JsonObject m : store.list("imMessages")) {
            EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
            message.setFrom(Store.str(m, "from"));
            message.setTo(Store.str(m, "to"));
            message.setChatType(m.has("group") ? EMMessage.ChatType.GroupChat : EMMessage.ChatType.Chat);
            message.addBody(new EMTextMessageBody(Store.str(m, "text")));
            IMServer.send(message);
        }
    }

    private static boolean has(JsonObject o, String field, String key) {
        String v = Store.str(o, field);
        return v != null && v.contains(key);
    }

    private static List<String> members(JsonObject team) {
        List<String> ids = new ArrayList<>();
        for (JsonElement e : team.getAsJsonArray("managerIds")) {
            ids.add(e.getAsString());
        }
        for (JsonElement e : team.getAsJsonArray("studentIds")) {
            ids.add(e.getAsString());
        }
        return ids;
    }

    private static JsonObject teamEntity(JsonObject t) {
        JsonObject team = new JsonObject();
        team.add("id", t.get("id"));
        team.add("name", t.get("name"));
        team.addProperty("memberCount", members(t).size());
        team.add("groupId", t.get("groupId"));
        team.add("openState", t.get("openState"));
        team.addProperty("closeGroupChat", CHAT_CLOSED.equals(Store.str(t, "openState")));
        return team;
    }

    private static JsonArray teamUsers(Store store, JsonArray ids) {
        JsonArray users = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject u = store.find("users", "userId", id.getAsString());
            JsonObject user = new JsonObject();
            user.add("userId", u.get("userId"));
            user.add("userName", u.get("username"));
            user.add("realName", u.get("realName"));
            user.add("nick", u.get("nick"));
            user.add("avatar", u.get("avatar"));
            user.add("state", u.get("state"));
            users.add(user);
        }
        return users;
    }

    private static JsonObject team(Store store, String teamId) throws WisdomProviderServer.ApiException {
        JsonObject team = store.find("teams", "id", teamId);
        if (team == null) {
            throw new WisdomProviderServer.ApiException(2003, "学习组不存在");
        }
        return team;
    }

    /** The team, when the asker (the request's anonymousId) is one of its managers. */
    private static JsonObject managedTeam(Store store, Map<String, String> params) throws WisdomProviderServer.ApiException {
        JsonObject team = team(store, params.get("teamId"));
        for (JsonElement id : team.getAsJsonArray("managerIds")) {
            if (id.getAsString().equals(params.get("anonymousId"))) {
                return team;
            }
        }
        throw new WisdomProviderServer.ApiException(2004, "只有学习组的老师可以修改");
    }

    /** The user named by userId, mobile or userName (exact), or the app's "not found" error. */
    private static int countUsers(Store store, String code) {
        int n = store.filter("users", "orgaCode", code).size();
        for (JsonObject o : store.filter("organizations", "parentCode", code)) {
            n += countUsers(store, Store.str(o, "code"));
        }
        return n;
    }
}
