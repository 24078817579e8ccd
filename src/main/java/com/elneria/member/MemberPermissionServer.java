/*
 * Keeps the member's permission set and membership status in static fields, filled from two server
 * requests and saved as JSON strings in shared preferences so later reads can fall back to the
 * stored copy. Permission checks load the bean lazily through getSpCache, which reads preferences
 * through the context stored by init, so init must have run before a stored copy can be read. The
 * recipe flow chains requests: a single-permission check either opens the purchase page or fetches
 * the recipe list, which then opens the Flutter list route or, when no answer is present, fetches
 * the question and opens the question route. A shared loading dialog is shown before each request
 * in that chain and dismissed in its callbacks.
 */
package com.elneria.member;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.elneria.ThreadPoolExecutor.HttpCallable;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.ElneriaError;
import com.elneria.activity.base.ElneriaFragmentActivity;
import com.elneria.activity.discovery.DiscoveryWebView;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.OkHttpUtilsElneria;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.member.activity.FlutterRecipeActivity;
import com.elneria.member.activity.SimpleWebviewActivity;
import com.elneria.member.bean.MemberPermissionBean;
import com.elneria.member.bean.MemberPermissionQuery;
import com.elneria.member.bean.MemberPermissionResult;
import com.elneria.member.bean.MemberStatus;
import com.elneria.member.bean.SinglePermissonQuery;
import com.elneria.utils.AppUtil;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.WebViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提供给各页面
 */
public class MemberPermissionServer {

    //会员权限
    private static MemberPermissionBean permissionBean ;
    //会员状态
    private static MemberStatus memberStatus ;
    /**
     * Keys under the TAG preferences group for the JSON copies of the permission bean and the
     * member status.
     */
    private static final String PERMISSION = "member_permission";
    private static final String INFO = "member_info";
    /**
     * Relative page path appended to whichever base address gotoMemberCenter picks.
     */
    private static final String MEMBER_CENTER = "web/memberProject/dist/index.html";
    private static final String TAG = "MemberPermissionServer";
    /**
     * Application context set by init; getSpCache reads preferences through it.
     */
    private static Context mContext;
    /**
     * One shared loading dialog. gotoRecipe and each later step take it from their context before
     * showing it, and dismissing it drops the reference.
     */
    private static Dialog dialog;
    /**
     * Callback for requestSinglePermission; onSuccess can receive null when the response had no
     * body.
     */
    public interface MemberListener{
        void onSuccess(SinglePermissonQuery query);
        void onError(ElneriaError e);

    }

    /**
     * 提供单次权限请求
     * @param type
     * @param memberListener
     */
    public static void requestSinglePermission(final Context context, int type, final MemberListener memberListener) {
        // A null context returns before any request, so the listener is never called.
        if(context == null){
            return;
        }
        // The type goes out as a parameter of a GET request; gotoRecipe passes 1.
        RequestEntity requestEntity = new RequestEntity("members/getPermissionInfoByType");
        requestEntity.addParam("type",type);
        requestEntity.setHttpType("get");
        // Unlike requestPermission, nothing here is cached or stored in a field; the parsed result
        // only reaches the listener.
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(context,requestEntity,true,new HttpCallable<SinglePermissonQuery>() {

            @Override
            public SinglePermissonQuery backResponse(ResponseEntity response) throws JSONException {
                // An empty response body gives null, which duUi still passes on to onSuccess.
                if(response.getResp() != null){
                    String returnStr = response.getResp().toString();
                    return JSON.parseObject(returnStr, SinglePermissonQuery.class);
                }
                return null;
            }

            @Override
            public void onError(ElneriaError e) {
                // The error is logged even when no listener was given.
                ElneriaLog.d(TAG,e.getException().getMessage());
                if(memberListener != null){
                    memberListener.onError(e);
                }
            }

            @Override
            public void duUi(SinglePermissonQuery s) {
                if(memberListener != null){
                    memberListener.onSuccess(s);
                }
            }
        });
    }

