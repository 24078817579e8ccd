/*
 * Fills the layout's whole area with a top-to-bottom linear gradient from the colours set through
 * setGradientColor, beneath its children.
 */
package com.elneria.widget.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

public class DoctorNewDiscoveryConstraintLayout extends ConstraintLayout {
    private int[] gradientColors;
    public DoctorNewDiscoveryConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DoctorNewDiscoveryConstraintLayout(Context context) {
        super(context);
    }

    public DoctorNewDiscoveryConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setGradientColor(int[] colors) {
        gradientColors = colors;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Painted after super.onDraw, so it covers the background; children draw later, on top.
        super.onDraw(canvas);
        // 测量视图的尺寸
        int width = getWidth();
        int height = getHeight();

        // With no colours set, the paint keeps its default opaque black and fills the area black.
        Paint paint = new Paint();

        // Null positions spread the colours evenly, and LinearGradient needs at least two colours.
        if (null != gradientColors) {
            // 创建渐变色
            Shader shader = new LinearGradient(0, 0, 0, height, gradientColors,
                    null, Shader.TileMode.CLAMP);
            paint.setShader(shader);
        }

        // 绘制带有渐变色的矩形
        canvas.drawRect(0, 0, width, height, paint);
    }
}
