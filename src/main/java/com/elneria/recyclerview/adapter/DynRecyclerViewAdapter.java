/*
 * Shows a list of timeline entries in a RecyclerView and picks a layout and holder for each entry
 * from its integer type. getItemViewType hands the entry's type to RecyclerView,
 * onCreateViewHolder maps that number to a layout and holder, and onBindViewHolder passes each
 * holder its entry plus a fresh HolderEntity carrying the row's position and type. Three shared
 * click listeners (item click, delete, right click) read that HolderEntity back from the clicked
 * view's tag, look the entry up in the same list and forward it to the RecyclerViewItemListener.
 * The list is held by reference, and setData and addData do not notify RecyclerView, so a caller
 * must call a notify method after them.
 */
package com.elneria.recyclerview.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.elneria.R;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.model.dynamic.HolderEntity;
import com.elneria.model.dynamic.MilestoneModel;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.recyclerview.holder.widget.BaseHolder;
import com.elneria.recyclerview.itemlistener.RecyclerViewItemListener;
import com.elneria.recyclerview.itemviewholder.DynamicActivationGuideItemViewHolder;
import com.elneria.recyclerview.itemviewholder.DynamicBabyDataDivideItemViewHolder;
import com.elneria.recyclerview.itemviewholder.DynamicBabyDataItemViewHolder;
import com.elneria.recyclerview.itemviewholder.DynamicBodyStateItemViewHolder;
import com.elneria.recyclerview.itemviewholder.DynamicCampSatisfactionItemViewHolder;
import com.elneria.recyclerview.itemviewholder.DynamicDateItemViewHolder;
import com.elneria.recyclerview.itemviewholder.DynamicMonthlyReportItemViewHolder;
import com.elneria.recyclerview.itemviewholder.DynamicMothItemViewHolder;
import com.elneria.recyclerview.itemviewholder.DynamicPeriodTrendHolder;
import com.elneria.recyclerview.itemviewholder.DynamicRecommendArticleViewHolder;
import com.elneria.recyclerview.itemviewholder.DynamicSetItemViewHolder;
import com.elneria.recyclerview.itemviewholder.DynamicSubscribeItemViewHolder;
import com.elneria.recyclerview.itemviewholder.DynamicTemplateThreeViewHolder;
import com.elneria.recyclerview.itemviewholder.DynamicTemplateTwoNoIconViewHolder;
import com.elneria.recyclerview.itemviewholder.DynamicTemplateTwoViewHolder;
import com.elneria.recyclerview.itemviewholder.DynamicTipItemViewHolder;
import com.elneria.recyclerview.itemviewholder.DynamicWeeklyItemViewHolder;
import com.elneria.recyclerview.itemviewholder.DynamicWeightItemViewHolder;
import com.elneria.utils.ModUtils;

import java.util.ArrayList;
import java.util.WeakHashMap;

