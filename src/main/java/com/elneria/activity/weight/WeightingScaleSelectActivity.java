/*
 * Lets a user choose which registered scale to weigh with. It loads the user's scale records from
 * the local database, shows them in a two-column grid under a greeting chosen by the hour of day,
 * and turns a tapped item into a weighing mode. Mode 1 is the mini-lite attend mode and mode 0
 * covers every other scale. The activity then opens either held-baby or self weighing, depending
 * on the isHolderBaby extra, and closes. onCreate calls initData first because initView and
 * initTitle use the application, role and record list it fills.
 */
package com.elneria.activity.weight;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.adapter.WeightScaleSelectAdapter;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.db.OperationDB_Latin_record;
import com.elneria.model.baby.BabyModel;
import com.elneria.model.login.RoleEntity;
import com.elneria.model.settings.Latin_mac_record_entity;
import com.elneria.utils.DeviceTools;
import com.elneria.utils.ModUtils;
import com.elneria.utils.RecyclerViewUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class WeightingScaleSelectActivity extends ElneriaActivity implements View.OnClickListener,WeightScaleSelectAdapter.OnItemClickListener{
	private RecyclerView recyclerView;
	private WeightScaleSelectAdapter adapter;
	private List<Latin_mac_record_entity> data;
	private TextView tv_goodmorning;
	private TextView titleLeft;
	private SimpleDraweeView head_image;
	private RoleEntity currentRole;
	private ElneriaApplication app;
	private boolean isHolderBaby;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Locks the screen to portrait on every SDK level except exactly Android O.
		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		setContentView(R.layout.win_weighting_scale_select);
		initData();
		setTitle();
		initView();
		initTitle();
		initEvent();
	}

	@Override
	public void initData() {
		app=(ElneriaApplication) getApplication();
		currentRole = app.getCurrentRole();
		// Records are read once here for the current user id, and the adapter then receives this
		// same list.
		data = OperationDB_Latin_record.selectLatin_mac_record(this, app.getUser_id());
		if (getIntent() != null) {
			isHolderBaby = getIntent().getBooleanExtra("isHolderBaby",
					false);

		}

	}
	
	@Override
	public void setTitle() {
		View blue_title_layout = findViewById(R.id.blue_title_layout);
		blue_title_layout.setBackgroundColor(Color.parseColor("#00000000"));
		titleLeft = (TextView) findViewById(R.id.title_left);
		titleLeft.setBackgroundResource(R.drawable.icon_back_white);
	}

	@Override
	protected void initViews() {
		
	}

	@Override
	protected void initController() {

	}

	private void initView() {
		head_image=(SimpleDraweeView) findViewById(R.id.head_image);
		String head_portrait_url=app.
				getCurrentRole().getHead_portrait_url();
		ModUtils.initHeadImage(getApplication(), head_image, head_portrait_url, 
				Integer.valueOf(app.getCurrentRole().getSex()));
		RecyclerViewUtils.initImageView(this,head_image, true);
		
		tv_goodmorning=(TextView) findViewById(R.id.nick_name);
		recyclerView=(RecyclerView) findViewById(R.id.recyclerView);
		RecyclerViewUtils.initRecyclerViewGridConfig(this, recyclerView, 2, 15);
		// The adapter starts with no data and receives the records through addDataSource after the
		// click listener is attached.
		adapter = new WeightScaleSelectAdapter(this, null,
				R.layout.weight_scale_select_item_layout);
		recyclerView.setAdapter(adapter);
		adapter.setOnItemClickListener(this);
		adapter.addDataSource(data);
	}



	
	private void initTitle(){
		//获取当前时段
		SimpleDateFormat spf=new SimpleDateFormat("H");
		// The "H" pattern gives the hour as 0-23 in the device time zone.
		int hour=Integer.parseInt(spf.format(new Date(System.currentTimeMillis())));
		ElneriaLog.i("test", "时间"+hour);
		//当前角色不为空情况下，默认显示名字
		String name="";
		if(currentRole!=null) {
			// Roles with a non-zero remote user id show their remark name, and all other roles
			// show their own name. Both are prefixed with a comma and two spaces.
			if (currentRole.getRemote_user_id() != 0) {
				name = ",  " + currentRole.getRemark_name();
			} else {
				name = ",  " + currentRole.getName();
			}
		}
		// Hours 5-10 select morning, 11-13 noon, 14-17 afternoon, and anything else (18-23 and
		// 0-4) evening. For example, 13:40 gives hour 13 and the noon greeting.
		if(hour>=5&&hour<11){
			tv_goodmorning.setText(getString(R.string.weight_morning)+name);
		}else if(hour>=11&&hour<14){
			tv_goodmorning.setText(getString(R.string.weight_noon)+name);
		}else if(hour>=14&&hour<18){
			tv_goodmorning.setText(getString(R.string.weight_afternoon)+name);
		}else{
			tv_goodmorning.setText(getString(R.string.weight_evening)+name);
		}
	} 

	@Override
	protected void initEvents() {
		
	}

	private void initEvent() {
		titleLeft.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.next_btn:
			break;
		case R.id.title_left:
			finish();
			break;
		default:
			break;
		}
	}


	@Override
	public void onItemClick(List<Latin_mac_record_entity> data, Latin_mac_record_entity data_item, int position) {
// Only the mini-lite attend mode maps to 1; every other attend mode maps to 0.
int mode = data_item.getAttendMode() == DeviceTools.ATTENTION_MODEL_MINI_LITE?1:0;
		if (isHolderBaby){
			BabyModel.gotoHoldBabyWeighting(this, mode);
		}else {
			BabyModel.gotoWeightingBySelf(this, mode);
		}

		finish();
	}
	
	@Override
	protected void releaseVariable() {
		super.releaseVariable();
		// Clears the shared record list and resets WeightingActivity.isOpen when this screen
		// releases its resources.
		if(data!=null&&data.size()>0){
			data.clear();
		}
		WeightingActivity.isOpen=false;
	}

	
	
}
