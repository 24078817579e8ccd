/*
 * Decides whether a new body measurement earns a body-fat tip: another reading from the same role
 * in the preceding ten minutes must have nearly the same weight but a clearly different body fat.
 * The check runs only when the app reports getCurrentUserHasLatin and the per-role "_isChecked"
 * preference is false. When it matches, merge records the tip on the timeline through the manager.
 */
package com.elneria.v2.activity.tips;

import android.content.Context;

import com.elneria.R;
import com.elneria.v2.activity.MorningAndEveningActivity;
import com.elneria.v2.db.OperationDB_BodyIndex;
import com.elneria.v2.domain.BodyIndexEntity;
import com.elneria.v2.utils.AppUtil;
import com.elneria.utils.SharedPreferenceUtils;

import java.util.ArrayList;

public class BodyFatV extends BodyV {

	public BodyFatV(SpicalTipManager manager) {
		super(manager);
	}

	@Override
	public int getViewType() {
		return 9;
	}

	@Override
	public int getViewLayoutId() {
		return R.layout.list_view_item_fat_v;
	}

	@Override
	public Class getActivityClass() {
		return MorningAndEveningActivity.class;
	}

	@Override
	public boolean trigger(Context ctx, BodyIndexEntity body) {

		if (!AppUtil.getApp(ctx).getCurrentUserHasLatin())
			return false;

		// The key joins the class simple name with the role id, so role 5 reads
		// "BodyFatV_isChecked5".
		String key = SpicalTipManager.TIPS_FAT + "_isChecked" + AppUtil.getApp(ctx).getCurrentRole().getRole_id();
		boolean isChecked = (Boolean) SharedPreferenceUtils.getValue(ctx, SpicalTipManager.TIPS, key, Boolean.class);
		if (isChecked)
			return false;

		/*************** Within the last 10 minutes: similar weight but clearly different body fat ***************/
		long curTime = body.getTime();
		// 600 * 1000L is 600000 ms, ten minutes; the L suffix keeps the arithmetic in long.
		long upTime = curTime - 600 * 1000L;

		ArrayList<BodyIndexEntity> bodyLsit = OperationDB_BodyIndex
				.selectBodyIndexBetweenStartTimeAndEndTimeByRoleIdAndAbnormal_flag(ctx, upTime, curTime, body.getRole_id());

		int size = bodyLsit.size();

		for (int i = 0; i < size; i++) {

			// For example, weights 60.0 and 60.2 (gap 0.2, within 0.3) with body fat 20.0 and 20.5
			// (gap 0.5, at least 0.3) match.
			if (Math.abs(bodyLsit.get(i).getWeight() - body.getWeight()) <= 0.3
					&& Math.abs(bodyLsit.get(i).getBody_fat() - body.getBody_fat()) >= 0.3f) {
				// The result of merge is ignored, so trigger reports true even when no timeline
				// row was written.
				merge(ctx, body);
				return true;
			}
		}

		return false;
	}

	@Override
	public int getType() {
		return 9;
	}
}
