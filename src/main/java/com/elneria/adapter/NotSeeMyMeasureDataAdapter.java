/*
 * Shows a selectable list of people and tracks which rows are checked. Each row has a header word,
 * display name, avatar, optional synopsis and a checkbox. Checked state lives in a boolean array
 * indexed by list position and sized from the list when the adapter is built, so the list passed
 * in must be non-null. Every check change, whether from the checkbox or a tap anywhere on the row,
 * is written to that array and forwarded with the entity id to an optional OnCheckChangedListener.
 * A header word is shown only where it starts a new group.
 */
package com.elneria.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.model.community.MeasureDataEntity;
import com.elneria.utils.ModUtils;

import java.util.List;

public class NotSeeMyMeasureDataAdapter extends RecyclerView.Adapter<NotSeeMyMeasureDataAdapter.MyFansViewHolder> {
    private Context mContext;
    private List<MeasureDataEntity> mList;
    private LayoutInflater mInflater;
    /**
     * One slot per row, false by default. It holds the checked state so recycled checkboxes can be
     * restored on bind.
     */
    private boolean[] flag;
    public NotSeeMyMeasureDataAdapter.OnCheckChangedListener mOnCheckChangedListener;

    public void setOnCheckedChangedListener(OnCheckChangedListener listener) {
        this.mOnCheckChangedListener = listener;
    }

    public NotSeeMyMeasureDataAdapter(Context mcontext, List<MeasureDataEntity> list) {
        mInflater = LayoutInflater.from(mcontext);
        this.mList = list;
        // Sized once from the list length, giving one slot for each position from zero to that
        // length minus one.
        flag = new boolean[mList.size()];
    }

    @Override
    public NotSeeMyMeasureDataAdapter.MyFansViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        NotSeeMyMeasureDataAdapter.MyFansViewHolder holder = new NotSeeMyMeasureDataAdapter.MyFansViewHolder(mInflater.inflate(R.layout
                .item_not_see_my_measure_data, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final NotSeeMyMeasureDataAdapter.MyFansViewHolder holder, final int position) {
        final MeasureDataEntity measureDataEntity = mList.get(position);
        String headerWord = measureDataEntity.getHeaderWord();
        holder.add_permission_word_txt.setText(headerWord);
        // A non-empty remark name takes priority over the plain name.
        if (TextUtils.isEmpty(measureDataEntity.getRemarksName())) {
            holder.add_permission_user_name_txt.setText(measureDataEntity.getName());
        } else {
            holder.add_permission_user_name_txt.setText(measureDataEntity.getRemarksName());
        }
        ModUtils.setHeadImage(measureDataEntity.getHeadUrl(), holder.add_permission_user_photo_img, measureDataEntity.getSex(), true);
        holder.add_permission_user_photo_img.setImageURI(Uri.parse(measureDataEntity.getHeadUrl()));
        // An empty synopsis hides the line entirely. The else branch must set VISIBLE again,
        // because the row may be a recycled one that was hidden.
        if (TextUtils.isEmpty(measureDataEntity.getSynopsis())) {
            holder.add_permission_user_synopsis_txt.setVisibility(View.GONE);
        } else {
            holder.add_permission_user_synopsis_txt.setVisibility(View.VISIBLE);
            holder.add_permission_user_synopsis_txt.setText(measureDataEntity.getSynopsis());
        }

        // The header shows on the first row and wherever the word differs from the row above.
        // Example: words A, A, B give visible, hidden, visible. For positions after zero the
        // header word must be non-null, since equals is called on it.
        if (position == 0) {
            holder.add_permission_word_txt.setVisibility(View.VISIBLE);
        } else {
            if (headerWord.equals(mList.get(position - 1).getHeaderWord())) {
                holder.add_permission_word_txt.setVisibility(View.GONE);
            } else {
                holder.add_permission_word_txt.setVisibility(View.VISIBLE);
            }
        }

        // The old listener is removed before setChecked. Otherwise restoring a recycled checkbox
        // would fire it, overwriting the flag of the row it was last bound to and notifying the
        // outer listener of a change the user never made.
        holder.add_permission_ck.setOnCheckedChangeListener(null);
        holder.add_permission_ck.setChecked(flag[position]);
        holder.add_permission_ck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writes to the slot of the position captured when this row was bound.
                flag[position] = isChecked;
                // The outer listener is optional; the flag array is updated either way.
                if (mOnCheckChangedListener != null) {
                    mOnCheckChangedListener.onCheckedChanged(isChecked, measureDataEntity.getId());
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public class MyFansViewHolder extends RecyclerView.ViewHolder {
        public TextView add_permission_word_txt;
        public CheckBox add_permission_ck;
        public SimpleDraweeView add_permission_user_photo_img;
        public TextView add_permission_user_name_txt;
        public TextView add_permission_user_synopsis_txt;

        public MyFansViewHolder(View itemView) {
            super(itemView);
            add_permission_word_txt = (TextView) itemView.findViewById(R.id.add_permission_word_txt);
            add_permission_ck = (CheckBox) itemView.findViewById(R.id.add_permission_ck);
            add_permission_user_photo_img = (SimpleDraweeView)
                    itemView.findViewById(R.id.add_permission_user_photo_img);
            add_permission_user_name_txt = (TextView) itemView.findViewById(R.id.add_permission_user_name_txt);
            add_permission_user_synopsis_txt = (TextView) itemView.findViewById(R.id.add_permission_user_synopsis_txt);
            // Tapping anywhere on the row toggles the checkbox, which then goes through the same
            // change listener as a direct tap on it.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    add_permission_ck.setChecked(!add_permission_ck.isChecked());
                }
            });
        }
    }

    /**
     * Receives the entity id rather than the position, so callers can track selections by id.
     */
    public interface OnCheckChangedListener {
        /**
         * Called when the checked state of a compound button has changed.
         *
         * @param isChecked The new checked state of checkBox.
         */
        void onCheckedChanged(boolean isChecked, long fansId);
    }

}
