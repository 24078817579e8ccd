/*
 * Tags a seek with where it came from, as an int code in type, and gives one check per code. The
 * no-argument constructor uses the default code, which isFromLastEnd reports.
 */
package com.elneria.model;

public class SeekEntity {

	public boolean isFromPreEnd() {
		return type == TYPE_FROM_PRE_END;
	}

	public static int TYPE_FROM_PRE_END = 1;
	public static int TYPE_FROM_CLICK = 2;
	public static int TYPE_FROM_START = 3;
	public static int TYPE_FROM_ENDRELAX = 4;
	public static int TYPE_FROM_DEFAULT = 0;
	public int type;

	public boolean isFromClick() {
		return type == TYPE_FROM_CLICK;
	}

	public boolean isFromLastEnd() {
		return type == TYPE_FROM_DEFAULT;
	}

	public boolean isFromStart() {
		return type == TYPE_FROM_START;
	}

	public boolean isFromEndRelax() {
		return type == TYPE_FROM_ENDRELAX;
	}

	public SeekEntity() {
		this(TYPE_FROM_DEFAULT);
	}

	public SeekEntity(int type) {
		this.type = type;
	}
}
