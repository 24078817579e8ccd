/*
 * Shows one-time overlay guides drawn over other screens, with each guide identified by an int id.
 * Callers use the startSelf overloads, which launch only when the app reports that the current
 * user has Latin and no shown flag is stored in SharedPreferences for that id and guide type. The
 * guide id and up to two screen Rects travel as intent extras. setView reads the id and calls a
 * builder that inflates a layout and, for most guides, draws a frame bitmap aligned to a Rect's
 * top or bottom edge. It then shows that view and records the shown flag. Bitmaps created this way
 * are kept in bitmaps so they can be recycled when replaced and in onDestroy.
 */
package com.elneria.v2.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.elneria.R;
import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.utils.AppUtil;
import com.elneria.v2.utils.BmpUtil;
import com.elneria.utils.ScreenUtils;
import com.elneria.utils.SharedPreferenceUtils;

import java.util.ArrayList;

/**
 * Description: Guide 界面
 */
public class GuideActivity extends ElneriaActivity implements View.OnClickListener {
	
	private static final String TAG = "GuideActivity";
	/**
	 * Serves as the intent extra key for the guide id, the saved-state key, the SharedPreferences
	 * file name and the prefix of each shown-flag key.
	 */
	public static final String GUIDEID = "GuideID";
	/**
	 * Extra keys for the first and second highlight Rects. Builders read them with getParcelable,
	 * and guides that need a Rect fail if it is absent.
	 */
	public static final String RECTF = "rects";
    public static final String RECTF2 = "rectF2";
    
    public static final int DYNAMIC_OLD_1 = 1;	// 动态界面（老用户第一次启动）指导（下侧是动态，上侧是排行榜）
    public static final int DYNAMIC_OLD_2 = 2;	// 动态界面（老用户升级，语音指令关闭）指导（左侧是动态，右侧是智能建议）
    public static final int DYNAMIC_NEW_1 = 3;	// 付过钱新用户第一次启动，指导下侧是动态，上侧是排行榜
    public static final int DYNAMIC_NEW_2 = 4;	// 新用户升级，且升级后语音指令可用，指导下侧是动态，上侧是智能建议
    public static final int DYNAMIC_WEATHER = 5;	// 动态下面天气指令
    public static final int DYNAMIC_NOLATIN = 6;   //动态首页无拉丁提示
    
    public static final int LEFTMENU_OLD_1_TREND = 20;	// 左侧菜单老用户第一次显示，使用 Icon
    public static final int LEFTMENU_OLD_2_ANALYZE = 21;	// 左侧菜单老用户第一次显示，使用 Icon
    public static final int LEFTMENU_NEW_1_ADD_USER = 22;	// 左侧菜单新用户显示
    public static final int LEFTMENU_NEW_2_TREND = 23;	// 左侧菜单新用户显示，用于身体曲线
    public static final int LEFTMENU_NEW_3_ANALYZE = 26;	// 左侧菜单新用户显示，用于数据分析
    public static final int LEFTMENU_NEW_NOLATIN_TO_HASLATIN = 24; // 无拉丁转有拉丁帐号的引导
    public static final int LEFTMENU_NEW_NOLATIN_TO_SPORT = 25; // 运动引导
    
    public static final int TREND_1 = 30;
    public static final int TREND_2 = 31;
    public static final int TREND_3 = 32;
    public static final int VISITOR = 40;
    public static final int WEIGHTDETAIL = 50;
    
    public static final String INTENT_TREND_1 = "com.elneria.v2.TREND_1.FINISH";
    public static final String INTENT_TREND_2 = "com.elneria.v2.TREND_2.FINISH";
    
    private LayoutInflater mInflater;
    private int mGuideID;
    private View view;
    private ImageView mAnimView; // 动画View
    /**
     * Holds the bitmaps currently displayed by the overlay, so they can be recycled when a new
     * guide view replaces them or when the activity is destroyed.
     */
    private ArrayList<Bitmap> bitmaps=new ArrayList<Bitmap>();
    
