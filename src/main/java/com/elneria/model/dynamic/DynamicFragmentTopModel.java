/*
 * Supplies the top part of a dynamic feed with data and forwards its edit actions. Today's weight,
 * baby data, goal and tag data go from the ElneriaApplication state through this model to a
 * DynamicDataChangedListener, and the results are cached in fields that the clear methods reset.
 * Network work goes to a DynamicController built in initController, which must run before any
 * method that casts controller. Records without a server id are deleted from the local database
 * directly. Two static methods upload a scale reading for claim matching and store the server's
 * answer as a timeline row.
 */
package com.elneria.model.dynamic;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;

import com.elneria.R;
import com.elneria.ThreadPoolExecutor.HttpCallable;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.ElneriaError;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.controller.BaseController;
import com.elneria.controller.DynamicController;
import com.elneria.controller.WeightMeasureController;
import com.elneria.db.OperationDB;
import com.elneria.db.OperationDB_BodyIndex;
import com.elneria.db.OperationDB_Role;
import com.elneria.model.login.RoleEntity;
import com.elneria.model.elneriaInterface.BackResultInterface;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.utils.AppUtil;
import com.elneria.utils.DataSource;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NumUtils;
import com.elneria.v2.arithmetic.ReportDirect;
import com.elneria.widget.dynamic.DynamicDataChangedListener;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances hold per-screen cache state, while isDownLoadBigTags is static and therefore shared by
 * every instance of the model.
 */
public class DynamicFragmentTopModel {
	
	/**
	 * Set to true just before each tag request is sent. While it is true, getBigTagData returns at
	 * once on any instance.
	 */
	public static boolean isDownLoadBigTags = false;
	
	/**
	 * Suffix of the per-role tag cache file. getBigTagData puts the role id in front, so role 12
	 * reads "12last_bodyinex_bigtags.text".
	 */
	public static final String BIGTAGSPATH = "last_bodyinex_bigtags.text";
	
	protected Context mContext;
	
	/**
	 * Declared as BaseController, but every use here casts it to DynamicController, which
	 * initController creates. It stays null until then.
	 */
	protected BaseController controller;
	
	protected Dialog loadingDialog;
	
	//线程池
	protected PicThreadPoolExecutor threadPool = null;
	
	/**
	 * Stored by setLocation and handed to the controller only right before a server delete in
	 * deleteBdoyInexTips.
	 */
	private String location;
	/**
	 * Cached top weight data. A nonzero weight here lets getWeightMeasuredData skip rebuilding it
	 * from today's body.
	 */
	protected WeightMeasuredDataBin measuredDatabin;             //体重测量数据
	protected DynTrendEntity dynEntity;
	protected BodyMeasureEntity prevBodyMeasure;
	

	protected ElneriaApplication app;
	
	
	protected final int DYNMODELGETTRENDDATA = 0;
	public static final int GETBIGTAGSUCESS = 1;
	public static final int GETBIGTAGFIELD = 2;
	protected final int DYNMODELGETMEASUREDDATA = 3;
	protected final int DYNMODEGETLISTDATA = 4;
	protected final int DYNMODEEARLYGETLISTDATA = 8;
	
	public final static int DOWNLOADGIRTHSUCCESS = 23;
	public final static int DOWNLOADGIRTHFIELE   = 24;
	
	protected final int    SELECTEDBCOUNT = 20;
	public final static int  HEALTH_REPORT_GUIDE_NOTIFY = 54;
	public final static int OPEN_DISCOVERY= 55;
	public final static int REFRESH_MAIN_ORNAMENT = 56;
	public final static int REFRESH_WEIGHT_TAB_IMG = 57;
	
	public final static int CHANGE_TO_DYNAMIC = 58;
	public final static int UPDATE_THEME_DOWNLOAD_PROGRESS = 59;
	public final static int CREATE_TIP_NOLATIN = 60;
	public final static int DELETE_TIP_NOLATIN = 61;
	public final static int CHANGE_WEIGHT_UNIT = 62;
	public static final int GET_BABY_DETAILS_FAIL = 63;
	public static final int GET_BABY_DETAILS_SUCCESS = 64;
	//根据id在pccc里删除宝宝数据
	public static final int DELETE_BABY_DETAILS_FAIL = 65;
	public static final int DELETE_BABY_DETAILS_SUCCESS = 66;
	
	public static final int GET_BABY_BIG_TAG_SUCCESS = 67;
	
	public static final int REFRASHSHOWWEIGHT = 25;
	public static final int REFRASHMISSWEIGHT = 26;
	public static final int STARTLOADING = 27;

	public static final int ADD_MORE_TIMELINE= 68;
	//宝宝在时间轴和动态页面关于体重的变化-同步不需要POI的阈值的初始化体重
	public static final int DOWNLOADCHATWEIGHT = 69;
	
	public static final int DOWNLOADMIXDATA = 70;//下载大小标签对象的请求码
//宝宝在动态页面关于体重和状态的趋势获取成功后的请求码
	public static final int GET_PERIOD_TREND_SUCCESS = 71;
	public static final int GET_PERIOD_TREND_FAIL = 72;

