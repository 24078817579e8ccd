/*
 * Shows a single-choice question from the app-level food habits set, chosen by the Intent's
 * "position" index, as a vertical list of options, and records which option is picked. onCreate
 * runs setTitle and initData first and finishes at once if no question could be loaded; otherwise
 * initViews fills the list and sets up the Next button. initData pre-selects an option from the
 * shared answer list on a first visit when isFrom is 1, or else recovers the previously selected
 * index. Taps keep exactly one option in state 2 and enable Next; Next swaps this screen's answer
 * entry into the shared question object list and opens ClassQuestionBudget, and onDestroy removes
 * it again.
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
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.internet.core.HttpUtils;
import com.elneria.model.checkin.ClassQuestionModel;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ClassQuestionIntent extends ElneriaActivity implements View.OnClickListener,ClassQuestionIntentAdapter.OnItemClickListener{

    private TextView title_content;
    private String startTime;
    private TextView leftImage;
    private ElneriaApplication app;
    private ClassQuestionModel data;
    private TextView describe;
    private TextView next;
    private RecyclerView recyclerView;
    public static final String INTENT_EXTRA_QUESTION = "question";
    public static final String INTENT_EXTRA_SELECT_DATA = "selectDate";
    private int isFrom;
    private JSONObject jsonObject = null;
    /**
     * Answer entries this screen has put into the shared question object list, kept so they can be
     * removed on Next or in onDestroy.
     */
    private ArrayList<JSONObject> questionObject = new ArrayList<JSONObject>();
    /**
     * Index of the chosen option in data.getItems(); read by disposeAnswerObject and left at 0
     * when nothing has been selected.
     */
    private int answerPosition;
    /**
     * One-based question number: the Intent index plus one, shown in the title and passed to the
     * next screen.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_question_intent);
        app = AppUtil.getApp(this);
        initController();
        setTitle();
        initData();
        // data stays null when the shared set or its question list is missing, and the screen
        // closes without building any views.
        if (data == null) {
            finish();
            return;
        }
        initViews();
        initEvents();
    }

    @Override
    protected void initController() {

    }


    @Override
    protected void initViews() {
        describe = (TextView) findViewById(R.id.describe);
        // Example: Intent index 2 gives the title "3. " followed by the question text.
        title_content.setText(position+". "+data.getQuestion());
        describe.setText(data.getDescription());
        next = (TextView)findViewById(R.id.next);
        next.setOnClickListener(this);
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        //管理控制
        initRecyclerViewLinearConfig();
        ClassQuestionIntentAdapter classquestionIntentAdapter=new ClassQuestionIntentAdapter(this,null,R.layout.class_question_intent_item_layout);
        recyclerView.setAdapter(classquestionIntentAdapter);
        classquestionIntentAdapter.setOnItemClickListener(this);
        // The adapter starts empty and gets the options through addDataSource; the cast requires
        // the item list to be an ArrayList at runtime.
        classquestionIntentAdapter.addDataSource((ArrayList<ClassQuestionModel.ItemsBean>)data.getItems());
        disposeNextButtonBg();
    }




    /**
     * 初始化LinearLayout管理配置
     */
    private void initRecyclerViewLinearConfig(){
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    protected void setTitle() {
        title_content = (TextView)findViewById(R.id.title_content);
        ModUtils.setTypeface(this, title_content, "bold.otf");
        leftImage = (TextView)findViewById(R.id.title_left);
        leftImage.setBackgroundResource(R.drawable.icon_back_black_new);
        leftImage.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        if (app.foodHabitsTime == null) {
            return;
        }
        if (app.foodHabitsTime.getQuestionModels() == null) {
            return;
        }
        data = app.foodHabitsTime.getQuestionModels().get(getIntent().getIntExtra("position",0));
        startTime = getIntent().getStringExtra(INTENT_EXTRA_SELECT_DATA);
        isFrom = getIntent().getIntExtra("isFrom", 0);
        position = getIntent().getIntExtra("position", 0)+1;
        // Pre-selection runs only on the first visit to this shared question model with isFrom 1
        // and an answer list present; setAccess(true) below makes later visits keep the current
        // choices.
        if(isFrom == 1&&!data.isAccess()&&app.foodHabitsTime.getAnswerList()!=null){
            for (int i = 0;i<data.getItems().size(); i++) {
                // Ids are compared as strings. Every matched option becomes state 2 and its id is
                // removed from the shared list; if several match, answerPosition ends on the last
                // one.
                if(app.foodHabitsTime.getAnswerList().contains(String.valueOf(data.getItems().get(i).getId()))){
                    answerPosition=i;
                    data.getItems().get(i).setState(2);
                    app.foodHabitsTime.getAnswerList().remove(String.valueOf(data.getItems().get(i).getId()));
                }else{
                    data.getItems().get(i).setState(1);
                }
            }
        }else{
            // On any other visit the index is recovered from the last option already in state 2,
            // staying 0 when none is.
            for (int i = 0;i<data.getItems().size(); i++) {
                if(data.getItems().get(i).getState()==2){
                    answerPosition=i;
                }
            }
        }
        data.setAccess(true);
    }

    @Override
    protected void initEvents() {

    }

    @Override
    public void onClick(View v) {
        // Back always works; any other button needs a network connection, otherwise only a toast
        // is shown.
        if(v.getId() != R.id.title_left && !HttpUtils.isNetworkConnected(ClassQuestionIntent.this)){
            ElneriaToast.showToast(ClassQuestionIntent.this, getString(R.string.toast_no_network));
            return;
        }
        switch (v.getId()){
            case R.id.title_left:
                finish();
                break;
            case R.id.next:
                // Clearing the previous entry before rebuilding keeps one entry per visit of Next
                // instead of stacking duplicates in the shared list.
                if(questionObject != null && questionObject.size() > 0){
                    if(app.foodHabitsTime != null && app.foodHabitsTime.getQuestionObject() != null){
                        app.foodHabitsTime.getQuestionObject().removeAll(questionObject);
                    }
                    questionObject.clear();
                }
                disposeAnswerObject();
                Intent intent = new Intent(ClassQuestionIntent.this,ClassQuestionBudget.class);
                intent.putExtra("position", position);
                intent.putExtra("question", app.foodHabitsTime);
                intent.putExtra("selectDate",startTime);
                intent.putExtra("isFrom",isFrom);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onItemClick(ClassQuestionIntentAdapter adapter, ArrayList<ClassQuestionModel.ItemsBean> itemList, int position) {
        // The position parameter is the tapped row and shadows the question number field; the
        // tapped row becomes state 2 and all others state 1.
        for(int i=0;i<itemList.size();i++){
            if(i==position){
                answerPosition=position;
                itemList.get(i).setState(2);
            }else{
                itemList.get(i).setState(1);
            }
        }
        adapter.notifyDataSetChanged();
        disposeNextButtonBg();
    }

    /**
     * 设置Button可用状态
     */
    private void disposeNextButtonBg(){
        // Next ends up enabled if any option has state 2 and disabled otherwise; with an empty
        // option list the button's state is not touched.
        for(ClassQuestionModel.ItemsBean itemsBean :data.getItems()){
            if(itemsBean.getState()==2){
                next.setEnabled(true);
                break;
            }
            next.setEnabled(false);
        }
    }

    /**
     * 动态处理data模型
     * 保存答案
     */
    private void disposeAnswerObject(){
        // A single entry: the question id, the chosen option's id as answerId, and subquestionId
        // always 0 here.
        Map<String, Object> answerPaamterMap = new HashMap<String, Object>();
        answerPaamterMap.put("questionId",data.getId());
        answerPaamterMap.put("answerId",data.getItems().get(answerPosition).getId());
        answerPaamterMap.put("subquestionId",0);
        jsonObject = new JSONObject();
        jsonObject.putAll(answerPaamterMap);
        if(questionObject != null){
            questionObject.add(jsonObject);
        }
        if(app.foodHabitsTime != null && app.foodHabitsTime.getQuestionObject() != null){
            app.foodHabitsTime.getQuestionObject().addAll(questionObject);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // When this screen is destroyed its entry leaves the shared list, so the answer remains
        // only while the screen is alive in the back stack.
        if(app.foodHabitsTime != null && app.foodHabitsTime.getQuestionObject() != null){
            app.foodHabitsTime.getQuestionObject().removeAll(questionObject);
        }
    }
}
