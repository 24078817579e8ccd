/*
 * Builds a circular weight display from three stacked children: a hidden halo image, a container
 * holding an ElneriaProgressLayout ring, and a trophy image. Each constructor stores paintScale,
 * then calls initHaloImage, initCycle and initCup in that order, because initCycle adds the ring
 * into the container that initHaloImage creates. The ring reports arc completion back through
 * onArcProgressEnd, which shakes the trophy, starts the halo blink and forwards the event. Touch
 * handling scales the whole widget on press and release and reports each release as a click
 * carrying type. startWeighting clears the trophy and halo state that a reached goal leaves
 * behind.
 */
package com.elneria.v2.mainCircle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elneria.R;
import com.elneria.animation.AnimationUtils;
import com.elneria.commonlibrary.log.ElneriaLog;

/**
 * 外层的布局，加载了光圈、进度圆环和目标奖杯图标
 *
 */
public class MainCircleWidget extends RelativeLayout implements com.elneria.v2.mainCircle.ElneriaProgressLayout.onArcProgressEndListener{
	/**
	 * The ring that does the drawing; most public methods here forward to it, so it must exist
	 * before any of them is called.
	 */
	ElneriaProgressLayout weight_layout;
	/**
	 * Container sized like the halo; the ring is centred inside it.
	 */
	RelativeLayout guangQuan;
	/**
	 * Trophy icon, kept INVISIBLE so it still occupies layout space until a goal is reached.
	 */
	ImageView goleWeight;
	/**
	 * Halo image, GONE until startAnim makes it visible and blinking.
	 */
	ImageView imag;
	/**
	 * Set only by startAnim, so it is non-null whenever the halo is visible.
	 */
	AlphaAnimation alphaAnim;
	Context mContext;


	public void setArcProgressListener(onArcProgressEndAndOnClickCircleListener arcProgressListener) {
		this.arcProgressListener = arcProgressListener;
	}

	//点击的事件监听
	private onArcProgressEndAndOnClickCircleListener arcProgressListener;

	/**
	 * 初始化限制画边界默认宽度
	 */
	public  float paintScale = 0.02652106f;
	
	/**
	 * 校正系数
	 */
	public static float CirleScale = 0.5039002f;
	
	//不带渐变色的默认初始化，背景画笔为灰色
	public MainCircleWidget(Context context, int ciycleWeight,
			int paintWeight, float paintScale,float CirleScale,
			float TopTextSize, float middleTextSize,
			float bootomTextSize, boolean isOpenUnit,int topTextDistance
			,String unit,float bgPaintWight,int textColor,int unitColor) {
		super(context);
		mContext = context;
		// Must be assigned before the init calls, since all three read paintScale to size their
		// views.
		this.paintScale = paintScale;
		initHaloImage(context,ciycleWeight,paintWeight);
		// With these argument types this resolves to the initCycle overload with a fixed gray
		// background, no gradient and non-float centre text.
		initCycle(context,ciycleWeight,paintWeight,TopTextSize, middleTextSize, bootomTextSize,isOpenUnit,topTextDistance,null,false,unit,bgPaintWight,textColor,unitColor);
		initCup(context,paintWeight,null);
		this.setOnTouchListener(mainCircleTouch);
	}


	//增加背景色
	public MainCircleWidget(Context context,  int ciycleWeight,
							  int paintWeight, float paintScale,float CirleScale,
						float TopTextSize, float middleTextSize,
						float bootomTextSize, boolean isOpenUnit,int topTextDistance
			,int[] gradualColors,int bgIamge
			,boolean isCenterTextIsFloat,String unit,int bgPaintColor,float unitPainValue,float bgPaintWight) {
		super(context);
		mContext = context;
		this.paintScale = paintScale;
		initHaloImage(context,ciycleWeight,paintWeight);
		// Because unitPainValue is a float, this resolves to the overload taking an int background
		// colour followed by two floats.
		initCycle(context,ciycleWeight,paintWeight,TopTextSize, middleTextSize, bootomTextSize,isOpenUnit,topTextDistance,gradualColors,isCenterTextIsFloat,unit,bgPaintColor,unitPainValue,bgPaintWight);
		initCup(context,paintWeight,bgIamge);
		this.setOnTouchListener(mainCircleTouch);
	}


