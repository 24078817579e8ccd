package com.elneria.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lljjcoder.citypickerview.model.ClassProvinceModel;
import com.elneria.ListViewRefresh.ModXListView;
import com.elneria.R;
import com.elneria.adapter.ProfileMoreAdapter;
import com.elneria.adapter.classquestion.ClassCityAdapter;
import com.elneria.adapter.classquestion.ClassProvinceAdapter;
import com.elneria.adapter.common.TitleRightMoreAdapter;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.video.view.wheelView.CotrlOnWheelScrollListener;
import com.elneria.video.view.wheelView.CotrlWheelView;
import com.elneria.video.view.wheelView.adpSexAdapterHeight;
import com.elneria.internet.core.HttpUtils;
import com.elneria.model.community.DailyState;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.dynamic.BodyMeasureEntity;
import com.elneria.model.dynamic.HomePageTabEntity;
import com.elneria.model.elneriaInterface.BackResultInterface;
import com.elneria.statistics.StatisticsManager;
import com.elneria.trend.view.AdapterTrendPopWindow;
import com.elneria.utils.AppUtil;
import com.elneria.utils.CommonRequest;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NumUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.widget.trend.AdapterNewTrendPopWindow;
import com.savvi.rangedatepicker.CalendarPickerView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Acts as Handler.Callback so the delayed MSG_TIMEOUT posted by the top notices arrives in
 * handleMessage, and as PopupWindow.OnDismissListener so showDeletePop can pass this instance to
 * its window; that shared onDismiss also clears every pending handler message.
 */
public class PopwindowUtils implements Handler.Callback, PopupWindow.OnDismissListener{

	/**
	 * Cast to Activity in the constructor and in every dimming helper, so a Context that is not an
	 * Activity fails with ClassCastException as soon as the object is built.
	 */
	Context mContext;
	/**
	 * Screen height in pixels, replaced in the constructor; the wheel pickers and the city picker
	 * take half of it as their window height, so a 1920 px screen gives 960 px windows.
	 */
	private int heith = 800;
	/**
	 * Screen width in pixels from the constructor; most windows here are created exactly this
	 * wide.
	 */
	private int witht = 480;
	/**
	 * Set to 30 for sex 1 or 20 otherwise while no height has been confirmed yet, then to the
	 * wheel index of each confirmed height.
	 */
	private int heightcurent = 20;
	/**
	 * Year, month and day strings used to preselect the date wheels; setBirthday writes them on
	 * each getDatePopupWindow call and initPopuptWindow overwrites them with today for
	 * EXPERIENCE_BABY_FEATURE.
	 */
	private String year;
	private String month;

	/**
	 * Chooses the value the height wheel opens on: any height below 1 counts as unset and becomes
	 * 160 for sex 0 and 170 for every other sex, including -1; a real height is truncated, so
	 * 172.8 becomes "172".
	 */
	public void setHeightStr(int sex, float height) {
		if (height < 1) {
			if(sex==-1){
				heightStr = "170";
			}else{
				heightStr = (sex == 0 ? "160" : "170");
			}
		} else {
			heightStr = (int) height + "";
		}
	}

	/**
	 * The stored text is matched against the period labels by getStringItemIndex to pick the item
	 * the wheel opens on.
	 */
	public void setPeriodStr(String periodStr) {
		this.periodStr = periodStr;
	}

	private String day;
	/**
	 * Each flag is true while its wheel is moving; the date confirm button returns early while any
	 * of them is set, so a value that is still settling is never reported.
	 */
	boolean yearIsScrolling = false;
	boolean monthIsScrolling = false;
	boolean dayIsScrolling = false;
	/**
	 * Shared by all instances and starts true. The date picker recomputes it when it is built and
	 * on each year scroll.
	 */
	public static Boolean isRunNian = true;
	/**
	 * Only showDeletePop uses this window, and this class's onDismiss sets it back to null.
	 */
	private PopupWindow popupWindow;
	/**
	 * Shared by both discovery photo variants, so either getter's isShowing check also sees a
	 * window opened by the other one.
	 */
	private PopupWindow popupWindowDiscoveryPhoto;
	private PopupWindow popupWindowDate;
	private PopupWindow popupWindowheight;
	private PopupWindow popupWindowPeriod;
	/**
	 * Calendar picker; closed by its back view, an outside tap or a successful daily-state
	 * request.
	 */
	PopupWindow popupCalendar;
	private PopupWindow popupWindowNewTrend;
	private PopupWindow popupWindowScreenShot;
	private PopupWindow popupWindowCreateBady;
	private PopupWindow babyThreeAgePopupWindow;
	private PopupWindow topNotifyPopupWindow;// 顶部提示

	/**
	 * Preselect text for the height wheel, filled by setHeightStr.
	 */
	private String heightStr;
	/**
	 * Preselect text for the period wheel and, after a confirm, the label that was chosen.
	 */
	private String periodStr;
	/**
	 * Preselect text for the sex wheel and, after a confirm, the label that was chosen.
	 */
	private String sexStr;

	private TextView info;
	private ImageView close;
	/**
	 * Anchored reminder; once the user closes it, a per-user flag is written to shared
	 * preferences.
	 */
	private PopupWindow measureRecordPopupWindow;

	/**
	 * Kept in a field so the positive button of the age notice can dismiss the same dialog; each
	 * notice replaces it.
	 */
	private DialogFactory dialogFactory;
	/**
	 * Shared by both anchored list menus, so opening one menu overwrites the reference to the
	 * other.
	 */
	private PopupWindow profileWindow;

	/**
	 * Province and city picker; its adapters below are rebuilt on each open, and the city adapter
	 * again whenever the province list stops scrolling.
	 */
	private PopupWindow popupWindowCity;
	private ClassProvinceAdapter provinceAdapter = null;
	private ClassCityAdapter classCityAdapter = null;
	private PopupWindow addVisitorPopupWindow;
	/**
	 * Receives the confirmed sex label; it is called without a null check, so setOnSexListener
	 * must run before the sex picker is confirmed.
	 */
	private SexListener sexListener;
	private PopupWindow subscribePopupWindow;
	private ImageView mask;

	/**
	 * Reads the full display size from the Activity's default display so later windows can be
	 * sized in pixels, and creates a Handler on the main looper with this object as callback, so
	 * top-notice timeouts run on the UI thread.
	 */
	public PopwindowUtils(Context mContext) {
		this.mContext = mContext;
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		heith = dm.heightPixels;
		witht = dm.widthPixels;
		mHandler = new Handler(Looper.getMainLooper(), this);
	}

	/**
	 * Receives date, height and photo-source results; the click handlers call it without a null
	 * check, so setOnSelectHeitListener must run before those windows are confirmed.
	 */
	private selectListener mFinishComposingListener;
	/**
	 * Shared by the photo-source picker and every bottom action sheet; most sheet builders dismiss
	 * whatever it holds before reusing it, and each button sets it back to null after dismissing.
	 */
	private PopupWindow popupWindowPhoto;
	/**
	 * Receives the confirmed weight period; setOnHealthServiceListener must run first because the
	 * confirm handler calls it directly.
	 */
	private HealthServiceListener healthServiceListener;

	public void setOnSelectHeitListener(selectListener mFinishComposingListener) {
		this.mFinishComposingListener = mFinishComposingListener;
	}

	public void setSexStr(String sexStr) {
		this.sexStr = sexStr;
	}

	/**
	 * Exposed so callers can check or close the create-baby notice themselves.
	 */
	public PopupWindow getPopupWindowCreateBady() {
		return popupWindowCreateBady;
	}

	public PopupWindow getBabyThreeAgePopupWindow() {
		return babyThreeAgePopupWindow;
	}

