/*
 * Builds the figures a body-girth detail screen shows for one measurement record: waist-to-hip
 * ratio, waist assessment, face drawables, and the change against earlier data for six girths. The
 * constructor copies the role's sex, height and step goal, the index's fat value and the record's
 * six girths into final fields. It then has ReportDirect.getBodyGirthInfo fill a BodyModeEntity
 * from sex, height, waist and hip, and loads the earlier girths from the database. Most getters
 * read that BodyModeEntity, while the comparison getters take a girth flag 1 to 6 (the BODY_GIRTH_
 * constants) and read the matching last value and time. A last time of 0 marks a girth with no
 * earlier data, and each comparison getter checks it first.
 */
package com.elneria.model.dynamic;

import android.content.Context;

import com.elneria.R;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.db.OperationDB_BodyMeasure;
import com.elneria.model.login.RoleEntity;
import com.elneria.utils.ModUtils;
import com.elneria.v2.arithmetic.ReportDirect;

public class BodyGirthDetailsActModel {
	/**
	 * 上次胸围测量值
     */
	private float lastChest;
    /**
     * 上次腰围测量值
     */
	private float lastWaist;
    /**
     * 上次臀围测量值
     */
	private float lastRump;
    /**
     * 上次大腿测量值
     */
    private float lastThigh;
    /**
     * 上次臂围测量值
     */
    private float lastArm;
    /**
     * 上次腿围测量值
     */
    private float lastLeg;
    /**
     * 上次胸围时间
     */
	private long lastChestTime;
    /**
     * 上次腰围时间
     */
	private long lastWaistTime;
    /**
     * 上次臀围时间
     */
	private long lastRumpTime;
    /**
     * 上次大腿时间
     */
    private long lastThighTime;
    /**
     * 上次臂围时间
     */
    private long lastArmTime;
    /**
     * 上次腿围时间
     */
    private long lastLegTime;

	/**
	 * 性别
     */
	private final int sex;
    /**
     * 身高
     */
	private final float height;
    /**
     * 腰围
     */
	private final float waist;
    /**臀围*/
	private final float rump;
    /**胸围*/
    private final float chest;
    /**大腿*/
    private final float thigh;
    /**臂围*/
    private final float arm;
    /**腿围*/
    private final float leg;


