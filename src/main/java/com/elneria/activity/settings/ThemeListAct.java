/*
 * Shows the list of themes and lets the user download and apply one, keeping each row's progress
 * in step with the current theme held by ThemeManager. Each onResume checks connectivity, shows
 * loading and runs controller.getThemeList on a pool thread with this activity as its Callback.
 * getThemeListSuccess reconciles the server's assigned theme with the current local one, can start
 * a re-download, then posts the list to the adapter on the main looper. Row clicks go to the
 * detail screen or start a download, and the registered ThemeDownloadWatcher calls
 * updateDownloadProgress and updateDownloadSuccess to refresh visible rows. onStop empties the
 * list and onDestroy unregisters the watcher.
 */
package com.elneria.activity.settings;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elneria.R;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.PriorityRunnable;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.controller.ThemeController;
import com.elneria.internet.core.HttpUtils;
import com.elneria.model.theme.ThemeInfoModel;
import com.elneria.model.theme.ThemeModel;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.observable.theme.ThemeDownloadWatcher;
import com.elneria.recyclerview.adapter.ThemeListRecyclerViewAdapter;
import com.elneria.recyclerview.itemviewholder.ThemeViewHolder;
import com.elneria.statistics.StatisticsManager;
import com.elneria.theme.ThemeManager;
import com.elneria.utils.ModUtils;

import java.util.ArrayList;
import java.util.List;

public class ThemeListAct extends ElneriaActivity implements View.OnClickListener, ThemeController.Callback, ThemeListRecyclerViewAdapter.ItemClickListener, ThemeDownloadWatcher.UpdateCallback {
	
