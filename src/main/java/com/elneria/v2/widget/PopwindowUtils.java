/*
 * Builds and shows the app's PopupWindow pickers and panels from one Activity context: a
 * photo-source sheet, height and birth-date wheel pickers, a trend-name wheel, a list sheet with
 * averaged measurements, two share panels, and guide or image overlays. Most public get methods
 * act as toggles: if their window field is showing they dismiss it and null it, otherwise they
 * call the matching init method, which inflates a layout, sizes the window, shows it and wires its
 * buttons. Results go back through the selectListener set with setOnSelectHeitListener, or through
 * the DefaultListener passed to the trend chart. The photo, trend, height and date windows share
 * one mask ImageView that is blurred behind them and whose bitmap is recycled on dismiss. release
 * drops the context, the day wheel, the adapter and the loader references.
 */
package com.elneria.v2.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.ListViewRefresh.ModXListView;
import com.elneria.R;
import com.elneria.animation.AnimationUtils;
import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.dialog.ElneriaAlertDialogNew;
import com.elneria.v2.domain.BodyIndexEntity;
import com.elneria.v2.domain.BodyMeasureEntity;
import com.elneria.v2.model.trend.Trend;
import com.elneria.v2.utils.AppUtil;
import com.elneria.v2.utils.Blur;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.utils.ModUtils;
import com.elneria.utils.ScreenUtils;
import com.elneria.video.view.wheelView.CotrlOnWheelScrollListener;
import com.elneria.video.view.wheelView.CotrlWheelView;
import com.elneria.v2.wheelView.TrendAdapter;
import com.elneria.video.view.wheelView.adpSexAdapterHeight;
import com.elneria.v2.widget.trend.AdapterNewTrendPopWindow;
import com.elneria.v2.widget.trend.ChartHelper;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

