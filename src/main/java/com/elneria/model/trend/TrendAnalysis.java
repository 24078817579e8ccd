/*
 * Builds four Chinese-language summary texts about a role's weight and body composition over a
 * week, month or quarter, all computed once in the constructor. The constructor keeps only
 * readings with positive weight and body fat and picks a start and an end reading; with a single
 * reading it averages earlier stored day values from OperationDB_BodyIndex to get the start. It
 * then runs initMessage1, initMessage2, initMessage3 and initHealthyMessage in that order.
 * initMessage2 sets weightWaveState1 from the swing between the max and min readings, and
 * initMessage3 sets weightWaveState2 from the changes in fat mass, muscle mass and BMR.
 * initHealthyMessage combines both states, so it has to run last. When no usable start reading
 * exists, only message1 is filled and the other texts stay empty.
 */
package com.elneria.model.trend;

import android.content.Context;

import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.db.OperationDB_BodyIndex;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.dynamic.ReportEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.utils.NumUtils;
import com.elneria.v2.arithmetic.ReportDirect;

import java.util.ArrayList;

public class TrendAnalysis {
	/**
	 * Start and end of the comparison; the deltas in the messages are taken between these two.
	 * With a single reading, firstBody is an average of earlier day values rather than an entry of
	 * the list.
	 */
	private BodyIndexEntity firstBody;
	private BodyIndexEntity lastBody;
	/**
	 * Heaviest and lightest readings of the period, passed in by the caller for two or more
	 * readings, or chosen from firstBody and lastBody for one; initMessage2 uses their weight gap
	 * and the days between them.
	 */
	private BodyIndexEntity maxBody, minBody;
	/**
	 * Default to empty text, so the getters return empty text for any message the constructor
	 * never reaches.
	 */
	private String message1 = "";
	private String message2 = "";
	private String message3 = "";
	private RoleEntity role;
	/**
	 * typeFlag picks the period wording (2 month, 3 quarter, any other value week in initMessage1,
	 * while the no-data text only knows 1, 2 and 3); timeFlag 0 to 4 picks a time-of-day band, and
	 * any other value adds no band text.
	 */
	private int typeFlag, timeFlag;
	private String healthyMessage = "";
	/**
	 * 数据不足一个周期，起始数据取自本周期之前
	 */
	private boolean firstBodyIsNotDateOfThisPhases  = false;
	//************体重波动状态,用于健康减重,1为平稳 2为波动较大
	private int weightWaveState1 = 0;
	/**
	 * 0 means not yet decided; weightWaveState1 is set by initMessage2 and weightWaveState2 by
	 * initMessage3, and initHealthyMessage only maps the values 1 and 2.
	 */
	private int weightWaveState2 = 0;
	/**
	 * 完整数据列表
	 */
	private ArrayList<BodyIndexEntity> bodyIndexList;

	private Context mContext;

	/**
	 * 
	 * @param maxBody
	 *            期间体重的极大值
	 * @param minBody
	 *            期间体重的极小值
	 */
	public TrendAnalysis(Context mContext,RoleEntity role, long firstTimeStamp,
			long lastTimeStamp, BodyIndexEntity maxBody, BodyIndexEntity minBody,
			BodyIndexEntity[] bodys, int typeFlag, int timeFlag) {
		// The array order is taken as time order: after filtering, index 0 becomes the start and
		// the last element the end. Readings with zero or negative weight or body fat are dropped,
		// so every later formula works with positive values.
		this.typeFlag = typeFlag;
		this.timeFlag = timeFlag;
		bodyIndexList = new ArrayList<BodyIndexEntity>();
		this.mContext=mContext;
		this.role=role;
		for (BodyIndexEntity body : bodys) {
			if (body != null) {
				if (body.getWeight()>0&&body.getBody_fat()>0) {
					bodyIndexList.add(body);
				}
			}
		}
		// No usable reading: only message1 gets the no-data text and the other messages stay
		// empty.
		if (bodyIndexList.size()<=0) {
			message1 =  getMessage1WhenHasNoData();
			return;
		}

		//判断是否只有一条数据
		if (bodyIndexList.size()==1) {
			BodyIndexEntity lastBodyIndex=null;
			// With one reading in the period, the start comes from stored day values before
			// firstTimeStamp for this role and timeFlag, averaged into one entity; the caller's
			// maxBody and minBody are then not used.
			ArrayList<BodyIndexEntity> valueList=OperationDB_BodyIndex.selectDayValuesBeforeTimestampAndNotAbnormal(mContext, firstTimeStamp, role.getRole_id(), timeFlag);
			if (valueList!=null&&valueList.size()>0) {
				lastBodyIndex=BodyIndexEntity.getAvgValueByArrayList(valueList);
			}
			// Without earlier data there is nothing to compare against, so only the keep-measuring
			// hint is set.
			if (lastBodyIndex==null) {
				message1 = "请持续测量，才能查看深度分析喔～";
				return;
			}
			this.firstBody=lastBodyIndex;
			this.lastBody=bodyIndexList.get(bodyIndexList.size()-1);
			// Max and min are rebuilt from just these two points; with equal weights the single
			// reading becomes maxBody.
			if (this.firstBody.getWeight()>this.lastBody.getWeight()) {
				this.maxBody=this.firstBody;
				this.minBody=this.lastBody;
			}else {
				this.maxBody=this.lastBody;
				this.minBody=this.firstBody;
			}
			// Makes initMessage1 describe the start weight as the latest one before the period
			// instead of the period's initial weight.
			firstBodyIsNotDateOfThisPhases = true;
		}else{
			firstBody = bodyIndexList.get(0);
			lastBody = bodyIndexList.get(bodyIndexList.size() - 1);
			this.maxBody = maxBody;
			this.minBody = minBody;
		}
		// Order matters: initHealthyMessage reads the wave states that initMessage2 and
		// initMessage3 set.
		initMessage1();
		initMessage2();
		initMessage3();
		initHealthyMessage();
	}

