/*
 * Lets the user edit the current role's nickname, birthday, height, athlete flag and head
 * portrait, then saves the edits to the server and to the local database. The fields fill from the
 * application's current role into cacheRole, and the pop-up pickers and the photo flow write
 * changes back into that object. Saving uploads any newly cropped portrait first; the upload_file
 * reply then calls updateRoleMessageToServer, and the update_role reply stores the role locally,
 * broadcasts a refresh and closes the screen. Failures from either request are posted to mHandler,
 * which shows the server message as a toast.
 */
package com.elneria.v2.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.arithmetic.ReportDirect;
import com.elneria.v2.db.OperationDB_Role;
import com.elneria.v2.dialog.ElneriaAlertDialogNew;
import com.elneria.model.login.RoleEntity;
import com.elneria.v2.internet.AsyncMessageUtils;
import com.elneria.v2.internet.HttpUtils;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.v2.utils.ActivityAnimUtils;
import com.elneria.v2.utils.AppUtil;
import com.elneria.v2.utils.BmpUtil;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.utils.ModUtils;
import com.elneria.v2.widget.PopwindowUtils;
import com.elneria.v2.widget.anyncImageView.AsyncImageView;
import com.elneria.v2.widget.loading.ElneriaLoading;
import com.elneria.v2.widget.loading.ElneriaToast;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that receives picker callbacks through PopwindowUtils.selectListener and handles title
 * and field clicks through View.OnClickListener.
 */