    /**
     * Recycles every bitmap in the list that is not already recycled, then empties the list.
     * Builders call it after creating their new bitmap but before adding it, so only the old ones
     * are freed.
     */
    private void recycledBitmaps(){
    	for (Bitmap bmp : bitmaps) {
			if(!bmp.isRecycled()&&null!=bmp){
				bmp.recycle();
			}
		}	
    	if(bitmaps.size()>0){
    		bitmaps.clear();
    	}
    }
    
    /* 该角色的此引导已显示过时返回 true */
    public static final boolean showed (Context context,long id,int type) {
		// Key format is GUIDEID + role id + "_" + guide type, e.g. role 7 and type 3 gives
		// "GuideID7_3" in the "GuideID" file. The cast and unboxing need getValue to return a
		// non-null Boolean.
		boolean show_ = (Boolean) SharedPreferenceUtils.getValue(context, GUIDEID, GUIDEID + id + "_" +type, Boolean.class);
		return show_;
	}
    
    /** 无区域 */
    public static final void startSelf(Context context, long id, int guideId) {
    	// Variant for guides with no highlighted region. The context is cast to Activity, so
    	// callers must pass an Activity.
    	ElneriaApplication app = AppUtil.getApp(context);
		if (null != app && app.getCurrentUserHasLatin() && !showed(context, id,guideId)) {
			Intent intent = new Intent();
			intent.setClass(context, GuideActivity.class);
			intent.putExtra(GUIDEID, guideId);
			context.startActivity(intent);
			((Activity) context).overridePendingTransition(-1, -1);
		} 
    }
    
    /** 一个区域，仅主角色 */
    public static final void startSelf(Context context, long id, int guideId, Rect rectF) {
    	ElneriaApplication app = AppUtil.getApp(context);
		// Unlike the other overloads, this one also requires id to equal the main role's id. A
		// Rect with zero width or height launches nothing, and no shown flag is written.
		if (null != app && app.getCurrentUserHasLatin() && app.getMainRole().getRole_id() == id && !showed(context, id,guideId)) {
			Intent intent = new Intent();
			intent.setClass(context, GuideActivity.class);
			if(rectF.width()>0&&rectF.height()>0){
				intent.putExtra(RECTF, rectF);
				intent.putExtra(GUIDEID, guideId);
				context.startActivity(intent);
				((Activity) context).overridePendingTransition(-1, -1);
			}
		} 
    }
    
    /** 两个区域 */
    public static final void startSelf(Context context, long id,int guideId, Rect rectF, Rect rectF2) {
    	ElneriaApplication app = AppUtil.getApp(context);
		if (null != app && app.getCurrentUserHasLatin() && !showed(context, id,guideId)) {
			Intent intent = new Intent();
			intent.setClass(context, GuideActivity.class);
			// Both Rects must have positive width and height, otherwise the call silently does
			// nothing.
			if(rectF.width()>0&&rectF.height()>0&&rectF2.width()>0&&rectF2.height()>0){
				intent.putExtra(RECTF, rectF);
				intent.putExtra(RECTF2, rectF2);
				intent.putExtra(GUIDEID, guideId);
				context.startActivity(intent);
				((Activity) context).overridePendingTransition(-1, -1);
			}
		}
    }
    

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInflater = LayoutInflater.from(this);
		
		// setView assigns mGuideID, so the TREND_2 check below depends on it running first.
		setView();
		
