/*
 * Presents a pop-up of swipeable share cards (milestones, a big tag or pinbao card, step-goal
 * cards, a body score card or a diet summary) and sends the card the user picks to a social
 * channel, to the gallery or into a new post. onCreate reads the launch extras, then initData
 * picks which cards to build from the first intent flag that is set. Each builder appends its page
 * to mPagers and, for all but the diet card, its capturable layout to mShareViews at the same
 * index. When a share button is tapped, startShare captures the current page as a bitmap and sets
 * the caption, and startFenXiang hands both to ThirdPartLogin while logging statistics. Step and
 * score cards also ask the server for text, which jsonHandler writes into the card views when it
 * arrives; closing plays a reverse animation, may set a result for the caller, then finishes.
 */
package com.elneria.activity.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.activity.common.PostArticleActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.db.OperationDB_Sport;
import com.elneria.internet.core.HttpUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.model.diet.DietInfor;
import com.elneria.model.dynamic.BodyCompositionAnalysisModel;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.dynamic.BodyShareModel;
import com.elneria.model.dynamic.MilestoneEntity;
import com.elneria.model.dynamic.PedometerDataEntity;
import com.elneria.model.factory.BigTagFactory;
import com.elneria.model.login.RoleEntity;
import com.elneria.statistics.StatisticsManager;
import com.elneria.thirdPart.ThirdPartLogin;
import com.elneria.utils.ModUtils;
import com.elneria.utils.PermissionUtil;
import com.elneria.utils.ScreenUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.SuperPropertiesUtils;
import com.elneria.widget.common.ZhuZhuangTuView;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享类
 */
public class ShareAcivity extends ElneriaActivity implements View.OnClickListener{

	
    public static final int SHAREPEDODONE = 1;
	public static final int SHAREPEDO = 2;
	/**
	 * QQZONEKEY and SAVEPHOTOKEY are case labels in startFenXiang next to WEIXINKEY,
	 * WEIXINCRILEKEY and SINAKEY below, so those five share keys must keep distinct values (0 to
	 * 4) for the switch to compile and dispatch correctly.
	 */
	public static final int QQZONEKEY = 3;
	public static final int SAVEPHOTOKEY = 4;
    public static final int MESSAGE = 5;
	
	private ViewPager share_vp; //轮播图
	private LinearLayout share_ll; //点的容器
	/**
	 * mPagers holds the prebuilt page views the adapter shows, and mShareViews holds the layout
	 * that startShare captures for each page. startShare reads mShareViews with the pager's
	 * current index, so every builder that adds to one list adds to the other at the same
	 * position. The diet page is the one exception and is captured through diet_liner instead.
	 */
	private ArrayList<View> mPagers;
	private ArrayList<RelativeLayout> mShareViews;
	private String mShareContent;
	private View pager_share_bigtag, pager_share_pode,pager_share_pode_done,pager_share_score,pager_share_diet;
	/**
	 * One indicator view per page, created by initDots; it stays null when there is at most one
	 * page.
	 */
	private View[] dots;
	private ImageView share_close;
	
	private TextView share_save,share_qq,share_sina,share_weifriend,share_weixin,share_life;
	private SimpleDraweeView share_ren;
	/**
	 * startShare compares the captured layout with these fields to choose the caption. A field
	 * stays null when its card was not built, so that comparison is simply false.
	 */
	private RelativeLayout share_bigtag_rl,share_pode_rl,share_podedone_rl,share_socre_rl,diet_liner;
	private View mask;
	private View view;
	private SimpleDraweeView share_headimg;
	/**
	 * dx is the pivot fraction for the open and close scale animations, and time is their length
	 * in milliseconds. onBackPressed also uses time to ignore repeated presses within 2 × 250 =
	 * 500 ms.
	 */
	private float dx;
	private int time;
    /**
     * Timestamp of the body-index entity passed in, or 0 when none was passed; the day label and
     * setTime fall back to the current time when it is 0.
     */
    private long mBodytime;
	private TextView share_big_text,share_pode_text,share_podedone_text;
	private LinearLayout share_bottom;
	private RoleEntity mCurrentRole;
	private RoleEntity mainRole;
	private RelativeLayout share_top;
	private TextView share_day,share_time;
	private TextView share_title,share_name;
	private boolean isShare = false;//是否分享按钮点击
	private ThirdPartLogin thirdPart;
	private Intent mIntent;
	private PedometerDataEntity mPedometer;
	/**
	 * Maps each milestone page's gradient background to its top colour and caption. startShare
	 * looks entries up by the background drawable of the page being captured, so the key must be
	 * the very drawable object that initShareMileStone installed on that layout. The map is only
	 * created once cached milestone JSON is found.
	 */
	private HashMap<GradientDrawable, ShareBean> gradientHashMap;
	/**
	 * Set only while a milestone item with emotion 0 is built, copying the ISSHOW_DIALOG extra;
	 * showGoodDialog reads it on close.
	 */
	private boolean isShowGoodDialog;
	private BodyIndexEntity mBodyIndexEntity;
	private DietInfor dietInfor;
	private int shareParentType;//分享类型︰动态，弹窗，体重详情
	/**
	 * Receives the tag of the page current at share time; the value 30 marks the diet page and
	 * makes the statistics calls include the diet's days, check count and id.
	 */
	private int shareContentIndex;//分享类型
	
    public static final int WEIXINKEY = 1;
    public static final int WEIXINCRILEKEY = 2;
    public static final int SINAKEY = 0;
	/**
	 * Static and not assigned in this class; shareClick passes it to the post screen only when it
	 * is non-empty.
	 */
	public static  String path;
	public static String SCORE = "score";
	public static String BIG_SHARE_CONTENT = "big_share_content";
	public static String BIG_SHARE_HEAD = "big_share_head";
	public static String BIG_SHARE_BG = "big_share_bg";
	public static String BIG_SHARE_MESSAGE = "big_share_message";
	public static String BIG_SHARE_LAYOUTMODEL = "big_share_layoutmodel";
    public static String PEDOMETERENTITY = "pedometerentity";
    public static String IS_PEDO_DONE = "is_pedo_done";
    public static String IS_MILESTONE = "is_milestone";
    public static String IS_MILE_AND_PINBAO = "is_mile_and_pinbao";
    public static String MILESTONE_POSITION = "milestone_position";
    public static String IS_BIG_PINBAO = "is_big_pinbao";
    public static String MILESTONE_SERVERID = "milestone_serverid";
    public static String BODYINDEX_ENTITY = "bodyindex_entity";
    public static String DIET_ENTITY = "dietInfor_entity";
    public static String ISSHOW_DIALOG = "ISSHOW_DIALOG";
    public static String IS_DIET_SHARE = "is_diet_share";
	public static String FROM_WHERE = "from_where";
	/**
	 * initShareType maps these launch sources to statistics codes.
	 */
	public static final int FROM_DYNAMIC =101;
	public static final int FROM_POPUP =102;
	public static final int FROM_WEIGHT_DETAIL =103;

