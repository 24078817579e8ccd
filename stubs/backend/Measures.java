// Replacement of the app's backend (issue 14): measurements (body index, girth, baby data, steps),
// labels and notes of a weighing, and the settings that go with them.
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import static backend.Server.Fail;
import static backend.Store.list;
import static backend.Store.obj;
import static backend.Store.put;

/**
 * Each measurement is kept as the app uploads it (the snake_case rows of BodyIndexEntity and
 * BodyMeasureEntity, the camelCase rows of BabyDataModel) with its server id and time added, and
 * is given back in the same fields by the downloads. Times are in seconds.
 */
public class Measures {

    private final Store store;

    Measures(Store store) {
        this.store = store;
    }

    void register() {
        Server.on(this::uploadBodyIndex, "bodyIndex/upload");
        Server.on(this::mixUpload, "mixData/mixUpload");
        Server.on(this::deleteBodyIndex, "delete_body_index", "bodyIndex/deleteBodyIndex");
        Server.on(this::loadingBodyData, "mixData/loadingBodyData");
        Server.on(this::downloadAllBodyIndex, "bodyIndex/downloadAllBodyIndex");
        Server.on(r -> updateBodyIndex(r, r.lng("bodyIndexId", "body_index_id"), "abnormal_flag", r.num("abnormalFlag")),
                "bodyIndex/updateBodyIndexFluctuate", "update_body_index_fluctuate", "bodyIndex/updateWechatBodyIndex");
        Server.on(r -> updateBodyIndex(r, r.lng("bodyIndexId"), "verifiedMark", 0), "bodyIndex/removeVerifiedMark");

        Server.on(r -> obj("measure_data", saveGirths(r, r.array("body_measure_datas"))), "upload_role_body_measure", "bodyMeasure/upload");
        Server.on(this::updateGirth, "bodyMeasure/update");
        Server.on(this::deleteGirth, "delete_role_body_measure", "bodyMeasure/delete");
        Server.on(this::downloadGirths, "bodyMeasure/download");

        Server.on(this::uploadBaby, "baby/upload");
        Server.on(this::deleteBaby, "baby/delete");
        Server.on(r -> {
            throw new Fail(9770, "no reading from the scale yet");
        }, "baby/downloadHoldingBabyWeight");
        Server.on(r -> obj("weightingMode", role(r).optInt("weightingMode")), "baby/selectBabyWeightMode");
        Server.on(r -> obj("weightingMode", put(role(r), "weightingMode", r.num("weighingMode")).optInt("weightingMode")), "baby/updateBabyWeightMode");
        Server.on(r -> obj("remindState", role(r).optInt("remindState", 1)), "baby/selectRoleRemindState");

        Server.on(this::uploadMinuteSteps, "upload_pedometer_step", "step/uploadPedometerStep");
        Server.on(this::downloadMinuteSteps, "download_pedometer_step");
        Server.on(r -> saveDays(r, new JSONArray().put(dayFromParams(r))).optJSONObject(0), "upload_pedometer_data", "step/uploadPedometerData");
        Server.on(r -> obj("sport_data", saveSports(r, r.array("sport_datas"))), "upload_sport_data", "step/uploadSportDataForPhp");
        Server.on(this::downloadStepSport, "step/download/stepSport");
        Server.on(r -> pedometerStatus(Server.accounts.user(r)), "step/getUserPedometerStatus");
        Server.on(r -> {
            JSONObject user = Server.accounts.user(r);
            put(user, "pedometer_status", r.num("pedometer_status"));
            put(user, "pedometer_status_update_time", Server.now());
            return pedometerStatus(user);
        }, "step/updateUserPedometerStatus");

        Server.on(r -> {
            JSONObject row = store.insert("visitors", Store.copy(r.body == null ? new JSONObject() : r.body));
            put(row, "owner", r.user);
            return obj("visitorId", row.optLong("id"), "mac", row.optString("mac"));
        }, "visitor/upload");
        Server.on(r -> {
            long before = r.lng("measureTime");
            List<JSONObject> rows = store.where("visitors", v -> v.optLong("owner") == r.user && (before <= 0 || v.optLong("time") < before));
            rows.sort(Comparator.comparingLong((JSONObject v) -> v.optLong("time")).reversed());
            return page(rows, r.num("pageSize"));
        }, "visitor/loadingVisitorData");
        Server.on(r -> obj("deleted", store.delete("visitors", v -> v.optLong("owner") == r.user && v.optLong("id") == r.lng("visitorId"))),
                "visitor/deleteSingle");
        Server.on(r -> obj("deleted", store.delete("visitors", v -> v.optLong("owner") == r.user)), "visitor/deleteAll");
        Server.on(r -> {
            System.out.println("backend: SMS to " + r.str("phone") + ": your weighing report " + r.str("commonParamsUrl", ""));
            return null;
        }, "visitor/sendVisitor");

        Server.on(this::uploadLabels, "labelUrl/upload");
        Server.on(this::getLabels, "labelUrl/getLabels");
        Server.on(this::labelSwitch, "labelUrl/switch");
    }

