// Replacement of the app's backend: the fat-burning camp, from the seed file's camp tables.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static backend.Server.Fail;
import static backend.Store.copy;
import static backend.Store.obj;
import static backend.Store.put;

/**
 * The camp's pages and its weekly workouts, coaches, fitness test and recommended exercises come
 * from the seed file (tables "camp..."); what a role does in the camp is kept here: its term (which
 * starts on the day it first opens the camp's plan), its chosen video coach and its fitness tests.
 * The coach's reviews and messages answer the role's own check-ins (Courses), in the seed's words.
 * The seed's pages and media files are served by this server, empty: none of the maker's is here.
 */
class Camp {

    private static final String[] NUMBERS = {"", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
    private final Store store;

    Camp(Store store) {
        this.store = store;
    }

    void register() {
        Server.on(r -> pages("showType", "campSellName", "myCampName", "campSellUrl"), "campCommon/campEntrance");
        Server.on(r -> put(pages("myFatBurnUrl", "myOrderUrl", "myCouponUrl"), "type", 0), "campCommon/campEntryService");
        Server.on(this::scheme, "camp/getScheme");
        Server.on(this::week, "campScheme/getWeekSchemeNew");
        Server.on(this::fitnessTest, "campScheme/getWeekScheme");
        Server.on(r -> obj("videoCoachId", chosenCoach(r), "videoCoachList", Store.list(store.where("campVideoCoaches", c -> true))),
                "campScheme/getVideoCoachList");
        Server.on(this::chooseCoach, "campScheme/setRoleVideoCoach");
        Server.whole(this::coachInfo, "loseFat/getCoachInfo");
        Server.on(this::test, "campScheme/uploadFiancoSportResult");
        Server.on(r -> {
            JSONObject test = lastTest(r.lng("roleId"), r.lng("campId"));
            if (test == null || test.optLong("user") != r.user) {
                throw new Fail(9021, "还没有体能测试结果");
            }
            return test.optJSONObject("result");
        }, "campScheme/PhysicalTestResult");
        Server.on(r -> obj("actionList", actions()), "analyze/getActionList");
        Server.on(this::replies, "campCommon/getReplyListNew");
        Server.on(this::messages, "check/messageList");
    }

    /** The camp's tab names and pages (served by this server). */
    private JSONObject pages(String... keys) {
        JSONObject seed = store.first("campPages", p -> true);
        JSONObject answer = new JSONObject();
        for (String key : keys) {
            Object value = seed == null ? null : seed.opt(key);
            put(answer, key, key.endsWith("Url") && value != null ? served(value.toString()) : value);
        }
        return answer;
    }

    private JSONObject camp(long id) throws Fail {
        JSONObject camp = store.first("camps", c -> c.optLong("id") == id);
        if (camp == null) {
            throw new Fail(9022, "该训练营不存在");
        }
        return camp;
    }

    /** The first day of the role's term in the camp (ms, local midnight): the day it first opened the plan. */
    private long begin(Req r, long role, long campId) {
        JSONObject term = store.first("campTerms", t -> t.optLong("role") == role && t.optLong("campId") == campId);
        if (term == null) {
            term = store.insert("campTerms", obj("user", r.user, "role", role, "campId", campId, "beginTime", day(System.currentTimeMillis(), 0)));
        }
        return term.optLong("beginTime");
    }

    /** Local midnight of the day, days later (ms). */
    static long day(long time, int days) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTimeInMillis();
    }

