package com.elneria.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elneria.R;
import com.elneria.activity.common.CommonDialogAct;
import com.elneria.activity.common.GuidanceExplainNewAct;
import com.elneria.activity.main.MainTabActivity;
import com.elneria.activity.settings.AccountManagerAct;
import com.elneria.activity.settings.AboutElneriaAct;
import com.elneria.activity.settings.ElneriaLabInfoActivity;
import com.elneria.activity.settings.GeneralSettingsAct;
import com.elneria.activity.settings.GoalAct;
import com.elneria.activity.settings.HelpAndFeedbackAct;
import com.elneria.activity.settings.InformationManagerActivity;
import com.elneria.activity.settings.NewFunctionDetailsActivity;
import com.elneria.activity.settings.ThemeListAct;
import com.elneria.activity.settings.WeightModelActivity;
import com.elneria.activity.settings.athletic.ui.RemindPageAct;
import com.elneria.commonlibrary.util.BaseModUtils;
import com.elneria.db.OperationDB_Role;
import com.elneria.model.main.FilterSaveModel;
import com.elneria.model.settings.NewFunctionEntity;
import com.elneria.theme.ThemeManager;
import com.elneria.utils.SharedPreferenceUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The jobs of the "me" tab and its settings, signed in with a phone number and a
 * password, with the server replacement running. The screen is tall, so that the lists lay out
 * all of their rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SettingsJobsTest extends SignedInJobsTest {

    /** The goal row of the "me" tab; a goal weight set on the ruler, then a step goal. */
    @Test
    public void goalWeightAndStepGoal() throws Exception {
        MainTabActivity main = signIn("13800000011", true);
        Activity goals = open(meTabEntry(main, R.string.w_goal));
        assertTrue(goals instanceof GoalAct);
        Activity weight = open(click(goals, R.id.weight_layout_goal));
        drag(weight.findViewById(R.id.weight_select_view), -150);
        String shown = text(weight, R.id.weight_goal_text);
        click(weight, R.id.goal_weight_button);
        until(weight, R.id.goal_weight_button, weight.getString(R.string.goal_button_settign_succeed));
        assertEquals(weight.getString(R.string.goal_button_settign_succeed), text(weight, R.id.goal_weight_button));
        assertEquals(Float.parseFloat(shown), app.getCurrentRole().getGoal_weight(), 0.01);
        assertEquals(Float.parseFloat(shown), role().getDouble("goal_weight"), 0.01);

        goals = open(meTabEntry(main, R.string.w_goal));
        assertEquals(shown + "kg", text(goals, R.id.change_weight_text));
        Activity steps = open(click(goals, R.id.step_layout_goal));
        drag(steps.findViewById(R.id.walk_select_view), -150);
        int goal = Integer.parseInt(text(steps, R.id.walk_goal_text));
        click(steps, R.id.goal_walk_button);
        until(steps, R.id.goal_walk_button, steps.getString(R.string.goal_button_settign_succeed));
        assertTrue(goal != 8000);
        assertEquals(goal, app.getCurrentRole().getGoal_step());
        assertEquals(goal, role().getInt("goal_step"));
    }

    /** In jin the ruler shows jin and the goal is kept in kg, on the phone and on the server. */
    @Test
    public void goalSetInJinIsKeptInKg() throws Exception {
        signIn("13800000012", false);
        Activity general = open(new Intent(app, GeneralSettingsAct.class));
        Activity unit = open(click(general, R.id.weight_unit_layout));
        click(unit, R.id.weight_jin_layout);
        until(unit::isFinishing);
        assertTrue(unit.isFinishing());
        assertEquals(3, app.getCurrentUser().getWeightUnit());
        assertEquals(3, login("13800000012").getInt("weightUnit"));
        shadowOf(general).receiveResult(new Intent(app, unit.getClass()), Activity.RESULT_CANCELED, null);
        assertEquals(general.getString(R.string.baby_unit), text(general, R.id.weight_unit_state_text));

        Activity weight = open(click(open(new Intent(app, GoalAct.class)), R.id.weight_layout_goal));
        assertEquals("斤", text(weight, R.id.weight_goal_unit_text));
        drag(weight.findViewById(R.id.weight_select_view), -150);
        float jin = Float.parseFloat(text(weight, R.id.weight_goal_text));
        click(weight, R.id.goal_weight_button);
        untilServer(() -> role().getDouble("goal_weight") != 0);
        assertEquals(jin / 2, role().getDouble("goal_weight"), 0.01);
    }

    /** The weigh-in reminder, set in the settings and shown there (opened again too) and in the lab's page. */
    @Test
    public void weighInReminder() throws Exception {
        signIn("13800000013", false);
        Activity general = open(new Intent(app, GeneralSettingsAct.class));
        Intent record = click(general, R.id.measure_record_layout);
        Activity recording = open(record);
        click(recording, R.id.intellect_layout);
        until(recording::isFinishing);
        shadowOf(general).receiveResult(record, Activity.RESULT_CANCELED, null);
        until(general, R.id.measure_record_state_text, general.getString(R.string.weight_record_radmon_open));
        assertEquals(general.getString(R.string.weight_record_radmon_open), text(general, R.id.measure_record_state_text));
        general = open(new Intent(app, GeneralSettingsAct.class));
        until(general, R.id.measure_record_state_text, general.getString(R.string.weight_record_radmon_open));
        assertEquals(general.getString(R.string.weight_record_radmon_open), text(general, R.id.measure_record_state_text));
        Activity lab = open(new Intent(app, ElneriaLabInfoActivity.class).putExtra("functionId", 2));
        until(lab, R.id.after_per_measure_txt, general.getString(R.string.weight_record_radmon_open));
        assertEquals(general.getString(R.string.weight_record_radmon_open), text(lab, R.id.after_per_measure_txt));
    }

    /** A baby's weighing mode (holding the baby or alone), chosen after the help page. */
    @Test
    public void babyWeighingMode() throws Exception {
        long baby = send("upload_role", "user_id", account("13800000014"), "role_name", "baby", "sex", 2, "height", 0.9,
                "birthday", "2024-01-01", "virtualRole", 2).getResp().getLong("role_id");
        signInAs("13800000014", false);
        // the family member that the app switches to
        app.setCurrentRole(OperationDB_Role.selectRoleDB(app, baby));
        Activity mode = open(new Intent(app, WeightModelActivity.class));
        Intent help = click(mode, R.id.weight_gongjin_layout);
        Activity helpPage = open(help);
        click(helpPage, R.id.baby_protocol_bottom_right_btn);
        shadowOf(mode).receiveResult(help, shadowOf(helpPage).getResultCode(), null);
        untilServer(() -> send("baby/selectBabyWeightMode", "userId", app.getUser_id(), "roleId", baby).getResp().getInt("weightingMode") != 0);
        assertEquals(2, send("baby/selectBabyWeightMode", "userId", app.getUser_id(), "roleId", baby).getResp().getInt("weightingMode"));
    }

    /** A new phone number with the SMS code, then the password changed (a wrong old one is refused). */
    @Test
    public void changePhoneAndPassword() throws Exception {
        signIn("13800000015", false);
        Activity account = open(new Intent(app, AccountManagerAct.class));
        Activity bind = open(click(open(click(account, R.id.phone_layout)), R.id.change_account_text));
        ((EditText) bind.findViewById(R.id.phone_number_text)).setText("13900000015");
        Activity check = open(started(click(bind, R.id.confirm_button)));
        ((EditText) check.findViewById(R.id.phone_number_text)).setText(lastSms());
        assertNotNull(started(click(check, R.id.confirm_button)));
        assertEquals("13900000015", app.getCurrentUser().getPhone_no());
        assertEquals("13900000015", login("13900000015").getString("phone"));

        Activity pwd = open(click(account, R.id.edit_pwd_layout));
        ((EditText) pwd.findViewById(R.id.lock_pwd_old_edit)).setText("wrongpass");
        ((EditText) pwd.findViewById(R.id.lock_pwd_edit)).setText("newpass34");
        ((EditText) pwd.findViewById(R.id.lock_pwd_again_edit)).setText("newpass34");
        click(pwd, R.id.lock_pwd_ok);
        until(() -> "密码错误".equals(toast()));
        assertEquals("密码错误", toast());
        assertFalse(pwd.isFinishing());
        ((EditText) pwd.findViewById(R.id.lock_pwd_old_edit)).setText("secret12");
        click(pwd, R.id.lock_pwd_ok);
        until(pwd::isFinishing);
        assertTrue(pwd.isFinishing());
        assertEquals("13900000015", login("13900000015", "newpass34").getString("phone"));
    }

    /** The third-party accounts' help, opened from the account screen and closed, leaves none of its receivers registered. */
    @Test
    public void thirdPartyHelpClosedLeavesNoReceiver() throws Exception {
        signIn("13800000022", false);
        Activity account = open(new Intent(app, AccountManagerAct.class));
        Intent shown = click(account, R.id.thirdpart_info);
        assertNotNull(shown);
        ActivityController<CommonDialogAct> help = Robolectric.buildActivity(CommonDialogAct.class, shown).setup();
        click(help.get(), R.id.title_left);
        assertTrue(help.get().isFinishing());
        help.pause().stop().destroy();
        for (BroadcastReceiver left : shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))) {
            assertFalse(left.getClass().getName(), left.getClass().getName().startsWith(CommonDialogAct.class.getName() + "$"));
        }
    }

    /** The new function's card, its use button: the baby protocol opens and its button counts down to "read". */
    @Test
    public void newFunctionOpensTheBabyProtocol() throws Exception {
        signIn(newPhone(), false);
        NewFunctionEntity card = new NewFunctionEntity();
        card.id = 1;
        card.title = "宝宝称重";
        card.describe = "宝宝体重";
        card.imageUrl = server + "baby.png";
        Activity details = open(new Intent(app, NewFunctionDetailsActivity.class).putExtra("newFunctionEntity", card));
        Activity protocol = open(click(details, R.id.use));
        assertTrue(protocol instanceof CommonDialogAct);
        until(protocol, R.id.baby_protocol_bottom_right_btn, protocol.getString(R.string.baby_protocol_info9));
        assertEquals(protocol.getString(R.string.baby_protocol_info9), text(protocol, R.id.baby_protocol_bottom_right_btn));
    }

    /** An e-mail address bound with the password's dialog, then confirmed through the mailed link. */
    @Test
    public void bindAndConfirmEmail() throws Exception {
        signIn("13800000016", false);
        Activity account = open(new Intent(app, AccountManagerAct.class));
        Activity bind = open(click(account, R.id.email_layout));
        ((EditText) bind.findViewById(R.id.input_bind_account)).setText("me@mail.example");
        click(bind, R.id.confirm_button);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        until(bind::isFinishing);
        assertTrue(bind.isFinishing());
        assertEquals("me@mail.example", app.getCurrentUser().getEmail());

        account = open(new Intent(app, AccountManagerAct.class));
        assertEquals("me@mail.example", text(account, R.id.email_name_text));
        Activity email = open(click(account, R.id.email_layout));
        assertEquals(View.VISIBLE, email.findViewById(R.id.send_mail_text).getVisibility());
        assertNotNull(started(click(email, R.id.send_mail_text)));
        Matcher link = Pattern.compile("(http://\\S+email/verify\\S+)").matcher(serverLog.toString());
        assertTrue(link.find());
        assertEquals(200, ((HttpURLConnection) new URL(link.group(1)).openConnection()).getResponseCode());
        email = open(click(account, R.id.email_layout));
        View send = email.findViewById(R.id.send_mail_text);
        until(() -> send.getVisibility() == View.GONE);
        assertEquals(View.GONE, email.findViewById(R.id.send_mail_text).getVisibility());
    }

    /** The notices of a measurement and of the subscriptions, switched on the server; the media switch. */
    @Test
    public void messagesToReceive() throws Exception {
        signIn("13800000017", false);
        Activity general = open(new Intent(app, GeneralSettingsAct.class));
        click(open(click(general, R.id.media_layout)), R.id.media_switcher);
        assertTrue(click(general, R.id.media_layout).getBooleanExtra("mediaSwitch", false));
        Activity notices = open(click(general, R.id.notify_layout));
        click(notices, R.id.celiang_tongzhi_switcher1);
        until(() -> (int) SharedPreferenceUtils.getValue(app, "push_status_off", app.getUser_id() + "data_macth_push1", Integer.class) == 1);
        JSONObject stored = login("13800000017").getJSONObject("message_notice_on_off");
        assertEquals(1, stored.getJSONObject(InformationManagerActivity.DATA_MACTH_PUSH).getInt("onOff"));
        assertEquals(1, SharedPreferenceUtils.getValue(app, "push_status_off", app.getUser_id() + "data_macth_push1", Integer.class));
        click(notices, R.id.subscribe_switcher);
        untilServer(() -> login("13800000017").getJSONObject("message_notice_on_off").has("subscribe_push"));
        assertEquals(0, login("13800000017").getJSONObject("message_notice_on_off").getJSONObject("subscribe_push").getInt("onOff"));
    }

    /**
     * The plain skin chosen in the skins of the "me" tab: its files are downloaded and the tab
     * bar shows its picture; the list shows it in use when opened again.
     */
    @Test
    public void aSkinIsChosenAndShown() throws Exception {
        // the skins' folder is fixed when the app's ThemeManager first loads, in this process's
        // first test: the storage is that one here, as a device's storage never moves
        ShadowEnvironment.setExternalStorageDirectory(new File(ThemeManager.CACHE_FILE_PATH).getParentFile().getParentFile().toPath());
        MainTabActivity main = signIn("13800000018", true);
        Activity skins = open(meTabEntry(main, R.string.settings_theme_set2));
        assertTrue(skins instanceof ThemeListAct);
        RecyclerView list = skins.findViewById(R.id.theme_list);
        until(() -> {
            layout(list);
            return list.getChildCount() > 1;
        });
        assertEquals("素色", ((TextView) list.getChildAt(1).findViewById(R.id.theme_name)).getText().toString());
        // the default skin is in use: only the other one can be chosen
        assertFalse(list.getChildAt(0).findViewById(R.id.theme_state).isClickable());
        click(list.getChildAt(1).findViewById(R.id.theme_state));
        until(() -> ThemeManager.getInstance().getCurrentTheme().isCompleted());
        assertEquals(2, ThemeManager.getInstance().getCurrentTheme().getThemeId());
        settle();
        Bitmap bar = ((BitmapDrawable) main.findViewById(R.id.tabs_rg).getBackground()).getBitmap();
        assertEquals(64, bar.getWidth());

        RecyclerView again = open(meTabEntry(main, R.string.settings_theme_set2)).findViewById(R.id.theme_list);
        until(() -> {
            layout(again);
            return again.getChildCount() > 1;
        });
        assertTrue(again.getChildAt(0).findViewById(R.id.theme_state).isClickable());
        assertFalse(again.getChildAt(1).findViewById(R.id.theme_state).isClickable());
    }

    /**
     * The lab's weigh-in record feature from the "me" tab, switched off, then on again with its
     * mode chosen, and read back when opened again; the lab lists its features, and its balance
     * feature opens its plan, whose items open their detail.
     */
    @Test
    public void labFeatureSwitch() throws Exception {
        MainTabActivity main = signIn("13800000019", true);
        Activity lab = open(meTabEntry(main, R.string.weight_record_title));
        until(lab, R.id.title_txt, "体重记录");
        assertEquals("体重记录", text(lab, R.id.title_txt));
        assertEquals(lab.getString(R.string.zhinengxiaobao_close), text(lab, R.id.elneria_lab_info_opt_btn));
        click(lab, R.id.elneria_lab_info_opt_btn);
        until(lab, R.id.elneria_lab_info_opt_btn, lab.getString(R.string.zhinengxiaobao_open));
        assertEquals(lab.getString(R.string.zhinengxiaobao_open), text(lab, R.id.elneria_lab_info_opt_btn));
        assertEquals(0, send("labelUrl/switch", "user_id", app.getUser_id(), "operation", 1).getResp().getInt("totalSwitch"));
        lab = open(new Intent(app, ElneriaLabInfoActivity.class).putExtra("functionId", 2));
        until(lab, R.id.elneria_lab_info_opt_btn, lab.getString(R.string.zhinengxiaobao_open));
        assertEquals(lab.getString(R.string.zhinengxiaobao_open), text(lab, R.id.elneria_lab_info_opt_btn));
        // on again: the mode is chosen in the window that the tap opens
        click(lab, R.id.elneria_lab_info_opt_btn);
        View modes = shadowOf(app).getLatestPopupWindow().getContentView();
        click(modes.findViewById(R.id.capacity_judge_layout));
        click(modes.findViewById(R.id.save_btn));
        until(lab, R.id.elneria_lab_info_opt_btn, lab.getString(R.string.zhinengxiaobao_close));
        assertEquals(lab.getString(R.string.zhinengxiaobao_close), text(lab, R.id.elneria_lab_info_opt_btn));
        lab = open(new Intent(app, ElneriaLabInfoActivity.class).putExtra("functionId", 2));
        until(lab, R.id.after_per_measure_txt, lab.getString(R.string.weight_record_radmon_open));
        assertEquals(lab.getString(R.string.zhinengxiaobao_close), text(lab, R.id.elneria_lab_info_opt_btn));
        assertEquals(lab.getString(R.string.weight_record_radmon_open), text(lab, R.id.after_per_measure_txt));

        Activity features = open(meTabEntry(main, R.string.setting_elneria_lab));
        until(features, R.id.new_fuction_info, "Elneria实验室");
        assertEquals("Elneria实验室", text(features, R.id.new_fuction_info));
        assertEquals(1, ((RecyclerView) features.findViewById(R.id.latest_recyclerView)).getAdapter().getItemCount());
        assertEquals(3, ((RecyclerView) features.findViewById(R.id.all_function_recyclerView)).getAdapter().getItemCount());

        Activity plan = open(click(row(features, R.id.new_function_title, "平衡能力")));
        until(plan, R.id.my_athletic_ability_title, "平衡能力测试");
        assertNotNull(row(plan, R.id.item_new_index_title_txt, "睁眼单脚站立"));
        View item = row(plan, R.id.item_new_index_title_txt, "闭眼单脚站立");
        Activity detail = open(click(item.findViewById(R.id.item_new_index_layout)));
        until(detail, R.id.title_txt, "闭眼单脚站立");
        assertEquals("闭上眼睛单脚站稳，测身体的平衡感", text(detail, R.id.function_desc_txt));
    }

    /** The FAQ and the feedback pages, the customer chat (a stand-in) and the about page. */
    @Test
    public void helpAndAbout() throws Exception {
        signIn("13800000020", false);
        Activity help = open(new Intent(app, HelpAndFeedbackAct.class));
        assertTrue(click(help, R.id.question_layout).getStringExtra("url").contains("/app/newhelp/"));
        assertTrue(click(help, R.id.feedback_layout).getStringExtra("url").contains("feedback"));
        assertEquals(GuidanceExplainNewAct.class.getName(), click(help, R.id.body_index_explain_layout).getComponent().getClassName());
        assertEquals("elneria_kr", started(click(help, R.id.service_layout)).getStringExtra("extra_service_im_number"));
        Activity about = open(new Intent(app, AboutElneriaAct.class));
        assertEquals("版本 4.5.10.1", text(about, R.id.version_text));
    }

    /** The upgrade check of the about page; the server knows no newer version. */
    @Test
    public void upgradeCheckFindsNoUpgrade() throws Exception {
        signIn("13800000021", false);
        click(open(new Intent(app, AboutElneriaAct.class)), R.id.update_layout);
        until(() -> "您使用的已经是最新版本!".equals(toast()));
        assertEquals("您使用的已经是最新版本!", toast());
    }

    /**
     * The balance row of the sport abilities, for a user whose scales do not test balance: the
     * reminder page with its words, its shop link and its picture.
     */
    @Test
    public void balanceRowOpensTheReminder() throws Exception {
        MainTabActivity main = signIn(newPhone(), true);
        Activity sport = open(meTabEntry(main, R.string.athletic_ability));
        List<View> rows = new ArrayList<>();
        settle(() -> {
            layout(sport.getWindow().getDecorView());
            find(sport.getWindow().getDecorView(), R.id.item_athletic_ability_layout, rows);
            return !rows.isEmpty();
        }, 50);
        Activity remind = open(click(rows.get(0)));
        assertTrue(remind instanceof RemindPageAct);
        until(() -> shows(remind.findViewById(R.id.content_liner), "平衡能力"));
        TextView buy = remind.findViewById(R.id.go_to_buy);
        URLSpan[] link = ((Spanned) buy.getText()).getSpans(0, buy.length(), URLSpan.class);
        assertEquals("https://store.example/shop/view_shop.htm", link[0].getURL());
        until(() -> ((ImageView) remind.findViewById(R.id.image)).getDrawable() != null);
    }

    // ------------------------------------------------------------------ helpers

    /**
     * An account made on the server (the SMS sign-up, a password and a profile), then the app's
     * password sign-in; with main, the main tabs that it opens.
     */
    private MainTabActivity signIn(String phone, boolean main) throws Exception {
        account(phone);
        return signInAs(phone, main);
    }

    /** The account, as the SMS sign-up makes it, with a password and a profile; its user id. */
    private long account(String phone) throws Exception {
        send("account/sendSmsLogin", "phone", phone, "type", 1);
        long user = send("account/backSmsLogin", "phone", phone, "code", smsCode(phone)).getResp().getLong("user_id");
        send("set_user_password", "user_id", user, "password", PASSWORD);
        send("upload_role", "user_id", user, "role_name", "me", "sex", 1, "height", 1.75, "birthday", "1990-01-01", "virtualRole", 0);
        return user;
    }

    private MainTabActivity signInAs(String phone, boolean main) throws Exception {
        Intent next = signInWithPassword(phone);
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        shadowOf(app).clearNextStartedActivities();
        serverLog.reset();
        return main ? open(next) : null;
    }

    /** Taps the entry of the "me" tab with that title and returns the screen that it starts. */
    private Intent meTabEntry(MainTabActivity main, int title) {
        ((RadioGroup) main.findViewById(R.id.tabs_rg)).getChildAt(4).performClick();
        until(() -> shows(((Fragment) main.fragments.get(4)).getView(), main.getString(title)));
        List<View> items = new ArrayList<>();
        find(((Fragment) main.fragments.get(4)).getView(), R.id.item_layout, items);
        for (View item : items) {
            if (main.getString(title).equals(((TextView) ((View) item.getParent()).findViewById(R.id.item_name)).getText().toString())) {
                return click(item);
            }
        }
        throw new AssertionError("no entry " + main.getString(title));
    }

    /** The row of the laid-out screen whose view of that id shows the text, once the server has answered. */
    private static View row(Activity screen, int id, String shown) {
        View[] row = new View[1];
        until(() -> {
            List<View> texts = new ArrayList<>();
            layout(screen.getWindow().getDecorView());
            find(screen.getWindow().getDecorView(), id, texts);
            for (View text : texts) {
                if (shown.equals(((TextView) text).getText().toString())) {
                    row[0] = (View) text.getParent();
                }
            }
            return row[0] != null;
        });
        return row[0];
    }

    private static void find(View view, int id, List<View> found) {
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T open(Intent intent) throws Exception {
        assertNotNull(intent);
        T screen = (T) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        settle();
        return screen;
    }

    /** A tap on the view; the screen that it starts, if any. */
    private Intent click(Activity screen, int id) {
        return click(screen.findViewById(id));
    }

    private Intent click(View view) {
        shadowOf(app).clearNextStartedActivities();
        ShadowToast.reset();
        BaseModUtils.clearTime();
        view.performClick();
        settle();
        return shadowOf(app).getNextStartedActivity();
    }

    /** The screen that the tap started, or else the one that the app starts once the server has answered. */
    private Intent started(Intent tapped) {
        if (tapped != null) {
            return tapped;
        }
        until(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    /** Lets the app and the server work until the screen's view shows the text. */
    private static void until(Activity screen, int id, String shown) {
        until(() -> shown.equals(text(screen, id)));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The text of the last toast (the app's toasts are views of their own). */
    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        View view = toast == null ? null : toast.getView();
        List<View> texts = new ArrayList<>();
        find(view, texts);
        return texts.isEmpty() ? null : ((TextView) texts.get(0)).getText().toString();
    }

    private static void find(View view, List<View> texts) {
        if (view instanceof TextView) {
            texts.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private String lastSms() {
        Matcher m = Pattern.compile("code is (\\d+)").matcher(serverLog.toString());
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }

    /** The server's answer to a password sign-in (the user's stored fields). */
    private JSONObject login(String phone) throws Exception {
        return login(phone, "secret12");
    }

    private JSONObject login(String phone, String password) throws Exception {
        return send("user_login_new", "phone", phone, "password", password).getResp();
    }

    /** The main role as the server keeps it. */
    private JSONObject role() throws Exception {
        return send("download_role", "user_id", app.getUser_id()).getResp().getJSONArray("roles").getJSONObject(0);
    }

    /** The subscription switch tapped without a network: nothing changes, and the switch shows it. */
    @Test
    public void theSubscriptionSwitchStaysWhenOffline() throws Exception {
        signIn();
        com.elneria.activity.settings.SubscibeSetting screen = Robolectric.buildActivity(com.elneria.activity.settings.SubscibeSetting.class).setup().get();
        android.widget.CheckBox box = screen.findViewById(R.id.subscribe_switcher);
        assertTrue(box.isChecked());
        shadowOf((android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tap(box);
        assertTrue(box.isChecked());
    }

    /** The member entry of the "me" tab follows the signed-in user's own member switch, not the last user's. */
    @Test
    public void memberSwitchIsTheSignedInUsersOwn() throws Exception {
        String first = newPhone();
        FilterSaveModel.saveMemberSwitch(app, account(first), true);
        assertEquals(app.getString(R.string.member_center), memberEntry(signInAs(first, true)));
        assertEquals("", memberEntry(signIn(newPhone(), true)));
    }

    private String memberEntry(MainTabActivity main) {
        ((RadioGroup) main.findViewById(R.id.tabs_rg)).getChildAt(4).performClick();
        List<View> member = new ArrayList<>();
        until(() -> {
            View me = ((Fragment) main.fragments.get(4)).getView();
            layout(main.getWindow().getDecorView());
            if (me != null) {
                find(me, R.id.tv_member, member);
            }
            return !member.isEmpty();
        });
        return ((TextView) member.get(0)).getText().toString();
    }
}
