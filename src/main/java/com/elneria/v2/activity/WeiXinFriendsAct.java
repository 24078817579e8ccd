package com.elneria.v2.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.v2.adapter.WeiXinFriendAdapter;
import com.elneria.v2.db.OperationDB_Friend;
import com.elneria.v2.internet.HttpUtils;
import com.elneria.v2.internet.RequestEntity;
import com.elneria.v2.utils.AppUtil;
import com.elneria.v2.utils.ElneriaParser;
import com.elneria.v2.widget.loading.ElneriaToast;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's friends on WeChat, Weibo or QQ (the "key" of the friends screen), as the address book
 * shows the phone's: those stored are shown at once, the newer ones are fetched (download_book of
 * the channel's type since the newest stored) and the list is shown again.
 */
public class WeiXinFriendsAct extends ElneriaActivity {

	private int type;
	private long userId;
	private WeiXinFriendAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The friends screen's keys (WeChat 8, Weibo 2, QQ 3) as the address book's types.
		int key = getIntent().getIntExtra("key", MyFriendsAct.WEIXIN_CODE);
		type = key == MyFriendsAct.WEIBAO_CODE ? 3 : key == MyFriendsAct.QQ_CODE ? 4 : 2;
		userId = AppUtil.getUserId(this);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(this);
		title.setText(getIntent().getStringExtra("titelNmae"));
		layout.addView(title);
		ListView list = new ListView(this);
		adapter = new WeiXinFriendAdapter(this, OperationDB_Friend.getMailList(this, userId, type));
		list.setAdapter(adapter);
		layout.addView(list);
		setContentView(layout);
		RequestEntity request = new RequestEntity("download_book", "5.2");
		request.addParam("user_id", userId);
		request.addParam("type", type);
		request.addParam("server_time", OperationDB_Friend.selectMaxTime(this, type, userId));
		HttpUtils.getJson(this, request, httpHandler);
	}

	private final JsonHttpResponseHandler httpHandler = new JsonHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, JSONObject response) {
			ResponseEntity re = new ResponseEntity(response);
			if ("download_book".equals(re.getMethod())) {
				try {
					JSONArray books = re.getResp().getJSONArray("book_data");
					ElneriaParser.parserDownLoadPhoneNub(books, WeiXinFriendsAct.this, re.getResp().getLong("server_time"), userId, type);
					adapter.setData(new java.util.ArrayList<>(OperationDB_Friend.getMailList(WeiXinFriendsAct.this, userId, type)));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			ElneriaToast.showToast(WeiXinFriendsAct.this, content);
		}
	};
}
