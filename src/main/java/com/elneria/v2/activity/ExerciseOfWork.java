/*
 * Shows three selectable rows for choosing a level, filling each row from parallel resource arrays
 * and highlighting the tapped one before opening ExerciseOfLife with that choice. The "from" extra
 * picks the title icon and the closing animation, and it is forwarded to the next screen. When the
 * next screen returns result 100 for request 1001, this screen passes 100 back to its own caller
 * and closes.
 */
package com.elneria.v2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.v2.widget.loading.ElneriaToast;

public class ExerciseOfWork extends ElneriaActivity {

	/**
	 * Defaults to 2 until onCreate reads the "from" extra; finish() reads it to choose the exit
	 * animation.
	 */
	private int from = 2;
	private LinearLayout group;
	/**
	 * -1 means no row is chosen; refreshGroup compares against it to find the previously
	 * highlighted row it must restore.
	 */
	private int select_index = -1;
	/**
	 * These four arrays are parallel and indexed by child position in selectGroup, so the group
	 * must have at most three children or init indexes past their end.
	 */
	private int[] state = new int[] { R.string.exericise_work_state1,
			R.string.exericise_work_state2, R.string.exericise_work_state3 };
	private int[] message = new int[] { R.string.exericise_work_message1,
			R.string.exericise_work_message2, R.string.exericise_work_message3 };
	private int[] image_normal = new int[] { R.drawable.exercise_work1_mormal,
			R.drawable.exercise_work2_mormal, R.drawable.exercise_work3_mormal };
	private int[] image_checked = new int[] { R.drawable.exercise_work1,
			R.drawable.exercise_work2, R.drawable.exercise_work3 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exercise_of_work);
		from = getIntent().getIntExtra("from", 2);
		// A value of 1 shows the cancel icon and later the downward exit animation; any other
		// value shows the back arrow.
		if (from == 1) {
			((ImageView) findViewById(R.id.titleLeftText))
					.setImageResource(R.drawable.canel);
		} else {
			((ImageView) findViewById(R.id.titleLeftText))
					.setImageResource(R.drawable.back_white);
		}
		((ImageView) findViewById(R.id.titleLeftText)).setClickable(true);
		((TextView) findViewById(R.id.titleMiddleText))
				.setText(R.string.exericise_work_title);
		findViewById(R.id.win_titlelayout).setBackgroundResource(
				R.drawable.background__title_yellow);
		init();
	}

	private void releaseResource() {

	}

	private void init() {
		group = (LinearLayout) findViewById(R.id.selectGroup);
		TextView text1, text2;
		ImageView image;
		LinearLayout child;
		// Every child is assumed to be a LinearLayout holding text1, image and text2 views.
		for (int i = 0; i < group.getChildCount(); i++) {
			child = (LinearLayout) group.getChildAt(i);
			child.setOnClickListener(radioClick);
			text1 = (TextView) child.findViewById(R.id.text1);
			image = (ImageView) child.findViewById(R.id.image);
			text2 = (TextView) child.findViewById(R.id.text2);
			text1.setText(state[i]);
			text2.setText(message[i]);
			image.setImageResource(image_normal[i]);
		}
		// With select_index still -1, this call matches the current value and changes nothing.
		refreshGroup(-1);
	}

	private void refreshGroup(int newSelectIndex) {
		TextView text1, text2;
		ImageView image;
		LinearLayout child;
		// Choosing the row already selected does nothing; for example, tapping row 1 twice leaves
		// its styling as it is.
		if (select_index != newSelectIndex) {
			if (select_index >= 0) {
				child = (LinearLayout) group.getChildAt(select_index);
				text1 = (TextView) child.findViewById(R.id.text1);
				image = (ImageView) child.findViewById(R.id.image);
				text2 = (TextView) child.findViewById(R.id.text2);
				text1.setTextColor(getResources().getColor(
						R.color.black_alpha_text));
				text2.setTextColor(getResources().getColor(
						R.color.black_alpha_text));
				image.setImageResource(image_normal[select_index]);
				child.setBackgroundResource(R.drawable.orange_line_button_background);
			}
			if (newSelectIndex >= 0) {
				child = (LinearLayout) group.getChildAt(newSelectIndex);
				text1 = (TextView) child.findViewById(R.id.text1);
				image = (ImageView) child.findViewById(R.id.image);
				text2 = (TextView) child.findViewById(R.id.text2);
				text1.setTextColor(getResources().getColor(R.color.white_text));
				text2.setTextColor(getResources().getColor(R.color.white_text));
				image.setImageResource(image_checked[newSelectIndex]);
				child.setBackgroundResource(R.drawable.orange_button_background);
			}
		}
	}

	private View.OnClickListener radioClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Rows are matched by view id, not by child position, with state1..state3 mapping to
			// indexes 0..2. refreshGroup runs before select_index is updated because it needs the
			// old index to un-highlight that row.
			switch (v.getId()) {
			case R.id.state1: {
				refreshGroup(0);
				select_index = 0;
				go2ExercistOfLife();
			}
				break;
			case R.id.state2: {
				refreshGroup(1);
				select_index = 1;
				go2ExercistOfLife();
			}
				break;
			case R.id.state3: {
				refreshGroup(2);
				select_index = 2;
				go2ExercistOfLife();
			}
				break;
			default:
				break;
			}
		}
	};

	private void go2ExercistOfLife() {
		// From the row listener select_index is always 0..2 here, so the prompt only shows if this
		// is called with nothing chosen.
		if (select_index >= 0) {
			Intent i = new Intent(this, ExerciseOfLife.class);
			// The level is one-based: row index 1 sends level1 = 2.
			i.putExtra("level1", select_index + 1);
			i.putExtra("from", getIntent().getIntExtra("from", 2));
			startActivityForResult(i, 1001);
		} else {
			ElneriaToast.showToast(this, getString(R.string.please));
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleLeftText:// 返回按钮
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result of 100 from the next screen closes this screen too and hands 100 to its caller.
		if (requestCode == 1001
				&& resultCode == 100) {
			setResult(100, new Intent());
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void finish() {
		super.finish();
		// Setting the transition right after super.finish() replaces the default exit animation,
		// but only when the screen was opened with from 1.
		if (from == 1) {
			overridePendingTransition(R.anim.activity_dwon, R.anim.dialog_exit);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
