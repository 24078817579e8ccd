package com.elneria.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elneria.R;
import com.elneria.activity.common.CommonDialogAct;
import com.elneria.activity.common.GuidanceExplainNewAct;
import com.elneria.activity.dynamic.LookScoreActivity;
import com.elneria.activity.dynamic.WeightClaimFirstDetails;
import com.elneria.activity.dynamic.WeightClaimNoFirstDetails;
import com.elneria.activity.dynamic.WeightFirstDetails;
import com.elneria.activity.dynamic.WeightNoFirstDetails;
import com.elneria.activity.dynamic.WeightRecordAct;
import com.elneria.activity.settings.ElneriaLabInfoActivity;
import com.elneria.activity.settings.MeasureRecordActivity;
import com.elneria.activity.main.MainTabActivity;
import com.elneria.activity.settings.HelpAndFeedbackAct;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.db.OperationDB_BodyIndex;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.model.weight.ScoreReport;
import com.elneria.share.WeightDetailShareActivity;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.v2.arithmetic.ReportDirect;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The jobs of a measurement's record: its report, the home timeline, deleting it, sharing it. */
@RunWith(RobolectricTestRunner.class)
public class RecordJobsTest extends SignedInJobsTest {

    /** The nth weighing row (newest first) on the home timeline. */
    private View weightRow(int nth) {
        // the weighing reaches the timeline when the app's work and the server's answers are done (15 s or more)
        View[] row = new View[1];
        settle(() -> (row[0] = shownWeightRow(nth)) != null, 750);
        if (row[0] == null) {
            throw new AssertionError("no such weighing on the timeline");
        }
        return row[0];
    }