    /** The role is the user's own or one of the user's family. */
    private boolean owns(Req r, long role) {
        JSONObject row = store.byId("roles", role);
        return row != null && (row.optLong("owner") == r.user || row.optLong("family") == r.user);
    }

    private JSONObject role(Req r) throws Fail {
        return Server.accounts.role(r, r.lng("roleId", "role_id"));
    }

    /** Rows of the table for the role, newest first. */
    private List<JSONObject> ofRole(String table, long role, String time, Predicate<JSONObject> more) {
        List<JSONObject> rows = store.where(table, x -> x.optLong(table.equals("baby") ? "roleId" : "role_id") == role && more.test(x));
        rows.sort(Comparator.comparingLong((JSONObject x) -> x.optLong(time)).reversed());
        return rows;
    }

    private static JSONArray page(List<JSONObject> rows, int limit) {
        return list(rows.subList(0, Math.min(rows.size(), limit <= 0 ? rows.size() : limit)));
    }

    private static JSONObject parse(Object o) {
        try {
            return o instanceof JSONObject ? (JSONObject) o : new JSONObject(String.valueOf(o));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    // ---------------------------------------------------------------- body index (weighings)

    /** Keeps the uploaded weighings of the user's roles; answers their server ids. */
    private JSONArray saveBodyIndexes(Req r, JSONArray rows) {
        JSONArray out = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = Store.copy(parse(rows.opt(i)));
            long role = row.optLong("role_id");
            if (!owns(r, role)) {
                continue;
            }
            JSONObject abnormal = row.optJSONObject("abnormal");
            put(row, "abnormal_flag", abnormal == null ? 0 : abnormal.optInt("abnormal_flag"));
            put(row, "server_time", Server.now());
            store.insert("bodyIndex", row);
            put(row, "server_id", row.optLong("id"));
            put(row, "firmware_version", row.optString("firmwareVersion", ""));
            out.put(obj("id", row.optLong("id"), "local_id", row.optLong("local_id"), "server_time", Server.now(),
                    "role_id", role, "firmware_version", row.optString("firmwareVersion", "")));
        }
        return out;
    }

    private Object uploadBodyIndex(Req r) {
        JSONObject req = r.object("req");
        JSONArray rows = req == null ? new JSONArray() : req.optJSONArray("body_indexs");
        return obj("body_indexs", saveBodyIndexes(r, rows == null ? new JSONArray() : rows), "bigTagList", new JSONArray());
    }

    /** The batch upload of UpLoadMixData: each section is kept as its own upload would keep it. */
    private Object mixUpload(Req r) {
        JSONObject req = r.object("req");
        if (req == null) {
            req = new JSONObject();
        }
        JSONObject out = new JSONObject();
        JSONObject steps = req.optJSONObject("reqPedometerStep");
        if (steps != null && owns(r, steps.optLong("role_id"))) {
            saveMinuteSteps(steps.optLong("role_id"), steps.optJSONArray("step_data"));
            put(out, "pedometerStepResult", obj("role_id", steps.optLong("role_id")));
        }
        JSONObject sport = req.optJSONObject("reqSportData");
        if (sport != null) {
            put(out, "sportDataResult", obj("sport_data", saveSports(r, sport.optJSONArray("sport_datas"))));
        }
        JSONObject days = req.optJSONObject("reqPedometerData");
        if (days != null) {
            put(out, "pedometerDataResult", saveDays(r, days.optJSONArray("pedometer_datas")));
        }
        JSONObject girth = req.optJSONObject("reqBodyMeasure");
        if (girth != null) {
            put(out, "bodyMeasureResult", obj("measure_data", saveGirths(r, girth.optJSONArray("body_measure_datas"))));
        }
        JSONObject weighings = req.optJSONObject("reqBodyIndex");
        if (weighings != null && weighings.optJSONArray("body_indexs") != null) {
            put(out, "bodyIndexResult", obj("body_indexs", saveBodyIndexes(r, weighings.optJSONArray("body_indexs"))));
        }
        JSONObject baby = req.optJSONObject("reqBabyInfo");
        if (baby != null) {
            put(out, "babyInfoResult", saveBabies(r, baby.optJSONArray("babyInfos")));
        }
        return out;
    }

    private Object deleteBodyIndex(Req r) throws Fail {
        long id = r.lng("body_index_id", "bodyIndexId");
        JSONObject row = store.byId("bodyIndex", id);
        if (row == null || !owns(r, row.optLong("role_id"))) {
            throw new Fail(9605, "this weighing does not exist or was deleted");
        }
        store.delete("bodyIndex", x -> x == row);
        store.insert("deleted", obj("table", "bodyIndex", "del_body_index_id", id, "role_id", row.optLong("role_id"), "time", Server.now()));
        return obj("body_index_id", id, "role_id", row.optLong("role_id"));
    }

    private Object updateBodyIndex(Req r, long id, String key, int value) throws Fail {
        JSONObject row = store.byId("bodyIndex", id);
        if (row == null || !owns(r, row.optLong("role_id"))) {
            throw new Fail(9605, "this weighing does not exist or was deleted");
        }
        put(row, key, value);
        if (r.has("abnormal") && r.object("abnormal") != null) {
            put(row, "abnormal", r.object("abnormal"));
        }
        return obj("bodyIndexId", id, key, value);
    }

    /** reqType 1: what came since bodyTime (and what was deleted); reqType 2: a page before bodyTime. */
    private Object loadingBodyData(Req r) {
        long role = r.lng("roleId");
        long since = r.lng("bodyTime");
        if (!owns(r, role)) {
            return obj("ascResult", emptyAsc(), "descResult", obj("mixDataList", new JSONArray(), "allLeftCount", 0, "roleId", role));
        }
        if (r.num("reqType") == 1) {
            long deletedSince = r.lng("lastDeleteBodyIndexTime");
            JSONObject asc = emptyAsc();
            List<JSONObject> rows = ofRole("bodyIndex", role, "local_time", x -> x.optLong("local_time") > since);
            rows.sort(Comparator.comparingLong(x -> x.optLong("local_time")));
            put(asc, "bodyIndexList", list(rows));
            put(asc, "babyInfoList", list(ofRole("baby", role, "localTime", x -> x.optLong("localTime") > since)));
            put(asc, "deleteBodyIndexList", list(store.where("deleted", x -> x.optString("table").equals("bodyIndex")
                    && x.optLong("role_id") == role && x.optLong("time") >= deletedSince)));
            return obj("ascResult", asc);
        }
        List<JSONObject> rows = ofRole("bodyIndex", role, "local_time", x -> since <= 0 || x.optLong("local_time") < since);
        List<JSONObject> babies = ofRole("baby", role, "localTime", x -> since <= 0 || x.optLong("localTime") < since);
        JSONArray mixed = new JSONArray();
        for (JSONObject x : rows) {
            mixed.put(put(put(Store.copy(x), "dataType", 2), "bodyTime", x.optLong("local_time")));
        }
        for (JSONObject x : babies) {
            mixed.put(put(put(Store.copy(x), "dataType", 3), "bodyTime", x.optLong("localTime")));
        }
        int limit = r.num("pageSize") <= 0 ? 200 : r.num("pageSize");
        List<JSONObject> all = new java.util.ArrayList<>();
        for (int i = 0; i < mixed.length(); i++) {
            all.add(mixed.optJSONObject(i));
        }
        all.sort(Comparator.comparingLong((JSONObject x) -> x.optLong("bodyTime")).reversed());
        return obj("descResult", obj("mixDataList", page(all, limit), "allLeftCount", Math.max(0, all.size() - limit), "roleId", role));
    }

    private static JSONObject emptyAsc() {
        return obj("bodyIndexList", new JSONArray(), "babyInfoList", new JSONArray(), "userMatchInfoList", new JSONArray(),
                "deleteBodyIndexList", new JSONArray(), "deleteBabyInfoList", new JSONArray());
    }

    /** A page of weighings older than time (the newest when time is 0). */
    private Object downloadAllBodyIndex(Req r) {
        long role = r.lng("roleId"), before = r.lng("time"), babyBefore = r.lng("babyTime");
        int limit = r.num("limit");
        List<JSONObject> rows = owns(r, role) ? ofRole("bodyIndex", role, "local_time", x -> before <= 0 || x.optLong("local_time") < before)
                : new java.util.ArrayList<>();
        List<JSONObject> babies = owns(r, role) ? ofRole("baby", role, "localTime", x -> babyBefore <= 0 || x.optLong("localTime") < babyBefore)
                : new java.util.ArrayList<>();
        return obj("roleId", role, "bodyIndexList", page(rows, limit), "babyInfoList", page(babies, limit),
                "userMatchInfoList", new JSONArray(), "leftCount", Math.max(0, rows.size() - (limit <= 0 ? rows.size() : limit)));
    }

    // ---------------------------------------------------------------- girth

    private static final String[] GIRTHS = {"chest_measure", "waist_measure", "rump_measure", "thigh_measure", "leg_measure", "arm_measure"};

    private JSONArray saveGirths(Req r, JSONArray rows) {
        JSONArray out = new JSONArray();
        for (int i = 0; rows != null && i < rows.length(); i++) {
            JSONObject in = parse(rows.opt(i));
            long role = in.has("role_id") ? in.optLong("role_id") : r.lng("role_id");
            if (!owns(r, role)) {
                continue;
            }
            JSONObject row = obj("role_id", role, "local_time", in.optLong("local_time"), "server_time", Server.now());
            for (String key : GIRTHS) {
                put(row, key, in.optString(key, "0"));
            }
            store.insert("girths", row);
            put(row, "server_id", row.optLong("id"));
            out.put(obj("server_id", row.optLong("id"), "server_time", Server.now(), "local_id", in.optLong("local_id")));
        }
        return out;
    }

    private JSONObject girth(Req r, long id) throws Fail {
        JSONObject row = store.byId("girths", id);
        if (row == null || !owns(r, row.optLong("role_id"))) {
            throw new Fail(9593, "this measurement does not exist or was deleted");
        }
        return row;
    }

    private Object updateGirth(Req r) throws Fail {
        JSONObject row = girth(r, r.lng("bodyMeasureId"));
        String[] names = {"chestMeasure", "waistMeasure", "rumpMeasure", "thighMeasure", "legMeasure", "armMeasure"};
        for (int i = 0; i < names.length; i++) {
            if (r.has(names[i])) {
                put(row, GIRTHS[i], r.str(names[i]));
            }
        }
        put(row, "server_time", Server.now());
        return Store.copy(row);
    }

    private Object deleteGirth(Req r) throws Fail {
        JSONObject row = girth(r, r.lng("role_body_measure_id"));
        store.delete("girths", x -> x == row);
        return obj("role_body_measure_id", row.optLong("id"));
    }

    /** A page of girth records older than time (the newest when time is 0). */
    private Object downloadGirths(Req r) {
        long role = r.lng("roleId"), before = r.lng("time");
        int count = r.num("count");
        List<JSONObject> rows = owns(r, role) ? ofRole("girths", role, "local_time", x -> before <= 0 || x.optLong("local_time") < before)
                : new java.util.ArrayList<>();
        return obj("roleId", role, "bodyMeasureList", page(rows, count),
                "leftCount", Math.max(0, rows.size() - (count <= 0 ? rows.size() : count)));
    }

    // ---------------------------------------------------------------- baby data

    private JSONArray saveBabies(Req r, JSONArray rows) {
        JSONArray out = new JSONArray();
        for (int i = 0; rows != null && i < rows.length(); i++) {
            JSONObject in = parse(rows.opt(i));
            if (!owns(r, in.optLong("roleId"))) {
                continue;
            }
            JSONObject row = obj("roleId", in.optLong("roleId"), "type", in.optInt("type"), "value", in.optDouble("value", 0),
                    "localTime", in.optLong("localTime"), "serverTime", Server.now(),
                    "dateInt", Integer.parseInt(new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date(in.optLong("localTime") * 1000))));
            store.insert("baby", row);
            out.put(obj("babyInfoId", row.optLong("id"), "serverTime", Server.now(), "localId", in.optLong("localId")));
        }
        return out;
    }

