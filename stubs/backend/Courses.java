// Replacement of the app's backend: what users put into the diet courses and camps.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static backend.Server.Fail;
import static backend.Store.obj;
import static backend.Store.put;

/**
 * A user's own entries in the diet courses and camps are kept here: the check-ins of a meal or a
 * workout (with their text and pictures), which the user's check-in list and everyone's check-in
 * feed show, and the result of a finished workout, which the workout-result page reads back by its
 * id. The tags that the user put on a check-in's pictures are labels (table checkLabels {name}):
 * one id for each name, which the picture's tag opens the list of check-ins by.
 */
class Courses {

    private final Store store;

    Courses(Store store) {
        this.store = store;
    }

    void register() {
        // the camp check-in and the diet course's check-in (which names its course as dietId): one row each, answered with its id
        Server.on(r -> {
            JSONObject row = store.insert("checkins", obj("user", r.user, "roleId", r.lng("roleId"), "campId", r.lng("campId", "dietId"), "diet", r.has("dietId"),
                    "type", r.lng("type", "checkType"), "content", r.str("content", ""), "images", labelled(r.has("imageList") ? r.array("imageList") : r.array("images")),
                    "sportDataId", r.lng("sportDataId"), "time", Server.now()));
            return obj("checkId", row.optLong("id"));
        }, "campStu/uploadCheckIn", "dietCheck/upload");
        // a finished workout: the result id is the whole answer
        Server.on(r -> {
            JSONObject result = r.body == null ? new JSONObject() : Store.copy(r.body);
            put(result, "user", r.user);
            return store.insert("workouts", result).optLong("id");
        }, "campScheme/uploadSportResult");
        Server.on(r -> {
            JSONObject result = store.first("workouts", w -> w.optLong("id") == r.lng("trainId") && w.optLong("user") == r.user);
            if (result == null) {
                throw new Fail(9020, "该训练不存在");
            }
            return put(Store.copy(result), "campOver", false);
        }, "campScheme/SportDataResult");
        Server.on(this::myCheckIns, "check/mySelfCheckList");
        Server.on(this::feed, "check/checkList");
        Server.on(this::pictures, "checkLabel/getLabels");
        Server.on(this::tagged, "checkLabel/getLabelList");
    }

    /** The pictures of a check-in, each tag of which gets the id of its label (a new label for a new name). */
    private JSONArray labelled(JSONArray images) {
        for (JSONObject tag : tags(images)) {
            JSONObject label = store.first("checkLabels", l -> l.optString("name").equals(tag.optString("labelName")));
            put(tag, "labelId", (label == null ? store.insert("checkLabels", obj("name", tag.optString("labelName"))) : label).optLong("id"));
        }
        return images;
    }

    /** The tags on the pictures (those stored with their tags). */
    private static List<JSONObject> tags(JSONArray images) {
        List<JSONObject> tags = new ArrayList<>();
        for (int i = 0; images != null && i < images.length(); i++) {
            JSONArray on = images.optJSONObject(i) == null ? null : images.optJSONObject(i).optJSONArray("labels");
            for (int j = 0; on != null && j < on.length(); j++) {
                tags.add(on.optJSONObject(j));
            }
        }
        return tags;
    }

    /** The pictures of a check-in (type 0) with their tags (CheckUploadImageItem); a post's (type 2) keep no tags here. */
    private Object pictures(Req r) {
        JSONObject checkIn = r.num("type") == 0 ? store.byId("checkins", r.lng("checkId")) : null;
        JSONArray images = checkIn == null ? null : checkIn.optJSONArray("images");
        JSONArray out = new JSONArray();
        for (int i = 0; images != null && i < images.length(); i++) {
            out.put(images.optJSONObject(i) != null ? images.optJSONObject(i) : obj("image", images.optString(i), "labels", new JSONArray()));
        }
        return out;
    }

    /** Everyone's check-ins that carry the label (labelId) on a picture, newest first, a page at a time (currentPage from 1). */
    private Object tagged(Req r) {
        return obj("model", page(store.where("checkins", c -> tags(c.optJSONArray("images")).stream()
                .anyMatch(tag -> tag.optLong("labelId") == r.lng("labelId"))), r));
    }

    /**
     * The user's check-ins, newest first, a page at a time (currentPage from 1), each with the
     * coach's review and in its term; the panel above them shows the term of the newest.
     */
    private Object myCheckIns(Req r) {
        List<JSONObject> mine = store.where("checkins", c -> c.optLong("user") == r.user);
        long[] newest = mine.isEmpty() ? new long[]{0, 0} : term(mine.get(mine.size() - 1));
        JSONObject panel = obj("dietId", r.num("dietId"), "diet", false, "beginTimestamp", newest[0] / 1000, "endTimestamp", newest[1] / 1000);
        return obj("model", page(mine, r), "dietClassTopPanel", panel);
    }

