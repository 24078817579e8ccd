package com.elneria.model.community;

import java.util.List;

/**
 * A page of topics (topic/listAllTopicPublisher, parsed by fastjson).
 */
public class AllTopicPulisherEntity {
	private int currentPage;
	private List<RecordListBean> recordList;

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public List<RecordListBean> getRecordList() {
		return recordList;
	}

	public void setRecordList(List<RecordListBean> recordList) {
		this.recordList = recordList;
	}

	public static class RecordListBean {
		private int topicId;
		private String title;
		private int involveNum;
		private int type;

		public int getTopicId() {
			return topicId;
		}

		public void setTopicId(int topicId) {
			this.topicId = topicId;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public int getInvolveNum() {
			return involveNum;
		}

		public void setInvolveNum(int involveNum) {
			this.involveNum = involveNum;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}
	}
}
