/*
 * Shows users returned by MeasureDataController, lets the user tick some of them, and submits the
 * ticked ids when the title's right-hand button is tapped. onCreate wires views, title, controller
 * and click events before initData, which requests the list when online and otherwise shows the
 * no-network layout. The controller answers through the MeasureDataView callbacks. onSuccess sorts
 * the entries by pinyin, hands them to the adapter and records every check change in
 * checkedUserIdSet. showAddResult returns result code 100 and closes, and the retry button hides
 * the no-network layout and calls initData again.
 */
package com.elneria.activity.community;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elneria.R;
import com.elneria.activity.base.BackBaseActivity;
import com.elneria.activity.community.view.MeasureDataView;
import com.elneria.adapter.NotSeeMyMeasureDataAdapter;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.controller.community.MeasureDataController;
import com.elneria.internet.core.HttpUtils;
import com.elneria.model.community.MeasureDataEntity;
import com.elneria.utils.ModUtils;
import com.elneria.utils.PinYinUtils;
import com.elneria.widget.common.LinearDividerItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

public class NotSeeMyMeasureDataActivity extends BackBaseActivity implements MeasureDataView<List<MeasureDataEntity>>, View.OnClickListener {
    private RelativeLayout no_network_layout;

    private TextView no_network_txt;

    private ConstraintLayout layout_community_empty;

    private RecyclerView my_fans_recycler;

    private RelativeLayout my_fans_linear;
    private NotSeeMyMeasureDataAdapter notSeeMyMeasureDataAdapter;

    private TextView title_name_txt;

    private TextView title_right;

    private MeasureDataController mMeasureDataController;

    /**
     * Backing list given to the adapter; onSuccess appends to it rather than replacing it.
     */
    private List<MeasureDataEntity> mMeasureDataEntityList = new ArrayList<>();

