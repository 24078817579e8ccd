/*
 * Shows several full-screen popup layouts anchored to the bottom end of a parent view, each wired
 * to click listeners supplied by the caller. Every show method stores the parent, keeps the mask
 * ImageView only when one is passed, installs its inflated layout, shows the window and registers
 * this object as its own dismiss listener. onDismiss then fades the remembered mask back to
 * transparent, so a mask from an earlier call stays in use when a later call passes null. The
 * context must be an Activity wherever it is cast to one.
 */
package com.elneria.v2.utils;

import com.elneria.utils.SharedPreferenceUtils;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.animation.AnimationUtils;
import com.elneria.db.DBHelper;
import com.elneria.widget.numberSelectView.HorizontalNumberSelectView;

/**
 * 程序中包含的弹出框封装的工具类
 */
@SuppressLint("InflateParams")
public class ElneriaPopupUtil extends PopupWindow implements PopupWindow.OnDismissListener{

	/**
	 * Overlay behind the popup; set by the show methods, faded out in onDismiss, and kept across
	 * show calls.
	 */
	private ImageView mask;
	private Context context;
	private ViewGroup parent;
	
	/**
	 * Sizes the window to MATCH_PARENT in both directions so each popup covers the whole area; the
	 * context is assigned after the delegating call because this(...) must come first.
	 */
	public ElneriaPopupUtil(Context context){
		this(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		this.context = context;
	}
	
	private ElneriaPopupUtil(int width, int height) {
		super(width, height);
	}
	
	/**
	 * 显示设置体重弹出框
	 * @param mask
	 * @param listener
	 * @param parent
	 */
	public void showSetGoalWeightPopWindow(ViewGroup parent,ImageView mask,View.OnClickListener listener){
		this.parent = parent;
		// Inflating with a null root drops the layout params of the XML root, which is the lint
		// case the class-level SuppressLint silences.
		View view = LayoutInflater.from(context).inflate(R.layout.popup_window_setting_goal_weight, null);
		view.findViewById(R.id.canel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// Clears a per-role flag: the key is the fixed prefix plus the current role id, so
				// role 7 writes false under force_to_setting_goal_weight7 in the ELNERIA
				// preferences.
				SharedPreferenceUtils.putValue(ElneriaPopupUtil.this.context, "ELNERIA",
				"force_to_setting_goal_weight"+AppUtil.getApp(ElneriaPopupUtil.this.context).getCurrentRole().getRole_id(), false);
			}
		});
		if(mask != null){
    		this.mask = mask;
    	}
		view.findViewById(R.id.setting_goal).setOnClickListener(listener);
		// The content is only set and the window only shown while the Activity is not finishing; a
		// context that is not an Activity makes the cast throw.
		if (context != null && !((Activity) context).isFinishing()) {
			setContentView(view);
			showAtLocation(parent,Gravity.BOTTOM|Gravity.END,0,0);
		}
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(false);
		setFocusable(true);
		setTouchable(true);
		setAnimationStyle(R.style.mystyle); 
		setOnDismissListener(this);
	}
	
	
	/**
	 * 显示是否保存当前修改的Dialog
	 * @param parent
	 * @param mask
	 * @param negativeOClickListener
	 * @param pPositiveOClickListener
	 */
	public void showSaveOrNoPopWindow(ViewGroup parent,ImageView mask,View.OnClickListener negativeOClickListener,
			View.OnClickListener pPositiveOClickListener){
		this.parent = parent;
		// Same layout and button ids as PopGradient: one cancel and one save button.
		View view = LayoutInflater.from(context).inflate(R.layout.pop_gradient_view, null);
		setContentView(view);
		
    	if(mask != null){
    		this.mask = mask;
    		try {
    			// Renders a blurred image of the parent into the mask, using a PNG path under the
    			// database directory; any exception is swallowed so the popup still appears, only
    			// without the blur.
    			Blur.createBlurBitmapFromViewToImageView((Activity)context, parent, null,this.mask, DBHelper.DATABASE_PATH+"/blurred_dynamic_fragment.png",parent.getWidth(),0);
    		} catch (Exception e) {}
    	}
    	view.findViewById(R.id.step_mod_cancel).setOnClickListener(negativeOClickListener);
		view.findViewById(R.id.step_mod_save).setOnClickListener(pPositiveOClickListener);
		setBackgroundDrawable(new ColorDrawable());
		setOutsideTouchable(true);
		setFocusable(true);
		setTouchable(true);
		setAnimationStyle(R.style.mystyle); 
		showAtLocation(parent,Gravity.BOTTOM|Gravity.END,0,0);
		// Fades the mask from fully transparent to 0.8 alpha over the duration in
		// R.integer.pop_window_during_time, the same duration onDismiss uses to fade it out.
		AnimationUtils.changeAlphaAnim(this.mask, 0f, 0.8f, context.getResources().getInteger(R.integer.pop_window_during_time), 0);
		setOnDismissListener(this);
	}
	
	/**
	 * 显示scrollview 选中数字的Dialog
	 * @param parent
	 * @param mask
	 * @param title
	 * @param min
	 * @param max
	 * @param selectValue 当前选中的那个值
	 * @param cancleClick
	 * @param okClick
	 */
	public void showBodyRoundPopWindow(ViewGroup parent,ImageView mask,String title,float min,float max,float selectValue,View.OnClickListener cancleClick,View.OnClickListener okClick,final HorizontalNumberSelectView.OnSelectListenner selectListener){
		this.parent = parent;
		View view = LayoutInflater.from(context).inflate(R.layout.pop_select_body_round_view, null);
		setContentView(view);
		if(mask != null){
    		this.mask = mask;
    		// #66000000 is black with alpha 0x66, about 40% opaque, giving a dimmed backdrop.
    		this.mask.setBackgroundColor(Color.parseColor("#66000000"));
    	}
		view.findViewById(R.id.cancel).setOnClickListener(cancleClick);
		view.findViewById(R.id.ok).setOnClickListener(okClick);
		((TextView)view.findViewById(R.id.type)).setText(title);
		final TextView numText = (TextView)view.findViewById(R.id.selectNum);
		HorizontalNumberSelectView selectView = (HorizontalNumberSelectView)view.findViewById(R.id.body_rount_select_view);
		selectView.setTag("gradient");//设置虚化点的tag
		selectView.setMinAndMax(min, max);
		selectView.setCurrentValue(selectValue);
		// Wraps the caller's listener: each scroll step first writes the value into numText, e.g.
		// 65.5f shows as 65.5, then forwards it; a null selectListener only skips the forwarding.
		selectView.setSelectListenner(new HorizontalNumberSelectView.OnSelectListenner() {
			@Override
			public void onScrollEnd(float selectNum) {
				if(selectListener != null){
					selectListener.onScrollEnd(selectNum);
				}
			}
			@Override
			public void onScroll(float selectNum) {
				numText.setText(String.valueOf(selectNum));
				if(selectListener != null){
					selectListener.onScroll(selectNum);
				}
			}
		});
		setOutsideTouchable(true);
		setFocusable(true);
		setTouchable(true);
		setAnimationStyle(R.style.mystyle); 
		showAtLocation(parent,Gravity.BOTTOM|Gravity.END,0,0);
		AnimationUtils.changeAlphaAnim(this.mask, 0f, 0.8f, context.getResources().getInteger(R.integer.pop_window_during_time), 0);
		setOnDismissListener(this);
	}
	
	public void showSelectWeightOrMeasurePopWindow(ViewGroup parent,ImageView mask,int type,View.OnClickListener weightClick,View.OnClickListener measureClick){
		this.parent = parent;
		View view = LayoutInflater.from(context).inflate(R.layout.pop_bodyrount_weight, null);
		setContentView(view);
		if(mask != null){
    		this.mask = mask;
    		this.mask.setBackgroundColor(Color.parseColor("#66000000"));
    		this.mask.setVisibility(View.VISIBLE);
    		// Starts from the mask's current alpha instead of 0, so a mask that is already partly
    		// visible does not jump.
    		AnimationUtils.changeAlphaAnim(this.mask, this.mask.getAlpha(), 1f, context.getResources().getInteger(R.integer.pop_window_during_time), 0);
    	}
		// Type 0 gives the panel an orange top background, 1 a blue one; any other value keeps the
		// layout's own background.
		switch (type) {
		case 0:
			view.findViewById(R.id.layout).setBackgroundResource(R.drawable.orange_background_tadius_top);
			break;
		case 1:
			view.findViewById(R.id.layout).setBackgroundResource(R.drawable.blue_background_tadius_top);
			break;
		default:
			break;
		}
		view.findViewById(R.id.pop_weight_btn).setOnClickListener(weightClick);
		view.findViewById(R.id.pop_bodyrount_btn).setOnClickListener(measureClick);
		// Cancel uses the shared listener below, which only dismisses; the mask fade-out then
		// comes from onDismiss.
		view.findViewById(R.id.cancel).setOnClickListener(cancleClick);
		setBackgroundDrawable(new ColorDrawable());
		setOutsideTouchable(true);
		setFocusable(true);
		setTouchable(true);
		setAnimationStyle(R.style.mystyle); 
		showAtLocation(parent,Gravity.BOTTOM|Gravity.END,0,0);
		setOnDismissListener(this);
	}
	private View.OnClickListener cancleClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			dismiss();
		}
	};
	public  void showCanelUserPopWindow(ViewGroup parent,int Keyfrom,ImageView mask,View.OnClickListener weightClick){
		this.parent = parent;
		View view = LayoutInflater.from(context).inflate(R.layout.pop_caneluser, null);
		setContentView(view);
		if(mask != null){
    		this.mask = mask;
    		this.mask.setBackgroundColor(Color.parseColor("#66000000"));
    		this.mask.setVisibility(View.VISIBLE);
    		AnimationUtils.changeAlphaAnim(this.mask, this.mask.getAlpha(), 1f, context.getResources().getInteger(R.integer.pop_window_during_time), 0);
    	}
		TextView button=(TextView) view.findViewById(R.id.queding);
		button.setOnClickListener(weightClick);
		view.findViewById(R.id.quxiao).setOnClickListener(cancleClick);
		// Keyfrom 91 labels the confirm button for the phone; every other value labels it for the
		// email.
		if(Keyfrom==91){
			button.setText(R.string.unbund_phone);
		}else{
			button.setText(R.string.unbund_email);
		}
		
		setBackgroundDrawable(new ColorDrawable());
		setOutsideTouchable(true);
		setFocusable(true);
		setTouchable(true);
		setAnimationStyle(R.style.mystyle); 
		showAtLocation(parent,Gravity.BOTTOM|Gravity.END,0,0);
		setOnDismissListener(this);
	}
	@Override
	public void onDismiss() {
		if(mask != null && parent != null)
			AnimationUtils.changeAlphaAnim(mask, mask.getAlpha(), 0f, context.getResources().getInteger(R.integer.pop_window_during_time), 0);
	}
	
	public static interface SelectListener{
		void onWeightClick(View view);
		void onBodyRoundClick(View view);
	}
	
	

}
