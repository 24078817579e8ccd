/*
 * Draws solid bars beneath RecyclerView children and skips rows based on their position and their
 * ViewHolder type. The orientation set in the constructor selects drawVertical or drawHorizontal
 * in onDrawOver. Both methods share one Paint whose color comes from setColor, and the left,
 * width, height and size setters feed the bar geometry on every frame. Both methods draw
 * horizontal bars that are height pixels tall, starting at the child's bottom edge plus its bottom
 * margin. They differ in how wide the bars are and in which rows are skipped.
 */
package com.elneria.recyclerview.tools;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elneria.recyclerview.itemviewholder.DynamicBabyDataDivideItemViewHolder;
import com.elneria.recyclerview.itemviewholder.DynamicTipItemViewHolder;
import com.elneria.recyclerview.itemviewholder.DynamicWeightItemViewHolder;
import com.elneria.recyclerview.itemviewholder.affection.ItemViewHolderEmpty;
import com.elneria.recyclerview.itemviewholder.affection.ItemViewHolderFriends;

public class DividerLineAffection extends RecyclerView.ItemDecoration {

	private Paint paint;
	private int height;
	private int width;
	private int size;
	private int right;

	private int left;
	private int color;
	private int orientation;

	public boolean isHasHeadAndFooter() {
		return hasHeadAndFooter;
	}

	public void setHasHeadAndFooter(boolean hasHeadAndFooter) {
		this.hasHeadAndFooter = hasHeadAndFooter;
	}

	/**
	 * When true, drawHorizontal leaves out the bar under the first visible child; drawVertical
	 * does not read this flag.
	 */
	private boolean hasHeadAndFooter;
	public int getRight() {
		return right;
	}

	public void setRight(int right) {
		this.right = right;
	}

	public DividerLineAffection() {
		this(VERTICAL);
	}

	/**
	 * Any int is accepted, and every value other than VERTICAL takes the drawHorizontal path. The
	 * height field starts at 0, so the bars have no height and nothing shows until setHeight gives
	 * a positive value.
	 */
	public DividerLineAffection(int orientation) {
		super();

		this.orientation = orientation;
		paint = new Paint();
	}
	public DividerLineAffection(int orientation,boolean hasHeadAndFooter) {
		super();

		this.orientation = orientation;
		this.hasHeadAndFooter = hasHeadAndFooter;
		paint = new Paint();
	}

	@Override
	public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
		super.onDrawOver(c, parent, state);

		if (orientation == VERTICAL) {
			drawVertical(c, parent);
		} else {
			drawHorizontal(c, parent);
		}
	}

	public void setColor(int color) {
		this.color = color;
		paint.setColor(color);
	}

	public void setLeft(int left) {
		this.left = left;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setSize(int size) {
		this.size = size;
	}

	/** 垂直方向绘制 */
	public static final int VERTICAL = LinearLayoutManager.VERTICAL;
	/** 水平方向绘制 */
	public static final int HORIZONTAL = LinearLayoutManager.HORIZONTAL;

	protected void drawHorizontal(Canvas c, RecyclerView parent) {
		// Bars run from left to the parent width minus (left + size). For example, parent width
		// 1080, left 30 and size 10 give x 30 to 1040.
		final int right = parent.getWidth();
		final int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			if (hasHeadAndFooter && i == 0)
				continue;
			final View child = parent.getChildAt(i);
			final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
					.getLayoutParams();
			final int top = child.getBottom() + params.bottomMargin;
			final int bottom = top + height;
			final int left = this.left + size;
			// Apart from the two excluded holder types, the last visible child never gets a bar.
			if (!(parent.getChildViewHolder(child) instanceof ItemViewHolderFriends) && !(parent.getChildViewHolder(child) instanceof ItemViewHolderEmpty) && i+1!=childCount) //一对伴不画分隔线
				c.drawRect(this.left, top, right - left, bottom, paint);
		}
	}

	protected void drawVertical(Canvas c, RecyclerView parent) {
		final int right = parent.getWidth() - parent.getPaddingRight();
		final int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {

			final View child = parent.getChildAt(i);

			final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
					.getLayoutParams();
			final int top = child.getBottom() + params.bottomMargin;
			final int bottom = top + height;
			// The first child is skipped only when its view is a RelativeLayout, while a
			// DynamicBabyDataDivideItemViewHolder row is skipped wherever it sits.
			if ((i==0 && child instanceof RelativeLayout))
				continue;
			if (parent.getChildViewHolder(child) instanceof DynamicBabyDataDivideItemViewHolder)
				continue;
			// Whether a child gets a bar depends on the next child. getChildAt returns null past
			// the last index, so the last visible child gets no bar. No bar is drawn above a
			// RelativeLayout or above any of the three listed holder types.
			if ((i + 1) <= childCount){
				View childNext = parent.getChildAt(i+1);
				if(!(childNext instanceof RelativeLayout) && childNext!=null && !(parent.getChildViewHolder(childNext) instanceof DynamicWeightItemViewHolder) && !(parent.getChildViewHolder(childNext) instanceof DynamicTipItemViewHolder) && !(parent.getChildViewHolder(childNext) instanceof DynamicBabyDataDivideItemViewHolder)){
					// The bar spans x from left to left + width, so left 30 and width 1000 give 30
					// to 1030.
					c.drawRect(this.left, top, this.width + this.left, bottom, paint);
				}
			}else{

				c.drawRect(this.left, top, this.width + this.left, bottom, paint);
			}


		}
	}
}
