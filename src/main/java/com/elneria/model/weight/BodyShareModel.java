/*
 * Prepares data for sharing a body report. The constructor takes the score array from
 * ReportDirect.getScoreList, keeps element 0 as the total and labels the lowest of elements 2..8.
 * The remaining methods read those fields: GetScoreList rescales eight sub-scores,
 * getSharedMessage picks a random line from the total's band, and getValueScalce returns a fixed
 * percentage string for that band. getWeightBeatScale uses only its arguments.
 */
package com.elneria.model.weight;

import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.v2.arithmetic.ReportDirect;

import java.math.BigDecimal;

/**
 * 类说明 ：体重分享用model
 */

public class BodyShareModel {

	float totalScore;

	float[] scoreList = new float[9];

	String minScoreStr;

	public BodyShareModel(RoleEntity roleEntity, BodyIndexEntity entity) {

		// The returned array replaces the preallocated one and must hold at least nine values, or
		// the loop below throws.
		scoreList = ReportDirect.getScoreList(roleEntity, entity);
		totalScore = scoreList[0];
		float min = scoreList[2];
		minScoreStr = "脂肪率";
		// The comparison is strict, so ties keep the earlier index, and element 1 never takes
		// part. For example, 0.6 at index 2 and 0.5 at both 3 and 5 gives 肌肉率.
		for (int i = 3; i <= 8; i++) {
			if (scoreList[i] < min) {
				min = scoreList[i];

				switch (i) {
					case 3:
						minScoreStr = "肌肉率";
						break;
					case 4:
						minScoreStr = "骨量";
						break;
					case 5:
						minScoreStr = "水分";
						break;
					case 6:
						minScoreStr = "蛋白质";
						break;
					case 7:
						minScoreStr = "基础代谢率";
						break;

					case 8:
						minScoreStr = "内脏脂肪";
						break;

				}

			}

		}

	}

	public int[] GetScoreList() {
		int[] score_list = new int[8];

		// Each sub-score is multiplied by 100 and truncated, so 0.876 becomes 87. The output reads
		// source indices in the order 1, 2, 3, 8, 7, 5, 6, 4.
		score_list[0] = (int) (scoreList[1] * 100);
		score_list[1] = (int) (scoreList[2] * 100);
		score_list[2] = (int) (scoreList[3] * 100);
		score_list[3] = (int) (scoreList[8] * 100);
		score_list[4] = (int) (scoreList[7] * 100);
		score_list[5] = (int) (scoreList[5] * 100);
		score_list[6] = (int) (scoreList[6] * 100);
		score_list[7] = (int) (scoreList[4] * 100);

		return score_list;
	}

	public int GetTotalScore() {
		// The cast truncates, so 89.9 returns 89.
		return (int) totalScore;
	}

	public String getSharedMessage() {

		String str[];

		if (totalScore >= 100) {
			str = new String[]{"健康成绩无懈可击", "酷毙了", "求超越O(∩_∩)O~~"};

		} else if (totalScore >= 90) {

			str = new String[]{"生活如此多娇，身体如此之好～", "和满分只差一次长跑的距离～", "身体倍棒，吃嘛嘛香~", "直逼满分的节奏啊~", "我是标兵我怕谁~"};

		} else if (totalScore >= 80) {

			str = new String[]{"我要继续努力，直到没有上升空间", "身体状态良好哦，还可以小小调整一下~", "保持状态，继续刷榜~", "退一步山穷水尽，进一步海阔天空~"};

		} else if (totalScore >= 70) {

			str = new String[]{"拒绝中庸，下次争取跨入80分段！", "身体太一般，成绩拿不出手>_<", "确实太放纵鸟……必须立刻开始运动啦！",};

		} else if (totalScore >= 60) {

			str = new String[]{"低空飘过……差点被及格线拉下去！", "及格线徘徊，要注意生活方式了～", "警钟敲响啦！前方及格线！",};

		} else if (totalScore >= 45) {

			str = new String[]{"请尽快告别不良生活习惯～", "万万没想到，我也有不及格的一天……", "这分数也是醉了……",};

		} else if (totalScore >= 25) {

			str = new String[]{"身体差成这样是闹哪样？", " 求骂醒，求监督，晒分明志！", "身体状况男默女泪，求关心抚慰…", "大餐腐败请远离我(>_<)～有运动的叫上我！",};

		} else {

			str = new String[]{"心塞惨了……", "这刹那，一抹忧伤涌上心头TAT……", "求喷……",};

		}

		// Math.random is in [0, 1), so the index always falls within 0..length-1.
		int result = (int) (Math.random() * str.length + 0.0);

		return str[result];
	}

	public String getValueScalce() {

		String str;
		if (totalScore >= 100) {
			str = "15.7%";
		} else if (totalScore >= 90) {
			str = "59.5%";
		} else if (totalScore >= 80) {
			str = "39.6%";
		} else if (totalScore >= 70) {
			str = "24.9%";
		} else if (totalScore >= 60) {
			str = "16.7%";
		} else if (totalScore >= 50) {
			str = "9.4%";
		} else if (totalScore >= 40) {
			str = "3.9%";
		} else if (totalScore >= 30) {
			str = "1.3%";
		} else if (totalScore >= 20) {
			str = "0.3%";
		} else {
			str = "0%";
		}

		return str;
	}

	public String getWeightBeatScale(int mSex, float mWeight) {

		float beatWeight = 0.0f;

		// Weights below 10 return an empty string. Above 100 no branch applies, beatWeight stays
		// 0, and the result is "0.0".
		if (mWeight < 10.0f) {

			return "";
		}

		else if (mWeight >= 10.0f && mWeight <= 70.0f) {
			if (mSex == 0) {

				BigDecimal result = new BigDecimal(
						0.002 * mWeight * mWeight + 0.3469 * mWeight - 3.5905);

				beatWeight = result.floatValue();

			} else {

				BigDecimal result = new BigDecimal(
						0.0025 * mWeight * mWeight + 0.1997 * mWeight - 1.4662);

				beatWeight = result.floatValue();

			}

		} else if (mWeight > 70.0f && mWeight <= 100.0f) {

			if (mSex == 0) {
				BigDecimal result = new BigDecimal(0.0441 * mWeight * mWeight
						- 6.1063 * mWeight + 242.66);

				beatWeight = result.floatValue();
			} else {

				BigDecimal result = new BigDecimal(0.0438 * mWeight * mWeight
						- 5.1759 * mWeight + 170.17);

				beatWeight = result.floatValue();
			}
		}

		// 四舍五入的方法
		BigDecimal bd = new BigDecimal((double) beatWeight);
		// The value is rounded half up to two decimals, and Double.toString then drops trailing
		// zeros. For example, sex 0 at weight 50 gives 18.7545, which returns "18.75".
		bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);

		return Double.toString(bd.doubleValue());
	}

}
