package com.elneria.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elneria.R;
import com.elneria.activity.checkin.ClassGoOnActivity;
import com.elneria.activity.checkin.ClassQuestionBudget;
import com.elneria.activity.checkin.ClassQuestionCity;
import com.elneria.activity.checkin.ClassQuestionIntent;
import com.elneria.activity.checkin.ClassQuestionTaste;
import com.elneria.activity.checkin.ClassQuestionWarn;
import com.elneria.activity.checkin.CourseReportAct;
import com.elneria.activity.checkin.DietRecordListActivity;
import com.elneria.activity.checkin.FoodHabitsTimeActivity;
import com.elneria.activity.checkin.FoodListActivity;
import com.elneria.activity.checkin.FoodTabActivity;
import com.elneria.activity.checkin.FromLoseFatFoodAct;
import com.elneria.activity.checkin.MeasurementUnitAct;
import com.elneria.activity.checkin.TagListActivity;
import com.elneria.activity.checkin.TrainingNews;
import com.elneria.activity.common.LoseFatWeekPlanAct;
import com.elneria.activity.common.MessageAct;
import com.elneria.activity.common.PhotoReviewActivity;
import com.elneria.activity.common.RanZhiYingCheckInActivity;
import com.elneria.activity.discovery.DiscoveryWebView;
import com.elneria.activity.main.MainTabActivity;
import com.elneria.burncamp.display.WeekPlanPlayService;
import com.elneria.burncamp.sportplan.PlanPagerAdapter;
import com.elneria.burncamp.sportplan.ShowCoachQrCode;
import com.elneria.burncamp.sportresult.SportResultAct;
import com.elneria.burncamp.testresult.TestResultAct;
import com.elneria.camera.PictureTagActivity;
import com.elneria.commonlibrary.entity.VideoElneriaEntity;
import com.elneria.dietary_lesson.ui.DietCourseActivity;
import com.elneria.flutter.daily.activity.FlutterIndexActivity;
import com.elneria.fragment.lose.LoseFatFragment;
import com.elneria.model.QuestionEntity;
import com.elneria.model.TestQuestionEntity;
import com.elneria.model.WeekResultEntity;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.google.android.material.tabs.TabLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/** The diet course, fat-burning camp and daily-record jobs, with the server replacement running. */
@RunWith(RobolectricTestRunner.class)
public class CourseJobsTest extends SignedInJobsTest {
    /** The record button of the lose-fat tab opens the meal panel; a meal opens the Flutter food record page. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void recordButtonOpensTheMealPanelAndAMealOpensTheFoodRecordPage() throws Exception {
        MainTabActivity main = mainTabsOnHomeTab(3);
        // the record button is set_bg_layout here, which the code turns as it animates: a finger
        // taps the middle of its place (weightingLiner holds it)
        until(() -> main.findViewById(R.id.set_bg_layout).isShown());
        finger(main.findViewById(R.id.weightingLiner));
        until(() -> main.findViewById(R.id.daily_break_image) != null && main.findViewById(R.id.daily_break_image).isShown());
        View breakfast = main.findViewById(R.id.daily_break_image);
        shadowOf(app).clearNextStartedActivities();
        finger(breakfast);
        Intent record = nextStarted(FlutterIndexActivity.class);
        String route = record.getStringExtra("route");
        assertTrue(route, route.startsWith("start_record_food?recordType=0&userId=" + app.getUser_id() + "&roleId=" + app.getRole_id()));
        Robolectric.buildActivity(FlutterIndexActivity.class, record).setup();
    }

    /** The home shows the server's sub-tabs; the lose-fat tab hosts the Flutter page of the camp's current term. */
    @Test
    public void homeShowsItsSubTabsAndTheLoseFatTabHostsTheCampOfThisTerm() throws Exception {
        mainTabsOnHomeTab(3);
        TabLayout tabs = app.getHomePageFragment().getView().findViewById(R.id.tab_layout);
        assertEquals("饮食课程", tabName(tabs, 1));
        assertEquals("每日记录", tabName(tabs, 2));
        assertEquals("减脂营", tabName(tabs, 3));
        LoseFatFragment camp = (LoseFatFragment) app.getHomePageFragment().getCurrentFragment();
        String route = camp.getArguments().getString("initial_route");
        Matcher term = Pattern.compile("&campId=1&beginTime=(\\d+)&endTime=(\\d+)&coachRoleId=100&status=1").matcher(route);
        assertTrue(route, term.find());
        long now = System.currentTimeMillis();
        assertTrue(route, Long.parseLong(term.group(1)) <= now && now < Long.parseLong(term.group(2)));
    }

