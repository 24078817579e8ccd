/*
 * Shows one per-user on/off switch for subscription push notices, stored in shared preferences
 * under the "subscribe" group with keys suffixed by the user id. Until a change has been accepted
 * by the server, each open forces the stored switch to 1 so the box starts checked. Toggling sends
 * a GET to the notice endpoint. On success the new value and a "has switched" flag are saved and
 * an analytics event fires; on error the box goes back to the last stored value. The field onOff
 * mirrors that stored value and is shared by setup, the error path and the success path.
 */
package com.elneria.activity.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.ThreadPoolExecutor.HttpCallable;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.ElneriaError;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.SuperPropertiesUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscibeSetting extends ElneriaActivity implements View.OnClickListener{
	private TextView leftImage;
	private TextView title_content;
	private TextView subscribe_tv;
	private CheckBox subscribe_switcher;
	private TextView subscribe_describe;
	private boolean isCheck;
	private ElneriaApplication app;
	/**
	 * Last value the server accepted, or the default 1; initViews treats 1 as on and anything else
	 * as off.
	 */
	private int onOff;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subscribe_setting);
		// Must come before initData, which builds the preference keys from app.getUser_id().
		app = AppUtil.getApp(SubscibeSetting.this);
		// Order matters: initData fills onOff, which initViews reads, and setTitle assigns
		// leftImage before initEvents attaches the listener to it.
		initData();
		setTitle();
		initViews();
		initEvents();
		initController();
	}

	@Override
	protected void initViews() {
		title_content = (TextView) findViewById(R.id.title_content);
		subscribe_tv = (TextView) findViewById(R.id.subscribe_tv);
		subscribe_switcher = (CheckBox) findViewById(R.id.subscribe_switcher);
		subscribe_describe = (TextView) findViewById(R.id.subscribe_describe);
		ModUtils.setTypeface(SubscibeSetting.this, subscribe_tv, "regular.otf");
		ModUtils.setTypeface(SubscibeSetting.this, subscribe_describe, "regular.otf");
		if(onOff == 1){
			subscribe_switcher.setChecked(true);
		}else{
			subscribe_switcher.setChecked(false);
		}
	}

	@Override
	protected void initEvents() {
		leftImage.setOnClickListener(this);
	}

	@Override
	protected void setTitle() {
		title_content = (TextView)findViewById(R.id.title_content);
		ModUtils.setTypeface(SubscibeSetting.this, title_content, "bold.otf");
		leftImage = (TextView)findViewById(R.id.title_left);
		leftImage.setBackgroundResource(R.drawable.icon_back_black_new);
	}

	@Override
	protected void initData() {
		boolean onoff = (Boolean) SharedPreferenceUtils.getValue(SubscibeSetting.this,
				"subscribe","subscribe_has_switch"+app.getUser_id(),
				Boolean.class);
		// Until a successful toggle sets subscribe_has_switch, the switch key is rewritten to 1 on
		// every open, so a user who never changed it always sees it on.
		if(!onoff){
			SharedPreferenceUtils.putValue(SubscibeSetting.this,"subscribe"
					,"subscribe_switch"+app.getUser_id(),1);
		}
		onOff = (Integer) SharedPreferenceUtils.getValue(SubscibeSetting.this,"subscribe"
				,"subscribe_switch"+app.getUser_id(),Integer.class);
	}

	@Override
	protected void initController() {
		
	}

	@Override
	public void onClick(View v) {
		 isCheck = subscribe_switcher.isChecked();
		 switch (v.getId()) {
		 case R.id.title_left:
			 finish();
			 break;
		 case R.id.subscribe_switcher:
			 if(!isCheck){//关闭推送
				 subscribe_switcher.setChecked(false);
				 this.requestSubscribeSwitch("subscribe_push",0);
			 }else{//打开推送
				 subscribe_switcher.setChecked(true);
				 this.requestSubscribeSwitch("subscribe_push",1);
			 }
			 break;
		 }
	}
	/**
	 * The parameter onOff shadows the field: inside the callbacks the bare name is the requested
	 * value, and SubscibeSetting.this.onOff is the last accepted one.
	 */
	private void requestSubscribeSwitch(final String notice_type,final int onOff) {
		RequestEntity entity = new RequestEntity("message/setOnOffUserMessageNotice", null);
		entity.addParam("noticeType", notice_type);
		entity.addParam("userType", 0);
		entity.addParam("onOff", onOff);
		entity.setHttpType("get");
		PicThreadPoolExecutor.getThreadPooll().sumitRequest(SubscibeSetting.this, entity, true, new HttpCallable<JSONObject>() {
			
			@Override
			public JSONObject backResponse(ResponseEntity resp) throws JSONException {
				return resp.getResp();
			}
			
			@Override
			public void onError(ElneriaError error) {
				ElneriaLog.i("devuser", "devuser");
				// Reverts the box to the last accepted value; for example, a failed attempt to
				// turn it off while onOff is 1 leaves it checked.
				subscribe_switcher.setChecked(SubscibeSetting.this.onOff == 1);
			}
			
			@Override
			public void duUi(JSONObject model) {
				// Marks that the user has switched, so later opens stop forcing the default of 1.
				SharedPreferenceUtils.putValue(SubscibeSetting.this, "subscribe",
						"subscribe_has_switch"+app.getUser_id(), true);
				SubscibeSetting.this.onOff = onOff;
				SharedPreferenceUtils.putValue(SubscibeSetting.this, "subscribe",
						"subscribe_switch"+app.getUser_id(), SubscibeSetting.this.onOff);
				
				SuperPropertiesUtils.ClickSeriesNotificationSetting(SubscibeSetting.this.onOff == 1 ? true:false);
			}
		});
	
		
	}
}
