package com.elneria.activity.main;
import android.content.Intent;
import android.os.Handler;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import com.elneria.R;
import com.elneria.ThreadPoolExecutor.HttpCallable;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.ElneriaCallable;
import com.elneria.ThreadPoolExecutor.ElneriaError;
import com.elneria.activity.base.ElneriaFragmentActivity;
import com.elneria.activity.weight.NoLatinWeightingActivity;
import com.elneria.activity.weight.VirtualRoleWeightingActivity;
import com.elneria.activity.weight.WeightingUtils;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.controller.SettingsController;
import com.elneria.db.DBHelper;
import com.elneria.db.OperationDB_Latin_record;
import com.elneria.flutter.daily.activity.FlutterIndexActivity;
import com.elneria.fragment.DynamicFragment;
import com.elneria.login.LoginOrRegisterAct;
import com.elneria.login.LoginServer;
import com.elneria.model.baby.BabyModel;
import com.elneria.model.community.DailyState;
import com.elneria.model.dynamic.BubbleModel;
import com.elneria.model.dynamic.UpLoadMixData;
import com.elneria.model.login.RoleEntity;
import com.elneria.model.elneriaInterface.BackResultInterface;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.special.shaped.dynamic.NoLatinTips;
import com.elneria.statistics.StatisticsManager;
import com.elneria.trend.fragment.TrendAnalyseFragment_New;
import com.elneria.utils.CommonRequest;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NetWorkUtils;
import com.elneria.utils.ElneriaFileUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.SuperPropertiesUtils;
import com.elneria.utils.ThirdJump;
import com.elneria.widget.dialog.DialogFactory;
import com.sensorsdata.analytics.android.sdk.SensorsDataIgnoreTrackAppViewScreen;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;
import org.json.JSONException;

@SensorsDataIgnoreTrackAppViewScreen
public class MainTabActivity extends ElneriaFragmentActivity implements View.OnClickListener, Observer, View.OnTouchListener {
    DailyState _dailyState;
    private ElneriaApplication app;
    private SettingsController settingsController;
    private Boolean isExit = false;
    public List<Fragment> fragments = new ArrayList<>();
    private BubbleModel[] bubbleModels = new BubbleModel[5];
    private RelativeLayout babyAddDataLayout;
    private LinearLayout babyAddWeight;
    private LinearLayout babyAddHeight;
    private LinearLayout babyAddHeadCircumference;
    private ImageView babyCenterImg;

    private RelativeLayout dailyAddDataLayout;
    private LinearLayout dailyJiaLayout;
    private LinearLayout dailyLunchLayout;
    private LinearLayout dailyDinnerLayout;
    private LinearLayout dailyBreakLayout;
    private ImageView dailyCenterImg;

    private AlphaAnimation showAlphaAnimation;
    private Animation weightItemInAnimation;
    private Animation heightItemInAnimation;
    private Animation headItemInAnimation;
    private Animation centerImgRotateAnimation;
    private Animation weightItemOutAnimation;
    private Animation heightItemOutAnimation;
    private Animation headItemOutAnimation;
    private Animation centerImgRotateOutAnimation;

    private Animation jiaItemInAnimation;
    private Animation lunchItemInAnimation;
    private Animation dinnerItemInAnimation;
    private Animation breakItemInAnimation;
    private Animation dinnerItemOutAnimation;
    private Animation lunchItemOutAnimation;
    private Animation breakItemOutAnimation;
    private Animation jiaItemOutAnimation;

    private Animation itemLargeAnimation;
    private Animation itemSmallAnimation;
    String currentDate;
    private TextView dateText;
    private int checkInType;