	public static final int GET_DONLOADTIPS = 73;
	public static final int DELETE_CAMP_SATISFACTION_FAIL = 74;
	public static final int DELETE_CAMP_SATISFACTION_SUCCESS = 75;
	public static final int GET_DONLOADTIPS_TREND = 76;
	
	public static final int CLASS_GO_ON = 77;
	public static final int CLASS_PUSH_CARD = 78;
	
	public static final int LOAD_MIX_DATA_SUCCESS = 79;
	public static final int LOAD_MIX_DATA_FAIL = 80;
	//刷新大标签
	public static final int REFRESHABIGTAGDATA = 81;
	//WIFI绑定获取设备列表
	public static final int WIFI_BIND_GET_DEVICE_LIST = 82;
	//WIFI绑定蓝牙连接断开
	public static final int WIFI_BIND_BLUE_DISCONNECTED = 83;
	//刷新页面body
	public static final int REFRESHOTHERUSER = 84;
	//刷新燃脂动态页面
	public static final int REFRESH_FATBURN_HOMEPAGE = 85;
	//刷新我的燃脂页面
	public static final int REFRESH_MY_FATBURN_HOMEPAGE = 86;
	public static final int GET_INTELLIGENT_STATUS_SUCCESS = 87;
	public static final int GET_INTELLIGENT_STATUS_FAIL = 88;
	//刷新页面我的标签处的噪音显示
	public static final int NOISEREFREAHS1 = 89;
	public static final int NOISEREFREAHS2 = 90;
	public static final int DIET_QUESTIONNAIRE_SUCCESS = 91;
	public static final int DIET_MODIFY_WEIGHT_PERIOD =92;
	public static final int DIET_ATTENTION_WECHAT =93;
	public static final int DIET_DELETE_CARD =94;
	public static final int DIET_OPEN_SUCCESS =95;
	public static final int COMMUNITY_SUBSCRIBE_INFO =96;
	public static final int DELETE_SUBSCRIBE_TIPS_FAIL =97;
	public static final int DELETE_SUBSCRIBE_TIPS_SUCCESS =98;
	public static final int FATMODEL_INCORRECT_MEASURE =99;
	//新版指数页面菜单栏开通成功之后状态改变刷新的状态码
	public static final int NEW_INDEX_SWITCH_STATUS =100;
	//通知中海动态每日推荐我home首页刷新状态码
	public static final int DAILY_HOME_REFRESH =101;
	
	public static final int DETAILDELETEFIELD = -2;
	public static final int DETAILDELETESUCCESS = -1;
	
	public static final int DELETEBODYINEXRERASHWEIGHT = 17;
	public static final int DELETEBODYINEXDATAFIELD = 21;
	public static final int DELETEBODYINEXDATASUCCESS = 22;
	
	public final static int GETTOOLPEDOMETERFAIL = 28;
	public final static int GETTOOLPEDOMETERSUCCESS = 29;
	
	public static final int UPDATEDATACLAIMSUCCESS       = 30;
	public static final int UPDATEDATACLAIMFAIL          = 31;
	public static final int DELETEDATACLAIMSUCCESS       = 32;
	public static final int DELETEDATACLAIMFAIL          = 33;
	
	public static final int DOWNLOADBODYINDEXSUCCESS     = 5;
	public static final int DOWNLOADBODYINDEXFIELD       = 6;
	public static final int OVERDOWNLOADBODAYINDEX       = 7;
	
	public static final int DELETEDATACLIAMENTITYSUCCESS = 43; 
	public static final int DELETEDATACLIAMENTITYFIELD   = 44;
	
	public static final int DELETETIPSOVER               = 37;
			
	public static final int BODYMEARSUEGUIDE             = 34;
	public static final int ISHASSETINGGOAL              = 35;
	/**动态模块中加载方法*/
	protected final int ADDNEWDATA = 11;
	/**动态模块更新数据方法*/
	protected final int ADDONENEWITEM = 12;
	
	/**上下午推荐*/
	protected final int DYNMODELMORNINGEVENINGWAVE = 13;
	/**根据状态进行推荐*/
	protected final int DYNMODELFATNORMALWAVE = 14;
	/**删除推荐占位*/
	protected final int DYNMODELREMOVETIPS = 15;
	/**新建角色动态占位*/
	protected final int DYNMODELNEWUSERLOASETIPS = 16;
	
	protected final int DYNMODELSETTINGGOAL = 19;
	
	protected final int DYNMODELFORS3USERTIPS = 18;
	
	protected final int DELETEDYNTIPS = 20;
	protected final int DELETEANDUPDATETIPS = 36;
	
	public final static int DOLOADDATACLAIMFIELD            = 10 ;
	public final static int DOLOADDATACLAIMSUCCESS          = 9;
	
	public final static int PICOOCCLOSEDSTEPOROPENSETP      = 40;
	public final static int PICOOCCCHANGEGOALSTEP           = 41;
	public final static int PICOOCCCHANGEHEADERURL          = 42;
	
	public final static int PEDOMETERSERVICENEWWEIGHT           = 45;
	public final static int PEDOMETERSERVICINSERTDB             = 46;
	public final static int PEDOMETERSERVICINSERTDBANDUPLOAD    = 47;
	public final static int PREFRESHS3TIPS                      = 48;
	
