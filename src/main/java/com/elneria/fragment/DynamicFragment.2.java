package com.elneria.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.activity.base.ElneriaFragment;
import com.elneria.activity.common.RanZhiYingCheckInActivity;
import com.elneria.activity.main.MainTabActivity;
import com.elneria.adapter.DecoratorViewPager;
import com.elneria.adapter.DynPagerAdapter;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.dataModel.ILable;
import com.elneria.db.OperationDB;
import com.elneria.internet.core.AsyncMessageUtils;
import com.elneria.login.BindPhoneAct;
import com.elneria.login.LoginServer;
import com.elneria.model.dynamic.BabyBigTagModel;
import com.elneria.model.dynamic.BigTagModel;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.dynamic.BodyMeasureEntity;
import com.elneria.model.dynamic.ChangeRoleEntity;
import com.elneria.model.dynamic.DataClaimSuccess;
import com.elneria.model.dynamic.DoctorModel;
import com.elneria.model.dynamic.DynBabyDataEntity;
import com.elneria.model.dynamic.DynListDataEntity;
import com.elneria.model.dynamic.DynTrendEntity;
import com.elneria.model.dynamic.DynamicFragmentModel;
import com.elneria.model.dynamic.FirstDayModel;
import com.elneria.model.dynamic.LandmarkIconEntity;
import com.elneria.model.dynamic.PinBaoModel;
import com.elneria.model.dynamic.SpecialModel;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.model.dynamic.ToolBurnEntity;
import com.elneria.model.dynamic.WeightMeasuredDataBin;
import com.elneria.model.dynamic.WeightRecordEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.model.trend.TrendValue;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.recyclerview.adapter.DynRecyclerViewAdapter;
import com.elneria.special.shaped.dynamic.NoLatinTips;
import com.elneria.special.shaped.dynamic.WaveEntity;
import com.elneria.statistics.StatisticsManager;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NumUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.widget.common.GoalProgressBar;
import com.elneria.widget.common.TrendLine;
import com.elneria.widget.dialog.WeightRecordDialog;
import com.elneria.widget.dynamic.DynamicDataChangedListener;
import com.elneria.widget.dynamic.ToolBurnCircle;
import com.elneria.widget.recyclerView.XRecyclerView;
import com.elneria.widget.svgimageview.SvgImageView;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import java.util.ArrayList;
import org.json.JSONObject;

/**
 * Home-tab fragment that renders the latest measurement header, the big-tag message card, the tool
 * pager and the timeline list. All updates arrive through onDataChangeListener.
 */
