// Part of the backend stand-in (see WisdomProviderServer): the methods of the courses area.
package wisdomprovider;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import wisdomprovider.WisdomProviderServer.ApiException;

final class CourseMethods {

    /** 活动类型及其名称（课程活动与课堂互动共用） */
    static final Map<Integer, String> TYPE_NAMES = new LinkedHashMap<>();

    static {
        int[] types = {1, 2, 4, 5, 6, 7, 8, 9, 11, 12, 13, 97, 98, 99};
        String[] names = {"音视频资源", "文本资源", "网页资源", "在线考试", "在线作业", "在线练习", "模拟考试", "线下活动", "主题讨论", "小组讨论", "命题作业",
                "随堂练习", "问答", "签到"};
        for (int i = 0; i < types.length; i++) {
            TYPE_NAMES.put(types[i], names[i]);
        }
    }

    private CourseMethods() {
    }

    static void register(final WisdomProviderServer server, final Store store) {
        for (JsonObject f : store.list("courseFiles")) {
            server.putFile(Store.str(f, "key"), Store.str(f, "text").getBytes(StandardCharsets.UTF_8));
        }
        // 我的课程：按学期分组、学期列表、某学期的课程
        server.register("wisdom.classroom.listGroup", p -> {
            JsonArray groups = new JsonArray();
            for (JsonObject t : store.list("terms")) {
                JsonArray rooms = classrooms(store, p.get("studentId"), Store.str(t, "termId"));
                if (rooms.size() > 0) {
                    JsonObject g = new JsonObject();
                    g.addProperty("name", Store.str(t, "name"));
                    g.add("classroomList", rooms);
                    groups.add(g);
                }
            }
            return groups;
        });
        server.register("wisdom.term.listAll", p -> {
            JsonArray terms = new JsonArray();
            for (JsonObject t : store.list("terms")) {
                if (classrooms(store, p.get("studentId"), Store.str(t, "termId")).size() > 0) {
                    terms.add(t);
                }
            }
            return terms;
        });
        server.register("wisdom.classroom.listByTerm", p -> {
            if (store.find("terms", "termId", p.get("termId")) == null) {
                throw new ApiException(5, "学期不存在");
            }
            return classrooms(store, p.get("studentId"), p.get("termId"));
        });
        server.register("wisdom.classroom.visitLog", p -> {
            JsonObject log = new JsonObject();
            log.addProperty("studentId", p.get("studentId"));
            log.addProperty("classroomId", p.get("classroomId"));
            store.insert("visitLogs", log);
            return null;
        });
        // 在课堂页面的状态：1 回到页面，0 离开，2 关闭
        server.register("wisdom.interaction.current.pauseAction", p -> {
            String key = p.get("userId") + "/" + p.get("classroomId");
            store.delete("presence", "key", key);
            JsonObject o = new JsonObject();
            o.addProperty("key", key);
            o.addProperty("status", p.get("status"));
            store.insert("presence", o);
            return null;
        });
        server.register("wisdom.course.detail", p -> need(store.find("courses", "courseId", p.get("courseId")), "课程不存在"));

        // 课程评分：每人一次，课程的平均分和人数随之更新
        server.register("wisdom.courseversion.grade.getUserGrade", p -> {
            JsonObject g = grade(store, p.get("userId"), p.get("courseVersionId"));
            JsonObject r = new JsonObject();
            r.addProperty("graded", g == null ? 2 : 1);
            r.addProperty("score", g == null ? 0 : g.get("score").getAsInt());
            return r;
        });
        server.register("wisdom.courseversion.grade.userGrade", p -> {
            int score = Store.toInt(p.get("score"), 0);
            if (score < 1 || score > 5) {
                throw new ApiException(5, "评分应为1到5星");
            }
            if (grade(store, p.get("userId"), p.get("courseVersionId")) != null) {
                throw new ApiException(1, "您已评价过该课程");
            }
            JsonObject g = new JsonObject();
            g.addProperty("userId", p.get("userId"));
            g.addProperty("courseVersionId", p.get("courseVersionId"));
            g.addProperty("score", score);
            store.insert("courseGrades", g);
            for (JsonObject c : store.filter("classrooms", "courseVersionId", p.get("courseVersionId"))) {
                int num = num(c, "gradeNum");
                c.addProperty("gradeScore", Math.round((num(c, "gradeScore") * num + score) / (float) (num + 1)));
                c.addProperty("gradeNum", num + 1);
            }
            return null;
        });

        // 在线学习：课题树与活动，带上该学生的学习情况
        server.register("wisdom.study.courseversion.index", p -> {
            JsonObject v = need(store.find("courseVersions", "courseVersionId", p.get("courseVersionId")), "课程版本不存在");
            JsonObject r = new JsonObject();
            r.add("topicNodes", topics(store, p.get("userId"), v.getAsJsonArray("topics")));
            r.add("activityNodes", nodes(store, p.get("userId"), v.getAsJsonArray("activityIds")));
            return r;
        });
        server.register("wisdom.study.courseversion.getActivityNode", p -> node(store, p.get("userId"), activity(store, p.get("courseActivityId"))));
        for (String type : new String[]{"video", "etext", "webpage"}) {
            server.register("wisdom.study.activity." + type + ".startStudy", p -> {
                study(store, p.get("userId"), activity(store, p.get("courseActivityId"))).addProperty("attended", 1);
                return null;
            });
        }
        server.register("wisdom.study.activity.video.record", p -> {
            int length = Store.toInt(p.get("length"), 0);
            if (length < 1 || length > 60) {
                throw new ApiException(5, "参数不合法");
            }
            JsonObject s = study(store, p.get("userId"), activity(store, p.get("courseActivityId")));
            s.addProperty("watched", num(s, "watched") + length);
            s.addProperty("attended", 1);
            return null;
        });
        server.register("wisdom.study.activity.offline.getCourseActivity", p -> {
            JsonObject a = activity(store, p.get("courseActivityId"));
            JsonObject r = new JsonObject();
            r.addProperty("name", Store.str(a, "activityName"));
            r.addProperty("remark", Store.str(a, "remark"));
            return r;
        });

        // 命题作业
        server.register("wisdom.study.activity.homework.getCourseActivity", p -> {
            JsonObject a = activity(store, p.get("courseActivityId"));
            JsonObject r = new JsonObject();
            r.addProperty("name", Store.str(a, "activityName"));
            r.addProperty("remark", Store.str(a, "remark"));
            r.addProperty("jsonData", Store.str(a, "jsonData"));
            return r;
        });
        server.register("wisdom.study.activity.homework.startStudy", p -> homework(store, p.get("userId"), activity(store, p.get("courseActivityId"))));
        server.register("wisdom.study.activity.homework.listReview", p -> {
            List<JsonObject> reviews = store.filter("homeworkReviews", "homeworkId", p.get("homeworkId"));
            reviews.sort((a, b) -> Store.str(b, "reviewTime").compareTo(Store.str(a, "reviewTime")));
            return Store.toArray(reviews);
        });
        server.register("wisdom.study.activity.homework.saveFile", p -> {
            byte[] data = server.getFile(p.get("fileKey"));
            if (data == null) {
                throw new ApiException(1, "文件不存在");
            }
            JsonObject f = new JsonObject();
            f.addProperty("fileKey", p.get("fileKey"));
            f.addProperty("name", p.get("originalName"));
            f.addProperty("fileUrl", p.get("fileKey"));
            f.addProperty("fileType", fileType(p.get("extName")));
            f.addProperty("attachSize", data.length);
            store.insert("homeworkFiles", f);
            return null;
        });
        // 提交作业：在提交次数的限制内，新增的附件须是已保存的文件
        server.register("wisdom.study.activity.homework.submit", p -> {
            JsonObject hw = need(store.find("homeworks", "id", p.get("homeworkId")), "作业不存在");
            if (!hw.get("userId").getAsString().equals(p.get("userId"))) {
                throw new ApiException(1, "作业不存在");
            }
            JsonObject a = activity(store, Store.str(hw, "courseActivityId"));
            int limit = num(JsonParser.parseString(Store.str(a, "jsonData")).getAsJsonObject(), "submitTimesLimit");
            if (limit > 0 && num(hw, "submittedNum") >= limit) {
                throw new ApiException(1, "已达到提交次数上限");
            }
            JsonArray files = new JsonArray();
            JsonObject old = hw.getAsJsonObject("currentVersion");
            String deleted = "," + p.get("deletedAttach") + ",";
            if (old != null) {
                for (JsonElement f : old.getAsJsonArray("uploadFiles")) {
                    if (!deleted.contains("," + Store.str(f.getAsJsonObject(), "fileKey") + ",")) {
                        files.add(f);
                    }
                }
            }
            String added = p.get("addedAttach");
            for (String key : added == null || added.isEmpty() ? new String[0] : added.split(",")) {
                files.add(need(store.find("homeworkFiles", "fileKey", key), "文件未保存"));
            }
            JsonObject version = new JsonObject();
            version.addProperty("content", p.get("content"));
            version.add("uploadFiles", files);
            hw.add("currentVersion", version);
            hw.addProperty("submitted", 3);
            hw.addProperty("reviewed", 2);
            hw.addProperty("submittedNum", num(hw, "submittedNum") + 1);
            study(store, p.get("userId"), a).addProperty("attended", 1);
            return null;
        });

        // 课堂活动：进行中的课堂的活动列表、增量刷新、抽人提问、随堂测试能否参加
        server.register("wisdom.interaction.current.listAction", p -> {
            JsonObject rec = liveRecord(store, p.get("classroomId"));
            List<JsonObject> list = interactions(store, rec);
            JsonObject r = new JsonObject();
            r.addProperty("classroomRecordId", Store.str(rec, "classroomRecordId"));
            r.addProperty("hostUrl", InteractSocket.start(server).getHostUrl());
            r.addProperty("index", list.isEmpty() ? 0 : num(list.get(0), "index"));
            r.addProperty("removedCount", num(rec, "removedCount"));
            r.add("interactionList", views(store, p.get("userId"), list, 0));
            return r;
        });
        server.register("wisdom.interaction.current.refreshAction", p -> {
            JsonObject rec = need(store.find("classroomRecords", "classroomRecordId", p.get("classroomRecordId")), "没有课堂");
            List<JsonObject> list = interactions(store, rec);
            boolean all = num(rec, "removedCount") != Store.toInt(p.get("removedCount"), 0);
            JsonObject r = new JsonObject();
            r.addProperty("refreshed", all ? 1 : 0);
            r.addProperty("index", list.isEmpty() ? 0 : num(list.get(0), "index"));
            r.addProperty("removedCount", num(rec, "removedCount"));
            r.add("interactionList", views(store, p.get("userId"), list, all ? 0 : Store.toInt(p.get("index"), 0)));
            return r;
        });
        server.register("wisdom.interaction.current.refreshQuestion", p -> {
            JsonObject i = interaction(store, p.get("interactionId"));
            JsonObject r = new JsonObject();
            r.addProperty("interactionId", Store.str(i, "interactionId"));
            r.addProperty("realNames", names(store, i.getAsJsonArray("pickedIds")));
            return r;
        });
        server.register("wisdom.interaction.current.canTest", p -> {
            JsonObject i = interaction(store, p.get("interactionId"));
            String now = now();
            if (num(i, "visible") == 2) {
                throw new ApiException(0, 2, "互动活动已结束");
            }
            if (now.compareTo(Store.str(i, "startTime")) < 0) {
                throw new ApiException(0, 8, "考试未开始");
            }
            if (now.compareTo(Store.str(i, "endTime")) > 0) {
                throw new ApiException(0, 9, "考试已结束");
            }
            return new JsonObject();
        });
        // 扫码签到：扫到的码须是该课堂进行中的签到码
        server.register("wisdom.interaction.current.signRollCall", p -> {
            JsonObject rec = liveRecord(store, p.get("classroomId"));
            for (JsonObject i : interactions(store, rec)) {
                if (num(i, "activityType") == 99 && num(i, "visible") == 1 && p.get("barcode").equals(Store.str(i, "code"))) {
                    attend(store, Store.str(i, "interactionId"), p.get("userId"));
                    return null;
                }
            }
            throw new ApiException(1, "签到码无效");
        });
        server.register("wisdom.interaction.history.listHistoryAction", p -> {
            JsonArray out = new JsonArray();
            for (JsonObject rec : store.filter("classroomRecords", "classroomId", p.get("classroomId"))) {
                if (num(rec, "finished") == 1 && Store.str(rec, "date").equals(p.get("date"))) {
                    List<JsonObject> list = interactions(store, rec);
                    Collections.reverse(list);
                    JsonObject h = new JsonObject();
                    h.addProperty("scheduleName", Store.str(rec, "scheduleName"));
                    h.add("interactionList", views(store, p.get("userId"), list, 0));
                    out.add(h);
                }
            }
            return out;
        });

        // 小组讨论
        server.register("wisdom.interaction.current.hasClassroomTeam", p -> {
            JsonObject r = new JsonObject();
            JsonArray teams = new JsonArray();
            for (JsonObject t : store.filter("discussionTeams", "planId", p.get("planId"))) {
                if (has(t.getAsJsonArray("memberIds"), p.get("userId"))) {
                    r.addProperty("teamId", Store.str(t, "id"));
                }
                JsonObject v = new JsonObject();
                for (String f : new String[]{"id", "planId", "name", "maxUserNum"}) {
                    v.add(f, t.get(f));
                }
                v.addProperty("userNum", t.getAsJsonArray("memberIds").size());
                teams.add(v);
            }
            r.addProperty("hasTeam", r.has("teamId"));
            r.add("teamList", teams);
            return r;
        });
        server.register("wisdom.interaction.current.joinClassroomTeam", p -> {
            JsonObject team = team(store, p.get("teamId"));
            for (JsonObject t : store.filter("discussionTeams", "planId", Store.str(team, "planId"))) {
                if (has(t.getAsJsonArray("memberIds"), p.get("userId"))) {
                    throw new ApiException(1, "您已加入" + Store.str(t, "name"));
                }
            }
            JsonArray members = team.getAsJsonArray("memberIds");
            if (num(team, "maxUserNum") != 999 && members.size() >= num(team, "maxUserNum")) {
                throw new ApiException(1, "该小组人数已满");
            }
            members.add(p.get("userId"));
            if (Store.str(team, "leaderId") == null) {
                team.addProperty("leaderId", p.get("userId"));
            }
            return null;
        });
        server.register("wisdom.interaction.current.getTeamDiscuss", p -> need(store.find("discussTopics", "taskId", p.get("taskId")), "讨论不存在"));
        server.register("wisdom.interaction.current.getTeam", p -> {
            JsonObject team = team(store, p.get("teamId"));
            JsonObject r = new JsonObject();
            JsonObject t = new JsonObject();
            t.addProperty("name", Store.str(team, "name"));
            JsonObject m = new JsonObject();
            m.addProperty("leader", p.get("userId").equals(Store.str(team, "leaderId")) ? 1 : 2);
            r.add("team", t);
            r.add("member", m);
            return r;
        });
        server.register("wisdom.interaction.current.listTeamDiscuss", p -> teamDiscuss(store, p, Store.toInt(p.get("index"), 0)));
        server.register("wisdom.interaction.history.listHistoryTeamDiscuss", p -> teamDiscuss(store, p, 0));
        // 小组留言（summed 2）与组长的总结汇报（summed 1）
        server.register("wisdom.interaction.current.submitTeamDiscuss", p -> {
            JsonObject team = team(store, p.get("teamId"));
            if (!has(team.getAsJsonArray("memberIds"), p.get("userId"))) {
                throw new ApiException(1, "您不是该小组成员");
            }
            if ("1".equals(p.get("summed")) && !p.get("userId").equals(Store.str(team, "leaderId"))) {
                throw new ApiException(1, "只有组长可以提交总结汇报");
            }
            return message(store, p, team);
        });
        server.register("wisdom.interaction.current.removeDiscuss", p -> {
            if (store.delete("discussions", "discussId", p.get("discussId")) == 0) {
                throw new ApiException(1, "留言不存在");
            }
            return null;
        });
        server.register("wisdom.interaction.current.listClassroomTeamMember", p -> {
            JsonObject team = team(store, p.get("teamId"));
            JsonArray leaders = new JsonArray();
            JsonArray members = new JsonArray();
            for (JsonElement id : team.getAsJsonArray("memberIds")) {
                JsonObject u = user(store, id.getAsString());
                JsonObject m = new JsonObject();
                boolean leader = id.getAsString().equals(Store.str(team, "leaderId"));
                m.addProperty("realName", Store.str(u, "realName"));
                m.addProperty("imageUrl", Store.str(u, "avatar"));
                m.addProperty("leader", leader ? 1 : 2);
                (leader ? leaders : members).add(m);
            }
            JsonObject r = new JsonObject();
            r.add("leaderList", leaders);
            r.add("memberList", members);
            return r;
        });

        // 课堂讨论
        server.register("wisdom.interaction.current.getDiscussTitle", p -> {
            JsonObject t = need(store.find("discussTopics", "taskId", p.get("taskId")), "讨论不存在").deepCopy();
            t.addProperty("anonymous", num(t, "anonymous") == 1 ? 1 : 2);
            return t;
        });
        server.register("wisdom.interaction.current.listDiscuss", p -> messages(store, p.get("interactionId"), null, Store.toInt(p.get("index"), 0)));
        server.register("wisdom.interaction.history.listHistoryDiscuss", p -> messages(store, p.get("interactionId"), null, 0));
        server.register("wisdom.interaction.current.submitDiscuss", p -> {
            message(store, p, null);
            return null;
        });

        // 学情分析：访问次数，在线学习与课堂互动按类型的参与数/总数
        server.register("wisdom.report.classroom.index", p -> {
            String userId = p.get("studentId");
            JsonObject room = need(store.find("classrooms", "classroomId", p.get("classroomId")), "课程不存在");
            int visits = 0;
            for (JsonObject v : store.filter("visitLogs", "classroomId", p.get("classroomId"))) {
                visits += userId.equals(Store.str(v, "studentId")) ? 1 : 0;
            }
            Map<Integer, int[]> course = new TreeMap<>();
            for (JsonObject a : store.filter("courseActivities", "courseVersionId", Store.str(room, "courseVersionId"))) {
                JsonObject s = findStudy(store, userId, Store.str(a, "courseActivityId"));
                count(course, num(a, "activityType"), s != null && num(s, "attended") == 1);
            }
            Map<Integer, int[]> classroom = new TreeMap<>();
            for (JsonObject rec : store.filter("classroomRecords", "classroomId", p.get("classroomId"))) {
                for (JsonObject i : interactions(store, rec)) {
                    count(classroom, num(i, "activityType"), attended(store, Store.str(i, "interactionId"), userId));
                }
            }
            JsonObject r = new JsonObject();
            r.addProperty("visitNum", visits);
            report(r, course, "courseVersionActivityList", "courseActivity");
            report(r, classroom, "classroomActivityList", "interaction");
            return r;
        });
    }

