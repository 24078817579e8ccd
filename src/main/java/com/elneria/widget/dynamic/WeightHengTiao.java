/*
 * Draws a horizontal banded gauge for one body-composition or heart-rate reading. The bar is split
 * at fractional boundaries of the view width, with numbers above each boundary, level labels below
 * each band, and a face bitmap placed at the reading's position. A setter (setColorAndBorderArray,
 * setHeartRateColorAndBorderAray or setBodyMeasureParams) must run before the first draw, because
 * it fills the shared arrays, the face bitmap and facePercent, and, for the first two, the type
 * that onDraw dispatches on. onDraw reads the current width, clears the bar paint's shader and
 * hands the canvas to one draw method per layout family, each ending by placing the face. The draw
 * methods index the arrays directly, so each setter's array lengths must match what its draw
 * method reads.
 */
package com.elneria.widget.dynamic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.elneria.R;
import com.elneria.app.ElneriaApplication;
import com.elneria.model.dynamic.ComponentBodyTypeEnum;
import com.elneria.model.dynamic.ReportEntity;
import com.elneria.model.weight.BodyCompositionSectionGlobal;
import com.elneria.model.weight.HeartRateReport;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NumUtils;

import java.util.List;

/**
 * Custom View with no measurement override; all geometry comes from getWidth() at draw time and
 * the fixed paddings set in the constructor.
 */
public class WeightHengTiao extends View  {

	/**
	 * Band colours as hex strings, parsed with Color.parseColor on every draw; each segmented
	 * setter gives it one more entry than borderArray, one per band.
	 */
	private String[] colorArray;
	
	/**
	 * Numbers drawn above the bar, normally one per boundary in borderArray; HEALTH and
	 * MUSCLEQUALITY add a fifth for the right end.
	 */
	private String[] topArray;
	
	/**
	 * Labels drawn under the bar, one per band, or one per boundary point for the baby layouts.
	 */
	private String[] bottomArray;
	
	/**
	 * borderArray holds ascending band boundaries as fractions of the width (0 to 1);
	 * muscleQualityPercentArray gives fractional x centres for the MUSCLEQUALITY bottom labels.
	 */
	private float[] borderArray , healthRiskQualityPercentArray , muscleQualityPercentArray;
	
	private Context context;
	
	/**
	 * width and height are refreshed from the view at the start of each onDraw; type holds the
	 * ComponentBodyTypeEnum index chosen by the last setter and is 0 until one runs.
	 */
	private int width , height , type;
	
	private float strokeWidth;
	
	/**
	 * Corner radius for the rounded band rectangles, 4dp converted to px.
	 */
	private float roundRectradius;
	
	private Paint hengtiaoPaint,xuxianPaint, topPaint ,bottomPaint , facePaint;

	/**
	 * Every size set here is given in dp units and converted through ModUtils.dip2px before use,
	 * so all later arithmetic is in pixels.
	 */
	public WeightHengTiao(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		//初始化
		app = AppUtil.getApp(context);
		hengtiaoPaint = new Paint();
		roundRectradius = ModUtils.dip2px(context, 4);
		hengtiaoPaint.setAntiAlias(true);// 设置画笔的锯齿效果
		
		//画笔的宽度
		hengtiaoPaint.setStrokeWidth(ModUtils.dip2px(context, 4));
		//矩形左右padding值
		padding = ModUtils.dip2px(context, 5);
		// topPadding is the y coordinate of the bar's centre line; every label, divider and face
		// is placed relative to it, so changing it moves the whole gauge.
		topPadding = ModUtils.dip2px(context, 30);
		//虚线左右两边的长度
		xuxianPadding = ModUtils.dip2px(context, 12);
		//标准两字的该变量
		textPadding = ModUtils.dip2px(context, 12);
		//数字和标准两字的偏移量
		textTopPadding = ModUtils.dip2px(context, 5);
		
		// Paint for the vertical boundary dividers; it uses STROKE style because the dividers are
		// drawn as paths, its dash effect is attached at draw time and drawIndex recolours it per
		// boundary.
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
		// setAlpha must come after setColor, because setColor replaces the alpha too; this draws
		// the band labels at half opacity against the numbers above.
		bottomPaint.setAlpha(128);
		bottomPaint.setTextSize(ModUtils.dip2px(context, 14));
		
		
		// No colour is set because this paint is only passed to drawBitmap.
		facePaint = new Paint();
		facePaint.setAntiAlias(true);
	}

	private int faceId;
	/**
	 * Face position; drawFace reads it on a 0–100 scale, while measureHeartRate stores a 0–1
	 * fraction for drawHeartRateFace.
	 */
	private float facePercent;
	private Bitmap faceBitmap;
	private int padding;
	private int topPadding;
	//虚线左右两边的长度
	private int xuxianPadding;
	/**
	 * Bottom label baselines sit at topPadding + xuxianPadding + textPadding; with a 2x density
	 * that is 60 + 24 + 24 = 108 px.
	 */
	private int textPadding;
	/**
	 * Top number baselines sit at topPadding − xuxianPadding − textTopPadding; with a 2x density
	 * that is 60 − 24 − 10 = 26 px.
	 */
	private int textTopPadding;
	/**
	 * Supplies the user and role ids passed to NumUtils.changeWeightUnitFloat for the BONE and
	 * WEIGHT boundary numbers.
	 */
	private ElneriaApplication app;

