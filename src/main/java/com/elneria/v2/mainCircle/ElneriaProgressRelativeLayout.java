/*
 * Builds a circular progress widget from an inflated layout: an arc, top, center and bottom
 * labels, a trophy image and a glowing ring, all sized from the height given to the four-argument
 * constructor. Callers pass goals and step or weight values through the init and start methods,
 * and sport setup runs the arc's work on a new thread. The arc is given arcHandler, which updates
 * the center count on message 203 or, on message 201, calls refreshView and the Listener. Touches
 * scale the view and report clicks. release() drops every reference and recycles the trophy
 * bitmap, so the view can't be used afterwards.
 */
package com.elneria.v2.mainCircle;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.animation.AnimationUtils;
import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.domain.BodyIndexEntity;
import com.elneria.v2.domain.PedometerDataEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.v2.fragment.DynamicFragment;
import com.elneria.v2.utils.BmpUtil;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.utils.ModUtils;

import java.util.ArrayList;

public class ElneriaProgressRelativeLayout extends RelativeLayout{
	
	/**
	 * Mode values read by the sized constructor. Sport shows the center step count and the trophy
	 * bitmap. Weight hides the center view and lets the arc draw its own center text.
	 */
	public  final static int MODE_SPORT=1;
	public  final static int MODE_WEIGHT=2;
	/**
	 * Step count from setPedometerDataEntity; message 203 never shows fewer steps than this.
	 */
	private int currentcachestep;
	private ElneriaApplication app;
	//进度控件
	private ElneriaArcProgress arcProgress;
	private TextView topTextView;
	private TextView bottomTextView;
	private SizeAdjustingTextView centerTextView;
	private ImageView jiangbeiImage;
	private ImageView shineCycle;
	private AlphaAnimation shineAnim;
	/**
	 * May stay null; message 203 then compares only the cache and the shared DynamicFragment
	 * entity.
	 */
	private PedometerDataEntity pde;
	
	private int width,height;

	//内部回调
	private Listener listener;
	
	//进度中心圆的比例
	public static float CirleScale = 0.6474259f;
	
	//圆环背景宽度  宽度比例
	public static final float BACK_LINE_WIDTH_RATIO = 0.04057f;
	//offsetWithRatio   宽度比例
	public static final float PROGRESS_OFFSET_WIDTH_RATIO = 0.1098F;
	//顶部字体大小比例
	public static final float TOP_TEXT_SIZE_WIDTH_RATIO = 0.05797F;
	
	/**
	 * Only the four-argument constructor sets this. Elsewhere it stays 0, which matches neither
	 * mode, so startCenterTextAnim does nothing and refreshView sends no broadcast.
	 */
	private int mode;

	public ElneriaProgressRelativeLayout(Context context) {
		this(context, null);
	}

