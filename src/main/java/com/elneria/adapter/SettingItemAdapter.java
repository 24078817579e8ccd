/*
 * Feeds a list of function entries for one setting section, each drawn by a SettingItemViewHolder
 * from setting_item_layout. The owner sets the section index with setParentPosition before rows
 * bind. Each bind writes that index and the row's own position into the bean, so a tap hands a
 * fully located bean to SettingFragmentHelp.GoToActivity.
 */
package com.elneria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.elneria.R;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.model.settings.SettingFragmentEntity;
import com.elneria.model.settings.SettingFragmentItemOnClick;
import com.elneria.recyclerview.itemviewholder.setting.SettingItemViewHolder;
import com.elneria.utils.SettingFragmentHelp;

import java.util.ArrayList;
import java.util.List;

public class SettingItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Defaults to 0 until setParentPosition is called, and is read at bind time, not at click
     * time.
     */
    private int parentPosition;

    public SettingItemAdapter(Context context) {
        this.context=context;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SettingItemViewHolder(context,layoutInflater.inflate(R.layout.setting_item_layout, parent, false));
    }

    private List<SettingFragmentEntity.RespBean.FunctionListBean> data;

    /**
     * Replaces the reference without any notify, unlike updateData.
     */
    public void setData(List<SettingFragmentEntity.RespBean.FunctionListBean> data) {
        this.data = data;

    }

    private SettingFragmentItemOnClick mOnItemClickListener;

    public void setmOnItemClickListener(SettingFragmentItemOnClick mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setParentPosition(int parentPosition) {
        this.parentPosition=parentPosition;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SettingItemViewHolder) {
            final SettingFragmentEntity.RespBean.FunctionListBean settingFragmentEntity  = data.get(position);
            // Both indices live on the bean so a tap identifies section and entry; the third entry
            // of section 1 gets functionPosition 2 and parentPosition 1.
            settingFragmentEntity.setFunctionPosition(position);
            settingFragmentEntity.setParentPosition(parentPosition);
            SettingItemViewHolder viewHolder = (SettingItemViewHolder) holder;
            viewHolder.item_layout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The listener is looked up when tapped, so one set after binding still
                        // works; while it is null a tap does nothing.
                        if(mOnItemClickListener!=null){
                            SettingFragmentHelp.GoToActivity(mOnItemClickListener,settingFragmentEntity);
                        }
                    }
                });
            viewHolder.refresh(settingFragmentEntity);
            // Logs the whole bound bean as JSON on every bind.
            ElneriaLog.i("------icon------", JSON.toJSONString(settingFragmentEntity));
        }
    }


    /**
     * With 12 entries, only indices 0 to 8 are ever bound; the rest stay in data but never reach a
     * holder.
     */
    @Override
    public int getItemCount() {
        // at most 9 entries are shown
        return  data==null?0: Math.min(data.size(), 9);

    }

    /**
     * Replaces the reference and rebinds all rows.
     */
    public void updateData(ArrayList<SettingFragmentEntity.RespBean.FunctionListBean> list) {
        this.data=list;
        notifyDataSetChanged();
    }
}