    private Object uploadBaby(Req r) throws Fail {
        JSONObject in = obj("roleId", r.lng("roleId"), "localId", r.lng("localId"), "localTime", r.lng("localTime"),
                "type", r.num("type"), "value", r.dbl("value"));
        JSONArray out = saveBabies(r, new JSONArray().put(in));
        if (out.length() == 0) {
            throw new Fail(9750, "no such family member");
        }
        return out.optJSONObject(0);
    }

    private Object deleteBaby(Req r) throws Fail {
        long id = r.lng("serverId");
        JSONObject row = store.byId("baby", id);
        if (row == null || !owns(r, row.optLong("roleId"))) {
            throw new Fail(9593, "this record does not exist or was deleted");
        }
        store.delete("baby", x -> x == row);
        return obj("serverId", id);
    }

    // ---------------------------------------------------------------- steps

    private void saveMinuteSteps(long role, JSONArray minutes) {
        for (int i = 0; minutes != null && i < minutes.length(); i++) {
            JSONArray minute = minutes.optJSONArray(i);
            if (minute == null) {
                continue;
            }
            long time = minute.optLong(0);
            store.delete("minuteSteps", x -> x.optLong("role_id") == role && x.optLong("time") == time);
            store.insert("minuteSteps", obj("role_id", role, "time", time, "step", minute.optInt(1)));
        }
    }

