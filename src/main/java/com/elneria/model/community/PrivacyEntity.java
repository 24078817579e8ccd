package com.elneria.model.community;

import java.util.List;

/**
 * Who may see the user's measurements (parsed by fastjson): the switch and a page of people.
 */
public class PrivacyEntity {
	private int status;
	private ModelBean model;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public ModelBean getModel() {
		return model;
	}

	public void setModel(ModelBean model) {
		this.model = model;
	}

	public static class ModelBean {
		private int pageCount;
		private List<RecordListBean> recordList;

		public int getPageCount() {
			return pageCount;
		}

		public void setPageCount(int pageCount) {
			this.pageCount = pageCount;
		}

		public List<RecordListBean> getRecordList() {
			return recordList;
		}

		public void setRecordList(List<RecordListBean> recordList) {
			this.recordList = recordList;
		}

		public static class RecordListBean {
			private long userId;
			private String userName;
			private String headUrl;
			private int sex;
			private int measuredDataDisplay; // 0 hidden
			private int position;

			public long getUserId() {
				return userId;
			}

			public void setUserId(long userId) {
				this.userId = userId;
			}

			public String getUserName() {
				return userName;
			}

			public void setUserName(String userName) {
				this.userName = userName;
			}

			public String getHeadUrl() {
				return headUrl;
			}

			public void setHeadUrl(String headUrl) {
				this.headUrl = headUrl;
			}

			public int getSex() {
				return sex;
			}

			public void setSex(int sex) {
				this.sex = sex;
			}

			public int getMeasuredDataDisplay() {
				return measuredDataDisplay;
			}

			public void setMeasuredDataDisplay(int measuredDataDisplay) {
				this.measuredDataDisplay = measuredDataDisplay;
			}

			public int getPosition() {
				return position;
			}

			public void setPosition(int position) {
				this.position = position;
			}
		}
	}
}
