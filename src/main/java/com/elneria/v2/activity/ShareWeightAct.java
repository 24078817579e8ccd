/*
 * Builds a share card showing the current role's body score, bar chart, avatar and date, then asks
 * the server for a ranking percentage and fills in a description line from the reply. All
 * on-screen values come from a BodyShareModel built once in invitTitel from the application's
 * current role and today's body record, and the HTTP handler reads that same model when it writes
 * the description. When a share target is tapped, the visible card area between the title bar and
 * the bottom bar is captured as a bitmap and passed to the matching ThirdPartLogin call, or saved
 * to storage.
 */
package com.elneria.v2.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.animation.AnimationUtils;
import com.elneria.camera.zhuzhuangtuView;
import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.internet.HttpUtils;
import com.elneria.v2.internet.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.v2.model.BodyShareModel;
import com.elneria.v2.thirdPart.ThirdPartLogin;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.utils.ModUtils;
import com.elneria.utils.ScreenUtils;
import com.elneria.v2.utils.StatisticsUtils;
import com.elneria.v2.widget.anyncImageView.AsyncImageView;
import com.elneria.v2.widget.loading.ElneriaToast;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareWeightAct extends ElneriaActivity {
	
	private static int PICTURE = 5;
	public static int CUTPIC=6;
	private View titelLayou;
	private View fenxiang_bootom;
	private RelativeLayout relativeTop;
	private LinearLayout zhuLeralout;
	private TextView textFenShu;
	private TextView textNameTwo;
	private ImageView fenShuRightImage;
	private ImageView progressbar;
	private int wight;
	private float height;
	private AsyncImageView head_image;
	private TextView fenxiang_miaoshu;
	private TextView textDate;
	private zhuzhuangtuView zhu;
	private ThirdPartLogin thirdPart;
	private String shareType;
	private String shareParentType;
	BodyShareModel model;
	private boolean isResume = true;
	private AnimationDrawable animationDrawable;
	/**
	 * 由于分享的内容不同，需要分享的标志
	 */
	private final int sinaKey = 0;
	/**
	 * The key values 0 to 4 are final int constants, so they can serve as case labels in
	 * startFenXiang, and onClick maps each share button to one of them.
	 */
	private final int weiXinKey = 1;
	private final int weiXinCrileKey = 2;
	ElneriaApplication app;
	private final int qqZoneKey = 3;
	private final int savePhotoKey = 4;
	private Bitmap FenBitmap = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_share_weight);
		Intent intent = getIntent();
		// Either extra may be null, and both are passed unchanged to thirdPart and to the share
		// statistics.
		shareType = intent.getStringExtra("shareType");
		shareParentType = intent.getStringExtra("shareParentType");
		// Must come after setContentView, because every view lookup in invitTitel depends on the
		// inflated layout.
		invitTitel();
	}
	public void invitTitel() {
		((TextView) findViewById(R.id.titleMiddleText)).setText("分享");
		titelLayou = findViewById(R.id.titel);
		titelLayou.setBackgroundColor(Color.parseColor("#0ebceb"));
		findViewById(R.id.titel).setBackgroundResource(
				R.drawable.background__title_blue);
		fenxiang_bootom = findViewById(R.id.titelayouttwo);
		((ImageView) findViewById(R.id.titleLeftText))
				.setImageResource(R.drawable.canel);
		relativeTop = (RelativeLayout) findViewById(R.id.relativeTop);
		zhuLeralout = (LinearLayout) findViewById(R.id.zhuLeralout);
		textFenShu = (TextView) findViewById(R.id.textFenShu);
		progressbar = (ImageView) findViewById(R.id.progressbar);
		textNameTwo = (TextView) findViewById(R.id.textNameTwo);
		head_image = (AsyncImageView) findViewById(R.id.head_image);
		fenxiang_miaoshu = (TextView) findViewById(R.id.fenxiang_miaoshu);
		fenShuRightImage = (ImageView) findViewById(R.id.fenShuRightImage);
		// The cast requires the progressbar background to be an AnimationDrawable, otherwise it
		// throws a ClassCastException. The spinner starts here and keeps running until a response
		// hides it.
		animationDrawable = (AnimationDrawable) progressbar.getBackground();
		animationDrawable.start();
		textDate = (TextView) findViewById(R.id.textDate);
		thirdPart = new ThirdPartLogin(this);
		thirdPart.setShareType(shareType);
		thirdPart.setShareParentType(shareParentType);
		// The stored width and height feed both the chart size and the crop ratio in getBitmap.
		int[] screenSizes = ScreenUtils.getScreenSize(this);
		wight = screenSizes[0];
		height = screenSizes[1];
		app = (ElneriaApplication) ShareWeightAct.this.getApplication();
		// The model must exist before upLoadData runs, because every handler callback reads it.
		model = new BodyShareModel(app.getCurrentRole(), app.getTodayBody());
		zhu = new zhuzhuangtuView(this, wight, height, model.GetScoreList());
		zhuLeralout.addView(zhu);
		textFenShu.setText(model.GetTotalScore() + "");
		fenxiang_miaoshu.setTextColor(ModUtils.getPaintColor(model
				.GetTotalScore(), fenShuRightImage, false));
		textNameTwo.setText(app.getCurrentRole().getName());
		textDate.setText(DateUtils.changeTimeStampToFormatTimePM(app.getTodayBody().getTime()));
		if (!app.getCurrentRole().getHead_portrait_url().equals("")) {
			head_image.setUrl(app.getCurrentRole().getHead_portrait_url());
		} else {
			if (app.getCurrentRole().getSex() == 1) {
				head_image.setDefaultImageResource(R.drawable.head_nan);
			} else {
				head_image.setDefaultImageResource(R.drawable.head);
			}

		}
		textFenShu.setTextColor(ModUtils.getPaintColor(model.GetTotalScore(),
				fenShuRightImage, false));
		// The indicator's left padding is chosen by how many digits the score has: 7 gets 60dp, 85
		// gets 90dp and 100 gets 115dp, each with 8dp of bottom padding.
		if (model.GetTotalScore() < 10) {
			fenShuRightImage.setPadding(ModUtils.dip2px(this, 60), 0, 0,
					ModUtils.dip2px(this, 8));

		} else {
			if (model.GetTotalScore() == 100) {
				fenShuRightImage.setPadding(ModUtils.dip2px(this, 115), 0, 0,
						ModUtils.dip2px(this, 8));

			} else {
				fenShuRightImage.setPadding(ModUtils.dip2px(this, 90), 0, 0,
						ModUtils.dip2px(this, 8));
			}

		}
		// Sends the request last, once the model and all view fields are set, so the asynchronous
		// callbacks find them ready.
		upLoadData();
	}
	public void upLoadData(){
		progressbar.setVisibility(View.VISIBLE);
		// The method name given here is checked again in onSuccess before the reply is used.
		RequestEntity request = new RequestEntity("body_score_share", "5.2");
		request.addParam("user_id", app.getCurrentUser().getUser_id());
		request.addParam("body_score", model.GetTotalScore());
		HttpUtils.getJson(this, request, httpHandler);
	}
	/**
	 * Created with the activity instance, but it only touches the views and the model inside
	 * callbacks, after invitTitel has set them.
	 */
	private JsonHttpResponseHandler httpHandler=new JsonHttpResponseHandler(){
		
		@Override
		public void onFailure(Throwable e, JSONObject errorResponse) {
			// On failure the description falls back to the model's own value from getValueScalce
			// instead of a server percentage.
			if (fenxiang_miaoshu != null) {
				textMiaoshu(model.getValueScalce());
				progressbar.setVisibility(View.GONE);
				AnimationUtils.showAnima(fenxiang_miaoshu, 200);
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			if (fenxiang_miaoshu != null) {
				textMiaoshu(model.getValueScalce());
				AnimationUtils.showAnima(fenxiang_miaoshu, 200);
				progressbar.setVisibility(View.GONE);
			}
		}
		@Override
		public void onSuccess(int statusCode, JSONObject response) {
			ResponseEntity re = new ResponseEntity(response);
			ElneriaLog.i("http", "成功了:" + re.toString());
			// Only a reply whose method is body_score_share updates the view, and any other reply
			// is ignored.
			if (re.getMethod().equals("body_score_share")) {

				try {
					progressbar.setVisibility(View.GONE);
					String defeat = re.getResp().getString("percent");
					// An empty percent or the literal text "null" leaves the description unset,
					// although the spinner is already hidden.
					if (!defeat.equals("")&&!defeat.equals("null")) {
						AnimationUtils.showAnima(fenxiang_miaoshu, 200);
						progressbar.setVisibility(View.GONE);
						// For a perfect score the server percent is inverted. For example, "30%"
						// becomes 100 − 30 = 70, shown as "70%". If the percent has no "%",
						// nothing is shown.
						if (model.GetTotalScore() == 100) {
							if (defeat.contains("%")) {
								int a=Integer.parseInt(defeat.replace("%",""));
								textMiaoshu("" + (100-a) + "%");
							}

						} else {
							textMiaoshu(defeat);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};
	/**
	 * Every button first checks ModUtils.isFastDoubleClick, and a rapid repeat tap only breaks
	 * out, so one tap cannot start two shares or two finishes.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleLeftText:
			if (ModUtils.isFastDoubleClick()) {
				break;
			}
			finish();
			break;
		case R.id.fen_sina:
			if (ModUtils.isFastDoubleClick()) {
				break;
			}
			startFenXiang(sinaKey);
			break;
		case R.id.fen_weixin:
			if (ModUtils.isFastDoubleClick()) {
				break;
			}
			startFenXiang(weiXinKey);
			break;
		case R.id.fen_weixinCrirle:
			if (ModUtils.isFastDoubleClick()) {
				break;
			}
			startFenXiang(weiXinCrileKey);
			break;
		case R.id.fen_qqZone:
			if (ModUtils.isFastDoubleClick()) {
				break;
			}
			startFenXiang(qqZoneKey);
			break;
		case R.id.fen_baochun:
			if (ModUtils.isFastDoubleClick()) {
				break;
			}
			startFenXiang(savePhotoKey);
			break;
		}
	}
	/**
	 * The capture starts 10px above the bottom of the title bar. The height is given as a fraction
	 * of the screen. For example, with height 1920, status bar 75, title 150 and bottom 200, the
	 * fraction is (1920 − 425) / 1920 ≈ 0.78 and the top offset is 215.
	 */
	public Bitmap getBitmap(){    //对图片进行截屏  
		int bootomValue=fenxiang_bootom.getHeight();
		int titelValue=titelLayou.getHeight();
		float heightVlue=(height-(ModUtils.getStatusBarHeight(this)+titelValue+bootomValue))/height;
    	return ModUtils.takeScreenShot(this,wight,ModUtils.getStatusBarHeight(this)+titelValue-10,heightVlue);    
	}
	/**
	 * A fresh screenshot is taken for each share, and when it returns null a retry toast is shown
	 * and nothing is shared.
	 */
	public void startFenXiang(int key) {
		Bitmap bm = getBitmap();
		if (bm == null) {
			ElneriaToast.showToast(this, "处理图片失败请重试");
		} else {
			switch (key) {
			case sinaKey:
				// The main role and any other role get different title strings, while the image
				// and the appended link stay the same.
				if (app.getRole_id()== app.getMainRole().getRole_id()) {
					thirdPart.shareSina(this,
							bm,
							getString(R.string.setting_weight_titel)
									+ "http://t.cn/R7CpnZq");
				}else{
					thirdPart.shareSina(this,
							bm,
							getString(R.string.setting_weight_titel_role)
							+ "http://t.cn/R7CpnZq");
				}
				break;
			case weiXinKey:
				thirdPart.weinxinNew2(this, bm,
						getString(R.string.fenxiang_titel2));
				break;
			case weiXinCrileKey:
				thirdPart.weinxinCircle(this, bm,
						getString(R.string.fenxiang_titel2));
				break;
			case qqZoneKey:
				thirdPart.shareQzone(this, bm, "",
								getString(R.string.setting_weight_titel2),
								"http://t.cn/R7CpnZq");
				break;
			// A save that does not throw is recorded with status 1, and any exception is recorded
			// with status 0, with the same date and share types either way.
			case savePhotoKey:
				String pictureName = System.currentTimeMillis()
						+ ".jpg";
				String date = DateUtils.getFormatDate(
						System.currentTimeMillis());
				try {
					ModUtils.savePoto(this, bm);
					StatisticsUtils.statisticsShare(this, date,
							shareType, shareParentType, 1, "qqShare");
				} catch (Exception e) {
					StatisticsUtils.statisticsShare(this, date,
							shareType, shareParentType, 0, "qqShare");
				}
				break;
			}
		}
	}
	/**
	 * Scores below 100 produce a "beat X of users" sentence followed by the model's shared
	 * message. A score of 100 puts the shared message first and then the percentage of people tied
	 * at the top.
	 */
	private void textMiaoshu(String defeat) {
		
		if (model.GetTotalScore() < 100) {
			fenxiang_miaoshu.setVisibility(View.VISIBLE);
			fenxiang_miaoshu.setText("击败" + defeat + "的PICOOC用户");
			fenxiang_miaoshu.setText("打败了" + defeat + "的PICOOC用户"
					+ "，" + model.getSharedMessage());
		} else {
			fenxiang_miaoshu.setVisibility(View.VISIBLE);
			fenxiang_miaoshu.setText(model.getSharedMessage() + "，和全国" + defeat
					+ "的人一起稳居榜首哦！");
		}
	}
	/**
	 * Every call to finish, including the back-arrow click in onClick, plays the downward exit
	 * animation.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.activity_dwon, R.anim.dialog_exit);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void releaseResource() {
	}
}
