package com.elneria.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.lock.DialogAct;
import com.elneria.activity.lock.FingerCheckActivity;
import com.elneria.activity.lock.LockActivity;
import com.elneria.activity.lock.PwdCheckActivity;
import com.elneria.activity.lock.PwdSettingActivity;
import com.elneria.activity.settings.AccountManagerAct;
import com.elneria.activity.settings.DeleteAccountAct;
import com.elneria.browserlibrary.ElneriaJSinterface;
import com.elneria.db.OperationDB_Role;
import com.elneria.activity.main.MainTabActivity;
import com.elneria.activity.settings.GeneralSettingsAct;
import com.elneria.activity.start.WelcomeActivity;
import com.elneria.commonlibrary.util.BaseModUtils;
import com.elneria.commonlibrary.util.SharedPreferencesUtil;
import com.elneria.db.OperationDB_User;
import com.elneria.login.BindPhoneAct;
import com.elneria.login.BindYanZhengAct;
import com.elneria.login.ForgetAct;
import com.elneria.login.LoginAct;
import com.elneria.login.LoginOrRegisterAct;
import com.elneria.login.LoginPhoneOrPassword;
import com.elneria.login.LoginServer;
import com.elneria.login.LoginWebCodeActivity;
import com.elneria.login.ReSetPwdActivity;
import com.elneria.login.RegistYanZhengAct;
import com.elneria.login.LoginYanZhengAct;
import com.elneria.login.UserInfoActivity;
import com.elneria.model.login.RoleEntity;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.login.WriteNameActivity;
import com.elneria.login.WriteDetailsAct;
import com.elneria.activity.device.ScanQrcodeAct;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;

