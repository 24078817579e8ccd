/*
 * Builds a diet-course home screen whose body depends on a course status number. handlerDietStatus
 * inflates one of four layouts into a shared container and binds that layout's views into fields;
 * loadData then asks DietPresenter for the top panel and the message red point. The presenter
 * answers through the DietView callbacks, which form a chain. onTopPanel requests the middle
 * tasks, or reloads the tab pages for status 3. onMiddleTask either reloads the tab pages for
 * status 2 or starts the paged student-dynamic request. onBottomDynamic paints the banner, the
 * task list and the bottom list. Because each layout rebinds the same fields, a refresh method
 * only works for the status whose layout bound them. Clicks lead to other activities, a
 * weighing-period dialog or web pages, and a global observer reacts to check-in events.
 */
package com.elneria.dietary_lesson.ui;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.tabs.TabLayout;
import com.lljjcoder.citylist.Toast.ToastUtils;
import com.elneria.R;
import com.elneria.ThreadPoolExecutor.HttpCallable;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.ElneriaError;
import com.elneria.activity.base.ElneriaFragment;
import com.elneria.activity.base.ElneriaFragmentActivity;
import com.elneria.activity.checkin.ClassQuestionIntent;
import com.elneria.activity.checkin.DietGuideActivity;
import com.elneria.activity.checkin.FoodHabitsTimeActivity;
import com.elneria.activity.checkin.FoodKnowledge;
import com.elneria.activity.checkin.FoodListActivity;
import com.elneria.activity.common.MessageAct;
import com.elneria.activity.common.RanZhiYingCheckInActivity;
import com.elneria.activity.dynamic.AttentionWechatActivity;
import com.elneria.activity.dynamic.AttentionWechatSuccessActivity;
import com.elneria.activity.dynamic.GuideAuthorizationAct;
import com.elneria.activity.dynamic.WeightFirstDetails;
import com.elneria.activity.dynamic.WeightNoFirstDetails;
import com.elneria.activity.permission.PermissionRemindActivity;
import com.elneria.activity.settings.ChangeInforAct;
import com.elneria.activity.weight.NoLatinWeightingActivity;
import com.elneria.activity.weight.VirtualRoleWeightingActivity;
import com.elneria.activity.weight.WeightingUtils;
import com.elneria.adapter.FoodTabViewPagerAdapter;
import com.elneria.app.ElneriaApplication;
import com.elneria.browserlibrary.widget.RefreshPraiseOrDelete;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.notify.NotifyEvent;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.db.OperationDB_BodyIndex;
import com.elneria.db.OperationDB_Latin_record;
import com.elneria.db.OperationDB_Role;
import com.elneria.dietary_lesson.adapter.DietMiddleTasksAdapter;
import com.elneria.dietary_lesson.bean.CoachCommentBean;
import com.elneria.dietary_lesson.bean.DietMiddleTaskBean;
import com.elneria.dietary_lesson.bean.DietStatusBean;
import com.elneria.dietary_lesson.bean.DietTopBanner;
import com.elneria.dietary_lesson.bean.StudentDynamicBean;
import com.elneria.dietary_lesson.bean.StudentDynamicEmptyBean;
import com.elneria.dietary_lesson.presenter.DietPresenter;
import com.elneria.dietary_lesson.view.DietView;
import com.elneria.fragment.HomePageFragment;
import com.elneria.model.checkin.FoodHabitsTime;
import com.elneria.model.community.AffectionBaseEntity;
import com.elneria.model.community.AffectionDeleteEntity;
import com.elneria.model.community.AffectionGetDataModel;
import com.elneria.model.diet.DietInfor;
import com.elneria.model.dynamic.BigTagModel;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.observable.dynamic.DynamicDataWatcher;
import com.elneria.recyclerview.adapter.AffectionRecyclerViewAdapter;
import com.elneria.special.shaped.dynamic.NoLatinTips;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.PermissionUtil;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.SuperPropertiesUtils;
import com.elneria.utils.WebViewUtils;
import com.elneria.widget.common.DietWeightTrendLine;
import com.elneria.widget.community.recyclerview.LoadMoreWrapper;
import com.elneria.widget.dialog.DialogFactory;
import com.elneria.widget.viewpager.AutoFitViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Observable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the DietView that DietPresenter reports back to, and as the listener that
 * AffectionGetDataModel calls when a dynamic item is deleted or updated. One onClick switch
 * handles every view this class registers, whichever status layout it belongs to.
 */
public class DietFragment extends ElneriaFragment implements View.OnClickListener, DietView, AffectionGetDataModel.AffectionDataChangeListener {

    /**
     * Kept across onCreateView calls, so the base layout is inflated only once per fragment
     * instance. The status-specific layouts are added into diet_container_layout inside it.
     */
    private View rootView;
    /**
     * Created in onViewCreated, after initViews. Every load path calls through it, so
     * refreshFragment checks it for null, which covers calls made before the view exists.
     */
    private DietPresenter mDietPresenter;
    //网络加载
    private RelativeLayout no_network_layout;
    private TextView no_network_txt;
    private SimpleDraweeView coach_head_img;
    private TextView feedback_tv;//反馈
    //根布局
    private LinearLayout diet_container_layout;
    //小红点的
    private View diet_message_red_point_view;
    //消息的小红点
    private RelativeLayout diet_message_layout;
    /**
     * Holds the lastTime value from the latest red-point response. Opening the message list writes
     * it to preferences under a key built from the main role id. loadData then sends the stored
     * value back to getDietRedPoint, so the server can tell whether newer messages exist.
     */
    private long redPointLastTime;

    //未开始课程
    private TextView course_title;
    private TextView course_ready_txt;
    private TextView see_student_dynamic_txt;
    private TextView wait_course_top_text;
    private TextView join_course_txt;
    private RecyclerView course_ready_view;
    private RecyclerView student_dynamic_view;
    /**
     * Read from the fragment arguments. It is sent with the home-page analytics event, passed to
     * the check-in screen as "entry", and compared by the watcher so that only check-ins started
     * from this entry trigger requestNet.
     */
    private int source;

    //进行中的
    private LinearLayout course_analysis_layout;
    private TextView current_weight_txt;
    private TextView current_weight_unit_txt;
    private TextView weight_change_txt;
    private ImageView weight_change_img;
    private TextView weight_change_unit_txt;
    private TextView fat_change_txt;
    private ImageView fat_change_img;
    private TextView fat_change_unit_txt;
    private TextView analysis_content_txt;
    private RelativeLayout before_days_up_nine_layout;
    private TextView days_up_nine_txt;
    private DietWeightTrendLine trend_line;
    private LinearLayout diet_report_layout;
    private SimpleDraweeView diet_report_icon;
    private TextView diet_report_content_txt;
    private LinearLayout guide_list_layout;
    private TextView current_weight_describe;
    private LinearLayout guide_knowledge_layout;
    private AutoFitViewPager in_course_viewpager;
    private TabLayout in_course_tab;
    private FoodTabViewPagerAdapter mAdapter;
    /**
     * Reassigned for every tab it styles, both in the setup loop and in the tab listener. It only
     * keeps the most recently touched tab's views.
     */
    private ViewHolder holder;
    /**
     * After disposeOverTabLayout runs, this holds exactly two CourseDynamicFragment pages: index 0
     * requests with reqType 2 and index 1 with reqType 1. onTopPanel and onMiddleTask index it
     * directly, so they rely on disposeOverTabLayout having run for statuses 2 and 3.
     */
    public ArrayList<Fragment> fragments = new ArrayList<>();
    private RelativeLayout coach_remark_message_layout;
    private TextView coach_remark_content;

    //结束课程后
    private TextView continue_join_course_txt;
    private ElneriaApplication app;

    /**
     * Number of student-dynamic records asked for on each page request, both for the first page
     * and for every load-more page.
     */
    private static final int PAGE_SIZE = 5;
    private int dietId;
    //当前课程的状态
    private int dietStatus;
    /**
     * Page number of the most recent student-dynamic request. onMiddleTask resets it to 1, and
     * loadMore increments it before each further request.
     */
    private int currentPage = 1;
    private View dynamic_list_footer;
    private TextView mFooter_text;
    private ImageView mFooter_load;
    private BluetoothAdapter mBtAdapter;
    //中部任务栏
    private List<DietMiddleTaskBean> mDietMiddleTaskBeanList = new ArrayList<>();
    private LinearLayout top_banner_container_layout;
    private TextView diet_date_txt;
    private TextView after_course_desc_txt;
    private DietMiddleTasksAdapter mDietMiddleTasksAdapter;
    //是否是点击内部跳转
    private boolean middleTaskClick = false;

    /**
     * Backs the student-dynamic adapter through mLoadMoreWrapper. It is replaced on a first page,
     * appended to on load-more pages, and edited in place by deleteItem and updateItem.
     */
    private List<AffectionBaseEntity> mRecordListBeans = new ArrayList<>();

    private AffectionRecyclerViewAdapter studentDynamicAdapter;
    private LoadMoreWrapper mLoadMoreWrapper;
    private AffectionGetDataModel affectionGetDataModel;
    /**
     * True while a load-more request is in flight. It makes refreshBottomListUI append instead of
     * replace, and it makes the load-more listener ignore repeated triggers.
     */
    private boolean isLoadingMore;
    private String[] mTitle = new String[2];
    /**
     * Records where the period dialog was opened from: 1 or 2 from the clickable phrase (not set
     * up / set up), 3 from the icon on the weight description, 4 from gotoWeight. The value goes
     * to the dialog and to the selectDietPeriod analytics call.
     */
    private int setPeriodSource;
    /**
     * When the arguments supply this bean, it is reused on every load instead of requesting the
     * status. The watcher can change its status in place, and onDestroy drops it.
     */
    private DietStatusBean dietStatusBean;
    /**
     * Once refreshFragment sets this, onDietStatus stops sending the home-page analytics event.
     * Nothing shown resets it, so it stays true for the rest of the fragment's life.
     */
    private boolean isRefresh;
    //顶部面板数据
    private DietTopBanner mDietTopBanner;
    /**
     * Created lazily and shared by the period dialog and by the check-in card dialog in
     * requestNet. Whichever of the two runs first decides which constructor builds it.
     */
    private DialogFactory dialogFactory;

    /**
     * Reads the arguments and registers the watcher on the shared DynamicDataChange observable.
     * onDestroy removes the watcher again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        app = AppUtil.getApp(getActivity());
        if (getArguments() != null) {
            dietStatusBean = (DietStatusBean) getArguments().getParcelable("dietStatusBean");
            source = getArguments().getInt("source");
        }

        DynamicDataChange.getInstance().addObserver(watcher);
        // Returns the view inflated earlier when onCreateView runs again on the same instance, so
        // the bound status layout and its fields stay in place.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_diet_course_base, container, false);
        }
        return rootView;
    }


    /**
     * initViews needs rootView, which onCreateView set, and the presenter is built right after it.
     * The first data load waits for onActivityCreated or for the visibility hint.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        mDietPresenter = new DietPresenter(getActivity(), this);

    }

    /**
     * Starts the first load only when the fragment is the visible page. A cached dietStatusBean is
     * rendered directly; otherwise the presenter fetches the status and onDietStatus continues the
     * chain.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getUserVisibleHint()) {
            if (rootView != null) {
                ((ElneriaFragmentActivity) getActivity()).showLoading();
                if (null != dietStatusBean) {
                    onDietStatus(dietStatusBean);
                } else {

                    mDietPresenter.getDietStatus();
                }
            }
        }
    }

    /**
     * Repeats the load each time the fragment becomes the visible page after its view exists. The
     * isVisible and rootView checks keep it from loading before the view is attached. Both
     * branches pass the hint to the superclass.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser && isVisible() && rootView != null) {
            super.setUserVisibleHint(isVisibleToUser);
            ((ElneriaFragmentActivity) getActivity()).showLoading();
            if (null != dietStatusBean) {
                onDietStatus(dietStatusBean);
            } else {
                mDietPresenter.getDietStatus();
            }

        } else {
            super.setUserVisibleHint(isVisibleToUser);
        }
    }

    /**
     * Reloads the whole screen from the status down. requestSetPeriod calls it after a period is
     * saved. It does nothing until the presenter exists.
     */
    public void refreshFragment() {
        isRefresh = true;
        if (mDietPresenter != null) {
            ((ElneriaFragmentActivity) getActivity()).showLoading();
            if (null != dietStatusBean) {
                onDietStatus(dietStatusBean);
            } else {
                mDietPresenter.getDietStatus();
            }
        }
    }

