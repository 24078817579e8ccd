/*
 * Lays out one bar per value in a horizontal row and scales each value against a fixed maximum
 * into a pixel height. It then animates all the bars at once and lets callers style, label and
 * decorate them in bulk. addValues must run first. It builds the bars and stores each one's target
 * height in its tag, which startAnimation reads to build a cached AnimatorSet. setGoalView reads
 * the stored goal and the first bar. Heights are fixed when addValues runs, so setMax must be
 * called before it.
 */
package com.elneria.v2.widget.trend;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.elneria.R;
import com.elneria.animation.AnimationUtils;

import java.util.LinkedHashMap;

/**
 * 组合柱状图，多个
 */
public class TextureBarGroup extends LinearLayout{
	
	private LinearLayout goalLayout;
	private AnimatorSet mSet;
	
	private float perUnit;// 每一个单位所对应的高度
	private int mWidth;
	private int mHeigh = 300;
	private Rect mScreenRect;
	
	private int mMax = 8000;
	private int mMin;
	private int goalValue = 0;
	private LinkedHashMap<Integer,Integer> mValues = new LinkedHashMap<Integer, Integer>();
	
	public TextureBarGroup(Context context) {
		super(context);
	}
	
	public TextureBarGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public TextureBarGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void addValues(int[] values,int goalVaues,int widht,int height){//height 为 整个图表的预设高度
		// Clearing the old bars and the cached set makes the next startAnimation build animators
		// for the new bars.
		removeAllViews();
		mSet = null;
		mWidth = widht;
		mHeigh = height;
		goalValue  = goalVaues;
		setOrientation(LinearLayout.HORIZONTAL);
		int count = values.length;
		for (int i = 0; i < count; i ++) {
			mValues.put(i, values[i]);
		}
		LinearLayout.LayoutParams lp = 
			new LayoutParams(LayoutParams.WRAP_CONTENT, mHeigh);
		lp.weight = 1;

		for (int i = 0; i < count; i++) {
			TextureBar bar = new TextureBar(getContext(),values[i],goalVaues);
			// For example, value 4000 with height 300 and max 8000 gives 150 px, kept in the tag
			// so the animation ends there.
			int barH = getItemHeight(values[i]);
			bar.setBarHeight(barH);
			bar.setTag(barH);//动画需要引用到的值
			// Each bar gets an equal slice by integer division: 700 px over 7 values gives 100 px.
			bar.adjustmentBarWidth(mWidth/count);
			bar.setGoal(getItemHeight(goalVaues));
			addView(bar,lp);
		}
		requestLayout();
	}
	
	public void startAnimation(){
		// The set is built only on the first call after addValues, so later calls replay the same animators.
		if(null == mSet){
		    // Each step works out to 200 ms, so bar i runs for (i+1)*200 ms; since all animators
		    // start together, the bars settle one after another.
		    long duration = getChildCount() * 200;
		    int each = (int) (duration /getChildCount());

			mSet =  new AnimatorSet();
			// This is the peak every bar rises to, so the group must already be laid out, or the
			// peak is 0.
			int h = getHeight();
			for (int i = 0; i < getChildCount(); i++) {
				TextureBar bar = (TextureBar) getChildAt(i);
				Rect rect = new Rect();
				TextureBar.AnimationHolder holder = bar.getAnim();
				holder.getView().getGlobalVisibleRect(rect);
				// 先升到整体高度，再回落到柱子自身高度
				ObjectAnimator obj = ObjectAnimator.ofInt(holder, "height", 0, h, (Integer) bar.getTag());
				obj.setDuration((i+1) * each);
				mSet.play(obj);
			}
		}
		mSet.start();
	}
	
	/**
	 * Works out to value * mHeigh / (mMax - mMin), truncated to int; mMin is never assigned here,
	 * so it is 0.
	 */
	private int getItemHeight(int value) {
		int baseH = mHeigh;
		perUnit = baseH / 10f / (mMax - mMin);
		return (int) (value * perUnit * 10);
	}
	
	public void setLineColor(int color) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			TextureBar bar = (TextureBar) getChildAt(i);
			bar.setLineColor(color);
		}
	}
	
	public void setGoalBackgroundColor(int color) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			TextureBar bar = (TextureBar) getChildAt(i);
			bar.setGoalBackgroundColor(color);
		}
	}
	
	/**
	 * 设置X轴标签文字
	 * */
	public void setxLabels(String[] xLables,int textsize,int color) {
		// Labels apply only when there is exactly one per bar; any other count changes nothing,
		// and setxLabelsIcon keeps the same rule.
		int count = getChildCount();
		int xLabelsCount = xLables.length;
		
		if (count == xLabelsCount) {
			for (int i = 0; i < count; i++) {
				TextureBar bar = (TextureBar) getChildAt(i);
				bar.setxLabels(xLables[i],textsize,color);
			}
		}
	}
	
	/**
	 * 设置X轴标签图标
	 * */
	public void setxLabelsIcon(int... resIds) {
		int count = getChildCount();
		int xLabelsCount = resIds.length;
		
		if (count == xLabelsCount) {
			for (int i = 0; i < count; i++) {
				TextureBar bar = (TextureBar) getChildAt(i);
				bar.setxLabelsIcon(resIds[i]);
			}
		}
	}
	

	public void setBarValueTextSizeColor(int textsize,int color) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			TextureBar bar = (TextureBar) getChildAt(i);
			bar.setBarValueTextSizeColor(textsize, color);
		}
	}
	
	public void setPersentTextSizeColor(int textsize,int color) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			TextureBar bar = (TextureBar) getChildAt(i);
			bar.setPersentTextSizeColor(textsize, color);
		}
	}
	
	public void setGoalView(View findViewById) {
		if (goalValue<=0) {
			findViewById.setVisibility(View.GONE);
		}else {
			int vlue = getItemHeight(goalValue);
			int h = (((TextureBar) getChildAt(0))).getOtherHigh();

			// Offset from the top is the chart height minus the goal's height, the first bar's
			// extra height and 2 px; for example, 300 - 150 - 40 - 2 = 108.
			int y = mHeigh - vlue - h - 2;
			// Spans all slots but one, plus half minus a third of a slot in integer math: 700 px
			// over 7 bars gives 600 + (50 - 33) = 617.
			int width = (mWidth - mWidth / getChildCount()) + ((mWidth / getChildCount()) / 2 - (mWidth / getChildCount())/3);
			findViewById.findViewById(R.id.line).getLayoutParams().width = width;
			System.out.println("vlue = "+vlue+ "   h ="+h + "  y=" + y +"    width=" +width);
			AnimationUtils.getMoveUpandDown(findViewById, 0, y, 0);
		}
	}
	
	public void hidePercentViews() {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			TextureBar bar = (TextureBar) getChildAt(i);
			bar.hidePercent();
		}
	}
	
	public void barValuePlus(String  unitPlus) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			TextureBar bar = (TextureBar) getChildAt(i);
			bar.barValuePlus(unitPlus);
		}
	}
	
	/**
	 * 最大值
	 */
	public int getMax() {
		return mMax;
	}
	
	/**
	 * 最大值
	 */
	public void setMax(int max) {
		// Affects only heights computed later by addValues or setGoalView; bars already built keep
		// theirs.
		mMax = max;
	}

}