	public final static int DOWNLOADANALYZEDATASUCCESS = 49;     //分析数据下载成功
	public final static int DOWNLOADANALYZEDATAFIELD   = 50;     //分析数据下载失败
	public final static int REFRASHGIRTH               = 33;     //刷新围度数据
	
	public final static int DELETE_HEALTH_REPORT_FAIL =51;
	public final static int DELETE_HEALTH_REPORT_SUCCESS =52;
	public final static int REFRESH_TIMELINE =53;
	
	
	/**
	 * Cached tag data. getBigTagData delivers it directly when its abnormal flag is not -1 and the
	 * role takes the adult path.
	 */
	protected BigTagModel bigTagModel;                           //标签
	protected Handler mHandler;
	public static final int REFRESHGOALTIPS                    = 39;
	public static final int REFRESHSTEPTIPS                    = 38;
	protected DynamicDataChangedListener onDataChangeListener;
	/**
	 * Zero means "not computed" for both goal fields, so a real result of 0 is calculated again on
	 * the next call.
	 */
	protected float goalPercent = 0;
	protected float goalWeight = 0;
	
	
	/**
	 * Builds the DynamicController with the given handler and dialog. Call it before any delete,
	 * download or claim method, because those cast controller without a null check.
	 */
	protected void initController(Handler handler, Dialog dialog) {
		mHandler = handler;
		loadingDialog = dialog;
		controller = new DynamicController(mContext, mHandler, loadingDialog);
	}
	
	/**
	 * Only context, listener, app and a thread pool are set here; controller and mHandler stay
	 * null until initController runs.
	 */
	public DynamicFragmentTopModel(Context context, DynamicDataChangedListener listener){
		mContext = context;
		onDataChangeListener = listener;
		app = AppUtil.getApp(mContext);
		threadPool = new PicThreadPoolExecutor();
	}


	
	/**刷新顶部体重或宝宝数据*/
	public void getWeightMeasuredData() {
		// Without a listener there is no one to notify, so the refresh is skipped.
		if (null == onDataChangeListener)
			return;
		// Decision order: no app or role sends null; a baby role goes to the baby refresh; an
		// adult uses the cached bin when its weight is nonzero. Otherwise it rebuilds from today's
		// body when that has a positive weight or when there is no baby data, and only failing
		// both does it fall back to the baby refresh.
		if (null != app&&null!=app.getCurrentRole()){
			if(!app.getCurrentRole().isBaby()){
				if (null!=measuredDatabin&&measuredDatabin.getWeight()!=0){
					onDataChangeListener.onTopWeightChanged(measuredDatabin);
				}else{
					BodyIndexEntity todayBody = app.getTodayBody();	
					if((todayBody!=null&&todayBody.getWeight()>0)||app.getTodayBabyData()==null){
						// getWeightMeasuredDataBin also stores the new bin in measuredDatabin, so
						// the next call is served from the cache.
						measuredDatabin = getWeightMeasuredDataBin(app.getTodayBody(), app.getCurrentRole());
						onDataChangeListener.onTopWeightChanged(measuredDatabin);
					}else{
						notifyBabyDynTopRefresh();
					}
				}
			}else{
				notifyBabyDynTopRefresh();
			}
			
		}else{
			onDataChangeListener.onTopWeightChanged(null);
		}
	}
	
	/**
	 * Passes today's baby data unchanged, possibly null, to the listener; with no app nothing is
	 * sent.
	 */
	public void notifyBabyDynTopRefresh(){
		if (null == onDataChangeListener)
			return;
		if (null != app){
			DynBabyDataEntity entity = app.getTodayBabyData();
			onDataChangeListener.onBabyTopDataChanged(entity);
		}
	}

	/**
	 * Always replaces measuredDatabin, so calling this also changes what getWeightMeasuredData
	 * later reports from its cache.
	 */
	public WeightMeasuredDataBin getWeightMeasuredDataBin(BodyIndexEntity bodyIndex, RoleEntity role) {
		measuredDatabin = new WeightMeasuredDataBin();
		measuredDatabin.setWeight(bodyIndex.getWeight());
		measuredDatabin.setFat(bodyIndex.getBody_fat());
		measuredDatabin.setAbnormal(bodyIndex.getAbnormalFlag());
		// The score is 0 when weight or fat is not positive. Otherwise the first entry of
		// ReportDirect.getScoreList is truncated to int, so 86.7 becomes 86.
		measuredDatabin.setScore((bodyIndex.getWeight() <= 0 || bodyIndex.getBody_fat() <= 0) ? 0 
				: (int) (ReportDirect.getScoreList(role, bodyIndex)[0]));
		measuredDatabin.setTime(bodyIndex.getTime());
		return measuredDatabin;
	}

	/**
	 * Sends both goal values in one callback; each getter may return its cached field or compute a
	 * new value.
	 */
	protected void getGoalWeightAndPercent() {
		if (onDataChangeListener == null)
			return;
		onDataChangeListener.onGoalChanged(getGoalWeight(), getGoalPercent());
	}
	
