/*
 * Declares the contract between the add-friend screen and its presenter: the view receives contact
 * lists to show, and the presenter loads contacts, opens the phone-search and contact screens, and
 * sends follow requests.
 */
package com.elneria.activity.friend.add;

import android.app.Activity;

import com.elneria.activity.friend.data.ContactEntity;
import com.elneria.commonlibrary.internet.ElneriaCallBack;
import com.elneria.model.login.UserEntity;

import java.util.ArrayList;

public interface AddContract {
    interface View {
        void showFriendList(ArrayList<ContactEntity> friendList);
    }

    interface Presenter {
        void loadContacts(UserEntity userEntity);
        void goSearchPhoneActivity(Activity activity);
        void goContactActivity(Activity activity);

        void addAttention(Activity activity, long userId, long targetId, ElneriaCallBack callback);
    }
}
