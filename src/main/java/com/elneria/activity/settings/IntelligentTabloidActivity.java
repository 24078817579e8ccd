/*
 * Shows one feature card from the new-function list, together with an on/off switch whose state is
 * kept on the server. The card comes from the "newFunctionEntity" intent extra. When that extra is
 * absent, a SettingsController request fetches the list, its reply reaches mHandler, and only the
 * card with id 3 is kept. The switch state is fetched with a GET on creation and changed with a
 * JSON POST on each tap. Both replies write the shared status field and repaint useBtn from it,
 * and onClick reads that field to choose the value to send.
 */
package com.elneria.activity.settings;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.commonlibrary.internet.OkHttpUtilsElneria;
import com.elneria.commonlibrary.internet.ElneriaCallBack;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.controller.BaseController;
import com.elneria.controller.SettingsController;
import com.elneria.operation_model.utils.GlideRoundTransform;
import com.elneria.model.settings.NewFunctionEntity;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntelligentTabloidActivity extends ElneriaActivity implements
		View.OnClickListener {
	private TextView titleText, functionDescribe;
	private TextView titleLeftText, backImageView;
	private ImageView newFunctionImg;
	private ImageView useBtn;
	private BaseController controller;
	private NewFunctionEntity entity;
	private RelativeLayout relative;
	/**
	 * Last switch state reported by the server, where 0 means off and anything else means on; it
	 * stays 0 until the first reply arrives, so a tap before then requests 1.
	 */
	private int status;
	/**
	 * Runs on the thread that created the activity; every message first hides the loading
	 * indicator, then 4119 carries the JSONObject to parse and 4107 or 4108 carry text shown as a
	 * toast.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dissMissLoading();
			switch (msg.what) {
			case 4119:
				JSONObject jsObject = (JSONObject) msg.obj;
				parseNewFunctionData(jsObject);
				break;
			case 4107:
			case 4108:
				ElneriaToast.showBlackToast(IntelligentTabloidActivity.this,
						msg.obj.toString());
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_intelligent_tabloid);
		initController();
		setTitle();
		initViews();
		initEvents();
		// Called after initViews because its callback repaints useBtn; initData comes last because
		// refreshView needs titleText from setTitle and relative and newFunctionImg from
		// initViews.
		getSwichState();
		initData();
	}

	@Override
	protected void initViews() {
		relative = (RelativeLayout) findViewById(R.id.relative);
		functionDescribe = (TextView) findViewById(R.id.function_describe);
		useBtn = (ImageView) findViewById(R.id.switch_cb);
		newFunctionImg = (ImageView) findViewById(R.id.new_functioin_img);
		useBtn.setOnClickListener(this);
	}

	private void refreshView() {
		relative.setVisibility(View.VISIBLE);
		if (entity != null) {
			titleText.setText(entity.title);
			// CenterCrop runs before GlideRoundTransform, so the rounding applies to the already
			// cropped bitmap; DiskCacheStrategy.ALL keeps both the source and the transformed
			// result on disk.
			Glide.with(this).load(entity.imageUrl)
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.transform(
							new BitmapTransformation[] {
									new CenterCrop(IntelligentTabloidActivity.this),
									new GlideRoundTransform(IntelligentTabloidActivity.this) })
					.into(newFunctionImg);
		}
	}

	@Override
	protected void setTitle() {
		titleText = (TextView) findViewById(R.id.title_middle);
		titleLeftText = (TextView) findViewById(R.id.title_left);
		titleLeftText.setOnClickListener(this);
		ModUtils.setTypeface(IntelligentTabloidActivity.this, titleText,
				"Regular.otf");
		backImageView = (TextView) findViewById(R.id.title_left);
		backImageView.setBackgroundResource(R.drawable.icon_back_black);
	}

	@Override
	protected void initEvents() {
	}

	@Override
	protected void initData() {
		if (getIntent() != null) {
			entity = getIntent().getParcelableExtra("newFunctionEntity");
			// Without the extra the card must be fetched, so controller is created here rather
			// than in initController, and the answer comes back to mHandler as message 4119.
			if (entity == null) {
				showLoading();
				controller = new SettingsController(this, mHandler);
				((SettingsController) controller).getNewFunction();
			} else {
				refreshView();
			}
		}
	}

	@Override
	protected void initController() {
	}

	/**
	 * 获取开关状态
	 */
	private void getSwichState() {
		RequestEntity requestEntity = new RequestEntity(
				"ir/getSwitchStatus", "5.1");
		requestEntity.addParam("userId", AppUtil.getApp(this).getUser_id());
		// Seconds since the epoch; for example 12,345,678 ms becomes 12,345 through integer
		// division.
		requestEntity.addParam("timestamp", System.currentTimeMillis() / 1000);
		OkHttpUtilsElneria.OkGet(this, requestEntity, new ElneriaCallBack() {

			@Override
			public void onErrorMessage(Call call, Exception e,
					ResponseEntity resp, int id) {
				// Only shows a toast, so status and the switch image keep their previous values.
				showTopErrorToast(getString(R.string.error), resp.getMessage(),
						2000);
			}

			@Override
			public void onResponseSuccess(ResponseEntity datas, int id) {
				try {
					// status is read from the reply body, so the image follows what the server
					// holds rather than what was requested.
					status = datas.getResp().getInt("status");
					if (status == 0) {
						useBtn.setBackgroundResource(R.drawable.togglebutton_off);
					} else {
						useBtn.setBackgroundResource(R.drawable.togglebutton_on);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 修改开关
	 * 
	 * @param switchStatu
	 */
	private void updateSwichState(int switchStatu) {
		// Hidden again in both callbacks, on error as well as on success.
		showLoading();
		RequestEntity requestEntity = new RequestEntity(
				"ir/updateSwitchStatus", "5.1");
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userId", AppUtil.getApp(this).getUser_id());
			// A failure here is only logged, and whatever fields were already put are still sent.
			jsonObject.put("status", switchStatu);
			jsonObject.put("localTime", System.currentTimeMillis() / 1000);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		OkHttpUtilsElneria.OkPostJson(this, requestEntity,
				jsonObject.toString(), new ElneriaCallBack() {
					@Override
					public void onErrorMessage(Call call, Exception e,
							ResponseEntity resp, int id) {
						dissMissLoading();
						showTopErrorToast(getString(R.string.error),
								resp.getMessage(), 2000);
					}

					@Override
					public void onResponseSuccess(ResponseEntity datas,
							int id) {
						dissMissLoading();
						try {
							status = datas.getResp().getInt("status");
							if (status == 0) {
								useBtn.setBackgroundResource(R.drawable.togglebutton_off);
							} else {
								useBtn.setBackgroundResource(R.drawable.togglebutton_on);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			this.finish();
			break;
		case R.id.switch_cb:
			// Sends the opposite of the last known state, so status 1 sends 0; useBtn changes only
			// when the POST reply arrives.
			if (status == 0) {
				updateSwichState(1);
			} else {
				updateSwichState(0);
			}
			break;
		}
	}

	/**
	 * 解析JSON数据
	 * 
	 * @param jsObject
	 */
	private void parseNewFunctionData(JSONObject jsObject) {
		try {
			JSONArray jsonArray = jsObject.getJSONArray("cardList");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json = (JSONObject) jsonArray.get(i);
				// Only the card with id 3 is kept. If several match, the last one wins; if none
				// match, entity stays null and refreshView only makes relative visible.
				if (json.has("id") && json.getInt("id") == 3) {
					entity = new NewFunctionEntity();
					if (json.has("id")) {
						entity.id = json.getInt("id");
					}
					if (json.has("title")) {
						entity.title = json.getString("title");
					}
					if (json.has("describe")) {
						entity.describe = json.getString("describe");
					}
					if (json.has("imageUrl")) {
						entity.imageUrl = json.getString("imageUrl");
					}
				}
			}
			refreshView();
			dissMissLoading();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