    /** A signed-up member's main tabs once the home page has the server's sub-tabs, with the given one selected. */
    private MainTabActivity mainTabsOnHomeTab(int tab) throws Exception {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, signUpAndSignIn("Kim")).setup().get();
        TabLayout tabs = app.getHomePageFragment().getView().findViewById(R.id.tab_layout);
        until(() -> tabs.getTabCount() == 4);
        tabs.getTabAt(tab).select();
        settle();
        return main;
    }

    private static String tabName(TabLayout tabs, int tab) {
        return ((TextView) tabs.getTabAt(tab).getCustomView().findViewById(R.id.tv_tab_name)).getText().toString();
    }

    /**
     * On the home's course tab the waiting course is joined from a chosen day; the course home
     * is then under way on its first day, and the questionnaire's answers are kept (its task is done).
     */
    @Test
    public void dietCourseIsJoinedFromTheHomeTabOnAChosenDayAndItsAnswersAreKept() throws Exception {
        mainTabsOnHomeTab(1);
        TabLayout tabs = app.getHomePageFragment().getView().findViewById(R.id.tab_layout);
        View page = app.getHomePageFragment().getCurrentFragment().getView();
        // the waiting course's page, once the server's course has filled it
        until(() -> page.findViewById(R.id.wait_course_title) != null && !text(page, R.id.wait_course_title).isEmpty());
        assertEquals("十四天饮食课程，等你加入", text(page, R.id.wait_course_title));
        assertEquals(4, ((RecyclerView) page.findViewById(R.id.wait_course_ready_view)).getAdapter().getItemCount());

        page.findViewById(R.id.join_course_txt).performClick();
        FoodHabitsTimeActivity time = open(FoodHabitsTimeActivity.class);
        until(() -> "选择开课日期".equals(text(time, R.id.hope_start_time_txt)));
        assertEquals("选择开课日期", text(time, R.id.hope_start_time_txt));
        View next = time.findViewById(R.id.next_step_btn);
        // the date is picked before the next step can be taken: the first day offered is today
        assertFalse(next.isEnabled());
        tap(time.findViewById(R.id.start_time_txt));
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.button_true_mydialog).performClick();
        assertEquals(LocalDate.now(), LocalDate.parse(text(time, R.id.start_time_txt), DateTimeFormatter.ofPattern("u.M.d")));
        tap(next);
        until(time::isFinishing);

        // shown again, the course tab is under way on its first day, with the day's tasks
        tabs.getTabAt(0).select();
        tabs.getTabAt(1).select();
        until(() -> page.findViewById(R.id.in_course_title) != null);
        until(() -> "饮食课程第1天".equals(text(page, R.id.in_course_title)));
        RecyclerView tasks = page.findViewById(R.id.in_course_ready_view);
        assertEquals("去完成", taskButton(tasks, "填写饮食问卷"));

        // the questionnaire, page by page, as a man answers it (no women's question)
        taskRow(tasks, "填写饮食问卷").findViewById(R.id.item_ready_layout).performClick();
        ClassQuestionIntent aim = open(ClassQuestionIntent.class);
        chooseFirst(aim.findViewById(R.id.recyclerView));
        tap(aim.findViewById(R.id.next));
        ClassQuestionBudget budget = open(ClassQuestionBudget.class);
        chooseFirst(budget.findViewById(R.id.recyclerView));
        tap(budget.findViewById(R.id.next));
        ClassQuestionTaste taste = open(ClassQuestionTaste.class);
        chooseFirst(taste.findViewById(R.id.recyclerView));
        tap(taste.findViewById(R.id.next));
        ClassQuestionWarn warn = open(ClassQuestionWarn.class);
        tap(warn.findViewById(R.id.next));
        ClassQuestionCity city = open(ClassQuestionCity.class);
        assertEquals("5. 你所在的城市是？", text(city, R.id.title_content));
        until(() -> ReflectionHelpers.getField(city, "cityList") != null);
        tap(city.findViewById(R.id.city));
        View picker = shadowOf(app).getLatestPopupWindow().getContentView();
        withText(picker, "确定").performClick();
        assertEquals("北京 北京市", text(city, R.id.city));
        tap(city.findViewById(R.id.next));
        until(city::isFinishing);

        tabs.getTabAt(0).select();
        tabs.getTabAt(1).select();
        until(() -> "".equals(taskButton(tasks, "填写饮食问卷")));
    }

    /**
     * Going on with the course, the food is changed from the earlier answers, which hold no city:
     * the questionnaire's pages come back with them, and the city page opens with no city chosen.
     */
    @Test
    public void goingOnFromAnswersWithoutACityLeavesTheCityToPick() throws Exception {
        signUpAndSignIn("Cai");
        send("diet/openDiet", "user_id", app.getUser_id(), "dietId", 1, "selectDate", LocalDate.now().toString());
        send("dietCheck/insertUpdateQuestion", "user_id", app.getUser_id(), "dietId", 1, "body", new JSONArray()
                .put(new JSONObject().put("questionId", 1).put("answerId", "101").put("subquestionId", 0))
                .put(new JSONObject().put("questionId", 2).put("answerId", "201").put("subquestionId", 0))
                .put(new JSONObject().put("questionId", 3).put("answerId", "301").put("subquestionId", 0)).toString());
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        ClassGoOnActivity goOn = Robolectric.buildActivity(ClassGoOnActivity.class, new Intent(app, ClassGoOnActivity.class)
                .putExtra("displayTime", tomorrow.format(DateTimeFormatter.ofPattern("M月d日")))
                .putExtra("startTime", tomorrow.format(DateTimeFormatter.ofPattern("yyyy.MM.dd")))).setup().get();
        TextView change = goOn.findViewById(R.id.change_food);
        ((Spanned) change.getText()).getSpans(0, change.length(), ClickableSpan.class)[0].onClick(change);
        ClassQuestionIntent aim = open(ClassQuestionIntent.class);
        tap(aim.findViewById(R.id.next));
        ClassQuestionBudget budget = open(ClassQuestionBudget.class);
        tap(budget.findViewById(R.id.next));
        ClassQuestionTaste taste = open(ClassQuestionTaste.class);
        tap(taste.findViewById(R.id.next));
        ClassQuestionWarn warn = open(ClassQuestionWarn.class);
        tap(warn.findViewById(R.id.next));
        ClassQuestionCity city = open(ClassQuestionCity.class);
        until(() -> ReflectionHelpers.getField(city, "cityList") != null);
        assertEquals("", text(city, R.id.city));
        assertFalse(city.findViewById(R.id.next).isEnabled());
        tap(city.findViewById(R.id.city));
        withText(shadowOf(app).getLatestPopupWindow().getContentView(), "确定").performClick();
        assertEquals("北京 北京市", text(city, R.id.city));
        assertTrue(city.findViewById(R.id.next).isEnabled());
    }

    /** The course's weight line is drawn for a member who weighed sixteen times on the course's first day. */
    @Test
    public void dietWeightLineIsDrawnWithSixteenWeighingsOnTheFirstDay() throws Exception {
        signInAsGuest();
        send("diet/openDiet", "user_id", app.getUser_id(), "dietId", 1, "selectDate", LocalDate.now().toString());
        JSONArray weighings = new JSONArray();
        for (int i = 0; i < 16; i++) {
            BodyIndexEntity w = new BodyIndexEntity();
            w.setRole_id(app.getMainRole().getRole_id());
            w.setWeight(65 - i * 0.1f);
            w.setTime(LocalDate.now().atTime(7, i).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
            weighings.put(w.toJsonObject(0));
        }
        send("bodyIndex/upload", "user_id", app.getUser_id(), "req", new JSONObject().put("body_indexs", weighings));
        DietCourseActivity course = Robolectric.buildActivity(DietCourseActivity.class,
                new Intent(app, DietCourseActivity.class).putExtra("source", 3)).setup().get();
        until(() -> course.findViewById(R.id.trend_line) != null && course.findViewById(R.id.trend_line).isShown());
        View window = course.getWindow().getDecorView();
        layout(window);
        window.draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
    }

    /**
     * The food list of a joined course shows its days from the start day, today first, with the
     * seed's meals and shopping list; the course menu lists the course, which is not joined twice.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void foodListShowsTheCourseDaysWithItsMealsAndTheRecordListShowsTheCourse() throws Exception {
        DietCourseActivity course = courseJoinedToday();
        assertEquals("9301", send("diet/openDiet", "user_id", app.getUser_id(), "dietId", 1, "selectDate", LocalDate.now().toString()).getResultCode());
        course.findViewById(R.id.guide_list_layout).performClick();
        FoodListActivity list = open(FoodListActivity.class);
        assertEquals(14, list.fragments.size());
        TabLayout days = list.findViewById(R.id.tab_layout);
        assertEquals(0, days.getSelectedTabPosition());
        assertEquals(list.getString(R.string.jintian), ((TextView) days.getTabAt(0).getCustomView().findViewById(R.id.tv_tab_date)).getText().toString());
        assertTrue(((TextView) days.getTabAt(0).getCustomView().findViewById(R.id.tv_tab_time)).getText().toString()
                .endsWith(LocalDate.now().format(DateTimeFormatter.ofPattern("MM.dd"))));
        View today = list.fragments.get(0).getView();
        until(() -> "早餐吃饱，主食选粗粮".equals(text(today.findViewById(R.id.break_layout), R.id.food_top_info)));
        // the shopping list adds up the day's ingredients: the eggs of breakfast and dinner are one line
        assertEquals(6, ((RecyclerView) today.findViewById(R.id.bill_recyclerView)).getAdapter().getItemCount());
        // the day scrolls under the day strip: dinner's 换一换 changes the dinner (the seed's only one, so its dishes again)
        View dinnerChange = today.findViewById(R.id.dinner_layout).findViewById(R.id.food_bottom_change);
        scrollUntil(today, () -> standsInPage(today, dinnerChange));
        StringBuilder changes = new StringBuilder();
        SensorsDataAPI.sharedInstance().setTrackEventCallBack((event, properties) -> {
            changes.append(event).append(' ').append(properties.optString("type")).append(' ').append(properties.opt("recipe_list"));
            return true;
        });
        finger(dinnerChange);
        SensorsDataAPI.sharedInstance().setTrackEventCallBack(null);
        assertEquals("ChangeRecipe 晚餐 [\"蔬菜沙拉\",\"鸡蛋\"]", changes.toString());
        // and the bill's 单位说明, below, opens the units
        View units = today.findViewById(R.id.bill_unit_descibe);
        scrollUntil(today, () -> standsInPage(today, units));
        finger(units);
        assertNotNull(next(MeasurementUnitAct.class));

        course.onItemClick(0);
        DietRecordListActivity records = open(DietRecordListActivity.class);
        RecyclerView rows = records.findViewById(R.id.recyclerView);
        until(() -> rows.getAdapter().getItemCount() == 1);
    }

    /**
     * The lose-fat camp's diet plan, which the camp's Flutter page opens with its diet_program call,
     * shows the day's breakfast, lunch and dinner dishes and the day's food bill.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void loseFatCampsDietPlanShowsTheDaysMealsAndTheFoodBill() throws Exception {
        mainTabsOnHomeTab(3);
        String route = ((LoseFatFragment) app.getHomePageFragment().getCurrentFragment()).getArguments().getString("initial_route");
        Matcher camp = Pattern.compile("&campId=(\\d+)&beginTime=(\\d+)&endTime=\\d+&coachRoleId=(\\d+)").matcher(route);
        assertTrue(route, camp.find());
        // the Intent that the channel's diet_program call builds from the camp's page's arguments
        Intent call = new Intent().putExtra("source", 1).setClass(app, FromLoseFatFoodAct.class)
                .putExtra("startTime", Long.parseLong(camp.group(2))).putExtra("campId", Integer.parseInt(camp.group(1)))
                .putExtra("dietStatus", 1).putExtra("coachRoleId", Integer.parseInt(camp.group(3)));
        FromLoseFatFoodAct plan = Robolectric.buildActivity(FromLoseFatFoodAct.class, call).setup().get();
        TabLayout days = plan.findViewById(R.id.tab_layout);
        assertEquals(7, days.getTabCount());
        View[] day = new View[1];
        until(() -> (day[0] = plan.fragments.get(days.getSelectedTabPosition()).getView()) != null
                && shows(day[0].findViewById(R.id.break_layout), "燕麦粥"));
        assertTrue(shows(day[0].findViewById(R.id.lunch_layout), "清炒西兰花"));
        assertTrue(shows(day[0].findViewById(R.id.dinner_layout), "蔬菜沙拉"));
        // the bill adds up the day's ingredients: the eggs of breakfast and dinner are one line
        RecyclerView bill = day[0].findViewById(R.id.bill_recyclerView);
        assertEquals(6, bill.getAdapter().getItemCount());
        assertTrue(shows(bill, "西兰花"));
    }

    /** Scrolls the page up as a finger does until done. */
    private static void scrollUntil(View page, BooleanSupplier done) {
        for (int i = 0; i < 20 && !done.getAsBoolean(); i++) {
            swipe(page, -300);
        }
        assertTrue("not scrolled far enough: " + page, done.getAsBoolean());
    }

    /** The list's shown row that shows the text, or null. */
    private static View rowShowing(RecyclerView list, String text) {
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            row = shows(list.getChildAt(i), text) ? list.getChildAt(i) : row;
        }
        return row;
    }

    /** Whether the view stands whole inside the page, where the page is inside the window. */
    private static boolean standsInPage(View page, View view) {
        int[] top = new int[2], at = new int[2];
        page.getLocationInWindow(top);
        view.getLocationInWindow(at);
        return at[1] >= top[1] && at[1] + view.getHeight() <= Math.min(top[1] + page.getHeight(), page.getRootView().getHeight());
    }

    /** The course screen (the "me" tab's entry) of a guest who joined the course from today. */
    private DietCourseActivity courseJoinedToday() throws Exception {
        signInAsGuest();
        send("diet/openDiet", "user_id", app.getUser_id(), "dietId", 1, "selectDate", LocalDate.now().toString());
        DietCourseActivity course = Robolectric.buildActivity(DietCourseActivity.class,
                new Intent(app, DietCourseActivity.class).putExtra("source", 3)).setup().get();
        until(() -> course.findViewById(R.id.in_course_title) != null);
        return course;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The row of the course's task with that name. */
    private static View taskRow(RecyclerView tasks, String name) {
        layout(tasks);
        for (int i = 0; i < tasks.getChildCount(); i++) {
            View row = tasks.getChildAt(i);
            if (name.equals(text(row, R.id.item_ready_title_txt))) {
                return row;
            }
        }
        throw new AssertionError("no task " + name);
    }

    /** The label of the task's button: what there is to do, or none once it is done. */
    private static String taskButton(RecyclerView tasks, String name) {
        return text(taskRow(tasks, name), R.id.goto_do_something_txt);
    }

    /** Taps the first choice of a question page. */
    private static void chooseFirst(RecyclerView choices) {
        layout(choices);
        tap(choices.getChildAt(0));
    }

    /** The view in the tree that shows the text. */
    private static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A meal check-in with its text is published to the camp and shown, with the coach's
     * review, among the user's check-ins (at a phone's window, above five earlier ones, the last of
     * which a finger scrolls to and opens), in the coach's messages and among the camp's messages.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void mealCheckInIsPublishedToTheCampAndShownAmongMyCheckIns() throws Exception {
        signUpAndSignIn("Kai");
        // five earlier meals: with the new one, more check-ins than the window holds
        long first = send("campStu/uploadCheckIn", "user_id", user, "roleId", ownRole, "campId", 1, "type", 1, "content", "meal 1").getResp().getLong("checkId");
        for (int i = 2; i <= 5; i++) {
            send("campStu/uploadCheckIn", "user_id", user, "roleId", ownRole, "campId", 1, "type", 1, "content", "meal " + i);
        }
        RanZhiYingCheckInActivity checkIn = Robolectric.buildActivity(RanZhiYingCheckInActivity.class,
                new Intent(app, RanZhiYingCheckInActivity.class).putExtra("sourceType", 1).putExtra("campId", 1).putExtra("isFrom", 0)).setup().get();
        settle();
        View publish = checkIn.findViewById(R.id.title_right);
        ((EditText) checkIn.findViewById(R.id.edit_text)).setText("porridge");
        assertFalse(publish.isEnabled());
        checkIn.findViewById(R.id.check_in_zao).performClick();
        assertTrue(publish.isEnabled());
        publish.performClick();
        until(checkIn::isFinishing);
        assertTrue(checkIn.isFinishing());
        assertEquals(DiscoveryWebView.CHECKIN_SUCCESS, shadowOf(checkIn).getResultCode());
        assertTrue(shadowOf(checkIn).getResultIntent().getIntExtra("checkId", 0) > 0);

        FoodTabActivity checkIns = Robolectric.buildActivity(FoodTabActivity.class).setup().get();
        RecyclerView mine = checkIns.findViewById(R.id.recyclerView);
        until(() -> shows(mine, "porridge"));
        View card = rowShowing(mine, "porridge");
        assertNotNull(card);
        assertTrue(card.findViewById(R.id.coach_comment).isShown());
        // a finger scrolls to the last, the first meal; its card's first tap only arms it (its
        // HolderEntity's use flag), the next opens the check-in's page
        scrollUntil(mine, () -> !mine.canScrollVertically(1));
        View last = rowShowing(mine, "meal 1");
        finger(last);
        finger(last);
        assertTrue(next(DiscoveryWebView.class).getStringExtra("url").contains("checkDetails.html?checkId=" + first + "&"));
        // and the coach's messages, from the title: the coach's review of it
        tap(checkIns.findViewById(R.id.title_right));
        RecyclerView messages = open(TrainingNews.class).findViewById(R.id.recyclerView);
        until(() -> {
            layout(messages);
            return shows(messages, "porridge");
        });
        assertTrue(shows(messages, "燃脂营教练") && shows(messages, "porridge"));
        // and among the camp's messages, which the camp's page opens
        MessageAct camp = Robolectric.buildActivity(MessageAct.class, new Intent(app, MessageAct.class).putExtra("campId", 1)).setup().get();
        RecyclerView reviews = camp.findViewById(R.id.recyclerView);
        until(() -> {
            layout(reviews);
            return shows(reviews, "porridge");
        });
        assertTrue(shows(reviews, "porridge") && shows(reviews, "打卡很认真，继续保持"));
    }

    /**
     * A meal check-in with a picture chosen in the gallery (the system's picker) and tagged on
     * the tag screen is stored with its picture, which its card among my check-ins shows.
     */
    @Test
    public void aCheckInWithAPictureFromTheGalleryShowsItAmongMyCheckIns() throws Exception {
        signUpAndSignIn("Kay");
        checkInWithAPicture("", "燕麦");

        FoodTabActivity checkIns = Robolectric.buildActivity(FoodTabActivity.class).setup().get();
        RecyclerView mine = checkIns.findViewById(R.id.recyclerView);
        until(() -> {
            layout(mine);
            return mine.findViewById(R.id.imageRecyclerView) != null;
        });
        RecyclerView shown = mine.findViewById(R.id.imageRecyclerView);
        assertEquals(1, shown.getAdapter().getItemCount());
        String stored = send("check/mySelfCheckList", "user_id", app.getUser_id(), "currentPage", 1, "pageSize", 10).getResp()
                .getJSONObject("model").getJSONArray("recordList").getJSONObject(0).getJSONObject("checkIn").getString("images");
        assertTrue(stored, new File(stored).isFile());
    }

    /** The user's lunch check-in in the camp, with the text and a picture from the gallery that carries the tag. */
    private void checkInWithAPicture(String text, String tag) throws Exception {
        // the user allows the app to read pictures; the shared storage is not the app's to write
        // (scoped storage on a phone, absent in the host)
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RanZhiYingCheckInActivity checkIn = Robolectric.buildActivity(RanZhiYingCheckInActivity.class,
                new Intent(app, RanZhiYingCheckInActivity.class).putExtra("sourceType", 1).putExtra("campId", 1).putExtra("isFrom", 0)).setup().get();
        settle();
        RecyclerView pictures = checkIn.findViewById(R.id.rcv_img);
        layout(pictures);
        tap(pictures, pictures.getChildAt(0));
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.content1).performClick();
        Intent gallery = shadowOf(checkIn).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // the picker hands back a picture of the phone's media store
        Uri chosen = Uri.parse("content://media/external/images/media/12");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(app.getContentResolver()).registerInputStream(chosen, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(checkIn).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(chosen));
        Intent tagging = nextStarted(PictureTagActivity.class);
        PictureTagActivity tags = Robolectric.buildActivity(PictureTagActivity.class, tagging).setup().get();
        settle(20);
        // a touch on the picture, the tag's words, and the tag is added there
        ViewGroup picture = tags.findViewById(R.id.taglay);
        tap(picture, picture.getChildAt(0));
        ((EditText) tags.findViewById(R.id.add_tag_edit)).setText(tag);
        tap(tags.findViewById(R.id.btn_add_tag));
        tap(tags.findViewById(R.id.title_right));
        settle(tags::isFinishing, 50);
        assertTrue(tags.isFinishing());
        shadowOf(checkIn).receiveResult(tagging, shadowOf(tags).getResultCode(), shadowOf(tags).getResultIntent());
        settle(() -> pictures.getAdapter().getItemCount() == 2, 50);
        ((EditText) checkIn.findViewById(R.id.edit_text)).setText(text);
        tap(checkIn.findViewById(R.id.check_in_wu));
        tap(checkIn.findViewById(R.id.title_right));
        settle(checkIn::isFinishing, 50);
        assertTrue(checkIn.isFinishing());
    }

    /** A tag on a check-in's picture opens the list of the check-ins that carry the tag. */
    @Test
    public void aTagOnACheckInsPictureOpensTheCheckInsWithThatTag() throws Exception {
        signUpAndSignIn("Kew");
        checkInWithAPicture("oats with milk", "燕麦");

        FoodTabActivity checkIns = Robolectric.buildActivity(FoodTabActivity.class).setup().get();
        RecyclerView mine = checkIns.findViewById(R.id.recyclerView);
        until(() -> {
            layout(mine);
            return mine.findViewById(R.id.imageRecyclerView) != null;
        });
        RecyclerView shown = mine.findViewById(R.id.imageRecyclerView);
        layout(shown);
        tap(shown.getChildAt(0).findViewById(R.id.frameLayout));
        PhotoReviewActivity photo = open(PhotoReviewActivity.class);
        View[] tag = new View[1];
        settle(() -> (tag[0] = withText(photo.getWindow().getDecorView(), "燕麦")) != null, 100);
        assertNotNull(tag[0]);
        tap((View) tag[0].getParent());
        TagListActivity list = open(TagListActivity.class);
        until(() -> "燕麦".equals(text(list, R.id.tag_name)));
        assertEquals("燕麦", text(list, R.id.tag_name));
        RecyclerView tagged = list.findViewById(R.id.recyclerView);
        settle(() -> {
            layout(tagged);
            return shows(tagged, "oats with milk");
        }, 50);
        assertTrue(shows(tagged, "oats with milk"));
        assertFalse(list.findViewById(R.id.no_network_layout).isShown());
    }

    /** The lose-fat camp's week plan shows its coach and, from the camp's start, the week's dates and workouts. */
    @Test
    public void loseFatWeekPlanShowsItsCoachAndTheWeeksWorkouts() {
        signInAsGuest();
        LocalDate today = LocalDate.now();
        long begin = today.atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        LoseFatWeekPlanAct plan = Robolectric.buildActivity(LoseFatWeekPlanAct.class, new Intent(app, LoseFatWeekPlanAct.class)
                .putExtra("beginTime", begin).putExtra("campId", 1).putExtra("coachRoleId", 100).putExtra("roleId", app.getRole_id())).setup().get();
        Robolectric.buildService(WeekPlanPlayService.class, nextService(WeekPlanPlayService.class)).create().startCommand(0, 1);
        until(() -> "燃脂营教练".equals(((TextView) plan.findViewById(R.id.coach_new)).getText().toString())
                && ((ViewPager) plan.findViewById(R.id.vp_plan)).getAdapter() != null);
        assertEquals("燃脂营教练", ((TextView) plan.findViewById(R.id.coach_new)).getText().toString());
        assertEquals("陪你完成每周的训练和饮食打卡", ((TextView) plan.findViewById(R.id.coachContent_new)).getText().toString());
        DateTimeFormatter day = DateTimeFormatter.ofPattern("M月d日");
        assertTrue(shows(plan.findViewById(R.id.tab_layout), today.format(day) + " - " + today.plusDays(6).format(day)));
        ViewPager days = plan.findViewById(R.id.vp_plan);
        assertEquals(7, days.getAdapter().getCount());
        assertEquals(0, days.getCurrentItem());
        assertEquals(plan.getString(R.string.v_p_start, "1"), ((TextView) ((PlanPagerAdapter) days.getAdapter()).getPageView(0).findViewById(R.id.tv_start_plan)).getText().toString());
    }

    /** The coach's QR card, saved from its page, is written as a picture in the app's folder. */
    @Test
    public void savingTheCoachsQrCardWritesItsPicture() {
        signInAsGuest();
        Robolectric.buildActivity(LoseFatWeekPlanAct.class, new Intent(app, LoseFatWeekPlanAct.class).putExtra("coachRoleId", 100))
                .setup().get().findViewById(R.id.h_mage).performClick();
        ShowCoachQrCode qr = Robolectric.buildActivity(ShowCoachQrCode.class, next(ShowCoachQrCode.class)).setup().get();
        until(() -> "燃脂营教练".equals(((TextView) qr.findViewById(R.id.coach)).getText().toString()));
        qr.findViewById(R.id.bottom_btn).performClick();
        assertEquals(qr.getString(R.string.save_img), toastText());
        assertEquals(1, new File(Environment.getExternalStorageDirectory(), "yingtan").list().length);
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
     * A finished workout is uploaded, and the camp page reads the result back; a finished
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
        until(() -> (int) ReflectionHelpers.getField(finished, "sportDataId") != 0);
        int id = (Integer) field(SportResultAct.class, "sportDataId").get(finished);
        assertTrue(id > 0);

        VideoElneriaEntity.GetTrainDetailEntity train = new VideoElneriaEntity.GetTrainDetailEntity();
        train.campId = "7";
        train.roleId = app.getRole_id();
        train.trainId = id;
        SportResultAct read = Robolectric.buildActivity(SportResultAct.class, new Intent(app, SportResultAct.class).putExtra("intent_video_getweek", train)).setup().get();
        until(() -> ReflectionHelpers.getField(read, "entity") != null);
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
        until(() -> !((TextView) scored.findViewById(R.id.content)).getText().toString().isEmpty());
        assertEquals("体能优秀", ((TextView) scored.findViewById(R.id.content)).getText().toString());

        VideoElneriaEntity.GetSportEntity test = new VideoElneriaEntity.GetSportEntity();
        test.campId = "1";
        test.roleId = app.getRole_id();
        TestResultAct result = Robolectric.buildActivity(TestResultAct.class, new Intent(app, TestResultAct.class).putExtra("intent_video_getsport", test).putExtra("isFrom", 1)).setup().get();
        until(() -> !((TextView) result.findViewById(R.id.content)).getText().toString().isEmpty());
        assertEquals(View.VISIBLE, result.findViewById(R.id.sv_content).getVisibility());
        assertEquals("体能优秀", ((TextView) result.findViewById(R.id.content)).getText().toString());
        assertEquals("可以尝试更高强度的训练", ((TextView) result.findViewById(R.id.bottom_tips)).getText().toString());
    }

    /** The fitness test's result, as the camp page opens it, is left with the phone's back key. */
    @Test
    public void theTestResultOpenedFromTheCampPageIsLeftWithTheBackKey() throws Exception {
        signUpAndSignIn("Rea");
        VideoElneriaEntity.GetSportEntity test = new VideoElneriaEntity.GetSportEntity();
        test.campId = "1";
        test.roleId = app.getRole_id();
        TestResultAct result = Robolectric.buildActivity(TestResultAct.class, new Intent(app, TestResultAct.class).putExtra("intent_video_getsport", test).putExtra("isFrom", 1)).setup().get();
        settle();
        result.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        result.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(result.isFinishing());
    }

    private static QuestionEntity count(int exercise, String name, int times) {
        QuestionEntity count = new QuestionEntity();
        count.selectionId = exercise;
        count.selectionName = name;
        count.times = times;
        return count;
    }

    /** A meal check-in of the course gets the coach's review among the course's messages, and the course report counts it. */
    @Test
    public void coachReviewsAMealCheckInAndTheCourseReportCountsIt() throws Exception {
        DietCourseActivity course = courseJoinedToday();
        View checkIn = course.findViewById(R.id.check_in_button);
        assertEquals(View.VISIBLE, checkIn.getVisibility());
        checkIn.performClick();
        RanZhiYingCheckInActivity meal = open(RanZhiYingCheckInActivity.class);
        ((EditText) meal.findViewById(R.id.edit_text)).setText("porridge");
        meal.findViewById(R.id.check_in_zao).performClick();
        meal.findViewById(R.id.title_right).performClick();
        until(meal::isFinishing);

        course.findViewById(R.id.diet_message_layout).performClick();
        MessageAct messages = open(MessageAct.class);
        RecyclerView reviews = messages.findViewById(R.id.recyclerView);
        until(() -> {
            layout(reviews);
            return withText(reviews, "这一餐搭配合理，继续保持") != null;
        });
        assertNotNull(withText(reviews, "这一餐搭配合理，继续保持"));

        int dietId = (Integer) field(DietCourseActivity.class, "dietId").get(course);
        CourseReportAct report = Robolectric.buildActivity(CourseReportAct.class, new Intent(app, CourseReportAct.class).putExtra("letterId", dietId)).setup().get();
        until(() -> "1".equals(text(report, R.id.punch_count)));
        assertEquals("打卡次数", text(report, R.id.card_title1));
        assertNull(withTextContaining(report.getWindow().getDecorView(), "null"));
    }

    /** A view in the tree whose text contains the part, or null. */
    private static View withTextContaining(View root, String part) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(part)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withTextContaining(((ViewGroup) root).getChildAt(i), part);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
