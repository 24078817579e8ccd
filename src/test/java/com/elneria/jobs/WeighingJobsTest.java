package com.elneria.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elneria.R;
import com.elneria.activity.auth.AuthAct;
import com.elneria.activity.main.MainTabActivity;
import com.elneria.activity.settings.AccountManagerAct;
import com.elneria.activity.settings.ThirdpartyUnbindAct;
import com.elneria.activity.dynamic.MatchDetailActivity;
import com.elneria.activity.dynamic.WeightFirstDetails;
import com.elneria.activity.visitor.AddVisitorActivity;
import com.elneria.activity.visitor.VisitorListActivity;
import com.elneria.activity.weight.BabyWeightingActivity;
import com.elneria.activity.weight.BabyWeightingGuideActivity;
import com.elneria.activity.weight.NoLatinWeightingActivity;
import com.elneria.activity.weight.SolveConnectionProblemsActivity;
import com.elneria.activity.weight.WeightingActivity;
import com.elneria.activity.weight.WeightingScaleSelectActivity;
import com.elneria.activity.weight.WeightingToThirdpartyActivity;
import com.elneria.activity.weight.WeightWaveActivity;
import com.elneria.activity.device.ScanQrcodeAct;
import com.elneria.commonlibrary.util.BaseModUtils;
import com.elneria.db.OperationDB_BodyIndex;
import com.elneria.db.OperationDB_Role;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.dynamic.ChangeRoleEntity;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.utils.DeviceTools;
import com.elneria.v2.arithmetic.ReportDirect;
import com.facebook.drawee.view.SimpleDraweeView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The weighing jobs, run from the screens the app opens for them, signed in
 * through the app's password sign-in, with the server replacement running. The scale is fed as
 * its Bluetooth advertisement would arrive, through the app's own scan callback.
 */
@RunWith(RobolectricTestRunner.class)
public class WeighingJobsTest extends SignedInJobsTest {
    private static final String SCALE = "A1:B2:C3:D4:E5:F6";

    /** The centre button opens the weighing screen; the scale's reading becomes a stored, uploaded weighing. */
    @Test
    public void bluetoothWeighingFromTheCentreButtonIsStoredAndUploaded() throws Exception {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, signIn("13800000001", true)).setup().get();
        settle();
        main.findViewById(R.id.weight_img).performClick();
        Intent weighing = shadowOf(app).getNextStartedActivity();
        assertEquals(WeightingActivity.class.getName(), weighing.getComponent().getClassName());
        WeightingActivity screen = Robolectric.buildActivity(WeightingActivity.class, weighing).setup().get();
        settle();

