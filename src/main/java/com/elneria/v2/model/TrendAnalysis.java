/*
 * Turns one period's body-measurement records for a role into three Chinese summary messages and a
 * health verdict. The constructor drops unusable records and picks a first, last, highest and
 * lowest record. When the period has only one record, the first record is an average of earlier
 * records instead. It then calls initMessage1, initMessage2, initMessage3 and initHealthyMessage
 * in that order. initMessage2 sets weightWaveState1 and initMessage3 sets weightWaveState2, and
 * the final verdict reads both, so the order matters.
 */
package com.elneria.v2.model;

import android.content.Context;

import com.elneria.v2.arithmetic.ReportDirect;
import com.elneria.v2.db.OperationDB_BodyIndex;
import com.elneria.v2.domain.BodyIndexEntity;
import com.elneria.v2.domain.ReportEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.v2.utils.NumUtils;

import java.util.ArrayList;

/**
 * 日常跟踪和每日的基本数据
 * 的趋势分析类
 *
 */
public class TrendAnalysis {
	/**
	 * 这个周期内的初始体重、体重变化以及距目标的差值
	 */
	private String message1 = "";
	/**
	 * 这个周期内体重的波动情况，以及体重最值的记录
	 */
	private String message2 = "";
	/**
	 * 这个周期内：体重，脂肪，肌肉的三者的变化值的一个信息
	 */
	private String message3 = "";
	/**
	 * 健康提示
	 */
	private String healthyMessage = "";
	private Context mContext;
	/**
	 * Baseline record: either the period's first kept record, or an average of earlier records
	 * when the period has only one record.
	 */
	private BodyIndexEntity firstBody;
	private BodyIndexEntity lastBody;
	/**
	 * Highest- and lowest-weight records, used for the spread in initMessage2; they come from the
	 * caller unless the single-record path picks them.
	 */
	private BodyIndexEntity maxBody;
	private BodyIndexEntity minBody;
	private ArrayList<BodyIndexEntity> bodyIndexList;
	private RoleEntity role;
	/**
	 * Weight-spread verdict set by initMessage2: 1 when the spread is within the allowance plus 1
	 * kg, 2 when it is larger.
	 */
	private int weightWaveState1 = 0;
	/**
	 * Body-composition verdict set by initMessage3: 1 for the favourable cases, 2 for the
	 * unfavourable ones.
	 */
	private int weightWaveState2 = 0;
	private int typeFlag,timeFlag;
	/**
	 * True when firstBody is an average of records from before the period, which switches the
	 * wording of message1.
	 */
	private boolean firstBodyIsNotDateOfThisPhases = false;

	/**
	 * The maxBody and minBody arguments are only used when at least two records survive filtering.
	 * typeFlag picks week, month or quarter wording, and timeFlag picks a time-of-day slot.
	 */
	public TrendAnalysis(Context context,RoleEntity role,long startStamp,long endStamp,BodyIndexEntity maxBody,BodyIndexEntity minBody,BodyIndexEntity[] dateIntervalyArray,int typeFlag,int timeFlag){
		this.typeFlag = typeFlag;
		this.timeFlag = timeFlag;
		bodyIndexList = new ArrayList<BodyIndexEntity>();
		mContext = context;
		this.role = role;
		
		// Only non-null records with positive weight and positive body fat are kept, so later code
		// can read these values and divide by them without null checks.
		for (BodyIndexEntity bodyIndexEntity : dateIntervalyArray) {
			if(bodyIndexEntity != null && bodyIndexEntity.getWeight() > 0 && bodyIndexEntity.getBody_fat() > 0){
				bodyIndexList.add(bodyIndexEntity);
			}
		}

		// With no usable record only message1 is set; message2, message3 and healthyMessage stay
		// empty strings.
		if(bodyIndexList.size() <= 0){

			message1 = getMessage1WhenHasNoData();

		}else{
			// 逻辑开始
			if(bodyIndexList.size() == 1){
				//这个周期只有一条数据的时候，取当前周期之前的数据的平均值作为参考
				ArrayList<BodyIndexEntity> NigthDatas;
				BodyIndexEntity nigthBodyIndexTemp = null;
				// With a single record there is nothing inside the period to compare against, so
				// earlier records before startStamp for this role and time slot are averaged to
				// serve as the baseline.
				NigthDatas = OperationDB_BodyIndex.selectDayValuesBeforeTimestampAndNotAbnormal(mContext, startStamp, role.getRole_id(), timeFlag);

				if(NigthDatas != null && NigthDatas.size() > 0){
					nigthBodyIndexTemp = BodyIndexEntity.getAvgValueByArrayList(NigthDatas);
				}

				//如果还是空的话
				if(nigthBodyIndexTemp == null){
					message1 = "请持续测量，才能查看深度分析喔～";
					return ;
				}
				this.firstBody = nigthBodyIndexTemp;
				this.lastBody = bodyIndexList.get(0);

				// Max and min are chosen by weight between the baseline and the single record; on
				// equal weights the single record becomes maxBody.
				if(this.firstBody.getWeight() > this.lastBody.getWeight()){
					this.maxBody = this.firstBody;
					this.minBody = this.lastBody;
				}else{
					this.maxBody = this.lastBody;
					this.minBody = this.firstBody;
				}
				this.firstBodyIsNotDateOfThisPhases = true;
			}else{
				// First and last come from array order, so the caller's ordering decides which
				// record is the starting point.
				this.firstBody = bodyIndexList.get(0);
				this.lastBody = bodyIndexList.get(bodyIndexList.size() - 1);

				this.maxBody = maxBody;
				this.minBody = minBody;
			}

			// The verdict method must run last because it reads the two wave states set by
			// initMessage2 and initMessage3.
			initMessage1();
			initMessage2();
			initMessage3();
			initHealthyMessage();
		}
	}