	private ElneriaProgressRelativeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	/**
	 * Inflates into this layout itself, so findViewById reaches the child views directly; -1 is
	 * passed as the default style.
	 */
	private ElneriaProgressRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		app = (ElneriaApplication)context.getApplicationContext();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.elneria_progress_relativelayout, this);
		arcProgress =(ElneriaArcProgress) this.findViewById(R.id.arcProgress);
		topTextView = (TextView)this.findViewById(R.id.topText);
		centerTextView = (SizeAdjustingTextView)this.findViewById(R.id.centerText);
		bottomTextView =(TextView)this.findViewById(R.id.bottomText);
		shineCycle =(ImageView)this.findViewById(R.id.shineCycle);
		jiangbeiImage = (ImageView)findViewById(R.id.jiangbei);
	}

	public ElneriaProgressRelativeLayout(Context context, int width,int height,int mode) {
		this(context);
		this.mode=mode;
		setLayoutParams(new LayoutParams(width, height));
		this.width = width;
		this.height = height;
		//顶部字体设置
		topTextView.setPadding(0, (int)(height*PROGRESS_OFFSET_WIDTH_RATIO+height*BACK_LINE_WIDTH_RATIO*2), 0, 0);
		topTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,height*TOP_TEXT_SIZE_WIDTH_RATIO);
		
		//中间数字设置
		float centerTextViewWidth = (height*0.35f);
		centerTextView.getPaint().setTextSize(0.766f*centerTextViewWidth);
		centerTextView.getLayoutParams().height = (int)centerTextViewWidth;
		centerTextView.setPadding((int)(height*PROGRESS_OFFSET_WIDTH_RATIO+height*BACK_LINE_WIDTH_RATIO*1.4F), 0, (int)(height*PROGRESS_OFFSET_WIDTH_RATIO+height*BACK_LINE_WIDTH_RATIO*1.4F), 0);
		
		//底部字体设置
		bottomTextView.setPadding(0, 0, 0, (int)(height*PROGRESS_OFFSET_WIDTH_RATIO+height*BACK_LINE_WIDTH_RATIO*2));
		bottomTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,height*TOP_TEXT_SIZE_WIDTH_RATIO);
		
		//进度颜色设置
		arcProgress.setBackLineColor(Color.parseColor("#B7772A"));
		arcProgress.setForeLineColor(Color.parseColor("#F9E937"),null);
		
		//进度进来设置
		arcProgress.setBackLineAndForeLineAndOffsetWidth(height*BACK_LINE_WIDTH_RATIO*1.1F, height*BACK_LINE_WIDTH_RATIO*0.8F, height*PROGRESS_OFFSET_WIDTH_RATIO);
		
		//是否展示中心数值
		arcProgress.setShowCenterText(false);
		
		// Hands the arc the handler below, which reacts to messages 201 and 203.
		arcProgress.setProgressHandler(arcHandler);
		
		Bitmap bm;
		// Any other mode decodes no bitmap and leaves the trophy image as the layout defines it.
		switch (mode) {
		case MODE_SPORT:
			centerTextView.setVisibility(View.VISIBLE);
			arcProgress.setShowCenterText(false);
			bm = BmpUtil.decodeAndClose(getResources().openRawResource(R.drawable.main_circle_jiangbei));
			BitmapDrawable bd = new BitmapDrawable(getResources(), bm);
			jiangbeiImage.setImageDrawable(bd);
			break;
		case MODE_WEIGHT:
			centerTextView.setVisibility(View.GONE);
			arcProgress.setShowCenterText(true);
			bm = BmpUtil.decodeAndClose(getResources().openRawResource(R.drawable.main_circle_weight_jiangbei));
			bd = new BitmapDrawable(getResources(), bm);
			jiangbeiImage.setImageDrawable(bd);
			break;
		}
		((RelativeLayout.LayoutParams)jiangbeiImage.getLayoutParams()).setMargins(0,(int)(height*PROGRESS_OFFSET_WIDTH_RATIO*0.75F), 0, 0);
	}
	
	public void setRound(){
		if(arcProgress!=null)arcProgress.setRount();
	}
	
	
	/**是否展示中间数值
	 * @param mText
	 * @param isShow
	 */
	public void showOrHideCenterText(String mText,boolean isShow){
		// Hiding uses INVISIBLE, not GONE, so the center box keeps its space; the text is set
		// either way.
		if(isShow){
			centerTextView.setVisibility(View.VISIBLE);
		}else{
			centerTextView.setVisibility(View.INVISIBLE);
		}
		centerTextView.setText(mText);
	}
	/**
	 * 初始化颜色进度
	 */
	public void setProgressLineColor(int backLineColor,int foreLineColor,int[] ints){
		
		arcProgress.setBackLineColor(backLineColor);
		arcProgress.setForeLineColor(foreLineColor,ints);
	}
	
	
	public void initProgressForWeight(float persent,float currentValue,String top,String bottom){
		arcProgress.initProgressForWeight(persent,currentValue);
		topTextView.setText(top);
		bottomTextView.setText(bottom);
	}

	/**
	 * Arc setup runs on a new thread, while the labels are set at once on the caller's thread. The
	 * top label changes only when goalStep is positive: goal 8000 with 8500 steps shows the
	 * reached-standard string, and with 5000 steps it shows 8000.
	 */
	public void initProgressForSport(final int goalStep,final int currentValue,String bottom){
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				arcProgress.initProgressForSport( goalStep, currentValue );
			}
		};
		Thread thread = new Thread(runnable);
		thread.start();
		if (goalStep > 0) {
			if (currentValue >= goalStep) {
				topTextView.setText(R.string.reach_the_standard);
			} else {
				topTextView.setText(new StringBuilder().append(goalStep)+"");
			}
		}
		
		bottomTextView.setText(bottom);
		centerTextView.setText(currentValue+"");
		
	}

	/**
	 * Same arc setup on a new thread as initProgressForSport, but every label is left unchanged.
	 */
	public void stratProgressForSport(final int goalStep,final  int currentValue,String bottom){
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				arcProgress.initProgressForSport( goalStep, currentValue );
			}
		};
		Thread thread = new Thread(runnable);
		thread.start();
	}
	
	/**
	 * Picks the icon left of the top label. A step goal that is met clears the icon and an unmet
	 * one shows the target, whatever isHasLatin is. Without a step goal the weight data decides:
	 * with isHasLatin true, weight 0 gives brow1, and weight 60 with goal weight 0 gives brow2.
	 */
	public void refreshBrow(BodyIndexEntity body,RoleEntity role,boolean isHasLatin,int todaySteps){
		if(isHasLatin){
			if(role.getGoal_step()<=0){
				if(body.getWeight()<=0){
					topTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.brow1, 0, 0, 0);
				}else if(role.getGoal_weight()<=0 || body.getBody_fat()<=0){
					topTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.brow2, 0, 0, 0);
				}else if(role.getGoal_weight()>0){
					topTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.brow3, 0, 0, 0);
				}else{
					topTextView.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
				}
			}else if(role.getGoal_step()<=todaySteps){
				topTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}else{
				topTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.target, 0, 0, 0);
			}
		}else{
			// Here brow2 needs a positive weight with no weight goal; every other case gets brow3.
			if(role.getGoal_step()<=0){
				if(body.getWeight()>0 && role.getGoal_weight()<=0){
					topTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.brow2, 0, 0, 0);
				}else{
					topTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.brow3, 0, 0, 0);
				}
			}else if(role.getGoal_step()<=todaySteps){
				topTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}else{
				topTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.target, 0, 0, 0);
			}
		}
	}
	
	public void setTopText(int resId,String text){
		// A resId of 0 or less keeps whatever icon is already set.
		if(resId>0)topTextView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
		topTextView.setText(text);
	}

	/**
	 * Runs only in sport mode. Both fades start together, but the second is delayed by 5 s. Each
	 * fades out over 1 s, swaps content in onAnimationRepeat while fully transparent, then fades
	 * back in because of REVERSE with one repeat.
	 */
	public void startCenterTextAnim(final String animaStartStr,final int goalStep,final int animaEndStr){
		//先展示动画文字，然后展示步数并开始进度递增

		if(mode==MODE_SPORT)  {
			ArrayList<Animator> animators = new ArrayList<>();
			int during = 1000;
			ObjectAnimator centerAlphaAnim = ObjectAnimator.ofFloat(centerTextView, View.ALPHA, 1.0f,0.0f);
			centerAlphaAnim.setRepeatMode(ObjectAnimator.REVERSE);
			centerAlphaAnim.setDuration(during);
			centerAlphaAnim.addListener(new ObjectAnimator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {

				}
				@Override
				public void onAnimationEnd(Animator animation) {

				}
				@Override
				public void onAnimationCancel(Animator animation) {

				}
				@Override
				public void onAnimationRepeat(Animator animation) {
					// At 1 s the label shows the person icon, the start text and a 19 sp font.
					centerTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.man, 0, 0);
					centerTextView.setText(animaStartStr);
					centerTextView.setTextSize(19F);
				}
			});
			centerAlphaAnim.setRepeatCount(1);
			animators.add(centerAlphaAnim);

			centerAlphaAnim = ObjectAnimator.ofFloat(centerTextView, View.ALPHA, 1.0f,0.0f);
			centerAlphaAnim.setRepeatMode(ObjectAnimator.REVERSE);
			centerAlphaAnim.setStartDelay(5*1000);
			centerAlphaAnim.setDuration(during);
			centerAlphaAnim.addListener(new ObjectAnimator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {

				}

				@Override
				public void onAnimationEnd(Animator animation) {

				}

				@Override
				public void onAnimationCancel(Animator animation) {

				}

				@Override
				public void onAnimationRepeat(Animator animation) {
					if(centerTextView!=null) {
						centerTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
						// getTextSize returns pixels, so this triples the size set at 1 s. At 6 s
						// the step count appears and the arc starts counting up to it.
						centerTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, centerTextView.getTextSize() * 3F);
						centerTextView.setText(animaEndStr + "");
						arcProgress.startSportProgressIncrement(goalStep, animaEndStr);
					}
				}
			});
			centerAlphaAnim.setRepeatCount(1);
			animators.add(centerAlphaAnim);
			AnimatorSet animatorSet = new AnimatorSet();
			animatorSet.playTogether(animators);
			animatorSet.start();
		}
	}

	
	public TextView getTopTextView(){
		return topTextView;
	}
	
	public TextView getBottomTextView(){
		return bottomTextView;
	}
	
	public SizeAdjustingTextView getCenterTextView(){
		return centerTextView;
	}
	
	float y = 0,x = 0;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			y = event.getX();
			x = event.getY();
			// Pressing shrinks the view to 0.9 scale.
			AnimationUtils.ScaleAnima(this, 100, 1.0f, 0.9f);
			break;
		case MotionEvent.ACTION_UP:
			// ACTION_UP has no break, so after the click callback it falls into the cancel branch
			// and restores full scale.
			if (listener != null) {
				listener.onViewClick(ElneriaProgressRelativeLayout.this);
			}
		case MotionEvent.ACTION_CANCEL:
			y = 0;
			x = 0;
			AnimationUtils.ScaleAnima(this, 100, 0.9f, 1.0f);
			break;
		}
		// Consuming every event, ACTION_DOWN included, is what lets the later ACTION_UP reach this
		// method.
		return true;
	}
	public ElneriaArcProgress getArcProgress(){
		return arcProgress;
	}
	
	
	public void setListener(Listener listener) {
		this.listener = listener;
	}
	  /**
	   * Built with the no-argument constructor, so it runs on the looper of the thread that
	   * constructs this view.
	   */
	  private final Handler arcHandler = new Handler(){
	    	
	        @Override
	        public void dispatchMessage(Message msg) {
	        	switch (msg.what) {
	    		case 201:
	    			// An arg1 of 360 or more counts as a full circle and shows the trophy and
	    			// shine. The listener is told in either case unless ModUtils.isFastDoubleClick
	    			// returns true.
	    			if (msg.arg1 >= 360) {
	    				refreshView(100);
	    			}
	    			if(listener !=null){
	    				ElneriaLog.i("arcdebug2", "add--------------------arcHandler");
	    				if(!ModUtils.isFastDoubleClick()){
	    					listener.onProgressEnd(ElneriaProgressRelativeLayout.this);
	    				}
	    			}
	    			break;
	    		case 203:
	    			String centerText = (String)msg.obj;
	    			int currentSportStep = 0;
	    			// Takes the largest of the cached step, pde and the shared DynamicFragment
	    			// entity. With no shared entity it stays 0, and the text is shown as given.
	    			if(pde == null && DynamicFragment.pedometerEntity != null){
	    				currentSportStep  = DynamicFragment.pedometerEntity.getTotal_step() >currentcachestep ? DynamicFragment.pedometerEntity.getTotal_step() :  currentcachestep;
	    			}else if(DynamicFragment.pedometerEntity != null){
	    				int t = pde.getTotal_step() > DynamicFragment.pedometerEntity.getTotal_step() ? pde.getTotal_step() : DynamicFragment.pedometerEntity.getTotal_step();
	    				 currentSportStep  = currentcachestep > t ? currentcachestep : t;
	    			}
	    			int currentStep = 0;
	    			try {
	    				// Text that can't be parsed counts as 0, so any positive step total
	    				// replaces it. Example: text 1200, pde 1500, shared entity 1400 and cache
	    				// 1300 show 1500.
	    				currentStep = Integer.parseInt(centerText);
					} catch (Exception e) {
						currentStep = 0;
						e.printStackTrace();
					}
	    			if(currentStep < currentSportStep){
	    				centerText = currentSportStep +"";
	    			}
	    			centerTextView.setText(centerText);
	    			break;
	    		default:
	    			break;
	    		}
	        }
	    };
	/**
	 * At 100 or more, sport mode sends the change broadcast on every call. The trophy shake and
	 * the shine start only if they were not yet visible, so repeated calls don't restart them.
	 * Below 100 both are hidden and a running shine is cancelled.
	 */
	public void refreshView(float percent) {
		if (percent >= 100) {
			if(mode==MODE_SPORT) {
				Intent intent = new Intent("com.elneria.sport.change");
				app.sendBroadcast(intent);
			}
			if (jiangbeiImage.getVisibility() != View.VISIBLE) {
				jiangbeiImage.setVisibility(View.VISIBLE);
				AnimationUtils.shakeAnim(jiangbeiImage,null);
			}
			
			if (shineCycle.getVisibility() != View.VISIBLE) {
				shineCycle.setVisibility(View.VISIBLE);
				// The shine fades in over 1.5 s, reverses and repeats until it is cancelled below
				// or in release.
				shineAnim = new AlphaAnimation(0, 1);
				shineAnim.setDuration(1500);
				shineAnim.setRepeatMode(Animation.REVERSE);
				shineAnim.setRepeatCount(Animation.INFINITE);
				shineCycle.startAnimation(shineAnim);
			}
		} else {
			jiangbeiImage.setVisibility(View.INVISIBLE);
			shineCycle.setVisibility(View.INVISIBLE);
			if (shineAnim != null ){
				if(!shineAnim.hasEnded()){
					shineAnim.cancel();
					shineAnim.reset();
					shineAnim=null;
				}	
			}
		}
	}
	
	/**
	 * Stores the values that message 203 compares; pedometerEntity may be null.
	 */
	public void setPedometerDataEntity(PedometerDataEntity pedometerEntity,int currentStep){
		pde = pedometerEntity;
		currentcachestep = currentStep;
	}
	
	/**
	 * 内部回调接口
	 *
	 */
	public interface Listener{
		public void onProgressEnd(View view);
		public void onViewClick(View view);
	}
	
	/**
	 * Releases the arc, recycles the trophy bitmap and nulls every view, so no other method of
	 * this view may be called afterwards.
	 */
	public void release(){
		if(arcProgress!=null)arcProgress.release();
		arcProgress=null;
		topTextView=null;
		bottomTextView=null;
		centerTextView=null;
		
		// The bitmap is detached from the image and its callback cleared before recycling, so the
		// image view no longer holds the recycled bitmap.
		final BitmapDrawable  bd =(BitmapDrawable) jiangbeiImage.getDrawable();
		jiangbeiImage.setBackgroundResource(0);
		jiangbeiImage.setImageDrawable(null);
		bd.setCallback(null);
		bd.getBitmap().recycle();
		jiangbeiImage=null;
		shineCycle=null;
		if(shineAnim!=null){
			shineAnim.cancel();
		}
		shineAnim=null;
		app=null;
		listener=null;
		pde=null;
	}
}
