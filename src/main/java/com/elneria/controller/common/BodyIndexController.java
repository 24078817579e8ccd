/*
 * Sends body-measurement records to the server and turns server report JSON into ReportEntity
 * objects. The two request methods build a RequestEntity, add parameters and hand it to HttpUtils
 * together with the caller's JsonHttpResponseHandler, so all response handling happens in that
 * handler. parseReport is a pure parser: it needs "report_type" and "num" and treats every other
 * key as optional.
 */
package com.elneria.controller.common;

import android.content.Context;

import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.db.OperationDB_Role;
import com.elneria.internet.core.HttpUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.dynamic.ReportEntity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BodyIndexController {

	/**
	 * Asks the server to analyze one stored measurement; the collectTime argument is sent as the
	 * "bodyIndexId" parameter, so that timestamp identifies the record.
	 */
	public static void getBodyIndexAnalyze(Context con, long remote_user_id,long remote_role_id, long collectTime, JsonHttpResponseHandler handler){
		RequestEntity entity = new RequestEntity(HttpUtils.BODYINDEXANALYZE, null); 
		entity.addParam("userId", remote_user_id);
		entity.addParam("roleId", remote_role_id);
		entity.addParam("bodyIndexId", collectTime);
		HttpUtils.getJavaJson(con, entity, handler);
	}
	
	/**
	 * Uploads a batch of measurements in one POST. The "req" parameter is a JSON object holding
	 * the serialized list under "body_indexs", the user id and the needBigTag flag; userId and
	 * roleId are also sent as separate parameters.
	 */
	public static void uploadBodyIndexDataByJava(Boolean needBigTag, Context con,
			ArrayList<BodyIndexEntity> list, long remote_user_id,
			long remote_role_id, JsonHttpResponseHandler handler) {
		// Locks on the Context object, so two uploads that pass the same Context build their
		// requests one at a time, including the database lookups in the loop.
		synchronized (con) {
			RequestEntity entity = new RequestEntity(HttpUtils.UPLOADBODYINDEX, null);
			JSONObject req = null;
			JSONArray body_indexs = new JSONArray();
			for (int i = 0; i < list.size(); i++) {
				BodyIndexEntity bodyIndexEntity = list.get(i);
				// Each entity is serialized with the remote user id that OperationDB_Role returns
				// for that entity's own role id, so one batch can carry records for several roles.
				body_indexs.put(bodyIndexEntity
						.toJsonObject(OperationDB_Role.selectRemote_user_id(con,
								bodyIndexEntity.getRole_id(), remote_user_id)));
			}
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("body_indexs", body_indexs);
			map.put("user_id", remote_user_id);
			map.put("needBigTag", needBigTag);
			req = new JSONObject(map);
			entity.addParam("req", req);
			entity.addParam("userId", remote_user_id);
			entity.addParam("roleId", remote_role_id);
			HttpUtils.getJavaJsonPost(con, entity, handler);
		}
	}


	/**
	 * Builds a ReportEntity from one report object. Missing "report_type" or "num", or a value of
	 * the wrong type, throws JSONException to the caller.
	 */
	public static ReportEntity parseReport(JSONObject json_content, int bodyType)
			throws JSONException {
		ReportEntity reportEntity = new ReportEntity();
		// The server's "report_type" goes through SetBodyType, while the bodyType argument goes
		// through setBodyType.
		reportEntity.SetBodyType(json_content.getInt("report_type"));
		reportEntity.setBodyType(bodyType);
		if (json_content.has("idealHeat")) {
			reportEntity.setIdealHeat(json_content.getString("idealHeat"));
		}
		// isNull is true both for a missing key and for an explicit JSON null, so either case
		// leaves mass unset.
		if (!json_content.isNull("mass")) {
			reportEntity.setMass(json_content.getDouble("mass"));
		}
		// Rounds to one decimal place with HALF_UP. For example 36.25 is exact in binary, so it
		// becomes 36.3; values that are not exact in binary are rounded from their true double
		// value.
		reportEntity.SetNum(new BigDecimal(json_content.getDouble("num"))
				.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue());
		if (json_content.has("num2")) {
			reportEntity.SetNum2(new BigDecimal(json_content.getDouble("num2"))
					.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue());
		}
		if (!json_content.isNull("controlValue")) {
			reportEntity.setControlValue((float) json_content
					.getDouble("controlValue"));
		}
		if (json_content.has("num_string")) {
			reportEntity.SetNumString(json_content.getString("num_string"));
		}
		if (json_content.has("state")) {
			reportEntity.SetState(json_content.getString("state"));
		}
		if (json_content.has("state_code")) {
			reportEntity.SetStatecode(json_content.getInt("state_code"));
		}
		// 标准or非标准
		if (json_content.has("standardOrNot")) {
			reportEntity.SetIsStandard(json_content
					.getBoolean("standardOrNot"));
		}
		if (json_content.has("region")) { // 报告判定各种步骤的位置
			JSONArray region = json_content.getJSONArray("region");
			// An empty "region" array leaves the region array unset instead of storing a
			// zero-length one.
			if (region.length() > 0) {
				float[] regionArray = new float[region.length()];
				for (int j = 0; j < region.length(); j++) {
					regionArray[j] = (float) region.getDouble(j);
				}
				reportEntity.SetRegionArray(regionArray,
						regionArray.length);
			}
		}
		if (json_content.has("msglen")) { // 报告消息部分
			// msglen only decides whether "messages" is read; the stored count is the length of
			// the "messages" array, and "messages" must exist when msglen is positive.
			if (json_content.getInt("msglen") > 0) {
				JSONArray messages = json_content.getJSONArray("messages");
				String[] messages_array = new String[messages.length()];
				for (int j = 0; j < messages.length(); j++) {
					messages_array[j] = messages.getString(j);
				}
				reportEntity.SetMessages(messages_array,
						messages_array.length);
			}
		}
		if (json_content.has("hazard_level")) {
			reportEntity.SetHazardLever(json_content
					.getInt("hazard_level"));
		}
		if (json_content.has("line_image_flag")) {
			reportEntity.SetLineImageFlag(json_content
					.getInt("line_image_flag"));
		}
		if (json_content.has("state_persent")) {
			reportEntity.SetStatePersent(new BigDecimal(json_content
					.getDouble("state_persent")).setScale(1,
					BigDecimal.ROUND_HALF_UP).floatValue());
		}
		if (json_content.has("ancher_image_flag")) {
			reportEntity.SetAncherImageFlag(json_content
					.getInt("ancher_image_flag"));
		}
		if (json_content.has("subHealth")) {
			reportEntity.SetIsSubHealth(json_content
					.getBoolean("subHealth"));
		}
		return reportEntity;
	}
}
