/*
 * Shows the current role's body type as computed by GoalModel: up to two message lines, a label
 * with a background that separates types 1, 2, 3, 4 and 7 from the others, and an image chosen by
 * sex. The EXTRA value records which screen opened this one. When it equals LEFTMENU, the
 * title-left view shows the role's avatar and finish plays no exit animation. A successful return
 * from WeightSettingActivity either sends a goal-weight broadcast (left-menu entry) or sets a
 * result for the caller, picked by the "DF" extra.
 */
package com.elneria.v2.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.domain.BodyTypeArray;
import com.elneria.v2.fragment.LeftMenuFragment;
import com.elneria.v2.model.GoalModel;
import com.elneria.v2.widget.ImageLoader;

/**
 * 
 * 体型详解 营养body的详情
 */
public class BodyTypeDescription extends Activity{

	private TextView message1;
	private TextView message2;
	private TextView bodyType_TEXT;
	private ImageView bodyType_IMG;
	private ElneriaApplication app;
	public static final String EXTRA = "fromWhichActivity";//activity之间传值的Extra
	/**
	 * This is the fully qualified class name of LeftMenuFragment; callers put it under EXTRA to
	 * mark a left-menu entry.
	 */
	public static final String LEFTMENU = LeftMenuFragment.class.getName();//是否为左边栏进入
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.body_type_description);
		app = (ElneriaApplication)getApplicationContext();
		String temp = getIntent().getStringExtra(EXTRA);
		// The null check lets a missing extra fall through to the plain cancel icon.
		if(temp != null && temp.equals(LEFTMENU)){//来源左边栏直接返回左边栏
			refreshHead();
		}else{
			((ImageView) findViewById(R.id.titleLeftText)).setImageResource(R.drawable.canel);
		}

		((TextView) findViewById(R.id.titleMiddleText)).setText(R.string.body_type_description);
		findViewById(R.id.win_titlelayout).setBackgroundResource(R.drawable.background_trend_title);
		message1 = (TextView) findViewById(R.id.message1);
		message2= (TextView) findViewById(R.id.message2);
		
		bodyType_TEXT = (TextView) findViewById(R.id.body_type_text);
		bodyType_IMG = (ImageView) findViewById(R.id.body_type_img);
		

		GoalModel model = new GoalModel(this, app.getCurrentRole(),
				app.getTodayBody(),app.getCurrentUserHasLatin());// 计算建议体重
		String[] message = model.getTypeMessageBeforeGoalSetting();
		// The length checks allow the array to hold fewer than two messages; a message that is
		// missing leaves that view's layout text unchanged.
		if(message.length >= 1){
			message1.setText(message[0]);
		}
		if(message.length >= 2){
			message2.setText(message[1]);
		}
		bodyType_TEXT.setText(BodyTypeArray.getBodyTypeStrInner(model.getBodyType(),app.getCurrentRole().getSex(),app.getCurrentRole().getAge()));
		// For example, type 5 gets the standard background, while type 7 gets the no-standard one.
		if(model.getBodyType() == 1 || model.getBodyType() == 2 || model.getBodyType() == 3 || model.getBodyType() == 4 || model.getBodyType() == 7){
			bodyType_TEXT.setBackgroundResource(R.drawable.dy_cell_state_no_standard);
		}else{
			bodyType_TEXT.setBackgroundResource(R.drawable.dy_cell_state_standard);
		}
		int res_id;
		// Sex 1 takes the boy image and any other value takes the girl image; both calls pass 1 as
		// the first argument.
		if(app.getCurrentRole().getSex() == 1){//男
			res_id = BodyTypeArray.getBoyimage(1 ,model.getBodyType());
		}else{
			res_id = BodyTypeArray.getGirlimage(1 , model.getBodyType());
		}
		bodyType_IMG.setImageResource(res_id);
	}
	
	private void releaseResource() {}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void refreshHead(){
			ImageView imageHead =(ImageView) findViewById(R.id.titleLeftText);
			ImageLoader imageLoader = new ImageLoader(this);
			String headUrl = app.getCurrentRole().getHead_portrait_url();
			// A null URL, an empty URL or the literal string "null" all count as having no avatar,
			// so a default head image is used. In that case sex 1 gets head_nan and any other sex
			// gets head.
			if (headUrl != null && !headUrl.equals("")&&!headUrl.equals("null")) {
				// The URL is stored as the view's tag before loading starts.
				imageHead.setTag(app.getCurrentRole().getHead_portrait_url());//给图片设tag
				imageHead.setAdjustViewBounds(true);
				imageHead.setScaleType(ImageView.ScaleType.FIT_XY);
				imageLoader.DisplayImage(headUrl, this, imageHead);
			} else {
				if(app.getCurrentRole() != null 
						&& app.getCurrentRole().getSex() != 1){
					imageHead.setImageResource(R.drawable.head);
				}else{
					imageHead.setImageResource(R.drawable.head_nan);
				}
			}
	}
	
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleLeftText: //返回键实质为过渡页面的关闭按钮
			// Closing from the title bar always returns result 101 to the caller.
			setResult(101);
			finish();
			break;
		case R.id.goSetting:
			Intent i = new Intent(BodyTypeDescription.this, WeightSettingActivity.class);
			// The request code 11011 is the one onActivityResult matches on.
			startActivityForResult(i, 11011);
		}
	}
	
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only the pair 11011 and RESULT_SETTING_SUCCESS is handled here; any other result goes
		// only to the super call.
		if(requestCode == 11011 && resultCode == WeightSettingActivity.RESULT_SETTING_SUCCESS){//确认在最后设置页面点击设置目标按钮
			if(LEFTMENU.equals(getIntent().getStringExtra(EXTRA))){
				Intent intent = new Intent("com.elneria.latin.setting.goal.weight");
				sendBroadcast(intent);
				finish();
			}else{
				// If the "DF" extra is absent it defaults to false, so the caller receives
				// RESULT_SETTING_SUCCESS instead of 101.
				if(getIntent().getBooleanExtra("DF", false)){
					setResult(101);
					finish();
				}else{
					setResult(WeightSettingActivity.RESULT_SETTING_SUCCESS);
					finish();
				}
			}
			
			
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	public void finish() {
		super.finish();
		// Calling equals on the constant also covers a null extra, which gets the slide-down
		// animation.
		if(!LEFTMENU.equals(getIntent().getStringExtra(EXTRA))){
			overridePendingTransition(R.anim.activity_dwon, R.anim.dialog_exit);
		}
	}
	
}
