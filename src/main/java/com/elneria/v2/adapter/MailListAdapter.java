/*
 * Shows a contact list of FamilyContactsEntity rows, each with a nickname and an action label
 * whose text, color and icon follow the contact's state. Rows are recycled through a ViewHolder
 * held as the row's tag, and setData swaps in a new list and redraws.
 */
package com.elneria.v2.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.v2.domain.FamilyContactsEntity;
import com.elneria.v2.widget.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MailListAdapter extends BaseAdapter {

	private List<FamilyContactsEntity> data;
	private Activity activity;
	public ImageLoader imageLoader;

	public MailListAdapter(Activity activity,
			List<FamilyContactsEntity> basicList) {
		this.activity = activity;
		this.data = basicList;
		imageLoader = new ImageLoader(activity);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change meaning whenever the list is replaced.
		return position;
	}

	public void setData(ArrayList<FamilyContactsEntity> basicList) {
		this.data = basicList;
		notifyDataSetChanged();
	}

	public static class ViewHolder {
		TextView tv_name;
		TextView tv_add;
		ImageView iv_add;
		RelativeLayout relativeLayout;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.adp_mail_list_item, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.row_title);
			holder.tv_add = (TextView) convertView.findViewById(R.id.tv_add);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FamilyContactsEntity contactsModel = data.get(position);
		holder.tv_name.setText(contactsModel.getNickName());
		// States 2, 1, 4 and 3 give the labels Add, Invite, Added and Waiting for approval. Any
		// other state changes nothing, so the label keeps whatever this recycled row showed
		// before.
		if (contactsModel.getState() == 2) {
			holder.tv_add.setTextColor(0xffb8fa00);
			holder.tv_add.setText("添加");
			holder.tv_add.setCompoundDrawablesWithIntrinsicBounds(R.drawable.firend_weixin_add, 0, 0, 0);
		} else if (contactsModel.getState() == 1) {
			SpannableStringBuilder style = new SpannableStringBuilder("邀请");// 你所需要的变颜色的文本
			// The span covers both characters of the two-character text, so the whole label takes
			// this color; this branch does not set the label's own text color.
			style.setSpan(new ForegroundColorSpan(0xff939fc9), 0, 2,
					Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			holder.tv_add.setText(style);
			holder.tv_add.setCompoundDrawablesWithIntrinsicBounds(R.drawable.firend_weixin_yaoqing, 0, 0, 0);
		} else if (contactsModel.getState() == 4) {
			holder.tv_add.setText("已添加");
			holder.tv_add.setCompoundDrawablesWithIntrinsicBounds(R.drawable.firend_weixin_true, 0, 0, 0);
			holder.tv_add.setTextColor(Color.parseColor("#00ddff"));
		} else if (contactsModel.getState() == 3) {
			holder.tv_add.setText("等待通过");
			holder.tv_add.setTextColor(Color.parseColor("#00ddff"));
			// Passing 0 for all four sides removes any icon left on a recycled row by an earlier
			// state.
			holder.tv_add.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		return convertView;
	}
}