    /** The camp's weeks, dated from the role's term, with the current one marked. */
    private Object scheme(Req r) throws Fail {
        JSONObject camp = camp(r.lng("campId"));
        long role = r.lng("roleId");
        long begin = begin(r, role, camp.optLong("id"));
        int weeks = camp.optInt("weeks");
        long now = System.currentTimeMillis();
        JSONArray records = new JSONArray();
        for (int i = 1; i <= weeks; i++) {
            long start = day(begin, (i - 1) * 7);
            records.put(obj("roleId", role, "campId", camp.optLong("id"), "weekIndex", i, "startTime", start,
                    "endTime", day(begin, i * 7 - 1), "title", camp.optString("name"), "weekNum", weekName(i),
                    "isCurrentWeek", now >= start && now < day(begin, i * 7)));
        }
        return obj("campOver", now >= day(begin, weeks * 7), "questionFlag", false, "orderId", "", "tipDisplayFlag", false,
                "description", "", "url", "", "records", records);
    }

    private static String weekName(int i) {
        return "第" + (i < NUMBERS.length ? NUMBERS[i] : String.valueOf(i)) + "周";
    }

    /**
     * One week of the camp's plan: the seed's week, its days dated from the week's start. The
     * lose-fat pages (platformCode 2) send the camp's start themselves.
     */
    private Object week(Req r) throws Fail {
        JSONObject camp = camp(r.lng("campId"));
        long campId = camp.optLong("id");
        int index = Math.max(1, r.num("weekIndex"));
        long begin = r.num("platformCode") == 2 && r.lng("beginTime") > 0 ? day(r.lng("beginTime"), 0) : begin(r, r.lng("roleId"), campId);
        JSONObject plan = store.first("campWeekPlans", p -> p.optLong("campId") == campId);
        if (plan == null) {
            throw new Fail(9023, "该训练营还没有运动计划");
        }
        long start = day(begin, (index - 1) * 7);
        JSONArray days = new JSONArray();
        JSONArray seedDays = plan.optJSONArray("days");
        for (int i = 0; seedDays != null && i < seedDays.length(); i++) {
            JSONObject seed = seedDays.optJSONObject(i);
            int dayNum = seed.optInt("dayNum");
            JSONObject entry = obj("dayNum", dayNum, "startTime", day(start, dayNum - 1), "restDay", seed.optBoolean("restDay"));
            if (!seed.optBoolean("restDay")) {
                JSONObject workout = store.first("campWorkouts", w -> w.optString("uuid").equals(seed.optString("workout")));
                if (workout == null) {
                    throw new Fail(9023, "该训练营还没有运动计划");
                }
                put(entry, "workout", media(copy(workout)));
            }
            days.put(entry);
        }
        return obj("name", plan.optString("name"), "title", plan.optString("title"), "desc", plan.optString("desc"),
                "detail", plan.optString("detail"), "picture", plan.optString("picture"), "setcardUrl", "", "version", plan.optInt("version"),
                "startDay", start, "endDay", day(start, 6), "endCampDay", day(begin, camp.optInt("weeks") * 7 - 1), "days", days);
    }

