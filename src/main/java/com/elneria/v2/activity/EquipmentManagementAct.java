/*
 * A screen showing which device the current user has connected. It reads the user's has_device
 * code to pick a name and a picture. It refreshes both in onStart, so the current code is read
 * each time the screen becomes visible. A button opens LatinSelectAct to browse products.
 */
package com.elneria.v2.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.v2.utils.AppUtil;

/**
 * 设备管理界面
 */
public class EquipmentManagementAct extends ElneriaActivity {
	private ImageView latinImg;//设备图片
	private TextView device;//设备名字

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_equipmentmanagement);
		latinImg = (ImageView) findViewById(R.id.latin_img);
		device = (TextView) findViewById(R.id.device_name);
		setTitleText();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reading the device code here rather than in onCreate picks up a code changed on another
		// screen when the user comes back.
		latinImg.setImageResource(getImgRes());
		device.setText(getDeviceName());
	}

	/**
	 * Maps device codes 1, 2, 3, 6 and 7 to a label. Any other code leaves an empty string, which
	 * is still formatted into the connect_device text.
	 */
	private String getDeviceName() {
		String plus = "";
		int latin = AppUtil.getApp(this).getCurrentUser().getHas_device();
		switch (latin) {
		case 1:
			plus = "Latin";
			break;
		case 2:
			plus = "S2";
			break;
		case 3:
			plus = "S1";
			break;
		case 6:
			plus = "C1";
			break;
		case 7:
			plus = "CC";
			break;
		}
		return getString(R.string.connect_device, plus);
	}

	private int getImgRes() {
		// my_latin is the fallback, so code 1 and any code not listed below show it.
		int i = R.drawable.my_latin;
		int latin = AppUtil.getApp(this).getCurrentUser().getHas_device();
		switch (latin) {
		case 2:
			i = R.drawable.my_latins2;
			break;
		case 3:
			i = R.drawable.my_latin_s1;
			break;
		case 6:
			i = R.drawable.my_latin_c1;
			break;
		case 7:
			i = R.drawable.my_latin_cc;
			break;

		}
		return i;
	}

	@SuppressLint("ResourceAsColor")
	private void setTitleText() {
		TextView titleMiddleText = (TextView) findViewById(R.id.titleMiddleText);
		titleMiddleText.setText(R.string.latin_conect4);
		titleMiddleText.setTextColor(getResources().getColor(R.color.black_text));
		ImageView leftimage = (ImageView) findViewById(R.id.titleLeftText);
		leftimage.setImageResource(R.drawable.back_blue);
		// The back arrow gets its listener in code, unlike the product button handled by onClick.
		leftimage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EquipmentManagementAct.this.finish();

			}
		});
	}

	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.lookat_our_product:
			Intent intent = new Intent(EquipmentManagementAct.this,
					LatinSelectAct.class);
			// Tells LatinSelectAct it was opened from settings.
			intent.putExtra("from", "Setting");
			startActivity(intent);
			overridePendingTransition(
					R.anim.dialog_enter, R.anim.activity_up);
			break;

		}

	}

	protected void onDestroy() {
		super.onDestroy();
	}

	private void releaseResource() {
	}
}
