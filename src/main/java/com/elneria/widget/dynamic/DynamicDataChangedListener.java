/*
 * Callbacks through which changes on a dynamic tab reach whoever implements this interface. Most
 * methods deliver one updated entity or flag for a section such as top weight, baby data, trend,
 * body measurement, goals, tools, milestones or pedometer steps. A group of methods edits a list
 * of TimeLineEntity items: add, replace, clear, remove by page positions, move, refresh one item,
 * and remove-and-add tips. getDynListData is the only method that returns a value, so callers can
 * read the current list.
 */
package com.elneria.widget.dynamic;

import com.elneria.model.dynamic.BabyBigTagModel;
import com.elneria.model.dynamic.BigTagModel;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.dynamic.BodyMeasureEntity;
import com.elneria.model.dynamic.ChangeRoleEntity;
import com.elneria.model.dynamic.DataClaimSuccess;
import com.elneria.model.dynamic.DynBabyDataEntity;
import com.elneria.model.dynamic.DynListDataEntity;
import com.elneria.model.dynamic.DynTrendEntity;
import com.elneria.model.dynamic.LandmarkIconEntity;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.model.dynamic.ToolBurnEntity;
import com.elneria.model.dynamic.WeightMeasuredDataBin;
import com.elneria.model.dynamic.WeightRecordEntity;

import java.util.ArrayList;

public interface DynamicDataChangedListener {
	/**
	 * 动态tab上的改变会触发该listener的相关函数
	 */

	/**
	 * bigtag相关信息更新
	 * @param model
	 */
	void onBigTagsDataChange(BigTagModel model);
	/**
	 * 小baby的bigtag相关信息更新
	 * @param model
	 */
	void onBabyBigTagsDataChange(BabyBigTagModel model);

	void onTopWeightChanged(WeightMeasuredDataBin weightMeasuredDataBin);
	
	/**
	 * 当动态tab上的数据发生改变时触发该接口--baby的顶部
	 * @param dynBabyDataEntity
	 */
	void onBabyTopDataChanged(DynBabyDataEntity dynBabyDataEntity);
	
	/**
	 * 当动态tab上的数据发生改变时触发该接口--船头动画
	 */
	void startAnimation(ChangeRoleEntity changeRoleEntity);
	
	/**
	 * 当动态tab上的数据发生改变时触发该接口--趋势
	 * @param dynamicEntity
	 */
	void onTrendDataChange(DynTrendEntity dynamicEntity);

	/**
	 * 显示提示按钮
	 */
	void showNotify();
	
	void onRefreshDyn(int time);
	
	/**
	 * 当动态tab上的数据发生改变时触发该接口--体魄
	 */
	void onBodyMeasureDataChange(BodyMeasureEntity changeRoleEntity);

	void onheadPortraitChanged(String url);

	/**
	 * 当动态tab上的数据发生改变时触发该接口--bodyindex回调
	 */
	void isLoadingBodyInexData(boolean flag);
	
	/**
	 * 体魄请求提示回调
	 */
	void onBodyMeasureMessage(String message);
	
	/**
	 * 加载更多数据回调
	 */
	void addMoreItemNotify();
	
	void changeToDynamic();
	
	/**
	 * 拼接数据回调
	 */
	void addOneItem(DynListDataEntity dynListData);
	/**
	 * Replaces the whole timeline list. getDynListData is its read counterpart.
	 */
	void replaceDynListData(ArrayList<TimeLineEntity> timeLineEntityArrayList);
	ArrayList<TimeLineEntity> getDynListData();
	void clearDynData();//清除数据
	/**
	 * Positions are passed as a list of Integer, so one call can cover several entries.
	 */
	void removeItem(ArrayList<Integer> pagePositionList);
	/**
	 * Takes the source position, the entity to place, and the same kind of position list that
	 * removeItem receives.
	 */
	void moveOneItem(int fromPosition, DynListDataEntity jumpToday, ArrayList<Integer> pagePositionList);
	void onRefreshOneItem(int uuid);
	void requestSubscriptions();

	void onListViewDataChanged(DynListDataEntity dynListData);

	/**
	 * 称重信息回调
	 * @param weightRecordEntity
	 */
	void refreshWeightRecord(WeightRecordEntity weightRecordEntity);
	
	void showHealthReportGuideNotify();

	void weightComplete();

	void showFeelDialog(BodyIndexEntity bodyIndexEntity);
	void refreshVirtualUi();
	/**
	 * 刷新体重
	 */
	void refrashShowWeight(boolean refrash);
	
	/**
	 * 当动态tab上的数据发生改变时触发该接口
	 */
	void onGoalChanged(float showGoalValue, float canPushValue);

	void deleteTipsCallback(String uuid);
	
	void notifyBurnTool(ToolBurnEntity toolBurnEntity);
	
	void refreshTools();
	void refreshDecorateView();

	/**
	 * 开启关闭计步
	 */
	void onOpenStepOrClosedStep();
	
	void firstNormalWeightNotify(int closeNotifyFirstNormal);

	void refreshWightTabImg();
	
	void forceBindPhone(int type);
	void notifyMilestone(LandmarkIconEntity changeRoleEntity);
	void refreshPedometerData(String steps);
	/**
	 * Combines a removal and an insertion for one timeline entity in one call, with the affected
	 * positions and a page number.
	 */
	void onRemoveAndAddTips(TimeLineEntity timeLineEntity, ArrayList<Integer> pagePositionList, int page);
	/**
	 * 刷新认领数据
	 */
	void startLocalMatchHeadFadeAnimator(DataClaimSuccess dataClaimSuccess);
	/**
	 * startLoading takes an int argument and stopLoading none, so they are declared as a
	 * start/stop pair.
	 */
	void startLoading(int i);
	void stopLoading();

}
