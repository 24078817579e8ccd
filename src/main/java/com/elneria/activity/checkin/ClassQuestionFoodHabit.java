/*
 * Shows one multi-part question from the app-level food habits set, picked by the Intent's
 * "position" index, as a heading plus a three-column option grid for each item group, and collects
 * one chosen option per group. onCreate fixes the order: setTitle finds the title view, initData
 * loads the question (pre-selecting options from the shared answer list on a first visit when
 * isFrom is 1), and initViews builds the groups and the Next button. Option taps update states in
 * the shared model and re-check Next, which is enabled only when every group is answered. Next
 * replaces this screen's entries in the shared answer objects and opens ClassQuestionBudget, and
 * onDestroy removes those entries again.
 */
package com.elneria.activity.checkin;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.adapter.FoodHabitsRecyclerViewAdapter;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.internet.core.HttpUtils;
import com.elneria.model.checkin.ClassQuestionModel;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.widget.recyclerView.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassQuestionFoodHabit extends ElneriaActivity implements View.OnClickListener, FoodHabitsRecyclerViewAdapter.OnItemClickListener{

    private TextView title_content;
    private String startTime;
    private TextView leftImage;
    private ElneriaApplication app;
    /**
     * Question model held by the application object, so selection states changed here are still
     * there when the screen is opened again.
     */
    private ClassQuestionModel data;
    private LinearLayout globalLayout;
    private LayoutInflater inflater;
    private TextView describe;
    private TextView next;
    private int isFrom;
    /**
     * One-based question number: the Intent index plus one, shown before the question text and
     * passed on to the next screen.
     */
    private int position;
    private JSONObject jsonObject = null;
    /**
     * JSON answer entries this screen has added to the shared question object list, kept so
     * exactly those can be removed on Next or in onDestroy.
     */
    private ArrayList<JSONObject> questionObject = new ArrayList<JSONObject>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_question_food_habit);
        app = AppUtil.getApp(this);
        inflater=LayoutInflater.from(this);
        // setTitle must run before initViews, which writes to title_content, and initData must run
        // before it too, since initViews reads data and position.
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
    protected void initViews() {
        describe = (TextView) findViewById(R.id.describe);
        // Example: index 0 in the Intent gives "1. " followed by the question text.
        title_content.setText(position+". "+data.getQuestion());
        describe.setText(data.getDescription());
        globalLayout = (LinearLayout) findViewById(R.id.global_layout);
        disposeGlobalLayout();
        next = (TextView)findViewById(R.id.next);
        next.setOnClickListener(this);
        disposeNextButtonBg();
    }

    /**
     * 动态添加多个Layout
     */
    private void disposeGlobalLayout(){
        if(globalLayout==null||data==null){
            return;
        }
        // Each group adds its heading and then its grid, so the layout alternates heading, grid,
        // heading, grid in list order.
        for(int i=0;i<data.getItems().size();i++){
            addItemLayout(data.getItems().get(i));
        }
    }

    private void addItemLayout(ClassQuestionModel.ItemsBean itemsBean){
        //添加group
        addGroupLayout(itemsBean);
        //添加childlayout
        addchildLayout(itemsBean,itemsBean.getSubquestionItems());

    }

    /**
     * 动态添加Group布局
     * @param itemsBean
     */
    private void addGroupLayout(ClassQuestionModel.ItemsBean itemsBean){
        LinearLayout groupLayout=(LinearLayout)inflater.inflate(R.layout.item_food_habit_group_layout,null,false);
        TextView textView=(TextView)groupLayout.findViewById(R.id.group_title);
        ModUtils.setTypeface(this,textView,"bold.otf");
        textView.setText(itemsBean.getItem());
        globalLayout.addView(groupLayout);
    }

    /**
     * 动态添加child网格布局
     * @param childList
     */
    private void addchildLayout(ClassQuestionModel.ItemsBean itemsBean,List<ClassQuestionModel.ItemsBean.SubquestionItemsBean> childList){
        LinearLayout gridLayout=(LinearLayout)inflater.inflate(R.layout.item_food_habit_child_grid_layout,null,false);
        RecyclerView recyclerViewGrid=(RecyclerView)gridLayout.findViewById(R.id.recyclerView_grid);
        //管理控制
        initRecyclerViewGridConfig(recyclerViewGrid);
        // The adapter starts with no data and receives the group's options through addDataSource;
        // the cast below requires the option list to be an ArrayList at runtime.
        FoodHabitsRecyclerViewAdapter foodHabitsRecyclerViewAdapter=new FoodHabitsRecyclerViewAdapter(this,null,R.layout.food_habits_recycler_item_layout,itemsBean);
        recyclerViewGrid.setAdapter(foodHabitsRecyclerViewAdapter);
        // Taps come back to onItemClick together with this adapter, its option list and this
        // group.
        foodHabitsRecyclerViewAdapter.setOnItemClickListener(this);
        foodHabitsRecyclerViewAdapter.addDataSource((ArrayList<ClassQuestionModel.ItemsBean.SubquestionItemsBean>)childList);
        globalLayout.addView(gridLayout);
    }

    /**
     * 初始化RecyclerView网格管理配置
     */
    private void initRecyclerViewGridConfig(RecyclerView recyclerViewGrid){
        // Three columns with 10dp, converted to pixels, between cells; the grid's own nested
        // scrolling is turned off.
        recyclerViewGrid.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerViewGrid.addItemDecoration(new SpaceItemDecoration(ModUtils.dip2px(this,10)));
        recyclerViewGrid.setNestedScrollingEnabled(false);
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
        startTime = getIntent().getStringExtra("selectDate");
        // There is no null check here, so the shared question list and the Intent index must both
        // be valid or this line throws.
        data = app.foodHabitsTime.getQuestionModels().get(getIntent().getIntExtra("position", 0));
        isFrom = getIntent().getIntExtra("isFrom", 0);
        position = getIntent().getIntExtra("position", 0)+1;
        // Pre-selection runs only when isFrom is 1 and this question model has not been opened
        // before; setAccess(true) below makes every later visit keep the user's current choices
        // instead.
        if(isFrom == 1&&!data.isAccess()){
            for(int i = 0; i< data.getItems().size(); i++){
                ClassQuestionModel.ItemsBean dataItem = data.getItems().get(i);
                for(int j = 0; j< dataItem.getSubquestionItems().size(); j++){
                    ClassQuestionModel.ItemsBean.SubquestionItemsBean itemsBean = dataItem.getSubquestionItems().get(j);
                    // Answer ids are stored as strings, so the numeric id is converted before
                    // lookup. A matched option gets state 2, its group records the option index,
                    // and both the option id and the group id are removed from the shared list so
                    // they are used only once.
                    if(app.foodHabitsTime.getAnswerList().contains(String.valueOf(itemsBean.getId()))){
                        itemsBean.setState(2);
                        dataItem.setState(2);
                        dataItem.setAnswerPosition(j);
                        app.foodHabitsTime.getAnswerList().remove(String.valueOf(itemsBean.getId()));
                        app.foodHabitsTime.getAnswerList().remove(String.valueOf(dataItem.getId()));
                    }else {
                        itemsBean.setState(1);
                    }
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
        // Back always works; any other button needs a network connection first, otherwise a toast
        // is shown and nothing else happens.
        if(v.getId() != R.id.title_left && !HttpUtils.isNetworkConnected(ClassQuestionFoodHabit.this)){
            ElneriaToast.showToast(ClassQuestionFoodHabit.this, getString(R.string.toast_no_network));
            return;
        }
        switch (v.getId()){
            case R.id.title_left:
                finish();
                break;
            case R.id.next:
                // Removing this screen's earlier entries before rebuilding means that pressing
                // Next again after coming back replaces the answers instead of adding duplicates.
                if(questionObject != null && questionObject.size() > 0){
                    if(app.foodHabitsTime != null && app.foodHabitsTime.getQuestionObject() != null){
                        app.foodHabitsTime.getQuestionObject().removeAll(questionObject);
                    }
                    questionObject.clear();
                }
                disposeAnswerObject();
                Intent intent = new Intent(ClassQuestionFoodHabit.this,ClassQuestionBudget.class);
                intent.putExtra("position", position);
                intent.putExtra("question", app.foodHabitsTime);
                intent.putExtra("selectDate",startTime);
                intent.putExtra("isFrom",isFrom);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onItemClick(FoodHabitsRecyclerViewAdapter adapter, ArrayList<ClassQuestionModel.ItemsBean.SubquestionItemsBean> findItemList, int position, ClassQuestionModel.ItemsBean itemsBean) {
        // Single choice within one group: the tapped option becomes state 2 and every other option
        // in the same group state 1, while the group records the tapped index and is marked
        // answered; other groups are left as they are.
        for (int i=0; i < findItemList.size(); i++) {
            if (i == position) {
                findItemList.get(i).setState(2);
                itemsBean.setState(2);
                itemsBean.setAnswerPosition(position);
            }else{
                findItemList.get(i).setState(1);
            }
        }
        // Only this group's grid is redrawn, then the Next button is re-checked.
        adapter.notifyDataSetChanged();
        disposeNextButtonBg();
    }


    /**
     * Enables Next only when every group has state 2; the first group in any other state disables
     * it and returns early. With no groups at all the loop does nothing and Next is enabled.
     */
    private void disposeNextButtonBg(){
        for(ClassQuestionModel.ItemsBean itemsBean :data.getItems()){
            if(itemsBean.getState()!=2){
                next.setEnabled(false);
                return;
            }
        }
        next.setEnabled(true);
    }

    /**
     * Builds one entry per group with the question id, the group id as answerId and the chosen
     * option's id; a question with three groups adds three entries. The option is looked up by the
     * group's stored answer position, which this screen sets each time it marks a group state 2.
     */
    private void disposeAnswerObject(){
        for(int i=0;i<data.getItems().size();i++){
            Map<String, Object> answerPaamterMap = new HashMap<String, Object>();
            answerPaamterMap.put("questionId",data.getId());
            answerPaamterMap.put("answerId",data.getItems().get(i).getId());
            ClassQuestionModel.ItemsBean.SubquestionItemsBean subquestionItemsBean=data.getItems().get(i).getSubquestionItems().get(data.getItems().get(i).getAnswerPosition());
            answerPaamterMap.put("subquestionId",subquestionItemsBean.getId());
            jsonObject = new JSONObject();
            jsonObject.putAll(answerPaamterMap);
            if(questionObject != null){
                questionObject.add(jsonObject);
            }
        }
        // The rebuilt entries are appended to the shared list that travels to the next screen
        // inside the food habits object.
        if(app.foodHabitsTime != null && app.foodHabitsTime.getQuestionObject() != null){
            app.foodHabitsTime.getQuestionObject().addAll(questionObject);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Once this screen is destroyed its entries leave the shared list, so its answers remain
        // only while the screen is alive in the back stack.
        if(app.foodHabitsTime != null && app.foodHabitsTime.getQuestionObject() != null){
            app.foodHabitsTime.getQuestionObject().removeAll(questionObject);
        }
    }
}