    /**
     * 进行会员权限请求
     */
    public static void requestPermission(final Context mContext) {
        if(mContext == null){
            return;
        }
        // This request uses a slash-prefixed path and the "getMember" HTTP type, unlike the "get"
        // type of the single-permission request.
        RequestEntity requestEntity = new RequestEntity("/userPermissions");
        requestEntity.setHttpType("getMember");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(mContext,requestEntity,true,new HttpCallable<MemberPermissionBean>() {
            @Override
            public MemberPermissionBean backResponse(ResponseEntity response) throws JSONException {
                if(response.getResp() != null){
                    String returnStr = response.getResp().toString();
                    return JSON.parseObject(returnStr, MemberPermissionBean.class);
                }
                return null;
            }

            @Override
            public void onError(ElneriaError e) {
                // A failure only logs, so permissionBean and the stored copy keep their earlier
                // values.
                ElneriaLog.d(TAG,e.getException().getMessage());
            }

            @Override
            public void duUi(MemberPermissionBean s) {
                // A null parse result leaves the previous bean and stored copy untouched, so an
                // empty response never clears known permissions.
                if(s != null){
                    permissionBean = s;
                    // Stored under the TAG group, the same group getSpCache reads from.
                    putSPCache(mContext, TAG, PERMISSION,permissionBean);
                    ElneriaLog.d(TAG,""+permissionBean.getUserId());
                }
            }
        });
    }


    /**
     * Serialises the value with fastjson and stores the string, the form getSpCache parses back
     * into the class.
     */
    private static void putSPCache(Context mContext,String tag,String key, Object value) {
        String tempValue = JSON.toJSONString(value);
        SharedPreferenceUtils.putValue(mContext,tag,key,tempValue);
    }

    /**
     * 进行会员状态请求
     */
    public static void requestMemberInfo(final Context mContext) {
        if(mContext == null){
            return;
        }
        RequestEntity requestEntity = new RequestEntity("/members");
        requestEntity.setHttpType("getMember");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(mContext,requestEntity,true,new HttpCallable<MemberStatus>() {

            @Override
            public MemberStatus backResponse(ResponseEntity response) throws JSONException {
                if(response.getResp() != null){
                    String returnStr = response.getResp().toString();
                    return JSON.parseObject(returnStr, MemberStatus.class);
                }
                return null;
            }

            @Override
            public void onError(ElneriaError e) {
                // Failure only logs; memberStatus keeps its earlier value.
                ElneriaLog.d(TAG,e.getException().getMessage());
            }

            @Override
            public void duUi(MemberStatus s) {
                // Only a non-null status replaces the field and the stored copy.
                if(s != null){
                    memberStatus = s;
                    putSPCache(mContext, TAG, INFO,memberStatus);
                }
            }
        });
    }

    /** Asks the server again for the member's rights and status, as after a purchase. */
    public static void refreshMember(Context context) {
        // The two requests are sent one after the other without waiting, so either field may be
        // updated first.
        requestPermission(context);
        requestMemberInfo(context);
    }

    /**
     * 根据GlobalPermissionId判断功能是否有该权限
     * @param permissionId
     */
    public static boolean hasPermission(int permissionId){
        // Only effective permissions are searched, so an expired one never matches here. Example:
        // effective ids [3, 7] and permissionId 7 returns true at the second entry.
        MemberPermissionBean tempBean = getPermissionBean();
        if(tempBean == null){
            return false;
        }
        for(int index = 0;index < tempBean.getEffectivePermissions().size();index++){
            if(permissionId == tempBean.getEffectivePermissions().get(index).getPermissionId()){
                return true;
            }
        }
        return false;
    }

    /**
     * True only when every id is present; an empty array gives true once a bean exists. Example:
     * ids [3, 9] with effective [3, 7] gives true for 3, then false for 9, so the result is false,
     * and the && skips any lookups after the first false.
     */
    public static boolean hasPermission(int[] permissionIds){
        MemberPermissionBean tempBean = getPermissionBean();
        if(tempBean == null){
            return false;
        }
        boolean has = true;
        for(int index = 0;index < permissionIds.length;index ++){
            has = has && hasPermission(permissionIds[index]);
        }
        return has;
    }

