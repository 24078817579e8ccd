package com.elneria.jobs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elneria.R;
import com.elneria.activity.main.MainTabActivity;
import com.elneria.activity.start.WelcomeActivity;
import com.elneria.app.ElneriaAppTest;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.util.SharedPreferencesUtil;
import com.elneria.login.LoginOrRegisterAct;
import com.elneria.login.LoginPhoneOrPassword;

import org.json.JSONObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.Server;

/**
 * Base of the course, membership and notice job tests: the server replacement runs, and each test
 * signs in the way the app does, as a guest from the start or with a new account's password.
 */
public abstract class SignedInJobsTest extends ElneriaAppTest {
    protected final ElneriaApplication app = (ElneriaApplication) RuntimeEnvironment.getApplication();

    private static final String PASSWORD = "secret12";
    /** The server's output, where it writes each SMS code in place of a text message. */
    private static final ByteArrayOutputStream serverLog = new ByteArrayOutputStream();
    private static PrintStream console;
    private static String server;
    private static int phones;

    @BeforeClass
    public static void startServer() throws Exception {
        console = System.out;
        System.setOut(new PrintStream(serverLog, true, "UTF-8"));
        server = "http://127.0.0.1:" + Server.start(0) + "/";
        System.setProperty("elneria.server", server);
    }

    @AfterClass
    public static void stopServer() {
        Server.stop();
        System.setOut(console);
    }

    /**
     * A new account with its main member, signed up through the server as the sign-up screens do,
     * then signed in with its password on the screen the sign-in screen opens for a known phone.
     */
    protected Intent signUpAndSignIn(String name) throws Exception {
        String phone = String.format("1390000%04d", ++phones);
        send(0, "account/sendSmsLogin", "phone", phone, "type", 1);
        Matcher sms = Pattern.compile("SMS to " + phone + ": .* (\\d+)").matcher(serverLog.toString("UTF-8"));
        assertTrue(sms.find());
        long user = send(0, "account/backSmsLogin", "phone", phone, "code", sms.group(1)).getResp().getLong("user_id");
        send(user, "role/uploadRole", "role_name", name, "sex", 1, "height", 170, "birthday", "1990-01-01");
        send(user, "set_user_password", "password", PASSWORD);

        new SharedPreferencesUtil(app).putSPBoolean("isAgreePrivacy", true);
        app.isAgreePrivacy = true;
        // the launcher brings the database up to date, then leads to the sign-in screens
        screen(WelcomeActivity.class, null);
        Intent known = new Intent(app, LoginPhoneOrPassword.class).putExtra("isFrom", 0).putExtra("phone", phone);
        LoginPhoneOrPassword login = screen(LoginPhoneOrPassword.class, known);
        ((EditText) login.findViewById(R.id.pwd)).setText(PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        return awaitMainTabs();
    }

    /** A request signed by the app's RequestEntity for the user, in the legacy reqData shape. */
    protected ResponseEntity send(long user, String method, Object... params) throws Exception {
        RequestEntity entity = new RequestEntity(method, "5.1");
        if (user > 0) {
            entity.addParam("user_id", user);
        }
        for (int i = 0; i < params.length; i += 2) {
            entity.addParam((String) params[i], params[i + 1]);
        }
        String reqData = URLEncoder.encode(entity.toJson(app).toString(), "UTF-8");
        HttpURLConnection c = (HttpURLConnection) new URL(server + "?reqData=" + reqData).openConnection();
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        try (Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return new ResponseEntity(new JSONObject(s.next()));
        }
    }

    /** Consent, the launcher, the guest mode on the sign-in screen: the Intent of the main tabs. */
    protected Intent signInAsGuest() {
        new SharedPreferencesUtil(app).putSPBoolean("isAgreePrivacy", true);
        app.isAgreePrivacy = true;
        screen(WelcomeActivity.class, null);
        Intent signIn = shadowOf(app).getNextStartedActivity();
        screen(LoginOrRegisterAct.class, signIn).findViewById(R.id.lin_bottom_right_register_text).performClick();
        return awaitMainTabs();
    }

    private Intent awaitMainTabs() {
        Intent main = null;
        for (int i = 0; i < 100 && !started(main, MainTabActivity.class); i++) {
            settle();
            main = shadowOf(app).getNextStartedActivity();
        }
        shadowOf(app).clearNextStartedActivities();
        // the sign-in screens are gone once the main tabs open, as on a device
        for (ActivityController<?> screen : signInScreens) {
            screen.pause().stop().destroy();
        }
        signInScreens.clear();
        return main;
    }

    private final List<ActivityController<?>> signInScreens = new ArrayList<>();

    private <T extends Activity> T screen(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        signInScreens.add(screen);
        return screen.get();
    }

    /** Runs the main thread's work while the server's answers come in on other threads. */
    protected static void settle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The text of the last toast (the app's toasts show it in their own view). */
    protected static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        TextView msg = toast == null || toast.getView() == null ? null : toast.getView().findViewById(R.id.msg);
        return msg != null ? msg.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** The next screen started of the given class, skipping others (null when none). */
    protected Intent nextStarted(Class<? extends Activity> screen) {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (started(next, screen)) {
                return next;
            }
        }
        return null;
    }

    protected static boolean started(Intent intent, Class<? extends Activity> screen) {
        return intent != null && intent.getComponent() != null && screen.getName().equals(intent.getComponent().getClassName());
    }
}
