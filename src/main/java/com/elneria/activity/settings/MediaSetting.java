/*
 * Shows a media switch whose checked state is the inverse of the boolean "mediaSwitch" extra from
 * the caller, and closes when the back button is tapped. When the switch view reaches onClick, it
 * stores the opposite of the box's state in the "media_setting" preferences, under the user id
 * followed by "media_setting". The box itself keeps its state. Clicks are also reported to the
 * click-tracking aspect.
 */
package com.elneria.activity.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class MediaSetting extends ElneriaActivity implements View.OnClickListener {
	 private ElneriaApplication app;
 	 private TextView leftImage;
 	 private TextView title_content;
	 private CheckBox checkBox;
	 private boolean mediaSwitch;
	 private TextView media_describe;
	 private TextView media_tv;
	 /**
	  * Built once in the static initializer below and used by onClick to create each click's join
	  * point.
	  */
	 private static JoinPoint.StaticPart onClickJoinPoint = null;

	static {
        initJoinPoint();
    }

	private static void initJoinPoint() {

        Factory factory = new Factory("MediaSetting.java", MediaSetting.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.elneria.activity.settings.MediaSetting", "android.view.View", "view", "", "void"), 80);
    }

 
    /**
     * initData runs first because initViews reads mediaSwitch to set the box. setTitle must come
     * before initEvents, which needs leftImage.
     */
    @Override  
    protected void onCreate(Bundle savedInstanceState) {  
    	super.onCreate(savedInstanceState); 
    	setContentView(R.layout.activity_media_setting);
    	app = AppUtil.getApp(this);
    	initData();
        setTitle();  
        initViews();
        initEvents();
        initController();
    } 

	@Override
	protected void initViews() {
		media_describe = (TextView) findViewById(R.id.media_describe);
		media_tv = (TextView) findViewById(R.id.media_tv);
		ModUtils.setTypeface(this, media_describe, "regular.otf");
		ModUtils.setTypeface(this, media_tv, "regular.otf");
		checkBox = (CheckBox) findViewById(R.id.media_switcher);
		// Checked means mediaSwitch is false; a missing extra defaults to false and so shows the
		// box checked.
		checkBox.setChecked(!mediaSwitch);
		
	}

	@Override
	protected void setTitle() {
		title_content = (TextView)findViewById(R.id.title_content);
		ModUtils.setTypeface(this, title_content, "bold.otf");
		leftImage = (TextView)findViewById(R.id.title_left);
		leftImage.setBackgroundResource(R.drawable.icon_back_black_new);
	}

	@Override
	protected void initEvents() {
		leftImage.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		if(getIntent()!=null){
			mediaSwitch = getIntent().getBooleanExtra("mediaSwitch", false);
		}
	}

	@Override
	protected void initController() {
		
	}

	@Override
	public void onClick(final View view) {
		try {
			JoinPoint point = Factory.makeJP(onClickJoinPoint, this, this, view);
			try {
				// The state is read before the switch. An unchecked box stores true and a checked
				// box stores false, the same inversion that initViews applies.
				boolean checked = checkBox.isChecked();
				switch(view.getId()){
				case 	R.id.title_left:
					finish();
					break;
				case R.id.media_switcher:
					if(!checked){//开启
						 SharedPreferenceUtils.putValue(this
								 ,"media_setting", app.getUser_id()+"media_setting", true,true);
						 checkBox.setChecked(false);
					}else{//关闭
						 SharedPreferenceUtils.putValue(this
								 ,"media_setting",app.getUser_id()+"media_setting", false,true);
						 checkBox.setChecked(true);
					}
					break;
				}
			} finally {
				// Runs in finally, so the click is tracked even when a branch throws.
				ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(point);
			}
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	/**
	 * The cast to an unchecked type parameter lets onClick rethrow any Throwable without a throws
	 * clause; it never returns normally.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