        scale(advert(70, 500));
        settle();
        assertEquals("70.0", ((TextView) screen.findViewById(R.id.weight_kg)).getText().toString());
        for (int i = 0; i < 5 && !screen.isFinishing(); i++) {
            settle();
        }
        assertTrue(screen.isFinishing());
        BodyIndexEntity body = OperationDB_BodyIndex.selectBodyindexBeforeTimestampNew(app, app.getRole_id(), Long.MAX_VALUE);
        assertEquals(70, body.getWeight(), 0.01);
        assertEquals(22.9, body.getBmi(), 0.05);
        assertTrue(body.getBody_fat() > 10 && body.getBody_fat() < 30);
        assertEquals("a1b2c3d4e5f6", body.getElneria_mac());
        untilServer(() -> bodyIndexes().length() > 0);
        JSONArray uploaded = send("mixData/loadingBodyData", "user_id", app.getUser_id(), "roleId", app.getRole_id(), "reqType", 2)
                .getResp().getJSONObject("descResult").getJSONArray("mixDataList");
        assertEquals(1, uploaded.length());
        assertEquals(body.getBody_fat(), uploaded.getJSONObject(0).getDouble("body_fat"), 0.01);
    }

    /**
     * With a Wi-Fi scale only, the centre button's weighing marks the member on the server;
     * the scale's reading, uploaded over Wi-Fi, is pulled by the weighing screen and stored.
     */
    @Test
    public void aWifiScalesReadingIsPulledForTheMemberWhoMarked() throws Exception {
        String wifiScale = "0A:1B:2C:3D:4E:5F";
        long user = account("13800000009", false);
        send("bind_new_device", "user_id", user, "latin_model", 3, "latin_mac", wifiScale);
        Intent tabs = signInWithPassword("13800000009");
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, tabs).setup().get();
        settle();
        main.findViewById(R.id.weight_img).performClick();
        Intent weighing = shadowOf(app).getNextStartedActivity();
        assertEquals(WeightingActivity.class.getName(), weighing.getComponent().getClassName());
        WeightingActivity screen = Robolectric.buildActivity(WeightingActivity.class, weighing).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        until(() -> ReflectionHelpers.<Boolean>getField(screen, "isMark"));
        // the scale, on the home network, uploads its reading
        send("match/dumyWifiMatch", "user_id", user, "mac", wifiScale, "resistance", 480, "time", System.currentTimeMillis() / 1000, "weight", 72.5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        until(() -> "72.5".equals(((TextView) screen.findViewById(R.id.weight_kg)).getText().toString()));
        assertEquals("72.5", ((TextView) screen.findViewById(R.id.weight_kg)).getText().toString());
        BodyIndexEntity body = OperationDB_BodyIndex.selectBodyindexBeforeTimestampNew(app, app.getRole_id(), Long.MAX_VALUE);
        assertEquals(72.5, body.getWeight(), 0.01);
        assertTrue(body.getBody_fat() > 10 && body.getBody_fat() < 30);
    }

    /**
     * For a guest: on an account with a Wi-Fi scale only, the guest's weighing marks the guest
     * (sex, height, birthday) on the server; the scale's reading comes back judged for the guest,
     * and the guest's report opens.
     */
    @Test
    public void aWifiScalesReadingIsPulledForTheGuestWhoMarked() throws Exception {
        String wifiScale = "0A:1B:2C:3D:4E:61";
        long user = account("13800000013", false);
        send("bind_new_device", "user_id", user, "latin_model", 3, "latin_mac", wifiScale);
        signInWithPassword("13800000013");
        Intent weighing = guestChosen();
        WeightingActivity screen = Robolectric.buildActivity(WeightingActivity.class, weighing).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        until(() -> ReflectionHelpers.<Boolean>getField(screen, "isMark"));
        long time = System.currentTimeMillis() / 1000;
        send("match/dumyWifiMatch", "user_id", user, "mac", wifiScale, "resistance", 520, "time", time, "weight", 62.5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent report = shadowOf(app).getNextStartedActivity();
        assertEquals(WeightFirstDetails.class.getName(), report.getComponent().getClassName());
        // the weight and fat that the app's arithmetic gives for the guest's sex, height and age
        RoleEntity guest = (RoleEntity) weighing.getSerializableExtra("visitorRole");
        int age = (Integer.parseInt(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(time * 1000))) - Integer.parseInt(guest.getBirthday())) / 10000;
        float fat = ReportDirect.calculateBasicDataByImpedanceOldVersion2(guest.getSex(), guest.getHeight(), age, 62.5f, 520)[1];
        JSONObject weighed = send("visitor/loadingVisitorData", "user_id", user, "pageSize", 10, "measureTime", 0).getResps().getJSONObject(0);
        assertEquals(report.getIntExtra("visitorId", 0), weighed.getInt("id"));
        assertEquals(62.5, weighed.getDouble("weight"), 0.01);
        assertEquals(time, weighed.getLong("time"));
        assertTrue(fat > 0);
        assertEquals(fat, weighed.getDouble("bodyFat"), 0.05);

        Activity details = Robolectric.buildActivity(WeightFirstDetails.class, report).setup().get();
        until(() -> shows(details.getWindow().getDecorView(), app.getString(R.string.body_age_declare)));
        String indexes = indexRows(details.getWindow().getDecorView());
        assertTrue(indexes, indexes.contains("体重=62.5;") && indexes.contains(String.format(Locale.US, "体脂肪率=%.1f;", fat)));
    }

    /** A guest's sex, height and birthday chosen in the app's pickers: the weighing that the guest's page starts. */
    private Intent guestChosen() {
        Activity add = Robolectric.buildActivity(AddVisitorActivity.class).setup().get();
        for (int picker : new int[]{R.id.sex_layout, R.id.height_layout, R.id.birthday_layout}) {
            add.findViewById(picker).performClick();
            shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.button_true_mydialog).performClick();
        }
        add.findViewById(R.id.next).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * With an advertising scale and a Wi-Fi scale, the centre button asks which one to weigh
     * on; the Wi-Fi scale's row opens the weighing that offers the Wi-Fi way (the chooser closes);
     * chosen there, it marks the member, so the Wi-Fi scale's upload is taken for them.
     */
    @Test
    public void theWifiScalesRowOpensTheWifiWeighing() throws Exception {
        long user = account("13800000006", false);
        send("bind_new_device", "user_id", user, "latin_model", 5, "latin_mac", "A1:B2:C3:D4:E5:F7");
        send("bind_new_device", "user_id", user, "latin_model", 3, "latin_mac", "0A:1B:2C:3D:4E:60");
        String wifiScale = null;
        JSONArray bound = send("device/getUserDeviceList", "user_id", user).getResp().getJSONArray("deviceList");
        for (int i = 0; i < bound.length(); i++) {
            wifiScale = bound.getJSONObject(i).getInt("attendMode") == DeviceTools.LatinWifi ? bound.getJSONObject(i).getString("name") : wifiScale;
        }
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, signInWithPassword("13800000006")).setup().get();
        settle();
        main.findViewById(R.id.weight_img).performClick();
        Intent choose = shadowOf(app).getNextStartedActivity();
        assertEquals(WeightingScaleSelectActivity.class.getName(), choose.getComponent().getClassName());
        WeightingScaleSelectActivity chooser = Robolectric.buildActivity(WeightingScaleSelectActivity.class, choose).setup().get();
        RecyclerView scales = chooser.findViewById(R.id.recyclerView);
        assertEquals(2, scales.getAdapter().getItemCount());
        View row = null;
        for (int i = 0; i < scales.getChildCount(); i++) {
            TextView name = scales.getChildAt(i).findViewById(R.id.item_name);
            row = name.getText().toString().equals(wifiScale) ? scales.getChildAt(i) : row;
        }
        row.performClick();
        Intent weighing = shadowOf(app).getNextStartedActivity();
        assertEquals(WeightingActivity.class.getName(), weighing.getComponent().getClassName());
        assertEquals(0, weighing.getIntExtra("jumpType", -1));
        assertTrue(chooser.isFinishing());

        WeightingActivity screen = Robolectric.buildActivity(WeightingActivity.class, weighing).setup().get();
        settle(() -> screen.findViewById(R.id.use_wifi_device_workflow).getVisibility() == View.VISIBLE, 30);
        BaseModUtils.clearTime();
        screen.findViewById(R.id.use_wifi_device_workflow).performClick();
        assertEquals(screen.getString(R.string.weigh_wifi), ((TextView) screen.findViewById(R.id.device_name)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        until(() -> ReflectionHelpers.<Boolean>getField(screen, "isMark"));
        assertEquals(200, send("match/dumyWifiMatch", "user_id", user, "mac", "0A:1B:2C:3D:4E:60", "resistance", 480,
                "time", System.currentTimeMillis() / 1000, "weight", 64.5).getResultCodeInt());
    }

    /** Without a scale the centre button opens the no-scale weighing page, whose link leads to adding a scale by its code. */
    @Test
    public void withoutAScaleTheCentreButtonLeadsToAddingOne() throws Exception {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, signIn("13800000007", false)).setup().get();
        settle();
        main.findViewById(R.id.weight_img).performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(NoLatinWeightingActivity.class.getName(), page.getComponent().getClassName());
        Activity noScale = Robolectric.buildActivity(NoLatinWeightingActivity.class, page).setup().get();
        settle();
        noScale.findViewById(R.id.use_wifi_workflow_text).performClick();
        Intent scan = shadowOf(app).getNextStartedActivity();
        assertEquals(ScanQrcodeAct.class.getName(), scan.getComponent().getClassName());
        assertEquals(3, scan.getIntExtra("entrance", 0));
    }

    /**
     * No scale within the scan's 15 s shows the "not connected" prompt; a retry that fails
     * again offers the help, which the connection-problems screen loads from the server.
     */
    @Test
    public void aScaleNotFoundTwiceLeadsToTheConnectionHelp() throws Exception {
        signIn("13800000002", true);
        WeightingActivity screen = Robolectric.buildActivity(WeightingActivity.class,
                new Intent(app, WeightingActivity.class).putExtra("jumpType", 0)).setup().get();
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.weight_warn_layout).getVisibility());
        assertEquals(screen.getString(R.string.weight_noconnect), ((TextView) screen.findViewById(R.id.weight_warn2)).getText().toString());

        screen.findViewById(R.id.weight_try).performClick();
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.retry_failed_layout).getVisibility());
        screen.findViewById(R.id.retry_remind_2).performClick();
        Intent help = shadowOf(app).getNextStartedActivity();
        assertEquals(SolveConnectionProblemsActivity.class.getName(), help.getComponent().getClassName());
        assertEquals(1, help.getIntExtra("WeightingType", 0));
        Activity helpScreen = Robolectric.buildActivity(SolveConnectionProblemsActivity.class, help).setup().get();
        settle();
        assertEquals(View.GONE, helpScreen.findViewById(R.id.no_data_layout).getVisibility());
        assertEquals(View.VISIBLE, helpScreen.findViewById(R.id.phone_number_value).getVisibility());
    }

    /**
     * For a guest: the retry after the scale was not found weighs the guest again, not the
     * member, so the guest's upload has the guest's BMI.
     */
    @Test
    public void aGuestsRetryWeighsTheGuest() throws Exception {
        signIn("13800000014", true);
        Intent weighing = guestChosen();
        ActivityController<WeightingActivity> screen = Robolectric.buildActivity(WeightingActivity.class, weighing).setup();
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals(View.VISIBLE, screen.get().findViewById(R.id.weight_warn_layout).getVisibility());
        screen.get().findViewById(R.id.weight_try).performClick();
        settle();
        scale(advert(60, 520));
        until(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(WeightFirstDetails.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        RoleEntity guest = (RoleEntity) weighing.getSerializableExtra("visitorRole");
        JSONObject weighed = send("visitor/loadingVisitorData", "user_id", app.getUser_id(), "pageSize", 10, "measureTime", 0).getResps().getJSONObject(0);
        assertEquals(60 / Math.pow(guest.getHeight() / 100, 2), weighed.getDouble("bmi"), 0.05);
        screen.pause().stop().destroy();
    }

    /**
     * A guest's sex, height and birthday chosen in the app's pickers, then a weighing for the
     * guest: it is uploaded, its report opens, the report goes out by text message, and the
     * guest list shows it, reopens the same report, until it is cleared.
     */
    @Test
    public void aGuestIsWeighedAndSentTheReport() throws Exception {
        signIn("13800000003", true);
        Intent weighing = guestChosen();
        assertTrue(weighing.getBooleanExtra("visotor", false));
        Robolectric.buildActivity(WeightingActivity.class, weighing).setup();
        settle();
        scale(advert(60, 520));
        until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent report = shadowOf(app).getNextStartedActivity();
        assertEquals(WeightFirstDetails.class.getName(), report.getComponent().getClassName());
        JSONObject guest = send("visitor/loadingVisitorData", "user_id", app.getUser_id(), "pageSize", 10, "measureTime", 0).getResps().getJSONObject(0);
        assertEquals(guest.getInt("id"), report.getIntExtra("visitorId", 0));
        assertEquals(60, guest.getDouble("weight"), 0.01);
        assertEquals(170, guest.getDouble("height") * 100, 0.5);
        assertEquals(report.getLongExtra("measureTime", 0), guest.getLong("time"));
        assertTrue(guest.getLong("time") > 0);

        Activity details = Robolectric.buildActivity(WeightFirstDetails.class, report).setup().get();
        until(() -> shows(details.getWindow().getDecorView(), app.getString(R.string.body_age_declare)));
        // the guest's report: the indexes of the guest's weighing, judged
        String indexes = indexRows(details.getWindow().getDecorView());
        assertTrue(indexes, indexes.contains("体重=60.0;") && indexes.contains("体脂肪率="));
        String bodyAge = app.getString(R.string.body_age_declare), childsLine = app.getString(R.string.notify_children_only_weight);
        assertTrue(shows(details.getWindow().getDecorView(), bodyAge) && !shows(details.getWindow().getDecorView(), childsLine));
        details.findViewById(R.id.share_phone).performClick();
        ((EditText) details.findViewById(R.id.send_phone_edit)).setText("13912345678");
        PrintStream console = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        details.findViewById(R.id.send_phone).performClick();
        until(() -> app.getString(R.string.send_success).equals(toastText()));
        System.setOut(console);
        assertTrue(log.toString().contains("SMS to 13912345678: your weighing report"));
        assertEquals(app.getString(R.string.send_success),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.msg)).getText().toString());

        // the list asks for the guests weighed before the wall-clock second it opens in: it opens in a later one
        while (System.currentTimeMillis() / 1000 <= guest.getLong("time")) {
            Thread.sleep(50);
        }
        Activity list = Robolectric.buildActivity(VisitorListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // reopened from the list (once its guests came in), the report is the same guest's: an adult's, with the body age
        until(() -> {
            layout(rows);
            return rows.findViewById(R.id.relative) != null;
        });
        tap(rows.findViewById(R.id.relative));
        View again = open(WeightFirstDetails.class).getWindow().getDecorView();
        until(() -> shows(again, bodyAge));
        assertTrue(shows(again, bodyAge) && !shows(again, childsLine));
        list.findViewById(R.id.title_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        untilServer(() -> send("visitor/loadingVisitorData", "user_id", app.getUser_id(), "pageSize", 10, "measureTime", 0).getResps().length() == 0);
        assertEquals(0, send("visitor/loadingVisitorData", "user_id", app.getUser_id(), "pageSize", 10, "measureTime", 0).getResps().length());
    }

    /** The report's index rows, as name=value; */
    private static String indexRows(View view) {
        StringBuilder rows = new StringBuilder();
        if (view.getId() == R.id.textContent && view.isShown()) {
            View row = (View) view.getParent();
            while (row.findViewById(R.id.shuzhi) == null) {
                row = (View) row.getParent();
            }
            rows.append(((TextView) view).getText()).append('=').append(((TextView) row.findViewById(R.id.shuzhi)).getText()).append(';');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            rows.append(indexRows(((ViewGroup) view).getChildAt(i)));
        }
        return rows.toString();
    }

    /**
     * With the baby as the current member, the centre button leads through the guide to the
     * holding weighing: adult with baby, then adult alone; the difference is the baby's weight,
     * stored and uploaded.
     */
    @Test
    public void aBabyIsWeighedInAnAdultsArms() throws Exception {
        BabyWeightingActivity screen = holdingWeighing("13800000004");
        scale(advert(78.4f, 500));
        settle();
        assertEquals("78.4kg", ((TextView) screen.findViewById(R.id.tv_one_success_weight)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        settle();
        scale(advert(70.1f, 500));
        settle();
        assertEquals("8.3kg", ((TextView) screen.findViewById(R.id.weight_kg_baby)).getText().toString());
        // the upload reaches the server when the app's work and the server's answers are done (15 s or more)
        for (int i = 0; i < 750 && babyWeights().length() == 0; i++) {
            settle(1);
        }
        JSONObject uploaded = babyWeights().getJSONObject(0);
        assertEquals(8.3, uploaded.getDouble("value"), 0.01);
        assertEquals(View.GONE, screen.findViewById(R.id.tv_save).getVisibility());
    }

    /**
     * Two equal readings are refused outright; a difference outside 2-20 kg is
     * questioned, and kept only when the person saves it anyway.
     */
    @Test
    public void aDifferenceThatIsNoBabysWeightIsQuestioned() throws Exception {
        BabyWeightingActivity screen = holdingWeighing("13800000005");
        scale(advert(70, 500));
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        scale(advert(70, 500));
        settle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.weight_warn_equal).getVisibility());
        screen.findViewById(R.id.weight_try_equal).performClick();
        settle();

        scale(advert(71.4f, 500));
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        scale(advert(70, 500));
        settle();
        assertEquals("1.4kg", ((TextView) screen.findViewById(R.id.weight_kg_baby)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_save).getVisibility());
        assertEquals(0, babyWeights().length());
        // a person's tap, more than the double-tap guard's second after the app's last click
        BaseModUtils.clearTime();
        screen.findViewById(R.id.tv_save).performClick();
        // the upload reaches the server when the app's work and the server's answers are done (15 s or more)
        for (int i = 0; i < 750 && babyWeights().length() == 0; i++) {
            settle(1);
        }
        assertEquals(1.4, babyWeights().getJSONObject(0).getDouble("value"), 0.01);
        assertTrue(screen.isFinishing());
    }

    private JSONArray babyWeights() throws Exception {
        return send("mixData/loadingBodyData", "user_id", app.getUser_id(), "roleId", app.getRole_id(), "reqType", 2)
                .getResp().getJSONObject("descResult").getJSONArray("mixDataList");
    }

    /**
     * A user with a baby under a year switches to the baby and takes the centre button's baby
     * weighing, through its guide (a baby of a year or more is first asked its weighing mode).
     */
    private BabyWeightingActivity holdingWeighing(String phone) throws Exception {
        long user = account(phone, true);
        String birthday = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis() - 200L * 86400000));
        long baby = send("upload_role", "user_id", user, "role_name", "baby", "sex", 0, "height", 0.7,
                "birthday", birthday, "virtualRole", 2).getResp().getLong("role_id");
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, signInWithPassword(phone)).setup().get();
        settle();
        // what the family-member picker does with the member chosen
        ChangeRoleEntity change = new ChangeRoleEntity();
        change.setRole(OperationDB_Role.selectRoleDB(app, baby));
        DynamicDataChange.getInstance().notifyDataChange(change);
        for (int i = 0; i < 3; i++) {
            settle();
        }
        // the switch is done when the app's and the server's work for it is, later on a busy machine
        until(() -> app.getCurrentRole().isBaby());
        shadowOf(app).clearNextStartedActivities();
        main.findViewById(R.id.weight_img).performClick();
        settle();
        main.findViewById(R.id.baby_weight_layout).performClick();
        settle();
        Intent guide = shadowOf(app).getNextStartedActivity();
        assertEquals(BabyWeightingGuideActivity.class.getName(), guide.getComponent().getClassName());
        Activity guideScreen = Robolectric.buildActivity(BabyWeightingGuideActivity.class, guide).setup().get();
        // the spoken prompts off (Robolectric's player opens no sound files)
        ((CheckBox) guideScreen.findViewById(R.id.cb_sing)).setChecked(false);
        // a person's taps are more than the double-tap guard's second apart
        BaseModUtils.clearTime();
        guideScreen.findViewById(R.id.bt_weighting).performClick();
        Intent weighing = shadowOf(app).getNextStartedActivity();
        assertEquals(BabyWeightingActivity.class.getName(), weighing.getComponent().getClassName());
        BabyWeightingActivity screen = Robolectric.buildActivity(BabyWeightingActivity.class, weighing).setup().get();
        settle();
        return screen;
    }

    /**
     * A weighing far from the member's last one (more than 3 kg) is not stored as theirs but
     * kept as an unclaimed weighing; its page lists the family members, and the member picked
     * gets it, stored and uploaded.
     */
    @Test
    public void aWeighingThatFitsNobodyIsAssignedToTheMemberPicked() throws Exception {
        // the main tabs stay open beneath the weighings, as in the app: their timeline takes the claimed weighing
        Robolectric.buildActivity(MainTabActivity.class, signIn("13800000008", true)).setup();
        settle();
        weigh(70);
        shadowOf(app).clearNextStartedActivities();
        weigh(55);
        until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent unclaimed = shadowOf(app).getNextStartedActivity();
        assertEquals(MatchDetailActivity.class.getName(), unclaimed.getComponent().getClassName());
        untilServer(() -> bodyIndexes().length() > 0);
        assertEquals(1, bodyIndexes().length());
        assertFalse(weighs(55));

        Activity detail = Robolectric.buildActivity(MatchDetailActivity.class, unclaimed).setup().get();
        ViewGroup likely = detail.findViewById(R.id.frist_item);
        ViewGroup others = detail.findViewById(R.id.other_list);
        until(() -> others.getChildCount() > 0);
        assertEquals(0, likely.getChildCount());
        others.getChildAt(0).findViewById(R.id.ll_role).performClick();
        // the claim goes through the server, then the home timeline stores the weighing under the member (10 s or more)
        settle(() -> detail.isFinishing() && weighs(55), 500);
        assertTrue(detail.isFinishing());
        assertTrue(weighs(55) && weighs(70));
        JSONArray uploaded = bodyIndexes();
        assertEquals(2, uploaded.length());
        assertEquals(55, Math.min(uploaded.getJSONObject(0).getDouble("weight"), uploaded.getJSONObject(1).getDouble("weight")), 0.01);
    }

    /** Whether the current member holds a weighing of the weight on the phone. */
    private boolean weighs(double kg) {
        for (BodyIndexEntity weighing : OperationDB_BodyIndex.queryList(app, app.getRole_id(), -1)) {
            if (Math.abs(weighing.getWeight() - kg) < 0.01) {
                return true;
            }
        }
        return false;
    }

    /**
     * An outside app that the server knows asks for access, and the user allows it on
     * the authorisation page; with the token it got back, it asks for a weighing, which it gets
     * through its scheme; the user then revokes its access in the account settings, after which
     * its token is refused.
     */
    @Test
    public void anOutsideAppIsAllowedGetsAWeighingAndLosesItsAccessWhenRevoked() throws Exception {
        long user = account("13800000010", true);
        signInWithPassword("13800000010");
        // the outside app, installed on the phone, with its registration (id and secret) and its scheme
        ComponentName client = new ComponentName("com.example.demo", "com.example.demo.Back");
        IntentFilter scheme = new IntentFilter(Intent.ACTION_VIEW);
        scheme.addCategory(Intent.CATEGORY_DEFAULT);
        scheme.addDataScheme("demoapp");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(client);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(client, scheme);
        String id = "clientId=demo-health&clientSchema=demoapp://back";

        link("elneria://open?type=auth&" + id + "&clientSecret=demo-health-secret&tId=1");
        AuthAct allow = open(AuthAct.class);
        settle(() -> !((TextView) allow.findViewById(R.id.scope_text)).getText().toString().isEmpty(), 30);
        tap(allow.findViewById(R.id.bind_btn));
        Uri allowed = answer();
        assertEquals("200", allowed.getQueryParameter("errorCode"));
        String token = allowed.getQueryParameter("accessToken");

        link("elneria://open?type=weight&" + id + "&accessToken=" + token);
        WeightingToThirdpartyActivity weighing = open(WeightingToThirdpartyActivity.class);
        settle(() -> !shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty(), 30);
        scale(advert(70, 500));
        settle();
        weighing.onBackPressed();
        Uri weighed = answer();
        assertEquals("weight", weighed.getQueryParameter("type"));
        assertEquals("200", weighed.getQueryParameter("errorCode"));
        assertEquals("70.0", weighed.getQueryParameter("weight"));

        AccountManagerAct account = Robolectric.buildActivity(AccountManagerAct.class).setup().get();
        ListView grants = account.findViewById(R.id.listview);
        until(() -> grants.getAdapter() != null && grants.getAdapter().getCount() > 0);
        assertEquals(1, grants.getAdapter().getCount());
        grants.performItemClick(grants.getAdapter().getView(0, null, grants), 0, 0);
        ThirdpartyUnbindAct revoke = open(ThirdpartyUnbindAct.class);
        tap(revoke.findViewById(R.id.unbind_btn));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        settle(revoke::isFinishing, 30);
        assertTrue(revoke.isFinishing());
        assertEquals(0, send("oauth/resource/getBindList", "user_id", user).getResp().getJSONArray("list").length());
        assertEquals("6999", send("oauth/resource/getScaleScope", "user_id", user, "accessToken", token).getResultCode());
    }

    /** What the app sent back to the outside app through its scheme. */
    private Uri answer() {
        Intent[] sent = new Intent[1];
        settle(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            sent[0] = next != null && next.getData() != null && "demoapp".equals(next.getData().getScheme()) ? next : sent[0];
            return sent[0] != null;
        }, 50);
        assertNotNull(sent[0]);
        return sent[0].getData();
    }

    /**
     * A weighing that the server flagged as a fluctuation opens its review from the home
     * timeline: kept, it is no longer flagged, on the phone and on the server; deleted (another
     * account's), it is gone from both.
     */
    @Test
    public void fluctuatingWeighingsAreKeptOrDeleted() throws Exception {
        Activity kept = reviewOfAFlaggedWeighing("13800000011");
        kept.findViewById(R.id.weight_wave_keep).performClick();
        until(kept::isFinishing);
        assertTrue(kept.isFinishing());
        assertEquals(0, OperationDB_BodyIndex.selectBodyindexBeforeTimestampNew(app, ownRole, Long.MAX_VALUE).getAbnormalFlag());
        assertEquals(0, bodyIndexes().getJSONObject(0).getInt("abnormal_flag"));

        Activity deleted = reviewOfAFlaggedWeighing("13800000012");
        BaseModUtils.clearTime();
        deleted.findViewById(R.id.weight_wave_delete).performClick();
        until(deleted::isFinishing);
        assertTrue(deleted.isFinishing());
        assertEquals(0, bodyIndexes().length());
        assertEquals(0, OperationDB_BodyIndex.queryList(app, ownRole, 10).size());
    }

    /** Kept in its review, a flagged weighing's card and the next weighing's card show without the flagged card's background. */
    @Test
    public void keptAndNewWeighingsCardsLoseTheFlaggedBackground() throws Exception {
        Activity kept = reviewOfAFlaggedWeighing("13800000015");
        kept.findViewById(R.id.weight_wave_keep).performClick();
        until(kept::isFinishing);
        weigh(72.5f, 500);
        List<View> rows = new ArrayList<>();
        until(() -> {
            rows.clear();
            for (int i = 0; i < app.getDynamicFragment().getList().size(); i++) {
                View row = app.getDynamicFragment().getList().get(i).getType() == 0 ? timelineRow(i + 1) : null;
                if (row != null && !row.findViewById(R.id.error_layout).isShown()) {
                    rows.add(row);
                }
            }
            return rows.size() == 2;
        });
        for (View row : rows) {
            assertFalse(((SimpleDraweeView) row.findViewById(R.id.bottom_imageLeft)).getHierarchy().hasPlaceholderImage());
        }
    }

    /**
     * An account whose weighing of an hour ago the server keeps flagged as a fluctuation, signed
     * in; the review that the weighing's row on the home timeline opens.
     */
    private Activity reviewOfAFlaggedWeighing(String phone) throws Exception {
        long user = account(phone, true);
        BodyIndexEntity body = new BodyIndexEntity();
        body.setRole_id(ownRole);
        body.setTime(System.currentTimeMillis() - 3600000L);
        body.setWeight(73f);
        body.setBody_fat(24.5f);
        body.setAbnormalJsonObject(new JSONObject().put("abnormal_flag", 1));
        send("bodyIndex/upload", "user_id", user, "req", new JSONObject().put("body_indexs", new JSONArray().put(body.toJsonObject(0))));
        Robolectric.buildActivity(MainTabActivity.class, signInWithPassword(phone)).setup();
        // the flagged weighing comes down from the server (10 s or more), then the timeline shows it
        settle(() -> {
            BodyIndexEntity flagged = OperationDB_BodyIndex.selectBodyindexBeforeTimestampNew(app, ownRole, Long.MAX_VALUE);
            return flagged != null && flagged.getAbnormalFlag() == 1;
        }, 500);
        until(() -> {
            for (TimeLineEntity shown : app.getDynamicFragment().getList()) {
                if (shown.getType() == 0 && shown.getContent() != null && shown.getContent().matches("(?s).*\"abnormalFlag\":1[,}].*")) {
                    return true;
                }
            }
            return false;
        });
        View row = null;
        for (int i = 0; i < app.getDynamicFragment().getList().size() && row == null; i++) {
            if (app.getDynamicFragment().getList().get(i).getType() == 0) {
                row = timelineRow(i + 1);
            }
        }
        row.findViewById(R.id.relative).performClick();
        Intent review = shadowOf(app).getNextStartedActivity();
        assertEquals(WeightWaveActivity.class.getName(), review.getComponent().getClassName());
        return Robolectric.buildActivity(WeightWaveActivity.class, review).setup().get();
    }

    private JSONArray bodyIndexes() throws Exception {
        return send("mixData/loadingBodyData", "user_id", app.getUser_id(), "roleId", app.getRole_id(), "reqType", 2)
                .getResp().getJSONObject("descResult").getJSONArray("mixDataList");
    }

    /** A Bluetooth weighing on the weighing screen, as the centre button opens it. */
    private WeightingActivity weigh(float kg) {
        WeightingActivity screen = Robolectric.buildActivity(WeightingActivity.class,
                new Intent(app, WeightingActivity.class).putExtra("jumpType", 0)).setup().get();
        settle();
        scale(advert(kg, 500));
        for (int i = 0; i < 5 && !screen.isFinishing(); i++) {
            settle();
        }
        return screen;
    }

    // ------------------------------------------------------------------ the scale

    /** Hands the advertisement to each running scan, as the Bluetooth stack would. */
    static void scale(byte[] record) {
        BluetoothDevice scale = ShadowBluetoothDevice.newInstance(SCALE);
        shadowOf(scale).setName("ELNERIA-L");
        for (BluetoothAdapter.LeScanCallback scan : shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks()) {
            scan.onLeScan(scale, -50, record);
        }
    }

    /**
     * A weighing's advertisement, laid out as BTBleForBroadcasDevice reads it: flags, the scale's
     * name, then header, MAC, mode 0x39, weight (kg x 20), impedance (ohm x 10), two more bytes,
     * the unit and the checksum (the inverted byte sum of MAC to unit).
     */
    static byte[] advert(float kg, int ohm) {
        int w = Math.round(kg * 20), z = ohm * 10;
        byte[] r = {2, 1, 6, 7, 9, 80, 73, 67, 79, 79, 67, 17, -1,
                (byte) 0xA1, (byte) 0xB2, (byte) 0xC3, (byte) 0xD4, (byte) 0xE5, (byte) 0xF6, 0x39, 0,
                (byte) (w >> 8), (byte) w, (byte) (z >> 8), (byte) z, 0, 100, 0, 0};
        int sum = 0;
        for (int i = 13; i <= 27; i++) {
            sum += r[i] & 0xff;
        }
        r[28] = (byte) ~(sum % 256);
        return r;
    }

    // ------------------------------------------------------------------ signing in

    /**
     * An account with a password and a profile (and a bound scale), made on the server; then the
     * app's own password sign-in. Returns the Intent of the main tabs that the sign-in opens.
     */
    Intent signIn(String phone, boolean withScale) throws Exception {
        account(phone, withScale);
        return signInWithPassword(phone);
    }

    /** The account on the server: signed up by SMS code, with a password, a profile and maybe a scale; its user id. */
    long account(String phone, boolean withScale) throws Exception {
        // the phone's state for a weighing: Bluetooth on, location on and allowed
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled("gps", true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);

        send("account/sendSmsLogin", "phone", phone, "type", 1);
        long user = send("account/backSmsLogin", "phone", phone, "code", smsCode(phone)).getResp().getLong("user_id");
        send("set_user_password", "user_id", user, "password", PASSWORD);
        ownRole = send("upload_role", "user_id", user, "role_name", "me", "sex", 1, "height", 1.75, "birthday", "1990-01-01", "virtualRole", 0)
                .getResp().getLong("role_id");
        if (withScale) {
            send("bind_new_device", "user_id", user, "latin_model", 1, "latin_mac", SCALE);
        }
        return user;
    }
}
