package com.elneria.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elneria.R;
import com.elneria.activity.checkin.FatBurnTabActivity;
import com.elneria.activity.common.RanZhiYingCheckInActivity;
import com.elneria.activity.settings.CoachSelectedActivity;
import com.elneria.activity.settings.GeneralSettingsAct;
import com.elneria.activity.settings.SportFoodCheckInActivity;
import com.elneria.activity.settings.SportVideoSettingsAct;
import com.elneria.browserlibrary.ElneriaJSinterface;
import com.elneria.burncamp.display.BurnPlayActivity;
import com.elneria.burncamp.display.PlayService;
import com.elneria.burncamp.display.TestPlayActivity;
import com.elneria.burncamp.display.WeekPlanPlayService;
import com.elneria.burncamp.fitnesstest.TestingActivity;
import com.elneria.burncamp.sportplan.PlanPagerAdapter;
import com.elneria.burncamp.sportplan.WeekPlanActivity;
import com.elneria.burncamp.sportrecommend.SportRecommendListAct;
import com.elneria.burncamp.testresult.TestResultAct;
import com.elneria.video.player.ui.ControlView;
import com.google.android.material.tabs.TabLayout;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The fat-burning camp on the server replacement's seed: one camp, its weekly plan, coaches and exercises. */
@RunWith(RobolectricTestRunner.class)
public class CampJobsTest extends SignedInJobsTest {

    /**
     * The camp's page opens the week plan of its first week, whose day downloads and plays
     * its video; the video coach is chosen in the settings and stays chosen; the recommended
     * exercises are listed.
     */
    @Test
    public void campWeekPlanPlaysItsVideoTheCoachIsChosenAndExercisesAreRecommended() throws Exception {
        // the camp's page asks for its first week, as its script does through the app's bridge
        campPage("Kay").getWeekTrain("{\"roleId\":" + app.getRole_id() + ",\"weekIndex\":1,\"campId\":\"1\"}");
        WeekPlanActivity plan = open(WeekPlanActivity.class);
        runService(WeekPlanPlayService.class);
        TabLayout weeks = plan.findViewById(R.id.tab_layout);
        until(() -> weeks.getTabCount() > 0);
        assertEquals(3, weeks.getTabCount());
        assertEquals("第一周", ((TextView) weeks.getTabAt(0).getCustomView().findViewById(R.id.tab_title)).getText().toString());

        // today is the first day of the term: its workout downloads (on mobile data, once agreed) and plays
        ViewPager days = plan.findViewById(R.id.vp_plan);
        until(() -> days.getAdapter() != null);
        View today = ((PlanPagerAdapter) days.getAdapter()).getPageView(days.getCurrentItem());
        runService(FileDownloadService.SeparateProcessService.class);
        tap(today.findViewById(R.id.ll_start));
        tap(shownDialog().findViewById(R.id.confirm_button));
        settle(30);
        BurnPlayActivity video = open(BurnPlayActivity.class);
        assertEquals("瑜伽垫", ((TextView) ((ViewGroup) video.findViewById(R.id.first_group_equipment_layout)).getChildAt(0)).getText().toString());
        tap(video.findViewById(R.id.prepare_ok));
        settle(20);
        // the player's controls over the video name the action that plays
        ViewGroup player = (ViewGroup) video.findViewById(R.id.v_player).getParent();
        View controls = player.getChildAt(player.getChildCount() - 1);
        assertTrue(controls instanceof ControlView);
        assertEquals("开合跳", text(controls, R.id.action_name_txt));

        // the video coach: the first one until another is chosen
        RecyclerView coaches = coachList();
        assertTrue(coachRow(coaches, "李教练").findViewById(R.id.coach_selected_img).isShown());
        tap(coachRow(coaches, "王教练").findViewById(R.id.coach_relative));
        until(() -> coachRow(coaches, "王教练").findViewById(R.id.coach_selected_img).isShown());
        assertTrue(coachRow(coaches, "王教练").findViewById(R.id.coach_selected_img).isShown());
        RecyclerView again = coachList();
        assertTrue(coachRow(again, "王教练").findViewById(R.id.coach_selected_img).isShown());
        assertTrue(!coachRow(again, "李教练").findViewById(R.id.coach_selected_img).isShown());

        SportRecommendListAct exercises = Robolectric.buildActivity(SportRecommendListAct.class, new Intent(app, SportRecommendListAct.class)).setup().get();
        RecyclerView list = exercises.findViewById(R.id.sport_list);
        until(() -> {
            layout(list);
            return list.getChildCount() > 0;
        });
        assertEquals(2, list.getChildCount());
        assertEquals("平板支撑", text(list.getChildAt(0), R.id.video_name));
    }

