/*
 * A dialog-styled screen that reads an integer "key" extra from its launching intent and picks
 * what to show. Key 1 is a kicked-out notice, key 2 an invitation notice, and keys 3 and 4 fill a
 * title/content panel. onCreate sizes the window, inflates dlg_go_out, then either fills that
 * panel or swaps the whole content view for an inflated one-button layout. The two sign-out paths,
 * login() and outLogin(), stop the pedometer service and clear preferences and roles on the main
 * thread. They then wipe the database on an AsyncTask, finish, call app.exit() and open
 * LoginOrRegisterAct.
 */
package com.elneria.activity.lock;

import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.notify.NotifyUtils;
import com.elneria.db.DBHelper;
import com.elneria.db.OperationDB_Latin_record;
import com.elneria.db.OperationDB_Role;
import com.elneria.internet.core.AsyncMessageUtils;
import com.elneria.login.LoginOrRegisterAct;
import com.elneria.sport.PedometerServiceNew;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.ScreenUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.TokenSharedPreferenceUtils;
import com.elneria.video.util.VideoNotifyEvent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * dialog页面 根据推送的key显示不同的弹窗
 */
public class DialogAct extends ElneriaActivity {
	/**
	 * Compared against the "key" extra in both switches; the kicked-out case is the literal 1,
	 * with no constant.
	 */
	public static final int PUSH_KIT_NEW_INVITION = 2;
	public static final int PUSH_KIT_NEW_DATA = 3;
	public static final int PUSH_KIT_INVITE_SUCCESS = 4;
	/**
	 * For keys 3 and 4, relativeOne is shown and relativeTwo is hidden.
	 */
	private RelativeLayout relativeOne, relativeTwo;
	private TextView titel, content, titel2, content2;
	/** 确认按钮 */
	Button button_true_mydialog;
	/** 取消按钮 */
	Button button_back_mydialog;

	protected void setTitle() {

	}

	/**
	 * Set only by login(), so that onDestroy can cancel it if it is still running.
	 */
	private AsyncTask<Void, Void, String> clearDataTask;
	/**
	 * Kept from onCreate for handlerKitOut and handleNewInvition, which inflate a replacement
	 * layout.
	 */
	private LayoutInflater inflater;
	protected void initController() {

	}

	private void releaseResource() {
	}

	protected void initViews() {

	}

	protected void initEvents() {
	}

