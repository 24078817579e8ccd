/*
 * Shows TmallJyFamilyEntity rows as selectable cards, each with a circular icon, a name and a
 * relation label. Both labels are cut by StringUtils.subStringForName with a limit of 4. Each
 * entity's isChecked flag alone decides the card background and text colors. The adapter never
 * changes that flag. Callers change the entities held in the list exposed by getData, or swap in a
 * new list with setData, and then ask the RecyclerView to rebind. Tapping a card passes the
 * adapter, the list and the position to the registered listener, which must be set before the
 * first tap.
 */
package com.elneria.adapter.tmall;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.model.tmall.TmallJyFamilyEntity;
import com.elneria.utils.ModUtils;
import com.elneria.utils.StringUtils;

import java.util.ArrayList;

public class TmallFamilyRelationAdapter extends RecyclerView.Adapter<TmallFamilyRelationAdapter.TmallFamilyRelationHolder>{

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<TmallJyFamilyEntity> data;
    private int layoutId;
    private OnItemClickListener listener;
    public TmallFamilyRelationAdapter(Context context, ArrayList<TmallJyFamilyEntity> data, int layoutId) {
        this.context = context;
        this.data = data;
        this.layoutId = layoutId;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public TmallFamilyRelationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TmallFamilyRelationHolder(context,inflater.inflate(layoutId,parent,false));
    }

    @Override
    public void onBindViewHolder(TmallFamilyRelationHolder holder, final int position) {
        TmallJyFamilyEntity entity = data.get(position);

        // A checked card gets the check background and white text on both labels; an unchecked one
        // gets the default background and #4A90E2 text. Both branches always run, so recycled
        // holders never keep a stale selection look.
        if(entity.isChecked()){
            holder.itemLayout.setBackgroundResource(R.drawable.tmall_relation_check_bg);
            holder.relatioName.setTextColor(Color.parseColor("#ffffff"));
            holder.relationCall.setTextColor(Color.parseColor("#ffffff"));

        }else{
            holder.itemLayout.setBackgroundResource(R.drawable.tmall_family_default_bg);
            holder.relatioName.setTextColor(Color.parseColor("#4A90E2"));
            holder.relationCall.setTextColor(Color.parseColor("#4A90E2"));
        }

        // The icon is loaded only when it is non-empty; otherwise the holder keeps the image from
        // its last bind.
        if(!com.elneria.commonlibrary.util.TextUtils.isEmpty(entity.getIcon())){
            initImageView(holder.head,true);
            holder.head.setImageURI(Uri.parse(entity.getIcon()));

        }

        if(!com.elneria.commonlibrary.util.TextUtils.isEmpty(entity.getName())){
            // The limit of 4 applies to both the name and the relation; empty values leave the
            // previous text in place.
            holder.relatioName.setText(StringUtils.subStringForName(entity.getName(),4));
        }

        if(!com.elneria.commonlibrary.util.TextUtils.isEmpty(entity.getRelation())){
            holder.relationCall.setText(StringUtils.subStringForName(entity.getRelation(),4));
        }


        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole card is the click target, and it reports the position captured when
                // this holder was last bound.
                listener.onFamilyItemClick(TmallFamilyRelationAdapter.this,data,position);
            }
        });

    }

    private void initImageView(SimpleDraweeView simpleDraweeView,boolean isCircle) {
        RoundingParams param = new RoundingParams();

        param.setRoundAsCircle(isCircle);
        simpleDraweeView.getHierarchy().setRoundingParams(param);
    }
    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Prepends rows: 4 existing rows plus 3 new ones give 7, positions 0 to 2 are reported as
     * inserted and positions 0 to 6 as changed. With no list yet, the given list becomes the
     * backing list.
     */
    public void addDataSource(ArrayList<TmallJyFamilyEntity> data){
        if (this.data != null) {
            this.data.addAll(0,data);
        }else {
            this.data = data;
        }
        notifyItemRangeInserted(0, data.size());
        notifyItemRangeChanged(0,this.data.size());
    }

    public ArrayList<TmallJyFamilyEntity> getData() {
        return data;
    }

    /**
     * Only swaps the reference; no notify call is made, so the caller has to notify the adapter
     * for the change to show.
     */
    public void setData(ArrayList<TmallJyFamilyEntity> data) {
        this.data = data;
    }

    static class TmallFamilyRelationHolder extends RecyclerView.ViewHolder{
        SimpleDraweeView head;
        TextView relatioName,relationCall;
        RelativeLayout itemLayout;

        /**
         * Looks up the card container, icon and both labels, and applies the bold and regular
         * fonts once per inflated item.
         */
        public TmallFamilyRelationHolder(Context context, View itemView) {
            super(itemView);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.item_layout);
            head = (SimpleDraweeView) itemView.findViewById(R.id.head);
            relatioName = itemView.findViewById(R.id.relation_name);
            relationCall = itemView.findViewById(R.id.relation_call);

            ModUtils.setTypeface(context, relatioName, "bold.otf");
            ModUtils.setTypeface(context, relationCall, "regular.otf");

        }
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    public interface OnItemClickListener{
        void onFamilyItemClick(TmallFamilyRelationAdapter adapter, ArrayList<TmallJyFamilyEntity> data, int position);
    }
}
