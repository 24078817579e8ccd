/*
 * Shows one theme's preview image, name, author and enable time, received as a parcelable extra,
 * and lets the user apply it. The set button's label depends on the theme's state and on the
 * download progress of ThemeManager's current theme. Pressing set queues a background task that
 * asks ThemeManager for the theme's detail. A ThemeDownloadWatcher added to DynamicDataChange
 * reports progress and success back to this activity. Both callbacks post their view work to the
 * main looper, success closes the screen, and the watcher is removed in onDestroy.
 */
package com.elneria.activity.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.PriorityRunnable;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.internet.core.HttpUtils;
import com.elneria.model.theme.ThemeInfoModel;
import com.elneria.model.theme.ThemeModel;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.observable.theme.ThemeDownloadWatcher;
import com.elneria.statistics.StatisticsManager;
import com.elneria.theme.ThemeManager;
import com.elneria.utils.ModUtils;
import com.elneria.widget.common.DownloadProgressBar;

public class ThemeDetailAct extends ElneriaActivity implements View.OnClickListener, ThemeDownloadWatcher.UpdateCallback{
    /**
     * Extra key shared by startThemeDetailActivity, which writes it, and initData, which reads it.
     */
    private static final String EXTRA_NAME_THEME_INFO = "themeInfo";
	private ThemeInfoModel themeInfo;
	private SimpleDraweeView img;
	private TextView themeName;
	private TextView enableTime;
	private TextView authorName;
	private ThemeManager themeManager;
	private Button setBtn;
	private ThemeDownloadWatcher watcher ;
	private DownloadProgressBar  progressBar;
	
	public static void startThemeDetailActivity(Context context, ThemeInfoModel themeInfoModel){
		Intent intent = new Intent(context, ThemeDetailAct.class);
		intent.putExtra(EXTRA_NAME_THEME_INFO, themeInfoModel);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatisticsManager.statistics((ElneriaApplication)getApplication(), 71400, 71402, 13, "");
		setContentView(R.layout.win_theme_detail);
		setTitle();
		// initViews must run before initData, which writes into the views that initViews looks up.
		initViews();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unRegisterObserver();
	}

	
	@Override
	protected void initViews() {
		img = (SimpleDraweeView) findViewById(R.id.img);
		themeName = (TextView) findViewById(R.id.theme_name);
		authorName = (TextView) findViewById(R.id.author_name);
		TextView authorOne = (TextView) findViewById(R.id.author_one);
		TextView authorTwo = (TextView) findViewById(R.id.author_two);
		TextView enableTiemTitle = (TextView) findViewById(R.id.enable_time_title);
		enableTime = (TextView) findViewById(R.id.enable_time);
		setBtn = (Button) findViewById(R.id.set_btn);
		setBtn.setOnClickListener(this);
	    progressBar = (DownloadProgressBar) findViewById(R.id.progress);
		
		ModUtils.setTypeface(ThemeDetailAct.this, themeName, "bold.otf");
		ModUtils.setTypeface(ThemeDetailAct.this, authorName, "medium.otf");
		ModUtils.setTypeface(ThemeDetailAct.this, authorOne, "regular.otf");
		ModUtils.setTypeface(ThemeDetailAct.this, authorTwo, "regular.otf");
		ModUtils.setTypeface(ThemeDetailAct.this, enableTiemTitle, "regular.otf");
		ModUtils.setTypeface(ThemeDetailAct.this, enableTime, "medium.otf");
		ModUtils.setTypeface(ThemeDetailAct.this, setBtn, "medium.otf");

	}
	

