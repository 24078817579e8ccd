/*
 * Turns a role and a body index record into share-page content. The constructor asks ReportDirect
 * for a score list, keeps index 0 as the total and finds the label of the lowest part score; the
 * other methods only read that state. GetScoreList reorders the part scores into percent ints. The
 * text methods pick a comment, a beat percentage or a weight comparison from fixed score or height
 * bands.
 */
package com.elneria.model.dynamic;

import com.elneria.model.login.RoleEntity;
import com.elneria.v2.arithmetic.ReportDirect;

import java.math.BigDecimal;

public class BodyShareModel {

	float[] scoreList = new float[9];
	float totalScore;
	String minScoreStr;
	
	public BodyShareModel(RoleEntity roleInfo, BodyIndexEntity bodyInfo){
		scoreList = ReportDirect.getScoreList(roleInfo, bodyInfo);
		totalScore = scoreList[0];
		// Index 2 is the starting minimum with its label, and index 1 is left out of the search.
		// The strict less-than keeps the earlier index on ties, so 0.7 at index 2 and 0.7 at index
		// 5 keep index 2's label.
		float min = scoreList[2];
		minScoreStr = "脂肪率";
		for(int i = 3; i < scoreList.length; i++){
			if(scoreList[i] < min){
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
	public int[] GetScoreList(){
		// The output takes source indices 1, 2, 3, 8, 7, 5, 6 and 4 in that order. Each value is
		// scaled by 100 and truncated, so 0.876 becomes 87.
		int[] scores = new int[8];
		scores[0] = (int)(scoreList[1] * 100);
		scores[1] = (int)(scoreList[2] * 100);
		scores[2] = (int)(scoreList[3] * 100);
		scores[3] = (int)(scoreList[8] * 100);

		scores[4] = (int)(scoreList[7] * 100);
		scores[5] = (int)(scoreList[5] * 100);
		scores[6] = (int)(scoreList[6] * 100);
		scores[7] = (int)(scoreList[4] * 100);
		return scores;
	}
	public int GetTotalScore(){
		return (int)totalScore;
	}
	/**
	 * 分享信息
	 * @return 评语
	 */
	public String getSharedMessage(){
		String[] messages;
		// Math.random() lies in [0, 1), so truncating it times 3 gives 0, 1 or 2.
		int i = (int) (0 + Math.random() * (3 - 0));//随机产生0到2之间的下标

		// Bands are tested from the top, so 85 falls into the 80 band. Every band's array has at
		// least three entries, so index i is always in range.
		if(totalScore >= 100){
			messages = new String[]{"健康成绩无懈可击", "酷毙了", "求超越O(∩_∩)O~~"};
		}else if(totalScore >= 90){
			messages = new String[]{"生活如此多娇，身体如此之好～", "和满分只差一次长跑的距离～",
					"身体倍棒，吃嘛嘛香~", "直逼满分的节奏啊~", "我是标兵我怕谁~"};
		}else if(totalScore >= 80){
			messages = new String[]{"我要继续努力，直到没有上升空间", "身体状态良好哦，还可以小小调整一下~",
					"保持状态，继续刷榜~", "退一步山穷水尽，进一步海阔天空~"};
		}else if(totalScore >= 70){
			messages = new String[]{"拒绝中庸，下次争取跨入80分段！", "身体太一般，成绩拿不出手>_<",
					"确实太放纵鸟……必须立刻开始运动啦！"};
		}else if(totalScore >= 60){
			messages = new String[]{"低空飘过……差点被及格线拉下去！", "及格线徘徊，要注意生活方式了～",
					"警钟敲响啦！前方及格线！"};
		}else if(totalScore >= 45){
			messages = new String[]{"请尽快告别不良生活习惯～", "万万没想到，我也有不及格的一天……",
					"这分数也是醉了……"};
		}else if(totalScore >= 25){
			messages = new String[]{"身体差成这样是闹哪样？", " 求骂醒，求监督，晒分明志！",
					"身体状况男默女泪，求关心抚慰…", "大餐腐败请远离我(>_<)～有运动的叫上我！"};
		}else{
			messages = new String[]{"心塞惨了……", "这刹那，一抹忧伤涌上心头TAT……", "求喷……"};
		}
		return messages[i];
	}
	/**
	 * 根据分数获取超越数据
	 * @return
	 */
	public String getValueScalce(){
		float total1 = totalScore;
		String score = "";
		// Uses ten-point bands tested from the top. 75 gives the 70 band's string, and anything
		// under 20 gives 0%.
		if(total1>=100){
			score = "15.7%";
		}else if(total1>=90){
			score = "59.5%";
		}else if(total1>=80){
			score = "39.6%";
		}else if(total1>=70){
			score = "24.9%";
		}else if(total1>=60){
			score = "16.7%";
		}else if(total1>=50){
			score = "9.4%";
		}else if(total1>=40){
			score = "3.9%";
		}else if(total1>=30){
			score = "1.3%";
		}else if(total1>=20){
			score = "0.3%";
		}else{
			score = "0%";
		}
		return score;
	}
	/**
	 * 计算体重与同运动的其他人相比
	 * @param gender
	 * @param height
	 * @return
	 */
	public  String getWeightBeatScale(int gender, float height){
		// Heights under 10 return an empty string, and heights over 100 give 0, which prints as
		// 0.0. Gender 0 takes the first formula in each range, and any other value takes the
		// second.
		if(height < 10){
			return "";
		}
		float val = 0;
		if(height >= 10 && height <= 70 ){
			if(gender == 0){
				double d = 0.3469*height + 0.002*height*height-3.5905;
				val = (float) d;
			}else{
				double d = 0.1997*height+0.0025*height*height-1.4662;
				val = (float) d;
			}
		}else if(height > 70 && height <=100){
			if(gender==0){
				double d = -6.1063*height +0.0441*height*height+242.66;
				val = (float) d;
			}else{
				double d = -5.1759*height +0.0438*height*height+170.17;
				val = (float) d;
			}
		}else{
			val = 0;
		}

		// Rounds half-up to two places, then prints the double. For gender 0 and height 50: 17.345
		// + 5 - 3.5905 = 18.7545, returned as 18.75.
		BigDecimal b = new BigDecimal(val); 
		return Double.toString(b.setScale(2,  BigDecimal.ROUND_HALF_UP).doubleValue());
	}

}
