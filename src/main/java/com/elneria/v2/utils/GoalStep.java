/*
 * Runs a two-step popup in which the user picks a work activity level from 1 to 3 and then a daily
 * activity level from 1 to 4, both pre-selected from the role's state1 and state2. setup builds
 * one PopupWindow holding both panels on first use and reuses it afterwards; the next button
 * slides the work panel out to the left and the daily panel in from the right, and the daily
 * cancel slides back. Finishing reports both levels through OnFinishListener. The dismiss listener
 * uses mMask without a null check, so setMask must run before the popup closes.
 */
package com.elneria.v2.utils;

import com.elneria.utils.ScreenUtils;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.animation.AnimationUtils;
import com.elneria.v2.ElneriaApplication;
import com.elneria.model.login.RoleEntity;
import com.elneria.v2.model.UserGradeModel;
import com.elneria.v2.widget.loading.ElneriaToast;

public class GoalStep implements android.view.View.OnClickListener, android.widget.RadioGroup.OnCheckedChangeListener {

	private final UserGradeModel mUserGradeModel;
	private final boolean uploatbeforeDismiss;

	/**
	 * Step values for setup: WORK shows the first panel and fades the mask in, LIVE slides over to
	 * the second panel.
	 */
	public static final int WORK = 1;
	public static final int LIVE = 2;
	private View live;
	private View work;
	private OnFinishListener mListener;
	private ImageView mMask;
	private Bitmap mBitmap;

	public interface OnFinishListener{
		void onFinish(int workLevel,int lifeLevel);
	}

	public void setListener(OnFinishListener onClickListener) {
		this.mListener = onClickListener;
	}

	/**
	 * Destroying the cache before rebuilding forces a fresh snapshot of parent; when a snapshot
	 * exists it is shown in the mask and then blurred, with 10 passed to Blur.
	 */
	public void setMask(ImageView mMask, View parent) {
		System.out.println("mMask=========" + mMask);
		this.mMask = mMask;
		parent.destroyDrawingCache();
		parent.buildDrawingCache();
		mBitmap = parent.getDrawingCache();
		if(mBitmap!=null){
			this.mMask.setImageBitmap(mBitmap);
			Blur.createBlurBitmapFromView((Activity) context, mBitmap, this.mMask, 10);
		}
	}

	private final Context context;
	private PopupWindow mPopupWindow;
	private final View parent;
	/**
	 * Current selections, 0 until set; they start from the role and change with each radio check.
	 */
	private int worklevel;
	private int lifelevel;
	private TextView goal_work_exp,goal_live_exp;
	private final RoleEntity cacheRole;

	public GoalStep(Context context, View parent,RoleEntity role,boolean uploatOnDismiss) {
		this.uploatbeforeDismiss = uploatOnDismiss;
		this.context = context;
		this.parent = parent;
		ElneriaApplication app = AppUtil.getApp(context);
		cacheRole = role;
		// The grade model turns a chosen level into its description text, built from this role and
		// the app's body data for today.
		mUserGradeModel = new UserGradeModel(context, cacheRole, app.getTodayBody());
	}
	
	public void showPop() {
		setup(WORK);
	}
	
	public void setup(int step){
		// Built only once; later calls reuse the same window and views until release clears them.
		if(mPopupWindow == null){
			View view = LayoutInflater.from(context).inflate(R.layout.pop_goalstep, null);
			work = view.findViewById(R.id.pop_goalstep_work);
			live = view.findViewById(R.id.pop_goalstep_live);
			
			view.findViewById(R.id.step_work_cancel).setOnClickListener(this);
			view.findViewById(R.id.work_next_btn).setOnClickListener(this);
			
			goal_work_exp = (TextView) view.findViewById(R.id.goal_work_exp);
			RadioGroup workgGroup = (RadioGroup) view.findViewById(R.id.work_radiogroup);
			workgGroup.setOnCheckedChangeListener(this);
			
			view.findViewById(R.id.work_finish_btn).setOnClickListener(this);
			view.findViewById(R.id.step_live_cancel).setOnClickListener(this);
			
			goal_live_exp = (TextView) view.findViewById(R.id.goal_live_exp);
			RadioGroup liveGroup = (RadioGroup) view.findViewById(R.id.live_radiogroup);
			liveGroup.setOnCheckedChangeListener(this);

			mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mPopupWindow.setOutsideTouchable(true);
			mPopupWindow.setFocusable(true);
			mPopupWindow.setTouchable(true);
			mPopupWindow.setAnimationStyle(R.style.mystyle); 
			mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				
				@Override
				public void onDismiss() {
					// Hides the mask, recycles the bitmap behind its drawable unless already
					// recycled, and clears the image so the view holds no recycled bitmap.
					mMask.setVisibility(View.GONE);
					Drawable d = mMask.getDrawable();
					if(d!=null){
						Bitmap oldBmp = ((BitmapDrawable) d).getBitmap();
						if(oldBmp!=null && !oldBmp.isRecycled()){
							oldBmp.recycle();
						}						
					}
					mMask.setImageBitmap(null);
				}
			});
			
