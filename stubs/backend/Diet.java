// Replacement of the app's backend: the diet course and the home page's sub-tabs, from
// the seed file's tables (homeTabs, dietCourses, dietTasks, dietQuestions, dietProvinces,
// dietMeals, dietArticles) and what the user stores in the course.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static backend.Server.Fail;
import static backend.Store.list;
import static backend.Store.obj;
import static backend.Store.put;

/**
 * A user joins a course on a start date of their choice (dietJoins: one row per joining) and
 * answers its questionnaire (dietAnswers); the course's state, day, tasks, food list and report
 * are worked out from those rows, the main member's weighings (bodyIndex) and the user's meal
 * check-ins in the course (checkins with campId = the course's id). States as the app numbers
 * them: 0 not joined, 1 joined and not started, 2 under way, 3 over.
 */
class Diet {

    private static final long DAY = 86400;
    /** The meals of the course's food list, in the keys that the app reads. */
    private static final String[] MEALS = {"break", "lunch", "dinner"};

    private final Store store;

    Diet(Store store) {
        this.store = store;
    }

    void register() {
        Server.on(this::tabs, "account/getTabsInfo");
        Server.on(r -> obj("showType", 2, "sellLink", "", "sellName", ""), "diet/entrance");
        Server.on(r -> {
            JSONObject join = joined(r);
            return obj("dietStatus", state(join), "dietId", join == null ? course(0).optLong("id") : join.optLong("dietId"));
        }, "diet/status");
        Server.on(this::prepare, "diet/prepare");
        Server.on(this::join, "diet/openDiet");
        Server.on(this::topPanel, "diet/topPanel");
        Server.on(this::tasks, "diet/middleTasks");
        Server.on(this::questions, "diet/dietQuestion");
        Server.on(this::saveAnswers, "dietCheck/insertUpdateQuestion");
        Server.on(r -> list(store.where("dietProvinces", p -> true)), "check/getProvinceInfo");
        Server.on(this::foodList, "recipe/getRecipeList");
        // the lose-fat camp's day (campId: the camp, as its plan page saves the questionnaire under it):
        // the same food list, which its caller takes out of the whole reply's "resp"
        Server.whole(this::foodList, "recipe/getLoseFatCampRecipeList");
        // the user's courses, each from its first to its last day (a joining ends the day after its last)
        Server.on(r -> {
            JSONArray rows = new JSONArray();
            for (JSONObject join : store.where("dietJoins", j -> j.optLong("user") == r.user)) {
                rows.put(obj("dietId", join.optLong("dietId"), "dietStatus", state(join),
                        "beginTime", join.optLong("beginTime"), "endTime", join.optLong("endTime") - DAY));
            }
            return rows;
        }, "diet/list");
        Server.on(r -> {
            JSONObject join = joined(r);
            JSONObject course = course(join == null ? r.lng("dietId") : join.optLong("dietId"));
            long day = join == null ? 0 : Math.max(0, (Math.min(today(), join.optLong("endTime") - DAY) - join.optLong("beginTime")) / DAY + 1);
            return obj("dietId", course.optLong("id"), "days", day, "checkCount", checkIns(r, join).size(), "topTitle", course.optString("title"),
                    "shareTitle", course.optString("title"), "shareDesc", course.optString("checkDesc"), "QRCode", "");
        }, "dietCheck/getInfo");
        Server.on(this::knowledge, "diet/dietKnowledge");
        Server.on(this::dynamics, "diet/inSplendidDynamic");
        Server.on(this::messages, "dietMessage/getList");
        Server.on(r -> obj("evaluateCount", unread(r), "commentCount", 0, "praiseCount", 0, "systemCount", 0), "dietMessage/getUnReadNums");
        Server.on(r -> obj("isRedPoint", unread(r) > 0, "lastTime", Server.now()), "dietMessage/getRedPoint");
        Server.on(r -> {
            JSONObject course = course(r.lng("dietId"));
            return obj("unReadNum", unread(r), "coachRoleId", 0, "coachName", course.optString("coachName"),
                    "coachSex", course.optInt("coachSex"), "coachHeadPortraitUrl", "");
        }, "dietMessage/getUnReadCoachComment");
        Server.on(r -> {
            store.delete("dietReads", x -> x.optLong("user") == r.user && x.optInt("type") == r.num("type"));
            store.insert("dietReads", obj("user", r.user, "type", r.num("type"), "time", Server.now()));
            return null;
        }, "dietMessage/updateReadStatus");
        Server.on(this::report, "check/healthClassReport");
    }

