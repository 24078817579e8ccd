/*
 * Shows the laboratory function screen: header text plus two lists, newest functions and all
 * functions, inside a refresh layout in pure scroll mode. onCreate builds the controller before
 * the views because initViews ends by calling initData, which needs the controller. initData
 * clears the new-function markers and fetches JSON through a callback; the parsed header and card
 * lists reach the adapters through refreshView. The activity is also the controller's IBaseView,
 * whose onSuccess parses a JSONObject variant. Tapping an item opens either BenetnaschPlan or the
 * lab info page, and a returned "state_changed" flag triggers a reload.
 */
package com.elneria.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.elneria.R;
import com.elneria.activity.base.CollapsingActivity;
import com.elneria.activity.settings.athletic.ui.BenetnaschPlan;
import com.elneria.activity.settings.view.IBaseView;
import com.elneria.adapter.NewFunctionListAdapter;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.controller.ElneriaLabController;
import com.elneria.internet.core.HttpUtils;
import com.elneria.model.msgnotify.TabSettingRedPoint;
import com.elneria.model.elneriaInterface.BackResultInterface;
import com.elneria.model.settings.NewFunctionEntity;
import com.elneria.utils.ModUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实验室列表页
 */
public class ElneriaLabListActivity extends CollapsingActivity implements View.OnClickListener,NewFunctionListAdapter.OnItemClickListener,IBaseView<JSONObject>{

    /**
     * title
     */
    private TextView info,info1;

    /**
     * Panel shown by onNetworkError and hidden again when its retry button is tapped.
     */
    private RelativeLayout no_network_layout;
    private TextView no_network_txt;

    /**
     * 最新功能列表
     */
    private RecyclerView latestFunctionRecyclerView;

    private TextView all_function_txt,latest_txt;

    /**
     * Both lists are handed to their adapters in initViews; refreshView clears and refills them in
     * place, so the adapters keep the same references and notifyDataSetChanged shows the new
     * content.
     */
    private List<NewFunctionEntity> latestFunctionList = new ArrayList<>();
    private List<NewFunctionEntity> allFunctionList = new ArrayList<>();

    private NewFunctionListAdapter latestFunctionAdapter;

    /**
     *全部功能列表
     */
    private RecyclerView allFunctionRecyclerView;

    private NewFunctionListAdapter allFunctionAdapter;

