package com.elneria.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elneria.R;
import com.elneria.activity.checkin.CourseReportAct;
import com.elneria.activity.checkin.DietRecordListActivity;
import com.elneria.activity.checkin.FoodHabitsTimeActivity;
import com.elneria.activity.checkin.FoodListActivity;
import com.elneria.activity.checkin.FoodTabActivity;
import com.elneria.activity.checkin.TrainingNews;
import com.elneria.activity.common.LoseFatWeekPlanAct;
import com.elneria.activity.common.MessageAct;
import com.elneria.activity.common.RanZhiYingCheckInActivity;
import com.elneria.activity.discovery.DiscoveryWebView;
import com.elneria.activity.main.MainTabActivity;
import com.elneria.burncamp.display.WeekPlanPlayService;
import com.elneria.burncamp.sportplan.PlanPagerAdapter;
import com.elneria.burncamp.sportresult.SportResultAct;
import com.elneria.burncamp.testresult.TestResultAct;
import com.elneria.commonlibrary.entity.VideoElneriaEntity;
import com.elneria.dietary_lesson.ui.DietCourseActivity;
import com.elneria.flutter.daily.activity.FlutterIndexActivity;
import com.elneria.fragment.HomePageFragment;
import com.elneria.fragment.lose.LoseFatFragment;
import com.elneria.model.QuestionEntity;
import com.elneria.model.TestQuestionEntity;
import com.elneria.model.WeekResultEntity;
import com.elneria.utils.SharedPreferenceUtils;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;

/** The diet course, fat-burning camp and daily-record jobs (K1-K8), with the server replacement running. */
@RunWith(RobolectricTestRunner.class)
public class CourseJobsTest extends SignedInJobsTest {
    private static final long BEGIN = 1700000000L;

    /** K1: the record button of a camp tab opens the meal panel; a meal opens the Flutter food record page. */
    @Test
    public void recordButtonOpensTheMealPanelAndAMealOpensTheFoodRecordPage() throws Exception {
        MainTabActivity main = mainTabsWithLoseFatTab(1);
        main.findViewById(R.id.weight_img).performClick();
        settle();
        View breakfast = main.findViewById(R.id.daily_break_image);
        assertEquals(View.VISIBLE, ((View) breakfast.getParent()).getVisibility());
        shadowOf(app).clearNextStartedActivities();
        breakfast.performClick();
        Intent record = nextStarted(FlutterIndexActivity.class);
        String route = record.getStringExtra("route");
        assertTrue(route, route.startsWith("start_record_food?recordType=0&userId=" + app.getUser_id() + "&roleId=" + app.getRole_id()));
        Robolectric.buildActivity(FlutterIndexActivity.class, record).setup();
    }

    /** K8: the lose-fat tab hosts the Flutter camp page; before the camp starts, nothing can be recorded. */
    @Test
    public void loseFatTabShowsTheCampPageAndRecordsNothingBeforeTheCampStarts() throws Exception {
        MainTabActivity main = mainTabsWithLoseFatTab(0);
        LoseFatFragment camp = (LoseFatFragment) app.getHomePageFragment().getCurrentFragment();
        String route = camp.getArguments().getString("initial_route");
        assertTrue(route, route.contains("&campId=7&beginTime=" + BEGIN * 1000 + "&endTime=" + (BEGIN + 86400) * 1000 + "&coachRoleId=5&status=0"));
        main.findViewById(R.id.weight_img).performClick();
        settle();
        assertEquals(main.getString(R.string.lose_fat_before), toastText());
        assertEquals(View.GONE, ((View) main.findViewById(R.id.daily_break_image).getParent()).getVisibility());
    }

    /**
     * A signed-up member's main tabs, with the home page's tab list as the server last sent it
     * (one lose-fat camp tab) and the camp tab selected. The tab list itself is the maker's
     * content, so the server has none: the home page is opened while it is out of reach.
     */
    private MainTabActivity mainTabsWithLoseFatTab(int status) throws Exception {
        Intent signedIn = signUpAndSignIn("Kim");
        SharedPreferenceUtils.putValue(app, "app_upgrade", "home_tab_info_json.0" + app.getMainRoleId(),
                "[{\"id\":7,\"type\":3,\"name\":\"camp\",\"beginTime\":" + BEGIN + ",\"endTime\":" + (BEGIN + 86400)
                        + ",\"coachRoleId\":5,\"status\":" + status + "}]");
        String server = System.getProperty("elneria.server");
        System.setProperty("elneria.server", "http://127.0.0.1:1/");
        MainTabActivity main;
        try {
            main = Robolectric.buildActivity(MainTabActivity.class, signedIn).setup().get();
            settle();
        } finally {
            System.setProperty("elneria.server", server);
        }
        HomePageFragment home = app.getHomePageFragment();
        ((TabLayout) home.getView().findViewById(R.id.tab_layout)).getTabAt(1).select();
        settle();
        return main;
    }

