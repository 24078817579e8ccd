/*
 * Shows the details of one body-index record, passed in the intent as "bodyIndexEntity", as a
 * weight screen. It has a title bar with share and back, the measurement time, a BMI bar and a
 * weight row built from BodyCompositionAnalysisModel data, plus a goal-setting prompt. onCreate
 * reads the role and record and converts paddings to pixels, then calls setTitle before initViews,
 * because initViews attaches a listener to the share view that setTitle creates. A 50 ms delayed
 * runnable then fills the BMI bar and weight row and requests the first-measure analysis, whose
 * reply in httpJavaHandler can fill the goal advice. Deleting posts a DeleteBodyIndexEntity to
 * DynamicDataChange, and watcher ends the wait when an integer code comes back; the intent extra
 * "key" switches delete, share and the goal prompt on or off.
 */
package com.elneria.activity.dynamic;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.activity.discovery.DiscoveryWebView;
import com.elneria.activity.settings.GoalSettingAct;
import com.elneria.animation.AnimationUtils;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.db.OperationDB_BodyIndex;
import com.elneria.internet.core.HttpUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.model.dynamic.BodyCompositionAnalysisModel;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.dynamic.BodyShareModel;
import com.elneria.model.dynamic.ComponentBodyTypeEnum;
import com.elneria.model.dynamic.DeleteBodyIndexEntity;
import com.elneria.model.dynamic.ReportEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.model.weight.BodyCompositionSectionGlobal;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.observable.dynamic.DynamicDataWatcher;
import com.elneria.share.SecondShareActivity;
import com.elneria.special.shaped.dynamic.NoLatinTips;
import com.elneria.statistics.StatisticsManager;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NumUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.StatisticsUtils;
import com.elneria.utils.WebViewUtils;
import com.elneria.utils.elneriaShareThread;
import com.elneria.v2.arithmetic.ReportDirect;
import com.elneria.widget.dialog.DialogFactory;
import com.elneria.widget.dynamic.HorzhiLine;
import com.elneria.widget.dynamic.WeightHengTiao;
import com.elneria.widget.dynamic.widgetAddView;

import java.util.ArrayList;
import java.util.Observable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that also acts as the click listener for the learn_more, delete, body_item_desc_tv and
 * change_goal views; each branch in onClick first requires a network connection.
 */