    /**
     * Ids of ticked users; being a set, ticking the same user twice stores it once, and unticking
     * removes it.
     */
    private HashSet<Long> checkedUserIdSet = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_not_see_my_measure_data);

        initViews();
        setTitle();
        initController();
        initEvents();
        initData();

    }

    @Override
    protected void initViews() {
        my_fans_linear = findViewById(R.id.my_fans_linear);

        title_name_txt = (TextView) findViewById(R.id.title_name_txt);
        title_right = (TextView) findViewById(R.id.menu_txt);
        my_fans_recycler = findViewById(R.id.my_fans_recycler);

        layout_community_empty = findViewById(R.id.layout_community_empty_cl);
        no_network_layout = findViewById(R.id.no_network_layout);
        no_network_txt = findViewById(R.id.no_network_btn);

        ImageView iv = findViewById(R.id.photo_img);
        iv.setImageResource(R.drawable.body_data_empty_cry);

        TextView text = findViewById(R.id.no_body_txt);
        text.setText(R.string.no_follower);

        // The layout manager refuses vertical scrolling, so the RecyclerView does not scroll on
        // its own.
        my_fans_recycler.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Divider colour is fixed here and its thickness comes from the setting_line_height
        // dimension.
        LinearDividerItemDecoration divider = new LinearDividerItemDecoration(this, 0);
        divider.setColor(Color.parseColor("#F0F4F7"));
        divider.setWidth(getResources().getDimensionPixelOffset(R.dimen.setting_line_height));
        my_fans_recycler.addItemDecoration(divider);

    }

    @Override
    protected void setTitle() {
        super.setTitle();
        title_name_txt.setText(R.string.my_follower);
        ModUtils.setTypeface(this, title_name_txt, "bold.otf");
        title_right.setText(R.string.finish);
    }

    @Override
    protected void initEvents() {
        no_network_txt.setOnClickListener(this);
        title_right.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // When offline, no request is made and onNetworkError shows the retry layout instead.
        if (HttpUtils.isNetworkConnected(this)) {
            showLoading();
            if (mMeasureDataController != null) {
                mMeasureDataController.getNotSeeMyMeasureDataUsers();
            }
        } else {
            onNetworkError();
        }
    }

    @Override
    protected void initController() {
        mMeasureDataController = new MeasureDataController(this, this);
    }

    /**
     * Fills in pinyin and a header letter for each entry, then sorts the list in place; a null
     * list is left untouched.
     */
    private void sort(List<MeasureDataEntity> messageEntities) {
        if (messageEntities != null) {
            for (MeasureDataEntity bean : messageEntities) {
                // A non-empty remark name is preferred over the plain name, e.g. an empty remark
                // with name "Li" gives the pinyin of "Li".
                String pinyin = PinYinUtils.getPinyin(TextUtils.isEmpty(bean.getRemarksName()) ? bean.getName() : bean.getRemarksName());
                bean.setPinyin(pinyin);
                // The header is the first character of the pinyin, so the pinyin must be non-empty
                // or substring throws.
                bean.setHeaderWord(pinyin.substring(0, 1));
            }
            // Entries headed "#" go after all others. Entries with different headers are ordered
            // by their full pinyin strings, e.g. "chen" before "wang".
            Collections.sort(messageEntities, new Comparator<MeasureDataEntity>() {
                @Override
                public int compare(MeasureDataEntity o1, MeasureDataEntity o2) {
                    if (o1.getHeaderWord().equals("#")) {
                        return o2.getHeaderWord().equals("#") ? 0 : 1;
                    } else if (o2.getHeaderWord().equals("#")) {
                        return -1;
                    } else if (o1.getHeaderWord().equals(o2.getHeaderWord())) {
                        return 0;
                    } else
                    {
                        return o1.getPinyin().compareTo(o2.getPinyin());
                    }
                }
            });
        }
    }

    @Override
    public void onSuccess(List<MeasureDataEntity> data) {
        dissMissLoading();
        no_network_layout.setVisibility(View.GONE);
        layout_community_empty.setVisibility(View.GONE);
        sort(data);
        // Sorting happens before the copy, so the adapter sees the entries already in order.
        mMeasureDataEntityList.addAll(data);
        notSeeMyMeasureDataAdapter = new NotSeeMyMeasureDataAdapter(NotSeeMyMeasureDataActivity.this, mMeasureDataEntityList);
        my_fans_recycler.setAdapter(notSeeMyMeasureDataAdapter);
        // The listener only updates checkedUserIdSet; nothing is sent until the finish button is
        // tapped.
        notSeeMyMeasureDataAdapter.setOnCheckedChangedListener(new NotSeeMyMeasureDataAdapter.OnCheckChangedListener() {
            @Override
            public void onCheckedChanged(boolean isChecked, long userId) {
                if (isChecked) {
                    //选中
                    checkedUserIdSet.add(userId);
                } else {
                    //取消选中
                    checkedUserIdSet.remove(userId);
                }
            }
        });
    }

    @Override
    public void onFailure(String message) {
        dissMissLoading();
        // Only hides the loading indicator and shows the message; the list and empty views keep
        // their current state.
        ElneriaToast.showBlackToast(this, message);
    }

    @Override
    public void onNetworkError() {
        dissMissLoading();
        no_network_layout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmptyView() {
        dissMissLoading();
        no_network_layout.setVisibility(View.GONE);
        layout_community_empty.setVisibility(View.VISIBLE);
        // The list container is hidden along with showing the empty layout, so neither the list
        // nor the retry layout stays visible.
        my_fans_linear.setVisibility(View.GONE);
    }

    @Override
    public void showAddResult() {
        dissMissLoading();
        // Result code 100 tells the calling screen that users were added before this one closes.
        setResult(100);
        finish();
    }

    @Override
    public void showDeleteResult() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.menu_txt:
                // With nothing ticked, the button just closes the screen without a request.
                if (checkedUserIdSet.isEmpty()) {
                    finish();
                } else {
                    showLoading();
                    mMeasureDataController.addSeeMyMeasureDataUser(checkedUserIdSet);
                }
                break;
            case R.id.no_network_btn:
                // Retry hides the no-network layout first; initData shows it again if the device
                // is still offline.
                no_network_layout.setVisibility(View.GONE);
                initData();
                break;
            default:
                break;
        }
    }
}
