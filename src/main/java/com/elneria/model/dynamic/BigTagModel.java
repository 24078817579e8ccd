/*
 * Serializable base model for a tag card, holding local and role ids, display flags, share texts,
 * a body score and linked LabelReportDTO, MilestoneEntity and VigorResultModel objects. Getters
 * and setters pass values through without checks, and getState and getLayoutModel return empty
 * strings that subclasses may override.
 */
package com.elneria.model.dynamic;

import com.elneria.model.weightRecord.LabelReportDTO;

import java.io.Serializable;

public class BigTagModel implements Serializable{
	/**
	 * A fixed serialVersionUID keeps stored instances readable after compatible field changes;
	 * change it only when the serialized form stops being compatible.
	 */
	private static final long serialVersionUID = 1L;
	private long loaclID;
	private long roleID;
	private boolean isShowNoiseUi;
	private boolean isWeightNow;//体重判断
	private int totalSwitch;
	protected String shareContent;
	protected String shareCharacter;
	protected String shareBackground;
	protected String bodyScore;
	private int abnormal_flag;
	 /**
	  * Serializing this model also serializes each non-null linked object, so those classes must
	  * be Serializable too or writing fails.
	  */
	 private LabelReportDTO labelReportDTO; 
	 //里程碑
	 private MilestoneEntity milestoneEntity;
	 //是否是第一次记录体重
	 private boolean firstRecord;
	 
	 private boolean guideOpenRecord;
	 //成长指数
	 private VigorResultModel vigorResultModel;
	public VigorResultModel getVigorResultModel() {
		return vigorResultModel;
	}

	public void setVigorResultModel(VigorResultModel vigorResultModel) {
		this.vigorResultModel = vigorResultModel;
	}

	/**
	 * Field isShowNoiseUi maps to bean property showNoiseUi through isShowNoiseUi and
	 * setShowNoiseUi, the same pattern isWeightNow follows.
	 */
	public boolean isShowNoiseUi() {
		return isShowNoiseUi;
	}

	public void setShowNoiseUi(boolean isShowNoiseUi) {
		this.isShowNoiseUi = isShowNoiseUi;
	}

	public boolean isFirstRecord() {
		return firstRecord;
	}

	public void setFirstRecord(boolean firstRecord) {
		this.firstRecord = firstRecord;
	}

	public int getTotalSwitch() {
		return totalSwitch;
	}

	public void setTotalSwitch(int totalSwitch) {
		this.totalSwitch = totalSwitch;
	}

	public long getRoleID() {
		return roleID;
	}

	public void setRoleID(long roleID) {
		this.roleID = roleID;
	}

	public long getLoaclID() {
		return loaclID;
	}

	public void setLoaclID(long loaclID) {
		this.loaclID = loaclID;
	}
	/**
	 * Returns an empty string, never null, so callers may use the value without a null check.
	 */
	public String getState() {
		return "";
	};
	public String getLayoutModel(){
		return "";
	};
	 public MilestoneEntity getMilestoneEntity() {
		return milestoneEntity;
	}

	public boolean isGuideOpenRecord() {
		return guideOpenRecord;
	}

	public void setGuideOpenRecord(boolean guideOpenRecord) {
		this.guideOpenRecord = guideOpenRecord;
	}

	public void setMilestoneEntity(MilestoneEntity milestoneEntity) {
		this.milestoneEntity = milestoneEntity;
	}

	public LabelReportDTO getLabelReportDTO() {
			return labelReportDTO;
		}

		public void setLabelReportDTO(LabelReportDTO labelReportDTO) {
			this.labelReportDTO = labelReportDTO;
		}

	/**
	 * Accessors drop the underscore of abnormal_flag; the int reads 0 until set.
	 */
	public int getAbnormalFlag() {
		return abnormal_flag;
	}

	public void setAbnormalFlag(int abnormal_flag) {
		this.abnormal_flag = abnormal_flag;
	}

	/**
	 * The three share fields have no setters; only subclasses or same-package code can write them
	 * through protected access.
	 */
	public String getShareContent() {
		return shareContent;
	}

	public String getShareCharacter() {
		return shareCharacter;
	}

	public String getShareBackground() {
		return shareBackground;
	}

	public boolean isWeightNow() {
		return isWeightNow;
	}

	public void setWeightNow(boolean isWeightNow) {
		this.isWeightNow = isWeightNow;
	}

	public String getBodyScore() {
		return bodyScore;
	}

	public void setBodyScore(String bodyScore) {
		this.bodyScore = bodyScore;
	}

}
