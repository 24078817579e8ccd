package com.elneria.model.settings;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A blood-pressure meter bound to the account, one row of table bpg.
 */
public class BPGModel implements Parcelable {
	private String deviceId;
	private String mac;
	private String name;
	private String version;
	private String imageUrl;
	private String explanation;
	private String publicAccountUrl;

	public BPGModel() {
	}

	protected BPGModel(Parcel in) {
		deviceId = in.readString();
		mac = in.readString();
		name = in.readString();
		version = in.readString();
		imageUrl = in.readString();
		explanation = in.readString();
		publicAccountUrl = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(deviceId);
		dest.writeString(mac);
		dest.writeString(name);
		dest.writeString(version);
		dest.writeString(imageUrl);
		dest.writeString(explanation);
		dest.writeString(publicAccountUrl);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<BPGModel> CREATOR = new Creator<BPGModel>() {
		@Override
		public BPGModel createFromParcel(Parcel in) {
			return new BPGModel(in);
		}

		@Override
		public BPGModel[] newArray(int size) {
			return new BPGModel[size];
		}
	};

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getExplanation() {
		return explanation;
	}

	public void setExplanation(String explanation) {
		this.explanation = explanation;
	}

	public String getPublicAccountUrl() {
		return publicAccountUrl;
	}

	public void setPublicAccountUrl(String publicAccountUrl) {
		this.publicAccountUrl = publicAccountUrl;
	}
}
