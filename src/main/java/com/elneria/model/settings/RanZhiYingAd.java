package com.elneria.model.settings;

/**
 * The fat-burning camp advert of the "me" tab, parsed by RanZhiYingFactory.
 */
public class RanZhiYingAd {
	private int id;
	private String title;
	private String desc;
	private String link;
	private String startTime;
	private String endTime;
	private String shareTitle;
	private String shareUrl;
	private String shareIcon;
	private String shareLink;
	private String shareDesc;

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public void setShareIcon(String shareIcon) {
		this.shareIcon = shareIcon;
	}

	public void setShareLink(String shareLink) {
		this.shareLink = shareLink;
	}

	public void setShareDesc(String shareDesc) {
		this.shareDesc = shareDesc;
	}
}