	/**
	 * The pages are views built ahead of time, so instantiateItem attaches the existing view
	 * instead of inflating a new one. A view can only have one parent, so destroyItem must detach
	 * it to let the pager attach it again when the user swipes back. isViewFromObject relies on
	 * instantiateItem returning the page view itself.
	 */
	private PagerAdapter mShareAdapter = new PagerAdapter() {
		@Override
		public int getCount() {
			return mPagers.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View pager = mPagers.get(position);
			container.addView(pager);
			return pager;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	};

	/**
	 * The order of steps matters. initShareType must run before setShareParentType so the code is
	 * known, and mBodytime must be read before initViews formats the day label. initData needs the
	 * views found in initViews, and initAnim animates the content and mask views found there too.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_share);
		thirdPart = new ThirdPartLogin(this);
		initShareType();
		thirdPart.setShareParentType(shareParentType);
		mIntent = getIntent();
		mCurrentRole = mApp.getCurrentRole();
		mBodyIndexEntity = (BodyIndexEntity) mIntent.getSerializableExtra(BODYINDEX_ENTITY);
		if (mBodyIndexEntity != null){
			mBodytime = mBodyIndexEntity.getTime();
		}
		dietInfor = (DietInfor) mIntent.getSerializableExtra(DIET_ENTITY);
		initViews();
		initData();
		initEvents();
		initAnim();
	}

	// 根据来源设置统计用的分享类型
	private void initShareType() {
		// A missing extra reads as -1 and falls to the default, so it is logged as 30300, the same
		// code as FROM_DYNAMIC; FROM_POPUP (102), for example, gives 30302.
		switch (getIntent().getIntExtra(FROM_WHERE, -1)) {
		case FROM_DYNAMIC:
			shareParentType = 30300;
			break;
		case FROM_POPUP:
			shareParentType = 30302;
			break;
		case FROM_WEIGHT_DETAIL:
			shareParentType = 30501;
			break;
		default:
			shareParentType = 30300;
			break;
		}
	}

	/**
	 * The content scales from 0 to full size around a pivot at 90% of its width and 10% of its
	 * height, which is near its top-right corner, and overshoots slightly. The mask fades in over
	 * the same 250 ms. onBackPressed plays the reverse around the same pivot.
	 */
	private void initAnim() {
		time = 250;
		dx = 0.9f;
		ScaleAnimation animation = new ScaleAnimation(0,1,0,1,Animation.RELATIVE_TO_SELF,dx,Animation.RELATIVE_TO_SELF,1-dx);
		animation.setDuration(time);
		animation.setInterpolator(new OvershootInterpolator());
		view.startAnimation(animation);
		AlphaAnimation animation1 = new AlphaAnimation(0,1);
		animation1.setDuration(time);
		mask.setAnimation(animation1);
	}

	@Override
	protected void initViews() {

		view = findViewById(R.id.share_content);
		mask = findViewById(R.id.mask);
		share_name = (TextView) findViewById(R.id.share_name);
		share_time = (TextView) findViewById(R.id.share_time);
		share_close = (ImageView) findViewById(R.id.share_close);
		share_day = (TextView) findViewById(R.id.share_day);
		SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
		// Shows the body entity's date, or today when mBodytime is 0; initData overwrites this
		// with today for the step-done launch.
		share_day.setText(format.format(new Date(mBodytime == 0 ? System.currentTimeMillis() : mBodytime)));
		ModUtils.setTypeface(this, share_day, "bold.otf");
		share_ll = (LinearLayout) findViewById(R.id.share_ll);
		share_vp = (ViewPager) findViewById(R.id.share_vp);
		share_headimg = (SimpleDraweeView) findViewById(R.id.share_headimg);
		share_bottom = (LinearLayout) findViewById(R.id.share_bottom);
		share_top = (RelativeLayout) findViewById(R.id.share_top);
		share_life = (TextView) findViewById(R.id.share_life);
		share_weixin = (TextView) findViewById(R.id.share_weixin);
		share_weifriend = (TextView) findViewById(R.id.share_weifriend);
		share_sina = (TextView) findViewById(R.id.share_sina);
		share_save = (TextView) findViewById(R.id.share_save);
		share_qq = (TextView) findViewById(R.id.share_qq);
		share_title = (TextView) findViewById(R.id.share_title);
		ModUtils.setTypeface(this, share_life, "regular.otf");
		ModUtils.setTypeface(this, share_weixin, "regular.otf");
		ModUtils.setTypeface(this, share_weifriend, "regular.otf");
		ModUtils.setTypeface(this, share_sina, "regular.otf");
		ModUtils.setTypeface(this, share_qq, "regular.otf");
		ModUtils.setTypeface(this, share_save, "regular.otf");
		ModUtils.setTypeface(this, share_title, "regular.otf");

	}

	@Override
	protected void initController() {
	}

	@Override
	protected void initEvents() {
		// Keeps the dot row in step with the visible page.
		share_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectDots(position);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		// Only the mask and close button lead anywhere in onClick; clicks on the pager and the dot
		// row reach the switch and do nothing.
		share_vp.setOnClickListener(this);
		share_ll.setOnClickListener(this);
		mask.setOnClickListener(this);
		share_close.setOnClickListener(this);
	}

	@Override
	protected void setTitle() {
	}

	@Override
	protected void initData() {
		// The lists are created here, so every card builder below depends on initData having run
		// first.
		mPagers = new ArrayList<View>();
		mShareViews = new ArrayList<RelativeLayout>();
		mainRole = mApp.getMainRole();
		ModUtils.initHeadImage(mApp, share_headimg, mCurrentRole.getHead_portrait_url(), mCurrentRole.getSex());
		// Roles with a remote user id above 0 show their remark name, others their own name.
		share_name.setText(mCurrentRole.getRemote_user_id() > 0 ? mCurrentRole.getRemark_name() : mCurrentRole.getName());
		// Today's date as an integer; it keys the per-day SharedPreferences entries below and the
		// pedometer database lookup.
		Integer today = Integer.valueOf(DateUtils.getFormatDate(System.currentTimeMillis()));
		mPedometer = (PedometerDataEntity) (getIntent().getSerializableExtra(PEDOMETERENTITY));
		// Without a passed entity, the main role's stored step data for today is used. This can
		// still be null, which the step cards check for.
		if (mPedometer  == null){
			mPedometer = OperationDB_Sport.getPedometerDataByRid(this,mainRole.getRole_id(),today);
		}
		mShareContent = mIntent.getStringExtra(BIG_SHARE_CONTENT);
		// initShareMileStone returns at once for this default of 0 or any id at or below 0.
		long mileStone_serverId = getIntent().getLongExtra(MILESTONE_SERVERID, 0);
		// Only the first flag found true in this chain is used: IS_MILE_AND_PINBAO, then
		// IS_MILESTONE, IS_PEDO_DONE, IS_BIG_PINBAO, IS_DIET_SHARE, and otherwise the default mix.
		// For example, IS_MILESTONE and IS_PEDO_DONE both true build only milestone pages.
		if (mIntent.getBooleanExtra(IS_MILE_AND_PINBAO, false)){
			initShareMileStone(mileStone_serverId);
			if (!TextUtils.isEmpty(mShareContent)){
				initShareBig();
				// Records when the big card was shown for this role today. The default branch
				// compares this time with pedo_done_time to decide which card goes first.
				SharedPreferenceUtils.putValue(this, "role_share", "big_pinbao_time" + mCurrentRole.getRole_id() +today, System.currentTimeMillis());
			}
		}else if (mIntent.getBooleanExtra(IS_MILESTONE, false)){
			initShareMileStone(mileStone_serverId);
		}else if (mIntent.getBooleanExtra(IS_PEDO_DONE, false)){
			// The step-done card is appended, and the day label is reset to today because step
			// data is daily rather than tied to the body entity.
			initSharePodeDone(false);
			SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
			share_day.setText(format.format(new Date(System.currentTimeMillis())));
			SharedPreferenceUtils.putValue(this, "role_share", "pedo_done_time" + mainRole.getRole_id() +today, System.currentTimeMillis());
		}else if(mIntent.getBooleanExtra(IS_BIG_PINBAO, false)){
			initShareBig();
			SharedPreferenceUtils.putValue(this, "role_share", "big_pinbao_time" + mCurrentRole.getRole_id() +today, System.currentTimeMillis());
		}else if(mIntent.getBooleanExtra(IS_DIET_SHARE, false)){
			initDietShare();
			SharedPreferenceUtils.putValue(this, "role_share", "big_pinbao_time" + mCurrentRole.getRole_id() +today, System.currentTimeMillis());
		}else {
			// The default view combines any milestones, the big card when content was passed, and
			// the step-done card. The step card needs three things: the day's pedo_done flag, the
			// main role being the current role, and total steps at or above the goal.
			initShareMileStone(mileStone_serverId);
			long bigshare_time = (long) SharedPreferenceUtils.getValue(this, "role_share", "big_pinbao_time" + mCurrentRole.getRole_id() +today, Long.class);
			long padshare_time = (long) SharedPreferenceUtils.getValue(this, "role_share", "pedo_done_time" + mainRole.getRole_id() +today, Long.class);
			// True when the step-done share was recorded later than the big share, for example
			// 2000 > 1500, and then initSharePodeDone puts the step card first.
			boolean iscurrent_day = padshare_time > bigshare_time;
			if (!TextUtils.isEmpty(mShareContent)){
				initShareBig();
			}
			if ((Boolean) SharedPreferenceUtils.getValue(this, "role_share", "pedo_done" + mainRole.getRole_id() +today, Boolean.class)
                && (mainRole.getRole_id() == mCurrentRole.getRole_id())){
                if (mPedometer != null){
				if (mPedometer.getTotal_step() >= mPedometer.getGoal_step()){
					initSharePodeDone(iscurrent_day);
				}

                }
			}
			if (SharedPreferenceUtils.isClosedStep(this) && (mainRole.getRole_id() == mCurrentRole.getRole_id())){
					if (mPedometer != null){
						int count = mPedometer.getTotal_step();
					}
			}
			int score = mIntent.getIntExtra(SCORE, 0);
		}
		// Dots are created only after all pages exist, because initDots counts mPagers.
		initDots();
		share_vp.setAdapter(mShareAdapter);
		// MILESTONE_POSITION picks the starting page; an index not below the page count is
		// ignored, so 2 with two pages stays on page 0. The call is posted to run after the
		// adapter has been set and the pager laid out.
		final int position = getIntent().getIntExtra(MILESTONE_POSITION, 0);
		if (position < mPagers.size()){
			share_vp.postDelayed(new Runnable() {
				public void run() {
					share_vp.setCurrentItem(position, false);
				}
			}, 0);
		}
	}

	/**
	 * Builds a caption like "M月d日 <period>h:mm" from the 0 to 23 hour. Hours 5 to 10 pick morning,
	 * 11 to 13 noon, 14 to 17 afternoon, and the rest, including 0 to 4, evening. At 13:30 the
	 * hour is 13, so the period is noon, and the 12-hour h prints 1:30. The period text is spliced
	 * into the SimpleDateFormat pattern itself.
	 */
	private void setTime(long timestampe) {
		if (timestampe == 0)
			timestampe = System.currentTimeMillis();
		SimpleDateFormat sdformat = new SimpleDateFormat("H");
		String create_time = sdformat.format(new Date(timestampe)); // 时间戳转换成时间
		int hour = Integer.parseInt(create_time);
		String time;
		if (hour >= 5 && hour < 11) {
			time = getString(R.string.share_morning);
		}else if (hour >= 11 && hour < 14) {
			time = getString(R.string.share_noon);
		}else if (hour >= 14 && hour < 18) {
			time = getString(R.string.share_afternoon);
		}else
			time = getString(R.string.share_evening);

		SimpleDateFormat format = new SimpleDateFormat("M月d日 "+time+"h:mm");
		share_time.setText(format.format(new Date(timestampe)));

	}

	/**
	 * Builds one page per item of the milestone JSON cached under "share_milestone" plus the
	 * server id, each tagged 7. The top and bottom hex colours become a vertical gradient, and the
	 * gradient is stored in gradientHashMap with the top colour and caption. Any exception ends
	 * the loop and is only printed, but pages already added stay in both lists.
	 */
	private void initShareMileStone(long mileStone_serverId) {
        if (mileStone_serverId <= 0){
            return;
        }
		try {
			String mileJson = (String) SharedPreferenceUtils.getValue(this, "role_share","share_milestone"+mileStone_serverId, String.class);
			if (TextUtils.isEmpty(mileJson)){
				return;
			}
			gradientHashMap = new HashMap<GradientDrawable,ShareBean>();
			ArrayList<MilestoneEntity.MileItem> shares = new MilestoneEntity(mileJson).list;
			ElneriaLog.i("mile", mileJson);
			for (int i = 0; i < shares.size(); i++) {
				MilestoneEntity.MileItem mileItem = shares.get(i);
				String emotionImage = mileItem.emotionImage; //背景图
				String image = mileItem.image;   //人物图
				String word = mileItem.word;      //语录
				int emotion = mileItem.emotion;      //情绪，0为好
				String background = mileItem.background;		//下半部分的背景
				String foreground = mileItem.foreground;			//上半部分的背景
				String shareinfo = mileItem.shareInfo;
				View pager = mInflater.inflate(R.layout.pager_share_milestone, null);
				SimpleDraweeView share_milestone_bg = (SimpleDraweeView) pager.findViewById(R.id.share_milestone_bg);
				SimpleDraweeView share_milestone_ren = (SimpleDraweeView) pager.findViewById(R.id.share_milestone_ren);
				TextView share_milestone_msg = (TextView) pager.findViewById(R.id.share_milestone_msg);
				ModUtils.setTypeface(this, share_milestone_msg, "bold.otf");
				RelativeLayout share_milestone_rl = (RelativeLayout) pager.findViewById(R.id.share_milestone_rl);
				pager.setTag(7);
				mPagers.add(pager);
				mShareViews.add(share_milestone_rl);
				GenericDraweeHierarchy hierarchy = share_milestone_bg.getHierarchy();
				GenericDraweeHierarchy hierarchy1 = share_milestone_ren.getHierarchy();
				// Emotion 0 uses the good placeholders and also records whether the caller wants
				// the result that showGoodDialog sets.
				if (emotion == 0){
					isShowGoodDialog();
					hierarchy.setPlaceholderImage(R.drawable.mile_good_bg);
					hierarchy1.setPlaceholderImage(R.drawable.mile_good);
				}else {
					hierarchy.setPlaceholderImage(R.drawable.mile_bad_bg);
					hierarchy1.setPlaceholderImage(R.drawable.mile_bad);
				}
				Uri parse = Uri.parse(emotionImage);
				Uri parse1 = Uri.parse(image);
				share_milestone_msg.setText(word);
				share_milestone_bg.setImageURI(parse);
				share_milestone_ren.setImageURI(parse1);
                int backgrounddown = Color.YELLOW;
                if (!TextUtils.isEmpty(background)){
                    // Colours come without the leading '#', so "FFCC00" becomes "#FFCC00". A
                    // string parseColor cannot read throws and is caught by the outer catch. An
                    // empty value keeps yellow.
                    String color = "#" + background;
                    backgrounddown = Color.parseColor(color);
                }
                int backgroundtop = Color.YELLOW;
                if (!TextUtils.isEmpty(foreground)){
                    String color = "#" + foreground;
                    backgroundtop = Color.parseColor(color);
                }
				// TOP_BOTTOM uses the first array entry at the top, so foreground is the upper
				// colour and background the lower.
				GradientDrawable bgdrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{backgroundtop, backgrounddown});
				ShareBean shareBean = new ShareBean(backgroundtop,shareinfo);
				gradientHashMap.put(bgdrawable, shareBean);
				share_milestone_rl.setBackgroundDrawable(bgdrawable);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Copies ISSHOW_DIALOG; milestone sets without an emotion-0 item leave the flag false.
     */
    private void isShowGoodDialog() {
        isShowGoodDialog = getIntent().getBooleanExtra(ISSHOW_DIALOG, false);
    }



    /**
     * Builds the body score card (tag 2): a bar chart from today's body data and the SCORE extra
     * as the number. The ranking line gets a local text first and is later replaced by the
     * server's rankMsg through jsonHandler. share_big_text points at this card's text view, which
     * is the one the handler writes to.
     */
    private void initShareScore(){
		pager_share_score = mInflater.inflate(R.layout.pager_share_score, null);
		pager_share_score.setTag(2);
        mPagers.add(pager_share_score);
        share_socre_rl = (RelativeLayout) pager_share_score.findViewById(R.id.share_socre_rl);
        mShareViews.add(share_socre_rl);
        ZhuZhuangTuView share_zz = (ZhuZhuangTuView) pager_share_score.findViewById(R.id.share_zz);
        TextView share_score = (TextView) pager_share_score.findViewById(R.id.share_score);
        ModUtils.setTypeface(this, share_score, "medium.otf");
        share_big_text = (TextView) pager_share_score.findViewById(R.id.share_pode_text);

        BodyIndexEntity fore_data = this.mApp.getTodayBody();
        // Without today's body data the chart is left unconfigured.
        if(fore_data!=null){
            BodyShareModel model = new BodyShareModel(mApp.getCurrentRole(), fore_data);
            share_zz.setData(model.GetScoreList());
            share_zz.setjgTextAnddbText(getString(R.string.share_jg), getString(R.string.share_db));
            int color = this.getResources().getColor(R.color.white);
            share_zz.setLineColor(color, color);//底栏线
            share_zz.setColor(color, color);//矩形
            share_zz.setBottomTextColor(color);
            share_zz.setShowTbLine(true);
            share_zz.setShowJgLine(true);
            share_zz.setShowBottom(true);
            share_zz.setShowText(true);
            share_zz.setShowBottomLine(true);
            share_zz.setAlignParentBottom(false);
        }
        int score = mIntent.getIntExtra(SCORE, 0);
        share_score.setText(score+"");
        // 根据身体得分设置击败比例文案
        BodyCompositionAnalysisModel analysisModel = new BodyCompositionAnalysisModel(this, mCurrentRole, fore_data, 2);
        BodyShareModel bodymodel = new BodyShareModel(mCurrentRole, fore_data);
        // Sex 0 uses the girl wording and any other value the boy wording. A first body score
        // below 10 gets a fixed sentence; otherwise the beaten percentage is bolded into
        // weight_first_info.
        if (mCurrentRole.getSex() == 0){
            if (analysisModel.getBodyScore()[0] < 10){
                share_big_text.setText(getString(R.string.beat_girl_info));
            }else{
                share_big_text.setText(Html.fromHtml(String.format(getString(R.string.weight_first_info), "<b>"+bodymodel.getWeightBeatScale(mCurrentRole.getSex(),analysisModel.getBodyScore()[0])  +"</b>%",getString(R.string.beat_girl))));
            }

        }else {
            if (analysisModel.getBodyScore()[0] < 10){
                share_big_text.setText(getString(R.string.beat_boy_info));
            }else {
                share_big_text.setText(Html.fromHtml(String.format(getString(R.string.weight_first_info), "<b>"+ bodymodel.getWeightBeatScale(mCurrentRole.getSex(),analysisModel.getBodyScore()[0])  +"</b>%", getString(R.string.beat_boy))));
            }
        }
        // The reply is handled in the PWEIGHTSCORESHARE branch of jsonHandler.
        RequestEntity requestEntity = new RequestEntity(HttpUtils.PWEIGHTSCORESHARE, RequestEntity.appver);
        requestEntity.addParam("userId", mCurrentRole.getUser_id());
        requestEntity.addParam("score", score);
        requestEntity.addParam("sex", mCurrentRole.getSex());
        requestEntity.addParam("age", mCurrentRole.getAge());
        HttpUtils.getJavaJson(this, requestEntity,jsonHandler);
    }

	/**
	 * Builds the step card (tag 3) for a day still in progress, with sex 1 getting the male
	 * placeholder figure; the server later supplies its text and figure.
	 */
	private void initSharePode(){
		pager_share_pode = mInflater.inflate(R.layout.pager_share_pode, null);
		pager_share_pode.setTag(3);
        mPagers.add(pager_share_pode);
        share_pode_rl = (RelativeLayout) pager_share_pode.findViewById(R.id.share_pode_rl);
        TextView share_bu = (TextView) pager_share_pode.findViewById(R.id.share_bu);
        TextView share_unit = (TextView) pager_share_pode.findViewById(R.id.share_unit);
        TextView share_pedo_km = (TextView) pager_share_pode.findViewById(R.id.share_pedo_km);
        TextView share_pedo_time = (TextView) pager_share_pode.findViewById(R.id.share_pedo_time);
        TextView share_pedo_fire = (TextView) pager_share_pode.findViewById(R.id.share_pedo_fire);
		ModUtils.setTypeface(this, share_bu, "bold.otf");
        ModUtils.setTypeface(this, share_unit, "bold.otf");
		ModUtils.setTypeface(this, share_pedo_km, "medium.otf");
		ModUtils.setTypeface(this, share_pedo_time, "medium.otf");
		ModUtils.setTypeface(this, share_pedo_fire, "medium.otf");
		share_pode_text = (TextView) pager_share_pode.findViewById(R.id.share_pode_text);
		ModUtils.setTypeface(this, share_pode_text, "bold.otf");
		TextView share_pedo_percent = (TextView) pager_share_pode.findViewById(R.id.share_pedo_percent);
		share_ren = (SimpleDraweeView) pager_share_pode.findViewById(R.id.share_ren);
        GenericDraweeHierarchy hierarchy = share_ren.getHierarchy();
        if (mainRole.getSex() == 1){
			hierarchy.setPlaceholderImage(R.drawable.man_5);
        }else
            hierarchy.setPlaceholderImage(R.drawable.female_5);
        mShareViews.add(share_pode_rl);
        if (mPedometer != null){
            int goalStep = mPedometer.getGoal_step();
            // A goal of 0 falls back to 8000, which keeps the percentage below from dividing by
            // zero.
            if (goalStep == 0) {
                goalStep = 8000;
            }
            int total_calorie = (int) mPedometer.getTotal_calorie();
            float total_mileage = mPedometer.getTotal_mileage();
            int total_sport_time = (int) mPedometer.getTotal_sport_time();
            int total_step= mPedometer.getTotal_step();
            // The float distance is rounded half-up to one decimal, for example 3.46 to 3.5.
            BigDecimal big1= new BigDecimal(total_mileage);
            float km = big1.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            share_bu.setText("" + total_step);
            share_pedo_km.setText("" + km);
            share_pedo_time.setText("" + total_sport_time);
            share_pedo_fire.setText(""+total_calorie);
            // The result is rounded to the nearest whole percent: 6000 of 8000 gives 75.0 + 0.5,
            // cut to 75. The completion line is only visible at 100 or more.
            float percent = ((float)total_step) / goalStep*100;
            int pro = (int) (percent + 0.5f);
            if (pro >= 100){
                share_pedo_percent.setText(getString(R.string.share_wancheng) + pro +"%!");
            }else {
                share_pedo_percent.setVisibility(View.GONE);
                share_pedo_percent.setText(getString(R.string.share_wancheng) + pro +"%!");
            }
            // Type 2 marks this in-progress card; the reply fills share_pode_text and share_ren
            // only when shareCharacter is non-empty.
            RequestEntity requestEntity = new RequestEntity(HttpUtils.STEPSHARE, RequestEntity.appver);
            requestEntity.addParam("userId", mCurrentRole.getUser_id());
            requestEntity.addParam("roleId", mCurrentRole.getRole_id());
            requestEntity.addParam("goalStep", goalStep);
            requestEntity.addParam("totalStep",total_step);
            requestEntity.addParam("type", 2);
            HttpUtils.getJavaJson(this, requestEntity,jsonHandler);
        }

}

	/**
	 * Builds the step-goal-reached card (tag 4). Without pedometer data it returns before the page
	 * is added or the request sent, so share_podedone_rl stays null.
	 */
	private void initSharePodeDone(boolean iscurrent_day) {
		pager_share_pode_done = mInflater.inflate(R.layout.pager_share_pode_done, null);
		pager_share_pode_done.setTag(4);
        TextView share_bu = (TextView) pager_share_pode_done.findViewById(R.id.share_bu);
        TextView share_unit = (TextView) pager_share_pode_done.findViewById(R.id.share_unit);
        TextView share_pedo_msg = (TextView) pager_share_pode_done.findViewById(R.id.share_pedo_msg);
        ModUtils.setTypeface(this, share_bu, "bold.otf");
        ModUtils.setTypeface(this, share_unit, "bold.otf");
        ModUtils.setTypeface(this, share_pedo_msg, "medium.otf");
        share_podedone_text = (TextView) pager_share_pode_done.findViewById(R.id.share_pode_text);
        ModUtils.setTypeface(this, share_podedone_text, "bold.otf");
        ImageView share_pedo_done = (ImageView) pager_share_pode_done.findViewById(R.id.share_pedo_done);
        if (mainRole.getSex() == 1){
            share_pedo_done.setImageResource(R.drawable.share_done_man);
        }else{
            share_pedo_done.setImageResource(R.drawable.share_done);
        }
        if (mPedometer == null)
            return;
        int total_step= mPedometer.getTotal_step();
        int goal_step = mPedometer.getGoal_step();
        if (goal_step == 0) {
            goal_step = 8000;
        }
        share_bu.setText(""+total_step);
        // For 9200 steps against 8000 the value is 115.0, rounded to 115, and the message reads
        // "115% Of 8000".
        float percent = ((float) total_step) / (float) goal_step*100;
        int pro = (int) (percent + 0.5f);
        share_pedo_msg.setText(pro + "% Of "+ goal_step);
        share_podedone_rl = (RelativeLayout) pager_share_pode_done.findViewById(R.id.share_podedone_rl);
        // When the step share is newer than the big share, the card goes first in both lists,
        // which keeps their indexes aligned.
        if (iscurrent_day){
			mPagers.add(0,pager_share_pode_done);
			mShareViews.add(0, share_podedone_rl);
        }else {
			mPagers.add(pager_share_pode_done);
			mShareViews.add(share_podedone_rl);
        }
		RequestEntity requestEntity = new RequestEntity(HttpUtils.STEPSHARE, RequestEntity.appver);
		requestEntity.addParam("userId", mCurrentRole.getUser_id());
		requestEntity.addParam("roleId", mCurrentRole.getRole_id());
		requestEntity.addParam("goalStep", goal_step);
		requestEntity.addParam("totalStep",total_step);
		// Type 1 marks the reached card; a reply with an empty shareCharacter puts shareContent
		// into share_podedone_text.
		requestEntity.addParam("type", 1);
		HttpUtils.getJavaJson(this, requestEntity, jsonHandler);
	}

	/**
	 * Builds the diet card (tag 30) from DietInfor and the current role. This page is added to
	 * mPagers only, because startShare captures diet_liner directly whenever IS_DIET_SHARE is set.
	 * It also hides the close button, resizes the pager and bottom area to the screen width less
	 * 15 dp per side, and lets a tap on the card close the screen.
	 */
	private void initDietShare(){

		pager_share_diet = mInflater.inflate(R.layout.pager_share_diet, null);
		diet_liner = (RelativeLayout) pager_share_diet.findViewById(R.id.diet_liner);
		pager_share_diet.setTag(30);
		DietShareViewHolder dietShareViewHolder = new DietShareViewHolder(pager_share_diet);
        initImageView(dietShareViewHolder.user_photo);
		ModUtils.initHeadImage(mApp, dietShareViewHolder.user_photo, mCurrentRole.getHead_portrait_url(), mCurrentRole.getSex());
		dietShareViewHolder.user_name.setText(mCurrentRole.getRemote_user_id() > 0 ? mCurrentRole.getRemark_name() : mCurrentRole.getName());
		String time = DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm");
		dietShareViewHolder.date.setText(time);
		if(dietInfor != null){
			dietShareViewHolder.textDaysValue.setText(dietInfor.getDays()+"");
			dietShareViewHolder.textCountValue.setText(dietInfor.getCheckCount()+"");
			dietShareViewHolder.texttop.setText(dietInfor.getTopTitle());
			dietShareViewHolder.trend_weight_txt2.setText(dietInfor.getShareTitle());
			dietShareViewHolder.trend_weight_txt1.setText(dietInfor.getShareDesc());
            if (dietInfor.getQRCode() != null)
			dietShareViewHolder.elneria_rq_img.setImageURI(Uri.parse(dietInfor.getQRCode()));
			// ThirdPartLogin gets the diet data so the channel calls can use it.
			thirdPart.setDietInfor(dietInfor);
		}
		// Inserted at 0 so the diet card is the first page shown.
		mPagers.add(0, pager_share_diet);

		share_close.setVisibility(View.GONE);
		int screenW = ScreenUtils.getScreenSize(this)[0];

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenW - ModUtils.dip2px(this, 15) * 2, ModUtils.dip2px(this, 400));
		share_vp.setLayoutParams(params);
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(screenW - ModUtils.dip2px(this, 15) * 2, ModUtils.dip2px(this, 100));
		params1.topMargin = ModUtils.dip2px(this,10);
		findViewById(R.id.bootom_layout).setLayoutParams(params1);
		RelativeLayout viewById = (RelativeLayout) findViewById(R.id.relativeTop);
		// The new LinearLayout params keep the view's existing width and height and add a 20 dp
		// top margin.
		LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(viewById.getLayoutParams().width,viewById.getLayoutParams().height);
		layoutParams1.topMargin = ModUtils.dip2px(this,20);
		viewById.setLayoutParams(layoutParams1);
		pager_share_diet.setOnClickListener((view)->{
			onBackPressed();
		});
	}

    /**
     * Rounds the avatar into a circle through the Drawee hierarchy.
     */
    protected void initImageView(SimpleDraweeView imageView) {
		RoundingParams params = new RoundingParams();
		params.setRoundAsCircle(true);
		imageView.getHierarchy().setRoundingParams(params);
	}

	/**
	 * Builds the big tag card from the BIG_SHARE_* extras. The pinbao layout model gets tag 6 and
	 * pinbao placeholders (male for sex 1). Any other model gets tag 1 and a solid #92B3DD
	 * background, and startShare reads that ColorDrawable as the top colour.
	 */
	private void initShareBig() {
		pager_share_bigtag = mInflater.inflate(R.layout.pager_share_bigtag,null);
		SimpleDraweeView share_bg = (SimpleDraweeView) pager_share_bigtag.findViewById(R.id.share_bg);
		SimpleDraweeView share_ren = (SimpleDraweeView) pager_share_bigtag.findViewById(R.id.share_ren);
		TextView share_pinbao_msg = (TextView) pager_share_bigtag.findViewById(R.id.share_pinbao_msg);
		ModUtils.setTypeface(this, share_pinbao_msg, "bold.otf");
		String head = mIntent.getStringExtra(BIG_SHARE_HEAD);
		String bgimg = mIntent.getStringExtra(BIG_SHARE_BG);
		String layoutModel = mIntent.getStringExtra(BIG_SHARE_LAYOUTMODEL);
		String msg = mIntent.getStringExtra(BIG_SHARE_MESSAGE);
		String bigcontent = mIntent.getStringExtra(BIG_SHARE_CONTENT);
		share_bigtag_rl = (RelativeLayout) pager_share_bigtag.findViewById(R.id.share_bigtag_rl);
		GenericDraweeHierarchy hierarchy = share_bg.getHierarchy();
		GenericDraweeHierarchy hierarchy1 = share_ren.getHierarchy();
		if (BigTagFactory.LAYOUT_PINBAO.equals(layoutModel)) {
			pager_share_bigtag.setTag(6);
			hierarchy.setPlaceholderImage(R.drawable.share_bg_pinbao);
			if (mCurrentRole.getSex() == 1) {
				hierarchy1.setPlaceholderImage(R.drawable.share_pinbao_nan);
			} else
				hierarchy1.setPlaceholderImage(R.drawable.share_pinbao_nv);

		} else {
			share_bigtag_rl.setBackgroundColor(Color.parseColor("#92B3DD"));
			hierarchy.setPlaceholderImage(R.drawable.share_bg_doctor);
			hierarchy1.setPlaceholderImage(R.drawable.share_doctor);
			pager_share_bigtag.setTag(1);
		}
		mPagers.add(pager_share_bigtag);
		mShareViews.add(share_bigtag_rl);
		// The message and remote images are only applied when both head and background URLs are
		// present; otherwise the placeholders show with no message.
		if (!TextUtils.isEmpty(head) && !TextUtils.isEmpty(bgimg)) {
			share_pinbao_msg.setText(msg);
			share_bg.setImageURI(Uri.parse(bgimg));
			share_ren.setImageURI(Uri.parse(head));
		}
	}
	
	/**
	 * With zero or one page no dots are made. Otherwise each dot is 5 dp square with a 7 dp left
	 * gap. The first starts enabled to match page 0, because the selector drawable shows the
	 * enabled state as the current page.
	 */
	private void initDots() {
		int count = mPagers.size();
		if (count <= 1)
			return;
		dots = new View[count];

		// 将点点加入到ViewGroup中
		int dotsize = ModUtils.dip2px(this, 5);
		int left = ModUtils.dip2px(this, 7);
		for (int i = 0; i < count; i++) {
			View view = new View(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					dotsize, dotsize);
			params.leftMargin = left;
			view.setLayoutParams(params);
			view.setBackgroundResource(R.drawable.selector_dot_white);
			view.setEnabled(false);
			dots[i] = view;
			share_ll.addView(view);
		}
		dots[0].setEnabled(true);
	}
	
	// 当滑动到指定imageview的时候，调用此方法，使当前的点点处于选择状态
	private void selectDots(int index) {
		// Exactly one dot ends up enabled; an index past the end leaves them all disabled.
		int count = dots.length;
		for (int i = 0; i < count; i++) {
			if (i == index)
				dots[i].setEnabled(true);
			else
				dots[i].setEnabled(false);
		}
	}
	//分享的点击事件
	public void shareClick(View v){
		// Without read permission the click only triggers the request with code 1 and is dropped,
		// so the user has to tap again.
		if (!PermissionUtil.checkPermission(this,"android.permission.READ_EXTERNAL_STORAGE")) {
            PermissionUtil.requestPermission(this, "android.permission.READ_EXTERNAL_STORAGE", 1);
            return;
        }
		// 分享是否点击
		isShare = true;
		// 防止快速点击
		if (ModUtils.isFastDoubleClick(1000)) {
			return;
		}
		// startShare runs before the channel call because it also sets mShareContent, the caption
		// startFenXiang sends.
		Bitmap bitmap = startShare();
        // Every builder tags its page (1 doctor big card, 2 score, 3 steps, 4 steps reached, 6
        // pinbao, 7 milestone, 30 diet); the cast unboxes that Integer.
        shareContentIndex = (int) mPagers.get(share_vp.getCurrentItem()).getTag();
		switch (v.getId()) {
		case R.id.share_weixin:
			startFenXiang(WEIXINKEY, bitmap);
			// The third argument is the channel code logged for each button: 2 here, then 6, 1, 3
			// and 4 below.
			StatisticsManager.statistics(mApp,shareParentType,2,1,"");
			break;
		case R.id.share_weifriend://微信朋友圈
			startFenXiang(WEIXINCRILEKEY, bitmap);
			StatisticsManager.statistics(mApp,shareParentType,6,1,"");
			break;
		case R.id.share_sina:
			startFenXiang(SINAKEY, bitmap);
			StatisticsManager.statistics(mApp,shareParentType,1,1,"");
			break;
		case R.id.share_qq:
			startFenXiang(QQZONEKEY, bitmap);
			StatisticsManager.statistics(mApp,shareParentType,3,1,"");
			break;
		case R.id.share_save:
			startFenXiang(SAVEPHOTOKEY, bitmap);
			StatisticsManager.statistics(mApp,shareParentType,4,1,"");
			break;
		case R.id.share_life://分享圈子
			Intent intent = new Intent();
			intent.setClass(this, PostArticleActivity.class);
			// The post screen gets the static path only when it is non-empty.
			if(!com.elneria.commonlibrary.util.TextUtils.isEmpty(path)){
				intent.putExtra("sharePath", path);
			}
            // The diet tag adds the diet's days, check count and id to the statistics call, as in
            // startFenXiang.
            if (shareContentIndex == 30){
                SuperPropertiesUtils.staticsStartShare(7,shareContentIndex,false,false,dietInfor.getDays(),dietInfor.getCheckCount(),dietInfor.getDietId());
            }else {
                SuperPropertiesUtils.staticsStartShare(7,shareContentIndex,false,false);
            }
			startActivity(intent);
			overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
			break;
		}

	}

    /**
     * Looks up the diet card's child views once so initDietShare can fill them.
     */
    public  class DietShareViewHolder{
        public SimpleDraweeView user_photo;
        public TextView user_name;
        public TextView date;
        public  TextView textDaysValue;
        public  TextView textCountValue;
        public  TextView trend_weight_txt1;
        public  TextView trend_weight_txt2;
        public SimpleDraweeView elneria_rq_img;
        public RelativeLayout share_bottom;
        public TextView texttop;

		public RelativeLayout relative;

        public DietShareViewHolder(View view){
            user_photo = (SimpleDraweeView) view.findViewById(R.id.user_photo);
            user_name = (TextView) view.findViewById(R.id.user_name);
            date = (TextView) view.findViewById(R.id.date);
            textDaysValue = (TextView) view.findViewById(R.id.textDaysValue);
            textCountValue = (TextView) view.findViewById(R.id.textCountValue);

			relative = (RelativeLayout) view.findViewById(R.id.relative);
            trend_weight_txt1 = (TextView) view.findViewById(R.id.trend_weight_txt1);
            trend_weight_txt2 = (TextView) view.findViewById(R.id.trend_weight_txt2);
            elneria_rq_img = (SimpleDraweeView) view.findViewById(R.id.elneria_rq_img);
            share_bottom = (RelativeLayout) view.findViewById(R.id.share_bottom);
            texttop = (TextView) view.findViewById(R.id.texttop);
        }
    }

	/**
	 * Top colour and caption for one milestone page, looked up through gradientHashMap.
	 */
	class ShareBean{
		public Integer foreColor;
		public String shareInfo;

		public ShareBean(Integer foreColor, String shareInfo) {
			this.foreColor = foreColor;
			this.shareInfo = shareInfo;
		}
	}
	public static final int RESULT_SHARE = 10152;
	
	
	
	/**
	 * Each channel follows the same steps: it logs a start statistic with the channel code 1 to 5,
	 * passes the page tag and that code to ThirdPartLogin.setParams, then calls the channel method
	 * with the bitmap and caption. The QQ call gets a fixed link instead of the caption.
	 */
	public void startFenXiang(int shareTag, Bitmap bitmap) {
		switch (shareTag) {
		case WEIXINKEY:// 微信好友

            if (shareContentIndex == 30){
                SuperPropertiesUtils.staticsStartShare(1,shareContentIndex,false,false,dietInfor.getDays(),dietInfor.getCheckCount(),dietInfor.getDietId());
            }else {
                SuperPropertiesUtils.staticsStartShare(1,shareContentIndex,false,false);
            }
			thirdPart.setParams(false,false,shareContentIndex,1);
			thirdPart.weinxinNew2(ShareAcivity.this, bitmap, mShareContent);
			break;
		case WEIXINCRILEKEY:// 朋友圈
			if (shareContentIndex == 30){
                SuperPropertiesUtils.staticsStartShare(2,shareContentIndex,false,false,dietInfor.getDays(),dietInfor.getCheckCount(),dietInfor.getDietId());
            }else{
                SuperPropertiesUtils.staticsStartShare(2,shareContentIndex,false,false);
            }
			thirdPart.setParams(false,false,shareContentIndex,2);
			thirdPart.weinxinCircle(ShareAcivity.this, bitmap, mShareContent);
			break;
		case SINAKEY:// 微博分享
            if (shareContentIndex == 30){
                SuperPropertiesUtils.staticsStartShare(3,shareContentIndex,false,false,dietInfor.getDays(),dietInfor.getCheckCount(),dietInfor.getDietId());
            }else{
                SuperPropertiesUtils.staticsStartShare(3,shareContentIndex,false,false);
            }
			thirdPart.setParams(false,false,shareContentIndex,3);
			thirdPart.shareSina(ShareAcivity.this, bitmap, mShareContent);
			break;
		case QQZONEKEY://qq空间
            if (shareContentIndex == 30){
                SuperPropertiesUtils.staticsStartShare(4,shareContentIndex,false,false,dietInfor.getDays(),dietInfor.getCheckCount(),dietInfor.getDietId());
            }else{
                SuperPropertiesUtils.staticsStartShare(4,shareContentIndex,false,false);
            }
			thirdPart.setParams(false,false,shareContentIndex,4);
			thirdPart.shareQQ(ShareAcivity.this, bitmap, "http://share.example/app");
			break;
		case SAVEPHOTOKEY://保存图片
			DateUtils.getFormatDate(System.currentTimeMillis());
            if (shareContentIndex == 30){
                SuperPropertiesUtils.staticsStartShare(5,shareContentIndex,false,false,dietInfor.getDays(),dietInfor.getCheckCount(),dietInfor.getDietId());
            }else {
                SuperPropertiesUtils.staticsStartShare(5,shareContentIndex,false,false);
            }
			// Saving counts as successful unless savePoto throws; both statistics systems then
			// receive the outcome ("1" or "0", and true or false).
			boolean saved = true;
			try {
				ModUtils.savePoto(this, bitmap);
				// 统计保存结果
				StatisticsManager.statistics(mApp,shareParentType,4,1,"1");
			} catch (Exception e) {
				saved = false;
				// 统计保存结果
				StatisticsManager.statistics(mApp,shareParentType,4,1,"0");
			}
            if (shareContentIndex == 30){
                SuperPropertiesUtils.staticsResultOfShare(saved,5,shareContentIndex,false,false,dietInfor.getDays(),dietInfor.getCheckCount(),dietInfor.getDietId());
            }else {
                SuperPropertiesUtils.staticsResultOfShare(saved,5,shareContentIndex,false,false,null);
            }
			break;
		default:
			break;

		}
	}
	/**
	 * 开始截图和获取背景
	 */
	private Bitmap startShare() {
		Bitmap bt;
		if (mIntent.getBooleanExtra(IS_DIET_SHARE, false)){
			return ModUtils.getShareBitmap2(diet_liner);
		}else {
			int currentItem = share_vp.getCurrentItem();
			RelativeLayout share_content1 = mShareViews.get(currentItem);
			Drawable background = share_content1.getBackground();
			// -1 as an ARGB int is opaque white, so the bottom strip is always white and the top
			// strip is white when the background is neither kind.
			int back1Color = -1,foreColor = -1;
			if (background instanceof ColorDrawable) {
				foreColor = ((ColorDrawable) background).getColor();
			} else if (background instanceof GradientDrawable) {
				GradientDrawable drawable = (GradientDrawable) background;
				ShareBean colors = gradientHashMap.get(drawable);
				foreColor = colors.foreColor;
			}
			share_top.setBackgroundColor(foreColor);
			share_bottom.setBackgroundColor(back1Color);
			setTime(mBodytime);
			// Views compare by identity here, so the match is against the exact layout each
			// builder stored; the caption depends on whether the current role is the main role.
			if(share_content1.equals(share_bigtag_rl)){
				if(mCurrentRole.getRole_id()==mainRole.getRole_id()){
					mShareContent = "自己的体重变化，流着泪也要分享出来~#我和有品日常#@示例品牌";
				}else {
					mShareContent = "体重变化这么大，你妈妈还认识你吗？不要太感动~#请叫我雷锋#@示例品牌";
				}
			}else if(share_content1.equals(share_podedone_rl)){
				mShareContent = "终于达标啦，又是活力慢慢的一天呦~#我和有品日常#@示例品牌";
				// Step cards show the current time instead of the body time.
				setTime(System.currentTimeMillis());
			}else if(share_content1.equals(share_pode_rl)){
				mShareContent = "谁在南方的艳阳里健步如飞，谁在北方的严寒里快步紧追~#越晒越有品#@示例品牌";
				setTime(System.currentTimeMillis());
			}else if(share_content1.equals(share_socre_rl)){
				if(mCurrentRole.getRole_id()==mainRole.getRole_id()){
					mShareContent = "快来看看，我的身体得分有木有让你深深折服！#我和有品日常#@示例品牌";
				}else{
					mShareContent = "快来看看，是谁的身体得分让人深深折服~#请叫我雷锋#@示例品牌";
				}
			}else if (background instanceof GradientDrawable) {
				GradientDrawable drawable = (GradientDrawable) background;
				ShareBean shareInfo = gradientHashMap.get(drawable);
				mShareContent = shareInfo.shareInfo;
			}else{
				mShareContent = "#我和有品日常#@示例品牌";
			}
			// Every non-diet caption ends with the app link.
			mShareContent = mShareContent + "http://share.example/app";
			bt = ModUtils.getShareBitmap(share_content1, share_top,share_bottom);
		}
		return bt;
	}

    @Override
    public void onBackPressed() {
        // Presses within 500 ms of the last accepted one are ignored, which also keeps the close
        // animation from starting twice.
        if (ModUtils.isFastDoubleClick(time *2)) {
            return;
        }
        // Close is logged as code 7 after any share tap and code 8 otherwise.
        if (isShare){
            StatisticsManager.statistics(mApp,shareParentType,7,1,"");
        }else{
            StatisticsManager.statistics(mApp,shareParentType,8,1,"");
        }
        ScaleAnimation animation = new ScaleAnimation(1,0,1,0,Animation.RELATIVE_TO_SELF,dx,Animation.RELATIVE_TO_SELF,1-dx);
        animation.setDuration(time);
        animation.setInterpolator(new AnticipateInterpolator());
        // fillAfter keeps the content and mask hidden at the end of the animation until finish
        // takes effect.
        animation.setFillAfter(true);
        view.startAnimation(animation);
        AlphaAnimation animation1 = new AlphaAnimation(1,0);
        animation1.setDuration(time);
        animation1.setFillAfter(true);
        mask.setAnimation(animation1);
        animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
            @Override
            public void onAnimationEnd(Animation animation) {
				// The result has to be set before finish so the caller receives it; the -1
				// transition arguments follow the activity's own close animation.
				showGoodDialog();
            	finish();
                overridePendingTransition(-1,-1);
            }
        });
    }

