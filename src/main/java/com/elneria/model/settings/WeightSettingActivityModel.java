/*
 * Computes the values behind a weight goal setting screen from one RoleEntity and one
 * BodyIndexEntity. The constructor copies age, sex, goal fat, change target, current weight, fat
 * and infat. It then asks ReportDirect for the ideal weight, ideal fat, body type and the weight
 * and fat reports, derives the default goal choice and caches the goal messages. Screen code calls
 * getWeightSettingMinAndMax for the picker range, getUserAdviseArrayOrString for the allowed
 * change range and isUserChoosedEffect to check a chosen amount. Throughout, the weight region
 * array is read with [0] as the lower and [1] as the upper bound.
 */
package com.elneria.model.settings;

import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.dynamic.BodyTypeArray;
import com.elneria.model.dynamic.ReportEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.utils.ModUtils;
import com.elneria.v2.arithmetic.ReportDirect;

public class WeightSettingActivityModel {

	RoleEntity role;
	BodyIndexEntity body;
	/**
	 * Region array of the weight report, taken in the constructor. The advice and check methods
	 * treat [0] as the lower and [1] as the upper ideal bound.
	 */
	private final float[] weightIdealArray;
	private final ReportEntity weightReport;
	private final ReportEntity fatReport;
	private final float curWeight;
	private final float curFat;
	private final float goalFat;
	private final float idealWeight;
	private float idealFat;
	private final int bodyType;
	private final int age;
	private final int sex;
	private String bodyTypeStr;
	private final float weightChgTarget;
	/**
	 * Allocated once. getWeightSettingMinAndMax rewrites and returns this same array, so a caller
	 * holding an earlier result sees the new values.
	 */
	private final float[] WeightSetMinAndMax;
	private final String[] goalMessage;
	/**
	 * Goal codes, used as the type argument of the advice methods and stored in goalDefaultCode.
	 * Body type 3 can also store 0, which matches none of them.
	 */
	public static final int WEIGHT_MINUS=1;
	public static final int WEIGHT_KEEP=2;
	public static final int WEIGHT_ADD=3;
	/**
	 * 减重相关变量
	 */
	private float[] userAdviseArray;
	/**
	 * 减重建议相关
	 */
	private  String userAdviseString="";

	/**
	 * 界面默认选择相关
	 */
	private int goalDefaultCode;
	/**
	 * Declared int, so every derived default amount is truncated toward zero when it is assigned.
	 */
	private int goalDefaultValue;
	private float goalDefaultWeight;
	//infat参数
	private int infat;
	private float userChosedDefaultValue;


	public float getgoalFat(){
		
		return this.goalFat;
	}
	
