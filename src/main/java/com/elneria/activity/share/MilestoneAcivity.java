/*
 * Shows the current role's milestone cards as swipeable pages and shares the visible card as an
 * image. onCreate reads the body-index time, then runs setTitle, initViews, initData and
 * initEvents. initData turns the milestone JSON cached in SharedPreferences under the intent's
 * server id into one page per item. Each page's view goes into mPagers, shown through
 * mShareAdapter, and its background layout goes into mShareViews, with page dots added below. A
 * share button calls shareClick, which checks permission and fast taps, renders the visible page
 * with startShare and hands it to a channel in startFenXiang. gradientHashMap links each page's
 * gradient to its foreground colour and share text.
 */
package com.elneria.activity.share;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.dynamic.MilestoneEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.statistics.StatisticsManager;
import com.elneria.thirdPart.ThirdPartLogin;
import com.elneria.utils.ModUtils;
import com.elneria.utils.PermissionUtil;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.SuperPropertiesUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

// 里程碑分享页
public class MilestoneAcivity extends ElneriaActivity implements View.OnClickListener {
	private TextView share_name;
	private TextView share_time;
	private View mask;

	private LinearLayout share_ll;
	private SimpleDraweeView share_headimg;
	private LinearLayout share_bottom;

	private RelativeLayout share_top;
	private SimpleDraweeView share_ren;
	private TextView share_pode_text;
	private TextView share_big_text;
	private TextView share_podedone_text;
	/**
	 * Measurement time in ms from the body-index entity; it stays 0 when none is passed, and
	 * setTime then shows the current time.
	 */
	private long mBodytime;
	/**
	 * Channel codes passed as status to startFenXiang; MESSAGE has no action there.
	 */
	public static final int SINAKEY = 0;
	public static final int WEIXINKEY = 1;
	public static final int WEIXINCRILEKEY = 2;

	public static final int QQZONEKEY = 3;
	public static final int SAVEPHOTOKEY = 4;
	public static final int MESSAGE = 5;

	private RoleEntity mainRole;
	private RoleEntity mCurrentRole;