    private Object uploadMinuteSteps(Req r) throws Fail {
        long role = r.lng("role_id");
        if (!owns(r, role)) {
            throw new Fail(9750, "no such family member");
        }
        long deleteTime = r.lng("deleteTime");
        if (deleteTime > 0) {
            store.delete("minuteSteps", x -> x.optLong("role_id") == role && x.optLong("time") >= deleteTime);
        }
        saveMinuteSteps(role, r.array("step_data"));
        return obj("role_id", role);
    }

    private Object downloadMinuteSteps(Req r) {
        long role = r.lng("role_id"), from = r.lng("start_date"), to = r.lng("end_date");
        JSONArray minutes = new JSONArray();
        if (owns(r, role)) {
            List<JSONObject> rows = ofRole("minuteSteps", role, "time", x -> x.optLong("time") >= from && x.optLong("time") <= to);
            rows.sort(Comparator.comparingLong(x -> x.optLong("time")));
            for (JSONObject x : rows) {
                minutes.put(new JSONArray().put(x.optLong("time")).put(x.optInt("step")));
            }
        }
        return obj("role_id", role, "step_data", minutes);
    }

    private static JSONObject dayFromParams(Req r) {
        JSONObject day = new JSONObject();
        for (String key : new String[]{"local_id", "role_id", "local_date", "total_step", "total_calorie", "total_mileage",
                "total_sport_time", "day_of_week", "goal_step", "standard"}) {
            put(day, key, r.dbl(key));
        }
        return day;
    }

