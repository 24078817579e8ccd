package com.elneria.activity.dynamic;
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
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.animation.AnimationUtils;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.OkHttpUtilsElneria;
import com.elneria.commonlibrary.internet.ElneriaCallBack;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.db.OperationDB_BodyIndex;
import com.elneria.increase.IncreaseRequestUtils;
import com.elneria.increase.IncreaseViewModel;
import com.elneria.increase.model.AdEntryEntity;
import com.elneria.model.IndexShowRule;
import com.elneria.model.dynamic.BodyCompositionAnalysisModel;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.dynamic.ComponentBodyTypeEnum;
import com.elneria.model.dynamic.ReportEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.utils.DataSource;
import com.elneria.utils.ModUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.SuperPropertiesUtils;
import com.elneria.utils.ViewHolder;
import com.elneria.widget.dynamic.HorzhiLine;
import com.elneria.widget.dynamic.WeightDetailsScrollView;
import com.elneria.widget.dynamic.WeightHengTiao;
import com.elneria.widget.dynamic.widgetAddView;
import java.util.ArrayList;

import okhttp3.Call;

import org.aspectj.lang.JoinPoint;
import org.json.JSONException;
import org.json.JSONObject;

public class WeightFirstDetails extends ElneriaActivity implements View.OnClickListener,WeightDetailsScrollView.OnScrollListener,IncreaseViewModel{
	private View view;
	private BodyCompositionAnalysisModel model;
	private RelativeLayout requestFailLayout;
	private ElneriaApplication app;
	private RelativeLayout itemGlobalLayout;
	private TextView dataIsFrom;
	private View weight_detail_item_remind;  
	private BodyIndexEntity currentBody;//表示当前的数据自有的body信息。
	private RoleEntity currentRole;//表示当前数据所属的role信息
	private int dataSource;
	private IndexShowRule indexShowRule;

	private AdEntryEntity adEntryEntity;

	private LinearLayout weidabiaoLinearList;
	private LinearLayout yidabiaoLinearList;
	private LinearLayout yajiankangLinearList;
	private View weidabiaoDivider,yajiankangDivider;
	private boolean weidabiaoISGONE,yajiankangISGONE,yidabiaoISGONE;//标识是否为gone
	private IncreaseRequestUtils increaseRequestUtils;
	private static JoinPoint.StaticPart ajc$tjp_0;

	//true，未达标，false，达标
	private boolean weidabiao,yidabiao,yajiankang;
	
