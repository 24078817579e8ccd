package com.elneria.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.activity.base.ElneriaFragment;
import com.elneria.adapter.DecoratorViewPager;
import com.elneria.adapter.DynPagerAdapter;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.dataModel.ILable;
import com.elneria.db.OperationDB_Sport;
import com.elneria.login.LoginServer;
import com.elneria.model.dynamic.DoctorModel;
import com.elneria.model.dynamic.DynamicFragmentModel;
import com.elneria.model.dynamic.FirstDayModel;
import com.elneria.model.dynamic.PedometerDataEntity;
import com.elneria.model.dynamic.PinBaoModel;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.recyclerview.adapter.DynRecyclerViewAdapter;
import com.elneria.recyclerview.adapter.widget.HeaderFooterAdapter;
import com.elneria.recyclerview.itemlistener.CreateHeaderFooterViewListener;
import com.elneria.recyclerview.tools.ScrollSpeedLinearLayoutManger;
import com.elneria.special.shaped.dynamic.NoLatinTips;
import com.elneria.utils.ModUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.widget.common.PedometerCircle;
import com.elneria.widget.common.ShadowDrawable;
import com.elneria.widget.common.TrendLine;
import com.elneria.widget.dialog.WeightRecordDialog;
import com.elneria.widget.recyclerView.XRecyclerView;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * @ClassName: DynamicFragment
 * @Description:动态碎片
 */