	/**
	 * 获取体成分报告对应的颜色和基准值
	 */
	public void setColorAndBorderArray(ReportEntity bean){
		// Only the BMI case uses this.
		int tempValue = 0;
		// type stores the enum's own index so onDraw can compare it with getIndex() values; the
		// same lookup is repeated to select the switch case.
		type = ComponentBodyTypeEnum.getEmnuByIndex(bean.GetBodyType()).getIndex();
		switch (ComponentBodyTypeEnum.getEmnuByIndex(bean.GetBodyType())) {
		case BMR:
			// BMR has a single boundary at mid-width: two colours, one top number (GetNum2
			// truncated to int with a Kcal suffix) and three bottom labels, the middle one centred
			// over the whole bar by drawBmr.
			colorArray = new String[]{"#FA534B","#60D473"};
			borderArray = new float[]{0.5f};
			topArray = new String[]{(int)bean.GetNum2()  + " Kcal"};
			bottomArray = new String[]{context.getString(R.string.latin_piandi),context.getString(R.string.latin_baiozhun),context.getString(R.string.state_high)};
			faceId = BodyCompositionSectionGlobal.getBiaoQingImage(bean.GetAncherImageFlag());
			// Each case decodes a fresh bitmap, replacing the one from any earlier call; the face
			// flag picks the drawable through BodyCompositionSectionGlobal.getBiaoQingImage.
			faceBitmap = BitmapFactory.decodeResource(context.getResources(),faceId);
			// GetStatePersent is taken on the 0–100 scale that drawFace divides by 100.
			facePercent = bean.GetStatePersent();
			break;
		case PROTEIN:
			// Three bands split at a quarter and three quarters of the width; the two top numbers
			// are region entries 0 and 1, so GetRegionArray must hold at least two values.
			colorArray = new String[]{"#FA534B","#60D473","#3EC154"};
			borderArray = new float[]{0.25f,0.75f};
			topArray = new String[]{NumUtils.roundValue(bean.GetRegionArray()[0]) + "%",NumUtils.roundValue(bean.GetRegionArray()[1]) + "%"};
			bottomArray = new String[]{context.getString(BodyCompositionSectionGlobal.PROTEIN[0]),context.getString(BodyCompositionSectionGlobal.PROTEIN[1]),context.getString(BodyCompositionSectionGlobal.PROTEIN[2])};
			faceId = BodyCompositionSectionGlobal.getBiaoQingImage(bean.GetAncherImageFlag());
			faceBitmap = BitmapFactory.decodeResource(context.getResources(),faceId);
			facePercent = bean.GetStatePersent();
			break;
		case BONE:
			colorArray = new String[]{"#FA534B","#60D473","#3EC154"};
			borderArray = new float[]{0.25f,0.75f};
			// Bone and weight boundaries are formatted by NumUtils.changeWeightUnitFloat with the
			// current user and role ids from the application object instead of being rounded here.
			topArray = new String[]{NumUtils.changeWeightUnitFloat(context, bean.GetRegionArray()[0],app.getUserId_2(),app.getRole_id()),NumUtils.changeWeightUnitFloat(context, bean.GetRegionArray()[1],app.getUserId_2(),app.getRole_id())};
			bottomArray = new String[]{context.getString(BodyCompositionSectionGlobal.BONE[0]),context.getString(BodyCompositionSectionGlobal.BONE[1]),context.getString(BodyCompositionSectionGlobal.BONE[2])};
			faceId = BodyCompositionSectionGlobal.getBiaoQingImage(bean.GetAncherImageFlag());
			faceBitmap = BitmapFactory.decodeResource(context.getResources(),faceId);
			facePercent = bean.GetStatePersent();
			break;
		case WEIGHT:
			colorArray = new String[]{"#FBA755","#60D473","#FF2525"};
			borderArray = new float[]{0.25f,0.75f};
			topArray = new String[]{NumUtils.changeWeightUnitFloat(context, bean.GetRegionArray()[0],app.getUserId_2(),app.getRole_id()),NumUtils.changeWeightUnitFloat(context, bean.GetRegionArray()[1],app.getUserId_2(),app.getRole_id())};
			bottomArray = new String[]{context.getString(BodyCompositionSectionGlobal.WEIGHT[0]),context.getString(BodyCompositionSectionGlobal.WEIGHT[1]),context.getString(BodyCompositionSectionGlobal.WEIGHT[2])};
			faceId = BodyCompositionSectionGlobal.getBiaoQingImage(bean.GetAncherImageFlag());
			faceBitmap = BitmapFactory.decodeResource(context.getResources(),faceId);
			facePercent = bean.GetStatePersent();
			break;
		case FAT:
			// Five bands at fifths of the width; the four top numbers come from region entries 1
			// to 4, skipping entry 0, so the region array needs at least five values.
			colorArray = new String[]{"#AEFAEE","#8FFCC7","#60D473","#FA534B","#FF2525"};
			borderArray = new float[]{0.2f,0.4f,0.6f, 0.8f};
			topArray = new String[]{NumUtils.roundValue(bean.GetRegionArray()[1]) + "%",NumUtils.roundValue(bean.GetRegionArray()[2]) + "%",NumUtils.roundValue(bean.GetRegionArray()[3]) + "%",NumUtils.roundValue(bean.GetRegionArray()[4]) + "%"};
			bottomArray = new String[]{context.getString(BodyCompositionSectionGlobal.FAT[0]),context.getString(BodyCompositionSectionGlobal.FAT[1]),context.getString(BodyCompositionSectionGlobal.FAT[2]),context.getString(BodyCompositionSectionGlobal.FAT[3]),context.getString(BodyCompositionSectionGlobal.FAT[4])};
			faceId = BodyCompositionSectionGlobal.getBiaoQingImage(bean.GetAncherImageFlag());
			faceBitmap = BitmapFactory.decodeResource(context.getResources(),faceId);
			facePercent = bean.GetStatePersent();
			break;
		case MUSCLE:
			colorArray = new String[]{"#FBA755","#60D473","#3EC154"};
			borderArray = new float[]{0.25f,0.75f};
			//实际文案
			topArray = new String[]{NumUtils.roundValue(bean.GetRegionArray()[0]) + "%",NumUtils.roundValue(bean.GetRegionArray()[1]) + "%"};
			bottomArray = new String[]{context.getString(BodyCompositionSectionGlobal.MUSCLE[0]),context.getString(BodyCompositionSectionGlobal.MUSCLE[1]),context.getString(BodyCompositionSectionGlobal.MUSCLE[2])};
			faceId = BodyCompositionSectionGlobal.getBiaoQingImage(bean.GetAncherImageFlag());
			faceBitmap = BitmapFactory.decodeResource(context.getResources(),faceId);
			facePercent = bean.GetStatePersent();
			break;
		case WATER:
			colorArray = new String[]{"#FA534B","#60D473","#3EC154"};
			borderArray = new float[]{0.25f,0.75f};
			topArray = new String[]{NumUtils.roundValue(bean.GetRegionArray()[0]) + "%",NumUtils.roundValue(bean.GetRegionArray()[1]) + "%"};
			bottomArray = new String[]{context.getString(BodyCompositionSectionGlobal.WATER[0]),context.getString(BodyCompositionSectionGlobal.WATER[1]),context.getString(BodyCompositionSectionGlobal.WATER[2])};
			faceId = BodyCompositionSectionGlobal.getBiaoQingImage(bean.GetAncherImageFlag());
			faceBitmap = BitmapFactory.decodeResource(context.getResources(),faceId);
			facePercent = bean.GetStatePersent();
			break;
		case INFAT:
			colorArray = new String[]{"#60D473","#FBA755","#FA534B"};
			// Uneven boundaries at 0.38 and 0.86 of the width, with integer top numbers from
			// NumUtils.roundFloatToInt and no percent sign.
			borderArray = new float[]{0.38f,0.86f};
			topArray = new String[]{NumUtils.roundFloatToInt(bean.GetRegionArray()[0]) + "",NumUtils.roundFloatToInt(bean.GetRegionArray()[1]) + ""};
			bottomArray = new String[]{context.getString(BodyCompositionSectionGlobal.INFAT[0]),context.getString(BodyCompositionSectionGlobal.INFAT[1]),context.getString(BodyCompositionSectionGlobal.INFAT[2])};
			faceId = BodyCompositionSectionGlobal.getBiaoQingImage(bean.GetAncherImageFlag());
			faceBitmap = BitmapFactory.decodeResource(context.getResources(),faceId);
			facePercent = bean.GetStatePersent();
			break;
		case HEALTH:
			colorArray = new String[]{"#3DC052","#5FD573","#FFA33F","#FF5A3C","#E74F32"};
			// borderArray starts at 0, so drawHealthRiskQuality places the first top number flush
			// with the left edge; five top numbers cover the four boundaries plus the right end,
			// and four bottom labels sit in the gaps between them.
			borderArray = new float[]{0.000f,0.147f,0.391f, 0.744f};
			healthRiskQualityPercentArray  = new float[]{0.0895f,0.382f,0.6716f};
			//实际文案
			topArray = new String[]{NumUtils.roundFloatToInt(bean.GetRegionArray()[0]) + "",NumUtils.roundFloatToInt(bean.GetRegionArray()[1]) + "",NumUtils.roundFloatToInt(bean.GetRegionArray()[2]) + "",NumUtils.roundFloatToInt(bean.GetRegionArray()[3]) + "",NumUtils.roundFloatToInt(bean.GetRegionArray()[4]) + ""};
			bottomArray = new String[]{context.getString(BodyCompositionSectionGlobal.HEALTH[0]),context.getString(BodyCompositionSectionGlobal.HEALTH[1]),context.getString(BodyCompositionSectionGlobal.HEALTH[2]),context.getString(BodyCompositionSectionGlobal.HEALTH[3])};
			faceId = BodyCompositionSectionGlobal.getBiaoQingImage(bean.GetAncherImageFlag());
			faceBitmap = BitmapFactory.decodeResource(context.getResources(),faceId);
			facePercent = bean.GetStatePersent();
			break;
		case MUSCLEQUALITY:
			colorArray = new String[]{"#AEFAEE","#8FFCC7","#60D473","#FA534B","#FF2525"};
			// Four boundaries carry top numbers and the fifth top number is right-aligned at the
			// end; the four bottom labels are centred at muscleQualityPercentArray positions, with
			// the last one right-aligned.
			borderArray = new float[]{0.064f,0.298f,0.532f, 0.766f};
			muscleQualityPercentArray  = new float[]{0.0895f,0.382f,0.6716f};
			//实际文案
			topArray = new String[]{NumUtils.roundValue(bean.GetRegionArray()[0]) + "",NumUtils.roundValue(bean.GetRegionArray()[1]) + "",NumUtils.roundValue(bean.GetRegionArray()[2]) + "",NumUtils.roundValue(bean.GetRegionArray()[3]) + "",NumUtils.roundValue(bean.GetRegionArray()[4]) + ""};
			bottomArray = new String[]{context.getString(BodyCompositionSectionGlobal.MUSCLEQUALITY[0]),context.getString(BodyCompositionSectionGlobal.MUSCLEQUALITY[1]),context.getString(BodyCompositionSectionGlobal.MUSCLEQUALITY[2]),context.getString(BodyCompositionSectionGlobal.MUSCLEQUALITY[3])};
			faceId = BodyCompositionSectionGlobal.getBiaoQingImage(bean.GetAncherImageFlag());
			faceBitmap = BitmapFactory.decodeResource(context.getResources(),faceId);
			facePercent = bean.GetStatePersent();
			break;
		case BABYWEIGHT:
			// Baby layouts set no colours or top numbers because drawBabyRecord reads only
			// borderArray and bottomArray; the three region values are truncated by an int cast
			// and shown with a percent sign.
			borderArray = new float[]{0.03f,0.5f,0.97f};
			bottomArray = new String[]{(int)bean.GetRegionArray()[0]+"%",(int)bean.GetRegionArray()[1]+"%",(int)bean.GetRegionArray()[2]+"%"};
			faceId = BodyCompositionSectionGlobal.getBiaoQingImage(bean.GetAncherImageFlag());
			faceBitmap = BitmapFactory.decodeResource(context.getResources(),faceId);
			facePercent = bean.GetStatePersent();
			break;
		case BABYHEIGHT:
			borderArray = new float[]{0.03f,0.5f,0.97f};
			bottomArray = new String[]{(int)bean.GetRegionArray()[0]+"%",(int)bean.GetRegionArray()[1]+"%",(int)bean.GetRegionArray()[2]+"%"};
			faceId = BodyCompositionSectionGlobal.getBiaoQingImage(bean.GetAncherImageFlag());
			faceBitmap = BitmapFactory.decodeResource(context.getResources(),faceId);
			facePercent = bean.GetStatePersent();
			break;
		case BABYHEAD:
			borderArray = new float[]{0.03f,0.5f,0.97f};
			bottomArray = new String[]{(int)bean.GetRegionArray()[0]+"%",(int)bean.GetRegionArray()[1]+"%",(int)bean.GetRegionArray()[2]+"%"};
			faceId = BodyCompositionSectionGlobal.getBiaoQingImage(bean.GetAncherImageFlag());
			faceBitmap = BitmapFactory.decodeResource(context.getResources(),faceId);
			facePercent = bean.GetStatePersent();
			break;
		case BMI:
			colorArray = new String[]{"#8FFCC7","#60D473","#F78857","#FF674A"};
			borderArray = new float[]{0.25f,0.5f, 0.75f};
			topArray = new String[]{NumUtils.roundValue(bean.GetRegionArray()[0]) + "",NumUtils.roundValue(bean.GetRegionArray()[1]) + "",NumUtils.roundValue(bean.GetRegionArray()[2]) + ""};
			bottomArray = new String[]{context.getString(BodyCompositionSectionGlobal.BMI[0]),context.getString(BodyCompositionSectionGlobal.BMI[1]),context.getString(BodyCompositionSectionGlobal.BMI[2]),context.getString(BodyCompositionSectionGlobal.BMI[3])};
			//临时设置嘻嘻和哇哇图片为同一张
			tempValue = bean.GetAncherImageFlag() == 7?6:bean.GetAncherImageFlag();
			faceId = BodyCompositionSectionGlobal.getBiaoQingImage(tempValue);
			faceBitmap = BitmapFactory.decodeResource(context.getResources(),faceId);
			facePercent = bean.GetStatePersent();
			break;
		// Other types change only type; the arrays, face and facePercent keep whatever an earlier
		// call left.
		default:
			break;
		}
	}
	
