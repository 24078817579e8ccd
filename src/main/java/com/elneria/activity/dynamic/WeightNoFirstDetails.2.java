package com.elneria.activity.dynamic;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.elneria.R;
import com.elneria.activity.base.ElneriaFragmentActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.commonlibrary.util.StatusBarUtils;
import com.elneria.dataModel.ILable;
import com.elneria.dataModel.LabelDataModel;
import com.elneria.db.OperationDB_BodyIndex;
import com.elneria.increase.IncreaseRequestUtils;
import com.elneria.increase.IncreaseViewModel;
import com.elneria.internet.core.HttpUtils;
import com.elneria.internet.http.JsonHttpResponseHandler;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.dynamic.LandmarkIconEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.model.weight.TabLayoutFactory;
import com.elneria.model.weightRecord.LabelReportDTO;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.theme.ThemeManager;
import com.elneria.utils.ModUtils;
import com.elneria.utils.ScreenUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.StatisticsUtils;
import com.elneria.widget.dialog.PopwindowUtils;
import com.elneria.widget.dynamic.OnSizeChangedListener;
import com.elneria.widget.dynamic.WeightDetailsScrollView;
import com.elneria.widget.flowlayout.TagFlowLayout;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeightNoFirstDetails extends ElneriaFragmentActivity implements View.OnClickListener,OnSizeChangedListener,WeightDetailsScrollView.OnScrollListener,ILable,IncreaseViewModel {
    private ElneriaApplication app;
    /**
     * The 480x800 defaults are overwritten from the display metrics in onCreate.
     */
    private int nowWidth = 480, nowHeight = 800, radius;
    private float mDensity = 0;
    private int jumpType;
    private TextView roleNameAlpha;
    private IncreaseRequestUtils increaseRequestUtils;
    private TabLayoutFactory.Builder mBuilder;
    private AnimatorSet mAnimSet;
    private long enterTime;
    private RoleEntity currentRole;
    private BodyIndexEntity currentBody;
    private RelativeLayout globalLayout;
    private RelativeLayout requestFailLayout;
    private ImageView newChangeImg;
    private JSONObject object;
    private RelativeLayout compareLayout;
    private TextView compareInfoTitle, compareWeight, compareWeightValue, compareFat, compareFatValue;
    private ImageView compareWeightArrow, compareFatArrow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setTransparentStatusBar(this, null);
        StatusBarUtils.statusBarLightMode(this);
        enterTime = System.currentTimeMillis();
        setContentView(R.layout.win_weight_no_first_details);
        app = (ElneriaApplication) getApplication();
        dataModel = new LabelDataModel(getApplicationContext(),this);
        dataModel.setType(0);
        // Falls back to the application's current role when the caller passes none under this key.
        currentRole = (RoleEntity) this.getIntent().getSerializableExtra("curentRole");
        if(currentRole==null){
            currentRole = app.getCurrentRole();
        }
        // Child roles always use group 0 and skip the A/B split.
        if(currentRole.isChildren()){
            abtestModel = 0;
        }else{
            abtestModel = ElneriaApplication.analyze_abTest_type;
        }
        DynamicDataChange.getInstance().addObserver(watcher);
        StatisticsUtils.putValue(this,app.getRole_id(),"new_weight_detail_act","dynamic");
        jumpType = this.getIntent().getIntExtra("jumpType", 0);
        currentBody = (BodyIndexEntity) this.getIntent().getSerializableExtra("bodyIndexEntity");
        if(currentBody!=null){
            // Marks a measurement taken at most 60 s before entering. A difference of exactly
            // 60000 ms still counts.
            if(enterTime-currentBody.getTime()<=oneMinute){
                isOneMinute = true;
            }
        }
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(dm);
        this.nowWidth = dm.widthPixels;
        this.nowHeight = dm.heightPixels;
        this.mDensity = dm.density;
        radius = ModUtils.dip2px(getApplicationContext(), 5);
        // Screen width minus 50dp. For example, 1080 px at density 3 gives 1080 - 150 = 930.
        maxWidth = ScreenUtils.getScreenSize(getApplicationContext())[0] - ModUtils.dip2px(getApplicationContext(),50);
        setTitle();
        initController();
        initViews();
        pu = new PopwindowUtils(this);
        // jumpType 1 also hides the right button and changes the title in initWeightClaimTopAlpha.
        if(jumpType==1){
            disposeOtherShow();
        }
        increaseRequestUtils =new IncreaseRequestUtils(this,this);
    }

    /**
     * 顶部提示框
     */
    private void initWeightClaimTopAlpha(){
        weightAlphaTopLay = (RelativeLayout)findViewById(R.id.weightclaim_alpha_top_lay);
        // Starts INVISIBLE rather than GONE, so it keeps its place in the layout.
        weightAlphaTopLay.setVisibility(View.INVISIBLE);
        topAlphaHeightPadding = ModUtils.dip2px(this, 5);
        topAlphaHeight = ModUtils.dip2px(this, 20);
        topTextSize = ModUtils.sp2px(this,6);
        weightAlphaTopLay.setOnClickListener(this);
        weightClaimCloseAlpha = (TextView)findViewById(R.id.weightclaim_close_alpha);
        weightClaimCloseAlpha.setOnClickListener(this);
        weightAlphaRight = (TextView)findViewById(R.id.weight_alpha_right);
        weightAlphaRight.setOnClickListener(this);
        roleNameAlpha = (TextView)findViewById(R.id.roleName_alpha);
        topTextOriginSize = roleNameAlpha.getTextSize();
        // Checks the application's current role, which can differ from currentRole taken from the
        // intent.
        if(app.getCurrentRole().isVirtual()||jumpType==1){
            weightAlphaRight.setVisibility(View.GONE);
        }
        // The title uses the remark name first, then the role name, then the generic title.
        if(jumpType==1) {
            if (!com.elneria.commonlibrary.util.TextUtils.isEmpty(currentRole.getRemark_name())) {
                roleNameAlpha.setText(getString(R.string.local_match_weight_detail_title,currentRole.getRemark_name()));
            } else if (!com.elneria.commonlibrary.util.TextUtils.isEmpty(currentRole.getName())) {
                roleNameAlpha.setText(getString(R.string.local_match_weight_detail_title,currentRole.getName()));
            }else{
                roleNameAlpha.setText(getString(R.string.weight_details_title));
            }
        }else{
            roleNameAlpha.setText(getString(R.string.weight_details_title));
        }
        validThemeRefreshView();
    }

    /**顶部提示框**/
    private TextView weightAlphaRight;
    private TextView weightClaimCloseAlpha;
    private RelativeLayout weightAlphaTopLay;
    private float topAlphaHeight,topAlphaHeightPadding,topTextSize,topTextOriginSize;

    private TextView core_index_txt,analysis_by_synthesis_txt;
    private int abtestModel;
    private long oneMinute = 60*1000;
    private boolean isOneMinute;
    private ConstraintLayout doctor_discovery_layout;
    private ImageView doctor_discovery_icon,doctor_discovery_label_icon;
    private ImageView doctor_discovery_right_arrow_icon;
    private TextView doctor_discovery_title_txt;
    private TextView doctor_discovery_content_txt;
    private TagFlowLayout doctor_discovery_labels;
    private int maxWidth;
    /**记录**/
    private TextView sRecordTv,sRecordInfo, sDoctorTv, sDoctorContentTv, labelDetailTv;
    private ImageView sRecordArrow, sDoctorImgv;
    private RelativeLayout sRecordTabLayout, sRecordContentLayout;
    private ConstraintLayout doctorLayout;
    /**记录**/
    private PopwindowUtils pu;
    private String cacheShfName;
    //标签列表
    private TagFlowLayout labelLayout;
    private LabelDataModel dataModel;
    private String timeStr,dateStr;
    private long interval;
    private int lablesSize;
    private final JsonHttpResponseHandler httpJavaHandler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            // Callbacks that arrive while app is unset are ignored.
            if (app == null) {
                return;
            }
            super.onSuccess(statusCode, headers, response);
            int index = 0;
            // Logs the body in 1024-character chunks, and the index advances inside the substring
            // call. For example, 2500 characters log as 0-1024 and 1024-2048, then the final
            // 2048-2500 comes from the line below. Because the test is strict, a 2048-character
            // body logs 0-1024 in the loop and 1024-2048 below.
            while (index + 1024 < response.toString().length()) {
                ElneriaLog.i("javahttp", "response index: " + index + "   " + response.toString().substring(index, index += 1024));
            }
            ElneriaLog.i("javahttp", "response index: " + index + "   " + response.toString().substring(index, response.toString().length()));
            ResponseEntity entity = null;
            String method = "";
            // Defaults to "0", so a response without "result" never reaches the 200 or 8064
            // branch. Only its method name decides what happens.
            String resultCode = "0";
            if (response.has("result")) {
                entity = new ResponseEntity(response);
                method = entity.getMethod();
                resultCode = entity.getResultCode();
            }else {
                try {
                    method = response.getString("method");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if ("200".equals(resultCode)) {
                if (method.equals(HttpUtils.BODYINDEXANALYZE)) {
                    // The cache is written before handleSuccess, so the raw analysis is kept even
                    // if parsing throws. The first write stores the JSON under cacheShfName. The
                    // second write records that name in the "local_weight_analyze_files" index.
                    SharedPreferenceUtils.putValue(WeightNoFirstDetails.this, cacheShfName, cacheShfName, response.toString());
                    SharedPreferenceUtils.putValue(WeightNoFirstDetails.this, "local_weight_analyze_files", cacheShfName, cacheShfName);
                    try {
                        handleSuccess(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    dissMissLoading();
                    statiscGoToWeightReport(true, "请求", 0, "", currentBody.getId_in_server(), dateStr,interval);
                }
            } else if ("8064".equals(resultCode)) {
                if (entity != null) {
                    entity.getMessage();
                }
            }else if (method.equals(HttpUtils.UPLOADBODYINDEX)) {//上传体脂返回
                try {
                    JSONArray array = entity.getResp().getJSONArray("body_indexs");
                    // Each returned index updates the server id, the milestones and the DB row.
                    // cacheShfName is reassigned on every pass, so the last entry's id and date
                    // name the cache file.
                    for (int i = 0; i < array.length(); i++) {
                        long id = array.getJSONObject(i).getLong("id");
                        if (null != currentBody) {
                            currentBody.setId_in_server(id);
                        }
                        long local_id = array.getJSONObject(i).getLong("local_id");
                        String firmwareVersion = null;
                        long server_time = array.getJSONObject(i).getLong("server_time");
                        long role_id = array.getJSONObject(i).getLong("role_id");
                        if (!array.getJSONObject(i).isNull("firmware_version")) {
                            firmwareVersion = array.getJSONObject(i).getString("firmware_version");
                        }
                        if(array.getJSONObject(i).has("landmarkIcons")){
                            String landmarkIcons = array.getJSONObject(i).getJSONArray("landmarkIcons").toString();
                            if(null!=WeightNoFirstDetails.this&&!TextUtils.isEmpty(landmarkIcons)){
                                OperationDB_BodyIndex.updateBodyIndexMilestone(WeightNoFirstDetails.this, local_id, role_id, landmarkIcons);
                                LandmarkIconEntity ls = new LandmarkIconEntity(local_id,landmarkIcons,role_id);
                                DynamicDataChange.getInstance().notifyDataChange(ls);
                            }
                        }
                        OperationDB_BodyIndex.updateBodyIndexAfterUploadToServer(WeightNoFirstDetails.this, id, local_id, server_time, firmwareVersion);
                        cacheShfName = SharedPreferenceUtils.getLocalWeightDetailCacheFile(currentRole.getRole_id(), id, DateUtils.getFormatDate(currentBody.getTime()));

                    }
                    // Runs only after every row is stored and only if no JSON error occurred.
                    // requestNoiseData below runs either way.
                    getBodyIndexAnalyze();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                requestNoiseData(currentBody.getId_in_server());
            }
        }

        @Override
        public void onFailure(Throwable error, JSONObject response) {
            if (app == null) {
                return;
            }
            try {
                ResponseEntity entity = new ResponseEntity(response);
                String method = response.getString("method");
                int code = response.getInt("code");
                // Code 9610 on upload is treated as the record already being on the server. The
                // server_id from resp is adopted, and only the first body index is read.
                if(TextUtils.equals(method, HttpUtils.UPLOADBODYINDEX)&&code == 9610){
                    JSONObject resp  = response.getJSONObject("resp");
                    long server_id = resp.getLong("server_id");
                    JSONArray bodyIndexs = resp.getJSONArray("body_indexs");
                    JSONObject indexs = bodyIndexs.getJSONObject(0);
                    long local_id = indexs.getLong("local_id");
                    long server_time = indexs.getLong("server_time");
                    // The value is discarded, but a missing role_id still throws and sends this
                    // case to the catch.
                    indexs.getLong("role_id");
                    String firmwareVersion = null;
                    if (!indexs.isNull("firmware_version")) {
                        firmwareVersion = indexs.getString("firmware_version");
                    }
                    OperationDB_BodyIndex.updateBodyIndexAfterUploadToServer(WeightNoFirstDetails.this, server_id, local_id, server_time, firmwareVersion);
                    currentBody.setId_in_server(server_id);
                    cacheShfName = SharedPreferenceUtils.getLocalWeightDetailCacheFile(currentRole.getRole_id(), server_id, DateUtils.getFormatDate(currentBody.getTime()));
                    getBodyIndexAnalyze();
                    // The early return skips the generic failure handling below, so the fail
                    // layout is not shown for this case.
                    return;
                }else if (TextUtils.equals(HttpUtils.BODYINDEXANALYZE, method)) {
                    statiscGoToWeightReport(false, "请求", code, entity.getMessage(), currentBody.getId_in_server(), dateStr,interval);
                }
            } catch (JSONException e) {
                onFailure(error, response.toString());
            }
            // Every failure other than the 9610 upload ends in the string overload, which shows
            // the fail layout and hides loading.
            onFailure(error, response.toString());
        }

        @Override
        public void onFailure(Throwable error, String content) {
            // Only rebuilds the fail layout once requestFailLayout has been assigned.
            if(requestFailLayout!=null){
                initRequestFailLayout();
            }
            dissMissLoading();
        }
    };

    private void initAnimation() {
        // Moves up 20 px and back, 500 ms each way. REVERSE with INFINITE repeats it until it is
        // cleared.
        TranslateAnimation mShowAction = new TranslateAnimation(0.0f, 0.0f, 0.0f, -20.0f);
        mShowAction.setDuration(500);
        mShowAction.setRepeatMode(Animation.REVERSE);
        mShowAction.setRepeatCount(Animation.INFINITE);
        newChangeImg.startAnimation(mShowAction);
        mShowAction.start();
    }

    private void startAlphaAnimation() {

        // Seven keyframes over 4000 ms give six fades of about 667 ms, which is three blinks. The
        // view ends fully opaque.
        ObjectAnimator bodyTypeView = ObjectAnimator.ofFloat(mBuilder.getBodyTypeView(), "alpha", 1.0f, 0.0f, 1.0f, 0.0f, 1.0f, 0.0f, 1.0f);
        bodyTypeView.setDuration(4000);
        bodyTypeView.addListener(onCancelListener);
        bodyTypeView.start();
    }

    private void cancelAnimation() {
        // mAnimSet is null when no set was started.
        if(null!=mAnimSet) {
            mAnimSet.cancel();
        }
    }

    private void setBackGround(){
        if(null==globalLayout){
            return;
        }
        ThemeManager.getInstance().getCurrentTheme();
    }

    @Override
    public void failed(String msg) {
        ElneriaToast.showToast(getApplicationContext(),msg);
        dissMissLoading();
    }
    @Override
    public void succeed(final LabelReportDTO model) {
        dissMissLoading();
        // Without a current record, the call only hides loading.
        if (null != currentBody) {
            Intent it = new Intent(this, WeightRecordAct.class);
            it.putExtra("time",timeStr);
            it.putExtra("bodyIndexId", currentBody.getId_in_server());
            it.putExtra("model", model);
            it.putExtra("localId", currentBody.getId());
            it.putExtra("lablesSize", lablesSize);
            // Request code 16 identifies this result in onActivityResult.
            startActivityForResult(it, 16);
        }
    }

    private void initDoctorComment(){
        doctor_discovery_layout = (ConstraintLayout) findViewById(R.id.doctor_discovery_layout);
        doctor_discovery_icon = (ImageView) findViewById(R.id.doctor_discovery_icon);
        doctor_discovery_label_icon = (ImageView) findViewById(R.id.doctor_discovery_label_icon);
        doctor_discovery_labels = (TagFlowLayout) findViewById(R.id.doctor_discovery_labels);

        doctor_discovery_title_txt = (TextView) findViewById(R.id.doctor_discovery_title_txt);
        doctor_discovery_right_arrow_icon = (ImageView) findViewById(R.id.doctor_discovery_right_arrow_icon);
        doctor_discovery_content_txt = (TextView) findViewById(R.id.doctor_discovery_content_txt);

        analysis_by_synthesis_txt = (TextView) findViewById(R.id.analysis_by_synthesis_txt);
        sDoctorTv = (TextView) findViewById(R.id.s_doctor_text);
        doctorLayout = (ConstraintLayout) findViewById(R.id.s_doctor);
        sDoctorImgv = (ImageView) findViewById(R.id.s_doctor_img);
        sRecordTabLayout = (RelativeLayout) findViewById(R.id.s_record_tab_layout);
        // The record tab starts tagged "close".
        sRecordTabLayout.setTag("close");
        sRecordTv = (TextView) findViewById(R.id.s_record_text);
        sRecordArrow = (ImageView) findViewById(R.id.record_arrow);
        sRecordArrow.setOnClickListener(this);
        sRecordInfo = (TextView) findViewById(R.id.s_record_text_info);
        sDoctorContentTv = (TextView) findViewById(R.id.doctor_content);
        sRecordContentLayout = (RelativeLayout) findViewById(R.id.record_content);
        labelLayout = (TagFlowLayout) findViewById(R.id.label_layout);
        labelDetailTv = (TextView) findViewById(R.id.label_detail);

        sDoctorTv.setOnClickListener(this);
        sRecordTabLayout.setOnClickListener(this);
        labelDetailTv.setOnClickListener(this);
        doctor_discovery_right_arrow_icon.setOnClickListener(this);
    }

    // 按 abtest 分组加载对比布局
    private void initResult(){
        compareLayout = (RelativeLayout) findViewById(R.id. compare_layout);
        View view = null;
        // Groups 0 and 1 load the same layout. Groups 2 and 3 load the abtest layout and hide the
        // synthesis text.
        switch (abtestModel){
            case 0:
                // Inflating with a null parent drops the root's layout_* attributes. addView then
                // applies default params.
                view = LayoutInflater.from(this).inflate(R.layout.win_body_score_layout, null);
                break;
            case 1:
                view = LayoutInflater.from(this).inflate(R.layout.win_body_score_layout, null);
                break;
            case 2: {
                analysis_by_synthesis_txt.setVisibility(View.GONE);
                LinearLayout linear = (LinearLayout) findViewById(R.id.score_abtest_layout);
                linear.setVisibility(View.VISIBLE);
                view = LayoutInflater.from(this).inflate(R.layout.win_body_score_layout_abtest, null);
            }
                break;
            case 3: {
                analysis_by_synthesis_txt.setVisibility(View.GONE);
                // INVISIBLE keeps the text's space, so the score layout shown in its place does
                // not shift.
                core_index_txt.setVisibility(View.INVISIBLE);
                LinearLayout coreIndexScoreLayout = (LinearLayout) findViewById(R.id.core_index_score_layout);
                coreIndexScoreLayout.setVisibility(View.VISIBLE);
                view = LayoutInflater.from(this).inflate(R.layout.win_body_score_layout_abtest, null);
            }
                break;
        }
        // abtestModel must be 0 to 3, otherwise view stays null here.
        compareLayout.addView(view);
        compareInfoTitle = (TextView) view.findViewById(R.id.compare_info_title);
        // The title and values use the bold typeface. The arrows are images and get none.
        compareInfoTitle.setTypeface(com.elneria.commonlibrary.util.TextUtils.getTypeFaceBlod(this,1));
        compareWeight = (TextView) view.findViewById(R.id.compare_weight);
        compareWeight.setTypeface(com.elneria.commonlibrary.util.TextUtils.getTypeFaceBlod(this,1));
        compareWeightArrow = (ImageView) view.findViewById(R.id.compare_weight_arrow);
        compareWeightValue = (TextView) view.findViewById(R.id.compare_weight_value);
        compareWeightValue.setTypeface(com.elneria.commonlibrary.util.TextUtils.getTypeFaceBlod(this,1));
        compareFat = (TextView) view.findViewById(R.id.compare_fat);
        compareFat.setTypeface(com.elneria.commonlibrary.util.TextUtils.getTypeFaceBlod(this,1));
        compareFatArrow = (ImageView) view.findViewById(R.id.compare_fat_arrow);
        compareFatValue = (TextView) view.findViewById(R.id.compare_fat_value);
        compareFatValue.setTypeface(com.elneria.commonlibrary.util.TextUtils.getTypeFaceBlod(this,1));
    }

}