public class DynamicFragment extends ElneriaFragment implements View.OnClickListener,
		SwipeRefreshLayout.OnRefreshListener, ILable, WeightRecordDialog.IColse, ScreenAutoTracker {

	private Activity activity;
	private ArrayList<TimeLineEntity> list;
	private DynRecyclerViewAdapter dynAdapter;
	private RecyclerView.Adapter adapter;
	private ElneriaApplication app;
	private ViewGroup v;
	private DynamicFragmentModel model;
	private XRecyclerView recyclerView;
	private SwipeRefreshLayout swipeRefreshLayout;
	private ImageView dyn_headimg, mFooter_load;
	private TextView  mFooter_text;
	private View rl_footevirtual;
	private SimpleDraweeView dyn_bigtip_bg, dynHeadSwitch, dyn_doctor;
	private DecoratorViewPager dyn_viewpager;
	private LinearLayout dyn_dot_ll;
	private RelativeLayout dyn_head_rl, dyn_head_rl2,rela;
	private ImageView dyn_up_weight, dyn_up_fat, dyn_load;
	private TextView dyn_lianpang_weight, dyn_lianpang_fat,
			dyn_lianpang_content, dyn_wave_weight, dyn_wave_fat, dyn_refresh;
	private DynPagerAdapter dynPagerAdapter;
	private ArrayList<View> mToolViews;
	private View tool_trend, tool_pedometer, tool_step_line, tool_trend_line;
	private TextView toolCurrentStep, toolGoalStep, toolAnalyseTitle,
			tool_step_split,tool_trend_txt, step_txt;
	private RelativeLayout stepLayout;
	private PedometerCircle toolPedometerCircle;
	private TrendLine trend_line;
	private ScrollSpeedLinearLayoutManger layoutManager;

	/**
	 * The wrapping adapter calls back here when it builds its header and footer. This is the only
	 * place those views get bound.
	 */
	private CreateHeaderFooterViewListener createHeaderFooterView = new CreateHeaderFooterViewListener() {
		@Override
		public void createHeaderView(View view) {
			initHeaderView(view);
		}

		@Override
		public void createFooterView(View view) {
			initFooterView(view);
		}
	};

	public void headViewCheck(){
		// With no app the header is left as it is. When app is set, the header views must already
		// be bound.
		if(app!=null){
			LoginServer.LoginState loginState = LoginServer.getLoginState(app
					.getCurrentUser(), app.getCurrentRole());
			switch (loginState) {
				case FREE2NOTROLE:// 自由账号登陆，用户无角色
					dynHeadSwitch.setVisibility(View.GONE);
					dyn_head_rl.setVisibility(View.VISIBLE);
					dyn_head_rl2.setVisibility(View.GONE);
					dyn_headimg.setImageDrawable(activity.getDrawable(R.drawable.header_default));
					break;

				// This case leaves dyn_head_rl2 in whatever state it had before.
				case FREE2ROLE:// 自由账号登陆,用户有角色
					dynHeadSwitch.setVisibility(View.GONE);
					dyn_head_rl.setVisibility(View.VISIBLE);
					ModUtils.initHeadImage(app, dyn_headimg, app.getCurrentRole().getHead_portrait_url(), app.getCurrentRole().getSex());
					break;

				// Both visitor cases show only the second header.
				case VISTOR2VISITOR:// 访客登陆,访客账号
				case VISITOR2USER:// 访客登陆,非访客切换
					dyn_head_rl.setVisibility(View.GONE);
					dyn_head_rl2.setVisibility(View.VISIBLE);
					break;

				case USER2VISITOR:// 非访客下面访问访客
					dyn_head_rl.setVisibility(View.VISIBLE);
					dyn_head_rl2.setVisibility(View.GONE);
					dyn_headimg.setImageDrawable(activity.getDrawable(R.drawable.header_default));
					break;
				// Neither header row is shown for a user viewing a non-visitor.
				case USER2USER:// 非访客下面登陆非访客

					dyn_head_rl.setVisibility(View.GONE);
					dyn_head_rl2.setVisibility(View.GONE);
					break;
			}

		}

	}

	private void showGuide()
	{
		boolean flag = (boolean) SharedPreferenceUtils.getValue(getFinalActivity(),"app_upgrade",
				"show_dialog_upgrade_4.0",Boolean.class);
		boolean flag2 = (boolean) SharedPreferenceUtils.getValue(getFinalActivity(),"upgrade_4.0_upgrade_new",
				"from_data_upgrade_4.0_new",Boolean.class);
		ElneriaLog.i("yangzhinanceshi","2222flag="+flag +"--flag2="+flag2);
	}

	private void initShareSdoctorView(final Activity activity, View view) {
		dyn_lianpang_weight = (TextView) view
				.findViewById(R.id.dyn_lianpang_weight);
		dyn_lianpang_weight.setAlpha(0.8f);
		dyn_up_weight = (ImageView) view.findViewById(R.id.dyn_up_weight);
		dyn_wave_weight = (TextView) view.findViewById(R.id.dyn_wave_weight);
		dyn_wave_weight.setAlpha(0.8f);
		dyn_lianpang_fat = (TextView) view.findViewById(R.id.dyn_lianpang_fat);
		dyn_lianpang_fat.setAlpha(0.8f);
		dyn_up_fat = (ImageView) view.findViewById(R.id.dyn_up_fat);
		dyn_wave_fat = (TextView) view.findViewById(R.id.dyn_wave_fat);
		dyn_wave_fat.setAlpha(0.8f);
		dyn_lianpang_content = (TextView) view
				.findViewById(R.id.dyn_lianpang_content);
		dyn_lianpang_content.setAlpha(0.8f);
		ModUtils.setTypeface(activity, dyn_lianpang_content, "regular.otf");
		dyn_doctor = (SimpleDraweeView) view.findViewById(R.id.dyn_doctor);
		dyn_bigtip_bg = (SimpleDraweeView) view
				.findViewById(R.id.dyn_bigtip_bg);
		dyn_load = (ImageView) view.findViewById(R.id.dyn_load);
		dyn_refresh = (TextView) view.findViewById(R.id.dyn_refresh);
		dyn_refresh.setAlpha(0.8f);
		dyn_refresh.setOnClickListener(this);

		// The big tip starts in the loading state until one of the refresh* methods replaces it.
		refreshLoading();//进入动态显示加载状态
	}

	private void refreshNormal(){
		try
		{
			// Each check only sets a visibility that differs from the current one. Exceptions from
			// unbound views are swallowed.
			if (dyn_doctor.getVisibility() != View.VISIBLE)
				dyn_doctor.setVisibility(View.VISIBLE);
			if (dyn_load.getVisibility() != View.INVISIBLE)
				dyn_load.setVisibility(View.INVISIBLE);
			if (dyn_refresh.getVisibility() != View.GONE)
				dyn_refresh.setVisibility(View.GONE);
			stop_dyn_load_Anim();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void stop_dyn_load_Anim(){
		// dyn_load may not be bound yet, and the null check turns that into a no-op.
		if(dyn_load == null){
			return;
		}
		// The background must be an AnimationDrawable, or this cast throws.
		AnimationDrawable animationDrawable = (AnimationDrawable) dyn_load.getBackground();
		if (animationDrawable != null && animationDrawable.isRunning())
			animationDrawable.stop();
	}

	/**
	 * 显示连胖、连瘦天数时的大Tip
	 *
	 * @param model
	 * @param weightState
	 */
	@SuppressWarnings(
	{ "unchecked", "rawtypes" })
	protected void refreshDoctor(DoctorModel model, final String weightState)
	{
		// Any exception, such as a null dialog map or a failed cast, is caught and printed here.
		// That can leave the tip half updated.
		try
		{
			if (dyn_lianpang_weight.getVisibility() != View.VISIBLE)
				dyn_lianpang_weight.setVisibility(View.VISIBLE);
			//显示正常
			refreshNormal();
			// Uri.parse throws on a null character string. In this method the try block catches
			// it.
			Uri uri = Uri.parse(model.getCharacter());
			dyn_doctor.setImageURI(uri);
			dyn_lianpang_content.setText(model.getMessage());
			dyn_up_weight.setVisibility(View.INVISIBLE);
			dyn_up_fat.setVisibility(View.INVISIBLE);
			// For "1A" both rows and arrows are filled. For "1B" only the weight text is filled
			// and the rest is cleared. For any other state the arrows are hidden but the row texts
			// keep whatever they held before.
			if ("1A".equals(weightState))
			{// 包含体重Tip与体脂Tip
				dyn_up_weight.setVisibility(View.VISIBLE);
				dyn_up_fat.setVisibility(View.VISIBLE);
				// The two swaps decide which box fills which row, despite the names. dialogTipFat
				// fills the weight row and dialogTipWeight the fat row. If the right box's dialog
				// is the escaped label, the right box goes to the weight row; otherwise the left
				// one does. Either way, a box with an empty dialog ends up in the fat row.
				HashMap dialogTipWeight = model.getLeftDialogBox();
				HashMap dialogTipFat = model.getRightDialogBox();
				if (!"\u4f53\u91cd".equals(dialogTipFat.get("dialog")))
				{
					HashMap tempMap = dialogTipFat;
					dialogTipFat = dialogTipWeight;
					dialogTipWeight = tempMap;
				}
				// This runs after the first swap, so it can undo it. Example: the right box has an
				// empty dialog, so the first swap moves the left box to the weight row. If the
				// left dialog is also empty, this swap puts the right box back there.
				if (android.text.TextUtils.isEmpty((String) dialogTipFat.get("dialog")))
				{
					HashMap tempMap = dialogTipFat;
					dialogTipFat = dialogTipWeight;
					dialogTipWeight = tempMap;
				}
				// *********************显示体重
				dyn_lianpang_weight
						.setText((CharSequence) dialogTipFat.get("dialog"));
				String weightMark = (String) dialogTipFat.get("mark");
				if ("+".equals(weightMark))
				{
					dyn_up_weight.setImageResource(R.drawable.test_up);
				} else if ("-".equals(weightMark))
				{
					dyn_up_weight.setImageResource(R.drawable.test_down);
				} else
				{
					dyn_up_weight.setVisibility(View.INVISIBLE);
				}
				dyn_wave_weight.setText((String) dialogTipFat.get("value")
						+ (String) dialogTipFat.get("unit"));
				// *********************显示体脂
				dyn_lianpang_fat.setText((CharSequence) dialogTipWeight
						.get("dialog"));
				String fatMark = (String) dialogTipWeight.get("mark");
				if ("+".equals(fatMark))
				{
					dyn_up_fat.setImageResource(R.drawable.test_up);
				} else if ("-".equals(fatMark))
				{
					dyn_up_fat.setImageResource(R.drawable.test_down);
				} else
				{
					dyn_up_fat.setVisibility(View.INVISIBLE);
				}
				dyn_wave_fat.setText((String) dialogTipWeight.get("value")
						+ (String) dialogTipWeight.get("unit"));
			}
			else if ("1B".equals(weightState))
			{// 只包含体重Tip
				HashMap<String, String> map = model.getSingleDialogBox();
				dyn_lianpang_weight.setText(map.get("dialog"));
				dyn_wave_weight.setText("");
				dyn_lianpang_fat.setText("");
				dyn_wave_fat.setText("");
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 传宝、锁定时大Tip显示
	 *
	 * @param model
	 * @param weightState
	 */
	@SuppressWarnings(
	{ "rawtypes", "unchecked" })
	protected void refreshPinBao(PinBaoModel model, String weightState)
	{
		if (dyn_lianpang_weight != null
				&& dyn_lianpang_weight.getVisibility() != View.VISIBLE)
			dyn_lianpang_weight.setVisibility(View.VISIBLE);
		//显示正常
		refreshNormal();

		// This method has no try block, so a null model field or an unbound view throws to the
		// caller.
		Uri uri = Uri.parse(model.getCharacter());
		dyn_doctor.setImageURI(uri);
		// An empty lianxu hides the weight row that was just made visible. The text is still set,
		// so it shows again once the row becomes visible.
		if (android.text.TextUtils.isEmpty(model.getLianxu()))
			dyn_lianpang_weight.setVisibility(View.GONE);
		dyn_lianpang_weight.setText(model.getLianxu());
		dyn_lianpang_content.setText(model.getMessage());
		dyn_up_weight.setVisibility(View.INVISIBLE);
		dyn_wave_weight.setText("");
		dyn_lianpang_fat.setText("");
		dyn_up_fat.setVisibility(View.INVISIBLE);
		dyn_wave_fat.setText("");
	}

	/**
	 * 第一天大TIP显示
	 *
	 * @param model
	 * @param weightState
	 */
	@SuppressWarnings(
	{ "rawtypes", "unchecked" })
	protected void refreshFirstDay(FirstDayModel model, String weightState)
	{
		// This state never changes the doctor image, so whatever was set last stays.
		dyn_lianpang_content.setText(model.getRankInfo());
		//显示正常
		refreshNormal();

		dyn_lianpang_weight.setVisibility(View.GONE);
		dyn_up_weight.setVisibility(View.INVISIBLE);
		dyn_wave_weight.setText("");
		dyn_lianpang_fat.setText("");
		dyn_up_fat.setVisibility(View.INVISIBLE);
		dyn_wave_fat.setText("");
	}

	/**
	 * 大Tip加载显示状态
	 */
	private void refreshLoading(){
		try
		{
			if (dyn_lianpang_weight.getVisibility() != View.VISIBLE)
				dyn_lianpang_weight.setVisibility(View.VISIBLE);
			dyn_lianpang_weight.setText("");
			dyn_up_weight.setVisibility(View.INVISIBLE);
			dyn_wave_weight.setText("");
			dyn_lianpang_fat.setText("");
			dyn_up_fat.setVisibility(View.INVISIBLE);
			dyn_wave_fat.setText("");
			dyn_lianpang_content.setText("");
			dyn_doctor.setVisibility(View.INVISIBLE);
			dyn_load.setVisibility(View.VISIBLE);
			AnimationDrawable animationDrawable = (AnimationDrawable) dyn_load
					.getBackground();
			// This starts the frame animation on dyn_load's background. Every other state stops it
			// through stop_dyn_load_Anim.
			animationDrawable.start();
			dyn_refresh.setVisibility(View.GONE);
		} catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	private void refreshNoFat()
	{
		try
		{
			if (dyn_lianpang_weight.getVisibility() != View.GONE)
				dyn_lianpang_weight.setVisibility(View.GONE);
			dyn_lianpang_weight.setText("");
			dyn_up_weight.setVisibility(View.INVISIBLE);
			dyn_wave_weight.setText("");
			dyn_lianpang_fat.setText("");
			dyn_up_fat.setVisibility(View.INVISIBLE);
			dyn_wave_fat.setText("");
			dyn_lianpang_content.setText(getString(R.string.big_nofat));
			dyn_doctor.setVisibility(View.VISIBLE);
			dyn_load.setVisibility(View.INVISIBLE);
			stop_dyn_load_Anim();
			dyn_refresh.setVisibility(View.GONE);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void refreshWeightAbnormal(){
		// Unlike the other states, nothing here is caught, so an unbound view throws to the
		// caller.
		if (dyn_lianpang_weight.getVisibility() != View.GONE)
			dyn_lianpang_weight.setVisibility(View.GONE);
		dyn_lianpang_weight.setText("");
		dyn_up_weight.setVisibility(View.INVISIBLE);
		dyn_wave_weight.setText("");
		dyn_lianpang_fat.setText("");
		dyn_up_fat.setVisibility(View.INVISIBLE);
		dyn_wave_fat.setText("");
		dyn_lianpang_content.setText(getString(R.string.big_weightabnarmal));
		dyn_doctor.setVisibility(View.VISIBLE);
		dyn_load.setVisibility(View.INVISIBLE);
		stop_dyn_load_Anim();
		dyn_refresh.setVisibility(View.GONE);
	}

	private void refreshNoNet(){
		try
		{
			if (dyn_lianpang_weight.getVisibility() != View.GONE)
				dyn_lianpang_weight.setVisibility(View.GONE);
			dyn_lianpang_weight.setText("");
			dyn_up_weight.setVisibility(View.INVISIBLE);
			dyn_wave_weight.setText("");
			dyn_lianpang_fat.setText("");
			dyn_up_fat.setVisibility(View.INVISIBLE);
			dyn_wave_fat.setText("");
			dyn_lianpang_content.setText(getString(R.string.big_nonet));
			dyn_doctor.setVisibility(View.VISIBLE);
			dyn_load.setVisibility(View.INVISIBLE);
			stop_dyn_load_Anim();
			// This is the only state that shows dyn_refresh. Its clicks go to this fragment's
			// onClick.
			dyn_refresh.setVisibility(View.VISIBLE);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	private void refreshSpecialBigTip(String message)
	{
		// Only the weight row is null checked. The other views must already be bound.
		if (dyn_lianpang_weight != null)
		{
			if (dyn_lianpang_weight.getVisibility() != View.GONE)
				dyn_lianpang_weight.setVisibility(View.GONE);
			dyn_lianpang_weight.setText("");
		}
		dyn_up_weight.setVisibility(View.INVISIBLE);
		dyn_wave_weight.setText("");
		dyn_lianpang_fat.setText("");
		dyn_up_fat.setVisibility(View.INVISIBLE);
		dyn_wave_fat.setText("");
		dyn_lianpang_content.setText(message);
		dyn_doctor.setVisibility(View.VISIBLE);
		dyn_load.setVisibility(View.INVISIBLE);
		stop_dyn_load_Anim();
		dyn_refresh.setVisibility(View.GONE);
	}

	private void initToolsView(Activity activity, View parent)
	{
		dyn_dot_ll = (LinearLayout) parent.findViewById(R.id.dyn_dot_ll);
		dyn_viewpager = (DecoratorViewPager) parent
				.findViewById(R.id.dyn_viewpager);
		dyn_viewpager.setNestedpParent((ViewGroup) dyn_viewpager.getParent());
		ShadowDrawable.setShadowDrawable(dyn_viewpager, Color
				.parseColor("#ffffff"), ModUtils.dip2px(activity, 10),
				Color.parseColor("#10000000"), ModUtils
						.dip2px(activity, 5), 0, ModUtils.dip2px(activity, 3));
		LayoutInflater inflater = LayoutInflater.from(activity);
		mToolViews = new ArrayList<View>();
		// 运动
		tool_pedometer = inflater.inflate(R.layout.pager_tool_pedometer, null);
		tool_pedometer.setOnClickListener(this);
		// 趋势
		tool_trend = inflater.inflate(R.layout.pager_tool_trend, null);
		tool_trend_txt = (TextView) tool_trend
				.findViewById(R.id.tool_trend_txt);
		tool_trend_line= (View) tool_trend
				.findViewById(R.id.tool_trend_line);
		ModUtils.setTypeface(getFinalActivity(), tool_trend_txt, "medium.otf");
		tool_trend.setOnClickListener(this);
		// The pedometer and trend pages must already be inflated here, because initToolsContent
		// looks up views inside both.
		initToolsContent();
		// mToolViews is filled before the adapter is built, so the pager starts with the final
		// page list.
		setToolsViewState(mToolViews);
		dynPagerAdapter = new DynPagerAdapter(mToolViews);
		dyn_viewpager.setAdapter(dynPagerAdapter);
		dyn_viewpager.setOnPageChangeListener(mPageListener);
	}

	private void initNoLatinTip(){
		NoLatinTips.initTools(mToolViews, getFinalActivity());
	}

	private void initToolsContent()
	{
		stepLayout = (RelativeLayout) tool_pedometer
				.findViewById(R.id.step_layout);
		toolCurrentStep = (TextView) tool_pedometer
				.findViewById(R.id.current_step);
		toolGoalStep = (TextView) tool_pedometer.findViewById(R.id.goal_step);
		tool_step_split = (TextView) tool_pedometer
				.findViewById(R.id.tool_step_split);
		step_txt= (TextView) tool_pedometer
				.findViewById(R.id.step_txt);
		ModUtils.setTypeface(app, toolCurrentStep, "medium.otf");
		ModUtils.setTypeface(app, toolGoalStep, "medium.otf");
		toolPedometerCircle = (PedometerCircle) tool_pedometer
				.findViewById(R.id.pedometer_circle);
		toolAnalyseTitle = (TextView) tool_pedometer
				.findViewById(R.id.analyse_title);
		tool_step_line = (View) tool_pedometer.findViewById(R.id.tool_step_line);
		trend_line = (TrendLine) tool_trend.findViewById(R.id.trend_line);
		// The date becomes an eight-digit int equal to year*10000 + month*100 + day. This fits in
		// an int and is the key used for today's pedometer record.
		int timeStamp = 0;
		timeStamp = Integer.parseInt(DateUtils.changeTimeStampToFormatTime(
				System.currentTimeMillis(), "yyyyMMdd"));
		PedometerDataEntity step = OperationDB_Sport
				.getPedometerDataByRid(this.getFinalActivity(), app
						.getMainRole().getRole_id(), timeStamp);
		// With no stored record for today, both counters show 0.
		if (step == null)
		{
			toolCurrentStep.setText("0");
			toolGoalStep.setText("0");
		} else
		{
			toolCurrentStep.setText("" + step.getTotal_step());
			toolGoalStep.setText("" + step.getGoal_step());
		}
	}

	private void setToolsViewState(ArrayList<View> toolViews){
		// The list and the dots are cleared first, so the method can run again on a role change
		// without leaving duplicate pages.
		toolViews.clear();
		if(dyn_dot_ll!=null) {
			dyn_dot_ll.removeAllViews();
		}
		// A baby role only ever gets the trend page.
		if(app.getCurrentRole().isBaby())
		{
			toolViews.add(tool_trend);
		}else{
			// 运动工具只在主角色下显示
			if(SharedPreferenceUtils.isClosedStep(getFinalActivity()) && app.getMainRole().getRole_id() == app.getCurrentRole().getRole_id()){
				toolViews.add(tool_pedometer);
			}
			toolViews.add(tool_trend);
		}

		// This must run after the list is final, because it and refreshToolDots work from
		// mToolViews.
		initNoLatinTip();
		refreshToolDots();
	}

	private void initFooterView(View footerView)
	{
		rela = (RelativeLayout) footerView.findViewById(R.id.footerRelative);
		mFooter_load = (ImageView) footerView.findViewById(R.id.footer_load);
		mFooter_text = (TextView) footerView.findViewById(R.id.text);
		rl_footevirtual = (View) footerView.findViewById(R.id.rl_footevirtual);
		// The footer image's drawable must be an AnimationDrawable, or this cast throws.
		AnimationDrawable animationDrawable = (AnimationDrawable) mFooter_load
				.getDrawable();
		animationDrawable.start();

		// This runs every time the adapter creates the footer view, so each creation starts a
		// footer load.
		model.startLoadingFooter();
	}

	private void initRecyclerView(View view) {
		ElneriaLog.d("HeaderFooterAdapter", "initRecyclerView");
		recyclerView = (XRecyclerView) v.findViewById(R.id.recyclerView);

		// The item sizes are not fixed, so the list is measured again as content changes.
		recyclerView.setHasFixedSize(false);

		layoutManager = new ScrollSpeedLinearLayoutManger(getActivity());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		dynAdapter = new DynRecyclerViewAdapter(getFinalActivity(), list,getElneriaLoading());
		// dynAdapter supplies the timeline items. The wrapper adds the header and footer around
		// them.
		adapter = new HeaderFooterAdapter(getFinalActivity(), dynAdapter);
		recyclerView.setAdapter(adapter);
		//设置Item监听
		dynAdapter.setOnRecyclerViewItemClickListener(onItemListener);
		recyclerView.setOnScrollListener(onBootomLitener);
		((HeaderFooterAdapter) adapter).setCreateViewListener(createHeaderFooterView);
		addRecyclerViewLine();
	}

	private void initSwipeRefreshLayout(View view) {
		swipeRefreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swipeLayout);
		swipeRefreshLayout
				.setColorSchemeResources(R.color.title_background_color);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		// The offsets and trigger distance are pixel values, not dp.
		swipeRefreshLayout.setProgressViewOffset(true,100,200);
		swipeRefreshLayout.setDistanceToTriggerSync(100);
		swipeRefreshLayout.setProgressViewEndTarget(true, 200);
		swipeRefreshLayout.setOnRefreshListener(this);
		// The layout starts disabled, so pulling does not call onRefresh until setEnabled(true) is
		// called.
		swipeRefreshLayout.setEnabled(false);
	}

}
