/*
 * Binds each membership class item to one row: its name, a selected or normal background, an
 * optional label, a price with a smaller currency sign and a struck-through reference price. The
 * isHit flag picks which ClassesBean price fields are shown and whether a label can appear.
 */
package com.elneria.member.adapter;

import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elneria.R;
import com.elneria.member.bean.MemberSellBean;

import java.util.List;

public class MemberPayInfoAdapter extends BaseQuickAdapter<MemberSellBean.InfoBean.ClassesBean, BaseViewHolder> {
    /**
     * Set only by the list-and-flag constructor; the other two constructors leave it false, which
     * always hides the label and uses the non-hit price branches.
     */
    private boolean isHit;

    public MemberPayInfoAdapter(int layoutResId, List<MemberSellBean.InfoBean.ClassesBean> data) {
        super(layoutResId, data);
    }

    public MemberPayInfoAdapter(List<MemberSellBean.InfoBean.ClassesBean> data, boolean isHit) {
        this(R.layout.item_member_info, data);
        this.isHit = isHit;
    }

    public MemberPayInfoAdapter(int layoutId) {
        super(layoutId);
    }

    @Override
    protected void convert(BaseViewHolder helper, MemberSellBean.InfoBean.ClassesBean item) {
        helper.setText(R.id.tv_time, item.className);
        RelativeLayout rootView = helper.getView(R.id.root_view);
        if (item.isSelected()) {
            rootView.setBackgroundResource(R.drawable.member_pay_selected);
        } else {
            rootView.setBackgroundResource(R.drawable.member_pay_normal);
        }
        // With isHit set, the label is shown only when labelText is not empty, and hidden
        // otherwise.
        if (isHit) {
            helper.setVisible(R.id.tv_label, !TextUtils.isEmpty(item.labelText));
        } else {
            helper.setVisible(R.id.tv_label, false);
        }

        SpannableString spannableString = new SpannableString("¥" + item.getShowPrice(isHit));
        // The value 14 with dip=true sizes only the first character, the ¥ sign, at 14dp, so the
        // digits keep the layout's text size.
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(14, true);
        spannableString.setSpan(absoluteSizeSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.tv_price, spannableString);
        TextView tvOldPrice = helper.getView(R.id.tv_old_price);
        // setPaintFlags replaces the whole flag set, so any other paint flags on this view are
        // cleared and only strike-through plus anti-alias remain.
        tvOldPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // Uses the two-argument variant, which returns an empty string when especialPrice is
        // empty, so the crossed price is left blank.
        helper.setText(R.id.tv_old_price, item.getShowCrossPrice(isHit, true));
    }
}