	//背景画笔颜色放在最后
	public MainCircleWidget(Context context,  int ciycleWeight,
			int paintWeight, float paintScale,float CirleScale,
			float TopTextSize, float middleTextSize,
			float bootomTextSize, boolean isOpenUnit,int topTextDistance
			,int[] gradualColors,int bgIamge
			,boolean isCenterTextIsFloat,String unit,int type,float bgPaintWight,int textColor,int unitColor,int bgColor) {
		super(context);
		mContext = context;
		this.paintScale = paintScale;
		// Only this constructor and the one taking bgPainColor first set type; the others leave it
		// at 0, which is then what onClickCircle receives.
		this.type = type;
		initHaloImage(context,ciycleWeight,paintWeight);
		// Resolves to the overload whose background colour is the last argument.
		initCycle(context,ciycleWeight,paintWeight,TopTextSize, middleTextSize, bootomTextSize,isOpenUnit,topTextDistance,gradualColors,isCenterTextIsFloat,unit,bgPaintWight,textColor,unitColor,bgColor);
		initCup(context,paintWeight,bgIamge);
		this.setOnTouchListener(mainCircleTouch);

	}
	
	public void setUnitSize(float size){
		weight_layout.setUnitSize(size);
	}
	int wight = 0;

	/**
	 * 主布局初始化，背景画笔颜色放在最前
	 */
	public MainCircleWidget(Context context,int bgPainColor,  int ciycleWeight,
		int paintWeight, float paintScale,float CirleScale,
		float TopTextSize, float middleTextSize,
			float bootomTextSize, boolean isOpenUnit,int topTextDistance
			,int[] gradualColors,int bgIamge
			,boolean isCenterTextIsFloat,String unit,int type,float bgPaintWight,int textColor,int unitColor) {
		super(context);
		mContext = context;
		this.paintScale = paintScale;
		this.type = type;
		initHaloImage(context,ciycleWeight,paintWeight);
		// Resolves to the overload whose background colour comes straight after the context.
		initCycle(context,bgPainColor,ciycleWeight,paintWeight,TopTextSize, middleTextSize, bootomTextSize,isOpenUnit,topTextDistance,gradualColors,isCenterTextIsFloat,unit,bgPaintWight,textColor,unitColor);
		initCup(context,paintWeight,bgIamge);
		this.setOnTouchListener(mainCircleTouch);
	}

