/*
 * Flutter home page for a camp: onCreate registers the watcher with DynamicDataChange and
 * onDestroy removes it. configureFlutterEngine registers plugins and the method channels once the
 * engine exists. Until then methodChannelController is null, and every reload request is dropped.
 * A HomePageTabEntity message stores the camp fields, builds a route from them and re-registers
 * the channels with them. DailyHomeRefresh messages and becoming visible send "reload" to the Dart
 * side.
 */
package com.elneria.fragment.lose;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.flutter.daily.controller.MethodChannelController;
import com.elneria.model.dynamic.HomePageTabEntity;
import com.elneria.model.main.DailyHomeRefresh;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.observable.dynamic.DynamicDataWatcher;
import com.elneria.utils.AppUtil;

import io.flutter.embedding.android.FlutterFragment;
import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

/**
 * Flutter fragment for the camp home page. Camp data arrives through the DynamicDataChange
 * observer, and reloads are sent over the "elneria/weiya_home" channel.
 */
public class LoseFatFragment extends FlutterFragment{

    /**
     * Checked in the watcher: while it is null, HomePageTabEntity messages are dropped and the
     * camp fields stay as they were.
     */
    LinearLayout daily_container_layout;
    private View rootView;
    private ElneriaApplication app;
    private MethodChannelController methodChannelController;
    private FlutterEngine mFlutterEngine;
    private int campId;   //训练营ID
    private long beginTime;//开营时间
    private long endTime;//收营时间
    private int coachRoleId;//教练roleId
    private int status; //状态值
    FlutterView flutterView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any view or engine exists, so messages can arrive while
        // methodChannelController is still null.
        DynamicDataChange.getInstance().addObserver(watcher);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getRouter reads the user and role ids through this application object.
        app = AppUtil.getApp(getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Hides FlutterFragment.withNewEngine so the builder creates LoseFatFragment instead of the
     * base class.
     */
    public static NewEngineFragmentBuilder withNewEngine() {
        return new MyNewEngineIntentBuilder(LoseFatFragment.class);
    }

    /**
     * Subclassed only to reach the base builder's constructor that takes the fragment class.
     */
    public static class MyNewEngineIntentBuilder extends FlutterFragment.NewEngineFragmentBuilder {

        MyNewEngineIntentBuilder(Class<? extends FlutterFragment> fragmentClass) {
            super(fragmentClass);
        }
    }

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        // Kept so the watcher can later set a new initial route and re-register channels on the
        // same engine.
        mFlutterEngine = flutterEngine;
        GeneratedPluginRegistrant.registerWith(flutterEngine);
        initMethodController(mFlutterEngine);
    }

    private String getRouter() {

        String router = "weiya_home?";

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(router);
        stringBuilder.append("userId=" + app.getUser_id());
        stringBuilder.append("&roleId=" + app.getCurrentRole().getRole_id());
        stringBuilder.append("&mainRoleId=" + app.getMainRoleId());
        stringBuilder.append("&campId=" + campId);
        // Times are multiplied by 1000 on the way out; a stored beginTime of 100 is sent as
        // 100000.
        stringBuilder.append("&beginTime=" + beginTime * 1000);
        stringBuilder.append("&endTime=" + endTime * 1000);
        stringBuilder.append("&coachRoleId=" + coachRoleId);
        stringBuilder.append("&status=" + status);
        // With userId 5, roleId 9, mainRoleId 9, campId 3, begin 100, end 200, coachRoleId 4 and
        // status 1, the result is
        // weiya_home?userId=5&roleId=9&mainRoleId=9&campId=3&beginTime=100000&endTime=200000&coachRoleId=4&status=1,
        // followed by whatever getEnv returns.
        stringBuilder.append(RequestEntity.getEnv());
        return stringBuilder.toString();
    }


