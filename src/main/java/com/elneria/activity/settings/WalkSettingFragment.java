/*
 * Shows a screen where the user picks a daily walking step goal on a horizontal number selector
 * and saves it. onCreate loads the role, its latest body index and its sport info from the local
 * database. onViewCreated fills the selector and texts from that data, then asks the server for an
 * advised goal when the network is up. GoalController replies through the handler, which widens
 * the selector range on the advice result and persists the new goal on a successful save. Scroll
 * callbacks keep newRoleEntity, the walk and run equivalents and the face icon in step with the
 * selector.
 */
package com.elneria.activity.settings;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaFragment;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.controller.GoalController;
import com.elneria.db.OperationDB_BodyIndex;
import com.elneria.db.OperationDB_Role;
import com.elneria.db.OperationDB_Sport;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.dynamic.PedometerDataEntity;
import com.elneria.model.dynamic.RoleSportInfosEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.model.settings.GoalStepModel;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.statistics.StatisticsManager;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NetWorkUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.v2.arithmetic.ReportDirect;
import com.elneria.widget.numberSelectView.HorizontalNumberSelectView;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe:目标设置
 */
public class WalkSettingFragment extends ElneriaFragment implements View.OnClickListener{
    private static final String TAG = WalkSettingFragment.class.getSimpleName();

    private TextView mRecommendWalkGoalText;

    private TextView mRecommendWalkGoalTextFirst;

    private TextView mWalkGoalText;

    private ImageView mWalkGoalImage;

    private TextView mStepLikeWalkText;

    private TextView mStepLikeRunText;

    private TextView mStepLikeRunUnitText;

    private TextView mStepLikeWalkUnitText;

    private HorizontalNumberSelectView mSelectView;

    private Button mWalkGoalButton;
    /**
     * Application object cached in onCreate and read again in the handler; releaseVariable clears
     * it, and the handler then returns early.
     */
    private ElneriaApplication app;
    /**
     * Latest body index for the role, used with newRoleEntity to work out the walk and run
     * equivalents of the goal; never null after onCreate.
     */
    private BodyIndexEntity todayBodyIndex;
    private RoleSportInfosEntity roleSportInfosEntity;
    /**
     * Working copy of the current role whose goal step follows the selector; saved to the server
     * and the database, then handed to the app on success.
     */
    private RoleEntity newRoleEntity;
    /**
     * Makes the first onScrollEnd leave the save button disabled; every later scroll end enables
     * it.
     */
    private boolean isFirst = true;
    private boolean isFromOther = false;
    /**
     * Last value reported by the selector; updateGoalStep truncates it to int as the goal to save.
     */
    private float mCurrentKedu;
    /**
     * Fallback goal when the role has none, and the advised step until the server sends its own.
     */
    private int defaultGoal = 8000;
    private GoalController controller;
    /**
     * Set from the "fromDynamic" argument; only decides whether a statistics event is sent after a
     * successful save.
     */
    private boolean isFromDynamic = false;

    /**
     * Resource id of the face icon on screen, kept so onScrollEnd only sets the image when the id
     * changes.
     */
    private int state_icon_image_id;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = AppUtil.getApp(getActivity());
        newRoleEntity = new RoleEntity(app.getCurrentRole());
        // Takes the latest non-abnormal body index before now; with none, a new entity gets the
        // ideal weight computed from the current role.
        todayBodyIndex = OperationDB_BodyIndex.selectBodyindexBeforeTimestampNoAbnormal(getActivity(), app.getRole_id(), System.currentTimeMillis());
        if(todayBodyIndex == null){
            todayBodyIndex = new BodyIndexEntity();
            float currentWeight =ReportDirect.CalculateIdealWeight(app.getCurrentRole());
            todayBodyIndex.setWeight(currentWeight);
        }
        // Without a stored sport info row, a new one is bound to this role id so later saves still
        // carry it.
        roleSportInfosEntity = OperationDB_Role.queryLastRoleSportInfosEntity(getActivity(),newRoleEntity.getRole_id());
        if(roleSportInfosEntity == null){
            roleSportInfosEntity = new RoleSportInfosEntity();
            roleSportInfosEntity.setRoleId(newRoleEntity.getRole_id());
        }