	public String getMessage1() {
		return message1;
	}

	/**
	 * The setters only overwrite the stored text; nothing is recomputed and the wave states do not
	 * change.
	 */
	public void setMessage1(String message1) {
		this.message1 = message1;
	}

	public String getMessage2() {
		return message2;
	}

	public void setMessage2(String message2) {
		this.message2 = message2;
	}

	public String getMessage3() {
		return message3;
	}

	public void setMessage3(String message3) {
		this.message3 = message3;
	}

	public String getHealthyMessage() {
		return healthyMessage;
	}

	public void setHealthyMessage(String healthyMessage) {
		this.healthyMessage = healthyMessage;
	}

	/**
	 * A gain target (above zero) judges only the composition state. A zero or negative target
	 * needs both states; for example, weightWaveState1 2 and weightWaveState2 1 give "减重方式：较健康". A
	 * pair containing a 0 state matches no branch and leaves just the prefix.
	 */
	private void initHealthyMessage() {
		StringBuffer sb = new StringBuffer();
		if (role.getWeight_change_target() > 0) {
			sb.append("增重方式：");
			if (weightWaveState2==1) {
				sb.append("健康");
			}else{
				sb.append("不健康");
			}
				
		} else{
			sb.append("减重方式：");
			//波动平稳且成分变化健康
			if (weightWaveState1==1&&weightWaveState2==1) {
				sb.append("健康");
			//波动较大
			}else if(weightWaveState1==2&&weightWaveState2==1){
			  // The healthyMessage values assigned in these branches are replaced by the builder's
			  // full text at the end of the method.
			  healthyMessage ="较健康";
			  sb.append(healthyMessage);
			}else if(weightWaveState1==1&&weightWaveState2==2){
				healthyMessage ="较不健康";
				sb.append(healthyMessage);
			}else if(weightWaveState1==2&&weightWaveState2==2){
				healthyMessage ="不健康";
				sb.append(healthyMessage);
			}
		}
		healthyMessage = sb.toString();
	}

