/*
 * Shows the current user's sport-ability entries, loaded through MyAthleticAbilityPresenter, which
 * reports back through the IBaseView callbacks onSuccess, onFailure and onNetworkError. Before the
 * list is shown, compareLocalData puts the newest locally stored balance measure onto type-1
 * entries when it is newer than the server's, and onSuccess appends a type-0 entry at the end.
 * Each initData call also sends every locally stored balance measure to the server. Tapping an
 * entry opens a test page, a reminder page, a measure detail page or an oxygen-uptake page,
 * depending on the entry's class and on whether a balance-capable device is registered.
 * mAbilityModelList is the adapter's backing list, so it is changed in place and then followed by
 * notifyDataSetChanged.
 */
package com.elneria.activity.settings.athletic.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.elneria.R;
import com.elneria.activity.base.BackBaseActivity;
import com.elneria.activity.settings.athletic.adapter.MySportAbilityAdapter;
import com.elneria.activity.settings.athletic.bean.LocalBalanceAbilityBean;
import com.elneria.activity.settings.athletic.bean.SportAbilityModel;
import com.elneria.activity.settings.athletic.bean.SportAbilityModel.MeasureBean;
import com.elneria.activity.settings.athletic.bean.SportAbilityModelNew;
import com.elneria.activity.settings.athletic.common.SportAbilityManager;
import com.elneria.activity.settings.athletic.presenter.MyAthleticAbilityPresenter;
import com.elneria.activity.settings.index.bean.NewIndexModel;
import com.elneria.activity.settings.index.ui.MaximumOxygenUptakeActivity;
import com.elneria.activity.settings.view.IBaseView;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.controller.SettingsController;
import com.elneria.db.OperationDB_Balance_Ability;
import com.elneria.db.OperationDB_Firmware;
import com.elneria.db.OperationDB_Latin_record;
import com.elneria.model.device.FirmwareInfo;
import com.elneria.model.login.RoleEntity;
import com.elneria.model.settings.Latin_mac_record_entity;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NetWorkUtils;
import com.elneria.widget.recyclerView.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MySportAbilityActivity extends BackBaseActivity implements View.OnClickListener, IBaseView<List<SportAbilityModel>> {
    private XRecyclerView mRecyclerView;
    private MyAthleticAbilityPresenter mPresenter;
    private List<SportAbilityModel> mAbilityModelList = new ArrayList<>();
    private MySportAbilityAdapter mMyAthleticAbilityAdapter;
    private RelativeLayout no_network_layout;
    private TextView no_network_txt;
    private TextView my_sport_ability_title;
    /**
     * True when at least one device recorded for the user has firmware reporting balance 1; it is
     * read once in onCreate and decides both the adapter's device state and where a tap on an
     * unmeasured balance entry leads.
     */
    private boolean flag;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_ability);
        // Order matters: the presenter must exist before initData calls it, and flag must be set
        // before initViews because initRecyclerViewConfig hands it to the adapter.
        initController();
        flag = initFlag();
        initViews();
        initEvents();
        setTitle();
        initData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Offline, no request is made; the current list is checked against the database again, so
        // a measure saved since the last load still appears. Online, the full load and upload run
        // again.
        if (!NetWorkUtils.isNetworkConnected(this)) {
            compareLocalData(mAbilityModelList);
            mMyAthleticAbilityAdapter.notifyDataSetChanged();
        } else {
            initData();
        }
    }

    /**
     * Looks up firmware info for each MAC recorded for the user and stops at the first one whose
     * getBalance() is 1; MACs without firmware info are skipped, and an empty record list gives
     * false.
     */
    private boolean initFlag() {
        boolean flag = false;
        List<Latin_mac_record_entity> latin_mac_record_entities = OperationDB_Latin_record.selectLatin_mac_record(this, AppUtil.getUserId(this));
        FirmwareInfo info;
        for (int i = 0; i < latin_mac_record_entities.size(); i++) {
            info = OperationDB_Firmware.getFirmwareInfo(this, latin_mac_record_entities.get(i).getLatin_mac());
            if (info != null) {
                if (info.getBalance() == 1) {
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }

    protected void initViews() {
        my_sport_ability_title = (TextView) findViewById(R.id.my_athletic_ability_title);
        ModUtils.setTypeface(this, my_sport_ability_title, "medium.otf");
        no_network_layout = (RelativeLayout) findViewById(R.id.no_network_layout);
        no_network_txt = (TextView) findViewById(R.id.no_network_btn);
        mRecyclerView = (XRecyclerView) findViewById(R.id.athletic_ability_recycler_view);
        initRecyclerViewConfig();
    }

    private void initRecyclerViewConfig() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is given the same list instance as mAbilityModelList, which is why onSuccess
        // refills it with clear and addAll instead of assigning a new list.
        mMyAthleticAbilityAdapter = new MySportAbilityAdapter(this, mAbilityModelList);
        mMyAthleticAbilityAdapter.setHasDevice(flag);
        mRecyclerView.setAdapter(mMyAthleticAbilityAdapter);
        mMyAthleticAbilityAdapter.setOnItemClickListener(model -> {
            // A SportAbilityModelNew with no measure goes to the balance test when a balance
            // device exists, otherwise to the reminder page; one with a measure passes it as extra
            // "measure". A NewIndexModel is passed as extra "index"; a tap on any other entry type
            // does nothing.
            if (model instanceof SportAbilityModelNew) {
                if (model.getLatestMeasure() == null) {
                    if (flag) {
                        startActivity(new Intent(MySportAbilityActivity.this, TestMyBalanceAbilityActivity.class));
                    } else {
                        startActivity(new Intent(MySportAbilityActivity.this, RemindPageAct.class));
                    }
                } else {
                    Intent intent = new Intent(MySportAbilityActivity.this, MyBalanceAbilityActivity.class);
                    intent.putExtra("measure", model.getLatestMeasure());
                    startActivity(intent);
                }
            } else if (model instanceof NewIndexModel) {
                Intent intent = new Intent(this, MaximumOxygenUptakeActivity.class);
                intent.putExtra("index", (NewIndexModel) model);
                startActivity(intent);
            }
        });
    }

    private SportAbilityModel.MeasureBean queryLatestBalanceAbility() {
        // Looks up the newest measure by role id, so each role has its own local result.
        return OperationDB_Balance_Ability.queryLatestBalanceAbility(this, AppUtil.getRoleId(this));
    }

    protected void initEvents() {
        no_network_txt.setOnClickListener(this);
    }


    protected void initData() {
        // The loading indicator is hidden by whichever presenter callback arrives; the upload
        // below starts without waiting for it.
        showLoading();
        mPresenter.getAthleticAbilityList();
        uploadBalanceAbilityData();
    }

    protected void initController() {
        mPresenter = new MyAthleticAbilityPresenter(this, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.no_network_btn:
                // Retrying hides the offline layout first; onNetworkError shows it again if the
                // request still cannot reach the server.
                no_network_layout.setVisibility(View.GONE);
                initData();
                break;
        }
    }

    @Override
    public void onSuccess(List<SportAbilityModel> sportAbilityModelList) {
        dissMissLoading();
        // A null list leaves the shown entries as they are and only hides the loading indicator.
        if (sportAbilityModelList != null) {
            mAbilityModelList.clear();
            compareLocalData(sportAbilityModelList);
            // The type-0 entry is added after the local check, so compareLocalData never touches
            // it and it is always the last item.
            SportAbilityModel sportAbilityModel = new SportAbilityModel();
            sportAbilityModel.setType(0);
            sportAbilityModelList.add(sportAbilityModel);
            mAbilityModelList.addAll(sportAbilityModelList);
            mMyAthleticAbilityAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Changes the entries of the given list in place. The age at measure time comes from startTime
     * in seconds, times 1000 for milliseconds, and the role's yyyyMMdd birthday; sex and age go to
     * SportAbilityManager to build the local bean. Example: a server startTime of 1000 against a
     * local 1200 takes the local measure, while equal times keep the server's. Without any local
     * measure nothing changes.
     */
    private void compareLocalData(List<SportAbilityModel> sportAbilityModelList) {
        MeasureBean localLatestMeasureBean = queryLatestBalanceAbility();
        if (localLatestMeasureBean != null) {
            RoleEntity roleEntity = AppUtil.getApp(this).getCurrentRole();
            int age = DateUtils.getMeasureAge(localLatestMeasureBean.getStartTime() * 1000L, roleEntity.getBirthday(), "yyyyMMdd");
            LocalBalanceAbilityBean localBalanceAbilityBean = SportAbilityManager.getLocalMeasureBean(roleEntity.getSex(), age, localLatestMeasureBean);
            /**
             * 检测本地数据比服务器数据是否新。以startTime为比较，比服务器的大，则更新,忽略服务器的数据。
             */
            for (SportAbilityModel sportAbilityModel : sportAbilityModelList) {
                if (sportAbilityModel.getType() == 1) {
                    if (sportAbilityModel.getLatestMeasure() != null) {
                        if (localBalanceAbilityBean.getMeasureBean().getStartTime() > sportAbilityModel.getLatestMeasure().getStartTime()) {
                            sportAbilityModel.setLatestMeasure(localBalanceAbilityBean.getMeasureBean());
                        }
                    } else {
                        sportAbilityModel.setLatestMeasure(localBalanceAbilityBean.getMeasureBean());
                    }
                }
            }
        }
    }

    @Override
    public void onFailure(String msg) {
        dissMissLoading();
        // The presenter's message is shown as a toast and the list stays as it was.
        ElneriaToast.showBlackToast(this, msg);
    }

    @Override
    public void onNetworkError() {
        dissMissLoading();
        no_network_layout.setVisibility(View.VISIBLE);
    }

    /**
     * 把数据库中的平衡能力测量数据上传到服务器
     */
    private void uploadBalanceAbilityData() {
        SettingsController settingsController = new SettingsController(this, null);
        // Each stored measure for the app's current role is sent with its own uploadBalanceAbility
        // call; nothing here removes them from the database afterwards.
        ArrayList<MeasureBean> measureBeanArrayList = OperationDB_Balance_Ability.selectBalanceAbilityList(this, AppUtil.getApp(this).getRoleId());
        ElneriaLog.i("devuser", "measureBeanArrayList.size=" + measureBeanArrayList.size());
        if (measureBeanArrayList != null) {
            for (MeasureBean measureBean : measureBeanArrayList) {
                settingsController.uploadBalanceAbility(measureBean);
            }
        }
    }
}
