/*
 * Shows one of several full-screen guide layouts over the app, each pointing at a spot on screen.
 * Static launchers wait for an anchor view to finish layout by posting a Runnable to it, read its
 * screen position, and start this activity with a guide id plus X/Y pixel extras or Rect extras.
 * Some launchers check a SharedPreferences flag first so their guide appears once. setView reads
 * the guide id from the intent and inflates the matching layout. Most builders place their hint
 * text with a one-shot global layout listener, and setView then records a per-role "shown" flag.
 * finish picks the exit animation, and onDestroy calls the shared static close listener.
 */
package com.elneria.activity.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.SharedPreferenceUtils;

import java.util.ArrayList;

public class GuideActivity extends ElneriaActivity implements OnClickListener {
	/**
	 * Besides the intent extra key, GUIDEID is also the saved-state key and the SharedPreferences
	 * file name and key prefix used by showed and setView; the int constants below are the ids
	 * that setView switches on.
	 */
	public static final String GUIDEID = "GuideID";//根据类型将不同的变量传递过来，然后完成相应的引导页展示
	public static final int TREND = 0;// 趋势图引导
	/**
	 * Its value of 30 keeps it distinct from the 0 to 7 range, so setView can route it to the
	 * animated trend1 layout.
	 */
	public static final int TREND_1 = 30;
	public static final int TREND_2 = 1;// 趋势图引导
	public static final int WEIGHT_RECORD = 2;// 记录界面引导
	public static final int SWICH_ROLE = 3;//切换用户引导
	public static final int RELEASE_BUTTON = 4;//露出按钮引导
	public static final int FATBURN_CHECK_IN_GUIDE = 5;//使用燃脂排行榜流程引导
	public static final int DAILY_GUIDE = 6;//使用每日记录引导其实不区分用户
	public static final int LOSEFAT_GUIDE = 7;//减肥大作战引导
	/**
	 * X and Y carry screen pixel coordinates from getLocationOnScreen, possibly adjusted by the
	 * launcher; the builders read them with a default of 0.
	 */
	public static final String X = "X";
	public static final String Y = "Y";
	public static final String RECTF = "rects";
	public static final String RECTF2 = "rectF2";
	/**
	 * Holds the content view that setView built most recently; it is replaced on every
	 * onNewIntent.
	 */
	private View view;

	private Button mBtnIKnow;
	private int mGuideID;
	private LayoutInflater mInflater;
	/**
	 * Only trend1 and trend2 set this, so the close-on-resume check in onResume applies to those
	 * two guides alone.
	 */
	private boolean needClear; //onResume时结合clickFragment判断是否关闭
	/**
	 * Static, so it is shared across all instances; onDestroy calls it whenever it is non-null and
	 * never clears it.
	 */
	public static onCloseListener mListener;
	/**
	 * Read from the "type" extra with a default of 0; a value of 1 selects the top variant of the
	 * daily guide.
	 */
	public int type;
	private ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();

	/**
	 * Recycles each bitmap not yet recycled, then empties the list; because of the clear, a later
	 * call such as onDestroy after onConfigurationChanged finds nothing left to do.
	 */
	private void recycledBitmaps() {
		for (Bitmap bitmap : bitmaps)
			if (!bitmap.isRecycled())
				if (null != bitmap) {
					bitmap.recycle();
				}
		if (bitmaps.size() > 0)
			bitmaps.clear();
	}

	/**
	 * Looks the acknowledge button up in the activity's content view, so it only works after
	 * setContentView with a layout containing btn_i_know.
	 */
	private void initView() {
		mBtnIKnow = (Button) findViewById(R.id.btn_i_know);
		mBtnIKnow.setOnClickListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
		super.onCreate(savedInstanceState, persistentState);
	}

	/**
	 * Package-private callback that onDestroy fires through mListener.
	 */
	interface onCloseListener {
		public void onClose();
	}