public class PopwindowUtils 
{
	/**
	 * Must be an Activity, because the constructor and several methods cast it to one for the
	 * window manager, window attributes and blurring. release sets it to null, so no show method
	 * should be called after release.
	 */
	private Context mContext;
	/**
	 * Screen height in pixels. The constructor always replaces this default with the display
	 * metrics. It sizes the half-screen pickers (heith/2) and the overlays.
	 */
	private int heith=800;
	/**
	 * Screen width in pixels, also always replaced by the constructor. Most bottom sheets use it
	 * as their full width.
	 */
	private int witht=480;
	/**
	 * Birth-date parts as text, filled by setBirthday just before the date picker is built.
	 * initPopuptWindow matches them against the year, month and day wheels to preselect them.
	 */
	private String year;
	private String month;
	private String day;
	/**
	 * Receives the results of the photo, height, date, share and text panels. It is called without
	 * a null check, so it must be set through setOnSelectHeitListener before those buttons can be
	 * tapped.
	 */
	private selectListener mFinishComposingListener;
	/**
	 * Static, so every instance shares it. false means the year last scrolled to is a leap year,
	 * and updateMoth then offers 29 days in February. It starts true (28 days) and only changes
	 * when the year wheel finishes scrolling.
	 */
	public static Boolean isRunNian=true;
	/**
	 * The day wheel and its adapter from the latest date picker. They are kept as fields because
	 * the month and year scroll listeners, and release, reach them after initPopuptWindow has
	 * returned.
	 */
	public CotrlWheelView todayWheel=null;
	public adpSexAdapterHeight todayAdapter=null;
	

	
	PopupWindow pepoleWindow;
	/**
	 * Height in whole centimetres as text, used to preselect the height wheel. setHeightStr sets
	 * it at the start of every getPopupWindowHeight call.
	 */
	private String heightStr;
	/**
	 * Wheel index saved on the last confirm in the height or trend picker. While fistHeightCurent
	 * is still -1, initPopuptWindowHeight resets it from the sex id.
	 */
	private int heightcurent=20;
	/**
	 * Stays -1 until a confirm button in the height or trend picker first stores the chosen index
	 * here.
	 */
	private int fistHeightCurent=-1;
	/**
	 * Shared backdrop. Whichever of the photo, trend, height or date windows opened last replaces
	 * it, and each of their dismiss listeners hides it, recycles its bitmap and clears it.
	 */
	private ImageView mask;
	private PopupWindow popupWindowPhoto;
	private PopupWindow popupWindowDate;
	private PopupWindow popupWindowheight;
	private PopupWindow popShareWindow;
	PopupWindow pepoleImage;
	PopupWindow rolesWindow;
	private PopupWindow popSinaWindow;
	PopupWindow mainWindow;
	private PopupWindow popupWindowTrendChart;
	/**
	 * A new loader is created for each image overlay. release releases the most recent one.
	 */
	private ImageLoader imageLoader;
	/**
	 * Reads the default display's metrics once. Width and height are not read again on rotation,
	 * so windows sized from them keep the orientation the object was built in.
	 */
	public PopwindowUtils(Context context )
	{
		mContext=context;
		DisplayMetrics dm = new DisplayMetrics(); 
		((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(dm); 
		heith=dm.heightPixels;
		witht=dm.widthPixels;
	}
	
    /**
     * Values below 1 count as no height: sexId -1 gives 170, sexId 0 gives 160, and any other id
     * gives 170. Otherwise the float is truncated, so 172.8 becomes "172".
     */
    public void setHeightStr(int sexId,float heightStr) 
    {
    	if (heightStr < 1f) {
    		if(sexId==-1){
    			this.heightStr = "170";
    		}else{
    			this.heightStr = sexId==0?"160":"170";
    		}
    	}else{
    		this.heightStr = (int) heightStr+"";
    	}
    }
    
    /**
     * Set by initPopuptWindowNewTrend and cleared to null when its close button or dismiss
     * listener runs.
     */
    private PopupWindow popupWindowNewTrend;
    /**
     * Tries three date patterns in turn and moves to the next only while the timestamp is still 0.
     * It then splits the timestamp into year, month and day strings. Null, empty or the text
     * "null" fall back to year 1987, month 1, day 1.
     */
    private void setBirthday(String birthday)
	{
		if(birthday!=null&&!"null".equals(birthday)&&!"".equals(birthday))
		{
			
			long time = DateUtils.changeFormatTimeToTimeStamp(birthday, "yyyyMMdd");
			if(time==0)
			{   
				time = DateUtils.changeFormatTimeToTimeStamp(birthday, "yyyy-MM-dd");
			}
			if(time==0)
			{
				time = DateUtils.changeFormatTimeToTimeStamp(birthday, "yyyy\u5e74MM\u6708dd\u65e5");
			}
			year = DateUtils.changeTimeStampToFormatTime(time, "yyyy");
			month = DateUtils.changeTimeStampToFormatTime(time, "MM");
			day = DateUtils.changeTimeStampToFormatTime(time, "dd");
		}else{
			year = "1987";
			month="1";
			day = "1";
		}
	}
    public void setOnSelectHeitListener(selectListener mFinishComposingListener)
    {
    	this.mFinishComposingListener=mFinishComposingListener;
    }
    /**
     * A second call while the sheet is showing only dismisses it. Otherwise the mask shows the
     * given bitmap blurred through Blur, the sheet is built with key choosing its labels, and the
     * mask fades from alpha 0 to 0.8 over the pop_window_during_time duration.
     */
    public void getPopupWindowPhoto(int key , Bitmap bitmap,ImageView maskView ){
    	if(popupWindowPhoto != null && popupWindowPhoto.isShowing() ){
    		popupWindowPhoto.dismiss() ;
    		popupWindowPhoto = null;
    	}else{
    		if(maskView!=null){
    			mask=maskView;
    			if(bitmap!=null){
    				mask.setImageBitmap(bitmap);
    				Blur.createBlurBitmapFromView((Activity)mContext,bitmap, mask, 25);
    			}
    		}
    		initPopuptWindowPhoto(key);
    		// This must come after initPopuptWindowPhoto, because that call creates the window. It
    		// covers every way the sheet closes, including button taps, an outside tap and back.
    		// It hides the mask, recycles its bitmap and clears it, so the blurred copy is not
    		// kept.
    		popupWindowPhoto.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
					mask.setVisibility(View.GONE);
					Drawable drawable = mask.getDrawable();
					if (drawable != null) {
						Bitmap oldBmp = ((BitmapDrawable) drawable).getBitmap();
						if(oldBmp != null && !oldBmp.isRecycled()){
							oldBmp.recycle();
						}
					}
					mask.setImageBitmap(null);	
				}
			});
    		// The fade only runs when a bitmap was given. With a null bitmap the mask is left as
    		// it already was.
    		if(bitmap!=null){
    			AnimationUtils.changeAlphaAnim(mask, 0,0.8f, mContext.getResources().getInteger(R.integer.pop_window_during_time),0);
    		}
    	}
    	
    }

    /**
     * Shows a full-width bottom sheet that lists the adapter's entries under a header with the
     * time and an average. typeTrend 5 uses the body-measure layout and every other value uses the
     * body-index layout. While the sheet is open the Activity window is dimmed to alpha 0.7, and
     * it goes back to 1.0 on dismiss. The window is returned and also kept in popupWindowNewTrend.
     */
    public  PopupWindow initPopuptWindowNewTrend(AdapterNewTrendPopWindow stinformationAdapter,String time,List listBodyIndex,int typeTrend,int typeBodyRound) {
    	
    	View popupWindow_view=null;
    	if(typeTrend==5){
    		popupWindow_view = LayoutInflater.from(mContext).inflate(R.layout.pop_newtrend2, null);
    	}else{
    		popupWindow_view = LayoutInflater.from(mContext).inflate(R.layout.pop_newtrend, null);
    	}
    	
    	setPopTitle(time, listBodyIndex, popupWindow_view, typeTrend,typeBodyRound);
		ImageView iv = (ImageView) popupWindow_view.findViewById(R.id.closewindow);
		iv.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				popupWindowNewTrend.dismiss();
				popupWindowNewTrend = null;
			}
		});
		// Pull-to-refresh and load-more are both turned off, so the list only shows what the given
		// adapter holds.
		ModXListView lv=(ModXListView) popupWindow_view.findViewById(R.id.listpopwindow);
	    lv.setPullLoadEnable(false);
	    lv.setPullRefreshEnable(false);
    	lv.setAdapter(stinformationAdapter);
    	popupWindowNewTrend = new PopupWindow(popupWindow_view , witht, LayoutParams.WRAP_CONTENT, true);
    	popupWindowNewTrend.setAnimationStyle(R.style.mystyle);//设置窗口显示方式
    	//调暗Activity窗口的透明度
    	final WindowManager.LayoutParams params = ((Activity)mContext).getWindow().getAttributes();
    	params.alpha = 0.7f;
    	((Activity)mContext).getWindow().setAttributes(params);
    	//添加一个pop的消失监听器，在消失的时候将透明度修改回去
    	popupWindowNewTrend.setOnDismissListener(new PopupWindow.OnDismissListener() {
			    @Override
			    public void onDismiss() {
			    	popupWindowNewTrend.dismiss();
			    	popupWindowNewTrend = null;
			        params.alpha = 1.0f;
					((Activity)mContext).getWindow().setAttributes(params);
			    }

		});
    	popupWindowNewTrend.setFocusable(true);
    	// Being focusable, having a non-null background and accepting outside touches lets an
    	// outside tap or the back key close the sheet. That is why the dim is undone in the
    	// dismiss listener and not only by the close button.
    	popupWindowNewTrend.setBackgroundDrawable(new BitmapDrawable());
    	popupWindowNewTrend.setOutsideTouchable(true);
    	// The anchor argument is a freshly created Button. The position comes from Gravity.BOTTOM
    	// with zero offsets.
    	popupWindowNewTrend.showAtLocation(new Button(mContext), Gravity.BOTTOM, 0, 0);
    	popupWindowNewTrend.update();
        return popupWindowNewTrend;
    }

    /**
     * Writes the time label, then passes the two average fields to setPopTitleValue.
     */
    private void setPopTitle(String time, List listBodyIndex,
    		View popupWindow_view, int typeTrend,int typeBodyRound) {
		TextView tvTime=(TextView) popupWindow_view.findViewById(R.id.time);
    	tvTime.setText(time);
    	setPopTitleValue(popupWindow_view, listBodyIndex, typeTrend,typeBodyRound);
	}

	/**
	 * With more than one entry, mid1 shows the average label and mid2 shows the average with its
	 * unit: kg for weight (1), % for fat (2) and muscle (3), and cm for body measures 9 to 12
	 * chosen by typeBodyRound. With one entry or none, mid2 is hidden and mid1 shows the plain
	 * metric name. Any other typeTrend or typeBodyRound leaves mid1 as it was inflated. The list
	 * must hold BodyIndexEntity for types 1 to 3 and BodyMeasureEntity for type 5, because the
	 * averaging helpers iterate it as those types.
	 */
	public void setPopTitleValue(View popupWindow_view,List listBodyIndex,int typeTrend,int typeBodyRound){
    	TextView tv1 = (TextView) popupWindow_view.findViewById(R.id.mid1);
		TextView tv2 = (TextView) popupWindow_view.findViewById(R.id.mid2);
		
    	if(listBodyIndex.size()>1){
    		if(typeTrend==1){
        		tv1.setText(mContext.getString(R.string.weight_avg).concat(":"));
        		tv2.setText(getAvgBodyIndex(listBodyIndex, typeTrend).concat("kg"));
        	}else if(typeTrend==2){
        		tv1.setText(mContext.getString(R.string.fat_avg).concat(":"));
        		tv2.setText(getAvgBodyIndex(listBodyIndex, typeTrend).concat("%"));
        	}else if(typeTrend==3){
        		tv1.setText(mContext.getString(R.string.muscle_avg).concat(":"));
        		tv2.setText(getAvgBodyIndex(listBodyIndex, typeTrend).concat("%"));
        	}else if(typeTrend==5){
        		switch (typeBodyRound) {
					case 9:
						tv1.setText(mContext.getString(R.string.bust_line_avg).concat(":"));
						tv2.setText(getAvgBodyMeasure(listBodyIndex, typeBodyRound).concat("cm"));
						break;
					case 10:
						tv1.setText(mContext.getString(R.string.waist_line_avg).concat(":"));
						tv2.setText(getAvgBodyMeasure(listBodyIndex, typeBodyRound).concat("cm"));
						break;
					case 11:
						tv1.setText(mContext.getString(R.string.hip_line_avg).concat(":"));
						tv2.setText(getAvgBodyMeasure(listBodyIndex, typeBodyRound).concat("cm"));
						break;
					case 12:
						tv1.setText(mContext.getString(R.string.ham_line_avg).concat(":"));
						tv2.setText(getAvgBodyMeasure(listBodyIndex, typeBodyRound).concat("cm"));
						break;
					default:
						break;
				}
        	}
    	}else{
    		tv2.setVisibility(View.GONE);
    		if(typeTrend==1){
        		tv1.setText(mContext.getString(R.string.weight));
        	}else if(typeTrend==2){
        		tv1.setText(mContext.getString(R.string.fat));
        	}else if(typeTrend==3){
        		tv1.setText(mContext.getString(R.string.muscle));
        	}else if(typeTrend==5){
        		switch (typeBodyRound) {
					case 9:
						tv1.setText(mContext.getString(R.string.bust_line));
						break;
					case 10:
						tv1.setText(mContext.getString(R.string.waist_line));
						break;
					case 11:
						tv1.setText(mContext.getString(R.string.hip_line));
						break;
					case 12:
						tv1.setText(mContext.getString(R.string.ham_line));
						break;
					default:
						break;
				}
        	}
    	}
    	
    }
