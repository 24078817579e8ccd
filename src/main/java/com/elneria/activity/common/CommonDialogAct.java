/*
 * Presents one of several full-screen dialog pages chosen by the "type" intent extra: a
 * measurement help sheet, a body-type chart with advice and linked articles, a third-party account
 * notice, a protocol page with a countdown, or an app update prompt that downloads and installs a
 * package. onCreate reads the extras, then setTitle styles the title bar for the type, initViews
 * inflates the matching layout and the share header and footer, and initData starts the version
 * check for the update page. One main-thread Handler takes both countdown ticks and finished share
 * screenshots. A scroll callback restyles the title bar on body-type pages, and a home-key
 * receiver pauses the countdown.
 */
package com.elneria.activity.common;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.activity.dynamic.LongScreenShotActivity;
import com.elneria.activity.start.WelcomeActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.OkHttpUtilsElneria;
import com.elneria.commonlibrary.internet.ElneriaCallBack;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.commonlibrary.util.StatusBarUtils;
import com.elneria.db.OperationDB_Role;
import com.elneria.operation_model.utils.GlideRoundTransform;
import com.elneria.internet.core.AsyncMessageUtils;
import com.elneria.model.dynamic.BodyTypeArray;
import com.elneria.model.login.RoleEntity;
import com.elneria.model.theme.ThemeModel;
import com.elneria.model.weight.ContrastAnalyzeEntity;
import com.elneria.recyclerview.tools.ViewExpandAnimation;
import com.elneria.share.SecondShareActivity;
import com.elneria.statistics.StatisticsManager;
import com.elneria.theme.ThemeManager;
import com.elneria.utils.AppUtil;
import com.elneria.utils.CheckUpdateApp;
import com.elneria.utils.ModUtils;
import com.elneria.utils.PhoneUitl;
import com.elneria.utils.ElneriaFileUtils;
import com.elneria.utils.WebViewUtils;
import com.elneria.utils.elneriaShareThread;
import com.elneria.widget.common.MtimerTask;
import com.elneria.widget.dynamic.BodyTypeNewItem;
import com.elneria.widget.dynamic.BodyTypeNewOldItem;
import com.elneria.widget.dynamic.WeightDetailsScrollView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity behind every dialog type. It is its own click listener for cancel, confirm, expandable
 * items and the update button, and its own scroll listener for the body-type scroll view.
 */
public class CommonDialogAct extends ElneriaActivity implements OnClickListener ,WeightDetailsScrollView.OnScrollListener{
	/**
	 * Allowed values of the "type" extra. createViewByType and setTitle branch on them. USER_MORE
	 * and RANZHI_TIME have no branch in either method.
	 */
	public final static int MEASURE_PERIOD = 2;
    public final static int USER_MORE = 1;
    public final static int THIRD_ACCOUNT = 3;
    public final static int BODY_TYPE = 4;
    public final static int BODY_TYPE_OLD = 5;
    public final static int RANZHI_TIME = 6;
	public final static int UPDATE_REMIND = 7;
	public final static int BABY_PROTOCOL = 8;
	/**
	 * Measurement timestamp in milliseconds from the "time" extra, or 0 when absent. It feeds the
	 * share time label and the day check after sharing, where 0 counts as now.
	 */
	protected long time;
	private int type;
	private String titleStr;
	private String bodyContent;
	private TextView middleTextView;
	private int bodyType;
	/**
	 * True when opened with the "firstDay" extra. The title shows a close icon instead of a back
	 * icon, and finish uses a custom exit animation.
	 */
	private boolean isFirstDay=false;
	private ElneriaApplication app;
	private TextView titleImageLeft;
	private TextView titleImageRight;
	private View view;
	private LinearLayout globalLayout;
	/**
	 * Screen width in pixels, and below it the density. init() replaces both from the display
	 * metrics; until then invitGoneTop would measure with 480 and a zero density.
	 */
	private int nowWidth=480;
	private float mDensity = 0;
	private TextView versionDes;
	
	private TextView updateInfo;
	private Button updateButton;
	
	private TextView currentVersion;
	
	private TextView newVersion;

	/**
	 * Set on the first download progress callback and cleared on error or completion. onClick
	 * checks it so a second tap does not start a parallel download.
	 */
	private boolean isDownload;

