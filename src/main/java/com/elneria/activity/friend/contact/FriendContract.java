/*
 * Contract between the contact screen and its presenter: the View shows loaded contacts, an
 * unauthorized state or loading, and the Presenter loads contacts, invites one, and adds or
 * removes a follow with a result callback.
 */
package com.elneria.activity.friend.contact;

import android.app.Activity;

import com.elneria.activity.friend.data.ContactArrayList;
import com.elneria.activity.friend.data.ContactEntity;
import com.elneria.commonlibrary.internet.ElneriaCallBack;
import com.elneria.model.login.UserEntity;

public interface FriendContract {
    interface View{
        void showContactList(ContactArrayList list);
        void showUnAuthContent();
        void showContactLoading();
    }
    interface Presenter{
        void inviteContact(Activity activity, ContactEntity contactEntity);
        void loadContacts(Activity activity,UserEntity userEntity);
        void delAttention(Activity activity,long userId,long toId, ElneriaCallBack callBack);
        void addAttention(Activity activity,long userId,long toId, ElneriaCallBack callBack);
    }
}
