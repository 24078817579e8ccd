/*
 * Builds a feed-row header entirely in code: a circular avatar, a bold nickname with a date under
 * it, a follow button on the right edge, a hidden meal-card label, a badge icon and an
 * ExpandableTextView body under the avatar. The two-argument constructor creates the children,
 * reads the CustomPicText styleable attributes and then calls initViewLocation, which gives each
 * child its RelativeLayout rules and the numeric ids those rules refer to. Callers then fill the
 * row through the setters, and the three body setters do nothing when the show-body attribute is
 * false. Listeners and HolderEntity tags are shared across several children so one handler can
 * serve the whole header.
 */
package com.elneria.widget.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.app.ElneriaApplication;
import com.elneria.model.dynamic.HolderEntity;
import com.elneria.utils.DrawableUtils;
import com.elneria.utils.ModUtils;

/**
 * 圆头像，文本显示在右边控件
 */
public class CustomPicText extends RelativeLayout {
    private Context mContext;

    public CustomPicText(Context context) {
        this(context, null);
    }
    /**
     * Body text. It is created in the constructor and added to the layout even when isShowDynText
     * is false, but in that case it gets no layout rules and no id.
     */
    private ExpandableTextView dynText;
    private TextView affectBt;
    private TextView meal_card;
    /**
     * Pixel text size and colour for the diet-card pill. They are read from attributes and handed
     * both to dynText and to CustomTextHelp.addDietCard.
     */
    private int dietCardSize;
    private int dietColor;
    /**
     * Read once in the constructor, defaulting to true. When it is false, setCardLabelDynText and
     * setDynText return at once.
     */
    private Boolean isShowDynText;



    /**
     * Top margin in pixels between the avatar and the body text, read from attribute index 6 with
     * a default of 20.
     */
    private int dyntext_top;
    /**
     * Badge image. It is added last, so it draws above the avatar where the two overlap;
     * setIconImageShow switches it between VISIBLE and GONE.
     */
    private ImageView iconImage;

    public void setNickNameText(String text) {
        mTextView.setText(text);
    }

    /**
     * Only changes the value passed to CustomTextHelp.findTopic in setDynText. dynText's jump type
     * was set in the constructor while type still held its default 0, and this call does not
     * update it.
     */
    public void setType(int type){
        this.type = type;
    }

    private int type;

    public void setImageUrl(ElneriaApplication elneriaApplication, String url, int recourcaId){
        ModUtils.initHeadImage(elneriaApplication,mImageView,url,recourcaId);
    }
    public ExpandableTextView getDynExpand(){
        return dynText;
    }

    public void setDateString(String text) {
        mDateTextView.setText(text);
    }

    private SimpleDraweeView mImageView;
    private TextView mTextView;
    private TextView mDateTextView;
    public void setNickName(String text){
        mTextView.setText(text);
    }

    /**
     * One listener serves the avatar, nickname and follow button. Pair it with setHeadHolder so
     * the handler can read the row from the tapped view's tag.
     */
    public void setHeadOnClick(OnClickListener onClickListener){
        mImageView.setOnClickListener(onClickListener);
        mTextView.setOnClickListener(onClickListener);
        affectBt.setOnClickListener(onClickListener);
    }

    public void setDynTextOnClick(OnClickListener onClickListener){
        dynText.setOnClickListener(onClickListener);
    }

    public TextView getAffectBt(){
        return affectBt;
    }

    /**
     * Tags the avatar, nickname, body and follow button with the same HolderEntity, which
     * listeners read back through getTag. The date and the meal card are left untagged.
     */
    public void setHeadHolder(HolderEntity holderEntity){
        mImageView.setTag(holderEntity);
        mTextView.setTag(holderEntity);
        dynText.setTag(holderEntity);
        affectBt.setTag(holderEntity);
    }

