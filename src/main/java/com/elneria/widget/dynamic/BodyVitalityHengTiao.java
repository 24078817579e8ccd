/*
 * Draws one horizontal gradient bar with threshold labels above it, band names below it, and a
 * face bitmap placed along the bar by score. setData fills the label arrays, the fixed border and
 * centre fractions, the face bitmap and its position, then invalidates. onDraw reads the current
 * width and calls drawIndex only once setData has run; drawIndex draws the bar and text, then
 * calls drawFace. Labels are indexed by the same i as the fixed five-entry fraction arrays, so
 * data and maxIndex need at most five entries.
 */
package com.elneria.widget.dynamic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.elneria.app.ElneriaApplication;
import com.elneria.model.weight.BodyCompositionSectionGlobal;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;

public class BodyVitalityHengTiao extends View {
	private Context context;
	private ElneriaApplication app;
	private Paint hengtiaoPaint;	//画横条的
	private float roundRectradius;
	private int padding;
	private int topPadding;
	private int xuxianPadding;
	private int textTopPadding; //虚线上面的字的padding
	private int textPadding; //虚线下面的字的padding
	private Paint topPaint; //虚线上面的字
	private Paint bottomPaint; //虚线下面的字
	private Paint facePaint; // 画表情
	private int width; // 控件的宽度
	
	private float[] borderArray;
	private float[] percentArray;
	private String[] topArray;
	private String[] bottomArray;
	private Bitmap faceBitmap;
	private int faceId;
	private float facePercent;
	public BodyVitalityHengTiao(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		app = AppUtil.getApp(context);
		hengtiaoPaint = new Paint();
	    roundRectradius = ModUtils.dip2px(context, 4);
	    hengtiaoPaint.setAntiAlias(true);	//取消锯齿
	    hengtiaoPaint.setStrokeWidth(ModUtils.dip2px(context, 4));  //画笔大小
	    padding = ModUtils.dip2px(context, 5);
	    topPadding = ModUtils.dip2px(context, 30);
	    textPadding = ModUtils.dip2px(context, 12);
	    xuxianPadding = ModUtils.dip2px(context, 12);
	    textTopPadding = ModUtils.dip2px(context, 5);
	    topPaint = new Paint();
	    topPaint.setAntiAlias(true);
	    topPaint.setColor(Color.parseColor("#474747"));
	    topPaint.setStrokeWidth(ModUtils.dip2px(context, 1));
	    topPaint.setTextSize(ModUtils.dip2px(context, 14));
	    bottomPaint = new Paint();
	    bottomPaint.setAntiAlias(true);
	    bottomPaint.setColor(Color.parseColor("#474747"));
	    bottomPaint.setStrokeWidth(ModUtils.dip2px(context, 1));
	    bottomPaint.setAlpha(128);
	    bottomPaint.setTextSize(ModUtils.dip2px(context, 14));
	    facePaint = new  Paint();
	    facePaint.setAntiAlias(true);
	    
	}
	
	public void setData(float[] data, float score, String[] maxIndex, int section){
		// borderArray holds the right edges of five equal bands as fractions of the width, and
		// percentArray holds their centres, where the bottom labels are centred.
		borderArray = new float[] {0.2f, 0.4f, 0.6f, 0.8f, 1.0f};
		percentArray = new float[] {0.1f, 0.3f, 0.5f, 0.7f, 0.9f};
		topArray = new String[data.length];
		// Every threshold but the last keeps its float text, so 18.5f gives "18.5". The last is
		// cast to int, so 100.0f becomes "100" and any fraction is truncated.
		for (int i = 0; i < data.length; i++) {
			if (i == data.length-1) {
				topArray[i] = (int)data[i] + "";
			}else{
				topArray[i] = data[i] + "";
			}
		}
		bottomArray = maxIndex;
		// section is 1-based and is shifted to a 0-based index for the image lookup.
		faceId = BodyCompositionSectionGlobal.getBodyVitalityBiaoQingImage(section - 1);
		faceBitmap = BitmapFactory.decodeResource(context.getResources(), faceId);
		// A score of exactly 1 pins the face to the left edge. Otherwise facePercent is the score
		// as a percent of the last threshold: score 60 with a last value of 100 gives 60. data
		// must hold at least one value.
		if (score == 1) {
			facePercent = 0;
		}else {
			facePercent = (score / data[data.length -1]) * 100;
		}
		invalidate();
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// width is re-read on every draw, so calculateRectF and drawFace use the laid-out width;
		// it is 0 before layout.
		width = getWidth();
		// topArray stays null until setData runs, so nothing is drawn before data arrives.
		if (topArray != null) {
			drawIndex(canvas);
		}
		
		
	}