	/**
	 * A nonzero goalWeight is returned as is. Otherwise the current role's goal weight goes
	 * through NumUtils.changeWeightUnitFloatString with the user and role ids, and the result is
	 * not stored.
	 */
	public float getGoalWeight() {
		if(goalWeight!=0){
			return goalWeight;
		}
		if (mContext == null)
			return 0;
		// app is looked up again from the context when null, and 0 is returned if that still
		// fails.
		if (null == app)
			app = AppUtil.getApp(mContext);
		if (null == app)
			return 0;
		return NumUtils.changeWeightUnitFloatString(mContext,app.getCurrentRole().getGoal_weight(),
				app.getUserId_2(), app.getRole_id());
	}

	/**
	 * Unlike getGoalWeight, the computed value is kept in goalPercent, and later calls return it
	 * until a clear method sets it back to 0.
	 */
	public float getGoalPercent() {
		if(goalPercent!=0){
			return goalPercent;
		}
		
		if (mContext == null)
			return 0;
		if (null == app)
			app = AppUtil.getApp(mContext);
		if (null == app)
			return 0;
		goalPercent = calculateWeightDegree(app.getCurrentRole(), app.getTodayBody());
		return goalPercent;
	}

	/**
	 * 计算实际的减重比例
	 */
	public float calculateWeightDegree(RoleEntity role, BodyIndexEntity lastData) {
		// A positive weight change target selects ModUtils' plus-weight progress calculation; zero
		// or a negative target uses the other one.
		if (role.getWeight_change_target() > 0) {
			return ModUtils.calculatePlusWeightProgressBar(role, lastData);
		} else
			return ModUtils.calculateWeightProgressBar(role, lastData);
	}

	/**独立发起标签数据请求*/
	public void getBigTagData() {		
		// Prevents overlapping tag requests; see isDownLoadBigTags.
		if (isDownLoadBigTags) {
			return;
		}

		if (null == onDataChangeListener)
			return;

		if (null == app)
			app = AppUtil.getApp(mContext);

		// An adult role with a positive weight today, or with no baby data at all, takes the adult
		// path. There a cached model whose flag is not -1 is delivered at once; otherwise control
		// falls through to the checks below. Every other case requests baby tags.
		if(!app.getCurrentRole().isBaby()&&((app.getTodayBody() != null&&!(app.getTodayBody().getWeight()<=0))||app.getTodayBabyData()==null)){
			if (null != bigTagModel&&bigTagModel.getAbnormalFlag()!=-1){
				onDataChangeListener.onBigTagsDataChange(bigTagModel);
				return;
			}
		}else{
			// Baby tags are requested for the baby data's own date, or for today's date formatted
			// as yyyyMMdd when there is no baby data.
			String date;
			if (null == app.getTodayBabyData()) {
				 date = DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd");
				 
			} else {
				date = app.getTodayBabyData().getDate();
				
			}
			
			//调用宝宝标签接口
			 getBabyBigTagData(app.getUser_id(), app.getRole_id(), date);
			 return;
		}
		
		
		
		
		if (null == mContext){
			onDataChangeListener.onBigTagsDataChange(null);
			return;
		}
		
		if (null == app){
			onDataChangeListener.onBigTagsDataChange(null);
			return;
		}
		
		if (null == app.getCurrentUser())
			return;
			// binding is true whenever has_device is not -1. For -1 it takes the current role's
			// virtual flag, or false when there is no role.
			boolean  binding = app.getCurrentUser().getHas_device()==-1?(app.getCurrentRole()!=null?app.getCurrentRole().isVirtual():false):true;
			
			// A hand-entered weight for an unbound user requests tags at once, with hasDevice
			// false and a day gap of 0, and skips the file cache.
			if (null != app.getCurrentUser() && null != app.getTodayBody() && !binding
					&& app.getTodayBody().getByHand()) {
				getBigTagData(app.getTodayBody(),app.getCurrentRole(),false,0);
				return;
			}
		
			// Only a saved record (local id above 0) whose flag is not the needs-save value goes
			// through the day-gap and cache logic. Any other record requests tags with a gap of 0.
			if (app.getTodayBody().getId() > 0 && app.getTodayBody().getAbnormalFlag() != DataSource.ABNORMALFLA_NEEDSAVE) {
				long dayGap = DateUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(System.currentTimeMillis(),
						app.getTodayBody().getTime());
				// Records more than 7 days old with flag 0 or 2 always fetch again. A gap of 8
				// sends dayGap 8, while a gap of exactly 7 falls through to the cache check.
				if(dayGap > 7 && (app.getTodayBody().getAbnormalFlag() == 0 || app.getTodayBody().getAbnormalFlag() == 2)){
					getBigTagData(app.getTodayBody(),app.getCurrentRole(),binding,dayGap);
				}else{
					//读取缓存的标签文件
					BigTagModel model = (BigTagModel) ModUtils.getBufferObjectStoredInFile(mContext,app.getCurrentRole().getRole_id() + BIGTAGSPATH);
					// The file cache is used only when its stored local id equals today's record
					// id, so a newer measurement invalidates it.
					if (null != model&&model.getLoaclID()==app.getTodayBody().getId()){
						bigTagModel = model;
						onDataChangeListener.onBigTagsDataChange(bigTagModel);
					}else{
						// Flags 0 and 2 need a server request. Any other flag produces an empty
						// model carrying that flag, which reaches the listener without a network
						// call.
						if(app.getTodayBody().getAbnormalFlag() == 0 || app.getTodayBody().getAbnormalFlag() == 2){
							//获取服务器ID
							if(app.getTodayBody().getId_in_server()<=0&&OperationDB_BodyIndex.getBodyIndexServerID(mContext, app.getTodayBody().getId())<=0){
				   				//上传数据
								WeightMeasureController wController = new WeightMeasureController(mContext, mHandler);
				   				wController.uploadBodyIndexDataByJava(true,mContext, app.getTodayBody(), app.getUser_id(), app.getCurrentRole().getRole_id(),
				   						app.getCurrentRole().getRemote_user_id(), null, app.getCurrentRole().getRole_id(),false,false);
				   			}else{
				   				// The database's server id is copied into the entity so the tag
				   				// request can send it.
				   				if(app.getTodayBody().getId_in_server()<=0)
				   				app.getTodayBody().setId_in_server(OperationDB_BodyIndex.getBodyIndexServerID(mContext, app.getTodayBody().getId()));
				   				getBigTagData(app.getTodayBody(),app.getCurrentRole(),binding,dayGap);
				   			}
						}else{
							bigTagModel = new BigTagModel();
							bigTagModel.setAbnormalFlag(app.getTodayBody().getAbnormalFlag());
							onDataChangeListener.onBigTagsDataChange(bigTagModel);
						}
					}
				}
			}else {
				getBigTagData(app.getTodayBody(),app.getCurrentRole(),binding,0);
			}
			
	}
	
