/*
 * Binds a list of friend entries to rows, each showing the friend's name, an avatar, a sex icon
 * and a device label. getView reuses recycled rows through a ViewHolder stored in the row's tag
 * and rebinds every field from the entry at that position. setData swaps in a new list and
 * triggers a redraw. The avatar comes from a remote URL through a shared ImageLoader, or from a
 * local drawable chosen by sex when there is no usable URL.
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
import com.elneria.v2.domain.BodyCompositionSectionGlobal;
import com.elneria.v2.domain.FirendEntity;
import com.elneria.v2.widget.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyFriendAdapter extends BaseAdapter{
    private Activity activity;
    private List<FirendEntity> data;
    public ImageLoader imageLoader;

    /**
     * The list is kept by reference, so changes to it show only after notifyDataSetChanged; one
     * ImageLoader is created here and shared by every row.
     */
    public MyFriendAdapter(Activity activity, List<FirendEntity> d) {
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
    
    
    public void setData(ArrayList<FirendEntity> data){
        this.data = data;
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView,final ViewGroup parent) {
        ViewHolder holder;
        // Child views are looked up only when a row is first inflated; recycled rows get them back
        // from the tag set below.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.adp_friend_item,null);
            holder.text = (TextView) convertView.findViewById(R.id.mem_info_txt_id);
            holder.head_image = (ImageView) convertView.findViewById(R.id.head_image);
            holder.mem_device = (TextView) convertView.findViewById(R.id.mem_device);
            holder.headliner = (LinearLayout) convertView.findViewById(R.id.headliner);
            holder.sexImage = (ImageView) convertView.findViewById(R.id.sexImage);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FirendEntity entity=data.get(position);
        holder.text.setText(BodyCompositionSectionGlobal.getDevice(entity.getDevice()));
        // A null URL, an empty one or the literal text "null" all count as no avatar and fall
        // through to the local drawable.
        if(entity.getImage_url()!=null&&!entity.getImage_url().equals("")&&!entity.getImage_url().equals("null"))
        {
        	// The loader is shared by all rows, so its stub id is set again for each row to match
        	// that row's sex: 1 picks head_nan, any other value picks head.
        	imageLoader.setStub_id(entity.getSex()==1 ? R.drawable.head_nan:R.drawable.head);
        	holder.head_image.setTag(entity.getImage_url());
        	holder.head_image.setAdjustViewBounds(true);
        	holder.head_image.setScaleType(ImageView.ScaleType.FIT_XY);
        	imageLoader.DisplayImage(entity.getImage_url(), activity, holder.head_image);
        }else
        {
        	// Setting the resource here replaces whatever avatar a recycled row was showing.
        	holder.head_image.setImageResource(entity.getSex()==1 ? R.drawable.head_nan:R.drawable.head);
        }
        if(entity.getSex()==1){
        	holder.sexImage.setImageResource(R.drawable.firen_nan);
        }else{
        	holder.sexImage.setImageResource(R.drawable.firen_nv);
        }
        // Device code 10000 is looked up as 2; for example 10000 becomes getDevice(2), and any
        // other code is passed unchanged.
        holder.mem_device.setText(BodyCompositionSectionGlobal.getDevice(entity.getDevice()==10000?2:entity.getDevice()));
        holder.text.setText(entity.getName());
        return convertView;
    }

    public static class ViewHolder {
        TextView text;
        TextView text_left;
        TextView mem_device;
        ImageView head_image;
        LinearLayout headliner;
        ImageView sexImage;
    }
}
