package com.elneria.model.community;

import java.util.List;

/**
 * A tab of the community screen (parsed by fastjson); the root holds the tabs in list.
 */
public class CommunityEntity {
	private int id;
	private String name;
	private String href;
	private String imageUrl;
	private String selectedImageUrl;
	private List<CommunityEntity> list;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getSelectedImageUrl() {
		return selectedImageUrl;
	}

	public void setSelectedImageUrl(String selectedImageUrl) {
		this.selectedImageUrl = selectedImageUrl;
	}

	public List<CommunityEntity> getList() {
		return list;
	}

	public void setList(List<CommunityEntity> list) {
		this.list = list;
	}
}
