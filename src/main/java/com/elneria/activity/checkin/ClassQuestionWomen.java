/*
 * Shows one single-choice question from the question list held on the application object, lets the
 * user pick an answer, and records it as a JSON entry in that shared object before opening
 * ClassQuestionCity. onCreate runs initData before initViews because the views read the chosen
 * question and start date. It runs setTitle before initViews because initViews writes into the
 * title view that setTitle binds. The entry this screen adds is tracked in questionObject, so it
 * can be taken back out of the shared list on a repeat tap and on destroy.
 */
package com.elneria.activity.checkin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.adapter.classquestion.ClassQuestionIntentAdapter;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.internet.core.HttpUtils;
import com.elneria.model.checkin.ClassQuestionModel;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ClassQuestionWomen extends ElneriaActivity implements View.OnClickListener, ClassQuestionIntentAdapter.OnItemClickListener {
	private TextView leftImage;

	private ElneriaApplication app;
	private TextView title_content, describe;
	private RecyclerView recyclerView;
	private TextView next;
	/**
	 * Question picked from app.foodHabitsTime by the intent's index; its items' state values (2
	 * selected, 1 not) drive the list and the next button.
	 */
	private ClassQuestionModel data;
	/**
	 * One-based number of the question, shown before the title; an intent index of 2 gives 3.
	 */
	private int position;
	/**
	 * Answers this screen has added to the shared question object, kept so they can be removed
	 * again; holds one entry after each next tap.
	 */
	private ArrayList<JSONObject> questionObject = new ArrayList<>();
	private JSONObject jsonObject = null;
	/**
	 * Index into data's items of the selected answer; stays 0 if no item was marked selected.
	 */
	private int answerPosition;
	private String startTime;
	private int isFrom;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_question_women);
		app = AppUtil.getApp(this);

		initController();
		setTitle();
		initData();
		initViews();
		initEvents();
	}

	@Override
	protected void initController() {
	}


	@Override
	protected void initEvents() {
	}

	@Override
	protected void initViews() {
		describe = (TextView) findViewById(R.id.describe);
		describe.setText(data.getDescription());

		// End date is 13 days after the start, so the range shown covers 14 days counting both
		// ends.
		String endTime = DateUtils.addDaysToAFormatTime(startTime, "yyyy.M.d", 13);
		ElneriaLog.d("------------>", "小课结束时间：endTime==" + endTime);
		String timess = DateUtils.changeOldTimeStringToNewTimeString(
				startTime, "yyyy.MM.dd", "MM月dd日")
				+ "~"
				+ DateUtils
				.changeOldTimeStringToNewTimeString(
						endTime,
						"yyyy.MM.dd",
						"MM月dd日");
		title_content.setText(position + ". " + timess + data.getQuestion());

		next = (TextView) findViewById(R.id.next);
		next.setOnClickListener(this);

		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		initRecyclerViewLinearConfig();
		ClassQuestionIntentAdapter adapter = new ClassQuestionIntentAdapter(this, null, R.layout.class_question_intent_item_layout);
		recyclerView.setAdapter(adapter);
		adapter.setOnItemClickListener(this);
		adapter.addDataSource((ArrayList<ClassQuestionModel.ItemsBean>) data.getItems());

		// Enables next at once if a restored or earlier selection exists.
		disposeNextButtonBg();
	}

	private void initRecyclerViewLinearConfig() {
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setNestedScrollingEnabled(false);
	}

	@Override
	protected void setTitle() {
		title_content = (TextView) findViewById(R.id.title_content);
		ModUtils.setTypeface(ClassQuestionWomen.this, title_content, "bold.otf");
		leftImage = (TextView) findViewById(R.id.title_left);
		leftImage.setBackgroundResource(R.drawable.icon_back_black_new);
		leftImage.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// Course start date, parsed as yyyy.M.d for the day arithmetic and passed on unchanged to
		// the next screen.
		startTime = getIntent().getStringExtra("selectDate");
		ArrayList<ClassQuestionModel> data = app.foodHabitsTime.getQuestionModels();
		// The 0-based index picks the question; an index outside the list makes ArrayList.get
		// throw.
		this.data = data.get(getIntent().getIntExtra("position", 0));
		isFrom = getIntent().getIntExtra("isFrom", 0);

		position = getIntent().getIntExtra("position", 0) + 1;

		// With isFrom 1 and the question not yet shown, saved answer ids restore the selection: a
		// matching item becomes state 2 and its id is removed from the saved list, every other
		// item becomes 1.
		if (isFrom == 1 && !this.data.isAccess() && app.foodHabitsTime.getAnswerList() != null) {
			for (int i = 0; i < this.data.getItems().size(); i++) {
				if (app.foodHabitsTime.getAnswerList().contains(String.valueOf(this.data.getItems().get(i).getId()))) {
					answerPosition = i;
					this.data.getItems().get(i).setState(2);
					app.foodHabitsTime.getAnswerList().remove(String.valueOf(this.data.getItems().get(i).getId()));
				} else {
					this.data.getItems().get(i).setState(1);
				}
			}
		} else {
			// Otherwise the states already on the items stand; if several are 2, the last one
			// becomes the answer.
			for (int i = 0; i < this.data.getItems().size(); i++) {
				if (this.data.getItems().get(i).getState() == 2) {
					answerPosition = i;
				}
			}
		}
		// Marks the question as shown, so a later visit keeps the user's states instead of
		// restoring from saved ids.
		this.data.setAccess(true);
	}

	@Override
	public void onClick(View v) {
		// Every button except back needs a network connection; without one a toast is shown and
		// nothing else happens.
		if (v.getId() != R.id.title_left && !HttpUtils.isNetworkConnected(this)) {
			ElneriaToast.showToast(this, getString(R.string.toast_no_network));
			return;
		}
		switch (v.getId()) {
			case R.id.title_left:
				finish();
				break;

			case R.id.next:
				// Withdraws the entry added by an earlier tap before adding the current one, so
				// returning here and tapping again leaves one entry, not two.
				if (questionObject != null && questionObject.size() > 0) {
					if (app.foodHabitsTime != null && app.foodHabitsTime.getQuestionObject() != null) {
						app.foodHabitsTime.getQuestionObject().removeAll(questionObject);
					}
					questionObject.clear();
				}
				disposeAnswerObject();
				Intent intent = new Intent(this, ClassQuestionCity.class);
				// Passes this question's one-based number, its index plus one.
				intent.putExtra("position", position);
				intent.putExtra("question", app.foodHabitsTime);
				intent.putExtra("selectDate", startTime);
				intent.putExtra("isFrom", isFrom);
				startActivity(intent);
				break;
		}
	}

	@Override
	public void onItemClick(ClassQuestionIntentAdapter adapter, ArrayList<ClassQuestionModel.ItemsBean> data, int position) {

		// Single choice: the tapped row becomes state 2, every other row 1, and the tapped index
		// becomes the answer.
		for (int i = 0; i < data.size(); i++) {
			if (i == position) {
				answerPosition = position;
				data.get(i).setState(2);

			} else {
				data.get(i).setState(1);
			}
		}
		adapter.notifyDataSetChanged();
		disposeNextButtonBg();
	}

	/**
	 * Enables next when any item has state 2 and disables it otherwise; with no items the button
	 * keeps its current state.
	 */
	private void disposeNextButtonBg() {
		for (ClassQuestionModel.ItemsBean item : data.getItems()) {
			if (item.getState() == 2) {
				next.setEnabled(true);
				break;
			} else {
				next.setEnabled(false);
			}
		}
	}

	/**
	 * Description:  组装json数据，并将数据放入到列表中
	 */
	private void disposeAnswerObject() {
		// Entry holds questionId, the selected item's id and subquestionId 0; answerPosition must
		// index a real item, so an empty item list throws here.
		Map<String, Object> objectMap = new HashMap<String, Object>();
		objectMap.put("questionId", data.getId());
		objectMap.put("answerId", data.getItems().get(answerPosition).getId());
		objectMap.put("subquestionId", 0);
		jsonObject = new JSONObject();
		jsonObject.putAll(objectMap);

		if (questionObject != null)
			questionObject.add(jsonObject);

		if (app.foodHabitsTime != null && app.foodHabitsTime.getQuestionObject() != null) {
			// questionObject was cleared in onClick, so only the new entry is appended to the
			// shared list.
			app.foodHabitsTime.getQuestionObject().addAll(questionObject);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Going back from this screen drops its answer from the shared list.
		if (app.foodHabitsTime != null && app.foodHabitsTime.getQuestionObject() != null) {
			app.foodHabitsTime.getQuestionObject().removeAll(questionObject);
		}
	}
}
