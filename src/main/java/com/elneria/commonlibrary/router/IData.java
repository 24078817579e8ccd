package com.elneria.commonlibrary.router;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.elneria.commonlibrary.callback.SetCardCallback;

public interface IData {
 /**
  * DataBus finds the implementation by this interface's Class. The implementing class must list
  * IElneriaApplicationFunction in its own implements clause; inheriting it from a superclass is not
  * enough. Only the first registered object is used.
  */
 interface  IElneriaApplicationFunction{
        /**
         * 获取userId
         * @return
         */
        long getUserId_2();

        /**
         * 获取设备
         * @return
         */
        int getCurrentUserHasDevice();

        /**
         * 获取主角色id
         * @return
         */
        long getMainRoleId();

        /**
         * 获取当前id
         * @return
         */
        long getRoleId();

        /**
         * 跳转到app口令验证模块
         * @param activity
         */
        void startPwdCheckActivity(Activity activity);

        /**
         * 跳转到app指纹验证模块
         * @param activity
         */
        void startFingerCheckActivity(Activity activity);

        /**
         *  上传运动测试数据
         */
        void sportUpload(Context context, Bitmap bmp, String campId, String orderNo, SetCardCallback callback,int sportType);

        void gotoReTest(Context context, String planId, String testId);

        void gotoTest(Context context, String userSex);

        void gotoSportProtocol(Context context, String shareProtocolUrl);

        void gotoCheckIn(Context context, int maintab);

        void gotoThirdSportPlan(Activity fragmentActivity, String planId);

        void gotoChangePlanAct(Activity fragmentActivity, String planId,
                               int changeState, int categoryId, int weight, int targetWeight);

        void statistics(int scategory, int sAction, int key, String log);

        void gotoWebViewAct(Activity fragmentActivity, String url);

        void jumpHomePage(Activity fragmentActivity, int maintab);;

    }
}
