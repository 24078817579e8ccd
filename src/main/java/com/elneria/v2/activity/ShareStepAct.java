/*
 * Shows a shareable card of today's step count and walk and run minutes, asks the server for
 * region, age and weight rankings, and then lets the user share or save a screenshot of the card.
 * onCreate reads the share type strings and an optional PedometerDataEntity from the Intent.
 * invitTitel then binds the views, greys out and disables the five share buttons, fills the card
 * from ShareStepActModel, and calls upLoadData only when the network is up. httpHandler's success
 * path feeds the rankings into the same model and fills in the badge and text, and it is the only
 * place the share buttons become clickable. A share click crops a fresh screenshot through
 * getBitmap and hands it to ThirdPartLogin, or saves it locally.
 */
package com.elneria.v2.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.animation.AnimationUtils;
import com.elneria.sport.arithmetic.SportArithmetic;
import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.domain.PedometerDataEntity;
import com.elneria.v2.internet.HttpUtils;
import com.elneria.v2.internet.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.v2.model.ShareStepActModel;
import com.elneria.v2.thirdPart.ThirdPartLogin;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.utils.ModUtils;
import com.elneria.utils.ScreenUtils;
import com.elneria.v2.utils.StatisticsUtils;
import com.elneria.v2.widget.anyncImageView.AsyncImageView;
import com.elneria.v2.widget.loading.ElneriaLoading;
import com.elneria.v2.widget.loading.ElneriaLoadingNew;
import com.elneria.v2.widget.loading.ElneriaToast;