	public String getMessage1() {
		return message1;
	}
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
	 * 初始化健康减重的提示信息
	 */
	private void initHealthyMessage(){
		// For a weight-change target of 0 or less, both verdicts count: both 1 gives 健康, a large
		// spread alone gives 较健康, poor composition alone gives 较不健康, and both 2 gives 不健康.
		// Otherwise only the composition verdict counts. The field writes inside the branches are
		// replaced by the final assignment.
		StringBuffer sb = new StringBuffer();
		if(role.getWeight_change_target() <= 0){
			sb.append("减重方式：");
			if(weightWaveState1 == 1 && weightWaveState2 == 1){
				sb.append("健康");
			}else if(weightWaveState1 == 2 && weightWaveState2 == 1){
				this.healthyMessage = "较健康";
				sb.append("较健康");
			}else if(weightWaveState1 == 1 && weightWaveState2 == 2){
				this.healthyMessage = "较不健康";
				sb.append("较不健康");
			}else if(weightWaveState1 == 2 && weightWaveState2 == 2){
				this.healthyMessage = "不健康";
				sb.append("不健康");
			}
		}else{
			sb.append("增重方式：");
			sb.append(weightWaveState2 == 1 ? "健康" : "不健康");
		}

		this.healthyMessage = sb.toString();
	}

