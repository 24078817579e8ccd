package com.elneria.widget.dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.adapter.RecommandAdapter;
import com.elneria.commonlibrary.util.BaseDialogFactory;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.model.main.PayOrderModel;
import com.elneria.utils.ModUtils;
import com.elneria.utils.ScreenUtils;
import com.elneria.utils.SuperPropertiesUtils;

public class DialogFactory extends BaseDialogFactory implements OnClickListener,RecommandAdapter.CheckChangeListener,
        RecommandAdapter.OnItemClickListener {

	private TextView confirm;

	private callBackLiserner callBackLiserner;

	/**
	 * Holds the current choice of the diet period dialog; it is set on open and overwritten by
	 * each period tap. Only one such dialog per factory keeps this value meaningful.
	 */
	private int dietPeriod;

	//支付订单
	public void createPayOrderDialog(int layoutId, int hasMoreRemindType, PayOrderModel.RemindDOListBean remindDOListBean,
									 OnClickListener lisentener, OnClickListener
											 recommandLisentener) {
		View view = inflater.inflate(layoutId, null);

		TextView orderTitle = (TextView) view.findViewById(R.id.order_title);
		TextView orderDescribeTitle = (TextView) view.findViewById(R.id.order_info_title);
		TextView orderTime = (TextView) view.findViewById(R.id.order_time);
		TextView orderDescribe = (TextView) view.findViewById(R.id.order_descibe);
		TextView orderOperationLeft = (TextView) view.findViewById(R.id.order_operation_left);
		TextView orderOperationRight = (TextView) view.findViewById(R.id.order_operation_right);
		ModUtils.setTypeface(mContext,orderTitle,"medium.otf");
		ModUtils.setTypeface(mContext,orderDescribeTitle,"medium.otf");
		ModUtils.setTypeface(mContext,orderTime,"regular.otf");
		ModUtils.setTypeface(mContext,orderDescribe,"regular.otf");
		ModUtils.setTypeface(mContext,orderOperationLeft,"regular.otf");
		ModUtils.setTypeface(mContext,orderOperationRight,"regular.otf");
		SimpleDraweeView orderIcon=(SimpleDraweeView) view.findViewById(R.id.order_icon);
		RelativeLayout orderMoreBg=(RelativeLayout) view.findViewById(R.id.more_order_bg);

		// An empty field leaves the text from the layout in place instead of blanking it.
		if(!TextUtils.isEmpty(remindDOListBean.getRemindWriter()))
		orderTitle.setText(remindDOListBean.getRemindWriter());
		if(!TextUtils.isEmpty(remindDOListBean.getGoodsName()))
		orderDescribeTitle.setText(remindDOListBean.getGoodsName());
		if(!TextUtils.isEmpty(remindDOListBean.getSeveralWeeks()))
		orderDescribe.setText(remindDOListBean.getSeveralWeeks());
		// The start time is shown as a year/month/day date inside the order_time string.
		orderTime.setText(String.format(mContext.getString(R.string.order_time), DateUtils
				.changeTimeStampToFormatTime(remindDOListBean.getStartTime(), "yyyy年MM月dd日")));
		if(!TextUtils.isEmpty(remindDOListBean.getImageUrl()))
		orderIcon.setImageURI(Uri.parse(remindDOListBean.getImageUrl()));

		// A stacked background shows only when more than one remind is pending.
		if(hasMoreRemindType>1){
			orderMoreBg.setVisibility(View.VISIBLE);
		}else{
			orderMoreBg.setVisibility(View.GONE);
		}
		orderOperationLeft.setOnClickListener(lisentener);
		// The bean is attached as the tag so the caller's listeners can read it back from the
		// clicked view.
		orderOperationLeft.setTag(remindDOListBean);
		orderOperationRight.setOnClickListener(recommandLisentener);
		orderOperationRight.setTag(remindDOListBean);
		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(false);
		// The order dialog can only be closed through its two buttons; back and outside taps are
		// ignored.
		mDialog.setCancelable(false);// 设置点击空白不消失
		Window dialogWindow = mDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Full screen width anchored to the bottom makes the dialog a bottom sheet; the same setup
		// is repeated in the other bottom dialogs.
		lp.width = ScreenUtils.getScreenSize(mContext)[0];
		lp.gravity = Gravity.BOTTOM;
		dialogWindow.setAttributes(lp);
	}

	public void createBottomDialogOnlyOneBtTwoText(int layoutId, String value, String confirmValue, String cancleValue,
			OnClickListener listener,String colorStr) {
		View view = inflater.inflate(layoutId, null);

		// Kept in a field, so each call replaces the button from any earlier dialog.
		confirm = (TextView) view.findViewById(R.id.confirm_button);
		TextView vaule_text = (TextView) view.findViewById(R.id.content);

		vaule_text.setText(value);
		vaule_text.setTypeface(TextUtils.getTypeface(mContext, "regular.otf"));

		TextView cancle = (TextView) view.findViewById(R.id.operation);
		cancle.setTypeface(TextUtils.getTypeface(mContext, "regular.otf"));
		cancle.setVisibility(View.VISIBLE);
		cancle.setText(cancleValue);
		cancle.setOnClickListener(listener);

		confirm.setTypeface(TextUtils.getTypeface(mContext, "medium.otf"));
		confirm.setText(confirmValue);
		// Color.parseColor throws IllegalArgumentException unless colorStr is #RRGGBB or #AARRGGBB
		// (or a named color), so a null or malformed value stops the dialog from being built.
		confirm.setTextColor(Color.parseColor(colorStr));
		// Confirm goes to this factory's own click handling, while cancel goes to the caller's
		// listener.
		confirm.setOnClickListener(this);
		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.setCancelable(true);// 设置点击空白消失
		Window dialogWindow = mDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = ScreenUtils.getScreenSize(mContext)[0];
		lp.gravity = Gravity.BOTTOM;
		dialogWindow.setAttributes(lp);
	}

	/**
	 * type 1 shows the diet_info18 label, starts with submit disabled and wires
	 * apiFailSubmitLisentener; any other type wires submitLisentener. Period -1 means nothing is
	 * preselected, 1 to 4 highlights that option, and type 2 also swaps in the
	 * diet_info27/diet_info28 texts.
	 */
	public void createDietPeriodDialog(Context mContext, int type, int period, int setPeriodSource, int dietStatus,
									   OnClickListener submitLisentener,OnClickListener apiFailSubmitLisentener) {
		//type为1时提交按钮不可用, 并使用apiFailSubmitLisentener
		this.dietPeriod=period;	
		View view = inflater.inflate(R.layout.diet_set_period_layout, null);
		TextView set_period_title = (TextView) view.findViewById(R.id.set_period_title);
		TextView set_period_info = (TextView) view.findViewById(R.id.set_period_info);
		TextView period1 = (TextView) view.findViewById(R.id.period1);
		TextView period2 = (TextView) view.findViewById(R.id.period2);
		TextView period3 = (TextView) view.findViewById(R.id.period3);
		TextView period4 = (TextView) view.findViewById(R.id.period4);
		TextView submit = (TextView) view.findViewById(R.id.submit);
		TextView cancel = (TextView) view.findViewById(R.id.cancel);
		ModUtils.setTypeface(mContext, set_period_title, "bold.otf");
		ModUtils.setTypeface(mContext, set_period_info, "regular.otf");
		ModUtils.setTypeface(mContext, period1, "medium.otf");
		ModUtils.setTypeface(mContext, period2, "medium.otf");
		ModUtils.setTypeface(mContext, period3, "medium.otf");
		ModUtils.setTypeface(mContext, period4, "medium.otf");
		ModUtils.setTypeface(mContext, period4, "medium.otf");
		// Even in the type 1 branch, tapping a period below still enables submit, and the click
		// then goes to apiFailSubmitLisentener.
		if (type!=1) {
			submit.setText(mContext.getString(R.string.submit));
			submit.setOnClickListener(submitLisentener);

			// A period other than -1 and 1 to 4 enables submit but highlights no option.
			if (period != -1) {
				if (type == 2) {
					set_period_title
							.setText(String.format(mContext.getString(R.string.diet_info27),
									DateUtils
											.getDietSetPeriodStr(mContext, period)));
					set_period_info
							.setText(mContext.getString(R.string.diet_info28));
				}
				submit.setEnabled(true);
				if ( period == 1) {
					period1.setBackgroundResource(R.drawable.button_shape_diet);
					period1.setTextColor(Color
							.parseColor("#ffffff"));
					period2.setBackgroundResource(
							R.drawable.diet_period_gray_bg);
					period2.setTextColor(Color
							.parseColor("#80474747"));
					period3.setBackgroundResource(
							R.drawable.diet_period_gray_bg);
					period3.setTextColor(Color
							.parseColor("#80474747"));
					period4.setBackgroundResource(
							R.drawable.diet_period_gray_bg);
					period4.setTextColor(Color
							.parseColor("#80474747"));
				} else if ( period == 2) {
					period2.setBackgroundResource(R.drawable.button_shape_diet);
					period2.setTextColor(Color
							.parseColor("#ffffff"));
					period1.setBackgroundResource(
							R.drawable.diet_period_gray_bg);
					period1.setTextColor(Color
							.parseColor("#80474747"));
					period3.setBackgroundResource(
							R.drawable.diet_period_gray_bg);
					period3.setTextColor(Color
							.parseColor("#80474747"));
					period4.setBackgroundResource(
							R.drawable.diet_period_gray_bg);
					period4.setTextColor(Color
							.parseColor("#80474747"));
				} else if ( period == 3) {
					period3.setBackgroundResource(R.drawable.button_shape_diet);
					period3.setTextColor(Color
							.parseColor("#ffffff"));
					period1.setBackgroundResource(
							R.drawable.diet_period_gray_bg);
					period1.setTextColor(Color
							.parseColor("#80474747"));
					period2.setBackgroundResource(
							R.drawable.diet_period_gray_bg);
					period2.setTextColor(Color
							.parseColor("#80474747"));
					period4.setBackgroundResource(
							R.drawable.diet_period_gray_bg);
					period4.setTextColor(Color
							.parseColor("#80474747"));
				} else if ( period == 4) {
					period4.setBackgroundResource(R.drawable.button_shape_diet);
					period4.setTextColor(Color
							.parseColor("#ffffff"));
					period1.setBackgroundResource(R.drawable.diet_period_gray_bg);
					period1.setTextColor(Color
							.parseColor("#80474747"));
					period2.setBackgroundResource(R.drawable.diet_period_gray_bg);
					period2.setTextColor(Color
							.parseColor("#80474747"));
					period3.setBackgroundResource(R.drawable.diet_period_gray_bg);
					period3.setTextColor(Color
							.parseColor("#80474747"));
				}
			} else {
				// Without a preselected period, submit stays disabled until one of the period
				// click handlers below enables it.
				submit.setEnabled(false);
				period1.setBackgroundResource(R.drawable.diet_period_normal_bg);
				period1.setTextColor(
						Color.parseColor("#FF896D"));
				period2.setBackgroundResource(R.drawable.diet_period_normal_bg);
				period2.setTextColor(
						Color.parseColor("#FF896D"));
				period3.setBackgroundResource(R.drawable.diet_period_normal_bg);
				period3.setTextColor(
						Color.parseColor("#FF896D"));
				period4.setBackgroundResource(R.drawable.diet_period_normal_bg);
				period4.setTextColor(
						Color.parseColor("#FF896D"));
			}

		}else{
			submit.setText(mContext.getString(R.string.diet_info18));
			submit.setEnabled(false);
			submit.setOnClickListener(apiFailSubmitLisentener);
			period1.setBackgroundResource(R.drawable.diet_period_normal_bg);
			period1.setTextColor(Color
					.parseColor("#FF896D"));
			period2.setBackgroundResource(R.drawable.diet_period_normal_bg);
			period2.setTextColor(Color
					.parseColor("#FF896D"));
			period3.setBackgroundResource(R.drawable.diet_period_normal_bg);
			period3.setTextColor(Color
					.parseColor("#FF896D"));
			period4.setBackgroundResource(R.drawable.diet_period_normal_bg);
			period4.setTextColor(Color
					.parseColor("#FF896D"));
		}
		//选择期1
		period1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each period handler selects its own option and greys the other three, so exactly
				// one option is highlighted after a tap.
				DialogFactory.this.dietPeriod=1;
				period1.setBackgroundResource(R.drawable.button_shape_diet);
				period1.setTextColor(Color
						.parseColor("#ffffff"));
				period2.setBackgroundResource(
						R.drawable.diet_period_gray_bg);
				period2.setTextColor(Color
						.parseColor("#80474747"));
				period3.setBackgroundResource(
						R.drawable.diet_period_gray_bg);
				period3.setTextColor(Color
						.parseColor("#80474747"));
				period4.setBackgroundResource(
						R.drawable.diet_period_gray_bg);
				period4.setTextColor(Color
						.parseColor("#80474747"));
				submit.setEnabled(true);
			}
		});
		period2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogFactory.this.dietPeriod=2;
				period2.setBackgroundResource(R.drawable.button_shape_diet);
				period2.setTextColor(Color
						.parseColor("#ffffff"));
				period1.setBackgroundResource(
						R.drawable.diet_period_gray_bg);
				period1.setTextColor(Color
						.parseColor("#80474747"));
				period3.setBackgroundResource(
						R.drawable.diet_period_gray_bg);
				period3.setTextColor(Color
						.parseColor("#80474747"));
				period4.setBackgroundResource(
						R.drawable.diet_period_gray_bg);
				period4.setTextColor(Color
						.parseColor("#80474747"));
				submit.setEnabled(true);
			}
		});
		period3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogFactory.this.dietPeriod=3;
				period3.setBackgroundResource(R.drawable.button_shape_diet);
				period3.setTextColor(Color
						.parseColor("#ffffff"));
				period1.setBackgroundResource(
						R.drawable.diet_period_gray_bg);
				period1.setTextColor(Color
						.parseColor("#80474747"));
				period2.setBackgroundResource(
						R.drawable.diet_period_gray_bg);
				period2.setTextColor(Color
						.parseColor("#80474747"));
				period4.setBackgroundResource(
						R.drawable.diet_period_gray_bg);
				period4.setTextColor(Color
						.parseColor("#80474747"));
				submit.setEnabled(true);
			}
		});
		period4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogFactory.this.dietPeriod=4;
				period4.setBackgroundResource(R.drawable.button_shape_diet);
				period4.setTextColor(Color
						.parseColor("#ffffff"));
				period1.setBackgroundResource(R.drawable.diet_period_gray_bg);
				period1.setTextColor(Color
						.parseColor("#80474747"));
				period2.setBackgroundResource(R.drawable.diet_period_gray_bg);
				period2.setTextColor(Color
						.parseColor("#80474747"));
				period3.setBackgroundResource(R.drawable.diet_period_gray_bg);
				period3.setTextColor(Color
						.parseColor("#80474747"));
				submit.setEnabled(true);
			}
		});
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				// Reports both the last tapped period (dietPeriod) and the period the dialog
				// opened with, so an unchanged choice can be told apart from a new one.
				SuperPropertiesUtils.selectDietPeriod(setPeriodSource,dietStatus,DialogFactory.this.dietPeriod,period,false);			
			}
		});		
		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.setCancelable(true);// 设置点击空白消失		
		Window dialogWindow = mDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Width is read from the factory's own mContext field, not the mContext parameter, which
		// shadows it inside this method.
		lp.width = ScreenUtils.getScreenSize(this.mContext)[0];
		lp.gravity = Gravity.BOTTOM;
		dialogWindow.setAttributes(lp);
	}
	//打开活动
	public void createActivityDialog(int layoutId,OnClickListener openUrlLisentener,
									 OnClickListener closeDialogLisentener) {
		View view = inflater.inflate(layoutId, null);
		//活动入口
		ImageView activity_entry = (ImageView) view.findViewById(R.id.activity_entry);
		//关闭活动提示
		ImageView activity_close = (ImageView) view.findViewById(R.id.activity_close);
		activity_entry.setOnClickListener(openUrlLisentener);
		activity_close.setOnClickListener(closeDialogLisentener);

		// This dialog sets no width or gravity, so it keeps the window's default size and
		// position.
		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.setCancelable(true);// 设置点击空白消失
	}

	/**
	 * Inner, not static, so the back button can dismiss the factory's mDialog.
	 */
	public class ViewHolder {
		public TextView textDaysValue;
		public TextView textCountValue;
		public TextView texttop;
		public ImageView back;
		public TextView text3;//跳过
		public SimpleDraweeView bg_img;//背景
		public SimpleDraweeView bg_finger;//手指动画
		public ImageView star1;//小星星
		public TextView text;//提示语
		public Button cancel_button;
		public RelativeLayout relative;//主体背景
		public ViewHolder(View view) {
			// Every id looked up here must exist in the inflated layout; back is used at once, so
			// a layout without it fails here.
			text3 = (TextView) view.findViewById(R.id.textView);
			bg_img = (SimpleDraweeView) view.findViewById(R.id.bg_img);
			bg_finger = (SimpleDraweeView) view.findViewById(R.id.bg_finger);
			star1 = (ImageView) view.findViewById(R.id.star1);
			text = (TextView) view.findViewById(R.id.text);
			cancel_button = (Button) view.findViewById(R.id.cancel_button);
			text3 = (TextView) view.findViewById(R.id.textView);
			relative = (RelativeLayout) view.findViewById(R.id.relative);
			textDaysValue  = (TextView) view.findViewById(R.id.textDaysValue);
			textCountValue=(TextView) view.findViewById(R.id.textCountValue);
			texttop=(TextView) view.findViewById(R.id.texttop);
			back=(ImageView) view.findViewById(R.id.back);
			
			// Back only dismisses the dialog and tells no listener.
			back.setOnClickListener(new OnClickListener() {			
				@Override
				public void onClick(View v) {
					mDialog.dismiss();				
				}
			});
		}
	}
	public interface callBackLiserner {
		public void callBack();
	}

	/**
	 * Generic one-value callback for passing a result back to the caller.
	 */
	public interface BackResult<T> {
		public void result(T t);
	}
}
