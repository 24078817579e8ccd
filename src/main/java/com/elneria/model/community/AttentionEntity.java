package com.elneria.model.community;

import java.util.List;

/**
 * The people the user follows; show: some follow each other.
 */
public class AttentionEntity {
	private boolean show;
	private List<FollowerEntity> list;

	public boolean isShow() {
		return show;
	}

	public void setShow(boolean show) {
		this.show = show;
	}

	public List<FollowerEntity> getList() {
		return list;
	}

	public void setList(List<FollowerEntity> list) {
		this.list = list;
	}
}
