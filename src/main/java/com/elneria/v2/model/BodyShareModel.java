/*
 * Prepares share-screen data from the score list that ReportDirect.getScoreList returns for a role
 * and body. Element 0 is the total, 1 is the body-type score, and 2 to 8 are single indices. The
 * constructor finds the lowest of indices 2 to 8 and keeps its label. The getters reorder the
 * scores as whole percentages, pick a phrase for the total's band, and map the total to a fixed
 * percentage string.
 */
package com.elneria.v2.model;

import com.elneria.v2.arithmetic.ReportDirect;
import com.elneria.v2.domain.BodyIndexEntity;
import com.elneria.model.login.RoleEntity;

public class BodyShareModel {
	
    
    float[] scoreList = new float[9];
    float totalScore ;
    String minScoreStr ; 
	
	public BodyShareModel(RoleEntity role,BodyIndexEntity body){
    	
    	scoreList = ReportDirect.getScoreList( role, body);
    	
    	totalScore = scoreList[0];
    	
    	float flag = scoreList[2]; //得分最低的指数
    	
    	minScoreStr = "脂肪率";
    	
    	// The strict less-than keeps the first lowest index on ties. Fat rate at index 2 keeps the
    	// label when no later index is lower.
    	for(int i=3;i<scoreList.length;i++){
    		if(scoreList[i] < flag){
    			flag = scoreList[i];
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

				default:
					break;
				}
    		}
    	}
    }
    
    public int[] GetScoreList(){
    	// Each score is multiplied by 100 and cut to an int, so 0.876 becomes 87. The order
    	// differs from scoreList, with visceral fat fourth and bone last.
    	int[] tempList = {
				(int)(scoreList[1]*100),//体型
				(int)(scoreList[2]*100),//脂肪率
				(int)(scoreList[3]*100),//肌肉率
				(int)(scoreList[8]*100),//内脏脂肪
				(int)(scoreList[7]*100),//基础代谢
				(int)(scoreList[5]*100),//水分
				(int)(scoreList[6]*100),//蛋白质
				(int)(scoreList[4]*100)//骨量
			};
    	
    	return tempList;
    }
    
    public int GetTotalScore(){
    	
    	// The total is cut to an int, so 89.9 becomes 89.
    	return (int) totalScore;
    }
       
    public String getSharedMessage(){
    	
    	String[] array = null;
    	if(totalScore >= 100){	
			array = new String[]{"健康成绩无懈可击","酷毙了","求超越O(∩_∩)O~~"};
		}else if(totalScore >= 90){			
			array = new String[]{"生活如此多娇，身体如此之好～","和满分只差一次长跑的距离～","身体倍棒，吃嘛嘛香~","直逼满分的节奏啊~","我是标兵我怕谁~"};
		}else if(totalScore >= 80){
			array = new String[]{"我要继续努力，直到没有上升空间","身体状态良好哦，还可以小小调整一下~","保持状态，继续刷榜~","退一步山穷水尽，进一步海阔天空~"};
		}else if(totalScore >= 70){
			array = new String[]{"拒绝中庸，下次争取跨入80分段！","身体太一般，成绩拿不出手>_<","确实太放纵鸟……必须立刻开始运动啦！"};
		}else if(totalScore >= 60){
			array = new String[]{"低空飘过……差点被及格线拉下去！","及格线徘徊，要注意生活方式了～","警钟敲响啦！前方及格线！"};
		}else if(totalScore >= 45){
			array = new String[]{"请尽快告别不良生活习惯～","万万没想到，我也有不及格的一天……","这分数也是醉了……"};
		}else if(totalScore >= 25){
			array = new String[]{"身体差成这样是闹哪样？"," 求骂醒，求监督，晒分明志！","身体状况男默女泪，求关心抚慰…","大餐腐败请远离我(>_<)～有运动的叫上我！"};
		}else{
			array = new String[]{"心塞惨了……","这节奏，是不是离挂不远了T-T……","求喷……"};
		}
    	
    	// Math.random()*3 cut to an int gives 0, 1 or 2, so only the first three phrases of a band
    	// can be picked.
    	int index = (int)(0+Math.random()*3);
    	
    	return array[index];
    	
    }
    
    public String getValueScalce(){
    	
    	// Bands are checked from the top, so a total of 85 stops at the 80 branch. Below 60 the
    	// steps are 10 wide, unlike the bands in getSharedMessage.
    	if(totalScore >= 100){
			return "15.7%";
		}else if(totalScore >= 90){
			return "59.5%";
		}else if(totalScore >= 80){
			return "39.6%";
		}else if(totalScore >= 70){
			return "24.9%";
		}else if(totalScore >= 60){
			return "16.7%";
		}else if(totalScore >= 50){
			return "9.4%";
		}else if(totalScore >= 40){
			return "3.9%";
		}else if(totalScore >= 30){
			return "1.3%";
		}else if(totalScore >= 20){
			return "0.3%";
		}else{
			return "0%";
		}
    	
    }

}