	// 计算横条的矩形区域，i 等于 borderArray 长度时横条画到控件右边缘
	private RectF calculateRectF(float percent, int i){
		RectF rectF = new RectF();
		rectF.left = percent;
		// The bar is 8dp tall and centred on the topPadding line.
		rectF.top = topPadding - (ModUtils.dip2px(context, 8) / 2.0f);
        // An index equal to borderArray.length stretches the bar to the right edge. Any other
        // index ends it padding short of that band's border.
        if (i == borderArray.length) {
        	rectF.right = width;
		}else {
			rectF.right = (width) * borderArray[i] - padding;
		}
        rectF.bottom = (topPadding + (ModUtils.dip2px(context, 8) / 2.0f));
		return rectF;
	}
	
	private void drawIndex(Canvas canvas){
		//渐变的结束坐标为控件宽度
		float averageValue = width;
		//设置横条的颜色shader
		Shader progressShader = new LinearGradient(
				0, 0, averageValue, 0, 
				new int[] { 
				Color.parseColor("#E74F32"),
				Color.parseColor("#FF5A3C"), 
				Color.parseColor("#FFA33F"),
				Color.parseColor("#5FD573"), 
				Color.parseColor("#3DC052") }, 
				null, Shader.TileMode.REPEAT);

		hengtiaoPaint.setShader(progressShader);
		// With left 0 and index borderArray.length, one bar spans the whole width and takes its
		// colours from the gradient shader.
		RectF rect = calculateRectF(0, borderArray.length);
		canvas.drawRoundRect(rect, roundRectradius, roundRectradius,hengtiaoPaint);
		
		for (int i = 0; i < topArray.length; i++) {
			// The last top label is right-aligned to its border, so on border 1.0 it ends at the
			// view's edge instead of half overflowing. The others are centred on their borders.
			if (i == topArray.length - 1) {
				canvas.drawText(topArray[i], (width)*borderArray[i]-topPaint.measureText(topArray[i]), topPadding -xuxianPadding-textTopPadding, topPaint);
			}else {
				canvas.drawText(topArray[i], (width)*borderArray[i]-topPaint.measureText(topArray[i])/2, topPadding -xuxianPadding-textTopPadding, topPaint);
			}
			// bottomArray is read with the same index as topArray, so maxIndex must be at least as
			// long as data. The baseline sits xuxianPadding + textPadding below the bar's centre
			// line.
			canvas.drawText(bottomArray[i], (width)*percentArray[i]-bottomPaint.measureText(bottomArray[i])/2, topPadding + xuxianPadding +textPadding, bottomPaint);
        }
		drawFace(canvas);
	}
	
	private void drawFace(Canvas canvas){

		// 表情超出右边缘时贴右边，靠近左边缘时贴左边
        float baseX;
        // Example: width 1000, facePercent 60 and a bitmap 40 wide give centre 600 and baseX 580.
        // At 99 the centre is 990, and 990 + 20 > 1000, so baseX is clamped to 960. At 1 the
        // centre is 10 < 20, so the next check sets baseX to 0.
        if((width)*facePercent/100 + faceBitmap.getWidth() / 2f > width) {
        	baseX = width - faceBitmap.getWidth();
        }else {
        	baseX = (width) * (facePercent) / 100 - faceBitmap.getWidth() / 2f;
		}
        if ((width) * (facePercent) / 100 < faceBitmap.getWidth() / 2f) {
        	baseX = 0;
		}
        
		// The face is vertically centred on the bar's centre line.
		canvas.drawBitmap(faceBitmap, baseX, topPadding - faceBitmap.getHeight()/2f, facePaint);
	}
	
}
