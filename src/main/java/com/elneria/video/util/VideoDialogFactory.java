/*
 * Wraps a single Dialog and fills it with one of two layouts: a two-page training questionnaire or
 * a two-button notice. In the questionnaire, a first page lists the choices of the list entry
 * whose questionOrder is 1. Tapping the first choice flips to an answer page with two linked
 * wheels, while any other choice reports an answer at once and closes. setWheelView fills the left
 * wheel from list index 1 and rebuilds the right wheel's minute labels whenever the left one
 * turns, storing that adapter in adpsex for the save button to read. Answers leave through
 * OnSelectHaveYouYangListener.
 */
package com.elneria.video.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.model.TrainQuestionEntity;
import com.elneria.model.UploadAnswerEntity;
import com.elneria.video.R;
import com.elneria.video.view.wheelView.CotrlOnWheelChangedListener;
import com.elneria.video.view.wheelView.CotrlWheelView;
import com.elneria.video.view.wheelView.WheelViewEntity;
import com.elneria.video.view.wheelView.adpSexAdapterHeight;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoDialogFactory implements DialogInterface {
	protected Dialog mDialog;
	protected LayoutInflater inflater;
	protected Context mContext;

	public VideoDialogFactory(Context context, int style) {
		// A style of -1 selects the bookmark_dialog theme; any other value is used as given.
		mDialog = new Dialog(context, (style == -1) ? R.style.bookmark_dialog : style);
		inflater = LayoutInflater.from(context);
		this.mContext = context;
	}

	/**
	 * getList() must hold at least two entries: index 0 supplies the intro question text, and
	 * index 1 supplies both the wheel question text and the wheel items. aerobicPercent is copied
	 * into the saved answer unchanged.
	 */
	public void createTrainQuestionDialog(final TrainQuestionEntity trainQuestionEntity, int definedContentHeight,final OnSelectHaveYouYangListener onSelectHaveYouYangListener,final int aerobicPercent) {
		View rootView = inflater.inflate(R.layout.dialog_weekplan_question, null);
		RelativeLayout rl_train_content = (RelativeLayout) rootView.findViewById(R.id.rl_train_content);

		View v_trainview = inflater.inflate(R.layout.video_dialog_train_question, null);
		final ImageView iv_close = (ImageView) v_trainview.findViewById(R.id.close);
		final ImageView iv_back = (ImageView) v_trainview.findViewById(R.id.back);
		TextView tv_train  = (TextView) v_trainview.findViewById(R.id.tv_train);
		String train = trainQuestionEntity.getList().get(1).getQuestion();
		if(!TextUtils.isEmpty(train)){
			tv_train.setText(train);
		}else{
			tv_train.setText("您进行的训练是？");
		}

		final CotrlWheelView wv_name = (CotrlWheelView)v_trainview.findViewById(R.id.wv_name);
		final CotrlWheelView wv_value = (CotrlWheelView)v_trainview.findViewById(R.id.wv_value);
		// Filling the wheels here also sets adpsex, which the save button reads later.
		setWheelView(wv_name, wv_value, trainQuestionEntity,1);

		final View rl_anwser = v_trainview.findViewById(R.id.rl_anwser);
		final LinearLayout liner_mengban = (LinearLayout) v_trainview.findViewById(R.id.linerMengban);
		liner_mengban.setBackgroundResource(R.mipmap.video_mask_white);
		int[] widthAndHeight = Utils.getScreenSize(mContext);
		final int width = widthAndHeight[0];
		final LinearLayout ll_train_question = (LinearLayout)v_trainview.findViewById(R.id.ll_train_question);
		final View view_line = (View) v_trainview.findViewById(R.id.line);
		TextView tv_question = (TextView) v_trainview.findViewById(R.id.tv_question);
		String question = trainQuestionEntity.getList().get(0).getQuestion();
		if(!TextUtils.isEmpty(question)){
			tv_question.setText(question);
		}else{
			tv_question.setText("您刚刚跳过了有氧部分的训练，是有自己的训练计划么？");
		}
		// Dividers take half the screen width, for example 540 px on a screen 1080 px wide.
		int line_width = (int)((double)width*0.5);
		view_line.getLayoutParams().width = line_width;

		final List<TrainQuestionEntity.ListBean.ItemsBean> items;


		TrainQuestionEntity.ListBean listBean = null;
		// The loop keeps scanning, so if several entries have questionOrder 1, the last one wins.
		for(int i=0;i<trainQuestionEntity.getList().size();i++){
			TrainQuestionEntity.ListBean itemBean = trainQuestionEntity.getList().get(i);
			if(itemBean.getQuestionOrder() == 1){
				listBean = itemBean;

			}
		}
		// Without such an entry, or with fewer than two choices, the method returns before any
		// content is set or the dialog is shown.
		if(listBean==null){
			return;
		}
		items = listBean.getItems();
		if(items==null||items.size()<2){
			return;
		}

		int dip_px = 13;
		for(int i=0; i< items.size(); i++){
			final TrainQuestionEntity.ListBean.ItemsBean itemsBean = items.get(i);
			final TextView tv = new TextView(mContext);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			params.topMargin = Utils.dip2px(mContext,dip_px);
			tv.setLayoutParams(params);
			tv.setTextSize(15);
			tv.setTextColor(Color.parseColor("#00C3B5"));

			tv.setText(itemsBean.getItem());

			// The first choice only swaps pages: it reveals the answer area and back arrow and
			// hides the choice list and close icon. The back arrow undoes exactly this swap.
			if(i==0){
				final LinearLayout final_ll_train_question = ll_train_question;
				tv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						rl_anwser.setVisibility(View.VISIBLE);
						iv_back.setVisibility(View.VISIBLE);
						final_ll_train_question.setVisibility(View.GONE);
						iv_close.setVisibility(View.GONE);
					}
				});
			}else{
				// The loop counter i cannot be captured by the anonymous class, so this final copy
				// pins each listener to its own choice.
				final int index = i;
				final List<TrainQuestionEntity.ListBean.ItemsBean> final_items = items;

				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						List<UploadAnswerEntity>  uploadAnswerEntity = new ArrayList<>();
						UploadAnswerEntity upItemsBean = new UploadAnswerEntity();
						TrainQuestionEntity.ListBean.ItemsBean itemsBean = final_items.get(index);
						// Skipping the wheel page reports this choice's id and sub-question id
						// with answerId and answerValue both 0, then closes the dialog.
						upItemsBean.questionId = itemsBean.getId();
						upItemsBean.answerId = 0;
						upItemsBean.answerValue = 0;
						upItemsBean.subQuestionId = itemsBean.getSubquestionId();
						uploadAnswerEntity.add(upItemsBean);
						onSelectHaveYouYangListener.OnSelectHaveYouYang(upItemsBean);
						mDialog.dismiss();
					}
				});
			}

			View line = new View(mContext);
			// Each choice is followed by a 0.5dp divider of the computed line width, and both are
			// spaced 13dp from the view above.
			LinearLayout.LayoutParams Llayoutparams = new LinearLayout.LayoutParams(line_width, Utils.dip2px(mContext, 0.5f));
			Llayoutparams.topMargin = Utils.dip2px(mContext, dip_px);
			line.setLayoutParams(Llayoutparams);
			line.setBackgroundColor(Color.parseColor("#E2E2E3"));


			ll_train_question.addView(tv);
			ll_train_question.addView(line);
		}


		final LinearLayout final_ll_train_question = ll_train_question;
		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});

		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rl_anwser.setVisibility(View.GONE);
				iv_back.setVisibility(View.GONE);
				final_ll_train_question.setVisibility(View.VISIBLE);
				iv_close.setVisibility(View.VISIBLE);
			}
		});

		final List<TrainQuestionEntity.ListBean.ItemsBean> final_items = items;
		final CotrlWheelView final_wv_name = wv_name;
		final CotrlWheelView final_wv_value = wv_value;
		v_trainview.findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					List<UploadAnswerEntity>  uploadAnswerEntity = new ArrayList<>();
					UploadAnswerEntity upItemsBean = new UploadAnswerEntity();
					// questionId and subQuestionId come from the first choice, the one that opened
					// this page, while answerId and the minutes come from the two wheels.
					TrainQuestionEntity.ListBean.ItemsBean itemsBean = final_items.get(0);
					int index = final_wv_name. getCurrentItem();
					List<TrainQuestionEntity.ListBean.ItemsBean> items = trainQuestionEntity.getList().get(1).getItems();
					// An out-of-range left wheel position reports nothing, but the dialog is still
					// dismissed below.
					if(index <items.size()){
						TrainQuestionEntity.ListBean.ItemsBean answerBean =  items.get(index);
						upItemsBean.questionId = itemsBean.getId();
						upItemsBean.answerId = answerBean.getId();
						// adpsex holds the labels of the current right wheel, so a label such as
						// 15min becomes 15; text that still fails to parse is recorded as 0.
						String min = adpsex.getItemText(final_wv_value.getCurrentItem()).toString().replace("min", "");
						try {
							upItemsBean.answerValue = Integer.valueOf(min);
						}catch (NumberFormatException e){
							e.printStackTrace();
							upItemsBean.answerValue = 0;
						}

						upItemsBean.subQuestionId = itemsBean.getSubquestionId();
						upItemsBean.ansewerItemName = answerBean.getItem();
						upItemsBean.aerobicPercent = aerobicPercent;
						uploadAnswerEntity.add(upItemsBean);
						onSelectHaveYouYangListener.OnSelectHaveYouYang(upItemsBean);
					}
					mDialog.dismiss();
				}
		});
		rl_train_content.addView(v_trainview);
		mDialog.setContentView(rootView);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setCancelable(false);
		mDialog.show();
		//window size
		Window window = mDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
	}

	/**
	 * cancel and dismiss forward to the wrapped dialog, so this object can stand in wherever a
	 * DialogInterface is taken.
	 */
	@Override
	public void cancel() {
		mDialog.cancel();
	}

	@Override
	public void dismiss() {
		mDialog.dismiss();
	}
	/**
	 * Adapter of the minute wheel, replaced each time setWheelView rebuilds it; the save button
	 * reads its labels.
	 */
	private adpSexAdapterHeight adpsex;

	private void setWheelView(final CotrlWheelView wheel,final CotrlWheelView wv_num,
			TrainQuestionEntity trainQuestionEntity,int QuestionOrder) {
		// QuestionOrder is used as a list position here and is not matched against
		// getQuestionOrder(). The map is keyed by item text, so two items with the same text share
		// the later one's range.
		final List<TrainQuestionEntity.ListBean.ItemsBean> items = trainQuestionEntity.getList().get(QuestionOrder).getItems();
		final Map<String,WheelViewEntity> viewEntityMap = new HashMap<>();
		final  List<String> leftItems = new ArrayList<>();
		for(int i=0;i<items.size();i++) {
			TrainQuestionEntity.ListBean.ItemsBean itemsBean = items.get(i);
			String item = itemsBean.getItem();
			leftItems.add(item);

			WheelViewEntity wheelViewEntity = new WheelViewEntity();
			wheelViewEntity.itemMax = itemsBean.getItemMax();
			wheelViewEntity.itemMin = itemsBean.getItemMin();
			wheelViewEntity.itemValue = itemsBean.getItemValue();
			viewEntityMap.put(item,wheelViewEntity);

		}


		final int dip_px = 38;
		wv_num.setRightText("");
		wv_num.setViewBgID(0);			//必须在 setAdapter 之前设置
		wv_num.setLineFill();               	//必须在 setAdapter 之前设置
		wv_num.setBackgroundColor(Color.WHITE);
		wv_num.setRightTextColor(Color.parseColor("#00C3B5"));
		wv_num.setRightTextMaging(Utils.dip2px(mContext,15));
		wv_num.setLine_color(Color.parseColor("#E2E2E3"));
		wv_num.setBgColor("#FFFFFF");
		wv_num.setItemScale(true);
		wv_num.setCurrentMargin(0,0,0,0);
		wheel.setRightText("");
		wheel.setViewBgID(0);			//必须在 setAdapter 之前设置
		wheel.setLineFill();               	//必须在 setAdapter 之前设置
		wheel.setBackgroundColor(Color.WHITE);
		wheel.setRightTextColor(Color.parseColor("#00C3B5"));
		wheel.setRightTextMaging(Utils.dip2px(mContext,15));
		wheel.setLine_color(Color.parseColor("#E2E2E3"));
		wheel.setBgColor("#FFFFFF");
		wheel.setItemScale(true);
		wheel.setCurrentMargin(0,0,0,0);
		final String[] names = new String[leftItems.size()];
		leftItems.toArray(names);
		final adpSexAdapterHeight adp = new adpSexAdapterHeight(mContext, names);
		adp.setItemHeight(Utils.dip2px(mContext,dip_px));
		wheel.setViewAdapter(adp);
		wheel.addChangingListener(new CotrlOnWheelChangedListener() {
			@Override
			public void onChanged(CotrlWheelView wheel, int oldValue, int newValue) {
				// Turning the left wheel rebuilds the right wheel from that item's range: itemMin
				// 10 and itemMax 60 give 51 labels, 10min through 60min.
				String select_item = leftItems.get(newValue);
				WheelViewEntity entry = viewEntityMap.get(select_item);
				if(entry!=null){
					String[] strings = new String[entry.itemMax-entry.itemMin+1];
					for(int i=entry.itemMin;i<=entry.itemMax;i++){
						strings[i-entry.itemMin]=""+i+"min";
					}
					adpsex = new adpSexAdapterHeight(mContext, strings);
					adpsex.setItemHeight(Utils.dip2px(mContext,dip_px));
					wv_num.setViewAdapter(adpsex);
					// itemValue is used as a position among those labels, not as a minute count:
					// with itemMin 10, itemValue 5 selects 15min.
					wv_num.setCurrentItem(entry.itemValue);
				}

			}
		});

		// The same range setup is repeated for the first item, so the right wheel has labels and
		// adpsex is set before any turn.
		wheel.setCurrentItem(0);
		String left_item = leftItems.get(0);
		WheelViewEntity leftEntity = viewEntityMap.get(left_item);
		if(leftEntity!=null){
			String[] strings = new String[leftEntity.itemMax-leftEntity.itemMin+1];
			for(int i=leftEntity.itemMin;i<=leftEntity.itemMax;i++){
				strings[i-leftEntity.itemMin]=""+i+"min";
			}
			adpsex = new adpSexAdapterHeight(mContext, strings);
			adpsex.setItemHeight(Utils.dip2px(mContext,dip_px));
			wv_num.setViewAdapter(adpsex);
			wv_num.setCurrentItem(leftEntity.itemValue);
		}

	}
	/**
	 * Receives the single answer built either by a direct choice or by the save button.
	 */
	public interface OnSelectHaveYouYangListener {
		void OnSelectHaveYouYang(UploadAnswerEntity itemsBean);
	}
	public void setOnDismissListener(final DialogInterface.OnDismissListener onDismissListener) {
		mDialog.setOnDismissListener(onDismissListener);
	}
	/**
	 * Neither button closes the dialog by itself, and back presses and outside touches are
	 * disabled. The dialog stays open until something calls dismiss() or cancel(), such as the
	 * passed listeners.
	 */
	public void createDialogTemplateOne(String content, String cancelContent,
									String confirmContent,
									final View.OnClickListener cancel,
									final View.OnClickListener confirm) {
		View notice_dialog_layout = inflater.inflate(R.layout.dialog_model_over_two_line_text, null);
		TextView tv_content = (TextView) notice_dialog_layout
				.findViewById(R.id.content);
		Button confirm_button = (Button) notice_dialog_layout
				.findViewById(R.id.confirm_button);
		Button cancel_button = (Button) notice_dialog_layout
				.findViewById(R.id.cancel_button);

		tv_content.setText(content);
		cancel_button.setText(cancelContent);
		confirm_button.setText(confirmContent);
		cancel_button.setOnClickListener(cancel);
		confirm_button.setOnClickListener(confirm);

		mDialog.setContentView(notice_dialog_layout);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setCancelable(false);
		mDialog.show();
	}
}
