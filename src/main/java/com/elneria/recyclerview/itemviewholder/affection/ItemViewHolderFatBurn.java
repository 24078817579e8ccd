/*
 * Binds a camp card row whose content depends on the camp state read from entity.getCampDTO(). In
 * state 2 it shows the title, the camp name and a day line with the day number highlighted, and
 * sets the in-progress button text. In state 3 it hides the day and name lines and sets the
 * finished button text. go_text carries the click listener and is tagged with the row's
 * HolderEntity on each bind.
 */
package com.elneria.recyclerview.itemviewholder.affection;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elneria.R;
import com.elneria.model.community.FatBurnCampEntity;
import com.elneria.model.dynamic.HolderEntity;

/**
 * 营养计划
 */

public class ItemViewHolderFatBurn extends RecyclerView.ViewHolder {


    private Context mContext;

    public TextView campName;

    public TextView campTitle;


    public TextView campDay_text1;
    public TextView go_text;

    public View rootView;


    public ItemViewHolderFatBurn(Context mContext, View v, View.OnClickListener onClickListener) {
        super(v);

        this.rootView=v;
        campTitle = (TextView) rootView.findViewById(R.id.campTitle);
        campDay_text1 = (TextView) rootView.findViewById(R.id.campDay_text1);
        campName = (TextView) rootView.findViewById(R.id.campName);
        go_text = (TextView) rootView.findViewById(R.id.go_text);

        go_text.setOnClickListener(onClickListener);

        this.mContext = mContext;
    }


    public void refrashView(FatBurnCampEntity entity, HolderEntity holderEntity) {

        // Tagged before the state switch so the click listener sees this row's HolderEntity
        // whatever the state.
        go_text.setTag(holderEntity);
//        1未开营；2营养计划进行中；3营养计划已完成
        int campType = entity.getCampDTO().getCampState();

        switch (campType) {
            case 1:
                break;
            case 2:

                //活动时间

                campDay_text1.setVisibility(View.VISIBLE);
                campName.setVisibility(View.VISIBLE);

                campTitle.setText(entity.getCampDTO().getCampTitle());
                // Example: getCampDay() returning 12 gives "12", which R.string.fat_burn_text is
                // formatted with. indexOf then finds the first "12" in the result, and the span
                // colors characters start to start+2.
                String campTitle_text = "" + entity.getCampDTO().getCampDay();
                String differ_text1 = mContext.getString(R.string.fat_burn_text,campTitle_text);
                SpannableStringBuilder builder1=new SpannableStringBuilder(differ_text1);
                int start = differ_text1.indexOf(campTitle_text);
                builder1.setSpan(new ForegroundColorSpan(Color.parseColor("#30C1B7")),start, start+campTitle_text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                campDay_text1.setText(builder1);

                //活动名称
                campName.setText(entity.getCampDTO().getCampName());

                go_text.setText(mContext.getString(R.string.fat_burn_text2));

                break;
            case 3:

                // Both lines are hidden here because state 2 may have made them visible on this
                // reused holder.
                campDay_text1.setVisibility(View.GONE);
                campName.setVisibility(View.GONE);

                campTitle.setText(entity.getCampDTO().getCampTitle());

                go_text.setText(mContext.getString(R.string.fat_burn_text3));

                break;

        }

    }
}
