/*
 * Hosts a Flutter screen in a fragment and links it to native code over method channels. When the
 * engine is configured, a controller registers its channels, and the fragment adds its own
 * permission and loading channels. Through these, Flutter can query member permissions, start a
 * member purchase and show or hide a native loading dialog. Native events go the other way through
 * the controller's method channel: data-change notices, visibility and purchase success each send
 * "reload" or "reloadHeader" to Flutter. Setup runs when the Flutter surface or texture view is
 * created, and onDestroy undoes it.
 */
package com.elneria.fragment.daily;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.luck.picture.lib.rxbus2.RxBus;
import com.elneria.R;
import com.elneria.ThreadPoolExecutor.ElneriaError;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.flutter.daily.controller.MethodChannelController;
import com.elneria.member.MemberPermissionServer;
import com.elneria.member.MemberServer;
import com.elneria.member.bean.MemberPermissionQuery;
import com.elneria.member.bean.MemberPermissionResult;
import com.elneria.model.main.DailyHomeRefresh;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.observable.dynamic.DynamicDataWatcher;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;

import io.flutter.embedding.android.FlutterFragment;
import io.flutter.embedding.android.FlutterSurfaceView;
import io.flutter.embedding.android.FlutterTextureView;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

public class DailyFragment extends FlutterFragment  {

    private RelativeLayout no_network_layout;
    private TextView no_network_txt;
    private LinearLayout daily_container_layout;
    private ElneriaApplication app;





    /**
     * Fragment builder for a {@link DailyFragment} with a new engine.
     */
    public static class MyNewEngineIntentBuilder extends FlutterFragment.NewEngineFragmentBuilder {
        /**
         * The fragment class is handed to the parent builder so that it creates a DailyFragment,
         * and the overrides here take effect.
         */
        MyNewEngineIntentBuilder(Class<? extends FlutterFragment> fragmentClass) {
            super(fragmentClass);
        }
    }


    public void onAttach(Context context) {
        super.onAttach(context);
        // The application object is looked up from the hosting activity, which is available once
        // super.onAttach has run.
        this.app = AppUtil.getApp(getActivity());
    }

    public void onFlutterSurfaceViewCreated(FlutterSurfaceView flutterSurfaceView) {
        super.onFlutterSurfaceViewCreated(flutterSurfaceView);
        // Both render modes call the same setup, so it runs whichever kind of view Flutter
        // creates.
        onViewCreated();
    }

    public void onFlutterTextureViewCreated(FlutterTextureView flutterTextureView) {
        super.onFlutterTextureViewCreated(flutterTextureView);
        onViewCreated();
    }

    private void onViewCreated(){
        initViews();
        // Registering the watcher lets DailyHomeRefresh notices from the shared DynamicDataChange
        // reach Flutter as reload calls.
        DynamicDataChange.getInstance().addObserver(watcher);
        // The dialog is built here, ahead of time, because showLoading calls show on it directly.
        createLoading();
        // The isRegistered check keeps a repeated setup from registering this fragment on the bus
        // twice.
        if (!RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().register(this);
        }
    }

    /**
     * A public no-argument constructor lets the framework recreate the fragment by reflection.
     */
    public DailyFragment() {
        super();
    }

    /**
     * Sends today's date, formatted yyyyMMdd as eight digits, to Flutter with both the reload and
     * buy flags true. This is the same payload the purchase callbacks send. Nothing is sent until
     * the controller and its channel exist.
     */
    public void refreshFlutterView(){
        if (methodChannelController != null && methodChannelController.getMethodChannel() != null) {
            Map<String, Object> map = new HashMap<>();
            String date = DateUtils.getCurrentTime("yyyyMMdd");
            map.put("date", date);
            map.put("reload", true);
            map.put("buy", true);
            methodChannelController.getMethodChannel().invokeMethod("reload", map);
        }
    }

    /**
     * Hides FlutterFragment's static factory so callers get a builder bound to DailyFragment.
     */
    public static NewEngineFragmentBuilder withNewEngine() {
        return new MyNewEngineIntentBuilder(DailyFragment.class);
    }

