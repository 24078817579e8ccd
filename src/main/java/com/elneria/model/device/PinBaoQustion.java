/*
 * Serializable pair of an id and a content string.
 */
package com.elneria.model.device;

import java.io.Serializable;

public class PinBaoQustion implements Serializable{
	
	public int id;
	public String content;

}
