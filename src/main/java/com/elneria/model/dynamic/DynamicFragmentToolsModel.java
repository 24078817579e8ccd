package com.elneria.model.dynamic;

import android.content.Context;
import android.os.Message;

import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.db.OperationDB_BodyIndexNew;
import com.elneria.db.OperationDB_BodyMeasure;
import com.elneria.widget.dynamic.DynamicDataChangedListener;

import java.util.Comparator;

/**
 * The home timeline's tools around the weight card: the weight trend line, the latest girth record
 * and the head portrait of the current role.
 */
public class DynamicFragmentToolsModel extends DynamicFragmentTopModel {

	/** timeline rows oldest first */
	protected static final Comparator<TimeLineEntity> GOODS_BY_LocalTime_asc = new Comparator<TimeLineEntity>() {
		@Override
		public int compare(TimeLineEntity lhs, TimeLineEntity rhs) {
			return Long.compare(lhs.getLocal_time(), rhs.getLocal_time());
		}
	};

	public DynamicFragmentToolsModel(Context context, DynamicDataChangedListener listener) {
		super(context, listener);
	}

	/**
	 * Hands the weights of the role's last 7 days with a weighing to the listener (message 0); the
	 * result is kept until dynEntity is cleared.
	 */
	protected void getTrendData(final long role_id) {
		if (mHandler == null) {
			return;
		}
		if (dynEntity != null && dynEntity.getRole_id() == role_id) {
			mHandler.sendMessage(mHandler.obtainMessage(0, dynEntity));
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				long today = Long.parseLong(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd"));
				DynTrendEntity entity = new DynTrendEntity(role_id,
						OperationDB_BodyIndexNew.getTrendData(mContext, "weight", role_id, today, 7));
				dynEntity = entity;
				mHandler.sendMessage(mHandler.obtainMessage(0, entity));
			}
		}).start();
	}

	/** getTrendData a second later, once the tips have loaded */
	protected void getTrendDataDelay(final long role_id) {
		if (mHandler == null) {
			return;
		}
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				getTrendData(role_id);
			}
		}, 1000);
	}

	/** reads the role's latest girth record and hands it to the listener (message 3) */
	protected void getGirthData() {
		if (mContext == null || app == null || app.getCurrentRole() == null || mHandler == null) {
			return;
		}
		prevBodyMeasure = OperationDB_BodyMeasure.selectLastBodyMeasure(mContext, app.getCurrentRole().getRole_id());
		Message msg = mHandler.obtainMessage(3);
		msg.obj = prevBodyMeasure;
		mHandler.sendMessage(msg);
	}

	/** shows the current role's head portrait */
	protected void getHeadUrl() {
		if (onDataChangeListener == null || app == null || app.getCurrentRole() == null) {
			return;
		}
		onDataChangeListener.onheadPortraitChanged(app.getCurrentRole().getHead_portrait_url());
	}
}