	/**
	 * 判断是否显示过 true已经显示 false没有显示
	 * 
	 * @param context
	 * @param role_id
	 * @param guideid
	 * @return true已经显示 false没有显示
	 */
	public static final boolean showed(Context context, long role_id,
			int guideid) {
		// The key joins prefix, role and guide, for example role 42 and guide 2 give
		// "GuideID42_2"; setView writes true under this same format.
		return (Boolean) SharedPreferenceUtils.getValue(context, GUIDEID,
				GUIDEID + role_id + "_" + guideid, Boolean.class);
	}

	/**
	 * 传递几何位置 引导图片
	 */
	public static final void startSelf(Context context, long role_id,
			int guideid, int x, int y) {
		// Starts only when the app object exists, getCurrentUserHasLatin is true and role_id
		// equals the main role's id; unlike the Rect overloads it does not consult showed. The
		// context must be an Activity because it is cast for overridePendingTransition.
		ElneriaApplication mApp = AppUtil.getApp(context);
		if ((mApp != null)
				&& mApp.getCurrentUserHasLatin()
				&& (mApp.getMainRole().getRole_id()) == role_id) {
			Intent self = new Intent();
			self.setClass(context, GuideActivity.class);
			self.putExtra(GUIDEID, guideid);
			self.putExtra(X, x);
			self.putExtra(Y, y);
			context.startActivity(self);
			((Activity) context).overridePendingTransition(-1, -1);
		}
	}
	/**
	 * Posting defers the work until the layout has been measured, so getLocationOnScreen returns a
	 * real position. There is no shown check; createView writes show_dialog_upgrade_4.0 once the
	 * guide is laid out.
	 */
	public static void startSwichRoleGuidle(final Context context,final RelativeLayout relativeLayout){
		relativeLayout.post(new Runnable() {
			
			@Override
			public void run() {
				if (relativeLayout != null) {
					int location[] = new int[2];
					relativeLayout.getLocationOnScreen(location);
					int x = location[0];
					int y = location[1];
					Intent self = new Intent(context,GuideActivity.class);
					self.putExtra(GUIDEID, SWICH_ROLE);
					self.putExtra(X, x);
					self.putExtra(Y, y);
					context.startActivity(self);
				}
			}
		});
	}
	
	/**
	 * Shows the guide only while show_release_upgrade_4.0 is false and from_data_upgrade_4.0_new
	 * is true. createView(false) sets the first flag after layout, so the guide appears once.
	 */
	public static void startReleaseButton(final Context context, final View weightImg) {
		boolean flag = (boolean) SharedPreferenceUtils.getValue(context,
				"app_upgrade", "show_release_upgrade_4.0", Boolean.class);
		boolean flag2 = (boolean) SharedPreferenceUtils.getValue(context,
				"upgrade_4.0_upgrade_new", "from_data_upgrade_4.0_new", Boolean.class);
		ElneriaLog.i("guide_debug", "flag="+flag+"--flag2="+flag2);
		if (flag) {
			return;
		}
		if (!flag2) {
			return;
		}
		weightImg.post(new Runnable() {
			@Override
			public void run() {
				if (weightImg != null) {
					int location[] = new int[2];
					weightImg.getLocationOnScreen(location);
					int x = location[0];
					int y = location[1];
					Intent self = new Intent(context, GuideActivity.class);
					self.putExtra(GUIDEID, RELEASE_BUTTON);
					self.putExtra(X, x);
					// Lifts Y by half the anchor height plus 5dp; for example y 800, height 60 and
					// a 5dp of 15px give 800 - 30 - 15 = 755.
					self.putExtra(Y, y-weightImg.getHeight()/2 -ModUtils.dip2px(context, 5));
					context.startActivity(self);
				}
			}
		});
	}
	
