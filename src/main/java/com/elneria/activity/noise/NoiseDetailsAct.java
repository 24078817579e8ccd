/*
 * Shows the details of one stored body measurement under one of four noise cases, chosen by the
 * intent's noise key (1 to 4), and lets the user respond to it. onCreate reads the intent extras,
 * loads the measurement and its timeline row by their local ids, and then wires the views;
 * initView shows the one panel that matches the key. Each panel's buttons upload a mark through
 * backUploadMark, record a statistics event, and then delete the record, open a follow-up screen
 * or close. Follow-up screens report back through onActivityResult, which may set isDelete before
 * finishing. finish is overridden to broadcast the outcome through DynamicDataChange and to set
 * the result code from isDelete.
 */
package com.elneria.activity.noise;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.NoiseAlgorithm.NoiseBase;
import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.controller.DynamicController;
import com.elneria.db.OperationDB;
import com.elneria.db.OperationDB_BodyIndex;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.model.dynamic.WeightingNewWegihtEntity;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.utils.CommonRequest;
import com.elneria.utils.ModUtils;
import com.elneria.utils.SuperPropertiesUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 新的噪音
 */
public class NoiseDetailsAct extends ElneriaActivity implements View.OnClickListener {
	
	/**
	 * Intent extra keys shared with the follow-up screens. onCreate reads the same keys as string
	 * literals, so a changed value here must also be changed there.
	 */
	public static final String NOISEKEY="noise_key";
	public static final String ISSAVE="is_noise_save";
	public static final String BODYINDEXID="body_index_id";
	public static final String NOISEUIKEY="noise_ui_key";
	public static final String LABELS="labels";
	public static final String POSITION="position";
	public static final String TIMELINEID="time_line_id";
	public static final String HANDLED = "handled";
	public static final String ISFROMOTHER = "is_from_other";
	public static final String ISFROMREPORT = "is_from_report";
	public static final String ROLEID = "role_id";
	
	private LinearLayout noise1_layout;
	private LinearLayout noise2_layout;
	private LinearLayout noise3_layout;
	private TextView noise_desc1;
	private TextView noise_desc2;
	private TextView noise_desc3;
	private TextView noise_desc4;
	private TextView top_weight;
	private TextView top_weight_weight;
	private TextView date_text;
	private RelativeLayout title_layout_new;
	private RelativeLayout weight_layout;
	private TextView title_left;
	
	private TextView noise3_bt1;
	private TextView noise3_bt2;
	private TextView noise3_bt3;
	private TextView noise3_bt4;
	private TextView noise3_bt5;
	private TextView noise3_bt6;
	private TextView noise3_bt7;
	
	private TextView noise2_desc1;
	private TextView noise2_desc2;
	
	private TextView noise4_desc1;
	private TextView noise4_desc2;
	private TextView noise4_desc3;
	private TextView noise4_desc4;
	private TextView noise4_desc5;
	private TextView noise4_desc6;
	private TextView noise4_desc7;
	private TextView noise4_desc8;
	private TextView noise4_desc9;
	private TextView noise4_desc10;
	
	private RelativeLayout noise4_top_layout;
	private RelativeLayout noise4_bootom_layout;
	
	private TextView confirm_button;
	private TextView bt_save;
	private CheckBox noise_checkBox1;
	private CheckBox noise_checkBox2;
	private CheckBox noise_checkBox3;
	private CheckBox noise_checkBox4;
	private CheckBox noise_checkBox5;
	private CheckBox noise_checkBox6;
	private CheckBox noise_checkBox7;
	
	/**
	 * Selects the panel. The default 0 matches no case in initView, so no panel initialiser runs.
	 */
	private int noise=0;
	/**
	 * Only used when leaving panel 1 by back: true uploads mark 0, false uploads mark 1.
	 */
	private boolean isSave=true;
	/**
	 * Local ids of the measurement and timeline rows, or -1 when the extra is absent;
	 * deleteBodyIndex deletes a row only when its id is non-negative.
	 */
	private long bid=-1;
	private long timeline_id=-1;

