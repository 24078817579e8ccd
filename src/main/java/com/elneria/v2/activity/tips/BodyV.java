/*
 * Base for body-measurement tips. It holds the manager and the status of this rule's last timeline
 * write. merge stores at most one timeline row per role and tip type per calendar day, inserting
 * the first one and updating it on later days.
 */
package com.elneria.v2.activity.tips;

import android.content.Context;

import com.elneria.v2.db.OperationDB;
import com.elneria.v2.domain.BodyIndexEntity;
import com.elneria.v2.domain.Item;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.commonlibrary.util.DateUtils;

public abstract class BodyV extends Item implements TipRule{

	public static final int ADD = 1;
	public static final int UPDATE = 2;

	/**
	 * Holds ADD, UPDATE or 0, as returned by the manager's insert and update calls.
	 */
	protected int tipStatus;

	protected SpicalTipManager manager;
	
	public boolean merge(Context ctx,BodyIndexEntity body) {

		TimeLineEntity timeLineEntity = OperationDB.queryTimeLineDataByType(ctx, body.getRole_id(), getType());

		if (timeLineEntity != null) {

			String currentDate = DateUtils.changeTimeStampToFormatTime(body.getTime(), "yyyyMMdd");

			String oldDate = DateUtils.changeTimeStampToFormatTime(timeLineEntity.getLocal_time(), "yyyyMMdd");

			// Same-day repeats skip the write and leave tipStatus as it was, so merge then returns
			// whatever the previous write produced.
			if (!currentDate.equals(oldDate)) {
				tipStatus = manager.updateTimeLineIndex(body, this, timeLineEntity);
			}

		} else {
			tipStatus = manager.insertTimeLineIndexDB(body, this);
		}

		return tipStatus > 0;
	}

	
	public int getState() {
		return tipStatus;
	}
	
	public void setState(int status){
		tipStatus = status;
	}
	
	public BodyV(SpicalTipManager manager) {
		this.manager = manager;
	}
}
