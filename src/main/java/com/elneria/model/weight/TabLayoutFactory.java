/*
 * Builds a tabbed summary of measurement results and a feedback dialog. Builder adds one tab per
 * metric to a TabLayout and one matching page to an AutoFitViewPager. Tabs and pages share an
 * index: tab i shows page i, and tapping the open tab collapses the pager. initTab creates the
 * pager adapter that every add method notifies, so it must run before any of them.
 * loadFeedbackLabels fetches feedback labels and hands them to FeedBack, which shows a bottom
 * dialog, collects the chosen labels and up to 30 characters of text, and uploads them through
 * BodyVitalityPresenter.
 */
package com.elneria.model.weight;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.ali.auth.third.core.context.KernelContext;
import com.alibaba.fastjson.JSON;
import com.google.android.material.tabs.TabLayout;
import com.elneria.R;
import com.elneria.ThreadPoolExecutor.HttpCallable;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.ElneriaError;
import com.elneria.activity.base.ElneriaFragmentActivity;
import com.elneria.activity.common.CommonDialogAct;
import com.elneria.activity.settings.index.bean.FeedbackLabel;
import com.elneria.activity.settings.index.bean.VigorReport;
import com.elneria.activity.settings.index.presenter.BodyVitalityPresenter;
import com.elneria.activity.settings.index.view.BodyVitalityView;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.model.dynamic.ReportEntity;
import com.elneria.model.dynamic.SDoctorModel;
import com.elneria.model.dynamic.VigorResultModel;
import com.elneria.model.elneriaInterface.BackResultInterface;
import com.elneria.model.weightRecord.Label;
import com.elneria.utils.AppUtil;
import com.elneria.utils.CommonRequest;
import com.elneria.utils.DrawableUtils;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NetWorkUtils;
import com.elneria.utils.NumUtils;
import com.elneria.utils.ScreenUtils;
import com.elneria.utils.SuperPropertiesUtils;
import com.elneria.widget.dynamic.BodyStatePagerAdapter;
import com.elneria.widget.dynamic.BodyVitalityHengTiao;
import com.elneria.widget.dynamic.WeightHengTiao;
import com.elneria.widget.flowlayout.FlowLayout;
import com.elneria.widget.flowlayout.TagAdapter;
import com.elneria.widget.flowlayout.TagFlowLayout;
import com.elneria.widget.viewpager.AutoFitViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the tab type codes and nests the two helper classes; the constructor only stores the
 * TabLayout, and nothing shown reads it back.
 */
public class TabLayoutFactory {

	/**
	 * Type codes, not tab positions: addTabView stores one as the tag of a tab's body_type_txt
	 * view, and setStatistics switches on it. addTabView also uses TAB_BODY_TYPE and
	 * TAB_VITALITY_INDEX to pick special tab layouts.
	 */
	public static final int TAB_HEALTH_SCORE = 1;
	public static final int TAB_BODY_TYPE = 0;
	public static final int TAB_BODY_AGE = 2;
	public static final int TAB_BMI = 3;
	public static final int TAB_HEALTH_RISK_INDEX = 4;
	public static final int TAB_HEART_RATE_INDEX = 5;
	public static final int TAB_VITALITY_INDEX = 6;

	private TabLayout mTabLayout;

	public TabLayoutFactory(TabLayout tabLayout) {
		this.mTabLayout = tabLayout;
	}


	/**
	 * When there is no network it only dismisses the loading indicator: no request, no dialog and no callback. On success the
	 * dialog is built from the returned labels before the loading indicator is dismissed, and
	 * backResultInterface is handed to FeedBack, which calls it with true after a successful
	 * upload.
	 */
	public static void loadFeedbackLabels(final Activity context, final long bodyindexId, final BackResultInterface backResultInterface) {
		// The request is built and submitted only when the device reports a connection; the else
		// branch below only clears the spinner the caller started.
		if(NetWorkUtils.isNetworkConnected(context)){
			// A GET to the label endpoint with no parameters; the server returns the dialog title
			// and the list of selectable labels.
			RequestEntity entity = new RequestEntity("newIndex/loadFeedbackLabels", null);
			entity.setHttpType("get");
			HttpCallable<FeedbackLabel> callable = new HttpCallable<FeedbackLabel>() {
				@Override
				public FeedbackLabel backResponse(ResponseEntity response) {
					// The raw response body is parsed with fastjson straight into FeedbackLabel,
					// so its field names must match the JSON keys.
					return JSON.parseObject(response.getResp().toString(), FeedbackLabel.class);
				}

				@Override
				public void onError(ElneriaError error) {
					// On failure the exception message is shown as a toast and the loading
					// indicator is cleared; no dialog is built and the caller's callback is never
					// called.
					ElneriaToast.showBlackToast(context,error.getException().getMessage());
					if (context instanceof ElneriaFragmentActivity) {
						((ElneriaFragmentActivity) context).dissMissLoading();
					}
				}

				@Override
				public void duUi(FeedbackLabel response) {
					// A new FeedBack is made for every successful load, so each dialog starts with
					// an empty selection list and its own presenter.
					new FeedBack(context, bodyindexId, backResultInterface).showFeedbackDialog(context, response);
					if (context instanceof ElneriaFragmentActivity) {
						((ElneriaFragmentActivity) context).dissMissLoading();
					}

				}
			};
			PicThreadPoolExecutor.getThreadPooll().sumitRequest(context, entity, true, callable);
		} else if (context instanceof ElneriaFragmentActivity) {
			((ElneriaFragmentActivity) context).dissMissLoading();
		}
	}

	/**
	 * Holds the state of one feedback dialog for one body index record. It implements
	 * BodyVitalityView so the presenter it creates reports the upload outcome back to it; of those
	 * callbacks, only the two uploadFeedbackLabels ones do anything.
	 */
	public static class FeedBack implements View.OnClickListener, BodyVitalityView{

		private Activity activity;
		public LayoutInflater mInflater;
		/**
		 * Created in showFeedbackDialog; it is closed only by the close icon or by a successful
		 * upload.
		 */
		private Dialog bottom_dialog;
		/**
		 * Assigned in initPopwinView and read by uploadFeedback, so the dialog must be built
		 * before the upload button can be pressed.
		 */
		private EditText mRecordEt;
		/**
		 * Replaced on every upload attempt, with this object passed as its view.
		 */
		private BodyVitalityPresenter presenter;
		private long bodyindexId;
		private final BackResultInterface backResultInterface;

