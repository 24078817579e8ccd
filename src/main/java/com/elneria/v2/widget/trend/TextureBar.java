/*
 * A RelativeLayout that inflates its own layout to show one bar image, a goal image, the value
 * above the bar, that value as a percentage of the goal, a line view and an x label. The
 * three-argument constructor finds every child view and fills in the value and percentage text.
 * The one-argument constructor leaves all those fields null. Callers then size the bar and goal
 * images, style the texts, and animate height through AnimationHolder.
 */
package com.elneria.v2.widget.trend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.utils.ModUtils;

public class TextureBar extends RelativeLayout{

	private View mRoot;
	public ImageView mCurrentImg;
	private TextView mPersent;
	private TextView mBarValue;
	public ImageView mGoalImg;
	public View mLine;
	private TextView mXLabel;
	
	public TextureBar(Context context,int value,int goalvalue) {
		super(context);
		init(context,value,goalvalue);
	}
	
	/**
	 * Skips init, so every view field stays null. The null-checked setters then do nothing, while
	 * setBarHeight, setGoal, adjustmentBarWidth, getOtherHigh and getAnim throw
	 * NullPointerException.
	 */
	public TextureBar(Context context){
		super(context);
	}
	
	private void init(Context context,int value,int goalvalue) {
		// With a non-null root, inflate attaches the layout to this view and returns this view, so
		// mRoot is this.
		this.mRoot = LayoutInflater.from(context).inflate(R.layout.bar,this);
		mCurrentImg = (ImageView) mRoot.findViewById(R.id.x_bar_img);
		if (goalvalue > value) {
			mCurrentImg.setBackgroundResource(R.drawable.bottom_bg);
		} else {
			mCurrentImg.setBackgroundResource(R.drawable.bottom_bg);
		}
		mGoalImg = (ImageView) mRoot.findViewById(R.id.bar_goal_img);
		mBarValue = (TextView) mRoot.findViewById(R.id.bar_up_value);
		mBarValue.setText(value+"");
		mPersent = (TextView) mRoot.findViewById(R.id.bar_value_persent);
		// Float division, then truncation: value 45 and goal 60 give 75, and value 7 and goal 3
		// give 233. A goal of 0 gives infinity, which the int cast turns into Integer.MAX_VALUE; 0
		// over 0 gives NaN, which casts to 0.
		int percent = (int) ((float) value / goalvalue * 100);
		mPersent.setText(percent+"%");
		mLine = mRoot.findViewById(R.id.bar_x_line);
		mXLabel = (TextView) mRoot.findViewById(R.id.bar_x_label);
	}
	
	public void setImageBackGround(int resid) {
		mCurrentImg.setBackgroundResource(resid);
	}
	
	public void setBarHeight(int barHeight){
		// Edits the layout params in place without calling requestLayout, so the new height shows
		// only at the next layout pass.
		mCurrentImg.getLayoutParams().height = barHeight;
	}
	
	public AnimationHolder getAnim() {
		// Each call wraps the view found by id in a new holder, and the holder keeps no state
		// besides that view.
		return new AnimationHolder(mRoot.findViewById(R.id.animationview));
	}
	
	public void adjustmentBarWidth(int width) {
		// Integer division, so a width of 100 gives 33.
		mCurrentImg.getLayoutParams().width = width / 3;
	}
	
	public void setGoal(int goalHeight) {
		System.out.println("goalHeight ===  " + goalHeight);
		mGoalImg.getLayoutParams().height = goalHeight;
		// Copies the bar image's current width, so call adjustmentBarWidth first when the goal
		// image must match the resized bar.
		mGoalImg.getLayoutParams().width = mCurrentImg.getLayoutParams().width;
	}
	public void setLineColor(int color){
		if (mLine != null){
			mLine.setBackgroundColor(color);
		}
	}
	/**
	 * 设置目标值的背景颜色
	 * @param color
	 */
	public void setGoalBackgroundColor(int color){
		if (mGoalImg != null){
			mGoalImg.setBackgroundColor(color);
		}
	}
	/**
	 * 设置x刻度文字
	 * @param label
	 * @param textSize
	 * @param color
	 */
	public void setxLabels(String label,int textSize,int color){
		if (mXLabel != null){
			mXLabel.setText(label);
			mXLabel.setTextColor(color);
			if (textSize> 0){
				// TextView.setTextSize reads this size in sp; zero or a negative value keeps the
				// layout's size.
				mXLabel.setTextSize(textSize);
			}
		}
	}
	/**设置bar图最底下的对应图案
	 * @param iconResuroce
	 */
	public void setxLabelsIcon(int iconResuroce){
		if (mXLabel != null){
			mXLabel.setBackgroundResource(iconResuroce);
			// Clearing the text leaves only the icon background visible.
			mXLabel.setText("");
		}
	}
	/**
	 * 设置bar图顶部的数字颜色和大小
	 * @param size
	 * @param color
	 */
	public void setBarValueTextSizeColor(int size,int color){
		if (mBarValue != null){
			mBarValue.setTextColor(color);
			if (size > 0){
				mBarValue.setTextSize(size);
			}
		}
	}
	/**
	 * 设置bar图中的百分比
	 * @param size
	 * @param color
	 */
	public void setPersentTextSizeColor(int size,int color){
		if (mPersent != null){
			mPersent.setTextColor(color);
			if (size > 0){
				mPersent.setTextSize(size);
			}
		}
	}
	/**
	 * 获取除了bar本身外的其他部分的高度,只算上面的数字部分
	 * @return
	 */
	public int getOtherHigh(){
		// getTextSize returns pixels. This counts the percentage text even after hidePercent hides
		// it, and it throws if init never ran.
		return (int) (mPersent.getTextSize()+ModUtils.dip2px(getContext(), 2.5f)+mBarValue.getTextSize());
	}
	/**
	 * 隐藏bar图的百分比
	 */
	public void hidePercent(){
		if (mPersent != null){
			mPersent.setVisibility(View.GONE);
		}
	}
	public void barValuePlus(String text){
		if (mBarValue != null){
			// Appends rather than replaces, so "75" plus "kg" becomes "75kg", and repeated calls
			// keep appending.
			mBarValue.setText(mBarValue.getText()+text);
		}
	}
	
	public static class AnimationHolder {
		private View mTarget;

		public AnimationHolder(View target) {
			mTarget = target;
		}

		public int getHeight() {
			// Reads the target's own height, while setHeight changes its second child's height, so
			// a value set there is not what this returns.
			return mTarget.getLayoutParams().height;
		}

		public void setHeight(int height) {
			ViewGroup mRoot = (ViewGroup) mTarget;
			// Requires the target to be a ViewGroup with at least two children. Otherwise the cast
			// throws ClassCastException, or getChildAt returns null and the next call throws
			// NullPointerException.
			mRoot.getChildAt(1).getLayoutParams().height = height;
			mTarget.requestLayout();
		}
		
		public View getView(){
			return mTarget;
		}
	}
}
