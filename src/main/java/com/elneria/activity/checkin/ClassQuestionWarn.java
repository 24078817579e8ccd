/*
 * Shows a question whose options are groups, each with its own grid of sub-options and its own
 * choice limit, then opens ClassQuestionCity or ClassQuestionWomen depending on the current role's
 * sex value. The question comes from app.foodHabitsTime at the passed index. In edit mode, saved
 * picks are restored from the shared answer list on the first visit. Each group counts its chosen
 * sub-options in childCheckedCount, which onItemClick keeps in step with the sub-option states and
 * checks against choiceMax. One answer object per group with chosen sub-options goes into the
 * shared question-object list, and questionObject remembers them so they can be withdrawn on a
 * second Next or on destroy.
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
import com.elneria.adapter.classquestion.ClassQuestionWarnAdapter;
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

public class ClassQuestionWarn extends ElneriaActivity implements View.OnClickListener,ClassQuestionWarnAdapter.OnItemClickListener{
    private LayoutInflater inflater;
    private LinearLayout globalLayout;
    private TextView title_content;
    private TextView leftImage;
    private TextView describe;
    private TextView next;
    private ClassQuestionModel data;
    private ElneriaApplication app;
    private String startTime;
    private boolean isFirstCheck;
    private int isFrom;
    /**
     * One-based question number: the incoming index plus one, shown in the title and sent on as
     * the next screen's index.
     */
    private int position;
    private int answerPosition;
    private JSONObject jsonObject = null;
    /**
     * Answer objects this screen has added to the shared question-object list.
     */
    private ArrayList<JSONObject> questionObject = new ArrayList<JSONObject>();

    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_question_warn);
        app = AppUtil.getApp(this);
        inflater = LayoutInflater.from(this);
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
        if (app.foodHabitsTime.getQuestionModels() != null) {
            data = app.foodHabitsTime.getQuestionModels().get(getIntent().getIntExtra("position", 0));
        }
        isFrom = getIntent().getIntExtra("isFrom", 0);
        position = getIntent().getIntExtra("position", 0) + 1;
        // On the first visit with isFrom 1, each sub-option found in the shared answer list gets
        // state 2, its group gets state 2 and one more in childCheckedCount, and both the
        // sub-option id and the group id are removed from the answer list.
        if (isFrom == 1 && !data.isAccess()) {
            for (int i = 0; i < data.getItems().size(); i++) {
                ClassQuestionModel.ItemsBean bean = data.getItems().get(i);
                for (int j = 0; j < bean.getSubquestionItems().size(); j++) {
                    ClassQuestionModel.ItemsBean.SubquestionItemsBean subquestionItemsBean = bean.getSubquestionItems().get(j);
                    if(app.foodHabitsTime.getAnswerList().contains(String.valueOf(subquestionItemsBean.getId()))){
                        subquestionItemsBean.setState(2);
                        bean.setState(2);
                        bean.setChildCheckedCount(bean.getChildCheckedCount() + 1);
                        app.foodHabitsTime.getAnswerList().remove(String.valueOf(subquestionItemsBean.getId()));
                        app.foodHabitsTime.getAnswerList().remove(String.valueOf(bean.getId()));
                    }
                }
                // A group restored to its full choiceMax gets state 1 on its unchosen sub-options,
                // as onItemClick does when the limit is reached.
                if(bean.getChildCheckedCount() == bean.getChoiceMax()){
                    for (int j = 0; j < bean.getSubquestionItems().size(); j++) {
                        if(bean.getSubquestionItems().get(j).getState() != 2){
                            bean.getSubquestionItems().get(j).setState(1);
                        }
                    }
                }
            }
        }
        // Set even when nothing was restored, so a later visit keeps the user's current picks.
        data.setAccess(true);
    }

    @Override
    protected void initViews() {
        describe = (TextView) findViewById(R.id.describe);

        title_content.setText(position + ". " + data.getQuestion());
        describe.setText(data.getDescription());
        globalLayout = (LinearLayout)findViewById(R.id.global_layout);
        disposeGlobalLayout();

        next = (TextView) findViewById(R.id.next);
        next.setOnClickListener(this);
        disposeNextButtonBg();
    }

    private void disposeGlobalLayout(){
        if(globalLayout == null || data == null){
            return;
        }
        // For each group in item order, adds a bold title row followed by that group's grid.
        for (int i = 0; i < data.getItems().size(); i++) {
            addItemLayout(data.getItems().get(i));
        }
    }
    private void addItemLayout(ClassQuestionModel.ItemsBean bean){
       addGroupLayout(bean);
       addchildLayout(bean, bean.getSubquestionItems());
    }

    private void addGroupLayout(ClassQuestionModel.ItemsBean bean){
        LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.item_food_habit_group_layout, null, false);
        TextView title = (TextView) linearLayout.findViewById(R.id.group_title);
        ModUtils.setTypeface(this, title, "bold.otf");
        title.setText(bean.getItem());
        globalLayout.addView(linearLayout);
    }

    /**
     * 添加子 布局
     * @param childList
     */
    private void addchildLayout(ClassQuestionModel.ItemsBean bean, List<ClassQuestionModel.ItemsBean.SubquestionItemsBean> childList){
        LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.item_food_habit_child_grid_layout, null, false);
        RecyclerView itemUi = (RecyclerView) linearLayout.findViewById(R.id.recyclerView_grid);
        initRecyclerViewGridConfig(itemUi);
        // Each group gets its own adapter, built with the group's choiceMax and the group object;
        // all of them report taps to this activity.
        ClassQuestionWarnAdapter classQuestionMoreGirdAdapter = new ClassQuestionWarnAdapter(this, null, R.layout.food_habits_recycler_item_layout,bean.getChoiceMax(),bean);
        itemUi.setAdapter(classQuestionMoreGirdAdapter);
        classQuestionMoreGirdAdapter.setOnItemClickListener(this);
        classQuestionMoreGirdAdapter.addDataSource((ArrayList<ClassQuestionModel.ItemsBean.SubquestionItemsBean>) childList);
        globalLayout.addView(linearLayout);
    }

    private void initRecyclerViewGridConfig(RecyclerView recyclerView) {
        // Four sub-options per row, spaced by 10dp converted to pixels.
        recyclerView.setLayoutManager(new GridLayoutManager(this,4));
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
                // Removes the answers added by an earlier press of Next, so pressing it again does
                // not leave this question's answers in the shared list twice.
                if(questionObject != null && questionObject.size() > 0){
                    if(app.foodHabitsTime != null && app.foodHabitsTime.getQuestionObject() != null){
                        app.foodHabitsTime.getQuestionObject().removeAll(questionObject);
                    }
                    questionObject.clear();
                }
                disposeAnswerObject();
                // A sex value of 1 leads to ClassQuestionCity and any other value to
                // ClassQuestionWomen; both get the same extras.
                if (app.getCurrentRole().getSex() == 1) {
                    Intent intent = new Intent(ClassQuestionWarn.this,ClassQuestionCity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("question", app.foodHabitsTime);
                    intent.putExtra("selectDate", startTime);
                    intent.putExtra("isFrom", isFrom);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(ClassQuestionWarn.this,ClassQuestionWomen.class);
                    intent.putExtra("position", position);
                    intent.putExtra("question", app.foodHabitsTime);
                    intent.putExtra("selectDate", startTime);
                    intent.putExtra("isFrom", isFrom);
                    startActivity(intent);
                }

                break;
        }
    }

    @Override
    public void onItemClick(ClassQuestionWarnAdapter adapter, ArrayList<ClassQuestionModel.ItemsBean.SubquestionItemsBean> itemsBeen, int position, int count, ClassQuestionModel.ItemsBean itemsBean) {
        for (int i = 0; i < itemsBeen.size(); i++) {
            if(i == position){
               if(itemsBeen.get(i).getState() != 2){
                   // Picking an unchosen sub-option when the group is already at its limit never
                   // raises the count.
                   if(itemsBean.getChildCheckedCount() == count){
                       // With a limit of 1 the pick moves instead: the tapped sub-option gets
                       // state 2, the others state 1, and childCheckedCount stays at 1.
                       if(count == 1){
                           for (int j = 0; j < itemsBeen.size(); j++) {
                               if(j == position){
                                   itemsBeen.get(j).setState(2);
                               }else{
                                   itemsBeen.get(j).setState(1);
                               }
                           }
                           break;
                       }
                       // With a larger limit the tap is refused with a toast naming the limit;
                       // this break also ends the outer loop, so the limit check below is skipped.
                       ElneriaToast.showBlackToast(this,String.format(getString(R.string.check_in_warn_count),count));
                       break;
                   }else{
                       // Below the limit the sub-option is added: the count goes up and both it
                       // and its group get state 2.
                       itemsBean.setChildCheckedCount(itemsBean.getChildCheckedCount() + 1);
                       itemsBeen.get(i).setState(2);
                       itemsBean.setState(2);
                   }
               }else{
                   // Unchoosing sets the tapped sub-option to 0, resets every unchosen sibling to
                   // 0 (undoing the state 1 set when the limit was reached), and lowers the count;
                   // a group left with none chosen gets state 1.
                   if(itemsBeen.get(position).getState() == 2){
                       itemsBeen.get(position).setState(0);
                       for (int j = 0; j < itemsBeen.size(); j++) {
                           if(itemsBeen.get(j).getState() != 2){
                               itemsBeen.get(j).setState(0);
                           }
                       }
                       itemsBean.setChildCheckedCount(itemsBean.getChildCheckedCount() - 1);
                       if(itemsBean.getChildCheckedCount() == 0){
                           itemsBean.setState(1);
                       }
                   }
               }
                // Reaching the limit calls setFirstCheck(true) on the group and sets every
                // unchosen sub-option to 1. Example: with choiceMax 2, picking two sub-options
                // leaves count 2 and the rest at 1; a third pick shows the toast, and unchoosing
                // one brings the count to 1 and the rest back to 0.
                if(itemsBean.getChildCheckedCount() == count){
                    itemsBean.setFirstCheck(true);
                    for (int j = 0; j < itemsBeen.size(); j++) {
                        if(itemsBeen.get(j).getState() != 2){
                            itemsBeen.get(j).setState(1);
                        }
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
        disposeNextButtonBg();
    }

    /**
     * Next is enabled only when every group returns 1 from getIsChoise(); with no groups it is
     * enabled.
     */
    private void disposeNextButtonBg(){
        for (ClassQuestionModel.ItemsBean bean : data.getItems()) {
            if(bean.getIsChoise() != 1){
                next.setEnabled(false);
                return;
            }
        }
        next.setEnabled(true);

    }

    /**
     * 生成本题的答案数据
     */
    private void disposeAnswerObject(){
        // Adds one answer object per group that has a chosen sub-option, holding questionId, the
        // group id as answerId and the comma list of chosen sub-option ids as subquestionId;
        // groups with none chosen add nothing.
        for (int i = 0; i < data.getItems().size(); i++) {
            Map<String,Object> map = new HashMap<String, Object>();
            map.put("questionId", data.getId());
            map.put("answerId", data.getItems().get(i).getId());
            if(!com.elneria.commonlibrary.util.TextUtils.isEmpty(answerStr(data.getItems().get(i).getSubquestionItems()))){
                map.put("subquestionId", answerStr(data.getItems().get(i).getSubquestionItems()));
                jsonObject = new JSONObject();
                jsonObject.putAll(map);
                if(questionObject != null){
                    questionObject.add(jsonObject);
                }
            }
        }

        // Appends all of questionObject; onClick empties it before this runs, so each press adds
        // this screen's answers once.
        if(app.foodHabitsTime != null && app.foodHabitsTime.getQuestionObject() != null){
            app.foodHabitsTime.getQuestionObject().addAll(questionObject);
        }

    }

    /**
     * Comma list of ids of sub-options in state 2, in list order; chosen ids 12 and 15 give
     * "12,15".
     */
    private String answerStr(List<ClassQuestionModel.ItemsBean.SubquestionItemsBean> subquestionItems){
        StringBuilder stringBuilder = new StringBuilder();
        for (ClassQuestionModel.ItemsBean.SubquestionItemsBean bean : subquestionItems) {
            if(bean.getState() == 2){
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
