package com.elneria.activity.friend;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.utils.AppUtil;
import com.elneria.widget.discovery.JSinterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A page of the friend circle (extras "title", "url", "rightDisplay"). Pages open further pages
 * (setPageInfo), close themselves, their parent or all of them through the application's friend
 * stack, and mark the pages below for a reload (isReload, result 1 with "reload").
 */
public class FriendWebView extends ElneriaActivity {
	private ElneriaApplication app;
	private WebView webView;
	private String rightFunction;
	private boolean reload;

	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case JSinterface.FRIEND_CHANGE_INFO:
					openPage(msg.obj.toString());
					break;
				case JSinterface.FRIEND_SET_RIGHT_BUTTON:
					try {
						rightFunction = new JSONObject(msg.obj.toString()).getString("function");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case JSinterface.FRIEND_CLOSE_WEBVIEW:
					app.removeFriendActivity();
					break;
				case JSinterface.FRIEND_CLOSE_PARENT_WEBVIEW:
					app.removeFriendActivityByCount(2);
					break;
				case JSinterface.FRIEND_CLOSE_ALL_WEBVIEW:
					app.removeFriendAll();
					break;
				case JSinterface.FRIEND_RELOAD:
				case JSinterface.MARKED_ASNEEDTO_REFRESH:
					reload = true;
					app.setReload(true);
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_friend_webview);
		app = AppUtil.getApp(this);
		app.addFirendActivity(this);
		setTitle();
		initViews();
		initEvents();
	}

	@Override
	protected void setTitle() {
		((TextView) findViewById(R.id.title_middle)).setText(getIntent().getStringExtra("title"));
		findViewById(R.id.title_right).setVisibility(getIntent().getBooleanExtra("rightDisplay", false) ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void initViews() {
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.addJavascriptInterface(new JSinterface(this, handler), "mobileApp");
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	protected void initEvents() {
		findViewById(R.id.title_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				app.removeFriendActivity();
			}
		});
		findViewById(R.id.title_right).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				webView.loadUrl("javascript:" + rightFunction + "()");
			}
		});
	}

	/** Opens the page that the JSON of setPageInfo describes, as FriendFragment does. */
	private void openPage(String json) {
		try {
			JSONObject page = new JSONObject(json);
			Intent intent = new Intent(this, FriendWebView.class);
			intent.putExtra("title", page.getString("title"));
			intent.putExtra("rightDisplay", page.getBoolean("rightDisplay"));
			intent.putExtra("url", page.getString("url"));
			intent.putExtra("animation", page.getInt("animation"));
			startActivityForResult(intent, 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public boolean isReload() {
		return reload;
	}

	/** Now the top page of the friend stack again: reloads when a page above asked for it. */
	public void isRefresh() {
		if (app.isReload()) {
			webView.reload();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0 && resultCode == 1 && data != null && data.getBooleanExtra("reload", false)) {
			webView.reload();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			app.removeFriendActivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void initController() {
	}

	@Override
	protected void initData() {
	}
}
