package com.elneria.activity.checkin;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.elneria.R;
import com.elneria.activity.base.ElneriaFragmentActivity;
import com.elneria.activity.main.MainTabActivity;
import com.elneria.adapter.FoodTabViewPagerAdapter;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.OkHttpUtilsElneria;
import com.elneria.commonlibrary.internet.ElneriaCallBack;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.StatusBarUtils;
import com.elneria.observable.affection.AffectionDataChage;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.WebViewUtils;
import com.elneria.widget.viewpager.AutoFitViewPager;

import java.util.ArrayList;

import okhttp3.Call;

public class FoodTabActivity extends ElneriaFragmentActivity implements View.OnClickListener {
	private TabLayout tabLayout;
	private ViewHolder holder;
	String[] mTitle = new String[2];
	public ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private AutoFitViewPager viewPager;
	private FoodTabViewPagerAdapter mAdapter;
	private RelativeLayout mTitleLayout;
	private int REQUEST_MESSAGE = 1;
	private int totalCount;
	private TextView unReadCountTv, newMessage;
	private ElneriaApplication app;
	private int type, checkId, replyId;
	private TextView titleImageLeft, titleImageRight, middleTextView, foodTopLayout;
	private int unreadEvaluateCount, unreadReplyConunt;
	private int titleTopMargin;// 标题栏top值
	private AnimatorSet animatorSetUp; //动画
	private AnimatorSet animatorSetDown; //动画
	private boolean animatorStart,animatorUpSuccess,animatorDownSuccess;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarUtils.setTransparentStatusBar(this, null);
		StatusBarUtils.statusBarLightMode(this);
		setContentView(R.layout.activity_checkin_tab);
		app = AppUtil.getApp(this);
		setTitle();
		initData();
		initViews();
		initEvents();
	}

	@Override
	protected void initViews() {
		tabLayout = (TabLayout) findViewById(R.id.tab_layout);
		viewPager = (AutoFitViewPager) findViewById(R.id.viewpager);
		viewPager.setScanScroll(false);
		mAdapter = new FoodTabViewPagerAdapter(getSupportFragmentManager(), fragments, mTitle);
		viewPager.setAdapter(mAdapter);
		tabLayout.setupWithViewPager(viewPager);
		holder = null;
		for (int i = 0; i < mTitle.length; i++) {
			TabLayout.Tab tab = tabLayout.getTabAt(i);
			tab.setCustomView(R.layout.checkin_tab_item_layout);
			holder = new ViewHolder(tab.getCustomView());
			holder.tvTabName.setText(mTitle[i]);
			if (i == 0) {
				holder.tvTabName.setSelected(true);
				ModUtils.setTypeface(this, holder.tvTabName, "bold.otf");
				holder.tvTabName.setTextSize(20);
				holder.tabImage.setImageResource(R.drawable.food_tab_selected_bg);
			} else {
				ModUtils.setTypeface(this, holder.tvTabName, "medium.otf");
			}
		}

		tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				holder = new ViewHolder(tab.getCustomView());
				holder.tvTabName.setSelected(true);
				ModUtils.setTypeface(FoodTabActivity.this, holder.tvTabName, "bold.otf");
				holder.tvTabName.setTextSize(20);
				if (titleTopMargin==0){
					holder.tabImage.setImageResource(R.drawable.food_tab_selected_bg);
				}else {
					holder.tabImage.setImageResource(R.drawable.food_tab_default_bg);
				}
				viewPager.setCurrentItem(tab.getPosition());
				holder.tvTabName.getText().equals("他人打卡");

			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
				holder = new ViewHolder(tab.getCustomView());
				holder.tvTabName.setSelected(false);
				ModUtils.setTypeface(FoodTabActivity.this, holder.tvTabName, "medium.otf");
				holder.tvTabName.setTextSize(14);
				holder.tabImage.setImageDrawable(null);
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
			}
		});
		unReadCountTv = (TextView) findViewById(R.id.unread_count);
		newMessage = (TextView) findViewById(R.id.new_message);
		foodTopLayout = (TextView) findViewById(R.id.tab_top_layout);
	}

	public int getTotalCount() {
		return totalCount;
	}

	public boolean isAnimatorStart(){
		return animatorStart;
	}

	public boolean isAnimatorUpSuccess() {
		return animatorUpSuccess;
	}

	public boolean isAnimatorDownSuccess() {
		return animatorDownSuccess;
	}

	@Override
	protected void setTitle() {
		mTitleLayout = (RelativeLayout) findViewById(R.id.title_layout);
		middleTextView = (TextView) findViewById(R.id.title_middle);
		middleTextView.setText(R.string.food_habits_title);
		middleTextView.setTextColor(Color.parseColor("#464646"));
		titleImageRight = (TextView) findViewById(R.id.title_right);
		titleImageRight.setText(getString(R.string.dyn_item_ignore_match_title));
		titleImageRight.setTextColor(Color.parseColor("#464646"));
		ModUtils.setTypeface(this, middleTextView, "regular.otf");
		titleImageLeft = (TextView) findViewById(R.id.title_left);
		titleImageLeft.setBackgroundResource(R.drawable.icon_back_black_new);
	}

	@Override
	protected void initEvents() {
		titleImageLeft.setOnClickListener(this);
		titleImageRight.setOnClickListener(this);
		newMessage.setOnClickListener(this);
	}

	@Override
	protected void initController() {
	}

	@Override
	protected void initData() {
		fragments.add(new MyCheckInFragment());  //"我的打卡"
		fragments.add(new OtherCheckInFragment());  //"他人打卡"
		mTitle[0] = "我的打卡";
		mTitle[1] = "他人打卡";
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mTitleLayout != null) {
			mTitleLayout.setBackgroundColor(Color.parseColor("#DCF1FE"));
		}
		if (totalCount > 0) {
			AffectionDataChage.getInstance().notifyDataChange(new Integer(0));
		}
	}

	public int getUnreadReplyConunt() {
		return unreadReplyConunt;
	}

	public void setUnreadReplyConunt(int unreadReplyConunt) {
		this.unreadReplyConunt = unreadReplyConunt;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
		if (totalCount > 0) {
			if (totalCount > 99) {
				unReadCountTv.setText(String.valueOf(totalCount) + "+");
			} else {
				unReadCountTv.setText(String.valueOf(totalCount));
			}
		}
	}

	public int getUnreadEvaluateCount() {
		return unreadEvaluateCount;
	}

	public void setUnreadEvaluateCount(int unreadEvaluateCount) {
		this.unreadEvaluateCount = unreadEvaluateCount;
	}

	@Override
	public void finish() {
		boolean fromLabInfo = getIntent().getBooleanExtra("fromLabInfo", false);
		if (fromLabInfo) {
			Intent intent = new Intent(this, MainTabActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		super.finish();
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.title_right) {
			unReadCountTv.setVisibility(View.GONE);
			newMessage.setVisibility(View.GONE);
			startActivityForResult(new Intent(FoodTabActivity.this, TrainingNews.class), REQUEST_MESSAGE);
		} else if (id == R.id.title_left) {
			finish();
		} else if (id == R.id.new_message) {
			if (unreadEvaluateCount > 0) {
				if (unreadEvaluateCount > 1) {
					startActivityForResult(new Intent(FoodTabActivity.this, TrainingNews.class), REQUEST_MESSAGE);
				} else {
					updateStatus(type, checkId);
					WebViewUtils.jumpPunchCardItem(this, "" + checkId, "" + app.getUserId_2());
				}
			}
			newMessage.setVisibility(View.GONE);
		}
	}

	private void updateStatus(int type, int checkId) {
		RequestEntity entity = new RequestEntity("check/messageIsReadUpdate", "5.1");
		entity.addParam("type", type);
		entity.addParam("id", checkId);
		OkHttpUtilsElneria.OkGet(this, entity, new ElneriaCallBack() {
			@Override
			public void onResponseSuccess(ResponseEntity responseEntity, int class_flag) {
				ElneriaLog.i("lipeng", "" + class_flag);
			}

			@Override
			public void onErrorMessage(Call call, Exception e, ResponseEntity responseEntity, int class_flag) {

			}
		});
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	class ViewHolder {
		TextView tvTabName;
		ImageView tabImage;

		public ViewHolder(View view) {
			tvTabName = (TextView) view.findViewById(R.id.tv_tab_name);
			tabImage = (ImageView) view.findViewById(R.id.tab_bg);
		}
	}

	public TextView getUnReadCountTv() {
		return unReadCountTv;
	}

	public void setUnReadCountTv(TextView unReadCountTv) {
		this.unReadCountTv = unReadCountTv;
	}

	public TextView getNewMessage() {
		return newMessage;
	}

	public void setNewMessage(TextView newMessage) {
		this.newMessage = newMessage;
	}

	public int getCheckId() {
		return checkId;
	}

	public void setCheckId(int checkId) {
		this.checkId = checkId;
	}

	public TextView getFoodTopLayout() {
		return foodTopLayout;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getReplyId() {
		return replyId;
	}

	public void setReplyId(int replyId) {
		this.replyId = replyId;
	}

	/**
	 * 处理两个标题栏的属性动画
     */
	public void disposeTitleAnimation(int distance) {
		if (distance > 0) {   // 上移
			if (animatorSetUp == null || (!animatorSetUp.isRunning())) { //动画不存在，或者动画不执行
				// 上移动画未完成
				if (!animatorUpSuccess) {
					showUpAnimator();
				}
			}
		} else if (distance < 0) {
			if (animatorSetDown == null || (!animatorSetDown.isRunning())) {
                // 下移动画未完成
                if (!animatorDownSuccess && animatorUpSuccess) {
					showDownAnimator();
				}
			}

		}
	}

	// 上移标题显示，减小，并且渐变消失
	private void showUpAnimator() {
		animatorStart = true;
		final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTitleLayout.getLayoutParams();
		ValueAnimator valueAnimator = ValueAnimator.ofInt(params.topMargin, -(ModUtils.dip2px(this, 40f)));
		valueAnimator.setDuration(800);
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int animatedValue = (int) animation.getAnimatedValue();
				titleTopMargin = animatedValue;
				System.out.println(animatedValue);
				params.topMargin = animatedValue;
				mTitleLayout.requestLayout();
			}
		});
		ValueAnimator valueAnimatorBackground = ObjectAnimator.ofInt(tabLayout, "backgroundColor", 0xffdcf1fe, 0xffffffff);  //颜色渐变
		valueAnimatorBackground.setEvaluator(new ArgbEvaluator());
		ObjectAnimator valueAnimatorAlpha = ObjectAnimator.ofFloat(mTitleLayout, "alpha", 1f, 0f);
		ObjectAnimator valueAnimatorAlphaNew = null;
		if (unreadEvaluateCount > 0) {  //动画消失，透明度改变
			valueAnimatorAlphaNew	= ObjectAnimator.ofFloat(newMessage, "alpha", 1f, 0f);
		}
		ObjectAnimator valueAnimatorAlphaNum = null;
		if (unreadReplyConunt + unreadEvaluateCount > 0) {
			valueAnimatorAlphaNum = ObjectAnimator.ofFloat(unReadCountTv, "alpha", 1f, 0f);
		}
		animatorSetUp = new AnimatorSet();
		if (valueAnimatorAlphaNew != null && valueAnimatorAlphaNum != null) {
			animatorSetUp.playTogether(valueAnimator, valueAnimatorAlpha, valueAnimatorBackground, valueAnimatorAlphaNew, valueAnimatorAlphaNum);
		} else if (valueAnimatorAlphaNew != null && valueAnimatorAlphaNum == null) {
			animatorSetUp.playTogether(valueAnimator, valueAnimatorAlpha, valueAnimatorBackground, valueAnimatorAlphaNew);
		} else if (valueAnimatorAlphaNew == null && valueAnimatorAlphaNum != null) {
			animatorSetUp.playTogether(valueAnimator, valueAnimatorAlpha, valueAnimatorBackground, valueAnimatorAlphaNum);
		} else {
			animatorSetUp.playTogether(valueAnimator, valueAnimatorAlpha, valueAnimatorBackground);
		}
		animatorSetUp.setDuration(800);
		animatorSetUp.start();
		animatorSetUp.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				ElneriaLog.i("lipeng", "动画开始");
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				ElneriaLog.i("lipeng", "up动画完成");
				animatorUpSuccess = true;
				animatorDownSuccess = false;
				animatorStart = false;
				if (fragments.get(viewPager.getCurrentItem()) instanceof MyCheckInFragment) {
					((MyCheckInFragment) fragments.get(viewPager.getCurrentItem())).setOrientation(1);
					((MyCheckInFragment) fragments.get(viewPager.getCurrentItem())).setCurrentDistance();
				} else if (fragments.get(viewPager.getCurrentItem()) instanceof OtherCheckInFragment) {
					((OtherCheckInFragment) fragments.get(viewPager.getCurrentItem())).setOrientation(1);
					((OtherCheckInFragment) fragments.get(viewPager.getCurrentItem())).setCurrentDistance();
				}
				for (int i = 0;i<mTitle.length; i++ ){
					if (i == tabLayout.getSelectedTabPosition()) {
						holder = new ViewHolder(tabLayout.getTabAt(i).getCustomView());
						holder.tvTabName.setSelected(true);
						ModUtils.setTypeface(FoodTabActivity.this, holder.tvTabName, "bold.otf");
						holder.tvTabName.setTextSize(20);
						holder.tabImage.setImageResource(R.drawable.food_tab_default_bg);
					}else {
						holder = new ViewHolder(tabLayout.getTabAt(i).getCustomView());
						holder.tvTabName.setSelected(false);
						ModUtils.setTypeface(FoodTabActivity.this, holder.tvTabName, "medium.otf");
						holder.tvTabName.setTextSize(14);
						holder.tabImage.setImageDrawable(null);
					}
				}

			}

			@Override
			public void onAnimationCancel(Animator animation) {
				ElneriaLog.i("lipeng", "动画取消");
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
				ElneriaLog.i("lipeng", "动画重复");
			}
		});
	}

	// 下移还原，标题变大，渐变出现
	private void showDownAnimator() {
		animatorStart = true;
		final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTitleLayout.getLayoutParams();
		ValueAnimator valueAnimator = ValueAnimator.ofInt(params.topMargin, 0);
		valueAnimator.setDuration(800);
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int animatedValue = (int) animation.getAnimatedValue();
				titleTopMargin = animatedValue;
				System.out.println(animatedValue);
				params.topMargin = animatedValue;
				mTitleLayout.requestLayout();
			}
		});
		ValueAnimator valueAnimatorBackground = ObjectAnimator.ofInt(tabLayout, "backgroundColor", 0xffffffff, 0xffdcf1fe);
		valueAnimatorBackground.setEvaluator(new ArgbEvaluator());
		ObjectAnimator valueAnimatorAlpha = ObjectAnimator.ofFloat(mTitleLayout, "alpha", 0f, 1f);
		ObjectAnimator valueAnimatorAlphaNew = null;
		if (unreadEvaluateCount > 0) {
			valueAnimatorAlphaNew = ObjectAnimator.ofFloat(newMessage, "alpha", 0f, 1f);
		}
		ObjectAnimator valueAnimatorAlphaNum = null;
		if (unreadReplyConunt + unreadEvaluateCount > 0) {
			valueAnimatorAlphaNum = ObjectAnimator.ofFloat(unReadCountTv, "alpha", 0f, 1f);
		}
		animatorSetDown = new AnimatorSet();
		if (valueAnimatorAlphaNew != null && valueAnimatorAlphaNum != null) {
			animatorSetDown.playTogether(valueAnimator, valueAnimatorAlpha, valueAnimatorBackground, valueAnimatorAlphaNew, valueAnimatorAlphaNum);
		} else if (valueAnimatorAlphaNew != null && valueAnimatorAlphaNum == null) {
			animatorSetDown.playTogether(valueAnimator, valueAnimatorAlpha, valueAnimatorBackground, valueAnimatorAlphaNew);
		} else if (valueAnimatorAlphaNew == null && valueAnimatorAlphaNum != null) {
			animatorSetDown.playTogether(valueAnimator, valueAnimatorAlpha, valueAnimatorBackground, valueAnimatorAlphaNum);
		} else {
			animatorSetDown.playTogether(valueAnimator, valueAnimatorAlpha, valueAnimatorBackground);
		}
		animatorSetDown.setDuration(800);
		animatorSetDown.start();
		animatorSetDown.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animator) {
				ElneriaLog.d("动画开始", "");
			}

			@Override
			public void onAnimationEnd(Animator animator) {
				ElneriaLog.i("lipeng", "down动画完成");
				animatorDownSuccess = true;
				animatorUpSuccess = false;
				animatorStart = false;
				if (fragments.get(viewPager.getCurrentItem()) instanceof MyCheckInFragment) {
					((MyCheckInFragment) fragments.get(viewPager.getCurrentItem())).setOrientation(-1);
					((MyCheckInFragment) fragments.get(viewPager.getCurrentItem())).setCurrentDistance();
				} else if (fragments.get(viewPager.getCurrentItem()) instanceof OtherCheckInFragment) {
					((OtherCheckInFragment) fragments.get(viewPager.getCurrentItem())).setOrientation(-1);
					((OtherCheckInFragment) fragments.get(viewPager.getCurrentItem())).setCurrentDistance();
				}

				for (int i = 0;i<mTitle.length; i++ ){  //取出scroll状态下 的所有tab图表
					if (i == tabLayout.getSelectedTabPosition()) {
						holder = new ViewHolder(tabLayout.getTabAt(i).getCustomView());
						holder.tvTabName.setSelected(true);
						ModUtils.setTypeface(FoodTabActivity.this, holder.tvTabName, "bold.otf");
						holder.tvTabName.setTextSize(20);
						holder.tabImage.setImageResource(R.drawable.food_tab_selected_bg);
					}else {
						holder = new ViewHolder(tabLayout.getTabAt(i).getCustomView());
						holder.tvTabName.setSelected(false);
						ModUtils.setTypeface(FoodTabActivity.this, holder.tvTabName, "medium.otf");
						holder.tvTabName.setTextSize(14);
						holder.tabImage.setImageDrawable(null);
					}
				}

			}

			@Override
			public void onAnimationCancel(Animator animator) {
				ElneriaLog.d("动画取消", "");
			}

			@Override
			public void onAnimationRepeat(Animator animator) {
				ElneriaLog.d("动画重复", "");
			}
		});
	}
}
