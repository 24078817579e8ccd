package com.elneria.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An outside app that may read the user's scale data (oauth/resource/getBindList).
 */
public class ThirdPartyInfo implements Parcelable {
	public String clientId;
	public String clientName;
	public String clientIconUrl;
	public long bindTime;
	public String tips;
	public String scopeStr;

	public ThirdPartyInfo() {
	}

	protected ThirdPartyInfo(Parcel in) {
		clientId = in.readString();
		clientName = in.readString();
		clientIconUrl = in.readString();
		bindTime = in.readLong();
		tips = in.readString();
		scopeStr = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(clientId);
		dest.writeString(clientName);
		dest.writeString(clientIconUrl);
		dest.writeLong(bindTime);
		dest.writeString(tips);
		dest.writeString(scopeStr);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<ThirdPartyInfo> CREATOR = new Creator<ThirdPartyInfo>() {
		@Override
		public ThirdPartyInfo createFromParcel(Parcel in) {
			return new ThirdPartyInfo(in);
		}

		@Override
		public ThirdPartyInfo[] newArray(int size) {
			return new ThirdPartyInfo[size];
		}
	};
}
