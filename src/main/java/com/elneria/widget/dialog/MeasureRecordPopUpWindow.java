/*
 * Shows a full-screen popup with a three-option panel docked at the bottom of the screen, and
 * saves the chosen option through the controller. The constructor builds the content once:
 * initView inflates the panel and routes its clicks to onClick, and createContentView wraps the
 * panel in a frame whose own clicks dismiss the popup. setAnchorView must be called before
 * showPopWindow, which marks the given option and plays the enter animation. dismiss only plays
 * the exit animation, and EndAnimationListener removes the window when it ends.
 */
package com.elneria.widget.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.elneria.R;
import com.elneria.activity.settings.ElneriaLabInfoActivity;
import com.elneria.controller.ElneriaLabController;

public class MeasureRecordPopUpWindow extends PopupWindow implements View.OnClickListener {

    private ElneriaLabInfoActivity mElneriaLabInfoActivity;
    private ElneriaLabController mElneriaLabController;

    private View mDropDownAnchorView;
    private View mDialogView;

    private ImageView after_measure_icon;
    private ImageView no_tips_icon;
    private ImageView capacity_judge_icon;
    private Button save_btn;
    private RelativeLayout after_measure_layout;
    private RelativeLayout not_tips_layout;
    private RelativeLayout capacity_judge_layout;
    /**
     * Index of the marked option: 0 for not_tips_layout, 1 for after_measure_layout, 2 for
     * capacity_judge_layout; save sends it as the second argument of modifyLabelState.
     */
    private int state;

    public MeasureRecordPopUpWindow(ElneriaLabInfoActivity mElneriaLabInfoActivity, ElneriaLabController mElneriaLabController) {
        this.mElneriaLabInfoActivity = mElneriaLabInfoActivity;
        this.mElneriaLabController = mElneriaLabController;
        // createContentView calls initView, so every view field is set after this line;
        // setSelectedItem and dismiss depend on that.
        setContentView(createContentView()); //设置 View显示在本 PopupWindow内
        setWidth(WindowManager.LayoutParams.MATCH_PARENT); //设置 PopupWindow 宽度
        //点击外面的控件也可以使得 PopUpWindow dimiss
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        setOutsideTouchable(true);
        // A focusable window takes key input away from the activity while it is shown.
        setFocusable(true);
    }

    public void setAnchorView(View anchor) {
        mDropDownAnchorView = anchor;
    }


