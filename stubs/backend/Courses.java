// Replacement of the app's backend (issue 14): what users put into the diet courses and camps.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

import static backend.Server.Fail;
import static backend.Store.obj;
import static backend.Store.put;

/**
 * A user's own entries in the diet courses and camps are kept here: the check-ins of a meal or a
 * workout (with their text and pictures), which the user's check-in list shows, and the result of
 * a finished workout, which the workout-result page reads back by its id.
 */
class Courses {

    private final Store store;

    Courses(Store store) {
        this.store = store;
    }

    void register() {
        // the camp check-in and the diet course's check-in: one row each, answered with its id
        Server.on(r -> {
            JSONObject row = store.insert("checkins", obj("user", r.user, "roleId", r.lng("roleId"), "campId", r.lng("campId", "dietId"),
                    "type", r.lng("type", "checkType"), "content", r.str("content", ""), "images", r.has("imageList") ? r.array("imageList") : r.array("images"),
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
    }

    /**
     * The user's check-ins, newest first, a page at a time (currentPage from 1), each with the
     * coach's review and in its term; the panel above them shows the term of the newest.
     */
    private Object myCheckIns(Req r) {
        List<JSONObject> mine = store.where("checkins", c -> c.optLong("user") == r.user);
        int size = Math.max(1, r.num("pageSize")), page = Math.max(1, r.num("currentPage"));
        JSONObject coach = Camp.coach(store);
        JSONArray records = new JSONArray();
        for (int i = mine.size() - 1 - (page - 1) * size, n = 0; i >= 0 && n < size; i--, n++) {
            JSONObject c = mine.get(i);
            long[] term = term(c);
            StringBuilder images = new StringBuilder();
            JSONArray pictures = c.optJSONArray("images");
            for (int j = 0; pictures != null && j < pictures.length(); j++) {
                images.append(j > 0 ? "," : "").append(pictures.optJSONObject(j) == null ? pictures.optString(j) : pictures.optJSONObject(j).optString("image"));
            }
            JSONObject role = store.byId("roles", c.optLong("roleId"));
            JSONObject review = Camp.review(store, c);
            records.put(obj("articleType", 2, "id", c.optLong("id"), "publishTime", c.optLong("time") * 1000, "beginTime", term[0], "endTime", term[1],
                    "checkIn", obj("checkId", c.optLong("id"), "userId", r.user, "checkType", c.optLong("type"), "name", role == null ? "" : role.optString("role_name"),
                            "sex", role == null ? 0 : role.optInt("sex"), "headPortraitUrl", "", "dateString", "", "content", c.optString("content"),
                            "images", images.toString(), "praise", 0, "isPraise", false, "comment", 0, "isCoachComment", 1),
                    "evaluate", obj("coachName", coach.optString("name"), "coachSex", 0, "coachHeadPortraitUrl", coach.optString("headUrl"),
                            "content", review.optString("content"), "starLevel", review.optInt("score"), "label", "")));
        }
        long[] newest = mine.isEmpty() ? new long[]{0, 0} : term(mine.get(mine.size() - 1));
        JSONObject panel = obj("dietId", r.num("dietId"), "diet", false, "beginTimestamp", newest[0] / 1000, "endTimestamp", newest[1] / 1000);
        return obj("model", obj("recordList", records, "currentPage", page, "pageCount", (mine.size() + size - 1) / size), "dietClassTopPanel", panel);
    }

    /** The first and last moment (ms) of a check-in's term: the camp term of the role that checked in, else its day. */
    private long[] term(JSONObject checkIn) {
        long time = checkIn.optLong("time") * 1000;
        JSONObject term = store.first("campTerms", t -> t.optLong("role") == checkIn.optLong("roleId") && t.optLong("campId") == checkIn.optLong("campId"));
        JSONObject camp = store.first("camps", c -> c.optLong("id") == checkIn.optLong("campId"));
        if (term == null || camp == null) {
            return new long[]{Camp.day(time, 0), Camp.day(time, 1) - 1};
        }
        return new long[]{term.optLong("beginTime"), Camp.day(term.optLong("beginTime"), 7 * camp.optInt("weeks")) - 1};
    }
}
