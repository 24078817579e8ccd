/*
 * Wraps a list of notifications that starts empty; setList replaces the list object rather than
 * copying into it.
 */
package com.elneria.model.dynamic;

import java.io.Serializable;
import java.util.ArrayList;

public class NotifyGroupEntity implements Serializable{
	public void setList(ArrayList<NotifyEntity> list) {
		this.list = list;
	}

	private ArrayList<NotifyEntity> list = new ArrayList<NotifyEntity>();

	public ArrayList<NotifyEntity> getList() {
		return list;
	}
}
