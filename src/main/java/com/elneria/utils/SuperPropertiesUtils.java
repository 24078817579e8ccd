/*
 * Builds analytics events for the Sensors Data SDK. Most public methods pack their arguments into
 * a JSONObject under fixed property keys and pass it with a fixed event name to
 * SensorsDataAPI.sharedInstance().track; showUpWebView instead registers properties with a
 * WebView. Integer codes from callers are turned into Chinese labels by the lookup methods near
 * the end, such as getShareChannel, getShareContent and getTabName; the SensorsShareContent_
 * constants name the content codes. No state is kept between calls, and the one shared value read
 * is ElneriaApplication.my_abTest_type. A JSONException while building properties is caught and
 * printed, so that event is dropped and the caller goes on.
 */
package com.elneria.utils;

import android.webkit.WebView;

import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.model.diet.DietInfor;
import com.elneria.model.dynamic.ReportEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.model.login.UserEntity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SuperPropertiesUtils {

	/**
	 * Content codes for the share events; getShareContent turns each one into the label sent as
	 * "content". The values cover 1 to 30 with no repeats but are declared out of order, so a new
	 * code must be checked against all of them. It also needs its own case in getShareContent, or
	 * it falls to that method's default label. Code 1 has no case there and already gets the
	 * default, and codes 18 and 25 share one screenshot label.
	 */
	public static final int SensorsShareContent_DoctorS = 1; //"医生分享SensorsShareContent_"
	public static final int SensorsShareContent_BodyScore = 2; //"得分分享SensorsShareContent_"
	public static final int SensorsShareContent_Step = 3; //"计步分享SensorsShareContent_"
	public static final int SensorsShareContent_Targe = 4; //"计步达标分享SensorsShareContent_"
	public static final int SensorsShareContent_FatAndThin = 5; //"连胖连瘦分享SensorsShareContent_"
	public static final int SensorsShareContent_NoFatAndThine = 6; //"品字形宝宝分享SensorsShareContent_"
	public static final int SensorsShareContent_Milestone = 7; //"里程碑SensorsShareContent_"
	public static final int SensorsShareContent_ScreenShotBodyIndex = 8; //"体重详情页SensorsShareContent_"
	public static final int SensorsShareContent_ScreenShotStep = 9; //"计步详情页SensorsShareContent_"
	public static final int SensorsShareContent_ScreenShotBodyMeasure = 10; //"体围详情页SensorsShareContent_"
	public static final int SensorsShareContent_ScreenShotTrendBodyIndex = 11; //"体重趋势SensorsShareContent_"
	public static final int SensorsShareContent_ScreenShotTrendFat = 12; //"脂肪趋势SensorsShareContent_"
	public static final int SensorsShareContent_ScreenShotTrendMuscle = 13; //"肌肉趋势SensorsShareContent_"
	public static final int SensorsShareContent_ScreenShotTrendStep = 14; //"计步趋势SensorsShareContent_"
	public static final int SensorsShareContent_ScreenShotTrendBodyMeasure = 15; //"体围趋势SensorsShareContent_"
	public static final int SensorsShareContent_ScreenShotAnalyze = 16; //"分析SensorsShareContent_"
	public static final int SensorsShareContent_ScrrenShotLocalMatch = 17; //"本地蓝牙匹配测量报告"
	public static final int SensorsShareContent_ScrrenShotGlobal = 18; //首页SensorsShareContent_"
	public static final int SensorsShareContent_ScrrenShotBodyTypes = 19; //"身材类型SensorsShareContent_"
	public static final int SensorsShareContent_ScreenShotTypebabyDetail = 20; //"婴儿详情SensorsShareContent_"
	public static final int SensorsShareContent_ScreenShotBurnFat = 22;
	public static final int SensorsShareContent_ScreenShotTrendBaby = 24;
	public static final int SensorsShareContent_ScreenShotStageTrend = 27;
	public static final int SensorsShareContent_ScreenShotPeriodTrend = 26;
	public static final int SensorsShareContent_DiscoveryShareTypeDynamicFragment = 25;
	public static final int SensorsShareContent_DiscoveryShareTypeDefalut = 23; //发现分享默认
	
	public static final int SensorsShareContent_DiscoveryShareTypeInterimReport = 21; //阶段报告分享
	public static final int SensorsShareContent_DiscoveryShareTypeArticleContent = 28;
	public static final int SensorsShareContent_ScreenShotStageWeekly = 29;
	public static final int SensorsShareContent_diet = 30;

	public static final String SENSORSSHARECONTENT_SEEOTHERFIGURECARD = "SeeOtherFigureCard";
	public static final String SENSORSSHARECONTENT_ADJUSTPSQ = "AdjustPSQ";

	public static final String SENSORSSHARECONTENT_VIEWOPENLETTER = "ViewOpenLetter";
	public static final String SENSORSSHARECONTENT_VIEWFINISHLETTER = "ViewFinishLetter";
	public static final String SENSORSSHARECONTENT_VIEWDIETGUIDE = "ViewDietGuide";

	// 1.标签名－》首页、趋势、上秤、发现、我的
	public static void staticsStartWeighting(int tab) {
		// tab is 1-based here: 1 to 5 give the five tab labels through getTabName. Any other
		// value, such as 0, reports the home label, because that is getTabName's fallback.
		try {
			JSONObject properties = new JSONObject();
			properties.put("name_of_tab", getTabName(tab));
			SensorsDataAPI.sharedInstance().track("StartWeighting", properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reports a failed device binding, so result is always false and the model and device keys are
	 * sent as empty strings; only errorCode and reasonOfFailure vary between calls. A null
	 * reasonOfFailure leaves reason_of_failure out of the event, because JSONObject.put with a
	 * null value removes the name instead of storing it.
	 */
	public static void statiscBindDeviceFalied(int errorCode, String reasonOfFailure) {

		try {

			JSONObject properties = new JSONObject();

			properties.put("result", false);

			properties.put("error_code", errorCode);

			properties.put("reason_of_failure", reasonOfFailure);

			properties.put("model_by_scanQR", "");

			properties.put("model_by_choose", "");

			properties.put("model_bind_last", "");

			properties.put("device_mac", "");

			properties.put("device_model", "");

			properties.put("device_type", "");

			SensorsDataAPI.sharedInstance().track("AccountBindDevice", properties);

		} catch (JSONException e) {

			e.printStackTrace();

		}

	}

	/*
	 * 2.测量日记 直接上传的噪音数据和行为数据，用来监测噪音范围对测量的干扰
	 * @param noise  噪音数据(单位 dB); 不准确的噪音数据
	 * @param action 行为数据次数; 不准确的行为数据
	 * @param bid  当前测量bid
	 * @param uiType  测量时的UI显示
	 * @param actionType 测量时的噪音影响状态
	 * @param state 测量状态
	 * @param source 1代表非实名 2代表实名
	 */
	public static void statiscNoiseMeasuringRecording(int uiType, int noise, int action,
			long bid, int[] actionType, int state, int source) {

		try {

			JSONObject properties = new JSONObject();

			properties.put("noise", noise);

			properties.put("action", action);

			properties.put("bid", bid);

			properties.put("state", state);

			// uiType goes through getUiNosie, so 1, 2 and 3 become A, B and C. Any other value,
			// including 0, becomes an empty string rather than failing.
			properties.put("uiType", getUiNosie(uiType));

			JSONArray array = new JSONArray();

			// Each actionType entry is added as decimal text, so {1, 3} is sent as ["1","3"], not
			// as numbers. A null array skips the loop, and an empty actionType array is still put
			// into the event.
			if(actionType != null) {

				for(int i = 0; i < actionType.length; i++) {

					array.put(actionType[i] + "");

				}

			}

			properties.put("actionType", array);

			properties.put("source", source);

			// The complete properties are logged before tracking, so the log line appears even if
			// the SDK call does nothing with the event.
			ElneriaLog.i("uy", "NoiseMeasuringRecording=" + properties.toString());

			SensorsDataAPI.sharedInstance().track("NoiseMeasuringRecording", properties);

		} catch (JSONException e) {

			e.printStackTrace();

		}

	}
	
	
	/**
	 * The caller's object is sent unchanged as the GoToWeightReport properties, so the caller
	 * decides every key. A null object throws NullPointerException at the log call before
	 * tracking, and nothing here catches it.
	 */
	public static void statiscGoToWeightReport(JSONObject object) {
		ElneriaLog.d("---------->GoToWeightReport",object.toString());
		SensorsDataAPI.sharedInstance().track("GoToWeightReport",object);
	}

	/**
	 * All six values go out as given, with interval as a number. staticsDeleteDataService differs:
	 * it maps its type code through getType_of_dateservice and sends interval as a string. A null
	 * string argument drops its key from the event.
	 */
	public static void statiscGoToDataservice(String typeOfDataservice,
			String titleOfDataservice, String reasonReactive, String property,
			String reasonOfFailure, long interval) {

		try {

			JSONObject properties = new JSONObject();

			properties.put("type_of_dataservice", typeOfDataservice);

			properties.put("title_of_dataservice", titleOfDataservice);

			properties.put("reason_reactive", reasonReactive);

			properties.put("property", property);

			properties.put("reason_of_failure", reasonOfFailure);

			properties.put("interval", interval);

			SensorsDataAPI.sharedInstance().track("GoToDataService", properties);

		} catch (JSONException e) {

			e.printStackTrace();

		}

	}

	/*
	功能简述：点击指标后，进入关于指标页面
	事件ID：SeeAboutIndex
	index_code 当前索引类型
	index_category_code 当前索引目录属性
	index_state_code 当前索引状态属性
	*/
	public static void statiscSeeAboutIndex(int pageType,ReportEntity entity) {
		// entity must not be null, because its getters run before tracking and a
		// NullPointerException is not covered by the JSONException catch. Report type, state code,
		// state text and level become the four index_ keys, and pageType goes out as a raw number.
		try {
			JSONObject properties = new JSONObject();
			properties.put("index_code", entity.getReport_type());
			properties.put("index_state_code", entity.getState_code());
			properties.put("index_state_name", entity.getState());
			properties.put("index_category_code", entity.getLevel());
			properties.put("page_type", pageType);
			SensorsDataAPI.sharedInstance().track("SeeAboutIndex", properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/*
	事件ID：DeleteBodyIndex
	传入属性：
	reason_of_failure　删除失败原因
	result　删除結果(true or false)
	location 详情页
	is_cancel 是否是取消  true  false
	cancel_location  取消删除的详情页
	*/
	public static void statiscDeleteBodyIndex(boolean result, int errorCode,
			String reasonOfFailure,long bid, long interval,
			String location, boolean isCancel) {
		// The single location argument fills both location and cancel_location, so the two keys
		// always carry the same value. isCancel alone tells a cancelled delete from one that was
		// carried out.
		try {
			JSONObject properties = new JSONObject();
			properties.put("result", result);
			properties.put("error_code", errorCode);
			properties.put("reason_of_failure", reasonOfFailure);
			properties.put("bid", bid);
			properties.put("interval", interval);
			properties.put("location", location);
			properties.put("is_cancel", isCancel);
			properties.put("cancel_location", location);
			SensorsDataAPI.sharedInstance().track("DeleteBodyIndex", properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * position is sent as a raw number under source, and it is also written to the debug log after
	 * tracking.
	 */
	public static void staticsClickHasNoDevice(int position) {

		try {
			JSONObject properties = new JSONObject();
			properties.put("source", position);
			SensorsDataAPI.sharedInstance().track("ClickHasNoDevice", properties);
			ElneriaLog.d("ClickHasNoDevice","source "+position);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Tracks the event by name alone, with no property object.
	 */
	public static void staticsGoToChooseDevice() {
		SensorsDataAPI.sharedInstance().track("GoToChooseDevice");
	}
	public static void staticsSkipBindDevice(String reason) {
		try {
			JSONObject properties = new JSONObject();
			properties.put("reason", reason);
			SensorsDataAPI.sharedInstance().track("ClickSkipBindDevice", properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @param result  同步结果
	 * @param reasonOfFailure  失败原因
	 * @param duration_  耗时
	 */
	public static void staticsSyncPsdToDevice(boolean result,String reasonOfFailure,long duration_) {
		// Sends the same three keys as staticsRecognizeDevice, with duration_ as a long under
		// duration; only the event name differs.
		try {
			JSONObject properties = new JSONObject();
			properties.put("result", result);
			properties.put("reason_of_failure", reasonOfFailure);
			properties.put("duration", duration_);
			SensorsDataAPI.sharedInstance().track("SyncPsdToDevice", properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public static void staticsRecognizeDevice(boolean result, String reasonOfFailure, long duration_ ) {
		try {
			JSONObject properties = new JSONObject();
			properties.put("result", result);
			properties.put("reason_of_failure", reasonOfFailure);
			properties.put("duration", duration_);
			SensorsDataAPI.sharedInstance().track("RecognizeDevice", properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 神策埋点统计称重
	 * @param result  称重结果
	 * @param errorCode  错误码
	 * @param reasonOfFailure  失败原因
	 * @param deviceMac 称重设备mac 
	 * @param weightingUnit 称重单位
	 * @param weightingWay 称重方式
	 * @param deviceType  称重设备类型名
	 * @param deviceModel 设备型号
	 * @param duration_ 耗时
	 */
	public static void staticsWeighting(boolean result, int errorCode,
			String reasonOfFailure, String deviceMac, String weightingUnit,
			String weightingWay, String deviceType, String deviceModel, long duration_) {
		// event_type is the string "2" here, while showUpWebView registers "1" from getEventType,
		// so this event carries its own value for that key. The string arguments go out as given,
		// and a null one drops its key.
		try {
			JSONObject properties = new JSONObject();
			properties.put("event_type", "2");
			properties.put("result", result);
			properties.put("error_code", errorCode);
			properties.put("reason_of_failure", reasonOfFailure);
			properties.put("device_mac", deviceMac);
			properties.put("weighting_unit", weightingUnit);
			properties.put("weighting_way", weightingWay);
			properties.put("device_type", deviceType);
			properties.put("device_model", deviceModel);
			properties.put("duration", duration_);
			SensorsDataAPI.sharedInstance().track("Weighting", properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * channel and content are codes turned into labels by getShareChannel and getShareContent. For
	 * example, channel 3 with SensorsShareContent_ScreenShotTrendFat (12) sends the channel-3
	 * label and the fat-trend label. isScreenshot picks one of the two operate_type strings,
	 * screenshot share or in-app share.
	 */
	public static void staticsStartShare(int channel, int content, boolean isScreenshot, boolean smearOrNot) {
		try {
			JSONObject properties = new JSONObject();
			properties.put("channel", getShareChannel(channel));
			properties.put("content", getShareContent(content));
			properties.put("operate_type", isScreenshot?"截图分享":"app分享功能");
			properties.put("is_smear_or_not", smearOrNot);
			SensorsDataAPI.sharedInstance().track("StartShare", properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds day, count and diet_id to the StartShare keys, and the flag b fills is_smear_or_not as
	 * smearOrNot does in the shorter overload. The three extra keys are always present, even when
	 * they are 0.
	 */
	public static void staticsStartShare(int channel, int content, boolean isScreenshot, boolean b, int days, int count, int dietId) {
		try {
			JSONObject properties = new JSONObject();
			properties.put("channel", getShareChannel(channel));
			properties.put("content", getShareContent(content));
			properties.put("operate_type", isScreenshot?"截图分享":"app分享功能");
			properties.put("is_smear_or_not", b);
			properties.put("day", days);
			properties.put("count", count);
			properties.put("diet_id", dietId);

			SensorsDataAPI.sharedInstance().track("StartShare", properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Carries the same channel, content, operate_type and diet keys as the extended StartShare
	 * overload, plus the boolean result. The three ResultOfShare overloads share one event name
	 * and differ only in which keys are present.
	 */
	public static void staticsResultOfShare(boolean result, int channel, int content
			, boolean isScreenshot, boolean smearOrNot, int days, int count, int dietId) {
		try {
			JSONObject properties = new JSONObject();
			properties.put("result", result);
			properties.put("channel", getShareChannel(channel));
			properties.put("content", getShareContent(content));
			properties.put("operate_type", isScreenshot?"截图分享":"app分享功能");
			properties.put("is_smear_or_not", smearOrNot);
			properties.put("day", days);
			properties.put("count", count);
			properties.put("diet_id", dietId);

			SensorsDataAPI.sharedInstance().track("ResultOfShare", properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void staticsResultOfShare(boolean result, int channel, int content, boolean isScreenshot,
											boolean smearOrNot) {
		try {
			JSONObject properties = new JSONObject();
			properties.put("result", result);
			properties.put("channel", getShareChannel(channel));
			properties.put("content", getShareContent(content));
			properties.put("operate_type", isScreenshot?"截图分享":"app分享功能");
			properties.put("is_smear_or_not", smearOrNot);
			SensorsDataAPI.sharedInstance().track("ResultOfShare", properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A null dietInfor leaves day, count and diet_id out of the event rather than sending zeros,
	 * unlike the int overload above. Otherwise those values are read from getDays, getCheckCount
	 * and getDietId when the event is built.
	 */
	public static void staticsResultOfShare(boolean result, int channel, int content,
											boolean isScreenshot, boolean isSmear, DietInfor dietInfor) {
		try {
			JSONObject properties = new JSONObject();
			properties.put("result", result);
			properties.put("channel", getShareChannel(channel));
			properties.put("content", getShareContent(content));
			properties.put("operate_type", isScreenshot?"截图分享":"app分享功能");
			properties.put("is_smear_or_not", isSmear);
			if (dietInfor != null) {
				properties.put("day", dietInfor.getDays());
				properties.put("count", dietInfor.getCheckCount());
				properties.put("diet_id", dietInfor.getDietId());

			}

			SensorsDataAPI.sharedInstance().track("ResultOfShare", properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds the current static A/B test type from ElneriaApplication to every call, read at the
	 * moment of tracking.
	 */
	public static void staticsCommitShortArticle(boolean inputOrNot, int countOfPic, boolean cancelOrNot) {
		try {
			JSONObject properties = new JSONObject();
			// The ternaries yield the same boolean as their operand, so input_or_not and
			// cancel_or_not equal the arguments. The longer overload further down sends the same
			// CommitShortArticle event with topic keys instead of the A/B value.
			properties.put("input_or_not", inputOrNot?true:false);
			properties.put("count_of_pic", countOfPic);
			properties.put("cancel_or_not", cancelOrNot?true:false);
			properties.put("weight_animation_abtest", ElneriaApplication.my_abTest_type);
			SensorsDataAPI.sharedInstance().track("CommitShortArticle", properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * source 1 to 10 map to entry-point labels through getBuyDeviceSource. Any other code reports
	 * the same label as 5, so the two cannot be told apart in the data.
	 */
	public static void staticsBuyScale(int source) {
		try {
			JSONObject properties = new JSONObject();
			properties.put("source", getBuyDeviceSource(source));
			SensorsDataAPI.sharedInstance().track("BuyScale", properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void staticsViewOpenCampPrepare(String source) {
		try {
			JSONObject properties = new JSONObject();
			properties.put("source", source);
			SensorsDataAPI.sharedInstance().track("ViewOpenCampPrepare", properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * type 67 to 70 get a label from getType_of_dateservice, and any other type sends an empty
	 * string. interval is a String here, unlike the long that statiscGoToDataservice sends under
	 * the same key.
	 */
	public static void staticsDeleteDataService(int type, String title,
			String reasonReactive, String property, String interval) {
		try {
			JSONObject properties = new JSONObject();
			properties.put("type_of_dataservice", getType_of_dateservice(type));
			properties.put("title_of_dataservice", title);
			properties.put("reason_reactive", reasonReactive);
			properties.put("property", property);
			properties.put("interval", interval);
			SensorsDataAPI.sharedInstance().track("DeleteDataService", properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void staticsDeleteContentService(long idOfContentservice) {
		try {
			JSONObject properties = new JSONObject();
			properties.put("ID_of_Contentservice", idOfContentservice);
			SensorsDataAPI.sharedInstance().track("DeleteContentService", properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * getPunchCard is 0-based: 0, 1 and 2 give three entry labels, and any other value gives the
	 * home label. staticsPunchCard sends the same StartToPunchCard event name with a caller string
	 * as source.
	 */
	public static void staticsStartToPunchCard(int source) {
		try {
			JSONObject properties = new JSONObject();
			properties.put("source", getPunchCard(source));
			SensorsDataAPI.sharedInstance().track("StartToPunchCard", properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * label 0 to 4 are mapped by getPunchCardLabel to meal and exercise labels. An out-of-range
	 * label reports the breakfast label, the same as 0.
	 */
	public static void staticsCommitPunchCard(boolean inputOrNot, int countOfPic, int label) {
		try {
			JSONObject properties = new JSONObject();
			properties.put("input_or_not", inputOrNot);
			properties.put("count_of_pic", countOfPic);
			properties.put("label", getPunchCardLabel(label));
			SensorsDataAPI.sharedInstance().track("CommitPunchCard", properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Registers user and role properties with the WebView through the SDK instead of tracking an
	 * event. Null user or roles do not fail: the helpers fall back to "0", "" or 0, and
	 * current_role_type is empty unless both roles are given. The catch covers every Exception, so
	 * a failure in a role getter or PhoneUitl.getTimeZone drops the registration instead of
	 * reaching the caller.
	 */
	public static void showUpWebView(WebView webView, UserEntity user
			, RoleEntity mainRole, RoleEntity currentRole) {
		try {
			JSONObject properties = new JSONObject();
			properties.put("event_type", getEventType());
			properties.put("current_role_type", getCurrentRoleType(currentRole, mainRole));
			properties.put("current_role_id", getCurrentRoleId(currentRole));
			properties.put("uid", getUid(user));
			properties.put("current_role_race", getCurrentRoleRace(currentRole));
			properties.put("current_role_sex", getCurrentRoleSex(currentRole));
			properties.put("current_role_age", getCurrentRoleAge(currentRole));
			properties.put("current_role_height", getCurrentRoleHeight(currentRole));
			properties.put("current_role_is_athlete", isAthlete(currentRole));
			properties.put("current_age_characteristic", getAgeCharacteristic(currentRole));
			properties.put("app_type", getAppType());
			properties.put("time_zone", PhoneUitl.getTimeZone());
			SensorsDataAPI.sharedInstance().showUpWebView(webView, false, properties);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * stage 0, 1 and 2 become the better, worse and mixed labels through getMileStoneString. Any
	 * other stage sends an empty string, and pageType is sent as a raw number.
	 */
	public static void staticsStartMileStone(int pageType, int stage) {
		try {
			JSONObject properties = new JSONObject();
			properties.put("mile_stone_category_name", getMileStoneString(stage));
			properties.put("page_type", pageType);
			SensorsDataAPI.sharedInstance().track("GoToMileStone", properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * source 0 to 2 pick one of three entry labels from getBodyTypeAnalysisStr. Other values send
	 * an empty string.
	 */
	public static void staticsStartBodyTypeAnalysis(int source, int pageType) {
		try {
			JSONObject properties = new JSONObject();
			properties.put("source", getBodyTypeAnalysisStr(source));
			properties.put("page_type", pageType);
			SensorsDataAPI.sharedInstance().track("BodyTypeAnalysis", properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the IndexInstruction event, not a body-type event, with the index name under source
	 * and the page type as a raw number.
	 */
	public static void staticsBodyTypeClick(String indexName, int pageType) {
		try {
			JSONObject properties = new JSONObject();
			properties.put("source", indexName);
			properties.put("page_type", pageType);
			SensorsDataAPI.sharedInstance().track("IndexInstruction", properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Tracked under the event name CancelDeleteBodyIndex, with source and result sent as given.
	 */
	public static void staticsBodyIndexDelete(String source, boolean result) {
		try {
			JSONObject properties = new JSONObject();
			properties.put("source", source);
			properties.put("result", result);
			SensorsDataAPI.sharedInstance().track("CancelDeleteBodyIndex", properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * The floats widen to double. If weightTarget or taget is NaN or infinite, JSONObject.put
	 * throws, the exception is caught, and GoToWeightTarget is not sent. taget goes under
	 * plus_minus_value and env under standard_range.
	 */
	public static void staticsSetGoal(String source, float weightTarget, float taget, int env) {
		
		try {
			
			JSONObject properties = new JSONObject();
			properties.put("source", source);
			properties.put("weight_target", weightTarget);
			properties.put("plus_minus_value", taget);
			properties.put("standard_range", env);
			
			SensorsDataAPI.sharedInstance().track("GoToWeightTarget", properties);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void staticsSplash(int id, String title) {
		try {
			JSONObject properties = new JSONObject();
			properties.put("id_of_splash", id);
			properties.put("title_of_splash", title);
			SensorsDataAPI.sharedInstance().track("GoToSplash", properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only channel is mapped, through getShareChannel. Code 1 and any unknown code give the same
	 * channel label, because that method's default repeats case 1.
	 */
	public static void staticsArticle(String idOfArticle, String titleOfArticle, String cloumOfArticle
			, String typeOfArticle, int channel, boolean result) {
		try {
			JSONObject properties = new JSONObject();
			properties.put("id_of_article", idOfArticle);
			properties.put("title_of_article", titleOfArticle);
			properties.put("column_of_article", cloumOfArticle);
			properties.put("type_of_article", typeOfArticle);
			properties.put("channel", getShareChannel(channel));
			properties.put("result", result);
			SensorsDataAPI.sharedInstance().track("ShareOfArticle", properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Sends the same ShareOfArticle event name as staticsArticle but with id_of_subject and
	 * title_of_subject, so the two are told apart only by which keys are present.
	 */
	public static void staticsSubject(int idOfSubject, String titleOfSubject, int channel, boolean result) {
		try {
			JSONObject properties = new JSONObject();
			properties.put("id_of_subject", idOfSubject);
			properties.put("title_of_subject", titleOfSubject);
			properties.put("channel", getShareChannel(channel));
			properties.put("result", result);
			SensorsDataAPI.sharedInstance().track("ShareOfArticle", properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Topic ids are strings here, while staticsSubject takes an int id; each goes out in its own
	 * type.
	 */
	public static void staticsTopic(String idOfTopic, String titleOfTopic, int channel, boolean result) {
		try {
			JSONObject properties = new JSONObject();
			properties.put("id_of_topic", idOfTopic);
			properties.put("title_of_topic", titleOfTopic);
			properties.put("channel", getShareChannel(channel));
			properties.put("result", result);
			SensorsDataAPI.sharedInstance().track("ShareOfTopic", properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	public static void staticsSuperShare(String idOfKol, String nicknameOfKol, int channel, boolean result) {
		
		try {
			
			JSONObject properties = new JSONObject();
			properties.put("id_of_kol", idOfKol);
			properties.put("nickname_of_kol", nicknameOfKol);
			properties.put("channel", getShareChannel(channel));
			properties.put("result", result);
			SensorsDataAPI.sharedInstance().track("ShareOfKol", properties);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * isUse goes under is_use_or_not, and source is a caller string sent unchanged.
	 */
	public static void staticsSeeLabFunction(int idOfLab, String titleOfLab, String source, boolean isUse) {
		try {
			JSONObject properties = new JSONObject();
			properties.put("id_of_lab", idOfLab);
			properties.put("title_of_lab", titleOfLab);
			properties.put("source", source);
			properties.put("is_use_or_not", isUse);
			SensorsDataAPI.sharedInstance().track("SeeLabFunction", properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void staticsDeleteLabFunction(int idOfLabFunction, String titleOfLabFunction, boolean result) {
		try {
			JSONObject properties = new JSONObject();
			properties.put("id_of_lab_function", idOfLabFunction);
			properties.put("title_of_lab_funtion", titleOfLabFunction);
			properties.put("result", result);
			SensorsDataAPI.sharedInstance().track("DeleteLabFunction", properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void staticsSeeFoodClass(String source) {
		try {
			JSONObject properties = new JSONObject();
			properties.put("source", source);
			SensorsDataAPI.sharedInstance().track("SeeFoodClass", properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sends only title_of_my_function. staticsClickFunction tracks the same MyFunction event with
	 * result added as true.
	 */
	public static void staticsMyFunction(String title) {
		
		try {
			
			JSONObject properties = new JSONObject();
			properties.put("title_of_my_function", title);
			SensorsDataAPI.sharedInstance().track("MyFunction", properties);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	public static void staticsStartToFoodClass(String source, int times) {
		try {
			JSONObject properties = new JSONObject();
			properties.put("source", source);
			properties.put("times_of_food_class", times);
			SensorsDataAPI.sharedInstance().track("StartToFoodClass", properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * times goes under times_of_psq and isSSame under is_same_or_not. reason is a free string, and
	 * a null reason drops its key.
	 */
	public static void staticsGoToPSQ(String source, boolean result, String reason, int times, boolean isSSame) {
		try {
			JSONObject properties = new JSONObject();
			properties.put("source", source);
			properties.put("result", result);
			properties.put("reason", reason);
			properties.put("times_of_psq", times);
			properties.put("is_same_or_not", isSSame);
			SensorsDataAPI.sharedInstance().track("GoToPSQ", properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void staticsPunchCard(String source) {
		try {
			JSONObject properties = new JSONObject();
			properties.put("source", source);
			SensorsDataAPI.sharedInstance().track("StartToPunchCard", properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void staticsRestartToFoodClass(boolean result) {
		try {
			JSONObject properties = new JSONObject();
			properties.put("result", result);
			SensorsDataAPI.sharedInstance().track("RestartToFoodClass", properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The caller's string is used as the event name itself, and no properties are attached.
	 */
	public static void staticsOnlyFunctionName(String functionName) {
		SensorsDataAPI.sharedInstance().track(functionName);
	}

	/**
	 * entrance is a raw number, and no label lookup is applied.
	 */
	public static void staticsBindDeviceStart(boolean isFirstCreate, int entrance) {
		try {
			JSONObject properties = new JSONObject();
			properties.put("is_first_create", isFirstCreate);
			properties.put("entrance", entrance);
			SensorsDataAPI.sharedInstance().track("BindDeviceStart", properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void staticsBindHelp(String typeofDevice) {
		try {
			JSONObject properties = new JSONObject();
			properties.put("device_type", typeofDevice);
			SensorsDataAPI.sharedInstance().track("BindHelp", properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The argument goes under source, not under device_type as in staticsBindHelp, even though
	 * both methods take a string of the same kind.
	 */
	public static void staticsCustomerService(String typeofDevice) {
		try {
			JSONObject properties = new JSONObject();
			properties.put("source", typeofDevice);
			SensorsDataAPI.sharedInstance().track("CustomerService", properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The scanned text is sent in full under scan_code_string next to the result and failure
	 * reason.
	 */
	public static void staticsScanQrcode(boolean result, String codeString, String reasonOfFailure) {
		try {
			JSONObject properties = new JSONObject();
			properties.put("result", result);
			properties.put("reason_of_failure", reasonOfFailure);
			properties.put("scan_code_string", codeString);
			SensorsDataAPI.sharedInstance().track("ScanQR", properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * times is always 1, so each call counts one opening.
	 */
	public static void staticsOpenRecord(String source, boolean result) {

		try {

			JSONObject properties = new JSONObject();
			properties.put("times", 1);
			properties.put("source", source);
			properties.put("result", result);
			SensorsDataAPI.sharedInstance().track("OpenRecord", properties);

		} catch (JSONException e) {

			e.printStackTrace();

		}
	}
	
	/**
	 * close goes under Is_close_or_not, with a capital I, and action goes under result.
	 */
	public static void staticsRecordOpenGuide(boolean close, boolean action) {

		try {

			JSONObject properties = new JSONObject();
			properties.put("Is_close_or_not", close);
			properties.put("result", action);
			SensorsDataAPI.sharedInstance().track("RecordOpenGuide", properties);

		} catch (JSONException e) {

			e.printStackTrace();

		}
	}


	/**
	 * This overload writes target and isDefault to the debug log after tracking; the
	 * three-argument overload sends its event without a log line.
	 */
	public static void staticsTrendTarget(boolean isDefault, String target) {
		
		try {
			
			JSONObject properties = new JSONObject();
			properties.put("default", isDefault);
			properties.put("target", target);
			SensorsDataAPI.sharedInstance().track("NewTrendTarget", properties);
			ElneriaLog.d("NewTrendTarget","target "+target+",default "+ isDefault);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** As staticsTrendTarget, telling also whether the period shown is the default one. */
	public static void staticsTrendTarget(boolean isDefault, boolean isDefaultTime, String target) {
		try {
			JSONObject properties = new JSONObject();
			properties.put("default", isDefault);
			properties.put("defaultTime", isDefaultTime);
			properties.put("target", target);
			SensorsDataAPI.sharedInstance().track("NewTrendTarget", properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** The period chosen (adjustTime) on the trend of the target. */
	public static void staticsTrendAdjustTime(String adjustTime, String target) {
		try {
			JSONObject properties = new JSONObject();
			properties.put("adjustTime", adjustTime);
			properties.put("target", target);
			SensorsDataAPI.sharedInstance().track("NewTrendAdjustTime", properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void staticsClickTrend(String target) {
	}
	
	/**
	 * Tracks with no properties and logs a fixed message. staticsBrowseComparativeAnalysis logs
	 * the same message under its own tag.
	 */
	public static void staticsAnalyzeClick() {

		SensorsDataAPI.sharedInstance().track("NewAnalyzeClick");
		ElneriaLog.d("NewAnalyzeClick","进入分析详情页");
	}
	
	public static void staticsBrowseComparativeAnalysis() {
		
		SensorsDataAPI.sharedInstance().track("BrowseComparativeAnalysis");
		ElneriaLog.d("BrowseComparativeAnalysis","进入分析详情页");
	}

	
	/**
	 * Sends NewTrendAdjustTime like the two-argument overload. Here the target goes under
	 * adjustFunction instead of target, and dateType, the start and end times and sourcePage are
	 * added. The full properties are logged after tracking.
	 */
	public static void staticsTrendAdjustTime(String target, boolean isDefauilt,
			int dateType, String startTime, String endTime, String sourceString) {
		
		try {
			
			JSONObject properties = new JSONObject();
			properties.put("adjustFunction", target);
			properties.put("default", isDefauilt);
			properties.put("dateType", dateType);
			properties.put("startTime", startTime);
			properties.put("endTime", endTime);
			properties.put("sourcePage", sourceString);
			SensorsDataAPI.sharedInstance().track("NewTrendAdjustTime", properties);
			ElneriaLog.d("NewTrendAdjustTime",properties.toString());
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * period is a raw number. The start and end strings are sent as given, with no parsing or
	 * ordering check.
	 */
	public static void staticsTrendAdjustPeriod(boolean isDefauilt, int period, String startTime,
			String endTime, String sourceString) {
		
		try {

			JSONObject properties = new JSONObject();
			properties.put("default", isDefauilt);
			properties.put("period", period);
			properties.put("startTime", startTime);
			properties.put("endTime", endTime);
			properties.put("sourcePage", sourceString);
			SensorsDataAPI.sharedInstance().track("NewTrendAdjustPeriod", properties);
			ElneriaLog.d("NewTrendAdjustPeriod",properties.toString());
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * The list's strings become the elements of the dataNames array in list order. The log line
	 * prints the list itself rather than the array.
	 */
	public static void staticsAddMesaure(String entrance, ArrayList<String> dataName, boolean success) {
		
		try {
			
			JSONArray array=new JSONArray(dataName);
			JSONObject properties = new JSONObject();
			properties.put("entrance", entrance);
			properties.put("dataNames", array);
			properties.put("success", success);
			SensorsDataAPI.sharedInstance().track("NewAddMesaure", properties);
			ElneriaLog.d("NewAddMesaure","entrance"+entrance+",dataNames " + dataName+",success "+ success);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	public static void staticsGoToFriends() {

		SensorsDataAPI.sharedInstance().track("GoToFriends");
	}

	public static void staticsGoToPrivacy(int source_) {
		try {

			JSONObject properties = new JSONObject();
			properties.put("source", source_);
			SensorsDataAPI.sharedInstance().track("GoToPrivacy", properties);

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 点击发帖入口，进入发帖页埋点
	 * @param source
	 * @param type_of_topic
	 */
	public static void staticsGotoPublishShortArticle(String source, String type_of_topic) {

		// type_of_topic is sent under the key title_of_topic.
		try {

			JSONObject properties = new JSONObject();
			properties.put("source", source);
			properties.put("title_of_topic", type_of_topic);

			SensorsDataAPI.sharedInstance().track("GoToPublishShortArticle", properties);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void staticsClickCommunityTab(String titleOfCommunityTab) {
		try {

			JSONObject properties = new JSONObject();
			properties.put("title_of_communitytab", titleOfCommunityTab);

			SensorsDataAPI.sharedInstance().track("ClickCommunityTab", properties);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}



	/**
	 * Shares the CommitShortArticle event with the three-argument overload, adding topic_or_not
	 * and the topic title, source and tag but leaving out weight_animation_abtest. The tag key is
	 * spelled tag_of_tpoic.
	 */
	public static void staticsCommitShortArticle(boolean inputOrNot,
			int countOfPic, boolean cancel, boolean topicOrNot,
			String typeOfTopic, String sourceOfTopic, String tagOfTopic) {
		try {

			JSONObject properties = new JSONObject();
			properties.put("input_or_not", inputOrNot);
			properties.put("count_of_pic", countOfPic);
			properties.put("cancel_or_not", cancel);
			properties.put("topic_or_not", topicOrNot);
			properties.put("title_of_topic", typeOfTopic);
			properties.put("source_of_topic", sourceOfTopic);
			properties.put("tag_of_tpoic", tagOfTopic);

			SensorsDataAPI.sharedInstance().track("CommitShortArticle", properties);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Tracked under the event name GoToHome, with the error code and failure reason beside source.
	 */
	public static void staticsGotoProfile(String source, int errorCode, String reasonoffailure) {

		try {

			JSONObject properties = new JSONObject();
			properties.put("source", source);
			properties.put("error_code", errorCode);
			properties.put("reason_of_failure", reasonoffailure);

			SensorsDataAPI.sharedInstance().track("GoToHome", properties);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * abversion goes out as a number under ab_version; currentRole is a caller string sent
	 * unchanged.
	 */
	public static void staticsClickTabMine(String source, int abversion, String currentRole) {

		try {

			JSONObject properties = new JSONObject();
			properties.put("source", source);
			properties.put("ab_version", abversion);
			properties.put("current_role", currentRole);

			SensorsDataAPI.sharedInstance().track("ClickTabMine", properties);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Checks run in order and the first match wins. A null application gives the main-role label,
	 * as does a current role whose id equals getMainRoleId. After that come a baby role, then a
	 * role with a remote user id above 0, and everything else is the non-baby, non-remote label. A
	 * baby role that is also the main role therefore reports main. With a non-null application,
	 * getCurrentRole must not return null, because its getters are called without a check.
	 */
	public static String getCurrentRoleName(ElneriaApplication mContext) {
		//  主角色 : 主角色
		//  非主成员 角色 is baby : 婴儿
		//  非主成员 角色 be not baby: no remote member
		//  非主成员 角色 be not baby: have remote member
		if (mContext == null) {
			return "主角色";
		} else if (mContext.getCurrentRole().getRole_id() == mContext.getMainRoleId()) {
			return "主角色";
		} else if (mContext.getCurrentRole().isBaby()) {
			return "婴儿";
		} else if (mContext.getCurrentRole().getRemote_user_id() > 0) {
			return "非婴儿使用者，远程家人";
		} else {
			return "非婴儿使用者，非远程家人";
		}

	}

	/**
	 * title_of_my_function comes from the first argument, and result is fixed at true. The
	 * properties are logged after tracking.
	 */
	public static void staticsClickFunction(String title_of_my_function, int setting, String current_role_name) {

		try {

			JSONObject properties = new JSONObject();
			properties.put("title_of_my_function", title_of_my_function);
			properties.put("result", true);

			SensorsDataAPI.sharedInstance().track("MyFunction", properties);
			ElneriaLog.d("---------->MyFunction",properties.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * viewScopes is sent as a raw number under view_scopes, with no label lookup.
	 */
	public static void staticsChangePrivacy(boolean result, int viewScopes) {
		try {

			JSONObject properties = new JSONObject();
			properties.put("result", result);
			properties.put("view_scopes", viewScopes);

			SensorsDataAPI.sharedInstance().track("ChangePrivacy", properties);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 *  用事件表示 Login 登录
	 *
	 *   1 手机密码登录
		 2 手机验证码登录
		 3 微信
		 4 QQ
		 5 微博
		 6 京东
		 7 百度云
		 8 邮箱登录
		 9 手机号快捷登录
	 */
	public static void loginSuccess(boolean result, int errorCode, String reasonOfFailure, int operateType) {
		// operateType goes through loginType, so codes 1 to 9 give the login-method labels listed
		// above and any other code gives an empty string. The String overload below sends its
		// operateType unchanged.
		try {
			JSONObject properties = new JSONObject();
			properties.put("result", result);
			properties.put("error_code", errorCode);
			properties.put("reason_of_failure", reasonOfFailure);
			properties.put("operate_type", loginType(operateType));
			SensorsDataAPI.sharedInstance().track("Login", properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

    public static void loginSuccess(boolean result, int errorCode, String reasonOfFailure, String operateType) {
		try {
			JSONObject properties = new JSONObject();
			properties.put("result", result);
			properties.put("error_code", errorCode);
			properties.put("reason_of_failure", reasonOfFailure);
			properties.put("operate_type", operateType);
			SensorsDataAPI.sharedInstance().track("Login", properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * switch_ is sent under the key switch; the trailing underscore is needed only because switch
	 * is a Java keyword.
	 */
	public static void staticsPrivacySwitch(boolean switch_) {

		try {

			JSONObject properties = new JSONObject();
			properties.put("switch", switch_);
			SensorsDataAPI.sharedInstance().track("PrivacySwitch", properties);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void forgetPsd(String type_of_find_psd) {

		try {
			JSONObject properties = new JSONObject();
			properties.put("type_of_find_psd", type_of_find_psd);
			SensorsDataAPI.sharedInstance().track("ForgetPsd", properties);

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	/**
	 * result             获取结果(true or false)
	 * error_code;        / / 错误码
	 * reason_of_failure;  //失败原因
	 * reason_get_code    //获取验证码原因
	 * isRepeatGet        //是否重复获取 此token已经获取过为true，没有为false
	 * @param isRepeatGet
	 */
	public static void getPhoneVerificationCode(boolean result, int errorCode, String reasonOfFailure, int reasonGetCode, boolean isRepeatGet) {

		try {
			JSONObject properties = new JSONObject();
			properties.put("result", result);
			properties.put("error_code", errorCode);
            properties.put("reason_of_failure", reasonOfFailure);
            properties.put("reason_get_code", reasonGetCode);
            properties.put("is_repeat_get", isRepeatGet);
            SensorsDataAPI.sharedInstance().track("GetPhoneVerificationCode", properties);

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 *  图形验证是否输入正确  GraphValidateCodeVerify
	 * String reason_of_failure  输入错误原因
	 * boolean result      输入结果 ture false
	 * int error_code     //错误码
	 */
	public static void graphValidateCodeVerify(boolean result, int errorCode, String reasonoffailure) {
		try {
			JSONObject properties = new JSONObject();
			properties.put("result", result);
			properties.put("error_code", errorCode);
			properties.put("reason_of_failure", reasonoffailure);
			SensorsDataAPI.sharedInstance().track("GraphValidateCodeVerify", properties);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 *  短信验证码是否输入正确
	 *  PhoneValidateCodeVerify
	 * String reason_of_failure 输入错误原因
	 * boolean result; //	输入结果 ture false
	 * int error_code  //	错误码
	 */
	public static void phoneValidateCodeVerify(boolean result, int errorCode, String reasonoffailure) {
		// Sends the same three keys as graphValidateCodeVerify; only the event name differs.
		try {
			JSONObject properties = new JSONObject();
			properties.put("result", result);
			properties.put("error_code", errorCode);
			properties.put("reason_of_failure", reasonoffailure);
			SensorsDataAPI.sharedInstance().track("PhoneValidateCodeVerify", properties);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 以传入的事件名上报点击的tab
	 * @param tab
	 * @param tabEvent 事件名
	 */
	public static void staticsClickTab(int tab, String tabEvent) {
		// tabEvent becomes the event name, and tab goes out as a raw number under source, without
		// any label from getTabName or getTabName2.
		try {
			JSONObject properties = new JSONObject();
			properties.put("source", tab);
			SensorsDataAPI.sharedInstance().track(tabEvent, properties);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void registerByThirdParty(String operate_type) {

		try {
			JSONObject properties = new JSONObject();
			properties.put("operate_type", operate_type);
			SensorsDataAPI.sharedInstance().track("RegisterByThirdParty", properties);

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/** The splash ad asked for: what came of it, and the start that showed it. */
	public static void requestAdv(String result, String source) {
		// Built through the private track helper, with property names and values alternating in
		// the array.
		track("RequestAdv", new Object[]{"result", result, "source", source});
	}

	/** How loading the splash ad ended. */
	public static void screenloadingResults(String result, String adId, String adName) {
		track("ScreenLoadingResults", new Object[]{"result", result, "adId", adId, "adName", adName});
	}

	/** The splash ad went away. */
	public static void adDidDismissScreen(String source) {
		track("AdDidDismissScreen", new Object[]{"source", source});
	}

	/** How long the splash ad took to load, in seconds, and whether it came. */
	public static void adInfo(String isSuccess, String failReason, int duration) {
		track("AdInfo", new Object[]{"isSuccess", isSuccess, "failReason", failReason, "duration", duration});
	}

	/**
	 * Reads namesAndValues as name, value, name, value. i steps by 2 while i + 1 is in range, so a
	 * length of 4 gives pairs at 0 and 2, and a fifth trailing element is ignored. Each name must
	 * be a String, or the cast throws ClassCastException, which is not caught. A null value
	 * removes its name, and a name given twice keeps the later value.
	 */
	private static void track(String event, Object[] namesAndValues) {
		try {
			JSONObject properties = new JSONObject();
			for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
				properties.put((String) namesAndValues[i], namesAndValues[i + 1]);
			}
			SensorsDataAPI.sharedInstance().track(event, properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void viewAd(int source, String sourceString, String adId, String adName, String adContent, String url) {

		try {
			JSONObject properties = new JSONObject();
			properties.put("source", source);
			properties.put("sourceString", sourceString);
			properties.put("adId", adId);
			properties.put("adName", adName);
			properties.put("adContent", adContent);
			properties.put("url", url);
			SensorsDataAPI.sharedInstance().track("ViewAD", properties);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Adds iconUrl to the keys of the first viewAd overload; both send ViewAD with source as a raw
	 * number beside sourceString.
	 */
	public static void viewAd(int source, String sourceString, String adId, String adName
			, String adContent, String iconUrl, String url) {

		try {
			JSONObject properties = new JSONObject();
			properties.put("source", source);
			properties.put("sourceString", sourceString);
			properties.put("adId", adId);
			properties.put("adName", adName);
			properties.put("adContent", adContent);
			properties.put("iconUrl", iconUrl);
			properties.put("url", url);
			SensorsDataAPI.sharedInstance().track("ViewAD", properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	/**
	 * The three AdDisplay overloads differ only in whether iconUrl or the two resolution strings
	 * are present. source is always a raw number here, with getAdSource not applied.
	 */
	public static void adDisplay(int source, String sourceString, String adId, String adName, String adContent, String iconUrl
			, String url) {
		try {
			JSONObject properties = new JSONObject();
			properties.put("source", source);
			properties.put("sourceString", sourceString);
			properties.put("adId", adId);
			properties.put("adName", adName);
			properties.put("adContent", adContent);
			properties.put("iconUrl", iconUrl);
			properties.put("url", url);
			SensorsDataAPI.sharedInstance().track("AdDisplay", properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public static void adDisplay(int source, String sourceString, String adId,
								 String adName, String adContent, String url) {
		try {
			JSONObject properties = new JSONObject();
			properties.put("source", source);
			properties.put("sourceString", sourceString);
			properties.put("adId", adId);
			properties.put("adName", adName);
			properties.put("adContent", adContent);
			properties.put("url", url);
			SensorsDataAPI.sharedInstance().track("AdDisplay", properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** As above, with the screen's resolution that the ad was asked for. */
	public static void adDisplay(int source, String sourceString, String adId,
								 String adName, String adContent, String url, String resolutionW, String resolutionH) {
		try {
			JSONObject properties = new JSONObject();
			properties.put("source", source);
			properties.put("sourceString", sourceString);
			properties.put("adId", adId);
			properties.put("adName", adName);
			properties.put("adContent", adContent);
			properties.put("url", url);
			properties.put("resolution_w", resolutionW);
			properties.put("resolution_h", resolutionH);
			SensorsDataAPI.sharedInstance().track("AdDisplay", properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The from code is sent as a raw number under reason.
	 */
	public static void triggerGraphValidateCode(int from) {

		try {
			JSONObject properties = new JSONObject();
			properties.put("reason", from);
			SensorsDataAPI.sharedInstance().track("TriggerGraphValidateCode", properties);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * value    true     boolen --点赞, false--手动输入
	 * string    source   string—“体重”，“体脂率” ....
	 * String    tipsId  记录一下Tips id
	 * @param isGood
	 * @param seleteGoodTypeName
	 */
	public static void intelligentPreFeedback(boolean isGood, String seleteGoodTypeName, long mesearId) {
		// mesearId goes under tipsId and the type name under source, while isGood fills value.
		try {
			JSONObject properties = new JSONObject();
			properties.put("value", isGood);
			properties.put("source", seleteGoodTypeName);
			properties.put("tipsId", mesearId);
			SensorsDataAPI.sharedInstance().track("IntelligentPreFeedback", properties);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void balanceAbilityMeasure(long keepTime, String scoreDescription, String measureState) {
		try {
			JSONObject properties = new JSONObject();
			properties.put("keep_time", keepTime);
			properties.put("score_description", scoreDescription);
			properties.put("measure_state", measureState);
			SensorsDataAPI.sharedInstance().track("BalanceAbilityMeasure", properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Diet status and source are raw numbers here, as in most of the diet events below; no label
	 * lookup is applied.
	 */
	public static void gotoDietHomePage(int dietStatus, int source) {
		try {
			JSONObject properties = new JSONObject();
			properties.put("diet_status", dietStatus);
			properties.put("source", source);
			SensorsDataAPI.sharedInstance().track("GoToDietHomePage", properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void goToTodayTrainingPage() {
		// The debug log is written before tracking here, and the event carries no properties.
		ElneriaLog.d("---------->GoToTodayTrainingPage", "GoToTodayTrainingPage");
		SensorsDataAPI.sharedInstance().track("GoToTodayTrainingPage");
	}

	public static void gotoRecipeList(int dietStatus, int day, int source) {
		try {
			JSONObject properties = new JSONObject();
			properties.put("diet_status", dietStatus);
			properties.put("day", day);
			properties.put("source", source);
			SensorsDataAPI.sharedInstance().track("GoToRecipeList", properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * source is always "app", and status becomes statusString through
	 * StringUtils.getDietStringByStatus. The event name begins in lowercase, openDietInfo.
	 */
	public static void openDietInfo(String dataSource, String label, int status) {
		try {
			JSONObject properties = new JSONObject();
			properties.put("source", "app");
			properties.put("data_source", dataSource);
			properties.put("label", label);
			properties.put("statusString", StringUtils.getDietStringByStatus(status));
			SensorsDataAPI.sharedInstance().track("openDietInfo", properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Both method names and the date string go out as given; a null one removes its key rather
	 * than sending null.
	 */
	public static void changeRecipeMethod(String newMethod, String oldMethod, String type, String dateString, int day) {
		try {
			JSONObject properties = new JSONObject();
			properties.put("new_method", newMethod);
			properties.put("old_method", oldMethod);
			properties.put("type", type);
			properties.put("dateString", dateString);
			properties.put("day", day);
			SensorsDataAPI.sharedInstance().track("ChangeRecipeMethod", properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * recipeList must not be null, because its length is read without a check and a
	 * NullPointerException is not caught. Elements are copied in order into recipe_list, and an
	 * empty array sends an empty list.
	 */
	public static void changeRecipe(String[] recipeList, String type, String dateString, int day) {
		try {
			JSONObject properties = new JSONObject();
			JSONArray array = new JSONArray();
			for (int i = 0; i < recipeList.length; i++) {
				array.put(recipeList[i]);
			}
			properties.put("recipe_list", array);
			properties.put("type", type);
			properties.put("dateString", dateString);
			properties.put("day", day);
			SensorsDataAPI.sharedInstance().track("ChangeRecipe", properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void recipeOtherHowDo(String tag, String dateString, int day, String type) {
		try {
			JSONObject properties = new JSONObject();
			properties.put("tag", tag);
			properties.put("dateString", dateString);
			properties.put("day", day);
			properties.put("type", type);
			SensorsDataAPI.sharedInstance().track("RecipeOtherHowDo", properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void clickQuestion(boolean result, int source) {
		try {
			JSONObject properties = new JSONObject();
			properties.put("result", result);
			properties.put("source", source);
			SensorsDataAPI.sharedInstance().track("ClickQuestion", properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void clickPeriod(int status) {
		try {
			JSONObject properties = new JSONObject();
			properties.put("status", status);
			SensorsDataAPI.sharedInstance().track("ClickPeriod", properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void clickRecordWeight(boolean result) {
		try {
			JSONObject properties = new JSONObject();
			properties.put("result", result);
			SensorsDataAPI.sharedInstance().track("ClickRecordWeight", properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void clickDietHowToUse(int dietStatus, boolean result) {
		try {
			JSONObject properties = new JSONObject();
			properties.put("diet_status", dietStatus);
			properties.put("result", result);
			SensorsDataAPI.sharedInstance().track("ClickDietHowToUse", properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void clickFollowOfficialWechat(int dietStatus, boolean result, int source) {
		try {
			JSONObject properties = new JSONObject();
			properties.put("diet_status", dietStatus);
			properties.put("result", result);
			properties.put("source", source);
			SensorsDataAPI.sharedInstance().track("ClickFollowOfficialWechat", properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void followOfficialWechatSuccess(int dietStatus, int source) {
		try {
			JSONObject properties = new JSONObject();
			properties.put("diet_status", dietStatus);
			properties.put("source", source);
			SensorsDataAPI.sharedInstance().track("FollowOfficialWechatSuccess", properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void gotoMessageList(int dietStatus, int source) {
		try {
			JSONObject properties = new JSONObject();
			properties.put("diet_status", dietStatus);
			properties.put("source", source);
			SensorsDataAPI.sharedInstance().track("GoToMessageList", properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void clickDietRecommendArticle(int articleId) {
		try {
			JSONObject properties = new JSONObject();
			properties.put("article_id", articleId);
			SensorsDataAPI.sharedInstance().track("ClickDietRcommendArticle", properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * source is always "app" here, as in dietCommitPunch and goToSelectDietTime; only type comes
	 * from the caller.
	 */
	public static void clickPunchTask(String type) {
		try {
			JSONObject properties = new JSONObject();
			properties.put("type", type);
			properties.put("source", "app");
			SensorsDataAPI.sharedInstance().track("ClickPunchTask", properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void dietStartPunch(int source) {
		try {
			JSONObject properties = new JSONObject();
			properties.put("source", source);
			SensorsDataAPI.sharedInstance().track("DietStartPunch", properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * haveLabel is sent separately from label, so a call with a null label sends have_label but no
	 * label key.
	 */
	public static void dietCommitPunch(boolean inputOrNot, int countOfPic, String label, boolean haveLabel) {
		try {
			JSONObject properties = new JSONObject();
			properties.put("input_or_not", inputOrNot);
			properties.put("count_of_pic", countOfPic);
			properties.put("label", label);
			properties.put("have_label", haveLabel);
			properties.put("source", "app");
			SensorsDataAPI.sharedInstance().track("DietCommitPunch", properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void goToSelectDietTime() {
		try {
			JSONObject properties = new JSONObject();
			properties.put("source", "app");
			SensorsDataAPI.sharedInstance().track("GoToSelectDietTime", properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void clickDietDynamic() {
		SensorsDataAPI.sharedInstance().track("ClickDietDynamic");
	}

	public static void clickMineDynamic() {
		SensorsDataAPI.sharedInstance().track("ClickMineDynamic");
	}

	public static void gotoTagList(String tag, int source) {
		try {
			JSONObject properties = new JSONObject();
			properties.put("tag", tag);
			properties.put("source", source);
			SensorsDataAPI.sharedInstance().track("GoToTagList", properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Tracked under the event name ClickMyDietEndReport.
	 */
	public static void clickMyDietReport(int dietId) {
		try {
			JSONObject properties = new JSONObject();
			properties.put("diet_id", dietId);
			SensorsDataAPI.sharedInstance().track("ClickMyDietEndReport", properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void clickContinueDietClass(int dietId) {
		try {
			JSONObject properties = new JSONObject();
			properties.put("diet_id", dietId);
			SensorsDataAPI.sharedInstance().track("ClickContinueDietClass", properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void clickDietClassRight() {
		SensorsDataAPI.sharedInstance().track("ClickDietClassRight");
	}

	/**
	 * Only channel is mapped, through getShareChannel; dietId and result go out raw.
	 */
	public static void shareOfDietEndReport(int dietId, int channel, boolean result) {
		try {
			JSONObject properties = new JSONObject();
			properties.put("diet_id", dietId);
			properties.put("channel", getShareChannel(channel));
			properties.put("result", result);
			SensorsDataAPI.sharedInstance().track("ShareOfDietEndReport", properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void gotoDietKnowledge(int dietStatus) {
		try {
			JSONObject properties = new JSONObject();
			properties.put("diet_status", dietStatus);
			SensorsDataAPI.sharedInstance().track("GoToDietKnowledge", properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Tracked under the event name SelectPeriod; both periods are raw numbers, so no check is made
	 * that they differ.
	 */
	public static void selectDietPeriod(int source, int dietStatus, int newPeriod, int oldPeriod, boolean result) {
		try {
			JSONObject properties = new JSONObject();
			properties.put("source", source);
			properties.put("diet_status", dietStatus);
			properties.put("new_period", newPeriod);
			properties.put("old_period", oldPeriod);
			properties.put("result", result);
			SensorsDataAPI.sharedInstance().track("SelectPeriod", properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * day and count use the same keys that the diet overloads of staticsStartShare send.
	 */
	public static void gotoAlertPunchSuccessFloat(int day, int count) {
		try {
			JSONObject properties = new JSONObject();
			properties.put("day", day);
			properties.put("count", count);
			SensorsDataAPI.sharedInstance().track("AlertPunchSuccessFloat", properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void gotoAlertCoachFiveStarFloat(int dietId, int coachRoleId) {
		try {
			JSONObject properties = new JSONObject();
			properties.put("diet_id", dietId);
			properties.put("coachRoleId", coachRoleId);
			SensorsDataAPI.sharedInstance().track("AlertCoachFiveStarFloat", properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void GotoAsistantOfSeries(String source) {
		try {
			JSONObject properties = new JSONObject();
			properties.put("source", source);
			SensorsDataAPI.sharedInstance().track("GotoAssitantOfSeries", properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void ShareTheSeries(String titleOfSeries, int idOfSeries, String source, int channel, boolean result) {
		try {
			JSONObject properties = new JSONObject();
			properties.put("title_of_series", titleOfSeries);
			properties.put("id_of_series", idOfSeries);
			properties.put("source", source);
			properties.put("channel", getShareChannel(channel));
			properties.put("result", result);
			SensorsDataAPI.sharedInstance().track("ShareTheSeries", properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the same event and key as staticsClickCommunityTab.
	 */
	public static void ClickCommunityTab(String titleOfCommunityTab) {
		try {
			JSONObject properties = new JSONObject();
			properties.put("title_of_communitytab", titleOfCommunityTab);
			SensorsDataAPI.sharedInstance().track("ClickCommunityTab", properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void ClickSeriesNotificationSetting(boolean isOn) {
		try {
			JSONObject properties = new JSONObject();
			properties.put("seriesNotificationOnOff", isOn);
			SensorsDataAPI.sharedInstance().track("ClickSeriesNotificationSetting", properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * seriesIds must not be null, because its length is read unguarded. Each id goes into
	 * seriesIdArray in order, next to the subscribe flag.
	 */
	public static void ClickSeriesWindows(boolean isSubscribe, String[] seriesIds) {
		try {
			JSONObject properties = new JSONObject();
			JSONArray array = new JSONArray();
			for (int i = 0; i < seriesIds.length; i++) {
				array.put(seriesIds[i]);
			}
			properties.put("isSubscribe", isSubscribe);
			properties.put("seriesIdArray", array);
			SensorsDataAPI.sharedInstance().track("ClickSeriesWindows", properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void clickBindWechat(int dietId, int currentDay, String source) {
		try {
			JSONObject properties = new JSONObject();
			properties.put("dietId", dietId);
			properties.put("currentDay", currentDay);
			properties.put("source", source);
			SensorsDataAPI.sharedInstance().track("BindWechat", properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void clickGoToWechat(int dietId, int currentDay, String source) {
		try {
			JSONObject properties = new JSONObject();
			properties.put("dietId", dietId);
			properties.put("currentDay", currentDay);
			properties.put("source", source);
			SensorsDataAPI.sharedInstance().track("ClickGoToWechat", properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the same ClickGoToWechat event as clickGoToWechat, but with source alone, so dietId
	 * and currentDay are absent.
	 */
	public static void clickGoToWechatRanzhiying(String source) {
		try {
			JSONObject properties = new JSONObject();
			properties.put("source", source);
			SensorsDataAPI.sharedInstance().track("ClickGoToWechat", properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void paymentOrderOfCamp(String orderId) {
		try {
			JSONObject properties = new JSONObject();
			properties.put("orderIdString", orderId);
			SensorsDataAPI.sharedInstance().track("PaymentOrderOfCamp", properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * ViewTargetGuideText
	 * @param type
	 * @param targetText
	 * @param target
	 */
	public static void showFoodOrSportEntry(int type, String targetText, int target) {

		// type 1 sends the exercise label and every other value the diet label. target 1 to 7 is
		// named by getTargetName, and anything else sends an empty string.
		try {
			JSONObject properties = new JSONObject();
			properties.put("type", type==1?"运动":"饮食");
			properties.put("guideText", targetText);
			properties.put("targetName", getTargetName(target));
			SensorsDataAPI.sharedInstance().track("ViewTargetGuideText", properties);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * typeName keeps its empty starting value when target is outside 1 to 7, because no case
	 * assigns it then. For example, 3 gives the muscle-rate label and 8 gives "".
	 */
	private static String getTargetName(int target) {
		String typeName="";
		switch (target){
			case 1:
				typeName="基础代谢率";
				break;
			case 2:
				typeName="体重";
				break;
			case 3:
				typeName="肌肉率";
				break;
			case 4:
				typeName="脂肪率";
				break;
			case 5:
				typeName="内脏脂肪指数";
				break;
			case 6:
				typeName="储肌能力等级";
				break;
			case 7:
				typeName="蛋白质";
				break;
		}
		return typeName;
	}

	/**
	 * 测量视频教程时间
	 * @param aotoClose
	 * @param mesureTime
	 */
	public static void showFirstMeasurementTeachingVideo(boolean aotoClose, long mesureTime) {

		// aotoClose goes under autoClose and mesureTime under duration; the properties are logged
		// after tracking.
		try {
			JSONObject properties = new JSONObject();
			properties.put("autoClose", aotoClose);
			properties.put("duration", mesureTime);
			SensorsDataAPI.sharedInstance().track("FirstMeasurementTeachingVideo", properties);
			ElneriaLog.d("FirstMeasurementTeachingVideo",properties.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The default returns the same label as case 5, so 0, 11 or a negative code report the same
	 * entry point as 5.
	 */
	public static String getBuyDeviceSource(int source) {
		switch (source) {
		// 1 首页工具栏  2分析  3非虚拟角色上秤   4称重详情    5我的 6设备列表    7虚拟角色上秤    8还没有秤     9了解更多      10 配秤
		case 1:
			return "首页工具栏";
		case 2:
			return "分析";
		case 3:
			return "非虚拟角色上秤";
		case 4:
			return "称重详情";
		case 5:
			return "我的";
		case 6:
			return "设备列表";
		case 7:
			return "虚拟角色上秤";
		case 8:
			return "还没有秤";
		case 9:
			return "了解更多";
		case 10:
			return "配秤";
		default:
			return "我的";
		}
	}

	/**
	 * Returns one fixed string on every call.
	 */
	public static String getAppType() {
		// app_type ：为PICOOC国内版、PICOOC国际版、体脂秤、健康管理系统等
		return "PICOOC国内版";
	}

	public static String getPunchCard(int source) {
		switch (source) {
		case 0:
			return "首页工具栏";
		case 1:
			return "燃脂营首页";
		case 2:
			return "运动视频结束";
		default:
			return "首页";
		}
	}

	/**
	 * The default repeats case 0, so an unknown label code reports breakfast.
	 */
	public static String getPunchCardLabel(int label) {
		switch (label) {
		case 0:
			return "早餐";
		case 1:
			return "午餐";
		case 2:
			return "晚餐";
		case 3:
			return "加餐";
		case 4:
			return "运动";
		default:
			return "早餐";
		}
	}

	/**
	 * 3, 6 and 7 share the WiFi label, and 4 is dual-mode. Every other type, including 0 and
	 * negatives, is reported with the Bluetooth label.
	 */
	public static String getDeviceTypeName(int deviceType) {
		switch (deviceType) {
		case 3:
		case 6:
		case 7:
			return "WIFI秤";
		case 4:
			return "双模秤";
		default:
			return "蓝牙秤";
		}
	}

	/**
	 * Codes 1 to 7 name share targets. The default repeats case 1, so 0 or 8 report the same label
	 * as 1.
	 */
	public static String getShareChannel(int channel) {
		switch (channel) {
		case 1:
			return "微信";
		case 2:
			return "微信朋友圈";
		case 3:
			return "微博";
		case 4:
			return "QQ";
		case 5:
			return "保存到相册";
		case 6:
			return "短信";
		case 7:
			return "轻生活";
		default:
			return "微信";
		}
	}

	/**
	 * contentName is returned only for 18 and 25. Values with no case, such as 1
	 * (SensorsShareContent_DoctorS) or 31, reach the default label. For example,
	 * SensorsShareContent_ScreenShotPeriodTrend (26) gives the trend-analysis label and
	 * SensorsShareContent_ScreenShotStageTrend (27) the peak-comparison label.
	 */
	public static String getShareContent(int content) {
		String contentName = "截屏分享";
		switch (content) {
		case 2:
			return "身体得分";
		case 3:
			return "计步";
		case 4:
			return "计步达标";
		case 5:
			return "连胖连瘦";
		case 6:
			return "品宝儿";
		case 7:
			return "里程碑";
		case 8:
			return "体重详情页";
		case 9:
			return "计步详情页";
		case 10:
			return "体围详情页";
		case 11:
			return "体重趋势";
		case 12:
			return "脂肪趋势";
		case 13:
			return "肌肉趋势";
		case 14:
			return "计步趋势";
		case 15:
			return "体围趋势";
		case 16:
			return "分析";
		case 17:
			return "本地蓝牙匹配测量报告";
		case 18:
		case 25:
			return contentName;
		case 19:
			return "身体类型";
		case 20:
			return "婴儿详情";
		case 21:
			return "月度报告";
		case 22:
			return "燃脂营";
		case 23:
			return "文章";
		case 24:
			return "宝宝趋势";
		case 26:
			return "趋势分析";
		case 27:
			return "峰值对比";
		case 28:
			return "内容服务分享";
		case 29:
			return "智能小报";
		case 30:
			return "饮食小课打卡分享";
		default:
			return "s博士";
		}
	}

	/**
	 * A null role gives the string "0", and otherwise the id as decimal text, so a missing role
	 * and a role with id 0 report the same value.
	 */
	public static String getCurrentRoleId(RoleEntity currentRole) {
		if (currentRole == null)
			return "0";

		return String.valueOf(currentRole.getRole_id());
	}

	/**
	 * A null user gives "0", the same as a user whose id is 0.
	 */
	public static String getUid(UserEntity user) {
		if (user == null)
			return "0";
		return String.valueOf(user.getUser_id());
	}

	/**
	 * Either role missing gives an empty string. After that the order decides: the main-role test
	 * comes first, so a main role with a remote user id is still reported as main. The remote test
	 * comes before the virtual one, so a role that is both is reported as remote.
	 */
	public static String getCurrentRoleType(RoleEntity currentRole, RoleEntity mainRole) {

		if (currentRole == null || mainRole == null) {
			return "";
		}
		if (currentRole.getRole_id() == mainRole.getRole_id()) {
			return "主角色";
		} else if (currentRole.getRemote_user_id() > 0) {
			return "远程家人";
		} else if (currentRole.isVirtual()) {
			return "虚拟角色";
		} else {
			return "使用者";
		}
	}

	public static String getEventType() {
		// 1：各种事件通用；2：称重事件等
		return "1";
	}

	public static String getCurrentRoleSex(RoleEntity currentRole) {
		if(currentRole == null) {
			return "";
		}
		return currentRole.getSexEx();
	}

	/**
	 * A null role gives age 0, as getCurrentRoleHeight gives 0 for height, so a missing role reads
	 * as zero in showUpWebView.
	 */
	public static int getCurrentRoleAge(RoleEntity currentRole) {
		if(currentRole == null) {
			return 0;
		}
		return currentRole.getAge();
	}

	public static float getCurrentRoleHeight(RoleEntity currentRole) {
		if(currentRole == null) {
			return 0;
		}
		return currentRole.getHeight();
	}

	/**
	 * Returns false for every role, including null.
	 */
	public static boolean isAthlete(RoleEntity currentRole) {
		return false;
	}

	/**
	 * Checks run in order: null gives 0, baby 1, children 2, age 61 or more 4, otherwise 3. A baby
	 * role is 1 whatever its age. A 70-year-old role that is neither baby nor child gives 4, and a
	 * 60-year-old gives 3.
	 */
	public static int getAgeCharacteristic(RoleEntity currentRole) {
		if(currentRole == null) {
			return 0;
		}
		if(currentRole.isBaby()) {
			return 1;
		}
		if(currentRole.isChildren()) {
			return 2;
		}
		if(currentRole.getAge() >= 61) {
			// 老年
			return 4;
		}
		return 3;
	}

	/**
	 * Returns the same string for any role, including null.
	 */
	public static String getCurrentRoleRace(RoleEntity currentRole) {
		return "黄";
	}

	/**
	 * Codes 1 to 3 name the page; any other code returns the empty starting value.
	 */
	public static String getSourceName(int source) {
		String sourceName = "";
		switch (source) {
		// 1：我的亲友页面 2：设置 3：个人主页
		case 1:
			return "我的亲友页面";
		case 2:
			return "设置";
		case 3:
			return "个人主页";
		}
		return sourceName;
	}

	/**
	 * Codes 1 to 3 get their category label, and any other code keeps the general body-status
	 * label set at the start.
	 */
	public static String getIndexCategoryName(int index_category_code) {
		String indexCategoryName = "身体状态指标";
		switch (index_category_code) {
		// 1：需特别注意 2：健康警告指标 3：放心指标
		case 1:
			return "需特别注意";
		case 2:
			return "健康警告指标";
		case 3:
			return "放心指标";
		}
		return indexCategoryName;
	}

	/**
	 * name is returned only for 9 and 19. Codes with no case, such as 1 or 28, hit the default and
	 * return the goal label instead. For example, 24 gives the my-camp label and 19 gives device
	 * management.
	 */
	public static String getFunctionName(int functionName) {
		String name = "设备管理";
		switch (functionName) {
		// 用来记录点击相应功能
		case 2:
			return "体围";
		case 3:
			return "亲密好友";
		case 4:
			return "皮肤";
		case 5:
			return "月度报告";
		case 6:
			return "测量记录";
		case 7:
			return "燃脂营";
		case 8:
			return "我的饮食小课";
		case 9:
		case 19:
			return name;
		case 10:
			return "智能血压计";
		case 11:
			return "通用设置";
		case 12:
			return "关于有品";
		case 13:
			return "帮助与反馈";
		case 14:
			return "购买体脂秤";
		case 15:
			return "有品实验室";
		case 16:
			return "个人主页";
		case 17:
			return "修改资料";
		case 18:
			return "有品燃脂营";
		case 20:
			return "食谱";
		case 21:
			return "关于我们";
		case 22:
			return "绑定手机";
		case 23:
			return "饮食分析";
		case 24:
			return "我的燃脂营";
		case 25:
			return "重量单位";
		case 26:
			return "称重模式";
		case 27:
			return "升级使用者";
		default:
			return "目标";
		}
	}

	public static String getTabName(int tab) {
		switch (tab) {
		case 1:
			return "首页";
		case 2:
			return "趋势";
		case 3:
			return "上秤";
		case 4:
			return "发现";
		case 5:
			return "我的";
		default:
			return "首页";
		}
	}
	/**
	 * 0-based and limited to 0, 1 and 3, with 3 the community tab; 2 and every other value fall
	 * back to home. getTabName above is 1-based over five tabs.
	 */
	public static String getTabName2(int tab) {
		switch (tab) {
			case 0:
				return "首页";
			case 1:
				return "趋势";
			case 3:
				return "社区";
			default:
				return "首页";
		}
	}
	/**
	 * Only 67 to 70 have labels. Other codes return an empty string, which
	 * staticsDeleteDataService then sends as the type.
	 */
	public static String getType_of_dateservice(int type) {
		switch (type) {
		case 67:
			return "周报分析";
		case 68:
			return "峰值对比";
		case 69:
			return "趋势分析";
		case 70:
			return "节气假日";
		default:
			return "";
		}
	}

	public static String getMileStoneString(int index) {
		switch (index) {
		case 0:
			return "变好";
		case 1:
			return "变差";
		case 2:
			return "混合";
		default:
			return "";
		}
	}
	public static String loginType(int operate_type) {
		switch (operate_type) {
			case  1:
				return "手机密码登录";
			case  2:
				return "手机验证码登录";
			case  3:
				return "微信";
			case  4:
				return "QQ";
			case  5:
				return "微博";
			case  6:
				return "京东";
			case  7:
				return "百度云";
			case  8:
				return "邮箱登录";
			case  9:
				return "手机号快捷登录";
			default:
				return "";
		}
	}

	/**
	 * 1 to 3 map to A to C, and anything else to an empty string.
	 */
	public static String getUiNosie(int index) {
		switch (index) {
		case 1:
			return "A";
		case 2:
			return "B";
		case 3:
			return "C";

		default:
			return "";
		}
	}

	public static String getBodyTypeAnalysisStr(int source) {
		switch (source) {
		case 0:
			return "身体类型展开文字入口";
		case 1:
			return "身体类型展开图片入口";
		case 2:
			return "测量报告页(首天)";
		default:
			return "";
		}
	}

	/**
	 * Writes channel and result into the caller's content object itself and then tracks it under
	 * eventName. The caller's object keeps those keys afterwards, and any channel or result it
	 * held before is replaced. content must not be null.
	 */
	public static void commonDiscoveryWebViewShare(String eventName, JSONObject content, int channel, boolean success) {
		try {

			content.put("channel", getShareChannel(channel));
			content.put("result", success);

			SensorsDataAPI.sharedInstance().track(eventName, content);

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 饮食运动推广模块 GotoPopularizeModule
	 * @param type 1 运动，其他 饮食
	 * @param guideString
	 * @param target
	 */
	public static void showFoodOrSportDialog(int type, String guideString, int target, String titleString, int day) {
		// target is sent under cardId and day under duration, while guideString fills
		// entranceText.
		try {
			JSONObject properties = new JSONObject();
			properties.put("type", type==1?"运动":"饮食");
			properties.put("entranceText", guideString);
			properties.put("cardId", target);
			properties.put("title", titleString);
			properties.put("duration", day);
			SensorsDataAPI.sharedInstance().track("GotoPopularizeModule", properties);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 参加课程 JoinTheWeightLossProgram
	 * @param joinType 1 运动，其他 饮食
	 * @param source
	 */
	public static void joinPlan(int joinType, int source, String titleOfGuide) {
		// source is sent under cardId, the same key that showFoodOrSportDialog uses for its
		// target.
		try {
			JSONObject properties = new JSONObject();
			properties.put("type", joinType==1?"运动":"饮食");
			properties.put("cardId", source);
			properties.put("title", titleOfGuide);
			SensorsDataAPI.sharedInstance().track("JoinTheWeightLossProgram", properties);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 配网失败上报
	 * @param errorCode
	 * @param NetType
	 * @param isEnable
	 * @param isAvailable
	 */
	public static void apConnectErrorInfo(int errorCode, int NetType, boolean isEnable, boolean isAvailable) {
		// errorCode goes under type and NetType under netID. systemVersion and phoneVersion are
		// read from PhoneUitl when the event is built.
		try {

			JSONObject properties = new JSONObject();
			properties.put("type", errorCode);
			properties.put("netID", NetType);
			properties.put("enabled", isEnable);
			properties.put("connected", isAvailable);
			properties.put("systemVersion", PhoneUitl.phoneSystem());
			properties.put("phoneVersion", PhoneUitl.phoneType());
			SensorsDataAPI.sharedInstance().track("APConnectErrorInfo", properties);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void staticsViewAd(int source, int point, String adverId) {
	}

	/**
	 * Only the five listed codes get labels. Any other code, including 0, returns the default
	 * label.
	 */
	public static String getAdSource(int source) {
		switch (source) {
			case 220002:
				return "首页工具栏";
			case 220003:
				return "分析";
			case 220004:
				return "设备管理";
			case 220006:
				return "测量报告";
			case 220013:
				return "本日推荐训练";
			default :
				return "s博士";

		}

	}





}
