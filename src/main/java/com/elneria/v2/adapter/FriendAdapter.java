/*
 * Shows a friend ranking list in which each row has a name, avatar, sex icon, score with unit,
 * rank badge and a time or status label. The current user's row, found by comparing the friend id
 * with the app's current user id, collapses into a separate meText view when ranked beyond 100 and
 * otherwise shows "我" on its own background. Ranks 1 to 3 use badge images, while other ranks show
 * the number as text, and a negative rank hides both badges and the time. Type 1 entries are
 * scores with measurement-freshness labels, and other types are steps with a plain relative time.
 */
package com.elneria.v2.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.domain.FirendEntity;
import com.elneria.v2.utils.AppUtil;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.v2.widget.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FriendAdapter extends BaseAdapter {
	private final float CirleScale = 0.15962441f;
	private final float paintScale = 0.012480499f;
	private Activity activity;
	private List<FirendEntity> data;
	public ImageLoader imageLoader;
	ElneriaApplication app;

	public FriendAdapter(Activity activity, List<FirendEntity> basicList) {
		super();
		this.activity = activity;
		this.data = basicList;
		this.imageLoader = new ImageLoader(activity);
		// Used in getView to find which row belongs to the current user.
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
	 * Replaces the list reference and redraws the rows from the new list.
	 */
	public void setData(ArrayList<FirendEntity> basicList) {
		data = basicList;
		notifyDataSetChanged();
	}

	public static class ViewHolder {
		TextView text;
		ImageView head_image;
		TextView text_left;
		TextView image_left_one;
		TextView time;
		TextView text_value;
		TextView unit;
		LinearLayout headliner;
		ImageView sexImage;
		RelativeLayout item_bg;
		TextView meText;
	}

	/**
	 * Rows are recycled through the ViewHolder in the row's tag, so every visibility, background,
	 * colour and padding set below has a matching reset in the other branch.
	 */
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		FirendEntity item = data.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.adp_friend_item_frame, null);
			holder.text = (TextView) convertView.findViewById(R.id.mem_info_txt_id);
			holder.head_image = (ImageView) convertView.findViewById(R.id.head_image);
			holder.sexImage = (ImageView) convertView.findViewById(R.id.sexImage);
			holder.headliner = (LinearLayout) convertView.findViewById(R.id.headliner);
			holder.text_left = (TextView) convertView.findViewById(R.id.image_left);
			holder.text_value = (TextView) convertView.findViewById(R.id.text_value);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.unit = (TextView) convertView.findViewById(R.id.unit);
			holder.item_bg = (RelativeLayout) convertView.findViewById(R.id.item_bg);
			holder.image_left_one = (TextView) convertView.findViewById(R.id.image_left_one);
			holder.meText = (TextView) convertView.findViewById(R.id.meText);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if(item.getFriend_user_id() == app.getCurrentUser().getUser_id()){
			// For the current user, a rank such as 150 hides the normal row (item_bg GONE) and
			// shows meText instead. A rank of 100 or less keeps the normal row with the "我" label.
			if(item.getRanking() > 100){
				holder.item_bg.setVisibility(View.GONE);
				holder.meText.setVisibility(View.VISIBLE);
			}else{
				holder.item_bg.setVisibility(View.VISIBLE);
				holder.meText.setVisibility(View.GONE);
				holder.text.setText("我");
				holder.item_bg.setBackgroundResource(R.drawable.fird_item_bg_sampe_on_me);
			}
		}else{
			holder.item_bg.setVisibility(View.VISIBLE);
			holder.meText.setVisibility(View.GONE);
			holder.item_bg.setBackgroundResource(R.drawable.sty_myselector_fired_item_bg);
			holder.text.setText(item.getName());
		}
		// Rank 1 gets its own frame, while ranks 2, 3 and everything else share the headkuang_two
		// frame. Ranks 1 to 3 show an image badge in image_left_one and hide the text badge.
		if (item.getRanking() == 1) {
			holder.headliner.setBackgroundResource(R.drawable.friend_headkuang_one);
			holder.text_left.setVisibility(View.INVISIBLE);
			holder.image_left_one.setBackgroundResource(R.drawable.firend_paiming_one);
			holder.image_left_one.setVisibility(View.VISIBLE);
		} else if (item.getRanking() == 2) {
			holder.headliner.setBackgroundResource(R.drawable.friend_headkuang_two);
			holder.text_left.setVisibility(View.INVISIBLE);
			holder.image_left_one.setBackgroundResource(R.drawable.firend_paiming_two);
			holder.image_left_one.setVisibility(View.VISIBLE);
		} else if (item.getRanking() == 3) {
			holder.headliner.setBackgroundResource(R.drawable.friend_headkuang_two);
			holder.text_left.setVisibility(View.INVISIBLE);
			holder.image_left_one.setBackgroundResource(R.drawable.firend_paiming_three);
			holder.image_left_one.setVisibility(View.VISIBLE);
		} else {
			// Ranks above 3, and also 0 or negative ranks, show the number on the text badge and
			// hide the image badge.
			holder.headliner.setBackgroundResource(R.drawable.friend_headkuang_two);
			holder.text_left.setBackgroundResource(R.drawable.firend_paiming_four);
			holder.image_left_one.setVisibility(View.GONE);
			holder.text_left.setVisibility(View.VISIBLE);
		}
		// This runs after the rank switch so it overrides it. For rank -1 the else branch above
		// made text_left visible, and here it and the time are set INVISIBLE again.
		if (item.getRanking() < 0){ 
			holder.text_left.setVisibility(View.INVISIBLE);
			holder.image_left_one.setVisibility(View.INVISIBLE);
			holder.time.setVisibility(View.INVISIBLE);
		}else{
			holder.time.setVisibility(View.VISIBLE);
		}
		if(item.getSex() == 1){
			holder.sexImage.setImageResource(R.drawable.firen_nan);
		}else{
			holder.sexImage.setImageResource(R.drawable.firen_nv);
		}
		
		if (item.getType() == 1) {
			holder.unit.setText(R.string.firend_scroe2);
		} else {
			holder.unit.setText(R.string.firend_step2);
		}
		// The score is a string. A score of exactly "0" is drawn at half opacity, and any other
		// value at full opacity.
		holder.text_value.setText(item.getScore());
		if (item.getScore().equals("0")) {
			holder.text_value.setAlpha(0.5f);
		} else {
			holder.text_value.setAlpha(1f);
		}
		// Both badge views get the rank text; only the one made visible above is seen.
		holder.text_left.setText(item.getRanking() + "");
		holder.image_left_one.setText(item.getRanking() + "");
		if (item.getType() == 1) {
			// For scores, an is_new of 0 shows the "新测量" badge. Otherwise, a measurement more than
			// 10 days old shows "很久未测量". Anything newer shows a grey relative time.
			if (item.getIs_new() == 0) {
				holder.time.setText("新测量");
				holder.time.setBackgroundResource(R.drawable.firend_new_weight);
				holder.time.setTextColor(Color.parseColor("#ffffff"));
				holder.time.setPadding(10, 0, 10, 0);
			} else if (DateUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(System.currentTimeMillis(),
					item.getTime() * 1000l) > 10) {
				holder.time.setText("很久未测量");
				holder.time.setBackgroundResource(R.drawable.firend_old_weight);
				holder.time.setTextColor(Color.parseColor("#ffffff"));
				holder.time.setPadding(10, 0, 10, 0);
			} else {
				// Clears the badge background and padding that a recycled row may still carry from
				// a "新测量" or "很久未测量" badge.
				holder.time.setBackgroundDrawable(null);
				holder.time.setText(DateUtils.getTimeDisplay(item.getTime() * 1000l, activity));
				holder.time.setTextColor(Color.parseColor("#a5a7a8"));
				holder.time.setPadding(0, 0, 0, 0);
			}

		} else {
			holder.time.setBackgroundDrawable(null);
			holder.time.setTextColor(Color.parseColor("#a5a7a8"));
			holder.time.setText(DateUtils.getTimeDisplay(item.getTime() * 1000l, activity));
			holder.time.setPadding(0, 0, 0, 0);
		}
		// Same avatar rule as the friend selection list: a remote image only for a non-empty URL
		// other than "null", and otherwise head_nan for sex 1 and head for any other value.
		if (item.getImage_url() != null && !item.getImage_url().equals("") && !item.getImage_url().equals("null")) {
			this.imageLoader.setStub_id(item.getSex()==1?R.drawable.head_nan:R.drawable.head);
			holder.head_image.setTag(item.getImage_url());
			holder.head_image.setAdjustViewBounds(true);
			holder.head_image.setScaleType(ImageView.ScaleType.FIT_XY);
			imageLoader.DisplayImage(item.getImage_url(), activity, holder.head_image);
		} else {
			holder.head_image.setImageResource(item.getSex()==1?R.drawable.head_nan:R.drawable.head);
		}
		return convertView;
	}

}
