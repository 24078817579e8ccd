package com.elneria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elneria.model.msgnotify.AppNotify;
import com.elneria.model.msgnotify.NotifyDetail;

import java.util.List;

/**
 * @desc: 消息通知列表: one row a notice type, with its name, its unread count and its latest
 * content; a tap hands the type's notices on to the listener.
 */
public class NotifyListAdapter extends RecyclerView.Adapter<NotifyListAdapter.NotifyHolder> {

    private LayoutInflater inflater;
    private List<AppNotify> data;
    private OnItemClickListener listener;

    public NotifyListAdapter(Context context, List<AppNotify> data) {
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        listener = l;
    }

    public void updateDataSource(List<AppNotify> list) {
        data = list;
        notifyDataSetChanged();
    }

    public AppNotify getDataByPosition(int position) {
        return data.get(position);
    }

    @Override
    public NotifyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NotifyHolder(inflater.inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(final NotifyHolder holder, int position) {
        final AppNotify notify = data.get(position);
        holder.nameTv.setText(notify.count > 0 ? notify.name + " (" + notify.count + ")" : notify.name);
        holder.contentTv.setText(notify.content);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(holder.getAdapterPosition(), notify.name, notify.list, notify.icon);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    static class NotifyHolder extends RecyclerView.ViewHolder {
        TextView nameTv;
        TextView contentTv;

        NotifyHolder(View itemView) {
            super(itemView);
            nameTv = (TextView) itemView.findViewById(android.R.id.text1);
            contentTv = (TextView) itemView.findViewById(android.R.id.text2);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, String title, List<NotifyDetail> list, String imgurl);
    }
}
