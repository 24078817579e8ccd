/*
 * Draws the view's text itself, centred, with a horizontal linear gradient between two fixed
 * colours that spans the measured width.
 */
package com.elneria.operation_model.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 自定义文字渐变字体控件
 */

public class GradientTextView extends AppCompatTextView {

    private Paint mPaint;

    private LinearGradient mLinearGradient;

    //视图宽度
    private int mViewWidth = 0;

    private Rect mTextBound = new Rect();



    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public GradientTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



    @Override
    protected void onDraw(Canvas canvas) {

        // The shader is rebuilt on every draw so that it always spans the current measured width.
        mViewWidth = getMeasuredWidth();

        mPaint = getPaint();

        String mTipString =this.getText().toString();

        // The text bounds give the width and height used below to centre the string.
        mPaint.getTextBounds(mTipString,0,mTipString.length(),mTextBound);

        mLinearGradient = new LinearGradient(0, 0, mViewWidth, 0,
                Color.parseColor("#FFFBCBC9"), Color.parseColor("#FFFEF9F9"), Shader.TileMode.REPEAT);
        mPaint.setShader(mLinearGradient);
        // For a view 300 wide and text 100 wide, x is 300/2 - 100/2 = 100, and y is half the view
        // height minus 10 plus half the text height. super.onDraw is not called, so only this
        // gradient text is drawn.
        canvas.drawText(mTipString,
        (getMeasuredWidth())/2-mTextBound.width()/2,
                getMeasuredHeight()/2-10+mTextBound.height()/2,mPaint);

    }


}