	/**
	 * 进入燃脂排行榜流程引导
	 * @param context
	 * @param weightImg
	 * @param weightHeight
	 */
	public static void startFatBurnGuide(final Context context, final View weightImg, final int weightHeight) {
		// Gated by show_fatburn_check_in_guide, which createFatBurnView sets after the guide is
		// laid out rather than here.
		boolean flag = (boolean) SharedPreferenceUtils.getValue(context,
				"app_upgrade", "show_fatburn_check_in_guide", Boolean.class);
		ElneriaLog.i("guide_debug", "flag="+flag + "view==" + weightImg);
		if (flag) {
			return;
		}
		weightImg.post(new Runnable() {
			@Override
			public void run() {
				if (weightImg != null) {
					int location[] = new int[2];
					weightImg.getLocationOnScreen(location);
					int x = location[0];
					int y = location[1];
					// A positive weightHeight replaces the measured top, so a caller can supply
					// the reference Y itself; 0 or less keeps the measured value.
					if (weightHeight > 0) {
						y = weightHeight;
					}
					Intent self = new Intent(context, GuideActivity.class);
					self.putExtra(GUIDEID, FATBURN_CHECK_IN_GUIDE);
					self.putExtra(X, x);
					self.putExtra(Y, y-weightImg.getHeight()/2 -ModUtils.dip2px(context, 5));
					context.startActivity(self);
				}
			}
		});
	}
	
	/**
	 * 每日记录引导
	 * @param context
	 * @param weightImg
	 * @param type
	 * @param weightHeight
	 */
	public synchronized static void startDailyGuide(final Context context, final View weightImg,final int type, final int weightHeight) {
		// The class lock plus writing the flag before posting means a second call returns early
		// even if the first guide has not opened yet. Type 1 uses the top key, and any other type
		// uses the bottom key.
		boolean flag = (boolean) SharedPreferenceUtils.getValue(context,
				"app_upgrade", type==1?"show_daily_top_guide" :"show_daily_bottom_guide", Boolean.class);
		ElneriaLog.i("guide_debug", "flag="+flag + "view==" + weightImg);
		if (flag) {
			return;
		}
		SharedPreferenceUtils.putValue(context, "app_upgrade", type==1?"show_daily_top_guide" :"show_daily_bottom_guide", true);
		weightImg.post(new Runnable() {
			@Override
			public void run() {
				if (weightImg != null) {
					int location[] = new int[2];
					weightImg.getLocationOnScreen(location);
					int x = location[0];
					int y = location[1];
					if (weightHeight > 0) {
						y = weightHeight;
					}
					if (type == 1) {
						// For the top variant, X moves to the anchor's horizontal centre; for
						// example x 100 and width 200 give 200.
						x = x + weightImg.getWidth()/2;
					}
					Intent self = new Intent(context, GuideActivity.class);
					self.putExtra(GUIDEID, DAILY_GUIDE);
					self.putExtra(X, x);
					self.putExtra("type", type);
					// Type 1 puts Y at the anchor's bottom edge (y 300 and height 80 give 380);
					// other types use the same upward offset as the other launchers.
					self.putExtra(Y, type==1?y + weightImg.getHeight(): y-weightImg.getHeight()/2 -ModUtils.dip2px(context, 5));
					ElneriaLog.i("guide_debug", "flag="+flag + "---type=="+type+"---height="+weightImg.getHeight()+"---y="+y);
					context.startActivity(self);
				}
			}
		});
	}
	
	/**
	 * 减肥大作战引导
	 * @param context
	 * @param weightImg
	 * @param weightHeight
	 */
	public synchronized static void startLoseFatGuide(final Context context, final View weightImg, final int weightHeight) {
		// As in startDailyGuide, the flag is written before posting, so the lock makes repeat
		// calls return before a second guide is launched.
		boolean flag = (boolean) SharedPreferenceUtils.getValue(context,
				"app_upgrade", "show_lose_fat_guide", Boolean.class);
		ElneriaLog.i("guide_debug", "flag="+flag + "view==" + weightImg);
		if (flag) {
			return;
		}
		SharedPreferenceUtils.putValue(context, "app_upgrade", "show_lose_fat_guide", true);
		weightImg.post(new Runnable() {
			@Override
			public void run() {
				if (weightImg != null) {
					int location[] = new int[2];
					weightImg.getLocationOnScreen(location);
					int x = location[0];
					int y = location[1];
					if (weightHeight > 0) {
						y = weightHeight;
					}
					Intent self = new Intent(context, GuideActivity.class);
					self.putExtra(GUIDEID, LOSEFAT_GUIDE);
					self.putExtra(X, x);
					// The computed Y is kept in the static weightingY as well as sent as the Y
					// extra.
					weightingY = y-weightImg.getHeight()/2 -ModUtils.dip2px(context, 5);
					self.putExtra(Y, weightingY);
					ElneriaLog.i("guide_debug", "flag="+flag + "--y=="+(y-weightImg.getHeight()/2 -ModUtils.dip2px(context, 5)));
					context.startActivity(self);
				}
			}
		});
		
	}
	