	/**
	 * Branches first on the target direction, then on the weight direction, then on the signs of
	 * the muscle and fat deltas, and writes message3 and weightWaveState2.
	 */
	private void initMessage3() {
		// Deltas are kept in tenths of a kg so the branches compare integers, with mass = percent
		// / 100 × weight. For example, 70 kg at 30% fat (21 kg) then 68 kg at 28% fat (19.04 kg)
		// gives (19.04 − 21) × 10 = −19.6 before NumUtils.roundFloatToInt; the messages divide by
		// 10f again for display.
		int dMuscleKg = NumUtils.roundFloatToInt((lastBody.getMuscle_race()
				/ 100f * lastBody.getWeight() - firstBody.getMuscle_race()
				/ 100f * firstBody.getWeight()) * 10);
		int dFriKg = NumUtils.roundFloatToInt((lastBody.getBody_fat() / 100f
				* lastBody.getWeight() - firstBody.getBody_fat() / 100f
				* firstBody.getWeight()) * 10);
		// The BMR difference is truncated toward zero by the cast, not rounded.
		int dBmr = (int) (lastBody.getBmr() - firstBody.getBmr());
		int dWeight10 = NumUtils.roundFloatToInt((lastBody.getWeight() - firstBody
				.getWeight()) * 10);
		String friMsg="";

		if (role.getWeight_change_target() <= 0) {
			// With weight up, rising fat gives state 2, and falling fat gives state 1. Unchanged
			// fat with more muscle also gives state 1. Unchanged fat with no muscle gain sets
			// neither message3 nor weightWaveState2.
			if (dWeight10 > 0) {
				if (dFriKg > 0) {//体重上升  脂肪上升
					weightWaveState2 =2;
					if (dMuscleKg >= 0) {
						friMsg = "上升了" + NumUtils.roundValue(dFriKg / 10f)
								+ "kg之多";
						message3 = "在您增加的"
								+ NumUtils.roundValue(dWeight10 / 10f)
								+ "kg体重中，体脂肪" + friMsg
								+ "。这说明您应该控制热量摄入啦。目前您摄入的热量超过了每天的消耗量，造成脂肪在身体里逐渐堆积。请参照饮食建议调整自己的生活方式，健康控制体重。";
					} else {
						//体重上升  脂肪增加  肌肉减少
						message3 = "在您增加的"
								+ NumUtils.roundValue(dWeight10 / 10f)
								+ "kg体重中，体脂肪上升了" + NumUtils.roundValue(dFriKg / 10f)
								+ "kg之多，并伴有水分和肌肉的损失。这说明您应该控制热量摄入，增加运动啦。否则一方面摄入热量过多会造成脂肪囤积，另一方面由于不运动，肌肉的逐渐流失会造成基础代谢率持续下降，摄入的热量就更加消耗不掉。请参照每日运动目标和饮食建议调整自己的生活方式，开始健康减重。";
					}
				} else if (dFriKg < 0) {//体重上升  脂肪下降  说明身材保持的很好
					weightWaveState2 =1;
					friMsg = "虽然体重增加了"
							+ NumUtils.roundValue(dWeight10 / 10f) + "kg，";
					if (dBmr > 0) {
						// 脂肪降低，基础代谢率也提高  这说明  身材正在变得更好
						message3 = friMsg
								+ "但体脂肪实际下降了"
								+ NumUtils.roundValue(dFriKg * -1 / 10f)
								+ "kg，基础代谢率也上升了"
								+ dBmr
								+ "Kcal。这说明您身材正在变得更好，而且代谢能力增强了，每天消耗更多热量，就不易复胖。请不必担忧体重的上升，您的减重方式非常健康，请继续保持。";
					} else {
						message3 = friMsg
								+ "但体脂肪实际下降了"
								+ NumUtils.roundValue(dFriKg * -1 / 10f)
								+ "kg。这说明您身材正在变得更好，而且代谢能力增强了，每天消耗更多热量，就不易复胖。请不必担忧体重的上升，您的减重方式非常健康，请继续保持。";

					}
				}else if (dMuscleKg>0) {
					//肌肉变多   脂肪没有变
					weightWaveState2 =1;
					friMsg = "虽然体重增加了"
							+ NumUtils.roundValue(dWeight10 / 10f) + "kg，";
					// The BMR figure is printed only when the BMR change is zero or higher.
					if (dBmr < 0) {
						message3 = friMsg
								+ "但体脂肪并没有增加。这说明您身材正在变得更好，而且代谢能力增强了，每天消耗更多热量，就不易复胖。请不必担忧体重的上升，您的减重方式非常健康，请继续保持。";
					} else {

						message3 = friMsg
								+ "但体脂肪并没有增加,基础代谢率上升了"
								+ dBmr
								+ "Kcal。这说明您身材正在变得更好，而且代谢能力增强了，每天消耗更多热量，就不易复胖。请不必担忧体重的上升，您的减重方式非常健康，请继续保持。";
					}
				}
			} else if (dWeight10 < 0) {//体重下降  
				
				// When no muscle was lost, the case counts as healthy whatever the fat delta; a
				// zero or positive fat delta is worded as a slight drop.
				if (dMuscleKg >= 0) {//肌肉没有减少
					String friRst = "";
					if (dFriKg<0) {
						friRst = "下降了"
								+ NumUtils.roundValue(-dFriKg / 10f)
								+ "kg";
					}else {
						friRst = "略微下降";
					}
					if (dBmr>0) {//基础代谢 上升
						message3 = "在您减掉的"
								+ NumUtils.roundValue(-dWeight10 / 10f)
								+ "kg体重中，体脂肪"+friRst+"，基础代谢率上升了" + dBmr
								+ "Kcal。您的代谢能力正在增强中，每天消耗更多热量，就不易复胖。请继续保持当前的生活方式。";
					} else {
						message3 = "在您减掉的"
								+ NumUtils.roundValue(-dWeight10 / 10f)
								+ "kg体重中，体脂肪"+friRst+"。您的代谢能力正在增强中，每天消耗更多热量，就不易复胖。请继续保持当前的生活方式。";
					}
					weightWaveState2 =1;
				} else if (dFriKg>0){  //体重下降  肌肉减少  脂肪反而增加
					weightWaveState2 =2;
					message3 = "您虽然减掉了"
							+ NumUtils.roundValue(-dWeight10 / 10f)
							+ "kg体重，但体脂肪反而上升了"+NumUtils.roundValue(dFriKg / 10f)+"kg。这说明您减掉的都是身体必需的水分和肌肉，影响健康和身材的脂肪却没有减掉。如果您正在过分节食，请马上停止，并参照每日运动目标和饮食建议调整生活方式，健康减脂。";
				} else if (dFriKg<0){  //体重下降  脂肪减少  肌肉减少   
					// 说明  大部分是肌肉  或者脂肪
					if (dFriKg/(float)dMuscleKg*1.0f>=1.5) {
						// Both deltas are negative here, so the ratio is positive. Fat loss at
						// least 1.5 times the muscle loss, such as −30 and −10 giving 3.0, counts
						// as mostly fat (state 1). A ratio such as −10 and −10 giving 1.0 counts
						// as mostly water (state 2).
						weightWaveState2 =1;
						message3 = "在您减掉的"
								+ NumUtils.roundValue(-dWeight10 / 10f)
								+ "kg体重中，体脂肪占"+NumUtils.roundValue(-dFriKg / 10f)+"kg。这说明您减掉的大部分都是体脂肪，伴随着一些正常流失的水分，您的减重方式比较健康，请继续保持。";
					}else {
						weightWaveState2 =2;
						
					message3 = "在您减掉的"
							+ NumUtils.roundValue(-dWeight10 / 10f)
							+ "kg体重中，体脂肪只占"+NumUtils.roundValue(-dFriKg / 10f)+"kg。这说明您减掉的大部分都是水分，体重极易反弹。过度节食的减重方式严重有损健康，请参照每日运动目标和饮食建议调整自己的生活方式。";
					}
				}  else if (dFriKg==0&&dMuscleKg<0){  
					//只有  体重和 肌肉的减少
					weightWaveState2 =2;
					message3 = "您减掉的"
							+ NumUtils.roundValue(-dWeight10 / 10f)
							+ "kg体重中没有体脂肪的减少，全部是水分，体重极易反弹。过度节食的减重方式严重有损健康，请参照每日运动目标和饮食建议调整自己的生活方式。";
				}
				
			} else{  //体重不变
				//一般情况 体重稳定是健康的   减少的是肌肉是不健康的
				if (dMuscleKg<0) {//肌肉减少了
					// Weight is flat to the tenth of a kg; muscle loss is unhealthy, and the fat
					// amount is printed only when fat rose.
					weightWaveState2 =2;
					String friKg = "";
					if (dFriKg>0) {
						friKg = NumUtils.roundValue(dFriKg / 10f) + "kg之多";
					}
					friMsg = "您的体重虽然没有变化，但体脂肪上升了"+friKg+"，并伴有水分和肌肉的损失。这说明您应该控制热量摄入，增加运动啦。否则一方面摄入热量过多会造成脂肪囤积，另一方面由于不运动，肌肉的逐渐流失会造成基础代谢率持续下降，摄入的热量就更加消耗不掉。请参照每日运动目标和饮食建议调整自己的生活方式，开始健康减重。";
				}else if(dMuscleKg>0){//肌肉增加了
					weightWaveState2 =1;
					String friKg = "";
					if (dFriKg<0) {
						friKg = NumUtils.roundValue(-dFriKg / 10f) + "kg";
					}
					if (dBmr>0) {
						friMsg = "您的体重虽然没有变化，但体脂肪下降了"+friKg+"，基础代谢率上升了"+dBmr+"Kcal。您的代谢能力正在增强中，每天消耗更多热量，就不易复胖。请继续保持当前的生活方式。";
					}else {
						friMsg = "您的体重虽然没有变化，但体脂肪下降了"+friKg+"。您的代谢能力正在增强中，每天消耗更多热量，就不易复胖。请继续保持当前的生活方式。";
					}
				}else {//肌肉基本没变
					//需要判断脂肪得变化
					boolean isDone = false;
					if (bodyIndexList.size()>0) {
						// The latest entry is the reference that every earlier entry is compared
						// against.
						BodyIndexEntity bodyIndexEntity1 = bodyIndexList.get(bodyIndexList.size()-1);
						// Walks back from the second-to-last entry to index 0. The first entry
						// whose truncated fat mass (percent × kg) differs from the latest one
						// decides the trend. With one entry the loop never runs, so the "no
						// change" text below is used.
						for (int i = bodyIndexList.size()-2; i>=0; i--) {
							BodyIndexEntity bodyIndexEntity2 = bodyIndexList.get(i);
							// Example of the truncation: 25.4 × 60.0 = 1524.0 and 25.5 × 59.8 =
							// 1524.9 both become 1524, so they count as equal and the walk moves
							// further back.
							if ((int)(bodyIndexEntity2.getBody_fat()*bodyIndexEntity2.getWeight())!=(int)(bodyIndexEntity1.getBody_fat()*bodyIndexEntity1.getWeight())) {
								if((int)(bodyIndexEntity2.getBody_fat()*bodyIndexEntity2.getWeight())<(int)(bodyIndexEntity1.getBody_fat()*bodyIndexEntity1.getWeight())){
									friMsg = "您的体重没有变化，但体脂肪正在增长中。您应该控制热量摄入，增加运动啦。";
									weightWaveState2 =2;
									isDone = true;
									break;
								}else if((int)(bodyIndexEntity2.getBody_fat()*bodyIndexEntity2.getWeight())>(int)(bodyIndexEntity1.getBody_fat()*bodyIndexEntity1.getWeight())){
									friMsg = "您的体重没有变化，体脂肪也正在减少中。您身材正在变得更好，而且代谢能力增强了，每天消耗更多热量，就不易复胖。";
									weightWaveState2 =1;
									isDone = true;
									break;
								}
							}
						}
					}
					// Reached when every earlier entry has the same truncated product, or when the
					// list holds a single entry.
					if (!isDone) {
						friMsg = "您的体重没有变化，身体成分也没有发生任何变化。请参照每日运动目标和饮食建议，开始健康减重吧~";
						weightWaveState2 =1;
					}
				}
				message3 = friMsg;
			}
			
		} else {
			// For a gain target, lost weight is judged by the muscle delta first, and any muscle
			// loss gives state 2 whatever the fat did.
			if (dWeight10 < 0) {
				if (dMuscleKg < 0) {//肌肉减少
					if (dFriKg > 0) {
						weightWaveState2 =2;
						//脂肪增加
						friMsg = "在您减少的"
								+ NumUtils.roundValue(-dWeight10 / 10f)
								+ "kg体重中，肌肉量占" + NumUtils.roundValue(-dMuscleKg / 10f)
								+ "kg，脂肪反而上升了" + NumUtils.roundValue(dFriKg / 10f)
								+ "kg。这说明您的肌肉和水分正在流失，运动严重不足，请参照请每日运动目标和饮食建议调整生活方式，健康增重。";
					} else if(dFriKg<0){
						weightWaveState2 =2;
						//脂肪下降了
						friMsg = "在您减少的"
								+ NumUtils.roundValue(-dWeight10 / 10f)
								+ "kg体重中，肌肉量占"
								+ NumUtils.roundValue(-dMuscleKg / 10f)+"kg。您的肌肉和水分正在流失，脂肪也有所下降。应减少有氧运动的比例，增加无氧运动，运动后注意补充营养。请参照每日运动目标和饮食建议调整生活方式。";
					}else{
						weightWaveState2 =2;
						// 只有肌肉减少
						friMsg = "在您减少的"
								+ NumUtils.roundValue(-dWeight10 / 10f)
								+ "kg体重中，肌肉量占"
								+ NumUtils.roundValue(-dMuscleKg / 10f)+"kg。这说明您的肌肉和水分正在流失，身体消耗远高于摄入。请参照饮食建议调整自己的食谱。";
					}
				} else {
					if (dMuscleKg>=0) {//肌肉没有减少
						weightWaveState2 =1;
						String  friKg = "";
						if (dFriKg<0) {
							friKg = NumUtils.roundValue(-dFriKg / 10f)+"kg";
						}
						friMsg = "在您减少的"
								+ NumUtils.roundValue(-dWeight10 / 10f)
								+ "kg体重中，体脂肪下降了"+friKg+"，肌肉也有所增长。请不必担心暂时性的体重下降，身体正在适应新的代谢平衡。";
					}
				}
				message3 = friMsg;
			} else if (dWeight10 > 0) {
				//体重上升
				if (dMuscleKg >=0) {
					//肌肉没有减少
					if (dFriKg>0) {//脂肪增加
						// Muscle gain must exceed three times the fat gain: 40 and 10 give 4.0
						// (state 1), while 20 and 10 give 2.0 (state 2). dFriKg is above zero
						// here, so there is no division by zero.
						if (dMuscleKg/(float)dFriKg*1.0f>3) {
							weightWaveState2 =1;
							friMsg = "在您增加的"
									+ NumUtils.roundValue(dWeight10 / 10f)
									+ "kg体重中，肌肉增加了" + NumUtils.roundValue(dMuscleKg / 10f)
									+ "kg。这说明您在最大限度生长肌肉的同时，增加了尽量少的脂肪，增重方式非常健康，请继续保持。";
						}else {
							weightWaveState2 =2;
							if (dMuscleKg!=0) {
								friMsg = "在您增加的"
										+ NumUtils.roundValue(dWeight10 / 10f)
										+ "kg体重中，肌肉增加了" + NumUtils.roundValue(dMuscleKg / 10f)
										+ "kg，脂肪也增加了" + NumUtils.roundValue(dFriKg / 10f)
										+ "kg。这说明您在生长肌肉的同时，也增加了较多的脂肪，请参照请每日运动目标和饮食建议调整生活方式，健康增重不增肥。";
							}else {
								friMsg = "在您增加的"
										+ NumUtils.roundValue(dWeight10 / 10f)
										+ "kg体重中，肌肉没有变化，脂肪增加了" + NumUtils.roundValue(dFriKg / 10f)
										+ "kg。这说明您增加了较多的脂肪，请参照每日运动目标和饮食建议调整生活方式，健康增重不增肥。";
							}
						}
					}else if (dFriKg<0) {
						weightWaveState2 =1;
						//增重  脂肪下降了  肌肉增加了
						friMsg = "在您增加的"
								+ NumUtils.roundValue(dWeight10 / 10f)
								+ "kg体重中，肌肉增加了"+NumUtils.roundValue(dMuscleKg / 10f)+"kg，脂肪下降了"+NumUtils.roundValue(-dFriKg / 10f)+"kg。您的增重方式非常健康，请继续保持。";
					} else{
						weightWaveState2 =1;
						//只有体重增加  肌肉增加   没有脂肪
						friMsg = "在您增加的"
								+ NumUtils.roundValue(dWeight10 / 10f)
								+ "kg体重中，肌肉增加了"+NumUtils.roundValue(dMuscleKg / 10f)+"kg。您的增重方式非常健康，请继续保持。";
					}
				} else {
					// Any muscle loss while gaining weight is state 2; the fat figure is printed
					// only when fat rose.
					weightWaveState2 =2;
					// 肌肉< 0 
					String dfri = "";
					if (dFriKg>0) {
						dfri = NumUtils.roundValue(dFriKg / 10f)
								+ "kg之多";
					}
					
					//脂肪上升了，肌肉减少了
					friMsg = "在您增加的"
							+ NumUtils.roundValue(dWeight10 / 10f)
							+ "kg体重中，体脂肪上升了"+dfri+"，并伴有水分和肌肉的损失。这说明您增加的主要是肥肉，肌肉和水分正在流失，运动严重不足，请参照每日运动目标和饮食建议调整生活方式，健康增重不增肥。";
				}
				message3 = friMsg;
			} else {//体重不变
				// 此种情况  应关注 肌肉和脂肪的 变化
				if (dMuscleKg>0) {//肌肉增加了
					weightWaveState2 =1;
					String  friKg = "";
					if(dFriKg<0){
						friKg = NumUtils.roundValue(-dFriKg / 10f) + "kg";
					}
					friMsg = "您的体重没有变化，但肌肉增加了"+NumUtils.roundValue(dMuscleKg / 10f)+"kg，脂肪也下降了"+friKg+"。您的增重方式非常健康，请继续保持。";
				}else if(dMuscleKg<0){//肌肉减少了
					weightWaveState2 =2;
					friMsg = "您的体重虽然没有变化，但肌肉量减少了"+NumUtils.roundValue(-dMuscleKg/10f)+"kg。这说明您的肌肉和水分正在流失，运动严重不足，请参照每日运动目标和饮食建议调整生活方式，健康增重。";
				}else{//肌肉没有变化
					int dataSize = bodyIndexList.size();
					if(dataSize<=0){
						return;
					}
					// Reference for the muscle walk, the same role the latest entry plays in the
					// fat walk above.
					BodyIndexEntity bodyIndexEntity1 = bodyIndexList.get(bodyIndexList.size()-1);
					boolean isDone = false;
					// Same backward walk as the fat check in the loss branch, but on muscle mass.
					// One entry falls through to the "no change" text.
					for (int i = bodyIndexList.size()-2; i>=0; i--) {
						BodyIndexEntity bodyIndexEntity2 = bodyIndexList.get(i);
						// Example: an earlier 40.0% × 70.0 = 2800 against a latest 40.1% × 69.9 =
						// 2802.99, which is truncated to 2802. The earlier value is lower, so
						// muscle counts as growing (state 1).
						if ((int)(bodyIndexEntity2.getMuscle_race()*bodyIndexEntity2.getWeight())!=(int)(bodyIndexEntity1.getMuscle_race()*bodyIndexEntity1.getWeight())) {
							if((int)(bodyIndexEntity2.getMuscle_race()*bodyIndexEntity2.getWeight())<(int)(bodyIndexEntity1.getMuscle_race()*bodyIndexEntity1.getWeight())){
								friMsg = "您的体重没有变化，但肌肉正在增长中。您的增重方式非常健康，请继续保持。";
								weightWaveState2 =1;
								isDone = true;
								break;
							}else if((int)(bodyIndexEntity2.getMuscle_race()*bodyIndexEntity2.getWeight())>(int)(bodyIndexEntity1.getMuscle_race()*bodyIndexEntity1.getWeight())){
								friMsg = "您的体重没有变化，但肌肉正在减少中。您的运动严重不足，请参照每日运动目标开始运动吧。";
								weightWaveState2 =2;
								isDone = true;
								break;
							}
						}
					}
					// Same fallback as in the loss branch, with gain wording.
					if (!isDone) {
							friMsg = "您的体重没有变化，身体成分也没有发生任何变化。请参照每日运动目标和饮食建议，开始健康增重吧~";
							weightWaveState2 =1;
					}
				
				}
				message3 = friMsg;
			}
		}
	}

