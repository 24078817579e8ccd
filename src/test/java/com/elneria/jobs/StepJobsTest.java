package com.elneria.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.dynamic.PedometerDetailsToday;
import com.elneria.activity.main.MainTabActivity;
import com.elneria.activity.settings.GeneralSettingsAct;
import com.elneria.activity.settings.S_HealthActivity;
import com.elneria.activity.settings.StepSettingAct;
import com.elneria.activity.settings.VerifyThePace;
import com.elneria.activity.trend.TrendAct;
import com.elneria.db.OperationDB_PedometerDetail;
import com.elneria.db.OperationDB_Sport;
import com.elneria.internet.core.AsyncMessageUtils;
import com.elneria.model.dynamic.PedometerDataEntity;
import com.elneria.model.dynamic.UpLoadMixData;
import com.elneria.sport.PedometerService;
import com.elneria.sport.PedometerServiceNew;
import com.elneria.sport.SamsungSynPedometerService;
import com.elneria.utils.SharedPreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

/** Counting steps in the background, today's steps and the walking history, the step settings, Samsung Health. */
@RunWith(RobolectricTestRunner.class)
public class StepJobsTest extends SignedInJobsTest {

    /** Opens the main tabs, whose home screen starts the step service; runs that service, with an accelerometer to listen to. */
    private ServiceController<PedometerServiceNew> startStepCounting(MainTabActivity[] home, Intent main) {
        sensors();
        home[0] = Robolectric.buildActivity(MainTabActivity.class, main).setup().get();
        settle();
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
        } while (started != null && !PedometerServiceNew.class.getName().equals(started.getComponent().getClassName()));
        assertNotNull(started);
        return Robolectric.buildService(PedometerServiceNew.class, started).create().startCommand(0, 1);
    }

    /** The phone's sensors, with an accelerometer. */
    private SensorManager sensors() {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        if (sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null) {
            shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        }
        return sensors;
    }

    /** Seconds of walking at 1.8 steps a second (then as long standing still), 50 Hz, as the accelerometer reports it. */
    private void walk(int seconds) {
        SensorManager sensors = sensors();
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        Random noise = new Random(7);
        for (int i = 0; i < seconds * 2 * 50; i++) {
            double s = i * 0.02;
            double swing = s < seconds ? 2.5 * Math.sin(2 * Math.PI * 1.8 * s) : 0;
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setTimestamp((5_000_000L + i * 20) * 1_000_000L)
                    .setValues(new float[]{(float) (0.5 + noise.nextGaussian() * 0.3), (float) (1.2 + noise.nextGaussian() * 0.3),
                            (float) (9.7 + swing + noise.nextGaussian() * 0.3)}).build());
        }
    }

    /** The count that the step service last told the app, about 36 for the 20 s of walking. */
    private int countedSteps() {
        int counted = -1;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("com.elneria.sport.step.change".equals(i.getAction())) {
                counted = i.getIntExtra(PedometerService.STEP, -1);
            }
        }
        assertEquals(36, counted, 2);
        return counted;
    }

    /** Steps from the accelerometer are counted and broadcast, kept by the minute and the day, and uploaded. */
    @Test
    public void stepsAreCountedInTheBackgroundKeptAndUploaded() {
        Intent main = signInAsGuest();
        long role = app.getMainRole().getRole_id(), user = app.getUser_id();
        ServiceController<PedometerServiceNew> service = startStepCounting(new MainTabActivity[1], main);
        walk(20);
        int counted = countedSteps();
        // the minute's tick keeps the minute's steps; stopping the service keeps the day's
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(counted, OperationDB_PedometerDetail.selectPedometerDetails(app, role).get(0).getStep());
        service.destroy();
        int today = Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new java.util.Date()));
        PedometerDataEntity day = OperationDB_Sport.getPedometerDataByRid(app, role, today);
        assertEquals(counted, day.getTotal_step());
        assertTrue(day.getTotal_mileage() > 0);

        new UpLoadMixData(app, null).start(role, user);
        until(() -> OperationDB_PedometerDetail.selectPedometerDetails(app, role).isEmpty());
    }

    /** The home card opens today's steps; the history that the server holds comes down into the phone, and the walking trend opens. */
    @Test
    public void todaysStepsAndTheWalkingHistory() {
        Intent main = signInAsGuest();
        long role = app.getMainRole().getRole_id(), user = app.getUser_id();
        // three earlier days, uploaded at their ends as the step service does (on another phone);
        // the app's own answer handler reports each upload it has read back
        int[] days = new int[3];
        AtomicInteger kept = new AtomicInteger();
        Handler uploaded = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    kept.incrementAndGet();
                }
            }
        };
        Calendar day = Calendar.getInstance();
        for (int d = 0; d < 3; d++) {
            day.add(Calendar.DAY_OF_MONTH, -1);
            days[d] = Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(day.getTime()));
            PedometerDataEntity past = new PedometerDataEntity();
            past.setRole_id(role);
            past.setLocal_date(days[d]);
            past.setTotal_step(3000 * (d + 1));
            past.setGoal_step(8000);
            new AsyncMessageUtils(uploaded, app).loadPedometerDataToServer(past, user, null);
        }
        until(() -> kept.get() == 3);
        MainTabActivity[] home = new MainTabActivity[1];
        startStepCounting(home, main);
        walk(20);
        int counted = countedSteps();
        // the card shows the day's count once the server has analysed it
        View card = home[0].findViewById(R.id.pager_tool_pedometer);
        until(() -> !"0".equals(((TextView) card.findViewById(R.id.current_step)).getText().toString()));
        card.performClick();
        PedometerDetailsToday today = Robolectric.buildActivity(PedometerDetailsToday.class, nextStarted(PedometerDetailsToday.class)).setup().get();
        assertEquals(String.valueOf(counted), ((TextView) today.findViewById(R.id.today_step)).getText().toString());
        for (int d = 0; d < 3; d++) {
            int date = days[d];
            until(() -> OperationDB_Sport.getPedometerDataByRid(app, role, date) != null);
            assertEquals(3000 * (d + 1), OperationDB_Sport.getPedometerDataByRid(app, role, date).getTotal_step());
        }
        today.findViewById(R.id.look_trend).performClick();
        Intent trend = nextStarted(TrendAct.class);
        assertEquals(4, trend.getIntExtra("trendType", 0));
        TrendAct walking = Robolectric.buildActivity(TrendAct.class, trend).setup().get();
        settle();
        assertNotNull(walking.findViewById(R.id.trendgroup));
        // the trend opens on the day; a first tap on the week shows the week
        walking.findViewById(R.id.mid_rb).performClick();
        assertEquals(View.VISIBLE, walking.findViewById(R.id.walk_week_layout).getVisibility());
    }

    /** The step setting goes off and on through the server, and the lock-screen check measures the accelerometer with the screen off. */
    @Test
    public void stepCountingIsSwitchedAndCheckedWithTheScreenLocked() throws Exception {
        signInAsGuest();
        GeneralSettingsAct general = Robolectric.buildActivity(GeneralSettingsAct.class).setup().get();
        general.findViewById(R.id.health_pedometer_layout).performClick();
        StepSettingAct settings = Robolectric.buildActivity(StepSettingAct.class, nextStarted(StepSettingAct.class)).setup().get();
        TextView state = settings.findViewById(R.id.stepText);
        assertEquals(settings.getString(R.string.setting_step_setting_miaoshu2), state.getText().toString());

        // the lock-screen check: the accelerometer keeps reporting while the screen is off
        settings.findViewById(R.id.ceshi_step_layout).performClick();
        sensors();
        VerifyThePace check = Robolectric.buildActivity(VerifyThePace.class, nextStarted(VerifyThePace.class)).setup().get();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        walk(2);
        Thread.sleep(300);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, check.findViewById(R.id.liner2).getVisibility());
        assertEquals(View.GONE, check.findViewById(R.id.liner3).getVisibility());

        // off, confirmed; the server keeps it and answers the new state
        settings.findViewById(R.id.step_switcher).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        until(() -> settings.getString(R.string.setting_step_setting_miaoshu1).equals(state.getText().toString()));
        assertFalse(SharedPreferenceUtils.isClosedStep(app));
        // on again: a phone that never counted a step checks the pace first, and the check's "it counts" turns it on
        settings.findViewById(R.id.step_switcher).performClick();
        Intent first = nextStarted(VerifyThePace.class);
        assertEquals(4, first.getIntExtra("key", 0));
        VerifyThePace pace = Robolectric.buildActivity(VerifyThePace.class, first).setup().get();
        pace.findViewById(R.id.nextButton2).performClick();
        shadowOf(settings).receiveResult(first, shadowOf(pace).getResultCode(), shadowOf(pace).getResultIntent());
        until(() -> settings.getString(R.string.setting_step_setting_miaoshu2).equals(state.getText().toString()));
        assertTrue(SharedPreferenceUtils.isClosedStep(app));
    }

    /** Samsung Health cannot be connected (the stand-in reports it unavailable): the switch falls back off and nothing is imported. */
    @Test
    public void samsungHealthIsUnavailable() {
        signInAsGuest();
        S_HealthActivity health = Robolectric.buildActivity(S_HealthActivity.class).setup().get();
        CheckBox connect = health.findViewById(R.id.Samsung_switcher);
        connect.performClick();
        settle();
        assertFalse(connect.isChecked());
        assertEquals(health.getString(R.string.sHelth_connect_off), ((TextView) health.findViewById(R.id.SamsungText)).getText().toString());
        assertEquals(0, SharedPreferenceUtils.getS_healthAuth(app, "samsung_shealth_step_count_key"));
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            assertNotEquals(SamsungSynPedometerService.class.getName(), started.getComponent().getClassName());
        }
    }
}