		/* 如果启动的是  趋势界面的 BodySpecial 启动第二个界面，设置动画 */
		if(TREND_2 == mGuideID){
			// R.id.img must exist in the TREND_2 layout; the rotate animation runs on it until
			// onStop or a configuration change clears it.
			mAnimView = (ImageView) findViewById(R.id.img);
			Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate);
			mAnimView.startAnimation(operatingAnim);
		}
	}
	
	/**
	 * Builds a top-aligned frame: width is the screen width and height runs from the Rect's top to
	 * the screen bottom. For example, a 1920-pixel-tall screen with rect.top 600 gives a
	 * 1320-pixel bitmap.
	 */
	private View weightDetail(Intent intent){
		View view = mInflater.inflate(R.layout.win_guide_weight_detail, null);
		Rect rectF = (Rect) intent.getExtras().getParcelable(RECTF);
		System.out.println("weightDetail------  "+rectF);
		int width = ScreenUtils.getScreenSize(this)[0];
		int height = ScreenUtils.getScreenSize(this)[1]-rectF.top;
		Bitmap alignTopBitmap = BmpUtil.createAlignTopBitmap(this, rectF, R.drawable.guide_weight_detail_frame, width, height);
		ImageView img = (ImageView) view.findViewById(R.id.item);
		img.setImageBitmap(alignTopBitmap);
		// The new bitmap is added only after the old ones are recycled, so recycledBitmaps never
		// frees the bitmap just set on img.
		recycledBitmaps();
		bitmaps.add(alignTopBitmap);
		return view;
	}
	
	private View visitor(Intent intent){
		View view = mInflater.inflate(R.layout.win_guide_visitor, null);
		Rect rectF = (Rect) intent.getExtras().getParcelable(RECTF);
		int width = ScreenUtils.getScreenSize(this)[0];
		int height = ScreenUtils.getScreenSize(this)[1]-rectF.top;
		Bitmap alignTopBitmap = BmpUtil.createAlignTopBitmap(this, rectF, R.drawable.frame2, width, height);
		ImageView img = (ImageView) view.findViewById(R.id.item);
		img.setImageBitmap(alignTopBitmap);
		recycledBitmaps();
		bitmaps.add(alignTopBitmap);
		return view;
	}
	
	/**
	 * The trend guides use fixed layouts and read nothing from the intent.
	 */
	private View trend1(Intent intent){
		View view = mInflater.inflate(R.layout.win_guide_trend, null);
		return view;
	}
	private View trend2(Intent intent){
		View view = mInflater.inflate(R.layout.win_guide_trend2, null);
		return view;
	}
	
	private View trend3(Intent intent){
		View view = mInflater.inflate(R.layout.win_guide_trend3, null);
		return view;
	}
	
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(GUIDEID, mGuideID);
	}
	
	/**
	 * Same top-aligned frame as the other left-menu guides, but drawn with frame_circle and paired
	 * with its own caption image in R.id.text.
	 */
	private View leftMenuNewNoLatinToHasLatin(Intent intent){
		View view = mInflater.inflate(R.layout.win_leftmenu_trend, null);
		Rect rectF = (Rect) intent.getExtras().getParcelable(RECTF);
		int width = ScreenUtils.getScreenSize(this)[0];
		int height = ScreenUtils.getScreenSize(this)[1]-rectF.top;
		Bitmap alignTopBitmap = BmpUtil.createAlignTopBitmap(this, rectF, R.drawable.frame_circle, width, height);
		ImageView img = (ImageView) view.findViewById(R.id.item);
		img.setImageBitmap(alignTopBitmap);
		ImageView text = (ImageView) view.findViewById(R.id.text);
		text.setImageResource(R.drawable.guide_leftmenu_nolatin_to_haslatin);
		recycledBitmaps();
		bitmaps.add(alignTopBitmap);
		return view;
	}
	
	// 左侧菜单新用户显示，需要根据手指的位置显示Icon
	private View leftMenuNew1(Intent intent){
		// Reached for LEFTMENU_NEW_1_ADD_USER. It draws the frame2 top-aligned frame with the
		// guide_leftmenu_new caption.
		View view = mInflater.inflate(R.layout.win_leftmenu_trend, null);
		Rect rectF = (Rect) intent.getExtras().getParcelable(RECTF);
		int width = ScreenUtils.getScreenSize(this)[0];
		int height = ScreenUtils.getScreenSize(this)[1]-rectF.top;
		Bitmap alignTopBitmap = BmpUtil.createAlignTopBitmap(this, rectF, R.drawable.frame2, width, height);
		ImageView img = (ImageView) view.findViewById(R.id.item);
		img.setImageBitmap(alignTopBitmap);
		ImageView text = (ImageView) view.findViewById(R.id.text);
		text.setImageResource(R.drawable.guide_leftmenu_new);
		recycledBitmaps();
		bitmaps.add(alignTopBitmap);
		return view;
	}
	
	private View leftMenuNew2(Intent intent){
		View view = mInflater.inflate(R.layout.win_leftmenu_trend, null);
		Rect rectF = (Rect) intent.getExtras().getParcelable(RECTF);
		int width = ScreenUtils.getScreenSize(this)[0];
		int height = ScreenUtils.getScreenSize(this)[1]-rectF.top;
		Bitmap alignTopBitmap = BmpUtil.createAlignTopBitmap(this, rectF, R.drawable.frame2, width, height);
		ImageView img = (ImageView) view.findViewById(R.id.item);
		img.setImageBitmap(alignTopBitmap);
		ImageView text = (ImageView) view.findViewById(R.id.text);
		text.setImageResource(R.drawable.guide_leftmenu_new2);
		recycledBitmaps();
		bitmaps.add(alignTopBitmap);
		return view;
	}
	
	//数据分析
	private View leftMenuNew3(Intent intent){
		// Shared by LEFTMENU_NEW_3_ANALYZE and LEFTMENU_OLD_2_ANALYZE in setView.
		View view = mInflater.inflate(R.layout.win_leftmenu_trend, null);
		Rect rectF = (Rect) intent.getExtras().getParcelable(RECTF);
		int width = ScreenUtils.getScreenSize(this)[0];
		int height = ScreenUtils.getScreenSize(this)[1]-rectF.top;
		Bitmap alignTopBitmap = BmpUtil.createAlignTopBitmap(this, rectF, R.drawable.frame2, width, height);
		ImageView img = (ImageView) view.findViewById(R.id.item);
		img.setImageBitmap(alignTopBitmap);
		ImageView text = (ImageView) view.findViewById(R.id.text);
		text.setImageResource(R.drawable.guide_leftmenu_new3);
		recycledBitmaps();
		bitmaps.add(alignTopBitmap);
		return view;
	}

	// 左侧菜单老用户第一次显示，需要根据手指的位置显示Icon
	private View leftMenuOldTrend(Intent intent){
		View view = mInflater.inflate(R.layout.win_leftmenu_trend, null);
		Rect rectF = (Rect) intent.getExtras().getParcelable(RECTF);
		int width = ScreenUtils.getScreenSize(this)[0];
		int height = ScreenUtils.getScreenSize(this)[1]-rectF.top;
		Bitmap alignTopBitmap = BmpUtil.createAlignTopBitmap(this, rectF, R.drawable.frame2, width, height);
		ImageView img = (ImageView) view.findViewById(R.id.item);
		img.setImageBitmap(alignTopBitmap);
		recycledBitmaps();
		bitmaps.add(alignTopBitmap);
		return view;
	}
	
	private View leftMenuAddUser(Intent intent){
		View view = mInflater.inflate(R.layout.win_leftmenu_trend, null);
		Rect rectF = (Rect) intent.getExtras().getParcelable(RECTF);
		int width = ScreenUtils.getScreenSize(this)[0];
		int height = ScreenUtils.getScreenSize(this)[1]-rectF.top;
		Bitmap alignTopBitmap = BmpUtil.createAlignTopBitmap(this, rectF, R.drawable.frame_circle, width, height);
		ImageView img = (ImageView) view.findViewById(R.id.item);
		img.setImageBitmap(alignTopBitmap);
		ImageView text = (ImageView) view.findViewById(R.id.text);
		text.setImageResource(R.drawable.left_menu_adduser);
		recycledBitmaps();
		bitmaps.add(alignTopBitmap);
		return view;
	}
	
	private View dynamicNolatin(Intent intent){
		View view = mInflater.inflate(R.layout.win_dynamic_nolatin, null);
		return view;
	}
	
	/**
	 * Bottom-aligned frame: height equals rect.bottom, so the bitmap spans from the screen top
	 * down to the Rect's bottom edge. For example, bottom 900 gives a 900-pixel-tall bitmap. Uses
	 * the DYNAMIC_NEW_1 layout plus a weather caption.
	 */
	private View dynamicWeatherView(Intent intent) {
		View view = mInflater.inflate(R.layout.win_guide_dynamic_new_1, null);
		Rect rectF = (Rect) intent.getExtras().getParcelable(RECTF);
		int width = ScreenUtils.getScreenSize(this)[0];
		int height = rectF.bottom;
		Bitmap alignBottomBitmap = BmpUtil.createAlignBottomBitmap(this, rectF, R.drawable.frame_shark, width, height);
		ImageView img = (ImageView) view.findViewById(R.id.img);
		img.setImageBitmap(alignBottomBitmap);
		ImageView text = (ImageView) view.findViewById(R.id.text);
		text.setImageResource(R.drawable.guide_weather);
		recycledBitmaps();
		bitmaps.add(alignBottomBitmap);
		return view;
	}
	
	/**
	 * Description: 动态界面（新用户第一次启动）指导<br>
	 * @param intent 传递 手指的位置<br>
	 */
	private View dynamicNewUser1(Intent intent) {
		View view = mInflater.inflate(R.layout.win_guide_dynamic_new_1, null);
		Rect rectF = (Rect) intent.getExtras().getParcelable(RECTF);
		int width = ScreenUtils.getScreenSize(this)[0];
		int height = rectF.bottom;
		Bitmap alignBottomBitmap = BmpUtil.createAlignBottomBitmap(this, rectF, R.drawable.frame_shark, width, height);
		ImageView img = (ImageView) view.findViewById(R.id.img);
		img.setImageBitmap(alignBottomBitmap);
		recycledBitmaps();
		bitmaps.add(alignBottomBitmap);
		return view;
	}
	
	private View dynamicNewUser2(Intent intent) {
		// Delegates, so DYNAMIC_NEW_2 needs both RECTF and RECTF2 extras, which only the two-Rect
		// startSelf supplies.
		return dynamicOldUser2(intent);
	}
	
	/**
	 * Description: 动态界面（老用户第一次启动）指导（下侧是动态，上侧是排行榜）<br>
	 * @param intent 传递 手指的位置<br>
	 */
	private View dynamicOldUser1(Intent intent) {
		View view = mInflater.inflate(R.layout.win_guide_dynamic_old_1, null);
		Rect rectF = (Rect) intent.getExtras().getParcelable(RECTF);
		int width = ScreenUtils.getScreenSize(this)[0];
		int height = ScreenUtils.getScreenSize(this)[1]-rectF.top;
		Bitmap alignTopBitmap = BmpUtil.createAlignTopBitmap(this, rectF, R.drawable.frame2, width, height);
		ImageView img = (ImageView) view.findViewById(R.id.img);
		img.setImageBitmap(alignTopBitmap);
		recycledBitmaps();
		bitmaps.add(alignTopBitmap);
		return view;
	}
	
	
	/**
	 * Description: 动态界面（老用户 语音指令  可使用 且 语音指令关闭）指导（下侧是动态，上侧是智能建议）<br>
	 * @param intent 传递 手指的位置<br>
	 */
	private View dynamicOldUser2(Intent intent) {
		// Draws two frames: a bottom-aligned one reaching down to RECTF's bottom, and a
		// top-aligned one starting at RECTF2's top. Both are screen-wide.
		View view = mInflater.inflate(R.layout.win_guide_dynamic_old_2, null);
		Rect rectF = (Rect) intent.getExtras().getParcelable(RECTF);
		ImageView img1 = (ImageView) view.findViewById(R.id.img1);
		int width = ScreenUtils.getScreenSize(this)[0];
		int height = rectF.bottom;
		Bitmap alignBottomBitmap = BmpUtil.createAlignBottomBitmap(this, rectF, R.drawable.frame, width, height);
		img1.setImageBitmap(alignBottomBitmap);
		
		Rect rectF2 = (Rect) intent.getExtras().getParcelable(RECTF2);
        ImageView img2 = (ImageView) view.findViewById(R.id.img2);
        // The height is reused for the second frame, now measured from RECTF2's top to the screen
        // bottom.
        height = ScreenUtils.getScreenSize(this)[1]-rectF2.top;
        Bitmap alignTopBitmap = BmpUtil.createAlignTopBitmap(this, rectF2, R.drawable.frame2, width, height);
        img2.setImageBitmap(alignTopBitmap);
        // Both new bitmaps are created before the old list is recycled, then both are tracked.
        recycledBitmaps();
        bitmaps.add(alignBottomBitmap);
        bitmaps.add(alignTopBitmap);
		return view;
	}
	
    private View dynamicSportGuide(Intent intent) {
		// Reached for LEFTMENU_NEW_NOLATIN_TO_SPORT. It draws only the bottom-aligned frame of the
		// two-frame layout style and needs just RECTF.
		View view = mInflater.inflate(R.layout.win_guide_dynamic_old_3, null);
		Rect rectF = (Rect) intent.getExtras().getParcelable(RECTF);
		ImageView img1 = (ImageView) view.findViewById(R.id.img1);
		int width = ScreenUtils.getScreenSize(this)[0];
		int height = rectF.bottom;
		Bitmap alignBottomBitmap = BmpUtil.createAlignBottomBitmap(this, rectF, R.drawable.frame, width, height);
		img1.setImageBitmap(alignBottomBitmap);
        recycledBitmaps();
        bitmaps.add(alignBottomBitmap);
		return view;
	}
    
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// On a configuration change the rotation is stopped and the guide closes instead of being
		// rebuilt.
		if(TREND_2 == mGuideID && null != mAnimView) {
			mAnimView.clearAnimation();
		}
		finish();
	}
	
	@Override
	public void onClick(View v) {
		finish();
	}
	
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(-1, -1);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops the TREND_2 rotation whenever the activity leaves the screen.
		if(TREND_2 == mGuideID && null != mAnimView) {
			mAnimView.clearAnimation();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the last guide's bitmaps, which no later builder call will recycle.
		recycledBitmaps();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Rebuilds the content view and stores the shown flag again through setView.
		setView();
	}


	private void setView() {
		ElneriaApplication app = AppUtil.getApp(this);
		// getExtras() must be non-null. Every startSelf overload puts GUIDEID whenever it
		// launches.
		mGuideID = getIntent().getExtras().getInt(GUIDEID);
		// Unlisted ids fall to default and leave view holding whatever it held before.
		switch (mGuideID) {
		case DYNAMIC_OLD_1:
			view = dynamicOldUser1(getIntent());
			break;
			
		case DYNAMIC_NEW_1:
			view = dynamicNewUser1(getIntent());
			break;
			
		case DYNAMIC_OLD_2:
			view = dynamicOldUser2(getIntent());
			break;
		
			
		case DYNAMIC_NEW_2:
			view = dynamicNewUser2(getIntent());
			break;	
		
		case DYNAMIC_WEATHER:
			view = dynamicWeatherView(getIntent());
			break;
			
		case DYNAMIC_NOLATIN:
			view = dynamicNolatin(getIntent());
			break;
			
		case LEFTMENU_OLD_1_TREND:
			view = leftMenuOldTrend(getIntent());
			break;
			
		case LEFTMENU_NEW_1_ADD_USER:
			view = leftMenuNew1(getIntent());
			break;
			
		case LEFTMENU_NEW_2_TREND:
			view = leftMenuNew2(getIntent());
			break;
			
		case LEFTMENU_NEW_3_ANALYZE:
		case LEFTMENU_OLD_2_ANALYZE:
			view = leftMenuNew3(getIntent());
			break;
			
		case LEFTMENU_NEW_NOLATIN_TO_HASLATIN:
			view = leftMenuNewNoLatinToHasLatin(getIntent());
			break;
		
		case LEFTMENU_NEW_NOLATIN_TO_SPORT:
			view = dynamicSportGuide(getIntent());
			break;
		case TREND_1:
			view = trend1(getIntent());
			break;
			
		case TREND_2:
			view = trend2(getIntent());
			break;
			
		case TREND_3:
			view = trend3(getIntent());
			break;
		case VISITOR:
			view = visitor(getIntent());
			break;
		case WEIGHTDETAIL:
			view = weightDetail(getIntent());
			break;
		default:
			break;
		}
		
		setContentView(view);
		// The flag is keyed by the app's current role id, while showed checks the id the caller
		// passed. A guide is suppressed next time only when those two ids match.
		SharedPreferenceUtils.putValue(this, GUIDEID, GUIDEID + app.getRole_id() + "_" + mGuideID, true);
	}

	private void releaseResource() {

	}
}
