/*
 * Asks whether the current baby role should be weighed standing alone or held, and saves that
 * choice for the role. The layout is picked once, in onCreate, by whether the role already has
 * baby weight records, and the title and view setup branch on the same flag. A tap sends mode 2 or
 * 1 through SettingsController. The reply arrives in mHandler: on success, the mode is stored in
 * preferences under a role-keyed name and the weighing screen opens; on failure, the held-baby
 * weighing screen opens.
 */
package com.elneria.activity.baby;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.BackBaseActivity;
import com.elneria.activity.weight.WeightingUtils;
import com.elneria.app.ElneriaApplication;
import com.elneria.controller.SettingsController;
import com.elneria.db.OperationDB_BabyData;
import com.elneria.model.baby.BabyModel;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.SharedPreferenceUtils;

public class BabyWeightModelActivity extends BackBaseActivity implements View.OnClickListener{

	public static final int REQUEST_ENABLE_BT = 3;
	
	private ElneriaApplication app;
	
	private TextView baby_can_weight_by_self;
	private TextView continue_use_hold_baby_model;
	private RelativeLayout stand_alone_can_weight_by_self_layout;
	private RelativeLayout continue_use_hold_baby_model_layout;
	//非新用户独有的view
	private TextView baby_is_one_year;
	private TextView title_txt;
	private SettingsController controller;
	/**
	 * Set before setContentView and read by setTitle and initViews to match the chosen layout.
	 */
	private boolean hasWeightData;
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The loader is hidden for every message, including codes the switch ignores.
			dissMissLoading();
			int whatTag = msg.what;
			switch (whatTag) {
			case SettingsController.UPDATE_BABY_WEIGHT_MODEL_SUCCESS:
				// msg.obj must be an Integer. For role id 42, the key is "42_role_change_model".
				int modelval = (Integer) msg.obj;
				SharedPreferenceUtils.putValue(BabyWeightModelActivity.this, "role_share", 
						app.getRole_id() + "_role_change_model", modelval);
				BabyModel.gotoWeight(BabyWeightModelActivity.this);
				finish();
				break;
			case SettingsController.REQUEST_FAILED:
			case SettingsController.REQUEST_ERROR:
				// Both failure codes fall back to the held-baby weighing flow and close this
				// screen.
				WeightingUtils.goToWeightingHolderBaby(BabyWeightModelActivity.this);
				finish();
				break;
			default:
				break;
			}
		}
	};	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = AppUtil.getApp(this);
		// This lookup must happen before setContentView, since it decides which layout is
		// inflated.
		hasWeightData = OperationDB_BabyData.hasBabyWeightRecord(BabyWeightModelActivity.this, app.getRole_id());
		if(hasWeightData){
			setContentView(R.layout.activity_baby_weight_model_old);
		}else{
			setContentView(R.layout.activity_baby_weight_model_new);
		}
		initViews();
		setTitle();
		initController();
		initEvents();
		// Records per role that the model tips have been shown; for role 42, the key is
		// "42_role_model_tips".
		SharedPreferenceUtils.putValue(this, "role_share", app.getRole_id() + "_role_model_tips", true);
	}
	
	@Override
	protected void setTitle() {
		if(hasWeightData){
			//给backImage换图片
			ImageView view = (ImageView) findViewById(R.id.back_img);
			view.setImageResource(R.drawable.icon_back_white);
		}
		super.setTitle();
	}
	
	@Override
	protected void initViews() {
		if(hasWeightData){
			// This text view is looked up only when the old layout is used, hence the guard.
			baby_is_one_year = (TextView) findViewById(R.id.baby_is_one_year_txt);
			baby_is_one_year.setText(getString(R.string.baby_is_one_year, app.getCurrentRole().getName()));
		}
		stand_alone_can_weight_by_self_layout = (RelativeLayout) findViewById(R.id.stand_alone_can_weight_by_self_layout);
		continue_use_hold_baby_model_layout = (RelativeLayout) findViewById(R.id.continue_use_hold_baby_model_layout);
		title_txt = (TextView) findViewById(R.id.title_txt);
		title_txt.setText(getString(R.string.can_stand_alone, app.getCurrentRole().getName()));
		baby_can_weight_by_self = (TextView) findViewById(R.id.baby_can_weight_by_self);
		continue_use_hold_baby_model = (TextView) findViewById(R.id.continue_use_hold_baby_model);
		ModUtils.setTypeface(this, title_txt, "bold.otf");
		ModUtils.setTypeface(this, baby_can_weight_by_self, "medium.otf");
		ModUtils.setTypeface(this, continue_use_hold_baby_model, "medium.otf");
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void initEvents() {
		stand_alone_can_weight_by_self_layout.setOnClickListener(this);
		continue_use_hold_baby_model_layout.setOnClickListener(this);
	}

	@Override
	protected void initController() {
		controller = new SettingsController(this, mHandler);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.stand_alone_can_weight_by_self_layout:
			showLoading();
			// Stand-alone sends mode 2 and continue-hold sends mode 1; mHandler receives the
			// result.
			controller.uploadWeightModel(app.getRole_id(), 2);
			break;
		case R.id.continue_use_hold_baby_model_layout:
			showLoading();
			controller.uploadWeightModel(app.getRole_id(), 1);
			break;
		default:
			break;
		}		
	}
	
}
