/*
 * Decides whether a morning measurement earns a weight tip. The measurement must differ in weight
 * by at least 0.5 from a reading taken between 20:00 and the end of the previous day, and its body
 * fat must also differ. It uses the same user and "_isChecked" gating as the body-fat rule. When
 * it matches, merge records the tip on the timeline.
 */
package com.elneria.v2.activity.tips;

import android.content.Context;

import com.elneria.R;
import com.elneria.v2.activity.MorningAndEveningActivity;
import com.elneria.v2.db.OperationDB_BodyIndex;
import com.elneria.v2.domain.BodyIndexEntity;
import com.elneria.v2.utils.AppUtil;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.utils.SharedPreferenceUtils;

import java.util.ArrayList;

public class BodyWeightV extends BodyV {

	public BodyWeightV(SpicalTipManager manager) {
		super(manager);
	}

	@Override
	public int getViewType() {
		return 8;
	}

	@Override
	public int getViewLayoutId() {
		return R.layout.list_view_item_weight_v;
	}

	@Override
	public Class getActivityClass() {
		return MorningAndEveningActivity.class;
	}

	@Override
	public boolean trigger(Context ctx, BodyIndexEntity body) {

		if (!AppUtil.getApp(ctx).getCurrentUserHasLatin()) {
			return false;
		}

		String key = SpicalTipManager.TIPS_WEIGHT + "_isChecked" + AppUtil.getApp(ctx).getCurrentRole().getRole_id();
		boolean isChecked = (Boolean) SharedPreferenceUtils.getValue(ctx, SpicalTipManager.TIPS, key, Boolean.class);
		if (isChecked) {
			return false;
		}

		/**************** Morning measurements only, 4:00 to 11:59 **************************************************/

		int hour = Integer.parseInt(DateUtils.changeTimeStampToFormatTime(body.getTime(), "HH"));

		// The hour comes from the 24-hour "HH" format, so 4 to 11 inclusive covers 04:00 to 11:59.
		if (hour >= 4 && hour <= 11) {

			/******** Previous day, from 20:00 to the end of the day *************************************************/

			long[] times = DateUtils.getDayStartTimeAndEndTimeByTimestamp(body.getTime() - 24 * 3600 * 1000);

			// For example, a reading at Tuesday 07:30 goes back 24 h to Monday 07:30. The window
			// then starts at Monday 00:00 plus 20 h, which is 20:00, and ends at Monday's day end.
			// Both products, 86400000 and 72000000, fit in int.
			times[0] = times[0] + 20 * 3600 * 1000;

			ArrayList<BodyIndexEntity> bodyLsit = OperationDB_BodyIndex.queryBodyIndexBetweenTimeByRoleID(ctx, times[0],
					times[1], body.getRole_id());

			int size = bodyLsit.size();

			/*************** Weight clearly differs from an evening measurement **************************************************/

			float weight = body.getWeight();

			float fat = body.getBody_fat();

			for (int i = 0; i < size; i++) {

				// For example, 70.0 against 69.4 (gap 0.6) with fat 18.2 against 18.0 (gap 0.2,
				// above 0.01) triggers. A pair whose fat is equal to within 0.01 never triggers,
				// whatever the weight gap.
				if (Math.abs(weight - bodyLsit.get(i).getWeight()) >= 0.5 && Math.abs(fat - bodyLsit.get(i).getBody_fat()) > 0.01f) {
					merge(ctx, body);
					return true;
				}
			}

		}

		return false;
	}

	@Override
	public int getType() {
		return 8;
	}

	@Override
	public int getState() {
		return tipStatus;
	}
}