    // ---------------------------------------------------------------- the home page's sub-tabs

    /**
     * The seed's tabs: the diet course's tab carries the user's course state, the camp's tab the
     * term of the camp that runs now (terms of "days" days, one after another from firstBegin).
     */
    private Object tabs(Req r) {
        JSONArray tabs = new JSONArray();
        for (JSONObject seed : store.where("homeTabs", t -> true)) {
            JSONObject tab = Store.copy(seed);
            if (tab.optInt("type") == 1) {
                JSONObject join = joined(r);
                put(tab, "status", state(join));
                if (join != null) {
                    put(tab, "id", join.optLong("dietId"));
                }
            } else if (tab.optInt("type") == 3) {
                long first = startOf(LocalDate.parse(tab.optString("firstBegin")));
                long term = Math.max(1, tab.optLong("days")) * DAY;
                long begin = first + Math.max(0, Server.now() - first) / term * term;
                put(tab, "beginTime", begin);
                put(tab, "endTime", begin + term);
                put(tab, "status", Server.now() < begin ? 0 : Server.now() < begin + term ? 1 : 2);
            }
            tab.remove("firstBegin");
            tab.remove("days");
            tabs.put(tab);
        }
        return tabs;
    }

    // ---------------------------------------------------------------- joining

    /** The course of that id, else the seed's first. */
    private JSONObject course(long id) {
        JSONObject course = store.first("dietCourses", c -> c.optLong("id") == id);
        return course != null ? course : store.first("dietCourses", c -> true);
    }

    /** The user's last joining, or null. */
    private JSONObject joined(Req r) {
        List<JSONObject> joins = store.where("dietJoins", j -> j.optLong("user") == r.user);
        return joins.isEmpty() ? null : joins.get(joins.size() - 1);
    }

    private static int state(JSONObject join) {
        if (join == null) {
            return 0;
        }
        long now = Server.now();
        return now < join.optLong("beginTime") ? 1 : now < join.optLong("endTime") ? 2 : 3;
    }

    private static long startOf(LocalDate day) {
        return day.atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
    }

    private static long today() {
        return startOf(LocalDate.now(ZoneId.systemDefault()));
    }

    /** The start dates that can be chosen: from today, for the course's chooseDays days. */
    private Object prepare(Req r) {
        JSONObject course = course(r.lng("dietId"));
        long today = today();
        return obj("prepare", obj("theme", course.optString("theme"), "title", course.optString("prepareTitle"),
                "describe", course.optString("prepareDescribe"), "suggestTime", today + DAY,
                "beginTime", today, "endTime", today + (course.optLong("chooseDays") - 1) * DAY));
    }