    /** K2: the course home shows the waiting course; joining asks for the start date. */
    @Test
    public void dietCourseHomeShowsTheWaitingCourseAndJoiningAsksForTheStartDate() {
        signInAsGuest();
        DietCourseActivity course = Robolectric.buildActivity(DietCourseActivity.class,
                new Intent(app, DietCourseActivity.class).putExtra("source", 3)).setup().get();
        settle();
        assertNotNull(course.findViewById(R.id.wait_course_title));
        assertEquals(View.GONE, course.findViewById(R.id.check_in_button).getVisibility());
        course.findViewById(R.id.join_course_txt).performClick();
        FoodHabitsTimeActivity time = Robolectric.buildActivity(FoodHabitsTimeActivity.class, nextStarted(FoodHabitsTimeActivity.class)).setup().get();
        settle();
        // the date is picked before the next step can be taken
        assertFalse(time.findViewById(R.id.next_step_btn).isEnabled());
    }

    /** K3: the food list shows the course's two weeks, today's tab first; the record list opens from the course menu. */
    @Test
    public void foodListShowsTheCourseDaysAndTheRecordListOpensFromTheMenu() {
        signInAsGuest();
        FoodListActivity list = Robolectric.buildActivity(FoodListActivity.class, new Intent(app, FoodListActivity.class)
                .putExtra("source", 1).putExtra("startTime", System.currentTimeMillis()).putExtra("campId", 0).putExtra("dietStatus", 0)).setup().get();
        settle();
        assertEquals(14, list.fragments.size());
        TabLayout days = list.findViewById(R.id.tab_layout);
        assertEquals(0, days.getSelectedTabPosition());
        assertEquals(list.getString(R.string.jintian), ((TextView) days.getTabAt(0).getCustomView().findViewById(R.id.tv_tab_date)).getText().toString());

        DietCourseActivity course = Robolectric.buildActivity(DietCourseActivity.class).setup().get();
        settle();
        course.onItemClick(0);
        Robolectric.buildActivity(DietRecordListActivity.class, nextStarted(DietRecordListActivity.class)).setup();
        settle();
    }

