// Replacement for the city picker's ArrayWheelAdapter (com.lljjcoder.citypickerview.widget.wheel.adapters): the items of a wheel and how their text looks.
package com.lljjcoder.citypickerview.widget.wheel.adapters;

import android.content.Context;
import android.graphics.Color;

public class ArrayWheelAdapter<T> {
    private final T[] items;
    private final float density;
    private int padding = 5;
    private int textColor = Color.BLACK;
    private int textSize = 18;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.items = items;
        this.density = context.getResources().getDisplayMetrics().scaledDensity;
    }

    public int getItemsCount() {
        return items.length;
    }

    public CharSequence getItemText(int index) {
        return String.valueOf(items[index]);
    }

    /** Padding above and below each item, in dp. */
    public void setPadding(int padding) {
        this.padding = padding;
    }

    public int getPaddingPx() {
        return (int) (padding * density);
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextColor() {
        return textColor;
    }

    /** Text size in sp. */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public float getTextSizePx() {
        return textSize * density;
    }
}