	/**
	 * 初始化信息3的数据
	 */
	private void initMessage3(){

		//得到三个变化值，肌肉，脂肪，基础代谢
		int muscleChangeTempRounded = NumUtils.roundFloatToInt((lastBody.getMuscle_race()/100f * lastBody.getWeight() - firstBody.getMuscle_race()/100f * firstBody.getWeight()) * 10f);
		// Fat and muscle percentages times weight give kilograms. The difference is scaled by 10
		// so the changes are ints in tenths of a kg. Example: 30% of 60 kg is 18 kg and 28% of 59
		// kg is 16.52 kg, a difference of -1.48 kg, which becomes -14.8 before rounding. The
		// messages divide by 10 again for display.
		int bodyFatChangeTempRounded = NumUtils.roundFloatToInt((lastBody.getBody_fat()/100f * lastBody.getWeight() - firstBody.getBody_fat()/100f * firstBody.getWeight()) * 10f);
		// The BMR change is truncated to whole kcal by the cast, not rounded.
		int bmrChangeTempRounded = (int)(lastBody.getBmr() - firstBody.getBmr());

		// Weight change, also in tenths of a kg. A change too small to survive the rounding
		// reaches the "unchanged" branches below.
		int weightChangeRounded = NumUtils.roundFloatToInt((lastBody.getWeight() - firstBody.getWeight()) *10f);

		// A target of 0 or less uses the weight-loss wording. The else branch uses the weight-gain
		// wording.
		if(role.getWeight_change_target() <= 0){

			//增重的情况
			if(weightChangeRounded > 0){
				//增重同时脂肪增多
				if(bodyFatChangeTempRounded > 0){
					// Weight and fat both went up: unfavourable, and the wording depends on
					// whether muscle also fell.
					weightWaveState2 = 2;
					String bodyFatChangeWord = "上升了"+NumUtils.roundValue((float)bodyFatChangeTempRounded/10f)+"kg之多";
					//脂肪增多的同时，肌肉没有减少的情况
					if(muscleChangeTempRounded >= 0){
						message3 = "在您增加的"+NumUtils.roundValue((float)weightChangeRounded/10f)+"kg体重中，体脂肪"+bodyFatChangeWord+"。"+"这说明您应该控制热量摄入啦。目前您摄入的热量超过了每天的消耗量，造成脂肪在身体里逐渐堆积。请参照饮食建议调整自己的生活方式，健康控制体重。";
					}else{//脂肪增多，肌肉减少的情况下
						message3 = "在您增加的"+NumUtils.roundValue((float)weightChangeRounded/10f)+"kg体重中，体脂肪上升了"+NumUtils.roundValue((float)bodyFatChangeTempRounded/10f)+"kg之多，并伴有水分和肌肉的损失。这说明您应该控制热量摄入，增加运动啦。否则一方面摄入热量过多会造成脂肪囤积，另一方面由于不运动，肌肉的逐渐流失会造成基础代谢率持续下降，摄入的热量就更加消耗不掉。请参照每日运动目标和饮食建议调整自己的生活方式，开始健康减重。";
					}
				}else if(bodyFatChangeTempRounded < 0){ //脂肪减少的情况
					weightWaveState2 = 1;
					//脂肪减少，基础代谢率上升的情况下
					if(bmrChangeTempRounded > 0){
						message3 = "虽然体重增加了"+NumUtils.roundValue((float)weightChangeRounded/10f)+"kg，但体脂肪实际下降了"+NumUtils.roundValue(-(float)bodyFatChangeTempRounded/10f)+"kg，基础代谢率也上升了"+bmrChangeTempRounded+"Kcal。这说明您身材正在变得更好，而且代谢能力增强了，每天消耗更多热量，就不易复胖。请不必担忧体重的上升，您的减重方式非常健康，请继续保持。";
					}else{
						message3 = "虽然体重增加了"+NumUtils.roundValue((float)weightChangeRounded/10f)+"kg，但体脂肪实际下降了"+NumUtils.roundValue(-(float)bodyFatChangeTempRounded/10f)+"kg。这说明您身材正在变得更好，而且代谢能力增强了，每天消耗更多热量，就不易复胖。请不必担忧体重的上升，您的减重方式非常健康，请继续保持。";
					}
				}else{
					//脂肪没有变化或者是极少变化的情况
					if(muscleChangeTempRounded > 0){
						// With fat unchanged after rounding, only a muscle gain produces a
						// message; otherwise message3 and weightWaveState2 keep their earlier
						// values.
						weightWaveState2 = 1;
						if(bmrChangeTempRounded <= 0){
							message3 = "虽然体重增加了"+NumUtils.roundValue((float)weightChangeRounded/10f)+"kg，但体脂肪并没有增加。这说明您身材正在变得更好，而且代谢能力增强了，每天消耗更多热量，就不易复胖。请不必担忧体重的上升，您的减重方式非常健康，请继续保持。";
						}else{
							message3 = "虽然体重增加了"+NumUtils.roundValue((float)weightChangeRounded/10f)+"kg，但体脂肪并没有增加,基础代谢率上升了"+bmrChangeTempRounded+"Kcal。这说明您身材正在变得更好，而且代谢能力增强了，每天消耗更多热量，就不易复胖。请不必担忧体重的上升，您的减重方式非常健康，请继续保持。";
						}
					}
				}
			}else if(weightChangeRounded < 0){//负增长

				// While losing weight, any loss with muscle not falling counts as favourable. The
				// fat wording becomes 略微下降 when fat did not fall in tenths.
				if(muscleChangeTempRounded >= 0){
					String d = "";
					if(bodyFatChangeTempRounded < 0){
						d = "下降了"+NumUtils.roundValue(-(float)bodyFatChangeTempRounded/10f)+"kg";
					}else{
						d = "略微下降";
					}
					if(bmrChangeTempRounded > 0){
						message3 = "在您减掉的"+NumUtils.roundValue(-(float)weightChangeRounded/10f)+"kg体重中，体脂肪"+d+"，基础代谢率上升了"+bmrChangeTempRounded+"Kcal。"+"您的代谢能力正在增强中，每天消耗更多热量，就不易复胖。请继续保持当前的生活方式。";
					}else{
						message3 = "在您减掉的"+NumUtils.roundValue(-(float)weightChangeRounded/10f)+"kg体重中，体脂肪"+d+"。您的代谢能力正在增强中，每天消耗更多热量，就不易复胖。请继续保持当前的生活方式。";
					}
					weightWaveState2 = 1;
				}else if(bodyFatChangeTempRounded > 0){
					weightWaveState2 = 2;
					message3 = "您虽然减掉了"+NumUtils.roundValue(-(float)weightChangeRounded/10f)+"kg体重，但体脂肪反而上升了"+NumUtils.roundValue((float)bodyFatChangeTempRounded/10f)+"kg。这说明您减掉的都是身体必需的水分和肌肉，影响健康和身材的脂肪却没有减掉。如果您正在过分节食，请马上停止，并参照每日运动目标和饮食建议调整生活方式，健康减脂。";
				}else if(bodyFatChangeTempRounded < 0 && muscleChangeTempRounded < 0){

					// Both changes are negative here, so the ratio is positive and the divisor is
					// non-zero. Example: fat -15 and muscle -8 give 1.875 ≥ 1.5, which is
					// favourable. Fat -9 and muscle -8 give 1.125, which is read as mostly water
					// loss.
					float ratio = 1f * bodyFatChangeTempRounded / muscleChangeTempRounded;
					if(ratio >= 1.5){
						weightWaveState2 = 1;
						message3 = "在您减掉的"+NumUtils.roundValue(-(float)weightChangeRounded/10f)+"kg体重中，体脂肪占"+NumUtils.roundValue(-(float)bodyFatChangeTempRounded/10f)+"kg。这说明您减掉的大部分都是体脂肪，伴随着一些正常流失的水分，您的减重方式比较健康，请继续保持。";
					}else{
						weightWaveState2 = 2;
						message3 = "在您减掉的"+NumUtils.roundValue(-(float)weightChangeRounded/10f)+"kg体重中，体脂肪只占"+NumUtils.roundValue(-(float)bodyFatChangeTempRounded/10f)+"kg。这说明您减掉的大部分都是水分，体重极易反弹。过度节食的减重方式严重有损健康，请参照每日运动目标和饮食建议调整自己的生活方式。";
					}
				}else if(bodyFatChangeTempRounded == 0 && muscleChangeTempRounded < 0){
					weightWaveState2 = 2;
					message3 = "您减掉的"+NumUtils.roundValue(-(float)weightChangeRounded/10f)+"kg体重中没有体脂肪的减少，全部是水分，体重极易反弹。过度节食的减重方式严重有损健康，请参照每日运动目标和饮食建议调整自己的生活方式。";
				}
			}else{
				// Weight unchanged but muscle down is unfavourable. The fat amount is only shown
				// when fat actually rose.
				if(muscleChangeTempRounded < 0){
					weightWaveState2 = 2;
					String d = "";
					if(bodyFatChangeTempRounded <= 0){
						d = "";
					}else{
						d = NumUtils.roundValue((float)bodyFatChangeTempRounded/10f)+"kg之多";
					}
					message3 = "您的体重虽然没有变化，但体脂肪上升了"+d + "，并伴有水分和肌肉的损失。这说明您应该控制热量摄入，增加运动啦。否则一方面摄入热量过多会造成脂肪囤积，另一方面由于不运动，肌肉的逐渐流失会造成基础代谢率持续下降，摄入的热量就更加消耗不掉。请参照每日运动目标和饮食建议调整自己的生活方式，开始健康减重。";
				}else if(muscleChangeTempRounded > 0){
					weightWaveState2 = 1;
					String d = "";
					if(bodyFatChangeTempRounded >= 0){
						d = "";
					}else{
						d = NumUtils.roundValue(-(float)bodyFatChangeTempRounded/10f)+"kg";
					}
					if(bmrChangeTempRounded > 0){
						message3 = "您的体重虽然没有变化，但体脂肪下降了"+d+"，基础代谢率上升了"+bmrChangeTempRounded+"Kcal。您的代谢能力正在增强中，每天消耗更多热量，就不易复胖。请继续保持当前的生活方式。";
					}else{
						message3 = "您的体重虽然没有变化，但体脂肪下降了"+d+"。您的代谢能力正在增强中，每天消耗更多热量，就不易复胖。请继续保持当前的生活方式。";
					}
				}else{
					// Weight and fat rounded to no change. The last entry's fat% times weight,
					// cast to int, is compared with earlier entries, walking back from the
					// second-to-last down to the first entry.
					boolean hasFindDiff = false;
					// Values here are percent times kg truncated to int, not tenths of a kg. For
					// example, 25.4% × 60.2 kg = 1529.08 becomes 1529. The first earlier record
					// that differs decides the result: a lower earlier value means fat is growing,
					// and a higher one means fat is falling.
					if(bodyIndexList.size() > 0){
						BodyIndexEntity theLastBodyInList = bodyIndexList.get(bodyIndexList.size() - 1);
						int theLastBodyWeight = (int)(theLastBodyInList.getBody_fat() * theLastBodyInList.getWeight());
						for(int i = bodyIndexList.size() - 2; i >= 0; i--){
							BodyIndexEntity theBody = bodyIndexList.get(i);
							int theBodyWeight = (int)(theBody.getBody_fat() * theBody.getWeight());

							if(theBodyWeight != theLastBodyWeight){
								if(theBodyWeight < theLastBodyWeight){
									hasFindDiff = true;
									message3 = "您的体重没有变化，但体脂肪正在增长中。您应该控制热量摄入，增加运动啦。";
									weightWaveState2 = 2;
									break;
								}else if(theBodyWeight > theLastBodyWeight){
									hasFindDiff = true;
									message3 = "您的体重没有变化，体脂肪也正在减少中。您身材正在变得更好，而且代谢能力增强了，每天消耗更多热量，就不易复胖。";
									weightWaveState2 = 1;
									break;
								}
							}
						}
					}
					// No differing earlier record, which always happens when the list holds a
					// single record because the averaged baseline is not in it, yields the
					// no-change message with a favourable verdict.
					if(!hasFindDiff){
						message3 = "您的体重没有变化，身体成分也没有发生任何变化。请参照每日运动目标和饮食建议，开始健康减重吧~";
						weightWaveState2 = 1;
					}
				}
			}
		}else{
			// Weight-gain target: a weight drop is unfavourable whenever muscle fell, whatever fat
			// did.
			if(weightChangeRounded < 0){
				if(muscleChangeTempRounded < 0){
					//减重，但是肌肉减少而且脂肪增多的情况
					if(bodyFatChangeTempRounded > 0){
						weightWaveState2 = 2;
						message3 = "在您减少的"+NumUtils.roundValue(-(float)weightChangeRounded/10f)+"kg体重中，肌肉量占"+NumUtils.roundValue(-(float)muscleChangeTempRounded/10f)+"kg，脂肪反而上升了"+NumUtils.roundValue((float)bodyFatChangeTempRounded/10f)+"kg。这说明您的肌肉和水分正在流失，运动严重不足，请参照请每日运动目标和饮食建议调整生活方式，健康增重。";
					}else if(bodyFatChangeTempRounded < 0){//脂肪有所减少
						weightWaveState2 = 2;
						message3 = "在您减少的"+NumUtils.roundValue(-(float)weightChangeRounded/10f)+"kg体重中，肌肉量占"+NumUtils.roundValue(-(float)muscleChangeTempRounded/10f)+"kg。您的肌肉和水分正在流失，脂肪也有所下降。应减少有氧运动的比例，增加无氧运动，运动后注意补充营养。请参照每日运动目标和饮食建议调整生活方式。";
					}else{//脂肪没有变化
						weightWaveState2 = 2;
						message3 = "在您减少的"+NumUtils.roundValue(-(float)weightChangeRounded/10f)+"kg体重中，肌肉量占"+NumUtils.roundValue(-(float)muscleChangeTempRounded/10f)+"kg。这说明您的肌肉和水分正在流失，身体消耗远高于摄入。请参照饮食建议调整自己的食谱。";
					}
				}else if(muscleChangeTempRounded >= 0){
					// Weight fell but muscle did not: favourable. The fat amount is left blank
					// unless fat dropped.
					weightWaveState2 = 1;
					String bodyFat = "";
					if(bodyFatChangeTempRounded >= 0){
						bodyFat = "";
					}else{
						bodyFat = NumUtils.roundValue(-(float)bodyFatChangeTempRounded/10f)+"kg";
					}
					message3 = "在您减少的"+NumUtils.roundValue(-(float)weightChangeRounded/10f)+"kg体重中，体脂肪下降了"+bodyFat+"，肌肉也有所增长。请不必担心暂时性的体重下降，身体正在适应新的代谢平衡。";
				}
			}else if(weightChangeRounded > 0){
				if(muscleChangeTempRounded >= 0){
					if(bodyFatChangeTempRounded > 0){
						// Muscle gain must exceed three times the fat gain. Example: muscle 10 and
						// fat 3 give 3.33, which is favourable. Muscle 6 and fat 2 give exactly 3,
						// which is unfavourable.
						if(muscleChangeTempRounded*1.0f / bodyFatChangeTempRounded > 3){
							weightWaveState2 = 1;
							message3 = "在您增加的"+NumUtils.roundValue((float)weightChangeRounded/10f)+"kg体重中，肌肉增加了"+NumUtils.roundValue((float)muscleChangeTempRounded/10f)+"kg。这说明您在最大限度生长肌肉的同时，增加了尽量少的脂肪，增重方式非常健康，请继续保持。";
						}else{
							weightWaveState2 = 2;
							// A zero muscle change still reaches this branch through the ≥ 0 test,
							// so it gets its own wording.
							if(muscleChangeTempRounded == 0){
								message3 = "在您增加的"+NumUtils.roundValue((float)weightChangeRounded/10f)+"kg体重中，肌肉没有变化，脂肪增加了"+NumUtils.roundValue((float)bodyFatChangeTempRounded/10f)+"kg。这说明您增加了较多的脂肪，请参照每日运动目标和饮食建议调整生活方式，健康增重不增肥。";
							}else{
								message3 = "在您增加的"+NumUtils.roundValue((float)weightChangeRounded/10f)+"kg体重中，肌肉增加了"+NumUtils.roundValue((float)muscleChangeTempRounded/10f)+"kg，脂肪也增加了"+NumUtils.roundValue((float)bodyFatChangeTempRounded/10f)+"kg。这说明您在生长肌肉的同时，也增加了较多的脂肪，请参照请每日运动目标和饮食建议调整生活方式，健康增重不增肥。";
							}
						}
					}else if(bodyFatChangeTempRounded < 0){
						weightWaveState2 = 1;
						message3 = "在您增加的"+NumUtils.roundValue((float)weightChangeRounded/10f)+"kg体重中，肌肉增加了"+NumUtils.roundValue((float)muscleChangeTempRounded/10f)+"kg，脂肪下降了"+NumUtils.roundValue(-(float)bodyFatChangeTempRounded/10f)+"kg。您的增重方式非常健康，请继续保持。";
					}else{
						weightWaveState2 = 1;
						message3 = "在您增加的"+NumUtils.roundValue((float)weightChangeRounded/10f)+"kg体重中，肌肉增加了"+NumUtils.roundValue((float)muscleChangeTempRounded/10f)+"kg。您的增重方式非常健康，请继续保持。";
					}
				}else{
					// Weight up with muscle down is unfavourable. The fat amount appears only when
					// fat rose.
					weightWaveState2 = 2;
					String bodyFat = "";
					if(bodyFatChangeTempRounded <= 0){
						bodyFat = "";
					}else{
						bodyFat = NumUtils.roundValue((float)bodyFatChangeTempRounded/10f)+"kg之多";
					}
					message3 = "在您增加的"+NumUtils.roundValue((float)weightChangeRounded/10f)+"kg体重中，体脂肪上升了"+bodyFat+"，并伴有水分和肌肉的损失。这说明您增加的主要是肥肉，肌肉和水分正在流失，运动严重不足，请参照每日运动目标和饮食建议调整生活方式，健康增重不增肥。";
				}
			}else{
				if(muscleChangeTempRounded < 0){
					weightWaveState2 = 2;
					message3 = "您的体重虽然没有变化，但肌肉量减少了"+NumUtils.roundValue(-(float)muscleChangeTempRounded/10f)+"kg。这说明您的肌肉和水分正在流失，运动严重不足，请参照每日运动目标和饮食建议调整生活方式，健康增重。";
				}else if(muscleChangeTempRounded > 0){
					weightWaveState2 = 1;
					String bodyFat = "";
					if(bodyFatChangeTempRounded >= 0){
						bodyFat = "";
					}else{
						bodyFat = NumUtils.roundValue(-(float)bodyFatChangeTempRounded/10f)+"kg";
					}
					message3 = "您的体重没有变化，但肌肉增加了"+NumUtils.roundValue((float)muscleChangeTempRounded/10f)+"kg，脂肪也下降了"+bodyFat+"。您的增重方式非常健康，请继续保持。";
				}else {
					// Same backward scan as the weight-loss case, but on muscle percent times
					// weight. An earlier lower value means muscle is growing, and a higher one
					// means it is shrinking.
					boolean hasFindDiff = false;
					if(bodyIndexList.size() > 0){
						BodyIndexEntity theLastBodyInList = bodyIndexList.get(bodyIndexList.size() - 1);
						int theLastBodyWeight = (int)(theLastBodyInList.getMuscle_race() * theLastBodyInList.getWeight());
						for(int i = bodyIndexList.size() - 2; i >= 0; i--){
							BodyIndexEntity theBody = bodyIndexList.get(i);
							int theBodyWeight = (int)(theBody.getMuscle_race() * theBody.getWeight());

							if(theBodyWeight != theLastBodyWeight){
								if(theBodyWeight < theLastBodyWeight){
									hasFindDiff = true;
									message3 = "您的体重没有变化，但肌肉正在增长中。您的增重方式非常健康，请继续保持。";
									weightWaveState2 = 1;
									break;
								}else if(theBodyWeight > theLastBodyWeight){
									hasFindDiff = true;
									message3 = "您的体重没有变化，但肌肉正在减少中。您的运动严重不足，请参照每日运动目标开始运动吧。";
									weightWaveState2 = 2;
									break;
								}
							}
						}
					}
					if(!hasFindDiff){
						message3 = "您的体重没有变化，身体成分也没有发生任何变化。请参照每日运动目标和饮食建议，开始健康增重吧~";
						weightWaveState2 = 1;
					}
				}
			}
		}
	}