    /**
     * K4/K7: a meal check-in with its text is published to the camp and shown, with the coach's
     * review, among the user's check-ins, in the coach's messages and among the camp's messages.
     */
    @Test
    public void mealCheckInIsPublishedToTheCampAndShownAmongMyCheckIns() throws Exception {
        signUpAndSignIn("Kai");
        RanZhiYingCheckInActivity checkIn = Robolectric.buildActivity(RanZhiYingCheckInActivity.class,
                new Intent(app, RanZhiYingCheckInActivity.class).putExtra("sourceType", 1).putExtra("campId", 1).putExtra("isFrom", 0)).setup().get();
        settle();
        View publish = checkIn.findViewById(R.id.title_right);
        ((EditText) checkIn.findViewById(R.id.edit_text)).setText("porridge");
        assertFalse(publish.isEnabled());
        checkIn.findViewById(R.id.check_in_zao).performClick();
        assertTrue(publish.isEnabled());
        publish.performClick();
        settle();
        assertTrue(checkIn.isFinishing());
        assertEquals(DiscoveryWebView.CHECKIN_SUCCESS, shadowOf(checkIn).getResultCode());
        assertTrue(shadowOf(checkIn).getResultIntent().getIntExtra("checkId", 0) > 0);

        FoodTabActivity checkIns = Robolectric.buildActivity(FoodTabActivity.class).setup().get();
        settle(20);
        RecyclerView mine = checkIns.findViewById(R.id.recyclerView);
        layout(mine);
        View card = null;
        for (int i = 0; i < mine.getChildCount(); i++) {
            card = shows(mine.getChildAt(i), "porridge") ? mine.getChildAt(i) : card;
        }
        assertNotNull(card);
        assertTrue(card.findViewById(R.id.coach_comment).isShown());
        // and the coach's messages, from the title: the coach's review of it
        tap(checkIns.findViewById(R.id.title_right));
        RecyclerView messages = open(TrainingNews.class).findViewById(R.id.recyclerView);
        layout(messages);
        assertTrue(shows(messages, "燃脂营教练") && shows(messages, "porridge"));
        // and among the camp's messages, which the camp's page opens
        MessageAct camp = Robolectric.buildActivity(MessageAct.class, new Intent(app, MessageAct.class).putExtra("campId", 1)).setup().get();
        settle(10);
        RecyclerView reviews = camp.findViewById(R.id.recyclerView);
        layout(reviews);
        assertTrue(shows(reviews, "porridge") && shows(reviews, "打卡很认真，继续保持"));
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** K5: the lose-fat camp's week plan shows its coach and, from the camp's start, the week's workouts. */
    @Test
    public void loseFatWeekPlanShowsItsCoachAndTheWeeksWorkouts() {
        signInAsGuest();
        long begin = System.currentTimeMillis();
        LoseFatWeekPlanAct plan = Robolectric.buildActivity(LoseFatWeekPlanAct.class, new Intent(app, LoseFatWeekPlanAct.class)
                .putExtra("beginTime", begin).putExtra("campId", 1).putExtra("coachRoleId", 100).putExtra("roleId", app.getRole_id())).setup().get();
        Robolectric.buildService(WeekPlanPlayService.class, nextService(WeekPlanPlayService.class)).create().startCommand(0, 1);
        settle(20);
        assertEquals("燃脂营教练", ((TextView) plan.findViewById(R.id.coach_new)).getText().toString());
        assertEquals("陪你完成每周的训练和饮食打卡", ((TextView) plan.findViewById(R.id.coachContent_new)).getText().toString());
        ViewPager days = plan.findViewById(R.id.vp_plan);
        assertEquals(7, days.getAdapter().getCount());
        assertEquals(0, days.getCurrentItem());
        assertEquals(plan.getString(R.string.v_p_start, "1"), ((TextView) ((PlanPagerAdapter) days.getAdapter()).getPageView(0).findViewById(R.id.tv_start_plan)).getText().toString());
    }

    private Intent nextService(Class<?> type) {
        Intent next;
        while ((next = shadowOf(app).getNextStartedService()) != null && !next.getComponent().getClassName().equals(type.getName())) {
            settle(1);
        }
        assertNotNull(next);
        return next;
    }

    /**
     * K6: a finished workout is uploaded, and the camp page reads the result back; a finished
     * fitness test is scored, and the camp page reads the score back.
     */
    @Test
    public void workoutResultIsUploadedAndReadBackFromTheCampPage() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        signUpAndSignIn("Kit");
        WeekResultEntity done = new WeekResultEntity();
        done.roleId = app.getRole_id();
        done.campId = "7";
        done.weekNum = 1;
        done.dayNum = 2;
        done.completeGroup = 3;
        done.totalGroup = 4;
        done.percent = 75;
        WeekResultEntity.SportResult squat = new WeekResultEntity.SportResult();
        squat.actionName = "squat";
        squat.completeNum = 3;
        done.warmupList.add(squat);
        SportResultAct finished = Robolectric.buildActivity(SportResultAct.class, new Intent(app, SportResultAct.class).putExtra("intent_video_goto_result", done)).setup().get();
        settle();
        int id = (Integer) field(SportResultAct.class, "sportDataId").get(finished);
        assertTrue(id > 0);

        VideoElneriaEntity.GetTrainDetailEntity train = new VideoElneriaEntity.GetTrainDetailEntity();
        train.campId = "7";
        train.roleId = app.getRole_id();
        train.trainId = id;
        SportResultAct read = Robolectric.buildActivity(SportResultAct.class, new Intent(app, SportResultAct.class).putExtra("intent_video_getweek", train)).setup().get();
        settle();
        WeekResultEntity shown = (WeekResultEntity) field(SportResultAct.class, "entity").get(read);
        assertEquals(75, shown.percent);
        assertEquals(3, shown.completeGroup);
        assertEquals("squat", shown.warmupList.get(0).actionName);
        // no one else reads it
        long other = send("account/visitorLogin").getResp().getLong("user_id");
        assertEquals("9020", send("campScheme/SportDataResult", "user_id", other, "trainId", id).getResultCode());

        // the test player hands the counts of the fitness test to the result page: 24 of 30 push-ups, 40 of 40 squats
        TestQuestionEntity counts = new TestQuestionEntity();
        counts.type = 1;
        counts.roleId = app.getRole_id();
        counts.campId = "1";
        counts.questionEntityList = new QuestionEntity[]{count(1, "俯卧撑", 24), count(2, "深蹲", 40)};
        TestResultAct scored = Robolectric.buildActivity(TestResultAct.class, new Intent(app, TestResultAct.class).putExtra("intent_video_goto_result", counts)).setup().get();
        settle();
        assertEquals("体能优秀", ((TextView) scored.findViewById(R.id.content)).getText().toString());

        VideoElneriaEntity.GetSportEntity test = new VideoElneriaEntity.GetSportEntity();
        test.campId = "1";
        test.roleId = app.getRole_id();
        TestResultAct result = Robolectric.buildActivity(TestResultAct.class, new Intent(app, TestResultAct.class).putExtra("intent_video_getsport", test).putExtra("isFrom", 1)).setup().get();
        settle();
        assertEquals(View.VISIBLE, result.findViewById(R.id.sv_content).getVisibility());
        assertEquals("体能优秀", ((TextView) result.findViewById(R.id.content)).getText().toString());
        assertEquals("可以尝试更高强度的训练", ((TextView) result.findViewById(R.id.bottom_tips)).getText().toString());
    }

    private static QuestionEntity count(int exercise, String name, int times) {
        QuestionEntity count = new QuestionEntity();
        count.selectionId = exercise;
        count.selectionName = name;
        count.times = times;
        return count;
    }

    /** K7: the coach's messages and the course report open with none of the coach's content. */
    @Test
    public void coachMessagesShowTheEmptyListAndTheCourseReportOpens() {
        signInAsGuest();
        TrainingNews news = Robolectric.buildActivity(TrainingNews.class).setup().get();
        settle();
        assertEquals(View.VISIBLE, news.findViewById(R.id.text_empty).getVisibility());
        CourseReportAct report = Robolectric.buildActivity(CourseReportAct.class, new Intent(app, CourseReportAct.class).putExtra("letterId", 3)).setup().get();
        settle();
        assertTrue(!report.isFinishing());
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