			// Runs after both listeners are attached, so the check() calls fire onCheckedChanged
			// and fill the description texts.
			checkedFromUser(workgGroup, liveGroup);
			
		}
		mPopupWindow.showAtLocation(parent, Gravity.BOTTOM|Gravity.RIGHT, 0, 0);

		if(step == WORK){
			work.setVisibility(View.VISIBLE);
			live.setVisibility(View.GONE);
			startMaskAlpha();
		}else if(step == LIVE){
			startAnim(true);
		}
	}

	/**
	 * Copies state1 and state2 into the selection fields and checks the matching buttons. A value
	 * outside the cases, e.g. state1 = 0, checks nothing and leaves worklevel at 0, so the next
	 * button keeps showing its toast until the user picks a level.
	 */
	private void checkedFromUser(RadioGroup workgGroup, RadioGroup liveGroup) {
		 worklevel =  cacheRole.getState1(); 
		 lifelevel =  cacheRole.getState2();
		//判断当前选中的工作能量
		switch (worklevel) {
		case 1:
			workgGroup.check(R.id.goalstep_work_1);
			break;
			
		case 2:
			workgGroup.check(R.id.goalstep_work_2);
			break;

		case 3:
			workgGroup.check(R.id.goalstep_work_3);
			break;
		}
		
		//设置当前生活能量
		switch (lifelevel) {
		case 1:
			liveGroup.check(R.id.goalstep_live_1);
			break;
			
		case 2:
			liveGroup.check(R.id.goalstep_live_2);
			break;

		case 3:
			liveGroup.check(R.id.goalstep_live_3);
			break;
		case 4:
			liveGroup.check(R.id.goalstep_live_4);
			break;
		}
	}
	
	private void startMaskAlpha(){
		if(mMask!=null)
			AnimationUtils.showAnima(mMask, (long) 400);
	}
	/**
	 * Slides both panels by one screen width over 400 ms. With a width of 1080 and next true, work
	 * moves from 0 to -1080 and is hidden at the end while live moves from 1080 to 0 and is made
	 * visible at the start; with next false, work moves from -1080 to 0 and live from 0 to 1080,
	 * hidden at the end.
	 */
	private void startAnim(final boolean next){
		int screenWidth =  ScreenUtils.getScreenSize(context)[0];
		float from = next?0:-screenWidth;
		float to = next?-screenWidth:0;
		TranslateAnimation alphaAnimation = new TranslateAnimation(from, to, 0, 0);
		alphaAnimation.setDuration(400);
		alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {}
			
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Visibility changes only when the slide ends, so the panel leaving the screen
				// stays drawn during its slide.
				work.setVisibility(next?View.GONE:View.VISIBLE);
			}
		});
		work.startAnimation(alphaAnimation);

		from = next?screenWidth:0;
		to = !next?screenWidth:0;
		TranslateAnimation translateAnimation = new TranslateAnimation(from, to, 0, 0);
		translateAnimation.setDuration(400);
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				if(next){
					live.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void onAnimationRepeat(Animation animation){}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				if(!next)
					live.setVisibility(View.GONE);
			}
		});
		live.startAnimation(translateAnimation);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.step_work_cancel://工作能量取消
			mPopupWindow.dismiss();
			if(mMask!=null)
				mMask.setVisibility(View.GONE);
			break;
        case R.id.work_next_btn:
            // A level below 1 means nothing has been chosen yet.
            if(worklevel<1){
                ElneriaToast.showToast(context, "您还没有选择工作活动强度哦~");
            }else{
                setup(LIVE);
            }
			break;
		case R.id.work_finish_btn:
			if(lifelevel<1){
				ElneriaToast.showToast(context,"您还没有选择日常运动量~");
			}else{
				// Dismissing first runs the dismiss listener, so the mask is already hidden and
				// its bitmap recycled when onFinish receives the two levels.
				mPopupWindow.dismiss();
				if(mListener!=null)
					mListener.onFinish(worklevel, lifelevel);
				if(mMask!=null)
					mMask.setVisibility(View.GONE);
			}
			break;
		case R.id.step_live_cancel:
			startAnim(false);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// RadioGroup reports -1 when its selection is cleared; that case leaves the levels
		// unchanged.
		if(checkedId<=0)
			return;
		if(group.getId() == R.id.work_radiogroup ){
			switch (checkedId) {
			case R.id.goalstep_work_1:
				worklevel = 1;
				goal_work_exp.setText(mUserGradeModel.GetWorkActiveString(worklevel));
				break;
				
			case R.id.goalstep_work_2:
				worklevel = 2;
				goal_work_exp.setText(mUserGradeModel.GetWorkActiveString(worklevel));
				break;

			case R.id.goalstep_work_3:
				worklevel = 3;
				goal_work_exp.setText(mUserGradeModel.GetWorkActiveString(worklevel));
				break;
			}			
		}else if(group.getId() == R.id.live_radiogroup){
			switch (checkedId) {
			case R.id.goalstep_live_1:
				lifelevel = 1;
				goal_live_exp.setText(mUserGradeModel.GetLifeActiveString(lifelevel));
				break;
				
			case R.id.goalstep_live_2:
				lifelevel = 2;
				goal_live_exp.setText(mUserGradeModel.GetLifeActiveString(lifelevel));
				break;

			case R.id.goalstep_live_3:
				lifelevel = 3;
				goal_live_exp.setText(mUserGradeModel.GetLifeActiveString(lifelevel));
				break;

			case R.id.goalstep_live_4:
				lifelevel = 4;
				goal_live_exp.setText(mUserGradeModel.GetLifeActiveString(lifelevel));
				break;
			}
		}
	}

	/**
	 * Work level first, then daily level, e.g. {2, 3}.
	 */
	public int[] getSelected() {
		return new int[]{worklevel,lifelevel};
	}
	
	/**
	 * Dropping the window and view references makes the next setup inflate everything again;
	 * mBitmap is recycled and cleared, and recycle has no effect on a bitmap that is already
	 * recycled.
	 */
	public void release(){
		mPopupWindow = null;
		work = null;
		live = null;
		goal_work_exp = null;
		goal_live_exp = null;
		mMask = null;
		if(mBitmap!=null)
			mBitmap.recycle();
		mBitmap=null;
	}
	

}
