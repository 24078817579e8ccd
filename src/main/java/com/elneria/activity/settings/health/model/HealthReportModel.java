package com.elneria.activity.settings.health.model;

import java.util.List;

/**
 * The reply of periodReport/getAllReports (parsed by fastjson): the reports of one year and whether
 * older ones remain. An item's type is set on the phone (HealthReportType): a report or a year splitter.
 */
public class HealthReportModel {
	private boolean leftCount;
	private List<ReportResultBean> reportResult;

	public boolean isLeftCount() {
		return leftCount;
	}

	public void setLeftCount(boolean leftCount) {
		this.leftCount = leftCount;
	}

	public List<ReportResultBean> getReportResult() {
		return reportResult;
	}

	public void setReportResult(List<ReportResultBean> reportResult) {
		this.reportResult = reportResult;
	}

	public static class ReportResultBean {
		private int type;
		private int year;
		private String title;
		private String titleColor;
		private String imgUrl;
		private String pageUrl;

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public int getYear() {
			return year;
		}

		public void setYear(int year) {
			this.year = year;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getTitleColor() {
			return titleColor;
		}

		public void setTitleColor(String titleColor) {
			this.titleColor = titleColor;
		}

		public String getImgUrl() {
			return imgUrl;
		}

		public void setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
		}

		public String getPageUrl() {
			return pageUrl;
		}

		public void setPageUrl(String pageUrl) {
			this.pageUrl = pageUrl;
		}
	}
}
