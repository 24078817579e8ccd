package com.elneria.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elneria.R;
import com.elneria.activity.discovery.DiscoveryWebView;
import com.elneria.activity.discovery.YouzanActivity;
import com.elneria.activity.discovery.data.PrepayEntity;
import com.elneria.activity.discovery.pay.PayActivity;
import com.elneria.activity.main.MainTabActivity;
import com.elneria.browserlibrary.ElneriaJSinterface;
import com.elneria.member.MemberPermissionServer;
import com.elneria.member.activity.FlutterRecipeActivity;
import com.elneria.member.activity.MemberExerciseActivity;
import com.elneria.member.activity.SimpleWebviewActivity;
import com.google.android.material.tabs.TabLayout;

import com.elneria.utils.SharedPreferenceUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The membership, payment and shop jobs, with the server replacement running. */
@RunWith(RobolectricTestRunner.class)
public class MemberShopJobsTest extends SignedInJobsTest {

    /**
     * Without membership the daily record weighs instead; the member recipes of the "me" tab
     * open their sale page, which lists the sale's items; an order for one reaches WeChat (not
     * installed here) and stays unpaid, and the membership stays off. The screen is tall, so that
     * the "me" tab lays out all of its entries.
     */
    @Test
    @Config(qualifiers = "h2000dp")
    public void aMembershipOrderReachesThePaymentAndStaysUnpaid() throws Exception {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, signUpAndSignIn("Lee")).setup().get();
        settle();
        assertFalse(MemberPermissionServer.isMemberPermisssion());
        assertFalse(main.isDailyPermission());
        // a daily-record tab's record button (as the home page's tab listener sets it) weighs instead
        main.setPunchCard(true);
        main.setCheckInType(2);
        main.latin_animation_start(1);
        main.findViewById(R.id.weight_img).performClick();
        settle();
        assertFalse(main.findViewById(R.id.daily_break_image).isShown());