    private View shownWeightRow(int nth) {
        List<TimeLineEntity> rows = app.getDynamicFragment().getList();
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).getType() == 0 && nth-- == 0) {
                View row = timelineRow(i + 1);
                return row == null || row.findViewById(R.id.weightText) == null ? null : row;
            }
        }
        return null;
    }

    private int weighings() {
        int n = 0;
        for (TimeLineEntity row : app.getDynamicFragment().getList()) {
            n += row.getType() == 0 ? 1 : 0;
        }
        return n;
    }

    /** The rows of the report's index list, as name=value; */
    private static String indexes(View view) {
        StringBuilder rows = new StringBuilder();
        if (view.getId() == R.id.textContent && view.isShown()) {
            View row = (View) view.getParent();
            while (row.findViewById(R.id.shuzhi) == null) {
                row = (View) row.getParent();
            }
            rows.append(((TextView) view).getText()).append('=').append(((TextView) row.findViewById(R.id.shuzhi)).getText()).append(';');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            rows.append(indexes(((ViewGroup) view).getChildAt(i)));
        }
        return rows.toString();
    }

    /** A weighing's row opens its report: each index judged, the score and grade, and the score's page. */
    @Test
    public void aWeighingOpensItsReport() throws Exception {
        signIn();
        weigh(62.5f, 500);
        tap(weightRow(0).findViewById(R.id.relative));
        WeightFirstDetails report = open(WeightFirstDetails.class);
        until(() -> !((TextView) report.findViewById(R.id.weight_measure_score_txt)).getText().toString().isEmpty());
        BodyIndexEntity body = (BodyIndexEntity) opened.getSerializableExtra("bodyIndexEntity");
        int score = (int) ReportDirect.getScoreList(app.getCurrentRole(), body)[0];
        assertEquals(String.valueOf(score), ((TextView) report.findViewById(R.id.weight_measure_score_txt)).getText().toString());
        String rows = indexes(report.getWindow().getDecorView());
        assertTrue(rows, rows.contains("体重=62.5;") && rows.contains("体脂肪率=" + body.getBody_fat() + ";"));

        tap(report.findViewById(R.id.weight_report_score_lay_layout));
        LookScoreActivity look = open(LookScoreActivity.class);
        ScoreReport shown = opened.getParcelableExtra("scoreReport");
        assertEquals(score, shown.getScore());
        assertEquals(score >= 90 ? "A" : "B", shown.getScoreLevel());
    }

    /**
     * With the lab's new indexes on, a weighing's report has its vitality page, whose bubble
     * opens the feedback dialog; once the feedback is sent the bubble is gone, also from the report
     * opened again.
     */
    @Test
    public void theReportsVitalityBubbleOpensTheFeedbackAndIsGoneAfterIt() throws Exception {
        signIn();
        ElneriaLabInfoActivity lab = Robolectric.buildActivity(ElneriaLabInfoActivity.class,
                new Intent(app, ElneriaLabInfoActivity.class).putExtra("functionId", 7)).setup().get();
        TextView on = lab.findViewById(R.id.elneria_lab_info_opt_btn);
        until(() -> lab.getString(R.string.zhinengxiaobao_open).equals(on.getText().toString()));
        tap(on);
        until(() -> lab.getString(R.string.zhinengxiaobao_close).equals(on.getText().toString()));
        weigh(62.5f, 500);
        WeightFirstDetails report = vitalityPage();
        until(() -> shows(report.findViewById(R.id.index_bottom), "身体活力指数已得出"));
        TextView bubble = report.findViewById(R.id.index_bottom);
        tap(bubble);
        settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.submit_feedback_title) != null, 50);
        Dialog feedback = ShadowDialog.getLatestDialog();
        assertEquals("这个指数符合你的感受吗？", ((TextView) feedback.findViewById(R.id.submit_feedback_title)).getText().toString());
        ((EditText) feedback.findViewById(R.id.record_edit)).setText("a bit tired");
        tap(feedback.findViewById(R.id.confirm));
        until(() -> bubble.getVisibility() == View.GONE);
        assertFalse(feedback.isShowing());

        report.finish();
        WeightFirstDetails again = vitalityPage();
        settle(20);
        assertFalse(shows(again.findViewById(R.id.index_bottom), "身体活力指数"));
    }

    /** The report of the newest weighing, opened from its row, with its vitality page shown. */
    private WeightFirstDetails vitalityPage() {
        tap(weightRow(0).findViewById(R.id.relative));
        WeightFirstDetails report = open(WeightFirstDetails.class);
        TabLayout tabs = report.findViewById(R.id.tab_layout);
        until(() -> tabs.getTabCount() > 0 && "身体活力指数".equals(((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.body_type_txt)).getText().toString()));
        tap(tabs.getTabAt(0).getCustomView());
        return report;
    }

    /** A user with a bound scale and a weighing of three days ago on the server, made on another phone. */
    private void signUpWithAnEarlierWeighing() throws Exception {
        signUp();
        send("bind_new_device", "user_id", user, "latin_mac", "C8:FD:19:00:00:01", "latin_model", 1);
        BodyIndexEntity earlier = new BodyIndexEntity();
        earlier.setRole_id(ownRole);
        earlier.setTime(System.currentTimeMillis() - 3 * 86400000L);
        earlier.setWeight(70f);
        earlier.setBody_fat(31.2f);
        send("bodyIndex/upload", "user_id", user, "req", new JSONObject().put("body_indexs", new JSONArray().put(earlier.toJsonObject(0))));
    }

    /**
     * The home timeline of a user with a bound scale: a weighing kept on the server is shown
     * after signing in on this phone, at the top and in the timeline, with its big tag, which a
     * new weighing changes; picking another family member in the member list shows that
     * member's home.
     */
    @Test
    public void theHomeShowsTheWeighingsAndSwitchesMember() throws Exception {
        signUpWithAnEarlierWeighing();
        send("upload_role", "user_id", user, "role_name", "Doudou", "sex", 1, "height", 0, "birthday", "20260101", "virtualRole", 2);

        MainTabActivity tabs = signIn();
        until(() -> weighings() == 1);
        assertEquals("70.0", ((TextView) tabs.findViewById(R.id.dyn_top_weight)).getText().toString());
        assertEquals(1, weighings());
        // the big tag of the latest weighing, in the timeline's header: for the first one its weight and body fat, then the change since the one before
        TextView tag = tabs.findViewById(R.id.dyn_lianpang_content);
        assertTrue(((TextView) weightRow(0).findViewById(R.id.weightText)).getText().toString().startsWith("70"));
        settle(() -> tag.getText().toString().startsWith("第一次称重"), 500);
        assertEquals("第一次称重：体重70.0kg，体脂率31.2%", tag.getText().toString());
        weigh(69.0f, 500);
        settle(() -> tag.getText().toString().startsWith("与上次相比"), 500);
        assertTrue(tag.getText().toString(), tag.getText().toString().startsWith("与上次相比体重减少1.0kg，体脂率"));
        assertEquals("1.0kg", ((TextView) tabs.findViewById(R.id.dyn_wave_weight)).getText().toString());

        tap(tabs.findViewById(R.id.dyn_head_r2));
        RecyclerView members = ShadowDialog.getLatestDialog().findViewById(R.id.id_recyclerview);
        assertEquals(2, members.getAdapter().getItemCount());
        // the list takes the room the dialog leaves it: scrolled to the second member
        members.scrollToPosition(1);
        settle(1);
        tap(members.getLayoutManager().findViewByPosition(1).findViewById(R.id.linear));
        until(() -> "Doudou".equals(app.getCurrentRole().getName()));
        assertEquals("Doudou", app.getCurrentRole().getName());
        assertTrue(tabs.findViewById(R.id.top_baby_weight_layout).isShown());
        assertEquals(0, weighings());
    }

    /** A weighing is deleted from the timeline, here and on the server; the one normal weighing left is kept. */
    @Test
    public void aWeighingIsDeletedButNotTheLastOne() throws Exception {
        signIn();
        weigh(62.5f, 500);
        weigh(62.0f, 505);
        until(() -> weighings() == 2);
        assertEquals(2, weighings());
        tap(weightRow(0).findViewById(R.id.tv_delete));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button));
        until(() -> weighings() == 1);
        assertEquals(1, weighings());
        assertEquals(1, send("bodyIndex/downloadAllBodyIndex", "userId", user, "roleId", ownRole, "limit", 10).getResp()
                .getJSONArray("bodyIndexList").length());

        // the last normal weighing: a notice, and nothing is deleted
        tap(weightRow(0).findViewById(R.id.tv_delete));
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button));
        settle(10);
        assertEquals(1, weighings());
    }

    /**
     * A weighing's note, from its report's record row: the record prompt set to "never" on the
     * record's setting screen, the note saved on the server and shown in the report.
     */
    @Test
    public void aWeighingGetsANote() throws Exception {
        signUpWithAnEarlierWeighing();
        signIn();
        weigh(70.2f, 500);
        tap(weightRow(0).findViewById(R.id.relative));
        WeightNoFirstDetails report = open(WeightNoFirstDetails.class);
        long index = ((BodyIndexEntity) opened.getSerializableExtra("bodyIndexEntity")).getId_in_server();
        assertTrue(report.findViewById(R.id.s_record_tab_layout).isShown());
        tap(report.findViewById(R.id.record_arrow));
        WeightRecordAct record = open(WeightRecordAct.class);
        Intent recordIntent = opened;

        tap(record.findViewById(R.id.title_right));
        MeasureRecordActivity setting = open(MeasureRecordActivity.class);
        assertTrue(setting.findViewById(R.id.all_time_right).isShown());
        tap(setting.findViewById(R.id.no_remind_layout));
        until(setting::isFinishing);
        assertTrue(setting.isFinishing());
        assertEquals(0, send("labelUrl/switch", "user_id", user, "operation", 1).getResp().getInt("switchState"));

        ((TextView) record.findViewById(R.id.record_edit)).setText("after a run");
        tap(record.findViewById(R.id.btn_save));
        until(record::isFinishing);
        assertTrue(record.isFinishing());
        assertEquals("after a run", send("labelUrl/getLabels", "user_id", user, "bodyIndexId", index).getResp()
                .getJSONObject("labelDefault").getString("record"));

        shadowOf(report).receiveResult(recordIntent, android.app.Activity.RESULT_OK, shadowOf(record).getResultIntent());
        until(() -> report.findViewById(R.id.label_layout).isShown());
        assertTrue(report.findViewById(R.id.label_layout).isShown());
        assertEquals("after a run ", ((TextView) report.findViewById(R.id.s_record_text_info)).getText().toString());
    }

    /**
     * The body-index guide, from a weighing's report and from help: the member's count of
     * weighings in its title, its pages turned by a swipe, the member's own weight under its page.
     */
    @Test
    public void theIndexGuideOpensFromTheReportAndFromHelp() throws Exception {
        signIn();
        weigh(62.5f, 500);
        tap(weightRow(0).findViewById(R.id.relative));
        tap(open(WeightFirstDetails.class).findViewById(R.id.body_item_desc_tv));
        GuidanceExplainNewAct guide = open(GuidanceExplainNewAct.class);
        ViewPager pages = guide.findViewById(R.id.viewpager);
        until(() -> pages.getAdapter() != null);
        assertEquals("你已测量1次，查看指标解读", ((TextView) guide.findViewById(R.id.title_middle)).getText().toString());
        drag(pages, -pages.getWidth());
        drag(pages, -pages.getWidth());
        assertEquals("3/28", ((TextView) guide.findViewById(R.id.position_text)).getText().toString());
        View values = guide.findViewById(R.id.bottom_left_layout);
        until(values::isShown);
        tap(values);
        assertEquals("体重", ((TextView) guide.findViewById(R.id.body_index_item_name)).getText().toString());
        assertEquals("62.5", ((TextView) guide.findViewById(R.id.body_index_item_value)).getText().toString());

        tap(Robolectric.buildActivity(HelpAndFeedbackAct.class).setup().get().findViewById(R.id.body_index_explain_layout));
        ViewPager again = open(GuidanceExplainNewAct.class).findViewById(R.id.viewpager);
        until(() -> again.getAdapter() != null && again.getAdapter().getCount() == 28);
    }

    /** The report is shared as an image: WeChat goes to the share service, the image is saved to the gallery. */
    @Test
    public void aReportIsSharedAsAnImage() throws Exception {
        signIn();
        weigh(62.5f, 500);
        tap(weightRow(0).findViewById(R.id.relative));
        WeightFirstDetails report = open(WeightFirstDetails.class);
        tap(report.findViewById(R.id.title_right));
        settle(10);
        WeightDetailShareActivity share = open(WeightDetailShareActivity.class);
        assertEquals(62.5f, ((BodyIndexEntity) opened.getSerializableExtra("bodyindex")).getWeight(), 0.01f);
        tap(share.findViewById(R.id.continue_txt));
        View choices = shadowOf(app).getLatestPopupWindow().getContentView();
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(choices.findViewById(R.id.share_weixin));
        settle(10);
        tap(choices.findViewById(R.id.share_save));
        settle(10);
        java.io.File[] saved = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
    }

    /** A member who has not closed the report's mosaic notice sees it come up three seconds after the report opens. */
    @Test
    public void theMosaicNoticeShowsAfterThreeSeconds() throws Exception {
        signUpWithAnEarlierWeighing();
        signIn();
        weigh(70.2f, 500);
        tap(weightRow(0).findViewById(R.id.relative));
        WeightNoFirstDetails report = open(WeightNoFirstDetails.class);
        settle(30);
        assertEquals(View.VISIBLE, report.findViewById(R.id.mosaic_notify_layout).getVisibility());
    }

    /** A member who closed the mosaic notice before: the report shows it no more, and the share button works. */
    @Test
    public void aClosedMosaicNoticeStaysClosed() throws Exception {
        signUpWithAnEarlierWeighing();
        signIn();
        SharedPreferenceUtils.putValue(app, "weight_detail_mosaic_notify", String.valueOf(app.getRole_id()), 1);
        weigh(70.2f, 500);
        tap(weightRow(0).findViewById(R.id.relative));
        WeightNoFirstDetails report = open(WeightNoFirstDetails.class);
        settle(30);
        assertFalse(report.findViewById(R.id.mosaic_notify_layout).isShown());
        tap(report.findViewById(R.id.title_right));
    }

    /** A weighing made offline is uploaded when its report opens, and the report then shows its analysis. */
    @Test
    public void aReportUploadsAnOfflineWeighingAndShowsItsAnalysis() throws Exception {
        signUpWithAnEarlierWeighing();
        signIn();
        weighOffline(70.2f);
        tap(weightRow(0).findViewById(R.id.relative));
        WeightNoFirstDetails report = open(WeightNoFirstDetails.class);
        long bid = opened.getLongExtra("bid", -1);
        until(() -> !((TextView) report.findViewById(R.id.core_index_weight_measure_score_txt)).getText().toString().isEmpty());
        assertTrue(OperationDB_BodyIndex.getBodyIndexServerID(app, bid) > 0);
    }

    /** The claimed weighing's report, as the third-party weighing opens it, uploads a weighing made offline and shows its analysis. */
    @Test
    public void aClaimedWeighingsReportUploadsItAndShowsItsAnalysis() throws Exception {
        signUpWithAnEarlierWeighing();
        signIn();
        weighOffline(70.2f);
        BodyIndexEntity body = OperationDB_BodyIndex.selectBodyindexBeforeTimestamp(app, app.getRole_id(), System.currentTimeMillis());
        WeightClaimNoFirstDetails report = Robolectric.buildActivity(WeightClaimNoFirstDetails.class, new Intent(app, WeightClaimNoFirstDetails.class)
                .putExtra("bodyIndexEntity", body).putExtra("curentRole", app.getCurrentRole()).putExtra("bid", body.getId()).putExtra("uiType", true)).setup().get();
        until(() -> !((TextView) report.findViewById(R.id.weight_measure_score_txt)).getText().toString().isEmpty());
        assertTrue(OperationDB_BodyIndex.getBodyIndexServerID(app, body.getId()) > 0);
    }

    /** The claimed first weighing's report, as the third-party weighing opens it: its body type opens the body type page. */
    @Test
    public void aClaimedFirstWeighingsBodyTypeOpens() throws Exception {
        signIn();
        weigh(62.5f, 500);
        BodyIndexEntity body = OperationDB_BodyIndex.selectBodyindexBeforeTimestamp(app, app.getRole_id(), System.currentTimeMillis());
        WeightClaimFirstDetails report = Robolectric.buildActivity(WeightClaimFirstDetails.class, new Intent(app, WeightClaimFirstDetails.class)
                .putExtra("bodyIndexEntity", body).putExtra("curentRole", app.getCurrentRole()).putExtra("bid", body.getId()).putExtra("uiType", true)).setup().get();
        settle(30);
        shadowOf(app).clearNextStartedActivities();
        tap(report.findViewById(R.id.body_type_imageview));
        CommonDialogAct bodyType = open(CommonDialogAct.class);
        assertFalse(bodyType.isFinishing());
        assertNotNull(bodyType.findViewById(R.id.typeItem1));
    }

    /** A weighing made while the phone has no network: it stays on the phone, not uploaded. */
    private void weighOffline(float kg) {
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        weigh(kg, 500);
        shadowOf(connectivity).setActiveNetworkInfo(online);
    }

    /** The index guide's analysis of the member's weighing is cached under that weighing's name, listed with the others. */
    @Test
    public void theIndexGuideCachesItsAnalysisUnderTheWeighing() throws Exception {
        signIn();
        weigh(62.5f, 500);
        tap(Robolectric.buildActivity(HelpAndFeedbackAct.class).setup().get().findViewById(R.id.body_index_explain_layout));
        open(GuidanceExplainNewAct.class);
        BodyIndexEntity weighing = OperationDB_BodyIndex.selectBodyindexBeforeTimestamp(app, app.getRole_id(), System.currentTimeMillis());
        String name = SharedPreferenceUtils.getLocalWeightDetailCacheFile(app.getRole_id(), weighing.getId_in_server(), DateUtils.getFormatDate(weighing.getTime()));
        until(() -> name.equals(SharedPreferenceUtils.getValue(app, "local_weight_analyze_files", name, String.class)));
        assertTrue(((String) SharedPreferenceUtils.getValue(app, name, name, String.class)).contains("\"reports\""));
    }
}
