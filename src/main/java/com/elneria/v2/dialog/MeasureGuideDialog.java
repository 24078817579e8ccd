/*
 * Wraps a styled Dialog that pages through measurement guide images in a ViewPager, with a row of
 * dots marking the current page. The constructor builds everything at once: initDialog inflates
 * the layout, then initViewPager chooses the pages for the user's device, then initDots creates
 * one dot per page, so the views array must be filled before the dots are made. Each page change
 * moves the disabled dot through setCurDot, and curIndex remembers which dot that is. Both the
 * close image and the button on the last page call dismiss, which closes the dialog and stores a
 * read flag under the current role id.
 */
package com.elneria.v2.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.v2.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.ScreenUtils;
import com.elneria.utils.SharedPreferenceUtils;

/**
 * 测量指导主窗口类
 */
public class MeasureGuideDialog implements android.view.View.OnClickListener, DialogInterface {
	
	private Dialog mDialog = null;
	private Context mContext = null;
	private View[] views;
	private ViewPager pager ;
	private LinearLayout dotsLayout;
	private ImageView[] dots;
	private int curIndex;
	private Button mKnowBtn;
	private LayoutInflater mInflater;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_img:
			dismiss();
			break;
		case R.id.know_btn:
			dismiss();
			break;
		}
	}
	
	/**
	 * Builds the dialog from the guide layout and makes it not cancelable, so the close image and
	 * the know button are the intended ways out. initViewPager must run before initDots, because
	 * the dot count comes from views.length.
	 */
	private void initDialog() {
		mDialog = new Dialog(mContext, R.style.bookmark_dialog);
		View view = LayoutInflater.from(mContext).inflate(R.layout.elneria_dialog_measure_guide, null);
		ImageView imageLeft = (ImageView)view.findViewById(R.id.cancel_img);
		imageLeft.setOnClickListener(this);
		dotsLayout = (LinearLayout)view.findViewById(R.id.ll);
		pager = (ViewPager)view.findViewById(R.id.viewPager);
		initViewPager();
		initDots();
		mDialog.setContentView(view);
		mDialog.setCancelable(false);
		//用于修正弹出窗口的高度
		Window win = mDialog.getWindow();
		WindowManager.LayoutParams params = win.getAttributes();
		int heightPixels = ScreenUtils.getScreenSize(mContext)[1];
		// The window height is 7/11 of the second value returned by ScreenUtils.getScreenSize.
		// Integer division truncates the result: for 1920 pixels, 1920*7 = 13440, and 13440/11
		// gives 1221.
		params.height = heightPixels*7/11;
		win.setAttributes(params);
	}
	
	private void initViewPager() {
		int device = ModUtils.getCurrentUserDevice(mContext);
		initMeasureGuideViews(device);
		pager.setAdapter(new MyPagerAdapter());
		// Each page selection passes its position to setCurDot so the dots follow the pager. The
		// two scroll callbacks do nothing.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				setCurDot(position);
			}
		});
	}

	/**
	 * Fills views with two or three inflated pages, chosen by the device value, and lastView with
	 * the know button is always the final page. Any value other than 8 takes the shared two-page
	 * path: the first guide image, then the last page showing the second image.
	 */
	private void initMeasureGuideViews(int has_device) {
		int sdkInt = Build.VERSION.SDK_INT;
		
		View lastView = mInflater.inflate(R.layout.win_measure_guide_last_warn, null);
		View firstView = mInflater.inflate(R.layout.weight_warn_info_item,null);
		View secondView = mInflater.inflate(R.layout.weight_warn_info_item,null);
		mKnowBtn = (Button)lastView.findViewById(R.id.know_btn);//得到提示框的确定按钮
		mKnowBtn.setOnClickListener(this);
		
		ImageView lastImgView = (ImageView)lastView.findViewById(R.id.last_warn_image);
		TextView lastTextView = (TextView)lastView.findViewById(R.id.last_warn_text);
		switch(has_device){
		case 0:
		case 7:
		case 6:
		case 4:
		case 3:
		case 2:
			default:
				views = new View[2];
				
				ImageView firstImgView = (ImageView)firstView.findViewById(R.id.info_img);
				firstImgView.setBackgroundResource(R.drawable.measure_guide1);
				lastImgView.setBackgroundResource(R.drawable.measure_guide2);
				views[0] = firstView;
				views[1] = lastView;
				break;
		case 8:
			ImageView firstBigImgView = (ImageView)firstView.findViewById(R.id.info_img);
			ImageView secondImgView = (ImageView)secondView.findViewById(R.id.info_img);
			firstBigImgView.setBackgroundResource(R.drawable.measure_guide1);
			secondImgView.setBackgroundResource(R.drawable.measure_guide2);
			//系统版本大于16且ModUtils.isBle为真时显示三页指导
			if(sdkInt>16&&ModUtils.isBle(mContext)){
				lastImgView.setBackgroundResource(R.drawable.measure_guide3);
				views = new View[3];
				views[0] = firstView;
				views[1] = secondView;
				views[2] = lastView;
				lastTextView.setVisibility(View.VISIBLE);
			}else{
				lastImgView.setBackgroundResource(R.drawable.measure_guide2);
				views = new View[2];
				views[0] = firstView;
				views[1] = lastView;
				mKnowBtn.setText(R.string.measure_guide_text_remind_2);
			}
			break;
		}
	}
	
	/**
	 * Disables the dot at the new position and re-enables the one at curIndex, then records the
	 * new index. Positions outside 0 to views.length-1 are ignored.
	 */
	private void setCurDot(int positon){
		if (positon < 0 || positon > views.length -1) {
			return;
		}
		
		dots[positon].setEnabled(false);
		dots[curIndex].setEnabled(true);
		
		curIndex = positon;
	}
	
	@Override
	public void cancel() {
		mDialog.cancel();
	}

	@Override
	public void dismiss() {
		mDialog.dismiss();
		
		// After closing, stores true under the current role id in the measure_guide_is_read
		// preferences, so the flag is kept separately for each role. cancel goes straight to the
		// inner dialog and does not write this flag.
		long roleID = (AppUtil.getApp(mContext)).getRole_id();
		//关闭后记录当前角色已读过测量指导
		SharedPreferenceUtils.putValue(mContext, "measure_guide_is_read", String.valueOf(roleID), true);
	}
	
	/**
	 * Creates one dot ImageView per page, each width by width pixels with point_margin padding and
	 * its index as tag, and adds it to the dots row. It then disables dot 0, which marks the first
	 * page as current and matches curIndex = 0.
	 */
	private void initDots() {
		int size = views.length;
	
		dots = new ImageView[size];
		
		int width = mContext.getResources().getDimensionPixelSize(R.dimen.point_width);
		
		for (int i=0; i<size; i++) {
			dots[i] = new ImageView(mContext);
			dots[i].setImageResource(R.drawable.dot_black_and_gray);
			int padding = mContext.getResources().getDimensionPixelSize(R.dimen.point_margin);
			dots[i].setPadding(padding, padding, padding, padding);
			dots[i].setEnabled(true);
			dots[i].setTag(Integer.valueOf(i));
			LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(width, width);
			dotsLayout.addView(dots[i], layoutParam);
		}
		
		curIndex = 0;
		dots[curIndex].setEnabled(false);
	}
	
	public Dialog getDialog() {
		return mDialog;
	}
	
	/**
	 * mInflater is set before initDialog because initMeasureGuideViews uses it. Once construction
	 * finishes, getDialog returns a fully built dialog.
	 */
	public MeasureGuideDialog(Context context) {
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
		initDialog();
	}
	
	/**
	 * 显示测量指导窗口
	 */
	public void show() {
		mDialog.show();
	}
	
	/**
	 * 判断测量指导窗口是否显示
	 */
	public boolean isShowing() {
		return mDialog.isShowing();
	}
	
	

	/**
	 * Serves the prebuilt views array: a page is added to the pager when it is instantiated and
	 * removed when it is destroyed. The object returned for a page is the view itself, which is
	 * why isViewFromObject compares by identity.
	 */
	private class MyPagerAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			return views.length;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			((ViewPager)container).addView(views[position]);
			return views[position];
		}
		
		

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager)container).removeView(views[position]);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return (arg0==arg1);
		}
		
		@Override
		public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }
	}
	
	
	
	
	
}
