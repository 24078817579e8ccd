/*
 * Draws a segmented horizontal bar from a list of ranges. Each range gets a rounded segment
 * coloured by its interval number, a dashed divider with the range end above it, and its name
 * below. A face bitmap is drawn inside the segment whose interval equals section. setData builds
 * the label arrays and equal-width border fractions, loads the face for section and invalidates.
 * onDraw then draws through drawIndex, which sizes each segment with calculateRectF and, for the
 * matching segment, calls drawFace to place the face by score within that range.
 */
package com.elneria.widget.dynamic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.elneria.activity.settings.index.bean.MaximumOxygenBean;
import com.elneria.activity.settings.index.bean.MaximumOxygenBean.RangeListBean;
import com.elneria.app.ElneriaApplication;
import com.elneria.model.weight.BodyCompositionSectionGlobal;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;

import java.util.List;

public class MaximumOxygenHengTiao extends View {
	private Context context;
	private ElneriaApplication app;
	private Paint hengtiaoPaint;	//画横条的
	private float roundRectradius;
	private int padding;
	private int topPadding;
	private int xuxianPadding;
	private int textPadding;
	private int textTopPadding;
	private Paint xuxianPaint;	//画虚线
	private Paint topPaint; //虚线上面的字
	private Paint bottomPaint; //虚线下面的字
	private Paint facePaint; // 画表情
	private int width;
	
	private float[] borderArray;
	private String[] topArray;
	private String[] bottomArray;
	private float score;
	private int section;
	private Bitmap faceBitmap;
	private int faceId;
	private float facePercent;
	private float[] healthRiskQualityPercentArray;
	private List<RangeListBean> listBeans;
	/**
	 * Indexed by interval - 1, so every getInterval() value must lie in 1..5.
	 */
	private String[] colorArray = {"#FF674A", "#F78857", "#AEFAEE", "#8FFCC7", "#60D473"};
	private int[] textArray;
	private int type;
	
	
	
