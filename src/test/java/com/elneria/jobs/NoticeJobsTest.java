package com.elneria.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.elneria.R;
import com.elneria.activity.discovery.DiscoveryWebView;
import com.elneria.activity.dynamic.AttentionWechatActivity;
import com.elneria.activity.dynamic.GuideAuthorizationAct;
import com.elneria.activity.lock.DialogAct;
import com.elneria.activity.main.MainTabActivity;
import com.elneria.activity.messages.MsgNotificationAct;
import com.elneria.activity.start.AdActivity;
import com.elneria.activity.start.WelcomeActivity;
import com.elneria.browserlibrary.ElneriaJSinterface;
import com.elneria.gettui.GeTuiIntentService;
import com.elneria.model.dynamic.NotifyEntity;
import com.elneria.model.dynamic.NotifyGroupEntity;
import com.elneria.utils.ModUtils;
import com.elneria.utils.WebViewUtils;
import com.igexin.sdk.message.GTTransmitMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

/** The notification, web page, splash and WeChat jobs, with the server replacement running. */
@RunWith(RobolectricTestRunner.class)
public class NoticeJobsTest extends SignedInJobsTest {

    /** A pushed message, tapped while the app is closed, starts the app on the message centre. */
    @Test
    public void pushedMessageTappedWhileClosedOpensTheMessageCentre() throws Exception {
        signUpAndSignIn("Mia");
        appClosed();
        push("{\"method\":\"message_msg\",\"badge\":\"1\",\"description\":\"a new comment\",\"param\":{}}");
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        tap(shown);
        Intent start = nextStarted(WelcomeActivity.class);
        assertTrue(start.getBooleanExtra("openMsgNotify", false));
        assertEquals(0, start.getIntExtra("type", -1));

        Robolectric.buildActivity(WelcomeActivity.class, start).setup();
        Robolectric.buildActivity(MainTabActivity.class, nextStarted(MainTabActivity.class)).setup();
        assertEquals(0, nextStarted(MsgNotificationAct.class).getIntExtra("type", -1));
    }

    /** Signed in elsewhere while the app has no task left: the kick-out push (no param) shows the sign-out notice. */
    @Test
    public void kickOutPushWhileClosedShowsTheSignOutNotice() throws Exception {
        signUpAndSignIn("Kai");
        appClosed();
        push("{\"method\":\"kick_user_login\",\"badge\":\"1\",\"title\":\"signed in elsewhere\",\"user_id\":" + app.getUser_id() + "}");
        Intent notice = nextStarted(DialogAct.class);
        assertNotNull(notice);
        assertEquals(1, notice.getIntExtra("key", 0));
    }