    /**
     * Assigns layout rules once all children exist. Ids 1 (avatar) and 2 (nickname) are set here
     * because the nickname, date and body rules anchor on them through RIGHT_OF and BELOW.
     * Changing an id means changing every rule that names it.
     */
    private void initViewLocation(boolean isShowDynText){
        int left = (int) mContext.getResources().getDimension(R.dimen.affection_left);
        int headPicWidth = (int) mContext.getResources().getDimension(R.dimen.affection_head_width);
        int dakaPadding = (int) mContext.getResources().getDimension(R.dimen.affection_daka_pading);
        int dakaRight = (int) mContext.getResources().getDimension(R.dimen.affection_daka_right);

        // The avatar is a square, affection_head_width pixels on each side.
        LayoutParams cpLayoutParams = new LayoutParams(headPicWidth,headPicWidth);
        cpLayoutParams.addRule(ALIGN_LEFT);
        mImageView.setId(1);
        mImageView.setLayoutParams(cpLayoutParams);


        LayoutParams iconParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        iconParams.addRule(ALIGN_LEFT);
        // The badge is offset 27dp right and 27dp down from the layout's top-left.
        iconParams.setMargins(ModUtils.dip2px(mContext,27),ModUtils.dip2px(mContext,27),0,0);
        iconImage.setLayoutParams(iconParams);


        LayoutParams nickParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        nickParams.addRule(ALIGN_PARENT_TOP);
        nickParams.addRule(RIGHT_OF,1);
        // The nickname sits to the right of the avatar (id 1), with affection_left as padding on
        // both sides.
        nickParams.setMargins(left,0,left,0);
        mTextView.setLayoutParams(nickParams);
        mTextView.setId(2);

        LayoutParams dateParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dateParams.addRule(RIGHT_OF,1);
        dateParams.setMargins(left,0,left,0);
        // The date goes under the nickname (id 2) and keeps the same left offset, so the two lines
        // align.
        dateParams.addRule(BELOW,2);
        mDateTextView.setLayoutParams(dateParams);

        // The follow button is a fixed 69x24dp box pinned to the right edge, with its text
        // centred.
        LayoutParams affectParams = new LayoutParams(ModUtils.dip2px(mContext,69), ModUtils.dip2px(mContext,24));
        affectParams.addRule(ALIGN_PARENT_RIGHT);
        affectParams.setMargins(0,0,0,0);
        affectBt.setLayoutParams(affectParams);
        affectBt.setGravity(Gravity.CENTER);
        affectBt.setId(5);

        LayoutParams mealParams = new LayoutParams(ModUtils.dip2px(mContext,40), ModUtils.dip2px(mContext,16));
        mealParams.addRule(ALIGN_PARENT_RIGHT);
        // The meal card is pinned right at 40x16dp and pushed down by the affection_left
        // dimension. It stays GONE until the colour overload of setCardLabelDynText shows it.
        mealParams.setMargins(0,(int) mContext.getResources().getDimension(R.dimen.affection_left),0,0);
        meal_card.setLayoutParams(mealParams);
        meal_card.setGravity(Gravity.CENTER);
        meal_card.setId(9);
        // dynText is added here, after the other children, whatever the value of isShowDynText.
        addView(dynText);

        // Only when the body is enabled does it get full-width params below the avatar, extra line
        // spacing (10px added, 1.2x multiplier) and id 4.
        if (isShowDynText) {
            LayoutParams cpLayoutParams1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            cpLayoutParams1.addRule(ALIGN_LEFT);
            cpLayoutParams1.setMargins(0, dyntext_top, 0, 0);
            cpLayoutParams1.addRule(BELOW, 1);
            dynText.setLineSpacing(10, 1.2f);
            dynText.setLayoutParams(cpLayoutParams1);
            dynText.setId(4);
        }

    }

    /**
     * Shows the body as a diet-card pill followed by text. CustomTextHelp.addDietCard wraps
     * dynTextStr in spaces, styles it, then appends a space and mealCardStr. For example, "Lunch"
     * and "soup" give " Lunch  soup", with the pill over the first 7 chars. A null or empty
     * dynTextStr leaves the body unchanged, and a null dykeyHieght is passed on as 0.
     */
    public void setCardLabelDynText(String dynTextStr,String mealCardStr,int dyntext_lineSpacing,Integer dykeyHieght){
        if(!isShowDynText)return;
        if (dynTextStr != null && !dynTextStr.equals("")) {
            dynText.setDietCardString(dynTextStr);
            dynText.updateForRecyclerView(CustomTextHelp.addDietCard(dynTextStr,mealCardStr,dietColor,dietCardSize)
                    ,dyntext_lineSpacing,dykeyHieght == null ? 0 : dykeyHieght);
        }
    }

    /**
     * Shows the separate meal_card view instead of an inline pill. Its background is a 4dp-radius
     * gradient in the colour that ModUtils.getCheckCardColorString maps colour to;
     * Color.parseColor throws if that string is not a valid colour. A null or empty dynTextStr
     * hides the body; any other value is shown as plain text.
     */
    public void setCardLabelDynText(int colour, String mealCardStr, String dynTextStr,int dyntext_lineSpacing,Integer dykeyHieght){
        if(!isShowDynText)return;
        TextView meal_card = this.meal_card;
        meal_card.setVisibility(VISIBLE);
        meal_card.setText(mealCardStr);
        meal_card.setBackground(
                DrawableUtils.createGradientDrawable(
                        ModUtils.dip2px(mContext, 4),
                Color.parseColor(ModUtils.getCheckCardColorString(colour)))
        );

        if (TextUtils.isEmpty(dynTextStr)) {
            dynText.setVisibility(GONE);
        } else {
            dynText.setVisibility(VISIBLE);
            dynText.updateForRecyclerView(dynTextStr,dyntext_lineSpacing,dykeyHieght != null ? dykeyHieght : 0);
        }
    }

