package com.elneria.model.community;

/**
 * What a web page or a list tells the other lists about one deleted item (sent as JSON, so every
 * field has a setter). postion stays -1 when the sender does not know the row; the lists then find
 * it by articleType and id. refreshType names the list that sent it (4100 to 4105).
 */
public class AffectionDeleteEntity {
	private long id;
	private int articleType;
	private int postion = -1;
	private int refreshType;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getArticleType() {
		return articleType;
	}

	public void setArticleType(int articleType) {
		this.articleType = articleType;
	}

	public int getPostion() {
		return postion;
	}

	public void setPostion(int postion) {
		this.postion = postion;
	}

	public int getRefreshType() {
		return refreshType;
	}

	public void setRefreshType(int refreshType) {
		this.refreshType = refreshType;
	}
}
