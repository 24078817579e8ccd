/*
 * Declares the View and Presenter halves of the add-friend screen; the View renders content, a
 * loading state, a friend list and two counts, while the Presenter loads friends for a user, opens
 * activities and adds a friend.
 */
package com.elneria.activity.friend.add;

import android.app.Activity;

import com.elneria.activity.friend.data.FriendEntity;
import com.elneria.model.login.UserEntity;

import java.util.ArrayList;

public interface AddFriendContract {

	interface View {
		void showAddContent();

		void showFriendListLoading();

		void showFriendList(ArrayList<FriendEntity> friendEntityArrayList);

		void showNewFriendNum(int num);

		void showNewContactNum(int num);
	}

	interface Presenter {
		void loadFriends(UserEntity userEntity);
		
		void goContactActity(Activity activity);

		void goSearchPhoneActity(Activity activity);

		void goNewFriendActity(Activity activity);

		void addFriend(Activity activity, FriendEntity friendEntity);
	}
}
