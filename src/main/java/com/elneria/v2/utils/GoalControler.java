/*
 * Decides whether a click on the goal view may go on to a chart, and shows a prompt dialog when
 * today's data cannot support one. performClick returns true for any other view id. For the goal
 * view it returns false when there is neither a weight goal nor a weight today. It also returns
 * false when getCurrentUserHasLatin is true and today's weight is positive but body fat is below
 * 0.00001, and returns true otherwise.
 */
package com.elneria.v2.utils;

import com.elneria.utils.ModUtils;
import android.content.Context;
import android.view.View;

import com.elneria.R;
import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.dialog.ElneriaAlertDialogNew;
import com.elneria.model.login.RoleEntity;

public class GoalControler {

	private Context mContext;
	

	public GoalControler(Context mContext){
		super();
		this.mContext = mContext;
	}
	
	
	public boolean performClick(View v){
		boolean isChart = true ;
		ElneriaApplication app = AppUtil.getApp(mContext);
		ElneriaAlertDialogNew dialog = new ElneriaAlertDialogNew(mContext);
		if (v.getId() == R.id.goal) {//点击目标
			RoleEntity roleEntity = app.getCurrentRole();
			boolean hasLation = app.getCurrentUserHasLatin();
			boolean hasWeightGoal = roleEntity.getGoal_weight() > 0;
			boolean hasFirstWeight = app.getTodayBody().getWeight() > 0;
			if (!hasLation) {
				if (!hasWeightGoal) {
					if (!hasFirstWeight) {
						// isFastDoubleClick only suppresses the dialog; the result is false either
						// way.
						if (!ModUtils.isFastDoubleClick())
							dialog.createDialog(
									mContext.getString(R.string.nogoal_nolatin),
									"这就去PICOOC一下", null);
						isChart = false;
					} else if (app.getTodayBody().getWeight() > 0) {

					} else {
						if (!ModUtils.isFastDoubleClick())
							dialog.createDialog(
									mContext.getString(R.string.nogoal_nolatin),
									"这就去PICOOC一下", null);
					}
				}
			} else {
				// Example: with latin, a positive weight and body fat 0.0, the checks below yield
				// false whether or not a weight goal exists; with body fat 18.5 the result stays
				// true.
				if (!hasWeightGoal) {
					if (!hasFirstWeight) {
						if (!ModUtils.isFastDoubleClick())
							dialog.createDialog(
									mContext.getString(R.string.nogoal_nolatin),
									"这就去PICOOC一下", null);
						isChart = false;
					} else if (app.getTodayBody().getWeight() > 0 && app.getTodayBody().getBody_fat() < 0.00001) {

						if (!ModUtils.isFastDoubleClick())
							dialog.createDialog(
									mContext.getString(R.string.nofat),
									"重新PICOOC一下", null);

						isChart = false;

					} else if (app.getTodayBody().getWeight() > 0 && app.getTodayBody().getBody_fat() > 0) {

					}
				} else {
					if (app.getTodayBody().getWeight() > 0 && app.getTodayBody().getBody_fat() < 0.00001) {

						if (!ModUtils.isFastDoubleClick())
							dialog.createDialog(
									mContext.getString(R.string.nofat),
									"重新PICOOC一下", null);

						isChart = false;

					}
				}
			}
		}		
		return isChart ;
	}
	
	
}