    /** Daily step totals, one row per role and date. */
    private JSONArray saveDays(Req r, JSONArray days) {
        JSONArray out = new JSONArray();
        for (int i = 0; days != null && i < days.length(); i++) {
            JSONObject in = parse(days.opt(i));
            long role = in.optLong("role_id");
            int date = in.optInt("local_date");
            if (!owns(r, role)) {
                continue;
            }
            store.delete("days", x -> x.optLong("role_id") == role && x.optInt("local_date") == date);
            JSONObject row = obj("role_id", role, "local_date", date, "server_date", date, "data", "",
                    "total_step", in.optLong("total_step"), "goal_step", in.optLong("goal_step"),
                    "total_calorie", in.optDouble("total_calorie", 0), "total_mileage", in.optDouble("total_mileage", 0),
                    "total_sport_time", in.optLong("total_sport_time"), "day_of_week", in.optLong("day_of_week"));
            store.insert("days", row);
            out.put(obj("local_id", in.optLong("local_id"), "server_time", Server.now(), "server_id", row.optLong("id")));
        }
        return out;
    }

    private JSONArray saveSports(Req r, JSONArray sports) {
        JSONArray out = new JSONArray();
        for (int i = 0; sports != null && i < sports.length(); i++) {
            JSONObject in = parse(sports.opt(i));
            long role = in.optLong("role_id");
            if (!owns(r, role)) {
                continue;
            }
            JSONObject row = obj("role_id", role, "type", in.optInt("type"), "start_time", in.optLong("start_time"),
                    "end_time", in.optLong("end_time"), "start_time_server", in.optLong("start_time"),
                    "end_time_server", in.optLong("end_time"), "server_time", Server.now(), "data", String.valueOf(in.opt("data")));
            store.insert("sports", row);
            out.put(obj("local_id", in.optLong("local_id"), "server_id", row.optLong("id"), "server_time", Server.now()));
        }
        return out;
    }