	/**
	 * 初始化信息2的数据
	 */
	private void initMessage2(){

		if(this.maxBody.getWeight() - this.minBody.getWeight() >= 2){
			weightWaveState1 = 2;
		}
		ReportEntity reportTemp = new ReportEntity();
		// JudgeWeightEx fills reportTemp from the baseline record's weight and fat; only its state
		// code, compared with 2 below, is used.
		ReportDirect.JudgeWeightEx(role, firstBody,reportTemp,firstBody.getWeight(),firstBody.getBody_fat());

		// Default allowed weight change is 0.5 kg per week. It is raised to 1 kg under the
		// conditions below.
		float weightLoseOrUpInWeek = 0.5f;
		//根据体重状态和距目标的差值，确定每周合适的体重变化量
		if(role.getWeight_change_target() <= 0){
			// Losing: 1 kg/week only when the state code is above 2 and the baseline is more than
			// 5 kg over the goal weight.
			if(reportTemp.getStateCode() > 2){
				if(firstBody.getWeight() - role.getGoal_weight() > 5f){
					weightLoseOrUpInWeek = 1f;
				}
			}
		}else{
			// Gaining: 1 kg/week when the state code is 2 or more, or when it is below 2 and the
			// goal is more than 5 kg above the baseline.
			if(reportTemp.getStateCode() < 2){
				if(role.getGoal_weight() - firstBody.getWeight() > 5f){
					weightLoseOrUpInWeek = 1f;
				}
			}else{
				weightLoseOrUpInWeek = 1f;
			}
		}


		//最高和最低体重测量时间相差的天数
		int timeMillsDiff = Math.abs((int)DateUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(this.maxBody.getTime(), this.minBody.getTime()));
		//这段时间内合适的体重变化量
		float goalLoseWeight = (float)(timeMillsDiff / 7.0 * weightLoseOrUpInWeek);
		String weightWaveWord = "";
		// The spread is compared with the allowance. With a 1.0 kg allowance, 0.8 kg is steady,
		// 1.8 kg is slight, and 2.3 kg is large, which alone sets weightWaveState1 to 2.
		if(this.maxBody.getWeight() - this.minBody.getWeight() <= goalLoseWeight){
			weightWaveWord = "波动平稳";
			weightWaveState1 = 1;
		}else if(this.maxBody.getWeight() - this.minBody.getWeight() <= goalLoseWeight + 1){
			weightWaveWord = "略有波动";
			weightWaveState1 = 1;
		}else{
			weightWaveWord = "波动较大";
			weightWaveState1 = 2;
		}
		// Adding 1 counts both end days, so first and last on the same day reports 1 day.
		long realDiffWithLastAndFirstDays = DateUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(this.lastBody.getTime(), this.firstBody.getTime()) + 1;
		message2 = new StringBuffer().append(realDiffWithLastAndFirstDays).append("天内，")
				.append("体重")
				.append(weightWaveWord)
				.append("，")
				.append("体重最高值为")
				.append(NumUtils.roundValue(this.maxBody.getWeight()))
				.append("kg，"+"最低值为")
				.append(NumUtils.roundValue(this.minBody.getWeight()))
				.append("kg。").toString();

	}

