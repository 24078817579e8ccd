/*
 * Builds and toggles a dropdown popup that lists RightIconItem entries under an anchor view, and
 * reports the clicked entry to a JS callback listener. getPopupWindowRightIcon is the entry point.
 * A call while the popup is showing closes it; otherwise initPopupWindowRightIcon inflates the
 * list, sizes the popup to the list's natural width and shows it. The adapter, item list and popup
 * are state shared by these methods and modifyPopData. The context must be an Activity, because
 * display metrics and window attributes are read through a cast.
 */
package com.elneria.browserlibrary.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.elneria.browserlibrary.ElneriaJSCallbackListener;
import com.elneria.browserlibrary.R;
import com.elneria.browserlibrary.RightIconItem;
import com.elneria.browserlibrary.adapter.RightIconAdater;

import java.util.ArrayList;

public class PopWindowWidgets {
	private RightIconAdater rightIconAdater;
	private PopupWindow popupWindowRightIcon;
	/**
	 * Placeholder sizes, replaced by the real display size in the constructor.
	 */
	private int height = 800;
	private int width = 480;
	private ElneriaJSCallbackListener jsCallbackListener;
	
	private Context mContext; 
	private ArrayList<RightIconItem> data;
	private View view;
	
	public PopWindowWidgets (Context mContext, ArrayList<RightIconItem> data, View view, ElneriaJSCallbackListener jsCallbackListener){
		this.mContext = mContext;
		this.data = data;
		this.view = view;
		this.jsCallbackListener = jsCallbackListener;
		// The Activity cast below throws ClassCastException for any other kind of Context.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
		height = dm.heightPixels;
		width = dm.widthPixels;
	}
	
	public void getPopupWindowRightIcon() {
		if (popupWindowRightIcon != null && popupWindowRightIcon.isShowing()) {
			popupWindowRightIcon.dismiss();
			// Dropping the reference makes the next call build a fresh popup and adapter.
			popupWindowRightIcon = null;
			return;
		}else {
			initPopupWindowRightIcon();
		}
		// Registered after the popup is shown. On any dismissal, whether from an outside tap or an
		// item click, the window alpha is reset to fully opaque.
		popupWindowRightIcon.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// 当PopupWindow消失时,恢复其为原来的颜色
				backgroundUnDim();
			}
		});
	}
	
	private void initPopupWindowRightIcon(){
		rightIconAdater = new RightIconAdater(mContext, data);
		View outerView = LayoutInflater.from(mContext).inflate(R.layout.right_icon_pop_layout, null, false);
		ListView listView = (ListView) outerView.findViewById(R.id.right_icon_listview);
		listView.setAdapter(rightIconAdater);
		// UNSPECIFIED specs let the layout report its natural size. That measured width then
		// becomes the popup width, while the height wraps its content.
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		// 计算控件宽度，作为popupWindow的宽度
		if (outerView != null) {
			outerView.measure(w, h);
		}
		int listViewWidth = outerView.getMeasuredWidth();
		popupWindowRightIcon = new PopupWindow(outerView, listViewWidth, WindowManager.LayoutParams.WRAP_CONTENT);
		// 设置Popupwindow可获取焦点
       popupWindowRightIcon.setFocusable(true); 
       // An empty background, together with focusable and outside-touchable, lets a tap outside
       // the popup or the back key dismiss it.
       popupWindowRightIcon.setBackgroundDrawable(new BitmapDrawable());
       // 设置PopupWindow外部区域是否可触摸
       popupWindowRightIcon.setOutsideTouchable(true); 
       popupWindowRightIcon.update();
       // Drops below the anchor, aligned to its right edge and shifted 10dp to the left.
       popupWindowRightIcon.showAsDropDown(view, -dip2px(mContext, 10), 0, Gravity.RIGHT);
       listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Dismissing first also runs the dismiss listener, so the window alpha is restored
				// before the callback gets 0 and the clicked item.
				popupWindowRightIcon.dismiss();
				//把在监听中返回数据
				jsCallbackListener.onItemClick(0, data.get(position));
			}
		});
	
	}
	
	public void modifyPopData (ArrayList<RightIconItem> data) {
		this.data = data;
		// Needs an earlier getPopupWindowRightIcon call, since the adapter is created only there.
		rightIconAdater.setData(data);
		rightIconAdater.notifyDataSetChanged();
	}
	/**
	 * 恢复屏幕背景
	 */
	private void backgroundUnDim() {
		WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
		lp.alpha = 1f;
		((Activity) mContext).getWindow().setAttributes(lp);
	}
	
	/**
	 * 屏幕背景变暗
	 */
	private void backgroundDim() {
		WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
		lp.alpha = 0.7f;
		((Activity) mContext).getWindow().setAttributes(lp);
	}
	
	/** 
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素) 
     */  
    public static int dip2px(Context context, float dpValue) {  
        final float scale = context.getResources().getDisplayMetrics().density;  
        // Adding 0.5 before truncation rounds positive values to the nearest pixel: at density
        // 2.75, 10dp is 27.5, and 27.5 plus 0.5 gives 28.
        return (int) (dpValue * scale + 0.5f);  
    }  
  
    /** 
    * 根据手机的分辨率从 px(像素) 的单位 转成为 dp 
    */  
    public static int px2dip(Context context, float pxValue) {  
        final float scale = context.getResources().getDisplayMetrics().density;  
        // Same rounding in reverse: 30px at density 2.0 is 15.0, and 15.0 plus 0.5 truncates to
        // 15.
        return (int) (pxValue / scale + 0.5f);  
    }
}
