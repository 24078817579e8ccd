/*
 * Binds recommended-follow entities to rows with a head image, a title, shortened content and a
 * checkbox. Checking or unchecking a box writes the state into the entity at that position and
 * passes the whole list to the CheckChangeListener, so the caller sees the full selection after
 * each change. A row tap goes to the OnItemClickListener together with that row's checkbox. The
 * list is held by reference, so the check flags set here show up in the caller's list.
 */
package com.elneria.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.model.discovery.RecommandEntity;

import java.util.ArrayList;

/**
 * 推荐关注的适配器
 */

public class RecommandAdapter extends RecyclerView.Adapter<RecommandAdapter.RecommandHolder> {
    private Context context;
    private ArrayList<RecommandEntity> data;
    private LayoutInflater inflater;
    private CheckChangeListener checkChangeListener;
    private OnItemClickListener listener;

    public RecommandAdapter(Context context, ArrayList<RecommandEntity> data, CheckChangeListener checkChangeListener) {
        this.context = context;
        this.data = data;
        this.checkChangeListener = checkChangeListener;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public RecommandHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecommandHolder(context,inflater.inflate(R.layout.dialog_recommand_item,parent,false));
    }

    @Override
    public void onBindViewHolder(final RecommandHolder holder, final int position) {
        // A null entry leaves the recycled row showing whatever it last held.
        final RecommandEntity entity = data.get(position);
        if(entity != null){
            // An empty title is skipped, which leaves what a recycled view shows; an empty content
            // or head is cleared.
            if(!TextUtils.isEmpty(entity.getTitle())){
                holder.title.setText(entity.getTitle());
            }
            if(!TextUtils.isEmpty(entity.getContent())){
                // Content is passed through subStringForName with 11 before it is shown.
                holder.content.setText(TextUtils.subStringForName(entity.getContent(),11));
            }else{
                holder.content.setText("");
            }
            if(!TextUtils.isEmpty(entity.getHeadUrl())){
                // Circular rounding is applied before the URI is loaded; a missing URL sets a null
                // URI, which clears the old image.
                initImageView(true,holder.headImage);
                holder.headImage.setImageURI(Uri.parse(entity.getHeadUrl()));
            }else{
                holder.headImage.setImageURI((Uri) null);
            }
            // The listener is replaced on every bind, so it writes to the position this holder is
            // currently bound to. The box then takes the entity's checked state, so a recycled row
            // does not keep the previous row's tick.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked){
                        // The state is stored on the entity so that setChecked below restores it
                        // when the row is bound again.
                        data.get(position).setCheck(true);
                    }else{
                        data.get(position).setCheck(false);
                    }
                    if(checkChangeListener != null){
                        checkChangeListener.disposeDataList(data);
                    }
                }
            });
            holder.checkBox.setChecked(entity.isCheck());
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the receiver toggles the checkbox it is given, the checked listener above
                    // runs and updates the entity.
                    listener.onItemClick(entity,holder.checkBox,position);
                }
            });

        }
    }

    /**
     * Replaces the drawee's rounding params with a fresh set, so only the circle flag is applied.
     */
    private void initImageView(boolean isRound, SimpleDraweeView imageView) {
        RoundingParams roundingParams = new RoundingParams();
        roundingParams.setRoundAsCircle(isRound);
        imageView.getHierarchy().setRoundingParams(roundingParams);
    }

    @Override
    public int getItemCount() {
        // Unlike getItemCount in the other adapters here, data is not null-checked, so the list
        // passed in must be non-null.
        return data.size();
    }

    /**
     * Receives the same list instance after each checkbox change, with every entity's check flag
     * up to date.
     */
    public interface CheckChangeListener{
        void disposeDataList(ArrayList<RecommandEntity> list);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    public interface OnItemClickListener{
        void onItemClick(RecommandEntity entity,CheckBox checkBox,int position);
    }

    /**
     * Looks up the row views once by id from dialog_recommand_item.
     */
    static class RecommandHolder extends RecyclerView.ViewHolder{
        SimpleDraweeView headImage;
        TextView title;
        TextView content;
        CheckBox checkBox;
        RelativeLayout itemLayout;
        public RecommandHolder(Context context,View view) {
            super(view);
            itemLayout = (RelativeLayout) view.findViewById(R.id.item_layout);
            headImage = (SimpleDraweeView) view.findViewById(R.id.head);
            title = (TextView) view.findViewById(R.id.title);
            content = (TextView) view.findViewById(R.id.content);
            checkBox = (CheckBox) view.findViewById(R.id.check_box);
        }
    }
}
