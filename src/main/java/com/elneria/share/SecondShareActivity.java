/*
 * Base screen for sharing a rendered picture of health data to social platforms. Subclasses fill
 * the tab arrays in setTabLayout and draw each page in changeView, and the base class builds the
 * tabs, a bottom share popup and the share text chosen from intent extras. A tap on a share button
 * either uses a prepared long bitmap directly or renders shareView to a bitmap on a pool thread.
 * That thread saves the bitmap and posts message 8 back to mHandler, which dispatches to
 * startFenXiang using the button id stored in shareViewId. startFenXiang records a statistic and
 * hands the bitmap and text to ThirdPartLogin.
 */
package com.elneria.share;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.tabs.TabLayout;
import com.elneria.R;
import com.elneria.ThreadPoolExecutor.HttpCallable;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.ElneriaError;
import com.elneria.ThreadPoolExecutor.PriorityRunnable;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.activity.common.PostArticleActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.model.login.RoleEntity;
import com.elneria.thirdPart.ThirdPartLogin;
import com.elneria.utils.AppUtil;
import com.elneria.operation_model.utils.GlideRoundTransform;
import com.elneria.utils.ImageUtils;
import com.elneria.utils.ModUtils;
import com.elneria.utils.PermissionUtil;
import com.elneria.utils.ElneriaFileUtils;
import com.elneria.utils.SuperPropertiesUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SecondShareActivity extends ElneriaActivity implements View.OnClickListener{
	/**
	 * Share-type codes taken by startFenXiang; mHandler and shareClick pass the literals 0 to 3
	 * for the first four, which must stay equal to these values.
	 */
	public static final int SINAKEY=0;
	public static final int WEIXINKEY=1;
	public static final int WEIXINCRILEKEY=2;
	public static final int QQZONEKEY=3;
	public static final int SAVEPHOTOKEY=4;
	
	/**
	 * Intent extra key holding one of the CATEGORY_ codes below; initShareContent reads it,
	 * defaulting to 0 (CATEGORY_DETAIL_WEIGHT) when absent.
	 */
	public static String SHARECATEGORY = "shareCategory";
	
	/**
	 * Intent extra key for a boolean that picks between the two text variants of some categories;
	 * it defaults to false.
	 */
	public static String ISTODAY = "isToday";
	/**
	 * Each category code selects a shareContentIndex and a share text in initShareContent; a value
	 * outside 0 to 17 leaves the index at 0 and the text as just the appended link.
	 */
	public static final int CATEGORY_DETAIL_WEIGHT = 0;
	public static final int CATEGORY_DETAIL_BODYMEASURE = 1;
	public static final int CATEGORY_DETAIL_PODEMETER = 2;
	public static final int CATEGORY_TREND_PODEMETER = 3;
	public static final int CATEGORY_TREND_WEIGHT = 4;
	public static final int CATEGORY_TREND_MUSCLE = 5;
	public static final int CATEGORY_TREND_BODYMEASURE = 6;
	public static final int CATEGORY_ANALYZE = 7;
	public static final int CATEGORY_TREND_FAT = 8;
	public static final int CATEGORY_DISCOVER_FITHOT = 9;
	public static final int CATEGORY_BABY = 10;
	public static final int CATEGORY_DETAIL_BABY = 11;
	public static final int CATEGORY_LOCAL_MATCH_DETAIL_BABY = 12;
	public static final int CATEGORY_BODY_TYPE = 13;
	public static final int CATEGORY_DYNAMIC = 14;//动态
	public static final int CATEGORY_PERIOD_TREND = 15;//周月
	public static final int CATEGORY_STATE_TREND = 16;//同期趋势
	public static final int CATEGORY_STATE_WEEKLY = 17;//状态变化电子报
	protected RoleEntity roleEntity;
	protected ElneriaApplication app;
	/**
	 * When isLongScreen is true, subclasses are expected to supply longBitmap (and longPath for
	 * the post screen), and shareClick shares them directly without rendering shareView.
	 */
	protected Bitmap longBitmap;
	protected boolean isLongScreen;
	private View shareView;
	/**
	 * pics, titles and picsSelected are parallel arrays indexed by tab position, filled by
	 * setTabLayout; both icon arrays need at least titles.length entries or makeTabView and
	 * disposeTabLayoutItemState go out of bounds.
	 */
	protected int[] pics; 
	protected String[] titles; 
	protected int[] picsSelected; 
	/**
	 * Rendered on the UI thread in saveShareImage, then read on a pool thread when the file is
	 * written.
	 */
	private Bitmap bitmap ; 
	/**
	 * Passed unchanged into every ThirdPartLogin.setParams and statistics call in startFenXiang.
	 */
	protected boolean is_smear_or_not;
	private RelativeLayout container_layout;
	private RelativeLayout title_layout_new;
	private ImageView close_img;
	private TextView middle_text,continue_txt;
	private TabLayout tablayout;
	private PopupWindow sharePopWin;
	/**
	 * Remembers which share button was tapped, so the handler can pick the target after the
	 * asynchronous save finishes.
	 */
	private int shareViewId;
	private int mShareCategory;
	private String mShareContent;
	/**
	 * Content code set per category in initShareContent and sent with every share statistic.
	 */
	private int shareContentIndex;
	private ThirdPartLogin thirdPart;
	protected String longPath;
	
	/**
	 * Receives message 8 from saveShareImage, whose obj is the rendered bitmap; the loading
	 * indicator is dismissed even when obj is null, but nothing is shared then.
	 */
	private final Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 8:
				dissMissLoading();
				Bitmap bitmap=(Bitmap) msg.obj;
				// Button id to share type: sina 0, weixin 1, weifriend 2, qq 3, save 4; share_life
				// opens the post editor instead of calling startFenXiang.
				switch (shareViewId) {
				case R.id.share_sina:
					if(msg.obj!=null){
						startFenXiang(0, bitmap);
					}
					break;
				case R.id.share_weixin:
					if(msg.obj!=null){
						startFenXiang(1, bitmap);
					}
					break;
				case R.id.share_weifriend:
					if(msg.obj!=null){
						startFenXiang(2, bitmap);
					}
					break;
				case R.id.share_qq:
					if(msg.obj!=null){
						startFenXiang(3, bitmap);
					}
					break;
				// Opens the article editor with a default text and the path of the picture under
				// the same share directory that saveShareImage writes to.
				case R.id.share_life:
					if(msg.obj!=null){
						Intent intent = new Intent();
						intent.setClass(SecondShareActivity.this, PostArticleActivity.class);
						intent.putExtra("editContent", getString(R.string.share_info));
						if(!TextUtils.isEmpty(ElneriaFileUtils.getSDPath() + "/elneria/share/"+ "share.png"))
							intent.putExtra("sharePath", ElneriaFileUtils.getSDPath() + "/elneria/share/"+ "share.png");
						startActivity(intent);
						overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
					}
					break;
				case R.id.share_save:
					if(msg.obj!=null){
						startFenXiang(SAVEPHOTOKEY, bitmap);
					}
					break;
					
				default:
					break;
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * The order matters: initViews must run before initEvents and initTabLayout, which use the
	 * views it finds. app and roleEntity must be set before initShareContent, which compares role
	 * ids.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_second_share);
		app = AppUtil.getApp(this);
		roleEntity = app.getCurrentRole();
		thirdPart = new ThirdPartLogin(this);
		initViews();
		initEvents();
		initData();
		initTabLayout();
		initSharePopWin();
		initShareContent();
	}
	
	/**
	 * Called with the selected tab position, or with the intent's position extra when there are no
	 * tabs; subclasses show that page, for example through setCurrentView.
	 */
	protected abstract void changeView(int position);
	
	/**
	 * Accessors let subclasses reach views that are found privately in initViews.
	 */
	public RelativeLayout getContainer_layout() {
		return container_layout;
	}
	
	public RelativeLayout getTitle_layout_new() {
		return title_layout_new;
	}
	
	public TabLayout getTablayout() {
		return tablayout;
	}
	
	public View getShareView() {
		return shareView;
	}
	
	public void setShareView(View shareView) {
		this.shareView = shareView;
	}

	@Override
	protected void initViews() {
		title_layout_new = (RelativeLayout) findViewById(R.id.title_layout_new);
		close_img = (ImageView) findViewById(R.id.close_img);
		middle_text = (TextView) findViewById(R.id.middle_text);
		continue_txt = (TextView) findViewById(R.id.continue_txt);
		ModUtils.setTypeface(this, middle_text, "medium.otf");
		ModUtils.setTypeface(this, continue_txt, "medium.otf");
		
		container_layout = (RelativeLayout) findViewById(R.id.container_layout);
		tablayout = (TabLayout) findViewById(R.id.tablayout);
	}

	@Override
	protected void initController() {
		
	}

	@Override
	protected void setTitle() {
	
	}

	@Override
	protected void initEvents() {
		close_img.setOnClickListener(this);
		continue_txt.setOnClickListener(this);
	}
	
	/**
	 * Removes every earlier child first, so the container always holds exactly one page.
	 */
	protected void setCurrentView(View currentView){
		container_layout.removeAllViews();
		container_layout.addView(currentView);
	}

	@Override
	protected void initData() {
		
	}
	
	/**
	 * Must assign titles, pics and picsSelected; leaving titles null or empty makes initTabLayout
	 * skip the tabs and call changeView once with the intent position.
	 */
	protected abstract void setTabLayout();
	
	/**
	 * The "position" extra picks the starting page. With three titles and position 2, the posted
	 * runnable selects tab 2, whose listener calls disposeTabLayoutItemState(2) and then
	 * changeView(2).
	 */
	private void initTabLayout() {
		setTabLayout();
		final int position = getIntent().getIntExtra("position", 0);
		if(titles == null || titles.length == 0){
			changeView(position);
			return ;
		}
		setCustomIcon();
		tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				disposeTabLayoutItemState(tab.getPosition());
				changeView(tab.getPosition());
			}
			
			@Override
			public void onTabReselected(TabLayout.Tab tab) {
				
			}
			
			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
				
			}
		});
		// Deferred until the TabLayout is laid out. Tab 0 is already selected when the first tab
		// is added, so selecting it again would only report a reselect, which is ignored; that is
		// why position 0 calls changeView(0) directly.
		tablayout.post(new Runnable() {
			
			@Override
			public void run() {
				if(position == 0){
					changeView(0);
				}else{
					tablayout.getTabAt(position).select();
				}
			}
		});
	}
	
	
	
	
	/**
	 * Builds the share popup once; shareClick is the handler for its buttons. The pop view is made
	 * focusable so that it receives the back key. A touch anywhere on it that a child does not
	 * consume closes the popup.
	 */
	private void initSharePopWin() {
		View popView = LayoutInflater.from(this).inflate(R.layout.share_bottom_new, null);
		sharePopWin = new PopupWindow(popView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popView.setFocusable(true);
		popView.setFocusableInTouchMode(true); 
		popView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if(keyCode == KeyEvent.KEYCODE_BACK){
					dismissSharePopWin(SecondShareActivity.this);
					return true;
				}else{
					return false;
				}
			}
		});
		popView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				dismissSharePopWin(SecondShareActivity.this);
				return true;
			}
		});
		// A non-null background together with outside-touchable lets a tap outside the popup
		// dismiss it.
		sharePopWin.setFocusable(true); 
		sharePopWin.setBackgroundDrawable(new BitmapDrawable());
		sharePopWin.setOutsideTouchable(true);
		sharePopWin.update();
	}
	
	/**
	 * Does nothing unless the popup is showing; otherwise restores full window opacity before
	 * dismissing.
	 */
	protected void dismissSharePopWin(Activity activity) {
		if(sharePopWin!=null&&sharePopWin.isShowing()){
			WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
			lp.alpha = 1.0f;
			activity.getWindow().setAttributes(lp);
			sharePopWin.dismiss();
		}
	}
	
	/**
	 * Dims the activity window to half opacity behind the popup and anchors the popup to the
	 * bottom centre of second_layout. The dismiss listener restores opacity however the popup
	 * closes: back key, touch, or outside tap.
	 */
	protected void showPopupWindows(){
		ModUtils.clearTime();
		final WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.5f;
		getWindow().setAttributes(lp);
		sharePopWin.showAtLocation((View) findViewById(R.id.second_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		sharePopWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				lp.alpha = 1.0f;
				getWindow().setAttributes(lp);
			}
		});
	}
	
	/**
	 * Sets shareContentIndex and the share text from the category extra. Several categories pick
	 * the text by two tests: whether the current role is the app's main role, and for some, the
	 * isToday flag. Example: category 0, isToday true and the current role is the main role gives
	 * index 8 and the first text. Categories 9, 10 and 11 take their text from the "content" extra
	 * instead.
	 */
	private void initShareContent() {
		Intent intent = getIntent();
		mShareContent = "";
		mShareCategory = intent.getIntExtra(SHARECATEGORY, 0);
		boolean isToday = intent.getBooleanExtra(ISTODAY, false);
		ElneriaLog.i("share","种类："+mShareCategory+"  istoday"+isToday);
		switch (mShareCategory) {
		case CATEGORY_DETAIL_WEIGHT:
			shareContentIndex = 8;
			if(isToday){
				if(roleEntity.getRole_id()==app.getMainRoleId()){
					mShareContent = "健康生活第一步，从自曝体重开始，是朋友的都别拦我！#我和ExampleBrand的日常#@ExampleBrand";
				}else{
					mShareContent = "我把它分享出来，是为了让你正是真相，人家说只有真爱才会这样！不要太感动~#请叫我雷锋#@ExampleBrand";
				}
			}else{
				if(roleEntity.getRole_id()==app.getMainRoleId()){
					mShareContent = "为了不让脑子里进的水体现在体重上，我决定把体重拿出来晒晒太阳~#我和ExampleBrand的日常#@ExampleBrand";
				}else{
					mShareContent = "为了不让脑子里进的水体现在体重上，要经常把体重拿出来晒晒太阳~不要太感动~#请叫我雷锋#@ExampleBrand";
				}
			}
			break;
		case CATEGORY_DETAIL_BODYMEASURE:
			shareContentIndex = 10;
			if(isToday){
				if(roleEntity.getRole_id()==app.getMainRoleId()){
					mShareContent = "晒体重有什么了不起，敢报三围才是真英雄，身材好不好，一看就知道#我和ExampleBrand的日常#@ExampleBrand";
				}else{
					mShareContent = "晒体重有什么了不起，敢报三围才是真英雄，身材好不好，一看就知道！不要太感动~#请叫我雷锋#@ExampleBrand";
				}
			}else{
				if(roleEntity.getRole_id()==app.getMainRoleId()){
					mShareContent = "让体围经常出来晒晒太阳，万一蒸发之后变瘦了呢~#我和ExampleBrand的日常#@ExampleBrand";
				}else{
					mShareContent = "让体围经常出来晒晒太阳，万一蒸发之后变瘦了呢~不要太感动~#请叫我雷锋#@ExampleBrand";
				}
			}
			break;
		case CATEGORY_DETAIL_PODEMETER:
			shareContentIndex = 9;
			if(isToday){
				mShareContent = "看到这些数字，都觉得自己要变瘦了呢~#坚持，终将收获更好的自己#@ExampleBrand";
			}else{
				mShareContent = "看到曾经的自己，又一次动力满满啦！#坚持，终将收获更好的自己#@ExampleBrand";
			}
			break;
		case CATEGORY_TREND_PODEMETER:
			shareContentIndex = 14;
			mShareContent = "没有达标的日子，每一天都是灰暗的…（说白了就是懒）#坚持，终将收获更好的自己#@ExampleBrand";
			break;
		case CATEGORY_TREND_WEIGHT:
			shareContentIndex = 11;
			if(roleEntity.getRole_id()==app.getMainRoleId()){
				mShareContent = "不管黑夜白昼，无论变胖变瘦，我都是我，颜色不一样的烟火#我和ExampleBrand的日常#@ExampleBrand";
			}else{
				mShareContent = "不管黑夜白昼，无论变胖变瘦，你就是你，颜色不一样的烟火！不要太感动~#请叫我雷锋#@ExampleBrand";
			}
			break;
		case CATEGORY_TREND_MUSCLE:
			shareContentIndex = 13;
			if(roleEntity.getRole_id()==app.getMainRoleId()){
				mShareContent = "要不是想显摆一下身材好，谁会没事儿分享这个？！#我和ExampleBrand的日常#@ExampleBrand";
			}else{
				mShareContent = "要不是想显摆一下身材好，谁会没事儿分享这个？！不要太感动~#请叫我雷锋#@ExampleBrand";
			}
			break;
		case CATEGORY_TREND_BODYMEASURE:
			shareContentIndex = 15;
			if(roleEntity.getRole_id()==app.getMainRoleId()){
				mShareContent = "不管黑夜白昼，无论变胖变瘦，我都是我，颜色不一样的烟火#我和ExampleBrand的日常#@ExampleBrand";
			}else{
				mShareContent = "不管黑夜白昼，无论变胖变瘦，你就是你，颜色不一样的烟火！不要太感动~#请叫我雷锋#@ExampleBrand";
			}
			break;
		case CATEGORY_ANALYZE:
			shareContentIndex = 16;
			if(roleEntity.getRole_id()==app.getMainRoleId()){
				mShareContent = "有了ExampleBrand智能秤,妈妈再也不用担心我的身体`#我和ExampleBrand的日常#@ExampleBrand";
			}else{
				mShareContent = "这么贴心的tips，App君你绝壁是爱上你了！不要太感动~#请叫我雷锋#@ExampleBrand";
			}
			break;
		case CATEGORY_TREND_FAT:
			shareContentIndex = 12;
			if(roleEntity.getRole_id()==app.getMainRoleId()){
				mShareContent = "不管黑夜白昼，无论变胖变瘦，我都是我，颜色不一样的烟火#我和ExampleBrand的日常#@ExampleBrand";
			}else{
				mShareContent = "不管黑夜白昼，无论变胖变瘦，你就是你，颜色不一样的烟火！不要太感动~#请叫我雷锋#@ExampleBrand";
			}
			break;
		case CATEGORY_DISCOVER_FITHOT:
			shareContentIndex = 22;
			mShareContent = getIntent().getStringExtra("content");
			Color.parseColor(getIntent().getStringExtra("backgroundColor").equals("#ffffff") ? "#eeeff3" : "#ffffff");
			break;
		case CATEGORY_BABY:
			shareContentIndex = 24;
			mShareContent = getIntent().getStringExtra("content");
			break;
		case CATEGORY_DETAIL_BABY:
			shareContentIndex = 20;
			mShareContent = getIntent().getStringExtra("content");
			break;
		case CATEGORY_LOCAL_MATCH_DETAIL_BABY:
			shareContentIndex = 17;
			if(isToday){
				if(roleEntity.getRole_id()==app.getMainRoleId()){
					mShareContent = "健康生活第一步，从自曝体重开始，是朋友的都别拦我！#我和ExampleBrand的日常#@ExampleBrand";
				}else{
					mShareContent = "我把它分享出来，是为了让你正是真相，人家说只有真爱才会这样！不要太感动~#请叫我雷锋#@ExampleBrand";
				}
			}else{
				if(roleEntity.getRole_id()==app.getMainRoleId()){
					mShareContent = "为了不让脑子里进的水体现在体重上，我决定把体重拿出来晒晒太阳~#我和ExampleBrand的日常#@ExampleBrand";
				}else{
					mShareContent = "为了不让脑子里进的水体现在体重上，要经常把体重拿出来晒晒太阳~不要太感动~#请叫我雷锋#@ExampleBrand";
				}
			}
			break;
		case CATEGORY_BODY_TYPE:
			shareContentIndex = 19;
			if(isToday){
				if(roleEntity.getRole_id()==app.getMainRoleId()){
					mShareContent = "健康生活第一步，从自曝体重开始，是朋友的都别拦我！#我和ExampleBrand的日常#@ExampleBrand";
				}else{
					mShareContent = "我把它分享出来，是为了让你正是真相，人家说只有真爱才会这样！不要太感动~#请叫我雷锋#@ExampleBrand";
				}
			}else{
				if(roleEntity.getRole_id()==app.getMainRoleId()){
					mShareContent = "为了不让脑子里进的水体现在体重上，我决定把体重拿出来晒晒太阳~#我和ExampleBrand的日常#@ExampleBrand";
				}else{
					mShareContent = "为了不让脑子里进的水体现在体重上，要经常把体重拿出来晒晒太阳~不要太感动~#请叫我雷锋#@ExampleBrand";
				}
			}
			break;
		case CATEGORY_DYNAMIC:
			shareContentIndex = 25;
			if(isToday){
				if(roleEntity.getRole_id()==app.getMainRoleId()){
					mShareContent = "健康生活第一步，从自曝体重开始，是朋友的都别拦我！#我和ExampleBrand的日常#@ExampleBrand";
				}else{
					mShareContent = "我把它分享出来，是为了让你正是真相，人家说只有真爱才会这样！不要太感动~#请叫我雷锋#@ExampleBrand";
				}
			}else{
				if(roleEntity.getRole_id()==app.getMainRoleId()){
					mShareContent = "为了不让脑子里进的水体现在体重上，我决定把体重拿出来晒晒太阳~#我和ExampleBrand的日常#@ExampleBrand";
				}else{
					mShareContent = "为了不让脑子里进的水体现在体重上，要经常把体重拿出来晒晒太阳~不要太感动~#请叫我雷锋#@ExampleBrand";
				}
			}
			break;
		case CATEGORY_PERIOD_TREND:
			shareContentIndex = 26;
			mShareContent = "有了ExampleBrand智能秤，妈妈再也不担心我的身体#我和ExampleBrand的日常#@ExampleBrand";
			break;
		case CATEGORY_STATE_TREND:
			shareContentIndex = 27;
			mShareContent = "有了ExampleBrand智能秤，妈妈再也不担心我的身体#我和ExampleBrand的日常#@ExampleBrand";
			break;
		case CATEGORY_STATE_WEEKLY:
			shareContentIndex = 29;
			mShareContent = "有了ExampleBrand智能秤，妈妈再也不担心我的身体#我和ExampleBrand的日常#@ExampleBrand";
			break;
		}
		// The link is appended for every category, including unknown ones, where the text is
		// empty.
		mShareContent += "http://share.example/app";
	}
	
	/**
	 * All tabs are added before any custom view is set, so every getTabAt(i) in the second loop
	 * finds a tab.
	 */
	private void setCustomIcon(){
		for (int i = 0; i < titles.length; i++) {
			tablayout.addTab(tablayout.newTab());
		}
		for (int i = 0; i < titles.length; i++) {
			tablayout.getTabAt(i).setCustomView(makeTabView(i));
		}
	}
	
	/**
	 * Tab 0 starts highlighted with the blue text and selected icon, matching TabLayout's default
	 * selection; the other tabs keep the layout's text colour and get the normal icon.
	 */
	private View makeTabView(int i){
		View view = LayoutInflater.from(this).inflate(R.layout.tab_text_icon, null);
		TextView textView = (TextView) view.findViewById(R.id.textview);
		ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
		textView.setText(titles[i]);
		if(i==0){
			textView.setTextColor(Color.parseColor("#00AFF0"));
			imageView.setImageResource(picsSelected[i]);
		}else{
			imageView.setImageResource(pics[i]);
		}
		return view;
	}
	
	protected Uri getHeadUri(){
		Uri uri = null;
		String headUrl = app.getCurrentRole().getHead_portrait_url();
		if(!android.text.TextUtils.isEmpty(headUrl)){
			uri = Uri.parse(headUrl);
		}else{
			if(app.getCurrentRole().getSex() ==1){
				uri = Uri.parse("res:///2131231353");
			}else{
				uri = Uri.parse("res:///2131231354");
			}
		}
		return uri;
	}

	/**
	 * Makes the Fresco drawee crop its image to a circle.
	 */
	protected void initImageView(SimpleDraweeView mImageView) {
		RoundingParams mRoundingParams = new RoundingParams();
		mRoundingParams.setRoundAsCircle(true);
		mImageView.getHierarchy().setRoundingParams(mRoundingParams);
	}
	
	/**
	 * Roles with a remote_user_id above 0 show their remark name; all others show their own name.
	 */
	protected String getNickName(){
		if(app.getCurrentRole().getRemote_user_id() > 0){
			return app.getCurrentRole().getRemark_name();
		}else{
			return app.getCurrentRole().getName();
		}
	}
	/**
	 * The close icon ends the activity; the continue text opens the share popup.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.close_img:
				finish();
				break;
			case R.id.continue_txt:
				showPopupWindows();
				break;
		}
	}
	
	/**
	 * Returns early when the tab has no custom view. Otherwise it recolours every tab: the
	 * selected one gets blue text and its selected icon, and the rest get semi-transparent white
	 * text and their normal icon.
	 */
	private void disposeTabLayoutItemState(int position) {
		if(tablayout.getTabAt(position).getCustomView() == null){
			return ;
		}
		for (int i = 0; i < titles.length; i++) {
			View view = tablayout.getTabAt(i).getCustomView();
			TextView textView = (TextView) view.findViewById(R.id.textview);
			ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
			if(i == position){
				textView.setTextColor(Color.parseColor("#00AFF0"));
				imageView.setImageResource(picsSelected[i]);
			}else{
				textView.setTextColor(Color.parseColor("#50ffffff"));
				imageView.setImageResource(pics[i]);
			}
		}
	}
	
	/**
	 * 分享点击事件
	 * @param view
	 */
	public void shareClick(View view){
		// Without read permission this only requests it and returns, so the user has to tap again
		// after granting it.
		if(!PermissionUtil.checkPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)){
			PermissionUtil.requestPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, 1);
			return;
		}
		// Taps within 1000 ms of the previous one are ignored, so one share is not started twice.
		if(ModUtils.isFastDoubleClick(1000))
			return;
		shareViewId=view.getId();
		// The long-screen path shares longBitmap synchronously, and every branch does nothing
		// while longBitmap is null.
		if(isLongScreen){
			switch (shareViewId) {
			case R.id.share_sina:
				if(longBitmap!=null){
					startFenXiang(0, longBitmap);
				}
				break;
			case R.id.share_weixin:
				if(longBitmap!=null){
					startFenXiang(1, longBitmap);
				}
				break;
			case R.id.share_weifriend:
				if(longBitmap!=null){
					startFenXiang(2, longBitmap);
				}
				break;
			case R.id.share_qq:
				if(longBitmap!=null){
					startFenXiang(3, longBitmap);
				}
				break;
			case R.id.share_life:
				if(longBitmap!=null){
					Intent intent = new Intent();
					intent.setClass(SecondShareActivity.this, PostArticleActivity.class);
					// The post editor gets a picture path only when longPath is non-empty.
					if(!TextUtils.isEmpty(longPath))
						intent.putExtra("sharePath", longPath);
					startActivity(intent);
					overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
				}
				break;
			case R.id.share_save:
				if(longBitmap!=null){
					startFenXiang(4, longBitmap);
				}
				break;

			default:
				break;
			}
		}else{
			// Renders and saves shareView asynchronously; the selected target is handled later in
			// mHandler. With no shareView set, nothing happens.
			if(shareView!=null){
				saveShareImage(shareView);
			}else{
				return;
			}
		}
	}

	/**
	 * The view is drawn to a bitmap on the calling thread, because views may only be touched
	 * there. Writing the file runs on a pool task with priority 2. The result is then posted as
	 * message 8 to mHandler, which was created on the main thread and dismisses the loading
	 * indicator shown here.
	 */
	protected void saveShareImage(final View shareView) {
		showLoading();
		bitmap=ImageUtils.getViewBitmap(this, shareView);
		PicThreadPoolExecutor.getThreadPooll().sumitTask(new PriorityRunnable(2) {
			@Override
			public Object doSth() {
				ElneriaFileUtils.saveBitmapToSDCard(bitmap, ElneriaFileUtils.getSDPath() + "/elneria/share/", "share");
				Message message = new Message();
				message.obj=bitmap;
				message.what = 8;
				mHandler.sendMessage(message);
				return null;
			}
			
		});
	}
	
	/**
	 * Statistics platform codes differ from shareType: sina sends 3, weixin 1, circle 2, QQ 4 and
	 * save 5. QQ receives the link rather than mShareContent.
	 */
	public void startFenXiang(int shareType,Bitmap bitmap){
		switch (shareType) {
		case SINAKEY: 
			thirdPart.setParams(false, is_smear_or_not, shareContentIndex, 3);
			SuperPropertiesUtils.staticsStartShare(3,shareContentIndex, false, is_smear_or_not);
			thirdPart.shareSina(this,bitmap, mShareContent);
			break;
			
		case WEIXINKEY:
			thirdPart.setParams(false, is_smear_or_not, shareContentIndex, 1);
			SuperPropertiesUtils.staticsStartShare(1,shareContentIndex, false, is_smear_or_not);
			thirdPart.weinxinNew2(this, bitmap, mShareContent);
			break;

		case WEIXINCRILEKEY:
			thirdPart.setParams(false, is_smear_or_not, shareContentIndex, 2);
			SuperPropertiesUtils.staticsStartShare(2,shareContentIndex, false, is_smear_or_not);
			thirdPart.weinxinCircle(this, bitmap, mShareContent);
			break;

		case QQZONEKEY:
			SuperPropertiesUtils.staticsStartShare(4,shareContentIndex, false, is_smear_or_not);
			thirdPart.setParams(false, is_smear_or_not, shareContentIndex, 4);
			thirdPart.shareQQ(this,bitmap,"http://share.example/app");
			break;

		// Without write permission this requests it and returns without saving. A save that throws
		// is logged and shown as a toast. On success, the start and success statistics are both
		// recorded right after savePoto returns.
		case SAVEPHOTOKEY:
			try {
				if(!PermissionUtil.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
					PermissionUtil.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 1);
					return;
				}
				ModUtils.savePoto(this, bitmap);
				SuperPropertiesUtils.staticsStartShare(5,shareContentIndex, false, is_smear_or_not);
				SuperPropertiesUtils.staticsResultOfShare(true,5,shareContentIndex,false, is_smear_or_not);
			} catch (Exception e) {
				ElneriaLog.e("share", "save photo failed: " + e);
				Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
			}
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Sends a GET to "share/getQRCode" with version "3.0". backResponse pulls the "QRCode" string
	 * from the response JSON, which then reaches duUi. On error the failure is only logged, and
	 * the image view is left as it was.
	 */
	protected void getQRCode(final ImageView elneria_rq_img){
		RequestEntity requestEntity = new RequestEntity("share/getQRCode", "3.0");
		requestEntity.setHttpType("get");
		HttpCallable<String> httpCallable = new HttpCallable<String>() {
			@Override
			public String backResponse(ResponseEntity response) throws JSONException {
				JSONObject jsonObject = response.getResp();
				String rq_code = jsonObject.getString("QRCode");
				return rq_code;
			}

			@Override
			public void onError(ElneriaError error) {
				ElneriaLog.e("ElneriaError", error.toString());
			}

			@Override
			public void duUi(String elneriaResult) {
				// Glide refuses to start a load for a destroyed activity, so a late response after
				// the screen closes is dropped. A live one loads into the view with a placeholder
				// and corners rounded by 5.
				if(!isDestroyed()){
					Glide.with(SecondShareActivity.this)
							.load(elneriaResult)
							.placeholder(R.drawable.elneria_bpg_rq)
							.transform(new GlideRoundTransform(SecondShareActivity.this, 5))
							.into(elneria_rq_img);
				}
			}
		};
		PicThreadPoolExecutor.getThreadPooll().sumitRequest(this, requestEntity, true, httpCallable);
	}
	
}
