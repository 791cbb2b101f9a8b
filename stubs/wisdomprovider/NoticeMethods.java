// Part of the backend stand-in (see WisdomProviderServer): the methods of the notices and choose-people area.
// A notice record lists its receivers (receiverIds) and who of them read, signed or deleted it (readIds, signIds, deletedIds).
package wisdomprovider;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class NoticeMethods {

    /** How many notices one list page holds. */
    static final int PAGE_SIZE = 5;

    private NoticeMethods() {
    }

    static void register(WisdomProviderServer server, final Store store) {
        registerReleased(server, store);
        // sendReceive 1: the notices I sent; 3: those sent to me. Newest (largest sequence) first; biggerThanSeq gives all newer,
        // smallerThanSeq the page below it, keyWord keeps those whose title or text holds it.
        server.register("megrez.notice.findNoticeList", params -> {
            String userId = params.get("userId");
            boolean sent = "1".equals(params.get("sendReceive"));
            int bigger = Store.toInt(params.get("biggerThanSeq"), -1);
            int smaller = Store.toInt(params.get("smallerThanSeq"), Integer.MAX_VALUE);
            String key = params.get("keyWord");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject n : store.list("notices")) {
                int seq = Store.toInt(Store.str(n, "sequence"), 0);
                boolean mine = sent ? userId.equals(Store.str(n, "createUser")) : has(n, "receiverIds", userId) && !has(n, "deletedIds", userId);
                if (mine && seq > bigger && seq < smaller && (key == null || key.isEmpty()
                        || String.valueOf(Store.str(n, "title")).contains(key) || String.valueOf(Store.str(n, "content")).contains(key))) {
                    found.add(view(n, userId));
                }
            }
            found.sort((a, b) -> b.get("sequence").getAsInt() - a.get("sequence").getAsInt());
            return Store.toArray(bigger >= 0 ? found : Store.page(found, 1, PAGE_SIZE));
        });
        // Opening a notice marks it read for a receiver.
        server.register("megrez.notice.detail", params -> {
            JsonObject n = notice(store, params);
            mark(n, "readIds", params.get("userId"));
            return view(n, params.get("userId"));
        });
        server.register("megrez.notice.read", params -> {
            mark(notice(store, params), "readIds", params.get("userId"));
            return null;
        });
        server.register("wisdom.notice.sign", params -> {
            JsonObject n = notice(store, params);
            mark(n, "readIds", params.get("userId"));
            mark(n, "signIds", params.get("userId"));
            return null;
        });
        // The sender deletes the notice; a receiver only their own copy.
        server.register("megrez.notice.delete", params -> {
            JsonObject n = notice(store, params);
            if (params.get("userId").equals(Store.str(n, "createUser"))) {
                store.delete("notices", "resId", Store.str(n, "resId"));
            } else {
                mark(n, "deletedIds", params.get("userId"));
            }
            return null;
        });
        registerRelease(server, store);
    }

    /**
     * Releasing a notice: it goes to the chosen users, the members of the chosen study groups and the users of the chosen
     * organizations and those below them (codes that start with theirs), less the users and organizations taken out and the sender.
     */
    private static void registerRelease(WisdomProviderServer server, final Store store) {
        server.register("megrez.notice.saveNotice", params -> {
            String sender = params.get("createUserId");
            List<String> chosen = strings(params.get("receiveUserIds"));
            for (String teamId : strings(params.get("receiveTeamIds"))) {
                JsonObject team = store.find("teams", "id", teamId);
                for (String f : new String[]{"managerIds", "studentIds"}) {
                    for (JsonElement e : team == null ? new JsonArray() : ids(team, f)) {
                        chosen.add(e.getAsString());
                    }
                }
            }
            List<String> out = strings(params.get("receiveInvertIds"));
            List<String> orgs = strings(params.get("receiveOrgaCodes"));
            List<String> outOrgs = strings(params.get("receiveInvertOrgaCodes"));
            JsonArray receivers = new JsonArray();
            for (JsonObject u : store.list("users")) {
                String id = Store.str(u, "userId");
                String org = String.valueOf(Store.str(u, "orgaCode"));
                if ((chosen.contains(id) || under(org, orgs)) && !out.contains(id) && !under(org, outOrgs) && !id.equals(sender)) {
                    receivers.add(id);
                }
            }
            if (receivers.size() == 0) {
                throw new WisdomProviderServer.ApiException(2002, "没有可接收的人");
            }
            JsonObject n = new JsonObject();
            int seq = 0;
            for (JsonObject o : store.list("notices")) {
                seq = Math.max(seq, Store.toInt(Store.str(o, "sequence"), 0));
            }
            n.addProperty("resId", store.nextId());
            n.addProperty("sequence", seq + 1);
            for (String f : new String[]{"title", "contentType", "content", "voiceLength", "needSign", "author", "location"}) {
                n.addProperty(f, params.get(f));
            }
            n.addProperty("url", params.get("voiceUrl"));
            n.addProperty("createUser", sender);
            n.addProperty("senderThumb", Store.str(store.find("users", "userId", sender), "avatar"));
            n.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            JsonArray attachList = new JsonArray();
            for (JsonElement e : array(params.get("attachments"))) {
                JsonObject a = new JsonObject();
                for (String f : new String[]{"attachName", "attachSize", "fileType", "url", "thumbnail"}) {
                    a.add(f, e.getAsJsonObject().get(f));
                }
                attachList.add(a);
            }
            n.add("attachList", attachList);
            n.add("receiverIds", receivers);
            store.list("notices").add(n);
            return null;
        });
    }

    private static JsonArray array(String json) {
        return json == null ? new JsonArray() : JsonParser.parseString(json).getAsJsonArray();
    }

    private static List<String> strings(String json) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : array(json)) {
            out.add(e.getAsString());
        }
        return out;
    }

    private static boolean under(String orgCode, List<String> codes) {
        for (String c : codes) {
            if (orgCode.startsWith(c)) {
                return true;
            }
        }
        return false;
    }

    // The sender's side; findNoticeList (sendReceive 1), detail and delete above serve it too.
    private static void registerReleased(WisdomProviderServer server, final Store store) {
        // Who of the receivers signed (read, when the notice needs no signing) and who not; limitNo caps each list,
        // signReadFlag 1 or 2 asks for one list only.
        server.register("megrez.notice.signReadUserList", params -> {
            JsonObject n = store.find("notices", "resId", params.get("resId"));
            if (n == null) {
                throw new WisdomProviderServer.ApiException(2001, "该通知已被删除");
            }
            String field = Store.toInt(Store.str(n, "needSign"), 2) == 1 ? "signIds" : "readIds";
            String flag = params.get("signReadFlag");
            List<JsonObject> done = new ArrayList<>();
            List<JsonObject> notDone = new ArrayList<>();
            for (JsonElement id : ids(n, "receiverIds")) {
                JsonObject u = store.find("users", "userId", id.getAsString());
                JsonObject p = new JsonObject();
                p.addProperty("username", Store.str(u, "username"));
                p.addProperty("realName", Store.str(u, "realName"));
                p.addProperty("avatar", Store.str(u, "avatar"));
                (has(n, field, id.getAsString()) ? done : notDone).add(p);
            }
            int limit = Store.toInt(params.get("limitNo"), 0);
            JsonObject data = new JsonObject();
            data.add("signReadUser", Store.toArray("2".equals(flag) ? new ArrayList<>() : Store.page(done, 1, limit)));
            data.add("notSignReadUser", Store.toArray("1".equals(flag) ? new ArrayList<>() : Store.page(notDone, 1, limit)));
            data.addProperty("signReadCount", done.size());
            data.addProperty("notSignReadCount", notDone.size());
            return data;
        });
    }

    /** The notice named by resId, if the user sent it or is one of its receivers who kept it. */
    private static JsonObject notice(Store store, Map<String, String> params) throws WisdomProviderServer.ApiException {
        JsonObject n = store.find("notices", "resId", params.get("resId"));
        String userId = params.get("userId");
        if (n == null || !(userId != null && userId.equals(Store.str(n, "createUser")))
                && (!has(n, "receiverIds", userId) || has(n, "deletedIds", userId))) {
            throw new WisdomProviderServer.ApiException(2001, "该通知已被删除");
        }
        return n;
    }

    /** The notice as the app reads it: counts of receivers, readers and signers, and the user's own read and sign flags (1 yes, 2 no). */
    private static JsonObject view(JsonObject n, String userId) {
        JsonObject v = n.deepCopy();
        for (String ids : new String[]{"receiverIds", "readIds", "signIds", "deletedIds"}) {
            v.remove(ids);
        }
        v.addProperty("attachCount", n.has("attachList") ? n.getAsJsonArray("attachList").size() : 0);
        v.addProperty("sendNum", ids(n, "receiverIds").size());
        v.addProperty("readNum", ids(n, "readIds").size());
        v.addProperty("signNum", ids(n, "signIds").size());
        v.addProperty("readFlag", has(n, "readIds", userId) ? 1 : 2);
        v.addProperty("signFlag", has(n, "signIds", userId) ? 1 : 2);
        return v;
    }

    private static JsonArray ids(JsonObject n, String field) {
        if (!n.has(field)) {
            n.add(field, new JsonArray());
        }
        return n.getAsJsonArray(field);
    }

    private static boolean has(JsonObject n, String field, String userId) {
        for (JsonElement e : ids(n, field)) {
            if (e.getAsString().equals(userId)) {
                return true;
            }
        }
        return false;
    }

    /** Adds a receiver to the list (read, signed, deleted); the sender is not counted. */
    private static void mark(JsonObject n, String field, String userId) {
        if (has(n, "receiverIds", userId) && !has(n, field, userId)) {
            ids(n, field).add(userId);
        }
    }
}