@SuppressLint("ResourceAsColor")
public class ChangeInforAct extends ElneriaActivity implements PopwindowUtils.selectListener,
		View.OnClickListener {
	// 拍照
	public static final int PHOTOHRAPH = 1;
	/**
	 * Serves both as the default for the "ChangeInforAct" intent extra and as the result code that
	 * onActivityResult ignores; 0 equals Activity.RESULT_CANCELED.
	 */
	public static final int NONE = 0;
	// 结果
	public static final int PHOTORESOULT = 3;
	public static final String IMAGE_UNSPECIFIED = "image/*";
	// 图库
	public static final int PHOTOZOOM = 2;

	private EditText nicName;
	private TextView birthday, height;
	private CheckBox isSportPeople;
	private PopwindowUtils popWindow;
	private AsyncImageView logo;
	private ImageView sexImage;
	private LinearLayout logokuang;
	private ImageView user_image,hight_image,date_image;
	private ElneriaAlertDialogNew mAlertDialog;
	private ElneriaApplication app;
	/**
	 * Working copy of the role being edited, taken from app.getCurrentRole() in invit and compared
	 * against it again when saving.
	 */
	private RoleEntity cacheRole = null;
	private AsyncImageView imageView = null;
	private InputMethodManager imm;
	private ImageView mSportInfo;
	private View mBody;
	private ImageView maskView;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_change_infor);
		invit();
	}

	/**
	 * Binds every view and fills it from cacheRole, so it must run after setContentView and before
	 * any click or picker callback touches cacheRole.
	 */
	public void invit() {

		TextView titleMiddleText = (TextView) findViewById(R.id.titleMiddleText);
		titleMiddleText.setText(R.string.write_changeinfor);
		titleMiddleText.setTextColor(getResources().getColor(R.color.black_text));
		ImageView leftimage = (ImageView) findViewById(R.id.titleLeftText);
		// The launcher's code picks the title icon: 200000 shows the cancel icon and 200001 the
		// back icon; any other value keeps the layout default.
		int keycode = getIntent().getIntExtra("ChangeInforAct", NONE);
		if (keycode == 200000) {
			leftimage.setImageResource(R.drawable.cancel_blue);
		}else if (keycode == 200001) {
			leftimage.setImageResource(R.drawable.back_blue);
		}
		
		ImageView rightimage = (ImageView) findViewById(R.id.titleRightText);
		rightimage.setImageResource(R.drawable.right_blue);
		rightimage.setPadding(ModUtils.dip2px(this, 10), 0, 0, 0);
		((ElneriaApplication) getApplication()).addActivity(this);
		nicName = (EditText) findViewById(R.id.nicName);
		birthday = (TextView) findViewById(R.id.birthday);
		height = (TextView) findViewById(R.id.heightText);
		imageView = (AsyncImageView) findViewById(R.id.logo);
		user_image = (ImageView) findViewById(R.id.user_image);
		hight_image = (ImageView) findViewById(R.id.hight_image);
		date_image = (ImageView) findViewById(R.id.date_image);
		popWindow = new PopwindowUtils(ChangeInforAct.this);
		popWindow.setOnSelectHeitListener(this);
		
		app = (ElneriaApplication) getApplication();
		cacheRole = app.getCurrentRole();
		
		isSportPeople = (CheckBox) findViewById(R.id.isSportPeople);
		// Starts from the role's stored athlete flag, so saving without touching it keeps that flag.
		isSportPeople.setChecked(cacheRole.isIs_athlete());

		// A role with a remote user id above zero edits its remark name under a different label,
		// otherwise it edits its own name; the save in onClick follows the same split.
		if (cacheRole.getRemote_user_id() > 0) {
			((TextView) findViewById(R.id.setting_changeInfor_name))
					.setText(R.string.setting_changeInfor_name);
			nicName.setText(cacheRole.getRemark_name());
		} else {
			nicName.setText(cacheRole.getName());
		}
		nicName.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				ElneriaLog.e("qianmo2", "hasFocus==true");
				user_image.setFocusable(true);
				user_image.setEnabled(true);
				user_image.setImageResource(R.drawable.nickname_normal);
				hight_image.setImageResource(R.drawable.body_height_focus);
				date_image.setImageResource(R.drawable.birthday_focus);
			}
		});
		nicName.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				user_image.setImageResource(R.drawable.nickname_normal);
				hight_image.setImageResource(R.drawable.body_height_focus);
				date_image.setImageResource(R.drawable.birthday_focus);
				return false;
			}
		});
		
		logo = (AsyncImageView) findViewById(R.id.logo);
		ElneriaLog.i("qianmo2", "--------------getHead_portrait_url=="
				+ app.getCurrentRole().getHead_portrait_url());
		String headIconUrl = app.getCurrentRole().getHead_portrait_url();
		// With no portrait URL, sex 1 gets the head_nan default image and every other value gets
		// the plain head default.
		if (headIconUrl != null && !"".equals(headIconUrl)) {
			logo.setUrl(app.getCurrentRole().getHead_portrait_url());
		} else {
			if (app.getCurrentRole().getSex() == 1) {
				logo.setDefaultImageResource(R.drawable.head_nan);
			} else {
				logo.setDefaultImageResource(R.drawable.head);
			}
		}

		sexImage = (ImageView) findViewById(R.id.sexImage);
		if (cacheRole.getSex() == 1) {
			sexImage.setImageResource(R.drawable.setting_sexboy_on);
		} else {
			sexImage.setImageResource(R.drawable.setting_sexgirl_on);
		}
		String bir = DateUtils.changeOldTimeStringToNewTimeString(
				cacheRole.getBirthday(), "yyyyMMdd", "yyyy年MM月dd日");
		// When the yyyyMMdd parse gives an empty string, a dash-separated date is tried, so
		// "19900315" and "1990-03-15" both show as "1990年03月15日".
		if ("".equals(bir)) {
			bir = DateUtils.changeOldTimeStringToNewTimeString(
					cacheRole.getBirthday(), "yyyy-MM-dd", "yyyy年MM月dd日");
		}
		birthday.setText(bir);
		
		// Height is cut to whole units for display, so a stored 172.6 shows as "172".
		height.setText(new StringBuilder(String.valueOf((int) (cacheRole
				.getHeight()))).toString());
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mSportInfo = (ImageView)findViewById(R.id.sport_infomation);
		mSportInfo.setOnClickListener(this);
		
		mBody  = findViewById(R.id.body_layout);
		maskView = (ImageView)findViewById(R.id.mask);
		
		// The user_attion view is shown only for a remote role whose role id differs from the
		// logged-in user's role id.
		if (cacheRole.getRemote_user_id() > 0 && cacheRole.getRole_id()!= AppUtil.getApp(this).getCurrentUser().getRole_id()) {
			findViewById(R.id.user_attion).setVisibility(View.VISIBLE);
			
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		((ElneriaApplication) getApplication()).removeActivity(this);
	}

	@Override
	public void onClick(View v) {
		// Drops a click that ModUtils.isFastDoubleClick reports as too quick, so one tap cannot
		// start two saves or two pop-ups.
		if (ModUtils.isFastDoubleClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.titleLeftText:
			int keycode = getIntent()
					.getIntExtra("ChangeInforAct", NONE);
			if (keycode == 200000) {
				finish();
				
				ActivityAnimUtils.exitAnim(ChangeInforAct.this);
			}else if (keycode == 200001) {
				finish();
				
			}
			
			break;

		case R.id.titleRightText:
			// The trimmed text is used only to reject an empty or invalid nickname; cacheRole
			// receives the field text as entered.
			String nickName = nicName.getText().toString().trim();
			if ((nicName.getText() != null)
					&& !"".equals(nickName)) {
				if(!ModUtils.isNickName(nickName)){
					ElneriaToast.showToast(this, R.string.nickname_err);
					return;
				}
				if (cacheRole.getRemote_user_id() > 0) {
					cacheRole.setRemark_name(nicName.getText().toString());
				} else {
					cacheRole.setName(nicName.getText().toString());
				}
				cacheRole.setIs_athlete(isSportPeople.isChecked());
				// headPath stays "" until onActivityResult decodes a cropped portrait, so only a
				// new picture triggers the upload; otherwise the role update is sent directly.
				if (!headPath.equals("")) {
					ElneriaLoading.showLoadingDialog(this);
					File file = new File(headPath);
					// The upload reply comes back to httpHandler with method upload_file, which
					// then calls updateRoleMessageToServer, so the loading dialog stays up across
					// both requests.
					HttpUtils.uploadFile(ChangeInforAct.this, app
							.getCurrentUser().getUser_id(), file,
							httpHandler);
				} else {
					ElneriaLoading.showLoadingDialog(this);
					updateRoleMessageToServer();
				}
			} else {
				ElneriaToast.showToast(this, R.string.input_nickname);
				return;
			}
			break;
		case R.id.logo:
			user_image.setImageResource(R.drawable.nickname_focus);
			hight_image.setImageResource(R.drawable.body_height_focus);
			date_image.setImageResource(R.drawable.birthday_focus);
			dismissKeyboard();
			// Destroying the drawing cache before building it makes the pop-up get a snapshot of
			// the body layout as it looks now, not an older one.
			mBody.destroyDrawingCache();
			mBody.buildDrawingCache();
			popWindow.getPopupWindowPhoto(
					1,mBody.getDrawingCache(), maskView);
			break;
		case R.id.textDate:
			user_image.setImageResource(R.drawable.nickname_focus);
			hight_image.setImageResource(R.drawable.body_height_focus);
			date_image.setImageResource(R.drawable.birthday_normal);
			dismissKeyboard();
			mBody.destroyDrawingCache();
			mBody.buildDrawingCache();
			popWindow.getDatePopupWindow(1, mBody.getDrawingCache(), maskView, cacheRole.getBirthday());
			break;
		case R.id.height:
			user_image.setImageResource(R.drawable.nickname_focus);
			hight_image.setImageResource(R.drawable.body_height_normal);
			date_image.setImageResource(R.drawable.birthday_focus);
			dismissKeyboard();
			mBody.destroyDrawingCache();
			mBody.buildDrawingCache();
			popWindow.getPopupWindowHeight(1, app.getCurrentRole()
					.getSex(),mBody.getDrawingCache(), maskView,cacheRole.getHeight());
			break;
		case R.id.sport_infomation:
			mAlertDialog = new ElneriaAlertDialogNew(this);
			int sex = AppUtil.getApp(this).getCurrentRole().getSex();
			mAlertDialog.createDialog(2, sex,
					null);
			break;

		default:
			break;
		}
	}

	/**
	 * Fills change-tracking fields on cacheRole by comparing it with the application's current
	 * role, then sends it; the reply arrives in httpHandler as update_role.
	 */
	private void updateRoleMessageToServer() {
		// 目标体重变化时，提前算好目标体脂
		if (cacheRole.getGoal_weight() != app.getCurrentRole()
				.getGoal_weight()) {
			cacheRole.setChange_goal_weight_time(System.currentTimeMillis());
			// The target is the distance from today's weight, so a goal of 60 with a weighing of
			// 65 stores -5.
			cacheRole.setWeight_change_target(cacheRole.getGoal_weight()
					- app.getTodayBody().getWeight());

			long lastWeightTime = app.getTodayBody().getTime();// 获取上次称重时间
			// 首先判断是否隔天测量
			if (DateUtils
					.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(
							System.currentTimeMillis(), lastWeightTime) <= 0) {

				// Only a weighing from today (zero days or fewer between now and its time) feeds
				// GetIdealFatArray, whose second element becomes the goal fat; an older weighing
				// sets goal fat to 0, which later skips the role-history insert.
				float ideafat[] = ReportDirect.GetIdealFatArray(
						cacheRole,
						app.getTodayBody());
				cacheRole.setGoal_fat(ideafat[1]);
			} else {
				cacheRole.setGoal_fat(0.0f);
			}

		}
		if ((cacheRole.getHeight() != app.getCurrentRole().getHeight())
				|| (!(cacheRole.getBirthday()).equals(app.getCurrentRole()
						.getBirthday()))
				|| (cacheRole.getGoal_weight() != app.getCurrentRole()
						.getGoal_weight())) {
			cacheRole.setTime(System.currentTimeMillis());// 身高、生日或目标体重变化时更新修改时间
		}
		// 提交至网络
		AsyncMessageUtils.updateRoleMessage(
				ChangeInforAct.this, cacheRole, httpHandler);
	}

	/**
	 * Hides the keyboard only when the window's soft input mode is unspecified and some view holds
	 * focus, since the token comes from the focused view.
	 */
	public void dismissKeyboard() {
		if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
			if (getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus()
						.getApplicationWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled camera, gallery or crop screen returns here without touching headPath.
		if (resultCode == NONE)
			return;
		// 拍照
		if (requestCode == PHOTOHRAPH) {
			// 设置文件保存路径这里放在跟目录下
			File picture = new File(Environment.getExternalStorageDirectory()
					+ "/temp.jpg");
			// The camera wrote its picture to temp.jpg through the EXTRA_OUTPUT set in takePoto,
			// so this branch reads that file and does not need data.
			ModUtils.startPhotoZoom(ChangeInforAct.this,
					Uri.fromFile(picture), 250);
		}
		if (data != null) {
			// 读取相册缩放图片
			if (requestCode == PHOTOZOOM) {
				ModUtils.startPhotoZoom(ChangeInforAct.this,
						data.getData(), 250);
			}
			// 处理结果
			if (requestCode == PHOTORESOULT) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					Bitmap bmap = null;
					try {
						// The cropped image is decoded from the file at cacheHeadPath, not from
						// the extras; the extras only have to be non-null.
						Uri uritempFile = Uri.parse("file:///" + cacheHeadPath);
						bmap = BmpUtil.decodeAndClose(getContentResolver()
								.openInputStream(uritempFile));
						if(bmap==null){
							ElneriaToast.showBlackToast(this, getString(R.string.select_pic));
							return;
						}
						// A null decode or a missing file shows the select-picture toast and
						// returns before headPath is set, so saving then skips the upload.
						bmap = ModUtils.extractMiniThumb2(bmap, 200, 200,cacheHeadPath);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						ElneriaToast.showBlackToast(this, getString(R.string.select_pic));
						return;
					}
					imageView.setImageBitmap(ModUtils.toRoundBitmap(bmap));
					LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
							(int) getResources().getDimension(
									R.dimen.write_setting), (int) getResources()
									.getDimension(R.dimen.write_setting));
					imageView.setLayoutParams(param);
					// From here on a save uploads this file before updating the role.
					headPath = cacheHeadPath;
				}
			}
			// Runs only when data is non-null, so a camera result without data never reaches the
			// superclass.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	// 拍照
	@Override
	public void takePoto() {
		// Sends the capture to temp.jpg on external storage, the same file the PHOTOHRAPH branch
		// of onActivityResult passes on to cropping.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(Environment
						.getExternalStorageDirectory(), "temp.jpg")));
		startActivityForResult(intent, PHOTOHRAPH);
	}

	// 从相册选
	@Override
	public void selectFromPhone() {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				IMAGE_UNSPECIFIED);
		startActivityForResult(intent, PHOTOZOOM);
	}

	@Override
	public void selectDate(String date) {
		birthday.setText(date);
		// The picker's display form is turned back into storage form, so "1990年03月15日" is stored
		// as "19900315".
		cacheRole.setBirthday(DateUtils.changeOldTimeStringToNewTimeString(
				date, "yyyy年MM月dd日", "yyyyMMdd"));
	}

	@Override
	public void selectHeight(String heighta) {
		height.setText(heighta);
		// The picker text is parsed as a float, so "172" stores 172.0; text that is not a number
		// makes Float.parseFloat throw NumberFormatException.
		cacheRole.setHeight(Float.parseFloat(heighta));
	}

	/**
	 * Path of the cropped portrait waiting to be uploaded; an empty string means no new picture.
	 */
	private String headPath = "";
	private String imageUrl = null;
	/**
	 * Set only by a successful upload reply; a non-null value makes the update_role branch return
	 * result 3001 to the caller.
	 */
	private String headUrlBack = null;
	public static final String cacheHeadPath = Environment
			.getExternalStorageDirectory().getPath() + "/elneria/cacheHead.png";

	/**
	 * One handler serves both requests and branches on the method name in the reply, which is how
	 * the upload chains into the role update.
	 */
	private JsonHttpResponseHandler httpHandler = new JsonHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, JSONObject response) {
			ResponseEntity re = new ResponseEntity(response);
			ElneriaLog.i("http", "成功了:" + re.toString());
			String method = re.getMethod();
			// If file_url cannot be read the portrait URL on cacheRole is left unchanged, yet the
			// role update below is still sent.
			if (method.equals("upload_file")) {
				try {
					headUrlBack = re.getResp().getString("file_url");
					cacheRole.setHead_portrait_url(headUrlBack.trim());
					ElneriaLog.i("qianmo2", "--------------re.getRespurl=="
							+ re.getResp().getString("file_url"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				updateRoleMessageToServer();
			} else if (method.equals("update_role")) {
				ElneriaLoading.dismissDialog(ChangeInforAct.this);
				// A history row is added only when a goal fat was computed (above 0) and height,
				// birthday or goal weight differs from the application's role.
				if (cacheRole.getGoal_fat() > 0
						&& ((cacheRole.getHeight() != app.getCurrentRole().getHeight())
								|| !(cacheRole.getBirthday()).equals(app
										.getCurrentRole().getBirthday())
								|| (cacheRole.getGoal_weight() != app
										.getCurrentRole().getGoal_weight()))) {
					OperationDB_Role.insertToRoleInfos(ChangeInforAct.this,
							cacheRole);
				}
				// The database row and the application's current role are replaced with cacheRole
				// before the broadcast, so receivers read the edited values.
				OperationDB_Role.updateRoleDB(ChangeInforAct.this,
						cacheRole);
				app.setCurrentRole(cacheRole);
				if (headUrlBack != null) {
					setResult(3001);
				}

				// 发送广播,刷新设置页面信息
				Intent i = new Intent();
				// The broadcast carries the role id so listening setting screens can refresh that
				// role.
				i.putExtra("CURRENT_ROLE_ID", cacheRole.getRole_id());
				i.setAction("com.elneria.setting.updateRoleMessage");
				sendBroadcast(i);

				finish();
			}
		}

		@Override
		public void onFailure(Throwable e, JSONObject errorResponse) {
			ElneriaLog.i("http", "失败了:" + errorResponse);
			ElneriaLoading.dismissDialog(ChangeInforAct.this);
			ResponseEntity re = new ResponseEntity(errorResponse);
			// Failure text goes through mHandler with what 1, which shows it as a toast when it is
			// not null.
			Message mes = new Message();
			mes.what = 1;
			mes.obj = re.getMessage();
			mHandler.sendMessage(mes);
		}

		@Override
		public void onFailure(Throwable error, String content) {
			ElneriaLoading.dismissDialog(ChangeInforAct.this);
			Message mes = new Message();
			mes.what = 1;
			mes.obj = content;
			mHandler.sendMessage(mes);
		}
	};

	/**
	 * Created as a field initializer, so it binds to the looper of the thread that builds the
	 * activity; only what 1 is handled.
	 */
	private final Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (msg.obj != null) {
					ElneriaToast
							.showToast(ChangeInforAct.this, msg.obj.toString());
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void finish() {
		super.finish();
		// Plays the exit animation only for screens opened with code 200000, the same code that
		// sets the cancel icon.
		if (getIntent().getIntExtra("ChangeInforAct", 0) == 200000) {
			ActivityAnimUtils.exitAnim(this);
		}
	}
	private void releaseResource(){
		
	}
}