	/**
	 * Loaded in onCreate and loaded again from the database by backUploadMark and deleteBodyIndex,
	 * so it reflects the stored row at the time of each call. Callers check it for null because
	 * the lookup may find nothing.
	 */
	private BodyIndexEntity currentBodyindex;
	/**
	 * Set only by initNoise2View, so it stays null on the other panels and backUploadMark skips
	 * the upload whenever the key is 2 and no earlier record was loaded.
	 */
	private BodyIndexEntity lastBody;

	
	private DynamicController dynamicController;
	/**
	 * True once a server delete has been requested or a follow-up screen reported a delete; finish
	 * uses it to choose the result code and the broadcast.
	 */
	private boolean isDelete;
	private long roleId;
	/**
	 * When true, finish skips the weighing broadcast but still sets the result and sends its final
	 * notification.
	 */
	private boolean isFromOhter = false;

	private TimeLineEntity timeLineEntity;

	/**
	 * The order matters: the extras and records must be loaded before initView, because initView
	 * branches on noise and the panel-2 setup reads currentBodyindex. The controller is created
	 * last and is only used from click handlers.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_noise_details);
		 
		noise = getIntent().getIntExtra("noise_key", 0);
		isSave = getIntent().getBooleanExtra("is_noise_save", true);
		bid=getIntent().getLongExtra("body_index_id", -1);
		timeline_id=getIntent().getLongExtra("time_line_id", -1);
		roleId = getIntent().getLongExtra(ROLEID, 0);
		currentBodyindex= OperationDB_BodyIndex.getBodyIndexByID(this, bid);
		timeLineEntity = OperationDB.queryTimeLineDataById(this, timeline_id);
		isFromOhter = getIntent().getBooleanExtra(ISFROMOTHER,false);
		setTitle();
		initView();
		initCommonData();
		
		// The controller reports back through MHandler, which is how a server delete started in
		// deleteBodyIndex closes this screen.
		dynamicController = new DynamicController(this, new MHandler(this),getElneriaLoading());
	}
	
	@Override
	protected void initController() {
		
	}

	@Override
	protected void initEvents() {
		
	}
	
	/**
	 * Holds the activity only weakly, so a message still in the queue does not keep a closed
	 * screen in memory. A message with what 22 finishes the activity; every other value is
	 * ignored.
	 */
	public static class MHandler extends Handler {

		private final WeakReference<NoiseDetailsAct> mActivty;