    public void clickTab() {
        SuperPropertiesUtils.gotoDietHomePage(dietStatus, source);
    }

    /**
     * Tasks of types 4, 5 and 11 store their done state in preferences that sortByStatus reads.
     * Re-sorting here, when returning from a task that set middleTaskClick under status 1, moves a
     * task that was just opened into its new place in the list.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (middleTaskClick) {
            if (dietStatus == 1) {
                sortByStatus();
            }
            middleTaskClick = false;
        }
    }

    /**
     * Binds only the views of the base layout. These survive status changes, unlike the fields
     * bound by the four status layouts.
     */
    private void initViews() {
        diet_container_layout = (LinearLayout) rootView.findViewById(R.id.diet_container_layout);
        no_network_layout = (RelativeLayout) rootView.findViewById(R.id.no_network_layout);
        no_network_txt = (TextView) rootView.findViewById(R.id.no_network_btn);
        no_network_txt.setOnClickListener(this);
        feedback_tv = (TextView) rootView.findViewById(R.id.feedback_tv);
        feedback_tv.setOnClickListener(this);

    }

    /**
     * Turns a status bean into the matching layout, then starts the data chain. If the container
     * already holds a layout, it is rebuilt only when the status differs: for example, showing
     * status 1 and receiving 2 removes the before-course view and inflates fragment_in_course. The
     * same status keeps the views and only reloads data. Within each branch the init method binds
     * fields before initMiddleTasksModel and disposeOverTabLayout use them.
     */
    private void handlerDietStatus(DietStatusBean bean) {
        dietId = bean.getDietId();
        if (diet_container_layout != null) {
            if (diet_container_layout.getChildCount() > 0) {
                // An equal status skips rebuilding. The existing task adapter and tab pages then
                // serve the reload that loadData starts below.
                if (dietStatus != bean.getDietStatus()) {
                    dietStatus = bean.getDietStatus();
                    diet_container_layout.removeAllViews();
                    if (dietStatus == 1) {
                        // Inflated without a parent, so layout params from the layout's root are
                        // ignored and the container's addView defaults apply. The same holds for
                        // the other three layouts.
                        View viewBeforeCourse = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_before_course, null);
                        initBeforeCourseView(viewBeforeCourse);
                        //课前准备的任务栏model
                        initMiddleTasksModel();
                        //课前底部学员动态
                        initStudentDynamicModel();
                        diet_container_layout.addView(viewBeforeCourse);
                    } else if (dietStatus == 2) {
                        View viewInCourse = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_in_course, null);
                        initInCourseView(viewInCourse);
                        //课中排行榜
                        initMiddleTasksModel();
                        //课中底部学员圈与我的
                        disposeOverTabLayout();
                        diet_container_layout.addView(viewInCourse);
                    } else if (dietStatus == 3) {
                        View viewAfterCourse = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_after_course, null);
                        initAfterCourseView(viewAfterCourse);
                        //课后底部学员圈与我的
                        disposeOverTabLayout();
                        diet_container_layout.addView(viewAfterCourse);
                    } else if (dietStatus == 0) {
                        View viewWaitCourse = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_wait_course, null);
                        initWaitCourseView(viewWaitCourse);
                        //数据初始化
                        initMiddleTasksModel();
                        initStudentDynamicModel();
                        diet_container_layout.addView(viewWaitCourse);
                    }
                }
            } else {
                // First load: the container is empty, so the status is stored and its layout
                // inflated whatever the previous value was.
                dietStatus = bean.getDietStatus();
                if (dietStatus == 1) {
                    View viewBeforeCourse = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_before_course, null);
                    initBeforeCourseView(viewBeforeCourse);
                    initMiddleTasksModel();
                    initStudentDynamicModel();
                    diet_container_layout.addView(viewBeforeCourse);
                } else if (dietStatus == 2) {
                    View viewInCourse = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_in_course, null);
                    initInCourseView(viewInCourse);
                    //课中排行榜
                    initMiddleTasksModel();
                    //课中底部学员圈与我的
                    disposeOverTabLayout();
                    diet_container_layout.addView(viewInCourse);
                } else if (dietStatus == 3) {
                    View viewAfterCourse = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_after_course, null);
                    initAfterCourseView(viewAfterCourse);
                    disposeOverTabLayout();
                    diet_container_layout.addView(viewAfterCourse);
                } else if (dietStatus == 0) {
                    View viewWaitCourse = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_wait_course, null);
                    initWaitCourseView(viewWaitCourse);
                    initMiddleTasksModel();
                    initStudentDynamicModel();
                    diet_container_layout.addView(viewWaitCourse);
                }
            }
        }
        //获取顶部面板和消息小红点
        loadData();
        //如果是课中状态请求教练点评和五星好评的数据
        if (dietStatus == 2) {
            // Only the in-course layout binds coach_remark_message_layout and coach_head_img,
            // which the coach-comment callback fills. Both requests run beside the top-panel chain
            // that loadData started.
            mDietPresenter.getCoachComment(dietId);
            mDietPresenter.request5Star(dietId);
        }

        // Tells the hosting DietCourseActivity the new status and course id. This is skipped when
        // the fragment sits in any other activity.
        if (getActivity() != null && getActivity() instanceof DietCourseActivity) {
            ((DietCourseActivity) getActivity()).disposeCheckInButton(bean.getDietStatus(), bean.getDietId());
        }
    }


    /**
     * Each id belongs to a view that only some status layouts contain, so a case runs only when
     * its view was bound and registered by the current layout.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.no_network_btn: //网络出错的按钮
                // Hides the error layout and restarts from the status request. Any cached
                // dietStatusBean is bypassed here.
                no_network_layout.setVisibility(View.GONE);
                ((ElneriaFragmentActivity) getActivity()).showLoading();
                mDietPresenter.getDietStatus();
                break;
            case R.id.continue_join_course_txt:
                // Only acts when the top banner has a non-empty sell link, which it opens in a web
                // view after the analytics event.
                if (mDietTopBanner != null && !TextUtils.isEmpty(mDietTopBanner.getSellLink())) {
                    SuperPropertiesUtils.clickContinueDietClass(dietId);
                    String sellLink = mDietTopBanner.getSellLink();
                    WebViewUtils.jumpWebView(getFinalActivity(), sellLink);
                }
                break;
            // Status 3 logs a report click, other statuses log an article click by id. Both then
            // open the banner article's link, so this needs mDietTopBanner and its article loaded.
            case R.id.diet_report_layout: //报告
                if (dietStatus == 3) {
                    SuperPropertiesUtils.clickMyDietReport(dietId);
                } else {
                    SuperPropertiesUtils.clickDietRecommendArticle(mDietTopBanner.getArticle().getArticleId());
                }
                String link = mDietTopBanner.getArticle().getLink();
                WebViewUtils.jumpDietOverReportWebView(getActivity(), link);
                break;
            // Works like the message-layout case below but reports source 2 to analytics. Saving
            // redPointLastTime first makes the next red-point check compare against the latest
            // time seen, and the dot and the coach banner are hidden at once instead of waiting
            // for a reload.
            case R.id.coach_remark_message_layout:
                SuperPropertiesUtils.gotoMessageList(dietStatus, 2);
                //去保存现在的小红点时间
                SharedPreferenceUtils.putValue(getActivity(), "upgrade_4.0_upgrade_new",
                        "diet_message_red_point_time_" + app.getMainRoleId(), redPointLastTime);
                if (diet_message_red_point_view.getVisibility() == View.VISIBLE) {
                    diet_message_red_point_view.setVisibility(View.GONE);
                }
                Intent intent2 = new Intent(getFinalActivity(), MessageAct.class);
                intent2.putExtra("fromKey", "DietaryLessons");
                intent2.putExtra("dietStatus", dietStatus);
                startActivity(intent2);
                if (coach_remark_message_layout != null) {
                    coach_remark_message_layout.setVisibility(View.GONE);
                }
                break;
            case R.id.feedback_tv:

                WebViewUtils.jumpDietFeedbackWebView(getFinalActivity());
                break;
            // Same navigation as middle task type 3. dietBeginTime is in seconds, so it is
            // multiplied by 1000 for a millisecond extra: 1,000 s becomes 1,000,000 ms. Without a
            // banner the current time is passed instead.
            case R.id.guide_list_layout: //食物饮食指导列表
                Intent intentList = new Intent();
                intentList.putExtra("source",1);
                intentList.setClass(getActivity(), FoodListActivity.class);
                if (mDietTopBanner != null) {
                    intentList.putExtra("startTime", mDietTopBanner.getTopPanel().getDietBeginTime() * 1000L);
                } else {
                    intentList.putExtra("startTime", System.currentTimeMillis());
                }
                intentList.putExtra("campId", dietId);
                intentList.putExtra("dietStatus", dietStatus);
                startActivity(intentList);
                break;
            // Opens the message list from the header, reporting source 1 to analytics, after
            // storing the last red-point time under the main role id.
            case R.id.diet_message_layout:  //消息顶部自带的消息
                SuperPropertiesUtils.gotoMessageList(dietStatus, 1);
                //去保存现在的小红点时间
                SharedPreferenceUtils.putValue(getActivity(), "upgrade_4.0_upgrade_new",
                        "diet_message_red_point_time_" + app.getMainRoleId(), redPointLastTime);
                if (diet_message_red_point_view.getVisibility() == View.VISIBLE) {
                    diet_message_red_point_view.setVisibility(View.GONE);
                }
                Intent intent = new Intent(getFinalActivity(), MessageAct.class);
                intent.putExtra("fromKey", "DietaryLessons");
                intent.putExtra("dietStatus", dietStatus);
                startActivity(intent);
                if (coach_remark_message_layout != null) {
                    coach_remark_message_layout.setVisibility(View.GONE);
                }
                break;
            case R.id.guide_knowledge_layout://减脂常识
                SuperPropertiesUtils.gotoDietKnowledge(dietStatus);
                Intent intent1 = new Intent();
                intent1.setClass(getActivity(), FoodKnowledge.class);
                intent1.putExtra("dietId", dietId);
                startActivity(intent1);
                break;
            // Passes the whole cached status bean along with the course id. The bean may be null
            // when the status came from the network.
            case R.id.join_course_txt:
                Intent intent_join_course_text = new Intent(getActivity(), FoodHabitsTimeActivity.class);
                intent_join_course_text.putExtra("dietStatusBean", dietStatusBean);
                intent_join_course_text.putExtra("dietId", dietId);
                startActivity(intent_join_course_text);
                break;
        }


    }


    /**
     * Fills one change box from a value, a unit and a mark. Mark 0 shows the value dimmed to half
     * alpha with no arrow; mark 1 shows it at 0.85 alpha with the up arrow; mark 2 does the same
     * with the down arrow. Any other mark leaves the three views as they were. The value text is
     * sized by ModUtils.setNumberSize using the two diet_kg_size integer resources.
     */
    private void setWeightChange(TextView weight_value_txt, TextView weight_unit_value_txt, ImageView weight_icon_img, String value, String unit, int mark) {
        switch (mark) {
            case 0:
                weight_value_txt.setText(ModUtils.setNumberSize(getActivity(), value, getActivity().getResources().getInteger(R.integer.diet_kg_size_1), getActivity().getResources().getInteger(R.integer.diet_kg_size_2)));
                weight_value_txt.setAlpha(0.5f);
                weight_unit_value_txt.setAlpha(0.5f);
                weight_unit_value_txt.setVisibility(View.VISIBLE);
                weight_unit_value_txt.setText(unit);
                weight_icon_img.setVisibility(View.GONE);

                break;
            case 1:
                weight_value_txt.setText(ModUtils.setNumberSize(getActivity(), value, getActivity().getResources().getInteger(R.integer.diet_kg_size_1), getActivity().getResources().getInteger(R.integer.diet_kg_size_2)));
                weight_value_txt.setAlpha(0.85f);
                weight_unit_value_txt.setAlpha(0.85f);
                weight_unit_value_txt.setVisibility(View.VISIBLE);
                weight_unit_value_txt.setText(unit);
                weight_icon_img.setVisibility(View.VISIBLE);
                weight_icon_img.setImageResource(R.drawable.diet_weight_up_arrow);
                break;
            case 2:
                weight_value_txt.setText(ModUtils.setNumberSize(getActivity(), value, getActivity().getResources().getInteger(R.integer.diet_kg_size_1), getActivity().getResources().getInteger(R.integer.diet_kg_size_2)));
                weight_value_txt.setAlpha(0.85f);
                weight_unit_value_txt.setAlpha(0.85f);
                weight_unit_value_txt.setVisibility(View.VISIBLE);
                weight_unit_value_txt.setText(unit);
                weight_icon_img.setVisibility(View.VISIBLE);
                weight_icon_img.setImageResource(R.drawable.diet_weight_down_arrow);
                break;
        }


    }


    /**
     * Binds the before-course layout into the shared fields. It leaves the change arrows and unit
     * fields unbound, which refreshTopBannerForBeforeCourse never touches.
     */
    private void initBeforeCourseView(View view_before) {
        see_student_dynamic_txt = (TextView) view_before.findViewById(R.id.see_student_dynamic_txt);
        course_ready_txt = (TextView) view_before.findViewById(R.id.before_course_ready_txt);
        course_ready_view = (RecyclerView) view_before.findViewById(R.id.before_course_ready_view);
        student_dynamic_view = (RecyclerView) view_before.findViewById(R.id.student_dynamic_view);
        before_days_up_nine_layout = (RelativeLayout) view_before.findViewById(R.id.before_days_up_nine_layout);
        days_up_nine_txt = (TextView) view_before.findViewById(R.id.days_up_nine_txt);
        course_analysis_layout = (LinearLayout) view_before.findViewById(R.id.before_course_analysis_layout);


        //报告跟着的数据
        course_title = (TextView) view_before.findViewById(R.id.before_course_title);
        current_weight_txt = (TextView) view_before.findViewById(R.id.current_weight_txt);
        current_weight_unit_txt = (TextView) view_before.findViewById(R.id.current_weight_unit_txt);
        current_weight_describe = (TextView) view_before.findViewById(R.id.current_weight_describe);
        weight_change_txt = (TextView) view_before.findViewById(R.id.weight_change_txt);
        fat_change_txt = (TextView) view_before.findViewById(R.id.fat_change_txt);
        analysis_content_txt = (TextView) view_before.findViewById(R.id.analysis_content_txt);

        diet_message_red_point_view = view_before.findViewById(R.id.diet_message_red_point_view);

        //点击跳转消息详情
        view_before.findViewById(R.id.diet_message_layout).setOnClickListener(this);


        //显示第一层阴影
        ModUtils.setHomeCardShadow(getFinalActivity(), course_analysis_layout);

        ModUtils.setTypeface(getFinalActivity(), current_weight_txt, "medium.otf");
        ModUtils.setTypeface(getFinalActivity(), weight_change_txt, "medium.otf");
        ModUtils.setTypeface(getFinalActivity(), fat_change_txt, "medium.otf");

        ModUtils.setTypeface(getFinalActivity(), course_ready_txt, "bold.otf");
        ModUtils.setTypeface(getFinalActivity(), see_student_dynamic_txt, "bold.otf");
    }

    /**
     * Binds the waiting layout. Only the title, the task list, the student list, the red dot and
     * the join button are used later for status 0.
     */
    private void initWaitCourseView(View view_wait) {
        course_title = (TextView) view_wait.findViewById(R.id.wait_course_title);
        course_ready_txt = (TextView) view_wait.findViewById(R.id.wait_course_ready_txt);
        wait_course_top_text = (TextView) view_wait.findViewById(R.id.wait_course_top_text);
        see_student_dynamic_txt = (TextView) view_wait.findViewById(R.id.see_student_dynamic_txt);
        join_course_txt = (TextView) view_wait.findViewById(R.id.join_course_txt);
        course_ready_view = (RecyclerView) view_wait.findViewById(R.id.wait_course_ready_view);
        student_dynamic_view = (RecyclerView) view_wait.findViewById(R.id.student_dynamic_view);

        diet_message_red_point_view = view_wait.findViewById(R.id.diet_message_red_point_view);

        view_wait.findViewById(R.id.diet_message_layout).setOnClickListener(this);
        join_course_txt.setOnClickListener(this);


        ModUtils.setTypeface(getFinalActivity(), course_title, "bold.otf");
        ModUtils.setTypeface(getFinalActivity(), course_ready_txt, "bold.otf");
        ModUtils.setTypeface(getFinalActivity(), wait_course_top_text, "bold.otf");
        ModUtils.setTypeface(getFinalActivity(), join_course_txt, "medium.otf");
        ModUtils.setTypeface(getFinalActivity(), see_student_dynamic_txt, "bold.otf");

    }

    /**
     * Binds the in-course layout, including the trend line, the report row and the coach banner
     * that only this status fills.
     */
    private void initInCourseView(View view_in) {
        trend_line = (DietWeightTrendLine) view_in.findViewById(R.id.trend_line);
        course_title = (TextView) view_in.findViewById(R.id.in_course_title);
        diet_message_red_point_view = view_in.findViewById(R.id.diet_message_red_point_view);
        diet_message_layout = (RelativeLayout) view_in.findViewById(R.id.diet_message_layout);
        current_weight_txt = (TextView) view_in.findViewById(R.id.current_weight_txt);
        current_weight_unit_txt = (TextView) view_in.findViewById(R.id.current_weight_unit_txt);
        current_weight_describe = (TextView) view_in.findViewById(R.id.current_weight_describe);
        current_weight_describe.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.diet_weight_describe_icon, 0);
        current_weight_describe.setCompoundDrawablePadding(ModUtils.dip2px(getFinalActivity(), 2));
        //区分期数的阻点
        current_weight_describe.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (current_weight_describe.getCompoundDrawables()[2] == null) {
                    return false;
                }
                if (event.getX() > current_weight_describe.getWidth() - current_weight_describe.getCompoundDrawables()[2].getBounds().width()) {
                    //设置期数
                    setPeriodSource = 3;
                    // State 2 marks this entry point for the dialog. The current period is passed
                    // only when the panel reports it as set up, otherwise -1.
                    showSetPeriodDialog(2, mDietTopBanner.getTopPanel().isSetUpOrElse() ? mDietTopBanner.getTopPanel().getWeightPeriod() : -1);
                }
                return false;
            }
        });
        weight_change_txt = (TextView) view_in.findViewById(R.id.weight_change_txt);
        weight_change_img = (ImageView) view_in.findViewById(R.id.weight_change_img);
        weight_change_unit_txt = (TextView) view_in.findViewById(R.id.weight_change_unit_txt);
        fat_change_txt = (TextView) view_in.findViewById(R.id.fat_change_txt);
        fat_change_img = (ImageView) view_in.findViewById(R.id.fat_change_img);
        fat_change_unit_txt = (TextView) view_in.findViewById(R.id.fat_change_unit_txt);
        analysis_content_txt = (TextView) view_in.findViewById(R.id.analysis_content_txt);
        //报告跟着的数据
        course_analysis_layout = (LinearLayout) view_in.findViewById(R.id.in_course_analysis_layout);
        diet_report_layout = (LinearLayout) view_in.findViewById(R.id.diet_report_layout);
        diet_report_icon = (SimpleDraweeView) view_in.findViewById(R.id.diet_report_icon);
        diet_report_content_txt = (TextView) view_in.findViewById(R.id.diet_report_content_txt);

        //条件中的排行榜
        course_ready_txt = (TextView) view_in.findViewById(R.id.in_course_ready_txt);
        course_ready_view = (RecyclerView) view_in.findViewById(R.id.in_course_ready_view);

        in_course_tab = (TabLayout) view_in.findViewById(R.id.in_course_tab);
        in_course_viewpager = (AutoFitViewPager) view_in.findViewById(R.id.in_course_viewpager);

        //指导列表
        guide_list_layout = (LinearLayout) view_in.findViewById(R.id.guide_list_layout);
        //减脂常识
        guide_knowledge_layout = (LinearLayout) view_in.findViewById(R.id.guide_knowledge_layout);

        //教练点评有提示
        coach_head_img = (SimpleDraweeView) view_in.findViewById(R.id.coach_head_img);

        coach_remark_content = (TextView) view_in.findViewById(R.id.coach_remark_content);

        coach_remark_message_layout = (RelativeLayout) view_in.findViewById(R.id.coach_remark_message_layout);

        ModUtils.setTypeface(getFinalActivity(), course_ready_txt, "bold.otf");
        //显示第一层阴影
        ModUtils.setHomeCardShadow(getFinalActivity(), course_analysis_layout);
        ModUtils.setHomeCardShadow(getFinalActivity(), guide_list_layout, ModUtils.dip2px(getFinalActivity(), 8));
        ModUtils.setHomeCardShadow(getFinalActivity(), guide_knowledge_layout, ModUtils.dip2px(getFinalActivity(), 8));
        ModUtils.setTypeface(getFinalActivity(), current_weight_txt, "medium.otf");
        ModUtils.setTypeface(getFinalActivity(), weight_change_txt, "medium.otf");
        ModUtils.setTypeface(getFinalActivity(), fat_change_txt, "medium.otf");

        coach_remark_message_layout.setOnClickListener(this);
        diet_message_layout.setOnClickListener(this);
        guide_list_layout.setOnClickListener(this);
        guide_knowledge_layout.setOnClickListener(this);
        diet_report_layout.setOnClickListener(this);


    }

    /**
     * Binds only the parts of the after-course layout that exist before the banner data arrives.
     * The title, date and report views are bound later by whichever top-banner view is chosen.
     */
    private void initAfterCourseView(View view_after) {
        top_banner_container_layout = (LinearLayout) view_after.findViewById(R.id.top_banner_container_layout);
        continue_join_course_txt = (TextView) view_after.findViewById(R.id.continue_join_course_txt);
        ModUtils.setTypeface(getActivity(), continue_join_course_txt, "medium.otf");

        in_course_tab = (TabLayout) view_after.findViewById(R.id.after_course_tab);
        in_course_viewpager = (AutoFitViewPager) view_after.findViewById(R.id.after_course_viewpager);

        //指导列表
        guide_list_layout = (LinearLayout) view_after.findViewById(R.id.guide_list_layout);
        //减脂常识
        guide_knowledge_layout = (LinearLayout) view_after.findViewById(R.id.guide_knowledge_layout);
        diet_message_layout = (RelativeLayout) view_after.findViewById(R.id.diet_message_layout);
        diet_message_red_point_view = view_after.findViewById(R.id.diet_message_red_point_view);
        ModUtils.setHomeCardShadow(getFinalActivity(), guide_list_layout, ModUtils.dip2px(getFinalActivity(), 8));
        ModUtils.setHomeCardShadow(getFinalActivity(), guide_knowledge_layout, ModUtils.dip2px(getFinalActivity(), 8));
        continue_join_course_txt.setOnClickListener(this);
        guide_list_layout.setOnClickListener(this);
        guide_knowledge_layout.setOnClickListener(this);
        diet_message_layout.setOnClickListener(this);

    }

    //"课程动态"和"我的动态"的tablayout
    private void disposeOverTabLayout() {

        if (fragments != null && fragments.size() > 0) {
            fragments.clear();
        }

        CourseDynamicFragment fragment1 = new CourseDynamicFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("reqType", 2);
        bundle1.putInt("dietId", dietId);
        bundle1.putInt("dietStatus", dietStatus);
        fragment1.setArguments(bundle1);

        CourseDynamicFragment fragment2 = new CourseDynamicFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("reqType", 1);
        bundle2.putInt("dietId", dietId);
        bundle2.putInt("dietStatus", dietStatus);
        fragment2.setArguments(bundle2);

        fragments.add(fragment1);
        fragments.add(fragment2);

        mTitle[0] = getString(R.string.course_dynamic);
        mTitle[1] = getString(R.string.my_dynamic);

        in_course_viewpager.setScanScroll(false);
        // Uses the activity's support fragment manager rather than this fragment's child manager,
        // with the pages held in fragments and the titles in mTitle.
        mAdapter = new FoodTabViewPagerAdapter(((FragmentActivity) getFinalActivity()).getSupportFragmentManager(), fragments, mTitle);
        in_course_viewpager.setAdapter(mAdapter);
        in_course_tab.setupWithViewPager(in_course_viewpager);
        in_course_tab.removeAllTabs();
        holder = null;
        // Builds one custom tab per title: index 0 gets the bold 20-size dark style and the
        // background image, and index 1 gets the 14-size grey style.
        for (int i = 0; i < mTitle.length; i++) {
            in_course_tab.addTab(in_course_tab.newTab());
            TabLayout.Tab tabAt = in_course_tab.getTabAt(i);
            tabAt.setCustomView(R.layout.profile_tab_item_layout);
            holder = new ViewHolder(tabAt.getCustomView());
            holder.tvTabName.setText(mTitle[i]);
            if (i == 0) {
                holder.tvTabName.setSelected(true);
                ModUtils.setTypeface(getFinalActivity(), holder.tvTabName, "bold.otf");
                holder.tvTabName.setTextSize(20);
                holder.tvTabName.setTextColor(Color.parseColor("#474747"));
                holder.tabImage.setImageResource(R.drawable.diet_tab_item_bg);
            } else {
                holder.tvTabName.setTextSize(14);
                holder.tvTabName.setTextColor(Color.parseColor("#a3a3a3"));
                ModUtils.setTypeface(getFinalActivity(), holder.tvTabName, "medium.otf");
            }
        }

        // Keeps tab styling and the pager in step. Selecting a tab restyles it, logs which page
        // was chosen and switches the pager. It also calls loadData(false) on that page so that a
        // page not yet filled shows content.
        in_course_tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    if (tab.getPosition() == 0) {
                        SuperPropertiesUtils.clickDietDynamic();
                    } else {
                        SuperPropertiesUtils.clickMineDynamic();
                    }
                    holder = new ViewHolder(tab.getCustomView());
                    holder.tvTabName.setSelected(true);
                    ModUtils.setTypeface(getFinalActivity(), holder.tvTabName, "bold.otf");
                    holder.tvTabName.setTextSize(20);
                    holder.tvTabName.setTextColor(Color.parseColor("#474747"));
                    holder.tabImage.setImageResource(R.drawable.diet_tab_item_bg);
                    in_course_viewpager.setCurrentItem(tab.getPosition());
                    //防止子页面空白
                    CourseDynamicFragment fragment = (CourseDynamicFragment) fragments.get(tab.getPosition());
                    fragment.loadData(false);
                }
            }

            // Undoes the selected style: medium typeface, size 14, grey text and no background
            // image.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                holder = new ViewHolder(tab.getCustomView());
                holder.tvTabName.setSelected(false);
                ModUtils.setTypeface(getFinalActivity(), holder.tvTabName, "medium.otf");
                holder.tvTabName.setTextSize(14);
                holder.tvTabName.setTextColor(Color.parseColor("#a3a3a3"));
                holder.tabImage.setImageDrawable(null);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }


    /**
     * Wraps the two views of one custom tab item. A new instance is made every time a tab is
     * styled, so it holds no state between calls.
     */
    class ViewHolder {
        TextView tvTabName;
        ImageView tabImage;

        public ViewHolder(View view) {
            tvTabName = view.findViewById(R.id.tv_tab_name);
            tabImage = view.findViewById(R.id.tab_bg);
        }
    }

    /**
     * Shows the weighing-period dialog, reusing the factory if one exists, and makes it
     * non-cancelable. State tells the dialog which entry point opened it (0 from the clickable
     * phrase, 1 from gotoWeight, 2 from the icon) along with the current period, or -1. Its two
     * buttons lead to requestSetPeriod with source 0 or 1.
     */
    private void showSetPeriodDialog(int state, int period) {

        if (dialogFactory == null) {
            dialogFactory = new DialogFactory(getFinalActivity(), R.style.bottom_dialog);
        }
        dialogFactory.setCancelable(false);
        dialogFactory.createDietPeriodDialog(getFinalActivity(), state, period, setPeriodSource, dietStatus, new SetDietPeriodListener(), new GoWeightListener());
        dialogFactory.show();
    }


    /**
     * Saves the chosen period and then refreshes the screen (source 0). It reads the period from
     * the dialog after dismissing it, and reports the old period from the banner to analytics.
     */
    private class SetDietPeriodListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (dialogFactory != null) {
                dialogFactory.dismiss();
            }
            requestSetPeriod(dialogFactory.getDietPeriod(), 0);
            SuperPropertiesUtils.selectDietPeriod(setPeriodSource, dietStatus, dialogFactory.getDietPeriod(), mDietTopBanner.getTopPanel().getWeightPeriod(), true);
        }
    }

    /**
     * Saves the chosen period and then continues into weighing (source 1). gotoWeight then finds a
     * period set and no longer opens this dialog.
     */
    private class GoWeightListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (dialogFactory != null) {
                dialogFactory.dismiss();
            }
            requestSetPeriod(dialogFactory.getDietPeriod(), 1);
            SuperPropertiesUtils.selectDietPeriod(setPeriodSource, dietStatus, dialogFactory.getDietPeriod(), mDietTopBanner.getTopPanel().getWeightPeriod(), true);
        }
    }

    /**
     * Sends a GET to role/updateRoleExpand carrying the role id and the new period, plus the
     * role's career and area. backResponse ignores the body and returns the requested period, so
     * duUi receives the value that was asked for. duUi stores it on the current role in memory and
     * in the database before navigating. The parameter source shadows the field of the same name.
     */
    protected void requestSetPeriod(final int period, final int source) {
        RequestEntity requestEntity = new RequestEntity("role/updateRoleExpand", null);
        requestEntity.addParam("roleId", app.getCurrentRole().getRole_id());
        requestEntity.addParam("weightPeriod", period);
        requestEntity.addParam("career", app.getCurrentRole().getCareer());
        requestEntity.addParam("area", app.getCurrentRole().getArea());
        requestEntity.setHttpType("get");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(getFinalActivity(), requestEntity, true, new HttpCallable<Integer>() {

            @Override
            public Integer backResponse(ResponseEntity entity) throws JSONException {
                return period;
            }

            // A failed update is only logged. The role keeps its old period and no navigation
            // happens.
            public void onError(ElneriaError entity) {
                ElneriaLog.i("mingyu", "mingyu");
            }

            public void duUi(Integer period) {
                app.getCurrentRole().setWeightPeriod(period);
                OperationDB_Role.updateRoleDB(getFinalActivity(), app.getCurrentRole());
                if (source == 1) {
                    gotoWeight();
                } else {
                    refreshFragment();
                }
            }
        });
    }

    /**
     * Items sort ascending by buttonStatus, so status 0 comes before 1 and status 1 before 2.
     * Collections.sort is stable, so equal items keep the order the server sent.
     */
    private Comparator<DietMiddleTaskBean> mComparator = new Comparator<DietMiddleTaskBean>() {
        public int compare(DietMiddleTaskBean s1, DietMiddleTaskBean s2) {

            if (s1.getButtonStatus() == s2.getButtonStatus()) {
                return 0;
            }
            if (s1.getButtonStatus() > s2.getButtonStatus()) {
                return 1;
            }
            if (s1.getButtonStatus() < s2.getButtonStatus()) {
                return -1;
            }
            return 0;
        }
    };

    /**
     * The layout manager refuses vertical scrolling, so the task list does not scroll on its own
     * inside the outer layout. Clicks run in two stages: a first switch handles types 1 to 5 and
     * 11 whatever their status, then a second switch handles types 6 to 10 by buttonStatus (1
     * opens the task, 2 opens its result).
     */
    private void initMiddleTasksModel() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getFinalActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        course_ready_view.setLayoutManager(layoutManager);
        mDietMiddleTasksAdapter = new DietMiddleTasksAdapter(getActivity(), mDietMiddleTaskBeanList);
        course_ready_view.setAdapter(mDietMiddleTasksAdapter);
        mDietMiddleTasksAdapter.setOnItemClickListener(new DietMiddleTasksAdapter.OnItemClickListener() {
            @Override
            public void onClick(DietMiddleTaskBean bean) {
                switch (bean.getType()) {
                    // With a cached question in the application object the question screen opens
                    // at once. Otherwise the presenter fetches it and onGetDietQuestion opens the
                    // same screen with the same extras.
                    case 1:
                        //桌面任务栏的问题
                        SuperPropertiesUtils.clickQuestion(bean.getButtonStatus() == 2, 1);
                        if (null == app || null == app.foodHabitsTime) {
                            mDietPresenter.getDietQuestion(app.getUserId_2(), app.getMainRoleId(), dietId);
                        } else {
                            app.foodHabitsTime.setDietId(dietId);
                            // The selected date is the course begin time, seconds times 1000,
                            // formatted as yyyy.MM.dd.
                            app.foodHabitsTime.setSelectDate(
                                    DateUtils.changeTimeStampToFormatTime(mDietTopBanner.getTopPanel().getDietBeginTime() * 1000L,
                                            "yyyy.MM.dd"));
                            Intent intent = new Intent(getFinalActivity(), ClassQuestionIntent.class);
                            intent.putExtra("isFrom", 0);
                            intent.putExtra("position", 0);
                            intent.putExtra("question", app.foodHabitsTime);
                            intent.putExtra("selectDate", app.foodHabitsTime.getSelectDate());
                            startActivity(intent);
                        }
                        break;
                    // Button status 1 starts weighing and status 2 opens the detail of the panel's
                    // body index. The flag makes onResume re-sort once the user comes back.
                    case 2:
                        SuperPropertiesUtils.clickRecordWeight(bean.getButtonStatus() == 2);
                        middleTaskClick = true;
                        if (bean.getButtonStatus() == 1) {
                            gotoWeight();
                        } else if (bean.getButtonStatus() == 2) {
                            try {
                                gotoWeightDetail(mDietTopBanner.getTopPanel().getBodyIndex());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case 3:
                        Intent intentList = new Intent();
                        intentList.putExtra("source",1);
                        intentList.setClass(getActivity(), FoodListActivity.class);
                        if (mDietTopBanner != null) {
                            intentList.putExtra("startTime", mDietTopBanner.getTopPanel().getDietBeginTime() * 1000L);
                        } else {
                            intentList.putExtra("startTime", System.currentTimeMillis());
                        }
                        intentList.putExtra("campId", dietId);
                        intentList.putExtra("dietStatus", dietStatus);
                        startActivity(intentList);
                        break;
                    // Writes 2 under a key built from role id and course id. sortByStatus reads
                    // that value back as this task's buttonStatus, so after opening the knowledge
                    // page the task counts as done.
                    case 4:
                        middleTaskClick = true;
                        long userId = AppUtil.getApp(getActivity()).getRole_id();
                        //点击了知识库
                        SharedPreferenceUtils.putValue(getActivity(), "upgrade_4.0_upgrade_new",
                                "diet_knowledge_type" + userId + dietId, 2);
                        Intent intent1 = new Intent();
                        intent1.setClass(getActivity(), FoodKnowledge.class);
                        intent1.putExtra("dietId", dietId);
                        startActivity(intent1);
                        break;
                    // Reads the stored value first so analytics can tell whether the guide was
                    // opened before (a stored 2), then writes 2 so sortByStatus marks the task as
                    // done.
                    case 5:
                        middleTaskClick = true;
                        long roleId = AppUtil.getApp(getActivity()).getRole_id();
                        int type = (int) SharedPreferenceUtils.getValue(getActivity(), "upgrade_4.0_upgrade_new",
                                "diet_use_information_type" + roleId + dietId, Integer.class);
                        SuperPropertiesUtils.clickDietHowToUse(dietStatus, type == 2);
                        SharedPreferenceUtils.putValue(getActivity(), "upgrade_4.0_upgrade_new",
                                "diet_use_information_type" + roleId + dietId, 2);
                        Intent intentShow = new Intent();
                        intentShow.setClass(getActivity(), DietGuideActivity.class);
                        startActivity(intentShow);
                        break;
                    // The done flag is written only when the role already has a period.
                    // sortByStatus then shows status 2 for this task, and it shows status 1 while
                    // the period is still -1 whatever the flag says.
                    case 11:
                        SuperPropertiesUtils.clickPeriod(bean.getButtonStatus());
                        middleTaskClick = true;
                        if (app.getCurrentRole().getWeightPeriod() != -1) {
                            SharedPreferenceUtils.putValue(getActivity(), "upgrade_4.0_upgrade_new", "diet_set_weight_period" +
                                    AppUtil.getApp(getActivity()).getRole_id() + dietId, true);
                        }
                        Intent intentWeix = new Intent(getFinalActivity(), ChangeInforAct.class);
                        intentWeix.putExtra("jumpType", 1);
                        startActivity(intentWeix);
                        break;
                    default:

                        break;
                }
                // Types 6 to 10 only act on status 1 or 2. Any other status, or any other type,
                // leaves the click after the first switch.
                if (bean.getButtonStatus() == 1) {
                    switch (bean.getType()) {
                        case 6:
                            gotoWeight();
                            break;
                        case 7:
                            SuperPropertiesUtils.clickPunchTask("早餐卡");
                            // Indexes 0, 1 and 2 correspond to the breakfast, lunch and dinner
                            // cards named in the analytics calls above.
                            gotoPunchCardActivity(0);
                            break;
                        case 8:
                            SuperPropertiesUtils.clickPunchTask("午餐卡");
                            gotoPunchCardActivity(1);
                            break;
                        case 9:
                            SuperPropertiesUtils.clickPunchTask("晚餐卡");
                            gotoPunchCardActivity(2);
                            break;
                        case 10:
                            SuperPropertiesUtils.clickFollowOfficialWechat(dietStatus,false,1);
                            //跳转关注界面
                            attentionWechat();
                            break;
                    }
                } else if (bean.getButtonStatus() == 2) {
                    switch (bean.getType()) {
                        case 6:
                            //跳转称重信息界面
                            try {
                                gotoWeightDetail(mDietTopBanner.getTopPanel().getBodyIndex());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 7:
                            SuperPropertiesUtils.openDietInfo("任务栏","早餐",dietStatus);
                            // Opens the finished check-in by its check id together with the
                            // current user id, both turned into strings.
                            WebViewUtils.jumpPunchCardItem(getActivity(), bean.getCheckId() + "", AppUtil.getUserId(getActivity()) + "");
                            break;
                        case 8:
                            SuperPropertiesUtils.openDietInfo("任务栏","午餐",dietStatus);
                            WebViewUtils.jumpPunchCardItem(getActivity(), bean.getCheckId() + "", AppUtil.getUserId(getActivity()) + "");
                            break;
                        case 9:
                            SuperPropertiesUtils.openDietInfo("任务栏","晚餐",dietStatus);
                            WebViewUtils.jumpPunchCardItem(getActivity(), bean.getCheckId() + "", AppUtil.getUserId(getActivity()) + "");
                            break;
                        case 10:
                            SuperPropertiesUtils.clickFollowOfficialWechat(dietStatus,true,1);
                            //跳转成功关注界面
                            gotoAttentionWechatSuccess();
                            break;

                    }

                }
            }
        });
    }


    /**
     * Creates the data model with type 3 and makes this fragment its listener, so deletions and
     * praise or comment changes come back through deleteItem and updateItem. The footer is
     * inflated against the list for its layout params but not attached; refreshBottom hands it to
     * the wrapper later.
     */
    private void initStudentDynamicModel() {
        affectionGetDataModel = new AffectionGetDataModel(getFinalActivity(), 3);
        affectionGetDataModel.setAffectionDataChangeListener(this);
        studentDynamicAdapter = new AffectionRecyclerViewAdapter(getActivity(), mRecordListBeans, affectionGetDataModel);
        studentDynamicAdapter.setType(0);
        studentDynamicAdapter.setDietStatus(dietStatus);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getFinalActivity());
        student_dynamic_view.setLayoutManager(layoutManager2);
        mLoadMoreWrapper = new LoadMoreWrapper<>(studentDynamicAdapter);
        dynamic_list_footer = LayoutInflater.from(getActivity()).inflate(R.layout.attention_list_footer, student_dynamic_view, false);

        mFooter_text = (TextView) dynamic_list_footer.findViewById(R.id.text);
        mFooter_load = (ImageView) dynamic_list_footer.findViewById(R.id.footer_load);
        student_dynamic_view.setAdapter(mLoadMoreWrapper);
    }


    /**
     * Requests the top panel, whose callback continues the chain. It also sends the stored last
     * red-point time, kept per main role id, so the presenter can report whether the dot should
     * show.
     */
    protected void loadData() {
        mDietPresenter.getTopPanel(dietStatus, dietId);
        long lastClickTime = (long) SharedPreferenceUtils.getValue(getActivity(), "upgrade_4.0_upgrade_new",
                "diet_message_red_point_time_" + AppUtil.getApp(getActivity()).getMainRoleId(), Long.class);
        //去拿到小红点
        mDietPresenter.getDietRedPoint(lastClickTime, dietId, dietStatus);
    }

    /**
     * Hides the loading indicator and shows the retry layout, whose button restarts from the
     * status request.
     */
    @Override
    public void onNetworkError() {
        ((ElneriaFragmentActivity) getActivity()).dissMissLoading();
        no_network_layout.setVisibility(View.VISIBLE);
    }

    /**
     * A message equal to the diet_info33 string also asks the parent HomePageFragment, when there
     * is one, to reload its tab list. The toast shows in every case, including an empty message.
     */
    @Override
    public void onError(String msg) {
        ((ElneriaFragmentActivity) getActivity()).dissMissLoading();
        if (!TextUtils.isEmpty(msg)) {
            if (msg.equals(getString(R.string.diet_info33))) {
                if (getParentFragment() instanceof HomePageFragment) {
                    if (getParentFragment() != null) {
                        ((HomePageFragment) getParentFragment()).requestHomePageTabList();
                    }
                }
            }
        }
        ToastUtils.showShortToast(getActivity(), msg);
    }

    /**
     * Sends the home-page analytics event on the initial loads only, since isRefresh blocks it
     * after a refresh, then builds the layout.
     */
    @Override
    public void onDietStatus(DietStatusBean dietStatusBean) {
        if (!isRefresh) {
            SuperPropertiesUtils.gotoDietHomePage(dietStatusBean.getDietStatus(), source);
        }
        handlerDietStatus(dietStatusBean);
    }

    /**
     * A null banner is ignored and nothing more is requested. Status 3 has no task list, so the
     * banner is painted at once and both tab pages are cleared before the visible one reloads.
     * Every other status goes on to request the middle tasks.
     */
    @Override
    public void onTopPanel(DietTopBanner dietTopBanner) {
        if (dietTopBanner != null) {
            mDietTopBanner = dietTopBanner;
            if (dietStatus == 3) {
                refreshTopBannerUI();
                ((CourseDynamicFragment) fragments.get(0)).clearData();
                ((CourseDynamicFragment) fragments.get(1)).clearData();
                ((CourseDynamicFragment) fragments.get(in_course_viewpager.getCurrentItem())).loadData(true);
            } else {
                mDietPresenter.getDietMiddleTasks(dietStatus, dietId);
            }
        }
    }

    /**
     * Copies the tasks into the list shared with the adapter. Status 2 finishes painting here and
     * reloads the visible tab page. Statuses 0 and 1 restart paging at page 1, hide the footer
     * text so load-more is not blocked, and request the first page; their painting waits for
     * onBottomDynamic.
     */
    @Override
    public void onMiddleTask(List<DietMiddleTaskBean> dietMiddleTaskBeanList) {
        mDietMiddleTaskBeanList.clear();
        mDietMiddleTaskBeanList.addAll(dietMiddleTaskBeanList);

        //课程中
        if (dietStatus == 2) {
            refreshTopBannerUI();
            refreshMiddleTaskUI();
            //课中需要判断是哪一个tablayout
            ((CourseDynamicFragment) fragments.get(0)).clearData();
            ((CourseDynamicFragment) fragments.get(1)).clearData();
            ((CourseDynamicFragment) fragments.get(in_course_viewpager.getCurrentItem())).loadData(true);
        } else {
            currentPage = 1;
            isLoadingMore = false;
            if (mFooter_text != null) {
                mFooter_text.setVisibility(View.GONE);
            }
            mDietPresenter.getDietStudentDynamic(currentPage, PAGE_SIZE);
        }
    }


    /**
     * Handles both the first page and every load-more page, so the banner and the task sort are
     * repainted on each page. refreshBottomListUI then decides between replacing and appending.
     */
    @Override
    public void onBottomDynamic(StudentDynamicBean dietStudentDynamic) {
        ((ElneriaFragmentActivity) getActivity()).dissMissLoading();
        refreshTopBannerUI();
        refreshMiddleTaskUI();
        refreshBottomListUI(dietStudentDynamic);
    }

    /**
     * A non-null result with unread comments shows the coach banner, with a circular avatar and
     * the count put into the coach_comment_count string. Zero unread hides it. A null result
     * leaves the banner as it was.
     */
    @Override
    public void onCoachComment(CoachCommentBean coachCommentBean) {
        if (coachCommentBean != null) {
            if (coachCommentBean.getUnReadNum() > 0) {
                if (coach_remark_message_layout != null) {
                    coach_remark_message_layout.setVisibility(View.VISIBLE);
                }
                //头像显示为圆形
                RoundingParams roundingParams = new RoundingParams();
                roundingParams.setRoundAsCircle(true);
                coach_head_img.getHierarchy().setRoundingParams(roundingParams);
                ModUtils.initHeadImage(getActivity(), coach_head_img, coachCommentBean.getCoachHeadPortraitUrl(), coachCommentBean.getCoachSex());
                coach_remark_content.setText(getActivity().getString(R.string.coach_comment_count, coachCommentBean.getUnReadNum()));

            } else {
                if (coach_remark_message_layout != null) {
                    coach_remark_message_layout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Called by the presenter to hide the coach banner, the same step the message clicks take
     * after opening the list.
     */
    @Override
    public void goToMessage() {
        //隐藏教练点评提示
        if (coach_remark_message_layout != null) {
            coach_remark_message_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Both keys are optional: a missing or null isRedPoint leaves the dot as it is, and a missing
     * lastTime keeps the previously stored time. A JSONException is printed and the rest of the
     * update is skipped.
     */
    @Override
    public void onMessageRedPoint(JSONObject json) {
        try {
            if (json.has("isRedPoint") && !json.isNull("isRedPoint")) {
                if (json.getBoolean("isRedPoint")) {

                    diet_message_red_point_view.setVisibility(View.VISIBLE);

                } else {

                    diet_message_red_point_view.setVisibility(View.GONE);

                }
            }
            if (json.has("lastTime") && !json.isNull("lastTime")) {
                redPointLastTime = json.getLong("lastTime");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Picks the banner painter for the current status. Each painter writes into the fields bound
     * by that status's layout, so this must follow the matching init method.
     */
    private void refreshTopBannerUI() {
        switch (dietStatus) {
            case 0://待开课
                refreshTopBannerForWaitCourse();
                break;
            case 1://课前准备
                refreshTopBannerForBeforeCourse();
                break;
            case 2://课程中
                refreshTopBannerForInCourse();
                break;
            case 3://结束课程后
                refreshTopBannerForAfterCourse();
                break;
        }

    }

    /**
     * A weight of zero or less shows "--" at half alpha with the unit hidden. The left box drives
     * the weight change and the right box the fat change, each falling back to a dimmed "--" when
     * absent. Each mark is parsed with Integer.parseInt, so a non-numeric mark throws
     * NumberFormatException.
     */
    private void refreshTopBannerForInCourse() {
        course_title.setText(mDietTopBanner.getTopMsg());
        DietTopBanner.TopPanelBean topPanel = mDietTopBanner.getTopPanel();

        if (topPanel.getWeight() > 0) {
            current_weight_txt.setText(ModUtils.setNumberSize(getActivity(), topPanel.getWeight() + "", getActivity().getResources().getInteger(R.integer.diet_kg_size_1), getActivity().getResources().getInteger(R.integer.diet_kg_size_2)));
            current_weight_txt.setAlpha(0.85f);
            current_weight_unit_txt.setVisibility(View.VISIBLE);
        } else {
            current_weight_txt.setText("--");
            current_weight_txt.setAlpha(0.5f);
            current_weight_unit_txt.setVisibility(View.GONE);
        }
        analysis_content_txt.setText(topPanel.getMessage());

        DietTopBanner.TopPanelBean.LeftBoxBean leftBox = topPanel.getLeftBox();
        if (leftBox != null) {
            //设置体重的变化

            setWeightChange(weight_change_txt, weight_change_unit_txt, weight_change_img, leftBox.getValue(), leftBox.getUnit(), Integer.parseInt(leftBox.getMark()));

        } else {
            weight_change_txt.setText("--");
            weight_change_txt.setAlpha(0.5f);
            weight_change_unit_txt.setVisibility(View.GONE);
            weight_change_img.setVisibility(View.GONE);
        }

        DietTopBanner.TopPanelBean.RightBoxBean rightBox = topPanel.getRightBox();
        if (rightBox != null) {
            //设置脂肪的变化
            setWeightChange(fat_change_txt, fat_change_unit_txt, fat_change_img, rightBox.getValue(), rightBox.getUnit(), Integer.parseInt(rightBox.getMark()));
        } else {
            fat_change_txt.setText("--");
            fat_change_txt.setAlpha(0.5f);
            fat_change_unit_txt.setVisibility(View.GONE);
            fat_change_img.setVisibility(View.GONE);
        }
        //有体重数据时显示趋势线
        if (topPanel.getDietBodyIndexList() != null && topPanel.getDietBodyIndexList().size() > 0) {
            trend_line.setVisibility(View.VISIBLE);
            trend_line.setWeight(topPanel);
        } else {
            trend_line.setVisibility(View.GONE);
        }


        // The report row needs an article with a non-null link, because the diet_report_layout
        // click opens that link.
        DietTopBanner.ArticleBean article = mDietTopBanner.getArticle();
        //如果报告的跳转不为空就显示,否则不显示
        if (article != null && article.getLink() != null) {
            diet_report_layout.setVisibility(View.VISIBLE);
            diet_report_icon.setImageURI(article.getIcon());
            diet_report_content_txt.setText(article.getTitle());
        } else {
            diet_report_layout.setVisibility(View.GONE);
        }

    }

    /**
     * More than 3 days before the start, only the countdown layout shows, with the panel message:
     * a dayDiff of 5 hides the analysis card, while 3 or less shows it. In that case the weight
     * card is filled like the in-course one, and the message becomes a clickable link to the
     * period dialog.
     */
    private void refreshTopBannerForBeforeCourse() {

        if (mDietTopBanner.getDayDiff() > 3) {

            course_analysis_layout.setVisibility(View.GONE);

            course_title.setText(mDietTopBanner.getTopMsg());

            before_days_up_nine_layout.setVisibility(View.VISIBLE);
            days_up_nine_txt.setText(mDietTopBanner.getTopPanel().getMessage());
        } else {

            if (current_weight_describe != null) {
                // The right-hand icon and its touch listener are set again on every refresh, and
                // the new listener replaces the earlier one. The listener works the same way as
                // the one in initInCourseView.
                current_weight_describe.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.diet_weight_describe_icon, 0);
                current_weight_describe.setCompoundDrawablePadding(ModUtils.dip2px(getFinalActivity(), 2));
                //区分期数的阻点
                current_weight_describe.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (current_weight_describe.getCompoundDrawables()[2] == null) {
                            return false;
                        }
                        if (event.getX() > current_weight_describe.getWidth() - current_weight_describe.getCompoundDrawables()[2].getBounds().width()) {
                            //设置期数
                            setPeriodSource = 3;
                            showSetPeriodDialog(2, mDietTopBanner.getTopPanel().isSetUpOrElse() ? mDietTopBanner.getTopPanel().getWeightPeriod() : -1);
                        }
                        return false;
                    }
                });
            }

            before_days_up_nine_layout.setVisibility(View.GONE);
            course_analysis_layout.setVisibility(View.VISIBLE);
            course_title.setText(mDietTopBanner.getTopMsg());
            DietTopBanner.TopPanelBean topPanel = mDietTopBanner.getTopPanel();
            if (topPanel.getWeight() > 0) {
                current_weight_txt.setText(ModUtils.setNumberSize(getActivity(), topPanel.getWeight() + "", getActivity().getResources().getInteger(R.integer.diet_kg_size_1), getActivity().getResources().getInteger(R.integer.diet_kg_size_2)));
                current_weight_txt.setAlpha(0.85f);
                current_weight_unit_txt.setVisibility(View.VISIBLE);
            } else {
                current_weight_txt.setText("--");
                current_weight_txt.setAlpha(0.5f);
                current_weight_unit_txt.setVisibility(View.GONE);
            }
            analysis_content_txt.setText(getSpannelStringAnalysis(topPanel.getMessage()));
            analysis_content_txt.setLinkTextColor(Color.parseColor("#FF896D"));
            // LinkMovementMethod is what routes taps to the ClickableSpan built in
            // getSpannelStringAnalysis; without it the phrase would be coloured but would not
            // respond.
            analysis_content_txt.setMovementMethod(LinkMovementMethod.getInstance());

        }
    }

    /**
     * Picks the phrase to highlight: the diet_info26 string when the message contains it,
     * otherwise the period text DateUtils builds for the current period. Underline, colour and
     * click spans all cover that phrase's first occurrence. For example, a message "abcKEYdef"
     * with key "KEY" gets spans over indexes 3 to 6.
     */
    private SpannableString getSpannelStringAnalysis(String message) {
        String key = "";
        if (message.contains(getString(R.string.diet_info26))) {
            key = getString(R.string.diet_info26);
        } else if (message.contains(DateUtils.getRoleWeightStringByPeriodDisplay(getFinalActivity(), mDietTopBanner.getTopPanel().getWeightPeriod()))) {
            key = DateUtils.getRoleWeightStringByPeriodDisplay(getFinalActivity(), mDietTopBanner.getTopPanel().getWeightPeriod());
        }
        SpannableString spannableString = new SpannableString(message);
        spannableString.setSpan(new UnderlineSpan(), message.indexOf(key), message.indexOf(key) + key.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF896D")), message.indexOf(key),
                message.indexOf(key) + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {

                if (widget instanceof TextView) {
                    // An already set-up period gives source 2, otherwise 1. The dialog opens with
                    // state 0 and the current period, or -1 when it is not set up.
                    if (mDietTopBanner.getTopPanel().isSetUpOrElse()) {
                        //已经设置过了，不是未设置过
                        setPeriodSource = 2;
                    } else {
                        setPeriodSource = 1;
                    }
                    showSetPeriodDialog(0, mDietTopBanner.getTopPanel().isSetUpOrElse() ? mDietTopBanner.getTopPanel().getWeightPeriod() : -1);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Calls the superclass first, then forces the underline back on so the phrase
                // stays underlined whatever the default link style does.
                ds.setUnderlineText(true);
            }
        }, message.indexOf(key), message.indexOf(key) + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Clears the banner slot and adds the banner for dietAfterType 0, 1 or 2; any other value adds
     * nothing. The title and date are set after the switch because each banner builder rebinds
     * course_title and diet_date_txt to views inside its own banner. Begin and end times are
     * seconds, so both are multiplied by 1000 before formatting.
     */
    private void refreshTopBannerForAfterCourse() {
        top_banner_container_layout.removeAllViews();
        int dietAfterType = mDietTopBanner.getDietAfterType();
        switch (dietAfterType) {
            case 0:
                top_banner_container_layout.addView(initAfterTopBannerView1());
                break;
            case 1:
                top_banner_container_layout.addView(initAfterTopBannerView2());
                break;
            case 2:
                top_banner_container_layout.addView(initAfterTopBannerView3());
                break;
        }

        course_title.setText(mDietTopBanner.getTopMsg());
        String courseDate = DateUtils.getBeginAndEndTime(mDietTopBanner.getTopPanel().getDietBeginTime() * 1000L, mDietTopBanner.getTopPanel().getDietEndTime() * 1000L);
        diet_date_txt.setText(getString(R.string.course_time, courseDate));
    }

    /**
     * Only the title is updated for status 0, and only when the top message is non-empty, so an
     * empty message keeps the title from the layout.
     */
    private void refreshTopBannerForWaitCourse() {
        if (mDietPresenter != null) {
            if (!TextUtils.isEmpty(mDietTopBanner.getTopMsg())) {
                course_title.setText(mDietTopBanner.getTopMsg());
            }
        }

    }

    /**
     * The fullest after-course banner: a report row and the same weight and change boxes as the
     * in-course panel. It needs a non-null article, and it registers the report click itself since
     * this row did not exist when the layout was bound.
     */
    private View initAfterTopBannerView3() {
        View rootView2 = LayoutInflater.from(getActivity()).inflate(R.layout.layout_after_course_top_banner_3, null);
        course_title = (TextView) rootView2.findViewById(R.id.after_course_title);
        ModUtils.setTypeface(getActivity(), course_title, "bold.otf");
        diet_date_txt = (TextView) rootView2.findViewById(R.id.after_course_date_txt);
        diet_report_layout = (LinearLayout) rootView2.findViewById(R.id.diet_report_layout);
        diet_report_icon = (SimpleDraweeView) rootView2.findViewById(R.id.diet_report_icon);
        diet_report_content_txt = (TextView) rootView2.findViewById(R.id.diet_report_content_txt);
        diet_report_icon.setImageURI(mDietTopBanner.getArticle().getIcon());
        diet_report_content_txt.setText(mDietTopBanner.getArticle().getTitle());

        current_weight_txt = (TextView) rootView2.findViewById(R.id.current_weight_txt);
        current_weight_unit_txt = (TextView) rootView2.findViewById(R.id.current_weight_unit_txt);
        weight_change_txt = (TextView) rootView2.findViewById(R.id.weight_change_txt);
        weight_change_img = (ImageView) rootView2.findViewById(R.id.weight_change_img);
        weight_change_unit_txt = (TextView) rootView2.findViewById(R.id.weight_change_unit_txt);
        fat_change_txt = (TextView) rootView2.findViewById(R.id.fat_change_txt);
        fat_change_img = (ImageView) rootView2.findViewById(R.id.fat_change_img);
        fat_change_unit_txt = (TextView) rootView2.findViewById(R.id.fat_change_unit_txt);
        ModUtils.setTypeface(getFinalActivity(), current_weight_txt, "medium.otf");
        ModUtils.setTypeface(getFinalActivity(), weight_change_txt, "medium.otf");
        ModUtils.setTypeface(getFinalActivity(), fat_change_txt, "medium.otf");
        DietTopBanner.TopPanelBean topPanel = mDietTopBanner.getTopPanel();
        if (topPanel.getWeight() > 0) {
            current_weight_txt.setText(ModUtils.setNumberSize(getActivity(), topPanel.getWeight() + "", getActivity().getResources().getInteger(R.integer.diet_kg_size_1), getActivity().getResources().getInteger(R.integer.diet_kg_size_2)));
            current_weight_txt.setAlpha(0.85f);
            current_weight_unit_txt.setVisibility(View.VISIBLE);
        } else {
            current_weight_txt.setText("--");
            current_weight_txt.setAlpha(0.5f);
            current_weight_unit_txt.setVisibility(View.GONE);
        }
        DietTopBanner.TopPanelBean.LeftBoxBean leftBox = topPanel.getLeftBox();
        if (leftBox != null) {
            //体重变化
            setWeightChange(weight_change_txt, weight_change_unit_txt, weight_change_img, leftBox.getValue(), leftBox.getUnit(), Integer.parseInt(leftBox.getMark()));

        } else {
            weight_change_txt.setText("--");
            weight_change_txt.setAlpha(0.5f);
            weight_change_unit_txt.setVisibility(View.GONE);
            weight_change_img.setVisibility(View.GONE);
        }
        DietTopBanner.TopPanelBean.RightBoxBean rightBox = topPanel.getRightBox();
        if (rightBox != null) {
            setWeightChange(fat_change_txt, fat_change_unit_txt, fat_change_img, rightBox.getValue(), rightBox.getUnit(), Integer.parseInt(rightBox.getMark()));
        } else {
            fat_change_txt.setText("--");
            fat_change_txt.setAlpha(0.5f);
            fat_change_unit_txt.setVisibility(View.GONE);
            fat_change_img.setVisibility(View.GONE);
        }
        diet_report_layout.setOnClickListener(this);
        return rootView2;
    }

    /**
     * A banner with only the report row, filled from the article and wired to the shared click
     * handler.
     */
    private View initAfterTopBannerView2() {
        View rootView2 = LayoutInflater.from(getActivity()).inflate(R.layout.layout_after_course_top_banner_2, null);
        course_title = (TextView) rootView2.findViewById(R.id.after_course_title);
        ModUtils.setTypeface(getActivity(), course_title, "bold.otf");
        diet_date_txt = (TextView) rootView2.findViewById(R.id.after_course_date_txt);
        diet_report_layout = (LinearLayout) rootView2.findViewById(R.id.diet_report_layout);
        diet_report_icon = (SimpleDraweeView) rootView2.findViewById(R.id.diet_report_icon);
        diet_report_content_txt = (TextView) rootView2.findViewById(R.id.diet_report_content_txt);
        diet_report_icon.setImageURI(mDietTopBanner.getArticle().getIcon());
        diet_report_content_txt.setText(mDietTopBanner.getArticle().getTitle());
        diet_report_layout.setOnClickListener(this);
        return rootView2;
    }

    /**
     * A banner with the title, the date and the panel message, and no report row.
     */
    private View initAfterTopBannerView1() {
        View rootView1 = LayoutInflater.from(getActivity()).inflate(R.layout.layout_after_course_top_banner_1, null);

        course_title = (TextView) rootView1.findViewById(R.id.after_course_title);
        ModUtils.setTypeface(getActivity(), course_title, "bold.otf");
        diet_date_txt = (TextView) rootView1.findViewById(R.id.after_course_date_txt);
        after_course_desc_txt = (TextView) rootView1.findViewById(R.id.after_course_desc_txt);
        after_course_desc_txt.setText(mDietTopBanner.getTopPanel().getMessage());
        return rootView1;
    }

    /**
     * The task list is repainted by re-sorting it, since sortByStatus ends with a notify on the
     * adapter.
     */
    private void refreshMiddleTaskUI() {
        sortByStatus();

    }

    /**
     * A load-more response is appended. Otherwise a first page with records replaces the list, and
     * a null or empty record list shows the placeholder.
     */
    private void refreshBottomListUI(StudentDynamicBean dietStudentDynamic) {

        if (isLoadingMore) {
            loadMoreFinished(dietStudentDynamic);
        } else {
            if (dietStudentDynamic.getRecordList() != null && !dietStudentDynamic.getRecordList().isEmpty()) {
                refreshBottom(dietStudentDynamic);
            } else {
                showEmptyView();
            }
        }
    }

    private void showEmptyView() {

        // Hiding the text also keeps the load-more listener's visibility check from treating the
        // list as finished if the listener comes back.
        mFooter_text.setVisibility(View.INVISIBLE);
        mRecordListBeans.clear();
        // A single placeholder entry stands in for an empty list. The footer text is made
        // invisible, and load-more stays off until refreshBottom installs it for a list with more
        // pages.
        mLoadMoreWrapper.setOnLoadMoreListener(null);
        AffectionBaseEntity emptyBean = new StudentDynamicEmptyBean();
        emptyBean.setArticleType(18);
        mRecordListBeans.add(emptyBean);
        mLoadMoreWrapper.notifyDataSetChanged();
    }

    /**
     * Replaces the list with the first page and attaches the footer. With pages left, for example
     * page 1 of 3, a load-more listener is installed; with page 3 of 3 the footer switches to the
     * no-more text. The listener skips triggers while a request is in flight or while that text is
     * visible.
     */
    private void refreshBottom(StudentDynamicBean dietStudentDynamic) {
        mRecordListBeans.clear();
        mRecordListBeans.addAll(dietStudentDynamic.getRecordList());
        mLoadMoreWrapper.setLoadMoreView(dynamic_list_footer);
        if (dietStudentDynamic.getCurrentPage() < dietStudentDynamic.getPageCount()) {
            mLoadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    if (isLoadingMore) {
                        return;
                    }
                    if (mFooter_text.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    isLoadingMore = true;
                    loadMore();
                }
            });
        } else {
            showNoMoreData();
        }
        mLoadMoreWrapper.notifyDataSetChanged();
    }

    /**
     * Starts the footer's frame animation, which assumes the footer image holds an
     * AnimationDrawable. It then increments the page and requests it; the reply comes back through
     * onBottomDynamic while isLoadingMore is still true.
     */
    private void loadMore() {
        mFooter_text.setVisibility(View.INVISIBLE);
        mFooter_load.setVisibility(View.VISIBLE);
        AnimationDrawable animationDrawable = (AnimationDrawable) mFooter_load.getDrawable();
        if (!animationDrawable.isRunning()) {
            animationDrawable.start();
        }
        currentPage++;
        mDietPresenter.getDietStudentDynamic(currentPage, PAGE_SIZE);

    }

    /**
     * Clears the in-flight flag and appends the page. When the page just loaded equals pageCount,
     * for example 3 of 3, the footer shows the no-more text, which then blocks further load-more
     * triggers. A null response also ends paging.
     */
    private void loadMoreFinished(StudentDynamicBean dietStudentDynamic) {
        isLoadingMore = false;
        if (dietStudentDynamic != null) {
            mRecordListBeans.addAll(dietStudentDynamic.getRecordList());
            mLoadMoreWrapper.notifyDataSetChanged();
            if (currentPage == dietStudentDynamic.getPageCount()) {
                showNoMoreData();
            }
        } else {
            showNoMoreData();
        }
    }


    /**
     * Shows the no-more text, stops the footer animation if it is running and hides the spinner.
     * It does nothing when the footer views were never bound.
     */
    private void showNoMoreData() {
        if (mFooter_text != null && mFooter_load != null) {
            mFooter_text.setVisibility(View.VISIBLE);
            mFooter_text.setText(R.string.footer_nodata_info);
            AnimationDrawable animationDrawable = (AnimationDrawable) mFooter_load.getDrawable();
            if (animationDrawable != null && animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
            mFooter_load.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Caches the fetched question on the application object, so later type 1 clicks open the
     * screen directly. It then fills the course id and the begin date, as the cached path does.
     */
    @Override
    public void onGetDietQuestion(FoodHabitsTime foodHabitsTime) {
        app.foodHabitsTime = foodHabitsTime;
        app.foodHabitsTime.setDietId(dietId);
        app.foodHabitsTime.setSelectDate(
                DateUtils.changeTimeStampToFormatTime(mDietTopBanner.getTopPanel().getDietBeginTime() * 1000L,
                        "yyyy.MM.dd"));
        Intent intent = new Intent(getFinalActivity(), ClassQuestionIntent.class);
        intent.putExtra("isFrom", 0);
        intent.putExtra("position", 0);
        intent.putExtra("question", app.foodHabitsTime);
        intent.putExtra("selectDate", app.foodHabitsTime.getSelectDate());
        startActivity(intent);
    }


    /**
     * Uses the position carried by the entity when it is zero or more, otherwise looks the entity
     * up in the list. An unknown item or an out-of-range index removes nothing. When the list
     * becomes empty, the placeholder is shown 500 ms later through a Handler on the current
     * thread's looper.
     */
    @Override
    public void deleteItem(AffectionDeleteEntity delEntity) {
        if (mRecordListBeans.isEmpty()) {
            return;
        }

        int position = -1;
        if (delEntity.getPostion() >= 0) {
            position = delEntity.getPostion();
        } else {
            position = affectionGetDataModel.getPosition(mRecordListBeans, delEntity);
        }

        if (position == -1) {
            return;
        }

        if (mRecordListBeans.size() - 1 >= position) {
            mRecordListBeans.remove(position);
            mLoadMoreWrapper.notifyDataSetChanged();
        }

        if (mRecordListBeans.size() <= 0) {
            //添加一个空的页面
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showEmptyView();
                }
            }, 500);

        }
    }

    //更新点赞和评论
    @Override
    public void updateItem(RefreshPraiseOrDelete rpdModel) {
        // Updates one record in place: type 1 copies praise state and count, and type 2 copies the
        // comment count. The casts assume the found entity is a StudentDynamicBean.RecordListBean.
        // An item not in the list is ignored.
        int position = AffectionGetDataModel.getPosition(mRecordListBeans, rpdModel);
        if (position == -1) {
            return;
        }
        //position  :在list中的位置
        AffectionBaseEntity baseEntity = mRecordListBeans.get(position);
        if (rpdModel.getType() == 1) {
            ((StudentDynamicBean.RecordListBean) baseEntity).getCheckIn().setIsPraise(rpdModel.isIsPraise());
            ((StudentDynamicBean.RecordListBean) baseEntity).getCheckIn().setPraise(rpdModel.getPraiseNumber());
        } else if (rpdModel.getType() == 2) {
            ((StudentDynamicBean.RecordListBean) baseEntity).getCheckIn().setComment(rpdModel.getCommentNumber());
        }
        mLoadMoreWrapper.notifyItemChanged(position);
    }

    @Override
    public void refreshList() {

    }

    /**
     * Releases the presenter, drops the tab pages and the cached data, and unregisters the watcher
     * that onCreateView added, so later events no longer reach this fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mDietPresenter.onDestroy();
        if (fragments != null) {
            fragments.clear();
        }
        if (mDietTopBanner != null) {
            mDietTopBanner = null;
        }
        if (null != dietStatusBean) {
            dietStatusBean = null;
        }
        DynamicDataChange.getInstance().deleteObserver(watcher);
    }

    /**
     * Runs for every event on the shared DynamicDataChange observable, so it first returns when
     * the fragment is not added and skips BigTagModel and PunchCardSuccess events. The integer
     * case changes only the cached bean, which takes effect at the next load. A DietCheckSuccess
     * whose entry matches this fragment's source fetches the check-in info.
     */
    DynamicDataWatcher watcher = new DynamicDataWatcher() {

        @Override
        public void update(Observable o, Object arg) {
            if (!isAdded()) return;
            if (arg instanceof BigTagModel || arg instanceof NotifyEvent.PunchCardSuccess) {
                return;
            }
            if (arg instanceof Integer) {
                //事件95时把缓存的课程状态改为课前准备
                if ((int) arg == 95) {
                    if (dietStatusBean != null) {
                        dietStatusBean.setDietStatus(1);
                    }
                }
            } else if (arg instanceof NotifyEvent.DietCheckSuccess) {
                if (((NotifyEvent.DietCheckSuccess) arg).entry == source) {
                    requestNet();
                }
            }
        }
    };

    /**
     * Opens the check-in screen for this course with the meal index. Passing source as "entry" is
     * what lets the watcher recognise the success event this screen produced.
     */
    private void gotoPunchCardActivity(int selectedIndex) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), RanZhiYingCheckInActivity.class);
        intent.putExtra("sourceType", 0);
        intent.putExtra("campId", dietId);
        intent.putExtra("isFrom", 1);
        intent.putExtra("selectedIndex", selectedIndex);
        intent.putExtra("checked", true);
        intent.putExtra("entry", source);
        startActivity(intent);
    }

    /**
     * Sends a GET to dietCheck/getInfo for the current course and parses the response with
     * fastjson into DietInfor. On success it fills in the course id and shows the card dialog of
     * kind 1, creating an unstyled DialogFactory if none exists. Errors are ignored.
     */
    private void requestNet() {
        RequestEntity entity = new RequestEntity("dietCheck/getInfo", null);
        entity.addParam("dietId", dietId);
        entity.setHttpType("get");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(getFinalActivity() ,entity, true, new HttpCallable<DietInfor>() {
            @Override
            public DietInfor backResponse(ResponseEntity entity) {
                return JSON.parseObject(entity.getResp().toString(),new TypeReference<DietInfor>() {});
            }

            @Override
            public void onError(ElneriaError entity) {

            }

            @Override
            public void duUi(DietInfor dietInfor) {
                if (dialogFactory == null) {
                    dialogFactory = new DialogFactory(getFinalActivity());
                }
                if (dietInfor != null) {
                    dietInfor.setDietId(dietId);
                    dialogFactory.createCardDialog(1, dietInfor, null);
                }
            }
        });

    }

    //关注微信
    private void attentionWechat() {
        // A user without a stored getWechat_id value goes to the authorization guide with the
        // course extras; otherwise the follow screen opens. currentDay counts the begin day as day
        // 1: a course that began two days ago gives 2 + 1 = 3.
        if (android.text.TextUtils.isEmpty(app.getCurrentUser().getWechat_id())) {
            Intent intent = new Intent(getFinalActivity(), GuideAuthorizationAct.class );
            intent.putExtra("source", 1);
            intent.putExtra("dietStatus", dietStatus);
            intent.putExtra("dietID", dietId);
            if (mDietTopBanner != null && mDietTopBanner.getTopPanel() != null) {
                intent.putExtra("currentDay", (int) (DateUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(System.currentTimeMillis(), mDietTopBanner.getTopPanel().getDietBeginTime() * 1000L) + 1));
            }
            intent.putExtra("isFrom", 1);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getFinalActivity(),AttentionWechatActivity.class);
            intent.putExtra("source", 1);
            intent.putExtra("dietStatus", dietStatus);
            intent.putExtra("dietID", dietId);
            if (mDietTopBanner != null && mDietTopBanner.getTopPanel() != null) {
                intent.putExtra("currentDay", (int) (DateUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(System.currentTimeMillis(), mDietTopBanner.getTopPanel().getDietBeginTime() * 1000L) + 1));
            }
            startActivity(intent);
        }
    }

    //去微信关注成功界面
    private void gotoAttentionWechatSuccess() {
        // Without a stored id the user goes to the authorization guide first; otherwise the
        // success screen opens with no extras.
        if (android.text.TextUtils.isEmpty(app.getCurrentUser().getWechat_id())) {
            Intent intent = new Intent(getFinalActivity(), GuideAuthorizationAct.class);
            intent.putExtra("isFrom", 1);
            intent.putExtra("dietID", dietId);
            if (mDietTopBanner != null && mDietTopBanner.getTopPanel() != null) {
                intent.putExtra("currentDay", (int) (DateUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(System.currentTimeMillis(), mDietTopBanner.getTopPanel().getDietBeginTime() * 1000L) + 1));
            }
            startActivity(intent);
        } else {
            Intent intent = new Intent(getFinalActivity(), AttentionWechatSuccessActivity.class);
            startActivity(intent);
        }
    }


    /**
     * 根据完成的状态进行排序显示
     */
    private void sortByStatus() {
        long roleId = AppUtil.getApp(getActivity()).getRole_id();
        int type;
        for (int i = 0; i < mDietMiddleTaskBeanList.size(); i++) {
            switch (mDietMiddleTaskBeanList.get(i).getType()) {
                case 3:
                    //饮食指导
                    type = 0;
                    break;
                case 4://知识库
                    type = (int) SharedPreferenceUtils.getValue(getActivity(), "upgrade_4.0_upgrade_new",
                            "diet_knowledge_type" + roleId + dietId, Integer.class);
                    break;
                case 5://使用指南
                    type = (int) SharedPreferenceUtils.getValue(getActivity(), "upgrade_4.0_upgrade_new",
                            "diet_use_information_type" + roleId + dietId, Integer.class);
                    break;
                case 11:
                    if (app.getCurrentRole().getWeightPeriod() == -1) {
                        type = 1;
                        mDietMiddleTaskBeanList.get(i).setButtonStatus(type);
                        continue;
                    } else {
                        Boolean aBoolean = (Boolean) SharedPreferenceUtils.getValue(getActivity(), "upgrade_4.0_upgrade_new", "diet_set_weight_period" + roleId + dietId, Boolean.class);
                        if (aBoolean) {
                            type = 2;
                            mDietMiddleTaskBeanList.get(i).setButtonStatus(type);
                            continue;
                        } else {
                            type = 1;
                            mDietMiddleTaskBeanList.get(i).setButtonStatus(type);
                            continue;
                        }
                    }
                default:
                    continue;
            }
            if (type > 0) {
                mDietMiddleTaskBeanList.get(i).setButtonStatus(type);
            }

        }
        Collections.sort(mDietMiddleTaskBeanList, mComparator);

        mDietMiddleTasksAdapter.notifyDataSetChanged();
    }

    /**
     * Gets the adapter through BluetoothManager on API 18 and above and from
     * BluetoothAdapter.getDefaultAdapter below that. It turns on a disabled adapter except when
     * isHasS3Lite is true and isHasNotS3Lite is false.
     */
    private void openBle() {
        if (Build.VERSION.SDK_INT >= 18) {
            final BluetoothManager bluetoothManager = (BluetoothManager) getActivity().getSystemService(Context.BLUETOOTH_SERVICE);
            mBtAdapter = bluetoothManager.getAdapter();
        } else {
            mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        boolean is_s3_lite_tourist = OperationDB_Latin_record.isHasS3Lite(getActivity(), 3, app.getUser_id());
        boolean is_no_sliced_tourist = OperationDB_Latin_record.isHasNotS3Lite(getActivity(), 3, app.getUser_id());
        if (!is_s3_lite_tourist || is_no_sliced_tourist) {
            if (mBtAdapter != null && !mBtAdapter.isEnabled()) {
                mBtAdapter.enable();
            }
        }
    }

    /**
     * Without a period the dialog opens first, and its weigh button comes back here once the
     * period is saved. On API 23 and above, a disabled GPS provider leads to the reminder screen
     * with isFrom 1. An enabled provider without ACCESS_COARSE_LOCATION leads there with isFrom 2.
     * Only with both in place does weighing start; below API 23 it starts directly.
     */
    private void gotoWeight() {
        if (app.getCurrentRole().getWeightPeriod() == -1) {
            //未设置称重周期时先弹出设置
            setPeriodSource = 4;
            showSetPeriodDialog(1, -1);
        } else {
            if (Build.VERSION.SDK_INT >= 23) {
                LocationManager mLocationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
                boolean networkProvider = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                if (networkProvider) {
                    boolean ifmPermission = PermissionUtil.checkPermission(getActivity(), "android.permission.ACCESS_COARSE_LOCATION");
                    if (!ifmPermission) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), PermissionRemindActivity.class);
                        intent.putExtra("isFrom", 2);
                        startActivity(intent);
                    } else {
                        gotoWeightClick();
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), PermissionRemindActivity.class);
                    intent.putExtra("isFrom", 1);
                    startActivity(intent);
                }
            } else {
                gotoWeightClick();
            }
        }
    }

    /**
     * Users that NoLatinTips reports get the virtual-role or plain weighing screen. Other users
     * with at least one stored device record get Bluetooth switched on and the WeightingUtils
     * flow. Users without a record get the plain weighing screen.
     */
    private void gotoWeightClick() {
        if (NoLatinTips.isNoLatinUser(getActivity())) {
            if (NoLatinTips.isVirtualRole(getActivity())) {
                Intent intent = new Intent(getActivity(), VirtualRoleWeightingActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(-1, -1);
            } else {
                Intent intent = new Intent(getActivity(), NoLatinWeightingActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(-1, -1);
            }
        } else {
            if (OperationDB_Latin_record.selectLatin_mac_recordCount(getActivity(), app.getUser_id()) > 0) {
                openBle();
                WeightingUtils.goToWeighting(getFinalActivity());
            } else {
                Intent intent = new Intent(getActivity(), NoLatinWeightingActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(-1, -1);
            }
        }
    }

    /**
     * Looks up the local body-index row by server id and role id. Nothing happens when the panel
     * has no body index or no matching row exists. is_first_day 1 picks the first-day detail
     * screen. isFirstItem is true when the row's local id equals today's body record id. Callers
     * catch the declared JSONException and print it.
     */
    private void gotoWeightDetail(DietTopBanner.TopPanelBean.BodyIndexBean bodyIndex) throws JSONException {
        ElneriaApplication app = AppUtil.getApp(getActivity());
        if (bodyIndex != null) {
            BodyIndexEntity entity = OperationDB_BodyIndex.getBodyIndexByServerId(getFinalActivity(), bodyIndex.getServer_id(), bodyIndex.getRole_id());
            if (entity != null) {
                Intent intent ;
                if (bodyIndex.getIs_first_day() == 1) {
                    intent = new Intent(getFinalActivity(),WeightFirstDetails.class);
                } else {
                    intent = new Intent(getFinalActivity(),WeightNoFirstDetails.class);
                }
                if (entity.getId() == app.getTodayBody().getId()) {
                    intent.putExtra("isFirstItem", true);
                } else {
                    intent.putExtra("isFirstItem", false);
                }
                intent.putExtra("bodyIndexEntity", entity);
                intent.putExtra("curentRole", app.getCurrentRole());
                intent.putExtra("bid", entity.getId());
                intent.putExtra("data_sources",bodyIndex.getData_sources());
                intent.putExtra("type", bodyIndex.getDataType());
                intent.putExtra("server_id", entity.getId_in_server());
                intent.putExtra("local_time", entity.getTime());
                startActivity(intent);
            }
        }
    }

}
