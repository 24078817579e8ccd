/*
 * Lets the user pick a baby's birthday for a role received from the previous screen, then passes
 * that role on to the nickname screen. The role arrives as the "cacheRole" extra and keeps the
 * birthday as yyyyMMdd. The Next button stays disabled until a birthday is known, either from the
 * role or from selectDate. Clicking the birthday text opens a PopwindowUtils date picker, which
 * reports back through selectDate. The photo callbacks only request permissions.
 */
package com.elneria.activity.baby;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.elneria.R;
import com.elneria.activity.base.BackBaseActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.model.login.RoleEntity;
import com.elneria.statistics.StatisticsManager;
import com.elneria.utils.ModUtils;
import com.elneria.utils.PermissionUtil;
import com.elneria.widget.dialog.PopwindowUtils;

public class BabyBirthDayActivity extends BackBaseActivity implements View.OnClickListener, PopwindowUtils.selectListener {
	private TextView titleImageLeft, titleImageRight, middleTextView, next;
	private TextView birthdayText;
	private ElneriaApplication app;
	private RoleEntity cacheRole;
	private PopwindowUtils popWindow;
	/**
	 * Null until a date is picked; afterwards it holds the last chosen date as yyyyMMdd and is
	 * handed back to the picker when it opens again.
	 */
	private String birthdayString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baby_birthday_activity);
		app = (ElneriaApplication) getApplication();

		if (getIntent() != null) {
			// The extra is required: initViews and selectDate dereference cacheRole without a null
			// check, and the same object is forwarded to the next screen.
			cacheRole = (RoleEntity) getIntent().getSerializableExtra("cacheRole");

		}

		popWindow = new PopwindowUtils(this);
		// Registers this activity for the picker callbacks; selectDate is the one that does any
		// work here.
		popWindow.setOnSelectHeitListener(this);

		setTitle();
		initViews();

		initData();

		initEvents();

		initController();
	}

	@Override
	protected void initViews() {
		birthdayText = (TextView) findViewById(R.id.birthday_text);
		TextView title = (TextView) findViewById(R.id.baby_birthday_txt);
		ModUtils.setTypeface(this, birthdayText, "bold.otf");
		ModUtils.setTypeface(this, title, "bold.otf");
		birthdayText.setOnClickListener(this);

		next = (TextView) findViewById(R.id.next);
		next.setOnClickListener(this);

		// A stored birthday (yyyyMMdd) is shown as yyyy.MM.dd and unlocks Next. Without one, Next
		// stays grey and disabled until selectDate runs.
		if (!com.elneria.commonlibrary.util.TextUtils.isEmpty(cacheRole.getBirthday())) {
			birthdayText.setText(DateUtils.changeOldTimeStringToNewTimeString(cacheRole.getBirthday(), "yyyyMMdd", "yyyy.MM.dd"));
			next.setEnabled(true);
			next.setBackgroundResource(R.drawable.button_background_blue_selector_new);
		} else {
			next.setEnabled(false);
			next.setBackgroundResource(R.drawable.button_background_gray_bg);
		}

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initEvents() {

	}

	@Override
	protected void initController() {

	}

	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent();
		switch (arg0.getId()) {

		case R.id.title_left:
			StatisticsManager.statistics((ElneriaApplication)getApplication(), 230000, 230014, 1, "");
			finish();
			break;
		case R.id.next:
			StatisticsManager.statistics((ElneriaApplication)getApplication(), 230000, 230015, 1, "");
			intent.setClass(this, BabyNickNameActivity.class);
			// Forwards the same role object, so the birthday written by selectDate goes with it.
			intent.putExtra("cacheRole", cacheRole);
			startActivity(intent);
			break;
		case R.id.birthday_text:
			// birthdayString is null on the first open and the previous selection after that.
			popWindow.getDatePopupWindow(4, birthdayString);
			break;

		default:
			break;
		}
	}

	@Override
	public void selectHeight(String heightString) {

	}

	@Override
	public void selectDate(String dateString) {
		// The picker string uses a year-month-day pattern with Chinese unit characters. It is
		// reformatted twice: dotted for display, and compact yyyyMMdd for the role, which is the
		// form initViews reads back.
		String birthdayText2 = DateUtils.changeOldTimeStringToNewTimeString(dateString, "yyyy年MM月dd日", "yyyy.MM.dd");
		birthdayText.setText(birthdayText2);
		birthdayString = DateUtils.changeOldTimeStringToNewTimeString(dateString, "yyyy年MM月dd日", "yyyyMMdd");
		cacheRole.setBirthday(birthdayString);
		next.setEnabled(true);
		next.setBackgroundResource(R.drawable.button_background_blue_selector_new);
	}

	@Override
	public void takePoto() {
		String permission[] = { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };

		// Camera is requested first with code 3. Storage is requested with code 7 only when camera
		// is already granted, so getting both can take two taps.
		if (!PermissionUtil.checkPermission(this, Manifest.permission.CAMERA)) {

			PermissionUtil.requestPermission(this, Manifest.permission.CAMERA, 3);
		} else if (!PermissionUtil.checkPermissions(this, permission)) {
			// 请求系统进行授权
			ActivityCompat.requestPermissions(this, permission, 7);
		}
	}

	@Override
	public void selectFromPhone() {

		String[] permission = { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE };
		// Requests both storage permissions with code 4 when they are not all granted; when they
		// are, nothing happens here.
		if (!PermissionUtil.checkPermissions(this, permission)) {
			// 请求系统进行授权

			PermissionUtil.requestPermissions(this, permission, 4);
		}
	}

}