	/**
	 * 初始化信息1的数据
	 */
	private void initMessage1(){
		if(bodyIndexList.size() <= 0){
			message1 = getMessage1WhenHasNoData();
		}else{
			StringBuffer sb = new StringBuffer();
			// The time-slot prefix is omitted when timeFlag maps to an empty word.
			String word = getMessageFromTimeFlag(timeFlag);
			if(!word.equals("")){
				sb.append("在您的").append(word).append("，");
			}
			// typeFlag 3 means quarter and 2 means month; any other value falls back to week.
			if(typeFlag == 3){
				sb.append("本季度");
			}else if(typeFlag == 2){
				sb.append("本月");
			}else{
				sb.append("本周");
			}
			// When the baseline is an average from before the period, it is described as the
			// latest weight before the period, not the period's starting weight.
			if(this.firstBodyIsNotDateOfThisPhases){
				sb.append("前的最近一次体重为").append(NumUtils.roundValue(this.firstBody.getWeight())+"kg。");
			}else{
				sb.append("的初始体重为").append(NumUtils.roundValue(this.firstBody.getWeight())+"kg。");
			}
			sb.append(DateUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(this.lastBody.getTime(), this.firstBody.getTime()) + 1).append("天内");
			sb.append("体重");
			// A positive value is a loss. The 0.001 margin keeps float noise from being reported
			// as a change.
			float weightDownRoundedNum = this.firstBody.getWeight() - this.lastBody.getWeight();
			if(weightDownRoundedNum > 0.001){
				sb.append("下降").append(NumUtils.roundValue(weightDownRoundedNum)+"kg，");
			}else if(weightDownRoundedNum < -0.001){
				sb.append("上升").append(NumUtils.roundValue(-weightDownRoundedNum)+"kg，");
			}else{
				sb.append("保持不变，");
			}
			// A losing target counts as reached at or below the goal weight. A gaining target
			// counts as reached only when the last weight is above the goal by more than 0.001.
			if(role.getWeight_change_target() <= 0){
				if(this.lastBody.getWeight() - role.getGoal_weight() < 0.001){
					sb.append("已达成目标！");
				}else{
					sb.append("距目标还有").append(NumUtils.roundValue(this.lastBody.getWeight() - role.getGoal_weight())+"kg。");
				}
			}else{
				if(this.lastBody.getWeight() - role.getGoal_weight() > 0.001){
					sb.append("已达成目标！");
				}else{
					sb.append("距目标还有").append(NumUtils.roundValue(role.getGoal_weight() - this.lastBody.getWeight())+"kg。");
				}
			}
			message1 = sb.toString();
		}
	}

