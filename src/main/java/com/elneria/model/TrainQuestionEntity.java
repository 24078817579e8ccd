package com.elneria.model;

import java.util.List;

/**
 * The questionnaire after a day's workout (campQuestion, parsed by fastjson); the public fields
 * name the day it belongs to.
 */
public class TrainQuestionEntity {
	public long roleId;
	public String campId;
	public int weekIndex;
	public int weekDay;
	public int youyangPercent; // share of the day's aerobic actions done, in percent
	private boolean isShow;
	private List<ListBean> list;

	public boolean isIsShow() {
		return isShow;
	}

	public void setIsShow(boolean isShow) {
		this.isShow = isShow;
	}

	public List<ListBean> getList() {
		return list;
	}

	public void setList(List<ListBean> list) {
		this.list = list;
	}

	public static class ListBean {
		private String question;
		private int questionOrder;
		private List<ItemsBean> items;

		public String getQuestion() {
			return question;
		}

		public void setQuestion(String question) {
			this.question = question;
		}

		public int getQuestionOrder() {
			return questionOrder;
		}

		public void setQuestionOrder(int questionOrder) {
			this.questionOrder = questionOrder;
		}

		public List<ItemsBean> getItems() {
			return items;
		}

		public void setItems(List<ItemsBean> items) {
			this.items = items;
		}

		public static class ItemsBean {
			private int id;
			private String item;
			private int subquestionId;
			private int itemMin;
			private int itemMax;
			private int itemValue;

			public int getId() {
				return id;
			}

			public void setId(int id) {
				this.id = id;
			}

			public String getItem() {
				return item;
			}

			public void setItem(String item) {
				this.item = item;
			}

			public int getSubquestionId() {
				return subquestionId;
			}

			public void setSubquestionId(int subquestionId) {
				this.subquestionId = subquestionId;
			}

			public int getItemMin() {
				return itemMin;
			}

			public void setItemMin(int itemMin) {
				this.itemMin = itemMin;
			}

			public int getItemMax() {
				return itemMax;
			}

			public void setItemMax(int itemMax) {
				this.itemMax = itemMax;
			}

			public int getItemValue() {
				return itemValue;
			}

			public void setItemValue(int itemValue) {
				this.itemValue = itemValue;
			}
		}
	}
}
