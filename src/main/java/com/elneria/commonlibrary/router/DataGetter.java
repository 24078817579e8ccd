/*
 * Lazy-holder singleton that implements the application-function interface by handing every call
 * to the implementation stored in DataBus. The implementation is looked up again on every call, so
 * a registration made after this object is first used still takes effect. On a miss DataBus.get
 * also shows a "not register" toast when called on the main thread, so each forwarded call can pop
 * one.
 */
package com.elneria.commonlibrary.router;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.elneria.commonlibrary.callback.SetCardCallback;

/**
 * Forwards every call to the IElneriaApplicationFunction registered in DataBus. With none
 * registered, getters return 0 and void methods do nothing, so callbacks and screen starts are
 * silently skipped.
 */
public class DataGetter implements IData.IElneriaApplicationFunction {


    private DataGetter() {
    }

    public static DataGetter getInstance() {
        return DataGetterHolder.instance;
    }

    /**
     * The holder class is loaded on the first getInstance call, and JVM class initialization makes
     * exactly one instance without explicit locking.
     */
    private static class DataGetterHolder {
        private static DataGetter instance = new DataGetter();
    }

    public long getUserId_2() {
        // Looked up on each call instead of being cached, which lets a later DataBus.register be
        // picked up.
        IData.IElneriaApplicationFunction data = DataBus.get(IData.IElneriaApplicationFunction.class);
        if (data != null) {
            return data.getUserId_2();
        }
        // The fallback 0 is indistinguishable from a real id of 0 returned by the implementation.
        return 0;
    }

    public int getCurrentUserHasDevice() {
        IData.IElneriaApplicationFunction data = DataBus.get(IData.IElneriaApplicationFunction.class);
        if (data != null) {
            return data.getCurrentUserHasDevice();
        }
        // Returns 0 with nothing registered, the same value an implementation might use to report
        // no device.
        return 0;
    }

    public long getMainRoleId() {
        IData.IElneriaApplicationFunction data = DataBus.get(IData.IElneriaApplicationFunction.class);
        if (data != null) {
            return data.getMainRoleId();
        }
        return 0;
    }

    public long getRoleId() {
        IData.IElneriaApplicationFunction data = DataBus.get(IData.IElneriaApplicationFunction.class);
        if (data != null) {
            return data.getRoleId();
        }
        // Same fallback as getMainRoleId, so with nothing registered both role ids read 0 and
        // cannot be told apart.
        return 0;
    }


    @Override
    public void startPwdCheckActivity(Activity activity) {
        // With nothing registered, no screen opens and the caller gets no signal; the same holds
        // for every void method below.
        IData.IElneriaApplicationFunction data = DataBus.get(IData.IElneriaApplicationFunction.class);
        if (data != null) {
            data.startPwdCheckActivity(activity);
        }
    }

    @Override
    public void startFingerCheckActivity(Activity activity) {
        IData.IElneriaApplicationFunction data = DataBus.get(IData.IElneriaApplicationFunction.class);
        if (data != null) {
            data.startFingerCheckActivity(activity);
        }
    }

    @Override
    public void sportUpload(Context context, Bitmap bm, String path, String action_no, SetCardCallback callback, int weight) {
        // Arguments go on by position, so the implementation receives path as campId, action_no as
        // orderNo and weight as sportType under the interface's names; with nothing registered,
        // callback is never invoked.
        IData.IElneriaApplicationFunction data = DataBus.get(IData.IElneriaApplicationFunction.class);
        if (data != null) {
            data.sportUpload(context, bm, path, action_no, callback, weight);
        }

    }

    @Override
    public void gotoReTest(Context context, String planId, String testId) {
        IData.IElneriaApplicationFunction data = DataBus.get(IData.IElneriaApplicationFunction.class);
        if (data != null) {
            data.gotoReTest(context, planId, testId);
        }
    }

    @Override
    public void gotoTest(Context context, String userSex) {
        IData.IElneriaApplicationFunction data = DataBus.get(IData.IElneriaApplicationFunction.class);
        if (data != null) {
            data.gotoTest(context, userSex);
        }
    }

    @Override
    public void gotoSportProtocol(Context context, String shareProtocolUrl) {
        IData.IElneriaApplicationFunction data = DataBus.get(IData.IElneriaApplicationFunction.class);
        if (data != null) {
            data.gotoSportProtocol(context, shareProtocolUrl);
        }
    }

    @Override
    public void gotoCheckIn(Context context,int type) {
        // type is passed into the interface parameter named maintab.
        IData.IElneriaApplicationFunction data = DataBus.get(IData.IElneriaApplicationFunction.class);
        if (data != null) {
            data.gotoCheckIn(context,type);
        }
    }

    @Override
    public void gotoThirdSportPlan(Activity context, String planId) {
        IData.IElneriaApplicationFunction data = DataBus.get(IData.IElneriaApplicationFunction.class);
        if (data != null) {
            data.gotoThirdSportPlan(context, planId);
        }
    }

    @Override
    public void gotoChangePlanAct(Activity context, String planId, int changeState, int categoryId, int weight, int targetWeight) {
        // The six values are passed in the same order the interface declares them, so reordering
        // them here would silently swap plan values.
        IData.IElneriaApplicationFunction data = DataBus.get(IData.IElneriaApplicationFunction.class);
        if (data != null) {
            data.gotoChangePlanAct(context, planId, changeState, categoryId, weight, targetWeight);
        }
    }


    @Override
    public void statistics(int scategory, int sAction, int key, String log) {
        // With nothing registered, the statistic is dropped rather than queued for later.
        IData.IElneriaApplicationFunction data = DataBus.get(IData.IElneriaApplicationFunction.class);
        if (data != null) {
            data.statistics(scategory, sAction, key, log);
        }
    }

    @Override
    public void gotoWebViewAct(Activity context, String url) {
        IData.IElneriaApplicationFunction data = DataBus.get(IData.IElneriaApplicationFunction.class);
        if (data != null) {
            data.gotoWebViewAct(context, url);
        }
    }

    @Override
    public void jumpHomePage(Activity context, int maintab) {
        // maintab goes through unchanged; which tab it selects is up to the registered
        // implementation.
        IData.IElneriaApplicationFunction data = DataBus.get(IData.IElneriaApplicationFunction.class);
        if (data != null) {
            data.jumpHomePage(context, maintab);
        }
    }


}