    public void setIconImageShow(boolean show){
        iconImage.setVisibility(show?VISIBLE:GONE);
    }

    /**
     * Newlines are first turned into <br> by parseContent, Html.fromHtml turns those back into
     * line breaks, and toString drops any other markup. findTopic then makes each #topic#
     * clickable using the current type and topicId. A null dynTextStr leaves the previous body
     * text in place.
     */
    public void setDynText(String dynTextStr,int dyntext_lineSpacing,int topicId,Integer dykeyHieght){

        if(!isShowDynText)return;
            if (dynTextStr != null) {
                dynText.updateForRecyclerView(CustomTextHelp.findTopic(type,mContext,Html.fromHtml(parseContent(dynTextStr)).toString(),topicId),dyntext_lineSpacing,dykeyHieght == null ? 0 : dykeyHieght);
        }
    }


    private SparseArray<Integer> mPositionsAndStates = new SparseArray<Integer>();

    /**
     * 将换行符转换为html的换行标签
     */
    public static String parseContent(String content) {
        // For example, "a\nb" becomes "a<br>b". An empty string is returned as it is.
        if (!content.equals("")) {
            content = content.replace("\n", "<br>");
        }
        return content;
    }
    public CustomPicText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mImageView = new SimpleDraweeView(context);
        mTextView = new TextView(context);
        mDateTextView = new TextView(context);
        affectBt = new TextView(context);
        meal_card = new TextView(context);
        iconImage = new ImageView(context);
        iconImage.setImageResource(R.drawable.super_icon);
        addView(mImageView);
        addView(mTextView);
        addView(mDateTextView);
        addView(affectBt);
        addView(meal_card);
        addView(iconImage);

        // Everything below runs only in this branch, including creating dynText and calling
        // initViewLocation.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CustomPicText);
        if (attributes != null) {
            RoundingParams roundingParams = new RoundingParams();
            roundingParams.setRoundAsCircle(true);
            mImageView.getHierarchy().setRoundingParams(roundingParams);

            int nickColor = attributes.getColor(8, 0);
            // The default of 16 is treated as pixels, because setTextSize is called with unit 0
            // (TypedValue.COMPLEX_UNIT_PX). Colour defaults of 0 are fully transparent.
            int nickSize = (int) attributes.getDimension(9, 16);
            mTextView.setTextColor(nickColor);
            mTextView.setTextSize(0,nickSize);
            TextPaint tp =  mTextView.getPaint();
            // Fake bold thickens the strokes through the paint, without needing a bold font face.
            tp.setFakeBoldText(true);
            ModUtils.setTypeface(mContext, mTextView,"medium.otf");

            int dateColor = attributes.getColor(0, 0);
            int dateSize = (int) attributes.getDimension(1, 12);
            mDateTextView.setTextColor(dateColor);
            mDateTextView.setTextSize(0,dateSize);
            ModUtils.setTypeface(mContext, mDateTextView,"regular.otf");

            isShowDynText = attributes.getBoolean(7,true);

            dynText = new ExpandableTextView(context);
            dynText.setMovementMethod(LinkMovementMethod.getInstance());
            dynText.setStateShrinkColor(Color.parseColor("#1daffa"));
            dynText.setTextColor(attributes.getColor(4, 0));
            dynText.setTextSize(0, (int) attributes.getDimension(5, 12));
            dynText.setJumpType(type);
            // Reads the same attribute index as the date size, so the pill text size follows the
            // date text size.
            dietCardSize = (int) attributes.getDimension(1, 12);
            dietColor = attributes.getColor(2, 0);

            dyntext_top = (int) attributes.getDimension(6, 20);
            // Recycled once every attribute value has been read; the lines after it only use
            // values already copied out.
            attributes.recycle();
            dynText.setDietCardSize(dietCardSize);
            dynText.setDietColor(dietColor);

            affectBt.setTextSize(0, (int) context.getResources().getDimension(R.dimen.user_info_middle_text_size));
            affectBt.setTextColor(context.getResources().getColor(R.color.white));
            affectBt.setText("关注");
            affectBt.setBackgroundResource(R.drawable.button_attention_bg_shape);


            meal_card.setTextSize(0, (int) context.getResources().getDimension(R.dimen.diet_card_text_size));
            meal_card.setTextColor(dietColor);

            meal_card.setVisibility(GONE);



            // Must run after every child exists and after dyntext_top has been read, because it
            // uses both.
            initViewLocation(isShowDynText);

        }
    }

    /**
     * Creates no children and reads no attributes; only the one- and two-argument constructors
     * build the header.
     */
    public CustomPicText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

}
