package com.elneria.dietary_lesson.bean;

import com.elneria.model.community.AffectionBaseEntity;
import com.elneria.model.community.AffectionGetDataEntity;
import com.elneria.model.weightRecord.Label;
import java.util.ArrayList;
import java.util.List;

/**
 * A page of the course students' check-ins (parsed by fastjson from "model").
 */
public class StudentDynamicBean extends AffectionGetDataEntity {
	private List<RecordListBean> recordList;

	public List<RecordListBean> getRecordList() {
		return recordList;
	}

	public void setRecordList(List<RecordListBean> recordList) {
		this.recordList = recordList;
	}

	public static class RecordListBean extends AffectionBaseEntity {
		private CheckInBean checkIn;
		private EvaluateBean evaluate;

		public CheckInBean getCheckIn() {
			return checkIn;
		}

		public void setCheckIn(CheckInBean checkIn) {
			this.checkIn = checkIn;
		}

		public EvaluateBean getEvaluate() {
			return evaluate;
		}

		public void setEvaluate(EvaluateBean evaluate) {
			this.evaluate = evaluate;
		}

		public static class CheckInBean {
			private int checkId;
			private int userId;
			private int checkType;
			private String name;
			private int sex;
			private String headPortraitUrl;
			private String dateString;
			private String content;
			private String images; // comma-separated urls
			private int praise;
			private boolean isPraise;
			private int comment;
			private int isCoachComment; // 1: the coach has judged it

			public int getCheckId() {
				return checkId;
			}

			public void setCheckId(int checkId) {
				this.checkId = checkId;
			}

			public int getUserId() {
				return userId;
			}

			public void setUserId(int userId) {
				this.userId = userId;
			}

			public int getCheckType() {
				return checkType;
			}

			public void setCheckType(int checkType) {
				this.checkType = checkType;
			}

			public String getName() {
				return name;
			}

			public void setName(String name) {
				this.name = name;
			}

			public int getSex() {
				return sex;
			}

			public void setSex(int sex) {
				this.sex = sex;
			}

			public String getHeadPortraitUrl() {
				return headPortraitUrl;
			}

			public void setHeadPortraitUrl(String headPortraitUrl) {
				this.headPortraitUrl = headPortraitUrl;
			}

			public String getDateString() {
				return dateString;
			}

			public void setDateString(String dateString) {
				this.dateString = dateString;
			}

			public String getContent() {
				return content;
			}

			public void setContent(String content) {
				this.content = content;
			}

			public String getImages() {
				return images;
			}

			public void setImages(String images) {
				this.images = images;
			}

			public int getPraise() {
				return praise;
			}

			public void setPraise(int praise) {
				this.praise = praise;
			}

			public boolean isIsPraise() {
				return isPraise;
			}

			public void setIsPraise(boolean isPraise) {
				this.isPraise = isPraise;
			}

			public int getComment() {
				return comment;
			}

			public void setComment(int comment) {
				this.comment = comment;
			}

			public int getIsCoachComment() {
				return isCoachComment;
			}

			public void setIsCoachComment(int isCoachComment) {
				this.isCoachComment = isCoachComment;
			}
		}

		public static class EvaluateBean {
			private String coachName;
			private int coachSex;
			private String coachHeadPortraitUrl;
			private String content;
			private int starLevel;
			private String label; // comma-separated label names
			private List<Label> labels;

			public String getCoachName() {
				return coachName;
			}

			public void setCoachName(String coachName) {
				this.coachName = coachName;
			}

			public int getCoachSex() {
				return coachSex;
			}

			public void setCoachSex(int coachSex) {
				this.coachSex = coachSex;
			}

			public String getCoachHeadPortraitUrl() {
				return coachHeadPortraitUrl;
			}

			public void setCoachHeadPortraitUrl(String coachHeadPortraitUrl) {
				this.coachHeadPortraitUrl = coachHeadPortraitUrl;
			}

			public String getContent() {
				return content;
			}

			public void setContent(String content) {
				this.content = content;
			}

			public int getStarLevel() {
				return starLevel;
			}

			public void setStarLevel(int starLevel) {
				this.starLevel = starLevel;
			}

			public String getLabel() {
				return label;
			}

			public void setLabel(String label) {
				this.label = label;
			}


			public List<Label> getLabels() {
				return labels;
			}

			/** builds the label chips from the label names */
			public void setLabels() {
				labels = new ArrayList<Label>();
				if (label == null || label.length() == 0) {
					return;
				}
				for (String name : label.split(",")) {
					Label chip = new Label();
					chip.name = name;
					chip.wordColor = "#FFFFFF";
					labels.add(chip);
				}
			}
		}
	}
}
