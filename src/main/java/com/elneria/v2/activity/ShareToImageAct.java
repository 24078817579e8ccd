/*
 * Shows an image loaded from a file path given in the Intent and shares it, with a title and text
 * also taken from the Intent, through ThirdPartLogin, or saves it locally. onCreate decodes the
 * file into bitm, which every share branch except weiXinKey uses directly and which onDestroy
 * recycles. The weiXinKey branch instead decodes the file again, passes the bitmap, reduced sizes
 * and the path to ModUtils.extractMiniThumb2, and uploads the file at that path. It shares only
 * after httpHandler receives a file_url. A color extra picks the title bar background.
 */
package com.elneria.v2.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.internet.HttpUtils;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.v2.thirdPart.ThirdPartLogin;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.utils.ModUtils;
import com.elneria.v2.utils.StatisticsUtils;
import com.elneria.v2.widget.loading.ElneriaLoading;
import com.elneria.v2.widget.loading.ElneriaToast;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareToImageAct extends ElneriaActivity {
	private ElneriaApplication app;

	/**
	 * Compile-time constants, so startFenXiang can switch on them; onClick maps each button id to
	 * one of them.
	 */
	private final int sinaKey = 0, weiXinKey = 1, weiXinCrileKey = 2,
			qqZoneKey = 3, savePhotoKey = 4;
//	分享标志 分享结构
	private String shareType,shareParentType;
	/**
	 * Defaults that onCreate overwrites with the titel and content extras.
	 */
	private String titel = "示例•BRANDX 智能健康优品";
	private String content = "超好用超智能的健康产品—BRANDX智能秤&健康app，快来看看吧";
	private long timeShow;

	private ThirdPartLogin thirdPart;
	private Bitmap bitm;

	private String weixinUrl = "http://share-misc.example/app_share/wixinH5.php?url=";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_share_image);

		Intent intent = getIntent();
		shareType = intent.getStringExtra("shareType");
		shareParentType = intent.getStringExtra("shareParentType");
		
		TextView titleMiddleText = findViewById(R.id.titleMiddleText);
		titleMiddleText.setText(R.string.share);
		titleMiddleText.setTextColor(Color.parseColor("#ffffff"));
		ImageView imageLeft = findViewById(R.id.titleLeftText);
		app = (ElneriaApplication) getApplication();
		// The color extra defaults to 1: 1 gives blue, 2 gives yellow, and any other value gives
		// green.
		if(getIntent().getIntExtra("color", 1)==1){
          	findViewById(R.id.titel).setBackgroundResource(R.drawable.background__title_blue);
		}
		else if(getIntent().getIntExtra("color", 1)==2){
			findViewById(R.id.titel).setBackgroundResource(R.drawable.background__title_yellow);
		}
		else{
			findViewById(R.id.titel).setBackgroundResource(R.drawable.background__title_green);
		}
		imageLeft.setImageResource(R.drawable.canel);

		thirdPart = new ThirdPartLogin(this);
		thirdPart.setShareParentType(shareParentType);
		thirdPart.setShareType(shareType);
		// The preview and most share branches use this one bitmap, and onDestroy recycles it.
		bitm = BitmapFactory.decodeFile(getIntent().getStringExtra("path"));
		ImageView image = findViewById(R.id.image);
		image.setImageBitmap(bitm);
		titel = getIntent().getStringExtra("titel");
		content = getIntent().getStringExtra("content");
	}

	@SuppressLint("NewApi")
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.titleLeftText:
			if(!ModUtils.isFastDoubleClick()){
				this.finish();
			}
			break;

		case R.id.fen_sina:
			if(!ModUtils.isFastDoubleClick()){
				startFenXiang(sinaKey);
			}
			break;
		case R.id.fen_weixin:
			if(!ModUtils.isFastDoubleClick()){
				startFenXiang(weiXinKey);
			}
			break;
		case R.id.fen_weixinCrirle:
			if(!ModUtils.isFastDoubleClick()){
				startFenXiang(weiXinCrileKey);
			}
			break;
		case R.id.fen_qqZone:
			if(!ModUtils.isFastDoubleClick()){
				startFenXiang(qqZoneKey);
			}
			break;
		case R.id.fen_baochun:
			if(!ModUtils.isFastDoubleClick()){
				startFenXiang(savePhotoKey);
			}
			break;

		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// recycle frees the pixel memory, and the field is cleared so that later reads see null.
		if (bitm != null) {
			bitm.recycle();
			bitm = null;
		}
	}

	/**
	 * Maps a key constant to a share target; any other key does nothing.
	 */
	public void startFenXiang(int key) {
		String date = null;
		switch (key) {
		case sinaKey:
			thirdPart.shareSina(this, bitm, content + "http://short.example/s1");
			break;
		case weiXinKey:
			// The dialog stays up until httpHandler dismisses it on success or failure.
			ElneriaLoading.showLoadingDialog(this);
			Bitmap bitmap = BitmapFactory
					.decodeFile(getIntent().getStringExtra("path"));
			Boolean value = false;
			// The sizes passed are the original minus a third, using integer division: 900x600
			// gives 600x400, and a width of 1000 gives 667.
			ModUtils
					.extractMiniThumb2(bitmap, bitmap.getWidth()
							- (bitmap.getWidth() / 3), bitmap.getHeight()
							- (bitmap.getHeight() / 3), value, 200,
							getIntent().getStringExtra("path"));
			// The file at the same path is what gets uploaded, and the upload starts only after
			// extractMiniThumb2 returns.
			File file = new File(getIntent().getStringExtra("path"));
			HttpUtils.uploadShareImage(this, app.getUser_id(), file,
					httpHandler);
			break;
		case weiXinCrileKey:
			thirdPart.weinxinCircle(this, bitm,titel + "http://short.example/s1");
			break;
		case qqZoneKey:
			// The field itself is reassigned, so the mention stays removed for any later share
			// from this screen.
			if(content.contains("@示例BRANDX")){
				content=content.replace("@示例BRANDX","" );
			}
			thirdPart.shareQzone(this, bitm, titel, content,
					"http://short.example/s1");
			break;

			case savePhotoKey:
				// A privateDownload statistics event records 1 on success and 0 if savePoto
				// throws.
				date=DateUtils.getFormatDate(System.currentTimeMillis());
				try {
					ModUtils.savePoto(this,bitm);
					StatisticsUtils.statisticsShare(this, date, shareType, shareParentType, 1, "privateDownload");

				} catch (Exception e) {
					StatisticsUtils.statisticsShare(this, date, shareType, shareParentType, 0, "privateDownload");
				}
				break;
		}
	}

	/**
	 * Serves only the weiXinKey upload; each path dismisses the loading dialog.
	 */
	private final JsonHttpResponseHandler httpHandler = new JsonHttpResponseHandler() {

		/**
		 * 失败调用
		 */
		@Override
		public void onFailure(Throwable e, JSONObject errorResponse) {
			ElneriaLog.i("http", "失败了:" + errorResponse);
			ElneriaToast.showBlackToast(ShareToImageAct.this,
					getString(R.string.share_field));
			ElneriaLoading.dismissDialog(ShareToImageAct.this);
		}

		/**
		 * 失败调用
		 */
		@Override
		public void onFailure(Throwable error, String content) {
			ElneriaToast.showBlackToast(ShareToImageAct.this,
					getString(R.string.share_field));
			ElneriaLoading.dismissDialog(ShareToImageAct.this);
		}

		@Override
		public void onSuccess(int statusCode, JSONObject response) {
			ResponseEntity re = new ResponseEntity(response);
			ElneriaLog.i("http", "成功了:" + re.toString());
			re.getMethod();
			// If "file_url" is missing, the share failure toast is shown and no WeChat share is
			// made.
			String url = "";
			try {
				url = re.getResp().getString("file_url");
			} catch (JSONException e) {
				e.printStackTrace();
				ElneriaToast.showBlackToast(ShareToImageAct.this,
						getString(R.string.share_field));
				ElneriaLoading.dismissDialog(ShareToImageAct.this);
				return;
			}
			// The share uses the preview bitmap together with the server's file_url, not the
			// bitmap decoded again for the upload.
			thirdPart.weinxin(ShareToImageAct.this, bitm, url);
			ElneriaLoading.dismissDialog(ShareToImageAct.this);
		}
	};

	/**
	 * Every finish plays the activity_dwon and dialog_exit transition.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.activity_dwon, R.anim.dialog_exit);
	}

	private void releaseResource() {
	}
}