    /**
     * The daily panel is hidden right away, without its exit animation, before the Flutter record
     * page opens for today's date.
     */
    private void goToFlutterView(int recordType, String recordString) {
        dailyAddDataLayout.setVisibility(View.GONE);
        Intent intent = new Intent(this, FlutterIndexActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("recordType", recordType);
        intent.putExtra("recordString", recordString);
        intent.putExtra("jumpType", 0);//跳转页面，0：记录页面
        intent.putExtra("date", currentDate);
        // Check-in type 2 maps to source 0 and every other value maps to 1. The Flutter page reads
        // this as the "source" query parameter.
        intent.putExtra("source", checkInType == 2 ? 0 : 1);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The extras on this intent are read only to build the route string. The intent that
        // actually starts FlutterIndexActivity is the one from withNewEngine(), so the Flutter
        // page gets these values only through the route's query string.
        String targetPage = getTargetPage(intent);
        Intent withNewEngine = FlutterIndexActivity.withNewEngine().initialRoute(targetPage).build(this);
        withNewEngine.setClass(this, FlutterIndexActivity.class);
        startActivity(withNewEngine);
    }

    /**
     * Builds the Flutter route from jumpType 0 to 4, each with its own page name and query
     * parameters. Any other jumpType leaves the string empty before the environment suffix is
     * added. Missing int extras become 0.
     */
    public String getTargetPage(Intent intent) {
        String s = "";
        int source = intent.getIntExtra("source", 0);
        int coachRoleId = intent.getIntExtra("coachRoleId", 0);
        if (intent.getIntExtra("jumpType", 0) == 0) {//0=记录页面
            s = "start_record_food?";
            s += "recordType=";
            s += intent.getIntExtra("recordType", 0);
            s += "&userId=";
            s += app.getUser_id();
            s += "&roleId=";
            s += app.getCurrentRole().getRole_id();
            s += "&mainRoleId=";
            s += app.getMainRoleId();
            s += "&recordString=";
            s += intent.getStringExtra("recordString");
            s += "&date=";
            s += intent.getStringExtra("date");
            s += "&source=";
            s += source;
        } else if (intent.getIntExtra("jumpType", 0) == 1) {//1=饮食明细页面
            s = "food_detail_page?";
            s += "recordId=";
            s += intent.getIntExtra("recordId", 0);
            s += "&userId=";
            s += app.getUser_id();
            s += "&roleId=";
            s += app.getCurrentRole().getRole_id();
            s += "&mainRoleId=";
            s += app.getMainRoleId();
            s += "&source=";
            s += source;
            s += "&coachRoleId=";
            s += coachRoleId;
        } else if (intent.getIntExtra("jumpType", 0) == 2) {//2=单日明细页面
            s = "single_detail_page?";
            s += "date=";
            s += intent.getStringExtra("date");
            s += "&userId=";
            s += app.getUser_id();
            s += "&roleId=";
            s += app.getCurrentRole().getRole_id();
            s += "&mainRoleId=";
            s += app.getMainRoleId();
            s += "&source=";
            s += source;
            s += "&coachRoleId=";
            s += coachRoleId;
        } else if (intent.getIntExtra("jumpType", 0) == 3) {//3 日常主页面
            s = "daily_index?";
            s += "userId=";
            s += app.getUser_id();
            s += "&roleId=";
            s += app.getCurrentRole().getRole_id();
            s += "&mainRoleId=";
            s += app.getMainRoleId();
        } else if (intent.getIntExtra("jumpType", 0) == 4) {
            s = "weiya_classes_record?";
            s += "userId=";
            s += app.getUser_id();
            s += "&roleId=";
            s += app.getCurrentRole().getRole_id();
            s += "&mainRoleId=";
            s += app.getMainRoleId();
        }
        // The environment suffix is added after every branch, including when no page name was set.
        s += RequestEntity.getEnv();
        return s;
    }

    /**
     * Local login data is cleared on the calling thread, and the database is cleared on the pool
     * thread. Only after both does the UI callback finish this activity, exit the app and open the
     * login screen.
     */
    public void clearConfigFile(final String account) {
        ModUtils.loginOutclear(this.getApplicationContext(), account);
        PicThreadPoolExecutor.getThreadPooll().sumitTaskNew(MainTabActivity.this, true, new ElneriaCallable() {
            @Override
            public Object run() throws JSONException {
                DBHelper.clearDb(app);
                return null;
            }

            @Override
            public void duUi(Object result) {
                dissMissLoading();
                Intent intent = new Intent(MainTabActivity.this, LoginOrRegisterAct.class);
                finish();
                app.exit();
                startActivity(intent);
            }
        });
    }

    /**
     * Non-baby roles go straight to weighing. A baby aged 1 or older asks the server for its
     * remind state only if this role's "_role_model_tips" flag is false and the network is up.
     * Otherwise the baby weighing flow starts directly.
     */
    private void selectBabyWeightModel() {
        RoleEntity role = app.getCurrentRole();
        if (!role.isBaby()) {
            WeightingUtils.goToWeighting(this);
            return;
        }

        if (role.getAge() >= 1 && !(boolean) SharedPreferenceUtils.getValue(
                this, "role_share", app.getRole_id() + "_role_model_tips", Boolean.class)
                && NetWorkUtils.isNetworkConnected(this))
            settingsController.selectRoleRemindState(role.getRole_id());
        else
            BabyModel.gotoWeight(this);
    }

    /**
     * 上称按钮的点击方法
     */
    private void goWeightClick() {
        // Each step of the weigh-button flow is appended to a file on the SD card so the path
        // taken can be traced.
        ElneriaFileUtils.saveBluetoothMessageToSdcardAppend("  点击MainActivity 上称按钮 goWeightClick\r\n");
        tabStatics(2);
        StatisticsManager.statistics((ElneriaApplication) getApplicationContext(), 20100, 20103, 1, "");
        // Baby roles never start weighing from here. They get the add-data panel (weight, height,
        // head circumference) instead.
        if (app.getCurrentRole().isBaby()) {
            ElneriaFileUtils.saveBluetoothMessageToSdcardAppend("  点击MainActivity 上称按钮 goWeightClick  用户isBaby\r\n");
            StatisticsManager.statistics((ElneriaApplication) getApplication(), 230000, 230001, 1, "");
            //宝宝体重
            showBabyAddDataLayout();
        } else {
            ElneriaFileUtils.saveBluetoothMessageToSdcardAppend("  点击MainActivity 上称按钮 goWeightClick  用户is not Baby\r\n");
            ElneriaFileUtils.saveBluetoothMessageToSdcardAppend("  点击MainActivity 上称按钮 goWeightClick  用户is not Baby  用户有数据并非首次测量\r\n");
            // Non-Latin users go to the virtual-role or non-Latin weighing screen. Latin users
            // with at least one stored device record go through the normal weighing flow, and
            // those with none fall back to the non-Latin screen.
            if (NoLatinTips.isNoLatinUser(this)) {
                if (NoLatinTips.isVirtualRole(this)) {
                    startActivity(new Intent(MainTabActivity.this, VirtualRoleWeightingActivity.class));
                    overridePendingTransition(-1, -1);
                    return;
                }
                startActivity(new Intent(MainTabActivity.this, NoLatinWeightingActivity.class));
                overridePendingTransition(-1, -1);
            } else {
                int i = OperationDB_Latin_record.selectLatin_mac_recordCount(this, app.getUser_id());
                if (i > 0) {
                    handlerClickGoWeigh();
                } else {
                    startActivity(new Intent(MainTabActivity.this, NoLatinWeightingActivity.class));
                    overridePendingTransition(-1, -1);
                }
            }
        }
    }


    /**
     * The index must be 0 to 4 to match the five bubbleModels slots. Any other value throws when
     * the array is read.
     */
    private void tabStatics(int index) {
        if (index == 0) {
            SuperPropertiesUtils.staticsClickTab(3, "ClickTabHomePage");
        } else if (index == 1) {
            SuperPropertiesUtils.staticsClickTab(2, "ClickTabTrend");
        } else if (index == 2) {
            SuperPropertiesUtils.staticsClickTab(1, "ClickTabWeight");
        } else if (index == 3) {
            SuperPropertiesUtils.staticsClickTab(2, "ClickTabFeatured");
        } else if (index == 4) {
            SuperPropertiesUtils.staticsClickTab(2, "ClickTabMine");
        }
        // isShow is cleared before decodeBubble(), so a shown bubble is reported to the server
        // only once however often its tab is tapped.
        if (bubbleModels[index] != null && bubbleModels[index].isShow) {
            requestBubbleRecord(bubbleModels[index].id);
            bubbleModels[index].isShow = false;
            decodeBubble();
        }
    }

    /**
     * The server is told that a bubble was seen. Errors are only logged and the result is ignored,
     * so the UI never waits on this request.
     */
    private void requestBubbleRecord(int id) {
        RequestEntity requestEntity = new RequestEntity("dymicIcon/bubble/record/" + id, null);
        requestEntity.addParam("userId", app.getUser_id());
        requestEntity.addParam("iconBubbleId", id);
        requestEntity.setHttpType("post");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(this, requestEntity, true, new HttpCallable() {

            @Override
            public void onError(ElneriaError error) {
                ElneriaLog.i("devtag", error.toString());
            }

            @Override
            public Object backResponse(ResponseEntity ResResult) throws JSONException {
                return ResResult;
            }

            @Override
            public void duUi(Object result) {

            }
        });


    }

    /**
     * Only the container is null-checked, so the item views must already be bound. Items enter
     * staggered by 0, 40 and 80 ms. Height and head circumference are made INVISIBLE first so they
     * don't show before their delayed animation starts.
     */
    private void showBabyAddDataLayout() {
        if (this.babyAddDataLayout != null) {
            this.babyAddDataLayout.setVisibility(View.VISIBLE);
            this.babyAddDataLayout.startAnimation(showAlphaAnimation);

            babyAddWeight.startAnimation(weightItemInAnimation);

            this.babyAddHeight.setVisibility(View.INVISIBLE);
            this.babyAddHeight.postDelayed(new Runnable() {

                @Override
                public void run() {
                    babyAddHeight.setVisibility(View.VISIBLE);
                    babyAddHeight.startAnimation(heightItemInAnimation);
                }
            }, 40);

            this.babyAddHeadCircumference.setVisibility(View.INVISIBLE);
            this.babyAddHeadCircumference.postDelayed(new Runnable() {

                @Override
                public void run() {
                    babyAddHeadCircumference.setVisibility(View.VISIBLE);
                    babyAddHeadCircumference.startAnimation(headItemInAnimation);
                }
            }, 80);
            this.babyCenterImg.startAnimation(centerImgRotateAnimation);
        }
    }

    /**
     * Items leave in reverse order of entry: head at 0 ms, height at 40 ms, weight at 80 ms.
     * Visibility is not changed here.
     */
    private void dismissBabyAddDataLayout() {
        this.babyAddHeadCircumference.startAnimation(headItemOutAnimation);
        this.babyAddHeight.postDelayed(new Runnable() {

            @Override
            public void run() {
                babyAddHeight.startAnimation(heightItemOutAnimation);
            }
        }, 40);

        this.babyAddWeight.postDelayed(new Runnable() {

            @Override
            public void run() {
                babyAddWeight.startAnimation(weightItemOutAnimation);
            }
        }, 80);
        this.babyCenterImg.startAnimation(centerImgRotateOutAnimation);
    }

    private void showDailyAddDataLayout(final int type) {
        // The date is fixed as yyyyMMdd when the panel opens. goToFlutterView sends this same
        // value, even if the day has changed since.
        currentDate = DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd");

        // The panel appears only after the record state arrives. On error only a toast is shown
        // and the panel stays hidden. The state is stored even when the layout is null.
        CommonRequest.dailyRecordState(MainTabActivity.this, type, currentDate, app.getUserId_2(), new BackResultInterface<DailyState, String>() {
            @Override
            public void result(DailyState dailyState1) {

                _dailyState = dailyState1;

                if (dailyAddDataLayout != null) {
                    dateText.setText("今天");
                     dailyAddDataLayout.setVisibility(View.VISIBLE);

                    dailyAddDataLayout.startAnimation(showAlphaAnimation);
                    // Entry stagger is breakfast at 0 ms, lunch and dinner together at 40 ms, and
                    // the jia item at 80 ms.
                    dailyBreakLayout.startAnimation(breakItemInAnimation);

                    dailyLunchLayout.setVisibility(View.INVISIBLE);
                    dailyLunchLayout.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            dailyLunchLayout.setVisibility(View.VISIBLE);
                            dailyLunchLayout.startAnimation(lunchItemInAnimation);
                        }
                    }, 40);

                    dailyDinnerLayout.setVisibility(View.INVISIBLE);
                    dailyDinnerLayout.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            dailyDinnerLayout.setVisibility(View.VISIBLE);
                            dailyDinnerLayout.startAnimation(dinnerItemInAnimation);
                        }
                    }, 40);