	/**
	 * Draws a fixed three-band layout with stroked lines instead of round rects. Bands end padding
	 * short of each boundary, a dashed divider sits on each boundary, and labels are placed as in
	 * drawIndex. It reads indices 0–2 of colorArray and bottomArray and 0–1 of topArray and
	 * borderArray.
	 */
	private void drawMuscle(Canvas canvas){
		//再画第一段彩色横条
		hengtiaoPaint.setColor(Color.parseColor(colorArray[0]));
		canvas.drawLine(0, topPadding, width * borderArray[0] - padding, topPadding, hengtiaoPaint);
		//底部文案
		String bottomValue = bottomArray[0];
		float bottomLeftPadding = (width * borderArray[0] - padding - bottomPaint.measureText(bottomValue)) / 2;
		float bottomTopPadding1 = topPadding +xuxianPadding + textPadding;
		canvas.drawText(bottomValue, bottomLeftPadding , bottomTopPadding1, bottomPaint);
		
		//横条顶部虚线
		Path path1 = new Path();
		path1.moveTo(width * borderArray[0] , topPadding - xuxianPadding);
		path1.lineTo(width * borderArray[0] , topPadding + xuxianPadding);
		// The interval array alternates on and off lengths of 5 px, and phase 1 shifts where the
		// pattern starts along the path.
		DashPathEffect effect1 = new DashPathEffect(new float[]{5,5,5,5}, 1);
		xuxianPaint.setPathEffect(effect1);
		canvas.drawPath(path1, xuxianPaint);
		
		//顶部数字
		String topValue = topArray[0];
		float topLeftPadding = width * borderArray[0] - topPaint.measureText(topValue) / 2;
		float topTopPadding = topPadding - xuxianPadding - textTopPadding;
		canvas.drawText(topValue, topLeftPadding ,topTopPadding, topPaint);
		
		//再画第2段彩色横条
		hengtiaoPaint.setColor(Color.parseColor(colorArray[1]));
		canvas.drawLine(width * borderArray[0] + padding, topPadding, width * borderArray[1] - padding, topPadding, hengtiaoPaint);
		//底部文案
		String bottomValue1 = bottomArray[1];
		float bottomLeftPadding1 =width * borderArray[0] +((width * borderArray[1] - width * borderArray[0] - bottomPaint.measureText(bottomValue1)) / 2);
		float bottomTopPadding = topPadding +xuxianPadding + textPadding;
		canvas.drawText(bottomValue1, bottomLeftPadding1 , bottomTopPadding, bottomPaint);
		
		//横条顶部虚线
		Path path2 = new Path();
		path2.moveTo(width * borderArray[1] , topPadding - xuxianPadding);
		path2.lineTo(width * borderArray[1] , topPadding + xuxianPadding);
		DashPathEffect effect2 = new DashPathEffect(new float[]{5,5,5,5}, 1);
		xuxianPaint.setPathEffect(effect2);
		canvas.drawPath(path2, xuxianPaint);
		
		//顶部数字
		String topValue1 = topArray[1];
		float topLeftPadding1 = width * borderArray[1] - topPaint.measureText(topValue1) / 2;
		float topTopPadding1 = topPadding - xuxianPadding - textTopPadding;
		canvas.drawText(topValue1, topLeftPadding1 ,topTopPadding1, topPaint);
		
		//再画第3段彩色横条
		//底部文案
		String bottomValue2 = bottomArray[2];
		// Centres the last label in the span from the second boundary to the right edge, widened
		// by padding; width 1000, boundary 0.75, padding 10 and a 40-wide label give 750 + (250 +
		// 10 − 40) / 2 = 860.
		float bottomLeftPadding2 = width * borderArray[1] +((width - width * borderArray[1] + padding - bottomPaint.measureText(bottomValue2)) / 2);
		float bottomTopPadding2 = topPadding +xuxianPadding + textPadding;
		canvas.drawText(bottomValue2, bottomLeftPadding2 , bottomTopPadding2, bottomPaint);
		hengtiaoPaint.setColor(Color.parseColor(colorArray[2]));
		canvas.drawLine(width * borderArray[1] + padding, topPadding, width, topPadding, hengtiaoPaint);
		
		drawFace(canvas);
	}

