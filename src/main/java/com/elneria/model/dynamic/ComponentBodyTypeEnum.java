package com.elneria.model.dynamic;

/**
 * The items of a body-composition report; the index is ReportEntity's report_type (GetBodyType),
 * as the server's reports and ReportDirect give it and GuidanceExplainController places them (1
 * muscle to 8 BMR). Every item up to BMI is drawn as a plain region bar, the baby items lie
 * between BABYHEIGHT and BABYHEAD.
 */
public enum ComponentBodyTypeEnum {
	MUSCLE(1, "肌肉率"),
	FAT(2, "体脂肪率"),
	BONE(3, "骨量"),
	WEIGHT(4, "体重"),
	INFAT(5, "内脏脂肪等级"),
	WATER(6, "体水分率"),
	PROTEIN(7, "蛋白质率"),
	BMR(8, "基础代谢率"),
	BMI(9, "BMI"),
	MUSCLEQUALITY(10, "肌肉等级"),
	BABYHEIGHT(11, "身高"),
	BABYWEIGHT(12, "体重"),
	BABYHEAD(13, "头围"),
	HEALTH(14, "健康风险"),
	HEARTRATE(15, "心率");

	private final int index;
	private final String name;

	ComponentBodyTypeEnum(int index, String name) {
		this.index = index;
		this.name = name;
	}

	public int getIndex() {
		return index;
	}

	public String getName() {
		return name;
	}

	/** an unknown index gives WEIGHT */
	public static ComponentBodyTypeEnum getEmnuByIndex(int index) {
		for (ComponentBodyTypeEnum t : values()) {
			if (t.index == index) {
				return t;
			}
		}
		return WEIGHT;
	}
}
