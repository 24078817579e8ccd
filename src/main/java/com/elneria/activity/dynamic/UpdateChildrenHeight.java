/*
 * Lets the user pick a child's height on a vertical number picker limited to 50–220 and saves it
 * as an update to that child's role. When the intent's role id matches the application's current
 * role, the role is built from that role. Otherwise it is loaded from the database on a pool
 * thread, which posts QUERY_ROLE_COMPLETE to MyHandler so the views are filled on the main thread.
 * Scroll callbacks keep selectNumber and the displayed value in step, and the confirm button is
 * enabled only once scrolling has stopped on a value different from the stored height. Confirming
 * hands the role to WriteInfoController, whose result codes reach the same handler, which stores
 * the role, returns a result and closes the screen.
 */
package com.elneria.activity.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.PriorityRunnable;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.controller.WriteInfoController;
import com.elneria.db.OperationDB_Role;
import com.elneria.model.login.RoleEntity;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.statistics.StatisticsManager;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.widget.numberSelectView.VerticalNumberSelectView;

public class UpdateChildrenHeight extends ElneriaActivity implements View.OnClickListener{


	private ElneriaApplication app;
	
	/**
	 * Posted by the background role query and handled in MyHandler alongside the controller's
	 * result codes.
	 */
	private static final int QUERY_ROLE_COMPLETE = 1024;

	private TextView confirmBtn;
	
	private ImageView childrenImage;
	
	private TextView heightValue;
	
	private TextView heightUnit;
	
	private VerticalNumberSelectView selectView;
	
	/**
	 * Chosen height: zero while a scroll is in progress, then the scroll-end value once the picker
	 * settles.
	 */
	private float selectNumber;
	
	private static final String TAG = "UpdateChildrenHeight";
	
	private RoleEntity cacheRole = null;
	
	/**
	 * Scroll callbacks are ignored until the user has touched the picker at least once.
	 */
	private boolean hasTouoch = false;
	
	/**
	 * Starts true so that disposeConfirmButton keeps confirm disabled until a scroll has ended.
	 */
	private boolean isScroll = true;
	
	private TextView title_content;
	
	private WriteInfoController controller;
	
	private MyHandler handler = new MyHandler();
	
