// Part of the backend stand-in (see WisdomProviderServer): the methods of the study, exams and quizzes area.
package wisdomprovider;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

final class StudyMethods {

    private StudyMethods() {
    }

    static void register(final WisdomProviderServer server, final Store store) {
        // Opens an attempt at a course exam; refused once the tries are used up (the app itself bars a retry after the answers were seen).
        server.register("wisdom.study.activity.exam.startStudy", p -> {
            JsonObject exam = exam(store, p);
            String userId = p.get("userId");
            int done = submitted(store, userId, p.get("courseActivityId")).size();
            if (Store.toInt(Store.str(exam, "limitedTime"), 2) == 1 && done >= Store.toInt(Store.str(exam, "examMaxTimes"), 0)) {
                throw new WisdomProviderServer.ApiException(2101, "已达到最大考试次数");
            }
            JsonObject record = new JsonObject();
            record.addProperty("userId", userId);
            record.addProperty("courseActivityId", p.get("courseActivityId"));
            record.addProperty("paperId", Store.str(exam, "paperId"));
            record.addProperty("submitted", false);
            store.insert("examRecords", record);
            JsonObject ots = new JsonObject();
            ots.addProperty("arrangementId", p.get("courseActivityId"));
            ots.addProperty("answerPaperRecordId", Store.str(record, "id"));
            ots.addProperty("studentTestActivityScoreId", store.nextId());
            ots.addProperty("resourcePackageId", userId);
            ots.add("paper", paper(server, store, Store.str(exam, "paperId")));
            JsonObject data = new JsonObject();
            data.add("otsData", ots);
            data.addProperty("userExamId", Store.str(record, "id"));
            return data;
        });
        // Grades and stores the answers of an open attempt of the user.
        server.register("wisdom.study.activity.exam.submit", p -> {
            JsonObject record = store.find("examRecords", "id", p.get("answerPaperRecordId"));
            if (record == null || !Store.str(record, "userId").equals(p.get("resourcePackageId")) || record.get("submitted").getAsBoolean()) {
                throw new WisdomProviderServer.ApiException(2103, "答卷不存在或已提交");
            }
            JsonArray answers = JsonParser.parseString(p.get("paperAnswerResult")).getAsJsonObject().getAsJsonArray("questionAnswerList");
            float[] score = grade(questions(paper(server, store, Store.str(record, "paperId"))), answers);
            record.add("answers", answers);
            record.addProperty("score", score[0]);
            record.addProperty("submitted", true);
            attendActivity(store, Store.str(record, "userId"), Store.str(record, "courseActivityId"));
            JsonObject data = new JsonObject();
            data.addProperty("resourcePackageId", p.get("resourcePackageId"));
            data.addProperty("answerPaperRecordId", Store.str(record, "id"));
            data.addProperty("returnAchievement", true);
            data.addProperty("currentScore", String.valueOf(score[0]));
            return data;
        });
        // Notes that the user looked at the answers (it decides whether a retry is allowed).
        server.register("wisdom.study.activity.exam.updateSeeFlag", p -> {
            exam(store, p);
            if (!seen(store, p.get("userId"), p.get("courseActivityId"))) {
                JsonObject flag = new JsonObject();
                flag.addProperty("userId", p.get("userId"));
                flag.addProperty("courseActivityId", p.get("courseActivityId"));
                store.insert("examSeen", flag);
            }
            return new JsonObject();
        });
        // The exam's paper with its answers, if the exam lets its answers be shown.
        server.register("wisdom.study.activity.exam.showAnswer", p -> {
            JsonObject exam = exam(store, p);
            if (Store.toInt(Store.str(exam, "showAnswerable"), 2) != 1) {
                throw new WisdomProviderServer.ApiException(2104, "本次考试不允许查看解析");
            }
            JsonObject ots = new JsonObject();
            ots.add("paper", paper(server, store, Store.str(exam, "paperId")));
            return ots;
        });
        // A classroom quiz: the paper's questions as one list.
        server.register("wisdom.interaction.current.getTest", p -> questions(paper(server, store, p.get("paperId"))));
        // Grades and stores the user's one submission of a classroom quiz.
        server.register("wisdom.interaction.current.submitTest", p -> {
            if (testRecord(store, p.get("interactionId"), p.get("userId")) != null) {
                throw new WisdomProviderServer.ApiException(2105, "已提交过本次测试");
            }
            JsonArray questions = questions(paper(server, store, p.get("paperId")));
            JsonArray answers = JsonParser.parseString(p.get("paperAnswerResult")).getAsJsonArray();
            JsonObject record = new JsonObject();
            for (String k : new String[]{"userId", "interactionId", "taskId", "paperId", "classroomId"}) {
                record.addProperty(k, p.get(k));
            }
            record.add("answers", answers);
            record.addProperty("rightCount", (int) grade(questions, answers)[1]);
            record.addProperty("questionCount", questions.size());
            store.insert("testRecords", record);
            CourseMethods.attend(store, p.get("interactionId"), p.get("userId"));
            JsonObject data = new JsonObject();
            data.addProperty("currentScore", Store.str(record, "rightCount"));
            return data;
        });
        // A quiz's questions with the answers the user gave, by question id.
        server.register("wisdom.interaction.current.showTestAnswer", p -> {
            JsonObject record = testRecord(store, p.get("interactionId"), p.get("userId"));
            JsonObject mapping = new JsonObject();
            if (record != null) {
                for (JsonElement a : record.getAsJsonArray("answers")) {
                    mapping.add(Store.str(a.getAsJsonObject(), "questionId"), a.getAsJsonObject().get("content"));
                }
            }
            JsonObject data = new JsonObject();
            data.add("questions", questions(paper(server, store, p.get("paperId"))));
            data.add("userContentMapping", mapping);
            return data;
        });
        // An activity's discussion: the topic first, then the comments (newest first) with their reply counts.
        server.register("wisdom.study.activity.discuss.listDiscuss", p -> {
            JsonArray out = new JsonArray();
            for (JsonObject t : store.filter("discussTopics", "courseActivityId", p.get("courseActivityId"))) {
                JsonObject topic = t.deepCopy();
                topic.addProperty("layoutType", 1);
                out.add(topic);
            }
            List<JsonObject> comments = store.filter("discussComments", "courseActivityId", p.get("courseActivityId"));
            comments.sort((a, b) -> Store.str(b, "createTime").compareTo(Store.str(a, "createTime")));
            for (JsonObject c : comments) {
                c.addProperty("replyNum", store.filter("discussReplies", "discussId", Store.str(c, "id")).size());
                out.add(c);
            }
            return out;
        });
        server.register("wisdom.study.activity.discuss.listReply", p -> Store.toArray(store.filter("discussReplies", "discussId", p.get("discussId"))));
        server.register("wisdom.study.activity.discuss.submit", p -> {
            if (store.find("discussTopics", "courseActivityId", p.get("courseActivityId")) == null) {
                throw new WisdomProviderServer.ApiException(2106, "讨论不存在");
            }
            JsonObject c = post(store, p);
            c.addProperty("courseActivityId", p.get("courseActivityId"));
            c.addProperty("valid", 1);
            attendActivity(store, p.get("userId"), p.get("courseActivityId"));
            return store.insert("discussComments", c);
        });
        // A video course with the user's watch records: each video's resume point, the total watched and the latest video.
        server.register("megrez.user.courseinfo", p -> {
            JsonObject course = store.find("videoCourses", "courseVersionId", p.get("courseVersionId"));
            if (course == null) {
                throw new WisdomProviderServer.ApiException(2110, "课程不存在");
            }
            course = JsonParser.parseString(course.toString().replace("{sfs}", server.getSfsUrl())).getAsJsonObject();
            int watched = 0;
            long latest = -1;
            for (JsonElement t : course.getAsJsonArray("topicList")) {
                for (JsonElement e : t.getAsJsonObject().getAsJsonArray("videoList")) {
                    JsonObject video = e.getAsJsonObject();
                    JsonObject a = assessment(store, p.get("userId"), Store.str(video, "id"));
                    if (a != null && a.has("watchLength")) {
                        video.add("watchSpot", a.get("watchSpot"));
                        watched += a.get("watchLength").getAsInt();
                        if (a.get("watchOrder").getAsLong() > latest) {
                            latest = a.get("watchOrder").getAsLong();
                            course.add("recentVideo", video);
                        }
                    }
                }
            }
            course.addProperty("courseWatchLength", watched);
            return course;
        });
        // The user's assessment of a video of the course, made on first use.
        server.register("megrez.video.assessment", p -> {
            if (!hasVideo(store.find("videoCourses", "courseVersionId", p.get("courseVersionId")), p.get("courseActivityId"))) {
                throw new WisdomProviderServer.ApiException(2111, "视频不属于该课程");
            }
            JsonObject a = assessment(store, p.get("userId"), p.get("courseActivityId"));
            if (a == null) {
                a = new JsonObject();
                a.addProperty("userId", p.get("userId"));
                a.addProperty("videoId", p.get("courseActivityId"));
                store.insert("videoAssessments", a);
            }
            JsonObject data = new JsonObject();
            data.addProperty("id", Store.str(a, "id"));
            return data;
        });
        // Watch time of an assessment: where the user stopped, and at most a minute more watched per report.
        WisdomProviderServer.Method record = p -> {
            JsonObject a = store.find("videoAssessments", "id", p.get("assessmentId"));
            if (a == null || !Store.str(a, "userId").equals(p.get("userId"))) {
                throw new WisdomProviderServer.ApiException(2112, "考核不存在");
            }
            int length = Math.min(60, Store.toInt(p.get("watchLength"), 0));
            a.addProperty("watchLength", Store.toInt(Store.str(a, "watchLength"), 0) + length);
            a.addProperty("watchSpot", Store.toInt(p.get("watchSpot"), 0));
            a.addProperty("watchOrder", Long.parseLong(store.nextId()));
            return new JsonObject();
        };
        server.register("megrez.video.record", record);
        server.register("megrez.video.courseRecord", record);
        // A reply to a comment; a comment marked invalid takes no replies.
        server.register("wisdom.study.activity.discuss.submitReply", p -> {
            JsonObject comment = store.find("discussComments", "id", p.get("discussId"));
            if (comment == null || Store.toInt(Store.str(comment, "valid"), 2) != 1) {
                throw new WisdomProviderServer.ApiException(2107, "该评论不能回复");
            }
            JsonObject r = post(store, p);
            r.addProperty("discussId", p.get("discussId"));
            attendActivity(store, p.get("userId"), Store.str(comment, "courseActivityId"));
            return store.insert("discussReplies", r);
        });
    }

