package com.elneria.increase.model;

/**
 * The food advice dialog (parsed by fastjson).
 */
public class AdFoodDetailsEntity {
	private int model;
	private DetailBean detail;

	public int getModel() {
		return model;
	}

	public void setModel(int model) {
		this.model = model;
	}

	public DetailBean getDetail() {
		return detail;
	}

	public void setDetail(DetailBean detail) {
		this.detail = detail;
	}

	public static class DetailBean {
		private int cardId;
		private String icon;
		private String head;
		private String document;
		private String source;
		private String detail;
		private String button;
		private String link;

		public int getCardId() {
			return cardId;
		}

		public void setCardId(int cardId) {
			this.cardId = cardId;
		}

		public String getIcon() {
			return icon;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}

		public String getHead() {
			return head;
		}

		public void setHead(String head) {
			this.head = head;
		}

		public String getDocument() {
			return document;
		}

		public void setDocument(String document) {
			this.document = document;
		}

		public String getSource() {
			return source;
		}

		public void setSource(String source) {
			this.source = source;
		}

		public String getDetail() {
			return detail;
		}

		public void setDetail(String detail) {
			this.detail = detail;
		}

		public String getButton() {
			return button;
		}

		public void setButton(String button) {
			this.button = button;
		}

		public String getLink() {
			return link;
		}

		public void setLink(String link) {
			this.link = link;
		}
	}
}