		public FeedBack(Activity activity, long bodyindexId,BackResultInterface backResultInterface) {
			this.activity = activity;
			this.mInflater = LayoutInflater.from(activity);
			this.bodyindexId = bodyindexId;
			this.backResultInterface = backResultInterface;
		}

		/**
		 * The dialog is shown before its views are filled and before its window is resized.
		 * Setting the window attributes afterwards pins it to the bottom edge at the full screen
		 * width.
		 */
		private void showFeedbackDialog(Activity activity,FeedbackLabel bean){
			View view = LayoutInflater.from(activity).inflate(R.layout.body_vitality_index_popwin_bottom, null, false);
			// The display metrics supply the screen width in pixels, used below as the dialog
			// window width.
			DisplayMetrics dm=new DisplayMetrics();activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			bottom_dialog=new Dialog(activity,R.style.bottom_dialog);
			// Touches outside do not close the dialog, so the user has to press the close icon or
			// finish an upload.
			bottom_dialog.setCanceledOnTouchOutside(false);
			bottom_dialog.setContentView(view);
			bottom_dialog.show();
			initPopwinView(view, bean);
			Window dialogWindow=bottom_dialog.getWindow();
			WindowManager.LayoutParams lp=dialogWindow.getAttributes();
			lp.gravity= Gravity.BOTTOM;
			lp.width = dm.widthPixels;
			dialogWindow.setAttributes(lp);
		}