	/**
	 * Toggle: a call while the picker is showing closes it and returns without building a new one;
	 * otherwise initPopuptWindowPhoto builds and shows it, with ageType choosing the labels.
	 */
	public void getPopupWindowPhoto(int ageType, Bitmap bitmap, ImageView mask) {
		if (popupWindowPhoto != null && popupWindowPhoto.isShowing()) {
			popupWindowPhoto.dismiss();
			popupWindowPhoto = null;
			return;
		} else {
			initPopuptWindowPhoto(ageType);
		}
		// Attached after the window is already showing, so it covers the cancel button, the two
		// choices, outside taps and the back key alike, setting the Activity alpha back to 1.
		popupWindowPhoto.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundUnDim();
			}
		});
	}

	/**
	 * 发现圈的照片弹窗
	 */
	public void getPopupWindowDiscoveryPhoto() {
		// Same toggle as getPopupWindowPhoto, for the text-row discovery layout; the dismiss
		// listener restores the dimming set to 0.2 while building.
		if (popupWindowDiscoveryPhoto != null
				&& popupWindowDiscoveryPhoto.isShowing()) {
			popupWindowDiscoveryPhoto.dismiss();
			popupWindowDiscoveryPhoto = null;
			return;
		} else {
			initPopupWindowDiscoveryPhoto();
		}
		popupWindowDiscoveryPhoto.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundUnDim();
			}
		});
	}

	/**
	 * 发现圈的照片弹窗
	 */
	public void getPopupWindowDiscoveryPhotoNew() {
		// Identical toggle that builds the button-based discovery layout instead; it shares
		// popupWindowDiscoveryPhoto with the text-row variant.
		if (popupWindowDiscoveryPhoto != null
				&& popupWindowDiscoveryPhoto.isShowing()) {
			popupWindowDiscoveryPhoto.dismiss();
			popupWindowDiscoveryPhoto = null;
			return;
		} else {
			initPopupWindowDiscoveryPhotoNew();
		}
		popupWindowDiscoveryPhoto.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundUnDim();
			}
		});
	}

	/**
	 * 发现圈的照片弹窗
	 */
	protected void initPopupWindowDiscoveryPhoto() {
		// Inflates the sheet with a take-photo row, a gallery row and a cancel row; each row
		// reports a statistics event and then acts.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.pop_discovery_photo, null, false);
		TextView takePhoto = (TextView) view.findViewById(R.id.takePhoto);
		TextView selectPhoto = (TextView) view.findViewById(R.id.selectPhoto);
		// Full screen width with wrap-content height; the true flag makes it focusable so the back
		// key closes it.
		popupWindowDiscoveryPhoto = new PopupWindow(view, witht,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		popupWindowDiscoveryPhoto.setAnimationStyle(R.style.popupwindow_style);

		popupWindowDiscoveryPhoto.setFocusable(true);
		// A background drawable is set so the outside-touch setting below takes effect and a tap
		// outside dismisses the window.
		popupWindowDiscoveryPhoto.setBackgroundDrawable(new BitmapDrawable());
		popupWindowDiscoveryPhoto.setOutsideTouchable(true);
		popupWindowDiscoveryPhoto.update();
		// Shown against the bottom edge; the new Button is passed only as the parent view argument
		// of showAtLocation.
		popupWindowDiscoveryPhoto.showAtLocation(new Button(mContext),
				Gravity.BOTTOM, 0, 0);
		// Lowers the Activity window to 20 percent opacity; the getter's dismiss listener raises
		// it back to 1.
		backgroundDim(0.2f);

		TextView photoCancel = (TextView) view.findViewById(R.id.photoCancel);
		photoCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The three rows differ only in the second statistics code: 62002 for cancel,
				// 62001 for take photo and 62000 for pick from gallery, all under 60100 with count
				// 1.
				StatisticsManager.statistics((ElneriaApplication)mContext.getApplicationContext(),
						60100,
						62002,
						1,"");
				popupWindowDiscoveryPhoto.dismiss();
				popupWindowDiscoveryPhoto = null;
			}
		});
		takePhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatisticsManager.statistics((ElneriaApplication)mContext.getApplicationContext(),
						60100,
						62001,
						1,"");
				// The listener runs before the dismiss, so it sees the window still open, and the
				// field is cleared afterwards so the next getter call rebuilds the sheet.
				mFinishComposingListener.takePoto();
				popupWindowDiscoveryPhoto.dismiss();
				popupWindowDiscoveryPhoto = null;
			}
		});
		selectPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatisticsManager.statistics((ElneriaApplication)mContext.getApplicationContext(),
						60100,
						62000,
						1,"");
				mFinishComposingListener.selectFromPhone();
				popupWindowDiscoveryPhoto.dismiss();
				popupWindowDiscoveryPhoto = null;
			}
		});


	}

	/**
	 * 发现圈的照片弹窗
	 */
	protected void initPopupWindowDiscoveryPhotoNew() {
		// Same flow and statistics codes as initPopupWindowDiscoveryPhoto, but the rows are Button
		// views in the pop_discovery_photo_new layout.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.pop_discovery_photo_new, null, false);
		Button takePhoto = (Button) view.findViewById(R.id.takePhoto);
		Button selectPhoto = (Button) view.findViewById(R.id.selectPhoto);
		popupWindowDiscoveryPhoto = new PopupWindow(view, witht,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		popupWindowDiscoveryPhoto.setAnimationStyle(R.style.popupwindow_style);

		popupWindowDiscoveryPhoto.setFocusable(true);
		popupWindowDiscoveryPhoto.setBackgroundDrawable(new BitmapDrawable());
		popupWindowDiscoveryPhoto.setOutsideTouchable(true);
		popupWindowDiscoveryPhoto.update();
		popupWindowDiscoveryPhoto.showAtLocation(new Button(mContext),
				Gravity.BOTTOM, 0, 0);
		backgroundDim(0.2f);

		Button photoCancel = (Button) view.findViewById(R.id.photoCancel);
		photoCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatisticsManager.statistics((ElneriaApplication)mContext.getApplicationContext(),
						60100,
						62002,
						1,"");
				popupWindowDiscoveryPhoto.dismiss();
				popupWindowDiscoveryPhoto = null;
			}
		});
		takePhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatisticsManager.statistics((ElneriaApplication)mContext.getApplicationContext(),
						60100,
						62001,
						1,"");
				mFinishComposingListener.takePoto();
				popupWindowDiscoveryPhoto.dismiss();
				popupWindowDiscoveryPhoto = null;
			}
		});
		selectPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatisticsManager.statistics((ElneriaApplication)mContext.getApplicationContext(),
						60100,
						62000,
						1,"");
				mFinishComposingListener.selectFromPhone();
				popupWindowDiscoveryPhoto.dismiss();
				popupWindowDiscoveryPhoto = null;
			}
		});


	}

	/**
	 * 背景淡入淡出
	 */
	private void backgroundDim() {
		// Fixed 0.70 alpha variant used by most bottom sheets and wheel pickers.
		WindowManager.LayoutParams layoutParams = ((Activity) mContext)
				.getWindow().getAttributes();
		layoutParams.alpha = 0.70f;
		((Activity) mContext).getWindow().setAttributes(layoutParams);
	}

	/**
	 * 背景淡入淡出
	 */
	private void backgroundDim(float alpha) {
		// Sets the Activity window alpha to the given value; 1.0 undoes any dimming.
		WindowManager.LayoutParams layoutParams = ((Activity) mContext)
				.getWindow().getAttributes();
		layoutParams.alpha = alpha;
		((Activity) mContext).getWindow().setAttributes(layoutParams);
	}

	/**
	 * 背景淡入淡出
	 */
	private void backgroundUnDim() {
		// Restores full opacity; it leaves untouched the FLAG_DIM_BEHIND flag that backgroundDim2
		// may have added.
		WindowManager.LayoutParams layoutParams = ((Activity) mContext)
				.getWindow().getAttributes();
		layoutParams.alpha = 1f;
		((Activity) mContext).getWindow().setAttributes(layoutParams);
	}

	/**
	 * 背景变暗，同时开关窗口的背景变暗标志
	 */
	private void backgroundDim2(float alpha) {
		// Besides the alpha, toggles FLAG_DIM_BEHIND: exactly 1f clears it and any other value,
		// such as 0.7f, adds it.
		WindowManager.LayoutParams layoutParams = ((Activity) mContext)
				.getWindow().getAttributes();
		layoutParams.alpha = alpha;
		if (alpha == 1f) {
			((Activity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		} else {
			((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}
		((Activity) mContext).getWindow().setAttributes(layoutParams);
	}

	/**
	 * type 2 relabels the two rows with the write_phone and write_email texts and hides the
	 * divider; any other type shows the take-photo and choose-photo texts with the divider
	 * visible. Both branches build the same full-width window.
	 */
	protected void initPopuptWindowPhoto(int type) {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.pop_lookphoto, null, false);
		View viewline = view.findViewById(R.id.viewline);
		TextView takePhoto = (TextView) view.findViewById(R.id.takePhoto);
		TextView selectPhoto = (TextView) view.findViewById(R.id.selectPhoto);
		if (type == 2) {
			popupWindowPhoto = new PopupWindow(view, witht,
					LinearLayout.LayoutParams.WRAP_CONTENT, true);
			popupWindowPhoto.setAnimationStyle(R.style.popupwindow_style);
			viewline.setVisibility(View.GONE);
			takePhoto.setText(R.string.write_phone);
			selectPhoto.setText(R.string.write_email);
		} else {
			popupWindowPhoto = new PopupWindow(view, witht,
					LinearLayout.LayoutParams.WRAP_CONTENT, true);
			popupWindowPhoto.setAnimationStyle(R.style.popupwindow_style);
			viewline.setVisibility(View.VISIBLE);
			takePhoto.setText(R.string.write_take);
			selectPhoto.setText(R.string.write_selcete);
		}
		popupWindowPhoto.setFocusable(true);
		popupWindowPhoto.setBackgroundDrawable(new BitmapDrawable());
		popupWindowPhoto.setOutsideTouchable(true);
		popupWindowPhoto.update();
		popupWindowPhoto.showAtLocation(new Button(mContext),
				Gravity.BOTTOM, 0, 0);
		// Uses backgroundDim2, so the Activity also gets FLAG_DIM_BEHIND in addition to 0.7 alpha.
		backgroundDim2(0.7f);

		Button photoCancel = (Button) view.findViewById(R.id.button_true_mydialog);
		photoCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindowPhoto.dismiss();
				popupWindowPhoto = null;
			}
		});
		takePhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The callbacks do not depend on type: the first row always calls takePoto and the
				// second selectFromPhone, even when they are labelled for phone and email.
				mFinishComposingListener.takePoto();
				popupWindowPhoto.dismiss();
				popupWindowPhoto = null;
			}
		});
		selectPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mFinishComposingListener.selectFromPhone();
				popupWindowPhoto.dismiss();
				popupWindowPhoto = null;
			}
		});
	}

	/**
	 * Two-button bottom sheet: a null or empty confirmText hides the confirm row, and cancel only
	 * closes without notifying. Outside taps are ignored, so only the rows or the back key close
	 * it. This overload reassigns popupWindowPhoto directly, while the overload below dismisses
	 * the held window first.
	 */
	public void initBottomPopupWindow(String content, String confirmText, int confirmColor,
									  String cancelText, HandlerListener listener) {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.pop_bottom, null, false);
		TextView contentView = (TextView) view.findViewById(R.id.content);
		TextView confirmView = (TextView) view.findViewById(R.id.confirm);
		TextView cancelView = (TextView) view.findViewById(R.id.cancel);
		contentView.setText(content);
		if (TextUtils.isEmpty(confirmText)) {
			confirmView.setVisibility(View.GONE);
		} else {
			confirmView.setText(confirmText);
			confirmView.setTextColor(confirmColor);
		}
		cancelView.setText(cancelText);
		popupWindowPhoto = new PopupWindow(view, witht, LinearLayout.LayoutParams.WRAP_CONTENT, true);
		popupWindowPhoto.setAnimationStyle(R.style.popupwindow_style);
		popupWindowPhoto.setFocusable(true);
		popupWindowPhoto.setBackgroundDrawable(new BitmapDrawable());
		popupWindowPhoto.setOutsideTouchable(false);
		popupWindowPhoto.update();
		popupWindowPhoto.showAtLocation(new Button(mContext), Gravity.BOTTOM, 0, 0);
		backgroundDim();
		popupWindowPhoto.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundUnDim();
			}
		});
		confirmView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// confirm runs before the dismiss; the dismiss listener then restores the alpha
				// and the field is cleared.
				listener.confirm();
				popupWindowPhoto.dismiss();
				popupWindowPhoto = null;
			}
		});
		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindowPhoto.dismiss();
				popupWindowPhoto = null;
			}
		});
	}

	/**
	 * Extended sheet with colors for all three texts: tapping the content line reports topClick,
	 * confirm reports confirm and cancel reports cancel, each before closing. Any window still in
	 * popupWindowPhoto is dismissed first, which runs that window's own dismiss listener.
	 */
	public void initBottomPopupWindow(String content, int contentColor, String confirmText, int confirmColor,
									  String cancelText, int cancelColor, HandlerListenerExpand listener) {
		if (popupWindowPhoto != null) {
			popupWindowPhoto.dismiss();
		}
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.pop_bottom, null, false);
		TextView contentView = (TextView) view.findViewById(R.id.content);
		TextView confirmView = (TextView) view.findViewById(R.id.confirm);
		TextView cancelView = (TextView) view.findViewById(R.id.cancel);
		contentView.setText(content);
		contentView.setTextColor(contentColor);
		if (TextUtils.isEmpty(confirmText)) {
			confirmView.setVisibility(View.GONE);
		} else {
			confirmView.setText(confirmText);
			confirmView.setTextColor(confirmColor);
		}
		cancelView.setText(cancelText);
		cancelView.setTextColor(cancelColor);
		popupWindowPhoto = new PopupWindow(view, witht, LinearLayout.LayoutParams.WRAP_CONTENT, true);
		popupWindowPhoto.setAnimationStyle(R.style.popupwindow_style);
		popupWindowPhoto.setFocusable(true);
		popupWindowPhoto.setBackgroundDrawable(new BitmapDrawable());
		popupWindowPhoto.setOutsideTouchable(false);
		popupWindowPhoto.update();
		popupWindowPhoto.showAtLocation(new Button(mContext), Gravity.BOTTOM, 0, 0);
		backgroundDim();
		popupWindowPhoto.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundUnDim();
			}
		});
		// The content line is tappable only in this overload.
		contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.topClick();
				popupWindowPhoto.dismiss();
				popupWindowPhoto = null;
			}
		});
		confirmView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.confirm();
				popupWindowPhoto.dismiss();
				popupWindowPhoto = null;
			}
		});
		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.cancel();
				popupWindowPhoto.dismiss();
				popupWindowPhoto = null;
			}
		});
	}

	/**
	 * setBirthday runs before the toggle check, so year, month and day are overwritten even when
	 * the call just closes an open picker.
	 */
	public void getDatePopupWindow(int ageType, String birthday) {
		setBirthday(birthday);
		if (popupWindowDate != null && popupWindowDate.isShowing()) {
			popupWindowDate.dismiss();
			popupWindowDate = null;
			return;
		} else {
			initPopuptWindow(ageType);
		}
		popupWindowDate.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundUnDim();
			}
		});
	}

	/**
	 * Null, the text "null" or an empty string falls back to January 1 of the year 25 years before
	 * the current one. Otherwise three patterns are tried in order, yyyyMMdd, yyyy-MM-dd and the
	 * 年月日 form, each only while the previous result is 0; if all give 0, the value 0 is still
	 * formatted into the fields.
	 */
	private void setBirthday(String birthday) {
		if (birthday == null || "null".equals(birthday) || "".equals(birthday)) {
			int currentYear = Integer.valueOf(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyy"));
			year = String.valueOf(currentYear - 25);
			month = "1";
			day = "1";
		} else {
			long birthdayTime = 0;
			birthdayTime = DateUtils.changeFormatTimeToTimeStamp(birthday, "yyyyMMdd");
			if (birthdayTime == 0)
				birthdayTime = DateUtils.changeFormatTimeToTimeStamp(birthday, "yyyy-MM-dd");
			if (birthdayTime == 0)
				birthdayTime = DateUtils.changeFormatTimeToTimeStamp(birthday, "yyyy年MM月dd日");

			// Month and day come from the MM and dd patterns and so carry a leading zero, such as
			// "03", while the fallback branch stores "1"; getItemIndex receives whichever form is
			// stored.
			year = DateUtils.changeTimeStampToFormatTime(birthdayTime, "yyyy");
			month = DateUtils.changeTimeStampToFormatTime(birthdayTime, "MM");
			day = DateUtils.changeTimeStampToFormatTime(birthdayTime, "dd");
		}
	}

	/**
	 * Year range by ageType, starting from minYear = current - 80 and maxYear = current:
	 * ROLE_IS_NOT_BABY caps at current - 3, ROLE_IS_NOT_BABY_CURRENT_AGE_IS_BABY at current - 2,
	 * EXPERIENCE_BABY_FEATURE spans current - 3 to current and preselects today, and ADDVISITOR
	 * spans current - 90 to current - 3. Unknown values keep the defaults.
	 */
	protected void initPopuptWindow(int ageType) {
		int currentYear = Integer.valueOf(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyy"));
		// The M and d patterns give unpadded numbers that parse directly, such as "7" rather than
		// "07".
		int currentMonth = Integer.valueOf(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "M"));
		int currentDay = Integer.valueOf(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "d"));

		int minYear = currentYear - 80;
		int maxYear = currentYear;
		switch (ageType) {
			case ROLE_IS_BABY_KEY:
				maxYear = currentYear;
				break;
			case ROLE_IS_NOT_BABY:
				maxYear = currentYear - 3;
				break;
			case ROLE_IS_NOT_BABY_CURRENT_AGE_IS_BABY:
				maxYear = currentYear - 2;
				break;
			case EXPERIENCE_BABY_FEATURE:
				minYear = currentYear - 3;
				maxYear = currentYear;
				year = String.valueOf(currentYear);
				month = String.valueOf(currentMonth);
				day = String.valueOf(currentDay);
				break;
			case PopwindowUtils.ADDVISITOR:
				// maxYear still equals currentYear at this point, so minYear becomes currentYear -
				// 90 before maxYear drops to currentYear - 3.
				minYear = maxYear - 90;
				maxYear = currentYear - 3;
				break;
		}


		View view = LayoutInflater.from(mContext).inflate(
				R.layout.pop_lookorderdialog, null, false);
		LinearLayout linerMengban;
		linerMengban = (LinearLayout) view.findViewById(R.id.linerMengban);
		linerMengban.setBackgroundResource(R.drawable.pop_mask_white);
		ImageView baackimg, selectbtn;
		baackimg = (ImageView) view.findViewById(R.id.button_back_mydialog);
		selectbtn = (ImageView) view.findViewById(R.id.button_true_mydialog);
		selectbtn.setPadding(23, 0, 23, 0);
		baackimg.setPadding(23, 0, 23, 0);
		int color = mContext.getResources().getColor(R.color.black_text);
		CotrlWheelView wheelView = (CotrlWheelView) view
				.findViewById(R.id.nian);
		// Year wheel listing minYear to maxYear; the listeners below treat its first and last item
		// indexes as the two boundary years for month and day clamping.
		final adpSexAdapterHeight nianadpsex = new adpSexAdapterHeight(
				mContext, 1, minYear, maxYear);
		wheelView.setViewAdapter(nianadpsex);
		wheelView.setCurrentItem(nianadpsex.getItemIndex(year));
		wheelView.setRightText("年");
		wheelView.setViewBgID(0);
		wheelView.setRightTextColor(color);
		wheelView.setRightTextMaging(ModUtils.dip2px(mContext, 15));
		wheelView.setViewBgID(0);
		wheelView.setItemScale(true);
		wheelView.setCurrentMargin(25, 0, 0, 0);
		final CotrlWheelView monthView = (CotrlWheelView) view
				.findViewById(R.id.yue);
		monthView.setRightText("月");
		monthView.setRightTextMaging(ModUtils.dip2px(mContext, 15));
		monthView.setRightTextColor(color);
		// Month wheel for 1 to 12; the listeners select month m with index m - 1, which relies on
		// this order. It is cyclic, so scrolling past 12 wraps to 1.
		final adpSexAdapterHeight monthadpsex = new adpSexAdapterHeight(
				mContext, 1, 1, 12);
		monthView.setViewAdapter(monthadpsex);
		monthView.setCurrentItem(monthadpsex.getItemIndex(month));

		monthView.setItemScale(true);
		monthView.setCurrentMargin(0, 0, 0, 0);
		monthView.setCyclic(true);
		ElneriaLog.i("elneria", "witht==" + witht + "---height==" + heith);

		monthView.setViewBgID(0);
		final CotrlWheelView todayView = (CotrlWheelView) view
				.findViewById(R.id.ri);
		todayView.setRightText("日");
		todayView.setRightTextMaging(ModUtils.dip2px(mContext, 15));
		todayView.setViewBgID(0);
		todayView.setRightTextColor(color);
		final adpSexAdapterHeight todayadpsex = new adpSexAdapterHeight(
				mContext, 1, 1, 31);
		todayView.setViewAdapter(todayadpsex);
		// Leap flag for the year on show, by the Gregorian rule: divisible by 4 but not by 100, or
		// divisible by 400. It must be set before updateMoth so February gets 29 or 28 days.
		int shownYear = Integer.parseInt(String.valueOf(nianadpsex.getItemText(wheelView.getCurrentItem())));
		isRunNian = shownYear % 4 == 0 && shownYear % 100 != 0
				|| shownYear % 400 == 0;
		// Passing index 0 rebuilds the day list and selects its first item; the next line then
		// moves to the stored day.
		updateMoth(monthadpsex.getItemText(monthView.getCurrentItem()) + "",
				todayView, todayadpsex, 0);
		todayView.setCurrentItem(todayadpsex.getItemIndex(day));

		todayView.setItemScale(true);
		todayView.setCurrentMargin(0, 0, 25, 0);
		todayView.setCyclic(true);
		// The flags are fields that outlive a dismissed picker, so a window closed mid-scroll
		// would otherwise leave the new confirm button blocked.
		yearIsScrolling = false;
		monthIsScrolling = false;
		dayIsScrolling = false;
		// When the year wheel settles, recomputes the shared leap flag from the new year, clamps
		// month and day against today on the first and last year items, moves the month wheel if
		// it changed and rebuilds the day list for that month.
		final CotrlOnWheelScrollListener yearScrollListener = new CotrlOnWheelScrollListener() {

			@Override
			public void onScrollingStarted(CotrlWheelView wheel) {
				yearIsScrolling = true;
			}

			@Override
			public void onScrollingFinished(CotrlWheelView wheel) {

				yearIsScrolling = false;
				final int year = Integer.parseInt(String.valueOf(nianadpsex.getItemText(wheel.getCurrentItem())));
				boolean tem = year % 4 == 0 && year % 100 != 0
						|| year % 400 == 0;
				isRunNian = tem;


				int month = Integer.parseInt(String.valueOf(monthadpsex.getItemText(monthView.getCurrentItem())));
				int day = Integer.parseInt(String.valueOf(todayadpsex.getItemText(todayView.getCurrentItem())));

				// First year item: the month is raised to at least the current month and the day
				// to after today, e.g. month 3 day 8 with current month 5 and day 10 becomes month
				// 5 day 11. With current month 12 and day 31, day 32 exceeds 31, month becomes 13,
				// which exceeds 12 items, so both reset to 1, the next year's leap flag is taken
				// and the year wheel moves one item forward.
				if (wheel.getCurrentItem() == 0) {
					if (month < currentMonth) {
						month = currentMonth;
					}

					if (month == currentMonth) {
						if (day <= currentDay) {
							day = currentDay + 1;
						}
					}

					// getMothMaxDay reads the leap flag just updated for the chosen year.
					int maxDay = getMothMaxDay(month);

					if (day > maxDay) {
						month = month + 1;
						day = 1;

						if (month > monthadpsex.getItemsCount()) {
							// 这里需要年度加1
							month = 1;
							day = 1;
							int year2 = year + 1;
							isRunNian = year2 % 4 == 0 && year2 % 100 != 0
									|| year2 % 400 == 0;
							wheel.setCurrentItem(wheel.getCurrentItem() + 1);
						}

					}
				} else if (wheel.getCurrentItem() == nianadpsex.getItemsCount() - 1) {
					// 当滑到最大年度的时候月份不能超过当前的月份
					if (month > currentMonth) {
						// Last year item: the month is capped at the current month and, in that
						// month, the day at the current day, so a selected day 20 with current day
						// 12 becomes 12.
						month = currentMonth;
					}
					if (month == currentMonth) {
						// 当月份与当前月是一样的时候 日期不能选到当前日期之后
						if (day > currentDay) {
							day = currentDay;
						}
					}
				}

				// The month wheel is moved only when clamping changed the value; index month - 1
				// matches the 1-based list.
				if (month != Integer.parseInt(String.valueOf(monthadpsex.getItemText(monthView.getCurrentItem())))) {
					monthView.setCurrentItem(month - 1);
				}
				// The day list is rebuilt for the clamped month using the leap flag. day - 1, with
				// day cut to the month's last day, is passed because the day wheel starts at 1, so
				// day 15 selects index 14.
				updateMoth(month + "", todayView, todayadpsex, Math.min(day, getMothMaxDay(month)) - 1);

			}
		};
		wheelView.addScrollingListener(yearScrollListener);
		// Same clamping when the month wheel settles; the year is read from wheelView because the
		// wheel argument here is the month wheel, and the leap flag stays as the year listener or
		// the build step set it, except when the month rolls past 12 and the next year's flag is
		// taken.
		monthView.addScrollingListener(new CotrlOnWheelScrollListener() {

			@Override
			public void onScrollingStarted(CotrlWheelView wheel) {
				monthIsScrolling = true;
			}

			@Override
			public void onScrollingFinished(CotrlWheelView wheel) {
				monthIsScrolling = false;
				int month = Integer.parseInt(String.valueOf(monthadpsex.getItemText(wheel.getCurrentItem())));
				int day = Integer.parseInt(String.valueOf(todayadpsex.getItemText(todayView.getCurrentItem())));
				if (wheelView.getCurrentItem() == 0) {
					if (month < currentMonth) {
						month = currentMonth;
					}

					if (month == currentMonth) {
						if (day <= currentDay) {
							day = currentDay + 1;
						}
					}

					int maxDay = getMothMaxDay(month);

					if (day > maxDay) {
						month = month + 1;
						day = 1;
						if (month > monthadpsex.getItemsCount()) {
							month = 1;
							day = 1;
							// 这里需要年度加1
							int year = Integer.parseInt(String.valueOf(nianadpsex.getItemText(wheelView.getCurrentItem())));

							// Rolling past month 12 moves to January of the next year item, so the
							// leap flag follows that year.
							int year2 = year + 1;
							isRunNian = year2 % 4 == 0 && year2 % 100 != 0
									|| year2 % 400 == 0;
							wheelView.setCurrentItem(wheelView.getCurrentItem() + 1);
						}
					}
				} else if (wheelView.getCurrentItem() == nianadpsex.getItemsCount() - 1) {
					// 当滑到最大年度的时候月份不能超过当前的月份
					if (month > currentMonth) {
						month = currentMonth;
					}
					if (month == currentMonth) {
						// 当月份与当前月是一样的时候 日期不能选到当前日期之后
						if (day > currentDay) {
							day = currentDay;
						}
					}
				}

				if (month != Integer.parseInt(String.valueOf(monthadpsex.getItemText(monthView.getCurrentItem())))) {
					monthView.setCurrentItem(month - 1);
				}
				updateMoth(month + "", todayView, todayadpsex, Math.min(day, getMothMaxDay(month)) - 1);

			}
		});
		// Acts only when the selected month equals the current month. On the first year item a day
		// at or before today jumps to index currentDay, the day after today since the list starts
		// at 1; on the last year item a later day goes back to index currentDay - 1, today itself.
		// With current day 10 these give 11 and 10.
		todayView.addScrollingListener(new CotrlOnWheelScrollListener() {

			@Override
			public void onScrollingStarted(CotrlWheelView wheel) {
				dayIsScrolling = true;
			}

			@Override
			public void onScrollingFinished(CotrlWheelView wheel) {
				dayIsScrolling = false;
				int month = Integer.valueOf(String.valueOf(monthadpsex.getItemText(monthView.getCurrentItem())));
				if (month == currentMonth) {
					int day = Integer.valueOf(String.valueOf(todayadpsex.getItemText(todayView.getCurrentItem())));
					if (wheelView.getCurrentItem() == 0) {
						if (day <= currentDay) {
							todayView.setCurrentItem(currentDay);
						}
					} else if (wheelView.getCurrentItem() == nianadpsex.getItemsCount() - 1) {
						// 当月份与当前月是一样的时候 日期不能选到当前日期之后
						if (day > currentDay) {
							todayView.setCurrentItem(currentDay - 1);
						}
					}
				}

			}
		});

		// Half the screen height, as for the other wheel pickers.
		popupWindowDate = new PopupWindow(view, witht, heith / 2, true);
		popupWindowDate.setAnimationStyle(R.style.popupwindow_style);
		popupWindowDate.setFocusable(true);
		popupWindowDate.setBackgroundDrawable(new BitmapDrawable());
		popupWindowDate.setOutsideTouchable(true);
		popupWindowDate.update();
		popupWindowDate.showAtLocation(new Button(mContext),
				Gravity.BOTTOM, 0, 0);
		backgroundDim();

		// Back closes the picker without reporting anything.
		baackimg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindowDate.dismiss();
				popupWindowDate = null;
			}
		});
		selectbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps during a scroll are dropped rather than reporting a value the clamping
				// listeners may still change.
				if (yearIsScrolling
						|| monthIsScrolling
						|| dayIsScrolling)
					return;
				popupWindowDate.dismiss();
				popupWindowDate = null;
				// These locals shadow the year, month and day fields, which keep their earlier
				// values.
				String year = nianadpsex.getItemText(wheelView
						.getCurrentItem())
						+ "";
				String month = monthadpsex.getItemText(monthView
						.getCurrentItem())
						+ "";
				String day = todayadpsex.getItemText(todayView
						.getCurrentItem())
						+ "";

				// Builds the text as year 年 month 月 day 日 from the adapters' item texts, reports
				// it, and only then checks the age.
				String mBirthday = year + "年" + month + "月" + day + "日";
				mFinishComposingListener.selectDate(mBirthday);

				// Ages from 3 to 15 show the children notice unless ageType is
				// EXPERIENCE_BABY_FEATURE; ages above 60 show the older-user notice; other ages
				// show nothing.
				int age = DateUtils.getAge(mBirthday, "yyyy年MM月dd");
				if (age >= 3 && age < 16 && ageType != PopwindowUtils.EXPERIENCE_BABY_FEATURE) {
					handlerAgeDialog(mContext);
				} else if (age > 60) {
					handlerAgeOldManDialog(mContext);
				}


			}
		});

	}

	/**
	 * Inserts the notify_children_only_weight text, wrapped in a font tag with color #CB8460, into
	 * the notify_children format string and parses the result as HTML; the single button closes
	 * the dialog.
	 */
	private void handlerAgeDialog(Context context) {
		Spanned tips = Html.fromHtml(String.format(context.getResources().getString(R.string.notify_children), "<font color=\"" + "#CB8460" + "\">" + context.getString(R.string.notify_children_only_weight) + "</font>"));
		String ok = context.getString(R.string.button_i_kown);
		dialogFactory = null;
		dialogFactory = new DialogFactory(context, R.style.bottom_dialog);
		dialogFactory.createBottomDialogOnlyOneBt(R.layout.dialog_two_bt_new, new SpannableString(tips), ok,"#00AFF0", false);
		dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialogFactory.dismiss();
			}
		});
		dialogFactory.show();
	}

	/**
	 * Plain-text variant of the age notice for ages above 60, with the same single-button layout
	 * and style.
	 */
	private void handlerAgeOldManDialog(Context context) {
		String tips = context.getResources().getString(R.string.notify_old_man);
		String ok = context.getString(R.string.button_i_kown);
		dialogFactory = null;
		dialogFactory = new DialogFactory(context, R.style.bottom_dialog);
		dialogFactory.createBottomDialogOnlyOneBt(R.layout.dialog_two_bt_new,new SpannableString(tips),  ok, "#00AFF0",false);
		dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialogFactory.dismiss();
			}
		});
		dialogFactory.show();
	}

	/**
	 * 按照月份更新日数
	 */
	public void updateMoth(String str, CotrlWheelView days,
						   adpSexAdapterHeight todayadpsex, int day) {
		// February gets 29 or 28 days from the shared leap flag, months 4, 6, 9 and 11 get 30 and
		// every other value 31. day is the index selected after the rebuild; -1 leaves the list
		// and selection unchanged.
		if (Integer.valueOf(str) == 2) {
			if (isRunNian) {
				updateTaday(days, todayadpsex, day, 1, 1, 29);
			} else {
				updateTaday(days, todayadpsex, day, 1, 1, 28);
			}
		} else if (Integer.valueOf(str) == 4 || Integer.valueOf(str) == 6
				|| Integer.valueOf(str) == 9 || Integer.valueOf(str) == 11) {
			updateTaday(days, todayadpsex, day, 1, 1, 30);
		} else {
			updateTaday(days, todayadpsex, day, 1, 1, 31);
		}

	}


	/**
	 * Same month table as updateMoth, returned as a number; values outside 1 to 12, such as 13,
	 * fall through to 31.
	 */
	public int getMothMaxDay(int month) {
		int maxDay = 31;
		if (month == 2) {
			if (isRunNian) {
				maxDay = 29;
			} else {
				maxDay = 28;
			}
		} else if (month == 4 || month == 6 || month == 9 || month == 11) {
			maxDay = 30;
		}

		return maxDay;
	}

	/**
	 * 更新天数
	 */
	public void updateTaday(CotrlWheelView todayName,
							adpSexAdapterHeight todayadpsex, int currentItem, int flag,
							int minT, int maxT) {
		// With -1 neither the data nor the selection changes. Callers pass the day index already
		// cut to the month, so day 31 in month 4 gives min(31, 30) - 1 = 29, the index of day 30.
		if (currentItem != -1) {
			todayadpsex.setData(flag, minT, maxT);
			todayName.setCurrentItem(currentItem);
		}

	}

	/**
	 * setHeightStr runs before the toggle check, so the preselect value changes even when the call
	 * only closes an open picker.
	 */
	public void getPopupWindowHeight(int ageType, int sex, Bitmap bitmap, ImageView mask, float height) {
		setHeightStr(sex, height);
		if (popupWindowheight != null && popupWindowheight.isShowing()) {
			popupWindowheight.dismiss();
			popupWindowheight = null;
			return;
		} else {
			initPopuptWindowHeight(ageType, sex);
		}
		popupWindowheight.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundUnDim();
			}
		});
	}

	protected void initPopuptWindowHeight(int ageType, int sex) {

		// While no height has been confirmed, heightcurent gets a sex-based default; after the
		// first confirm fistHeightCurent holds a wheel index and this step is skipped.
		if (fistHeightCurent == -1) {
			heightcurent = (sex == 1 ? 30 : 20);
		}
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.pop_lookheight, null);
		ImageView baackimg, selectimg;
		selectimg = (ImageView) view.findViewById(R.id.button_true_mydialog);
		baackimg = (ImageView) view.findViewById(R.id.button_back_mydialog);
		RelativeLayout top = (RelativeLayout) view.findViewById(R.id.top);
		LinearLayout linerMengban;
		linerMengban = (LinearLayout) view.findViewById(R.id.linerMengban);
		linerMengban.setBackgroundResource(R.drawable.pop_mask_white);
		LinearLayout listLinear = (LinearLayout) view
				.findViewById(R.id.listLinerlaout);

		selectimg.setPadding(23, 0, 23, 0);
		baackimg.setPadding(23, 0, 23, 0);

		CotrlWheelView Sexwheel = (CotrlWheelView) view
				.findViewById(R.id.acount_sex);
		Sexwheel.setRightText("cm");
		Sexwheel.setViewBgID(0);
		int color = mContext.getResources().getColor(R.color.black_text);
		Sexwheel.setRightTextColor(color);

		Sexwheel.setRightTextMaging(ModUtils.dip2px(mContext, 40));
		// Height list from 50 to 220 cm, the same bounds as MIN_HEIGHT and MAX_HEIGHT.
		final adpSexAdapterHeight Sexadpsex = new adpSexAdapterHeight(
				mContext, 1, 50, 220);

		Sexwheel.setViewAdapter(Sexadpsex);
		// Preselects the text chosen by setHeightStr, such as "170".
		Sexwheel.setCurrentItem(Sexadpsex.getItemIndex(heightStr));
		Sexwheel.setItemScale(true);
		Sexwheel.setCurrentMargin(50, 0, 50, 0);

		popupWindowheight = new PopupWindow(view, witht, heith / 2, true);
		popupWindowheight.setAnimationStyle(R.style.popupwindow_style);

		popupWindowheight.setFocusable(true);
		popupWindowheight.setBackgroundDrawable(new BitmapDrawable());
		popupWindowheight.setOutsideTouchable(true);
		popupWindowheight.update();
		popupWindowheight.showAtLocation(new Button(mContext),
				Gravity.BOTTOM, 0, 0);
		backgroundDim();
		selectimg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindowheight.dismiss();
				popupWindowheight = null;
				// Both fields keep the confirmed wheel index, and the item text, such as "172",
				// goes to selectHeight.
				heightcurent = Sexwheel.getCurrentItem();
				fistHeightCurent = Sexwheel.getCurrentItem();
				String heightStr = Sexadpsex.getItemText(Sexwheel
						.getCurrentItem()) + "";
				mFinishComposingListener.selectHeight(heightStr);
			}
		});
		baackimg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindowheight.dismiss();
				popupWindowheight = null;
			}
		});
	}

	/**
	 * Toggle for the period picker; setPeriodStr runs first, so the preselect text changes even
	 * when the call only closes it.
	 */
	public void getPopupWindowPeriod(String period) {
		setPeriodStr(period);
		if (popupWindowPeriod != null && popupWindowPeriod.isShowing()) {
			popupWindowPeriod.dismiss();
			popupWindowPeriod = null;
			return;
		} else {
			initPopuptWindowPeriod();
		}
		popupWindowPeriod.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundUnDim();
			}
		});
	}

	/**
	 * Toggle for the calendar picker; the dismiss listener restores the Activity alpha although
	 * initPopCalendar does not lower it.
	 */
	public void getPopupCalendar(int checkType, DateSelect d, HomePageTabEntity homePageTabEntity) {
		if (popupCalendar != null && popupCalendar.isShowing()) {
			popupCalendar.dismiss();
			popupCalendar = null;
			return;
		} else {
			initPopCalendar(checkType, d, homePageTabEntity);
		}
		popupCalendar.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundUnDim();
			}
		});
	}

	/**
	 * Reuses the height layout with the period_title heading and a four-item text wheel; confirm
	 * stores the label and reports its 1-based position, so the third item gives periodId 3.
	 */
	protected void initPopuptWindowPeriod() {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.pop_lookheight, null);
		ImageView baackimg, selectimg;
		selectimg = (ImageView) view.findViewById(R.id.button_true_mydialog);
		baackimg = (ImageView) view.findViewById(R.id.button_back_mydialog);
		TextView heightView = (TextView) view.findViewById(R.id.HeightText);
		heightView.setText(mContext.getString(R.string.period_title));
		RelativeLayout top = (RelativeLayout) view.findViewById(R.id.top);
		LinearLayout linerMengban;
		linerMengban = (LinearLayout) view.findViewById(R.id.linerMengban);
		linerMengban.setBackgroundResource(R.drawable.pop_mask_white);
		LinearLayout listLinear = (LinearLayout) view
				.findViewById(R.id.listLinerlaout);

		selectimg.setPadding(23, 0, 23, 0);
		baackimg.setPadding(23, 0, 23, 0);


		CotrlWheelView Sexwheel = (CotrlWheelView) view
				.findViewById(R.id.acount_sex);
		Sexwheel.setRightText("");
		Sexwheel.setViewBgID(0);
		int color = mContext.getResources().getColor(R.color.black_text);
		Sexwheel.setRightTextColor(color);

		Sexwheel.setRightTextMaging(ModUtils.dip2px(mContext, 40));
		String[] stringArray = new String[]{mContext.getString(R.string.period_info),mContext.getString(R.string.period_info1),
				mContext.getString(R.string.period_info2),mContext.getString(R.string.period_info3)};
		final adpSexAdapterHeight Sexadpsex = new adpSexAdapterHeight(mContext, stringArray);

		Sexwheel.setViewAdapter(Sexadpsex);
		Sexwheel.setCurrentItem(Sexadpsex.getStringItemIndex(periodStr));
		Sexwheel.setItemScale(true);
		Sexwheel.setCurrentMargin(50, 0, 50, 0);

		popupWindowPeriod = new PopupWindow(view, witht, heith / 2, true);
		popupWindowPeriod.setAnimationStyle(R.style.popupwindow_style);

		popupWindowPeriod.setFocusable(true);
		popupWindowPeriod.setBackgroundDrawable(new BitmapDrawable());
		popupWindowPeriod.setOutsideTouchable(true);
		popupWindowPeriod.update();
		popupWindowPeriod.showAtLocation(new Button(mContext), Gravity.BOTTOM, 0, 0);
		backgroundDim();
		selectimg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindowPeriod.dismiss();
				popupWindowPeriod = null;
				// The label is read from the adapter's SEXS array at the wheel index.
				periodStr = Sexadpsex.SEXS[Sexwheel.getCurrentItem()];
				healthServiceListener.selectWeightPeriod(Sexwheel.getCurrentItem() + 1, periodStr);

			}
		});
		baackimg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindowPeriod.dismiss();
				popupWindowPeriod = null;
			}
		});

	}

	/**
	 * 日历选择弹窗
	 */
	protected void initPopCalendar(int checkType, DateSelect listener, HomePageTabEntity homePageTabEntity) {
		// Calendar picker from two years before today up to today, single selection, with the
		// weekday header blanked by empty strings and the title in medium.otf.
		View view = LayoutInflater.from(mContext).inflate(R.layout.pop_calendar, null);
		ModUtils.setTypeface(mContext, (TextView) view.findViewById(R.id.title), "medium.otf");
		CalendarPickerView calendarView = (CalendarPickerView) view.findViewById(R.id.calendar_view);
		Calendar today = Calendar.getInstance();
		Calendar lastYear = Calendar.getInstance();
		// Despite the name, this is two years back; it is the earliest selectable date.
		lastYear.add(Calendar.YEAR, -2);
		ArrayList list = new ArrayList<>();
		Calendar firstDay = Calendar.getInstance();
		firstDay.set(Calendar.DATE, 1);
		Date time = firstDay.getTime();
		Calendar.getInstance().add(Calendar.DATE, 1);
		list.add(firstDay.getTime());
		list.add(time);
		// Today's time is the upper bound; a tap on today that the picker reports as out of range
		// is handled by the invalid-date listener below.
		calendarView.init(lastYear.getTime(), today.getTime(), new SimpleDateFormat("yyyy年MM月"))
				.inMode(CalendarPickerView.SelectionMode.SINGLE)
				.setShortWeekdays(new String[]{"", "", "", "", "", "", "", ""});
		calendarView.setTitleTypeface(ModUtils.getTypeface(mContext, "medium.otf"));
		calendarView.scrollToDate(new Date());
		// Fixed height of 369 dp with the popRight animation; the Activity is not dimmed here.
		popupCalendar = new PopupWindow(view, witht, ModUtils.dip2px(mContext, 369), true);
		popupCalendar.setAnimationStyle(R.style.popRight);
		popupCalendar.setFocusable(true);
		popupCalendar.setBackgroundDrawable(new BitmapDrawable());
		popupCalendar.setOutsideTouchable(true);
		popupCalendar.update();
		popupCalendar.showAtLocation(new Button(mContext), Gravity.BOTTOM, 0, 0);
		calendarView.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
			@Override
			public void onDateSelected(Date date) {
				// getBeginTime is multiplied by 1000 before comparing with the date in
				// milliseconds, so it is held in seconds; a positive start time after the chosen
				// date shows a toast and keeps the picker open.
				if (homePageTabEntity != null && homePageTabEntity.getBeginTime() > 0
						&& homePageTabEntity.getBeginTime() * 1000L > date.getTime()) {
					ElneriaToast.showBlackToast(mContext, mContext.getString(R.string.lose_fat_date_text));
					return;
				}
				// The window closes and the listener is called only when the daily-state request
				// succeeds; on error a toast shows the message and the picker stays open.
				CommonRequest.dailyRecordState(mContext, checkType,
						DateUtils.changeTimeStampToFormatTime(date.getTime(), "yyyyMMdd"),
						AppUtil.getApp(mContext).getUserId_2(),
						new BackResultInterface<DailyState, String>() {
							@Override
							public void result(DailyState state) {
								popupCalendar.dismiss();
								listener.selectDate(date, state);
							}

							@Override
							public void error(String s) {
								ElneriaToast.showBlackToast(mContext, s);
							}
						});
			}

			@Override
			public void onDateUnselected(Date date) {

			}
		});
		// Out-of-range taps are ignored unless they fall on the current day, which then takes the
		// same request path as a normal selection.
		calendarView.setOnInvalidDateSelectedListener(date -> {
			if (DateUtils.isSameDay(date.getTime(), Calendar.getInstance().getTimeInMillis())) {
				CommonRequest.dailyRecordState(mContext, checkType,
						DateUtils.changeTimeStampToFormatTime(date.getTime(), "yyyyMMdd"),
						AppUtil.getApp(mContext).getUserId_2(),
						new BackResultInterface<DailyState, String>() {
							@Override
							public void result(DailyState state) {
								popupCalendar.dismiss();
								listener.selectDate(date, state);
							}

							@Override
							public void error(String s) {
								ElneriaToast.showBlackToast(mContext, s);
							}
						});
			}
		});
		// Back only dismisses; no date is reported.
		view.findViewById(R.id.back).setOnClickListener(v -> popupCalendar.dismiss());
	}

	/**
	 * -1 until the first confirmed height; read by initPopuptWindowHeight.
	 */
	private int fistHeightCurent = -1;
	public static final int MAX_HEIGHT = 220;
	public static final int MIN_HEIGHT = 50;
	/**
	 * ageType values read by initPopuptWindow to pick the year range.
	 */
	public static final int ROLE_IS_NOT_BABY = 2;
	public static final int ROLE_IS_BABY_KEY = 1;
	public static final int ROLE_IS_NOT_BABY_CURRENT_AGE_IS_BABY = 3;
	public static final int EXPERIENCE_BABY_FEATURE = 4;
	public static final int ADDVISITOR = 5;

	/**
	 * Callback for the date, height and photo-source pickers, held in mFinishComposingListener.
	 */
	public interface selectListener {
		void selectDate(String data);

		void selectHeight(String height);

		void selectFromPhone();

		void takePoto();
	}

	/**
	 * Callback for the calendar picker with the chosen day and the DailyState fetched for it.
	 */
	public interface DateSelect {
		void selectDate(Date day, DailyState dailyState);
	}


	// 趋势图新增筛选
	public PopupWindow initPopuptWindowNewTrend(AdapterNewTrendPopWindow adapterPop, String mTimeSet, List monthDateList, int type, int mBindType) {
		// Delegates with isWeigth false, so fat and muscle averages come out as percentages.
		return initPopuptWindowNewTrend(adapterPop, mTimeSet, monthDateList, type, mBindType, false);
	}


	// 趋势图新增筛选
	public PopupWindow initPopuptWindowNewTrend(AdapterNewTrendPopWindow adapterPop, String mTimeSet, List monthDateList, int type, int mBindType, boolean isWeigth) {
		// type 5 uses the pop_newtrend2 layout, any other type pop_newtrend. The title and
		// averages are filled from the list before the window exists, the Activity is dimmed to
		// 0.7 directly, and the returned window is also stored in popupWindowNewTrend; its dismiss
		// listener clears that field and restores alpha 1.
		View view = null;

		if (type == 5) {
			view = LayoutInflater.from(mContext).inflate(R.layout.pop_newtrend2, null);
		} else {
			view = LayoutInflater.from(mContext).inflate(R.layout.pop_newtrend, null);
		}
		setPopTitle(mTimeSet, monthDateList, view, type, mBindType, isWeigth);
		ImageView closeTrendImg = (ImageView) view.findViewById(R.id.closewindow);

		closeTrendImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindowNewTrend.dismiss();
				popupWindowNewTrend = null;
			}
		});
		final ModXListView listview = (ModXListView) view.findViewById(R.id.listpopwindow);
		listview.setPullLoadEnable(false);
		listview.setPullRefreshEnable(false);
		listview.setAdapter(adapterPop);

		popupWindowNewTrend = new PopupWindow(view, witht, WindowManager.LayoutParams.WRAP_CONTENT, true);
		popupWindowNewTrend.setAnimationStyle(R.style.popupwindow_style);
		// The same LayoutParams object is captured by the dismiss listener, which sets its alpha
		// back to 1.
		final WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
		lp.alpha = 0.7f;
		((Activity) mContext).getWindow().setAttributes(lp);
		popupWindowNewTrend.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				popupWindowNewTrend.dismiss();
				popupWindowNewTrend = null;
				lp.alpha = 1f;
				((Activity) mContext).getWindow().setAttributes(lp);
			}
		});
		popupWindowNewTrend.setFocusable(true);

		popupWindowNewTrend.setBackgroundDrawable(new BitmapDrawable());
		popupWindowNewTrend.setOutsideTouchable(true);
		popupWindowNewTrend.update();
		popupWindowNewTrend.showAtLocation(new Button(mContext), Gravity.BOTTOM, 0, 0);
		return popupWindowNewTrend;
	}


	// 趋势图新增筛选
	public PopupWindow initPopuptWindowNewTrend(AdapterTrendPopWindow adapterPopTrend, String mTimeSet, List trendWeightList, int type, int mBindType, boolean isWeigth) {
		// Same flow for an AdapterTrendPopWindow; the list goes through setPopTitle exactly as in
		// the other overload.
		View view = null;

		if(type == 5){
			view = LayoutInflater.from(mContext).inflate(R.layout.pop_newtrend2, null);
		}else{
			view = LayoutInflater.from(mContext).inflate(R.layout.pop_newtrend, null);
		}
		setPopTitle(mTimeSet, trendWeightList, view, type, mBindType, isWeigth);
		ImageView closeTrendImg = (ImageView) view.findViewById(R.id.closewindow);

		closeTrendImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindowNewTrend.dismiss();
				popupWindowNewTrend = null;
			}
		});
		final ModXListView listview = (ModXListView) view.findViewById(R.id.listpopwindow);
		listview.setPullLoadEnable(false);
		listview.setPullRefreshEnable(false);
		listview.setAdapter(adapterPopTrend);

		popupWindowNewTrend = new PopupWindow(view, witht, WindowManager.LayoutParams.WRAP_CONTENT, true);
		popupWindowNewTrend.setAnimationStyle(R.style.popupwindow_style);
		final android.view.WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
		lp.alpha = 0.7f;
		((Activity) mContext).getWindow().setAttributes(lp);
		popupWindowNewTrend.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				popupWindowNewTrend.dismiss();
				popupWindowNewTrend = null;
				lp.alpha = 1f;
				((Activity) mContext).getWindow().setAttributes(lp);
			}
		});
		popupWindowNewTrend.setFocusable(true);

		popupWindowNewTrend.setBackgroundDrawable(new BitmapDrawable());
		popupWindowNewTrend.setOutsideTouchable(true);
		popupWindowNewTrend.update();
		popupWindowNewTrend.showAtLocation(new Button(mContext), Gravity.BOTTOM, 0, 0);
		return popupWindowNewTrend;
	}

	/**
	 * 初始化截屏分享操作框
	 */
	public PopupWindow initPopuptWindowScreenShot(View.OnClickListener listener) {
		// Share bar 90 dp tall that leaves the Activity at full opacity; the share row's click
		// goes only to the caller's listener, and that handler does not dismiss the bar.
		final View view = LayoutInflater.from(mContext).inflate(
				R.layout.pop_screen_shot, null);

		popupWindowScreenShot = new PopupWindow(view, witht, ModUtils.dip2px(mContext, 90), true);
		popupWindowScreenShot
				.setAnimationStyle(R.style.popupwindow_style);
		final android.view.WindowManager.LayoutParams lp = ((Activity) mContext)
				.getWindow().getAttributes();
		lp.alpha = 1f;
		((Activity) mContext).getWindow().setAttributes(lp);
		ImageView closeImg = (ImageView) view.findViewById(R.id.screen_shot_close_img);
		closeImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindowScreenShot.dismiss();
				popupWindowScreenShot = null;
				lp.alpha = 1f;
				((Activity) mContext).getWindow().setAttributes(lp);
			}
		});
		TextView shareBottom = (TextView) view.findViewById(R.id.bottom_share);
		shareBottom.setOnClickListener(listener);
		popupWindowScreenShot.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				popupWindowScreenShot.dismiss();
				popupWindowScreenShot = null;
				lp.alpha = 1f;
				((Activity) mContext).getWindow().setAttributes(lp);
			}
		});
		popupWindowScreenShot.setFocusable(true);
		popupWindowScreenShot.setBackgroundDrawable(new BitmapDrawable());
		popupWindowScreenShot.setOutsideTouchable(true);
		popupWindowScreenShot.update();
		popupWindowScreenShot.showAtLocation(new Button(mContext),
				Gravity.BOTTOM, 0, 0);

		return popupWindowScreenShot;
	}


	/**
	 * Sets the time text in the bold typeface, then fills the average labels from the same list.
	 */
	private void setPopTitle(String mTimeSet,
							 List monthDateList, View view, int type, int mBindType, boolean isWeigth) {
		TextView time = (TextView) view.findViewById(R.id.time);
		time.setTypeface(com.elneria.commonlibrary.util.TextUtils.getTypeFaceBlod(mContext, 0));
		time.setText(mTimeSet);

		setPopTitleValue(view, monthDateList, type, mBindType, isWeigth);
	}

	/**
	 * Overload with isYueTrendWeight false.
	 */
	public void setPopTitleValue(View view, List weightList, int type, int mBindType) {
		setPopTitleValue(view, weightList, type, mBindType, false);
	}

	/**
	 * 设置标题栏的平均值
	 */
	public void setPopTitleValue(View view, List weightList, int type, int mBindType, boolean isYueTrendWeight) {

		// With more than one entry, shows a label and the average; otherwise the value is hidden
		// and only the plain label shows. type 1 averages weight in the user's unit, types 2 and 3
		// show fat and muscle as % or, with isYueTrendWeight, in the weight unit, and type 5
		// averages the body measure chosen by mBindType in cm. Other types or bind types leave the
		// layout's texts.
		TextView mid1 = (TextView) view.findViewById(R.id.mid1);

		TextView mid2 = (TextView) view.findViewById(R.id.mid2);

		mid1.setTypeface(com.elneria.commonlibrary.util.TextUtils.getTypeFaceBlod(mContext, 0));
		mid2.setTypeface(com.elneria.commonlibrary.util.TextUtils.getTypeFaceBlod(mContext, 0));

		// Requiring more than one entry also keeps the count-based averages below from dividing by
		// zero.
		if (weightList.size() > 1) {

			String unit = NumUtils.getWeightUnit(mContext);
			if (type == 1) {
				mid1.setText(mContext.getString(R.string.weight_avg) + ":");
				mid2.setText(getAvgBodyIndex(weightList, type, false, unit) + unit);
			} else if (type == 2) {
				mid1.setText(mContext.getString(R.string.fat_avg) + ":");
				if (isYueTrendWeight) {
					mid2.setText(getAvgBodyIndex(weightList, type, isYueTrendWeight, unit) + unit);
				}else{
					mid2.setText(getAvgBodyIndex(weightList, type, isYueTrendWeight, unit) + "%");
				}
			} else if (type == 3) {
				mid1.setText(mContext.getString(R.string.muscle_avg) + ":");
				if (isYueTrendWeight) {
					mid2.setText(getAvgBodyIndex(weightList, type, isYueTrendWeight, unit) + unit);
				}else{
					mid2.setText(getAvgBodyIndex(weightList, type, isYueTrendWeight, unit) + "%");
				}
			} else if (type == 5) {
				// Bind types 9, 10, 11, 12, 16 and 17 select chest, waist, hip, thigh, arm and leg
				// measures, matching the getters read in getAvgBodyMeasure.
				switch (mBindType) {

					case 9://胸围
						mid1.setText(mContext.getString(R.string.bust_line_avg) + ":");
						mid2.setText(getAvgBodyMeasure(weightList, mBindType) + "cm");
						break;
					case 10://腰围
						mid1.setText(mContext.getString(R.string.waist_line_avg) + ":");
						mid2.setText(getAvgBodyMeasure(weightList, mBindType) + "cm");
						break;
					case 11://hip

						mid1.setText(mContext.getString(R.string.hip_line_avg) + ":");
						mid2.setText(getAvgBodyMeasure(weightList, mBindType) + "cm");
						break;
					case 12://腿

						mid1.setText(mContext.getString(R.string.ham_line_avg) + ":");
						mid2.setText(getAvgBodyMeasure(weightList, mBindType) + "cm");
						break;
					case 16://上臂

						mid1.setText(mContext.getString(R.string.shangbi_line_avg) + ":");
						mid2.setText(getAvgBodyMeasure(weightList, mBindType) + "cm");
						break;
					case 17://小腿


						mid1.setText(mContext.getString(R.string.xiaotui_line_avg) + ":");
						mid2.setText(getAvgBodyMeasure(weightList, mBindType) + "cm");
						break;
				}

			}

		} else {
			mid2.setVisibility(View.GONE);
			if (type == 1) {
				mid1.setText(mContext.getString(R.string.weight));
			} else if (type == 2) {
				mid1.setText(mContext.getString(R.string.fat));
			} else if (type == 3) {
				mid1.setText(mContext.getString(R.string.muscle));
			} else if (type == 5) {
				switch (mBindType) {

					case 9://胸围
						mid1.setText(mContext.getString(R.string.bust_line));
						break;
					case 10://腰围
						mid1.setText(mContext.getString(R.string.waist_line));
						break;
					case 11://hip

						mid1.setText(mContext.getString(R.string.hip_line));
						break;
					case 12://腿


						mid1.setText(mContext.getString(R.string.ham_line));
						break;
					case 16://上臂

						mid1.setText(mContext.getString(R.string.shangbi_line));
						break;
					case 17://小腿


						mid1.setText(mContext.getString(R.string.xiaotui_line));
						break;
				}
			}

		}

	}

	/**
	 * Each value is formatted to one decimal and parsed back before summing, so the average is of
	 * rounded values: 70.26 and 71.31 give 70.3 + 71.3 = 141.6, divided by 2 is "70.8". An unknown
	 * bind type adds nothing and gives "0.0".
	 */
	private String getAvgBodyMeasure(List<BodyMeasureEntity> listWeigtht, int bindType) {
		DecimalFormat df = new DecimalFormat("0.0");
		double avg = 0.0;
		for (int i = 0; i < listWeigtht.size(); i++) {
			BodyMeasureEntity entity = listWeigtht.get(i);
			switch (bindType) {

				case 9://胸围
					avg += Double.parseDouble(df.format(entity.getChest_measure()));
					break;
				case 10://腰围
					avg += Double.parseDouble(df.format(entity.getWaist_measure()));
					break;
				case 11://hip
					avg += Double.parseDouble(df.format(entity.getRump_measure()));
					break;
				case 12://腿
					avg += Double.parseDouble(df.format(entity.getThigh_measure()));
					break;
				case 16://上臂
					avg += Double.parseDouble(df.format(entity.getArm_measure()));
					break;
				case 17://小腿
					avg += Double.parseDouble(df.format(entity.getLeg_measure()));
					break;
			}

		}
		String avgStr = df.format(avg / listWeigtht.size());
		return avgStr;
	}

	/**
	 * 计算体重、脂肪或肌肉的平均值
	 */
	private String getAvgBodyIndex(List<BodyIndexEntity> listWeigtht,
								   int type, boolean isYueTrendWeight, String unit) {
		// type 1 is the plain mean of weights rounded to one decimal. Types 2 and 3 weight each
		// percentage by body weight: normally sum(p * w) / sum(w), so 20% at 50 kg and 30% at 70
		// kg give 3100 / 120 ≈ 25.83; with isYueTrendWeight the rounded percentage is divided by
		// 100 and the products averaged by count, giving a mass, here (10 + 21) / 2 = 15.5.
		double avg = 0.0;
		DecimalFormat df = new DecimalFormat("0.0");
		double totalWeight = 0;
		for (int i = 0; i < listWeigtht.size(); i++) {
			BodyIndexEntity bodyIndexEntity = listWeigtht.get(i);
			switch (type) {
				case 1:
					avg += Double.parseDouble(df.format(bodyIndexEntity
							.getWeight()));
					break;
				case 2:
					float f = bodyIndexEntity.getBody_fat();
					float w = bodyIndexEntity.getWeight();
					f = isYueTrendWeight ? NumUtils.round(f, 1) / 100 : f;
					w = isYueTrendWeight ? NumUtils.round(w, 1) : w;
					avg += f * w;
					// totalWeight adds the unrounded weight even when the products use rounded
					// ones.
					totalWeight += bodyIndexEntity.getWeight();
					break;
				case 3:
					float m = bodyIndexEntity.getMuscle_race();
					m = isYueTrendWeight ? NumUtils.round(m, 1) / 100 : m;
					w = bodyIndexEntity.getWeight();
					w = isYueTrendWeight ? NumUtils.round(w, 1) : w;
					avg += m * w;
					totalWeight += bodyIndexEntity.getWeight();
					break;
				default:
					break;
			}
		}
		if (type == 1) {
			avg = avg / listWeigtht.size();
		} else if (type == 2
				|| type == 3) {
			avg = isYueTrendWeight ? avg / listWeigtht.size() : avg
					/ totalWeight;
		}
		// The average is passed with unit, type and the flag to NumUtils.getTrendWeightUnit, and
		// that result is formatted to one decimal.
		double trendWeightUnit = NumUtils.getTrendWeightUnit(unit, type, avg, isYueTrendWeight);
		return df.format(trendWeightUnit);
	}

	/**
	 * Centered notice that is neither focusable nor closed by outside taps, so only its button
	 * closes it; any earlier one is dismissed first. The Activity dims to 0.3 after showing and
	 * returns to 1.0 on dismiss, when the field is also cleared.
	 */
	public void showBabyThreeAgeNotify(HandlerListener listener) {
		if (babyThreeAgePopupWindow != null) {
			babyThreeAgePopupWindow.dismiss();
		}
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.win_popup_window_baby_three_age_notify, null, false);
		TextView content = (TextView) view.findViewById(R.id.content);
		TextView bottomBtn = (TextView) view.findViewById(R.id.bottom_btn);
		ModUtils.setTypeface(mContext, content, "medium.otf");
		ModUtils.setTypeface(mContext, bottomBtn, "medium.otf");
		babyThreeAgePopupWindow = new PopupWindow(view, witht, LinearLayout.LayoutParams.WRAP_CONTENT, true);
		babyThreeAgePopupWindow.setAnimationStyle(R.style.popupwindow_top_2_down_style);
		babyThreeAgePopupWindow.setFocusable(false);
		babyThreeAgePopupWindow.setBackgroundDrawable(new BitmapDrawable());
		babyThreeAgePopupWindow.setOutsideTouchable(false);
		babyThreeAgePopupWindow.update();
		babyThreeAgePopupWindow.showAtLocation(new Button(mContext), Gravity.CENTER, 0, 0);
		babyThreeAgePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundDim(1.0f);
				babyThreeAgePopupWindow = null;
			}
		});
		bottomBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.confirm();
				babyThreeAgePopupWindow.dismiss();
			}
		});
		backgroundDim(0.3f);
	}

	/**
	 * 展示顶部提示弹框
	 */
	public void showTopErrorPop(String title, String content, int time) {
		// Replaces any top notice and removes a pending MSG_TIMEOUT first, so an older timer
		// cannot close the new notice early. The close button dismisses it and removes every
		// pending message on the handler; otherwise it closes after time milliseconds.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.win_popup_window_top_error, null, false);
		TextView error_title = (TextView) view.findViewById(R.id.title);
		TextView error_content = (TextView) view.findViewById(R.id.content);
		ImageButton close = (ImageButton) view.findViewById(R.id.close);
		error_title.setText(title);
		error_content.setText(content);
		// Dismissing the old window runs its listener, which sets the field to null before it is
		// reassigned below.
		if (topNotifyPopupWindow != null) {
			topNotifyPopupWindow.dismiss();
		}
		mHandler.removeMessages(MSG_TIMEOUT);
		topNotifyPopupWindow = new PopupWindow(view, witht, LinearLayout.LayoutParams.WRAP_CONTENT, true);
		topNotifyPopupWindow.setAnimationStyle(R.style.popupwindow_top_2_down_style);
		topNotifyPopupWindow.setFocusable(true);
		topNotifyPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		topNotifyPopupWindow.setOutsideTouchable(true);
		topNotifyPopupWindow.update();
		topNotifyPopupWindow.showAtLocation(new Button(mContext),
				Gravity.TOP, 0, 0);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (topNotifyPopupWindow != null)
					topNotifyPopupWindow.dismiss();
				mHandler.removeCallbacksAndMessages(null);
			}
		});
		topNotifyPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				topNotifyPopupWindow = null;
			}
		});

		// A zero or negative time means 30000 ms, that is 30 seconds.
		if (time <= 0) time = 30000;
		mHandler.sendEmptyMessageDelayed(PopwindowUtils.MSG_TIMEOUT, time);
	}


	/**
	 * 展示顶部成功弹框的顶部提示弹框
	 */
	public void showTopCorrectPop(String content, int time) {
		// Success variant 64 dp tall with no close button, so it ends by timeout, an outside tap
		// or the back key; it follows the same replace-and-reschedule steps as showTopErrorPop.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.win_popup_window_top_correct, null, false);
		TextView correct_content = (TextView) view.findViewById(R.id.content);
		correct_content.setText(content);
		if (topNotifyPopupWindow != null) {
			topNotifyPopupWindow.dismiss();
		}
		mHandler.removeMessages(MSG_TIMEOUT);
		topNotifyPopupWindow = new PopupWindow(view, witht, ModUtils.dip2px(mContext, 64), true);
		topNotifyPopupWindow.setAnimationStyle(R.style.popupwindow_top_2_down_style);
		topNotifyPopupWindow.setFocusable(true);
		topNotifyPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		topNotifyPopupWindow.setOutsideTouchable(true);
		topNotifyPopupWindow.update();
		topNotifyPopupWindow.showAtLocation(new Button(mContext),
				Gravity.TOP, 0, 0);
		topNotifyPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				topNotifyPopupWindow = null;
			}
		});
		if (time <= 0) time = 30000;
		mHandler.sendEmptyMessageDelayed(PopwindowUtils.MSG_TIMEOUT, time);
	}

	/**
	 * 顶部提示的隐藏
	 */
	private static final int MSG_TIMEOUT = 0;
	private Handler mHandler;

	@Override
	public boolean handleMessage(Message msg) {
		// Closes the top notice only if it is still showing, since a close tap or outside tap may
		// have dismissed it already; returning false lets the Handler's own handleMessage also
		// run, which a plain Handler leaves empty.
		if (msg.what == MSG_TIMEOUT) {
			if (topNotifyPopupWindow != null && topNotifyPopupWindow.isShowing()) {
				topNotifyPopupWindow.dismiss();
			}
		}
		return false;
	}

	/**
	 * title must be a format string with one %s; content is wrapped in a #CB8460 font tag,
	 * inserted and parsed as HTML, so "Add %s?" with X shows X in that color. The sheet is not
	 * focusable and ignores outside taps, so it stays open until the caller's listeners close it,
	 * for example through dismissCreateBabyPopwin.
	 */
	public void createBadyPopupWindow(String title, String content, View.OnClickListener confirmListener, View.OnClickListener cancelListener) {//宝宝创建多个统一提示弹框
		if (popupWindowCreateBady != null) {
			popupWindowCreateBady.dismiss();
		}
		View view = LayoutInflater.from(mContext).inflate(R.layout.baby_create_popwin_bottom, null, false);
		TextView titleView = (TextView) view.findViewById(R.id.title);
		ModUtils.setTypeface(mContext, titleView, "bold.otf");
		TextView confirm = (TextView) view.findViewById(R.id.confirm);
		TextView cancel = (TextView) view.findViewById(R.id.cancel);
		titleView.setText(Html.fromHtml(String.format(title, "<font color=\"" + "#CB8460" + "\">" + content + "</font>")));
		popupWindowCreateBady = new PopupWindow(view, witht, LinearLayout.LayoutParams.WRAP_CONTENT, true);
		popupWindowCreateBady.setAnimationStyle(R.style.popupwindow_style);
		popupWindowCreateBady.setFocusable(false);
		popupWindowCreateBady.setBackgroundDrawable(new BitmapDrawable());
		popupWindowCreateBady.setOutsideTouchable(false);
		popupWindowCreateBady.update();
		popupWindowCreateBady.showAtLocation(new Button(mContext), Gravity.BOTTOM, 0, 0);
		backgroundDim();
		popupWindowCreateBady.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundUnDim();
			}
		});
		confirm.setOnClickListener(confirmListener);
		cancel.setOnClickListener(cancelListener);
	}

	/**
	 * Requires a prior createBadyPopupWindow, since the field is dismissed without a null check.
	 */
	public void dismissCreateBabyPopwin() {
		popupWindowCreateBady.dismiss();
		popupWindowCreateBady = null;
	}


	/**
	 * Three-row sheet plus cancel: an empty oneData hides row 1 and its divider, and an empty
	 * twoData or threeData hides divider 2. Each row reports its callback before the sheet closes.
	 */
	public void initNewBottomPopwindow(String oneData, String twoData,
									   String threeData, String cancelData,
									   HandlerListenerExpandThrid listener) {
		if (popupWindowPhoto != null) {
			popupWindowPhoto.dismiss();
		}


		View view = LayoutInflater.from(mContext).inflate(
				R.layout.pop_bottom_third, null, false);
		TextView content1View = (TextView) view.findViewById(R.id.content1);
		TextView content2View = (TextView) view.findViewById(R.id.content2);
		View line1 = (View) view.findViewById(R.id.line1);
		View line2 = (View) view.findViewById(R.id.line2);
		TextView content3View = (TextView) view.findViewById(R.id.content3);
		content3View.setVisibility(View.GONE);
		TextView cancelView = (TextView) view.findViewById(R.id.cancel);
		if (com.elneria.commonlibrary.util.TextUtils.isEmpty(oneData)) {
			content1View.setVisibility(View.GONE);
			line1.setVisibility(View.GONE);
		}
		if (com.elneria.commonlibrary.util.TextUtils.isEmpty(twoData)) {
			line2.setVisibility(View.GONE);
			content2View.setVisibility(View.GONE);
		}
		if (com.elneria.commonlibrary.util.TextUtils.isEmpty(threeData)) {
			line2.setVisibility(View.GONE);
			content3View.setVisibility(View.GONE);
		}

		content1View.setText(oneData);
		content2View.setText(twoData);
		content3View.setText(threeData);
		cancelView.setText(cancelData);
		popupWindowPhoto = new PopupWindow(view, witht, LinearLayout.LayoutParams.WRAP_CONTENT, true);
		popupWindowPhoto.setAnimationStyle(R.style.popupwindow_style);
		popupWindowPhoto.setFocusable(true);
		popupWindowPhoto.setBackgroundDrawable(new BitmapDrawable());
		popupWindowPhoto.setOutsideTouchable(false);
		popupWindowPhoto.update();
		popupWindowPhoto.showAtLocation(new Button(mContext), Gravity.BOTTOM, 0, 0);
		backgroundDim();
		popupWindowPhoto.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundUnDim();
			}
		});

		content1View.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.oneClick();
				popupWindowPhoto.dismiss();
				popupWindowPhoto = null;
			}
		});
		content2View.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.twoClick();
				popupWindowPhoto.dismiss();
				popupWindowPhoto = null;
			}
		});
		content3View.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.threeClick();
				popupWindowPhoto.dismiss();
				popupWindowPhoto = null;
			}
		});
		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.cancel();
				popupWindowPhoto.dismiss();
				popupWindowPhoto = null;
			}
		});

	}

	/**
	 * Two-row variant: divider 2 and row 3 are hidden, row 1 is drawn in #474747 and row 2 in
	 * #FF674A.
	 */
	public void initNewBottomPopwindow(String oneData, String twoData, String cancelData,
									   HandlerListenerExpandThrid listener) {
		if (popupWindowPhoto != null) {
			popupWindowPhoto.dismiss();
		}


		View view = LayoutInflater.from(mContext).inflate(
				R.layout.pop_bottom_third, null, false);
		TextView content1View = (TextView) view.findViewById(R.id.content1);
		TextView content2View = (TextView) view.findViewById(R.id.content2);
		View line2 = (View) view.findViewById(R.id.line2);
		TextView content3View = (TextView) view.findViewById(R.id.content3);
		TextView cancelView = (TextView) view.findViewById(R.id.cancel);
		line2.setVisibility(View.GONE);
		content3View.setVisibility(View.GONE);

		content1View.setTextColor(Color.parseColor("#474747"));
		content1View.setText(oneData);
		content2View.setTextColor(Color.parseColor("#FF674A"));
		content2View.setText(twoData);
		cancelView.setText(cancelData);
		popupWindowPhoto = new PopupWindow(view, witht, LinearLayout.LayoutParams.WRAP_CONTENT, true);
		popupWindowPhoto.setAnimationStyle(R.style.popupwindow_style);
		popupWindowPhoto.setFocusable(true);
		popupWindowPhoto.setBackgroundDrawable(new BitmapDrawable());
		popupWindowPhoto.setOutsideTouchable(false);
		popupWindowPhoto.update();
		popupWindowPhoto.showAtLocation(new Button(mContext), Gravity.BOTTOM, 0, 0);
		backgroundDim();
		popupWindowPhoto.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundUnDim();
			}
		});

		content1View.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.oneClick();
				popupWindowPhoto.dismiss();
				popupWindowPhoto = null;
			}
		});
		content2View.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.twoClick();
				popupWindowPhoto.dismiss();
				popupWindowPhoto = null;
			}
		});
		content3View.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.threeClick();
				popupWindowPhoto.dismiss();
				popupWindowPhoto = null;
			}
		});
		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.cancel();
				popupWindowPhoto.dismiss();
				popupWindowPhoto = null;
			}
		});

	}

	/**
	 * Measures the content with UNSPECIFIED specs so the window takes the list's natural width,
	 * then shows it below anchorView, offset 14 dp with Gravity.RIGHT. An item tap closes the menu
	 * and reports the position to itemCLick, which setProfileItemClick must set first.
	 */
	public void showProfileOperationPop(View anchorView, final ProfileMoreAdapter adapter) {
		final View view = LayoutInflater.from(mContext).inflate(
				R.layout.profile_popwin_layout, null, false);
		ListView listView = (ListView) view.findViewById(R.id.profile_popwin_listview);
		listView.setAdapter(adapter);
		int maxWidth = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int maxHeight = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		if (view != null)
			view.measure(maxWidth, maxHeight);
		int width = view.getMeasuredWidth();
		// Built with the non-focusable constructor, then made focusable, so the back key and
		// outside taps close it.
		profileWindow = new PopupWindow(view, width, LinearLayout.LayoutParams.WRAP_CONTENT);
		profileWindow.setFocusable(true);
		profileWindow.setBackgroundDrawable(new BitmapDrawable());
		profileWindow.setOutsideTouchable(true);
		profileWindow.update();
		profileWindow.showAsDropDown(anchorView, ModUtils.dip2px(mContext, 14), -ModUtils.dip2px(mContext, 0), Gravity.RIGHT);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				profileWindow.dismiss();
				itemCLick.onItemClick(position);
			}
		});
	}

	public interface ProfileItemCLick {
		void onItemClick(int positon);
	}

	private ProfileItemCLick itemCLick;

	public void setProfileItemClick(ProfileItemCLick listener) {
		itemCLick = listener;
	}

	/**
	 * Same menu layout and placement as showProfileOperationPop, but item positions go to
	 * rightItemClick from setRightItemClick.
	 */
	public void showTitleRightCommonPop(View anchorView, final TitleRightMoreAdapter adapter) {
		final View view = LayoutInflater.from(mContext).inflate(
				R.layout.profile_popwin_layout, null, false);
		ListView listView = (ListView) view.findViewById(R.id.profile_popwin_listview);
		listView.setAdapter(adapter);
		int maxWidth = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int maxHeight = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		if (view != null)
			view.measure(maxWidth, maxHeight);
		int width = view.getMeasuredWidth();
		profileWindow = new PopupWindow(view, width, LinearLayout.LayoutParams.WRAP_CONTENT);
		profileWindow.setFocusable(true);
		profileWindow.setBackgroundDrawable(new BitmapDrawable());
		profileWindow.setOutsideTouchable(true);
		profileWindow.update();
		profileWindow.showAsDropDown(anchorView, ModUtils.dip2px(mContext, 14), -ModUtils.dip2px(mContext, 0), Gravity.RIGHT);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				profileWindow.dismiss();
				rightItemClick.onItemClick(position);
			}
		});

	}

	public interface TitleRightItemClick {
		void onItemClick(int positon);
	}

	private TitleRightItemClick rightItemClick;

	public TitleRightItemClick getRightItemClick() {
		return rightItemClick;
	}

	public void setRightItemClick(TitleRightItemClick rightItemClick) {
		this.rightItemClick = rightItemClick;
	}

	/**
	 * Parameters map as written: left sets the delete row's text in rightColor and right sets the
	 * cancel row's text in leftColor. Delete checks the network first and shows a no-network toast
	 * instead of calling confirm when there is none.
	 */
	public void showDeletePop(String top, String left, String right, int rightColor, int leftColor, ConfirmListener listener) {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.win_popup_window_bottom_button, null, false);
		TextView explain = (TextView) view.findViewById(R.id.explain);
		TextView delete = (TextView) view.findViewById(R.id.delete);
		TextView cancel = (TextView) view.findViewById(R.id.cancel);
		explain.setText(top);
		delete.setText(left);
		delete.setTextColor(rightColor);
		cancel.setText(right);
		cancel.setTextColor(leftColor);
		popupWindow = new PopupWindow(view, witht, LinearLayout.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setAnimationStyle(R.style.popupwindow_style);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		popupWindow.showAtLocation(new Button(mContext), Gravity.BOTTOM, 0, 0);
		backgroundDim(0.7f);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupWindow != null) {
					popupWindow.dismiss();
					backgroundUnDim();
				}
			}
		});
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupWindow != null) {
					popupWindow.dismiss();
					backgroundUnDim();
					if (!HttpUtils.isNetworkConnected(mContext)) {
						ElneriaToast.showToast(mContext, mContext.getString(R.string.toast_no_network));
					} else listener.confirm();
				}
			}
		});
		// Registers this object, so dismissal also clears popupWindow, restores the alpha and
		// drops every pending handler message.
		popupWindow.setOnDismissListener(this);
	}

	public interface ConfirmListener {
		void confirm();
	}

	public interface WebViewFuctionConfirmListener {
		void confirm(String content);
	}

	@Override
	public void onDismiss() {
		popupWindow = null;
		backgroundUnDim();
		mHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * Toggle for the sex picker; setSexStr runs first, so the preselect text changes even when the
	 * call only closes it.
	 */
	public void getPopupWindowSex(String show) {
		setSexStr(show);
		if (addVisitorPopupWindow != null && addVisitorPopupWindow.isShowing()) {
			addVisitorPopupWindow.dismiss();
			addVisitorPopupWindow = null;
			return;
		} else {
			initPopuptWindowSex();
		}
		addVisitorPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundUnDim();
			}
		});
	}

	/**
	 * Toggle for the anchored reminder; its dismiss listener restores alpha 1, though building the
	 * reminder does not dim.
	 */
	public void getMeasureRecordPopupWindow(View anchorView) {
		if (measureRecordPopupWindow != null && measureRecordPopupWindow.isShowing()) {
			measureRecordPopupWindow.dismiss();
			measureRecordPopupWindow = null;
			return;
		}
		initPopupWindowMeasureRecord(anchorView);
		measureRecordPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundUnDim();
			}
		});
	}

	/**
	 * Reuses the height layout with the setting_infor_sex heading and a two-label wheel; confirm
	 * stores the chosen label in sexStr and passes it to sexListener.
	 */
	protected void initPopuptWindowSex() {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.pop_lookheight, null);
		ImageView baackimg, selectimg;
		selectimg = (ImageView) view.findViewById(R.id.button_true_mydialog);
		baackimg = (ImageView) view.findViewById(R.id.button_back_mydialog);
		TextView heightView = (TextView) view.findViewById(R.id.HeightText);
		heightView.setText(mContext.getString(R.string.setting_infor_sex));
		RelativeLayout top = (RelativeLayout) view.findViewById(R.id.top);
		LinearLayout linerMengban;
		linerMengban = (LinearLayout) view.findViewById(R.id.linerMengban);
		linerMengban.setBackgroundResource(R.drawable.pop_mask_white);
		LinearLayout listLinear = (LinearLayout) view
				.findViewById(R.id.listLinerlaout);

		selectimg.setPadding(23, 0, 23, 0);
		baackimg.setPadding(23, 0, 23, 0);


		CotrlWheelView Sexwheel = (CotrlWheelView) view
				.findViewById(R.id.acount_sex);
		Sexwheel.setRightText("");
		Sexwheel.setViewBgID(0);
		int color = mContext.getResources().getColor(R.color.black_text);
		Sexwheel.setRightTextColor(color);

		Sexwheel.setRightTextMaging(ModUtils.dip2px(mContext, 40));
		String[] stringArray = new String[]{mContext.getString(R.string.add_visitor_info7), mContext.getString(R.string.add_visitor_info8)};
		final adpSexAdapterHeight Sexadpsex = new adpSexAdapterHeight(mContext, stringArray);

		Sexwheel.setViewAdapter(Sexadpsex);
		Sexwheel.setCurrentItem(Sexadpsex.getStringItemIndex(sexStr));
		Sexwheel.setItemScale(true);
		Sexwheel.setCurrentMargin(50, 0, 50, 0);

		addVisitorPopupWindow = new PopupWindow(view, witht, heith / 2, true);
		addVisitorPopupWindow.setAnimationStyle(R.style.popupwindow_style);

		addVisitorPopupWindow.setFocusable(true);
		addVisitorPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		addVisitorPopupWindow.setOutsideTouchable(true);
		addVisitorPopupWindow.update();
		addVisitorPopupWindow.showAtLocation(new Button(mContext), Gravity.BOTTOM, 0, 0);
		backgroundDim();
		selectimg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addVisitorPopupWindow.dismiss();
				addVisitorPopupWindow = null;
				sexStr = Sexadpsex.SEXS[Sexwheel.getCurrentItem()];
				sexListener.selectSex(sexStr);
			}
		});
		baackimg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addVisitorPopupWindow.dismiss();
				addVisitorPopupWindow = null;
			}
		});
	}

	public void setOnSexListener(SexListener sexListener) {
		this.sexListener = sexListener;
	}

	public interface SexListener {
		void selectSex(String sex);
	}

	/**
	 * 测量记录提醒弹窗
	 */
	private void initPopupWindowMeasureRecord(View anchorView) {
		// Reminder anchored under anchorView, 10 dp right with Gravity.RIGHT, at its natural
		// width; neither focusable nor closed by outside taps, so only its close button or
		// dismissMeasureRecordPopwin closes it.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.measure_record_remind_pop_layout, null, false);
		TextView infoView = (TextView) view.findViewById(R.id.info);
		ModUtils.setTypeface(mContext, infoView, "regular.otf");
		ImageView closeImg = (ImageView) view.findViewById(R.id.close);
		closeImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Marks the reminder as seen under a key made of the user id and
				// weight_record_setting_remind in the weight_record preferences.
				SharedPreferenceUtils.putValue(mContext, "weight_record",
						AppUtil.getApp(mContext).getUser_id() + "weight_record_setting_remind", true);
				measureRecordPopupWindow.dismiss();
			}
		});
		int maxWidth = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int maxHeight = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		if (view != null)
			view.measure(maxWidth, maxHeight);
		int width = view.getMeasuredWidth();
		measureRecordPopupWindow = new PopupWindow(view, width, LinearLayout.LayoutParams.WRAP_CONTENT);
		measureRecordPopupWindow.setFocusable(false);
		measureRecordPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		measureRecordPopupWindow.setOutsideTouchable(false);
		measureRecordPopupWindow.update();
		measureRecordPopupWindow.showAsDropDown(anchorView, ModUtils.dip2px(mContext, 10), 0, Gravity.RIGHT);
	}

	/**
	 * Acts only while the reminder is showing, and writes the same seen flag as the close button.
	 */
	public void dismissMeasureRecordPopwin() {
		if (measureRecordPopupWindow != null && measureRecordPopupWindow.isShowing()) {
			measureRecordPopupWindow.dismiss();
			measureRecordPopupWindow = null;
			SharedPreferenceUtils.putValue(mContext, "weight_record",
					AppUtil.getApp(mContext).getUser_id() + "weight_record_setting_remind", true);
		}
	}

	public void setOnHealthServiceListener(HealthServiceListener healthServiceListener) {
		this.healthServiceListener = healthServiceListener;
	}

	/**
	 * Callback for the period picker; periodId is the 1-based wheel position.
	 */
	public interface HealthServiceListener {
		void selectWeightPeriod(int periodId, String periodStr);
		void selectArea(String area);
	}

	public void getPopupWindowCity(ArrayList<ClassProvinceModel> list, int pro, int city) {
		if (popupWindowCity != null && popupWindowCity.isShowing()) {
			popupWindowCity.dismiss();
			popupWindowCity = null;
			return;
		} else {
			initPopuptWindowCity(list, pro, city);
		}
		popupWindowCity.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundUnDim();
			}
		});
	}

	/**
	 * 省市选择弹窗
	 */
	protected void initPopuptWindowCity(final ArrayList<ClassProvinceModel> list, int pro, int city) {
		// pro indexes list and must be in range, since list.get(pro) supplies the first city list;
		// city is 1-based and selected as city - 1. When the province list stops scrolling, the
		// city list is rebuilt from the first visible province. Both buttons close the window.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.class_city_popwin_layout, null);
		ImageView baackimg, selectimg;
		selectimg = (ImageView) view.findViewById(R.id.button_true_mydialog);
		baackimg = (ImageView) view.findViewById(R.id.button_back_mydialog);
		RelativeLayout top = (RelativeLayout) view.findViewById(R.id.top);
		LinearLayout linerMengban;
		linerMengban = (LinearLayout) view.findViewById(R.id.linerMengban);
		linerMengban.setBackgroundResource(R.drawable.pop_mask_white);
		LinearLayout listLinear = (LinearLayout) view
				.findViewById(R.id.listLinerlaout);

		selectimg.setPadding(23, 0, 23, 0);
		baackimg.setPadding(23, 0, 23, 0);

		ListView listProvince = (ListView) view.findViewById(R.id.lv_province);
		provinceAdapter = new ClassProvinceAdapter(mContext, list);
		listProvince.setAdapter(provinceAdapter);
		listProvince.setSelection(pro);

		ListView listCity = (ListView) view.findViewById(R.id.lv_city);
		classCityAdapter = new ClassCityAdapter(mContext, list.get(pro).getCityModels());
		listCity.setAdapter(classCityAdapter);
		listCity.setSelection(city - 1);

		listProvince.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					// The first visible row, not a centered or tapped one, decides which
					// province's cities appear.
					int provincePosition = listProvince.getFirstVisiblePosition();//得到省会首个子项的position
					classCityAdapter = new ClassCityAdapter(mContext, list.get(provincePosition).getCityModels());
					listCity.setAdapter(classCityAdapter);
					classCityAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});

		popupWindowCity = new PopupWindow(view, witht, heith / 2, true);
		popupWindowCity.setAnimationStyle(R.style.popupwindow_style);
		popupWindowCity.setFocusable(true);
		popupWindowCity.setBackgroundDrawable(new BitmapDrawable());
		popupWindowCity.setOutsideTouchable(true);

		popupWindowCity.update();
		popupWindowCity.showAtLocation(new Button(mContext), Gravity.BOTTOM, 0, 0);
		backgroundDim();
		selectimg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindowCity.dismiss();
				popupWindowCity = null;
			}
		});
		baackimg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindowCity.dismiss();
				popupWindowCity = null;
			}
		});

	}

	/**
	 * No-op defaults for the photo and height callbacks, so a date-only caller implements just
	 * selectDate.
	 */
	public static abstract class DefaultListener implements selectListener {

		@Override
		public void takePoto() {

		}

		@Override
		public void selectFromPhone() {

		}

		@Override
		public abstract void selectDate(String data);

		@Override
		public void selectHeight(String height) {

		}

	}

	/**
	 * Callbacks for the multi-row bottom sheets, one per row plus cancel.
	 */
	public interface HandlerListenerExpandThrid {
		void cancel();

		void oneClick();

		void threeClick();

		void twoClick();
	}

	/**
	 * Adds cancel and topClick to the inherited confirm for the extended bottom sheet.
	 */
	public interface HandlerListenerExpand extends HandlerListener {
		void cancel();

		void topClick();
	}

	public interface HandlerListener {
		void confirm();
	}


	/**
	 * Replaces any earlier subscribe sheet; the confirm click and checkbox changes go straight to
	 * the caller's listeners, and outside taps or the back key close it with the alpha restored.
	 */
	public void createSubscribePopupWindow(View.OnClickListener confirmListener,
			CompoundButton.OnCheckedChangeListener checkListener) {
		if (subscribePopupWindow != null) {
			subscribePopupWindow.dismiss();
		}
		View view = LayoutInflater.from(mContext).inflate(R.layout.subscribe_popwin_bottom_layout, null, false);
		TextView title = (TextView) view.findViewById(R.id.subscribe_title);
		ModUtils.setTypeface(mContext, title, "bold.otf");
		TextView info = (TextView) view.findViewById(R.id.subscribe_info);
		ModUtils.setTypeface(mContext, info, "regular.otf");
		TextView confirm = (TextView) view.findViewById(R.id.confirm_button);
		ModUtils.setTypeface(mContext, confirm, "medium.otf");
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.subscibe_checkbox);
		subscribePopupWindow = new PopupWindow(view, witht,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		subscribePopupWindow.setAnimationStyle(R.style.popupwindow_style);
		subscribePopupWindow.setFocusable(true);
		subscribePopupWindow.setBackgroundDrawable(new BitmapDrawable());
		subscribePopupWindow.setOutsideTouchable(true);
		subscribePopupWindow.update();
		subscribePopupWindow.showAtLocation(new Button(mContext), Gravity.BOTTOM, 0, 0);
		backgroundDim();
		subscribePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundUnDim();
			}
		});
		confirm.setOnClickListener(confirmListener);
		checkBox.setOnCheckedChangeListener(checkListener);
	}

	/**
	 * Requires a prior createSubscribePopupWindow, as the field is dismissed without a null check.
	 */
	public void dismissSubscribeSuccessPopwin() {
		subscribePopupWindow.dismiss();
		subscribePopupWindow = null;
	}

}
