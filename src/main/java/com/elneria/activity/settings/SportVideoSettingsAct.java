/*
 * Shows a settings screen for sport videos: it displays the size of the downloaded video folder in
 * whole megabytes, opens the coach selection screen, and offers a bottom confirmation dialog that
 * deletes that folder's files and refreshes the size. onCreate must run setTitle and initViews
 * before initEvents, because initEvents attaches listeners to the views those two methods look up.
 */
package com.elneria.activity.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.commonlibrary.util.PhoneUtil;
import com.elneria.video.download.FilePath;
import com.elneria.widget.dialog.DialogFactory;

public class SportVideoSettingsAct extends ElneriaActivity implements
		View.OnClickListener {

	private TextView backImageView;
	private RelativeLayout coach_layout;
	private RelativeLayout rl_clear_file;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_sport_video_settings);
		setTitle();
		initViews();
		initEvents();
	}

	private void getFileSize(){
		// Integer division truncates, so 1,572,864 bytes gives 1572864 / 1024 / 1024 = 1, and
		// anything under 1,048,576 bytes shows as 0MB.
		long size = PhoneUtil.getFileSize(FilePath.getVideoPath(getApplicationContext())) / 1024/1024;
		TextView clear_file_count = (TextView) findViewById(R.id.clear_file_count);
		clear_file_count.setText(size +"MB");
	}


	@Override
	protected void initController() {
		
	}

	@Override
	protected void initViews() {
		coach_layout = (RelativeLayout) findViewById(R.id.coach_layout);
		rl_clear_file = (RelativeLayout) findViewById(R.id.rl_clear_file);
		// The size is computed here once at creation and again only after a confirmed clear.
		getFileSize();
	}

	@Override
	protected void setTitle() {
		backImageView = (TextView) findViewById(R.id.title_left);
		backImageView.setBackgroundResource(R.drawable.icon_back_black_new);
	}

	@Override
	protected void initEvents() {
		backImageView.setOnClickListener(this);
		coach_layout.setOnClickListener(this);
		rl_clear_file.setOnClickListener(this);

	}

	@Override
	protected void initData() {
		
	}


	@Override
	public void onClick(View v) {
		// Only the back title, the coach row and the clear row are handled; any other id falls to
		// default and does nothing.
		switch (v.getId()) {
			case R.id.title_left:
				finish();
				break;
			case R.id.coach_layout:
				Intent intent = new Intent(SportVideoSettingsAct.this,CoachSelectedActivity.class);
				startActivity(intent);
				break;
			case R.id.rl_clear_file:
				final String mTitle = getString(R.string.v_clear_content);
				final String cancelString = getString(R.string.v_clear_cancel);
				final String okString = getString(R.string.v_clear_confirm);
				// A new dialog is built on every click, and both button listeners close over this
				// instance through the final local.
				final DialogFactory dialogFactory = new DialogFactory(SportVideoSettingsAct.this, R.style.bottom_dialog);
				dialogFactory.createBottomDialog(R.layout.dialog_two_bt_new, new SpannableString(mTitle), "#FF674A", okString, cancelString);
				// Clearing happens first, so the recomputed size shown before dismissing reflects
				// the emptied folder.
				dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						//清除文件
						PhoneUtil.clearFile(FilePath.getVideoPath(getApplicationContext()));
						//刷新
						getFileSize();
						dialogFactory.dismiss();
					}
				});
				dialogFactory.setNegativeButton(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialogFactory.dismiss();
					}
				});
				dialogFactory.show();
				break;
			default:
				break;
		}
	}


}