public class DynamicFragment extends ElneriaFragment
        implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, ILable, WeightRecordDialog.IColse, ScreenAutoTracker {

    /**
     * Static, so the flag is shared by every instance of this fragment.
     */
    public static boolean isShow = false;
    private Activity activity;
    private Context mContext;
    private DynamicFragmentModel model;
    private DynRecyclerViewAdapter dynAdapter;
    private XRecyclerView recyclerView;
    private BodyMeasureEntity mCurrentMeasureEntity;
    private String bodyMeasureContent;
    /**
     * Passed unchanged to the parent's role-switch up and down animators in startAnimation.
     */
    private int duration = 500;
    /**
     * Set when a list page comes back empty with any message other than server_error. Cleared in
     * clearDynData. While set, onRefreshDyn only stops the loading footer.
     */
    private boolean isNoMoreListData;

    private TextView dyn_score, dyn_time, dyn_top_weight, dyn_fat, dyn_kg, dyn_fat_p, dyn_top_fat;
    private ImageView dyn_headimg, dyn_hint_fat, dyn_hint_kg, dyn_up_weight, dyn_up_fat;
    private SimpleDraweeView dyn_doctor;
    private TextView dyn_lianpang_weight, dyn_wave_weight, dyn_lianpang_fat, dyn_wave_fat, dyn_lianpang_content;
    private View ab_fat, ab_weight;

    private TextView tv_burn_num, tv_burn_time, tv_burn_content;
    private TextView iv_burnicon;
    private LinearLayout noCheckLayout, foodLayout;
    private ImageView zaoImg, wuImg, wanImg;
    private TextView zaoTv, wuTv, wanTv, zaoCount, wuCount, wanCount, noCheckTv;
    private RelativeLayout checkLayout, campLayout, sportLayout;
    private TextView campUnreadCount;
    private ImageView sportTodayImg, sportRightArrow, sportCircleCover, sportCircleBg;
    private ToolBurnCircle sportCircle;
    private TextView sportContent;
    private TextView foodClassTitle, foodClassInfo, quickText;
    private LinearLayout myClassLayout, quickLayout, foodClassLayout;
    private TextView tvBurnTitle, tvBurnContent, openWeChat;
    private View tool_burn;
    private View tool_trend;

    private GoalProgressBar dyn_pb;
    private TrendLine trend_line;
    private ArrayList<TimeLineEntity> list;
    private RelativeLayout topFatLayout, topWeightLayout, babyTopWeightLayout, babyTopHeightLayout, babyTopHeadLayout, healthReportGuide;
    private TextView scoreTitle, fatTitle, babyTopWeight, babyTopHeight, babyTopHead, babyTopWeightTitle,
            babyTopHeightTitle, babyTopHeadTitle, babyHeightUnit, babyTopWeightUnit, babyTopHeightUnit, babyTopHeadUnit;

    private BigTagModel mBigTagModel;

    private DynPagerAdapter dynPagerAdapter;
    private int stepAnalyzeType;
    private ToolBurnEntity toolBurnEntity;

    private ArrayList<View> mToolViews;
    private TextView weightUnit;
    private TextView weightCompany;
    private TextView fatCompany;
    private SvgImageView top_headimg;

    private ElneriaApplication app;
    private int foodLayoutWidth;
    private int foodLayoutHeight;
    /**
     * Reset to 0 in clearDynData along with the rest of the per-role state.
     */
    int mdy = 0;
    private WeightMeasuredDataBin nowWeight;

    /**
     * Set to false while body-index data is loading and to true otherwise. Also set to true when
     * no extra page is requested after a list load.
     */
    private boolean isToBottom = false;
    private WeightMeasuredDataBin mNewHeight;

    private BigTagModel bigTagModel;

    private DecoratorViewPager dyn_viewpager;

    /**
     * Receives model callbacks and applies them to the views and to list. list and dynAdapter must
     * change together, and the adapter must be notified after each change.
     */
    private DynamicDataChangedListener onDataChangeListener = new DynamicDataChangedListener() {
        @Override
        public void onTopWeightChanged(final WeightMeasuredDataBin mWeightMeasuredDataBin) {
            DynamicFragment.this.nowWeight = mWeightMeasuredDataBin;
            dyn_fat_p.setAlpha(0.8f);
            babyHeightUnit.setVisibility(View.GONE);
            dyn_fat_p.setText(R.string.body_fat_unit);
            weightUnit.setText(NumUtils.getWeightUnit(mContext, app.getUserId_2(), app.getRole_id()));
            scoreTitle.setText(R.string.body_score);
            fatTitle.setText(R.string.fat);
            topWeightLayout.setVisibility(View.VISIBLE);
            topFatLayout.setVisibility(View.VISIBLE);
            babyTopWeightLayout.setVisibility(View.GONE);
            babyTopHeightLayout.setVisibility(View.GONE);
            babyTopHeadLayout.setVisibility(View.GONE);
            // Both nowWeight and mNewHeight take the incoming value even when it is null. Later
            // reads of nowWeight (the body-score fallback) then see null.
            mNewHeight =  mWeightMeasuredDataBin;
            if (mWeightMeasuredDataBin != null) {
                if (dyn_kg != null && dyn_time != null) {
                    if (fatCompany != null) {
                        fatCompany.setText("%");
                    }
                    // The abnormal markers are cleared first, so only the flags of the current
                    // reading show.
                    if (ab_weight.getVisibility() == View.VISIBLE || ab_fat.getVisibility() == View.VISIBLE) {
                        ab_weight.setVisibility(View.INVISIBLE);
                        ab_fat.setVisibility(View.INVISIBLE);
                    }
                    dyn_top_fat.setTextColor(getResources().getColor(R.color.dyn_score_new));
                    // The zero-weight branch dims these to 0.5, so a later real reading must
                    // restore full alpha.
                    if (dyn_kg.getAlpha() != 1 || dyn_fat.getAlpha() != 1 || dyn_score.getAlpha() != 1) {
                        dyn_kg.setAlpha(1);
                        dyn_fat.setAlpha(1);
                        dyn_score.setAlpha(1);
                    }
                    float weight = mWeightMeasuredDataBin.getWeight();
                    float value = NumUtils.changeWeightUnitFloatString(getFinalActivity(), weight, app.getUserId_2(), app.getRole_id());
                    // A converted weight of 0 counts as no measurement. Weight and fat show dimmed
                    // "00.0" placeholders, while the score still shows its raw value.
                    if (value == 0) {
                        dyn_kg.setText(ModUtils.setNumberSize(app, "00.0",
                                app.getResources().getInteger(R.integer.kg_size_1),
                                app.getResources().getInteger(R.integer.kg_size_2)));
                        dyn_fat.setText(ModUtils.setNumberSize(app, "00.0",
                                app.getResources().getInteger(R.integer.fat_size_1),
                                app.getResources().getInteger(R.integer.fat_size_2)));
                        dyn_score.setText(Integer.toString(mWeightMeasuredDataBin.getScore()));
                        dyn_kg.setAlpha(0.5f);
                        dyn_fat.setAlpha(0.5f);
                        dyn_score.setAlpha(0.5f);
                        dyn_top_weight.setText("0.0");
                        dyn_top_fat.setText("0.0");
                    } else {
                        dyn_kg.setText(ModUtils.setNumberSize(app, Float.toString(ModUtils.caclutSaveOnePoint(value)),
                                app.getResources().getInteger(R.integer.kg_size_1),
                                app.getResources().getInteger(R.integer.kg_size_2)));
                        dyn_top_weight.setText(Float.toString(ModUtils.caclutSaveOnePoint(value)));
                        // A score of 0 is shown as "--" rather than "0".
                        if (mWeightMeasuredDataBin.getScore() != 0) {
                            dyn_score.setText(Integer.toString(mWeightMeasuredDataBin.getScore()));
                        } else {
                            dyn_score.setText("--");
                        }
                        // Fat is truncated to int before the test, so a fat value below 1 (e.g.
                        // 0.7) is treated as missing and shown as "--".
                        if ((int) mWeightMeasuredDataBin.getFat() != 0) {
                            dyn_fat.setText(ModUtils.setNumberSize(app,
                                    Float.toString(ModUtils.caclutSaveOnePoint(mWeightMeasuredDataBin.getFat())),
                                    app.getResources().getInteger(R.integer.fat_size_1),
                                    app.getResources().getInteger(R.integer.fat_size_2)));
                            dyn_top_fat.setText(Float.toString(ModUtils.caclutSaveOnePoint(mWeightMeasuredDataBin.getFat())));
                        } else {
                            dyn_fat.setText("--");
                            dyn_top_fat.setText(" --");
                            fatCompany.setText("");
                            ab_fat.setVisibility(View.VISIBLE);
                        }
                    }
                    int abnormal = mWeightMeasuredDataBin.getAbnormal();
                    // Both hint icons are hidden before the abnormal code is applied, so a hint
                    // from an earlier reading does not persist.
                    if (dyn_hint_kg.getVisibility() == View.VISIBLE || dyn_hint_fat.getVisibility() == View.VISIBLE) {
                        dyn_hint_kg.setVisibility(View.INVISIBLE);
                        dyn_hint_fat.setVisibility(View.INVISIBLE);
                    }
                    if (dyn_fat_p.getVisibility() != View.VISIBLE) {
                        dyn_fat_p.setVisibility(View.VISIBLE);
                    }
                    // Code 1 marks the weight only. Codes 3, 9, 10, 11 and 12 hide fat and score.
                    // This is the same code set that onBigTagsDataChange routes to refreshNoFat,
                    // so keep the two lists in step.
                    if (abnormal == 1) {
                        ab_weight.setVisibility(View.VISIBLE);
                    } else if (abnormal == 3 || abnormal == 9 || abnormal == 10 || abnormal == 11 || abnormal == 12) {
                        dyn_hint_fat.setVisibility(View.VISIBLE);
                        dyn_fat.setText("--");
                        dyn_score.setText("--");
                        dyn_fat_p.setVisibility(View.INVISIBLE);
                        dyn_top_fat.setText(" --");
                    }
                    String noteTime = DateUtils.getDateStrAboutToDay(app, mWeightMeasuredDataBin.getTime(), app.getCurrentRole().isBaby());
                    dyn_time.setText(noteTime);
                }
            }
        }

        @Override
        public void onBabyTopDataChanged(DynBabyDataEntity entity) {
            // A null entity becomes an empty one stamped with the current time. All zero branches
            // then render placeholders, and the time label shows today.
            if (entity == null) {
                entity = new DynBabyDataEntity();
                entity.setTime(System.currentTimeMillis());
            }


            // The dims applied by the zero branches below are undone first, so each field's alpha
            // reflects only this entity.
            if (dyn_kg.getAlpha() != 1 || dyn_fat.getAlpha() != 1 || dyn_score.getAlpha() != 1 || dyn_fat_p.getAlpha()!=1.0f || babyHeightUnit.getAlpha()!=1) {
                dyn_kg.setAlpha(1);
                dyn_fat.setAlpha(1);
                dyn_score.setAlpha(1);
                dyn_fat_p.setAlpha(1);
                babyHeightUnit.setAlpha(1);
            }
            babyTopWeightUnit.setAlpha(1);
            babyTopHeightUnit.setAlpha(1);
            babyTopHeadUnit.setAlpha(1);

            if (dyn_fat_p.getVisibility() != View.VISIBLE) {
                dyn_fat_p.setVisibility(View.VISIBLE);
            }
            app.getTodayBabyData();

            float weight = entity.getAverageWeight();
            float value = NumUtils.changeWeightUnitFloatString(getFinalActivity(), weight, app.getUserId_2(), app.getRole_id());
            // Zero average weight means no weight today. The header shows a dimmed placeholder,
            // the baby card shows "--" and its unit is hidden (alpha 0).
            if (value == 0) {
                dyn_kg.setText(ModUtils.setNumberSize(app, "00.0",
                        app.getResources().getInteger(R.integer.kg_size_1),
                        app.getResources().getInteger(R.integer.kg_size_2)));
                dyn_kg.setAlpha(0.5f);
                babyTopWeight.setText("--");
                //没有数据置灰
                babyTopWeightUnit.setAlpha(0);
            } else {
                String weighttext = String.valueOf(NumUtils.roundValue(value));
                dyn_kg.setText(ModUtils.setNumberSize(app, weighttext,
                        app.getResources().getInteger(R.integer.kg_size_1),
                        app.getResources().getInteger(R.integer.kg_size_2)));
                babyTopWeight.setText(weighttext);
            }
            //如果当天次数大于1次 显示当天平均体重
            babyTopWeightTitle.setText(entity.getWeightCount() > 1 ? R.string.baby_average_weight : R.string.baby_weight);

            float headAverage = entity.getAverageHeadCircumference();
            if (headAverage == 0) {
                dyn_fat.setAlpha(0.5f);
                dyn_fat.setText(ModUtils.setNumberSize(app, "00.0",
                        app.getResources().getInteger(R.integer.fat_size_1),
                        app.getResources().getInteger(R.integer.fat_size_2)));
                dyn_fat_p.setAlpha(0.5f);
                babyTopHead.setText("00.0");
            } else {
                String headAveragetext = String.valueOf(NumUtils.roundValue(headAverage));
                dyn_fat.setText(ModUtils.setNumberSize(app, headAveragetext,
                        app.getResources().getInteger(R.integer.fat_size_1),
                        app.getResources().getInteger(R.integer.fat_size_2)));
                babyTopHead.setText(headAveragetext);
            }
            // The same rule as for weight: more than one head measurement switches both head
            // titles to the average wording.
            int title = entity.getHeadCircumferenceCount() > 1 ? R.string.baby_average_head_circumference : R.string.baby_head_circumference;
            fatTitle.setText(title);
            babyTopHeadTitle.setText(title);
            float mHeightAverage = entity.getAverageHeight();
            if (mHeightAverage == 0) {
                dyn_score.setAlpha(0.5f);
                dyn_score.setText(ModUtils.setNumberSize(app, "00.0",
                        app.getResources().getInteger(R.integer.fat_size_1),
                        app.getResources().getInteger(R.integer.fat_size_2)));
                babyHeightUnit.setAlpha(0.5f);
                babyTopHeight.setText("00.0");
            } else {
                babyHeightUnit.setAlpha(0.5f);
                String heightAveragetext = String.valueOf(NumUtils.roundValue(mHeightAverage));
                dyn_score.setText(ModUtils.setNumberSize(app, heightAveragetext,
                        app.getResources().getInteger(R.integer.fat_size_1),
                        app.getResources().getInteger(R.integer.fat_size_2)));
                babyTopHeight.setText(heightAveragetext);
            }
            title = entity.getHeightCount() > 1 ? R.string.baby_average_height : R.string.baby_height;
            scoreTitle.setText(title);
            babyTopHeightTitle.setText(title);


            dyn_hint_fat.setVisibility(View.INVISIBLE);
            dyn_hint_kg.setVisibility(View.INVISIBLE);
            String noteTime = DateUtils.getDateStrAboutToDay(app, entity.getTime(), app.getCurrentRole().isBaby());
            dyn_time.setText(noteTime);

        }

        @Override
        public void onGoalChanged(float goalWeight, float percent) {
            ElneriaLog.i("dynamic", "获取目标数据--goalWeight" + goalWeight + "--percent=" + percent);
            if (dyn_pb == null) return;
            // No goal bar for a baby role, or when there is no adult weight today but baby data
            // exists. clearDynData uses the inverse of this same test to choose the adult or baby
            // header.
            if (app.getCurrentRole().isBaby() || ((app.getTodayBody() == null || app.getTodayBody().getWeight() <= 0) && app.getTodayBabyData() != null)) {
                //宝宝模式无目标体重
                dyn_pb.setGoalAndProgress(0f, 0f);
            } else {
                // Without a positive weight today, the goal is shown as 0 but the progress is
                // still passed through.
                if (app.getTodayBody() == null || app.getTodayBody().getWeight() <= 0) {
                    goalWeight = 0;
                }
                // percent arrives on a 0–100 scale and the bar takes a fraction, e.g. 45 becomes
                // 0.45.
                dyn_pb.setGoalAndProgress(goalWeight, percent / 100);
            }
        }

        @Override
        public void onBodyMeasureDataChange(BodyMeasureEntity entity) {
        }

        @Override
        public void onBodyMeasureMessage(String message) {
        }

        @Override
        public void onTrendDataChange(DynTrendEntity trendEntity) {
            // trendEntity and its list must be non-null, because both are dereferenced before any
            // check.
            ElneriaLog.i("dynamic", "获取趋势数据--trendEntity" + trendEntity.toString());
            for (TrendValue value : trendEntity.getList()) {
                ElneriaLog.i("trend", ":" + value.getValue() + "+" + value.getLocal_time_index());
            }
            if (trend_line != null) {
                trend_line.setWeight(trendEntity.getList());
            }
        }

        @Override
        public void onheadPortraitChanged(String headPortrait) {
            ElneriaLog.i("dynamic", "获取顶部头像url--headUrl" + headPortrait);
            RoleEntity entity = app.getCurrentRole();
            if (dyn_headimg != null && app != null) {
                LoginServer.LoginState loginState = LoginServer.getLoginState(app.getCurrentUser(), app.getCurrentRole());
                // Only these four login states change the image. On API levels below 21, the
                // default-head branch leaves the previous image in place.
                switch (loginState) {
                    case USER2USER:
                    case FREE2ROLE:
                        ModUtils.initHeadImage(app, dyn_headimg, entity.getHead_portrait_url(), entity.getSex());
                        break;
                    case FREE2NOTROLE:
                    case USER2VISITOR:
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            dyn_headimg.setImageDrawable(activity.getDrawable(R.drawable.header_default));
                        }
                        break;
                }
            }
            // The parent's header is refreshed too, but only when this fragment is hosted by
            // HomePageFragment.
            if (getParentFragment() instanceof HomePageFragment) {
                ((HomePageFragment) getParentFragment()).refreshHead();
            }
            if (top_headimg != null) {
                ModUtils.initHeadImage(app, top_headimg, entity.getHead_portrait_url(), entity.getSex());
            }
        }

        @Override
        public void onBigTagsDataChange(BigTagModel bigTagModel) {
            try {
                ElneriaLog.i("dynamic", "获取大标签数据=" + bigTagModel);
                mBigTagModel = bigTagModel;
                // The previous tag's views are reset before the new one is drawn. A null model
                // shows the no-network state and returns before startDynShare.
                resetBigtag();
                if (bigTagModel == null) {
                    refreshNoNet();
                    return;
                } else {
                    // -1 means no network, 1 means abnormal weight, and the listed codes mean no
                    // fat. Only 0 draws the subtype card. Any other flag draws nothing after the
                    // reset but still reaches startDynShare.
                    switch (bigTagModel.getAbnormalFlag()) {
                        case -1:
                            refreshNoNet();
                            break;
                        case 1:
                            refreshWeightAbnormal();
                            break;
                        case 3:
                        case 9:
                        case 10:
                        case 11:
                        case 12:
                            refreshNoFat();
                            break;
                        case 0:

                            if (bigTagModel instanceof DoctorModel) {
                                //医生
                                refreshDoctor((DoctorModel) bigTagModel, bigTagModel.getLayoutModel());
                            } else if (bigTagModel instanceof PinBaoModel) {
                                //拼宝
                                refreshPinBao((PinBaoModel) bigTagModel, bigTagModel.getLayoutModel());
                            } else if (bigTagModel instanceof FirstDayModel) {
                                //首日报告
                                refreshFirstDay((FirstDayModel) bigTagModel, bigTagModel.getLayoutModel());
                            } else if (bigTagModel instanceof SpecialModel) {
                                refreshSpecialBigTip(((SpecialModel) bigTagModel).getMessage());
                            }
                            // The tag's own body score wins. Otherwise the score of the last
                            // header reading is used, if there is one.
                            if (dyn_score != null) {
                                if (!TextUtils.isEmpty(bigTagModel.getBodyScore())) {
                                    dyn_score.setText(bigTagModel.getBodyScore());
                                } else if (nowWeight != null) {
                                    dyn_score.setText(Integer.toString(nowWeight.getScore()));
                                }
                            }
                            ElneriaLog.i("share", "分享" + bigTagModel.getShareContent() + "***" + bigTagModel.getShareBackground() + "***" + bigTagModel.getShareCharacter());
                            break;
                    }

                }
                startDynShare(bigTagModel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onBabyBigTagsDataChange(BabyBigTagModel babyBigTagModel) {
            // babyBigTagModel must be non-null. The weight and fat change rows are blanked because
            // the baby card shows only the message.
            refreshNormal();
            dyn_doctor.setImageURI(Uri.parse(babyBigTagModel.getSDoctorUrl()));
            dyn_lianpang_content.setText(babyBigTagModel.getContent());
            dyn_lianpang_weight.setVisibility(View.GONE);
            dyn_up_weight.setVisibility(View.INVISIBLE);
            dyn_wave_weight.setText("");
            dyn_lianpang_fat.setText("");
            dyn_up_fat.setVisibility(View.INVISIBLE);
            dyn_wave_fat.setText("");
        }


        @Override
        public void onListViewDataChanged(DynListDataEntity entity) {
            // For the main role without Latin data and not virtual, the list is not filled. Only
            // the loading footer is stopped.
            if (app != null
                    && app.getCurrentRole().getRole_id() == app.getMainRoleId()
                    && !app.getCurrentUserHasLatin()
                    && !app.getCurrentRole().isVirtual()) {
                refreshUpLoading(false, "");
                return;
            }

            // Non-empty pages are appended to list. The adapter gets the same list instance and a
            // full refresh.
            if (entity.getList().size() > 0) {
                list.addAll(entity.getList());
                dynAdapter.setData(list);
                dynAdapter.notifyDataSetChanged();
                refreshUpLoading(false, "");
            } else {
                refreshUpLoading(false, entity.getMsg());
                // A server_error message leaves isNoMoreListData false, so scrolling can retry.
                // Any other empty result stops further paging.
                if (!entity.getMsg().equals(getFinalActivity().getString(R.string.server_error)))//服务器错误时仍允许继续加载
                    isNoMoreListData = true;
            }
            ElneriaLog.i("dynamic", "Dynamic--list.size==" + list.size());
            // When only 2 or 3 items are loaded and the role's is_download_complete flag is not
            // set, 20 more are requested at once with the footer kept visible.
            if (!entity.isField() && (list.size() == 2 || list.size() == 3) && !(boolean) SharedPreferenceUtils.getValue(mContext, "is_download_complete", app.getCurrentRole().getRole_id() + "", Boolean.class)) {
                refreshUpLoading(true, entity.getMsg());
                model.getWeightListData(20);
            } else {
                isToBottom = true;
            }
            // Virtual-role tips depend on list contents, so the top view is rebuilt after each
            // load.
            if (NoLatinTips.currentRoleIsVirtual(getFinalActivity()) && model != null) {
                ElneriaLog.i("dynamic", "refrashTopView");
                model.refrashTopView();
            }
        }

        @Override
        public void stopLoading() {

            refreshUpLoading(false, "");
        }

        @Override
        public ArrayList<TimeLineEntity> getDynListData() {
            // This returns the live list, not a copy. The lock covers only reading the field.
            synchronized (DynamicFragment.this) {
                return list;
            }
        }

        @Override
        public void replaceDynListData(ArrayList<TimeLineEntity> list) {
            // The field is replaced, not cleared. A caller still holding the list from
            // getDynListData keeps the old instance.
            DynamicFragment.this.list = list;
            dynAdapter.setData(list);
            dynAdapter.notifyDataSetChanged();
            ElneriaLog.i("yan", "replaceDynListData刷新数据源了");
        }

        @Override
        public void addOneItem(DynListDataEntity entity) {
            // A position equal to list.size() appends. A larger position is ignored with no
            // notification.
            if (entity.getPosition() <= list.size()) {
                list.addAll(entity.getPosition(), entity.getList());
                dynAdapter.notifyItemInserted(entity.getPosition());
                dynAdapter.notifyItemRangeChanged(entity.getPosition(), dynAdapter.getItemCount());
                // With 3 items or fewer, the loading footer is stopped here, because a list load
                // may not follow.
                if (list.size() <= 3)
                    refreshUpLoading(false, "");
            }

        }

        @Override
        public void moveOneItem(int removePosition, DynListDataEntity entity, ArrayList<Integer> positionList) {
            // This removes the item at removePosition, then each index in positionList in list
            // order. Each removal applies to the list as already shortened. Finally it inserts
            // entity's items at entity's position.
            if (entity.getPosition() > list.size()) {
                return;
            }
            if (positionList.size() > 0) {
                dynAdapter.notifyItemRangeRemoved(positionList.get(positionList.size() - 1), positionList.get(0) + 1);
            } else {
                dynAdapter.notifyItemRemoved(removePosition);
            }

            list.remove(removePosition);
            for (int i = 0; i < positionList.size(); i++) {
                list.remove((int) positionList.get(i));
            }

            ElneriaLog.i("Test", "moveOneItem--list.size=" + entity.getList().size() + " posiont=" + entity.getPosition());

            list.addAll(entity.getPosition(), entity.getList());

            dynAdapter.notifyItemInserted(entity.getPosition());
            dynAdapter.notifyItemRangeChanged(entity.getPosition(), dynAdapter.getItemCount());
        }

        @Override
        public void removeItem(ArrayList<Integer> positionList) {
            dissMissLoading();
            if (list.size() <= 0)
                return;

            if (positionList.size() <= 0)
                return;

            // Indices are applied one after another, each against the list as shortened by earlier
            // removals. An index past the end is skipped.
            for (int i = 0; i < positionList.size(); i++) {
                if (positionList.get(i) <= list.size() - 1) {
                    list.remove((int) positionList.get(i));
                    dynAdapter.notifyItemRemoved(positionList.get(i));
                }
            }

            // The range refresh starts from the last listed index, and only if that index is still
            // inside the list.
            if (positionList.get(positionList.size() - 1) <= list.size() - 1)
                dynAdapter.notifyItemRangeChanged(positionList.get(positionList.size() - 1), dynAdapter.getItemCount());
            if (dynAdapter.getItemCount() == 0) {
                refreshUpLoading(false, "");
            }


        }

        @Override
        public void addMoreItemNotify() {
            dynAdapter.notifyDataSetChanged();
            refreshUpLoading(false, "");
        }

        @Override
        public void deleteTipsCallback(String msg) {
            dissMissLoading();
            if (msg != null && !msg.equals("")) {
                ElneriaToast.showToast(getFinalActivity(), msg);
            }
        }

        @Override
        public void clearDynData() {
            // Resets all per-role state: list, app data, header layout, recycled views, cached tag
            // and measurement fields, and notifications.
            refreshToos();

            list.clear();
            app.clearData();
            refreshWightTabImg();
            refreshShakeStatus();
            // Adult header unless the role is a baby, or there is no adult weight today while baby
            // data exists. This is the inverse of the no-goal test in onGoalChanged.
            if (!app.getCurrentRole().isBaby() && ((app.getTodayBody() != null && app.getTodayBody().getWeight() > 0) || app.getTodayBabyData() == null)) {
                babyHeightUnit.setVisibility(View.GONE);
                dyn_fat_p.setText(R.string.body_fat_unit);
                weightUnit.setText(NumUtils.getWeightUnit(getFinalActivity(), app.getUserId_2(), app.getRole_id()));
                scoreTitle.setText(R.string.body_score);
                fatTitle.setText(R.string.fat);
                topWeightLayout.setVisibility(View.VISIBLE);
                topFatLayout.setVisibility(View.VISIBLE);
                babyTopWeightLayout.setVisibility(View.GONE);
                babyTopHeightLayout.setVisibility(View.GONE);
                babyTopHeadLayout.setVisibility(View.GONE);
            } else {
                ((MainTabActivity) getActivity()).initBabyLayout();
                babyHeightUnit.setVisibility(View.VISIBLE);
                dyn_fat_p.setText(R.string.baby_height_and_head_circumference_unit);
                weightUnit.setText(NumUtils.getWeightUnit(getFinalActivity(), app.getUserId_2(), app.getRole_id()));
                DynBabyDataEntity babyData = app.getTodayBabyData();
                // A count of 2 or more selects the average wording, matching the "> 1" tests in
                // onBabyTopDataChanged.
                scoreTitle.setText((babyData != null && babyData.getHeightCount() >= 2) ? R.string.baby_average_height : R.string.baby_height);
                fatTitle.setText((babyData != null && babyData.getHeadCircumferenceCount() >= 2) ? R.string.baby_average_head_circumference : R.string.baby_head_circumference);
                topWeightLayout.setVisibility(View.GONE);
                topFatLayout.setVisibility(View.GONE);
                babyTopWeightLayout.setVisibility(View.VISIBLE);
                babyTopHeightLayout.setVisibility(View.VISIBLE);
                babyTopHeadLayout.setVisibility(View.VISIBLE);
                babyTopWeightUnit.setText(NumUtils.getWeightUnit(getFinalActivity(), app.getUserId_2(), app.getRole_id()));
            }
            // The recycled view pool is cleared, so no item view built for the previous role's
            // data is reused.
            recyclerView.getRecycledViewPool().clear();
            bodyMeasureContent = "";
            mCurrentMeasureEntity = null;
            isNoMoreListData = false;
            mdy = 0;
            mBigTagModel = null;
            mNewHeight = null;
            saveWeightTop();
            Activity activity = getFinalActivity();
            if (activity instanceof MainTabActivity) {
                MainTabActivity mainTabActivity = (MainTabActivity) activity;
                mainTabActivity.refreshReddot();
                mainTabActivity.disposeDiscoveryCache();
                mainTabActivity.removeSettingFragment();
            }
            resetBigtag();
            //取消长时间未精确体测通知操作
            disposeLongTimeWeigh(getFinalActivity(), app.getCurrentRole().getRole_id());


            AsyncMessageUtils.getFisrtWeightTime(app);
            judgeShowBabyAgeThreeNotify();
            algorithmUpgradingShowed();
            if (weightCompany != null) {
                weightCompany.setText(NumUtils.getWeightUnit(getFinalActivity(), app.getUserId_2(), app.getRole_id()));
            }
            // Notification checks run only for the main role.
            if (app.getCurrentRole().getRole_id() == app.getMainRoleId()) {
                checkNotify();
            }

        }

        @Override
        public void refrashShowWeight(boolean show) {
            goWeight(show);

        }

        @Override
        public void refreshPedometerData(String someThing) {
            try {
                if (someThing != null) {
                    JSONObject contentJsonObject = new JSONObject(someThing);
                    // The payload must be JSON with an int "type". A missing key or bad JSON is
                    // caught and printed, and the tool is left unchanged. A null payload shows the
                    // failure state.
                    stepAnalyzeType = contentJsonObject.getInt("type");
                    disposeStepByType(stepAnalyzeType, contentJsonObject);
                } else {
                    refreshPedometerToolFail();
                }
            } catch (Exception e) {
                e.printStackTrace();

            }

        }

        @Override
        public void startLoading(int type) {


            refreshLoading();

        }

        @Override
        public void onRefreshOneItem(int position) {
            dynAdapter.notifyItemChanged(position);
        }

        @Override
        public void onRefreshDyn(int type) {
            if (isNoMoreListData) {
                refreshUpLoading(false, "");
            }
        }

        @Override
        public void onRemoveAndAddTips(final TimeLineEntity addTimeLine, final ArrayList<Integer> positionList, final int type) {
            // The removals and adapter notifications run on the UI thread, because views may only
            // be touched there.
            getFinalActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (positionList.size() <= 0)
                        return;

                    if (list.size() <= 0)
                        return;

                    // Each notify precedes its removal. Indices are applied one after another
                    // against the shrinking list, and those past the end are skipped.
                    for (int i = 0; i < positionList.size(); i++) {
                        if (positionList.get(i) <= list.size() - 1) {
                            dynAdapter.notifyItemRemoved(positionList.get(i));
                            list.remove((int) positionList.get(i));
                        }
                    }
                    // Type 1 adds the new entry through the model. Any other type broadcasts the
                    // integer 37 through DynamicDataChange instead.
                    if (type == 1) {
                        if (model != null && addTimeLine != null) {
                            model.addNewData(addTimeLine);
                        }
                    } else {
                        DynamicDataChange.getInstance().notifyDataChange(new Integer(37));
                    }
                }
            });
        }

        @Override
        public void onOpenStepOrClosedStep() {
            StatisticsManager.statistics(app, 20200, 20209, 11, "");
            startService();
            if (model != null)
                model.RefreshStepTools();
            refreshToos();
        }

        @Override
        public void showFeelDialog(BodyIndexEntity bodyIndexEntity) {
            //第三次称重弹出选择框
            disposeThirdWeightDialog(bodyIndexEntity);
        }


        @Override
        public void weightComplete() {
            try {
                if (dyn_viewpager != null&& mToolViews != null) {
                    // The pager jumps to the trend page without animation. Any failure is printed
                    // and ignored.
                    for (int i = 0; i < mToolViews.size(); i++) {
                        if (mToolViews.get(i) == tool_trend) {
                            dyn_viewpager.setCurrentItem(i, false);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void notifyMilestone(LandmarkIconEntity entity) {
            // Milestones for a role other than the current one are ignored.
            long role_id = entity.role_id;
            if (app == null) {
                return;
            } else {
                if (app.getCurrentRole().getRole_id() != role_id) {
                    return;
                }
            }
            String landmarkIcon = entity.landmarkIcon;
            long localId = entity.localId;
            if (list == null || android.text.TextUtils.isEmpty(landmarkIcon) || dynAdapter == null) {
                return;
            }
            for (int i = 0; i < list.size(); i++) {
                TimeLineEntity mTimeLineEntity = list.get(i);
                // Only the first item with a matching local_id is considered. On success the
                // method returns. If there is no weight entity, or the JSON fails, the loop
                // breaks.
                if (localId == mTimeLineEntity.getLocal_id()) {
                    if (mTimeLineEntity.weightEntity != null) {
                        try {
                            String content = mTimeLineEntity.getContent();
                            JSONObject contentJsonObject = new JSONObject(content);
                            // The icon is written into the stored JSON content, and initDynData
                            // re-parses it so the adapter binds the new value.
                            contentJsonObject.put("landmark_icon", landmarkIcon);
                            mTimeLineEntity.setContent(contentJsonObject.toString());
                            mTimeLineEntity.initDynData();
                            dynAdapter.notifyItemChanged(i);
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
            }
        }

        @Override
        public void isLoadingBodyInexData(boolean isloadingBodyInexData) {
            if (isloadingBodyInexData) {
                isToBottom = false;
            } else {
                isToBottom = true;
            }
        }

        @Override
        public void showHealthReportGuideNotify() {
            if (app.getMainRole() == null) {
                return;
            }
            // At least two items are needed, because list.get(1) is read below.
            if (list == null || list.size() <= 1)
                return;
            ElneriaLog.i("DynamicFragment", "HEALTH_REPORT_GUIDE_NOTIFY: " + SharedPreferenceUtils.getValue(mContext, "health_report_guide_notify" + app.getMainRole().getRole_id(), "health_report_guide_notify", Boolean.class));
            // The guide is shown at most once per main role. The flag is stored even when the item
            // at index 1 has type 27 and the guide stays hidden. It shows only on tab index 1
            // while no other window is flagged in ElneriaApplication.isShowWindow.
            if (!(Boolean) SharedPreferenceUtils.getValue(mContext, "health_report_guide_notify" + app.getMainRole().getRole_id(), "health_report_guide_notify", Boolean.class) && ((MainTabActivity) mContext).getCurrentItem() == 1 && !ElneriaApplication.isShowWindow) {//是否第一次进入这个页面
                if (list.get(1).getType() != 27) {
                    healthReportGuide.setVisibility(View.VISIBLE);
                    healthReportGuide.setOnClickListener(DynamicFragment.this);
                    ElneriaApplication.isShowWindow = true;
                }
                SharedPreferenceUtils.putValue(mContext, "health_report_guide_notify" + app.getMainRole().getRole_id(), "health_report_guide_notify", true);
            }
        }

        @Override
        public void refreshDecorateView() {
            refreshThemeSkin(false);
            ((MainTabActivity) getFinalActivity()).initTabBg(false);
            refreshToos();
        }

        @Override
        public void notifyBurnTool(ToolBurnEntity toolBurnEntity) {
            if (toolBurnEntity == null || mToolViews == null) {
                return;
            }

            // A hidden burn tool is removed from the pager. The adapter is rebuilt from mToolViews
            // whenever that list changes.
            if (!toolBurnEntity.isShow) {
                if (tool_burn != null && mToolViews.contains(tool_burn)) {
                    boolean removed = mToolViews.remove(tool_burn);
                    if (removed) {
                        dynPagerAdapter = null;
                        dynPagerAdapter = new DynPagerAdapter(mToolViews);
                        dyn_viewpager.setAdapter(dynPagerAdapter);
                    }
                }
                return;
            }

            // Only a change of type discards the existing view, so it is inflated again from the
            // matching layout. A change of isShowCampOrOpenCamp alone keeps the current layout.
            if (DynamicFragment.this.toolBurnEntity != null
                    && DynamicFragment.this.toolBurnEntity.type != toolBurnEntity.type
                    && tool_burn != null
                    && mToolViews.contains(tool_burn)) {
                boolean removed = mToolViews.remove(tool_burn);
                if (removed) {
                    dynPagerAdapter = null;
                    dynPagerAdapter = new DynPagerAdapter(mToolViews);
                    dyn_viewpager.setAdapter(dynPagerAdapter);
                }
                tool_burn = null;
            }
            DynamicFragment.this.toolBurnEntity = toolBurnEntity;
            if (tool_burn == null) {
                // Layout choice, in this order: type 1, then type 2, then isShowCampOrOpenCamp ==
                // 1, then the camp layout. The fill step at the end uses the same order, because
                // each branch's fields exist only for its own layout.
                if (toolBurnEntity.type == 1) {
                    tool_burn = View.inflate(app, R.layout.pager_tool_burn_wechat, null);
                    tvBurnTitle = tool_burn.findViewById(R.id.tv_burn_title);
                    tvBurnContent = tool_burn.findViewById(R.id.tv_burn_content);
                    openWeChat = tool_burn.findViewById(R.id.open_wechat);
                    openWeChat.setOnClickListener(DynamicFragment.this);
                } else if (toolBurnEntity.type == 2) {
                    tool_burn = View.inflate(app, R.layout.pager_tool_burn_food_class, null);
                    foodClassLayout = tool_burn.findViewById(R.id.food_class_lay);
                    foodClassLayout.setOnClickListener(DynamicFragment.this);
                    foodClassTitle = tool_burn.findViewById(R.id.food_class_title);
                    foodClassInfo = tool_burn.findViewById(R.id.food_class_info);
                    myClassLayout = tool_burn.findViewById(R.id.my_class);
                    myClassLayout.setOnClickListener(DynamicFragment.this);
                    quickLayout = tool_burn.findViewById(R.id.quick_check);
                    quickLayout.setOnClickListener(DynamicFragment.this);
                    quickText = tool_burn.findViewById(R.id.quick_text);
                    ModUtils.setTypeface(app, foodClassTitle, "medium.otf");
                    ModUtils.setTypeface(app, foodClassInfo, "medium.otf");
                } else if (toolBurnEntity.isShowCampOrOpenCamp == 1) {
                    tool_burn = View.inflate(app, R.layout.pager_tool_burn, null);
                    tool_burn.setOnClickListener(DynamicFragment.this);
                    iv_burnicon = tool_burn.findViewById(R.id.iv_burnicon);

                    tv_burn_num = tool_burn.findViewById(R.id.tv_burn_num);
                    tv_burn_content = tool_burn.findViewById(R.id.tv_burn_content);
                    tv_burn_time = tool_burn.findViewById(R.id.tv_burn_time);
                    ModUtils.setTypeface(app, tv_burn_num, "medium.otf");
                    ModUtils.setTypeface(app, tv_burn_content, "medium.otf");
                    ModUtils.setTypeface(app, tv_burn_time, "medium.otf");
                } else {
                    tool_burn = View.inflate(app, R.layout.pager_tool_burn_iscamp, null);

                    foodLayout = tool_burn.findViewById(R.id.food_layout);
                    //取宽和高
                    int w = View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED);
                    int h = View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED);
                    if (foodLayout != null) {
                        foodLayout.measure(w, h);
                    }
                    foodLayoutHeight = foodLayout.getMeasuredHeight();
                    foodLayoutWidth = foodLayout.getMeasuredWidth();

                    foodLayout.setOnClickListener(DynamicFragment.this);
                    zaoImg = tool_burn.findViewById(R.id.zao);
                    zaoTv = tool_burn.findViewById(R.id.zao_tv);
                    zaoCount = tool_burn.findViewById(R.id.zao_count);

                    wuImg = tool_burn.findViewById(R.id.wu);
                    wuTv = tool_burn.findViewById(R.id.wu_tv);
                    wuCount = tool_burn.findViewById(R.id.wu_count);

                    wanImg = tool_burn.findViewById(R.id.wan);
                    wanTv = tool_burn.findViewById(R.id.wan_tv);
                    wanCount = tool_burn.findViewById(R.id.wan_count);

                    noCheckLayout = tool_burn.findViewById(R.id.no_check_layout);
                    noCheckTv = tool_burn.findViewById(R.id.no_check_tv);

                    checkLayout = tool_burn.findViewById(R.id.daka_layout);
                    checkLayout.setOnClickListener(DynamicFragment.this);

                    campLayout = tool_burn.findViewById(R.id.camp_layout);
                    campLayout.setOnClickListener(DynamicFragment.this);
                    campUnreadCount = tool_burn.findViewById(R.id.unread_count);

                    sportLayout = tool_burn.findViewById(R.id.sport_layout);
                    sportLayout.setOnClickListener(DynamicFragment.this);
                    sportContent = tool_burn.findViewById(R.id.sport_content);
                    sportCircle = tool_burn.findViewById(R.id.sport_circle);
                    sportCircleBg = tool_burn.findViewById(R.id.sport_circle_bg);
                    sportCircleCover = tool_burn.findViewById(R.id.sport_circle_cover);
                    sportTodayImg = tool_burn.findViewById(R.id.sport_today_img);
                    sportRightArrow = tool_burn.findViewById(R.id.sport_right_arrow);
                }
            }
            if (!mToolViews.contains(tool_burn)) {
                if (NoLatinTips.isNoLatinUser(getFinalActivity())) {
                    // For users without Latin data, a leading virtual-tips page stays first and
                    // the burn page goes second. Otherwise the burn page is inserted at the front.
                    if (mToolViews.isEmpty() || !(mToolViews.get(0).getTag() instanceof NoLatinTips.TagVritual)) {
                        mToolViews.add(0, tool_burn);
                    } else {
                        mToolViews.add(1, tool_burn);
                    }
                } else {
                    mToolViews.add(0, tool_burn);
                }
                refreshToolDots();

                dynPagerAdapter = null;
                dynPagerAdapter = new DynPagerAdapter(mToolViews);
                dyn_viewpager.setAdapter(dynPagerAdapter);
            }
            // Fills the views of whichever layout was inflated above, using the same branch order.
            if (toolBurnEntity.type == 1) {
                if (tvBurnTitle != null) {
                    tvBurnTitle.setText(toolBurnEntity.wechatTitle);
                }
                if (tvBurnContent != null) {
                    tvBurnContent.setText(toolBurnEntity.wechatContent);
                }
            } else if (toolBurnEntity.type == 2) {
                // Diet enables the quick-check button and shows the description with an icon.
                // Otherwise the button is disabled and greyed. In both cases the title shrinks to
                // 12 only when a description exists.
                if (toolBurnEntity.checkInFoodClass.isDiet()) {
                    quickLayout.setBackgroundResource(R.drawable.food_class_quick_check);
                    quickLayout.setEnabled(true);
                    quickText.setTextColor(Color.parseColor("#F7B355"));
                    if (!android.text.TextUtils.isEmpty(toolBurnEntity.checkInFoodClass.getTitle())) {
                        foodClassTitle.setText(toolBurnEntity.checkInFoodClass.getTitle());
                    }
                    if (!android.text.TextUtils.isEmpty(toolBurnEntity.checkInFoodClass.getDescribe())) {
                        foodClassTitle.setTextSize(12);
                        Drawable drawable = getResources().getDrawable(R.drawable.check_class_check_in);
                        foodClassInfo.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                        foodClassInfo.setCompoundDrawablePadding(5);
                        foodClassInfo.setText(toolBurnEntity.checkInFoodClass.getDescribe());
                        foodClassInfo.setTextColor(Color.parseColor("#69C0FF"));
                        foodClassInfo.setVisibility(View.VISIBLE);
                    } else {
                        foodClassTitle.setTextSize(14);
                        foodClassInfo.setVisibility(View.GONE);
                    }
                } else {
                    quickLayout.setBackgroundResource(R.drawable.food_class_quick_default);
                    quickLayout.setEnabled(false);
                    quickText.setTextColor(Color.parseColor("#D1D1D1"));
                    if (!android.text.TextUtils.isEmpty(toolBurnEntity.checkInFoodClass.getTitle())) {
                        foodClassTitle.setText(toolBurnEntity.checkInFoodClass.getTitle());
                    }
                    if (!android.text.TextUtils.isEmpty(toolBurnEntity.checkInFoodClass.getDescribe())) {
                        foodClassTitle.setTextSize(12);
                        foodClassInfo.setText(toolBurnEntity.checkInFoodClass.getDescribe());
                        foodClassInfo.setVisibility(View.VISIBLE);
                        foodClassInfo.setTextColor(Color.parseColor("#6D747E"));
                    } else {
                        foodClassTitle.setTextSize(14);
                        foodClassInfo.setVisibility(View.GONE);
                    }
                }
                // The entity is attached as the tag of each clickable view, so onClick can read
                // it.
                quickLayout.setTag(toolBurnEntity);
                foodClassLayout.setTag(toolBurnEntity);
            } else if (toolBurnEntity.isShowCampOrOpenCamp == 1) {
                tool_burn.setTag(toolBurnEntity);
                ModUtils.setDrawable(mContext, iv_burnicon, toolBurnEntity.mIcon, 1);
                refreshIsOpenCamp(toolBurnEntity);
            } else {
                foodLayout.setTag(toolBurnEntity);
                checkLayout.setTag(toolBurnEntity);
                campLayout.setTag(toolBurnEntity);
                sportLayout.setTag(toolBurnEntity);
                noCheckTv.setTag(toolBurnEntity);
                noCheckLayout.setTag(toolBurnEntity);


                refreshIsCamp(toolBurnEntity);

                //快链  查看打卡
                if (!TextUtils.isEmpty(app.getSchemaJumpViewId())) {
                    Intent intent = new Intent();
                    intent.setClass(getFinalActivity(), RanZhiYingCheckInActivity.class);
                    intent.putExtra("sourceType", 0);
                    intent.putExtra("campId", toolBurnEntity.campId);
                    intent.putExtra("targetCampId", 0);
                    intent.putExtra("campUrl", toolBurnEntity.campUrl);
                    startActivityForResult(intent, 101);
                }


            }
        }

        @Override
        public void refreshTools() {
            refreshToos();
        }

        @Override
        public void refreshWeightRecord(WeightRecordEntity record) {

            // This reads bigTagModel, a field separate from mBigTagModel, which
            // onBigTagsDataChange sets.
            if (bigTagModel != null && bigTagModel.isGuideOpenRecord()) {
                SharedPreferenceUtils.isOpenRecord(getFinalActivity());
            }
            long role_id = record.getRoleId();
            if (app == null) {
                return;
            } else {
                // Records for a role other than the current one are ignored.
                if (app.getCurrentRole().getRole_id() != role_id) {
                    return;
                }
            }
            long localId = record.getLocalId();
            if (list == null || dynAdapter == null) {
                return;
            }

            for (int i = 0; i < list.size(); i++) {
                TimeLineEntity mTimeLineEntity = list.get(i);
                if (localId == mTimeLineEntity.getLocal_id()) {
                    if (mTimeLineEntity.weightEntity != null) {
                        try {
                            String content = mTimeLineEntity.getContent();
                            JSONObject contentJsonObject = new JSONObject(content);
                            if (record.isChoose() || record.isInput()) {
                                // label_marker is 2 when the record was chosen or input, and 1
                                // otherwise. initDynData re-parses it below.
                                contentJsonObject.put("label_marker", 2);
                            } else {
                                contentJsonObject.put("label_marker", 1);
                            }
                            mTimeLineEntity.setContent(contentJsonObject.toString());
                            mTimeLineEntity.initDynData();
                            dynAdapter.notifyItemChanged(i);
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
            }
        }

        @Override
        public void showNotify() {
            checkNotify();
        }

        @Override
        public void refreshVirtualUi() {
            if (getFinalActivity() instanceof MainTabActivity) {
                refreshTools();
                refreshUpLoading(false, "");
            }
        }

        @Override
        public void startAnimation(ChangeRoleEntity type) {
            // The main role animates up and any other role animates down. The parent must be
            // HomePageFragment, since the cast is unchecked.
            if (type.getRole().getRole_id() == app.getMainRoleId()) {
                ((HomePageFragment) getParentFragment()).showUPAnimator(duration, type);
            } else {
                ((HomePageFragment) getParentFragment()).showDownAnimator(duration, type);
            }
        }

        @Override
        public void startLocalMatchHeadFadeAnimator(DataClaimSuccess dataClaimSuccess) {
            DynamicFragment.this.startLocalMatchHeadFadeAnimator(dataClaimSuccess.getRoleName());
        }

        @Override
        public void requestSubscriptions() {
            requestSubscribeList();
        }

        @Override
        public void refreshWightTabImg() {
            ((MainTabActivity) getActivity()).disposeTabWeightIcon(getActivity(), AppUtil.getApp(getActivity()).getUser_id());
        }

        @Override
        public void changeToDynamic() {
            FragmentActivity activity = getActivity();
            if (activity instanceof MainTabActivity) {
                MainTabActivity mainActivity = (MainTabActivity) activity;
                // Tab index 1 is the one this switches to for the dynamic page, matching the
                // getCurrentItem() test in showHealthReportGuideNotify.
                if (mainActivity.getCurrentItem() != 1) {
                    mainActivity.setCurrentFragment(1);
                }
            }
        }

        @Override
        public void firstNormalWeightNotify(int position) {
            // position must be a valid index in list. The item is re-parsed before the guidance
            // entry is added.
            TimeLineEntity timeLineEntity = list.get(position);
            timeLineEntity.initDynData();
            // Only the main role gets a type-58 guidance entry. It is saved to the database first,
            // so its generated id can be set before the broadcast.
            if (app.getRole_id() == app.getMainRoleId()) {
                TimeLineEntity entity = new TimeLineEntity();
                entity.setLocal_time(System.currentTimeMillis());
                entity.setRole_id(app.getRole_id());
                entity.setType(58);
                entity.setContent(getString(R.string.body_index_guidance_dyn_item_content));
                entity.setDate(DateUtils.changeTimeStampToFormatTime(entity.getLocal_time(), "yyyyMMdd"));
                long id = OperationDB.insertTimeLineIndexDB(getActivity(), entity);
                entity.setId(id);
                WaveEntity waveEntity = new WaveEntity();
                waveEntity.setEstablish(true);
                waveEntity.setTimeLineEntity(entity);
                DynamicDataChange.getInstance().notifyDataChange(waveEntity);
            }
        }

        // The bind-phone screen opens only for type 0, the main role, and a user with no phone
        // number. Either the bind_phone_jump flag is unset, or the user is a free user.
        @Override
        public void forceBindPhone(int type) {
            //如果已绑定手机号就不再提醒
            if (type == 0
                    && TextUtils.isEmpty(app.getCurrentUser().getPhone_no())
                    && app.getCurrentRole().getRole_id() == app.getMainRoleId()
                    && ((!(boolean) SharedPreferenceUtils.getValue(getActivity(), "bind_phone_jump", "bind_phone_jump", Boolean.class) || (LoginServer.isFreeUser())))) {
                StatisticsManager.statistics(app, 30100, 30234, 1, "");
                Intent intent = new Intent(getActivity(), BindPhoneAct.class);
                intent.putExtra("isFrom", 3);
                intent.putExtra("userID", app.getUser_id());
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
            }
        }
    };

}
