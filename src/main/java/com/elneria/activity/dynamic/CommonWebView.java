/*
 * Shows one of several bundled HTML pages, picked by the "type" intent extra, and links it to the
 * current role's data. onCreate reads the extras and the role's name and head image, then builds
 * the title and the WebView, and starts loading the asset for that type. When the page finishes
 * loading, MyWebViewClient pushes values into it through javascript: URLs. The page talks back
 * through the "mobileApp" bridge, which holds mHandler; the handler closes the screen, publishes a
 * claim deletion or opens step setup, and stores a per-role "no remind" flag that later loads read
 * back. For type 15, a watcher on DynamicDataChange also closes the screen.
 */
package com.elneria.activity.dynamic;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.activity.settings.StepSettingAct;
import com.elneria.activity.settings.VerifyThePace;
import com.elneria.app.ElneriaApplication;
import com.elneria.db.OperationDB;
import com.elneria.model.dynamic.DataClaimEntitiy;
import com.elneria.model.dynamic.DeleteClaimEntity;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.observable.dynamic.DynamicDataWatcher;
import com.elneria.utils.ModUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.widget.discovery.JSinterface;

import java.util.Observable;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class CommonWebView extends ElneriaActivity implements View.OnClickListener{
	private TextView middleTextView;
	private TextView titleImageLeft;
	private RelativeLayout mTitleLayout;
	private WebView webView;
	private WebSettings settings;
	/**
	 * Read from the intent, or -1 when the extra is missing; the title, the asset, the injected
	 * JavaScript and the handler branches all depend on it, and a type outside 8, 9, 10, 15, 17,
	 * 18 and 28 gets no asset and no title text.
	 */
	private int type;
	/**
	 * position, timeLineId and localId are passed unchanged from the intent (-1 when absent) into
	 * the DeleteClaimEntity or the StepSettingAct intent built in mHandler.
	 */
	private int position;
	private long timeLineId;
	private long localId;
	private ElneriaApplication app;
	/**
	 * Copied from the current role in onCreate before initViews runs, so the type 18 default-image
	 * swap below sees the role's real value.
	 */
	private String name;
	private String headUrl;
	@Override
	protected void initController() {

	}

	@Override
	protected void initData() {

	}
	/**
	 * Registered only for type 15, in onCreate, and removed in releaseVariable; Integer 43 hides
	 * the loading view and closes the screen, 44 only hides it, and any other payload is ignored.
	 */
	DynamicDataWatcher watcher = new DynamicDataWatcher() {

		@Override
		public void update(Observable observable, Object data) {
			super.update(observable, data);
			if (data instanceof Integer) {
				switch ((Integer) data) {
				case 43:
					dissMissLoading();
					finish();
					break;
				case 44:
					dissMissLoading();
					break;
				}
			}
		}

	};
	@Override
	protected void initEvents() {

	}

	@Override
	protected void initViews() {
		webView=(WebView)findViewById(R.id.common_webview);
		webView.setBackgroundColor(Color.parseColor("#eeeff3"));
		settings=webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(false);
		settings.setSupportZoom(true);
		settings.setPluginState(WebSettings.PluginState.ON); 
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		// Default zoom depends on screen density: high, xhigh and tv use FAR, low uses CLOSE, and
		// medium or any density not listed here, such as xxhigh, falls to MEDIUM.
		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		  int mDensity = metrics.densityDpi;
		  switch (mDensity) {
		  case DisplayMetrics.DENSITY_HIGH:
		  settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		  break;
		  case DisplayMetrics.DENSITY_MEDIUM:
		  settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		  break;
		  case DisplayMetrics.DENSITY_LOW:
		  settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		  break;
		  case DisplayMetrics.DENSITY_XHIGH:
		  settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		  break;
		  case DisplayMetrics.DENSITY_TV:
		  settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		  break;
		  
		  
		  default:
		  settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		  break;
		  }
		  settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		// setMixedContentMode only exists from API 21, hence the guard; 0 is the value of
		// WebSettings.MIXED_CONTENT_ALWAYS_ALLOW.
		if(Build.VERSION.SDK_INT>=21){
		      settings.setMixedContentMode(0);
		}
		webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new MyChromeWebClient());
        // Page script reaches the bridge as window.mobileApp, and the bridge is given mHandler, so
        // its messages are handled in handleMessage below.
        webView.addJavascriptInterface(new JSinterface(this,mHandler), "mobileApp");
		if(type==18){
			// Only an empty string is replaced with a default image picked by sex (1 takes the
			// first, anything else the second); a null headUrl is left as it is.
			if(headUrl!=null&&headUrl.equals("")){
				if(app.getCurrentRole().getSex()==1){
					headUrl="https://cdn.example/statics/Portal/images/comment/head_portrait_pic01.png";
				}else{
					headUrl="https://cdn.example/statics/Portal/images/comment/head_portrait_pic02.png";
				}
			}
			webView.loadUrl("file:///android_asset/toomanypeason.html");
		}else if(type==17){
			webView.loadUrl("file:///android_asset/toolongunuse.html");
		}else if(type==15){
			webView.loadUrl("file:///android_asset/child.html");
		}else if(type==8){
			webView.loadUrl("file:///android_asset/bodychange.html");
		}else if(type==9){
			webView.loadUrl("file:///android_asset/bodyfat.html");
		}else if(type==10){
			webView.loadUrl("file:///android_asset/trystep.html");
		}else if (type==28){
			webView.loadUrl("file:///android_asset/ignoreMatchDetails.html");
		}
		
	}
	

	@Override
	protected void setTitle() {
		mTitleLayout=(RelativeLayout)findViewById(R.id.common_webview_titelayout);
		mTitleLayout.setBackgroundColor(Color.parseColor("#ffffff"));
		middleTextView = (TextView) findViewById(R.id.title_middle);
		ModUtils.setTypeface(this, middleTextView, "medium.otf");
		// Types 15, 17 and 18 share the same title string; the other four types each have their
		// own.
		if(type==18){
			middleTextView.setText(getString(R.string.toolong_use_title));
		}else if(type==17){
			middleTextView.setText(getString(R.string.toolong_use_title)); 
		}else if(type==15){
			middleTextView.setText(getString(R.string.toolong_use_title));
		}else if(type==8){
			middleTextView.setText(getString(R.string.act_title_w_v));
		}else if(type==9){
			middleTextView.setText(getString(R.string.notice10));
		}else if(type==10){
			middleTextView.setText(getString(R.string.remin_titel));
		}else if(type==28){
			middleTextView.setText(getString(R.string.dyn_item_ignore_match_title));
		}
		
		middleTextView.setTextColor(Color.parseColor("#474747"));
		titleImageLeft = (TextView)findViewById(R.id.title_left);
		titleImageLeft.setBackgroundResource(R.drawable.icon_back_black_new);
		titleImageLeft.setOnClickListener(this);
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_common_webview);
		app = (ElneriaApplication)getApplicationContext();
		// getIntExtra and getLongExtra return the -1 defaults when an extra is absent, so the
		// fields never hold Java's implicit 0 from a missing key.
		if (getIntent() != null) {
			type = getIntent().getIntExtra("type", -1);
			position = getIntent().getIntExtra("position", -1);
			timeLineId = getIntent().getLongExtra("timeLineId", -1);
			localId = getIntent().getLongExtra("localId", -1);
		}
		// Observation must pair with the deleteObserver in releaseVariable; only type 15
		// registers, so only that page reacts to codes 43 and 44.
		if (type == 15) {
			DynamicDataChange.getInstance().addObserver(watcher);
		}
		name=app.getCurrentRole().getName();
		headUrl=app.getCurrentRole().getHead_portrait_url();
		// Both setTitle and initViews branch on type, which is read above, and initViews also
		// needs app and headUrl, so this order must be kept.
		setTitle();
		initViews();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaving the type 18 page sends code 8194 to every DynamicDataChange observer.
		if(type==18){
			DynamicDataChange.getInstance().notifyDataChange(8194);
		}
		
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_left:
			// Rapid repeat taps are ignored, so a double tap calls finish once.
			if (!ModUtils.isFastDoubleClick()) {
			finish();
			}
			break;
		default:
			break;
		}
		
	}
	class MyWebViewClient extends WebViewClient {
		@Override 
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			   super.onPageStarted(view, url, favicon);
		  
		}
		
		@Override 
		public void onPageFinished(WebView view, String url) {
			
			
			// The page's JavaScript functions only exist once it has loaded, so values are pushed
			// here; JSONObject.quote turns each string into an escaped JavaScript string literal,
			// for example a"b becomes "a\"b".
			if(type==18){
				webView.loadUrl("javascript:changeInfo(" + JSONObject.quote(headUrl) + ")");	
			}else if(type==17){
				webView.loadUrl("javascript:changeInfo(" + JSONObject.quote(name) + "," + JSONObject.quote(headUrl) + ")");
			}else if(type==8){
			    // The key is per role, so role id 7 reads "tips_weight_isChecked7" in the
			    // "specialtips" preferences; message 12 writes the same key.
			    String key="tips_weight_isChecked"+app.getCurrentRole().getRole_id();
			    boolean msgRemind=(Boolean) SharedPreferenceUtils.getValue(CommonWebView.this, "specialtips", key, Boolean.class);
			    webView.loadUrl("javascript:getNoRemind("+msgRemind+")");
			}else if(type==9){
				String key="tips_fat_isChecked"+app.getCurrentRole().getRole_id();
				boolean msgRemind=(Boolean) SharedPreferenceUtils.getValue(CommonWebView.this, "specialtips", key, Boolean.class);
				webView.loadUrl("javascript:getNoRemind("+msgRemind+")");
			}else if (type == 28){
				// masterName and latinName come straight from the launching intent, not from the
				// current role.
				webView.loadUrl("javascript:getUserName(" + JSONObject.quote(getIntent().getStringExtra("masterName")) + "," +  JSONObject.quote(getIntent().getStringExtra("latinName")) +")");
			}
			
			
			
			
			
			super.onPageFinished(view, url);
		}
	}
	
    
	private class MyChromeWebClient extends WebChromeClient { 
           
		@Override 

		public void onProgressChanged(WebView view, int newProgress) { 
			super.onProgressChanged(view, newProgress); 
		} 

    }


	@Override
	protected void releaseVariable() {
		DynamicDataChange.getInstance().deleteObserver(watcher);
	}


	@Override
	protected void releaseImg() {
		super.releaseImg();
	}
	
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, the main
	 * thread, so finish and startActivity below run on the UI thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 8:
					try {
						// the page is only closed when the payload parses
						JSONObject json = new JSONObject(msg.obj.toString());
						if (type==17||type==18) {
							// nothing to do besides closing
						}else if (type == 15) {
				            // The claim is looked up by current role and localId; only when it
				            // exists is a DeleteClaimEntity published carrying type, position,
				            // timeline id and local id.
				            DataClaimEntitiy entitiy = OperationDB.selectDataClaimByLocalId(CommonWebView.this, app.getCurrentRole().getRole_id(), localId);
				            DeleteClaimEntity deleteClaimEntity = new DeleteClaimEntity();
				            if (entitiy != null) {
				            	finish();
				            	deleteClaimEntity.setClaimEntitiy(entitiy);
				            	deleteClaimEntity.setDynType(type);
				            	deleteClaimEntity.setPosition(position);
				            	deleteClaimEntity.setTimLine_id(timeLineId);
				            	// The long id is cast to int, which keeps only its low 32 bits.
				            	deleteClaimEntity.setLocal_id((int) localId);
				                DynamicDataChange.getInstance().notifyDataChange(deleteClaimEntity);
				            } else {
				            	finish();
				            }
						}else if(type==8||type==9){
				            // Deal in JS 
						}else if (type == 10) {
							// A has_device of 0 opens VerifyThePace with key 2; any other value
							// opens StepSettingAct for this timeline entry.
							if (app.getCurrentUser().getHas_device() == 0) {
								Intent intent = new Intent(CommonWebView.this, VerifyThePace.class);
								intent.putExtra("key", 2);
								startActivity(intent);
							}else {
								Intent intent = new Intent(CommonWebView.this, StepSettingAct.class);
								intent.putExtra("position", position);
								intent.putExtra("timeLineId", timeLineId);
								startActivity(intent);
							}
						}
						finish();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				// Code 10 closes the screen without reading msg.obj.
				case 10:
					finish();
					
					break;
				case 12:
					try {
						// A payload without a boolean "noRemind" throws JSONException, which is
						// caught and leaves the stored flag unchanged; types other than 8 and 9
						// store nothing.
						JSONObject json = new JSONObject(msg.obj.toString());
						if (type==8) {
							SharedPreferenceUtils.putValue(CommonWebView.this, "specialtips","tips_weight_isChecked"+app.getCurrentRole().getRole_id(),json.getBoolean("noRemind"));
						}else if (type==9) {
							SharedPreferenceUtils.putValue(CommonWebView.this, "specialtips","tips_fat_isChecked"+app.getCurrentRole().getRole_id(),json.getBoolean("noRemind"));
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				// Code 14, like any other code not matched above, is ignored.
				case 14:
				default:
					break;
			}
		}
	};
}
