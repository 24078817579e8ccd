/*
 * Talks to the community server over OkHttpUtilsElneria and turns its JSON replies into
 * ContactEntity collections. loadFriends fetches users that share a device and passes them to a
 * repository callback. uploadContacts posts the encoded address book with the last update time,
 * saves the returned update time per user, and reports bound friends and numbers to remove through
 * separate callbacks.
 */
package com.elneria.activity.friend.data.source.remote;

import android.content.Context;
import android.util.Base64;

import com.elneria.activity.friend.data.ContactArrayList;
import com.elneria.activity.friend.data.ContactEntity;
import com.elneria.activity.friend.data.source.FriendRepository;
import com.elneria.commonlibrary.internet.OkHttpUtilsElneria;
import com.elneria.commonlibrary.internet.ElneriaCallBack;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.model.login.UserEntity;
import com.elneria.utils.AppUtil;
import com.elneria.utils.SharedPreferenceUtils;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendRemoteDataSource {

    private Context context;

    public FriendRemoteDataSource(Context context) {
        this.context = context;
    }

    /**
     * Sends a GET to follow/getSameDeviceUser with the user and role ids. The callback is called
     * only when the reply array is non-empty and every item parses.
     */
    public void loadFriends(UserEntity userEntity, final FriendRepository.loadFriendsCallback callback) {
        RequestEntity entity = new RequestEntity("follow/getSameDeviceUser", RequestEntity.appver);
        entity.addParam("userId" , userEntity.getUser_id());
        entity.addParam("roleId" , userEntity.getRole_id());
        OkHttpUtilsElneria.OkGetForCommunity(context, entity, new ElneriaCallBack() {
            @Override
            public void onResponseSuccess(ResponseEntity response, int requestid) {
                JSONArray resps = response.getResps();
                // An empty reply, a JSON error or a request error leaves the callback uncalled,
                // because those handlers are empty.
                if (resps.length() > 0) {
                    try {
                        ArrayList<ContactEntity> contactList = new ArrayList<ContactEntity>();
                        for(int j = 0 ; j<resps.length() ; j++){
                            JSONObject json = resps.getJSONObject(j);
                            int userId = json.getInt("userId");
                            int sex = json.getInt("sex");
                            int type = json.getInt("relationship");
                            String name = json.getString("name");
                            String headUrl = json.getString("headUrl");
                            ContactEntity temp = new ContactEntity(headUrl,name,type,sex,userId);
                            contactList.add(temp);
                        }
                        // The whole list is handed over in one call after all items are parsed.
                        // One bad item drops the entire result.
                        callback.getContactList(contactList);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onErrorMessage(Call call, Exception error, ResponseEntity response, int requestid) {

            }

            @Override
            public void onBeforem(Request request, int requestid) {

            }

            @Override
            public void onAfterm(int requestid) {

            }
        });
    }

    /**
     * Does nothing and calls no callback when there is no current user.
     */
    public void uploadContacts(ContactArrayList contactList ,
                               final ContactArrayList contactDeleteList , boolean isDel , final long updateTime , final FriendRepository.upLoadContactCallback callback) {
        RequestEntity entity = new RequestEntity("follow/uploadPhoneBook", RequestEntity.appver);
        UserEntity user = AppUtil.getApp(context).getCurrentUser();
        if (user == null) {
            return;
        }
        final long userId = user.getUser_id();
        entity.addParam("userId", userId);
        entity.addParam("roleId", user.getRole_id());
        int is_del = isDel?1:0;
        entity.addParam("isDel", is_del);
        // The contact list is sent as its JSON array text, Base64-encoded in URL-safe form with no
        // line breaks, under "array".
        entity.addParam("array", Base64.encodeToString(contactList.toJsonArray().toString().getBytes(),Base64.NO_WRAP|Base64.URL_SAFE));
        entity.addParam("updateTime", updateTime);
        ElneriaLog.d("---------->", "params " + entity.getOkParams(context).toString());
        OkHttpUtilsElneria.OkPostForCommunity(context, entity, new ElneriaCallBack() {
            @Override
            public void onResponseSuccess(ResponseEntity response, int requestid) {
                JSONObject resp = response.getResp();
                try {
                    // The new update time is saved before bindRoles is parsed. A later JSON error
                    // therefore still keeps the new time, but no callback is made.
                    long updateTime = resp.getLong("updateTime");
                    SharedPreferenceUtils.putValue(context, "user-Info", "contact_update_time"+userId, updateTime);
                    JSONArray bindList = resp.getJSONArray("bindRoles");
                    // Server entries that match registered users are keyed by phone, the same long
                    // key that the local lists use.
                    ContactArrayList contactElneria = new ContactArrayList(bindList.length());
                    // 有Picooc用户
                    if (bindList.length() > 0) {
                        for (int j = 0; j < bindList.length(); j++) {
                            JSONObject item = bindList.getJSONObject(j);
                            long phone = item.getLong("phone");
                            int Elneria_user_id = item.getInt("userId");
                            int Elneria_sex = item.getInt("sex");
                            String Elneria_name = item.getString("name");
                            String Elneria_head = item.getString("headUrl");
                            int type = item.getInt("relationship");
                            // Only the phone number identifies this entry. Name and phone string
                            // are empty, and the Elneria fields are set below.
                            ContactEntity temp = new ContactEntity("","",0,0,phone);
                            temp.mElneriaSex = Elneria_sex;
                            temp.mUserId = Elneria_user_id;
                            temp.mElneriaName = Elneria_name;
                            temp.mElneriaHead = Elneria_head;
                            temp.mType = type;
                            contactElneria.put(phone, temp);
                        }
                    }
                    // 返回Picooc用户
                    callback.showContact(contactElneria);
                    // The numbers in toDeletes become type-5 entities keyed by number and are
                    // passed to callback.delete only when there is at least one.
                    JSONArray deleteList = resp.getJSONArray("toDeletes");
                    if (deleteList.length() > 0) {
                        final ContactArrayList contactDeleteList = new ContactArrayList();
                        // 有非Picooc用户
                        for (int j = 0; j < deleteList.length(); j++) {
                            long item = deleteList.getLong(j);
                            // Type 5 is the same value deleteElneria writes for removed friends.
                            ContactEntity temp = new ContactEntity(5);
                            temp.mNum = item;
                            contactDeleteList.put(temp.mNum,temp);
                        }
                        // 返回非Picooc用户
                        callback.delete(contactDeleteList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorMessage(Call call, Exception error, ResponseEntity response, int requestid) {
                // A failed request reports a null list to showContact, while a successful one
                // always passes a list, which may be empty.
                callback.showContact(null);
            }

            @Override
            public void onBeforem(Request request, int requestid) {

            }

            @Override
            public void onAfterm(int requestid) {

            }
        });
    }
}
