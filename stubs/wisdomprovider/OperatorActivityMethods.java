// Part of the backend stand-in (see WisdomProviderServer): the methods of the second classroom, the organiser's side area.
// Collections: activityTasks (+ activities, activityCategories, organizeModes), activityRoles (per activityId),
// activityMembers {taskId, userId, roleId, auditState 1 pending / 2 rejected / 3 passed}, rollcalls, userRollcalls,
// announcements, sceneImages, gradeRuleItems, grades, activityPlaces, bookings, certificateLevels, certificateAwards.
package wisdomprovider;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import wisdomprovider.WisdomProviderServer.ApiException;

final class OperatorActivityMethods {

    /** Task / activity finish states (ActivityStateEnum): 0 not started, 1 running, 2 pending audit, 3 rejected, 4 finished. */
    static final int PENDING = 2, REJECTED = 3, FINISHED = 4;

    private OperatorActivityMethods() {
    }

    static void register(final WisdomProviderServer server, final Store store) {
        // 活动列表：按分类、组织方式、名称筛选，开始时间倒序分页；organizer 按当前用户计算
        server.register("wisdom.extra.activity.taskList", p -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : store.list("activityTasks")) {
                if (match(p.get("activityCategoryCode"), t, "activityCategoryCode") && match(p.get("activityOrganizeModeId"), t, "organizeMode")
                        && (empty(p.get("activityName")) || Store.str(t, "taskName").contains(p.get("activityName")))) {
                    out.add(row(store, t, user(p)));
                }
            }
            out.sort((a, b) -> Store.str(b, "startTime").compareTo(Store.str(a, "startTime")));
            JsonObject page = page(out, p);
            JsonObject data = new JsonObject();
            data.add("extraActivityTaskResult", page.remove("paginateData"));
            page.add("paginateData", data);
            return page;
        });
        server.register("wisdom.extra.activity.conditionList", p -> {
            JsonObject r = new JsonObject();
            r.add("activityCategoryResultList", Store.toArray(store.list("activityCategories")));
            r.add("activityOrganizeModeResultList", Store.toArray(store.list("organizeModes")));
            return r;
        });
        server.register("wisdom.extra.activity.taskSiblingList", p -> {
            JsonObject t = task(store, p.get("taskId"));
            JsonArray out = new JsonArray();
            for (JsonObject s : store.filter("activityTasks", "activityId", Store.str(t, "activityId"))) {
                if (s != t) {
                    out.add(row(store, s, user(p)));
                }
            }
            return out;
        });
        // 组织者的活动详情：任务信息加上由子任务、完结状态和证书推出的标记
        server.register("wisdom.extra.activity.taskInfo", p -> {
            JsonObject t = task(store, p.get("taskId"));
            JsonObject a = activity(store, t);
            JsonObject r = t.deepCopy();
            List<JsonObject> tasks = store.filter("activityTasks", "activityId", Store.str(t, "activityId"));
            boolean allFinished = true;
            for (JsonObject s : tasks) {
                allFinished &= num(s, "finishAuditState") == FINISHED;
            }
            r.addProperty("isSubTask", bool(tasks.size() > 1));
            r.addProperty("isAllTaskFinish", bool(allFinished));
            r.addProperty("isTaskFinish", bool(num(t, "finishAuditState") == FINISHED));
            r.addProperty("isActivityFinish", bool(num(a, "finishAuditState") == FINISHED));
            r.addProperty("finishAuditStateTask", num(t, "finishAuditState"));
            r.addProperty("finishAuditStateActivity", num(a, "finishAuditState"));
            r.addProperty("isAppliedActivityTaskFinish", bool(num(t, "finishAuditState") >= PENDING));
            r.addProperty("isAppliedActivityFinish", bool(num(a, "finishAuditState") >= PENDING));
            r.addProperty("isCertificate", num(a, "isCertificate") == 1 ? 1 : 2);
            r.addProperty("isAppliedPrize", bool(!store.filter("certificateAwards", "activityId", Store.str(t, "activityId")).isEmpty()));
            return r;
        });
        server.register("wisdom.extra.activity.taskDetails", p -> {
            JsonObject t = task(store, p.get("taskId"));
            JsonObject r = t.deepCopy();
            JsonObject category = store.find("activityCategories", "activityCategoryCode", Store.str(t, "activityCategoryCode"));
            JsonObject mode = store.find("organizeModes", "activityOrganizeModeId", Store.str(t, "organizeMode"));
            r.addProperty("activityCategoryName", Store.str(category, "activityCategoryName"));
            r.addProperty("organizeModeName", Store.str(mode, "activityOrganizeModeName"));
            JsonArray roles = new JsonArray();
            for (JsonObject role : roles(store, t)) {
                if (num(role, "roleType") != 1) {
                    JsonObject o = new JsonObject();
                    o.addProperty("roleTypeName", Store.str(role, "roleLabel"));
                    o.addProperty("maxRoleMemberNum", num(role, "maxRoleMemberNum"));
                    roles.add(o);
                }
            }
            r.add("memberList", roles);
            JsonArray organizers = new JsonArray();
            for (JsonObject m : members(store, Store.str(t, "taskId"), 3)) {
                if (num(role(store, t, Store.str(m, "roleId")), "roleType") == 1) {
                    JsonObject u = user(store, Store.str(m, "userId"));
                    JsonObject o = new JsonObject();
                    o.addProperty("name", Store.str(u, "realName"));
                    o.addProperty("mobile", Store.str(u, "mobile"));
                    organizers.add(o);
                }
            }
            r.add("orgMemberList", organizers);
            JsonArray interests = new JsonArray();
            JsonObject interest = store.find("interests", "interestId", Store.str(t, "interestId"));
            if (interest != null) {
                JsonObject o = new JsonObject();
                o.addProperty("name", Store.str(interest, "interestName"));
                interests.add(o);
            }
            r.add("interestList", interests);
            JsonArray certificates = new JsonArray();
            for (JsonObject l : store.filter("certificateLevels", "activityId", Store.str(t, "activityId"))) {
                certificates.add(l);
            }
            r.add("certificateList", certificates);
            JsonArray files = new JsonArray();
            for (JsonElement e : files(t)) {
                JsonObject f = e.getAsJsonObject().deepCopy();
                f.addProperty("filePath", server.getSfsUrl() + Store.str(f, "filePath"));
                f.addProperty("fileUrl", server.getSfsUrl() + Store.str(f, "fileUrl"));
                files.add(f);
            }
            r.add("fileList", files);
            r.addProperty("attachmentNum", files.size());
            return r;
        });
        // 活动头部：当前用户在任务中的角色、报名状态、得分、证书、签到次数
        server.register("wisdom.extra.activity.taskInfoCombination", p -> {
            JsonObject t = task(store, p.get("taskId"));
            String userId = user(p);
            JsonObject m = member(store, Store.str(t, "taskId"), userId);
            JsonObject r = new JsonObject();
            int state = num(t, "finishAuditState");
            r.addProperty("roleName", m == null ? null : Store.str(role(store, t, Store.str(m, "roleId")), "roleLabel"));
            r.addProperty("isTaskFinish", bool(state == FINISHED));
            r.addProperty("isSubTask", bool(store.filter("activityTasks", "activityId", Store.str(t, "activityId")).size() > 1));
            r.addProperty("fileSize", files(t).size());
            r.addProperty("userTotoalCount", members(store, Store.str(t, "taskId"), 3).size());
            r.addProperty("maxRollcallNum", finishedRollcalls(store, Store.str(t, "taskId")));
            r.addProperty("userRollcallNum", rollcallCount(store, Store.str(t, "taskId"), userId));
            r.addProperty("isGraded", bool(graders(store, Store.str(t, "taskId")).contains(userId)));
            r.addProperty("score", m == null ? 0 : (int) score(store, t, m));
            for (JsonObject award : store.filter("certificateAwards", "activityId", Store.str(t, "activityId"))) {
                if (Store.str(award, "userId").equals(userId)) {
                    JsonObject level = level(store, Store.str(t, "activityId"), Store.str(award, "certificateLevelCode"));
                    r.addProperty("certificateLevelName", Store.str(level, "certificateLevelName"));
                    r.addProperty("certificateUrl", server.getSfsUrl() + Store.str(level, "certificateUrl"));
                }
            }
            r.addProperty("signupState", m != null ? num(m, "auditState")
                    : today().compareTo(Store.str(t, "applyStartTime") == null ? "" : Store.str(t, "applyStartTime")) < 0
                    || today().compareTo(Store.str(t, "applyEndTime") == null ? "9" : Store.str(t, "applyEndTime")) > 0 ? -1
                    : num(t, "memberNum") >= num(t, "maxMemberNum") ? -2 : 0);
            JsonArray images = new JsonArray();
            for (JsonObject i : store.filter("sceneImages", "taskId", Store.str(t, "taskId"))) {
                images.add(server.getSfsUrl() + Store.str(i, "imagePath"));
            }
            r.add("imageUrlList", images);
            return r;
        });

        registerRollcall(server, store);
        registerMembers(server, store);
        registerFinish(server, store);
        registerContent(server, store);
        registerAwards(server, store);
    }

    // ---------------------------------------------------------------------------------------- 签到
    private static void registerRollcall(final WisdomProviderServer server, final Store store) {
        server.register("wisdom.extra.activity.rollcallState", p -> {
            JsonObject open = openRollcall(store, p.get("taskId"));
            JsonObject r = new JsonObject();
            r.addProperty("isFinish", open == null ? 1 : 2);
            r.addProperty("rollcallId", Store.str(open, "rollcallId"));
            return r;
        });
        WisdomProviderServer.Method launch = p -> {
            JsonObject t = task(store, p.get("taskId"));
            writable(t);
            if (openRollcall(store, p.get("taskId")) != null) {
                throw new ApiException(1, "还有未结束的签到");
            }
            JsonObject r = new JsonObject();
            String id = store.nextId();
            boolean radar = p.containsKey("latitude");
            r.addProperty("rollcallId", id);
            r.addProperty("taskId", p.get("taskId"));
            r.addProperty("activityId", Store.str(t, "activityId"));
            r.addProperty("type", radar ? 2 : 1);
            r.addProperty("isFinish", 2);
            r.addProperty("startTime", now());
            if (radar) {
                r.addProperty("timer", Store.toInt(p.get("timer"), 5));
                r.addProperty("latitude", p.get("latitude"));
                r.addProperty("longitude", p.get("longitude"));
            } else {
                r.addProperty("code", "rollcall:" + id);
                r.addProperty("pathUrl", server.getSfsUrl() + "qrcode/" + id + ".png");
            }
            store.insert("rollcalls", r);
            return r;
        };
        server.register("wisdom.extra.activity.rollcallRadarLaunch", launch);
        server.register("wisdom.extra.activity.rollcallScanLaunch", launch);
        server.register("wisdom.extra.activity.rollcallFinish", p -> {
            JsonObject r = store.find("rollcalls", "rollcallId", p.get("rollcallId"));
            if (r == null || num(r, "isFinish") == 1) {
                throw new ApiException(1, "签到已结束");
            }
            r.addProperty("isFinish", 1);
            r.addProperty("endTime", now());
            return null;
        });
        server.register("wisdom.extra.activity.rollcallNum", p -> {
            JsonObject r = new JsonObject();
            r.addProperty("rollcallNum", store.filter("userRollcalls", "rollcallId", p.get("rollcallId")).size());
            return r;
        });
        // 签到记录：按日期分组，新的在前
        server.register("wisdom.extra.activity.rollcallList", p -> {
            List<JsonObject> list = store.filter("rollcalls", "taskId", p.get("taskId"));
            list.sort((a, b) -> Store.str(b, "startTime").compareTo(Store.str(a, "startTime")));
            int studentNum = members(store, p.get("taskId"), 3).size();
            Map<String, JsonArray> groups = new LinkedHashMap<>();
            for (JsonObject r : list) {
                JsonObject o = r.deepCopy();
                o.addProperty("rollcallNum", String.valueOf(store.filter("userRollcalls", "rollcallId", Store.str(r, "rollcallId")).size()));
                o.addProperty("studentNum", studentNum);
                o.addProperty("startTime", Store.str(r, "startTime").substring(11));
                o.addProperty("endTime", Store.str(r, "endTime") == null ? "" : Store.str(r, "endTime").substring(11));
                o.addProperty("imageUrl", Store.str(r, "pathUrl"));
                groups.computeIfAbsent(Store.str(r, "startTime").substring(0, 10), k -> new JsonArray()).add(o);
            }
            JsonObject out = new JsonObject();
            groups.forEach(out::add);
            return out;
        });
        // 已签到的人：idx 之后新签的记录，idx 回传为已签总数
        server.register("wisdom.extra.activity.userRollcallList", p -> {
            List<JsonObject> list = store.filter("userRollcalls", "rollcallId", p.get("rollcallId"));
            JsonArray rows = new JsonArray();
            for (JsonObject ur : list.subList(Math.min(list.size(), Store.toInt(p.get("idx"), 0)), list.size())) {
                JsonObject o = member(store, user(store, Store.str(ur, "userId")));
                o.addProperty("rollcallId", p.get("rollcallId"));
                o.addProperty("createTime", Store.str(ur, "createTime"));
                rows.add(o);
            }
            JsonObject r = new JsonObject();
            r.addProperty("idx", list.size());
            r.add("userRollcallList", rows);
            return r;
        });
        server.register("wisdom.extra.activity.rollcallFinishUserList", p -> {
            JsonArray out = new JsonArray();
            for (JsonObject m : members(store, p.get("taskId"), 3)) {
                JsonObject o = member(store, user(store, Store.str(m, "userId")));
                o.addProperty("isRollcall", signed(store, p.get("rollcallId"), Store.str(m, "userId")) ? 1 : 2);
                out.add(o);
            }
            return out;
        });
        // 手动签到：只能给已结束签到中未签的成员补签
        server.register("wisdom.extra.activity.setUserRollcall", p -> {
            JsonObject r = store.find("rollcalls", "rollcallId", p.get("rollcallId"));
            JsonObject m = member(store, p.get("taskId"), p.get("userId"));
            if (r == null || m == null || num(m, "auditState") != 3) {
                throw new ApiException(1, "不是本活动成员");
            }
            if (signed(store, p.get("rollcallId"), p.get("userId"))) {
                throw new ApiException(1, "该成员已签到");
            }
            JsonObject ur = new JsonObject();
            ur.addProperty("rollcallId", p.get("rollcallId"));
            ur.addProperty("taskId", p.get("taskId"));
            ur.addProperty("activityId", Store.str(r, "activityId"));
            ur.addProperty("userId", p.get("userId"));
            ur.addProperty("createTime", now());
            store.insert("userRollcalls", ur);
            return null;
        });
    }

    // ---------------------------------------------------------------------------------------- 成员
    private static void registerMembers(final WisdomProviderServer server, final Store store) {
        server.register("wisdom.extra.activity.userList", p -> {
            JsonObject t = task(store, p.get("taskId"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : members(store, p.get("taskId"), 3)) {
                JsonObject o = memberRow(store, t, m);
                if (found(o, p.get("searchValue"))) {
                    out.add(o);
                }
            }
            out.sort((a, b) -> num(a, "roleType") - num(b, "roleType"));
            return page(out, p);
        });
        server.register("wisdom.extra.activity.auditUserList", p -> {
            JsonObject t = task(store, p.get("taskId"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : members(store, p.get("taskId"), 1)) {
                out.add(memberRow(store, t, m));
            }
            return page(out, p);
        });
        server.register("wisdom.extra.activity.userInfo", p -> {
            JsonObject u = store.find("users", "userId", p.get("userId"));
            if (u == null) {
                throw new ApiException(1, "用户不存在");
            }
            return member(store, u);
        });
        // 可分配的角色（组织者角色除外）
        server.register("wisdom.extra.activity.roleList", p -> {
            JsonArray out = new JsonArray();
            for (JsonObject r : roles(store, task(store, p.get("taskId")))) {
                if (num(r, "roleType") != 1) {
                    out.add(r);
                }
            }
            return out;
        });
        server.register("wisdom.extra.activity.updateUserRole", p -> {
            JsonObject t = task(store, p.get("taskId"));
            writable(t);
            JsonObject m = member(store, p.get("taskId"), p.get("userId"));
            if (m == null || num(m, "auditState") != 3) {
                throw new ApiException(1, "不是本活动成员");
            }
            checkRole(store, t, m, p.get("roleId"));
            m.addProperty("roleId", p.get("roleId"));
            return null;
        });
        // 入班审核：3 通过（角色和人数有上限），2 不通过
        server.register("wisdom.extra.activity.updateAuditUser", p -> {
            JsonObject t = task(store, p.get("taskId"));
            writable(t);
            JsonObject m = member(store, p.get("taskId"), p.get("userId"));
            if (m == null || num(m, "auditState") != 1) {
                throw new ApiException(1, "该成员已审核");
            }
            if (Store.toInt(p.get("auditState"), 0) == 3) {
                checkRole(store, t, m, p.get("roleId"));
                if (num(t, "memberNum") >= num(t, "maxMemberNum")) {
                    throw new ApiException(1, "活动人数已满");
                }
                m.addProperty("roleId", p.get("roleId"));
                t.addProperty("memberNum", num(t, "memberNum") + 1);
            }
            m.addProperty("auditState", Store.toInt(p.get("auditState"), 2) == 3 ? 3 : 2);
            return null;
        });
        // 成绩：任务完结后，签到次数达到申请完结时的次数的成员得到其角色的学分
        server.register("wisdom.extra.activity.userScoreList", p -> {
            JsonObject t = task(store, p.get("taskId"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : members(store, p.get("taskId"), 3)) {
                JsonObject o = memberRow(store, t, m);
                o.addProperty("isScored", bool(scored(store, t, m)));
                o.addProperty("score", (int) score(store, t, m));
                if (found(o, p.get("searchValue"))) {
                    out.add(o);
                }
            }
            return page(out, p);
        });
    }

    static void checkRole(Store store, JsonObject t, JsonObject m, String roleId) throws ApiException {
        JsonObject role = role(store, t, roleId);
        if (role == null || num(role, "roleType") == 1) {
            throw new ApiException(1, "请选择角色");
        }
        int n = 0;
        for (JsonObject o : members(store, Store.str(t, "taskId"), 3)) {
            n += o != m && roleId.equals(Store.str(o, "roleId")) ? 1 : 0;
        }
        if (n >= num(role, "maxRoleMemberNum")) {
            throw new ApiException(1, Store.str(role, "roleLabel") + "人数已满");
        }
    }

    static JsonObject memberRow(Store store, JsonObject t, JsonObject m) {
        JsonObject o = member(store, user(store, Store.str(m, "userId")));
        JsonObject role = role(store, t, Store.str(m, "roleId"));
        o.addProperty("roleType", num(role, "roleType"));
        o.addProperty("roleTypeLabel", Store.str(role, "roleLabel"));
        return o;
    }

    static boolean found(JsonObject o, String search) {
        return empty(search) || Store.str(o, "realName").contains(search) || String.valueOf(Store.str(o, "studentNo")).contains(search);
    }

    static boolean scored(Store store, JsonObject t, JsonObject m) {
        return num(t, "finishAuditState") == FINISHED && rollcallCount(store, Store.str(t, "taskId"), Store.str(m, "userId")) >= num(t, "rollcallNum");
    }

    static double score(Store store, JsonObject t, JsonObject m) {
        JsonObject role = role(store, t, Store.str(m, "roleId"));
        return scored(store, t, m) && role != null ? role.get("score").getAsDouble() : 0;
    }

    // ---------------------------------------------------------------------------------------- 完结申请
    private static void registerFinish(final WisdomProviderServer server, final Store store) {
        server.register("wisdom.extra.activity.taskRoleScoreList", p -> {
            JsonObject t = task(store, p.get("taskId"));
            return finishState(store, t, t);
        });
        WisdomProviderServer.Method main = p -> {
            JsonObject t = task(store, p.get("taskId"));
            return finishState(store, t, activity(store, t));
        };
        server.register("wisdom.extra.activity.roleScoreList", main);
        server.register("wisdom.extra.activity.noTaskRoleScoreList", main);
        server.register("wisdom.extra.activity.taskfinish", p -> {
            JsonObject t = task(store, p.get("taskId"));
            apply(store, t, t, p);
            return null;
        });
        // 无子活动的主活动：主活动和它唯一的任务一起申请
        server.register("wisdom.extra.activity.noTaskfinish", p -> {
            JsonObject t = task(store, p.get("taskId"));
            apply(store, t, activity(store, t), p);
            t.addProperty("finishAuditState", PENDING);
            return null;
        });
        // 有子活动的主活动：所有子活动完结后才能申请
        server.register("wisdom.extra.activity.finish", p -> {
            JsonObject t = task(store, p.get("taskId"));
            for (JsonObject s : store.filter("activityTasks", "activityId", Store.str(t, "activityId"))) {
                if (num(s, "finishAuditState") != FINISHED) {
                    throw new ApiException(1, "还有子活动未完结，不能申请");
                }
            }
            apply(store, t, activity(store, t), p);
            return null;
        });
    }

    static JsonObject finishState(Store store, JsonObject t, JsonObject holder) {
        int state = num(holder, "finishAuditState");
        JsonObject r = new JsonObject();
        JsonArray roles = new JsonArray();
        for (JsonObject role : roles(store, t)) {
            JsonObject o = new JsonObject();
            o.addProperty("roleType", num(role, "roleType"));
            o.addProperty("roleName", Store.str(role, "roleLabel"));
            o.add("score", role.get("score"));
            roles.add(o);
        }
        r.add("activityRoleScoreList", roles);
        r.add("activityApproveFlowProcessList", holder.has("approveFlow") ? holder.get("approveFlow") : new JsonArray());
        r.addProperty("finishAuditState", Math.max(1, state));
        r.addProperty("finishAuditMessage", Store.str(holder, "finishAuditMessage"));
        r.addProperty("rollcallNum", num(holder, "rollcallNum"));
        r.addProperty("maxRollcallNum", finishedRollcalls(store, Store.str(t, "taskId")));
        r.addProperty("currentProcessStep", state == PENDING || state == FINISHED ? 1 : 0);
        return r;
    }

    /** 提交完结申请：未开始、已提交或已完结的不能申请；签到次数在 1 和已结束的签到次数之间 */
    static void apply(Store store, JsonObject t, JsonObject holder, Map<String, String> p) throws ApiException {
        int state = num(holder, "finishAuditState");
        if (state == 0) {
            throw new ApiException(1, "活动未开始，暂不能申请完结！");
        }
        if (state == PENDING || state == FINISHED) {
            throw new ApiException(1, "已申请完结，请勿重复申请");
        }
        if (p.containsKey("rollcallNum")) {
            int n = Store.toInt(p.get("rollcallNum"), 0), max = finishedRollcalls(store, Store.str(t, "taskId"));
            if (n < 1 || n > max) {
                throw new ApiException(1, "签到次数应在1到" + max + "次之间");
            }
            holder.addProperty("rollcallNum", n);
        }
        JsonArray flow = new JsonArray();
        flow.add(node(Store.str(user(store, p.get("userId")), "realName"), FINISHED, "已提交", now()));
        String approver = Store.str(activity(store, t), "approverName");
        flow.add(node(approver == null ? "审核人" : approver, PENDING, "完结审核中", ""));
        holder.add("approveFlow", flow);
        holder.addProperty("finishAuditState", PENDING);
        holder.remove("finishAuditMessage");
    }

    static JsonObject node(String name, int state, String label, String time) {
        JsonObject o = new JsonObject();
        o.addProperty("approveUserName", name);
        o.addProperty("finishAuditState", state);
        o.addProperty("finishAuditStateLabel", label);
        o.addProperty("approveTime", time);
        return o;
    }

    // ---------------------------------------------------------------------------------------- 公告、现场照片、评价、预约
    private static void registerContent(final WisdomProviderServer server, final Store store) {
        server.register("wisdom.extra.activity.announcementList", p -> {
            List<JsonObject> list = store.filter("announcements", "taskId", p.get("taskId"));
            list.sort((a, b) -> Store.str(b, "createTime").compareTo(Store.str(a, "createTime")));
            JsonObject r = new JsonObject();
            r.add("paginateData", Store.toArray(list));
            return r;
        });
        server.register("wisdom.extra.activity.announcementDetail", p -> {
            JsonObject a = store.find("announcements", "id", p.get("announcementId"));
            if (a == null) {
                throw new ApiException(1, "公告不存在");
            }
            JsonObject r = a.deepCopy();
            JsonArray urls = new JsonArray();
            for (JsonElement e : a.getAsJsonArray("imageList")) {
                urls.add(server.getSfsUrl() + e.getAsString());
            }
            r.add("imageList", urls);
            return r;
        });
        server.register("wisdom.extra.activity.announcementSave", p -> {
            JsonObject t = task(store, p.get("taskId"));
            writable(t);
            if (empty(p.get("title")) || empty(p.get("content"))) {
                throw new ApiException(1, "标题和内容不能为空");
            }
            if (p.get("content").length() > 200) {
                throw new ApiException(1, "公告内容不能超过200字");
            }
            JsonObject a = new JsonObject();
            a.addProperty("taskId", p.get("taskId"));
            a.addProperty("activityId", Store.str(t, "activityId"));
            a.addProperty("title", p.get("title"));
            a.addProperty("content", p.get("content"));
            a.addProperty("createUser", Store.str(user(store, p.get("userId")), "realName"));
            a.addProperty("createTime", now());
            JsonArray images = new JsonArray();
            for (String s : empty(p.get("imagePath")) ? new String[0] : p.get("imagePath").split(",")) {
                images.add(s);
            }
            a.add("imageList", images);
            store.insert("announcements", a);
            return null;
        });
        server.register("wisdom.extra.activity.announcementRemove", p -> {
            JsonObject a = store.find("announcements", "id", p.get("announcementId"));
            if (a == null || !Store.str(a, "taskId").equals(p.get("taskId"))) {
                throw new ApiException(1, "公告不存在");
            }
            store.list("announcements").remove(a);
            return null;
        });
        server.register("wisdom.extra.activity.imageSaveScene", p -> {
            JsonObject t = task(store, p.get("taskId"));
            writable(t);
            if (empty(p.get("imagePath"))) {
                throw new ApiException(1, "请选择图片");
            }
            JsonObject i = new JsonObject();
            i.addProperty("taskId", p.get("taskId"));
            i.addProperty("activityId", Store.str(t, "activityId"));
            i.addProperty("imagePath", p.get("imagePath"));
            i.addProperty("createTime", now());
            store.insert("sceneImages", i);
            return null;
        });
        server.register("wisdom.extra.activity.imageListScene", p -> {
            JsonArray out = new JsonArray();
            for (JsonObject i : newest(store.filter("sceneImages", "taskId", p.get("taskId")))) {
                JsonObject o = new JsonObject();
                o.addProperty("id", Store.str(i, "id"));
                o.addProperty("imageUrl", server.getSfsUrl() + Store.str(i, "imagePath"));
                out.add(o);
            }
            return out;
        });
        // 历史现场：整个活动（各子活动）的现场照片
        server.register("wisdom.extra.activity.imageListPrevious", p -> {
            JsonArray out = new JsonArray();
            for (JsonObject i : newest(store.filter("sceneImages", "activityId", p.get("activityId")))) {
                out.add(server.getSfsUrl() + Store.str(i, "imagePath"));
            }
            return out;
        });
        server.register("wisdom.extra.activity.imageDeleteScene", p -> {
            if (empty(p.get("imageId"))) {
                throw new ApiException(1, "请选择要删除的图片");
            }
            writable(task(store, p.get("taskId")));
            for (String id : p.get("imageId").split(",")) {
                JsonObject i = store.find("sceneImages", "id", id);
                if (i != null && Store.str(i, "taskId").equals(p.get("taskId"))) {
                    store.list("sceneImages").remove(i);
                }
            }
            return null;
        });
        // 评价概要：非组织者成员的评分，逐项平均星级和 1-5 星人数
        server.register("wisdom.extra.activity.gradeSummary", p -> {
            List<JsonObject> raters = raters(store, p.get("taskId"));
            List<String> graders = graders(store, p.get("taskId"));
            int finished = 0;
            for (JsonObject m : raters) {
                finished += graders.contains(Store.str(m, "userId")) ? 1 : 0;
            }
            JsonArray items = new JsonArray();
            int all = 0, count = 0;
            for (JsonObject item : store.list("gradeRuleItems")) {
                JsonObject o = item.deepCopy();
                int sum = 0, n = 0;
                int[] stars = new int[6];
                for (JsonObject g : store.filter("grades", "taskId", p.get("taskId"))) {
                    if (Store.str(g, "ruleItemId").equals(Store.str(item, "ruleItemId"))) {
                        int star = Math.max(1, Math.min(5, num(g, "star")));
                        stars[star]++;
                        sum += star;
                        n++;
                    }
                }
                for (int s = 1; s <= 5; s++) {
                    o.addProperty("star" + s + "Num", stars[s]);
                }
                o.addProperty("avgStar", n == 0 ? 0 : Math.round((float) sum / n));
                items.add(o);
                all += sum;
                count += n;
            }
            JsonObject r = new JsonObject();
            r.add("gradeRuleItemList", items);
            r.addProperty("total", raters.size());
            r.addProperty("finished", finished);
            r.addProperty("notFinished", raters.size() - finished);
            r.addProperty("finalStar", count == 0 ? 0 : Math.round((float) all / count));
            return r;
        });
        server.register("wisdom.extra.activity.gradeListNotFinishedUser", p -> {
            List<String> graders = graders(store, p.get("taskId"));
            JsonArray out = new JsonArray();
            for (JsonObject m : raters(store, p.get("taskId"))) {
                if (!graders.contains(Store.str(m, "userId"))) {
                    out.add(member(store, user(store, Store.str(m, "userId"))));
                }
            }
            return out;
        });
        server.register("wisdom.extra.activity.bookingManageListPlace", p -> {
            JsonArray out = new JsonArray();
            for (JsonObject pl : store.filter("activityPlaces", "taskId", p.get("taskId"))) {
                JsonObject o = pl.deepCopy();
                o.addProperty("occupied", bookings(store, pl, null, -1).size());
                out.add(o);
            }
            return out;
        });
        // 场地可预约的日期（开始到结束日期逐日）
        server.register("wisdom.extra.activity.bookingManageListSchedule", p -> {
            JsonObject pl = place(store, p.get("activityPlaceId"));
            JsonArray out = new JsonArray();
            try {
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
                Calendar c = Calendar.getInstance();
                c.setTime(f.parse(Store.str(pl, "startDate")));
                for (Date end = f.parse(Store.str(pl, "endDate")); !c.getTime().after(end); c.add(Calendar.DATE, 1)) {
                    out.add(f.format(c.getTime()));
                }
            } catch (java.text.ParseException e) {
                throw new ApiException(1, "场地日期有误");
            }
            return out;
        });
        // 某天各整点时段的预约人数和预约人
        server.register("wisdom.extra.activity.bookingManageListDetail", p -> {
            JsonObject pl = place(store, p.get("activityPlaceId"));
            JsonArray out = new JsonArray();
            for (int h = num(pl, "startHour"); h < num(pl, "endHour"); h++) {
                JsonArray students = new JsonArray();
                for (JsonObject b : bookings(store, pl, p.get("date"), h)) {
                    students.add(member(store, user(store, Store.str(b, "userId"))));
                }
                JsonObject o = new JsonObject();
                o.addProperty("bookingStartHour", h);
                o.addProperty("bookingEndHour", h + 1);
                o.addProperty("studentCount", students.size());
                o.add("studentList", students);
                out.add(o);
            }
            return out;
        });
    }

    static List<JsonObject> newest(List<JsonObject> list) {
        list.sort((a, b) -> Store.str(b, "createTime").compareTo(Store.str(a, "createTime")));
        return list;
    }

    /** 应评价的人：任务中审核通过的非组织者成员 */
    static List<JsonObject> raters(Store store, String taskId) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject t = store.find("activityTasks", "taskId", taskId);
        for (JsonObject m : members(store, taskId, 3)) {
            if (num(role(store, t, Store.str(m, "roleId")), "roleType") != 1) {
                out.add(m);
            }
        }
        return out;
    }

    static List<String> graders(Store store, String taskId) {
        List<String> out = new ArrayList<>();
        for (JsonObject g : store.filter("grades", "taskId", taskId)) {
            out.add(Store.str(g, "userId"));
        }
        return out;
    }

    static JsonObject place(Store store, String activityPlaceId) throws ApiException {
        JsonObject pl = store.find("activityPlaces", "id", activityPlaceId);
        if (pl == null) {
            throw new ApiException(1, "场地不存在");
        }
        return pl;
    }

    /** 场地的预约（date 为 null 时不限日期，hour 为 -1 时不限时段）；预约日期存为 yyyyMMdd */
    static List<JsonObject> bookings(Store store, JsonObject place, String date, int hour) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : store.filter("bookings", "taskId", Store.str(place, "taskId"))) {
            if (Store.str(b, "placeId").equals(Store.str(place, "placeId"))
                    && (date == null || date.replace("-", "").equals(Store.str(b, "bookingDate")))
                    && (hour < 0 || hour == num(b, "bookingHour"))) {
                out.add(b);
            }
        }
        return out;
    }

    // ---------------------------------------------------------------------------------------- 证书奖项
    private static void registerAwards(final WisdomProviderServer server, final Store store) {
        server.register("wisdom.extra.activity.userCertificateList", p -> {
            JsonArray out = new JsonArray();
            for (JsonObject l : store.filter("certificateLevels", "activityId", p.get("activityId"))) {
                JsonObject o = l.deepCopy();
                JsonArray users = new JsonArray();
                for (JsonObject a : store.filter("certificateAwards", "activityId", p.get("activityId"))) {
                    if (Store.str(a, "certificateLevelCode").equals(Store.str(l, "certificateLevelCode"))) {
                        users.add(member(store, user(store, Store.str(a, "userId"))));
                    }
                }
                o.add("userList", users);
                out.add(o);
            }
            return out;
        });
        // 可获奖的人：活动各任务中审核通过的非组织者成员，去掉已选的 userIds
        server.register("wisdom.extra.activity.userCertificateUserList", p -> {
            List<String> skip = Arrays.asList(String.valueOf(p.get("userIds")).split(","));
            List<String> seen = new ArrayList<>();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : store.filter("activityTasks", "activityId", p.get("activityId"))) {
                for (JsonObject m : raters(store, Store.str(t, "taskId"))) {
                    String id = Store.str(m, "userId");
                    JsonObject o = member(store, user(store, id));
                    if (!skip.contains(id) && !seen.contains(id) && found(o, p.get("searchValue"))) {
                        seen.add(id);
                        out.add(o);
                    }
                }
            }
            return page(out, p);
        });
        // 保存获奖名单：每个奖项不超过名额，同一人只获一个奖项
        server.register("wisdom.extra.activity.userCertificateBatchSave", p -> {
            String activityId = p.get("activityId");
            JsonObject a = store.find("activities", "activityId", activityId);
            if (num(a, "finishAuditState") == PENDING || num(a, "finishAuditState") == FINISHED) {
                throw new ApiException(1, "活动已申请完结，不能操作");
            }
            List<JsonObject> awards = new ArrayList<>();
            List<String> users = new ArrayList<>();
            for (JsonElement e : JsonParser.parseString(p.get("certificaUserData")).getAsJsonArray()) {
                JsonObject l = level(store, activityId, Store.str(e.getAsJsonObject(), "certificateLevelCode"));
                JsonElement list = e.getAsJsonObject().get("userList");
                JsonArray winners = list == null || list.isJsonNull() ? new JsonArray() : list.getAsJsonArray();
                if (l == null) {
                    throw new ApiException(1, "奖项不存在");
                }
                if (winners.size() > num(l, "studentNum")) {
                    throw new ApiException(1, Store.str(l, "certificateLevelName") + "最多" + num(l, "studentNum") + "人");
                }
                for (JsonElement w : winners) {
                    String userId = Store.str(w.getAsJsonObject(), "userId");
                    if (users.contains(userId)) {
                        throw new ApiException(1, "同一成员只能获得一个奖项");
                    }
                    users.add(userId);
                    JsonObject award = new JsonObject();
                    award.addProperty("activityId", activityId);
                    award.addProperty("certificateLevelCode", Store.str(l, "certificateLevelCode"));
                    award.addProperty("userId", userId);
                    awards.add(award);
                }
            }
            store.delete("certificateAwards", "activityId", activityId);
            store.list("certificateAwards").addAll(awards);
            return null;
        });
    }

    // ---------------------------------------------------------------------------------------- 通用

    static String user(Map<String, String> p) {
        return empty(p.get("userId")) ? p.get("anonymousId") : p.get("userId");
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    static boolean match(String filter, JsonObject o, String field) {
        return empty(filter) || filter.equals(Store.str(o, field));
    }

    static int bool(boolean b) {
        return b ? 1 : 2;
    }

    static int num(JsonObject o, String field) {
        return Store.toInt(Store.str(o, field), 0);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    static String today() {
        return now().substring(0, 10);
    }

    static JsonObject task(Store store, String taskId) throws ApiException {
        JsonObject t = store.find("activityTasks", "taskId", taskId);
        if (t == null) {
            throw new ApiException(1, "活动不存在");
        }
        return t;
    }

    static JsonObject activity(Store store, JsonObject task) {
        JsonObject a = store.find("activities", "activityId", Store.str(task, "activityId"));
        return a == null ? new JsonObject() : a;
    }

    /** 已提交完结或已完结的任务不能再改动 */
    static void writable(JsonObject task) throws ApiException {
        if (num(task, "finishAuditState") == PENDING || num(task, "finishAuditState") == FINISHED) {
            throw new ApiException(1, "活动已申请完结，不能操作");
        }
    }

    static JsonObject user(Store store, String userId) {
        JsonObject u = store.find("users", "userId", userId);
        return u == null ? new JsonObject() : u;
    }

    /** 成员的展示信息（MemberDataEntity 等读的字段） */
    static JsonObject member(Store store, JsonObject user) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"userId", "realName", "studentNo", "klassName", "signature", "email"}) {
            o.addProperty(f, Store.str(user, f));
        }
        o.addProperty("imageUrl", Store.str(user, "avatar"));
        o.addProperty("orgName", Store.str(user, "orgaName"));
        return o;
    }

    static JsonObject member(Store store, String taskId, String userId) {
        for (JsonObject m : store.filter("activityMembers", "taskId", taskId)) {
            if (Store.str(m, "userId").equals(userId)) {
                return m;
            }
        }
        return null;
    }

    static List<JsonObject> members(Store store, String taskId, int auditState) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : store.filter("activityMembers", "taskId", taskId)) {
            if (num(m, "auditState") == auditState) {
                out.add(m);
            }
        }
        return out;
    }

    static List<JsonObject> roles(Store store, JsonObject task) {
        return store.filter("activityRoles", "activityId", Store.str(task, "activityId"));
    }

    static JsonObject role(Store store, JsonObject task, String roleId) {
        for (JsonObject r : roles(store, task)) {
            if (Store.str(r, "roleId").equals(roleId)) {
                return r;
            }
        }
        return null;
    }

    /** 列表行：当前用户是该任务的组织者（组织者角色的成员）时 organizer 为 1 */
    static JsonObject row(Store store, JsonObject task, String userId) {
        JsonObject o = task.deepCopy();
        if (!store.filter("activityMembers", "taskId", Store.str(task, "taskId")).isEmpty()) {
            JsonObject m = member(store, Store.str(task, "taskId"), userId);
            o.addProperty("organizer", bool(m != null && num(m, "auditState") == 3 && num(role(store, task, Store.str(m, "roleId")), "roleType") == 1));
        }
        return o;
    }

    static JsonObject page(List<JsonObject> items, Map<String, String> p) {
        int size = Store.toInt(p.get("pageSize"), 10);
        JsonObject r = new JsonObject();
        r.addProperty("totalCount", items.size());
        r.addProperty("totalPages", size <= 0 ? 1 : (items.size() + size - 1) / size);
        r.add("paginateData", Store.toArray(Store.page(items, Store.toInt(p.get("pageNo"), 1), size)));
        return r;
    }

    static JsonArray files(JsonObject task) {
        return task.has("fileList") ? task.getAsJsonArray("fileList") : new JsonArray();
    }

    static JsonObject openRollcall(Store store, String taskId) {
        for (JsonObject r : store.filter("rollcalls", "taskId", taskId)) {
            if (num(r, "isFinish") != 1) {
                return r;
            }
        }
        return null;
    }

    static int finishedRollcalls(Store store, String taskId) {
        int n = 0;
        for (JsonObject r : store.filter("rollcalls", "taskId", taskId)) {
            n += num(r, "isFinish") == 1 ? 1 : 0;
        }
        return n;
    }

    static boolean signed(Store store, String rollcallId, String userId) {
        for (JsonObject ur : store.filter("userRollcalls", "rollcallId", rollcallId)) {
            if (Store.str(ur, "userId").equals(userId)) {
                return true;
            }
        }
        return false;
    }

    static int rollcallCount(Store store, String taskId, String userId) {
        int n = 0;
        for (JsonObject ur : store.filter("userRollcalls", "taskId", taskId)) {
            n += Store.str(ur, "userId").equals(userId) ? 1 : 0;
        }
        return n;
    }

    static JsonObject level(Store store, String activityId, String code) {
        for (JsonObject l : store.filter("certificateLevels", "activityId", activityId)) {
            if (Store.str(l, "certificateLevelCode").equals(code)) {
                return l;
            }
        }
        return null;
    }
}
