/*
 * One step of a single-choice question flow: it shows the question at the intent's position index
 * within app.foodHabitsTime, records the chosen answer in the shared answer list, and opens
 * ClassQuestionTaste for the next step. initData must run before initViews, because the views read
 * data and answerPosition, and setTitle must run before initViews, which writes into
 * title_content. Each item keeps its own selection state (2 for chosen, 1 for not), which drives
 * whether Next is enabled. The answers this screen adds are also held in questionObject, so they
 * can be removed from the shared list when the user presses Next again or the screen is destroyed.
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
import com.elneria.adapter.classquestion.ClassQuestionHorizontalAdapter;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.internet.core.HttpUtils;
import com.elneria.model.checkin.ClassQuestionModel;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.widget.recyclerView.SpaceItemHorizontalDecoration;

import java.util.ArrayList;
import java.util.HashMap;

public class ClassQuestionBudget extends ElneriaActivity implements View.OnClickListener,ClassQuestionHorizontalAdapter.OnItemClickListener {

    private ElneriaApplication app;
    /**
     * Holds the 1-based number shown in the title. It is also sent on as the next screen's
     * position, which is that screen's 0-based index (the current index plus one).
     */
    private int position;
    private ClassQuestionModel data;
    private TextView next,describe;
    private RecyclerView recyclerView;

    private TextView title_content;
    private TextView leftImage;
    /**
     * Index into data.getItems() of the chosen item. It defaults to 0.
     */
    private int answerPosition;
    private JSONObject jsonObject=null;
    /**
     * Entries this screen has contributed to the shared answer list.
     */
    private ArrayList<JSONObject> questionObject=new ArrayList<>();
    private int isFrom;
    private String startTime;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_question_budget);
        app = AppUtil.getApp(this);
        initController();
        setTitle();
        initData();
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        // For example, an intent position of 0 gives the title "1. " followed by the question.
        title_content.setText(position+". "+data.getQuestion());
        describe= (TextView) findViewById(R.id.describe);
        describe.setText(data.getDescription());
        next= (TextView) findViewById(R.id.next);
        next.setOnClickListener(this);
        recyclerView= (RecyclerView)findViewById(R.id.recyclerView);

        initRecyclerViewLinearConfig(recyclerView);
        // The adapter starts with no data, and the items are added after the listener is attached.
        ClassQuestionHorizontalAdapter adapter=new ClassQuestionHorizontalAdapter(this,null,R.layout.food_habits_recycler_item_layout);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // The cast requires getItems to return an ArrayList at runtime.
        adapter.addDataSource((ArrayList<ClassQuestionModel.ItemsBean>)data.getItems());
        disposeNextButtonBg();
    }

    // 线性布局配置
    private void initRecyclerViewLinearConfig(RecyclerView recyclerView) {
        RecyclerView.LayoutManager mLayoutManager;
        mLayoutManager = new LinearLayoutManager(this);        //LinearLayoutManager 线性布局对象
        recyclerView.setLayoutManager(mLayoutManager);
        // Adds a 15dp gap between rows, converted to pixels.
        recyclerView.addItemDecoration(new SpaceItemHorizontalDecoration(ModUtils.dip2px(this,15)));
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(itemAnimator);
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    protected void setTitle() {
        title_content= (TextView) findViewById(R.id.title_content);
        ModUtils.setTypeface(this, title_content, "bold.otf");
        leftImage=(TextView)findViewById(R.id.title_left);
        leftImage.setBackgroundResource(R.drawable.icon_back_black_new);
        leftImage.setOnClickListener(this);
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initData() {
        startTime=getIntent().getStringExtra("selectDate");
        // app.foodHabitsTime must be set and the position must be within range of its question
        // list.
        data=app.foodHabitsTime.getQuestionModels().get(getIntent().getIntExtra("position",0));
        isFrom=getIntent().getIntExtra("isFrom",0);
        position=getIntent().getIntExtra("position",0)+1;
        // On a first visit with isFrom 1, items are preselected from the earlier answer list. Each
        // matching id is marked 2 and removed from that list, so it cannot match again, and a
        // later match overwrites answerPosition. If the answer list is null, the items keep their
        // states.
        if(isFrom==1&&!data.isAccess()){//判断是从哪进入，进行界面处理
            if(app.foodHabitsTime.getAnswerList()!=null) {
                for (int i = 0; i < data.getItems().size(); i++) {
                    if(app.foodHabitsTime.getAnswerList().contains(String.valueOf(data.getItems().get(i).getId()))){
                        answerPosition=i;
                        data.getItems().get(i).setState(2);
                        app.foodHabitsTime.getAnswerList().remove(String.valueOf(data.getItems().get(i).getId()));
                    }else{
                        data.getItems().get(i).setState(1);
                    }
                }
            }
        }else{
            // Otherwise the last item already in state 2 becomes the answer.
            for (int i = 0; i < data.getItems().size(); i++) {
                if(data.getItems().get(i).getState()==2){
                    answerPosition=i;
                }
            }
        }
        // Marks the question as visited, so a later visit takes the else branch and keeps the
        // in-memory choice.
        data.setAccess(true);
    }

    @Override
    protected void initController() {

    }

    @Override
    public void onClick(View v) {
        if(v.getId() != R.id.title_left && !HttpUtils.isNetworkConnected(this)){
            ElneriaToast.showToast(this, getString(R.string.toast_no_network));
            return;
        }
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.next:
                // Removes this screen's earlier entry from the shared list before adding it again,
                // so pressing Next twice does not duplicate the answer.
                if(questionObject!=null&&questionObject.size()>0){
                    if(app.foodHabitsTime!=null&&app.foodHabitsTime.getQuestionObject()!=null) {
                        app.foodHabitsTime.getQuestionObject().removeAll(questionObject);
                    }
                    questionObject.clear();
                }
                disposeAnswerObject();
                // This screen stays on the back stack, so returning to it and pressing Next
                // re-records the answer.
                Intent intent=new Intent(this,ClassQuestionTaste.class);
                intent.putExtra("position",position);
                intent.putExtra("question", app.foodHabitsTime);
                intent.putExtra("selectDate",startTime);
                intent.putExtra("isFrom",isFrom);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(ClassQuestionHorizontalAdapter adapter, ArrayList<ClassQuestionModel.ItemsBean> data, int position) {
        // Exactly one item ends up in state 2, and the item at the tapped position becomes the
        // answer.
        for(int i=0; i<data.size(); i++) {
            if(i==position){
                answerPosition=position;
                data.get(i).setState(2);
            }else{
                data.get(i).setState(1);
            }
        }
        adapter.notifyDataSetChanged();
        ClassQuestionBudget.this.disposeNextButtonBg();
    }

    //选择态下，利用button的加亮状态，表示题目是否作答。则 按钮应该与选项联系了起来，
    private void disposeNextButtonBg(){
        // Returns enabled at the first chosen item, and each unchosen item before it disables
        // Next. With no items the button keeps its layout state.
        for(ClassQuestionModel.ItemsBean itemsBean:data.getItems()){
            if(itemsBean.getState()==2){
                next.setEnabled(true);
                return;
            }
            next.setEnabled(false);
        }
    }
    private void disposeAnswerObject(){
        // subquestionId is always sent as 0 from this screen.
        int statusCode=0;
        HashMap<String,Object> hashMap=new HashMap<String,Object>();
        hashMap.put("questionId",data.getId());
        // Next is enabled only when some item is in state 2, and every path that sets state 2 also
        // sets answerPosition.
        hashMap.put("answerId",data.getItems().get(answerPosition).getId());
        hashMap.put("subquestionId",statusCode);
        jsonObject=new JSONObject();
        // Builds the fastjson JSONObject from the map's three entries.
        jsonObject.putAll(hashMap);
        if(questionObject!=null) {
            questionObject.add(jsonObject);
        }
        if(app.foodHabitsTime!=null&&app.foodHabitsTime.getQuestionObject()!=null) {
            // At this point questionObject holds only the new entry, because onClick cleared it
            // first.
            app.foodHabitsTime.getQuestionObject().addAll(questionObject);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(app.foodHabitsTime!=null&&app.foodHabitsTime.getQuestionObject()!=null) {
            // Leaving the flow backward removes this screen's answer from the shared list.
            app.foodHabitsTime.getQuestionObject().removeAll(questionObject);
        }
    }
}
