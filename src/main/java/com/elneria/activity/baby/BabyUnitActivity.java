/*
 * Collects the weight unit for a new baby role and then registers that role on the server. The
 * role, head image path and claim details arrive as intent extras. Choosing a unit enables the
 * next button. Pressing next optionally uploads the head image, then sends the role. The single
 * httpHandler serves both requests and tells them apart by the response method name. Once the role
 * is saved locally, a pending data claim is either handed to DynamicController, whose callbacks
 * come back through mHandler, or the flow goes straight to OverClaim to return to the main tab
 * screen.
 */
package com.elneria.activity.baby;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.BackBaseActivity;
import com.elneria.activity.main.MainTabActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.controller.DynamicController;
import com.elneria.db.OperationDB;
import com.elneria.db.OperationDB_Latin_record;
import com.elneria.db.OperationDB_Role;
import com.elneria.internet.core.HttpUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.model.dynamic.ChangeRoleEntity;
import com.elneria.model.dynamic.DataClaimEntitiy;
import com.elneria.model.login.RoleEntity;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.statistics.StatisticsManager;
import com.elneria.utils.DynTipUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 宝宝体重单位
 */
public class BabyUnitActivity extends BackBaseActivity implements View.OnClickListener{

	private TextView titleImageLeft;
	private TextView middleTextView;
	private TextView titleImageRight;
	/**
	 * Role being built. It must be present in the launching intent, because every click on next,
	 * jin or gongjin writes to it.
	 */
	private RoleEntity cacheRole;
	/**
	 * Local path of the chosen head image. When it is null or empty, the image upload is skipped.
	 */
	private String headPath;
	/**
	 * Selects what happens after the role is stored: a data-claim update when true, or a direct
	 * OverClaim when false.
	 */
	private boolean isFromS3;
	private long timeLine_id;
	private int dyn_type;

