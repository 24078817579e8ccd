/*
 * Shows two friend rankings in one screen, a step ranking (act 0) and a score ranking (act 1),
 * with a radio group switching which list is visible. When the view is built, cached rankings are
 * read from the local database on two background threads and handed to mHandler2 on the UI thread.
 * At the same time both rankings are requested from the server through the shared httpHandler,
 * which tells replies apart by method name and act, replaces the cached rows and rebinds the
 * matching list. Pull-to-refresh, a broadcast receiver, a returned activity result and onResume
 * all funnel back into upload_step and upload_score, and the share button renders a bitmap through
 * elneriaShareThread whose reply reaches mSharehandler.
 */
package com.elneria.v2.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elneria.ListViewRefresh.ModXListView;
import com.elneria.R;
import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.activity.AddMoreFriendsAct;
import com.elneria.v2.activity.FriendsHomeAct;
import com.elneria.v2.activity.MainActivity;
import com.elneria.v2.activity.MyFriendsAct;
import com.elneria.v2.activity.ShareToImageAct;
import com.elneria.v2.adapter.FriendAdapter;
import com.elneria.v2.db.OperationDB_Friend;
import com.elneria.v2.domain.BodyCompositionSectionGlobal;
import com.elneria.v2.domain.FirendEntity;
import com.elneria.v2.internet.HttpUtils;
import com.elneria.v2.internet.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.v2.utils.AppUtil;
import com.elneria.v2.utils.BmpUtil;
import com.elneria.utils.ModUtils;
import com.elneria.v2.utils.ElneriaParser;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.v2.utils.StatisticsUtils;
import com.elneria.v2.utils.elneriaShareThread;
import com.elneria.v2.widget.ImageLoader;
import com.elneria.v2.widget.loading.ElneriaLoading;
import com.elneria.v2.widget.loading.ElneriaToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The constructor calls setRetainInstance, so fields such as listdata_scroe, type and activity
 * survive a rebuilt view. getFinalActivity falls back to the activity stored in onAttach whenever
 * getActivity returns null.
 */
