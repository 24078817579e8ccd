/*
 * Renders a mixed list of SportAbilityModel items whose type field picks both the layout and how
 * the item is bound. Type 0 is a fixed header card that ignores touches. Type 1 is the balance
 * ability summary card, built from the latest measurement of a SportAbilityModelNew. Type 2 is an
 * index entry read from a NewIndexModel with an optional score. Types 0 and 2 share item_new_index
 * and NewIndexViewHolder; type 1 and any other value use item_my_sport_ability and
 * AbilityViewHolder. Binding casts by type, so a bean's type must match its concrete class or a
 * ClassCastException follows.
 */
package com.elneria.activity.settings.athletic.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elneria.R;
import com.elneria.activity.settings.athletic.bean.SportAbilityModel;
import com.elneria.activity.settings.athletic.bean.SportAbilityModelNew;
import com.elneria.activity.settings.athletic.common.SportAbilityManager;
import com.elneria.activity.settings.index.bean.NewIndexModel;
import com.elneria.utils.ModUtils;

import java.util.List;

public class MySportAbilityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater mInflater;
    private Context mContext;
    private List<SportAbilityModel> mBeanList;
    private OnItemClickListener mOnItemClickListener;

    /**
     * Only read while binding the type 1 card with no measurement. The setter does not notify, so
     * callers must refresh the list themselves for a change to show.
     */
    private boolean hasDevice = false;

    public boolean isHasDevice() {
        return hasDevice;
    }

    public void setHasDevice(boolean hasDevice) {
        this.hasDevice = hasDevice;
    }

    public MySportAbilityAdapter(Context mContext, List<SportAbilityModel> mBeanList) {
        this.mContext = mContext;
        this.mBeanList = mBeanList;
        mInflater = LayoutInflater.from(mContext);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Any type other than 0 or 2 gets the ability layout, including values outside 0 to 2.
        switch (viewType) {
            case 0:
            case 2: {
                View itemView = mInflater.inflate(R.layout.item_new_index, parent, false);
                viewHolder = new NewIndexViewHolder(mContext, itemView);
            }
            break;
            case 1: {
                View itemView = mInflater.inflate(R.layout.item_my_sport_ability, parent, false);
                viewHolder = new AbilityViewHolder(mContext, itemView);
            }
            break;
            default: {
                View itemView = mInflater.inflate(R.layout.item_my_sport_ability, parent, false);
                viewHolder = new AbilityViewHolder(mContext, itemView);
            }
            break;
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Each type has its own holder pool, so header-specific changes such as the touch blocker
        // stay with type 0 holders.
        return mBeanList.get(position).getType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final SportAbilityModel bean = mBeanList.get(position);
        int type = bean.getType();
        switch (type) {
            case 0: {
                NewIndexViewHolder newIndexViewHolder = (NewIndexViewHolder) holder;
                newIndexViewHolder.item_new_index_title_txt.setText(R.string.Athletic_item_text1);
                newIndexViewHolder.item_new_index_content_txt.setText(R.string.Athletic_item_text2);
                newIndexViewHolder.item_new_index_score_txt.setVisibility(View.GONE);
                // Clears the tap listener of the inner layout. The root view is then made
                // unclickable, disabled and touch-swallowing below.
                newIndexViewHolder.item_new_index_layout.setOnClickListener(null);
                newIndexViewHolder.bottomText.setVisibility(View.VISIBLE);
                newIndexViewHolder.leftLiner.setVisibility(View.GONE);
                // The net effect of these calls is that the root ends with no background drawable.
                // The final call also clears the colour just set.
                newIndexViewHolder.rootView.setBackground(null);
                newIndexViewHolder.rootView.setBackgroundColor(Color.parseColor("#ffffff"));
                // View.setBackground exists only from API 16. Older releases use
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= 16) {
                    newIndexViewHolder.rootView.setBackground(null);
                } else {
                    newIndexViewHolder.rootView.setBackgroundDrawable(null);
                }
                newIndexViewHolder.rootView.setClickable(false);
                newIndexViewHolder.rootView.setEnabled(false);
                // Swallow all touches so the header card cannot be pressed
                newIndexViewHolder.rootView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
            }
            break;
            case 1: {
                // Throws ClassCastException if a type 1 bean is not a SportAbilityModelNew.
                SportAbilityModelNew abilityModel = (SportAbilityModelNew) bean;
                SportAbilityModel.MeasureBean measureBean = abilityModel.getLatestMeasure();
                AbilityViewHolder abilityViewHolder = (AbilityViewHolder) holder;
                abilityViewHolder.item_athletic_ability_layout.setOnClickListener(v -> {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onClick(bean);
                    }
                });
                abilityViewHolder.item_athletic_ability_title_txt.setText(R.string.balance_ability);
                // With no measurement, the level line shows a start prompt only when a device is
                // present, otherwise it is blank.
                if (measureBean == null) {
                    if (hasDevice) {
                        abilityViewHolder.item_athletic_ability_level_txt.setText(R.string.start_measurement);
                    } else {
                        abilityViewHolder.item_athletic_ability_level_txt.setText("");
                    }
                    abilityViewHolder.item_athletic_ability_level_txt.setTextColor(Color.parseColor("#5FD573"));
                    abilityViewHolder.item_athletic_ability_content_txt.setText(R.string.holder_body_balance_ability);
                    abilityViewHolder.item_athletic_ability_content_txt.setTextColor(Color.parseColor("#80474747"));
                } else {
                    // Days since the last measurement pick the message. Up to 90 gives the normal
                    // description. 91 to 364 gives an orange reminder with the day count (for
                    // example, 120). From 365 on it switches to whole years.
                    long days = SportAbilityManager.lastMeasureDays(measureBean.getStartTime());
                    if (days <= 90) {
                        abilityViewHolder.item_athletic_ability_content_txt.setText(R.string.holder_body_balance_ability);
                        abilityViewHolder.item_athletic_ability_content_txt.setTextColor(Color.parseColor("#80474747"));
                    } else if (days > 90 && days < 365) {
                        abilityViewHolder.item_athletic_ability_content_txt.setText(mContext.getString(R.string.before_day_measure_again, days, mContext.getString(R.string.month_day)));
                        abilityViewHolder.item_athletic_ability_content_txt.setTextColor(Color.parseColor("#FBA550"));
                    } else {
                        // The cast applies to days before dividing. Integer division truncates, so
                        // 800 days gives 2 years and 729 gives 1.
                        int years = (int) days / 365;
                        abilityViewHolder.item_athletic_ability_content_txt.setText(mContext.getString(R.string.before_day_measure_again, years, mContext.getString(R.string.notice20)));
                        abilityViewHolder.item_athletic_ability_content_txt.setTextColor(Color.parseColor("#FBA550"));
                    }
                    abilityViewHolder.item_athletic_ability_level_txt.setText(measureBean.getScoreDescription());
                    // Section is 1-based here too: section 1 takes colorArray[0]. Values outside 1
                    // to the array length throw.
                    abilityViewHolder.item_athletic_ability_level_txt.setTextColor(Color.parseColor(SportAbilityManager.colorArray[(measureBean.getSection() - 1)]));
                }
                // The shadow is applied to the root on each bind, in addition to the layout's own
                // look.
                ModUtils.setHomeCardSelectorShadow(mContext, abilityViewHolder.rootView, ModUtils.dip2px(mContext, 15), Color.parseColor("#214b4849"));
            }
            break;
            case 2: {
                NewIndexViewHolder newIndexViewHolder = (NewIndexViewHolder) holder;
                // Throws ClassCastException if a type 2 entry is not a NewIndexModel.
                final NewIndexModel indexModel = (NewIndexModel) mBeanList.get(position);
                newIndexViewHolder.item_new_index_title_txt.setText(indexModel.getName());
                newIndexViewHolder.item_new_index_content_txt.setText(indexModel.getDescription());
                if (indexModel.isExistData()) {
                    // Concatenating with an empty string turns the value into text whatever its
                    // numeric type.
                    newIndexViewHolder.item_new_index_score_txt.setText(indexModel.getValue() + "");
                    newIndexViewHolder.item_new_index_score_txt.setTextColor(Color.parseColor("#5FD573"));
                } else {
                    newIndexViewHolder.item_new_index_score_txt.setText("--");
                    // Restores the colour captured when the holder was created, undoing the green
                    // set on a recycled holder that showed a score before.
                    newIndexViewHolder.item_new_index_score_txt.setTextColor(newIndexViewHolder.defaultScoreColors);
                }
                newIndexViewHolder.item_new_index_layout.setOnClickListener(v -> {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onClick(indexModel);
                    }
                });
                // Index cards hide the bottom text and show the left bar, the opposite of the
                // header.
                newIndexViewHolder.bottomText.setVisibility(View.GONE);
                newIndexViewHolder.leftLiner.setVisibility(View.VISIBLE);
                ModUtils.setHomeCardSelectorShadow(mContext, newIndexViewHolder.rootView, ModUtils.dip2px(mContext, 15), Color.parseColor("#214b4849"));
                // Clickable and enabled are set back to true on every type 2 bind.
                newIndexViewHolder.rootView.setClickable(true);
                newIndexViewHolder.rootView.setEnabled(true);
            }
            break;
        }
    }

    @Override
    public int getItemCount() {
        return mBeanList == null ? 0 : mBeanList.size();
    }

    public interface OnItemClickListener {
        void onClick(SportAbilityModel bean);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Caches the ability card views. The title typeface is set once at creation.
     */
    public static class AbilityViewHolder extends RecyclerView.ViewHolder {

        public TextView item_athletic_ability_title_txt;
        public TextView item_athletic_ability_content_txt;
        public TextView item_athletic_ability_level_txt;
        public RelativeLayout item_athletic_ability_layout;
        public View rootView;
        public TextView state;

        public AbilityViewHolder(Context mContext, View itemView) {
            super(itemView);
            rootView = itemView;
            item_athletic_ability_title_txt = (TextView) itemView.findViewById(R.id.item_athletic_ability_title_txt);
            item_athletic_ability_content_txt = (TextView) itemView.findViewById(R.id.item_athletic_ability_content_txt);
            item_athletic_ability_level_txt = (TextView) itemView.findViewById(R.id.item_athletic_ability_level_txt);
            item_athletic_ability_layout = (RelativeLayout) itemView.findViewById(R.id.item_athletic_ability_layout);
            state = (TextView) itemView.findViewById(R.id.state);
            ModUtils.setTypeface(mContext, item_athletic_ability_title_txt, "bold.otf");
        }

    }

    /**
     * Shared by header and index cards. Each bind sets the visibility of bottomText and leftLiner
     * for its own type.
     */
    public static class NewIndexViewHolder extends RecyclerView.ViewHolder {

        public TextView item_new_index_title_txt;
        public TextView item_new_index_content_txt;
        public TextView item_new_index_score_txt;
        public RelativeLayout item_new_index_layout;

        public View rootView;
        public TextView bottomText;
        public RelativeLayout leftLiner;
        public ColorStateList defaultScoreColors;

        public NewIndexViewHolder(Context mContext, View itemView) {
            super(itemView);
            rootView = itemView;
            item_new_index_title_txt = (TextView) itemView.findViewById(R.id.item_new_index_title_txt);
            item_new_index_content_txt = (TextView) itemView.findViewById(R.id.item_new_index_content_txt);
            item_new_index_score_txt = (TextView) itemView.findViewById(R.id.item_new_index_score_txt);
            // Read before any bind changes the colour, so it holds the layout's original text
            // colours for the no-data case.
            defaultScoreColors = item_new_index_score_txt.getTextColors();
            item_new_index_layout = (RelativeLayout) itemView.findViewById(R.id.item_new_index_layout);
            leftLiner = (RelativeLayout) itemView.findViewById(R.id.leftLiner);
            ModUtils.setTypeface(mContext, item_new_index_score_txt, "bold.otf");
            bottomText = (TextView) itemView.findViewById(R.id.bottomText);
            // The shadow is set once here. The type 0 bind later removes the root background, and
            // type 2 binds apply the shadow again.
            ModUtils.setHomeCardSelectorShadow(mContext, itemView, ModUtils.dip2px(mContext, 15), Color.parseColor("#214b4849"));
        }

    }
}