	//按下标计算横条的矩形区域
	private RectF calculateRectF(float left,int index){
		RectF colorRect = new RectF();
		colorRect.left =left;
		colorRect.top = topPadding - ModUtils.dip2px(context, 8) / 2.0f;
		if(index == borderArray.length) {
			colorRect.right = width;
		} else {
			colorRect.right = width * borderArray[index] - padding;
		}
		colorRect.bottom = topPadding + ModUtils.dip2px(context, 8) / 2.0f;
		return colorRect;
	}
	
	/**
	 * Generic segmented layout. For each colour i it draws the band's bottom label; if band i has
	 * a right boundary, it also draws a dashed divider in band i's colour and the number above
	 * that boundary; then it draws the rounded band. Bands after the first start padding past the
	 * previous boundary, leaving a 2×padding gap, so width 1000, borders {0.25, 0.75} and padding
	 * 10 give bands spanning 0–240, 260–740 and 760–1000.
	 */
	private void drawIndex(Canvas canvas){
		int i = 0;
		for(i = 0; i < colorArray.length ; i++){
			float left = 0f;
			//画底部文案&虚线&顶部文案
			if(i < borderArray.length){
				//底部文案
				if(i == 0){
					left = 0f;
					String bottomValue = bottomArray[0];
					float bottomLeftPadding = (width * borderArray[0] - padding - bottomPaint.measureText(bottomValue)) / 2;
					canvas.drawText(bottomValue, bottomLeftPadding , topPadding +xuxianPadding + textPadding, bottomPaint);
				}else{
					left = width * borderArray[i - 1] + padding;
					String bottomValue = bottomArray[i];
					// A middle label is centred between its two boundaries with padding ignored;
					// boundaries at 250 and 750 and a 60-wide label give x = 250 + (500 − 60) / 2
					// = 470.
					float bottomLeftPadding = width * borderArray[i - 1] +((width * borderArray[i] - width * borderArray[i - 1] - bottomPaint.measureText(bottomValue)) / 2);
					canvas.drawText(bottomValue, bottomLeftPadding , topPadding +xuxianPadding + textPadding, bottomPaint);
				}
				//横条顶部虚线
				Path path2 = new Path();
				path2.moveTo(width * borderArray[i] , topPadding - xuxianPadding);
				path2.lineTo(width * borderArray[i] , topPadding + xuxianPadding);
				DashPathEffect effect2 = new DashPathEffect(new float[]{5,5,5,5}, 1);
				xuxianPaint.setPathEffect(effect2);
				// The colour set here stays on xuxianPaint afterwards, so layouts that do not set
				// it draw dividers in the last colour used.
				xuxianPaint.setColor(Color.parseColor(colorArray[i]));
				canvas.drawPath(path2, xuxianPaint);
				
				//顶部数字
				String topValue2 = topArray[i];
				float topLeftPadding2 = width * borderArray[i] - topPaint.measureText(topValue2) / 2;
				float topTopPadding2 = topPadding - xuxianPadding - textTopPadding;
				canvas.drawText(topValue2, topLeftPadding2 ,topTopPadding2, topPaint);
			}else{
				// The last band has no right boundary, so its label is centred between the
				// previous boundary and the right edge.
				left = width * borderArray[i - 1] + padding;
				//底部文案
				String bottomValue = bottomArray[i];
				float bottomLeftPadding = width * borderArray[i - 1] +((width - width * borderArray[i - 1] + padding - bottomPaint.measureText(bottomValue)) / 2);
				canvas.drawText(bottomValue, bottomLeftPadding , topPadding +xuxianPadding + textPadding, bottomPaint);
			}
			hengtiaoPaint.setColor(Color.parseColor(colorArray[i]));
			RectF colorRect = calculateRectF(left, i);
			canvas.drawRoundRect(colorRect, roundRectradius ,roundRectradius, hengtiaoPaint);
		}
		drawFace(canvas);
	}
	
	
	/**
	 * Two-band layout around one boundary: band 0 runs up to it and band 1 runs from it to the
	 * right edge. bottomArray[0] and [2] are centred in each band, and bottomArray[1] is centred
	 * over the whole width, so with BMR's 0.5 boundary it lands on the divider.
	 */
	private void drawBmr(Canvas canvas){
		hengtiaoPaint.setColor(Color.parseColor(colorArray[0]));
		RectF colorRect = calculateRectF(0, 0);
		canvas.drawRoundRect(colorRect, roundRectradius ,roundRectradius, hengtiaoPaint);
		//底部文案
		String bottomValue = bottomArray[0];
		float bottomLeftPadding = (width * borderArray[0] - padding - bottomPaint.measureText(bottomValue)) / 2;
		canvas.drawText(bottomValue, bottomLeftPadding , topPadding +xuxianPadding + textPadding, bottomPaint);
		
		//横条顶部虚线
		Path path2 = new Path();
		path2.moveTo(width * borderArray[0] , topPadding - xuxianPadding);
		path2.lineTo(width * borderArray[0] , topPadding + xuxianPadding);
		DashPathEffect effect2 = new DashPathEffect(new float[]{5,5,5,5}, 1);
		xuxianPaint.setPathEffect(effect2);
		canvas.drawPath(path2, xuxianPaint);
		
		//顶部数字
		String topValue2 = topArray[0];
		float topLeftPadding2 = width * borderArray[0] - topPaint.measureText(topValue2) / 2;
		float topTopPadding2 = topPadding - xuxianPadding - textTopPadding;
		canvas.drawText(topValue2, topLeftPadding2 ,topTopPadding2, topPaint);
	
		//中间文案
		String middleValue = bottomArray[1];
		float middleLeftPadding = (width - bottomPaint.measureText(middleValue)) / 2;
		float middleTopPadding = topPadding +xuxianPadding + textPadding;
		canvas.drawText(middleValue, middleLeftPadding , middleTopPadding, bottomPaint);
		
		hengtiaoPaint.setColor(Color.parseColor(colorArray[1]));
		colorRect = calculateRectF(width * borderArray[0] + padding, 1);
		canvas.drawRoundRect(colorRect, roundRectradius ,roundRectradius, hengtiaoPaint);
		
		//底部文案
		String bottomValue1 = bottomArray[2];
		float bottomLeftPadding1 = width * borderArray[0] +((width - (width * borderArray[0] + padding) - bottomPaint.measureText(bottomValue1)) / 2);
		float bottomTopPadding1 = topPadding +xuxianPadding + textPadding;
		canvas.drawText(bottomValue1, bottomLeftPadding1 , bottomTopPadding1, bottomPaint);
		drawFace(canvas);
	}
	
