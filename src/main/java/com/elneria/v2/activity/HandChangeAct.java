/*
 * Lets the user assign each pending data-claim entry to one of the current user's roles and sends
 * the matches to the server. The "key" extra (default 1) picks the application's intelligence list
 * (1) or manual list (otherwise) as basicList, and it also picks the title texts. Tapping a row
 * opens a QuickAction popup of the user's roles, and the chosen role is written into the row at
 * the shared index field. In key 2 mode the right title button locks the matches and reveals the
 * redo and next buttons. Next calls uploadData; its reply and deleteData's reply both go to the
 * single httpHandler, which branches on the response method name.
 */
package com.elneria.v2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elneria.ListViewRefresh.ModXListView;
import com.elneria.R;
import com.elneria.popwindow.ActionItem;
import com.elneria.popwindow.QuickAction;
import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.adapter.HandChangeAdapter;
import com.elneria.v2.db.OperationDB;
import com.elneria.v2.db.OperationDB_BodyIndex;
import com.elneria.v2.db.OperationDB_Role;
import com.elneria.v2.domain.BodyIndexEntity;
import com.elneria.v2.domain.DataClaimEntitiy;
import com.elneria.model.login.RoleEntity;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.v2.internet.AsyncMessageUtils;
import com.elneria.v2.internet.HttpUtils;
import com.elneria.v2.internet.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.v2.utils.AppUtil;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.utils.ModUtils;
import com.elneria.v2.widget.HorzhiLine;
import com.elneria.v2.widget.PopwindowUtils;
import com.elneria.v2.widget.loading.ElneriaLoading;
import com.elneria.v2.widget.loading.ElneriaToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HandChangeAct extends ElneriaActivity implements HandChangeAdapter.handChangeitemClick{
	private ElneriaApplication app;
	private List<RoleEntity> roles;
	private TextView titleMiddleText,chongXin,titleMiddleText2;
	private ImageView  titleRightText;
	/**
	 * Screen mode from the intent extra: 1 shows the intelligence list, 2 enables the confirm
	 * step. invitView and invitModXListView read it, so it must be set before they run.
	 */
	int key;
	/**
	 * Row of basicList that the next role picked in the popup is applied to. The row click
	 * listener sets it before the user picks a popup item.
	 */
	public int index=0;
	List<DataClaimEntitiy> basicList;
	ModXListView elneria_list_view;
	HandChangeAdapter adapter;
	PopwindowUtils popUtlis;
	QuickAction mQuickAction;
	private HorzhiLine line;
	/**
	 * Decides what bt_next does: while true it uploads the matches. It turns false only when the
	 * server reports that no confirmation is needed.
	 */
	private boolean flag = true;
	private int indextTrue = 0;
	/**
	 * Row removed from basicList when a delete_match_role request succeeds. It is set in
	 * invitOnitemClick before the request is sent.
	 */
	private int deletePosition;
	private Button bt_next;
	/**
	 * Views and the list are set up before the QuickAction is built, because the popup's listener
	 * writes into basicList and refreshes adapter. One action item is added per role, in the order
	 * of roles, so popup position pos picks roles.get(pos).
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_hand_change);
		key = getIntent().getIntExtra("key", 1);
		app = AppUtil.getApp(this);
		invitView();
		invitModXListView();
		popUtlis = new PopwindowUtils(this);
		roles = OperationDB_Role.selectAllRoleByUserId(this, app.getCurrentUser().getUser_id());
		mQuickAction = new QuickAction(this);
		for (int i = 0; i < roles.size(); i++) {		
			RoleEntity role = roles.get(i);
			ActionItem addItem = new ActionItem((int)role.getRole_id(), role.getName(), getResources().getDrawable(R.drawable.head),role.getHead_portrait_url());
			mQuickAction.addActionItem(addItem);
		}
		mQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
			public void onItemClick(QuickAction source, int pos, int actionId) {
				source.getActionItem(pos);
				// The chosen role, its head portrait URL and its name are copied onto the row at
				// index, and then the adapter redraws it.
				basicList.get(index).setRole(roles.get(pos));
				basicList.get(index).setHead_portrait_url(roles.get(pos).getHead_portrait_url());
				basicList.get(index).setName(roles.get(pos).getName());
				adapter.notifyDataSetChanged();
			}
		});
		mQuickAction.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
			}
		});
	}

	/**
	 * The redo, divider and next controls start hidden and appear only once matches are locked.
	 * The title text depends on key.
	 */
	private void invitView() {
		titleMiddleText = (TextView) findViewById(R.id.titleMiddleText);
		titleMiddleText2 = (TextView) findViewById(R.id.titleMiddleText2);
		elneria_list_view=(ModXListView) findViewById(R.id.elneria_list_view);
		chongXin = (TextView) findViewById(R.id.chongXin);
		titleRightText = (ImageView) findViewById(R.id.titleRightText);
		line = (HorzhiLine) findViewById(R.id.line);
		bt_next = (Button) findViewById(R.id.bt_next);
		chongXin.setVisibility(View.GONE);
		line.setVisibility(View.GONE);
		bt_next.setVisibility(View.GONE);
		if(key == 1){
			titleMiddleText2.setVisibility(View.GONE);
			titleMiddleText.setText(R.string.data_shoudong2);
		}else{
			titleMiddleText2.setVisibility(View.VISIBLE);
			titleMiddleText.setText(R.string.data_shoudong);
		}
	}
	
	/**
	 * While false, row taps no longer open the role popup. It is cleared when matches are locked
	 * and set again by the redo control.
	 */
	private boolean itemclible = true;
	public void invitModXListView() {
		basicList=new ArrayList<DataClaimEntitiy>(); 
		elneria_list_view.setPullLoadEnable(false);
		elneria_list_view.setPullRefreshEnable(false);
		if (key == 1) {
			basicList = app.getIntelligenceList();
		}else{
			basicList = app.getManualList();
			// In key 2 mode, a first entry whose state is already 1 means the matches were locked
			// earlier. The screen then opens in the locked layout with row taps disabled.
			if (basicList.get(0).getState() == 1) {
				chongXin.setVisibility(View.VISIBLE);
				line.setVisibility(View.VISIBLE);
				bt_next.setVisibility(View.VISIBLE);
				titleRightText.setVisibility(View.GONE);
				itemclible = false;
			}
		}
		// The adapter is attached only when a list is present, and its row callbacks come back
		// through invitOnitemClick.
		if (basicList!=null) {
			adapter=new HandChangeAdapter(this, basicList);
			elneria_list_view.setAdapter(adapter);
			adapter.setInviteItemClick(this);
		}
		elneria_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				if (itemclible) {
					mQuickAction.show(view,ModUtils.dip2px(HandChangeAct.this, 30.0f));
					// The click position is reduced by one before indexing basicList, so position
					// 1 refers to the first entry.
					index = position - 1;
				}
			}
		});
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Dispatches on the clicked view's id; the left title control simply closes the screen.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleLeftText:
			finish();
			break;
		case R.id.titleRightText:
			// In key 2 mode, confirming requires every row to have a role; this local flag is
			// separate from the field of the same name. If all rows match, each gets state 1 and
			// the locked layout is shown. A single missing role shows a toast and changes nothing.
			if (key == 2) {
				boolean flag = true;
				ElneriaLog.i("qianmo2", "indextTrue=="+indextTrue+"---basicList.size="+basicList.size());
				for (DataClaimEntitiy entiy : basicList) {
					if (entiy.getRole()==null) {
						ElneriaToast.showBlackToast(HandChangeAct.this, "您还有数据没有匹配");
						flag = false;
						break;
					}
				}
				if(flag){
					for (DataClaimEntitiy entiy : basicList) {
						entiy.setState(1);
					}
					adapter.notifyDataSetChanged();
					chongXin.setVisibility(View.VISIBLE);
					line.setVisibility(View.VISIBLE);
					bt_next.setVisibility(View.VISIBLE);
					titleRightText.setVisibility(View.GONE);
					itemclible = false;
				}
			}else{
				finish();
			}
			
			break;
		// Redo unlocks the list: every row goes back to state 2, the confirm button returns and
		// row taps open the popup again.
		case R.id.chongXin:
			chongXin.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
			bt_next.setVisibility(View.GONE);
			titleRightText.setVisibility(View.VISIBLE);
			for (DataClaimEntitiy entiy : basicList) {
				entiy.setState(2);
			}
			itemclible = true;
			adapter.notifyDataSetChanged();
			break;
		case R.id.bt_next:
			// While the field flag is still true the matches are uploaded. Otherwise DataClaimAct
			// is opened and, in key 2 mode, result code 1 is set before finishing.
			if (flag) {
				uploadData();
			}else{
				Intent i = new Intent(this, DataClaimAct.class);
				startActivity(i);
				if(key == 2){
					setResult(1, new Intent());
				}
				finish();
			}
			break;
		}
	}
	/**
	 * Shared response handler for both requests; it tells them apart by the method name carried in
	 * the response.
	 */
	private JsonHttpResponseHandler httpHandler = new JsonHttpResponseHandler() {
		public void onSuccess(int statusCode, JSONObject response) {
			ResponseEntity re = new ResponseEntity(response);
			ElneriaLog.i("http", "成功了:"+re.toString());
			String method = re.getMethod();
			// A successful delete removes the row saved in deletePosition and broadcasts the
			// application's current data-claim count.
			if (method.equals("delete_match_role")) {
				ElneriaLoading.dismissDialog(HandChangeAct.this);
				basicList.remove(deletePosition);
				adapter.notifyDataSetChanged();
				Intent i = new Intent("com.elneria.data.claim.count.change");
				i.putExtra("data_claim_count", app.getDataClaimCount());
				sendBroadcast(i);
			}else if (method.equals("update_match_role")) {
				try {
					boolean hasConfirm = re.getResp().getBoolean("has_confirm");
					// When has_confirm is false, the field flag is cleared, a zero count is
					// broadcast, data claims are downloaded again and the screen closes without
					// storing anything locally.
					if (!hasConfirm) {
						flag = false;
						ElneriaLoading.dismissDialog(HandChangeAct.this);
						if(key == 2){
							setResult(1, new Intent());
						}
						Intent i = new Intent("com.elneria.data.claim.count.change");
						i.putExtra("data_claim_count", 0);
						sendBroadcast(i);	
						AsyncMessageUtils.dowloadDataClaim(HandChangeAct.this, app.getUser_id());
						finish();
					}else{
						// When has_confirm is true, each body of both lists is saved to the local
						// body-index and timeline tables, marked with is_intelligent_match 1, and
						// uploaded with the user id and the matched role's remote user id. This
						// needs a role on every entry. Afterwards a zero count is broadcast and
						// DataClaimAct opens.
						if (app.getIntelligenceList() != null) {
							for (int i = 0 ; i < app.getIntelligenceList().size() ; i ++) {
								/**
								 *存入本地数据库
								 */
								BodyIndexEntity body = app.getIntelligenceList().get(i).getBody();
								OperationDB_BodyIndex.insertBodyIndeDB(HandChangeAct.this, body);
								insertTimeLineIndexDB(body);
								body.setIs_intelligent_match(1);		
								AsyncMessageUtils.uploadBodyIndexData(HandChangeAct.this, body, app.getUser_id(), app.getIntelligenceList().get(i).getRole().getRemote_user_id(), null);	

							}
						}
						if (app.getManualList() != null) {
							for (int i = 0 ; i < app.getManualList().size() ; i ++) {
								/**
								 *存入本地数据库
								 */
								BodyIndexEntity body = app.getManualList().get(i).getBody();
								OperationDB_BodyIndex.insertBodyIndeDB(HandChangeAct.this, body);
								insertTimeLineIndexDB(body);
								body.setIs_intelligent_match(1);
								AsyncMessageUtils.uploadBodyIndexData(HandChangeAct.this, body, app.getUser_id(), app.getManualList().get(i).getRole().getRemote_user_id(), null);	
							}
						}
						Intent i = new Intent("com.elneria.data.claim.count.change");
						i.putExtra("data_claim_count", 0);
						sendBroadcast(i);
						ElneriaLoading.dismissDialog(HandChangeAct.this);
						Intent intent = new Intent(HandChangeAct.this, DataClaimAct.class);
						startActivity(intent);
						if(key == 2){
							setResult(1, new Intent());
						}
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					
				}
			}
		}

		// An error with a JSON body closes the dialog and shows the server's message as a toast.
		@Override
		public void onFailure(Throwable e, JSONObject errorResponse) {
			ElneriaLog.i("http", "失败了:"+errorResponse);
			ResponseEntity re = new ResponseEntity(errorResponse);
			ElneriaLoading.dismissDialog(HandChangeAct.this);
			ElneriaToast.showBlackToast(HandChangeAct.this, re.getMessage());
		}

		// An error without a JSON body only closes the loading dialog.
		@Override
		public void onFailure(Throwable error, String content) {
			ElneriaLoading.dismissDialog(HandChangeAct.this);
		}
	};
	/*
	 * 删除网络数据
	 * */
	private void deleteData(int claim_id) {
		ElneriaLoading.showLoadingDialog(this);
		// Sends delete_match_role, version 3.0, for the given claim id. On success httpHandler
		// removes the row at deletePosition.
		RequestEntity request = new RequestEntity("delete_match_role", "3.0");
		request.addParam("user_id", app.getCurrentUser().getUser_id());	
		request.addParam("claim_id", claim_id);
		HttpUtils.getJson(this, request, httpHandler);
	}
	
	/*
	 * 上传网络数据
	 * */
	private void uploadData() {
		ElneriaLoading.showLoadingDialog(this);
		RequestEntity request = new RequestEntity("update_match_role", "3.0");
		request.addParam("user_id", app.getCurrentUser().getUser_id());	
		// Holds one role_id/claim_id object per entry of the intelligence list, then of the manual
		// list, in that order. Each entry must already have a role, and an entry whose put throws
		// is left out.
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
		request.addParam("data_match",jsonA);  
		HttpUtils.getJson(this, request, httpHandler);
	}

	/**
	 * Adapter row callback: type 0 removes the row locally only. Any other type is sent to the
	 * server as the claim id; for example, type 42 deletes claim 42, and position is kept for the
	 * success handler.
	 */
	@Override
	public void invitOnitemClick(int type, int position) {
		if (type == 0) {
			basicList.remove(position);
			adapter.notifyDataSetChanged();
		}else {
			deletePosition = position;
			deleteData(type);
		}		
	}
	
	
	/*
	 * 插入本地数据库
	 * */
	private void insertTimeLineIndexDB(BodyIndexEntity item) {
		// The timeline entry reuses the body's id as its local id, along with the body's time,
		// role and type. Its date field is the time formatted as yyyyMMdd.
		long bid = item.getId();
		TimeLineEntity timeLineEntity = new TimeLineEntity();
		timeLineEntity.setLocal_id(bid);
		timeLineEntity.setLocal_time(item.getTime());
		timeLineEntity.setRole_id(item.getRole_id());
		timeLineEntity.setType(item.getType());
		timeLineEntity.setDate(DateUtils.changeTimeStampToFormatTime(item.getTime(), "yyyyMMdd"));
		OperationDB.insertTimeLineIndexDB(this, timeLineEntity);
	}

	private void releaseResource() {
	}
}