import org.json.JSONException;
import org.json.JSONObject;

	/**
	 * One onClick switch on the view id serves the retry button, the back button and the share
	 * buttons.
	 */
	public class ShareStepAct extends ElneriaActivity implements View.OnClickListener {
		private static int PICTURE = 5;
		public static int CUTPIC = 6;
		
		
		ElneriaApplication app;
		private final boolean isResume = true;
		
		private TextView textDate, textNameTwo;
		private AsyncImageView head_image;
		private ImageView fen_sina, fen_weixin, fen_weixinCrirle,fen_qqZone, girl_image,fen_baochun;
		private TextView image_huizhang, distance_zou, distance_pao;
		private TextView total_step;
		private Button up_button;
		// 异常网络和异常返回
		private LinearLayout kuang,error_liner;
		private View fenxiang_bootom ,titelLayou;
//		标签
		private TextView textContent;
		private RelativeLayout relativeTop;
		
		private String shareType;
		private String shareParentType;
		
		/**
		 * Instance final ints set from constant expressions are compile-time constants, which lets
		 * startFenXiang use them as case labels; onClick maps each share button id to one of them.
		 */
		private final int sinaKey = 0, weiXinKey = 1, weiXinCrileKey = 2,
				qqZoneKey = 3, savePhotoKey = 4;
		
//		屏幕宽高
		private int weight;
		/**
		 * Screen height from ScreenUtils, kept as a float so that getBitmap's ratio uses
		 * floating-point division; weight holds the screen width.
		 */
		private float height;
		
		ShareStepActModel model;
//		截屏
		private final Bitmap FenBitmap = null;
		Bitmap bm = null;
		/**
		 * May be null when the Intent carries no entity; upLoadData then reads the step count from
		 * SportArithmetic instead.
		 */
		private PedometerDataEntity pedometerEntity;
		private ThirdPartLogin thirdPart;
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.win_share_step);
			
			Intent intent = getIntent();
			shareType = intent.getStringExtra("shareType");
			shareParentType = intent.getStringExtra("shareParentType");
			app = (ElneriaApplication) getApplication();
			
			// Read before invitTitel runs, because both the model built there and upLoadData use
			// it.
			this.pedometerEntity = (PedometerDataEntity)getIntent().getSerializableExtra("pedometerEntity");
			
			invitTitel();
		}

		/**
		 * 初始化界面和数据
		 */
		public void invitTitel() {
			TextView titleMiddleText = findViewById(R.id.titleMiddleText);
			titleMiddleText.setText("分享");
			this.total_step = findViewById(R.id.total_step);
			this.error_liner=findViewById(R.id.error_liner);
			this.titelLayou=findViewById(R.id.titel);
			this.kuang=findViewById(R.id.kuang);
			titelLayou.setBackgroundColor(Color.parseColor("#ff9e0f"));
			fenxiang_bootom=findViewById(R.id.titelayouttwo);
			this.girl_image=findViewById(R.id.girl_image);
			findViewById(R.id.titel).setBackgroundResource(R.drawable.background__title_yellow);
			
			ImageView image_back = findViewById(R.id.titleLeftText);
			image_back.setImageResource(R.drawable.canel);
			relativeTop=(RelativeLayout) findViewById(R.id.relativeTop);

			//分享内容
			this.textNameTwo= findViewById(R.id.textNameTwo);
			this.head_image=findViewById(R.id.head_image);
			textDate = findViewById(R.id.textDate);
			
			textContent=findViewById(R.id.textContent);
			
			image_huizhang = findViewById(R.id.image_huizhang);
			AnimationUtils.Rotate_textView(image_huizhang, 0, 15, 0);
			//分享按钮
			fen_sina = findViewById(R.id.fen_sina);
			fen_weixin = findViewById(R.id.fen_weixin);
			fen_weixinCrirle = findViewById(R.id.fen_weixinCrirle);
			fen_qqZone = findViewById(R.id.fen_qqZone);
			fen_baochun = findViewById(R.id.fen_baochun);
			distance_zou= findViewById(R.id.distance_zou);
			distance_pao= findViewById(R.id.distance_pao);
			//在刚步取到数据之前图标变成灰色，点击无效
			fen_sina.setImageResource(R.drawable.weibo_andriod_grey);
			fen_weixin.setImageResource(R.drawable.weixin_andriod_grey);
			fen_weixinCrirle.setImageResource(R.drawable.pengyouquan_andriod_grey);
			fen_qqZone.setImageResource(R.drawable.qq_andriod_grey);
			fen_baochun.setImageResource(R.drawable.download_andriod_grey);
			// The buttons stay disabled until httpHandler.onSuccess gets a steps_number_share
			// reply; the failure paths never enable them, so nothing can be shared before the
			// rankings fill the card.
			fen_sina.setClickable(false);
			fen_weixin.setClickable(false);
			fen_weixinCrirle.setClickable(false);
			fen_qqZone.setClickable(false);
			fen_baochun.setClickable(false);
			
			up_button = findViewById(R.id.up_button2);
			// Only up_button is registered here; it retries upLoadData after a failure.
			up_button.setOnClickListener(this);
			// All network shares go through this ThirdPartLogin, which gets the same type strings
			// that the save branch passes to StatisticsUtils.
			thirdPart=new ThirdPartLogin(this);
			thirdPart.setShareType(shareType);
			thirdPart.setShareParentType(shareParentType);
			
			// Index 0 is kept as the width and index 1 as the height, which is how getBitmap reads
			// them.
			int[] screenSizes=ScreenUtils.getScreenSize(this);
			weight=screenSizes[0];
			height=screenSizes[1];
		
			textNameTwo.setText(app.getCurrentRole().getName());
			textDate.setText(DateUtils.changeTimeStampToFormatTimePM(System.currentTimeMillis()));
			// An empty head-portrait URL falls back to a bundled image chosen by sex: 1 picks
			// head_nan and any other value picks head.
			if(!app.getCurrentRole().getHead_portrait_url().equals("")){
				head_image.setUrl(app.getCurrentRole().getHead_portrait_url());
			}else{
				if(app.getCurrentRole().getSex()==1){
					head_image.setDefaultImageResource(R.drawable.head_nan);
				}else{
					head_image.setDefaultImageResource(R.drawable.head);
				}
			}
			DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd");
			// The model is built from the current role, today's body data and pedometerEntity, and
			// it later receives the ranking numbers in onSuccess, so this one instance serves the
			// whole screen.
			this.model = new ShareStepActModel(this,app.getCurrentRole(),app.getTodayBody(),pedometerEntity);
			
			total_step.setText(String.valueOf(model.GetTotalStep()));
			distance_zou.setText(String.valueOf(model.GetWalkMins()));
			distance_pao.setText(String.valueOf(model.GetRunMins()));
//				判断网络是否可用
            if (!HttpUtils.isNetworkConnected(this)) {
            	// Without a network, the error layout replaces the card and badge and no request
            	// is sent; the user must retry with up_button.
            	this.error_liner.setVisibility(View.VISIBLE);
    			kuang.setVisibility(View.INVISIBLE);
    			image_huizhang.setVisibility(View.INVISIBLE);
            }
            else{
            	upLoadData();
            }
		}

		/**
		 * Hides the error layout, shows the loading dialog and sends a steps_number_share request
		 * with version string 5.2, carrying the user id, goal steps and completed steps. The reply
		 * goes to httpHandler, whose failure paths and steps_number_share success path dismiss the
		 * dialog.
		 */
		public void upLoadData(){
			this.error_liner.setVisibility(View.GONE);
			ElneriaLoadingNew.showLoadingDialog(this,"信息加载中...");
			RequestEntity request=new RequestEntity("steps_number_share","5.2");
			request.addParam("user_id",app.getCurrentUser().getUser_id());
			request.addParam("target_number", app.getCurrentRole().getGoal_step());
			int step;
			// The pedometer entity's total takes priority when present: a total of 8000 from the
			// Intent is sent even if SportArithmetic holds a different local count.
			if (pedometerEntity!=null) {
				step=pedometerEntity.getTotal_step();
			}else{
				//从本地获取到步数
				SportArithmetic sportArithmetic=new SportArithmetic();
				step=sportArithmetic.get_step();
			}
			request.addParam("complete_steps",step);
			HttpUtils.getJson(this,request, this.httpHandler);
		}
		/**
		 * One handler instance serves every upLoadData call, including retries from up_button.
		 */
		private final JsonHttpResponseHandler httpHandler = new JsonHttpResponseHandler() {

			/**
			 * 失败调用
			 */
			@Override
			public void onFailure(Throwable e, JSONObject errorResponse) {
				ElneriaLog.i("http", "失败了:" + errorResponse);
				ResponseEntity re = new ResponseEntity(errorResponse);
				re.getMethod();
				
				// A failure with a JSON body shows the error layout, hides the card and badge, and
				// makes up_button visible for a retry.
				error_liner.setVisibility(View.VISIBLE);
				kuang.setVisibility(View.INVISIBLE);
				image_huizhang.setVisibility(View.INVISIBLE);
				up_button.setVisibility(View.VISIBLE);
				ElneriaLoadingNew.dismissDialog(ShareStepAct.this);
			}

			/**
			 * 失败调用
			 */
			@Override
			public void onFailure(Throwable error, String content) {
				
				// A failure with a text body shows the same error state but leaves up_button's
				// visibility unchanged.
				error_liner.setVisibility(View.VISIBLE);
				kuang.setVisibility(View.INVISIBLE);
				image_huizhang.setVisibility(View.INVISIBLE);
				ElneriaLoadingNew.dismissDialog(ShareStepAct.this);
			}

			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				ResponseEntity re = new ResponseEntity(response);
				ElneriaLog.i("http", "成功了:" + re.toString());
				String method = re.getMethod();
				// Replies for any other method fall through untouched, so the loading dialog and
				// grey buttons stay as they are.
				if (method.equals("steps_number_share")) {
					ElneriaLoadingNew.dismissDialog(ShareStepAct.this);
					try {
						// The buttons switch to their selector drawables and become clickable
						// before any JSON is read, so they stay enabled even if a field below is
						// missing and the catch runs.
						fen_sina.setImageResource(R.drawable.sty_myselector_fenxiangone);
						fen_weixin.setImageResource(R.drawable.sty_myselector_fenxiangtwo);
						fen_weixinCrirle.setImageResource(R.drawable.sty_myselector_fenxiangthree);
						fen_qqZone.setImageResource(R.drawable.sty_myselector_fenxiangseven);
						fen_baochun.setImageResource(R.drawable.sty_myselector_fenxiangfive);
						fen_sina.setClickable(true);
						fen_weixin.setClickable(true);
						fen_weixinCrirle.setClickable(true);
						fen_qqZone.setClickable(true);
						fen_baochun.setClickable(true);
						
						String city=re.getResp().getString("city");  //xxx市
						// Each ranking comes with its population total; getInt throws
						// JSONException when a key is missing or not numeric, which jumps to the
						// catch.
						int region_total=re.getResp().getInt("region_total");
						int region_ranking=re.getResp().getInt("region_ranking");
						int age_total=re.getResp().getInt("age_total");
						int age_ranking=re.getResp().getInt("age_ranking");
						int weight_total=re.getResp().getInt("weight_total");
						int weight_ranking=re.getResp().getInt("weight_ranking");
						
						// The model turns these six numbers and the city into the text, badge
						// string and face image that are read just below.
						model.GetSportShareInfo(region_total, region_ranking, age_total, age_ranking, weight_total, weight_ranking, city);
						
						kuang.setVisibility(View.VISIBLE);
						textContent.setText(model.GetSecondString());
						// A null completion string hides the badge rather than showing empty text.
						if (model.GetCompleteString()!=null) {
							image_huizhang.setText(model.GetCompleteString());
							image_huizhang.setVisibility(View.VISIBLE);
						}else{
							image_huizhang.setVisibility(View.INVISIBLE);
						}
						girl_image.setImageResource(model.GetFaceImageID());
						textContent.setVisibility(View.VISIBLE);
						girl_image.setVisibility(View.VISIBLE);
						kuang.setVisibility(View.VISIBLE);
						error_liner.setVisibility(View.GONE);
					} catch (JSONException e) {
						// A parse failure dismisses both kinds of loading dialog, shows a toast,
						// and shows the error layout and up_button so the user can retry.
						ElneriaLoadingNew.dismissDialog(ShareStepAct.this);
						ElneriaLoading.dismissDialog(ShareStepAct.this);
						ElneriaToast.showToast(ShareStepAct.this, "访问网络失败");
						e.printStackTrace();
						up_button.setVisibility(View.VISIBLE);
						error_liner.setVisibility(View.VISIBLE);
					}

				}
			}
		};
		

		/**
		 * Every branch is wrapped in ModUtils.isFastDoubleClick, so a second tap in quick
		 * succession is dropped instead of sharing or finishing twice.
		 */
		@Override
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
			// The retry checks the network again; when offline it only shows a toast and leaves
			// the error layout in place.
			case R.id.up_button2:
				if (!ModUtils.isFastDoubleClick()) {
					boolean network = HttpUtils.isNetworkConnected(this);
					if (!network) {
						ElneriaToast.showBlackToast(this,"请检查网络！");
					} else {
						this.upLoadData();
					}
				}
				break;
			}
		}