/**
 * Adds up the measurement chosen by the code (9 chest, 10 waist, 11 rump, 12 thigh) over all
 * entries, divides by the count and rounds half-up to one decimal. For example, 80.0, 81.0 and
 * 82.5 sum to 243.5, average about 81.17, and give "81.2". A code outside 9 to 12 adds nothing and
 * gives "0.0".
 */
private String getAvgBodyMeasure(List<BodyMeasureEntity> list,int typeTrend){
        
        float value=0;
        for (BodyMeasureEntity bme:list) {
        	switch (typeTrend) {
				case 9:
					value+=bme.getChest_measure();
					break;
				case 10:
					value+=bme.getWaist_measure();
					break;
				case 11:
					value+=bme.getRump_measure();
					break;
				case 12:
					value+=bme.getThigh_measure();
					break;
				default:
					break;
			}
		}
        
        value=value/list.size();
        // BigDecimal built from the float keeps its exact binary value, so rounding works on that
        // value and not on a decimal string.
        BigDecimal   b   =new   BigDecimal(value);  
        return b.setScale(1,   BigDecimal.ROUND_HALF_UP).toString();
	}

	/**
	 * Weight (1) is a plain mean of the entry weights, each first rounded to one decimal. Fat (2)
	 * and muscle (3) are weighted by body weight: the sum of percent times weight, divided by the
	 * total weight. For example, fat 20 at 60 kg and 25 at 80 kg give (1200 + 2000) / 140 =
	 * 22.857, shown as "22.9".
	 */
	private String getAvgBodyIndex(List<BodyIndexEntity> listBodyIndex,int typeTrend){
        
        float value=0;
        float valueWeight=0;
        for (BodyIndexEntity bie:listBodyIndex) {
        	switch (typeTrend) {
				case 1:
					value+=new BigDecimal(bie.getWeight()).setScale(1,   BigDecimal.ROUND_HALF_UP).floatValue();
					break;
				case 2:
					value+=bie.getBody_fat()*bie.getWeight();
					valueWeight+=bie.getWeight();	
					break;
				case 3:
					value+=bie.getMuscle_race()*bie.getWeight();
					valueWeight+=bie.getWeight();
					break;
				default:
						break;
			}
		}
        
        // Returned as it is for any typeTrend other than 1, 2 or 3.
        String s="20.5";
        switch (typeTrend) {
			case 1:
				// The sum is rounded to one decimal again before dividing. For example, 60.04 and
				// 70.06 become 60.0 and 70.1, the sum is 130.1, and dividing by 2 gives about
				// 65.05, which rounds half-up to "65.1".
				BigDecimal   b   =new   BigDecimal(value);  
			    value   =   b.setScale(1,   BigDecimal.ROUND_HALF_UP).floatValue();
				value=value/ listBodyIndex.size();
				BigDecimal   b2   =new   BigDecimal(value);  
				s=b2.setScale(1,   BigDecimal.ROUND_HALF_UP).toString();
				break;
			case 2:
					value=value/valueWeight;
					// The "###.0" pattern drops the leading zero, so a value below 1 such as 0.5
					// prints as ".5".
					DecimalFormat df   = new DecimalFormat("###.0"); 
					s= df.format(value);
				break;
			case 3:
					value=value/valueWeight;
					DecimalFormat df2   = new DecimalFormat("###.0");  
					s=df2.format(value);
				break;
			default:
					break;
		}
        
		return s;
	}

	
    /**
     * key 2 hides the title and divider and sets the two action labels to write_phone and
     * write_email. Any other key shows them with the write_take and write_selcete labels. Each
     * action calls the listener first and then dismisses, which runs the mask dismiss listener set
     * by getPopupWindowPhoto.
     */
    protected void initPopuptWindowPhoto(int key) {
    	View popupWindow_view = LayoutInflater.from(mContext).inflate(R.layout.pop_lookphoto, null, false);
    	TextView select=(TextView) popupWindow_view.findViewById(R.id.select);
    	View viewline=popupWindow_view.findViewById(R.id.viewline);
    	TextView takePhoto=(TextView) popupWindow_view.findViewById(R.id.takePhoto);
    	TextView selectPhoto=(TextView) popupWindow_view.findViewById(R.id.selectPhoto);
		if(key==2){
			popupWindowPhoto = new PopupWindow(popupWindow_view , witht, LayoutParams.WRAP_CONTENT, true);
			popupWindowPhoto.setAnimationStyle(R.style.mystyle);//设置窗口显示方式
			select.setVisibility(View.GONE);
			viewline.setVisibility(View.GONE);
	    	takePhoto.setText(R.string.write_phone);
	    	selectPhoto.setText(R.string.write_email);
			}else{
	    	popupWindowPhoto = new PopupWindow(popupWindow_view , witht, LayoutParams.WRAP_CONTENT, true);
	    	popupWindowPhoto.setAnimationStyle(R.style.mystyle);//设置窗口显示方式
	    	select.setVisibility(View.VISIBLE);
	    	viewline.setVisibility(View.VISIBLE);
	    	takePhoto.setText(R.string.write_take);
	    	selectPhoto.setText(R.string.write_selcete);
		}
    	popupWindowPhoto.setFocusable(true);
    	popupWindowPhoto.setBackgroundDrawable(new BitmapDrawable());
    	popupWindowPhoto.setOutsideTouchable(true);
    	popupWindowPhoto.showAtLocation(new Button(mContext), Gravity.BOTTOM, 0, 0);
    	popupWindowPhoto.update();
    	Button button_true_mydialog = (Button) popupWindow_view.findViewById(R.id.button_true_mydialog);
    	button_true_mydialog.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			popupWindowPhoto.dismiss();
			popupWindowPhoto=null;
		}
	});
    	takePhoto.setOnClickListener(new OnClickListener() {
		
			@Override
			public void onClick(View v) {
				mFinishComposingListener.takePoto();
				popupWindowPhoto.dismiss();
				popupWindowPhoto=null;
			}
		});

    	selectPhoto.setOnClickListener(new OnClickListener() {
		
			@Override
			public void onClick(View v) {
				mFinishComposingListener.selectFromPhone();
				popupWindowPhoto.dismiss();
				popupWindowPhoto=null;
			}
		});
    	
	}

	/**
	 * Same toggle and mask handling as the photo sheet, but Blur receives 10 instead of 25 and the
	 * mask fades to full opacity. The trend picked is passed to l.selectDate when it is confirmed.
	 */
	public void getTrendChartPop(Bitmap bitmap,View actor,final DefaultListener l, ImageView maskView, Trend trend){
    	Log.d("dd", "getTrendChartPop trend ="+ trend);
    	if(popupWindowTrendChart != null && popupWindowTrendChart.isShowing() ){
    		popupWindowTrendChart.dismiss() ;
    		popupWindowTrendChart = null;
    	}else{
    		if(maskView!=null){
    			mask=maskView;
    			if(bitmap!=null){
    				mask.setImageBitmap(bitmap);
    				Blur.createBlurBitmapFromView((Activity)mContext,bitmap, mask,10);
    			}
    		}
    		initTrendChartPop(actor,l,mask,trend);
    		popupWindowTrendChart.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
					mask.setVisibility(View.GONE);
					Drawable drawable = mask.getDrawable();
					if (drawable != null) {
						Bitmap oldBmp = ((BitmapDrawable) drawable).getBitmap();
						if(oldBmp != null && !oldBmp.isRecycled()){
							oldBmp.recycle();
						}
					}
					mask.setImageBitmap(null);	
				}
			});
    		if(bitmap!=null){
    			AnimationUtils.changeAlphaAnim(mask, 0,1.00f, mContext.getResources().getInteger(R.integer.pop_window_during_time),0);
    		}
    	}
    }
    
    /**
     * Builds a wheel of trend names with the current trend preselected. STEP gets the step
     * background, the orange mask and the orange wheel colour. Every other trend gets the default
     * background and the blue ones.
     */
    protected void initTrendChartPop(View anchor,final DefaultListener l,ImageView mask,final Trend trend) {
    	View popupWindow_view = LayoutInflater.from(mContext).inflate(R.layout.pop_trendchart, null);
    	View rootView = popupWindow_view.findViewById(R.id.rootview);
    	ImageView imageView = (ImageView) popupWindow_view.findViewById(R.id.linerMengban);
    	if(trend == Trend.STEP){
    		rootView.setBackgroundResource(R.drawable.bg_trend_step);
    		imageView.setImageResource(R.drawable.pop_mask_orange);
    	}else{
    		rootView.setBackgroundResource(R.drawable.bg_trend_default);
    		imageView.setImageResource(R.drawable.pop_mask_blue);
    	}
    	ImageView  button_true_mydialog = (ImageView) popupWindow_view.findViewById(R.id.button_true_mydialog);
    	ImageView  button_back_mydialog = (ImageView) popupWindow_view.findViewById(R.id.button_back_mydialog);
        TextView nameTv = (TextView) popupWindow_view.findViewById(R.id.HeightText);

        final RadioGroup rGroup = (RadioGroup) popupWindow_view.findViewById(R.id.trend_rp);
        
        final ElneriaApplication app = AppUtil.getApp(mContext);
        
        boolean hasLatin = app.getCurrentUserHasLatin();
        String [] args;
        // The list offered depends on hasLatin, the trend and whether the current role is the main role.
        // In the same situation, the radio listener below picks the same toArray argument.
        if(hasLatin){
        	 rGroup.setVisibility(View.VISIBLE);
 	        if(trend == Trend.WEIGHTANDFAT){
 	        	args = Trend.toArray(1);
 	        }else if(app.getCurrentRole().getRole_id() == app.getMainRole().getRole_id()){
 	        	args = Trend.toArray(2);
 	        }else{
 	        	args = Trend.toArray(4);
 	        }
        }else{
        	// The radio group is hidden and never checked here, so its listener does not run and
        	// list 3 stays on the wheel for the life of this window.
        	rGroup.setVisibility(View.GONE);
        	 args = Trend.toArray(3);
        }
       
        // Only logs this combination with a stack trace. The window is still shown, using list 3.
        if (trend == Trend.WEIGHTANDFAT && !hasLatin) {
        	Log.e("e", trend.name, new Throwable());
        }
        nameTv.setText(trend.name);
	    // The adapter starts with args. The radio listener can later swap its data.
	    final TrendAdapter adpsex = new TrendAdapter(mContext, args);
        final CotrlWheelView mSexWheel = (CotrlWheelView) popupWindow_view.findViewById(R.id.acount_sex);
        
        // Swapping lists keeps the wheel on the same trend by looking its name up in the new
        // array. Requiring checkedId above 0 skips the -1 that RadioGroup reports when the check
        // is cleared.
        rGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId>0){
			        String [] args2;
					if(checkedId == R.id.rb_onetrend ){
			        	args2 = Trend.toArray(1);
			        }else{
			        	if(app.getCurrentRole().getRole_id() == app.getMainRole().getRole_id()){
			        		 args2 =  Trend.toArray(2);
			 	        }else{
			 	        	args2 =  Trend.toArray(4);
			 	        }
			        }
					adpsex.changeData(args2);
					mSexWheel.setCurrentItem(Trend.binarySearch(args2, trend.name));
					// This is null during the first check below, because the window is created
					// afterwards, so update is skipped that time.
					if(popupWindowTrendChart!=null){
						popupWindowTrendChart.update();
					}
				}
			}
        });
		// Checking a button here fires the listener straight away, which loads the same list the
		// branch above chose. The setCurrentItem after setViewAdapter below then positions the
		// wheel again.
		if(hasLatin){
			rGroup.check(trend == Trend.WEIGHTANDFAT ? R.id.rb_onetrend : R.id.rb_towtrend);
		}
     
        mSexWheel.setRightText("");
        mSexWheel.setRightTextColor(mContext.getResources().getColor(R.color.white_text));
        mSexWheel.setViewBgID(0);
        mSexWheel.setItemScale(true);
        if(trend == Trend.STEP){
        	mSexWheel.setBgColor("#F79C23");
        }else{
        	mSexWheel.setBgColor("#0DB5FF");
        }
        mSexWheel.setViewAdapter(adpsex);
        mSexWheel.setCurrentItem(Trend.binarySearch(args, trend.name));
        mSexWheel.setLine_color(Color.argb(204, 255, 255, 255));
        
        // In portrait the window is full width and half the screen height. Otherwise the width is
        // the second getScreenSize value minus getNotifyLanHeight, and the height is two thirds of
        // that width, so a width of 1230 gives a height of 820.
        int width;
        int height;
        if(ChartHelper.isPortrait(mContext)){
        	 width = ScreenUtils.getScreenSize(mContext)[0];
        	 height =  ScreenUtils.getScreenSize(mContext)[1]/2;
        }else{
        	width = ScreenUtils.getScreenSize(mContext)[1]-ScreenUtils.getNotifyLanHeight((Activity) mContext);
        	height =  (int) (width/1.5f);
        }
        
        popupWindowTrendChart = new PopupWindow(popupWindow_view , width, height, true);
        popupWindowTrendChart.setAnimationStyle(R.style.mystyle);//设置窗口显示方式
	    popupWindowTrendChart.setFocusable(true);
        popupWindowTrendChart.setBackgroundDrawable(new BitmapDrawable());
	    popupWindowTrendChart.setOutsideTouchable(true);
	    popupWindowTrendChart.update();
	    popupWindowTrendChart.showAtLocation(new Button(mContext), Gravity.BOTTOM, 0, 0);
	    // Confirm saves the wheel index in heightcurent and fistHeightCurent and passes the item
	    // text to l.selectDate. The trend name goes through the date callback, which is the one
	    // method DefaultListener requires.
	    button_true_mydialog.setOnClickListener(new OnClickListener() {	
				@Override
				public void onClick(View v) {
					popupWindowTrendChart.dismiss();
					popupWindowTrendChart=null;
					heightcurent=mSexWheel.getCurrentItem();
					fistHeightCurent=mSexWheel.getCurrentItem();
					l.selectDate(new StringBuilder().append(adpsex.getItemText(mSexWheel.getCurrentItem())).toString());
				}
	    	});
	    	button_back_mydialog.setOnClickListener(new OnClickListener() {	
				@Override
				public void onClick(View v) {
					popupWindowTrendChart.dismiss();
					popupWindowTrendChart=null;
				}
			});
	}
    
    
    /**
     * setHeightStr runs before the toggle test, so even a call that only dismisses updates
     * heightStr. Unlike the other mask listeners, this dismiss listener also nulls
     * popupWindowheight.
     */
    public void getPopupWindowHeight(int key , int sexID ,Bitmap bitmap,ImageView maskView,float height){
    	setHeightStr(sexID,height);
    	if(popupWindowheight != null && popupWindowheight.isShowing() ){
    		popupWindowheight.dismiss() ;
    		popupWindowheight = null;
    	}else{
    		if(maskView!=null){
    			mask=maskView;
    			if(bitmap!=null){
    				mask.setImageBitmap(bitmap);
    				Blur.createBlurBitmapFromView((Activity)mContext,bitmap, mask,25);
    			}
    		}
    		initPopuptWindowHeight(key,sexID);
    		popupWindowheight.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
					mask.setVisibility(View.GONE);
					Drawable drawable = mask.getDrawable();
					if (drawable != null) {
						Bitmap oldBmp = ((BitmapDrawable) drawable).getBitmap();
						if(oldBmp != null && !oldBmp.isRecycled()){
							oldBmp.recycle();
						}
					}
					mask.setImageBitmap(null);	
					popupWindowheight=null;
				}
			});
    		if(bitmap!=null){
    			AnimationUtils.changeAlphaAnim(mask, 0,0.8f, mContext.getResources().getInteger(R.integer.pop_window_during_time),0);
    		}
    	}
    }
    /**
     * Until the first confirm, heightcurent defaults to 30 for sexID 1 and to 20 otherwise. The
     * wheel's starting position comes from heightStr, not from heightcurent.
     */
    protected void initPopuptWindowHeight(int key,int sexID ) {
    	if(fistHeightCurent==-1){
    		heightcurent=sexID==1?30:20;	
    	}
    	View popupWindow_view = LayoutInflater.from(mContext).inflate(R.layout.pop_lookheight, null);
    	ImageView  button_true_mydialog = (ImageView) popupWindow_view.findViewById(R.id.button_true_mydialog);
    	ImageView  button_back_mydialog = (ImageView) popupWindow_view.findViewById(R.id.button_back_mydialog);
    	RelativeLayout layout = (RelativeLayout) popupWindow_view.findViewById(R.id.top);
    	((LinearLayout) popupWindow_view.findViewById(R.id.linerMengban)).setBackgroundResource(R.drawable.pop_mask_white);
    	LinearLayout 	layout1 = (LinearLayout) popupWindow_view.findViewById(R.id.listLinerlaout);
    	button_true_mydialog.setPadding(23, 0, 23, 0);    	
    	button_back_mydialog.setPadding(23, 0, 23, 0);  
        final CotrlWheelView mSexWheel = (CotrlWheelView) popupWindow_view.findViewById(R.id.acount_sex);
        mSexWheel.setRightText("cm");
        mSexWheel.setViewBgID(0);
        mSexWheel.setRightTextColor(mContext.getResources().getColor(R.color.black_text));
        mSexWheel.setRightTextMaging(ModUtils.dip2px(mContext, 40));
        // Items run from 140 to 220 cm, and heightStr is matched against their text.
        final adpSexAdapterHeight adpsex = new adpSexAdapterHeight(mContext, 1,  140, 220);
        mSexWheel.setViewAdapter(adpsex);
        mSexWheel.setCurrentItem(adpsex.getItemIndex(heightStr));
        mSexWheel.setItemScale(true);
        mSexWheel.setCurrentMargin(50, 0, 50, 0);
        // Full screen width and half the screen height, so a 1080 x 1920 screen gives 1080 x 960.
        popupWindowheight = new PopupWindow(popupWindow_view , witht, heith/2, true);
    	popupWindowheight.setAnimationStyle(R.style.mystyle);//设置窗口显示方式
    	popupWindowheight.setFocusable(true);
    	popupWindowheight.setBackgroundDrawable(new BitmapDrawable());
    	popupWindowheight.setOutsideTouchable(true);
    	popupWindowheight.update();
    	popupWindowheight.showAtLocation(new Button(mContext), Gravity.BOTTOM, 0, 0);
    	button_true_mydialog.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			popupWindowheight.dismiss();
			popupWindowheight=null;
			heightcurent=mSexWheel.getCurrentItem();
			fistHeightCurent=mSexWheel.getCurrentItem();
			// Adding "" turns the adapter's item text into the String that selectHeight expects.
			mFinishComposingListener.selectHeight(adpsex.getItemText(mSexWheel.getCurrentItem())+"");
		}
	});
    	button_back_mydialog.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			popupWindowheight.dismiss();
			popupWindowheight=null;
		}
	});
	}
    
    /**
     * Toggle for the share panel. image is animated by initPopupShare and by its dismiss listener.
     */
    public void getPopupWindowShare( final ImageView image){
    	if(popShareWindow != null && popShareWindow.isShowing() ){
    		popShareWindow.dismiss() ;
    		popShareWindow = null;
    	}else{
    		initPopupShare(image);
    	}
    }
    
    /**
     * Toggle for the text panel. content is prefilled in its edit field and passed back when it is
     * confirmed.
     */
    public void getPopupWindowSina(final ImageView image,final String content){
    	if(popSinaWindow != null && popSinaWindow.isShowing() ){
    		popSinaWindow.dismiss() ;
    		popSinaWindow = null;
    	}else{
    		initPopupSina(image,content);
    	}
    }
    /**
     * Plays showAnima on image, then shows a panel 9/10 of the screen wide and 5/12 of it tall, so
     * 1080 x 1920 gives 972 x 800. The right button passes the content given to this method
     * through selectHeight.
     */
    protected void initPopupSina( final ImageView image, final String content) {
    	AnimationUtils.showAnima(image, 300);
    	View popupWindow_view = LayoutInflater.from(mContext).inflate(R.layout.pop_sina, null);
    	ImageView fen_weixin=(ImageView) popupWindow_view.findViewById(R.id.titleLeftText);
    	ImageView fen_duanxin=(ImageView) popupWindow_view.findViewById(R.id.titleRightText);
    	fen_weixin.setImageResource(R.drawable.back_black);
    	fen_duanxin.setImageResource(R.drawable.setting_right);
    	EditText edit=(EditText) popupWindow_view.findViewById(R.id.fen_edite);
    	edit.setText(content);
    	((TextView)popupWindow_view.findViewById(R.id.titleMiddleText)).setText("发送微博邀请");
    	popSinaWindow = new PopupWindow(popupWindow_view , witht-(witht/10), (heith/3)+((heith/3)/4), true);
    	popSinaWindow.setAnimationStyle(R.style.mystyle);//设置窗口显示方式
    	popSinaWindow.showAtLocation(new Button(mContext), Gravity.BOTTOM, 0, 0);
    	popSinaWindow.setFocusable(true);
    	popSinaWindow.setBackgroundDrawable(new BitmapDrawable());
    	popSinaWindow.setOutsideTouchable(true);
    	popSinaWindow.update();
    	fen_weixin.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popSinaWindow.dismiss();
				popSinaWindow=null;
				AnimationUtils.dismissAnima(image, 200);
			}
		});
    	fen_duanxin.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popSinaWindow.dismiss();
				popSinaWindow=null;
				AnimationUtils.dismissAnima(image, 200);
				mFinishComposingListener.selectHeight(content);
			}
		});
    	// Any touch that reaches the panel's root view closes it and replays dismissAnima.
    	// Returning false leaves the touch unconsumed, so it still goes on to normal handling.
    	popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(popSinaWindow != null && popSinaWindow.isShowing() ){
					popSinaWindow.dismiss();
					popSinaWindow=null;
					AnimationUtils.dismissAnima(image, 200);
				}
				return false;
			}
		});
		
	}
    /**
     * Gives callers the share window. It is null before the first build and after either share
     * button is tapped.
     */
    public PopupWindow getpop(){
    	return popShareWindow;
    }

	/**
	 * The height comes from the weight_detail_pop_h dimension. dismissAnima runs in the dismiss
	 * listener, so it also covers outside taps and back. fen_weixin reports through
	 * selectFromPhone and fen_duanxin through selectHeight with an empty string, so callers tell
	 * the two actions apart by which callback fires.
	 */
	protected void initPopupShare(final ImageView image) {
    	View popupWindow_view = LayoutInflater.from(mContext).inflate(R.layout.pop_share, null);
    	ImageView fen_weixin=(ImageView) popupWindow_view.findViewById(R.id.fen_weixin);
    	ImageView fen_duanxin=(ImageView) popupWindow_view.findViewById(R.id.fen_duanxin);
    	popShareWindow = new PopupWindow(popupWindow_view , witht, (int) mContext.getResources().getDimension(R.dimen.weight_detail_pop_h), true);
    	popShareWindow.setAnimationStyle(R.style.mystyle);//设置窗口显示方式
    	popShareWindow.setFocusable(true);
    	popShareWindow.setBackgroundDrawable(new BitmapDrawable());
    	popShareWindow.showAtLocation(new Button(mContext), Gravity.BOTTOM, 0, 0);
    	popShareWindow.setFocusable(true);
    	popShareWindow.setOutsideTouchable(true);
    	popShareWindow.update();
    	popShareWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
								
				AnimationUtils.dismissAnima(image, 200);
			}
		});
    	fen_weixin.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popShareWindow.dismiss();
				popShareWindow=null;
				mFinishComposingListener.selectFromPhone();
			}
		});
    	fen_duanxin.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popShareWindow.dismiss();
				popShareWindow=null;
				mFinishComposingListener.selectHeight("");
			}
		});
    	popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(popShareWindow != null && popShareWindow.isShowing() ){
					popShareWindow.dismiss();
					popShareWindow=null;
				}
				return false;
			}
		});
	}
    
    /**
     * Toggle for the small window opened at the anchor view's position.
     */
    public void getPepolePopupWindow(View v){
    	if(pepoleWindow!= null && pepoleWindow.isShowing() ){
    		pepoleWindow.dismiss() ;
    		pepoleWindow = null;
    	}else{
    		invitPepoleWindow(v );
    	}
    }
    
    /**
     * One third of the screen wide and half of it tall. With gravity 0 the offsets are screen
     * coordinates, so an anchor at (40, 300) on 1080 x 1920 gives a 360 x 960 window with its
     * top-left corner at (40, 300).
     */
    public void invitPepoleWindow(View v){
    	View popupWindow_view = LayoutInflater.from(mContext).inflate(R.layout.pop_pepole, null, false);
    	pepoleWindow = new PopupWindow(popupWindow_view , witht/3, heith/2, true);
    	LinearLayout layout=(LinearLayout) popupWindow_view.findViewById(R.id.liner);
    	pepoleWindow.setAnimationStyle(R.style.mystyle);//设置窗口显示方式
    	pepoleWindow.setFocusable(true);
    	pepoleWindow.setBackgroundDrawable(new BitmapDrawable());
    	pepoleWindow.setOutsideTouchable(true);
    	pepoleWindow.update();
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        Rect anchorRect = new Rect(location[0], location[1], location[0]
                + v.getWidth(), location[1] + v.getHeight());
    	pepoleWindow.showAtLocation(v, 0, location[0],location[1]);
    }
	/**
	 * Toggle for the guide overlay. image is the view tinted behind it.
	 */
	public void getMainPopupWindow(View v,ImageView image,int topHeight){
    	if(mainWindow != null && mainWindow.isShowing() ){
    		mainWindow.dismiss() ;
    		mainWindow = null;
    	}else{
    		invitMainWindow(v,image,topHeight);
    	}
    }
	
	/**
	 * The width is the screen minus two margins of witht/40, so 1080 - 27 * 2 = 1026, placed at x
	 * = 27. The height is the screen minus topHeight and the wether_bootom dimension. image is
	 * tinted translucent black while the overlay is open and set back to transparent on dismiss.
	 */
	public void invitMainWindow(View v,final ImageView image,int topHeight){
    	View popupWindow_view = LayoutInflater.from(mContext).inflate(R.layout.pop_mainwindown, null, false);
    	mainWindow = new PopupWindow(popupWindow_view ,witht-(witht/40)*2, heith-topHeight-(int) mContext.getResources().getDimension(R.dimen.wether_bootom), true);
    	mainWindow.setAnimationStyle(R.style.mypopwindow_anim_style);//设置窗口显示方式
    	Button bt=(Button) popupWindow_view.findViewById(R.id.zhidao);
    	image.setBackgroundColor(Color.parseColor("#66000000"));
    	image.setVisibility(View.VISIBLE);
    	bt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mainWindow!=null){
					mainWindow.dismiss();
					mainWindow=null;
				}
			}
		});
    	mainWindow.setFocusable(true);
    	mainWindow.setBackgroundDrawable(new BitmapDrawable());
    	mainWindow.setOutsideTouchable(true);
    	mainWindow.update();
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        Rect anchorRect = new Rect(location[0], location[1], location[0]
                + v.getWidth(), location[1] + v.getHeight());
    	// y is the anchor's height plus 100 dp, whatever the anchor's own position on screen.
    	mainWindow.showAtLocation(v, 0,witht/40,v.getHeight()+ModUtils.dip2px(mContext, 100));
    	mainWindow.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				image.setBackgroundColor(Color.TRANSPARENT);
			}
		});
    	}
	/**
	 * Toggle for the roles overlay.
	 */
	public void getRolesWindow(View v,ImageView image,int topHeight){
		if(rolesWindow != null && rolesWindow.isShowing() ){
			rolesWindow.dismiss() ;
			rolesWindow = null;
		}else{
			invitRolesWindow(v,image);
		}
	}
	
	/**
	 * 40 dp smaller than the screen in each direction, placed at x = witht/15 (72 on a 1080-wide
	 * screen) and at y = the anchor's height plus 100 dp. image is tinted the same way as for the
	 * guide overlay.
	 */
	public void invitRolesWindow(View v,final ImageView image){
		View popupWindow_view = LayoutInflater.from(mContext).inflate(R.layout.pop_roles_windown, null, false);
		rolesWindow = new PopupWindow(popupWindow_view ,witht-ModUtils.dip2px(mContext, 40), heith-ModUtils.dip2px(mContext, 40), true);
		rolesWindow.setAnimationStyle(R.style.mypopwindow_anim_style);//设置窗口显示方式
		Button bt=(Button) popupWindow_view.findViewById(R.id.zhidao);
		image.setBackgroundColor(Color.parseColor("#66000000"));
		image.setVisibility(View.VISIBLE);
		bt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(rolesWindow!=null){
					rolesWindow.dismiss();
					rolesWindow=null;
				}
			}
		});
		rolesWindow.setFocusable(true);
		rolesWindow.setBackgroundDrawable(new BitmapDrawable());
		rolesWindow.setOutsideTouchable(true);
		rolesWindow.update();
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		Rect anchorRect = new Rect(location[0], location[1], location[0]
				+ v.getWidth(), location[1] + v.getHeight());
		rolesWindow.showAtLocation(v, 0,witht/15,v.getHeight()+ModUtils.dip2px(mContext, 100));
		rolesWindow.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				image.setBackgroundColor(Color.TRANSPARENT);
			}
		});
	}
    /**
     * Toggle for the full-screen head image.
     */
    public void getImagePopupWindow(View v,String url,Bitmap bim,int sex){
    	if(pepoleImage != null && pepoleImage.isShowing() ){
    		pepoleImage.dismiss() ;
    		pepoleImage = null;
    	}else{
    		invitPepoleImageWindow(v,url,bim,sex);
    	}
    }
    
    @SuppressLint("NewApi")
	public void invitPepoleImageWindow(View v,String url,Bitmap bim,int sex){
    	View popupWindow_view = LayoutInflater.from(mContext).inflate(R.layout.pop_pepole_image, null, false);
    	pepoleImage = new PopupWindow(popupWindow_view , witht, heith+50, true);
    	pepoleImage .setAnimationStyle(R.style.mystyle_scacle);//设置窗口显示方式
        ImageView head= (ImageView) popupWindow_view.findViewById(R.id.head_image);
        imageLoader=new ImageLoader(mContext);
        if(bim!=null){
        	head.setBackgroundDrawable(new BitmapDrawable(bim));
        }else if(!TextUtils.isEmpty(url)){
			head.setTag(url) ;
			head.setAdjustViewBounds(true);
			head.setScaleType(ScaleType.FIT_XY);   
			imageLoader.DisplayImage(url,((Activity)mContext), head) ; 	
        }else{
        	if(sex==1){
        		head.setImageResource(R.drawable.head_nan);
        	}else{
        		head.setImageResource(R.drawable.head);
        	}
        }
        pepoleImage.setBackgroundDrawable(new BitmapDrawable());
        pepoleImage.setFocusable(true);
        pepoleImage.setOutsideTouchable(true);
        pepoleImage.update();
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        Rect anchorRect = new Rect(location[0], location[1], location[0]
                + v.getWidth(), location[1] + v.getHeight());
    	pepoleImage.showAtLocation(v, 0, location[0],location[1]);
    	popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				pepoleImage.dismiss();
				return false;
			}
		});
    }
    /**
     * setBirthday runs before the toggle test, so the wheels open at the parsed date or the
     * default date.
     */
    public void getDatePopupWindow(int key , Bitmap bitmap,ImageView maskView,String birString){
    	setBirthday(birString);
    	if(popupWindowDate != null && popupWindowDate.isShowing() ){
    		popupWindowDate.dismiss() ;
    		popupWindowDate = null;
    	}else{
    		if(maskView!=null){
    			mask=maskView;
    			if(bitmap!=null){
    				mask.setImageBitmap(bitmap);
    				Blur.createBlurBitmapFromView((Activity)mContext,bitmap, mask,25);
    			}
    		}
    		initPopuptWindow(key);
    		popupWindowDate.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
					mask.setVisibility(View.GONE);
					Drawable drawable = mask.getDrawable();
					if (drawable != null) {
						Bitmap oldBmp = ((BitmapDrawable) drawable).getBitmap();
						if(oldBmp != null && !oldBmp.isRecycled()){
							oldBmp.recycle();
						}
					}
					mask.setImageBitmap(null);	
				}
			});
    		if(bitmap!=null){
    			AnimationUtils.changeAlphaAnim(mask, 0,0.8f, mContext.getResources().getInteger(R.integer.pop_window_during_time),0);
    		}
    	}
    	
    }
    
    /**
     * Three wheels: years 1935 to 2005, months 1 to 12 (cyclic), and days rebuilt by updateMoth
     * for the chosen month. Confirm joins the year, month and day texts with their suffixes and
     * sends the result to selectDate. It then shows a notice dialog when the computed age is over
     * 60 or under 18. key is not read here.
     */
    protected void initPopuptWindow(int key) {
    	View popupWindow_view = LayoutInflater.from(mContext).inflate(R.layout.pop_lookorderdialog, null, false);
    	RelativeLayout layout = (RelativeLayout) popupWindow_view.findViewById(R.id.top);
    	((LinearLayout)popupWindow_view.findViewById(R.id.linerMengban)).setBackgroundResource(R.drawable.pop_mask_white);
    	ImageView  button_back_mydialog = (ImageView) popupWindow_view.findViewById(R.id.button_back_mydialog);
    	ImageView  button_true_mydialog = (ImageView) popupWindow_view.findViewById(R.id.button_true_mydialog);
    	button_true_mydialog.setPadding(23, 0, 23, 0);    	
    	button_back_mydialog.setPadding(23, 0, 23, 0); 
    	int color=mContext.getResources().getColor(R.color.black_text);
    	final CotrlWheelView yearWheel = (CotrlWheelView) popupWindow_view.findViewById(R.id.nian);
        final adpSexAdapterHeight yearAdpsex = new adpSexAdapterHeight(mContext,1,1935,2005);
        yearWheel.setViewAdapter(yearAdpsex);
        yearWheel.setCurrentItem(yearAdpsex.getItemIndex(year));
        yearWheel.setRightText("年");
        yearWheel.setViewBgID(0);
        yearWheel.setRightTextColor(color);
        yearWheel.setRightTextMaging(ModUtils.dip2px(mContext, 15));
        yearWheel.setViewBgID(0);
        yearWheel.setItemScale(true);
        yearWheel.setCurrentMargin(25, 0, 0, 0);
        
        final CotrlWheelView mothWheel = (CotrlWheelView) popupWindow_view.findViewById(R.id.yue);
        mothWheel.setRightText("月");
        mothWheel.setRightTextMaging(ModUtils.dip2px(mContext, 15));
        mothWheel.setRightTextColor(color);
        final adpSexAdapterHeight mothadapter = new adpSexAdapterHeight(mContext, 1,1,12);
        mothWheel.setViewAdapter(mothadapter);
        mothWheel.setCurrentItem(mothadapter.getItemIndex(month));
        mothWheel.setItemScale(true);
        mothWheel.setCurrentMargin(0, 0, 0, 0);
        mothWheel.setCyclic(true);
        Log.i("elneria", "witht=="+witht+"---height=="+heith);
        //滚动监听器：月份变化时刷新日的范围
        mothWheel.addScrollingListener(new CotrlOnWheelScrollListener() {  
            @Override  
            public void onScrollingStarted(CotrlWheelView wheel) {  
            }  
              
            @Override  
            public void onScrollingFinished(CotrlWheelView wheel) {  
                // itemCount 0 moves the day wheel to its first item whenever the month changes.
                String currentMoth = ""+mothadapter.getItemText(wheel.getCurrentItem());
        		updateMoth(currentMoth, todayWheel, todayAdapter,0);
            }
        });
        //滚动监听器：年份变化时判断闰年
        yearWheel.addScrollingListener(new CotrlOnWheelScrollListener() {  
            @Override  
            public void onScrollingStarted(CotrlWheelView wheel) {  
            }  
              
            @Override  
            public void onScrollingFinished(CotrlWheelView wheel) {  
            	String selectyear=""+yearAdpsex.getItemText(wheel.getCurrentItem());
    			int yearTime=Integer.parseInt(selectyear);

    			// isRunNian为false时表示闰年
    			boolean flag = true;
    			// For example, 1996 and 2000 are leap years and set the flag to false, while 1900
    			// and 1999 are not and set it to true.
    			if(yearTime%4 == 0 && yearTime%100 != 0){
    				flag = false;
    			}else if(yearTime%400 == 0){
    				flag = false;
    			}else{
    				flag = true;
    			}
    			PopwindowUtils.isRunNian = flag;
            	String currentMoth = ""+mothadapter.getItemText(mothWheel.getCurrentItem());
        		// With -1, updateTaday leaves the day wheel alone unless February is selected.
        		// February always passes 0, because only its length depends on the leap flag.
        		updateMoth(currentMoth, todayWheel, todayAdapter,-1);
            }  
        });
        mothWheel.setViewBgID(0);
        todayWheel = (CotrlWheelView) popupWindow_view.findViewById(R.id.ri);
        todayWheel.setRightText("日");
        todayWheel.setRightTextMaging(ModUtils.dip2px(mContext, 15));
        todayWheel.setViewBgID(0);
        todayWheel.setRightTextColor(color);
        todayAdapter = new adpSexAdapterHeight(mContext, 1, 1, 31);
        
        todayWheel.setViewAdapter(todayAdapter);
        String currentMoth = ""+mothadapter.getItemText(mothWheel.getCurrentItem());
		// The day range is set from the preselected month before the day is chosen, so the day
		// wheel only offers days that month has.
		updateMoth(currentMoth, todayWheel, todayAdapter, 0);
        todayWheel.setCurrentItem(todayAdapter.getItemIndex(day));
        todayWheel.setItemScale(true);
        todayWheel.setCurrentMargin(0, 0, 25, 0);
        todayWheel.setCyclic(true);
        // Full width and half the screen height, the same size as the height picker.
        popupWindowDate = new PopupWindow(popupWindow_view , witht, heith/2, true);
    	popupWindowDate.setAnimationStyle(R.style.mystyle);//设置窗口显示方式
    	popupWindowDate.setFocusable(true);
        popupWindowDate.setBackgroundDrawable(new BitmapDrawable());
        popupWindowDate.showAtLocation(new Button(mContext), Gravity.BOTTOM, 0, 0);
        popupWindowDate.setOutsideTouchable(true);
        popupWindowDate.update();
        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(popupWindowDate!=null)
				{
					boolean isShow = popupWindowDate.isShowing();
				}
				return false;
			}
		});
    	button_back_mydialog.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				popupWindowDate.dismiss();
				popupWindowDate=null;
			}
		});
    	button_true_mydialog.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				popupWindowDate.dismiss();
				popupWindowDate=null;
				String selectyear=""+yearAdpsex.getItemText(yearWheel.getCurrentItem());
				String selectmoth=""+mothadapter.getItemText(mothWheel.getCurrentItem());
				String selectDay=""+todayAdapter.getItemText(todayWheel.getCurrentItem());
				String selectDate=new StringBuilder().append(selectyear).append("年").append(selectmoth).append("月").append(selectDay).append("日").toString();
				mFinishComposingListener.selectDate(selectDate);
				
				// The age is parsed from the string just built, using a pattern with the same
				// suffixes. 0 or less shows nothing, while an age of 17 or 61 shows the notice and
				// 18 or 60 does not.
				int age = DateUtils.getAge(selectDate, "yyyy年MM月dd");
				if(age > 0 && (age > 60 || age < 18)){
					final ElneriaAlertDialogNew dialog = new ElneriaAlertDialogNew(mContext);
					dialog.createDialogOLD(mContext.getResources().getString(R.string.accept_oldtishi), "确定", new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
				}
			}
		});
	}
    /**
     * February gets 28 or 29 days from isRunNian and always moves to the first day. April, June,
     * September and November get 30 days and the other months 31, and these move to itemCount.
     */
    public void updateMoth(String currentMoth,CotrlWheelView todayWheel,adpSexAdapterHeight todayAdapter,int itemCount)
	{
		if(Integer.valueOf(currentMoth)==2){
			if(isRunNian==false){
				updateTaday(todayWheel, todayAdapter,0,1, 1, 29);
			}else{
				updateTaday(todayWheel, todayAdapter,0,1, 1, 28);	
			}
		}else if(Integer.valueOf(currentMoth)==4||Integer.valueOf(currentMoth)==6||Integer.valueOf(currentMoth)==9||Integer.valueOf(currentMoth)==11)
		{
			updateTaday(todayWheel, todayAdapter,itemCount, 1, 1, 30);
		}
		else
		{
			updateTaday(todayWheel, todayAdapter,itemCount, 1, 1, 31);
		}
	}
	/**
	 * item -1 leaves the day wheel as it is. Any other value reloads the adapter with the given
	 * range (1, 1 and the last day, when called from updateMoth) and selects that index.
	 */
	public void updateTaday(CotrlWheelView todayWheel,adpSexAdapterHeight todayAdapter,int item,int StartYear,int startMonth,int EndMoth)
	{
		if(item==-1){
			return;
		}else{
			todayAdapter.setData(StartYear, startMonth, EndMoth);
			todayWheel.setCurrentItem(item);
		}
	}
	/**
	 * The one callback channel for every picker. The share and text panels reuse selectHeight and
	 * selectFromPhone for their own actions.
	 */
	public interface selectListener
	{
		public void  selectHeight (String height);
		public void  selectDate (String Date);
		public void  selectFromPhone();
		public void  takePoto();
	}
	/**
	 * Does nothing when the trend chart was never built, was already cleared, or is not showing.
	 */
	public void dissMissTrendChartPop() {
		if(popupWindowTrendChart != null && popupWindowTrendChart.isShowing() ){
    		popupWindowTrendChart.dismiss() ;
    		popupWindowTrendChart = null;
    	}
	}
	
		
	/**
	 * For callers that only need selectDate, as the trend chart does. The other three callbacks do
	 * nothing.
	 */
	public static abstract class DefaultListener implements selectListener{
		@Override
		public abstract void selectDate(String Date);

		@Override
		public void selectHeight(String height) {
		}

		@Override
		public void selectFromPhone() {
		
		}

		@Override
		public void takePoto() {
			
		}
		
	}
	/**
	 * Calls release on the day wheel, its adapter and the image loader, then drops them together
	 * with the context, the mask and popupWindowNewTrend. The other window fields keep their
	 * values.
	 */
	public void release(){
		mContext = null;
		if(todayWheel!=null){
			todayWheel.release();
		}
		todayWheel = null;
		if(todayAdapter!=null){
			todayAdapter.release();
		}
		todayAdapter = null;
		mask=null;
		if(imageLoader!=null){
			imageLoader.release();
		}
		imageLoader=null;
		popupWindowNewTrend = null;
		
	}
}
