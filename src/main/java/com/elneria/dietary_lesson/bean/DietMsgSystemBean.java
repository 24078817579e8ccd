package com.elneria.dietary_lesson.bean;

import com.elneria.widget.fatBurning.CommonMessageEntity;
import java.util.List;

/**
 * System messages of the diet course.
 */
public class DietMsgSystemBean extends DietMsgBean {
	private List<RecordsBean> records;

	public List<RecordsBean> getRecords() {
		return records;
	}

	public void setRecords(List<RecordsBean> records) {
		this.records = records;
	}

	public static class RecordsBean extends CommonMessageEntity.BaseMsgsBean {
		private String checkUrl;

		public String getCheckUrl() {
			return checkUrl;
		}

		public void setCheckUrl(String checkUrl) {
			this.checkUrl = checkUrl;
		}
	}
}
