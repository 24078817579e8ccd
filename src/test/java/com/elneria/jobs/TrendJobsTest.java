package com.elneria.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elneria.R;
import com.elneria.activity.main.MainTabActivity;
import com.elneria.activity.trend.DateSelectActivity;
import com.elneria.activity.dynamic.WeeklyActivity;
import com.elneria.activity.settings.athletic.bean.SportAbilityModel;
import com.elneria.activity.settings.athletic.ui.BalanceAbilityHistoryActivity;
import com.elneria.activity.settings.athletic.ui.BalanceAbilityMeasureActivity;
import com.elneria.activity.settings.athletic.ui.MyBalanceAbilityActivity;
import com.elneria.activity.settings.health.HealthReportActivity;
import com.elneria.activity.settings.index.bean.NewIndexModel;
import com.elneria.activity.settings.index.ui.BodyVitalityIndexActivity;
import com.elneria.activity.settings.index.ui.NewIndexActivity;
import com.elneria.db.OperationDB_Balance_Ability;
import com.elneria.db.OperationDB_BodyIndex;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.dynamic.UpLoadMixData;
import com.elneria.model.trend.TrendValue;
import com.elneria.trend.activity.AnalyzeActivity;
import com.elneria.trend.fragment.CompareIndexFragment;
import com.elneria.trend.fragment.NewTrendFragment_New;
import com.elneria.trend.fragment.TrendAnalyseFragment_New;
import com.elneria.trend.view.TrendGroup;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/** E1-E5: the trends, the analysis and index comparison, the reports, the health indexes and the balance test. */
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

    /** E1: the trend tab draws the last seven days with weighings, day by day; the fat button switches the chart. */
    @Test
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
    }

    /** E2: the trend's "all analysis" opens the analysis of the range, from the weighings the server holds, and the index comparison. */
    @Test
    public void analysisAndIndexComparisonOfTheTrendsRange() {
        Intent main = signInAsGuest();
        weighTenMornings();
        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class, main).setup().get();
        View trend = openTrendTab(tabs);
        until(() -> trend.findViewById(R.id.find_all_analyse) != null && trend.findViewById(R.id.find_all_analyse).getVisibility() == View.VISIBLE);
        trend.findViewById(R.id.find_all_analyse).performClick();
        Intent analysis = nextStarted(AnalyzeActivity.class);
        assertNotNull(analysis);
        AnalyzeActivity screen = Robolectric.buildActivity(AnalyzeActivity.class, analysis).setup().get();
        TrendGroup weight = screen.fragments.get(0).getView().findViewById(R.id.weight);
        until(() -> weight.getTrendEntity() != null);
        assertEquals(68.5f, weight.getTrendEntity().getMaxTrend().getValue(), 0.01f);
        assertEquals(65.5f, weight.getTrendEntity().getMinTrend().getValue(), 0.01f);
        assertEquals(7, weight.getTrendEntity().getTredData().size());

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

    /** The text of the view in the first row of the comparison, or null before it shows. */
    private static String firstRow(RecyclerView rows, int view) {
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(0);
        return row == null ? null : ((TextView) row.itemView.findViewById(view)).getText().toString();
    }

    /**
     * E5: two balance tests on the scale, its advertisements handed to the scan callback as the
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

    /** E2, a range without weighings: the analysis and the comparison say there is nothing to analyse. */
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

    /** E3: the reports are the maker's own: the report list shows it has none, and a weekly report asked for is not there. */
    @Test
    public void reportsListIsEmptyAndAMissingReportIsSaid() {
        signInAsGuest();
        HealthReportActivity reports = Robolectric.buildActivity(HealthReportActivity.class).setup().get();
        // the list's place goes once the server's answer (or its failure) is in
        until(() -> reports.findViewById(R.id.container_layout).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, reports.findViewById(R.id.layout_community_empty_cl).getVisibility());
        assertEquals(reports.getString(R.string.no_health_report), ((TextView) reports.findViewById(R.id.no_body_txt)).getText().toString());
        assertEquals(View.GONE, reports.findViewById(R.id.no_network_layout).getVisibility());

        // as a weekly-report tip on the home timeline opens it
        Robolectric.buildActivity(WeeklyActivity.class, new Intent(app, WeeklyActivity.class).putExtra("mark", "2026-50")).setup();
        until(() -> "该报告不存在".equals(toastText()));
    }

    /** E4: the indexes are the maker's own (none served); an index without data says so, and its feedback line links to feedback. */
    @Test
    public void healthIndexesWithoutDataSaySo() {
        signInAsGuest();
        int toasts = ShadowToast.shownToastCount();
        NewIndexActivity list = Robolectric.buildActivity(NewIndexActivity.class).setup().get();
        settle();
        // the empty list comes in: the loading ends, with neither a failure said nor the network's error shown
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals(View.GONE, list.findViewById(R.id.no_network_layout).getVisibility());
        // the entry that the index list opens for an index without data
        NewIndexModel vitality = new NewIndexModel();
        vitality.setType(1);
        BodyVitalityIndexActivity index = Robolectric.buildActivity(BodyVitalityIndexActivity.class,
                new Intent(app, BodyVitalityIndexActivity.class).putExtra("index", vitality)).setup().get();
        assertEquals(index.getString(R.string.body_vitality_no_data), ((TextView) index.findViewById(R.id.no_data_txt)).getText().toString());
        Spanned feedback = (Spanned) ((TextView) index.findViewById(R.id.feedback_txt)).getText();
        ClickableSpan[] link = feedback.getSpans(0, feedback.length(), ClickableSpan.class);
        assertEquals(1, link.length);
        assertEquals("意见反馈", feedback.subSequence(feedback.getSpanStart(link[0]), feedback.getSpanEnd(link[0])).toString());
    }
}
