package com.elneria.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.app.ElneriaAppTest;
import com.elneria.login.LoginOrRegisterAct;
import com.elneria.login.LoginServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;
import java.io.PrintStream;
import java.time.Duration;

import backend.Server;

/**
 * The start command (README): {@code mvn -q -B test -Dtest=StartApp}. It opens the app at its
 * launcher under Robolectric, with the server replacement running on this machine, and goes on as
 * a new user would: agrees to the privacy consent, takes the guest mode on the sign-in screen and
 * lands on the main tabs. It prints each screen (its title, texts and [buttons]) and each dialog,
 * and fails when a screen fails.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends ElneriaAppTest {
    private static final int MAX_SCREENS = 8;
    private static final String LOG = "target/start.log";
    /** The console, for the screens; the app's log and the server's own output go to LOG. */
    private static PrintStream console;

    /** Before the Application starts, so that its first requests reach the server too. */
    @BeforeClass
    public static void startServer() throws Exception {
        console = System.out;
        PrintStream log = new PrintStream(new FileOutputStream(LOG), true, "UTF-8");
        System.setOut(log);
        System.setErr(log);
        ShadowLog.stream = log;
        int port = Server.start(0);
        System.setProperty("elneria.server", "http://127.0.0.1:" + port + "/");
    }

    @AfterClass
    public static void stopServer() {
        Server.stop();
        System.setOut(console);
        console.println("(the app's and the server's own output: " + LOG + ")");
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int i = 0; i < MAX_SCREENS && next != null; i++) {
            Activity screen = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            settle();
            print("screen " + screen.getClass().getSimpleName() + ": " + screen.getTitle(), screen.getWindow().getDecorView());
            act(screen);
            next = shadowOf(app).getNextStartedActivity();
        }
    }

    /** What the person does on a screen: agrees to a dialog, or takes the guest mode at sign-in. */
    private static void act(Activity screen) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        while (dialog != null && dialog.isShowing()) {
            print("dialog", dialog.getWindow().getDecorView());
            // the template dialogs' right-hand button (R.id.confirm_button) confirms
            View confirm = dialog.getWindow().getDecorView().findViewById(R.id.confirm_button);
            if (confirm == null) {
                break;
            }
            console.println("(tap [" + ((TextView) confirm).getText() + "])");
            confirm.performClick();
            settle();
            dialog = ShadowDialog.getLatestDialog();
        }
        if (screen instanceof LoginOrRegisterAct) {
            console.println("(tap the guest mode)");
            screen.findViewById(LoginServer.getIsLimit() ? R.id.login_text : R.id.lin_bottom_right_register_text).performClick();
            settle();
        }
    }

    /** Runs the main thread's work and timers while the requests on other threads get their answers. */
    private static void settle() {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static void print(String heading, View root) {
        console.println("== " + heading);
        walk(root);
    }

    private static void walk(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String text = ((TextView) view).getText().toString().replace('\n', ' ');
            boolean button = view instanceof Button || view.hasOnClickListeners();
            console.println("   " + (button ? "[" + text + "]" : text));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                walk(group.getChildAt(i));
            }
        }
    }
}
