package com.elneria.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.elneria.R;
import com.elneria.activity.main.MainTabActivity;
import com.elneria.activity.start.WelcomeActivity;
import com.elneria.activity.weight.NoLatinWeightingActivity;
import com.elneria.app.ElneriaAppTest;
import com.elneria.app.ElneriaApplication;
import com.elneria.bluetoothscan.ElneriaBlueToothProfile;
import com.elneria.bluetoothscan.ScannedDeviceForBroadcastDevice;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.util.BaseModUtils;
import com.elneria.commonlibrary.util.SharedPreferencesUtil;
import com.elneria.login.LoginAct;
import com.elneria.login.LoginOrRegisterAct;
import com.elneria.login.LoginPhoneOrPassword;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.Server;

/**
 * Base of the job tests that need a signed-up user with a profile of their own: the account is
 * made on the server replacement (the SMS code read from its log, a password, the profile), and
 * the app signs in with phone number and password on its own sign-in screens.
 */
public abstract class SignedInUserTest extends ElneriaAppTest {
    protected static final String PASSWORD = "secret12";
    private static final ByteArrayOutputStream serverLog = new ByteArrayOutputStream();
    private static PrintStream console;
    private static String base;
    private static int users;
    /** The Intent of the screen that open() opened last. */
    protected Intent opened;
    protected final ElneriaApplication app = (ElneriaApplication) RuntimeEnvironment.getApplication();

    /** Before the Application starts, so that its first requests reach the server too; the server's log is where its SMS go. */
    @BeforeClass
    public static void startServer() throws Exception {
        console = System.out;
        System.setOut(new PrintStream(serverLog, true));
        base = "http://127.0.0.1:" + Server.start(0) + "/";
        System.setProperty("elneria.server", base);
    }

    @AfterClass
    public static void stopServer() {
        Server.stop();
        System.setOut(console);
    }

    /** The account on the server: the user's id and its own role's id. */
    protected long user, ownRole;
    private String phone;

    /** Signs up on the server: phone number, the SMS code from the server's log, a password, the user's own profile. */
    protected void signUp() throws Exception {
        phone = "1391234" + (5000 + ++users);
        assertEquals("200", send("account/sendSmsLogin", "phone", phone, "type", 1).getResultCode());
        Matcher sms = Pattern.compile(phone + ": your verification code is (\\d+)").matcher(serverLog.toString());
        sms.find();
        user = send("account/backSmsLogin", "phone", phone, "code", sms.group(1)).getResp().getLong("user_id");
        send("set_user_password", "user_id", user, "password", PASSWORD);
        ownRole = send("upload_role", "user_id", user, "role_name", "Lin", "sex", 0, "height", 1.65, "birthday", "1990-05-01").getResp().getLong("role_id");
    }

    /** Signs in with phone number and password on the app's own sign-in screens (signing up first if not yet); returns the main tabs. */
    protected MainTabActivity signIn() throws Exception {
        if (phone == null) {
            signUp();
        }
        new SharedPreferencesUtil(app).putSPBoolean("isAgreePrivacy", true);
        app.isAgreePrivacy = true;
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        LoginOrRegisterAct choice = open(LoginOrRegisterAct.class);
        choice.findViewById(R.id.login_text).performClick();
        LoginAct choose = open(LoginAct.class);
        choose.findViewById(R.id.linear_agree).performClick();
        choose.findViewById(R.id.iv_email).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        LoginPhoneOrPassword login = open(LoginPhoneOrPassword.class);
        login.findViewById(R.id.password_text).performClick();
        ((EditText) login.findViewById(R.id.email_new)).setText(phone);
        ((EditText) login.findViewById(R.id.pwd)).setText(PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        Intent main = null;
        for (int i = 0; i < 100 && (main == null || !MainTabActivity.class.getName().equals(main.getComponent().getClassName())); i++) {
            settle(1);
            main = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(main);
        shadowOf(app).clearNextStartedActivities();
        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class, main).setup().get();
        settle(20);
        return tabs;
    }

    /** A reading of the scale as its advertisement parser makes it, handed to the weighing screen. */
    protected void weigh(float kg, int impedance) {
        ScannedDeviceForBroadcastDevice scale = new ScannedDeviceForBroadcastDevice(null, -50);
        scale.setWeight(kg);
        scale.setImp(impedance);
        Robolectric.buildActivity(NoLatinWeightingActivity.class).setup().get()
                .weightSucess(ElneriaBlueToothProfile.changeDataToBodyIndexByBroadCast(app, scale, app.getCurrentRole()));
        settle(30);
    }

    /** Opens the screen that the app started last, of the given class, with the app's Intent. */
    protected <T extends Activity> T open(Class<T> type) {
        StringBuilder others = new StringBuilder();
        for (int i = 0; i < 50; i++) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null) {
                settle(1);
            } else if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                opened = next;
                T screen = Robolectric.buildActivity(type, next).setup().get();
                settle(10);
                return screen;
            } else {
                others.append(' ').append(next);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not started; started:" + others);
    }

    /** A tap, as a person makes it: not within a double-click guard's interval of the last one. */
    protected static void tap(View view) {
        BaseModUtils.clearTime();
        view.performClick();
        settle(5);
    }

    /** Drags the view from its middle by dx pixels, as a finger would, and lets it settle. */
    protected static void drag(View view, int dx) {
        long t = SystemClock.uptimeMillis();
        int x = view.getWidth() / 2, y = view.getHeight() / 2;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50L * i, MotionEvent.ACTION_MOVE, x + dx * i / 10f, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x + dx, y, 0));
        settle(10);
    }

    /** Runs the main thread's work and timers while the server's answers come in on other threads. */
    protected static void settle(int rounds) {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** A request signed by the app's own RequestEntity, posted as its legacy layer posts it. */
    protected ResponseEntity send(String method, Object... params) throws Exception {
        RequestEntity entity = new RequestEntity(method, "5.1");
        for (int i = 0; i < params.length; i += 2) {
            entity.addParam((String) params[i], params[i + 1]);
        }
        JSONObject json = entity.toJson(app);
        HttpURLConnection c = (HttpURLConnection) new URL(base).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("reqData=" + URLEncoder.encode(URLEncoder.encode(json.toString(), "UTF-8"), "UTF-8")).getBytes("UTF-8"));
        }
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        try (Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return new ResponseEntity(new JSONObject(s.next()));
        }
    }
}