                    dailyJiaLayout.setVisibility(View.INVISIBLE);
                    dailyJiaLayout.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            dailyJiaLayout.setVisibility(View.VISIBLE);
                            dailyJiaLayout.startAnimation(jiaItemInAnimation);
                        }
                    }, 80);


                    dailyCenterImg.startAnimation(centerImgRotateAnimation);
                }

            }

            @Override
            public void error(String e) {
                ElneriaToast.showBlackToast(MainTabActivity.this, e);
            }
        });


    }

    /**
     * Exit runs in reverse: jia at 0 ms, dinner and lunch at 40 ms, breakfast at 80 ms. Visibility
     * is not changed here.
     */
    private void dismissDailyAddDataLayout() {
        dailyJiaLayout.startAnimation(jiaItemOutAnimation);
        dailyDinnerLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                dailyDinnerLayout.startAnimation(dinnerItemOutAnimation);
            }
        }, 40);

        dailyLunchLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                dailyLunchLayout.startAnimation(lunchItemOutAnimation);
            }
        }, 40);
        dailyBreakLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                dailyBreakLayout.startAnimation(breakItemOutAnimation);
            }
        }, 80);

        dailyCenterImg.startAnimation(centerImgRotateOutAnimation);
    }


    /**
     * While item 1 is current and the baby three-age popup is showing, every touch on the activity
     * is consumed. This keeps the screen behind the popup from reacting.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (getCurrentItem() == 1) {
            DynamicFragment fragment = app.getDynamicFragment();
            if (fragment != null && fragment.popwindowUtils != null && fragment.popwindowUtils.getBabyThreeAgePopupWindow() != null && fragment.popwindowUtils.getBabyThreeAgePopupWindow().isShowing()) {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns false so the view's own click listener still fires. Down scales the view up, and up
     * or cancel scales it back down. After 150 ms the animation is cleared so the view returns to
     * its normal state.
     */
    @Override
    public boolean onTouch(final View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //设置点击时动画
                view.startAnimation(itemLargeAnimation);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                //设置放开时动画
                view.startAnimation(itemSmallAnimation);
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.clearAnimation();
                    }
                }, 150);
                break;
        }
        return false;
    }

    /**
     * 点击上秤需要操作的逻辑
     */
    private void handlerClickGoWeigh() {
        // An N role gets the user-info dialog instead of weighing. Other roles refresh the bottom
        // icon and Bluetooth state before weighing starts.
        if (LoginServer.isNRole()) {
            showBottomDialogUserInfo(true);
        } else {
            refreshBottomIconAndBle();
            WeightingUtils.goToWeighting(this);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // On item 2, when the trend A/B test is on, the trend fragment gets the first chance
            // to close its popup. If it closes one, the back press ends there.
            if (getCurrentItem() == 2) {
                boolean isHandler = false;
                if (!ElneriaApplication.trend_abTest) {
                } else if (fragments.get(1) instanceof TrendAnalyseFragment_New) {
                    isHandler = ((TrendAnalyseFragment_New) fragments.get(1)).dismisPopwindow();
                }
                if (isHandler) {
                    return true;
                }
            }
            // A first back press only arms exit for 2000 ms and returns false, so the activity
            // stays. A second press inside that window runs the shutdown below.
            if (!isExit) {
                isExit = true;
                ElneriaToast.showToast(this, getString(R.string.exit_app));
                Handler mHandler = new Handler();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isExit = false;
                    }
                }, 2000);
                return false;
            } else {
                if (ThirdJump.instance != null)
                    ThirdJump.instance = null;
                // With step counting closed, only a data-change notification is sent. Otherwise
                // mixed data for the main role is uploaded before the app data is cleared.
                if (SharedPreferenceUtils.isClosedStep(this)) {
                    DynamicDataChange.getInstance().notifyDataChange(new Integer(47));
                } else {
                    new UpLoadMixData(this, null).start(app.getMainRole().getRole_id(), app.getUser_id());
                }
                ((ElneriaApplication)getApplication()).clearMapData();
                ((ElneriaApplication)getApplication()).clearAllData();
                ((ElneriaApplication)getApplication()).clearFriendData();
                ((ElneriaApplication)getApplication()).clearDynamicFragment();
                ((ElneriaApplication)getApplication()).noticeId = 0;
                ((ElneriaApplication) getApplication()).exit();
            }
        }
        // Other keys, and the second back press after shutdown, go to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns the fragment only when the manager's first fragment is a DynamicFragment. An empty
     * list or another type gives null.
     */
    public DynamicFragment getDynamicFragment() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments.size() > 0 && fragments.get(0) instanceof DynamicFragment)
            return (DynamicFragment) fragments.get(0);
        return null;
    }

    public void showBottomDialog() {
        final DialogFactory dialog = new DialogFactory(this, R.style.bottom_dialog);
        dialog.createBottomDialog(R.layout.dialog_two_bt_new, new SpannableString(getString(R.string.bottom_text_trend)), "#00AFF0", getString(R.string.continue_share), getString(R.string.body_measure_cancel));
        // Both buttons dismiss the dialog first. Only the positive one then starts the body flow.
        dialog.setPositiveButton((diaI, id) -> {
            dialog.dismiss();
            LoginServer.startBody(this);
        });
        dialog.setNegativeButton((diaI, id) -> dialog.dismiss());
        dialog.show();
    }
}
