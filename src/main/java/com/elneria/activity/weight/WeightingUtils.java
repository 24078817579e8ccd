/*
 * Chooses how to start weighing from the scales recorded for the current user. It asks the local
 * database whether the user has a scale in the mini-lite attend mode, and whether the user has one
 * outside that mode. With only the mini-lite kind, weighing starts in mode 1. With both kinds,
 * WeightingScaleSelectActivity asks each time. In every other case, including no recorded scale,
 * weighing starts in mode 0. The held-baby variant follows the same three cases and passes
 * isHolderBaby to the selection screen.
 */
package com.elneria.activity.weight;

import android.app.Activity;
import android.content.Intent;

import com.elneria.db.OperationDB_Latin_record;
import com.elneria.model.baby.BabyModel;
import com.elneria.utils.AppUtil;
import com.elneria.utils.DeviceTools;

public class WeightingUtils {
    public static void goToWeighting(Activity activity) {
        boolean isHas = OperationDB_Latin_record.isHasDeviceByAttendMode(activity, DeviceTools.ATTENTION_MODEL_MINI_LITE, AppUtil.getApp(activity).getUser_id());
        boolean isHasOther = OperationDB_Latin_record.isHasNotS3Lite(activity, DeviceTools.ATTENTION_MODEL_MINI_LITE, AppUtil.getApp(activity).getUser_id());
        if (isHas && !isHasOther) {
            BabyModel.gotoWeightingBySelf(activity, 1);
        } else if (isHas && isHasOther) {//如果有两个称,每次都问
            activity.startActivity(new Intent(activity, WeightingScaleSelectActivity.class));
            activity.overridePendingTransition(-1, -1);
        } else {
            BabyModel.gotoWeightingBySelf(activity, 0);
        }
    }


    /**
     * 抱婴称重
     */
    public static void goToWeightingHolderBaby(Activity activity) {
        boolean isHas = OperationDB_Latin_record.isHasDeviceByAttendMode(activity, DeviceTools.ATTENTION_MODEL_MINI_LITE, AppUtil.getApp(activity).getUser_id());
        boolean isHasOther = OperationDB_Latin_record.isHasNotS3Lite(activity, DeviceTools.ATTENTION_MODEL_MINI_LITE, AppUtil.getApp(activity).getUser_id());
        if (isHas && !isHasOther) {
            BabyModel.gotoHoldBabyWeighting(activity, 1);
        } else if (isHas && isHasOther) {//如果有两个称,每次都问
            Intent intent = new Intent(activity, WeightingScaleSelectActivity.class);
            // Tells the selection screen to open held-baby weighing rather than self weighing
            // after a scale is picked.
            intent.putExtra("isHolderBaby", true);
            activity.startActivity(intent);
            activity.overridePendingTransition(-1, -1);
        } else {
            BabyModel.gotoHoldBabyWeighting(activity, 0);
        }
    }


}
