/*
 * Binds a check-in record row. The superclass draws the shared header, and this holder then fills
 * in an optional coach evaluation card, an image grid built from a comma-separated string, and the
 * check-in text with its type label. The coach card appears only when the record asks for a coach
 * comment and carries an evaluation. That card shows star checkboxes, a numeric rating and a flow
 * of coloured labels. Each row's expand state is read from a SparseArray keyed by adapter
 * position, which is shared with the caller.
 */
package com.elneria.recyclerview.itemviewholder.affection;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.dietary_lesson.bean.StudentDynamicBean;
import com.elneria.model.dynamic.HolderEntity;
import com.elneria.model.weightRecord.Label;
import com.elneria.recyclerview.adapter.AffectionRecyclerViewAdapter;
import com.elneria.utils.ModUtils;
import com.elneria.widget.flowlayout.FlowLayout;
import com.elneria.widget.flowlayout.TagAdapter;
import com.elneria.widget.flowlayout.TagFlowLayout;
import com.elneria.widget.textview.CustomPicText;
import com.elneria.widget.textview.ExpandableTextView;
import com.elneria.widget.textview.ImageRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ItemViewHolderCardLabel extends RecyclerViewHolder {
    private ExpandableTextView expandableTextView;
    /**
     * Text width in pixels passed to setCardLabelDynText; it is set once in the constructor and is
     * not remeasured here.
     */
    private int etvWidth;
    private SparseArray<Integer> mPositionsAndStates;
    private ExpandableTextView.OnExpandListener onExpandListener;
    public ImageRecyclerView imageRecyclerView;
    public TextView evaluation_text;
    public CheckBox check_box_1;
    public CheckBox check_box_2;
    public CheckBox check_box_3;
    public CheckBox check_box_4;
    public CheckBox check_box_5;
    public TextView number_ratings;
    public LinearLayout evaluation_liner;
    public TagFlowLayout label_layout;
    public TextView coach_comment;
    public SimpleDraweeView coach_head;
    public TextView title_text;
    public RelativeLayout teaching_layout;
    public Context mContext;
    public CustomPicText itemTop;
    public CheckBox check_box_point;
    public TextView point_count;
    public TextView criticism_text;
    public RelativeLayout global_layout;

    public ItemViewHolderCardLabel(SparseBooleanArray mSelectedItemsIds, int etvWidth,
                                   SparseArray<Integer> mPositionsAndStates, Context mContext, View itemView, CompoundButton.OnCheckedChangeListener mCheckedListener, View.OnClickListener onClickListener, View.OnClickListener headListener,
                                   ExpandableTextView.OnExpandListener onExpandListener, View.OnTouchListener interceptTouch) {
        super(mSelectedItemsIds, mContext, itemView, mCheckedListener, onClickListener, headListener);
        this.mContext = mContext;
        this.etvWidth = etvWidth;
        // Looks up the child with id 4 inside the inherited customPicText.
        this.expandableTextView = (ExpandableTextView) customPicText.findViewById(4);
        this.mPositionsAndStates = mPositionsAndStates;
        this.onExpandListener = onExpandListener;
        imageRecyclerView = (ImageRecyclerView) itemView.findViewById(R.id.imageRecyclerView);

        evaluation_text = (TextView) itemView.findViewById(R.id.evaluation_text);
        check_box_1 = (CheckBox) itemView.findViewById(R.id.check_box_1);
        check_box_2 = (CheckBox) itemView.findViewById(R.id.check_box_2);
        check_box_3 = (CheckBox) itemView.findViewById(R.id.check_box_3);
        check_box_4 = (CheckBox) itemView.findViewById(R.id.check_box_4);
        check_box_5 = (CheckBox) itemView.findViewById(R.id.check_box_5);
        number_ratings = (TextView) itemView.findViewById(R.id.number_ratings);
        evaluation_liner = (LinearLayout) itemView.findViewById(R.id.evaluation_liner);
        label_layout = (TagFlowLayout) itemView.findViewById(R.id.label_layout);
        coach_comment = (TextView) itemView.findViewById(R.id.coach_comment);
        coach_head = (SimpleDraweeView) itemView.findViewById(R.id.coach_head);
        title_text = (TextView) itemView.findViewById(R.id.title_text);
        teaching_layout = (RelativeLayout) itemView.findViewById(R.id.teaching_layout);
        check_box_point = (CheckBox) itemView.findViewById(R.id.check_box_point);
        point_count = (TextView) itemView.findViewById(R.id.point_count);
        criticism_text = (TextView) itemView.findViewById(R.id.criticism_text);
        global_layout = (RelativeLayout) itemView.findViewById(R.id.global_layout);
        itemView.setOnClickListener(onClickListener);
        // Draws a card shadow on the coach card, using 8 dp converted to pixels.
        ModUtils.setHomeCardShadow(mContext, teaching_layout, ModUtils.dip2px(mContext, 8));

    }

    public void refrashView(StudentDynamicBean.RecordListBean recordListBean, HolderEntity holderEntity) {
        super.refrashView(recordListBean, holderEntity);

        // checkInBean is dereferenced straight away, so every record must carry a check-in.
        // evaluateBean may be null, in which case the coach card is hidden.
        StudentDynamicBean.RecordListBean.CheckInBean checkInBean = recordListBean.getCheckIn();
        StudentDynamicBean.RecordListBean.EvaluateBean evaluateBean = recordListBean.getEvaluate();

        if (checkInBean.getIsCoachComment() == 1 && evaluateBean != null) {
            teaching_layout.setVisibility(View.VISIBLE);
            RoundingParams roundingParams = RoundingParams.asCircle();
            coach_head.getHierarchy().setRoundingParams(roundingParams);
            ModUtils.initHeadImage(mContext, coach_head, evaluateBean.getCoachHeadPortraitUrl(), evaluateBean.getCoachSex());
            coach_comment.setText(evaluateBean.getContent());
            title_text.setText(mContext.getString(R.string.come_from_coach_comment, evaluateBean.getCoachName()));
            // The float cast makes the text a decimal, so a star level of 4 shows as "4.0".
            number_ratings.setText((float) evaluateBean.getStarLevel() + "");
            // Level n checks the first n boxes and clears the rest, so 3 checks boxes 1 to 3.
            // Values outside 0 to 5 match no case and leave the boxes as an earlier bind of this
            // recycled view set them.
            switch (evaluateBean.getStarLevel()) {
                case 0:
                    check_box_1.setChecked(false);
                    check_box_2.setChecked(false);
                    check_box_3.setChecked(false);
                    check_box_4.setChecked(false);
                    check_box_5.setChecked(false);
                    break;
                case 1:
                    check_box_1.setChecked(true);
                    check_box_2.setChecked(false);
                    check_box_3.setChecked(false);
                    check_box_4.setChecked(false);
                    check_box_5.setChecked(false);
                    break;
                case 2:
                    check_box_1.setChecked(true);
                    check_box_2.setChecked(true);
                    check_box_3.setChecked(false);
                    check_box_4.setChecked(false);
                    check_box_5.setChecked(false);
                    break;
                case 3:
                    check_box_1.setChecked(true);
                    check_box_2.setChecked(true);
                    check_box_3.setChecked(true);
                    check_box_4.setChecked(false);
                    check_box_5.setChecked(false);
                    break;
                case 4:
                    check_box_1.setChecked(true);
                    check_box_2.setChecked(true);
                    check_box_3.setChecked(true);
                    check_box_4.setChecked(true);
                    check_box_5.setChecked(false);
                    break;
                case 5:
                    check_box_1.setChecked(true);
                    check_box_2.setChecked(true);
                    check_box_3.setChecked(true);
                    check_box_4.setChecked(true);
                    check_box_5.setChecked(true);
                    break;
            }
            initTabFlowLayout( evaluateBean.getLabels());
        } else {
            // When the card is hidden, its stars, labels and text are not updated and keep their
            // old content out of sight.
            teaching_layout.setVisibility(View.GONE);
        }

        imageRecyclerView.setTag(holderEntity);
        // A null or empty images string gives a null list, which is passed on to showImageList.
        imageRecyclerView.showImageList(getImgsList(checkInBean.getImages()), onExpandListener);
        Integer positionOfHolder = mPositionsAndStates.get(holderEntity.getPosition());
        // A row with no saved expand state uses 0.
        customPicText.setCardLabelDynText(checkInBean.getCheckType(), ModUtils.getCardString(mContext, checkInBean.getCheckType()), checkInBean.getContent(), etvWidth, positionOfHolder == null ? 0 : positionOfHolder);


    }

    /**
     * Splits on commas without trimming: "a.jpg,b.jpg" gives two entries, while "a.jpg, b.jpg"
     * keeps a leading space on the second. Arrays.asList returns a fixed-size list, so the entries
     * are copied into a resizable ArrayList. The method returns null, not an empty list, for null
     * or "".
     */
    public ArrayList<String> getImgsList(String images) {
        ArrayList<String> list = null;
        if (images != null && !images.equals("")) {
            List<String> imglist = Arrays.asList(images.split(","));
            list = new ArrayList<>();
            list.addAll(imglist);
        }
        return list;
    }

    /**
     * Sets a new adapter on the flow layout on each bind. Each label is inflated without being
     * attached and capped at the adapter's shared maxWidth. Its text colour comes from wordColor,
     * which Color.parseColor must accept (for example "#FF8800"); otherwise it throws
     * IllegalArgumentException.
     */
    private void initTabFlowLayout(List<Label> labelList) {
        label_layout.setAdapter(new TagAdapter<Label>(labelList) {
            @Override
            public View getView(FlowLayout parent, int position, Label label) {
                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.layout_text,
                        label_layout, false);
                tv.setText(label.name);
                tv.setTextColor(Color.parseColor(label.wordColor));
                tv.setMaxWidth(AffectionRecyclerViewAdapter.maxWidth);
                tv.setBackgroundResource(R.drawable.labe_bg_orange);
                return tv;
            }

        });
    }
}
