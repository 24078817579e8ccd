/*
 * Shows a checkable list of recommended friends and sends invitations to the ones the user ticks.
 * The list comes from the "json" intent extra, or from a server request when that extra can't be
 * parsed; either way InitializeValues builds the adapter and a footer "add" button. Every request
 * goes through HttpUtils with the one shared httpHandler, which tells responses apart by their
 * method name. A successful invite also posts a recommendation state for every listed friend, then
 * closes the screen. Cancelling posts all friends as not selected. The list and footer button are
 * shared state read by addMore, the upload methods and mCheckedChange, so they must exist before
 * any of those run.
 */
package com.elneria.v2.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneria.ListViewRefresh.ModXListView;
import com.elneria.R;
import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.adapter.AddMoreFriendAdapter;
import com.elneria.v2.dialog.ElneriaAlertDialogNew;
import com.elneria.v2.domain.FirendEntity;
import com.elneria.v2.internet.HttpUtils;
import com.elneria.v2.internet.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.v2.utils.AppUtil;
import com.elneria.v2.utils.ElneriaParser;
import com.elneria.v2.widget.loading.ElneriaLoading;
import com.elneria.v2.widget.loading.ElneriaToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddMoreFriendsAct extends
                               ElneriaActivity implements AddMoreFriendAdapter.mOnCheckedChange {
    TextView                     textButton;
    Intent                       i;
    private TextView             text1;
    private TextView             text2;
    private TextView             text3;
    private ModXListView         cmn_list_view;
    private AddMoreFriendAdapter listAdapter;
    private ElneriaApplication    app;
    /**
     * The list the adapter shows; InitializeValues replaces it, and addMore and both upload
     * methods read each entry's selection flag from it.
     */
    private List<FirendEntity>   listdata;
    /**
     * Taken from the "type" intent extra, 3 when absent; only 2 changes the header text.
     */
    private int                  type;
    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_add_more_friends_act);
        app = AppUtil.getApp(this);
        TextView titleMiddleText = (TextView) findViewById(R.id.titleMiddleText);
        titleMiddleText.setText(getString(R.string.firend));
        titleMiddleText.setTextColor(Color.parseColor("#53575a"));
        ((ImageView) findViewById(R.id.titleLeftText)).setImageResource(R.drawable.cancel_blue);
        ImageView imageRight=(ImageView) findViewById(R.id.titleRightText);
        imageRight.setImageResource(R.drawable.right_blue);
        imageRight.setVisibility(View.GONE);
        // Must run before InitializeValues, which sets the adapter and footer on the list view
        // found here.
        invitModXListView();
        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(R.id.text2);
        text3 = (TextView) findViewById(R.id.text3);
        type = getIntent().getIntExtra("type", 3);
        if (type == 2) {
            text1.setText(getString(R.string.tuijian_text1two));
        }
        // A "json" extra is parsed straight into the list with no request; when it is absent
        // nothing is loaded here.
        try {
            if(getIntent().getStringExtra("json")!=null)
            InitializeValues(ElneriaParser.parserGetRecommeFirends(new JSONArray(
                    getIntent().getStringExtra("json"))));
        } catch (JSONException e) {
            e.printStackTrace();
            // A parse failure falls back to fetching the list from the server, which httpHandler's
            // success branch then parses.
            ElneriaLoading.showLoadingDialog(this);
            upLoadData();
        }
    }
    
    public void aa() {
        for (int i = 0; i < 10; i++) {
            FirendEntity entiy = new FirendEntity();
            entiy.setName("第" + (i + 1));
            listdata.add(entiy);
        }
        listAdapter = new AddMoreFriendAdapter(this, listdata);
        cmn_list_view.setAdapter(listAdapter);
        listAdapter.setmOnCheckedChange(this);
        View view = LayoutInflater.from(this).inflate(R.layout.list_view_foot,
                null);
        cmn_list_view.addFooterView(view);
        textButton = (TextView) view.findViewById(R.id.add);
        textButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                ElneriaLoading.showLoadingDialog(AddMoreFriendsAct.this);
                addMore();
            }
        });
        
    }
    
    /**
     * Pull to refresh and load more are both turned off, so the list is filled only by
     * InitializeValues.
     */
    public void invitModXListView() {
        cmn_list_view = (ModXListView) findViewById(R.id.elneria_list_view);
        listdata = new ArrayList<FirendEntity>();
        cmn_list_view.setPullLoadEnable(false);
        cmn_list_view.setPullRefreshEnable(false);
        cmn_list_view.setXListViewListener(xListViewListener);
        cmn_list_view.setOnItemClickListener(onItemClick);
    }
    
    private AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {
                                                
                                                @Override
                                                public void onItemClick(
                                                        AdapterView<?> parent,
                                                        View view,
                                                        int position, long id) {
                                                    
                                                }
                                            };
                                            
    private ModXListView.IXListViewListener xListViewListener = new ModXListView.IXListViewListener() {
                                                     
                                                     @Override
                                                     public void onRefresh() {
                                                         ElneriaLog.i("qianmo2",
                                                                 "开始刷新数据了");
                                                         
                                                         Handler mHandler = new Handler();
                                                         // 设置计时器 模拟网络刷新
                                                         mHandler.postDelayed(
                                                                 new Runnable() {
                                                                     
                                                                     @Override
                                                                     public void run() {
                                                                         cmn_list_view
                                                                                 .stopRefresh();
                                                                     }
                                                                 }, 2000);
                                                         
                                                     }
                                                     
                                                     @Override
                                                     public void onLoadMore() {
                                                         ElneriaLog.i("qianmo2",
                                                                 "滑到底部了");
                                                     }
                                                 };
    /**
     * Handles title and info clicks by view id: the left button posts every friend as not selected
     * and closes, the right button invites the current selection like the footer button, and text5
     * opens an info dialog.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleLeftText:
                upLoadFriendSettingClose();
                finish();
                break;
            case R.id.titleRightText:
            ElneriaLoading.showLoadingDialog(this);
                    addMore();
                break;
            case R.id.text5:
                new ElneriaAlertDialogNew(this).createDialog("我知道了", null);
                break;
            default:
                break;
        }
        
    }
    /**
     * One handler serves every request from this screen, so each branch first checks which API
     * method the response belongs to.
     */
    private JsonHttpResponseHandler httpHandler = new JsonHttpResponseHandler() {
        @Override
        public void onFailure(Throwable e, JSONObject errorResponse) {
            ElneriaLog.i("http", "失败了:" + errorResponse);
            ResponseEntity re = new ResponseEntity(errorResponse);
            // Only a failed invite gets a dialog, with a retry that re-sends the current
            // selection. Other failures with a JSON body only close the loading dialog.
            ElneriaLoading.dismissDialog(AddMoreFriendsAct.this);
            if(re.getMethod().equals("batch_invite_relatives")){
                final ElneriaAlertDialogNew dial=new ElneriaAlertDialogNew(AddMoreFriendsAct.this);
                dial.createDialog(":(网络出错了，再试一下看看 ~",
                        "重新添加", new View.OnClickListener() {
                             
                             @Override  
                             public void onClick(View v) {
                                 dial.dismiss();
                                 addMore();
                             }
                         }, "下次再试", new View.OnClickListener() {
                             
                             @Override
                             public void onClick(View v) {
                                 dial.dismiss();
                             }
                         });
            }
        };
        // Failures that carry only text close the loading dialog and show that text as a toast,
        // whatever the request was.
        @Override
        public void onFailure(Throwable error, String content) { 
            ElneriaLoading.dismissDialog(AddMoreFriendsAct.this);
            ElneriaToast.showBlackToast(AddMoreFriendsAct.this, content);
        };
        
        @Override
        public void onSuccess(int statusCode, JSONObject response) {
            ResponseEntity re = new ResponseEntity(response);
            ElneriaLog.i("http", "成功了:" + re.toString());
            String method = re.getMethod();
            // Rebuilds the list from the response's "friends" array; a missing or malformed array
            // shows a network error toast.
            if (method.equals("get_recommend_relatives_list_from_remote")) {
                ElneriaLoading.dismissDialog(AddMoreFriendsAct.this);
                try {
                    JSONArray jarray = re.getResp().getJSONArray("friends");
                    InitializeValues(ElneriaParser.parserGetRecommeFirends(jarray));
                    ElneriaLoading.dismissDialog(AddMoreFriendsAct.this);
                } catch (JSONException e) {
                    ElneriaLoading.dismissDialog(AddMoreFriendsAct.this);
                    ElneriaToast.showToast(AddMoreFriendsAct.this, "访问网络失败");
                    e.printStackTrace();
                }
            } else if (method.equals("batch_invite_relatives")) {
                // After the invite succeeds, the recommendation settings are posted before the
                // screen closes; their response goes to the same handler.
                upLoadFriendSetting();
                ElneriaLoading.dismissDialog(AddMoreFriendsAct.this);
                ElneriaToast.showToast(AddMoreFriendsAct.this, R.string.invite_sending);
                finish();
            } else if (method.equals("set_relative_is_recommend")) {
                
        }
        };
    };
    
    /**
     * 不在显示推荐好友
     */
    public void upLoadFriendSetting() {
        // Sends one entry per listed friend: state 2 when selected and 1 otherwise; for example,
        // three friends with only the second ticked give states 1, 2, 1.
        RequestEntity request = new RequestEntity(
                "set_relative_is_recommend", "5.2");
        request.addParam("user_id", app.getCurrentUser().getUser_id());
        JSONArray array = new JSONArray();
        for (int i = 0; i < listdata.size(); i++) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("user_id", listdata.get(i).getFriend_user_id());
                if (listdata.get(i).isSelect()) {
                    obj.put("state", 2);
                } else {
                    obj.put("state", 1);
                }
                
            } catch (JSONException e) {
                e.printStackTrace();
            }
            array.put(obj);
        }
        // Sends 0 when the current user's device count is zero or negative, otherwise 1.
        request.addParam("display_weight_info", app.getCurrentUser()
                .getHas_device() <= 0 ? 0 : 1);
        request.addParam("relative_datas", array);
        HttpUtils.getJson(this, request, httpHandler);
    }
    
    /**
     * 不在显示推荐好友
     */
    public void upLoadFriendSettingClose() {
        // Same request as upLoadFriendSetting, but every friend gets state 1 whatever its
        // selection, and no display_weight_info is sent.
        RequestEntity request = new RequestEntity(
                "set_relative_is_recommend", "5.2");
        request.addParam("user_id", app.getCurrentUser().getUser_id());
        JSONArray array = new JSONArray();
        for (int i = 0; i < listdata.size(); i++) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("user_id", listdata.get(i).getFriend_user_id());
                obj.put("state", 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            array.put(obj);
        }
        request.addParam("relative_datas", array);
        HttpUtils.getJson(this, request, httpHandler);
    }
    
    /**
     * Requests the recommended list for the current user; its response is parsed in onSuccess.
     */
    public void upLoadData() {
        RequestEntity request = new RequestEntity(
                "get_recommend_relatives_list_from_remote", "5.2");
        request.addParam("user_id", app.getCurrentUser().getUser_id());
        HttpUtils.getJson(this, request, httpHandler);
    }
    
    /**
     * 邀请选中的好友
     */
    public void addMore() {
        // Callers show the loading dialog first; this method closes it itself when there is
        // nothing to send.
        RequestEntity request = new RequestEntity(
                "batch_invite_relatives", "5.2");
        request.addParam("user_id", app.getCurrentUser().getUser_id());
        JSONArray array = new JSONArray();
        for (int i = 0; i < listdata.size(); i++) {
            if (listdata.get(i).isSelect()) {
                array.put(listdata.get(i).getFriend_user_id());
            }
        }
        // With no friend selected no request is made; a toast asks the user to pick one.
        if (array.length() <= 0) {
            ElneriaLoading.dismissDialog(AddMoreFriendsAct.this);
            ElneriaToast.showBlackToast(AddMoreFriendsAct.this,
                    getString(R.string.firend_tuijian));
        } else {
            request.addParam("invitee_uids", array);
            // The invite message is a fixed prefix followed by the main role's name.
            request.addParam("message", "我是" + app.getMainRole().getName());
            HttpUtils.getJson(this, request, httpHandler);
        }
    }
    @SuppressLint("InflateParams")
    private void InitializeValues(List<FirendEntity> listdata) {
        // The field now refers to the same list the adapter gets, so selections made in the list
        // are what addMore and the uploads read.
        this.listdata=listdata;
        listAdapter = new AddMoreFriendAdapter(this, listdata);
        cmn_list_view.setAdapter(listAdapter);
        // Each call inflates and adds a new footer and points textButton at that footer's button,
        // which mCheckedChange later enables or disables.
        View view = LayoutInflater.from(this).inflate(R.layout.list_view_foot,
                null);
        cmn_list_view.addFooterView(view);
        textButton = (TextView) view.findViewById(R.id.add);
        textButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                ElneriaLoading.showLoadingDialog(AddMoreFriendsAct.this);
                addMore();
            }
        });
    }
    
    @Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sets result code 1 with an empty intent, then the default handling goes on and
        // finishes the activity.
        if (keyCode==KeyEvent.KEYCODE_BACK) {
            Intent i=new Intent();
            setResult(1, i);
            
        }else if(KeyEvent.KEYCODE_HOME==keyCode){
            Log.i("bluetoothW", "Home key down");
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public void finish() {
        // Every finish, including the one after a successful invite, plays the slide-down exit
        // animation.
        super.finish();
        overridePendingTransition(R.anim.activity_dwon, R.anim.dialog_exit);
    }
    private boolean flag=false;
    /**
     * Enables the footer button when a box was just checked; when one was unchecked, scans the
     * list and keeps it enabled only if some entry is still selected.
     */
    @Override
    @SuppressLint("ResourceAsColor")
    public void mCheckedChange(Boolean type) {
        // Example: two friends selected, one is unchecked, the scan finds the other and the button
        // stays enabled; unchecking the last one disables it.
        if (!type) {
            boolean flag = false;
            for (int i = 0; i < listdata.size(); i++) {
                if(listdata.get(i).isSelect()){
                    flag=true;
                    break;
                }else{
                    flag=false;
                }
            }
            if(flag){
                textButton.setBackgroundResource(R.drawable.button_blue);
                textButton.setClickable(true);
                textButton.setEnabled(true);
            }else{
                textButton.setBackgroundResource(R.drawable.edit_email);
                textButton.setClickable(false);
                textButton.setEnabled(false);
            }
        }else{
            textButton.setBackgroundResource(R.drawable.button_blue);
            textButton.setClickable(true);
            textButton.setEnabled(true);
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    private void releaseResource() {
        
    }
}