    /**
     * The camp page's fitness test lists its exercises, downloads their videos and plays them,
     * asking between them how many were done; the result page scores the counts.
     */
    @Test
    public void campFitnessTestRunsToItsResult() throws Exception {
        // the camp's page starts the test, as its script does through the app's bridge
        campPage("Tess").jumpSport("{\"roleId\":" + app.getRole_id() + ",\"type\":1,\"campId\":\"1\",\"orderId\":\"\"}");
        TestingActivity test = open(TestingActivity.class);
        runService(PlayService.class);
        until(() -> shows(test.findViewById(R.id.global_layout), "俯卧撑"));
        assertEquals("体能测试", text(test.getWindow().getDecorView(), R.id.title_middle));
        assertTrue(shows(test.findViewById(R.id.global_layout), "俯卧撑"));
        assertTrue(shows(test.findViewById(R.id.global_layout), "深蹲"));

        // its videos download (on mobile data, once agreed) and play, the first followed by its question
        tap(test.findViewById(R.id.ll_start));
        tap(shownDialog().findViewById(R.id.confirm_button));
        settle(30);
        View playing = open(TestPlayActivity.class).getWindow().getDecorView();
        until(() -> shows(playing, "一分钟做了几个俯卧撑？"));
        // the counts go to the result page once the last video ends (each count as it stood: none is picked here)
        Intent[] scored = new Intent[1];
        settle(() -> (scored[0] = nextStarted(TestResultAct.class)) != null, 600);
        TestResultAct result = Robolectric.buildActivity(TestResultAct.class, scored[0]).setup().get();
        until(() -> !text(result.getWindow().getDecorView(), R.id.content).isEmpty());
        assertEquals(View.VISIBLE, result.findViewById(R.id.sv_content).getVisibility());
        assertEquals("体能还有提升空间", text(result.getWindow().getDecorView(), R.id.content));
    }

    /**
     * The check-in feed (the sport and diet check-ins of the "me" page) lists everyone's
     * check-ins, newest first: another member's, and one's own made on the screen that its button
     * opens.
     */
    @Test
    public void checkInFeedListsEveryonesCheckInsNewestFirst() throws Exception {
        long other = signUp(newPhone(), "Olga");
        send("campStu/uploadCheckIn", "user_id", other, "roleId", ownRole, "campId", 1, "type", 4, "content", "ran 5 km");
        signUpAndSignIn("Tom");
        SportFoodCheckInActivity feed = Robolectric.buildActivity(SportFoodCheckInActivity.class, new Intent(app, SportFoodCheckInActivity.class)).setup().get();
        RecyclerView list = feed.findViewById(R.id.recyclerView);
        until(() -> shows(list, "ran 5 km"));

        // a check-in of one's own, made from the feed's button, comes first once the feed reloads
        tap(feed.findViewById(R.id.check_in_button));
        RanZhiYingCheckInActivity checkIn = open(RanZhiYingCheckInActivity.class);
        Intent asked = opened;
        ((EditText) checkIn.findViewById(R.id.edit_text)).setText("salad");
        tap(checkIn.findViewById(R.id.check_in_wu));
        tap(checkIn.findViewById(R.id.title_right));
        until(checkIn::isFinishing);
        shadowOf(feed).receiveResult(asked, shadowOf(checkIn).getResultCode(), shadowOf(checkIn).getResultIntent());
        until(() -> shows(list, "salad"));
        layout(list);
        int mine = -1, others = -1;
        for (int i = 0; i < list.getChildCount(); i++) {
            mine = shows(list.getChildAt(i), "salad") && shows(list.getChildAt(i), "Tom") ? i : mine;
            others = shows(list.getChildAt(i), "ran 5 km") && shows(list.getChildAt(i), "Olga") ? i : others;
        }
        assertTrue(mine >= 0 && others > mine);
    }

    /** Signs in and opens the camp tab (videos play for a second): the bridge of its page, through which the page's script calls the app. */
    private ElneriaJSinterface campPage(String name) throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        signUpAndSignIn(name);
        FatBurnTabActivity camp = Robolectric.buildActivity(FatBurnTabActivity.class, new Intent(app, FatBurnTabActivity.class)).setup().get();
        until(() -> ((TabLayout) camp.findViewById(R.id.tab_layout)).getTabCount() > 0);
        assertEquals("燃脂营", ((TabLayout) camp.findViewById(R.id.tab_layout)).getTabAt(0).getText().toString());
        WebView page = camp.findViewById(R.id.discovery_webView);
        return (ElneriaJSinterface) shadowOf(page).getJavascriptInterface("mobileApp");
    }

    /** Runs the service that the app started (or binds to next), and binds its callers to it, as the system does. */
    private void runService(Class<? extends Service> type) {
        Intent started = shadowOf(app).getNextStartedService();
        Intent intent = started != null && started.getComponent().getClassName().equals(type.getName()) ? started : new Intent(app, type);
        Service service = Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, type), new ComponentName(app, type), service.onBind(intent));
    }

    private static Dialog shownDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.confirm_button) != null) {
                return dialog;
            }
        }
        throw new AssertionError("no dialog");
    }

    /** The coach list of the video settings, opened from the general settings. */
    private RecyclerView coachList() {
        GeneralSettingsAct settings = Robolectric.buildActivity(GeneralSettingsAct.class).setup().get();
        tap(settings.findViewById(R.id.sport_video_setting_layout));
        tap(open(SportVideoSettingsAct.class).findViewById(R.id.coach_layout));
        RecyclerView list = open(CoachSelectedActivity.class).findViewById(R.id.coach_selected_list);
        until(() -> {
            layout(list);
            return list.findViewById(R.id.coach_name_txt) != null;
        });
        return list;
    }

    private static View coachRow(RecyclerView list, String name) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView shown = list.getChildAt(i).findViewById(R.id.coach_name_txt);
            if (shown != null && name.equals(shown.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(name + " not listed");
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
