/*
 * Builds a share card showing a body-circumference trend chart for one measurement kind.
 * changeView inflates the card, and initView binds its views and, through initHead, reads the
 * start and end times from the intent. loadTrend then maps the tab index to a measurement key, a
 * type code and a title and loads the trend data. If no data is found, the chart is hidden and an
 * empty message is shown. The finished card is registered with the parent through setShareView and
 * setCurrentView, and the QR code is loaded last. initView must run before loadTrend, because
 * loadTrend reads startTime, endTime and the bound views.
 */
package com.elneria.share;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.model.trend.TrendEntity;
import com.elneria.model.trend.TrendModelNew;
import com.elneria.model.trend.TrendValue;
import com.elneria.trend.view.TrendGroup;
import com.elneria.trend.view.TrendView;
import com.elneria.utils.ModUtils;

import java.util.List;

/**
 * 新版分享，维度趋势分享界面
 */

public class ShareBodyRoundTrendActivity extends SecondShareActivity {

    private TrendGroup trendgroup;//趋势层
    private TrendView trendview;//趋势层
    private TextView empty_txt;//空view
    private LinearLayout max;//最大值层
    private LinearLayout min;//最小值层
    private SimpleDraweeView user_photo;//头像
    private TextView user_name;//名字
    private TextView date;//日期
    private TextView trend_weight_txt;//标题
    private ImageView elneria_rq_img;//二维码

    /**
     * Both are set from intent extras in initHead and read by loadTrend to choose between a ranged
     * query and default data.
     */
    private long startTime;
    private long endTime;

    /**
     * Only delegates to the parent; the card itself is built in changeView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void changeView(int i) {
        LayoutInflater mInflater = LayoutInflater.from(this);
        View view = mInflater.inflate(R.layout.share_body_round_trend_layout,getContainer_layout(),false);
        initView(view);
        // Depends on initView having run, since initHead fills startTime and endTime and initView
        // binds the views that are set here.
        loadTrend(i);
        setShareView(view);
        setCurrentView(view);

        getQRCode(elneria_rq_img);
    }

    private void loadTrend(int i) {

        // Defaults to 0 when the extra is missing; it is only passed on to setMaxMinValues.
        int selectPeriod = getIntent().getIntExtra("selectPeriod",0);
        int maType = 10;
        String measType = "waist_measure";
        // default shares the case 0 branch, so any index outside 0 to 5 shows the waist trend.
        // Example: i = 3 sets maType 16, key "arm_measure" and the upper-arm title.
        switch (i){
            case 0:
            default:
                maType = 10;
                trend_weight_txt.setText(getString(R.string.my_body_trend,getString(R.string.bm_yaowei)));
                break;
            case 1:
                maType = 11;
                measType = "rump_measure";
                trend_weight_txt.setText(getString(R.string.my_body_trend,getString(R.string.bm_tunwei)));
                break;
            case 2:
                maType = 9;
                measType = "chest_measure";
                trend_weight_txt.setText(getString(R.string.my_body_trend,getString(R.string.bm_xiongwei)));
                break;
            case 3:
                maType =16;
                measType = "arm_measure";
                trend_weight_txt.setText(getString(R.string.my_body_trend,getString(R.string.bm_shangbiwei)));
                break;
            case 4:
                maType = 12;
                measType = "thigh_measure";
                trend_weight_txt.setText(getString(R.string.my_body_trend,getString(R.string.bm_datuiwei)));
                break;
            case 5:
                maType = 17;
                measType = "leg_measure";
                trend_weight_txt.setText(getString(R.string.my_body_trend,getString(R.string.bm_xiaotuiwei)));
                break;
        }

        // The model is built for the current role id with the fixed key "weight", whichever
        // measurement kind was picked.
        TrendModelNew trendModel = new TrendModelNew(this, app.getRole_id(), "weight");
        TrendEntity trendEntity = null;
        // A positive startTime means a period was passed, so a ranged query runs first and falls
        // back to default data when it returns null. A zero or missing startTime skips the ranged
        // query.
        if( startTime > 0 ){
            trendEntity = trendModel.getMeasurDataByType(startTime, endTime, measType);
            if( trendEntity == null ){
                trendEntity = trendModel.getDefultDataFromMeasur(app.getRole_id(), measType);
            }
        }
        else{
            trendEntity = trendModel.getDefultDataFromMeasur(app.getRole_id(), measType);
        }

        // A null entity and an empty data list both hide the chart and show the same no-report
        // text.
        if(trendEntity == null){
            trendgroup.setVisibility(View.GONE);
            empty_txt.setVisibility(View.VISIBLE);
            empty_txt.setText(getString(R.string.current_period_no_report));
        }else{
            List<TrendValue> tredData = trendEntity.getTredData();
            if (tredData == null || tredData.isEmpty()) {
                trendgroup.setVisibility(View.GONE);
                empty_txt.setVisibility(View.VISIBLE);
                empty_txt.setText(getString(R.string.current_period_no_report));
            }else {
                //最大值最小层
                trendgroup.setMaxMinViews( max, min ) ;

                //设置最大值最小的值
                trendgroup.setMaxMinValues( trendModel, measType, selectPeriod) ;

                // 设置周期内数据
                trendgroup.setDate( app.getCurrentRole() ,trendEntity, maType, -1, trendview,true) ;

                trendgroup.addShowMinAndMaxListenering();

                // The listener returns true for every event, so all touches are consumed and the
                // chart on the share card does not react to gestures.
                trendgroup.getGraphicalViewElneria().setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
            }

        }
    }

    private void initView(View view) {

        empty_txt = (TextView) view.findViewById(R.id.empty_txt);
        user_photo = (SimpleDraweeView) view.findViewById(R.id.user_photo);
        user_name = (TextView) view.findViewById(R.id.user_name);
        date = (TextView) view.findViewById(R.id.date);
        ModUtils.setTypeface(this,user_name,"medium.otf");
        ModUtils.setTypeface(this,date,"medium.otf");
        max = (LinearLayout) view.findViewById(R.id.max);
        min = (LinearLayout) view.findViewById(R.id.min);
        trendview = (TrendView) view.findViewById(R.id.trendview);
        trendgroup = (TrendGroup) view.findViewById(R.id.trendgroup);
        trend_weight_txt = (TextView) view.findViewById(R.id.trend_weight_txt);
        elneria_rq_img = (ImageView) view.findViewById(R.id.elneria_rq_img);
        // Called here so the head image, name and period times are set as soon as those views are
        // bound.
        initHead();
        ModUtils.setTypeface(this, trend_weight_txt, "bold.otf");

    }

    private void initHead() {
        initImageView(user_photo);
        user_photo.setImageURI(getHeadUri());
        user_name.setText(getNickName());

        // Both default to 0 when absent; startTime 0 sends loadTrend to the default-data branch.
        startTime = getIntent().getLongExtra("startTime",0);
        endTime = getIntent().getLongExtra("endTime",0);

        // The date label shows the period built from the same two values that drive the trend
        // query.
        date.setText(DateUtils.getPeriodTime(startTime,endTime));
    }

    /**
     * Left empty, so this screen adds no tab layout.
     */
    @Override
    protected void setTabLayout() {

    }
}
