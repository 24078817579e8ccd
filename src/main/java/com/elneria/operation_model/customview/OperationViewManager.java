/*
 * Shows a follow-up dialog for a reach strategy, picked by its reach type: types 6 and 7 open a
 * sport or diet advice WidgetDialog, and types 1 and 3 open an OperationDialogFragment. Both
 * overloads share the same switch. They differ only in whether a strategy bean is passed on to the
 * fragment. Whenever a dialog is actually shown, the application is flagged with
 * setShowOperationView(true), so other code can tell that an operation view has appeared.
 */
package com.elneria.operation_model.customview;

import android.app.Activity;
import android.content.Context;

import com.elneria.R;
import com.elneria.app.ElneriaApplication;
import com.elneria.increase.WidgetDialog;
import com.elneria.operation_model.entity.StrategyGroupBean;
import com.elneria.operation_model.entity.StrategyReachBean;
import com.elneria.utils.AppUtil;

/**
 * 显示弹窗管理
 */
public class OperationViewManager {

    private static final String TAG = "OperationViewManager";

    /**
     * Returns without showing anything if either argument is null, if the reach type is not 1, 3,
     * 6 or 7, or if the matching content for that type is null. The fragment gets a null strategy
     * here.
     */
    public static void showReachDetail(Context mContext, StrategyReachBean strategyReachBean) {
        if (strategyReachBean == null) return;
        if (mContext == null) return;
        // Example: a reach type of 7 with a non-null getFocusDiet() inflates
        // increase_food_dialog_layout; a type of 2 falls through the switch and does nothing.
        int reachType = strategyReachBean.getReachType();
        switch (reachType) {
            case 6://运动专注 弹窗 -WidgetDialog
                if (strategyReachBean.getFocusSport() != null) {
                    WidgetDialog dialog = new WidgetDialog(mContext);
                    dialog.createSportAdviseDialog("", strategyReachBean.getFocusSport(),
                            R.layout.increase_sport_dialog_layout);
                    dialog.show();
                    // The application flag is set only after show() has been called, and only
                    // inside the null check on the content. A bean whose content is missing
                    // therefore leaves the flag untouched.
                    ElneriaApplication app = AppUtil.getApp(mContext);
                    if (app != null) {
                        app.setShowOperationView(true);
                    }
                }
                break;
            case 7://饮食专注 弹窗 -WidgetDialog
                if (strategyReachBean.getFocusDiet() != null) {
                    WidgetDialog dialog = new WidgetDialog(mContext);
                    dialog.createFoodAdviseDialog("", strategyReachBean.getFocusDiet(),
                            R.layout.increase_food_dialog_layout);
                    dialog.show();
                    ElneriaApplication app = AppUtil.getApp(mContext);
                    if (app != null) {
                        app.setShowOperationView(true);
                    }
                }
                break;
            case 1:
            case 3:
                // The context is cast to Activity to reach its FragmentManager, so for these types
                // the caller must pass an Activity or the cast throws ClassCastException.
                if (strategyReachBean.getFocusReachContent() != null) {
                    OperationDialogFragment.newInstance(strategyReachBean, null)
                        .show(((Activity) mContext).getFragmentManager(), TAG);
                    ElneriaApplication app = AppUtil.getApp(mContext);
                    if (app != null) {
                        app.setShowOperationView(true);
                    }
                }
                break;
        }
    }

    /**
     * Behaves the same as the two-argument overload, except that the given strategy is handed to
     * OperationDialogFragment.newInstance for types 1 and 3.
     */
    public static void showReachDetail(Context mContext, StrategyReachBean strategyReachBean,
                                       StrategyGroupBean.StrategyBean strategy) {
        if (strategyReachBean == null) return;
        if (mContext == null) return;
        int reachType = strategyReachBean.getReachType();
        switch (reachType) {
            case 6://运动专注 弹窗 -WidgetDialog
                if (strategyReachBean.getFocusSport() != null) {
                    WidgetDialog dialog = new WidgetDialog(mContext);
                    dialog.createSportAdviseDialog("", strategyReachBean.getFocusSport(),
                            R.layout.increase_sport_dialog_layout);
                    dialog.show();
                    ElneriaApplication app = AppUtil.getApp(mContext);
                    if (app != null) {
                        app.setShowOperationView(true);
                    }
                }
                break;
            case 7://饮食专注 弹窗 -WidgetDialog
                if (strategyReachBean.getFocusDiet() != null) {
                    WidgetDialog dialog = new WidgetDialog(mContext);
                    dialog.createFoodAdviseDialog("", strategyReachBean.getFocusDiet(),
                            R.layout.increase_food_dialog_layout);
                    dialog.show();
                    ElneriaApplication app = AppUtil.getApp(mContext);
                    if (app != null) {
                        app.setShowOperationView(true);
                    }
                }
                break;
            case 1:
            case 3:
                if (strategyReachBean.getFocusReachContent() != null) {
                    OperationDialogFragment.newInstance(strategyReachBean, strategy)
                        .show(((Activity) mContext).getFragmentManager(), TAG);
                    ElneriaApplication app = AppUtil.getApp(mContext);
                    if (app != null) {
                        app.setShowOperationView(true);
                    }
                }
                break;
        }
    }

}
