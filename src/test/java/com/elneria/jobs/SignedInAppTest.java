package com.elneria.jobs;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.elneria.R;
import com.elneria.activity.main.MainTabActivity;
import com.elneria.activity.start.WelcomeActivity;
import com.elneria.app.ElneriaAppTest;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.util.SharedPreferencesUtil;
import com.elneria.login.LoginPhoneOrPassword;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Scanner;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.Server;

/**
 * Base of the job tests that need an account of their own: the server replacement runs, an account
 * is signed up through it as the sign-up screens do (the SMS code read from the server's log), and
 * the app, started at its launcher, signs in with the password on its own sign-in screen.
 */
public abstract class SignedInAppTest extends ElneriaAppTest {
    static final String PASSWORD = "secret12";
    /** The server's output, where it writes each SMS code in place of a text message. */
    static final ByteArrayOutputStream serverLog = new ByteArrayOutputStream();
    static PrintStream console;
    static String server;
    private static int phones;
    final ElneriaApplication app = (ElneriaApplication) RuntimeEnvironment.getApplication();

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

    static String newPhone() {
        return String.format("1390000%04d", ++phones);
    }

    /** The last SMS code that the server sent to the phone. */
    static String smsCode(String phone) throws Exception {
        Matcher sms = Pattern.compile("SMS to " + Pattern.quote(phone) + ": .* (\\d+)").matcher(serverLog.toString("UTF-8"));
        String code = null;
        while (sms.find()) {
            code = sms.group(1);
        }
        return code;
    }

    /** A new account with its main member, signed up as the SMS sign-up screens do; returns its user id. */
    long signUp(String phone, String name) throws Exception {
        call(0, "account/sendSmsLogin", "phone", phone, "type", 1);
        long user = call(0, "account/backSmsLogin", "phone", phone, "code", smsCode(phone)).getResp().getLong("user_id");
        call(user, "role/uploadRole", "role_name", name, "sex", 1, "height", 1.7, "birthday", "1990-01-01");
        call(user, "set_user_password", "password", PASSWORD);
        return user;
    }

    /** A request signed by the app's RequestEntity for the user, in the legacy reqData shape. */
    ResponseEntity call(long user, String method, Object... params) throws Exception {
        RequestEntity entity = new RequestEntity(method, "5.1");
        if (user > 0) {
            entity.addParam("user_id", user);
        }
        for (int i = 0; i < params.length; i += 2) {
            entity.addParam((String) params[i], params[i + 1]);
        }
        String reqData = URLEncoder.encode(entity.toJson(app).toString(), "UTF-8");
        HttpURLConnection c = (HttpURLConnection) new URL(server + method + "?reqData=" + reqData).openConnection();
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        try (Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return new ResponseEntity(new JSONObject(s.next()));
        }
    }

    /**
     * Starts the app at its launcher (which brings the database up to date), signs in with the
     * password on the screen that the sign-in screen opens for a registered phone number, and opens
     * the main tabs that it starts.
     */
    MainTabActivity signIn(String phone) {
        new SharedPreferencesUtil(app).putSPBoolean("isAgreePrivacy", true);
        app.isAgreePrivacy = true;
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        Intent checked = new Intent(app, LoginPhoneOrPassword.class).putExtra("isFrom", 0).putExtra("phone", phone);
        LoginPhoneOrPassword login = Robolectric.buildActivity(LoginPhoneOrPassword.class, checked).setup().get();
        login.findViewById(R.id.password_text).performClick();
        ((EditText) login.findViewById(R.id.pwd)).setText(PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        Intent main = next(MainTabActivity.class);
        assertNotNull(main);
        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class, main).setup().get();
        settle();
        shadowOf(app).clearNextStartedActivities();
        return tabs;
    }

    /** Waits for the app to start the screen and returns its Intent, or null. */
    Intent next(Class<?> screen) {
        Intent[] found = new Intent[1];
        settle(() -> {
            Intent i;
            while (found[0] == null && (i = shadowOf(app).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        }, 50);
        return found[0];
    }

    /** Whether the app has started the screen since the last look (without waiting). */
    boolean started(Class<?> screen) {
        Intent i;
        while ((i = shadowOf(app).getNextStartedActivity()) != null) {
            if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    /** Lays the view out on a phone-sized screen, so that a list makes its rows. */
    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** Runs the main thread's work while the server's answers come in on other threads, until done. */
    static void settle(BooleanSupplier done, int rounds) {
        for (int i = 0; i < rounds && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Half a second of the main thread's work and the server's answers. */
    static void settle() {
        settle(() -> false, 5);
    }
}
