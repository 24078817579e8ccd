package com.elneria.widget.textview;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.elneria.model.community.AffectionBaseEntity;

import java.util.List;

/**
 * The text of a community post in a list. Longer than five lines, it is cut to five lines ending
 * in "…全文"; tapping "全文" opens it in place (for an article, type 2, it opens the article, as a
 * tap on the text does), and an open text ends in "收起", which closes it again. The list keeps
 * each row's state (getExpandState) and hands it back in updateForRecyclerView with the width the
 * text will have.
 */
public class ExpandableTextView extends TextView {
    public static final int STATE_SHRINK = 0;
    public static final int STATE_EXPAND = 1;
    private static final int MAX_LINES_ON_SHRINK = 5;
    private static final String ELLIPSIS = "…";
    private static final String TO_EXPAND = "全文";
    private static final String TO_SHRINK = " 收起";
    private CharSequence origText = "";
    private int futureTextViewWidth;
    private int currState = STATE_SHRINK;
    private int stateShrinkColor = Color.parseColor("#1daffa");
    private int type;
    private int typeID;
    private int jumpType;
    private String dietCardString;
    private int dietCardSize;
    private int dietColor;
    private OnExpandListener onExpandListener;

    public interface OnExpandListener {
        void onExpand(ExpandableTextView view);

        void onShrink(ExpandableTextView view);

        /** the list whose rows hold these texts (ImageRecyclerView opens the tapped row's images from it) */
        List<AffectionBaseEntity> getCurrentList();
    }

    public ExpandableTextView(Context context) {
        super(context);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setExpandListener(OnExpandListener listener) {
        onExpandListener = listener;
    }

    public int getExpandState() {
        return currState;
    }

    public void setStateShrinkColor(int stateShrinkColor) {
        this.stateShrinkColor = stateShrinkColor;
    }

    /** 1 a post, 2 an article. */
    public void setType(int type) {
        this.type = type;
    }

    /** The id of the post or article shown. */
    public void setTypeID(int typeID) {
        this.typeID = typeID;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    /** The post of a diet check-in, whose card label stands before it in the text. */
    public void setDietCardString(String dietCardString) {
        this.dietCardString = dietCardString;
    }

    public void setDietCardSize(int dietCardSize) {
        this.dietCardSize = dietCardSize;
    }

    public void setDietColor(int dietColor) {
        this.dietColor = dietColor;
    }

    public void updateForRecyclerView(CharSequence text, int futureTextViewWidth, int expandState) {
        this.origText = text == null ? "" : text;
        this.futureTextViewWidth = futureTextViewWidth;
        this.currState = expandState;
        setText(buildText());
    }

    private CharSequence buildText() {
        int width = futureTextViewWidth - getPaddingLeft() - getPaddingRight();
        if (width <= 0) {
            return origText;
        }
        TextPaint paint = getPaint();
        StaticLayout layout = new StaticLayout(origText, paint, width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), false);
        if (layout.getLineCount() <= MAX_LINES_ON_SHRINK) {
            return origText;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (currState == STATE_EXPAND) {
            builder.append(origText);
            appendLink(builder, TO_SHRINK);
            return builder;
        }
        int lastLine = MAX_LINES_ON_SHRINK - 1;
        int start = layout.getLineStart(lastLine);
        int end = layout.getLineEnd(lastLine);
        float tailWidth = paint.measureText(ELLIPSIS + TO_EXPAND);
        while (end > start && paint.measureText(origText, start, end) + tailWidth > width) {
            end--;
        }
        while (end > start && (origText.charAt(end - 1) == '\n')) {
            end--;
        }
        builder.append(origText.subSequence(0, end)).append(ELLIPSIS);
        appendLink(builder, TO_EXPAND);
        return builder;
    }

    private void appendLink(SpannableStringBuilder builder, String link) {
        int start = builder.length();
        builder.append(link);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                toggle();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(stateShrinkColor);
                ds.setUnderlineText(false);
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void toggle() {
        if (currState == STATE_SHRINK && type == 2) {
            performClick();
            return;
        }
        currState = currState == STATE_SHRINK ? STATE_EXPAND : STATE_SHRINK;
        setText(buildText());
        if (onExpandListener != null) {
            if (currState == STATE_EXPAND) {
                onExpandListener.onExpand(this);
            } else {
                onExpandListener.onShrink(this);
            }
        }
    }
}