    /**
     * The camp's fitness test, in the form of a week plan with one day: a section for each of the
     * seed's test items (its id the item's sportType, which the finished test reports), with the
     * item's action and its question of how many were done. The actions' videos and sounds come in
     * one zip, which this server serves.
     */
    private Object fitnessTest(Req r) throws Fail {
        JSONObject camp = camp(r.lng("campId"));
        JSONArray sections = new JSONArray();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (JSONObject item : store.where("campTestItems", t -> true)) {
                JSONObject action = item.optJSONObject("action");
                zip.putNextEntry(new ZipEntry(action.optJSONObject("video").optString("videoUrl")));
                zip.putNextEntry(new ZipEntry(action.optJSONObject("audio").optString("audioUrl")));
                sections.put(obj("id", item.optInt("sportType"), "name", item.optString("name"), "duration", action.optLong("duration"),
                        "subSteps", new JSONArray().put(media(copy(action))), "campSideQuestionDTO", item.optJSONObject("question")));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        String packet = "camp-test-" + camp.optLong("id") + ".zip";
        Server.files.put(packet, bytes.toByteArray());
        JSONObject day = obj("days", 1, "time", System.currentTimeMillis(), "playDay", false, "sections", sections,
                "workoutPacket", obj("url", Server.address() + "files/" + packet, "size", bytes.size()));
        return obj("data", obj("name", camp.optString("name"), "title", camp.optString("testTitle"), "description", "", "detail", "",
                "picture", "", "setcardUrl", "", "workouts", new JSONArray().put(day)));
    }

    /** The object with each "videoUrl" and "audioUrl" of the seed made an address of this server, where the file is served. */
    private static JSONObject media(JSONObject o) {
        for (java.util.Iterator<String> it = o.keys(); it.hasNext(); ) {
            String key = it.next();
            Object value = o.opt(key);
            if (value instanceof JSONObject) {
                media((JSONObject) value);
            } else if (value instanceof JSONArray) {
                for (int i = 0; i < ((JSONArray) value).length(); i++) {
                    if (((JSONArray) value).opt(i) instanceof JSONObject) {
                        media(((JSONArray) value).optJSONObject(i));
                    }
                }
            } else if ((key.equals("videoUrl") || key.equals("audioUrl")) && !o.optString(key).isEmpty()) {
                put(o, key, served(o.optString(key)));
            }
        }
        return o;
    }

    /** The address at which this server serves the seed's file. */
    private static String served(String path) {
        Server.files.putIfAbsent(path, new byte[0]);
        return Server.address() + "files/" + path;
    }

    /** The user's video coach: the one chosen last, else the first of the list. */
    private long chosenCoach(Req r) {
        JSONObject choice = store.first("campCoachChoices", c -> c.optLong("user") == r.user);
        JSONObject first = store.first("campVideoCoaches", c -> true);
        return choice != null ? choice.optLong("videoCoachId") : first == null ? 0 : first.optLong("id");
    }

    private Object chooseCoach(Req r) throws Fail {
        long id = r.lng("videoCoachId");
        if (store.first("campVideoCoaches", c -> c.optLong("id") == id) == null) {
            throw new Fail(9024, "没有这位教练");
        }
        store.delete("campCoachChoices", c -> c.optLong("user") == r.user);
        store.insert("campCoachChoices", obj("user", r.user, "videoCoachId", id));
        return null;
    }

    /** The coach of the role (name, picture, description and WeChat code); when no coach has that role, the camp's coach. */
    private Object coachInfo(Req r) {
        JSONObject coach = store.first("campCoaches", c -> c.optLong("roleId") == r.lng("coachRoleId"));
        return coach != null ? coach : coach(store);
    }

    /**
     * A finished fitness test: each exercise scored against the seed's full mark for it (percent,
     * and the level that the percent reaches), the score their mean; kept as the role's last test.
     */
    private Object test(Req r) throws Fail {
        JSONArray done = r.array("sportList");
        JSONArray sections = new JSONArray();
        int sum = 0;
        for (int i = 0; i < done.length(); i++) {
            JSONObject sport = done.optJSONObject(i);
            JSONObject item = store.first("campTestItems", t -> t.optInt("sportType") == sport.optInt("sportType"));
            if (item == null) {
                throw new Fail(9025, "没有这项测试");
            }
            int percent = Math.min(100, sport.optInt("time") * 100 / Math.max(1, item.optInt("full")));
            sum += percent;
            sections.put(obj("name", item.optString("name"), "level", level(percent).optString("name"), "percent", percent));
        }
        int score = done.length() == 0 ? 0 : sum / done.length();
        JSONObject level = level(score);
        JSONObject result = obj("score", score, "scoreDetail", level.optString("detail"), "tips", level.optString("tips"),
                "trainExplain", "", "show", true, "sectionResultDetails", sections);
        store.insert("campTests", obj("user", r.user, "role", r.lng("roleId"), "campId", r.lng("campId"), "orderId", r.str("orderId", ""),
                "time", Server.now(), "result", result));
        return result;
    }

    /** The highest of the seed's levels whose lowest percent the percent reaches. */
    private JSONObject level(int percent) {
        JSONObject best = new JSONObject();
        for (JSONObject level : store.where("campTestLevels", l -> l.optInt("min") <= percent)) {
            if (best.length() == 0 || level.optInt("min") > best.optInt("min")) {
                best = level;
            }
        }
        return best;
    }

    private JSONObject lastTest(long role, long campId) {
        List<JSONObject> tests = store.where("campTests", t -> t.optLong("role") == role && t.optLong("campId") == campId);
        return tests.isEmpty() ? null : tests.get(tests.size() - 1);
    }

    private JSONArray actions() {
        JSONArray list = new JSONArray();
        for (JSONObject action : store.where("campActions", a -> true)) {
            list.put(media(copy(action)));
        }
        return list;
    }

    /** The seed's review that answers a check-in of this type (the reviews taken in turn). */
    static JSONObject review(Store store, JSONObject checkIn) {
        List<JSONObject> reviews = store.where("campReviews", x -> true);
        return reviews.isEmpty() ? new JSONObject() : reviews.get(Math.floorMod(checkIn.optInt("type"), reviews.size()));
    }

    /** The camp's coach, who reviews the check-ins. */
    static JSONObject coach(Store store) {
        JSONObject coach = store.first("campCoaches", c -> true);
        return coach == null ? new JSONObject() : coach;
    }

    /**
     * The camp's messages, newest first, before lastId: the coach's reviews of the user's check-ins
     * in the camp (msgType 0); no one else comments or likes, and the camp sends no notices.
     */
    private Object replies(Req r) {
        int type = r.num("msgType");
        long last = r.lng("lastId");
        JSONObject coach = coach(store);
        JSONArray records = new JSONArray();
        if (type == 0) {
            List<JSONObject> checkIns = store.where("checkins", c -> c.optLong("user") == r.user && c.optLong("campId") == r.lng("campId"));
            for (int i = checkIns.size() - 1; i >= 0; i--) {
                JSONObject c = checkIns.get(i);
                JSONObject review = review(store, c);
                if (last == 0 || c.optLong("id") < last) {
                    records.put(obj("msgType", 0, "id", c.optLong("id"), "sid", c.optLong("id"), "isRead", 0, "url", "",
                            "title", coach.optString("name"), "timestamp", c.optLong("time"), "icon", "", "roleName", coach.optString("name"),
                            "roleHeadUrl", coach.optString("headUrl"), "roleSex", 0, "description", c.optString("content"),
                            "content", review.optString("content"), "score", review.optDouble("score", 0), "lables", review.optJSONArray("labels")));
                }
            }
        }
        long lastId = records.length() == 0 ? 0 : records.optJSONObject(records.length() - 1).optLong("id");
        return obj("isContinue", 0, "lastId", lastId, "records", records);
    }

    /** The coach's messages (which name the coach) on the user's check-ins, newest first, ten a page (pageNumber from 1). */
    private Object messages(Req r) {
        List<JSONObject> checkIns = store.where("checkins", c -> c.optLong("user") == r.user);
        int page = Math.max(1, r.num("pageNumber"));
        JSONObject coach = coach(store);
        JSONArray list = new JSONArray();
        for (int i = checkIns.size() - 1 - (page - 1) * 10, n = 0; i >= 0 && n < 10; i--, n++) {
            JSONObject c = checkIns.get(i);
            JSONArray images = c.optJSONArray("images");
            JSONObject image = images == null ? null : images.optJSONObject(0);
            list.put(obj("id", c.optLong("id"), "type", 1, "checkId", c.optLong("id"), "toUserId", r.user, "coachName", coach.optString("name"),
                    "message", coach.optString("name") + "点评了你的打卡：" + review(store, c).optString("content"), "comment", c.optString("content"), "imgUrl", image == null ? "" : image.optString("image"),
                    "createTime", c.optLong("time") * 1000, "isRead", 0, "isDeleted", 1));
        }
        return obj("totalPage", (checkIns.size() + 9) / 10, "messageList", list);
    }
}
