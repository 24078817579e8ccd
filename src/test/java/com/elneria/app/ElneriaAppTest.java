package com.elneria.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.core.content.FileProvider;

import com.elneria.activity.start.WelcomeActivity;
import com.elneria.commonlibrary.router.DataBus;
import com.elneria.commonlibrary.util.BaseModUtils;
import com.elneria.db.DBHelper;
import com.elneria.model.ThirdPartyModel;
import com.elneria.model.dynamic.DynamicFragmentTopModel;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.operation_model.database.OperationDatabase;
import com.elneria.theme.ThemeManager;
import com.elneria.video.download.FilePath;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.luck.picture.lib.rxbus2.RxBus;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;

/**
 * Base of the tests that start the app itself (ElneriaApplication). Robolectric makes a new
 * Application, with new folders, for each test of one JVM, while the app keeps process-wide
 * singletons that hold on to the first one (and its screens). Each test begins with the app's task
 * running, as a launched app has it (ElneriaCallBack reads its top activity), and ends by dropping
 * those singletons, so that the next test starts as a new process would.
 */
public abstract class ElneriaAppTest {

    @Before
    public void appTaskRuns() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, WelcomeActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    @After
    public void dropSingletons() throws Exception {
        // the Application that the first test registered, and the subscribers (screens) of the buses
        ((Map<?, ?>) field(DataBus.class, "objectMap").get(null)).clear();
        ((Map<?, ?>) field(RxBus.class, "subscribers").get(RxBus.getDefault())).clear();
        field(EventBus.class, "defaultInstance").set(null, null);
        // an outside app's request (authorisation or weighing) lasts as long as its process
        ThirdPartyModel.instance = null;
        // the home timeline's observers of data changes, which the screens of the test registered
        field(DynamicDataChange.class, "instance").set(null, null);
        // and the big tag's request in flight, whose answer went to a screen that is gone
        DynamicFragmentTopModel.isDownLoadBigTags = false;
        // the databases, in the folders of the test that opened them
        Object helper = field(DBHelper.class, "mInstance").get(null);
        SQLiteDatabase db = helper == null ? null : (SQLiteDatabase) field(DBHelper.class, "db2").get(helper);
        if (db != null) {
            db.close();
        }
        field(DBHelper.class, "mInstance").set(null, null);
        OperationDatabase operations = (OperationDatabase) field(OperationDatabase.class, "instance").get(null);
        if (operations != null) {
            operations.close();
        }
        field(OperationDatabase.class, "instance").set(null, null);
        Fresco.shutDown();
        // the skin in use (kept in a file of the process's first test) and the content-URI roots of
        // the FileProvider (the folders of the test that made them)
        ThemeManager.getInstance().clearLocalCacheTheme();
        ((Map<?, ?>) field(FileProvider.class, "sCache").get(null)).clear();
        // and the video download folder that the camp's players found (in the folders of the test that used them)
        FilePath.release();
        // the clock starts again with each test: the last click of the one before is no double click
        BaseModUtils.clearTime();
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
