package com.elneria.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elneria.R;
import com.elneria.activity.main.MainTabActivity;
import com.elneria.activity.trend.DateSelectActivity;
import com.elneria.activity.dynamic.PeriodTrendActivity;
import com.elneria.activity.dynamic.StageTrendActivity;
import com.elneria.activity.dynamic.WeeklyActivity;
import com.elneria.activity.settings.athletic.bean.SportAbilityModel;
import com.elneria.activity.settings.athletic.ui.BalanceAbilityHistoryActivity;
import com.elneria.activity.settings.athletic.ui.BalanceAbilityMeasureActivity;
import com.elneria.activity.settings.athletic.ui.MyBalanceAbilityActivity;
import com.elneria.activity.settings.health.HealthReportActivity;
import com.elneria.activity.settings.ElneriaLabInfoActivity;
import com.elneria.activity.settings.index.ui.BodyVitalityIndexActivity;
import com.elneria.activity.settings.index.ui.BodyVitalityIndexHistoryActivity;
import com.elneria.activity.settings.index.ui.MaximumOxygenUptakeActivity;
import com.elneria.activity.settings.index.ui.NewIndexActivity;
import com.elneria.commonlibrary.util.BaseModUtils;
import com.elneria.db.OperationDB_Balance_Ability;
import com.elneria.db.OperationDB_BodyIndex;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.dynamic.UpLoadMixData;
import com.elneria.model.trend.TrendValue;
import com.elneria.trend.activity.AnalyzeActivity;
import com.elneria.trend.fragment.CompareIndexFragment;
import com.elneria.trend.fragment.NewTrendFragment_New;
import com.elneria.trend.fragment.TrendAnalyseFragment_New;
import com.elneria.trend.fragment.TrendBodyRoundFragment_New;
import com.elneria.trend.fragment.WalkFragment;
import com.elneria.trend.view.TrendGroup;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.IsoFields;
import java.util.Calendar;
import java.util.List;

/** The trends, the analysis and index comparison, the reports, the health indexes and the balance test. */
@RunWith(RobolectricTestRunner.class)
public class TrendJobsTest extends SignedInJobsTest {

