// Replacement of the app's backend: the reports made from a member's stored weighings
// (the weekly report, the four-week and monthly trends, the monthly and yearly health reports and
// their cards on the home timeline) and the health indexes (body vitality, VO2max).
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static backend.Server.Fail;
import static backend.Store.obj;
import static backend.Store.put;

/**
 * A report covers a span of days and exists while the member has normal weighings in it (a
 * trend, which is drawn from day to day, while they fall on two days or more): a
 * calendar week (Monday to Sunday, marked "year-week" as ISO counts weeks), a four-week cycle
 * counted from the member's first weighing, a calendar month or year. Its numbers are the daily
 * averages of the weighings (Trends.days); its judgments are plain sentences that carry them.
 * The timeline cards of the trends are rows of "reportTips" and the health reports rows of
 * "healthReports" {role, kind, start, end (yyyyMMdd), deleted}, so that an id stays the same and
 * a deleted one is not made again.
 */
class Reports {

    /** Span kinds: the tip types of the timeline cards (1 trend, 2 stage, 4 week), and the year. */
    private static final int CYCLE = 1, MONTH = 2, WEEK = 4, YEAR = 5;
    /** The bands of the body vitality index (its score from 0 to 100) and their names. */
    private static final float[] VITALITY_ENDS = {20, 40, 60, 80, 100};
    private static final String[] BAND_NAMES = {"很低", "偏低", "一般", "良好", "优秀"};
    /** The VO2max bands (ml/kg/min) of a man of 30; a woman's are 6 lower, and they fall with age as the estimate does. */
    private static final float[] VO2_ENDS = {30, 36, 42, 48, 60};

    private final Store store;

    Reports(Store store) {
        this.store = store;
    }

    void register() {
        Server.files.put("weekly-icon.png", Server.resource("files/weekly-icon.png"));
        Server.on(this::downloadTips, "mixData/downloadTips");
        Server.on(this::weekly, "ir/detail");
        Server.on(r -> trend(tipOf(r, Server.accounts.role(r, r.lng("roleId")).optLong("id"))), "tip/getTrendTips");
        Server.on(r -> trend(tipOf(r, 0)), "tip/getPointTips");
        Server.on(this::deleteTip, "tip/deletePush");
        Server.on(this::allReports, "periodReport/getAllReports");
        Server.on(this::mixData, "mixData/loadingMixData");
        Server.on(this::deleteReport, "periodReport/delete", "yearReport/delete");

        Server.on(this::indexes, "newIndex/load");
        Server.on(r -> index(r, 1), "newIndex/vigorIndexDetail");
        Server.on(r -> index(r, 2), "newIndex/vo2Detail");
        Server.on(this::vitalityHistory, "newIndex/vigorIndexHistory");
        Server.on(r -> {
            JSONObject seed = store.first("reportFeedbackLabels", x -> true);
            return seed == null ? obj("title", "", "labels", new JSONArray()) : Store.copy(seed);
        }, "newIndex/loadFeedbackLabels");
        Server.on(r -> store.insert("feedback", obj("user", r.user, "roleId", r.lng("roleId"), "bodyIndexId", r.lng("bodyIndexId"),
                "labels", r.array("labels"), "remark", r.str("remark", ""), "time", Server.now())), "newIndex/uploadFeedback");
        Server.on(this::vigorBubble, "newIndex/vigorBubble");
    }

    // ---------------------------------------------------------------- days and spans

    private static Calendar calendar(long day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.setMinimalDaysInFirstWeek(4);
        c.set((int) (day / 10000), (int) (day / 100 % 100) - 1, (int) (day % 100));
        return c;
    }

