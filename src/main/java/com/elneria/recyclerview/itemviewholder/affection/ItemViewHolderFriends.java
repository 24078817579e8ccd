/*
 * Binds the friend-activity row, which shows one or two friends, each with a head image, name,
 * time and message. The constructor looks up both friend slots and attaches the friend click
 * listener to friend_layout. refrashView tags that layout with the HolderEntity and fills slot one
 * (layout1) from the entity's friend list. When the list holds two entries, it also fills slot two
 * (layout2).
 */
package com.elneria.recyclerview.itemviewholder.affection;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.app.ElneriaApplication;
import com.elneria.model.community.AffectionFriend;
import com.elneria.model.community.AffectionFriendInfor;
import com.elneria.model.dynamic.HolderEntity;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;

import java.util.List;

/**
 * 好友动态
 */

public class ItemViewHolderFriends extends RecyclerView.ViewHolder {

	private Context mContext;

	private ElneriaApplication app;
	private TextView item_title;
	private View top_line;
	private SimpleDraweeView friend_head;
	private TextView friend_name;
	private TextView friend_time;
	private TextView friend_content;

	private SimpleDraweeView friend_head2;
	private TextView friend_name2;
	private TextView friend_time2;
	private TextView friend_content2;

	private LinearLayout friend_layout;
	private View itemView;

	private RelativeLayout layout1;
	private RelativeLayout layout2;
	private TextView friend_botom_next;

	public ItemViewHolderFriends(Context mContext, View v, View.OnClickListener onRecomOnClickListener, View.OnClickListener onFriendOnClickListener) {
		super(v);
		app = AppUtil.getApp(mContext);
		this.mContext = mContext;
		this.itemView = v;

		item_title = (TextView) v.findViewById(R.id.item_title);
		top_line = v.findViewById(R.id.top_line);

		friend_head = (SimpleDraweeView) v.findViewById(R.id.friend_head);
		friend_name = (TextView) v.findViewById(R.id.friend_name);
		friend_time = (TextView) v.findViewById(R.id.friend_time);
		friend_content = (TextView) v.findViewById(R.id.friend_content);

		friend_head2 = (SimpleDraweeView) v.findViewById(R.id.friend_head2);
		friend_name2 = (TextView) v.findViewById(R.id.friend_name2);
		friend_time2 = (TextView) v.findViewById(R.id.friend_time2);
		friend_content2 = (TextView) v.findViewById(R.id.friend_content2);

		friend_botom_next = (TextView) v.findViewById(R.id.friend_botom_next);

		layout1 = (RelativeLayout) v.findViewById(R.id.layout1);
		layout2 = (RelativeLayout) v.findViewById(R.id.layout2);

		friend_layout = (LinearLayout) v.findViewById(R.id.friend_layout);
		// Only friend_layout gets a listener; the whole block is the click target, and its tag
		// identifies the row.
		friend_layout.setOnClickListener(onFriendOnClickListener);

	}

	public void refrashView(AffectionFriendInfor entity, HolderEntity holderEntity) {

		friend_layout.setTag(holderEntity);

		// Only lists of exactly one or two entries update the views; a null list or any other size
		// leaves them as they are.
		List<AffectionFriend> list = entity.getAffectionFriendList();

		// One friend: layout2 is hidden so a holder reused from a two-friend row does not keep
		// showing the old second friend.
		if (list!=null&&list.size()==1) {

			layout2.setVisibility(View.GONE);
			layout1.setVisibility(View.VISIBLE);

			AffectionFriend friend1 = list.get(0);
			ModUtils.initHeadImage(mContext, friend_head, friend1.getHead(), friend1.getGender());
			// Each text falls back to an empty string when the value is null, so setText never
			// receives null and the previous text is cleared.
			friend_name.setText(friend1.getName() != null ? friend1.getName() : "");
			friend_time.setText(friend1.getSmartTag().getStrTime() != null ? friend1.getSmartTag().getStrTime() : "");
			friend_content.setText(friend1.getSmartTag().getMessage() != null ? friend1.getSmartTag().getMessage() : "");

		}else if(list!=null&&list.size()==2) {

			// Two friends: both slots are shown and filled in list order, index 0 into the first
			// slot and index 1 into the second.
			layout2.setVisibility(View.VISIBLE);
			layout1.setVisibility(View.VISIBLE);

			AffectionFriend friend1 = list.get(0);
			AffectionFriend friend2 = list.get(1);

			ModUtils.initHeadImage(mContext, friend_head, friend1.getHead(), friend1.getGender());
			friend_name.setText(friend1.getName() != null ? friend1.getName() : "");
			friend_time.setText(friend1.getSmartTag().getStrTime() != null ? friend1.getSmartTag().getStrTime() : "");
			friend_content.setText(friend1.getSmartTag().getMessage() != null ? friend1.getSmartTag().getMessage() : "");

			// The second slot repeats the first slot's binding with the friend_*2 views.
			ModUtils.initHeadImage(mContext, friend_head2, friend2.getHead(), friend2.getGender());
			friend_name2.setText(friend2.getName() != null ? friend2.getName() : "");
			friend_time2.setText(friend2.getSmartTag().getStrTime() != null ? friend2.getSmartTag().getStrTime() : "");
			friend_content2.setText(friend2.getSmartTag().getMessage() != null ? friend2.getSmartTag().getMessage() : "");

		}
	}
}
