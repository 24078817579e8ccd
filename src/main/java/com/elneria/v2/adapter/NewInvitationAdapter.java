/*
 * Shows incoming friend invitations: the invitee's name, the sender's name, avatar, sex icon,
 * message and send time. The status code on each entry decides whether the itemRight block or the
 * add label is shown. Taps on the hulue and jieshou images are sent to an itemClick listener with
 * a type (0 or 1) and the row position. The caller then usually updates that row with changeItem.
 * setInviteItemClick must be called before either image is tapped, because the click handlers call
 * the listener without a null check.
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
import com.elneria.v2.domain.InvitationInfosEntity;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.v2.widget.ImageLoader;

import java.util.ArrayList;

public class NewInvitationAdapter extends BaseAdapter{
    private Activity activity;
    private ArrayList<InvitationInfosEntity> data;
    public ImageLoader imageLoader;
    /**
     * Receives the taps from every row; it stays null until setInviteItemClick is called.
     */
    itemClick inviteitemClick;

    public NewInvitationAdapter(Activity activity, ArrayList<InvitationInfosEntity> d) {
        this.activity = activity;
        this.data = d;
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
        return position;
    }
    
    
    /**
     * Changes the entry inside the current list in place and then redraws, so the row switches
     * between itemRight and add on the next bind; position must be a valid index into data.
     */
    public void changeItem(int position,int state_code){
    	data.get(position).setSend_status_code(state_code);
    	this.notifyDataSetChanged();
    }
    
    /**
     * Replaces the list reference itself, so a list passed in earlier is no longer read.
     */
    public void setData(ArrayList<InvitationInfosEntity> data){
        this.data = data;
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView,final ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.adp_new_invitation,null);
            holder.textName = (TextView) convertView.findViewById(R.id.friend_name);
            holder.friend_from = (TextView) convertView.findViewById(R.id.friend_from);
            holder.friend_message = (TextView) convertView.findViewById(R.id.friend_message);
            holder.add = (TextView) convertView.findViewById(R.id.add);
            holder.head_image = (ImageView) convertView.findViewById(R.id.head_image);
            holder.itemRight = (LinearLayout) convertView.findViewById(R.id.itemRight);
            holder.hulue = (ImageView) convertView.findViewById(R.id.hulue);
            holder.jieshou = (ImageView) convertView.findViewById(R.id.jieshou);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.sexImage = (ImageView) convertView.findViewById(R.id.sexImage);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        InvitationInfosEntity entity=data.get(position);
        holder.textName.setText(entity.getName());
        holder.friend_from.setText(entity.getReceive_from_name());
        // A null URL, an empty one or the literal text "null" all mean no avatar; the local
        // drawable is then chosen by the sender's sex flag.
        if(entity.getReceive_from_head_url()!=null&&!entity.getReceive_from_head_url().equals("")&&!entity.getReceive_from_head_url().equals("null"))
        {
        	// The loader is shared, so its stub id is set again for each row: true picks head_nan,
        	// false picks head.
        	imageLoader.setStub_id(entity.getReceive_from_sex()? R.drawable.head_nan:R.drawable.head);
        	holder.head_image.setTag(entity.getReceive_from_head_url());
        	holder.head_image.setAdjustViewBounds(true);
        	holder.head_image.setScaleType(ImageView.ScaleType.FIT_XY);
        	imageLoader.DisplayImage(entity.getReceive_from_head_url(), activity, holder.head_image);
        }else
        {
        	holder.head_image.setImageResource(entity.getReceive_from_sex()? R.drawable.head_nan:R.drawable.head);
        }
        
        // Code 0 shows itemRight and hides add, and code 1 does the reverse; any other code leaves
        // both as they were on the recycled row.
        if(entity.getSend_status_code()==0){
        	holder.itemRight.setVisibility(View.VISIBLE);
        	holder.add.setVisibility(View.GONE);
        }else if(entity.getSend_status_code()==1){
        	holder.itemRight.setVisibility(View.GONE);
        	holder.add.setVisibility(View.VISIBLE);
        }
        
        if(entity.getReceive_from_sex()){
        	holder.sexImage.setImageResource(R.drawable.firen_nan);
        }else{
        	holder.sexImage.setImageResource(R.drawable.firen_nv);
        }
        holder.friend_message.setText(entity.getReceive_message());
        // the stored time is in seconds
        holder.time.setText(DateUtils.changeTimeStampToFormatTime(entity.getTime()*1000L, "MM月dd日 HH:mm"));
        // The listeners are attached again on every bind, so the captured position belongs to the
        // entry now shown and not to the one the recycled row showed before.
        holder.hulue.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				inviteitemClick.invitOnitemClick(0, position);
			}
		});
        holder.jieshou.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				inviteitemClick.invitOnitemClick(1, position);
			}
		});
        return convertView;
    }
    
    public void setInviteItemClick(itemClick inviteitemClick){
    	this.inviteitemClick = inviteitemClick;
    }
    
    /**
     * Type is 0 when hulue is tapped and 1 when jieshou is tapped; position is the row's index in
     * the adapter's current list.
     */
    public interface itemClick{
    	public void invitOnitemClick(int type,int position);
    }

    public static class ViewHolder {
        TextView textName;
        TextView friend_from;
        TextView friend_message;
        TextView text;
        TextView text_left;
        ImageView head_image;
        LinearLayout headliner;
        TextView add;
        LinearLayout itemRight;
        ImageView hulue;
        ImageView jieshou;
        TextView time;
        ImageView sexImage;
    }
    
}