    /**
     * The check-in feed: everyone's check-ins (in the camp or course that the request names, if it
     * names one), newest first, a page at a time (currentPage from 1).
     */
    private Object feed(Req r) {
        long named = r.lng("campId", "dietId");
        return obj("pageModel", page(store.where("checkins", c -> named == 0 || c.optLong("campId") == named), r));
    }

    /** The page of the check-ins that the request asks for (currentPage from 1, pageSize), newest first. */
    private JSONObject page(List<JSONObject> rows, Req r) {
        int size = Math.max(1, r.num("pageSize")), page = Math.max(1, r.num("currentPage"));
        JSONArray records = new JSONArray();
        for (int i = rows.size() - 1 - (page - 1) * size, n = 0; i >= 0 && n < size; i--, n++) {
            records.put(record(rows.get(i)));
        }
        return obj("recordList", records, "currentPage", page, "pageCount", (rows.size() + size - 1) / size);
    }

    /** A check-in as the check-in lists show it: by the member that checked in (else the user's main member), with the coach's review, in its term. */
    private JSONObject record(JSONObject c) {
        long[] term = term(c);
        StringBuilder images = new StringBuilder();
        JSONArray pictures = c.optJSONArray("images");
        for (int j = 0; pictures != null && j < pictures.length(); j++) {
            images.append(j > 0 ? "," : "").append(pictures.optJSONObject(j) == null ? pictures.optString(j) : pictures.optJSONObject(j).optString("image"));
        }
        JSONObject user = store.byId("users", c.optLong("user"));
        JSONObject role = store.byId("roles", c.optLong("roleId") != 0 || user == null ? c.optLong("roleId") : user.optLong("role_id"));
        JSONObject coach = Camp.coach(store);
        JSONObject review = Camp.review(store, c);
        return obj("articleType", 2, "id", c.optLong("id"), "publishTime", c.optLong("time") * 1000, "beginTime", term[0], "endTime", term[1],
                "checkIn", obj("checkId", c.optLong("id"), "userId", c.optLong("user"), "checkType", c.optLong("type"), "name", role == null ? "" : role.optString("role_name"),
                        "sex", role == null ? 0 : role.optInt("sex"), "headPortraitUrl", "", "dateString", "", "content", c.optString("content"),
                        "images", images.toString(), "praise", 0, "isPraise", false, "comment", 0, "isCoachComment", 1),
                "evaluate", obj("coachName", coach.optString("name"), "coachSex", 0, "coachHeadPortraitUrl", coach.optString("headUrl"),
                        "content", review.optString("content"), "starLevel", review.optInt("score"), "label", ""));
    }

    /**
     * The first and last moment (ms) of a check-in's term. A camp check-in: the camp term of the
     * role that checked in, else the camp's weeks from the check-in's day. A diet check-in: the
     * user's last joining of the course (the seed's course when it names another) made before it,
     * else the course's days from the check-in's day.
     */
    private long[] term(JSONObject checkIn) {
        long time = checkIn.optLong("time") * 1000;
        long begin;
        long days;
        if (checkIn.optBoolean("diet")) {
            JSONObject named = store.first("dietCourses", c -> c.optLong("id") == checkIn.optLong("campId"));
            JSONObject course = named != null ? named : store.first("dietCourses", c -> true);
            List<JSONObject> joins = store.where("dietJoins", j -> j.optLong("user") == checkIn.optLong("user")
                    && j.optLong("dietId") == course.optLong("id") && j.optLong("time") <= checkIn.optLong("time"));
            if (!joins.isEmpty()) {
                JSONObject join = joins.get(joins.size() - 1);
                return new long[]{join.optLong("beginTime") * 1000, join.optLong("endTime") * 1000 - 1};
            }
            begin = Camp.day(time, 0);
            days = course.optLong("days");
        } else {
            JSONObject term = store.first("campTerms", t -> t.optLong("role") == checkIn.optLong("roleId") && t.optLong("campId") == checkIn.optLong("campId"));
            JSONObject camp = store.first("camps", c -> c.optLong("id") == checkIn.optLong("campId"));
            begin = term == null ? Camp.day(time, 0) : term.optLong("beginTime");
            days = camp == null ? 1 : 7 * camp.optInt("weeks");
        }
        return new long[]{begin, Camp.day(begin, (int) days) - 1};
    }
}