public class WeightDetailsNoLatinActivity extends ElneriaActivity implements
        View.OnClickListener {
    /**
     * Set in onCreate from RequestEntity.appver and opened in DiscoveryWebView when
     * body_item_desc_tv is clicked, after WebViewUtils.createUrl adds the current time in seconds.
     */
    private String url;
    private ElneriaApplication app;
    private View view;
    /**
     * Recreated for each weight row in invitItem and used by initWeight to add that row's message
     * lines.
     */
    widgetAddView wigeht;
    /**
     * Filled from model.getBodyCompositionData() inside the delayed runnable of initViews, so it
     * is null until that runnable has run.
     */
    ArrayList<Object> data;
    /**
     * Collects the expandable layout of every row that invitItem inflates.
     */
    ArrayList<LinearLayout> listener = new ArrayList<LinearLayout>();
    private TextView time, bodyItemDesc;
    private ImageView delete;
    private RoleEntity currentRole;
    private BodyIndexEntity currentBody;
    private LinearLayout weightDetialsLinear, weight_first_global_lay;
    /**
     * Pixel paddings for the state label in initWeight; these defaults are replaced in onCreate by
     * 15, 10, 3 and 2 dp converted with ModUtils.dip2px.
     */
    private int tatePading_left = 25;
    private int tatePading = 20;
    private int padingTop = 5;
    private int padingBottom = 5;
    private int fatWight = 123;
    private RelativeLayout mTitleLayout;
    private TextView middleTextView;
    private RelativeLayout share_top;
    private LinearLayout share_bottom, globalLayout, dataGlobalLayout;
    ReportEntity r;
    private BodyCompositionAnalysisModel model;
    private BodyShareModel shareModel;
    private LinearLayout bmi_layout;
    private TextView bmi_value;
    private WeightHengTiao hengtiao;
    /**
     * Screen size and density defaults, overwritten in onCreate from the display's DisplayMetrics.
     */
    private int nowWidth = 480;
    private int nowHeight = 800;
    private float mDensity = 0;
    /**
     * The weight row's report, stored by initWeight and read by the learn_more click; it stays
     * null until the delayed runnable has built the row.
     */
    private ReportEntity weightEntity;

    /**
     * Receives the result of elneriaShareThread. Only what == 1 is handled, and its obj is the
     * screenshot path passed on to LongScreenShotActivity.
     */
    private final Handler mhandler = new Handler() {
        // Runs once the screenshot is ready and opens the share screen. It also undoes what the
        // share click did: it shows the back view again and makes the share view clickable again.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                String path = (String) msg.obj;
                DateUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(
                        System.currentTimeMillis(),
                        currentBody.getTime());
                Intent shareIntent = new Intent(
                        WeightDetailsNoLatinActivity.this,
                        LongScreenShotActivity.class);
                shareIntent.putExtra("shareType", "newWeightDetailsActShare");
                shareIntent.putExtra("shareParentType", "dynamic");
                shareIntent.putExtra("path", path);
                shareIntent.putExtra("titel",
                        getString(R.string.fenxiang_titel2));
                shareIntent
                        .putExtra(
                                "content",
                                app.getRole_id() == app.getMainRole().getRole_id() ? getString(R.string.fenxiang_weight_content2)
                                        : getString(R.string.fenxiang_weight_content2_role));
                shareIntent.putExtra("color", 1);
                shareIntent.putExtra(SecondShareActivity.SHARECATEGORY, 0);
                shareIntent.putExtra(SecondShareActivity.ISTODAY,
                        DateUtils.isToday(currentBody.getTime()));
                WeightDetailsNoLatinActivity.this.dissMissLoading();
                startActivity(shareIntent);
                overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
                titleImageLeft.setVisibility((View.VISIBLE));
                titleImageRight.setClickable(true);
                // A record time of 0 is replaced by the current time, so the day difference is 0;
                // for example, a record taken today or with no time gives day 0 and the title
                // switches to the "today" text.
                int day = (int) DateUtils
                        .getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(
                                System.currentTimeMillis(),
                                currentBody.getTime() == 0 ? System.currentTimeMillis()
                                        : currentBody.getTime());
                if (day == 0) {
                    middleTextView.setText(getString(R.string.newjintian));
                }
                // Delete and share are shown again only when "key" is neither 1 nor 2, which
                // matches the modes in which initViews and the share click keep them hidden or
                // inert.
                if (getIntent().getIntExtra("key", 0) != 2
                        && getIntent().getIntExtra("key", 0) != 1) {
                    delete.setVisibility(View.VISIBLE);
                    titleImageRight.setVisibility(View.VISIBLE);
                }
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Receives the reply to getFirstMeasureAnalyze. Each callback returns at once when app is
     * null, because releaseVariable sets app to null and a reply can arrive after the screen is
     * torn down.
     */
    private final JsonHttpResponseHandler httpJavaHandler = new JsonHttpResponseHandler() {
        @Override
        public void onFailure(Throwable e, JSONObject errorResponse) {
            if (app == null) {
                return;
            }
            // Hands over to the String overload, which hides the goal-setting layout, so any
            // failed analysis request removes the prompt.
            onFailure(e, errorResponse.toString());
            ResponseEntity result;
            ElneriaLog.i("http", "失败了:" + errorResponse);
            dissMissLoading();
            if (errorResponse.has("result")) {
                result = new ResponseEntity(errorResponse);
                Integer.parseInt(result.getResultCode());
            } else {
                try {
                    errorResponse.getInt("code");

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }

        // Hides the goal prompt when the request fails, so the prompt is not shown without the
        // server's advice.
        @Override
        public void onFailure(Throwable e, String rs) {
            if (app == null) {
                return;
            }
            findViewById(R.id.goSettingGoalLayout).setVisibility(View.GONE);
        }

        @Override
        public void onSuccess(int statusCode, JSONObject response) {
            if (app == null) {
                return;
            }
            ElneriaLog.i("javahttp", "成功了:" + response.toString());
            String method = "";
            // Takes the method name from ResponseEntity when the body has "result", and otherwise
            // from the "method" key. If neither is readable, method stays "" and no branch below
            // runs.
            if (response.has("result")) {
                method = new ResponseEntity(response).getMethod();
            } else {
                try {
                    method = response.getString("method");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (method.equals(HttpUtils.FIRSTMEASUREANALYZE)) {
                try {
                    JSONObject analyze = response.getJSONObject("resp");
                    // Only when resp.showSetGoal is "T" are the advice text and adviseWeight
                    // filled in; adviseWeight is later sent to GoalSettingAct as
                    // "recommend_weight_goal".
                    if (analyze.getString("showSetGoal").equals("T")) {
                        ((TextView) findViewById(R.id.goal_advise))
                                .setText(analyze.getString("bodyGoalAdvise"));
                        adviseWeight = Float.parseFloat(analyze
                                .getString("adviseWeight"));
                    }
                    // In key 2 mode the goal layout was hidden by initViews, so it is not
                    // re-evaluated here.
                    if (getIntent().getIntExtra("key", 0) != 2) {
                        refreshView();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private TextView titleImageLeft, titleImageRight;
    /**
     * Registered with DynamicDataChange in onCreate and removed in releaseVariable. Code -1 ends
     * the loading state and leaves through goBack, -2 only ends the loading state, and other
     * values or non-Integer data are ignored.
     */
    DynamicDataWatcher watcher = new DynamicDataWatcher() {
        @Override
        public void update(Observable observable, Object data) {
            super.update(observable, data);
            if (data instanceof Integer) {
                int code = (int) data;
                switch (code) {
                    case -1:
                        dissMissLoading();
                        goBack();
                        break;

                    case -2:
                        dissMissLoading();
                        break;
                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_weight_no_latin_details);
        globalLayout=(LinearLayout) findViewById(R.id.weight_first_details_lay);
        weight_first_global_lay=(LinearLayout) findViewById(R.id.weight_first_global_lay);

        app = (ElneriaApplication) getApplication();
        // Chooses between two description addresses depending on whether RequestEntity.appver
        // equals "100".
        if(RequestEntity.appver.equals("100")){
            url = "http://203.0.113.20:9989/app/appnewtag/targetDescription.html";
        }else{
            url = "https://app.example/app/appnewtag/targetDescription.html";
        }

        // Uses the role passed under the "curentRole" extra when present, and otherwise the
        // application's current role.
        currentRole = (RoleEntity) getIntent().getSerializableExtra("curentRole");

        if (currentRole == null) {
            currentRole = app.getCurrentRole();
        }
        // Must stay paired with deleteObserver in releaseVariable, so the shared DynamicDataChange
        // does not keep notifying a finished activity.
        DynamicDataChange.getInstance().addObserver(watcher);
        StatisticsUtils.putValue(this, app.getRole_id(),
                "new_weight_detail_act", "dynamic");
        currentBody = (BodyIndexEntity) getIntent().getSerializableExtra(
                "bodyIndexEntity");
        shareModel = new BodyShareModel(currentRole, currentBody);
        // getCode maps "key" values 1 and 2 to 3 and everything else to 1, and the model uses this
        // code for the analysis it builds.
        model = new BodyCompositionAnalysisModel(this, currentRole, currentBody,
                getCode());
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        nowWidth = dm.widthPixels;
        nowHeight = dm.heightPixels;
        mDensity = dm.density;
        // Converts the state-label paddings from dp, so at density 2.0 tatePading becomes 20 px
        // and tatePading_left 30 px.
        tatePading = ModUtils.dip2px(this, 10);
        tatePading_left = ModUtils.dip2px(this, 15);
        padingTop = ModUtils.dip2px(this, 3);
        padingBottom = ModUtils.dip2px(this, 2);
        // setTitle must run before initViews, since initViews sets a click listener on
        // titleImageRight, which setTitle assigns.
        setTitle();
        initViews();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables the share view on return, because the share click disables it and only the
        // mhandler path makes it clickable again.
        if (titleImageRight != null) {
            titleImageRight.setClickable(true);
            titleImageRight.setEnabled(true);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 12300 is the request code used for GoalSettingAct. The goal prompt is re-checked on
        // return whatever the result code, since the role's goal weight may have changed.
        if (requestCode == 12300) {
            refreshSettingGoalLayout();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        super.finish();
        // Picks the exit animation by mode: key 2 slides down, and coming from the new trend
        // screen zooms out; other cases keep the default transition.
        if (getIntent().getIntExtra("key", 0) == 2) {
            overridePendingTransition(R.anim.activity_dwon, R.anim.dialog_exit);
        } else if (getIntent() != null
                && getIntent().getBooleanExtra("fromNewTrend", false)) {
            overridePendingTransition(0, R.anim.zoom_out);
        }
    }

    @Override
    protected void releaseImg() {
        super.releaseImg();
    }

    @Override
    protected void releaseVariable() {
        DynamicDataChange.getInstance().deleteObserver(watcher);
        view = null;
        wigeht = null;
        if (data != null) {
            data.clear();
        }
        data = null;
        if (listener != null) {
            listener.clear();
        }
        listener = null;
        app = null;
        currentRole = null;
        currentBody = null;
        if (model != null) {
            model.release();
        }
        if (shareModel != null) {
            shareModel = null;
        }
        delete = null;

        if (bmi_layout != null) {
            bmi_layout.removeAllViews();
        }
        bmi_layout = null;
        if (dataGlobalLayout != null) {
            dataGlobalLayout.removeAllViews();
        }
        dataGlobalLayout = null;
        if (globalLayout != null) {
            globalLayout.removeAllViews();
        }
        globalLayout = null;
        bmi_value = null;
        r = null;
    }

    /**
     * Entry point called from the delayed runnable once data has been loaded.
     */
    public void invit() {
        invitItem();

    }

    /**
     * Reads data by index 0 to 12, so it expects data to hold at least 13 entries. Only
     * ReportEntity entries whose body type is WEIGHT become a row; each row is inflated, its
     * holder is stored as the view's tag, the row is filled by initWeight, and then it is appended
     * to weightDetialsLinear.
     */
    public void invitItem() {
        for (int j = 0; j < 13; j++) {

            if (data.get(j) instanceof ReportEntity) {
                ReportEntity entity = (ReportEntity) data.get(j);
                //只处理体重项
                if (ComponentBodyTypeEnum.WEIGHT.getIndex() == entity.GetBodyType()) {
                    view = LayoutInflater.from(this).inflate(
                            R.layout.weight_first_body_data_item, null);
                    LinearLayout expandable = (LinearLayout) view
                            .findViewById(R.id.expandable);
                    final ViewHolder holder = new ViewHolder();
                    wigeht = new widgetAddView(this);
                    holder.tvTitle = (TextView) view.findViewById(R.id.textContent);
                    holder.shuzhi = (TextView) view.findViewById(R.id.shuzhi);
                    holder.shuzhi.setTypeface(TextUtils.getTypeFaceBlod(
                            WeightDetailsNoLatinActivity.this, 0));
                    holder.textState = (TextView) view
                            .findViewById(R.id.textState);
                    holder.bai_kuang = (LinearLayout) view.findViewById(R.id.bai_kuang);
                    holder.hengtiaoRelative = (RelativeLayout) view
                            .findViewById(R.id.hengtiaoRelative);
                    holder.hengTiao = (WeightHengTiao) view
                            .findViewById(R.id.hengtiao);
                    holder.liftImage = (ImageView) view.findViewById(R.id.liftImage);
                    holder.jingshiImage = (ImageView) view.findViewById(R.id.jingshiImage);
                    holder.linear = (RelativeLayout) view.findViewById(R.id.item);
                    holder.expandable = (LinearLayout) view.findViewById(R.id.expandable);
                    holder.horzhiLine = (HorzhiLine) view.findViewById(R.id.horzhiLine);
                    holder.tagLine = view.findViewById(R.id.tag_line);
                    view.setTag(holder);
                    holder.item = (RelativeLayout) view.findViewById(R.id.item);
                    holder.LinearLayout = (LinearLayout) view.findViewById(R.id.linetest);
                    holder.liftImageOne = (ImageView) view.findViewById(R.id.liftImageOne);
                    holder.liftImageOne.setVisibility(View.GONE);
                    holder.unit = (TextView) view.findViewById(R.id.unit);
                    initWeight(holder, entity, view);

                    statisticsBodyIndex(entity.GetBodyType());
                    listener.add(expandable);
                    expandable.setVisibility(View.VISIBLE);
                    weightDetialsLinear.addView(view);
                }

            }
        }
    }

    /**
     * Records an "open" statistics event named after the body type. Types not listed in the switch
     * record nothing, and from invitItem only the WEIGHT case is reached.
     */
    private void statisticsBodyIndex(int type) {
        switch (ComponentBodyTypeEnum.getEmnuByIndex(type)) {
            case BMR:
                StatisticsUtils.putValue(this, app.getRole_id(), "bmr_index_open", "new_weight_detail_act");
                break;
            case PROTEIN:
                StatisticsUtils.putValue(this, app.getRole_id(), "protein_index_open", "new_weight_detail_act");
                break;
            case BONE:
                StatisticsUtils.putValue(this, app.getRole_id(), "bone_index_open", "new_weight_detail_act");
                break;
            case WEIGHT:
                StatisticsUtils.putValue(this, app.getRole_id(), "weight_index_open", "new_weight_detail_act");
                break;
            case FAT:
                StatisticsUtils.putValue(this, app.getRole_id(), "fat_index_open", "new_weight_detail_act");
                break;
            case MUSCLE:
                StatisticsUtils.putValue(this, app.getRole_id(), "muscle_index_open", "new_weight_detail_act");
                break;
            case WATER:
                StatisticsUtils.putValue(this, app.getRole_id(), "water_index_open", "new_weight_detail_act");
                break;
            case INFAT:
                StatisticsUtils.putValue(this, app.getRole_id(), "visceral_index_open", "new_weight_detail_act");
                break;
        }
    }

    /**
     * Fills one weight row. The left image depends on the report's standard flag and on the sex of
     * the application's current role, and the value is rounded and shown in kg.
     */
    private void initWeight(final ViewHolder holder, final ReportEntity weightAndFat, View view) {
        this.weightEntity=weightAndFat;
        view.setVisibility(View.VISIBLE);
        holder.shuzhi.setVisibility(View.VISIBLE);
        holder.textState.setVisibility(View.VISIBLE);
        holder.hengtiaoRelative.setVisibility(View.VISIBLE);
        holder.hengTiao.setColorAndBorderArray(weightAndFat);
        holder.liftImage.setImageResource(BodyCompositionSectionGlobal.getWeightLeftImage(weightAndFat.GetIsStandard(), ((ElneriaApplication) this.getApplicationContext()).getCurrentRole().getSex()));
        holder.tvTitle.setText(ComponentBodyTypeEnum.getEmnuByIndex(weightAndFat.GetBodyType()).getName());
        holder.textState.setText(BodyCompositionSectionGlobal.getWeightStateName(this, weightAndFat.GetStateCode()));
        holder.textState.setBackgroundResource(BodyCompositionSectionGlobal.getStateImage(weightAndFat.GetHazardLevel()));
        holder.textState.setPadding(tatePading_left, padingTop, tatePading,
                padingBottom);
        int[] weightSection = (int[]) BodyCompositionSectionGlobal.WEIGHT;
        float[] bmiRegion = weightAndFat.GetRegionArray();
        holder.linear.setClickable(true);
        holder.linear.setEnabled(true);
        holder.shuzhi.setText(NumUtils.roundValue(weightAndFat.GetValue()) + "");
        holder.unit.setText("kg");
        // nums starts at the message count and is decreased before each non-empty message is
        // added. For example, with messages "a", "", "b" the calls receive 2 and then 1, and the
        // empty entry is skipped without using up a number.
        int nums = weightAndFat.GetMessages().length;
        for (String msg : weightAndFat.GetMessages()) {
            if (msg != null && !msg.equals("")) {
                wigeht.addview(holder.LinearLayout, msg, 0, 0, --nums);
            }
        }
    }


    /**
     * A missing "key" reads as 0 and so gives 1; only keys 1 and 2 give 3.
     */
    private int getCode() {
        return getIntent().getIntExtra("key", 0) == 1
                || getIntent().getIntExtra("key", 0) == 2 ? 3 : 1;
    }

    /**
     * Needs currentRole and currentBody. ReportDirect.JudgeBMI fills r, which then sets the bar's
     * colours, while the shown number is the record's own BMI, rounded.
     */
    private void invitBmi() {
        fatWight = nowWidth - ModUtils.dip2px(this, 60);
        bmi_layout = (LinearLayout) findViewById(R.id.bmi_layout);
        bmi_value = (TextView) findViewById(R.id.bmi_value);
        bmi_value.setTypeface(TextUtils
                .getTypeFaceBlod(WeightDetailsNoLatinActivity.this, 0));
        hengtiao = (WeightHengTiao) findViewById(R.id.bmi_hengtiao);
        r = new ReportEntity();
        ReportDirect.JudgeBMI(currentRole, currentBody, r);
        hengtiao.setColorAndBorderArray(r);
        float[] bmiRegion = r.GetRegionArray();
        bmi_value.setText(NumUtils.roundValue(currentBody.getBmi()) + "");
        ElneriaLog.i("qianmo2", "bmi_distance==" + (r.GetStatePersent()) + "");
        bmi_layout.setVisibility(View.VISIBLE);
    }



    /**
     * Stays 0 until a FIRSTMEASUREANALYZE reply with showSetGoal "T" sets it.
     */
    private float adviseWeight;

    /**
     * The prompt qualifies only when the current role has no goal weight (0 or less), is not a
     * child, and today's record has both weight and body fat above 0. It is animated in only when
     * online; when offline it stays as it was, and when the conditions fail it is hidden.
     */
    private void refreshSettingGoalLayout() {
        if (app.getCurrentRole().getGoal_weight() <= 0 && app.getTodayBody().getWeight() > 0
                && app.getTodayBody().getBody_fat() > 0 && !app.getCurrentRole().isChildren()) {
            if (HttpUtils.isNetworkConnected(this))
                AnimationUtils.showAnima(
                        findViewById(R.id.goSettingGoalLayout), 400);
        } else {
            findViewById(R.id.goSettingGoalLayout).setVisibility(View.GONE);
        }
    }

    /**
     * No branch runs offline; a toast is shown instead, including for delete and learn_more.
     */
    @Override
    public void onClick(View v) {
        if (!HttpUtils.isNetworkConnected(this)) {
            ElneriaToast.showToast(this, getString(R.string.toast_no_network));
            return;
        }
        Intent i;
        switch (v.getId()) {
            case R.id.body_item_desc_tv:
                StatisticsManager.statistics((ElneriaApplication) getApplicationContext(), 30400, 30418, 1, "");
                i = new Intent();
                i.setClass(this, DiscoveryWebView.class);
                i.putExtra("url", WebViewUtils.createUrl(app, url, System.currentTimeMillis() / 1000));
                startActivity(i);

                break;
            case R.id.change_goal:
                // Ignores a second tap within 1000 ms, so GoalSettingAct is not started twice.
                if(ModUtils.isFastDoubleClick(1000)){
                    return;
                }
                StatisticsUtils.putValue(this, app.getRole_id(),
                        "set_weight_goal_button_click",
                        "new_weight_detail_act");
                i = new Intent(this, GoalSettingAct.class);
                i.putExtra("shortcut", "bodySetting");
                i.putExtra("recommend_weight_goal", adviseWeight);
                startActivityForResult(i, 12300);
                break;
            case R.id.learn_more:
                Intent intent = new Intent();
                intent.setClass(WeightDetailsNoLatinActivity.this,
                        MoreLatinActivity.class);
                // Sends the weight row's value and state code with the current role's height; this
                // relies on initWeight having set weightEntity.
                intent.putExtra(MoreLatinActivity.intent_weight,
                        weightEntity.GetValue());
                intent.putExtra(MoreLatinActivity.intent_height, app
                        .getCurrentRole().getHeight());
                intent.putExtra(MoreLatinActivity.intent_state_code,
                        weightEntity.GetStateCode());

                startActivity(intent);
                break;
            case R.id.delete:
                StatisticsUtils.putValue(this, app.getRole_id(),
                        "trend_to_details_delete",

                        "trend");
                delet_bodyindex_data();

                break;
        }
    }

    /**
     * For a record whose abnormal flag is 0, deletion is refused with a one-button notice when the
     * role's count from queryBodyIndexCountByRoleAndAbnormalFlag with true is 1 or less. Any other
     * record, or a larger count, goes to the confirmation dialog.
     */
    private void delet_bodyindex_data() {
        if (currentBody.getAbnormalFlag() == 0) {
            int number = OperationDB_BodyIndex
                    .queryBodyIndexCountByRoleAndAbnormalFlag(this,
                            app.getRole_id(), true);

            if (number <= 1) {
                DialogFactory dialogFactory = new DialogFactory(this);
                dialogFactory
                        .createModelMaxTwoLineTextOneButtonDialog(
                                R.layout.dialog_model_max_two_line_text_one_button,
                                getResources().getString(R.string.notice24),
                                getString(R.string.notice25));
                dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialogFactory.show();
            } else {
                deleteRecordConform();
            }

        } else {
            deleteRecordConform();
        }
    }

    /**
     * Asks the server for the first-measure analysis of this record using the user id, role id and
     * the record's server id; the reply is handled by httpJavaHandler.
     */
    private void getFirstMeasureAnalyze() {
        RequestEntity firstMeasureAnalyzeEntity = new RequestEntity(
                HttpUtils.FIRSTMEASUREANALYZE, null);
        firstMeasureAnalyzeEntity.addParam("userId", app.getUser_id());
        firstMeasureAnalyzeEntity.addParam("roleId",
                currentRole.getRole_id());
        firstMeasureAnalyzeEntity.addParam("bodyIndexId",
                currentBody.getId_in_server());
        HttpUtils.getJavaJson(this, firstMeasureAnalyzeEntity,
                httpJavaHandler);
    }

    private void refreshView() {

        refreshSettingGoalLayout();
    }

    /**
     * When opened from the new trend screen, returns result code 15 with the original intent
     * before finishing.
     */
    private void goBack() {
        if (getIntent() != null
                && getIntent().getBooleanExtra("fromNewTrend", false)) {
            setResult(15, getIntent());
        }
        finish();
    }

    /**
     * The confirmation text is notice26, then the weight, then "kg", then notice27; for example, a
     * weight of 60.5 puts "60.5kg" between the two strings.
     */
    private void deleteRecordConform() {
        String massage = getResources().getString(R.string.notice26)
                .concat("" + currentBody.getWeight())
                .concat("kg")
                .concat(getResources().getString(R.string.notice27));

        DialogFactory dialog = new DialogFactory(this);
        dialog.createModelMaxTwoLineTextDialog(R.layout.dialog_model_max_two_line_text, massage,
                getString(R.string.button_confirm),
                getString(R.string.button_cancel));
        dialog.setNegativeButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Network is checked again here because the dialog may be confirmed after the
                // connection drops.
                if (!HttpUtils.isNetworkConnected(WeightDetailsNoLatinActivity.this)) {
                    ElneriaToast.showToast(WeightDetailsNoLatinActivity.this, R.string.notice28);
                } else {
                    // The loading state begun here ends only when watcher receives -1 or -2 from
                    // DynamicDataChange.
                    WeightDetailsNoLatinActivity.this.showLoading();
                    // Identifies the record to remove by the intent extras "type", "position",
                    // "bid" and "timLine_id", each defaulting to -1; "bid" is read as a long and
                    // cast to int.
                    DeleteBodyIndexEntity entity = new DeleteBodyIndexEntity();
                    entity.setDynType(getIntent().getIntExtra("type", -1));
                    entity.setPosition(getIntent().getIntExtra("position", -1));
                    entity.setLocal_id((int) getIntent().getLongExtra("bid", -1));
                    entity.setTimLine_id(getIntent().getLongExtra("timLine_id", -1));
                    DynamicDataChange.getInstance().notifyDataChange(entity);

                }
            }
        });
        dialog.show();
    }


    @Override
    protected void initEvents() {

    }

    @Override
    protected void initController() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        NoLatinTips.initNolatinTip(this, getWindow().getDecorView(),
                220006);
        findViewById(R.id.learn_more).setOnClickListener(this);
        time = (TextView) findViewById(R.id.weight_first_time);
        time.setText(DateUtils.changeTimeStampToFormatTime(currentBody.getTime(), "MM月dd日 HH:mm"));
        delete = (ImageView) findViewById(R.id.delete);
        delete.setOnClickListener(this);

        bodyItemDesc = (TextView) findViewById(R.id.body_item_desc_tv);
        bodyItemDesc.setOnClickListener(this);
        weightDetialsLinear = (LinearLayout) findViewById(R.id.weight_first_weight);
        dataGlobalLayout = (LinearLayout) findViewById(R.id.data_global_layout);
        new Handler().postDelayed(new Runnable() {


            @Override
            public void run() {
                // Key 2 is a read-only mode: the goal prompt, delete and share views are hidden.
                if (getIntent().getIntExtra("key", 0) == 2) {
                    findViewById(R.id.goSettingGoalLayout).setVisibility(View.GONE);
                    delete.setVisibility(View.GONE);
                    titleImageRight.setVisibility(View.GONE);
                } else {
                    refreshSettingGoalLayout();
                    if (!getIntent().getBooleanExtra("fromNewTrend", false)) {
                        // Unless opened from the new trend screen, sets the per-role flag
                        // force_to_setting_goal_weight in the "ELNERIA" preferences.
                        SharedPreferenceUtils.putValue(WeightDetailsNoLatinActivity.this, "ELNERIA", "force_to_setting_goal_weight" + app.getCurrentRole().getRole_id(), true);
                    }
                }

                // Order matters here: the BMI bar is built first, then data is loaded, because
                // invitItem reads data; the analysis request is sent only when online.
                AnimationUtils.showAnima(dataGlobalLayout, 400);
                invitBmi();
                data = model.getBodyCompositionData();
                fatWight = nowWidth - ModUtils.dip2px(WeightDetailsNoLatinActivity.this, 50) - 31;
                invit();
                if (HttpUtils.isNetworkConnected(WeightDetailsNoLatinActivity.this))
                    getFirstMeasureAnalyze();
            }
        }, 50);


        titleImageRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps within 300 ms, and in key 1 mode share does nothing.
                if (ModUtils.isFastDoubleClick(300)) {
                    return;
                }
                if (getIntent().getIntExtra("key", 0) == 1) {
                    return;
                }
                // Share stays unclickable until mhandler receives the screenshot path or onResume
                // re-enables it.
                titleImageRight.setClickable(false);
                elneriaShareThread shareThread = new elneriaShareThread(WeightDetailsNoLatinActivity.this, mhandler, getElneriaLoading());
                shareThread.share(weight_first_global_lay, share_top, share_bottom);
                StatisticsUtils.putValue(WeightDetailsNoLatinActivity.this,
                        WeightDetailsNoLatinActivity.this.app.getCurrentRole()
                                .getRole_id(),
                        "newWeightDetailsActShare", "dynamic");
            }
        });

        initShare();
    }

    /**
     * Fills the header and footer that are included in the shared screenshot. The shown name is
     * the remark name when the role has a remote user id above 0, and otherwise the role's own
     * name.
     */
    private void initShare() {
        share_top = (RelativeLayout) findViewById(R.id.share_top);
        share_bottom = (LinearLayout) findViewById(R.id.share_bottom);
        SimpleDraweeView headimgview = (SimpleDraweeView) findViewById(R.id.share_headimg);
        ModUtils.initHeadImage(mApp, headimgview,
                currentRole.getHead_portrait_url(),
                currentRole.getSex());

        TextView namew = (TextView) findViewById(R.id.share_name);
        TextView timew = (TextView) findViewById(R.id.share_time);
        TextView celiang = (TextView) findViewById(R.id.share_celiang);
        namew.setText(currentRole.getRemote_user_id() > 0 ? currentRole
                .getRemark_name() : currentRole.getName());
        timew.setText(DateUtils.changeTimeStampToFormatTime(currentBody.getTime(), "M月d日 HH:mm"));
        celiang.setText(getString(R.string.share_bg_celiang));
    }

    @Override
    protected void setTitle() {
        mTitleLayout = (RelativeLayout) findViewById(R.id.weight_first_titelayout);
        mTitleLayout.setBackgroundResource(R.color.title_background_color);
        middleTextView=(TextView) findViewById(R.id.title_middle);
        middleTextView.setText(getString(R.string.weight_details_title));
        ModUtils.setTypeface(this, middleTextView, "medium.otf");
        titleImageLeft = (TextView) findViewById(R.id.title_left);
        titleImageLeft.setBackgroundResource(R.drawable.icon_back_black);
        titleImageLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ModUtils.isFastDoubleClick(1000)) {
                    return;
                }
                finish();
            }
        });
        titleImageRight = (TextView) findViewById(R.id.title_right);
        titleImageRight.setBackgroundResource(R.drawable.icon_share_black);
    }


    /**
     * Holds the views of one inflated weight row; invitItem fills the fields and stores the holder
     * as the row view's tag.
     */
    static final class ViewHolder {
        TextView tvTitle;
        TextView tvLetter;
        TextView viewline;
        LinearLayout LinearLayout;
        ImageView liftImage;
        ImageView translateImage;
        TextView shuzhi;
        TextView unit;
        LinearLayout bai_kuang;
        RelativeLayout linear;
        RelativeLayout hengtiaoRelative;
        WeightHengTiao hengTiao;
        LinearLayout expandable;
        RelativeLayout item;
        HorzhiLine horzhiLine;
        TextView textState;
        ImageView jingshiImage;
        View tagLine;
        ImageView liftImageOne;
    }


}
