package com.elneria.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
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
import com.elneria.login.LoginOrRegisterAct;
import com.elneria.login.LoginPhoneOrPassword;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.Server;

/**
 * Base of the job tests: the server replacement runs (its output, where it writes each SMS code
 * in place of a text message, is kept), accounts are signed up through it as the sign-up screens
 * do, and the app, started at its launcher, signs in on its own sign-in screens, with a new
 * account's password or as a guest.
 */
public abstract class SignedInJobsTest extends ElneriaAppTest {
    protected static final String PASSWORD = "secret12";
    /** The server's output, where it writes each SMS code in place of a text message. */
    protected static final ByteArrayOutputStream serverLog = new ByteArrayOutputStream();
    private static PrintStream console;
    protected static String server;
    private static int phones;
    protected final ElneriaApplication app = (ElneriaApplication) RuntimeEnvironment.getApplication();
    /** The account that signUp() made: its phone, the user's id and its own role's id. */
    protected String phone;
    protected long user, ownRole;
    /** The Intent of the screen that open() opened last. */
    protected Intent opened;

    /** Before the Application starts, so that its first requests reach the server too. */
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

    /** The requests still on their way end within the test that sent them, so no reply reaches the next test's screens. */
    @After
    public void finishRequests() {
        ThreadPoolExecutor requests = PicThreadPoolExecutor.getThreadPooll().getPoolExecutor();
        settle(() -> requests.getActiveCount() == 0 && requests.getQueue().isEmpty(), 50);
        settle(1);
    }

    protected static String newPhone() {
        return String.format("1390000%04d", ++phones);
    }

    /** The last SMS code that the server sent to the phone. */
    protected static String smsCode(String phone) throws Exception {
        Matcher sms = Pattern.compile("SMS to " + Pattern.quote(phone) + ": .* (\\d+)").matcher(serverLog.toString("UTF-8"));
        String code = null;
        while (sms.find()) {
            code = sms.group(1);
        }
        assertNotNull("no SMS to " + phone, code);
        return code;
    }

    /** A new account of a new phone, with the user's own profile (phone, user and ownRole). */
    protected void signUp() throws Exception {
        phone = newPhone();
        signUp(phone, "Lin", 0, 1.65, "1990-05-01");
    }

    /** A new account with its main member, signed up as the SMS sign-up screens do; returns its user id. */
    protected long signUp(String phone, String name) throws Exception {
        return signUp(phone, name, 1, 1.7, "1990-01-01");
    }

    private long signUp(String phone, String name, int sex, double height, String birthday) throws Exception {
        send("account/sendSmsLogin", "phone", phone, "type", 1);
        user = send("account/backSmsLogin", "phone", phone, "code", smsCode(phone)).getResp().getLong("user_id");
        send("set_user_password", "user_id", user, "password", PASSWORD);
        ownRole = send("upload_role", "user_id", user, "role_name", name, "sex", sex, "height", height, "birthday", birthday)
                .getResp().getLong("role_id");
        return user;
    }

