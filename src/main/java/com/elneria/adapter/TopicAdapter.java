/*
 * Lists topics, each row from item_topic_list with a #title# heading, an involvement count and a
 * badge chosen by the topic type. One click listener supplied from outside is shared by every row.
 * Each row view carries its RecordListBean as its tag, so the listener can read which topic was
 * tapped. setList appends to the current list, or clears it when given null, and then rebinds
 * everything.
 */
package com.elneria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elneria.R;
import com.elneria.model.community.AllTopicPulisherEntity;

import java.util.ArrayList;

public class TopicAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private ArrayList<AllTopicPulisherEntity.RecordListBean> list;

    public TopicAdapter(Context mContext) {
        this.mContext = mContext;
        // Starts empty and is never reassigned, so getItemCount and setList always have a list to
        // work on.
        list=new ArrayList();
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_topic_list, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    /**
     * Read at bind time, so a listener set after binding reaches a row only on its next bind.
     */
    private View.OnClickListener onItemClickListener ;


    public View.OnClickListener getOnItemClickListener() {
        return onItemClickListener;
    }


    public void setOnItemClickListener(View.OnClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        AllTopicPulisherEntity.RecordListBean recordListBean = list.get(position);

        viewHolder.top_text.setText("#" + recordListBean.getTitle() + "#");
        // The count is passed as a string; involveNum 42 becomes "42" for the new_topic_in format.
        viewHolder.num_text.setText(mContext.getResources().getString(R.string.new_topic_in, recordListBean.getInvolveNum()+""));
        viewHolder.item_view.setOnClickListener(onItemClickListener);
        // The shared listener reads this tag to find the tapped topic.
        viewHolder.item_view.setTag(recordListBean);

        int type = recordListBean.getType();
        // Type 3 hides the badge, 2 shows the hot image and 1 shows the new image; any other value
        // changes neither visibility nor image.
        switch (type) {
            case 3:
                viewHolder.image.setVisibility(View.GONE);
                break;
            case 2:
                viewHolder.image.setVisibility(View.VISIBLE);
                viewHolder.image.setImageResource(R.drawable.toplist_hot_image);
                break;
            case 1:
                viewHolder.image.setVisibility(View.VISIBLE);
                viewHolder.image.setImageResource(R.drawable.toplist_new_image);
                break;

        }


    }


    @Override
    public int getItemCount() {
        return list==null?0:list.size();
    }

    /**
     * Appends rather than replaces: setList with 5 topics and then with 3 shows 8 rows, and only
     * null empties the list.
     */
    public void setList(ArrayList<AllTopicPulisherEntity.RecordListBean> list) {
        if(list==null){
            this.list.clear();
        }else {
            this.list.addAll(list);
        }
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView top_text;
        public TextView num_text;
        public ImageView image;
        private LinearLayout item_view;


        public ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            top_text = (TextView) rootView.findViewById(R.id.top_text);
            num_text = (TextView) rootView.findViewById(R.id.num_text);
            image = (ImageView) rootView.findViewById(R.id.image);
            item_view = (LinearLayout) rootView.findViewById(R.id.item_view);
        }
    }
}
