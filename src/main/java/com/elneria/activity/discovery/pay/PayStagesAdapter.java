/*
 * Binds payment-stage entries to list rows, marking the selected entry with a bordered background
 * and showing each entry's price and fee as text.
 */
package com.elneria.activity.discovery.pay;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elneria.R;
import com.elneria.activity.discovery.data.PayStagesEntity;

import java.util.List;

public class PayStagesAdapter extends BaseQuickAdapter<PayStagesEntity, BaseViewHolder> {

    public PayStagesAdapter(int layoutResId, List<PayStagesEntity> data) {
        super(layoutResId, data);

    }

    /**
     * Defaults to the item_pay_stages row layout.
     */
    public PayStagesAdapter(List<PayStagesEntity> data) {
        this(R.layout.item_pay_stages, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PayStagesEntity item) {
        // Both branches set a background, so a reused row view never keeps the previous entry's
        // highlight.
        if (item.isSelected()) {
            helper.setBackgroundRes(R.id.pay_stages_layout, R.drawable.bg_shape_radius10_stroke_27d1c6);
        } else {
            helper.setBackgroundRes(R.id.pay_stages_layout, R.drawable.bg_shape_radius10_f2f2f2);
        }

        // Price fills the periods view and fee fills the desc view.
        helper.setText(R.id.periods, item.getPrice());
        helper.setText(R.id.desc, item.getFee());
    }
}
