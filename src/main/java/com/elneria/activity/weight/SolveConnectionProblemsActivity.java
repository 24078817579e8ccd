/*
 * Shows a help page for connection problems whose text comes from the server. onCreate looks up
 * the views, then initData checks connectivity. Online, it shows the loader and calls request.
 * Offline, it shows the no-data layout and hides the two phone fields. request sends a GET with
 * the user id, phone details and attend mode. Its callbacks toggle the same three views and pass
 * the reply's strings to initTextView, which inflates one row per string. Tapping the phone number
 * places a call; on API 23 and later it first checks CALL_PHONE, and request code 6 ties that
 * request to onRequestPermissionsResult.
 */
package com.elneria.activity.weight;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.OkHttpUtilsElneria;
import com.elneria.commonlibrary.internet.ElneriaCallBack;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.internet.core.HttpUtils;
import com.elneria.utils.AppUtil;
import com.elneria.utils.IntentUtils;
import com.elneria.utils.ModUtils;
import com.elneria.utils.PermissionUtil;
import com.elneria.widget.dialog.DialogFactory;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解决连接问题（称重帮助中心）
 */
public class SolveConnectionProblemsActivity extends ElneriaActivity implements View.OnClickListener{
	
	
	private TextView title_content;
	/**
	 * Shown when the device is offline or the request fails, and hidden on success; the two phone
	 * fields are always toggled the opposite way.
	 */
	private RelativeLayout no_data_layout;
	private TextView phone_number_text;
	private TextView phone_number_value;
	private ElneriaApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_solve_connection_problems);
		app=(ElneriaApplication) getApplicationContext();
		setTitle();
		// initViews has to run before initData, because initData and the request callbacks use the
		// views it looks up.
		initViews();
		initData();
		initController();
		
	}
	@Override
	protected void initViews() {
		findViewById(R.id.phone_number_value).setOnClickListener(this);
		no_data_layout=(RelativeLayout) findViewById(R.id.no_data_layout);
		phone_number_text=(TextView) findViewById(R.id.phone_number_text);
		phone_number_value=(TextView) findViewById(R.id.phone_number_value);
		findViewById(R.id.no_network_btn).setOnClickListener(this);
	}


	/**
	 * 填充数据
	 */
	public void initTextView( JSONArray info, String pointInfo){
		TextView helpCenterTitleText=(TextView) findViewById(R.id.help_center_title_text);
		// A null or empty pointInfo hides the heading completely instead of leaving a blank line
		// above the list.
		if(pointInfo!=null&&!pointInfo.equals("")){
			helpCenterTitleText.setVisibility(View.VISIBLE);
			helpCenterTitleText.setText(pointInfo);
		}else{
			helpCenterTitleText.setVisibility(View.GONE);
		}
		LinearLayout centerLayout=(LinearLayout) findViewById(R.id.center_layout);
		if(info!=null&&info.length()>0){
			// Each string in info becomes one inflated row. An entry that cannot be read as a
			// string is skipped, and the loop moves on to the next one.
			for( int i=0;i<info.length();i++){
				try {
					View view=LayoutInflater.from(SolveConnectionProblemsActivity.this).inflate(R.layout.textview_item, null);
					TextView showText=(TextView) view.findViewById(R.id.show_text);
					showText.setText(info.getString(i));
					// Every row after the first gets a 20dp top margin, converted to pixels. For
					// example, with three entries, row 0 sits flush and rows 1 and 2 are spaced.
					if(i>0){
						LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
						layoutParams.setMargins(0, ModUtils.dip2px(this, 20), 0, 0);
						showText.setLayoutParams(layoutParams);
					}
					centerLayout.addView(view);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			centerLayout.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE rather than GONE, so the list area keeps its space even when there is
			// nothing to show.
			centerLayout.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	protected void setTitle() {
		title_content=(TextView) findViewById(R.id.title_content);
		ModUtils.setTypeface(SolveConnectionProblemsActivity.this, title_content,
				"bold.otf");
		TextView title_left=(TextView) findViewById(R.id.title_left);
		title_left.setBackgroundResource(R.drawable.icon_back_black_new);
		
		title_left.setOnClickListener(this);
	}

	
	@Override
	protected void initData() {
		boolean netWork=HttpUtils.isNetworkConnected(SolveConnectionProblemsActivity.this);
		if(netWork){
			showLoading();
			request(SolveConnectionProblemsActivity.this);
		}else{
			no_data_layout.setVisibility(View.VISIBLE);
			phone_number_text.setVisibility(View.GONE);
			phone_number_value.setVisibility(View.GONE);
		}
	}
	@Override
	protected void initController() {
	}
	@Override
	protected void initEvents() {

	}
	@Override
	public void onClick(View v) {
		// The connectivity check comes before the switch, so while offline every click, including
		// back, only shows the toast.
		boolean netWork=HttpUtils.isNetworkConnected(SolveConnectionProblemsActivity.this);
		if(!netWork){
			ElneriaToast.showToast(SolveConnectionProblemsActivity.this, getString(R.string.toast_no_network));
			return;
		}
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.no_network_btn:
			request(SolveConnectionProblemsActivity.this);
			break;
		case R.id.phone_number_value:
			// From API 23 onward CALL_PHONE is granted at runtime, so it is checked before
			// calling; code 6 is matched in onRequestPermissionsResult.
			if (Build.VERSION.SDK_INT >= 23) {
				if (PermissionUtil.checkPermission(SolveConnectionProblemsActivity.this, Manifest.permission
						.CALL_PHONE)) {
					IntentUtils.callElneriaServer(SolveConnectionProblemsActivity.this, getString(R.string.Help_center_phone_number));
				} else {
					PermissionUtil.requestPermission(SolveConnectionProblemsActivity.this, Manifest.permission
							.CALL_PHONE, 6);
				}
			}else{
				IntentUtils.callElneriaServer(SolveConnectionProblemsActivity.this, getString(R.string.Help_center_phone_number));
			}
			
			break;
		default:
			break;
		}
	}

	public void request( Context context){
		// Help text is fetched from device/getHelpInfo. attendMode is the WeightingType extra, and
		// it falls back to 1 when the extra or the intent is absent.
		RequestEntity entity = new RequestEntity("device/getHelpInfo");
		entity.addParam("userId", AppUtil.getApp(context).getUser_id());
		entity.addParam("phoneType", ModUtils.getPhone_type());
		entity.addParam("phoneSystem", ModUtils.getPhoneSystem());

		Intent intent = getIntent();
		if(intent!=null){
			int weightingType = intent.getIntExtra("WeightingType", 1);
			entity.addParam("attendMode", weightingType);
		}else{
			entity.addParam("attendMode", 1);
		}

		OkHttpUtilsElneria.OkGet(context, entity, new ElneriaCallBack() {
			@Override
			public void onErrorMessage(Call call, Exception e, ResponseEntity responseEntity, int id) {
				dissMissLoading();
				// On failure the server's message is shown and the screen switches to the no-data
				// layout, where no_network_btn can trigger request again.
				showTopErrorToast(getString(R.string.error),responseEntity.getMessage(),1000);
				if(no_data_layout != null){
					no_data_layout.setVisibility(View.VISIBLE);
					phone_number_text.setVisibility(View.GONE);
					phone_number_value.setVisibility(View.GONE);
				}
			}

			@Override
			public void onResponseSuccess(ResponseEntity responseEntity, int id) {
				JSONObject resp = responseEntity.getResp();
				try {
				int showPoint=resp.getInt("showPoint");
				JSONArray info=resp.getJSONArray("info");
				String pointInfo=null;
				// pointInfo is read only when showPoint is 1. Otherwise it stays null, and
				// initTextView hides the heading.
				if( showPoint==1){
					pointInfo=resp.getString("pointInfo");
				}
				dissMissLoading();
				if(no_data_layout != null){
					no_data_layout.setVisibility(View.GONE);
					phone_number_text.setVisibility(View.VISIBLE);
					phone_number_value.setVisibility(View.VISIBLE);
				}
				initTextView(info,pointInfo);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
		});
	}
	
	
		
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 6) {
			if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
				IntentUtils.callElneriaServer(SolveConnectionProblemsActivity.this, getString(R.string.Help_center_phone_number));
			} else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE)) {
				DialogFactory.showPermissionDialog(SolveConnectionProblemsActivity.this,
						getString(R.string.permission_contacts_call), Manifest.permission
						.CALL_PHONE, 6, false);
			}
		}
	}
}
