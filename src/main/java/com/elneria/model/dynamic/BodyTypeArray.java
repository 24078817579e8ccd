/*
 * Maps a body type code from 1 to 9 to a display label. For some codes it picks one of two labels
 * by whether gender is 1, for others by whether idealStandard is above 60; any other code returns
 * a fixed fallback label.
 */
package com.elneria.model.dynamic;

public class BodyTypeArray {
	public static final int TYPE_WEIGHT = 1;
	public static final int TYPE_SPORT = 2;

	//根据体型代码、性别和标准程度返回体型名称
	public static String getBodyTypeStrInner(int bodyTypeCode, int gender, int idealStandard){
		switch (bodyTypeCode) {			
			case 1:
			{
				String ret = (idealStandard > 60) ? "隐性肥胖":"隐性胖";
				return ret;
			}
			case 2: {		
				String ret = (idealStandard > 60) ? "肥胖型":"偏胖型";
				return ret;
			}
			case 3:
				return (gender == 1) ? "肌肉型偏胖":"运动型偏胖";
			case 4:
				return "缺乏锻炼型";
			case 5:
				return "标准型";
			case 6: {
				String ret = (gender == 1) ? "标准肌肉型":"标准运动型";
				return ret;
			}
			case 7: {		
				String ret = (idealStandard > 60) ? "消瘦型":"偏瘦型";
				return ret;
			}
			case 8: {
				String ret = (gender == 1) ? "偏瘦肌肉型":"偏瘦运动型";
				return ret;
			}
			case 9:
				// Exactly 60 is not above 60, so it takes the gender-based branch.
				if(idealStandard > 60){				
					return "匀称型";
				}else{
					return (gender == 1) ? "肌肉发达型":"运动健美型";
				}
			default:
				return "机器错误";
		}
	}

}
