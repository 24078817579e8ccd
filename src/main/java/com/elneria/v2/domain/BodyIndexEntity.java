/*
 * Holds one body-composition measurement (weight, fat, water, muscle, bone, metabolism and related
 * readings) as a list item, plus helpers that derive values from it. initWeightAndFatReport builds
 * the weight and fat report objects from a role, and cleanWeightAndFatReport drops them. The two
 * is-standard getters read those reports, so they need the init call first. initWeightAndFatChange
 * compares against a neighbouring list entry and uses INVALID_DATA to mark "no change".
 * getAvgValueByArrayList folds one day's entries into a single averaged entity, and toJsonObject
 * and getAbnormalBodyIndexEntity convert to and from JSON.
 */
package com.elneria.v2.domain;

import com.elneria.model.login.RoleEntity;
import com.elneria.v2.arithmetic.ReportDirect;
import com.elneria.v2.model.ContinuousWeightingSharedModel;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.v2.utils.NumUtils;
import com.elneria.v2.widget.InsertListView.OnSizeChangedListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BodyIndexEntity extends Item implements OnSizeChangedListener,
		Serializable {
	private static final long serialVersionUID = 1L;
	public static final String WEIGHT = "weight";
	public static final String BODY_FAT = "body_fat";
	public static final String ABNORMAL_FLAG = "abnormal_flag";
	public static final String TIME = "time";
	/**
	 * Sentinel stored in weight_change and fat_change when no change can be computed, so a real
	 * change of zero stays distinct from "no change".
	 */
	public static final int INVALID_DATA = -1000;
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
	/**
	 * Derived by setMuscle_race and setWater_race as the absolute difference of muscle and water
	 * once both are positive; setProtein_race overwrites it directly.
	 */
	private float protein_race;
	private float muscle_race;
	private long role_id;
	private int flag;
	private long id_in_server;
	private float avg;
	private long server_time;
	private long remote_user_id;
	private long conn_to_measure_time_diff;
	private long shake_to_conn_time_diff;
	/**
	 * Starts as an empty string rather than null, so toJsonObject writes an empty latin_mac when
	 * no address was ever set.
	 */
	private String elneria_mac = "";
	private boolean byHand;
	private ContinuousWeightingSharedModel sharedModel;
	/**
	 * Both changes stay at INVALID_DATA until initWeightAndFatChange runs.
	 */
	private float weight_change = INVALID_DATA;
	private float fat_change = INVALID_DATA;
	/**
	 * Null until initWeightAndFatReport runs, and null again after cleanWeightAndFatReport.
	 */
	private ReportEntity weightReportEntity;
	private ReportEntity fatReportEntity;
	/**
	 * JSON text: getAbnormalBodyIndexEntity parses it back into an entity, and toJsonObject embeds
	 * it as a nested object.
	 */
	private String abnormal;
	private int abnormal_flag;
	private int electric_resistance;
	private int is_intelligent_match;// 是否精确匹配
	private int data_resources;// 数据来源

	public int getData_resources() {
		return data_resources;
	}

	public void setData_resources(int data_resources) {
		this.data_resources = data_resources;
	}

	private long localTimeIndex;// 所在列表的位置

	public long getLocalTimeIndex() {
		return localTimeIndex;
	}

	public void setLocalTimeIndex(long localTimeIndex) {
		this.localTimeIndex = localTimeIndex;
	}

	private int trendTimePeriod;

	public int getTrendTimePeriod() {
		return trendTimePeriod;
	}

	public void setTrendTimePeriod(int trendTimePeriod) {
		this.trendTimePeriod = trendTimePeriod;
	}

	public BodyIndexEntity() {
		super();
		// Type 0 is the item type tag this entity carries in mixed Item lists.
		type = 0;
	}

	/**
	 * bmr is cast to int, so 1450.9 is stored as 1450. Time is assigned to the inherited field
	 * directly, so unlike setTime this does not also set the tip time tag source.
	 */
	public BodyIndexEntity(float weigh, float fat, float muscle_race, float bmr,
			long time) {
		this.weight = weigh;
		this.body_fat = fat;
		this.muscle_race = muscle_race;
		this.bmr = (int) bmr;
		this.time = time;
	}

	public int getIs_intelligent_match() {
		return is_intelligent_match;
	}

	public void setIs_intelligent_match(int is_intelligent_match) {
		this.is_intelligent_match = is_intelligent_match;
	}

	public String getElneria_mac() {
		return elneria_mac;
	}

	public void setElneria_mac(String elneria_mac) {
		this.elneria_mac = elneria_mac;
	}

	public long getRemote_user_id() {
		return remote_user_id;
	}

	public void setRemote_user_id(long remote_user_id) {
		this.remote_user_id = remote_user_id;
	}

	public long getConn_to_measure_time_diff() {
		return conn_to_measure_time_diff;
	}

	public void setConn_to_measure_time_diff(long conn_to_measure_time_diff) {
		this.conn_to_measure_time_diff = conn_to_measure_time_diff;
	}

	public long getShake_to_conn_time_diff() {
		return shake_to_conn_time_diff;
	}

	public void setShake_to_conn_time_diff(long shake_to_conn_time_diff) {
		this.shake_to_conn_time_diff = shake_to_conn_time_diff;
	}

	public ContinuousWeightingSharedModel getSharedModel() {
		return sharedModel;
	}

	public void setSharedModel(
			ContinuousWeightingSharedModel sharedWeightingModel) {
		this.sharedModel = sharedWeightingModel;
	}

	public int getElectric_resistance() {
		return electric_resistance;
	}

	public void setElectric_resistance(int electric_resistance) {
		this.electric_resistance = electric_resistance;
	}

	public boolean getByHand() {
		return byHand;
	}

	public void setByHand(int byHand) {
		// Any nonzero value counts as manual entry; for example 2 gives true.
		this.byHand = byHand == 0 ? false : true;
	}

	public void setByHand(boolean byHand) {
		this.byHand = byHand;
	}

	public float getMuscle_race() {
		return muscle_race;
	}

	/**
	 * For manual entries only the weight report is filled, using the weight for both weight
	 * arguments, and the fat report stays a fresh empty ReportEntity. For device entries
	 * ReportDirect fills both reports from the role and this entity. role must be non-null in the
	 * manual branch because its getters are called.
	 */
	public void initWeightAndFatReport(RoleEntity role) {
		weightReportEntity = new ReportEntity();
		fatReportEntity = new ReportEntity();
		if (byHand) {
			WeightInfoWithoutLatin weightinfo = new WeightInfoWithoutLatin();
			ReportDirect.GetGoalPageInfoWithoutLatinEx(role.getSex(),
					role.getAge(), role.getHeight(), weight, weight, weightinfo);
			weightReportEntity.SetAncherImageFlag(weightinfo.getAncherFlag());
			weightReportEntity.SetHazardLever(weightinfo.getHazardLevel());
			weightReportEntity.SetRegionArray(weightinfo.getWeightArray(), 2);
			weightReportEntity.SetStatecode(weightinfo.getStateCode());
			// State code 1 maps to "偏低" (low), 3 maps to "偏高" (high), and any other code keeps
			// "标准" (standard).
			String statedesc = "标准";
			if (weightinfo.getStateCode() == 1) {
				statedesc = "偏低";
			} else if (weightinfo.getStateCode() == 3) {
				statedesc = "偏高";
			}
			weightReportEntity.SetState(statedesc);
			weightReportEntity.SetStatePersent(weightinfo.getStatePersent());
		} else {
			// 初始化weightReportEntity

			ReportDirect.JudgeWeight(role, this, weightReportEntity);

			ReportDirect.JudgeBodyFat(role, this, fatReportEntity);
		}
	}

	/**
	 * After this, the is-standard getters need initWeightAndFatReport again, because they
	 * dereference these fields.
	 */
	public void cleanWeightAndFatReport() {
		weightReportEntity = null;
		fatReportEntity = null;
	}

	/**
	 * Takes the first BodyIndexEntity in listDatas that is not this instance and skips other Item
	 * types, so the result depends on the list's order. For example, weights 70.5 here and 71.0
	 * there give weight_change -0.5. Fat change needs positive fat on both sides: 22.0 against 0
	 * gives INVALID_DATA. An empty list, or one holding only this entity, leaves both changes at
	 * INVALID_DATA. listDatas must be non-null.
	 */
	public void initWeightAndFatChange(List<Item> listDatas) {
		BodyIndexEntity lastBodyIndexEntity = null;
		for (int i = 0; i < listDatas.size(); i++) {
			if (listDatas.get(i) instanceof BodyIndexEntity
					&& listDatas.get(i) != this) {
				lastBodyIndexEntity = (BodyIndexEntity) listDatas.get(i);
				break;
			}
		}
		// 前寸有效
		if (lastBodyIndexEntity != null) {
			// 计算体重变化
			weight_change = this.weight - lastBodyIndexEntity.getWeight();
			// 计算脂肪变化量
			if (this.body_fat <= 0 || lastBodyIndexEntity.getBody_fat() <= 0) {
				fat_change = INVALID_DATA;
			} else {
				fat_change = this.body_fat - lastBodyIndexEntity.getBody_fat();
			}
		} else {
			weight_change = INVALID_DATA;
			fat_change = INVALID_DATA;
		}

	}

	public ReportEntity getWeightReportEntity() {
		return weightReportEntity;
	}

	public ReportEntity getFatReportEntity() {
		return fatReportEntity;
	}

	public void setMuscle_race(float muscle_race) {
		// Protein is derived only when both muscle and water are already positive, so whichever of
		// this and setWater_race runs second fills it in. For example, muscle 45 and water 55 give
		// 10.
		if (muscle_race > 0 && water_race > 0) {
			this.protein_race = Math.abs(muscle_race - water_race);
		}
		this.muscle_race = muscle_race;
	}

	@Override
	public void setTime(long time) {
		// Keeps the item's tip time tag source in step with its time.
		super.setTip_time_tag_src(time);
		super.setTime(time);
	}

	public boolean isWeight_standard_or_not() {
		// Requires initWeightAndFatReport first, since weightReportEntity is null before that
		// call.
		return weightReportEntity.GetIsStandard();
	}

	public float getWeight_change() {
		return weight_change;
	}

	public float getFat_change() {
		return fat_change;
	}

	public boolean isFat_standard_or_not() {
		// Requires initWeightAndFatReport first; manual entries get an empty fat report there.
		return fatReportEntity.GetIsStandard();
	}

	public long getServer_time() {
		return server_time;
	}

	public String getAbnormal() {
		return abnormal;
	}

	public void setAbnormalAndAbnormalFlag(String abnormal, int abnormal_flag) {
		this.abnormal = abnormal;
		this.abnormal_flag = abnormal_flag;
	}

	public void setAbnormalJsonObject(JSONObject jsonObject) {
		try {
			// If the flag key is missing or not an int, the exception is logged and abnormal_flag
			// keeps its previous value. The text is still stored by the line after the catch.
			// jsonObject must be non-null.
			this.abnormal_flag = jsonObject.getInt(ABNORMAL_FLAG);
			this.abnormal = jsonObject.toString();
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

	/**
	 * Rebuilds a new entity holding only weight, body_fat and time from the abnormal JSON. It
	 * returns null when the text cannot be parsed or any of the three keys is missing.
	 */
	public BodyIndexEntity getAbnormalBodyIndexEntity() {
		BodyIndexEntity bodyIndexEntity = new BodyIndexEntity();
		try {
			JSONObject object = new JSONObject(abnormal);
			bodyIndexEntity.setWeight((float) object.getDouble(WEIGHT));
			bodyIndexEntity.setBody_fat((float) object.getDouble(BODY_FAT));
			// Times above this threshold are taken as milliseconds; smaller ones are scaled by
			// 1000, so 1234567890 becomes 1234567890000.
			if (object.getLong(TIME) > 9999999999l) {
				bodyIndexEntity.setTime(object.getLong(TIME));
			} else {
				bodyIndexEntity.setTime(object.getLong(TIME) * 1000l);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			bodyIndexEntity = null;
		}
		return bodyIndexEntity;
	}

	public void setServer_time(long server_time) {
		this.server_time = server_time;
	}

	public float getBmr() {
		return bmr;
	}

	public void setBmr(int bmr) {
		this.bmr = bmr;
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

	public void setBmi(float bmi) {
		this.bmi = bmi;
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

	public void setWater_race(float water_race) {
		if (muscle_race > 0 && water_race > 0) {
			this.protein_race = Math.abs(muscle_race - water_race);
		}
		this.water_race = water_race;
	}

	public float getBone_mass() {
		return bone_mass;
	}

	public void setBone_mass(float bone_mass) {
		this.bone_mass = bone_mass;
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

	public void setBmi(float weight, float height) {
		// BMI is weight divided by height squared and then rounded through NumUtils; weight 70 and
		// height 1.75 give 22.857 before rounding.
		this.bmi = (float) NumUtils.round(weight / (height * height), 1, 4);
	}

	public float getProtein_race() {
		return protein_race;
	}

	public void setProtein_race(float protein_race) {
		this.protein_race = protein_race;
	}

	public long getRole_id() {
		return role_id;
	}

	public void setRole_id(long role_id) {
		this.role_id = role_id;
	}

	public int getFlag() {
		return flag;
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

	public float getAvg() {
		return avg;
	}

	public void setAvg(float avg) {
		this.avg = avg;
	}

	/**
	 * 在数据可视化页面中的导入列表中，显示数据时，同一天的数据需要求平均值
	 * ArrayList<BodyIndexEntity>为按时间降序的数据
	 */
	public static BodyIndexEntity getAvgValueByArrayList(
			ArrayList<BodyIndexEntity> lists) {
		// A single-element list returns that same instance, and a null or empty list returns null.
		if (lists != null && lists.size() == 1)
			return lists.get(0);
		else if (lists == null || lists.size() <= 0)
			return null;
		// Compares now with the last element, which is the earliest measurement because the list
		// is time-descending. If they fall on the same day, that earliest entry itself is returned
		// unaveraged.
		long daysDiff = DateUtils
				.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(
						System.currentTimeMillis(), lists.get(lists.size() - 1)
								.getTime());
		// 如果测量时间与今天的差为零则表示是今天，直接取最后的那个值(即测量时间最早的那个值)
		if (daysDiff == 0)
			return lists.get(lists.size() - 1);
		BodyIndexEntity bodyIndexEntity = new BodyIndexEntity();
		bodyIndexEntity.setProtein_race(lists.get(lists.size() - 1)
				.getMuscle_race() - lists.get(lists.size() - 1).getWater_race());
		// The merged entity takes the time of the first element, which is the latest measurement.
		bodyIndexEntity.setTime(lists.get(0).getTime());
		float aWeight = 0, aFat = 0, aBmi = 0, aWater = 0, aMuscle = 0, aBone = 0;
		int aBmr = 0, aBodyage = 0, aInFat = 0;
		int weightCount, fatCount;
		// Both counts start at the list size and drop by one for each entry with weight <= 0 or
		// fat <= 0 respectively.
		weightCount = fatCount = lists.size();
		float total_weight_have_fat = 0;
		float total_muscle = 0;
		float total_water = 0;
		float total_fat = 0;
		if (weightCount > 1) {
			for (BodyIndexEntity body : lists) {
				// The weight is added even when it is <= 0, and only the count drops. For example,
				// 70, 72 and 0 give a sum of 142 over a count of 2, or 71.
				aWeight += body.getWeight();
				if (body.getWeight() <= 0) {
					weightCount--;
				}

				// Fat, water and muscle are weighted by each entry's weight and later divided by
				// the total weight of entries with positive fat. Fat 20 at 70 and 24 at 72 give
				// (1400 + 1728) / 142, about 22.03. Muscle and BMR are summed only over
				// fat-positive entries; water is summed over all of them.
				total_fat += body.getBody_fat() * body.getWeight();
				if (body.getBody_fat() <= 0) {
					fatCount--;
				} else {
					total_weight_have_fat += body.getWeight();
					total_muscle += body.getMuscle_race() * body.getWeight();
					aBmr += body.getBmr();
				}
				aBmi += body.getBmi();
				total_water += body.getWater_race() * body.getWeight();
				aBone += body.getBone_mass();
				// Body age, BMR and visceral fat use int accumulators, so their averages are
				// truncated; body ages 25 and 26 average to 25.
				aBodyage += body.getBody_age();
				aInFat += body.getInfat();
			}

			if (weightCount > 0) {
				aWeight /= weightCount;
				aBmi /= weightCount;
			}
			if (fatCount > 0) {
				aFat = total_fat / total_weight_have_fat;
				aWater = total_water / total_weight_have_fat;
				aMuscle = total_muscle / total_weight_have_fat;
				// These four are divided by fatCount, although bone, body age and visceral fat
				// were summed over every entry.
				aBone /= fatCount;
				aBmr /= fatCount;
				aBodyage /= fatCount;
				aInFat /= fatCount;
			}
			bodyIndexEntity.setBmi(aBmi);
			bodyIndexEntity.setBody_fat(aFat);
			bodyIndexEntity.setWeight(aWeight);
			bodyIndexEntity.setWater_race(aWater);
			bodyIndexEntity.setMuscle_race(aMuscle);
			bodyIndexEntity.setBone_mass(aBone);
			bodyIndexEntity.setBody_age(aBodyage);
			bodyIndexEntity.setInfat(aInFat);
			bodyIndexEntity.setBmr(aBmr);
			// Protein becomes the signed difference of the averaged muscle and water, replacing
			// the absolute value that setMuscle_race and setWater_race just stored.
			bodyIndexEntity.setProtein_race(bodyIndexEntity.getMuscle_race()
					- bodyIndexEntity.getWater_race());
		}
		return bodyIndexEntity;
	}

	public JSONObject toJsonObject(long remote_user_id) {

		JSONObject body_jo = new JSONObject();
		try {
			body_jo.put("role_id", role_id);
			body_jo.put("remote_user_id",
					remote_user_id == -1 ? this.remote_user_id : remote_user_id);
			body_jo.put("latin_mac", elneria_mac);
			body_jo.put("conn_to_measure_time_diff", conn_to_measure_time_diff);
			body_jo.put("shake_to_conn_time_diff", shake_to_conn_time_diff);
			body_jo.put("body_fat", body_fat);
			body_jo.put("weight", weight);
			body_jo.put("bmi", bmi);
			// Several fields go out under different keys: infat as visceral_fat_level, bmr as
			// basic_metabolism and unfat as subcutaneous_fat.
			body_jo.put("visceral_fat_level", infat);
			body_jo.put("muscle_race", muscle_race);
			body_jo.put("water_race", water_race);
			body_jo.put("body_age", body_age);
			body_jo.put("bone_mass", bone_mass);
			body_jo.put("basic_metabolism", bmr);
			body_jo.put("subcutaneous_fat", unfat);
			// Local time is sent in whole seconds.
			body_jo.put("local_time", getTime() / 1000);
			body_jo.put("local_id", id);
			body_jo.put("electric_resistance", electric_resistance);
			body_jo.put("is_intelligent_match", is_intelligent_match);
			body_jo.put("data_resources", data_resources);
			body_jo.put("is_manually_add", byHand);
			// With no abnormal text, a placeholder object carrying abnormal_flag 0 is sent. If the
			// stored text fails to parse, the exception is logged and the object is returned with
			// every earlier key but without abnormal.
			if (abnormal != null && !"".equals(abnormal)) {
				body_jo.put("abnormal", new JSONObject(abnormal));
			} else {
				body_jo.put("abnormal",
						new JSONObject().put(ABNORMAL_FLAG, 0));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return body_jo;
	}

	@Override
	public String toString() {
		return "BodyIndexEntity [id=" + id + ", weight=" + weight
				+ ", body_fat=" + body_fat + ":" + getTime();
	}

	@Override
	public void onSizeChanged(int h) {
		// Records the measured height as the item's expanded height.
		setExpandedHeight(h);
	}

	public void empty() {
		// -1 marks the readings as absent: initWeightAndFatChange's <= 0 check treats this fat as
		// unusable, and averaging skips it from the counts.
		this.weight = -1;
		this.body_fat = -1;
		this.muscle_race = -1;
	}
}