	public float getIdealWeight(){
		
		return this.idealWeight;
	}
	/**
	 * Picker range: with idealWeight 60 and curWeight 70 it is 30 to 95, and with curWeight 100
	 * (above 90) it becomes 45 to 105. The lower end drops to curWeight when that is smaller and
	 * is truncated to an int. The upper end is raised by one when truncation lost a fraction, so
	 * 96.5 becomes 97.
	 */
	public float[] getWeightSettingMinAndMax(){
		float min=idealWeight*0.5f;
		float max=(float) (idealWeight*1.5+5);
		if(this.curWeight>idealWeight*1.5){
			max=this.curWeight+5;
			min=(float) (idealWeight*0.75);
		}
		float low=min;
		if(this.curWeight < min){
			low=this.curWeight;
		}
		this.WeightSetMinAndMax[0]=(int)low;
		this.WeightSetMinAndMax[1]=(int)max;
		if(this.WeightSetMinAndMax[1]<max){
			this.WeightSetMinAndMax[1]++;
		}
		return WeightSetMinAndMax;
	}
	/**
	 * Returns float[2] holding {minimum, maximum change}, or a fixed message string for
	 * WEIGHT_MINUS when the weight is below 75% of the lower bound; types other than ADD and MINUS
	 * get {0, 0}. With bounds [50, 60]: at 70, MINUS allows up to 25; at 40, ADD allows 20 and
	 * MINUS allows 5; at 35, MINUS returns the string.
	 */
	public Object getUserAdviseArrayOrString(int type){
		userAdviseArray=new float[2];
		float userValue=curWeight;
		if(userValue>this.weightIdealArray[1]){
			if(type==WEIGHT_ADD){
				// Above the ideal range, the gain range is fixed at 0.1 to 5 whatever the weight
				// is.
				userAdviseArray[0]=0.1f;
				userAdviseArray[1]=5f;
			}else if(type==WEIGHT_MINUS){
				userAdviseArray[0]=0.1f;
				//下线是理想值下线-5
				userAdviseArray[1]=userValue-(this.weightIdealArray[0]-5f);
			}
		}else if(userValue<this.weightIdealArray[0]){
			if(type==WEIGHT_ADD){
				userAdviseArray[0]=0.1f;
				userAdviseArray[1]=this.weightIdealArray[1]-userValue;
			}else if(type==WEIGHT_MINUS){
				if(userValue>=(this.weightIdealArray[0]*0.75)){
					userAdviseArray[0]=0.1f;
					userAdviseArray[1]=Math.abs(userValue-(this.weightIdealArray[0]-5f));
				}else{
					userAdviseArray[0]=0f;
					userAdviseArray[1]=0f;
					userAdviseString="亲，你不能再瘦了";
					return userAdviseString;
				}
			}
		}else{
			if(type==WEIGHT_ADD){
				userAdviseArray[0]=0.1f;
				userAdviseArray[1]=this.weightIdealArray[1]-userValue;
			}else if(type==WEIGHT_MINUS){
				userAdviseArray[0]=0.1f;
				//下线是理想值下线-5
				userAdviseArray[1]=userValue-(this.weightIdealArray[0]-5f);
			}
		}
		return userAdviseArray;
	}
	/**
	 * Checks a chosen change n. Null means accepted, {"0", message} means n exceeds the suggested
	 * limit, and {"1", message} means any loss is refused. For ADD at or under the upper bound,
	 * the limit is the upper bound minus the weight plus 5, so bounds [50, 60] at weight 55 give
	 * 10 before caclutSaveOnePoint and n 12 is rejected; above the bound the limit stays 5. Other
	 * types return null.
	 */
	public String[] isUserChoosedEffect(int type,float n){
		//建议值
		float Suggest=5;

		if(type==WEIGHT_ADD){
			//超过上线按5算,否则按上线与当前体重之差加5算
			if(!(curWeight>this.weightIdealArray[1])){
				Suggest=Math.abs(ModUtils.caclutSaveOnePoint(this.weightIdealArray[1]-curWeight+5f));
			}
			// 判断结果
			if(n>Suggest){
				String[] StringArray={"0","建议您本次增重目标不要超过"+Suggest+"kg，应当循序渐进，健康增重"};
				return StringArray;
			}
		}else if(type==WEIGHT_MINUS){
			//超过上线减拐点,否则按容差算
			if(curWeight>this.weightIdealArray[1]){
				Suggest=ModUtils.caclutSaveOnePoint(curWeight-(this.weightIdealArray[0]-5f));
			}else if(curWeight<this.weightIdealArray[0]){
				// Same 75% cut-off as getUserAdviseArrayOrString, so both methods refuse a loss
				// for the same weights.
				if(curWeight>=this.weightIdealArray[0]*0.75){
					Suggest=Math.abs(ModUtils.caclutSaveOnePoint(curWeight-(this.weightIdealArray[0]-5f)));
				}else{

					String[] StringArray={"1","亲，你不能再瘦了"};
					return StringArray;
				}
			}else{
				Suggest=ModUtils.caclutSaveOnePoint(curWeight-(this.weightIdealArray[0]-5f));
			}
			//判断结果
			if(n>Suggest){
				String[] StringArray={"0","建议您本次减重目标不要超过"+Suggest+"kg，应当循序渐进，健康减重"};
				return StringArray;
			}
		}
		return null;
	}
	/**
	 * 获取默认建议值的默认选项
	 */
	public float getUserChosenDefaultValue(int InputCode){
		if(InputCode==this.goalDefaultCode){
			this.userChosedDefaultValue=this.goalDefaultValue;
		}else{
			this.userChosedDefaultValue=1;
		}
		return this.userChosedDefaultValue;
	}
	/**
	 * 获取默认目标选项的整型值，
	 * 1为减重，2保持，3增重
	 */
	public int getDefaultGoalCode(){
		return this.goalDefaultCode;
	}
	/**
	 * 获取默认增重减重建议值
	 */
	public float getDefaultGoalValue(){
		return this.goalDefaultValue;
	}
	/**
	 * 获取默认理想值
	 */
	public float getDefaultGoalWeight(){
		return this.goalDefaultWeight;
	}
	/**
	 * 获取默认选择的整体变量
	 */
	private void getDefaultStateAndValueByBodyType(int bodyType,int sex){
		float[] array=weightReport.GetRegionArray();
		float[] fatArray=this.fatReport.GetRegionArray();
		int fatState=this.fatReport.GetStateCode();
		int weightState=this.weightReport.GetStateCode();
		boolean subhealth=this.weightReport.GetIsSubHealth();
		switch(this.bodyType){
			case 1:
				//default state code
				this.goalDefaultCode=WEIGHT_MINUS;
				//default value:界面默认减重值
				float _value=this.curWeight*(this.curFat-fatArray[3])/(90-fatArray[3]);
				_value=ModUtils.caclutSaveOnePoint(_value);
				this.goalDefaultValue=(int)(_value+1);
				this.goalDefaultWeight=ModUtils.caclutSaveOnePoint(this.curWeight)-this.goalDefaultValue;

				break;
			case 2:
				if(fatState<=3){
					if(sex==0){
						this.goalDefaultCode=WEIGHT_MINUS;
						this.goalDefaultValue=2;
						this.goalDefaultWeight=ModUtils.caclutSaveOnePoint(this.curWeight)-3;
					}else{
						if(this.infat>=8){
							this.goalDefaultCode=WEIGHT_MINUS;
							this.goalDefaultValue=3;
							this.goalDefaultWeight=ModUtils.caclutSaveOnePoint(this.curWeight)-3;
						}else{
							this.goalDefaultCode=WEIGHT_KEEP;
							this.goalDefaultValue=0;
							this.goalDefaultWeight=ModUtils.caclutSaveOnePoint(this.curWeight);
						}
					}
				}else{
					this.goalDefaultCode=WEIGHT_MINUS;
					this.goalDefaultWeight=ModUtils.caclutSaveOnePoint(array[1]);
					// When the weight is more than 5 over the upper bound, the default loss is
					// capped at 3. Otherwise it is the truncated excess, so 68 against 64 gives 4.
					// The target is the upper bound either way.
					if(this.curWeight-array[1]>5){
						this.goalDefaultValue=3;
					}else{
						this.goalDefaultValue=(int)ModUtils.caclutSaveOnePoint(this.curWeight-array[1]);
					}
				}
				break;
			case 3:
				if(sex==0){
					this.goalDefaultCode=WEIGHT_MINUS;
					this.goalDefaultValue=2;
					this.goalDefaultWeight=ModUtils.caclutSaveOnePoint(this.curWeight)-2;
				}else{
					if(this.infat>=8){
						this.goalDefaultCode=WEIGHT_MINUS;
						this.goalDefaultValue=3;
						this.goalDefaultWeight=ModUtils.caclutSaveOnePoint(this.curWeight)-3;
					}else{
						// Code 0 matches none of the three goal constants, so
						// getUserChosenDefaultValue returns 1 for each of them.
						this.goalDefaultCode=0;
						this.goalDefaultValue=0;
						this.goalDefaultWeight=0;
					}
				}
				break;
			case 4:
				//default state code
				this.goalDefaultCode=WEIGHT_KEEP;
				//default value
				this.goalDefaultValue=0;
				//default weight goal
				this.goalDefaultWeight=ModUtils.caclutSaveOnePoint(this.curWeight);
				break;
			case 5:
				if(weightState==1){
					//体重偏低
					if(sex==1){
						this.goalDefaultCode=WEIGHT_ADD;
						// The default gain is the distance up to the lower bound, truncated, and
						// the target is that bound.
						this.goalDefaultValue=(int) ModUtils.caclutSaveOnePoint(array[0]-this.curWeight);
						this.goalDefaultWeight=ModUtils.caclutSaveOnePoint(array[0]);
					}else{
						this.goalDefaultCode=WEIGHT_KEEP;
						this.goalDefaultValue=0;
						this.goalDefaultWeight=ModUtils.caclutSaveOnePoint(this.curWeight);
					}
				}else{
					if(weightState==2){
						//体重正常
						if(subhealth){
							this.goalDefaultCode=WEIGHT_MINUS;
							this.goalDefaultValue=2;
							this.goalDefaultWeight=ModUtils.caclutSaveOnePoint(this.curWeight)-2;
						}else{
							this.goalDefaultCode=WEIGHT_KEEP;
							this.goalDefaultValue=0;
							this.goalDefaultWeight=ModUtils.caclutSaveOnePoint(this.curWeight);
						}
					}else{
						//体重偏胖
						this.goalDefaultCode=WEIGHT_MINUS;
						this.goalDefaultValue=(int)ModUtils.caclutSaveOnePoint(this.curWeight-array[1]);
						this.goalDefaultWeight=ModUtils.caclutSaveOnePoint(array[1]);
					}
				}
				break;
			case 6:
				//default state code
				this.goalDefaultCode=WEIGHT_KEEP;
				//default value
				this.goalDefaultValue=0;
				//default goal weight
				this.goalDefaultWeight=ModUtils.caclutSaveOnePoint(this.curWeight);
				break;
			case 7:
				//default state code
				this.goalDefaultCode=WEIGHT_ADD;
				//default value
				this.goalDefaultValue=(int)ModUtils.caclutSaveOnePoint(array[0]-this.curWeight);
				//default weight goal
				this.goalDefaultWeight=ModUtils.caclutSaveOnePoint(array[0]);
				break;
			case 8:
				//default state code
				this.goalDefaultCode=WEIGHT_KEEP;
				//default value
				this.goalDefaultValue=0;
				//default goal weight
				this.goalDefaultWeight=ModUtils.caclutSaveOnePoint(this.curWeight);
				break;
			case 9:
				// Here an infat of 8 or more decides before sex, unlike body types 2 and 3, where
				// sex is checked first.
				if(this.infat>=8){
					this.goalDefaultCode=WEIGHT_MINUS;
					this.goalDefaultValue=3;
					this.goalDefaultWeight=ModUtils.caclutSaveOnePoint(this.curWeight)-3;
				}else{
					if(sex==1){
						this.goalDefaultCode=WEIGHT_KEEP;
						this.goalDefaultValue=0;
						this.goalDefaultWeight=ModUtils.caclutSaveOnePoint(this.curWeight);
					}else{
						this.goalDefaultCode=WEIGHT_MINUS;
						this.goalDefaultValue=2;
						this.goalDefaultWeight=ModUtils.caclutSaveOnePoint(this.curWeight)-2;
					}
				}
				break;
				default:
		}
	}
	public float[] getWeightArray(){
		
		return this.weightReport.GetRegionArray();
	}