    private static long day(Calendar c) {
        return c.get(Calendar.YEAR) * 10000L + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH);
    }

    private static long plus(long day, int days) {
        Calendar c = calendar(day);
        c.add(Calendar.DAY_OF_MONTH, days);
        return day(c);
    }

    /** The span of the kind that holds the day, {first day, last day}; cycles count from the member's first day. */
    private static long[] span(int kind, long day, long first) {
        switch (kind) {
            case WEEK:
                long monday = plus(day, -((calendar(day).get(Calendar.DAY_OF_WEEK) + 5) % 7));
                return new long[]{monday, plus(monday, 6)};
            case CYCLE:
                long days = Math.round((calendar(day).getTimeInMillis() - calendar(first).getTimeInMillis()) / 86400000.0);
                long start = plus(first, (int) (days / 28 * 28));
                return new long[]{start, plus(start, 27)};
            case MONTH:
                return new long[]{day / 100 * 100 + 1, day / 100 * 100 + calendar(day).getActualMaximum(Calendar.DAY_OF_MONTH)};
            default:
                return new long[]{day / 10000 * 10000 + 101, day / 10000 * 10000 + 1231};
        }
    }

    /** The spans of the kind in which the member weighed, oldest first. */
    private List<long[]> spans(int kind, long role) {
        List<JSONObject> all = Trends.weighings(store, role, 0, 0, -1);
        Map<Long, long[]> spans = new TreeMap<>();
        for (JSONObject w : all) {
            long[] span = span(kind, Trends.day(w.optLong("local_time")), Trends.day(all.get(0).optLong("local_time")));
            spans.put(span[0], span);
        }
        return new ArrayList<>(spans.values());
    }

    /** The year and ISO week of a Monday: "2026-9". */
    private static String mark(long monday) {
        Calendar c = calendar(monday);
        return c.getWeekYear() + "-" + c.get(Calendar.WEEK_OF_YEAR);
    }

    private static String shortDay(long day) {
        return String.format("%02d.%02d", day / 100 % 100, day % 100);
    }

    /** The time of day at which the member weighed most often in the span (0 night to 4 evening). */
    private static int usualPeriod(List<JSONObject> weighings) {
        int[] count = new int[5];
        int best = 1;
        for (JSONObject w : weighings) {
            int p = Trends.period(w.optLong("local_time"));
            best = ++count[p] > count[best] ? p : best;
        }
        return best;
    }

    /** What the span shows: its weighings, their daily averages, and the first and last of those. */
    private static class Summary {
        final List<JSONObject> weighings;
        final TreeMap<Long, JSONObject> days;
        final JSONObject first, last;

        Summary(List<JSONObject> weighings) {
            this.weighings = weighings;
            this.days = new TreeMap<>(Trends.days(weighings));
            this.first = days.isEmpty() ? null : days.firstEntry().getValue();
            this.last = days.isEmpty() ? null : days.lastEntry().getValue();
        }

        double change(String key) {
            return Math.round((last.optDouble(key) - first.optDouble(key)) * 10) / 10.0;
        }

        boolean hasFat() {
            return first.optDouble("body_fat") > 0 && last.optDouble("body_fat") > 0;
        }

        /** 体重下降1.5kg，体脂率持平 (the fat left out when it was not measured). */
        String changes() {
            return change("体重", "weight", "kg") + (hasFat() ? "，" + change("体脂率", "body_fat", "%") : "");
        }

        private String change(String name, String key, String unit) {
            String trend = Trends.trend(first, last, key);
            return name + trend + (trend.equals("持平") ? "" : String.format("%.1f%s", Math.abs(change(key)), unit));
        }
    }

    private Summary summary(long role, long[] span) {
        return new Summary(Trends.weighings(store, role, span[0], span[1], -1));
    }

    // ---------------------------------------------------------------- the trend cards and the weekly report

    /** The card of the span, kept so that its id stays the same and a deleted one is not made again. */
    private JSONObject tip(long role, int kind, long[] span) {
        JSONObject tip = store.first("reportTips", t -> t.optLong("role") == role && t.optInt("kind") == kind && t.optLong("start") == span[0]);
        return tip != null ? tip : store.insert("reportTips", obj("role", role, "kind", kind, "start", span[0], "end", span[1], "deleted", false));
    }

    /**
     * The cards of the member's weekly reports (tip type 4), four-week trends (1) and monthly
     * trends (2), each timed at its last weighing: those newer than the app's latest card of
     * their type.
     */
    private Object downloadTips(Req r) throws Fail {
        long role = Server.accounts.role(r, r.lng("roleId")).optLong("id");
        long[] since = {0, r.lng("trendTime"), r.lng("pointTime"), 0, r.lng("weekTime")};
        JSONArray cards = new JSONArray();
        for (int kind : new int[]{CYCLE, MONTH, WEEK}) {
            for (long[] span : spans(kind, role)) {
                Summary s = summary(role, span);
                if (kind != WEEK && s.days.size() < 2) {
                    continue;
                }
                JSONObject tip = tip(role, kind, span);
                long time = s.weighings.get(s.weighings.size() - 1).optLong("local_time");
                if (tip.optBoolean("deleted") || time <= since[kind]) {
                    continue;
                }
                String title = kind == WEEK ? "体重周报" : kind == CYCLE ? "四周体重趋势" : (span[0] / 100 % 100) + "月体重趋势";
                String range = Trends.dayText(span[0]) + "-" + Trends.dayText(span[1]);
                cards.put(obj("tipId", tip.optLong("id"), "tipType", kind, "localTime", time, "title", title, "desc", s.changes(),
                        "content", "测量" + s.days.size() + "天，" + s.changes(), "tipUrl", "", "iconUrl", kind == WEEK ? mark(span[0]) : "",
                        "mark", kind == WEEK ? mark(span[0]) : "", "range", range, "rangeColor", "#999999", "titleColor", "#333333", "descColor", "#666666",
                        "bannerUrl", "", "reasonReactive", kind == WEEK ? range : "", "property", "", "tipsLabel", ""));
            }
        }
        return cards;
    }

    /** The weekly report of the user's main member for the week of the mark ("year-week"). */
    private Object weekly(Req r) throws Fail {
        JSONObject user = Server.accounts.user(r);
        String[] mark = r.str("mark", "").split("-");
        if (mark.length != 2 || !mark[0].matches("\\d{4}") || !mark[1].matches("\\d{1,2}")) {
            throw new Fail(9605, "该报告不存在");
        }
        Calendar c = calendar(20000101);
        c.setWeekDate(Integer.parseInt(mark[0]), Integer.parseInt(mark[1]), Calendar.MONDAY);
        long[] span = span(WEEK, day(c), 0);
        Summary s = summary(user.optLong("role_id"), span);
        if (s.days.isEmpty()) {
            throw new Fail(9605, "该报告不存在");
        }
        JSONObject index = obj("title", "体重与体脂", "status", "体重" + Trends.trend(s.first, s.last, "weight"),
                "desc", "本周" + s.changes() + "。",
                "time", obj("period", usualPeriod(s.weighings), "begin", Trends.dayText(s.first.optLong("date")),
                        "end", Trends.dayText(s.last.optLong("date"))),
                "weight", change(s, "weight"));
        if (s.hasFat()) {
            put(index, "fat", change(s, "body_fat"));
        }
        return obj("type", 1, "range", Trends.dayText(span[0]) + "-" + Trends.dayText(span[1]),
                "desc", "第" + mark[1] + "周，测量" + s.weighings.size() + "次", "indexItem", index,
                "iconItem", obj("indexIcon", obj("title", "体重", "status", String.format("%+.1fkg", s.change("weight")), "icon", ""),
                        "dietIcon", weeklyIcon("diet"), "sportIcon", weeklyIcon("sport")));
    }

    /** The weekly report's diet or sport icon (title, status, picture), as the seed has it (weeklyIcons). */
    private JSONObject weeklyIcon(String kind) {
        JSONObject seed = store.first("weeklyIcons", x -> kind.equals(x.optString("kind")));
        return seed == null ? null : obj("title", seed.optString("title"), "status", seed.optString("status"),
                "icon", Server.address() + seed.optString("icon"));
    }

    /** A change of the week: from, to, by, and its state (1 up, 2 down, 4 none). */
    private static JSONObject change(Summary s, String key) {
        String trend = Trends.trend(s.first, s.last, key);
        return obj("begin", s.first.optDouble(key), "end", s.last.optDouble(key), "change", s.change(key),
                "status", trend.equals("上升") ? 1 : trend.equals("下降") ? 2 : 4);
    }

    /** The card asked for (tipsId) of the member, or of one of the user's members when role is 0. */
    private JSONObject tipOf(Req r, long role) throws Fail {
        JSONObject tip = store.byId("reportTips", r.lng("tipsId"));
        if (tip == null || tip.optBoolean("deleted") || (role > 0 ? tip.optLong("role") != role
                : store.first("roles", x -> x.optLong("id") == tip.optLong("role") && (x.optLong("owner") == r.user || x.optLong("family") == r.user)) == null)) {
            throw new Fail(9605, "该报告不存在");
        }
        return tip;
    }

    /**
     * A trend of the card's span, in the fields that both trend screens read (PeriodTrendModel,
     * StageTrendEntity): day by day, the last day marked; changeType/change 0 a fall, 1 a rise,
     * 2 steady.
     */
    private Object trend(JSONObject tip) throws Fail {
        long[] span = {tip.optLong("start"), tip.optLong("end")};
        Summary s = summary(tip.optLong("role"), span);
        if (s.days.size() < 2) {
            throw new Fail(9605, "该报告不存在");
        }
        JSONArray days = new JSONArray();
        for (JSONObject d : s.days.values()) {
            days.put(obj("time", shortDay(d.optLong("date")), "weight", d.optDouble("weight"), "bodyFat", d.optDouble("body_fat"),
                    "muscle", d.optDouble("muscle_race"), "color", "#FF7F50", "limited", d == s.last ? 1 : 0, "peakContent", ""));
        }
        String title = tip.optInt("kind") == CYCLE ? "四周体重趋势" : (span[0] / 100 % 100) + "月体重趋势";
        String weightTrend = Trends.trend(s.first, s.last, "weight"), fatTrend = Trends.trend(s.first, s.last, "body_fat");
        int weightCode = weightTrend.equals("下降") ? 0 : weightTrend.equals("上升") ? 1 : 2;
        int fatCode = fatTrend.equals("下降") ? 0 : fatTrend.equals("上升") ? 1 : 2;
        return obj("tipTitle", title, "leadTitle", title, "leadIconUrl", "", "leadBannerUrl", "",
                "leadContent", Trends.dayText(s.first.optLong("date")) + "至" + Trends.dayText(s.last.optLong("date")) + "，" + s.changes(),
                "beginDate", shortDay(span[0]), "endDate", shortDay(span[1]), "period", usualPeriod(s.weighings),
                "doctorUrl", "", "doctorGuide", "这段时间测量了" + s.days.size() + "天，" + s.changes() + "。",
                "showIntelligentPre", false, "type", 0, "changeType", fatCode, "measureFlag", 1,
                "weight", obj("weight", Math.abs(s.change("weight")), "unit", 1, "change", weightCode),
                "bodyFat", obj("bodyFat", Math.abs(s.change("body_fat")), "unit", "%", "change", fatCode == 2 ? 2 : 1 - fatCode),
                "bodyInfo", days);
    }

    /** A card deleted from the timeline (tipsType 1 to 4) is not made again. */
    private Object deleteTip(Req r) throws Fail {
        if (r.num("tipsType") > 0) {
            put(tipOf(r, Server.accounts.role(r, r.lng("roleId")).optLong("id")), "deleted", true);
        }
        return null;
    }

    // ---------------------------------------------------------------- health reports

    /** The member's monthly (reportType 1) and yearly (2) health reports that pass the test, newest first. */
    private List<JSONObject> healthReports(long role, java.util.function.Predicate<JSONObject> test) {
        List<JSONObject> out = new ArrayList<>();
        for (int kind : new int[]{YEAR, MONTH}) {
            for (long[] span : spans(kind, role)) {
                JSONObject report = store.first("healthReports", x -> x.optLong("role") == role && x.optInt("kind") == kind
                        && x.optLong("start") == span[0]);
                if (report == null) {
                    report = store.insert("healthReports", obj("role", role, "kind", kind, "start", span[0], "end", span[1], "deleted", false));
                }
                if (!report.optBoolean("deleted") && test.test(report)) {
                    out.add(item(report));
                }
            }
        }
        out.sort(java.util.Comparator.comparingLong((JSONObject x) -> x.optLong("end")).reversed());
        return out;
    }

    /** A health report as the report list and the timeline read it; its page is served as a plain HTML file. */
    private JSONObject item(JSONObject report) {
        long role = report.optLong("role"), start = report.optLong("start");
        Summary s = summary(role, new long[]{start, report.optLong("end")});
        String title = report.optInt("kind") == YEAR ? (start / 10000) + "年健康年报" : (start / 10000) + "年" + (start / 100 % 100) + "月健康月报";
        String text = String.format("测量%d天，体重从%.1fkg到%.1fkg，%s", s.days.size(), s.first.optDouble("weight"), s.last.optDouble("weight"), s.changes());
        String page = "report-" + report.optLong("id") + ".html";
        Server.files.put(page, ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + text + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
        JSONObject owner = store.byId("roles", role);
        return obj("reportId", report.optLong("id"), "reportType", report.optInt("kind") == YEAR ? 2 : 1, "year", (int) (start / 10000),
                "title", title + "：" + text, "titleColor", "#333333", "imgUrl", "", "pageUrl", Server.address() + "files/" + page
                        + "?reportId=" + report.optLong("id"), "roleId", role, "userId", owner == null ? 0 : owner.optLong("owner"),
                "end", report.optLong("end"), "time", s.weighings.get(s.weighings.size() - 1).optLong("local_time"));
    }

    /** The reports of one year; leftCount when the member weighed in the year before. */
    private Object allReports(Req r) throws Fail {
        long role = Server.accounts.role(r, r.lng("roleId")).optLong("id");
        int year = r.num("year");
        return obj("reportResult", Store.list(healthReports(role, x -> x.optLong("start") / 10000 == year)),
                "leftCount", !Trends.weighings(store, role, (year - 1) * 10000L + 101, (year - 1) * 10000L + 1231, -1).isEmpty());
    }

    /** The home timeline's cards of the health reports of ended months and years, newer than the app's latest. */
    private Object mixData(Req r) throws Fail {
        long role = Server.accounts.role(r, r.lng("roleId")).optLong("id");
        long today = Trends.day(Server.now()), since = r.lng("lastReportTime");
        JSONArray cards = new JSONArray();
        for (JSONObject report : healthReports(role, x -> x.optLong("end") < today)) {
            if (report.optLong("time") > since) {
                cards.put(report);
            }
        }
        return obj("roleTips", new JSONArray(), "healthReportList", cards);
    }

    private Object deleteReport(Req r) throws Fail {
        long role = Server.accounts.role(r, r.lng("roleId")).optLong("id");
        JSONObject report = store.byId("healthReports", r.lng("reportId"));
        if (report == null || report.optLong("role") != role || report.optBoolean("deleted")) {
            throw new Fail(9605, "该报告不存在");
        }
        return put(report, "deleted", true);
    }

    // ---------------------------------------------------------------- health indexes

    /** The member's latest normal weighing with a body fat, or null. */
    private JSONObject latestWithFat(long role, long before) {
        List<JSONObject> rows = Trends.weighings(store, role, 0, 0, -1);
        for (int i = rows.size() - 1; i >= 0; i--) {
            if (rows.get(i).optDouble("body_fat", 0) > 0 && (before <= 0 || rows.get(i).optLong("local_time") < before)) {
                return rows.get(i);
            }
        }
        return null;
    }

    /**
     * The body vitality index of a weighing: the app's score of the weighing (ReportDirect),
     * raised by two points for each year that the body age is below the age and lowered for each
     * year above it, from 0 to 100.
     */
    private static float vitality(JSONObject who, JSONObject row) {
        int age = Measures.age(who, row.optLong("local_time"));
        int bodyAge = row.optInt("body_age") > 0 ? row.optInt("body_age") : age;
        return Math.round(Math.max(0, Math.min(100, Measures.score(who, row) + 2 * (age - bodyAge))) * 10) / 10f;
    }

    /**
     * VO2max (ml/kg/min) by the non-exercise estimate of Jackson et al. (1990) from age, body fat
     * and sex, at an activity rating of 3 (regular moderate activity), as no rating is stored.
     */
    private static float vo2max(JSONObject who, JSONObject row) {
        int age = Measures.age(who, row.optLong("local_time"));
        double vo2 = 50.513 + 1.589 * 3 - 0.289 * age - 0.552 * row.optDouble("body_fat") + 5.863 * (who.optInt("sex") == 1 ? 1 : 0);
        return Math.round(Math.max(0, vo2) * 10) / 10f;
    }

    /** The band ends of the index for the member at the weighing. */
    private static float[] ends(int type, JSONObject who, JSONObject row) {
        if (type == 1) {
            return VITALITY_ENDS;
        }
        float shift = (who.optInt("sex") == 1 ? 0 : -6) - 0.289f * (Measures.age(who, row.optLong("local_time")) - 30);
        float[] ends = new float[VO2_ENDS.length];
        for (int i = 0; i < ends.length; i++) {
            ends[i] = Math.round((VO2_ENDS[i] + shift) * 10) / 10f;
        }
        return ends;
    }

    /** The band (1 to 5) of the score. */
    private static int band(float score, float[] ends) {
        int band = 1;
        while (band < ends.length && score >= ends[band - 1]) {
            band++;
        }
        return band;
    }

    private JSONObject member(Req r) throws Fail {
        return Server.accounts.role(r, r.lng("roleId") > 0 ? r.lng("roleId") : Server.accounts.user(r).optLong("role_id"));
    }

    /** Whether the user turned the lab's new indexes (function 7) on. */
    private static boolean indexesOn(JSONObject user) {
        JSONObject switches = user == null ? null : user.optJSONObject("labSwitches");
        return switches != null && switches.optInt("7") == 1;
    }

    /** The indexes, when the lab's switch of the new indexes (function 7) is on: each with the member's latest value. */
    private Object indexes(Req r) throws Fail {
        JSONArray out = new JSONArray();
        if (!indexesOn(Server.accounts.user(r))) {
            return out;
        }
        JSONObject who = member(r);
        JSONObject row = latestWithFat(who.optLong("id"), 0);
        boolean minor = Measures.age(who, Server.now()) < 18;
        String[] names = {"身体活力指数", "最大摄氧量"};
        for (int type = 1; type <= 2; type++) {
            float value = row == null ? 0 : type == 1 ? vitality(who, row) : vo2max(who, row);
            out.put(obj("id", row == null ? 0 : row.optLong("id"), "type", type, "name", names[type - 1], "existData", row != null && !minor,
                    "minor", minor, "value", value, "description", row == null ? "完成一次测量即可获得" : BAND_NAMES[band(value, ends(type, who, row)) - 1]));
        }
        return out;
    }

    /**
     * The vitality feedback of a new weighing (vigorResult of bodyIndex/upload, as VigorResultModel
     * reads it), when the user turned the new indexes on and the weighing gives the index (a body
     * fat, a grown-up member): its index, and the one of the member's weighing before it (the same
     * at the first), for the home's feedback dialog; null otherwise.
     */
    JSONObject vigorResult(JSONObject user, JSONObject row) {
        JSONObject who = store.byId("roles", row.optLong("role_id"));
        if (!indexesOn(user) || who == null || row.optDouble("body_fat", 0) <= 0 || Measures.age(who, row.optLong("local_time")) < 18) {
            return null;
        }
        float score = vitality(who, row);
        JSONObject before = latestWithFat(who.optLong("id"), row.optLong("local_time"));
        float last = before == null ? score : vitality(who, before);
        String change = before == null ? "已得出" : score > last ? "上升了" : score < last ? "下降了" : "没有变化";
        return obj("id", row.optLong("id"), "display", true, "title", "身体活力指数" + change + "，记录一下此刻的感受吧",
                "lastScore", last, "currentScore", score);
    }

    /**
     * The vitality bubble of a weighing's report (id): its vitality feedback, shown until the user
     * gave feedback on the weighing (newIndex/uploadFeedback); hidden where the weighing gives no index.
     */
    private Object vigorBubble(Req r) throws Fail {
        JSONObject row = store.byId("bodyIndex", r.lng("id"));
        if (row == null) {
            throw new Fail(9605, "该称重记录不存在或已删除");
        }
        Server.accounts.role(r, row.optLong("role_id"));
        JSONObject bubble = vigorResult(Server.accounts.user(r), row);
        boolean answered = store.first("feedback", f -> f.optLong("user") == r.user && f.optLong("bodyIndexId") == row.optLong("id")) != null;
        return bubble == null ? obj("id", row.optLong("id"), "display", false) : put(bubble, "display", !answered);
    }

    /**
     * The vitality page of a weighing's report (VigorReport), where the weighing gives the index
     * (as for its vitality feedback): the score, its band and the bands, and what they mean; else null.
     */
    JSONObject vigorReport(JSONObject user, JSONObject row) {
        JSONObject result = vigorResult(user, row);
        if (result == null) {
            return null;
        }
        float score = (float) result.optDouble("currentScore");
        JSONArray region = new JSONArray();
        for (int i = 0; i < VITALITY_ENDS.length; i++) {
            region.put(obj("end", VITALITY_ENDS[i], "intervalName", BAND_NAMES[i]));
        }
        int band = band(score, VITALITY_ENDS);
        JSONArray descriptions = descriptions(1, row, score, band);
        return obj("report_name", "身体活力指数", "vigorDevice", "", "flag", 0, "score", score, "interval", band,
                "vigorDescription", descriptions.optString(0), "messages", new JSONArray().put(descriptions.optString(1)), "region", region);
    }

    /** An index (1 vitality, 2 VO2max) of the weighing asked for (id), with its bands and what they mean. */
    private Object index(Req r, int type) throws Fail {
        JSONObject who = member(r);
        JSONObject row = store.byId("bodyIndex", r.lng("id"));
        if (row == null || row.optLong("role_id") != who.optLong("id")) {
            row = latestWithFat(who.optLong("id"), 0);
        }
        if (row == null) {
            throw new Fail(9605, "暂无数据");
        }
        float score = type == 1 ? vitality(who, row) : vo2max(who, row);
        float[] ends = ends(type, who, row);
        JSONArray ranges = new JSONArray();
        for (int i = 0; i < ends.length; i++) {
            ranges.put(obj("begin", i == 0 ? 0 : ends[i - 1], "end", ends[i], "intervalName", BAND_NAMES[i], "interval", i + 1));
        }
        int band = band(score, ends);
        return obj("score", score, "time", row.optLong("local_time"), "interval", band, "descriptions", descriptions(type, row, score, band),
                "rangeList", ranges);
    }

    /** What an index (1 vitality, 2 VO2max) of the weighing means: its value and band, and what it is made from. */
    private static JSONArray descriptions(int type, JSONObject row, float score, int band) {
        JSONArray descriptions = new JSONArray().put(String.format("你的%s为%.1f，处于“%s”区间。", type == 1 ? "身体活力指数" : "最大摄氧量",
                score, BAND_NAMES[band - 1]));
        return descriptions.put(type == 1 ? String.format("由%s的体重%.1fkg、体脂率%.1f%%和身体年龄%d岁得出。", Trends.dayText(Trends.day(row.optLong("local_time"))),
                row.optDouble("weight"), row.optDouble("body_fat"), row.optInt("body_age"))
                : String.format("由年龄、性别和%s的体脂率%.1f%%估算，单位为ml/kg/min。", Trends.dayText(Trends.day(row.optLong("local_time"))),
                row.optDouble("body_fat")));
    }

    /** The member's body vitality indexes before time (seconds; 0 for the newest), newest first, up to limit. */
    private Object vitalityHistory(Req r) throws Fail {
        JSONObject who = member(r);
        JSONArray out = new JSONArray();
        long before = r.lng("time");
        for (JSONObject row = latestWithFat(who.optLong("id"), before); row != null && (r.num("limit") <= 0 || out.length() < r.num("limit"));
             row = latestWithFat(who.optLong("id"), row.optLong("local_time"))) {
            float score = vitality(who, row);
            out.put(obj("time", row.optLong("local_time"), "score", score, "description", BAND_NAMES[band(score, VITALITY_ENDS) - 1]));
        }
        return out;
    }
}