    static <T> T need(T o, String msg) throws ApiException {
        if (o == null) {
            throw new ApiException(1, msg);
        }
        return o;
    }

    static boolean has(JsonArray values, String value) {
        return values != null && value != null && values.contains(new JsonPrimitive(value));
    }

    static int num(JsonObject o, String f) {
        return Store.toInt(Store.str(o, f), 0);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static JsonObject user(Store store, String id) {
        return store.find("users", "userId", id);
    }

    private static JsonArray classrooms(Store store, String studentId, String termId) {
        JsonArray out = new JsonArray();
        for (JsonObject c : store.filter("classrooms", "termId", termId)) {
            if (has(c.getAsJsonArray("studentIds"), studentId)) {
                JsonObject v = c.deepCopy();
                v.addProperty("currentTerm", num(store.find("terms", "termId", termId), "current") == 1 ? 1 : 2);
                out.add(v);
            }
        }
        return out;
    }

    private static JsonObject grade(Store store, String userId, String courseVersionId) {
        for (JsonObject g : store.filter("courseGrades", "userId", userId)) {
            if (Store.str(g, "courseVersionId").equals(courseVersionId)) {
                return g;
            }
        }
        return null;
    }

    static JsonObject activity(Store store, String id) throws ApiException {
        return need(store.find("courseActivities", "courseActivityId", id), "活动不存在");
    }

    private static JsonObject findStudy(Store store, String userId, String activityId) {
        for (JsonObject s : store.filter("activityStudies", "courseActivityId", activityId)) {
            if (Store.str(s, "userId").equals(userId)) {
                return s;
            }
        }
        return null;
    }

    /** 该学生在某活动上的学习记录（没有时新建） */
    static JsonObject study(Store store, String userId, JsonObject a) {
        JsonObject s = findStudy(store, userId, Store.str(a, "courseActivityId"));
        if (s == null) {
            s = new JsonObject();
            s.addProperty("userId", userId);
            s.addProperty("courseActivityId", Store.str(a, "courseActivityId"));
            store.insert("activityStudies", s);
        }
        return s;
    }

    /** 该学生的作业（第一次打开时建立，未撰写） */
    private static JsonObject homework(Store store, String userId, JsonObject a) {
        for (JsonObject hw : store.filter("homeworks", "courseActivityId", Store.str(a, "courseActivityId"))) {
            if (Store.str(hw, "userId").equals(userId)) {
                return hw;
            }
        }
        JsonObject hw = new JsonObject();
        hw.addProperty("userId", userId);
        hw.addProperty("courseActivityId", Store.str(a, "courseActivityId"));
        hw.addProperty("courseVersionId", Store.str(a, "courseVersionId"));
        hw.addProperty("submitted", 1);
        hw.addProperty("reviewed", 2);
        hw.addProperty("submittedNum", 0);
        return store.insert("homeworks", hw);
    }

    private static JsonArray topics(Store store, String userId, JsonArray topics) throws ApiException {
        JsonArray out = new JsonArray();
        for (JsonElement e : topics) {
            JsonObject t = e.getAsJsonObject();
            JsonObject v = new JsonObject();
            v.addProperty("name", Store.str(t, "name"));
            v.add("activities", nodes(store, userId, t.getAsJsonArray("activityIds")));
            v.add("children", topics(store, userId, t.getAsJsonArray("children")));
            out.add(v);
        }
        return out;
    }

    private static JsonArray nodes(Store store, String userId, JsonArray ids) throws ApiException {
        JsonArray out = new JsonArray();
        for (JsonElement id : ids) {
            out.add(node(store, userId, activity(store, id.getAsString())));
        }
        return out;
    }

    /** 活动节点：活动本身，加上开放状态（1 未开始，2 进行中，3 已截止）和该学生的学习情况 */
    private static JsonObject node(Store store, String userId, JsonObject a) {
        JsonObject n = a.deepCopy();
        String now = now();
        String start = Store.str(a, "startTime");
        String end = Store.str(a, "endTime");
        n.addProperty("studying", start != null && now.compareTo(start) < 0 ? 1 : end != null && now.compareTo(end) > 0 ? 3 : 2);
        n.addProperty("courseActivityName", TYPE_NAMES.get(num(a, "activityType")));
        JsonObject s = findStudy(store, userId, Store.str(a, "courseActivityId"));
        for (String f : new String[]{"attended", "score", "status"}) {
            n.addProperty(f, num(s, f));
        }
        n.addProperty("lengthMinuLabel", minutes(num(s, "watched")));
        n.addProperty("actualLengthMinuLabel", minutes(num(a, "videoLength")));
        if (num(a, "activityType") == 13) {
            JsonObject hw = homework(store, userId, a);
            n.addProperty("status", num(hw, "reviewed") == 1 ? 4 : num(hw, "submitted") == 3 ? 3 : 0);
            n.addProperty("score", num(hw, "score"));
            n.addProperty("homeworkSubmittedNum", num(hw, "submittedNum"));
            n.addProperty("homeworkSubmitTimesLimit", num(JsonParser.parseString(Store.str(a, "jsonData")).getAsJsonObject(), "submitTimesLimit"));
        }
        if (num(a, "activityType") == 11) {
            // 讨论：该学生在此活动上的评论与回复数，及其中被判无效的
            int posts = 0;
            int invalid = 0;
            for (JsonObject c : store.filter("discussComments", "courseActivityId", Store.str(a, "courseActivityId"))) {
                List<JsonObject> thread = store.filter("discussReplies", "discussId", Store.str(c, "id"));
                thread.add(c);
                for (JsonObject m : thread) {
                    if (userId.equals(Store.str(m, "userId"))) {
                        posts++;
                        invalid += num(m, "valid") == 2 ? 1 : 0;
                    }
                }
            }
            n.addProperty("discussNum", posts);
            n.addProperty("discussInvalidNum", invalid);
        }
        JsonObject exam = store.find("courseExams", "courseActivityId", Store.str(a, "courseActivityId"));
        if (exam != null) {
            // 考试：交卷次数、最好成绩、是否看过答案出自答卷记录，次数限制等规则出自考试本身
            List<JsonObject> done = StudyMethods.submitted(store, userId, Store.str(a, "courseActivityId"));
            float best = 0;
            for (JsonObject r : done) {
                best = Math.max(best, r.get("score").getAsFloat());
            }
            n.addProperty("examNum", done.size());
            n.addProperty("score", (int) best);
            n.addProperty("status", done.isEmpty() || num(s, "status") != 0 ? num(s, "status") : 3);
            n.addProperty("watchedAnswer", StudyMethods.seen(store, userId, Store.str(a, "courseActivityId")) ? 1 : 2);
            for (String f : new String[]{"limitedTime", "examMaxTimes", "showAnswerable", "watchedAnswerCouldExam"}) {
                n.addProperty(f, num(exam, f));
            }
        }
        return n;
    }

    private static String minutes(int seconds) {
        return seconds / 60 + (seconds % 60 == 0 ? "分钟" : "分" + seconds % 60 + "秒");
    }

    private static int fileType(String ext) {
        String[] exts = {"doc", "docx", "ppt", "pptx", "xls", "xlsx", "txt", "pdf", "mp4", "flv", "jpg", "jpeg", "png"};
        for (int i = 0; i < exts.length; i++) {
            if (exts[i].equalsIgnoreCase(ext)) {
                return i + 1;
            }
        }
        return 0;
    }

    /** 课堂进行中的上课记录；已下课时 detailCode 3，老师还没开始上课时 detailCode 7 */
    private static JsonObject liveRecord(Store store, String classroomId) throws ApiException {
        List<JsonObject> recs = store.filter("classroomRecords", "classroomId", classroomId);
        for (JsonObject rec : recs) {
            if (num(rec, "finished") == 0) {
                return rec;
            }
        }
        throw recs.isEmpty() ? new ApiException(0, 7, "老师没有开始上课") : new ApiException(0, 3, "课堂已结束");
    }

    /** 上课记录里的互动，新的在前 */
    static List<JsonObject> interactions(Store store, JsonObject rec) {
        List<JsonObject> list = store.filter("interactions", "classroomRecordId", Store.str(rec, "classroomRecordId"));
        list.sort((a, b) -> num(b, "index") - num(a, "index"));
        return list;
    }

    static JsonObject interaction(Store store, String id) throws ApiException {
        return need(store.find("interactions", "interactionId", id), "互动不存在");
    }

    /** 学生看到的互动：签到状态、被抽到的学生、随堂练习是否已交及答对题数 */
    private static JsonArray views(Store store, String userId, List<JsonObject> list, int after) {
        JsonArray out = new JsonArray();
        for (JsonObject i : list) {
            if (num(i, "index") > after) {
                JsonObject v = i.deepCopy();
                v.remove("code");
                if (num(i, "activityType") == 99) {
                    v.addProperty("statusLabel", attended(store, Store.str(i, "interactionId"), userId) ? "已签到" : "未签到");
                }
                if (num(i, "activityType") == 97) {
                    JsonObject r = StudyMethods.testRecord(store, Store.str(i, "interactionId"), userId);
                    v.addProperty("status", r != null ? 1 : 2);
                    v.addProperty("examScore", r != null ? num(r, "rightCount") : 0);
                    v.addProperty("questionCount", StudyMethods.questions(store.find("papers", "id", Store.str(i, "targetId"))).size());
                }
                v.addProperty("realNames", names(store, i.getAsJsonArray("pickedIds")));
                out.add(v);
            }
        }
        return out;
    }

    static String names(Store store, JsonArray ids) {
        StringBuilder sb = new StringBuilder();
        for (JsonElement id : ids == null ? new JsonArray() : ids) {
            sb.append(sb.length() > 0 ? "," : "").append(Store.str(user(store, id.getAsString()), "realName"));
        }
        return sb.toString();
    }

    static boolean attended(Store store, String interactionId, String userId) {
        for (JsonObject a : store.filter("attends", "interactionId", interactionId)) {
            if (Store.str(a, "userId").equals(userId)) {
                return true;
            }
        }
        return false;
    }

    static void attend(Store store, String interactionId, String userId) {
        if (!attended(store, interactionId, userId)) {
            JsonObject a = new JsonObject();
            a.addProperty("interactionId", interactionId);
            a.addProperty("userId", userId);
            store.insert("attends", a);
        }
    }

    private static JsonObject team(Store store, String teamId) throws ApiException {
        return need(store.find("discussionTeams", "id", teamId), "小组不存在");
    }

    private static JsonObject teamDiscuss(Store store, Map<String, String> p, int after) throws ApiException {
        JsonObject team = team(store, p.get("teamId"));
        JsonArray list = messages(store, p.get("interactionId"), team, after);
        int last = after;
        for (JsonObject m : store.filter("discussions", "interactionId", p.get("interactionId"))) {
            last = p.get("teamId").equals(Store.str(m, "teamId")) ? Math.max(last, num(m, "index")) : last;
        }
        JsonObject r = new JsonObject();
        r.add("discussList", list);
        r.addProperty("lastIndex", last);
        r.addProperty("leader", Objects.equals(p.get("userId"), Store.str(team, "leaderId")) ? 1 : 2);
        r.addProperty("score", team.has("score") ? num(team, "score") : -1);
        r.addProperty("attenderCount", team.getAsJsonArray("memberIds").size());
        return r;
    }

    /** 某互动（及小组）中序号大于 after 的留言，按序号 */
    private static JsonArray messages(Store store, String interactionId, JsonObject team, int after) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : store.filter("discussions", "interactionId", interactionId)) {
            if (num(m, "index") > after && (team == null || Store.str(team, "id").equals(Store.str(m, "teamId")))) {
                JsonObject v = m.deepCopy();
                JsonObject u = user(store, Store.str(m, "studentId"));
                v.addProperty("realName", Store.str(u, "realName"));
                v.addProperty("imagePath", Store.str(u, "avatar"));
                v.addProperty("leader", team != null && Store.str(m, "studentId").equals(Store.str(team, "leaderId")) ? 1 : 2);
                list.add(v);
            }
        }
        list.sort((a, b) -> num(a, "index") - num(b, "index"));
        return Store.toArray(list);
    }

    /** 发言：互动须进行中、内容不能为空；发言即参与了该互动 */
    private static JsonObject message(Store store, Map<String, String> p, JsonObject team) throws ApiException {
        JsonObject i = interaction(store, p.get("interactionId"));
        if (num(i, "visible") != 1 || num(need(store.find("classroomRecords", "classroomRecordId", Store.str(i, "classroomRecordId")), "没有课堂"), "finished") == 1) {
            throw new ApiException(1, "互动活动已结束");
        }
        String content = p.get("content");
        if (content == null || content.trim().isEmpty()) {
            throw new ApiException(1, "发送内容不能为空");
        }
        JsonObject m = new JsonObject();
        String id = store.nextId();
        m.addProperty("discussId", "m" + id);
        m.addProperty("interactionId", p.get("interactionId"));
        if (team != null) {
            m.addProperty("teamId", Store.str(team, "id"));
        }
        m.addProperty("studentId", p.get("userId"));
        m.addProperty("content", content);
        m.addProperty("summed", "1".equals(p.get("summed")) ? 1 : 2);
        m.addProperty("index", Integer.parseInt(id));
        m.addProperty("createTime", now());
        store.insert("discussions", m);
        attend(store, p.get("interactionId"), p.get("userId"));
        return m;
    }

    private static void count(Map<Integer, int[]> counts, int type, boolean attended) {
        int[] c = counts.get(type);
        if (c == null) {
            counts.put(type, c = new int[2]);
        }
        c[0]++;
        c[1] += attended ? 1 : 0;
    }

    private static void report(JsonObject r, Map<Integer, int[]> counts, String listName, String prefix) {
        JsonArray list = new JsonArray();
        JsonObject nums = new JsonObject();
        JsonObject attends = new JsonObject();
        int total = 0;
        int attended = 0;
        for (Map.Entry<Integer, int[]> e : counts.entrySet()) {
            JsonObject t = new JsonObject();
            t.addProperty("name", TYPE_NAMES.get(e.getKey()));
            t.addProperty("type", e.getKey());
            list.add(t);
            nums.addProperty(String.valueOf(e.getKey()), e.getValue()[0]);
            attends.addProperty(String.valueOf(e.getKey()), e.getValue()[1]);
            total += e.getValue()[0];
            attended += e.getValue()[1];
        }
        r.add(listName, list);
        r.add(prefix + "NumMap", nums);
        r.add(prefix + "AttendNumMap", attends);
        r.addProperty(prefix + "Num", total);
        r.addProperty(prefix + "AttendNum", attended);
    }
}
