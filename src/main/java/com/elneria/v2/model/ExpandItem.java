package com.elneria.v2.model;

import com.elneria.v2.domain.Item;

/**
 * A timeline row that carries its time line entry's content (a JSON text) as its parameter.
 */
public class ExpandItem extends Item {

	private String param;

	public String getParam() {
		return param;
	}

	public void setParam(String param) {
		this.param = param;
	}
}