		/**
		 * Wires up the dialog content: the title, the selectable label flow, the text box with its
		 * character counter, the upload button (handled by this object's onClick) and the close
		 * icon.
		 */
		private void initPopwinView(final View view,FeedbackLabel bean) {
			TextView title = (TextView) view.findViewById(R.id.submit_feedback_title);
			title.setText(bean.getTitle());
			ImageView closeIv = (ImageView) view.findViewById(R.id.popwin_close_img);
			// 设置标签
			TagFlowLayout labelLayout = (TagFlowLayout) view.findViewById(R.id.label_layout);
			final List<Label> labelList = createLabels(bean);
			initTabFlowLayout(labelLayout, labelList);

			mRecordEt = (EditText) view.findViewById(R.id.record_edit);
			final TextView mSizeTv = (TextView) view.findViewById(R.id.size_text);
			// The counter starts at zero through a format string resource that takes the current
			// length as its argument.
			mSizeTv.setText(activity.getResources().getString(R.string.other_label_content_size, 0));
			TextView mUploadFeedbackTv = (TextView) view.findViewById(R.id.confirm);
			RelativeLayout mInputLayout = (RelativeLayout) view.findViewById(R.id.input_layout);
			// The input box gets a rounded border built from a 5 dp corner radius and a 1 dp
			// stroke.
			GradientDrawable bg = DrawableUtils.createGradientDrawable(ModUtils.dip2px(activity, 5), "#D2D2D2", ModUtils.dip2px(activity, 1));
			mInputLayout.setBackground(bg);
			// The length filter stops input at 30 characters, so the length check in
			// afterTextChanged always passes for text typed here.
			InputFilter[] gb = { new InputFilter.LengthFilter(30) };
			mRecordEt.setFilters(gb);
			mRecordEt.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					// The counter is refreshed after every edit; typing "abc" makes it show 3, and
					// deleting one letter makes it show 2.
					String content = s.toString();
					if (content.length() <= 30) {
						mSizeTv.setText(activity.getResources().getString(R.string.other_label_content_size, content.length()));
					}
				}
			});
			mUploadFeedbackTv.setOnClickListener(this);
			closeIv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Closing the dialog does not clear selectLabelList, but each load creates a
					// new FeedBack, so the next dialog starts with an empty list.
					bottom_dialog.dismiss();
				}
			});
		}

		/**
		 * Dimensions come from the application context held by KernelContext. The widest a label
		 * may be is the screen width minus 50 dp. For example, on a 1080 px screen where 50 dp
		 * converts to 150 px, labels are capped at 930 px.
		 */
		private void initTabFlowLayout(final TagFlowLayout labelLayout, final List<Label> list) {
			final int radius = ModUtils.dip2px(KernelContext.getApplicationContext(), 5);
			final int stokeWidth = ModUtils.dip2px(KernelContext.getApplicationContext(), 1);
			int screenW = ScreenUtils.getScreenSize(KernelContext.getApplicationContext())[0];
			final int maxWidth = screenW - ModUtils.dip2px(KernelContext.getApplicationContext(), 50);

			// The adapter renders each Label with the tv layout, and its selection callbacks keep
			// selectLabelList in step with what the user has tapped.
			labelLayout.setAdapter(new TagAdapter<Label>(list) {
				@Override
				public View getView(FlowLayout parent, int position, Label label) {
					TextView view = (TextView) mInflater.inflate(R.layout.tv, labelLayout, false);
					initConfigTextView(view, label.name, radius, maxWidth, stokeWidth);
					return view;
				}

				@Override
				public void onSelected(int position, View view) {
					super.onSelected(position, view);
					// Labels are appended in the order they are tapped, so the codes sent on
					// upload follow that order.
					selectLabelList.add(list.get(position));
				}

				@Override
				public void unSelected(int position, View view) {

					super.unSelected(position, view);
					Label label = list.get(position);
					// contains and remove both match through Label.equals, and remove drops only
					// the first matching entry.
					if (selectLabelList.contains(label)) {
						selectLabelList.remove(label);
					}
				}
			});
		}

		/**
		 * Each label gets two backgrounds and two text colours, combined into a state list
		 * drawable and a colour state list so the look changes when the label is selected.
		 * setMaxWidth keeps a long label from growing wider than the computed maximum.
		 */
		private void initConfigTextView(TextView view, String label, int radius, int maxWidth, int stokeWidth) {
			GradientDrawable bg = DrawableUtils.createGradientDrawable(radius, "#FAFAFA", "#B4B4B4", stokeWidth);

			GradientDrawable selectbg = DrawableUtils.createGradientDrawable(radius, "#00AFF0", "#00AFF0", stokeWidth);

			ColorStateList csl = DrawableUtils.createColorStateList(Color.parseColor("#6C6C6C"), Color.parseColor("#FFFFFF"));
			view.setBackgroundDrawable(DrawableUtils.createStateListDrawable(selectbg, bg));
			view.setTextColor(csl);
			view.setMaxWidth(maxWidth);
			view.setText(label);
		}

		/**
		 * The labels currently selected in the dialog; uploadFeedback turns it into the array of
		 * label codes it sends.
		 */
		private List<Label> selectLabelList = new ArrayList<Label>();

		/**
		 * Copies each server label into a Label, using the bean's name as the text and its code as
		 * labelType. An empty labels list gives an empty flow with nothing to select.
		 */
		private List<Label> createLabels(FeedbackLabel bean) {
			List<Label> list = new ArrayList<>();
			for (FeedbackLabel.LabelsBean lb : bean.getLabels()) {
				Label label = new Label();
				label.name = lb.getName();
				label.labelType = lb.getCode();
				list.add(label);
			}
			return list;
		}

		@Override
		public void onClick(View view) {
			uploadFeedback();
		}

		/**
		 * Sends the selected label codes and the typed text to the presenter and shows the loading
		 * indicator while waiting. The presenter then calls uploadFeedbackLabelsSuccess or
		 * uploadFeedbackLabelsError on this object.
		 */
		private void uploadFeedback() {
			// When nothing is selected the array stays null rather than empty. Selecting labels
			// with codes 3 and then 1 gives {3, 1}.
			int[] labelTypeArray = null;
			if (!selectLabelList.isEmpty()) {
				labelTypeArray = new int[selectLabelList.size()];
				for (int i = 0; i < selectLabelList.size(); i++) {
					labelTypeArray[i] = selectLabelList.get(i).labelType;
				}
			}
			// The text may be empty; it is sent as it is with no check.
			String feedbackContent = mRecordEt.getText().toString();
			if(activity instanceof ElneriaFragmentActivity){
				((ElneriaFragmentActivity) activity).showLoading();
			}
			presenter = new BodyVitalityPresenter(activity, this);
			// The long id is cast to int for the presenter call, together with the current role id
			// taken from AppUtil.
			presenter.uploadFeedback((int) bodyindexId, AppUtil.getRoleId(activity), labelTypeArray, feedbackContent);
		}
		@Override
		public void onSuccess(Object result) {

		}

		@Override
		public void onFailure(String msg) {

		}

		@Override
		public void onNetworkError() {

		}

		@Override
		public void loadFeedbackLabelSuccess(FeedbackLabel feedbackLabel) {

		}

		@Override
		public void loadFeedbackLabelError(String msg) {
		}

		@Override
		public void uploadFeedbackLabelsSuccess() {
			// Order on success: clear the spinner, close the dialog, then pass true to the
			// caller's callback. In setVitalIndexPager that callback hides the feedback entry
			// button.
			if(activity instanceof ElneriaFragmentActivity){
				((ElneriaFragmentActivity) activity).dissMissLoading();
			}
			bottom_dialog.dismiss();
			//按钮消失
			backResultInterface.result(true);
		}

		@Override
		public void uploadFeedbackLabelsError() {
			// On failure the dialog stays open with its selection and text kept, so the user can
			// press upload again.
			if(activity instanceof ElneriaFragmentActivity){
				((ElneriaFragmentActivity) activity).dissMissLoading();
			}
			ElneriaToast.showBlackToast(activity, "请求失败！请检查网络");
		}

	}

	/**
	 * Collects metric tabs and their pager pages. Each add method raises tabCount, adds a tab at
	 * index tabCount - 1 and appends the matching page, so tab i and page i stay paired. The
	 * heart-rate add method is the one exception: it inserts at index 1 in both the tabs and the
	 * pages.
	 */
	public static class Builder {

		/**
		 * The pages in tab order; the pager adapter is built on this list and notified after each
		 * change.
		 */
		private List<View> viewList = new ArrayList<View>();
		private TabLayout mTabLayout;
		private AutoFitViewPager mViewPager;
		private Activity mContext;
		private LayoutInflater mInflater;
		private BodyStatePagerAdapter bodyStatePagerAdapter;
		/**
		 * Index of the expanded tab, or -1 when the pager is hidden.
		 */
		private int currentItem = -1;
		/**
		 * Number of add calls made so far; initTab reads it to choose the tab mode, and the
		 * set*Tab methods use it to compute each new tab's insertion index.
		 */
		private int tabCount = 0;
		private ScrollView mScrollView;
		/**
		 * Chooses between the two families of tab item layouts in addTabView. It is set by
		 * initTab, so only tabs added after the last initTab call see its current value.
		 */
		private boolean itemsUp2;
		/**
		 * Must be set before addBodyType to affect it: any value other than 0 hides the body-type
		 * detail link, and the value is also forwarded to the detail screen.
		 */
		public int jumpType ;

		public Builder(Activity context, TabLayout tabLayout, AutoFitViewPager viewPager, ScrollView scrollView) {
			this.mContext = context;
			this.mTabLayout = tabLayout;
			this.mViewPager = viewPager;
			this.mScrollView = scrollView;
			this.mInflater = LayoutInflater.from(mContext);
		}

		public List<View> getViewList() {
			return this.viewList;
		}

		// 初始化TabLayout 和 ViewPager
		public void initTab() {
			// viewList is created with the object, so this check always passes; clearing it
			// empties the pages but leaves any tabs already in the TabLayout.
			if (viewList != null) {
				viewList.clear();
			}

			// One tab scrolls and two tabs fill the width in fixed mode; any other count,
			// including 0 when initTab runs before any add call, selects the scrollable mode and
			// the itemsUp2 layouts.
			if (tabCount == 1) {
				mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
				mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
				itemsUp2 = false;
			} else if (tabCount == 2) {
				mTabLayout.setTabMode(TabLayout.MODE_FIXED);
				mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
				itemsUp2 = false;
			} else {
				itemsUp2 = true;
				mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
				mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
			}
			// A new adapter is made on every call, and the add methods notify this one after
			// adding their page.
			bodyStatePagerAdapter = new BodyStatePagerAdapter(viewList);
			mViewPager.setAdapter(bodyStatePagerAdapter);
			mViewPager.setScanScroll(false);
		}

		/**
		 * position must be an existing tab with a custom view from addTabView. The same number is
		 * used as the pager page, which is why pages must stay in tab order. The triangle marker
		 * is shown, the statistics event is sent, the tab is selected and the pager jumps to the
		 * page without hiding anything shown before.
		 */
		public void expandView(int position) {
			TabLayout.Tab tab = mTabLayout.getTabAt(position);
			View tabView = tab.getCustomView();
			ImageView mUpTriangleImg = (ImageView) tabView.findViewById(R.id.up_triangle_img);
			setStatistics(tab.getCustomView());
			mUpTriangleImg.setVisibility(View.VISIBLE);
			tab.select();
			mViewPager.setVisibility(View.VISIBLE);
			mViewPager.setCurrentItem(position);
			currentItem = position;
		}

		private View.OnClickListener mTabOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The tag is the tab index written by addTabView. For example, tapping tab 2 while
				// currentItem is -1 expands it, and tapping tab 2 again collapses it.
				int position = (Integer) view.getTag();
				ElneriaLog.d("tablayout", "position = " + position);
				TabLayout.Tab tab = mTabLayout.getTabAt(position);
				if (tab != null) {
					if (currentItem != position) {
						expandView(position);
					} else {
						// 当前模块隐藏
						ImageView mUpTriangleImg = (ImageView) view.findViewById(R.id.up_triangle_img);
						// Collapsing hides both the marker and the pager, and the -1 lets the next
						// tap on any tab expand again.
						mUpTriangleImg.setVisibility(View.INVISIBLE);
						mViewPager.setVisibility(View.GONE);
						currentItem = -1;
					}
				}
			}
		};

		/**
		 * Reads the tab type from body_type_txt's tag and the model stored on body_type_icon's
		 * tag, then sends a statistics event marked as expanded at level 4. The casts depend on
		 * each set*Tab method storing the right model type on the icon; the vitality case sends
		 * nothing.
		 */
		private void setStatistics(View v) {
			int expand_type = (Integer) ((TextView) v.findViewById(R.id.body_type_txt)).getTag();
			int analyze_abTest_type = ElneriaApplication.analyze_abTest_type;
			switch (expand_type) {
				case TAB_VITALITY_INDEX:
					break;
				case TAB_BMI:
					// The BMI and health-risk cases change the ReportEntity object stored on the
					// icon itself rather than a copy, so the flags stay set on that object after
					// the tab is opened.
					ReportEntity bmiEntity = (ReportEntity) v.findViewById(R.id.body_type_icon).getTag();

					bmiEntity.setExpand(true);
					bmiEntity.setLevel(4);
					// The state text is looked up from the entity's state code before the event is
					// sent.
					bmiEntity.SetState(BodyCompositionSectionGlobal.getBMIStateName(mContext, bmiEntity.getState_code()));
					SuperPropertiesUtils.statiscSeeAboutIndex(analyze_abTest_type, bmiEntity);
					break;
				case TAB_BODY_AGE:
					// The body-age tab stores no model on its icon, so this event is built from
					// fixed values only, with report type 101.
					ReportEntity entity = new ReportEntity();
					entity.setExpand(true);
					entity.setReport_type(101);
					entity.SetName("身体年龄");
					entity.SetStatecode(0);
					entity.SetState("");
					entity.setLevel(4);
					SuperPropertiesUtils.statiscSeeAboutIndex(analyze_abTest_type, entity);
					break;
				case TAB_BODY_TYPE:
					// The body-type event uses report type 102 and takes its state code and text
					// from the stored model.
					SDoctorModel mSDoctorModel = (SDoctorModel) v.findViewById(R.id.body_type_icon).getTag();
					entity = new ReportEntity();
					entity.setExpand(true);
					entity.setReport_type(102);
					entity.SetName("身体类型");
					entity.SetStatecode(mSDoctorModel.bodyType);
					entity.SetState(mSDoctorModel.bodyContent);
					entity.setLevel(4);
					SuperPropertiesUtils.statiscSeeAboutIndex(analyze_abTest_type, entity);
					break;
				case TAB_HEALTH_RISK_INDEX:
					ReportEntity reportEntity = (ReportEntity) v.findViewById(R.id.body_type_icon).getTag();
					reportEntity.setExpand(true);
					reportEntity.setLevel(4);
					SuperPropertiesUtils.statiscSeeAboutIndex(analyze_abTest_type, reportEntity);
					break;
				case TAB_HEALTH_SCORE:
					// The score, its level text and the report type and name all come from the
					// ScoreReport stored on the tab.
					ScoreReport scoreReport = (ScoreReport) v.findViewById(R.id.body_type_icon).getTag();
					entity = new ReportEntity();
					entity.setExpand(true);
					entity.setReport_type(scoreReport.getReportType());
					entity.SetName(scoreReport.getReportName());
					entity.SetStatecode(scoreReport.getScore());
					entity.SetState(scoreReport.getScoreLevel());
					entity.setLevel(4);
					SuperPropertiesUtils.statiscSeeAboutIndex(analyze_abTest_type, entity);
					break;
				case TAB_HEART_RATE_INDEX:
					HeartRateReport heartRateReport = (HeartRateReport) v.findViewById(R.id.body_type_icon).getTag();
					entity = new ReportEntity();
					// Only the report type and a fixed name are sent for heart rate; the reading
					// itself is not included.
					entity.setReport_type(heartRateReport.getReport_type());
					entity.setExpand(true);
					entity.SetName(mContext.getString(R.string.third_heart_rate));
					entity.setLevel(4);
					SuperPropertiesUtils.statiscSeeAboutIndex(analyze_abTest_type, entity);
					break;
			}
		}

		public Builder addBodyType(boolean isFirstDay, SDoctorModel sModel) {
			// tabCount is raised first so the tab setter inserts the new tab at tabCount - 1, and
			// the page is added right after to keep the indices paired. The other add methods
			// follow the same order.
			tabCount++;
			setBodyTypeTab(sModel);
			setBodyTypeViewPager(isFirstDay, sModel);

			return this;
		}

		public Builder addBodyAge(String bodyAge, String description) {
			tabCount++;
			setBodyAgeTab(bodyAge);
			setBodyAgeViewPager(description);
			return this;
		}

		public Builder addBMI(ReportEntity reportEntity) {
			tabCount++;
			setBMITab(reportEntity);
			setBmiViewPager(reportEntity);
			return this;
		}

		public Builder addVitalIndex(VigorReport vigorReport, long bodyindexId) {
			tabCount++;
			setVitalIndexTab(vigorReport);
			setVitalIndexPager(vigorReport, bodyindexId);
			return this;
		}

		public Builder addHealthyRiskIndex(ReportEntity reportEntity) {
			tabCount++;
			setHealthRiskIndexTab(reportEntity);
			setHealthRiskIndexViewPager(reportEntity);
			return this;
		}

		public Builder addHealthScore(ScoreReport scoreReport) {
			tabCount++;
			setHealthScoreView(scoreReport);
			setHealthScoreViewPager(scoreReport);
			return this;
		}

		/**
		 * Needs at least one tab already added, because both the heart-rate tab and its page are
		 * inserted at index 1 instead of at the end.
		 */
		public Builder addHeartRate(HeartRateReport heartRateReport) {
			tabCount++;
			setHeartRateIndexTab(heartRateReport);
			setHeartRateIndexViewPager(heartRateReport);
			return this;
		}

		/**
		 * The itemsUp2 layouts give body-type and vitality tabs their own items; the other layout
		 * family has a special item only for body type. The new tab is inserted at the given
		 * index, and its custom view gets the click listener and its tab-index tag.
		 */
		private View addTabView(int flag, int tabCount) {
			TabLayout.Tab tab = mTabLayout.newTab();
			if (itemsUp2) {
				if (flag == TAB_BODY_TYPE) {
					mTabLayout.addTab(tab.setCustomView(R.layout.body_state_index_tab_item), tabCount);
				} else if (flag == TAB_VITALITY_INDEX) {
					mTabLayout.addTab(tab.setCustomView(R.layout.tab_item_vital_index), tabCount);
				} else {
					mTabLayout.addTab(tab.setCustomView(R.layout.tab_item), tabCount);
				}
			} else {
				if (flag == TAB_BODY_TYPE) {
					mTabLayout.addTab(tab.setCustomView(R.layout.body_state_index_tab_item2), tabCount);
				} else {
					mTabLayout.addTab(tab.setCustomView(R.layout.tab_item2), tabCount);
				}
			}
			View view = tab.getCustomView();
			// Inserting at index 1 shifts every later tab, so all tabs from index 1 on are
			// re-tagged with their new index; tab 0 keeps its tag. For example, with body type at
			// 0 and BMI at 1, adding heart rate puts it at 1 and BMI at 2, and the loop writes
			// tags 1 and 2.
			if(flag == TAB_HEART_RATE_INDEX){
				for(int i = 0; i < mTabLayout.getTabCount() ;i++){
					if(i > 0){
						TabLayout.Tab temp =mTabLayout.getTabAt(i) ;
						temp.getCustomView().setTag(i);
					}
				}
			}else{
				// Other tabs are added at tabCount - 1, which equals the TabLayout's count minus
				// one, so the new tab is the last one and its index is getTabCount() - 1.
				view.setTag(mTabLayout.getTabCount() - 1);
			}

			view.setOnClickListener(mTabOnClickListener);
			TextView holderTV = (TextView) tab.getCustomView().findViewById(R.id.body_type_txt);
			// The type code goes on the title view rather than the tab view, because the tab
			// view's tag holds the index.
			holderTV.setTag(flag);
			return tab.getCustomView();
		}

		/**
		 * Looks up the views of one tab item. findViewById returns null for ids missing from the
		 * layout used, so only the setters that need the state views and bottom image use those
		 * fields.
		 */
		public static class ViewHolder {
			public ImageView body_type_icon;
			public TextView body_type_txt;
			public TextView body_type_info_txt;
			public TextView health_risk_state;
			public TextView health_score_state;
			public CardView health_risk_cardView;
			public CardView health_score_cardView;
			public View rootView;
			public ImageView bottom_image;

			public ViewHolder(View rootView) {
				this.rootView = rootView;
				this.body_type_icon = (ImageView) rootView.findViewById(R.id.body_type_icon);
				this.body_type_txt = (TextView) rootView.findViewById(R.id.body_type_txt);
				this.body_type_info_txt = (TextView) rootView.findViewById(R.id.body_type_info_txt);
				this.health_risk_state = (TextView) rootView.findViewById(R.id.health_risk_state_txt);
				this.health_score_state = (TextView) rootView.findViewById(R.id.health_score_state_txt);
				this.health_risk_cardView = (CardView) rootView.findViewById(R.id.health_risk_cardView);
				this.health_score_cardView = (CardView) rootView.findViewById(R.id.health_score_cardView);
				this.bottom_image = (ImageView) rootView.findViewById(R.id.bottom_image);
			}
		}

		private void setBodyTypeTab(SDoctorModel sDoctorModel) {
			ViewHolder holder = new ViewHolder(addTabView(TAB_BODY_TYPE, tabCount - 1));
			holder.body_type_icon.setImageResource(R.drawable.body_type);
			// The model on the icon is what setStatistics casts back to SDoctorModel for this tab.
			holder.body_type_icon.setTag(sDoctorModel);
			holder.body_type_txt.setText(R.string.third_stlx);
			holder.body_type_info_txt.setText(sDoctorModel.bodyContent);
			// Body type shows text, so it uses 16 sp medium, while the numeric tabs use 23 sp
			// bold.
			holder.body_type_info_txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			ModUtils.setTypeface(mContext, holder.body_type_info_txt, "medium.otf");
		}

		private void setBodyTypeViewPager(boolean isFirstDay, SDoctorModel sDoctorModel) {
			View viewPageItemBodyStat = mInflater.inflate(R.layout.pager_item_body_type, null);
			TextView weight_first_beat_tv = (TextView) viewPageItemBodyStat.findViewById(R.id.weight_first_beat_tv);
			TextView contentTv = (TextView) viewPageItemBodyStat.findViewById(R.id.weight_first_body_type_tv);
			contentTv.setText(sDoctorModel.bodyContent);
			ImageView circleImageView = (ImageView) viewPageItemBodyStat.findViewById(R.id.body_type_imageview);
			circleImageView.setImageResource(BodyTypeFactory.getBodyTypeBlueImgRes(sDoctorModel.bodyType));
			// The image tag 1 and the link tag 0 tell MyOnClickListener which view was tapped when
			// it reports the analysis-start event.
			circleImageView.setTag(1);
			TextView s_doctor_more_unscramble = (TextView) viewPageItemBodyStat.findViewById(R.id.s_doctor_more_unscramble);
			s_doctor_more_unscramble.setTag(0);
			// The image and link respond to taps only on the first day with jumpType 0; otherwise
			// the link is hidden and neither view gets a listener.
			if (!isFirstDay || jumpType != 0) {
				s_doctor_more_unscramble.setVisibility(View.GONE);
			} else {
				circleImageView.setOnClickListener(new MyOnClickListener(sDoctorModel));
				s_doctor_more_unscramble.setOnClickListener(new MyOnClickListener(sDoctorModel));
			}
			if (!TextUtils.isEmpty(sDoctorModel.doctor_entity.doctorComment.comment)) {
				// The doctor comment is rendered as HTML; an empty comment leaves the layout's
				// default text.
				weight_first_beat_tv.setText(Html.fromHtml(sDoctorModel.doctor_entity.doctorComment.comment));
			}
			viewList.add(viewPageItemBodyStat);
			bodyStatePagerAdapter.notifyDataSetChanged();
		}

		// 获得身体类型view
		public View getBodyTypeView() {
			// Returns the first tab's view, which is the body-type tab only if addBodyType was the
			// first add call; with no tabs it returns null.
			if (mTabLayout != null && mTabLayout.getTabCount() > 0) {
				return mTabLayout.getTabAt(0).getCustomView();
			} else {
				return null;
			}
		}

		/**
		 * Opens the body-type detail screen from the pager page. When AppUtil.isOld is true it
		 * passes dialog type 5, otherwise type 4; the extras are the same in both cases, with
		 * firstDay always false.
		 */
		class MyOnClickListener implements View.OnClickListener {

			private SDoctorModel mSDoctorModel;

			public MyOnClickListener(SDoctorModel sDoctorModel) {
				this.mSDoctorModel = sDoctorModel;
			}

			@Override
			public void onClick(View view) {
				// Views without a tag are not reported; the tag is passed as the analysis source
				// along with the A/B test type.
				if (view.getTag() != null) {
					int analyze_abTest_type = ElneriaApplication.analyze_abTest_type;
					SuperPropertiesUtils.staticsStartBodyTypeAnalysis((Integer) view.getTag(), analyze_abTest_type);
				}
				if (AppUtil.isOld(mContext)) {
					Intent showDialogIntent = new Intent(mContext, CommonDialogAct.class);
					showDialogIntent.putExtra("type", 5);
					showDialogIntent.putExtra("title", mContext.getString(R.string.body_type_title));
					showDialogIntent.putExtra("bodyType", mSDoctorModel.bodyType);
					showDialogIntent.putExtra("bodyContent", mSDoctorModel.bodyContent);
					showDialogIntent.putExtra("time", mSDoctorModel.time);
					showDialogIntent.putExtra("firstDay", false);
					showDialogIntent.putExtra("showPinKeHealth", mSDoctorModel.showPinKeHealth);
					showDialogIntent.putExtra("jumpType", jumpType);
					showDialogIntent.putExtra("doctor_entity", mSDoctorModel.doctor_entity);
					mContext.startActivity(showDialogIntent);
				} else {
					Intent showBodyTypeDialogIntent = new Intent(mContext, CommonDialogAct.class);
					showBodyTypeDialogIntent.putExtra("type", 4);
					showBodyTypeDialogIntent.putExtra("title", mContext.getString(R.string.body_type_title));
					showBodyTypeDialogIntent.putExtra("bodyType", mSDoctorModel.bodyType);
					showBodyTypeDialogIntent.putExtra("bodyContent", mSDoctorModel.bodyContent);
					showBodyTypeDialogIntent.putExtra("time", mSDoctorModel.time);
					showBodyTypeDialogIntent.putExtra("firstDay", false);
					showBodyTypeDialogIntent.putExtra("showPinKeHealth", mSDoctorModel.showPinKeHealth);
					showBodyTypeDialogIntent.putExtra("jumpType", jumpType);
					showBodyTypeDialogIntent.putExtra("doctor_entity", mSDoctorModel.doctor_entity);
					mContext.startActivity(showBodyTypeDialogIntent);
				}
			}
		}

		/**
		 * The body-age icon gets no tag, which is why setStatistics builds that event from fixed
		 * values.
		 */
		private void setBodyAgeTab(String age) {
			ViewHolder holder = new ViewHolder(addTabView(TAB_BODY_AGE, tabCount - 1));
			holder.body_type_icon.setImageResource(R.drawable.body_age);
			holder.body_type_txt.setText(R.string.third_stnl);
			holder.body_type_info_txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23);
			ModUtils.setTypeface(mContext, holder.body_type_info_txt, "bold.otf");
			// The text is set after the size and typeface so the age shows in 23 sp bold.
			holder.body_type_info_txt.setText(age);
		}

		/**
		 * Receives the description text from addBodyAge, not the age, and shows it as the page
		 * body.
		 */
		private void setBodyAgeViewPager(String age) {
			View bodyAgeView = mInflater.inflate(R.layout.pager_item_body_age, null);
			TextView bodyAgeContent = (TextView) bodyAgeView.findViewById(R.id.body_age_content);
			bodyAgeContent.setText(age);
			viewList.add(bodyAgeView);
			bodyStatePagerAdapter.notifyDataSetChanged();
		}

		private void setBMITab(ReportEntity reportEntity) {
			ViewHolder holder = new ViewHolder(addTabView(TAB_BMI, tabCount - 1));
			holder.body_type_icon.setImageResource(R.drawable.bmi);
			holder.body_type_icon.setTag(reportEntity);
			holder.body_type_txt.setText(R.string.third_bmi);
			holder.body_type_info_txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23);
			ModUtils.setTypeface(mContext, holder.body_type_info_txt, "bold.otf");
			// The BMI value is rounded by NumUtils.roundValue before it is shown.
			holder.body_type_info_txt.setText(NumUtils.roundValue(reportEntity.getNum()));
		}

		private void setVitalIndexTab(VigorReport vigorReport) {
			ViewHolder holder = new ViewHolder(addTabView(TAB_VITALITY_INDEX, tabCount - 1));
			holder.body_type_icon.setImageResource(R.drawable.vital_index);
			holder.body_type_icon.setTag(vigorReport);
			holder.body_type_txt.setText(vigorReport.getReport_name());
			holder.body_type_info_txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23);
			// The bottom image is shown only when the report's device string equals the literal
			// tested here; any other value, including null, hides it but keeps its space.
			if("Mini Pro 2".equals(vigorReport.getVigorDevice())){
				holder.bottom_image.setVisibility(View.VISIBLE);
			}else{
				holder.bottom_image.setVisibility(View.INVISIBLE);
			}

			ModUtils.setTypeface(mContext, holder.body_type_info_txt, "bold.otf");
			// A flag of 1 shows "--" in place of the score; setVitalIndexPager hides the bar for
			// the same flag.
			if(vigorReport.getFlag() == 1){
				holder.body_type_info_txt.setText("--");
			}else{
				holder.body_type_info_txt.setText(NumUtils.roundValue(vigorReport.getScore()));
			}
		}

		private void setBmiViewPager(ReportEntity reportEntity) {
			View bmiView = mInflater.inflate(R.layout.pager_item_bmi, null);
			WeightHengTiao bmiHengTiao = (WeightHengTiao) bmiView.findViewById(R.id.bmi_hengtiao);
			bmiHengTiao.setColorAndBorderArray(reportEntity);
			viewList.add(bmiView);
			bodyStatePagerAdapter.notifyDataSetChanged();
		}

		/**
		 * Builds the vitality page: an optional description, one line per message, and a bar drawn
		 * from the report's regions unless flag is 1. The page is added at once, and an entry
		 * button is then shown if the bubble request says so.
		 */
		private void setVitalIndexPager(VigorReport vigorReport, long bodyindexId){
			View v = mInflater.inflate(R.layout.include_vital_index,null);
			BodyVitalityHengTiao heng_tiao = (BodyVitalityHengTiao) v.findViewById(R.id.hengtiao);
			LinearLayout desc_layout = (LinearLayout) v.findViewById(R.id.desc_layout);
			TextView index_text = (TextView) v.findViewById(R.id.index_text);
			final TextView index_bottom = (TextView) v.findViewById(R.id.index_bottom);
			if(!TextUtils.isEmpty(vigorReport.getVigorDescription())){
				index_text.setText(vigorReport.getVigorDescription());
			}else{
				index_text.setVisibility(View.GONE);
			}

			// getMessages and getRegion must not be null; empty lists just add no lines and give
			// empty region arrays.
			for(int i=0; i<vigorReport.getMessages().size(); i++){
				TextView tv = createTextView(vigorReport.getMessages().get(i));
				desc_layout.addView(tv);
			}
			List<VigorReport.RegionBean> regionBeans = vigorReport.getRegion();
			float[] region = new float[regionBeans.size()];
			String[] borderNameCN = new String[regionBeans.size()];
			// The regions become two parallel arrays of end values and interval names; regions
			// ending at 40, 70 and 100 give {40, 70, 100}.
			for(int i=0; i<regionBeans.size(); i++){
				region[i] = regionBeans.get(i).getEnd();
				borderNameCN[i] = regionBeans.get(i).getIntervalName();
			}

			if(vigorReport.getFlag() == 1){
				heng_tiao.setVisibility(View.GONE);
			}else{
				heng_tiao.setVisibility(View.VISIBLE);
				heng_tiao.setData(region,vigorReport.getScore(),borderNameCN,vigorReport.getInterval());
			}
			viewList.add(v);
			bodyStatePagerAdapter.notifyDataSetChanged();

			// The entry button stays hidden unless the bubble result has isDisplay set, and then
			// it shows the returned title.
			CommonRequest.getVigorBubble(mContext, bodyindexId, new BackResultInterface<VigorResultModel,String>() {
				@Override
				public void result(final VigorResultModel vigorResultModel) {
					if(vigorResultModel.isDisplay()){
						index_bottom.setVisibility(View.VISIBLE);
						index_bottom.setText(vigorResultModel.getTitle());
						index_bottom.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								if(mContext instanceof ElneriaFragmentActivity){
									((ElneriaFragmentActivity) mContext).showLoading();
								}

								// The loading indicator shown just above is cleared by
								// loadFeedbackLabels or by FeedBack. Its callback hides the entry
								// button after a successful upload, and the adapter is notified so
								// the page can refresh.
								loadFeedbackLabels(mContext, bodyindexId, new BackResultInterface() {
									@Override
									public void result(Object o) {
										index_bottom.setVisibility(View.GONE);
										bodyStatePagerAdapter.notifyDataSetChanged();
									}
								});
							}
						});
						bodyStatePagerAdapter.notifyDataSetChanged();
					}
				}
			});
		}

		/**
		 * Builds one message line in 12 sp grey text, wrapping its content, with a 10 dp gap below
		 * it.
		 */
		private TextView createTextView(String text){
			TextView tv = new TextView(mContext);
			tv.setText(text);
			tv.setTextColor(Color.parseColor("#969696"));
			tv.setTextSize(12);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.bottomMargin = ModUtils.dip2px(mContext,10);
			tv.setLayoutParams(params);
			return tv;
		}

		private void setHealthRiskIndexTab(ReportEntity reportEntity) {
			ViewHolder holder = new ViewHolder(addTabView(TAB_HEALTH_RISK_INDEX, tabCount - 1));
			holder.body_type_icon.setImageResource(R.drawable.health_risk_index);
			holder.body_type_icon.setTag(reportEntity);
			holder.body_type_txt.setText(R.string.third_health);
			holder.body_type_info_txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23);
			ModUtils.setTypeface(mContext, holder.body_type_info_txt, "bold.otf");
			holder.body_type_info_txt.setText("" + NumUtils.roundFloatToInt(reportEntity.getNum()));
		}

		private void setHealthRiskIndexViewPager(ReportEntity reportEntity) {
			View healthRiskView = mInflater.inflate(R.layout.pager_item_health_risk, null);
			WeightHengTiao healthRiskhengTiao = (WeightHengTiao) healthRiskView.findViewById(R.id.health_risk_hengtiao);
			TextView firstContentTv = (TextView) healthRiskView.findViewById(R.id.health_risk_first_content);
			TextView secondContentTv = (TextView) healthRiskView.findViewById(R.id.health_risk_second_content);
			healthRiskhengTiao.setColorAndBorderArray(reportEntity);
			// Only one or two messages are shown: with 3 or more the default branch leaves both
			// views unchanged, and with 0 the switch is skipped. GetMessages must not be null.
			if (reportEntity.GetMessages().length > 0) {
				int length = reportEntity.GetMessages().length;
				switch (length) {
					case 1:
						firstContentTv.setText(reportEntity.GetMessages()[0]);
						break;

					case 2:
						firstContentTv.setText(reportEntity.GetMessages()[0]);
						secondContentTv.setText(reportEntity.GetMessages()[1]);
						break;

					default:
						break;
				}
			}
			viewList.add(healthRiskView);
			bodyStatePagerAdapter.notifyDataSetChanged();
		}

		private void setHealthScoreView(ScoreReport scoreReport) {
			ViewHolder holder = new ViewHolder(addTabView(TAB_HEALTH_SCORE, tabCount - 1));
			holder.body_type_icon.setImageResource(R.drawable.body_score);
			holder.body_type_icon.setTag(scoreReport);
			holder.body_type_txt.setText(R.string.third_score);
			holder.body_type_info_txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23);
			ModUtils.setTypeface(mContext, holder.body_type_info_txt, "bold.otf");
			holder.body_type_info_txt.setText(scoreReport.getScore() + "");
			// The score card is shown only on the health-score tab, with the score level as its
			// text.
			holder.health_score_cardView.setVisibility(View.VISIBLE);
			holder.health_score_state.setText(scoreReport.getScoreLevel());
		}

		private void setHealthScoreViewPager(ScoreReport scoreReport) {
			View healthScore = mInflater.inflate(R.layout.pager_item_health_score, null);
			TextView firstContentTv = (TextView) healthScore.findViewById(R.id.health_risk_first_content);
			TextView secondContentTv = (TextView) healthScore.findViewById(R.id.health_risk_second_content);
			TextView threeContentTv = (TextView) healthScore.findViewById(R.id.health_risk_three_content);
			// Each of the three texts is set only when it is not empty, so a missing text leaves
			// the layout's default.
			if (!TextUtils.isEmpty(scoreReport.getScoreReport())) {
				firstContentTv.setText(scoreReport.getScoreReport());
			}
			if (!TextUtils.isEmpty(scoreReport.getScoreExplainOne())) {
				secondContentTv.setText(scoreReport.getScoreExplainOne());
			}
			if (!TextUtils.isEmpty(scoreReport.getScoreExplainTwo())) {
				threeContentTv.setText(scoreReport.getScoreExplainTwo());
			}
			viewList.add(healthScore);
			bodyStatePagerAdapter.notifyDataSetChanged();
		}

		private void setHeartRateIndexTab(HeartRateReport heartRateReport) {
			// Inserted at index 1 through addTabView, which then re-tags the tabs that follow.
			ViewHolder holder = new ViewHolder(addTabView(TAB_HEART_RATE_INDEX, 1));
			int heartRate = heartRateReport.getNum();
			// Readings from 40 to 130 are shown: 60 to 90 gets the first colour and the rest of
			// that range gets the second, so 75 and 100 get different colours. A reading such as
			// 35 or 140 shows "--".
			if(heartRate >= 40 && heartRate <= 130) {
				if(heartRate >= 60 && heartRate <= 90){
					holder.body_type_info_txt.setTextColor(Color.parseColor("#3DC052"));
				}else{
					holder.body_type_info_txt.setTextColor(Color.parseColor("#FFA33F"));
				}
				holder.body_type_info_txt.setText(heartRate + "");
			}else{
				holder.body_type_info_txt.setText("--");
			}

			holder.body_type_icon.setImageResource(R.drawable.heart_rate_index);
			holder.body_type_icon.setTag(heartRateReport);
			holder.body_type_txt.setText(heartRateReport.getReport_name());
			holder.body_type_info_txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23);
			ModUtils.setTypeface(mContext, holder.body_type_info_txt, "bold.otf");

		}

		private void setHeartRateIndexViewPager(HeartRateReport heartRateReport) {
			View heartRateView = mInflater.inflate(R.layout.pager_item_heart_rate, null);
			WeightHengTiao mHengTiao = (WeightHengTiao) heartRateView.findViewById(R.id.heart_rate_hengtiao);
			LinearLayout containerLayout = (LinearLayout)heartRateView.findViewById(R.id.heart_rate_container_layout);
			// The bar is drawn only for the same 40 to 130 range the tab uses and is hidden for
			// other readings.
			if(heartRateReport.getNum() >= 40 && heartRateReport.getNum() <= 130) {
				mHengTiao.setVisibility(View.VISIBLE);
				mHengTiao.setHeartRateColorAndBorderAray(heartRateReport);
			}else{
				mHengTiao.setVisibility(View.GONE);
			}

			if(heartRateReport.getMessages() != null){
				for(String message : heartRateReport.getMessages()){
					// Null or empty messages are skipped, so each message added becomes one text
					// line in the container.
					if(message != null && !message.equals("")){
						addView(containerLayout, message);
					}
				}

			}
			// Inserted at index 1 to match the tab's index; this needs at least one page already
			// in the list.
			viewList.add(1,heartRateView);
			bodyStatePagerAdapter.notifyDataSetChanged();
		}
		/**
		 * Appends one full-width message line, rendered as HTML, with 13 dp padding above and
		 * below. setLineSpacing adds 3.4 px and multiplies the line height by 1.2.
		 */
		public void addView(LinearLayout containerLayout,String message) {
			TextView tx = new TextView(mContext);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			View line = new View(mContext);
			tx.setLayoutParams(layoutParams);
			int padingPramReport = ModUtils.dip2px(mContext, 13);
			tx.setPadding(0, padingPramReport, 0, padingPramReport);
			tx.setTextColor(mContext.getResources().getColor(R.color.measure_report_theme));
			tx.setText(Html.fromHtml(message));
			tx.setTextSize(14);
			tx.setLineSpacing(3.4F, 1.2F);
			containerLayout.addView(tx);
		}

		/**
		 * Maps the grades A to E to their colours; any other grade gets the same colour as A. type
		 * must not be null, because a switch on a null String throws NullPointerException.
		 */
		private int getHealthScoreColorByType(String type) {
			int color = Color.parseColor("#3EC153");
			switch (type) {
				case "A":
					color = Color.parseColor("#3EC153");

					break;

				case "B":
					color = Color.parseColor("#69D270");
					break;

				case "C":
					color = Color.parseColor("#FFA33F");
					break;

				case "D":
					color = Color.parseColor("#FF6B3D");
					break;

				case "E":
					color = Color.parseColor("#E84F32");
					break;
			}
			return color;
		}
	}
}