    public void initMethodController(FlutterEngine flutterEngine) {
        // Each call replaces the field with a new controller; onDestroy releases only the one held
        // at that time.
        methodChannelController = new MethodChannelController(getActivity());
        methodChannelController.registerFoodRecordDetailsChannel(flutterEngine, "elneria/record_food_details");

        // status and coachRoleId are passed by value, so the watcher re-runs this method after
        // storing new values.
        methodChannelController.registerElneriaWeiYaHomeChannel(methodChannelController, flutterEngine, "elneria/weiya_home", status, coachRoleId);
    }

    @Override
    public void onDestroy() {
        // The controller exists only if configureFlutterEngine has run.
        if (methodChannelController != null) methodChannelController.releaseMethodChannel();
        DynamicDataChange.getInstance().deleteObserver(watcher);
        super.onDestroy();
    }

    /**
     * 刷新数据
     */
    public void refreshFlutterDailyIndex(DailyHomeRefresh dailyHomeRefresh) {
        if (methodChannelController == null) {
            return;
        }
        if (methodChannelController.getWeiyamethodChannel() != null) {
            Map<String, Object> map = new HashMap<>();
            // A null message gives {type=1} with no date. Type 2 gives the date with type 2, and
            // any other type gives the date with type 0; for example, type 5 is sent as 0.
            if (dailyHomeRefresh != null) {
                map.put("date", dailyHomeRefresh.date);
                if(dailyHomeRefresh.type==2){
                    map.put("type",2);
                }else {
                    map.put("type",0);
                }
            }else {
                map.put("type",1);
            }
            ElneriaLog.i("debugtag ", "------准备发送刷新消息LoseFatFragment---map="+map);

            methodChannelController.getWeiyamethodChannel().invokeMethod("reload", map);
        }
    }

    /**
     * 可见时刷新头部数据
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // When visible with a view, the header reloads too. Every call goes on to super.
        if (isVisibleToUser && isVisible() && getView() != null) {
            super.setUserVisibleHint(isVisibleToUser);
            ElneriaLog.i("debugtag45655","执行到了isVisibleToUser && isVisible() && rootView != null");
            // The reload is sent only when the fragment is visible and has a view; super runs in
            // both branches.
            refreshHeader();
        } else {
            super.setUserVisibleHint(isVisibleToUser);
            ElneriaLog.i("debugtag45655","执行到了super.setUserVisibleHint(isVisibleToUser)");
        }
    }
    /**
     * 刷新头部数据
     */
    public void refreshHeader() {

        if (methodChannelController == null) {
            return;
        }
        if (methodChannelController.getWeiyamethodChannel() != null) {
            ElneriaLog.i("debugtag ", "------准备发送消息22");
            // Unlike refreshFlutterDailyIndex, this reload carries no arguments.
            methodChannelController.getWeiyamethodChannel().invokeMethod("reload", null);
        }
    }

    /**
     * Created with the fragment, so it exists before onCreate registers it.
     */
    DynamicDataWatcher watcher = new DynamicDataWatcher() {
        @Override
        public void update(Observable o, Object arg) {
            super.update(o, arg);
            ElneriaLog.i("debugtag", "init----------loseFragement 收到观察者消息");
            // Any argument that is neither type is only logged.
            if (arg instanceof DailyHomeRefresh) {
                refreshFlutterDailyIndex((DailyHomeRefresh) arg);
            }else if(arg instanceof HomePageTabEntity){
                HomePageTabEntity homePageTabEntity = (HomePageTabEntity) arg;
                if(daily_container_layout==null||homePageTabEntity==null){
                    return;
                }
                campId = homePageTabEntity.getId();
                beginTime = homePageTabEntity.getBeginTime();
                endTime = homePageTabEntity.getEndTime();
                coachRoleId = homePageTabEntity.getCoachRoleId();
                status = homePageTabEntity.getStatus();
                ElneriaLog.i("debugtag45655","收到刷新flutterview 的观察者消息");
                if(mFlutterEngine!=null){
                    // The route is built from the fields assigned just above, so those assignments
                    // must come first.
                    mFlutterEngine.getNavigationChannel().setInitialRoute(getRouter());
                    // Re-registers the channels so the weiya channel receives the new status and
                    // coachRoleId.
                    initMethodController(mFlutterEngine);
                }
            }
        }
    };

}
