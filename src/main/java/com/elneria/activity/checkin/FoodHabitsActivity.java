/*
 * Shows food-habit questions as titled sections, each followed by one three-column grid per answer
 * row, and collects one chosen answer per group in checkMap. onCreate must run initData before
 * initViews, because the views are built from data and the complete button's state is read from
 * checkMap. Taps in a grid update checkMap and refresh the complete button, which is enabled only
 * when every entry in checkMap is checked. When opened for editing (isFrom 1) the answers go back
 * to the caller with result code 100. Otherwise, after a confirmation dialog, CheckInController
 * saves them and FoodHabitsHandler reacts to its reply.
 */
package com.elneria.activity.checkin;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.controller.checkin.CheckInController;
import com.elneria.internet.core.HttpUtils;
import com.elneria.model.checkin.FoodHabitsBean;
import com.elneria.model.checkin.FoodHabitsItemBean;
import com.elneria.model.checkin.FoodHabitsTime;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.SuperPropertiesUtils;
import com.elneria.widget.dialog.DialogFactory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 饮食习惯界面
 */
public class FoodHabitsActivity extends ElneriaActivity implements View.OnClickListener {
	/**
	 * Extra key for the FoodHabitsTime that carries the questions, the previous answers and the
	 * ids used here.
	 */
	public static final String INTENT_EXTRA_QUESTION = "question";
	/**
	 * Extra key for the start date text, parsed in the "yyyy.M.d" form by initData and passed on
	 * to OpenSuccessfully after a successful save.
	 */
	public static final String INTENT_EXTRA_SELECT_DATA = "selectDate";

	private ElneriaApplication app;
	/**
	 * Previously stored answer ids as strings; used to restore checks in edit mode and to compute
	 * is_same_or_not.
	 */
	private ArrayList<String> answerData;
	private int isFrom; // 是否是修改页面进入的   1 修改  0或其他 非修改
	
	private LayoutInflater inflater;
	private String startTime;
	/**
	 * Set by getQuestioinStr: false once any chosen answer id is not in answerData. It is reported
	 * with the statistics events.
	 */
	private boolean is_same_or_not;
	
	private RelativeLayout mTitleLayout;

	private TextView middleTextView;
	private TextView titleImageLeft;
	private TextView complete;
	private TextView page_txt;

	private CheckInController controller;

	private LinearLayout globalLayout;


	private ArrayList<FoodHabitsBean> data;
	private FoodHabitsTime foodHabitsTime;
	//  答案数据
	private ArrayList<String> newAnswerData = new ArrayList<String>();

	/**
	 * Group number of an item mapped to the item standing for that group's answer; one entry per
	 * group, so a later put replaces the earlier one.
	 */
	private HashMap<Integer, FoodHabitsItemBean> checkMap = new HashMap<>();