    /** A pushed web page, tapped while the app is closed, opens in the in-app browser. */
    @Test
    public void pushedPageTappedWhileClosedOpensInTheAppsBrowser() throws Exception {
        signUpAndSignIn("Max");
        appClosed();
        push("{\"method\":\"open_url\",\"badge\":\"1\",\"title\":\"news\",\"description\":\"camp opens\","
                + "\"param\":{\"url\":\"https://a.example/news\",\"include_id\":1,\"push_tag\":\"push_tag\"}}");
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        tap(shown);
        Intent page = nextStarted(DiscoveryWebView.class);
        String url = page.getStringExtra("url");
        assertTrue(url, url.startsWith("https://a.example/news?version=") && url.contains("&userId=" + app.getUser_id() + "&"));
        DiscoveryWebView browser = Robolectric.buildActivity(DiscoveryWebView.class, page).setup().get();
        assertEquals(url, shadowOf((WebView) browser.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /** A page opens another page through the app's bridge, signed for the user; back closes it. */
    @Test
    public void webPageOpensAnotherSignedPageAndBackClosesIt() {
        signInAsGuest();
        ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class).setup();
        WebViewUtils.jumpWebView(main.get(), "https://a.example/help");
        DiscoveryWebView help = Robolectric.buildActivity(DiscoveryWebView.class, nextStarted(DiscoveryWebView.class)).setup().get();
        WebView web = help.findViewById(R.id.webView);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://a.example/help?version="));
        ElneriaJSinterface bridge = (ElneriaJSinterface) shadowOf(web).getJavascriptInterface("mobileApp");
        bridge.openWebview("{\"link\":\"https://a.example/help/scale\",\"animation\":0}");
        settle();
        Intent next = nextStarted(DiscoveryWebView.class);
        assertTrue(next.getStringExtra("url").startsWith("https://a.example/help/scale?version="));
        help.findViewById(R.id.title_left).performClick();
        assertTrue(help.isFinishing());
    }

    /** Back from the background after a while, the splash page shows and, with no ad, goes on. */
    @Test
    public void splashShowsOnReturnFromTheBackgroundAndGoesOnWithoutAnAd() throws Exception {
        ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class, signUpAndSignIn("Ada")).setup();
        shadowOf(app).clearNextStartedActivities();
        // a moment away shows no splash
        main.pause().stop();
        main.restart().resume();
        assertNull(nextStarted(AdActivity.class));
        main.pause().stop();
        // the app measures its time in the background by the wall clock
        Thread.sleep(3100);
        main.restart().resume();
        Intent splash = nextStarted(AdActivity.class);
        assertNotNull(splash);
        AdActivity ad = Robolectric.buildActivity(AdActivity.class, splash).setup().get();
        until(ad::isFinishing);
        assertTrue(ad.isFinishing());
    }

    /** A diet push asks to follow the WeChat account: binding WeChat first, then the follow page. */
    @Test
    public void dietPushLeadsToFollowingTheWechatAccount() throws Exception {
        signUpAndSignIn("Wei");
        Intent diet = new Intent(app, WelcomeActivity.class).putExtra("openDiet", true).putExtra("openDietAction", 2)
                .putExtra("openDietData", "{\"dietId\":12,\"beginTime\":1700000000,\"currentDay\":3}");
        Robolectric.buildActivity(WelcomeActivity.class, diet).setup();
        Robolectric.buildActivity(MainTabActivity.class, nextStarted(MainTabActivity.class)).setup();
        Intent guide = nextStarted(GuideAuthorizationAct.class);
        assertEquals(1, guide.getIntExtra("isFrom", 0));
        assertEquals(12, guide.getIntExtra("dietID", 0));
        GuideAuthorizationAct bind = Robolectric.buildActivity(GuideAuthorizationAct.class, guide).setup().get();
        assertEquals(bind.getString(R.string.bind_phone), ((android.widget.TextView) bind.findViewById(R.id.goAuthor)).getText().toString());

        AttentionWechatActivity follow = Robolectric.buildActivity(AttentionWechatActivity.class, new Intent(app, AttentionWechatActivity.class)
                .putExtra("source", 2).putExtra("dietID", 12).putExtra("currentDay", 3)).setup().get();
        follow.findViewById(R.id.button).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(app.getString(R.string.notify_attention_wechat_info10), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        settle();
        // the server cannot know of a follow made in WeChat: the page stays until there is one
        assertFalse(follow.isFinishing());
    }

    /** A Tmall bind notice stored in an earlier session, the newest one, shows again when the home tab is picked. */
    @Test
    public void aTmallBindNoticeFromAnEarlierSessionShowsAgainOnTheHome() throws Exception {
        signUp();
        NotifyEntity tmall = new NotifyEntity();
        tmall.setType(1);
        tmall.setTime(System.currentTimeMillis() - 86400000L);
        NotifyGroupEntity stored = new NotifyGroupEntity();
        stored.getList().add(tmall);
        ModUtils.writeBufferObjectStoredInFiel(app, user + "notify_list.text", stored);
        MainTabActivity tabs = signIn();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, MainTabActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        tap(tabs.findViewById(R.id.tab_rb_b));
        tap(tabs.findViewById(R.id.tab_rb_a));
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.notify_tmall_info)));
    }

    /** The app has no task left: a notification tap has to start it again. */
    private void appClosed() {
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.emptyList());
        shadowOf(app).clearNextStartedActivities();
    }

    /** The notification's tap: its broadcast goes to the receiver that the manifest declares. */
    private void tap(Notification shown) throws Exception {
        assertTrue(shadowOf(shown.contentIntent).isBroadcastIntent());
        shown.contentIntent.send();
        settle();
    }

    /** Hands the push service a message as the push SDK would. */
    private void push(String payload) {
        GeTuiIntentService service = Robolectric.setupService(GeTuiIntentService.class);
        service.onReceiveMessageData(app, new GTTransmitMessage("task", "message", payload.getBytes(StandardCharsets.UTF_8)));
        settle();
    }
}
