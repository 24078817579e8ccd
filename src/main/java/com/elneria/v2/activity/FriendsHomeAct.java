/*
 * Shows a friend's home page: profile header, today's activity, streak figures and, when both
 * sides allow it, body-index tiles. onCreate fills the header from the launching intent's extras,
 * then calls upload_homePage, whose response handler overwrites those fields with server data and
 * reveals the bottom section. The settings icon stays disabled until a response has filled the two
 * permission fields that the settings screen receives. The tiles open detail or trend screens
 * using the body_index_id and bodyIndexTime saved from the last response. A broadcast receiver and
 * onActivityResult close or reload the page when the friendship changes elsewhere.
 */
package com.elneria.v2.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.db.OperationDB_Friend;
import com.elneria.v2.internet.HttpUtils;
import com.elneria.v2.internet.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.v2.model.trend.Trend;
import com.elneria.v2.utils.AppUtil;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.utils.ModUtils;
import com.elneria.utils.ScreenUtils;
import com.elneria.v2.widget.ImageLoader;
import com.elneria.v2.widget.PopwindowUtils;
import com.elneria.v2.widget.loading.ElneriaLoading;
import com.elneria.v2.widget.loading.ElneriaToast;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendsHomeAct extends ElneriaActivity {


	//下面是身体指数
	private TextView weight, score, fat;

	private LinearLayout weight_liner, bootomLiner;

	private TextView weight_time;

	//这是行走数据
	private TextView curentStep, distance, kalulii, step_fenzhogn;

	//连续走几天的数据
	private TextView lian_step, lian_distance, lian_day;
	@SuppressWarnings("unused")
	private ImageView head_image, sexImage;

	private TextView step_time, name, latin;
	@SuppressWarnings("unused")
	private LinearLayout error_liner;
	private RelativeLayout head_layout;

	private ImageLoader imageLoader;
	private Button up_button;
	private String image_url;
	private LinearLayout wieght_titel;

	private String friend_id;
	private TextView dengdai,weight_text_pingce;
	private ImageView progressbar;
	private AnimationDrawable animationDrawable;
	private int body_index_id;
	//是否允许被查看身体指数
	private int weight_display = -1;//0不 1 允许
	private int is_see_his_profile_data = -1;//0.不 1.允许

	private ImageView imageRight;
	private int sex;
	/**
	 * Measurement time from body_measurement, sent as the time parameter of trend requests; it
	 * stays 0 if no response has carried body_measurement.
	 */
	private long bodyIndexTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_friends_home);
		imageLoader = new ImageLoader(this);
		invitView();

		final TextView titleMiddleText = (TextView) findViewById(R.id.titleMiddleText);
		titleMiddleText.setText(R.string.friend_home);
		titleMiddleText.setTextColor(Color.parseColor("#53575a"));
		final ImageView titleLeftText = (ImageView) findViewById(R.id.titleLeftText);
		titleLeftText.setImageResource(R.drawable.back_blue);
		imageRight = (ImageView) findViewById(R.id.titleRightText);
		imageRight.setImageResource(R.drawable.firend_setting_bt);

		progressbar = (ImageView) findViewById(R.id.progressbar);

		// The progressbar view's background must be an AnimationDrawable in the layout, or this
		// cast throws.
		animationDrawable = (AnimationDrawable) progressbar.getBackground();

		// app and friend_id must be set before upload_homePage, which reads the current user id
		// and sends friend_id.
		app = (ElneriaApplication) getApplication();
		friend_id = getIntent().getStringExtra("relative_uid");

		upload_homePage();
		popUtils = new PopwindowUtils(this);

		head_layout = (RelativeLayout) findViewById(R.id.head_layout);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.elneria.delte.friends");
		// Catches the removal broadcast from anywhere in the app, including the one this screen
		// sends itself on result code 8798.
		registerReceiver(mReceiver, filter);
		
	}

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			ElneriaLog.i("elneria", "收到解除亲友的广播了");
			if ("com.elneria.delte.friends".equals(action)) {
				Intent i = new Intent();
				// Result code 4 tells the caller the friendship ended; finish follows so the page
				// is not left showing a removed friend.
				FriendsHomeAct.this.setResult(4, i);
				finish();

			}

		}
	};

	@Override
	protected void onDestroy() {
		// Unregisters the receiver registered in onCreate so it does not outlive the activity.
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	private void invitView() {
		head_image = (ImageView) findViewById(R.id.head_image);
		name = (TextView) findViewById(R.id.name);
		latin = (TextView) findViewById(R.id.latin);
		weight_time = (TextView) findViewById(R.id.weight_time);

		score = (TextView) findViewById(R.id.score);
		weight = (TextView) findViewById(R.id.weight);
		fat = (TextView) findViewById(R.id.fat);
		step_time = (TextView) findViewById(R.id.step_time);

		curentStep = (TextView) findViewById(R.id.curentStep);
		distance = (TextView) findViewById(R.id.distance);
		kalulii = (TextView) findViewById(R.id.kalulii);
		step_fenzhogn = (TextView) findViewById(R.id.step_fenzhogn);

		lian_step = (TextView) findViewById(R.id.lian_step);
		lian_distance = (TextView) findViewById(R.id.lian_distance);
		lian_day = (TextView) findViewById(R.id.lian_day);
		sexImage = (ImageView) findViewById(R.id.sexImage);
		weight_liner = (LinearLayout) findViewById(R.id.weight_liner);
		bootomLiner = (LinearLayout) findViewById(R.id.bootomLiner);
		bootomLiner.setVisibility(View.GONE);
		up_button = (Button) findViewById(R.id.up_button);


		error_liner=(LinearLayout) findViewById(R.id.error_liner);
		wieght_titel = (LinearLayout) findViewById(R.id.wieght_titel);

		dengdai = (TextView) findViewById(R.id.dengdai);
		weight_text_pingce = (TextView) findViewById(R.id.weight_text_pingce);


		// The header is drawn from the extras first so it is not blank while the request runs; the
		// response later replaces name, picture and sex.
		name.setText(getIntent().getStringExtra("name"));
		image_url = getIntent().getStringExtra("head_url");
		sex = getIntent().getIntExtra("sex",0);
		// A missing URL, or the literal text "null", falls back to a bundled avatar picked by sex:
		// 1 gives head_nan, any other value gives head.
		if(TextUtils.isEmpty(image_url)||TextUtils.equals(image_url, "null")){
			if(sex == 1){
				head_image.setImageResource(R.drawable.head_nan);
			}else{
				head_image.setImageResource(R.drawable.head);
			}
		}else{
			// The URL is trimmed and checked again, so a value of only spaces also falls back to
			// the default avatar.
			image_url=image_url.trim();
			if (!TextUtils.isEmpty(image_url)) {
				setHeadImage(image_url);
			} else {
				if(sex == 1){
					head_image.setImageResource(R.drawable.head_nan);
				}else{
					head_image.setImageResource(R.drawable.head);
				}
			}
		}
		if(sex == 1){
			sexImage.setImageResource(R.drawable.setting_sexboy_on);
		}else{
			sexImage.setImageResource(R.drawable.setting_sexgirl_on);
		}
		latin.setText(getIntent().getStringExtra("latin"));
		ElneriaLog.i("qianmo2", "----------getDevice" + getIntent().getStringExtra("latin"));
		// Each of the three body tiles becomes a square a third of the screen wide; on a
		// 1080-pixel-wide screen that is 360 by 360.
		int w = ScreenUtils.getScreenSize(this)[0] / 3;
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(w,w);
		findViewById(R.id.body_score).setLayoutParams(ll);
		findViewById(R.id.body_weight).setLayoutParams(ll);
		findViewById(R.id.body_fat).setLayoutParams(ll);
	}

	private void setHeadImage(String headUrl) {
		head_image.setTag(headUrl);
		imageLoader.DisplayImage(headUrl, this, head_image);
	}

	public void onClick_upload(View v) {
		// Shows a toast when offline but still goes on; upload_homePage then makes its own network
		// check and shows the retry state.
		if (!HttpUtils.isNetworkConnected(this)) {
			ElneriaToast.showBlackToast(FriendsHomeAct.this, "请检查网络！");
		}
		dengdai.setText(R.string.friend_dengdai);
		up_button.setVisibility(View.GONE);
		progressbar.setVisibility(View.VISIBLE);
		animationDrawable.start();
		upload_homePage();

	}

	private void upload_homePage() {
		// Offline: shows the retry button and failure text, hides the spinner and keeps settings
		// disabled, with no request sent.
		if (!HttpUtils.isNetworkConnected(this)) {
			up_button.setVisibility(View.VISIBLE);
			dengdai.setText(R.string.friend_shibai);
			progressbar.setVisibility(View.GONE);
			imageRight.setClickable(false);
			imageRight.setEnabled(false);
			return;
		}
		// Settings stay disabled while loading, because the permission fields it passes are only
		// valid after a successful response.
		imageRight.setClickable(false);
		imageRight.setEnabled(false);
		
		error_liner.setVisibility(View.VISIBLE);
		progressbar.setVisibility(View.VISIBLE);
		animationDrawable.start();
		up_button.setVisibility(View.GONE);
		RequestEntity request2 = new RequestEntity("friend_home_page", "5.2");
		request2.addParam("user_id", app.getCurrentUser().getUser_id());
		request2.addParam("relative_uid", friend_id);
		request2.addParam("platform", "android");
		HttpUtils.getJson(this, request2, httpHandler);

	}

	private JsonHttpResponseHandler httpHandler = new JsonHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, JSONObject response) {
			ResponseEntity re = new ResponseEntity(response);
			ElneriaLog.i("http", "成功了:" + re.toString());
			// Only a response whose method is friend_home_page is handled; any other method leaves
			// the spinner and loading UI as they were.
			if(re.getMethod().equals("friend_home_page")){
				ElneriaLoading.dismissDialog((Context)FriendsHomeAct.this);
				try {
					JSONObject resp = re.getResp();
					OperationDB_Friend.updateRanking_list(FriendsHomeAct.this,app.getCurrentUser().getUser_id(),friend_id);
					// Sports and streak fields are updated only when sports_display is 1;
					// otherwise they keep their layout defaults.
					if (resp.getInt("sports_display") == 1) {
						JSONObject today_sports = resp
								.getJSONObject("today_sports");
						// A value of "0" is shown as "--" here and below. For the body tiles,
						// onClick later treats "--" as having no data to open.
						kalulii.setText(today_sports.getString("total_calorie").equals("0")?"--":today_sports.getString("total_calorie"));
						distance.setText(today_sports.getString("total_mileage").equals("0")?"--":today_sports.getString("total_mileage"));
						if (today_sports.getLong("time") > 0) {

							// The server time is in seconds and is multiplied by 1000 to
							// milliseconds for DateUtils; a time of 0 or less hides the label.
							step_time.setText(DateUtils.getTimeDisplay(
									today_sports.getLong("time") * 1000,
									FriendsHomeAct.this));
						} else {
							step_time.setVisibility(View.GONE);
						}
						curentStep.setText(today_sports.getString("total_step").equals("0")?"--":today_sports.getString("total_step"));
						step_fenzhogn.setText(today_sports.getString("total_sport_time").equals("0")?"--":today_sports.getString("total_sport_time"));
						
						//连续数据的展示
						JSONObject record = resp.getJSONObject("record");
						lian_step.setText(record.getString("mean_sport_time").equals("0")?"--":record.getString("mean_sport_time"));
						lian_distance.setText(record.getString("daily_step_record").equals("0")?"--":record.getString("daily_step_record"));
						// Shows met days over total days, e.g. standard_count 3 and count 7 give
						// "3/7"; "--" is shown only when both are "0".
						if(record.getString("standard_count").equals("0") && record.getString("count").equals("0")){
							lian_day.setText("--");
						}else{
							lian_day.setText(record.getString("standard_count")+"/"+record.getString("count"));
						}
					}
					JSONObject roleInfor = resp.getJSONObject("role_infos");
					name.setText(roleInfor.getString("name"));
					image_url = roleInfor.getString("head_img");
					sex = roleInfor.getInt("sex");
					if(TextUtils.isEmpty(image_url)||image_url.equals("null")){
						if(sex == 1){
							head_image.setImageResource(R.drawable.head_nan);
						}else{
							head_image.setImageResource(R.drawable.head);
						}
					}else{
						image_url=image_url.trim();
						if (!TextUtils.isEmpty(image_url)) {
							setHeadImage(image_url);
						}
					}
					// Sex is read again from role_infos rather than from the sex field set just
					// above; both come from the same key.
					if (roleInfor.getInt("sex") == 1) {
						sexImage.setImageResource(R.drawable.setting_sexboy_on);
					} else {
						sexImage.setImageResource(R.drawable.setting_sexgirl_on);
					}

					is_see_his_profile_data = resp.getInt("is_see_his_profile_data");
					weight_display = resp
							.getInt("is_allow_his_see_my_profile_data");

					//是否显示身体指数
					if (resp.getInt("weight_display") == 1
							&& resp.getInt("is_see_his_profile_data") == 1) {
						wieght_titel.setVisibility(View.VISIBLE);
						weight_liner.setVisibility(View.VISIBLE);
						// Without body_measurement, all three tiles show "--", so their clicks do
						// nothing, and body_index_id and bodyIndexTime keep their earlier values.
						if (resp.has("body_measurement")) {
							JSONObject body_measurement = resp
									.getJSONObject("body_measurement");

							body_index_id = body_measurement.getInt("body_index_id");

							bodyIndexTime = body_measurement.getLong("time");
							
							if (body_measurement.getString("score").equals("0")) {
								score.setText("--");
							} else {
								score.setText(body_measurement.getString("score"));
							}
							if (body_measurement.getString("weight").equals("0")) {
								weight.setText("--");
							} else {
								weight.setText(body_measurement
										.getString("weight"));
							}
							if (body_measurement.getString("body_fat")
									.equals("0")) {
								fat.setText("--");
							} else {
								fat.setText(body_measurement
										.getString("body_fat"));
							}
						} else {
							score.setText("--");
							weight.setText("--");
							fat.setText("--");
						}
					} else {
						wieght_titel.setVisibility(View.GONE);
						weight_liner.setVisibility(View.GONE);
					}

					// Switches from loading to loaded: spinner and retry hidden, bottom section
					// shown, settings enabled now that both permission fields are set.
					weight_text_pingce.setVisibility(View.VISIBLE);
					progressbar.setVisibility(View.GONE);		
					up_button.setVisibility(View.GONE);
					bootomLiner.setVisibility(View.VISIBLE);
					error_liner.setVisibility(View.GONE);
					ElneriaLoading.dismissDialog((Context)FriendsHomeAct.this);
					imageRight.setClickable(true);
					imageRight.setEnabled(true);

				} catch (JSONException e) {
					ElneriaLoading.dismissDialog((Context)FriendsHomeAct.this);
					ElneriaToast.showToast(FriendsHomeAct.this, "访问网络失败");
					up_button.setVisibility(View.VISIBLE);
					dengdai.setText(R.string.friend_shibai);
					progressbar.setVisibility(View.GONE);	
					e.printStackTrace();
					imageRight.setClickable(false);
					imageRight.setEnabled(false);
				}

			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			ElneriaLoading.dismissDialog((Context)FriendsHomeAct.this);
			up_button.setVisibility(View.VISIBLE);
			dengdai.setText(R.string.friend_shibai);
			progressbar.setVisibility(View.GONE);
			imageRight.setClickable(false);
			imageRight.setEnabled(false);
		}

		@Override
		public void onFailure(Throwable e, JSONObject errorResponse) {

			ElneriaLog.i("http", "失败了:" + errorResponse);
			ResponseEntity re = new ResponseEntity(errorResponse);
			re.getMethod();
			ElneriaToast.showBlackToast(FriendsHomeAct.this,re.getMessage());

			// Result code 8798 sends a broadcast chosen by the "key" extra: 1 asks for the friend
			// list to be refreshed, 2 sends the removal action that this activity's own receiver
			// answers by finishing with result 4. Other key values send nothing.
			if(re.getResultCode().equals("8798")){
				if(getIntent().getIntExtra("key", 0) == 1){
					sendBroadcast(new Intent().setAction("com.elneria.refresh.my.firend.list"));
				}else if(getIntent().getIntExtra("key", 0) == 2){
					sendBroadcast(new Intent().setAction("com.elneria.delte.friends"));
				}
			}
			up_button.setVisibility(View.VISIBLE);
			dengdai.setText(R.string.friend_shibai);
			progressbar.setVisibility(View.GONE);	
			imageRight.setClickable(false);
			imageRight.setEnabled(false);
		}
	};
	ElneriaApplication app;
	private String trendName;
	PopwindowUtils popUtils;

	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.head_image:
			// Opens the avatar preview with the current image_url and sex, unless ModUtils reports
			// a fast repeated click.
			if (!ModUtils.isFastDoubleClick())
				popUtils.getImagePopupWindow(v, image_url, null, sex);
			break;
		case R.id.titleLeftText:
			finish();
			break;
		case R.id.titleRightText:
			// Passes the current permission values and the friend's id and name to the settings
			// screen; the result comes back in onActivityResult.
			Intent i = new Intent(this,firendSetting.class);
			i.putExtra("weight_display", weight_display);
			i.putExtra("is_see_his_profile_data", is_see_his_profile_data);
			i.putExtra("invit_user_id", friend_id);
			i.putExtra("fiends_name", name.getText().toString());

			startActivityForResult(i, requestCode);
			break;
		case R.id.body_score:
			// Only this tile checks the network before acting; weight and fat rely on
			// loadTrendData's request failing instead.
			if (!HttpUtils.isNetworkConnected(this)) {
				ElneriaToast.showBlackToast(FriendsHomeAct.this, "网络不可用！");
				break;
			}
			if (!ModUtils.isFastDoubleClick()) {
				// "--" means no score, so the detail screen is opened only when a score was shown.
				if (!score.getText().toString().equals("--")) {
					Intent i2 = new Intent(this, WeightDetails.class);
					i2.putExtra("key", 2);
					i2.putExtra("relative_uid", friend_id);
					i2.putExtra("body_index_id", body_index_id);
					i2.putExtra("trend", "trend");
					startActivity(i2);
				}
			}
			break;
		case R.id.body_weight:
			if (!ModUtils.isFastDoubleClick()) {
				if (!weight.getText().toString().equals("--")) {
					// Starts an async trend request; navigation happens in the handler from
					// getJsonHttpResponseHandler once data arrives.
					loadTrendData(Trend.WEIGHT.name);
				}
			}

			break;
		case R.id.body_fat: 
			if (!ModUtils.isFastDoubleClick()) {
				if (!fat.getText().toString().equals("--")) {
					loadTrendData(Trend.FAT.name);
				}
			}
			break;

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The parameter requestCode shadows the static field, hence the qualified name. Only a
		// result with data for request 9 triggers the reload.
		if(data != null && requestCode == FriendsHomeAct.requestCode){
			bootomLiner.setVisibility(View.GONE);
			error_liner.setVisibility(View.VISIBLE);
			progressbar.setVisibility(View.VISIBLE);
			animationDrawable.start();
			up_button.setVisibility(View.GONE);
			// Shows the loading state at once but waits 2000 ms before reloading; the Handler is
			// created on the main thread, so the reload runs there too.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					upload_homePage();
				}
			}, 2000);
		}

	}

	//释放资源
	private void releaseResource(){
	}

	/**
	 * Request code used for the settings screen and matched in onActivityResult.
	 */
	public static final int requestCode = 9;


	//身体指数
	private void loadTrendData(String trendName) {
		// Kept in a field because the response handler reads trendName when it starts the trend
		// screen.
		this.trendName = trendName;

		ElneriaLoading.showLoadingDialog(this);
		RequestEntity request = new RequestEntity("relative_measurement_trend", "5.1");
		request.addParam("user_id", AppUtil.getUserId(this));
		request.addParam("relative_uid", getIntent().getStringExtra("relative_uid"));	
		request.addParam("measurement_type", this.trendName);
		// bodyIndexTime comes from the last body_measurement and is 0 if none was received.
		request.addParam("time", bodyIndexTime);
		HttpUtils.getJson(this, request, getJsonHttpResponseHandler());
	}

	@SuppressWarnings("deprecation")
	public JsonHttpResponseHandler getJsonHttpResponseHandler() {
		final Context act = this;
		// A new handler is made per request; each callback closes the loading dialog opened in
		// loadTrendData.
		return new JsonHttpResponseHandler() {
			@Override
			public void onFailure(Throwable e, JSONObject errorResponse) {
				ElneriaLoading.dismissDialog(act);
				ResponseEntity re = new ResponseEntity(errorResponse);
				ElneriaToast.showToast(act, re.getMessage());
			}

			@Override
			public void onFailure(Throwable error, String content) {
				ElneriaLoading.dismissDialog(act);
				ElneriaToast.showToast(act, content);
			}

			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				ResponseEntity re = new ResponseEntity(response);
				ElneriaLoading.dismissDialog(act);
				// The response body is passed as a JSON string extra, with the trend name and
				// time, so the trend screen can draw without requesting again.
				JSONObject jsonObject = re.getResp();
				Intent intent = new Intent();
				intent.setClass(act, TrendFriendActivity.class);
				intent.putExtra("relative_uid", friend_id);
				intent.putExtra("trend", trendName);
				intent.putExtra("bodyIndexTime", bodyIndexTime);
				intent.putExtra("jsonObject",jsonObject.toString());
				startActivity(intent);
			}
		};
	}
}
