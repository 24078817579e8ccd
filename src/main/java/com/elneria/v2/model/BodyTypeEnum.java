/*
 * Maps numeric body-type codes to display names chosen by sex and to a display color. Two families
 * share index values: ten current types with separate male and female names, and five OLD_ types
 * with a single name. Lookup by index walks declaration order, so a shared index resolves to the
 * current family.
 */
package com.elneria.v2.model;

import android.graphics.Color;

public enum BodyTypeEnum {
	YXFP(1,"隐性胖","隐性胖", Color.parseColor("#fd6788")), FP(2,"偏胖型","偏胖型", Color.parseColor("#fd6788")), 
	JRXFP(3,"肌肉型偏胖","运动型偏胖", Color.parseColor("#fd6788")), QFDLX(4,"缺乏锻炼型","运动不足型", Color.parseColor("#8cff79")), BZX(5,"标准型","标准型", Color.parseColor("#8cff79")), 
	BZXJRX(6,"标准肌肉型","标准运动型", Color.parseColor("#8cff79")), PSX(7,"偏瘦型","偏瘦型", Color.parseColor("#ffff00")), 
	PSJRX(8,"偏瘦肌肉型","偏瘦运动型", Color.parseColor("#ffff00")), JRFDX(9,"肌肉发达型","运动健美型", Color.parseColor("#ffff00")),
	ERROR(10,"机器错误","机器错误", Color.parseColor("#fd6788")),

	OLD_YXFP(1,"隐形肥胖", Color.parseColor("#fd6788")), OLD_FPX(2,"肥胖型", Color.parseColor("#fd6788")), OLD_QSX(3,"清瘦型", Color.parseColor("#8cff79")),
	OLD_BZX(4,"标准型", Color.parseColor("#8cff79")), OLD_JRFDX(5,"肌肉型", Color.parseColor("#ffff00"));

	/**
	 * Entry i holds the male name of the constant with index i + 1, for indices 1 to 9; the female
	 * array follows the same order.
	 */
	public static final String[] bodyTypeNames_male = {"隐性胖", "偏胖型", "肌肉型偏胖", "缺乏锻炼型",
			"标准型", "标准肌肉型", "偏瘦型", "偏瘦肌肉型", "肌肉发达型"};
	public static final String[] bodyTypeNames_female = {"隐性胖", "偏胖型", "运动型偏胖", "运动不足型", "标准型",
			"标准运动型", "偏瘦型", "偏瘦运动型", "运动健美型"};
	public static final String[] bodyTypeNames_old = {"隐性肥胖", "肥胖型", "消瘦型","标准型", "肌肉型"};



	private String name_male; // 中文名称_男
	private int index; // 索引index
	private int color;
	private String name_female;
	BodyTypeEnum(int index, String name_male, String name_female) {
		this.name_male = name_male;
		this.name_female = name_female;
		this.index = index;
	}

	/**
	 * Used by the OLD_ constants, whose female name stays null, so getName returns null for any
	 * sex other than 1.
	 */
	BodyTypeEnum(int index, String name_male, int color) {
		this(index, name_male, null, color);
	}
	BodyTypeEnum(int index, String name_male, String name_female, int color) {
		this.name_male = name_male;
		this.name_female = name_female;
		this.index = index;
		this.color = color;
	}
	/**
	 * 按性别获取身材名称数组
	 * @param sex
	 */
	public static String[] getBodyTypeArrayBySex(int sex, int age) {
		// Age is ignored; sex 1 selects the male list and every other value the female list.
		return (sex == 1) ? bodyTypeNames_male : bodyTypeNames_female;
	}

	/**
	 * 获取BodyTypeEnum实例
	 * @param bodyType
	 * @return
	 */
	public static BodyTypeEnum getEmnuByIndex(int bodyType) {
		// values() runs in declaration order, so for indices 1 to 5 the current constant matches
		// before its OLD_ twin, and any index outside 1 to 10 falls through to ERROR.
		for (BodyTypeEnum c : values()) {
			if (c.getIndex() == bodyType) {
				return c;
			}
		}
		return BodyTypeEnum.ERROR;
	}
	public String getName(int sex) {
		return ((sex == 1) ? name_male:name_female);
	}

	public int getColor() {
		return color;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
}
