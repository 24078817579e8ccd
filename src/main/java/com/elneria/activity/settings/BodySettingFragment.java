/*
 * Lets the user pick a goal weight for the current role on a horizontal number selector and saves
 * it. onCreate loads the latest non-abnormal body record, or a blank one plus an ideal weight, and
 * builds the GoalModel and a GoalController that reports back through the fragment's handler.
 * onViewCreated judges the weight into a ReportEntity, sets the selector range and score line from
 * it, then requests advice text. Scrolling updates the shown goal; the button writes goal fields
 * into cacheRole and sends them. The handler then stores the role, broadcasts the change and shows
 * advice or errors.
 */
package com.elneria.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaFragment;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.controller.BaseController;
import com.elneria.controller.GoalController;
import com.elneria.db.OperationDB;
import com.elneria.db.OperationDB_BodyIndex;
import com.elneria.db.OperationDB_Role;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.dynamic.DeleteEntity;
import com.elneria.model.dynamic.ReportEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.model.settings.GoalModel;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NetWorkUtils;
import com.elneria.utils.NumUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.SuperPropertiesUtils;
import com.elneria.v2.arithmetic.ReportDirect;
import com.elneria.widget.numberSelectView.HorizontalNumberSelectView;
import com.elneria.widget.settings.BodyScoreLine;

public class BodySettingFragment extends ElneriaFragment implements View.OnClickListener{
    private BodyScoreLine bodyScoreLine;
    private TextView mSuggestText;//体型建议
    private RelativeLayout mSuggestLayout;//体型布局
    private TextView mWeightGoalText;
    private TextView mWeightGoalUnitText;
    private HorizontalNumberSelectView mSelectView;

    private RelativeLayout mSDoctorLayout;
    private TextView mSDoctorText;
    private Button mWeightGoalButton;
    private BaseController controller;
    public static final int FROM_GOALFRAGMENT = 13301;
    public int from;

    private ElneriaApplication app;
    /**
     * Latest body record before now; a blank entity with weight 0 when the role has none, which
     * several branches test for.
     */
    private BodyIndexEntity curentBody;
    private boolean hasLatin;
    /**
     * Set to 1 in initSelectView when the model's body type is 1, otherwise left at -1.
     */
    private int addOrReduceOrState = -1;
    /**
     * True once a goal weight exists; picks startUpload over the first-time path in onClick and
     * becomes true after a successful save.
     */
    private boolean isChangeWeight = false;
    private GoalModel mModel;
    /**
     * Last range applied to the selector, in the display unit after floor and ceiling.
     */
    private float min,max;
    /**
     * Region array from the judged report: index 0 is the lower and index 1 the upper bound of the
     * range the weight was judged against.
     */
    private float[] values;
    /**
     * Ideal weight for the role, computed only when there is no body record; otherwise it stays 0.
     */
    private float calculateIdealWeight;
    private RoleEntity cacheRole;
    /**
     * Selector value from the latest scroll callback; stays -100 until the first one arrives.
     */
    private float mCurrentKedu = -100f;
    /**
     * Cleared by the first onScrollEnd; until then onScroll ignores values and the button stays
     * disabled.
     */
    private boolean isFirst = true;
    private boolean isFromOther = false;//是否从其他fragment传递过来

    //原始目标体重
    private String originalTagetWeight;

    //网络请求返回建议
    private String afterSetWord;
    /**
     * While true, a failed request hides the suggestion instead of toasting, so the initial advice
     * fetch fails silently.
     */
    private boolean isFirstHttpRequest = true;