	private long local_id;
	private ElneriaApplication app;
	private TextView next;
	private ImageView jin;
	private ImageView gongjin;
	private TextView unitTitleText;
	/**
	 * Empty until an upload_file response supplies a URL, and sent as head_portrait_url in the
	 * role upload.
	 */
	private String headurl = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baby_unit_activity);
        app=(ElneriaApplication) getApplication();
        if(getIntent()!=null){
        	cacheRole=(RoleEntity) getIntent().getSerializableExtra("cacheRole");
        	headPath=getIntent().getStringExtra("headPath");
        	timeLine_id=getIntent().getLongExtra("timeLine_id", 0);
        	local_id=getIntent().getLongExtra("local_id", 0);
        	isFromS3=getIntent().getBooleanExtra("isfroms3", false);
        	dyn_type=getIntent().getIntExtra("dynType", 0);
        }
        // initViews must run before initEvents, because the listeners are attached to the views it
        // looks up.
        setTitle();
        initViews();
        initData();
        initEvents();
        initController();
    }
    
    @Override
    protected void initViews() {
    	next=(TextView) findViewById(R.id.next);
    	jin=(ImageView) findViewById(R.id.jin);
        gongjin = (ImageView) findViewById(R.id.gongjin);
        unitTitleText = (TextView) findViewById(R.id.unit_title_text);
		// The format string takes two arguments, each wrapped in a font-color span, so
		// Html.fromHtml renders both unit names in that color.
		unitTitleText.setText(Html.fromHtml(String.format(getString(R.string.baby_unit_title), "<font color=\"#CB8460\">"+getString(R.string.baby_unit)+"</font>", "<font color=\"#CB8460\">"+getString(R.string.baby_unit1)+"</font>")));
	    // Next stays disabled with a gray background until jin or gongjin is tapped, so a role is
	    // never sent without a weight unit set.
	    next.setEnabled(false);
	    next.setBackgroundResource(R.drawable.button_background_gray_bg);
    }
    
    
    @Override
    protected void initEvents() {
    	next.setOnClickListener(this);
    	jin.setOnClickListener(this);
        gongjin.setOnClickListener(this);
    }


    @Override
    protected void initController() {
    	
    }
    
    @Override
    protected void initData() {
    }
    
    
    
	@Override
	public void onClick(View v) {
		// The network check runs before the switch, so with no connection no button, including
		// back, does anything but show the toast.
		if(!HttpUtils.isNetworkConnected(BabyUnitActivity.this)){
			ElneriaToast.showToast(BabyUnitActivity.this, getString(R.string.toast_no_network));
			return;
		}
		switch (v.getId()) {
		case R.id.title_left:
			StatisticsManager.statistics((ElneriaApplication)getApplication(), 230000, 230027, 1, "");
			this.finish();
			break;
		case R.id.next:
			StatisticsManager.statistics((ElneriaApplication)getApplication(), 230000, 230030, 1, "");
			// These fields are stamped on the role before either upload path, so both the
			// image-first path and the direct path send the same values.
			cacheRole.setTime(System.currentTimeMillis());
			cacheRole.setIs_athlete(false);
			cacheRole.setVirtual(2);
			cacheRole.setUser_id(app.getUser_id());
			// With no image, the role is uploaded at once and headurl keeps its current value,
			// normally empty.
			if(headPath==null||"".equals(headPath)||null==headPath){
				updateRoleMessageToServer();
				return;
			}
			showLoading();
			File file=new File(headPath);
			// The result comes back to httpHandler with method "upload_file", which then chains
			// into updateRoleMessageToServer.
			HttpUtils.uploadFile(this, app.getCurrentUser().getUser_id(), file, httpHandler);
			break;
		case R.id.jin:
			StatisticsManager.statistics((ElneriaApplication)getApplication(), 230000, 230028, 1, "");
			jin.setBackgroundResource(R.drawable.baby_jin_click);
			gongjin.setBackgroundResource(R.drawable.baby_gongjin_default);
			next.setEnabled(true);
			next.setBackgroundResource(R.drawable.button_background_blue_selector_new);
			// Jin and gongjin are mutually exclusive. Each shows its own selected drawable, resets
			// the other to default, and enables next. Jin stores unit value 3; gongjin stores 0.
			cacheRole.setBabyWeightUnit(3);
			break;
		case R.id.gongjin:
			StatisticsManager.statistics((ElneriaApplication)getApplication(), 230000, 230029, 1, "");
			gongjin.setBackgroundResource(R.drawable.baby_gongjin_click);
			jin.setBackgroundResource(R.drawable.baby_jin_default);
			next.setEnabled(true);
			next.setBackgroundResource(R.drawable.button_background_blue_selector_new);
			cacheRole.setBabyWeightUnit(0);
			break;
		default:
			break;
		}
	}
	
	
	// 数据认领结束后的回调
	protected Handler mHandler = new Handler() {
		// What codes 30 to 33 all end the flow the same way, and any other code is ignored.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 30:
				OverClaim();
				return;
			case 31:
				OverClaim();
				return;
			case 32:
				OverClaim();
				return;
			case 33:
				OverClaim();
				return;
			default:
				break;
			}
		}
	};
	/**
	 * Hides the loader, publishes the new role as a ChangeRoleEntity, closes the role list dialog
	 * if the dynamic fragment exists, and returns to MainTabActivity with FLAG_ACTIVITY_CLEAR_TOP,
	 * which finishes activities above an existing MainTabActivity instance.
	 */
	private void OverClaim(){
		dissMissLoading();
		ChangeRoleEntity event = new ChangeRoleEntity();
		event.setRole(cacheRole);
		DynamicDataChange.getInstance().notifyDataChange(event);
		if(app.getDynamicFragment()!=null)
			app.getDynamicFragment().dismissmRoleListAlertDialog();
		Intent i = new Intent(this, MainTabActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		this.startActivity(i); 
		if(app.getDynamicFragment()!=null)
			((MainTabActivity)app.getDynamicFragment().getFinalActivity()).initBabyRecordGuide();
		
	}
	/**
	 * The request method name "upload_role" is what httpHandler matches to handle the reply.
	 */
	private void updateRoleMessageToServer() {
		showLoading();
		RequestEntity entity = new RequestEntity("upload_role", "3.0");
		entity.setMethodJava("role/uploadRole");
		entity.addParam("user_id", app.getUser_id());
		entity.addParam("role_name", cacheRole.getName());
		// Divides the stored height by 100 as a float; for example, 75 is sent as 0.75.
		entity.addParam("height", (float)(cacheRole.getHeight() / 100.0f));
		entity.addParam("sex", cacheRole.getSex());
		entity.addParam("birthday", cacheRole.getBirthday());
		entity.addParam("head_portrait_url",headurl );
		entity.addParam("is_athlete", 0);
		entity.addParam("goal_fat", 0);
		entity.addParam("goal_weight", 0);
		entity.addParam("virtualRole", cacheRole.getVirtual());
		entity.addParam("babyWeightUnit", cacheRole.getBabyWeightUnit());
		HttpUtils.getJson(BabyUnitActivity.this, entity, httpHandler);
	}

	/**
	 * Serves both the image upload and the role upload, and dispatches on entity.getMethod().
	 */
	private JsonHttpResponseHandler httpHandler=new JsonHttpResponseHandler(){

		@Override
		public void onSuccess(int statusCode, JSONObject response) {
			ResponseEntity entity = new ResponseEntity(response);
			ElneriaLog.i("add", "成功了:"+entity.toString());
			String method = entity.getMethod();
			if(method.equals("upload_file")){
				try {
					headurl=entity.getResp().getString("file_url");
					cacheRole.setHead_portrait_url(headurl.trim());
				} catch (JSONException e) {
					e.printStackTrace();
					dissMissLoading();
				}
				// Runs even when reading file_url throws, in which case headurl keeps its previous
				// value.
				updateRoleMessageToServer();
			}else if (method.equals("upload_role")) {
				try {
						ElneriaToast.showBlackToast(BabyUnitActivity.this, "添加成功");
						JSONObject obj = entity.getResp();
						cacheRole.setRole_id(obj.getLong("role_id"));
						cacheRole.setServer_time(obj.getLong("server_time"));
						cacheRole.setMaximum_weighing_time(5);
						cacheRole.setRealBirthday(cacheRole.getBirthday());
						// A positive return means the local insert succeeded; otherwise, none of
						// the follow-up steps below run.
						long role_id = OperationDB_Role.insertRoleDB(BabyUnitActivity.this, cacheRole);
						if (role_id > 0) {
							//匹配s3
							MainTabActivity.setS3OrS3LiteNotify(getApplicationContext(), app.getUser_id());
							if(OperationDB_Latin_record.hasWifi(BabyUnitActivity.this, app.getUser_id()))
								DynTipUtils.getInstance().getTips(BabyUnitActivity.this, 7);
							
							if(isFromS3){
								// The pending claim is looked up by the current role's id and the
								// local_id passed in the intent.
								DataClaimEntitiy dcEntity = OperationDB.selectDataClaimByLocalId(BabyUnitActivity.this, app.getCurrentRole().getRole_id(),local_id);
								// With no pending claim record, this branch sets result 1010,
								// hides the loader and finishes with the exit animation.
								if (dcEntity == null) {
									dissMissLoading();
									BabyUnitActivity.this.setResult(1010);
									BabyUnitActivity.this.finish();
									overridePendingTransition(R.anim.activity_dwon, R.anim.dialog_exit);
								}else{
									// The claim is moved to the newly inserted role and timeline
									// before the controller updates it; the controller reports
									// back through mHandler, which ends in OverClaim.
									dcEntity.setRole_id(role_id);
									dcEntity.setTimeLineId(timeLine_id);
									DynamicController instanceDynamicController = new DynamicController(BabyUnitActivity.this,
											mHandler, null);
									boolean isclaim = true;
									dcEntity.setToOtherRole(isclaim);
									instanceDynamicController.updateDataClaim(dcEntity,
											-3, timeLine_id, dyn_type, true);
								}
							}else{
								OverClaim();
							}
						}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
		}

		@Override
		public void onFailure(Throwable e, JSONObject errorResponse) {
			ElneriaLog.i("add", "失败了1:"+errorResponse);
			try{
				dissMissLoading();
				ResponseEntity entity = new ResponseEntity(errorResponse);
				ElneriaToast.showToast(BabyUnitActivity.this, entity.getMessage());
			}catch(Exception ex){
			}
		}
		@Override
		public void onFailure(Throwable e, final String response) {
			ElneriaLog.i("add", "失败了2:"+response);
			// Posts to the main looper with a one-millisecond delay so that the dialog and toast
			// calls run on the UI thread.
			new Handler(getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					try{
						dissMissLoading();
						ElneriaToast.showToast(BabyUnitActivity.this, response);
					}catch(Exception ex){
					}
				}
			}, 1);
			
		}


	};
}
