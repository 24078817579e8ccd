/*
 * Lists baby measurement records, showing for each a time, a value and a unit, plus a more icon
 * whose taps reach the listener only while the device is online. Records arrive through
 * addDataSource, which prepends to the held list, and leave through clearDataSource. Until the
 * first addDataSource call, data is null and getItemCount returns zero. The first list passed in
 * is kept by reference, so later prepends and the clear in clearDataSource change that same list
 * object.
 */
package com.elneria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elneria.R;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.internet.core.HttpUtils;
import com.elneria.model.baby.BabyDataModel;
import com.elneria.model.settings.NewFunctionEntity;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NumUtils;

import java.util.List;

/**
 * 宝宝详情列表适配器
 */
public class BabyDetailsAdapter extends RecyclerView.Adapter<BabyDetailsAdapter.BabyDetailsHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<BabyDataModel> data;
    private OnItemClickListener listener;

    public BabyDetailsAdapter(Context context, List<NewFunctionEntity> items) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public BabyDetailsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.item_baby_details, parent, false);
        BabyDetailsHolder housekeeperViewHolder = new BabyDetailsHolder(context,inflate);
        return housekeeperViewHolder;
    }

    @Override
    public void onBindViewHolder(BabyDetailsHolder holder, final int position) {
        final BabyDataModel model = data.get(position);
        // Only records with requestState set show the more icon; the others hide it, so recycled
        // rows do not keep an icon.
        if (model.isRequestState()){
            holder.babyDetailMore.setVisibility(View.VISIBLE);
        }else {
            holder.babyDetailMore.setVisibility(View.GONE);
        }
        holder.babyRecordTime.setText(model.getRecordTime());
        // Type 1 is weight, converted by NumUtils using the app's user id and current role id;
        // types 2 and 3 show height and head circumference as raw numbers.
        if (model.getType()==1){
            holder.babyRecordShuzhi.setText(String.valueOf(NumUtils.changeWeightUnitFloatString(context,model.getWeight(), AppUtil.getApp(context).getUserId_2(),AppUtil.getApp(context).getCurrentRole().getRole_id())));
        }else if (model.getType()==2){
            holder.babyRecordShuzhi.setText(String.valueOf(model.getHeight()));
        }else if (model.getType()==3){
            holder.babyRecordShuzhi.setText(String.valueOf(model.getHeadCircumference()));
        }
        // The unit text comes from the model, not from the type chosen above.
        holder.babyRecordUnit.setText(model.getRecordUnit());
        holder.babyDetailMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline, a no-network toast is shown instead and the listener is not
                // called.
                if (!HttpUtils.isNetworkConnected(context)) {
                    ElneriaToast.showToast(context, context.getString(R.string.toast_no_network));
                } else {
                    // position is the value captured at bind time, not re-read when the icon is
                    // tapped.
                    listener.onItemClick(model,position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ?0: data.size();
    }

    /**
     * 加载数据源
     */
    public void addDataSource(List<BabyDataModel> newItems){
        // With 3 records held and 2 added, the new ones take indices 0 and 1, the old ones shift
        // to 2 through 4, and the list ends with 5 records.
        if(data != null) {
            data.addAll(0, newItems);
        } else{
            this.data = newItems;
        }
        // The insertion spans only the new items; the change notification spans the full resulting size.
        notifyItemRangeInserted(0, newItems.size());
        notifyItemRangeChanged(0, data.size());
    }

    /**
     * 清空数据源
     */
    public void clearDataSource(){
        if(data != null){
            // Notifications go out before the clear because both read the size from the list.
            notifyItemRangeRemoved(0, data.size());
            notifyItemRangeChanged(0, data.size());
            // clear empties the list object itself, which is the same list a caller handed to
            // addDataSource first.
            data.clear();
            data = null;
        }
    }

    static class BabyDetailsHolder extends RecyclerView.ViewHolder {
        TextView babyRecordTime;
        TextView babyRecordShuzhi;
        TextView babyRecordUnit;
        ImageView babyDetailMore;


        public BabyDetailsHolder(Context context, View parent) {
            super(parent);
            babyRecordTime = (TextView) parent.findViewById(R.id.baby_record_time);
            babyRecordShuzhi = (TextView) parent.findViewById(R.id.baby_record_shuzhi);
            babyRecordUnit = (TextView) parent.findViewById(R.id.baby_record_unit);
            babyDetailMore = (ImageView) parent.findViewById(R.id.baby_detail_more);
            // Typefaces are applied once per holder, since they do not change between binds.
            ModUtils.setTypeface(context, babyRecordShuzhi, "bold.otf");
            ModUtils.setTypeface(context, babyRecordUnit,"bold.otf");
        }
    }
    /**
     * RecyclerView的点击监听
     */
    public interface OnItemClickListener {
        void onItemClick(BabyDataModel model,int position);
    }
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
