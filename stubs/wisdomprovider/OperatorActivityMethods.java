// Part of the backend stand-in (see WisdomProviderServer): the methods of the second classroom, the organiser's side area.
// It works on the activity data described in StudentActivityMethods (whose reads of details, members, roles and announcements
// the organiser's screens share) and adds, in seed/sc_operator.json:
//  activityTasks   + activityCategoryCode, finishAuditState (0 not started, 1 running, 2 finish pending, 3 rejected, 4 finished),
//                  finishAuditMessage, approveFlow[{approveUserName, finishAuditState, finishAuditStateLabel, approveTime}],
//                  rollcallNum (roll calls counted when finishing), organizerScore
//  activities      {activityId, activityName, isCertificate (1/2), approverName, + the finish fields above for the main activity}
//  activityCategories {activityCategoryCode, activityCategoryName}; organizeModes {activityOrganizeModeId, activityOrganizeModeName}
//  activityRoles   + score; certificateLevels {activityId, certificateLevelCode, certificateLevelName, studentNum, certificateUrl}
package wisdomprovider;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import wisdomprovider.WisdomProviderServer.ApiException;

final class OperatorActivityMethods {

    /** Finish states (ActivityStateEnum). */
    static final int PENDING = 2, FINISHED = 4;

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
                allFinished &= state(s) == FINISHED;
            }
            r.addProperty("isSubTask", bool(tasks.size() > 1));
            r.addProperty("isAllTaskFinish", bool(allFinished));
            r.addProperty("isTaskFinish", bool(state(t) == FINISHED));
            r.addProperty("isActivityFinish", bool(state(a) == FINISHED));
            r.addProperty("finishAuditStateTask", state(t));
            r.addProperty("finishAuditStateActivity", state(a));
            r.addProperty("isAppliedActivityTaskFinish", bool(state(t) >= PENDING));
            r.addProperty("isAppliedActivityFinish", bool(state(a) >= PENDING));
            r.addProperty("isCertificate", num(a, "isCertificate") == 1 ? 1 : 2);
            r.addProperty("isAppliedPrize", bool(!store.filter("userCertificates", "activityId", Store.str(t, "activityId")).isEmpty()));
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
        // 发起签到（雷达带位置和分钟数，二维码的内容为 rollcallId）；同一任务同时只能有一个进行中的签到
        WisdomProviderServer.Method launch = p -> {
            JsonObject t = task(store, p.get("taskId"));
            writable(t);
            if (openRollcall(store, p.get("taskId")) != null) {
                throw new ApiException(1, "还有未结束的签到");
            }
            JsonObject r = new JsonObject();
            String id = "rc" + store.nextId();
            boolean radar = p.containsKey("latitude");
            r.addProperty("rollcallId", id);
            r.addProperty("taskId", p.get("taskId"));
            r.addProperty("activityId", Store.str(t, "activityId"));
            r.addProperty("type", radar ? 2 : 1);
            r.addProperty("isFinish", 2);
            r.addProperty("startTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            r.addProperty("timer", Store.toInt(p.get("timer"), 5));
            if (radar) {
                r.addProperty("latitude", p.get("latitude"));
                r.addProperty("longitude", p.get("longitude"));
            } else {
                r.addProperty("pathUrl", server.getSfsUrl() + "qrcode/" + id + ".png");
            }
            return store.insert("rollcalls", r);
        };
        server.register("wisdom.extra.activity.rollcallRadarLaunch", launch);
        server.register("wisdom.extra.activity.rollcallScanLaunch", launch);
        server.register("wisdom.extra.activity.rollcallFinish", p -> {
            JsonObject r = store.find("rollcalls", "rollcallId", p.get("rollcallId"));
            if (r == null || num(r, "isFinish") == 1) {
                throw new ApiException(1, "签到已结束");
            }
            r.addProperty("isFinish", 1);
            r.addProperty("endTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            return null;
        });
        server.register("wisdom.extra.activity.rollcallNum", p -> {
            JsonObject r = new JsonObject();
            r.addProperty("rollcallNum", store.filter("rollcallRecords", "rollcallId", p.get("rollcallId")).size());
            return r;
        });
        // 签到记录：按日期分组，新的在前
        server.register("wisdom.extra.activity.rollcallList", p -> {
            List<JsonObject> list = store.filter("rollcalls", "taskId", p.get("taskId"));
            list.sort((a, b) -> Store.str(b, "startTime").compareTo(Store.str(a, "startTime")));
            int studentNum = participants(store, p.get("taskId")).size();
            Map<String, JsonArray> groups = new LinkedHashMap<>();
            for (JsonObject r : list) {
                JsonObject o = r.deepCopy();
                String end = Store.str(r, "endTime");
                o.addProperty("rollcallNum", String.valueOf(store.filter("rollcallRecords", "rollcallId", Store.str(r, "rollcallId")).size()));
                o.addProperty("studentNum", studentNum);
                o.addProperty("startTime", Store.str(r, "startTime").substring(11, 16));
                o.addProperty("endTime", end == null ? "" : end.substring(11, 16));
                o.addProperty("imageUrl", Store.str(r, "pathUrl"));
                groups.computeIfAbsent(Store.str(r, "startTime").substring(0, 10), k -> new JsonArray()).add(o);
            }
            JsonObject out = new JsonObject();
            groups.forEach(out::add);
            return out;
        });
        // 已签到的人：idx 之后新签的记录，idx 回传为已签总数
        server.register("wisdom.extra.activity.userRollcallList", p -> {
            List<JsonObject> list = store.filter("rollcallRecords", "rollcallId", p.get("rollcallId"));
            JsonArray rows = new JsonArray();
            for (JsonObject rec : list.subList(Math.min(list.size(), Store.toInt(p.get("idx"), 0)), list.size())) {
                JsonObject o = person(store, Store.str(rec, "userId"));
                o.addProperty("rollcallId", p.get("rollcallId"));
                o.addProperty("createTime", Store.str(rec, "time"));
                rows.add(o);
            }
            JsonObject r = new JsonObject();
            r.addProperty("idx", list.size());
            r.add("userRollcallList", rows);
            return r;
        });
        server.register("wisdom.extra.activity.rollcallFinishUserList", p -> {
            JsonArray out = new JsonArray();
            for (JsonObject m : participants(store, p.get("taskId"))) {
                JsonObject o = person(store, Store.str(m, "userId"));
                o.addProperty("isRollcall", signed(store, p.get("rollcallId"), Store.str(m, "userId")) ? 1 : 2);
                out.add(o);
            }
            return out;
        });
        // 手动签到：给本任务的成员补签一次
        server.register("wisdom.extra.activity.setUserRollcall", p -> {
            JsonObject r = store.find("rollcalls", "rollcallId", p.get("rollcallId"));
            JsonObject m = member(store, p.get("taskId"), p.get("userId"));
            if (r == null || m == null || num(m, "auditState") != 3) {
                throw new ApiException(1, "不是本活动成员");
            }
            if (signed(store, p.get("rollcallId"), p.get("userId"))) {
                throw new ApiException(1, "该成员已签到");
            }
            JsonObject rec = new JsonObject();
            rec.addProperty("rollcallId", p.get("rollcallId"));
            rec.addProperty("taskId", p.get("taskId"));
            rec.addProperty("userId", p.get("userId"));
            rec.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            store.insert("rollcallRecords", rec);
            return null;
        });
    }

    // ---------------------------------------------------------------------------------------- 成员
    private static void registerMembers(final WisdomProviderServer server, final Store store) {
        server.register("wisdom.extra.activity.auditUserList", p -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : store.filter("taskMembers", "taskId", task(store, p.get("taskId")).get("taskId").getAsString())) {
                if (num(m, "auditState") == 1) {
                    out.add(memberRow(store, m));
                }
            }
            return page(out, p);
        });
        server.register("wisdom.extra.activity.userInfo", p -> {
            if (store.find("users", "userId", p.get("userId")) == null) {
                throw new ApiException(1, "用户不存在");
            }
            return person(store, p.get("userId"));
        });
        server.register("wisdom.extra.activity.updateUserRole", p -> {
            JsonObject t = task(store, p.get("taskId"));
            writable(t);
            JsonObject m = member(store, p.get("taskId"), p.get("userId"));
            if (m == null || num(m, "auditState") != 3 || num(m, "roleType") == 1) {
                throw new ApiException(1, "不是本活动成员");
            }
            m.addProperty("activityRoleId", Store.str(freeRole(store, t, m, p.get("roleId")), "activityRoleId"));
            return null;
        });
        // 入班审核：3 通过（角色和活动人数有上限，通过后人数加一），2 不通过
        server.register("wisdom.extra.activity.updateAuditUser", p -> {
            JsonObject t = task(store, p.get("taskId"));
            writable(t);
            JsonObject m = member(store, p.get("taskId"), p.get("userId"));
            if (m == null || num(m, "auditState") != 1) {
                throw new ApiException(1, "该成员已审核");
            }
            if (Store.toInt(p.get("auditState"), 0) == 3) {
                JsonObject role = freeRole(store, t, m, p.get("roleId"));
                if (num(t, "memberNum") >= num(t, "maxMemberNum")) {
                    throw new ApiException(1, "活动人数已满");
                }
                m.addProperty("activityRoleId", Store.str(role, "activityRoleId"));
                t.addProperty("memberNum", num(t, "memberNum") + 1);
            }
            m.addProperty("auditState", Store.toInt(p.get("auditState"), 2) == 3 ? 3 : 2);
            return null;
        });
        // 成绩：成员的角色和完结审核后记下的得分
        server.register("wisdom.extra.activity.userScoreList", p -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : store.filter("taskMembers", "taskId", task(store, p.get("taskId")).get("taskId").getAsString())) {
                JsonObject o = memberRow(store, m);
                o.addProperty("isScored", bool(m.has("score")));
                o.addProperty("score", num(m, "score"));
                if (num(m, "auditState") == 3 && found(o, p.get("searchValue"))) {
                    out.add(o);
                }
            }
            return page(out, p);
        });
    }

    /** 选中的角色（按 roleId）须属于该任务且未满员（不计被拒绝的和该成员自己） */
    static JsonObject freeRole(Store store, JsonObject t, JsonObject m, String roleId) throws ApiException {
        JsonObject role = null;
        for (JsonObject r : store.filter("activityRoles", "taskId", Store.str(t, "taskId"))) {
            role = Store.str(r, "roleId").equals(roleId) ? r : role;
        }
        if (role == null) {
            throw new ApiException(1, "请选择角色");
        }
        int taken = 0;
        for (JsonObject o : store.filter("taskMembers", "activityRoleId", Store.str(role, "activityRoleId"))) {
            taken += o != m && num(o, "auditState") != 2 ? 1 : 0;
        }
        if (taken >= num(role, "maxRoleMemberNum")) {
            throw new ApiException(1, Store.str(role, "roleLabel") + "人数已满");
        }
        return role;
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
                if (state(s) != FINISHED) {
                    throw new ApiException(1, "还有子活动未完结，不能申请");
                }
            }
            apply(store, t, activity(store, t), p);
            return null;
        });
    }

    static JsonObject finishState(Store store, JsonObject t, JsonObject holder) {
        int state = state(holder);
        JsonObject r = new JsonObject();
        JsonArray roles = new JsonArray();
        if (t.has("organizerScore")) {
            roles.add(roleScore(1, "组织者", t.get("organizerScore")));
        }
        for (JsonObject role : store.filter("activityRoles", "taskId", Store.str(t, "taskId"))) {
            roles.add(roleScore(2, Store.str(role, "roleLabel"), role.get("score")));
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

    static JsonObject roleScore(int type, String name, JsonElement score) {
        JsonObject o = new JsonObject();
        o.addProperty("roleType", type);
        o.addProperty("roleName", name);
        o.add("score", score);
        return o;
    }

    /** 提交完结申请：未开始、已提交或已完结的不能申请；计入的签到次数在 1 和已结束的签到次数之间 */
    static void apply(Store store, JsonObject t, JsonObject holder, Map<String, String> p) throws ApiException {
        int state = state(holder);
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
        flow.add(node(Store.str(user(store, p.get("userId")), "realName"), FINISHED, "已提交",
                new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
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
            a.addProperty("id", "n" + store.nextId());
            for (String f : new String[]{"taskId", "title", "content", "imagePath"}) {
                a.addProperty(f, p.get(f));
            }
            a.addProperty("activityId", Store.str(t, "activityId"));
            a.addProperty("createUser", Store.str(user(store, p.get("userId")), "realName"));
            a.addProperty("createUserId", p.get("userId"));
            a.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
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
            i.addProperty("id", "s" + store.nextId());
            i.addProperty("taskId", p.get("taskId"));
            i.addProperty("activityId", Store.str(t, "activityId"));
            i.addProperty("imagePath", p.get("imagePath"));
            store.insert("siteImages", i);
            return null;
        });
        // 本任务的现场照片，新的在前
        server.register("wisdom.extra.activity.imageListScene", p -> {
            JsonArray out = new JsonArray();
            for (JsonObject i : newest(store.filter("siteImages", "taskId", p.get("taskId")))) {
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
            for (JsonObject i : newest(store.filter("siteImages", "activityId", p.get("activityId")))) {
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
                JsonObject i = store.find("siteImages", "id", id);
                if (i != null && Store.str(i, "taskId").equals(p.get("taskId"))) {
                    store.list("siteImages").remove(i);
                }
            }
            return null;
        });
        // 评价概要：参与者的评分，逐项平均星级和 1-5 星人数
        server.register("wisdom.extra.activity.gradeSummary", p -> {
            List<JsonObject> raters = participants(store, p.get("taskId"));
            List<String> graders = graders(store, p.get("taskId"));
            int finished = 0;
            for (JsonObject m : raters) {
                finished += graders.contains(Store.str(m, "userId")) ? 1 : 0;
            }
            JsonArray items = new JsonArray();
            int all = 0, count = 0;
            for (JsonObject item : store.filter("gradeRuleItems", "taskId", p.get("taskId"))) {
                JsonObject o = item.deepCopy();
                int sum = 0, n = 0;
                int[] stars = new int[6];
                for (JsonObject g : store.filter("grades", "taskId", p.get("taskId"))) {
                    if (Store.str(item, "ruleItemId").equals(Store.str(g, "ruleItemId"))) {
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
            for (JsonObject m : participants(store, p.get("taskId"))) {
                if (!graders.contains(Store.str(m, "userId"))) {
                    out.add(person(store, Store.str(m, "userId")));
                }
            }
            return out;
        });
        server.register("wisdom.extra.activity.bookingManageListPlace", p -> {
            JsonArray out = new JsonArray();
            for (JsonObject pl : store.filter("bookingPlaces", "taskId", p.get("taskId"))) {
                JsonObject o = pl.deepCopy();
                o.addProperty("id", Store.str(pl, "activityPlaceId"));
                o.addProperty("occupied", bookings(store, pl, null, -1).size());
                out.add(o);
            }
            return out;
        });
        // 场地开放的日期（开始到结束日期逐日）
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
                    students.add(person(store, Store.str(b, "userId")));
                }
                JsonObject o = new JsonObject();
                o.addProperty("bookingHour", h);
                o.addProperty("bookingEndHour", h + 1);
                o.addProperty("studentCount", students.size());
                o.add("studentList", students);
                out.add(o);
            }
            return out;
        });
    }

    static List<JsonObject> newest(List<JsonObject> list) {
        Collections.reverse(list);
        return list;
    }

    static List<String> graders(Store store, String taskId) {
        List<String> out = new ArrayList<>();
        for (JsonObject g : store.filter("grades", "taskId", taskId)) {
            out.add(Store.str(g, "userId"));
        }
        return out;
    }

    static JsonObject place(Store store, String activityPlaceId) throws ApiException {
        JsonObject pl = store.find("bookingPlaces", "activityPlaceId", activityPlaceId);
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
                for (JsonObject c : store.filter("userCertificates", "activityId", p.get("activityId"))) {
                    if (Store.str(l, "certificateLevelCode").equals(Store.str(c, "certificateLevelCode"))) {
                        users.add(person(store, Store.str(c, "userId")));
                    }
                }
                o.add("userList", users);
                out.add(o);
            }
            return out;
        });
        // 可获奖的人：活动各任务的参与者，去掉已选的 userIds，可按姓名、学号查找
        server.register("wisdom.extra.activity.userCertificateUserList", p -> {
            List<String> skip = Arrays.asList(String.valueOf(p.get("userIds")).split(","));
            List<String> seen = new ArrayList<>();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : store.filter("activityTasks", "activityId", p.get("activityId"))) {
                for (JsonObject m : participants(store, Store.str(t, "taskId"))) {
                    String id = Store.str(m, "userId");
                    JsonObject o = person(store, id);
                    if (!skip.contains(id) && !seen.contains(id) && found(o, p.get("searchValue"))) {
                        seen.add(id);
                        out.add(o);
                    }
                }
            }
            return page(out, p);
        });
        // 保存获奖名单：每个奖项不超过名额，同一人只获一个奖项；整个活动的名单被替换
        server.register("wisdom.extra.activity.userCertificateBatchSave", p -> {
            String activityId = p.get("activityId");
            int state = state(store.find("activities", "activityId", activityId));
            if (state == PENDING || state == FINISHED) {
                throw new ApiException(1, "活动已申请完结，不能操作");
            }
            List<JsonObject> awards = new ArrayList<>();
            List<String> users = new ArrayList<>();
            for (JsonElement e : JsonParser.parseString(p.get("certificaUserData")).getAsJsonArray()) {
                JsonObject l = null;
                for (JsonObject o : store.filter("certificateLevels", "activityId", activityId)) {
                    l = Store.str(o, "certificateLevelCode").equals(Store.str(e.getAsJsonObject(), "certificateLevelCode")) ? o : l;
                }
                if (l == null) {
                    throw new ApiException(1, "奖项不存在");
                }
                JsonElement list = e.getAsJsonObject().get("userList");
                JsonArray winners = list == null || list.isJsonNull() ? new JsonArray() : list.getAsJsonArray();
                if (winners.size() > num(l, "studentNum")) {
                    throw new ApiException(1, Store.str(l, "certificateLevelName") + "最多" + num(l, "studentNum") + "人");
                }
                for (JsonElement w : winners) {
                    String userId = Store.str(w.getAsJsonObject(), "userId");
                    if (users.contains(userId)) {
                        throw new ApiException(1, "同一成员只能获得一个奖项");
                    }
                    users.add(userId);
                    JsonObject c = new JsonObject();
                    c.addProperty("activityId", activityId);
                    c.addProperty("userId", userId);
                    for (String f : new String[]{"certificateLevelCode", "certificateLevelName", "certificateUrl"}) {
                        c.addProperty(f, Store.str(l, f));
                    }
                    awards.add(c);
                }
            }
            store.delete("userCertificates", "activityId", activityId);
            store.list("userCertificates").addAll(awards);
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

    static JsonObject task(Store store, String taskId) throws ApiException {
        JsonObject t = store.find("activityTasks", "taskId", taskId);
        if (t == null) {
            throw new ApiException(1, "活动不存在");
        }
        return t;
    }

    /** 主活动的记录；没有时用任务自己的完结状态 */
    static JsonObject activity(Store store, JsonObject task) {
        JsonObject a = store.find("activities", "activityId", Store.str(task, "activityId"));
        return a == null ? task : a;
    }

    /** 完结状态；只标了 isTaskFinish 的任务按已完结(4)或进行中(1)算 */
    static int state(JsonObject o) {
        return o == null ? 1 : o.has("finishAuditState") ? num(o, "finishAuditState") : num(o, "isTaskFinish") == 1 ? FINISHED : 1;
    }

    /** 已提交完结或已完结的任务不能再改动 */
    static void writable(JsonObject task) throws ApiException {
        if (state(task) == PENDING || state(task) == FINISHED) {
            throw new ApiException(1, "活动已申请完结，不能操作");
        }
    }

    static JsonObject user(Store store, String userId) {
        JsonObject u = store.find("users", "userId", userId);
        return u == null ? new JsonObject() : u;
    }

    /** 一个人的展示信息（MemberDataEntity、StudentInfoEntity 等读的字段） */
    static JsonObject person(Store store, String userId) {
        JsonObject u = user(store, userId);
        JsonObject info = store.find("studentInfos", "userId", userId);
        JsonObject o = new JsonObject();
        o.addProperty("userId", userId);
        o.addProperty("realName", Store.str(u, "realName"));
        o.addProperty("imageUrl", Store.str(u, "avatar"));
        o.addProperty("orgName", Store.str(u, "orgaName"));
        o.addProperty("signature", Store.str(u, "signature"));
        for (String f : new String[]{"studentNo", "klassName", "email"}) {
            o.addProperty(f, info == null ? "" : Store.str(info, f));
        }
        return o;
    }

    static JsonObject memberRow(Store store, JsonObject m) {
        JsonObject o = person(store, Store.str(m, "userId"));
        JsonObject role = store.find("activityRoles", "activityRoleId", Store.str(m, "activityRoleId"));
        o.addProperty("roleType", num(m, "roleType"));
        o.addProperty("roleTypeLabel", num(m, "roleType") == 1 ? "组织者" : Store.str(role, "roleLabel"));
        return o;
    }

    static boolean found(JsonObject o, String search) {
        return empty(search) || String.valueOf(Store.str(o, "realName")).contains(search) || String.valueOf(Store.str(o, "studentNo")).contains(search);
    }

    static JsonObject member(Store store, String taskId, String userId) {
        for (JsonObject m : store.filter("taskMembers", "taskId", taskId)) {
            if (Store.str(m, "userId").equals(userId)) {
                return m;
            }
        }
        return null;
    }

    /** 任务的参与者：审核通过的非组织者成员（签到、评价、获奖的对象） */
    static List<JsonObject> participants(Store store, String taskId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : store.filter("taskMembers", "taskId", taskId)) {
            if (num(m, "auditState") == 3 && num(m, "roleType") != 1) {
                out.add(m);
            }
        }
        return out;
    }

    /** 列表行：当前用户是该任务的组织者时 organizer 为 1，否则为 2 */
    static JsonObject row(Store store, JsonObject task, String userId) {
        JsonObject o = task.deepCopy();
        JsonObject m = member(store, Store.str(task, "taskId"), userId);
        o.addProperty("organizer", bool(m != null && num(m, "roleType") == 1));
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
        for (JsonObject rec : store.filter("rollcallRecords", "rollcallId", rollcallId)) {
            if (Store.str(rec, "userId").equals(userId)) {
                return true;
            }
        }
        return false;
    }
}
