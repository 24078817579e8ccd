/*
 * Shows one question from the shared food-habit questionnaire as a grid of options, records the
 * chosen options and then opens ClassQuestionWarn. The question is taken from app.foodHabitsTime
 * at the index passed as the "position" extra. That same shared object holds the answer list used
 * to restore earlier picks and the question-object list that gathers answers across screens. An
 * option's state drives both the grid and the answer: state 2 marks a chosen option. Answers this
 * screen adds to the shared list are tracked in questionObject so they can be withdrawn again.
 */
package com.elneria.activity.checkin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.adapter.classquestion.ClassQuestionMoreGirdAdapter;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.internet.core.HttpUtils;
import com.elneria.model.checkin.ClassQuestionModel;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.widget.recyclerView.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ClassQuestionTaste extends ElneriaActivity implements View.OnClickListener,ClassQuestionMoreGirdAdapter.OnItemClickListener{
    private RecyclerView recyclerView;
    private TextView title_content;
    private TextView leftImage;
    private TextView describe;
    private TextView next;
    private String startTime;
    private ClassQuestionModel data;
    private ElneriaApplication app;
    private boolean isAllChecked;
    /**
     * Copied from the "isFrom" extra and passed on; the value 1 turns on restoring saved answers
     * in initData.
     */
    private int isFrom;
    /**
     * One-based question number, the incoming index plus one; it is shown in the title and also
     * sent on as the next screen's index, so index 0 shows "1." and hands 1 onward.
     */
    private int position;
    private JSONObject jsonObject = null;
    /**
     * Answer objects this screen has put into the shared question-object list, kept so exactly
     * those can be removed again.
     */
    private ArrayList<JSONObject> questionObject = new ArrayList<JSONObject>();

    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_question_taste);
        app = AppUtil.getApp(this);
        // setTitle must run before initViews, which writes into title_content, and initData before
        // initViews, whose views read data.
        setTitle();
        initController();
        initData();
        initViews();
        initEvents();

    }
    @Override
    protected void initController() {

    }

    @Override
    protected void initData() {
        startTime = getIntent().getStringExtra("selectDate");
        data = app.foodHabitsTime.getQuestionModels().get(getIntent().getIntExtra("position", 0));
        isFrom = getIntent().getIntExtra("isFrom", 0);
        position = getIntent().getIntExtra("position", 0) + 1;
        // Restores saved picks only on the first visit with isFrom 1; setAccess(true) below stops
        // a later visit from restoring over the user's current picks. Each matched id is removed
        // from the shared answer list as it is applied.
        if(isFrom == 1 && !data.isAccess()){
            for (int i = 0; i < data.getItems().size(); i++) {
                if(app.foodHabitsTime.getAnswerList().contains(String.valueOf(data.getItems().get(i).getId()))){
                    app.foodHabitsTime.getAnswerList().remove(String.valueOf(data.getItems().get(i).getId()));
                    data.getItems().get(i).setState(2);
                    // A restored option with isAll 1 excludes the rest: every other option without
                    // isAll gets state 1 and the scan stops.
                    if(data.getItems().get(i).getIsAll() == 1){
                        for (ClassQuestionModel.ItemsBean bean : data.getItems()) {
                            if(bean.getIsAll() != 1){
                                bean.setState(1);
                            }
                        }
                        break;
                    }
                }
            }
        }
        data.setAccess(true);
    }

    @Override
    protected void initViews() {
        describe = (TextView) findViewById(R.id.describe);

        title_content.setText(position + ". " + data.getQuestion());
        describe.setText(data.getDescription());

        next = (TextView) findViewById(R.id.next);
        next.setOnClickListener(this);

        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        initRecyclerViewGridConfig(recyclerView);

        ClassQuestionMoreGirdAdapter adapter = new ClassQuestionMoreGirdAdapter(this,null,R.layout.food_habits_recycler_item_layout);

        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        adapter.addDataSource((ArrayList<ClassQuestionModel.ItemsBean>) data.getItems());
        disposeNextButtonBg();
    }

    private void initRecyclerViewGridConfig(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new GridLayoutManager(this,3));
        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(ModUtils.dip2px(this,10));
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setNestedScrollingEnabled(false);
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
    protected void initEvents() {

    }

    @Override
    public void onClick(View v) {
        // Every button except Back needs a network connection; without one a toast is shown and
        // nothing else happens.
        if (v.getId() != R.id.title_left && !HttpUtils.isNetworkConnected(this)) {
            ElneriaToast.showToast(this, getString(R.string.toast_no_network));
            return;
        }
        switch (v.getId()) {
            case R.id.title_left:
                this.finish();
                break;
            case R.id.next:
                // Drops the answer added by an earlier press of Next before building a new one, so
                // pressing Next again after coming back leaves one answer for this question in the
                // shared list.
                if(questionObject != null && questionObject.size() > 0){

                    if(app.foodHabitsTime != null && app.foodHabitsTime.getQuestionObject() != null){
                        app.foodHabitsTime.getQuestionObject().removeAll(questionObject);
                    }
                    questionObject.clear();
                }
                disposeAnswerObject();
                Intent intent= new Intent(ClassQuestionTaste.this,ClassQuestionWarn.class);
                intent.putExtra("position", position);
                intent.putExtra("question", app.foodHabitsTime);
                intent.putExtra("selectDate", startTime);
                intent.putExtra("isFrom", isFrom);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onItemClick(ClassQuestionMoreGirdAdapter adapter, ArrayList<ClassQuestionModel.ItemsBean> itemsBeen, ClassQuestionModel.ItemsBean itemsBean, int position) {
        // Tapping the last option in the grid gives it state 2 and every other option state 1.
        if(position == itemsBeen.size() - 1){
            isAllChecked = true;
            for (int i = 0; i < itemsBeen.size(); i++) {
                if(i == position){
                    itemsBeen.get(i).setState(2);
                }else{
                    itemsBeen.get(i).setState(1);
                }
            }
        }else{
            // Any other tap toggles that option between 2 and 0, sets options with isAll 1 to 0,
            // and resets each unchosen option to 0. Example: with the last option chosen, tapping
            // option 0 gives it state 2 and sets the last option and the rest to 0.
            for (int i = 0; i < itemsBeen.size(); i++) {
                if(i == position){
                    if(itemsBeen.get(i).getState() != 2){
                        itemsBeen.get(i).setState(2);
                    }else{
                        itemsBeen.get(i).setState(0);
                    }
                }else if(itemsBeen.get(i).getIsAll() == 1){
                    itemsBeen.get(i).setState(0);
                }else if(itemsBeen.get(i).getState() != 2){
                    itemsBeen.get(i).setState(0);
                }

            }

        }

        adapter.notifyDataSetChanged();
        disposeNextButtonBg();
    }

    /**
     * Enables Next once any option has state 2, otherwise disables it; with no options the button
     * is left unchanged.
     */
    private void disposeNextButtonBg(){
        for (ClassQuestionModel.ItemsBean bean : data.getItems()) {
            if( bean.getState() == 2){
                next.setEnabled(true);
                break;
            }else{
                next.setEnabled(false);
            }
        }
    }

    /**
     * 生成本题的答案数据
     */
    private void disposeAnswerObject(){
        // Builds one answer with questionId, the comma list from answerStr as answerId and
        // subquestionId fixed at 0, then appends all of questionObject to the shared list.
        Map<String,Object> map = new HashMap<String, Object>();
        map.put("questionId", data.getId());
        map.put("answerId", answerStr());
        map.put("subquestionId", 0);
        jsonObject = new JSONObject();
        jsonObject.putAll(map);
        if(questionObject != null){
            questionObject.add(jsonObject);
        }
        if(app.foodHabitsTime != null && app.foodHabitsTime.getQuestionObject() != null){
            app.foodHabitsTime.getQuestionObject().addAll(questionObject);
        }
    }

    /**
     * Joins ids of options in state 2, skipping those with isAll 1; chosen ids 3 and 7 give "3,7",
     * and choosing only an isAll option gives an empty string.
     */
    private String answerStr(){
        StringBuilder stringBuilder = new StringBuilder();
        for (ClassQuestionModel.ItemsBean bean : data.getItems()) {
            if(bean.getIsAll() != 1 && bean.getState() == 2){
                if(stringBuilder.length() > 0){
                    stringBuilder.append(",");
                }
                stringBuilder.append(bean.getId());
            }
        }
        return stringBuilder.toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Withdraws this screen's answers from the shared list when the activity is destroyed.
        if(app.foodHabitsTime != null && app.foodHabitsTime.getQuestionObject() != null){
            app.foodHabitsTime.getQuestionObject().removeAll(questionObject);
        }
    }
}