	/**
	 * Does nothing without an app or current role. Otherwise the controller receives the role's
	 * user and role ids plus the given pedometer entity.
	 */
	public void getToolPedometerData(PedometerDataEntity mPedometerDataTemp) {
		if (null != app&&null!=app.getCurrentRole()) {
			((DynamicController)controller).getToolPedometerData(app.getCurrentRole().getUser_id(), app.getCurrentRole().getRole_id(),mPedometerDataTemp);
		}
	}
	
	/**
	 * The shared flag is set before the controller call; dayGap and hasDevice pass straight
	 * through to DynamicController.getBigTag along with the record's server id.
	 */
	protected void getBigTagData(BodyIndexEntity todayBody,RoleEntity currentRole,boolean hasDevice,long dayGap){
		isDownLoadBigTags = true;
		//发起大标签获取
		if(null != controller)
		((DynamicController)controller).getBigTag(currentRole.getUser_id(), currentRole.getRole_id(),todayBody.getId_in_server(),
				hasDevice,dayGap);
	}
	/**
	 * 获取宝宝大标签
	 * @param userId
	 * @param roleId
	 * @param date
	 */
	private void getBabyBigTagData(long userId, long roleId, String date) {
		
		// Sets the same shared flag as the adult request, so adult and baby tag downloads block
		// each other.
		isDownLoadBigTags = true;
		((DynamicController) controller).getBabyBigTag(userId, roleId, date);
	}

	public void setLocation(String location) {
		this.location = location;
	}

	/**删除动态*/
	public void deleteBdoyInexTips(long body_index_Id, int typeOfDyn,int position,long timeLindID,boolean isChatWeight) {
		// A positive server id sends the delete through the controller. Otherwise the body index
		// and its timeline row are removed locally and the change is announced at once.
		long serverId = OperationDB_BodyIndex.getBodyIndexServerID(mContext, body_index_Id);
		if(serverId>0){
			((DynamicController) controller).setLocation(location);
			((DynamicController) controller).deleteBodyIndex(body_index_Id, typeOfDyn,position,serverId,timeLindID,isChatWeight);
		}else{
			OperationDB_BodyIndex.deleteBodyIndeBy_ID(mContext, body_index_Id);
			OperationDB.deleteTimeLineIndexDataByLocalId(mContext, timeLindID);
			DeleteEntity entity = new DeleteEntity();
			entity.setPosition(position);
			// DynamicDataChange observers receive a DeleteEntity carrying the list position of the
			// removed item.
			DynamicDataChange.getInstance().notifyDataChange(entity);
			if(isChatWeight){
				// For chat weight items a second notification follows, carrying Integer -1.
				DynamicDataChange.getInstance().notifyDataChange(new Integer(-1));
			}
			ElneriaToast.showBlackToast(mContext, mContext.getString(R.string.body_measure_delete_success));
		}
	}
	
	/**
	 * Same server-or-local split as deleteBdoyInexTips, but the local path sends no notification
	 * and shows no toast.
	 */
	public void deleteBodyIndexFatModelNew(long body_index_Id, long timeLineId) {
		long serverId = OperationDB_BodyIndex.getBodyIndexServerID(mContext, body_index_Id);
		if(serverId>0)
			((DynamicController) controller).deleteBodyIndexFatModelNew(serverId);
		else {
			OperationDB_BodyIndex.deleteBodyIndeBy_ID(mContext, body_index_Id);
			OperationDB.deleteTimeLineIndexDataByLocalId(mContext, timeLineId);
		}
		
	}
	/**
	 * 删除健康报告
	 */

