/*
 * Compares a weight record with the record just before it and lets the user either keep the new
 * one or delete the earlier one. onCreate loads the current record by body_index_id, and initData
 * queries the previous record of the same role by timestamp, then shows both weights and times.
 * Confirm uploads a mark when the record is known to the server, returns result 1 and closes.
 * Delete broadcasts a DeleteBodyIndexEntity through the DynamicDataChange singleton. The watcher
 * registered in onCreate then waits for an Integer reply: -1 closes the screen with result 1, and
 * -2 only hides the spinner. The watcher is unregistered in onDestroy.
 */
package com.elneria.activity.noise;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.controller.DynamicController;
import com.elneria.db.OperationDB;
import com.elneria.db.OperationDB_BodyIndex;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.dynamic.DeleteBodyIndexEntity;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.observable.dynamic.DynamicDataWatcher;
import com.elneria.utils.CommonRequest;
import com.elneria.utils.ModUtils;
import com.elneria.utils.SuperPropertiesUtils;

import java.lang.ref.WeakReference;
import java.util.Observable;

/**
 * 增加噪音
 * 
 */
public class Noise2IformationAct extends ElneriaActivity implements
		View.OnClickListener {
	private TextView date1;
	private long bid = -1;
	private long timeline_id = -1;
	private int noise = 0;
	private TextView noise2_weight1;
	private TextView date2;
	private TextView noise2_weight2;
	private RelativeLayout weight_layout1;

	private BodyIndexEntity currentBodyindex;
	private DynamicController dynamicController;
	private BodyIndexEntity lastBody;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_noise1_information);
		// The controller is given an MHandler, which holds this activity only weakly and closes it
		// when message 22 arrives.
		dynamicController = new DynamicController(this, new MHandler(this),
				getElneriaLoading());
		bid = getIntent().getLongExtra("body_index_id", -1);
		timeline_id = getIntent().getLongExtra("time_line_id", -1);
		noise = getIntent().getIntExtra("noise_key", 0);
		// initData and the delete path call methods on this record without a null check, so they
		// rely on a stored row existing for this id.
		currentBodyindex = OperationDB_BodyIndex.getBodyIndexByID(this, bid);
		// Registered here and removed in onDestroy. While registered, every notifyDataChange on
		// the singleton reaches the watcher, including replies to this screen's own delete
		// request.
		DynamicDataChange.getInstance().addObserver(watcher);
		setTitle();
		// initViews must run before initData, because initData writes into the text views that
		// initViews looks up.
		initViews();
		initData();

	}

	@Override
	protected void initViews() {
		RelativeLayout rel = (RelativeLayout) findViewById(R.id.weight_layout2);
		date1 = (TextView) this.findViewById(R.id.date1);
		noise2_weight1 = (TextView) this.findViewById(R.id.noise2_weight1);
		date2 = (TextView) this.findViewById(R.id.date2);
		noise2_weight2 = (TextView) this.findViewById(R.id.noise2_weight2);
		TextView noise_desc1_1=(TextView) this.findViewById(R.id.noise_desc1_1);
		TextView noise2_text1=(TextView) this.findViewById(R.id.noise2_text1);
		TextView noise2_delete1 = (TextView) this.findViewById(R.id.noise2_delete1);
		ModUtils.setTypeface(this,noise_desc1_1, "regular.otf");
		ModUtils.setTypeface(this,noise2_text1, "regular.otf");
		weight_layout1 = (RelativeLayout) this
				.findViewById(R.id.weight_layout1);

		ModUtils.setTypeface(this, date1, "medium.otf");
		ModUtils.setTypeface(this, date2, "medium.otf");
		ModUtils.setTypeface(this,noise2_weight2, "bold.otf");
		ModUtils.setTypeface(this,noise2_weight1, "bold.otf");

		noise2_delete1.setOnClickListener(this);
		ModUtils.setHomeCardShadow(this, weight_layout1);

		findViewById(R.id.confirm_button).setOnClickListener(this);
	}

	/**
	 * 初始化头
	 */
	@Override
	protected void setTitle() {
		TextView i_left = (TextView) findViewById(R.id.title_left);
		i_left.setOnClickListener(this);
		i_left.setBackgroundResource(R.drawable.icon_back_black_new);
	}

	@Override
	protected void initData() {
		// Fetches the latest record of the same role whose time is before the current one. The
		// lines below read its weight and time directly, so a previous record has to exist.
		lastBody = OperationDB_BodyIndex
				.selectBodyindexBeforeTimestamp(Noise2IformationAct.this,
						currentBodyindex.getRole_id(),
						currentBodyindex.getTime());

		// The weight is concatenated with a "kg" suffix, and the timestamp is reduced to hours and
		// minutes, so a morning reading shows as something like 08:05 with no date.
		noise2_weight2.setText(currentBodyindex.getWeight()+"kg");
		date2.setText(DateUtils.changeTimeStampToFormatTime(currentBodyindex.getTime(),"HH:mm"));

		noise2_weight1.setText(lastBody.getWeight()+"kg");
		date1.setText(DateUtils.changeTimeStampToFormatTime(lastBody.getTime(),"HH:mm"));

	}

	@Override
	protected void initController() {
		

	}

	

	@Override
	protected void initEvents() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.confirm_button:
			// The record is re-read at click time, so the upload uses whatever server id is stored
			// now rather than the one loaded in onCreate.
			currentBodyindex = OperationDB_BodyIndex.getBodyIndexByID(
					Noise2IformationAct.this, bid);
			// Records without a positive server id are skipped, because the mark is addressed by
			// that id.
			if (currentBodyindex != null
					&& currentBodyindex.getId_in_server() > 0) {
				CommonRequest.uploadMark(
						this.getApplicationContext(),
						currentBodyindex.getId_in_server(),
						2,
						noise,
						null);
			}
			// The result is set before finish so the caller's onActivityResult receives 1, the
			// same code the watcher sends after a completed delete.
			setResult(1);

			if (currentBodyindex != null) {
				SuperPropertiesUtils.statiscNoiseMeasuringRecording(noise,currentBodyindex.getNoise(),
						1,
						currentBodyindex.getId_in_server(),
						new int[]{0},
						2,
						1);
			}
			finish();

			break;
		case R.id.noise2_delete1:
			// Deletion is asynchronous. This call only broadcasts the request, and the screen
			// closes later when the watcher receives -1.
			delet_bodyindex_data();
			// The statistics call runs right after the request is broadcast, before the deletion
			// has been confirmed.
			SuperPropertiesUtils.statiscNoiseMeasuringRecording(noise,currentBodyindex.getNoise(),
					2,
					currentBodyindex.getId_in_server(),
					new int[]{0},
					3,
					1);
			break;
		default:
			break;
		}
	}

	/**
	 * Deletes the previous record (lastBody), not the one this screen was opened for. In the
	 * fromNewTrend branch the request is always broadcast, and the timeline id is set only if a
	 * matching timeline row exists. In the other branch the request is sent only when that row
	 * exists; otherwise the spinner is removed and the screen stays open.
	 */
	private void delet_bodyindex_data() {
		showLoading();
		if (getIntent() != null && getIntent().getBooleanExtra("fromNewTrend", false)) {
			// 新趋势删除处理
			DeleteBodyIndexEntity deleteBodyIndexEntity = new DeleteBodyIndexEntity();
			deleteBodyIndexEntity.setDynType(0);
			// The long id is narrowed to int, so it keeps its value only up to 2147483647.
			deleteBodyIndexEntity.setLocal_id((int)lastBody.getId());
			// Looks up the timeline entry of type 0 for this role that points at the previous
			// record's id.
			TimeLineEntity timeLineEntity = OperationDB.queryTimeLineDataByIDAndType(this,currentBodyindex.getRole_id(),lastBody.getId(),0);
			if(timeLineEntity!=null){
				deleteBodyIndexEntity.setTimLine_id(timeLineEntity.getId());
			}
			DynamicDataChange.getInstance().notifyDataChange(deleteBodyIndexEntity);
		}else {
			//得到上一条数据
			TimeLineEntity timeLineEntity = OperationDB.queryTimeLineDataByIDAndType(this,currentBodyindex.getRole_id(),lastBody.getId(),0);
			if(timeLineEntity!=null) {
				DeleteBodyIndexEntity deleteBodyIndexEntity = new DeleteBodyIndexEntity();
				deleteBodyIndexEntity.setDynType(0);
				// Position -1 is passed because this screen does not know where the record sits in
				// any list.
				deleteBodyIndexEntity.setPosition(-1);
				deleteBodyIndexEntity.setLocal_id((int)lastBody.getId());
				deleteBodyIndexEntity.setTimLine_id(timeLineEntity.getId());
				DynamicDataChange.getInstance().notifyDataChange(deleteBodyIndexEntity);
			} else {
				// Without a broadcast no reply will arrive, so the spinner has to be removed here.
				dissMissLoading();
			}
		}
	}

	/**
	 * 消息处理机制
	 */
	public static class MHandler extends Handler {
		/**
		 * A weak reference lets the activity be collected even while messages are still queued on
		 * this handler.
		 */
		private final WeakReference<Noise2IformationAct> mActivty;

		public MHandler(Noise2IformationAct act) {
			mActivty = new WeakReference<Noise2IformationAct>(act);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only message 22 is acted on, and the activity is closed only if it has not already
			// been collected.
			if (msg.what == 22) {
				if (mActivty.get() != null) {
					mActivty.get().finish();
				}
			}
		}
	}
	/**
	 * Reacts only to Integer payloads. Any other payload, such as the entity sent by the delete
	 * path, is ignored after super.update.
	 */
	DynamicDataWatcher watcher = new DynamicDataWatcher() {
		@Override
		public void update(Observable observable, Object data) {
			super.update(observable, data);
			if (data instanceof Integer) {
				int pos = (int) data;
				switch (pos) {
					// Sets result 1, the same code confirm uses, so the caller cannot tell a
					// completed delete from a confirm by result alone.
					case -1://删除完成
						dissMissLoading();
						setResult(1);
						finish();
						break;
					// On -2 the spinner is hidden but the screen stays open, so the user can try
					// again.
					case -2:
						dissMissLoading();
						break;
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the watcher stops the singleton from holding on to, and calling into, a
		// destroyed activity.
		DynamicDataChange.getInstance().deleteObserver(watcher);
	}
}
