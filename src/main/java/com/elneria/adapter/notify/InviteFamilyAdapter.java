/*
 * Shows a list of RoleEntity rows in a RecyclerView, inflating each item from the layout id passed
 * to the constructor and filling in a name, a circular avatar and a clickable weichat view.
 * onBindViewHolder reads the shared list by position. A tap on the weichat view hands the adapter,
 * the whole list and the bound position to the listener, so setOnItemClickListener has to be
 * called before any item can be tapped. addDataSource puts new rows at the front of that same
 * list.
 */
package com.elneria.adapter.notify;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.model.login.RoleEntity;
import com.elneria.utils.ModUtils;

import java.util.ArrayList;

public class InviteFamilyAdapter extends RecyclerView.Adapter<InviteFamilyAdapter.InviteFamilyHolder>{

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<RoleEntity> data;
    private int layoutId;
    private OnItemClickListener listener;
    /**
     * The inflater is looked up once from the given context and reused for every holder; data may
     * be null, in which case getItemCount reports 0.
     */
    public InviteFamilyAdapter(Context context, ArrayList<RoleEntity> data, int layoutId) {
        this.context = context;
        this.data = data;
        this.layoutId = layoutId;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public InviteFamilyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new InviteFamilyHolder(context,inflater.inflate(layoutId,parent,false));
    }

    @Override
    public void onBindViewHolder(InviteFamilyHolder holder, final int position) {
        RoleEntity entity = data.get(position);

        // A null entry skips binding, so the recycled holder keeps whatever text and image an
        // earlier bind left in it; the same holds for the name when it is empty.
        if (entity != null) {

            if (!TextUtils.isEmpty(entity.getName())) {
                holder.name.setText(entity.getName());
            }
            if (!TextUtils.isEmpty(entity.getHead_portrait_url())) {

                // Both branches set circular rounding before loading, so a real photo and the
                // fallback image get the same shape.
                initImageView(true, holder.head);
                holder.head.setImageURI(Uri.parse(entity.getHead_portrait_url()));
            } else {
                // default avatar by sex
                initImageView(true, holder.head);
                // A sex value of 1 picks the first bundled fallback image; any other value,
                // including 0, picks the second.
                if (entity.getSex() == 1) {
                    holder.head.setImageURI(Uri.parse("res:///2131232058"));
                }else{
                    holder.head.setImageURI(Uri.parse("res:///2131232114"));
                }
            }

            holder.weichat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the final parameter captured at bind time, so the listener gets
                    // the index this holder was bound with.
                    listener.onFamilyItemClick(InviteFamilyAdapter.this,data,position);
                }
            });
        }


    }
    private void initImageView(boolean isCircle, SimpleDraweeView simpleDraweeView) {
        RoundingParams param = new RoundingParams();

        param.setRoundAsCircle(isCircle);
        simpleDraweeView.getHierarchy().setRoundingParams(param);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Rows are prepended. With 3 existing rows and 2 added, the list grows to 5, positions 0 to 1
     * are reported as inserted and positions 0 to 4 as changed. If no list existed yet, the given
     * list itself becomes the backing list.
     */
    public void addDataSource(ArrayList<RoleEntity> data){
        if (this.data != null) {
            this.data.addAll(0,data);
        }else {
            this.data = data;
        }
        notifyItemRangeInserted(0, data.size());
        notifyItemRangeChanged(0,this.data.size());
    }


    /**
     * Views are looked up and fonts are applied once per inflated item, so each bind only sets
     * content.
     */
    static class InviteFamilyHolder extends RecyclerView.ViewHolder{
        SimpleDraweeView head;
        TextView name,weichat;

        public InviteFamilyHolder(Context context, View itemView) {
            super(itemView);
            head = (SimpleDraweeView) itemView.findViewById(R.id.head);
            name = (TextView) itemView.findViewById(R.id.name);
            weichat = (TextView) itemView.findViewById(R.id.weichat);
            ModUtils.setTypeface(context, name, "medium.otf");
            ModUtils.setTypeface(context, weichat, "regular.otf");

        }
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    public interface OnItemClickListener{
        void onFamilyItemClick(InviteFamilyAdapter adapter, ArrayList<RoleEntity> data, int position);
    }
}
