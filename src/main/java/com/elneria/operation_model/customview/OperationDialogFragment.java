/*
 * Shows an operations popup as a dialog that hosts an OperationView. newInstance puts the reach
 * and strategy beans into the arguments, onCreate reads them back, and onCreateView hands them to
 * the view together with this fragment. onStart picks the window style from the reach type: a
 * centered dialog, or a bottom strip with no dim that lets touches pass to the screen behind. Both
 * closeView and onDismiss clear the application's show-operation flag. The remaining lifecycle
 * overrides forward each event to an analytics tracking helper.
 */
package com.elneria.operation_model.customview;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.elneria.R;
import com.elneria.app.ElneriaApplication;
import com.elneria.operation_model.entity.StrategyGroupBean;
import com.elneria.operation_model.entity.StrategyReachBean;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ScreenUtils;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;

/**
 * 运营dialog
 */
public class OperationDialogFragment extends DialogFragment {
    /**
     * Bundle keys that newInstance writes and onCreate reads. Both sides must use the same
     * constant.
     */
    private static final String REACH = "reach";
    private static final String STRATEGY = "strategy";
    private StrategyReachBean strategyReachBean;
    private StrategyGroupBean.StrategyBean strategyBean;
    private OperationView operationView;
    /**
     * Set in onAttach and later used for the dp conversion and to look up the application.
     */
    private Context mContext;
    /**
     * Cached so that a repeated onCreateView reuses the inflated view instead of inflating it
     * again.
     */
    private View rootView;
    public OperationDialogFragment() {
    }

    /**
     * param1 should not be null, because onStart calls its getReachType without a null check.
     */
    public static OperationDialogFragment newInstance(StrategyReachBean param1, StrategyGroupBean.StrategyBean param2) {
        OperationDialogFragment fragment = new OperationDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable(REACH, param1);
        args.putParcelable(STRATEGY, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments both beans stay null.
        if (getArguments() != null) {
            strategyReachBean = getArguments().getParcelable(REACH);
            strategyBean = getArguments().getParcelable(STRATEGY);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext=context;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_member_operation_dialog, container, false);
        } else {
            // A reused view may still be attached to its old parent. Android rejects adding a view
            // that already has a parent, so it is detached first.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        // Runs on every onCreateView, so a reused view is given the current beans again.
        initView(rootView);
        return rootView;
    }


    private void initView(View rootView) {
        operationView=rootView.findViewById(R.id.operationView);
        operationView.setDetail(strategyReachBean,  strategyBean,  this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reach type 1 gets the non-blocking bottom style. Every other value gets a centered
        // dialog.
        if (strategyReachBean.getReachType()!=1) {
            setDialogParam(Gravity.CENTER);
        }else{
            Dialog dialog = getDialog();
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // Zero dim leaves the content behind the dialog fully visible.
            lp.dimAmount = 0f;
            window.setAttributes(lp);
            getDialog().setCanceledOnTouchOutside(false);
            // NOT_TOUCH_MODAL passes touches outside the window to the windows behind it, and
            // WATCH_OUTSIDE_TOUCH still reports them to the dialog as outside events. Since
            // canceling on an outside touch is disabled, such taps do not close it.
            getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
            setDialogParam(Gravity.BOTTOM);
        }
    }


    /**
     * 设置dialog大小
     */
    private void setDialogParam(int type) {
        Dialog dialog = getDialog();
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        DisplayMetrics d = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(d); // 获取屏幕尺寸
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.gravity = type;
        if (type == Gravity.BOTTOM) {
            // With bottom gravity, y lifts the window 80 dp above the bottom edge after conversion
            // to pixels.
            lp.y = ScreenUtils.dip2px(mContext,80);
        }
        // The window spans the full width and its height follows the content.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度设置为屏幕
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度自适应内容
        dialogWindow.setAttributes(lp);
    }

    /**
     * 关闭运营弹窗
     */
    public void closeView(){
        // The flag is cleared before the dismiss. dismissAllowingStateLoss still closes the dialog
        // after the activity has saved its state, where a plain dismiss would throw.
        ElneriaApplication app= AppUtil.getApp(mContext);
        if(app!=null) {
            app.setShowOperationView(false);
        }
        dismissAllowingStateLoss();
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clearing the flag here as well covers dismissals that do not go through closeView, such
        // as back presses.
        ElneriaApplication app= AppUtil.getApp(mContext);
        if(app!=null) {
            app.setShowOperationView(false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The tracking calls from here to the end of the class run after the superclass call, so
        // the helper sees the updated fragment state.
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
