// Part of the backend stand-in (see WisdomProviderServer): the methods of the second classroom, the student's side area.
//
// The activity data both sides share (seed/sc_student.json; the organiser's side adds records in sc_operator.json):
//  activityTasks   {taskId, activityId, taskName, startTime, endTime (yyyy-MM-dd), isInterDay, placeStartTime, placeEndTime (hours),
//                   maxMemberNum, memberNum (approved members; whoever approves one adds 1), organizeMode, organizer, imageUrl, interestId,
//                   isTaskFinish (1/2), applyStartTime, applyEndTime (yyyy-MM-dd), applyrange (1 all / 2 activityScopeList / 3 activityOrgName),
//                   applyrangeName, activityScopeList[{orgName,...}], needAudit (1/2), the introduction's texts, undertaker[], placeList[],
//                   certificateList[], fileList[{id, name, filePath (a stored file's key), fileType (FileTypeEnum)}]}; tasks of one activityId are siblings
//  activityRoles   {activityRoleId, roleId, taskId, roleLabel, maxRoleMemberNum}
//  taskMembers     {id, taskId, activityId, userId, activityRoleId, roleType (1 organiser / 2 member), auditState (1 auditing / 2 rejected /
//                   3 passed), score (set when scored)}
//  studentInfos    {userId, studentNo, klassName, email}; interests {interestId, interestName}; userInterests {userId, interestId}
//  announcements   {id, taskId, activityId, title, content, imagePath ("key1,key2"), createUser (name), createUserId, createTime}
//  siteImages      {id, taskId, activityId, imagePath}; userCertificates {activityId, userId, certificateLevelName, certificateUrl}
//  rollcalls       {rollcallId, taskId, activityId, type (1 QR: the code holds the rollcallId / 2 radar), startTime (yyyy-MM-dd HH:mm:ss),
//                   timer (minutes), isFinish (1 finished / 2 open), longitude, latitude}; rollcallRecords {rollcallId, taskId, userId, time}
//  gradeRuleItems  {taskId, ruleId, ruleItemId, ruleItemName}; grades {taskId, activityId, userId, ruleId, ruleItemId, star}
//  bookingPlaces   {activityPlaceId, placeId, taskId, placeName, startDate, endDate (yyyy-MM-dd), startHour, endHour, capacity}
//  bookings        {id, taskId, activityId, placeId, userId, bookingDate (yyyyMMdd), bookingHour}
// Image and file keys are answered as addresses under the stand-in's static-file root.
package wisdomprovider;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import wisdomprovider.WisdomProviderServer.ApiException;

final class StudentActivityMethods {

    /** How far (metres) from the organiser's position a radar sign-in counts. */
    static final double RADAR_RANGE = 500;
    static final int MAX_INTERESTS = 10;

    private StudentActivityMethods() {
    }

