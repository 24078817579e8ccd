package com.elneria.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elneria.R;
import com.elneria.activity.device.AddUsersAct;
import com.elneria.activity.dynamic.AccountGenerateSuccessActivity;
import com.elneria.activity.main.MainTabActivity;
import com.elneria.activity.notify.InviteFamily;
import com.elneria.activity.settings.ChangeInforAct;
import com.elneria.activity.settings.InvitYanZhengAct;
import com.elneria.activity.settings.InvitePhone;
import com.elneria.activity.settings.MailList;
import com.elneria.activity.settings.ModifyNickNameActivity;
import com.elneria.db.OperationDB_Role;
import com.elneria.fragment.HomePageFragment;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.utils.SharedPreferenceUtils;
import com.lljjcoder.citypickerview.widget.wheel.WheelView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The family jobs: adding, editing, switching and deleting members, and inviting one. */
@RunWith(RobolectricTestRunner.class)
public class FamilyJobsTest extends SignedInJobsTest {

    @Test
    public void addingAMemberFromTheRoleListStoresItOnTheServerAndOnThePhone() throws Exception {
        String phone = newPhone();
        long user = signUp(phone, "Mother");
        MainTabActivity main = signIn(phone);
        roleList(main).findViewById(R.id.role_add_layout).performClick();
        AddUsersAct add = Robolectric.buildActivity(AddUsersAct.class, next(AddUsersAct.class)).setup().get();
        ((EditText) add.findViewById(R.id.nick_name)).setText("Grandpa");
        add.findViewById(R.id.sex_male).performClick();
        add.selectDate("1950年03月04日");
        add.selectHeight("172");
        add.findViewById(R.id.confirm_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        settle(add::isFinishing, 50);

        assertEquals(AddUsersAct.CREATEROLESUCCESS, shadowOf(add).getResultCode());
        JSONObject stored = role(user, "Grandpa");
        assertEquals(1.72, stored.getDouble("height"), 0.001);
        assertEquals(1, stored.getInt("sex"));
        RoleEntity local = OperationDB_Role.selectRoleDB(app, stored.getLong("role_id"));
        assertEquals("19500304", local.getBirthday());
    }

    @Test
    public void editingTheNicknameAndHeightOfTheCurrentMemberUpdatesIt() throws Exception {
        String phone = newPhone();
        long user = signUp(phone, "Mother");
        ChangeInforAct profile = profile(phone);
        profile.findViewById(R.id.nickname_layout).performClick();
        Intent asked = next(ModifyNickNameActivity.class);
        ModifyNickNameActivity nick = Robolectric.buildActivity(ModifyNickNameActivity.class, asked).setup().get();
        ((EditText) nick.findViewById(R.id.nick_name)).setText("Mummy");
        nick.findViewById(R.id.save_btn).performClick();
        settle(nick::isFinishing, 50);
        shadowOf(profile).receiveResult(asked, shadowOf(nick).getResultCode(), shadowOf(nick).getResultIntent());
        profile.selectHeight("168");
        until(() -> "168 cm".equals(((TextView) profile.findViewById(R.id.height_text)).getText().toString()));

        assertEquals("Mummy", app.getCurrentRole().getName());
        assertEquals("Mummy", ((TextView) profile.findViewById(R.id.nick_name)).getText().toString());
        assertEquals("168 cm", ((TextView) profile.findViewById(R.id.height_text)).getText().toString());
        JSONObject stored = role(user, "Mummy");
        assertEquals(1.68, stored.getDouble("height"), 0.001);
        assertEquals("Mummy", OperationDB_Role.selectRoleDB(app, stored.getLong("role_id")).getName());
    }

    @Test
    public void theAreaOfTheCurrentMemberCanBeACityOfTheListsLastProvince() throws Exception {
        String phone = newPhone();
        long user = signUp(phone, "Mother");
        ChangeInforAct profile = profile(phone);
        profile.findViewById(R.id.fatburn_location_layout).performClick();
        // the picker: its bar (cancel, title, confirm) over the province and city wheels; the
        // province wheel is turned on to the last province, 广东, and its first city confirmed
        ViewGroup picker = (ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView();
        ((WheelView) ((ViewGroup) picker.getChildAt(1)).getChildAt(0)).setCurrentItem(1);
        ((ViewGroup) picker.getChildAt(0)).getChildAt(2).performClick();
        until(() -> "广东-广州市".equals(((TextView) profile.findViewById(R.id.location_text)).getText().toString()));
        assertEquals("广东-广州市", role(user, "Mother").getString("area"));
    }

    /** On a phone's window, with the member list as the dialog lays it out there. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void switchingToAMemberAndDeletingAnother() throws Exception {
        String phone = newPhone();
        long user = signUp(phone, "Mother");
        send("role/uploadRole", "user_id", user, "role_name", "Grandpa", "sex", 1, "height", 1.72, "birthday", "1950-03-04");
        send("role/uploadRole", "user_id", user, "role_name", "Kiddo", "sex", 0, "height", 1.2, "birthday", "2015-01-01");
        MainTabActivity main = signIn(phone);

        View row = row(roleList(main), "Grandpa");
        tap(row, row.findViewById(R.id.linear));
        until(() -> "Grandpa".equals(app.getCurrentRole().getName()));
        long grandpa = role(user, "Grandpa").getLong("role_id");
        assertEquals(grandpa, app.getCurrentRole().getRole_id());
        assertEquals(grandpa, (long) (Long) SharedPreferenceUtils.getValue(app, "user-Info", "role_id", Long.class));

        long kiddo = role(user, "Kiddo").getLong("role_id");
        row = row(roleList(main), "Kiddo");
        tap(row, row.findViewById(R.id.delete));
        ShadowDialog.getLatestDialog().findViewById(R.id.rightbutton).performClick();
        settle(() -> OperationDB_Role.selectRoleDB(app, kiddo) == null, 50);
        assertNull(OperationDB_Role.selectRoleDB(app, kiddo));
        assertNull(role(user, "Kiddo"));
        assertNotNull(role(user, "Grandpa"));
    }

    @Test
    public void invitingAMemberTurnsItIntoAnAccountOfItsOwnThatStaysInTheFamily() throws Exception {
        String phone = newPhone();
        long user = signUp(phone, "Mother");
        send("role/uploadRole", "user_id", user, "role_name", "Grandpa", "sex", 1, "height", 1.72, "birthday", "1950-03-04");
        signIn(phone);
        long grandpa = role(user, "Grandpa").getLong("role_id");
        String his = newPhone();

        InvitYanZhengAct verify = inviteByPhone(his);
        enterCode(verify, smsCode(his));
        settle(verify::isFinishing, 50);

        assertEquals(3, shadowOf(verify).getResultCode());
        assertEquals(AccountGenerateSuccessActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        RoleEntity local = OperationDB_Role.selectRoleDB(app, grandpa);
        assertTrue(local.getRemote_user_id() > 0);
        assertEquals(his, local.getPhone_no());
        // his account is registered, and the family still lists him under it
        assertEquals(2, send("account/isPhoneNoRegister", "phoneNo", his).getResp().getInt("type"));
        assertEquals(local.getRemote_user_id(), role(user, "Grandpa").getLong("user_id"));
    }

    @Test
    public void anInvitationWithAWrongCodeOrATakenNumberIsRefused() throws Exception {
        String phone = newPhone();
        long user = signUp(phone, "Mother");
        send("role/uploadRole", "user_id", user, "role_name", "Grandpa", "sex", 1, "height", 1.72, "birthday", "1950-03-04");
        String taken = newPhone();
        signUp(taken, "Neighbour");
        signIn(phone);

        InvitePhone invite = invitePhone();
        ((EditText) invite.findViewById(R.id.phone_edit)).setText(taken);
        invite.findViewById(R.id.btn_get_identifying_code_register).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        settle();
        assertNull(nextStarted(InvitYanZhengAct.class));

        String his = newPhone();
        InvitYanZhengAct verify = inviteByPhone(his);
        String code = smsCode(his);
        enterCode(verify, code.equals("0000") ? "1111" : "0000");
        settle();
        assertFalse(verify.isFinishing());
        assertEquals(0, role(user, "Grandpa").getLong("user_id"));
        assertEquals(1, send("account/isPhoneNoRegister", "phoneNo", his).getResp().getInt("type"));
    }

    /** The phone's address book fails when read: the contact list stops loading and shows itself empty. */
    @Test
    public void anAddressBookThatFailsWhenReadEndsTheContactListsLoading() throws Exception {
        String phone = newPhone();
        long user = signUp(phone, "Mother");
        send("role/uploadRole", "user_id", user, "role_name", "Grandpa", "sex", 1, "height", 1.72, "birthday", "1950-03-04");
        signIn(phone);
        CommunityJobsTest.ContactsBook.install(null);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);

        invitePhone().findViewById(R.id.mail_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        MailList book = open(MailList.class);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, book.findViewById(R.id.emptyText).getVisibility());
    }

    /** A digit typed, then the code pasted whole: the four boxes take the first four digits. */
    @Test
    public void aCodePastedAfterATypedDigitFillsTheFourBoxes() throws Exception {
        String phone = newPhone();
        long user = signUp(phone, "Mother");
        send("role/uploadRole", "user_id", user, "role_name", "Grandpa", "sex", 1, "height", 1.72, "birthday", "1950-03-04");
        signIn(phone);

        InvitYanZhengAct verify = inviteByPhone(newPhone());
        ((EditText) verify.findViewById(R.id.sms_code)).setText("1");
        ((EditText) verify.findViewById(R.id.sms_code)).setText("2345");

        assertEquals("4", ((TextView) verify.findViewById(R.id.code4)).getText().toString());
        assertTrue(verify.findViewById(R.id.btn_next).isEnabled());
    }

    /**
     * A member's weighing made on another phone, on the server only: signed in on this phone (its
     * database empty), switching to her shows it on the home page.
     */
    @Test
    public void aMembersWeighingsMadeOnAnotherPhoneShowAfterTheSwitch() throws Exception {
        String phone = newPhone();
        long user = signUp(phone, "Mother");
        send("role/uploadRole", "user_id", user, "role_name", "Grandma", "sex", 0, "height", 1.6, "birthday", "1955-06-07");
        long grandma = role(user, "Grandma").getLong("role_id");
        BodyIndexEntity weighing = new BodyIndexEntity();
        weighing.setRole_id(grandma);
        weighing.setTime(System.currentTimeMillis() - 86400000L);
        weighing.setWeight(58.3f);
        weighing.setBody_fat(27.5f);
        send("bodyIndex/upload", "user_id", user, "req", new JSONObject().put("body_indexs", new JSONArray().put(weighing.toJsonObject(0))));
        MainTabActivity main = signIn(phone);
        row(roleList(main), "Grandma").findViewById(R.id.linear).performClick();
        View home = main.fragments.get(0).getView();
        TextView weight = home.findViewById(R.id.dyn_kg), time = home.findViewById(R.id.dyn_time);
        settle(() -> weight.getText().toString().equals("58.3"), 300);
        assertEquals(grandma, app.getCurrentRole().getRole_id());
        assertEquals("58.3", weight.getText().toString());
        assertFalse(time.getText().toString(), time.getText().toString().contains("1970"));
    }

    /** Signs in and opens the current member's profile from the header of the "my" tab. */
    private ChangeInforAct profile(String phone) throws Exception {
        MainTabActivity main = signIn(phone);
        ((RadioGroup) main.findViewById(R.id.tabs_rg)).getChildAt(4).performClick();
        settle();
        main.fragments.get(4).getView().findViewById(R.id.my_header_image).performClick();
        ChangeInforAct profile = Robolectric.buildActivity(ChangeInforAct.class, next(ChangeInforAct.class)).setup().get();
        settle();
        return profile;
    }

    /** The invitation as the member list of the invite notice starts it, up to the screen that asks for the code. */
    private InvitYanZhengAct inviteByPhone(String phone) {
        InvitePhone invite = invitePhone();
        ((EditText) invite.findViewById(R.id.phone_edit)).setText(phone);
        invite.findViewById(R.id.btn_get_identifying_code_register).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        Intent asked = next(InvitYanZhengAct.class);
        assertEquals(phone, asked.getStringExtra("phone"));
        return Robolectric.buildActivity(InvitYanZhengAct.class, asked).setup().get();
    }

    private InvitePhone invitePhone() {
        InviteFamily family = Robolectric.buildActivity(InviteFamily.class, new Intent(app, InviteFamily.class)).setup().get();
        RecyclerView rows = family.findViewById(R.id.recyclerView);
        layout(rows);
        rows.getChildAt(0).findViewById(R.id.weichat).performClick();
        return Robolectric.buildActivity(InvitePhone.class, next(InvitePhone.class)).setup().get();
    }

    /** Types the code one digit at a time, as the code field takes it, and goes on. */
    private static void enterCode(InvitYanZhengAct verify, String code) {
        for (char digit : code.toCharArray()) {
            ((EditText) verify.findViewById(R.id.sms_code)).setText(String.valueOf(digit));
        }
        verify.findViewById(R.id.btn_next).performClick();
    }

    /** Opens the role list by tapping the head on the home page; returns its view. */
    private View roleList(MainTabActivity main) {
        ((HomePageFragment) main.fragments.get(0)).getView().findViewById(R.id.dyn_head_rl).performClick();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog.getWindow().getDecorView();
    }

    /** The member's row as the dialog lays it out in its window, the list scrolled to it. */
    private static View row(View roleList, String name) {
        RecyclerView rows = roleList.findViewById(R.id.id_recyclerview);
        for (int at = 0; at < rows.getAdapter().getItemCount(); at++) {
            rows.scrollToPosition(at);
            settle(1);
            for (int i = 0; i < rows.getChildCount(); i++) {
                if (((TextView) rows.getChildAt(i).findViewById(R.id.name)).getText().toString().startsWith(name)) {
                    return rows.getChildAt(i);
                }
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** The user's member of that name as the server gives it (download_role), or null. */
    private JSONObject role(long user, String name) throws Exception {
        JSONArray roles = send("download_role", "user_id", user).getResp().getJSONArray("roles");
        for (int i = 0; i < roles.length(); i++) {
            if (name.equals(roles.getJSONObject(i).getString("role_name"))) {
                return roles.getJSONObject(i);
            }
        }
        return null;
    }
}
