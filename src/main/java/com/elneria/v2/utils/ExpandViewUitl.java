/*
 * Manages an expandable block of message rows on one of two goal layouts, chosen by the root
 * view's id: three rows with two dividers for the fat goal layout, two rows with one divider for
 * the step layout. setupViews fills the rows from an array and sets the toggle label. Each click
 * on the toggle flips mExpandWeight, swaps the arrow and label, shows or hides the dividers and
 * animates expendLayout. root must be a LinearLayout with one of the two ids, otherwise the cast,
 * or the listener call on a null clikcExp, throws.
 */
package com.elneria.v2.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.recyclerview.tools.ViewExpandAnimation;

import java.util.ArrayList;

public class ExpandViewUitl implements View.OnClickListener {

	/**
	 * Index i receives msgArray[i] in setupViews, so the array may not be longer than this list.
	 */
	private ArrayList<TextView> mExpends = new ArrayList<TextView>();
	private ArrayList<View> mLines = new ArrayList<View>();
	private String[] msgArray;
	private Context context;
	private boolean mExpandWeight;
	private TextView mExpendTv;
	/**
	 * Kept so collapsing can restore the count label that expanding clears.
	 */
	private String btnExpText;
	private LinearLayout expendLayout, clikcExp;

	private LinearLayout root;

	public ExpandViewUitl(Context context, View root) {
		this.context = context;
		this.root = (LinearLayout) root;
		//如果是有体脂的目标页面
		if (this.root.getId() == R.id.goal_fragment_hasatin_huashu) {
			mExpends.add((TextView) this.root.findViewById(R.id.expend_1));
			mExpends.add((TextView) this.root.findViewById(R.id.expend_2));
			mExpends.add((TextView) this.root.findViewById(R.id.expend_3));
			
			expendLayout = (LinearLayout) this.root.findViewById(R.id.expendbleLiner);
			clikcExp = (LinearLayout) this.root.findViewById(R.id.expendb_child_click);
			mExpendTv = (TextView) this.root.findViewById(R.id.tixingText);
			mLines.add(this.root.findViewById(R.id.sync_visible_1));
			mLines.add(this.root.findViewById(R.id.sync_visible_2));
			
		}
		//如果是计步页面
		else if (this.root.getId() == R.id.goal_fragment_step_2_huashu) {
			
			mExpends.add((TextView) this.root.findViewById(R.id.step_expend_1));
			mExpends.add((TextView) this.root.findViewById(R.id.step_expend_2));
			
			expendLayout = (LinearLayout) this.root.findViewById(R.id.expendbleLiner_step);
			clikcExp = (LinearLayout) this.root.findViewById(R.id.expendb_child_step_click);
			mExpendTv = (TextView) this.root.findViewById(R.id.tixingText_step);
			mLines.add(this.root.findViewById(R.id.sync_visible_step_1));
		}

		clikcExp.setOnClickListener(this);
	}

	public void setupViews(String[] msgArray, boolean isUpdate) {
		if (msgArray == null) {
			return;
		}
		this.msgArray = msgArray;
		// 更新数据
		for (int i = 0; i < msgArray.length; i++) {
			mExpends.get(i).setText(msgArray[i]);
			((ViewGroup) mExpends.get(i).getParent().getParent()).setVisibility(View.VISIBLE);
		}
		// 隐藏多余的数据
		for (int i = this.msgArray.length; i < mExpends.size(); i++) {
			((ViewGroup) mExpends.get(i).getParent().getParent()).setVisibility(View.GONE);
		}
		// Counts the rows beyond the first. Three messages give 2 for the goal_exp_count label;
		// one message gives 0, which shows the dividers and hides the toggle; an empty array gives
		// -1, which takes the label branch.
		int count = this.msgArray.length - 1;
		if (count == 0) {
			for (View v : mLines) {
				v.setVisibility(View.VISIBLE);
			}
			clikcExp.setVisibility(View.GONE);
		} else {
			btnExpText = context.getString(R.string.goal_exp_count,count);
			mExpendTv.setText(btnExpText);
			clikcExp.setVisibility(View.VISIBLE);
		}
		if (isUpdate) {
			clikcExp.setBackgroundResource(R.drawable.weight_detail_listitembg);
		} else {
			// Resource id 0 removes the background.
			clikcExp.setBackgroundResource(0);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.expendb_child_click:
		case R.id.expendb_child_step_click:
			ViewExpandAnimation animation  = new ViewExpandAnimation(expendLayout);
			mExpandWeight = !mExpandWeight;
			// Expanded shows only the open arrow with an empty label; collapsed restores
			// btnExpText from the last setupViews call.
			if (mExpandWeight) {
				Drawable right = context.getResources().getDrawable(R.drawable.expand_open_arrow);
				mExpendTv.setCompoundDrawablesWithIntrinsicBounds(null,null,right,null);
				mExpendTv.setText("");
			} else {
				Drawable right = context.getResources().getDrawable(R.drawable.goal_zhankai);
				mExpendTv.setCompoundDrawablesWithIntrinsicBounds(null,null,right,null);
				mExpendTv.setText(btnExpText);
			}
			expendLayout.startAnimation(animation);
			for (View v1 : mLines) {
				v1.setVisibility(mExpandWeight ? View.VISIBLE : View.GONE);
			}
			break;
		}
	}
}
