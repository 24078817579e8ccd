/*
 * Fronts two stores for the contact feature. Reads and single-row writes go to
 * FriendLocalDataSource, while contact upload and friend loading go to FriendRemoteDataSource.
 * uploadContacts wraps the caller's callback so that results coming back from the remote source
 * are also written to the local store. The nested interfaces and the abstract class are the
 * callback shapes used by the sources and by ContactArrayList.
 */
package com.elneria.activity.friend.data.source;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.elneria.activity.friend.FriendWebView;
import com.elneria.activity.friend.contact.ContactActivity;
import com.elneria.activity.friend.data.ContactArrayList;
import com.elneria.activity.friend.data.ContactEntity;
import com.elneria.activity.friend.data.source.local.FriendLocalDataSource;
import com.elneria.activity.friend.data.source.remote.FriendRemoteDataSource;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.model.login.UserEntity;
import com.elneria.utils.ModUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class FriendRepository {

    public static final String URL = "https://api.example/";

	public static final String URL_TEST = "https://172.17.0.20:444/";
    public static final String OTHERUSERID = "otheruserid";
    public static final String ISSUCCESS = "isSuccess";

    private FriendRemoteDataSource remoteDataSource;
    private FriendLocalDataSource localDataSource;
	public static final String FROMLOCAL = "FromLocal";


    public FriendRepository(Context applicationContext) {
        // Both sources are created here and live as long as this repository.
        localDataSource = new FriendLocalDataSource(applicationContext);
        remoteDataSource = new FriendRemoteDataSource(applicationContext);
    }


    public void goContactActity(Activity activity) {
        // Taps that ModUtils treats as a quick repeat are ignored, so a double tap opens one
        // screen rather than two.
        if (ModUtils.isFastDoubleClick())
            return;
        Intent intent = new Intent(activity, ContactActivity.class);
        activity.startActivity(intent);
    }

    private void startWeb(Activity activity, String userJson, Intent intent) {
        try {
            JSONObject ou = new JSONObject(userJson);
            intent.setClass(activity, FriendWebView.class);
            String title = ou.getString("title");
            intent.putExtra("title", title);
            boolean rightDisplay = ou.getBoolean("rightDisplay");
            intent.putExtra("rightDisplay", rightDisplay);
            boolean hasRightImg = ou.getBoolean("hasRightImg");
            if (hasRightImg) {
                String rightImg = ou.getString("rightImg");
                intent.putExtra("rightImg", rightImg);
            }
            boolean hasLeftImg = ou.getBoolean("hasLeftImg");
            if (hasLeftImg) {
                String leftImg = ou.getString("leftImg");
                intent.putExtra("leftImg", leftImg);
            }
            String url = ou.getString("url");
            intent.putExtra("url", url);
            int animation = ou.getInt("animation");
            intent.putExtra("animation", animation);
            activity.startActivityForResult(intent, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface loadNewContactCallback {
        void getContacts(int newFriendsNum);
    }

    public ContactArrayList getAllContactsFromLocal(long userId) {
        // A user id of 0 returns null without querying the store, so callers must handle null.
        if (userId == 0) return null;
        return localDataSource.getAllContactsFromLocal(userId);
    }

    public void insertContacts(ContactArrayList newArray) {
        localDataSource.insertContacts(newArray);
    }

    public void deleteContact(long num) {
        localDataSource.deleteContact(num);
    }

    public void insertContact(ContactEntity contactEntity) {
        localDataSource.insertContact(contactEntity);
    }

    public ContactArrayList getAllContacts() {
        // Measures the local query in milliseconds and logs the elapsed time, then returns the
        // result unchanged.
        long time = System.currentTimeMillis();
        ContactArrayList contactList = localDataSource.getAllContacts();
        ElneriaLog.i("test", "查询耗时" + (System.currentTimeMillis() - time));
        return contactList;
    }

    /**
     * An abstract class rather than an interface, so that delete can have an empty default and
     * only showContact must be overridden.
     */
    public abstract static class upLoadContactCallback {
        public abstract void showContact(ContactArrayList requestArray);

        public void delete(ContactArrayList deparray) {
        }
    }

    public void uploadContacts(ContactArrayList contactArray, ContactArrayList hashArray, boolean useElneriaFirst, final upLoadContactCallback callback) {
        // The local store's last update time is read first and passed to the remote upload along
        // with both arrays and the sort flag.
        long lastTime = localDataSource.getUpdateTime();
        remoteDataSource.uploadContacts(contactArray, hashArray, useElneriaFirst, lastTime, new upLoadContactCallback() {
            @Override
            public void showContact(ContactArrayList requestArray) {
                // A non-null result goes to the caller first and is then written to local state. A
                // null result still reaches the caller, as null, and nothing is stored.
                if (callback != null && requestArray != null) {
                    callback.showContact(requestArray);
                    localDataSource.refreshState(requestArray);
                } else if (callback != null)
                    callback.showContact(null);
            }

            @Override
            public void delete(ContactArrayList deparray) {
                // Removals are applied to the local store before the caller is told about them.
                localDataSource.deleteElneria(deparray);
                callback.delete(deparray);
            }
        });
    }

    public interface loadNewContactNumCallback {
        void getContactNum(int newContactsNum);
    }

    public void getFriends() {

    }

    public interface loadFriendsCallback {
        void getContactList(ArrayList<ContactEntity> friendList);
    }

    /**
     * ContactArrayList.setTypeByUserId uses this to report a contact whose type changed.
     */
    public interface updateContactStateCallback {
        void updateContact(ContactEntity contactEntity);
    }

    public void loadFriends(UserEntity userEntity, final loadFriendsCallback callback) {
        // Wraps the caller's callback only to pass the friend list through unchanged.
        remoteDataSource.loadFriends(userEntity, new loadFriendsCallback() {
            @Override
            public void getContactList(ArrayList<ContactEntity> friendList) {
                callback.getContactList(friendList);
            }
        });
    }

    public ArrayList<ContactEntity> getNewContacts() {
        return null;
    }

    public int getNewFriendsNum() {
        return 0;
    }
}
