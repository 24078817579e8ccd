package com.elneria.model.checkin;

import java.io.Serializable;
import java.util.List;

/**
 * One question of the diet course questionnaire (diet/dietQuestion, parsed by fastjson).
 * access: the question screen has already restored the earlier answers.
 */
public class ClassQuestionModel implements Serializable {
	private int id;
	private String question;
	private String description;
	private List<ItemsBean> items;
	private boolean access;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List<ItemsBean> getItems() {
		return items;
	}

	public void setItems(List<ItemsBean> items) {
		this.items = items;
	}

	public boolean isAccess() {
		return access;
	}

	public void setAccess(boolean access) {
		this.access = access;
	}


	public static class ItemsBean implements Serializable {
		private int id;
		private String item;
		private String description;
		private List<SubquestionItemsBean> subquestionItems;
		private int choiceMax;
		private int isChoise;
		private int isAll;
		private int state; // UI: 2 chosen
		private int answerPosition;
		private int childCheckedCount;
		private boolean firstCheck;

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

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public List<SubquestionItemsBean> getSubquestionItems() {
			return subquestionItems;
		}

		public void setSubquestionItems(List<SubquestionItemsBean> subquestionItems) {
			this.subquestionItems = subquestionItems;
		}

		public int getChoiceMax() {
			return choiceMax;
		}

		public void setChoiceMax(int choiceMax) {
			this.choiceMax = choiceMax;
		}

		public int getIsChoise() {
			return isChoise;
		}

		public void setIsChoise(int isChoise) {
			this.isChoise = isChoise;
		}

		public int getIsAll() {
			return isAll;
		}

		public void setIsAll(int isAll) {
			this.isAll = isAll;
		}

		public int getState() {
			return state;
		}

		public void setState(int state) {
			this.state = state;
		}

		public int getAnswerPosition() {
			return answerPosition;
		}

		public void setAnswerPosition(int answerPosition) {
			this.answerPosition = answerPosition;
		}

		public int getChildCheckedCount() {
			return childCheckedCount;
		}

		public void setChildCheckedCount(int childCheckedCount) {
			this.childCheckedCount = childCheckedCount;
		}

		public void setFirstCheck(boolean firstCheck) {
			this.firstCheck = firstCheck;
		}


		public static class SubquestionItemsBean implements Serializable {
			private int id;
			private String item;
			private int state; // UI: 2 chosen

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

			public int getState() {
				return state;
			}

			public void setState(int state) {
				this.state = state;
			}
		}
	}
}
