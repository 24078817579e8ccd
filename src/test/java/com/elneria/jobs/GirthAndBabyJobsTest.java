package com.elneria.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import com.elneria.R;
import com.elneria.activity.baby.BabyHeightOrHeadActivity;
import com.elneria.activity.baby.BabyWeightModelActivity;
import com.elneria.activity.weight.BabyWeightingBySelfActivity;
import com.elneria.activity.baby.BabyNickNameActivity;
import com.elneria.activity.baby.BabyReportWeightHelp;
import com.elneria.activity.baby.BabySexAndHeadActivity;
import com.elneria.activity.baby.BabyUnitActivity;
import com.elneria.activity.device.AddUsersAct;
import com.elneria.activity.dynamic.BabyRecordDetails;
import com.elneria.activity.dynamic.BodyMeasureAdd;
import com.elneria.activity.dynamic.BodyMeasureDetailsNew;
import com.elneria.activity.dynamic.BodyMeasureEdit;
import com.elneria.activity.dynamic.BodyMeasureTabActivity;
import com.elneria.activity.main.MainTabActivity;
import com.elneria.model.dynamic.BodyMeasureEntity;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.video.view.wheelView.CotrlWheelView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The jobs of body girth and of a baby's growth. */
@RunWith(RobolectricTestRunner.class)
public class GirthAndBabyJobsTest extends SignedInJobsTest {

    private static String text(View root, int row, int id) {
        return ((TextView) root.findViewById(row).findViewById(id)).getText().toString();
    }

    /** The girth records of the user's own role on the server. */
    private JSONArray girths() throws Exception {
        return send("bodyMeasure/download", "user_id", user, "roleId", ownRole, "count", 10).getResp().getJSONArray("bodyMeasureList");
    }

    /** A girth record is added, shown in the list and its details, edited (the server keeps each change); the trend tab gives its waist-hip ratio. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aGirthRecordIsAddedShownAndEdited() throws Exception {
        MainTabActivity tabs = signIn();
        BodyMeasureTabActivity girth = Robolectric.buildActivity(BodyMeasureTabActivity.class, new Intent(tabs, BodyMeasureTabActivity.class)).setup().get();
        settle(10);
        finger(girth.findViewById(R.id.add_layout));
        BodyMeasureAdd add = open(BodyMeasureAdd.class);
        Intent addIntent = opened;
        drag(add.findViewById(R.id.bodymeasure_waist).findViewById(R.id.bodymeasure_select_view), -150);
        String waist = text(add.getWindow().getDecorView(), R.id.bodymeasure_waist, R.id.selectNum);
        finger(add.findViewById(R.id.bodymeasure_add));
        until(add::isFinishing);
        assertEquals(BodyMeasureTabActivity.class, girth.getClass());
        assertEquals(4, shadowOf(add).getResultCode());
        BodyMeasureEntity added = (BodyMeasureEntity) shadowOf(add).getResultIntent().getSerializableExtra("BodyMeasureEntity");
        assertEquals(waist, String.valueOf(added.getWaist_measure()));
        JSONArray kept = girths();
        assertEquals(1, kept.length());
        assertEquals(added.getServer_id(), kept.getJSONObject(0).getLong("server_id"));
        assertEquals(waist, kept.getJSONObject(0).getString("waist_measure"));

        shadowOf(girth).receiveResult(addIntent, 4, shadowOf(add).getResultIntent());
        settle(10);
        assertEquals(waist, ((TextView) girth.findViewById(R.id.body_yaowei)).getText().toString());
        finger(girth.findViewById(R.id.item_body));
        BodyMeasureDetailsNew details = open(BodyMeasureDetailsNew.class);
        assertEquals(waist, ((TextView) details.findViewById(R.id.yaowei_value)).getText().toString());

        finger(details.findViewById(R.id.edit));
        BodyMeasureEdit edit = open(BodyMeasureEdit.class);
        drag(edit.findViewById(R.id.bodymeasure_rump).findViewById(R.id.bodymeasure_select_view), 100);
        String rump = text(edit.getWindow().getDecorView(), R.id.bodymeasure_rump, R.id.selectNum);
        finger(edit.findViewById(R.id.bodymeasure_edit));
        until(edit::isFinishing);
        assertEquals(2, shadowOf(edit).getResultCode());
        assertEquals(rump, girths().getJSONObject(0).getString("rump_measure"));
        assertEquals(waist, girths().getJSONObject(0).getString("waist_measure"));

        // the trend tab: the waist-hip ratio of the last record
        ((TabLayout) girth.findViewById(R.id.tab_layout)).getTabAt(1).select();
        until(() -> ((TextView) girth.findViewById(R.id.current_compare)).getText().toString().matches(".* [0-9.]+"));
        String ratio = ((TextView) girth.findViewById(R.id.current_compare)).getText().toString();
        assertEquals(Float.parseFloat(waist) / Float.parseFloat(rump), Float.parseFloat(ratio.substring(ratio.indexOf(' ') + 1)), 0.006f);
    }

    /** Picks a birthday on the add-member screen's date wheels: the given number of years before this year, 1 January. */
    private static void pickBirthday(AddUsersAct add, int yearsAgo) {
        tap(add.findViewById(R.id.birthday_layout));
        View wheels = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        CotrlWheelView year = wheels.findViewById(R.id.nian);
        for (int i = 0; i < 200; i++) {
            year.setCurrentItem(i);
        }
        year.setCurrentItem(year.getCurrentItem() - yearsAgo);
        tap(wheels.findViewById(R.id.button_true_mydialog));
    }

