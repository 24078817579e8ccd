package com.elneria.browserlibrary;

/**
 * The text button of the web page's title bar: a right icon item with its own text, colour and
 * opacity.
 */
public class RightTextItem extends RightIconItem {
    private String text;
    private String textColor;
    private String opacity;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getOpacity() {
        return opacity;
    }

    public void setOpacity(String opacity) {
        this.opacity = opacity;
    }
}