    private static boolean hasVideo(JsonObject course, String videoId) {
        for (JsonElement t : course == null ? new JsonArray() : course.getAsJsonArray("topicList")) {
            for (JsonElement v : t.getAsJsonObject().getAsJsonArray("videoList")) {
                if (videoId.equals(Store.str(v.getAsJsonObject(), "id"))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static JsonObject assessment(Store store, String userId, String videoId) {
        for (JsonObject a : store.filter("videoAssessments", "videoId", videoId)) {
            if (userId.equals(Store.str(a, "userId"))) {
                return a;
            }
        }
        return null;
    }

    private static JsonObject exam(Store store, Map<String, String> p) throws WisdomProviderServer.ApiException {
        JsonObject exam = store.find("courseExams", "courseActivityId", p.get("courseActivityId"));
        if (exam == null || !Store.str(exam, "courseVersionId").equals(p.get("courseVersionId"))) {
            throw new WisdomProviderServer.ApiException(2100, "考试不存在");
        }
        return exam;
    }

    /** The user's submitted attempts at a course exam. */
    static List<JsonObject> submitted(Store store, String userId, String courseActivityId) {
        List<JsonObject> done = new ArrayList<>();
        for (JsonObject r : store.filter("examRecords", "courseActivityId", courseActivityId)) {
            if (userId.equals(Store.str(r, "userId")) && r.get("submitted").getAsBoolean()) {
                done.add(r);
            }
        }
        return done;
    }

    static boolean seen(Store store, String userId, String courseActivityId) {
        for (JsonObject f : store.filter("examSeen", "userId", userId)) {
            if (courseActivityId.equals(Store.str(f, "courseActivityId"))) {
                return true;
            }
        }
        return false;
    }

    static JsonObject testRecord(Store store, String interactionId, String userId) {
        for (JsonObject r : store.filter("testRecords", "interactionId", interactionId)) {
            if (userId.equals(Store.str(r, "userId"))) {
                return r;
            }
        }
        return null;
    }

    /** The paper, with the "{sfs}" in its texts made the address of the static-file root. */
    private static JsonObject paper(WisdomProviderServer server, Store store, String id) throws WisdomProviderServer.ApiException {
        JsonObject paper = store.find("papers", "id", id);
        if (paper == null) {
            throw new WisdomProviderServer.ApiException(2108, "试卷不存在");
        }
        return JsonParser.parseString(paper.toString().replace("{sfs}", server.getSfsUrl())).getAsJsonObject();
    }

    static JsonArray questions(JsonObject paper) {
        JsonArray out = new JsonArray();
        for (JsonElement group : paper.getAsJsonArray("psOutputDto")) {
            out.addAll(group.getAsJsonObject().getAsJsonArray("paperQuestionList"));
        }
        return out;
    }

    /** {score, right count} of the answers: a composite's sub-questions count one by one; essays are not graded. */
    private static float[] grade(JsonArray questions, JsonArray answers) {
        float[] result = new float[2];
        Map<String, JsonObject> given = new HashMap<>();
        collect(answers, given);
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement q : questions) {
            JsonArray subs = q.getAsJsonObject().getAsJsonArray("subqustionList");
            for (JsonElement e : subs != null && subs.size() > 0 ? subs : single(q)) {
                items.add(e.getAsJsonObject());
            }
        }
        for (JsonObject q : items) {
            JsonObject a = given.get(Store.str(q, "questionId"));
            if (a != null && right(q, JsonParser.parseString(Store.str(a, "content")).getAsJsonObject())) {
                result[0] += q.get("score").getAsFloat();
                result[1]++;
            }
        }
        return result;
    }

    private static JsonArray single(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    private static void collect(JsonArray answers, Map<String, JsonObject> given) {
        for (JsonElement e : answers) {
            JsonObject a = e.getAsJsonObject();
            given.put(Store.str(a, "questionId"), a);
            if (a.has("subQuestionAnswerList") && a.get("subQuestionAnswerList").isJsonArray()) {
                collect(a.getAsJsonArray("subQuestionAnswerList"), given);
            }
        }
    }

    private static boolean right(JsonObject q, JsonObject a) {
        JsonObject key = q.getAsJsonObject("answer");
        switch (Store.str(q, "answerMode")) {
            case "SingleSelection":
            case "Judgement":
                return Store.str(key, "id").equals(Store.str(a, "id"));
            case "MultiSelection":
                return a.has("idList") && set(key.getAsJsonArray("idList")).equals(set(a.getAsJsonArray("idList")));
            case "BlankFilling":
                Map<String, String> filled = new HashMap<>();
                for (JsonElement e : a.getAsJsonArray("pairList")) {
                    filled.put(Store.str(e.getAsJsonObject(), "id"), Store.str(e.getAsJsonObject(), "content"));
                }
                for (JsonElement e : key.getAsJsonArray("pairList")) {
                    String text = filled.get(Store.str(e.getAsJsonObject(), "id"));
                    if (text == null || !set(e.getAsJsonObject().getAsJsonArray("contentList")).contains(text)) {
                        return false;
                    }
                }
                return true;
            default:
                return false;
        }
    }

    private static HashSet<String> set(JsonArray a) {
        HashSet<String> s = new HashSet<>();
        for (JsonElement e : a) {
            s.add(e.getAsString());
        }
        return s;
    }

    /** Marks the user as having taken part in the course activity (the study report and the tree's mark read it). */
    private static void attendActivity(Store store, String userId, String courseActivityId) throws WisdomProviderServer.ApiException {
        CourseMethods.study(store, userId, CourseMethods.activity(store, courseActivityId)).addProperty("attended", 1);
    }

    private static JsonObject post(Store store, Map<String, String> p) throws WisdomProviderServer.ApiException {
        JsonObject user = store.find("users", "userId", p.get("userId"));
        if (user == null || p.get("content") == null || p.get("content").trim().isEmpty()) {
            throw new WisdomProviderServer.ApiException(2109, "内容不能为空");
        }
        JsonObject o = new JsonObject();
        o.addProperty("userId", p.get("userId"));
        o.addProperty("realName", Store.str(user, "realName"));
        o.addProperty("imageUrl", Store.str(user, "avatar"));
        o.addProperty("content", p.get("content"));
        o.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return o;
    }
}