/** The start and the account, through the app's own screens, with the server replacement running. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends SignedInJobsTest {

    @Test
    public void aNewPhoneRegistersWithTheSmsCodeAndCompletesItsProfile() throws Exception {
        String phone = newPhone();
        UserInfoActivity profile = registerBySms(phone);
        long user = app.getUser_id();
        assertTrue(user > 0);
        assertEquals(phone, app.getCurrentUser().getPhone_no());
        // the avatar: a picture from the gallery, cropped, as the system's screens hand them back
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(profile, R.id.head_img);
        popup().findViewById(R.id.selectPhoto).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        byte[] picture = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        Files.write(new File(UserInfoActivity.cacheHeadPath).toPath(), picture);
        shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, null);

        // the name on its own screen, handed back; sex and height on the pop-up wheels
        tap(profile, R.id.ll_name);
        Intent askName = shadowOf(profile).getNextStartedActivityForResult().intent;
        WriteNameActivity naming = Robolectric.buildActivity(WriteNameActivity.class, askName).setup().get();
        ((EditText) naming.findViewById(R.id.write_name_edit)).setText("LinMei");
        tap(naming, R.id.btn_next);
        shadowOf(profile).receiveResult(askName, shadowOf(naming).getResultCode(), shadowOf(naming).getResultIntent());
        for (int row : new int[]{R.id.ll_sex, R.id.ll_height}) {
            tap(profile, row);
            popup().findViewById(R.id.button_true_mydialog).performClick();
        }
        // the birthday is asked for before the profile goes, then picked
        tap(profile, R.id.btn_next);
        assertEquals(profile.getString(R.string.input_birthday), toastText());
        tap(profile, R.id.ll_birthday);
        popup().findViewById(R.id.button_true_mydialog).performClick();
        tap(profile, R.id.btn_next);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        open(ScanQrcodeAct.class);
        RoleEntity role = app.getCurrentRole();
        assertEquals("LinMei", role.getName());
        assertEquals(170f, role.getHeight(), 0.01f);
        assertEquals(user, role.getUser_id());
        assertEquals(role.getRole_id(), (long) (Long) SharedPreferenceUtils.getValue(app, "user-Info", "role_id", Long.class));
        // the server keeps the profile and the avatar, as the next sign-in reads them
        JSONObject stored = signedUp(phone).getJSONArray("roles").getJSONObject(0);
        assertEquals("LinMei", stored.getString("role_name"));
        assertEquals(1.7, stored.getDouble("height"), 0.001);
        assertEquals(role.getBirthday(), stored.getString("birthday").replace("-", ""));
        try (InputStream in = new URL(stored.getString("head_protail_url")).openStream()) {
            assertArrayEquals(picture, readAll(in));
        }
    }

    @Test
    public void theSignInScreenRoutesEachPhoneAndRefusesAWrongPasswordOrCode() throws Exception {
        String withPassword = newPhone(), withoutPassword = newPhone();
        account(withPassword, PASSWORD);
        long user = account(withoutPassword, null);
        LoginAct login = openSignIn();
        login.findViewById(R.id.linear_agree).performClick();
        // a phone with a password goes to the password screen, which refuses a wrong one
        ((EditText) login.findViewById(R.id.phone_register)).setText(withPassword);
        tap(login, R.id.btn_get_identifying_code_register);
        LoginPhoneOrPassword password = open(LoginPhoneOrPassword.class);
        assertEquals(withPassword, password.getIntent().getStringExtra("phone"));
        tap(password, R.id.password_text);
        ((EditText) password.findViewById(R.id.pwd)).setText("wrong-" + PASSWORD);
        tap(password, R.id.btn_login);
        until(() -> "密码错误".equals(toastText()));
        assertEquals("密码错误", toastText());
        assertNull(nextStarted(MainTabActivity.class));
        // its "forgot password" sends a code to the phone and asks for it
        serverLog.reset();
        tap(password, R.id.forgetPwd);
        assertEquals(withPassword, open(RegistYanZhengAct.class).getIntent().getStringExtra("phone"));
        assertNotNull(smsCode(withPassword));
        // a phone without one signs in with the SMS code; a wrong code is refused
        ((EditText) login.findViewById(R.id.phone_register)).setText(withoutPassword);
        tap(login, R.id.btn_get_identifying_code_register);
        LoginYanZhengAct code = open(LoginYanZhengAct.class);
        assertEquals(0, code.getIntent().getIntExtra("isFrom", 1));
        String sent = smsCode(withoutPassword);
        ((EditText) code.findViewById(R.id.sms_code)).setText(sent.equals("1234") ? "4321" : "1234");
        tap(code, R.id.btn_next);
        until(() -> "验证码错误或已过期".equals(toastText()));
        assertEquals("验证码错误或已过期", toastText());
        for (int i = 0; i < 4; i++) {
            code.findViewById(R.id.sms_code).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        }
        ((EditText) code.findViewById(R.id.sms_code)).setText(sent);
        tap(code, R.id.btn_next);
        started(MainTabActivity.class);
        assertEquals(user, (long) (Long) SharedPreferenceUtils.getValue(app, "user-Info", "user_id", Long.class));
    }

    @Test
    public void anAccountSignedUpBySmsSetsItsPasswordAsAForgottenOneAndSignsInWithIt() throws Exception {
        String phone = newPhone();
        long user = account(phone, null);
        setPasswordAsAForgottenOne(phone);
        // the screen signs in with the new password
        started(MainTabActivity.class);
        assertEquals(user, (long) (Long) SharedPreferenceUtils.getValue(app, "user-Info", "user_id", Long.class));
    }

    @Test
    public void anAccountWithoutAProfileThatResetsItsPasswordGoesOnToItsProfile() throws Exception {
        String phone = newPhone();
        send("account/sendSmsLogin", "phone", phone, "type", 1);
        long user = send("account/backSmsLogin", "phone", phone, "code", smsCode(phone)).getResp().getLong("user_id");
        setPasswordAsAForgottenOne(phone);
        // signed in with the new password, the account has no member yet: its profile comes next
        assertEquals(user, started(UserInfoActivity.class).getLongExtra("userID", 0));
    }

    /** Sign-in, phone-or-e-mail, "forgot password": the SMS code, then the new password twice. */
    private void setPasswordAsAForgottenOne(String phone) throws Exception {
        LoginAct login = openSignIn();
        login.findViewById(R.id.linear_agree).performClick();
        // the phone-or-e-mail sign-in, whose "forgot password" sends an SMS code to the phone
        login.findViewById(R.id.iv_email).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        LoginPhoneOrPassword password = open(LoginPhoneOrPassword.class);
        ((EditText) password.findViewById(R.id.email_new)).setText(phone);
        tap(password, R.id.forgetPwd);
        tap(open(ForgetAct.class), R.id.forget_submit);
        RegistYanZhengAct code = open(RegistYanZhengAct.class);
        ((EditText) code.findViewById(R.id.forget_edit)).setText(smsCode(phone));
        tap(code, R.id.forget_submit);
        ReSetPwdActivity reset = open(ReSetPwdActivity.class);
        ((EditText) reset.findViewById(R.id.pwd_1)).setText(PASSWORD);
        ((EditText) reset.findViewById(R.id.pwd_2)).setText(PASSWORD);
        tap(reset, R.id.submit_pwd);
    }

    @Test
    public void signingOutEndsTheSessionAndClearsTheAccountFromThePhone() throws Exception {
        String phone = newPhone();
        long user = account(phone, PASSWORD);
        signInWithPassword(phone);
        GeneralSettingsAct settings = Robolectric.buildActivity(GeneralSettingsAct.class).setup().get();
        tap(settings, R.id.rl_layout);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        started(LoginOrRegisterAct.class);
        assertEquals(0L, (long) (Long) SharedPreferenceUtils.getValue(app, "user-Info", "user_id", Long.class));
        assertNull(OperationDB_User.selectUserByUserIdDB(app, user));
        assertEquals("9984", send("download_role", "user_id", user).getResultCode());
    }

    @Test
    public void deletingTheAccountOnItsPageSignsOutAndClearsThePhone() throws Exception {
        String phone = newPhone();
        long user = account(phone, PASSWORD);
        signInWithPassword(phone);
        AccountManagerAct account = Robolectric.buildActivity(AccountManagerAct.class).setup().get();
        tap(account, R.id.title_right);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        DeleteAccountAct delete = open(DeleteAccountAct.class);
        // the maker's page (not served here) asks and deletes, then tells the app through its bridge
        WebView page = delete.findViewById(R.id.delete_account_webView);
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("/app/appdelete/"));
        ((ElneriaJSinterface) shadowOf(page).getJavascriptInterface("mobileApp")).deleteAccountSuccess(true);
        started(LoginOrRegisterAct.class);
        assertEquals(0L, (long) (Long) SharedPreferenceUtils.getValue(app, "user-Info", "user_id", Long.class));
        assertEquals(0, OperationDB_Role.selectAllRoleByUserId(app, user).size());
    }

    @Test
    public void leavingTheAccountDeletionPageDestroysItsWebPage() throws Exception {
        String phone = newPhone();
        account(phone, PASSWORD);
        signInWithPassword(phone);
        ActivityController<DeleteAccountAct> delete = Robolectric.buildActivity(DeleteAccountAct.class).setup();
        WebView page = delete.get().findViewById(R.id.delete_account_webView);
        delete.destroy();
        assertTrue(shadowOf(page).wasDestroyCalled());
    }

    @Test
    public void aSignInOnAnotherPhoneKicksThisOneOut() throws Exception {
        Intent main = signedInElsewhere();
        // this phone's next requests are answered with the kick-out code: the app says so and signs out
        Robolectric.buildActivity(MainTabActivity.class, main).setup();
        DialogAct dialog = open(DialogAct.class);
        assertEquals(1, dialog.getIntent().getIntExtra("key", 0));
        assertEquals("您的账号已在其他设备登录", text(dialog, R.id.content));
        tap(dialog, R.id.confirm_button);
        started(LoginOrRegisterAct.class);
        assertEquals(0L, (long) (Long) SharedPreferenceUtils.getValue(app, "user-Info", "user_id", Long.class));
    }

    @Test
    public void aKickOutThatComesWhileTheSystemListsNoTaskOfTheAppStillSignsOut() throws Exception {
        Intent main = signedInElsewhere();
        // the kick-out code answers while the system lists no running task of the app
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.emptyList());
        Robolectric.buildActivity(MainTabActivity.class, main).setup();
        DialogAct dialog = open(DialogAct.class);
        assertEquals("您的账号已在其他设备登录", text(dialog, R.id.content));
    }

    /** Signs in on this phone, then the same account signs in on another phone; returns the main screen's intent. */
    private Intent signedInElsewhere() throws Exception {
        String phone = newPhone();
        account(phone, PASSWORD);
        Intent main = signInWithPassword(phone);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "another-phone");
        assertEquals("200", send("user_login_new", "phone", phone, "email", "", "password", PASSWORD).getResultCode());
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        return main;
    }

    @Test
    public void theLockAsksForItsPasswordOrTheFingerprintWhenTheAppComesBack() throws Exception {
        // a phone with a fingerprint reader, a fingerprint enrolled and a secure lock screen
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager reader = Shadow.extract(app.getSystemService(FingerprintManager.class));
        reader.setIsHardwareDetected(true);
        reader.setDefaultFingerprints(1);
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        String phone = newPhone();
        account(phone, PASSWORD);
        signInWithPassword(phone);
        ActivityController<AccountManagerAct> account = Robolectric.buildActivity(AccountManagerAct.class).setup();
        tap(account.get(), R.id.setting_password_layout);
        LockActivity lock = open(LockActivity.class);
        assertTrue(lock.getIntent().getBooleanExtra("isFinger", false));
        // the lock password, typed twice
        tap(lock, R.id.setting_pwd_layout);
        Intent setting = shadowOf(lock).getNextStartedActivityForResult().intent;
        PwdSettingActivity typing = Robolectric.buildActivity(PwdSettingActivity.class, setting).setup().get();
        ((EditText) typing.findViewById(R.id.lock_pwd_edit)).setText("2468");
        ((EditText) typing.findViewById(R.id.lock_pwd_again_edit)).setText("2468");
        tap(typing, R.id.lock_pwd_ok);
        shadowOf(lock).receiveResult(setting, shadowOf(typing).getResultCode(), null);
        // the home key, and back to the app: the password is asked, a wrong one refused
        leaveAndComeBack(account);
        PwdCheckActivity check = open(PwdCheckActivity.class);
        ((EditText) check.findViewById(R.id.lock_pwd_edit)).setText("1357");
        tap(check, R.id.lock_pwd_ok);
        assertEquals("密码错误", toastText());
        assertFalse(check.isFinishing());
        ((EditText) check.findViewById(R.id.lock_pwd_edit)).setText("2468");
        tap(check, R.id.lock_pwd_ok);
        assertTrue(check.isFinishing());
        // the fingerprint instead: the reader's match opens the app
        tap(lock, R.id.setting_finger_layout);
        leaveAndComeBack(account);
        FingerCheckActivity finger = open(FingerCheckActivity.class);
        reader.authenticationSucceeds();
        settle(1);
        assertTrue(finger.isFinishing());
    }

    @Test
    public void aGuestRegistersItsPhoneAndKeepsItsAccount() throws Exception {
        new SharedPreferencesUtil(app).putSPBoolean("isAgreePrivacy", true);
        app.isAgreePrivacy = true;
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        tap(open(LoginOrRegisterAct.class), R.id.lin_bottom_right_register_text);
        started(MainTabActivity.class);
        long guest = app.getUser_id();
        assertTrue(LoginServer.isVisitorUser());
        // the account row of the settings asks a guest to register, on the sign-in screen
        GeneralSettingsAct settings = Robolectric.buildActivity(GeneralSettingsAct.class).setup().get();
        tap(settings, R.id.account_safe_layout);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        LoginAct login = open(LoginAct.class);
        String phone = newPhone();
        login.findViewById(R.id.linear_agree).performClick();
        ((EditText) login.findViewById(R.id.phone_register)).setText(phone);
        tap(login, R.id.btn_get_identifying_code_register);
        LoginYanZhengAct code = open(LoginYanZhengAct.class);
        ((EditText) code.findViewById(R.id.sms_code)).setText(smsCode(phone));
        tap(code, R.id.btn_next);
        // the phone is the guest's now: the same account, registered, goes on to its profile
        open(UserInfoActivity.class);
        assertEquals(guest, app.getUser_id());
        assertFalse(LoginServer.isVisitorUser());
        JSONObject account = signedUp(phone);
        assertEquals(guest, account.getLong("user_id"));
        assertEquals(0, account.getInt("userType"));
    }

    @Test
    public void aWeChatQqOrWeiboSignInThatTheServiceCancelsLeavesTheSignInScreen() {
        LoginAct login = openSignIn();
        login.findViewById(R.id.linear_agree).performClick();
        for (int button : new int[]{R.id.iv_weixin_new, R.id.iv_kongjian, R.id.iv_sina}) {
            tap(login, button);
            Dialog ask = ShadowDialog.getLatestDialog();
            assertEquals(login.getString(R.string.bottom_text_third), text(ask, R.id.content));
            ask.findViewById(R.id.confirm_button).performClick();
            settle(3);
            // the sign-in service (a stand-in) cancels: no request, no next screen
            assertFalse(ask.isShowing());
            assertNull(nextStarted(Activity.class));
            assertFalse(login.isFinishing());
        }
    }

    @Test
    public void aPhoneBoundAfterAThirdPartySignInIsCheckedByItsSmsCode() throws Exception {
        openSignIn();
        // the screen that LoginAct opens when the server asks a WeChat account for its phone (8011)
        Intent bind = new Intent(app, BindPhoneAct.class).putExtra("isFrom", 5).putExtra("source", 1).putExtra("type", 8)
                .putExtra("thirdparty_uid", "wx-uid").putExtra("thirdparty_unionId", "wx-union").putExtra("access_token", "wx-token")
                .putExtra("screen_name", "Wei").putExtra("profile_image_url", "");
        BindPhoneAct phoneScreen = Robolectric.buildActivity(BindPhoneAct.class, bind).setup().get();
        String phone = newPhone();
        ((EditText) phoneScreen.findViewById(R.id.phone)).setText(phone);
        tap(phoneScreen, R.id.btn_bind_phone_get_identify_code);
        BindYanZhengAct code = open(BindYanZhengAct.class);
        assertEquals("wx-uid", code.getIntent().getStringExtra("thirdparty_uid"));
        ((EditText) code.findViewById(R.id.sms_code)).setText(smsCode(phone));
        tap(code, R.id.btn_next);
        // the server cannot check a WeChat sign-in here: it refuses, and the app says so
        until(() -> "暂不支持第三方登录".equals(toastText()));
        assertEquals("暂不支持第三方登录", toastText());
        assertNull(nextStarted(MainTabActivity.class));
    }

    @Test
    public void theBackKeyOnThePhoneBindingAfterAThirdPartySignInAsksFirst() {
        openSignIn();
        Intent bind = new Intent(app, BindPhoneAct.class).putExtra("isFrom", 5).putExtra("source", 1).putExtra("type", 8)
                .putExtra("thirdparty_uid", "wx-uid").putExtra("screen_name", "Wei").putExtra("profile_image_url", "");
        BindPhoneAct phoneScreen = Robolectric.buildActivity(BindPhoneAct.class, bind).setup().get();
        phoneScreen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        phoneScreen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle(1);
        // the screen asks whether to quit, and stays until the answer
        assertEquals(phoneScreen.getString(R.string.quit_remind), text(ShadowDialog.getLatestDialog(), R.id.content));
        assertFalse(phoneScreen.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button).performClick();
        assertFalse(phoneScreen.isFinishing());
    }

    @Test
    public void theBackKeyOnAnExistingRolesDetailsAsksFirst() throws Exception {
        String phone = newPhone();
        account(phone, PASSWORD);
        signInWithPassword(phone);
        // the details of the main role, as the model list opens them when it is the last screen
        RoleEntity role = app.getMainRole();
        Intent edit = new Intent(app, WriteDetailsAct.class).putExtra("isFirst", false).putExtra("roleId", role.getRole_id())
                .putExtra("name", role.getName()).putExtra("sex", role.getSex()).putExtra("height", role.getHeight()).putExtra("birthday", role.getBirthday());
        WriteDetailsAct details = Robolectric.buildActivity(WriteDetailsAct.class, edit).setup().get();
        details.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        details.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle(1);
        // the screen asks whether to leave, and stays until the answer
        assertEquals(details.getString(R.string.quit_remind), text(ShadowDialog.getLatestDialog(), R.id.content));
        assertFalse(details.isFinishing());
    }

    /** Signs up through LoginAct: the phone, the SMS code from the server's log; returns the profile screen that follows. */
    private UserInfoActivity registerBySms(String phone) throws Exception {
        LoginAct login = openSignIn();
        login.findViewById(R.id.linear_agree).performClick();
        ((EditText) login.findViewById(R.id.phone_register)).setText(phone);
        tap(login, R.id.btn_get_identifying_code_register);
        LoginYanZhengAct code = open(LoginYanZhengAct.class);
        assertEquals(1, code.getIntent().getIntExtra("isFrom", 0));
        ((EditText) code.findViewById(R.id.sms_code)).setText(smsCode(phone));
        tap(code, R.id.btn_next);
        return open(UserInfoActivity.class);
    }

    /** The content of the pop-up window that shows. */
    private static View popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    /** An account signed up as the SMS sign-up screens do (code, then the profile), with a password when one is given. */
    private long account(String phone, String password) throws Exception {
        send("account/sendSmsLogin", "phone", phone, "type", 1);
        long user = send("account/backSmsLogin", "phone", phone, "code", smsCode(phone)).getResp().getLong("user_id");
        send("role/uploadRole", "user_id", user, "role_name", "Zhou", "sex", 0, "height", 1.62, "birthday", "1992-03-04");
        if (password != null) {
            send("set_user_password", "user_id", user, "password", password);
        }
        return user;
    }

    /** What the server answers a sign-in with the phone's last SMS code (the roles as it stores them). */
    private JSONObject signedUp(String phone) throws Exception {
        send("account/sendSmsLogin", "phone", phone, "type", 0);
        return send("account/backSmsLogin", "phone", phone, "code", smsCode(phone)).getResp();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** A click as a person makes it, a moment after the one before (the screens ignore double clicks). */
    private static void tap(Activity screen, int id) {
        BaseModUtils.clearTime();
        screen.findViewById(id).performClick();
        settle(1);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The home key, then the screen shows again. */
    private void leaveAndComeBack(ActivityController<?> screen) {
        Intent home = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey");
        app.sendBroadcast(home);
        settle(1);
        screen.pause().stop().restart().start().resume();
    }

    /** Consent given, the launcher leads to the sign-in choice, whose sign-in button opens LoginAct. */
    private LoginAct openSignIn() {
        new SharedPreferencesUtil(app).putSPBoolean("isAgreePrivacy", true);
        app.isAgreePrivacy = true;
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        tap(open(LoginOrRegisterAct.class), R.id.login_text);
        return open(LoginAct.class);
    }

    /** Waits for the app to start the screen; returns the app's Intent. */
    private Intent started(Class<? extends Activity> screen) {
        Intent next = next(screen);
        assertNotNull("not started: " + screen.getSimpleName() + " (toast: " + toastText() + ")", next);
        return next;
    }

    @Test
    public void theWebCheckKeepsItsBridgeOnlyOnThePagesOwnHost() {
        // the web check that the code screens open with the page that the server names
        LoginWebCodeActivity check = Robolectric.buildActivity(LoginWebCodeActivity.class,
                new Intent(app, LoginWebCodeActivity.class).putExtra("jsurl", server + "captcha.html")).setup().get();
        WebView page = check.findViewById(R.id.webcode_webview);
        page.getWebViewClient().shouldOverrideUrlLoading(page, server + "captcha2.html");
        assertNotNull(shadowOf(page).getJavascriptInterface("jsBridge"));
        page.getWebViewClient().shouldOverrideUrlLoading(page, "https://www.example.com/");
        assertNull(shadowOf(page).getJavascriptInterface("jsBridge"));
    }
}