        // The handler below is passed in, and its handleMessage reacts to the result codes of the
        // controller's requests.
        controller = new GoalController(getContext(),handler);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setting_walk,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRecommendWalkGoalText = (TextView) view.findViewById(R.id.recommend_walk_goal_text);
        mRecommendWalkGoalTextFirst = (TextView) view.findViewById(R.id.recommend_walk_goal_text_first);
        mWalkGoalText = (TextView) view.findViewById(R.id.walk_goal_text);
        mWalkGoalImage = (ImageView) view.findViewById(R.id.walk_goal_image);
        mStepLikeWalkText = (TextView) view.findViewById(R.id.step_like_walk);
        mStepLikeRunText = (TextView) view.findViewById(R.id.step_like_run);
        mStepLikeRunUnitText = (TextView) view.findViewById(R.id.step_like_run_unit);
        mStepLikeWalkUnitText = (TextView) view.findViewById(R.id.step_like_walk_unit);
        mWalkGoalButton = (Button) view.findViewById(R.id.goal_walk_button);
        mSelectView = (HorizontalNumberSelectView) view.findViewById(R.id.walk_select_view);

        ModUtils.setTypeface(getActivity(), mWalkGoalText, "medium.otf");
        ModUtils.setTypeface(getActivity(), mRecommendWalkGoalText, "medium.otf");
        ModUtils.setTypeface(getActivity(), mRecommendWalkGoalTextFirst, "medium.otf");
        ModUtils.setTypeface(getActivity(), mStepLikeWalkText, "medium.otf");
        ModUtils.setTypeface(getActivity(), mStepLikeRunText, "medium.otf");
        ModUtils.setTypeface(getActivity(), mStepLikeRunUnitText, "bold.otf");
        ModUtils.setTypeface(getActivity(), mStepLikeWalkUnitText, "bold.otf");

        // The icon is picked from the stored advised and goal steps before setupData overwrites
        // both values.
        state_icon_image_id = GoalStepModel.getFaceImageID(roleSportInfosEntity.getAdviseStep(), roleSportInfosEntity.getGoalStep());
        mWalkGoalImage.setImageResource(state_icon_image_id);

        setButtonBg(mWalkGoalButton);