	protected void initData() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Adjusts only the window width, before the layout is set.
		setDialogWindow();
		setContentView(R.layout.dlg_go_out);
		// Touches outside the window do not close it; closing goes through the buttons,
		// R.id.button or a finish() call.
		setFinishOnTouchOutside(false);
		inflater = this.getLayoutInflater();
		content = (TextView) findViewById(R.id.content); 
		relativeOne = (RelativeLayout) findViewById(R.id.relativeOne);
		relativeTwo = (RelativeLayout) findViewById(R.id.relativeTwo);
		titel = (TextView) findViewById(R.id.titel);
		titel2 = (TextView) findViewById(R.id.titel2);
		content2 = (TextView) findViewById(R.id.content2);
		button_back_mydialog = (Button) findViewById(R.id.leftbutton);
		button_true_mydialog = (Button) findViewById(R.id.rightbutton);
		// Closes the dialog without clearing any data.
		findViewById(R.id.button).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
		// A missing extra reads as 0, which hits the default case and leaves dlg_go_out shown with
		// no text filled in.
		int key = this.getIntent().getIntExtra("key", 0);
		switch (key) {
		// Besides showing the notice, this posts a KitOutEvent through NotifyUtils to whatever
		// listens for it.
		case 1:
			handlerKitOut();
			NotifyUtils.getDefault().notifyDataChange(new VideoNotifyEvent.KitOutEvent());
			break;
		case PUSH_KIT_NEW_INVITION:
			handleNewInvition();
			break;
		// The "titel" extra becomes the heading and the "time" extra the body text.
		case PUSH_KIT_NEW_DATA:
			relativeOne.setVisibility(View.VISIBLE);
			relativeTwo.setVisibility(View.GONE);
			titel2.setText(getIntent().getStringExtra("titel"));
			content2.setText(getIntent().getStringExtra("time"));
			break;
		case PUSH_KIT_INVITE_SUCCESS:
			// 申请成功
			relativeOne.setVisibility(View.VISIBLE);
			relativeTwo.setVisibility(View.GONE);
			titel2.setText(R.string.notice8);
			content2.setText(getIntent().getStringExtra("description"));// get description
			break;
		default:
			break;
		}
		// The left button acts only for key 1, signing out through login(); for other keys a click
		// does nothing.
		button_back_mydialog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 点击退出按钮 直接退出登录 关闭手机后台计步功能
				if (getIntent().getIntExtra("key", 0) == 1) {
					login();
				}
			}
		});
		// The right button re-reads the key: for 1 it signs out through outLogin(), and for 2 to 4
		// it just closes.
		button_true_mydialog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int key = getIntent().getIntExtra("key", 0);
				switch (key) {
				case 1:
					outLogin();
					break;
				case PUSH_KIT_NEW_INVITION:
					finish();
					break;
				case PUSH_KIT_NEW_DATA:
					finish();
					break;
				case PUSH_KIT_INVITE_SUCCESS:
					finish();
					break;
				default:
					break;
				}

			}
		});
	}
	
	/**
	 * The width is the first value from ScreenUtils.getScreenSize minus twice dialog_margin. For
	 * example, 1080 with a 40 px margin gives 1000; height is left unchanged.
	 */
	private void setDialogWindow(){
		Window window=getWindow();
		WindowManager.LayoutParams params=window.getAttributes();
		int screenSize[]=ScreenUtils.getScreenSize(getApplicationContext());
		int dw=screenSize[0]-getResources().getDimensionPixelOffset(R.dimen.dialog_margin)*2;

		params.width=dw;
		window.setAttributes(params);
	}

	/**
	 * Colours each digits-colon-digits run in origText with the toReplace colour; in "out at
	 * 08:15" only "08:15" is coloured. A null origText returns before setText, so the view keeps
	 * its previous text. Color.parseColor throws IllegalArgumentException on an unparsable colour
	 * string.
	 */
	private void replaceNumColor(TextView textView, String origText, String toReplace){
		if(origText==null)
			return;
		Pattern p = Pattern.compile("\\d+:\\d++"); // our pattern
		Matcher m = p.matcher(origText); // our matcher

		int index = 0;
		String g; // matched group from our regex
		SpannableStringBuilder n = new SpannableStringBuilder(origText);
		while (m.find()) { // matches against orig!
			g = m.group(0);
			// The search starts at the end of the previous match, so repeated identical runs such
			// as "10:00 ... 10:00" map to successive occurrences, not the first one twice.
			index = origText.indexOf(g, index); // find text to replace
			index += g.length();
			n.setSpan(new ForegroundColorSpan(Color.parseColor(toReplace)), index
					- g.length(), index, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		}

		textView.setText(n);
	}
	
	/**
	 * Shows the description with its times coloured; the button runs the full login() sign-out.
	 * The device records for the current user are deleted as soon as the notice is shown, before
	 * any tap.
	 */
	private void handlerKitOut(){
		String description=getIntent().getStringExtra("description");
		final View collabViews=inflater.inflate(R.layout.dialog_model_title_one_button, null);
		TextView title_forget_password =(TextView) collabViews.findViewById(R.id.dialog_title);
		TextView time_content_forgetpassword=(TextView)collabViews.findViewById(R.id.content);
		Button button = (Button) collabViews.findViewById(R.id.confirm_button);
		title_forget_password.setText(getString(R.string.dialog_kit_out_title));
		replaceNumColor(time_content_forgetpassword, description,"#cf9979");
		ModUtils.setTypeface(getApplicationContext(), time_content_forgetpassword, "medium.otf");
		button.setText(getString(R.string.button_i_kown));
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
	 			login();
			}
		});
		// Replaces dlg_go_out entirely, so the fields found in onCreate are no longer on screen.
		setContentView(collabViews);
		// 清除当前用户的设备数据
		OperationDB_Latin_record.deleteDeviceByUser(this, AppUtil.getApp(this).getUser_id());
	}

	/**
	 * Hides the title and formats notice140 with the "username" extra. OK refreshes the red-point
	 * state from the network, then closes.
	 */
	private void handleNewInvition() {
		String username = getIntent().getStringExtra("username");
		final View collabViews = inflater.inflate(
				R.layout.dialog_model_title_one_button, null);
		TextView title_forget_password = (TextView) collabViews
				.findViewById(R.id.dialog_title);
		TextView time_content_forgetpassword = (TextView) collabViews
				.findViewById(R.id.content);
		Button button = (Button) collabViews.findViewById(R.id.confirm_button);
		title_forget_password.setVisibility(View.GONE);
		time_content_forgetpassword.setText(getResources().getString(
				R.string.notice140, username));
		ModUtils.setTypeface(getApplicationContext(), time_content_forgetpassword, "medium.otf");
		button.setText(getString(R.string.button_i_kown));
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//点击OK红点消失
				AsyncMessageUtils.getRedPointFromNet(DialogAct.this, ((ElneriaApplication)getApplication()).getUser_id());
				finish();
			}
		});
		setContentView(collabViews);
	}

	/**
	 * Stops PedometerServiceNew and cancels every notification this app has posted.
	 */
	private void stopService() {
		// 关闭计步器
		stopService(new Intent(this, PedometerServiceNew.class));
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notificationManager.cancelAll();
	}

	/**
	 * cancel(false) does not interrupt doInBackground, so clearDb may still complete. A cancelled
	 * AsyncTask skips onPostExecute, so the dialog is not finished and the login screen is not
	 * opened.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (clearDataTask != null
				&& clearDataTask.getStatus() == AsyncTask.Status.RUNNING) {
			clearDataTask.cancel(false);
		}
		clearDataTask = null;
	}

	/**
	 * Sign-out used by the kicked-out notice and the left button. It clears a wider set of
	 * preference files than outLogin(), adding the per-user pedometer file, the intelligent_match
	 * flags and specialtips. It deletes roles before app.clearData().
	 */
	private void login() {
		stopService();
		SharedPreferenceUtils.savePsd(DialogAct.this,"");
		SharedPreferenceUtils.clearFile(this,
				"role_analyze_habit");
				SharedPreferenceUtils.clearFile(this,
						"role_trend_habit");
		
		ElneriaLog.i("清楚用户数据","9");
		SharedPreferenceUtils.clearFile(this,"user-Info");
			SharedPreferenceUtils.clearFile(this,"NEW_WEIGHTING_RECORD");
			SharedPreferenceUtils.clearFile(this,
					"is_download_complete");
			SharedPreferenceUtils.clearFile(this,"is_download_step");
			SharedPreferenceUtils.clearFile(this,"main_fragment");
			// The file name is built from the user id that AppUtil returns at this point, which is
			// before app.clearData() runs below.
			SharedPreferenceUtils.clearFile(this,"pedometer_detail_last_time" + AppUtil.getApp(this).getUser_id());
			SharedPreferenceUtils.clearFile(this,"intelligent_match_has_ready");
			SharedPreferenceUtils.clearFile(this,"intelligent_match_in_downloading");
			SharedPreferenceUtils.clearLocalWeightDetailCacheFiles(this);
			SharedPreferenceUtils.clearFile(this,"local_match_assign_notify_type");
			SharedPreferenceUtils.clearFile(this,"weight_detail_mosaic_notify");
			SharedPreferenceUtils.clearFile(this,"img_share_mosaic_notify");
			SharedPreferenceUtils.clearFile(this,"specialtips");
			TokenSharedPreferenceUtils.clearBaidu(this);
			OperationDB_Role.deleteAllRoles(this);
			final ElneriaApplication app = (ElneriaApplication) DialogAct.this
					.getApplication();
			app.clearData();
			showLoading();
		// Only the database wipe runs off the main thread; the loading indicator stays up until
		// onPostExecute dismisses it.
		clearDataTask = new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... arg0) {
				DBHelper.clearDb(DialogAct.this);
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				dissMissLoading();
				Intent intent = new Intent(DialogAct.this,
						LoginOrRegisterAct.class);
				// The dialog is finished and app.exit() runs before the login screen is started
				// from this activity's context.
				DialogAct.this.finish();
				app.exit();
				startActivity(intent);
			}

		};
		clearDataTask.execute();
	}

	/**
	 * Same sequence as login() but with fewer files cleared and app.clearData() before
	 * deleteAllRoles. The task is not stored in clearDataTask, so onDestroy never cancels it and
	 * its onPostExecute always runs.
	 */
	private void outLogin() {
		stopService();
		SharedPreferenceUtils.savePsd(
				DialogAct.this,"");
		SharedPreferenceUtils.clearFile(this,
				"role_analyze_habit");
				SharedPreferenceUtils.clearFile(this,
						"role_trend_habit");
		ElneriaLog.i("清楚用户数据","8");
		SharedPreferenceUtils.clearFile(this,
				"user-Info");
			SharedPreferenceUtils.clearFile(this,"NEW_WEIGHTING_RECORD");
			SharedPreferenceUtils.clearFile(this,
					"is_download_complete");
			SharedPreferenceUtils.clearFile(this,
					"is_download_step");
			SharedPreferenceUtils.clearFile(this,
					"main_fragment");
			SharedPreferenceUtils.clearLocalWeightDetailCacheFiles(this);
			SharedPreferenceUtils.clearFile(this,
					"local_match_assign_notify_type");
			SharedPreferenceUtils.clearFile(this,
					"weight_detail_mosaic_notify");
			SharedPreferenceUtils.clearFile(this,
					"img_share_mosaic_notify");
			TokenSharedPreferenceUtils.clearBaidu(this);
			final ElneriaApplication app = (ElneriaApplication) DialogAct.this
					.getApplication();
			app.clearData();
			OperationDB_Role.deleteAllRoles(this);

			showLoading();
			new AsyncTask<Void, Void, String>() {

				@Override
				protected String doInBackground(Void... arg0) {
					DBHelper.clearDb(DialogAct.this);
					return null;
				}

				@Override
				protected void onPostExecute(String result) {
					dissMissLoading();
					Intent intent = new Intent(DialogAct.this,
							LoginOrRegisterAct.class);
					DialogAct.this.finish();
					app.exit();
					startActivity(intent);
				}

			}.execute();
	}

	/**
	 * Every close path, including the sign-out tasks, goes through here and gets the same
	 * overridePendingTransition call.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(-1, -1);
	}

	/**
	 * Back returns false without calling super, so the default back handling is skipped. Key code
	 * 3 is KEYCODE_HOME, which is only logged and then passed on to super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		} else if (3 == keyCode) {
			Log.i("bluetoothW", "Home key down");
		}
		return super.onKeyDown(keyCode, event);
	}
}
