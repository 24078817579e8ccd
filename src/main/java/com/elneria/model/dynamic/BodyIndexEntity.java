package com.elneria.model.dynamic;

import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.v2.arithmetic.FatModelCaculate;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One weighing's body-composition record, a row of table BodyIndex and a timeline item of type 0.
 */
public class BodyIndexEntity extends Item implements Cloneable {
	private static final long serialVersionUID = 1L;
	public static final String ABNORMAL_FLAG = "abnormal_flag";
	/** data_resources of a reading taken by this app (Bluetooth scale, manual entry) */
	public static final int ELNERIA_DATA_RESOURCES = 0;
	private long id;
	private float weight;
	private float body_fat;
	private float water_race;
	private int infat;
	private float unfat;
	private float bone_mass;
	private int bmr;
	private float body_age;
	private float bmi;
	private float protein_race;
	private float muscle_race;
	private float skeletal_muscle;
	private long role_id;
	private int flag;
	private long id_in_server;
	private long server_time;
	private long remote_user_id;
	private String elneria_mac = "";
	private boolean byHand;
	private String abnormal;
	private int abnormal_flag;
	private int electric_resistance;
	private float electric_resistance_filter;
	private int correction_value_r;
	private float body_fat_original;
	private int noise;
	private int fat_algorithm_type;
	private int cat;
	private int verifiedMark;
	private int heart_rate;
	private int heart_rate_flag;
	private int resistance_5K;
	private int resistance_250K;
	private float phase_angle_5K;
	private float phase_angle_50K;
	private float phase_angle_250K;
	private int phase_angle_flag;
	private String firmware_version;
	private int five_khz_correction_impedance;
	private int two_hundred_fifty_khz_correction_impedance;
	private int data_resources;
	private long localTimeIndex;
	private int trendTimePeriod;
	private float height;
	private int sex;
	private int age;
	private FatModelCaculate fatModelCaculate;

	public BodyIndexEntity() {
		super();
		type = 0;
	}

	/** a day's average of a trend chart; the fraction of bmr is dropped */
	public BodyIndexEntity(float weigh, float fat, float muscle_race, float bmr, long time) {
		this();
		this.weight = weigh;
		this.body_fat = fat;
		this.muscle_race = muscle_race;
		this.bmr = (int) bmr;
		this.time = time;
	}

