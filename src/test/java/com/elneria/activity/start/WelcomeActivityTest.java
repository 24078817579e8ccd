package com.elneria.activity.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.main.MainTabActivity;
import com.elneria.activity.messages.MsgNotificationAct;
import com.elneria.app.ElneriaAppTest;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.util.SharedPreferencesUtil;
import com.elneria.login.LoginOrRegisterAct;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.Server;

/** The start: the privacy consent, then the signed-in account decides where the launcher leads. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest extends ElneriaAppTest {
    private final ElneriaApplication app = (ElneriaApplication) RuntimeEnvironment.getApplication();

    /** The app's requests go to the server replacement, from the Application's first one on. */
    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty("elneria.server", "http://127.0.0.1:" + Server.start(0) + "/");
    }

    @AfterClass
    public static void stopServer() {
        Server.stop();
    }

    @Test
    public void newUserGoesThroughTheConsentToSignIn() {
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertEquals("不同意", label(R.id.cancel_button));
        assertEquals("同意", label(R.id.confirm_button));
        // declining once asks again; nothing opens before the consent
        click(R.id.cancel_button);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());

        click(R.id.confirm_button);
        assertTrue(new SharedPreferencesUtil(app).getSPBoolean("isAgreePrivacy"));
        assertEquals(LoginOrRegisterAct.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.get().isFinishing());
    }

    @Test
    public void decliningTheConsentTwiceLeavesTheApp() {
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        click(R.id.cancel_button);
        click(R.id.cancel_button);
        assertTrue(welcome.get().isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(new SharedPreferencesUtil(app).getSPBoolean("isAgreePrivacy"));
    }

    @Test
    public void signedInUserReachesTheFiveMainTabsWithTheLaunchExtras() {
        new SharedPreferencesUtil(app).putSPBoolean("isAgreePrivacy", true);
        app.isAgreePrivacy = true;
        // the launcher (which brings the database up to date) leads to the sign-in screen; a guest signs in there:
        // the sign-in code writes the Users row and "user-Info", then opens the main tabs
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        Intent signIn = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginOrRegisterAct.class.getName(), signIn.getComponent().getClassName());
        Robolectric.buildActivity(LoginOrRegisterAct.class, signIn).setup().get().findViewById(R.id.lin_bottom_right_register_text).performClick();
        Intent signedIn = null;
        for (int i = 0; i < 100 && !isMainTabs(signedIn); i++) {
            settle();
            signedIn = shadowOf(app).getNextStartedActivity();
        }
        assertTrue(isMainTabs(signedIn));
        shadowOf(app).clearNextStartedActivities();

        Intent push = new Intent(app, WelcomeActivity.class).putExtra("openMsgNotify", true).putExtra("type", 1);
        Robolectric.buildActivity(WelcomeActivity.class, push).setup();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertTrue(isMainTabs(next));

        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, next).setup().get();
        assertEquals(5, main.fragments.size());
        RadioGroup tabs = main.findViewById(R.id.tabs_rg);
        int[] labels = {R.string.maintab_dynamic, R.string.maintab_trend, R.string.maintab_weight, R.string.maintab_discovery, R.string.maintab_settings};
        assertEquals(labels.length, tabs.getChildCount());
        for (int i = 0; i < labels.length; i++) {
            assertEquals(main.getString(labels[i]), ((RadioButton) tabs.getChildAt(i)).getText().toString());
        }
        // the push's extras reach handlerNotify, which opens the message centre on the asked tab
        Intent opened = shadowOf(app).getNextStartedActivity();
        while (!MsgNotificationAct.class.getName().equals(opened.getComponent().getClassName())) {
            opened = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(1, opened.getIntExtra("type", 0));
    }

    private static boolean isMainTabs(Intent intent) {
        return intent != null && MainTabActivity.class.getName().equals(intent.getComponent().getClassName());
    }

    /** Runs the main thread's work while the server's answers come in on other threads. */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String label(int button) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(button)).getText().toString();
    }

    private void click(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.getWindow().getDecorView().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