	/**
	 * Static, so it holds the last Y written by any startLoseFatGuide call across instances.
	 */
	private static int weightingY = 0;

	/**
	 * 传递几何位置 引导图片
	 */
	public static final void startSelf(Context context, long role_id,
			int guideid, Rect rectF) {
		// Returns without launching unless the app, the flag and the main-role match all pass and
		// the guide is not yet marked shown for that role.
		ElneriaApplication mApp = AppUtil.getApp(context);
		if ((mApp != null) && mApp.getCurrentUserHasLatin()
				&& (mApp.getMainRole().getRole_id()) == role_id) {
			if (showed(context, role_id, guideid))
				return;
		} else {
			return;
		}

		Intent self = new Intent();
		self.setClass(context, GuideActivity.class);
		// A rectangle with zero or negative width or height stops the launch before any extra is
		// put.
		if(rectF.width()<=0 || rectF.height()<=0){
			return;
		}
		self.putExtra(RECTF, rectF);
		self.putExtra(GUIDEID, guideid);
		context.startActivity(self);
		((Activity) context).overridePendingTransition(-1, -1);
	}

	/**
	 * 传递几何位置 引导图片
	 */
	public static final void startSelf(Context context, long role_id,
			int guideid, Rect rectF, Rect rectF2) {
		// Unlike the single-Rect overload, there is no comparison with the main role; role_id only
		// feeds the showed lookup. Both rectangles must be non-empty.
		ElneriaApplication mApp = AppUtil.getApp(context);
		if (mApp != null && mApp.getCurrentUserHasLatin()) {
			if (showed(context, role_id, guideid))
				return;
		} else {
			return;
		}

		Intent self = new Intent();
		self.setClass(context, GuideActivity.class);
		if(rectF.width()<=0 || rectF.height()<=0 || rectF2.width()<=0 || rectF2.height()<=0){
			return;
		}
		self.putExtra(RECTF, rectF);
		self.putExtra(RECTF2, rectF2);
		self.putExtra(GUIDEID, guideid);
		context.startActivity(self);
		((Activity) context).overridePendingTransition(-1, -1);
	}

	/**
	 * The ElneriaActivity hooks are left empty; all content comes from setView.
	 */
	@Override
	protected void initController() {
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initEvents() {
	}

	@Override
	protected void initViews() {
	}

	@Override
	protected void setTitle() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The inflater must be ready before setView, because every builder inflates through
		// mInflater.
		mInflater = LayoutInflater.from(this);
		setView();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// mApp here is the inherited field. Since onResume also runs right after onCreate, trend1
		// and trend2 guides close at once unless clickFragment is 1.
		if (mApp.clickFragment != 1 && needClear) {
			 finish();
		}
	}

	private View trend1(Intent intent) {
		needClear = true;
		View view = mInflater.inflate(R.layout.win_guide_trend, null);
		ImageView trendImage = (ImageView) view
				.findViewById(R.id.guide_trend_image);

		// The image background must be an AnimationDrawable, or the cast throws; it starts
		// animating as soon as the view is built.
		AnimationDrawable ad = (AnimationDrawable) trendImage.getBackground();
		ad.start();
		return view;
	}

	/**
	 * Used for TREND and for any unknown id; no positioning is done.
	 */
	private View trend(Intent intent) {
		View view = mInflater.inflate(R.layout.win_guide_trend3, null);
		return view;
	}
	