    /**
     * Filled by ReportDirect.JudgeWeight in onViewCreated; its region array drives the score line
     * and the save level.
     */
    private ReportEntity r;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = AppUtil.getApp(getActivity());
        // A copy of the app's current role, so edits stay local until the handler's success branch
        // writes them back.
        cacheRole = new RoleEntity(app.getCurrentRole());
        // The query takes the role id and the current time, and its name says it skips abnormal
        // records.
        curentBody = OperationDB_BodyIndex.selectBodyindexBeforeTimestampNoAbnormal(getActivity(), app.getRole_id(), System.currentTimeMillis());
        if (curentBody == null) {
            curentBody = new BodyIndexEntity();
            // The ideal weight is needed only without a record, where it stands in for the current
            // weight.
            calculateIdealWeight = ReportDirect.CalculateIdealWeight(app.getCurrentRole());
        }
        hasLatin = app.getCurrentUserHasLatin();
        mModel = new GoalModel(getActivity(),cacheRole, curentBody,hasLatin);
        isChangeWeight = mModel.getIsGoalWeightSetting();
        // The controller receives this fragment's handler, so its results come back on the handler
        // switch below.
        controller = new GoalController(getContext(), handler);
        from = FROM_GOALFRAGMENT;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setting_body, container, false);
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSuggestLayout = (RelativeLayout) view.findViewById(R.id.suggest_layout);
        mSuggestText = (TextView) view.findViewById(R.id.suggest_text);
        ModUtils.setTypeface(getContext(),mSuggestText, "regular.otf");
        bodyScoreLine = (BodyScoreLine) view.findViewById(R.id.score_line);
        mWeightGoalText = (TextView) view.findViewById(R.id.weight_goal_text);
        mWeightGoalUnitText = (TextView) view.findViewById(R.id.weight_goal_unit_text);
        mSDoctorLayout = (RelativeLayout) view.findViewById(R.id.s_doctor_layout);
        mSDoctorText = (TextView) view.findViewById(R.id.goal_s_doctor_text);
        mWeightGoalButton = (Button) view.findViewById(R.id.goal_weight_button);
        mSelectView = (HorizontalNumberSelectView) view.findViewById(R.id.weight_select_view);
        ModUtils.setTypeface(getActivity(),mWeightGoalText, "medium.otf");
        ModUtils.setTypeface(getActivity(),mWeightGoalUnitText, "medium.otf");
        // The unit label is looked up per user and role; every weight shown on screen goes through
        // the same conversion.
        mWeightGoalUnitText.setText(NumUtils.getWeightUnit(getFinalActivity(), app.getUserId_2(),app.getRole_id()));

        setButtonBg(mWeightGoalButton);
        r = new ReportEntity();
        // Without a real weight the report is judged on a temporary record holding the ideal
        // weight, so r always gets a region array.
        if (curentBody.getWeight() > 0){
            ReportDirect.JudgeWeight(cacheRole,curentBody,r);
        }else{
            BodyIndexEntity mBodyIndexEntity = new BodyIndexEntity();
            mBodyIndexEntity.setWeight(calculateIdealWeight);
            ReportDirect.JudgeWeight(cacheRole,mBodyIndexEntity,r);
        }
        // Listeners are attached before the selector is filled, so setting the initial value can
        // already reach the scroll callbacks.
        initEvents();
        initSelectView();
        initData();
    }

    private void initData(){
        // Offline, no request is made and the layout drops straight to its no-advice form.
        if (NetWorkUtils.isNetworkConnected(getContext())) {
            if(controller != null) {
                ((GoalController) controller).getGoalBodyRemind(app.getUser_id(), app.getRole_id());
            }
        } else {
            initNetWorkFailed();
        }

    }

    /**
     * Used both offline and when the advice text comes back empty: it hides the suggestion and
     * resets the score line's top margin to the failed-state dimension.
     */
    private void initNetWorkFailed() {
        mSuggestLayout.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bodyScoreLine.getLayoutParams();
        params.topMargin = getResources().getDimensionPixelOffset(R.dimen.body_goal_line_margin_top_failed);
        bodyScoreLine.setLayoutParams(params);
    }

    /**
     * 返回一组数，第一个值为可选区间的最小值，第二个值为可选区间的最大值（均取整）
     * @param trueWeight 当前体重值
     */
    public float[] getWeightModifyArray(float trueWeight) {
        // Example, ideal 61.3 and weight 70: 70 is within 1.5×61.3=91.95, so min=30.65 and
        // max=96.95, giving [30, 97]. With weight 100 the else branch gives min 45.975 and max
        // 105, so [45, 105].
        float[] floats = new float[2];
        float nowStandWeight = (float) ReportDirect.CalculateIdealWeight(app.getCurrentRole());
        float min;
        float max;
        if (trueWeight <= nowStandWeight * 1.5) {
            min = (float) (nowStandWeight * 0.5);
            max = (float) (nowStandWeight * 1.5 + 5);
        } else {
            min = (float) (nowStandWeight * 0.75);
            max = trueWeight + 5;
        }
        // Truncation toward zero sets the lower bound and never raises it above the current
        // weight.
        floats[0] = (int) (trueWeight < min ? trueWeight : min);
        floats[1] = (int) max;
        // Rounds the truncated maximum up whenever it had a fraction, so the range still covers
        // max.
        if (floats[1]<max){
            floats[1]+=1;
        }
        return floats;
    }

    /**
     * Sets the selector range, its starting value, the shown goal and the score line in one of
     * three cases: arguments passed in, a body record present, or none.
     */
    private void initSelectView() {
        float tmpMin, tmpMax;
        // Any arguments bundle counts as coming from another screen; its recommend_weight_goal
        // float is converted to the display unit before the range is built around it.
        if (getArguments() != null) {
            isFromOther = true;
            float goalWeight = getArguments().getFloat("recommend_weight_goal");
            goalWeight = NumUtils.changeWeightUnitFloatString(getFinalActivity(), goalWeight, app.getUserId_2(), app.getRole_id());
            // This branch uses the truncated range as is, without correctionValue.
            float[] modifys = getWeightModifyArray(goalWeight);
            tmpMin = modifys[0];
            tmpMax = modifys[1];
            min = tmpMin;
            max = tmpMax;

            mSelectView.setMinAndMax(tmpMin, tmpMax);
            mSelectView.setCurrentValue(goalWeight);
            initKedu(goalWeight);
            values = r.GetRegionArray();
            String minRoleValue = NumUtils.roundValue(NumUtils.changeWeightUnitFloatString(getFinalActivity(), values[0], app.getUserId_2(), app.getRole_id()));
            String maxRoleValue = NumUtils.roundValue(NumUtils.changeWeightUnitFloatString(getFinalActivity(), values[1], app.getUserId_2(), app.getRole_id()));
            // Score line gets the selector range, the judged region rounded in display units, and
            // the current weight, which is 0 without a record.
            bodyScoreLine.initData(tmpMin, tmpMax, Float.valueOf(minRoleValue), Float.valueOf(maxRoleValue), NumUtils.changeWeightUnitFloatString(getFinalActivity(), curentBody.getWeight(), app.getUserId_2(), app.getRole_id()));
            return;
        }

        if (curentBody.getWeight() > 0) {//如果有以前的数据
            if (isChangeWeight) {
                //如果已设置过目标体重
                float[] modifys = mModel.getWeightModifyArray();
                // A null or all-zero range returns early, leaving the selector, score line and
                // min/max unset and isFirst still true.
                if (modifys == null)return;
                if (modifys[0] == 0f && modifys[1] == 0f) {
                    return;
                }
                // The range is widened so the saved goal always sits inside it, then floored and
                // ceiled.
                tmpMin = Math.min(ModUtils.caclutSaveOnePoint(NumUtils.changeWeightUnitFloatString(getFinalActivity(),modifys[0], app.getUserId_2(), app.getRole_id())), NumUtils.changeWeightUnitFloatString(getFinalActivity(),mModel.getGoalWeight(), app.getUserId_2(), app.getRole_id()));
                tmpMax = Math.max(ModUtils.caclutSaveOnePoint(NumUtils.changeWeightUnitFloatString(getFinalActivity(),modifys[1], app.getUserId_2(), app.getRole_id())), NumUtils.changeWeightUnitFloatString(getFinalActivity(),mModel.getGoalWeight(), app.getUserId_2(), app.getRole_id()));
                float[] correctionVlaues = correctionValue(tmpMin, tmpMax);
                tmpMin = correctionVlaues[0];
                tmpMax = correctionVlaues[1];
                min = tmpMin;
                max = tmpMax;

                mSelectView.setMinAndMax(tmpMin, tmpMax);
                mSelectView.setCurrentValue(NumUtils.changeWeightUnitFloatString(getFinalActivity(),mModel.getGoalWeight(), app.getUserId_2(), app.getRole_id()));
                initKedu(NumUtils.changeWeightUnitFloatString(getFinalActivity(),mModel.getGoalWeight(), app.getUserId_2(), app.getRole_id()));
                if(mModel.getBodyType() == 1) {
                    addOrReduceOrState = 1;
                }

            } else {
                //没有设置过目标体重
                float[] floats = getWeightModifyArray(curentBody.getWeight());
                tmpMin = Math.min(NumUtils.changeWeightUnitFloatString(getFinalActivity(),floats[0], app.getUserId_2(), app.getRole_id()), NumUtils.changeWeightUnitFloatString(getFinalActivity(),curentBody.getWeight(), app.getUserId_2(), app.getRole_id()));
                tmpMax = Math.max(NumUtils.changeWeightUnitFloatString(getFinalActivity(),floats[1], app.getUserId_2(), app.getRole_id()), NumUtils.changeWeightUnitFloatString(getFinalActivity(),curentBody.getWeight(), app.getUserId_2(), app.getRole_id()));
                float[] correctionVlaues = correctionValue(tmpMin, tmpMax);
                tmpMin = correctionVlaues[0];
                tmpMax = correctionVlaues[1];
                min = tmpMin;
                max = tmpMax;
                mSelectView.setMinAndMax(tmpMin, tmpMax);
                mSelectView.setCurrentValue(NumUtils.changeWeightUnitFloatString(getFinalActivity(),curentBody.getWeight(), app.getUserId_2(), app.getRole_id()));
                initKedu(NumUtils.changeWeightUnitFloatString(getFinalActivity(),curentBody.getWeight(), app.getUserId_2(), app.getRole_id()));
            }
            values = r.GetRegionArray();
            String minRoleValue = NumUtils.roundValue(NumUtils.changeWeightUnitFloatString(getFinalActivity(),values[0], app.getUserId_2(), app.getRole_id()));
            String maxRoleValue = NumUtils.roundValue(NumUtils.changeWeightUnitFloatString(getFinalActivity(),values[1], app.getUserId_2(), app.getRole_id()));
            bodyScoreLine.initData(tmpMin, tmpMax, Float.valueOf(minRoleValue), Float.valueOf(maxRoleValue), NumUtils.changeWeightUnitFloatString(getFinalActivity(),curentBody.getWeight(), app.getUserId_2(), app.getRole_id()));

        } else {
            //没有以前的数据的时候
            float[] floats = getWeightModifyArray(calculateIdealWeight);

            float goalWeight = cacheRole.getGoal_weight() > 0 ? cacheRole.getGoal_weight() : calculateIdealWeight;
            goalWeight = NumUtils.changeWeightUnitFloatString(getFinalActivity(), goalWeight, app.getUserId_2(), app.getRole_id());

            tmpMin = Math.min(NumUtils.changeWeightUnitFloatString(getFinalActivity(), floats[0], app.getUserId_2(), app.getRole_id()), goalWeight);
            tmpMax = Math.max(NumUtils.changeWeightUnitFloatString(getFinalActivity(), floats[1], app.getUserId_2(), app.getRole_id()), goalWeight);
            float[] correctionVlaues = correctionValue(tmpMin, tmpMax);
            tmpMin = correctionVlaues[0];
            tmpMax = correctionVlaues[1];
            min = tmpMin;
            max = tmpMax;
            mSelectView.setMinAndMax(tmpMin, tmpMax);
            mSelectView.setCurrentValue(goalWeight);
            initKedu(goalWeight);
            values = r.GetRegionArray();
            String minRoleValue = NumUtils.roundValue(NumUtils.changeWeightUnitFloatString(getFinalActivity(), values[0], app.getUserId_2(), app.getRole_id()));
            String maxRoleValue = NumUtils.roundValue(NumUtils.changeWeightUnitFloatString(getFinalActivity(), values[1], app.getUserId_2(), app.getRole_id()));
            bodyScoreLine.initData(tmpMin, tmpMax, Float.valueOf(minRoleValue), Float.valueOf(maxRoleValue), NumUtils.changeWeightUnitFloatString(getFinalActivity(), curentBody.getWeight(), app.getUserId_2(), app.getRole_id()));
        }


    }

    /**
     * 校正刻度值，向下取整和向上取整
     */
    private float[] correctionValue(float start,float end){
        // Example: 30.4 and 96.2 become 30 and 97, so the range never shrinks.
        float[] values = new float[2];
        values[0] = (float) Math.floor(start);
        values[1] = (float) Math.ceil(end);
        return values;
    }

    //根据刻度值初始化显示的目标体重
    private void initKedu(float kedu) {
        // Keeps the starting value as text and mirrors it into cacheRole: goal weight, change from
        // the current weight (0 when there is no record), and goal fat reset to 0.
        originalTagetWeight = String.valueOf(ModUtils.caclutSaveOnePoint((double) kedu));
        mWeightGoalText.setText(String.valueOf(ModUtils.caclutSaveOnePoint((double) kedu)));
        cacheRole.setGoal_weight(ModUtils.caclutSaveOnePoint((double) kedu));
        cacheRole.setWeight_change_target(ModUtils.caclutSaveOnePoint(kedu - curentBody.getWeight()));
        cacheRole.setGoal_fat(0);
    }

    /**
     * Asks the model whether the type and weight pair is acceptable; any non-null result is
     * toasted with its second entry and the check fails.
     */
    private boolean checkEffect(int type, float weight) {
        String[] result = mModel.isUserEffectArray(type, weight);
        if (result != null) {//弹窗提示
            if ("0".equals(result[0])) {//错误
                ElneriaToast.showToast(getActivity(), result[1]);
            } else {
                ElneriaToast.showToast(getActivity(), result[1]);
            }
            return false;
        }
        return true;
    }

    /**
     * Saves an edited goal: reads the shown value, halving it when the unit is not kg, and fills
     * cacheRole before sending it.
     */
    public void startUpload() {
        // Lower limit is 80% of the first entry of the model's weight array.
        float minrange = mModel.getWeightArray()[0] * 0.8f;
        float textWeight;
        if (NumUtils.getWeightUnit(getFinalActivity(), app.getUserId_2(),app.getRole_id()).equals("kg")) {
            textWeight = Float.parseFloat(mWeightGoalText.getText().toString());
        } else {
            textWeight = Float.parseFloat(mWeightGoalText.getText().toString()) /2;
        }
        if (!isChangeWeight) {
            // On this path the save is dropped with no message when current weight plus the shown
            // value is below that limit.
            if (mModel.getcurWeight()+ textWeight < minrange)return;
            cacheRole.setGoal_weight(textWeight);
        } else {
            // Without a body record the change target is set to -10000 instead of a difference
            // from 0.
            if (curentBody.getWeight() == 0){
                cacheRole.setWeight_change_target(-10000);
            }else {
                cacheRole.setWeight_change_target(textWeight - curentBody.getWeight());
            }
            cacheRole.setGoal_weight(textWeight);
            cacheRole.setGoal_fat(mModel.getRefreshIdealFat(cacheRole, curentBody));
        }
        cacheRole.setChange_goal_weight_time(System.currentTimeMillis());
        RoleEntity entity = app.getCurrentRole();
        // The baseline weight and fat are copied from the current record only when cacheRole is
        // still the app's current role.
        if (cacheRole.getRole_id() == entity.getRole_id()) {
            cacheRole.setFirst_weight(curentBody.getWeight());
            cacheRole.setFirst_fat(curentBody.getBody_fat());
        }
        handlerUpdateGoalWeight(cacheRole);

    }

    /**
     * Button clicks go to onClick; selector callbacks go to selectListenner.
     */
    private void initEvents() {
        mWeightGoalButton.setOnClickListener(this);
        mSelectView.setSelectListenner(selectListenner);
    }

    /**
     * Tracks the selector: onScroll shows live values after the first settle, and onScrollEnd
     * stores the value and sets the button state.
     */
    private final HorizontalNumberSelectView.OnSelectListenner selectListenner = new HorizontalNumberSelectView.OnSelectListenner() {
        @Override
        public void onScrollEnd(float f) {
            if (null == mWeightGoalText){
                return;
            }
            // NaN, infinite, negative and near-zero values are all stored as 0.
            if (Float.isNaN(f) || Float.isInfinite(f) || f < 0.00000000000001) {
                f = 0;
            }
            ElneriaLog.i("TAG","onScrollEnd");
            mCurrentKedu = f;//保存下当前值
            // The first settle keeps the button disabled unless the screen was opened with
            // arguments; isFromOther is then cleared, so this happens only once.
            if (isFirst){
                isFirst = false;
                if (isFromOther){
                    mWeightGoalButton.setEnabled(true);
                    //只在第一次滚动结束时生效，此后不能触发
                    isFromOther = false;
                }else{
                    //第一次滚动，不更换可选中状态
                    mWeightGoalButton.setEnabled(false);
                }

            }else{
                //第二次以上滚动就可以按了
                mWeightGoalButton.setEnabled(true);
            }

            // Any new value hides the post-save advice and restores the button text from the
            // success label.
            mSDoctorLayout.setVisibility(View.GONE);
            mWeightGoalButton.setText(R.string.goal_button_body);
            mWeightGoalText.setText(String.valueOf(ModUtils.caclutSaveOnePoint(mCurrentKedu)));
        }

        @Override
        public void onScroll(float f) {
            if (null == mWeightGoalText){
                return;
            }
            // Values arriving before the first settle are ignored, so the text keeps the value set
            // by initKedu.
            if (!isFirst){
                //只有第二次以上滚动才有效果
                mCurrentKedu = f;
                mWeightGoalText.setText(String.valueOf(ModUtils.caclutSaveOnePoint(f)));
            }
        }
    };

    /**
     * Receives the controller's results; the loading dialog is dismissed first so it closes
     * whatever the outcome.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dissMissLoading();
            // releaseVariable nulls these views, so late results after teardown are dropped here.
            if (app == null
                    || mSuggestLayout == null
                    || mSuggestText == null
                    || bodyScoreLine == null
                    || mWeightGoalButton == null
                    || cacheRole == null
                    || mSDoctorLayout == null
                    || mSDoctorText == null) {
                return;
            }
            switch (msg.what) {
                // Save success: the button locks, the change target is recomputed, and the role is
                // written to the database and the app.
                case 4111:
                    isFirstHttpRequest = false;
                    mWeightGoalButton.setEnabled(false);
                    mWeightGoalButton.setText(R.string.goal_button_settign_succeed);
                    cacheRole.setWeight_change_target(ModUtils.caclutSaveOnePoint(cacheRole.getGoal_weight() - curentBody.getWeight()));
                    // Role info is inserted only when a goal fat is set and the goal differs from
                    // the app's role; this runs before setCurrentRole, so the comparison uses the
                    // previous goal.
                    if (cacheRole.getGoal_fat() > 0  && cacheRole.getGoal_weight() != app.getCurrentRole().getGoal_weight()) {
                        OperationDB_Role.insertToRoleInfos(getContext(), cacheRole);
                    }
                    OperationDB_Role.updateRoleDB(getActivity(), cacheRole);
                    isChangeWeight = true;

                    // The app gets its own copy, so later edits to cacheRole do not reach it until
                    // the next save.
                    RoleEntity entity = new RoleEntity(cacheRole);
                    app.setCurrentRole(entity);

                    // afterSetWord comes from the earlier advice reply, and stays null if that
                    // reply never arrived.
                    if (TextUtils.isEmpty(afterSetWord)) {
                        mSDoctorLayout.setVisibility(View.GONE);
                    } else {
                        mSDoctorLayout.setVisibility(View.VISIBLE);
                        mSDoctorText.setText(afterSetWord);
                    }

                    // Other screens listen for this action to learn the goal changed, with the
                    // role id it applies to.
                    Intent intent = new Intent();
                    intent.putExtra("goalWeightChange", true);
                    intent.putExtra("CURRENT_ROLE_ID", cacheRole.getRole_id());
                    intent.setAction("com.elneria.setting.change_goal_weight");
                    getActivity().sendBroadcast(intent);
                    ElneriaToast.showBlackToast(getActivity(), getString(R.string.setting_succeed));

                    //更新强制跳转的状态
                    SharedPreferenceUtils.putValue(getActivity(),"ELNERIA","force_to_setting_goal_weight" + app.getCurrentRole().getRole_id(),Boolean.valueOf(false));
                    //清除timeline数据库表中去设置目标体重的动态
                    OperationDB.deleteTimeLineByRoleIdAndType(getActivity(),app.getCurrentRole().getRole_id(), 22);
                    // Observers are told the type-22 timeline items are gone, matching the
                    // database delete above, and then get the separate code 39.
                    DeleteEntity entity2 = new DeleteEntity();
                    entity2.setDynType(22);
                    DynamicDataChange.getInstance().notifyDataChange(entity2);
                    //发送通知
                    DynamicDataChange.getInstance().notifyDataChange(Integer.valueOf(39));
                    break;
                // Advice reply: without adviseWord the layout falls back to the failed form;
                // afterSetWord is saved either way for the success branch.
                case 4110:
                    isFirstHttpRequest = false;
                    Bundle bundle = msg.getData();
                    String adviseWord = bundle.getString("adviseWord");
                    afterSetWord = bundle.getString("afterSetWord");
                    if (TextUtils.isEmpty(adviseWord)) {//无法获取点评
                        initNetWorkFailed();
                        return;
                    }
                    mSuggestLayout.setVisibility(View.VISIBLE);
                    mSuggestText.setText(adviseWord);
                    break;
                // Request failures: after the first request the error text in msg.obj is toasted;
                // for the first one the suggestion is just hidden.
                case 4107:
                case 4108:
                    if (!isFirstHttpRequest) {
                        ElneriaToast.showToast(getActivity(), msg.obj.toString());
                    } else {
                        mSuggestLayout.setVisibility(View.GONE);
                    }
                    isFirstHttpRequest = false;
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Two fast-click checks in a row; either one can end the click.
        if (ModUtils.isFastDoubleClick()) return;
        if(id == R.id.goal_weight_button) {//设置体重目标
            if (ModUtils.isFastDoubleClick())return;
            // Lets the hosting GoalSettingAct know a save was attempted.
            if (getFinalActivity() != null&&getFinalActivity() instanceof GoalSettingAct) {
                ((GoalSettingAct) getFinalActivity()).setSave(true);
            }
            // With a goal already set, the shown text is used via startUpload; otherwise
            // mCurrentKedu is used, halved when the unit is not kg.
            if (isChangeWeight) {
                // 修改体重
                startUpload();
            } else {
                //第一次设置体重，上传体重数据
                cacheRole.setChange_goal_weight_time(System.currentTimeMillis());
                if (NumUtils.getWeightUnit(getFinalActivity(), app.getUserId_2(),app.getRole_id()).equals("kg")) {
                    cacheRole.setGoal_weight(mCurrentKedu);
                } else {
                    cacheRole.setGoal_weight(mCurrentKedu / 2);
                }
                handlerUpdateGoalWeight(cacheRole);
            }
        }
    }

    /**
     * Grades the goal against the judged region for statistics, then sends it. Example with region
     * [50, 65]: 48 gives level 3, 60 gives 2, and 70 gives 1.
     */
    private void handlerUpdateGoalWeight(RoleEntity entity) {
        int level = 1;
        // The region is read from r here if initSelectView never set it.
        if (values == null) values = r.GetRegionArray();
        if (entity.getGoal_weight() < values[0]) {
            level = 3;
        } else if (entity.getGoal_weight() >= values[0] && entity.getGoal_weight() <= values[1]) {
            level = 2;
        } else if (entity.getGoal_weight() > values[1]) {
            level = 1;
        } else {
            level = 4;
        }
        if (app != null && entity != null) {
            SuperPropertiesUtils.staticsSetGoal(getString(R.string.maintab_settings), entity.getGoal_weight(), entity.getGoal_weight() - curentBody.getWeight(), level);
        }

        // Offline, only a toast is shown and cacheRole keeps its edits unsent.
        if (NetWorkUtils.isNetworkConnected(getContext())) {
            showLoading();
            if(controller != null) {
                ((GoalController) controller).updateRoleGoalWeight(entity);
            }
        } else {
            ElneriaToast.showToast(getActivity(), R.string.network_fail);// 无网络连接
        }
    }

    /**
     * Drops view references and clears the controller's queued messages before dropping it, so no
     * result reaches a dead view; the handler's null checks cover any that still arrive.
     */
    @Override
    protected void releaseVariable() {
        super.releaseVariable();
        mSuggestLayout = null;
        mSuggestText = null;
        mWeightGoalText = null;
        mWeightGoalUnitText = null;
        mSelectView = null;
        mSDoctorLayout = null;
        mSDoctorText = null;
        mWeightGoalButton = null;
        ((GoalController)controller).clearMessage();
        controller = null;
    }

    @Override
    protected void releaseImg() {
        super.releaseImg();
    }
}
