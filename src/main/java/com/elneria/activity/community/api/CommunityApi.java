/*
 * Static helpers that build community requests and hand them to OkHttpUtilsElneria, which reports
 * the outcome to the caller's ElneriaCallBack. Each method pairs a server path with the second
 * constructor argument "5.1" and adds its own parameters. Lookups and changes to who may see the
 * user's measured body data, plus the follower and following lists, go through OkGetForCommunity
 * with request parameters. Following and unfollowing send a JSON body through OkPostJsonCommunity,
 * and the diet question request uses OkGet. No state is kept between calls.
 */
package com.elneria.activity.community.api;

import android.content.Context;

import com.elneria.commonlibrary.internet.OkHttpUtilsElneria;
import com.elneria.commonlibrary.internet.ElneriaCallBack;
import com.elneria.commonlibrary.internet.core.RequestEntity;

import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunityApi {

    /**
     * 查看我的身体数据的人
     */
    public static void getSeeMyMeasuredDataUsers(Context context, ElneriaCallBack elneriaCallBack){
        // Only the path is sent; no user id or paging is added here.
        RequestEntity requestEntity = new RequestEntity("follow/getSeeMyMeasuredDataUsers",
                "5.1");
        OkHttpUtilsElneria.OkGetForCommunity(context,requestEntity,elneriaCallBack);
    }

    /**
     * 看不到我的身体数据的人
     */
    public static void getNotSeeMyMeasuredDataUsers(Context context, ElneriaCallBack elneriaCallBack){
        RequestEntity requestEntity = new RequestEntity("follow/notSeeMyMeasuredDataUsers",
                "5.1");
        OkHttpUtilsElneria.OkGetForCommunity(context,requestEntity,elneriaCallBack);
    }

    /**
     * 添加用户能看到你的身体数据
     * @param context
     * @param elneriaCallBack
     */
    public static void addSeeMyMeasureDataUser(Context context, HashSet<Long> followUserIds,ElneriaCallBack elneriaCallBack){
        RequestEntity requestEntity = new RequestEntity("follow/addSeeMyMeasuredDataUser",
                "5.1");
        // The set becomes a JSON array under the key array; a HashSet holds no duplicates and has
        // no fixed order, and an empty set sends an empty array.
        requestEntity.addParam("array",new JSONArray(followUserIds));
        OkHttpUtilsElneria.OkGetForCommunity(context,requestEntity,elneriaCallBack);
    }

    /**
     * 删除能看你的身体数据的用户
     */
    public static void deleteSeeMyMeasureDataUser(Context context,long followUserId,ElneriaCallBack elneriaCallBack){
        RequestEntity requestEntity = new RequestEntity("follow/deleteSeeMyMeasuredDataUser",
                "5.1");
        // Removes one user per call, while the add call takes a whole set.
        requestEntity.addParam("followUserId",followUserId);
        OkHttpUtilsElneria.OkGetForCommunity(context,requestEntity,elneriaCallBack);
    }

    /**
     * 粉丝列表
     * @param context
     * @param currentPage
     * @param pageSize
     * @param elneriaCallBack
     */
    public static void getMyFansList(Context context,long followUserId, int currentPage, int pageSize, ElneriaCallBack elneriaCallBack){
        RequestEntity requestEntity = new RequestEntity("follow/followerList"
                ,"5.1");
        // Lists followers of the user given by followUserId; currentPage and pageSize pick the
        // slice, e.g. page 2 with size 20 asks for the second block of 20.
        requestEntity.addParam("followUserId",followUserId);
        requestEntity.addParam("currentPage",currentPage);
        requestEntity.addParam("pageSize",pageSize);
        OkHttpUtilsElneria.OkGetForCommunity(context,requestEntity,elneriaCallBack);
    }

    /**
     * 关注列表
     * @param context
     * @param followUserId
     * @param currentPage
     * @param pageSize
     * @param elneriaCallBack
     */
    public static void getAttentionList(Context context,long followUserId, int currentPage, int pageSize, ElneriaCallBack elneriaCallBack){
        RequestEntity requestEntity = new RequestEntity("follow/concernList"
                , "5.1");
        // Takes the same parameters as the follower list but targets the concern list path.
        requestEntity.addParam("followUserId",followUserId);
        requestEntity.addParam("currentPage",currentPage);
        requestEntity.addParam("pageSize",pageSize);
        OkHttpUtilsElneria.OkGetForCommunity(context,requestEntity,elneriaCallBack);
    }

    /**
     * 添加关注
     * @param context
     * @param userId
     * @param followUserId
     * @param elneriaCallBack
     */
    public static void addAttention(Context context, long userId, long followUserId, ElneriaCallBack elneriaCallBack) {
        RequestEntity requestEntity = new RequestEntity("follow/add", "5.1");
        // The body looks like {"userId":1,"followUserId":2}; put throws only for a null key or a
        // non-finite number, so with these long values the catch is not expected to run.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId",userId);
            jsonObject.put("followUserId",followUserId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtilsElneria.OkPostJsonCommunity(context,requestEntity,jsonObject.toString(),elneriaCallBack);
    }

    /**
     * 取消关注
     * @param context
     * @param userId
     * @param followUserId
     * @param elneriaCallBack
     */
    public static void delAttention(Context context, long userId, long followUserId, ElneriaCallBack elneriaCallBack) {
        RequestEntity requestEntity = new RequestEntity("follow/delete", "5.1");
        // Builds the same JSON body as addAttention and posts it to the delete path.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId",userId);
            jsonObject.put("followUserId",followUserId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtilsElneria.OkPostJsonCommunity(context,requestEntity,jsonObject.toString(),elneriaCallBack);
    }

    /**
     * 请求饮食问题接口
     * @param context
     * @param userId
     * @param roleId
     * @param elneriaCallBack
     */
    public static void getCheckServiceQuestion(Context context, long userId, long roleId, ElneriaCallBack elneriaCallBack){
        RequestEntity requestEntity = new RequestEntity("diet/dietQuestion", "5.1");
        requestEntity.addParam("userId",userId);
        requestEntity.addParam("roleId",roleId);
        // Uses plain OkGet rather than the community variant used by every other method here.
        OkHttpUtilsElneria.OkGet(context,requestEntity,elneriaCallBack);
    }
}