	private View trend2(Intent intent){
		needClear = true;
		View view = mInflater.inflate(R.layout.win_guide_trend_shiduan, null);
		final TextView tv_guide = (TextView) view.findViewById(R.id.tv_guide);
		String fullTxt = getString(R.string.trend_pop_confirm_content);
		String keyTxt = getString(R.string.trend_pop_confirm_content_red);
		// Colours every occurrence of the red-key string yellow inside the full sentence through
		// ModUtils.setTextColor.
		tv_guide.setText(ModUtils.setTextColor(this, fullTxt, new String[] {keyTxt}, getResources().getColor(R.color.yellow)));
		OnGlobalLayoutListener globalLayoutListener = new OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// The listener removes itself first, so the margin change below, which triggers
				// another layout, does not run it again.
				tv_guide.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				int height = tv_guide.getHeight();
				int locationX = intent.getIntExtra(X, 0);
				int locationY = intent.getIntExtra(Y, 0);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv_guide.getLayoutParams();
				// Puts the text 20dp below the passed Y; for example Y 400 with 20dp at 60px gives
				// a topMargin of 460.
				params.topMargin = locationY + ModUtils.dip2px(GuideActivity.this, 20);
				tv_guide.setLayoutParams(params);
			}
		};
		tv_guide.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
		return view;
	}
	
	/**
	 *切换角色 添加引导 
	 */
	private View createView(Intent intent,boolean is4_0_upgrade){
		View view = mInflater.inflate(R.layout.win_guide_swich_role, null);
		final TextView tv_guide = (TextView) view.findViewById(R.id.guide1);
		final TextView tv_guide2 = (TextView) view.findViewById(R.id.guide2);
		if (is4_0_upgrade) {
			tv_guide.setVisibility(View.VISIBLE);
			tv_guide2.setVisibility(View.GONE);
			ModUtils.setTypeface(this, tv_guide, "medium.otf");
			OnGlobalLayoutListener globalLayoutListener = new OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					tv_guide.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					int locationX = intent.getIntExtra(X, 0);
					int locationY = intent.getIntExtra(Y, 0);
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv_guide.getLayoutParams();
					params.topMargin = locationY -3;
					// Right-aligns the bubble 5dp left of the anchor; for example X 900, width 300
					// and 5dp of 15px give a leftMargin of 585.
					params.leftMargin = locationX-tv_guide.getWidth() -ModUtils.dip2px(GuideActivity.this, 5);
					tv_guide.setLayoutParams(params);
					// The flag is written only once layout has happened, so a guide that never
					// lays out will be offered again.
					SharedPreferenceUtils.putValue(GuideActivity.this, "app_upgrade", "show_dialog_upgrade_4.0", true);
				}
			};
			tv_guide.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
		}else {//露出按钮
			tv_guide.setVisibility(View.GONE);
			tv_guide2.setVisibility(View.VISIBLE);
			tv_guide2.setText(getString(R.string.dialog_upgrade_text3));
			ModUtils.setTypeface(this, tv_guide2, "medium.otf");
			OnGlobalLayoutListener globalLayoutListener = new OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					tv_guide2.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					int locationX = intent.getIntExtra(X, 0);
					int locationY = intent.getIntExtra(Y, 0);
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv_guide2.getLayoutParams();
					params.topMargin = locationY -3;
					params.addRule(RelativeLayout.CENTER_HORIZONTAL);
					tv_guide2.setLayoutParams(params);
					SharedPreferenceUtils.putValue(GuideActivity.this, "app_upgrade", "show_release_upgrade_4.0", true);
				}
			};
			tv_guide2.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
		}
		return view;
	}
	
	/**
	 * 燃脂排行榜流程 添加引导
	 * @param intent
	 * @return
	 */
	private View createFatBurnView(Intent intent){
		View view = mInflater.inflate(R.layout.win_guide_swich_role, null);
		final TextView tv_guide = (TextView) view.findViewById(R.id.guide1);
		final TextView tv_guide2 = (TextView) view.findViewById(R.id.guide2);
			tv_guide.setVisibility(View.GONE);
			tv_guide2.setVisibility(View.VISIBLE);
			tv_guide2.setText(getString(R.string.dialog_upgrade_text4));
			ModUtils.setTypeface(this, tv_guide2, "medium.otf");
			OnGlobalLayoutListener globalLayoutListener = new OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					tv_guide2.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					int locationX = intent.getIntExtra(X, 0);
					int locationY = intent.getIntExtra(Y, 0);
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv_guide2.getLayoutParams();
					params.topMargin = locationY -3;
					params.addRule(RelativeLayout.CENTER_HORIZONTAL);
					tv_guide2.setLayoutParams(params);
					SharedPreferenceUtils.putValue(GuideActivity.this, "app_upgrade", "show_fatburn_check_in_guide", true);
				}
			};
			tv_guide2.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
		return view;
	}
	
	/**
	 * 减肥大作战引导
	 * @param intent
	 * @return
	 */
	private View createLoseFatView(Intent intent){
		View view = mInflater.inflate(R.layout.win_guide_swich_role, null);
		final TextView tv_guide = (TextView) view.findViewById(R.id.guide1);
		final TextView tv_guide2 = (TextView) view.findViewById(R.id.guide2);
		tv_guide.setVisibility(View.GONE);
		tv_guide2.setVisibility(View.VISIBLE);
		tv_guide2.setText(getString(R.string.dialog_upgrade_text4));
		tv_guide2.setText(R.string.lose_fat_guide);
		OnGlobalLayoutListener globalLayoutListener = new OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				tv_guide2.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				int locationX = intent.getIntExtra(X, 0);
				int locationY = intent.getIntExtra(Y, 0);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv_guide2.getLayoutParams();
				params.topMargin = locationY -3;
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				tv_guide2.setLayoutParams(params);
			}
		};
		tv_guide2.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
		ModUtils.setTypeface(this, tv_guide2, "medium.otf");
		return view;
	}
	
	/**
	 * 
	 * 每日记录引导
	 * @param intent
	 * @param type
	 * @return
	 */
	private View createDailyView(Intent intent,final int type){
		View view = mInflater.inflate(R.layout.win_guide_swich_role, null);
		final TextView tv_guide = (TextView) view.findViewById(R.id.guide1);
		final TextView tv_guide2 = (TextView) view.findViewById(R.id.guide2);
		tv_guide.setVisibility(View.GONE);
		tv_guide2.setVisibility(View.VISIBLE);
		if (type==1) {
			tv_guide2.setText(getString(R.string.dialog_upgrade_text6));
			tv_guide2.setBackgroundResource(R.drawable.daily_guide_up);
			tv_guide2.setTextColor(Color.parseColor("#63C3E6"));
			tv_guide2.setMaxLines(1);
			OnGlobalLayoutListener globalLayoutListener = new OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					tv_guide2.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					int locationX = intent.getIntExtra(X, 0);
					int locationY = intent.getIntExtra(Y, 0);
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv_guide2.getLayoutParams();
					params.topMargin = locationY;
					// Centres the bubble on X; for example X 540 and width 200 give a leftMargin
					// of 440.
					params.leftMargin = locationX-tv_guide2.getWidth()/2;
					ElneriaLog.i("guide_debug", "height="+tv_guide2.getHeight()+"----leftMargin="+(locationX-tv_guide2.getWidth()/2)+"---x=="+locationX+"---tv_guide2.getWidth()="+tv_guide2.getWidth());
					tv_guide2.setLayoutParams(params);
					// Padding is applied in pixels converted from dp after the listener was
					// removed, so the relayout it causes does not reposition the bubble again.
					tv_guide2.setPadding(ModUtils.dip2px(GuideActivity.this, 10), ModUtils.dip2px(GuideActivity.this, 12), ModUtils.dip2px(GuideActivity.this, 10), ModUtils.dip2px(GuideActivity.this, 5));
				}
			};
			tv_guide2.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
		}else {
			tv_guide2.setText(getString(R.string.dialog_upgrade_text4));
			OnGlobalLayoutListener globalLayoutListener = new OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					tv_guide2.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					int locationX = intent.getIntExtra(X, 0);
					int locationY = intent.getIntExtra(Y, 0);
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv_guide2.getLayoutParams();
					params.topMargin = locationY -3;
					params.addRule(RelativeLayout.CENTER_HORIZONTAL);
					tv_guide2.setLayoutParams(params);
				}
			};
			tv_guide2.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
		}
		ModUtils.setTypeface(this, tv_guide2, "medium.otf");
		return view;
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// The system restores the launching intent on its own, and setView reads the id from that
		// intent.
		savedInstanceState.putInt(GUIDEID, mGuideID);// 保存引导页ID
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Any configuration change this activity handles itself closes the guide instead of
		// re-measuring the anchor positions.
		recycledBitmaps();
		finish();
	}

	@Override
	public void onClick(View v) {
		// Only btn_i_know records weight_record_click; any other clicked view just closes the
		// guide.
		if (v.getId() == R.id.btn_i_know) {
			SharedPreferenceUtils.putValue(this, "weight_record",
					"weight_record_click", true);
		}
		finish();
	}

	@Override
	public void finish() {
		// The result is set before super.finish, which is what hands it to the caller.
		if (mGuideID == WEIGHT_RECORD)
			setResult(RESULT_OK, getIntent());
		super.finish();
		 // WEIGHT_RECORD leaves with the dialog_exit animation; every other guide passes -1 for
		 // both animations.
		 if (mGuideID == WEIGHT_RECORD) {
			overridePendingTransition(-1, R.anim.dialog_exit);
		} else
		overridePendingTransition(-1, -1);
	}
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
    protected void onDestroy() {
        // The static listener is notified on every destroy, including repeated ones, because it is
        // never cleared.
        super.onDestroy();
        recycledBitmaps();
        if(mListener != null){
        	mListener.onClose();
        }
    }
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent must come first because setView reads getIntent for the id and coordinates.
		setIntent(intent);
		setView();
	}

	/**
	 * 需要对显示进行控制
	 */
	private void setView() {

		ElneriaApplication mApp = AppUtil.getApp(GuideActivity.this);

		Bundle extras = getIntent().getExtras();

		// Extras must be present or getInt throws on null; a missing id reads as 0, which is
		// TREND.
		mGuideID = extras.getInt(GUIDEID);
		type = getIntent().getIntExtra("type", 0);
		switch (mGuideID) {
		case TREND_1:
			view = trend1(getIntent());
			break;
		case TREND_2:
			view = trend2(getIntent());
			break;
		case TREND:
			view = trend(getIntent());
			break;
		case WEIGHT_RECORD:
			view = weightRecord();
			break;
		case SWICH_ROLE:
			view = createView(getIntent(),true);
			break;
		case RELEASE_BUTTON:
			view = createView(getIntent(),false);
			break;
		case FATBURN_CHECK_IN_GUIDE:
			view = createFatBurnView(getIntent());
			break;
		case DAILY_GUIDE:
			view = createDailyView(getIntent(),type);
			break;
		case LOSEFAT_GUIDE:
			view = createLoseFatView(getIntent());
			break;
		default:
			view = trend(getIntent());
			break;
		}
		setContentView(view);
		// This marks the guide shown under mApp.getRole_id() on every build, including through
		// onNewIntent; it is the same key format that showed reads.
		SharedPreferenceUtils.putValue(this, GUIDEID,
				GUIDEID + mApp.getRole_id() + "_" + mGuideID, true);
	}

	private View weightRecord() {

		View view = mInflater
				.inflate(R.layout.win_guide_weight_record, null);
		// The button is found in the freshly inflated view, not through findViewById, because
		// setContentView has not run yet.
		mBtnIKnow = (Button) view.findViewById(R.id.btn_i_know);
		mBtnIKnow.setOnClickListener(this);
		return view;
	}
}
