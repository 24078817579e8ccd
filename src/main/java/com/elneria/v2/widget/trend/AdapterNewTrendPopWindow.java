/*
 * Binds the rows of a trend popup list, one record per row, and picks the fields to show from the
 * statistic type and, for body measures, from its subtype. Types 1 to 3 expect body index records
 * and show weight, fat rate or muscle rate, each with a second value beside it. Type 5 expects
 * body measure records, uses the second row layout and shows the girth that typeB selects. Tapping
 * a row's seedetail view logs a statistics event and passes the record and its position to the
 * fragment so it can open a detail page. release empties the data and drops references once the
 * popup is done.
 */
package com.elneria.v2.widget.trend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.v2.domain.BodyIndexEntity;
import com.elneria.v2.domain.BodyMeasureEntity;
import com.elneria.v2.fragment.NewTrendFragment;
import com.elneria.v2.utils.AppUtil;
import com.elneria.v2.utils.StatisticsUtils;

import java.text.DecimalFormat;
import java.util.List;

public class AdapterNewTrendPopWindow extends BaseAdapter{

    private LayoutInflater mInflater;
    private Context context;
    /**
     * Holds BodyIndexEntity items for types 1 to 3 and BodyMeasureEntity items for type 5, and the
     * casts in getView fail on any other mix.
     */
    private List datas;//数据

    private int childLayoutBodyIndex = R.layout.pop_newtrend_listitem;//列表布局

    private int childLayoutBodyMeasure = R.layout.pop_newtrend_listitem2;//列表布局

    /**
     * This is fixed for the life of the adapter, so a recycled row was always inflated from the
     * same layout it is rebound to.
     */
    private int typeT;//统计类型


    private int typeB;//围度的子类型

    private NewTrendFragment newTrendF;

    private DecimalFormat df;

    private long roleId;//当前角色id


    public AdapterNewTrendPopWindow(Context context,NewTrendFragment newTrendF,List datas,int typeT,int typeB){

        this.context = context;

        roleId = AppUtil.getRoleId(this.context);

        this.mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.datas = datas;

        this.typeT = typeT;

        this.typeB = typeB;

        this.newTrendF = newTrendF;

        // The pattern has no required integer digit and exactly one decimal, so 65.27 shows as
        // "65.3" and 0.5 shows as ".5".
        this.df = new DecimalFormat("###.0");

    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        // A position out of range returns null instead of throwing; getView indexes the list
        // directly.
        return position>-1&&position<datas.size() ? datas.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();

            // 5: 围度
            if (typeT == 5){
                // Type 5 rows use the body measure layout, and every other type uses the body
                // index layout.
                convertView = mInflater.inflate(childLayoutBodyMeasure, null);
            }else{
                convertView = mInflater.inflate(childLayoutBodyIndex, null);
            }

            holder.time = (TextView) convertView.findViewById(R.id.time);

            holder.tv1 = (TextView) convertView.findViewById(R.id.text1);

            holder.tv2 = (TextView) convertView.findViewById(R.id.text2);

            holder.unit1 = (TextView) convertView.findViewById(R.id.unit1);

            holder.unit2 = (TextView) convertView.findViewById(R.id.unit2);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Object object = datas.get(position);

        switch (typeT){
            case 1://体重
                BodyIndexEntity bie = (BodyIndexEntity)object;
                holder.time.setText(bie.getTimeStr());
                holder.tv1.setText(df.format(bie.getWeight()));
                // A fat value of zero or less hides both the value and its unit. Both branches set
                // visibility because a recycled row may still be GONE from an earlier record.
                if ( bie.getBody_fat() <= 0){
                    holder.tv2.setVisibility(View.GONE);
                }else{
                    holder.tv2.setVisibility(View.VISIBLE);
                    holder.tv2.setText( df.format(bie.getBody_fat()));
                }
                holder.unit1.setText("kg");
                if ( bie.getBody_fat() <= 0){
                    holder.unit2.setVisibility(View.GONE);
                }else{
                    holder.unit2.setVisibility(View.VISIBLE);
                    holder.unit2.setText("%");
                }
                break;
            case 2://脂肪率
                BodyIndexEntity bie2 = (BodyIndexEntity)object;
                holder.time.setText(bie2 .getTimeStr());
                holder.tv1.setText(df.format(bie2 .getBody_fat()));
                // In fat rate and muscle rate rows, weight is the second value, so the units read
                // % then kg, the reverse of weight rows.
                holder.tv2.setText(df.format(bie2 .getWeight()));
                holder.unit1.setText("%");
                holder.unit2.setText("kg");
                break;
            case 3://肌肉率
                BodyIndexEntity bie3 = (BodyIndexEntity)object;
                holder.time.setText(bie3 .getTimeStr());
                holder.tv1.setText(df.format(bie3 .getMuscle_race()));
                holder.tv2.setText(df.format(bie3 .getWeight()));
                holder.unit1.setText("%");
                holder.unit2.setText("kg");
                break;
        }

        if (typeT == 5){
            BodyMeasureEntity bme = (BodyMeasureEntity)object;
            // A typeB outside 9 to 12 leaves the time and value that the recycled row already
            // showed.
            switch (typeB){
                case 9://胸围
                    holder.time.setText(bme.getTimeStr());
                    holder.tv1.setText(df.format(bme.getChest_measure()));
                    break;
                case 10://腰围
                    holder.time.setText(bme.getTimeStr());
                    holder.tv1.setText(df.format(bme.getWaist_measure()));
                    break;
                case 11://臀围
                    holder.time.setText(bme.getTimeStr());
                    holder.tv1.setText(df.format(bme.getRump_measure()));
                    break;
                case 12://大腿围
                    holder.time.setText(bme.getTimeStr());
                    holder.tv1.setText(df.format(bme.getThigh_measure()));
                    break;
            }

        }

        // The listener is set on every bind so that it captures this call's position and record,
        // not those of the row the view was recycled from.
        convertView.findViewById(R.id.seedetail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtils.putValue(context, roleId, "trend_popup_look_over", "trend");
                if (object instanceof  BodyIndexEntity) {
                    newTrendF.goWeightingDetail((BodyIndexEntity) object, position, -1);
                } else {
                    newTrendF.goBodyMeasureDetail((BodyMeasureEntity) object, position, -1);
                }
            }
        });


        return convertView;
    }

    class ViewHolder {

        public TextView time;

        public TextView unit1;

        public TextView unit2;

        public TextView tv1;

        public TextView tv2;

    }



    /**
     * This clears the list passed to the constructor itself, then nulls the fields. Detach the
     * adapter first, because getCount fails once the list is null.
     */
    public void release() {
        if(datas != null && !datas.isEmpty()) {
            datas.clear();
        }
        datas = null;
        mInflater = null;
        context = null;
        newTrendF = null;
        df  = null;
    }

}
