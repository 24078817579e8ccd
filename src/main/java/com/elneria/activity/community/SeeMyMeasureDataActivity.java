/*
 * Lists the people returned by MeasureDataController in a 4-column grid and lets the user remove
 * them or open NotSeeMyMeasureDataActivity to add more. The controller loads and deletes, then
 * reports back through the MeasureDataView methods onSuccess, onFailure, onNetworkError,
 * showEmptyView and showDeleteResult. After each successful load, mList ends with two extra
 * entries, type 1 for add and type 2 for delete, so a size of 2 means no real person is left.
 * Tapping delete puts the adapter into a removal mode, which the top-right finish button ends.
 */
package com.elneria.activity.community;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elneria.R;
import com.elneria.activity.base.BackBaseActivity;
import com.elneria.activity.community.view.MeasureDataView;
import com.elneria.adapter.SeeMyMeasureDataAdapter;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.controller.community.MeasureDataController;
import com.elneria.internet.core.HttpUtils;
import com.elneria.model.community.MeasureDataEntity;
import com.elneria.utils.ModUtils;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class SeeMyMeasureDataActivity extends BackBaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, MeasureDataView<List<MeasureDataEntity>> {
    private final static String TAG = SeeMyMeasureDataActivity.class.getSimpleName();
    private final static int REQUEST_CODE = 100;

    private List<MeasureDataEntity> mList = new ArrayList<>();
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private SeeMyMeasureDataAdapter mSeeMyMeasureDataAdapter;
    private RecyclerView mRecyclerView;
    private TextView mTitleTextView;//左上角标题
    private TextView completeTextView;//右上角完成按钮
    private TextView add_img_btn;//添加
    private TextView no_network_txt;
    private MeasureDataController mMeasureDataController;
    private RelativeLayout no_network_layout;
    private ConstraintLayout empty_cl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_my_measure_data);

        // Views are set up first because setTitle and initEvents use them, and the controller is
        // created before initData uses it to load.
        initViews();
        setTitle();
        initController();
        initData();
        initEvents();
    }

    @Override
    protected void initViews() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) this
                .findViewById(R.id.see_my_measure_refresh);
        mTitleTextView = (TextView) findViewById(R.id.title_name_txt);
        completeTextView = (TextView) findViewById(R.id.menu_txt);
        mRecyclerView = (RecyclerView) findViewById(R.id.body_data_recycler);
        empty_cl = (ConstraintLayout) findViewById(R.id.layout_body_data_empty_cl);
        no_network_layout = (RelativeLayout) findViewById(R.id.no_network_layout);
        no_network_txt = findViewById(R.id.no_network_btn);
        add_img_btn = findViewById(R.id.add_img_btn);

        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.title_background_color));
        // A refresh starts after a pull of 100. The finish button stays hidden until removal mode
        // is entered.
        mSwipeRefreshLayout.setDistanceToTriggerSync(100);
        completeTextView.setVisibility(View.GONE);
        initRecyclerView();
    }

    @Override
    protected void setTitle() {
        super.setTitle();
        mTitleTextView.setText(R.string.view_my_body_data_person);
        ModUtils.setTypeface(this, mTitleTextView, "bold.otf");
        completeTextView.setText(R.string.finish);
    }

    @Override
    protected void initEvents() {
        completeTextView.setOnClickListener(this);
        add_img_btn.setOnClickListener(this);
        no_network_txt.setOnClickListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        // Shows the loading indicator and then loads; this also runs again after returning from
        // the add screen.
        showLoading();
        loadData();
    }


    private void loadData() {
        // Without a connection no request is made and onNetworkError runs at once, showing the
        // no-network layout.
        if (HttpUtils.isNetworkConnected(this)) {
            mMeasureDataController.getSeeMyMeasuredDataUsers();
        } else {
            this.onNetworkError();
        }
    }

    @Override
    protected void initController() {
        mMeasureDataController = new MeasureDataController(this, this);
    }

    /**
     * 初始化adapter和recyclerview
     */
    private void initRecyclerView() {
        empty_cl.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);

        //设置为4列
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mSeeMyMeasureDataAdapter = new SeeMyMeasureDataAdapter(this, mList);
        mRecyclerView.setAdapter(mSeeMyMeasureDataAdapter);

        mSeeMyMeasureDataAdapter.setOnItemClickListener(new SeeMyMeasureDataAdapter.OnItemClickListener() {
            @Override
            public void delPerson(MeasureDataEntity entity) {
                // The entity is kept in mMeasureDataEntity so showDeleteResult can remove it from
                // the list once the controller reports the deletion.
                SeeMyMeasureDataActivity.this.mMeasureDataEntity = entity;
                //调用删除接口
                mMeasureDataController.deleteSeeMyMeasureDataUser(entity.getId());
            }

            @Override
            public void addOpt() {
                Intent intent = new Intent(SeeMyMeasureDataActivity.this, NotSeeMyMeasureDataActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
            }

            @Override
            public void delOpt() {
                // Enters removal mode in the adapter and shows the finish button that leaves it.
                completeTextView.setVisibility(View.VISIBLE);
                mSeeMyMeasureDataAdapter.delPersonOpt();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code reloads here, including a cancelled add screen.
        if (requestCode == REQUEST_CODE) {
            //从添加人员页面返回后重新加载数据
            initData();
        }

    }


    /**
     * Static description of onClick, built once in the static initializer and wrapped into a
     * JoinPoint for the click tracking aspect on each click.
     */
    private static JoinPoint.StaticPart onClickJoinPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("SeeMyMeasureDataActivity.java", SeeMyMeasureDataActivity.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.elneria.activity.community.SeeMyMeasureDataActivity", "android.view.View", "view", "", "void"), 161);
    }

    /**
     * no_network_btn hides the no-network layout and retries the load, add_img_btn opens the add
     * screen as the add entry does, and menu_txt leaves removal mode. The aspect is notified in
     * finally, and throwables pass on unchanged.
     */
    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
            try {
                switch (view.getId()) {

                    case R.id.no_network_btn:
                        no_network_layout.setVisibility(View.GONE);
                        loadData();
                        break;

                    case R.id.add_img_btn:
                        Intent intent = new Intent(this, NotSeeMyMeasureDataActivity.class);
                        startActivityForResult(intent, REQUEST_CODE);
                        break;

                    case R.id.menu_txt:
                        //完成按钮点击,变成正常的item排版
                        completeTextView.setVisibility(View.GONE);
                        mSeeMyMeasureDataAdapter.delPersonOptDone();

                        //所有人都去掉关注时展示空页面
                        if (mList.size() == 2) {
                            // showEmptyView clears mList, so the two extra entries go as well.
                            showEmptyView();
                        }
                        break;
                }
            } finally {
                ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * 向recyclerview末尾添加两个view，用于添加和取消关注
     */
    private void addFootView() {
        MeasureDataEntity mMeasureDataEntity = new MeasureDataEntity();
        mMeasureDataEntity.setName(getString(R.string.add));
        // Types 1 and 2 set these two entries apart from the real people; the size == 2 checks
        // depend on exactly these two being appended.
        mMeasureDataEntity.setType(1);
        mList.add(mMeasureDataEntity);

        MeasureDataEntity mMeasureDataEntity1 = new MeasureDataEntity();
        mMeasureDataEntity1.setName(getString(R.string.delete));
        mMeasureDataEntity1.setType(2);
        mList.add(mMeasureDataEntity1);
    }


    @Override
    public void showEmptyView() {
        dissMissLoading();
        mSwipeRefreshLayout.setRefreshing(false);
        mList.clear();
        mTitleTextView.setText(R.string.view_my_body_data_no_person);
        completeTextView.setVisibility(View.GONE);
        empty_cl.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        no_network_layout.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    public void showAddResult() {

    }


    private MeasureDataEntity mMeasureDataEntity;

    /**
     * Removes the entity saved by delPerson and redraws the list. When only the two extra entries
     * remain, removal mode ends and the empty page shows.
     */
    @Override
    public void showDeleteResult() {
        if (mList.contains(mMeasureDataEntity)) {
            mList.remove(mMeasureDataEntity);
            mSeeMyMeasureDataAdapter.notifyDataSetChanged();

            //所有人都去掉关注时展示空页面
            if (mList.size() == 2) {
                mSeeMyMeasureDataAdapter.delPersonOptDone();
                showEmptyView();
            }
        }
    }

    @Override
    public void onSuccess(List<MeasureDataEntity> measureDataEntities) {
        dissMissLoading();
        mTitleTextView.setText(R.string.view_my_body_data_person);
        empty_cl.setVisibility(View.GONE);
        no_network_layout.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout.setRefreshing(false);
        mList.clear();
        if (measureDataEntities != null) {
            mList.addAll(measureDataEntities);
        }
        addFootView();
        mSeeMyMeasureDataAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(String result) {
        dissMissLoading();
        mSwipeRefreshLayout.setRefreshing(false);
        ElneriaToast.showBlackToast(this, result);
    }

    @Override
    public void onNetworkError() {
        dissMissLoading();
        ElneriaToast.showBlackToast(this, getString(R.string.toast_no_network));
        mSwipeRefreshLayout.setRefreshing(false);
        no_network_layout.setVisibility(View.VISIBLE);

    }

    // Rethrows any throwable unchecked
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked throwable leave undeclared; the method never returns,
        // and callers write throw rethrow(...) to satisfy the compiler.
        throw (T) thrown;
    }
}
