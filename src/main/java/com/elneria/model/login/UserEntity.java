package com.elneria.model.login;

import android.text.TextUtils;

/**
 * The signed-in account, one row of table Users.
 */
public class UserEntity {
	private long user_id;
	private String email;
	private long time;// register_time
	private long role_id;
	private String weibo_id;
	private String qq_id;
	private String dayima_id;
	private String phone_no;
	private String baidu_id;
	private String jd_id;
	private String ly_id;
	private String wechat_id;
	private String weibo_token;
	private String qq_token;
	private String dayima_token;
	private String baidu_token;
	private String leyu_token;
	private String jingdong_token;
	private String wechat_token;
	private boolean has_password;
	private int has_device;
	private int showWeight;
	private int is_old_user;
	private long noLatinTohasLatinTimeStamp;
	private int weightUnit;
	private int fatAlgorithmType;
	private int visitor;// -1 guest, -2 free user

	/** Signed in only through JD or Leyu: no phone, e-mail or other account bound. */
	public boolean isOnlyHasJDOrLY() {
		return (!TextUtils.isEmpty(jd_id) || !TextUtils.isEmpty(ly_id)) && TextUtils.isEmpty(phone_no)
				&& TextUtils.isEmpty(email) && TextUtils.isEmpty(weibo_id) && TextUtils.isEmpty(qq_id)
				&& TextUtils.isEmpty(wechat_id) && TextUtils.isEmpty(baidu_id) && TextUtils.isEmpty(dayima_id);
	}

	public UserEntity() {
	}

	public UserEntity(long user_id, String email, long time, long role_id, String weibo_id, String qq_id,
			String dayima_id, String phone_no, String baidu_id) {
		this.user_id = user_id;
		this.email = email;
		this.time = time;
		this.role_id = role_id;
		this.weibo_id = weibo_id;
		this.qq_id = qq_id;
		this.dayima_id = dayima_id;
		this.phone_no = phone_no;
		this.baidu_id = baidu_id;
	}

	public long getUser_id() {
		return user_id;
	}

	public void setUser_id(long user_id) {
		this.user_id = user_id;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public long getRole_id() {
		return role_id;
	}

	public void setRole_id(long role_id) {
		this.role_id = role_id;
	}

	public String getWeibo_id() {
		return weibo_id;
	}

	public void setWeibo_id(String weibo_id) {
		this.weibo_id = weibo_id;
	}

	public String getQQ_id() {
		return qq_id;
	}

	public void setQQ_id(String qq_id) {
		this.qq_id = qq_id;
	}

	public String getDayima_id() {
		return dayima_id;
	}

	public void setDayima_id(String dayima_id) {
		this.dayima_id = dayima_id;
	}

	public String getPhone_no() {
		return phone_no;
	}

	public void setPhone_no(String phone_no) {
		this.phone_no = phone_no;
	}

	public String getBaidu_id() {
		return baidu_id;
	}

	public void setBaidu_id(String baidu_id) {
		this.baidu_id = baidu_id;
	}

	public String getJd_id() {
		return jd_id;
	}

	public void setJd_id(String jd_id) {
		this.jd_id = jd_id;
	}

	public String getLy_id() {
		return ly_id;
	}

	public void setLy_id(String ly_id) {
		this.ly_id = ly_id;
	}

	public String getWechat_id() {
		return wechat_id;
	}

	public void setWechat_id(String wechat_id) {
		this.wechat_id = wechat_id;
	}

	public String getWeibo_token() {
		return weibo_token;
	}

	public void setWeibo_token(String weibo_token) {
		this.weibo_token = weibo_token;
	}

	public String getQq_token() {
		return qq_token;
	}

	public void setQq_token(String qq_token) {
		this.qq_token = qq_token;
	}

	public String getDayima_token() {
		return dayima_token;
	}

	public void setDayima_token(String dayima_token) {
		this.dayima_token = dayima_token;
	}

	public String getBaidu_token() {
		return baidu_token;
	}

	public void setBaidu_token(String baidu_token) {
		this.baidu_token = baidu_token;
	}

	public String getLeyu_token() {
		return leyu_token;
	}

	public void setLeyu_token(String leyu_token) {
		this.leyu_token = leyu_token;
	}

	public String getJingdong_token() {
		return jingdong_token;
	}

	public void setJingdong_token(String jingdong_token) {
		this.jingdong_token = jingdong_token;
	}

	public String getWechat_token() {
		return wechat_token;
	}

	public void setWechat_token(String wechat_token) {
		this.wechat_token = wechat_token;
	}

	public boolean isHas_password() {
		return has_password;
	}

	public void setHas_password(boolean has_password) {
		this.has_password = has_password;
	}

	/** 1 means the account has a password */
	public void setHas_password(int has_password) {
		this.has_password = has_password == 1;
	}

	public int getHas_device() {
		return has_device;
	}

	public void setHas_device(int has_device) {
		this.has_device = has_device;
	}

	public int getShowWeight() {
		return showWeight;
	}

	public void setShowWeight(int showWeight) {
		this.showWeight = showWeight;
	}

	public int getIs_old_user() {
		return is_old_user;
	}

	public void setIs_old_user(int is_old_user) {
		this.is_old_user = is_old_user;
	}

	public boolean isOldUser() {
		return is_old_user == 1;
	}

	public long getNoLatinTohasLatinTimeStamp() {
		return noLatinTohasLatinTimeStamp;
	}

	public void setNoLatinTohasLatinTimeStamp(long noLatinTohasLatinTimeStamp) {
		this.noLatinTohasLatinTimeStamp = noLatinTohasLatinTimeStamp;
	}

	public int getWeightUnit() {
		return weightUnit;
	}

	public void setWeightUnit(int weightUnit) {
		this.weightUnit = weightUnit;
	}

	public int getFatAlgorithmType() {
		return fatAlgorithmType;
	}

	public void setFatAlgorithmType(int fatAlgorithmType) {
		this.fatAlgorithmType = fatAlgorithmType;
	}

	public int isVisitor() {
		return visitor;
	}

	public void setVisitor(int visitor) {
		this.visitor = visitor;
	}
}