@SuppressLint("ValidFragment")
public class FriendsFragment extends ElneriaFragment{
	private View v;
	private FriendAdapter listAdapter = null;
	private ElneriaApplication app;
	/**
	 * Set in onPause, so onResume only runs its staleness check after the fragment has been paused
	 * at least once, not on the first resume.
	 */
	private boolean flag = false;
	private int stepSeletion = 0;
	private int scroeSeletion = 0;
	private Handler mHandler2 = null;
	private Handler mHandler = null;
	/**
	 * True while the step list is selected and false for the score list; it picks the share type,
	 * the statistics key and which empty-list reminder may be shown.
	 */
	private boolean type = true;
	/**
	 * A value of 0 means no user; database reads and the handling of ranking replies are skipped
	 * in that case, and releaseVariable resets it to 0.
	 */
	private long userID = 0;
	/**
	 * Holds the default head bitmap decoded in refreashHeadImage so releaseImg can recycle it.
	 */
	private Bitmap bm;
	private static final String weight = "weight";
	private static final String sport = "sport";
	private Activity activity;
	public ImageLoader imageLoader;
	/**
	 * Passed when AddMoreFriendsAct is started and compared in onActivityResult before both
	 * rankings are reloaded.
	 */
	public static final int requestCode = 1;
	private Runnable r2;
	private Runnable r;
	private ImageView logo;
	private ImageView rightImage;
	private ImageView rightImageTwo;
	private ImageView point;
	private LinearLayout firendLiner;
	private TextView scoreText;
	/**
	 * Maps a row position to a score entry: index starts at the last entry and becomes position -
	 * 1 when position is at most the list size. With 5 entries, position 3 gives index 2, position
	 * 7 keeps index 4, and position 0 gives -1, which opens nothing.
	 */
	private AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			int index = listdata_scroe.size() - 1;
			if(position <= listdata_scroe.size()){
				index = position - 1;
			}
			// A row for the current user's own id does nothing; any other row opens that friend's
			// home page.
			if(index >= 0 && listdata_scroe.get(index).getFriend_user_id() != app.getCurrentUser().getUser_id()){
				Intent i = new Intent(getFinalActivity(),FriendsHomeAct.class);
				i.putExtra("relative_uid", listdata_scroe.get(index).getFriend_user_id()+"");
				i.putExtra("name", listdata_scroe.get(index).getName());
				i.putExtra("head_url", listdata_scroe.get(index).getImage_url());
				i.putExtra("sex", listdata_scroe.get(index).getSex());
				i.putExtra("key", 2);
				// A device value of 10000 is looked up as 2; any other value is passed to
				// getDevice unchanged.
				i.putExtra("latin", BodyCompositionSectionGlobal.getDevice(listdata_scroe.get(index).getDevice() == 10000?2:listdata_scroe.get(index).getDevice()));
				startActivity(i);
			}
		}
	};
	private AdapterView.OnItemClickListener onItemClick_step = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Position 0 is never mapped to an entry; position p reads step entry p - 1.
			if(position-1 >= 0 && position >= 1 && listdata_step.get(position-1).getFriend_user_id() != app.getCurrentUser().getUser_id()){
				Intent i = new Intent(getFinalActivity(),FriendsHomeAct.class);
				i.putExtra("relative_uid", listdata_step.get(position-1).getFriend_user_id()+"");
				i.putExtra("name", listdata_step.get(position-1).getName());
				i.putExtra("head_url", listdata_step.get(position-1).getImage_url());
				i.putExtra("sex", listdata_step.get(position-1).getSex());
				i.putExtra("key", 2);
				i.putExtra("latin", BodyCompositionSectionGlobal.getDevice(listdata_step.get(position-1).getDevice() ==10000?2:listdata_step.get(position-1).getDevice()));
				ElneriaLog.i("qianmo2", "getDevice"+BodyCompositionSectionGlobal.getDevice(listdata_step.get(position-1).getDevice()));
				startActivity(i);
			}
		}
	};
	/**
	 * Step pull-to-refresh hits the server only when isOutTimePullDownLoadStep allows it for key 0
	 * (the score list uses key 1). Otherwise the spinner is stopped after 2000 ms without a
	 * request.
	 */
	private ModXListView.IXListViewListener xListViewListener_step = new ModXListView.IXListViewListener() {
		@Override
		public void onRefresh() {
			boolean s = SharedPreferenceUtils.isOutTimePullDownLoadStep(getFinalActivity(), 0);
			if(s)
				upload_step();
			else{
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						cmn_list_view_step.stopRefresh();
						// The first entry's my_key is used as the row to scroll to; values of 4 or
						// less leave the list where it is, matching InitializeValues_setp.
						if(listdata_step != null && !listdata_step.isEmpty() && listdata_step.get(0) != null && listdata_step.get(0).getMy_key() > 4){
							cmn_list_view_step.setSelection(listdata_step.get(0).getMy_key());
						}
					}
				}, 2000);
			}
			
		}

		@Override
		public void onLoadMore() {
		}
	};
	private ModXListView.IXListViewListener xListViewListener = new ModXListView.IXListViewListener() {
		@Override
		public void onRefresh() {
			boolean s = SharedPreferenceUtils.isOutTimePullDownLoadStep(getFinalActivity(), 1);
			if(s)
				upload_score();
			else{
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						cmn_list_view.stopRefresh();
						if(listdata_scroe != null && !listdata_scroe.isEmpty() && listdata_scroe.get(0) != null && listdata_scroe.get(0).getMy_key() > 4){
							cmn_list_view.setSelection(listdata_scroe.get(0).getMy_key());
						}
					}
				}, 2000);				
			}
			
		}

		@Override
		public void onLoadMore() {
		}
	};
	private ModXListView cmn_list_view;
	private ModXListView cmn_list_view_step;
	private List<FirendEntity> listdata_scroe;
	private List<FirendEntity> listdata_step;
	/**
	 * Dispatches the two title buttons; isFastDoubleClick drops repeated taps in both cases.
	 */
	private View.OnClickListener firenClick = new View.OnClickListener() {
		Intent i;

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.titleRightText:
				if (!ModUtils.isFastDoubleClick()) {
					// Sharing hides both title buttons and the badge point and disables
					// rightImage. mSharehandler shows the buttons again once the image is ready,
					// while rightImage is enabled again only in onResume and point comes back only
					// through refresh.
					ElneriaLoading.showLoadingDialog(getFinalActivity());
					rightImage.setVisibility(View.INVISIBLE);
					rightImageTwo.setVisibility(View.INVISIBLE);
					point.setVisibility(View.GONE);
					rightImage.setClickable(false);
					rightImage.setEnabled(false);
					statisticsShare(type);
					elneriaShareThread share = new elneriaShareThread(getFinalActivity(), mSharehandler);
					share.getBitmap();
				}
				break;

			case R.id.titleRightTexttwo:
				if(!ModUtils.isFastDoubleClick()){
					i = new Intent(getFinalActivity(), MyFriendsAct.class);
					startActivity(i);
				}
				 
				break;
			default:
				break;
			}
		}
	};

	private Handler mSharehandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// what 1 carries the path of the image to share. type decides whether it is shared as
			// the step or the score ranking. Nothing is done once releaseVariable cleared the views.
			if (msg.what == 1 && rightImage != null) {
				String path = (String) msg.obj;
				Intent i = new Intent(getFinalActivity(), ShareToImageAct.class);
				if (type) {
					i.putExtra("shareType", "friendsTodayShare");
				} else {
					i.putExtra("shareType", "friendsBodyShare");
				}
				i.putExtra("shareParentType", "analyze");
				i.putExtra("path", path);
				i.putExtra("titel", getString(R.string.fenxiang_titel2));
				i.putExtra("content", getString(R.string.fenxiang_friend));
				i.putExtra("color", 1);
				startActivity(i);
				getFinalActivity().overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
				rightImage.setVisibility(View.VISIBLE);
				rightImageTwo.setVisibility(View.VISIBLE);
				ElneriaLoading.dismissDialog(getFinalActivity());
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * One handler serves the ranking requests of both lists and the recommend request, so replies
	 * are routed by the method and act fields of the response rather than by which call sent them.
	 */
	private JsonHttpResponseHandler httpHandler = new JsonHttpResponseHandler() {
		@Override
		public void onFailure(Throwable e, JSONObject errorResponse) {
			ElneriaLog.i("http", "失败了:" + errorResponse);
			// The error body is wrapped in a ResponseEntity only to show its message in a toast.
			ResponseEntity re = new ResponseEntity(errorResponse);
			re.getMethod();
			ElneriaToast.showBlackToast(getFinalActivity(), re.getMessage());
			// Both spinners are stopped because either list may have started the request that
			// failed.
			if(cmn_list_view != null && cmn_list_view_step != null){
				cmn_list_view.stopRefresh();
				cmn_list_view_step.stopRefresh();
			}
		}
		@Override
		public void onFailure(Throwable error, String content) {
			if(cmn_list_view != null && cmn_list_view_step != null){
				cmn_list_view.stopRefresh();
				cmn_list_view_step.stopRefresh();
			}
			ElneriaLoading.dismissDialog(getFinalActivity());
		}
		@Override
		public void onSuccess(int statusCode, JSONObject response) {
			ResponseEntity re = new ResponseEntity(response);
			ElneriaLog.i("http", "成功了:" + re.toString());
			String method = re.getMethod();
			int act = 0;
			if (method.equals("get_friend_rankings")) {
				// The refresh time is saved as soon as the method name matches, before the list is
				// parsed, so the next time checks count from this reply.
				SharedPreferenceUtils.saveRefrashTime(getFinalActivity());
				try {
					JSONArray jarray = re.getResp().getJSONArray("list");
					act = re.getResp().getInt("act");
					// The act in the reply, not the request, decides the target: 0 replaces the
					// cached step ranking and rebinds the step list, anything else does the same
					// for the score list.
					if (act == 0) {
						if(userID != 0){
							OperationDB_Friend.deleteRanking_list(getFinalActivity(), userID, act);
							List<FirendEntity> list = ElneriaParser.parserScroe(getFinalActivity(), jarray, act, userID,null,Integer.parseInt(re.getResp().getString("my_key")));
							OperationDB_Friend.insertRanking_list2(getFinalActivity(), list);
							InitializeValues_setp(list);
						}
					} else {
						if(userID != 0){
							// For the score ranking, the stored per-entry state is read before the
							// old rows are deleted and handed to the parser, so it is carried into
							// the new rows.
							Map<String, Long[]> ma = OperationDB_Friend.selectRanking_list_state(getFinalActivity(), userID,act);
							OperationDB_Friend.deleteRanking_list(getFinalActivity(), userID, act);
							List<FirendEntity> list = ElneriaParser.parserScroe(getFinalActivity(), jarray, act, userID, ma,Integer.parseInt(re.getResp().getString("my_key")));
							OperationDB_Friend.insertRanking_list2(getFinalActivity(), list);
							InitializeValues_scroe(list);
						}
					}
					// The spinners are stopped 300 ms after the lists are rebound rather than at
					// once.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							if(cmn_list_view != null && cmn_list_view_step != null){
								cmn_list_view.stopRefresh();
								cmn_list_view_step.stopRefresh();
							}
						}
					}, 300);
				} catch (JSONException e) {
					// On a malformed reply both lists show the failure text, the spinners stop
					// after 1500 ms and a network toast appears; the finally block closes the
					// loading dialog in either case.
					if(cmn_list_view != null && cmn_list_view_step != null){
						cmn_list_view.setTextState(getString(R.string.firend_update_field));
						cmn_list_view_step.setTextState(getString(R.string.firend_update_field));
					}
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							if(cmn_list_view != null && cmn_list_view_step != null){
								cmn_list_view.stopRefresh();
								cmn_list_view_step.stopRefresh();
							}
						}
					}, 1500);
					ElneriaToast.showToast(getFinalActivity(), getString(R.string.firend_netConenct));
					e.printStackTrace();
				} finally {
					ElneriaLoading.dismissDialog(getFinalActivity());
				}
			} else if (method.equals("get_recommend_relatives_list_from_remote")) {
				try {
					JSONArray jarray = re.getResp().getJSONArray("recommend_relatives");
					// A non-empty recommend list opens AddMoreFriendsAct for a result; an empty or
					// unparsable one falls straight through to loading both rankings.
					if (jarray.length() > 0) {
						Intent i = new Intent(getFinalActivity(), AddMoreFriendsAct.class);
						i.putExtra("json", jarray.toString());
						i.putExtra("type", re.getResp().getInt("type"));
						getFinalActivity().startActivityForResult(i, requestCode);
						getFinalActivity().overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
					} else {
						upload_step();
						upload_score();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					upload_step();
					upload_score();
				}
				ElneriaLoading.dismissDialog(getFinalActivity());
			}
		}
	};

	public FriendsFragment() {
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.friends_fragment, container, false);
		app = AppUtil.getApp(getFinalActivity());
		imageLoader = new ImageLoader(getActivity());
		firendLiner = (LinearLayout) v.findViewById(R.id.firendLiner);
		userID = app.getUser_id();
		invitModXListView();
		refreashHeadImage();
		invitView();

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.elneria.delte.friends");
		filter.addAction("com.elneria.invite.success");
		filter.addAction("com.elneria.setting.updateRoleMessage");
		// Registered here and unregistered in onDestroyView, so the two stay paired with the
		// view's lifetime.
		getFinalActivity().registerReceiver(mReceiver, filter);
		upload_step();
		upload_score();
		// After 600 ms, while the saved download flag is set, the recommend list is requested once
		// and the flag cleared; otherwise both rankings are requested again if isOutTime reports
		// the data as stale.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				boolean s = SharedPreferenceUtils.getIsDownLoadFirends(getFinalActivity());
				if (s) {
					upload_addMoreFirends();
					SharedPreferenceUtils.saveIsDownLoadFirends(getFinalActivity(), false);
				} else {
					if (SharedPreferenceUtils.isOutTime(getFinalActivity())) {
						upload_step();
						upload_score();
					}
				}
			}
		}, 600);
		RadioGroup redGroup = (RadioGroup) v.findViewById(R.id.chartType);
		redGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Only today_chart shows the step list; any other checked id shows the score list.
				// The step reminder appears only when step counting is not closed and the step
				// list is empty.
				if (checkedId > 0 && checkedId == R.id.today_chart) {
					cmn_list_view.setVisibility(View.GONE);
					cmn_list_view_step.setVisibility(View.VISIBLE);
					scoreText.setVisibility(View.GONE);
					if(!SharedPreferenceUtils.isClosedStep(getActivity()) && listdata_step.isEmpty()){
						scoreText.setText(R.string.friend_step_remind);
						scoreText.setVisibility(View.VISIBLE);
					}else{
						scoreText.setVisibility(View.GONE);
					}
					type = true;
				} else {
					type = false;
					cmn_list_view_step.setVisibility(View.GONE);
					// The score list is shown only when it holds entries; otherwise the score
					// reminder replaces it.
					if (listdata_scroe.size() > 0) {
						scoreText.setVisibility(View.GONE);
						cmn_list_view.setVisibility(View.VISIBLE);
					} else {
						cmn_list_view.setVisibility(View.GONE);
						scoreText.setVisibility(View.VISIBLE);
						scoreText.setText(R.string.friend_score_remind);
					}
				}
			}
		});
		refresh();
		// Created on the UI thread, so the database threads below deliver their lists here: what 1
		// carries the step ranking and what 2 the score ranking.
		mHandler2 = new Handler() {
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					List<FirendEntity> list = (List<FirendEntity>) msg.obj;
					InitializeValues_setp(list);
				} else if (msg.what == 2) {
					List<FirendEntity> list = (List<FirendEntity>) msg.obj;
					InitializeValues_scroe(list);
				}
				super.handleMessage(msg);
			}			
		};
		// mHandler2 is assigned before either thread starts, so both runnables find it set; r2
		// reads cached act 1 rows and r reads act 0 rows.
		r2 = new Runnable() {
			@Override
			public void run() {
				if (userID != 0) {
					Message msg = new Message();
					msg.what = 2;
					msg.obj = OperationDB_Friend.selectRanking_list(getFinalActivity(), userID, 1);
					mHandler2.sendMessage(msg);
				}
			}
		};
		r = new Runnable() {
			@Override
			public void run() {
				if (userID != 0) {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = OperationDB_Friend.selectRanking_list(getFinalActivity(), userID, 0);
					mHandler2.sendMessage(msg);
				}
			}
		};
		// Both readers run one step below normal priority so they compete less with the UI thread.
		Thread s2 = new Thread(r2);
		s2.setPriority(Thread.NORM_PRIORITY - 1);
		s2.start();
		Thread s = new Thread(r);
		s.setPriority(Thread.NORM_PRIORITY - 1);
		s.start();
		return v;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// The cast requires the host to be a MainActivity; any other host throws a
		// ClassCastException here.
		this.activity = (MainActivity) activity;
	}
	public Activity getFinalActivity() {
		Activity act = getActivity();
		if(act == null)
			act = activity;
		return act;
	}
	/**
	 * The badge point is visible while the local friend table counts more than 0 rows for the
	 * user; with userID 0 it keeps its current state.
	 */
	private void refresh() {
		if (userID != 0) {
			int count = OperationDB_Friend.selectCount(getFinalActivity(), userID);
			if (count > 0) {
				point.setVisibility(View.VISIBLE);
			} else {
				point.setVisibility(View.GONE);
			}
		}
	}

	private void upload_addMoreFirends() {
		RequestEntity request = new RequestEntity("get_recommend_relatives_list_from_remote", "5.2");
		request.addParam("user_id", userID);
		HttpUtils.getJson(getFinalActivity(), request, httpHandler);
	}

	/**
	 * Requests the score ranking (act 1) with the day's step total from
	 * DynamicFragment.pedometerEntity, or 0 when that is null.
	 */
	private void upload_score() {
		RequestEntity request2 = new RequestEntity("get_friend_rankings", "5.2");
		request2.addParam("user_id", userID);
		request2.addParam("act", 1);
		request2.addParam("platform", "android");
		request2.addParam("my_step", DynamicFragment.pedometerEntity != null ? DynamicFragment.pedometerEntity.getTotal_step() : 0);
		HttpUtils.getJson(getFinalActivity(), request2, httpHandler);
	}

	/**
	 * Same request as upload_score but with act 0, so the reply lands in the step branch of
	 * httpHandler.
	 */
	private void upload_step() {
		RequestEntity request2 = new RequestEntity("get_friend_rankings", "5.2");
		request2.addParam("user_id", userID);
		request2.addParam("act", 0);
		request2.addParam("platform", "android");
		request2.addParam("my_step", DynamicFragment.pedometerEntity != null ? DynamicFragment.pedometerEntity.getTotal_step() : 0);
		HttpUtils.getJson(getFinalActivity(), request2, httpHandler);
	}

	public void invitView() {
		rightImageTwo = (ImageView) v.findViewById(R.id.titleRightTexttwo);
		rightImageTwo.setOnClickListener(firenClick);
		rightImage = (ImageView) v.findViewById(R.id.titleRightText);
		rightImage.setOnClickListener(firenClick);
	}

	/**
	 * The step list starts visible and the score list hidden, matching the initial type of true;
	 * both allow pull-to-refresh but not load-more.
	 */
	public void invitModXListView() {
		logo = (ImageView) v.findViewById(R.id.titleLeftText);
		cmn_list_view = (ModXListView) v.findViewById(R.id.elneria_list_view);
		cmn_list_view_step = (ModXListView) v.findViewById(R.id.elneria_list_view_step);
		cmn_list_view_step.setVisibility(View.VISIBLE);
		cmn_list_view.setVisibility(View.GONE);
		scoreText = (TextView) v.findViewById(R.id.scoreText);
		point = (ImageView) v.findViewById(R.id.point);

		listdata_scroe = new ArrayList<FirendEntity>();
		listdata_step = new ArrayList<FirendEntity>();
		cmn_list_view.setPullLoadEnable(false);
		cmn_list_view.setPullRefreshEnable(true);
		cmn_list_view.setXListViewListener(xListViewListener);
		cmn_list_view.setOnItemClickListener(onItemClick);

		cmn_list_view_step.setPullLoadEnable(false);
		cmn_list_view_step.setPullRefreshEnable(true);
		cmn_list_view_step.setXListViewListener(xListViewListener_step);
		cmn_list_view_step.setOnItemClickListener(onItemClick_step);
	}

	/**
	 * A role with a non-empty head URL gets its picture through ImageLoader, with the URL stored
	 * as the view tag; otherwise sex 1 selects head_nan and any other value selects head, decoded
	 * into bm.
	 */
	private void refreashHeadImage() {
		if(app == null)
			app = (ElneriaApplication) getFinalActivity().getApplication();
		if (app.getCurrentRole() != null && !app.getCurrentRole().getHead_portrait_url().equals("")) {
			logo.setTag(app.getCurrentRole().getHead_portrait_url());
		    logo.setAdjustViewBounds(true);
			logo.setScaleType(ImageView.ScaleType.FIT_XY);
			imageLoader.DisplayImage(app.getCurrentRole().getHead_portrait_url(), getActivity(), logo);
		} else {
			if (app.getCurrentRole().getSex() == 1)
			{
				bm = BmpUtil.decodeAndClose(getResources().openRawResource(R.drawable.head_nan));
				BitmapDrawable bd = new BitmapDrawable(this.getResources(), bm);
				logo.setImageDrawable(bd);
			} else {
				bm = BmpUtil.decodeAndClose(getResources().openRawResource(R.drawable.head));
				BitmapDrawable bd = new BitmapDrawable(this.getResources(), bm);
				logo.setImageDrawable(bd);
			}
		}

	}

	/**
	 * Refreshes the badge and, only after an earlier pause, reloads both rankings when isOutTime
	 * reports stale data.
	 */
	@Override
	public void onResume() {
		super.onResume();
		refresh();
		if (flag) {
			boolean isTime = SharedPreferenceUtils.isOutTime(getFinalActivity());
			if (isTime) {
				upload_step();
				upload_score();
			}
		}

		// Re-enables the share button that the share click disabled.
		if (rightImage != null) 
			rightImage.setClickable(true);
		rightImage.setEnabled(true);
	}

	@Override
	public void onPause() {
		super.onPause();
		this.flag = true;
	}

	/**
	 * Records the share under friendsTodayShare for the step list and friendsBodyShare for the
	 * score list.
	 */
	private void statisticsShare(boolean type) {
		if (type) {
			StatisticsUtils.putValue(getActivity(), app.getCurrentRole().getRole_id(), "friendsTodayShare", "friends");
		} else {
			StatisticsUtils.putValue(getActivity(), app.getCurrentRole().getRole_id(), "friendsBodyShare", "friends");
		}
	}


	/**
	 * A null list is ignored, but an empty one still replaces listdata_step. A non-empty list gets
	 * a fresh adapter and scrolls to my_key when it is above 4, as in the refresh listener.
	 */
	private void InitializeValues_setp(List<FirendEntity> data) {
		if (data == null) {
			return;
		}
		listdata_step = data;
		if (data.size() > 0) {
			if (getFinalActivity() != null) {
				cmn_list_view_step.setAdapter(null);
				listAdapter = new FriendAdapter(getFinalActivity(), data);
				cmn_list_view_step.setAdapter(listAdapter);
				if(listdata_step.get(0).getMy_key() > 4){
					cmn_list_view_step.setSelection(listdata_step.get(0).getMy_key());
				}
			}
		} else {
			// An empty step list shows an image as its empty view, and the reminder text only
			// while the step list is selected and step counting is not closed.
			if (getActivity() != null) {
				ImageView emptyView = new ImageView(getActivity());
				emptyView.setImageResource(R.drawable.change_icon_detail);
				cmn_list_view_step.setEmptyView(emptyView);
				cmn_list_view_step.setAdapter(null);
				if (type) {
					if(!SharedPreferenceUtils.isClosedStep(getActivity())){
						scoreText.setText(R.string.friend_step_remind);
						scoreText.setVisibility(View.VISIBLE);
					}else{
						scoreText.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	/**
	 * Unlike the step version, listdata_scroe is replaced only by a non-empty list, so an empty
	 * reply keeps the previous entries for the click listener and the radio check.
	 */
	private void InitializeValues_scroe(List<FirendEntity> data) {
		if (data == null) {
			return;
		}
		if (data.size() > 0) {
			cmn_list_view.setAdapter(null);
			if (getFinalActivity() != null) {
				listdata_scroe = data;
				listAdapter = new FriendAdapter(getFinalActivity(), data);
				cmn_list_view.setAdapter(listAdapter);
				if(listdata_scroe.get(0).getMy_key() > 4){
					cmn_list_view.setSelection(listdata_scroe.get(0).getMy_key());
				}
				scoreText.setVisibility(View.GONE);
			}
		} else {
			// An empty score reply changes the screen only while the score list is selected,
			// swapping the list for the reminder.
			if (!type) {
				scoreText.setVisibility(View.VISIBLE);
				scoreText.setText(R.string.friend_score_remind);
				cmn_list_view.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returned intent with this request code reloads both rankings; resultCode is not
		// checked.
		if (data != null && requestCode == FriendsFragment.requestCode) {
			upload_step();
			upload_score();
		}
	}

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			ElneriaLog.i("elneria", "收到解除亲友的广播了");
			// Removing a friend or a successful invite both reload the two rankings.
			if ("com.elneria.delte.friends".equals(action)) {
				upload_step();
				upload_score();
			} else if ("com.elneria.invite.success".equals(action)) {
				upload_step();
				upload_score();
			} else if ("com.elneria.setting.updateRoleMessage".equals(action)) {
				refreashHeadImage();
				if (AppUtil.isOld(getFinalActivity())) {
					rightImage.setVisibility(View.INVISIBLE);
				} else {
					rightImage.setVisibility(View.VISIBLE);
				}
			}
		}
	};

	@Override
	public void onDestroyView() {
		getFinalActivity().unregisterReceiver(mReceiver);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		listdata_scroe = null;
		listdata_step = null;
	}
	
	/**
	 * The drawable callback is cleared and the image removed before bm is recycled, and bm is
	 * recycled only when logo still had a drawable.
	 */
	@Override
	protected void releaseImg() {
		super.releaseImg();
		BitmapDrawable bd = (BitmapDrawable) logo.getDrawable();
		logo.setBackgroundResource(0);
		if(bd!=null){
			bd.setCallback(null); 
			logo.setImageDrawable(null); 
			if(bm != null){
				bm.recycle();
				bm = null;
			}
		}
		logo = null;
	}
	
	@Override
	protected void releaseVariable() {
		super.releaseVariable();
		v  = null;
		listAdapter  = null;
		listdata_scroe  = null;
		listdata_step  = null;
		app  = null;
		scoreText  = null;
		activity  = null;
		mHandler2  = null;
		r2  = null;
		mHandler  = null;
		r  = null;
		imageLoader  = null;
		firendLiner  = null;
		rightImage  = null;
		rightImageTwo  = null;
		point  = null;
		userID  = 0;
	}
}
