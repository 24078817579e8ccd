package com.elneria.model.community;

/**
 * An article of a user's profile or collection (articleType 14, parsed by fastjson); its id is
 * the item id.
 */
public class ProfileArticleEntity extends AffectionBaseEntity {
	private String title;
	private String image;
	private int clickNum;
	private int praise;
	private boolean isPraise;
	private int comment;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public int getClickNum() {
		return clickNum;
	}

	public void setClickNum(int clickNum) {
		this.clickNum = clickNum;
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

	public void setComment(int comment) {
		this.comment = comment;
	}

	public void setId(int id) {
		setItemId(id);
	}
}