	public MaximumOxygenHengTiao(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		app = AppUtil.getApp(context);
		hengtiaoPaint = new Paint();
	    roundRectradius = ModUtils.dip2px(context, 4);
	    hengtiaoPaint.setAntiAlias(true);	//取消锯齿
	    hengtiaoPaint.setStrokeWidth(ModUtils.dip2px(context, 4));  //画笔大小
	    padding = ModUtils.dip2px(context, 5);
	    topPadding = ModUtils.dip2px(context, 30);
	    xuxianPadding = ModUtils.dip2px(context, 12);
	    textPadding = ModUtils.dip2px(context, 12);
	    textTopPadding = ModUtils.dip2px(context, 5);
	    xuxianPaint = new Paint();
	    xuxianPaint.setAntiAlias(true);
	    xuxianPaint.setColor(Color.parseColor("#a2a5a5"));
	    xuxianPaint.setStrokeWidth(ModUtils.dip2px(context, 1));
	    xuxianPaint.setStyle(Paint.Style.STROKE);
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

	/**
	 * listBeans must be non-empty: with zero entries, borderArray would get size -1 and throw.
	 */
	public void setData(int section, float score, List<RangeListBean> listBeans){
		this.listBeans = listBeans;
		this.section = section;
		this.score = score;
		bottomArray = new String[listBeans.size()];
		topArray = new String[listBeans.size()];
		for (int i = 0; i < listBeans.size(); i++) {
			bottomArray[i] = listBeans.get(i).getIntervalName();
			topArray[i] = listBeans.get(i).getEnd() + "";
		}
		// Example: 4 ranges give length 0.25 and borders 0.25, 0.5 and 0.75. There is no border at
		// 1.0, so the last segment runs to the right edge.
		float length =1.0f/listBeans.size();
		borderArray = new float[listBeans.size() - 1];
		for (int i = 1; i < listBeans.size(); i++) {
			borderArray[i-1] = i*length;
		}
		// section - 1 indexes the image table directly, so section must be at least 1 and within
		// the table.
		faceId = BodyCompositionSectionGlobal.BODY_VITALITY_BIAOQING_IMAGE[section - 1];
		faceBitmap = BitmapFactory.decodeResource(context.getResources(), faceId);
		
		invalidate();
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		width = getWidth();
		if (topArray != null) {
			drawIndex(canvas);
		}
		
		
	}
	
	// 计算横条的矩形区域，i 等于 borderArray 长度时横条画到控件右边缘
	private RectF calculateRectF(float percent, int i){
		
		RectF rectF = new RectF();
		rectF.left = percent;
		rectF.top = topPadding - (ModUtils.dip2px(context, 8) / 2.0f);
        // The last segment passes i == borderArray.length and reaches the right edge. The others
        // end padding short of their border.
        if (i == borderArray.length) {
        	rectF.right = width;
		}else {
			rectF.right = (width) * borderArray[i] - padding;
		}
        rectF.bottom = (topPadding + (ModUtils.dip2px(context, 8) / 2.0f));
		return rectF;
	}
	
	private void drawIndex(Canvas canvas){
		
		for (int k = 0; k < topArray.length; k++) {
			float baseX;
			// Only segments with a border to their right get a divider and a top label; the last
			// segment gets neither.
			if (k < borderArray.length) {
				if (k == 0) {// 第一个
					// The first name is centred in the span from 0 to border minus padding.
					canvas.drawText(bottomArray[k], (width*borderArray[k]-padding-bottomPaint.measureText(bottomArray[k]))/2, topPadding +xuxianPadding+textPadding, bottomPaint);
					baseX = 0;
				}else {
					// Centres the name between the previous and current borders. With width 1000,
					// borders 0.25 and 0.5, and text 40 wide: 250 + (250 - 40) / 2 = 355.
					canvas.drawText(bottomArray[k], (width*borderArray[k-1])+((width*borderArray[k])-(width*borderArray[k-1])-bottomPaint.measureText(bottomArray[k]))/2, topPadding +xuxianPadding+textPadding, bottomPaint);
					// The segment starts padding past the previous border, leaving a gap at each
					// divider.
					baseX = (width)*(borderArray[k-1])+padding;
				}
				
				Path path = new Path(); 
				// The divider runs xuxianPadding above and below the bar's centre line.
				path.moveTo((width*borderArray[k]), topPadding -xuxianPadding);
		        path.lineTo(width*borderArray[k], topPadding +xuxianPadding);
				DashPathEffect linepathEffect = new DashPathEffect(new float[] { 5, 5,5,5}, 1);  
				xuxianPaint.setPathEffect(linepathEffect);
				xuxianPaint.setColor(Color.parseColor(colorArray[listBeans.get(k).getInterval()-1]));
				canvas.drawPath(path, xuxianPaint);
				
				canvas.drawText(topArray[k], (width)*borderArray[k]-topPaint.measureText(topArray[k])/2, topPadding -xuxianPadding-textTopPadding, topPaint);
				
			}else {
				// For a single range, start and gap are 0, so that segment spans the full width.
				float start = k == 0 ? 0 : width*borderArray[k-1];
				float gap = k == 0 ? 0 : padding;
				// Example: width 1000, start 750, gap 5 and text 40 give 750 + (250 + 5 - 40) / 2
				// = 857.5.
				canvas.drawText(bottomArray[k], start + ((width - start) + gap  - bottomPaint.measureText(bottomArray[k]))/2, topPadding +xuxianPadding+textPadding, bottomPaint);
				baseX = start + gap;
			}
			// The segment colour comes from its own interval number, so the order of the list
			// alone does not fix the colours.
			hengtiaoPaint.setColor(Color.parseColor(colorArray[listBeans.get(k).getInterval()-1]));
			RectF rect = calculateRectF(baseX, k);
			canvas.drawRoundRect(rect, roundRectradius, roundRectradius,hengtiaoPaint);
			
			// No face is drawn if no interval equals section, and one is drawn in every segment
			// that matches.
			if (listBeans.get(k).getInterval() == section) {
				drawFace(rect, canvas, listBeans.get(k));
			}
			
			
        }
		
		
		
		
	}
	
	private void drawFace(RectF rect, Canvas canvas, RangeListBean rangeListBean){
		
		float begin = rangeListBean.getBegin();
		float end = rangeListBean.getEnd();
		float recentWidth = rect.right - rect.left;
		// 按分数在区间内的比例定位表情，并限制在横条范围内
		float baseX = rect.left + (score - begin)*recentWidth/(end-begin); 
		// These checks keep the whole bitmap inside the segment, so a score outside begin..end
		// lands at the nearest edge. getWidth()/2 uses integer division.
		if (baseX + faceBitmap.getWidth()/2 > rect.right) {
			baseX = rect.right - faceBitmap.getWidth()/2;
		}else if (baseX - faceBitmap.getWidth()/2 < rect.left) {
			baseX = rect.left + faceBitmap.getWidth()/2;
		}
		
		// baseX is the face's centre, so half the width is subtracted to get the left edge.
		canvas.drawBitmap(faceBitmap, baseX-faceBitmap.getWidth()/2, topPadding - faceBitmap.getHeight()/2f, facePaint);
	}
	
}
