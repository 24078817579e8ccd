package com.elneria.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elneria.model.weightRecord.LabelEntity;
import com.elneria.model.weightRecord.LabelTips;
import com.elneria.model.weightRecord.LevelTwoContent;
import com.elneria.widget.flowlayout.FlowLayout;


/**
 * One label group of a weighing's record: its name, then its labels as chips that the user
 * chooses (one, or several when the group allows it), in the group's colours (the chosen ones in
 * the chosen colours). A chosen label with second-level labels (groups with show 1) shows them
 * under their title. The chosen keys are kept in the group (oneLevelSelectedKey and
 * twoLevelSelectedKey, joined by commas), from which the record is sent.
 */
public class LabelLayout extends LinearLayout {
    private LabelEntity entity;
    private int radius;
    private int strokeWidth;

    public LabelLayout(Context context) {
        this(context, null);
    }

    public LabelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setLabelEntity(LabelEntity entity) {
        this.entity = entity;
    }

    /** Draws the group with chips of this corner radius and border; isReset forgets the choice. */
    public void initViewData(int radius, int strokeWidth, boolean isReset) {
        this.radius = radius;
        this.strokeWidth = strokeWidth;
        if (isReset && entity.labelTips != null) {
            for (LabelTips tips : entity.labelTips) {
                tips.choose = false;
                if (tips.levelTwoContent != null) {
                    for (LevelTwoContent content : tips.levelTwoContent) {
                        content.choose = false;
                    }
                }
            }
            entity.oneLevelSelectedKey = "";
            entity.twoLevelSelectedKey = "";
        }
        draw();
    }

    private void draw() {
        removeAllViews();
        addTitle(entity.labelName);
        FlowLayout chips = new FlowLayout(getContext());
        addView(chips);
        if (entity.labelTips == null) {
            return;
        }
        StringBuilder oneKeys = new StringBuilder();
        StringBuilder twoKeys = new StringBuilder();
        for (final LabelTips tips : entity.labelTips) {
            chips.addView(chip(tips.name, tips.choose, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean choose = !tips.choose;
                    if (!entity.checkBox) {
                        for (LabelTips other : entity.labelTips) {
                            other.choose = false;
                        }
                    }
                    tips.choose = choose;
                    draw();
                }
            }));
            if (!tips.choose) {
                continue;
            }
            oneKeys.append(oneKeys.length() > 0 ? "," : "").append(tips.key);
            if (entity.show == 1 && tips.levelTwoContent != null && !tips.levelTwoContent.isEmpty()) {
                addTitle(tips.levelTwoTitle);
                FlowLayout second = new FlowLayout(getContext());
                addView(second);
                for (final LevelTwoContent content : tips.levelTwoContent) {
                    second.addView(chip(content.name, content.choose, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            boolean choose = !content.choose;
                            if (!tips.checkBox) {
                                for (LevelTwoContent other : tips.levelTwoContent) {
                                    other.choose = false;
                                }
                            }
                            content.choose = choose;
                            draw();
                        }
                    }));
                    if (content.choose) {
                        twoKeys.append(twoKeys.length() > 0 ? "," : "").append(content.key);
                    }
                }
            }
        }
        entity.oneLevelSelectedKey = oneKeys.toString();
        entity.twoLevelSelectedKey = twoKeys.toString();
    }

    private void addTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            return;
        }
        TextView text = new TextView(getContext());
        text.setText(title);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setTextColor(Color.parseColor("#333333"));
        int padding = dp(8);
        text.setPadding(0, padding, 0, padding);
        addView(text);
    }

    private TextView chip(String name, boolean chosen, OnClickListener listener) {
        TextView chip = new TextView(getContext());
        chip.setText(name);
        chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        int wordColor = color(chosen ? entity.wordColorSelected : entity.wordColor, chosen ? Color.WHITE : Color.DKGRAY);
        int background = color(chosen ? entity.backgroundColorSelected : entity.backgroundColor, chosen ? Color.GRAY : Color.WHITE);
        chip.setTextColor(wordColor);
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(radius);
        shape.setColor(background);
        shape.setStroke(strokeWidth, wordColor);
        chip.setBackground(shape);
        chip.setPadding(dp(12), dp(5), dp(12), dp(5));
        MarginLayoutParams params = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, dp(8), dp(8));
        chip.setLayoutParams(params);
        chip.setOnClickListener(listener);
        return chip;
    }

    private int color(String value, int fallback) {
        try {
            return TextUtils.isEmpty(value) ? fallback : Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
