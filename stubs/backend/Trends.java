// Replacement of the app's backend: trends, reports and the sport abilities, worked out
// from the stored weighings, steps and balance tests.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static backend.Server.Fail;
import static backend.Store.list;
import static backend.Store.obj;
import static backend.Store.put;

/**
 * The trend answers read the role's stored weighings (rows of Measures, times in seconds). Dates
 * go as yyyyMMdd numbers; a weighing's period is its time of day as the app counts it (0 night, 1
 * morning, 2 noon, 3 afternoon, 4 evening; -1 the whole day). The analysis texts are plain
 * sentences that carry the numbers of the range.
 */
class Trends {

    /** The indexes of the comparison (types 1 to 8), their stored columns, and whether a rise is good. */
    private static final String[] INDEXES = {"weight", "body_fat", "muscle_race", "visceral_fat_level", "basic_metabolism",
            "protein_race", "bone_mass", "water_race"};
    private static final boolean[] RISE_IS_GOOD = {false, false, true, false, true, true, true, true};
    /** The balance test's bands (seconds kept on one foot) by sex (0, 1) and age (under 20, then 20 to 65 in fives). */
    private static final int[][][] BALANCE_BANDS = {
            {{6, 15, 33, 85}, {6, 16, 37, 91}, {6, 15, 33, 85}, {5, 13, 29, 73}, {4, 10, 24, 63}, {4, 8, 19, 46},
                    {3, 7, 16, 40}, {3, 6, 14, 34}, {3, 6, 11, 27}, {2, 5, 11, 22}, {2, 5, 10, 20}},
            {{5, 15, 36, 86}, {6, 18, 42, 99}, {5, 15, 36, 86}, {5, 13, 30, 75}, {4, 12, 28, 70}, {4, 10, 22, 55},
                    {4, 9, 20, 49}, {3, 8, 17, 40}, {3, 7, 14, 34}, {3, 6, 12, 28}, {2, 5, 11, 22}}};
    private static final String[] SCORE_WORDS = {"很差", "差", "一般", "良好", "优秀"};

    private final Store store;

    Trends(Store store) {
        this.store = store;
    }

    void register() {
        Server.on(this::analyze, "trend/analyze");
        Server.on(this::indexComparison, "trend/indexComparison");
        Server.on(this::preAnalyze, "trend/preAnalyze");
        Server.on(this::calendarEffect, "trend/calendarEffect");

        Server.on(this::uploadBalance, "balanceAbility/upload");
        Server.on(r -> list(balances(r, r.lng("time"), r.num("limit"))), "balanceAbility/load");
        Server.on(r -> {
            long role = Server.accounts.role(r, r.lng("roleId")).optLong("id");
            if (store.delete("balance", b -> b.optLong("roleId") == role && b.optLong("id") == r.lng("id")) == 0) {
                throw new Fail(9605, "该测试记录不存在或已删除");
            }
            return null;
        }, "balanceAbility/delete");
        Server.on(this::balanceDetail, "balanceAbility/dataDetail");
        Server.on(r -> {
            List<JSONObject> latest = balances(r, 0, 1);
            return new JSONArray().put(obj("type", 1, "latestMeasure", latest.isEmpty() ? null : latest.get(0)));
        }, "sportsAbility/load");

        // the home card of today's steps: the day's figures as the phone counted them
        Server.on(r -> obj("type", 1, "totalStep", r.num("totalStep"), "goalStep", r.num("goalStep"), "title", "", "detail", ""),
                "analyze/stepArea");
        Server.on(r -> store.insert("pedometerLog", new JSONObject(r.params)), "android_lock_pedometer_log");
    }

    // ---------------------------------------------------------------- weighings

    static long day(long seconds) {
        return Long.parseLong(new SimpleDateFormat("yyyyMMdd").format(new Date(seconds * 1000)));
    }

