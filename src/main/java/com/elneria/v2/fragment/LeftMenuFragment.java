/*
 * Drives the app's left slide-out menu. A radio group's checked item picks which content fragment
 * the host MainActivity shows. A header shows the current role's avatar and name, and footer
 * buttons open the role, visitor, recommend and buy screens. A check change only builds the
 * matching fragment into newContent and logs a statistic; the click that follows, or a role
 * change, hands that fragment to MainActivity.switchContent. A receiver registered in onCreate and
 * dropped in onDestroy lets other screens request header refreshes, role removal, goal selection
 * and badge updates. Role switching goes through selecte, which replaces the application's current
 * role and broadcasts a content refresh that this same receiver handles.
 */
package com.elneria.v2.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.activity.AddVisitorAct;
import com.elneria.v2.activity.ChangeInforAct;
import com.elneria.v2.activity.MainActivity;
import com.elneria.activity.settings.ElneriaWebViewAct;
import com.elneria.v2.activity.RecommendToFriendAct;
import com.elneria.v2.activity.StepSettingActivity;
import com.elneria.activity.device.AddUsersAct;
import com.elneria.v2.db.OperationDB_Friend;
import com.elneria.v2.db.OperationDB_Role;
import com.elneria.v2.dialog.MeasureGuideDialog;
import com.elneria.v2.dialog.ElneriaAlertDialogNew;
import com.elneria.model.login.RoleEntity;
import com.elneria.model.login.UserEntity;
import com.elneria.v2.internet.AsyncMessageUtils;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.v2.utils.ActivityAnimUtils;
import com.elneria.v2.utils.AppUtil;
import com.elneria.v2.utils.GoalControler;
import com.elneria.utils.ModUtils;
import com.elneria.utils.ScreenUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.v2.utils.StatisticsUtils;
import com.elneria.v2.widget.DialogInterface;
import com.elneria.v2.widget.ImageLoader;
import com.elneria.v2.widget.PopwindowUtils;

import java.util.List;

