/*
 * A RecyclerView adapter that shows a list of strings as numbered rows in a layout resource chosen
 * by the caller. Each row's title is its 1-based position and its info text is the string at that
 * position. addDataSource puts new strings at the front, so existing rows move down and their
 * numbers change. Each holder looks up its three views and applies fonts once, when it is created.
 */
package com.elneria.increase.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elneria.R;
import com.elneria.utils.ModUtils;

import java.util.ArrayList;

public class SportIncreaseAdapter extends RecyclerView.Adapter<SportIncreaseAdapter.SportIncreaseHolder> {

    private Context context;
    private LayoutInflater inflater;
    private int layoutId;
    private ArrayList<String> data;

    public SportIncreaseAdapter(Context context, ArrayList<String> data, int layoutId) {
        this.context = context;
        this.data = data;
        this.layoutId = layoutId;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public SportIncreaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SportIncreaseHolder holder = new SportIncreaseHolder(context,inflater.inflate(layoutId, parent, false));
        return holder;

    }

    @Override
    public void onBindViewHolder(SportIncreaseHolder holder, int position) {
        // Adds one to the position so the first row shows 1.
        holder.itemTitle.setText((position + 1) + "");
        holder.itemInfo.setText(data.get(position));
    }

    /**
     * Prepends by changing the list passed to the constructor in place. If that list is null, it
     * adopts appendData itself. The insert notice covers only the new rows, so the change notice
     * over all rows makes the moved rows rebind and show their new numbers. For example, with 3
     * rows and 2 prepended, rows 0 to 1 are reported inserted and 0 to 4 changed, so the old rows
     * 1 to 3 become 3 to 5.
     */
    public void addDataSource(ArrayList<String> appendData){
        if (null != data){
            data.addAll(0, appendData);
        }else {
            data = appendData;
        }
        notifyItemRangeInserted(0,appendData.size());
        notifyItemRangeChanged(0,data.size());
    }

    @Override
    public int getItemCount() {
        // A null list is shown as no rows instead of throwing.
        return  data == null?0:data.size();
    }

    static class SportIncreaseHolder extends RecyclerView.ViewHolder {
        LinearLayout itemLayout;
        TextView itemTitle;
        TextView itemInfo;
        /**
         * The inflated layout must contain the three view ids. The context is used only to load
         * the two font files.
         */
        public SportIncreaseHolder(Context context,View view) {
            super(view);
            itemLayout = (LinearLayout) view.findViewById(R.id.item_layout);
            itemTitle = (TextView) view.findViewById(R.id.sport_item_title);
            itemInfo = (TextView) view.findViewById(R.id.sport_item_info);
            ModUtils.setTypeface(context,itemTitle, "bold.otf");
            ModUtils.setTypeface(context,itemInfo, "regular.otf");
        }
    }
}