		public MHandler(NoiseDetailsAct activity) {
			mActivty = new WeakReference<NoiseDetailsAct>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 22:
				// get() can return null once the activity has been collected, so the check must
				// stay before the call.
				if(mActivty.get() != null){
					mActivty.get().finish();
				}
				break;
			default:
				break;
			}

		}
	}

	/**
	 * Runs before initView, which looks up title_left again; only the back arrow gets a listener
	 * here.
	 */
	@Override
	protected void setTitle() {
		title_left=(TextView)findViewById(R.id.title_left);
		title_left.setOnClickListener(this);
		title_left.setBackgroundResource(R.drawable.icon_back_white);

	}

	@Override
	protected void initViews() {

	}
	@Override
	protected void initData() {
		switch (noise) {
		case 1:
			break;
		case 2:
			break;
		case 3:
			break;
		default:
			break;
		}
	}
	
	/**
	 * Shared handler for the views registered with this in the panel-2, panel-3 and panel-4 setup
	 * and for the back arrow. A case runs only for views that were given this listener.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.title_left:
			
			this.onBackPressed();
			
			break;
		case R.id.noise2_desc1:
			intent = new Intent(this, Noise2IformationAct.class);
			intent.putExtra(NOISEKEY, noise);
			intent.putExtra(BODYINDEXID, bid);
			intent.putExtra(TIMELINEID, timeline_id);
			// Request code 1; onActivityResult closes this screen when the child returns result 1.
			startActivityForResult(intent, 1);
			
			
			break;
		case R.id.noise2_desc2:
			// With noise 2 the key passed is 2, so backUploadMark uploads against lastBody rather
			// than the current record.
			backUploadMark(2, noise, null);
			// The statistics event uses lastBody's noise value and server id.
			SuperPropertiesUtils.statiscNoiseMeasuringRecording(noise, lastBody.getNoise(), 1, lastBody.getId_in_server(), new int[]{0}, 2, 1);
			
			intent = new Intent(this,Noise2Iformation2Act.class);
			startActivity(intent);
			finish();
			break;
		
		// The text buttons toggle their checkbox by hand. Box 7 is cleared first because it cannot
		// be checked together with boxes 1 to 6; checkBoxState then refreshes the confirm button.
		case R.id.noise3_bt1:
			noise_checkBox7.setChecked(false);
			noise_checkBox1.setChecked(noise_checkBox1.isChecked()?false:true);
			checkBoxState();
			break;
		case R.id.noise3_bt2:
			noise_checkBox7.setChecked(false);
			noise_checkBox2.setChecked(noise_checkBox2.isChecked()?false:true);
			checkBoxState();
			break;
		case R.id.noise3_bt3:
			noise_checkBox7.setChecked(false);
			noise_checkBox3.setChecked(noise_checkBox3.isChecked()?false:true);
			checkBoxState();
			break;
		case R.id.noise3_bt4:
			noise_checkBox7.setChecked(false);
			noise_checkBox4.setChecked(noise_checkBox4.isChecked()?false:true);
			checkBoxState();
			break;
		case R.id.noise3_bt5:
			noise_checkBox7.setChecked(false);
			noise_checkBox5.setChecked(noise_checkBox5.isChecked()?false:true);
			checkBoxState();
			break;
		case R.id.noise3_bt6:
			noise_checkBox7.setChecked(false);
			noise_checkBox6.setChecked(noise_checkBox6.isChecked()?false:true);
			checkBoxState();
			break;
		// Box 7 toggles and clears boxes 1 to 6. Example: with boxes 1 and 3 checked, a tap leaves
		// only 7 checked and confirm enabled; a second tap leaves nothing checked and confirm
		// disabled.
		case R.id.noise3_bt7:
			noise_checkBox7.setChecked(noise_checkBox7.isChecked()?false:true);
			clearCheckBox();
			checkBoxState();
			break;
		case R.id.noise4_top_layout:
			intent = new Intent(this, NoiseInformationAct.class);
			intent.putExtra(NOISEKEY, noise);
			intent.putExtra(BODYINDEXID, bid);
			intent.putExtra(TIMELINEID, timeline_id);
			startActivityForResult(intent, 2);
			break;
		case R.id.noise4_bootom_layout:
			intent = new Intent(this, Noise3Prompt2Act.class);
			intent.putExtra(NOISEKEY, 4);
			intent.putExtra(ISFROMREPORT, false);
			intent.putExtra(BODYINDEXID, bid);
			intent.putExtra(TIMELINEID, timeline_id);
			startActivityForResult(intent, 3);
			break;
		// A CheckBox has already toggled itself before its click listener runs, so these cases
		// only clear box 7 and refresh the button.
		case R.id.noise_checkBox1:
			noise_checkBox7.setChecked(false);
			checkBoxState();
			break;
		case R.id.noise_checkBox2:
			noise_checkBox7.setChecked(false);
			checkBoxState();
			break;
		case R.id.noise_checkBox3:
			noise_checkBox7.setChecked(false);
			checkBoxState();
			break;
		case R.id.noise_checkBox4:
			noise_checkBox7.setChecked(false);
			checkBoxState();
			break;
		case R.id.noise_checkBox5:
			noise_checkBox7.setChecked(false);
			checkBoxState();
			break;
		case R.id.noise_checkBox6:
			noise_checkBox7.setChecked(false);
			checkBoxState();
			break;
		// Box 7 has already toggled itself, so only the other six boxes are cleared.
		case R.id.noise_checkBox7:
			clearCheckBox();
			checkBoxState();
			break;
		}
	}

	/**
	 * Leaves box 7 alone; callers set it themselves.
	 */
	private void clearCheckBox(){
		noise_checkBox1.setChecked(false);
		noise_checkBox2.setChecked(false);
		noise_checkBox3.setChecked(false);
		noise_checkBox4.setChecked(false);
		noise_checkBox5.setChecked(false);
		noise_checkBox6.setChecked(false);
	}
	
	/**
	 * Confirm is enabled exactly when at least one of the seven boxes is checked.
	 */
	private void checkBoxState(){
		if(noise_checkBox1.isChecked()||noise_checkBox2.isChecked()||noise_checkBox3.isChecked()
				||noise_checkBox5.isChecked()||noise_checkBox4.isChecked()||noise_checkBox6.isChecked()||noise_checkBox7.isChecked()){
			confirm_button.setEnabled(true);
		}else{
			confirm_button.setEnabled(false);
		}
	}
	/**
	 * 找控件
	 */
	private void initView() {
		
		// Looks up the views shared by all panels; the switch at the end runs only the initialiser
		// for the current noise value.
		title_left=(TextView)findViewById(R.id.title_left);
		title_layout_new=(RelativeLayout)findViewById(R.id.title_layout_new);
		top_weight=(TextView)findViewById(R.id.top_weight);
		top_weight_weight=(TextView)findViewById(R.id.top_weight_weight);
		weight_layout=(RelativeLayout)findViewById(R.id.weight_layout);
		date_text=(TextView)findViewById(R.id.date_text);
		noise_desc1=(TextView)findViewById(R.id.noise_desc1);
		noise_desc2=(TextView)findViewById(R.id.noise_desc2);
		noise4_desc1=(TextView)findViewById(R.id.noise4_desc1);
		noise4_desc2=(TextView)findViewById(R.id.noise4_desc2);
		noise4_top_layout=(RelativeLayout)findViewById(R.id.noise4_top_layout);
		noise4_desc3=(TextView)findViewById(R.id.noise4_desc3);
		noise4_desc4=(TextView)findViewById(R.id.noise4_desc4);
		noise4_desc5=(TextView)findViewById(R.id.noise4_desc5);
		noise4_desc6=(TextView)findViewById(R.id.noise4_desc6);
		noise4_desc7=(TextView)findViewById(R.id.noise4_desc7);
		noise4_desc8=(TextView)findViewById(R.id.noise4_desc8);
		noise4_desc9=(TextView)findViewById(R.id.noise4_desc9);
		noise4_desc10=(TextView)findViewById(R.id.noise4_desc10);
		noise4_bootom_layout=(RelativeLayout)findViewById(R.id.noise4_bootom_layout);
		
		noise3_bt1  =(TextView)findViewById(R.id.noise3_bt1);
		noise3_bt2  =(TextView)findViewById(R.id.noise3_bt2);
		noise3_bt3  =(TextView)findViewById(R.id.noise3_bt3);
		noise3_bt4  =(TextView)findViewById(R.id.noise3_bt4);
		noise3_bt5  =(TextView)findViewById(R.id.noise3_bt5);
		noise3_bt6  =(TextView)findViewById(R.id.noise3_bt6);
		noise3_bt7 =(TextView)findViewById(R.id.noise3_bt7);
		noise3_layout=(LinearLayout)findViewById(R.id.noise3_layout);
		
		noise2_desc1=(TextView)findViewById(R.id.noise2_desc1);
		noise2_desc2=(TextView)findViewById(R.id.noise2_desc2);
		noise2_layout=(LinearLayout)findViewById(R.id.noise2_layout);
		
		noise_desc3=(TextView)findViewById(R.id.noise_desc3);
		noise_desc4=(TextView)findViewById(R.id.noise_desc4);
		noise1_layout=(LinearLayout)findViewById(R.id.noise1_layout);
		
		bt_save=(TextView)findViewById(R.id.bt_save);
		
		confirm_button=(TextView)findViewById(R.id.confirm_button);
		
		ModUtils.setTypeface(this,top_weight,"bold.otf");
		ModUtils.setTypeface(this,top_weight_weight,"bold.otf");
		ModUtils.setTypeface(this,date_text,"regular.otf");
		ModUtils.setTypeface(this,noise_desc1,"medium.otf");
		ModUtils.setTypeface(this,noise_desc2,"regular.otf");
		switch (noise) {
		case 1:
			initNoise1View();
			break;
		case 2:
			initNoise2View();
			break;
		case 3:
			initNoise3View();
			break;
		case 4:
			initNoise4View();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 初始化噪音1视图
	 */
	private void initNoise1View(){
		// Panel 1: confirm deletes the record, save uploads mark 2 and opens the prompt screen.
		noise1_layout.setVisibility(View.VISIBLE);
		ModUtils.setTypeface(this,noise_desc3,"bold.otf");
		ModUtils.setTypeface(this,noise_desc4,"bold.otf");
		noise_desc1.setText(this.getString(R.string.noise_details_desc1));
		noise_desc2.setText(R.string.noise_details_desc8);
		confirm_button.setText(R.string.noise_details_desc5);
		confirm_button.setVisibility(View.VISIBLE);
		// Opens the information screen with only the noise key; no record ids are passed.
		noise_desc2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(NoiseDetailsAct.this,NoiseInformationAct.class);
				intent.putExtra(NOISEKEY, noise);
				intent.putExtra(ISFROMREPORT,false);
				startActivity(intent);
				
			}
		});
		confirm_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// deleteBodyIndex either finishes at once or waits for the controller's reply. The
				// statistic is skipped when no record was found.
				deleteBodyIndex();
				if(currentBodyindex!=null){
					SuperPropertiesUtils.statiscNoiseMeasuringRecording(noise, currentBodyindex.getNoise(), 2, currentBodyindex.getId_in_server(), new int[]{0}, 3, 1);
				}
				
			}
		});
		bt_save.setTextColor(Color.parseColor("#008DF0"));
		bt_save.setVisibility(View.VISIBLE);
		bt_save.setText(R.string.noise_details_desc6);
		bt_save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Key 1 means the mark is uploaded against currentBodyindex.
				backUploadMark(2, noise, null);
				if(currentBodyindex!=null){
					SuperPropertiesUtils.statiscNoiseMeasuringRecording(noise, currentBodyindex.getNoise(), 1, currentBodyindex.getId_in_server(), new int[]{0}, 2, 1);
				}
				
				Intent intent=new Intent(NoiseDetailsAct.this,Noise1PromptAct.class);
				startActivity(intent);    
				finish();
				
				
			}
		});
	}
	
	
	/**
	 * Reloads currentBodyindex from the database on each call, then uploads the mark for lastBody
	 * when key is 2 and for the current record otherwise. A record is skipped when it is null or
	 * its server id is not above 0, so unsynced rows send nothing. Example: key 3 and server id 57
	 * gives uploadMark(context, 57, mark, 3, codes); server id 0 gives no call. codes may be null.
	 */
	private void backUploadMark(int mark,int key,int[] codes){
		currentBodyindex=OperationDB_BodyIndex.getBodyIndexByID(NoiseDetailsAct.this, bid);
		if(key==2){
			// The unbraced ifs nest, so both conditions must hold before the upload runs.
			if(lastBody!=null)
			if(lastBody.getId_in_server()>0){
				CommonRequest.uploadMark(getApplicationContext(),lastBody.getId_in_server(), mark,key,codes);
			}
		}else{
			if(currentBodyindex!=null)
			if(currentBodyindex.getId_in_server()>0){
				CommonRequest.uploadMark(getApplicationContext(), currentBodyindex.getId_in_server(), mark,key,codes);
			}
		}
			

	}
	
	@Override
	public void onBackPressed() {
		// super runs first, so the screen starts closing before the mark is uploaded below.
		super.onBackPressed();
		switch (noise) {
		case 1:
			// On panel 1, isSave chooses mark 0 or 1; the other panels always upload mark 0.
			backUploadMark(isSave?0:1, noise, null);
			if(currentBodyindex!=null){
				SuperPropertiesUtils.statiscNoiseMeasuringRecording(noise, currentBodyindex.getNoise(), 1, currentBodyindex.getId_in_server(), new int[]{0}, 0, 1);
			}
			
			break;
		case 2:
			backUploadMark(0, noise, null);
			// Only the statistics line is guarded by this if; it uses lastBody's server id with
			// the current record's noise.
			if(lastBody!=null)
			SuperPropertiesUtils.statiscNoiseMeasuringRecording(noise, currentBodyindex.getNoise(), 1, lastBody.getId_in_server(), new int[]{0}, 0, 1);
			
			
			break;
		case 3:
			backUploadMark(0, noise, null);
			if(currentBodyindex!=null){
				SuperPropertiesUtils.statiscNoiseMeasuringRecording(noise, currentBodyindex.getNoise(), 1, currentBodyindex.getId_in_server(), new int[]{0}, 0, 1);
			}
			break;
		case 4:
			backUploadMark(0, noise, null);
			
			if(currentBodyindex!=null){
				SuperPropertiesUtils.statiscNoiseMeasuringRecording(noise, currentBodyindex.getNoise(), 1, currentBodyindex.getId_in_server(), new int[]{0}, 0, 1);
			}
			
			break;
		}
	}
	/**
	 * 删除数据
	 */
	private void deleteBodyIndex(){
		// Reloads the record before the local delete, so its role id and server id can still be
		// read afterwards.
		showLoading();
		currentBodyindex = OperationDB_BodyIndex.getBodyIndexByID(this, bid);
		// Each local row is deleted only when its id was supplied, that is, when it is
		// non-negative.
		if(bid >=0){
			OperationDB_BodyIndex.deleteBodyIndeBy_ID(this, bid);
		}
		if(timeline_id >= 0){
			
			OperationDB.deleteTimeLineIndexDataByLocalId(this, timeline_id);
		}
		
		if(currentBodyindex != null){

			// A synced record (server id above 0) is deleted on the server and the handler's reply
			// finishes the screen, with isDelete set so finish reports a delete. Otherwise the
			// screen finishes at once with isDelete unchanged.
			if(currentBodyindex.getId_in_server() > 0){
				isDelete = true;
				dynamicController.deleteBodyIndex(currentBodyindex.getRole_id(), bid, 0, 0, currentBodyindex.getId_in_server(), timeline_id,false);
			}else{
				finish();
			}
		}else {
			finish();
		}
	
		
		
	}
	
	/**
	 * 初始化噪音2视图
	 */
	private void initNoise2View(){
		
		// Finds the same role's latest measurement taken before the current one.
		lastBody = OperationDB_BodyIndex.selectBodyindexBeforeTimestamp(this, currentBodyindex.getRole_id(),currentBodyindex.getTime());
		// The difference from NoiseBase.getTimeChange is cast to whole units, and 0 becomes 1 so
		// the text never shows zero. Example: a result of 0 shows 1, and 3 shows 3.
		long time_slot = (long) NoiseBase.getTimeChange(System.currentTimeMillis(),lastBody.getTime());
		int date = (int)time_slot;
		if(date==0){
			date=1;
		}
		// Fills the message with that count and the earlier record's weight.
		noise_desc1.setText(this.getString(R.string.noise_details_desc7,""+date,""+lastBody.getWeight()));
		noise_desc2.setText(R.string.noise_details_desc8);
		noise_desc2.setOnClickListener(view->{
			
				Intent intent=new Intent(NoiseDetailsAct.this,Noise2Iformation2Act.class);
				intent.putExtra("is_from_i",true);
				startActivity(intent);
			
		});
		// Panel 2 hides both bottom buttons; its two choices go through the shared onClick.
		noise2_layout.setVisibility(View.VISIBLE);
		ModUtils.setTypeface(this,noise2_desc1,"bold.otf");
		ModUtils.setTypeface(this,noise2_desc2,"bold.otf");
		bt_save.setVisibility(View.GONE);
		confirm_button.setVisibility(View.GONE);
		noise2_desc1.setOnClickListener(this);
		noise2_desc2.setOnClickListener(this);
	}
	
	/**
	 * 初始化噪音3视图
	 */
	private void initNoise3View(){
		// Panel 3: a label picker. The checkboxes are looked up only here, so on the other panels
		// they stay null, and their onClick cases can only fire on this panel.
		noise3_layout.setVisibility(View.VISIBLE);
		noise_desc1.setText(R.string.noise3_details_desc1);
		noise_desc2.setText(R.string.noise3_details_desc2);
		noise_desc2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		ModUtils.setTypeface(this,noise3_bt1,"regular.otf");
		ModUtils.setTypeface(this,noise3_bt2,"regular.otf");
		ModUtils.setTypeface(this,noise3_bt3,"regular.otf");
		ModUtils.setTypeface(this,noise3_bt4,"regular.otf");
		ModUtils.setTypeface(this,noise3_bt5,"regular.otf");
		ModUtils.setTypeface(this,noise3_bt6,"regular.otf");
		ModUtils.setTypeface(this,noise3_bt7,"regular.otf");
		noise_checkBox1=(CheckBox)findViewById(R.id.noise_checkBox1);
		noise_checkBox1.setOnClickListener(this);
		noise_checkBox2=(CheckBox)findViewById(R.id.noise_checkBox2);
		noise_checkBox2.setOnClickListener(this);
		noise_checkBox3=(CheckBox)findViewById(R.id.noise_checkBox3);
		noise_checkBox3.setOnClickListener(this);
		noise_checkBox4=(CheckBox)findViewById(R.id.noise_checkBox4);
		noise_checkBox4.setOnClickListener(this);
		noise_checkBox5=(CheckBox)findViewById(R.id.noise_checkBox5);
		noise_checkBox5.setOnClickListener(this);
		noise_checkBox6=(CheckBox)findViewById(R.id.noise_checkBox6);
		noise_checkBox6.setOnClickListener(this);
		noise_checkBox7=(CheckBox)findViewById(R.id.noise_checkBox7);
		noise_checkBox7.setOnClickListener(this);
		bt_save.setVisibility(View.GONE);
		confirm_button.setText(R.string.button_save);
		// Stays disabled until checkBoxState sees at least one checked box.
		confirm_button.setEnabled(false);
		noise3_bt1.setOnClickListener(this);
		noise3_bt2.setOnClickListener(this);
		noise3_bt3.setOnClickListener(this);
		noise3_bt4.setOnClickListener(this);
		noise3_bt5.setOnClickListener(this);
		noise3_bt6.setOnClickListener(this);
		noise3_bt7.setOnClickListener(this);
		confirm_button.setOnClickListener(new View.OnClickListener() {
			//保存
			@Override
			public void onClick(View v) {
				// Collects the checked box numbers in order 1 to 7. Example: boxes 2 and 5 give
				// [2, 5] and mark 0. Because box 7 excludes the others, box 7 alone gives [7] and
				// mark 2.
				ArrayList<Integer> labelList=new ArrayList<Integer>();
				if(noise_checkBox1.isChecked()){
					labelList.add(1);
				}
				if(noise_checkBox2.isChecked()){
					labelList.add(2);
				}
				if(noise_checkBox3.isChecked()){
					labelList.add(3);
				}
				if(noise_checkBox4.isChecked()){
					labelList.add(4);
				}
				if(noise_checkBox5.isChecked()){
					labelList.add(5);
				}
				if(noise_checkBox6.isChecked()){
					labelList.add(6);
				}
				if(noise_checkBox7.isChecked()){
					labelList.add(7);
				}
				int[] labels=new int[labelList.size()];
				for(int i=0;i<labelList.size();i++){
					labels[i]=labelList.get(i);
				}
				ElneriaLog.i("noiselabels1111","a=="+Arrays.toString(labels));
				if(labelList.size()==1&&labelList.get(0)==7){
					backUploadMark(2, noise, labels);
					if(currentBodyindex!=null) SuperPropertiesUtils.statiscNoiseMeasuringRecording(noise, currentBodyindex.getNoise(), 1, currentBodyindex.getId_in_server(), labels, 2, 1);
				}else{
					backUploadMark(0, noise, labels);
					if(currentBodyindex!=null) SuperPropertiesUtils.statiscNoiseMeasuringRecording(noise, currentBodyindex.getNoise(), 1, currentBodyindex.getId_in_server(), labels, 2, 1);
				}
				
				// Request code 4; onActivityResult finishes on any result from it.
				Intent intent=new Intent(NoiseDetailsAct.this,Noise3PromptAct.class);
				startActivityForResult(intent,4);
				finish();
			}
		});
	}
	
	/**
	 * Panel 4: the top row opens the information screen (request 2), the bottom row opens the
	 * prompt screen with noise key 4 (request 3), and save uploads mark 2 and opens the panel-1
	 * prompt screen.
	 */
	private void initNoise4View(){
		ModUtils.setTypeface(this,noise4_desc1,"medium.otf");
		ModUtils.setTypeface(this,noise4_desc2,"regular.otf");
		ModUtils.setTypeface(this,noise4_desc3,"medium.otf");
		ModUtils.setTypeface(this,noise4_desc4,"regular.otf");
		ModUtils.setTypeface(this,noise4_desc5,"regular.otf");
		ModUtils.setTypeface(this,noise4_desc6,"regular.otf");
		ModUtils.setTypeface(this,noise4_desc7,"regular.otf");
		ModUtils.setTypeface(this,noise4_desc8,"regular.otf");
		ModUtils.setTypeface(this,noise4_desc9,"regular.otf");
		ModUtils.setTypeface(this,noise4_desc10,"regular.otf");
		findViewById(R.id.noise4_layout).setVisibility(View.VISIBLE);
		noise_desc2.setVisibility(View.GONE);
		noise_desc1.setText(R.string.noise4_details_desc4);
		noise4_top_layout.setOnClickListener(this);
		confirm_button.setVisibility(View.GONE);

		bt_save.setText(R.string.noise4_details_1);
		bt_save.setTextColor(Color.parseColor("#008DF0"));
		bt_save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				backUploadMark(2, noise, null);
				if(currentBodyindex!=null){
					SuperPropertiesUtils.statiscNoiseMeasuringRecording(noise, currentBodyindex.getNoise(), 1, currentBodyindex.getId_in_server(), new int[]{0}, 2, 1);
				}
				Intent intent=new Intent(NoiseDetailsAct.this,Noise1PromptAct.class);
				intent.putExtra(NOISEKEY, noise);
				intent.putExtra(ISFROMREPORT,false);
				startActivity(intent);    
				finish();
			}
		});
		
		noise4_bootom_layout.setOnClickListener(this);
		// Adds 20 dp of top padding, converted to pixels for the screen density.
		bt_save.setPadding(0, ModUtils.dip2px(this, 20), 0, 0);
	}
	
	/**
	 * 初始化公共数据
	 */
	private void initCommonData(){
		// With no record loaded, the weight and date views keep the values set by the layout.
		if (currentBodyindex!=null) {
			top_weight.setText(currentBodyindex.getWeight()+"");
			BodyIndexEntity bodyindex=currentBodyindex;
			// The pattern puts the year, month and day characters after their numbers. HH gives a
			// 24-hour hour.
			date_text.setText(DateUtils.changeTimeStampToFormatTime(bodyindex.getTime(),"yyyy\u5e74MM\u6708dd\u65e5 HH:mm"));
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results by request code: 1 closes only on result 1. 2 closes on result 1 as a delete and
		// on result 2 without changing isDelete. 3 closes on result 1 as not deleted. 4 closes on
		// any result as not deleted.
		super.onActivityResult(requestCode, resultCode, data);
		
		if(requestCode == 1){
			if(resultCode == 1){
				finish();
			}
		}else if(requestCode == 2){
			if(resultCode == 1){
				isDelete = true;
				finish();
			}else if(resultCode == 2){
				finish();
			}
		}else if(requestCode == 3){
			if(resultCode == 1){
				isDelete = false;
				finish();
			}
		}else if(requestCode == 4){
			isDelete = false;
			finish();
		}
		
	}

	@Override
	public void finish() {
		// Unless the record was deleted or the screen was opened from elsewhere, this sends 26,
		// then the entity holding the timeline row and the record, then 25, in that order.
		if(!isDelete&&!isFromOhter){
			WeightingNewWegihtEntity weightingNewWegihtEntity = new WeightingNewWegihtEntity();
			weightingNewWegihtEntity.setFromWeigh(true);
			weightingNewWegihtEntity.setTimeLineEntity(timeLineEntity);
			weightingNewWegihtEntity.setNewBody(currentBodyindex);
			DynamicDataChange.getInstance().notifyDataChange(new Integer(26));
			DynamicDataChange.getInstance().notifyDataChange(weightingNewWegihtEntity);
			DynamicDataChange.getInstance().notifyDataChange(new Integer(25));
		}
		// Sets result 1 for a delete and 0 otherwise, then sends 90 or 89 to match. Both happen
		// before super.finish, so the caller receives this result.
		setResult(isDelete?1:0);
		DynamicDataChange.getInstance().notifyDataChange(isDelete?Integer.valueOf(90):Integer.valueOf(89));
		super.finish();
	}
	
	
}
