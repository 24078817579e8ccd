/*
 * Parcelable value object holding two strings and two flags, also used as the element type of
 * TmallRelationEntity's lists. writeToParcel and the Parcel constructor must keep one field order,
 * because a Parcel is read back by position; CREATOR is how the framework rebuilds instances.
 */
package com.elneria.model.tmall;

import android.os.Parcel;
import android.os.Parcelable;

public class RelationEntity implements Parcelable {
	private String nickname;
	private String relationCode;
	private boolean isCheck;
	private boolean isMore;

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getRelationCode() {
		return relationCode;
	}

	public void setRelationCode(String relationCode) {
		this.relationCode = relationCode;
	}

	public boolean isMore() {
		return isMore;
	}

	public void setMore(boolean isMore) {
		this.isMore = isMore;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Wire order is nickname, relationCode, isCheck, isMore.
		dest.writeString(this.nickname);
		dest.writeString(this.relationCode);
		// Each boolean is stored as one byte, 1 or 0; the constructor maps any non-zero byte back
		// to true.
		dest.writeByte(this.isCheck ? (byte) 1 : (byte) 0);
		dest.writeByte(this.isMore ? (byte) 1 : (byte) 0);
	}

	public RelationEntity() {
	}

	/**
	 * Reads fields in exactly the order writeToParcel wrote them; reordering either side shifts
	 * every later value.
	 */
	protected RelationEntity(Parcel in) {
		this.nickname = in.readString();
		this.relationCode = in.readString();
		this.isCheck = in.readByte() != 0;
		this.isMore = in.readByte() != 0;
	}

	public static final Parcelable.Creator<RelationEntity> CREATOR = new Parcelable.Creator<RelationEntity>() {
		@Override
		public RelationEntity createFromParcel(Parcel source) {
			return new RelationEntity(source);
		}

		@Override
		public RelationEntity[] newArray(int size) {
			return new RelationEntity[size];
		}
	};
}
