package com.elneria.model.main;

import java.util.List;

/**
 * The payment reminders of unpaid camp orders (payPush/loadPayRemind).
 */
public class PayOrderModel {
	private List<RemindDOListBean> remindDOList;

	public List<RemindDOListBean> getRemindDOList() {
		return remindDOList;
	}

	public void setRemindDOList(List<RemindDOListBean> remindDOList) {
		this.remindDOList = remindDOList;
	}

	public static class RemindDOListBean {
		private String goodsName;
		private String remindWriter;
		private String severalWeeks;
		private long startTime;
		private String imageUrl;
		private String goTOUrl;

		public String getGoodsName() {
			return goodsName;
		}

		public void setGoodsName(String goodsName) {
			this.goodsName = goodsName;
		}

		public String getRemindWriter() {
			return remindWriter;
		}

		public void setRemindWriter(String remindWriter) {
			this.remindWriter = remindWriter;
		}

		public String getSeveralWeeks() {
			return severalWeeks;
		}

		public void setSeveralWeeks(String severalWeeks) {
			this.severalWeeks = severalWeeks;
		}

		public long getStartTime() {
			return startTime;
		}

		public void setStartTime(long startTime) {
			this.startTime = startTime;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public String getGoTOUrl() {
			return goTOUrl;
		}

		public void setGoTOUrl(String goTOUrl) {
			this.goTOUrl = goTOUrl;
		}
	}
}