	/**是否从宝宝三岁提醒入口进来**/
	private boolean fromBabyThreeNotify = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.win_update_children_height);
		app = AppUtil.getApp(this);

		// Defaults to 0 when the extra is absent.
		final long roleId = this.getIntent().getLongExtra("role_id", 0);
		ElneriaLog.e(TAG, "roleId: " + roleId);
		
		// The role is wrapped in a new RoleEntity instead of being used directly. The
		// application's current role is replaced only in the success branch of MyHandler.
		if (roleId == app.getRole_id()) {
			cacheRole = new RoleEntity(app.getCurrentRole());
			fromBabyThreeNotify = this.getIntent().getBooleanExtra("babyThreeNotify", false);
		} else {
			// cacheRole is assigned on a pool thread, and the handler message brings the view
			// update back to the main thread.
			PriorityRunnable queryThread = new PriorityRunnable(2) {
				@Override
				public Object doSth() {
					cacheRole = OperationDB_Role.selectRoleDB(
							UpdateChildrenHeight.this, roleId);
					handler.sendEmptyMessage(QUERY_ROLE_COMPLETE);
					
					return null;
				}
			};
			PicThreadPoolExecutor.getThreadPooll().sumitTask(queryThread);
		}
		
		// On the database path this may run before the query has finished, leaving selectNumber at
		// 0 until QUERY_ROLE_COMPLETE sets it.
		if (cacheRole != null) {
			selectNumber = (float) cacheRole.getHeight();
		}
				
		// A role whose height is already 50 or more gets its notification flag set without any
		// update. The key is the prefix plus the role id, so role 7 gives
		// "baby_three_age_notify7".
		if(fromBabyThreeNotify){
			if(selectNumber >= 50){
				SharedPreferenceUtils.putValue(this, "baby_three_age_notify", "baby_three_age_notify" + cacheRole.getRole_id(), true);
			}
		}
		
		setTitle();
		initViews();
		initEvents();
		initController();
		
		disposeConfirmButton();
		
	}

	@Override
	protected void setTitle() {
		title_content = (TextView) findViewById(R.id.title_content);
		ModUtils.setTypeface(this, title_content, "bold.otf");
		TextView text = (TextView) findViewById(R.id.middle_text);
		text.setText(getString(R.string.update_children_height_title));
		ModUtils.setTypeface(this, text, "medium.otf");
		TextView titleLeft = (TextView) findViewById(R.id.title_left);
		// From the notification entry there is no back button, and onKeyDown swallows the back
		// key, so confirming is the way out.
		if(fromBabyThreeNotify){
			titleLeft.setVisibility(View.INVISIBLE);
		}else{
			titleLeft.setBackgroundResource(R.drawable.icon_back_black_new);
			titleLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (ModUtils.isFastDoubleClick(1000L)) {
						return;
					}
					StatisticsManager.statistics(app,31300,31301,1, "");
					DynamicDataChange.getInstance().notifyDataChange(8195);
					UpdateChildrenHeight.this.finish();
				}
			});
		}
		
		TextView titleRight = (TextView) findViewById(R.id.title_right);
		titleRight.setVisibility(View.GONE);
		
	}

	@Override
	protected void initViews() {
		confirmBtn = (TextView) findViewById(R.id.confirm_button);
		TextView contentText = (TextView) findViewById(R.id.notify_content);
		ModUtils.setTypeface(this, contentText, "medium.otf");
		childrenImage = (ImageView) findViewById(R.id.children_img);
		
		heightValue = (TextView) findViewById(R.id.height_value);
		ModUtils.setTypeface(this, heightValue, "medium.otf");
		heightUnit = (TextView) findViewById(R.id.height_value_unit);
		ModUtils.setTypeface(this, heightUnit, "medium.otf");
		
		selectView = (VerticalNumberSelectView) findViewById(R.id.height_select_view);
		selectView.setTag(VerticalNumberSelectView.GRADIENT);
		// Integer steps of 1 over 50–220, the same range that setViewsValue checks before placing
		// the picker.
		selectView.setUintIsInteger(true, 1f);
		selectView.setMinAndMax(50,220);
		selectView.setShowSelectLine(true);
		setViewsValue();
	}

	private void setViewsValue() {
		if (cacheRole != null && childrenImage != null
				 && heightValue != null
				&& selectView != null) {
			int gender = cacheRole.getSex();
			// Sex 1 shows the boy image; any other value shows the girl image.
			childrenImage.setImageResource((gender == 1 ? R.drawable.update_height_boy
					: R.drawable.update_height_girl));
			if (selectNumber >= 50 && selectNumber <= 220) {
				selectView.setCurrentValue(selectNumber);
				heightValue.setText(String.valueOf((int) selectNumber));
			} else {
				// out-of-range heights only show the minimum; selectNumber stays unchanged
				selectView.setCurrentValue(50f);
				heightValue.setText(String.valueOf(50));
			}
			heightValue.invalidate();
		}

	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void initEvents() {
		confirmBtn.setOnClickListener(this);
		
		selectView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hasTouoch = true;
				return false;
			}
		});
		
		selectView.setSelectListener(new VerticalNumberSelectView.OnSelectListener() {
			
			@Override
			public void onScroll(float result) {
				// While dragging, selectNumber is zeroed and confirm is disabled. Only onScrollEnd
				// records the final value.
				isScroll = true;
				if (hasTouoch) {
					selectNumber = 0;
					changeSelectView(result);
					disposeConfirmButton();
				}
			}
			
			@Override
			public void onScrollEnd(float result) {
				isScroll = false;
				if (hasTouoch) {
					selectNumber = result;
					changeSelectView(result);
					disposeConfirmButton();
				}
			}
		});

	}
	
	

	@Override
	protected void initController() {
		controller = new WriteInfoController(this, handler);
	}

	/**
	 * Every message first dismisses the loading indicator, unless app is null, in which case
	 * nothing is done.
	 */
	class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (app == null) {
				return;
			}

			dissMissLoading();

			switch (msg.what) {
			case QUERY_ROLE_COMPLETE:
				if (cacheRole != null) {
					selectNumber = (float) cacheRole.getHeight();
				}
				setViewsValue();
				break;
			// The updated role is written to the database, and the app's current role is replaced
			// when its id matches. The screen then finishes with result 4110, carrying
			// is_current_role and role_name.
			case WriteInfoController.REQUEST_UPDATE_ROLE_SUCCEED:
				OperationDB_Role.updateRoleDB(UpdateChildrenHeight.this,
						cacheRole);
				if(cacheRole.getRole_id() == app.getCurrentRole().getRole_id()){
					app.setCurrentRole(cacheRole);
				}
				
				if (fromBabyThreeNotify) {
					SharedPreferenceUtils.putValue(
							UpdateChildrenHeight.this,
							"baby_three_age_notify",
							"baby_three_age_notify"
									+ cacheRole.getRole_id(), true);
				}

				Intent intent = new Intent();
				intent.putExtra(
						"is_current_role",
						cacheRole.getRole_id() == app.getCurrentRole()
								.getRole_id() ? true : false);
				intent.putExtra("role_name", cacheRole.getName());
				setResult(4110, intent);
				UpdateChildrenHeight.this.finish();
				// The custom exit animation is applied here after finish and again in onDestroy.
				if (fromBabyThreeNotify) {
					overridePendingTransition(R.anim.activity_dwon, R.anim.dialog_exit);
				}
				break;
			case WriteInfoController.REQUEST_ERROR:
				ElneriaToast.showToast(UpdateChildrenHeight.this,
						R.string.update_children_height_fail);
				break;
			default:
				break;
			}

		}

	}

	private void changeSelectView(float result) {
		heightValue.setText(String.valueOf((int) result));


		if (!selectView.isShowSelectLine())
		{
			selectView.setShowSelectLine(true);
			selectView.invalidate();
		}
	}

	private void disposeConfirmButton() {
		// Example: with a stored height of 100, settling on 105 enables confirm, while settling
		// back on 100 or still dragging disables it.
		if (!isScroll && cacheRole != null && selectNumber != cacheRole.getHeight()) {
			confirmBtn.setEnabled(true);
		} else {
			confirmBtn.setEnabled(false);
		}
	}

	@Override
	public void onClick(View v) {
		if (ModUtils.isFastDoubleClick()) {
			return;
		}
		int id = v.getId();
		if (id == R.id.confirm_button) {
			if (controller != null) {
				showLoading();
				// The height is written into cacheRole before the request, so the success branch
				// stores this same object.
				cacheRole.setHeight(selectNumber);
				controller.updateRole(cacheRole);
				StatisticsManager.statistics(app,31300,31302,1, "");
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key sends the same data-change code as the title back button. It is consumed
		// without closing when the screen was opened from the notification.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if (fromBabyThreeNotify) {
				return true;
			}
			DynamicDataChange.getInstance().notifyDataChange(8195);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (fromBabyThreeNotify) {
			overridePendingTransition(R.anim.activity_dwon, R.anim.dialog_exit);
		}
	}

	@Override
	protected void releaseVariable() {
		super.releaseVariable();
		// Queued messages are dropped before the handler is cleared, so none of them reach
		// handleMessage after release.
		handler.removeCallbacksAndMessages(null);
		handler = null;
	}

	@Override
	protected void releaseImg() {
		super.releaseImg();
		childrenImage = null;
	}
}
