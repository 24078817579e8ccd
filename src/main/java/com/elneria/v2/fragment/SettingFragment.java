/*
 * Builds the settings screen, which shows one of two menus: a full list for the account's main
 * user and a short one for any other role. Which menu appears is decided by comparing the current
 * role's id with the user's role id. Broadcasts registered in onCreateView redraw the menu and the
 * feedback red dot when the role or the feedback state changes. The login_out button either logs
 * the main user out or deletes the current non-main role. Logout runs as a chain: unsynced
 * fat-burn records are uploaded, then today's pedometer record, then the user_logout request. Each
 * step's success in httpHandler starts the next step, and mhandler does the final local wipe. The
 * activity saved in onAttach stands in for getActivity() whenever that returns null.
 */
package com.elneria.v2.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.sport.PedometerService;
import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.activity.AboutElneria;
import com.elneria.activity.settings.AccountManagerAct;
import com.elneria.v2.activity.ChangeInforAct;
import com.elneria.activity.settings.HelpAndFeedbackAct;
import com.elneria.v2.activity.InformationManagerActivity;
import com.elneria.v2.activity.LoginOrRegisterAct;
import com.elneria.v2.activity.MainActivity;
import com.elneria.v2.activity.PrivateActivity;
import com.elneria.v2.activity.PushMsgSettingActivity;
import com.elneria.v2.activity.RegistHasAccountActivity;
import com.elneria.v2.activity.RemoteAccountActivity;
import com.elneria.activity.settings.S_HealthActivity;
import com.elneria.v2.activity.StepSettingActivity;
import com.elneria.v2.activity.VerifyDevicesActivity;
import com.elneria.v2.activity.VerifyThePace;
import com.elneria.activity.lock.LockActivity;
import com.elneria.v2.db.OperationDB;
import com.elneria.v2.db.OperationDB_Latin_record;
import com.elneria.v2.db.OperationDB_Role;
import com.elneria.v2.db.OperationDB_Sport;
import com.elneria.v2.db.OperationDB_User;
import com.elneria.v2.dialog.ElneriaAlertDialogNew;
import com.elneria.v2.domain.PedometerDataEntity;
import com.elneria.v2.domain.SportDataEntity;
import com.elneria.utils.TokenSharedPreferenceUtils;
import com.elneria.v2.internet.AsyncMessageUtils;
import com.elneria.v2.internet.HttpUtils;
import com.elneria.v2.internet.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.v2.thirdPart.ThirdPartLogin;
import com.elneria.v2.utils.AppUtil;
import com.elneria.gettui.DataClaimPushJump;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.utils.ModUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.v2.widget.ImageLoader;
import com.elneria.v2.widget.loading.ElneriaLoading;
import com.elneria.v2.widget.loading.ElneriaToast;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置界面
 */
@SuppressLint("ValidFragment")
public class SettingFragment extends ElneriaFragment {

	/**
	 * Request codes checked in onActivityResult: CHANGE_INFOR reloads the head image, SETTINGPSD
	 * refreshes the lock-state label, and VERIFY_REQUESTCODE re-runs the device-row check in
	 * refrashLine.
	 */
	public static final int CHANGE_INFOR = 3001;
	public static final int SETTINGPSD = 3002;
	public static final int VERIFY_REQUESTCODE = 3003;

	private View v;
	private TextView changeInfor;
	private TextView setting_manager;
	private TextView infor_celiang;
	private TextView setting_yanzhengshebei;
	private TextView setting_pswd;
	private TextView setting_health;
	private TextView role_changeInfor;
	private TextView role_setting_manager;
	private RelativeLayout setting_yijianfankui;
	private ImageView feedbackPointImageView;// 新消息
	/**
	 * Extra key that carries the deleted role's id on the refresh-content broadcast sent after a
	 * role is removed.
	 */
	public static final String ELNERIA_DELETE_ROLE = "setting_delete_role";
	private TextView setting_about;
	private Button login_out;
	private ImageView logo;
	private ElneriaApplication app;
	private LinearLayout line0, line1, line8, line20;
	private View line2, line3, line4, line6, line9, line11;
	private View health_line,line10;
	private View bootomLine;
	private LinearLayout roleLiner;
	private TextView privateMenu;

	private TextView setting_step;
	private TextView text_health;
	private TextView text_psd;

	/**
	 * A single Intent field shared by the click handler; each case assigns a new Intent to it
	 * before starting a screen.
	 */
	private Intent i;
	/**
	 * Request code for the S Health screen; the health label is refreshed in onResume rather than
	 * by a branch in onActivityResult.
	 */
	public static final int requestcode = 2;

	/**
	 * Saved in onAttach so getFinalActivity still has a context when getActivity() returns null,
	 * as in network callbacks after detachment.
	 */
	private Activity activity;
	/**
	 * Default portrait decoded from resources; it is kept so releaseImg can recycle it.
	 */
	private Bitmap bmLogo;

	/**
	 * setRetainInstance(true) keeps this instance across configuration changes, so fields such as
	 * activity and app persist while the views are rebuilt in onCreateView.
	 */
	public SettingFragment() {
		// Required empty public constructor
		setRetainInstance(true);
	}

	@Override
	@SuppressLint("ResourceAsColor")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

			// imageLoader and app must be set before invitView and refreashHeadImage run, because
			// both read them.
			v = inflater.inflate(R.layout.setting_fragment, container, false);
		imageLoader = new ImageLoader(getActivity());
		TextView titleMiddleText = (TextView) v.findViewById(R.id.titleMiddleText);
		titleMiddleText.setText(R.string.setting_setting);
		titleMiddleText.setTextColor(getResources().getColor(R.color.setting_textColor));
		app = (ElneriaApplication) getFinalActivity().getApplication();
		invitView();
		refreashHeadImage();
		// Four actions go to mReceiver. It is registered here and unregistered in onDestroyView,
		// so every created view holds exactly one registration.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.elneria.latin.refresh.content");
		filter.addAction("com.elneria.setting.updateRoleMessage");
		// 注册阅读反馈监听
		filter.addAction("com.elneria.feedback.read");
		// 注册未读反馈监听
		filter.addAction("com.elneria.feedback.unread");

