// Replacement of the app's backend: measurements (body index, girth, baby data, steps),
// labels and notes of a weighing, and the settings that go with them.
package backend;

import com.elneria.model.baby.BabyModel;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.dynamic.BodyTypeArray;
import com.elneria.model.dynamic.ComponentBodyTypeEnum;
import com.elneria.model.dynamic.ReportEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.v2.arithmetic.ReportDirect;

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
        Server.on(this::babyDay, "analyze/babyIndexAnalyze");
        Server.on(this::deleteBaby, "baby/delete");
        Server.on(r -> {
            throw new Fail(9770, "设备还没有上传数据");
        }, "baby/downloadHoldingBabyWeight");
        Server.on(r -> obj("weightingMode", role(r).optInt("weightingMode")), "baby/selectBabyWeightMode");
        // the weighing mode of a baby; once it is chosen the user is not asked again (remindState 1)
        Server.on(r -> obj("weightingMode", put(put(role(r), "remindState", 1), "weightingMode", r.num("weighingMode")).optInt("weightingMode")),
                "baby/updateBabyWeightMode");
        Server.on(r -> obj("remindState", role(r).optInt("remindState", 0)), "baby/selectRoleRemindState");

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
            // the guest's age on the day of the weighing, which the guest list hands to the report
            put(row, "age", age(row, row.optLong("time")));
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

        Server.on(this::analyze, "analyze/bodyIndexAnalyze");
        Server.on(this::guestReport, "visitor/measureAnalysis");
        Server.on(this::getBigTag, "bodyIndex/getBigTag");
        Server.on(this::uploadLabels, "labelUrl/upload");
        Server.on(this::labelSwitch, "labelUrl/switch");

        Server.on(this::activeMark, "weighing/activeMark", "visitor/activeMark");
        // the reading of the account's guest mark, once the Wi-Fi scale sent it; until then the empty answer (weight 0: the app asks again)
        Server.on(r -> {
            JSONObject mark = store.first("marks", m -> m.optLong("owner") == r.user && m.has("reading"));
            return mark == null ? null : Store.copy(mark.optJSONObject("reading"));
        }, "visitor/loadingMarkData");
        Server.on(this::wifiReading, "match/dumyWifiMatch");
        Server.on(this::uploadClaim, "match/uploadBluetoothFluctuateData");
        Server.on(this::matchDetail, "match/getMatchDetail");
        Server.on(r -> claim(r, true), "update_match_role", "role/updateMatchRole");
        Server.on(r -> claim(r, false), "delete_match_role", "match/deleteMatchRole");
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
        JSONArray saved = saveBodyIndexes(r, rows == null ? new JSONArray() : rows);
        JSONObject newest = null, newestEntry = null;
        for (int i = 0; i < saved.length(); i++) {
            JSONObject row = store.byId("bodyIndex", saved.optJSONObject(i).optLong("id"));
            if (row.optInt("abnormal_flag") == 0 && (newest == null || row.optLong("local_time") >= newest.optLong("local_time"))) {
                newest = row;
                newestEntry = saved.optJSONObject(i);
            }
        }
        // the vitality feedback of the newest weighing goes with its entry, when the user has it
        JSONObject vigorResult = newest == null ? null : new Reports(store).vigorResult(store.byId("users", r.user), newest);
        if (vigorResult != null) {
            put(newestEntry, "vigorResult", vigorResult);
        }
        return obj("body_indexs", saved, "bigTagList", newest == null ? new JSONArray() : bigTag(newest));
    }

    /** The big tag of the weighing asked for, or else of the member's latest normal weighing. */
    private Object getBigTag(Req r) throws Fail {
        long role = role(r).optLong("id");
        JSONObject asked = store.byId("bodyIndex", r.lng("bodyIndexId"));
        List<JSONObject> latest = ofRole("bodyIndex", role, "local_time", x -> x.optInt("abnormal_flag") == 0);
        JSONObject row = asked != null && asked.optLong("role_id") == role ? asked : latest.isEmpty() ? null : latest.get(0);
        return obj("bigTagList", row == null ? new JSONArray() : bigTag(row));
    }

    /**
     * The big tag of a stored weighing, in the shape BigTagFactory reads: a member's first
     * weighing gets its weight and body fat (layout "0"); a later one the change of both since
     * the weighing before (layout "1A"), or of the weight alone when either has no body fat ("1B").
     */
    private JSONArray bigTag(JSONObject row) {
        long role = row.optLong("role_id"), time = row.optLong("local_time");
        JSONObject who = store.byId("roles", role);
        List<JSONObject> before = ofRole("bodyIndex", role, "local_time", x -> x.optLong("local_time") < time && x.optInt("abnormal_flag") == 0);
        double weight = row.optDouble("weight", 0), fat = row.optDouble("body_fat", 0);
        JSONObject head = obj("name", who.optString("role_name"), "weight", String.format("%.1f", weight), "bodyFat", String.format("%.1f", fat),
                "time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(time * 1000)),
                "score", String.valueOf(score(who, row)));
        String layout, message;
        JSONObject data;
        if (before.isEmpty()) {
            layout = "0";
            message = String.format("第一次称重：体重%.1fkg", weight) + (fat > 0 ? String.format("，体脂率%.1f%%", fat) : "");
            data = obj("rankInfo", message, "head", head);
        } else {
            double dw = weight - before.get(0).optDouble("weight", 0), df = fat - before.get(0).optDouble("body_fat", 0);
            boolean withFat = fat > 0 && before.get(0).optDouble("body_fat", 0) > 0;
            message = "与上次相比" + change("体重", dw, "kg") + (withFat ? "，" + change("体脂率", df, "%") : "");
            JSONObject body = obj("character", "", "background", "", "message", message);
            if (withFat) {
                layout = "1A";
                put(body, "rightDialogBox", box("体重", "kg", dw));
                put(body, "leftDialogBox", box("体脂", "%", df));
            } else {
                layout = "1B";
                put(body, "dialog", change("体重", dw, "kg"));
                put(body, "dialogBox", "");
            }
            data = obj("body", body, "head", head);
        }
        JSONObject action = obj("actionType", 0, "params", obj("bodyIndexId", String.valueOf(row.optLong("id")),
                "roleId", String.valueOf(role), "userId", String.valueOf(who.optLong("owner"))));
        return new JSONArray().put(obj("layoutModel", layout, "dataModel", data, "actionModel", action,
                "shareModel", obj("shareContent", message, "shareCharacter", "", "shareBackground", "")));
    }

    /** 体重减少0.5kg, 体脂率增加0.2%, 体重不变. */
    private static String change(String name, double change, String unit) {
        return Math.abs(change) < 0.05 ? name + "不变" : String.format("%s%s%.1f%s", name, change < 0 ? "减少" : "增加", Math.abs(change), unit);
    }

    /** One row of the "1A" tag: the index, its change and the arrow (+, - or none). */
    private static JSONObject box(String name, String unit, double change) {
        boolean same = Math.abs(change) < 0.05;
        return obj("dialog", name, "unit", unit, "dialogBox", "", "value", String.format("%.1f", Math.abs(change)),
                "mark", same ? "" : change < 0 ? "-" : "+");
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
            throw new Fail(9605, "该称重记录不存在或已删除");
        }
        store.delete("bodyIndex", x -> x == row);
        store.insert("deleted", obj("table", "bodyIndex", "del_body_index_id", id, "role_id", row.optLong("role_id"), "time", Server.now()));
        return obj("body_index_id", id, "role_id", row.optLong("role_id"));
    }

    private Object updateBodyIndex(Req r, long id, String key, int value) throws Fail {
        JSONObject row = store.byId("bodyIndex", id);
        if (row == null || !owns(r, row.optLong("role_id"))) {
            throw new Fail(9605, "该称重记录不存在或已删除");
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
            put(asc, "bodyIndexList", withFirstDay(list(rows)));
            put(asc, "babyInfoList", list(ofRole("baby", role, "localTime", x -> x.optLong("localTime") > since)));
            put(asc, "deleteBodyIndexList", list(store.where("deleted", x -> x.optString("table").equals("bodyIndex")
                    && x.optLong("role_id") == role && x.optLong("time") >= deletedSince)));
            return obj("ascResult", asc);
        }
        List<JSONObject> rows = ofRole("bodyIndex", role, "local_time", x -> since <= 0 || x.optLong("local_time") < since);
        List<JSONObject> babies = ofRole("baby", role, "localTime", x -> since <= 0 || x.optLong("localTime") < since);
        JSONArray mixed = new JSONArray();
        for (JSONObject x : rows) {
            mixed.put(put(put(put(Store.copy(x), "dataType", 2), "bodyTime", x.optLong("local_time")), "is_first_day", firstDay(x)));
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

    /**
     * 1 when the weighing falls on the day of the member's first normal weighing (the day whose
     * weighings the app opens as first-day reports), else 0.
     */
    private int firstDay(JSONObject row) {
        List<JSONObject> normal = ofRole("bodyIndex", row.optLong("role_id"), "local_time", x -> x.optInt("abnormal_flag") == 0);
        return !normal.isEmpty() && Trends.day(normal.get(normal.size() - 1).optLong("local_time")) == Trends.day(row.optLong("local_time")) ? 1 : 0;
    }

    /** Copies of the weighings as the downloads give them, each with its is_first_day. */
    private JSONArray withFirstDay(JSONArray rows) {
        JSONArray out = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            out.put(put(Store.copy(rows.optJSONObject(i)), "is_first_day", firstDay(rows.optJSONObject(i))));
        }
        return out;
    }

    /** A page of weighings older than time (the newest when time is 0). */
    private Object downloadAllBodyIndex(Req r) {
        long role = r.lng("roleId"), before = r.lng("time"), babyBefore = r.lng("babyTime");
        int limit = r.num("limit");
        List<JSONObject> rows = owns(r, role) ? ofRole("bodyIndex", role, "local_time", x -> before <= 0 || x.optLong("local_time") < before)
                : new java.util.ArrayList<>();
        List<JSONObject> babies = owns(r, role) ? ofRole("baby", role, "localTime", x -> babyBefore <= 0 || x.optLong("localTime") < babyBefore)
                : new java.util.ArrayList<>();
        return obj("roleId", role, "bodyIndexList", withFirstDay(page(rows, limit)), "babyInfoList", page(babies, limit),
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
            throw new Fail(9593, "该测量记录不存在或已删除");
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
            throw new Fail(9750, "该家庭成员不存在");
        }
        return out.optJSONObject(0);
    }

    /**
     * A baby's records of one day (dataTime, yyyyMMdd) by kind, each with the day's mean. The
     * doctor's notes and the growth judgment are the maker's: none.
     */
    private Object babyDay(Req r) throws Fail {
        JSONObject baby = role(r);
        long role = baby.optLong("id");
        int day = r.num("dataTime");
        JSONObject out = obj("doctorDTO", new JSONObject());
        String[] kinds = {"weightDTO", "heightDTO", "headDTO"};
        for (int type = 1; type <= kinds.length; type++) {
            int kind = type;
            List<JSONObject> rows = ofRole("baby", role, "localTime", x -> x.optInt("type") == kind && x.optInt("dateInt") == day);
            double sum = 0;
            for (JSONObject x : rows) {
                sum += x.optDouble("value", 0);
            }
            double mean = rows.isEmpty() ? 0 : sum / rows.size();
            put(out, kinds[type - 1], obj("meanValue", mean, "babyInfo", list(rows), "report", growth(type, baby, day, mean)));
        }
        return out;
    }

    /**
     * The place of a baby's value among the growth curves of the app's BabyModel (the 3rd, 25th,
     * 50th, 75th and 97th percentiles by age), as the record's bar draws it: marks at 3, 50 and 97,
     * the value's percentile, standard (1) between the outer curves, else attention (2).
     */
    private static JSONObject growth(int kind, JSONObject baby, int day, double value) {
        boolean boy = baby.optInt("sex") == 1;
        float[][] curves = kind == 1 ? (boy ? new float[][]{BabyModel.half_3, BabyModel.half_25, BabyModel.half, BabyModel.half_75, BabyModel.half_97}
                : new float[][]{BabyModel.half_3_nv, BabyModel.half_25_nv, BabyModel.half_nv, BabyModel.half_75_nv, BabyModel.half_97_nv})
                : kind == 2 ? (boy ? new float[][]{BabyModel.height_half_3, BabyModel.height_half_25, BabyModel.height_half, BabyModel.height_half_75, BabyModel.height_half_97}
                : new float[][]{BabyModel.height_half_3_nv, BabyModel.height_half_25_nv, BabyModel.height_half_nv, BabyModel.height_half_75_nv, BabyModel.height_half_97_nv})
                : (boy ? new float[][]{BabyModel.head_half_3, BabyModel.head_half_25, BabyModel.head_half, BabyModel.head_half_75, BabyModel.head_half_97}
                : new float[][]{BabyModel.head_half_3_nv, BabyModel.head_half_25_nv, BabyModel.head_half_nv, BabyModel.head_half_75_nv, BabyModel.head_half_97_nv});
        long age = 0;
        try {
            java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyyMMdd");
            age = (f.parse(String.valueOf(day)).getTime() - f.parse(baby.optString("birthday").replaceAll("\\D", "")).getTime()) / 86400000L;
        } catch (java.text.ParseException e) {
            age = 0;
        }
        int[] days = BabyModel.day;
        int i = 0;
        while (i < days.length - 2 && days[i + 1] <= age) {
            i++;
        }
        double step = Math.min(1, Math.max(0, (age - days[i]) / (double) (days[i + 1] - days[i])));
        double[] at = new double[5];
        for (int c = 0; c < 5; c++) {
            at[c] = curves[c][i] + step * (curves[c][i + 1] - curves[c][i]);
        }
        double[] marks = {3, 25, 50, 75, 97};
        double percentile = value <= at[0] ? 3 * value / at[0] : value >= at[4] ? Math.min(100, 97 + 3 * (value - at[4]) / (at[4] - at[3])) : 0;
        for (int c = 0; c < 4 && value > at[0] && value < at[4]; c++) {
            if (value <= at[c + 1]) {
                percentile = marks[c] + (marks[c + 1] - marks[c]) * (value - at[c]) / (at[c + 1] - at[c]);
                break;
            }
        }
        int hazard = percentile < 3 || percentile > 97 ? 2 : 1;
        return obj("report_type", kind == 1 ? 12 : kind == 2 ? 11 : 13, "num", value, "num2", 0, "state_code", hazard,
                "region", new JSONArray().put(3).put(50).put(97), "msglen", 1, "messages", new JSONArray().put(""),
                "hazard_level", hazard, "line_image_flag", kind, "state_persent", percentile, "ancher_image_flag", hazard, "subHealth", false);
    }

    private Object deleteBaby(Req r) throws Fail {
        long id = r.lng("serverId");
        JSONObject row = store.byId("baby", id);
        if (row == null || !owns(r, row.optLong("roleId"))) {
            throw new Fail(9593, "该记录不存在或已删除");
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
            throw new Fail(9750, "该家庭成员不存在");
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
            throw new Fail(9605, "该称重记录不存在或已删除");
        }
        store.delete("labels", x -> x.optLong("bodyIndexId") == index);
        store.insert("labels", obj("bodyIndexId", index, "labels", body.optJSONArray("labels") == null ? new JSONArray() : body.optJSONArray("labels"),
                "record", body.optString("record")));
        put(row, "label_marker", 2);
        return labelReport(index);
    }

    private JSONObject labelReport(long index) {
        JSONObject kept = store.first("labels", x -> x.optLong("bodyIndexId") == index);
        // the maker's label groups are not had: a weighing never labelled gets one group with no
        // labels (the app takes no answer without a group), so that its note can be written
        JSONArray shown = kept != null ? kept.optJSONArray("labels") : new JSONArray().put(obj("labelType", 0, "labelName", "",
                "show", 0, "oneLevelTitle", "", "oneLevelTitleKey", "", "wordColor", "#333333", "wordColorSelected", "#FFFFFF",
                "backgroundColor", "#F2F2F2", "backgroundColorSelected", "#333333", "labelTips", new JSONArray()));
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

    // ---------------------------------------------------------------- report of a weighing

    /** The report of a member's stored weighing, with its labels. */
    private Object analyze(Req r) throws Fail {
        JSONObject row = store.byId("bodyIndex", r.lng("bodyIndexId"));
        if (row == null || !owns(r, row.optLong("role_id"))) {
            throw new Fail(9605, "该称重记录不存在或已删除");
        }
        JSONObject who = store.byId("roles", row.optLong("role_id"));
        JSONObject report = report(role(who, row.optLong("local_time")), row);
        JSONObject vitality = new Reports(store).vigorReport(Server.accounts.user(r), row);
        if (vitality != null) {
            put(report.optJSONObject("reports"), "vigorReport", vitality);
        }
        return put(put(put(report, "dataSources", row.optInt("data_sources")),
                "showLabels", Server.accounts.user(r).optInt("totalSwitch", 1) == 1), "labels", chosenLabels(row.optLong("id")));
    }

    /** The report of a guest's stored weighing (camelCase fields of VisitorMeasureModel), judged as a member's is. */
    private Object guestReport(Req r) throws Fail {
        JSONObject guest = store.byId("visitors", r.lng("visitorId"));
        if (guest == null || guest.optLong("owner") != r.user) {
            throw new Fail(9605, "该访客记录不存在或已删除");
        }
        RoleEntity role = role(obj("sex", guest.optInt("sex"), "height", guest.optDouble("height", 0), "birthday", guest.optString("birthday")),
                guest.optLong("time"));
        JSONObject row = obj("local_time", guest.optLong("time"));
        String[][] names = {{"weight", "weight"}, {"bodyFat", "body_fat"}, {"muscleRace", "muscle_race"}, {"waterRace", "water_race"},
                {"boneMass", "bone_mass"}, {"basicMetabolism", "basic_metabolism"}, {"visceralFatLevel", "visceral_fat_level"},
                {"bmi", "bmi"}, {"bodyAge", "body_age"}};
        for (String[] name : names) {
            put(row, name[1], guest.optDouble(name[0], 0));
        }
        return report(role, row);
    }

    /** The member's sex, height (cm) and age on the day of the time (seconds), as the app's arithmetic takes them. */
    static RoleEntity role(JSONObject who, long time) {
        RoleEntity role = new RoleEntity();
        role.setSex(who.optInt("sex"));
        role.setHeight((float) who.optDouble("height", 0) * 100);
        role.setAge(age(who, time));
        return role;
    }

    /** A stored weighing (snake_case row) as the app's arithmetic takes it. */
    static BodyIndexEntity body(JSONObject row) {
        BodyIndexEntity body = new BodyIndexEntity();
        body.setWeight((float) row.optDouble("weight", 0));
        body.setBody_fat((float) row.optDouble("body_fat", 0));
        body.setMuscle_race((float) row.optDouble("muscle_race", 0));
        body.setWater_race((float) row.optDouble("water_race", 0));
        body.setProtein_race(body.getMuscle_race() - body.getWater_race());
        body.setBone_mass((float) row.optDouble("bone_mass", 0));
        body.setBmr(row.optInt("basic_metabolism"));
        body.setInfat(row.optInt("visceral_fat_level"));
        body.setBmi((float) row.optDouble("bmi", 0));
        return body;
    }

    /** The score of a stored weighing (0 to 100), by the app's arithmetic. */
    static int score(JSONObject who, JSONObject row) {
        return (int) ReportDirect.getScoreList(role(who, row.optLong("local_time")), body(row))[0];
    }

    /**
     * The report of a stored weighing: each index judged against its range by the app's own
     * arithmetic (ReportDirect, on the published ranges that it names), the body type, the score
     * and its grade (A from 90 points, a letter lower for each ten less), the body age as
     * measured. The doctor's comments and advice are the maker's texts: empty.
     */
    private static JSONObject report(RoleEntity role, JSONObject row) {
        BodyIndexEntity body = body(row);
        JSONArray[] byHazard = {new JSONArray(), new JSONArray(), new JSONArray()};
        if (body.getBody_fat() > 0) {
            for (int i = 0; i < 8; i++) {
                ReportEntity e = new ReportEntity();
                switch (i) {
                    case 0: ReportDirect.JudgeWeight(role, body, e); break;
                    case 1: ReportDirect.JudgeBodyFatEx(role, body, e, 0, 0); break;
                    case 2: ReportDirect.JudgeMuscleRace(role, body, e); break;
                    case 3: ReportDirect.JudgeWaterRace(role, body, e); break;
                    case 4: ReportDirect.JudgeProteinRace(role, body, e); break;
                    case 5: ReportDirect.JudgeBoneMass(role, body, e); break;
                    case 6: ReportDirect.JudgeInFatEx(role, body, e, 0); break;
                    default: ReportDirect.JudgeBmr(role, body, e); break;
                }
                JSONObject judged = report(e);
                // the fat-free, fat and muscle weights, the ideal weight and the ideal fat, as the index guide shows them
                if (i == 0) {
                    put(put(judged, "mass", kg(body, 100 - body.getBody_fat())), "num_string", String.valueOf(ReportDirect.CalculateIdealWeight(role)));
                } else if (i == 1) {
                    put(put(judged, "mass", kg(body, body.getBody_fat())), "num2", (double) ReportDirect.GetIdealFatArray(role, body)[1]);
                } else if (i == 2) {
                    put(judged, "mass", kg(body, body.getMuscle_race()));
                }
                byHazard[Math.min(3, Math.max(1, e.GetHazardLevel())) - 1].put(judged);
            }
        }
        ReportEntity bmi = new ReportEntity();
        ReportDirect.JudgeBMI(role, body, bmi);
        int score = (int) ReportDirect.getScoreList(role, body)[0];
        String grade = String.valueOf((char) ('A' + Math.min(4, Math.max(0, (99 - score) / 10))));
        int type = ReportDirect.JudgeBodyType(role, body);
        // the body type's name (BodyTypeArray, as the app names it), the score and the muscle weight, as the index guide reads
        // them; no health risk is worked out here: its negative num is the app's "none"
        JSONObject reports = obj("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(row.optLong("local_time") * 1000)),
                "bodyType", type, "bodyTypeText", BodyTypeArray.getBodyTypeStrInner(type, role.getSex(), role.getAge()),
                "iconString", "", "bmiReport", report(bmi), "score", score,
                "scoreReport", obj("score", score, "scoreLevel", grade, "scoreReport", "", "scoreExplainOne", "", "scoreExplainTwo", "",
                        "reportType", 0, "reportName", ""),
                "muscleMassReport", report(ComponentBodyTypeEnum.MUSCLEQUALITY, (float) kg(body, body.getMuscle_race())),
                "healthRiskReport", report(ComponentBodyTypeEnum.HEALTH, -1),
                "goodReports", byHazard[0], "middleReports", byHazard[1], "badReports", byHazard[2]);
        JSONObject comment = obj("measureModelType", 0);
        for (String part : new String[]{"comment", "dietReason", "exerciseReason", "dietAdvise", "exerciseAdvise"}) {
            put(comment, part, "");
            for (String field : part.equals("comment") ? new String[0] : new String[]{"ImgUrl", "Title", "Content"}) {
                put(comment, part + field, "");
            }
        }
        return obj("analyze", obj("showSetGoal", "F", "pinbaoImgUrl", "", "doctorImgUrl", "", "contrastChange", "", "doctorGuide", "",
                "showBodyNewState", ""), "doctorComment", comment, "bodyAge", row.optInt("body_age"), "reports", reports);
    }

    /** The share (in %) of the weighing's weight, in kg to one place. */
    private static double kg(BodyIndexEntity body, float percent) {
        return Math.round(body.getWeight() * percent / 10) / 10.0;
    }

    /** The labels chosen for a weighing (the tips whose keys its groups hold) and its note, as the report shows them. */
    private JSONArray chosenLabels(long index) {
        JSONObject kept = store.first("labels", x -> x.optLong("bodyIndexId") == index);
        JSONArray chosen = new JSONArray();
        JSONArray groups = kept == null ? new JSONArray() : kept.optJSONArray("labels");
        for (int i = 0; i < groups.length(); i++) {
            JSONObject group = groups.optJSONObject(i);
            JSONArray tips = group.optJSONArray("labelTips") == null ? new JSONArray() : group.optJSONArray("labelTips");
            for (int j = 0; j < tips.length(); j++) {
                String key = tips.optJSONObject(j).optString("key");
                if (!key.isEmpty() && group.optString("oneLevelSelectedKey").contains(key)) {
                    chosen.put(obj("labelType", group.optInt("labelType"), "name", tips.optJSONObject(j).optString("name"), "key", key,
                            "wordColor", group.optString("wordColor"), "backgroundColor", group.optString("backgroundColor")));
                }
            }
        }
        if (kept != null && !kept.optString("record").isEmpty()) {
            chosen.put(obj("labelType", 0, "name", kept.optString("record"), "key", "", "wordColor", "#333333", "backgroundColor", "#F2F2F2"));
        }
        return chosen;
    }

    /** The member's age in whole years on the day of the time (in seconds), from its birthday (a bare year counts from 1 January). */
    static int age(JSONObject role, long time) {
        String born = role.optString("birthday").replaceAll("\\D", "") + "0101";
        String day = new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date(time * 1000));
        return (Integer.parseInt(day) - Integer.parseInt(born.substring(0, 8))) / 10000;
    }

    /** An index that is not judged here, with its value alone. */
    private static JSONObject report(ComponentBodyTypeEnum type, float value) {
        ReportEntity e = new ReportEntity();
        e.SetBodyType(type.getIndex());
        e.SetName(type.getName());
        e.SetNum(value);
        e.SetState("");
        return report(e);
    }

    /** A judged index in the fields that the report screens parse (WeightDetailsUtils.parseReport). */
    private static JSONObject report(ReportEntity e) {
        JSONArray region = new JSONArray();
        for (int i = 0; e.GetRegionArray() != null && i < e.GetRegionArray().length; i++) {
            region.put(Double.valueOf(e.GetRegionArray()[i]));
        }
        JSONArray messages = new JSONArray();
        for (int i = 0; e.GetMessages() != null && i < e.GetMessages().length; i++) {
            messages.put(e.GetMessages()[i]);
        }
        return obj("report_type", e.GetBodyType(), "report_name", e.GetName(), "num", (double) e.getNum(), "num2", (double) e.GetNum2(),
                "state", e.GetState(), "state_code", e.GetStateCode(), "standardOrNot", e.GetIsStandard(), "region", region,
                "msglen", messages.length(), "messages", messages, "hazard_level", e.GetHazardLevel(),
                "line_image_flag", e.GetLineImageFlag(), "state_persent", (double) e.GetStatePersent(),
                "ancher_image_flag", e.GetAncherImageFlag(), "subHealth", e.GetIsSubHealth());
    }

    // ---------------------------------------------------------------- marks and unclaimed weighings

    /**
     * The role that is about to weigh on a Wi-Fi scale; its reading is pulled with mixData/loadingBodyData.
     * A guest's mark (markType 5) keeps the guest's sex, height (m) and birthday; its reading is pulled with visitor/loadingMarkData.
     */
    private Object activeMark(Req r) throws Fail {
        JSONObject role = role(r);
        store.delete("marks", m -> m.optLong("owner") == r.user);
        JSONObject mark = store.insert("marks", obj("owner", r.user, "role_id", role.optLong("id"), "markType", r.num("markType"), "time", Server.now()));
        if (r.num("markType") == 5) {
            put(put(put(mark, "sex", r.num("sex")), "height", r.dbl("height")), "birthday", r.str("birthday", ""));
        }
        return obj("timestamp", Server.now());
    }

    /**
     * A reading of a Wi-Fi scale (MAC, impedance, time, weight): it goes to the role that marked
     * last on an account that bound the scale, with the indexes of the app's ReportDirect; a
     * guest's mark takes it in VisitorMeasureModel's fields, judged by the guest's sex, height and age.
     */
    private Object wifiReading(Req r) throws Fail {
        String mac = r.str("mac", "");
        List<JSONObject> marks = store.where("marks", m -> !m.has("reading") && store.first("devices",
                d -> d.optLong("owner") == m.optLong("owner") && mac.equalsIgnoreCase(d.optString("mac"))) != null);
        if (marks.isEmpty()) {
            throw new Fail(9764, "没有成员在等待该设备的数据");
        }
        JSONObject mark = marks.get(marks.size() - 1);
        boolean guest = mark.optInt("markType") == 5;
        JSONObject role = guest ? mark : store.byId("roles", mark.optLong("role_id"));
        long time = r.lng("time");
        int age = age(role, time);
        float weight = (float) r.dbl("weight");
        float[] x = ReportDirect.calculateBasicDataByImpedanceOldVersion2(role.optInt("sex"), (float) role.optDouble("height", 0) * 100,
                age, weight, r.num("resistance"));
        if (guest) {
            put(mark, "reading", obj("weight", weight, "bodyFat", x[1], "muscleRace", x[2], "boneMass", x[3], "waterRace", x[4],
                    "basicMetabolism", (int) x[5], "bmi", x[7], "visceralFatLevel", (int) x[8], "subcutaneousFat", x[9], "bodyAge", (int) x[10],
                    "skeletalMuscle", x[11], "time", time, "abnormalFlag", 0, "electricResistance", r.num("resistance"), "mac", mac));
            return obj("role_id", mark.optLong("role_id"));
        }
        store.delete("marks", m -> m == mark);
        JSONObject row = obj("role_id", role.optLong("id"), "local_time", time, "server_time", Server.now(), "mac", mac,
                "weight", weight, "body_fat", x[1], "muscle_race", x[2], "bone_mass", x[3], "water_race", x[4],
                "basic_metabolism", (int) x[5], "bmi", x[7], "visceral_fat_level", (int) x[8], "subcutaneous_fat", x[9],
                "body_age", (int) x[10], "skeletal_muscle", x[11], "electric_resistance", r.num("resistance"),
                "is_manually_add", 0, "data_sources", 1, "is_first_day", 0, "abnormal", obj("abnormal_flag", 0), "abnormal_flag", 0);
        store.insert("bodyIndex", row);
        put(row, "server_id", row.optLong("id"));
        return obj("body_index_id", row.optLong("id"), "role_id", role.optLong("id"));
    }

    /**
     * A weighing that did not fit the role that weighed (WeightMeasurementModel's local match):
     * kept as a claim of the user, in the timeline of the role that weighed, until it is assigned
     * or deleted. Its texts (matchResult) are the maker's: empty.
     */
    private Object uploadClaim(Req r) throws Fail {
        long role = role(r).optLong("id");
        JSONObject claim = store.insert("claims", obj("owner", r.user, "role_id", role, "assigned", 0, "mac", r.str("mac", ""),
                "weight", r.dbl("weight"), "electric_resistance", r.num("electricResistance"), "match_time", r.lng("time"),
                "type", r.num("claimType")));
        return obj("claim_id", String.valueOf(claim.optLong("id")), "user_id", r.user, "role_id", role,
                "match_time", claim.optLong("match_time"), "type", claim.optInt("type"), "weight", claim.optDouble("weight"),
                "matchResult", obj("dialogTitle", "", "detailTitle", "", "title", "", "content", "", "buttonList", new JSONArray()));
    }

    private JSONObject claimOf(Req r, String key) throws Fail {
        JSONObject claim = store.byId("claims", r.lng(key));
        if (claim == null || claim.optLong("owner") != r.user) {
            throw new Fail(8392, "这条称重记录已删除");
        }
        return claim;
    }

    /**
     * The family members the weighing may belong to: those whose last weighing is within 3 kg of
     * it (the bound of WeightAndFatWaveModel), the others apart, each with its last weighing.
     */
    private Object matchDetail(Req r) throws Fail {
        JSONObject claim = claimOf(r, "claimId");
        JSONArray possible = new JSONArray(), others = new JSONArray();
        for (JSONObject role : store.where("roles", x -> x.optLong("owner") == r.user || x.optLong("family") == r.user)) {
            JSONObject row = obj("role", obj("id", role.optLong("id"), "remoteUserId", role.optLong("owner") == r.user ? 0 : role.optLong("owner"),
                    "name", role.optString("role_name"), "aliasName", role.optString("alias_name"),
                    "headPortraitUrl", role.optString("head_protail_url"), "sex", role.optInt("sex")));
            List<JSONObject> last = ofRole("bodyIndex", role.optLong("id"), "local_time", x -> true);
            if (!last.isEmpty()) {
                put(row, "lastBodyIndex", obj("weight", last.get(0).optDouble("weight"), "bodyFat", last.get(0).optDouble("body_fat"),
                        "localTime", last.get(0).optLong("local_time") * 1000));
            }
            boolean near = !last.isEmpty() && Math.abs(last.get(0).optDouble("weight") - claim.optDouble("weight")) <= 3;
            (near ? possible : others).put(row);
        }
        return obj("addButton", true, "upButton", possible.length() > 0, "detailButtonTitle", "", "detailRolesTitle", "",
                "possibleRoles", possible, "otherRoles", others);
    }

    /** Assigns the weighing to a member (the app then stores and uploads it), or deletes it; 8393 once it was assigned. */
    private Object claim(Req r, boolean assign) throws Fail {
        JSONObject claim = claimOf(r, "claim_id");
        if (claim.optLong("assigned") > 0) {
            throw new Fail(8393, "这条称重记录已认领");
        }
        if (assign) {
            put(claim, "assigned", Server.accounts.role(r, r.lng("role_id")).optLong("id"));
        } else {
            store.delete("claims", x -> x == claim);
        }
        return obj("claim_id", claim.optLong("id"), "role_id", claim.optLong("assigned"));
    }
}
