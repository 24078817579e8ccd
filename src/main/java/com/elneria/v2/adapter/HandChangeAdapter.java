/*
 * Binds a list of DataClaimEntitiy records to adp_hand_change_item rows in list order. getView
 * inflates a row only when none is recycled and keeps its child views in a ViewHolder stored as
 * the row's tag. It then uses the item's state to choose which panel shows, fills in the name,
 * weight and time, and picks an avatar. Taps on a row's delete or zhidao view go to the
 * handChangeitemClick given through setInviteItemClick, so that callback must be set before either
 * view can be tapped. setData swaps in the whole list and asks the list view to redraw.
 */
package com.elneria.v2.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.domain.DataClaimEntitiy;
import com.elneria.v2.utils.AppUtil;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.v2.widget.ImageLoader;

import java.util.List;

public class HandChangeAdapter extends BaseAdapter {

	private List<DataClaimEntitiy> data;
	private Activity activity;
	public ImageLoader imageLoader;
	ElneriaApplication app;

	/**
	 * Keeps a reference to the caller's list rather than a copy, so changes made to it appear
	 * after notifyDataSetChanged; one ImageLoader serves every row of this adapter.
	 */
	public HandChangeAdapter(Activity activity, List<DataClaimEntitiy> basicList) {
		this.activity = activity;
		this.data = basicList;
		imageLoader = new ImageLoader(activity);
		app=AppUtil.getApp(activity);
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
		// Row ids are plain positions, so an id stops naming the same record once setData or a
		// reorder changes the list.
		return position;
	}
	public void setData(List<DataClaimEntitiy> basicList){
		data = basicList;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row already carries its ViewHolder as its tag, so findViewById runs only once
		// for each inflated row.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity)
					.inflate(R.layout.adp_hand_change_item, null);
			holder.text = (TextView)convertView.findViewById(R.id.mem_info_txt_id);
			holder.text_value= (TextView)convertView.findViewById(R.id.text_value);
			holder.time=(TextView)convertView.findViewById(R.id.time);
			holder.unit= (TextView)convertView.findViewById(R.id.unit);
			holder.meText= (TextView)convertView.findViewById(R.id.meText);
			holder.delete=(ImageView)convertView.findViewById(R.id.delete);
			holder.head_image=(ImageView)convertView.findViewById(R.id.head_image);
			holder.image_left = (TextView)convertView.findViewById(R.id.image_left);

			holder.weight_line = (TextView)convertView.findViewById(R.id.weight_line);
			holder.liner1 = (LinearLayout)convertView.findViewById(R.id.liner1);
			holder.liner2 = (LinearLayout)convertView.findViewById(R.id.liner2);
			holder.zhidao= (TextView)convertView.findViewById(R.id.zhidao);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final DataClaimEntitiy item = data.get(position);
		// State picks which of liner1 and liner2 is visible. States 1 and 2 also set image_left,
		// weight_line and delete: state 1 hides them, and state 2 shows them. Other states show
		// them as the inflated layout does.
		holder.image_left.setVisibility(View.VISIBLE);
		holder.weight_line.setVisibility(View.VISIBLE);
		holder.delete.setVisibility(View.VISIBLE);
		if(item.getState() == 1){
			holder.liner2.setVisibility(View.VISIBLE);
			holder.liner1.setVisibility(View.GONE);
			holder.image_left.setVisibility(View.GONE);
			holder.weight_line.setVisibility(View.INVISIBLE);
			holder.delete.setVisibility(View.INVISIBLE);
		}else if(item.getState() == 2){
			holder.liner2.setVisibility(View.VISIBLE);
			holder.liner1.setVisibility(View.GONE);
			holder.image_left.setVisibility(View.VISIBLE);
			holder.weight_line.setVisibility(View.VISIBLE);
			holder.delete.setVisibility(View.VISIBLE);
		}else if(item.getState() == 3){
			holder.liner2.setVisibility(View.GONE);
			holder.liner1.setVisibility(View.VISIBLE);
		}else{
			holder.liner2.setVisibility(View.VISIBLE);
			holder.liner1.setVisibility(View.GONE);
		}
		holder.text.setText(item.getName());
		holder.text_value.setText(item.getWeight()+"");
		holder.time.setText(DateUtils.getTimeDisplay(item.getTime(), activity));
		// Avatar choice: a null role gives head_why. With a role, a URL that is non-null,
		// non-empty and not the literal text "null" is loaded through imageLoader, after its
		// placeholder is set to head_nan for sex 1 and head for any other sex. Without such a URL,
		// that same placeholder is shown directly.
		if(item.getRole()==null){
			holder.head_image.setImageResource(R.drawable.head_why);
		}else{
			if(item.getHead_portrait_url()!=null&&!item.getHead_portrait_url().equals("")&&!item.getHead_portrait_url().equals("null")){

				if(item.getSex() == 1){
					imageLoader.setStub_id(R.drawable.head_nan);
				}else{
					imageLoader.setStub_id(R.drawable.head);
				}
				holder.head_image.setTag(item.getHead_portrait_url());
				holder.head_image.setAdjustViewBounds(true);
				holder.head_image.setScaleType(ImageView.ScaleType.FIT_XY);
				imageLoader.DisplayImage(item.getHead_portrait_url(), activity, holder.head_image);
			}else{
				if(item.getSex() == 1){
					holder.head_image.setImageResource(R.drawable.head_nan);
				}else{
					holder.head_image.setImageResource(R.drawable.head);
				}
			}
		}
		// Listeners are set again on every bind, not only at inflation, because rows are recycled;
		// the final position and item captured here make each click report the row's current
		// record.
		holder.delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Reports the claim id, parsed as a decimal int from its string form, together
				// with the row position.
				inviteitemClick.invitOnitemClick(Integer.parseInt(item.getClaim_id()),position);
			}
		});
		holder.zhidao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A zhidao tap passes 0 in place of a claim id, along with the row position.
				inviteitemClick.invitOnitemClick(0,position);
			}
		});
		return convertView;
	}

	public static class ViewHolder {
		TextView text;
		TextView zhidao;
		TextView weight_line;
		TextView text_value;
		TextView image_left;
		TextView time;
		TextView unit;
		TextView meText;
		ImageView head_image;
		ImageView delete;
		LinearLayout liner1;
		LinearLayout liner2;
	}

	/**
	 * Null until setInviteItemClick runs; both click handlers call it without a check.
	 */
	handChangeitemClick inviteitemClick;
	public void setInviteItemClick(handChangeitemClick inviteitemClick) {
		this.inviteitemClick = inviteitemClick;
	}

	/**
	 * Single-method row callback: the first argument is a claim id, or 0 for a zhidao tap, and the
	 * second is the row position.
	 */
	public interface handChangeitemClick{
		public void invitOnitemClick(int claim_id,int postion);
	}
}