    /**
     * Gives the chosen row the select background and shows its icon, while the other two rows get
     * the normal background and hidden icons. A value outside 0 to 2 changes no views but is still
     * stored in state. Example: showPopWindow(2) highlights capacity_judge_layout and leaves state
     * at 2.
     */
    private void setSelectedItem(int position) {
        state = position;
        switch (position) {
            case 0:
                after_measure_layout.setBackgroundResource(R.drawable.shape_record_tips_normal);
                // Position 0 maps to not_tips_layout, not to the first row field declared.
                not_tips_layout.setBackgroundResource(R.drawable.shape_record_tips_select);
                capacity_judge_layout.setBackgroundResource(R.drawable.shape_record_tips_normal);
                after_measure_icon.setVisibility(View.GONE);
                no_tips_icon.setVisibility(View.VISIBLE);
                capacity_judge_icon.setVisibility(View.GONE);
                break;
            case 1:
                after_measure_layout.setBackgroundResource(R.drawable.shape_record_tips_select);
                not_tips_layout.setBackgroundResource(R.drawable.shape_record_tips_normal);
                capacity_judge_layout.setBackgroundResource(R.drawable.shape_record_tips_normal);
                after_measure_icon.setVisibility(View.VISIBLE);
                no_tips_icon.setVisibility(View.GONE);
                capacity_judge_icon.setVisibility(View.GONE);
                break;
            case 2:
                after_measure_layout.setBackgroundResource(R.drawable.shape_record_tips_normal);
                not_tips_layout.setBackgroundResource(R.drawable.shape_record_tips_normal);
                capacity_judge_layout.setBackgroundResource(R.drawable.shape_record_tips_select);
                after_measure_icon.setVisibility(View.GONE);
                no_tips_icon.setVisibility(View.GONE);
                capacity_judge_icon.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void initView() {
        // Inflated with no parent because createContentView adds it to the frame with its own
        // layout params.
        mDialogView = LayoutInflater.from(mElneriaLabInfoActivity).inflate(R.layout.dialog_record_tips, null);
        ImageView record_tips_close_img = (ImageView) mDialogView.findViewById(R.id.record_tips_close_img);
        not_tips_layout = (RelativeLayout) mDialogView.findViewById(R.id.not_tips_layout);
        after_measure_layout = (RelativeLayout) mDialogView.findViewById(R.id.after_measure_layout);
        capacity_judge_layout = (RelativeLayout) mDialogView.findViewById(R.id.capacity_judge_layout);
        after_measure_icon = (ImageView) mDialogView.findViewById(R.id.after_measure_icon);
        no_tips_icon = (ImageView) mDialogView.findViewById(R.id.no_tips_icon);
        capacity_judge_icon = (ImageView) mDialogView.findViewById(R.id.capacity_judge_icon);
        save_btn = (Button) mDialogView.findViewById(R.id.save_btn);
        after_measure_layout.setOnClickListener(this);
        not_tips_layout.setOnClickListener(this);
        capacity_judge_layout.setOnClickListener(this);
        save_btn.setOnClickListener(this);
        record_tips_close_img.setOnClickListener(this);

        // Consume touches on the dialog body so they don't reach the dismissing container
        mDialogView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
    }


    private View createContentView() {
        initView();

        // The frame fills the window, so a tap on any area the panel does not cover reaches this
        // listener and starts the animated dismiss.
        FrameLayout layout = new FrameLayout(mElneriaLabInfoActivity);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Bottom gravity docks the panel at the foot of the full-screen frame, and the translucent
        // background shows above it.
        params.gravity = Gravity.BOTTOM;
        layout.addView(mDialogView, params);
        return layout;

    }

    public void showPopWindow(int position) {
        // showAtLocation needs the anchor's window token, so the call does nothing until the
        // anchor is set and attached, and the selection is then left unchanged.
        if (mDropDownAnchorView == null || mDropDownAnchorView.getWindowToken() == null) {
            return ;
        }

        // Applied before showing, so the panel first appears with the right row marked.
        setSelectedItem(position);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // With both sizes set to match parent, the frame covers the whole screen, and every
        // outside tap lands on its dismiss listener.
        setWindowLayoutMode(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        showAtLocation(mDropDownAnchorView, Gravity.BOTTOM, 0, 0);
        mDialogView.setFocusable(true);
        mDialogView.setFocusableInTouchMode(true);
        // The enter animation gets no end listener, because isDismiss is false.
        loadAnimation(mDialogView, R.anim.dialog_enter, false);

    }

    @Override
    public void dismiss() {
        // The window stays open until the exit animation ends; a second call restarts the
        // animation.
        loadAnimation(mDialogView, R.anim.dialog_exit, true);

    }

    private void loadAnimation(View view, int id, boolean isDismiss) {
        Animation anim = AnimationUtils.loadAnimation(mElneriaLabInfoActivity, id);
        // fillAfter holds the panel at the animation's last frame, so it does not jump back before
        // the window is removed.
        anim.setFillAfter(true);
        if (isDismiss)
            anim.setAnimationListener(new EndAnimationListener());
        view.startAnimation(anim);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.record_tips_close_img:
                dismiss();
                break;
            case R.id.not_tips_layout:
                setSelectedItem(0);
                break;
            case R.id.after_measure_layout:
                setSelectedItem(1);
                break;
            case R.id.capacity_judge_layout:
                setSelectedItem(2);
                break;
            case R.id.save_btn:
                // Saving shows loading and sends 1 with the current state, but it does not close
                // the popup.
                mElneriaLabInfoActivity.showLoading();
                mElneriaLabController.modifyLabelState(1,state);
                break;

        }

    }

    private class EndAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // The post runs the real dismissal as a later message on the current thread's looper,
            // not inside the animation callback.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    // The isShowing check makes the removal run at most once when animations end
                    // more than once.
                    if (isShowing()) {
                        // Calling PopupWindow's own dismiss skips the override, which would start
                        // the exit animation again instead of closing.
                        MeasureRecordPopUpWindow.super.dismiss();
                    }
                }
            });
        }
    }
}
