package com.elneria.v2.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.sHealth.SHWeightHelper;
import com.elneria.sport.PedometerService;
import com.elneria.sport.arithmetic.SportArithmetic;
import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.activity.MainActivity;
import com.elneria.v2.adapter.DynamicTopViewPagerAdapter;
import com.elneria.v2.db.OperationDB;
import com.elneria.v2.db.OperationDB_BodyIndex;
import com.elneria.v2.dialog.BodyEntryDialog;
import com.elneria.v2.dialog.ElneriaAlertDialogNew;
import com.elneria.v2.domain.BodyIndexEntity;
import com.elneria.v2.domain.Item;
import com.elneria.v2.domain.PedometerDataEntity;
import com.elneria.v2.domain.TimeLineEntity;
import com.elneria.v2.internet.AsyncMessageUtils;
import com.elneria.v2.log.ElneriaLog;
import com.elneria.v2.mainCircle.ElneriaProgressRelativeLayout;
import com.elneria.v2.model.DynamicFragmentModel;
import com.elneria.v2.utils.AppUtil;
import com.elneria.v2.utils.DateUtils;
import com.elneria.v2.utils.GetWeatherNet;
import com.elneria.v2.utils.SharedPreferenceUtils;
import com.elneria.v2.widget.BottomLayout;
import com.elneria.v2.widget.ImageLoader;
import com.elneria.v2.widget.InsertListView.CustomArrayAdapter;
import com.elneria.v2.widget.InsertListView.InsertionListView;
import com.elneria.v2.widget.InsertListView.OnRowAdditionAnimationListener;
import com.elneria.v2.widget.ShakeListener;
import com.elneria.widget.thermodynamicChart.ThermodynamicChartView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "ValidFragment", "NewApi" })
public class DynamicFragment extends ElneriaFragment implements View.OnClickListener,
		OnRowAdditionAnimationListener, BottomLayout.OnScrollYListener, ThermodynamicChartView.OnChartDrawCompletedListener,
		ExpandableListView.OnGroupClickListener, InsertionListView.onTipListViewScrollToBottomListener,
		ExpandableListView.OnChildClickListener, ElneriaProgressRelativeLayout.Listener,
		GetWeatherNet.OnWeatherListener,SHWeightHelper.ShealthConnectionListener{
	// Shared across all instances of this fragment.
	public static PedometerDataEntity pedometerEntity;
	//数据
	private DynamicFragmentModel dynamicFragmentModel;

	//顶部头sharedButton，左侧边栏部分
	private ImageView sharedButton;
	private ImageView dull_polish_image;
	private ImageView dull_polish_image2;
	//头像图片
	private ImageView imageHead;
	public ImageLoader imageLoader;
	private BodyEntryDialog mBodyEntryDialog;
	private RelativeLayout sportLayoutContent;
	//activity
	private Activity activity;
	private final View.OnClickListener shareClick;
	private final ViewPager.OnPageChangeListener onPageChangeListener;

	private BottomLayout bottomLayout;
	private Bitmap bm;

	// Loads the head image, either remote or a default chosen by sex. It then sets the red point
	// and makes the head open the sliding menu.
	private void refreshHead() {
		try {
			// 获取头像
			imageHead = (ImageView) v.findViewById(R.id.titleLeftText);
			redPoint = (ImageView) v.findViewById(R.id.redPoint);
			String headUrl = app.getCurrentRole().getHead_portrait_url();
			// The literal string "null" is treated like a missing URL, so the default head image
			// is used.
			if (headUrl != null && !headUrl.equals("") && !headUrl.equals("null")) {
				imageHead.setTag(app.getCurrentRole().getHead_portrait_url());
				imageHead.setAdjustViewBounds(true);
				imageHead.setScaleType(ImageView.ScaleType.FIT_XY);
				imageLoader.DisplayImage(headUrl, getActivity(), imageHead);
			} else {
				InputStream is;
				// A null role or sex 1 takes the head_nan image. Any other sex value takes head.
				if ( app.getCurrentRole() != null && app.getCurrentRole().getSex() != 1) {
					is = getResources().openRawResource(R.drawable.head);
					bm = BitmapFactory.decodeStream(is);
					BitmapDrawable bd = new BitmapDrawable(getResources(), bm);
					imageHead.setImageDrawable(bd);
				} else {
					is = getResources().openRawResource(R.drawable.head_nan);
					bm = BitmapFactory.decodeStream(is);
					BitmapDrawable bd = new BitmapDrawable(getResources(), bm);
					imageHead.setImageDrawable(bd);

				}

				// An IOException from here jumps to the catch, which skips the red point and the
				// head click listener below.
				is.close();

			}
			boolean discoveryState = SharedPreferenceUtils.getDiscoveryState(getFinalActivity(),app.getUser_id() + "discoveryDynamic");
			boolean isFeedbackRead=SharedPreferenceUtils.getValue(getFinalActivity(), app.getUser_id()+"Dynamic");
			// For the main role, unread feedback also shows the red point. Other roles show it
			// only for the discovery state.
			if(app.getRole_id()==app.getMainRole().getRole_id()){
				if (discoveryState||!isFeedbackRead) {
					redPoint.setVisibility(View.VISIBLE);
				}else{
					redPoint.setVisibility(View.GONE);
				}
			}else{
				if (discoveryState) {
					redPoint.setVisibility(View.VISIBLE);
				}else{
					redPoint.setVisibility(View.GONE);
				}
			}

			imageHead.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					handlerImageHeadRedPoint();
					((MainActivity) getFinalActivity()).getSlidingMenu().toggle();

				}
			});
		} catch (IOException e) {
			e.printStackTrace();
		}

	}



	private View view_sport;
	private View view_weight;


	private TextView textMiddle;

	//dialog

	ElneriaAlertDialogNew dialog;

	//更新列表
	public void refreshList() {


		// The bottom layout is collapsed before the list is rebuilt beneath it.
		if (bottomLayout.isTopState()) {
			bottomLayout.scrollToBottom();
		}
		// The model is rebuilt for the current role on every refresh, so role switches show up in
		// the list.
		dynamicFragmentModel=null;
		dynamicFragmentModel =new DynamicFragmentModel(getFinalActivity(),app.getCurrentRole());
 		tipsListViewDatas=dynamicFragmentModel.getTipsListViewDatas();
		sortData();
		tipsAdapter = new CustomArrayAdapter(getFinalActivity(), tipsListViewDatas, this);

		// Removes any existing footer first, so that repeated refreshes never stack a second
		// footer onto the list.
		int sizeFooterView = tipsListView.getFooterViewsCount();
		if (sizeFooterView > 0) {
			tipsListView.removeFooterView(tipsListViewFooter);
		}

		// The pinned shadow is cleared before new data is set, so that a stale pinned header is
		// not drawn.
		tipsListView.destroyPinnedShadow();
		tipsListView.setData(tipsListViewDatas);
		// More than 8 groups loads all data and adds a hidden footer, which stays invisible until
		// it is needed.
		if (tipsAdapter.getGroupCount() > 8) {
			the_date_of_the_oldest = dynamicFragmentModel.loadAllDatas();
			tipsListView.addFooterView(tipsListViewFooter);
			tipsListViewFooter.setVisibility(View.INVISIBLE);
		}
		// The footer is added before setAdapter because ListView before API 19 rejects
		// addFooterView once an adapter is set.
		tipsListView.setAdapter(tipsAdapter);
		tipsAdapter.notifyDataSetChanged();

		//给首页呈现数据
		BodyIndexEntity  todayBodyIndex = OperationDB_BodyIndex.selectBodyindexBeforeTimestamp2(AppUtil.getApp(getFinalActivity()), AppUtil.getApp(getFinalActivity()).getCurrentRole()
                .getRole_id(), System.currentTimeMillis());

        // The home page weight is updated only when a body index exists before now.
        if(todayBodyIndex!=null){
			AppUtil.getApp(getFinalActivity()).UpdateBodyIndexEntity(todayBodyIndex);
            AsyncMessageUtils.updateFirstWeight(getFinalActivity(),AppUtil.getApp(getFinalActivity()).getCurrentRole(),todayBodyIndex);
		}
		refreshWeightPage(true);
        refrashShareButton();

	}


	private ViewGroup v;
	public InsertionListView tipsListView;
	public int pedometerPosition;
	private View goInputBodyMessage;
	private ImageView redPoint;
	private ViewPager topViewPager;
	private List<Item> tipsListViewDatas;
	private CustomArrayAdapter tipsAdapter;
	private View tipsListViewFooter;
	private ImageView view_pager_point_left;
	private ImageView view_pager_point_right;
	private View background_orange;
	private ElneriaApplication app;
	private int width;//屏幕宽度
	private int the_date_of_the_oldest;

	
	public void checkListenShackOrNot() {

			if (mShakeListener != null) {
				// Shake is listened to only while the page at the current index is not tagged
				// "sport". The tags are set in initTopView.
				if (topViewPager != null && topViewPager.getChildCount() > 0) {
					if (topViewPager.getCurrentItem() == 0) {
						if (topViewPager.getChildAt(0).getTag().equals("sport")) {
							mShakeListener.stop();
						} else {
							mShakeListener.start(sakeListener);
						}
					} else {
						if (topViewPager.getChildAt(1).getTag().equals("sport")) {
							mShakeListener.stop();
						} else {
							mShakeListener.start(sakeListener);
						}
					}
				}
			}


	}

	//摇一摇监听
	final ShakeListener.OnShakeListener sakeListener;
	
	//摇一摇实例化对象
	private ShakeListener mShakeListener;

	private void initTopView() {
		refreshHead();
		dialog=new ElneriaAlertDialogNew(getFinalActivity());
		sharedButton = (ImageView) v.findViewById(R.id.sharedButton);
		sharedButton.setOnClickListener(shareClick);
		background_orange = v.findViewById(R.id.background_orange);
		dull_polish_image = (ImageView) v.findViewById(R.id.dull_polish_image);
		dull_polish_image2 = (ImageView) v.findViewById(R.id.dull_polish_image2);
		goInputBodyMessage = v.findViewById(R.id.goInputBodyMessage);
		goInputBodyMessage.setOnClickListener(this);
		
		//改变高度
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(width, (int) (width*(0.99)+ getResources().getDrawable(R.drawable.dynamic_buttom_up).getIntrinsicHeight()));
		RelativeLayout sportLayout=(RelativeLayout) v.findViewById(R.id.sportLayout);
		sportLayout.setLayoutParams(rl);
		sportLayoutContent=(RelativeLayout) v.findViewById(R.id.sportLayoutContent);
		sportLayoutContent.setLayoutParams(rl);
		topViewPager = (ViewPager) v.findViewById(R.id.topViewPager);
		initViewPagerScroll();
		//实例化带有背景的运动viewPager
		LayoutInflater mLi = LayoutInflater.from(getFinalActivity());
		view_sport = mLi.inflate(R.layout.dynamic_top_sport, null);
		// These tags are the strings checkListenShackOrNot compares against.
		view_sport.setTag("sport");

		//实例化带有背景的体重viewPager
		view_weight = mLi.inflate(R.layout.dynamic_top_weight, null);
		view_weight.setTag("weight");

		ImageView ivr = (ImageView) view_sport.findViewById(R.id.showl);
		ivr.setOnClickListener(this);
		
		view_pager_point_left = (ImageView) v.findViewById(R.id.view_pager_point_left);
		view_pager_point_right = (ImageView) v.findViewById(R.id.view_pager_point_right);

			if (app.getCurrentUserHasLatin()) {
				refrashViewPager(true);
			}else {
				refreshViewPagerByNoLatian();
			}


		refreshViewPagerBottomPoiot();
		topViewPager.setOnPageChangeListener(onPageChangeListener);

		if (ElneriaLog.isShowLog()) {
			// The insert context menu is registered only while logging is shown.
			registerForContextMenu(view_weight);
			registerForContextMenu(view_sport);
		}
		
		// 计步器
		if(SharedPreferenceUtils.isClosedStep(getFinalActivity())){
			textMiddle.setText(R.string.not_net2);
		}else{
			textMiddle.setText(R.string.not_net1);
		}
	}

	//刷新相关view
	private void refrashViewPager(boolean isShock) {

		List<View> views = new ArrayList<View>();
		ImageView sportLeft = (ImageView) view_sport.findViewById(R.id.showl);
		ImageView sportRight = (ImageView) view_sport.findViewById(R.id.showr);

		ImageView weightLeft = (ImageView) view_weight.findViewById(R.id.showl);
		ImageView weightRight = (ImageView) view_weight.findViewById(R.id.showr);
		sportLeft.setOnClickListener(this);
		weightRight.setOnClickListener(this);
		sportRight.setVisibility(View.GONE);
		weightLeft.setVisibility(View.GONE);
		topViewPager.removeAllViews();
		// The sport page is shown only for the main role when isClosedStep returns true. Every
		// other case falls to the weight-only branch below.
		if (app.getCurrentRole().getRole_id() == app.getMainRole().getRole_id() && SharedPreferenceUtils.isClosedStep(getFinalActivity())) {
			// A type 14 timeline row is inserted at most once: only when none exists for the main
			// role, the goal step is above 0 and the list already exists.
			if (tipsListView != null && OperationDB.queryTimeLineCountByRoleIdAndType(getFinalActivity(), app.getMainRole().getRole_id(), 14) <= 0&&app.getMainRole().getGoal_step()>0) {
				SharedPreferenceUtils.savePedometerState(getFinalActivity(),app.getUser_id(),app.getMainRole().getRole_id(),1);
				TimeLineEntity timeLineEntity = new TimeLineEntity();
				timeLineEntity.setLocal_time(System.currentTimeMillis());
				timeLineEntity.setLocal_id(app.getUser_id());
				timeLineEntity.setDate(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd"));
				timeLineEntity.setType(14);
				timeLineEntity.setRole_id(app.getMainRole().getRole_id());
				OperationDB.insertTimeLineIndexDB(getFinalActivity(), timeLineEntity);

				Item i=new Item();
				i.setTime(timeLineEntity.getLocal_time());
				i.setType(14);
				tipsListView.add(i);

			}

			// Weight comes first and sport second. The left arrow on sport and the right arrow on
			// weight move between the two pages.
			views.add(view_weight);
			views.add(view_sport);
			DynamicTopViewPagerAdapter pageAdapter = new DynamicTopViewPagerAdapter(views, getFinalActivity());
			topViewPager.setAdapter(pageAdapter);
			background_orange.setAlpha(0);
			sportLeft.setVisibility(View.VISIBLE);
			weightRight.setVisibility(View.VISIBLE);

			initSportPage();
			if(isShock){
				mShakeListener.start(sakeListener);
			}
			initWeightPage();
			view_pager_point_right.setEnabled(false);
			view_pager_point_left.setVisibility(View.VISIBLE);
			refrashStepView();


		}else {

			// The reverse path deletes the type 14 rows and their pedometer state, then drops the
			// row at pedometerPosition. It needs tipsAdapter, so it never runs before the first
			// refreshList.
			if (tipsAdapter != null && app.getCurrentRole().getRole_id() == app.getMainRole().getRole_id()&&app.getMainRole().getGoal_step()>0) {
				OperationDB.deleteTimeLineByRoleIdAndType(getFinalActivity(),app.getMainRole().getRole_id(),14);

				SharedPreferenceUtils.removePedometerState(getFinalActivity(),app.getUser_id()+"pedometerState"+app.getMainRole().getRole_id());
				//更新list上的列表
				tipsAdapter.removeItem(pedometerPosition);
			}
			view_pager_point_left.setVisibility(View.GONE);
			view_pager_point_right.setEnabled(true);
			if(isShock){
				mShakeListener.start(sakeListener);
			}
			views.add(view_weight);
			sportLeft.setVisibility(View.GONE);
			weightRight.setVisibility(View.GONE);

			DynamicTopViewPagerAdapter pageAdapter = new DynamicTopViewPagerAdapter(views, getFinalActivity());
			topViewPager.setAdapter(pageAdapter);
			initWeightPage();
			background_orange.setAlpha(0);
		
		}

	
	}

	private void refreshViewPagerByNoLatian() {
		List<View> views = new ArrayList<View>();
		ImageView sportLeft = (ImageView) view_sport.findViewById(R.id.showl);
		ImageView sportRight = (ImageView) view_sport.findViewById(R.id.showr);

		ImageView weightLeft = (ImageView) view_weight.findViewById(R.id.showl);
		ImageView weightRight = (ImageView) view_weight.findViewById(R.id.showr);
		sportRight.setOnClickListener(this);
		weightLeft.setOnClickListener(this);
		sportLeft.setVisibility(View.GONE);
		weightRight.setVisibility(View.GONE);
		topViewPager.removeAllViews();

		// Without Latin the order is reversed: sport first, weight second, with the right arrow on
		// sport and the left arrow on weight.
		views.add(view_sport);
		views.add(view_weight);
		DynamicTopViewPagerAdapter pageAdapter = new DynamicTopViewPagerAdapter(views, getFinalActivity());
		topViewPager.setAdapter(pageAdapter);

		refrashStepView();
		initSportPage();
		initWeightPage();

	}


	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		menu.add(1, 1, 1, "插入");
		super.onCreateContextMenu(menu, v, menuInfo);
	}
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Item id 1 is the "插入" entry added in onCreateContextMenu.
		if (item.getItemId() == 1) {
			// The dialog is built once and then reused. Its button listeners are bound only at
			// that first creation.
			if (mBodyEntryDialog == null) {
				mBodyEntryDialog = new BodyEntryDialog(activity);
				mBodyEntryDialog.setPositiveButton(new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						BodyIndexEntity body = mBodyEntryDialog.getBodyIndexEntity();
						// The entry is stamped with the role that is current when the button is
						// pressed, not when the dialog was built.
						body.setRole_id(app.getRole_id());
						dialog.dismiss();
						addItem(body);
					}

				});
				mBodyEntryDialog.setNegativeButton(new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
			}
			mBodyEntryDialog.show();

		}
		return super.onContextItemSelected(item);
	}

	public void addItem(BodyIndexEntity body) {
		execute(body);

	}

	private void refreshViewPagerBottomPoiot() {
		// With a single page both indicator points are hidden. With two, the point for the current
		// page is enabled and the other is disabled.
		if (topViewPager.getAdapter().getCount() <= 1) {
			view_pager_point_left.setVisibility(View.GONE);
			view_pager_point_right.setVisibility(View.GONE);
		} else {
			view_pager_point_left.setVisibility(View.VISIBLE);
			view_pager_point_right.setVisibility(View.VISIBLE);
			if (topViewPager.getCurrentItem() == 0) {
				view_pager_point_left.setEnabled(true);
				view_pager_point_right.setEnabled(false);
			} else {
				view_pager_point_left.setEnabled(false);
				view_pager_point_right.setEnabled(true);
			}
		}
	}


	//启动服务的方法
	private int currentStep;
	private boolean isOutHome;
	// refreshWeightArcProgress runs first, so the ring is drawn even when the step service is not
	// started.
	private void startStepService() {
		//先初始话圆环控件信息
		refreshWeightArcProgress();

		if(SharedPreferenceUtils.isClosedStep(getFinalActivity())){
			//启动服务
			Intent service = new Intent(getFinalActivity(), PedometerService.class);
			service.putExtra("reload", 111111);
			getFinalActivity().startService(service);
			// pedometerEntity is static, so it can outlive the day it was built for. Both sides
			// are yyyyMMdd dates read as ints, so any change of calendar day makes them differ and
			// the entity is rebuilt from the SportArithmetic step count.
			if (pedometerEntity!=null&& Integer.parseInt(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd"))!= pedometerEntity.getLocal_date()) {
				//显示数据
				pedometerEntity=null;
				SportArithmetic sportArithmetic=new SportArithmetic();
				initPedometerEntity(Integer.parseInt(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd")), sportArithmetic.get_step());
				currentStep=pedometerEntity.getTotal_step();
				refreshSportCycle(currentStep);
				ElneriaLog.e("ttttttt", "在onstart方法中，重置数据"+ pedometerEntity.toString());
				// Passes a time 10 * 1000 = 10,000 ms after now, not the current time.
				refreshThermodynamicChartView(System.currentTimeMillis()+10*1000);

			}else if(isOutHome){
				refreshSportCycle(currentStep);
				refreshThermodynamicChartView(System.currentTimeMillis()+10*1000);
			}

			
		}
	}
		
}
