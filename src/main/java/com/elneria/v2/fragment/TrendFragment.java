/*
 * Shows a trend chart for one measurement or step category, picked from a title gallery. The
 * chart's category, period (week, month or season), page offset per period and weighing time slot
 * live in a Serializable TrendCache. For the main role that cache comes from and returns to the
 * application object; for another user it arrives in the fragment arguments. onCreate resolves the
 * role and cache, onCreateView inflates and wires the views, and changeGraphicalView rebuilds the
 * ChartHelper whenever the category, period or slot changes. Chart paging reports back through
 * dataChangListioner, which updates the date label, writes the offset into the cache, notifies the
 * bottom fragment and enables or disables the paging buttons. A per-day, per-role counter map on
 * the application records each category opened from the gallery, and the share button hands the
 * trend layout to a share helper whose reply opens the share screen.
 */
package com.elneria.v2.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.activity.GuideActivity;
import com.elneria.v2.activity.MainActivity;
import com.elneria.v2.activity.ShareToImageAct;
import com.elneria.v2.adapter.GalleryAdapter;
import com.elneria.model.login.RoleEntity;
import com.elneria.v2.model.TrendFragmentModel;
import com.elneria.v2.model.TrendSportModel;
import com.elneria.v2.model.trend.Trend;
import com.elneria.v2.utils.AppUtil;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.utils.ModUtils;
import com.elneria.v2.utils.PopUtil;
import com.elneria.v2.utils.RectUtils;
import com.elneria.v2.utils.elneriaShareThread;
import com.elneria.v2.widget.ImageLoader;
import com.elneria.v2.widget.PopwindowUtils;
import com.elneria.v2.widget.loading.ElneriaLoading;
import com.elneria.v2.widget.loading.ElneriaToast;
import com.elneria.v2.widget.trend.ChartHelper;
import com.elneria.v2.widget.trend.ElneriaChartView;
import com.elneria.v2.widget.trend.TrendGallery;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The no-argument constructor calls setRetainInstance(true). The platform therefore keeps this
 * instance, including mCache and both models, across configuration changes. Only the view
 * hierarchy is destroyed and rebuilt through onDestroyView and onCreateView.
 */
@SuppressLint("ValidFragment")
public class TrendFragment extends Fragment {

    private static final String tag = "TrendFragment";
    /**
     * Activity saved in onAttach. getFinalActivity falls back to it when getActivity() returns
     * null, and getTrendArray and the gallery adapter use it directly.
     */
    private Activity activity;

    private ElneriaApplication app;
    private ImageView mArrowImg;
    private FragmentManager mFmManager;
    /**
     * Created once in onCreate and placed into trend_explain_layout again on every onCreateView.
     * Every chart change is forwarded to it through dataChangListioner and defaultListener.
     */
    private TrendBottomFragment mFragmentBottom;
    public ImageLoader imageLoader;
    private ElneriaChartView mElneriaCharView;
    private ChartHelper mHelper;
    private ImageView mTitleLeftTv;
    private TextView mTitleTv;
    private TrendGallery mTitleGallery;
    private FrameLayout mTitleGalleryLayout;
    private TextView mNoBodyIndex;
    private GalleryAdapter mGalleryAdapter;
    /**
     * Model for every category except STEP, built for mTempRoleEntity on each onCreateView. It
     * also supplies the date label text and the time slot derived from the clock.
     */
    private TrendFragmentModel mModel;
    /**
     * Model for the STEP category only. It is chosen by getModel and getMaxPageCount, and
     * noAnyValueTodo reads its pedometer count.
     */
    private TrendSportModel mSportModel;
    private LinearLayout trendLayout;
    /**
     * Holds the current chart state. It must be non-null before getCurrentChartType, findViewByIds
     * or any listener runs, because all of them read it without a null check.
     */
    private TrendCache mCache;
    private RadioGroup mChartDateType;
    private TextView mTimeSlotPort;
    private TextView mTimeSlotLand;
    private View viewPort_layout;
    private RadioGroup mTimeSlotGroupPort;
    /**
     * Starts as FROM_MAINROLE. onCreate sets FROM_OTHERUSER when arguments are present and
     * FromWhere is missing, and that mode decides where the role and cache come from.
     */
    private int mFromWhere = FROM_MAINROLE;
    public static final int FROM_MAINROLE = 100;
    public static final int FROM_OTHERUSER = 101;
    /**
     * Role whose data both models chart. In main-role mode it is the application's current role;
     * otherwise it is the curentRole argument.
     */
    private RoleEntity mTempRoleEntity;
    private PopUtil mPopUtil;
    private RadioButton mRbtnLeft;
    private RadioButton mRbtnMid;
    private RadioButton mRbtnRight;
    private ImageButton mImgPre;
    private ImageButton mImgNext;
    private TextView mTrendNow;
    private ImageView mLeft;
    private ImageView headImg;
    private ImageView rightImage;
    private ImageView mRight;
    /**
     * Set only by noAnyValueTodo. When false, the share click shows a toast instead of sharing.
     */
    private boolean isShare;
    private View root;
    private PopwindowUtils mPopwindowUtils;
    /**
     * Report popup view picked by getPopView for the current category and period, then handed to
     * ChartHelper.
     */
    private View mPop;

    public TrendFragment() {
        super();
        setRetainInstance(true);
    }