	/**
	 * Draws one continuous full-width band filled with a left-to-right gradient; with null
	 * positions the five colours are spread evenly. Labels are placed one by one rather than in a
	 * loop, so this needs five top numbers, four bottom labels, four boundaries and three entries
	 * in muscleQualityPercentArray.
	 */
	private void drawMuscleQuality(Canvas canvas){
		LinearGradient lg = new LinearGradient(0, 0, width, 0,new int[]{Color.parseColor("#E74F32"), Color.parseColor("#FF5A3C"), Color.parseColor("#FFA33F"),Color.parseColor("#5FD573"), Color.parseColor("#3DC052")}, null, Shader.TileMode.REPEAT);
		// The shader stays on hengtiaoPaint after this method returns; onDraw clears it at the
		// start of the next frame.
		hengtiaoPaint.setShader(lg);
		// Passing borderArray.length as the index makes the rectangle run to the full width.
		RectF colorRect = calculateRectF(0, borderArray.length);;
		canvas.drawRoundRect(colorRect, roundRectradius ,roundRectradius, hengtiaoPaint);
		//第一个底部文案
		String bottomValue = bottomArray[0];
		// Bottom labels are centred on fixed fractions rather than between boundaries; with width
		// 1000 the first is centred at 89.5.
		float bottomLeftPadding = width * muscleQualityPercentArray[0] - bottomPaint.measureText(bottomValue) / 2;
		float bottomTopPadding = topPadding +xuxianPadding + textPadding;
		canvas.drawText(bottomValue, bottomLeftPadding , bottomTopPadding, bottomPaint);
		//第一个顶部数字
		String topValue = topArray[0];
		float topLeftPadding = width * borderArray[0] - topPaint.measureText(topValue) / 2;
		float topTopPadding = topPadding - xuxianPadding - textTopPadding;
		canvas.drawText(topValue, topLeftPadding ,topTopPadding, topPaint);
		
		//第2个底部文案
		String bottomValue1 = bottomArray[1];
		float bottomLeftPadding1 = width * muscleQualityPercentArray[1] - bottomPaint.measureText(bottomValue1) / 2;
		float bottomTopPadding1 = topPadding +xuxianPadding + textPadding;
		canvas.drawText(bottomValue1, bottomLeftPadding1 , bottomTopPadding1, bottomPaint);
		//第2个顶部数字
		String topValue1 = topArray[1];
		float topLeftPadding1 = width * borderArray[1] - topPaint.measureText(topValue1) / 2;
		float topTopPadding1 = topPadding - xuxianPadding - textTopPadding;
		canvas.drawText(topValue1, topLeftPadding1 ,topTopPadding1, topPaint);
		
		//第3个底部文案
		String bottomValue2 = bottomArray[2];
		float bottomLeftPadding2 = width * muscleQualityPercentArray[2] - bottomPaint.measureText(bottomValue2) / 2;
		float bottomTopPadding2 = topPadding +xuxianPadding + textPadding;
		canvas.drawText(bottomValue2, bottomLeftPadding2 , bottomTopPadding2, bottomPaint);
		//第3个顶部数字
		String topValue2 = topArray[2];
		float topLeftPadding2 = width * borderArray[2] - topPaint.measureText(topValue2) / 2;
		float topTopPadding2 = topPadding - xuxianPadding - textTopPadding;
		canvas.drawText(topValue2, topLeftPadding2 ,topTopPadding2, topPaint);
		
		//第4个底部文案
		String bottomValue3 = bottomArray[3];
		// The last bottom label and the last top number are right-aligned to the view edge so they
		// stay inside it.
		float bottomLeftPadding3 = width - bottomPaint.measureText(bottomValue3);
		float bottomTopPadding3 = topPadding +xuxianPadding + textPadding;
		canvas.drawText(bottomValue3, bottomLeftPadding3 , bottomTopPadding3, bottomPaint);
		//第4个顶部数字
		String topValue3 = topArray[3];
		float topLeftPadding3 = width * borderArray[3] - topPaint.measureText(topValue3) / 2;
		float topTopPadding3 = topPadding - xuxianPadding - textTopPadding;
		canvas.drawText(topValue3, topLeftPadding3 ,topTopPadding3, topPaint);
		
		//顶部数字
		String topValue4 = topArray[4];
		float topLeftPadding4 = width - topPaint.measureText(topValue4);
		float topTopPadding4 = topPadding - xuxianPadding - textTopPadding;
		canvas.drawText(topValue4, topLeftPadding4 ,topTopPadding4, topPaint);
		
		drawFace(canvas);
	}
	
