/*
 * Implements the contact screen's presenter by handing each action to the platform or the network.
 * Inviting opens the SMS composer for one contact. Loading contacts switches the view to its
 * loading state and starts ContactService. Following or unfollowing a user is passed to
 * CommunityApi together with the caller's callback.
 */
package com.elneria.activity.friend.contact;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.elneria.R;
import com.elneria.activity.community.api.CommunityApi;
import com.elneria.activity.friend.ContactService;
import com.elneria.activity.friend.data.ContactEntity;
import com.elneria.activity.friend.data.source.FriendRepository;
import com.elneria.commonlibrary.internet.ElneriaCallBack;
import com.elneria.model.login.UserEntity;
import com.elneria.utils.AppUtil;

public class FriendPresenter implements FriendContract.Presenter {
    private final FriendRepository repository;
    private final FriendContract.View view;

    public FriendPresenter(FriendRepository repository, FriendContract.View view) {
        this.repository = repository;
        this.view = view;
    }

    @Override
    public void inviteContact(Activity context, ContactEntity entity) {
        // The recipient comes from the entity's mNum field, and the message body comes from the
        // c_comein string resource.
        Uri smsToUri = Uri.parse("smsto:"
                + entity.mNum);
        UserEntity mainUser;
        mainUser = AppUtil.getApp(context).getCurrentUser();
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        intent.putExtra("sms_body", context.getString(R.string.c_comein));
        context.startActivity(intent);
    }

    @Override
    public void loadContacts(Activity activity, UserEntity friendUserEntity) {
        // The loading state is only shown here and nothing in this method clears it, so whatever
        // handles the service's results must clear it.
        view.showContactLoading();
        Intent intent = new Intent(activity, ContactService.class);
        // From Android 8.0 the service is started as a foreground service, and the platform then
        // requires it to call startForeground soon after it starts.
        if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.O) {
            activity.startForegroundService(intent);
        } else {
            activity.startService(intent);
        }
    }

    @Override
    public void addAttention(Activity activity, long mainUserId, final long otherUserId, final ElneriaCallBack callBack) {
        CommunityApi.addAttention(activity, mainUserId, otherUserId, callBack);
    }

    @Override
    public void delAttention(Activity activity, long mainUserId, final long otherUserId, final ElneriaCallBack callBack) {
        CommunityApi.delAttention(activity, mainUserId, otherUserId, callBack);
    }
}
