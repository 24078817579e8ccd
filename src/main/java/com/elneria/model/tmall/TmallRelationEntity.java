/*
 * Parcelable record of profile strings, two check flags, a role count and four lists of
 * RelationEntity: male and female lists and their surplus counterparts. The lists are written with
 * writeTypedList and rebuilt through RelationEntity.CREATOR, so each element uses RelationEntity's
 * own parcel layout. writeToParcel and the Parcel constructor share one fixed field order, which
 * differs from declaration order: roleCount and the two flags sit between femalList and
 * surplusFemaleList.
 */
package com.elneria.model.tmall;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class TmallRelationEntity implements Parcelable {
	private int roleCount;
	private boolean relationChecked;
	private boolean familyChecked;
	private String birthDay;
	private String ypRoleId;
	private String name;
	private String sex;
	private String height;
	private String jyRoleId;
	private String headUrl;
	/**
	 * The list setters store the caller's list itself and the getters hand it back, so changes
	 * made through either reference show up in this object.
	 */
	private ArrayList<RelationEntity> maleList;
	private ArrayList<RelationEntity> surplusMaleList;
	private ArrayList<RelationEntity> femalList;
	private ArrayList<RelationEntity> surplusFemaleList;

	public int getRoleCount() {
		return roleCount;
	}

	public void setRoleCount(int roleCount) {
		this.roleCount = roleCount;
	}

	public boolean isRelationChecked() {
		return relationChecked;
	}

	public void setRelationChecked(boolean relationChecked) {
		this.relationChecked = relationChecked;
	}

	public boolean isFamilyChecked() {
		return familyChecked;
	}

	public void setFamilyChecked(boolean familyChecked) {
		this.familyChecked = familyChecked;
	}

	public String getBirthDay() {
		return birthDay;
	}

	public void setBirthDay(String birthDay) {
		this.birthDay = birthDay;
	}

	public String getYpRoleId() {
		return ypRoleId;
	}

	public void setYpRoleId(String ypRoleId) {
		this.ypRoleId = ypRoleId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getJyRoleId() {
		return jyRoleId;
	}

	public void setJyRoleId(String jyRoleId) {
		this.jyRoleId = jyRoleId;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public ArrayList<RelationEntity> getMaleList() {
		return maleList;
	}

	public void setMaleList(ArrayList<RelationEntity> maleList) {
		this.maleList = maleList;
	}

	public ArrayList<RelationEntity> getSurplusMaleList() {
		return surplusMaleList;
	}

	public void setSurplusMaleList(ArrayList<RelationEntity> surplusMaleList) {
		this.surplusMaleList = surplusMaleList;
	}

	public ArrayList<RelationEntity> getFemalList() {
		return femalList;
	}

	public void setFemalList(ArrayList<RelationEntity> femalList) {
		this.femalList = femalList;
	}

	public ArrayList<RelationEntity> getSurplusFemaleList() {
		return surplusFemaleList;
	}

	public void setSurplusFemaleList(ArrayList<RelationEntity> surplusFemaleList) {
		this.surplusFemaleList = surplusFemaleList;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Order on the wire: seven strings, maleList, surplusMaleList, femalList, roleCount,
		// relationChecked, familyChecked, then surplusFemaleList last; the constructor must mirror
		// it exactly.
		dest.writeString(this.birthDay);
		dest.writeString(this.ypRoleId);
		dest.writeString(this.name);
		dest.writeString(this.sex);
		dest.writeString(this.height);
		dest.writeString(this.jyRoleId);
		dest.writeString(this.headUrl);
		// A null list is written as a -1 length marker, which createTypedArrayList turns back into
		// null rather than an empty list.
		dest.writeTypedList(this.maleList);
		dest.writeTypedList(this.surplusMaleList);
		dest.writeTypedList(this.femalList);
		dest.writeInt(this.roleCount);
		// Flags travel as one byte each, 1 or 0, and read back as true for any non-zero byte.
		dest.writeByte(this.relationChecked ? (byte) 1 : (byte) 0);
		dest.writeByte(this.familyChecked ? (byte) 1 : (byte) 0);
		dest.writeTypedList(this.surplusFemaleList);
	}

	public TmallRelationEntity() {
	}

	/**
	 * Rebuilds the object by reading in writeToParcel's order; a new field must be inserted at the
	 * same position on both sides, or every later read takes the wrong bytes.
	 */
	protected TmallRelationEntity(Parcel in) {
		this.birthDay = in.readString();
		this.ypRoleId = in.readString();
		this.name = in.readString();
		this.sex = in.readString();
		this.height = in.readString();
		this.jyRoleId = in.readString();
		this.headUrl = in.readString();
		// Each element is recreated through RelationEntity.CREATOR, which calls RelationEntity's
		// Parcel constructor.
		this.maleList = in.createTypedArrayList(RelationEntity.CREATOR);
		this.surplusMaleList = in.createTypedArrayList(RelationEntity.CREATOR);
		this.femalList = in.createTypedArrayList(RelationEntity.CREATOR);
		this.roleCount = in.readInt();
		this.relationChecked = in.readByte() != 0;
		this.familyChecked = in.readByte() != 0;
		this.surplusFemaleList = in.createTypedArrayList(RelationEntity.CREATOR);
	}

	public static final Parcelable.Creator<TmallRelationEntity> CREATOR = new Parcelable.Creator<TmallRelationEntity>() {
		@Override
		public TmallRelationEntity createFromParcel(Parcel source) {
			return new TmallRelationEntity(source);
		}

		@Override
		public TmallRelationEntity[] newArray(int size) {
			return new TmallRelationEntity[size];
		}
	};
}
