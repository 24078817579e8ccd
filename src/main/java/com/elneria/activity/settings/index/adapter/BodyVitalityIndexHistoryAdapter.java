/*
 * Lists past body vitality index entries, one row per model showing date, description and score.
 * The adapter keeps the list it was given by reference, so changes to it show only after the
 * caller notifies the adapter. A null list is treated as empty.
 */
package com.elneria.activity.settings.index.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elneria.R;
import com.elneria.activity.settings.index.bean.BodyVitalityIndexHistoryModel;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.utils.ModUtils;

import java.util.List;

public class BodyVitalityIndexHistoryAdapter extends RecyclerView.Adapter<BodyVitalityIndexHistoryAdapter.BodyVitalityIndexHistoryViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<BodyVitalityIndexHistoryModel> mBeanList;

    public BodyVitalityIndexHistoryAdapter(Context context, List<BodyVitalityIndexHistoryModel> beanList) {
        this.mContext = context;
        this.mBeanList = beanList;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public BodyVitalityIndexHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View view = mInflater.inflate(R.layout.item_body_vitality_index_history, parent, false);
        return new BodyVitalityIndexHistoryViewHolder(mContext, view);
    }

    @Override
    public void onBindViewHolder(BodyVitalityIndexHistoryViewHolder holder, int position) {
        BodyVitalityIndexHistoryModel bean = mBeanList.get(position);

        // getTime is taken as seconds and multiplied by 1000L into milliseconds; the long literal
        // keeps the product from overflowing, e.g. 1700000000 seconds becomes 1700000000000 ms,
        // past int range. The formatted date then fills the string resource's format.
        holder.item_new_index_time_txt.setText(String.format(mContext.getString(R.string.body_vitality_history_item_time), DateUtils.timeStamp2Date(bean.getTime() * 1000L, "yyyy-MM-dd")));
        holder.item_new_index_content_txt.setText(bean.getDescription());
        // The score is converted to text explicitly before display.
        holder.item_new_index_score_txt.setText(String.valueOf(bean.getScore()));
    }

    @Override
    public int getItemCount() {
        return mBeanList == null ? 0 : mBeanList.size();
    }

    /**
     * Fields are public so onBindViewHolder sets them directly.
     */
    public static class BodyVitalityIndexHistoryViewHolder extends RecyclerView.ViewHolder{
        public View rootView;
        public TextView item_new_index_time_txt, item_new_index_content_txt, item_new_index_score_txt;

        public BodyVitalityIndexHistoryViewHolder(Context context, View itemView) {
            super(itemView);
            this.rootView = itemView;
            item_new_index_time_txt = (TextView) itemView.findViewById(R.id.time_txt);
            item_new_index_content_txt = (TextView) itemView.findViewById(R.id.content_txt);
            item_new_index_score_txt = (TextView) itemView.findViewById(R.id.score_txt);

            // The bold font is set once when the holder is created rather than on every bind.
            ModUtils.setTypeface(context, item_new_index_score_txt, "bold.otf");
        }
    }
}