        tap(meTabEntry(main, "健康食谱"));
        Intent salePage = next(SimpleWebviewActivity.class);
        assertEquals("recipe", salePage.getStringExtra("isFrom"));
        ActivityController<SimpleWebviewActivity> screen = Robolectric.buildActivity(SimpleWebviewActivity.class, salePage).setup();
        until(() -> "月度会员".equals(((TextView) screen.get().findViewById(R.id.tv_good)).getText().toString()));
        SimpleWebviewActivity sale = screen.get();
        assertEquals("月度会员", ((TextView) sale.findViewById(R.id.tv_good)).getText().toString());
        assertEquals("¥25", ((TextView) sale.findViewById(R.id.tv_price)).getText().toString());
        tap(sale.findViewById(R.id.tv_buy));
        until(() -> sale.getFragmentManager().findFragmentByTag("member") != null);
        Dialog pay = ((DialogFragment) sale.getFragmentManager().findFragmentByTag("member")).getDialog();
        RecyclerView items = pay.findViewById(R.id.recyclerView);
        layout(items);
        assertEquals(2, items.getChildCount());
        assertEquals("年度会员", ((TextView) items.getChildAt(1).findViewById(R.id.tv_time)).getText().toString());
        tap(items.getChildAt(1));
        assertEquals("微信支付¥168", ((TextView) pay.findViewById(R.id.ll_pay)).getText().toString());
        tap(pay.findViewById(R.id.ll_pay));
        until(() -> "请先安装微信".equals(toastText()));
        assertEquals("请先安装微信", toastText());
        // back from the payment: the order is asked for, and it is not paid
        screen.pause().resume();
        until(() -> "支付出错：".equals(toastText()));
        assertEquals("支付出错：", toastText());
        MemberPermissionServer.refreshMember(app);
        settle();
        assertFalse(MemberPermissionServer.isMemberPermisssion());
        assertFalse(MemberPermissionServer.hasPermission(1));
    }

    /** The rights as /userPermissions last answered them count inside their windows only (ends included). */
    @Test
    public void memberRightsCountInsideTheirWindowsOnly() throws Exception {
        // the main tabs ask the server for the rights (none), as the app does on each start
        Robolectric.buildActivity(MainTabActivity.class, signInAsGuest()).setup();
        settle();
        Field cached = MemberPermissionServer.class.getDeclaredField("permissionBean");
        cached.setAccessible(true);
        cached.set(null, null);
        SharedPreferenceUtils.putValue(app, "MemberPermissionServer", "member_permission", "{\"userId\":" + app.getUser_id()
                + ",\"effectivePermissions\":[{\"permissionId\":3,\"startTime\":1700000000,\"endTime\":1700086400}],"
                + "\"expiredPermissions\":[{\"permissionId\":4,\"startTime\":1600000000,\"endTime\":1600000200}]}");
        try {
            assertTrue(MemberPermissionServer.hasPermission(3));
            assertFalse(MemberPermissionServer.hasPermission(4));
            assertFalse(MemberPermissionServer.hasPermission(new int[]{3, 4}));
            assertTrue(MemberPermissionServer.hasPermission(3, 1700000000L));
            assertTrue(MemberPermissionServer.hasPermission(3, 1700086400L));
            assertFalse(MemberPermissionServer.hasPermission(3, 1700086401L));
            // a time in milliseconds is the same moment
            assertTrue(MemberPermissionServer.hasPermission(3, 1700086400999L));
            assertFalse(MemberPermissionServer.hasPermission(3, 1699999999999L));
            // an expired right still covers its own past
            assertTrue(MemberPermissionServer.hasPermission(4, 1600000100L));
        } finally {
            cached.set(null, null);
        }
    }

    /**
     * The camp's sale page orders its item (at the item's price, not the one it sends) and asks
     * to pay it; Alipay (a stand-in) answers unpaid, and back on the pay page the order is unpaid.
     */
    @Test
    public void aCampOrderReachesThePaymentAndStaysUnpaid() throws Exception {
        signUpAndSignIn("Ma");
        String order = send("campOrder/generateGoodsOrder", "userId", user, "linkId", "2001", "goodsId", 11, "currentPrice", 1)
                .getJsonObject().getString("resp");
        DiscoveryWebView page = Robolectric.buildActivity(DiscoveryWebView.class, new Intent(app, DiscoveryWebView.class)
                .putExtra("url", "https://a.example/camp/buy")).setup().get();
        WebView web = page.findViewById(R.id.webView);
        ElneriaJSinterface bridge = (ElneriaJSinterface) shadowOf(web).getJavascriptInterface("mobileApp");
        bridge.gotoPay("{\"orderId\":\"" + order + "\",\"url\":\"https://a.example/camp/buy\",\"price\":199,\"isRefresh\":true,\"function\":\"paid\"}");
        settle();
        Intent pay = nextStarted(PayActivity.class);
        assertEquals(order, ((PrepayEntity) pay.getSerializableExtra(PayActivity.KEY_PREPAY)).mOrderId);

        ActivityController<PayActivity> screen = Robolectric.buildActivity(PayActivity.class, pay).setup();
        PayActivity payment = screen.get();
        until(() -> ((TextView) payment.findViewById(R.id.pay_hint)).getText().toString().matches("请在\\d+分钟内完成支付"));
        assertEquals("￥199.0", ((TextView) payment.findViewById(R.id.pay_money)).getText().toString());
        assertTrue(((TextView) payment.findViewById(R.id.pay_hint)).getText().toString().matches("请在\\d+分钟内完成支付"));
        payment.findViewById(R.id.alipay_layout).performClick();
        tap(payment.findViewById(R.id.ll_pay));
        until(() -> payment.isClickPay);
        assertTrue(payment.isClickPay);
        screen.pause().resume();
        settle();
        assertEquals(View.GONE, payment.findViewById(R.id.no_network_layout).getVisibility());
        JSONObject stored = send("aliPay/queryCampAliOrderInfo", "userId", user, "orderId", order).getResp();
        assertEquals("NOTPAY", stored.getString("trade_state"));
        assertEquals(0, stored.getInt("status"));
        assertEquals(199.0, stored.getDouble("currentPrice"), 0);
        screen.pause().stop().destroy();
    }

    /** Member recipes open only with the recipe right; the member exercise page switches its tabs. */
    @Test
    public void memberRecipesNeedTheRightAndTheExercisePageSwitchesTabs() {
        signInAsGuest();
        MemberExerciseActivity exercise = Robolectric.buildActivity(MemberExerciseActivity.class).setup().get();
        MemberPermissionServer.gotoRecipe(exercise);
        settle();
        assertNull(nextStarted(FlutterRecipeActivity.class));
        TabLayout tabs = exercise.findViewById(R.id.tab);
        tabs.getTabAt(2).select();
        assertEquals(2, ((androidx.viewpager.widget.ViewPager) exercise.findViewById(R.id.viewpager)).getCurrentItem());
        TextView challenge = tabs.getTabAt(2).getCustomView().findViewById(R.id.tv_tab_name);
        TextView today = tabs.getTabAt(0).getCustomView().findViewById(R.id.tv_tab_name);
        assertEquals("挑战", challenge.getText().toString());
        assertTrue(challenge.isSelected());
        assertFalse(today.isSelected());
    }

    /** A shop link from a web page opens the in-app shop with its title bar. */
    @Test
    public void shopLinkOpensTheInAppShop() {
        signInAsGuest();
        YouzanActivity shop = Robolectric.buildActivity(YouzanActivity.class, new Intent(app, YouzanActivity.class)
                .putExtra("url", "https://shop.example/youzan/item").putExtra("showTitle", true)).setup().get();
        settle();
        assertEquals(View.VISIBLE, shop.findViewById(R.id.title_layout_new).getVisibility());
        assertEquals(shop.getString(R.string.loading_page), ((TextView) shop.findViewById(R.id.middle_text)).getText().toString());
    }

    /** The entry of the "me" tab with that title (a tap on it starts its screen). */
    private static View meTabEntry(MainTabActivity main, String title) {
        ((RadioGroup) main.findViewById(R.id.tabs_rg)).getChildAt(4).performClick();
        until(() -> shows(((Fragment) main.fragments.get(4)).getView(), title));
        List<View> entries = new ArrayList<>();
        entries(((Fragment) main.fragments.get(4)).getView(), entries);
        for (View entry : entries) {
            if (title.equals(((TextView) ((View) entry.getParent()).findViewById(R.id.item_name)).getText().toString())) {
                return entry;
            }
        }
        throw new AssertionError("no entry " + title);
    }

    private static void entries(View view, List<View> found) {
        if (view.getId() == R.id.item_layout) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                entries(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }
}