	/**
	 * Builds all item rows first, then sets up the WeChat-sourced notice and the save reminder.
	 */
	public void invit(){
		invitItem();
		// The WeChat path runs if either the intent extra or the stored data source says so.
		if(getIntent().getIntExtra("data_sources", -1) == DataSource.DATASOURCEWEIXIN||dataSource == DataSource.DATASOURCEWEIXIN){
			if(dataIsFrom!=null){
				dataIsFrom.setVisibility(View.VISIBLE);
				dataIsFrom.setText(R.string.weight_data_sources);
			}
			String CompleteMsg=OperationDB_BodyIndex.selectBodyIndexAbnormal(this, app.getRole_id(), getIntent().getLongExtra("bid", -1));
			if (CompleteMsg!=null) {
				try {
					JSONObject jsonObject;
					Double height = 0.0;
					jsonObject = new JSONObject(CompleteMsg);
					// A missing sex or age shows as 0. Only sex 1 gets the male label; any other
					// value gets the female one.
					int roleSex = 0,roleAge = 0; 
					if(jsonObject.has("thirdRoleSex")){
						roleSex = jsonObject.getInt("thirdRoleSex");
					}
					if(jsonObject.has("thirdRoleAge")){
						roleAge = jsonObject.getInt("thirdRoleAge");
					}
					if(jsonObject.has("thirdRoleHeight")){
						// The stored height is scaled by 100, so 1.75 shows as 175.0.
						height = jsonObject.getDouble("thirdRoleHeight") * 100;
					}
					// abnormal_flag has no default. If it is absent, the JSONException is caught
					// and the reminder keeps its current visibility.
					int abnormal_flag = jsonObject.getInt("abnormal_flag"); 
					if(abnormal_flag == DataSource.ABNORMALFLA_NEEDSAVE){
						weight_detail_item_remind.setVisibility(View.VISIBLE);
						findViewById(R.id.save_button).setOnClickListener(this);
						findViewById(R.id.delete_button).setOnClickListener(this);
						String str = getString(R.string.weight_detail_save_infor, 
								roleSex == 1?getString(R.string.ActTwoboy):getString(R.string.ActTwogirl)
								,roleAge + "", height + "", currentRole.getSexEx(),
								currentRole.getAge()+"",currentRole.getHeight()+"");
						((TextView)findViewById(R.id.content)).setText(str);
					}else{
						if(weight_detail_item_remind!=null){weight_detail_item_remind.setVisibility(View.GONE);}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	widgetAddView wigeht;

	/**
	 * Fills the three group lists from data and then sets the two dividers from the groups' gone
	 * flags.
	 */
	public void invitItem(){
		itemGlobalLayout.setVisibility(View.VISIBLE);
		requestFailLayout.setVisibility(View.GONE);
		// With a muscle storage level above 0, one more row is shown: 14 content rows instead of
		// 13.
		int time=13;
		int length=14;
		if(model.get_storeMuscleLevel()!=null&&model.get_storeMuscleLevel().getNum()>0){
			length=15;
			time=14;
		}
		// Only rows 0 to time-1 take content from data. Row `time` is a hidden 35dp filler added
		// to the last list, and the loop stops there, so the final row in `length` is never
		// inflated.
		for (int i = 0; i < length; i++) {
			view = LayoutInflater.from(this).inflate(R.layout.weight_first_body_data_item, null);
			
			
			final LinearLayout expandView = (LinearLayout) view.findViewById(R.id.expandable);
			RelativeLayout itemLayout = (RelativeLayout) view.findViewById(R.id.item);
			final ViewHolder viewHolder = new ViewHolder();
			wigeht = new widgetAddView(this);
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.textContent);
			viewHolder.shuzhi = (TextView)view.findViewById(R.id.shuzhi);
			viewHolder.shuzhi.setTypeface(com.elneria.commonlibrary.util.TextUtils.getTypeFaceBlod(this,1));
			viewHolder.textState = (TextView)view.findViewById(R.id.textState);
			viewHolder.bai_kuang = (RelativeLayout)view.findViewById(R.id.bai_kuang);
			viewHolder.hengtiaoRelative = (RelativeLayout)view.findViewById(R.id.hengtiaoRelative);
			viewHolder.hengTiao = (WeightHengTiao)view.findViewById(R.id.hengtiao);
			viewHolder.liftImage = (ImageView)view.findViewById(R.id.liftImage);
			viewHolder.jingshiImage = (ImageView)view.findViewById(R.id.jingshiImage);
			viewHolder.linear = (RelativeLayout) view.findViewById(R.id.item);
			viewHolder.expandable = (LinearLayout) view.findViewById(R.id.expandable);
			viewHolder.horzhiLine = (HorzhiLine)view.findViewById(R.id.horzhiLine);
			viewHolder.tagLine = view.findViewById(R.id.tag_line);
			view.setTag(viewHolder);
			viewHolder.LinearLayout=(LinearLayout) view.findViewById(R.id.linetest);
			viewHolder.liftImageOne=(ImageView) view.findViewById(R.id.liftImageOne);
			viewHolder.unit = (TextView)view.findViewById(R.id.unit); 
			// Separator lines are hidden at group boundaries. Example: with danger 2, attention 3
			// and safe 4, the line is hidden on rows 2, 5, 7 and 13.
			if(i==model.getBodyDangerNum()&&model.getBodyDangerNum()!=0){viewHolder.horzhiLine.setVisibility(View.GONE);}
			if((model.getBodyAttentionNum()+model.getBodyDangerNum())==i){viewHolder.horzhiLine.setVisibility(View.GONE);}
			if(model.getBodyAttentionNum()!=0&&model.getBodyDangerNum()==0&&(model.getBodyAttentionNum()+model.getBodyDangerNum()+1+1)==i){viewHolder.horzhiLine.setVisibility(View.GONE);}
			if(model.getBodyAttentionNum()!=0&&model.getBodyDangerNum()!=0&&(model.getBodyAttentionNum()+model.getBodyDangerNum()+1+1)==i){viewHolder.horzhiLine.setVisibility(View.GONE);}
			if(i==(model.getBodyAttentionNum()+model.getBodyDangerNum()+model.getBodySafeNum()+2+1+1)){viewHolder.horzhiLine.setVisibility(View.GONE);}
			if(i==time){
				view.setVisibility(View.GONE);
				LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ModUtils.dip2px(this, 35));
				view.setLayoutParams(linearParams);
						yidabiaoLinearList.addView(view);
				break;
			}
			
			ElneriaLog.i("elneria", "i=="+i+" value==="+data.get(i).toString());
			// Integer codes 1 to 5 pick a header or line layout, and a ReportEntity is drawn by
			// its body type. Anything else leaves the inflated row without content.
			if (data.get(i) instanceof Integer) {
				if (((Integer) data.get(i)) == 1) {
					initHead1(viewHolder, view);
				} else if (((Integer) data.get(i)) == 2) {
					initLine(viewHolder, view);
				} else if (((Integer) data.get(i)) == 3) {
					initHead3(viewHolder, view);
				}else if(((Integer) data.get(i)) == 4){
						initLineTwo(viewHolder, view);
				}else if(((Integer) data.get(i)) == 5){
				initHead2(viewHolder, view);
			}
			} else if (data.get(i) instanceof ReportEntity) {
				final ReportEntity entity = (ReportEntity) data.get(i);
				itemLayout.setTag(entity);
				switch (ComponentBodyTypeEnum.getEmnuByIndex(entity.GetBodyType())) {
				case BMR:
					initBMR(viewHolder, entity, view);
					break;
				case PROTEIN:
					initProtein(viewHolder, entity, view);
					break;
				case BONE:
					initBoneMass(viewHolder, entity, view);
					break;
				case WEIGHT:
					initWeight(viewHolder, entity, view);
					break;
				case FAT:
					initBodyFat(viewHolder, entity, view);
					break;
				case MUSCLE:
					initMuscle(viewHolder, entity, view);
					break;
				case WATER:
					initWater(viewHolder, entity, view);
					break;
				case INFAT:
					initInFat(viewHolder, entity, view);
					break;
				case MUSCLEQUALITY:
					initMuscleMass(viewHolder, entity, view);
					break;
				default:
					break;
				}
			}
			itemLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Taps within 400 of the previous one are ignored, so a double tap cannot open
					// and close the row at once.
					if(!ModUtils.isFastDoubleClick(400)){
						ImageView liftImageOne = (ImageView)((ViewGroup)(v.getParent())).findViewById(R.id.liftImageOne);
						final ReportEntity entity = (ReportEntity)v.getTag();
						// The expandable tag is null before the first tap, 1 when open and 2 when
						// closed. Only the first opening reads the cached entry or asks the
						// server. Later openings replay statistics and, if an entry is already
						// shown, its animation.
						if(expandView.getTag()!=null){
							if(Integer.parseInt(expandView.getTag().toString())==1){
								AnimationUtils.rotateAnim(liftImageOne,180,360);
								expandView.setTag(2);
							}else {
								AnimationUtils.rotateAnim(liftImageOne,0,180);
								expandView.setTag(1);

								statisticsBodyIndex(((ReportEntity)v.getTag()).GetBodyType());
								// The expanded flag sits on the entity itself, so this statistic
								// fires once per entity, however often the row is toggled.
								if(!entity.isExpand()){
									entity.setExpand(true);
									v.setTag(entity);
									SuperPropertiesUtils.statiscSeeAboutIndex(0, (ReportEntity)v.getTag());
								}
								if(entity.isNeedShowFoodOrSport()){
									//已经有饮食，运动数据时统计
									if (adEntryEntity != null) {
										SuperPropertiesUtils.showFoodOrSportEntry(adEntryEntity.getModel(), adEntryEntity.getDocument(), adEntryEntity.getIndex());
									}
									View fTV = viewHolder.LinearLayout.findViewById(R.id.increase_commontv);
									ImageView iconIV = (ImageView) fTV.findViewById(R.id.left_icon);
									TextView nameTV = (TextView) fTV.findViewById(R.id.increase_tv);
									showAnimation(iconIV,nameTV);
								}
							}
						}else{
							AnimationUtils.rotateAnim(liftImageOne,0,180);
							expandView.setTag(1);

							statisticsBodyIndex(((ReportEntity)v.getTag()).GetBodyType());
							if(!entity.isExpand()){
								entity.setExpand(true);
								v.setTag(entity);
								SuperPropertiesUtils.statiscSeeAboutIndex(0, (ReportEntity)v.getTag());
							}
							//判断是否需要展示加餐入口
							String showCountStr = (String) SharedPreferenceUtils.getValue(WeightFirstDetails.this,
									"increase","increaseentry"
											+app.getUser_id()+
											"1"+ ModUtils.getIncreaseWeightIndexByReportType(entity)
											+ String.valueOf(currentBody.getId_in_server()), String.class);
							if(!com.elneria.commonlibrary.util.TextUtils.isEmpty(showCountStr)){
								entity.setNeedShowFoodOrSport(true);
								adEntryEntity = JSON.parseObject(showCountStr, new TypeReference<AdEntryEntity>(){});
								adEntryEntity.setDistinctId(currentBody.getId_in_server());
								addFoodAndSportEntry(viewHolder.LinearLayout, adEntryEntity);
								SuperPropertiesUtils.showFoodOrSportEntry(adEntryEntity.getModel(), adEntryEntity.getDocument(), adEntryEntity.getIndex());
							}else{
								//判断是否需要请求后台
								int enterCount = (int)SharedPreferenceUtils.getValue(WeightFirstDetails.this,
										"increase","increaseentrycount"
												+app.getUser_id()+
												"1"+String.valueOf(currentBody.getId_in_server()), Integer.class);
								// Without a show rule, at most 2 requests are allowed per record.
								// A request also needs the item state or the rule to call for it.
								if(enterCount < (indexShowRule != null?indexShowRule.getCount():2)
											&&(ModUtils.isNeedRequestEntryByItemState(entity)||ModUtils.isShowAnimation(indexShowRule, entity))){
									increaseRequestUtils.requestWeightDetailsAdEntry(WeightFirstDetails.this,1,ModUtils.getIncreaseWeightIndexByReportType(entity),
											currentBody.getId_in_server(),enterCount,viewHolder.LinearLayout,entity);
								}
							}
						}
						dismissOrShowOne(expandView);
					}
				}
			 });
			listener.add(expandView);
			invitGoneTop (expandView);
			// The three flags are read after this row's init call. Whatever they hold at this
			// point picks the list, and any other combination leaves the row unattached.
			if (weidabiao==true && yajiankang==false && yidabiao==false){//未达标
				weidabiaoLinearList.addView(view);
			}else if (weidabiao==true &&yajiankang==true &&yidabiao==false){//高于安全
				yajiankangLinearList.addView(view);
			}else if(weidabiao==true &&yajiankang==true && yidabiao==true){//有氧区间
				yidabiaoLinearList.addView(view);
			}
		}

		//判断gone
		if(weidabiaoISGONE==true&&yajiankangISGONE==false&&yidabiaoISGONE==false){//未达标隐藏
			weidabiaoDivider.setVisibility(View.GONE);
			yajiankangDivider.setVisibility(View.VISIBLE);
		}else if(yajiankangISGONE==true&&weidabiaoISGONE==false&&yidabiaoISGONE==false){//高于安全
			weidabiaoDivider.setVisibility(View.VISIBLE);
			yajiankangDivider.setVisibility(View.GONE);
		}else if(yidabiaoISGONE==true&&weidabiaoISGONE==false&&yajiankangISGONE==false){//有氧区间
			weidabiaoDivider.setVisibility(View.VISIBLE);
			yajiankangDivider.setVisibility(View.VISIBLE);
		}else if(weidabiaoISGONE==true&&yajiankangISGONE==true&&yidabiaoISGONE==false){
			weidabiaoDivider.setVisibility(View.GONE);
			yajiankangDivider.setVisibility(View.GONE);
		}else if(weidabiaoISGONE==true&&yidabiaoISGONE==true&&yajiankangISGONE==false){
			weidabiaoDivider.setVisibility(View.GONE);
			yajiankangDivider.setVisibility(View.VISIBLE);
		}else if(yajiankangISGONE==true&&yidabiaoISGONE==true&&weidabiaoISGONE==false){
			weidabiaoDivider.setVisibility(View.VISIBLE);
			yajiankangDivider.setVisibility(View.GONE);
		}
	}

