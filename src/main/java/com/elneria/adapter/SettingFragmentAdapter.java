/*
 * Feeds a RecyclerView of setting sections, each built from one RespBean and drawn by a
 * SettingFragmentViewHolder inflated from setting_item. Binding writes the row's adapter position
 * into its bean, then hands the bean, the list size and the click callback to the holder. When the
 * flag is on, binding also passes the shared advertisement list so the holder can draw its ad
 * strip. setAdData sets that flag and triggers a full rebind, while refreshTabin and setData only
 * change state that the next bind reads.
 */
package com.elneria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elneria.R;
import com.elneria.model.settings.MyAdvertiseModel;
import com.elneria.model.settings.SettingFragmentEntity;
import com.elneria.model.settings.SettingFragmentItemOnClick;
import com.elneria.recyclerview.itemviewholder.setting.SettingFragmentViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SettingFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private List<SettingFragmentEntity.RespBean> list;
    private List<MyAdvertiseModel> advertiseModelList;
    /**
     * Read on every bind; when true the holder also receives advertiseModelList.
     */
    private boolean flag;
    private SettingFragmentItemOnClick settingFragmentItemOnClick;
    public void setSettingFragmentItemOnClick(SettingFragmentItemOnClick settingFragmentItemOnClick) {
        this.settingFragmentItemOnClick = settingFragmentItemOnClick;
    }
    private View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                default:
                  break;
            }
        }
    };

    public SettingFragmentAdapter(Context mContext,ArrayList<SettingFragmentEntity.RespBean> list,List<MyAdvertiseModel> advertiseModelList) {
        this.list = list;
        this.advertiseModelList=advertiseModelList;
        this.mContext = mContext;
        // Placeholder bean so the field is non-null before the first bind; each bind overwrites it
        // with the bean at that position.
        settingFragmentEntity=new SettingFragmentEntity.RespBean();
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    private RecyclerView.ViewHolder viewHolder;
    SettingFragmentEntity.RespBean settingFragmentEntity;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SettingFragmentViewHolder(mContext,mLayoutInflater.inflate(R.layout.setting_item, parent, false));
    }
    @Override
    public int getItemViewType(int position) {
        // Single view type, so every row uses the SettingFragmentViewHolder built in
        // onCreateViewHolder.
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SettingFragmentViewHolder) {
            viewHolder = holder;
            settingFragmentEntity = list.get(position);
            // The position is written into the bean itself so the holder and the click callback
            // can tell which section a bean belongs to.
            settingFragmentEntity.setPosition(position);
            ((SettingFragmentViewHolder) holder).refresh(settingFragmentEntity,list.size(),settingFragmentItemOnClick);
            if(flag){
                ((SettingFragmentViewHolder) viewHolder).refreshTabin(advertiseModelList,settingFragmentEntity);
            }
        }
    }


    /**
     * Sends no change notification, so rows show the new list only after a later notify, such as
     * the one in setAdData.
     */
    public void setData(List<SettingFragmentEntity.RespBean> list){
        if(this.list!=null){
            this.list.clear();
        }
        this.list=list;
    }

    public void setAdData(List<MyAdvertiseModel> list,boolean flag) {
        this.flag=flag;
        // Ads are copied into the list held since construction instead of swapping the reference,
        // so that one list instance is what holders receive; if it is null the new ads are
        // dropped, but the rebind below still runs.
        if (this.advertiseModelList != null) {
            this.advertiseModelList.clear();
            if (list != null && list.size() > 0) {
                this.advertiseModelList.addAll(list);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Changes only the flag; the ad strip appears or disappears on the next bind.
     */
    public void refreshTabin(boolean flag) {
        this.flag=flag;
    }

    @Override
    public int getItemCount() {
        return list!=null?list.size():0;
    }


}