    /**
     * Daily totals older than stepTime (the first yyyyMMdd date the phone holds; all when 0) and
     * sports that ended after sportTime (the last end the phone holds), up to the counts.
     */
    private Object downloadStepSport(Req r) {
        long role = r.lng("roleId");
        long stepBefore = r.lng("stepTime"), sportAfter = r.lng("sportTime");
        List<JSONObject> days = owns(r, role) ? ofRole("days", role, "local_date", x -> stepBefore <= 0 || x.optLong("local_date") < stepBefore)
                : new java.util.ArrayList<>();
        List<JSONObject> sports = owns(r, role) ? ofRole("sports", role, "end_time", x -> x.optLong("end_time") > sportAfter)
                : new java.util.ArrayList<>();
        JSONArray sportList = new JSONArray();
        for (JSONObject x : sports) {
            sportList.put(put(Store.copy(x), "id", x.optLong("id")));
        }
        int left = Math.max(0, days.size() - Math.max(r.num("stepCount"), 0)) + Math.max(0, sports.size() - Math.max(r.num("sportCount"), 0));
        return obj("roleId", role, "stepList", page(days, r.num("stepCount")), "sportList", sportList, "totalLeftCount", left);
    }

    private static JSONObject pedometerStatus(JSONObject user) {
        return obj("pedometer_status", user.optInt("pedometer_status"), "pedometer_status_update_time", user.optLong("pedometer_status_update_time"));
    }

    // ---------------------------------------------------------------- labels and notes

    /** The labels chosen for a weighing and its note, kept as the app sends them. */
    private Object uploadLabels(Req r) throws Fail {
        JSONObject body = r.body == null ? new JSONObject() : r.body;
        long index = body.optLong("bodyIndexId");
        JSONObject row = store.byId("bodyIndex", index);
        if (row == null || !owns(r, row.optLong("role_id"))) {
            throw new Fail(9605, "this weighing does not exist or was deleted");
        }
        store.delete("labels", x -> x.optLong("bodyIndexId") == index);
        store.insert("labels", obj("bodyIndexId", index, "labels", body.optJSONArray("labels") == null ? new JSONArray() : body.optJSONArray("labels"),
                "record", body.optString("record")));
        put(row, "label_marker", 2);
        return labelReport(index);
    }

    private Object getLabels(Req r) {
        return labelReport(r.lng("bodyIndexId"));
    }

    private JSONObject labelReport(long index) {
        JSONObject kept = store.first("labels", x -> x.optLong("bodyIndexId") == index);
        JSONArray shown = kept == null ? new JSONArray() : kept.optJSONArray("labels");
        return obj("showReports", shown, "notShowReports", new JSONArray(), "bodyIndexId", index,
                "labelDefault", obj("wordColor", "#333333", "backgroundColor", "#F2F2F2", "record", kept == null ? "" : kept.optString("record")));
    }

    /** operation 1 reads; 2 sets totalSwitch; 3 sets switchState; 4 sets both. */
    private Object labelSwitch(Req r) throws Fail {
        JSONObject user = Server.accounts.user(r);
        int op = r.num("operation");
        if (op == 2 || op == 4) {
            put(user, "totalSwitch", r.num("totalSwitch"));
        }
        if (op == 3 || op == 4) {
            put(user, "switchState", r.num("switchState"));
        }
        return obj("totalSwitch", user.optInt("totalSwitch", 1), "switchState", user.optInt("switchState", 1));
    }
}