	/**
	 * 获取没有数据时的信息内容
	 */
	private String getMessage1WhenHasNoData(){
		String word = "";
		String switchWord = getMessageFromTimeFlag(timeFlag);
		// A typeFlag outside 1 to 3 returns an empty string, so message1 stays empty.
		switch (typeFlag) {
			case 1:
				word = "啊哦，当周" + switchWord + "没有测量:(";
				break;
			case 2:
				word = "啊哦，当月" + switchWord + "没有测量:(";
				break;
			case 3:
				word = "啊哦，当季" + switchWord + "没有测量:(";
				break;
			default:
				break;
		}
		return word;
	}


	/**
	 * 根据时间的标识，来得到对应的转化词
	 */
	private String getMessageFromTimeFlag(int timeFlag){
		String word = "";
		// timeFlag 0 to 4 map to slot names; 5 and any other value give an empty word, which
		// callers test for.
		switch (timeFlag) {
			case 0:
				word = "凌晨区间";
				break;
			case 1:
				word = "上午区间";
				break;
			case 2:
				word = "下午区间";
				break;
			case 3:
				word = "傍晚区间";
				break;
			case 4:
				word = "夜晚区间";
				break;
			case 5:
				word = "";
				break;
			default:
				break;
		}
		return word;
	}
}
