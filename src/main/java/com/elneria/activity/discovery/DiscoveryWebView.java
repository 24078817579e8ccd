package com.elneria.activity.discovery;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.activity.common.RanZhiYingCheckInActivity;
import com.elneria.activity.discovery.data.PayEntity;
import com.elneria.activity.discovery.data.PrepayEntity;
import com.elneria.activity.discovery.data.source.PayRepository;
import com.elneria.activity.discovery.pay.PayActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.browserlibrary.ElneriaWebView;
import com.elneria.commonlibrary.notify.NotifyEvent;
import com.elneria.commonlibrary.notify.NotifyUtils;
import com.elneria.internet.core.AsyncMessageUtils;
import com.elneria.member.activity.noJsListener;
import com.elneria.utils.AppUtil;
import com.elneria.utils.WebViewUtils;

import java.util.Observable;
import java.util.Observer;

/**
 * The in-app web page (extra "url", already signed; "noticeId" marks a pushed notice read). The page
 * drives it through the ElneriaWebView bridge: title, back button (backNum pages closed through the
 * application's discovery stack, result 7), new pages, payment (PayActivity, or WeChat/Alipay here with
 * isClickPay), check-in (result CHECKIN_SUCCESS is passed up) and "needs refresh" (result 1, "reload").
 */
public class DiscoveryWebView extends ElneriaActivity implements Observer {
	public static final int CHECKIN_SUCCESS = 8;
	/** Where the camera writes a check-in photo; RanZhiYingCheckInActivity reads it back there. */
	public static final String cacheOperationPath = RanZhiYingCheckInActivity.cacheOperationPath;
	private static final int REQUEST_PAGE = 7;
	/** Set by PayRepository once the WeChat or Alipay app was opened: on return the page is told. */
	public boolean isClickPay;
	private ElneriaApplication app;
	private ElneriaWebView webView;
	private TextView titleText;
	private ProgressBar progressBar;
	private String payFunction;
	private String backFunction;
	private int backNum;
	private boolean isRefreshPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_discovery_webview);
		app = AppUtil.getApp(this);
		app.addDiscoveryActivity(this);
		NotifyUtils.getDefault().register(this);
		int noticeId = getIntent().getIntExtra("noticeId", 0);
		if (noticeId > 0) {
			AsyncMessageUtils.updateNoticeStatus(this, app.getUser_id(), noticeId);
		}
		setTitle();
		initViews();
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	protected void setTitle() {
		titleText = (TextView) findViewById(R.id.title_middle);
		findViewById(R.id.title_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
	}

	@Override
	protected void initViews() {
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		webView = (ElneriaWebView) findViewById(R.id.webView);
		webView.setJsCallbackListener(new PageListener());
	}

	public void refreshWebView() {
		webView.reload();
	}

	private void back() {
		if (!TextUtils.isEmpty(backFunction)) {
			webView.loadUrl("javascript:" + backFunction + "()");
		} else if (backNum > 0) {
			app.removeDiscoveryActivityByCount(backNum, backNum, isRefreshPage);
		} else if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isClickPay) {
			isClickPay = false;
			webView.loadUrl("javascript:" + payFunction + "()");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == CHECKIN_SUCCESS) {
			setResult(CHECKIN_SUCCESS, data);
			webView.reload();
		} else if (data != null && (resultCode == 7 && data.getBooleanExtra("isRefreshPage", false)
				|| resultCode == 1 && data.getBooleanExtra("reload", false))) {
			webView.reload();
		}
	}

	/** A payment started from this page ended (PayActivity): the page reloads if it asked so. */
	@Override
	public void update(Observable observable, Object data) {
		if (data instanceof NotifyEvent.Payback && ((NotifyEvent.Payback) data).entity instanceof PrepayEntity
				&& ((PrepayEntity) ((NotifyEvent.Payback) data).entity).mIsRefresh) {
			webView.reload();
		}
	}

	@Override
	protected void onDestroy() {
		NotifyUtils.getDefault().unregister(this);
		app.getDiscoveryList().remove(this);
		super.onDestroy();
	}

	private class PageListener extends noJsListener {
		@Override
		public void onProgressChanged(int progress) {
			progressBar.setProgress(progress);
			progressBar.setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
		}

		@Override
		public void onReceivedTitle(String url, String title) {
			titleText.setText(title);
		}

		@Override
		public void controlTitle(String title, String color, String opacity, String bgColor, String bgOpacity, int navBarType, String icon) {
			titleText.setText(title);
		}

		@Override
		public void controlLeft(int iconType, int backNum, int closeWebview, boolean hidden, boolean isHandle, String functionName, boolean isRefreshPage) {
			DiscoveryWebView.this.backFunction = isHandle ? functionName : null;
			DiscoveryWebView.this.backNum = backNum;
			DiscoveryWebView.this.isRefreshPage = isRefreshPage;
		}

		@Override
		public void keyBack(boolean isControl, String functionName) {
			backFunction = isControl ? functionName : null;
		}

		@Override
		public void deleteHistory(int backNum, int closeWebview, boolean reload) {
			app.removeDiscoveryActivityByCount(backNum, backNum, reload);
		}

		@Override
		public void openWebView(String link, int animation, boolean newStyle, int navBarType) {
			Intent intent = new Intent(DiscoveryWebView.this, DiscoveryWebView.class);
			intent.putExtra("url", WebViewUtils.createUrl(app, link, System.currentTimeMillis() / 1000));
			startActivityForResult(intent, REQUEST_PAGE);
		}

		@Override
		public void shouldOverrideUrlLoading(String url) {
			boolean outside = !url.startsWith("http") && !url.startsWith("file");
			webView.setShouldOverrideUrlLoading(outside);
			if (outside) {
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void markedRefresh() {
			setResult(1, new Intent().putExtra("reload", true));
		}

		@Override
		public void goPay(String orderId, String url, double price, boolean isRefresh, String function) {
			PrepayEntity prepay = new PrepayEntity();
			prepay.mOrderId = orderId;
			prepay.mUrl = url;
			prepay.mPrice = price;
			prepay.mIsRefresh = isRefresh;
			prepay.mFunction = function;
			startActivity(new Intent(DiscoveryWebView.this, PayActivity.class).putExtra(PayActivity.KEY_PREPAY, prepay));
		}

		@Override
		public void confirmPayment(int type, String orderId, String callBackFunction) {
			PayEntity pay = new PayEntity();
			pay.mOrderId = orderId;
			pay.mType = type;
			payFunction = callBackFunction;
			PayRepository repository = new PayRepository(DiscoveryWebView.this, getElneriaLoading());
			if (type == PayEntity.TYPE_AL) {
				repository.alipay(pay);
			} else {
				repository.wxpay(pay);
			}
		}

		@Override
		public void checkIn(int sourceType, int campId, int targetCampId, int selectedIndex, boolean checked) {
			Intent intent = new Intent(DiscoveryWebView.this, RanZhiYingCheckInActivity.class);
			intent.putExtra("sourceType", sourceType);
			intent.putExtra("campId", campId);
			intent.putExtra("targetCampId", targetCampId);
			intent.putExtra("selectedIndex", selectedIndex - 1);
			intent.putExtra("checked", checked);
			startActivityForResult(intent, REQUEST_PAGE);
		}
	}

	@Override
	protected void initEvents() {
	}

	@Override
	protected void initController() {
	}

	@Override
	protected void initData() {
	}
}
