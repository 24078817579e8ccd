/*
 * Records a baby's height (type 2) or head circumference (any other type) chosen on a horizontal
 * number selector. It saves the value locally, merges it into today's time-line entry, then
 * uploads it. On start a pool thread picks the initial value: today's record if one exists,
 * otherwise the age-based reference value, raised to the last record if that is larger. Results
 * come back to the main thread through MyHandler. A save tap runs insertOrUpdateBabyData, then
 * updateTimeLine or insertTimeLie, then the upload. The upload outcome arrives as handler messages
 * 2 or 3 and closes the screen.
 */
package com.elneria.activity.baby;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.PriorityRunnable;
import com.elneria.activity.base.BackBaseActivity;
import com.elneria.activity.dynamic.BabyRecordDetails;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.controller.BabyController;
import com.elneria.db.OperationDB;
import com.elneria.db.OperationDB_BabyData;
import com.elneria.db.OperationDB_Role;
import com.elneria.model.baby.BabyDataModel;
import com.elneria.model.baby.BabyModel;
import com.elneria.model.dynamic.BabyNewDataEntity;
import com.elneria.model.dynamic.DynBabyDataEntity;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.statistics.StatisticsManager;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.widget.numberSelectView.HorizontalNumberSelectView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class BabyHeightOrHeadActivity extends BackBaseActivity implements View.OnClickListener, HorizontalNumberSelectView.OnSelectListenner {
	/**
	 * Holds the same key as the literal "type" used in getIntentFilter and initData.
	 */
	public static final String INTENT_EXTRA_STRING = "type";
	private HorizontalNumberSelectView selectView;
	/**
	 * -1 means no value yet. lastSelectedNumber is set only in uploadFail; insertOrUpdateBabyData
	 * and updateTimeLine compare against it.
	 */
	private float currentNumber = -1, lastSelectedNumber = -1;
	/** 2 为身高，否则为头围 */
	private int type;
	private MyHandler mHandler;
	private TextView selectNumber;
	private BabyController controller;
	/**
	 * Null until the first save, then reused, so a later save on this screen updates the same row
	 * instead of inserting a new one.
	 */
	private BabyDataModel cacheBabyDataModel;
	private TimeLineEntity timeLineEntity;
	private RoleEntity currentRole;
	private int isFrom;

	/**
	 * Holds the activity weakly, so queued messages do not keep a closed activity alive; messages
	 * that arrive after it is collected are dropped.
	 */
	private static class MyHandler extends Handler {
		public static final int WHAT_GET_REFERENCE_VALUE = 1;

		private WeakReference<BabyHeightOrHeadActivity> reference;

		public MyHandler(BabyHeightOrHeadActivity activityIn) {
			reference = new WeakReference<BabyHeightOrHeadActivity>(activityIn);
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (reference == null || reference.get() == null) {
				return;
			}
			// Code 1 carries the start value from getToDayLastData, code 2 an error text and code
			// 3 a success signal. The same handler is given to BabyController.
			switch (msg.what) {
			case WHAT_GET_REFERENCE_VALUE:
				reference.get().refreshNumber((Float) msg.obj);
				break;
			case 2:
				reference.get().uploadFail((String) msg.obj);
				break;
			case 3:
				reference.get().uploadSuccess();
				break;
			}
		}
	}

	private void getToDayLastData() {
		// Runs the query on a pool task with priority 2, 100 ms after the call, and posts the
		// result back through mHandler.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				PicThreadPoolExecutor.getThreadPooll().sumitTask(new PriorityRunnable(2) {

					@Override
					public Object doSth() {
						BabyDataModel babyDataModel = OperationDB_BabyData.getLastBabyDataByType(BabyHeightOrHeadActivity.this,
								AppUtil.getRoleId(BabyHeightOrHeadActivity.this), type == 2? 2 : 3);
						float resultInt = 0;
						// Today's record wins outright when its date string equals today as
						// yyyyMMdd.
						if (babyDataModel != null
								&& TextUtils.equals(babyDataModel.getDate(), DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd"))) {
							// 如果有今天的，则展示今天的，否则根据参考值和已有数据来
							if (type == 2) {
								resultInt = babyDataModel.getHeight();
							} else {
								resultInt = babyDataModel.getHeadCircumference();
							}
						} else {
							// Otherwise the value starts from the reference for the baby's age in
							// months and is raised to the last record if that is larger. Example:
							// reference 65.0 and last record 67.5 give a start value of 67.5.
							int month = DateUtils.getBabyMonth(System.currentTimeMillis(),
									AppUtil.getApp(BabyHeightOrHeadActivity.this).getCurrentRole().getRealBirthday());
							if (type == 2) {
								// 获取该月对应的标准值
								resultInt = BabyModel.getHeightReferValue(month, currentRole);
							} else {
								resultInt = BabyModel.getHeadReferValue(month, currentRole);
							}
							if (babyDataModel != null) {
								resultInt = Math.max(resultInt,
										type == 2 ? babyDataModel.getHeight() : babyDataModel.getHeadCircumference());
							}

						}
						// The float is boxed into msg.obj and unboxed in handleMessage, which
						// calls refreshNumber on the main thread.
						Message mMessage = new Message();
						mMessage.obj = resultInt;
						mMessage.what = MyHandler.WHAT_GET_REFERENCE_VALUE;

						mHandler.sendMessage(mMessage);
						return null;
					}
				});
			}
		}, 100);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_baby_add_height_or_head);
		currentRole = AppUtil.getApp(this).getCurrentRole();
		// initData must run first: initViews reads type, initController needs mHandler, and
		// getToDayLastData posts through it.
		initData();
		initViews();
		setTitle();
		initController();
		getToDayLastData();
	}

	@Override
	protected void initViews() {
		TextView titleTxt = (TextView) findViewById(R.id.baby_head_title_txt);
		ImageView notifyImg = (ImageView) findViewById(R.id.notify_img);
		findViewById(R.id.detail_layout).setOnClickListener(this);
		TextView detailTitle = (TextView) findViewById(R.id.detail_title);
		TextView bottomNotify = (TextView) findViewById(R.id.bottom_notify);
		findViewById(R.id.bottom_btn).setOnClickListener(this);
		selectNumber = (TextView) findViewById(R.id.number);
		selectView = (HorizontalNumberSelectView) findViewById(R.id.select_view);
		selectView.setSelectListenner(this);
		selectView.setIsUpdateWidth(true);

		// Height uses a selector range of 40 to 110; head circumference uses 30 to 55.
		if (type == 2) {
			titleTxt.setText(R.string.baby_add_height_title);
			notifyImg.setBackgroundResource(R.drawable.baby_add_height_notify_img);
			detailTitle.setText(R.string.baby_add_height_detail_notify_title);
			bottomNotify.setText(R.string.baby_add_height_bottom_notify_content);
			selectView.setMinAndMax(40, 110);
		} else {
			titleTxt.setText(R.string.baby_add_head_title);
			notifyImg.setBackgroundResource(R.drawable.baby_add_head_circumference_notify_img);
			detailTitle.setText(R.string.baby_add_head_detail_notify_title);
			bottomNotify.setText(R.string.baby_add_head_bottom_notify_content);
			selectView.setMinAndMax(30, 55);
		}
		ModUtils.setTypeface(this, detailTitle, "medium.otf");
		ModUtils.setTypeface(this, bottomNotify, "medium.otf");
		ModUtils.setTypeface(this, selectNumber, "bold.otf");
		ModUtils.setTypeface(this, (TextView) findViewById(R.id.number_unit), "bold.otf");
		ModUtils.setTypeface(this, titleTxt, "bold.otf");
		ModUtils.setTypeface(this, (TextView) findViewById(R.id.baby_head_title_txt), "bold.otf");
	}

	/**
	 * Builds the launch intent. Type 2 opens height mode and any other value opens
	 * head-circumference mode.
	 */
	public static Intent getIntentFilter(Activity context, int type, int isFrom) {
		Intent intent = new Intent(context, BabyHeightOrHeadActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("isFrom", isFrom);
		return intent;
	}

	@Override
	protected void initData() {
		// Defaults to height when no type extra is supplied.
		type = getIntent().getIntExtra("type", 2);
		isFrom = getIntent().getIntExtra("isFrom", 0);
		mHandler = new MyHandler(this);
	}

	@Override
	protected void initEvents() {

	}

	@Override
	protected void initController() {
		controller = new BabyController(mHandler);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.detail_layout:
			Intent tipIntent = new Intent(this, MeasureBabyHeightOrHeadTips.class);
			tipIntent.putExtra("type", type);
			startActivity(tipIntent);
			break;
		case R.id.bottom_btn:
			// Ignores the tap while neither the start value nor a scroll has set a number.
			if (currentNumber == -1) {
				break;
			}
			showLoading();
			StatisticsManager.statistics((ElneriaApplication)getApplication(), 230000, type == 2 ? 230006 : 230007, 1, "");
			// The local write comes first because it creates cacheBabyDataModel, which the upload
			// sends.
			updateData();
			controller.uploadBabyData(this, cacheBabyDataModel);
			break;
		default:
			break;
		}
	}

	private void updateData() {
		// A new record is merged into today's existing type-64 entry if there is one, passing 0 so
		// nothing is subtracted from the sum; with no entry, a new one is created. Otherwise
		// lastSelectedNumber is passed and subtracted from the running sum.
		if (insertOrUpdateBabyData()) {
			ArrayList<TimeLineEntity> timeLineList = OperationDB.queryTimeLineByTypeAndDate(this, cacheBabyDataModel.getRoleId(),
					64, Long.valueOf(cacheBabyDataModel.getDate()));
			if (timeLineList != null && timeLineList.size() > 0) {
				timeLineEntity = timeLineList.get(0);
				updateTimeLine(0);
			} else {
				insertTimeLie();
			}
		} else {
			// 如果不一样，就更新信息
			updateTimeLine(lastSelectedNumber);
		}
	}

	/**
	 * 首次提交身高或头围数据时，同时在动态中添加时间轴数据。
	 */
	private void insertTimeLie() {
		// The first entry of the day starts each average at the value itself with a count of 1.
		timeLineEntity = new TimeLineEntity();
		timeLineEntity.setType(64);
		timeLineEntity.setRole_id(cacheBabyDataModel.getRoleId());
		timeLineEntity.setLocal_time(cacheBabyDataModel.getLocalTime());
		timeLineEntity.setDate(cacheBabyDataModel.getDate());
		DynBabyDataEntity tempBabyData = new DynBabyDataEntity();
		if (type == 2) {
			tempBabyData.setAverageHeight(cacheBabyDataModel.getHeight());
			tempBabyData.setHeightCount(1);
			// A height value is also copied onto the current role and saved; head circumference is
			// not.
			RoleEntity role = AppUtil.getApp(this).getCurrentRole();
			role.setHeight(cacheBabyDataModel.getHeight());
			OperationDB_Role.updateRoleDB(this, role);
		}
		else {
			tempBabyData.setAverageHeadCircumference(cacheBabyDataModel.getHeadCircumference());
			tempBabyData.setHeadCircumferenceCount(1);
		}
		timeLineEntity.setContent(tempBabyData.getJsonStr());
		timeLineEntity.setBabyDataEntity(tempBabyData);
		// The database id returned by the insert is kept so updateTimeLine can write back to the
		// same row.
		long id = OperationDB.insertTimeLineIndexDB(this, timeLineEntity);
		timeLineEntity.setId(id);
		tempBabyData.setTime(timeLineEntity.getLocal_time());
		// Stored as the application's data for today and broadcast with update set to false,
		// marking it as a new entry.
		AppUtil.getApp(this).setTodayBabyData(tempBabyData);
		// 刷新界面
		BabyNewDataEntity dataEntity = new BabyNewDataEntity();
		dataEntity.setTimeLineEntity(timeLineEntity);
		dataEntity.setUpdate(false);
		dataEntity.setUpdateDataType(type);
		DynamicDataChange.getInstance().notifyDataChange(dataEntity);
	}

	/**
	 * 数据没有发生变化的情况下不更新数据
	 */
	private void updateTimeLine(float lastSeletNumber) {
		DynBabyDataEntity tempBabyData = timeLineEntity.getBabyDataEntity();
		// 如果数据相同，就不更新
		if (lastSeletNumber == (type == 2 ? cacheBabyDataModel.getHeight() : cacheBabyDataModel.getHeadCircumference())) {
			return;
		}
		if (type == 2) {
			// A count of zero means this measurement has no previous values, so the average
			// restarts at the new value with a count of 1.
			if (tempBabyData.getHeightCount() <= 0) {
				tempBabyData.setAverageHeight(cacheBabyDataModel.getHeight());
				tempBabyData.setHeightCount(1);
			} else {
				// Running mean: average × count, plus the new value minus lastSeletNumber, divided
				// by count + 1. Example: average 70, count 2, new 73 and 0 passed give (140 + 73 −
				// 0) / 3 = 71, and the count becomes 3.
				tempBabyData.setAverageHeight(
						(tempBabyData.getAverageHeight() * tempBabyData.getHeightCount() + cacheBabyDataModel.getHeight() - lastSeletNumber)
								/ (tempBabyData.getHeightCount() + 1));
				tempBabyData.setHeightCount(tempBabyData.getHeightCount() + 1);
			}
			RoleEntity role = AppUtil.getApp(this).getCurrentRole();
			role.setHeight(cacheBabyDataModel.getHeight());
			OperationDB_Role.updateRoleDB(this, role);
		}else{
			if (tempBabyData.getHeadCircumferenceCount() <= 0) {
				tempBabyData.setAverageHeadCircumference(cacheBabyDataModel.getHeadCircumference());
				tempBabyData.setHeadCircumferenceCount(1);
			} else {
				tempBabyData.setAverageHeadCircumference((tempBabyData.getAverageHeadCircumference() * tempBabyData.getHeadCircumferenceCount()
						+ cacheBabyDataModel.getHeadCircumference() - lastSeletNumber)
						/ (tempBabyData.getHeadCircumferenceCount() + 1));
				tempBabyData.setHeadCircumferenceCount(tempBabyData.getHeadCircumferenceCount()+ 1);
			}
		}

		// The merged averages are serialised back into the entry's content before it is written
		// and broadcast with update set to true.
		timeLineEntity.setContent(tempBabyData.getJsonStr());
		// 更新时间轴
		OperationDB.updateTimeLineIndex(this, timeLineEntity.getId(), timeLineEntity);
		AppUtil.getApp(this).setTodayBabyData(tempBabyData);
		// 刷新界面
		BabyNewDataEntity dataEntity = new BabyNewDataEntity();
		dataEntity.setTimeLineEntity(timeLineEntity);
		dataEntity.setUpdate(true);
		dataEntity.setUpdateDataType(type);
		DynamicDataChange.getInstance().notifyDataChange(dataEntity);
	}

	/**
	 * 数据没有发生变化的情况下不更新数据，返回是否新插入了数据
	 */
	private boolean insertOrUpdateBabyData() {
		// Writes nothing when the value matches lastSelectedNumber. False is also returned after
		// updating an existing row, so only true means a new row.
		if(lastSelectedNumber == currentNumber){
			return false;
		}
		boolean isInsert = cacheBabyDataModel == null;
		// 如果还没有创建数据实体，则需要新建，否则沿用旧有模型
		if (isInsert) {
			cacheBabyDataModel = new BabyDataModel();
			cacheBabyDataModel.setRoleId(AppUtil.getRoleId(this));
		}
		// Truncated to whole seconds: 1234567 ms becomes 1234000.
		cacheBabyDataModel.setLocalTime(System.currentTimeMillis() / 1000 * 1000);
		if (type == 2) {
			cacheBabyDataModel.setType(2);
			cacheBabyDataModel.setHeight(currentNumber);
		} else {
			cacheBabyDataModel.setType(3);
			cacheBabyDataModel.setHeadCircumference(currentNumber);
		}

		if (isInsert) {
			long id = OperationDB_BabyData.insert(this, cacheBabyDataModel);
			// The local row id is kept so later saves on this screen can update the row by id.
			cacheBabyDataModel.setLocalId(id);
		} else {
			OperationDB_BabyData.updateBabyDataById(this, cacheBabyDataModel);
		}
		return isInsert;
	}

	@Override
	public void onScroll(float seletNumber) {
		// Skips selector callbacks that arrive before the number text is bound.
		if (selectNumber == null) {
			return;
		}
		currentNumber = seletNumber;
		// Scroll and scroll end both track the live value and show it through
		// ModUtils.caclutSaveOnePoint.
		selectNumber.setText(String.valueOf(ModUtils.caclutSaveOnePoint(seletNumber)));
	}

	@Override
	public void onScrollEnd(float seletNumber) {
		if (selectNumber == null) {
			return;
		}
		currentNumber = seletNumber;
		selectNumber.setText(String.valueOf(ModUtils.caclutSaveOnePoint(seletNumber)));
	}

	private void refreshNumber(float resultInt) {
		// Sets currentNumber directly rather than waiting for a selector callback, so the save tap
		// works as soon as the start value arrives.
		currentNumber = resultInt;
		selectView.setCurrentValue(resultInt);
	}

	private void uploadFail(String msg) {
		dissMissLoading();
		// Shows the error and closes; the local database and time-line writes made before the
		// upload stay in place.
		lastSelectedNumber = currentNumber;
		ElneriaToast.showToast(this, msg);
		finish();
	}

	private void uploadSuccess() {
		dissMissLoading();
		// The result code tells the caller which measurement was added.
		if (type == 2) {
			setResult(BabyRecordDetails.RESULT_ADD_HEIGHT);
		} else {
			setResult(BabyRecordDetails.RESULT_ADD_HEAD);
		}
		finish();
	}

	@Override
	public void finish() {
		// Every close plays the downward exit animation, including the title back button and both
		// upload outcomes.
		super.finish();
		this.overridePendingTransition(R.anim.activity_dwon, R.anim.dialog_exit);
	}
}