		getFinalActivity().registerReceiver(mReceiver, filter);
		// Runs after invitView because it toggles the views that invitView looked up.
		refreashUI();
		return v;
	}

	/**
	 * Stores the read flag per user in the "feedback_msg_is_read" file under user_id + "Setting",
	 * then hides the red dot when read. For example, user 42 gets the key "42Setting".
	 */
	private void feedbackIsRead(Context context, boolean read) {
		ElneriaApplication app = AppUtil.getApp(context);
		long user_id = app.getUser_id();

		SharedPreferenceUtils.putValue(context, "feedback_msg_is_read", user_id + "Setting", read);
		feedbackPointImageView.setVisibility(read ? View.GONE : View.VISIBLE);
	}

	/**
	 * Uses the current role's portrait URL through ImageLoader when one is present; otherwise it
	 * decodes a bundled default chosen by sex. app is reloaded if releaseVariable has nulled it.
	 */
	private void refreashHeadImage() {
		if (app == null) {
			app = AppUtil.getApp(getFinalActivity());
		}
		String headImgStr = app.getCurrentRole().getHead_portrait_url();
		if (headImgStr != null && !"".equals(headImgStr)) {
			logo.setTag(headImgStr);
			logo.setAdjustViewBounds(true);
			logo.setScaleType(ImageView.ScaleType.FIT_XY);
				imageLoader.DisplayImage(headImgStr, getActivity(), logo);
		} else {
			try {
				InputStream is;
				// A sex value of 1 picks head_nan; any other value picks head.
				if (app.getCurrentRole().getSex() == 1) {
					is = getResources().openRawResource(R.drawable.head_nan);
					bmLogo = BitmapFactory.decodeStream(is);
					logo.setImageBitmap(bmLogo);
				} else {
					is = getResources().openRawResource(R.drawable.head);
					bmLogo = BitmapFactory.decodeStream(is);
					logo.setImageBitmap(bmLogo);
				}
				// The resource stream is closed only after decoding; an IOException from opening
				// or closing is printed and the logo keeps whatever was set.
				if (is != null) {
					is.close();
				}

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Main-user case: the full list is shown, the button reads "quit", and the device-dependent
	 * rows follow has_device. Other-role case: only roleLiner and a delete button labelled with
	 * the role's nickname are shown. After either case, the health row is shown only when
	 * ModUtils.check passes and the role is the user's own.
	 */
	private void refreashUI() {
		if (app.getCurrentRole().getRole_id() == app.getCurrentUser().getRole_id()) {// 是主用户
			roleLiner.setVisibility(View.GONE);
			changeInfor.setVisibility(View.VISIBLE);
			line0.setVisibility(View.VISIBLE);
			line1.setVisibility(View.VISIBLE);

			setting_manager.setVisibility(View.VISIBLE);
			line2.setVisibility(View.VISIBLE);

			setting_yanzhengshebei.setVisibility(View.VISIBLE);
			setting_pswd.setVisibility(View.VISIBLE);
			line4.setVisibility(View.VISIBLE);
			bootomLine.setVisibility(View.VISIBLE);
			line6.setVisibility(View.VISIBLE);
			setting_yijianfankui.setVisibility(View.VISIBLE);
			line8.setVisibility(View.VISIBLE);
			setting_about.setVisibility(View.VISIBLE);
			line9.setVisibility(View.VISIBLE);
			login_out.setText(R.string.quit);
			setting_step.setVisibility(View.VISIBLE);
			text_psd.setVisibility(View.VISIBLE);
			line20.setVisibility(View.VISIBLE);
			// With has_device 0, the step row shows the verification text and the info row is
			// hidden. Otherwise the row shows the settings text and the info row is shown, but
			// refrashLine below makes the final call on infor_celiang.
			if (app.getCurrentUser().getHas_device() == 0) {
				setting_step.setText(R.string.setting_step);

				infor_celiang.setVisibility(View.GONE);
			} else {
				infor_celiang.setVisibility(View.VISIBLE);
				setting_step.setText(R.string.setting_step_setting);
			}
			OperationDB_Latin_record.isSaveLatin_macByModel(getFinalActivity(), 8, app.getUser_id());
			OperationDB_Latin_record.isSaveLatin_macByModel(getFinalActivity(), 10, app.getUser_id());
			AppUtil.getApp(getFinalActivity()).getCurrentUser().getHas_device();
			int bootomline_visable = View.VISIBLE;

			line11.setVisibility(bootomline_visable);
			login_out.setVisibility(View.VISIBLE);
			// Runs last in this branch, so the stored record for model 8 decides the final
			// visibility of line0 and infor_celiang.
			refrashLine();
		} else {
			text_psd.setVisibility(View.GONE);
			infor_celiang.setVisibility(View.GONE);
			roleLiner.setVisibility(View.VISIBLE);
			changeInfor.setVisibility(View.GONE);
			setting_step.setVisibility(View.GONE);
			bootomLine.setVisibility(View.GONE);
			line20.setVisibility(View.GONE);
			line0.setVisibility(View.GONE);
			line1.setVisibility(View.GONE);
			setting_manager.setVisibility(View.GONE);
			line2.setVisibility(View.GONE);

			setting_yanzhengshebei.setVisibility(View.GONE);
			setting_pswd.setVisibility(View.GONE);
			line4.setVisibility(View.GONE);
			line6.setVisibility(View.GONE);
			setting_yijianfankui.setVisibility(View.GONE);
			line8.setVisibility(View.GONE);
			setting_about.setVisibility(View.GONE);
			line9.setVisibility(View.GONE);

			line11.setVisibility(View.GONE);
			changeLocalUserUiDiff();
			// The label uses the role's name, but for a role other than the main role with
			// remote_user_id > 0 the remark name replaces it.
			String nick = app.getCurrentRole().getName();
			if (app.getCurrentRole().getRole_id() == app.getMainRole().getRole_id()) {// 自己
			} else {
				if (app.getCurrentRole().getRemote_user_id() > 0) {// 是picooc用户
					nick = app.getCurrentRole().getRemark_name();

				}
			}
			// A non-empty nickname is padded with two spaces on each side. For example, "Ann"
			// gives the delete label followed by "  Ann  "; a null or empty nickname leaves only
			// the delete label.
			StringBuffer sb = new StringBuffer();
			if (!"".equals(nick) && nick != null) {// 有昵称
				sb.append("  ");
				sb.append(nick);
				sb.append("  ");
			}

			login_out.setText(getString(R.string.delete) + sb.toString());
			login_out.setVisibility(View.VISIBLE);
			// INVISIBLE rather than GONE, so the private row still takes up its space in the
			// layout.
			privateMenu.setVisibility(View.INVISIBLE);

		}

		// The health row needs both ModUtils.check and the main-user role; in every other case the
		// row, its divider and its label are hidden.
		if (ModUtils.check(getFinalActivity())) {
			if (app.getCurrentRole().getRole_id() == app.getCurrentUser().getRole_id()) {
				setting_health.setVisibility(View.VISIBLE);
				health_line.setVisibility(View.VISIBLE);
				refrashState();
			} else {
				setting_health.setVisibility(View.GONE);
				health_line.setVisibility(View.GONE);
				text_health.setVisibility(View.GONE);
			}
		} else {
			setting_health.setVisibility(View.GONE);
			health_line.setVisibility(View.GONE);
			text_health.setVisibility(View.GONE);
		}
	}

	/**
	 * The tag records what role_setting_manager does when clicked: 1 opens the remote account
	 * screen and 2 opens registration. onClick parses the tag back to an int.
	 */
	private void changeLocalUserUiDiff() {
		if (app.getCurrentRole().getRemote_user_id() > 0) {// 是picooc用户
			role_setting_manager.setText(R.string.setting_look);
			role_setting_manager.setTag(1);
		} else {
			role_setting_manager.setText(R.string.setting_regist);
			role_setting_manager.setTag(2);
		}
	}

	// 当Activity和Fragment建立关联的时候调用的方法
	@Override
	public void onAttach(Activity activity) {
		// Keeps the activity for getFinalActivity.
		super.onAttach(activity);
		this.activity = activity;
	}

	/**
	 * Returns getActivity() when it is non-null, else the activity saved in onAttach. Every method
	 * here goes through this, so callbacks after detachment still get a context.
	 */
	public Activity getFinalActivity() {
		Activity act = null;
		act = getActivity();
		if (act == null) {
			act = activity;
		}
		return act;
	}

	@Override
	public void onDestroyView() {
		// Matches the registerReceiver call in onCreateView; it must run before the view is gone
		// so the receiver does not outlive it.
		getFinalActivity().unregisterReceiver(mReceiver);
		super.onDestroyView();
	}

	// 在fragment持有的activity被完全释放掉时调用的方法
	// 或者说在fragment被释放掉时onDestroy()必定会被调用
	@Override
	public void onDestroy() {
		super.onDestroy();
		ElneriaLog.e("dev2", "onDestroyView");
	}

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Refresh-content and updateRoleMessage both redraw the head image and the menu for
			// whichever role is now current. The feedback actions update the stored read flag and
			// the red dot.
			String action = intent.getAction();

			if ("com.elneria.latin.refresh.content".equals(action)) {
				refreashHeadImage();
				refreashUI();
			} else if ("com.elneria.setting.updateRoleMessage".equals(action)) {
				changeLocalUserUiDiff();
				refreashHeadImage();

				refreashUI();

			}else if ("com.elneria.feedback.read".equals(action)) {// 阅读反馈
				feedbackIsRead(context, true);
			} else if ("com.elneria.feedback.unread".equals(action)) {// 未读反馈
				feedbackIsRead(context, false);
			}
		}
	};

	/**
	 * Looks up every view and attaches the shared click listener. The red dot's starting state is
	 * set only when app's role_id equals the main role's id; otherwise the layout default stays.
	 */
	private void invitView() {
		changeInfor = (TextView) v.findViewById(R.id.changeInfor);
		setting_manager = (TextView) v.findViewById(R.id.setting_manager);
		setting_yanzhengshebei = (TextView) v.findViewById(R.id.setting_yanzhengshebei);
		setting_pswd = (TextView) v.findViewById(R.id.setting_pswd);
		setting_yijianfankui = (RelativeLayout) v.findViewById(R.id.setting_yijianfankui);
		feedbackPointImageView = (ImageView) v.findViewById(R.id.feedback_unread_red_point);
		// Reads app, so onCreateView must assign app before calling this method.
		if (app.getRole_id() == app.getMainRole().getRole_id()) {// 主角色显示新消息红点.
		if (SharedPreferenceUtils.getValue(getFinalActivity(), app.getUser_id() + "Setting")) {
			feedbackPointImageView.setVisibility(View.GONE);
		} else {
			feedbackPointImageView.setVisibility(View.VISIBLE);
		}
		}
		setting_about = (TextView) v.findViewById(R.id.setting_about);
		login_out = (Button) v.findViewById(R.id.login_out);
		logo = (ImageView) v.findViewById(R.id.titleLeftText);
		line0 = (LinearLayout) v.findViewById(R.id.line0);
		line1 = (LinearLayout) v.findViewById(R.id.line1);
		bootomLine = v.findViewById(R.id.bootomLine);
		text_psd = (TextView) v.findViewById(R.id.text_psd);
		line2 = v.findViewById(R.id.line2);
		line3 = v.findViewById(R.id.line3);
		line4 = v.findViewById(R.id.line4);
		line6 = v.findViewById(R.id.line6);
		line8 = (LinearLayout) v.findViewById(R.id.line8);
		line9 = v.findViewById(R.id.line9);
		line11 = v.findViewById(R.id.line11);
		line20 = (LinearLayout) v.findViewById(R.id.liner20);
		infor_celiang = (TextView) v.findViewById(R.id.infor_celiang);

		roleLiner = (LinearLayout) v.findViewById(R.id.roleLiner);
		changeInfor.setOnClickListener(settingOnClick);
		role_changeInfor = (TextView) v.findViewById(R.id.role_changeInfor);
		role_setting_manager = (TextView) v.findViewById(R.id.role_setting_manager);
		role_changeInfor.setOnClickListener(settingOnClick);
		role_setting_manager.setOnClickListener(settingOnClick);
		setting_manager.setOnClickListener(settingOnClick);
		setting_yanzhengshebei.setOnClickListener(settingOnClick);
		setting_step = (TextView) v.findViewById(R.id.setting_step);
		setting_pswd.setOnClickListener(settingOnClick);
		setting_step.setOnClickListener(settingOnClick);
		setting_yijianfankui.setOnClickListener(settingOnClick);
		setting_about.setOnClickListener(settingOnClick);
		login_out.setOnClickListener(settingOnClick);

		privateMenu = (TextView) v.findViewById(R.id.setting_private);
		privateMenu.setOnClickListener(settingOnClick);
		text_health = (TextView) v.findViewById(R.id.text_health);
		setting_health = (TextView) v.findViewById(R.id.setting_health);
		health_line = v.findViewById(R.id.health_line);
		setting_health.setOnClickListener(settingOnClick);
		infor_celiang.setOnClickListener(settingOnClick);
		ElneriaApplication app = AppUtil.getApp(getFinalActivity());
		long user_id = app.getUser_id();

		Boolean value = (Boolean) SharedPreferenceUtils.getValue(getFinalActivity(), "feedback_msg_is_read", user_id + "feedback_msg_is_read", Boolean.class);
		// Needs text_psd, which is looked up earlier in this method.
		refrashPsd();

	}

	public ImageLoader imageLoader;

	// 刷新psd状态
	private void refrashPsd() {
		// The lock label shows "opened" in one colour when isOpenPsd is true and "close" in
		// another otherwise.
		boolean hasPwd = SharedPreferenceUtils.isOpenPsd(getFinalActivity());
		if (hasPwd) {
			text_psd.setText(R.string.opened);
			text_psd.setTextColor(Color.parseColor("#0db5ff"));
		} else {
			text_psd.setText(R.string.close);
			text_psd.setTextColor(Color.parseColor("#53575a"));
		}
	}

	private void refrashState() {
		// An S Health weight auth of 1 shows "opened" and 0 shows "close"; any other value hides
		// the label. The preference is read separately for each comparison.
		if (SharedPreferenceUtils.getS_healthAuth(getFinalActivity(), "s_health_weight") == 1) {
			text_health.setVisibility(View.VISIBLE);
			text_health.setText(R.string.opened);
			text_health.setTextColor(Color.parseColor("#0db5ff"));
		} else if (SharedPreferenceUtils.getS_healthAuth(getFinalActivity(), "s_health_weight") == 0) {

			text_health.setVisibility(View.VISIBLE);
			text_health.setText(R.string.close);
			text_health.setTextColor(Color.parseColor("#53575a"));
		} else {
			text_health.setVisibility(View.GONE);
		}
	}

	private void refrashLine() {
		// Applies only to the main-user role: line0 and the info row are shown only when
		// isSaveLatin_macByModel returns 1 for model 8. For other roles nothing here changes.
		if (app.getCurrentRole().getRole_id() == app.getCurrentUser().getRole_id()) {
			if (OperationDB_Latin_record.isSaveLatin_macByModel(getFinalActivity(), 8, app.getUser_id()) == 1) {
				// 有绑定
				line0.setVisibility(View.VISIBLE);
				infor_celiang.setVisibility(View.VISIBLE);
			} else {
				line0.setVisibility(View.GONE);
				infor_celiang.setVisibility(View.GONE);
			}
		}
	}

	private void refrash() {
		// The device row's label follows has_device; onResume calls this so changes made on other
		// screens are picked up.
		if (app.getCurrentUser().getHas_device() == 0) {
			setting_yanzhengshebei.setText(R.string.setting_setbei);
		} else {
			setting_yanzhengshebei.setText(R.string.setting_my_device);
		}
	}

	private final View.OnClickListener settingOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// isFastDoubleClick drops a tap that comes too soon after the previous one, so a
			// double tap cannot open two screens or start two logouts.
			if (ModUtils.isFastDoubleClick()) {
				return;
			} else {
				switch (v.getId()) {
				case R.id.role_changeInfor:
					i = new Intent(getFinalActivity(), ChangeInforAct.class);
					// ChangeInforAct gets the extra 200001 and is started for CHANGE_INFOR, so
					// coming back reloads the head image.
					i.putExtra("ChangeInforAct", 200001);
					startActivityForResult(i, CHANGE_INFOR);
					break;
				case R.id.role_setting_manager:
					// The tag set in changeLocalUserUiDiff decides the path. Tag 2 opens
					// RegistHasAccountActivity with keyCode 100000; otherwise
					// RemoteAccountActivity is started for CHANGE_INFOR.
					if (Integer.parseInt(role_setting_manager.getTag().toString()) == 2) {
						Intent intent = new Intent();
						intent.putExtra("keyCode", 100000);
						intent.setClass(getFinalActivity(), RegistHasAccountActivity.class);
						startActivity(intent);
					} else {
						i = new Intent(getFinalActivity(), RemoteAccountActivity.class);
						startActivityForResult(i, CHANGE_INFOR);
					}

					break;
				case R.id.changeInfor:
					i = new Intent(getFinalActivity(), ChangeInforAct.class);
					i.putExtra("ChangeInforAct", 200001);
					startActivityForResult(i, CHANGE_INFOR);
					break;
				case R.id.setting_manager:
					Intent intent = new Intent();
					intent.setClass(getFinalActivity(), AccountManagerAct.class);
					startActivity(intent);
					break;
				case R.id.setting_step:
					// A user without a device goes to VerifyThePace with key 2; a user with one
					// goes straight to StepSettingActivity.
					if (app.getCurrentUser().getHas_device() == 0) {
						// 验证设备的逻辑
						i = new Intent(getFinalActivity(), VerifyThePace.class);
						i.putExtra("key", 2);
						startActivity(i);
					} else {
						i = new Intent(getFinalActivity(), StepSettingActivity.class);
						startActivity(i);
					}
					break;
				case R.id.setting_health:
					i = new Intent();
					i.setClass(getFinalActivity(), S_HealthActivity.class);
					startActivityForResult(i, requestcode);
					break;
				case R.id.setting_yanzhengshebei:
					i = new Intent();
					i.setClass(getFinalActivity(), VerifyDevicesActivity.class);
					startActivityForResult(i, VERIFY_REQUESTCODE);
					break;

				case R.id.infor_celiang:
					i = new Intent(getFinalActivity(), InformationManagerActivity.class);
					startActivity(i);
					break;
				case R.id.setting_private:
					i = new Intent();
					i.setClass(getFinalActivity(), PrivateActivity.class);
					startActivity(i);
					break;
				case R.id.setting_pswd:

					i = new Intent();
					i.setClass(getFinalActivity(), LockActivity.class);
					startActivityForResult(i, SETTINGPSD);

					break;
				case R.id.setting_infor:// 推送消息设置
					i = new Intent();
					i.setClass(getFinalActivity(), PushMsgSettingActivity.class);
					startActivity(i);
					break;
				case R.id.setting_yijianfankui:
					i = new Intent();
					i.setClass(getFinalActivity(), HelpAndFeedbackAct.class);
					startActivity(i);
					break;
				case R.id.setting_about:
					i = new Intent();
					i.setClass(getFinalActivity(), AboutElneria.class);
					startActivity(i);
					break;
				case R.id.login_out:
					// Common steps first: clear the habit preference files, upload click counters,
					// clear cached map data and broadcast the step-insert action. Then the branch:
					// the main role gets a logout dialog, any other role gets a delete dialog, and
					// missing app or role data takes the local-only cleanup path.
					SharedPreferenceUtils.clearFile(getFinalActivity(), "role_analyze_habit");
					SharedPreferenceUtils.clearFile(getFinalActivity(), "role_trend_habit");
					if (app != null && app.getCurrentRole() != null && app.getMainRole() != null) {
						AsyncMessageUtils.uploadButtonClickCount(getFinalActivity(), app.getMainRole().getUser_id());
						AsyncMessageUtils.uploadTrendClickCount(getFinalActivity(), app.getMainRole().getUser_id());
						app.clearMapData();// 清除缓存的线地图数据

						getFinalActivity().sendBroadcast(new Intent().setAction("com.elneria.out.app.insert.step"));
						if (app.getCurrentRole().getRole_id() == app.getMainRole().getRole_id()) {// 主用户
							final ElneriaAlertDialogNew dilog = new ElneriaAlertDialogNew(getFinalActivity());
							dilog.createDialog(getString(R.string.accept_loginOut, app.getMainRole().getName()), "取消", new View.OnClickListener() {
								public void onClick(View v) {
									dilog.dismiss();
								}
							}, "确定", new View.OnClickListener() {
								public void onClick(View v) {
									// Without a network only a toast is shown. With one, the
									// loading dialog opens and the upload chain begins on the
									// handler.
									if (!HttpUtils.isNetworkConnected(getFinalActivity())) {
										ElneriaToast.showToast(getFinalActivity(), "请检查网络！");
									} else {
										ElneriaLoading.showLoadingDialog(getFinalActivity());
										new Handler().postAtTime(new Runnable() {
											@Override
											public void run() {
												// 更新未同步的燃脂记录
												ArrayList<SportDataEntity> listSport = OperationDB_Sport.queryFatBurnListNotUpLoadToServer(getFinalActivity(), app.getMainRole().getRole_id());
												if (listSport.size() > 0) {
													AsyncMessageUtils.loadSportDataToServer(getFinalActivity(), listSport, app.getCurrentUser().getUser_id(), httpHandler);
												} else {
													// Today's date is formatted as yyyyMMdd digits and
													// parsed to an int, the key used to look up the
													// pedometer row.
													String date = DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd");
													PedometerDataEntity en = OperationDB_Sport.getPedometerDataByRid(getFinalActivity(), app.getMainRole().getRole_id(), Integer.parseInt(date));
													if (en != null && en.getTotal_step() > 0) {
														AsyncMessageUtils.loadPedometerDataToServer(getFinalActivity(), en, app.getCurrentUser().getUser_id(), httpHandler);
													} else {
														loginOut();

													}
												}
											}
										}, 200);
									}
								}
							});

						} else {
							// 删除角色
							String nick = app.getCurrentRole().getName();
							if (app.getCurrentRole().getRole_id() == app.getMainRole().getRole_id()) {// 自己
							} else {
								if (app.getCurrentRole().getRemote_user_id() > 0) {// 是picooc用户
									nick = app.getCurrentRole().getRemark_name();
								}
							}
							// In the delete dialog the nickname appears in parentheses; a null or
							// empty nickname adds nothing.
							StringBuffer sb = new StringBuffer();
							if (!"".equals(nick) && nick != null) {// 有昵称
								sb.append("(");
								sb.append(nick);
								sb.append(")");
								
							}
							final ElneriaAlertDialogNew alert = new ElneriaAlertDialogNew(getFinalActivity());
							alert.createDialog("是否删除使用者" + sb.toString(), "取消", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									alert.dismiss();
								}
							}, "删除", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Context ctx = getFinalActivity();

									ElneriaLoading.showLoadingDialog(ctx);
									// A role with remote_user_id > 0 is deleted through the call
									// that takes both the remote user id and the role id; other
									// roles are deleted by role id. Results arrive in httpHandler.
									if (app.getCurrentRole().getRemote_user_id() > 0) {// 是picooc用户
										long user_id = app.getCurrentUser().getUser_id();
										long i_user_id = app.getCurrentRole().getRemote_user_id();
										long i_role_id = app.getCurrentRole().getRole_id();
										AsyncMessageUtils.deleteRoleByIdHasElneriaAccount(ctx, user_id, i_user_id, i_role_id, httpHandler);
									} else {
										long user_id = app.getCurrentUser().getUser_id();
										long role_id = app.getCurrentRole().getRole_id();
										AsyncMessageUtils.deleteRoleById(ctx, user_id, role_id, httpHandler);
									}
									alert.dismiss();
								}
							});
						}

					} else {// 清除本地信息

						// Local-only cleanup: stop the pedometer service and notifications, open
						// the login screen, delete all roles and finish the host. The inner block,
						// which needs a current role, then clears stored data and exits.
						stopService();
						Intent i = new Intent(getFinalActivity(), LoginOrRegisterAct.class);
						startActivity(i);
						OperationDB_Role.deleteAllRoles(getFinalActivity());
						OperationDB.updateWeightClaimIsFirstByState(getFinalActivity(), 1, 2);
						ElneriaApplication app = (ElneriaApplication) getFinalActivity().getApplication();
						getFinalActivity().finish();
						// userName takes the phone number if it is non-empty, else the email. It
						// is written back after clearAllData so it survives the wipe.
						String userName = "";
						if (app != null && app.getCurrentRole() != null) {
						if (!app.getCurrentUser().getPhone_no().equals("")) {
							userName = app.getCurrentUser().getPhone_no();
						} else if (!app.getCurrentUser().getEmail().equals("")) {
							userName = app.getCurrentUser().getEmail();
						}
						SharedPreferenceUtils.clearFile(getFinalActivity(), "user-Info");
						SharedPreferenceUtils.clearFile(getFinalActivity(), "NEW_WEIGHTING_RECORD");
						TokenSharedPreferenceUtils.clearBaidu(getFinalActivity());
						deletePedometerState();

						app.clearAllData();

						SharedPreferenceUtils.putValue(getFinalActivity(), "userName", "userName", userName);
						SharedPreferenceUtils.savePsd(getFinalActivity(), "");
						app.exit();}

					}
					break;
				default:
					break;
				}
			}

		}

	};

	/**
	 * what 1 carries an error from httpHandler. arg2 9985 broadcasts the kick-out action with the
	 * message. arg2 9750 reads role_id from the JSON in obj and removes that role locally. Any
	 * other code shows obj as a toast. The loading dialog is dismissed in all three cases. what 2
	 * is a successful logout.
	 */
	Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// error
				if (msg.arg2 == 9985) {
					Intent i = new Intent();
					i.putExtra("description", msg.obj.toString());
					i.putExtra("key", 1);
					i.setAction("com.elneria.v2.iskick.out");
					i.putExtra("from", "setting code=9985");
					getFinalActivity().sendBroadcast(i);
				} else if (msg.arg2 == 9750) {
					try {

						// For 9750, onFailure puts the whole response JSON string in obj, so
						// role_id can be read here; any parse error is only printed.
						JSONObject resp = new JSONObject((String) msg.obj);
						long role_id = resp.getLong("role_id");
						if (role_id > 0) {
							deleteRoleGoMainRole(role_id);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					ElneriaToast.showToast(getFinalActivity(), msg.obj.toString());

				}
				ElneriaLoading.dismissDialog(getFinalActivity());


				break;
			case 2:// 退出登录
				// Logout wipe: the user's action time is recorded and its device records removed
				// before roles are deleted. The login screen starts before the host finishes.
				// userName is captured before clearAllData erases the user.
				new ThirdPartLogin(getFinalActivity()).delete(getActivity());

				OperationDB_User.updateUserAction(getFinalActivity(), System.currentTimeMillis(), app.getCurrentUser().getUser_id());
				OperationDB.updateWeightClaimIsFirstByState(getFinalActivity(), 1, 2);
				OperationDB_Latin_record.deleteDeviceByUser(getFinalActivity(), app.getCurrentUser().getUser_id());
				app.setBodyIndexEntity(null);
				DataClaimPushJump.getInstance(getFinalActivity()).setBg(false);
				ElneriaLoading.dismissDialog(getFinalActivity());
				stopService();
				DynamicFragment.pedometerEntity = null;
				Intent i = new Intent(getFinalActivity(), LoginOrRegisterAct.class);
				startActivity(i);
				OperationDB_Role.deleteAllRoles(getFinalActivity());
				// Fetched again from the activity; this local shadows the field for the rest of
				// the case.
				ElneriaApplication app = (ElneriaApplication) getFinalActivity().getApplication();
				getFinalActivity().finish();
				String userName = "";
				if (!app.getCurrentUser().getPhone_no().equals("")) {
					userName = app.getCurrentUser().getPhone_no();
				} else if (!app.getCurrentUser().getEmail().equals("")) {
					userName = app.getCurrentUser().getEmail();
				}
				SharedPreferenceUtils.clearFile(getFinalActivity(), "user-Info");
				SharedPreferenceUtils.clearFile(getFinalActivity(), "NEW_WEIGHTING_RECORD");
				TokenSharedPreferenceUtils.clearBaidu(getActivity());
				app.clearAllData();
				SharedPreferenceUtils.putValue(getFinalActivity(), "userName", "userName", userName);
				SharedPreferenceUtils.savePsd(getFinalActivity(), "");
				SharedPreferenceUtils.saveIsFromQQ(getFinalActivity(), false);

				// 登出时清除体脂秤绑定信息
				OperationDB_Latin_record.isHasS3 = -1;
				OperationDB_Latin_record.entiy = null;
				app.exit();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * One handler serves every request started here; the "method" field of the response picks the
	 * branch.
	 */
	private final JsonHttpResponseHandler httpHandler = new JsonHttpResponseHandler() {
		@Override
		public void onFailure(Throwable e, JSONObject errorResponse) {
			ElneriaLog.i("http", "失败了:" + errorResponse);
			// For a failed upload_sport_data with result code 8200, the response's local_id and
			// server_id are still written to the local record. Every failure then reaches mhandler
			// as what 1 with the result code in arg2.
			ResponseEntity re = new ResponseEntity(errorResponse);
			if ("upload_sport_data".equals(re.getMethod())) {// 运动数据上传失败
				if (Integer.parseInt(re.getResultCode()) == 8200) {
					try {
						OperationDB_Sport.updateSportData_server_id_locad_id(getFinalActivity(), re.getResp().getLong("local_id"), re.getResp().getLong("server_id"));
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
			}
			Message msg = new Message();
			msg.what = 1;
			msg.arg2 = Integer.parseInt(re.getResultCode());
			if (msg.arg2 == 9750) {
				// For 9750, obj carries the full resp JSON so mhandler can read role_id; for other
				// codes it carries the message text. A null message gives "" in both cases.
				msg.obj = re.getMessage() == null ? "" : re.getResp().toString();
			} else {
				msg.obj = re.getMessage() == null ? "" : re.getMessage();
			}

			mhandler.sendMessage(msg);

		}

		@Override
		public void onFailure(Throwable error, String content) {
			// This failure form sets no arg2, so it stays 0 and mhandler shows content as a toast.
			ElneriaLog.i("http", "失败了:" + content);
			Message msg = new Message();
			msg.what = 1;
			msg.obj = content == null ? "" : content;
			mhandler.sendMessage(msg);
		}

		@Override
		public void onSuccess(int statusCode, JSONObject response) {
			ResponseEntity re = new ResponseEntity(response);
			String method = re.getMethod();
			ElneriaLog.i("http", "成功:" + re.toString());

			// delete_role: a role_id > 0 is removed locally and the main role becomes current. The
			// loading dialog is dismissed in finally, even when role_id is missing.
			if ("delete_role".equals(method)) {
				try {// 删除成功
					long role_id = re.getResp().getLong("role_id");
					if (role_id > 0) {
						deleteRoleGoMainRole(role_id);
					}
				} catch (JSONException e) {
					e.printStackTrace();

				} finally {
					ElneriaLoading.dismissDialog(getFinalActivity());
				}
			} else if ("delete_has_an_independent_account_user".equals(method)) {// 有独立账号用户删除成功
				// Removes the current role locally, makes the main role current and persists it,
				// then broadcasts refresh with the deleted id and toggles the menu. The cast
				// requires the host to be MainActivity.
				long role_id = app.getCurrentRole().getRole_id();
				OperationDB_Role.deleteRoleByRoleId(getFinalActivity(), role_id);
				app.setCurrentRole(app.getMainRole());
				SharedPreferenceUtils.putValue(getFinalActivity(), "user-Info", "role_id", app.getMainRole().getRole_id());
				Intent i = new Intent("com.elneria.latin.refresh.content");
				i.putExtra("CURRENT_ROLE_ID", app.getMainRole().getRole_id());
				i.putExtra(ELNERIA_DELETE_ROLE, role_id);
				getFinalActivity().sendBroadcast(i);
				((MainActivity) getFinalActivity()).toggle();// 关闭menu
				ElneriaLoading.dismissDialog(getFinalActivity());
			} else if ("user_logout".equals(method)) {

				// A successful logout is passed on as what 2, so the local wipe runs in mhandler.
				Message msg = new Message();
				msg.obj = re.getMessage();
				msg.what = 2;
				mhandler.sendMessage(msg);
			} else if (method.equals("upload_sport_data")) {// 运动数据上传成功
				// Each returned local_id gets its server_id written back. The chain then uploads
				// today's pedometer record, or logs out if there is none; a JSON error also goes
				// straight to logout.
				try {
					JSONArray JA = re.getResp().getJSONArray("sport_data");
					for (int i = 0; i < JA.length(); i++) {
						JSONObject jo = (JSONObject) JA.get(i);
						int local_id = jo.getInt("local_id");
						int server_id = jo.getInt("server_id");
						OperationDB_Sport.updateSportDataByLocalId(getFinalActivity(), local_id, server_id);
					}
					// 更新步数数据
					String date = DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd");
					PedometerDataEntity en = OperationDB_Sport.getPedometerDataByRid(getFinalActivity(), app.getMainRole().getRole_id(), Integer.parseInt(date));
					if (en != null && en.getTotal_step() > 0) {
						AsyncMessageUtils.loadPedometerDataToServer(getFinalActivity(), en, app.getCurrentUser().getUser_id(), httpHandler);
					} else {
						loginOut();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					loginOut();
				}
			} else if (method.equals("upload_pedometer_data")) {// 步数数据上传成功
				try {
					long local_id = re.getResp().getLong("local_id");
					long server_time = re.getResp().getLong("server_time");
					// server_time is in seconds, so it is multiplied by 1000 before being
					// formatted as yyyyMMdd. Because of finally, logout runs even if parsing
					// fails.
					String st = DateUtils.changeTimeStampToFormatTime(server_time * 1000, "yyyyMMdd");
					long l = OperationDB_Sport.updateServerDataToPedometerByLocalId(getFinalActivity(), local_id, Integer.parseInt(st));
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					ElneriaLoading.dismissDialog(getFinalActivity());
					loginOut();
				}
			}

		}
	};

	public void loginOut() {
		// Starts the upload of body-index and sport data for the main role, passing -1L, then
		// sends user_logout with the user id. On success the "user_logout" branch posts what 2; on
		// failure what 1 shows a toast and the user stays logged in.
		AsyncMessageUtils.uploadBodyIndexDataAndSportData(getFinalActivity(), app.getCurrentUser().getUser_id(), app.getMainRole().getRole_id(), -1L);
		RequestEntity request = new RequestEntity("user_logout", "5.1");
		request.addParam("user_id", ((ElneriaApplication) getFinalActivity().getApplication()).getUser_id());
		HttpUtils.getJson(getFinalActivity(), request, httpHandler);
	}

	private void deletePedometerState() {
		// The key joins user id, "pedometerState" and the main role's id; for example, user 42 and
		// role 7 give "42pedometerState7".
		SharedPreferenceUtils.removePedometerState(getFinalActivity(), app.getUser_id() + "pedometerState" + app.getMainRole().getRole_id());
	}

	private void deleteRoleGoMainRole(long role_id) {
		// Deletes the role's row and clears cached data, makes the main role current and persists
		// it under user-Info/role_id. The broadcast then reaches this fragment's receiver too,
		// which redraws the menu for the main role.
		OperationDB_Role.deleteRoleByRoleId(getFinalActivity(), role_id);
		app.clearAllData();
		app.setCurrentRole(app.getMainRole());
		SharedPreferenceUtils.putValue(getFinalActivity(), "user-Info", "role_id", app.getMainRole().getRole_id());
		Intent i = new Intent("com.elneria.latin.refresh.content");
		i.putExtra(ELNERIA_DELETE_ROLE, role_id);
		i.putExtra("CURRENT_ROLE_ID", app.getMainRole().getRole_id());
		getFinalActivity().sendBroadcast(i);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each request code refreshes only the part of the screen that its screen can change.
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CHANGE_INFOR) {

			refreashHeadImage();

		} else if (requestCode == SETTINGPSD) {

			refrashPsd();
		} else if (requestCode == VERIFY_REQUESTCODE) {
			refrashLine();
		}
	}

	@Override
	protected void releaseImg() {
		super.releaseImg();
		// Detaches the drawable's callback and clears the image. Only bmLogo, the decoded default
		// portrait, is recycled here; a portrait shown by ImageLoader is not.
		BitmapDrawable bd = (BitmapDrawable) logo.getDrawable();
		logo.setBackgroundResource(0);
		if (bd != null) {
			bd.setCallback(null);
			logo.setImageDrawable(null);
			if (bmLogo != null) {
				bmLogo.recycle();
				bmLogo = null;
			}
		}
		logo = null;
	}

	@Override
	protected void releaseVariable() {
		// Drops the references to views, app and the activity. refreashHeadImage reloads app if it
		// is null.
		super.releaseVariable();
		v = null;
		changeInfor = null;
		setting_manager = null;
		setting_yanzhengshebei = null;
		setting_pswd = null;
		setting_yijianfankui = null;
		setting_about = null;
		login_out = null;
		app = null;
		line0 = null;
		line1 = null;
		line2 = null;
		line3 = null;
		line4 = null;
		bootomLine = null;
		line6 = null;
		line8 = null;
		line9 = null;
		line10 = null;
		line11 = null;
		roleLiner = null;
		role_changeInfor = null;
		role_setting_manager = null;
		privateMenu = null;
		activity = null;
		setting_step = null;
		imageLoader = null;
		setting_health = null;
		health_line = null;
		text_health = null;
		infor_celiang = null;
		text_psd = null;
		line20 = null;
		feedbackPointImageView = null;
	}

	@Override
	public void onResume() {
		// Refreshes the device label, then applies the same health-row rule as refreashUI: shown
		// only when ModUtils.check passes and the current role is the user's own.
		super.onResume();
		refrash(); // 更新设备项文字
		if (ModUtils.check(getFinalActivity()) && app.getCurrentRole().getRole_id() == app.getCurrentUser().getRole_id()) {
			refrashState();
		} else {
			setting_health.setVisibility(View.GONE);
			health_line.setVisibility(View.GONE);
			text_health.setVisibility(View.GONE);
		}
	}

	private void stopService() {
		// Stops PedometerService and cancels all of the app's notifications through
		// NotificationManager.cancelAll.
		Intent service = new Intent(getFinalActivity(), PedometerService.class);
		getFinalActivity().stopService(service);
		NotificationManager manager = (NotificationManager) getFinalActivity().getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancelAll();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

}