	//进行移动和点击的监听
	float y = 0,x=0;
	private int type;
	private boolean isToGoal = false;
	/**
	 * Returning true consumes every event, so this widget keeps receiving MOVE and UP after DOWN.
	 * A click is reported on every UP, whatever the finger travelled, but never on CANCEL.
	 */
	private OnTouchListener mainCircleTouch = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Stores getX in y and getY in x; these fields are used only in the log lines.
					y = event.getX();
					x = event.getY();
					ElneriaLog.i("qianmo2", "down--y=="+y+"--x=="+x+"----x2=="+event.getX()+"----y2=="+event.getY());
					// Press feedback calls ScaleAnima with 100, 1 and 0.9f; UP and CANCEL call it
					// with 0.9f and 1.
					AnimationUtils.ScaleAnima(MainCircleWidget.this, 100, 1, 0.9f);
					break;
				case MotionEvent.ACTION_MOVE:
					ElneriaLog.i("qianmo2", "Move--y=="+y+"--x=="+x+"----x2=="+event.getX()+"----y2=="+event.getY());
					break;
				case MotionEvent.ACTION_UP:
					ElneriaLog.i("qianmo2", "Up--y=="+y+"--x=="+x+"----x2=="+event.getX()+"----y2=="+event.getY()+"---type=="+type);
					// Resetting the stored press position lets the next log line tell a new
					// gesture apart.
					y = 0;
					x = 0;
					AnimationUtils.ScaleAnima(MainCircleWidget.this, 100, 0.9f, 1);
					if(arcProgressListener != null){
						arcProgressListener.onClickCircle(type);
					}
					break;
				case MotionEvent.ACTION_CANCEL:
					ElneriaLog.i("qianmo2", "cancel--y=="+y+"--x=="+x+"----x2=="+event.getX()+"----y2=="+event.getY());
					y = 0;
					x = 0;
					AnimationUtils.ScaleAnima(MainCircleWidget.this, 100, 0.9f, 1);
					break;
			}
			return true;
		}
	};

	/**
	 * 初始化达成目标时显示的奖杯图标
	 * @param context
	 * @param ciycleWeight
	 * @param bgIamge 图标资源，为null时使用默认奖杯
     */
	private void initCup(Context context,int ciycleWeight,Integer bgIamge){
		// The icon gets an id from its hashCode, giving RelativeLayout an id for the view.
		goleWeight = new ImageView(context);
		goleWeight.setId(goleWeight.hashCode());
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rl.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The top margin derives from the value passed in, which is paintWeight at every call. For
		// paintWeight 600: 600 * 0.02652106 * 1.5 ≈ 23.87, cast to 23 px.
		rl.setMargins(0, (int)(ciycleWeight * paintScale * 1.5), 0, 0);
		// bgIamge is boxed, so null selects the default trophy drawable; the constructors always
		// pass an int.
		if(bgIamge == null){
			goleWeight.setImageResource(R.drawable.main_circle_jiangbei);
			
		}else{
			goleWeight.setImageResource(bgIamge);
		}
		this.addView(goleWeight,rl);
		goleWeight.setVisibility(INVISIBLE);
		
	}
	
	
	
	private void initCycle(Context context,int ciycleWeight,int paintWeight,float TopTextSize, float middleTextSize
			,float bootomTextSize,boolean isOpenUnit,int topTextDistance,int[] gradualColors,boolean isCenterTextIsFloat,String unit,float bgPaintWight,int textColor,int unitColor){
		
		
		// The paint width is the scaled value paintScale*paintWeight, e.g. 600 * 0.02652106 ≈
		// 15.9.
		weight_layout = new ElneriaProgressLayout(context,
				Color.parseColor("#9c9c9c"),
				Color.RED, -90, 360, "体重", true,
				paintScale*paintWeight, ciycleWeight, TopTextSize, middleTextSize, bootomTextSize, isOpenUnit, topTextDistance,gradualColors,isCenterTextIsFloat,unit,bgPaintWight,textColor,unitColor);

		// The ring is 10 px smaller than ciycleWeight on each axis, e.g. 590 x 590 for 600,
		// centred inside the container.
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
				ciycleWeight-10, ciycleWeight-10);
		rl.addRule(RelativeLayout.CENTER_IN_PARENT);
		guangQuan.addView(weight_layout, rl);
		// Registering this widget as listener routes the ring's end-of-arc callback into
		// onArcProgressEnd below.
		weight_layout.setArcProgressListener(this);
		weight_layout.initProgress(100);
		
	}



	/**
	 * Same as the gray overload except that the background colour is given as the last argument.
	 */
	private void initCycle(Context context,int ciycleWeight,int paintWeight,float TopTextSize, float middleTextSize
			,float bootomTextSize,boolean isOpenUnit,int topTextDistance,int[] gradualColors,boolean isCenterTextIsFloat,String unit,float bgPaintWight,int textColor,int unitColor,int bgColor){
		
		
		weight_layout = new ElneriaProgressLayout(context,
				bgColor,
				Color.RED, -90, 360, "体重", true,
				paintWeight*paintScale, ciycleWeight, TopTextSize, middleTextSize, bootomTextSize, isOpenUnit, topTextDistance,gradualColors,isCenterTextIsFloat,unit,bgPaintWight,textColor,unitColor);

		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
				ciycleWeight-10, ciycleWeight-10);
		rl.addRule(RelativeLayout.CENTER_IN_PARENT);
		guangQuan.addView(weight_layout, rl);
		weight_layout.setArcProgressListener(this);
		weight_layout.initProgress(100);
		
	}
	
	
	
	/**
	 * Same layout steps, with the background colour taken from the second argument.
	 */
	private void initCycle(Context context,int bgPainColor,int ciycleWeight,int paintWeight,float TopTextSize, float middleTextSize
			,float bootomTextSize,boolean isOpenUnit,int topTextDistance,int[] gradualColors,boolean isCenterTextIsFloat,String unit,float bgPaintWight,int textColor,int unitColor){
		
		
		weight_layout = new ElneriaProgressLayout(context,
				bgPainColor,
				Color.RED, -90, 360, "体重", true,
				paintWeight*paintScale, ciycleWeight, TopTextSize, middleTextSize, bootomTextSize, isOpenUnit, topTextDistance,gradualColors,isCenterTextIsFloat,unit,bgPaintWight,textColor,unitColor);

		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
				ciycleWeight-10, ciycleWeight-10);
		rl.addRule(RelativeLayout.CENTER_IN_PARENT);
		guangQuan.addView(weight_layout, rl);
		weight_layout.setArcProgressListener(this);
		weight_layout.initProgress(100);
		
	}



	/**
	 * Passes unitPainValue to the ring instead of text and unit colours.
	 */
	private void initCycle(Context context,int ciycleWeight,int paintWeight,float TopTextSize, float middleTextSize
			,float bootomTextSize,boolean isOpenUnit,int topTextDistance,int[] gradualColors,boolean isCenterTextIsFloat,String unit,int bgColor,float unitPainValue,float bgPaintWight){
		
		
		weight_layout = new ElneriaProgressLayout(context,
				bgColor,
				Color.RED, -90, 360, "体重", true,
				paintWeight*paintScale, ciycleWeight, TopTextSize, middleTextSize, bootomTextSize, isOpenUnit, topTextDistance,gradualColors,isCenterTextIsFloat,unit,unitPainValue,bgPaintWight);

		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
				ciycleWeight-10, ciycleWeight-10);
		rl.addRule(RelativeLayout.CENTER_IN_PARENT);
		guangQuan.addView(weight_layout, rl);
		weight_layout.setArcProgressListener(this);
		weight_layout.initProgress(100);
		
	}
	