	/**
	 * Row content by position: row i shows data.get(i).
	 */
	ArrayList<Object> data;
	/**
	 * Holds every row's expandable section, in creation order.
	 */
	ArrayList<LinearLayout> listener = new ArrayList<LinearLayout>();
	/**
	 * Marks the WeChat record as saved on the server, then updates the local copy.
	 */
	private void getUpdateBodyIndex(){
		showLoading();
		RequestEntity requestEntity = new RequestEntity("bodyIndex/updateWechatBodyIndex", null);
		requestEntity.addParam("userId", app.getUser_id());
		requestEntity.addParam("roleId", currentRole.getRole_id());
		requestEntity.addParam("bodyIndexId", getIntent().getLongExtra("server_id", -1));
		requestEntity.addParam("abnormalFlag", DataSource.ABNORMALFLA_SAVE);
		OkHttpUtilsElneria.OkGet(this, requestEntity, new ElneriaCallBack() {
			@Override
			public void onResponseSuccess(ResponseEntity responseEntity,int requestType) {
				OperationDB_BodyIndex.updateBodyIndexAppletsAbnormal_server_id(
						WeightFirstDetails.this, getIntent().getLongExtra("server_id", -1));
				// If the record is at or after today's cached body, that cache is cleared and
				// listeners are told to reload.
				if(getIntent().getLongExtra("local_time", 0)>=app.getTodayBody().getTime()){
					app.setTodyBody(null);
					DynamicDataChange.getInstance().notifyDataChange(Integer.valueOf(17));
				}
				if(weight_detail_item_remind!=null){weight_detail_item_remind.setVisibility(View.GONE);}
				dissMissLoading();
			}
			@Override
			public void onErrorMessage(Call call, Exception e, ResponseEntity responseEntity,int requestType) {
				// On failure the reminder stays visible, so the user can try again.
				dissMissLoading();
				ElneriaToast.showBlackToast(WeightFirstDetails.this, responseEntity.getMessage());
			}
		});
		
	}
}
