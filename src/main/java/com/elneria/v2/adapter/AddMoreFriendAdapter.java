/*
 * Shows friend entries as selectable rows, each with a name, a device label, an avatar, a sex icon
 * and a checkbox whose state lives in the entity's select flag. getView reuses row views through a
 * ViewHolder stored in the row's tag. On each bind it restores the checkbox from the item, then
 * attaches a listener that writes changes back to the item and forwards them to the optional
 * mOnCheckedChange callback. Tapping the avatar area opens an ElneriaAlertDialog with the friend's
 * details. When the list holds exactly one entry, that entry is forced to selected and its
 * checkbox is hidden.
 */
package com.elneria.v2.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.dialog.ElneriaAlertDialog;
import com.elneria.v2.domain.BodyCompositionSectionGlobal;
import com.elneria.v2.domain.FirendEntity;
import com.elneria.v2.utils.AppUtil;
import com.elneria.v2.widget.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AddMoreFriendAdapter extends BaseAdapter {
	private Activity activity;
	private List<FirendEntity> data;
	public ImageLoader imageLoader;
	/**
	 * Optional callback set through setmOnCheckedChange; while it is null, checkbox changes only
	 * update the item's select flag.
	 */
	mOnCheckedChange mListener;
	public ElneriaApplication app;
	public AddMoreFriendAdapter(Activity activity,
			List<FirendEntity> basicList) {
		super();
		this.activity = activity;
		this.data = basicList;
		this.imageLoader = new ImageLoader(activity);
		// Kept so the avatar click handler can read the current user's id when it opens the
		// dialog.
		this.app = AppUtil.getApp(activity);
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
		return position;
	}

	/**
	 * Replaces the list reference rather than copying it, then redraws the visible rows from the
	 * new list.
	 */
	public void setData(ArrayList<FirendEntity> basicList) {
		data = basicList;
		notifyDataSetChanged();
	}

	public static class ViewHolder {
		TextView text;
		TextView text_device;
		ImageView head_image;
		CheckBox box;
		LinearLayout headliner;
		ImageView sexImage;
		TextView text_left;
	}
	
	public interface mOnCheckedChange{
		public void mCheckedChange(Boolean isCheked);
	}
	public void setmOnCheckedChange(mOnCheckedChange mListener){
		this.mListener = mListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final FirendEntity item = data.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.adp_more_friend_item, null);
			holder.text = (TextView) convertView.findViewById(R.id.mem_info_txt_id);
			holder.head_image = (ImageView) convertView.findViewById(R.id.head_image);
			holder.text_device = (TextView) convertView.findViewById(R.id.text_device);
			holder.headliner = (LinearLayout) convertView.findViewById(R.id.headliner);
			holder.sexImage = (ImageView) convertView.findViewById(R.id.sexImage);
			holder.box = (CheckBox) convertView.findViewById(R.id.not_see);
			holder.box.setTag(item.getFriend_user_id());

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		holder.box.setOnCheckedChangeListener(null);
		holder.box.setChecked(item.isSelect());
		// Set again on every bind so a recycled row writes to its current item. The state is
		// restored above with no listener attached, so restoring it does not call mListener.
		holder.box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				item.setSelect(isChecked);
				if(mListener != null)
					mListener.mCheckedChange(isChecked);
			}
		});
		// The checkbox already matches item.isSelect() from the restore above, so this setChecked
		// does not change its state and does not fire the new listener.
		if(item.isSelect())
			holder.box.setChecked(true);
		else
			holder.box.setChecked(false);

		// A remote avatar is loaded only when the URL is non-null, non-empty and not the literal
		// text "null"; otherwise the sex-based default image is shown directly. Sex 1 picks
		// head_nan, and any other value picks head.
		if (item.getImage_url() != null && !item.getImage_url().equals("") && !item.getImage_url().equals("null")) {
			// The loader's stub is switched to the same sex-based default before each load, so the
			// placeholder matches this row's friend.
			this.imageLoader.setStub_id(item.getSex()==1? R.drawable.head_nan : R.drawable.head);
			holder.head_image.setTag(item.getImage_url());
			holder.head_image.setAdjustViewBounds(true);
			holder.head_image.setScaleType(ImageView.ScaleType.FIT_XY);
			imageLoader.DisplayImage(item.getImage_url(), activity, holder.head_image);
		} else {
			holder.head_image.setImageResource(item.getSex()==1? R.drawable.head_nan : R.drawable.head);
		}
		if(item.getSex() == 1){
			holder.sexImage.setImageResource(R.drawable.firen_nan);
		}else{
			holder.sexImage.setImageResource(R.drawable.firen_nv);
		}
		holder.headliner.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ElneriaAlertDialog dial = new ElneriaAlertDialog(activity);
				// The dialog gets the avatar URL, name, device label, the current user's id, the
				// friend's id as a string and the friend's sex.
				dial.showAlerDialog_FirendLook(item.getImage_url(), item.getName(), BodyCompositionSectionGlobal.getDevice(item.getDevice()), app.getCurrentUser().getUser_id(), item.getFriend_user_id() + "",item.getSex());
			}
		});
		holder.text_device.setText(BodyCompositionSectionGlobal.getDevice(item.getDevice()));
		holder.text.setText(item.getName());
		// With a single entry the item is marked selected even though its box is not touched by
		// the user, and the box is made INVISIBLE so it still takes its space. With two or more
		// entries the box is made visible again, which matters for recycled rows.
		if(data.size() == 1){
			holder.box.setSelected(true);
			item.setSelect(true);
			holder.box.setVisibility(View.INVISIBLE);
		}else{
			holder.box.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

}
