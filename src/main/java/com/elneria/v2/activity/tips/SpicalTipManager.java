/*
 * Runs the registered tip rules against a new body measurement and persists the tips that fire as
 * timeline rows. getSt calls each rule's trigger. A matching rule calls merge, which calls back
 * into insertTimeLineIndexDB or updateTimeLineIndex here. Per-role counters live in the
 * "specialtips" preferences. release must be the last call, since it nulls the rule list that
 * getSt reads.
 */
package com.elneria.v2.activity.tips;

import android.content.Context;

import com.elneria.v2.db.OperationDB;
import com.elneria.v2.domain.BodyIndexEntity;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.v2.model.DynamicFragmentModel;
import com.elneria.v2.utils.AppUtil;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.utils.SharedPreferenceUtils;

import java.util.ArrayList;

public class SpicalTipManager {

	private ArrayList<BodyV> mTipRules;

	/**
	 * The preference keys derive from the class simple names, so renaming those classes changes
	 * which stored values are read.
	 */
	public static final String TIPS_WEIGHT = BodyWeightV.class.getSimpleName();
	public static final String TIPS_FAT = BodyFatV.class.getSimpleName();
	public static final String TIPS = "specialtips";

	private DynamicFragmentModel mModel;
	private Context ctx;

	public SpicalTipManager(Context ctx, DynamicFragmentModel model) {
		mTipRules = new ArrayList<BodyV>();
		mModel = model;
		this.ctx = ctx;
		init();
	}

	/**
	 * Results follow the rule order set in init. Each rule in the result has already written its
	 * timeline row as a side effect of trigger.
	 */
	public ArrayList<BodyV> getSt(BodyIndexEntity body) {
		ArrayList<BodyV> tips = new ArrayList<BodyV>();
		int size = mTipRules.size();

		for (int i = 0; i < size; i++) {
			if (mTipRules.get(i).trigger(ctx, body))
				tips.add(mTipRules.get(i));
		}

		return tips;
	}

	/**
	 * Reads the counter under the rule's simple name plus the role id, for example "BodyWeightV5",
	 * adds one and writes it back. It returns true in every case.
	 */
	public static boolean increaseTipsCount(Context ctx, Class clz) {

		String tipstKey = clz.getSimpleName() + AppUtil.getApp(ctx).getCurrentRole().getRole_id();

		int count = (Integer) SharedPreferenceUtils.getValue(ctx, TIPS, tipstKey, Integer.class);

		count++;
		SharedPreferenceUtils.putValue(ctx, TIPS, tipstKey, count);

		return true;
	}

	public static boolean isLimitTipsCount(Context ctx, Class clz) {

		String tipstKey = clz.getSimpleName() + AppUtil.getApp(ctx).getCurrentRole().getRole_id();

		int count = (Integer) SharedPreferenceUtils.getValue(ctx, TIPS, tipstKey, Integer.class);

		// Counts 0, 1 and 2 give true; from 3 on it gives false.
		if (count < 3) {
			return true;
		}

		return false;
	}

	/**
	 * 所有有序更新是：由上至下的执行
	 * */
	public void init() {
		// Appends to the list, so a second call would register each rule twice. The fat rule is
		// evaluated before the weight rule.
		mTipRules.add(new BodyFatV(this));
		mTipRules.add(new BodyWeightV(this));
	}

	/***
	 * 插入time_line
	 * */
	public int insertTimeLineIndexDB(BodyIndexEntity body, BodyV bodyv) {

		// The counter is bumped before the insert, whether or not the insert succeeds.
		boolean isTipCountLimit = increaseTipsCount(ctx, bodyv.getClass());

		if (isTipCountLimit) {

			TimeLineEntity timeLineEntity = new TimeLineEntity();
			timeLineEntity.setLocal_id(body.getId());// body id
			timeLineEntity.setLocal_time(body.getTime());
			timeLineEntity.setRole_id(body.getRole_id());// role id
			timeLineEntity.setType(bodyv.getType());
			timeLineEntity.setDate(DateUtils.changeTimeStampToFormatTime(body.getTime(), "yyyyMMdd"));

			long id = OperationDB.insertTimeLineIndexDB(ctx, timeLineEntity);

			// ADD is reported only for a positive row id; anything else yields 0.
			if (id > 0) {
				return BodyV.ADD;
			}

		}

		return 0;

	}

	public int updateTimeLineIndex(BodyIndexEntity body, BodyV bodyv, TimeLineEntity timeLineEntity) {

		boolean isTipCountLimit = increaseTipsCount(ctx, bodyv.getClass());
		if (isTipCountLimit) {

			// Reuses the existing row, moving its time and date to the new measurement.
			timeLineEntity.setLocal_time(body.getTime());
			timeLineEntity.setRole_id(body.getRole_id());// role id
			timeLineEntity.setType(bodyv.getType());

			timeLineEntity.setDate(DateUtils.changeTimeStampToFormatTime(body.getTime(), "yyyyMMdd"));

			long rows = OperationDB.updateTimeLineIndex(ctx, timeLineEntity);

			if (rows > 0) {
				// After a successful update, the model is asked to remove its timeline item for
				// this rule.
				mModel.delTimeLine(bodyv);
				return BodyV.UPDATE;
			}

		}

		return 0;
	}

	/**
	 * Drops the rules, model and context.
	 */
	public void release() {
		if (mTipRules != null)
			mTipRules.clear();
		mTipRules = null;
		mModel = null;
		ctx = null;
	}
}
