/*
 * Shows one diet-survey question whose answer is a province or city, picked from a wheel picker.
 * On creation the question is read from the application's shared foodHabitsTime state by the
 * intent's position, and the controller is asked for the province list. The handler stores that
 * list in cityList and restores any earlier answer into the text field. Picking a place stores its
 * location id on the question's first item and enables the next button. Pressing next swaps this
 * screen's answer JSON into the shared answer list, then either opens ClassGoOnActivity (isFrom 1)
 * or sends every answer to the server, whose reply reaches the handler and closes the screen.
 */
package com.elneria.activity.checkin;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lljjcoder.city_20170724.CityPickerView;
import com.lljjcoder.city_20170724.bean.DistrictBean;
import com.lljjcoder.citypickerview.model.ClassCityModel;
import com.lljjcoder.citypickerview.model.ClassProvinceModel;
import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.activity.main.MainTabActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.controller.checkin.CheckInController;
import com.elneria.internet.core.HttpUtils;
import com.elneria.model.checkin.ClassQuestionModel;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.widget.dialog.DialogFactory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

public class ClassQuestionCity extends ElneriaActivity implements View.OnClickListener {

	private TextView				title_content;
	private TextView				leftImage;
	private ElneriaApplication		app;
	private TextView				next;
	private TextView				describe;
	private TextView				cityTv;
	private CityPickerView			cityPicker;
	private CheckInController		controller;
	private ClassQuestionModel		data;
	private JSONObject				jsonObject	= null;
	