	/**
	 * Full-width gradient band with five top numbers and four bottom labels. The first number
	 * starts at its boundary, the middle three are centred on theirs, and the fifth is
	 * right-aligned at the edge.
	 */
	private void drawHealthRiskQuality(Canvas canvas){
		LinearGradient lg = new LinearGradient(0, 0, width, 0,new int[]{Color.parseColor("#3DC052"), Color.parseColor("#5FD573"), Color.parseColor("#FFA33F"),Color.parseColor("#FF5A3C"), Color.parseColor("#E74F32")}, null, Shader.TileMode.REPEAT);
		hengtiaoPaint.setShader(lg);
		RectF colorRect = calculateRectF(0, borderArray.length);;
		canvas.drawRoundRect(colorRect, roundRectradius ,roundRectradius, hengtiaoPaint);
		float baseLeft1 = width*borderArray[0];
		float baseLeft2 = width*borderArray[1]- topPaint.measureText(topArray[1])/2;
		float baseLeft3 = width*borderArray[2]- topPaint.measureText(topArray[2])/2;
		float baseLeft4 = width*borderArray[3]- topPaint.measureText(topArray[3])/2;
		float baseLeft5 = width - topPaint.measureText(topArray[4]);
		canvas.drawText(topArray[0] ,baseLeft1, topPadding - xuxianPadding -textTopPadding, topPaint);
		canvas.drawText(topArray[1] ,baseLeft2, topPadding - xuxianPadding -textTopPadding, topPaint);
		// Each bottom label is centred in the gap between the right edge of the number before it
		// and the left edge of the next; baseLeft1 0, a 10-wide first number, baseLeft2 137 and a
		// 40-wide label give (0 + 137 + 10 − 40) / 2 = 53.5.
		canvas.drawText(bottomArray[0] ,(baseLeft1+baseLeft2+topPaint.measureText(topArray[0])-bottomPaint.measureText(bottomArray[0]))/2,topPadding + xuxianPadding + textPadding, bottomPaint);
		canvas.drawText(topArray[2] ,baseLeft3, topPadding - xuxianPadding -textTopPadding, topPaint);
		canvas.drawText(bottomArray[1] ,(baseLeft2+baseLeft3+topPaint.measureText(topArray[1])-bottomPaint.measureText(bottomArray[1]))/2,topPadding + xuxianPadding + textPadding, bottomPaint);
		canvas.drawText(topArray[3] ,baseLeft4, topPadding - xuxianPadding -textTopPadding, topPaint);
		canvas.drawText(bottomArray[2] ,(baseLeft3+baseLeft4+topPaint.measureText(topArray[2])-bottomPaint.measureText(bottomArray[2]))/2,topPadding + xuxianPadding + textPadding, bottomPaint);
		canvas.drawText(topArray[4] ,baseLeft5, topPadding - xuxianPadding -textTopPadding, topPaint);
		canvas.drawText(bottomArray[3] ,(baseLeft4+baseLeft5+topPaint.measureText(topArray[3])-bottomPaint.measureText(bottomArray[3]))/2,topPadding + xuxianPadding + textPadding, bottomPaint);
		drawFace(canvas);
	}