    /** A baby member is made from the member list: birthday, the baby notice, name, sex, weight unit; the server keeps the role. */
    @Test
    public void aBabyMemberIsCreated() throws Exception {
        MainTabActivity tabs = signIn();
        tap(tabs.findViewById(R.id.dyn_head_r2));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.role_add_layout));
        AddUsersAct add = open(AddUsersAct.class);
        pickBirthday(add, 0);
        View notice = shadowOf(app).getLatestPopupWindow().getContentView();
        tap(notice.findViewById(R.id.confirm));
        BabyReportWeightHelp help = open(BabyReportWeightHelp.class);
        tap(help.findViewById(R.id.baby_protocol_bottom_right_btn));
        BabyNickNameActivity nick = open(BabyNickNameActivity.class);
        ((TextView) nick.findViewById(R.id.nick_name_edit)).setText("Doudou");
        tap(nick.findViewById(R.id.next));
        BabySexAndHeadActivity sex = open(BabySexAndHeadActivity.class);
        tap(sex.findViewById(R.id.nan));
        tap(sex.findViewById(R.id.next));
        BabyUnitActivity unit = open(BabyUnitActivity.class);
        tap(unit.findViewById(R.id.jin));
        tap(unit.findViewById(R.id.next));
        until(() -> app.getCurrentRole().isBaby());

        JSONArray roles = send("download_role", "user_id", user).getResp().getJSONArray("roles");
        assertEquals(2, roles.length());
        JSONObject baby = roles.getJSONObject(1);
        assertEquals("Doudou", baby.getString("role_name"));
        assertEquals(2, baby.getInt("virtualRole"));
        assertEquals(1, baby.getInt("sex"));
        assertEquals(3, baby.getInt("babyWeightUnit"));
        assertEquals(new java.text.SimpleDateFormat("yyyy").format(new java.util.Date()) + "0101", baby.getString("birthday"));
        assertEquals("Doudou", app.getCurrentRole().getName());
        assertTrue(app.getCurrentRole().isBaby());
    }

    /** Signs in a user with a bound scale and a baby born the given years before this year, and makes the baby the current member. */
    private MainTabActivity signInWithBaby(int yearsOld) throws Exception {
        babyOnServer(yearsOld);
        return signInAsBaby();
    }

    /** A user with a bound scale and a baby born the given years before this year, kept on the server. */
    private void babyOnServer(int yearsOld) throws Exception {
        signUp();
        send("bind_new_device", "user_id", user, "latin_mac", "C8:FD:19:00:00:01", "latin_model", 1);
        baby = send("upload_role", "user_id", user, "role_name", "Doudou", "sex", 1, "height", 0, "birthday",
                (Integer.parseInt(new java.text.SimpleDateFormat("yyyy").format(new java.util.Date())) - yearsOld) + "0101",
                "virtualRole", 2).getResp().getLong("role_id");
    }

    /** Signs in the user of babyOnServer and makes the baby the current member. */
    private MainTabActivity signInAsBaby() throws Exception {
        MainTabActivity tabs = signIn();
        tap(tabs.findViewById(R.id.dyn_head_r2));
        RecyclerView members = ShadowDialog.getLatestDialog().findViewById(R.id.id_recyclerview);
        // the list takes the room the dialog leaves it: scrolled to the second member
        members.scrollToPosition(1);
        settle(1);
        tap(members.getLayoutManager().findViewByPosition(1).findViewById(R.id.linear));
        until(() -> app.getCurrentRole().isBaby());
        // the phone's Bluetooth and location are on, and the app may use them
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled("gps", true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        return tabs;
    }

    private long baby;

    /** The weigh button of a baby opens the add-data panel; this taps one of its items. */
    private static void addBabyData(MainTabActivity tabs, int item) {
        tap(tabs.findViewById(R.id.weight_img));
        tap(tabs.findViewById(item));
    }

    /** A toddler's first weighing asks for the weighing mode; the server keeps it, and the next weighing does not ask. */
    @Test
    public void aToddlersWeighingModeIsChosenOnce() throws Exception {
        MainTabActivity tabs = signInWithBaby(2);
        addBabyData(tabs, R.id.baby_weight_layout);
        BabyWeightModelActivity mode = open(BabyWeightModelActivity.class);
        tap(mode.findViewById(R.id.stand_alone_can_weight_by_self_layout));
        until(mode::isFinishing);
        assertEquals(2, send("baby/selectBabyWeightMode", "user_id", user, "roleId", baby).getResp().getInt("weightingMode"));
        assertEquals(BabyWeightingBySelfActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        addBabyData(tabs, R.id.baby_weight_layout);
        settle(10);
        assertEquals(BabyWeightingBySelfActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** A baby's height and head are recorded from the add-data panel; the timeline row opens the day's record; the server keeps both. */
    @Test
    public void aBabysHeightAndHeadAreRecorded() throws Exception {
        MainTabActivity tabs = signInWithBaby(0);
        addBabyData(tabs, R.id.baby_height_layout);
        BabyHeightOrHeadActivity height = open(BabyHeightOrHeadActivity.class);
        drag(height.findViewById(R.id.select_view), -100);
        String cm = ((TextView) height.findViewById(R.id.number)).getText().toString();
        tap(height.findViewById(R.id.bottom_btn));
        addBabyData(tabs, R.id.baby_head_circumference_layout);
        BabyHeightOrHeadActivity head = open(BabyHeightOrHeadActivity.class);
        drag(head.findViewById(R.id.select_view), 50);
        String headCm = ((TextView) head.findViewById(R.id.number)).getText().toString();
        tap(head.findViewById(R.id.bottom_btn));
        untilServer(() -> send("mixData/loadingBodyData", "userId", user, "roleId", baby, "reqType", 2, "pageSize", 10)
                .getResp().getJSONObject("descResult").getJSONArray("mixDataList").length() == 2);

        JSONArray kept = send("mixData/loadingBodyData", "userId", user, "roleId", baby, "reqType", 2, "pageSize", 10)
                .getResp().getJSONObject("descResult").getJSONArray("mixDataList");
        assertEquals(2, kept.length());
        assertEquals(5, kept.getJSONObject(0).getInt("type") + kept.getJSONObject(1).getInt("type"));
        for (int i = 0; i < 2; i++) {
            // type 2 the height, 3 the head
            assertEquals(Float.parseFloat(kept.getJSONObject(i).getInt("type") == 2 ? cm : headCm), (float) kept.getJSONObject(i).getDouble("value"), 0.01f);
        }

        RecyclerView list = app.getDynamicFragment().getView().findViewById(R.id.recyclerView);
        View[] row = new View[1];
        until(() -> {
            row[0] = null;
            for (int p = list.getAdapter().getItemCount() - 1; p >= 0 && row[0] == null; p--) {
                View shown = timelineRow(p);
                row[0] = shown != null && shown.findViewById(R.id.head_circumference) != null ? shown : null;
            }
            return row[0] != null && cm.equals(((TextView) row[0].findViewById(R.id.height)).getText().toString());
        });
        tap(row[0].findViewById(R.id.relative));
        BabyRecordDetails record = open(BabyRecordDetails.class);
        until(() -> cm.equals(text(record.getWindow().getDecorView(), R.id.baby_record_height_layout, R.id.shuzhi)));
        assertEquals(cm, text(record.getWindow().getDecorView(), R.id.baby_record_height_layout, R.id.shuzhi));
        assertEquals(headCm, text(record.getWindow().getDecorView(), R.id.baby_record_head_layout, R.id.shuzhi));
        assertEquals(View.GONE, record.findViewById(R.id.baby_record_weight_layout).getVisibility());

    }

    /** The save button, tapped before the height screen shows its starting value, does nothing; the value shown then is saved. */
    @Test
    public void aBabysHeightSavedBeforeItsValueShowsWaitsForIt() throws Exception {
        MainTabActivity tabs = signInWithBaby(0);
        addBabyData(tabs, R.id.baby_height_layout);
        BabyHeightOrHeadActivity height = Robolectric.buildActivity(BabyHeightOrHeadActivity.class, next(BabyHeightOrHeadActivity.class)).setup().get();
        tap(height.findViewById(R.id.bottom_btn));
        assertTrue(!height.isFinishing());
        until(() -> !((TextView) height.findViewById(R.id.number)).getText().toString().isEmpty());
        String cm = ((TextView) height.findViewById(R.id.number)).getText().toString();
        tap(height.findViewById(R.id.bottom_btn));
        until(height::isFinishing);
        untilServer(() -> send("mixData/loadingBodyData", "userId", user, "roleId", baby, "reqType", 2, "pageSize", 10)
                .getResp().getJSONObject("descResult").getJSONArray("mixDataList").length() == 1);
        JSONObject kept = send("mixData/loadingBodyData", "userId", user, "roleId", baby, "reqType", 2, "pageSize", 10)
                .getResp().getJSONObject("descResult").getJSONArray("mixDataList").getJSONObject(0);
        assertEquals(2, kept.getInt("type"));
        assertEquals(Float.parseFloat(cm), (float) kept.getDouble("value"), 0.01f);
    }

    /** A baby's height and head measured on two different days on another phone: after sign-in the timeline has a row for each day. */
    @Test
    public void aBabysHeightAndHeadOfTwoDaysFromTheServerShowARowEach() throws Exception {
        babyOnServer(1);
        long now = System.currentTimeMillis() / 1000, day = 24 * 3600;
        send("baby/upload", "user_id", user, "roleId", baby, "localId", 1, "localTime", now - 3 * day, "type", 2, "value", 60.5);
        send("baby/upload", "user_id", user, "roleId", baby, "localId", 2, "localTime", now - day, "type", 3, "value", 40.5);
        signInAsBaby();
        RecyclerView list = app.getDynamicFragment().getView().findViewById(R.id.recyclerView);
        int[] rows = new int[1];
        settle(() -> {
            rows[0] = 0;
            for (int p = list.getAdapter().getItemCount() - 1; p >= 0; p--) {
                View shown = timelineRow(p);
                rows[0] += shown != null && shown.findViewById(R.id.head_circumference) != null ? 1 : 0;
            }
            return rows[0] == 2;
        }, 100);
        assertEquals(2, rows[0]);
    }

    /** A girth record not yet sent to the server is deleted from the list; another member's unsent record stays. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void anUnsentGirthRecordIsDeletedAlone() throws Exception {
        tap(girthWithUnsentRecords().findViewById(R.id.tv_delete));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.rightbutton));
        org.junit.Assert.assertNull(com.elneria.db.OperationDB_BodyMeasure.selectLastBodyMeasure(app, ownRole));
        org.junit.Assert.assertNotNull(com.elneria.db.OperationDB_BodyMeasure.selectLastBodyMeasure(app, ownRole + 1));
    }

    /** The same from the record's details screen. */
    @Test
    public void anUnsentGirthRecordIsDeletedAloneFromItsDetails() throws Exception {
        tap(girthWithUnsentRecords().findViewById(R.id.item_body));
        BodyMeasureDetailsNew details = open(BodyMeasureDetailsNew.class);
        tap(details.findViewById(R.id.delete));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button));
        org.junit.Assert.assertNull(com.elneria.db.OperationDB_BodyMeasure.selectLastBodyMeasure(app, ownRole));
        org.junit.Assert.assertNotNull(com.elneria.db.OperationDB_BodyMeasure.selectLastBodyMeasure(app, ownRole + 1));
    }

    /** Signs in, stores one unsent girth record for the member and one for another role, and opens the girth screen. */
    private BodyMeasureTabActivity girthWithUnsentRecords() throws Exception {
        MainTabActivity tabs = signIn();
        for (long role : new long[] {ownRole, ownRole + 1}) {
            BodyMeasureEntity unsent = new BodyMeasureEntity();
            unsent.setRole_id(role);
            unsent.setWaist_measure(70);
            unsent.setTime(System.currentTimeMillis() - 60000);
            com.elneria.db.OperationDB_BodyMeasure.insertBodyMeasuteDB(app, unsent);
        }
        BodyMeasureTabActivity girth = Robolectric.buildActivity(BodyMeasureTabActivity.class, new Intent(tabs, BodyMeasureTabActivity.class)).setup().get();
        settle(10);
        return girth;
    }
}
