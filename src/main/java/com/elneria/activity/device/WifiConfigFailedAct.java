/*
 * Shows the screen reached when Wi-Fi device setup fails: a title with a back button, a reminder
 * text whose tail is a tappable span, and a call-out dialog opened from that span. onCreate runs
 * the base hooks in a fixed order, so the title views exist before initEvents attaches the back
 * listener. The dialog is built once on the first tap, reused after that, and closed through
 * releaseVariable.
 */
package com.elneria.activity.device;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.utils.ModUtils;
import com.elneria.widget.dialog.DialogFactory;

public class WifiConfigFailedAct extends ElneriaActivity implements
		View.OnClickListener {
	private TextView mBackImageView;
	private TextView mText, mPhoneText, mTitelText;
	private DialogFactory dialogFactory;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.win_wifi_config_failed);
		initData();
		// setTitle must run before initEvents, because initEvents uses mBackImageView, which is
		// assigned here.
		setTitle();
		initViews();
		initEvents();
		initController();
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initViews() {
		mText = (TextView) findViewById(R.id.text);
		mPhoneText = (TextView) findViewById(R.id.phone);
		mPhoneText.setText(getString(0, R.string.wifi_device_config_failed_remind4));
		ModUtils.setTypeface(getApplication(),mText,"regular.otf");
		ModUtils.setTypeface(getApplication(),mPhoneText,"regular.otf");

		String remind4 = getString(0, R.string.wifi_device_config_failed_remind4);

		SpannableString spanStr = new SpannableString(remind4);
		// The clickable range is counted back from the end of remind4, from length-19 up to
		// length-6. For a 40-character string it covers characters 21 through 33, so the resource
		// text must be at least 19 characters long.
		spanStr.setSpan(new ClickableSpan() {

			@Override
			public void onClick(View widget) {
				handlerCallOutDialog();
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				// Replaces the default link look with a fixed color and no underline.
				ds.setColor(Color.parseColor("#CF9979"));
				ds.setUnderlineText(false);
			}
		}, remind4.length() - 19, remind4.length() - 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		/* 用于显示可点击的文字 */
		mPhoneText.setText(spanStr);
		// A transparent highlight hides the background that is otherwise drawn over the span while
		// it is pressed.
		mPhoneText.setHighlightColor(getResources().getColor(R.color.transparent));
		/* 响应点击事件的时候，必须加这行代码 */
		mPhoneText.setMovementMethod( LinkMovementMethod.getInstance());
	}

	// 呼出电话
	private void handlerCallOutDialog() {
		// The factory and its listeners are built only on the first tap; later taps show the same
		// dialog until closeDialog clears the field.
		if (dialogFactory == null) {
			dialogFactory = new DialogFactory(this);
			dialogFactory.createModelMaxTwoLineTextDialog(
					R.layout.dialog_model_max_two_line_text,
					getString(0, R.string.about_app_service_number),
					getString(R.string.call_out),
					getString(R.string.call_cancel));
			dialogFactory.setNegativeButton(new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Dashes are stripped before the number goes into the tel URI; on Android,
					// ACTION_CALL places the call directly and needs the CALL_PHONE permission.
					String Tel = getString(0, R.string.call_number);
					Tel = Tel.replaceAll("-", "");

					Intent intent = new Intent(Intent.ACTION_CALL);
					// 拨号：激活系统的拨号组件
					intent.setData(Uri.parse("tel: " + Tel)); // 设置数据
					startActivity(intent); // 传递Intent参数给系统
					dialog.dismiss();
				}
			});
		}
		dialogFactory.show();
	}

	@Override
	protected void setTitle() {
		mTitelText = (TextView) findViewById(R.id.title_middle);
		mTitelText.setText(R.string.wifi_device_config_wifi_failed);
		mBackImageView = (TextView) findViewById(R.id.title_left);
		mBackImageView.setBackgroundResource(R.drawable.icon_back_black);

	}

	@Override
	protected void initEvents() {
		mBackImageView.setOnClickListener(this);
	}

	@Override
	protected void initController() {
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_left:
			finish();
			break;
		}
	}

	private void closeDialog() {
		// Only a dialog that is currently showing is dismissed and dropped; a hidden one stays
		// cached in the field.
		if (dialogFactory != null && dialogFactory.isShowing()) {
			dialogFactory.dismiss();
			dialogFactory = null;
		}
	}

	@Override
	protected void releaseVariable() {
		super.releaseVariable();
		closeDialog();
	}

	@Override
	protected void releaseImg() {
		super.releaseImg();
	}

}