	/**
	 * Gradient band with colour stops at 0.2, 0.45, 0.5 and 0.8 of the width, with the four region
	 * values centred over the four boundaries. The face is placed through drawHeartRateFace
	 * because facePercent is a 0–1 fraction here. topArray[0..3] are read, so the heart-rate
	 * region list needs at least four entries.
	 */
	private void drawHeartRateQuality(Canvas canvas){
		LinearGradient lg = new LinearGradient(0, 0, width, 0,new int[]{Color.parseColor("#FFA33F"), Color.parseColor("#3DC052"), Color.parseColor("#3DC052"),Color.parseColor("#FFA33F")}, new float[]{0.20f,0.45f,0.5f,0.8f}, Shader.TileMode.REPEAT);
		hengtiaoPaint.setShader(lg);
		RectF colorRect = calculateRectF(0, borderArray.length);;
		canvas.drawRoundRect(colorRect, roundRectradius ,roundRectradius, hengtiaoPaint);
		float baseLeft1 = width*borderArray[0] - topPaint.measureText(topArray[0])/2;
		float baseLeft2 = width*borderArray[1]- topPaint.measureText(topArray[1])/2;
		float baseLeft3 = width*borderArray[2]- topPaint.measureText(topArray[2])/2;
		float baseLeft4 = width*borderArray[3]- topPaint.measureText(topArray[3])/2;
		canvas.drawText(topArray[0] ,baseLeft1, topPadding - xuxianPadding -textTopPadding, topPaint);
		canvas.drawText(topArray[1] ,baseLeft2, topPadding - xuxianPadding -textTopPadding, topPaint);
		canvas.drawText(topArray[2] ,baseLeft3, topPadding - xuxianPadding -textTopPadding, topPaint);
		canvas.drawText(topArray[3] ,baseLeft4, topPadding - xuxianPadding -textTopPadding, topPaint);
		drawHeartRateFace(canvas);
	}

	/**
	 * Draws one stroked line across the full width using a gradient with stops at 0, 0.06, 0.94
	 * and 1, then three labels. The first starts at borderArray[0], the second is centred on
	 * borderArray[1], and the third ends the same margin in from the right edge. With width 1000
	 * and borders {0.03, 0.5, 0.97}, the first label starts at 30, the second is centred at 500
	 * and the third ends at 970.
	 */
	private void drawBabyRecord(Canvas canvas){
		LinearGradient lg = new LinearGradient(0, 0, width, 0,new int[]{Color.parseColor("#fba755"), Color.parseColor("#60d473"), Color.parseColor("#60d473"),Color.parseColor("#fba755")}, new float[]{0f,0.06f,0.94f,1f}, Shader.TileMode.REPEAT);
		hengtiaoPaint.setShader(lg);
		canvas.drawLine(0, topPadding, width, topPadding, hengtiaoPaint);

		//第一个底部文案
		canvas.drawText(bottomArray[0] ,width*borderArray[0], topPadding + xuxianPadding + textPadding, bottomPaint);
		lg = new LinearGradient(width*borderArray[0],0, width*borderArray[1],0, new int[]{Color.parseColor("#60d473"), Color.parseColor("#60d473")}, null, Shader.TileMode.REPEAT);
		hengtiaoPaint.setShader(lg);

		//第2个底部文案
		canvas.drawText(bottomArray[1] ,width*borderArray[1] - bottomPaint.measureText(bottomArray[1])/2,topPadding + xuxianPadding + textPadding, bottomPaint);
		lg = new LinearGradient(width*borderArray[1],0, width*borderArray[2],0, new int[]{Color.parseColor("#60d473"), Color.parseColor("#60d473")}, new float[]{0.65f,1.0f}, Shader.TileMode.REPEAT);
		hengtiaoPaint.setShader(lg);
		//第3个底部文案
		canvas.drawText(bottomArray[2] ,width - bottomPaint.measureText(bottomArray[2])- width*borderArray[0],topPadding + xuxianPadding + textPadding, bottomPaint);
		lg = new LinearGradient(width*borderArray[2],0, width,0, new int[]{Color.parseColor("#60d473"), Color.parseColor("#fba755")}, null, Shader.TileMode.REPEAT);
		hengtiaoPaint.setShader(lg);
		drawFace(canvas);
	}

