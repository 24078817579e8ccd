/*
 * Lists contacts, each with a nickname, an avatar loaded from a URL and an action label. The
 * label's text, colour and left icon depend on the contact's state. Rows are recycled through a
 * ViewHolder kept in the row's tag. setData replaces the list and redraws.
 */
package com.elneria.v2.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.v2.domain.FamilyContactsEntity;
import com.elneria.v2.widget.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class WeiXinFriendAdapter extends BaseAdapter{
    private Activity activity;
    private List<FamilyContactsEntity> data;
    public ImageLoader imageLoader;

    /**
     * The list is held by reference, and one ImageLoader is shared by all rows.
     */
    public WeiXinFriendAdapter(Activity activity, List<FamilyContactsEntity> d) {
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
    
    
    public void setData(ArrayList<FamilyContactsEntity> data){
        this.data = data;
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView,final ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.adp_weixin_item,null);
            holder.text = (TextView) convertView.findViewById(R.id.row_title);
            holder.head_image = (ImageView) convertView.findViewById(R.id.imagHead);
            holder.tv_add = (TextView) convertView.findViewById(R.id.mem_info_txt_id);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FamilyContactsEntity entity=data.get(position);
        holder.text.setText(entity.getNickName());
        // A null URL, an empty one or the literal text "null" count as no avatar.
        if(entity.getImage_url()!=null&&!entity.getImage_url().equals("")&&!entity.getImage_url().equals("null"))
        {
        	holder.head_image.setTag(entity.getImage_url());
        	holder.head_image.setAdjustViewBounds(true);
        	holder.head_image.setScaleType(ImageView.ScaleType.FIT_XY);
        	imageLoader.DisplayImage(entity.getImage_url(), activity, holder.head_image);
        }
        else
        {
        	// With no avatar, both the tag and the image are cleared, so a recycled row does not
        	// keep showing the previous contact's picture.
        	holder.head_image.setTag(null);
        	holder.head_image.setImageDrawable(null);
        }
        FamilyContactsEntity model = data.get(position);
        // States 2 and 5 share the same "添加" label, colour 0xffb8fa00 and add icon.
        if(model.getState()==2||model.getState()==5){
        	holder.tv_add.setTextColor(0xffb8fa00);
			holder.tv_add.setText("添加");
			holder.tv_add.setCompoundDrawablesWithIntrinsicBounds(R.drawable.firend_weixin_add, 0, 0, 0);
        }else if(model.getState()==1){
        	SpannableStringBuilder builder = new SpannableStringBuilder("邀请");
        	ForegroundColorSpan redSpan = new ForegroundColorSpan(0xff939fc9);

        	builder.setSpan(redSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			holder.tv_add.setText(builder);
			holder.tv_add.setCompoundDrawablesWithIntrinsicBounds(R.drawable.firend_weixin_yaoqing, 0, 0, 0);
       }else if(model.getState()==4){
    	 holder.tv_add.setText("已添加");
    	 holder.tv_add.setCompoundDrawablesWithIntrinsicBounds(R.drawable.firend_weixin_true, 0, 0, 0);
     	holder.tv_add.setTextColor(Color.parseColor("#00ddff"));
       }else if(model.getState()==3){
    	   	holder.tv_add.setText("等待通过");
			holder.tv_add.setTextColor(Color.parseColor("#00ddff"));
			holder.tv_add.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
       }
        
        return convertView;
    }

    public static class ViewHolder {
        TextView text;
        TextView text_left;
        ImageView head_image;
        LinearLayout headliner;
        TextView tv_add;
    }
}
