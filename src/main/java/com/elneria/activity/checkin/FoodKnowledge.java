/*
 * Shows diet knowledge for one diet: two cards that open web pages, and a list of articles and
 * reminders grouped under day and period headers. onCreate reads dietId, binds the views, then
 * requests diet/dietKnowledge with the user, role and diet ids. The response callback collects the
 * two page links, turns each list entry of type 1 or 2 into a model stamped with its day value and
 * period, and passes the list through sortList, which inserts a header row whenever the day or
 * period changes. duUi stores the result, and refreshView either fills the adapter or shows the
 * empty-state text.
 */
package com.elneria.activity.checkin;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elneria.R;
import com.elneria.ThreadPoolExecutor.HttpCallable;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.ElneriaError;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.adapter.classfood.MyDietAdapter;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.model.diet.BasicKnowledge;
import com.elneria.model.diet.DietArticleModel;
import com.elneria.model.diet.DietBaseModel;
import com.elneria.model.diet.DietRemindModel;
import com.elneria.model.diet.DietTimeModel;
import com.elneria.model.diet.RecyclerViewDietItemListener;
import com.elneria.utils.ModUtils;
import com.elneria.utils.WebViewUtils;
import com.elneria.widget.recyclerView.FastScrollLinearLayoutManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FoodKnowledge extends ElneriaActivity implements View.OnClickListener{

	private RecyclerView recyclerView;
	private BasicKnowledge basicKnowledge;
	private MyDietAdapter adapter;
	private TextView knowledge_remind;
	private RelativeLayout food_construct_layout;
	private TextView food_construct;
	private RelativeLayout food_example_layout;
	private TextView food_example;
	private TextView food_recommand_title;
	// 用于在列表中插入时间段标题：X天X餐
	private long lastDay = 0;// 上一个条目的时间
	private int period = -1;// 上一条历史的时间段
	private int dietId;
	private ElneriaApplication app;
	private TextView backImageView;
	private TextView title_right;
	private TextView title_content;
	private TextView middle_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.food_knowledge_activity);
		app = (ElneriaApplication) getApplication();
		// initData runs first so dietId is set before the request; setTitle runs before initEvents
		// because it looks up the back and right title views that initEvents registers.
		initData();
		initController();
		setTitle();
		initViews();
		initEvents();
		// Issued last because refreshView, reached from duUi, needs the adapter created in
		// initViews.
		requestBasicKnowLedge();

	}
	
	@Override
	protected void initViews() {
		title_content = (TextView) findViewById(R.id.title_content);
		knowledge_remind = (TextView) findViewById(R.id.knowledge_remind);
		food_construct_layout = (RelativeLayout) findViewById(R.id.food_construct_layout);
		food_construct = (TextView) findViewById(R.id.food_construct);
		food_example_layout = (RelativeLayout) findViewById(R.id.food_example_layout);
		food_example = (TextView) findViewById(R.id.food_example);
		food_recommand_title = (TextView) findViewById(R.id.food_recommand_title);

		ModUtils.setTypeface(this, knowledge_remind, "regular.otf");
		ModUtils.setTypeface(this, title_content, "bold.otf");
		ModUtils.setTypeface(this, food_recommand_title, "bold.otf");
		ModUtils.setTypeface(this, food_construct, "regular.otf");
		ModUtils.setTypeface( this, food_example, "regular.otf");
		
		ModUtils.setHomeCardSelectorShadow(this, food_construct_layout);
		ModUtils.setHomeCardSelectorShadow(this, food_example_layout);
		
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		recyclerView.setHasFixedSize(false);
		FastScrollLinearLayoutManager layoutManager = new FastScrollLinearLayoutManager(this);
		layoutManager.setOrientation(RecyclerView.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.getRecycledViewPool().clear();
		// The adapter starts with no data; refreshView supplies the list once the request returns.
		adapter = new MyDietAdapter(this, null);
		recyclerView.setHasFixedSize(true);
		recyclerView.setNestedScrollingEnabled(false);
		recyclerView.setAdapter(adapter);
		adapter.setOnRecyclerViewItemClickListener(onItemListener);
	}

	@Override
	protected void setTitle() {
		backImageView = (TextView) findViewById(R.id.title_left);
		title_right = (TextView) findViewById(R.id.title_right);
		backImageView.setBackgroundResource(R.drawable.icon_back_black_new);
		middle_text = (TextView) findViewById(R.id.middle_text);
		middle_text.setText(getString(R.string.class_food));
		middle_text.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initEvents() {
		title_right.setOnClickListener(this);
		food_construct_layout.setOnClickListener(this);
		food_example_layout.setOnClickListener(this);
		backImageView.setOnClickListener(this);
	}

	@Override
	protected void initController() {

	}

	@Override
	protected void initData() {
		if (getIntent() != null) {
			dietId = getIntent().getIntExtra("dietId", 0);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:// 返回
			finish();
			break;
		case R.id.food_construct_layout:// 膳食结构

			// Before the response arrives basicKnowledge is null and the tap does nothing; an
			// empty link is ignored too.
			if (basicKnowledge != null) {
				if (basicKnowledge != null && !TextUtils.isEmpty(basicKnowledge.getDietStructure())) {
					WebViewUtils.jumpWebView(FoodKnowledge.this, basicKnowledge.getDietStructure());
				}
			}

			break;
		case R.id.food_example_layout:// 饮食原则

			if (basicKnowledge != null) {
				if (basicKnowledge != null && !TextUtils.isEmpty(basicKnowledge.getDietWay())) {
					WebViewUtils.jumpWebView(FoodKnowledge.this, basicKnowledge.getDietWay());
				}
			}

			break;
		default:
			break;
		}
	}

	protected void requestBasicKnowLedge() {
		showLoading();
		// GET request carrying user, role and diet ids; backResponse parses the reply into a
		// BasicKnowledge and duUi receives one to show.
		RequestEntity req = new RequestEntity("diet/dietKnowledge", null);
		req.addParam("userId", app.getUser_id());
		req.addParam("roleId", app.getRole_id());
		req.addParam("dietId", dietId);
		req.setHttpType("get");
		PicThreadPoolExecutor.getThreadPooll().sumitRequest(FoodKnowledge.this, req, true, new HttpCallable<BasicKnowledge>() {
			@Override
			public BasicKnowledge backResponse(ResponseEntity responseEntity) throws JSONException {
				BasicKnowledge basicKnowledge = new BasicKnowledge();
				ArrayList<DietBaseModel> dataArrayList = new ArrayList<DietBaseModel>();

				// {resp:{basicKnowledge:{dietStructure:膳食结构网页,
				// dietWay:饮食原则网页}}}

				JSONObject basicKnowledgeObject = responseEntity.getResp().getJSONObject("basicKnowledge");
				// Each link is set only when its key is present and not JSON null; otherwise the
				// model keeps its default value.
				if (basicKnowledgeObject != null) {
					if (basicKnowledgeObject.has("dietStructure")) {
						if (!basicKnowledgeObject.isNull("dietStructure")) {
							basicKnowledge.setDietStructure(basicKnowledgeObject.getString("dietStructure"));
						}
					}

					if (basicKnowledgeObject.has("dietWay")) {
						if (!basicKnowledgeObject.isNull("dietWay")) {
							basicKnowledge.setDietWay(basicKnowledgeObject.getString("dietWay"));
						}
					}
				}

				// org.json's isNull is true for a missing key as well as an explicit null, so in
				// both cases no data list is set here.
				if (!responseEntity.getResp().isNull("articleList")) {
					JSONArray articleArray = responseEntity.getResp().getJSONArray("articleList");
					for (int i = 0; i < articleArray.length(); i++) {
						JSONObject itemJSONObject = (JSONObject) articleArray.get(i);
						// Type 1 entries become articles and type 2 entries reminders; any other
						// type is skipped and gets no row.
						int type = itemJSONObject.getInt("type");
						switch (type) {
						case 1:
							DietArticleModel dietArticleModel = JSON.parseObject(itemJSONObject.toString(), new TypeReference<DietArticleModel>() {
							});
							// The timestamp is scaled by 1000 in long arithmetic, so 1,700,000,000
							// becomes 1,700,000,000,000 without int overflow; the day value and
							// period derived from it drive the headers in sortList.
							dietArticleModel.setDayLongValue(DateUtils.getFormatDateL(dietArticleModel.getArticleTime() * 1000L));
							dietArticleModel.setPeriod(DateUtils.getDietPeriodsByTimeStamp(dietArticleModel.getArticleTime() * 1000L));
							dataArrayList.add(dietArticleModel);

							break;
						case 2:
							DietRemindModel dietRemindModel = JSON.parseObject(itemJSONObject.toString(), new TypeReference<DietRemindModel>() {
							});
							dietRemindModel.setDayLongValue(DateUtils.getFormatDateL(dietRemindModel.getArticleTime() * 1000L));
							dietRemindModel.setPeriod(DateUtils.getDietPeriodsByTimeStamp(dietRemindModel.getArticleTime() * 1000L));
							dataArrayList.add(dietRemindModel);

							break;
						default:
							break;
						}

					}
					// Keeps the server's order and only inserts header rows between groups.
					dataArrayList = sortList(dataArrayList);
					basicKnowledge.setDataList(dataArrayList);
				}
				return basicKnowledge;
			}

			@Override
			public void onError(ElneriaError elneriaError) {
				ElneriaLog.i("debugtag", "debugtag");
			}

			@Override
			public void duUi(BasicKnowledge result) {
				dissMissLoading();
				// A null result leaves the previous content and skips refreshView.
				if (result != null) {
					basicKnowledge = result;
					refreshView();
				}
			}
		});
	}

	/**
	 * Walks the list once and emits a DietTimeModel header of type 0 before any item whose day
	 * value or period differs from the last header's, then the item; for example, morning,
	 * morning, noon of one day gives header, item, item, header, item.
	 */
	private ArrayList<DietBaseModel> sortList(ArrayList<DietBaseModel> dataArrayList) {
		ArrayList<DietBaseModel> newArrayList = new ArrayList<>();
		DietTimeModel dietTimeModel = null;

		for (int i = 0; i < dataArrayList.size(); i++) {
			DietBaseModel baseModel = dataArrayList.get(i);
			if (baseModel.getDayLongValue() != lastDay || baseModel.getPeriod() != period) {
				int type = baseModel.getType();// 判断类型是文章型还是提醒型

				switch (type) {
				case 1:
					dietTimeModel = new DietTimeModel();
					dietTimeModel.setType(0);
					// Whole days from the plan's begin time to the article time, plus one, so an
					// article two days after the start is labelled day 3 with its period text.
					int articleDayDiff = (int) DateUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(baseModel.getArticleTime() * 1000L, baseModel.getBeginTime() * 1000L);// 文章发表时间减去开始时间
					dietTimeModel
							.setTimeStr(String.format(getString(R.string.notify_attention_wechat_info14), (articleDayDiff + 1), DateUtils.getDietPeriodStr(FoodKnowledge.this, baseModel.getPeriod())));

					break;
				case 2:
					dietTimeModel = new DietTimeModel();
					dietTimeModel.setType(0);
					// beginDay counts days from the diet start to the plan's begin time,
					// remindDays from the diet start to the reminder time; both are shown
					// one-based.
					int beginDay = (int) DateUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(baseModel.getBeginTime() * 1000L, baseModel.getDietBeginTime() * 1000L);
					int remindDays = (int) DateUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(baseModel.getArticleTime() * 1000L, baseModel.getDietBeginTime() * 1000L);
					// A later reminder day gives a range joined by a fullwidth tilde, so beginDay
					// 1 and remindDays 4 give days 2 to 5; otherwise only the reminder day is
					// shown, with an empty period.
					if ((remindDays - beginDay > 0)) {
						dietTimeModel.setTimeStr(String.format(getString(R.string.notify_attention_wechat_info14), (beginDay + 1), "") + "\uff5e"
								+ String.format(getString(R.string.notify_attention_wechat_info14), (remindDays + 1), ""));
					} else {
						dietTimeModel.setTimeStr(String.format(getString(R.string.notify_attention_wechat_info14), (remindDays + 1), ""));
					}
					break;
				}
				// The header precedes its item, and lastDay and period are updated so later items
				// of the same group get no header.
				newArrayList.add(dietTimeModel);
				newArrayList.add(baseModel);
				lastDay = baseModel.getDayLongValue();
				period = baseModel.getPeriod();
			} else {
				newArrayList.add(baseModel);
			}
		}
		return newArrayList;
	}

	private void refreshView() {
		// A non-empty list hides the empty-state text and replaces the adapter's data; a null or
		// empty one shows the text and leaves the list as it was.
		if (basicKnowledge.getDataList() != null && basicKnowledge.getDataList().size() > 0) {
			knowledge_remind.setVisibility(View.GONE);
			adapter.setData(basicKnowledge.getDataList());
			adapter.notifyDataSetChanged();
		} else {
			knowledge_remind.setVisibility(View.VISIBLE);
		}
	}

	private RecyclerViewDietItemListener onItemListener = new RecyclerViewDietItemListener() {

		@Override
		public void onItemClick(View v, DietBaseModel mData) {
			// Only articles open a page, and only when they carry a link; any other type does
			// nothing.
			switch (mData.getType()) {
			case 1:
				DietArticleModel dietArticleModel = (DietArticleModel) mData;
				if (!TextUtils.isEmpty(dietArticleModel.getLink())) {
					WebViewUtils.jumpWebView(FoodKnowledge.this, dietArticleModel.getLink());
				}
				break;
			default:
				break;
			}
		}

	};

}