	/**
	 * Judges how far weight swung and sets weightWaveState1, then writes message2 with the period
	 * length and the extreme weights.
	 */
	private void initMessage2() {
		float waveValue = (float) 0.5;
		String strValue = "";
		
		if(maxBody.getWeight()-minBody.getWeight()>=2){
			weightWaveState1 = 2;
		}
		ReportEntity reportEntity = new ReportEntity();
		//根据这个数据 来判断  超重 肥胖 和 正常情况
		ReportDirect.JudgeWeightEx(role, firstBody, reportEntity, firstBody
				.getWeight(), firstBody.getBody_fat());

		// weight_level is the state code that ReportDirect.JudgeWeightEx stores for the start
		// reading's weight and fat. Below it is compared with 2, using > 2 for loss targets and >=
		// 2 for gain targets.
		int weight_level = reportEntity.GetStateCode();
		//极大值与极小值之间相隔的周数
		long howManyDays = DateUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(maxBody.getTime(), minBody.getTime());
		// Whole days between the max and min readings, sign dropped, turned into fractional weeks:
		// 10 days gives 10 / 7.0 ≈ 1.43 weeks.
		float howManyWeeks = (float) (Math.abs((int) howManyDays) / 7.0);
		float waveCycle = 0;
		// waveCycle is the allowed swing in kg, at 1.0 or 0.5 kg per week. A loss target gets 1.0
		// only at a level above 2 and more than 5 kg above goal. A gain target gets 1.0 at a level
		// of 2 or more, or when more than 5 kg below goal.
		if (role.getWeight_change_target() <= 0) {
			if (weight_level > 2) {
				if (firstBody.getWeight() - role.getGoal_weight() > 5) {
					waveCycle = 1.0F * howManyWeeks;
				}else {
					waveCycle = 0.5F * howManyWeeks;
				}
			}else {
				waveCycle = 0.5F * howManyWeeks;
			}
		}else {
			if (weight_level >= 2) {
				waveCycle = 1.0F * howManyWeeks;
			}else {
				if (role.getGoal_weight() - firstBody.getWeight() > 5) {
					waveCycle = 1.0F * howManyWeeks;
				}else {
					waveCycle = 0.5F * howManyWeeks;
				}
			}
		}
		// 计算体重波动
		if (maxBody.getWeight() - minBody.getWeight() <= waveCycle) {
			weightWaveState1 = 1;
			strValue = "波动平稳";
		} else if (maxBody.getWeight() - minBody.getWeight() <= waveCycle
				+ waveValue * 2) {
			weightWaveState1 = 1;
			
			strValue = "略有波动";
		} else {
			weightWaveState1 = 2;
			strValue = "波动较大";
		}
		 // Inclusive day count from the start reading to the end reading, so a 6-day difference is
		 // reported as 7 days.
		 howManyDays = DateUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(lastBody.getTime(), firstBody.getTime())+1;
		message2 = (howManyDays) + "天内，体重"
				+ strValue + "，体重最高值为" + NumUtils.roundValue(maxBody.getWeight()) + "kg，最低值为"
				+ NumUtils.roundValue(minBody.getWeight()) + "kg。";
	}