    static void register(final WisdomProviderServer server, final Store store) {
        // The header of a task for the user: sign-up state, role, score, counts.
        server.register("wisdom.extra.activity.taskInfoCombination", p -> {
            JsonObject task = task(store, p.get("taskId"));
            String userId = p.get("userId");
            JsonObject member = member(store, task, userId);
            JsonObject r = new JsonObject();
            JsonObject role = member == null ? null : store.find("activityRoles", "activityRoleId", Store.str(member, "activityRoleId"));
            r.addProperty("roleName", role == null ? null : Store.str(role, "roleLabel"));
            for (JsonObject c : store.filter("userCertificates", "userId", userId)) {
                if (Store.str(c, "activityId").equals(Store.str(task, "activityId"))) {
                    r.addProperty("certificateLevelName", Store.str(c, "certificateLevelName"));
                    r.addProperty("certificateUrl", url(server, Store.str(c, "certificateUrl")));
                }
            }
            r.addProperty("isGraded", userRows(store, "grades", task, userId).isEmpty() ? 2 : 1);
            boolean scored = member != null && Store.str(member, "score") != null;
            r.addProperty("isScored", scored ? 1 : 2);
            r.addProperty("score", scored ? Store.toInt(Store.str(member, "score"), 0) : 0);
            r.addProperty("isSpecifyScope", inRange(store, task, userId) ? 1 : 2);
            r.addProperty("isSubTask", store.filter("activityTasks", "activityId", Store.str(task, "activityId")).size() > 1 ? 1 : 2);
            r.addProperty("isTaskFinish", finished(task) ? 1 : 2);
            r.addProperty("maxRollcallNum", store.filter("rollcalls", "taskId", Store.str(task, "taskId")).size());
            r.addProperty("userRollcallNum", userRows(store, "rollcallRecords", task, userId).size());
            JsonArray avatars = new JsonArray();
            for (JsonObject m : members(store, task)) {
                avatars.add(String.valueOf(Store.str(user(store, Store.str(m, "userId")), "avatar")));
            }
            r.addProperty("userTotoalCount", avatars.size());
            r.add("imageUrlList", avatars);
            r.addProperty("partyCount", Store.toInt(Store.str(task, "memberNum"), 0));
            r.addProperty("fileSize", task.has("fileList") ? task.getAsJsonArray("fileList").size() : 0);
            r.addProperty("signupState", signupState(task, member, store, userId));
            return r;
        });
        // The introduction of a task: its own texts plus roles, organisers, interests and attachments.
        server.register("wisdom.extra.activity.taskDetails", p -> {
            JsonObject task = task(store, p.get("taskId"));
            JsonObject r = task.deepCopy();
            JsonArray roles = new JsonArray();
            for (JsonObject role : store.filter("activityRoles", "taskId", Store.str(task, "taskId"))) {
                JsonObject o = new JsonObject();
                o.addProperty("roleTypeName", Store.str(role, "roleLabel"));
                o.addProperty("maxRoleMemberNum", Store.toInt(Store.str(role, "maxRoleMemberNum"), 0));
                roles.add(o);
            }
            r.add("memberList", roles);
            JsonArray organisers = new JsonArray();
            for (JsonObject m : members(store, task)) {
                if ("1".equals(Store.str(m, "roleType"))) {
                    JsonObject u = user(store, Store.str(m, "userId"));
                    JsonObject o = new JsonObject();
                    o.addProperty("name", Store.str(u, "realName"));
                    o.addProperty("mobile", Store.str(u, "mobile"));
                    organisers.add(o);
                }
            }
            r.add("orgMemberList", organisers);
            JsonArray interests = new JsonArray();
            JsonObject interest = store.find("interests", "interestId", Store.str(task, "interestId"));
            if (interest != null) {
                JsonObject o = new JsonObject();
                o.addProperty("name", Store.str(interest, "interestName"));
                interests.add(o);
            }
            r.add("interestList", interests);
            if (task.has("fileList")) {
                for (JsonElement e : r.getAsJsonArray("fileList")) {
                    e.getAsJsonObject().addProperty("fileUrl", url(server, Store.str(e.getAsJsonObject(), "filePath")));
                }
            }
            return r;
        });
        // The site photos: this task's (type 1) and those of the activity's other tasks (type 2).
        server.register("wisdom.extra.activity.imageListAll", p -> {
            JsonObject task = task(store, p.get("taskId"));
            JsonArray current = new JsonArray();
            JsonArray past = new JsonArray();
            for (JsonObject i : store.filter("siteImages", "activityId", Store.str(task, "activityId"))) {
                JsonObject o = new JsonObject();
                o.addProperty("imageUrl", url(server, Store.str(i, "imagePath")));
                (Store.str(task, "taskId").equals(Store.str(i, "taskId")) ? current : past).add(o);
            }
            JsonArray r = new JsonArray();
            for (int type = 1; type <= 2; type++) {
                JsonArray images = type == 1 ? current : past;
                if (images.size() > 0) {
                    JsonObject o = new JsonObject();
                    o.addProperty("type", type);
                    o.add("imageList", images);
                    r.add(o);
                }
            }
            return r;
        });
        // A task's announcements, newest first.
        server.register("wisdom.extra.activity.announcementList", p -> {
            List<JsonObject> list = store.filter("announcements", "taskId", Store.str(task(store, p.get("taskId")), "taskId"));
            list.sort((a, b) -> String.valueOf(Store.str(b, "createTime")).compareTo(String.valueOf(Store.str(a, "createTime"))));
            return page(list, Store.toInt(p.get("pageNo"), 1), Store.toInt(p.get("pageSize"), 0));
        });
        server.register("wisdom.extra.activity.announcementDetail", p -> {
            JsonObject a = store.find("announcements", "id", p.get("announcementId"));
            if (a == null) {
                throw new ApiException(3001, "公告不存在或已删除");
            }
            JsonObject r = a.deepCopy();
            JsonArray images = new JsonArray();
            for (String key : String.valueOf(Store.str(a, "imagePath")).split(",")) {
                if (!key.trim().isEmpty() && !"null".equals(key)) {
                    images.add(url(server, key.trim()));
                }
            }
            r.add("imageList", images);
            return r;
        });
        // wisdom.extra.activity.taskSiblingList is OperatorActivityMethods' (it also marks the tasks the asker organises).
        server.register("wisdom.extra.activity.roleList", p -> Store.toArray(store.filter("activityRoles", "taskId", p.get("taskId"))));
        // Signs the user up in a role; answers 0 or the reason it can't be done (-1 range, -2 full, -3 window, -4 finished, -5 role full).
        server.register("wisdom.extra.activity.signUpSubmit", p -> {
            JsonObject task = task(store, p.get("taskId"));
            String userId = p.get("userId");
            JsonObject role = store.find("activityRoles", "activityRoleId", p.get("activityRoleId"));
            if (role == null || !Store.str(task, "taskId").equals(Store.str(role, "taskId"))) {
                throw new ApiException(3002, "请选择报名角色");
            }
            JsonObject member = member(store, task, userId);
            if (member != null && !"2".equals(Store.str(member, "auditState"))) {
                throw new ApiException(3003, "您已报名该活动");
            }
            if (finished(task)) {
                return -4;
            }
            if (!inWindow(task)) {
                return -3;
            }
            if (!inRange(store, task, userId)) {
                return -1;
            }
            if (full(task)) {
                return -2;
            }
            int taken = 0;
            for (JsonObject m : store.filter("taskMembers", "activityRoleId", Store.str(role, "activityRoleId"))) {
                taken += "2".equals(Store.str(m, "auditState")) ? 0 : 1;
            }
            if (taken >= Store.toInt(Store.str(role, "maxRoleMemberNum"), 0)) {
                return -5;
            }
            if (member == null) {
                member = new JsonObject();
                member.addProperty("taskId", Store.str(task, "taskId"));
                member.addProperty("activityId", Store.str(task, "activityId"));
                member.addProperty("userId", userId);
                member.addProperty("roleType", 2);
                store.insert("taskMembers", member);
            }
            boolean audit = "1".equals(Store.str(task, "needAudit"));
            member.addProperty("activityRoleId", Store.str(role, "activityRoleId"));
            member.addProperty("auditState", audit ? 1 : 3);
            if (!audit) {
                task.addProperty("memberNum", Store.toInt(Store.str(task, "memberNum"), 0) + 1);
            }
            return 0;
        });
        // The approved members (organisers first), found by name or student number, one page.
        server.register("wisdom.extra.activity.userList", p -> {
            JsonObject task = task(store, p.get("taskId"));
            String key = p.get("searchValue");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject m : members(store, task)) {
                JsonObject row = memberRow(store, m);
                if (key == null || key.isEmpty() || String.valueOf(Store.str(row, "realName")).contains(key)
                        || String.valueOf(Store.str(row, "studentNo")).contains(key)) {
                    rows.add(row);
                }
            }
            rows.sort((a, b) -> Store.toInt(Store.str(a, "roleType"), 2) - Store.toInt(Store.str(b, "roleType"), 2));
            return page(rows, Store.toInt(p.get("pageNo"), 1), Store.toInt(p.get("pageSize"), 10));
        });
        // Whether the task can be evaluated now: it has begun and has rating items (the app sends no userId here).
        server.register("wisdom.extra.activity.gradeJudge", p -> {
            judge(store, task(store, p.get("taskId")), null);
            return new JsonObject();
        });
        // The task's rating items with the user's stars (0 = not rated).
        server.register("wisdom.extra.activity.gradeUser", p -> {
            JsonObject task = task(store, p.get("taskId"));
            List<JsonObject> mine = userRows(store, "grades", task, p.get("userId"));
            JsonArray items = new JsonArray();
            for (JsonObject item : store.filter("gradeRuleItems", "taskId", Store.str(task, "taskId"))) {
                JsonObject o = item.deepCopy();
                int star = 0;
                for (JsonObject g : mine) {
                    star = Store.str(item, "ruleItemId").equals(Store.str(g, "ruleItemId")) ? Store.toInt(Store.str(g, "star"), 0) : star;
                }
                o.addProperty("star", star);
                items.add(o);
            }
            JsonObject r = new JsonObject();
            r.addProperty("isFinish", mine.isEmpty() ? 2 : 1);
            r.add("itemList", items);
            return r;
        });
        // Stores the user's stars (1-5) for every rating item of the task, once.
        server.register("wisdom.extra.activity.gradeUserSubmit", p -> {
            JsonArray rows = JsonParser.parseString(String.valueOf(p.get("params"))).getAsJsonArray();
            if (rows.size() == 0) {
                throw new ApiException(3010, "请完成评价");
            }
            JsonObject first = rows.get(0).getAsJsonObject();
            JsonObject task = task(store, Store.str(first, "taskId"));
            String userId = Store.str(first, "userId");
            judge(store, task, userId);
            if (!userRows(store, "grades", task, userId).isEmpty()) {
                throw new ApiException(3011, "您已评价过该活动");
            }
            List<String> items = new ArrayList<>();
            for (JsonObject item : store.filter("gradeRuleItems", "taskId", Store.str(task, "taskId"))) {
                items.add(Store.str(item, "ruleItemId"));
            }
            for (JsonElement e : rows) {
                JsonObject g = e.getAsJsonObject();
                int star = Store.toInt(Store.str(g, "star"), 0);
                if (!items.remove(Store.str(g, "ruleItemId")) || star < 1 || star > 5 || !userId.equals(Store.str(g, "userId"))) {
                    throw new ApiException(3010, "请完成评价");
                }
            }
            if (!items.isEmpty()) {
                throw new ApiException(3010, "请完成评价");
            }
            for (JsonElement e : rows) {
                store.insert("grades", e.getAsJsonObject().deepCopy());
            }
            return new JsonObject();
        });
        // Sign-in by the scanned code of an open QR roll call.
        server.register("wisdom.extra.activity.userScanRollcall", p -> {
            JsonObject task = task(store, p.get("taskId"));
            JsonObject rollcall = store.find("rollcalls", "rollcallId", p.get("code"));
            if (rollcall == null || !"1".equals(Store.str(rollcall, "type")) || !Store.str(task, "taskId").equals(Store.str(rollcall, "taskId"))) {
                throw new ApiException(3020, "二维码无效");
            }
            return signIn(store, task, rollcall, p.get("userId"));
        });
        // Sign-in by position: an open radar roll call of the task, within its minutes and near the organiser.
        server.register("wisdom.extra.activity.userRadarRollcall", p -> {
            JsonObject task = task(store, p.get("taskId"));
            JsonObject open = null;
            for (JsonObject rc : store.filter("rollcalls", "taskId", Store.str(task, "taskId"))) {
                long start = time(Store.str(rc, "startTime"));
                long end = start + Store.toInt(Store.str(rc, "timer"), 0) * 60000L;
                if ("2".equals(Store.str(rc, "type")) && "2".equals(Store.str(rc, "isFinish"))
                        && System.currentTimeMillis() >= start && System.currentTimeMillis() <= end) {
                    open = rc;
                }
            }
            if (open == null) {
                throw new ApiException(3021, "当前没有进行中的签到");
            }
            double d = distance(num(p.get("latitude")), num(p.get("longitude")),
                    num(Store.str(open, "latitude")), num(Store.str(open, "longitude")));
            if (!(d <= RADAR_RANGE)) {
                throw new ApiException(3022, "您不在签到范围内");
            }
            return signIn(store, task, open, p.get("userId"));
        });
        // The task's roll calls by day, each marked 1 where the user signed in.
        server.register("wisdom.extra.activity.userRollcallHistory", p -> {
            JsonObject task = task(store, p.get("taskId"));
            List<JsonObject> calls = store.filter("rollcalls", "taskId", Store.str(task, "taskId"));
            calls.sort((a, b) -> Store.str(a, "startTime").compareTo(Store.str(b, "startTime")));
            Map<String, JsonArray> days = new LinkedHashMap<>();
            for (JsonObject rc : calls) {
                String start = Store.str(rc, "startTime");
                JsonObject o = new JsonObject();
                o.addProperty("rollcallId", Store.str(rc, "rollcallId"));
                o.addProperty("startTime", start.substring(11, 16));
                o.addProperty("endTime", new SimpleDateFormat("HH:mm").format(new Date(time(start) + Store.toInt(Store.str(rc, "timer"), 0) * 60000L)));
                boolean signed = false;
                for (JsonObject rec : store.filter("rollcallRecords", "rollcallId", Store.str(rc, "rollcallId"))) {
                    signed |= p.get("userId") != null && p.get("userId").equals(Store.str(rec, "userId"));
                }
                o.addProperty("isRollcall", signed ? 1 : 0);
                days.computeIfAbsent(start.substring(0, 10), k -> new JsonArray()).add(o);
            }
            return days;
        });
        server.register("wisdom.extra.activity.bookingListPlace", p -> Store.toArray(store.filter("bookingPlaces", "taskId", p.get("taskId"))));
        // The days (yyyyMMdd) from today to the venue's last day.
        server.register("wisdom.extra.activity.bookingListSchedule", p -> {
            JsonObject place = place(store, p);
            JsonArray days = new JsonArray();
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(Math.max(time(Store.str(place, "startDate") + " 00:00:00"), time(today() + " 00:00:00")));
            while (!c.getTime().after(new Date(time(Store.str(place, "endDate") + " 00:00:00")))) {
                days.add(new SimpleDateFormat("yyyyMMdd").format(c.getTime()));
                c.add(Calendar.DAY_OF_MONTH, 1);
            }
            return days;
        });
        // The venue's hours of a day that haven't begun: places left, and whether the user booked it (1) or not (2).
        server.register("wisdom.extra.activity.bookingListDetail", p -> {
            JsonObject place = place(store, p);
            JsonArray r = new JsonArray();
            for (int h = Store.toInt(Store.str(place, "startHour"), 0); h < Store.toInt(Store.str(place, "endHour"), 0); h++) {
                if (bookable(place, p.get("date"), h)) {
                    List<JsonObject> taken = slot(store, place, p.get("date"), h);
                    boolean mine = false;
                    for (JsonObject b : taken) {
                        mine |= String.valueOf(p.get("userId")).equals(Store.str(b, "userId"));
                    }
                    JsonObject o = new JsonObject();
                    o.addProperty("hour", h);
                    o.addProperty("booked", mine ? 1 : 2);
                    o.addProperty("overplus", Store.toInt(Store.str(place, "capacity"), 0) - taken.size());
                    r.add(o);
                }
            }
            return r;
        });
        // Books one free hour of the venue for an approved member.
        server.register("wisdom.extra.activity.bookingSave", p -> {
            JsonObject place = place(store, p);
            String date = p.get("bookingDate");
            int hour = Store.toInt(p.get("bookingHour"), -1);
            if (!bookable(place, date, hour)) {
                throw new ApiException(3030, "该时段不可预约");
            }
            JsonObject member = member(store, task(store, p.get("taskId")), p.get("userId"));
            if (member == null || !"3".equals(Store.str(member, "auditState"))) {
                throw new ApiException(3031, "报名审核通过后才能预约");
            }
            List<JsonObject> taken = slot(store, place, date, hour);
            for (JsonObject b : taken) {
                if (p.get("userId").equals(Store.str(b, "userId"))) {
                    throw new ApiException(3032, "您已预约该时段");
                }
            }
            if (taken.size() >= Store.toInt(Store.str(place, "capacity"), 0)) {
                throw new ApiException(3033, "该时段已约满");
            }
            JsonObject b = new JsonObject();
            for (String k : new String[]{"taskId", "activityId", "placeId", "userId", "bookingDate"}) {
                b.addProperty(k, p.get(k));
            }
            b.addProperty("bookingHour", hour);
            return store.insert("bookings", b);
        });
        // The user's bookings of the venue; those whose hour has begun are overdue (1).
        server.register("wisdom.extra.activity.bookingListHistory", p -> {
            JsonArray r = new JsonArray();
            for (JsonObject b : store.filter("bookings", "userId", p.get("userId"))) {
                if (Store.str(b, "taskId").equals(p.get("taskId")) && Store.str(b, "placeId").equals(p.get("placeId"))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", Store.str(b, "id"));
                    o.addProperty("date", Store.str(b, "bookingDate"));
                    o.addProperty("hour", Store.toInt(Store.str(b, "bookingHour"), 0));
                    o.addProperty("overdue", begun(Store.str(b, "bookingDate"), Store.toInt(Store.str(b, "bookingHour"), 0)) ? 1 : 2);
                    r.add(o);
                }
            }
            return r;
        });
        server.register("wisdom.extra.activity.bookingCancel", p -> {
            JsonObject b = store.find("bookings", "id", p.get("activityUserPlaceId"));
            if (b == null || !Store.str(b, "taskId").equals(p.get("taskId"))) {
                throw new ApiException(3034, "预约不存在");
            }
            if (begun(Store.str(b, "bookingDate"), Store.toInt(Store.str(b, "bookingHour"), 0))) {
                throw new ApiException(3035, "该预约已过期，不能取消");
            }
            store.delete("bookings", "id", Store.str(b, "id"));
            return new JsonObject();
        });
        // All interests, those the user chose marked 1 (the others 2).
        server.register("wisdom.interest.list", p -> {
            List<String> mine = interestIds(store, p.get("userId"));
            JsonArray r = new JsonArray();
            for (JsonObject i : store.list("interests")) {
                JsonObject o = i.deepCopy();
                o.addProperty("interest", mine.contains(Store.str(i, "interestId")) ? 1 : 2);
                r.add(o);
            }
            return r;
        });
        // Replaces the user's interests with the given ones (1 to 10 known ids).
        server.register("wisdom.interest.submit", p -> {
            List<String> ids = new ArrayList<>();
            for (String id : String.valueOf(p.get("interestIds")).split(",")) {
                if (store.find("interests", "interestId", id.trim()) == null) {
                    throw new ApiException(3040, "兴趣不存在");
                }
                if (!ids.contains(id.trim())) {
                    ids.add(id.trim());
                }
            }
            if (ids.size() > MAX_INTERESTS) {
                throw new ApiException(3041, "最多选择" + MAX_INTERESTS + "个兴趣");
            }
            store.delete("userInterests", "userId", p.get("userId"));
            for (String id : ids) {
                JsonObject o = new JsonObject();
                o.addProperty("userId", p.get("userId"));
                o.addProperty("interestId", id);
                store.insert("userInterests", o);
            }
            return new JsonObject();
        });
    }

    static JsonObject task(Store store, String taskId) throws ApiException {
        JsonObject t = store.find("activityTasks", "taskId", taskId);
        if (t == null) {
            throw new ApiException(3000, "活动不存在");
        }
        return t;
    }

    static JsonObject user(Store store, String userId) {
        JsonObject u = store.find("users", "userId", userId);
        return u == null ? new JsonObject() : u;
    }

    static JsonObject member(Store store, JsonObject task, String userId) {
        List<JsonObject> l = userRows(store, "taskMembers", task, userId);
        return l.isEmpty() ? null : l.get(0);
    }

    /** The approved members of a task, organisers included. */
    static List<JsonObject> members(Store store, JsonObject task) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject m : store.filter("taskMembers", "taskId", Store.str(task, "taskId"))) {
            if ("3".equals(Store.str(m, "auditState")) || "1".equals(Store.str(m, "roleType"))) {
                l.add(m);
            }
        }
        return l;
    }

    /** A member as the member list shows it (MemberDataEntity). */
    static JsonObject memberRow(Store store, JsonObject m) {
        JsonObject u = user(store, Store.str(m, "userId"));
        JsonObject info = store.find("studentInfos", "userId", Store.str(m, "userId"));
        JsonObject role = store.find("activityRoles", "activityRoleId", Store.str(m, "activityRoleId"));
        JsonObject o = new JsonObject();
        o.addProperty("userId", Store.str(m, "userId"));
        o.addProperty("realName", Store.str(u, "realName"));
        o.addProperty("imageUrl", Store.str(u, "avatar"));
        o.addProperty("orgName", Store.str(u, "orgaName"));
        o.addProperty("signature", Store.str(u, "signature"));
        o.addProperty("roleType", Store.toInt(Store.str(m, "roleType"), 2));
        o.addProperty("roleTypeLabel", "1".equals(Store.str(m, "roleType")) ? "组织者" : role == null ? null : Store.str(role, "roleLabel"));
        for (String k : new String[]{"studentNo", "klassName", "email"}) {
            o.addProperty(k, info == null ? "" : Store.str(info, k));
        }
        return o;
    }

    static List<JsonObject> userRows(Store store, String collection, JsonObject task, String userId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : store.filter(collection, "taskId", Store.str(task, "taskId"))) {
            if (userId != null && userId.equals(Store.str(o, "userId"))) {
                l.add(o);
            }
        }
        return l;
    }

    static int signupState(JsonObject task, JsonObject member, Store store, String userId) {
        if (member != null) {
            return Store.toInt(Store.str(member, "auditState"), 0);
        }
        if (full(task)) {
            return -2;
        }
        return inWindow(task) && !finished(task) ? 0 : -1;
    }

    static boolean finished(JsonObject task) {
        return "1".equals(Store.str(task, "isTaskFinish"));
    }

    static boolean full(JsonObject task) {
        return Store.toInt(Store.str(task, "memberNum"), 0) >= Store.toInt(Store.str(task, "maxMemberNum"), 0);
    }

    static boolean inWindow(JsonObject task) {
        String today = today();
        return today.compareTo(String.valueOf(Store.str(task, "applyStartTime"))) >= 0
                && today.compareTo(String.valueOf(Store.str(task, "applyEndTime"))) <= 0;
    }

    /** Whether the user's organisation falls in the task's sign-up range. */
    static boolean inRange(Store store, JsonObject task, String userId) {
        String org = Store.str(user(store, userId), "orgaName");
        switch (Store.toInt(Store.str(task, "applyrange"), 1)) {
            case 2:
                for (JsonElement e : task.getAsJsonArray("activityScopeList")) {
                    if (org != null && org.equals(Store.str(e.getAsJsonObject(), "orgName"))) {
                        return true;
                    }
                }
                return false;
            case 3:
                return org != null && org.equals(Store.str(task, "activityOrgName"));
            default:
                return true;
        }
    }

    /** Evaluating needs a begun task with rating items and, when the user is known, an approved member. */
    static void judge(Store store, JsonObject task, String userId) throws ApiException {
        if (today().compareTo(Store.str(task, "startTime")) < 0) {
            throw new ApiException(3013, "活动尚未开始，暂不能评价");
        }
        if (store.filter("gradeRuleItems", "taskId", Store.str(task, "taskId")).isEmpty()) {
            throw new ApiException(3014, "该活动没有评价项");
        }
        JsonObject member = member(store, task, userId);
        if (userId != null && (member == null || !"3".equals(Store.str(member, "auditState")))) {
            throw new ApiException(3012, "您未参加该活动，不能评价");
        }
    }

    static JsonObject signIn(Store store, JsonObject task, JsonObject rollcall, String userId) throws ApiException {
        JsonObject member = member(store, task, userId);
        if (member == null || !"3".equals(Store.str(member, "auditState"))) {
            throw new ApiException(3023, "您不是该活动的成员");
        }
        if (!"2".equals(Store.str(rollcall, "isFinish"))) {
            throw new ApiException(3024, "签到已结束");
        }
        for (JsonObject rec : store.filter("rollcallRecords", "rollcallId", Store.str(rollcall, "rollcallId"))) {
            if (userId.equals(Store.str(rec, "userId"))) {
                throw new ApiException(3025, "您已签到");
            }
        }
        JsonObject rec = new JsonObject();
        rec.addProperty("rollcallId", Store.str(rollcall, "rollcallId"));
        rec.addProperty("taskId", Store.str(task, "taskId"));
        rec.addProperty("userId", userId);
        rec.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return store.insert("rollcallRecords", rec);
    }

    static JsonObject place(Store store, Map<String, String> p) throws ApiException {
        for (JsonObject pl : store.filter("bookingPlaces", "placeId", p.get("placeId"))) {
            if (Store.str(pl, "taskId").equals(p.get("taskId"))) {
                return pl;
            }
        }
        throw new ApiException(3036, "场地不存在");
    }

    /** Whether the hour of the day (yyyyMMdd) lies in the venue's days and hours and hasn't begun. */
    static boolean bookable(JsonObject place, String date, int hour) {
        String day = date == null || date.length() != 8 ? "" : date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6);
        return day.compareTo(String.valueOf(Store.str(place, "startDate"))) >= 0 && day.compareTo(String.valueOf(Store.str(place, "endDate"))) <= 0
                && hour >= Store.toInt(Store.str(place, "startHour"), 0) && hour < Store.toInt(Store.str(place, "endHour"), 0)
                && !begun(date, hour);
    }

    static List<JsonObject> slot(Store store, JsonObject place, String date, int hour) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject b : store.filter("bookings", "placeId", Store.str(place, "placeId"))) {
            if (Store.str(place, "taskId").equals(Store.str(b, "taskId")) && date.equals(Store.str(b, "bookingDate"))
                    && hour == Store.toInt(Store.str(b, "bookingHour"), -1)) {
                l.add(b);
            }
        }
        return l;
    }

    static boolean begun(String date, int hour) {
        return String.format("%s%02d", date, hour).compareTo(new SimpleDateFormat("yyyyMMddHH").format(new Date())) <= 0;
    }

    static List<String> interestIds(Store store, String userId) {
        List<String> l = new ArrayList<>();
        for (JsonObject i : store.filter("userInterests", "userId", userId)) {
            l.add(Store.str(i, "interestId"));
        }
        return l;
    }

    /** A page in the reply shape BasePageEntity reads: paginateData, totalPages, totalCount. */
    static JsonObject page(List<JsonObject> rows, int pageNo, int pageSize) {
        JsonObject r = new JsonObject();
        r.add("paginateData", Store.toArray(Store.page(rows, pageNo, pageSize)));
        r.addProperty("totalCount", rows.size());
        r.addProperty("totalPages", pageSize <= 0 ? 1 : (rows.size() + pageSize - 1) / pageSize);
        return r;
    }

    static String url(WisdomProviderServer server, String key) {
        return key == null || key.isEmpty() || key.startsWith("http") ? key : server.getSfsUrl() + key;
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    static long time(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    static double num(String s) {
        try {
            return Double.parseDouble(s);
        } catch (Exception e) {
            return Double.NaN;
        }
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }
}