    /** Joins the course from the chosen day ("yyyy-M-d"); a course under way or not started yet is joined already. */
    private Object join(Req r) throws Fail {
        JSONObject course = course(r.lng("dietId"));
        int state = state(joined(r));
        if (state == 1 || state == 2) {
            throw new Fail(9301, "你已加入饮食课程");
        }
        long begin;
        try {
            String[] ymd = r.str("selectDate", "").split("[-.]");
            begin = startOf(LocalDate.of(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2])));
        } catch (RuntimeException e) {
            throw new Fail(9302, "请选择开课日期");
        }
        long today = today();
        if (begin < today || begin > today + (course.optLong("chooseDays") - 1) * DAY) {
            throw new Fail(9303, "该日期不能开课");
        }
        store.insert("dietJoins", obj("user", r.user, "dietId", course.optLong("id"), "beginTime", begin,
                "endTime", begin + course.optLong("days") * DAY, "time", Server.now()));
        return null;
    }

    // ---------------------------------------------------------------- the course home

    /** The main member of the request's user (its role row), or null. */
    private JSONObject mainRole(Req r) {
        JSONObject user = store.byId("users", r.user);
        return user == null ? null : store.byId("roles", user.optLong("role_id"));
    }

    private List<JSONObject> weighings(Req r, long from, long to) {
        JSONObject role = mainRole(r);
        long id = role == null ? -1 : role.optLong("id");
        List<JSONObject> rows = store.where("bodyIndex", b -> b.optLong("role_id") == id
                && b.optLong("local_time") >= from && b.optLong("local_time") < to && b.optDouble("weight", 0) > 0);
        rows.sort(Comparator.comparingLong(b -> b.optLong("local_time")));
        return rows;
    }

    /** The user's meal check-ins in the joined course (checkType 0 breakfast, 1 lunch, 2 dinner). */
    private List<JSONObject> checkIns(Req r, JSONObject join) {
        if (join == null) {
            return new ArrayList<>();
        }
        return store.where("checkins", c -> c.optLong("user") == r.user && c.optLong("campId") == join.optLong("dietId")
                && c.optLong("time") >= join.optLong("time"));
    }

    /** Change from the first to the last weighing: {dialog, unit, value, mark 0 none, 1 up, 2 down}. */
    private static JSONObject change(List<JSONObject> rows, String key, String unit) {
        if (rows.size() < 2) {
            return null;
        }
        double diff = rows.get(rows.size() - 1).optDouble(key, 0) - rows.get(0).optDouble(key, 0);
        long tenths = Math.round(diff * 10);
        return obj("dialog", "", "unit", unit, "value", String.valueOf(Math.abs(tenths) / 10.0),
                "mark", String.valueOf(tenths == 0 ? 0 : tenths > 0 ? 1 : 2));
    }

    private Object topPanel(Req r) {
        JSONObject join = joined(r);
        JSONObject course = course(join == null ? r.lng("dietId") : join.optLong("dietId"));
        int state = state(join);
        long begin = join == null ? 0 : join.optLong("beginTime");
        long end = join == null ? 0 : join.optLong("endTime");
        JSONObject role = mainRole(r);
        List<JSONObject> all = weighings(r, 0, Long.MAX_VALUE);
        List<JSONObject> during = weighings(r, begin, end);
        long dayDiff = Math.max(0, (begin - today()) / DAY);
        long day = (today() - begin) / DAY + 1;
        String message = state == 1 ? (dayDiff > 3 ? String.format(course.optString("beforeMsg"), dayDiff) : course.optString("beforeNearMsg"))
                : state == 2 ? course.optString("inNearMsg") : state == 3 ? course.optString("afterMsg") : course.optString("waitMsg");
        String top = state == 2 ? String.format(course.optString("inMsg"), day) : state == 3 ? course.optString("afterMsg")
                : state == 1 ? String.format(course.optString("beforeMsg"), dayDiff) : course.optString("waitMsg");
        JSONArray points = new JSONArray();
        for (JSONObject b : during) {
            points.put(obj("time", b.optLong("local_time"), "weight", b.optDouble("weight"), "noWeight", false,
                    "date", java.time.Instant.ofEpochSecond(b.optLong("local_time")).atZone(ZoneId.systemDefault()).toLocalDate().toString()));
        }
        double height = role == null ? 0 : role.optDouble("height", 0);
        height = height > 3 ? height / 100 : height;
        int period = role == null ? -1 : role.optInt("weightPeriod", -1);
        JSONObject panel = obj("weight", all.isEmpty() ? 0 : all.get(all.size() - 1).optDouble("weight"), "message", message,
                "weightPeriod", period, "setUpOrElse", period != -1, "standardWeight", Math.round(22 * height * height * 10) / 10.0,
                "dietBeginTime", begin, "dietEndTime", Math.max(begin, end - DAY), "dietBodyIndexList", points);
        JSONObject left = change(during, "weight", "kg");
        JSONObject right = change(during, "body_fat", "%");
        if (left != null) {
            put(panel, "leftBox", left);
            put(panel, "rightBox", right);
        }
        return obj("dayDiff", dayDiff, "dietStatus", state, "sellLink", "", "topMsg", top, "dietAfterType", 0, "topPanel", panel);
    }

    /** The seed's tasks of the course's state; before joining they are shown, not done (buttonStatus 0). */
    private Object tasks(Req r) {
        JSONObject join = joined(r);
        int state = state(join);
        boolean answered = join != null && answers(r, join.optLong("dietId")) != null;
        List<JSONObject> checkIns = checkIns(r, join);
        long today = today();
        JSONArray tasks = new JSONArray();
        for (JSONObject seed : store.where("dietTasks", t -> true)) {
            JSONArray statuses = seed.optJSONArray("statuses");
            boolean shown = false;
            for (int i = 0; i < statuses.length(); i++) {
                shown |= statuses.optInt(i) == state;
            }
            if (!shown) {
                continue;
            }
            JSONObject task = obj("type", seed.optInt("type"), "name", seed.optString("name"), "desc", seed.optString("desc"),
                    "descColor", seed.optString("descColor"), "button", seed.optJSONArray("button"), "checkId", 0);
            boolean done;
            switch (seed.optInt("type")) {
                case 1:
                    done = answered;
                    break;
                case 2:
                    done = join != null && !weighings(r, join.optLong("time"), Long.MAX_VALUE).isEmpty();
                    break;
                case 6:
                    done = !weighings(r, today, today + DAY).isEmpty();
                    break;
                case 7:
                case 8:
                case 9:
                    JSONObject meal = null;
                    for (JSONObject c : checkIns) {
                        if (c.optInt("type") == seed.optInt("checkType") && c.optLong("time") >= today) {
                            meal = c;
                        }
                    }
                    done = meal != null;
                    put(task, "checkId", meal == null ? 0 : meal.optLong("id"));
                    break;
                default:
                    done = false;
            }
            put(task, "buttonStatus", state == 0 ? 0 : done ? 2 : 1);
            tasks.put(task);
        }
        return tasks;
    }

    // ---------------------------------------------------------------- the questionnaire

    private JSONObject answers(Req r, long dietId) {
        return store.first("dietAnswers", a -> a.optLong("user") == r.user && a.optLong("dietId") == dietId);
    }

    /**
     * The course's questions (the women's question only for a woman, as the question pages go on
     * to it only then), the user's answers as the pages read them back, and the course plan.
     */
    private Object questions(Req r) {
        JSONObject join = joined(r);
        JSONObject course = course(r.lng("dietId") > 0 ? r.lng("dietId") : join == null ? 0 : join.optLong("dietId"));
        JSONObject role = mainRole(r);
        boolean woman = role != null && role.optInt("sex") != 1;
        JSONArray questions = new JSONArray();
        long womanQuestion = 0;
        for (JSONObject q : store.where("dietQuestions", q -> true)) {
            if (q.optBoolean("women")) {
                womanQuestion = q.optLong("id");
                if (!woman) {
                    continue;
                }
            }
            JSONObject question = Store.copy(q);
            question.remove("women");
            questions.put(question);
        }
        JSONObject saved = answers(r, course.optLong("id"));
        JSONArray answers = new JSONArray();
        if (saved != null) {
            JSONArray given = saved.optJSONArray("answers");
            for (int i = 0; i < given.length(); i++) {
                JSONObject a = given.optJSONObject(i);
                String sub = a.optString("subquestionId", "0");
                answers.put(obj("questionId", a.optLong("questionId"), "answerId", a.optString("answerId"),
                        "subquestionId", sub.isEmpty() || sub.equals("0") ? null : sub));
            }
        }
        long begin = join == null ? today() + DAY : join.optLong("beginTime");
        JSONObject plan = obj("theme", course.optString("theme"), "title", course.optString("title"),
                "describe", course.optString("prepareDescribe"), "suggestTimestamp", today() + DAY, "beginTimestamp", begin,
                "endTimestamp", begin + course.optLong("days") * DAY, "count", questions.length(), "question", saved != null,
                "hint", course.optJSONArray("hint"));
        return obj("dietServiceQuestion", questions, "womanQuestionId", womanQuestion,
                "answerList", saved == null ? null : answers, "dietServicePlan", plan);
    }

    /** The answers of the question pages (a JSON list of {questionId, answerId, subquestionId}), in place of earlier ones. */
    private Object saveAnswers(Req r) throws Fail {
        Object given = r.json("body");
        if (!(given instanceof JSONArray) || ((JSONArray) given).length() == 0) {
            throw new Fail(9304, "请填写问卷");
        }
        long dietId = course(r.lng("dietId")).optLong("id");
        store.delete("dietAnswers", a -> a.optLong("user") == r.user && a.optLong("dietId") == dietId);
        store.insert("dietAnswers", obj("user", r.user, "dietId", dietId, "answers", given, "time", Server.now()));
        return null;
    }

    // ---------------------------------------------------------------- food list and knowledge

    /**
     * One day's food list: the seed's dishes of each meal, and the shopping list of their
     * ingredients (the same ingredient added up); "answer" tells whether the questionnaire is done.
     */
    private Object foodList(Req r) {
        long dietId = course(r.lng("campId", "dietId")).optLong("id");
        JSONObject out = obj("answer", answers(r, dietId) != null);
        JSONArray bill = new JSONArray();
        java.util.Map<Long, JSONObject> byId = new java.util.LinkedHashMap<>();
        for (String meal : MEALS) {
            JSONArray options = new JSONArray();
            for (JSONObject seed : store.where("dietMeals", m -> meal.equals(m.optString("meal")))) {
                JSONObject option = Store.copy(seed);
                option.remove("meal");
                options.put(option);
            }
            put(out, meal + "List", options);
            put(out, meal + "CurrentIndex", 0);
            JSONObject first = options.optJSONObject(0);
            put(out, meal + "SchemaType", first == null ? -1 : first.optInt("type"));
            JSONArray recipe = first == null ? new JSONArray() : first.optJSONArray("recipe");
            for (int i = 0; recipe != null && i < recipe.length(); i++) {
                JSONObject item = recipe.optJSONObject(i);
                JSONObject line = byId.get(item.optLong("id"));
                if (line == null) {
                    line = Store.copy(item);
                    byId.put(item.optLong("id"), line);
                    bill.put(line);
                } else {
                    put(line, "recipeNumber", line.optDouble("recipeNumber") + item.optDouble("recipeNumber"));
                }
            }
        }
        return put(out, "recipeBill", bill);
    }

    /**
     * The course's articles and reminders, each dated from the user's start day; one shows once
     * its day has come (those of the first day from joining on).
     */
    private Object knowledge(Req r) {
        JSONObject join = joined(r);
        JSONArray articles = new JSONArray();
        if (join != null) {
            long begin = join.optLong("beginTime");
            for (JSONObject seed : store.where("dietArticles", a -> true)) {
                JSONObject a = Store.copy(seed);
                long from = begin + a.optLong("day") * DAY;
                long at = begin + a.optLong("toDay", a.optLong("day")) * DAY + a.optLong("hour") * 3600;
                if (a.optLong("day") > 0 && from > Server.now()) {
                    continue;
                }
                put(a, "beginTime", a.optInt("type") == 1 ? begin : from);
                put(a, "articleTime", at);
                put(a, "dietBeginTime", begin);
                articles.put(a);
            }
        }
        return obj("basicKnowledge", obj("dietStructure", "", "dietWay", ""), "articleList", articles);
    }

    // ---------------------------------------------------------------- check-ins, messages, report

    private JSONObject checkInBean(JSONObject c) {
        JSONObject user = store.byId("users", c.optLong("user"));
        JSONObject role = user == null ? null : store.byId("roles", user.optLong("role_id"));
        JSONArray images = c.optJSONArray("images");
        StringBuilder urls = new StringBuilder();
        for (int i = 0; images != null && i < images.length(); i++) {
            Object image = images.opt(i);
            String url = image instanceof JSONObject ? ((JSONObject) image).optString("image") : String.valueOf(image);
            urls.append(urls.length() > 0 ? "," : "").append(url);
        }
        return obj("checkId", c.optLong("id"), "userId", c.optLong("user"), "checkType", c.optInt("type"),
                "name", role == null ? "" : role.optString("role_name"), "sex", role == null ? 0 : role.optInt("sex"),
                "headPortraitUrl", role == null ? "" : role.optString("head_protail_url"), "content", c.optString("content"),
                "images", urls.toString(), "praise", 0, "isPraise", false, "comment", 0, "isCoachComment", 1,
                "dateString", java.time.Instant.ofEpochSecond(c.optLong("time")).atZone(ZoneId.systemDefault()).toLocalDate().toString());
    }

    /** The course's check-ins (reqType 2) or the user's own (1), newest first, a page at a time. */
    private Object dynamics(Req r) {
        long dietId = r.lng("dietId");
        boolean mine = r.num("reqType") == 1;
        List<JSONObject> rows = store.where("checkins", c -> c.optLong("campId") == dietId && (!mine || c.optLong("user") == r.user));
        rows.sort(Comparator.comparingLong((JSONObject c) -> c.optLong("time")).reversed());
        int size = Math.max(1, r.num("pageSize")), page = Math.max(1, r.num("currentPage"));
        JSONArray records = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
            records.put(obj("checkIn", checkInBean(rows.get(i))));
        }
        return obj("recordList", records, "currentPage", page, "pageCount", Math.max(1, (rows.size() + size - 1) / size));
    }

    /** The coach's reviews: the course's coach reviews each of the user's meal check-ins with the seed's words. */
    private List<JSONObject> reviews(Req r) {
        List<JSONObject> reviews = new ArrayList<>();
        for (JSONObject join : store.where("dietJoins", j -> j.optLong("user") == r.user)) {
            JSONObject course = course(join.optLong("dietId"));
            for (JSONObject c : checkIns(r, join)) {
                JSONObject check = checkInBean(c);
                String image = check.optString("images").split(",")[0];
                reviews.add(obj("id", c.optLong("id"), "sid", c.optLong("id"), "msgType", 0, "roleName", course.optString("coachName"),
                        "roleHeadPortrait", "", "sex", course.optInt("coachSex"), "time", c.optLong("time"), "timestamp", c.optLong("time"),
                        "checkType", c.optInt("type"), "checkUrl", "", "checkImages", image, "content", course.optString("review"),
                        "starLevel", course.optInt("starLevel"), "textList", course.optJSONArray("reviewLabels")));
            }
        }
        reviews.sort(Comparator.comparingLong((JSONObject m) -> m.optLong("time")).reversed());
        return reviews;
    }

    private int unread(Req r) {
        JSONObject read = store.first("dietReads", x -> x.optLong("user") == r.user && x.optInt("type") == 0);
        long since = read == null ? 0 : read.optLong("time");
        int n = 0;
        for (JSONObject m : reviews(r)) {
            n += m.optLong("time") >= since ? 1 : 0;
        }
        return n;
    }

    /** The messages of a type (0 the coach's reviews; no one else comments on or likes them here), older than lastTime. */
    private Object messages(Req r) {
        long before = r.lng("lastTime");
        JSONArray records = new JSONArray();
        if (r.num("type") == 0) {
            for (JSONObject m : reviews(r)) {
                if ((before <= 0 || m.optLong("time") < before) && records.length() < 20) {
                    records.put(m);
                }
            }
        }
        JSONObject last = records.optJSONObject(records.length() - 1);
        return obj("records", records, "isContinue", records.length() == 20 ? 1 : 0, "lastTime", last == null ? null : last.optLong("time"));
    }

    /**
     * The report of the user's course (letterId: the course's id): the meal check-ins, how much of
     * the course's meals they cover, and the change of the main member's weight and fat in it.
     */
    private Object report(Req r) throws Fail {
        long dietId = r.lng("letterId");
        List<JSONObject> joins = store.where("dietJoins", j -> j.optLong("user") == r.user && j.optLong("dietId") == dietId);
        if (joins.isEmpty()) {
            throw new Fail(9305, "没有该课程的报告");
        }
        JSONObject join = joins.get(joins.size() - 1);
        JSONObject course = course(dietId);
        JSONObject role = mainRole(r);
        int checks = checkIns(r, join).size();
        List<JSONObject> rows = weighings(r, join.optLong("beginTime"), join.optLong("endTime"));
        JSONObject out = obj("id", join.optLong("id"), "letterId", dietId, "campDietId", dietId, "userId", r.user,
                "name", role == null ? "" : role.optString("role_name"), "sex", role == null ? 0 : role.optInt("sex"),
                "headPortraitUrl", role == null ? "" : role.optString("head_protail_url"),
                "checkSubject", course.optString("checkSubject"), "checkTime", checks, "checkDesc", course.optString("checkDesc"),
                "scoreSubject", course.optString("scoreSubject"),
                "score", String.valueOf(Math.min(100, checks * 100 / Math.max(1, course.optInt("days") * 3))),
                "label", checks > 0 ? course.optString("label") : "", "labelEmptyDesc", checks > 0 ? "" : course.optString("labelEmptyDesc"));
        String[][] changes = {{"weight", "weight"}, {"body_fat", "fat"}};
        for (String[] c : changes) {
            JSONObject change = change(rows, c[0], "");
            put(out, c[1] + "Change", change == null ? 0 : Double.parseDouble(change.optString("value")));
            // 0 up, 1 down, 2 no change, 3 not weighed twice in the course
            put(out, c[1] + "Status", change == null ? 3 : new int[]{2, 0, 1}[change.optInt("mark")]);
        }
        return out;
    }
}