	@Override
	public void onClick(View v) {
        // The mask and close button both dismiss through onBackPressed, so closing is logged and
        // animated either way.
        switch (v.getId()) {
            case R.id.mask:
            case R.id.share_close:
                onBackPressed();
                break;
        }
	}

	@Override
	protected void onDestroy() {
		// These two launch types are the pop-up kinds, so the application-wide pop-up flag is
		// cleared when this screen is destroyed.
		if (mIntent.getBooleanExtra(IS_PEDO_DONE, false) || mIntent.getBooleanExtra(IS_MILE_AND_PINBAO, false)){
			ElneriaApplication.isShowWindow = false;
		}
		super.onDestroy();
	}

	/**
	 * Replies are dispatched by the method name in the response. PWEIGHTSCORESHARE sets the score
	 * card's ranking line from rankMsg. STEPSHARE writes shareContent into the reached card when
	 * shareCharacter is empty, and otherwise into the in-progress card along with the character
	 * image. The null checks skip cards that were not built, and a missing key is printed and
	 * changes nothing.
	 */
	private JsonHttpResponseHandler jsonHandler = new JsonHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, JSONObject response) {
			ResponseEntity responseEntity = new ResponseEntity(response);
			String method = responseEntity.getMethod();
			JSONObject resp = responseEntity.getResp();
			ElneriaLog.i("share", resp.toString());
			if (HttpUtils.PWEIGHTSCORESHARE.equals(method)){
				if (share_big_text != null){
					try {
						String rankMsg = resp.getString("rankMsg");
						share_big_text.setText(Html.fromHtml(rankMsg));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}else if (HttpUtils.STEPSHARE.equals(method)){
				try {
					String userIcon = resp.getString("shareCharacter");
					String shareContent = resp.getString("shareContent");
					if (TextUtils.isEmpty(userIcon)){
						if (share_podedone_text != null){
							share_podedone_text.setText(shareContent);
						}
					}else {
						if (share_pode_text != null && share_ren != null){
							share_pode_text.setText(shareContent);
							share_ren.setImageURI(Uri.parse(userIcon));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onFailure(Throwable e, JSONObject response) {
			super.onFailure(e, response);
			// Failures are only logged; the cards keep their local text.
			ElneriaLog.i("share", response.toString());
		}
	};

	/**
	 * Runs from the close animation's end, just before finish.
	 */
	private void showGoodDialog() {
		if (isShowGoodDialog){
			Intent intent = new Intent();
			intent.putExtra(ISSHOW_DIALOG,true);
			// This result is set only when a milestone item with emotion
			// 0 was shown and the caller passed ISSHOW_DIALOG.
			setResult(RESULT_OK,intent);
		}
	}

}