public class LeftMenuFragment extends Fragment implements RadioGroup.OnCheckedChangeListener,View.OnClickListener, DialogInterface{
	private RadioGroup menuGroup;
	private TextView nickName;
	/**
	 * Fragment built by the last check change; switchFragment passes it to the host, so it must be
	 * set before any click or role change is handled.
	 */
	private Fragment newContent = null;
	private RadioButton goalRadioBottom,dynamic,goal,trend,analyze,discovery,setting,friends;
	private ImageView right_image,imagHead;
	/**
	 * Roles of the current user other than the main role, loaded by invitRole and patched in place
	 * by the receiver on role updates and deletions.
	 */
	private List<RoleEntity> roles;
	private String toString;
	/**
	 * Screen width and height captured in onCreate and passed to the role-picker dialog for
	 * sizing.
	 */
	private int Wide,height;
	PopwindowUtils pop;
	/**
	 * Request code for the add-user screen; onActivityResult compares the result code against this
	 * same value.
	 */
	public static final int GO_TO_ADD_ROLE_ACTIVITY = 112;
	private ElneriaApplication app;
	View v;
	private LinearLayout addLiner;
	private LinearLayout tuijianLiner;
	private Activity activity;
	/**
	 * Last checked menu id other than goal, used to restore the previous selection when the goal
	 * controller refuses a tap on the goal item.
	 */
	private int mOldCheckedID;
	private GoalControler mControler;
	public ImageLoader imageLoader;
	private MeasureGuideDialog mMeasureGuideDialog;// 称重引导Dialog

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter("com.elneria.has.no.goal.weight.but.had.weighting");
		filter.addAction("com.elneria.setting.updateRoleMessage");
		filter.addAction("com.elneria.latin.refresh.content");
		filter.addAction("com.elneria.download_invitation.success");
		filter.addAction("com.elneria.latin.setting.goal.weight");
		filter.addAction("com.elneria.dynamic.tips.add.tip");
		filter.addAction("com.elneria.feedback.read");
		filter.addAction("com.elneria.feedback.unread");
		// Registered on the host activity here and unregistered in onDestroy, so the receiver
		// lives for the whole fragment lifetime, not just the view's.
		getFinalActivity().registerReceiver(mReceiver, filter);
		mControler = new GoalControler(getFinalActivity());
		imageLoader = new ImageLoader(getFinalActivity());
		pop = new PopwindowUtils(getFinalActivity());
		int[] screenSize = ScreenUtils.getScreenSize(getFinalActivity());
		Wide = screenSize[0];
		height = screenSize[1];
	}

	/**
	 * Returns the attached activity, or the stored activity field when the fragment is detached,
	 * so delayed callbacks still have a context to work with.
	 */
	public Activity getFinalActivity(){
		Activity act = getActivity();
		if(act == null){
			act = activity;
		}
		return act;
	}
	
	public void setCheck() {
		menuGroup.check(R.id.dynamic);
	}

	/**
	 * Stores the feedback-read flag per user under the key user_id + "Left"; for user 42 the key
	 * is "42Left".
	 */
	private void feedbackIsRead(Context context,boolean read){
		ElneriaApplication app = AppUtil.getApp(context);
		long user_id = app.getUser_id();
		SharedPreferenceUtils.putValue(context, "feedback_msg_is_read", user_id+"Left", read);
	}
	
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.elneria.has.no.goal.weight.but.had.weighting".equals(action)) {
			}else if("com.elneria.setting.updateRoleMessage".equals(action)){
				// Redraws the header first, then swaps the matching cached role for the updated
				// object so a later role dialog shows fresh data; the return stops after the first
				// match.
				refreshFragment();
				if(roles != null){
					for(int i = 0 ; i < roles.size() ; i ++){
						if(roles.get(i).getRole_id() == app.getCurrentRole().getRole_id()){
							roles.set(i, app.getCurrentRole());
							return; 
						}
					}
				}
				
			}else if("com.elneria.latin.refresh.content".equals(action)){
				//之前有删除角色，需要在左侧菜单条同时把roles中角色数据删除
				if(intent.getLongExtra("setting_delete_role", 0L) != 0){
					RemoveRoleById(intent.getLongExtra("setting_delete_role", 0L));
				}
					// Rebuilds the menu for the application's current role and closes the drawer
					// unless the sender passes IS_NEED_TO_CLOSE_MENU as false.
					changeRoleSuccess(app.getCurrentRole(),intent.getBooleanExtra("IS_NEED_TO_CLOSE_MENU", true));
			}else if("com.elneria.download_invitation.success".equals(action)){
				refreshFriendsPoint();
			}else if("com.elneria.latin.setting.goal.weight".equals(action)){
				// Checking goal fires onCheckedChanged, which sets newContent to a new
				// GoalFragment, so the next line switches to it without going through the goal
				// controller.
				goal.setChecked(true);
				switchFragment(newContent,true);
			} else if ("com.elneria.dynamic.tips.add.tip".equals(action)) {
				ElneriaLog.i("qianmo", "无秤转有秤的广播了，isstep");
				// Marks step counting as closed and records the time for this user, then shows the
				// right arrow and analyze item and sends the step setting to the server.
				SharedPreferenceUtils.setClosedStep(getFinalActivity(), true);
				SharedPreferenceUtils.setAndGetClosedStepTime(getFinalActivity(),false, System.currentTimeMillis(),app.getUser_id());
				resetRightImageState();
				AsyncMessageUtils.UserStepSteting(getFinalActivity(), app.getUser_id(), StepSettingActivity.PICOOCSTEPOPENOPEN);
				analyze.setVisibility(View.VISIBLE);
			} else if ("com.elneria.feedback.read".equals(action)) {
				feedbackIsRead(context,true);
				refreshSettingPoint();
			} else if ("com.elneria.feedback.unread".equals(action)) {
				feedbackIsRead(context,false);
				refreshSettingPoint();
			}
		}
	};
	
	/**
	 * Removes only the first role whose id matches; a null or empty list, or no match, leaves the
	 * list unchanged.
	 */
	private void RemoveRoleById(long roleid){
		//查看是那个角色,在roles中删除
		if(roles != null && roles.size() > 0 ){
			for(int i = 0 ; i < roles.size() ; i ++){
				if(roles.get(i).getRole_id() == roleid){
					roles.remove(i);
					return;
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getFinalActivity().unregisterReceiver(mReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Badges are recomputed on every resume because friends and feedback state can change
		// while other screens are on top.
		refreshFriendsPoint();
		refreshSettingPoint();
	}

	/**
	 * The null check skips work before onCreateView has looked up the button. A friend count above
	 * zero picks the marked icon; zero picks the plain one.
	 */
	private void refreshFriendsPoint(){
		if(null!=friends){
			Drawable leftDrawable;
			int friendsCount = OperationDB_Friend.selectCount(getFinalActivity(), app.getCurrentUser().getUser_id());
			if(friendsCount > 0){
				 leftDrawable = getResources().getDrawable(R.drawable.left_menu_qushi_botton2);
			}else{
				 leftDrawable = getResources().getDrawable(R.drawable.left_menu_qinyou_botton);
			}
			// setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
			// to its minimum size first.
			leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
			friends.setCompoundDrawables(leftDrawable, null, null, null);
		}
	}

	private void refreshSettingPoint(){
		if(null!=setting){
			Drawable leftDrawable;
			// A main role with unread feedback gets the left_menu_shezhi3 icon; a read flag or any
			// non-main role gets the plain settings icon.
			boolean isReadEd = SharedPreferenceUtils.getValue(getFinalActivity(), app.getUser_id()+"Left");
			if(isReadEd){
				leftDrawable = getResources().getDrawable(R.drawable.left_menu_shezhi_botton);
			}else{
				if(app.getCurrentRole().getRole_id() != app.getMainRole().getRole_id()){
					leftDrawable = getResources().getDrawable(R.drawable.left_menu_shezhi_botton);
				}else {
					leftDrawable = getResources().getDrawable(R.drawable.left_menu_shezhi3);
				}
			}
			leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
			setting.setCompoundDrawables(leftDrawable, null, null, null);
		}
	}
	
	private void refreshDiscoveryPoint(){
		if(null!=discovery){
			Drawable leftDrawable;
			long user_id = app.getUser_id();
			// A true flag shows the left_menu_discovery3 icon; tapping discovery stores false,
			// restoring the plain icon.
			boolean isRead = SharedPreferenceUtils.getDiscoveryState(getFinalActivity(), user_id+"discoveryLeft");
			if(isRead){
				leftDrawable = getResources().getDrawable(R.drawable.left_menu_discovery3);
			}else{
				leftDrawable = getResources().getDrawable(R.drawable.left_menu_discovery_botton);
			}
			leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
			discovery.setCompoundDrawables(leftDrawable, null, null, null);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// app must be assigned before menuGroup.check below, because the check fires
		// onCheckedChanged, which reads app.
		app = (ElneriaApplication) getFinalActivity().getApplicationContext();
		v = inflater.inflate(R.layout.left_menu_fragment, null);
		menuGroup = (RadioGroup) v.findViewById(R.id.menuGroup);
		menuGroup.setOnCheckedChangeListener(this);
		toString = getArguments().getString("to");
		// The "to" argument is required (getArguments must be non-null); "setting" opens on the
		// settings item, and any other value, including null, opens on dynamic.
		if (TextUtils.equals("setting", toString)) {
			// These checks run before the buttons are looked up, which is why the refresh methods
			// reached from onCheckedChanged guard against null views.
			menuGroup.check(R.id.setting);
		}else {
			menuGroup.check(R.id.dynamic);
		}
		nickName = (TextView) v.findViewById(R.id.nickName);
		imagHead = (ImageView) v.findViewById(R.id.imagHead);
		right_image = (ImageView) v.findViewById(R.id.right_image);
		tuijianLiner = (LinearLayout) v.findViewById(R.id.tuijianLiner);
		addLiner = (LinearLayout) v.findViewById(R.id.addLiner);
		dynamic = (RadioButton) v.findViewById(R.id.dynamic);
		goal = goalRadioBottom = (RadioButton) v.findViewById(R.id.goal);
		trend = (RadioButton) v.findViewById(R.id.trend);
		analyze = (RadioButton) v.findViewById(R.id.analyze);
		discovery = (RadioButton) v.findViewById(R.id.discovery);
		friends = (RadioButton) v.findViewById(R.id.friends);
		setting = (RadioButton) v.findViewById(R.id.setting);
		/**初使化角色列表*/
		invitRole();
		right_image.setOnClickListener(footOnClick);
		v.findViewById(R.id.addfangke).setOnClickListener(footOnClick);
		v.findViewById(R.id.addShiyongzhe).setOnClickListener(footOnClick);
		/**添加点击事件*/
		v.findViewById(R.id.dynamic).setOnClickListener(this);
		goalRadioBottom.setOnClickListener(this);
		trend.setOnClickListener(this);
		setting.setOnClickListener(this);
		friends.setOnClickListener(this);
		analyze.setOnClickListener(this);
		discovery.setOnClickListener(this);
		refreshAnalyzeShow();
		refreshFragment();
		/**end*/
		v.findViewById(R.id.tuijian).setOnClickListener(footOnClick);
        v.findViewById(R.id.goumai).setOnClickListener(footOnClick);
        resetRightImageState();
        // Applies the current role's layout, checks dynamic and shows its content, leaving the
        // drawer closed.
        changeRoleSuccess(app.getCurrentRole(),true);
        refreshDiscoveryPoint();
		return v;
	}
	
	private void refreshAnalyzeShow(){
		// The analyze item shows only when getCurrentUserHasLatin is true; resetRightImageState
		// applies the same test to the role-switch arrow.
		if(app.getCurrentUserHasLatin()){
			analyze.setVisibility(View.VISIBLE);
		}else{
			analyze.setVisibility(View.GONE);
		}
	}
	
	private void resetRightImageState(){
		if(!app.getCurrentUserHasLatin()){
			right_image.setVisibility(View.GONE);
		}else{
			right_image.setVisibility(View.VISIBLE);
		}
	}
	
	private void refreshFragment(){
		invitHeadImageAndNickName();
	}
	
	public void invitRole(){
		UserEntity userEntity = app.getCurrentUser();
		// Falls back to the main role id when no role id was saved (0); the list query itself
		// always excludes the main role.
		long roleid = ((Long)SharedPreferenceUtils.getValue(getFinalActivity(), "user-Info","role_id",Long.class)).longValue();
		if(roleid == 0){
			roleid = app.getMainRole().getRole_id();
		}
		roles = OperationDB_Role.selectAllRoleByUserIdExceptRoleId(getFinalActivity(), userEntity.getUser_id(),app.getMainRole().getRole_id());
	}
	/**
	 * 隐藏视图
	 * @param view
	 * @param duration
	 */
	protected void animationDark(View view, int duration) {
		view.setVisibility(View.GONE);
	}
	
	protected void animationShinning(View view, int duration) {
		view.setVisibility(View.VISIBLE);
	}
	/**
	 * 初始化头像和昵称
	 */
	public void invitHeadImageAndNickName(){
		// Loads the avatar from the URL when it is non-null, non-empty and not the literal text
		// "null"; otherwise a default male head for sex 1 or a missing role, female for anything
		// else.
		String headUrl = app.getCurrentRole().getHead_portrait_url();
		ElneriaLog.i("qianmo2", "LeftMenuFragment------------headUrl=="+headUrl);
		if(headUrl!=null&&!headUrl.equals("")&&!headUrl.equals("null")){
			// The URL is stored as the view's tag before the loader call, alongside the request
			// for that address.
			imagHead.setTag(headUrl);
			imagHead.setAdjustViewBounds(true);
			imagHead.setScaleType(ImageView.ScaleType.FIT_XY);
			imageLoader.DisplayImage(headUrl, getFinalActivity(), imagHead);
		}else{
			if (app.getCurrentRole()==null||app.getCurrentRole().getSex() == 1) {
				imagHead.setImageResource(R.drawable.head_nan_big);
			}else{
				imagHead.setImageResource(R.drawable.head_women_big);
			}
		}
		// The listener is set again on every refresh; the extra 200000 is passed to ChangeInforAct
		// as the value of its "ChangeInforAct" key.
		imagHead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("ChangeInforAct", 200000);
				intent.setClass(getFinalActivity(), ChangeInforAct.class);
				startActivity(intent);
				ActivityAnimUtils.enterAnim(getFinalActivity());
			}
		});
		//判断当前isRemarked
		String nickStr = app.getCurrentRole().getName();
		// For a non-main role linked to a remote user (remote_user_id above 0) the remark name
		// replaces the role name.
		if(app.getCurrentRole().getRole_id() != app.getMainRole().getRole_id() && app.getCurrentRole().getRemote_user_id() > 0){
			nickStr = app.getCurrentRole().getRemark_name();
		}
		nickName.setText(nickStr);
	}

	
	/**
	 * Does nothing unless the host is MainActivity, which owns the content area and the drawer.
	 */
	private void switchFragment(Fragment fragment,boolean closeMenuOrNot) {
		if(getFinalActivity() != null && getFinalActivity() instanceof MainActivity){
			MainActivity fca = (MainActivity) getFinalActivity();
			fca.switchContent(fragment,closeMenuOrNot);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Ids of -1 (no selection) and the goal item are not recorded, so mOldCheckedID always
		// names a non-goal item to fall back to.
		if(checkedId > 0 && checkedId != R.id.goal){
			mOldCheckedID = checkedId;
        }
		switch (checkedId) {
		case R.id.dynamic:
			if(app.getDynamicFragment() != null){
				newContent = app.getDynamicFragment();
			}else{
				// The application-held DynamicFragment is reused when present, so switching back
				// keeps its state instead of building a new one.
				newContent = new DynamicFragment();
			}
			StatisticsUtils.putValue(getFinalActivity(), app.getCurrentRole().getRole_id(), "dynamic", "upstage");
			sendBroadcast();
			((DynamicFragment)newContent).ShakePhone();
			break;
		case R.id.trend:
			// When step counting is closed, the trend screen is first told by broadcast to change
			// its goal or step mode.
			if (SharedPreferenceUtils.isClosedStep(getFinalActivity())) {
				Intent i = new Intent();
				i.setAction("com.elneria.setting.change_goal_step");
				getActivity().sendBroadcast(i);
			}
			newContent = new NewTrendFragment();
			StatisticsUtils.putValue(getFinalActivity(), app.getCurrentRole().getRole_id(), "trend", "upstage");
			break;
		case R.id.analyze:
			newContent = new AnalyzeFragment();
			StatisticsUtils.putValue(getFinalActivity(), app.getCurrentRole().getRole_id(), "analyze", "upstage");
			break;
		case R.id.discovery:
			SharedPreferenceUtils.putValue(getFinalActivity(), "discovery_state", app.getUser_id()+"discoveryLeft", false);
			refreshDiscoveryPoint();
			newContent = new DiscoveryFragment();
			StatisticsUtils.putValue(getFinalActivity(), app.getCurrentRole().getRole_id(), "discovery", "upstage");
			break;
		case R.id.friends:
			newContent = new FriendsFragment();
			StatisticsUtils.putValue(getFinalActivity(), app.getCurrentRole().getRole_id(), "friends", "upstage");
			break;
		case R.id.goal:
			newContent = new GoalFragment();
			StatisticsUtils.putValue(getFinalActivity(), app.getCurrentRole().getRole_id(), "goal", "upstage");
			break;
		case R.id.setting:
			// Opening settings on the main role marks feedback read and clears the settings badge;
			// other roles keep the flag untouched.
			if(app.getCurrentRole().getRole_id() == app.getMainRole().getRole_id()){
				feedbackIsRead(getFinalActivity(),true);
				refreshSettingPoint();
			}
			newContent = new SettingFragment();
			StatisticsUtils.putValue(getFinalActivity(), app.getCurrentRole().getRole_id(), "setting", "upstage");
			break;
		default:
			break;
		}
	}
	
	private void sendBroadcast() {
		// When the stored check passes, the broadcast is delayed 1400 ms, and the activity is
		// checked again because the fragment may have been detached meanwhile.
		if (SharedPreferenceUtils.isRemoeWeightPager(getFinalActivity(), true, true, AppUtil.getApp(getFinalActivity()).getUser_id())) {
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					try {
						Intent i = new Intent();
						i.setAction("com.elneria.open.remoe.weight.pager");
						Activity act = getFinalActivity();
						if (act != null && !act.isFinishing()) {
							act.sendBroadcast(i);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, 1400);
		}
	}

	@Override
	public void onClick(View v) {
		// A RadioButton toggles its check state before its click listener runs, so
		// onCheckedChanged has already set newContent for the tapped item; unchecked or non-radio
		// views are ignored.
		if(v instanceof RadioButton && ((RadioButton)v).isChecked()) {
			if(newContent != null){
				if(newContent instanceof GoalFragment) {			//---- 多一层 目标条件约束
					// The goal controller decides whether the goal screen may open; if not, the
					// previous item is checked again, which also rebuilds newContent for it.
					if(mControler.performClick(v)) {
						switchFragment(newContent,true);
						mOldCheckedID = v.getId();
					} else {
						((RadioButton)menuGroup.findViewById(mOldCheckedID)).setChecked(true);
					}
				} else {
					switchFragment(newContent,true);
				}
			}
		}
	}

	private View.OnClickListener footOnClick = new View.OnClickListener() {
		Intent i;
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.right_image:
			// The fast-double-click guard stops a quick second tap from opening a second role
			// dialog.
			if(!ModUtils.isFastDoubleClick()){
			   StatisticsUtils.putValue(getFinalActivity(), app.getCurrentRole().getRole_id(), "user", "upstage");
			   final ElneriaAlertDialogNew dilog = new ElneriaAlertDialogNew(getFinalActivity());
		         dilog.createDialog(LeftMenuFragment.this,Wide,height, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dilog.dismiss();
					}
				},OperationDB_Role.selectAllRoleByUserIdExceptRoleId(getFinalActivity(), app.getUser_id(), app.getMainRole().getRole_id()));
			   }
			  break;
			  case R.id.addShiyongzhe:
			          i = new Intent(getFinalActivity(), AddUsersAct.class);
					  // Started for a result so a newly added user comes back through
					  // onActivityResult.
					  startActivityForResult(i, GO_TO_ADD_ROLE_ACTIVITY);
					  getFinalActivity().overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
			      break;  
			  case R.id.addfangke:
				   i = new Intent(getFinalActivity(), AddVisitorAct.class);
				   startActivity(i);
				   getFinalActivity().overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
			       break;
			  case R.id.tuijian:
				   StatisticsUtils.putValue(getFinalActivity(), app.getCurrentRole().getRole_id(), "recommendShare", "upstage");
				   i = new Intent(getFinalActivity(),RecommendToFriendAct.class);
				   i.putExtra("shareType", "recommendShare");
				   i.putExtra("shareParentType", "upstage");
				   startActivity(i);
				   getFinalActivity().overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
				   break;
			  case R.id.goumai:
				    i = new Intent(getFinalActivity(),ElneriaWebViewAct.class);
				    // The web screen receives index 3 under indexURL.
				    i.putExtra("indexURL", 3);
				    startActivity(i);
				    getFinalActivity().overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up); 
				  break;  
			  default:
			     break;
			}
		}
	};

	/**-----------------------------列表改变布局事件--------------------------- */
	private void changeRoleSuccess(RoleEntity curRole,boolean closeMenuOrNot) {
		 long roleId = curRole.getRole_id();
		 // The main role shows the friends item and the recommend row. Other roles hide friends,
		 // force trend visible and make the recommend row INVISIBLE, which keeps its space in the
		 // layout.
		 if(roleId == app.getMainRole().getRole_id()){
	            		friends.setVisibility(View.VISIBLE);
	            		dynamic.setText(getString(R.string.dynamic));
	            		tuijianLiner.setVisibility(View.VISIBLE);
	      }else{
	            		dynamic.setText(getString(R.string.dynamic));
		                friends.setVisibility(View.GONE);
	             		trend.setVisibility(View.VISIBLE);
	             		tuijianLiner.setVisibility(View.INVISIBLE);
	   	    }
		    // Checking dynamic rebuilds newContent as the dynamic fragment before it is switched
		    // to; if dynamic is already checked, the previous newContent is shown.
		    dynamic.setChecked(true);
	        switchFragment(newContent,closeMenuOrNot);
	        refreshFragment();
	}
	/**选中动态*/
	public void setDynamicCheck(){
		dynamic.setChecked(true);
	}
	/**
	 * 用于从添加界面返回到当前
	 */
	@Override
	 public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ElneriaLog.i("ooo", "onActivityResult------------"+getClass().getName());
		if(data != null){
			// The added role arrives as the "role" extra; the list is reloaded before switching so
			// the new role is included.
			if(GO_TO_ADD_ROLE_ACTIVITY == resultCode ){
				RoleEntity curRole = (RoleEntity) data.getSerializableExtra("role");
				invitRole();
				changeRoleSuccess(curRole,true);
				// After 300 ms the menu group is shown again, the arrow is reset and the add and
				// recommend rows are hidden, collapsing the expanded role area.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						animationShinning(menuGroup, 300);
						right_image.setImageResource(R.drawable.left_menu_right_dwon);
						addLiner.setVisibility(View.INVISIBLE);
						tuijianLiner.setVisibility(View.INVISIBLE);
					}
				}, 300);
				long role_id = AppUtil.getApp(getFinalActivity()).getRole_id();
				// The measuring guide appears only if it was never marked read for the current
				// role id and the user has the latin flag.
				Boolean isRead = (Boolean)SharedPreferenceUtils.getValue(getFinalActivity(), "measure_guide_is_read", String.valueOf(role_id), Boolean.class);
				if(!isRead && app.getCurrentUserHasLatin()){
					mMeasureGuideDialog = new MeasureGuideDialog(getFinalActivity());
					mMeasureGuideDialog.show();
				}
			}
		}
	}
	@Override
	public void selecte(int type, RoleEntity role) {
		// Type 1 switches to the chosen role and type 2 opens the add-user screen; any other value
		// does nothing.
		if(type == 1){
			long oldRoleId = app.getCurrentRole().getRole_id();
			// Cached data is cleared before the new role is set, so screens reload for the new
			// role rather than showing the old one's data.
			app.clearAllData();
			app.setCurrentRole(role);
			refreshFragment();
			// The saved role id is what invitRole reads back as the current role on the next
			// start.
			SharedPreferenceUtils.putValue(getFinalActivity(), "user-Info", "role_id",role.getRole_id());
			if(role.getRole_id() == app.getMainRole().getRole_id()){
				friends.setVisibility(View.VISIBLE);
				tuijianLiner.setVisibility(View.VISIBLE);
			}else{
				friends.setVisibility(View.GONE);
				tuijianLiner.setVisibility(View.INVISIBLE);
			}
			refreshSettingPoint();
			if(app.getDynamicFragment() != null){
				newContent = app.getDynamicFragment();
			}else{
				newContent = new DynamicFragment();
			}

			// Carries both new and old role ids; this fragment's own receiver also gets it and
			// calls changeRoleSuccess, which checks dynamic and shows the content.
			Intent i = new Intent();
			i.putExtra("CURRENT_ROLE_ID", role.getRole_id());
			i.putExtra("CURRENT_ROLE_OLD_ID", oldRoleId);
			i.setAction("com.elneria.latin.refresh.content");
			getFinalActivity().sendBroadcast(i);
		}else if(type == 2){
			Intent i = new Intent(getFinalActivity(), AddUsersAct.class);
	        startActivityForResult(i, GO_TO_ADD_ROLE_ACTIVITY);
	        getFinalActivity().overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	private void releaseResource(){
	}
}
