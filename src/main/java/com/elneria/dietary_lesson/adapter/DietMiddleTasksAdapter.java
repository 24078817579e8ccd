/*
 * Binds a list of DietMiddleTaskBean items to RecyclerView rows, one item per row.
 * onCreateViewHolder inflates the row layout, and DietViewHolder looks up its views once, records
 * the description's default text colours and applies a card shadow. onBindViewHolder then fills in
 * the icon from the task type, the title, the optional description and its colour, and the action
 * label and clickable state from buttonStatus. A click on a row's layout passes that row's bean to
 * the listener set through setOnItemClickListener. The listener is read when the click happens, so
 * it can be set before or after binding.
 */
package com.elneria.dietary_lesson.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.dietary_lesson.bean.DietMiddleTaskBean;
import com.elneria.utils.ModUtils;

import java.util.List;

public class DietMiddleTasksAdapter extends RecyclerView.Adapter<DietMiddleTasksAdapter.DietViewHolder> {

    private LayoutInflater mInflater;
    /**
     * The list is kept by reference, not copied, so the caller's later changes show only after the
     * RecyclerView is notified.
     */
    private List<DietMiddleTaskBean> mBeanList;
    private Context mContext;

    /**
     * Null until setOnItemClickListener is called; while it is null, clicks on a clickable row do
     * nothing.
     */
    private DietMiddleTasksAdapter.OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener{
        void onClick(DietMiddleTaskBean middleTaskBean);
    }

    public DietMiddleTasksAdapter(Context context, List<DietMiddleTaskBean> beanList) {
        this.mContext = context;
        this.mBeanList = beanList;
        // The inflater is made once here and reused for every row.
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public DietViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row layout params from the RecyclerView
        // without adding the view; the RecyclerView attaches it itself.
        View view = mInflater.inflate(R.layout.item_before_course_ready, parent, false);
        // The context lets the holder size the card shadow when it is built.
        return new DietViewHolder(mContext,view);
    }

