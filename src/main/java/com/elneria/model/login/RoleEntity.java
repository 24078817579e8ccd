/*
 * Describes one family member, or role, with body measurements, goals, birthdays and derived ages,
 * status flags and contact details, and it can be serialized. Setting a birthday also recomputes
 * the stored age, and setting the real birthday falls back to the current birthday and age when it
 * is empty, so setBirthday must run first. Equality and hashing depend only on role_id, so two
 * objects with the same role_id count as the same role in sets and maps. Overloaded setters that
 * take an int turn numeric flags into booleans, each with its own rule.
 */
package com.elneria.model.login;

import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.commonlibrary.util.TextUtils;

import java.io.Serializable;

public class RoleEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private float height;
	private int sex;
	private long user_id;
	private float goal_weight;
	private float first_weight;
	private float goal_fat;
	private float first_fat;
	private long first_use_time;
	private long change_goal_weight_time;
	private float weight_change_target;
	private int babyWeightUnit;//1:斤 2:kg
	private int state2;//用户状态1：默认（未拒绝），2：拒绝绑卡
	private int state1;//用户状态1：默认（未拒绝），2：拒绝体测信息
	private int goal_step;//目标步数
	private long lastWeightTime;
	private int age;//年龄
	private String name;
	private String birthday;//系统生日
	private String realBirthday;//真实生日
	private long time;
	private long role_id;//连接家庭成员的唯一标识
	private int family_type;
	private String remark_name;
	/**
	 * Public and set directly; the copy constructor does not carry it over, so a copy starts with
	 * false.
	 */
	public boolean isRemoteRole;
	private long remote_user_id;
	private boolean is_new_family;//是否是新版本的家庭成员
	private boolean is_athlete;
	private String email;
	private String phone_no;
	private boolean first_use;
	private String head_portrait_url = "";
	private long server_time;
	private int maximum_weighing_time;//最大称重次数
	//当前体重阶段，1：休眠，2：正常，3：修正
	private int weightPeriod = -1;
	//0：普通用户，1：小年龄用户（3岁以下称0~3岁），2：生成的客宝数据
	private int virtual;//宝宝是否是虚拟出来
	/**
	 * Written only by setRealBirthday, which has no standalone setter, and read by isBaby.
	 */
	private int realAge;//真实年龄
	private String career;
	private int cat;
	private int initFlag;//0：没有初始化过，1：初始化完成
	//地区
	private String area;

	public RoleEntity(){

	}

	/**
	 * Copies fields by direct assignment, so age and realAge are taken as stored rather than
	 * recomputed from the birthdays. Fields not assigned here, namely lastWeightTime, is_athlete,
	 * isRemoteRole and server_time, keep their defaults in the copy.
	 */
	public RoleEntity(RoleEntity entity){
		this.name=entity.getName();
		this.height=entity.getHeight();
		this.sex=entity.getSex();
		this.birthday=entity.getBirthday();
		this.realBirthday=entity.getRealBirthday();
		this.time=entity.getTime();
		this.user_id=entity.getUser_id();
		this.goal_weight=entity.getGoal_weight();
		this.head_portrait_url=entity.getHead_portrait_url();
		this.first_weight=entity.getFirst_weight();
		this.goal_fat=entity.getGoal_fat();
		this.first_fat=entity.getFirst_fat();
		this.first_use_time=entity.getFirst_use_time();
		this.change_goal_weight_time=entity.getChange_goal_weight_time();
		this.weight_change_target=entity.getWeight_change_target();
		this.age=entity.getAge();
		this.role_id=entity.getRole_id();
		this.family_type=entity.getFamily_type();
		this.remark_name=entity.getRemark_name();
		this.remote_user_id=entity.getRemote_user_id();
		this.is_new_family=entity.isIs_new_family();
		this.email=entity.getEmail();
		this.phone_no=entity.getPhone_no();
		this.first_use=entity.isFirst_use();
		this.state1=entity.getState1();
		this.state2=entity.getState2();
		this.goal_step=entity.getGoal_step();
		this.maximum_weighing_time=entity.getMaximum_weighing_time();
		this.virtual=entity.getVirtual();
		this.babyWeightUnit=entity.getBabyWeightUnit();
		this.realAge=entity.getRealAge();
		this.weightPeriod=entity.getWeightPeriod();
		this.career=entity.getCareer();
		this.area=entity.getArea();
		this.cat=entity.getCat();
		this.initFlag=entity.getInitFlag();

	}

	public int getInitFlag() {
		return initFlag;
	}

	public void setInitFlag(int initFlag) {
		this.initFlag = initFlag;
	}

	public int getCat() {
		return cat;
	}

	public void setCat(int cat) {
		this.cat = cat;
	}

	public String getCareer() {
		return career;
	}

	public void setCareer(String career) {
		this.career = career;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public int getWeightPeriod() {
		return weightPeriod;
	}

	public void setWeightPeriod(int weightPeriod) {
		this.weightPeriod = weightPeriod;
	}

	public int getBabyWeightUnit() {
		return babyWeightUnit;
	}

	public void setBabyWeightUnit(int babyWeightUnit) {
		this.babyWeightUnit = babyWeightUnit;
	}

	public int getState1() {
		return state1;
	}

	public void setState1(int state1) {
		this.state1 = state1;
	}

	public int getState2() {
		return state2;
	}

	public void setState2(int state2) {
		this.state2 = state2;
	}

	public int getGoal_step() {
		return goal_step;
	}

	public void setGoal_step(int goal_step) {
		this.goal_step = goal_step;
	}

	public long getLastWeightTime() {
		return lastWeightTime;
	}

	public void setLastWeightTime(long lastWeightTime) {
		this.lastWeightTime = lastWeightTime;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public float getHeight() {
		return height;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}
	/**
	 *返回性别用于显示到页面上,0是女，1是男
	 */
	public String getSexEx() {
		// Any value other than 1, including an unset 0, returns the female label.
		if (this.sex == 1) {
			return "男";
		} else {
			return "女";
		}
	}

	public String getBirthday() {
		return birthday;
	}

	/**
	 * Recomputes age from the birthday using the yyyyMMdd pattern, for example "20100315". A later
	 * setAge call overrides that result, and a later setBirthday replaces it again.
	 */
	public void setBirthday(String birthday) {
		this.birthday = birthday;
		this.age = DateUtils.getAge(birthday,"yyyyMMdd");
	}

	public String getRealBirthday() {
		return realBirthday;
	}

	/**
	 * For an empty value, copies whatever birthday and age are stored at that moment. If
	 * setBirthday has not run yet, that means null and 0. Otherwise realAge is computed with the
	 * same yyyyMMdd pattern.
	 */
	public void setRealBirthday(String realBirthday) {
		if(TextUtils.isEmpty(realBirthday)){
			this.realBirthday=birthday;
			this.realAge=age;
			return;
		}
		this.realBirthday = realBirthday;
		this.realAge=DateUtils.getAge(realBirthday,"yyyyMMdd");
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public long getUser_id() {
		return user_id;
	}

	public void setUser_id(long user_id) {
		this.user_id = user_id;
	}

	public float getGoal_weight() {
		return goal_weight;
	}

	public void setGoal_weight(float goal_weight) {
		this.goal_weight = goal_weight;
	}

	public String getHead_portrait_url() {
		return head_portrait_url;
	}
	public void setHead_portrait_url(String head_portrait_url) {
		this.head_portrait_url = head_portrait_url;
	}

	public float getFirst_weight() {
		return first_weight;
	}

	public void setFirst_weight(float first_weight) {
		this.first_weight = first_weight;
	}

	public boolean isFirst_use() {
		return first_use;
	}

	public void setFirst_use(boolean first_use) {
		this.first_use = first_use;
	}

	public float getGoal_fat() {
		return goal_fat;
	}

	public void setGoal_fat(float goal_fat) {
		this.goal_fat = goal_fat;
	}

	public float getFirst_fat() {
		return first_fat;
	}

	public void setFirst_fat(float first_fat) {
		this.first_fat = first_fat;
	}

	public long getFirst_use_time() {
		return first_use_time;
	}

	public void setFirst_use_time(long first_use_time) {
		this.first_use_time = first_use_time;
	}

	public long getChange_goal_weight_time() {
		return change_goal_weight_time;
	}

	public void setChange_goal_weight_time(long change_goal_weight_time) {
		this.change_goal_weight_time = change_goal_weight_time;
	}

	public float getWeight_change_target() {
		return weight_change_target;
	}

	public void setWeight_change_target(float weight_change_target) {
		this.weight_change_target = weight_change_target;
	}

	public int getAge() {
		return age;
	}
	public int getRealAge() {
		return realAge;
	}
	/**
	 * Based on age, which is derived from birthday, not on realAge: an age of 17 returns true and
	 * 18 returns false.
	 */
	public boolean isChildren(){
		if(age<18){
			return true;
		}
		return false;
	}
	/**
	 * Needs virtual equal to 2, unlike isVirtual, which checks for 1, together with a realAge of
	 * 0, 1 or 2 taken from setRealBirthday.
	 */
	public boolean isBaby(){
		if(virtual==2&&realAge<3){
			return true;
		}
		return false;
	}
	public void setAge(int age) {
		this.age = age;
	}

	public long getRole_id() {
		return role_id;
	}

	public void setRole_id(long role_id) {
		this.role_id = role_id;
	}

	public int getFamily_type() {
		return family_type;
	}

	public void setFamily_type(int family_type) {
		this.family_type = family_type;
	}


	public String getRemark_name() {
		return remark_name;
	}

	public void setRemark_name(String remark_name) {
		this.remark_name = remark_name;
	}

	public long getRemote_user_id() {
		return remote_user_id;
	}

	public void setRemote_user_id(long remote_user_id) {
		this.remote_user_id = remote_user_id;
	}

	public boolean isIs_new_family() {
		return is_new_family;
	}

	public void setIs_new_family(boolean is_new_family) {
		this.is_new_family = is_new_family;
	}

	/**
	 * Treats any non-zero value as true, so both 1 and 2 set the flag.
	 */
	public void setIs_new_family(int is_new_family) {
		this.is_new_family = is_new_family != 0;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone_no() {
		return phone_no;
	}

	public void setPhone_no(String phone_no) {
		this.phone_no = phone_no;
	}

	public boolean isIs_athlete() {
		return is_athlete;
	}

	/**
	 * Gives 1 for true and 0 for false, the form that setIs_athlete(int) turns back into a
	 * boolean.
	 */
	public int isIs_athleteInt() {
		return is_athlete?1:0;
	}

	public void setIs_athlete(boolean is_athlete) {
		this.is_athlete = is_athlete;
	}

	/**
	 * Only exactly 1 sets the flag. Unlike setIs_new_family(int), a value of 2 gives false here.
	 */
	public void setIs_athlete(int is_athlete) {
		if(is_athlete == 1){
			this.is_athlete = true;
		}else{
			this.is_athlete = false;
		}
	}
	public long getServer_time() {
		return server_time;
	}

	public void setServer_time(long server_time) {
		this.server_time = server_time;
	}

	public int getMaximum_weighing_time() {
		return maximum_weighing_time;
	}

	public void setMaximum_weighing_time(int maximum_weighing_time) {
		this.maximum_weighing_time = maximum_weighing_time;
	}


	/**
	 * 根据role id 确定两个role是否相等
	 */
	@Override
	public boolean equals(Object o) {
		// Compares only role_id: two objects with different names but the same role_id are equal,
		// and null or another type gives false.
		if(o instanceof RoleEntity){
			return (this.role_id==((RoleEntity)o).getRole_id());
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Folds the 64-bit role_id into an int the same way Long.hashCode does, so equal role_ids
		// always hash alike; role_id 5 gives 5.
		return (int) (role_id ^ (role_id >>> 32));
	}

	@Override
	public String toString() {
		// Lists only some fields, and remote_user_id is appended straight after the family_type
		// digits: family_type 1 with remote_user_id 42 prints "family_type=142]".
		return "RoleEntity  height=" + height + ", sex=" + sex + ", user_id=" + user_id
				+ ", goal_weight=" + goal_weight + ", goal_fat=" + goal_fat
				+ ", change_goal_weight_time=" + change_goal_weight_time
				+ ", weight_change_target=" + weight_change_target + ", age="
				+ age + ", role_id=" + role_id + ", family_type="
				+ family_type + remote_user_id+"]";
	}

	/**
	 * True only when virtual is exactly 1; the value 2 that isBaby checks gives false here.
	 */
	public boolean isVirtual() {
		return virtual == 1;
	}

	public void setVirtual(int virtual) {
		this.virtual = virtual;
	}
	public int getVirtual() {
		return virtual;
	}

}