	/**
	 * facePercent is on a 0–100 scale here. Example with width 1000 and a 60px bitmap: 50 centres
	 * the face at 470; 99 gives 990 + 30 > 1000, so it is pinned at 940; 2 gives 20 < 30, so it is
	 * pinned at 0.
	 */
	private void drawFace(Canvas canvas){
		float faceXbaifenbi ;
		if(width*facePercent/100+faceBitmap.getWidth()/2.0f>width){
			faceXbaifenbi = width-faceBitmap.getWidth();
		}else{
			faceXbaifenbi = width*facePercent/100 - faceBitmap.getWidth() / 2.0f;
		}

		// This check runs after the right-edge check and overrides it, so a bitmap wider than the
		// view is pinned at 0.
		if(width*facePercent/100<faceBitmap.getWidth()/2.0f){
			faceXbaifenbi = 0;
		}
		// The bitmap is vertically centred on the bar's centre line at topPadding.
		canvas.drawBitmap(faceBitmap,faceXbaifenbi  , topPadding - faceBitmap.getHeight() / 2.0f, facePaint);
	}

	/**
	 * Centres the face on width × facePercent, with facePercent as a 0–1 fraction and no edge
	 * clamping; width 1000, a 60px bitmap and 0.48 give x = 450.
	 */
	private void drawHeartRateFace(Canvas canvas){
		canvas.drawBitmap(faceBitmap, width*facePercent  - faceBitmap.getWidth() / 2.0f, topPadding - faceBitmap.getHeight() / 2.0f, facePaint);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Width is read on each frame, so every draw method works from the current laid-out width.
		width = getWidth();
		height = getHeight();
		// Clears any gradient left by a previous gradient layout; while a shader is set, the
		// colours given to hengtiaoPaint by setColor do not show.
		hengtiaoPaint.setShader(null);
		// Branch order decides the layout. BMR is tested first, and every other type whose index
		// is at most BMI's goes to drawIndex before the later branches are tested. A type that
		// matches no branch draws nothing.
		if(type == ComponentBodyTypeEnum.BMR.getIndex()){
			drawBmr(canvas);
		}else if(type <= ComponentBodyTypeEnum.BMI.getIndex()){
			drawIndex(canvas);
		}else if(type == ComponentBodyTypeEnum.MUSCLEQUALITY.getIndex()){
			drawMuscleQuality(canvas);
		}else if(type >= ComponentBodyTypeEnum.BABYHEIGHT.getIndex() && type <= ComponentBodyTypeEnum.BABYHEAD.getIndex()){
			drawBabyRecord(canvas);
		}else if(type == ComponentBodyTypeEnum.HEALTH.getIndex()){
			drawHealthRiskQuality(canvas);
		}else if(type == ComponentBodyTypeEnum.HEARTRATE.getIndex()){
			drawHeartRateQuality(canvas);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	public void setBottomArray(ReportEntity ability_reportDetailBean) {
	}

	public void setFaceImgId(ReportEntity ability_reportDetailBean) {
	}

	/**
	 * Prepares the heart-rate layout: sets type, four boundaries, three level labels and a fixed
	 * face flag of 5, then derives topArray and facePercent from the report. colorArray is not set
	 * because drawHeartRateQuality uses its own gradient.
	 */
	public void setHeartRateColorAndBorderAray(HeartRateReport bean) {
		type = ComponentBodyTypeEnum.HEARTRATE.getIndex();
		borderArray = new float[]{0.074f,0.308f, 0.652f, 0.916f};
		bottomArray = new String[]{context.getString(BodyCompositionSectionGlobal.HEARTRATE_LEVEL[0]),context.getString(BodyCompositionSectionGlobal.HEARTRATE_LEVEL[1]),context.getString(BodyCompositionSectionGlobal.HEARTRATE_LEVEL[2])};
		faceId = BodyCompositionSectionGlobal.getBiaoQingImage(5);
		faceBitmap = BitmapFactory.decodeResource(context.getResources(), faceId);
		measureHeartRate(bean);
	}

	/**
	 * Maps bean.getNum() onto the gauge by linear interpolation between region values, which must
	 * be ascending and at most four long to match borderArray. At or below the first value the
	 * face sits on the first boundary, and at or above the last it sits on borderArray[3].
	 * Example: region {50, 60, 100, 120} and num 80 stop the loop at i = 2, so x = (80 − 60) ×
	 * (0.652 − 0.308) / (100 − 60) + 0.308 = 0.48.
	 */
	private void measureHeartRate(HeartRateReport bean) {
		float x = 0;
		List<Integer> region = bean.getRegion();
		topArray = new String[region.size()];
		int num = bean.getNum();
		for(int i=0; i<region.size(); i++){
			topArray[i] = region.get(i) + "";
		}
		// region.get(0) needs a non-empty list; an empty region throws IndexOutOfBoundsException
		// here.
		if(num <= region.get(0)){
			facePercent = borderArray[0];
		}else if(num < region.get(region.size()-1)){
			for(int i=0; i<region.size(); i++){
				topArray[i] = region.get(i) + "";
				// The first value greater than num marks the upper end of its interval. Since num
				// is above region[0], i is at least 1, so index stays valid. A num equal to a
				// region value lands exactly on that value's boundary.
				if(num < region.get(i)){
					int index = i - 1;
					x = num - region.get(index);
					x= x *(borderArray[i] - borderArray[index])/(region.get(i) -region.get(index));
					x+=borderArray[index];
					facePercent = x;
					return;
				}
			}
		}else{
			// Fixed at the fourth boundary whatever the region size.
			facePercent = borderArray[3];
		}
	}

	/**
	 * Fills a three-band layout directly: the two values in colors become the top numbers at 0.4
	 * and 0.7 of the width, drawableid is decoded as the face, and percent is taken on the 0–100
	 * scale drawFace expects. type is left unchanged, so the layout drawn depends on what type
	 * already holds.
	 */
	public void setBodyMeasureParams(float[] colors , float percent , int drawableid) {
		colorArray = new String[]{"#60D473","#FBA755","#FF2525"};
		borderArray = new float[]{0.4f,0.7f};
		topArray = new String[]{colors[0] + "",colors[1] + ""};
		bottomArray = new String[]{"标准","偏高","高"};
		faceId = drawableid;
		faceBitmap = BitmapFactory.decodeResource(context.getResources(),faceId);
		facePercent = percent;
	}
}
