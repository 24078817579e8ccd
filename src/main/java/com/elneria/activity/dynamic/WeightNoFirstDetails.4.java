package com.elneria.activity.dynamic;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elneria.R;
import com.elneria.activity.base.ElneriaFragmentActivity;
import com.elneria.animation.AnimationUtils;
import com.elneria.app.ElneriaApplication;
import com.elneria.dataModel.ILable;
import com.elneria.increase.IncreaseRequestUtils;
import com.elneria.increase.IncreaseViewModel;
import com.elneria.increase.model.AdEntryEntity;
import com.elneria.model.IndexShowRule;
import com.elneria.model.dynamic.BodyCompositionAnalysisModel;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.dynamic.ComponentBodyTypeEnum;
import com.elneria.model.dynamic.ReportEntity;
import com.elneria.recyclerview.tools.ViewExpandAnimation;
import com.elneria.statistics.StatisticsManager;
import com.elneria.utils.ModUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.SuperPropertiesUtils;
import com.elneria.utils.ViewHolder;
import com.elneria.widget.dynamic.HorzhiLine;
import com.elneria.widget.dynamic.OnSizeChangedListener;
import com.elneria.widget.dynamic.WeightDetailsScrollView;
import com.elneria.widget.dynamic.WeightHengTiao;
import com.elneria.widget.dynamic.widgetAddView;
import java.util.ArrayList;

public class WeightNoFirstDetails extends ElneriaFragmentActivity implements View.OnClickListener, OnSizeChangedListener, WeightDetailsScrollView.OnScrollListener, ILable, IncreaseViewModel {

