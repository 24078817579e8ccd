/*
 * Builds a shareable score picture and sends it to a share target or saves it to the device.
 * onCreate reads the intent extras and the screen size, then obtains the shared-score model from
 * the intent or the application. invitTitel and invitView bind the views, and getlist inflates one
 * pager page per model image, each holding a draggable badge and text. Toggling into camera mode
 * (flag, flag2) swaps the styling and starts the preview. A captured or cropped photo lands in
 * FenBitmap, which startFenXiang composites through HeChengBitmap and createBitmap; without a
 * photo it captures the screen through getBitmap.
 */
package com.elneria.v2.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.camera.CameraPreview;
import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.adapter.SharePagerAdapter;
import com.elneria.v2.domain.BodyIndexEntity;
import com.elneria.v2.model.ContinuousWeightingSharedModel;
import com.elneria.v2.thirdPart.ThirdPartLogin;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.utils.ModUtils;
import com.elneria.utils.ScreenUtils;
import com.elneria.v2.utils.StatisticsUtils;
import com.elneria.widget.common.MyViewPager;
import com.elneria.v2.widget.anyncImageView.AsyncImageView;
import com.elneria.v2.widget.loading.ElneriaToast;

import java.util.ArrayList;
import java.util.List;

public class ShareScroeAct extends ElneriaActivity implements CameraPreview.OnCameraStatusListener,
		CameraPreview.cameraErrorListener {
	private CameraPreview mCameraPreview;// 预览区域
	ElneriaApplication app;
	private ImageView MoveImag;
	private TextView Movetext;
	private View bootomView;
	private RelativeLayout LayoutbootomRight;
	private ImageView rightImage;
	ImageView imageLeft;
	private RelativeLayout linerTop;
	View titelLayou;
	private ImageView camera_Image;
	/**
	 * Share keys used by the onClick branches; startFenXiang switches on the literals 0 to 4, so
	 * these values must stay in step with those cases.
	 */
	private final int sinaKey = 0;
	private final int weiXinKey = 1;
	private final int weiXinCrileKey = 2;
	private final int qqZoneKey = 3;
	private final int savePhotoKey = 4;
	private ThirdPartLogin thirdPart;
	/**
	 * Photo background for the composite, set by onCameraStopped or by the cropped file in
	 * onActivityResult. While it is null, sharing falls back to a screen capture. It is cleared on
	 * leaving photo mode, on a gallery pick and in onDestroy.
	 */
	private Bitmap FenBitmap = null;
	private ImageView imagePic;
	/**
	 * Request codes: PICTURE for the gallery pick, CUTPIC for the crop activity's result.
	 */
	private static int PICTURE = 5;
	public static int CUTPIC = 6;
	/**
	 * Model images; their count sets the number of pager pages and indicator dots.
	 */
	private int[] images = null;
	private AsyncImageView head_image;
	private List<View> viewList = new ArrayList<View>();
	private SharePagerAdapter adapter;
	/**
	 * Defaults only; onCreate overwrites both with the real screen size. They are floats so the
	 * ratio divisions below stay fractional.
	 */
	private float screenWidth = 720;
	private float screenHeight = 960;
	private RelativeLayout relativeTop;
	private RelativeLayout relative_bg;
	private TextView textDate;
	private TextView textNameTwo;
	private ImageView image_logo;
	/**
	 * True while the camera or photo mode is active; the drag listener ignores movement while it
	 * is false.
	 */
	private boolean flag = false;
	View titellayou2 ;
	/**
	 * Set by startFenXiang; together with type == 1 and flag2 it lets onResume rebuild camera mode
	 * after returning from a share target.
	 */
	private boolean isShowButton = false;
	private String shareType;
	private String shareParentType;
	/**
	 * 1 after taking a picture, 2 after starting a gallery pick; onResume restores camera mode
	 * only for 1.
	 */
	private int type = 1;
	private boolean flag2 =false;
	/**
	 * Current pager page, written by MyPageListener and read by getCurrentImage to find the badge
	 * to move or draw.
	 */
	private int position;
	private boolean isResume = true;
	ContinuousWeightingSharedModel continuousWeightingSharedModel;
	BodyIndexEntity bodyIndex;
	LayoutInflater inflater ;
	@Override
	@SuppressLint("NewApi")
	@TargetApi(16)
	protected void onResume() {
		super.onResume();
		// Returning from a share started in camera mode re-applies the same preview styling as the
		// camera_Image click and restarts the preview. isShowButton is cleared so this happens
		// once per share.
		if(type == 1 && flag2 && isShowButton ){
			isShowButton = false;
			imagePic.setVisibility(View.GONE);
		imageLeft.setImageResource(R.drawable.back_white);
		titelLayou.setBackgroundResource(R.drawable.background__title_blue2);
			relative_bg.setBackgroundDrawable(null);
			mCameraPreview.startPrivew();
			linerTop.setBackgroundDrawable(null);
			LayoutbootomRight.setVisibility(View.VISIBLE);
			bootomView.setVisibility(View.INVISIBLE);
			camera_Image.setVisibility(View.GONE);
			rightImage.setVisibility(View.VISIBLE);
			adapter.notifyDataSetChanged(false);
			image_logo.setImageResource(R.drawable.fenxiang_logo2);
			textNameTwo.setTextColor(Color.parseColor("#ffffff"));
			textDate.setTextColor(Color.parseColor("#ffffff"));
			textDate.setCompoundDrawablesWithIntrinsicBounds(R.drawable.finxiang_history_on, 0, 0, 0);
			flag = true;
			// The second adapter refresh runs two seconds later on a Handler created on the main
			// thread, so it touches views on the UI thread.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					adapter.notifyDataSetChanged2(true);
				}
			}, 2000);
		}	
	}
	
	@Override
	protected void onDestroy() {
		// The camera preview is released before the activity is torn down; the photo reference is
		// dropped so the bitmap can be collected.
		if(mCameraPreview != null){
			mCameraPreview.destory();
		}
		
		FenBitmap = null;
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_share_score);
		Intent intent = getIntent();
		shareType = intent.getStringExtra("shareType");
		shareParentType = intent.getStringExtra("shareParentType");
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		app = (ElneriaApplication) this.getApplication();
		int[] screenSizes = ScreenUtils.getScreenSize(this);
		screenWidth = screenSizes[0];
		screenHeight = screenSizes[1];
		// A passed BodyIndexEntity supplies its own model. Otherwise today's body from the
		// application builds a fresh one. bodyIndex must be set here because invitTitel reads its
		// time.
		bodyIndex = (BodyIndexEntity) getIntent().getSerializableExtra("bodyIndex");
		if (bodyIndex != null) {
			continuousWeightingSharedModel = bodyIndex.getSharedModel();
		} else {
			bodyIndex = app.getTodayBody();
			continuousWeightingSharedModel = new ContinuousWeightingSharedModel(
					this, app.getCurrentRole(), bodyIndex);
		}
		// These views are kept in fields because getlist resizes view1 to view3 again when it
		// builds pages.
		view1 = findViewById(R.id.titel);
		view2 = findViewById(R.id.titelayout);
		view3 = findViewById(R.id.titelayoutbootom);
		view31 = findViewById(R.id.fenxiang_bootom2);
		view32 = findViewById(R.id.titelayouttwo);
		invitTitel();
		invitView();
		// Bar heights scale a 1136-pixel reference height; on a 1920-pixel screen, 1920 * 92 /
		// 1136 = 155.49 gives 155 and 1920 * 137 / 1136 gives 231.
		setPamHeight(view1, (int) (screenHeight * 92 / 1136));
		setPamHeight(view2, (int) (screenHeight * 93 / 1136));
		setPamHeight3(view3, (int) (screenHeight * 137 / 1136));
		setPamHeight31(view31, (int) (screenHeight * 137 / 1136));
		setPamHeight3(view32, (int) (screenHeight * 137 / 1136));
		// The dots row gets the 136 reference height minus 20dp, and setPamHeight4 also uses that
		// value as its bottom margin.
		setPamHeight4(l,(int) (screenHeight * 136 / 1136) - ModUtils.dip2px(this, 20) );
		
	}

	/**
	 * Full width and a fixed height, pinned to the bottom of a RelativeLayout parent. Setting new
	 * params replaces any rules the view had from XML.
	 */
	private void setPamHeight3(View v, int height) {
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, height);
		param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		v.setLayoutParams(param);
	}
	
	/**
	 * Used for a view inside a LinearLayout; the params class has to match the parent's type.
	 */
	private void setPamHeight31(View v, int height) {
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, height);
		v.setLayoutParams(param);
	}
	
	/**
	 * Places the view above the logo and centres it horizontally. The bottom margin equals the
	 * height, so the gap to the logo matches the row height.
	 */
	private void setPamHeight4(View v, int height) {
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, height);
		param.addRule(RelativeLayout.ABOVE,R.id.image_logo);
		param.addRule(RelativeLayout.CENTER_HORIZONTAL);
		param.bottomMargin = height;
		v.setLayoutParams(param);
	}


	/**
	 * Full-width params with a fixed height and no positioning rules.
	 */
	private void setPamHeight(View v, int height) {
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, height);
		v.setLayoutParams(param);
	}
	
	private ImageView elneriaImage;
	/**
	 * Needs app and bodyIndex already set. It also configures ThirdPartLogin with the share types
	 * read in onCreate, before any share can run.
	 */
	public void invitTitel(){
		this.getLayoutInflater();
		inflater= LayoutInflater.from(this);
		TextView titleMiddleText= (TextView) this.findViewById(R.id.titleMiddleText);
		rightImage= (ImageView) this.findViewById(R.id.titleRightText);
		rightImage.setImageResource(R.drawable.sty_myselector_qiehuan);
		image_logo = (ImageView) this.findViewById(R.id.image_logo);
		rightImage.setVisibility(View.GONE);
		LayoutbootomRight =(RelativeLayout) this.findViewById(R.id.LayoutbootomRight);
		bootomView =(View) this.findViewById(R.id.titelayoutbootom);
		titellayou2=(View) this.findViewById(R.id.titelayout);
		camera_Image =(ImageView) this.findViewById(R.id.camera_Image);
		imagePic = (ImageView) this.findViewById(R.id.imagePic);
		textNameTwo = (TextView) this.findViewById(R.id.textNameTwo);
		head_image = (AsyncImageView) this.findViewById(R.id.head_image);
		textDate = (TextView)this.findViewById(R.id.textDate);
		relative_bg = (RelativeLayout) this.findViewById(R.id.relative_bg);
		titleMiddleText.setText(R.string.share);
		titelLayou = (View) this.findViewById(R.id.titel);
		// Same view as image_logo; HeChengBitmap reads its drawable as the logo stamped onto the
		// composite.
		elneriaImage = (ImageView) this.findViewById(R.id.image_logo);
		titelLayou.setBackgroundResource(R.drawable.background__title_blue);
		imageLeft = (ImageView)this.findViewById(R.id.titleLeftText);
		imageLeft.setImageResource(R.drawable.canel);
		relativeTop = (RelativeLayout)this.findViewById(R.id.relativeTop);
		thirdPart = new ThirdPartLogin(this);
		thirdPart.setShareParentType(shareParentType);
		thirdPart.setShareType(shareType);
		
		textNameTwo.setText(app.getCurrentRole().getName());
		textDate.setText(DateUtils.changeTimeStampToFormatTimePM(bodyIndex.getTime()));
		
	
		// A non-empty portrait URL is loaded asynchronously. Otherwise a default head image is
		// chosen: sex value 1 gets head_nan, any other value gets head.
		if(!app.getCurrentRole().getHead_portrait_url().equals("")){
			head_image.setUrl(app.getCurrentRole().getHead_portrait_url());
		}else{
			if(app.getCurrentRole().getSex() == 1){
				head_image.setDefaultImageResource(R.drawable.head_nan);
			}else{
				head_image.setDefaultImageResource(R.drawable.head);
			}
		}
	}

	private LinearLayout l;
	private MyViewPager viewPager;
	private View first;
	private View view1;
	private View view2;
	private View view3;
	private View view31;
	private View view32;

	//初始化数据
	public void invitView(){
		// Wires the pager, the camera preview listeners and the pages. The pager listener keeps
		// position and the dots in step with swipes.
		l = (LinearLayout)findViewById(R.id.ll);
		viewPager =(MyViewPager) findViewById(R.id.viewpager);
	    viewPager.setHorizontalScrollBarEnabled(true);
	    MyPageListener pagerListener = new MyPageListener();
	    viewPager.setOnPageChangeListener(pagerListener); 
	    viewPager.setScrollable(true);
	    
		mCameraPreview = (CameraPreview) findViewById(R.id.preview);
		mCameraPreview.setOnCameraStatusListener(this);
		mCameraPreview.setKeepScreenOn(true);
		mCameraPreview.setCameraErrorListener(this);
		new RelativeLayout.LayoutParams((int) screenHeight - ModUtils.getStatusBarHeight(this), (int) screenWidth);
		linerTop = (RelativeLayout)findViewById(R.id.linerTop);
		// When the model is still missing, this method returns before the pages, dots and adapter
		// are built.
		if (continuousWeightingSharedModel == null) {
			bodyIndex = (BodyIndexEntity) getIntent().getSerializableExtra("bodyIndex");
			if (bodyIndex != null) {
				continuousWeightingSharedModel = bodyIndex.getSharedModel();
			} else {
				bodyIndex = app.getTodayBody();
				continuousWeightingSharedModel = new ContinuousWeightingSharedModel(
						this, app.getCurrentRole(),
						bodyIndex);
			}
			 if (continuousWeightingSharedModel == null)
				return;
		}
		// getlist must fill viewList before the adapter is created, and images must be read before
		// initDots sizes the dot array.
		getlist();//获取 分享的信息 以及布局显示
		images = continuousWeightingSharedModel.getImages();
		initDots();//创建指示器
		adapter = new SharePagerAdapter(viewList,images, continuousWeightingSharedModel.getMessages(), this);
		viewPager.setAdapter(adapter);
		
		
	}
	private int magingTop;
	private int textMagingTop;
	/**
	 * Returns when there is no model or no images. Otherwise it inflates one page per image, so
	 * the page count equals images.length.
	 */
	public void getlist() {
		if (continuousWeightingSharedModel == null
				|| continuousWeightingSharedModel.getImages().length <= 0) {
			return;
		}

	setPamHeight(view1, (int) (screenHeight * 92 / 1136));
	setPamHeight(view2, (int) (screenHeight * 93 / 1136));
	setPamHeight3(view3, (int) (screenHeight * 137 / 1136));
		// Badge top is the 353 reference offset minus both title bars, the status bar and 10dp. On
		// an 1136-pixel screen with a 50-pixel status bar, and assuming dip2px(10) returns 20, it
		// is 353 - 92 - 93 - 50 - 20 = 98. The text then sits 125dp lower: 98 + 40 + 210 = 348.
		magingTop = (int) (screenHeight *353/1136 -(int) (screenHeight * 92 / 1136) - (int) (screenHeight * 93 / 1136) - ModUtils.getStatusBarHeight(this) - ModUtils.dip2px(this, 10));
		textMagingTop = magingTop+ModUtils.dip2px(this, 20)+ModUtils.dip2px(this, 105);
		for (int i = 0; i <  continuousWeightingSharedModel.getImages().length; i++) {
				first = inflater.inflate(R.layout.pagerview, null);
				ImageView moveImage = (ImageView) first
						.findViewById(R.id.huizhang);
				TextView moveText = (TextView) first
						.findViewById(R.id.pagerTwo_text);
				// -2 is WRAP_CONTENT; both views start at left margin 150 and the computed tops,
				// and share the drag listener.
				moveImage.setLayoutParams(getlayoutParams(150, magingTop, -2, -2));
				moveText.setLayoutParams(getlayoutParams(150, textMagingTop, -2, -2));
				moveImage.setOnTouchListener(movingEventListenerTwo);
				moveText.setOnTouchListener(movingEventListenerTwo);
				moveText.setClickable(false);
				moveText.setGravity(8);
			
			viewList.add(first);
		}
		// The dots row is shown only when there is more than one page to swipe between.
		if (viewList.size() > 1) {
			l.setVisibility(View.VISIBLE);
		} else {
			l.setVisibility(View.GONE);
		}

	}

	/**
	 * Negative right and bottom margins of -250 let a view extend past the parent edge without
	 * shrinking. The CENTER_HORIZONTAL rule centres the initial placement; getlayoutParamsText
	 * omits it so dragged views are positioned by their margins alone.
	 */
	public RelativeLayout.LayoutParams getlayoutParams(int left, int top, int wight, int height) {
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				wight, height);
		layoutParams.leftMargin = left;
		layoutParams.topMargin = top;
		layoutParams.bottomMargin = -250;
		layoutParams.rightMargin = -250;
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		return layoutParams;
	}
	public RelativeLayout.LayoutParams getlayoutParamsText(int left, int top, int wight, int height) {
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				wight, height);
		layoutParams.leftMargin = left;
		layoutParams.topMargin = top;
		layoutParams.bottomMargin = -250;
		layoutParams.rightMargin = -250;
		return layoutParams;
	}

	/**
	 * Captures the area between the title bar and the bottom bar. On a 1920-pixel screen with a 60
	 * status bar, 155 title and 231 bottom, the height fraction is (1920 - 446) / 1920 = 0.768.
	 * The camera icon and dots are hidden only during the capture so they stay out of the picture.
	 */
	public Bitmap getBitmap() {
		int bootomValue = bootomView.getHeight();
		int titelValue = titelLayou.getHeight();
		float heightVlue = (screenHeight - (ModUtils.getStatusBarHeight(this) + titelValue + bootomValue )) / screenHeight;
		camera_Image.setVisibility(View.GONE);
		l.setVisibility(View.GONE);
		Bitmap bitm = ModUtils.takeScreenShot(this, (int)screenWidth, ModUtils.getStatusBarHeight(this)+titelValue,heightVlue);
		camera_Image.setVisibility(View.VISIBLE);
		if(viewList.size()>1){
			l.setVisibility(View.VISIBLE);
		}else{
			l.setVisibility(View.GONE);
		}
		return bitm;
	}

	private int _xDelta;
	private int _yDelta;

	/**
	 * Every event is consumed, even while flag is false, so these views never pass touches on to
	 * the pager.
	 */
	private View.OnTouchListener movingEventListenerTwo = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			if(flag){
			final int X = (int) event.getRawX();
			final int Y = (int) event.getRawY();
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				// On touch-down the view's screen position is turned into margins inside the
				// content area by subtracting both title bars, the status bar and 10dp. The view
				// then switches to uncentred params, and the finger-to-margin offset is stored for
				// the move events.
				view.setLayoutParams(getlayoutParamsText(Math.abs(getXY(view)[0]),
						Math.abs(getXY(view)[1] - titelLayou.getHeight() - titellayou2.getHeight() - ModUtils.getStatusBarHeight(ShareScroeAct.this)- ModUtils.dip2px(ShareScroeAct.this, 10)), -2, -2));
				
				RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view
						.getLayoutParams();
				_xDelta = X - lParams.leftMargin;
				_yDelta = Y - lParams.topMargin;
				// Pager swiping is turned off while dragging so a badge drag does not change page;
				// touch-up turns it back on.
				viewPager.setScrollable(false);
				break;
			case MotionEvent.ACTION_UP:
				viewPager.setScrollable(true);
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				break;
			case MotionEvent.ACTION_POINTER_UP:
				break;

			case MotionEvent.ACTION_MOVE:
				Log.i("elneria",
						"left==" + (X - _xDelta) + "  top==" + (Y - _yDelta)
								+ "---height==" + (linerTop.getHeight() - bootomView.getHeight()));
				int left = X - _xDelta;
				int top = Y - _yDelta;
				// Left is clamped to 0 through screenWidth minus the view width. Top is clamped to
				// 0 through the content height left after the bottom bar, the second title bar,
				// the view itself and 10dp.
				if (left < 0) {
					left = 0;
				}
				if (left > screenWidth - view.getWidth()) {
					left = (int) screenWidth - view.getWidth();
				}
				if (top < 0) {
					top = 0;
				}
				if (top > (linerTop.getHeight() - bootomView.getHeight()
						- view.getHeight()-titellayou2.getHeight() - ModUtils.dip2px(ShareScroeAct.this, 10))) {
					top = linerTop.getHeight() - bootomView.getHeight()
							- view.getHeight()-titellayou2.getHeight() - ModUtils.dip2px(ShareScroeAct.this, 10);
				}
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view
						.getLayoutParams();
				layoutParams.leftMargin = left;
				layoutParams.topMargin = top;
				layoutParams.rightMargin = -250;
				layoutParams.bottomMargin = -250;
				view.setLayoutParams(layoutParams);
				break;
			}
			}
			return true;

		}
	};
	/**
	 * 获取View相对屏幕的坐标,即以屏幕左上角为原点
	 * 
	 * @param v
	 * @return
	 */
	public int[] getXY(View v) {
		int[] loc = new int[2];
		v.getLocationOnScreen(loc);
		return loc;
	}

	@SuppressLint("NewApi") 
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.titleLeftText:
			if (ModUtils.isFastDoubleClick()) {
				return;
			}
			// The back button has three states. A visible switch icon means the live preview is
			// showing: leave camera mode. A shown bottom bar with flag set means a photo is on
			// screen: leave that mode and hide the picked image. Otherwise the activity closes.
			if (rightImage.isShown()) {
				mCameraPreview.stopPreview();
				linerTop.setBackgroundResource(R.drawable.bottom_bg);
				LayoutbootomRight.setVisibility(View.GONE);
				bootomView.setVisibility(View.VISIBLE);
				camera_Image.setVisibility(View.VISIBLE);
				rightImage.setVisibility(View.GONE);
				flag2= false;
				relative_bg.setBackgroundResource(R.drawable.bottom_bg);
				flag = false;
				adapter.notifyDataSetChanged(true);
				image_logo.setImageResource(R.drawable.fenxiang_logo);
				textDate.setTextColor(Color.parseColor("#a0a3a5"));
				textNameTwo.setTextColor(Color.parseColor("#53575a"));
				textDate.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.finxiang_history, 0, 0, 0);
				titelLayou.setBackgroundResource(R.drawable.background__title_blue);
				imageLeft.setImageResource(R.drawable.canel);
				adapter.notifyDataSetChanged2(false);
				FenBitmap = null;
				// invitText puts the current page's badge and text back at their starting margins
				// after the drag.
				invitText();
			} else if(bootomView.isShown() && flag){
				mCameraPreview.stopPreview();
				linerTop.setBackgroundResource(R.drawable.bottom_bg);
				LayoutbootomRight.setVisibility(View.GONE);
				bootomView.setVisibility(View.VISIBLE);
				camera_Image.setVisibility(View.VISIBLE);
				flag2= false;
				rightImage.setVisibility(View.GONE);
				relative_bg.setBackgroundResource(R.drawable.bottom_bg);
				flag = false;
				adapter.notifyDataSetChanged(true);
				image_logo.setImageResource(R.drawable.fenxiang_logo);
				textDate.setTextColor(Color.parseColor("#a0a3a5"));
				textNameTwo.setTextColor(Color.parseColor("#53575a"));
				textDate.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.finxiang_history, 0, 0, 0);
				titelLayou.setBackgroundResource(R.drawable.background__title_blue);
				flag = false;
				imagePic.setVisibility(View.GONE);
				imageLeft.setImageResource(R.drawable.canel);
				adapter.notifyDataSetChanged2(false);
				FenBitmap = null;
				invitText();
			} else {
				finish();
			}
			break;

		case R.id.titleRightText:
			if (ModUtils.isFastDoubleClick()) {
				return;
			}
			mCameraPreview.translateCamera();
			break;
			
		case R.id.fen_sina:
			if (ModUtils.isFastDoubleClick()) {
				return;
			}
			startFenXiang(sinaKey);
			break;

		case R.id.fen_weixin:
			if (ModUtils.isFastDoubleClick()) {
				return;
			}
			startFenXiang(weiXinKey);
			
			break;

		case R.id.fen_weixinCrirle:
			if (ModUtils.isFastDoubleClick()) {
				return;
			}
			startFenXiang(weiXinCrileKey);
			
			
			break;

		case R.id.fen_qqZone:
			if (ModUtils.isFastDoubleClick()) {
				return;
			}
			startFenXiang(qqZoneKey);
			break;

		case R.id.fen_baochun:
			if (ModUtils.isFastDoubleClick()) {
				return;
			}
			startFenXiang(savePhotoKey);
			
			
			break;
		case R.id.pototeBack:
			if (ModUtils.isFastDoubleClick()) {
				return;
			}
			mCameraPreview.openLed();
			
			break;
			
		case R.id.takePic:
			if (ModUtils.isFastDoubleClick()) {
				return;
			}
			// FenBitmap is filled later, when CameraPreview reports onCameraStopped, not by this
			// call.
			type =1;
			isResume = true;
			mCameraPreview.takePicture();
			LayoutbootomRight.setVisibility(View.GONE);
			bootomView.setVisibility(View.VISIBLE);
			rightImage.setVisibility(View.GONE);
			break;
				
		case R.id.xiangche:
			if (ModUtils.isFastDoubleClick()) {
				return;
			}
			// The old photo is dropped before the gallery opens; type 2 keeps onResume from
			// restarting the camera when the picker returns.
			FenBitmap = null;
			type =2;
			Intent picture = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(picture, PICTURE);
			mCameraPreview.stopPreview();
			break;
			
		case R.id.camera_Image:
			Log.i("elneria", "dianji l camera");
			if (ModUtils.isFastDoubleClick()) {
				return;
			}
			  // Enters camera mode: preview on, white styling, and flag set so the badges can be
			  // dragged over the preview.
			  flag2= true;
				imagePic.setVisibility(View.GONE);
			  imageLeft.setImageResource(R.drawable.back_white);
			  titelLayou.setBackgroundResource(R.drawable.background__title_blue2);
				relative_bg.setBackgroundDrawable(null);
				mCameraPreview.startPrivew();
				linerTop.setBackgroundDrawable(null);
				LayoutbootomRight.setVisibility(View.VISIBLE);
				bootomView.setVisibility(View.INVISIBLE);
				camera_Image.setVisibility(View.GONE);
				rightImage.setVisibility(View.VISIBLE);
				adapter.notifyDataSetChanged(false);
				image_logo.setImageResource(R.drawable.fenxiang_logo2);
				textNameTwo.setTextColor(Color.parseColor("#ffffff"));
				textDate.setTextColor(Color.parseColor("#ffffff"));
				textDate.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.finxiang_history_on, 0, 0, 0);
				flag = true;
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						adapter.notifyDataSetChanged2(true);
					}
				}, 2000);
			
			

			break;

		default:
			break;
		}
	}

	public void startFenXiang(int key) {
		// Set first so onResume can rebuild camera mode when the share target returns to this
		// activity.
		isShowButton=true;
		Bitmap bm = null;
		Log.i("elneria", "FenBitmap   ==========da" + FenBitmap);
		// With no photo, the share image is a screen capture; with a photo, the badge, logo, title
		// and text are composited onto it.
		if (FenBitmap == null) {
			bm = getBitmap();
		} else {
			bm = HeChengBitmap(FenBitmap);
		}

		if (bm == null) {
			ElneriaToast.showToast(this, "处理图片失败请重试");
		} else {
			switch (key) {
			case 0:
				String shareString="";
				// The text differs depending on whether the current role id equals the main role's
				// id.
				if(app.getRole_id() == app.getMainRole().getRole_id()){
				
				shareString = getString(R.string.fenxiang_scroe) + "http://t.cn/R7CpnZq" ;
				}else{
				shareString = getString(R.string.fenxiang_scroe_role) + "http://t.cn/R7CpnZq" ;
				}
				thirdPart.shareSina(this, bm, shareString);
				break;

			case 1:
				thirdPart.weinxinNew2(this, bm, getString(R.string.fenxiang_titel2));
				break;

			case 2:
				thirdPart.weinxinCircle(this,bm, getString(R.string.fenxiang_titel2));
				break;

			case 3:
				thirdPart.shareQzone(this, bm,getString(R.string.fenxiang_scroe), "","http://t.cn/R7CpnZq");
				break;

			case 4:
				// The statistics entry is keyed by today's formatted date plus the share types
				// from the intent.
				String date = DateUtils.getFormatDate(System.currentTimeMillis());
				// A failed save is recorded as 0 in the statistics and reported to the user instead of being thrown.
				try {
					ModUtils.savePoto(this, bm);
					StatisticsUtils.statisticsShare(this, date, shareType, shareParentType, 1,"privateDownload");
				} catch (Exception e) {
					StatisticsUtils.statisticsShare(this, date, shareType, shareParentType, 0,"privateDownload");
					ElneriaToast.showToast(this, "保存图片失败请重试");
				}
				
				break;

			default:
				break;
			}
		}
	}
	
	
	 @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// The picked image's file path is read from the MediaStore DATA column. The cropper is
			// then launched with the visible content height, for example 1920 - 155 - 60 - 231 =
			// 1474, plus the screen width and the path.
			if (requestCode == PICTURE && resultCode == RESULT_OK && null != data) {
				Uri selectedImage = data.getData();
				String[] filePathColumns = { MediaStore.Images.Media.DATA };
				Cursor c = this.getContentResolver().query(selectedImage,filePathColumns, null, null, null);
				c.moveToFirst();
				int columnIndex = c.getColumnIndex(filePathColumns[0]);
				String picturePath = c.getString(columnIndex);
				c.close();
				Intent i = new Intent(this,ClipPictureActivity.class);
				i.putExtra("height",screenHeight-titelLayou.getHeight()-ModUtils.getStatusBarHeight(this)-bootomView.getHeight());
				i.putExtra("wight", screenWidth);
				i.putExtra("path", picturePath);
				startActivityForResult(i, CUTPIC);
			}else if(data != null && requestCode == CUTPIC){
				String path = data.getStringExtra("path");
				if(path != null){
				FenBitmap = BitmapFactory.decodeFile(path);
				isResume = false;
				imagePic.setVisibility(View.VISIBLE);
				imagePic.setImageBitmap(FenBitmap);
				LayoutbootomRight.setVisibility(View.GONE);
				bootomView.setVisibility(View.VISIBLE);
				rightImage.setVisibility(View.GONE);
				}else{
					ElneriaToast.showBlackToast(this, "您选择的图片不能正常显示，请重新选择");
				}
			}
		
	 }
	 
	 /**
	  * Resets the current page's badge and text to the centred starting params that getlist gave
	  * them.
	  */
	 public void invitText(){
		 getCurrentImage();
			MoveImag.setLayoutParams(getlayoutParams(150, magingTop, -2, -2));
			Movetext.setLayoutParams(getlayoutParams(150, textMagingTop, -2, -2));
	 }
	 
	 
	 private int  curIndex;						//定义指示器的初始位置
	   private   ImageView[]  dots;				//定义指示器
	 /**
	  * The badge and text views are looked up on the current page on every call.
	  */
	 public void getCurrentImage(){
		// position must be a valid index into viewList; it is 0 until the first page change.
		View view  = viewList.get(position);
		MoveImag = (ImageView) view.findViewById(R.id.huizhang);
		Movetext = (TextView)view.findViewById(R.id.pagerTwo_text);
		 Log.i("elneria", "position1111111="+position+"----movetextH=="+Movetext.getTop());
	 }
	 
	 /**
	  * The scale factor is photo width over screen width, for example 1080 / 720 = 1.5. The badge,
	  * logo, title-bar cache and text cache are all resized by it so they line up with the photo.
	  */
	 public Bitmap HeChengBitmap(Bitmap data) {
		 getCurrentImage();
		Log.i("elneria", "jieshoudao   ==========data");
		MoveImag.setDrawingCacheEnabled(true);
		Bitmap bitmap = ((BitmapDrawable) MoveImag.getDrawable()).getBitmap();
		MoveImag.setDrawingCacheEnabled(false);
		Log.i("elneria", "imageWiht==" + MoveImag.getWidth()
				+ "  imageHeight==" + MoveImag.getHeight()+"    bitmapW="+bitmap.getWidth()+"  bitmapH="+bitmap.getHeight());
		Bitmap bmPic = ((BitmapDrawable) elneriaImage.getDrawable()).getBitmap();
		Bitmap oldbitmap = takeScreenShot(this, data);
		float value = oldbitmap.getWidth() / screenWidth;
		float f =  oldbitmap.getHeight() / screenHeight;
		 int[] locationImageView = new int[2];
		 titellayou2.setDrawingCacheEnabled(true);
		 titellayou2.getLocationInWindow(locationImageView);
			
		 Movetext.setDrawingCacheEnabled(true);
		 Movetext.getLocationInWindow(locationImageView);
		 
		Bitmap titelBit=  titellayou2.getDrawingCache();
		Bitmap MovetextBitmap=  Movetext.getDrawingCache();
		float f1 = titelBit.getHeight()/screenHeight;
		// The two offset arguments are int casts of the scale factor, such as 1.5 becoming 1.
		// createBitmap resets any value of 1 or more to 0, so the offsets come out as 0.
		Bitmap bm = createBitmap(oldbitmap, ModUtils.zoomImg(bitmap,(int)(bitmap.getWidth()*value),(int)(bitmap.getHeight()*value)), ModUtils.zoomImg(bmPic,(int)(bmPic.getWidth()*value),(int)(bmPic.getHeight()*value)), "wo shi hecheng",ModUtils.zoomImg(titelBit,(int)(titelBit.getWidth()*value),(int)(titelBit.getHeight()*value)),(int)(bitmap.getWidth()*value/bitmap.getWidth()),((int)(bitmap. getHeight()*value))/bitmap.getHeight(),ModUtils.zoomImg(MovetextBitmap,(int)(MovetextBitmap.getWidth()*value),(int)(MovetextBitmap.getHeight()*value)));
		return bm;
	}


	/**
	 * Badge and text positions are stored as fractions of the on-screen area and reapplied to the
	 * photo size. A badge at left 150 on a 720 screen gives a = 0.208, drawn at x = 225 on a
	 * 1080-wide photo. A null src is returned unchanged.
	 */
	public Bitmap createBitmap(Bitmap src, Bitmap waterMak, Bitmap picoocbitmap,
			String title, Bitmap titelBitmap , int value_height, int value_wight , Bitmap movetextbitmap) {
		getCurrentImage();
		float a =  MoveImag.getLeft()/screenWidth;
		float b = (MoveImag.getTop()+titellayou2.getHeight())/(screenHeight-titelLayou.getHeight() - bootomView.getHeight() -  ModUtils.getStatusBarHeight(this)- ModUtils.dip2px(this, 10));
		
		float c =  Movetext.getLeft()/screenWidth;
		float d = (Movetext.getTop()+titellayou2.getHeight())/(screenHeight-titelLayou.getHeight() - bootomView.getHeight() -  ModUtils.getStatusBarHeight(this)- ModUtils.dip2px(this, 10));
		
		
		if (src != null) {
			if (value_height >= 1) {
				value_height = 0;
			}
			if (value_wight >= 1) {
				value_wight = 0;
			}
			int w = src.getWidth();
			int h = src.getHeight();
			int ww = waterMak.getWidth();
			int wh = waterMak.getHeight();
			Log.i("watermark", "w = " + w + ",h = " + h + ",ww = " + ww + ",wh = " + wh);
			Bitmap newBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);// 创建一个新的和SRC长度宽度一样的位图
			Canvas mCanvas = new Canvas(newBitmap);
			mCanvas.drawBitmap(src, 0, 0, null);
			// A 0x33-alpha black layer, about 20% opacity, darkens the photo before the overlays
			// are drawn.
			mCanvas.drawColor(Color.parseColor("#33000000"));// 将半透明黑色当成一个绘制的图藉
			Paint paint = new Paint();
			paint.setAntiAlias(true);// 非锯齿
			Log.i("elneria", "picBitmap=="+picoocbitmap.getWidth());
			// The logo is centred horizontally 30 pixels above the bottom, and the title bar is
			// drawn at y 10. The badge and text follow, so they land on top.
			mCanvas.drawBitmap(picoocbitmap, w/2-picoocbitmap.getWidth()/2 , h-picoocbitmap.getHeight()-30, paint);
			mCanvas.drawBitmap(titelBitmap, 0 , 10, paint);
			mCanvas.drawBitmap(waterMak, w*a+w*value_wight , h*b+h*value_height, paint);
			mCanvas.drawBitmap(movetextbitmap, w*c+w*value_wight , h*d+h*value_height, paint);
			
			mCanvas.save(Canvas.ALL_SAVE_FLAG);
			mCanvas.restore();
			src = newBitmap;
		}

		return src;
	}

	/**
	 * Crops the photo to the band between the title bar and the bottom bar, using the same
	 * fractions as getBitmap. A 1920-high photo with status 60 and title 155 on a 1920 screen
	 * starts at 215 and keeps 1474 rows. Bitmap.createBitmap throws if the band runs past the
	 * source.
	 */
	private Bitmap takeScreenShot(Activity activity, Bitmap b1) {
		int bootomValue = bootomView.getHeight();
		int titelValue = titelLayou.getHeight();
		float heightVlue = (screenHeight - (ModUtils.getStatusBarHeight(this) + titelValue + bootomValue )) / screenHeight;
		float startValue = (ModUtils.getStatusBarHeight(this) + titelValue)/  screenHeight;
		Bitmap b = Bitmap.createBitmap(b1, 0,
				(int) (b1.getHeight() * startValue),
				b1.getWidth(), (int) (b1.getHeight() * heightVlue));
		return b;
	}

	@Override
	public void onCameraStopped(Bitmap data) {
		FenBitmap = data;
	}

	@Override
	public void onAutoFocus(boolean success) {
		
	}
	
	  /**
	   * Out-of-range indexes are ignored. Otherwise the new dot is disabled, marking it as
	   * selected, and the previous one is re-enabled.
	   */
	  private void setCurDot(int positon){
		     if(positon < 0 || positon > images.length-1){
		      return;
		     }
		      Log.v("position", positon+"");
		     dots[positon].setEnabled(false);
		     dots[curIndex].setEnabled(true);
		     curIndex = positon;
		    }
	  
	  /**
	   * One dot per image, each tagged with its index for the click listener. Dot 0 starts
	   * disabled as the selected one, even though the row stays hidden when there is only one
	   * page.
	   */
	  private void initDots(){
		  if(images!=null){
		      dots = new ImageView[images.length];
		      
		      for(int i = 0; i<images.length ;i++){
		       dots[i] = new ImageView(this);
		       dots[i].setImageResource(R.drawable.fenxiang_dot);
		       dots[i].setPadding(10, 10, 10, 10);
		       dots[i].setEnabled(true);
		       dots[i].setOnClickListener(dotsOnClick); //----添加了点击事件
		       dots[i].setTag(i);
		       l.addView(dots[i]);
		      }
		      Log.v("curIndex", curIndex+"");
		      curIndex=0;
		      dots[curIndex].setEnabled(false);
		  }
	  }
	  
	  
	  
	  
	  
	  	/**
	  	 * The tag set in initDots gives the page; setCurrentItem then fires onPageSelected, which
	  	 * moves the dot and updates position.
	  	 */
	  	private View.OnClickListener dotsOnClick =new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int position = (Integer)v.getTag();
		       setCurView(position);
			
		}};
	
		  /**
		   * Rejects indexes outside the image array before changing the page.
		   */
		  private void setCurView(int position){
		      if(position < 0 || position >= images.length){
		       return;
		      }
		      Log.v("position2", position+"");
		      viewPager.setCurrentItem(position);
		     }
	  
	  /**
	   * Only onPageSelected has an effect; the other callbacks just log.
	   */
	  class MyPageListener implements ViewPager.OnPageChangeListener{
		@Override
		public void onPageScrollStateChanged(int arg0) {
			Log.i("sharepager", "scrollstateArg=="+arg0);
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			Log.i("sharepager", "onPageScrolledarg0=="+arg0+"--arg1=="+arg1+"--arg2=="+arg2);
			
		}

		@Override
		public void onPageSelected(int arg0) {
			ShareScroeAct.this.position = arg0;
			Log.i("sharepager", "onPageSelectedArg=="+arg0);
				setCurDot(arg0);
		}
		  
	  }

	@Override
	public void finish() {
		super.finish();
	}
	@Override
	public void cameraError(int type) {
		if(camera_Image!=null)
		{camera_Image.setVisibility(View.GONE);}
	}
	private void releaseResource() {
	}
}