	private int						currentCity;
	private int						currentProvince;
	private ClassCityModel			currentCityMode;
	private ClassProvinceModel		currentProvinceModel;
	/**
	 * Answer objects this screen has added to the shared question list. They are kept so they can
	 * be removed before a new answer is added and again on destroy, so repeated presses of next
	 * leave one entry, not several.
	 */
	private ArrayList<JSONObject>	questionObject	= new ArrayList<JSONObject>();
	private String					selectedProvince;
	/**
	 * One-based question number shown before the question text, while the position extra itself is
	 * zero-based, e.g. extra 2 shows "3. ".
	 */
	private int						position;
	private ArrayList<ClassProvinceModel> cityList;
	private String					startTime;
	private int						isFrom;
	/**
	 * Location id of the chosen city, or of its province when the city name is empty. It is sent
	 * as answerId and stays 0 until a place is picked or restored.
	 */
	private int locationId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_question_city);
		app = (ElneriaApplication)AppUtil.getApp(this);
		// Order matters: initData calls the controller, so it must exist first, and initViews
		// writes to title_content, which setTitle looks up.
		initController();
		setTitle();
		initData();
		initViews();
		initEvents();
	}
	
    @Override
    protected void initViews() {
    	next = (TextView) findViewById(R.id.next);
    	describe = (TextView) findViewById(R.id.describe);
    	title_content.setText(position+". "+data.getQuestion());
    	describe.setText(data.getDescription());
    	cityTv = (TextView) findViewById(R.id.city);
    	cityTv.setOnClickListener(this);
    	next.setOnClickListener(this);
    	disposeNextButtonBg();
    }

    @Override
    protected void setTitle() {
    	title_content = (TextView) findViewById(R.id.title_content);
    	ModUtils.setTypeface(this, title_content, "bold.otf");
    	leftImage = (TextView) findViewById(R.id.title_left);
    	leftImage.setBackgroundResource(R.drawable.icon_back_black_new);
    	leftImage.setOnClickListener(this); 
    }

    @Override
    protected void initData() {
	  startTime = getIntent().getStringExtra("selectDate");
	  // The same position extra indexes the shared question list, defaulting to the first
	  // question.
	  data = app.foodHabitsTime.getQuestionModels().get(getIntent().getIntExtra("position", 0));
	  isFrom = getIntent().getIntExtra("isFrom", 0);
	  position = getIntent().getIntExtra("position", 0)+1;
	  // The loading view is dismissed by the handler when any message arrives.
	  showLoading();
	  controller.getCheckProvince();
	  
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initController() {
      controller = new CheckInController(this, new ClassQuestionCityHandler(this));
    }

	@Override
	public void onClick(View v) {
		// Going back is always allowed; every other click is refused while offline.
		if (v.getId() != R.id.title_left && !HttpUtils.isNetworkConnected(this)) {
			ElneriaToast.showToast(this, getString(R.string.toast_no_network));
			return;
		}
		switch (v.getId()) {
			case R.id.title_left:
				finish();
				break;
			case R.id.city:
				// A new picker is built only when none is showing, so repeated taps do not stack
				// pickers.
				if (cityPicker == null || (!cityPicker.isShow())) {
					showCitiyList();
				}
				break;
			case R.id.next:
				if(isFrom == 1){
					// Removing this screen's earlier answer before adding a new one makes a second
					// press replace the answer rather than duplicate it.
					if(null != questionObject && questionObject.size() > 0){
						if(app.foodHabitsTime != null && app.foodHabitsTime.getQuestionObject() != null){
							app.foodHabitsTime.getQuestionObject().removeAll(questionObject);
						}
						questionObject.clear();
					}
					disposeAnswerObject();
					// In this mode nothing is sent: the answers are only serialized into the
					// shared answer string for the next screen.
					app.foodHabitsTime.setAnswerStr(app.foodHabitsTime.getQuestionObject().toString());
					startActivity(new Intent(this, ClassGoOnActivity.class));
				}else{
					if(!HttpUtils.isNetworkConnected(app)){
						ElneriaToast.showToast(app, getString(R.string.network_fail));
						return;
					}
					showLoading();
					if(null != questionObject && questionObject.size() > 0){
						if(app.foodHabitsTime != null && app.foodHabitsTime.getQuestionObject() != null){
							app.foodHabitsTime.getQuestionObject().removeAll(questionObject);
						}
						questionObject.clear();
					}
					disposeAnswerObject();
					// The whole shared answer list is sent, not only this screen's answer.
					controller.saveQuestion(app.getUserId_2(), app.getMainRoleId(), app.foodHabitsTime.getDietId(), app.foodHabitsTime.getQuestionObject().toString());
				}
				break;
		}
	}

	private void showCitiyList() {
		// cityList stays null until the province data arrives, so taps before then do nothing.
		if(null == cityList){
			return;
		}
		CityPickerView.Builder builder = new CityPickerView.Builder(this);
		// Preselects the current choice, or else the first province and its first city, which
		// requires at least one province holding at least one city.
		cityPicker = builder.textSize(20).title(getString(R.string.check_in_city_info)).backgroundPop(0xa0000000).titleBackgroundColor("#234Dfa")
				.titleTextColor("#474747").backgroundPop(0xa0000000).confirTextColor("#000000").cancelTextColor("#000000").textSize(24)
				.textColor(Color.parseColor("#474747")).provinceCyclic(true).cityCyclic(false).districtCyclic(false).visibleItemsCount(5)
				.itemPadding(10).onlyShowProvinceAndCity(true).province((currentProvinceModel == null ? cityList.get(0) : currentProvinceModel).getName())
				.city((currentCityMode == null ? cityList.get(0).getCityModels().get(0) : currentCityMode).getName()).build();
		cityPicker.initProvinceDatas(this, cityList);
		cityPicker.show();
		cityPicker.setOnCityItemClickListener(new CityPickerView.OnCityItemClickListener() {
			@Override
			public void onSelected(ClassProvinceModel province, ClassCityModel city, DistrictBean district) {
				if(cityTv != null){
					currentProvinceModel = province;
					currentCityMode = city;
					cityTv.setText(province.getName().concat(" ").concat(city.getName()));
					// A city with a name supplies the id; a city with an empty name falls back to
					// the province's id.
					if(!TextUtils.isEmpty(city.getName())) {
						locationId = city.getLocationId();
					} else {
						locationId = province.getLocationId();
					}
					// State 2 on the first item marks the question answered, and its id holds the
					// location; showProvinceAndCity reads both back when the screen is shown
					// again.
					data.getItems().get(0).setState(2);
					data.getItems().get(0).setId(locationId);
					disposeNextButtonBg();
				}
			}
			@Override
			public void onCancel() {

			}
		});
	}

	/**
	 * Holds the activity only weakly, so a pending message does not keep a closed screen alive;
	 * messages that arrive after it is collected are dropped.
	 */
	static class ClassQuestionCityHandler extends Handler{
		WeakReference<ClassQuestionCity> mWeakReference;
		
		public ClassQuestionCityHandler(ClassQuestionCity activity){
			if(null == mWeakReference){
				mWeakReference = new WeakReference<ClassQuestionCity>(activity);
			}
		}
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(null != mWeakReference){
				ClassQuestionCity mActivity = mWeakReference.get();
				if(mActivity == null){
					return;
				}
				mActivity.dissMissLoading();
				// This message carries the province and city JSONArray requested in initData.
				if(msg.what == 4102){
					mActivity.cityList = mActivity.controller.parseClassProvinceCity((JSONArray)msg.obj);
					mActivity.showProvinceAndCity();
				}else if (msg.what == 4099){
					// With isFrom 2 the food list is brought back to the front; otherwise the main
					// tabs are, both clearing the screens above them.
					if(mActivity.isFrom == 2){
						Intent qIntent = new Intent(mActivity, FoodListActivity.class);
						qIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						mActivity.startActivity(qIntent);
					}else{
						Intent intentResult = new Intent(mActivity,MainTabActivity.class);
						intentResult.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						mActivity.startActivity(intentResult);
					}
					// Observers registered with DynamicDataChange are notified with code 91 before
					// this screen closes.
					DynamicDataChange.getInstance().notifyDataChange(new Integer(91));
					mActivity.finish();
				}
			}
		}
		
	}

	private void confirm() {
		final DialogFactory factory = new DialogFactory(this, R.style.bottom_dialog);
  		// End date is thirteen days after startTime, both in yyyy.MM.dd form.
  		String date = DateUtils.addDaysToAFormatTime(startTime, "yyyy.MM.dd", 13);	  	
  		// Cutting at the first dot drops the year, so a yyyy.MM.dd value keeps only MM.dd.
  		String  start = startTime.substring(startTime.indexOf(".")+1);
  		String dynamic = start + getString(R.string.food_habits_confirm_info1) + date.substring(date.indexOf(".")+1);
  		// The date range is wrapped in a font tag, and Html.fromHtml turns it into coloured text
  		// for the dialog.
  		String msg = String.format(getString(R.string.food_habits_confirm_info), "<font color=\"#CB8460\">" + dynamic + "</font>");
  		SpannableString spannableString = new SpannableString(Html.fromHtml(msg));
  		factory.createBottomDialog(R.layout.dialog_two_bt_new, spannableString, getString(R.string.quit_ok), getString(R.string.button_cancel));
		factory.setPositiveButton(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The dialog closes before the network check, so going offline ends with a toast
				// and no dialog.
				factory.dismiss();
				if(!HttpUtils.isNetworkConnected(app)){
					ElneriaToast.showToast(app, getString(R.string.network_fail));
					return;
				}
				showLoading();
				if(null != questionObject && questionObject.size() > 0){
					if(app.foodHabitsTime != null && app.foodHabitsTime.getQuestionObject() != null){
						app.foodHabitsTime.getQuestionObject().removeAll(questionObject);
					}
					questionObject.clear();
				}
				disposeAnswerObject();
				startTime.replace(".", "-");
				controller.saveQuestion(app.getUserId_2(), app.getMainRoleId(), app.foodHabitsTime.getDietId(), app.foodHabitsTime.getQuestionObject().toString());
			}
		});
		factory.setNegativeButton(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				factory.dismiss();
			}
		});
		factory.show();
	}

	private void disposeAnswerObject() {
		// Builds a single answer with questionId, answerId set to locationId, and subquestionId 0.
		// Callers clear questionObject first, so it holds only this answer before being added to
		// the shared list.
		HashMap<String, Object> r_map = new HashMap<String, Object>();
		r_map.put("questionId", data.getId());
		r_map.put("answerId", locationId);
		r_map.put("subquestionId", 0);
		jsonObject = new JSONObject();
		jsonObject.putAll(r_map);
		if(null != questionObject){
			questionObject.add(jsonObject);
		}
		if(app.foodHabitsTime != null && app.foodHabitsTime.getQuestionObject() != null){
			app.foodHabitsTime.getQuestionObject().addAll(questionObject);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Takes this screen's answers back out of the shared list once the screen is gone.
		if(app.foodHabitsTime != null && app.foodHabitsTime.getQuestionObject() != null){
			app.foodHabitsTime.getQuestionObject().removeAll(questionObject);
		}
	}

	private void disposeNextButtonBg() {
		// Next is enabled only while the place field shows some text.
		if(null == cityTv || TextUtils.isEmpty(cityTv.getText())){
			next.setEnabled(false);
		}else{
			next.setEnabled(true);
		}
		
	}
	
	private void showProvinceAndCity() {
	  // A saved answer list is used only once per question: when coming from isFrom 1, before the
	  // question has been accessed, and when the list exists.
	  if(isFrom == 1 && !data.isAccess() && app.foodHabitsTime.getAnswerList() != null){
		  for(ClassProvinceModel m : cityList){
			  for(ClassCityModel c : m.getCityModels()){
				  // A matched id is removed from the saved answer list, so each saved id is used
				  // once.
				  if(app.foodHabitsTime.getAnswerList().contains(String.valueOf(c.getLocationId()))){
					  app.foodHabitsTime.getAnswerList().remove(String.valueOf(c.getLocationId()));
					  currentCityMode = c;
					  break;
				  }
			  }
			  // Once a city has matched, the loop stops at the province whose id equals that
			  // city's parent id.
			  if(currentCityMode != null){
				  if(m.getLocationId() == currentCityMode.getParentId()){
					  currentProvinceModel = m;
					  break;
				  }
			  }else {
				  // With no city matched, a saved id equal to a province's id selects that
				  // province, and a later match replaces an earlier one.
				  if(app.foodHabitsTime.getAnswerList().contains(String.valueOf(m.getLocationId()))){
					  app.foodHabitsTime.getAnswerList().remove(String.valueOf(m.getLocationId()));
					  currentProvinceModel = m;
				  }
			  }
		  }
		  // When no saved id matched, the field stays empty and the item stays unanswered.
		  if(currentProvinceModel != null && currentCityMode != null){
			  cityTv.setText(currentProvinceModel.getName().concat(" ").concat(currentCityMode.getName()));
		  }else if(currentProvinceModel != null){
			  cityTv.setText(currentProvinceModel.getName());
		  }
		  if(currentCityMode != null && !TextUtils.isEmpty(currentCityMode.getName())){
			  locationId = currentCityMode.getLocationId();
		  }
		  else if(currentProvinceModel != null){
			  locationId = currentProvinceModel.getLocationId();
		  }
		  if(currentProvinceModel != null){
			  data.getItems().get(0).setState(2);
			  data.getItems().get(0).setId(locationId);
		  }
		  // Marks the question as accessed, so later calls restore from the first item's state
		  // instead of the saved list.
		  data.setAccess(true);
	  }else {
		  // Otherwise the picked id stored on the first item is looked up among cities first, then
		  // among provinces.
		  if(data.getItems().get(0).getState() == 2){
			  for(ClassProvinceModel m : cityList){
				  for(ClassCityModel c : m.getCityModels()){
					  if(c.getLocationId() == data.getItems().get(0).getId()){
						  currentCityMode = c;
						  break;
					  }
				  }
				  if(currentCityMode != null){
					  if(m.getLocationId() == currentCityMode.getParentId()){
						  currentProvinceModel = m;
						  break;
					  }
				  }else {
					  if(m.getLocationId() == data.getItems().get(0).getId()){
						  currentProvinceModel = m;
					  }
				  }
			  }
			  if(currentProvinceModel != null && currentCityMode != null){
				  cityTv.setText(currentProvinceModel.getName().concat(" ").concat(currentCityMode.getName()));
			  }else {
				  cityTv.setText(currentProvinceModel.getName());
			  }
		  }else {
			  // An unanswered question leaves the field empty, which keeps next disabled.
			  cityTv.setText("");
		  }
	  }
		disposeNextButtonBg();
	}
}
