/*
 * Binds coupon entries to list rows through the quick-adapter base class: each row shows a
 * coupon's value, name and detail. The single-list constructor fixes the row layout, and the
 * others take a caller-supplied layout.
 */
package com.elneria.operation_model.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elneria.R;
import com.elneria.operation_model.entity.StrategyReachBean;

import java.util.List;

public class CouponAdapter extends BaseQuickAdapter<StrategyReachBean.FocusReachContentBean.CouponBean, BaseViewHolder> {
    public CouponAdapter(int layoutResId, List<StrategyReachBean.FocusReachContentBean.CouponBean> data) {
        super(layoutResId, data);
    }

    public CouponAdapter(List<StrategyReachBean.FocusReachContentBean.CouponBean> data) {
        super(R.layout.item_list, data);
    }

    /**
     * No data list is passed here, so rows appear only once data is supplied through the base
     * class.
     */
    public CouponAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, StrategyReachBean.FocusReachContentBean.CouponBean item) {
        // Appending an empty string turns the value into text, so the CharSequence overload of
        // setText is used rather than one that expects a string resource id.
        helper.setText(R.id.item_num,item.getValue()+"");
        helper.setText(R.id.item_voucher,item.getName());
        helper.setText(R.id.item_expiration_date,item.getDetail());
}
}