	/**
	 * Pages are views built ahead of time in mPagers, so instantiateItem attaches the stored view
	 * and returns the view itself as the key, which is why isViewFromObject compares by identity.
	 * getCount reads mPagers, so the adapter is attached only at the end of initData, once the
	 * list exists.
	 */
	private PagerAdapter mShareAdapter = new PagerAdapter() {

		@Override
		public int getCount() {
			return mPagers.size();
		}

		@Override
		public void destroyItem(ViewGroup view, int postion, Object object) {
			view.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			View v = mPagers.get(position);
			view.addView(v);
			return v;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	};;
	ArrayList<View> mPagers;
	private String mShareContent;
	private ViewPager share_vp;
	private ArrayList<RelativeLayout> mShareViews;

	/**
	 * Intent extra key for the milestone server id; an id of 0 or less yields no pages.
	 */
	public static String MILESTONE_SERVERID = "milestone_serverid";

	private boolean isShare = false;

	/**
	 * One dot per page; left null when there is one page or none.
	 */
	private View[] dots;
	public static String BODYINDEX_ENTITY = "bodyindex_entity";
	private BodyIndexEntity mBodyIndexEntity;
	/**
	 * Keyed by each page's gradient instance so startShare can get the page's foreground colour
	 * back from its background drawable; null until a cached milestone string is found.
	 */
	private HashMap<GradientDrawable, ShareBean> gradientHashMap;
	private int shareParentType;
	private ThirdPartLogin thirdPart;
	private int shareContentIndex; // 分享内容index，7-我的里程碑
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_milestone_share);
		thirdPart = new ThirdPartLogin(this);
		thirdPart.setShareParentType(shareParentType);
		mCurrentRole = mApp.getCurrentRole();
		mBodyIndexEntity = (BodyIndexEntity)getIntent().getSerializableExtra(BODYINDEX_ENTITY);
		if(mBodyIndexEntity!=null){

			mBodytime = mBodyIndexEntity.getTime();
		}
		// Order matters: initData and initEvents use views found by initViews, and initData also
		// needs mCurrentRole set above.
		setTitle();
		initViews();
		initData();
		initEvents();

	}

	@Override
	protected void initViews() {

		view = findViewById(R.id.share_content);
		mask = findViewById(R.id.mask);
		share_name = (TextView) findViewById(R.id.share_name);
		share_time = (TextView) findViewById(R.id.share_time);
		share_ll = (LinearLayout) findViewById(R.id.share_ll);
		share_headimg = (SimpleDraweeView) findViewById(R.id.share_headimg);
		share_bottom = (LinearLayout) findViewById(R.id.share_bottom);
		share_top = (RelativeLayout) findViewById(R.id.share_top);

		share_ll = (LinearLayout) findViewById(R.id.share_ll);
		share_vp = (ViewPager) findViewById(R.id.share_vp);
		share_bottom = (LinearLayout) findViewById(R.id.share_bottom);
		share_top = (RelativeLayout) findViewById(R.id.share_top);

	}

	@Override
	protected void setTitle() {

		ImageView icon_back = (ImageView)findViewById(R.id.icon_back);
		icon_back.setOnClickListener(this);
	}
	private View view;

	@Override
	protected void initEvents() {
		share_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				selectDots(position);

			}
		});

		share_vp.setOnClickListener(this);
		share_ll.setOnClickListener(this);

	}

	@Override
	protected void initController() {

	}

	@Override
	protected void initData() {

		mPagers = new ArrayList<>();
		mShareViews = new ArrayList<>();
		mainRole = mApp.getMainRole();
		// A role with a remote user id above 0 shows its remark name, any other its own name.
		share_name.setText(mCurrentRole.getRemote_user_id() > 0?mCurrentRole.getRemark_name():mCurrentRole.getName());
		ModUtils.initHeadImage(mApp, share_headimg, mCurrentRole.getHead_portrait_url(), mCurrentRole.getSex());
		int date = Integer.valueOf(DateUtils.getFormatDate(System.currentTimeMillis()));


		long milestoneId = getIntent().getLongExtra(MILESTONE_SERVERID, 0);
		// Fills mPagers and mShareViews; the dots and adapter set up next depend on how many pages
		// it made.
		initShareMileStone(milestoneId);

		initDots();

		share_vp.setAdapter(mShareAdapter); // 设置适配器

	}

	private void initShareMileStone(long milestoneId) {
		// An id of 0 or below, or an empty cached string, leaves both lists empty, so shareClick
		// returns early later.
		if (!(milestoneId > 0))
			return;
		try {
			String milestone = (String) SharedPreferenceUtils.getValue(
					this, "role_share", "share_milestone" + milestoneId,
					String.class);
			if (TextUtils.isEmpty(milestone))
				return;
			gradientHashMap = new HashMap<>();

			MilestoneEntity mShareMilestone = new MilestoneEntity(milestone);

			ArrayList<MilestoneEntity.MileItem> list = mShareMilestone.list;
			ElneriaLog.i("mile", milestone);
			// good becomes 0 once any item has emotion 0, and bed becomes 1 once any has emotion
			// 1; -1 means not seen.
			int good = -1;
			int bed = -1;
			for (int i = 0; i < list.size(); i++) {
				View view = null;
				MilestoneEntity.MileItem item = list.get(i);
				String emotionImg = item.emotionImage; // 大图
				String img = item.image; // 小图
				String summary = item.word; // 总结

				int feel = item.emotion; // 是否好坏
				String cbg = item.background; // 背景图颜色
				String cfg = item.foreground; // 前景图颜色
				String info = item.shareInfo; // 分享文案
				if (feel == 0) {
					good = 0;
				}
				if (feel == 1) {
					bed = 1;
				}
				view = mInflater.inflate(R.layout.pager_share_milestone_new, null);
				SimpleDraweeView betterBg = (SimpleDraweeView) view.findViewById(R.id.share_milestone_bg);// 大图
				SimpleDraweeView smallImage = (SimpleDraweeView) view.findViewById(R.id.share_milestone_ren); // 小图
				TextView bottomWord = (TextView) view.findViewById(R.id.share_milestone_msg); // 总结
				RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.share_milestone_rl); // 备用的背景图
				// Same value as the milestone content index that shareClick sets.
				view.setTag(7);
				mPagers.add(view);
				mShareViews.add(rl);
				GenericDraweeHierarchy herHierarchy = betterBg.getHierarchy();
				GenericDraweeHierarchy herHierarchynew = smallImage
						.getHierarchy();

				// Only emotion 0 gets the good placeholders; every other value gets the bad ones.
				if (feel == 0) {

					herHierarchy.setPlaceholderImage(R.drawable.mile_good_bg);
					herHierarchynew.setPlaceholderImage(R.drawable.mile_good);
				} else {
					herHierarchy.setPlaceholderImage(R.drawable.mile_bad_bg);
					herHierarchynew.setPlaceholderImage(R.drawable.mile_bad);
				}
				Uri uriImg = Uri.parse(emotionImg);
				Uri uri = Uri.parse(img);

				bottomWord.setText(summary);
				betterBg.setImageURI(uriImg);
				smallImage.setImageURI(uri);
				// An empty colour falls back to yellow; otherwise the hex text gets a '#' prefix,
				// so "FF8800" parses as #FF8800. A malformed value throws, the catch below ends
				// the loop, and pages added before it stay.
				int cbgc = TextUtils.isEmpty(cbg)?Color.YELLOW:Color.parseColor("#"+cbg); // 背景颜色
				int cfgc = TextUtils.isEmpty(cfg)?Color.YELLOW:Color.parseColor("#"+cfg); // 前景颜色

                // The gradient runs from the foreground colour at the top to the background at the
                // bottom; the foreground is also stored with the share text, keyed by this
                // drawable.
                GradientDrawable gradientDrawable = new GradientDrawable(
                        GradientDrawable.Orientation.TOP_BOTTOM, new int[]{cfgc, cbgc});
				ShareBean shareBean = new ShareBean(cfgc, info);
				gradientHashMap.put(gradientDrawable, shareBean);
				rl.setBackgroundDrawable(gradientDrawable);
			}
			// Reports 0 when only good items were seen, 2 for both kinds, 1 for only bad; if
			// neither was seen, for example with an empty list, nothing is reported.
			if (good >= 0 && bed < 0) {
				SuperPropertiesUtils.staticsStartMileStone(ElneriaApplication.analyze_abTest_type, 0);
			} else if (good >= 0 && bed >= 0) {
				SuperPropertiesUtils.staticsStartMileStone(ElneriaApplication.analyze_abTest_type, 2);
			} else if (good < 0 && bed >= 0) {
				SuperPropertiesUtils.staticsStartMileStone(ElneriaApplication.analyze_abTest_type, 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initDots() {
		// With one page or none, no indicator is drawn.
		int dotsLength = mPagers.size();
		if (dotsLength <= 1)
			return;
		dots = new View[dotsLength];
		// Each dot is a 5dp square with a 7dp left margin and starts disabled; the enabled state
		// gives the highlighted look, so page 0 starts highlighted.
		int dotSize = ModUtils.dip2px(this, 5);
		int marginLeft = ModUtils.dip2px(this, 7);
		for (int i = 0; i < dotsLength; i++) {
			View dot = new View(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					dotSize, dotSize);
			params.leftMargin = marginLeft;
			dot.setLayoutParams(params);
			dot.setBackgroundResource(R.drawable.selector_dot_white);
			dot.setEnabled(false);
			dots[i] = dot;
			share_ll.addView(dot); // 给分页控件加对象
		}
		dots[0].setEnabled(true);
	}

	/**
	 * Highlights only the dot at position by enabling it and disabling all others.
	 */
	private void selectDots(int position) {

		// 总的圆点个数
		int count = dots.length;
		// 循环判断那个圆点需要高亮，其他的圆点则取消高亮
		for (int i = 0; i < count; i++) {
			// 如果这个圆点就是被选中的，则给其添加高亮状态
			if (i == position) {
				dots[i].setEnabled(true);

			} else {
				dots[i].setEnabled(false);
			}
		}
	}

	/**
	 * A page's foreground colour and share text, found through gradientHashMap.
	 */
	class ShareBean {
		public Integer foreColor;
		public String shareInfo;

		public ShareBean(Integer foreColor, String shareInfo) {
			this.foreColor = foreColor;
			this.shareInfo = shareInfo;
		}
	}

	//事件点击
	public void shareClick(View v) {

        // 权限检查
        if(!PermissionUtil.checkPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)){
            // Uses request code 1 and returns without sharing, so the user taps again once
            // permission is granted.
            PermissionUtil.requestPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, 1);
            return;
        }
		isShare = true;
		// A tap within 1000 ms of the previous one is dropped.
		if (ModUtils.isFastDoubleClick(1000)) {
			return;
		}
		// With no milestone pages there is nothing to render.
		if (mShareViews.isEmpty()) {
			return;
		}
		// Renders the visible page once, before the channel is chosen.
		Bitmap b = startShare();
		// 里程碑需要设置
		shareContentIndex = 7;
		// Each button maps to a status constant for startFenXiang and its own statistics code; for
		// example share_weifriend sends status 2 and statistics code 6.
		switch (v.getId()) {
			case R.id.share_sina:
				startFenXiang(0, b); // 新浪分享
				StatisticsManager.statistics(mApp,shareParentType,1,1,"");
				break;
			case R.id.share_weixin:
				startFenXiang(1, b); // 微信分享
				StatisticsManager.statistics(mApp,shareParentType,2,1,"");
				break;
			case R.id.share_weifriend:
				startFenXiang(2, b); //微信朋友圈分享
				StatisticsManager.statistics(mApp,shareParentType,6,1,"");
				break;
			case R.id.share_qq:
				startFenXiang(3, b); //qq空间分享
				StatisticsManager.statistics(mApp,shareParentType, 3, 1, "");
				break;
			case R.id.share_save:
				startFenXiang(4, b); //保存图片
				StatisticsManager.statistics(mApp,shareParentType, 4, 1, "");
				break;
		}
	}

	/**
	 * Each channel branch logs a share start with its channel code (SINAKEY 3, WEIXINKEY 1,
	 * WEIXINCRILEKEY 2, QQZONEKEY 4, SAVEPHOTOKEY 5), passes the same code and the content index
	 * to thirdPart, then gives it the bitmap.
	 */
	public void startFenXiang(int status, Bitmap bitmap) {// status：分享渠道
		switch (status) {
			case SINAKEY:
				SuperPropertiesUtils.staticsStartShare(3, shareContentIndex, false, false);
				thirdPart.setParams(false,false,shareContentIndex, 3 );
				thirdPart.shareSina(MilestoneAcivity.this,bitmap,mShareContent);
				break;
			case WEIXINKEY:
				SuperPropertiesUtils.staticsStartShare(1, shareContentIndex, false, false);
				thirdPart.setParams(false,false,shareContentIndex, 1 );
				thirdPart.weinxinNew2(MilestoneAcivity.this,bitmap,mShareContent);
				break;
			case QQZONEKEY:
				SuperPropertiesUtils.staticsStartShare(4, shareContentIndex, false, false);
				thirdPart.setParams(false,false,shareContentIndex, 4 );
				thirdPart.shareQQ(MilestoneAcivity.this,bitmap,"http://t.cn/R5JN7ee");
				break;
			case MESSAGE:
				break;
			case WEIXINCRILEKEY:
				SuperPropertiesUtils.staticsStartShare(2, shareContentIndex, false, false);
				thirdPart.setParams(false,false,shareContentIndex, 2 );
				thirdPart.weinxinCircle(MilestoneAcivity.this,bitmap,mShareContent);
				break;
			case SAVEPHOTOKEY:
				String sharetime = DateUtils.getFormatDate(System
						.currentTimeMillis());
				// Saving needs no network, so success is logged up front; the statistics call
				// below then records "1" if saving returns normally and "0" if it throws.
				SuperPropertiesUtils.staticsStartShare(5, shareContentIndex, false, false);
				// 无需联网，成功
				SuperPropertiesUtils.staticsResultOfShare(true, 5, shareContentIndex, false, false);
				try {
					ModUtils.savePoto(MilestoneAcivity.this, bitmap);
					StatisticsManager.statistics(mApp, shareParentType, 4, 1, "1");
				}  catch (Exception e) {
					StatisticsManager.statistics(mApp, shareParentType, 4, 1, "0");
				}
				break;
		}
	}

	private Bitmap startShare() {
		// The index also fits mShareViews, since both lists are filled together, one entry per
		// item.
		int currentPager = share_vp.getCurrentItem();
		RelativeLayout layout = mShareViews.get(currentPager);
		Drawable share_top_bg = layout.getBackground();
		int topColor;
		// The header colour follows the page: a plain colour is used as it is, a gradient gives
		// the foreground colour stored for it, and anything else gives white. Pages built in
		// initShareMileStone always carry a gradient.
		if (share_top_bg instanceof ColorDrawable) {
			topColor = ((ColorDrawable) share_top_bg).getColor();
		} else if (share_top_bg instanceof GradientDrawable) {
			GradientDrawable gb = (GradientDrawable) share_top_bg;
			topColor = gradientHashMap.get(gb).foreColor;

		} else {
			topColor = Color.WHITE;
		}
		share_top.setBackgroundColor(topColor);
		share_bottom.setBackgroundColor(Color.WHITE);

		setTime(mBodytime);

		mShareContent = "谁在南方的艳阳里健步如飞，谁在北方的严寒里快步紧追~#越晒越有品#@有品PICOOC";
		mShareContent += "http://t.cn/R5JN7ee";

		// Combines the page layout with the header and footer, so the header colour and time have
		// to be set before this call.
		Bitmap b = ModUtils.getShareBitmap(layout, share_top,
				share_bottom);

		return b;
	}

	/**
	 * 设置分享图上的时间
	 */

	private void setTime(long mBodytime2) {
		// A zero time means no body-index entity was passed, so the current time is shown.
		if (mBodytime2 == 0)
			mBodytime2 = System.currentTimeMillis();
		SimpleDateFormat formatter = new SimpleDateFormat("H"); // 24小时制
		String time = formatter.format(new Date(mBodytime2));
		String period = getString(R.string.share_evening);
		// Hour of day 0–23: 5–10 is morning, 11–13 noon, 14–17 afternoon, and everything else
		// evening.
		int i = Integer.parseInt(time);
		if (i >= 5 && i < 11) {
			period = getString(R.string.share_morning);
		} else if (i >= 11 && i < 14) {
			period = getString(R.string.share_noon);
		} else if (i >= 14 && i < 18) {
			period = getString(R.string.share_afternoon);
		} else {
			period = getString(R.string.share_evening);
		}

		// The hour prints in 12-hour form after the period word; for example 15:07 on 4 March
		// gives "3月4日 ", then the afternoon text, then "3:07".
		SimpleDateFormat ese = new SimpleDateFormat("M月d日 " + period + "h:mm");
		String ssTime = ese.format(new Date(mBodytime2));
		share_time.setText(ssTime);

	}

	@Override
	public void onClick(View v) {
		// Mask and close go through the back press, while the back icon finishes directly.
		switch (v.getId()) {

			case R.id.mask:
			case R.id.share_close:
				onBackPressed();
				break;
			case R.id.icon_back:
				finish();
				break;
		}

	}

	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish, so the back icon and any other call to finish leave with this
		// exit animation.
		overridePendingTransition(R.anim.activity_dwon, R.anim.dialog_exit);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

}
