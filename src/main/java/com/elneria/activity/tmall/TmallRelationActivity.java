/*
 * Collects how one role, received in the "relation" extra, is related to the user: either a
 * relation nickname picked from a grid built from the role's sex-specific list, or one of the
 * app's family entries whose checked flag is false. Picking in either grid clears the other grid,
 * and the role's relationChecked/familyChecked flags then enable or disable the next button. On
 * next, the choice becomes one JSON object added to the app-wide tmallRelationObject list. On the
 * last role the whole list is uploaded through TmallController, and success opens the bind-success
 * screen; on any other role another instance is started for the following role. The
 * "com.elneria.v2.action_finished" broadcast finishes every instance still registered.
 */
package com.elneria.activity.tmall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.adapter.tmall.TmallFamilyRelationAdapter;
import com.elneria.adapter.tmall.TmallRelationAdapter;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.controller.TmallController;
import com.elneria.internet.core.HttpUtils;
import com.elneria.model.tmall.RelationEntity;
import com.elneria.model.tmall.TmallJyFamilyEntity;
import com.elneria.model.tmall.TmallRelationEntity;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.widget.recyclerView.XRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 天猫精灵 亲友关系
 */
public class TmallRelationActivity extends ElneriaActivity implements View.OnClickListener, TmallRelationAdapter.OnItemClickListener, TmallFamilyRelationAdapter.OnItemClickListener {

    private TextView title_left;
    private TextView next;
    private SimpleDraweeView head;
    private TextView name;
    /**
     * Relation option selected last in the relation grid; its nickname goes into the JSON built by
     * getRelationJsonStr.
     */
    private RelationEntity currentRelationEntity;
    private TextView family_title;
    private RelativeLayout title_layout;
    private XRecyclerView familyRecyclerView;
    private XRecyclerView relationRecyclerView;

    private TextView familyNot;
    private TextView relationTv;
    private LayoutInflater inflater;
    /**
     * Role being described on this screen. Its relation/family checked flags record which grid
     * currently holds the selection, and most methods read it without a null check.
     */
    TmallRelationEntity data;
    private LinearLayout globalLayout;
    private LinearLayout relationLayout, familyLayout;
    /**
     * Sentinel entry with the more flag set, appended last to the relation list; clicking it
     * expands the list instead of selecting.
     */
    private RelationEntity moreRelationEntity;
    private int relationPosition;
    private int familyPosition;
    /**
     * Sex-specific relation options from data, plus the sentinel appended in initData.
     */
    private ArrayList<RelationEntity> relationList = null;
    /**
     * Zero-based position of this role among the app's relation entity list; defaults to 0 when
     * the extra is missing.
     */
    private int roleIndex;
    /**
     * JSON objects this instance has added to app.tmallRelationObject, kept so exactly those can
     * be removed again.
     */
    private ArrayList<JSONObject> relationObject = new ArrayList<>();

    /**
     * Family entries offered on this screen: those from app.getJyFamilyList() whose checked flag
     * was false when initData ran.
     */
    private ArrayList<TmallJyFamilyEntity> selectedFamilyList = new ArrayList<>();
    private TmallJyFamilyEntity currentFamilyEntity;
    private ElneriaApplication app;
    private TmallController controller;
    private TextView tmallTitle;
    private TextView tmallInfo;
    private LinearLayout parentLayout;

