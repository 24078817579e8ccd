/*
 * Hosts the diet course screen: it reads an optional DietStatusBean and a source code from the
 * launching intent, builds the title bar and places a DietFragment in the container with those
 * values as arguments. disposeCheckInButton stores the course id and status and shows the check-in
 * button only for status 2, and the check-in click forwards that id and the source to the check-in
 * screen. onResume asks the fragment to refresh whenever the activity returns to the front. When
 * source is 4, leaving through the title back arrow or the back key first brings MainTabActivity
 * forward, then finishes.
 */
package com.elneria.dietary_lesson.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.elneria.R;
import com.elneria.activity.base.ElneriaFragmentActivity;
import com.elneria.activity.checkin.DietRecordListActivity;
import com.elneria.activity.common.RanZhiYingCheckInActivity;
import com.elneria.activity.main.MainTabActivity;
import com.elneria.adapter.common.TitleRightMoreAdapter;
import com.elneria.app.ElneriaApplication;
import com.elneria.dietary_lesson.bean.DietStatusBean;
import com.elneria.model.common.TitleRightItemEntity;
import com.elneria.utils.AppUtil;
import com.elneria.utils.SuperPropertiesUtils;
import com.elneria.utils.WebViewUtils;
import com.elneria.widget.dialog.PopwindowUtils;

import java.util.ArrayList;

public class DietCourseActivity extends ElneriaFragmentActivity implements View.OnClickListener, PopwindowUtils.TitleRightItemClick {
    private ElneriaApplication app;

    private TextView check_in_button;
    private DietFragment courseBaseFragment;

    private PopwindowUtils popwindowUtils;
    private ArrayList<TitleRightItemEntity> data = new ArrayList<>();
    private TitleRightMoreAdapter adapter;
    private TextView titleRight;
    /**
     * Entry code from the intent, default 0; it is passed to the fragment and the check-in screen,
     * and the value 4 changes back navigation.
     */
    private int source;

    private DietStatusBean dietStatusBean;
    /**
     * dietId and dietStatus stay 0 until disposeCheckInButton sets them, so a check-in started
     * before that sends campId 0.
     */
    private int dietId;
    private int dietStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diet_course);
        app = AppUtil.getApp(DietCourseActivity.this);
        popwindowUtils = new PopwindowUtils(this);
        if (this.getIntent() != null) {
            dietStatusBean = getIntent().getParcelableExtra("dietStatusBean");
            source = getIntent().getIntExtra("source", 0);
        }
        // Order matters: setTitle reads dietStatusBean, so the intent is read first, and initViews
        // must find the check-in button before initEvents attaches its listener.
        setTitle();
        initViews();
        addFragment();
        initData();
        initEvents();
    }

    @Override
    protected void initController() {

    }

    @Override
    protected void initViews() {
        check_in_button = (TextView) findViewById(R.id.check_in_button);
    }

    @Override
    protected void setTitle() {
        RelativeLayout diet_title_layout = (RelativeLayout) findViewById(R.id.diet_title_layout);
        diet_title_layout.setBackgroundColor(Color.parseColor("#FF896D"));
        TextView middle_text= (TextView)findViewById(R.id.middle_text);
        middle_text.setVisibility(View.VISIBLE);
        middle_text.setTextColor(getResources().getColor(R.color.white));
        middle_text.setText(getString(R.string.setting_diet_class));
        titleRight = (TextView) findViewById(R.id.title_right);
        titleRight.setOnClickListener(this);
        // When a status bean was supplied, the title-right menu is hidden.
        if (dietStatusBean != null) {
            titleRight.setVisibility(View.GONE);
        }

    }

    @Override
    protected void initEvents() {
        findViewById(R.id.title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing MainTabActivity to the top, removing
                // the activities above it, before this one finishes.
                if(source == 4){
                    Intent intent = new Intent(DietCourseActivity.this,MainTabActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                finish();
            }
        });

        check_in_button.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Positions 0 and 1 of this list are what onItemClick switches on, so reordering the items
        // changes what each one opens.
        data.add(new TitleRightItemEntity(getString(R.string.diet_info),0,false));
        data.add(new TitleRightItemEntity(getString(R.string.diet_info1),0,false));
        adapter = new TitleRightMoreAdapter(this, data);
    }

    private void addFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        courseBaseFragment = new DietFragment();
        Bundle bundle = new Bundle();
        if (dietStatusBean != null) {
            bundle.putParcelable("dietStatusBean",dietStatusBean);
        }
        bundle.putInt("source",source);
        courseBaseFragment.setArguments(bundle);
        transaction.replace(R.id.diet_container_layout, courseBaseFragment);
        transaction.commit();
    }

    @Override
    public void finish() {
        super.finish();
    }
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key runs the same navigation as the title back arrow, and super.onKeyDown still
		// runs afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(source == 4){
				Intent intent = new Intent(DietCourseActivity.this,MainTabActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
            finish();
		}
		return super.onKeyDown(keyCode, event);
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right:
                // 神策埋点
                SuperPropertiesUtils.clickDietClassRight();
                // The item listener is set before showing the popup so that onItemClick receives
                // the chosen position.
                popwindowUtils.setRightItemClick(this);
                popwindowUtils.showTitleRightCommonPop(titleRight, adapter);
                break;
            case R.id.check_in_button:
                // 神策埋点
                SuperPropertiesUtils.dietStartPunch(2);
                Intent checkInIntent = new Intent();
                // Starts check-in with the stored dietId as campId and the source as entry; isFrom
                // is fixed at 1.
                checkInIntent.setClass(app,RanZhiYingCheckInActivity.class);
                checkInIntent.putExtra("isFrom",1);
                checkInIntent.putExtra("campId", dietId);
                checkInIntent.putExtra("entry", source);
                startActivity(checkInIntent);
                break;
        }
    }

    @Override
    public void onItemClick(int itemPosition) {
        if (itemPosition == 0) {
            Intent intent = new Intent();
            intent.setClass(this,DietRecordListActivity.class);
            startActivity(intent);
        }else if (itemPosition == 1) {
            //点餐直接跳webview
            WebViewUtils.jumpDietOrderWebView(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //刷新数据
        if (courseBaseFragment!=null&&courseBaseFragment.isAdded()){
            courseBaseFragment.refreshFragment();
        }
    }

    public void disposeCheckInButton(int dietStatus ,int dietId){
        this.dietStatus = dietStatus;
        this.dietId  = dietId;
        // The fields are stored even if the button is not bound yet; visibility changes only once
        // initViews has run.
        if(check_in_button != null){
            if(dietStatus == 2){
                //显示
                check_in_button.setVisibility(View.VISIBLE);

            }else {
                //隐藏
                check_in_button.setVisibility(View.GONE);
            }
        }
    }
}
