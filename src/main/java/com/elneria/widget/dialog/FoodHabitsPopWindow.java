/*
 * Shows a bottom popup with year, month and day wheels bounded by two timestamps, and hands the
 * picked date to a listener as "year.month.day" text. getDatePopupWindow runs init to parse the
 * saved date and range, then initPopuptWindow builds the wheels. Scrolling the year rebuilds the
 * month range through updateYear, and a year or month change rebuilds the day range through
 * updateMoth; both go through updateTaday. The instance keeps the saved selection and the static
 * leap-year flag between calls. The constructor also builds a loading dialog that dissMissLoading
 * closes.
 */
package com.elneria.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.elneria.R;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.video.view.wheelView.CotrlOnWheelScrollListener;
import com.elneria.video.view.wheelView.CotrlWheelView;
import com.elneria.video.view.wheelView.adpSexAdapterHeight;
import com.elneria.utils.ModUtils;

public class FoodHabitsPopWindow {
	private selectListener mFinishComposingListener;
	private Context mContext;
	private PopupWindow popupWindowDate;
	/**
	 * These keep the last parsed date parts across calls; init only overwrites them when a
	 * non-empty date is passed.
	 */
	private String selectYear = null;
	private String selectMonth = null;
	private String selectDay = null;
	private String selectDate;
	/**
	 * Set by each wheel's scroll callbacks so the confirm button ignores taps while any wheel is
	 * still moving.
	 */
	boolean yearIsScrolling = false;
	boolean monthIsScrolling = false;
	boolean dayIsScrolling = false;
	/**
	 * Static, so one flag is shared by every instance; updateMoth and getMothMaxDay read it to
	 * choose 28 or 29 days for February.
	 */
	public static Boolean isRunNian = true;
	private int beginYear,beginMonth,beginDay,endYear,endMonth,endDay;
	/**
	 * The year and month last applied to the wheels; the scroll callbacks compare against them to
	 * skip rebuilding when nothing changed.
	 */
	private int lastSelectedYear, lastSelectedMonth;
	
	public void setOnSelectHeitListener(selectListener lintener) {
		this.mFinishComposingListener = lintener;
	}
	/**
	 * The context is cast to Activity here and when dimming, so a non-Activity context throws
	 * ClassCastException.
	 */
	public FoodHabitsPopWindow(Context context) {
		this.mContext = context;
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		height = dm.heightPixels;
		width = dm.widthPixels;
		crateLoading();
	}