	private View view;
	ArrayList<Object> data;
	ArrayList<LinearLayout> listener = new ArrayList<LinearLayout>();
	private ElneriaApplication app;
	private BodyCompositionAnalysisModel model;
	private boolean weidabiao = false,yajiankang= false, weidabiaoISGONE = false,yajiankangISGONE = false, yidabiao = false, yidabiaoISGONE = false;
	private LinearLayout weidabiaoLinearList, yidabiaoLinearList,yajiankangLinearList;
	private View weidabiaoDivider,yajiankangDivider;
	private int nowWidth = 480;// 获取当前屏幕宽度
	private float mDensity = 0;
	private int abtestModel;
	private WeightHengTiao hengtiao;
	widgetAddView wigeht;
	private RelativeLayout itemGlobalLayout;
	private RelativeLayout requestFailLayout;
	private IncreaseRequestUtils increaseRequestUtils;
	private BodyIndexEntity currentBody;
	private IndexShowRule indexShowRule;
	private AdEntryEntity adEntryEntity;
	public void invitItem() {
		itemGlobalLayout.setVisibility(View.VISIBLE);
		requestFailLayout.setVisibility(View.GONE);
		// A stored-muscle level adds one row, so both bounds grow by one.
		int itemSize = 13;
		int sumSize = 14;
		int typeSize = 2;
		// 增加沉积肌
		if (model.get_storeMuscleLevel() != null&&model.get_storeMuscleLevel().getNum()>0) {
			itemSize = 14;
			sumSize = 15;
		} 

		for (int i = 0; i < sumSize; i++) {
			view = LayoutInflater.from(this).inflate(R.layout.weight_first_body_data_item, null);
			final LinearLayout expandView = (LinearLayout) view.findViewById(R.id.expandable);

			final RelativeLayout itemLinear = (RelativeLayout) view.findViewById(R.id.item);

			final ViewHolder viewHolder = new ViewHolder();

			wigeht = new widgetAddView(WeightNoFirstDetails.this);
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.textContent);
			viewHolder.shuzhi = (TextView) view.findViewById(R.id.shuzhi);
			viewHolder.shuzhi.setTypeface(com.elneria.commonlibrary.util.TextUtils.getTypeFaceBlod(WeightNoFirstDetails.this,1));
			viewHolder.textState = (TextView) view.findViewById(R.id.textState);

			viewHolder.bai_kuang = (RelativeLayout) view.findViewById(R.id.bai_kuang);
			viewHolder.hengtiaoRelative = (RelativeLayout) view.findViewById(R.id.hengtiaoRelative);
			viewHolder.hengTiao = (WeightHengTiao) view.findViewById(R.id.hengtiao);
			viewHolder.liftImage = (ImageView) view.findViewById(R.id.liftImage);
			viewHolder.jingshiImage = (ImageView) view.findViewById(R.id.jingshiImage);
			viewHolder.linear = (RelativeLayout) view.findViewById(R.id.item);
			viewHolder.expandable = (LinearLayout) view.findViewById(R.id.expandable);
			viewHolder.horzhiLine = (HorzhiLine) view.findViewById(R.id.horzhiLine);
			viewHolder.tagLine = (View) view.findViewById(R.id.tag_line);
			view.setTag(viewHolder);
			viewHolder.LinearLayout = (LinearLayout) view.findViewById(R.id.linetest);
			viewHolder.liftImageOne = (ImageView) view.findViewById(R.id.liftImageOne);
			viewHolder.unit = (TextView) view.findViewById(R.id.unit);
			// These checks hide the separator line on the last row of each group. For example,
			// with 2 danger, 3 attention and 4 safe rows, lines are hidden at i = 2, 5, 7 and 13
			// (2+3+2 and 2+3+4+4).
			if (i == model.getBodyDangerNum()) {
				if(model.getBodyDangerNum() != 0){
					viewHolder.horzhiLine.setVisibility(View.GONE);
				}
			}
			;
			// 关注
			if(model.getBodyAttentionNum() + model.getBodyDangerNum() == i){
				viewHolder.horzhiLine.setVisibility(View.GONE);
			}
			;
			// 正常
			if(model.getBodyAttentionNum() != 0 && model.getBodyDangerNum() == 0){
				if(model.getBodyAttentionNum()+model.getBodyDangerNum() + typeSize==i){
					viewHolder.horzhiLine.setVisibility(View.GONE);
				}
			}
			;
			if(model.getBodyAttentionNum() != 0 && model.getBodyDangerNum() != 0){
				if(model.getBodyAttentionNum()+model.getBodyDangerNum() + typeSize==i){
					viewHolder.horzhiLine.setVisibility(View.GONE);
				}
			}

			;
			// 优
			if(model.getBodyAttentionNum()+model.getBodyDangerNum()+model.getBodySafeNum() +(typeSize+typeSize)==i){
				viewHolder.horzhiLine.setVisibility(View.GONE);
			}

			// At i == itemSize no data entry is read: a hidden 35dp spacer is appended to the last
			// group and the loop ends. So sumSize only bounds the loop, and data must hold at
			// least itemSize entries.
			if (i != itemSize) {
				Log.i("elneria", "i==" + i+" value==="+data.get(i).toString());
				// Integer entries are section markers: 1 is the danger header, 2 and 4 are lines,
				// 3 is the attention header and 5 is initHead2. Any other value leaves the
				// inflated row unfilled.
				if(data.get(i) instanceof Integer){
					if(((Integer) data.get(i))==1){
						initHead1(viewHolder, view);
					}else if(((Integer) data.get(i))==2){
						initLine(viewHolder, view);
					}else if(((Integer) data.get(i))==3){
						initHead3(viewHolder, view);
					}else if(((Integer) data.get(i))==4){
						initLineTwo(viewHolder, view);
					}else if(((Integer) data.get(i))==5){
						initHead2(viewHolder, view);
					}

				}else if(data.get(i) instanceof ReportEntity){
					ReportEntity model1 = (ReportEntity) data.get(i);
					itemLinear.setTag(model1);
					switch (ComponentBodyTypeEnum.getEmnuByIndex(model1.GetBodyType())) {
						case BMR:
							initBMR(viewHolder, model1, view);
							break;
						case PROTEIN:
							initProtein(viewHolder, model1, view);
							break;
						case BONE:
							initBoneMass(viewHolder, model1, view);
							break;
						case WEIGHT:
							initWeight(viewHolder, model1, view);
							break;
						case FAT:
							initBodyFat(viewHolder, model1, view);
							break;
						case MUSCLE:
							initMuscle(viewHolder, model1, view);
							break;
						case WATER:
							initWater(viewHolder, model1, view);
							break;
						case INFAT:
							initInFat(viewHolder, model1, view);
							break;
						case MUSCLEQUALITY:
							initMuscleMass(viewHolder, model1, view);
							break;
						default:
							break;
					}
				}
				//---------------------------------按单项展开---------------------------------------
			itemLinear.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Clicks within 400 ms of the previous one are dropped, so a double tap cannot
					// start two rotations or animations.
					if (ModUtils.isFastDoubleClick(400)) {
						return;
					}
					ImageView imageView = (ImageView) ((ViewGroup) v.getParent()).findViewById(R.id.liftImageOne);


					final ReportEntity model = (ReportEntity) v.getTag();

					// The expandView tag tracks row state: null means never opened, 1 means open,
					// 2 means closed. Only the first opening, in the null branch, looks up or
					// requests the food or sport entry.
					if (expandView.getTag() != null) {
						if (Integer.parseInt(expandView.getTag().toString()) == 1) {
							AnimationUtils.rotateAnim(imageView, 180, 360);
							expandView.setTag(2);
						} else {
							expandView.setTag(1);
							statisticsBodyIndex(((ReportEntity) (v.getTag())).GetBodyType());
							AnimationUtils.rotateAnim(imageView, 0, 180);
							if (!model.isExpand()) {
								model.setExpand(true);
								v.setTag(model);
								SuperPropertiesUtils.statiscSeeAboutIndex(abtestModel, (ReportEntity) v.getTag());
							}
							if(model.isNeedShowFoodOrSport()){
								// adEntryEntity is a single field shared by all rows. On
								// reopening, it holds whichever entry was parsed most recently,
								// not necessarily this row's.
								if(adEntryEntity!=null){
									SuperPropertiesUtils.showFoodOrSportEntry(adEntryEntity.getModel(), adEntryEntity.getDocument(), adEntryEntity.getIndex());
								}
								View commonView = viewHolder.LinearLayout.findViewById(R.id.increase_commontv);
								showAnimation((ImageView)commonView.findViewById(R.id.left_icon), (TextView)commonView.findViewById(R.id.increase_tv));
							}
						}
					} else {

						AnimationUtils.rotateAnim(imageView, 0, 180);
						expandView.setTag(1);
						statisticsBodyIndex(((ReportEntity) (v.getTag())).GetBodyType());
						//statistic
						if (!model.isExpand()) {
							model.setExpand(true);
							v.setTag(model);
							SuperPropertiesUtils.statiscSeeAboutIndex(abtestModel, (ReportEntity) v.getTag());

						}
						//advertisment add
						String adJson = (String) SharedPreferenceUtils.getValue(WeightNoFirstDetails.this, "increase" , "increaseentry"+app.getUser_id()+"1"+ModUtils.getIncreaseWeightIndexByReportType(model)+String.valueOf(currentBody.getId_in_server()), String.class);
						if(!com.elneria.commonlibrary.util.TextUtils.isEmpty(adJson)){
							model.setNeedShowFoodOrSport(true);
							adEntryEntity = JSON.parseObject(adJson, new TypeReference<AdEntryEntity>(){});
							adEntryEntity.setDistinctId(currentBody.getId_in_server());
							addFoodAndSportEntry(viewHolder.LinearLayout, adEntryEntity);

							SuperPropertiesUtils.showFoodOrSportEntry(adEntryEntity.getModel(), adEntryEntity.getDocument(), adEntryEntity.getIndex());

						}else{
							int showCount = (Integer)SharedPreferenceUtils.getValue(WeightNoFirstDetails.this, "increase", "increaseentrycount"+app.getUser_id()+ "1" + String.valueOf(currentBody.getId_in_server()),  Integer.class);
							// Without a show rule, the limit defaults to 2. For example, a stored
							// count of 2 with no rule sends no request.
							if (showCount < (indexShowRule != null ? indexShowRule.getCount() : 2)) {
								if (ModUtils.isNeedRequestEntryByItemState(model) || ModUtils.isShowAnimation(indexShowRule, model)) {
									increaseRequestUtils.requestWeightDetailsAdEntry(WeightNoFirstDetails.this, 1, ModUtils.getIncreaseWeightIndexByReportType(model), currentBody.getId_in_server(), showCount, viewHolder.LinearLayout, model);
								}
							}
						}

					}
					// The expand animation toggles on every accepted click, both when opening and
					// when closing.
					dismissOrShowOne(expandView);
				}
			});
				listener.add(expandView);
				invitGoneTop(expandView);
				// Each row goes to the list matching the header flags set so far, so routing
				// depends on data order. Rows seen before initHead1 has set weidabiao are added to
				// no list. After initHead3 sets yajiankang and yidabiao together, rows go to
				// yidabiaoLinearList.
				if (weidabiao == true && yajiankang == false && yidabiao == false) {
					weidabiaoLinearList.addView(view);
				} else if (weidabiao == true && yajiankang == true && yidabiao == false) {
					yajiankangLinearList.addView(view);
				} else if(weidabiao == true && yajiankang == true && yidabiao == true){
					yidabiaoLinearList.addView(view);
				}
			} else {
				view.setVisibility(View.GONE);
				LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				pp.height = ModUtils.dip2px(WeightNoFirstDetails.this, 35);
				view.setLayoutParams(pp);
				yidabiaoLinearList.addView(view);
				break;
			}
		}

		// 有一到两个分组隐藏时去掉分隔线
		if (weidabiaoISGONE == true && yajiankangISGONE == false && yidabiaoISGONE == false) {
			weidabiaoDivider.setVisibility(View.GONE);
			yajiankangDivider.setVisibility(View.GONE);
		} else if (yajiankangISGONE == true && weidabiaoISGONE == false&& yidabiaoISGONE == false) {
			weidabiaoDivider.setVisibility(View.GONE);
			yajiankangDivider.setVisibility(View.GONE);
		} else if (yidabiaoISGONE == true && weidabiaoISGONE == false&& yajiankangISGONE == false) {
			weidabiaoDivider.setVisibility(View.GONE);
			yajiankangDivider.setVisibility(View.GONE);
		} else if (weidabiaoISGONE == true && yajiankangISGONE == true&& yidabiaoISGONE == false) {
			weidabiaoDivider.setVisibility(View.GONE);
			yajiankangDivider.setVisibility(View.GONE);
		} else if (weidabiaoISGONE == true && yidabiaoISGONE == true&& yajiankangISGONE == false) {
			weidabiaoDivider.setVisibility(View.GONE);
			yajiankangDivider.setVisibility(View.GONE);
		} else if (yajiankangISGONE == true && yidabiaoISGONE == true&& weidabiaoISGONE == false) {
			weidabiaoDivider.setVisibility(View.GONE);
			yajiankangDivider.setVisibility(View.GONE);
		}
	}

	/**
	 * Only the listed body types send an event. MUSCLEQUALITY and unknown types send nothing.
	 */
	private void statisticsBodyIndex(int type) {
		switch (ComponentBodyTypeEnum.getEmnuByIndex(type)) {
			case BMR:
				StatisticsManager.statistics((ElneriaApplication) getApplicationContext(),
						 30400, 30407, 1, "");
				break;
			case PROTEIN:
				StatisticsManager.statistics((ElneriaApplication) getApplicationContext(),
				 30400, 30410, 1, "");
				break;
			case BONE:
				StatisticsManager.statistics((ElneriaApplication) getApplicationContext(),
				 30400, 30411, 1, "");
				break;
			case WEIGHT:
				StatisticsManager.statistics((ElneriaApplication) getApplicationContext(),
				 30400, 30404, 1, "");
				break;
			case FAT:
				StatisticsManager.statistics((ElneriaApplication) getApplicationContext(),
				 30400, 30405, 1, "");
				break;
			case MUSCLE:
				StatisticsManager.statistics((ElneriaApplication) getApplicationContext(),
				 30400, 30406, 1, "");
				break;
			case WATER:
				StatisticsManager.statistics((ElneriaApplication) getApplicationContext(),
				30400, 30409, 1, "");
				break;
			case INFAT:
				StatisticsManager.statistics((ElneriaApplication) getApplicationContext(),
						30400, 30408, 1, "");
				break;
			default:
				break;
		}
	}

	public void invitGoneTop(View val) {
		// The row is measured at the screen width minus 10dp with unbounded height. Its bottom
		// margin is then set to minus that height, so it starts fully collapsed. For example,
		// 480px at density 2 gives 460px. While mDensity is 0, the full nowWidth is used.
		val.measure(View.MeasureSpec.makeMeasureSpec((int) (nowWidth - mDensity * 10), View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
		RelativeLayout.LayoutParams pp = (RelativeLayout.LayoutParams) val
				.getLayoutParams();
		// The cast needs expandView to sit directly inside a RelativeLayout in the item layout.
		pp.bottomMargin = -val.getMeasuredHeight();
		val.setVisibility(View.GONE);
	}

	// 捕捉单项点击事件,实现自动关闭其它展开选项的功能
	public void miss(LinearLayout linearLayout) {
		for (LinearLayout linear : listener) {
			if (linear != linearLayout) {
				// Any other row tagged open is marked closed and its arrow is reset. Every other
				// row still on screen is then toggled by the expand animation.
				if (linear.getTag()!=null&&Integer.parseInt(linear.getTag().toString()) == 1) {
					RelativeLayout parms = (RelativeLayout) linear.getParent();
					ImageView imageView1 = (ImageView) parms.findViewById(R.id.liftImageOne);
					if (imageView1 != null) {
						imageView1.setImageResource(R.drawable.wight_detail_down);
					}
					linear.setTag(2);
				}
				if (linear.isShown())
					dismissOrShowOne(linear);
			}
		}
	}

	// 展开与关闭单向tab的行为
	public synchronized void dismissOrShowOne(View etv) {
		ViewExpandAnimation ma = new ViewExpandAnimation(etv);
		etv.startAnimation(ma);
	}

	/**
	 * item1未达标 title
	 */
	private void initHead1(ViewHolder holder, View item) {
		// The flag is set even when there are no danger rows, so the following rows are still
		// routed to weidabiaoLinearList.
		weidabiao = true;

		RelativeLayout repeatLayout = (RelativeLayout) item.findViewById(R.id.item);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, 0, 0, ModUtils.dip2px(this, 10));
		repeatLayout.setLayoutParams(layoutParams);
		if (model.getBodyDangerNum() == 0) {
			item.setVisibility(View.GONE);
			weidabiaoISGONE = true;
		} else {
			item.setVisibility(View.VISIBLE);
			holder.shuzhi.setVisibility(View.GONE);
			holder.unit.setVisibility(View.GONE);
			holder.textState.setVisibility(View.GONE);
			holder.liftImageOne.setVisibility(View.GONE);
			holder.liftImage.setVisibility(View.GONE);
			holder.horzhiLine.setVisibility(View.GONE);
			holder.tagLine.setVisibility(View.GONE);
			holder.tagLine.setBackgroundColor(Color.parseColor("#50ff4f4f"));
			// 处理文字
			String str = String.format(getString(R.string.weight_danger_title), String.valueOf(model.getBodyDangerNum()));
			holder.tvTitle.setText(str);
			holder.tvTitle.setTextColor(getResources().getColor(R.color.measure_report_danger_title));
			holder.tvTitle.setTextSize(getResources().getDimension(R.dimen.measure_report_danger_title_txt_size));
			// setEnabled(false) is what keeps header rows from firing, because invitItem later
			// calls setOnClickListener on this same view, which makes it clickable again.
			holder.linear.setClickable(false);
			holder.linear.setEnabled(false);
		}
	}

	/**
	 * item3亚健康 title
	 */
	private void initHead3(ViewHolder holder, View item) {
		final View repeatLayout = item.findViewById(R.id.item);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, ModUtils.dip2px(this, 20), 0, ModUtils.dip2px(this, 8));
		repeatLayout.setLayoutParams(layoutParams);

		// Both flags are set even when this header is hidden, so later rows still route to the
		// yidabiao list.
		yidabiao = true;
		yajiankang = true;
		if (model.getBodyAttentionNum() == 0) {
			item.setVisibility(View.GONE);
			yajiankangISGONE = true;
		} else {
			item.setVisibility(View.VISIBLE);
			holder.shuzhi.setVisibility(View.GONE);
			holder.unit.setVisibility(View.GONE);
			holder.textState.setVisibility(View.GONE);
			holder.liftImageOne.setVisibility(View.GONE);
			holder.liftImage.setVisibility(View.GONE);
			holder.horzhiLine.setVisibility(View.GONE);
			holder.tagLine.setVisibility(View.GONE);
			holder.tagLine.setBackgroundColor(Color.parseColor("#50fcb840"));
			// Both branches format the same title from the attention count only.
			if (model.getBodyDangerNum() == 0) {
				// 处理文字
				String str = String.format(getString(R.string.weight_attention_title),String.valueOf(model.getBodyAttentionNum()));
				holder.tvTitle.setText(str);
			} else {
				// 处理文字
				String str = String.format(getString(R.string.weight_attention_title),String.valueOf(model.getBodyAttentionNum()));
				holder.tvTitle.setText(str);
			}
			holder.tvTitle.setTextColor(getResources().getColor(R.color.measure_report_careful_title));
			holder.tvTitle.setTextSize(getResources().getDimension(R.dimen.measure_report_danger_title_txt_size));
			holder.linear.setClickable(false);
			holder.linear.setEnabled(false);
		}
	}

}
