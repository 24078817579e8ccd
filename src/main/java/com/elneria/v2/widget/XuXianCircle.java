/*
 * Custom view that draws a large centered value followed by its unit, with optional smaller texts
 * above and below, over a background drawable. onSizeChanged creates the paints with sizes
 * proportional to the width, so it has to run before onDraw. onDraw then picks the main text size,
 * shrinks it when the value and unit don't fit, and places each string.
 */
package com.elneria.v2.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.util.Log;
import android.view.View;

import com.elneria.R;

public class XuXianCircle extends View {

	Paint circlePaint;
	RectF mOval;
	private Paint textPaint;
	private Paint texttopPaint;
	float textHeight;
	float horizontalTextOffset;
	float verticalTextOffset;
	Paint unitPaint;
	int blurMaskWidth=2;
	String middleText="1250";
	String topText="50";
	String bootomText="125";
	String unit="kg";
	boolean isShowTopText=false;
	boolean isShowBootomText=false;
	boolean isStep=false;
	public XuXianCircle(Context context,boolean isStep,boolean isShowTopText,boolean isShowBootomText,String middleText,String topText,String bootomText,String unit) {  

		// 记得父类初设
		super(context);  
		this.middleText=middleText;
		this.topText=topText;
		this.bootomText=bootomText;
		this.isShowBootomText=isShowBootomText;
		this.isShowTopText=isShowTopText;
		this.isStep=isStep;
		this.unit=unit;
		invalidate();
		this.setBackgroundResource(R.drawable.circle_big_bg);
	} 
	@Override  
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {  

		super.onSizeChanged(w, h, oldw, oldh);
		Log.i("p", "-------w = "+w+" h = "+h+" ~"+oldw+" "+oldh);
		mOval = new RectF(0+blurMaskWidth, 0+blurMaskWidth, w-blurMaskWidth, w-blurMaskWidth);//圆形范围
		
		circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		circlePaint.setStyle(Paint.Style.STROKE);
		circlePaint.setColor(getResources().getColor(R.color.color_trend_text_a60));
		circlePaint. setStrokeWidth(1);
		PathEffect effects = new DashPathEffect(new float[]{1,2,4,8},1);            
        circlePaint.setPathEffect(effects);         
        
		
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		//设置字的粗细
		textPaint. setStrokeWidth(1);	
		textPaint.setColor(getResources().getColor(R.color.color_trend_text));
		
		texttopPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		//设置字的粗细
		texttopPaint. setStrokeWidth(1);		
		texttopPaint.setColor(getResources().getColor(R.color.color_trend_text_a60));
		// Top and bottom texts use 12.4% of the width and the unit uses 8.4%; at w = 300 that is
		// 37.2 and 25.2 pixels.
		texttopPaint.setTextSize(w*0.124f);
		
		unitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		//设置字的粗细
		unitPaint. setStrokeWidth(1);		
		unitPaint.setColor(getResources().getColor(R.color.color_trend_text));
		unitPaint.setTextSize(w*0.084f);
		
	}  

	@Override  
	protected void onDraw(Canvas canvas) {  

		super.onDraw(canvas);  
		Log.i("p", "-------onDraw ");

		// Width less a 20-pixel margin; the main size ratios below are based on it.
		float w = getWidth()-20;
		float textSize;
		
		// The main text is smaller when bottom text must also fit (0.224). Without bottom text it
		// is larger for non-step values (0.324) than for step values (0.264). For example, a
		// 320-pixel view that is not step and has no bottom text gives 300 * 0.324 = 97.2.
		if(isStep){
			 textSize = isShowBootomText? w*0.224f:w*0.264f;	 
		}else{
			 textSize = isShowBootomText? w*0.224f: w*0.324f;
		}
		// Measured at the full size for this width. Only the fitting branch shrinks it.
		textPaint.setTextSize(textSize);
		textHeight = textPaint.descent() - textPaint.ascent();
		verticalTextOffset = textHeight / 2 - textPaint.descent();
		horizontalTextOffset = textPaint.measureText(middleText) / 2;
		
		float mW = textPaint.measureText(middleText);
		// The text shrinks only when the value is wider than what the unit leaves of the margined
		// width.
		if(mW>w-unitPaint.measureText(unit)){
			textPaint.setTextSize(resizeTextSize(textPaint, middleText, unitPaint, unit)); 
			 // Centers the shrunk value within the margined width, with the baseline half the text
			 // height below the middle.
			 float x=(w-textPaint.measureText(middleText))/2;
			 float y=w/2+(textPaint.descent() - textPaint.ascent())/2;
			 canvas.drawText(middleText + "", x, y, textPaint);
			 // Puts the unit in the gap to the right of the value: it starts at w - x, plus half
			 // of what remains of x after the unit's width, nudged a further 20/3 pixels.
			 x=w-x+(x-unitPaint.measureText(unit))/2+20f/3;
			 canvas.drawText(unit + "", x, y, unitPaint);
		}else{
			
		
		
		// Shifting left by half the unit width centers the value and unit as one block;
		// horizontalTextOffset comes from the unshrunk size measured above.
		float x = getWidth() / 2 - horizontalTextOffset -unitPaint.measureText(unit) /2;
		// verticalTextOffset puts the middle of the glyph box on the view center; without bottom
		// text, the 1.5 factor moves both strings lower.
		float y = getHeight() / 2 + (isShowBootomText?verticalTextOffset:verticalTextOffset*1.5f);
		
		
		canvas.drawText(middleText + "", x, y, textPaint);
		
		 x = getWidth() / 2 + horizontalTextOffset-unitPaint.measureText(unit) /2;
		 y = getHeight() / 2 + (isShowBootomText?verticalTextOffset:verticalTextOffset*1.5f);
		canvas.drawText(unit + "", x, y, unitPaint);
		}
		
		if(isShowTopText){
			textHeight = texttopPaint.descent() - texttopPaint.ascent();
			verticalTextOffset = textHeight / 2 - texttopPaint.descent();
			horizontalTextOffset = texttopPaint.measureText(topText) / 2;
			// The top text is centered horizontally, with its middle at one fifth of the height.
			canvas.drawText(topText + "", getWidth() / 2 - horizontalTextOffset, getHeight()/5 +verticalTextOffset, texttopPaint);
			
		}
		if(isShowBootomText){
			textHeight = texttopPaint.descent() - texttopPaint.ascent();
			verticalTextOffset = textHeight / 2 - texttopPaint.descent();
			horizontalTextOffset = texttopPaint.measureText(bootomText) / 2;
			// The bottom text mirrors the top text at four fifths of the height.
			canvas.drawText(bootomText + "", getWidth() / 2 - horizontalTextOffset, getHeight()/5*4 +verticalTextOffset, texttopPaint);
			
		}
		
	}

	/**
	 * Each call scales the paint's size by 0.8 and stores it in the paint, recursing while the
	 * value plus the unit exceed the full view width, so 100 becomes 80, then 64, and so on; the
	 * paint keeps the final size.
	 */
	private float resizeTextSize(Paint paint,String text,Paint unitpaint,String uninText){
		float size = paint.getTextSize()*0.8f;
		paint.setTextSize(size);
		float w = paint.measureText(text)+unitpaint.measureText(uninText);
		if(w>getWidth()){
			size = resizeTextSize(paint,text,unitpaint,uninText);
		}
		return size;
	}
}