    /** A request signed by the app's own RequestEntity, posted as its legacy layer posts it. */
    protected ResponseEntity send(String method, Object... params) throws Exception {
        RequestEntity entity = new RequestEntity(method, "5.1");
        for (int i = 0; i < params.length; i += 2) {
            entity.addParam((String) params[i], params[i + 1]);
        }
        JSONObject json = entity.toJson(app);
        HttpURLConnection c = (HttpURLConnection) new URL(server).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("reqData=" + URLEncoder.encode(URLEncoder.encode(json.toString(), "UTF-8"), "UTF-8")).getBytes("UTF-8"));
        }
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        try (Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return new ResponseEntity(new JSONObject(s.next()));
        }
    }

    /** A new account with its main member, signed in with its password: the Intent of the main tabs. */
    protected Intent signUpAndSignIn(String name) throws Exception {
        String phone = newPhone();
        signUp(phone, name);
        return signInWithPassword(phone);
    }

    /** Signs in with the password of signUp()'s account (signing up first if not yet); returns the main tabs. */
    protected MainTabActivity signIn() throws Exception {
        if (phone == null) {
            signUp();
        }
        return signIn(phone);
    }

    /** Signs in with the phone's password and opens the main tabs that the sign-in starts. */
    protected MainTabActivity signIn(String phone) {
        Intent main = signInWithPassword(phone);
        assertNotNull(main);
        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class, main).setup().get();
        settle(20);
        shadowOf(app).clearNextStartedActivities();
        return tabs;
    }

    /**
     * Starts the app at its launcher (which brings the database up to date), signs in with the
     * password on the screen that the sign-in screen opens for a registered phone number: the
     * Intent of the main tabs that it starts.
     */
    protected Intent signInWithPassword(String phone) {
        new SharedPreferencesUtil(app).putSPBoolean("isAgreePrivacy", true);
        app.isAgreePrivacy = true;
        screen(WelcomeActivity.class, null);
        Intent known = new Intent(app, LoginPhoneOrPassword.class).putExtra("isFrom", 0).putExtra("phone", phone);
        LoginPhoneOrPassword login = screen(LoginPhoneOrPassword.class, known);
        login.findViewById(R.id.password_text).performClick();
        ((EditText) login.findViewById(R.id.pwd)).setText(PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        return awaitMainTabs();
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
            } else if (started(next, type)) {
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

    /** Waits for the app to start the screen and returns its Intent, or null. */
    protected Intent next(Class<? extends Activity> screen) {
        Intent[] found = new Intent[1];
        settle(() -> (found[0] = nextStarted(screen)) != null, 50);
        return found[0];
    }

    /** The next screen started of the given class, skipping others (null when none, without waiting). */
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

    /** The text of the last toast (the app's toasts show it in their own view). */
    protected static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        TextView msg = toast == null || toast.getView() == null ? null : toast.getView().findViewById(R.id.msg);
        return msg != null ? msg.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Lays the view out on a phone-sized screen, so that a list makes its rows. */
    protected static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** A tap, as a person makes it: not within a double-click guard's interval of the last one. */
    protected static void tap(View view) {
        BaseModUtils.clearTime();
        view.performClick();
        settle(5);
    }

    /** An outside app opens the link: the screen that the system resolves it to starts with it. */
    protected static void link(String link) throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        ActivityInfo screen = view.resolveActivityInfo(RuntimeEnvironment.getApplication().getPackageManager(), PackageManager.MATCH_DEFAULT_ONLY);
        assertNotNull(link + " resolves to no screen", screen);
        assertEquals(WelcomeActivity.class.getName(), screen.name);
        Robolectric.buildActivity(WelcomeActivity.class, view.setClassName(screen.packageName, screen.name)).setup();
    }

    /** A finger's tap at the view's centre, dispatched to its window: what is drawn on top there takes it. */
    protected static void finger(View view) {
        assertTrue("not shown: " + view, view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        BaseModUtils.clearTime();
        long t = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle(5);
    }

    /**
     * A finger put on the view's centre and dragged dy pixels down (up when negative), dispatched
     * to its window as finger() is, then let settle: the page under it scrolls or pulls to refresh.
     */
    protected static void swipe(View view, int dy) {
        assertTrue("not shown: " + view, view.isShown());
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        View window = view.getRootView();
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50L * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x, y + dy, 0));
        settle(10);
    }

    /** A finger's tap on the child, as the list's touch listener sees it. */
    protected static void tap(View parent, View child) {
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        parent.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        parent.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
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

    /**
     * The home timeline's row at the adapter position (its header is position 0), or null: the feed
     * lays its rows out only as they scroll in, so it is scrolled to the row first.
     */
    protected View timelineRow(int position) {
        RecyclerView list = app.getDynamicFragment().getView().findViewById(R.id.recyclerView);
        list.scrollToPosition(position);
        settle(1);
        RecyclerView.ViewHolder shown = list.findViewHolderForAdapterPosition(position);
        return shown == null ? null : shown.itemView;
    }

    /** Whether a shown text view under the root holds the text. */
    protected static boolean shows(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return true;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (shows(((ViewGroup) root).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** Lets the app and the server work until the condition holds (50 s on the virtual clock, 10 s or more of real time). */
    protected static void until(BooleanSupplier done) {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            settle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** As until(done), for a condition that reads the server (its requests and answers may throw). */
    protected static void untilServer(Callable<Boolean> done) {
        until(() -> {
            try {
                return done.call();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** Runs the main thread's work while the server's answers come in on other threads, until done. */
    protected static void settle(BooleanSupplier done, int rounds) {
        for (int i = 0; i < rounds && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The main thread's work and timers, 100 ms a round, while the server's answers come in. */
    protected static void settle(int rounds) {
        settle(() -> false, rounds);
    }

    /** A second of the main thread's work and the server's answers. */
    protected static void settle() {
        settle(10);
    }
}
