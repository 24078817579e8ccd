package com.elneria.activity.dynamic;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.tabs.TabLayout;
import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.increase.IncreaseViewModel;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.special.shaped.dynamic.NoLatinTips;
import com.elneria.statistics.StatisticsManager;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.elneriaShareThread;
import com.elneria.widget.dynamic.WeightDetailsScrollView;
import com.elneria.widget.viewpager.AutoFitViewPager;

import org.json.JSONException;
import org.json.JSONObject;

public class WeightFirstDetails extends ElneriaActivity implements View.OnClickListener,
		WeightDetailsScrollView.OnScrollListener, IncreaseViewModel {
	private RelativeLayout itemGlobalLayout;
	private ImageView bodyItemDescImg , closeNotify , tips_photo_img;
	private TextView bodyItemDesc, time, weightMeasureTtitle , dataIsFrom 
			, noise_prompt , noise_prompt2;
	
	private View view , weight_detail_item_remind;
	
	private ImageView delete;

	private LinearLayout weight_first_global_lay, goSettingGoalLayout;
	private TextView visitorShareTitle , weixinShare ,phoneShare;
	private RelativeLayout visitor_share_layout;
	private View visitor_scroll_view;
	private LinearLayout sendPhoneLayout ;
	private EditText sendPhoneEdit ;
	private TextView sendPhone;
	private TextView weightAlphaRight ,weightClaimCloseAlpha ;
	private RelativeLayout weightAlphaTopLay ;
	private TextView titleImageLeft ,titleImageRight ;
	private SimpleDraweeView head_img ;
	private ElneriaApplication app;
	private BodyIndexEntity currentBody;
	private RoleEntity currentRole;
	private long interval ; 
	private String dateStr;
	private int jumpType;
	private String cacheShfName;
	private WeightDetailsScrollView mScrollView;
	private float originAlphaTitleHeight;
	private float topAlphaHeight;
	private float topAlphaHeightPadding;
	private int topTitleHeight;
	private RelativeLayout requestFailLayout;
	private LinearLayout weightDetailsList;
	
	private RelativeLayout childrenNotifyTips ; 
	private int scollYStop ;
	private View weidabiaoDivider , yajiankangDivider ;
    private LinearLayout weidabiaoLinearList , yajiankangLinearList , yidabiaoLinearList ;
    private boolean isVisitor;
    /**
     * Pulls focus back to the phone field on every key press. Returning false lets the key still
     * reach the field.
     */
    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            sendPhoneEdit.requestFocus();
            return false;
        }
    };
    
    private TabLayout tableLayout ;
    private AutoFitViewPager viewPager ;
    /**
     * 分享遮罩部分
     */
	private ViewGroup share_bottom;
    private RelativeLayout share_top;
	
	/**
	 * Whenever the phone field gains focus, it requests focus again.
	 */
	private View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if(hasFocus){
				sendPhoneEdit.requestFocus();
			}
		}
	};

	/**
	 * Uses currentRole, currentBody, jumpType and isVisitor without null checks, so they must be
	 * set before this runs.
	 */
	@Override
	protected void initViews() {
		visitor_share_layout = (RelativeLayout) findViewById(R.id.visitor_share_layout);
		visitor_scroll_view = (View) findViewById(R.id.visitor_scroll_view);;
		
		visitorShareTitle = (TextView) findViewById(R.id.visitor_share_title);
		ModUtils.setTypeface(this, visitorShareTitle, "regular.otf");
		weixinShare = (TextView) findViewById(R.id.share_weixin);
		ModUtils.setTypeface(this, weixinShare, "regular.otf");
		phoneShare = (TextView) findViewById(R.id.share_phone);
		ModUtils.setTypeface(this, phoneShare, "regular.otf");
		weixinShare.setOnClickListener(this);
		phoneShare.setOnClickListener(this);
		
		sendPhoneLayout = (LinearLayout) findViewById(R.id.send_phone_layout);
		sendPhoneEdit = (EditText) findViewById(R.id.send_phone_edit);
		sendPhoneEdit.setOnFocusChangeListener(onFocusChangeListener);
		sendPhoneEdit.addTextChangedListener(verifyWatcher);
		sendPhoneEdit.setOnKeyListener(onKeyListener);
		// The phone field starts unfocusable, so the keyboard stays closed until
		// disposeBottomLayout(true) enables it.
		sendPhoneEdit.setFocusable(false);
		sendPhoneEdit.setFocusableInTouchMode(false);
		noise_prompt = (TextView) findViewById(R.id.noise_prompt);
		noise_prompt.setOnClickListener(this);
		noise_prompt2 = (TextView) findViewById(R.id.noise_prompt2);
		noise_prompt2.setOnClickListener(this);
		
		// Pushes the share panel above the soft keyboard by measuring how much of the root view
		// the visible window frame no longer covers. For example, a root height of 1920 and a
		// visible bottom of 1200 give a bottom margin of 720. When the keyboard closes, the margin
		// falls back to whatever the frame still leaves uncovered.
		sendPhoneEdit.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect r = new Rect();
				getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
				int screenHeight = getWindow().getDecorView().getRootView().getHeight();
				int heightDifference = screenHeight - (r.bottom);

				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) visitor_share_layout.getLayoutParams();
				lp.bottomMargin = heightDifference ;
				visitor_share_layout.requestLayout();
				
				ElneriaLog.d("dev_user", "Size: " + heightDifference);
			}
		});
		
		sendPhone = (TextView) findViewById(R.id.send_phone);
		sendPhone.setOnClickListener(this);
		
		head_img = (SimpleDraweeView) findViewById(R.id.head_img);
		// The header image's aspect ratio depends on the role type: virtual 1.2, child 1.3,
		// everyone else 0.85.
		if (currentRole.isVirtual()) {
			head_img.setAspectRatio(1.2f);
		} else if (currentRole.isChildren()) {// 儿童
			head_img.setAspectRatio(1.3f);
		} else {
			head_img.setAspectRatio(0.85f);
		}
		weightMeasureTtitle = (TextView) findViewById(R.id.weight_measure_report_txt);
		// For jumpType 1 the title names the role, preferring the remark name, then the nickname,
		// then the generic title.
		if(jumpType == 1){
			if(!com.elneria.commonlibrary.util.TextUtils.isEmpty(currentRole.getRemark_name())){//备注
				weightMeasureTtitle.setText(getString(R.string.local_match_weight_detail_title,currentRole.getRemark_name()));
			}else if(!com.elneria.commonlibrary.util.TextUtils.isEmpty(currentRole.getName())){//昵称
				weightMeasureTtitle.setText(getString(R.string.local_match_weight_detail_title,currentRole.getName()));
			}else{
				weightMeasureTtitle.setText(getString(R.string.weight_details_title));
			}
		}else{
			weightMeasureTtitle.setText(getString(R.string.weight_details_title));
		}
		
		NoLatinTips.initNolatinTip(this, getWindow().getDecorView(), 220006);
		setBackGround();
		
		tableLayout = (TabLayout) findViewById(R.id.tab_layout);
		viewPager =  (AutoFitViewPager) findViewById(R.id.view_pager);
		mScrollView = (WeightDetailsScrollView) findViewById(R.id.weight_first_scroll);
		
		// There is no scroll-stopped callback, so after the finger lifts this polls scrollY every
		// 5 ms. The fling counts as finished once two polls read the same value.
		mScrollView.setOnTouchListener(new View.OnTouchListener() {
			private int lastY = 0;
			// This value is only a message tag, used to tell this listener's own messages apart on
			// its handler.
			private int touchEventId = -9983761;
			Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					View scroller = (View) msg.obj;
					if (msg.what == touchEventId) {
						if (lastY == scroller.getScrollY()) {
							handleStop(scroller);
						} else {
							handler.sendMessageDelayed(handler.obtainMessage(touchEventId, scroller), 5);
							lastY = scroller.getScrollY();
						}
					}
				}
			};

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					handler.sendMessageDelayed(handler.obtainMessage(touchEventId, v), 5);
				}
				// Returning false leaves the touch to the scroll view, so normal scrolling and
				// flinging still happen.
				return false;
			}

			private void handleStop(Object view) {
				ScrollView s = (ScrollView) view;
				scollYStop = s.getScrollY();
				ElneriaLog.i("dev_user", scollYStop + "YYYYYYYYYYYY");
				// The title bar is adjusted only when the scroll stops past the whole header:
				// topTitleHeight, the alpha title, its padding and the alpha strip combined.
				if(scollYStop < topTitleHeight + originAlphaTitleHeight +topAlphaHeightPadding+ topAlphaHeight){
					// not scrolled past the header, leave the title bar unchanged
				}else{
					
					RelativeLayout.LayoutParams newLp = (RelativeLayout.LayoutParams) weightAlphaTopLay.getLayoutParams();
					// If the bar is taller than 55dp it snaps to the full topTitleHeight with its
					// right and close items shown. Otherwise it shrinks by topAlphaHeight and
					// those items are hidden. Both branches hide the title images.
					if(newLp.height > ModUtils.dip2px(WeightFirstDetails.this , 55f)){
						weightAlphaTopLay.setVisibility(View.VISIBLE);
						newLp.height = topTitleHeight;
						weightAlphaRight.setAlpha(1);
						weightClaimCloseAlpha.setAlpha(1);
						weightAlphaTopLay.setAlpha(1);
						weightAlphaTopLay.setLayoutParams(newLp);
						
						titleImageLeft.setAlpha(0);
						titleImageRight.setAlpha(0);
					}else{
						weightAlphaTopLay.setVisibility(View.VISIBLE);
						newLp.height = (int) (topTitleHeight - topAlphaHeight);
						weightAlphaRight.setAlpha(0);
						weightClaimCloseAlpha.setAlpha(0);
						weightAlphaTopLay.setAlpha(1);
						weightAlphaTopLay.setLayoutParams(newLp);

						titleImageLeft.setAlpha(0);
						titleImageRight.setAlpha(0);
					}
				}
			}

		});
		mScrollView.setOnScrollListener(this);
		initTabLayout();
		time = (TextView) findViewById(R.id.weight_measure_time_txt);
		// The shown time uses month, day and minute. dateStr keeps full seconds for the statistics
		// call.
		time.setText(DateUtils.changeTimeStampToFormatTime(currentBody.getTime(), "MM月dd日 HH:mm"));
		interval = DateUtils.calculateTime(currentBody.getTime());// 处理时间
		dateStr = DateUtils.changeTimeStampToFormatTime(currentBody.getTime(),"yyyy-MM-dd HH:mm:ss");
		time.setTypeface(com.elneria.commonlibrary.util.TextUtils.getTypeFaceBlod(this, 2));

		delete = (ImageView) findViewById(R.id.delete);
		delete.setOnClickListener(this);
		itemGlobalLayout = (RelativeLayout) findViewById(R.id.item_global_layout);
		bodyItemDesc = (TextView) findViewById(R.id.body_item_desc_tv);
		bodyItemDesc.setOnClickListener(this);
		bodyItemDesc.setTypeface(com.elneria.commonlibrary.util.TextUtils.getTypeFaceBlod(this, 1));
		bodyItemDescImg = (ImageView) findViewById(R.id.body_item_desc_img);
		dataIsFrom = (TextView) findViewById(R.id.data_isfrom);
		dataIsFrom.setTypeface(com.elneria.commonlibrary.util.TextUtils.getTypeFaceBlod(this, 2));
		weight_detail_item_remind = (View) findViewById(R.id.weight_detail_item_remind);
		
		childrenNotifyTips = (RelativeLayout) findViewById(R.id.children_notify);
		closeNotify = (ImageView) findViewById(R.id.notify_close);
		tips_photo_img  = (ImageView) findViewById(R.id.tips_photo_img);
		// The children notice appears only until its preference flag is set. Visitors never see
		// it, though its click listeners are still attached.
		if(currentRole.isChildren() && !(Boolean) SharedPreferenceUtils.getValue(this, "children_notify", "children_notify", Boolean.class)){
			if(!isVisitor)childrenNotifyTips.setVisibility(View.VISIBLE);
			childrenNotifyTips.setOnClickListener(this);
			closeNotify.setOnClickListener(this);
			if(currentRole.getSex() == 1){
				tips_photo_img.setImageResource(R.drawable.elneria_baby_boy);
			}else{
				tips_photo_img.setImageResource(R.drawable.elneria_baby_girl);
			}
			TextView notifyContent = (TextView) findViewById(R.id.notify_content);
			ModUtils.setTypeface(this, notifyContent, "medium.otf");
			
			notifyContent.setText(getResources().getString(R.string.notify_children, getResources().getString(R.string.notify_children_only_weight)));
		}
		// This block runs after the children block, so when both apply, the older-user image and
		// text replace the children ones.
		if(AppUtil.isOld(this) && !(Boolean) SharedPreferenceUtils.getValue(this, "old_notify", "old_notify", Boolean.class)){
			if(currentRole.getSex() == 1){
				tips_photo_img.setImageResource(R.drawable.elneria_baby_boy);
			}else{
				tips_photo_img.setImageResource(R.drawable.elneria_baby_girl);
			}
			if(!isVisitor)childrenNotifyTips.setVisibility(View.VISIBLE);
			childrenNotifyTips.setOnClickListener(this);
			closeNotify.setOnClickListener(this);
			TextView notifyContent = (TextView) findViewById(R.id.notify_content);
			ModUtils.setTypeface(this, notifyContent, "medium.otf");
			
			notifyContent.setText(getResources().getString(R.string.notify_old));
		}
		
		initResult();
		initDoctorComment();
		initNoNetworkLayout();
		initWeightClaimTopAlpha();
		weidabiaoLinearList = (LinearLayout) findViewById(R.id.weight_first_weidabiaolinearList);
		weidabiaoDivider = findViewById(R.id.weidabiaolinearList_divider);
		yajiankangLinearList = (LinearLayout) findViewById(R.id.weight_first_yajiankanglinearList);
		yajiankangDivider = findViewById(R.id.yajiankanglinearList_divider);
		yidabiaoLinearList = (LinearLayout) findViewById(R.id.weight_first_yidabiaolinearList);
		goSettingGoalLayout = (LinearLayout) findViewById(R.id.goSettingGoalLayout);
		TextView goal_title =  (TextView) findViewById(R.id.goal_title);
		TextView change_goal = (TextView) findViewById(R.id.change_goal);
		TextView tv_buy = (TextView) findViewById(R.id.tv_buy);
		goal_title.setTypeface(com.elneria.commonlibrary.util.TextUtils.getTypeFaceBlod(this, 1));
		change_goal.setTypeface(com.elneria.commonlibrary.util.TextUtils.getTypeFaceBlod(this, 1));
		tv_buy.setTypeface(com.elneria.commonlibrary.util.TextUtils.getTypeFaceBlod(this, 1));
		
		titleImageRight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The click is ignored within 300 ms of the previous one, and also while the icon
				// is fully transparent, because handleStop can set alpha 0 while the view stays
				// clickable.
				if(!ModUtils.isFastDoubleClick(300) &&  titleImageRight.getAlpha() > 0){
					StatisticsManager.statistics((ElneriaApplication) getApplicationContext(),
							30400, 30402, 1, "");
					if (WeightFirstDetails.this.getIntent().getIntExtra("key", 0) != 1) {
						// Clickability is turned off before the share thread starts, so a second
						// tap cannot start another share.
						titleImageRight.setClickable(false);
						startShare();
						new elneriaShareThread(WeightFirstDetails.this , mhandler , getElneriaLoading())
									.shareWeight(weight_first_global_lay, share_top, share_bottom);
					}
				}
			}
		});
		
		initShare();
		requestFailLayout = (RelativeLayout) findViewById(R.id.item_global_request_fail_layout);
		weightDetailsList = (LinearLayout) findViewById(R.id.weight_first_details_list);
		showLoading();
		// jumpType 1 always requests the analysis. A visitor record uses the visitor request. An
		// uploaded record prefers the cached JSON and falls back to the request. A record that is
		// not yet uploaded is uploaded first.
		if (jumpType == 1) {
			getBodyIndexAnalyze();// 根据体脂数据适配
		}else{
			if(isVisitor){
				getVisitorMeasureAnalys();
			}else{
				if(isUploaded()){// 数据已经上传
					final String jsonStr = (String) SharedPreferenceUtils.getValue(this, cacheShfName, cacheShfName, String.class);
					if(TextUtils.isEmpty(jsonStr)){// 缓存数据为空
						getBodyIndexAnalyze();// 根据体脂数据适配
					}else{
						// The cached report is applied after 100 ms rather than inside initViews.
						mhandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								statiscGoToWeightReport(true , "缓存", 0, "",currentBody.getId_in_server(), dateStr, interval);
								try {
									handleSuccess(new JSONObject(jsonStr));
									dissMissLoading();
								} catch (JSONException e) {
									e.printStackTrace();
									getBodyIndexAnalyze();// 根据体脂数据适配
									SharedPreferenceUtils.clearFile(WeightFirstDetails.this,cacheShfName);
									SharedPreferenceUtils.removeKey(WeightFirstDetails.this,"local_weight_analyze_files",cacheShfName);
								}
							}
						}, 100);
					}
					// Noise data is requested for every uploaded record, whether or not the cache
					// was used.
					requestNoiseData(currentBody.getId_in_server());
				}else{
					uploadBodyIndexDataByJava(false, this , currentBody, app.getUser_id(), currentRole.getRole_id(), 
							currentRole.getRemote_user_id(), app.getCurrentRole().getRole_id());
				}
			}
		}
		// Key 2 hides the goal section, delete and share. Any other key shows delete and refreshes
		// the goal layout.
		if (this.getIntent().getIntExtra("key", 0) == 2) {
			this.findViewById(R.id.goSettingGoalLayout).setVisibility(View.GONE);
			delete.setVisibility(View.GONE);
			titleImageRight.setVisibility(View.GONE);
		} else {
			delete.setVisibility(View.VISIBLE);
			refreshSettingGoalLayout();
			// The forced goal-setting flag is stored per role, except when the screen was opened
			// with fromNewTrend.
			if(!getIntent().getBooleanExtra("fromNewTrend", false)){
				SharedPreferenceUtils.putValue(this, "ELNERIA" ,"force_to_setting_goal_weight" + currentRole.getRole_id(), true);
			}
		}
	}

	
	/**
	 * Makes the phone input focusable and focuses it when true;
	 * otherwise makes it unfocusable and clears it.
	 */
	public void disposeBottomLayout(boolean cancle){
		if(cancle){
			sendPhoneEdit.setFocusable(true);
			sendPhoneEdit.setFocusableInTouchMode(true);
			// Focus is requested 500 ms after the field becomes focusable rather than immediately.
			sendPhoneEdit.postDelayed(new Runnable() {
				public void run() { 
					sendPhoneEdit.requestFocus();
				}
			} , 500);
		}else{
			sendPhoneEdit.setFocusable(false);
			sendPhoneEdit.setFocusableInTouchMode(false);
			// Cancelling also clears any number already typed.
			sendPhoneEdit.setText("");
		}
	}
	
}