    /**
     * Redraws the avatar and share button when role details change. Registered in onCreateView and
     * unregistered in onDestroyView.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreashHeadImage();
        }
    };

    /**
     * Resolves mode, role and cache before any view exists. onCreateView builds both models from
     * mTempRoleEntity, so this must have run first.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sends this broadcast each time onCreate runs. With a retained instance, that happens
        // once per fragment and not once per rotation.
        getFinalActivity().sendBroadcast(new Intent("com.elneria.out.app.insert.step"));
        ModUtils.corpFlag = true;
        imageLoader = new ImageLoader(getFinalActivity());
        mFragmentBottom = new TrendBottomFragment();
        mFmManager = this.getChildFragmentManager();
        mPopwindowUtils = new PopwindowUtils(getFinalActivity());
        app = (ElneriaApplication) getFinalActivity().getApplicationContext();
        // Any arguments mean another user's data. The cache's time slot is replaced with that
        // role's maximum weighing time, which overrides the slot the cache arrived with.
        if (getArguments() != null) {
            mFromWhere = getArguments().getInt("FromWhere", FROM_OTHERUSER);
            if (mFromWhere == FROM_OTHERUSER) {
                mTempRoleEntity = (RoleEntity) getArguments().getSerializable("curentRole");
                if (mCache == null) {
                    mCache = (TrendCache) getArguments().getSerializable("TrendCache");
                    mCache.timeslot = mTempRoleEntity.getMaximum_weighing_time();
                }
            }
        } else {
            // Without arguments the main role's cache is shared through the application, so it
            // outlives this fragment. mCache must be assigned before getCurrentChartType, because
            // that method fills and returns mCache.trend.
            mFromWhere = FROM_MAINROLE;
            mTempRoleEntity = app.getCurrentRole();
            mCache = app.getTrendCache();
            if (mCache == null) {
                mCache = new TrendCache();
                mCache.trend = getCurrentChartType();
                app.setTrendCache(mCache);
            }
        }
    }

    /**
     * Draws the avatar from the application's current role, not mTempRoleEntity. With no URL, a
     * sex value of 1 picks one default drawable and any other value picks the other. It also sets
     * the share button's visibility, so rightImage must already be found, which onCreateView
     * ensures by calling findViewByIds first.
     */
    private void refreashHeadImage() {
        // onDestroyView nulls headImg, so the view is looked up again in the new root after each
        // view rebuild.
        if (headImg == null) {
            headImg = (ImageView) root.findViewById(R.id.titleLeftText);
        }
        ElneriaApplication app = AppUtil.getApp(getFinalActivity());
        String headImgStr = app.getCurrentRole().getHead_portrait_url();
        if (headImgStr == null || "".equals(headImgStr)) {
            if (app.getCurrentRole().getSex() == 1) {
                headImg.setImageResource(R.drawable.head_nan);
            } else {
                headImg.setImageResource(R.drawable.head);
            }
        } else {
            headImg.setTag(headImgStr);
            headImg.setAdjustViewBounds(true);
            headImg.setScaleType(ImageView.ScaleType.FIT_XY);
            imageLoader.DisplayImage(headImgStr, getActivity(), headImg);
        }

        // The share button is hidden when AppUtil.isOld is true or when the current role is not
        // the main role, and shown otherwise.
        if (AppUtil.isOld(getFinalActivity())) {
            rightImage.setVisibility(View.GONE);
        } else {
            if (AppUtil.getApp(getFinalActivity()).getCurrentRole().getRole_id() != AppUtil.getApp(getFinalActivity())
                    .getMainRole().getRole_id()) {
                rightImage.setVisibility(View.GONE);
            } else {
                rightImage.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns getActivity(), or the activity saved in onAttach when getActivity() is null. It can
     * still return null before the first attach.
     */
    public Activity getFinalActivity() {
        Activity a = getActivity();
        if (a == null)
            a = activity;
        return a;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }
    /**
     * Order matters here. The models must exist before changeGraphicalView calls getModel, and
     * findViewByIds must run before refreashHeadImage and changeGraphicalView use the views.
     * Listeners are attached only after the first redraw, so the radio checks made during setup do
     * not start a second redraw.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        root = inflater.inflate(R.layout.trend_fragment, container, false);
        // The title background is set here for the default theme; refreshUi later swaps it to the
        // step theme when needed.
        root.findViewById(R.id.titelLayout).setBackgroundResource(R.drawable.background_trend_title);
        root.findViewById(R.id.titleLeftText).setOnClickListener(listener);
        mModel = new TrendFragmentModel(getFinalActivity(), mTempRoleEntity);
        mSportModel = new TrendSportModel(getFinalActivity(), mTempRoleEntity);
        // Each new view gets the retained bottom fragment again through the child manager.
        // commitAllowingStateLoss does not throw if state has already been saved, and the
        // replacement is applied asynchronously.
        FragmentTransaction ft = mFmManager.beginTransaction();
        ft.replace(R.id.trend_explain_layout, mFragmentBottom);
        ft.commitAllowingStateLoss();
        Activity activity = getFinalActivity();
        // Asks the sliding menu not to intercept touches on this root, so drags on the chart and
        // gallery stay here. The root is removed again in onDestroyView and onDestroy.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).getSlidingMenu().addIgnoredView(root);
        }
        findViewByIds();
        refreashHeadImage();
        changeGraphicalView();
        setOnCheckChangeListioner();
        mPopUtil = new PopUtil(getFinalActivity());
        // Pairs with unregisterReceiver in onDestroyView. Each view lifetime registers exactly
        // once.
        getFinalActivity().registerReceiver(receiver, new IntentFilter("com.elneria.setting.updateRoleMessage"));
        return root;
    }

    /**
     * Does nothing once the guide step is recorded as shown for this role. Otherwise it enlarges
     * the view's visible rectangle and starts the guide screen highlighting it; for example, a 200
     * by 60 rectangle gives increases of 60 and 30 for RectUtils.scaleRect. With a null view the
     * guide starts without a rectangle.
     */
    private void guideTrend(TextView view, int guide) {
        if (GuideActivity.showed(getFinalActivity(), app.getRole_id(), guide)) {

        } else {
            if (view != null) {
                TextView trend = view;
                Rect rect = new Rect();
                trend.getGlobalVisibleRect(rect);
                int increaseX = (int) (rect.width() * 0.3f);
                int increaseY = (int) (rect.height() * 0.5f);
                rect = RectUtils.scaleRect(getFinalActivity(), rect, increaseX, increaseY);
                GuideActivity.startSelf(getFinalActivity(), app.getRole_id(), guide, rect);
            } else {
                GuideActivity.startSelf(getFinalActivity(), app.getRole_id(), guide);
            }
        }
    }

    /**
     * Decides whether the "no body index" label shows and whether sharing is allowed. STEP depends
     * on the pedometer count being above zero; every other category depends on today's weight.
     */
    private void noAnyValueTodo(RoleEntity roleEntity) {
        if (mCache.trend == Trend.STEP) {
            if (mSportModel.getPedometerCount() <= 0) {
                // 场景：没有计步器，此时分享按钮不可点击
                mNoBodyIndex.setVisibility(View.VISIBLE);
                rightImage.setImageResource(R.drawable.shared_button_hui);
                isShare = false;
            } else {
                mNoBodyIndex.setVisibility(View.GONE);
                rightImage.setImageResource(R.drawable.shared_button);
                isShare = true;
            }
        } else {
            // Slot 5 means no slot has been picked. Of this branch's effects, only hiding the
            // time-slot group lasts, because the weight check below always sets the label, icon
            // and isShare again.
            if (mCache.timeslot == 5) {
                mNoBodyIndex.setVisibility(View.GONE);
                mTimeSlotGroupPort.setVisibility(View.GONE);
                rightImage.setImageResource(R.drawable.shared_button);
                isShare = true;
            }
            // A weight at or below 0.00001 counts as no measurement today, so zero greys out the
            // share icon.
            if (AppUtil.getApp(getFinalActivity()).getTodayBody().getWeight() <= 0.00001f) {
                mNoBodyIndex.setVisibility(View.VISIBLE);
                rightImage.setImageResource(R.drawable.shared_button_hui);
                isShare = false;
            } else {
                mNoBodyIndex.setVisibility(View.GONE);
                rightImage.setImageResource(R.drawable.shared_button);
                isShare = true;
            }
        }

    }

    /**
     * Undoes what onCreateView set up and writes mCache back to the application. This lets a later
     * view or fragment resume from the same category, period and offsets.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Activity activity = getFinalActivity();
        if (activity != null && activity instanceof MainActivity) {
            ((MainActivity) activity).getSlidingMenu().removeIgnoredView(root);
        }
        AppUtil.getApp(getFinalActivity()).setTrendCache(mCache);
        getFinalActivity().unregisterReceiver(receiver);
        // Cleared so refreashHeadImage looks up the avatar again in the next root instead of
        // keeping a view from the destroyed hierarchy.
        headImg = null;
    }

    /**
     * Sets the support library Fragment's private mChildFragmentManager field to null by
     * reflection. If the field is absent or inaccessible, the checked exception is rethrown as a
     * RuntimeException, which fails the detach.
     */
    @Override
    public void onDetach() {
        super.onDetach();

        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");

            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * The time-slot controls only apply to WEIGHTANDFAT; for other categories the whole row and
     * the group are hidden. In portrait the port label and the group show; in landscape only the
     * land label shows, and it opens the slot popup.
     */
    private void initLandAndPortScreend() {
        if (mCache.trend != Trend.WEIGHTANDFAT) {
            viewPort_layout.setVisibility(View.GONE);
            mTimeSlotGroupPort.setVisibility(View.GONE);
            return;
        }
        viewPort_layout.setVisibility(View.VISIBLE);
        if (ChartHelper.isPortrait(getFinalActivity())) {
            mTimeSlotLand.setVisibility(View.GONE);
            mTimeSlotPort.setVisibility(View.VISIBLE);
            mTimeSlotGroupPort.setVisibility(View.VISIBLE);
        } else {
            mTimeSlotPort.setVisibility(View.GONE);
            mTimeSlotGroupPort.setVisibility(View.GONE);
            mTimeSlotLand.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Attaches both radio listeners and, for WEIGHTANDFAT with a chosen slot, checks that slot's
     * button. The slot number is used as the child index, so the group's children must be in slot
     * order starting at index 0.
     */
    private void setOnCheckChangeListioner() {
        mChartDateType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // RadioGroup reports -1 when the check is cleared, so only real selections redraw.
                // The ids map week to 1, month to 2 and season to 3.
                if(checkedId > 0){
                    int chartDateType = -1;
                    if (checkedId == R.id.week) {
                        chartDateType = 1;
                    } else if (checkedId == R.id.month) {
                        chartDateType = 2;
                    } else if (checkedId == R.id.season) {
                        chartDateType = 3;
                    }
                    mCache.chartDataType = chartDateType;
                    // Only the main role resets the new period's page offset to 0, the current
                    // period. Another user's view keeps the offset saved for that period.
                    if (mFromWhere == FROM_MAINROLE) {
                        mCache.setChartDataDataFlag(mCache.chartDataType, 0);
                    }
                    changeGraphicalView();
                }
            }
        });
        mTimeSlotGroupPort.setOnCheckedChangeListener(checkListener);
        if (mCache.trend == Trend.WEIGHTANDFAT) {
            if (mCache.timeslot != 5) {
                // A slot of 5 means none was chosen. In that case nothing is checked here and
                // changeGraphicalView's selectTimeSlot decides the slot.
                RadioButton rbt = (RadioButton) mTimeSlotGroupPort.getChildAt(mCache.timeslot);
                rbt.setChecked(true);
                mCache.chartDataType = getChartDateType();
                String text = rbt.getText().toString();
                mTimeSlotPort.setText(text);
            }
        }
    }

    /**
     * Shared by the portrait slot group and the landscape popup, which receives this same listener
     * from mPopUtil.showPopTimeSlot. It maps slot_1 to slot_5 onto cache slots 0 to 4 with
     * matching icons, reads the label from the checked button and redraws the chart.
     */
    private final RadioGroup.OnCheckedChangeListener checkListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if(checkedId > 0){
                int drawabeLeftResId = 0;
                switch (checkedId) {
                    case R.id.timeslot_1:
                        mCache.timeslot = 0;
                        drawabeLeftResId = R.drawable.timeslot1_on_w;
                        break;
                    case R.id.timeslot_2:
                        mCache.timeslot = 1;
                        drawabeLeftResId = R.drawable.timeslot2_on_w;
                        break;
                    case R.id.timeslot_3:
                        mCache.timeslot = 2;
                        drawabeLeftResId = R.drawable.timeslot3_on_w;
                        break;
                    case R.id.timeslot_4:
                        mCache.timeslot = 3;
                        drawabeLeftResId = R.drawable.timeslot4_on_w;
                        break;
                    case R.id.timeslot_5:
                        mCache.timeslot = 4;
                        drawabeLeftResId = R.drawable.timeslot5_on_w;
                        break;

                    default:
                        break;
                }
                root.findViewById(R.id.timeslot_select_port_layout).setOnClickListener(listener);
                // Re-reads the period from the period radio group so the cache matches what is
                // checked before the redraw.
                mCache.chartDataType = getChartDateType();
                // The button is looked up in the group that fired, so a pick from the landscape
                // popup takes its text from the popup's own buttons.
                String text = ((RadioButton) group.findViewById(checkedId)).getText().toString();
                mTimeSlotPort.setText(text);
                // The arrow points up while the slot group is open and down while it is closed.
                if (mTimeSlotGroupPort.getVisibility() == View.VISIBLE) {
                    mArrowImg.setImageResource(R.drawable.arrow_white_up);
                } else
                    mArrowImg.setImageResource(R.drawable.arrow_white_down);
                mTimeSlotPort.setCompoundDrawablesWithIntrinsicBounds(drawabeLeftResId, 0, 0, 0);
                changeGraphicalView();
            }
        }
    };

    /**
     * Gives the left icon for the checked slot button, or 0 when nothing is checked, which clears
     * the label's left drawable.
     */
    private int getTimeSlotDrawaleLeft() {
        int checkedId = mTimeSlotGroupPort.getCheckedRadioButtonId();
        int drawabeLeftResId = 0;
        if(checkedId > 0){
            switch (checkedId) {
                case R.id.timeslot_1:
                    drawabeLeftResId = R.drawable.timeslot1_on_w;
                    break;
                case R.id.timeslot_2:
                    drawabeLeftResId = R.drawable.timeslot2_on_w;
                    break;
                case R.id.timeslot_3:
                    drawabeLeftResId = R.drawable.timeslot3_on_w;
                    break;
                case R.id.timeslot_4:
                    drawabeLeftResId = R.drawable.timeslot4_on_w;
                    break;
                case R.id.timeslot_5:
                    drawabeLeftResId = R.drawable.timeslot5_on_w;
                    break;

                default:
                    break;
            }
        }
        return drawabeLeftResId;
    }

    /**
     * Rebuilds the chart for the current cache state. It clears old data, picks the popup, sets
     * the allowed orientation and height and fixes the time slot. Then it creates a new
     * ChartHelper with the matching model, resets the paging arrows, theme and no-data state, and
     * pushes the current state through dataChangListioner.
     */
    public void changeGraphicalView() {
        if(mElneriaCharView != null)
            mElneriaCharView.clearArrayData();
        mTitleTv.setText(mCache.trend.name);
        Context context = getFinalActivity();
        mPop = getPopView(mCache);
        // WEIGHTANDFAT is locked to portrait. Other categories may rotate only once guide TREND_1
        // or TREND_2 has been shown for this role; until then they stay portrait.
        if (mCache.trend == Trend.WEIGHTANDFAT) {
            getFinalActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            if (GuideActivity.showed(getFinalActivity(), app.getRole_id(), GuideActivity.TREND_1)
                    || GuideActivity.showed(getFinalActivity(), app.getRole_id(), GuideActivity.TREND_2)) {
                getFinalActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            } else {
                getFinalActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        resetCharViewHeight();
        // selectTimeSlot must run before initRadioButton so a slot derived from the clock is
        // checked. Once checkListener is attached, checking a different button here triggers it
        // and a nested redraw.
        selectTimeSlot();
        initRadioButton();
        mHelper = new ChartHelper(context, dataChangListioner, mCache, getModel(), mElneriaCharView, mPop);
        // Both paging arrows are hidden before the new helper takes them over through
        // setOnGoingView.
        if (mLeft.getVisibility() == View.VISIBLE) {
            mLeft.setVisibility(View.GONE);
        }
        if (mRight.getVisibility() == View.VISIBLE) {
            mRight.setVisibility(View.GONE);
        }
        mHelper.setOnGoingView(mLeft, mRight);
        setMovingView(mImgPre, mImgNext);
        initLandAndPortScreend();
        refreshUi();
        noAnyValueTodo(AppUtil.getApp(getFinalActivity()).getCurrentRole());
        // Reports the cached period and offset right away, so the date label, bottom fragment and
        // buttons match the new chart without waiting for the chart to report.
        dataChangListioner.onChartChange(mCache.trend, mCache.chartDataType, mCache.getDataFlagByChartDataType(),
                mCache.timeslot);
    }

    /**
     * Checks the port group button for cache slots 0 to 4. Slot 5 or any other value leaves the
     * group unchanged.
     */
    private void initRadioButton() {
        switch (mCache.timeslot) {
            case 0:
                mTimeSlotGroupPort.check(R.id.timeslot_1);
                break;
            case 1:
                mTimeSlotGroupPort.check(R.id.timeslot_2);
                break;
            case 2:
                mTimeSlotGroupPort.check(R.id.timeslot_3);
                break;
            case 3:
                mTimeSlotGroupPort.check(R.id.timeslot_4);
                break;
            case 4:
                mTimeSlotGroupPort.check(R.id.timeslot_5);
                break;

            default:
                break;
        }
    }

    /**
     * Slot 5 marks that none was chosen. For WEIGHTANDFAT, the model maps the current time to a
     * slot once, and later redraws keep that choice.
     */
    private void selectTimeSlot() {
        // 只有没有快照时才根据设置时间选一次，后面有快照不会再根据设置时间选
        if (mCache.trend == Trend.WEIGHTANDFAT && mCache.timeslot == 5) {
            mCache.timeslot = mModel.getTimeSlotByTimeStamp(System.currentTimeMillis());
        }
    }

    /**
     * The season period takes precedence: period 3 always uses pop_report_4. Otherwise STEP uses
     * pop_report_3, WEIGHTANDFAT uses pop_report_2 and every other category uses pop_report_1; for
     * example, STEP with period 2 gives pop_report_3.
     */
    private View getPopView(TrendCache trendCache) {
        return trendCache.chartDataType == 3 ? root.findViewById(R.id.pop_report_4) : trendCache.trend == Trend.STEP ? root
                .findViewById(R.id.pop_report_3) : (trendCache.trend == Trend.WEIGHTANDFAT ? root
                .findViewById(R.id.pop_report_2) : root.findViewById(R.id.pop_report_1));
    }

    /**
     * Maps the checked id to 1 for week, 2 for month and 3 for season. It returns -1 for any other
     * id, including -1 when nothing is checked.
     */
    public int getChartDateType(int checkedId) {
        int chartDateType = -1;
        if (checkedId == R.id.week) {
            chartDateType = 1;
        } else if (checkedId == R.id.month) {
            chartDateType = 2;
        } else if (checkedId == R.id.season) {
            chartDateType = 3;
        }
        return chartDateType;
    }

    public int getChartDateType() {
        return getChartDateType(mChartDateType.getCheckedRadioButtonId());
    }

    /**
     * The share click disables and hides rightImage, and this re-enables it when the screen comes
     * back, for example after the share activity closes.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (rightImage != null) {
            rightImage.setClickable(true);
            rightImage.setEnabled(true);
        }
    }

    /**
     * Returns the step model for STEP and the body model for every other category. ChartHelper
     * receives it as a plain Object.
     */
    public Object getModel() {
        return mCache.trend == Trend.STEP ? mSportModel : mModel;
    }

    /**
     * Re-applies orientation-dependent layout: the date row, the slot controls, the chart height
     * and the share and avatar visibility. It also closes the category popup, whose snapshot no
     * longer fits the new layout.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mTrendNow != null) {
            View parent = (View) mTrendNow.getParent();
            // In landscape the date row's parent is set to 20 pixels high and made invisible, so
            // it keeps a thin space. Portrait restores wrap_content.
            parent.getLayoutParams().height = ChartHelper.isPortrait(getFinalActivity()) ? LinearLayout.LayoutParams.WRAP_CONTENT : 20;
            parent.setVisibility(ChartHelper.isPortrait(getFinalActivity()) ? View.VISIBLE : View.INVISIBLE);
        }
        initLandAndPortScreend();
        resetCharViewHeight();

        // Guide TREND_3 is shown only for the main role in landscape, after TREND_1 and TREND_2
        // are done. The trend_3 flag limits it to once per fragment instance.
        if (mFromWhere == FROM_MAINROLE && !ChartHelper.isPortrait(getFinalActivity())) {
            boolean finish1 = GuideActivity.showed(getFinalActivity(), app.getRole_id(), GuideActivity.TREND_1);
            boolean finish2 = GuideActivity.showed(getFinalActivity(), app.getRole_id(), GuideActivity.TREND_2);
            if (finish1 && finish2 && !trend_3) {
                guideTrend(null, GuideActivity.TREND_3);
                trend_3 = true;
            }
        }
        if (AppUtil.isOld(getFinalActivity())) {
            rightImage.setVisibility(View.GONE);
        } else {
            if (AppUtil.getApp(getFinalActivity()).getCurrentRole().getRole_id() != AppUtil.getApp(getFinalActivity())
                    .getMainRole().getRole_id()) {
                rightImage.setVisibility(View.GONE);
            } else {
                // For the main role, landscape hides the share button and avatar with INVISIBLE so
                // the title keeps its layout, and portrait shows them again.
                if (ChartHelper.isPortrait(getFinalActivity())) {
                    rightImage.setVisibility(View.VISIBLE);
                    headImg.setVisibility(View.VISIBLE);
                } else {
                    rightImage.setVisibility(View.INVISIBLE);
                    headImg.setVisibility(View.INVISIBLE);
                }
            }
        }
        if(mPopwindowUtils != null){
            mPopwindowUtils.dissMissTrendChartPop();
        }
    }

    /**
     * WEIGHTANDFAT in portrait uses its own height dimension; every other case uses the default
     * chart height. Both the chart's own height and its layout params are set before requestLayout
     * so the new size is measured.
     */
    private void resetCharViewHeight() {
        int height;
        if (mCache.trend == Trend.WEIGHTANDFAT && ChartHelper.isPortrait(getFinalActivity())) {
            height = (int) getFinalActivity().getResources().getDimension(R.dimen.chartview_heigh_weightandheight);
        } else {
            height = (int) getFinalActivity().getResources().getDimension(R.dimen.chartview_heigh);
        }
        mElneriaCharView.setHeight(height);
        mElneriaCharView.getLayoutParams().height = height;
        mElneriaCharView.requestLayout();
    }

    /**
     * Removes root from the sliding menu's ignored views again. Here root is the last view this
     * fragment inflated.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getFinalActivity() instanceof MainActivity) {
            ((MainActivity) getFinalActivity()).getSlidingMenu().removeIgnoredView(root);
        }
    }

    /**
     * Finds and configures every view. It must run before anything reads the view fields, and the
     * period and slot radios are checked from the cache while no check listener is attached.
     */
    private void findViewByIds() {
        mArrowImg = (ImageView) root.findViewById(R.id.trend_select_arrow);
        // In another user's view, the avatar slot becomes a back button that finishes the
        // activity. This replaces the title click listener set in onCreateView.
        if (mFromWhere == FROM_OTHERUSER) {
            mTitleLeftTv = (ImageView) root.findViewById(R.id.titleLeftText);
            mTitleLeftTv.setImageResource(R.drawable.back_blue);
            mTitleLeftTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getFinalActivity().finish();
                }
            });
        }
        mTitleTv = (TextView) root.findViewById(R.id.titleMiddleText);
        mTitleTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);
        mTitleTv.setCompoundDrawablePadding(8);
        mTitleTv.setOnClickListener(listener);
        // The text title stays hidden; the gallery shows the categories instead.
        mTitleTv.setVisibility(View.GONE);
        mTitleGallery = (TrendGallery) root.findViewById(R.id.titleTrendGallery);
        mTitleGalleryLayout = (FrameLayout) root.findViewById(R.id.titleTrendLayout);
        mTitleGalleryLayout.setVisibility(View.VISIBLE);
        // getTrendArray also seeds today's counter entries for each listed category.
        mGalleryAdapter = new GalleryAdapter(activity, getTrendArray());
        mTitleGallery.setAdapter(mGalleryAdapter);
        mTitleGallery.setOnItemSelectedListener(selectListener);
        mTitleGallery.setOnTouchUp(onUP);
        // Selection callbacks are suppressed during a fling, so the gallery reports only the item
        // it settles on.
        mTitleGallery.setCallbackDuringFling(false);
        if (mFromWhere == FROM_MAINROLE) {
            // The guide needs the title's on-screen rectangle, so it waits for the first layout
            // pass. The listener removes itself first so the guide is attempted only once per
            // view.
            mTitleTv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mTitleTv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    guideTrend(mTitleTv, GuideActivity.TREND_1);
                }
            });
        }
        rightImage = (ImageView) root.findViewById(R.id.titleRightText);
        rightImage.setOnClickListener(listener);
        // Every check in this block can only hide the share button. It ends up hidden for a
        // non-main current role, for an old app state, for a user without the Latin flag and for
        // another user's view.
        if (AppUtil.getApp(getFinalActivity()).getCurrentRole().getRole_id() != AppUtil.getApp(getFinalActivity())
                .getMainRole().getRole_id()) {
            rightImage.setVisibility(View.GONE);
        }
        if (AppUtil.isOld(getFinalActivity())) {
            rightImage.setVisibility(View.GONE);
        } else {
            if (!AppUtil.getApp(getFinalActivity()).getCurrentUserHasLatin()) {
                rightImage.setVisibility(View.GONE);
            } else {
                if (mFromWhere == FROM_OTHERUSER) {
                    rightImage.setVisibility(View.GONE);
                }
            }
        }

        trendLayout = (LinearLayout) root.findViewById(R.id.trend_layout);
        mChartDateType = (RadioGroup) root.findViewById(R.id.chartType_trend_rdp);
        // Checked before the period listener is attached, so restoring the cached period does not
        // redraw. A period outside 1 to 3 leaves the group as laid out.
        switch (mCache.chartDataType) {
            case 1:
                mChartDateType.check(R.id.week);
                break;
            case 2:
                mChartDateType.check(R.id.month);
                break;
            case 3:
                mChartDateType.check(R.id.season);
                break;

            default:
                break;
        }
        mRbtnLeft = (RadioButton) root.findViewById(R.id.week);
        mRbtnMid = (RadioButton) root.findViewById(R.id.month);
        mRbtnRight = (RadioButton) root.findViewById(R.id.season);
        mImgPre = (ImageButton) root.findViewById(R.id.trend_ln_start);
        mImgNext = (ImageButton) root.findViewById(R.id.trend_ln_end);
        mElneriaCharView = (ElneriaChartView) root.findViewById(R.id.picooccharview);
        mTrendNow = (TextView) root.findViewById(R.id.trend_date_ln);
        mTrendNow.setOnClickListener(listener);
        mLeft = (ImageView) root.findViewById(R.id.trend_go_left);
        mRight = (ImageView) root.findViewById(R.id.trend_go_right);
        mTimeSlotGroupPort = (RadioGroup) root.findViewById(R.id.timeslot_group_port);
        mTimeSlotPort = (TextView) root.findViewById(R.id.timeslot_select_port);
        selectTimeSlot();
        initRadioButton();
        if (mTimeSlotGroupPort.getVisibility() == View.VISIBLE) {
            mArrowImg.setImageResource(R.drawable.arrow_white_down);
        } else
            mArrowImg.setImageResource(R.drawable.arrow_white_up);
        mTimeSlotPort.setCompoundDrawablesWithIntrinsicBounds(getTimeSlotDrawaleLeft(), 0, 0, 0);
        mTimeSlotPort.setOnClickListener(listener);
        root.findViewById(R.id.trend_select_arrow).setOnClickListener(listener);
        viewPort_layout = root.findViewById(R.id.timeslot_select_port_layout);
        root.findViewById(R.id.timeslot_select_port_layout).setOnClickListener(listener);
        mTimeSlotLand = (TextView) root.findViewById(R.id.timeslot_select_land);
        mTimeSlotLand.setOnClickListener(listener);
        mNoBodyIndex = (TextView) root.findViewById(R.id.trend_no_bodyindex);
        // Must come after the adapter is set. It moves the gallery to the cached category.
        mTitleGallery.setSelection(getTrendPosition());
    }

    /**
     * STEP uses the yellow title and the step-styled period buttons and paging images; every other
     * category uses the default trend style.
     */
    private void refreshUi() {
        if (mCache.trend != Trend.STEP) {
            root.findViewById(R.id.titelLayout).setBackgroundResource(R.drawable.background_trend_title);
            mRbtnLeft.setBackgroundResource(R.drawable.radiobtn_week_left);
            mRbtnMid.setBackgroundResource(R.drawable.radiobtn_week_mid);
            mRbtnRight.setBackgroundResource(R.drawable.radiobtn_week_right);
            ColorStateList color = getFinalActivity().getResources().getColorStateList(R.color.radiobutton_color_trend_default);
            mRbtnLeft.setTextColor(color);
            mRbtnMid.setTextColor(color);
            mRbtnRight.setTextColor(color);
            mImgPre.setImageResource(R.drawable.trend_ln_left_bg);
            mImgNext.setImageResource(R.drawable.trend_ln_right_bg);
        } else {
            root.findViewById(R.id.titelLayout).setBackgroundResource(R.drawable.background__title_yellow);
            mRbtnLeft.setBackgroundResource(R.drawable.radiobtn_week_step_left);
            mRbtnMid.setBackgroundResource(R.drawable.radiobtn_week_step_mid);
            mRbtnRight.setBackgroundResource(R.drawable.radiobtn_week_step_right);
            ColorStateList color = getFinalActivity().getResources().getColorStateList(R.color.radiobutton_color_trend_step);
            mRbtnLeft.setTextColor(color);
            mRbtnMid.setTextColor(color);
            mRbtnRight.setTextColor(color);
            mImgPre.setImageResource(R.drawable.trend_step_ln_left_bg);
            mImgNext.setImageResource(R.drawable.trend_step_ln_right_bg);
        }
    }

    /**
     * Lazily picks the starting category: WEIGHTANDFAT when the current user has the Latin flag,
     * otherwise STEP. It stores the choice in mCache, which must not be null.
     */
    public Trend getCurrentChartType() {
        if (mCache.trend == null) {
            boolean hasLatin = AppUtil.getApp(getFinalActivity()).getCurrentUserHasLatin();
            mCache.trend = hasLatin ? Trend.WEIGHTANDFAT : Trend.STEP;
        }
        return mCache.trend;
    }

    /**
     * Stores the paging buttons and gives them listeners. The previous button moves toward older
     * pages and the next button toward newer ones.
     */
    public void setMovingView(ImageButton left, ImageButton right) {
        mImgPre = left;
        mImgNext = right;
        mImgPre.setOnClickListener(new MoveOnClickListener(true));
        mImgNext.setOnClickListener(new MoveOnClickListener(false));
    }

    /**
     * Pages the chart by one period. Offset 0 is the current period and larger offsets go further
     * back, so the left button adds 1 and the right button subtracts 1.
     */
    private final class MoveOnClickListener implements View.OnClickListener {
        final boolean left;

        private MoveOnClickListener(boolean left) {
            this.left = left;
        }

        @Override
        public void onClick(View v) {
            if (mElneriaCharView != null) {
                // Only the local copy changes. The cache is updated when the chart reports its new
                // position through dataChangListioner.
                int dataFlag = mCache.getDataFlagByChartDataType();
                synchronized (mCache) {
                    if (left) {
                        dataFlag++;
                    } else {
                        dataFlag--;
                    }
                }
                // Converts the page offset into a chart position. With 7 x-axis labels, pressing
                // left at offset 0 gives offset 1 and position 7 × 1 + 1 = 8.
                int moveTo = mElneriaCharView.getRenderer().getxScaleLableCount() * dataFlag + 1;
                mElneriaCharView.goToOneday(moveTo, true);
            }
        }
    }

    /**
     * Receives a category name from the gallery handler or the category popup. Picking the current
     * category does nothing; a new one resets every period's page offset and redraws with the
     * period read from the radio group.
     */
    private final PopwindowUtils.DefaultListener defaultListener = new PopwindowUtils.DefaultListener() {
        @Override
        public void selectDate(String type) {
            Trend temp = Trend.getEmnuByIndex(type);
            if (temp != mCache.trend) {
                mCache.trend = temp;
                mCache.chartDataType = getChartDateType();
                // 类型变化时重置数据状态，从今天开始
                mCache.clearDataFlag();
                mTitleTv.setText(mCache.trend.name);
                changeGraphicalView();
                // changeGraphicalView has already notified the bottom fragment through
                // dataChangListioner; it is told once more here with the same values.
                mFragmentBottom.onChartChange(mCache.trend, mCache.chartDataType,
                        mCache.getDataFlagByChartDataType(), mCache.timeslot);
                initLandAndPortScreend();
            }

        }
    };

    /**
     * Single path for chart position changes, called by ChartHelper and by the end of
     * changeGraphicalView. The date label text always comes from the body model, even for STEP.
     */
    private final ChartHelper.IDataChange dataChangListioner = new ChartHelper.IDataChange() {
        @Override
        public void onChartChange(Trend chartType, int chartDataType, int dataFlag, int timeslot) {
            Log.d("dst", "222======" + chartDataType + " " + dataFlag);
            // The label is updated first, and then the offset is saved into the cache before the
            // bottom fragment and the buttons react.
            mTrendNow.setText(mModel.getAtTime(chartDataType, dataFlag));
            saveTrend(chartDataType, dataFlag);
            mFragmentBottom.onChartChange(chartType, chartDataType, dataFlag, timeslot);
            changeNextButtonAndNextButtonState(chartDataType, dataFlag);
        }
    };

    /**
     * Offset 0 or below disables the next button, since there is nothing newer than the current
     * period. An offset at or past the model's first-data page disables the previous button. For
     * example, with a maximum of 5, offset 5 allows only moving forward.
     */
    private void changeNextButtonAndNextButtonState(int chartDateType, int dataFlag) {
        if (mImgNext != null && mImgPre != null) {
            if (dataFlag <= 0) {
                mImgNext.setClickable(false);
                mImgNext.setEnabled(false);
            } else {
                mImgNext.setClickable(true);
                mImgNext.setEnabled(true);
            }
            if (dataFlag >= getMaxPageCount(chartDateType)) {
                mImgPre.setClickable(false);
                mImgPre.setEnabled(false);
            } else {
                mImgPre.setClickable(true);
                mImgPre.setEnabled(true);
            }
        }
    }

    /**
     * Returns the number of pages back to the first recorded data for the given period, from the
     * model that matches the category. An unknown period returns 0, so at offset 0 both buttons
     * are disabled.
     */
    private int getMaxPageCount(int chartDateType) {
        if (mCache.trend == Trend.STEP) {
            switch (chartDateType) {
                case 1:
                    return mSportModel.getFirstWeekFlag();
                case 2:
                    return mSportModel.getFirstMonthFlag();
                case 3:
                    return mSportModel.getFirstSeasonFlag();
                default:
                    break;
            }
        } else {
            switch (chartDateType) {
                case 1:
                    return mModel.getFirstWeekFlag();
                case 2:
                    return mModel.getFirstMonthFlag();
                case 3:
                    return mModel.getFirstSeasonFlag();
                default:
                    break;
            }
        }
        return 0;
    }

    /**
     * Saves the period and stores the offset in that period's own field, so switching periods
     * later restores each period's last page. Periods other than 1 to 3 change only chartDataType.
     */
    private void saveTrend(int chartDataType, int dateFalg) {
        mCache.chartDataType = chartDataType;
        switch (mCache.chartDataType) {
            case 1:
                mCache.weekDataFlag = dateFalg;
                break;
            case 2:
                mCache.monthDataFlag = dateFalg;
                break;
            case 3:
                mCache.seasonDataFlag = dateFalg;
                break;

            default:
                break;
        }
    }

    public TrendCache getTrendCache() {
        return mCache;
    }

    /**
     * Serializable so it can travel in fragment arguments for another user's view. The trend field
     * is null until getCurrentChartType fills it, chartDataType is 1, 2 or 3 for week, month or
     * season, and timeslot 5 means none chosen yet.
     */
    public static class TrendCache implements Serializable {
        public Trend trend;
        public int weekDataFlag;
        public int monthDataFlag;
        public int seasonDataFlag;
        public int chartDataType = 1;
        public int timeslot = 5;

        /**
         * Writes the offset for the given period, ignoring any period outside 1 to 3.
         */
        public void setChartDataDataFlag(int chartDataType, int dataFlag) {
            if (chartDataType == 1) {
                weekDataFlag = dataFlag;
            } else if (chartDataType == 2) {
                monthDataFlag = dataFlag;
            } else if (chartDataType == 3) {
                seasonDataFlag = dataFlag;
            }
        }

        /**
         * Returns the offset of the current period, or 0 when the period is not 1, 2 or 3.
         */
        public int getDataFlagByChartDataType() {
            return chartDataType == 1 ? weekDataFlag : chartDataType == 2 ? monthDataFlag : chartDataType == 3 ? seasonDataFlag
                    : 0;
        }

        /**
         * Returns every period to offset 0, the current period. It is used when the category
         * changes.
         */
        public void clearDataFlag() {
            weekDataFlag = 0;
            monthDataFlag = 0;
            seasonDataFlag = 0;
        }

    }

    /**
     * Category labels last built by getTrendArray. The gallery handler passes them to putValue
     * when today's counter map has to be created.
     */
    private String[] args;

    /**
     * The argument to Trend.toArray depends on the Latin flag and role: 2 for a user with the flag
     * viewing the main role, 4 for such a user on another role, and 3 without the flag. Each array
     * is also registered in today's counter map.
     */
    private String[] getTrendArray() {
        ElneriaApplication app = AppUtil.getApp(activity);
        boolean hasLatin = app.getCurrentUserHasLatin();
        String[] args;
        if (hasLatin) {
            if (app.getCurrentRole().getRole_id() == app.getMainRole().getRole_id()) {
                //初始化统计信息
                args = Trend.toArray(2);
                initTrendMap(args);
            } else {
                args = Trend.toArray(4);
                initTrendMap(args);
            }
        } else {
            args = Trend.toArray(3);
            initTrendMap(args);
        }
        this.args = args;
        return args;
    }

    /**
     * Finds the gallery index whose label matches the cached category name, ignoring case; the
     * last match wins. It returns 0 when nothing matches or the name is empty.
     */
    private int getTrendPosition() {
        int position = 0;
        for (int i = 0; i < mGalleryAdapter.list.size(); i++) {
            if (mCache.trend.name != null && !mCache.trend.name.equals("")) {
                if (mCache.trend.name.equalsIgnoreCase(mGalleryAdapter.list.get(i).toString())) {
                    position = i;
                }
            }
        }
        return position;
    }

    /**
     * Completes a selection that arrived while the finger was still down. On lift it posts message
     * 2 with the gallery's current position, but only if that position differs from the last one
     * handled.
     */
    private TrendGallery.onTouchUpListener onUP = new TrendGallery.onTouchUpListener() {

        @Override
        public void onUp() {
            if(isNotUpWhenOnItemSelected){
                if(oldPosition != mTitleGallery.getSelectedItemPosition()){
                    Message message = new Message();
                    message.what = 2;
                    message.arg1 = mTitleGallery.getSelectedItemPosition();
                    handler.sendMessage(message);
                    isNotUpWhenOnItemSelected = false;
                }
            }
        }

    };
    /**
     * Last gallery position the handler acted on. It starts at -1 so the first selection is always
     * handled.
     */
    int oldPosition = -1;
    /**
     * Set when a gallery selection arrives during a touch, so onUp knows it still has to apply it.
     */
    boolean isNotUpWhenOnItemSelected = false;
    /**
     * Applies a gallery selection at once only when the finger is already up. Otherwise it defers
     * to onUp, so dragging across categories does not redraw each one in turn.
     */
    private final AdapterView.OnItemSelectedListener selectListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if(mTitleGallery.isUp()){
                Message message = new Message();
                message.what = 1;
                message.arg1 = position;
                handler.sendMessage(message);
                isNotUpWhenOnItemSelected = false;
            }else{
                isNotUpWhenOnItemSelected = true;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };
    /**
     * Both message kinds do the same work. Positions equal to oldPosition are dropped, so each
     * category switch is counted and applied once. The handler highlights the item, increments
     * today's counter for the category and then switches the chart through defaultListener.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (msg.arg1 != oldPosition) {
                        oldPosition = msg.arg1;
                        mGalleryAdapter.setSelectItem(msg.arg1);
                        putValue(DateUtils.getFormatDate(System.currentTimeMillis()),
                                String.valueOf(app.getCurrentRole().getRole_id()), getTrendType(mGalleryAdapter.list
                                        .get(msg.arg1).toString()), args);
                        defaultListener.selectDate(mGalleryAdapter.list.get(msg.arg1).toString() + "");
                    }
                    break;
                case 2:
                    if(msg.arg1 != oldPosition){
                        oldPosition = msg.arg1;
                        mGalleryAdapter.setSelectItem(msg.arg1);
                        putValue(DateUtils.getFormatDate(System.currentTimeMillis()),
                                String.valueOf(app.getCurrentRole().getRole_id()),
                                getTrendType(mGalleryAdapter.list.get(msg.arg1).toString()), args);
                        defaultListener.selectDate(mGalleryAdapter.list.get(msg.arg1).toString() + "");
                    }
                    break;
            }
        }
    };

    /**
     * Keeps the application's counter map shaped as formatted date, then role id string, then
     * category key, then count. Each listed label gets a key with 0. When today's entry for this
     * role already exists, only missing keys are added, so earlier counts are kept.
     */
    private void initTrendMap(String[] args) {
        String date = DateUtils.getFormatDate(System.currentTimeMillis());
        Map<String, Map<String, Map<String, Integer>>> hashMap = app.getTrendMap();
        Map<String, Map<String, Integer>> map = hashMap.get(date);
        if (map == null) {
            map = new HashMap<String, Map<String, Integer>>();
            Map<String, Integer> model = new HashMap<String, Integer>();
            for (int i = 0; i < args.length; i++) {
                if (args[i].equals("体重")) {
                    model.put("weightTrend", 0);
                } else if (args[i].equals("脂肪")) {
                    model.put("fatTrend", 0);
                } else if (args[i].equals("肌肉")) {
                    model.put("muscleTrend", 0);
                } else if (args[i].equals("步数")) {
                    model.put("stepTrend", 0);
                } else if (args[i].equals("分析")) {
                    model.put("analyze", 0);
                }
            }
            map.put(String.valueOf(app.getCurrentRole().getRole_id()), model);
            hashMap.put(date, map);
        } else {
            Map<String, Integer> model = map.get(String.valueOf(app.getCurrentRole().getRole_id()));
            if (model != null) {
                for (int i = 0; i < args.length; i++) {
                    if (args[i].equals("体重") && model.get("weightTrend") == null) {
                        model.put("weightTrend", 0);
                    } else if (args[i].equals("脂肪") && model.get("fatTrend") == null) {
                        model.put("fatTrend", 0);
                    } else if (args[i].equals("肌肉") && model.get("muscleTrend") == null) {
                        model.put("muscleTrend", 0);
                    } else if (args[i].equals("步数") && model.get("stepTrend") == null) {
                        model.put("stepTrend", 0);
                    } else if (args[i].equals("分析") && model.get("analyze") == null) {
                        model.put("analyze", 0);
                    }
                }
            } else {
                model = new HashMap<String, Integer>();
                for (int i = 0; i < args.length; i++) {
                    if (args[i].equals("体重")) {
                        model.put("weightTrend", 0);
                    } else if (args[i].equals("脂肪")) {
                        model.put("fatTrend", 0);
                    } else if (args[i].equals("肌肉")) {
                        model.put("muscleTrend", 0);
                    } else if (args[i].equals("步数")) {
                        model.put("stepTrend", 0);
                    } else if (args[i].equals("分析")) {
                        model.put("analyze", 0);
                    }
                }
            }
            map.put(String.valueOf(app.getCurrentRole().getRole_id()), model);
        }
    }

    /**
     * Counts one open of a category for a role on a date. If the date has no entry yet, fresh zero
     * counts are created without counting this open, with analyze preset to 1 as already opened.
     * Otherwise the count under type goes up by one; for example, 2 becomes 3.
     */
    private void putValue(String date, String roleId, String type, String[] args) {
        Map<String, Map<String, Map<String, Integer>>> hashMap = app.getTrendMap();
        Map<String, Map<String, Integer>> map = hashMap.get(date);
        if (map == null) {
            map = new HashMap<String, Map<String, Integer>>();
            Map<String, Integer> model = new HashMap<String, Integer>();
            for (int i = 0; i < args.length; i++) {
                if (args[i].equals("体重")) {
                    model.put("weightTrend", 0);
                } else if (args[i].equals("脂肪")) {
                    model.put("fatTrend", 0);
                } else if (args[i].equals("肌肉")) {
                    model.put("muscleTrend", 0);
                } else if (args[i].equals("步数")) {
                    model.put("stepTrend", 0);
                } else if (args[i].equals("分析")) {
                    // 默认已点过
                    model.put("analyze", 1);
                }
            }
            map.put(String.valueOf(app.getCurrentRole().getRole_id()), model);
            hashMap.put(date, map);
        } else {
            Map<String, Integer> trendMap = map.get(roleId);
            trendMap.put(type, trendMap.get(type) + 1);
            map.put(String.valueOf(app.getCurrentRole().getRole_id()), trendMap);
        }
    }

    /**
     * Maps a gallery label to its counter key by its ending. It returns null when the label is
     * null or matches none of the five endings.
     */
    private String getTrendType(String typeName) {
        String str = null;
        if (typeName != null) {
            if (typeName.endsWith("体重")) {
                str = "weightTrend";
            } else if (typeName.endsWith("脂肪")) {
                str = "fatTrend";
            } else if (typeName.endsWith("肌肉")) {
                str = "muscleTrend";
            } else if (typeName.endsWith("步数")) {
                str = "stepTrend";
            } else if (typeName.endsWith("分析")) {
                str = "analyze";
            }
        }
        return str;
    }



    private void releaseResource() {
    }


    /**
     * Click handler shared by the title buttons, the date label and the time-slot controls. Most
     * branches ignore a second tap inside a 1000 ms window, and the title needs 500 ms.
     */
    private final View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.titleLeftText:
                    // Forces portrait, then passes the click to MainActivity, so this branch needs
                    // the fragment hosted there. Another user's view replaced this listener with a
                    // back action in findViewByIds.
                    if (!ModUtils.isFastDoubleClick(1000)) {
                        getFinalActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        ((MainActivity) getFinalActivity()).onClick(v);
                    }
                    break;
                case R.id.titleMiddleText:
                    if (!ModUtils.isFastDoubleClick(500)) {
                        // Shows the mask and gives the popup a fresh bitmap of the trend body. The
                        // old drawing cache is destroyed first so the snapshot reflects the
                        // current chart.
                        ImageView img =  (ImageView) root.findViewById(R.id.trend_mask);
                        img.setVisibility(View.VISIBLE);
                        View view = root.findViewById(R.id.trend_body);
                        view.destroyDrawingCache();
                        view.buildDrawingCache();
                        Bitmap bitmap = view.getDrawingCache();
                        mPopwindowUtils.getTrendChartPop(bitmap, v, defaultListener,img,mCache.trend);
                        img.buildDrawingCache(false);
                    }
                    break;
                case R.id.titleRightText:
                    if (!ModUtils.isFastDoubleClick(1000)) {
                        if(mCache.trend == Trend.STEP){
                            mSportModel.getRealDaysOrWeeks(mCache.chartDataType, mCache.getDataFlagByChartDataType());
                        }else if(mModel != null){
                            float[] arr = mModel.getWeightArray(mCache.chartDataType, mCache.getDataFlagByChartDataType());
                            if(arr != null){
                                Log.d("a",Arrays.toString(arr));
                                for(float j : arr) {
                                }
                            }
                        }
                        // Sharing stops with a toast when noAnyValueTodo found no data. Otherwise
                        // the button is hidden and disabled until the share reply or onResume
                        // restores it.
                        if(!isShare){
                            ElneriaToast.showToast(getFinalActivity(), getString(R.string.fenxiang_noweight));
                            return;
                        }
                        ElneriaLoading.showLoadingDialog(getFinalActivity());
                        rightImage.setVisibility(View.GONE);
                        if (rightImage != null) {
                            rightImage.setClickable(false);
                        }
                        rightImage.setEnabled(false);
                        // The rendered layout uses the same title background as the current theme:
                        // yellow for STEP and the default trend background otherwise.
                        if (mCache.trend == Trend.STEP) {
                            new elneriaShareThread(getActivity(), mSharehandler).getTodayDetailBitmap2(trendLayout,
                                    R.drawable.background__title_yellow);
                        } else {
                            new elneriaShareThread(getActivity(), mSharehandler).getTodayDetailBitmap2(trendLayout,
                                    R.drawable.background_trend_title);
                        }
                    }
                    break;
                case R.id.timeslot_select_land:
                    if (!ModUtils.isFastDoubleClick(1000)) {
                        // The landscape slot picker reuses checkListener, so a pick there updates
                        // the cache and redraws just like the portrait group.
                        mPopUtil.showPopTimeSlot(v, checkListener, mModel, mCache);
                    }
                    break;

                case R.id.trend_date_ln:
                    if (!ModUtils.isFastDoubleClick(1000)) {
                        // Tapping the date label returns the chart to the current period through
                        // the helper.
                        if (mHelper != null) {
                            mHelper.gotoToday();
                        }
                    }
                    break;

                // Any of the three slot views toggles the portrait slot group, flips the arrow to
                // match and refreshes the label's left icon from the checked slot.
                case R.id.timeslot_select_port_layout:
                case R.id.timeslot_select_port:
                case R.id.trend_select_arrow:
                    Log.d("xxx", "mTimeSlotGroupPort.getVisibility() =" + mTimeSlotGroupPort.getVisibility());
                    if (mTimeSlotGroupPort.getVisibility() == View.VISIBLE) {
                        mTimeSlotGroupPort.setVisibility(View.GONE);
                        mArrowImg.setImageResource(R.drawable.arrow_white_down);

                    } else {
                        mTimeSlotGroupPort.setVisibility(View.VISIBLE);
                        mArrowImg.setImageResource(R.drawable.arrow_white_up);
                    }
                    mTimeSlotPort.setCompoundDrawablesWithIntrinsicBounds(getTimeSlotDrawaleLeft(), 0, 0, 0);

                    break;
            }
        }
    };


    /**
     * Reply from the share helper. Message 1 carries the saved image path in obj and opens the
     * share screen with it, passing color 2 for STEP and 1 otherwise. It then shows the share
     * button again and dismisses the loading dialog.
     */
    private Handler mSharehandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 1) {
                String path = (String) msg.obj;
                Intent shareIntent = new Intent(getFinalActivity(), ShareToImageAct.class);
                shareIntent.putExtra("path", path);
                shareIntent.putExtra("titel", getString(R.string.fenxiang_titel2));
                shareIntent.putExtra("content", getString(R.string.fenxiang_qushi_weight));
                shareIntent.putExtra("color", mCache.trend == Trend.STEP ? 2 : 1);
                startActivity(shareIntent);
                getFinalActivity().overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
                rightImage.setVisibility(View.VISIBLE);
                ElneriaLoading.dismissDialog(getFinalActivity());
            }
            super.handleMessage(msg);
        }
    };



    /**
     * Set after guide TREND_3 starts in onConfigurationChanged, so that guide is attempted only
     * once per fragment instance.
     */
    private boolean trend_3 = false;

}