    private ElneriaApplication app;
    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elneria_lab_list);
        app = (ElneriaApplication) getApplication();
        // Must run before initViews: initData, called at the end of initViews, sends no request at
        // all while controller is null.
        initController();
        initViews();
        initEvents();
        setTitle(getString(R.string.setting_elneria_lab), getResources().getColor(R.color.measure_report_theme));
    }

    private ElneriaLabController controller;

    private SmartRefreshLayout smart_refresh_layout;
    @Override
    protected void initViews() {
        smart_refresh_layout = findViewById(R.id.smart_refresh_layout);
        no_network_layout = findViewById(R.id.no_network_layout);
        no_network_txt = findViewById(R.id.no_network_btn);

        info = findViewById(R.id.new_fuction_info);
        info1 = findViewById(R.id.new_fuction_info1);
        latest_txt = findViewById(R.id.latest_txt);
        all_function_txt = findViewById(R.id.all_function_txt);
        latestFunctionRecyclerView = findViewById(R.id.latest_recyclerView);
        allFunctionRecyclerView = findViewById(R.id.all_function_recyclerView);

        // The layout managers are set before the adapters are attached below.
        initRecyclerViewConfig();

        ModUtils.setTypeface(this, all_function_txt, "bold.otf");

        latestFunctionAdapter = new NewFunctionListAdapter(this,latestFunctionList);
        latestFunctionAdapter.setOnItemClickListener(this);
        latestFunctionRecyclerView.setAdapter(latestFunctionAdapter);

        allFunctionAdapter = new NewFunctionListAdapter(this,allFunctionList);
        allFunctionAdapter.setOnItemClickListener(this);
        allFunctionRecyclerView.setAdapter(allFunctionAdapter);
        smart_refresh_layout.setEnablePureScrollMode(true);
        // Started here so the request begins only after both adapters and their backing lists
        // exist.
        initData();
    }

    private void initRecyclerViewConfig() {
        // Turns off the list's own vertical scrolling so that vertical drags scroll the enclosing
        // layout instead; the same is done for the second list below.
        latestFunctionRecyclerView.setLayoutManager(new LinearLayoutManager(this){
            @Override public boolean canScrollVertically() {
                return false;
            }
        });
        latestFunctionRecyclerView.setItemAnimator(new DefaultItemAnimator());
        allFunctionRecyclerView.setLayoutManager(new LinearLayoutManager(this){
            @Override public boolean canScrollVertically() {
                return false;
            }
        });
        allFunctionRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    protected void initEvents() {
        no_network_txt.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The new-function flag and the user's red-point count are reset on every load, before the
        // connectivity check, so they are cleared even when offline.
        SharedPreferenceUtils.putValue(ElneriaLabListActivity.this, "user-Info", "has_new_function", false);
        TabSettingRedPoint.saveNewFunction(ElneriaLabListActivity.this, app.getUserId_2(), 0);

        if (HttpUtils.isNetworkConnected(this)) {
            // If the controller is null, no request is sent and no loading indicator is shown.
            if(controller!=null){
                showLoading();
                controller.getNewFunction(new BackResultInterface<String,String>() {

                    @Override
                    public void result(String json) {
                        // The String callback uses the overload that also merges "previousList"
                        // into the all-functions list.
                        parseNewFunctionData(json);
                        dissMissLoading();
                    }

                    @Override
                    public void error(String error) {
                        ElneriaToast.showBlackToast(ElneriaLabListActivity.this, error);
                        dissMissLoading();
                    }
                });
            }
        }else{
            onNetworkError();
        }
    }

    @Override
    protected void initController() {
        controller = new ElneriaLabController( ElneriaLabListActivity.this,this);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.no_network_btn://没有网络
                // Retry hides the panel and runs initData again; if the device is still offline,
                // onNetworkError shows the panel again.
                no_network_layout.setVisibility(View.GONE);
                initData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(NewFunctionEntity item) {
        // The special case is detected by comparing the item title with a localized string, so it
        // matches only when the server title equals that resource text in the current locale. That
        // screen is started without a result, while every other item is started for a result.
        if (item.title.equals(getString(R.string.Athletic_item_text6))) {
            //该功能跳转页面不同，需要单独处理
            Intent intent = new Intent(ElneriaLabListActivity.this, BenetnaschPlan.class);
            intent.putExtra("title",item.title);
            intent.putExtra("functionId",item.id);
            startActivity(intent);
        }else{
            Intent intent = new Intent(ElneriaLabListActivity.this, ElneriaLabInfoActivity.class);
            intent.putExtra("source","实验室列表");
            intent.putExtra("title",item.title);
            intent.putExtra("functionId",item.id);
            // onActivityResult ignores this request code 100 and reloads whenever the returned
            // data has "state_changed" set to true.
            startActivityForResult(intent, 100);
        }
    }

    /**
     * 解析返回的json
     * @param result
     */
    private void parseNewFunctionData(String result) {
        // If "planPageTalk", "cardList" or one of the three list keys is missing, JSONException is
        // thrown; the stack trace is printed and the lists stay as they were.
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject planPageTalk = jsonObject.getJSONObject("planPageTalk");
            // The title and description are optional; if a key is absent, the previous text stays.
            if (planPageTalk.has("title")) {
                info.setText(planPageTalk.getString("title"));
            }
            if (planPageTalk.has("describe")) {
                info1.setText(planPageTalk.getString("describe"));
            }

            JSONObject cardList = jsonObject.getJSONObject("cardList");
            List<NewFunctionEntity> resetList = JSON.parseArray(cardList.getString("newList"),NewFunctionEntity.class);
            List<NewFunctionEntity> currentAlreadyList = JSON.parseArray(cardList.getString("allList"),NewFunctionEntity.class);
            List<NewFunctionEntity> previousAlreadyList = JSON.parseArray(cardList.getString("previousList"),NewFunctionEntity.class);
            // All functions are "allList" followed by "previousList". For example, allList [A,B]
            // with previousList [C] gives [A,B,C]; a null allList with previousList [C] gives [C];
            // if both parse to null, null is passed on.
            if (currentAlreadyList == null) {
                currentAlreadyList = previousAlreadyList;
            } else if (previousAlreadyList != null) {
                currentAlreadyList.addAll(previousAlreadyList);
            }
            refreshView(resetList,currentAlreadyList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析返回的json
     * @param rootJsonObj
     */
    private void parseNewFunctionData(JSONObject rootJsonObj) {
        // Unlike the String overload, this one reads only "newList" and "allList" and ignores
        // "previousList".
        try {
            JSONObject planPageTalk = rootJsonObj.getJSONObject("planPageTalk");
            if (planPageTalk.has("title")) {
                info.setText(planPageTalk.getString("title"));
            }
            if (planPageTalk.has("describe")) {
                info1.setText(planPageTalk.getString("describe"));
            }

            JSONObject cardList = rootJsonObj.getJSONObject("cardList");
            List<NewFunctionEntity> resetList = JSON.parseArray(cardList.getString("newList"),NewFunctionEntity.class);
            List<NewFunctionEntity> currentAlreadyList = JSON.parseArray(cardList.getString("allList"),NewFunctionEntity.class);
            refreshView(resetList,currentAlreadyList);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void refreshView(List<NewFunctionEntity> resetList, List<NewFunctionEntity> currentAlreadyList) {
        // Each section is refreshed only when its list is non-empty. When the list is null or
        // empty, only the header is hidden, and the earlier rows stay in the backing list without
        // an adapter notify.
        if (resetList!=null&&!resetList.isEmpty()) {
            latestFunctionList.clear();
            latestFunctionList.addAll(resetList);
            latest_txt.setVisibility(View.VISIBLE);
            latestFunctionAdapter.notifyDataSetChanged();
        }else{
            latest_txt.setVisibility(View.GONE);
        }
        if (currentAlreadyList!=null&&!currentAlreadyList.isEmpty()) {
            allFunctionList.clear();
            allFunctionList.addAll(currentAlreadyList);
            all_function_txt.setVisibility(View.VISIBLE);
            allFunctionAdapter.notifyDataSetChanged();
        }else{
            all_function_txt.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled returns or returns without data never reload; only an explicit "state_changed"
        // true does.
        if(data != null && data.getBooleanExtra("state_changed",false)==true){
            initData();
        }
    }

    /**
     * 接口返回信息成功
     */
    @Override
    public void onSuccess(JSONObject jsonObject) {
        // The indicator is dismissed before parsing, so it also closes when parsing fails.
        dissMissLoading();
        parseNewFunctionData(jsonObject);
    }

    /**
     * 接口返回信息失败
     * @param msg
     */
    @Override
    public void onFailure(String msg) {
        dissMissLoading();
        ElneriaToast.showBlackToast(ElneriaLabListActivity.this, msg);
    }

    @Override
    public void onNetworkError() {
        // Hides the indicator and shows the retry panel, whose button re-runs initData.
        dissMissLoading();
        no_network_layout.setVisibility(View.VISIBLE);
    }

}