	@Override
	public BodyIndexEntity clone() {
		try {
			return (BodyIndexEntity) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public float getWeight() {
		return weight;
	}

	public void setWeight(float weight) {
		this.weight = weight;
	}

	public float getBody_fat() {
		return body_fat;
	}

	public void setBody_fat(float body_fat) {
		this.body_fat = body_fat;
	}

	public float getWater_race() {
		return water_race;
	}

	/** protein is the difference of the muscle and water rates, once both are positive */
	public void setWater_race(float water_race) {
		if (muscle_race > 0 && water_race > 0) {
			this.protein_race = Math.abs(muscle_race - water_race);
		}
		this.water_race = water_race;
	}

	public float getMuscle_race() {
		return muscle_race;
	}

	public void setMuscle_race(float muscle_race) {
		if (muscle_race > 0 && water_race > 0) {
			this.protein_race = Math.abs(muscle_race - water_race);
		}
		this.muscle_race = muscle_race;
	}

	public float getInfat() {
		return infat;
	}

	public void setInfat(int infat) {
		this.infat = infat;
	}

	public float getUnfat() {
		return unfat;
	}

	public void setUnfat(float unfat) {
		this.unfat = unfat;
	}

	public float getBone_mass() {
		return bone_mass;
	}

	public void setBone_mass(float bone_mass) {
		this.bone_mass = bone_mass;
	}

	public float getBmr() {
		return bmr;
	}

	public void setBmr(int bmr) {
		this.bmr = bmr;
	}

	public float getBody_age() {
		return body_age;
	}

	public void setBody_age(float body_age) {
		this.body_age = body_age;
	}

	public float getBmi() {
		return bmi;
	}

	public void setBmi(float bmi) {
		this.bmi = bmi;
	}

	public float getProtein_race() {
		return protein_race;
	}

	public void setProtein_race(float protein_race) {
		this.protein_race = protein_race;
	}

	public float getSkeletal_muscle() {
		return skeletal_muscle;
	}

	public void setSkeletal_muscle(float skeletal_muscle) {
		this.skeletal_muscle = skeletal_muscle;
	}

	public long getRole_id() {
		return role_id;
	}

	public void setRole_id(long role_id) {
		this.role_id = role_id;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public long getId_in_server() {
		return id_in_server;
	}

	public void setId_in_server(long id_in_server) {
		this.id_in_server = id_in_server;
	}

	public long getServer_time() {
		return server_time;
	}

	public void setServer_time(long server_time) {
		this.server_time = server_time;
	}

	public void setRemote_user_id(long remote_user_id) {
		this.remote_user_id = remote_user_id;
	}

	public String getElneria_mac() {
		return elneria_mac;
	}

	public void setElneria_mac(String elneria_mac) {
		this.elneria_mac = elneria_mac;
	}

	public boolean getByHand() {
		return byHand;
	}

	/** any nonzero value counts as a manual entry */
	public void setByHand(int byHand) {
		this.byHand = byHand != 0;
	}

	public void setByHand(boolean byHand) {
		this.byHand = byHand;
	}

	public String getAbnormal() {
		return abnormal;
	}

	public void setAbnormalAndAbnormalFlag(String abnormal, int abnormal_flag) {
		this.abnormal = abnormal;
		this.abnormal_flag = abnormal_flag;
	}

	/** keeps the object as text; the flag changes only when the object holds abnormal_flag */
	public void setAbnormalJsonObject(JSONObject jsonObject) {
		try {
			this.abnormal_flag = jsonObject.getInt(ABNORMAL_FLAG);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		this.abnormal = jsonObject.toString();
	}

	public int getAbnormalFlag() {
		return abnormal_flag;
	}

	public void setAbnormalFlag(int abnormal_flag) {
		this.abnormal_flag = abnormal_flag;
	}

	public int getElectric_resistance() {
		return electric_resistance;
	}

	public void setElectric_resistance(int electric_resistance) {
		this.electric_resistance = electric_resistance;
	}

	public float getElectric_resistance_filter() {
		return electric_resistance_filter;
	}

	public void setElectric_resistance_filter(float electric_resistance_filter) {
		this.electric_resistance_filter = electric_resistance_filter;
	}

	public int getCorrection_value_r() {
		return correction_value_r;
	}

	public void setCorrection_value_r(int correction_value_r) {
		this.correction_value_r = correction_value_r;
	}

	public float getBody_fat_original() {
		return body_fat_original;
	}

	public void setBody_fat_original(float body_fat_original) {
		this.body_fat_original = body_fat_original;
	}

	public int getNoise() {
		return noise;
	}

	public void setNoise(int noise) {
		this.noise = noise;
	}

	public int getFat_algorithm_type() {
		return fat_algorithm_type;
	}

	public void setFat_algorithm_type(int fat_algorithm_type) {
		this.fat_algorithm_type = fat_algorithm_type;
	}

	public int getCat() {
		return cat;
	}

	public void setCat(int cat) {
		this.cat = cat;
	}

	public int getVerifiedMark() {
		return verifiedMark;
	}

	public void setVerifiedMark(int verifiedMark) {
		this.verifiedMark = verifiedMark;
	}

	public int getHeartRate() {
		return heart_rate;
	}

	public void setHeartRate(int heart_rate) {
		this.heart_rate = heart_rate;
	}

	public int getHeart_rate_flag() {
		return heart_rate_flag;
	}

	public void setHeart_rate_flag(int heart_rate_flag) {
		this.heart_rate_flag = heart_rate_flag;
	}

	public int getResistance5K() {
		return resistance_5K;
	}

	public void setResistance5K(int resistance_5K) {
		this.resistance_5K = resistance_5K;
	}

	public int getResistance250K() {
		return resistance_250K;
	}

	public void setResistance250K(int resistance_250K) {
		this.resistance_250K = resistance_250K;
	}

	public float getPhaseAngle5K() {
		return phase_angle_5K;
	}

	public void setPhaseAngle5K(float phase_angle_5K) {
		this.phase_angle_5K = phase_angle_5K;
	}

	public float getPhaseAngle50K() {
		return phase_angle_50K;
	}

	public void setPhaseAngle50K(float phase_angle_50K) {
		this.phase_angle_50K = phase_angle_50K;
	}

	public float getPhaseAngle250K() {
		return phase_angle_250K;
	}

	public void setPhaseAngle250K(float phase_angle_250K) {
		this.phase_angle_250K = phase_angle_250K;
	}

	public int getPhase_angle_flag() {
		return phase_angle_flag;
	}

	public void setPhase_angle_flag(int phase_angle_flag) {
		this.phase_angle_flag = phase_angle_flag;
	}

	public String getFirmwareVersion() {
		return firmware_version;
	}

	public void setFirmwareVersion(String firmware_version) {
		this.firmware_version = firmware_version;
	}

	public int getFive_khz_correction_impedance() {
		return five_khz_correction_impedance;
	}

	public void setFive_khz_correction_impedance(int five_khz_correction_impedance) {
		this.five_khz_correction_impedance = five_khz_correction_impedance;
	}

	public int getTwo_hundred_fifty_khz_correction_impedance() {
		return two_hundred_fifty_khz_correction_impedance;
	}

	public void setTwo_hundred_fifty_khz_correction_impedance(int two_hundred_fifty_khz_correction_impedance) {
		this.two_hundred_fifty_khz_correction_impedance = two_hundred_fifty_khz_correction_impedance;
	}

	public int getData_resources() {
		return data_resources;
	}

	public void setData_resources(int data_resources) {
		this.data_resources = data_resources;
	}

	public long getLocalTimeIndex() {
		return localTimeIndex;
	}

	public void setLocalTimeIndex(long localTimeIndex) {
		this.localTimeIndex = localTimeIndex;
	}

	public int getTrendTimePeriod() {
		return trendTimePeriod;
	}

	public void setTrendTimePeriod(int trendTimePeriod) {
		this.trendTimePeriod = trendTimePeriod;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public FatModelCaculate getFatModelCaculate() {
		return fatModelCaculate;
	}

	public void setFatModelCaculate(FatModelCaculate fatModelCaculate) {
		this.fatModelCaculate = fatModelCaculate;
	}

	@Override
	public void setTime(long time) {
		super.setTip_time_tag_src(time);
		super.setTime(time);
	}

	/**
	 * The average of one day's records, lists newest first. One record, or a day that is today,
	 * gives the record itself (the earliest one). Fat, water and muscle are weighted by weight.
	 */
	public static BodyIndexEntity getAvgValueByArrayList(ArrayList<BodyIndexEntity> lists) {
		if (lists != null && lists.size() == 1)
			return lists.get(0);
		else if (lists == null || lists.size() <= 0)
			return null;
		BodyIndexEntity oldest = lists.get(lists.size() - 1);
		if (DateUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(System.currentTimeMillis(), oldest.getTime()) == 0)
			return oldest;
		BodyIndexEntity avg = new BodyIndexEntity();
		avg.setTime(lists.get(0).getTime());
		float aWeight = 0, aFat = 0, aBmi = 0, aWater = 0, aMuscle = 0, aBone = 0;
		int aBmr = 0, aBodyage = 0, aInFat = 0;
		int weightCount = lists.size(), fatCount = lists.size();
		float totalWeightHaveFat = 0, totalMuscle = 0, totalWater = 0, totalFat = 0;
		for (BodyIndexEntity entity : lists) {
			aWeight += entity.getWeight();
			if (entity.getWeight() <= 0) {
				weightCount--;
			}
			totalFat += entity.getBody_fat() * entity.getWeight();
			if (entity.getBody_fat() <= 0) {
				fatCount--;
			} else {
				totalWeightHaveFat += entity.getWeight();
				totalMuscle += entity.getMuscle_race() * entity.getWeight();
				aBmr += entity.getBmr();
			}
			aBmi += entity.getBmi();
			totalWater += entity.getWater_race() * entity.getWeight();
			aBone += entity.getBone_mass();
			aBodyage += entity.getBody_age();
			aInFat += entity.getInfat();
		}
		if (weightCount > 0) {
			aWeight /= weightCount;
			aBmi /= weightCount;
		}
		if (fatCount > 0) {
			aFat = totalFat / totalWeightHaveFat;
			aWater = totalWater / totalWeightHaveFat;
			aMuscle = totalMuscle / totalWeightHaveFat;
			aBone /= fatCount;
			aBmr /= fatCount;
			aBodyage /= fatCount;
			aInFat /= fatCount;
		}
		avg.setBmi(aBmi);
		avg.setBody_fat(aFat);
		avg.setWeight(aWeight);
		avg.setWater_race(aWater);
		avg.setMuscle_race(aMuscle);
		avg.setBone_mass(aBone);
		avg.setBody_age(aBodyage);
		avg.setInfat(aInFat);
		avg.setBmr(aBmr);
		avg.setProtein_race(avg.getMuscle_race() - avg.getWater_race());
		return avg;
	}

	/**
	 * One entry of body_indexs for bodyIndex/upload, under the keys that the download gives back.
	 * Passing -1 sends the stored remote user id; local_time goes in seconds.
	 */
	public JSONObject toJsonObject(long remote_user_id) {
		JSONObject body_jo = new JSONObject();
		try {
			body_jo.put("role_id", role_id);
			body_jo.put("remote_user_id", remote_user_id == -1 ? this.remote_user_id : remote_user_id);
			body_jo.put("latin_mac", elneria_mac);
			body_jo.put("mac", elneria_mac);
			body_jo.put("body_fat", body_fat);
			body_jo.put("weight", weight);
			body_jo.put("bmi", bmi);
			body_jo.put("visceral_fat_level", infat);
			body_jo.put("muscle_race", muscle_race);
			body_jo.put("water_race", water_race);
			body_jo.put("body_age", body_age);
			body_jo.put("bone_mass", bone_mass);
			body_jo.put("basic_metabolism", bmr);
			body_jo.put("subcutaneous_fat", unfat);
			body_jo.put("skeletal_muscle", skeletal_muscle);
			body_jo.put("local_time", getTime() / 1000);
			body_jo.put("local_id", id);
			body_jo.put("electric_resistance", electric_resistance);
			body_jo.put("electric_resistance_filter", electric_resistance_filter);
			body_jo.put("correction_value_r", correction_value_r);
			body_jo.put("body_fat_original", body_fat_original);
			body_jo.put("noise", noise);
			body_jo.put("fat_algorithm_type", fat_algorithm_type);
			body_jo.put("cat", cat);
			body_jo.put("verifiedMark", verifiedMark);
			body_jo.put("data_sources", data_resources);
			body_jo.put("is_manually_add", byHand ? 1 : 0);
			body_jo.put("heartRate", heart_rate);
			body_jo.put("fiveKHZImpedance", resistance_5K);
			body_jo.put("twoHundredFiftyKHZImpedance", resistance_250K);
			body_jo.put("fiveKHZPhaseAngle", phase_angle_5K);
			body_jo.put("fiftyKHZPhaseAngle", phase_angle_50K);
			body_jo.put("twoHundredFiftyKHZPhaseAngle", phase_angle_250K);
			body_jo.put("phaseAngleAbnormalFlag", phase_angle_flag);
			body_jo.put("firmwareVersion", firmware_version);
			body_jo.put("fiveKHZCorrectionImpedance", five_khz_correction_impedance);
			body_jo.put("twoHundredFiftyKHZCorrectionImpedance", two_hundred_fifty_khz_correction_impedance);
			if (abnormal != null && !"".equals(abnormal)) {
				body_jo.put("abnormal", new JSONObject(abnormal));
			} else {
				body_jo.put("abnormal", new JSONObject().put(ABNORMAL_FLAG, 0));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return body_jo;
	}

	@Override
	public String toString() {
		return "BodyIndexEntity [id=" + id + ", weight=" + weight + ", body_fat=" + body_fat + ":" + getTime();
	}
}
