package com.elneria.v2.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elneria.ListViewRefresh.ModXListView;
import com.elneria.R;
import com.elneria.contactslistview.CollatorComparatorTwo;
import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.adapter.MyFriendAdapter;
import com.elneria.v2.db.OperationDB_Friend;
import com.elneria.v2.domain.BodyCompositionSectionGlobal;
import com.elneria.v2.domain.FirendEntity;
import com.elneria.v2.internet.HttpUtils;
import com.elneria.v2.internet.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.v2.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.v2.utils.ElneriaParser;
import com.elneria.v2.widget.loading.ElneriaLoading;
import com.elneria.v2.widget.loading.ElneriaToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的好友主页面
 * 
 * @ClassName:MyFriendsAct
 */

public class MyFriendsAct extends ElneriaActivity {
	/**
	 * This field is replaced by whichever list a handler delivers last. Item clicks index into it,
	 * so it must match the adapter's list.
	 */
	private List<FirendEntity> listdata;
	private MyFriendAdapter listAdapter;
	private ProgressBar progressbar;
	private EditText mSearchContext;
	private ImageView search_buton;
	private TextView errorText;
	private TextView firend_newinfor2;
	@SuppressLint("ResourceAsColor")
	private ImageView titleRightText;
	private AnimationDrawable animationDrawable;
	private Runnable r2;
	Intent i;
	private ElneriaApplication app;
	private TextView count;
	private boolean flag = false;
	private ModXListView cmn_list_view;// 自定义listview
	private static final int requestCode = 3;
	private static final int requestCode_tuijian = 2;
	public static final int requestCode_firendHome= 4;
	/**
	 * These go as the "key" extra to WeiXinFriendsAct to pick the channel. They share numbers with
	 * the request codes above but are a separate set of values.
	 */
	public static final int QQ_CODE = 3;
	public static final int WEIBAO_CODE = 2;
	public static final int WEIXIN_CODE = 8;
	/**
	 * Receives the first database read, started in invitModXListView, on the main thread. what 1
	 * carries the friend list.
	 */
	private final Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				InitializeValuesTwo((List<FirendEntity>) msg.obj);
			}
			super.handleMessage(msg);
		};
	};
	/**
	 * Receives the database reads started by r2 after a get_friend_list reply has been stored.
	 */
	private Handler mHandler2 = new Handler() {

		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				InitializeValues((List<FirendEntity>) msg.obj);
			}
			super.handleMessage(msg);
		};
	};
	/**
	 * 
	 * 列表的点击事件
	 * 
	 */
	private AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {
		// List positions are one ahead of listdata indices, so position 1 maps to the first
		// friend.
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent i=new Intent(MyFriendsAct.this,FriendsHomeAct.class);
			i.putExtra("relative_uid", listdata.get(position-1).getFriend_user_id()+"");
			i.putExtra("name",listdata.get(position-1).getName());
			i.putExtra("head_url", listdata.get(position-1).getImage_url());
			i.putExtra("sex", listdata.get(position-1).getSex());
			// A device value of 10000 is passed on as 2. Any other value is passed unchanged.
			int device=listdata.get(position-1).getDevice()==10000?2:listdata.get(position-1).getDevice();
			i.putExtra("latin", BodyCompositionSectionGlobal.getDevice(device));
			i.putExtra("key",1);
			startActivityForResult(i, requestCode_firendHome);
			
		}
	};

	/**
	 * XlistView list的滑动和刷新事件
	 * */
	private ModXListView.IXListViewListener xListViewListener = new ModXListView.IXListViewListener() {
		@Override
		public void onRefresh() {
			Log.i("listtag2", "开始刷新数据了");
			// Only stops the refresh indicator after 2 seconds and loads nothing. Pull refresh is
			// disabled in invitModXListView anyway.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					cmn_list_view.stopRefresh();
				}
			}, 2000);
		}

		@Override
		public void onLoadMore() {
			Log.i("listtag2", "滑到底部了");
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_myfriends_act);
		app = AppUtil.getApp(this);
		TextView titleMiddleText = (TextView) findViewById(R.id.titleMiddleText);
		titleMiddleText.setText(getString(R.string.firend));
		progressbar = (ProgressBar) findViewById(R.id.progressbar);
		titleMiddleText.setTextColor(Color.parseColor("#53575a"));
		ImageView tLock = (ImageView) findViewById(R.id.titleLeftText);
		tLock.setImageResource(R.drawable.back_blue);
		titleRightText = (ImageView) findViewById(R.id.titleRightText);
		titleRightText.setBackgroundResource(R.anim.latin_loading_new);
		animationDrawable = (AnimationDrawable) titleRightText.getBackground();
		errorText = (TextView) findViewById(R.id.errorText);
		firend_newinfor2 = (TextView) findViewById(R.id.firend_newinfor2);
		invitModXListView();
		count = (TextView) findViewById(R.id.count);
		mSearchContext = (EditText) findViewById(R.id.search_center);
		search_buton = (ImageView) findViewById(R.id.search_buton);

		search_buton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search();

			}
		});
		// Rereads the stored friends off the main thread and hands them to mHandler2. It is
		// started after each get_friend_list reply.
		r2=new Runnable() {
			
			@Override
			public void run() {
				 Message msg=new Message();
				 msg.what=1;
				 msg.obj=OperationDB_Friend.selectMyFriends(MyFriendsAct.this, app.getCurrentUser().getUser_id());
				 mHandler2.sendMessage(msg);
			}
		};
		// The recommendation request goes first. An empty or unparsable reply falls back to
		// get_friend_list in httpHandler.
		upLoadRecommedData();
		Refresh();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.elneria.invite.success");
		filter.addAction("com.elneria.refresh.my.firend.list");
		// Registered here and unregistered in onDestroy. The two calls must stay paired.
		registerReceiver(mReceiver, filter);
	}

	private void Refresh() {
	// The badge shows the stored friend count and is hidden at zero.
	int count2=	OperationDB_Friend.selectCount(this, app.getCurrentUser().getUser_id());
		if(count2>0){
			count.setVisibility(View.VISIBLE);
			count.setText(count2+"");
		}else{
			count.setVisibility(View.GONE);
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		Refresh();
		if(flag){
			upLoadRecommedData();
		}
	}

	/***
	 * 
	 * 搜索按钮
	 */
	private void search() {
		String username = mSearchContext.getText().toString().trim();
		boolean phoneYes;
		// All-digit input is checked as a mobile number, anything else as an email. The toast
		// names the matching kind of error.
		Boolean flag = ModUtils.isNumeric(username);
		if (flag) {
			phoneYes = ModUtils.isMobileNO(username);
		} else {
			phoneYes = ModUtils.isEmail(username);
		}
		if (!phoneYes) {
			if (flag) {
				ElneriaToast.showToast(this, getString(R.string.phone_err));
			} else {
				ElneriaToast.showToast(this, getString(R.string.mail_err));
			}
		} else {
			if (!HttpUtils.isNetworkConnected(this)) {
				ElneriaToast.showBlackToast(this, getString(R.string.firend_netConenct));
			} else {
				ElneriaLoading.showLoadingDialog(this);
				// The reply comes back to httpHandler under the method name "relative_search".
				RequestEntity request = new RequestEntity("relative_search","5.2");
				request.addParam("user_id",app.getCurrentUser().getUser_id());
				request.addParam("account", username);
				HttpUtils.getJson(this, request, httpHandler);
			}
		}
	}

	public void invitModXListView() {
		cmn_list_view = (ModXListView) findViewById(R.id.elneria_list_view);
		listdata = new ArrayList<FirendEntity>();
		cmn_list_view.setPullLoadEnable(false);
		cmn_list_view.setPullRefreshEnable(false);
		cmn_list_view.setXListViewListener(xListViewListener);
		cmn_list_view.setOnItemClickListener(onItemClick);
		 Runnable r = new Runnable() {
			
			@Override
			public void run() {
				Message msg=new Message();
				msg.what=1;
				msg.obj=OperationDB_Friend.selectMyFriends(MyFriendsAct.this, app.getCurrentUser().getUser_id());
				mHandler.sendMessage(msg);
				
			}
		};
		Thread s=new Thread(r);
		// The database read runs on a lowered-priority thread. The result reaches the UI only
		// through mHandler.
		s.setPriority(Thread.NORM_PRIORITY - 1);
		s.start();
	}
	
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.mem_info_txt_id:// 邀请 点击
			if (!ModUtils.isFastDoubleClick()) {
				i = new Intent(MyFriendsAct.this, NewInvitationAct.class);
				startActivity(i);
				overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
			}
			break;
		case R.id.titleLeftText:// 返回按钮
			if (!ModUtils.isFastDoubleClick()) {
				finish();
			}
			break;
		case R.id.firend_ntongxunlu:// 通讯录 点击

			if (!ModUtils.isFastDoubleClick()) {
				// Both an empty phone number and the literal text "null" count as unbound and lead
				// to the phone binding screen.
				if(app.getCurrentUser().getPhone_no().equals("")|| app.getCurrentUser().getPhone_no().equals("null")){
					Intent i=new Intent(MyFriendsAct.this,BindingPhoneAct.class);
					i.putExtra("key", BindingPhoneAct.F_FRIENDS);
					startActivity(i);
					AppUtil.getApp(app);
				}else{
					i = new Intent(MyFriendsAct.this, MailListTwoAct.class);
					i.putExtra("titelNmae", getString(R.string.firend_tongxunlu));
					startActivity(i);
					overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
				}
				
			}
			break;
		case R.id.firend_weixin:// 微信 点击

			if (!ModUtils.isFastDoubleClick()) {
				i = new Intent(MyFriendsAct.this, WeiXinFriendsAct.class);
				i.putExtra("titelNmae", getString(R.string.firend_wxin));
				i.putExtra("key", WEIXIN_CODE);
				startActivity(i);
				overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
			}
			break;
		case R.id.firend_qq:// qq 点击

			if (!ModUtils.isFastDoubleClick()) {
				i = new Intent(MyFriendsAct.this, WeiXinFriendsAct.class);
				i.putExtra("titelNmae", getString(R.string.firend_qq));
				i.putExtra("key", QQ_CODE);
				startActivity(i);
				overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
			}
			break;

		case R.id.firend_weibo:// 微博点击

			if (!ModUtils.isFastDoubleClick()) {
				i = new Intent(MyFriendsAct.this, WeiXinFriendsAct.class);
				i.putExtra("titelNmae", getString(R.string.firend_weibo));
				i.putExtra("key", WEIBAO_CODE);
				startActivity(i);
				overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
			}

			break;
		}

	}

	/**
	 * 网络请求 handler
	 */
	private JsonHttpResponseHandler httpHandler = new JsonHttpResponseHandler() {

		// Failure with a JSON body: shows the server message, then closes the dialog and the title
		// animation.
		@Override
		public void onFailure(Throwable e, JSONObject errorResponse) {
			ElneriaLog.i("http", "失败了:" + errorResponse);
			ResponseEntity re = new ResponseEntity(errorResponse);
			re.getMethod();
			ElneriaToast.showToast(MyFriendsAct.this, re.getMessage());
			ElneriaLoading.dismissDialog(MyFriendsAct.this);
			titleRightText.setVisibility(View.GONE);
			animationDrawable.stop();
		}

		@Override
		public void onFailure(Throwable error, String content) {
			ElneriaLoading.dismissDialog(MyFriendsAct.this);
			titleRightText.setVisibility(View.GONE);
			animationDrawable.stop();

		}

		@Override
		public void onSuccess(int statusCode, JSONObject response) {
			ResponseEntity re = new ResponseEntity(response);
			ElneriaLog.i("http", "成功了:" + re.toString());
			String method = re.getMethod();
			// One handler serves all three requests, so the reply is routed by its method name.
			if (method.equals("get_friend_list")) {
				ElneriaLoading.dismissDialog(MyFriendsAct.this);
				JSONArray jarray;
				try {
					jarray = re.getResp().getJSONArray("friends");
				// An empty array stores nothing, but r2 still rereads the database so the list
				// shows what is stored.
				if (jarray.length() > 0) {
					List<FirendEntity> list = ElneriaParser.parserMyFriends(jarray, MyFriendsAct.this, app.getCurrentUser().getUser_id());
					OperationDB_Friend.insertMyFriends2(MyFriendsAct.this, list);
				}
				Thread s = new Thread(r2);
				s.setPriority(Thread.NORM_PRIORITY - 1);
				s.start();
				ElneriaLoading.dismissDialog(MyFriendsAct.this);
				} catch (JSONException e) {
					ElneriaLoading.dismissDialog(MyFriendsAct.this);
					ElneriaToast.showToast(MyFriendsAct.this, "访问网络失败");
					e.printStackTrace();
				}
				titleRightText.setVisibility(View.GONE);
				animationDrawable.stop();
			} else if (method.equals("relative_search")) {
				Bundle bun = ElneriaParser.parserSearchResult(re.getResp());
				// States 3 and 4 show a toast, 5 opens InvitDetailInfo and 2 opens
				// FriendDetailInfo. Any other state only closes the dialog.
				if (bun.getInt("state") == 3) {
					ElneriaToast.showBlackToast(MyFriendsAct.this, getString(R.string.firend_search_state3));
				} else if (bun.getInt("state") == 4) {
					ElneriaToast.showBlackToast(MyFriendsAct.this, getString(R.string.firend_search_state4));
				} else if (bun.getInt("state") == 5) {
					Intent intent = new Intent(MyFriendsAct.this, InvitDetailInfo.class);
					intent.putExtra("invit_id", bun.getString("invit_id"));
					intent.putExtra("type", 5);// 添加类型
					startActivity(intent);
					overridePendingTransition(R.anim.slide_right_in,
							R.anim.slide_left_out);
				} else if (bun.getInt("state") == 2) {
					Intent intent = new Intent(MyFriendsAct.this,
							FriendDetailInfo.class);
					intent.putExtra("fromName", "好友搜索");
					intent.putExtra("invit_id", bun.getString("invit_id"));
					intent.putExtra("type", 5);// 添加类型
					startActivity(intent);
					overridePendingTransition(R.anim.slide_right_in,
							R.anim.slide_left_out);
				}
				ElneriaLoading.dismissDialog(MyFriendsAct.this);
			
			}
			else if (method.equals("get_recommend_relatives_list_from_upgraded")) {
				JSONArray jarray;
				try {
					jarray = re.getResp().getJSONArray("recommend_relatives");
				// Recommendations open AddMoreFriendsAct for a result. Its return under
				// requestCode_tuijian then fetches the friend list.
				if (jarray.length() > 0) {
					Intent i=new Intent(MyFriendsAct.this, AddMoreFriendsAct.class);
					i.putExtra("json",jarray.toString());
					if (re.getResp().has("type")) {
						i.putExtra("type", re.getResp().getInt("type"));
					}
					startActivityForResult(i, requestCode_tuijian);
					overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
					titleRightText.setVisibility(View.GONE);
					animationDrawable.stop();
				} else {
					upLoadData();

				}
				} catch (JSONException e) {
					e.printStackTrace();
					upLoadData();
				}
			}

		}
	};

	public void upLoadData() {
		// Starts the title loading animation. The friend-list reply and both failure callbacks
		// stop it.
		titleRightText.setVisibility(View.VISIBLE);
		animationDrawable.start();
		RequestEntity request = new RequestEntity("get_friend_list","5.2");
		request.addParam("user_id",app.getCurrentUser().getUser_id());
		request.addParam("server_time",OperationDB_Friend.selectMastTimeFromFirendList(this, app.getCurrentUser().getUser_id()));
		HttpUtils.getJson(this, request, httpHandler);

	}
	
	public void upLoadRecommedData() {
		// Starts the title loading animation. It is stopped by a non-empty reply or by the
		// friend-list request it falls back to.
		titleRightText.setVisibility(View.VISIBLE);
		animationDrawable.start();
		RequestEntity request = new RequestEntity("get_recommend_relatives_list_from_upgraded","5.2");
		request.addParam("user_id",app.getCurrentUser().getUser_id());
		HttpUtils.getJson(this, request, httpHandler);

	}
	/**
	 * 给xlistview传值
	 * 
	 * @param listdata
	 */
	private void InitializeValues(List<FirendEntity> listdata) {
		// Sorts the given list in place before the adapter is built.
		Collections.sort(listdata, new CollatorComparatorTwo());
		if (listdata.size() > 0) {
			firend_newinfor2.setVisibility(View.VISIBLE);
			errorText.setVisibility(View.GONE);
			cmn_list_view.setVisibility(View.VISIBLE);
		} else {
			firend_newinfor2.setVisibility(View.INVISIBLE);
			errorText.setVisibility(View.VISIBLE);
			cmn_list_view.setVisibility(View.GONE);
		}
		// Keeps the field on the same list the adapter shows, so click positions stay aligned.
		this.listdata = listdata;
		listAdapter = new MyFriendAdapter(MyFriendsAct.this, listdata);
		cmn_list_view.setAdapter(listAdapter);
	}

	/**
	 * 给xlistview传值
	 * 
	 * @param listdata
	 */
	private void InitializeValuesTwo(List<FirendEntity> listdata) {
		Collections.sort(listdata, new CollatorComparatorTwo());
		if (listdata.size() > 0) {
			firend_newinfor2.setVisibility(View.VISIBLE);
			errorText.setVisibility(View.GONE);
			cmn_list_view.setVisibility(View.VISIBLE);
		} else {
			firend_newinfor2.setVisibility(View.INVISIBLE);
			errorText.setVisibility(View.VISIBLE);
			cmn_list_view.setVisibility(View.GONE);
		}
		this.listdata = listdata;
		listAdapter = new MyFriendAdapter(MyFriendsAct.this, listdata);
		cmn_list_view.setAdapter(listAdapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each branch needs a non-null result intent. A result without data does nothing.
		if (data != null && requestCode == MyFriendsAct.requestCode) {
			upLoadRecommedData();
		} else if(data != null && requestCode == requestCode_tuijian){
			upLoadData();
		}else if(data != null && requestCode==requestCode_firendHome){
			// Returning from a friend's home page rereads the stored friends on the main thread.
			InitializeValues(OperationDB_Friend.selectMyFriends(this, app.getCurrentUser().getUser_id()));
		}
	}

	@Override
	protected void onDestroy() {
		// Clears the list before unregistering the receiver registered in onCreate.
		listdata.clear();
		listdata = null;
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	private void releaseResource() {
	}

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			ElneriaLog.i("elneria", "收到解除亲友的广播了");
			// Both broadcast actions fetch the friend list again from the server.
			if("com.elneria.invite.success".equals(action)){
				upLoadData();

			}else if("com.elneria.refresh.my.firend.list".equals(action)) {
				upLoadData();
			}else if("com.elneria.delte.friends".equals(action)){
			}
		}
	};
}
