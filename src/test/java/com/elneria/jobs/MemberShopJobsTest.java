package com.elneria.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** The membership, payment and shop jobs (L1-L4), with the server replacement running. */
@RunWith(RobolectricTestRunner.class)
public class MemberShopJobsTest extends SignedInJobsTest {

    /** L1: the server grants no membership; the daily record stays behind it and the sale page offers it. */
    @Test
    public void withoutMembershipTheDailyRecordWeighsAndTheSalePageOffersMembership() throws Exception {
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
        assertEquals(View.GONE, ((View) main.findViewById(R.id.daily_break_image).getParent()).getVisibility());

        SimpleWebviewActivity sale = Robolectric.buildActivity(SimpleWebviewActivity.class, new Intent(app, SimpleWebviewActivity.class)
                .putExtra("url", "https://a.example/member/sale").putExtra("isFrom", "daily")).setup().get();
        settle();
        TextView buy = sale.findViewById(R.id.tv_buy);
        assertEquals("开通会员查看饮食分析", buy.getText().toString());
        buy.performClick();
        settle();
        // the maker's sale has no offer here: no pay dialog, and still no membership
        assertNull(sale.getFragmentManager().findFragmentByTag("member"));
        assertFalse(MemberPermissionServer.isMemberPermisssion());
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

    /** L2: the camp page asks to pay an order; the payment is refused and the order stays unpaid. */
    @Test
    public void campOrderFromTheWebPageOpensThePaymentWhichStaysUnpaid() {
        signInAsGuest();
        DiscoveryWebView page = Robolectric.buildActivity(DiscoveryWebView.class, new Intent(app, DiscoveryWebView.class)
                .putExtra("url", "https://a.example/camp/buy")).setup().get();
        WebView web = page.findViewById(R.id.webView);
        ElneriaJSinterface bridge = (ElneriaJSinterface) shadowOf(web).getJavascriptInterface("mobileApp");
        bridge.gotoPay("{\"orderId\":\"A77\",\"url\":\"https://a.example/camp/buy\",\"price\":99,\"isRefresh\":true,\"function\":\"paid\"}");
        settle();
        Intent pay = nextStarted(PayActivity.class);
        PrepayEntity order = (PrepayEntity) pay.getSerializableExtra(PayActivity.KEY_PREPAY);
        assertEquals("A77", order.mOrderId);

        PayActivity payment = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
        settle();
        assertEquals("￥99.0", ((TextView) payment.findViewById(R.id.pay_money)).getText().toString());
        payment.findViewById(R.id.alipay_layout).performClick();
        payment.findViewById(R.id.ll_pay).performClick();
        settle();
        assertEquals("暂不支持支付", toastText());
        assertFalse(payment.isClickPay);
        assertFalse(payment.isFinishing());
    }

    /** L3: member recipes open only with the recipe right; the member exercise page switches its tabs. */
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

    /** L4: a shop link from a web page opens the in-app shop with its title bar. */
    @Test
    public void shopLinkOpensTheInAppShop() {
        signInAsGuest();
        YouzanActivity shop = Robolectric.buildActivity(YouzanActivity.class, new Intent(app, YouzanActivity.class)
                .putExtra("url", "https://shop.example/youzan/item").putExtra("showTitle", true)).setup().get();
        settle();
        assertEquals(View.VISIBLE, shop.findViewById(R.id.title_layout_new).getVisibility());
        assertEquals(shop.getString(R.string.loading_page), ((TextView) shop.findViewById(R.id.middle_text)).getText().toString());
    }
}
