/*
 * Shows a list of index comparisons in a RecyclerView. Each row shows the entry's start and end
 * text, an icon and name chosen by its type, and a right-hand trend icon chosen by its flag. Rows
 * are inflated from compare_index_item. Each holder looks up its views once and sets the font on
 * the name and both time fields at creation, so binding only changes text and images. The inner
 * ViewHolder is non-static so it can reach the adapter's context for those fonts.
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
import com.elneria.model.trend.TrendIndexComparison;
import com.elneria.utils.ModUtils;

import java.util.List;

public class CompareIndexAdapter extends RecyclerView.Adapter<CompareIndexAdapter.ViewHolder>{
    private LayoutInflater mInflater;
    /**
     * The list is kept by reference and read at bind time. Changes to it show only after the
     * caller notifies the adapter.
     */
    private List<TrendIndexComparison.DataBean> mList;
    private Context mContext;

    public CompareIndexAdapter(Context mContext, List<TrendIndexComparison.DataBean> mList) {
        this.mList = mList;
        mInflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= mInflater.inflate(R.layout.compare_index_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TrendIndexComparison.DataBean dataBean=mList.get(position);
        holder.start_time_txt.setText(dataBean.getStart());
        holder.end_time_txt.setText(dataBean.getEnd());

        // Types 1 through 8 each set both the icon and the name. Any other type sets neither, so a
        // recycled holder keeps whatever it last showed.
        switch (dataBean.getType()){
            case 1://体重
                holder.index_icon.setImageResource(R.drawable.weight_leftimage_tizhong);
                holder. index_name_txt.setText(R.string.weight);
                break;
            case 2://脂肪
                holder.index_icon.setImageResource(R.drawable.weight_leftimage_zhifang);
                holder. index_name_txt.setText(R.string.fat);

                break;
            case 3://肌肉
                holder.index_icon.setImageResource(R.drawable.weight_leftimage_jirou);
                holder. index_name_txt.setText(R.string.muscle);

                break;
            case 4://内脏脂肪
                holder.index_icon.setImageResource(R.drawable.weight_leftimage_neizhang);
                holder. index_name_txt.setText(R.string.third_nzzf);

                break;
            case 5://基础代谢
                holder.index_icon.setImageResource(R.drawable.weight_leftimage_daixie);
                holder. index_name_txt.setText(R.string.third_jcdx);

                break;
            case 6://蛋白质
                holder.index_icon.setImageResource(R.drawable.weight_leftimage_danbaizhi);
                holder. index_name_txt.setText(R.string.third_dbz);

                break;
            case 7://骨质
                holder.index_icon.setImageResource(R.drawable.weight_leftimage_guliang);
                holder. index_name_txt.setText(R.string.third_gl);

                break;
            case 8://水分
                holder. index_name_txt.setText(R.string.third_sf);
                holder.index_icon.setImageResource(R.drawable.weight_leftimage_shuifen);
                break;
        }

        // The two flag switches cover separate values: 4 here, and 0 to 3 below. At most one of
        // them sets the right icon. For example, flag 2 falls through this switch and gets
        // down_good below.
        switch (dataBean.getFlag()){
            case 4://无变化
                holder.right_icon.setImageResource(R.drawable.equal_icon);
                break;
        }

        // A flag outside 0 to 4 leaves right_icon as it was on the recycled holder.
        switch (dataBean.getFlag()){
            case 0://上升为好
                holder.right_icon.setImageResource(R.drawable.up_good);
                break;
            case 1://上升为坏

                holder.right_icon.setImageResource(R.drawable.up_bad);
                break;
            case 2://下降为好

                holder.right_icon.setImageResource(R.drawable.down_good);
                break;
            case 3://下降为坏

                holder.right_icon.setImageResource(R.drawable.down_bad);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before data arrives.
        return mList!=null?mList.size():0;
    }

    /**
     * Non-static so initView can use the adapter's mContext to load fonts.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView index_icon;
        private TextView index_name_txt;
        private TextView start_time_txt;
        private TextView end_time_txt;
        private ImageView right_icon;

        public ViewHolder(View view){
            super(view);
            initView(view);
        }

        private void  initView(View view){
            index_icon=(ImageView)view.findViewById(R.id.index_icon);
            index_name_txt=(TextView)view .findViewById(R.id.index_name_txt);
            start_time_txt= (TextView)view.findViewById(R.id.start_time_txt);
            end_time_txt=(TextView)view.findViewById(R.id.end_time_txt);
            right_icon=(ImageView)view.findViewById(R.id.right_icon);

            // Fonts are applied once per holder here rather than on every bind. The index name and
            // both time fields use din.otf.
            ModUtils.setTypeface(mContext, index_name_txt, "din.otf");
            ModUtils.setTypeface(mContext, start_time_txt, "din.otf");
            ModUtils.setTypeface(mContext, end_time_txt, "din.otf");
        }
    }
}
