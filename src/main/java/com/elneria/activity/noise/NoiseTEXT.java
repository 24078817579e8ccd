/*
 * Provides a test menu of eight rows that open the noise screens by hand. The four noise rows open
 * NoiseDetailsAct with noise_key 1 to 4 and is_from_report false. The four report rows each open a
 * different screen, chosen by category. No record id is passed, so screens that read
 * "body_index_id" get their default value.
 */
package com.elneria.activity.noise;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;

public class NoiseTEXT extends ElneriaActivity implements OnClickListener{
	private TextView noise1, noise2, noise3, noise4, report1, report2, report3, report4;
	private LinearLayout activity_add_friend;
	@Override
	protected void initController() {

	}
	@Override
	protected void initData() {

	}
	@Override
	protected void initEvents() {


	}
	@Override
	protected void initViews() {
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.noise_text);
		setTitle();
		initView();
	}
	/**
	 * 初始化标题栏
	 */
	@Override
	protected void setTitle() {
		TextView tv_back = (TextView) findViewById(R.id.title_left);
		tv_back.setOnClickListener(this);
		tv_back.setBackgroundResource(R.drawable.icon_back_white);
	}
	/**
	 * A single listener serves the back button and all eight rows, and the view id decides which
	 * screen to start.
	 */
	@Override
	public void onClick(View v){
		Intent intent;
		switch (v.getId()) {
		case R.id.title_left:
			// 关闭当前界面
			finish();
			break;
		case R.id.noise1:
			intent = new Intent(NoiseTEXT.this,NoiseDetailsAct.class);
			intent.putExtra("noise_key", 1);
			intent.putExtra("is_from_report", false);
			startActivity(intent);
			break;
		case R.id.noise2:
			intent = new Intent(NoiseTEXT.this,NoiseDetailsAct.class);
			intent.putExtra("noise_key", 2);
			intent.putExtra("is_from_report", false);
			startActivity(intent);
			break;
		case R.id.noise3:
			intent = new Intent(NoiseTEXT.this,NoiseDetailsAct.class);
			intent.putExtra("noise_key", 3);
			intent.putExtra("is_from_report", false);
			startActivity(intent);
			break;
		case R.id.noise4:
			intent = new Intent(NoiseTEXT.this,NoiseDetailsAct.class);
			intent.putExtra("noise_key", 4);
			intent.putExtra("is_from_report", false);
			startActivity(intent);
			break;
		case R.id.report1:
			// Opens the report path of category 1 without a body index id, so that screen's record
			// lookup uses -1.
			intent = new Intent(NoiseTEXT.this,NoiseInformationAct.class);
			intent.putExtra("noise_key", 1);
			intent.putExtra("is_from_report", true);
			startActivity(intent);
			break;
		case R.id.report2:
			// Unlike the other report rows, this one sends no "is_from_report" extra, so its
			// target screen gets whatever default it reads.
			intent = new Intent(NoiseTEXT.this,Noise2PromptAct.class);
			intent.putExtra("noise_key", 2);
			startActivity(intent);
			break;
		case R.id.report3:
			intent = new Intent(NoiseTEXT.this,Noise3Prompt2Act.class);
			intent.putExtra("noise_key", 3);
			intent.putExtra("is_from_report", true);
			startActivity(intent);
			break;
		case R.id.report4:
			intent = new Intent(NoiseTEXT.this,Noise4Prompt2Act.class);
			intent.putExtra("noise_key", 4);
			intent.putExtra("is_from_report", true);
			startActivity(intent);
			break;
		}
	}
	/**
	 * Each row must be registered with this listener, or its case in onClick is never reached.
	 */
	private void initView() {
		noise1 = (TextView) findViewById(R.id.noise1);
		noise2 = (TextView) findViewById(R.id.noise2);
		noise3 = (TextView) findViewById(R.id.noise3);
		noise4 = (TextView) findViewById(R.id.noise4);
		report1 = (TextView) findViewById(R.id.report1);
		report2 = (TextView) findViewById(R.id.report2);
		report3 = (TextView) findViewById(R.id.report3);
		report4 = (TextView) findViewById(R.id.report4);
		
		activity_add_friend = (LinearLayout) findViewById(R.id.activity_add_friend);
		noise1.setOnClickListener(this);
		noise2.setOnClickListener(this);
		noise3.setOnClickListener(this);
		noise4.setOnClickListener(this);
		report1.setOnClickListener(this);
		report2.setOnClickListener(this);
		report3.setOnClickListener(this);
		report4.setOnClickListener(this);
	}
}