	/**
	 * Kept for its weight change target, which decides in getGirthCompareIconFlag whether a fall
	 * or a rise is flagged as healthy.
	 */
	private final RoleEntity role;
    /**
     * 体型实体
     */
	private final BodyModeEntity bodyMode;
    /**
     * 脂肪
     */
	private final int infat;
    /**
     * 步数
     */
	private final int target_step;
	/**
	 * Used only by getLastExistString, to word the earlier record's time through DateUtils.
	 */
	private final Context mContext;
	/**
	 * Its time is the reference for the relative-date labels, and the constructor uses the same
	 * time as the cut-off for the database lookups of earlier girths.
	 */
	private final BodyMeasureEntity bodyMeasure;
    /**
     * Fixed value passed only as the first argument of ReportDirect.getWaistAssessMessage.
     */
    private final float speed = 90;
	public BodyGirthDetailsActModel(Context context, RoleEntity role,
									BodyIndexEntity indexEntity, BodyMeasureEntity currentBodyMeasure) {
		this.role = role;
        bodyMeasure = currentBodyMeasure;
        mContext = context;
		sex = role.getSex();
		height = role.getHeight();
		// The int cast truncates the fat value, so 23.8 becomes 23.
		infat = (int) indexEntity.getInfat();
		target_step = role.getGoal_step();
		waist = currentBodyMeasure.getWaist_measure();
		rump = currentBodyMeasure.getRump_measure();
        chest = currentBodyMeasure.getChest_measure();
        thigh = currentBodyMeasure.getThigh_measure();
        arm = currentBodyMeasure.getArm_measure();
        leg = currentBodyMeasure.getLeg_measure();
		this.bodyMode = new BodyModeEntity();
		// Runs even when waist or hip is 0; the getters that depend on the ratio guard against
		// missing girths themselves.
		ReportDirect.getBodyGirthInfo(sex, height, waist, rump, bodyMode);
		/*比较上次围度数据*/
		checkLastMeasureEnity(context, role, currentBodyMeasure.getTime());
	}
	/**腰臀比-进度值*/
	public float getWhrFacePercent() {
		return bodyMode.GetWhrPercent();
	}
	/**腰围-进度值*/
	public float getWaistFacePercent() {
		return bodyMode.GetWaistPercent();
	}
	/**腰臀比-数值计算(两位小数显示);*/
	public float getWhrValue() {
		// Without both girths the ratio has no meaning, so -1 is returned as the no-value marker
		// instead of whatever bodyMode holds.
		if(this.waist==0f||this.rump==0f){
			return -1;
		}else{
			return ModUtils.caclutSaveTwoPoint(bodyMode.GetWaistToHip());
		}
		
	}
	/**根据体型判断类型*/
	public String getGirthTypeString() {
		String str = null;
		// Returns null (not an empty string) when a girth is missing and also when the mode type
		// is 0. Type 1 gives the pear label and any other nonzero type the apple label, both with
		// a trailing space.
		if(this.waist==0f||this.rump==0f){
			return str;
		}
		int type = bodyMode.GetModeType();
		if (type == 1)
			str = "梨型 ";
		else if (type != 0)
			str = "苹果型 ";
		return str;
	}
	/**日光特写-数值*/
	public static int getSunCode(long time)
	{
		// Hour and minute are read separately so that a whole hour closes the earlier band. 4:00
		// to 11:00 gives 1, 11:01 to 16:00 gives 2, 16:01 to 20:00 gives 3 and 20:01 to 23:59
		// gives 4, while 0:00 to 3:59 falls through to 0. For example, 16:00 passes the second
		// test (h == 16, minute 0) and gives 2, but 16:05 gives 3.
		String hour = DateUtils.changeTimeStampToFormatTime(time, "HH");
		int minute = Integer.parseInt(DateUtils.changeTimeStampToFormatTime(time, "mm"));
		int h = Integer.parseInt(hour);
		if ((h >= 4) && ((h < 11) || ((h == 11) && (minute == 0)))) {
			return 1;
		}
		if ((h >= 11) && ((h < 16) || ((h == 16) && (minute == 0)))) {
			return 2;
		}
		if ((h >= 16) && ((h < 20) || ((h == 20) && (minute == 0)))) {
			return 3;
		}
		if ((h >= 20) && ((h < 24) || ((h == 24) && (minute == 0)))) {
			return 4;
		}
		return 0;
	}
	/**腰围-图标*/
	public int getWaistIconFlag() {
		int id;
		if (this.waist > 0.0F) 
			id = 1;
		else if (this.waist == 0.0F)
			id = 0;
		else {
			id = -1;
		}
		// Only the face flag decides the drawable: 3 maps to lian3, 2 to lian1, and any other
		// value to lian5.
		int value = this.bodyMode.GetWaistFaceFlag();
		if (value == 3) {
			return R.drawable.weight_detail_lian3;
		}if (value == 2) {
			return R.drawable.weight_detail_lian1;
		}
		return R.drawable.weight_detail_lian5;
	}
	/**腰围-评估-返回值*/
	public int getWaistAssessCode() {
		if(this.waist==0f){
			return 0;
		}else {
			// With a waist but no hip there is no ratio, so the waist is graded against the
			// height-based range from getWaistArray. At or below the lower bound gives 1, above
			// the upper bound gives 3, and anything between gives 2. Example: sex other than 1
			// with height 160 gives raw bounds 68.0 and 71.4, so a waist of 70 returns 2.
			if(this.rump==0f){
				float[] d = getWaistArray();
				if(this.waist<=d[0]){
					return 1;
				}else if(this.waist>d[1]){
					return 3;
				}else{
					return 2;
				}
			}else{
				return bodyMode.GetWaistAssess();
			}
		}
	}
	/**腰臀比-评估-code*/
	public int getWhrAssessCode() {
		// 0 marks "not assessable" whenever either girth is missing; otherwise the assessment
		// comes from bodyMode.
		if(this.waist==0f||this.rump==0f){
			return 0;
		}else {
			return this.bodyMode.GetWhrAssess();
		}
	}
	public  int getWhrFaceFlag() {
		return this.bodyMode.GetWhrFaceFlag();
	}
	/**腰臀比-图片显示*/
	public  int getWhrFaceImageId() {
		int headSculpture = this.bodyMode.GetWhrFaceFlag();
		// Flags 1 to 5 map to the drawable of the same number; any other flag, including 0 or 6,
		// shows lian6.
		return headSculpture == 1 ? R.drawable.weight_detail_lian1
				: headSculpture == 2 ? R.drawable.weight_detail_lian2
				: headSculpture == 3 ? R.drawable.weight_detail_lian3
				: headSculpture == 4 ? R.drawable.weight_detail_lian4
				: headSculpture == 5 ? R.drawable.weight_detail_lian5
				: R.drawable.weight_detail_lian6;
	}
	/**腰围-相对-腰臀比*/
	public String getWaistComparHipMessage() {
		// Unlike getGirthTypeString, a missing girth gives an empty string here rather than null.
		if (waist == 0 || rump == 0) {
			return "";
		}
		return bodyMode.GetModeTypeMessage();
	}
	/**判断与上次比较(view)*/
	public int getGirthCompareIconFlag(int girthFlag) {
        // For flags 1 to 6, a fall or no change (last minus current >= 0) gives 2 when the role's
        // weight change target is positive and 4 otherwise. A rise gives 3 or 1 in the same two
        // cases. These literals equal UNHEALTH_DOWN_FLAG, HEALTH_DOWN_FLAG, HEALTH_UP_FLAG and
        // UNHEALTH_UP_FLAG. Example: last waist 80, current 78, target 0: 80 - 78 = 2 >= 0 and the
        // target is not positive, so 4.
        int checkValue = getCheckExistValue(girthFlag);
		int result = -1;
		// -1 when there is no earlier value for the flag; this also covers any flag outside 1 to
		// 6, because getCheckExistValue returns 0 for them.
		if(checkValue==0)return result;
		if (girthFlag == 1) {
            if (lastRump - rump >=0) {
                if(role.getWeight_change_target()>0)
				result = 2;
                else
				result = 4 ;
			} else {
                if(role.getWeight_change_target()>0)
				result = 3;
                else
				result = 1 ;
			}
		} else if (girthFlag == 2) {
            if (lastChest - chest >=0) {
                if(role.getWeight_change_target()>0)
				result = 2;
                else
				result = 4 ;
			} else {
                if(role.getWeight_change_target()>0)
				result = 3;
                else
				result = 1 ;
			}
		} else if (girthFlag == 3) {
            if (lastThigh - thigh >=0) {
                if(role.getWeight_change_target()>0)
				result = 2;
                else
				result = 4 ;
			} else {
                if(role.getWeight_change_target()>0)
				result = 3;
                else
				result = 1 ;
			}
		} else if (girthFlag == 4) {
            if (lastWaist - waist >=0) {
                if(role.getWeight_change_target()>0)
				result = 2;
                else
				result = 4 ;
			} else {
                if(role.getWeight_change_target()>0)
				result = 3;
                else
				result = 1 ;
			}
		} else if (girthFlag == 5) {
            if (lastArm - arm >=0) {
                if(role.getWeight_change_target()>0)
				result = 2;
                else
				result = 4 ;
			} else {
                if(role.getWeight_change_target()>0)
				result = 3;
                else
				result = 1 ;
			}
		} else if (girthFlag == 6) {
            if (lastLeg - leg >=0) {
                if(role.getWeight_change_target()>0)
				result = 2;
                else
				result = 4 ;
			} else {
                if(role.getWeight_change_target()>0)
				result = 3;
                else
				result = 1 ;
			}
		}else{
			result =NO_CONTRAST_FLAG;
		}
		return result;
	}
	    /**判断与上次减低值--值*/
	public float getGirthCompareValue(int girthFlag) {
        // Returns -1 with no earlier value, otherwise the size of the change without its
        // direction, which getGirthCompareIconFlag supplies. Example: last hip 95.0 and current
        // 96.5 give 1.5 before ModUtils.caclutSaveOnePoint is applied.
        int checkValue = getCheckExistValue(girthFlag);
		float result = -1.0f;
        if(checkValue==0)return result;
		if (girthFlag == 1) {
			result = ModUtils.caclutSaveOnePoint(Math.abs(lastRump - rump));
		}else if (girthFlag == 2) {
			result = ModUtils.caclutSaveOnePoint(Math.abs(lastChest - chest));
		}else if (girthFlag == 3) {
			result = ModUtils.caclutSaveOnePoint(Math.abs(lastThigh - thigh));
		}else if (girthFlag == 4) {
			result = ModUtils.caclutSaveOnePoint(Math.abs(lastWaist - waist));
		}else if (girthFlag == 5) {
			result = ModUtils.caclutSaveOnePoint(Math.abs(lastArm - arm));
		}else if (girthFlag == 6) {
			result = ModUtils.caclutSaveOnePoint(Math.abs(lastLeg - leg));
		}
		return result;
	}
	/**多维度分析-body_girth*/
	public String getGirthAssessMessage(int girthFlag) {
		String result = "";
        int checkValue = getCheckExistValue(girthFlag);
		// Without earlier data the screen gets a fixed prompt to measure again, instead of an
		// analysis.
		if(checkValue==0){
			return "下次测量就能查看分析结果啦~";
		}
		// The "last time" label is built once and handed to ReportDirect, which words the change
		// around it.
		String lastWeightExist = getLastExistString(girthFlag);
		
		if (girthFlag == 1){
			result = ReportDirect.getGirthChangeMessage(lastWeightExist,girthFlag,lastRump, rump);
		}else if (girthFlag == 2){
			result = ReportDirect.getGirthChangeMessage(lastWeightExist,girthFlag,lastChest, chest);
		}else if (girthFlag == 3){
			result = ReportDirect.getGirthChangeMessage(lastWeightExist,girthFlag,lastThigh, thigh);
		}else if (girthFlag == 4){
			// Only the waist gets the richer message that also uses speed, step goal, sex, height
			// and the fat value. Arm and leg (5 and 6) match no branch and return the empty string
			// even when earlier data exists.
			result = ReportDirect.getWaistAssessMessage(speed,target_step, sex,height, lastWaist, waist,lastWeightExist, infat);
		}
		return result;
	}
    /**判断腰臀比范围*/
    public float[] getWhrArray() {
        float[] arrays = new float[2];
        // Any sex value other than 1 gets the second pair.
        if (sex == 1)// 男
        {
            arrays[0] = 0.95f;
            arrays[1] = 1.0f;
        } else {
            arrays[0] = 0.8f;
            arrays[1] = 0.85f;
        }
        return arrays;
    }
    /**腰围范围(按身高计算)*/
    public float[] getWaistArray() {
        float[] arrays = new float[2];
        // The lower bound is height × 0.448 for sex 1, or × 0.425 otherwise, and the upper bound
        // is the lower one × 1.05. Example: sex 1 and height 175 give 78.4 and 82.32 before
        // ModUtils.caclutSaveOnePoint. The product is cast to float before it is widened back to
        // double.
        double arrays_l1;
        if (sex == 1)// 男
        {
            arrays_l1 = (float) (height * 0.448);
            arrays[0] = ModUtils.caclutSaveOnePoint(arrays_l1);
            arrays[1] = ModUtils.caclutSaveOnePoint(arrays_l1 * 1.05);
        } else {
            arrays_l1 = (float) (height * 0.425);
            arrays[0] = ModUtils.caclutSaveOnePoint(arrays_l1);
            arrays[1] = ModUtils.caclutSaveOnePoint(arrays_l1 * 1.05);
        }
        return arrays;
    }
    /**围度设置默认值*/
    public int getSettingDefaultValue(int inx) {
        // Indexes 1 to 3 have their own defaults for sex 1 and for other values; any other index,
        // including 0 or a negative one, falls to 80/70.
        if (inx == 1) {
            return  (sex==1) ? 100 : 90;
        } else if(inx==2){
            return  (sex==1) ? 95 : 85;
        }else if(inx==3) {
            return  (sex==1) ? 58 : 53;
        }else{
            return  (sex==1) ? 80 : 70;
        }
    }
    /**围度可修改范围(默认值的0.6倍到2.3倍)*/
    public float[] getModifyArray(int inx) {
        float[] arrays = new float[2];
        // Example: index 1 with sex 1 gives default 100, so the raw bounds are 60 and 230 before
        // rounding through ModUtils.
        int moraction= getSettingDefaultValue(inx);
        float arrays_l1=moraction;
        arrays[0] = ModUtils.caclutSaveOnePoint((double) arrays_l1 * 0.6);
        arrays[1] = ModUtils.caclutSaveOnePoint((double)  arrays_l1 * 2.3);
        return arrays;
    }
	/**是否存在上次该围度数据: 1存在, 0不存在*/
	private int getCheckExistValue(int girthFlag) {
		// Starting at -1 makes an unknown flag read as absent. Only a positive time counts, so the
		// 0 that checkLastMeasureEnity writes for missing data also gives 0.
		long time = -1;
		if (girthFlag == 1) {
			time = lastRumpTime;
		}else if(girthFlag ==2){
			time = lastChestTime;
		}else if(girthFlag ==3){
			time = lastThighTime;
		}else if(girthFlag ==4){
			time = lastWaistTime;
		}else if(girthFlag ==5){
			time = lastArmTime;
		}else if(girthFlag ==6) {
			time = lastLegTime;
		}
		return time >0 ? 1:0;
	}
	private String getLastExistString(int girthFlag) {
		// An unknown flag gives the empty string. Otherwise the earlier time is worded relative to
		// the current record's time and wrapped in full-width parentheses.
		String existStr = "";
		if (girthFlag == 1) {
			existStr = "上次（" + DateUtils.getCompareTimeDateStr(lastRumpTime,
					bodyMeasure.getTime(), mContext) + "）";
		}else if (girthFlag == 2) {
			existStr = "上次（" + DateUtils.getCompareTimeDateStr(lastChestTime,
					bodyMeasure.getTime(), mContext) + "）";
		}else if (girthFlag == 3) {
			existStr = "上次（" + DateUtils.getCompareTimeDateStr(lastThighTime,
					bodyMeasure.getTime(), mContext) + "）";
		} else if (girthFlag == 4) {
			existStr = "上次（" + DateUtils.getCompareTimeDateStr(lastWaistTime,
					bodyMeasure.getTime(), mContext) + "）";
		}else if (girthFlag == 5) {
			existStr = "上次（" + DateUtils.getCompareTimeDateStr(lastArmTime,
					bodyMeasure.getTime(), mContext) + "）";
		}else if (girthFlag == 6) {
			existStr = "上次（" + DateUtils.getCompareTimeDateStr(lastLegTime,
					bodyMeasure.getTime(), mContext) + "）";
		}
		return existStr;
	}
	/**
	 * Looks up the latest record before currentTime for the role; all six last values are copied
	 * from it, and all six times are first set to its time. A girth that record lacks (value 0 or
	 * less) is then searched on its own with its BODY_GIRTH_ constant. The value and time come
	 * from that search's result, or the time becomes 0 when nothing is found. With no earlier
	 * record at all, all six times are 0 and the values keep their default 0.
	 */
	private void checkLastMeasureEnity(Context context, RoleEntity role,
			long currentTime) {
		/**查询上次测量的三围*/
		BodyMeasureEntity lastEnity = OperationDB_BodyMeasure
				.queryLastBodyMeasureBeforeTime(context, role.getRole_id(),
						currentTime);
		if (null != lastEnity) {
			lastThigh = lastEnity.getThigh_measure();
			lastWaist = lastEnity.getWaist_measure();
			lastRump = lastEnity.getRump_measure();
            lastChest = lastEnity.getChest_measure();
			lastArm = lastEnity.getArm_measure();
			lastLeg = lastEnity.getLeg_measure();
			lastWaistTime = lastEnity.getTime();
            // The shared time is copied to every girth before the checks below, which overwrite it
            // only for the girths they search again.
            lastThighTime = lastWaistTime;
            lastRumpTime = lastWaistTime;
            lastChestTime = lastWaistTime;
			lastArmTime = lastWaistTime;
			lastLegTime = lastWaistTime;
			// Example: the latest earlier record holds hip 96 but waist 0. The waist is then taken
			// from the most recent earlier record that has one, so waist and hip may compare
			// against different dates.
			if (lastWaist <= 0.0f) {
				BodyMeasureEntity findWaistEntity = OperationDB_BodyMeasure
						.queryLastCertainMeasureBeforeTime(context,
								role.getRole_id(), currentTime,BODY_GIRTH_WAIST);
				if (null != findWaistEntity) {
					lastWaist = findWaistEntity.getWaist_measure();
					lastWaistTime = findWaistEntity.getTime();
				} else {
					lastWaistTime = 0;
				}
			}
            if (lastChest <= 0.0f) {
                BodyMeasureEntity findChestEntity = OperationDB_BodyMeasure
                        .queryLastCertainMeasureBeforeTime(context,
                                role.getRole_id(), currentTime, BODY_GIRTH_CHEST);
                if (null != findChestEntity) {
                    lastChest = findChestEntity.getChest_measure();
                    lastChestTime = findChestEntity.getTime();
                } else {
                    lastChestTime = 0;
                }
            }
            if (lastRump <= 0.0f) {
                BodyMeasureEntity findRumpEntity = OperationDB_BodyMeasure
                        .queryLastCertainMeasureBeforeTime(context,
                                role.getRole_id(), currentTime, BODY_GIRTH_HIP);
                if (null != findRumpEntity) {
                    lastRump = findRumpEntity.getRump_measure();
                    lastRumpTime = findRumpEntity.getTime();
                } else {
                    lastRumpTime = 0;
                }
            }
            if (lastThigh <= 0.0f) {
                BodyMeasureEntity findThighEntity = OperationDB_BodyMeasure
                        .queryLastCertainMeasureBeforeTime(context,
                                role.getRole_id(),currentTime, BODY_GIRTH_THIGHT);
                if(null!=findThighEntity){
                    lastThigh = findThighEntity.getThigh_measure();
                    lastThighTime = findThighEntity.getTime();
                }else {
                    lastThighTime =0;
                }
            }
			if (lastArm <= 0.0f) {
				BodyMeasureEntity findArmEntity = OperationDB_BodyMeasure
						.queryLastCertainMeasureBeforeTime(context,
								role.getRole_id(),currentTime, BODY_GIRTH_ARM);
				if(null!=findArmEntity){
					lastArm = findArmEntity.getArm_measure();
					lastArmTime = findArmEntity.getTime();
				}else {
					lastArmTime =0;
				}
			}
			if (lastLeg <= 0.0f) {
				BodyMeasureEntity findLegEntity = OperationDB_BodyMeasure
						.queryLastCertainMeasureBeforeTime(context,
								role.getRole_id(),currentTime, BODY_GIRTH_LEG);
				if(null!=findLegEntity){
					lastLeg = findLegEntity.getLeg_measure();
					lastLegTime = findLegEntity.getTime();
				}else {
					lastLegTime =0;
				}
			}
		} else {
			// Time 0 is what getCheckExistValue reads as "no earlier data" for each girth.
			lastWaistTime=0;
            lastRumpTime =0;
            lastChestTime=0;
            lastThighTime=0;
			lastArmTime=0;
			lastLegTime=0;
		}
	}
    /**
     * These values are the girthFlag argument of the comparison getters and the type passed to the
     * per-girth database query.
     */
    public static final int BODY_GIRTH_HIP = 1;//臀围
    public static final int BODY_GIRTH_CHEST = 2;//胸围
    public static final int BODY_GIRTH_THIGHT = 3;//大腿
    public static final int BODY_GIRTH_WAIST = 4;//腰围
	public static final int BODY_GIRTH_ARM = 5;//上臂
	public static final int BODY_GIRTH_LEG = 6;//小腿
	/**
	 * Result codes of getGirthCompareIconFlag, which returns them as matching literals.
	 */
	private static final int NO_CONTRAST_FLAG = 5;//无对比 无数据
	private static final int UNHEALTH_UP_FLAG = 1;//不健康上升
	private static final int UNHEALTH_DOWN_FLAG = 2;//不健康下降
	private static final int HEALTH_UP_FLAG = 3;//健康上升
	private static final int HEALTH_DOWN_FLAG = 4;//健康下降
}