    /**
     * Starts false and becomes true the first time the fragment is visible to the user;
     * showLoading ignores requests until then. The shown code never sets it back to false.
     */
    boolean isShowAble = false;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // When the fragment becomes visible while shown, the header is refreshed. Every
        // visibility change also goes on to the default handling.
        if(isVisibleToUser && isVisible()){
            super.setUserVisibleHint(isVisibleToUser);
            isShowAble = true;
            ElneriaLog.i("dailyview ", "------首次调用");
            refreshHeader();
        }else{
            super.setUserVisibleHint(isVisibleToUser);
        }
    }

    /**
     * Created in configureFlutterEngine and null before that, which is why the reload and header
     * methods check it first.
     */
    private MethodChannelController methodChannelController ;

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        // Plugins are registered on the engine before the app's own channels are added in
        // initMethodController.
        GeneratedPluginRegistrant.registerWith(flutterEngine);
        initMethodController(flutterEngine);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears any child views of the container when the view hierarchy is torn down; the null
        // check covers a container that was never assigned.
        if (daily_container_layout != null){
            daily_container_layout.removeAllViews();
        }
    }




    private void initMethodController(FlutterEngine flutterEngine){
        methodChannelController = new MethodChannelController(getActivity());
        // Each call binds a channel name to a handler on this engine's messenger. A Flutter-side
        // channel works only if its name matches one of these strings exactly.
        methodChannelController.registerDailyHomeChannel(methodChannelController, flutterEngine, "elneria/daily_home");
        methodChannelController.registerElneriaSensorChannel(flutterEngine, "elneria/sensors");

        methodChannelController.registerShowLoadingChannel(flutterEngine, "elneria/loading");
        methodChannelController.registerImagePickerChannel(flutterEngine, "elneria/image_picker");
        methodChannelController.registerStartRecordFoodChannel(flutterEngine, "elneria/start_record_food");
        methodChannelController.registerFoodRecordDetailsChannel(flutterEngine, "elneria/record_food_details");
        methodChannelController.registerImageReViewChannel(flutterEngine, "elneria/imgs_preview");
        //返回上一页面
        methodChannelController.registerElneriaBackChannel(flutterEngine, "elneria/back");
        methodChannelController.registerElneriaSensorChannel(flutterEngine, "elneria/sensors");

        // The permission channel is handled here in the fragment, not by the controller.
        registerMemberChannel(flutterEngine, "elneria/permissions");
        // This must come after the controller's "elneria/loading" registration, because the later
        // handler wins. The fragment's own dialog is then the one that answers.
        registerShowLoadingChannel(flutterEngine, "elneria/loading");


    }


    private void registerShowLoadingChannel(FlutterEngine flutterEngine, String channelName) {
        // Binds show_loading and remove_loading to this fragment's dialog methods; no other method
        // names are acted on.
        new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), channelName)
                .setMethodCallHandler((call, result) -> {
                    if (call.method.equals("show_loading")) {
                        showLoading();
                    } else if (call.method.equals("remove_loading")) {
                        dissMissLoading();
                    }
                });
    }
    //权限Api
    private void registerMemberChannel(FlutterEngine flutterEngine, String channelName) {
        new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), channelName)
                .setMethodCallHandler(new MethodChannel.MethodCallHandler() {
                    @Override
                    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
                        // get answers a single permission check and get_list a batch. buyMember
                        // and goToBuy both start a purchase and differ only in the source label
                        // they pass. Any other name gets notImplemented.
                        switch (call.method) {
                            case "get":
                                getSinglePermission(result,call);
                                break;
                            case "get_list":
                                ElneriaLog.d("dailyList",""+call.arguments);
                                // The standard codec decodes a list of maps as ArrayList and
                                // HashMap, so this cast holds only when Flutter sends a list of
                                // maps.
                                getListPermission(result, (ArrayList<HashMap<String, Object>>)(call.arguments));
                                break;
                            case "buyMember":
                                // After a successful purchase, Flutter receives the same reload
                                // payload as refreshFlutterView, so the page redraws with member
                                // content.
                                MemberServer.startMemberPay(getActivity(), new MemberServer.MemberPayListener() {
                                    @Override
                                    public void onSuccess() {
                                        //刷新页面
                                        if (methodChannelController.getMethodChannel() != null) {
                                            Map<String, Object> map = new HashMap<>();
                                            String date = DateUtils.getCurrentTime("yyyyMMdd");
                                            map.put("date", date);
                                            map.put("reload", true);
                                            map.put("buy", true);
                                            methodChannelController.getMethodChannel().invokeMethod("reload", map);
                                        }
                                    }

                                    @Override
                                    public void onError(ElneriaError e) {

                                    }
                                }, "饮食分析_倒计时提示");
                                break;
                            case "goToBuy":
                                // Same flow as buyMember; only the source label passed to
                                // startMemberPay differs.
                                MemberServer.startMemberPay(getActivity(), new MemberServer.MemberPayListener() {
                                    @Override
                                    public void onSuccess() {
                                        //刷新页面
                                        if (methodChannelController.getMethodChannel() != null) {
                                            Map<String, Object> map = new HashMap<>();
                                            String date = DateUtils.getCurrentTime("yyyyMMdd");
                                            map.put("date", date);
                                            map.put("reload", true);
                                            map.put("buy", true);
                                            methodChannelController.getMethodChannel().invokeMethod("reload", map);
                                        }
                                    }

                                    @Override
                                    public void onError(ElneriaError e) {

                                    }
                                }, "饮食分析_有记录底部购买按钮");
                                break;
                            default:
                                result.notImplemented();
                                break;
                        }
                    }
                });
    }

    /**
     * Builds one permission query per entry, asks for all results in one call, and replies with a
     * list of id/permission maps. An empty list gets an empty list back.
     */
    private void getListPermission(MethodChannel.Result result, ArrayList<HashMap<String, Object>> list) {
        // A null result does nothing. A non-empty list is queried, and any other case is answered
        // with an empty list.
        if (result != null && !list.isEmpty()) {
            List<MemberPermissionQuery> temp = new ArrayList<>();
            List<MemberPermissionResult> queryList = new ArrayList<>();
            List<Map<String, Object>> rList = new ArrayList<>();
            for (int i = 0;i < list.size();i++){
                MemberPermissionQuery query = new MemberPermissionQuery();
                // id must arrive as an Integer. time may be any Number, because the codec sends
                // small values as Integer and large ones as Long; for example, an Integer 1000
                // becomes 1000L.
                query.setPermissionId((Integer) list.get(i).get("id"));
                query.setTime(((Number) list.get(i).get("time")).longValue());
                temp.add(query);
            }
            // All queries go out in one batched call. The reply list follows the order of the
            // results this call returns.
            queryList = MemberPermissionServer.getPermissionResultList(temp);
            for (int i = 0; i < queryList.size();i++){
                Map<String, Object> map = new HashMap<>();
                map.put("id",queryList.get(i).getPermissionId());
                map.put("permission",queryList.get(i).getPermission());
                rList.add(map);
            }
            result.success(rList);
        } else if (result != null) {
            result.success(new ArrayList<Map<String, Object>>());
        }

    }

    private void getSinglePermission(MethodChannel.Result result, MethodCall call) {
        if (result != null && call != null) {
            Map<String, Object> map = new HashMap<>();
            boolean b;
            // Requires an id argument, which is unboxed straight to int.
            int id = call.argument("id");
            if (call.hasArgument("time")) {
                // Converting through a string accepts either Integer or Long; for example, Integer
                // 42 becomes "42", which becomes 42L.
                long time = Long.parseLong(""+call.argument("time"));
                b = MemberPermissionServer.hasPermission(id,time);
            } else {
                // Without a time argument, the one-argument check is used.
                b = MemberPermissionServer.hasPermission(id);
            }
            map.put("id", id);
            map.put("permission", b);
            result.success(map);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ElneriaLog.i("dailypage", "onResume");
    }

    /**
     * Forwards the event's date and type under "reload", without the reload or buy flags that the
     * purchase path sends.
     */
    public void refreshFlutterDailyIndex(DailyHomeRefresh dailyHomeRefresh) {
        if(methodChannelController != null && methodChannelController.getMethodChannel() != null){
            Map map = new HashMap();
            map.put("date", dailyHomeRefresh.date);
            map.put("type", dailyHomeRefresh.type);
            ElneriaLog.i("dailyview ", "------准备发送消息");
            methodChannelController.getMethodChannel().invokeMethod("reload", map);
        }
    }
    /**
     * Built by createLoading, shown and hidden through the loading channel, and dismissed in
     * onDestroy.
     */
    protected Dialog loadingDialog;

    /**
     * Only DailyHomeRefresh arguments trigger a Flutter reload; every notice still passes through
     * super.update first.
     */
    DynamicDataWatcher watcher = new DynamicDataWatcher(){
        public void update(Observable o, Object arg) {
            super.update(o, arg);
            if(arg instanceof DailyHomeRefresh){
                refreshFlutterDailyIndex((DailyHomeRefresh)arg);
            }
        }
    };

    /**
     * 创建dialog
     */
    protected void createLoading(){
        // Any showing dialog is dismissed before the field is replaced, so the old one is not left
        // on screen.
        dissMissLoading();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.loading, null);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.dialog_view);// 加载布局
        ImageView av =  view.findViewById(R.id.loadingImageView);
        AnimationDrawable  animationDrawable = (AnimationDrawable) av.getBackground();
        // The frame animation is started once here and keeps running inside the dialog's layout.
        animationDrawable.start();

        loadingDialog = new Dialog(getContext(), R.style.ElneriaLoadingDialog);
        // The dialog is not cancelable, so back presses cannot close it; only dissMissLoading
        // does.
        loadingDialog.setCancelable(false);
        // The content is sized at 250 by 80 dp, converted to pixels for the current screen.
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(ModUtils.dip2px(getContext(),250.0F),ModUtils.dip2px(getContext(),80.0F)));
    }

    /**
     * 关闭dialog
     */

    public void dissMissLoading() {
        // Dismisses only when the dialog exists and is showing, so repeated calls do nothing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
    public void showLoading() {
        // Requests are dropped until the fragment has first been visible to the user.
        if(!isShowAble) return;
        // Dismissing first and then showing again lets a repeated show_loading re-show a dialog
        // that is already up.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog.show();
    }
    public void refreshHeader(){
        if(methodChannelController != null && methodChannelController.getMethodChannel() != null){
            ElneriaLog.i("dailyview ", "------准备发送消息22");
            // Sends reloadHeader with no arguments. setUserVisibleHint calls this when the
            // fragment becomes visible.
            methodChannelController.getMethodChannel().invokeMethod("reloadHeader", null);
        }
    }

    @Override
    public void onDestroy() {
        // Removing the observer stops the DynamicDataChange singleton from holding a reference to
        // this fragment after it is destroyed.
        DynamicDataChange.getInstance().deleteObserver(watcher);
        dissMissLoading();
        if (RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    private void initViews() {

    }
}