	/**
	 * The date is expected as "yyyy.MM.dd" style text, the same dot-joined shape the confirm
	 * button produces.
	 */
	public void getDatePopupWindow(String date,long beginTime ,long endTime) {
		init(date,beginTime,endTime);
		// A second call while the window is showing only closes it, so the call acts as a toggle;
		// init has still re-read the range.
		if (popupWindowDate != null && popupWindowDate.isShowing()) {
			popupWindowDate.dismiss();
			popupWindowDate = null;
			return;
		}
		initPopuptWindow(beginTime,endTime);
		// Registered after the window is shown, and restores full window alpha however the popup
		// closes.
		popupWindowDate.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundUnDim();
			}

		});
	}

	/**
	 * Field initializers run before the constructor body, so these are only used until the
	 * constructor overwrites them with the screen size.
	 */
	private int height = 800;
	private int width = 480;

	private void init(String date ,long beginTime, long endTime) {
		if(!TextUtils.isEmpty(date)){
			// The dot is escaped because split takes a regex; fewer than three parts throws
			// ArrayIndexOutOfBoundsException and non-numeric parts fail later in parseInt.
			String str[]=date.split("\\.");
			selectYear = str[0];
			selectMonth = str[1];
			selectDay = str[2];
		}
		/*
		 * 初始化时间
		 */
		beginYear = Integer.parseInt(DateUtils.decadeChangeTimeStampToFormatTime(beginTime, "yyyy"));
		beginMonth = Integer.parseInt(DateUtils.decadeChangeTimeStampToFormatTime(beginTime, "MM"));
		beginDay = Integer.parseInt(DateUtils.decadeChangeTimeStampToFormatTime(beginTime, "dd"));
		ElneriaLog.d("FoodHabisPopWindow", "beginTime :" + beginYear + "年" + beginMonth + "月" + beginDay + "日");

		endYear = Integer.parseInt(DateUtils.decadeChangeTimeStampToFormatTime(endTime, "yyyy"));
		endMonth = Integer.parseInt(DateUtils.decadeChangeTimeStampToFormatTime(endTime, "MM"));
		endDay = Integer.parseInt(DateUtils.decadeChangeTimeStampToFormatTime(endTime, "dd"));
		ElneriaLog.d("FoodHabisPopWindow", "endTime :" + endYear + "年" + endMonth + "月" + endDay + "日");

		// With no saved date the wheels start at the range's first year and month.
		lastSelectedYear = Integer.parseInt(selectYear == null ? String.valueOf(beginYear) : selectYear);
		lastSelectedMonth = Integer.parseInt(selectMonth == null ? String.valueOf(beginMonth) : selectMonth);

		// Gregorian rule: 2024 and 2000 give true, 1900 and 2023 give false.
		isRunNian = (lastSelectedYear % 4 == 0 && lastSelectedYear % 100 != 0)
				|| lastSelectedYear % 400 == 0 ? true : false;
	}

	protected void initPopuptWindow(long beginTime ,long endTime) {
		LayoutInflater layoutInflater = LayoutInflater.from(mContext);
		View popupWindow = layoutInflater.inflate(
				R.layout.food_habits_pop_lookorderdialog, null, false);
		ImageView button_back_mydialog = (ImageView) popupWindow
				.findViewById(R.id.button_back_mydialog);

		ImageView button_true_mydialog = (ImageView) popupWindow
				.findViewById(R.id.button_true_mydialog);
		button_true_mydialog.setPadding(23,0,23,0);
		button_back_mydialog.setPadding(23,0,23,0);
		//选择器的字体颜色
		int color = mContext.getResources().getColor(R.color.black_text);
		final CotrlWheelView nian = (CotrlWheelView) popupWindow
				.findViewById(R.id.nian);

		// Year wheel lists beginYear to endYear; the current item is found by the saved year's
		// text.
		final adpSexAdapterHeight adpsex = new adpSexAdapterHeight(mContext, 1,
				beginYear, endYear);
		nian.setViewAdapter(adpsex);
		nian.setCurrentItem(adpsex.getItemIndex(lastSelectedYear+""));
		nian.setRightText("年");
		nian.setViewBgID(0);
		nian.setRightTextColor(color);
		nian.setRightTextMaging(ModUtils.dip2px(mContext, 15));
		nian.setViewBgID(0);
		nian.setItemScale(true);
		nian.setCurrentMargin(25, 0, 0, 0);

		final CotrlWheelView yue = (CotrlWheelView) popupWindow
				.findViewById(R.id.yue);
		yue.setRightText("月");
		yue.setRightTextMaging(ModUtils.dip2px(mContext, 15));
		yue.setRightTextColor(color);
		// 如果最大年份不是当前年份
		final  adpSexAdapterHeight adpmoth;
		// Example with begin 2022-03-15 and end 2024-06-10: a selected 2022 offers months 3 to 12,
		// 2023 offers 1 to 12 and 2024 offers 1 to 6; a one-year range offers beginMonth to
		// endMonth.
		if(endYear>beginYear){
			//当选择起始年份的时候，月份范围变化
			if(lastSelectedYear == beginYear){
				 adpmoth= new adpSexAdapterHeight(mContext, 1,
						beginMonth, 12);
			}else {
			 adpmoth= new adpSexAdapterHeight(mContext, 1,
					1, lastSelectedYear == endYear ? endMonth : 12);
			}
		}else{
		   adpmoth = new adpSexAdapterHeight(mContext, 1,
				beginMonth, endMonth);
		}
		yue.setViewAdapter(adpmoth);
		yue.setCurrentItem(adpmoth.getItemIndex(lastSelectedMonth+""));
		yue.setItemScale(true);
		yue.setCurrentMargin(0, 0, 0, 0);
		yue.setViewBgID(0);

		final CotrlWheelView ri = (CotrlWheelView) popupWindow
				.findViewById(R.id.ri);
		ri.setRightText("日");
		ri.setRightTextMaging(ModUtils.dip2px(mContext, 15));
		ri.setViewBgID(0);
		ri.setRightTextColor(color);
		// Starts at 1 to 31 and is narrowed at once by updateMoth, which also resets the day wheel
		// to its first item before the saved day is restored.
		final adpSexAdapterHeight adpday = new adpSexAdapterHeight(mContext, 1,
				1, 31);
		ri.setViewAdapter(adpday);
		String moth = adpmoth.getItemText(yue.getCurrentItem()) + "";
		updateMoth(adpsex.getItemValue(nian.getCurrentItem()), moth, ri,
				adpday);
		
		ri.setCurrentItem(adpday.getItemIndex(selectDay == null ? String.valueOf(beginDay) : selectDay));
		ri.setItemScale(true);
		ri.setCurrentMargin(0, 0, 25, 0);

		yearIsScrolling = false;
		monthIsScrolling = false;
		dayIsScrolling = false;

		nian.addScrollingListener(new CotrlOnWheelScrollListener() {

			@Override
			public void onScrollingStarted(CotrlWheelView wheel) {
				yearIsScrolling = true;
			}

			@Override
			public void onScrollingFinished(CotrlWheelView wheel) {
				yearIsScrolling = false;

				int year = Integer.parseInt(String.valueOf(adpsex
						.getItemText(wheel.getCurrentItem())));

				
				// An unchanged year returns early so the month and day wheels keep their
				// positions.
				if (lastSelectedYear == year) {
					return;
				}
				lastSelectedYear = year;
				// The leap flag must be set before updateMoth runs, since February's length is
				// read from it.
				isRunNian = (year % 4 == 0 && year % 100 != 0)
						|| year % 400 == 0 ? true : false;
				updateYear(year,yue,adpmoth);
				// updateYear reset the month wheel to its first item, so this reads the new first
				// month before the day range is rebuilt.
				int mm = Integer.parseInt(String.valueOf(adpmoth.getItemText(yue.getCurrentItem())));
				lastSelectedMonth = mm;
				updateMoth(adpsex.getItemValue(nian.getCurrentItem()), mm + "",
						ri, adpday);

			}
		});
		yue.addScrollingListener(new CotrlOnWheelScrollListener() {

			@Override
			public void onScrollingStarted(CotrlWheelView wheel) {
				monthIsScrolling = true;
			}

			@Override
			public void onScrollingFinished(CotrlWheelView wheel) {
				monthIsScrolling = false;
				// Only the day wheel depends on the month, so a month change rebuilds just the day
				// range and resets it to its first day.
				int monthSelect = adpmoth.getItemValue(yue.getCurrentItem());
				if (lastSelectedMonth == monthSelect) {
					return;
				}
				lastSelectedMonth = monthSelect;

				updateMoth(adpsex.getItemValue(nian.getCurrentItem()),
						monthSelect + "", ri, adpday);

			}
		});
		ri.addScrollingListener(new CotrlOnWheelScrollListener() {
			@Override
			public void onScrollingStarted(CotrlWheelView wheel) {
				dayIsScrolling = true;
			}

			@Override
			public void onScrollingFinished(CotrlWheelView wheel) {
				dayIsScrolling = false;

			}
		});

		// Full screen width and half the screen height, with focus so the popup takes key and
		// touch input.
		popupWindowDate = new PopupWindow(popupWindow, width, height / 2, true);
		
		popupWindowDate
				.setAnimationStyle(R.style.popupwindow_style);

		// 设置SelectPicPopupWindow弹出窗体可点击
		popupWindowDate.setFocusable(true);

		// A non-null background lets touches outside the popup close it, together with
		// setOutsideTouchable.
		popupWindowDate.setBackgroundDrawable(new BitmapDrawable());

		popupWindowDate.setOutsideTouchable(true);

		popupWindowDate.update();

		popupWindowDate.showAtLocation(new Button(mContext), Gravity.BOTTOM, 0,
				0);
		backgroundDim();

		button_back_mydialog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Nulling the field makes the next getDatePopupWindow build a new window instead
				// of toggling.
				popupWindowDate.dismiss();
				popupWindowDate = null;
			}
		});

		button_true_mydialog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Taps during a scroll do nothing, since the wheel's current item may not have
				// settled yet.
				if (yearIsScrolling || monthIsScrolling || dayIsScrolling) {
				} else {
					String seyear = "" + adpsex.getItemText(nian.getCurrentItem());
					String semmy = "" + adpmoth.getItemText(yue.getCurrentItem());
					String seddy = ""
							+ adpday.getItemText(ri.getCurrentItem());
					
					// Joined with dots so the result can be passed back into getDatePopupWindow
					// and split by init.
					selectDate = seyear+"."+semmy+"."+seddy;
					
					if (FoodHabitsPopWindow.this.mFinishComposingListener != null) {
						FoodHabitsPopWindow.this.mFinishComposingListener
								.selectDate(selectDate);
					}
					// The field is not nulled here, but the window is no longer showing, so the
					// next call still builds a new one.
					popupWindowDate.dismiss();
				}

			}
		});

	}
	
	private void backgroundUnDim(){
		WindowManager.LayoutParams lp = ((Activity)mContext)
				.getWindow().getAttributes();
		lp.alpha = 1f;
		((Activity)mContext).getWindow().setAttributes(lp);
		
	}
	
	private void backgroundDim(){
		WindowManager.LayoutParams lp = ((Activity)mContext)
				.getWindow().getAttributes();
		lp.alpha = 0.7f;
		((Activity)mContext).getWindow().setAttributes(lp);
		
	}

	public interface selectListener {
		public void selectDate(String seDate);
	}

	/**
	 * Month number to length, e.g. 2 gives 29 when the shared leap flag is set, 4 gives 30 and 7
	 * gives 31.
	 */
	public  int getMothMaxDay(int y) {
		if (y == 2) {
			return isRunNian ? 29 : 28;
		} else if (y == 4 || y == 6 || y == 9 || y == 11) {
			return 30;
		}
		return 31;
	}

	private void updateYear(int nian, CotrlWheelView yue,
			adpSexAdapterHeight adpmoth) {
		// Only endYear is limited to months 1 to endMonth; other years after beginYear offer 1 to 12.
		if (upCurrentYear(nian)) {
			// Example with begin 2022-03 and end 2024-06: year 2023 offers months 1 to 12 and 2024
			// offers 1 to 6.
			updateTaday(yue, adpmoth, 0, 1, 1, nian == endYear ? endMonth : 12);
		} else {
			// For beginYear the months start at beginMonth, ending at endMonth only when the range
			// stays within one year.
			if (endYear == beginYear) {
				updateTaday(yue, adpmoth, 0, 1, beginMonth, endMonth);
			} else {
				updateTaday(yue, adpmoth, 0, 1, beginMonth, 12);
			}

		}
	}
	
	/**
	 * 如果选择最大年份，则需限制最大月份选择
	 * @param nian 年份
	 * @return
	 */
	private boolean upCurrentYear(int nian) {
		// True for any year after beginYear, including endYear.
		if(nian>beginYear){
			return true;
		}
		return false;
	}
	private boolean isEndMonth(int year,String moth) {
		// Both the year and the month number are compared.
		if(year == endYear && Integer.valueOf(moth) == endMonth){
			return true;
		}
		return false;
	}

	public void updateMoth(int np, String mop, CotrlWheelView ri,
			adpSexAdapterHeight adpday) {
		// The end month takes priority: its days run up to endDay, starting at beginDay when it is
		// also the begin month.
		boolean isEndMoth = isEndMonth(np, mop);
		//设置最小日期
		int minmoth = 1;
		// Only the begin month of the begin year starts later than day 1; e.g. 2022.03 with begin
		// 2022-03-15 offers days 15 to 31.
		if(np == beginYear && Integer.valueOf(mop) == beginMonth){
			minmoth = beginDay;
		}
		
		// With end 2024-06-10, June 2024 offers days 1 to 10; a February outside the end month
		// uses the leap flag, so 2024.02 gives 1 to 29.
		if(isEndMoth){
			updateTaday(ri, adpday, 0, 1, minmoth, endDay);
		}else{
			
			if (Integer.valueOf(mop) == 2) {
				if (isRunNian) {
					updateTaday(ri, adpday, 0, 1, minmoth, 29);
				} else {
					updateTaday(ri, adpday, 0, 1, minmoth, 28);
				}
			} else if (Integer.valueOf(mop) == 4 || Integer.valueOf(mop) == 6
					|| Integer.valueOf(mop) == 9 || Integer.valueOf(mop) == 11) {
	
				updateTaday(ri, adpday, 0, 1, minmoth, 30);
			} else {
				updateTaday(ri, adpday, 0, 1, minmoth, 31);
			}
		}
	}

	/*
	 * 更新日期
	 * @param w cotrlwheelview
	 * @param adp adapter
	 * @param type
	 * @param minday 天数最小值 
	 * @param maxday 最大值
	 */
	public void updateTaday(CotrlWheelView w, adpSexAdapterHeight adp, int defalut, int type, int minDay,
			int maxday) {
		// -1 leaves both the adapter and the wheel untouched; every caller here passes 0, which
		// selects the first item of the new range.
		if(defalut == -1){
			// 不更新日期
		}else{
			adp.setData(type, minDay, maxday);
			w.setCurrentItem(defalut);
		}
		

	}
	
	/**
	 * Does nothing when the loading dialog was never shown or is already closed.
	 */
	public void dissMissLoading(){
		if(loadingDialog!= null && loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
	}

	protected Dialog loadingDialog;
	protected void crateLoading() {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View view = inflater.inflate(R.layout.loading, null);
		LinearLayout layout = (LinearLayout) view
				.findViewById(R.id.dialog_view);
		ImageView loadingImageView = (ImageView) view
				.findViewById(R.id.loadingImageView);
		// The loading image's background must be an AnimationDrawable or this cast throws; the
		// animation starts before the dialog is ever shown.
		AnimationDrawable mAnimationDrawable = (AnimationDrawable) loadingImageView
				.getBackground();
		mAnimationDrawable.start();
		loadingDialog = new Dialog(mContext, R.style.ElneriaLoadingDialog);;
		// The loading dialog cannot be closed with the back key, so it stays up until
		// dissMissLoading is called.
		loadingDialog.setCancelable(false);
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				ModUtils.dip2px(mContext, 250), ModUtils.dip2px(mContext, 80)));
	}
}