    /**
     * A null tempBean gives false before any id is checked; otherwise each id goes through
     * hasPermission(int) as in the overload above.
     */
    public static boolean hasPermission(int[] permissionIds,MemberPermissionBean tempBean){
        if(tempBean == null){
            return false;
        }
        boolean has = true;
        for(int index = 0;index < permissionIds.length;index ++){
            has = has && hasPermission(permissionIds[index]);
        }
        return has;
    }
    /**
     * 根据GlobalPermissionId和timestamp判断该权限
     * @param permissionId
     */
    public static boolean hasPermission(int permissionId,long timestamp){
        MemberPermissionBean tempBean = getPermissionBean();
        if(tempBean == null){
            return false;
        }
        // A value with 13 or more digits is taken as milliseconds and divided down to seconds.
        // Example: 1700000000000 has 13 digits and becomes 1700000000; a 10-digit value is left as
        // it is.
        if(String.valueOf(timestamp).length() >= 13){
            timestamp = timestamp/1000;
        }
        // Effective and expired lists are both searched, so an expired entry still counts when its
        // window contains the timestamp.
        List<MemberPermissionBean.PermissionsBean>beanList = new ArrayList<>();
        beanList.addAll(tempBean.getEffectivePermissions());
        beanList.addAll(tempBean.getExpiredPermissions());
        for(int index = 0;index < beanList.size();index ++){
            if(permissionId == beanList.get(index).getPermissionId()){
                // Both bounds are inclusive against the normalised timestamp. Example: start 100
                // and end 200 match 200 but not 201.
                if(beanList.get(index).getStartTime() <= timestamp && timestamp <= beanList.get(index).getEndTime() ){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 根据GlobalPermissionId和timestamp判断该权限，返回结果对象
     * @param permissionId
     */
    public static MemberPermissionResult hasPermissionResult(int permissionId,long timestamp){
        // Returns null instead of a result object when no bean is known, so callers here and of
        // getPermissionResultList must handle null.
        MemberPermissionBean tempBean = getPermissionBean();
        if(tempBean == null){
            return null;
        }
        if(String.valueOf(timestamp).length() >= 13){
            timestamp = timestamp/1000;
        }
        MemberPermissionResult mpResult = new MemberPermissionResult();
        mpResult.setPermission(false);
        // Searches the merged list; the loop never stops early, and permission stays true once any
        // entry with that id has a window containing the timestamp.
        List<MemberPermissionBean.PermissionsBean> mList = tempBean.getMergedList();
        for(int index = 0;index < mList.size();index ++){
            mpResult.setPermissionId(permissionId);
            if(permissionId == mList.get(index).getPermissionId()){
                if(mList.get(index).getStartTime() <= timestamp && timestamp <= mList.get(index).getEndTime() ){
                    mpResult.setPermission(true);
                }
            }
        }
        return mpResult;
    }

    /**
     * 与多个功能同时判断是否有权限
     * @param query
     */
    public static List<Boolean> getPermissionList(List<MemberPermissionQuery> query){
        // With no bean the list comes back empty, not one false per query, so its size then
        // differs from the query's.
        MemberPermissionBean tempBean = getPermissionBean();
        List<Boolean>mList = new ArrayList<>();
        if(tempBean == null){
            return mList;
        }
        for(int index = 0;index < query.size();index++){
            // Each query is checked against the bean read again by hasPermission; results keep the
            // query order.
            mList.add(hasPermission(query.get(index).getPermissionId(),query.get(index).getTime()));
        }
        return mList;
    }

    /**
     * 与多个功能同时判断是否有权限
     * @param query
     */
    public static List<MemberPermissionResult> getPermissionResultList(List<MemberPermissionQuery> query){
        MemberPermissionBean tempBean = getPermissionBean();
        List<MemberPermissionResult>mList = new ArrayList<>();
        if(tempBean == null){
            return mList;
        }
        for(int index = 0;index < query.size();index++){
            // Results keep the query order, one per query.
            mList.add(hasPermissionResult(query.get(index).getPermissionId(),query.get(index).getTime()));
        }
        return mList;
    }

    /**
     * 获取会员权限状态
     * @return true,则为会员。否则不是会员
     */
    public static boolean isMemberPermisssion(){
        // getMemberStatus is called twice; the second call returns the field the first one loaded.
        if(getMemberStatus() == null){
            return  false;
        }
        return getMemberStatus().isMember();
    }

    /**
     * 获取服务器上面的bean或从SharedPreferenceUtils中读取
     */
    private static MemberPermissionBean getPermissionBean() {
        // Reads preferences only while the field is null; once set, only a later server result in
        // duUi replaces it.
        if(permissionBean == null){
            permissionBean = getSpCache(PERMISSION, MemberPermissionBean.class);
        }
        return permissionBean;
    }

    private static <T> T getSpCache(String key, Class<T> tClass) {
        // Reads the string written by putSPCache from the TAG group, through the context init
        // stored, and parses it into the requested class.
        String cache = (String) SharedPreferenceUtils.getValue(mContext, TAG, key, String.class);
        return JSON.parseObject(cache,tClass);
    }

    /**
     * Loads lazily from preferences the same way getPermissionBean does.
     */
    public static MemberStatus getMemberStatus() {
        if(memberStatus == null){
            memberStatus = getSpCache(INFO,MemberStatus.class);
        }
        return memberStatus;
    }

    /**
     * 判断会员状态
     * @param memberStatus
     */
    public static boolean isMember(MemberStatus memberStatus) {
        if(memberStatus == null){
            return false;
        }
        return memberStatus.isMember();
    }

    /**
     * Stores the application context instead of the passed one so a static field never keeps an
     * activity, then fetches both permissions and status.
     */
    public static void init(Context context) {
        mContext = context.getApplicationContext();
        requestPermission(mContext);
        requestMemberInfo(mContext);
    }

    /**
     * A null argument on either side returns before tracking or navigation; application must be an
     * ElneriaApplication, since it is cast below.
     */
    public static void gotoMemberCenter(Application application,Context context){
        if(application == null || context == null){
            return;
        }
        String memberCenterUrl ;
        // When RequestEntity.appver equals "100" the page comes from a fixed host; any other value
        // uses the release base address.
        if("100".equals(RequestEntity.appver)){
            memberCenterUrl = "http://172.17.0.20:9989/" + MEMBER_CENTER;
        }else{
            memberCenterUrl = OkHttpUtilsElneria.BASE_JAVA_CAMP_FOR_RELEASE + MEMBER_CENTER;
        }
        // The analytics event is recorded before the page opens.
        SensorsDataAPI.sharedInstance().track("ClickMemberCenter");

        // Current time in seconds goes to WebViewUtils.createUrl along with the page address.
        long currentTime = System.currentTimeMillis() / 1000;
        String  url = WebViewUtils.createUrl((ElneriaApplication) application, memberCenterUrl, currentTime);
        Intent intent = new Intent(context, DiscoveryWebView.class);
        intent.putExtra("url",url);
        context.startActivity(intent);
    }

    /**
     * A null or empty url does nothing; isFrom is passed through as an extra, which is "recipe"
     * from gotoRecipe.
     */
    public static void gotoMemberBuy(Context context,String url,String isFrom){
        if(TextUtils.isEmpty(url)){
            return;
        }
        Intent intent = new Intent(context, SimpleWebviewActivity.class);
        intent.putExtra("url",url);
        intent.putExtra("isFrom",isFrom);
        context.startActivity(intent);
    }

    public static void gotoRecipe(final Context context) {
        // Only a ElneriaFragmentActivity supplies a loading dialog. Other contexts run the same
        // flow without one.
        showDialog(context);
        // Requests permission type 1; granted leads to the recipe list, denied opens the returned
        // url on the purchase page.
        requestSinglePermission(context,1, new MemberPermissionServer.MemberListener() {
            @Override
            public void onSuccess(SinglePermissonQuery query) {
                // The dialog is dismissed first on every path, including a null query.
                dismissDialog();
                if(query == null){
                    return;
                }
                if(query.isPermission()){
                    getRecipeList(context);
                }else{
                    // A denied query without a url ends silently.
                    if(!TextUtils.isEmpty(query.getUrl())){
                        String url = query.getUrl();
                        gotoMemberBuy(context,url,"recipe");
                    }
                }
            }

            @Override
            public void onError(ElneriaError e) {
                dismissDialog();
                ElneriaToast.showBlackToast(context, e.getException().getMessage());
            }
        });
    }

    /**
     * Replaces the shared reference each time; a dialog shown earlier is not dismissed here.
     */
    private static void showDialog(Context context) {
        dialog = getDialog(context);
        if(dialog != null){
            dialog.show();
        }
    }

    /**
     * Clearing the field makes any further dismiss a no-op until showDialog sets it again.
     */
    private static void dismissDialog() {
        if(dialog != null){
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Any other context type yields null, and the flow runs without a dialog.
     */
    private static Dialog getDialog(Context mContext) {
        if(mContext instanceof ElneriaFragmentActivity ){
            return ((ElneriaFragmentActivity)mContext).getElneriaLoading();
        }
        return null;
    }

    /**
     * Shows the dialog again after gotoRecipe dismissed it, and sends today's date formatted as
     * yyyyMMdd.
     */
    private static void getRecipeList(final Context context) {
        showDialog(context);
        RequestEntity requestEntity = new RequestEntity("diet/recipe/getRecipeList");
        requestEntity.addParam("date", DateUtils.getCurrentTime("yyyyMMdd"));
        requestEntity.setHttpType("get");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(context,requestEntity,true,new HttpCallable<JSONObject>() {

            @Override
            public JSONObject backResponse(ResponseEntity response) throws JSONException {
                // Passes on the nested "resp" object of the response body.
                return response.getResp().getJSONObject("resp");
            }

            @Override
            public void onError(ElneriaError e) {
                dismissDialog();
                ElneriaToast.showBlackToast(context, e.getException().getMessage());
            }

            @Override
            public void duUi(JSONObject s) {
                dismissDialog();
                // Only a present, non-null answer continues; otherwise the flow ends after the
                // dialog is gone. True opens the list route, false leads to getQuestion.
                if(s.has("answer") && !s.isNull("answer")) {
                    try {
                        String result = s.toString();
                        boolean answer = s.getBoolean("answer");
                        // The whole response object, as text, becomes the plan embedded in the
                        // list route.
                        goToRecipeFlutter(context,answer,result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 获取推荐菜谱页面的问题
     */
    private static void getQuestion(final Context context) {
        showDialog(context);
        RequestEntity requestEntity = new RequestEntity("recipe/getQuestion");
        requestEntity.setHttpType("get");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(context,requestEntity,true,new HttpCallable<JSONObject>() {
            @Override
            public JSONObject backResponse(ResponseEntity response) throws JSONException {
                return response.getResp().getJSONObject("resp");
            }

            @Override
            public void onError(ElneriaError e) {
                dismissDialog();
                ElneriaToast.showBlackToast(context, e.getException().getMessage());
            }

            @Override
            public void duUi(JSONObject s) {
                dismissDialog();
                try {
                    String back = s.toString();
                    // A false control gives the question route, with this response embedded as the
                    // question.
                    final String targetPage = getTargetPage(context,false,back);
                    // Builds the launch intent with the route as initial route; setClass then
                    // targets FlutterRecipeActivity.
                    Intent intent = FlutterRecipeActivity.withNewEngine().initialRoute(targetPage).build(context);
                    intent.setClass(context, FlutterRecipeActivity.class);
                    context.startActivity(intent);
                    // When the flow started from the purchase web page, that page is closed once
                    // the recipe screen starts.
                    if(context instanceof SimpleWebviewActivity){
                        ((SimpleWebviewActivity)context).finish();
                    }
                } catch (Exception e) {
                    // Any failure here, including while building the route, is only printed; the
                    // user sees no message.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 跳转到最新的推荐菜谱页面
     *
     * @param answer
     */
    private static void goToRecipeFlutter(Context context,boolean answer,String plan) {
        String targetPage;
        if(answer) {
            // Every "#" left in the route is removed. The embedded JSON is encoded, so any "#"
            // inside it is kept, as in the question route of getQuestion.
            targetPage = getTargetPage(context,answer,plan).replace("#","");
            Intent intent = FlutterRecipeActivity.withNewEngine().initialRoute(targetPage).build(context);
            intent.setClass(context, FlutterRecipeActivity.class);
            context.startActivity(intent);
            if(context instanceof SimpleWebviewActivity){
                ((SimpleWebviewActivity)context).finish();
            }
        } else {
            // A false answer fetches the question instead, which opens the question route.
            getQuestion(context);
        }
    }
    /**
     * Example: control true, user id 5, role 2, main role 2 and plan {"a":1} give
     * "repice_list?&userId=5&roleId=2&mainRoleId=2&list=%7B%22a%22%3A1%7D&push=1" followed by the
     * environment suffix.
     */
    private static String getTargetPage(Context context,boolean control,String plan) {
        ElneriaApplication mApplication = AppUtil.getApp(context);
        String targetPage = "";
        if(control) {
            // The response text is URL-encoded, the ids are not. The environment suffix from
            // RequestEntity.getEnv is always appended last.
            targetPage = "repice_list?" + "&userId=" + mApplication.getUser_id() + "&roleId=" + mApplication.getCurrentRole().getRole_id() + "&mainRoleId=" + mApplication.getMainRoleId() + "&list=" + Uri.encode(plan) + "&push=" + 1 + RequestEntity.getEnv();
        } else {
            // Same shape as the list route, with the plan under "question".
            targetPage = "repice_question?" + "&userId=" + mApplication.getUser_id() + "&roleId=" + mApplication.getCurrentRole().getRole_id() + "&mainRoleId=" + mApplication.getMainRoleId() + "&question=" + Uri.encode(plan) + "&push=" + 1 + RequestEntity.getEnv();
        }
        return targetPage;
    }


}
