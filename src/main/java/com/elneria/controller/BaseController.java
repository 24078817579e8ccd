package com.elneria.controller;

import android.content.Context;

import com.elneria.db.OperationDB_BPG;
import com.elneria.db.OperationDB_Latin_record;
import com.elneria.model.settings.BPGModel;
import com.elneria.model.settings.Latin_mac_record_entity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the screen controllers: each keeps the Context that it sends its requests and reads
 * its resources with. The device replies that several controllers get are read here, and what
 * they say is kept in the local tables.
 */
public abstract class BaseController {

	protected Context context;

	/**
	 * The user's scales of a device/getUserDeviceList reply ("deviceList"), kept in
	 * Latin_mac_record; times arrive in seconds, with the firmware versions that each scale runs.
	 */
	protected ArrayList<Latin_mac_record_entity> handlerRequestDeviceList(JSONObject resp) throws JSONException {
		JSONArray array = resp.getJSONArray("deviceList");
		ArrayList<Latin_mac_record_entity> list = new ArrayList<Latin_mac_record_entity>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.getJSONObject(i);
			Latin_mac_record_entity entity = new Latin_mac_record_entity();
			entity.setUser_id(obj.optLong("userId"));
			entity.setLatin_mac(obj.optString("mac"));
			entity.setLatin_model(obj.optInt("deviceId"));
			entity.setBind_client_time(obj.optLong("bindClientTime") * 1000);
			entity.setBind_server_time(obj.optLong("bindServerTime") * 1000);
			entity.setLatin_name(obj.optString("userDeviceName"));
			entity.setShow_weight(obj.optInt("privacyOnOff"));
			entity.setName(obj.optString("name"));
			entity.setFrontViewUrl(obj.optString("frontViewUrl"));
			entity.setFrontyFiveViewUrl(obj.optString("frontyFiveViewUrl"));
			entity.setMatchBalanceUrl(obj.optString("matchBalanceUrl"));
			entity.setUnitSwitch(obj.optInt("unitSwitch"));
			entity.setPrivacy(obj.optInt("privacy"));
			entity.setOta(obj.optInt("ota"));
			entity.setWifiSet(obj.optInt("wifiSet"));
			entity.setBroadcastName(obj.optString("broadcastName"));
			entity.setArea(obj.optInt("area"));
			entity.setPowerMeasurement(obj.optInt("powerMeasurement"));
			entity.setAttendMode(obj.optInt("attendMode"));
			entity.setUserManagement(obj.optInt("userManagement"));
			entity.setWeightUnit(obj.optString("weightUnit"));
			entity.setBluetoothVersion((float) obj.optDouble("blueToothVersion", 0));
			entity.setWifiVersion((float) obj.optDouble("wifiVersion", 0));
			if (OperationDB_Latin_record.isSave_mac(context, entity.getLatin_mac(), entity.getUser_id())) {
				OperationDB_Latin_record.updateLatin_mac_record(context, entity);
			} else {
				OperationDB_Latin_record.insertLatin_mac_record(context, entity);
			}
			list.add(entity);
		}
		return list;
	}

	/** The user's other devices (blood-pressure and the like) of the same reply ("bpgList"), kept in bpg. */
	protected ArrayList<BPGModel> handlerRequestBPGList(JSONObject resp, long userId) throws JSONException {
		ArrayList<BPGModel> list = new ArrayList<BPGModel>();
		JSONArray array = resp.optJSONArray("bpgList");
		if (array == null) {
			return list;
		}
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.getJSONObject(i);
			BPGModel model = new BPGModel();
			model.setDeviceId(obj.optString("deviceId"));
			model.setMac(obj.optString("mac"));
			model.setName(obj.optString("name"));
			model.setVersion(obj.optString("version"));
			model.setImageUrl(obj.optString("imageUrl"));
			model.setExplanation(obj.optString("explanation"));
			model.setPublicAccountUrl(obj.optString("publicAccountUrl"));
			if (OperationDB_BPG.isSave_mac(context, model.getMac(), userId)) {
				OperationDB_BPG.updateBpg(context, model, String.valueOf(userId));
			} else {
				OperationDB_BPG.insertBpg(context, model, String.valueOf(userId));
			}
			list.add(model);
		}
		return list;
	}

	/** The firmware updates of the user's scales (a device/getUserDeviceUpdateInfo reply, "updateInfo"), kept in Latin_mac_record. */
	protected void handlerRequestDeviceUpdate(JSONObject resp) throws JSONException {
		JSONArray array = resp.getJSONArray("updateInfo");
		for (int i = 0; i < array.length(); i++) {
			JSONObject object = array.getJSONObject(i);
			Latin_mac_record_entity entity = new Latin_mac_record_entity();
			entity.setLatin_mac(object.getString("mac"));
			entity.setBlueToothFirmwareUrl(object.getString("blueToothFirmwareUrl"));
			entity.setWifiFirmwareUrl(object.getString("wifiFirmwareUrl"));
			entity.setBlueToothFirmwareVersion((float) object.getDouble("blueToothFirmwareVersion"));
			entity.setWifiFirmwareVersion((float) object.getDouble("wifiFirmwareVersion"));
			entity.setWordOperation(object.getString("wordOperation"));
			entity.setIfBlueTootUpgrade(object.getInt("ifBlueTootUpgrade"));
			entity.setIfWifiUpgrade(object.getInt("ifWifiUpgrade"));
			entity.setBlueToothFirmwareMD5(object.getString("blueToothFirmwareMD5"));
			OperationDB_Latin_record.updateDeviceUpdateInfo(context, entity);
		}
	}
}