	/**
	 * Builds the period sentence: optional time band, period word, start weight, day count, weight
	 * change and distance to the goal.
	 */
	private void initMessage1() {
		if (bodyIndexList.size()<=0) {
			message1 =  getMessage1WhenHasNoData();
			return;
		}
		StringBuffer sb = new StringBuffer();
		String timeFlagMsg = getMessageFromTimeFlag(timeFlag);
		if (!timeFlagMsg.equals("")) {
			sb.append("在您的");
			sb.append(timeFlagMsg);
			sb.append("，");
		}
		if(typeFlag==3){
			sb.append("本季度");
		}else if(typeFlag==2){
			sb.append("本月");
		}else{
			sb.append("本周");
		}
		
		// In the single-reading case the start is taken from before the period, so the wording
		// changes.
		if (firstBodyIsNotDateOfThisPhases) {
			sb.append("前的最近一次体重为"+NumUtils.roundValue(firstBody.getWeight())+"kg。");
		}else {
			sb.append("的初始体重为"+NumUtils.roundValue(firstBody.getWeight())+"kg。");
		}
		sb.append(DateUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(lastBody.getTime(), firstBody.getTime())+1);
		sb.append("天内");
		sb.append("体重");
		
		// Positive means weight dropped. Changes within ±0.001 kg count as unchanged, so float
		// noise does not print a tiny change; 70.0 then 68.5 gives 1.5, reported as a drop.
		float dDayWeight = (firstBody.getWeight() - lastBody.getWeight());
		if (dDayWeight > 0.001) {
			sb.append("下降");
			sb.append(NumUtils.roundValue(dDayWeight));
			sb.append("kg，");
		} else if (dDayWeight < -0.001) {
			sb.append("上升");
			sb.append(NumUtils.roundValue(dDayWeight * -1));
			sb.append("kg，");
		} else {
			sb.append("保持不变，");
		}
		// The goal check uses the same 0.001 kg margin. For a gain target, reaching the goal needs
		// the last weight above it. For a loss target, anything not more than 0.001 kg above the
		// goal counts as reached.
		if (role.getWeight_change_target()>0) {//增重
			if ((lastBody.getWeight() - role.getGoal_weight())>0.001) {
				sb.append("已达成目标！");
			}else {
				sb.append("距目标还有");
				sb.append(NumUtils.roundValue(role.getGoal_weight()-lastBody.getWeight()));
				sb.append("kg。");
			}
		}else {//减肥
			if ((lastBody.getWeight() - role.getGoal_weight())>0.001) {
				sb.append("距目标还有");
				sb.append(NumUtils.roundValue(lastBody.getWeight() - role.getGoal_weight()));
				sb.append("kg。");
			}else {
				sb.append("已达成目标！");
			}
		}
		message1 = sb.toString();
	}
	/**
	 * Only typeFlag 1, 2 and 3 have wording; other values return empty text, which then becomes
	 * message1.
	 */
	private String getMessage1WhenHasNoData(){
		String msgPiece = getMessageFromTimeFlag(timeFlag);
		switch (typeFlag) {
		case 1:
			return "啊哦，当周"+msgPiece+"没有测量:(";
		case 2:
			return "啊哦，当月"+msgPiece+"没有测量:(";
		case 3:
			return "啊哦，当季"+msgPiece+"没有测量:(";
		}
		return "";
		
	}
	/**
	 * Maps timeFlag 0 to 4 to time-of-day band labels; other values give empty text, which makes
	 * initMessage1 skip the band prefix.
	 */
	private String getMessageFromTimeFlag(int timeFlag) {
		String friMsg = "";
		switch (timeFlag) {
		case 0:
			friMsg = "凌晨区间";
			break;
		case 1:
			friMsg = "上午区间";
			break;
		case 2:
			friMsg = "下午区间";
			break;
		case 3:
			friMsg = "傍晚区间";
			break;
		case 4:
			friMsg = "夜晚区间";
			break;
		}
		return friMsg;
	}
}