    /** Ten mornings of weighings, one a day up to yesterday, losing 0.5 kg and 0.2 % fat a day; uploaded as the home screen does. */
    private void weighTenMornings() {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 8);
        day.set(Calendar.MINUTE, 0);
        for (int d = 10; d >= 1; d--) {
            Calendar at = (Calendar) day.clone();
            at.add(Calendar.DAY_OF_MONTH, -d);
            BodyIndexEntity w = new BodyIndexEntity();
            w.setRole_id(app.getCurrentRole().getRole_id());
            w.setWeight(70 - (10 - d) * 0.5f);
            w.setBody_fat(25 - (10 - d) * 0.2f);
            w.setMuscle_race(40);
            w.setTime(at.getTimeInMillis());
            OperationDB_BodyIndex.insertBodyIndeDB(app, w);
        }
        new UpLoadMixData(app, null).start(app.getMainRole().getRole_id(), app.getUser_id());
        until(() -> OperationDB_BodyIndex.selectBodyIndexByNoServerid(app, app.getUser_id()).isEmpty());
    }

    /** Taps the trend tab; returns the view of its body trend. */
    private static View openTrendTab(MainTabActivity tabs) {
        tabs.findViewById(R.id.tab_rb_b).performClick();
        Fragment trendTab = tabs.fragments.get(1);
        assertTrue(trendTab instanceof TrendAnalyseFragment_New);
        until(() -> trendTab.isAdded() && trendTab.getChildFragmentManager().findFragmentByTag(NewTrendFragment_New.class.getSimpleName()) != null);
        return trendTab.getChildFragmentManager().findFragmentByTag(NewTrendFragment_New.class.getSimpleName()).getView();
    }

    private static boolean drawn(View trend, int points) {
        TrendGroup chart = trend.findViewById(R.id.trendgroup);
        return chart != null && chart.getTrendEntity() != null && chart.getTrendEntity().getTredData().size() == points;
    }

    private static float[] values(TrendGroup chart) {
        List<TrendValue> data = chart.getTrendEntity().getTredData();
        float[] out = new float[data.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = data.get(i).getValue();
        }
        return out;
    }

    /** The trend tab draws the last seven days with weighings, day by day; the fat button switches the chart; 围度 and 步数 show the girth and step pages. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void trendTabChartsTheWeightAndTheBodyFat() {
        Intent main = signInAsGuest();
        weighTenMornings();
        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class, main).setup().get();
        View trend = openTrendTab(tabs);
        until(() -> drawn(trend, 7));
        TrendGroup chart = trend.findViewById(R.id.trendgroup);
        float[] weights = values(chart);
        assertEquals(7, weights.length);
        assertEquals(68.5f, weights[0], 0.01f);
        assertEquals(65.5f, weights[6], 0.01f);
        // from the first of the seven days to today
        Calendar first = Calendar.getInstance(), last = Calendar.getInstance();
        first.add(Calendar.DAY_OF_MONTH, -7);
        String range = first.get(Calendar.YEAR) + "年" + (first.get(Calendar.MONTH) + 1) + "月" + first.get(Calendar.DAY_OF_MONTH) + "日 - "
                + (first.get(Calendar.YEAR) == last.get(Calendar.YEAR) ? "" : last.get(Calendar.YEAR) + "年")
                + (last.get(Calendar.MONTH) + 1) + "月" + last.get(Calendar.DAY_OF_MONTH) + "日";
        assertEquals(range, ((TextView) trend.findViewById(R.id.trend_date_text)).getText().toString());

        trend.findViewById(R.id.fat).performClick();
        settle();
        chart = trend.findViewById(R.id.trendgroup);
        float[] fat = values(chart);
        assertEquals(24.4f, fat[0], 0.01f);
        assertEquals(23.2f, fat[6], 0.01f);

        // another period, picked on the date screen: the last 30 days hold all ten
        trend.findViewById(R.id.trend_date_layout).performClick();
        Intent pick = nextStarted(DateSelectActivity.class);
        DateSelectActivity dates = Robolectric.buildActivity(DateSelectActivity.class, pick).setup().get();
        ((RadioButton) dates.findViewById(R.id.recent_30_day)).performClick();
        shadowOf(tabs).receiveResult(pick, shadowOf(dates).getResultCode(), shadowOf(dates).getResultIntent());
        until(() -> drawn(trend, 10));
        fat = values(trend.findViewById(R.id.trendgroup));
        assertEquals(10, fat.length);
        assertEquals(25f, fat[0], 0.01f);

        // the tab's girth and step pages, and back, tapped as a finger does
        Fragment tab = tabs.fragments.get(1);
        finger(tab.getView().findViewById(R.id.body_circumference));
        assertTrue(tab.getChildFragmentManager().findFragmentById(R.id.content) instanceof TrendBodyRoundFragment_New);
        finger(tab.getView().findViewById(R.id.step_count));
        assertTrue(tab.getChildFragmentManager().findFragmentById(R.id.content) instanceof WalkFragment);
        finger(tab.getView().findViewById(R.id.trend_text));
        assertTrue(tab.getChildFragmentManager().findFragmentById(R.id.content) instanceof NewTrendFragment_New);
    }

    /** The trend's "all analysis" opens the analysis of the range, from the weighings the server holds, and the index comparison. */
    @Test
    public void analysisAndIndexComparisonOfTheTrendsRange() {
        Intent main = signInAsGuest();
        weighTenMornings();
        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class, main).setup().get();
        View trend = openTrendTab(tabs);
        until(() -> trend.findViewById(R.id.find_all_analyse) != null && trend.findViewById(R.id.find_all_analyse).getVisibility() == View.VISIBLE);
        trend.findViewById(R.id.find_all_analyse).performClick();
        Intent analysis = next(AnalyzeActivity.class);
        assertNotNull(analysis);
        AnalyzeActivity screen = Robolectric.buildActivity(AnalyzeActivity.class, analysis).setup().get();
        TrendGroup weight = screen.fragments.get(0).getView().findViewById(R.id.weight);
        until(() -> weight.getTrendEntity() != null);
        assertEquals(68.5f, weight.getTrendEntity().getMaxTrend().getValue(), 0.01f);
        assertEquals(65.5f, weight.getTrendEntity().getMinTrend().getValue(), 0.01f);
        assertEquals(7, weight.getTrendEntity().getTredData().size());
        // the analysis's texts carry the numbers of the range
        View texts = screen.fragments.get(0).getView();
        assertEquals("体重下降", ((TextView) texts.findViewById(R.id.analyze_remind_type_text)).getText().toString());
        assertEquals("这段时间测量了7天，体重从68.5kg变为65.5kg。", ((TextView) texts.findViewById(R.id.analyze_remind_info)).getText().toString());
        for (int id : new int[]{R.id.report_time, R.id.analyze_info, R.id.analyze_today_info}) {
            String text = ((TextView) texts.findViewById(id)).getText().toString();
            assertTrue(text, texts.findViewById(id).getVisibility() == View.VISIBLE && !text.contains("null") && text.matches(".*\\d.*"));
        }

        ((TabLayout) screen.findViewById(R.id.tab_layout)).getTabAt(1).select();
        CompareIndexFragment compare = (CompareIndexFragment) screen.fragments.get(1);
        RecyclerView rows = compare.getView().findViewById(R.id.compare_index_recycler_view);
        until(() -> "68.5".equals(firstRow(rows, R.id.start_time_txt)));
        assertEquals("65.5", firstRow(rows, R.id.end_time_txt));

        // the last 30 days, picked on the date screen and taken by the server: all ten mornings compared
        compare.getView().findViewById(R.id.trend_date_layout).performClick();
        Intent pick = nextStarted(DateSelectActivity.class);
        DateSelectActivity dates = Robolectric.buildActivity(DateSelectActivity.class, pick).setup().get();
        ((RadioButton) dates.findViewById(R.id.recent_30_day)).performClick();
        until(() -> shadowOf(dates).getResultIntent() != null);
        shadowOf(screen).receiveResult(pick, shadowOf(dates).getResultCode(), shadowOf(dates).getResultIntent());
        until(() -> "70.0".equals(firstRow(rows, R.id.start_time_txt)));
    }

    /** The date screen left by its back arrow as soon as it opens, before its months are laid out: it closes without a crash. */
    @Test
    public void dateScreenLeftAtOnce() {
        Intent main = signInAsGuest();
        weighTenMornings();
        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class, main).setup().get();
        View trend = openTrendTab(tabs);
        until(() -> drawn(trend, 7));
        trend.findViewById(R.id.trend_date_layout).performClick();
        ActivityController<DateSelectActivity> dates = Robolectric.buildActivity(DateSelectActivity.class, nextStarted(DateSelectActivity.class)).create().start().resume();
        dates.get().findViewById(R.id.title_left).performClick();
        assertTrue(dates.get().isFinishing());
        dates.pause().stop().destroy();
        settle();
    }

    /** The text of the view in the first row of the comparison, or null before it shows. */
    private static String firstRow(RecyclerView rows, int view) {
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(0);
        return row == null ? null : ((TextView) row.itemView.findViewById(view)).getText().toString();
    }

    /**
     * Two balance tests on the scale, its advertisements handed to the scan callback as the
     * scale sends them while someone stands on it: each time held shows in seconds, scored,
     * uploaded; the second is taken again from the result page; the history lists both, and one
     * is deleted.
     */
    @Test
    public void balanceTestIsScoredUploadedListedAndDeleted() throws Exception {
        signInAsGuest();
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf((android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled("gps", true);
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        // as SportAbilityManager.gotoBalance opens it
        Robolectric.buildActivity(BalanceAbilityMeasureActivity.class,
                new Intent(app, BalanceAbilityMeasureActivity.class).putExtra("bundle", new Bundle())).setup();
        MyBalanceAbilityActivity first = balanceRun(adapter, 40);
        SportAbilityModel.MeasureBean test = (SportAbilityModel.MeasureBean) opened.getSerializableExtra("measure");
        // a man of 36 who stood 40 s: the fourth band of his age (28 to 70 s)
        assertEquals(40000, test.getKeepTime());
        assertEquals(4, test.getSection());
        assertEquals("C8:B2:1E:00:05:01", test.getMac());
        assertEquals("40秒", ((TextView) first.findViewById(R.id.measure_duration_txt)).getText().toString());
        until(() -> OperationDB_Balance_Ability.selectBalanceAbilityList(app, app.getRoleId()).isEmpty());

        // a test is known by the wall-clock second it starts in: the next one starts in a later second
        Thread.sleep(1100);
        tap(first.findViewById(R.id.measure_again_btn));
        open(BalanceAbilityMeasureActivity.class);
        MyBalanceAbilityActivity second = balanceRun(adapter, 12);
        assertEquals("12秒", ((TextView) second.findViewById(R.id.measure_duration_txt)).getText().toString());
        until(() -> OperationDB_Balance_Ability.selectBalanceAbilityList(app, app.getRoleId()).isEmpty());

        tap(second.findViewById(R.id.menu_txt));
        BalanceAbilityHistoryActivity history = open(BalanceAbilityHistoryActivity.class);
        until(() -> balanceRows(history).size() == 2);
        List<String> times = new java.util.ArrayList<>();
        for (View row : balanceRows(history)) {
            times.add(((TextView) row.findViewById(R.id.item_athletic_ability_title_txt)).getText().toString());
        }
        assertTrue(times.toString(), times.contains("40秒") && times.contains("12秒"));
        View row = balanceRows(history).get(times.indexOf("40秒"));
        assertEquals("良好", ((TextView) row.findViewById(R.id.item_athletic_ability_level_txt)).getText().toString());
        row.findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        // the row goes once the server has deleted the test
        until(() -> balanceRows(history).size() == 1);
    }

    /**
     * A balance test on the measuring screen that is open: the scale wakes (no weight), someone
     * stands on it for the seconds given (a reading a second), then steps off. The result page
     * that the screen opens.
     */
    private MyBalanceAbilityActivity balanceRun(BluetoothAdapter adapter, int seconds) {
        settle(() -> !shadowOf(adapter).getLeScanCallbacks().isEmpty(), 50);
        android.bluetooth.BluetoothDevice scale = adapter.getRemoteDevice("C8:B2:1E:00:05:01");
        shadowOf(scale).setName("ELNERIA-L");
        for (int s = -1; s <= seconds; s++) {
            byte[] reading = WeighingJobsTest.advert(s < 0 || s == seconds ? 0 : 72.5f, 500);
            for (BluetoothAdapter.LeScanCallback scan : shadowOf(adapter).getLeScanCallbacks().toArray(new BluetoothAdapter.LeScanCallback[0])) {
                scan.onLeScan(scale, -50, reading);
            }
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        }
        return open(MyBalanceAbilityActivity.class);
    }

    /** The rows of the balance history that show a test. */
    private static List<View> balanceRows(BalanceAbilityHistoryActivity history) {
        RecyclerView rows = history.findViewById(R.id.recyclerView);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        List<View> found = new java.util.ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i).findViewById(R.id.item_athletic_ability_level_txt) != null) {
                found.add(rows.getChildAt(i));
            }
        }
        return found;
    }

    /** A range without weighings: the analysis and the comparison say there is nothing to analyse. */
    @Test
    public void analysisOfARangeWithoutWeighingsSaysSo() {
        signInAsGuest();
        weighTenMornings();
        Calendar from = Calendar.getInstance(), to = Calendar.getInstance();
        from.add(Calendar.DAY_OF_MONTH, -40);
        to.add(Calendar.DAY_OF_MONTH, -30);
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        Intent empty = new Intent(app, AnalyzeActivity.class).putExtra("startTime", Long.parseLong(day.format(from.getTime())))
                .putExtra("endTime", Long.parseLong(day.format(to.getTime()))).putExtra("selectPeriod", 1);
        AnalyzeActivity screen = Robolectric.buildActivity(AnalyzeActivity.class, empty).setup().get();
        TextView analysis = screen.fragments.get(0).getView().findViewById(R.id.no_data_false_text);
        until(() -> "这段时间没有测量数据".equals(analysis.getText().toString()));
        ((TabLayout) screen.findViewById(R.id.tab_layout)).getTabAt(1).select();
        TextView comparison = screen.fragments.get(1).getView().findViewById(R.id.no_data_false_text);
        until(() -> "这段时间的测量少于两天，无法对比".equals(comparison.getText().toString()));
    }

    /** The home timeline's row that shows the text, with all its rows laid out; null before it shows. */
    private View timelineRow(String text) {
        RecyclerView list = app.getDynamicFragment().getView().findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 40000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (showsExactly(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The title of the report list's row that starts with the text, or null. */
    private static String rowStartingWith(RecyclerView rows, String text) {
        layout(rows);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView title = rows.getChildAt(i).findViewById(R.id.title_txt);
            if (title != null && title.getText().toString().startsWith(text)) {
                return title.getText().toString();
            }
        }
        return null;
    }

    private static boolean showsExactly(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            if (showsExactly(((android.view.ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The ten mornings' reports, from their cards on the home timeline: the weekly report of
     * yesterday's week and the four-week trend with their numbers, the health report list with the
     * month's report; a deleted card is not made again, and a week without weighings has no report.
     */
    @Test
    public void reportsOfTheWeighingsOpenFromTheirCards() throws Exception {
        // the ten mornings weighed on another phone, on the server when the user signs in here
        signUp();
        JSONArray mornings = new JSONArray();
        for (int d = 10; d >= 1; d--) {
            Calendar at = Calendar.getInstance();
            at.set(Calendar.HOUR_OF_DAY, 8);
            at.set(Calendar.MINUTE, 0);
            at.add(Calendar.DAY_OF_MONTH, -d);
            BodyIndexEntity w = new BodyIndexEntity();
            w.setRole_id(ownRole);
            w.setWeight(70 - (10 - d) * 0.5f);
            w.setBody_fat(25 - (10 - d) * 0.2f);
            w.setMuscle_race(40);
            w.setTime(at.getTimeInMillis());
            mornings.put(w.toJsonObject(0));
        }
        send("bodyIndex/upload", "user_id", user, "req", new JSONObject().put("body_indexs", mornings));
        signIn();
        // yesterday's week, Monday to Sunday, and its first morning with a weighing (days ago)
        Calendar monday = Calendar.getInstance();
        monday.add(Calendar.DAY_OF_MONTH, -1);
        int back = (monday.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        monday.add(Calendar.DAY_OF_MONTH, -back);
        Calendar sunday = (Calendar) monday.clone();
        sunday.add(Calendar.DAY_OF_MONTH, 6);
        String week = (monday.get(Calendar.MONTH) + 1) + "月" + monday.get(Calendar.DAY_OF_MONTH) + "日-"
                + (sunday.get(Calendar.MONTH) + 1) + "月" + sunday.get(Calendar.DAY_OF_MONTH) + "日";
        int firstDaysAgo = Math.min(back + 1, 10);
        View[] card = new View[1];
        settle(() -> (card[0] = timelineRow(week)) != null, 750);
        assertNotNull("no weekly report of " + week, card[0]);
        tap(card[0].findViewById(R.id.relative));
        WeeklyActivity weekly = open(WeeklyActivity.class);
        until(() -> ((TextView) weekly.findViewById(R.id.weight_value2)).getText().toString().equals("65.5kg"));
        assertEquals((70 - (10 - firstDaysAgo) * 0.5f) + "kg", ((TextView) weekly.findViewById(R.id.weight_value1)).getText().toString());
        assertEquals(week, ((TextView) weekly.findViewById(R.id.weekly_name_date)).getText().toString());

        View[] trend = new View[1];
        settle(() -> (trend[0] = timelineRow("四周体重趋势")) != null, 100);
        tap(trend[0].findViewById(R.id.relative));
        PeriodTrendActivity period = open(PeriodTrendActivity.class);
        TextView lead = period.findViewById(R.id.period_trend_lead_content);
        until(() -> lead.getText().toString().contains("体重下降"));
        assertTrue(lead.getText().toString(), lead.getText().toString().contains("kg") && !lead.getText().toString().contains("null"));

        // the month's trend, day by day: yesterday's month, or the month before when yesterday was
        // its only morning (a trend needs two days)
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        Calendar last = (Calendar) yesterday.clone();
        if (last.get(Calendar.DAY_OF_MONTH) == 1) {
            last.add(Calendar.DAY_OF_MONTH, -1);
        }
        String monthTitle = (last.get(Calendar.MONTH) + 1) + "月体重趋势";
        View[] stageCard = new View[1];
        settle(() -> (stageCard[0] = timelineRow(monthTitle)) != null, 100);
        tap(stageCard[0].findViewById(R.id.relative));
        StageTrendActivity stage = open(StageTrendActivity.class);
        TextView stageTitle = stage.findViewById(R.id.period_trend_lead_title);
        until(() -> monthTitle.equals(stageTitle.getText().toString()));
        String stageText = ((TextView) stage.findViewById(R.id.period_trend_lead_content)).getText().toString();
        assertTrue(stageText, stageText.contains("至" + (last.get(Calendar.MONTH) + 1) + "月" + last.get(Calendar.DAY_OF_MONTH) + "日，体重"));

        // the weekly card deleted: gone from the timeline and not sent again
        tap(timelineRow(week).findViewById(R.id.tv_delete));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button));
        settle(() -> timelineRow(week) == null, 100);
        assertNull(timelineRow(week));
        assertFalse(send("mixData/downloadTips", "user_id", app.getUser_id(), "roleId", app.getRoleId()).getResps().toString().contains(week));

        // the health reports of this year: the month of yesterday, with its numbers
        String month = yesterday.get(Calendar.YEAR) + "年" + (yesterday.get(Calendar.MONTH) + 1) + "月健康月报";
        HealthReportActivity reports = Robolectric.buildActivity(HealthReportActivity.class).setup().get();
        RecyclerView rows = reports.findViewById(R.id.health_report_recycle_view);
        String[] title = new String[1];
        settle(() -> (title[0] = rowStartingWith(rows, month)) != null, 100);
        assertNotNull(title[0]);
        assertTrue(title[0], title[0].contains("到65.5kg"));

        // a week without weighings has no report
        Robolectric.buildActivity(WeeklyActivity.class, new Intent(app, WeeklyActivity.class).putExtra("mark", "2015-10")).setup();
        until(() -> "该报告不存在".equals(toastText()));
    }

    /** The weekly report left at once, before its reply is read: the late reply is dropped and the app goes on. */
    @Test
    public void weeklyReportLeftBeforeItsReplyComes() throws Exception {
        signUp();
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, 8);
        at.set(Calendar.MINUTE, 0);
        at.add(Calendar.DAY_OF_MONTH, -1);
        BodyIndexEntity w = new BodyIndexEntity();
        w.setRole_id(ownRole);
        w.setWeight(70);
        w.setBody_fat(25);
        w.setTime(at.getTimeInMillis());
        send("bodyIndex/upload", "user_id", user, "req", new JSONObject().put("body_indexs", new JSONArray().put(w.toJsonObject(0))));
        signIn();
        // yesterday's week, as the report cards mark it (year-week)
        LocalDate yesterday = LocalDate.now().minusDays(1);
        String mark = yesterday.get(IsoFields.WEEK_BASED_YEAR) + "-" + yesterday.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR);
        ActivityController<WeeklyActivity> weekly = Robolectric.buildActivity(WeeklyActivity.class, new Intent(app, WeeklyActivity.class).putExtra("mark", mark)).setup();
        BaseModUtils.clearTime();
        weekly.get().findViewById(R.id.title_left).performClick();
        assertTrue(weekly.get().isFinishing());
        weekly.pause().stop().destroy();
        finishRequests();
        assertEquals(1, send("ir/detail", "userId", app.getUser_id(), "mark", mark).getResp().getInt("type"));
    }

    /** The row of the index list whose title is the name; null before it shows. */
    private static View indexRow(RecyclerView rows, String name) {
        layout(rows);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView title = rows.getChildAt(i).findViewById(R.id.item_new_index_title_txt);
            if (title != null && name.equals(title.getText().toString())) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    /** The month's trend, opened from its card, draws its curve with the last day marked as the server marks it (limited 1). */
    @Test
    public void stageTrendCurveIsDrawnWithItsLastDayMarked() throws Exception {
        // three mornings of last month, weighed on another phone
        signUp();
        Calendar at = Calendar.getInstance();
        at.add(Calendar.MONTH, -1);
        at.set(Calendar.HOUR_OF_DAY, 8);
        JSONArray mornings = new JSONArray();
        for (int d = 10; d <= 12; d++) {
            at.set(Calendar.DAY_OF_MONTH, d);
            BodyIndexEntity w = new BodyIndexEntity();
            w.setRole_id(ownRole);
            w.setWeight(80 - d);
            w.setBody_fat(35 - d);
            w.setTime(at.getTimeInMillis());
            mornings.put(w.toJsonObject(0));
        }
        send("bodyIndex/upload", "user_id", user, "req", new JSONObject().put("body_indexs", mornings));
        signIn();
        String title = (at.get(Calendar.MONTH) + 1) + "月体重趋势";
        View[] card = new View[1];
        settle(() -> (card[0] = timelineRow(title)) != null, 750);
        tap(card[0].findViewById(R.id.relative));
        StageTrendActivity stage = open(StageTrendActivity.class);
        until(() -> title.equals(((TextView) stage.findViewById(R.id.period_trend_lead_title)).getText().toString()));
        View window = stage.getWindow().getDecorView();
        layout(window);
        window.draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
    }

    /**
     * The lab's new indexes turned on, the index list shows the body vitality index and the
     * VO2max of the latest weighing; each opens with its value, its bands and what they mean, and
     * the vitality's history lists the weighing.
     */
    @Test
    public void healthIndexesOfTheLatestWeighing() throws Exception {
        signIn();
        weigh(62.5f, 500);
        ElneriaLabInfoActivity lab = Robolectric.buildActivity(ElneriaLabInfoActivity.class,
                new Intent(app, ElneriaLabInfoActivity.class).putExtra("functionId", 7)).setup().get();
        TextView on = lab.findViewById(R.id.elneria_lab_info_opt_btn);
        until(() -> lab.getString(R.string.zhinengxiaobao_open).equals(on.getText().toString()));
        tap(on);
        until(() -> lab.getString(R.string.zhinengxiaobao_close).equals(on.getText().toString()));

        NewIndexActivity list = Robolectric.buildActivity(NewIndexActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.new_index_recycler_view);
        View[] row = new View[2];
        settle(() -> (row[0] = indexRow(rows, "身体活力指数")) != null && (row[1] = indexRow(rows, "最大摄氧量")) != null, 100);
        assertNotNull(row[1]);
        String vitality = ((TextView) row[0].findViewById(R.id.item_new_index_score_txt)).getText().toString();
        String vo2 = ((TextView) row[1].findViewById(R.id.item_new_index_score_txt)).getText().toString();
        assertTrue(vitality + " " + vo2, vitality.matches("\\d+\\.\\d") && vo2.matches("\\d+\\.\\d"));

        tap(row[0].findViewById(R.id.item_new_index_layout));
        BodyVitalityIndexActivity index = open(BodyVitalityIndexActivity.class);
        TextView desc = index.findViewById(R.id.index_desc_txt);
        until(() -> desc.getText().toString().startsWith("你的身体活力指数为" + vitality));
        assertEquals(vitality, ((TextView) index.findViewById(R.id.score_txt)).getText().toString());
        tap(index.findViewById(R.id.title_right));
        BodyVitalityIndexHistoryActivity history = open(BodyVitalityIndexHistoryActivity.class);
        RecyclerView past = history.findViewById(R.id.body_vitality_index_history_recycler_view);
        settle(() -> {
            layout(past);
            return past.getChildCount() > 0 && showsExactly(past, vitality);
        }, 100);
        assertTrue(showsExactly(past, vitality));

        tap(row[1].findViewById(R.id.item_new_index_layout));
        MaximumOxygenUptakeActivity oxygen = open(MaximumOxygenUptakeActivity.class);
        LinearLayout texts = oxygen.findViewById(R.id.desc_layout);
        until(() -> texts.getChildCount() > 0);
        String first = ((TextView) texts.getChildAt(0)).getText().toString();
        assertTrue(first, first.startsWith("你的最大摄氧量为" + vo2));
        assertEquals(vo2, ((TextView) oxygen.findViewById(R.id.score_txt)).getText().toString());
    }
}
