package com.elneria.model.trend;

import java.util.List;

/**
 * The comparison of the indexes over a period (trend/indexComparison, parsed by fastjson).
 */
public class TrendIndexComparison {
	private String analyzeErrorMsg;
	private long startDate;
	private long endDate;
	private int period;
	private List<DataBean> data;
	private List<PeriodListBean> periodList;

	public String getAnalyzeErrorMsg() {
		return analyzeErrorMsg;
	}

	public void setAnalyzeErrorMsg(String analyzeErrorMsg) {
		this.analyzeErrorMsg = analyzeErrorMsg;
	}

	public long getStartDate() {
		return startDate;
	}

	public void setStartDate(long startDate) {
		this.startDate = startDate;
	}

	public long getEndDate() {
		return endDate;
	}

	public void setEndDate(long endDate) {
		this.endDate = endDate;
	}

	public int getPeriod() {
		return period;
	}

	public void setPeriod(int period) {
		this.period = period;
	}

	public List<DataBean> getData() {
		return data;
	}

	public void setData(List<DataBean> data) {
		this.data = data;
	}

	public List<PeriodListBean> getPeriodList() {
		return periodList;
	}

	public void setPeriodList(List<PeriodListBean> periodList) {
		this.periodList = periodList;
	}

	public static class DataBean {
		private int type; // 1 to 8: the indexes
		private String start;
		private String end;
		private int flag;

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public String getStart() {
			return start;
		}

		public void setStart(String start) {
			this.start = start;
		}

		public String getEnd() {
			return end;
		}

		public void setEnd(String end) {
			this.end = end;
		}

		public int getFlag() {
			return flag;
		}

		public void setFlag(int flag) {
			this.flag = flag;
		}
	}

	public static class PeriodListBean {
		private int period;
		private int count;
		private int sortingIndex;

		public int getPeriod() {
			return period;
		}

		public void setPeriod(int period) {
			this.period = period;
		}

		public int getCount() {
			return count;
		}

		public void setCount(int count) {
			this.count = count;
		}

		public int getSortingIndex() {
			return sortingIndex;
		}

		public void setSortingIndex(int sortingIndex) {
			this.sortingIndex = sortingIndex;
		}
	}
}
