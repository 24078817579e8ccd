/*
 * Binds a list of entities to rows inflated from item_newfunction. Each row loads an icon and a
 * description image with Glide, shows the title and description text, sets a status label chosen
 * by the entity id, and reports taps to a single OnItemClickListener. The list may start null, in
 * which case the count is zero. addDataSource later replaces its contents and redraws every row.
 * The listener must be set before any row is tapped, because the tap handler calls it directly.
 */
package com.elneria.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.elneria.R;
import com.elneria.model.settings.NewFunctionEntity;
import com.elneria.utils.ModUtils;

import java.util.List;

/**
 * @desc: 新功能
 */

public class NewFunctionListAdapter extends RecyclerView.Adapter<NewFunctionListAdapter.NewFunctionHolder> {

    /**
     * Obtained once from the context so onCreateViewHolder can inflate rows without a service
     * lookup per row.
     */
    private LayoutInflater inflater;
    private List<NewFunctionEntity> data;
    /**
     * Kept for the Glide requests and string lookups made while binding, and for the font setup in
     * the holder constructor.
     */
    private Context mContext;
    /**
     * Single receiver of row taps; the click handler calls it with no null check, so it has to be
     * set before a row is tapped.
     */
    private OnItemClickListener listener;

    public NewFunctionListAdapter(Context context, List<NewFunctionEntity> data) {
        this.mContext = context;
        this.data = data;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public NewFunctionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row take layout params from the
        // RecyclerView while leaving attachment to it.
        return new NewFunctionHolder(inflater.inflate(R.layout.item_newfunction, parent, false));
    }

    @Override
    public void onBindViewHolder(final NewFunctionHolder holder, int position) {
        final NewFunctionEntity model = data.get(position);
        // Only a successful load changes anything: it makes the icon visible. Returning false from
        // both callbacks leaves Glide to apply the drawable, or its usual failure handling, on its
        // own.
        Glide.with(mContext).load(model.iconUrl).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable glideDrawable, String s, Target<GlideDrawable> target, boolean b, boolean b1) {
                holder.title_icon.setVisibility(View.VISIBLE);
                return false;
            }
        }).into(holder.title_icon);
        

        // The description image has no listener, so its visibility is not changed by this load.
        Glide.with(mContext).load(model.imageUrl).into(holder.des_icon);

        holder.newFunctionTitle.setText(model.title);
        holder.newFunciontDescribe.setText(model.describe);
        
        // Ids 5 and 7 get the Athletic_item_text9 label and no colour change. Any other id, say 6,
        // gets Athletic_item_text5 and an explicit text colour.
        if(model.id == 5 || model.id == 7){
            holder.state_txt.setVisibility(View.VISIBLE);
            holder.state_txt.setVisibility(View.VISIBLE);
            holder.state_txt.setText(mContext.getString(R.string.Athletic_item_text9));
        }else{
            holder.state_txt.setVisibility(View.VISIBLE);
            holder.state_txt.setText(mContext.getString(R.string.Athletic_item_text5));
            holder.state_txt.setTextColor(Color.parseColor("#5FD573"));
        }

        // A fresh listener is attached on every bind so the captured model always matches the
        // entity now shown in this row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(model);
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        listener = l;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be created before data arrives.
        return data == null ? 0 : data.size();
    }

    /**
     * This replaces the contents rather than appending. A held list is cleared and refilled at
     * index 0; with none held, the argument is adopted by reference. With a list held, the
     * argument must not be null. The whole list is reported changed, since old rows may be gone.
     */
    public void addDataSource(List<NewFunctionEntity> data) {
        if (this.data != null) {
            this.data.clear();
            this.data.addAll(0, data);
        } else {
            this.data = data;
        }
        notifyDataSetChanged();
    }


    /**
     * Inner rather than static so the constructor can reach the adapter's context to apply the
     * bold font to the title.
     */
    class NewFunctionHolder extends RecyclerView.ViewHolder {
        TextView newFunctionTitle;
        TextView newFunciontDescribe;
        ImageView des_icon;
        ImageView title_icon;
        TextView state_txt;

        public NewFunctionHolder(View itemView) {
            super(itemView);
            newFunctionTitle = (TextView) itemView.findViewById(R.id.new_function_title);
            newFunciontDescribe = (TextView) itemView.findViewById(R.id.new_function_describe);
            title_icon = (ImageView) itemView.findViewById(R.id.new_function_icon);
            state_txt = (TextView)itemView.findViewById(R.id.new_function_state_txt);
            des_icon = (ImageView) itemView.findViewById(R.id.new_function_desc_icon);
            ModUtils.setTypeface(mContext, newFunctionTitle,
                    "bold.otf");
        }
    }

    /**
     * Receives the whole entity of the tapped row rather than its position.
     */
    public interface OnItemClickListener {
        public void onItemClick(NewFunctionEntity model);
    }
}
