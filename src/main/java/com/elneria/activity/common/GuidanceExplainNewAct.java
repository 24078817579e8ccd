/*
 * Shows a paged guidance explanation fetched in the background, plus, when type is 1, a bottom bar
 * that opens a detail panel with an analysed body index value for the current page. onCreate reads
 * the intent extras, binds the views, creates a controller that shares MyHandler, and then starts
 * the request on a thread pool. MyHandler routes the result messages to handleRequestFailed,
 * handleRequestSucceed or handleAnalyzeSucceed on the main thread. bodyIndexData starts as an
 * empty list on success and is replaced by the analysis list; the page-change and click handlers
 * index it by pager position.
 */
package com.elneria.activity.common;

import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.PriorityRunnable;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.adapter.GuidanceExplainNewPagerAdapter;
import com.elneria.app.ElneriaApplication;
import com.elneria.controller.GuidanceExplainController;
import com.elneria.db.OperationDB_BodyIndex;
import com.elneria.model.device.GuidanceExplainBody;
import com.elneria.model.device.GuidanceExplainPacket;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NetWorkUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class GuidanceExplainNewAct extends ElneriaActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
	/**
	 * Message.what codes that MyHandler dispatches on; messages sent to handler must use these
	 * values.
	 */
	private final static int REQUEST_FAILED = 4107;
	private final static int REQUEST_SUCCEED = 4108;
	private final static int ANALYZE_SUCCEED = 4109;

	private RelativeLayout titleLayout;
	private TextView title;
	private String titleStr;
	private ViewPager viewPager;
	private LinearLayout bottomLayout;
	private TextView positionView;
	
	private ImageView loadingView;
	private RelativeLayout noNetworkLayout;

	private MyHandler handler;
	private GuidanceExplainController controller;
	
	private GuidanceExplainNewPagerAdapter pagerAdapter;
	private GuidanceExplainPacket packet;
	
	private ElneriaApplication app;
	/**
	 * Comes from the "type" extra and defaults to 1; only type 1 binds the body index panel and
	 * the bottom bar click.
	 */
	private int type;
	
	private RelativeLayout bodyIndexItemLayout;
	private List<GuidanceExplainBody> bodyIndexData;
	private SimpleDraweeView bodyIndexItemImg;
	private TextView bodyIndexItemName, bodyIndexItemValue, bodyIndexItemUnit, bodyIndexItemState;
	private ImageView bottomDescImg;
	
	private BodyIndexEntity bodyIndexEntity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_guidance_explain_new);
		
		// initData must run first, because setTitle shows titleStr and initViews branches on type,
		// and both are read from the intent there.
		initData();
		setTitle();
		initViews();
		initController();
		
		getGuidanceExplainData();
	}

	@Override
	protected void initEvents() {
		
	}

	@Override
	protected void setTitle() {
		titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
		titleLayout.setBackgroundColor(getResources().getColor(R.color.title_background_color));
		TextView left = (TextView) findViewById(R.id.title_left);
		left.setBackgroundResource(R.drawable.icon_back_white);
		left.setOnClickListener(this);
		title = (TextView)findViewById(R.id.title_middle);
		title.setText(titleStr);

		ModUtils.setTypeface(getApplicationContext(), title, "medium.otf");
	}

	@Override
	protected void initViews() {
		viewPager = (ViewPager)findViewById(R.id.viewpager);
		viewPager.addOnPageChangeListener(this);
		positionView = (TextView)findViewById(R.id.position_text);
		bottomLayout = (LinearLayout)findViewById(R.id.bottom_left_layout);
		if(type == 1) {
			bottomLayout.setOnClickListener(this);
			TextView bottomDescTxt = (TextView)findViewById(R.id.description);
			bottomDescTxt.setText(R.string.body_index_guidance_bottom_desc);
			bottomDescImg = (ImageView)findViewById(R.id.description_img);
			initBodyIndexItemLayout();
		}
		loadingView = (ImageView)findViewById(R.id.loading_img);
		noNetworkLayout = (RelativeLayout)findViewById(R.id.no_network_layout);
		View btn = findViewById(R.id.no_network_btn);
		btn.setOnClickListener(this);
	}

	private void initBodyIndexItemLayout() {
		bodyIndexItemLayout = (RelativeLayout)findViewById(R.id.body_index_layout);
		bodyIndexItemImg = (SimpleDraweeView)findViewById(R.id.body_index_item_img);
		bodyIndexItemName = (TextView)findViewById(R.id.body_index_item_name);
		bodyIndexItemValue = (TextView)findViewById(R.id.body_index_item_value);
		bodyIndexItemUnit = (TextView)findViewById(R.id.body_index_item_value_unit);
		bodyIndexItemState = (TextView)findViewById(R.id.body_index_item_state);
		
		View closeBtn = findViewById(R.id.body_index_close);
		closeBtn.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		app = AppUtil.getApp(this);
		type = getIntent().getIntExtra("type", 1);
		titleStr = getIntent().getStringExtra("title");
		
		handler = new MyHandler(this);
	}

	@Override
	protected void initController() {
		controller = new GuidanceExplainController(this, handler);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_left:
				finish();
				break;
			case R.id.no_network_btn:
				getGuidanceExplainData();
				break;
			case R.id.bottom_left_layout:
				refreshBodyIndexItemLayout();
				break;
			case R.id.body_index_close:
				goneBodyIndexItemLayout();
				break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		goneBodyIndexItemLayout();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears the title colour only when online, so the colour set by setTitle or
		// handleRequestFailed stays while offline.
		if (NetWorkUtils.isNetworkConnected(getApplicationContext())) {
			if(titleLayout != null){
				titleLayout.setBackgroundDrawable(null);
			}
		}
	}
	@Override
	public void onPageSelected(int selectedIndex) {
		// The pager index is 0-based, so page 0 of 10 fills page_index with 1 and 10.
		positionView.setText(getString(R.string.page_index, selectedIndex + 1, pagerAdapter.getCount()));
		if(type == 1) {
			// By default the bar shows only when the analysis list covers this page and its entry
			// is non-null; right after a successful request the list is empty, so the bar is
			// hidden.
			bottomLayout.setVisibility(bodyIndexData.size() > selectedIndex && bodyIndexData.get(selectedIndex) != null ? View.VISIBLE : View.GONE);
			if(bodyIndexData.size() > 0) {
				// Page 27 always hides the bar and page 26 always shows it, overriding the default
				// above.
				if(selectedIndex == 27)
					bottomLayout.setVisibility(View.GONE);
				else if(selectedIndex == 26)
					bottomLayout.setVisibility(View.VISIBLE);
				else {
					// With more than 21 pages, pages 3 and 22 show the bar only for a positive
					// value, and page 4 is hidden for a child role. Otherwise pages 3 and 18 use
					// the positive-value check. A value of "0" hides the bar and "12.5" shows it.
					// The value must parse as a float.
					if(packet != null && packet.list.size() > 21) {
						if(selectedIndex == 3)
							bottomLayout.setVisibility(Float.parseFloat(bodyIndexData.get(selectedIndex).getValue()) > 0 ? View.VISIBLE : View.GONE);
						else if(selectedIndex == 22)
							bottomLayout.setVisibility(Float.parseFloat(bodyIndexData.get(selectedIndex).getValue()) > 0 ? View.VISIBLE : View.GONE);
						else if(selectedIndex == 4 && app.getCurrentRole().isChildren()){
								bottomLayout.setVisibility(View.GONE);
						}
					} else {
						if (selectedIndex == 3)
							bottomLayout.setVisibility(Float.parseFloat(bodyIndexData.get(selectedIndex).getValue()) > 0 ? View.VISIBLE : View.GONE);
						if (selectedIndex == 18)
							bottomLayout.setVisibility(Float.parseFloat(bodyIndexData.get(selectedIndex).getValue()) > 0 ? View.VISIBLE : View.GONE);
					}
				}
			}
		}
	}

	/**
	 * Toggles the panel: an open panel closes, otherwise the current page's analysis entry fills
	 * it, and a null entry leaves it closed.
	 */
	private void refreshBodyIndexItemLayout() {
		if(bodyIndexItemLayout.getVisibility() == View.VISIBLE) {
			goneBodyIndexItemLayout();
		} else {
			int position = viewPager.getCurrentItem();
			GuidanceExplainBody body = bodyIndexData.get(position);
			if(body != null) {
				refreshBodyIndexItemLayout(body);
				bodyIndexItemLayout.setVisibility(View.VISIBLE);
				// The arrow points down while the panel is open and back up in
				// goneBodyIndexItemLayout.
				bottomDescImg.setImageResource(R.drawable.wight_detail_down);
			}
		}
	}
	
	private void goneBodyIndexItemLayout() {
		// the body index views only exist for type 1
		if(bodyIndexItemLayout == null) {
			return;
		}
		bodyIndexItemLayout.setVisibility(View.GONE);
		bottomDescImg.setImageResource(R.drawable.wight_detail_up);
	}
	
	private void refreshBodyIndexItemLayout(GuidanceExplainBody body) {
		// With no image URL the image view is hidden rather than left showing a previous page's
		// picture.
		if(TextUtils.isEmpty(body.getImgUrl())) {
			bodyIndexItemImg.setVisibility(View.GONE);
		} else {
			bodyIndexItemImg.setImageURI(Uri.parse(body.getImgUrl()));
			bodyIndexItemImg.setVisibility(View.VISIBLE);
		}
		if(body.getContent() != null) {
			// The three control labels get a 14sp value text and every other label gets 16sp.
			if(body.getContent().equals(getString(R.string.weight_control)) || body.getContent().equals(getString(R.string.fat_control)) || body.getContent().equals(getString(R.string.muscle_control))) {
				bodyIndexItemValue.setTextSize(14);
			} else {
				bodyIndexItemValue.setTextSize(16);
			}
		}
		bodyIndexItemName.setText(body.getContent());
		bodyIndexItemValue.setText(body.getValue());
		// The unit is shown, at the body's own size, only when it is non-empty.
		if(!TextUtils.isEmpty(body.getUnit())) {
			bodyIndexItemUnit.setVisibility(View.VISIBLE);
			bodyIndexItemUnit.setText(body.getUnit());
			bodyIndexItemUnit.setTextSize(body.getUnitSize());
		} else
			bodyIndexItemUnit.setVisibility(View.GONE);
		// The state label appears only when the body carries a positive background resource id.
		if(body.getStateBg() > 0) {
			bodyIndexItemState.setVisibility(View.VISIBLE);
			bodyIndexItemState.setText(body.getState());
			bodyIndexItemState.setBackgroundResource(body.getStateBg());
		} else
			bodyIndexItemState.setVisibility(View.GONE);
	}
	
	/**
	 * Used on start and by the retry button; offline skips the request and shows the failure state
	 * at once.
	 */
	private void getGuidanceExplainData() {
		if(!NetWorkUtils.isNetworkConnected(getApplicationContext())) {
			handleRequestFailed();
		} else {
			noNetworkLayout.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			// The loading view's background must be an AnimationDrawable for this cast.
			AnimationDrawable drawable = (AnimationDrawable)loadingView.getBackground();
			drawable.start();
			// The controller call runs on the pool at priority 2, off the main thread. The
			// controller received handler in initController.
			PicThreadPoolExecutor.getThreadPooll().sumitTask(new PriorityRunnable(2) {

				@Override
				public Object doSth() {
					controller.getGuidanceExplainInfoNew(app.getUser_id(), app.getRole_id(), type);
					return null;
				}  
			});
		}
	}

	/**
	 * Also used when a success message carries no packet.
	 */
	public void handleRequestFailed() {
		titleLayout.setBackgroundColor(getResources().getColor(R.color.title_background_color));
		loadingView.setVisibility(View.GONE);
		noNetworkLayout.setVisibility(View.VISIBLE);
		title.setText(R.string.no_network_title);
	}

	public void handleRequestSucceed(Message msg) {
		titleLayout.setBackgroundDrawable(null);
		loadingView.setVisibility(View.GONE);
		noNetworkLayout.setVisibility(View.GONE);
		Bundle bundle = msg.getData();
		packet = bundle.getParcelable("packet");
		// Missing "nums" gives 0, which still fills the formatted title.
		int Noften = bundle.getInt("nums");
		if(packet == null) {
			handleRequestFailed();
		} else {
			title.setText(titleStr);
			bodyIndexData = new ArrayList<GuidanceExplainBody>(packet.list.size());
			pagerAdapter = new GuidanceExplainNewPagerAdapter(this, packet.list);
			viewPager.setAdapter(pagerAdapter);	
			positionView.setText(getString(R.string.page_index, 1, packet.list.size()));
			// Replaces the plain title set just above with the formatted one.
			title.setText(String.format(getString(R.string.body_index_guidance_title), String.valueOf(Noften)));
			if(type == 1) {
				// Analysis runs only when a stored body index record exists before the current
				// time; without one, bodyIndexData stays empty and the bar stays hidden.
				bodyIndexEntity = OperationDB_BodyIndex.selectBodyindexBeforeTimestamp(this, app.getRole_id(), System.currentTimeMillis());
				if(bodyIndexEntity != null) {
					// The item count is passed before the analysis call so that the call knows how
					// many pages the packet has.
					controller.setItemCount(packet.list.size());
					controller.getBodyIndexAnalyze(bodyIndexEntity, app.getUser_id(), app.getRole_id());
				}
			}
		}
	}

	public void handleAnalyzeSucceed(Message msg) {
		Bundle b = msg.getData();
		// The current pager index must fall within the returned list.
		bodyIndexData = b.getParcelableArrayList("list");
		if(bodyIndexData.get(viewPager.getCurrentItem()) != null)
			bottomLayout.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Static, with a weak reference, so queued messages do not keep the activity alive; once it
	 * has been collected, messages are dropped.
	 */
	static class MyHandler extends Handler {

		WeakReference<GuidanceExplainNewAct> reference;

		MyHandler(GuidanceExplainNewAct act) {
			this.reference = new WeakReference<GuidanceExplainNewAct>(act);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (reference != null && reference.get() != null) {
				switch (msg.what) {
				case REQUEST_FAILED:
					reference.get().handleRequestFailed();
					break;
				case REQUEST_SUCCEED:
					reference.get().handleRequestSucceed(msg);
					break;
				case ANALYZE_SUCCEED:
					reference.get().handleAnalyzeSucceed(msg);
					break;
				}
			}
		}

	}
}