    static int period(long seconds) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(seconds * 1000);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        return hour < 4 ? 0 : hour < 11 ? 1 : hour < 16 ? 2 : hour < 20 ? 3 : 4;
    }

    private List<JSONObject> weighings(Req r, long from, long to, int period) throws Fail {
        return weighings(store, Server.accounts.role(r, r.lng("roleId")).optLong("id"), from, to, period);
    }

    /** The role's normal weighings from one day to another (yyyyMMdd; 0 for no bound) in the period, oldest first. */
    static List<JSONObject> weighings(Store store, long role, long from, long to, int period) {
        List<JSONObject> rows = store.where("bodyIndex", b -> {
            long t = b.optLong("local_time"), d = day(t);
            return b.optLong("role_id") == role && b.optInt("abnormal_flag") == 0 && (from <= 0 || d >= from)
                    && (to <= 0 || d <= to) && (period < 0 || period(t) == period);
        });
        rows.sort(Comparator.comparingLong(b -> b.optLong("local_time")));
        return rows;
    }

    /** One average row per day: the indexes averaged over the day's weighings. */
    static Map<Long, JSONObject> days(List<JSONObject> rows) {
        Map<Long, List<JSONObject>> byDay = new TreeMap<>();
        for (JSONObject b : rows) {
            byDay.computeIfAbsent(day(b.optLong("local_time")), d -> new ArrayList<>()).add(b);
        }
        Map<Long, JSONObject> out = new TreeMap<>();
        for (Map.Entry<Long, List<JSONObject>> e : byDay.entrySet()) {
            JSONObject avg = obj("date", e.getKey(), "time", e.getValue().get(0).optLong("local_time"));
            for (String key : INDEXES) {
                double sum = 0;
                for (JSONObject b : e.getValue()) {
                    sum += b.optDouble(key, 0);
                }
                put(avg, key, Math.round(sum / e.getValue().size() * 10) / 10.0);
            }
            out.put(e.getKey(), avg);
        }
        return out;
    }

    /** Per period of the day: on how many days the role weighed then, the latest of them as the tie-break. */
    private JSONArray periods(Req r, long from, long to) throws Fail {
        JSONArray out = new JSONArray();
        for (int p = 0; p <= 4; p++) {
            Map<Long, JSONObject> days = days(weighings(r, from, to, p));
            if (!days.isEmpty()) {
                out.put(obj("period", p, "count", days.size(), "sortingIndex", ((TreeMap<Long, JSONObject>) days).lastKey()));
            }
        }
        return out;
    }

    private Object analyze(Req r) throws Fail {
        long from = r.lng("startDate"), to = r.lng("endDate");
        int period = r.num("period");
        Map<Long, JSONObject> days = days(weighings(r, from, to, period));
        if (days.isEmpty()) {
            return obj("analyzeErrorMsg", "这段时间没有测量数据");
        }
        JSONObject max = null, min = null;
        JSONArray bodyList = new JSONArray();
        for (JSONObject d : days.values()) {
            max = max == null || d.optDouble("weight") > max.optDouble("weight") ? d : max;
            min = min == null || d.optDouble("weight") < min.optDouble("weight") ? d : min;
            bodyList.put(obj("date", d.optLong("time") * 1000, "timeIndex", d.optLong("date"), "weight", d.optDouble("weight"),
                    "bodyFat", d.optDouble("body_fat"), "muscleRace", d.optDouble("muscle_race"),
                    "basicMetabolism", (int) d.optDouble("basic_metabolism")));
        }
        JSONObject first = ((TreeMap<Long, JSONObject>) days).firstEntry().getValue();
        JSONObject last = ((TreeMap<Long, JSONObject>) days).lastEntry().getValue();
        double fatFrom = first.optDouble("body_fat"), fatTo = last.optDouble("body_fat");
        return obj("analyzeErrorMsg", "", "startDate", first.optLong("date"), "endDate", last.optLong("date"), "curPeriod", period,
                "periodList", periods(r, from, to), "healthAnalyState", "体重" + trend(first, last, "weight"),
                "healthAnalyMessage", String.format("这段时间测量了%d天，体重从%.1fkg变为%.1fkg。", days.size(),
                        first.optDouble("weight"), last.optDouble("weight")),
                "analyMessage1", String.format("最高体重%.1fkg（%s），最低体重%.1fkg（%s）。", max.optDouble("weight"),
                        dayText(max.optLong("date")), min.optDouble("weight"), dayText(min.optLong("date"))),
                "analyMessage2", fatFrom > 0 && fatTo > 0 ? String.format("体脂率从%.1f%%变为%.1f%%，%s。", fatFrom, fatTo,
                        "体脂率" + trend(first, last, "body_fat")) : "这段时间没有体脂率数据。",
                "analyMessage3", String.format("最近一次（%s）体重%.1fkg。", dayText(last.optLong("date")), last.optDouble("weight")),
                "timeSting", dayText(first.optLong("date")) + "-" + dayText(last.optLong("date")),
                "maxWeight", max.optDouble("weight"), "maxFat", max.optDouble("body_fat"), "maxWeightDate", max.optLong("date"),
                "minWeight", min.optDouble("weight"), "minFat", min.optDouble("body_fat"), "minWeightDate", min.optLong("date"), "bodyList", bodyList);
    }

    /** The entrance of the analysis, shown for two days of weighings or more, with the change over the range. */
    private Object preAnalyze(Req r) throws Fail {
        Map<Long, JSONObject> days = days(weighings(r, r.lng("startDate"), r.lng("endDate"), -1));
        if (days.size() < 2) {
            return obj("showEntrance", false, "analyzeMessage", "测量两天以上即可查看趋势分析");
        }
        JSONObject first = ((TreeMap<Long, JSONObject>) days).firstEntry().getValue();
        JSONObject last = ((TreeMap<Long, JSONObject>) days).lastEntry().getValue();
        String trend = trend(first, last, "weight");
        return obj("showEntrance", true, "analyzeMessage", String.format("%s至%s，体重%s", dayText(first.optLong("date")), dayText(last.optLong("date")),
                trend) + (trend.equals("持平") ? "" : String.format("%.1fkg", Math.abs(last.optDouble("weight") - first.optDouble("weight")))));
    }

    /** How the index went from one row to the other: 下降, 上升 or 持平 (within 0.05). */
    static String trend(JSONObject from, JSONObject to, String key) {
        double change = to.optDouble(key, 0) - from.optDouble(key, 0);
        return change < -0.05 ? "下降" : change > 0.05 ? "上升" : "持平";
    }

    /** A yyyyMMdd day as the app writes dates: 3月5日. */
    static String dayText(long day) {
        return (day / 100 % 100) + "月" + (day % 100) + "日";
    }

    /**
     * The first and last day of the range side by side, index by index; flag 0/1 a rise that is
     * good/bad, 2/3 a fall that is good/bad, 4 no change. Times come in seconds and go back in ms.
     */
    private Object indexComparison(Req r) throws Fail {
        long from = day(r.lng("startTime")), to = day(r.lng("endTime"));
        int period = r.num("period");
        Map<Long, JSONObject> days = days(weighings(r, from, to, period));
        if (days.size() < 2) {
            return obj("analyzeErrorMsg", "这段时间的测量少于两天，无法对比");
        }
        JSONObject first = ((TreeMap<Long, JSONObject>) days).firstEntry().getValue();
        JSONObject last = ((TreeMap<Long, JSONObject>) days).lastEntry().getValue();
        JSONArray data = new JSONArray();
        for (int i = 0; i < INDEXES.length; i++) {
            double a = first.optDouble(INDEXES[i]), b = last.optDouble(INDEXES[i]);
            if (a <= 0 && b <= 0) {
                continue;
            }
            int flag = a == b ? 4 : b > a ? (RISE_IS_GOOD[i] ? 0 : 1) : (RISE_IS_GOOD[i] ? 3 : 2);
            data.put(obj("type", i + 1, "start", String.valueOf(a), "end", String.valueOf(b), "flag", flag));
        }
        return obj("analyzeErrorMsg", "", "startDate", first.optLong("time") * 1000, "endDate", last.optLong("time") * 1000,
                "period", period < 0 ? 5 : period, "data", data, "periodList", periods(r, from, to));
    }

    /** A chosen range is taken when the role weighed in it; else the answer says so (toast\nline). */
    private Object calendarEffect(Req r) throws Fail {
        long role = r.lng("roleId");
        Map<Long, JSONObject> days = days(weighings(r, r.lng("startDate"), r.lng("endDate"), -1));
        if (days.isEmpty()) {
            return obj("roleId", role, "resType", "FALSE", "resString", "所选时间内没有测量数据\\n请重新选择时间");
        }
        return obj("roleId", role, "resType", "TRUE", "startDate", String.valueOf(r.lng("startDate")),
                "endDate", String.valueOf(r.lng("endDate")));
    }

    // ---------------------------------------------------------------- balance test

    /** The test's score 1 to 5 by the bands of the role's sex and age on the day, as the app scores it on the phone. */
    private JSONObject score(JSONObject test) {
        JSONObject role = store.byId("roles", test.optLong("roleId"));
        String birthday = role == null ? "" : role.optString("birthday").replaceAll("\\D", "");
        int age = birthday.length() >= 8 ? (int) ((day(test.optLong("startTime")) - Long.parseLong(birthday.substring(0, 8))) / 10000) : 30;
        int[] bands = BALANCE_BANDS[role != null && role.optInt("sex") == 1 ? 1 : 0][age < 20 ? 0 : Math.min(10, (age - 15) / 5)];
        int seconds = (int) (test.optLong("keepTime") / 1000), section = 1;
        while (section <= 4 && seconds >= bands[section - 1]) {
            section++;
        }
        JSONArray intervals = new JSONArray();
        for (int i = 0; i < 5; i++) {
            intervals.put(obj("desc", SCORE_WORDS[i], "entity", obj("startTime", i == 0 ? 0 : bands[i - 1],
                    "endTime", i == 4 ? 150 : bands[i], "score", i + 1)));
        }
        return put(put(put(put(Store.copy(test), "score", section), "section", section), "scoreDescription", SCORE_WORDS[section - 1]),
                "intervalVOList", intervals);
    }

    private Object uploadBalance(Req r) throws Fail {
        long role = Server.accounts.role(r, r.lng("roleId")).optLong("id");
        long start = r.lng("startTime");
        JSONObject kept = store.first("balance", b -> b.optLong("roleId") == role && b.optLong("startTime") == start);
        if (kept == null) {
            kept = store.insert("balance", obj("roleId", role, "mac", r.str("mac", ""), "startTime", start, "keepTime", r.lng("keepTime")));
        }
        return obj("id", kept.optLong("id"));
    }

    /** The role's tests older than time (seconds; 0 for the newest), newest first, up to limit. */
    private List<JSONObject> balances(Req r, long before, int limit) throws Fail {
        long role = Server.accounts.role(r, r.lng("roleId")).optLong("id");
        List<JSONObject> rows = store.where("balance", b -> b.optLong("roleId") == role && (before <= 0 || b.optLong("startTime") < before));
        rows.sort(Comparator.comparingLong((JSONObject b) -> b.optLong("startTime")).reversed());
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject b : rows.subList(0, limit <= 0 ? rows.size() : Math.min(limit, rows.size()))) {
            JSONObject scored = score(b);
            scored.remove("intervalVOList");
            out.add(scored);
        }
        return out;
    }

    private Object balanceDetail(Req r) throws Fail {
        JSONObject test = store.byId("balance", r.lng("id"));
        if (test == null || store.byId("roles", test.optLong("roleId")) == null) {
            throw new Fail(9605, "该测试记录不存在或已删除");
        }
        Server.accounts.role(r, test.optLong("roleId"));
        return score(test);
    }
}
