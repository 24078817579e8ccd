/*
 * Binds a list of report beans to two kinds of row, chosen by each bean's getType(): year splitter
 * rows and monthly report rows. getItemViewType returns the bean's type, and onCreateViewHolder
 * inflates the matching layout and holder. onBindViewHolder then passes the bean at that position
 * to the holder's refreshView. The list reference is held, not copied, so changes the owner makes
 * appear once the adapter or its wrapper is notified.
 */
package com.elneria.activity.settings.health;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.activity.settings.health.holder.HealthReportViewHolder;
import com.elneria.activity.settings.health.holder.SplitterViewHolder;
import com.elneria.activity.settings.health.model.HealthReportModel;

import java.util.ArrayList;
import java.util.List;


public class HealthReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private List<HealthReportModel.ReportResultBean> list;
    private Activity mActivity;
    private LayoutInflater mLayoutInflater;
    private RelativeLayout relative;
    private SimpleDraweeView img_content;
    private TextView title_txt,time_txt,detail_txt;
    private ImageView tv_delete;

    public HealthReportAdapter(Activity activity, ArrayList<HealthReportModel.ReportResultBean> list) {
        this.list = list;
        mActivity = activity;
        mLayoutInflater = LayoutInflater.from(mActivity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType){
            case HealthReportType.SPLITTER_TYPE:{
                viewHolder = new SplitterViewHolder(mLayoutInflater.inflate(R.layout.item_health_report_year_splitter, parent, false));
            }break;
            case HealthReportType.HEALTHREPORT_REPORT_TYPE:{
                viewHolder = new HealthReportViewHolder(mActivity,
                        mLayoutInflater.inflate(R.layout.fragment_dyn_item_monthly_report, parent, false));
            }

            break;
            // Any other type value falls back to a SplitterViewHolder inflated from setting_item.
            default:viewHolder = new SplitterViewHolder(mLayoutInflater.inflate(R.layout.setting_item, parent, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding chooses by holder class rather than view type, so a holder from the default case
        // is bound like a splitter.
        if (holder instanceof SplitterViewHolder){
            ((SplitterViewHolder) holder).refreshView(list.get(position));
        }else if (holder instanceof HealthReportViewHolder){
                ((HealthReportViewHolder) holder).refreshView(list.get(position));
            }
    }

    /**
     * Empties the list currently held and then holds reports in its place; when the held list came
     * from the constructor, that is the caller's own list being emptied.
     */
    public void setData(List<HealthReportModel.ReportResultBean> reports) {
        if (list!=null)
            this.list.clear();
        this.list = reports;
    }

    @Override
    public int getItemViewType(int position) {
        return list.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }
}