        // setupData sets the selector value before initEvents attaches the listener, and only then
        // is the advice request sent, so its reply widens a range that already exists.
        setupData();
        initEvents();
        initAdviseGoalStep();
    }

    private void initEvents() {
        mWalkGoalButton.setOnClickListener(this);
        mSelectView.setSelectListenner(selectListenner);
    }

    private void setupData() {
        // A goal of zero or less counts as unset: 8000 is stored as both goal and advised step. A
        // positive goal is kept, while the advised step is still reset to 8000 until the server
        // answers.
        int flag = newRoleEntity.getGoal_step();
        if(getArguments() != null){
            isFromOther = true;
            isFromDynamic = getArguments().getBoolean("fromDynamic");
        }
        int goalStep = defaultGoal;
        if(flag <= 0){
            newRoleEntity.setGoal_step(goalStep);
            roleSportInfosEntity.setAdviseStep(defaultGoal);
            roleSportInfosEntity.setGoalStep(goalStep);
        }else {
            goalStep = flag;
            roleSportInfosEntity.setGoalStep(goalStep);
            roleSportInfosEntity.setAdviseStep(defaultGoal);
        }
        mRecommendWalkGoalText.setText(getString(R.string.goal_walk_suggest_bushu,defaultGoal + ""));

        // The range comes from the step area around the default goal and is widened to hold the
        // current goal. For example, a goal of 30000 above result[1] makes 30000 the maximum, so
        // the selector can still show it.
        int[] result = GoalStepModel.getStepArea(defaultGoal);
        goalStep = goalStep>0?goalStep:defaultGoal;
        int min =  Math.min(result[0], goalStep);
        int max = Math.max(result[1], goalStep);
        mSelectView.setUintIsInteger(true);
        mSelectView.setMinAndMax(min, max);
        mSelectView.setCurrentValue(goalStep);

        // The computed array is cleaned first; index 1 fills the run text as a float, and index 2,
        // truncated to int, fills the walk text.
        double[] walkAndRunList = exceptNan(GoalStepModel.modifyGoalStepArray(newRoleEntity, todayBodyIndex));

        mStepLikeRunText.setText(R.string.goal_step_like_run);
        mStepLikeWalkText.setText(R.string.goal_step_like_walk);

        mStepLikeRunUnitText.setText(getString(R.string.goal_step_like_run_unit_en, ModUtils.toFloat(walkAndRunList[1])));
        mStepLikeWalkUnitText.setText(getString(R.string.goal_step_like_walk_unit_en, (int)walkAndRunList[2]+""));
    }

    private void initAdviseGoalStep() {
        // Without a network no request is sent, and the default advice text and range stay on
        // screen.
        if (NetWorkUtils.isNetworkConnected(getContext())) {
            if(controller != null){
                controller.getAdviseGoalStep(app.getUser_id(),app.getRole_id(),app.getCurrentUserHasLatin());
            }
        }
    }

    /**
     * Replaces every entry not above 0.00001 with 0, in place, and returns the same array. NaN
     * fails the comparison, so it also becomes 0; for example [NaN, 2.5, -1] turns into [0.0, 2.5,
     * 0.0].
     */
    private double[] exceptNan(double[] json) {
        ElneriaLog.i(TAG, "array string = " + Arrays.toString(json));
        for(int i = 0; i < json.length; i++){
            if(json[i] > 0.00001){
                json[i] = json[i];
            }else {
                json[i] = 0.00;
            }
        }
        return json;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.goal_walk_button:
                // isFastDoubleClick drops quick repeated taps, so a double tap sends one update
                // and one statistics event.
                if (!ModUtils.isFastDoubleClick()) {
                    StatisticsManager.statistics((ElneriaApplication) getContext().getApplicationContext(),
                            70200, 70205, 1, "");
                    updateGoalStep();
                }
                break;
        }
    }

    /**
     * onScroll only updates the number while dragging; onScrollEnd also updates the role goal, the
     * equivalents, the button and the icon.
     */
    private HorizontalNumberSelectView.OnSelectListenner selectListenner = new HorizontalNumberSelectView.OnSelectListenner() {
        @Override
        public void onScrollEnd(float kedu) {
            // The view is gone once releaseVariable has nulled the fields, so late callbacks stop
            // here.
            if(mWalkGoalText == null){
                return;
            }
            mCurrentKedu = kedu;
            if(isFirst){
                isFirst = false;
                mWalkGoalButton.setEnabled(false);
            }else {
                mWalkGoalButton.setEnabled(true);
            }

            mWalkGoalButton.setText(R.string.goal_button_walk);

            mWalkGoalText.setText((int) kedu+"");
            // The goal is written into newRoleEntity right away so the walk and run figures below
            // are computed for the value shown.
            newRoleEntity.setGoal_step((int) kedu);
            double[] walkAndRunList = exceptNan(GoalStepModel.modifyGoalStepArray(newRoleEntity, todayBodyIndex));

            mStepLikeRunText.setText(R.string.goal_step_like_run);
            mStepLikeWalkText.setText(R.string.goal_step_like_walk);

            mStepLikeRunUnitText.setText(getString(R.string.goal_step_like_run_unit_en, ModUtils.toFloat(walkAndRunList[1])));
            mStepLikeWalkUnitText.setText(getString(R.string.goal_step_like_walk_unit_en, (int)walkAndRunList[2]+""));
            // The icon compares the advised step with the chosen value, so it changes when the
            // server advice arrives, or as the user moves away from it.
            int resID = GoalStepModel.getFaceImageID(roleSportInfosEntity.getAdviseStep(), (int) kedu);
            if(resID != state_icon_image_id){
                mWalkGoalImage.setImageResource(resID);
                state_icon_image_id = resID;
            }
        }

        @Override
        public void onScroll(float kedu) {
            if(mWalkGoalText == null){
                return;
            }
            // Negative values are ignored during dragging; onScrollEnd has no such check.
            if(kedu < 0){
                return;
            }
            mCurrentKedu = kedu;
            mWalkGoalText.setText((int) kedu + "");
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The loading indicator is dismissed before the null check, so it closes even after
            // the fragment released its fields.
            dissMissLoading();
            int what = msg.what;
            if(app == null || mWalkGoalButton == null){
                return;
            }
            switch (what){
                // advised goal step loaded
                case 4112:
                    DynamicDataChange.getInstance().notifyDataChange(38);
                    try {
                        JSONObject result = (JSONObject) msg.obj;
                        ElneriaLog.i(TAG, "REQUEST_GET_ADVISE_GOAL_STEP_SUCCEED object: " + result);
                        // Index 0 of adviseStepArray becomes the advised step; indexes 1 and 2 are
                        // the walk minimum and maximum.
                        JSONArray goalListArray = result.getJSONArray("adviseStepArray");
                        int goal = goalListArray.getInt(0);
                        roleSportInfosEntity.setAdviseStep(goal);
                        try {
                            // adviseWord1 is shown only when it is present and not empty. If
                            // reading adviseWord2 throws, the text falls back to the formatted
                            // advised goal.
                            if (result.has("adviseWord1") && !TextUtils.isEmpty(result.getString("adviseWord1"))) {
                                mRecommendWalkGoalTextFirst.setVisibility(View.VISIBLE);
                                mRecommendWalkGoalTextFirst.setText(result.getString("adviseWord1"));
                            }
                            mRecommendWalkGoalText.setText(result.getString("adviseWord2"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mRecommendWalkGoalText.setText(getString(R.string.goal_walk_suggest_bushu, goal + ""));
                        }

                        // The selector is centred on the user's own goal when it is positive,
                        // otherwise on the advice, and the range is widened to hold it. For
                        // example, [9000, 6000, 12000] with a goal of 15000 gives a range of 6000
                        // to 15000 with 15000 selected.
                        int real_min = goal;
                        if (roleSportInfosEntity.getGoalStep() > 0) {
                            real_min = roleSportInfosEntity.getGoalStep();
                        }
                        int walk_min = goalListArray.getInt(1);
                        int walk_max = goalListArray.getInt(2);
                        int min = Math.min(walk_min, real_min);
                        int max = Math.max(walk_max, real_min);
                        mSelectView.setMinAndMax(min, max);
                        mSelectView.setCurrentValue(real_min);


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // goal step updated on the server
                case 4109:


                    if(isFromDynamic){
                        StatisticsManager.statistics((ElneriaApplication) getContext().getApplicationContext(),
                                70200, 70206, 11, "");
                    }

                    mWalkGoalButton.setEnabled(false);
                    mWalkGoalButton.setText(R.string.goal_button_settign_succeed);
                    // When DateUtils.getWeekendByTimestamp returns 7 for now, the save time is
                    // stored under a key built from the main role id.
                    if(DateUtils.getWeekendByTimestamp(System.currentTimeMillis()) == 7){
                        SharedPreferenceUtils.putValue(getContext(),"has_modify_step_goal","stepGoalKey_" + app.getMainRole().getRole_id(),System.currentTimeMillis());
                    }
                    // The role update returns a row count; only a positive count leads to the
                    // success toast, the app role update and the change notification below.
                    int res = OperationDB_Role.upRoleState1AndState2GolaStep(getContext(), newRoleEntity);

                    OperationDB_Role.insertRoleSportInfosData(getContext(), roleSportInfosEntity);
                    // Today is turned into an int in yyyyMMdd form to find the role's pedometer
                    // row for the day; if a row exists, its goal is updated too.
                    int dateTime = Integer.parseInt(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd"));
                    PedometerDataEntity pedometerDataEntity = OperationDB_Sport.getPedometerDataByRid(getContext(), newRoleEntity.getRole_id(), dateTime);
                    if (pedometerDataEntity != null) {
                        //更新目标步数
                        OperationDB_Sport.updateGoalStepBy27(getContext(), pedometerDataEntity.getId(), newRoleEntity.getGoal_step());
                    }
                    if (res > 0) {
                        ElneriaToast.showToast(getContext(), getString(R.string.setting_succeed));
                        RoleEntity entity = new RoleEntity(newRoleEntity);
                        app.setCurrentRole(entity);
                        DynamicDataChange.getInstance().notifyDataChange(41);
                    }

                    break;
                // goal step update failed
                case 4107:
                case 4108:
                    // For the two failure codes, msg.obj's text is shown as the toast.
                    ElneriaToast.showToast(getActivity(), msg.obj.toString());
                    break;
            }

        }
    };

    private void updateGoalStep() {
        if (NetWorkUtils.isNetworkConnected(getContext())) {
            showLoading();
            // The goal is taken from the last selector value, not from the face icon or the
            // advice, and truncated to an int.
            newRoleEntity.setGoal_step((int) mCurrentKedu);
            roleSportInfosEntity.setGoalStep((int) mCurrentKedu);
            long currentTime = System.currentTimeMillis();
            roleSportInfosEntity.setStateChangeTime(currentTime);
            // The goal and advice change times are stamped only when the goal differs from the
            // app's current role. For example, going from 8000 to 10000 stamps both, while saving
            // 8000 again stamps only the state and local times.
            if(app.getCurrentRole().getGoal_step() != roleSportInfosEntity.getGoalStep()){
                roleSportInfosEntity.setGoalStepChangeTime(currentTime);
                roleSportInfosEntity.setAdviseStepChangeTime(currentTime);
            }
            roleSportInfosEntity.setLocal_time(currentTime);
            // The result arrives in the handler: on success the button is disabled and the
            // database is updated, and on failure a toast is shown.
            if(controller != null){
                controller.updateRoleGoalStep(newRoleEntity,roleSportInfosEntity);
            }

        } else {
            ElneriaToast.showToast(getActivity(),getString(R.string.network_fail));
        }
    }


    @Override
    protected void releaseVariable() {
        super.releaseVariable();
        mRecommendWalkGoalText = null;
        mRecommendWalkGoalTextFirst = null;
        mWalkGoalText = null;
        mWalkGoalImage = null;
        mStepLikeWalkText = null;
        mStepLikeRunText = null;
        mSelectView = null;
        mWalkGoalButton = null;
        app = null;
        newRoleEntity = null;
        todayBodyIndex = null;
        roleSportInfosEntity = null;
        controller.clearMessage();
        controller = null;
    }

    @Override
    protected void releaseImg() {
        super.releaseImg();
    }
}