/**
 * Takes the background colour before bgPaintWight rather than after the colours.
 */
private void initCycle(Context context,int ciycleWeight,int paintWeight,float TopTextSize, float middleTextSize
			,float bootomTextSize,boolean isOpenUnit,int topTextDistance,int[] gradualColors,boolean isCenterTextIsFloat,String unit,int bgPaintColor,float bgPaintWight,int textColor,int unitColor){
		
		
		weight_layout = new ElneriaProgressLayout(context,
				bgPaintColor,
				Color.RED, -90, 360, "体重", true,
				paintWeight*paintScale, ciycleWeight, TopTextSize, middleTextSize, bootomTextSize, isOpenUnit, topTextDistance,gradualColors,isCenterTextIsFloat,unit,bgPaintWight,textColor,unitColor);

		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
				ciycleWeight-10, ciycleWeight-10);
		rl.addRule(RelativeLayout.CENTER_IN_PARENT);
		guangQuan.addView(weight_layout, rl);
		weight_layout.setArcProgressListener(this);
		weight_layout.initProgress(100);
		
	}
	
	

	private void initHaloImage(Context context,int ciycleWeight,int paintWeight){
		RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(
				ciycleWeight,ciycleWeight);
		imag = new ImageView(context);
		imag.setScaleType(ImageView.ScaleType.FIT_XY);
		imag.setBackgroundResource(R.drawable.cilcle7);
		// The halo grows by three times the truncated paint width: for ciycleWeight 600 and
		// paintWeight 600, (int)15.9 = 15, so 600 + 45 = 645 px square.
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
				(ciycleWeight + (int)(paintWeight*paintScale)*3),
				(ciycleWeight + (int)(paintWeight*paintScale)*3));
		rl.addRule(RelativeLayout.CENTER_IN_PARENT);
		imag.setVisibility(View.GONE);
		addView(imag,rl);
		
		
		guangQuan = new RelativeLayout(context);
		// The container reuses the halo's LayoutParams object, so both share the same size and
		// centring.
		rl.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(guangQuan,rl);
	}

	public ElneriaProgressLayout getArcProgress() {
		return weight_layout;
	}

	/**
	 * 开始称重
	 */
	public void startWeighting(){
		weight_layout.startWeighting();
		// Goal visuals from a previous reading are hidden when a new weighing starts.
		if(goleWeight.getVisibility() == VISIBLE){
			goleWeight.setVisibility(INVISIBLE);
		}
		if(imag.getVisibility() == VISIBLE){
			// Cancelling and resetting stops the infinite blink; only then is hiding the halo
			// enough to clear it.
			if (!alphaAnim.hasEnded()) {
				alphaAnim.cancel();
			}
			alphaAnim.reset();
			imag.setVisibility(View.GONE);
		}
	}
	
	/**
	 * @param goalStep
	 * @param curentStep
	 *  开始闪烁数字,并定位在哪里
	 */
	public void stopAtNum(int goalStep,long curentStep){
		weight_layout.stopAtNum(goalStep, curentStep);
		
	}
	public void startAnimWhenWeightingSuccess(float persent,float weight){
		weight_layout.startAnimWhenWeightingSuccess(persent,weight);
	}
	/**
	 * 根据输入数据初始化圆环文字和进度，达到目标时显示奖杯和光圈
	 * 
	 * @param textTop    String 顶部文字
	 * @param textCenter String 中间文字
	 * @param textBottom String 底部文字
	 * @param persent    float 目标百分比
	 */
	public void initProgressByGoalAndCurrentAndSoOn(String textTop,String textCenter
			,String textBottom,float persent){
		// The ring receives the text first; the trophy and halo then follow the percentage.
		weight_layout.initProgressByGoalAndCurrentAndSoOn(textTop,textCenter,textBottom,persent);
		// A persent of 100 or more, e.g. 100.0, shows the trophy and starts the blink; 99.9 hides
		// the trophy but leaves the halo as it was, since only startWeighting hides it.
		if(persent >= 100){
			startAnim();
			goleWeight.setVisibility(VISIBLE);
		}else{
			goleWeight.setVisibility(INVISIBLE);
		}
	}
	
	/**
	 * 空实现，不做任何处理
	 */
	public void initProgressOnlyChangeText(String textTop,String textCenter
			,String textBottom){
	}
	
	
	public void updateBottomText(Drawable bgPan,String textBottom){
		weight_layout.updateBottomText(bgPan,textBottom);
	}
	
	/**
	 *  闪动外圈的动画
	 */
	@SuppressLint("NewApi")
	private void startAnim() {
		imag.setVisibility(View.VISIBLE);
		// A new animation is created on every call. It fades 0 to 1 over 1500 ms, then REVERSE
		// plays it back, giving a 3 s cycle repeated without end until startWeighting cancels it.
		alphaAnim = new AlphaAnimation(0, 1);
		alphaAnim.setDuration(1500);
		alphaAnim.setRepeatMode(Animation.REVERSE);
		alphaAnim.setRepeatCount(Animation.INFINITE);
		imag.startAnimation(alphaAnim);
	}
	
	
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Keeps the latest laid-out width.
		wight = w;
	}
	
	
	@Override
	public void onArcProgressEnd(int degree) {
		// A degree of 360 or more marks a full circle, which shakes the trophy and starts the halo
		// blink; any smaller value only forwards the event.
		if(degree >= 360){
			AnimationUtils.shakeAnim(goleWeight, null);
			startAnim();
		}
		if(arcProgressListener != null){
			// Passes this widget, not the ring, as the View.
			arcProgressListener.onArcProgressEnd(this);
		}
	}
	
	/**
	 * Callbacks for the host: arc completion with the widget as source, and a tap with the type
	 * set at construction.
	 */
	public interface onArcProgressEndAndOnClickCircleListener{
		void onArcProgressEnd(View v);
		void onClickCircle(int type);
		
		
	}
}
