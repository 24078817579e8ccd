/*
 * Lists new features in a RecyclerView under a heading and a description, all taken from one
 * SettingsController request. onCreate creates the controller, then initViews builds the list and
 * calls initData, which starts the request. The reply arrives at mHandler, parseNewFunctionData
 * fills the two text views and rebuilds localList, and the handler hands that list to the adapter.
 * Tapping a card opens a screen chosen by the card's id and passes card data along as an extra.
 */
package com.elneria.activity.settings;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.adapter.NewFuctionListAdapter;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.activity.ElneriaActivity;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.controller.BaseController;
import com.elneria.controller.SettingsController;
import com.elneria.model.settings.NewFunctionEntity;
import com.elneria.statistics.StatisticsManager;
import com.elneria.utils.ModUtils;
import com.elneria.widget.common.LinearDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @desc:新功能
 */
public class NewFunctionActivity extends ElneriaActivity implements View.OnClickListener, NewFuctionListAdapter.OnItemClickListener {
	private TextView titleText;
	private TextView titleLeftText, backImageView;
	private BaseController controller;
	private RecyclerView recyclerView;
	private NewFuctionListAdapter mAdapter;
	private ElneriaApplication app;
	/**
	 * Rebuilt on each parsed reply from the "cardList" array, keeping the array's order.
	 */
	private List<NewFunctionEntity> localList;//功能部分
	private TextView info;//标题
	private TextView info1;//描述
	
	/**
	 * Each message first hides the loading indicator; 4107 and 4108 show msg.obj as a toast, and
	 * 4119 parses the JSONObject and pushes the result to the adapter.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dissMissLoading();
			switch (msg.what) {
			case 4107:
			case 4108:
				ElneriaToast.showBlackToast(NewFunctionActivity.this, msg.obj.toString());
				break;
			case 4119:
				JSONObject jsObject = (JSONObject) msg.obj;
				parseNewFunctionData(jsObject);
				// If "planPageTalk" is missing, parsing stops before localList is reassigned, so
				// it keeps its previous value, which is null on the first reply.
				mAdapter.addDataSource(localList);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_function_activity);
		app = (ElneriaApplication) this.getApplication();
		// Must run before initViews, since initViews calls initData and initData sends the request
		// only when controller is non-null.
		initController();
		setTitle();
		initViews();
		initEvents();
	}

	@Override
	protected void initViews() {
		info = (TextView) findViewById(R.id.new_fuction_info);
		info1 = (TextView) findViewById(R.id.new_fuction_info1);
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		initRecyclerViewConfig();
		// Starts with no data; cards arrive through addDataSource once the request answers.
		mAdapter = new NewFuctionListAdapter(this, null);
		mAdapter.setOnItemClickListener(this);
		recyclerView.setAdapter(mAdapter);
		initData();
	}
	
	private void initRecyclerViewConfig() {
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		LinearDividerItemDecoration decoration = new LinearDividerItemDecoration(this, LinearLayoutManager.HORIZONTAL);
		// The leading 00 is the alpha byte of the #AARRGGBB form, so the divider is drawn fully
		// transparent.
		decoration.setColor(Color.parseColor("#00E7F1F5"));

		decoration.setWidth(getResources().getDimensionPixelOffset(R.dimen.setting_line_height));
		recyclerView.addItemDecoration(decoration);
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

				if ((recyclerView != null) && (recyclerView.getChildCount() != 0)) {
					recyclerView.getChildAt(0).getTop();
				}
			}
		});
	}
	
	@Override
	protected void setTitle() {
		titleText = (TextView) findViewById(R.id.title_middle);
		// The title bar stays blank; the heading text is set on info from the reply instead.
		titleText.setText("");
		titleLeftText = (TextView) findViewById(R.id.title_left);
		titleLeftText.setOnClickListener(this);
		ModUtils.setTypeface(NewFunctionActivity.this, titleText, "Regular.otf");
		backImageView = (TextView) findViewById(R.id.title_left);
		backImageView.setBackgroundResource(R.drawable.icon_back_black);
	}

	@Override
	protected void initEvents() {
	}

	@Override
	protected void initData() {
		if (controller != null) {
			showLoading();
			((SettingsController) controller).getNewFunction();
		}
	}

	@Override
	protected void initController() {
		controller = new SettingsController(this, mHandler);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:// 关闭
			this.finish();
			break;
		}
	}

	@Override
	public void onItemClick(NewFunctionEntity entity) {
		    // Recorded on every tap before the id is checked, so cards that open nothing are still
		    // counted.
		    StatisticsManager.statistics((ElneriaApplication) getApplication(), 150000, 150047, 1, "");
		    Intent intent = new Intent();
	        // Ids 1 and 3 pass the whole card as "newFunctionEntity", id 2 passes only its
	        // describe text as "content", and any other id leaves the intent without a component.
	        if (entity.id == 2) {
	        	intent = new Intent(NewFunctionActivity.this,WeightRecordSettingAct.class);
	        	intent.putExtra("content", entity.describe);
	        } else if (entity.id == 1) {
	        	intent.setClass(NewFunctionActivity.this,NewFunctionDetailsActivity.class);
				intent.putExtra("newFunctionEntity", entity);
		    }else if(entity.id == 3){
		    	intent.setClass(NewFunctionActivity.this,IntelligentTabloidActivity.class);
		    	intent.putExtra("newFunctionEntity", entity);
		    }
	        // The first Intent has no component, so this check skips startActivity for any id
	        // other than 1, 2 and 3.
	        if (intent.getComponent() != null) {
	        	startActivity(intent);
	        }
	}

	/**
	 * 解析JSON数据
	 * 
	 * @param jsObject
	 */
	private void parseNewFunctionData(JSONObject jsObject) {
		try {
			//第一个介绍
			JSONObject planPageTalk = jsObject.getJSONObject("planPageTalk");
			if (planPageTalk.has("title")) {
				info.setText(planPageTalk.getString("title"));
			}
			if (planPageTalk.has("describe")) {
				info1.setText(planPageTalk.getString("describe"));
			}
			//第二个功能
			localList =new ArrayList<>();
			JSONArray jsonArray = jsObject.getJSONArray("cardList");
			for (int i = 0; i < jsonArray.length(); i++) {
				NewFunctionEntity entity = new NewFunctionEntity();
				JSONObject json = (JSONObject) jsonArray.get(i);
				// Missing keys leave that field at its default, but every element still becomes
				// one entity, so three cards give three list entries.
				if (json.has("id")) {
					entity.id = json.getInt("id");
				}
				if (json.has("title")) {
					entity.title = json.getString("title");
				}
				if (json.has("describe")) {
					entity.describe = json.getString("describe");
				}
				if (json.has("imageUrl")) {
					entity.imageUrl = json.getString("imageUrl");
				}
				localList.add(entity);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
