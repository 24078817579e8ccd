/*
 * Offers a set of share buttons. Each one posts the same recommendation text and short link
 * through ThirdPartLogin to a different share target, or opens an SMS composer. onClick ignores
 * rapid repeated taps through ModUtils.isFastDoubleClick and maps each view id to an integer key.
 * startFenXiang then switches on that key. The share type values from the launching intent are
 * passed to ThirdPartLogin and to the SMS statistics record.
 */
package com.elneria.v2.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elneria.R;
import com.elneria.v2.thirdPart.ThirdPartLogin;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.utils.ModUtils;
import com.elneria.v2.utils.StatisticsUtils;

public class RecommendToFriendAct extends ElneriaActivity{
	private ImageView fen_qqZone;
	private final int sinaKey = 0;
	private final int weiXinKey = 1;
	private final int weiXinCrileKey = 2;
	private final int qqZoneKey = 3;
	/**
	 * Selects the SMS branch in startFenXiang; it is the key used by the fen_baochun button.
	 */
	private final int savePhotoKey = 4;
	private String shareType,shareParentType;
	private ThirdPartLogin thirdPart;
	/**
	 * Time of the last SMS error toast, which limits that toast to one every 2000 ms.
	 */
	private long timeShow;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_recommend_to_friends);
		Intent intent = getIntent();
		shareType = intent.getStringExtra("shareType");
		shareParentType =  intent.getStringExtra("shareParentType");
		TextView titileText = (TextView) findViewById(R.id.titleMiddleText);
		titileText.setText(R.string.share);
		titileText.setTextColor(Color.parseColor("#ffffff"));
		ImageView leftText = (ImageView) findViewById(R.id.titleLeftText);
		leftText.setImageResource(R.drawable.canel);
		thirdPart = new ThirdPartLogin(this);
		thirdPart.setShareParentType(shareParentType);
		thirdPart.setShareType(shareType);
		((ImageView) findViewById(R.id.fen_baochun)).setImageResource(R.drawable.sty_myselector_fenxiangsix);
		findViewById(R.id.titel).setBackgroundResource(R.drawable.background__title_blue);
		fen_qqZone = (ImageView) findViewById(R.id.fen_qqZone);
	}
	@SuppressLint("NewApi")
	public void onClick(View v){
		// Taps that ModUtils reports as a fast double click are dropped, so one share is not
		// started twice.
		if(!ModUtils.isFastDoubleClick()){
			switch (v.getId()) {
			case R.id.titleLeftText:
				finish();
				break;
			case R.id.fen_sina:// 新浪微博
				startFenXiang(sinaKey);
				break;
			case R.id.fen_weixin:// 微信
				startFenXiang(weiXinKey);
				break;
			case R.id.fen_weixinCrirle:// 微信朋友圈
				startFenXiang(weiXinCrileKey);
				break;
			case R.id.fen_qqZone:// QQ空间
				startFenXiang(qqZoneKey);
				break;
			case R.id.fen_baochun:
				startFenXiang(savePhotoKey);
				break;
			default:
				break;
			}
		}

	}

	public void startFenXiang(final int key) {
		Resources res = getResources();
		Bitmap bitm;
		switch (key) {
		case sinaKey:
			bitm = BitmapFactory.decodeResource(res, R.drawable.sharetoweibo);
			thirdPart.shareSina(this, bitm, getString(R.string.setting_recom_content3)+"http://t.cn/R7CpnZq");
			break;
		case weiXinKey:
			bitm = BitmapFactory.decodeResource(res, R.drawable.fenxiang_image_latin);
			thirdPart.weinxinContent(this, bitm, getString(R.string.fenxiang_titel2), getString(R.string.setting_recom_content), "http://t.cn/R7CpnZq");
			break;
		case weiXinCrileKey:
			bitm = BitmapFactory.decodeResource(res, R.drawable.fenxiang_image_latin);
			thirdPart.weinxinCircleContent(this, bitm, getString(R.string.fenxiang_titel2), getString(R.string.setting_recom_content), "http://t.cn/R7CpnZq");
			break;
		case qqZoneKey:
			bitm = BitmapFactory.decodeResource(res, R.drawable.fenxiang_image_latin);
			thirdPart.shareQQNew(this, bitm, getString(R.string.fenxiang_titel2), getString(R.string.setting_recom_content3), "http://t.cn/R7CpnZq");
			break;
		case savePhotoKey:// 短信
			try {
				// Opens the SMS composer with the text and link prefilled. Only a successful start
				// records a share statistic with count 1 under "shortMessageShare".
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.putExtra("sms_body", getString(R.string.setting_recom_content)+"http://t.cn/R7CpnZq");
				intent.setType("vnd.android-dir/mms-sms");
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				String date =DateUtils.getFormatDate(System.currentTimeMillis());
				StatisticsUtils.statisticsShare(this, date, shareType, shareParentType, 1, "shortMessageShare");
			} catch (Exception e) {
				// Failures at 0 ms and 1500 ms show one toast; a failure at 2500 ms shows a
				// second.
				if(System.currentTimeMillis() - timeShow > 2000){
					Toast.makeText(this, "在Android 5.1系统中暂时不支持短信分享喔，请您选择其他的分享渠道～", 2000).show();
					timeShow = System.currentTimeMillis();
				}
			}
			break;
		default:
			break;
		}
	}


	@Override
	public void finish() {
		// Every finish, including the one from the title-bar icon, plays the exit animation.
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