public class DynRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater mLayoutInflater;
    /**
     * Receives the forwarded events. The item-click path checks it for null, but the delete and
     * right-click listeners call it directly, so it has to be set before any row with those
     * buttons can be tapped.
     */
    private RecyclerViewItemListener onItmListener;
    /**
     * Row positions index straight into this list, so its order is the display order.
     */
    private ArrayList<TimeLineEntity> data;
    private WeakHashMap<Integer, View> weakMap = new WeakHashMap<>();
    private MilestoneModel milestoneModel;

    private Context context;

    /**
     * Keeps the caller's list object itself, so later changes the caller makes to it show up here
     * on the next bind.
     */
    public DynRecyclerViewAdapter(Context context, ArrayList<TimeLineEntity> data, Dialog dialog) {
        this.data = data;
        this.context = context;
        mLayoutInflater = LayoutInflater.from(context);
        milestoneModel = new MilestoneModel(context, dialog);
    }

    public void setOnRecyclerViewItemClickListener(RecyclerViewItemListener itemClickListener) {
        this.onItmListener = itemClickListener;
    }

    /**
     * Swaps the list reference only. Nothing is redrawn until notifyDataSetChanged or a similar
     * call follows.
     */
    public void setData(ArrayList<TimeLineEntity> data) {
        this.data = data;
    }

    /**
     * Appends into the current list, which is also the caller's list. A null list here throws
     * NullPointerException.
     */
    public void addData(ArrayList<TimeLineEntity> addData) {
        this.data.addAll(addData);
    }

    //ItemClick
    private View.OnClickListener onItemClick = new View.OnClickListener() {
        // Expects the view's tag to be the HolderEntity for its row. If the tagged position is
        // past the end of the list, for example position 5 after the list shrank to 3 entries, the
        // click is ignored.
        public void onClick(View v) {
            v.getId();
            if (onItmListener != null && data != null) {
                HolderEntity holderEntity = (HolderEntity) v.getTag();
                if (holderEntity.getPosition() < data.size()) {
                    TimeLineEntity timeLineEntity = data.get(holderEntity.getPosition());
                    // Writes the row index into the entity so the listener knows which row was
                    // clicked without searching the list.
                    timeLineEntity.setPosition(holderEntity.getPosition());
                    onItmListener.onItemClick(v, timeLineEntity);
                }
            }
        }
    };

    /**
     * 删除item的回调
     */
    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            ElneriaLog.i("dyn", "--删除item的回调111111111");
            // Same tag contract as the item click. No null check on the listener is made here.
            HolderEntity holderEntity = (HolderEntity) v.getTag();
            // A stale position, for example 4 in a list of 4 entries, rebuilds every row so the
            // old view's tag is replaced instead of deleting the wrong entry.
            if (holderEntity.getPosition() >= data.size()) {
                notifyDataSetChanged();
            } else {
                TimeLineEntity timeLineEntity = data.get(holderEntity.getPosition());
                // Only reports the request. Removing the entry is left to the listener, for
                // example through deleteItem.
                onItmListener.onItemDelete(v, holderEntity.getPosition(), timeLineEntity);
            }
        }
    };

    /**
     * Handles the right-hand button on rows that have one. It uses the same stale-position
     * fallback as the delete listener and records the position on the entity before forwarding.
     */
    private View.OnClickListener listenerRight = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            HolderEntity holderEntity = (HolderEntity) v.getTag();
            if (holderEntity.getPosition() >= data.size()) {
                notifyDataSetChanged();
            } else {
                TimeLineEntity timeLineEntity = data.get(holderEntity.getPosition());
                timeLineEntity.setPosition(holderEntity.getPosition());
                onItmListener.onItemRightClick(v, holderEntity.getPosition(), timeLineEntity);
            }
        }
    };

    // viewType is the value returned by TimeLineEntity.getType()
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each case inflates a new view with attachToRoot false, because RecyclerView adds the
        // view itself. The listeners a holder gets decide which of the three callbacks its row can
        // fire.
        switch (viewType) {
            case 0:
                View view0 = mLayoutInflater.inflate(R.layout.fragment_dyn_item_weight, parent, false);
                // Weight rows get all three listeners: delete, item click and right click.
                DynamicWeightItemViewHolder weightViewHolder = new DynamicWeightItemViewHolder(context, view0
                        , listener, onItemClick, listenerRight);
                return weightViewHolder;
            case 1:
                View view1 = mLayoutInflater.inflate(R.layout.fragment_dyn_item_time, parent, false);
                // Date rows get no listeners and so produce no click callbacks.
                DynamicDateItemViewHolder dateViewHolder = new DynamicDateItemViewHolder(context, view1);

                return dateViewHolder;
            // These types share the set layout and holder with type 2 below, with delete and item
            // click wired.
            case 18:
            case 20:
            case 22:
            case 26:
            case 51:
            case 63:
            case 66:
                View view = mLayoutInflater.inflate(R.layout.fragment_dyn_item_set, parent, false);
                DynamicSetItemViewHolder setViewHolder = new DynamicSetItemViewHolder(view, listener,onItemClick);
                return setViewHolder;
            case 43:
            case 44:
            case 45:
            case 49:
            case 74:

                // Template-three rows get delete, right click and item click, in that argument
                // order.
                return new DynamicTemplateThreeViewHolder(context,
                        mLayoutInflater.inflate(R.layout.fragment_dyn_item_template_three, parent, false), listener ,listenerRight,onItemClick);
            case 2:
                View view2 = mLayoutInflater.inflate(R.layout.fragment_dyn_item_set, parent, false);
                DynamicSetItemViewHolder setViewHolder2 = new DynamicSetItemViewHolder(view2, listener,onItemClick);
                return setViewHolder2;

            case 41:
                // Type 41 gets delete and right click but no item click.
                View view_scheme_temp_two = mLayoutInflater.inflate(R.layout.fragment_dyn_template_two_no_icon, parent, false);
                return new DynamicTemplateTwoNoIconViewHolder(context, view_scheme_temp_two,listener,listenerRight);
            case 50:
                View activationGuide = mLayoutInflater.inflate(R.layout.fragment_dyn_item_activation_guide, parent, false);
                return new DynamicActivationGuideItemViewHolder(context, activationGuide,listener,onItemClick);
            case 5:
            case 8:
            case 9:
            case 10:
            case 17:
            case 21:
            case 28:
            case 38:
            case 39:
            case 40:
            case 42:
            case 52:
            case 53:
            case 54:
            case 55:
            case 56:
            case 57:
            case 58:
            case 59:
            case 62:
            case 75:
            case 77:
                // The largest group of types shares the tip layout, with delete and item click.
                return new DynamicTipItemViewHolder(context, mLayoutInflater.inflate(R.layout.fragment_dyn_item_tip, parent, false),listener ,onItemClick);

            case 61:
                // Recommended-article rows are the only tip-like rows that also get the
                // right-click listener.
                return new DynamicRecommendArticleViewHolder(context, mLayoutInflater.inflate(R.layout.fragment_dyn_item_recommend_article, parent, false),listener ,onItemClick ,listenerRight);

            case 27:
            case 60:
            case 67:
            case 73:
                return new DynamicMonthlyReportItemViewHolder(context, mLayoutInflater.inflate(R.layout.fragment_dyn_item_monthly_report, parent, false), listener,onItemClick);

            case 68:
            case 69:
            case 70:
                return new DynamicWeeklyItemViewHolder(context, mLayoutInflater.inflate(R.layout.fragment_dyn_item_weekly, parent, false), listener,onItemClick);

            case 24:
            case 25:
                // Types 24 and 25 show month rows without listeners. A type-25 entry also changes
                // the margins of the date row after it during binding.
                return new DynamicMothItemViewHolder(context, mLayoutInflater.inflate(R.layout.fragment_dyn_item_moth, parent, false));

            case 64:
                // Only the item click is wired here, so these rows cannot fire delete.
                return new DynamicBabyDataItemViewHolder(context, mLayoutInflater.inflate(R.layout.fragment_dyn_item_baby_data, parent, false),onItemClick);

            case 65:
                // The divider holder takes neither context nor listeners.
                return new DynamicBabyDataDivideItemViewHolder(mLayoutInflater.inflate(R.layout.fragment_dyn_item_baby_divide, parent, false));

            case 71:
                return new DynamicBodyStateItemViewHolder(context, mLayoutInflater.inflate(R.layout.fragment_dyn_item_body_state, parent, false), listener,onItemClick);

            case 72:
                return new DynamicCampSatisfactionItemViewHolder(context, mLayoutInflater.inflate(R.layout.fragment_dyn_item_camp_satisfaction, parent, false), listener,onItemClick);
            case 76:
                return new DynamicSubscribeItemViewHolder(context, mLayoutInflater.inflate(R.layout.fragment_dyn_item_subscribe, parent, false), listener,onItemClick);

            default:
                // Any unlisted type, negative numbers included, gets the date layout wrapped in a
                // plain BaseHolder. onBindViewHolder has no branch for that class, so the layout
                // is shown as inflated.
                View viewTitle = mLayoutInflater.inflate(R.layout.fragment_dyn_item_time, parent, false);
                BaseHolder baseHolder = new BaseHolder(viewTitle);
                return baseHolder;
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A new HolderEntity is built on every bind, so a recycled view always carries the
        // position of the entry it now shows and never an older one.
        HolderEntity holderEntity = new HolderEntity();
        holderEntity.setPosition(position);
        holderEntity.setType(data.get(position).getType());
        // Updates the stored position on each bind, so entries that moved after an insert or
        // removal report their current row once rebound.
        data.get(position).setPosition(position);
        if (holder instanceof DynamicMothItemViewHolder) {
            ((DynamicMothItemViewHolder) holder).mtv_month.setText(data.get(position).getContent());
        } else if (holder instanceof DynamicDateItemViewHolder) {
            // A date row right after a type-25 entry gets a 15dp left and an 8dp bottom margin.
            // Other date rows get back the layout params their view was inflated with.
            ((DynamicDateItemViewHolder) holder).mRelativeLayout.setLayoutParams(((DynamicDateItemViewHolder) holder).defaultParams);
            // Row 0 has nothing before it, so it always keeps the default params.
            if (position > 0) {
                TimeLineEntity timeLineEntity = data.get(position - 1);
                int type = timeLineEntity.getType();
                if (type == 25) {
                    // Builds new params instead of editing defaultParams, so the saved default
                    // stays intact for the reset at the start of this branch on later binds.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(ModUtils.dip2px(context, 15.0f), 0, 0, ModUtils.dip2px(context, 8.0f));
                    ((DynamicDateItemViewHolder) holder).mRelativeLayout.setLayoutParams(params);
                }
            }

            ((DynamicDateItemViewHolder) holder).mTextView2.setText(data.get(position).getContent());
        } else if (holder instanceof DynamicWeightItemViewHolder) {
            ((DynamicWeightItemViewHolder) holder).refrashView(data.get(position), holderEntity);
        } else if (holder instanceof DynamicTipItemViewHolder) {

            ((DynamicTipItemViewHolder) holder).refrashView(data.get(position), holderEntity);

        } else if (holder instanceof DynamicTemplateThreeViewHolder) {

            ((DynamicTemplateThreeViewHolder) holder).refrashView(data.get(position), holderEntity);

        } else if (holder instanceof DynamicTemplateTwoViewHolder) {

            ((DynamicTemplateTwoViewHolder) holder).refrashView(data.get(position), holderEntity);

        } else if (holder instanceof DynamicSetItemViewHolder) {
            ((DynamicSetItemViewHolder) holder).refrashView(data.get(position), holderEntity);

        } else if (holder instanceof DynamicMonthlyReportItemViewHolder) {
            ((DynamicMonthlyReportItemViewHolder) holder).refrashView(data.get(position), holderEntity);
        } else if (holder instanceof DynamicTemplateTwoNoIconViewHolder) {
            ((DynamicTemplateTwoNoIconViewHolder) holder).refrashView(data.get(position), holderEntity);
        } else if (holder instanceof DynamicActivationGuideItemViewHolder) {
            ((DynamicActivationGuideItemViewHolder) holder).refrashView(data.get(position), holderEntity);
        } else if (holder instanceof DynamicRecommendArticleViewHolder) {
            ((DynamicRecommendArticleViewHolder) holder).refrashView(data.get(position), holderEntity);
        } else if (holder instanceof DynamicBabyDataItemViewHolder) {
            ((DynamicBabyDataItemViewHolder) holder).refrashView(data.get(position), holderEntity);
        } else if (holder instanceof DynamicWeeklyItemViewHolder) {
            ((DynamicWeeklyItemViewHolder) holder).refrashView(data.get(position), holderEntity);
        } else if (holder instanceof DynamicBodyStateItemViewHolder) {
            ((DynamicBodyStateItemViewHolder) holder).refrashView(data.get(position), holderEntity);
        } else if (holder instanceof DynamicCampSatisfactionItemViewHolder) {
            ((DynamicCampSatisfactionItemViewHolder) holder).refrashView(data.get(position), holderEntity);
        } else if (holder instanceof DynamicSubscribeItemViewHolder) {
            ((DynamicSubscribeItemViewHolder) holder).refrashView(data.get(position), holderEntity);
        }
        else if (holder instanceof DynamicPeriodTrendHolder) {//周期数据
            ((DynamicPeriodTrendHolder) holder).refrashView(data.get(position), holderEntity);
        }

    }


    /**
     * Returns the entry's type unchanged, so a recycled view is only reused for another entry of
     * the same type number.
     */
    @Override
    public int getItemViewType(int position) {
        TimeLineEntity timeLineEntity = data.get(position);
        return timeLineEntity.getType();
    }

    /**
     * A null list is treated as empty.
     */
    @Override
    public int getItemCount() {
        if (data != null) {
            return data.size();
        } else {
            return 0;
        }
    }

    /**
     * Tells RecyclerView about the removal, then marks rows from the position onward as changed so
     * they rebind with shifted positions, then removes the entry. With 5 entries and position 2,
     * the range change starts at 2 with count 5, because getItemCount runs before the remove.
     */
    public void deleteItem(int position) {
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, getItemCount());
        data.remove(position);

    }

}
