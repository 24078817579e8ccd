/*
 * Binds a row in which a coach reviews the user, from one of two data shapes: a fat-burning coach
 * message or a diet-lesson record. Both refreshView overloads fill the same views: circular
 * avatar, name, formatted time, action line, a five-checkbox star bar with its number, label
 * chips, HTML-rendered comment and a thumbnail with caption. Both also tag the clickable relative
 * layout with the holder entity. They differ in read state: the first dims read rows, while the
 * second puts a divider between an unread record and a read one after it. Labels pass through
 * createLabelList and then one of two tag adapters.
 */
package com.elneria.recyclerview.itemviewholder.fatBurning;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.model.dynamic.HolderEntity;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.dietary_lesson.bean.DietMsgCoachBean;
import com.elneria.model.weightRecord.Label;
import com.elneria.utils.ModUtils;
import com.elneria.widget.fatBurning.CommonMessageEntity;
import com.elneria.widget.fatBurning.FatBurningMsgHelp;
import com.elneria.widget.flowlayout.FlowLayout;
import com.elneria.widget.flowlayout.TagAdapter;
import com.elneria.widget.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class CoachReviewItemViewHolder extends RecyclerView.ViewHolder {
    public RelativeLayout relative;
    private LinearLayout msgDivider;
    public SimpleDraweeView item_reply_head_image;
    public TextView item_reply_name;
    public TextView item_reply_time;
    public TextView item_reply_action;
    public TextView evaluation_text;
    public CheckBox check_box_1;
    public CheckBox check_box_2;
    public CheckBox check_box_3;
    public CheckBox check_box_4;
    public CheckBox check_box_5;
    public TextView number_ratings;
    public LinearLayout evaluation_liner;
    public TagFlowLayout label_layout;
    public TextView item_comment_text;
    public SimpleDraweeView imag_left;
    public TextView image_describe;
    public LinearLayout article_linear;
    public RelativeLayout top_relative;
    public View line2;
    public View rootView;
    int posiont;
    /**
     * Kept for inflating label chips and for resolving strings and card names during binds.
     */
    private Context mContext;

    public CoachReviewItemViewHolder(Context context, View view, View.OnClickListener listener) {
        super(view);
        rootView = view;
        item_reply_head_image = (SimpleDraweeView) rootView.findViewById(R.id.item_reply_head_image);
        mContext = context;

        // 圆角和圆圈设置
        RoundingParams roundingParams = new RoundingParams();
        roundingParams.setRoundAsCircle(true); // 设置圆圈
        item_reply_head_image.getHierarchy().setRoundingParams(roundingParams);
        item_reply_name = (TextView) rootView.findViewById(R.id.item_reply_name);
        item_reply_time = (TextView) rootView.findViewById(R.id.item_reply_time);
        item_reply_action = (TextView) rootView.findViewById(R.id.item_reply_action);
        evaluation_text = (TextView) rootView.findViewById(R.id.evaluation_text);
        check_box_1 = (CheckBox) rootView.findViewById(R.id.check_box_1);
        check_box_2 = (CheckBox) rootView.findViewById(R.id.check_box_2);
        check_box_3 = (CheckBox) rootView.findViewById(R.id.check_box_3);
        check_box_4 = (CheckBox) rootView.findViewById(R.id.check_box_4);
        check_box_5 = (CheckBox) rootView.findViewById(R.id.check_box_5);
        number_ratings = (TextView) rootView.findViewById(R.id.number_ratings);
        evaluation_liner = (LinearLayout) rootView.findViewById(R.id.evaluation_liner);
        label_layout = (TagFlowLayout) rootView.findViewById(R.id.label_layout);
        item_comment_text = (TextView) rootView.findViewById(R.id.item_comment_text);
        imag_left = (SimpleDraweeView) rootView.findViewById(R.id.imag_left);
        image_describe = (TextView) rootView.findViewById(R.id.image_describe);
        article_linear = (LinearLayout) rootView.findViewById(R.id.article_linear);
        top_relative = (RelativeLayout) rootView.findViewById(R.id.top_relative);
        line2 = rootView.findViewById(R.id.line2);
        relative = (RelativeLayout) rootView.findViewById(R.id.relative);
        msgDivider = (LinearLayout) rootView.findViewById(R.id.msgDivider);
        // Only this inner layout receives the click listener, and each refreshView tags this same
        // layout. A click therefore delivers the view that carries the row's holder entity.
        relative.setOnClickListener(listener);
        ModUtils.setTypeface(context, item_reply_name, "bold.otf");
        ModUtils.setTypeface(context, item_reply_time, "regular.otf");
        ModUtils.setTypeface(context, item_reply_action, "regular.otf");
        ModUtils.setTypeface(context, evaluation_text, "regular.otf");
        ModUtils.setTypeface(context, number_ratings, "regular.otf");
        ModUtils.setTypeface(context, image_describe, "regular.otf");
        // The check boxes are disabled so taps cannot change the stars; they only display the
        // rating set through setStar.
        check_box_1.setEnabled(false);
        check_box_2.setEnabled(false);
        check_box_3.setEnabled(false);
        check_box_4.setEnabled(false);
        check_box_5.setEnabled(false);

    }

    /**
     * Binds a fat-burning coach message. It never touches the divider views, the star drawables or
     * the rating colour, so these keep what the layout or an earlier bind of the other overload
     * set.
     */
    public void refreshView(CommonMessageEntity.CoachMsgsBean entity, HolderEntity holderEntity) {
        relative.setTag(holderEntity);
        FatBurningMsgHelp.handlerHeader(item_reply_head_image, entity.getRoleHeadUrl(), entity.getRoleSex());
        if (!TextUtils.isEmpty(entity.getRoleName())) {
            item_reply_name.setText(entity.getRoleName());
        } else {
            item_reply_name.setText("");
        }
        item_reply_time.setText(DateUtils.timeFormatDefault_new(entity.getTimestamp()));
        if (!TextUtils.isEmpty(entity.getDescription())) {
            item_reply_action.setVisibility(View.VISIBLE);
            // Description and content are parsed as HTML, so markup in them is rendered rather
            // than shown literally.
            item_reply_action.setText(Html.fromHtml(entity.getDescription()));
        } else {
            item_reply_action.setVisibility(View.GONE);
        }
        // The number shows the score as it arrives, while the int cast for the stars drops any
        // fraction. If the score carries one, 3.7 would read 3.7 but fill three stars.
        number_ratings.setText(entity.getScore() + "");
        setStar((int) entity.getScore());
        // Labels appear only for a non-null, non-empty list; otherwise the whole flow layout is
        // hidden rather than given an empty adapter.
        if (entity.getLables() != null && entity.getLables().size() > 0) {
            label_layout.setVisibility(View.VISIBLE);
            initTabFlowLayout(createLabelList(entity.getLables()));
        } else {
            label_layout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(entity.getContent())) {
            item_comment_text.setVisibility(View.VISIBLE);
            item_comment_text.setText(Html.fromHtml(entity.getContent()));
        } else {
            item_comment_text.setVisibility(View.GONE);
        }

        // Like the icon, the title is cleared when it is empty, so a recycled row does not keep the
        // previous title.
        if (!TextUtils.isEmpty(entity.getTitle())) {
            image_describe.setText(entity.getTitle());
        } else {
            image_describe.setText("");
        }

        // 在xml中或者代码中添加Placeholder和ActualImage
        GenericDraweeHierarchy hierarchy = imag_left.getHierarchy();
        // The placeholder and failure image are reset on every bind. When the icon is empty, the
        // URI is cleared, so the drawee shows the placeholder.
        hierarchy.setPlaceholderImage(R.drawable.msg_default_image);
        hierarchy.setFailureImage(R.drawable.msg_default_image);

        if (!TextUtils.isEmpty(entity.getIcon())) {
            imag_left.setImageURI(Uri.parse(entity.getIcon()));
        } else {
            imag_left.setImageURI((Uri) null);
        }

        // Read messages are drawn at half opacity. Alpha is set on both branches, so a recycled
        // row does not keep the dimmed look.
        if (entity.getIsRead() == 1) {
            relative.setAlpha(0.5f);
        } else {
            relative.setAlpha(1);
        }


    }
    /**
     * Binds a diet-lesson record. recordsBeans must be the list this record sits in, with
     * entity.getPosition() as its index, because the divider logic below looks up the next record
     * by that position.
     */
    public void refreshView(DietMsgCoachBean.RecordsBean entity, List<CommonMessageEntity.BaseMsgsBean> recordsBeans, HolderEntity holderEntity) {
        relative.setTag(holderEntity);
        FatBurningMsgHelp.handlerHeader(item_reply_head_image, entity.getRoleHeadPortrait(), entity.getSex());
        if (!TextUtils.isEmpty(entity.getRoleName())) {
            item_reply_name.setText(entity.getRoleName());
        } else {
            item_reply_name.setText("");
        }
        item_reply_time.setText(DateUtils.timeFormatDefault_new(entity.getTime()));





        // The card name comes from the check type. The action line uses it with every 卡 character
        // removed, while the caption below uses it unchanged.
        String cardString = ModUtils.getCardString(mContext, entity.getCheckType());
        String cardStr = "";
        if(cardString.contains("卡")){
            cardStr = cardString.replace("卡","");
        }else{
            cardStr = cardString;
        }
        item_reply_action.setText(mContext.getString(R.string.dietMsg_text,cardStr));

        // The star drawables and the rating text colour for this record type are set on every
        // bind.
        check_box_1.setButtonDrawable(R.drawable.red_star_checkbox);
        check_box_2.setButtonDrawable(R.drawable.red_star_checkbox);
        check_box_3.setButtonDrawable(R.drawable.red_star_checkbox);
        check_box_4.setButtonDrawable(R.drawable.red_star_checkbox);
        check_box_5.setButtonDrawable(R.drawable.red_star_checkbox);
        number_ratings.setText(entity.getStarLevel() + "");
        number_ratings.setTextColor(Color.parseColor("#FF896D"));
        setStar(entity.getStarLevel());
        if (entity.getTextList() != null && entity.getTextList().size() > 0) {
            label_layout.setVisibility(View.VISIBLE);
            initTabFlowLayoutDietMsg(createLabelList(entity.getTextList()));
        } else {
            label_layout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(entity.getContent())) {
            item_comment_text.setVisibility(View.VISIBLE);
            item_comment_text.setText(Html.fromHtml(entity.getContent()));
        } else {
            item_comment_text.setVisibility(View.GONE);
        }
        image_describe.setText(ModUtils.getCardString(mContext, entity.getCheckType()));
        // 在xml中或者代码中添加Placeholder和ActualImage
        GenericDraweeHierarchy hierarchy = imag_left.getHierarchy();
        hierarchy.setPlaceholderImage(R.drawable.msg_default_image);
        hierarchy.setFailureImage(R.drawable.msg_default_image);
        // The check image string is parsed as a single URI. An empty one clears the image, so the
        // placeholder set just above shows.
        if (!TextUtils.isEmpty(entity.getCheckImages())) {
            imag_left.setImageURI(Uri.parse(entity.getCheckImages()));
        } else {
            imag_left.setImageURI((Uri) null);
        }

        // An unread record followed by a read one shows msgDivider instead of line2; every other
        // case shows line2. For [unread, unread, read], position 0 sees an unread neighbour and
        // gets line2. Position 1 sees a read neighbour and gets the divider. Position 2 is read
        // and gets line2, as does a last unread record with no next record.
        if (entity.getIsRead() == 0) {
            int position = entity.getPosition();
            int size = recordsBeans.size();
            if (position+1 < size){
                // Elements of recordsBeans are cast to RecordsBean here, so the list must hold
                // only that type or the cast throws ClassCastException.
                if (((DietMsgCoachBean.RecordsBean) recordsBeans.get(position + 1)).getIsRead() == 1){
                    msgDivider.setVisibility(View.VISIBLE);
                    line2.setVisibility(View.GONE);
                }else{
                    msgDivider.setVisibility(View.GONE);
                    line2.setVisibility(View.VISIBLE);
                }
            }else{
                msgDivider.setVisibility(View.GONE);
                line2.setVisibility(View.VISIBLE);
            }
        } else {
            msgDivider.setVisibility(View.GONE);
            line2.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Checks the first score boxes and clears the rest, so 3 checks boxes 1 to 3 and clears 4 and
     * 5. A score outside 0 to 5 matches no case and leaves every box as it was.
     */
    private void setStar(int score) {
        switch (score) {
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
    }

    /**
     * Chip adapter for diet records: every chip gets the same fixed text colour and the
     * labe_bg_orange background, ignoring the label's own colour fields. Empty names still produce
     * a chip.
     */
    private void initTabFlowLayoutDietMsg(final List<Label> labels) {
        label_layout.setAdapter(new TagAdapter<Label>(labels) {

            @Override
            public View getView(FlowLayout parent, int position, Label s) {
                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.layout_text, label_layout, false);
                tv.setText(s.name);
                tv.setTextColor(Color.parseColor("#FF896D"));
                tv.setBackgroundResource(R.drawable.labe_bg_orange);
                return tv;
            }
        });
    }

    /**
     * Chip adapter for coach messages: the text colour is parsed from each label's wordColor,
     * which createLabel fixes, and the background is labe_bg_green. A label with an empty name
     * yields null instead of the inflated view.
     */
    private void initTabFlowLayout(final List<Label> labels) {
        label_layout.setAdapter(new TagAdapter<Label>(labels) {

            @Override
            public View getView(FlowLayout parent, int position, Label s) {
                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.layout_text, label_layout, false);
                tv.setText(s.name);
                // Color.parseColor throws IllegalArgumentException on a malformed string, so
                // wordColor must stay a valid colour string.
                tv.setTextColor(Color.parseColor(s.wordColor));
                tv.setBackgroundResource(R.drawable.labe_bg_green);
                if (TextUtils.isEmpty(s.name)) {
                    return null;
                }
                return tv;
            }
        });
    }

    /**
     * Wraps each string in a Label, keeping order. Both callers pass only non-null, non-empty
     * lists; a null list would throw here.
     */
    private List<Label> createLabelList(List<String> list) {
        List<Label> labels = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            labels.add(createLabel(list.get(i)));
        }
        return labels;
    }

    /**
     * Every label gets the same fixed colour strings; only the name comes from the input.
     */
    private Label createLabel(String name) {
        Label label = new Label();
        label.backgroundColor = "#FAF7F7";
        label.wordColor = "#FFFFFF";
        label.name = name;
        return label;
    }


}