	@Override
	protected void initData() {
		themeManager = ThemeManager.getInstance();
		Intent intent = getIntent();
		if(intent != null){
			themeInfo = (ThemeInfoModel) intent.getParcelableExtra(EXTRA_NAME_THEME_INFO);
			img.setImageURI(Uri.parse(themeInfo.getThemeDetailImg()));
			themeName.setText(themeInfo.getThemeName());
			authorName.setText(themeInfo.getAuthorName());
			enableTime.setText(themeInfo.getEnableTime());
			// State 0 offers the theme for use; any other state is treated as already chosen, and
			// the button stops taking clicks.
			if(themeInfo.getState() == 0){
				setBtn.setText(R.string.theme_state_not_use);
			}else{
				ThemeModel currentThemeModel = themeManager.getCurrentTheme();
				setBtn.setClickable(false);
				// When the current theme has the default id, the button reads as used and is
				// disabled.
				if(currentThemeModel.getThemeId()==ThemeModel.DEFAULT_THEME_ID){
					setBtn.setText(R.string.theme_state_used);
				    setBtn.setEnabled(false);
				}else{
					// A progress in [0,100) is read as a running download: 45 shows the bar at 45
					// in place of the button and starts listening, while 100 or a negative value
					// falls through to the used label.
					if(currentThemeModel.getDownProgress()>=0&&currentThemeModel.getDownProgress()<100){//说明已经在下载了
						progressBar.setProgressText(getString(R.string.theme_state_setting));
						progressBar.setProgress(currentThemeModel.getDownProgress());
						progressBar.setVisibility(View.VISIBLE);
						setBtn.setVisibility(View.GONE);
						registerObserver();
					}else{//已经下载过了，没有下载在进行中
						setBtn.setText(R.string.theme_state_used);
					    setBtn.setEnabled(false);
					}
				}
				
			}
		}
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
	}

	@Override
	protected void setTitle() {
		TextView leftImage = (TextView)findViewById(R.id.title_left);
		leftImage.setBackgroundResource(R.drawable.icon_back_black_new);
		leftImage.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Clicks that ModUtils judges to fall within 1000 ms of a previous one are dropped.
		if(ModUtils.isFastDoubleClick(1000)){
			return;
		}
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.set_btn://设置
			// Without a network, only a toast is shown and the view is left as it was.
			if(HttpUtils.isNetworkConnected(this)){
				progressBar.setProgressText(getString(R.string.theme_state_setting));
				progressBar.setProgress(0);
				progressBar.setVisibility(View.VISIBLE);
			    setBtn.setVisibility(View.GONE);
			    // The model and bar are reset to 0 and the watcher is registered before the task
			    // is queued, so progress reported by that task reaches this screen.
			    themeInfo.setProgress(0);
			    registerObserver();
				// The statistics call and the detail fetch run in the pool's task with priority 2,
				// not on the UI thread.
				PicThreadPoolExecutor.getThreadPooll().sumitTask(new PriorityRunnable(
						2) {

					@Override
					public Object doSth() {
						StatisticsManager.statistics((ElneriaApplication)getApplication(), 71400, 71403, 13, "");
						themeManager.getThemeDetail(ThemeDetailAct.this, themeInfo.getThemeId());
						return null;
					}
					
				});
			}else{
				ElneriaToast.showToast(ThemeDetailAct.this, R.string.toast_no_network);
			}
			break;
		}
	}

	private void registerObserver() {
		// The null check keeps one watcher per activity, even when both initData and a click call
		// this method.
		if(watcher == null){
			watcher = new ThemeDownloadWatcher(this);
			DynamicDataChange.getInstance().addObserver(watcher);
		}
		
	}
	
	private void unRegisterObserver(){
		if(watcher != null ){
			DynamicDataChange.getInstance().deleteObserver(watcher);
		}
		
	}

	@Override
	public void updateDownloadProgress() {
		// View work is posted to the main looper, since views may only be touched on that thread.
		Handler handler = new Handler(getMainLooper());
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				ThemeModel currentThemeModel = themeManager.getCurrentTheme();
				float progress = currentThemeModel.getDownProgress();
				// Redraws only when the value changed; for example, a repeated report of 45 is
				// skipped.
				if(progressBar.getProgress() != progress){
					progressBar.setProgress(progress);
					progressBar.refreshView();
				}
			}
		});
		

	}

	@Override
	public void updateDownloadSuccess() {
		Handler handler = new Handler(getMainLooper());
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				// On success, the title is updated and the button shows used before finish closes
				// the screen.
				setThemeTitle();
				setBtn.setText(getString(R.string.theme_state_used));
			    setBtn.setEnabled(false);
			    progressBar.setVisibility(View.GONE);
			    finish();
			}
		});
	}

	@Override
	protected void initEvents() {
		
	}

	@Override
	protected void initController() {
		
	}

	

}
