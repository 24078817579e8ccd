/*
 * Presenter for the add-friend screen. It sends contact navigation and friend loading to the
 * repository and hands the loaded contacts to the view. It opens the account search screen and
 * passes follow and unfollow requests straight to CommunityApi. It also pages through recommended
 * experts over HTTP, keeping the page number on the instance so that each call to getCoomendList
 * asks for the next page. Results and errors from that request go back through the caller's
 * BackResultInterface.
 */
package com.elneria.activity.friend.add;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elneria.ThreadPoolExecutor.HttpCallable;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.ElneriaError;
import com.elneria.activity.community.SearchActNew;
import com.elneria.activity.community.api.CommunityApi;
import com.elneria.activity.friend.data.ContactEntity;
import com.elneria.activity.friend.data.source.FriendRepository;
import com.elneria.commonlibrary.internet.ElneriaCallBack;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.model.community.FollowerEntity;
import com.elneria.model.login.UserEntity;
import com.elneria.model.elneriaInterface.BackResultInterface;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class AddFriendPresenter implements AddContract.Presenter {

    private final FriendRepository repository;
    private final AddContract.View view;

    public AddFriendPresenter(FriendRepository repository , AddContract.View view) {
        this.repository = repository;
        this.view = view;
    }

    /**
     * 通讯录管理
     * @param activity
     */
    @Override
    public void goContactActivity(Activity activity) {
        repository.goContactActity(activity);
    }

    /**
     * 搜索账号
     * @param activity
     */
    @Override
    public void goSearchPhoneActivity(Activity activity) {
        Intent intent = new Intent(activity, SearchActNew.class);
        // Request code 1 marks this launch, so the caller's onActivityResult can tell the search
        // screen's result apart.
        activity. startActivityForResult(intent, 1);
        activity.overridePendingTransition(-1,-1);
    }

    /**
     * 获取通讯录数据
     * @param user_id
     */
    @Override
    public void loadContacts(UserEntity user_id) {

        // A missing user or a user id of 0 ends the load silently, and the view is not updated.
        if (user_id == null) {
            return;
        }
        if (user_id.getUser_id() == 0L) {
            return;
        }
        // The repository decides how contacts are fetched and hands the list to the callback,
        // which passes it on to the view unchanged.
        repository.loadFriends(user_id, new FriendRepository.loadFriendsCallback() {
                    @Override
                    public void getContactList(ArrayList<ContactEntity> list) {
                        view.showFriendList(list);
                    }
                });
    }

    @Override
    public void addAttention(Activity activity, long master_id ,long userId, ElneriaCallBack elneriaCallBack) {

        // Follows userId on behalf of master_id, and the outcome arrives only through
        // elneriaCallBack.
        CommunityApi.addAttention( activity, master_id, userId, elneriaCallBack);
    }

    public void delAttention(Activity activity, long master_id ,long userId, ElneriaCallBack elneriaCallBack){
        // Mirror of addAttention that removes the follow through the same callback style.
        CommunityApi.delAttention(activity,master_id, userId, elneriaCallBack);
    }

    /**
     * Shared by every call to getCoomendList: it starts at 1 and is advanced only in duUi, and no
     * reset appears in this class.
     */
    private int currentPage = 1;
    private int pageCount = 1;
    /**
     * 获取 推荐好友列表
     */
    public void getCoomendList(Activity act, long master_id, final BackResultInterface backResultInterface) {

        RequestEntity requestEntity = new RequestEntity("follow/getRecommendExpertList", null);
        requestEntity.addParam("userId", master_id);
        // Example: the first call sends 1; if that page returns 5 items the next call sends 2, and
        // if it returns none the next call sends 1 again.
        requestEntity.addParam("currentPage", currentPage);
        requestEntity.setHttpType("getCommunity");

        PicThreadPoolExecutor.getThreadPooll().sumitRequest(act, requestEntity, true, new HttpCallable<ArrayList<FollowerEntity>>() {

            @Override
            public ArrayList<FollowerEntity> backResponse(ResponseEntity responseEntity) throws JSONException {

                ArrayList<FollowerEntity> recordList = new ArrayList();

                JSONArray recordListJSONArray = responseEntity.getResp().getJSONArray("recordList");
                responseEntity.getResp().getInt("pageCount");
                if (recordListJSONArray != null) {
                    for (int i = 0;i<recordListJSONArray.length();i++) {
                        // Each array element is turned back into a JSON string and parsed by
                        // fastjson, which maps its fields onto FollowerEntity.
                        FollowerEntity followerEntity = JSON.parseObject(recordListJSONArray.getJSONObject(i).toString(),
                                new TypeReference<FollowerEntity>() { });
                        recordList.add(followerEntity);
                    }
                }
                return recordList;
            }

            @Override
            public void onError(ElneriaError error) {
                Log.i("friendhttp", "error="+error.getException().getMessage());
                // Only the exception message reaches the caller.
                backResultInterface.error(error.getException().getMessage());
            }

            @Override
            public void duUi(ArrayList<FollowerEntity> list) {
                if (list != null ) {
                    // The page advances only for a non-empty list, so an empty or null page is
                    // requested again on the next call.
                    if (list.size() > 0) {
                        currentPage++;
                    }
                }
                // The caller receives the list even when it is null or empty.
                backResultInterface.result(list);
            }
        });
    }

}
