/*
 * Shows a year banner for a splitter row: refreshView maps the item's year to one of the bundled
 * drawables and clears the image when no drawable matches.
 */
package com.elneria.activity.settings.health.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.elneria.R;
import com.elneria.activity.settings.health.model.HealthReportModel;

public class SplitterViewHolder extends RecyclerView.ViewHolder {
    /**
     * Ordered by consecutive year from 2014, because the index is computed as year minus 2014.
     */
    private static int[] years = {R.drawable.health_report_year_2014, R.drawable.health_report_year_2015, R.drawable.health_report_year_2016, R.drawable.health_report_year_2017, R.drawable.health_report_year_2018, R.drawable.health_report_year_2019, R.drawable.health_report_year_2020, R.drawable.health_report_year_2021, R.drawable.health_report_year_2022, R.drawable.health_report_year_2023, R.drawable.health_report_year_2024, R.drawable.health_report_year_2025};

    private ImageView imageView;

    public SplitterViewHolder(View itemView) {
        super(itemView);
        imageView = (ImageView) itemView.findViewById(R.id.year_img);
    }


    public void refreshView(HealthReportModel.ReportResultBean reportResultBean){
        int year = reportResultBean.getYear();
        // E.g. 2019 gives index 5; 2013 gives -1 and 2026 gives 12, both out of range.
        int index = year - 2014;
        if (index >= 0 && index < years.length) {
            imageView.setImageResource(years[index]);
        } else {
            // Clearing also drops an image left by an earlier bind of this recycled holder.
            imageView.setImageDrawable(null);
        }
    }
}