    /**
     * Takes this screen's contributions back out of the shared list, so a left screen leaves no
     * entry for its role behind.
     */
    @Override
    protected void releaseVariable() {
           if(app.tmallRelationObject!=null){
               app.tmallRelationObject.removeAll(relationObject);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: setTitle finds title_left before initEvents attaches to it, and initData
        // fills relationList and selectedFamilyList before initViews builds the grids from them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tmall_relation);
        app = AppUtil.getApp(this);
        if (getIntent() != null) {
            // Later steps dereference data directly, so callers are expected to pass the
            // "relation" extra.
            data = getIntent().getParcelableExtra("relation");
            roleIndex = getIntent().getIntExtra("roleIndex", 0);
        }
        inflater = LayoutInflater.from(this);
        setTitle();
        initController();
        initData();
        initViews();
        initEvents();

        // Each instance in the chain of role screens registers for this action, so one broadcast
        // closes all of them; onDestroy unregisters it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.elneria.v2.action_finished");
        registerReceiver(mReceiver,intentFilter);

    }

    @Override
    protected void initViews() {
        tmallTitle = findViewById(R.id.tmall_title);
        ModUtils.setTypeface(TmallRelationActivity.this, tmallTitle, "bold.otf");
        tmallInfo =  findViewById(R.id.tmall_info);
        ModUtils.setTypeface(TmallRelationActivity.this, tmallInfo, "regular.otf");
        globalLayout =  findViewById(R.id.global_layout);
        next =  findViewById(R.id.next);
        // Stays disabled until a selection exists; disposeNextState switches it afterwards.
        next.setEnabled(false);
        parentLayout = findViewById(R.id.parent_layout);

        head =  findViewById(R.id.head);
        name =  findViewById(R.id.name);
        ModUtils.setTypeface(this,name,"bold.otf");
        familyLayout =  findViewById(R.id.family_layout);
        familyRecyclerView = findViewById(R.id.family_recyclerView);
        family_title =  findViewById(R.id.family_title);
        ModUtils.setTypeface(this,family_title,"bold.otf");
        familyNot =  findViewById(R.id.family_not);
        relationLayout =  findViewById(R.id.relation_layout);
        relationTv =  findViewById(R.id.relation_name);
        ModUtils.setTypeface(this,relationTv,"bold.otf");
        relationRecyclerView =  findViewById(R.id.relation_recyclerView);
        // disposeRelationLayout needs relationList from initData; disposeFamilyLayout then decides
        // which of the two sections is visible.
        disposeHeadNameLayout();
        disposeRelationLayout();
        disposeFamilyLayout();
    }

    private void disposeHeadNameLayout() {
        ModUtils.setTypeface(this, name, "bold.otf");
        if (!TextUtils.isEmpty(data.getName()))
            name.setText(data.getName());
        if (!TextUtils.isEmpty(data.getHeadUrl())) {
            initImageView(head, true);
            head.setImageURI(Uri.parse((data.getHeadUrl())));
        } else {
            initImageView(head, true);
            // A sex of "1" picks the male placeholder and any other number picks the female one; a
            // non-numeric value throws NumberFormatException.
            if (Integer.parseInt(data.getSex()) == 1) {
                head.setImageURI(Uri.parse("res:///" + R.drawable.lable_img_default_male));
            } else {
                head.setImageURI(Uri.parse("res:///" + R.drawable.lable_img_default_female));
            }
        }
    }

    private void disposeFamilyLayout() {
        if (data != null) {
            // With any unchecked family entry, the family section is shown first and the relation
            // section stays hidden until family_not is clicked.
            if (selectedFamilyList != null && selectedFamilyList.size() > 0) {
                relationLayout.setVisibility(View.GONE);
                familyLayout.setVisibility(View.VISIBLE);
                // More than one entry gets the generic text; exactly one gets the formatted text
                // with that entry's name, passed through TextUtils.subStringForName with 6.
                if (selectedFamilyList.size() > 1) {
                    if (familyNot != null)
                        familyNot.setText(getString(R.string.tmall_family_not));
                } else {
                    if (familyNot != null&&selectedFamilyList.get(0)!=null )
                        familyNot.setText(TextUtils.subStringForName(String.format(getString(R.string.tmall_family_not_info),
                                selectedFamilyList.get(0).getName()), 6));
                }
                // Family grid uses 2 columns, while the relation grid uses 4.
                initFamilyRecyclerViewGridConfig(familyRecyclerView);
                TmallFamilyRelationAdapter relationAdapter = new TmallFamilyRelationAdapter(this,
                        null, R.layout.tmall_family_relation_item_layout);
                familyRecyclerView.setAdapter(relationAdapter);
                relationAdapter.setOnItemClickListener(this);
                relationAdapter.addDataSource(selectedFamilyList);
            } else {
                relationLayout.setVisibility(View.VISIBLE);
                familyLayout.setVisibility(View.GONE);
            }
        }
    }

    private void disposeRelationLayout() {
        if (!TextUtils.isEmpty(data.getName())) {
            relationTv.setText(String.format(getString(R.string.tmall_relation_call), data.getName()));
        }
        // The relation adapter is always created here, which disposeRelationItemState relies on
        // when it reads it back without a null check.
        initRecyclerViewGridConfig(relationRecyclerView);
        TmallRelationAdapter relationAdapter = new TmallRelationAdapter(this,
                null, R.layout.tmall_relation_item_layout);
        relationRecyclerView.setAdapter(relationAdapter);
        relationAdapter.setOnItemClickListener(this);
        relationAdapter.addDataSource(relationList);
    }

    private void initImageView(SimpleDraweeView head, boolean roundAsCircle) {
        RoundingParams roundingParams = new RoundingParams();
        roundingParams.setRoundAsCircle(roundAsCircle);
        head.getHierarchy().setRoundingParams(roundingParams);
    }

    private void initRecyclerViewGridConfig(XRecyclerView RecyclerView) {
        RecyclerView.setLayoutManager(new GridLayoutManager(this, 4));// GridView的展示用GridLayoutManager,列表的展示用LinearLayoutManager
        RecyclerView.setItemAnimator(new DefaultItemAnimator());
        RecyclerView.setNestedScrollingEnabled(false);
    }

    private void initFamilyRecyclerViewGridConfig(XRecyclerView RecyclerView) {
        RecyclerView.setLayoutManager(new GridLayoutManager(this, 2));// GridView的展示用GridLayoutManager,列表的展示用LinearLayoutManager
        RecyclerView.setItemAnimator(new DefaultItemAnimator());
        RecyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    protected void setTitle() {
        title_left =  findViewById(R.id.title_left);
        title_layout =  findViewById(R.id.title_layout);
        title_left.setBackgroundResource(R.drawable.icon_back_black_new);
    }

    @Override
    protected void initEvents() {
        title_left.setOnClickListener(this);
        next.setOnClickListener(this);
        familyNot.setOnClickListener(this);


    }

    @Override
    protected void initData() {
        // Built on each initData call; its more flag is what onItemClick tests to tell it apart
        // from real options.
        moreRelationEntity = new RelationEntity();
        moreRelationEntity.setNickname(getString(R.string.tmall_more));
        moreRelationEntity.setMore(true);
        if (data != null) {
            if (Integer.parseInt(data.getSex()) == 1) {
                relationList = data.getMaleList();
            } else {
                relationList = data.getFemalList();
            }
        }
        // Appended last because reSortRelationEntityList removes the final element, expecting it
        // to be this sentinel.
        relationList.add(moreRelationEntity);

        // onFamilyItemClick sets the checked flag on the chosen entry and back navigation clears
        // it, so entries picked for a role are held back from later screens.
        for (TmallJyFamilyEntity entity : app.getJyFamilyList()) {
            if (!entity.isChecked())
                selectedFamilyList.add(entity);
        }
    }

    @Override
    protected void initController() {
        // The controller posts its results to the handler below, which drives loading state and
        // navigation.
        controller = new TmallController(this, new TmallRelationHandler(this));
    }

    /**
     * Holds the activity only weakly, so a pending reply does not keep a finished activity alive;
     * replies arriving after it is collected are dropped.
     */
    static class TmallRelationHandler extends Handler {
        WeakReference<TmallRelationActivity> mWeakReference;

        public TmallRelationHandler(TmallRelationActivity mActivity) {
            if (mWeakReference == null)
                mWeakReference = new WeakReference<TmallRelationActivity>(mActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mWeakReference != null) {
                TmallRelationActivity mActivity = mWeakReference.get();
                if (mActivity == null) {
                    return;
                }
                // On success the loading dialog is dismissed and the bind-success screen opens. On
                // failure msg.obj is shown as a toast, so it must be non-null.
                if (msg.what == TmallController.REQUEST_TMALL_UPLOAD_RELATION_SUCCESS) {
                    mActivity.dissMissLoading();
                    mActivity.jump();
                } else if (msg.what == TmallController.REQUEST_FAILED) {
                    mActivity.dissMissLoading();
                    ElneriaToast.showBlackToast(mActivity, msg.obj.toString());
                }
            }
        }
    }

    private void jump() {
        Intent intent = new Intent();
        intent.setClass(TmallRelationActivity.this, TmallBindSuccessActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // The network check guards all three buttons, back included, so offline taps only show a
        // toast.
        if (!HttpUtils.isNetworkConnected(TmallRelationActivity.this)) {
            ElneriaToast.showToast(TmallRelationActivity.this, getString(R.string.toast_no_network));
            return;
        }
        switch (v.getId()) {
            case R.id.title_left:
                // Unchecks the chosen family entry so it is offered again when an earlier role's
                // screen is rebuilt.
                if (currentFamilyEntity != null && data.isFamilyChecked())
                    currentFamilyEntity.setChecked(false);
                finish();
                break;
            // Returning here from a later role and pressing next again would otherwise add this
            // role's object to the shared list a second time.
            case R.id.next:// 如果存在 先清除,再添加
                if (relationObject != null && relationObject.size() > 0) {
                    if(app.tmallRelationObject!=null)
                        app.tmallRelationObject.removeAll(relationObject);
                    relationObject.clear();
                }
                getRelationJsonStr();
                // Example: with roleCount 3 the roles run 0, 1, 2; at roleIndex 2, 2 + 1 == 3, so
                // the list is uploaded, while at 0 or 1 the next role's screen opens.
                if (roleIndex + 1 == data.getRoleCount()) {//提交
                    if (controller != null) {
                        showLoading();
                        // Sends the accumulated objects of all roles in their toString form
                        // together with the user id.
                        controller.uploadTmallRelation(app.getUserId_2(), app.tmallRelationObject.toString());
                    }
                } else {
                    Intent intent = new Intent(this, TmallRelationActivity.class);
                    // The next role comes from the app's list at roleIndex + 1, so that list must
                    // hold roleCount entries.
                    intent.putExtra("relation", app.getTmallRelationEntityArrayList().get(roleIndex + 1));
                    intent.putExtra("roleIndex", roleIndex + 1);
                    startActivity(intent);

                }
                break;
            case R.id.family_not:
                // Hides the family_not text, reveals the relation grid and clears every selection,
                // so the user starts over from the relation options.
                familyNot.setVisibility(View.GONE);
                relationLayout.setVisibility(View.VISIBLE);
                disposeItemState();
                break;
        }
    }

    /**
     * Clears both flags and every check mark in both grids, then lets disposeNextState disable
     * next.
     */
    private void disposeItemState() {

        data.setRelationChecked(false);
        data.setFamilyChecked(false);

        TmallRelationAdapter relationAdapter = (TmallRelationAdapter) relationRecyclerView.getAdapter();
        if (relationAdapter != null) {
            List<RelationEntity> list = relationAdapter.getData();
            for (RelationEntity relationEntity : list) {
                relationEntity.setCheck(false);
            }
            relationAdapter.notifyDataSetChanged();
        }

        TmallFamilyRelationAdapter relationAdapter1 = (TmallFamilyRelationAdapter) familyRecyclerView.getAdapter();
        if (relationAdapter1 != null) {
            List<TmallJyFamilyEntity> list = relationAdapter1.getData();
            for (TmallJyFamilyEntity relationEntity : list) {
                relationEntity.setChecked(false);
            }
            relationAdapter1.notifyDataSetChanged();
        }

        disposeNextState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the title bar to white each time the screen comes back to the front.
        if (title_layout != null)
            title_layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
    }

    @Override
    public void onItemClick(TmallRelationAdapter parent, ArrayList<RelationEntity> dataSource, int position) {
        // The sentinel expands the list but selects nothing, so the flags and next state stay as
        // they were.
        if (dataSource.get(position).isMore()) {
            reSortRelationEntityList(dataSource);
        } else {
            // Single-select: only the clicked index is checked and remembered, and every other
            // option is unchecked.
            data.setRelationChecked(true);
            data.setFamilyChecked(false);

            for (int index = 0; index < dataSource.size(); index++) {
                if (index == position) {
                    relationPosition = position;
                    dataSource.get(index).setCheck(true);
                    currentRelationEntity = dataSource.get(index);
                } else {
                    dataSource.get(index).setCheck(false);
                }
            }

            // Clears the family grid so only one grid holds a selection, matching the flags set
            // above.
            disposeFamilyItemState();
        }
        parent.notifyDataSetChanged();
        disposeNextState();
    }

    private void disposeFamilyItemState() {

        TmallFamilyRelationAdapter relationAdapter = (TmallFamilyRelationAdapter) familyRecyclerView.getAdapter();
        if (relationAdapter != null) {
            List<TmallJyFamilyEntity> list = relationAdapter.getData();
            for (TmallJyFamilyEntity relationEntity : list) {
                relationEntity.setChecked(false);
            }
            relationAdapter.notifyDataSetChanged();
        }

    }


    private void reSortRelationEntityList(ArrayList<RelationEntity> dataSource) {
        // Drops the trailing sentinel and appends the surplus list for the role's sex. For
        // example, 7 options plus "more" (8 items) become 7 options plus all surplus ones. With
        // the sentinel gone, the expansion can happen only once.
        dataSource.remove(dataSource.size() - 1);
        if (Integer.parseInt(data.getSex()) == 1) {
            dataSource.addAll(data.getSurplusMaleList());
        } else {
            dataSource.addAll(data.getSurplusFemaleList());
        }
    }

    @Override
    public void onFamilyItemClick(TmallFamilyRelationAdapter parent, ArrayList<TmallJyFamilyEntity> dataSource, int position) {

        // Mirror of onItemClick for the family grid: the family flag becomes the only one set, and
        // just the clicked entry is checked.
        data.setFamilyChecked(true);
        data.setRelationChecked(false);

        for (int index = 0; index < dataSource.size(); index++) {
            if (index == position) {
                familyPosition = position;
                dataSource.get(index).setChecked(true);
                currentFamilyEntity = dataSource.get(index);
            } else {
                dataSource.get(index).setChecked(false);
            }
        }

        // Clears the relation grid so its stale check marks do not suggest a second selection.
        disposeRelationItemState();
        parent.notifyDataSetChanged();
        disposeNextState();
    }

    private void disposeRelationItemState() {

        TmallRelationAdapter relationAdapter = (TmallRelationAdapter) relationRecyclerView.getAdapter();
        List<RelationEntity> list = relationAdapter.getData();
        for (RelationEntity relationEntity : list) {
            relationEntity.setCheck(false);
        }
        relationAdapter.notifyDataSetChanged();
    }


    private void disposeNextState() {
        // Next is enabled exactly when either flag is set, and disabled with the default
        // background otherwise.
        if (!(data.isFamilyChecked()) && !data.isRelationChecked()) {
            next.setBackgroundResource(R.drawable.tmall_bind_default_bg);
            next.setEnabled(false);
        } else {
            next.setBackgroundResource(R.drawable.tmall_bind_bg);
            next.setEnabled(true);
        }
    }

    /**
     * 构造json格式 用于data fields格式
     */
    private void getRelationJsonStr() {


        // Role fields are copied from data in both branches. The nickname comes from the selected
        // option, and the family branch also adds jyName and takes jyRoleId from the family
        // entry's id instead of data's. With neither flag set the map stays empty, a state the
        // disabled next button keeps from being reached by a tap.
        Map<String, Object> map = new HashMap<>();
        if (data.isRelationChecked() && !data.isFamilyChecked()) {
            map.put("birthday", data.getBirthDay());
            map.put("elneriaRid", data.getYpRoleId());
            map.put("name", data.getName());
            if (currentRelationEntity != null) {
                map.put("nickname", currentRelationEntity.getNickname());
            }
            map.put("sex", data.getSex());
            map.put("height", data.getHeight());
            map.put("jyRoleId", data.getJyRoleId());
        } else if (data.isFamilyChecked() && !data.isRelationChecked()) {
            map.put("birthday", data.getBirthDay());
            map.put("elneriaRid", data.getYpRoleId());
            map.put("name", data.getName());
            if (currentFamilyEntity != null) {
                map.put("nickname", currentFamilyEntity.getNickname());
                map.put("jyName", currentFamilyEntity.getName());
            }
            map.put("sex", data.getSex());
            map.put("height", data.getHeight());
            map.put("jyRoleId", currentFamilyEntity.getId());
        }

        JSONObject personInfo = new JSONObject();
        personInfo.putAll(map);
        if (relationObject != null) {
            // The next click handler empties relationObject just before this call, so it holds
            // only this one object when it is copied into the shared list below.
            relationObject.add(personInfo);
        }
        if (app.tmallRelationObject != null)
            app.tmallRelationObject.addAll(relationObject);
    }

    //充当广播rs需要接收关闭信号
    private BroadcastReceiver mReceiver =  new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any instance receiving the finished broadcast closes itself.
            ElneriaLog.i("relationTag2", "  loginOrregister-----    BroadcastReceiver");
            finish();
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration made in onCreate.
        unregisterReceiver(mReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Offline, the toast is shown, a back press still releases the chosen family entry, and
        // default handling then proceeds.
        if (!HttpUtils.isNetworkConnected(TmallRelationActivity.this)) {
            ElneriaToast.showToast(TmallRelationActivity.this, getString(R.string.toast_no_network));
            if (keyCode == KeyEvent.KEYCODE_BACK && currentFamilyEntity != null && data.isFamilyChecked())
                currentFamilyEntity.setChecked(false);
            return super.onKeyDown(keyCode, event);
        }
        switch (keyCode) {
            // Online, back releases the chosen family entry, finishes the screen and returns
            // false. Other keys fall through to default handling.
            case KeyEvent.KEYCODE_BACK:
                if (currentFamilyEntity != null && data.isFamilyChecked())
                    currentFamilyEntity.setChecked(false);
                finish();
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