	private ThemeController controller;
	/**
	 * Same list instance the adapter shows after a successful load; clicks and download callbacks
	 * index into it, so it must be set before any of them can run.
	 */
	private List<ThemeInfoModel> data;
	private RelativeLayout noNetworkLayout;
	private RecyclerView recyclerView;
	private ThemeListRecyclerViewAdapter adapter;
	private RelativeLayout title_layout;
	private TextView title_content;
	/**
	 * Non-null only while added to DynamicDataChange; registerObserver and unRegisterObserver use
	 * null as the registered flag, so repeated registers add one observer.
	 */
	private ThemeDownloadWatcher watcher;
	private ThemeManager themeManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// theme page, enter-page event, product code
		StatisticsManager.statistics((ElneriaApplication) getApplication(),
				71400,
				71401, 13,"");
		setContentView(R.layout.win_theme_list);
		// Views must be looked up here because onResume calls getThemeList, whose
		// judgeNetworkState toggles noNetworkLayout and recyclerView.
		setTitle();
		initViews();
		initController();
		initData();
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the watcher from the DynamicDataChange singleton so it stops delivering download
		// callbacks to this destroyed activity.
		unRegisterObserver();

	}

	@Override
	protected void setTitle() {
		title_content = ((TextView)findViewById(R.id.title_content));
		ModUtils.setTypeface(this,title_content,"bold.otf");
		title_layout = ((RelativeLayout) findViewById(R.id.title_layout));
		TextView topLeft = (TextView) findViewById(R.id.title_left);
		topLeft.setBackgroundResource(R.drawable.icon_back_black_new);
		topLeft.setOnClickListener(this);
	}

	@Override
	protected void initViews() {
		noNetworkLayout = ((RelativeLayout) findViewById(R.id.no_network_layout));
		findViewById(R.id.no_network_btn).setOnClickListener(this);
		recyclerView = ((RecyclerView) findViewById(R.id.theme_list));
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		adapter = new ThemeListRecyclerViewAdapter(this, this);
		recyclerView.setAdapter(adapter);
	}

	@Override
	protected void initEvents() {
		
	}

	@Override
	protected void initController() {
		controller = new ThemeController(this);

	}

	@Override
	protected void initData() {
		themeManager = ThemeManager.getInstance();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list is fetched again on every resume, which pairs with onStop clearing it.
		getThemeList();
		if (title_layout != null) {
			title_layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// data stays null until the first successful load; clearing the shared list and notifying
		// empties the RecyclerView while stopped.
		if (this.data != null) {
			this.data.clear();
			adapter.notifyDataSetChanged();
		}
	}

	private void getThemeList() {
		// Passing false means real connectivity decides; when offline the no-network layout is
		// shown and nothing is fetched.
		if (judgeNetworkState(false)) {
			this.showLoading();
			// The fetch runs off the main thread at priority 2; its result arrives through
			// getThemeListSuccess or getThemeListFail.
			PicThreadPoolExecutor.getThreadPooll().sumitTask(
					new PriorityRunnable(2) {
						public Object doSth() {
							controller.getThemeList(ThemeListAct.this);
							return null;
						}
					});
		}
	}

	/**
	 * Returns true only when not forced offline and a network is connected; getThemeListFail
	 * passes true to show the offline layout even while connected.
	 */
	private boolean judgeNetworkState(boolean isForceOffLine) {
		boolean state = false;
		if (isForceOffLine || !HttpUtils.isNetworkConnected(this)) {
			noNetworkLayout.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.GONE);
		} else {
			noNetworkLayout.setVisibility(View.GONE);
			recyclerView.setVisibility(View.VISIBLE);
			state = true;
		}
		return state;
	}

	@Override
	public void onClick(View view) {
		// A click that ModUtils.isFastDoubleClick reports within the 1000 ms window is ignored
		// entirely.
		if (!ModUtils.isFastDoubleClick(1000L)) {
			switch (view.getId()) {
			case R.id.title_left:
				finish();
				break;
			case R.id.no_network_btn:
				getThemeList();
				break;
			default:
				break;
			}
		}
	}
	
	private void registerObserver() {
		if (watcher == null) {
			watcher = new ThemeDownloadWatcher(this);
			DynamicDataChange.getInstance().addObserver(watcher);
		}
	}

	private void unRegisterObserver() {
		if (watcher != null) {
			DynamicDataChange.getInstance().deleteObserver(watcher);
			watcher = null;
		}
	}

	@Override
	public void getThemeListSuccess(ArrayList<ThemeInfoModel> list, ThemeInfoModel themeModel) {
		
		dissMissLoading();
		// With a null themeModel, loading is dismissed but data and the visible list are left
		// unchanged.
		if(themeModel != null){
			ThemeModel currentModel = themeManager.getCurrentTheme();
			int position = list.indexOf(themeModel);
			// Matching ids keep the current download progress when the theme is the default one or
			// the versions agree; any other case re-downloads the current theme and resets that
			// row to progress 0.
			if(themeModel.getThemeId() == currentModel.getThemeId()){
				if(themeModel.getThemeId() == ThemeModel.DEFAULT_THEME_ID){
					list.get(position).setProgress(currentModel.getDownProgress());
				}else{
					if(themeModel.getThemeVersion() == currentModel.getVersion()){
						list.get(position).setProgress(currentModel.getDownProgress());
					}else{
						//当前主题是服务器分配的最新的主题，但是本地的主题版本落后于服务器，重新下载皮肤
						registerObserver();
						themeManager.getThemeInfo(ThemeListAct.this, currentModel.getThemeId());
						list.get(position).setProgress(0.0f);
					}
				}
			}else{
				//当前主题不是服务器分配的最新的主题，重新下载皮肤
				registerObserver();
				themeManager.getThemeInfo(ThemeListAct.this, currentModel.getThemeId());
				list.get(position).setProgress(0.0f);
			}
			
			// Assigned before posting so the runnable and later clicks read the new list.
			data = list;
			// The UI update is posted to the main looper so it runs on the main thread whichever
			// thread delivered the callback.
			new Handler(getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					noNetworkLayout.setVisibility(View.GONE);
					recyclerView.setVisibility(View.VISIBLE);
					adapter.updateData(data);
				}
			});
		}

	}

	@Override
	public void getThemeListFail() {
		dissMissLoading();
		new Handler(getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// Forcing offline hides the list and shows the retry layout, whose button calls
				// getThemeList again.
				judgeNetworkState(true);
			}
		});
	}

	@Override
	public void itemClick(int position) {
		ThemeDetailAct.startThemeDetailActivity(this, data.get(position));
	}

	@Override
	public void itemViewClick(View view, final int position) {
		if(!HttpUtils.isNetworkConnected(this)){
			ElneriaToast.showToast(this, R.string.toast_no_network);
			return;
		}
		registerObserver();
		// Every row is reset to state 0 and progress -1, then only the chosen row gets state 1 and
		// progress 0, so only one theme appears as downloading.
		for (int i = 0; i < data.size(); i++) {
			ThemeInfoModel theme =  data.get(i);
			theme.setState(0);
			theme.setProgress(-1.0f);
			if(i == position){
				// mark the chosen theme as downloading
				theme.setState(1);
				theme.setProgress(0.0f);
			}
		}
		
		// Statistics and the detail request run on a pool thread; position is final so the
		// runnable can read the chosen row.
		PicThreadPoolExecutor.getThreadPooll().sumitTask(new PriorityRunnable(2) {
			@Override
			public Object doSth() {
				// theme page, apply-theme event, product code
				StatisticsManager.statistics((ElneriaApplication)getApplication(), 71400,
						71403, 13,"");
				themeManager.getThemeDetail(ThemeListAct.this, data.get(position).getThemeId());
				return null;
			}
		});
		// Runs right after submitting, so the reset states are shown without waiting for the
		// background request.
		adapter.notifyDataSetChanged();
	
	}
	
	

	@Override
	public void updateDownloadProgress() {
		// Rows are matched by theme id, and the view holder is looked up by the model's own stored
		// position, not the loop index; a null holder means the row is off screen and is skipped.
		final ThemeModel currentModel = themeManager.getCurrentTheme();
		
		for (int i = 0; i < data.size(); i++) {
			if(currentModel.getThemeId() == data.get(i).getThemeId()){
				final ThemeViewHolder viewHolder = (ThemeViewHolder) recyclerView.findViewHolderForAdapterPosition(data.get(i).getPosition());
				if(viewHolder != null){
					new Handler(getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							// Redraws only when the holder's progress differs from the current
							// theme's.
							if(currentModel.getDownProgress() != viewHolder.getProgress()){
								viewHolder.refreshProgress(currentModel.getDownProgress());
							}
							if(currentModel.getDownProgress() >= 1){
								
							}
						}
					});
				}
			}
		}
	}
	@Override
	public void updateDownloadSuccess() {
		// Same row matching as updateDownloadProgress; the matching visible row switches to its
		// in-use look on the main thread.
		ThemeModel currentModel = themeManager.getCurrentTheme();
		for (int i = 0; i < data.size(); i++) {
			if(currentModel.getThemeId() == data.get(i).getThemeId()){
				final ThemeViewHolder viewHolder = (ThemeViewHolder) recyclerView.findViewHolderForAdapterPosition(data.get(i).getPosition());
				if(viewHolder != null){
					new Handler(getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							viewHolder.startUsed();
						}
					});
				}
			}
		}
	}

}