    @Override
    public void onBindViewHolder(DietViewHolder holder, int position) {
        // Declared final so the click listener created below can capture this row's bean. Each
        // bind makes a new listener, so a recycled view always reports the bean it currently
        // shows.
        final DietMiddleTaskBean dietMiddleTaskBean = mBeanList.get(position);
        // 按任务类型显示对应图标
        switch (dietMiddleTaskBean.getType()){
            case 1:
                holder.item_ready_img.setImageURI(Uri.parse("res:///2131231429"));
                break;
            case 2:
                holder.item_ready_img.setImageURI(Uri.parse("res:///2131232275"));
                break;
            case 3:
                holder.item_ready_img.setImageURI(Uri.parse("res:///2131231533"));
                break;
            case 4:
                holder.item_ready_img.setImageURI(Uri.parse("res:///2131231418"));
                break;
            case 5:
                holder.item_ready_img.setImageURI(Uri.parse("res:///2131232830"));
                break;
            case 6:
                holder.item_ready_img.setImageURI(Uri.parse("res:///2131232951"));
                break;
            case 7:
                holder.item_ready_img.setImageURI(Uri.parse("res:///2131231084"));
                break;
            case 8:
                holder.item_ready_img.setImageURI(Uri.parse("res:///2131231991"));
                break;
            case 9:
                holder.item_ready_img.setImageURI(Uri.parse("res:///2131232610"));
                break;
            case 10:
                holder.item_ready_img.setImageURI(Uri.parse("res:///2131230874"));
                break;
            case 11:
                holder.item_ready_img.setImageURI(Uri.parse("res:///2131232946"));
                break;
            // Types outside 1 to 11 clear the image, so a recycled row shows no icon.
            default:
                holder.item_ready_img.setImageURI((Uri) null);
                break;
        }
        holder.item_ready_title_txt.setText(dietMiddleTaskBean.getName());

        // The colour is set when one is given, and an empty value restores the layout's colour.
        // Color.parseColor throws IllegalArgumentException on text it cannot parse.
        if(!TextUtils.isEmpty(dietMiddleTaskBean.getDescColor())){
            holder.item_ready_content_txt.setTextColor(Color.parseColor(dietMiddleTaskBean.getDescColor()));
        }else{
            holder.item_ready_content_txt.setTextColor(holder.contentDefaultColors);
        }

        // A null or empty description hides the text with GONE, so it also takes no space in the
        // row.
        if(!TextUtils.isEmpty(dietMiddleTaskBean.getDesc())){
            holder.item_ready_content_txt.setVisibility(View.VISIBLE);
            holder.item_ready_content_txt.setText(dietMiddleTaskBean.getDesc());
        }else{
            holder.item_ready_content_txt.setVisibility(View.GONE);
        }

        // Picks the button whose type equals buttonStatus. If several match, the last one wins. If
        // none match, the label is empty.
        holder.goto_do_something_txt.setText("");
        // Example: buttonStatus 1 with buttons of types 1 and 2 sets the label to the name of the
        // type 1 button. getButton() is read on each pass and must not be null.
        for(int m = 0 ; m < dietMiddleTaskBean.getButton().size() ; m++){
            if(dietMiddleTaskBean.getButtonStatus() == dietMiddleTaskBean.getButton().get(m).getType()) {
                holder.goto_do_something_txt.setText(dietMiddleTaskBean.getButton().get(m).getName());
            }
        }

        // Only statuses 0, 1 and 2 are handled. Any other value leaves the clickable state, label
        // visibility and background as the recycled view last had them.
        switch (dietMiddleTaskBean.getButtonStatus()) {
            // Status 0 hides the action label and makes the row not clickable.
            case 0 :
                holder.item_ready_layout.setClickable(false);
                holder.goto_do_something_txt.setVisibility(View.GONE);
                break;
            case 1:
                holder.item_ready_layout.setClickable(true);
                holder.goto_do_something_txt.setVisibility(View.VISIBLE);
                // Status 1 shows the label found by the loop above on the default button
                // background.
                holder.goto_do_something_txt.setBackgroundResource(R.drawable.shape_before_course_ready_btn_bg_default);
                break;
            case 2:
                // Status 2 drops any label set by the loop, so only the completion drawable shows
                // as the label's background.
                holder.goto_do_something_txt.setText("");
                holder.item_ready_layout.setClickable(true);
                holder.goto_do_something_txt.setVisibility(View.VISIBLE);
                holder.goto_do_something_txt.setBackgroundResource(R.drawable.diet_middletask_complete_icon);
                break;
        }

        // A touch reaches this handler only while the row is clickable, which statuses 1 and 2
        // allow.
        holder.item_ready_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(dietMiddleTaskBean);
                }
            }
        });
        // Setting a listener makes the view clickable, so status 0 turns it off again.
        if (dietMiddleTaskBean.getButtonStatus() == 0) holder.item_ready_layout.setClickable(false);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        return mBeanList == null ? 0 : mBeanList.size();
    }

    /**
     * Caches the row's views so that binding does no lookups.
     */
    public static class DietViewHolder extends RecyclerView.ViewHolder{
        public View rootView;
        public SimpleDraweeView item_ready_img;
        public TextView item_ready_title_txt, item_ready_content_txt ,goto_do_something_txt;
        public RelativeLayout item_ready_layout;
        /**
         * The text colours the layout gives the description. onBindViewHolder uses them to undo a
         * colour set for an earlier item.
         */
        private final ColorStateList contentDefaultColors;

        public DietViewHolder(Context context , View rootView){
            super(rootView);
            this.rootView = rootView;
            item_ready_img = (SimpleDraweeView) rootView.findViewById(R.id.item_ready_img);
            item_ready_title_txt = (TextView) rootView.findViewById(R.id.item_ready_title_txt);
            item_ready_content_txt = (TextView) rootView.findViewById(R.id.item_ready_content_txt);
            // Read right after the lookup, before any bind has changed the colour, so it holds the
            // layout's own value.
            contentDefaultColors = item_ready_content_txt.getTextColors();
            goto_do_something_txt = (TextView) rootView.findViewById(R.id.goto_do_something_txt);
            item_ready_layout = (RelativeLayout) rootView.findViewById(R.id.item_ready_layout);

            // Runs once per created holder rather than on every bind, so each row view gets its
            // shadow a single time. The size comes from ModUtils.dip2px(context, 15) and the
            // colour from a hex string.
            ModUtils.setHomeCardSelectorShadow(context,item_ready_layout, ModUtils.dip2px(context,15),Color.parseColor("#214b4849"));
        }
    }

    /**
     * Replacing the listener also affects rows already bound, because their click handlers read
     * this field at click time.
     */
    public void setOnItemClickListener(DietMiddleTasksAdapter.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