	private ArrayList<JSONObject> questionObject = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_food_habits);

		app = AppUtil.getApp(FoodHabitsActivity.this);

		inflater = LayoutInflater.from(this);
		setTitle();

		initController();

		// Must precede initViews, which builds the sections from data and reads checkMap for the
		// button state.
		initData();
		initViews();
		initEvents();

	}

	@Override
	protected void setTitle() {
		mTitleLayout = (RelativeLayout) findViewById(R.id.title_layout);
		middleTextView = (TextView) findViewById(R.id.title_middle);
		middleTextView.setText(R.string.checkin_title);
		middleTextView.setTextColor(Color.parseColor("#464646"));
		ModUtils.setTypeface(this, middleTextView, "regular.otf");
		titleImageLeft = (TextView)findViewById(R.id.title_left);
		titleImageLeft.setBackgroundResource(R.drawable.icon_back_black_new);
	}

	@Override
	protected void initViews() {
		globalLayout = (LinearLayout) findViewById(R.id.global_layout);
		// Needs globalLayout found first; each bean adds its title and then its grids in list
		// order.
		disposeGlobalLayout();
		complete = (TextView) findViewById(R.id.complete);
		page_txt = (TextView) findViewById(R.id.page_txt);
		if(isFrom==1){
			page_txt.setVisibility(View.GONE);
		}
		// Runs after complete is found, so the initial button state reflects the checks restored
		// by initData.
		disposeCompleteState();
	}

	private void disposeGlobalLayout() {
		// With null or empty data nothing is added and the screen shows no sections.
		if (globalLayout != null && data != null && data.size() > 0) {
			for(int i=0;i<data.size();i++){
				addItemLayout(data.get(i));
			}
		}
	}
	private void addItemLayout(FoodHabitsBean mInfo) {
		addGroupLayout(mInfo);
		// Each bean holds a list of answer rows; every row becomes its own grid under the section
		// title.
		for(int i=0;i<mInfo.getData().size();i++){
			addchildLayout(mInfo,mInfo.getData().get(i));
		}
	}
	private void addGroupLayout(FoodHabitsBean mInfo) {
		LinearLayout groupLayout = (LinearLayout) inflater.inflate(R.layout.item_food_habit_group_layout, null, false);
		TextView groupTitle = (TextView) groupLayout.findViewById(R.id.group_title);
		groupTitle.setText(mInfo.getTitle());
		globalLayout.addView(groupLayout);
	}
	private void addchildLayout(FoodHabitsBean mInfo, ArrayList<FoodHabitsItemBean> floList) {
		RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.recyclerview_gridlayout, null, false);
		FoodHabitsItemLayoutAdapter myAdapter = new FoodHabitsItemLayoutAdapter(floList);
		recyclerView.setAdapter(myAdapter);
		initRecyclerViewGridConfig(recyclerView);

		globalLayout.addView(recyclerView);
	}


	private void initRecyclerViewLinearConfig(RecyclerView recyclerView) {
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setNestedScrollingEnabled(false);
	}

	private void initRecyclerViewGridConfig(RecyclerView recyclerView) {
		// Three answers per grid line; nested scrolling is turned off for the grid.
		GridLayoutManager gridManager = new GridLayoutManager(this, 3);
		recyclerView.setLayoutManager(gridManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setNestedScrollingEnabled(false);
	}

	@Override
	protected void initEvents() {
		titleImageLeft.setOnClickListener(this);
		complete.setOnClickListener(this);
	}


	@Override
	protected void initData() {
		isFrom=getIntent().getIntExtra("isFrom", 0);
		// The intent must carry a FoodHabitsTime and a start date string; both are dereferenced
		// here without checks.
		foodHabitsTime = (FoodHabitsTime) getIntent().getExtras().getSerializable(INTENT_EXTRA_QUESTION);
		data = foodHabitsTime.getQuestioinData();
		//答案
		answerData = foodHabitsTime.getAnswerList();
		startTime = getIntent().getStringExtra(INTENT_EXTRA_SELECT_DATA);
		// The end is seven days after the start. Taking the text after the first dot drops the
		// year, so womanQuestionDate has the form "M.d-M.d".
		String endTime = DateUtils.addDaysToAFormatTime(startTime, "yyyy.M.d", 7);
		ElneriaLog.d("------------>", "小课结束时间：endTime==" + endTime);
		int start_index = startTime.indexOf(".");
		int end_index = endTime.indexOf(".");
		String Date_start = startTime.substring(start_index + 1);
		String Date_end = endTime.substring(end_index + 1);
		String womanQuestionDate = Date_start + "-" + Date_end;
		ElneriaLog.d("------------>", "womanQuestionDate==" + womanQuestionDate);

		int womanQuestionId = foodHabitsTime.getWomanQuestionId();
		if(isFrom==1){
			changeAnswerState(false, womanQuestionId, womanQuestionDate);
		}else{
			initCheckMap(false, womanQuestionId, womanQuestionDate);
		}
	}

	/**
	 * Restores the previous answers: an item is checked and stored in checkMap for its group when
	 * its id appears in answerData. Groups without a stored answer get no entry.
	 */
	private void changeAnswerState(boolean flag, int womanQuestionId, String womanQuestionDate) {
		boolean b = flag;
		for (int i = 0; i < data.size(); i++) {
			ArrayList<ArrayList<FoodHabitsItemBean>> item_list = data.get(i).getData();
			for (int j = 0; j < item_list.size(); j++) {
				ArrayList<FoodHabitsItemBean> info = item_list.get(j);
				for (FoodHabitsItemBean itemBean : info) {
					if (itemBean.getQuestionId() == womanQuestionId) {
						if (!b) {
							// Only the first section holding an item of womanQuestionId gets the
							// date-range prefix; b stops later matches from prefixing again.
							data.get(i).setTitle(womanQuestionDate + data.get(i).getTitle());
							b = true;
						}
					}
					// Uses the same id rule as getQuestioinStr, subquestionId when positive and
					// otherwise answerId, so saved answers map back to the same items.
					if (itemBean.getSubquestionId() > 0) {
						int subquestionId = itemBean.getSubquestionId();
						if (answerData.contains(String.valueOf(subquestionId))) {
							itemBean.setCheck(true);
							checkMap.put(itemBean.getGroup(), itemBean);
						}
					} else {
						if (answerData.contains(String.valueOf(itemBean.getAnswerId()))) {
							itemBean.setCheck(true);
							checkMap.put(itemBean.getGroup(), itemBean);
						}
					}
				}
			}
		}
	}
	/**
	 * Gives every group an entry: the last item met for it, keeping that item's own check state.
	 * The button stays disabled until each entry is a checked item.
	 */
	private void initCheckMap(boolean flag, int womanQuestionId, String womanQuestionDate) {
		boolean b = flag;
		for (int i = 0; i < data.size(); i++) {
			ArrayList<ArrayList<FoodHabitsItemBean>> info = data.get(i).getData();

			for (int j = 0; j < info.size(); j++) {
				ArrayList<FoodHabitsItemBean> item_list = info.get(j);
				for (FoodHabitsItemBean itemBean : item_list) {
					if (itemBean.getQuestionId() == womanQuestionId) {
						if (!b) {
							data.get(i).setTitle(womanQuestionDate + data.get(i).getTitle());
							b = true;
						}
					}
					checkMap.put(itemBean.getGroup(), itemBean);
				}
			}
		}
	}

	@Override
	protected void initController() {
		// The handler holds the activity weakly, so a reply arriving after the activity is gone is
		// ignored.
		controller = new CheckInController(FoodHabitsActivity.this, new FoodHabitsHandler(this));
	}


	@Override
	public void onClick(View v) {
		// The network check runs only before a save that is sent to the server.
		switch (v.getId()) {
			case R.id.complete:

				if (isFrom == 1) {
					// getQuestioinStr fills newAnswerData, which setAnswerList then hands over
					// with the rebuilt answer string.
					foodHabitsTime.setAnswerStr(getQuestioinStr());
					foodHabitsTime.setAnswerList(newAnswerData);
					// The caller reads the updated FoodHabitsTime under "foodHabitsTime" with
					// result code 100; nothing is sent to the server in this mode.
					setResult(100, getIntent().putExtra("foodHabitsTime", foodHabitsTime));
					finish();
				} else {
					if (!HttpUtils.isNetworkConnected(this)) {
						ElneriaToast.showToast(this, getString(R.string.toast_no_network));
						return;
					}
					confirm();
				}
				break;
			case R.id.title_left:
				finish();
				break;
		}
	}

	/**
	 * Receives the controller's save result; 4099 means success and 4097 a failure whose reason is
	 * a String in msg.obj.
	 */
	static class FoodHabitsHandler extends Handler {

		WeakReference<FoodHabitsActivity> mWeakReference = null;

		public FoodHabitsHandler(FoodHabitsActivity fragment) {

			if (mWeakReference == null) {
				mWeakReference = new WeakReference<FoodHabitsActivity>(fragment);
			}
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (mWeakReference != null) {
				final FoodHabitsActivity act = mWeakReference.get();
				if (act == null) {
					return;
				}
				// Loading is dismissed for every message, including unknown codes, since confirm
				// showed it before saving.
				act.dissMissLoading();
				switch (msg.what) {
					case 4099://饮食习惯填写成功
						// Reports the attempt number as count + 1, together with whether the
						// answers equal the previous ones.
						SuperPropertiesUtils.staticsGoToPSQ("有品饮食小课完善饮食习惯页面", true, "", act.foodHabitsTime.getCount() + 1, act.is_same_or_not);
						Intent intent = new Intent(act, OpenSuccessfully.class);
						intent.putExtra(INTENT_EXTRA_SELECT_DATA, act.startTime);
						act.startActivity(intent);
						act.finish();
						break;
					case 4097:
						SuperPropertiesUtils.staticsGoToPSQ("有品饮食小课完善饮食习惯页面", false, (String) msg.obj, act.foodHabitsTime.getCount() + 1, act.is_same_or_not);
						break;
					default:
						break;
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reapplies the title bar color every time the screen resumes.
		if(mTitleLayout!=null)
			mTitleLayout.setBackgroundColor(Color.parseColor("#DCF1FE"));
	}

	/**
	 * Enabled only if checkMap is non-empty and all its items are checked; e.g. entries checked,
	 * checked, unchecked end the loop with false, and an empty map leaves false.
	 */
	private void disposeCompleteState(){
		boolean flage = false;
		for (Map.Entry<Integer, FoodHabitsItemBean> entry : checkMap.entrySet()) {
			System.out.println(entry.getValue());
			if(!entry.getValue().isCheck()){
				flage = entry.getValue().isCheck();
				break;
			}
			flage = true;
		}

		if (complete != null) {
			if(flage){
				complete.setBackgroundResource(R.drawable.shape_function_info_btn_bg);
				complete.setEnabled(true);
			}else{
				complete.setBackgroundResource(R.drawable.button_background_gray_bg);
				complete.setEnabled(false);
			}
		}
	}


	/**
	 * The cancel button only dismisses the dialog and logs a cancel event. The confirm button
	 * shows loading and saves, and FoodHabitsHandler later handles the reply.
	 */
	private void confirm(){

		final DialogFactory dialog = new DialogFactory(this);
		dialog.createDialogTemplateOne(getString(R.string.food_habits_confirm_info),
				getString(R.string.rolelist_cancel),
				getString(R.string.quit_ok),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// 启动统计
						SuperPropertiesUtils.staticsGoToPSQ("有品饮食小课完善饮食习惯页面",false, "取消", foodHabitsTime.getCount()+1, is_same_or_not);
					}
				},
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						showLoading();
						String questionDate = startTime.replace(".", "-");
						// Sends the payload built by getQuestioinStr from the current answers.
						controller.saveQuestion(app.getUserId_2(), app.getMainRoleId(), foodHabitsTime.getDietId(), getQuestioinStr());
					}
				}
		);

	}

	/**
	 * Rebuilds the payload in questionObject and newAnswerData from the current answers on every
	 * call.
	 */
	private String getQuestioinStr() {
		// Both lists are cleared because the method runs again on each save or return, and old
		// entries would be sent twice.
		questionObject.clear();
		newAnswerData.clear();
		is_same_or_not = true;
		if(questionObject.isEmpty()){
			Iterator<Map.Entry<Integer, FoodHabitsItemBean>> int_object = checkMap.entrySet().iterator();
			while(int_object.hasNext()){
				Map<String,Object> hashMap = new HashMap<>();
				Map.Entry<Integer, FoodHabitsItemBean> entry = int_object.next();
				hashMap.put("questionId", entry.getValue().getQuestionId());
				hashMap.put("answerId", entry.getValue().getAnswerId());
				// An answer with a positive subquestionId is recorded by that id, otherwise by
				// answerId; the same rule changeAnswerState uses to restore checks.
				if (entry.getValue().getSubquestionId() > 0) {
					newAnswerData.add(String.valueOf(entry.getValue().getSubquestionId()));
					if(!answerData.contains(String.valueOf(entry.getValue().getSubquestionId()))){
						is_same_or_not = false;
					}
				} else {
					newAnswerData.add(String.valueOf(entry.getValue().getAnswerId()));
					if(!answerData.contains(String.valueOf(entry.getValue().getAnswerId()))){
						is_same_or_not = false;
					}
				}
				hashMap.put("subquestionId", entry.getValue().getSubquestionId());
				hashMap.put("itemValue", entry.getValue().getItemValue());
				JSONObject jobject = new JSONObject();
				jobject.putAll(hashMap);
				if(questionObject!=null){
					questionObject.add(jobject);
				}
			}
		}
		// ArrayList's text form: the JSON of each object, comma-separated inside square brackets.
		return questionObject.toString();
	}

	/**
	 * The answers of one question as a grid: a tap checks that answer alone, makes it the group's
	 * answer in checkMap and re-evaluates the complete button.
	 */
	private class FoodHabitsItemLayoutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		private final ArrayList<FoodHabitsItemBean> items;

		FoodHabitsItemLayoutAdapter(ArrayList<FoodHabitsItemBean> items) {
			this.items = items;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
			return new RecyclerView.ViewHolder(inflater.inflate(R.layout.food_habits_recycler_item_layout, parent, false)) {
			};
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			final FoodHabitsItemBean item = items.get(position);
			TextView content = (TextView) holder.itemView.findViewById(R.id.content);
			content.setText(item.getContent());
			// The background shows whether this answer is currently checked.
			content.setBackgroundResource(item.isCheck() ? R.drawable.button_background_diet_selector : R.drawable.class_foodhabit_bg_line);
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Unchecks every other answer in this row, so a row never has more than one
					// checked answer.
					for (FoodHabitsItemBean other : items) {
						other.setCheck(other == item);
					}
					// Replaces whatever item held this group's entry, whether it came from
					// initCheckMap or an earlier tap.
					checkMap.put(item.getGroup(), item);
					// Redraws the row so the old choice loses its checked background, then
					// refreshes the complete button.
					notifyDataSetChanged();
					disposeCompleteState();
				}
			});
		}

		@Override
		public int getItemCount() {
			return items.size();
		}
	}
}