	/**
	 * Package URL from the version-check response. It stays null unless that response parsed
	 * through "app_url", and the update button does nothing while it is empty.
	 */
	private String appUrl;
	private BroadcastReceiver mReceiver;
	private TextView babyProtocolRightText;
	/**
	 * Countdown timer for the protocol page, created only in setTitle for BABY_PROTOCOL. For other
	 * types it stays null, so every use checks for null first.
	 */
	MtimerTask timtask;
	/**
	 * Seconds left on the protocol countdown. The handler lowers it by one per tick and stops the
	 * timer at 0.
	 */
	int countdownSeconds=9;
	/**
	 * Set when the home key closes system dialogs during the countdown, so onResume knows to
	 * restart the paused timer. The handler clears it when the countdown reaches 0.
	 */
	private boolean isHome;
	/**
	 * Title bar height in pixels, measured after layout on body-type pages only. It stays 0 for
	 * every other type, which makes onScroll return early.
	 */
	private float titleHeight = 0;
	//分享相关
	private RelativeLayout share_top;
	private ViewGroup share_bottom;
	private RelativeLayout title_layout;
	private ContrastAnalyzeEntity doctorEntity;
	private int jumpType;
	private boolean isDefaultSkin;
	private int skinColor;
	private RoleEntity cacheRole;
	private RoleEntity currentRole;
	private boolean showPinKeHealth;
	private boolean selectSex;
	private ImageView s_doctor_bad;
	/**
	 * Last scroll offset from onScroll, kept so onResume can reapply the title styling for where
	 * the page was left.
	 */
	private int scrollY;
	private int jumpBabyProtocolType;
	/**
	 * Reads all extras first, because setTitle and createViewByType branch on type, titleStr,
	 * bodyType and the entities. Then it builds the page and registers the home-key receiver,
	 * which onDestroy unregisters.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_common_dialog_act);
		StatusBarUtils.setTransparentStatusBar(this,null);
		StatusBarUtils.statusBarLightMode(this);
        s_doctor_bad = (ImageView) findViewById(R.id.s_image);
		isDefaultSkin = isDefaultSkin();
		skinColor = getThemeTitleBackgroundColor();
        app =(ElneriaApplication) getApplication();
        if (getIntent()!=null) {
        	isFirstDay = getIntent().getBooleanExtra("firstDay", false);
        	jumpType = getIntent().getIntExtra("jumpType",0);
        	type = getIntent().getIntExtra("type",0);
        	titleStr = getIntent().getStringExtra("title");
        	bodyContent = getIntent().getStringExtra("bodyContent");
        	bodyType = getIntent().getIntExtra("bodyType",0);
        	time = getIntent().getLongExtra("time",0);
        	// Reads the same "jumpType" key as jumpType above, so both fields always hold the same
        	// value.
        	jumpBabyProtocolType = getIntent().getIntExtra("jumpType",0);
			cacheRole = (RoleEntity) getIntent().getSerializableExtra("cacheRole");
			selectSex =  getIntent().getBooleanExtra("selectSex",false);
			doctorEntity = (ContrastAnalyzeEntity) getIntent().getSerializableExtra("doctor_entity");
			showPinKeHealth = getIntent().getBooleanExtra("showPinKeHealth",false);
		}
		// Records a statistics event only when the caller passed showPinKeHealth.
		if(showPinKeHealth){
			StatisticsManager.statistics(AppUtil.getApp(getApplicationContext()), 30400, 30423, 1, "");
		}
		// Must be assigned before initViews, because initShare reads the role's head image, sex
		// and names without a null check.
		currentRole = app.getCurrentRole();
		// setTitle runs before initViews. For BABY_PROTOCOL it starts the timer before
		// babyProtocolRightText exists, but the first tick is handled through the main-thread
		// handler after onCreate returns, and by then createViewByType has assigned the view.
		setTitle();
        initViews();
        initData();
        initEvents();
        initController();
        IntentFilter intentFilter = new IntentFilter();    
        intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // Listens for ACTION_CLOSE_SYSTEM_DIALOGS. Only the reason value "homekey" matters; other
        // reasons and a missing reason are ignored.
        mReceiver = new BroadcastReceiver() {
            final String SYSTEM_REASON = "reason";
            final String SYSTEM_HOME_KEY = "homekey";
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (TextUtils.equals(action, Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                    String reason = intent.getStringExtra(SYSTEM_REASON);
                    if (reason != null) {
                    	if (reason.equals(SYSTEM_HOME_KEY)) {
                    		// Pauses the countdown while the app is in the background. onResume
                    		// restarts it if seconds remain.
                    		isHome = true;
                    		if (timtask!=null) {
                    			 timtask.stopTimer(); 
							}
                    		
                    	}
                    }
                }
            }
        };
        registerReceiver(mReceiver, intentFilter);
	}

	@Override
	protected void initViews() {
		// globalLayout holds the page content. The share thread later captures it together with
		// share_top and share_bottom.
		globalLayout = (LinearLayout) findViewById(R.id.common_dialog_global_layout);
		// May return null for types with no layout branch in createViewByType.
		view = createViewByType();
		globalLayout.addView(view);
		initShare();
	}

	/**
	 * 初始化分享视图
	 */
	private void initShare() {
        // Fills the share header (avatar, name, time, title image) and footer that are captured
        // with the page when sharing. It reads currentRole, so onCreate must assign it first.
        share_top = (RelativeLayout) findViewById(R.id.share_top);
        share_bottom = (ViewGroup) findViewById(R.id.share_bottom);
        SimpleDraweeView imageView = (SimpleDraweeView) findViewById(R.id.share_headimg);
        ModUtils.initHeadImage(mApp, imageView, currentRole.getHead_portrait_url(), currentRole.getSex());
        final ImageView shareTopBg = (ImageView) findViewById(R.id.share_top_bg);
        ThemeModel currentTheme = ThemeManager.getInstance().getCurrentTheme();
        // A non-default theme loads the header image and footer background from files in the
        // theme's zip path. Glide loads them asynchronously, so the bundled defaults in the else
        // branch are never set first.
        if(currentTheme.getThemeId()!= ThemeModel.DEFAULT_THEME_ID){
            // 顶图
            String path = ModUtils.getZipFilePath(currentTheme.getZipPath(), currentTheme.getCommonSharePageModule().getShareTopBackgroundIcon());
            Glide.with(this).load(path).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        shareTopBg.setImageBitmap(resource);
                    }
                }
            });
            // 底部背景
            String path1 = ModUtils.getZipFilePath(currentTheme.getZipPath(), currentTheme.getCommonSharePageModule().getShareBottomBackgroundIcon());
            Glide.with(this).load(path1).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    // Wraps the loaded bitmap so it can serve as the footer's background drawable
                    // instead of an image source.
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(resource);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        share_bottom.setBackground(bitmapDrawable);
                    }
                }
            });
        }else {
            shareTopBg.setImageResource(R.drawable.share_top_default_bg);
            share_bottom.setBackgroundResource(R.drawable.share_bottom_default_bg);
        }
        TextView share_name = (TextView) findViewById(R.id.share_name);
        // A positive remote user id means a linked remote user, whose remark name is shown;
        // otherwise the role's own name is used.
        if(currentRole.getRemote_user_id() > 0){
            share_name.setText(currentRole.getRemark_name());
        } else {
            share_name.setText(currentRole.getName());
        }

        TextView share_logo2 = (TextView) findViewById(R.id.share_logo2);
        ModUtils.setTypeface(this, share_logo2, "bold.otf");

        ModUtils.setTypeface(this, share_name, "bold.otf");

        TextView share_time = (TextView) findViewById(R.id.share_time);
        ModUtils.setTypeface(this, share_time, "medium.otf");
        // Formats the measurement timestamp as month, day and 24-hour time. A time of 0 formats
        // the epoch start.
        share_time.setText(DateUtils.changeTimeStampToFormatTime(time,"M月d日 HH:mm"));

        ImageView share_image = (ImageView) findViewById(R.id.share_celiang);
        share_image.setImageResource(ModUtils.getShareTitleImageByType(5));
	}
	/**
	 * 标题
	 */
	@Override
    protected void setTitle() {
         // Gives every type the same base title bar: a cancel text on the left that finishes
         // through onClick, and a hidden right button. Then it adjusts the bar per type, and hides
         // the right button for virtual roles.
         middleTextView = (TextView)findViewById(R.id.title_middle);
        middleTextView.setTextColor(getResources().getColor(R.color.title_text_color));
        if(!com.elneria.commonlibrary.util.TextUtils.isEmpty(titleStr)){
            middleTextView.setText(titleStr);
        }
        ModUtils.setTypeface(this, middleTextView,
                "medium.otf");
         titleImageLeft = (TextView) findViewById(R.id.title_left);
        titleImageLeft.setText(getString(R.string.quit_cancel));
        titleImageLeft.setTextColor(Color.parseColor("#6D747E"));
        titleImageLeft.setOnClickListener(this);
         titleImageRight = (TextView) findViewById(R.id.title_right);
        titleImageRight.setVisibility(View.GONE);
        titleImageRight.setOnClickListener(this);
        // Types without a case here keep the base title bar unchanged.
        switch (type) {
            case BODY_TYPE:
            case BODY_TYPE_OLD:
				 title_layout = (RelativeLayout) findViewById(R.id.title_layout);
				title_layout.setBackgroundColor(Color.parseColor("#ffffff"));
				LinearLayout bodyType_title_layout = (LinearLayout) findViewById(R.id.bodyType_title_layout);
				bodyType_title_layout.setVisibility(View.VISIBLE);
				TextView bodyType_title = (TextView) findViewById(R.id.bodyType_title);
				bodyType_title.setText(titleStr);
				// On body-type pages the left button is icon-only. Its text is cleared and the
				// icon comes from the background resource.
				titleImageLeft.setText("");
				if (isFirstDay) {

					titleImageLeft.setBackgroundResource(R.drawable.icon_close_black);
				}else {
					titleImageLeft.setBackgroundResource(R.drawable.icon_back_black_normal);						
				}
				// The centred title starts fully transparent. onScroll fades it in once the page
				// scrolls past the title height.
				middleTextView.setAlpha(0);
				middleTextView.setText(titleStr);
				titleImageRight.setVisibility(View.VISIBLE);
				titleImageRight.setBackgroundResource(R.drawable.icon_share_black_normal);
				// This listener replaces the activity's own listener set above, so share taps
				// never reach onClick.
				titleImageRight.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!ModUtils.isFastDoubleClick(300)) {
							// Disables the button until the handler receives the screenshot or
							// onResume re-enables it, so repeated taps cannot start several share
							// threads.
							titleImageRight.setClickable(false);
							elneriaShareThread shareThread= new elneriaShareThread(CommonDialogAct.this, mhandler, getElneriaLoading());
							shareThread.shareWeight(globalLayout,share_top,share_bottom);
							}
					}
				});
				// Height is 0 until the first layout pass, so it is read in a posted runnable.
				// Until it runs, onScroll returns early.
				title_layout.post(new Runnable() {
					@Override
					public void run() {
						titleHeight= title_layout.getHeight();
					}
				});
                break;
            case BABY_PROTOCOL:
                titleImageLeft.setText("");
                titleImageLeft.setBackgroundResource(R.drawable.icon_back_black_new);
                titleImageRight.setVisibility(View.GONE);
                middleTextView.setText("");
                // Starts the countdown whose ticks reach mhandler. countdownSeconds starts at 9,
                // and the handler stops the timer itself when it reaches 0.
                timtask = new MtimerTask(mhandler, 1000, true, 40);
                timtask.startTimer();
                break;
        }
		// Virtual roles never see the share button, whatever the type.
		if (app.getCurrentRole().isVirtual()) {
			titleImageRight.setVisibility(View.GONE);
		}
    }

	@Override
    protected void onResume() {
        super.onResume();
		if (titleImageRight != null) {
			titleImageRight.setClickable(true);
			titleImageRight.setEnabled(true);
		}
        // Restarts only if the pause came from the home key and seconds remain. A finished
        // countdown has isHome cleared by the handler, so it is not restarted.
        if (isHome&&countdownSeconds>0) {
        	if (timtask!=null) {
        		timtask.startTimer();
			}
        }
		// Both conditions end in the same white background, so together they cover every type.
		if (type!=BODY_TYPE&&type!=BODY_TYPE_OLD) {
			findViewById(R.id.title_layout).setBackgroundColor(getResources().getColor(R.color.white));
		}
		if (type==BODY_TYPE||type==BODY_TYPE_OLD) {
			findViewById(R.id.title_layout).setBackgroundColor(getResources().getColor(R.color.white));
			
		}
		// Replays the stored offset. For types other than the body-type pages, titleHeight is
		// still 0 and onScroll returns at once.
		onScroll(scrollY);
    }

	@Override
	protected void initController() {

	}

	@Override
	protected void initEvents() {

	}

	@Override
	protected void initData() {
        if (type==UPDATE_REMIND) {
        	AsyncMessageUtils.checkNewVersion(this, AppUtil.getApp(this).getUser_id()
            		, callBack);
		}
	}

	@Override
	public void onClick(View v) {
		if (ModUtils.isFastDoubleClick(1000)) {
			return;
		}

		switch (v.getId()) {
			// The measurement help confirm button and the title's cancel text both simply close
			// the page.
			case R.id.confirm_button:
			case R.id.title_left:
				finish();
				break;
			case R.id.item:
				if (ModUtils.isFastDoubleClick(400)) {
					break;
				}


				// The item's host container sits three parents above the clicked view. Its
				// expandable section and arrow icon are looked up inside that host.
				ViewGroup host = (ViewGroup) v.getParent().getParent().getParent();
				LinearLayout expandable = (LinearLayout) host.findViewById(R.id.expandable);
				ImageView liftImageOne = (ImageView) host.findViewById(R.id.liftImageOne);
				// The tag records the state: 1 means the arrow points up, 2 means down. An
				// untagged view counts as the first tap and becomes 1. For example, taps go null→1
				// (up), 1→2 (down), then 2→1 (up).
				if (expandable.getTag() != null) {
					if(Integer.parseInt(expandable.getTag().toString())==1){
						liftImageOne.setImageResource(R.drawable.wight_detail_down);
						expandable.setTag(2);
					}else{
						expandable.setTag(1);
						liftImageOne.setImageResource(R.drawable.wight_detail_up);
					}
				} else {
					liftImageOne.setImageResource(R.drawable.wight_detail_up);
					expandable.setTag(1);
				}
				// The animation starts on every accepted tap, whatever the tag said.
				dismissOrShowOne(expandable);
				break;
			case R.id.update_confirm_button:
				// A download starts only when the version check supplied a URL and no download is
				// already running.
				if(!TextUtils.isEmpty(appUrl)&&!isDownload){
					downloadFile(appUrl);
				}
				break;
		}
	}

	/**
	 * Starts a ViewExpandAnimation on the given view. Any expand or collapse logic lives in that
	 * animation.
	 */
	public synchronized void dismissOrShowOne(View expandable) {
		ViewExpandAnimation expandAni = new ViewExpandAnimation(expandable);
		expandable.startAnimation(expandAni);

	}

	public void downloadFile(String url) {

		String path = ElneriaFileUtils.getSDPath()+"/elneria";
		ElneriaLog.i("elneria22","path :=="+path+"---url="+url);
		OkHttpUtils.get()//
				.url(url)//
				.build()//
				.execute(new FileCallBack(path, "elneria.apk")//
				{
					@Override
					public void inProgress(float progress, long total, int id) {
						// Set in the progress callback rather than before the request, so the
						// guard in onClick only applies once the first progress arrives.
						isDownload = true;
						ElneriaLog.i("elneria22","inProgress :" + progress);
						// Progress is a fraction. For example, 0.42 shows the upload label
						// followed by "42 %".
						updateButton.setText(app.getString(R.string.upload) + (int) (100 * progress) + " %");
					}

					@Override
					public void onError(Call call, Exception e, int id) {
						ElneriaLog.i("elneria22","onError :" + e.getMessage());
						ElneriaToast.showBlackToast(app, app.getString(R.string.no_network));
						// Resets the state so the user can tap again after a failed download.
						isDownload = false;
						updateButton.setText(app.getString(R.string.update));
					}

					@Override
					public void onResponse(File file,int id) {

						isDownload = false;
						ElneriaLog.i("elneria22","onResponse :" + file.getAbsolutePath());
						// A file that does not pass CheckUpdateApp's signature check is not
						// installed; the button just goes back to its update label.
						if (!CheckUpdateApp.isSignedAsThisApp(CommonDialogAct.this, file)) {
							updateButton.setText(app.getString(R.string.update));
							return;
						}
						// Schedules WelcomeActivity with the "install_and_start" action to open 5
						// seconds from now, using an immutable PendingIntent that replaces any
						// earlier one. It is set before the installer opens.
						Intent intent1 = new Intent(CommonDialogAct.this, WelcomeActivity.class);
						intent1.setAction("install_and_start");
						PendingIntent pendingIntent = PendingIntent.getActivity(app, 0, intent1, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
						AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
						alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 5000, pendingIntent);
						//自动安装代码
						Intent intent = new Intent(Intent.ACTION_VIEW);
						// The file is shared with the installer through a URI built by
						// ElneriaFileUtils, typed as an Android package archive.
						Uri data = com.elneria.utils.ElneriaFileUtils.getUriForFile(CommonDialogAct.this, file);
							intent.setDataAndType(data, "application/vnd.android.package-archive");

						startActivity(intent);
						// The page closes once the installer has been launched.
						finish();
					}

					@Override
					public void onBefore(Request request, int id) {

					}
				});

	}



	

    @SuppressLint("HandlerLeak")
	private final Handler mhandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
            	if (type==BABY_PROTOCOL) {
					countdownSeconds--;
					// Starting from 9, the ticks show 8, 7 … 1 through the formatted string. The
					// ninth tick reaches 0, stops the timer and swaps in the final text.
					if (countdownSeconds==0) {
						timtask.stopTimer();
						// Cleared so onResume does not restart a countdown that has finished.
						isHome=false;
						babyProtocolRightText.setText(getString(R.string.baby_protocol_info9));
					}else {
						babyProtocolRightText.setText(getString(R.string.baby_protocol_info8,countdownSeconds+""));
					}
				}else {
					// The path comes from the share thread started by the title's share button,
					// which was given this handler.
					String path = (String) msg.obj;
					
					Intent intent = new Intent(CommonDialogAct.this,
							LongScreenShotActivity.class);
					intent.putExtra("shareType",
							"weightDetailsActShare");
					intent.putExtra("shareParentType", "dynamic");
					intent.putExtra("path", path);
					intent.putExtra("titel", getString(R.string.fenxiang_titel2));

					// The share text differs depending on whether the active role id matches the
					// main role's id.
					intent.putExtra("content",(app.getRole_id() == app.getMainRole().getRole_id())?getString(R.string.fenxiang_weight_content2):getString(R.string.fenxiang_weight_content2_role));
					intent.putExtra("color", 1);
                    intent.putExtra(SecondShareActivity.SHARECATEGORY, 13);
					// Tells the share screen whether the measurement is from today. The same time
					// field also drives the day check below.
					intent.putExtra(SecondShareActivity.ISTODAY, DateUtils.isToday(time));
					dissMissLoading();
					startActivity(intent);
					overridePendingTransition(R.anim.dialog_enter,
							R.anim.activity_up);
					// Restores the title buttons changed for sharing. The share button becomes
					// clickable again here as well as in onResume.
					titleImageLeft.setVisibility(View.VISIBLE);
					titleImageRight.setClickable(true);
					// A time of 0 is replaced by the current time, giving a difference of 0 days,
					// so the title text is set in that case as well.
					int dayBetween = (int) DateUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(System.currentTimeMillis(), time==0?System.currentTimeMillis():time);
					if (dayBetween==0) {
						middleTextView.setText(titleStr);
					}
				}
            }
            super.handleMessage(msg);
        }

    };
	private ElneriaCallBack callBack=new ElneriaCallBack() {
		
		@Override
		public void onResponseSuccess(ResponseEntity responseEntity, int id) {
			ElneriaLog.i("elneria22","onResponse="+responseEntity.toString());
			// Other request methods are ignored.
			if(responseEntity.getMethod().equals("user/checkNewVersion")){
				try {
					String version = responseEntity.getResp().getString("versionName");
					if(!TextUtils.isEmpty(version)){
						newVersion.setText(String.format(getString(R.string.new_version), version));
					}
					// The description value arrives with literal backslash-n pairs, which are
					// turned into real line breaks before display.
					String isForce = responseEntity.getResp().getString("description");
					if(isForce!=null){
						String replace = isForce.replace("\\n", "\n");
						versionDes.setText(replace);
						appUrl = responseEntity.getResp().getString("app_url");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
		@Override
		public void onErrorMessage(Call call, Exception e, ResponseEntity responseEntity, int id) {
			ElneriaLog.i("elneria22","onErrorMessage="+e.toString());
			ElneriaToast.showBlackToast(CommonDialogAct.this, getString(R.string.no_network));
		}
		
		@Override
		public void onBeforem(Request request, int id) {

		}
		
		@Override
		public void onAfterm(int id) {

		}
	};

	/**
	 * Inflates the content layout for the current type and wires its views. It also sets fields
	 * other code relies on: babyProtocolRightText for the countdown, and the update views for the
	 * version callback and downloadFile.
	 */
	private View createViewByType() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = null;
		//区分要使用的界面
		switch (type) {
			// Its confirm button goes through onClick, which finishes the page.
			case MEASURE_PERIOD:
				view= inflater.inflate(R.layout.dialog_analyze_help, null, false);
				Button confirmBtn = (Button) view.findViewById(R.id.confirm_button);
				confirmBtn.setOnClickListener(this);

				break;
			case BODY_TYPE:
				{
					// Reads the screen metrics before the views are built.
					init();
					view= inflater.inflate(R.layout.dialog_bodytype_new, null, false);
					LinearLayout s_doctor_body_type_layout = (LinearLayout) view.findViewById(R.id.s_doctor_body_type_layout);
					LinearLayout essay1_liner = (LinearLayout) view.findViewById(R.id.essay1_liner);
					LinearLayout essay2_liner = (LinearLayout) view.findViewById(R.id.essay2_liner);

					LinearLayout bodytype_short_essage = (LinearLayout) view.findViewById(R.id.bodytype_short_essage);
					LinearLayout bodytype_long_essage = (LinearLayout) view.findViewById(R.id.bodytype_long_essage);
					// showPinKeHealth hides the body-type section.
					if (showPinKeHealth) {
						s_doctor_body_type_layout.setVisibility(View.GONE);
					}
					final TextView bodyTypeText = (TextView) view.findViewById(R.id.tv_body_type);
					final TextView bodyContentText = (TextView) view.findViewById(R.id.tv_body_content);

					final TextView tv_guess_food_title = (TextView) view.findViewById(R.id.guess_food_title);
					final TextView tv_guess_food_info = (TextView) view.findViewById(R.id.guess_food_info);
					final TextView tv_guess_sport_title = (TextView) view.findViewById(R.id.guess_sport_title);
					final TextView tv_guess_sport_info = (TextView) view.findViewById(R.id.guess_sport_info);

					final TextView tv_advise_food_title = (TextView) view.findViewById(R.id.advise_food_title);
					final TextView tv_advise_food_info = (TextView) view.findViewById(R.id.advise_food_info);
					final TextView tv_advise_sport_title = (TextView) view.findViewById(R.id.advise_sport_title);
					final TextView tv_advise_sport_info = (TextView) view.findViewById(R.id.advise_sport_info);
					// Without a doctor entity the advice and comment views keep their layout text.
					// The comment is rendered as HTML.
					if(doctorEntity!=null){
						tv_guess_food_title.setText(doctorEntity.doctorComment.dietReasonTitle);
						tv_guess_food_info.setText(doctorEntity.doctorComment.dietReasonContent);
						tv_guess_sport_title.setText(doctorEntity.doctorComment.exerciseReasonTitle);
						tv_guess_sport_info.setText(doctorEntity.doctorComment.exerciseReasonContent);
						tv_advise_food_title.setText(doctorEntity.doctorComment.dietAdviseTitle);
						tv_advise_food_info.setText(doctorEntity.doctorComment.dietAdviseContent);
						tv_advise_sport_title.setText(doctorEntity.doctorComment.exerciseAdviseTitle);
						tv_advise_sport_info.setText(doctorEntity.doctorComment.exerciseAdviseContent);

						bodyTypeText.setText(Html.fromHtml(doctorEntity.doctorComment.comment));
					}
					final BodyTypeNewItem typeOne = (BodyTypeNewItem)view.findViewById(R.id.typeItem1);
					final BodyTypeNewItem typeTwo = (BodyTypeNewItem)view.findViewById(R.id.typeItem2);
					final BodyTypeNewItem typeThree = (BodyTypeNewItem)view.findViewById(R.id.typeItem3);
					final BodyTypeNewItem typeFour = (BodyTypeNewItem)view.findViewById(R.id.typeItem4);
					final BodyTypeNewItem typeFive = (BodyTypeNewItem)view.findViewById(R.id.typeItem5);
					final BodyTypeNewItem typeSix = (BodyTypeNewItem)view.findViewById(R.id.typeItem6);
					final BodyTypeNewItem typeSeven= (BodyTypeNewItem)view.findViewById(R.id.typeItem7);
					final BodyTypeNewItem typeEight = (BodyTypeNewItem)view.findViewById(R.id.typeItem8);
					final BodyTypeNewItem typeNine = (BodyTypeNewItem)view.findViewById(R.id.typeItem9);
					// The nine items follow body-type numbers 1 to 9. Each first gets its
					// unselected image and a label built from the type number, sex and age.
					final BodyTypeNewItem[]  typeItems = {typeOne, typeTwo, typeThree,typeFour,typeFive,typeSix,typeSeven,typeEight,typeNine};
					int sex = app.getCurrentRole().getSex();
					int age = app.getCurrentRole().getAge();
					typeOne.setImgAndText(R.drawable.bodyitem_new1, BodyTypeArray.getBodyTypeStrInner(1, sex, age));
					typeTwo.setImgAndText(R.drawable.bodyitem_new2, BodyTypeArray.getBodyTypeStrInner(2, sex, age));
					typeThree.setImgAndText(R.drawable.bodyitem_new3, BodyTypeArray.getBodyTypeStrInner(3, sex, age));
					typeFour.setImgAndText(R.drawable.bodyitem_new4, BodyTypeArray.getBodyTypeStrInner(4, sex, age));
					typeFive.setImgAndText(R.drawable.bodyitem_new5, BodyTypeArray.getBodyTypeStrInner(5, sex, age));
					typeSix.setImgAndText(R.drawable.bodyitem_new6, BodyTypeArray.getBodyTypeStrInner(6, sex, age));
					typeSeven.setImgAndText(R.drawable.bodyitem_new7, BodyTypeArray.getBodyTypeStrInner(7, sex, age));
					typeEight.setImgAndText(R.drawable.bodyitem_new8, BodyTypeArray.getBodyTypeStrInner(8, sex, age));
					typeNine.setImgAndText(R.drawable.bodyitem_new9, BodyTypeArray.getBodyTypeStrInner(9, sex, age));
					// The matching item is redrawn with its selected image and marked with
					// setYouHere, which receives every item and the jumpType.
					switch (bodyType) {
						case 1:
							typeOne.setImgAndText(R.drawable.bodyitem_new1_selected,BodyTypeArray.getBodyTypeStrInner(1, sex, age));							
							typeOne.setYouHere(typeItems,jumpType);	
							break;
						case 2:
							typeTwo.setImgAndText(R.drawable.bodyitem_new2_selected,BodyTypeArray.getBodyTypeStrInner(2, sex, age));
							typeTwo.setYouHere(typeItems,jumpType);
							break;
						case 3:
							typeThree.setImgAndText(R.drawable.bodyitem_new3_selected,BodyTypeArray.getBodyTypeStrInner(3, sex, age));
							typeThree.setYouHere(typeItems,jumpType);
							break;	
						case 4:
							typeFour.setImgAndText(R.drawable.bodyitem_new4_selected,BodyTypeArray.getBodyTypeStrInner(4, sex, age));
							typeFour.setYouHere(typeItems,jumpType);
							break;
						case 5:
							typeFive.setImgAndText(R.drawable.bodyitem_new5_selected,BodyTypeArray.getBodyTypeStrInner(5, sex, age));
							typeFive.setYouHere(typeItems,jumpType);
							break;
						case 6:
							typeSix.setImgAndText(R.drawable.bodyitem_new6_selected,BodyTypeArray.getBodyTypeStrInner(6, sex, age));						
							typeSix.setYouHere(typeItems,jumpType);
							break;
						case 7:
							typeSeven.setImgAndText(R.drawable.bodyitem_new7_selected,BodyTypeArray.getBodyTypeStrInner(7, sex, age));
							typeSeven.setYouHere(typeItems,jumpType);
							break;
						case 8:
							typeEight.setImgAndText(R.drawable.bodyitem_new8_selected,BodyTypeArray.getBodyTypeStrInner(8, sex, age));
							typeEight.setYouHere(typeItems,jumpType);
							break;
						case 9:
							typeNine.setImgAndText(R.drawable.bodyitem_new9_selected,BodyTypeArray.getBodyTypeStrInner(9, sex, age));
							typeNine.setYouHere(typeItems,jumpType);
							break;
						// A bodyType outside 1..9, such as the default 0, marks item five without
						// switching it to its selected image.
						default:
							typeFive.setYouHere(typeItems,jumpType);
							break;
					}
					// Article recommendations are loaded only after the first day and only when a
					// doctor entity exists, because initView sends the entity's server id.
					if (!isFirstDay && doctorEntity != null) {
						initView(doctorEntity.doctorComment.measureModelType,essay1_liner,essay2_liner,bodytype_short_essage,bodytype_long_essage);
					}
					// The scroll view is looked up in the activity's layout rather than the
					// inflated view, so scroll events reach onScroll and drive the title fade.
					WeightDetailsScrollView scrollView = (WeightDetailsScrollView)findViewById(R.id.scrollView);
					scrollView.setOnScrollListener(this);


					break;
				}
			case BODY_TYPE_OLD://体型老数据
				{
					// The older layout shows five body types instead of nine and can show an extra
					// muscle-change notice.
					init();

					view= inflater.inflate(R.layout.dialog_bodytype, null, false);

					// Builds a fixed start day and the length of one year from two date strings,
					// then measures how long it is from that day to now.
					long day2020520 = DateUtils.getDateStringToLong("yyyyMMdd", "20200518");
					long oneYear = DateUtils.getDateStringToLong("yyyyMMdd", "20210518") - day2020520;
					long intervalTime = System.currentTimeMillis() - day2020520;
					ElneriaLog.d("-------->", "time : " + day2020520 + " one_year_time : " + oneYear + " duration : " + intervalTime);

					// The notice can only show within one year after the start day. It appears
					// when the role's stored server time is before that day.
					if (intervalTime < oneYear) {
						TextView tvChange = (TextView) view.findViewById(R.id.s_doctor_change_muscle);
						long serverTime = OperationDB_Role.selectRoleDB(this,app.getRole_id()).getServer_time();
						// A 10-digit server time is treated as seconds and multiplied by 1000. A
						// 10-digit count of seconds becomes a 13-digit count of milliseconds,
						// comparable with the start day.
						if (String.valueOf(serverTime).length() == 10) {
							serverTime *= 1000;
						}
						ElneriaLog.d("-------->","registerTime : " + serverTime);

						// A server time of 0 never shows the notice.
						if (serverTime != 0) {
							if (serverTime < day2020520) {
								tvChange.setVisibility(View.VISIBLE);
							}
						}
					}

					LinearLayout s_doctor_body_type_layout = (LinearLayout) view.findViewById(R.id.s_doctor_body_type_layout);
					if (showPinKeHealth) {
						s_doctor_body_type_layout.setVisibility(View.GONE);
					}
					WeightDetailsScrollView scrollView = (WeightDetailsScrollView) findViewById(R.id.scrollView);
					scrollView.setOnScrollListener(this);
					final TextView bodyTypeText = (TextView) view.findViewById(R.id.tv_body_type);
					final TextView bodyContentText = (TextView) view.findViewById(R.id.tv_body_content);

					final TextView tv_guess_food_title = (TextView) view.findViewById(R.id.guess_food_title);
					final TextView tv_guess_food_info = (TextView) view.findViewById(R.id.guess_food_info);
					final TextView tv_guess_sport_title = (TextView) view.findViewById(R.id.guess_sport_title);
					final TextView tv_guess_sport_info = (TextView) view.findViewById(R.id.guess_sport_info);

					final TextView tv_advise_food_title = (TextView) view.findViewById(R.id.advise_food_title);
					final TextView tv_advise_food_info = (TextView) view.findViewById(R.id.advise_food_info);
					final TextView tv_advise_sport_title = (TextView) view.findViewById(R.id.advise_sport_title);
					final TextView tv_advise_sport_info = (TextView) view.findViewById(R.id.advise_sport_info);
					if (doctorEntity != null) {
						tv_guess_food_title.setText(doctorEntity.doctorComment.dietReasonTitle);
						tv_guess_food_info.setText(doctorEntity.doctorComment.dietReasonContent);
						tv_guess_sport_title.setText(doctorEntity.doctorComment.exerciseReasonTitle);
						tv_guess_sport_info.setText(doctorEntity.doctorComment.exerciseReasonContent);
						tv_advise_food_title.setText(doctorEntity.doctorComment.dietAdviseTitle);
						tv_advise_food_info.setText(doctorEntity.doctorComment.dietAdviseContent);
						tv_advise_sport_title.setText(doctorEntity.doctorComment.exerciseAdviseTitle);
						tv_advise_sport_info.setText(doctorEntity.doctorComment.exerciseAdviseContent);

						bodyTypeText.setText(Html.fromHtml(doctorEntity.doctorComment.comment));
					}
					final BodyTypeNewOldItem typeOne = (BodyTypeNewOldItem) view.findViewById(R.id.typeItem1);
					final BodyTypeNewOldItem typeTwo = (BodyTypeNewOldItem) view.findViewById(R.id.typeItem2);
					final BodyTypeNewOldItem typeFive = (BodyTypeNewOldItem) view.findViewById(R.id.typeItem5);
					final BodyTypeNewOldItem typeSeven = (BodyTypeNewOldItem) view.findViewById(R.id.typeItem7);
					final BodyTypeNewOldItem typeNine = (BodyTypeNewOldItem) view.findViewById(R.id.typeItem9);
					// Only types 1, 2, 5, 7 and 9 have items in this layout. A bodyType of 3, 4, 6
					// or 8 falls to the default below.
					final BodyTypeNewOldItem[] typeItems = {typeOne, typeTwo, typeFive, typeSeven, typeNine};
					int sex = app.getCurrentRole().getSex();
					int age = app.getCurrentRole().getAge();
					typeOne.setImgAndText(R.drawable.bodyitem_new1, BodyTypeArray.getBodyTypeStrInner(1, sex, age));
					typeTwo.setImgAndText(R.drawable.bodyitem_new2, BodyTypeArray.getBodyTypeStrInner(2, sex, age));
					typeFive.setImgAndText(R.drawable.bodyitem_new5, BodyTypeArray.getBodyTypeStrInner(5, sex, age));
					typeSeven.setImgAndText(R.drawable.bodyitem_new7, BodyTypeArray.getBodyTypeStrInner(7, sex, age));
					typeNine.setImgAndText(R.drawable.bodyitem_new9, BodyTypeArray.getBodyTypeStrInner(9, sex, age));
					switch (bodyType) {
						case 1:
							typeOne.setImgAndText(R.drawable.bodyitem_new1_selected, BodyTypeArray.getBodyTypeStrInner(1, sex, age));
							typeOne.setYouHere(typeItems, jumpType);
							break;
						case 2:
							typeTwo.setImgAndText(R.drawable.bodyitem_new2_selected, BodyTypeArray.getBodyTypeStrInner(2, sex, age));
							typeTwo.setYouHere(typeItems, jumpType);
							break;
						case 5:
							typeFive.setImgAndText(R.drawable.bodyitem_new5_selected, BodyTypeArray.getBodyTypeStrInner(5, sex, age));
							typeFive.setYouHere(typeItems, jumpType);
							break;
						case 7:
							typeSeven.setImgAndText(R.drawable.bodyitem_new7_selected, BodyTypeArray.getBodyTypeStrInner(7, sex, age));
							typeSeven.setYouHere(typeItems, jumpType);
							break;
						case 9:
							typeNine.setImgAndText(R.drawable.bodyitem_new9_selected, BodyTypeArray.getBodyTypeStrInner(9, sex, age));
							typeNine.setYouHere(typeItems, jumpType);
							break;
						// Any type without its own item, including 0, marks item five without a
						// selected image.
						default:
							typeFive.setYouHere(typeItems, jumpType);
							break;
					}

					break;
				}
			case THIRD_ACCOUNT:
				// A static notice with nothing to wire. It closes through the title's cancel
				// button.
				view= inflater.inflate(R.layout.dialog_thirdpart_info, null, false);
				break;
			case BABY_PROTOCOL:
				view= inflater.inflate(R.layout.baby_protocol_layout, null, false);
				// Kept in a field so the countdown handler can rewrite its text on each tick.
				babyProtocolRightText = (TextView) view.findViewById(R.id.baby_protocol_bottom_right_btn);
				break;
			case UPDATE_REMIND:
				view= inflater.inflate(R.layout.dialog_update_remind, null, false);	
				updateInfo = (TextView) view.findViewById(R.id.update_title);
				currentVersion = (TextView)view.findViewById(R.id.current_version);
				// The current version comes from the installed package. The new version and
				// description wait for the version callback.
				currentVersion.setText(String.format(getString(R.string.current_version), PhoneUitl.getApkVersion(app)));
				newVersion = (TextView)view.findViewById(R.id.new_version);
				versionDes = (TextView)view.findViewById(R.id.version_description);
				updateButton = (Button) view.findViewById(R.id.update_confirm_button);
				updateButton.setOnClickListener(this);
				ModUtils.setTypeface(app, updateInfo,"medium.otf");
				ModUtils.setTypeface(app, newVersion,"medium.otf");
				ModUtils.setTypeface(app, currentVersion,"medium.otf");
				ModUtils.setTypeface(app, versionDes,"medium.otf");
				break;
		}
		return view;
	}

	/**
	 * Makes both article containers open an article by the id stored in their tag. For non-virtual
	 * roles it then requests advice articles for the measurement model and body index, and fills
	 * the containers from the response.
	 */
	private void initView(int measureModelType,
			LinearLayout essay1_liner,
			LinearLayout essay2_liner,
			LinearLayout bodytype_short_essage,
			LinearLayout bodytype_long_essage) {
		essay1_liner.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The tag stays unset until a response stores an article id, so taps before that,
				// or after a failed request, do nothing.
				if (v.getTag() != null) {
					int id = (int) v.getTag();
					// The diet article opens with 4 as the last argument, and the sport article
					// below with 5.
					WebViewUtils.jumpArticle(CommonDialogAct.this, ""+id, 4);
				}
			}
		});
		essay2_liner.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (v.getTag() != null) {
					int id = (int) v.getTag();
					WebViewUtils.jumpArticle(CommonDialogAct.this, ""+id, 5);
				}
			}
		});
        // Virtual roles keep the click listeners but never request articles, so the sections stay
        // in their layout state.
        if (app.getCurrentRole().isVirtual()) {
            return;
        }
		RequestEntity request = new RequestEntity("article/getAdviceArticle", "5.1");
		request.addParam("measureModelType", measureModelType);
		request.addParam("bodyIndexId", doctorEntity.serverId);
		OkHttpUtilsElneria.OkGet(this, request, new ElneriaCallBack() {

			@Override
			public void onResponseSuccess(ResponseEntity responseEntity, int id) {
				try {
					JSONObject sportArticle = null;
					// A JSON null turns into the text "null", so this test skips an explicit null
					// article. A missing key throws JSONException and ends parsing.
					if (responseEntity.getResp().get("sportArticle")!=null&&!responseEntity.getResp().get("sportArticle").toString().equals("null")) {
						sportArticle = responseEntity.getResp().getJSONObject("sportArticle");
					}
					if (sportArticle!=null&&!sportArticle.toString().equals("")) {
						bodytype_short_essage.setVisibility(View.VISIBLE);
						// listType 0 or 1 uses the short article layout; any other value uses the
						// long one. Both fill the same image, title and description fields.
						if (sportArticle.getInt("listType")==0||sportArticle.getInt("listType")==1){
							View sport2ItemView = LayoutInflater.from(CommonDialogAct.this).inflate(R.layout.affection_include_essay_short, null);
							essay2_liner.addView(sport2ItemView);
							ImageView imageView2 = (ImageView)sport2ItemView.findViewById(R.id.essay_image_short);
							TextView textView21 = (TextView)sport2ItemView.findViewById(R.id.essay_text_short);
							TextView textView22 = (TextView)sport2ItemView.findViewById(R.id.bootom_left_text);
							if (!isDestroyed())////只有destroy为false时才加载图片  解决 You cannot start a load for a destroyed activity
								Glide.with(CommonDialogAct.this).load(sportArticle.getString("image"))
										.diskCacheStrategy(DiskCacheStrategy.ALL)
										.transform(new CenterCrop(CommonDialogAct.this),new GlideRoundTransform(CommonDialogAct.this))
										.into(imageView2);
							textView21.setText(sportArticle.getString("title"));
							textView22.setText(sportArticle.getString("dsc"));
							// The tag stores the article id that the click listener reads. The
							// sport article goes into essay2_liner and reveals
							// bodytype_short_essage.
							essay2_liner.setTag(sportArticle.getInt("id"));
						}else {								
							View sport2ItemView = LayoutInflater.from(CommonDialogAct.this).inflate(R.layout.affection_include_essay_long, null);
							essay2_liner.addView(sport2ItemView);
							TextView textView21 = (TextView)sport2ItemView.findViewById(R.id.essay_text_long);
							ImageView imageView2 = (ImageView)sport2ItemView.findViewById(R.id.essay_image_long);
							TextView textView22 = (TextView)sport2ItemView.findViewById(R.id.bootom_left_text_long);

							if(!isDestroyed())////只有destroy为false时才加载图片  解决 You cannot start a load for a destroyed activity
							Glide.with(CommonDialogAct.this).load(sportArticle.getString("image"))
									.diskCacheStrategy(DiskCacheStrategy.ALL)
									.transform(new CenterCrop(CommonDialogAct.this),new GlideRoundTransform(CommonDialogAct.this))
									.into(imageView2);

							textView21.setText(sportArticle.getString("title"));
							textView22.setText(sportArticle.getString("dsc"));
							essay2_liner.setTag(sportArticle.getInt("id"));
						}
					}
					// The diet article follows the same rules as the sport article, but goes into
					// essay1_liner and reveals bodytype_long_essage.
					JSONObject dietArticle = null;
					if (responseEntity.getResp().get("dietArticle")!=null&&!responseEntity.getResp().get("dietArticle").toString().equals("null")) {
						dietArticle = responseEntity.getResp().getJSONObject("dietArticle");
					}

					if (dietArticle!=null&&!dietArticle.toString().equals("")) {
						bodytype_long_essage.setVisibility(View.VISIBLE);
						if (dietArticle.getInt("listType")==0||dietArticle.getInt("listType")==1) {
							View sport1ItemView = LayoutInflater.from(CommonDialogAct.this).inflate(R.layout.affection_include_essay_short, null);
							essay1_liner.addView(sport1ItemView);
							ImageView imageView1 = (ImageView)sport1ItemView.findViewById(R.id.essay_image_short);
							TextView textView11 = (TextView)sport1ItemView.findViewById(R.id.essay_text_short);
							TextView textView12 = (TextView)sport1ItemView.findViewById(R.id.bootom_left_text);//biaoqian
							if(!isDestroyed())////只有destroy为false时才加载图片  解决 You cannot start a load for a destroyed activity
							Glide.with(CommonDialogAct.this).load(dietArticle.getString("image"))
									.diskCacheStrategy(DiskCacheStrategy.ALL)
									.transform(new CenterCrop(CommonDialogAct.this),new GlideRoundTransform(CommonDialogAct.this))
									.into(imageView1);
							textView11.setText(dietArticle.getString("title"));
							textView12.setText(dietArticle.getString("dsc"));
							essay1_liner.setTag(dietArticle.getInt("id"));
						}else {
							View sport1ItemView = LayoutInflater.from(CommonDialogAct.this).inflate(R.layout.affection_include_essay_long, null);
							essay1_liner.addView(sport1ItemView);								
							TextView textView11 = (TextView)sport1ItemView.findViewById(R.id.essay_text_long);
							ImageView imageView1 = (ImageView)sport1ItemView.findViewById(R.id.essay_image_long);	
							TextView textView12 = (TextView)sport1ItemView.findViewById(R.id.bootom_left_text_long);							
							if(!isDestroyed())////只有destroy为false时才加载图片  解决 You cannot start a load for a destroyed activity
							Glide.with(CommonDialogAct.this).load(dietArticle.getString("image"))
									.diskCacheStrategy(DiskCacheStrategy.ALL)
									.transform(new CenterCrop(CommonDialogAct.this),new GlideRoundTransform(CommonDialogAct.this))
									.into(imageView1);
							textView11.setText(dietArticle.getString("title"));
							textView12.setText(dietArticle.getString("dsc"));
							essay1_liner.setTag(dietArticle.getInt("id"));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			
			@Override
			public void onErrorMessage(Call call, Exception e, ResponseEntity responseEntity, int id) {
				bodytype_short_essage.setVisibility(View.GONE);
				bodytype_long_essage.setVisibility(View.GONE);
			}
		});

	}
	/**
	 * Stores the current display width in pixels and the density scale, for invitGoneTop.
	 */
	private void init() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		nowWidth = dm.widthPixels;
		mDensity = dm.density;
		
	}

	/**
	 * Measures the view at an exact width of the screen minus 10 dp, sets its bottom margin to
	 * minus its measured height, and hides it. For example, a 1080 px screen at density 3 measures
	 * at 1050 px. Its layout params must be LinearLayout params.
	 */
	public void invitGoneTop(View view){
		// 宽度减去两侧共 10dp
		view.measure(View.MeasureSpec.makeMeasureSpec((int) (nowWidth-mDensity*10),View.MeasureSpec.EXACTLY),0);
		((LinearLayout.LayoutParams)view.getLayoutParams()).bottomMargin=-view.getMeasuredHeight();
		view.setVisibility(View.GONE);
	}

	@Override
	public void onScroll(int scrollY) {
		this.scrollY = scrollY;
		// titleHeight is 0 for non-body-type pages and before the posted measurement runs, so no
		// styling happens then.
		if (titleHeight == 0) {
			return;
		}
		if (scrollY >= titleHeight) {
			// Alpha is (scrollY − titleHeight) / titleHeight. With a height of 100, an offset of
			// 100 gives 0, 150 gives 0.5 and 200 gives 1.
			middleTextView.setAlpha((scrollY - titleHeight) / titleHeight);
			// The default skin keeps dark icons on a fixed light background. Other skins use the
			// theme title colour with white icons and white title text.
			if (isDefaultSkin) {
				if (title_layout != null) {
					title_layout.setBackgroundColor(Color.parseColor("#DCF1FE"));
				}
				if (isFirstDay) {
					titleImageLeft.setBackgroundResource(R.drawable.icon_close_black);
				} else {
					titleImageLeft.setBackgroundResource(R.drawable.icon_back_black_normal);
				}
				titleImageRight.setBackgroundResource(R.drawable.icon_share_black_normal);
			} else {
				if (title_layout != null) {
					title_layout.setBackgroundColor(skinColor);
				}
				if (isFirstDay) {
					titleImageLeft.setBackgroundResource(R.drawable.icon_close_white);
				} else {
					titleImageLeft.setBackgroundResource(R.drawable.icon_back_white_normal);
				}
				titleImageRight.setBackgroundResource(R.drawable.icon_share_normal);
				middleTextView.setTextColor(Color.parseColor("#ffffff"));
			}
		} else {
			// Below the threshold the alpha formula gives a value at or under 0. The bar goes back
			// to dark icons, and the last colour set, white, is the one that remains.
			middleTextView.setAlpha((scrollY - titleHeight) / titleHeight);
			title_layout.setBackgroundColor(Color.parseColor("#DCF1FE"));
			if (isFirstDay) {
				titleImageLeft.setBackgroundResource(R.drawable.icon_close_black);
			} else {
				titleImageLeft.setBackgroundResource(R.drawable.icon_back_black_normal);
			}
			titleImageRight.setBackgroundResource(R.drawable.icon_share_black_normal);
			title_layout.setBackgroundColor(Color.parseColor("#ffffff"));
		}
	}

	@Override
	protected void onDestroy() {
		if (timtask != null) {
			timtask.stopTimer();
		}
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	@Override
	public void finish() {
		super.finish();
		if (isFirstDay) {
			overridePendingTransition(R.anim.activity_dwon, R.anim.dialog_exit);
		}
	}

	
	
}