//		获取到当前屏幕的截图
		
		public Bitmap getBitmap(){
			// View heights are zero until layout has run, so this only gives a correct crop once
			// the bars are measured, as they are by the time a share button is tapped.
			int bootomValue=fenxiang_bootom.getHeight();
			int titelValue=titelLayou.getHeight();
			
			// heightVlue is the fraction of the screen between the title bar and the bottom bar:
			// with a height of 1920, a status bar of 60, a title of 120 and a bottom bar of 200,
			// it is (1920-380)/1920 ≈ 0.80.
			float heightVlue=(this.height-(ModUtils.getStatusBarHeight(this)+titelValue+bootomValue))/this.height;
			
			// The offset passed is the status bar plus the title height minus 10, which is 170 in
			// that example, with weight as the width.
			return ModUtils.takeScreenShot(this,this.weight,ModUtils.getStatusBarHeight(this)+titelValue-10,heightVlue);
		}
		/**
		 * Takes a fresh screenshot on each click, so the shared image shows the card as it is
		 * currently drawn; a null bitmap only produces a toast.
		 */
		public void startFenXiang(int key){
//			截图
			Bitmap bm=getBitmap();
			if(bm==null){
				ElneriaToast.showToast(this, "处理图片失败请重试");
			}else{
				String date = null;
				// key is one of the five constants; any other value does nothing.
				switch (key) {
				
				case sinaKey:
					thirdPart.shareSina(this,bm,getString(R.string.fenxiang_step_titel)+"http://short.example/s1");
					break;
				case weiXinKey:
					thirdPart.weinxinNew2(this, bm,getString(R.string.fenxiang_titel2));
					break;
				case weiXinCrileKey:
					thirdPart.weinxinCircle(this, bm,getString(R.string.fenxiang_titel2));
					break;
				case qqZoneKey:
					thirdPart.shareQzone(this,bm,getString(R.string.fenxiang_step_titel),getString(R.string.fenxiang_titel2),"http://short.example/s1");
					break;	
				// Saving records a privateDownload statistics event with 1 on success and 0 if
				// savePoto throws; the four network shares record nothing here.
				case savePhotoKey:
					date=DateUtils.getFormatDate(System.currentTimeMillis());
					try {
						ModUtils.savePoto(this,bm);
						StatisticsUtils.statisticsShare(this, date, shareType, shareParentType, 1, "privateDownload");
					} catch (Exception e) {
						StatisticsUtils.statisticsShare(this, date, shareType, shareParentType, 0, "privateDownload");	
					}
					break;
				}
				
			}
		}

		/**
		 * Every finish, including the back button, plays the activity_dwon and dialog_exit
		 * transition.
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
