/*
 * A screen with four choices of daily activity level. Tapping one highlights it and at once opens
 * StepGoalModifyActivity. It passes the level received from its caller plus the chosen index as a
 * 1-based level. If that screen returns result 100, this one hands 100 back to its own caller and
 * closes.
 */
package com.elneria.v2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.widget.loading.ElneriaToast;

/**
 * 选择运动生活状态的界面
 */
public class ExerciseOfLife extends ElneriaActivity {
	private ElneriaApplication app;
	private LinearLayout group;//显示4个控件的布局
	private int select_index = -1;//选择的位置
	/**
	 * The four arrays are parallel. Index i gives the title, description and images for the i-th
	 * child of selectGroup, so the group must not hold more than four children.
	 */
	private int[] state = {R.string.exericise_life_state1,R.string.exericise_life_state2,R.string.exericise_life_state3,R.string.exericise_life_state4};
	private int[] message = {R.string.exericise_life_message1,R.string.exericise_life_message2,R.string.exericise_life_message3,R.string.exericise_life_message4};
	private int[] image_normal = {R.drawable.exercise_life1_mormal,R.drawable.exercise_life2_mormal,R.drawable.exercise_life3_mormal,R.drawable.exercise_life4_mormal};
	private int[] image_checked = {R.drawable.exercise_life1,R.drawable.exercise_life2,R.drawable.exercise_life3,R.drawable.exercise_life4};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exercise_of_life);
		app = (ElneriaApplication)getApplicationContext();
		((ImageView)findViewById(R.id.titleLeftText)).setImageResource(R.drawable.back_white);
		((TextView)findViewById(R.id.titleMiddleText)).setText(R.string.exericise_life_title);
		findViewById(R.id.win_titlelayout).setBackgroundResource(R.drawable.background__title_yellow);
		init();
	}
	
	/**
	 * 初始化四个控件
	 */
	private void init(){
		group = (LinearLayout) findViewById(R.id.selectGroup);
		LinearLayout child;
		TextView text1,text2;
		ImageView image;
		// Each child is cast to LinearLayout and must contain views with ids text1, image and
		// text2.
		for(int i=0; i<group.getChildCount(); i++){
			child = (LinearLayout) group.getChildAt(i);
			child.setOnClickListener(radioClick);
			text1 = (TextView) child.findViewById(R.id.text1);
			image = (ImageView) child.findViewById(R.id.image);
			text2 = (TextView) child.findViewById(R.id.text2);
			text1.setText(state[i]);
			text2.setText(message[i]);
			image.setImageResource(image_normal[i]);
		}
		// select_index is still -1 here, so this call changes nothing and every option starts
		// unselected.
		refreshGroup(-1);
	}
	
	/**
	 * 选择器的监听事件
	 */
	private View.OnClickListener radioClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.state1:
				// refreshGroup must run before select_index is updated, because it uses the old
				// index to restore the previously selected option.
				refreshGroup(0);
				select_index = 0;
				go2StepGoalModifyActivity();
				break;
			case R.id.state2:
				refreshGroup(1);
				select_index = 1;
				go2StepGoalModifyActivity();
				break;
			case R.id.state3:
				refreshGroup(2);
				select_index = 2;
				go2StepGoalModifyActivity();
				break;
			case R.id.state4:
				refreshGroup(3);
				select_index = 3;
				go2StepGoalModifyActivity();
				break;
			}
		}
	};
	
	/**
	 * 刷新界面
	 * 
	 * @param newSelectIndex
	 */
	private void refreshGroup(int newSelectIndex) {
		// Tapping the selected option again changes nothing. Selecting option 0 and then tapping
		// state3 returns child 0 to the normal colours, image and outline, then colours child 2
		// white on the filled background.
		if (select_index != newSelectIndex) {
			LinearLayout child;
			TextView text1,text2;
			ImageView image;
			if (select_index >= 0) {
				child = (LinearLayout) group.getChildAt(select_index);
				text1 = (TextView) child.findViewById(R.id.text1);
				image = (ImageView) child.findViewById(R.id.image);
				text2 = (TextView) child.findViewById(R.id.text2);
				text1.setTextColor(getResources().getColor(R.color.black_alpha_text));
				text2.setTextColor(getResources().getColor(R.color.black_alpha_text));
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
	
	/**
	 * 活动等级只关联健身计划
	 */
	private void go2StepGoalModifyActivity(){
		if(select_index >= 0){
			Intent i = new Intent(this ,StepGoalModifyActivity.class);
			// The "from" value is forwarded too, defaulting to 2 when the caller sent none.
			i.putExtra("level1", getIntent().getIntExtra("level1", 1));//传递过来的运动等级，默认为1
			// Converts the 0-based index to a 1-based level, so state3 sends 3.
			i.putExtra("level2", select_index + 1);
			i.putExtra("from", getIntent().getIntExtra("from", 2));
			startActivityForResult(i, 1001);
		}else{
			ElneriaToast.showToast(this, getString(R.string.please));
		}
	}
	
	/**
	 * 点击事件
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleLeftText:
			finish();
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 1001 with result 100 closes this screen; any other result leaves it open so
		// another option can be picked.
		if((requestCode==1001)&&(resultCode==100)){
			this.setResult(100);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 退出界面方法
	 */
	public void finish() {
		super.finish();
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	private void releaseResource() {

	}
}
