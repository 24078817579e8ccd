/*
 * Lists the current user's friend invitations and sends the user's answer to each one. At startup
 * it broadcasts a download-success action. If the network is up, it requests
 * download_invitation_infos with a server time read from the local table. The response is parsed
 * into the database and the list is rebuilt from there. Offline, it loads the stored invitations
 * directly. A tap on an item stores its index in position and sends upload_invitation_result. One
 * shared httpHandler routes each response by its method name, and doSomething uses that stored
 * index to update or remove the row.
 */
package com.elneria.v2.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elneria.ListViewRefresh.ModXListView;
import com.elneria.R;
import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.adapter.NewInvitationAdapter;
import com.elneria.v2.db.OperationDB_Friend;
import com.elneria.v2.domain.InvitationInfosEntity;
import com.elneria.v2.internet.HttpUtils;
import com.elneria.v2.internet.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.v2.utils.AppUtil;
import com.elneria.v2.utils.ElneriaParser;
import com.elneria.v2.widget.loading.ElneriaLoading;
import com.elneria.v2.widget.loading.ElneriaToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewInvitationAct extends ElneriaActivity implements
		NewInvitationAdapter.itemClick {

	private LinearLayout error_liner;
	private TextView dengdai;
	private Button up_button;
	Intent i;
	private int position = -1;
	private ElneriaApplication app;
	private ModXListView cmn_list_view;
	private ArrayList<InvitationInfosEntity> listdata;
	private NewInvitationAdapter listAdapter;
	@SuppressLint("ResourceAsColor")
	private TextView invit;
	private ImageView progressbar;
	private AnimationDrawable animationDrawable;
	/**
	 * Sorts by descending time, so newer items come first: with o1 at 200 and o2 at 100 it returns
	 * -1, which puts o1 ahead.
	 */
	public final Comparator<InvitationInfosEntity> GOODS_BY_INDATE = new Comparator<InvitationInfosEntity>() {

		@Override
		public int compare(InvitationInfosEntity o1, InvitationInfosEntity o2) {
			try {
				return (o1.getTime() > o2.getTime() ? -1
						: (o1.getTime() < o2.getTime() ? 1 : 0));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return -1;
		}
	};
	/**
	 * Refresh only stops the refresh indicator after 2000 ms and fetches nothing, and load-more
	 * only logs. Both pull actions are switched off in invitModXListView.
	 */
	private ModXListView.IXListViewListener xListViewListener = new ModXListView.IXListViewListener() {

		@Override
		public void onRefresh() {
			ElneriaLog.i("tester2", "开始刷新数据了");
			new Handler().postDelayed(new Runnable() {
				public void run() {
					cmn_list_view.stopRefresh();
				}
			}, 2000);

		}

		@Override
		public void onLoadMore() {
			ElneriaLog.i("tester2", "滑到底部了");

		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_new_invitation_act);

		error_liner = (LinearLayout) findViewById(R.id.error_liner);
		up_button = (Button) findViewById(R.id.up_button);
		dengdai = (TextView) findViewById(R.id.dengdai);
		app = AppUtil.getApp(this);
		TextView titleMiddleText = (TextView) findViewById(R.id.titleMiddleText);
		titleMiddleText.setText(getString(R.string.firend_newinvit));
		titleMiddleText.setTextColor(Color.parseColor("#53575a"));
		ImageView imageLeft = (ImageView) findViewById(R.id.titleLeftText);
		invit = (TextView) findViewById(R.id.invit);
		imageLeft.setImageResource(R.drawable.back_black);
		progressbar = (ImageView) findViewById(R.id.progressbar);
		// The progressbar's background is cast to AnimationDrawable, so the layout must give it an
		// animation-list background or this cast throws.
		animationDrawable = (AnimationDrawable) progressbar.getBackground();

		invitModXListView();
	}

	public void invitModXListView() {
		cmn_list_view = (ModXListView) findViewById(R.id.elneria_list_view);
		listdata = new ArrayList<InvitationInfosEntity>();

		cmn_list_view.setPullLoadEnable(false);
		cmn_list_view.setPullRefreshEnable(false);
		cmn_list_view.setXListViewListener(xListViewListener);
		// This local Intent hides the field i. The broadcast is sent every time this method runs,
		// before any download has finished.
		Intent i = new Intent();
		i.setAction("com.elneria.download_invitation.success");
		sendBroadcast(i);
		if (HttpUtils.isNetworkConnected(this)) {
			upLoadData();
		} else {
			// Offline path: hides the waiting/retry bar and shows the cached invitations.
			error_liner.setVisibility(View.GONE);
			InitializeValues(OperationDB_Friend.selectInvitation(this, app
					.getCurrentUser().getUser_id()));
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	// 邀请list
	public void upLoadData() {
		// Puts the screen into its waiting state: bar visible, retry hidden, spinner animating.
		// The server_time sent is the value selectMaxTimeFrominvitation returns for this user.
		error_liner.setVisibility(View.VISIBLE);
		dengdai.setText(R.string.friend_dengdai);
		up_button.setVisibility(View.GONE);
		progressbar.setVisibility(View.VISIBLE);
		animationDrawable.start();
		RequestEntity request = new RequestEntity("download_invitation_infos",
				"5.2");
		request.addParam("user_id", app.getCurrentUser().getUser_id());
		request.addParam(
				"server_time",
				OperationDB_Friend.selectMaxTimeFrominvitation(this,
						app.getCurrentUser().getUser_id()));
		HttpUtils.getJson(this, request, httpHandler);
	}

	/**
	 * Closes the screen from the title arrow; the retry button starts the download again.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleLeftText:
			finish();
			break;
		case R.id.up_button:
			upLoadData();
			break;

		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	};

	private void releaseResource() {

	}

	// 邀请
	private JsonHttpResponseHandler httpHandler = new JsonHttpResponseHandler() {
		// Result codes 9097 and 9096 return early, before any toast or dialog dismissal. For
		// upload_invitation_result they are still handled by doSomething like a success. For a
		// download with those codes, the waiting bar stays as it is. Any other code shows the
		// server message, and a failed download switches to the retry state and marks invitations
		// read.
		public void onFailure(Throwable e, JSONObject errorResponse) {
			ElneriaLog.i("http", "失败了:" + errorResponse);
			ResponseEntity re = new ResponseEntity(errorResponse);
			String method = re.getMethod();
			if (re.getResultCode().equals("9097")
					|| re.getResultCode().equals("9096")) {
				if (method.equals("upload_invitation_result")) {
					doSomething(re);	
				}
				return;
			}
			ElneriaToast.showBlackToast(NewInvitationAct.this, re.getMessage());
			ElneriaLoading.dismissDialog(NewInvitationAct.this);
			if (method.equals("download_invitation_infos")) {
				up_button.setVisibility(View.VISIBLE);
				dengdai.setText(R.string.friend_shibai);
				progressbar.setVisibility(View.GONE);
				OperationDB_Friend.updateInvitation_infos_is_read(
						NewInvitationAct.this, app.getCurrentUser()
								.getUser_id());				
			}

		}

		@Override
		public void onFailure(Throwable error, String content) {
			ElneriaLoading.dismissDialog(NewInvitationAct.this);
			up_button.setVisibility(View.VISIBLE);
			dengdai.setText(R.string.friend_shibai);
			progressbar.setVisibility(View.GONE);
			OperationDB_Friend
					.updateInvitation_infos_is_read(NewInvitationAct.this, app
							.getCurrentUser().getUser_id());
		}

		@Override
		public void onSuccess(int statusCode, JSONObject response) {
			ResponseEntity re = new ResponseEntity(response);
			ElneriaLog.i("http", "成功了:" + re.toString());
			String method = re.getMethod();
			if (method.equals("download_invitation_infos")) {
				JSONArray jarray;
				try {
					jarray = re.getResp().getJSONArray("invite_infos");
					long server_time = re.getResp().getLong("servertime");
					ElneriaParser.parserInvitInfo(jarray, NewInvitationAct.this,
							app.getCurrentUser().getUser_id(), server_time);

					InitializeValues(OperationDB_Friend
							.selectInvitation(NewInvitationAct.this, app
									.getCurrentUser().getUser_id()));
					error_liner.setVisibility(View.GONE);
				} catch (JSONException e) {
					ElneriaLoading.dismissDialog(NewInvitationAct.this);
					ElneriaToast.showToast(NewInvitationAct.this, "访问网络失败");
					e.printStackTrace();
					up_button.setVisibility(View.VISIBLE);
					dengdai.setText(R.string.friend_shibai);
					progressbar.setVisibility(View.GONE);
				}
				ElneriaLoading.dismissDialog(NewInvitationAct.this);
				OperationDB_Friend.updateInvitation_infos_is_read(NewInvitationAct.this, app.getCurrentUser()
						.getUser_id());
			} else if (method.equals("upload_invitation_result")) {
				doSomething(re);
				
			}
		}
	};

	/**
	 * Sorts the given list in place and makes it the new listdata. A fresh adapter is built on
	 * each call, so positions from later clicks index into this sorted list. The invit view is
	 * shown only when the list is empty.
	 */
	private void InitializeValues(ArrayList<InvitationInfosEntity> listdata) {
		Collections.sort(listdata, GOODS_BY_INDATE);
		this.listdata = listdata;

		listAdapter = new NewInvitationAdapter(NewInvitationAct.this, listdata);
		cmn_list_view.setAdapter(listAdapter);
		listAdapter.setInviteItemClick(this);
		if (listdata.size() <= 0) {
			invit.setVisibility(View.VISIBLE);
		} else {
			invit.setVisibility(View.GONE);
		}

	}

	public void finish() {
		super.finish();
		// Every close, including the back arrow, uses this exit animation pair.
		overridePendingTransition(R.anim.activity_dwon, R.anim.dialog_exit);
	}

	/**
	 * The invite.success broadcast is sent on every call. position stays -1 until an item is
	 * clicked, and in that case only the dialog is dismissed.
	 */
	protected void doSomething(ResponseEntity re) {
		ElneriaLoading.dismissDialog(this);
		Intent i2 = new Intent();
		i2.setAction("com.elneria.invite.success");
		sendBroadcast(i2);
		if (position != -1) {
			try {
				// The act value is read from the response, not the request. When it is 1, the row
				// stays and is marked status 1 in memory and in the database.
				if (re.getResp().getInt("act") == 1) {
					ElneriaToast.showBlackToast(NewInvitationAct.this,
							"已经成功添加对方为亲友");
					ElneriaLog.i("elneria",
							"position==" + position + "---act=="
									+ re.getResp().getInt("act"));
					InvitationInfosEntity bin = listdata.get(position);
					bin.setSend_status_code(1);
					listAdapter.notifyDataSetChanged();
					OperationDB_Friend.updateInvitation_infos_state(
							NewInvitationAct.this, bin);
				} else {
					// Otherwise the entity is set to status 2, deleted from the database by
					// account id, and removed from the list. For example, removing index 2 shifts
					// every later item up by one.
					InvitationInfosEntity bin = listdata.get(position);
					bin.setSend_status_code(2);
					OperationDB_Friend.deleteInvitation_infos(
							NewInvitationAct.this, app.getCurrentUser()
									.getUser_id(), bin.getAccountId());
					listdata.remove(position);
					listAdapter.notifyDataSetChanged();
					if (listdata.size() <= 0) {
						invit.setVisibility(View.VISIBLE);
					} else {
						invit.setVisibility(View.GONE);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		ElneriaLoading.dismissDialog(this);
	}

	@Override
	public void invitOnitemClick(int type, int position) {
		// position is saved before the network check, so it changes even when no request is sent.
		this.position = position;
		switch (type) {
		// Types 0 and 1 build the same request and differ only in the act value, which equals
		// type. Any other type sends nothing.
		case 0:
			if (!HttpUtils.isNetworkConnected(this)) {
				ElneriaToast.showBlackToast(NewInvitationAct.this, "请检查网络！");
				return;
			}
			ElneriaLoading.showLoadingDialog(this);
			RequestEntity request2 = new RequestEntity(
					"upload_invitation_result", "5.2");

			// 获取当前 user id
			request2.addParam("user_id", app.getCurrentUser().getUser_id());
			request2.addParam("inviter_uid", listdata.get(position)
					.getRemote_uid());
			request2.addParam("act", type);

			// The loading dialog shown above is dismissed by doSomething, or by the failure
			// handlers.
			HttpUtils.getJson(NewInvitationAct.this, request2, httpHandler);
			break;
		case 1:
			if (!HttpUtils.isNetworkConnected(this)) {
				ElneriaToast.showBlackToast(NewInvitationAct.this, "请检查网络！");
				return;
			}
			ElneriaLoading.showLoadingDialog(this);
			RequestEntity request = new RequestEntity(
					"upload_invitation_result", "5.2");

			// 获取当前 user id
			request.addParam("user_id", app.getCurrentUser().getUser_id());
			request.addParam("inviter_uid", listdata.get(position)
					.getRemote_uid());
			request.addParam("act", type);

			HttpUtils.getJson(NewInvitationAct.this, request, httpHandler);
			break;
		}

	}
}
