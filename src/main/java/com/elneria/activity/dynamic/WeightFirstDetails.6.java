package com.elneria.activity.dynamic;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.google.android.material.tabs.TabLayout;
import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.db.OperationDB;
import com.elneria.increase.IncreaseViewModel;
import com.elneria.internet.core.HttpUtils;
import com.elneria.model.dynamic.BodyCompositionAnalysisModel;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.dynamic.BodyTypeArray;
import com.elneria.model.dynamic.DeleteBodyIndexEntity;
import com.elneria.model.dynamic.ReportEntity;
import com.elneria.model.dynamic.SDoctorModel;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.model.weight.ContrastAnalyzeEntity;
import com.elneria.model.weight.ScoreReport;
import com.elneria.model.weight.TabLayoutFactory;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.utils.ScorePeriodUtils;
import com.elneria.utils.SuperPropertiesUtils;
import com.elneria.utils.WeightDetailsUtils;
import com.elneria.widget.dialog.DialogFactory;
import com.elneria.widget.dynamic.WeightDetailsScrollView;
import com.elneria.widget.viewpager.AutoFitViewPager;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeightFirstDetails extends ElneriaActivity implements View.OnClickListener, WeightDetailsScrollView.OnScrollListener, IncreaseViewModel {

    private ElneriaApplication app;
    private TextView time;
    private WeightDetailsScrollView mScrollView;
    private TabLayout tableLayout;
    private AutoFitViewPager viewPager;
    private BodyCompositionAnalysisModel model;
    private ReportEntity bmiEntity;
    private int jumpType;
    private ImageView delete;
    private TextView dataIsFrom;
    private LinearLayout bodyTypeLayout;
    private ConstraintLayout sDoctor;
    private TextView sDoctorCotentTv,bodyTypeTextView;
    private ImageView sDoctorImgv ;
    private boolean isVisitor;
    private RelativeLayout visitor_share_layout;
    private RoleEntity currentRole;
    private View view;
    private SDoctorModel mDoctorModel;
    private ContrastAnalyzeEntity doctorEntity;
    private BodyIndexEntity currentBody;
    private TabLayoutFactory.Builder mBuilder;
    private TextView score_txt,score_first_txt,score_second_txt,score_three_txt,score_four_txt,score_five_txt;
    private LinearLayout score_linear;
    private TextView bodyItemDesc;
    private ImageView bodyItemDescImg;
    ArrayList<Object> data;
    private RelativeLayout noNetWorkLayout;
    private String bodyScore;
    private int bodyType;

    /**
     * Rebuilds the report screen from a visitor's measurement response. "reports",
     * "doctorComment", "bodyAge", "scoreReport", "bmiReport" and the three report arrays are
     * required: a missing one throws JSONException and the screen stays only partly filled.
     * "analyze" is optional and is passed on as null when absent.
     */
    private void handleVisitorSuccess(JSONObject object) throws JSONException{
        // Old rows are dropped so a repeated response does not append to the previous list.
        if(data!=null&&data.size()>0){
            data.clear();
        }
        visitor_share_layout.setVisibility(View.VISIBLE);
        if(noNetWorkLayout!=null){
            noNetWorkLayout.setVisibility(View.GONE);
        }
        JSONObject doctorComment = null ;
        if(object.has("analyze")){
            doctorComment = object.getJSONObject("analyze");
        }
        JSONObject reports = object.getJSONObject("reports");
        // Only jump type 1 shows the server's time string here.
        if(jumpType ==1){
            time.setText(reports.getString("time"));
        }
        int bodyTypeTemp = reports.getInt("bodyType");
        String str = reports.getString("iconString");
        bodyType = bodyTypeTemp;
        // Tabs are reset before any add call, so the BMI and risk tabs are not duplicated on a
        // second response.
        mBuilder.initTab();
        mDoctorModel = new SDoctorModel();
        mDoctorModel.bodyType = bodyTypeTemp;
        mDoctorModel.bodyContent = str;
        mDoctorModel.time = currentBody.getTime();
        // "bodyAge" is read here even for child roles, so it must be present for children too.
        mDoctorModel.doctor_entity = new ContrastAnalyzeEntity(doctorComment,object.getInt("bodyAge"),object.getJSONObject("doctorComment"));
        initBodyScore(reports.getJSONObject("scoreReport").toString());


        // Child roles get no body-age tab.
        if(!currentRole.isChildren()){
            int bodyAge = object.getInt("bodyAge");
            mBuilder.addBodyAge(String.valueOf(bodyAge),getString(R.string.body_age_declare));
        }


        JSONObject bmiReport = reports.getJSONObject("bmiReport");
        bmiEntity = WeightDetailsUtils.parseReport(bmiReport,bodyTypeTemp);
        // BMI always gets level 4, above the 3/2/1 given to the good, middle and bad reports
        // below.
        bmiEntity.setLevel(4);
        mBuilder.addBMI(bmiEntity);
        // The health-risk tab is added only when the key exists, is not JSON null, and its number
        // is not negative.
        if(reports.has("healthRiskReport")&&!reports.isNull("healthRiskReport")){
            ReportEntity healthRiskReport = WeightDetailsUtils.parseReport(reports.getJSONObject("healthRiskReport"),bodyTypeTemp);
            if(healthRiskReport.getNum()>=0){
                mBuilder.addHealthyRiskIndex(healthRiskReport);
            }
        }

        JSONObject doctorComment_ = object.getJSONObject("doctorComment");
        doctorEntity = new ContrastAnalyzeEntity();
        doctorEntity.putDoctorComment(doctorComment_);
        doctorEntity.serverId = currentBody.getId_in_server();
        refreshView(doctorEntity);
        // The list is filled good first, then middle, then bad, and that order is what
        // BodyCompositionAnalysisModel receives.
        ArrayList<ReportEntity> reportEntities = new ArrayList<>();

        JSONArray goodReports = reports.getJSONArray("goodReports");
        for (int i = 0, size = goodReports.length(); i < size; i++) {
            JSONObject goodReport = goodReports.getJSONObject(i);
            ReportEntity entity = WeightDetailsUtils.parseReport(goodReport,bodyTypeTemp);
            int indexLevel = 3;
            entity.setLevel(indexLevel);
            reportEntities.add(entity);

        }
        JSONArray middleReportsJSONArray = reports.getJSONArray("middleReports");
        for (int i = 0, size = middleReportsJSONArray.length(); i < size; i++) {
            JSONObject middleReport = middleReportsJSONArray.getJSONObject(i);
            ReportEntity entity = WeightDetailsUtils.parseReport(middleReport,bodyTypeTemp);
            int indexLevel = 2;
            entity.setLevel(indexLevel);
            reportEntities.add(entity);
        }

        JSONArray badReports = reports.getJSONArray("badReports");
        for (int i = 0, size = badReports.length(); i < size; i++) {
            JSONObject badReport = badReports.getJSONObject(i);
            ReportEntity entity = WeightDetailsUtils.parseReport(badReport,bodyTypeTemp);
            int indexLevel = 1;
            entity.setLevel(indexLevel);
            reportEntities.add(entity);
        }
        model = new BodyCompositionAnalysisModel(reportEntities);
        data = model.getBodyCompositionData();
        // Must run after data is rebuilt, since it is the first use of the new list.
        invit();
        if(dataIsFrom!=null){
            ((RelativeLayout.LayoutParams)bodyItemDesc.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL);
            bodyItemDesc.requestLayout();
            ((RelativeLayout.LayoutParams)bodyItemDescImg.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL);
            bodyItemDescImg.requestLayout();

        }
        bodyTypeTextView.setText(BodyTypeArray.getBodyTypeStrInner(bodyTypeTemp,currentRole.getSex(),currentRole.getAge()));
    }

    //在体重详情添加评分
    private void initBodyScore(String score){
        score_txt  = findViewById(R.id.weight_measure_score_txt);
        score_linear = findViewById(R.id.weight_report_score_lay_layout);
        final ScoreReport scoreReport = JSON.parseObject(score, ScoreReport.class);
        bodyScore = String.valueOf(scoreReport.getScore());
        score_txt.setText(String.valueOf(scoreReport.getScore()));
        char scoreStrLav = scoreReport.getScoreLevel().charAt(0);
        setScoreLay(scoreStrLav);

        score_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a user's own report opens the score page. Jump type 1 and visitors ignore
                // the tap.
                if(jumpType !=1&&!isVisitor){
                    //体重报告 个人点击分数
                    Intent intent=new Intent(WeightFirstDetails.this, LookScoreActivity.class);
                    intent.putExtra("scoreReport",scoreReport);
                    startActivity(intent);
                }
            }
        });

        validThemeRefreshView();
    }
    /**
     * The array from ScorePeriodUtils must hold at least five characters, one for each label.
     */
    private void setScoreLay(char score){
        char[] scoreArr = ScorePeriodUtils.getScoreArray(score);
        score_first_txt = findViewById(R.id.score_lay_first);
        score_second_txt = findViewById(R.id.score_lay_second);
        score_three_txt = findViewById(R.id.score_lay_three);
        score_four_txt = findViewById(R.id.score_lay_four);
        score_five_txt = findViewById(R.id.score_lay_five);

        score_first_txt.setText(scoreArr[0] + "");
        score_second_txt.setText(scoreArr[1] + "");
        score_three_txt.setText(scoreArr[2] + "");
        score_four_txt.setText(scoreArr[3] + "");
        score_five_txt.setText(scoreArr[4] + "");
    }

    /**
     * The doctor image loads only when both the view and the URL exist. An empty comment leaves
     * the previous text in place.
     */
    private void refreshView(ContrastAnalyzeEntity dt){

        if(sDoctorImgv != null && dt.doctorImgUrl != null){
            Glide.with(this).load(dt.doctorImgUrl).diskCacheStrategy(DiskCacheStrategy.ALL).transform(new FitCenter(this)).into(sDoctorImgv);
        }
        if(!com.elneria.commonlibrary.util.TextUtils.isEmpty(dt.doctorComment.comment)){
            sDoctorCotentTv.setText(Html.fromHtml(dt.doctorComment.comment));
        }
        if(bodyTypeLayout!=null){
            bodyTypeLayout.setVisibility(View.VISIBLE);
        }
        if(findViewById(R.id.weight_first_top_layout) !=null){
            findViewById(R.id.weight_first_top_layout).setVisibility(View.VISIBLE);
        }
        TextView s_doctor_text = findViewById(R.id.s_doctor_text);
        s_doctor_text.setText(R.string.s_doctor_say);
        // The doctor card is hidden for child roles, matching the missing body-age tab.
        sDoctor.setVisibility(currentRole.isChildren()?View.GONE:View.VISIBLE);
        refreshSettingGoalLayout();

    }

    /**
     * Only screens opened from the new trend view return result code 15, with the launching intent
     * as data.
     */
    private void goBack(){
        if(getIntent()!=null&&getIntent().getBooleanExtra("fromNewTrend",false)){
            setResult(15,getIntent());
        }
        this.finish();
    }



    /**
     * Asks before deleting the record. The deletion is published through DynamicDataChange and is
     * not done here.
     */
    private void deleteRecordConform(){
        String cancel = this.getString(R.string.v_clear_cancel);
        String go_to_switch = this.getString(R.string.delete);
        String message = getString(R.string.deleteOtherTips);
        DialogFactory factory = new DialogFactory(this,R.style.bottom_dialog);
        factory.createBottomDialog(R.layout.dialog_two_bt_new,new SpannableString(message),"#00AFF0",go_to_switch
                ,cancel);
        factory.setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog closes first, so with no network only the toast remains and no
                // loading indicator starts.
                dialog.dismiss();
                if(!HttpUtils.isNetworkConnected(WeightFirstDetails.this)){
                    ElneriaToast.showToast(WeightFirstDetails.this, R.string.notice28);
                    return;
                }
                showLoading();
                // From the trend view there is no timeline id extra, so it is looked up by role,
                // record id and type 0. If no row matches, the timeline id stays unset.
                if(getIntent()!=null&&getIntent().getBooleanExtra("fromNewTrend",false)){
                    DeleteBodyIndexEntity entity = new DeleteBodyIndexEntity();
                    entity.setDynType(getIntent().getIntExtra("type",-1));
                    // The long "bid" extra is narrowed to int. A missing extra gives -1.
                    entity.setLocal_id((int)getIntent().getLongExtra("bid",-1));
                    TimeLineEntity dt = OperationDB.queryTimeLineDataByIDAndType(app,currentRole.getRole_id(),(int)getIntent().getLongExtra("bid",-1),0);
                    if(dt!=null){
                        entity.setTimLine_id(dt.getId());
                    }
                    DynamicDataChange.getInstance().notifyDataChange(entity);

                }else{
                    DeleteBodyIndexEntity entity = new DeleteBodyIndexEntity();
                    entity.setDynType(getIntent().getIntExtra("type",-1));
                    entity.setPosition(getIntent().getIntExtra("position",-1));
                    entity.setLocal_id((int)getIntent().getLongExtra("bid",-1));
                    entity.setTimLine_id(getIntent().getLongExtra("timLine_id",-1));
                    DynamicDataChange.getInstance().notifyDataChange(entity);
                }
            }
        });
        factory.setNegativeButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Cancelling still records a statistics event for the aborted delete.
                SuperPropertiesUtils.statiscDeleteBodyIndex(false,0,"",(int)getIntent().getLongExtra("bid",-1),0L,getString(R.string.weight_details_title),true);
            }
        });
        factory.show();
    }
    /**
     * Must run before handleVisitorSuccess, which calls initTab on this builder.
     */
    private void initTabLayout(){

        mBuilder = new TabLayoutFactory.Builder(this,tableLayout,viewPager,mScrollView);
    }

}