	public void deleteHealthReportTips(int position,long localId,long timeLineId,int type,int year) {
		// Type 1 deletes a monthly report; any other type deletes a yearly one and also passes
		// year. Both pass the fixed code 27 first.
		if(type==1){
			((DynamicController)controller).deleteHealthMonthReport(27,position, localId,timeLineId);
		}else {
			((DynamicController)controller).deleteHealthYearReport(27,position, localId,timeLineId,year);
		}
	}
	
	/**
	 * 删除订阅卡片
	 */

	public void deleteSubscribeTips(int position,long localId,long timeLineId) {
			((DynamicController)controller).deleteSubscribeTips(76,position, localId,timeLineId);
	}
	
	/**
	 * The two deleteRecommendTips overloads fill opposite slots. This one passes the server id and
	 * type with tips type and tips id as zero, and the other passes zero for server id and type.
	 */
	public void deleteRecommendTips(int position,int localId,long timeLineId,long serverId,int type){
		((DynamicController)controller).deleteRecommendTips(position, localId,timeLineId,serverId,0,0L,type);
	}

	public void deleteInvitationTips(TimeLineEntity timeLine, int position) {
		((DynamicController)controller).deleteInvitationTips(timeLine, position);
	}

	public void deleteRecommendTips(int position,int localId,long timeLineId,int tipsType,long tipsId) {
		((DynamicController)controller).deleteRecommendTips(position, localId,timeLineId,0L,tipsType,tipsId,0);
	}
	
	public void deleteCampSatisfactionTips(int position,int typeOfDyn,long localId,long timeLineId,long serverId){
		((DynamicController)controller).deleteCampSatisfaction(position,typeOfDyn,localId,timeLineId,serverId);
	}
	
	

	/**下载围度数据*/
	protected void downLoadGirth(){
		((DynamicController) controller).downloadBodyMeasure();
	}
	
	public void downLoadGirthMssage(){
		((DynamicController)controller).downloadBodyMeasureMessage();
	}
	
	/**
	 * 获取除虚拟角色外的所有角色
	 */
	public ArrayList<RoleEntity> getRolesData() {
		// The database list leaves out the main role, which is then inserted at index 0. Every
		// virtual role, the main one included, is then removed through the iterator, so the list
		// is not changed behind the loop's back.
		ArrayList<RoleEntity> data = new ArrayList<RoleEntity>();
		data = OperationDB_Role.getRoleListExceptCurrentRole(
				mContext, app.getUser_id(), app.getMainRoleId());
		data.add(0, app.getMainRole());
		Iterator<RoleEntity> it = data.iterator();
		while (it.hasNext()) {
			RoleEntity role = it.next();
			if (role.isVirtual()) {
				it.remove();
			}
		}
		return data;
	}

	/**
	 * Position, timeline id and dynamic type are written onto the caller's entity itself before
	 * the update request is sent.
	 */
	public void updateDataClaim(DataClaimEntitiy entity,int position,long timelineId,int typeOfDyn) {
		entity.setPosition(position);
		entity.setTimeLineId(timelineId);
		entity.setDynType(typeOfDyn);
		((DynamicController) controller).updateDataClaim(app.getUser_id(),entity,false);
	}
	
	/**
	 * Stamps position, timeline id and type the same way as updateDataClaim, then sends a delete
	 * request.
	 */
	public void deleteDataClaim(DataClaimEntitiy entity,int position,long timelineId,int typeOfDyn) {
		entity.setPosition(position);
		entity.setTimeLineId(timelineId);
		entity.setDynType(typeOfDyn);
		((DynamicController) controller).deleteDataClaim(app.getUser_id(),entity);
	}
	
	/**
	 * Clears the weight, trend and goal caches but keeps bigTagModel and prevBodyMeasure, so
	 * getBigTagData can still deliver the old tags.
	 */
	protected void clearCaheData2() {
		measuredDatabin = null;
		dynEntity = null;
		goalPercent = 0;
		goalWeight = 0;
	}
	
	/**
	 * Same as clearCaheData2 plus bigTagModel, which forces the next getBigTagData past its
	 * in-memory shortcut; prevBodyMeasure is kept.
	 */
	protected void clearCaheData3() {
		measuredDatabin = null;
		dynEntity = null;
		goalPercent = 0;
		goalWeight = 0;
		bigTagModel = null;
	}
	
	
	/**
	 * Full reset of every cached field, including prevBodyMeasure.
	 */
	protected void clearCacheData() {
		measuredDatabin = null;
		bigTagModel = null;
		dynEntity = null;					
		prevBodyMeasure = null;	
		goalPercent = 0;
		goalWeight = 0;
	}
	
	/**
	 * Resets only the goal values, so the next getGoalWeight and getGoalPercent calls compute them
	 * again.
	 */
	protected void clearGoWeightData() {
		goalPercent = 0;
		goalWeight = 0;
	}
	
