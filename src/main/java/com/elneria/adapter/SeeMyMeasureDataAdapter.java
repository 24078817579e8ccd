/*
 * Shows MeasureDataEntity items of three kinds, person, add entry and delete entry, all in one row
 * layout. Each entity's getType selects the view type, and onBindViewHolder passes the row to the
 * bind method for that type. Clicks go to the OnItemClickListener set by the host, which the
 * handlers call directly, so it must be set before any click. delPersonOpt and delPersonOptDone
 * switch the shared delOpt flag and rebind every row. In delete mode the add and delete entries
 * are hidden and each person shows a delete icon.
 */
package com.elneria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.model.community.MeasureDataEntity;
import com.elneria.utils.ModUtils;

import java.util.List;

/**
 * 查看我的体测数据
 */

public class SeeMyMeasureDataAdapter extends RecyclerView.Adapter<SeeMyMeasureDataAdapter.PersonViewHolder> {

    private Context mContext;
    private LayoutInflater inflater;
    private List<MeasureDataEntity> mList;

    /**
     * Codes stored on each entity; getItemViewType returns them unchanged and onBindViewHolder
     * switches on them.
     */
    public static final int BODY_DATA_PERSON = 0;
    public static final int BODY_DATA_ADD = 1;
    public static final int BODY_DATA_DEL = 2;
    /**
     * Delete mode flag, read by all three bind methods.
     */
    private boolean delOpt = false;

    public SeeMyMeasureDataAdapter(Context context, List<MeasureDataEntity> data) {
        this.mContext = context;
        inflater = LayoutInflater.from(context);
        mList = data;
    }

    @Override
    public int getItemViewType(int position) {
        // The type lives on the entity, so the list may mix persons and the two action entries in
        // any order.
        return mList.get(position).getType();
    }

    @Override
    public PersonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type inflates the same layout. The null root means the layout's own root
        // params are not resolved against the RecyclerView.
        View v = inflater.inflate(R.layout.item_view_my_body_data_person,null);
        PersonViewHolder holder = new PersonViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(PersonViewHolder holder, int position) {
        int type = getItemViewType(position);
        MeasureDataEntity entity = mList.get(position);
        // Type values other than 0, 1 or 2 bind nothing, so the recycled holder keeps what it
        // showed before.
        switch (type) {
            case BODY_DATA_PERSON:
                bindPersonView(holder, entity);
                break;
            case BODY_DATA_ADD:
                bindAddView(holder,entity);
                break;
            case BODY_DATA_DEL:
                bindDelView(holder,entity);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }


    private void bindPersonView(PersonViewHolder holder,final MeasureDataEntity measureDataEntity){
        // A non-empty remark name is shown in place of the plain name.
        if(TextUtils.isEmpty(measureDataEntity.getRemarksName())){
            holder.name_txt.setText(measureDataEntity.getName());
        }else{
            holder.name_txt.setText(measureDataEntity.getRemarksName());
        }
        ModUtils.setHeadImage(measureDataEntity.getHeadUrl(), holder.photo_img, measureDataEntity.getSex(),true);
        holder.photo_img.setImageURI(measureDataEntity.getHeadUrl());
        // In delete mode the icon hands this person to delPerson. Outside delete mode it is only
        // hidden, and a GONE view receives no clicks.
        if(delOpt){
            holder.del_icon_img.setVisibility(View.VISIBLE);
            holder.del_icon_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.delPerson(measureDataEntity);
                }
            });
        }else {
            holder.del_icon_img.setVisibility(View.GONE);
        }
    }

    private void bindAddView(PersonViewHolder holder,MeasureDataEntity entity){
        if(delOpt){
            // The row is hidden but still counted by getItemCount, so the positions of other items
            // do not shift.
            holder.itemView.setVisibility(View.GONE);
        }else {
            holder.itemView.setVisibility(View.VISIBLE);
            holder.name_txt.setText(entity.getName());
            holder.photo_img.setImageResource(R.drawable.button_add_selector);
            holder.photo_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.addOpt();
                }
            });
        }
    }

    /**
     * Mirrors bindAddView, but uses the delete drawable and forwards clicks to delOpt.
     */
    private void bindDelView(PersonViewHolder holder,MeasureDataEntity entity){
        if(delOpt){
            holder.itemView.setVisibility(View.GONE);
        }else {
            holder.itemView.setVisibility(View.VISIBLE);
            holder.name_txt.setText(entity.getName());
            holder.photo_img.setImageResource(R.drawable.button_del_selector);
            holder.photo_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.delOpt();
                }
            });
        }
    }

    class PersonViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView photo_img;
        TextView name_txt;
        ImageView del_icon_img;

        public PersonViewHolder(View v) {
            super(v);
            photo_img = (SimpleDraweeView) v.findViewById(R.id.body_data_photo_img);
            name_txt = (TextView) v.findViewById(R.id.body_data_name_txt);
            del_icon_img = (ImageView) v.findViewById(R.id.body_data_del_icon_img);
        }
    }

    /**
     * Every row type depends on the flag, so all rows are rebound.
     */
    public void delPersonOpt(){
        delOpt = true;
        notifyDataSetChanged();
    }

    /**
     * Leaves delete mode, which brings back the add and delete entries and hides the person icons.
     */
    public void delPersonOptDone(){
        delOpt = false;
        notifyDataSetChanged();
    }


    public interface OnItemClickListener {
        void addOpt();
        void delOpt();
        void delPerson(MeasureDataEntity entity);
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

}
