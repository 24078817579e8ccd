/*
 * Shows the measurements the app has matched to roles automatically, taken from the application's
 * intelligence list, and tells how many in its manual list still have no owner. The confirm button
 * sends every role and claim pair from both lists in one update_match_role request. When the
 * request succeeds, the handler either clears both lists and closes, or, if the response sets
 * has_confirm, writes each measurement to the local body index and timeline, uploads it and opens
 * DataClaimAct. The next button opens HandChangeAct for a result, and a result code of 1 closes
 * this screen as well.
 */
package com.elneria.v2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elneria.ListViewRefresh.ModXListView;
import com.elneria.R;
import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.adapter.IntelligentAdapter;
import com.elneria.v2.db.OperationDB;
import com.elneria.v2.db.OperationDB_BodyIndex;
import com.elneria.v2.domain.BodyIndexEntity;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.v2.internet.AsyncMessageUtils;
import com.elneria.v2.internet.HttpUtils;
import com.elneria.v2.internet.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.v2.utils.AppUtil;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.v2.widget.loading.ElneriaLoading;
import com.elneria.v2.widget.loading.ElneriaToast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntelligentMatchingAct extends ElneriaActivity  {
	ElneriaApplication app;
	private ModXListView elneria_list_view;
	Intent intent;
	private TextView textCount, titleMiddleText, titleMiddleText2, bootomText;
	private Button bt_look, bt_next;
	private LinearLayout changeLiner;
	private View line1,line2;
	
	/**
	 * 说明：请求码
	 */
	public final static int requestCode = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_inteligent_matching);
		app = AppUtil.getApp(this);
		invitView();
		invitModXListView();
	}

	/**
	 * The layout depends on the manual list. With unmatched entries, the confirm button is hidden
	 * and the next button shows their count; 3 entries give "还有3次测量没找到主人". With none, the next
	 * button, its text and its divider are hidden and a single title is shown.
	 */
	private void invitView() {
		textCount = (TextView) findViewById(R.id.textCount);
		titleMiddleText = (TextView) findViewById(R.id.titleMiddleText);
		titleMiddleText2 = (TextView) findViewById(R.id.titleMiddleText2);
		elneria_list_view = (ModXListView) findViewById(R.id.elneria_list_view);
		bt_look = (Button) findViewById(R.id.bt_look);
		line1 = findViewById(R.id.line1);
		line2 = findViewById(R.id.line2);
		changeLiner = (LinearLayout) findViewById(R.id.changeLiner);
		bootomText = (TextView) findViewById(R.id.bootomText);
		bt_next = (Button) findViewById(R.id.bt_next);
		if (app.getManualList() != null && app.getManualList().size() > 0) {
			bt_look.setVisibility(View.GONE);
			line1.setVisibility(View.GONE);
			titleMiddleText.setText(R.string.data_zhineng);
			titleMiddleText2.setText(R.string.data_shoudong);
			bt_next.setText("还有" + app.getManualList().size()+"次测量没找到主人");
		} else {
			bootomText.setVisibility(View.GONE);
			bt_next.setVisibility(View.GONE);
			line2.setVisibility(View.GONE);
			titleMiddleText.setText(R.string.data_zhineng2);
			titleMiddleText2.setVisibility(View.GONE);
			titleMiddleText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilt on every resume, so the list and the count follow the application's lists after
		// returning from HandChangeAct. On the first start it also runs once from onCreate.
		invitModXListView();
	}

	public void invitModXListView() {
		elneria_list_view.setPullLoadEnable(false);
		elneria_list_view.setPullRefreshEnable(false);
		// With no automatic matches, every action button and divider is hidden, whatever invitView
		// chose.
		if (app.getIntelligenceList() != null && app.getIntelligenceList().size() > 0) {
			textCount.setVisibility(View.VISIBLE);
			textCount.setText("已经为您匹配了" + app.getIntelligenceList().size() + "次测量数据");
			IntelligentAdapter adapter = new IntelligentAdapter(this, app.getIntelligenceList());
			elneria_list_view.setAdapter(adapter);
		} else {
			bt_look.setVisibility(View.GONE);
			line1.setVisibility(View.GONE);
			bootomText.setVisibility(View.GONE);
			bt_next.setVisibility(View.GONE);
			line2.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void releaseResource() {
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleLeftText:
			this.finish();
			break;
		case R.id.handChange:
			// key 1 starts HandChangeAct without waiting for a result; key 2 below waits for one.
			intent = new Intent(this, HandChangeAct.class);
			intent.putExtra("key", 1);
			startActivity(intent);
			break;
		case R.id.bt_next:
			intent = new Intent(this, HandChangeAct.class);
			intent.putExtra("key", 2);
			// Passes the requestCode field, whose value is 1; onActivityResult checks only the
			// result code.
			startActivityForResult(intent,requestCode);
			break;
		case R.id.bt_look:
			uploadData();
			break;
		default:
			break;
		}
	}

	/**
	 * Automatic entries come first and manual ones after, so 2 automatic matches and 1 manual
	 * match give a data_match array of three elements. A null list adds nothing, and an entry
	 * whose put throws is left out.
	 */
	private void uploadData() {
		ElneriaLoading.showLoadingDialog(this);
		RequestEntity request = new RequestEntity("update_match_role", "3.0");
		request.addParam("user_id", app.getCurrentUser().getUser_id());
		JSONArray jsonA = new JSONArray();
		if (app.getIntelligenceList() != null) {
			for (int i = 0; i < app.getIntelligenceList().size(); i++) {
				JSONObject obj = new JSONObject();
				try {
					obj.put("role_id", app.getIntelligenceList().get(i).getRole().getRole_id());
					obj.put("claim_id", app.getIntelligenceList().get(i).getClaim_id());
					jsonA.put(obj);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		if (app.getManualList() != null) {
			for (int i = 0; i < app.getManualList().size(); i++) {
				JSONObject obj = new JSONObject();
				try {
					obj.put("role_id", app.getManualList().get(i).getRole().getRole_id());
					obj.put("claim_id", app.getManualList().get(i).getClaim_id());
					jsonA.put(obj);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		request.addParam("data_match", jsonA);
		HttpUtils.getJson(this, request, httpHandler);
	}

	/**
	 * When the error body is JSON, the handler shows the server's message. A plain-text failure
	 * only closes the dialog.
	 */
	private JsonHttpResponseHandler httpHandler = new JsonHttpResponseHandler() {

		@Override
		public void onFailure(Throwable e, JSONObject errorResponse) {
			ElneriaLog.i("http", "失败了:" + errorResponse);
			ResponseEntity re = new ResponseEntity(errorResponse);
			ElneriaLoading.dismissDialog(IntelligentMatchingAct.this);
			ElneriaToast.showBlackToast(IntelligentMatchingAct.this, re.getMessage());
		}

		@Override
		public void onFailure(Throwable error, String content) {
			ElneriaLoading.dismissDialog(IntelligentMatchingAct.this);
		}

		@Override
		public void onSuccess(int statusCode, JSONObject response) {
			ResponseEntity re = new ResponseEntity(response);
			ElneriaLog.i("http", "成功了:" + re.toString());
			String method = re.getMethod();
			String resultCode = re.getResultCode();
			// Only a zero result code for this method counts. Other answers close the dialog and
			// show the server's message.
			if (method.equals("update_match_role") && resultCode.equals("0")) {
				try {
					// When has_confirm is false, nothing is written locally. Both lists are
					// cleared, claims are fetched again through dowloadDataClaim, and the screen
					// closes.
					boolean json = re.getResp().getBoolean("has_confirm");
					if (!json) {
						// Both branches broadcast a claim count of 0.
						Intent claimIntent = new Intent("com.elneria.data.claim.count.change");
						claimIntent.putExtra("data_claim_count", 0);
						sendBroadcast(claimIntent);
						app.setManualList(null);
						app.setIntelligenceList(null);
						AsyncMessageUtils.dowloadDataClaim(IntelligentMatchingAct.this, app.getUser_id());
						ElneriaLoading.dismissDialog(IntelligentMatchingAct.this);
						finish();
					} else {
						BodyIndexEntity body;
						if (app.getIntelligenceList() != null) {
							for (int i = 0; i < app.getIntelligenceList().size(); i++) {
								body = app.getIntelligenceList().get(i).getBody();
								// The body is inserted before its timeline row, which takes its
								// local id from body.getId(). The match flag is unset when the
								// body is inserted and set by the time it is uploaded.
								OperationDB_BodyIndex.insertBodyIndeDB(IntelligentMatchingAct.this, body);
								insertTimeLineIndexDB(body);
								body.setIs_intelligent_match(1);

								// Each upload is tagged with the remote user id of the entry's
								// matched role.
								AsyncMessageUtils.uploadBodyIndexData(IntelligentMatchingAct.this, body, app.getCurrentUser().getUser_id(), app
										.getIntelligenceList().get(i).getRole().getRemote_user_id(), null);
							}
						}
						if (app.getManualList() != null) {
							for (int i = 0; i < app.getManualList().size(); i++) {
								// Manual entries go through the same insert, timeline, flag and
								// upload steps as automatic ones.
								body = app.getManualList().get(i).getBody();
								OperationDB_BodyIndex.insertBodyIndeDB(IntelligentMatchingAct.this, body);
								insertTimeLineIndexDB(body);
								body.setIs_intelligent_match(1);
								AsyncMessageUtils.uploadBodyIndexData(IntelligentMatchingAct.this, body, app.getCurrentUser().getUser_id(), app
										.getManualList().get(i).getRole().getRemote_user_id(), null);
							}
						}
						Intent claimIntent = new Intent("com.elneria.data.claim.count.change");
						claimIntent.putExtra("data_claim_count", 0);
						sendBroadcast(claimIntent);
						ElneriaLoading.dismissDialog(IntelligentMatchingAct.this);
						// Unlike the false branch, this branch leaves the lists in the application
						// when it opens DataClaimAct.
						Intent intent = new Intent(IntelligentMatchingAct.this, DataClaimAct.class);
						startActivity(intent);
						IntelligentMatchingAct.this.finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				ElneriaLoading.dismissDialog(IntelligentMatchingAct.this);
				ElneriaToast.showBlackToast(IntelligentMatchingAct.this, re.getMessage());
			}
		}
	};

	/**
	 * Builds the timeline row for a stored measurement. It copies the local id, time, role and
	 * type, and makes the date key by formatting the measurement time as an eight-digit yyyyMMdd
	 * string.
	 */
	private void insertTimeLineIndexDB(BodyIndexEntity item) {
		long id = item.getId();
		TimeLineEntity timeLineEntity = new TimeLineEntity();
		timeLineEntity.setLocal_id(id);
		timeLineEntity.setLocal_time(item.getTime());
		timeLineEntity.setRole_id(item.getRole_id());
		timeLineEntity.setType(item.getType());
		String date = DateUtils.changeTimeStampToFormatTime(item.getTime(), "yyyyMMdd");
		
		timeLineEntity.setDate(date);
		OperationDB.insertTimeLineIndexDB(this, timeLineEntity);
		
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode is tested, so any child started for a result that returns 1 closes this
		// screen. The requestCode parameter hides the field of the same name.
		if(1 == resultCode){
			ElneriaLog.i("qianmo2", "收到finsh的消息了");
			finish();
		}
	}
}
