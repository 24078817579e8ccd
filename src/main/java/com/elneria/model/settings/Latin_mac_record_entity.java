package com.elneria.model.settings;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A scale bound to the account, one row of table Latin_mac_record: v2's record of it with the
 * columns added since (the scale's settings, links and firmware state).
 */
public class Latin_mac_record_entity extends com.elneria.v2.domain.Latin_mac_record_entity implements Parcelable {
	private String name;
	private String frontViewUrl;
	private String frontyFiveViewUrl;
	private String matchBalanceUrl;
	private int unitSwitch;
	private int privacy;
	private int ota;
	private int wifiSet;
	private String broadcastName;
	private int area;
	private int powerMeasurement;
	private int attendMode;
	private int userManagement;
	private String weightUnit;
	private float bluetoothVersion;
	private float wifiVersion;
	private float blueToothFirmwareVersion;
	private float wifiFirmwareVersion;
	private String blueToothFirmwareUrl;
	private String wifiFirmwareUrl;
	private String blueToothFirmwareMD5;
	private String wordOperation;
	private int ifBlueTootUpgrade;
	private int ifWifiUpgrade;

	public Latin_mac_record_entity() {
	}

	protected Latin_mac_record_entity(Parcel in) {
		user_id = in.readLong();
		latin_mac = in.readString();
		latin_model = in.readInt();
		latin_name = in.readString();
		bind_client_time = in.readLong();
		bind_server_time = in.readLong();
		setShow_weight(in.readInt());
		name = in.readString();
		frontViewUrl = in.readString();
		frontyFiveViewUrl = in.readString();
		matchBalanceUrl = in.readString();
		unitSwitch = in.readInt();
		privacy = in.readInt();
		ota = in.readInt();
		wifiSet = in.readInt();
		broadcastName = in.readString();
		area = in.readInt();
		powerMeasurement = in.readInt();
		attendMode = in.readInt();
		userManagement = in.readInt();
		weightUnit = in.readString();
		bluetoothVersion = in.readFloat();
		wifiVersion = in.readFloat();
		blueToothFirmwareVersion = in.readFloat();
		wifiFirmwareVersion = in.readFloat();
		blueToothFirmwareUrl = in.readString();
		wifiFirmwareUrl = in.readString();
		blueToothFirmwareMD5 = in.readString();
		wordOperation = in.readString();
		ifBlueTootUpgrade = in.readInt();
		ifWifiUpgrade = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(user_id);
		dest.writeString(latin_mac);
		dest.writeInt(latin_model);
		dest.writeString(latin_name);
		dest.writeLong(bind_client_time);
		dest.writeLong(bind_server_time);
		dest.writeInt(getShow_weight());
		dest.writeString(name);
		dest.writeString(frontViewUrl);
		dest.writeString(frontyFiveViewUrl);
		dest.writeString(matchBalanceUrl);
		dest.writeInt(unitSwitch);
		dest.writeInt(privacy);
		dest.writeInt(ota);
		dest.writeInt(wifiSet);
		dest.writeString(broadcastName);
		dest.writeInt(area);
		dest.writeInt(powerMeasurement);
		dest.writeInt(attendMode);
		dest.writeInt(userManagement);
		dest.writeString(weightUnit);
		dest.writeFloat(bluetoothVersion);
		dest.writeFloat(wifiVersion);
		dest.writeFloat(blueToothFirmwareVersion);
		dest.writeFloat(wifiFirmwareVersion);
		dest.writeString(blueToothFirmwareUrl);
		dest.writeString(wifiFirmwareUrl);
		dest.writeString(blueToothFirmwareMD5);
		dest.writeString(wordOperation);
		dest.writeInt(ifBlueTootUpgrade);
		dest.writeInt(ifWifiUpgrade);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<Latin_mac_record_entity> CREATOR = new Creator<Latin_mac_record_entity>() {
		@Override
		public Latin_mac_record_entity createFromParcel(Parcel in) {
			return new Latin_mac_record_entity(in);
		}

		@Override
		public Latin_mac_record_entity[] newArray(int size) {
			return new Latin_mac_record_entity[size];
		}
	};

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFrontViewUrl() {
		return frontViewUrl;
	}

	public void setFrontViewUrl(String frontViewUrl) {
		this.frontViewUrl = frontViewUrl;
	}

	public String getFrontyFiveViewUrl() {
		return frontyFiveViewUrl;
	}

	public void setFrontyFiveViewUrl(String frontyFiveViewUrl) {
		this.frontyFiveViewUrl = frontyFiveViewUrl;
	}

	public String getMatchBalanceUrl() {
		return matchBalanceUrl;
	}

	public void setMatchBalanceUrl(String matchBalanceUrl) {
		this.matchBalanceUrl = matchBalanceUrl;
	}

	public int getUnitSwitch() {
		return unitSwitch;
	}

	public void setUnitSwitch(int unitSwitch) {
		this.unitSwitch = unitSwitch;
	}

	public int getPrivacy() {
		return privacy;
	}

	public void setPrivacy(int privacy) {
		this.privacy = privacy;
	}

	public int getOta() {
		return ota;
	}

	public void setOta(int ota) {
		this.ota = ota;
	}

	public int getWifiSet() {
		return wifiSet;
	}

	public void setWifiSet(int wifiSet) {
		this.wifiSet = wifiSet;
	}

	public String getBroadcastName() {
		return broadcastName;
	}

	public void setBroadcastName(String broadcastName) {
		this.broadcastName = broadcastName;
	}

	public int getArea() {
		return area;
	}

	public void setArea(int area) {
		this.area = area;
	}

	public int getPowerMeasurement() {
		return powerMeasurement;
	}

	public void setPowerMeasurement(int powerMeasurement) {
		this.powerMeasurement = powerMeasurement;
	}

	public int getAttendMode() {
		return attendMode;
	}

	public void setAttendMode(int attendMode) {
		this.attendMode = attendMode;
	}

	public int getUserManagement() {
		return userManagement;
	}

	public void setUserManagement(int userManagement) {
		this.userManagement = userManagement;
	}

	public String getWeightUnit() {
		return weightUnit;
	}

	public void setWeightUnit(String weightUnit) {
		this.weightUnit = weightUnit;
	}

	public float getBluetoothVersion() {
		return bluetoothVersion;
	}

	public void setBluetoothVersion(float bluetoothVersion) {
		this.bluetoothVersion = bluetoothVersion;
	}

	public float getWifiVersion() {
		return wifiVersion;
	}

	public void setWifiVersion(float wifiVersion) {
		this.wifiVersion = wifiVersion;
	}

	public float getBlueToothFirmwareVersion() {
		return blueToothFirmwareVersion;
	}

	public void setBlueToothFirmwareVersion(float blueToothFirmwareVersion) {
		this.blueToothFirmwareVersion = blueToothFirmwareVersion;
	}

	public float getWifiFirmwareVersion() {
		return wifiFirmwareVersion;
	}

	public void setWifiFirmwareVersion(float wifiFirmwareVersion) {
		this.wifiFirmwareVersion = wifiFirmwareVersion;
	}

	public String getBlueToothFirmwareUrl() {
		return blueToothFirmwareUrl;
	}

	public void setBlueToothFirmwareUrl(String blueToothFirmwareUrl) {
		this.blueToothFirmwareUrl = blueToothFirmwareUrl;
	}

	public String getWifiFirmwareUrl() {
		return wifiFirmwareUrl;
	}

	public void setWifiFirmwareUrl(String wifiFirmwareUrl) {
		this.wifiFirmwareUrl = wifiFirmwareUrl;
	}

	public String getBlueToothFirmwareMD5() {
		return blueToothFirmwareMD5;
	}

	public void setBlueToothFirmwareMD5(String blueToothFirmwareMD5) {
		this.blueToothFirmwareMD5 = blueToothFirmwareMD5;
	}

	public String getWordOperation() {
		return wordOperation;
	}

	public void setWordOperation(String wordOperation) {
		this.wordOperation = wordOperation;
	}

	public int getIfBlueTootUpgrade() {
		return ifBlueTootUpgrade;
	}

	public void setIfBlueTootUpgrade(int ifBlueTootUpgrade) {
		this.ifBlueTootUpgrade = ifBlueTootUpgrade;
	}

	public int getIfWifiUpgrade() {
		return ifWifiUpgrade;
	}

	public void setIfWifiUpgrade(int ifWifiUpgrade) {
		this.ifWifiUpgrade = ifWifiUpgrade;
	}
}