	public float getIdealFat(){
		
		return this.idealFat;
	}
	public String getWeightState(){
		
		return this.weightReport.GetState();
	}
	public int getWeightStateCode(){
		
		return this.weightReport.GetStateCode();
	}
	public float[] getFatArray(){
		
		return this.fatReport.GetRegionArray();
	}
	public float getFatPercentForYXPSetting(){
		return ReportDirect.CalculateYXPFatPercentForGoalSetting(this.curFat,this.fatReport.GetRegionArray());
	}
	public String getFatState(){
		
		return this.fatReport.GetState();
	}
	public int getFatStateCode(){
		
		return this.fatReport.GetStateCode();
	}
	public float getcurFat(){
		
		return this.curFat;
	}
	public float getcurWeight(){
		
		return this.curWeight;
	}
	/**
	 * Order matters: the reports must exist before weightIdealArray is read and before the default
	 * goal is derived, and goalMessage is computed last from the finished state.
	 */
	public WeightSettingActivityModel(RoleEntity role2, BodyIndexEntity body2) {
		this.role = role2;
		this.body = body2;
		this.age = role2.getAge();
		this.sex = role2.getSex();
		this.goalFat = role2.getGoal_fat();
		this.weightChgTarget = role2.getWeight_change_target();
		this.curFat = body2.getBody_fat();
		this.curWeight = body2.getWeight();
		this.infat = (int) body2.getInfat();
		this.idealWeight = ReportDirect.CalculateIdealWeight(this.role);
		float[] fatRet = ReportDirect.GetIdealFatArray(this.role, this.body);
		// When GetIdealFatArray returns null, idealFat stays 0, and getIdealFat and
		// getWarningMessage use it as is.
		if (null != fatRet) {
			//理想区间
			this.idealFat = fatRet[1];
		}
		//身体类型
		this.bodyType = ReportDirect.JudgeBodyType(role2, body2);

		this.weightReport = new ReportEntity();

		ReportDirect.JudgeWeightEx(role2, body2, weightReport, body2.getWeight(), body2.getBody_fat());
		this.weightIdealArray=weightReport.GetRegionArray();
		this.fatReport = new ReportEntity();

		ReportDirect.JudgeBodyFatEx(role2, body2, fatReport, body2.getWeight(), body2.getBody_fat());

		this.WeightSetMinAndMax=new float[2];
		//界面默认值

		this.getDefaultStateAndValueByBodyType(this.bodyType,this.sex);
		// Computed once; getGoalSettingMessage returns this cached array instead of asking
		// ReportDirect again.
		this.goalMessage = getGoalSettingMsg(bodyType);

	}
	/**
	 * Sets goal_fat on the passed role to 0 before calling GetIdealFatArrayEx, so the caller's
	 * role is changed. Returns entry 1, or 0 when the result is null, and leaves this.idealFat
	 * untouched.
	 */
	public float getRefreshIdealFat(RoleEntity role,BodyIndexEntity body) {
		role.setGoal_fat(0.0f);
		float[] fatRet = ReportDirect.GetIdealFatArrayEx(role,body,true);
		if (null != fatRet) {
			//理想区间
			return fatRet[1];
		}
		return 0;
	}
	/**
	 * Same side effect on role as getRefreshIdealFat, but returns the whole array, which may be
	 * null.
	 */
	public float[] getRefreshFatArray(RoleEntity role,BodyIndexEntity body) {
		role.setGoal_fat(0.0f);
		return ReportDirect.GetIdealFatArrayEx(role, body, true);
	}
	public String getWarningMessage(){
		// A negative change target selects the fixed first message; otherwise the text embeds
		// idealFat after caclutSaveOnePoint.
		if(this.weightChgTarget < 0){
			return "通过减肥药品减重，虽然体重可以在短期内下降，但减去的是身体中的养分，副作用明显，通过运动减重才是健康的前提，让我们步行开始吧";
		}else {
			return "PICOOC健康专家会将"+ModUtils.caclutSaveOnePoint(this.idealFat)+"%作为您的目标脂肪率";
		}
	}
	public int getBodyType() {
		
		return bodyType;
	}
	public String getBodyTypeStr(){
		return BodyTypeArray.getBodyTypeStrInner(bodyType, sex, age);
	}
	public boolean getIsGoalWeightSetting() {
		// A goal weight of 0 or below counts as not set.
		return this.role.getGoal_weight() > 0;
	}

	public String[] getGoalSettingMessage(){

		return this.goalMessage;
	}

	private String[] getGoalSettingMsg(int bodyTypeValue){
		return ReportDirect.getBodyGoalSettingMessage(bodyTypeValue, this.role, this.body);
	}
	public ReportEntity getWeightReport(){
		return this.weightReport;
	}
	public ReportEntity getFatReport(){
		return this.fatReport;
	}

	//设定目标前的类型提示语
	public String[] getTypeMessageBeforeGoalSetting(){
		return ReportDirect.getTypeMessageBeforeGoalSetting(this.bodyType, this.role, this.body);
	}
}