	//设置数据归属
    public void requestConfirmWeightData(long userId, long roleId, int position,BackResultInterface resultInterface,String claimId){
		((DynamicController) controller).confirmWeightData(userId, roleId, position,resultInterface,claimId);
	}	
    
    /**
     * Static, so it runs without an instance. It sends a GET request with the reading's weight,
     * resistance, impedances and phase angles, saves the server's match result locally, and
     * reports the timeline entity or an error message to backResultInterface.
     */
    public static void uploadClimData(final Context mContext,long time,float weight,int electricResistance,String mac,int fiveKHZImpedance,
			float fiveKHZPhaseAngle,int fiftyKHZImpedance,float fiftyKHZPhaseAngle,int twoHundredFiftyKHZImpedance,float twoHundredFiftyKHZPhaseAngle,int phaseAngleAbnormalFlag,int heartRateAbnormalFlag,int heartRateNumber,final TimeLineEntity timeLineEntity,final BackResultInterface backResultInterface,final int claimType){
		ElneriaLog.i("dev_a", "上传匹配数据到服务器接口参数time"+time);
		ElneriaLog.i("dev_a", "上传匹配数据到服务器接口参数weight"+weight);
		ElneriaLog.i("dev_a", "上传匹配数据到服务器接口参数electricResistance"+electricResistance);
		ElneriaLog.i("dev_a", "上传匹配数据到服务器接口参数mac"+mac);
		ElneriaLog.i("dev_a", "上传匹配数据到服务器接口参数claimType"+claimType);
		RequestEntity entity = new RequestEntity("match/uploadBluetoothFluctuateData", null);
		entity.setHttpType("get");
		entity.addParam("time", time);
		entity.addParam("weight", weight);
		entity.addParam("electricResistance", electricResistance);
		entity.addParam("mac", mac);
		entity.addParam("claimType", claimType);
		entity.addParam("fiveKHZImpedance", fiveKHZImpedance);
		entity.addParam("fiveKHZPhaseAngle", fiveKHZPhaseAngle);
		entity.addParam("fiftyKHZImpedance", fiftyKHZImpedance);
		entity.addParam("fiftyKHZPhaseAngle", fiftyKHZPhaseAngle);
		entity.addParam("twoHundredFiftyKHZImpedance", twoHundredFiftyKHZImpedance);
		entity.addParam("twoHundredFiftyKHZPhaseAngle", twoHundredFiftyKHZPhaseAngle);
		entity.addParam("phaseAngleAbnormalFlag", phaseAngleAbnormalFlag);
		entity.addParam("heartRateAbnormalFlag", heartRateAbnormalFlag);
		entity.addParam("heartRateNumber", heartRateNumber);

		// The value returned by backResponse is handed to duUi, which passes it to result; onError
		// passes the exception message to error.
		PicThreadPoolExecutor.getThreadPooll().sumitRequest(mContext, entity, true, new HttpCallable<TimeLineEntity>() {

			@Override
			public TimeLineEntity backResponse(ResponseEntity responseEntity) throws JSONException {
				// matchResult must be in the response, since org.json's getJSONObject throws
				// JSONException when the key is missing.
				JSONObject matchJsonObject = responseEntity.getResp().getJSONObject("matchResult");

				// The optional assigned role id and name are copied into the match object so they
				// are kept with it in the stored content.
				if (responseEntity.getResp().has("assign_role_id")) {
					matchJsonObject.put("assign_role_id", responseEntity.getResp().getLong("assign_role_id"));
				}
				if (responseEntity.getResp().has("assign_role_name")) {
					matchJsonObject.put("assign_role_name", responseEntity.getResp().getString("assign_role_name"));
				}

				String claim_id = responseEntity.getResp().getString("claim_id");
				long user_id = responseEntity.getResp().getLong("user_id");
				long role_id = responseEntity.getResp().getLong("role_id");
				long match_time = responseEntity.getResp().getLong("match_time");
				int type = responseEntity.getResp().getInt("type");
				// Any value of 13 or more loses its millisecond remainder, so 1700000001234
				// becomes 1700000001000. This rounded time goes to updateWeightClaimClaimId with
				// the claim id.
				match_time = match_time >= 13L ? match_time/1000l*1000l : match_time;
				ElneriaLog.e("dev_b", "生成的claimId" + claim_id);
				ElneriaLog.e("dev_b", "timeLine查库的localid" + timeLineEntity.getLocal_id());
				OperationDB.updateWeightClaimClaimId(mContext, user_id, role_id, match_time, claim_id, timeLineEntity.getLocal_id(),type);
				
				// content holds matchResult as a JSON string rather than a nested object, as in
				// {"matchResult":"{...}"}. The weight inside is first rounded by
				// caclutSaveOnePoint, and a failure here is only printed.
				JSONObject content = new JSONObject();
				try {
					matchJsonObject.put("weight", ModUtils.caclutSaveOnePoint(responseEntity.getResp().getDouble("weight")));
					content.put("matchResult", matchJsonObject.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				timeLineEntity.setContent(content.toString());
				// An entity with an id is updated in place and its matchResult is cleared. A new
				// one is saved with type 49 and receives the inserted row id.
				if(timeLineEntity.getId()>0){
					OperationDB.updateTimeLineIndex(mContext, timeLineEntity);
					timeLineEntity.setMatchResult(null);
				}else{
					//插入
					timeLineEntity.setType(49);
					long timeLineId = OperationDB.insertTimeLineIndexDB(mContext, timeLineEntity);
					timeLineEntity.setId(timeLineId);
				}
				// initDynData runs after the content and id are set, so the returned entity is
				// built from the stored match data.
				timeLineEntity.initDynData();
				return timeLineEntity;
			}
			
			@Override
			public void onError(ElneriaError code) {
				backResultInterface.error(code.getException().getMessage());
			}
			@Override
			public void duUi(TimeLineEntity timeLineEntity) {
				backResultInterface.result(timeLineEntity);
			}
		});
	}
	
	
    //上传匹配数据（指定角色）
    public static void uploadClimDataNew(final Context mContext, long time, float weight, int electricResistance, String mac, int fiveKHZImpedance,
    		float fiveKHZPhaseAngle, int fiftyKHZImpedance, float fiftyKHZPhaseAngle, int twoHundredFiftyKHZImpedance,
    		float twoHundredFiftyKHZPhaseAngle, int phaseAngleAbnormalFlag, int heartRateAbnormalFlag, int heartRateNumber, final TimeLineEntity timeLineEntity, int claimType, long roleId){
    	// Same request and local storage as uploadClimData, with an added roleId parameter and no
    	// BackResultInterface argument.
    	RequestEntity entity = new RequestEntity("match/uploadBluetoothFluctuateData", null);
		entity.setHttpType("get");
		entity.addParam("time", time);
		entity.addParam("weight", weight);
		entity.addParam("electricResistance", electricResistance);
		entity.addParam("mac", mac);
		entity.addParam("claimType", claimType);
		// roleId is the only request parameter that uploadClimData does not send.
		entity.addParam("roleId", roleId);

		entity.addParam("fiveKHZImpedance", fiveKHZImpedance);
		entity.addParam("fiveKHZPhaseAngle", fiveKHZPhaseAngle);
		entity.addParam("fiftyKHZImpedance", fiftyKHZImpedance);
		entity.addParam("fiftyKHZPhaseAngle", fiftyKHZPhaseAngle);
		entity.addParam("twoHundredFiftyKHZImpedance", twoHundredFiftyKHZImpedance);
		entity.addParam("twoHundredFiftyKHZPhaseAngle", twoHundredFiftyKHZPhaseAngle);
		entity.addParam("phaseAngleAbnormalFlag", phaseAngleAbnormalFlag);
		entity.addParam("heartRateAbnormalFlag", heartRateAbnormalFlag);
		entity.addParam("heartRateNumber", heartRateNumber);

		PicThreadPoolExecutor.getThreadPooll().sumitRequest(mContext, entity, true, new HttpCallable<TimeLineEntity>() {

			@Override
			public TimeLineEntity backResponse(ResponseEntity responseEntity) throws JSONException {
				JSONObject matchJsonObject = responseEntity.getResp().getJSONObject("matchResult");

				if (responseEntity.getResp().has("assign_role_id")) {
					matchJsonObject.put("assign_role_id", responseEntity.getResp().getLong("assign_role_id"));
				}
				if (responseEntity.getResp().has("assign_role_name")) {
					matchJsonObject.put("assign_role_name", responseEntity.getResp().getString("assign_role_name"));
				}

				String claim_id = responseEntity.getResp().getString("claim_id");
				long user_id = responseEntity.getResp().getLong("user_id");
				long role_id = responseEntity.getResp().getLong("role_id");
				long match_time = responseEntity.getResp().getLong("match_time");
				int type = responseEntity.getResp().getInt("type");
				// Same truncation as uploadClimData: a value of 13 or more loses its millisecond
				// remainder before the claim update.
				match_time = match_time >= 13L ? match_time/1000l*1000l : match_time;
				ElneriaLog.e("dev_b", "生成的claimId" + claim_id);
				ElneriaLog.e("dev_b", "timeLine查库的localid" + timeLineEntity.getLocal_id());
				OperationDB.updateWeightClaimClaimId(mContext, user_id, role_id, match_time, claim_id, timeLineEntity.getLocal_id(),type);
				
				JSONObject content = new JSONObject();
				try {
					matchJsonObject.put("weight", ModUtils.caclutSaveOnePoint(responseEntity.getResp().getDouble("weight")));
					content.put("matchResult", matchJsonObject.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				timeLineEntity.setContent(content.toString());
				if(timeLineEntity.getId()>0){
					OperationDB.updateTimeLineIndex(mContext, timeLineEntity);
					timeLineEntity.setMatchResult(null);
				}else{
					//插入
					timeLineEntity.setType(49);
					long timeLineId = OperationDB.insertTimeLineIndexDB(mContext, timeLineEntity);
					timeLineEntity.setId(timeLineId);
				}
				timeLineEntity.initDynData();

				ElneriaLog.i("dev_b", "333333333333333");
				return timeLineEntity;
			}
			
			@Override
			public void onError(ElneriaError code) {
			}
			@Override
			public void duUi(TimeLineEntity timeLineEntity) {
			}
		});
    	
    }
}
