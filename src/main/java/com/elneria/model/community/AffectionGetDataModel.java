/*
 * Loads paged community and check-in feeds for one list kind and forwards list-change events to a
 * screen. The dynamicType chosen at construction routes downLoad (first page) and nextPage (later
 * pages) to one request method. That method builds a RequestEntity, sends it through one of
 * several HTTP helpers, turns each recordList entry into an AffectionBaseEntity subclass tagged
 * with an articleType, and reports a page object through the AffectionInterface callback. The
 * shared currentPage field is advanced by nextPage, replaced by the server's page on success and
 * set back when a next page fails. For the own check-in list, lastDay, lastBeginTime and
 * sortTodayEmpty carry grouping state across pages, so date headers and not-checked-in rows are
 * inserted only where a group starts. Each instance registers a watcher with AffectionDataChage
 * when constructed and removes it only through removeDataWatcher; setter-based parameters must be
 * set before the request that reads them.
 */
package com.elneria.model.community;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elneria.R;
import com.elneria.ThreadPoolExecutor.HttpCallable;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.ElneriaError;
import com.elneria.ThreadPoolExecutor.PriorityRunnable;
import com.elneria.app.ElneriaApplication;
import com.elneria.browserlibrary.widget.RefreshPraiseOrDelete;
import com.elneria.commonlibrary.internet.OkHttpUtilsElneria;
import com.elneria.commonlibrary.internet.ElneriaCallBack;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.dietary_lesson.bean.StudentDynamicBean;
import com.elneria.internet.core.HttpUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.model.checkin.DietClassTopPanel;
import com.elneria.model.checkin.FoodCheckInEmpty;
import com.elneria.model.checkin.FoodCheckInGoOnMessage;
import com.elneria.model.checkin.FoodCheckInMessage;
import com.elneria.model.checkin.FoodCheckTime;
import com.elneria.model.checkin.FoodCheckTodayEmpty;
import com.elneria.model.checkin.FoodCheckinGoOn;
import com.elneria.model.elneriaInterface.BackResultInterface;
import com.elneria.observable.affection.AffectionDataChage;
import com.elneria.utils.AppUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Observable;

import okhttp3.Call;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取数据
 */
public class AffectionGetDataModel extends AffectionCallBackType {
	/** 0表示请求关注列表  返回数据是LongSentenceEntity*/
	public static final int ATTENTION  = 0;
	/** 1表示发现列表  返回数据是LongSentenceEntity*/
	public static final int DYNAMIC = 1;
	/**2 表示运动列表   lookType表示查看的限制,checkType训练类型   返回数据是FatBurnCampEntity,PunchCardEntity等*/
	public static final int OTHER_CHECK_IN = 2;
	/** 3表示自己的打卡列表  返回数据是FatBurnCampEntity,PunchCardEntity等*/
	public static final int MY_CHECK_IN  = 3;
	/** 4表示个人主页的文章  返回数据是ProfileArticleEntity*/
	public static final int PROFILE_ARTICLE = 4;
	/** 5表示个人主页的话题 输入参数是    话题接口  返回数据是ProfileTopicEntity*/
	public static final int PROFILE_TOPIC = 5;
	/** 6表示个人主页的动态 输入参数是    动态接口  返回数据是ProfileDynamicEntity*/
	public static final int PROFILE_DYNAMIC = 6;
	/** 7表示 我的收藏的文章  返回的数据是收藏文章数据ProfileArticleEntity*/
	public static final int PROFILE_COLLECTION_ARTICLE = 7;
	/** 8表示我的收藏的动态列表 参数和动态列表的参数一样，返回的数据是收藏动态数据ProfileDynamicEntity*/
	public static final int PROFILE_COLLECTION_DYNAMIC = 8;
	/** 9 表示社区生活里面的运动话题动态 输入参数是      话题列表接口 返回数据是   CommunityLifeTopicEntity*/
	public static final int COMMUNITY_LIFE = 9;
	/** 10 表示社区生活里面的饮食课程话题动态 输入参数是   饮食课程接口 返回数据是   LongSentenceEntity*/
	public static final int COMMUNITY_LIFE_DYNAMIC = 10;
	/** 11 饮食课学员话题动态  返回数据是   StudentDynamicBean*/
	public static final int GET_TAG_LIST = 11;
	/** 12表示专家主页的专栏列表  返回数据是ColumnistEntity*/
	public static final int PROFILE_COLUMNIST = 12;

	/**
	 * Application object from AppUtil; it supplies the viewer id (getUserId_2) for the profile,
	 * collection, community-life and columnist requests, and the role id for the check-in
	 * requests.
	 */
	private ElneriaApplication app;
	/**
	 * Passed to every HTTP helper and used to load the string resources for check-in headers; the
	 * registered watcher reaches it through this model until removeDataWatcher runs.
	 */
	private Activity mContext;
	
	/**
	 * Sent unchanged as the type parameter of the GET_TAG_LIST request and used nowhere else.
	 */
	private int type;
	/**
	 * lookType and checkType are fixed by the four-int constructor and sent as-is with every
	 * OTHER_CHECK_IN request.
	 */
	private int lookType;
	private int checkType;
	/**
	 * Page number that the next nextPage call increments. downLoad stores the requested page, each
	 * successful reply overwrites it with the server's currentPage, and a failed next page sets it
	 * to one less than the page that failed.
	 */
	private int currentPage;
	/**
	 * Chooses the request method for downLoad and nextPage by comparing against the constants
	 * above; a value matching none of them makes both methods send nothing and call no callback.
	 * dowloadResult also checks it to regroup MY_CHECK_IN lists.
	 */
	private int dynamicType;
	/**
	 * Day value of the last record placed by sortList. It survives between pages, so a next page
	 * that continues the same day and course joins the open group without a new header;
	 * dowloadResult resets it to 0 for each first page.
	 */
	private long lastDay;
	/**
	 * Once true, sortList adds groups unchanged instead of passing them to sortTodayNoCheckItem.
	 * sortTodayNoCheckItem sets it on its first call, so only the newest group gets the today
	 * handling; only the setter clears it, since the first-page reset in dowloadResult touches
	 * lastDay alone.
	 */
	private boolean sortTodayEmpty;//本地判断今天的状态
	/**
	 * Course begin time of the last record placed by sortList, paired with lastDay to decide
	 * whether a record continues the open group; only setLastBeginTime resets it.
	 */
	private long lastBeginTime;

	/**
	 * 饮食关注列表字段
	 */
	private long followUserId;
	/**
	 * Sent as mainProgramId by the COMMUNITY_LIFE_DYNAMIC request; set it before downLoad.
	 */
	private int mainProgramId;
	/**
	 * Passed as reqType to the profile, collection and community-life topic requests; the
	 * columnist and feed requests do not send it.
	 */
	private int reqType;
	/**
	 * time and dietId are set only by the constructor that takes them and go out with every
	 * MY_CHECK_IN request; the other constructors leave them at 0.
	 */
	private long time;
	private int dietId;

	/**
	 * 话题动态字段
	 */
	private int source;
	/**
	 * labelId and source feed only the GET_TAG_LIST request and must be set before downLoad.
	 */
	private int labelId;
	/**
	 * Written when a GET_TAG_LIST reply carries a non-null labelImage; a later reply without one
	 * leaves the earlier value, and it is null before any reply.
	 */
	private String labelImage;

	/**
	 * Meaningful once a GET_TAG_LIST reply has been parsed, because backResponse writes the field
	 * while reading that reply.
	 */
	public String getLabelImage() {
		return labelImage;
	}

	public void setLabelImage(String labelImage) {
		this.labelImage = labelImage;
	}

	public void setLabelId(int labelId) {
		this.labelId = labelId;
	}

	public void setSource(int source) {
		this.source = source;
	}

	/**
	 * Sets only the type parameter of GET_TAG_LIST; it does not change dynamicType, which the
	 * constructor fixes.
	 */
	public void setType(int type) {
		this.type = type;
	}

	public int getMainProgramId() {
		return mainProgramId;
	}
	public void setMainProgramId(int mainProgramId) {
		this.mainProgramId = mainProgramId;
	}
	public long getFollowUserId() {
		return followUserId;
	}
	public void setFollowUserId(long followUserId) {
		this.followUserId = followUserId;
	}
	
	
	public int getReqType() {
		return reqType;
	}
	public void setReqType(int reqType) {
		this.reqType = reqType;
	}
	public long getLastDay() {
		return lastDay;
	}
	public boolean isSortTodayEmpty() {
		return sortTodayEmpty;
	}
	/**
	 * Setting this back to false before a fresh first page lets sortTodayNoCheckItem mark up the
	 * newest group again; dowloadResult never clears it.
	 */
	public void setSortTodayEmpty(boolean sortTodayEmpty) {
		this.sortTodayEmpty = sortTodayEmpty;
	}
	public void setLastDay(long lastDay) {
		this.lastDay = lastDay;
	}
	public long getLastBeginTime() {
		return lastBeginTime;
	}
	/**
	 * The only way to reset the begin-time half of the grouping key that sortList compares
	 * against.
	 */
	public void setLastBeginTime(long lastBeginTime) {
		this.lastBeginTime = lastBeginTime;
	}

	/**
	 * Receives only ExpertCardBean events from the watcher; the field is declared raw, so the bean
	 * is handed over without a type check against T.
	 */
	private AffectionDataRefreshListener affectionDataRefreshListener;
	/**
	 * Receives delete, refresh and praise-update events from the watcher; while it is null those
	 * events are dropped.
	 */
	private AffectionDataChangeListener affectionDataChangeListener;
	
	public void setAffectionDataRefreshListener(AffectionDataRefreshListener affectionDataRefreshListener) {
		this.affectionDataRefreshListener = affectionDataRefreshListener;
	}

	public void setAffectionDataChangeListener(AffectionDataChangeListener affectionDataChangeListener) {
		this.affectionDataChangeListener = affectionDataChangeListener;
	}

	/**
	 * Driven by the watcher: updateItem for RefreshPraiseOrDelete events, deleteItem for
	 * AffectionDeleteEntity events and refreshList for the Integer event 0.
	 */
	public interface AffectionDataChangeListener{
		void updateItem(RefreshPraiseOrDelete refreshPraise);
		void deleteItem(AffectionDeleteEntity affectionDeleteEntity);
		void refreshList();
	}

	/**
	 * Callback for ExpertCardBean events; the watcher passes on the bean it received.
	 */
	public interface AffectionDataRefreshListener<T>{
		void dataRefresh(T enTity);
	}

	/**
	 * Constructor for list kinds that need no extra filters. affectionDataWatcher is already built
	 * here, because field initializers run before the constructor body, so addObserver never
	 * receives null.
	 */
	public AffectionGetDataModel(Activity mContext, int dynamicType) {
		this.mContext = mContext;
		this.dynamicType = dynamicType;
		app = AppUtil.getApp(mContext);
		AffectionDataChage.getInstance().addObserver(affectionDataWatcher);
	}
	
	/**
	 * Constructor for OTHER_CHECK_IN, whose requests send lookType and checkType; it registers the
	 * watcher the same way.
	 */
	public AffectionGetDataModel(Activity mContext, int dynamicType, int lookType, int checkType) {
		this.mContext = mContext;
		this.dynamicType = dynamicType;
		this.lookType = lookType;
		this.checkType = checkType;
		app = AppUtil.getApp(mContext);
		AffectionDataChage.getInstance().addObserver(affectionDataWatcher);
	}

	/**
	 * Constructor for MY_CHECK_IN, whose requests send time and dietId.
	 */
	public AffectionGetDataModel(Activity mContext, int dynamicType, long time, int dietId) {
		this.mContext = mContext;
		this.dynamicType = dynamicType;
		this.time = time;
		this.dietId = dietId;
		app = AppUtil.getApp(mContext);
		AffectionDataChage.getInstance().addObserver(affectionDataWatcher);
	}

	/**
	 * Unregisters the watcher from the AffectionDataChage instance; while registered, that
	 * instance holds the watcher, and through it this model and its Activity, and keeps forwarding
	 * events to the listeners.
	 */
	public void removeDataWatcher(){
		AffectionDataChage.getInstance().deleteObserver(affectionDataWatcher);
	}

	/**
	 * Routes each AffectionDataChage event by the runtime type of its argument; the branches are
	 * exclusive, and an argument of any other type, or an Integer other than 0, is ignored.
	 */
	private AffectionDataChage.AffectionDataWatcher affectionDataWatcher = new AffectionDataChage.AffectionDataWatcher() {
		@Override
		public void update(Observable observable, Object data) {
			super.update(observable, data);
			if (data instanceof AffectionDeleteEntity){
				if (affectionDataChangeListener != null){
					ElneriaLog.i("yangzhinan999","data="+data.toString());
					affectionDataChangeListener.deleteItem((AffectionDeleteEntity)data);
				}
			}
			else if (data instanceof Integer){
				//0表示刷新列表
				if ((Integer)data == 0){
					if (affectionDataChangeListener != null){
						ElneriaLog.i("yangzhinan999","AFFECTION_REFRESH="+data.toString());
						affectionDataChangeListener.refreshList();
					}
				}
			}
			else if (data instanceof RefreshPraiseOrDelete){
				if (affectionDataChangeListener != null){
					affectionDataChangeListener.updateItem((RefreshPraiseOrDelete)data);
				}
			}else if (data instanceof AffectionFollowExpertEntity.ExpertCardBean){
				// Expert card changes go to the refresh listener rather than the change listener,
				// so a screen that wants them must set affectionDataRefreshListener.
				AffectionFollowExpertEntity.ExpertCardBean expertCardBean = (AffectionFollowExpertEntity.ExpertCardBean)data;
				if (affectionDataRefreshListener != null){
					affectionDataRefreshListener.dataRefresh(expertCardBean);
				}
			}
		}
	};
	/**
	 * 数据下载
	 * @param followUserId 请求用的用户id
	 * @param currentPage 请求的当前页面
	 * @param pageSize 每页的请求个数
	 * @param ai 回调接口
	 */
	public void downLoad(long followUserId, int currentPage, int pageSize, AffectionInterface ai) {
		// Stored before sending so a later nextPage continues from here even before the reply
		// arrives; the reply then overwrites it with the server's page.
		this.currentPage = currentPage;
		// Every branch passes isNextPage false, so results arrive through success or failed.
		// ATTENTION and DYNAMIC send followUserId as the user whose feed is read; the profile,
		// collection and community-life topic branches send the viewer id from app as userId and
		// followUserId as the profile owner.
		if (dynamicType == ATTENTION) {
			request(followUserId,currentPage, pageSize, false, ai);
		} else if (dynamicType == DYNAMIC) {
			dynamicRequest(followUserId,currentPage, pageSize, false, ai);
		} else if(dynamicType == OTHER_CHECK_IN){
			sportFoodRequest(followUserId,lookType, currentPage, pageSize,checkType, false, ai);
		}else if(dynamicType == MY_CHECK_IN){
			// MY_CHECK_IN sends followUserId as userId together with time and dietId from the
			// constructor.
			mySportFoodRequest(followUserId, time, dietId, currentPage, pageSize, false,ai);
		} else if(dynamicType == PROFILE_ARTICLE){
			profileArticleRequest(app.getUserId_2(),followUserId,reqType, currentPage, pageSize, false,ai);
		} else if(dynamicType == PROFILE_TOPIC){
			profileTopicRequest(app.getUserId_2(),followUserId,reqType, currentPage, pageSize, false,ai);
		} else if(dynamicType == PROFILE_DYNAMIC){
			profileDynamicRequest(app.getUserId_2(),followUserId,reqType, currentPage, pageSize, false,ai);
		} else if(dynamicType == PROFILE_COLLECTION_ARTICLE){
			profileArticleCollectionRequest(app.getUserId_2(),followUserId,reqType, currentPage, pageSize, false,ai);
		} else if(dynamicType == PROFILE_COLLECTION_DYNAMIC){
			profileDynamicCollectionRequest(app.getUserId_2(),followUserId,reqType, currentPage, pageSize, false,ai);
		} else if(dynamicType == COMMUNITY_LIFE){
			communityLifeTopicRequest(app.getUserId_2(),followUserId,reqType, currentPage, pageSize, false,ai);
		} else if(dynamicType == COMMUNITY_LIFE_DYNAMIC){
			// COMMUNITY_LIFE_DYNAMIC and GET_TAG_LIST ignore followUserId and use values given
			// through setters: mainProgramId, or labelId, source and type.
			communityLifeDynamicRequest(app.getUserId_2(), currentPage, pageSize, mainProgramId, false, ai);
		} else if(dynamicType == GET_TAG_LIST){
			getDietStudentDynamic(labelId,source,type, currentPage, pageSize, false,ai);
		}else if(dynamicType == PROFILE_COLUMNIST){
			profileColumnistRequest(app.getUserId_2(),followUserId, currentPage, pageSize, false,ai);
		}
	}
	
	/**
	 * 请求下一页
	 * @param followUserId
	 * @param pageSize 每页的请求个数
	 * @param ai 回调接口
	 */
	public void nextPage(long followUserId,int pageSize, AffectionInterface ai) {
		// The counter is advanced before the request goes out. On success it is replaced by the
		// server's currentPage; on failure it is set back, so a retry asks for the same page.
		currentPage++;
		// Same routing as downLoad with isNextPage true, so results come through nextPageSucess or
		// nextPagefailed. Example: after page 2 has loaded, currentPage is 2, this asks for page
		// 3, and a failure puts the counter back to 2.
		if (dynamicType == ATTENTION) {
			request(followUserId,currentPage, pageSize, true, ai);
		} else if (dynamicType == DYNAMIC) {
			dynamicRequest(followUserId,currentPage, pageSize, true, ai);
		}else if(dynamicType == OTHER_CHECK_IN){
			sportFoodRequest(followUserId,lookType, currentPage, pageSize,checkType, true, ai);
		}else if(dynamicType == MY_CHECK_IN){
			mySportFoodRequest(followUserId, time, dietId, currentPage, pageSize, true,ai);
		} else if(dynamicType == PROFILE_ARTICLE){
			profileArticleRequest(app.getUserId_2(),followUserId,reqType, currentPage, pageSize, true,ai);
		} else if(dynamicType == PROFILE_TOPIC){
			profileTopicRequest(app.getUserId_2(),followUserId,reqType, currentPage, pageSize, true,ai);
		} else if(dynamicType == PROFILE_DYNAMIC){
			profileDynamicRequest(app.getUserId_2(),followUserId,reqType, currentPage, pageSize, true,ai);
		} else if(dynamicType == PROFILE_COLLECTION_ARTICLE){
			profileArticleCollectionRequest(app.getUserId_2(),followUserId,reqType, currentPage, pageSize, true,ai);
		} else if(dynamicType == PROFILE_COLLECTION_DYNAMIC){
			profileDynamicCollectionRequest(app.getUserId_2(),followUserId,reqType, currentPage, pageSize, true,ai);
		} else if(dynamicType == COMMUNITY_LIFE){
			communityLifeTopicRequest(app.getUserId_2(),followUserId,reqType, currentPage, pageSize, true,ai);
		} else if(dynamicType == COMMUNITY_LIFE_DYNAMIC){
			communityLifeDynamicRequest(app.getUserId_2(), currentPage, pageSize, mainProgramId, true, ai);
		} else if(dynamicType == GET_TAG_LIST){
			getDietStudentDynamic(labelId,source,type, currentPage, pageSize, true,ai);
		} else if(dynamicType == PROFILE_COLUMNIST){
			profileColumnistRequest(app.getUserId_2(),followUserId, currentPage, pageSize, true,ai);
		}
	}
	
	/**
	 * 个人动态的共用接口
	 * @param userId
	 * @param scUserId
	 * @param reqType 是否是主人还是好友查看
	 * @param currentPage
	 * @param pageSize
	 * @param isNextPage
	 * @param mCallBack
	 */
	private void profileDynamicRequest(long userId, long scUserId, final int reqType,final int currentPage, final int pageSize, final boolean isNextPage, final AffectionInterface mCallBack) {
		// The page number is final so the error handler can set currentPage relative to the page
		// that was actually requested, even if the field moved in the meantime.
		RequestEntity mEntity = new RequestEntity("article/getUserDynamic", "5.1");
		mEntity.addParam("userId", userId);
		mEntity.addParam("reqType", reqType);
		mEntity.addParam("followUserId", scUserId);
		mEntity.addParam("currentPage", currentPage);
		mEntity.addParam("pageSize", pageSize);
		mEntity.setHttpType("getCommunity");
		// backResponse turns the reply into an AffectionGetDataEntity, and duUi then delivers it;
		// onError reports failures through the callback.
		PicThreadPoolExecutor.getThreadPooll().sumitRequest(mContext,mEntity,true,new HttpCallable<AffectionGetDataEntity>() {
			@Override
			public AffectionGetDataEntity backResponse(ResponseEntity entity) {
				AffectionGetDataEntity mAffectionEntity = new AffectionGetDataEntity();
				List<AffectionBaseEntity> list = new ArrayList<AffectionBaseEntity>();
					try {
						// A missing or null recordList gives an empty list rather than a failure.
						if(!entity.getResp().isNull("recordList")) {
							JSONArray recorlist;
							recorlist = entity.getResp().getJSONArray("recordList");
							for (int j = 0; j < recorlist.length(); j++) {
								JSONObject jArray = (JSONObject) recorlist.get(j);
								ProfileDynamicEntity mProfileDynamicEntity = JSON.parseObject(jArray.toString(), new TypeReference<ProfileDynamicEntity>() {});
								// Every item is tagged 15, overriding any articleType in its JSON;
								// getPosition later matches list items on this tag.
								mProfileDynamicEntity.setArticleType(15);
								list.add(mProfileDynamicEntity);
							}
						}
						mAffectionEntity.setCurrentPage(entity.getResp().getInt("currentPage"));
						mAffectionEntity.setPageCount(entity.getResp().getInt("pageCount"));
						// The list ends when the server's currentPage equals pageCount or when
						// pageCount is 0. Example: page 3 of 3 ends it, and page 1 with pageCount
						// 0 (no records) ends it as well.
						mAffectionEntity.setNoMoreListData(mAffectionEntity.getCurrentPage() == mAffectionEntity.getPageCount() || mAffectionEntity.getPageCount() == 0);
						// recordCount is optional and keeps the entity's default when absent.
						if(entity.getResp().has("recordCount")) {
							mAffectionEntity.setRecordCount(entity.getResp().getInt("recordCount"));
						}
						mAffectionEntity.setList(list);
					} catch (JSONException e1) {
						e1.printStackTrace();
						mAffectionEntity.setList(list);
					}
				return mAffectionEntity;
			}

			@Override
			public void duUi(final AffectionGetDataEntity affectionGetDataEntity) {
				// Adopts the server's page number, which the next nextPage increments.
				AffectionGetDataModel.this.currentPage = affectionGetDataEntity.getCurrentPage();
				if(isNextPage){
					mCallBack.nextPageSucess(affectionGetDataEntity);
				}else{
					mCallBack.success(affectionGetDataEntity);
				}
			}

			@Override
			public void onError(ElneriaError mElneriaError) {
				if(isNextPage){
					// currentPage here is the parameter, the page that failed, so the field
					// returns to the page before it.
					AffectionGetDataModel.this.currentPage = currentPage - 1;
					mCallBack.nextPagefailed(mElneriaError.getException().getMessage());
				}else{
					mCallBack.failed(mElneriaError.getException().getMessage());
				}
			}
		});
	}
	
	/**
	 * 个人主页文章
	 * @param userId
	 * @param scUserId
	 * @param reqType 是否是主人还是好友查看
	 * @param currentPage
	 * @param pageSize
	 * @param isNextPage
	 * @param mCallBack
	 */
	private void profileArticleRequest(long userId, long scUserId, final int reqType,final int currentPage, final int pageSize, final boolean isNextPage, final AffectionInterface mCallBack) {
		// Same flow as profileDynamicRequest against the user-articles endpoint, with items parsed
		// as ProfileArticleEntity.
		RequestEntity mEntity = new RequestEntity("article/getUserArticles", "5.1");
		mEntity.addParam("userId", userId);
		mEntity.addParam("reqType", reqType);
		mEntity.addParam("followUserId", scUserId);
		mEntity.addParam("currentPage", currentPage);
		mEntity.addParam("pageSize", pageSize);
		mEntity.setHttpType("getCommunity");
		PicThreadPoolExecutor.getThreadPooll().sumitRequest(mContext,mEntity,true,new HttpCallable<AffectionGetDataEntity>() {
			@Override
			public AffectionGetDataEntity backResponse(ResponseEntity entity) {
				AffectionGetDataEntity mAffectionEntity = new AffectionGetDataEntity();
				List<AffectionBaseEntity> list = new ArrayList<AffectionBaseEntity>();
					try {
						if(!entity.getResp().isNull("recordList")) {
							JSONArray recorlist;
							recorlist = entity.getResp().getJSONArray("recordList");
							for (int j = 0; j < recorlist.length(); j++) {
								JSONObject jArray = (JSONObject) recorlist.get(j);
								ProfileArticleEntity mProfileArticleEntity = JSON.parseObject(jArray.toString(), new TypeReference<ProfileArticleEntity>() {});
								// Tag 14 is also used by the article-collection request, so both
								// lists hold the same item kind.
								mProfileArticleEntity.setArticleType(14);
								list.add(mProfileArticleEntity);
							}
						}
						mAffectionEntity.setCurrentPage(entity.getResp().getInt("currentPage"));
						mAffectionEntity.setPageCount(entity.getResp().getInt("pageCount"));
						mAffectionEntity.setNoMoreListData(mAffectionEntity.getCurrentPage() == mAffectionEntity.getPageCount() || mAffectionEntity.getPageCount() == 0);
						if(entity.getResp().has("recordCount")) {
							mAffectionEntity.setRecordCount(entity.getResp().getInt("recordCount"));
						}
						mAffectionEntity.setList(list);
					} catch (JSONException e1) {
						e1.printStackTrace();
						mAffectionEntity.setList(list);
					}
				return mAffectionEntity;
			}

			@Override
			public void duUi(final AffectionGetDataEntity affectionGetDataEntity) {
				AffectionGetDataModel.this.currentPage = affectionGetDataEntity.getCurrentPage();
				if(isNextPage){
					mCallBack.nextPageSucess(affectionGetDataEntity);
				}else{
					mCallBack.success(affectionGetDataEntity);
				}
			}

			@Override
			public void onError(ElneriaError mElneriaError) {
				if(isNextPage){
					AffectionGetDataModel.this.currentPage = currentPage - 1;
					mCallBack.nextPagefailed(mElneriaError.getException().getMessage());
				}else{
					mCallBack.failed(mElneriaError.getException().getMessage());
				}
			}
		});
	}

	private void profileTopicRequest(long userId, long scUserId, final int reqType,final int currentPage, final int pageSize, final boolean isNextPage, final AffectionInterface mCallBack) {
		// Profile topics follow the same flow, but items are ProfileTopicEntity tagged 16 and
		// recordCount is never read.
		RequestEntity mEntity = new RequestEntity("topic/personalTopicList", "5.1");
		mEntity.addParam("userId", userId);
		mEntity.addParam("followUserId", scUserId);
		mEntity.addParam("reqType", reqType);
		mEntity.addParam("currentPage", currentPage);
		mEntity.addParam("pageSize", pageSize);
		mEntity.setHttpType("getCommunity");
		PicThreadPoolExecutor.getThreadPooll().sumitRequest(mContext,mEntity,true,new HttpCallable<AffectionGetDataEntity>() {
			@Override
			public AffectionGetDataEntity backResponse(ResponseEntity entity) {
				AffectionGetDataEntity mAffectionEntity = new AffectionGetDataEntity();
				List<AffectionBaseEntity> list = new ArrayList<AffectionBaseEntity>();
					try {
						if(!entity.getResp().isNull("recordList")) {
							JSONArray recorlist;
							recorlist = entity.getResp().getJSONArray("recordList");
							for (int j = 0; j < recorlist.length(); j++) {
								JSONObject jArray = (JSONObject) recorlist.get(j);
								ProfileTopicEntity mProfileTopicEntity = JSON.parseObject(jArray.toString(), new TypeReference<ProfileTopicEntity>() {});
								mProfileTopicEntity.setArticleType(16);
								list.add(mProfileTopicEntity);
							}
						}
						mAffectionEntity.setCurrentPage(entity.getResp().getInt("currentPage"));
						mAffectionEntity.setPageCount(entity.getResp().getInt("pageCount"));
						mAffectionEntity.setNoMoreListData(mAffectionEntity.getCurrentPage() == mAffectionEntity.getPageCount() || mAffectionEntity.getPageCount() == 0);
						mAffectionEntity.setList(list);
					} catch (JSONException e1) {
						e1.printStackTrace();
						mAffectionEntity.setList(list);
					}
				return mAffectionEntity;
			}

			@Override
			public void duUi(final AffectionGetDataEntity affectionGetDataEntity) {
				AffectionGetDataModel.this.currentPage = affectionGetDataEntity.getCurrentPage();
				if(isNextPage){
					mCallBack.nextPageSucess(affectionGetDataEntity);
				}else{
					mCallBack.success(affectionGetDataEntity);
				}
			}

			@Override
			public void onError(ElneriaError mElneriaError) {
				if(isNextPage){
					AffectionGetDataModel.this.currentPage = currentPage - 1;
					mCallBack.nextPagefailed(mElneriaError.getException().getMessage());
				}else{
					mCallBack.failed(mElneriaError.getException().getMessage());
				}
			}
		});
	}

	/**
	 * 专家主页的专栏接口
	 * @param userId
	 * @param scUserId
	 * @param currentPage
	 * @param pageSize
	 * @param isNextPage
	 * @param mCallBack
	 */
	private void profileColumnistRequest(long userId, long scUserId,final int currentPage, final int pageSize, final boolean isNextPage, final AffectionInterface mCallBack) {
		// Unlike the other profile requests, the page goes out as currPage with http type get, yet
		// the reply is still read from currentPage and pageCount.
		RequestEntity mEntity = new RequestEntity("subscribe/listHomeSubscriptions", "5.1");
		mEntity.addParam("userId", userId);
		mEntity.addParam("followUserId", scUserId);
		mEntity.addParam("currPage", currentPage);
		mEntity.addParam("pageSize", pageSize);
		mEntity.setHttpType("get");
		PicThreadPoolExecutor.getThreadPooll().sumitRequest(mContext,mEntity,true,new HttpCallable<AffectionGetDataEntity>() {
			@Override
			public AffectionGetDataEntity backResponse(ResponseEntity entity) {
				AffectionGetDataEntity mAffectionEntity = new AffectionGetDataEntity();
				List<AffectionBaseEntity> list = new ArrayList<AffectionBaseEntity>();
					try {
						if(!entity.getResp().isNull("recordList")) {
							JSONArray recorlist;
							recorlist = entity.getResp().getJSONArray("recordList");
							for (int j = 0; j < recorlist.length(); j++) {
								JSONObject jArray = (JSONObject) recorlist.get(j);
								ColumnistEntity mProfileColumnistEntity = JSON.parseObject(jArray.toString(), new TypeReference<ColumnistEntity>() {});
								// Columnist items are tagged 19.
								mProfileColumnistEntity.setArticleType(19);
								list.add(mProfileColumnistEntity);
							}
						}
						mAffectionEntity.setCurrentPage(entity.getResp().getInt("currentPage"));
						mAffectionEntity.setPageCount(entity.getResp().getInt("pageCount"));
						mAffectionEntity.setNoMoreListData(mAffectionEntity.getCurrentPage() == mAffectionEntity.getPageCount() || mAffectionEntity.getPageCount() == 0);
						if(entity.getResp().has("recordCount")) {
							mAffectionEntity.setRecordCount(entity.getResp().getInt("recordCount"));
						}
						mAffectionEntity.setList(list);
					} catch (JSONException e1) {
						e1.printStackTrace();
						mAffectionEntity.setList(list);
					}
				return mAffectionEntity;
			}

			@Override
			public void duUi(final AffectionGetDataEntity affectionGetDataEntity) {
				AffectionGetDataModel.this.currentPage = affectionGetDataEntity.getCurrentPage();
				if(isNextPage){
					mCallBack.nextPageSucess(affectionGetDataEntity);
				}else{
					mCallBack.success(affectionGetDataEntity);
				}
			}

			@Override
			public void onError(ElneriaError mElneriaError) {
				if(isNextPage){
					AffectionGetDataModel.this.currentPage = currentPage - 1;
					mCallBack.nextPagefailed(mElneriaError.getException().getMessage());
				}else{
					mCallBack.failed(mElneriaError.getException().getMessage());
				}
			}
		});
	}
	
	/**
	 * 个人主页我的收藏请求接口
	 * @param userId
	 * @param scUserId
	 * @param reqType 是否是主人还是好友查看
	 * @param currentPage
	 * @param pageSize
	 * @param isNextPage
	 * @param mCallBack
	 */
	private void profileArticleCollectionRequest(long userId, long scUserId, final int reqType,final int currentPage, final int pageSize, final boolean isNextPage, final AffectionInterface mCallBack) {
		// Collected articles, parsed exactly like profileArticleRequest and tagged 14.
		RequestEntity mEntity = new RequestEntity("collection/articlesList", "5.1");
		mEntity.addParam("userId", userId);
		mEntity.addParam("reqType", reqType);
		mEntity.addParam("followUserId", scUserId);
		mEntity.addParam("currentPage", currentPage);
		mEntity.addParam("pageSize", pageSize);
		mEntity.setHttpType("getCommunity");
		PicThreadPoolExecutor.getThreadPooll().sumitRequest(mContext,mEntity,true,new HttpCallable<AffectionGetDataEntity>() {
			@Override
			public AffectionGetDataEntity backResponse(ResponseEntity entity) {
				AffectionGetDataEntity mAffectionEntity = new AffectionGetDataEntity();
				List<AffectionBaseEntity> list = new ArrayList<AffectionBaseEntity>();
					try {
						if(!entity.getResp().isNull("recordList")) {
							JSONArray recorlist;
							recorlist = entity.getResp().getJSONArray("recordList");
							for (int j = 0; j < recorlist.length(); j++) {
								JSONObject jArray = (JSONObject) recorlist.get(j);
								ProfileArticleEntity mProfileArticleEntity = JSON.parseObject(jArray.toString(), new TypeReference<ProfileArticleEntity>() {});
								mProfileArticleEntity.setArticleType(14);
								list.add(mProfileArticleEntity);
							}
						}
						mAffectionEntity.setCurrentPage(entity.getResp().getInt("currentPage"));
						mAffectionEntity.setPageCount(entity.getResp().getInt("pageCount"));
						mAffectionEntity.setNoMoreListData(mAffectionEntity.getCurrentPage() == mAffectionEntity.getPageCount() || mAffectionEntity.getPageCount() == 0);
						if(entity.getResp().has("recordCount")) {
							mAffectionEntity.setRecordCount(entity.getResp().getInt("recordCount"));
						}
						mAffectionEntity.setList(list);
					} catch (JSONException e1) {
						e1.printStackTrace();
						mAffectionEntity.setList(list);
					}
				return mAffectionEntity;
			}

			@Override
			public void duUi(final AffectionGetDataEntity affectionGetDataEntity) {
				AffectionGetDataModel.this.currentPage = affectionGetDataEntity.getCurrentPage();
				if(isNextPage){
					mCallBack.nextPageSucess(affectionGetDataEntity);
				}else{
					mCallBack.success(affectionGetDataEntity);
				}
			}

			@Override
			public void onError(ElneriaError mElneriaError) {
				if(isNextPage){
					AffectionGetDataModel.this.currentPage = currentPage - 1;
					mCallBack.nextPagefailed(mElneriaError.getException().getMessage());
				}else{
					mCallBack.failed(mElneriaError.getException().getMessage());
				}
			}
		});
	}
	
	
	/**
	 * 个人主页我的动态收藏的请求接口
	 * @param userId
	 * @param scUserId
	 * @param reqType 是否是主人还是好友查看
	 * @param currentPage
	 * @param pageSize
	 * @param isNextPage
	 * @param mCallBack
	 */
	private void profileDynamicCollectionRequest(long userId, long scUserId, final int reqType,final int currentPage, final int pageSize, final boolean isNextPage, final AffectionInterface mCallBack) {
		// Collected dynamics, parsed exactly like profileDynamicRequest and tagged 15.
		RequestEntity mEntity = new RequestEntity("collection/dynamicList", "5.1");
		mEntity.addParam("userId", userId);
		mEntity.addParam("reqType", reqType);
		mEntity.addParam("followUserId", scUserId);
		mEntity.addParam("currentPage", currentPage);
		mEntity.addParam("pageSize", pageSize);
		mEntity.setHttpType("getCommunity");
		PicThreadPoolExecutor.getThreadPooll().sumitRequest(mContext,mEntity,true,new HttpCallable<AffectionGetDataEntity>() {
			@Override
			public AffectionGetDataEntity backResponse(ResponseEntity entity) {
				AffectionGetDataEntity mAffectionEntity = new AffectionGetDataEntity();
				List<AffectionBaseEntity> list = new ArrayList<AffectionBaseEntity>();
					try {
						if(!entity.getResp().isNull("recordList")) {
							JSONArray recorlist;
							recorlist = entity.getResp().getJSONArray("recordList");
							for (int j = 0; j < recorlist.length(); j++) {
								JSONObject jArray = (JSONObject) recorlist.get(j);
								ProfileDynamicEntity mProfileDynamicEntity = JSON.parseObject(jArray.toString(), new TypeReference<ProfileDynamicEntity>() {});
								mProfileDynamicEntity.setArticleType(15);
								list.add(mProfileDynamicEntity);
							}
						}
						mAffectionEntity.setCurrentPage(entity.getResp().getInt("currentPage"));
						mAffectionEntity.setPageCount(entity.getResp().getInt("pageCount"));
						mAffectionEntity.setNoMoreListData(mAffectionEntity.getCurrentPage() == mAffectionEntity.getPageCount() || mAffectionEntity.getPageCount() == 0);
						if(entity.getResp().has("recordCount")) {
							mAffectionEntity.setRecordCount(entity.getResp().getInt("recordCount"));
						}
						mAffectionEntity.setList(list);
					} catch (JSONException e1) {
						e1.printStackTrace();
						mAffectionEntity.setList(list);
					}
				return mAffectionEntity;
			}

			@Override
			public void duUi(final AffectionGetDataEntity affectionGetDataEntity) {
				AffectionGetDataModel.this.currentPage = affectionGetDataEntity.getCurrentPage();
				if(isNextPage){
					mCallBack.nextPageSucess(affectionGetDataEntity);
				}else{
					mCallBack.success(affectionGetDataEntity);
				}
			}

			@Override
			public void onError(ElneriaError mElneriaError) {
				if(isNextPage){
					AffectionGetDataModel.this.currentPage = currentPage - 1;
					mCallBack.nextPagefailed(mElneriaError.getException().getMessage());
				}else{
					mCallBack.failed(mElneriaError.getException().getMessage());
				}
			}
		});
	}
	
	/**
	 * 社区生活调用话题动态的接口
	 * @param userId
	 * @param scUserId
	 * @param reqType 是否是主人还是好友查看
	 * @param currentPage
	 * @param pageSize
	 * @param isNextPage
	 * @param mCallBack
	 */
	private void communityLifeTopicRequest(long userId, long scUserId, final int reqType,final int currentPage, final int pageSize, final boolean isNextPage, final AffectionInterface mCallBack) {
		// Community-life topics use the same tag 16 as profile topics; no recordCount is read.
		RequestEntity mEntity = new RequestEntity("topic/listAllTopicPublisher", "5.1");
		mEntity.addParam("userId", userId);
		mEntity.addParam("followUserId", scUserId);
		mEntity.addParam("reqType", reqType);
		mEntity.addParam("currentPage", currentPage);
		mEntity.addParam("pageSize", pageSize);
		mEntity.setHttpType("getCommunity");
		PicThreadPoolExecutor.getThreadPooll().sumitRequest(mContext,mEntity,true,new HttpCallable<AffectionGetDataEntity>() {
			@Override
			public AffectionGetDataEntity backResponse(ResponseEntity entity) {
				AffectionGetDataEntity mAffectionEntity = new AffectionGetDataEntity();
				List<AffectionBaseEntity> list = new ArrayList<AffectionBaseEntity>();
					try {
						if(!entity.getResp().isNull("recordList")) {
							JSONArray recorlist;
							recorlist = entity.getResp().getJSONArray("recordList");
							for (int j = 0; j < recorlist.length(); j++) {
								JSONObject jArray = (JSONObject) recorlist.get(j);
								CommunityLifeTopicEntity mCommunityLifeTopicEntity = JSON.parseObject(jArray.toString(), new TypeReference<CommunityLifeTopicEntity>() {});
								mCommunityLifeTopicEntity.setArticleType(16);
								list.add(mCommunityLifeTopicEntity);
							}
						}
						mAffectionEntity.setCurrentPage(entity.getResp().getInt("currentPage"));
						mAffectionEntity.setPageCount(entity.getResp().getInt("pageCount"));
						mAffectionEntity.setNoMoreListData(mAffectionEntity.getCurrentPage() == mAffectionEntity.getPageCount() || mAffectionEntity.getPageCount() == 0);
						mAffectionEntity.setList(list);
					} catch (JSONException e1) {
						e1.printStackTrace();
						mAffectionEntity.setList(list);
					}
				return mAffectionEntity;
			}

			@Override
			public void duUi(final AffectionGetDataEntity affectionGetDataEntity) {
				AffectionGetDataModel.this.currentPage = affectionGetDataEntity.getCurrentPage();
				if(isNextPage){
					mCallBack.nextPageSucess(affectionGetDataEntity);
				}else{
					mCallBack.success(affectionGetDataEntity);
				}
			}

			@Override
			public void onError(ElneriaError mElneriaError) {
				if(isNextPage){
					AffectionGetDataModel.this.currentPage = currentPage - 1;
					mCallBack.nextPagefailed(mElneriaError.getException().getMessage());
				}else{
					mCallBack.failed(mElneriaError.getException().getMessage());
				}
			}
		});
	}
	
	/**
	 * 社区生活调用饮食课程动态的接口
	 * @param userId
	 * @param currentPage
	 * @param pageSize
	 * @param mainProgramId
	 * @param isNextPage
	 * @param mCallBack
	 */
	private void communityLifeDynamicRequest(long userId,final int currentPage, final int pageSize, final int mainProgramId, final boolean isNextPage, final AffectionInterface mCallBack) {
		// Diet-course articles for mainProgramId; neither reqType nor followUserId is sent.
		RequestEntity mEntity = new RequestEntity("article/listArticleForMainProgram", "5.1");
		mEntity.addParam("userId", userId);
		mEntity.addParam("currentPage", currentPage);
		mEntity.addParam("pageSize", pageSize);
		mEntity.addParam("mainProgramId", mainProgramId);
		mEntity.setHttpType("getCommunity");
		PicThreadPoolExecutor.getThreadPooll().sumitRequest(mContext,mEntity,true,new HttpCallable<AffectionGetDataEntity>() {
			@Override
			public AffectionGetDataEntity backResponse(ResponseEntity entity) {
				AffectionGetDataEntity mAffectionEntity = new AffectionGetDataEntity();
				List<AffectionBaseEntity> list = new ArrayList<AffectionBaseEntity>();
					try {
						if(!entity.getResp().isNull("recordList")) {
							JSONArray recorlist;
							recorlist = entity.getResp().getJSONArray("recordList");
							for (int j = 0; j < recorlist.length(); j++) {
								JSONObject jArray = (JSONObject) recorlist.get(j);
								// No articleType is forced here, so each item keeps the one from
								// its JSON; every item gets its display name set and is marked
								// recommended.
								LongSentenceEntity mCommunityLifeDietEntity = JSON.parseObject(jArray.toString(), new TypeReference<LongSentenceEntity>() {});
								mCommunityLifeDietEntity.setShowNmae();
								mCommunityLifeDietEntity.setRecommend(true);
								list.add(mCommunityLifeDietEntity);
							}
						}
						mAffectionEntity.setCurrentPage(entity.getResp().getInt("currentPage"));
						mAffectionEntity.setPageCount(entity.getResp().getInt("pageCount"));
						mAffectionEntity.setNoMoreListData(mAffectionEntity.getCurrentPage() == mAffectionEntity.getPageCount() || mAffectionEntity.getPageCount() == 0);
						mAffectionEntity.setList(list);
					} catch (JSONException e1) {
						e1.printStackTrace();
						mAffectionEntity.setList(list);
					}
				return mAffectionEntity;
			}

			@Override
			public void duUi(final AffectionGetDataEntity affectionGetDataEntity) {
				AffectionGetDataModel.this.currentPage = affectionGetDataEntity.getCurrentPage();
				if(isNextPage){
					mCallBack.nextPageSucess(affectionGetDataEntity);
				}else{
					mCallBack.success(affectionGetDataEntity);
				}
			}

			@Override
			public void onError(ElneriaError mElneriaError) {
				if(isNextPage){
					AffectionGetDataModel.this.currentPage = currentPage - 1;
					mCallBack.nextPagefailed(mElneriaError.getException().getMessage());
				}else{
					mCallBack.failed(mElneriaError.getException().getMessage());
				}
			}
		});
	}

	private void getDietStudentDynamic(int labelId, int source, int type, final int currentPage, final int pageSize, final boolean isNextPage, final AffectionInterface affectionInterface) {
		// The version is null here, unlike the other page requests, and the whole page is read
		// from the model object of the reply into StudentDynamicBean.
		RequestEntity entity = new RequestEntity("checkLabel/getLabelList", null);
		entity.addParam("labelId", labelId);
		entity.addParam("source", source);
		entity.addParam("type",type);
		entity.addParam("currentPage", currentPage);
		entity.addParam("pageSize", pageSize);
		entity.setHttpType("get");
		PicThreadPoolExecutor.getThreadPooll().sumitRequest(mContext,entity,true,new HttpCallable<StudentDynamicBean>() {
			@Override
			public StudentDynamicBean backResponse(ResponseEntity entity) throws JSONException {
				if(entity.getResp().has("labelImage") && !entity.getResp().isNull("labelImage")) {
					labelImage = entity.getResp().getString("labelImage");
				}
				// currentPage and recordList come from model; labelImage is read from the top
				// level of the reply before it.
				StudentDynamicBean bean = JSON.parseObject(entity.getResp().getJSONObject("model").toString(), StudentDynamicBean.class);
				return  bean;
			}

			@Override
			public void duUi(final StudentDynamicBean studentDynamicBean) {
				// With no callback the reply is discarded and currentPage is not updated either.
				if (affectionInterface == null){
					return;
				}
				AffectionGetDataModel.this.currentPage = studentDynamicBean.getCurrentPage();
				List<StudentDynamicBean.RecordListBean> recordListBeans = studentDynamicBean.getRecordList();
				// Each record is tagged 2 and its evaluate object builds its labels; the reply
				// must carry a recordList and an evaluate object for every record, because both
				// are dereferenced here.
				for(StudentDynamicBean.RecordListBean bean : recordListBeans){
					bean.setArticleType(2);
					StudentDynamicBean.RecordListBean.EvaluateBean evaluate = bean.getEvaluate();
					evaluate.setLabels();
				}
				if(isNextPage){
					affectionInterface.nextPageSucess(studentDynamicBean);
				}else{
					affectionInterface.success(studentDynamicBean);
				}
			}

			@Override
			public void onError(ElneriaError mElneriaError) {
				if (affectionInterface == null){
					return;
				}
				if(isNextPage){
					// Rolls back like the other requests, but only when a callback exists.
					AffectionGetDataModel.this.currentPage = currentPage - 1;
					affectionInterface.nextPagefailed(mElneriaError.getException().getMessage());
				}else{
					affectionInterface.failed(mElneriaError.getException().getMessage());
				}
			}
		});
	}


	/**
	 * Followed-users feed, sent through OkHttpUtilsElneria instead of the thread pool. The list
	 * object lies under article, while flags such as recommendState and hasRecommend are read from
	 * the top level of the reply in dowloadResult.
	 */
	private void request(long followUserId,final int currentPage, int pageSize, final boolean isNextPage, final AffectionInterface ai) {
		RequestEntity mEntity = new RequestEntity("follow/getUserFollowList", "5.1");
		mEntity.addParam("followUserId", followUserId);
		mEntity.addParam("currentPage", currentPage);
		mEntity.addParam("pageSize", pageSize);
		OkHttpUtilsElneria.OkGetForCommunity(mContext, mEntity, new ElneriaCallBack() {
			@Override
			public void onErrorMessage(Call call, Exception e, ResponseEntity entity, int errCode) {
				if(isNextPage){
					AffectionGetDataModel.this.currentPage = currentPage - 1;
					// The server's message is preferred when a reply entity exists; otherwise the
					// exception's message is used.
					ai.nextPagefailed(entity!=null? entity.getMessage() : e.getMessage());
				}else{
					ai.failed(entity!=null? entity.getMessage() : e.getMessage());
				}
			}

			@Override
			public void onResponseSuccess(ResponseEntity entity, int resultCode) {
				try {
					// The list is under "article". If that key is missing, the load fails as an
					// error reply does.
					dowloadResult(entity,entity.getResp().getJSONObject("article"),isNextPage,ai);
				} catch (JSONException e) {
					e.printStackTrace();
					onErrorMessage(null, e, null, resultCode);
				}
			}
		});

	}
	
	/**
	 * Discovery feed: the whole reply serves both as the flag source and as the list object, so
	 * recordList, currentPage and pageCount are read from its top level.
	 */
	private void dynamicRequest(long followUserId,final int currentPage, int pageSize, final boolean isNextPage, final AffectionInterface ai) {
		RequestEntity mEntity = new RequestEntity("follow/getUserArticleNative", "5.1");
		mEntity.addParam("followUserId", followUserId);
		mEntity.addParam("currentPage", currentPage);
		mEntity.addParam("pageSize", pageSize);
		OkHttpUtilsElneria.OkGetForCommunity(mContext, mEntity, new ElneriaCallBack() {
			@Override
			public void onErrorMessage(Call call, Exception e, ResponseEntity entity, int errCode) {
				if(isNextPage){
					AffectionGetDataModel.this.currentPage = currentPage - 1;
					ai.nextPagefailed(entity!=null?entity.getMessage() : e.getMessage());
				}else{
					ai.failed(entity!=null?entity.getMessage() : e.getMessage());
				}
			}

			@Override
			public void onResponseSuccess(ResponseEntity entity, int resultCode) {
				dowloadResult(entity,entity.getResp(),isNextPage,ai);
			}
		});
	}
	
	/**
	 * 请求运动和饮食的内容
	 * @param lookType
	 * @param currentPage
	 * @param checkType
	 * @param isNextPage
	 * @param ai
	 */
	private void sportFoodRequest(long userId, int lookType, final int currentPage, int pageSize,int checkType, final boolean isNextPage, final AffectionInterface ai) {
		// Check-in list of other users, sent through HttpUtils with loopj's
		// JsonHttpResponseHandler; roleId comes from the app and the page lies under pageModel.
		RequestEntity mEntity = new RequestEntity("check/checkList", "5.1");
		mEntity.addParam("userId", userId);
		mEntity.addParam("roleId", app.getMainRoleId());
		mEntity.addParam("lookType", lookType);
		mEntity.addParam("currentPage", currentPage);
		mEntity.addParam("pageSize", pageSize);
		mEntity.addParam("checkType", checkType);
		HttpUtils.getJavaJson(mContext, mEntity, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject entity) {
				super.onSuccess(statusCode, headers, entity);
				try {
					String mresultCode =  "0";
					String mmethod = "";
					ResponseEntity object = null;
					// A response with a result key is parsed into ResponseEntity. Without that
					// key, only method is read and mresultCode stays "0", so the check below fails
					// and the load fails.
					if(entity.has("result")) {//新架构
						object = new ResponseEntity(entity);
						mmethod = object.getMethod();
						mresultCode = object.getResultCode();
					}else{ //老架构
						mmethod = entity.getString("method");
					}
					// The echoed method must also match, so a response for another call fails the
					// load.
					if("200".equals(mresultCode) && mmethod.equals("check/checkList")){
						// object is non-null here, because the 200 check can only pass when the
						// reply had a result key.
						dowloadResult(object,object.getResp().getJSONObject("pageModel"),isNextPage,ai);
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Every path that did not deliver a page ends here; the (String) cast selects the
				// String overload of onFailure, so the reported message is the fixed default text.
				onFailure(null, (String) null);
			}
			
			@Override
			public void onFailure(Throwable e, JSONObject errorResponse) {
				// Logs the JSON body, then reports the Throwable's message, or the default text
				// when the Throwable is null.
				ElneriaLog.i("javahttp", errorResponse.toString());
				if(isNextPage){
					AffectionGetDataModel.this.currentPage = currentPage - 1;
					ai.nextPagefailed(e!=null?e.getMessage() : "请求失败");
				}else{
					ai.failed(e!=null?e.getMessage() : "请求失败");
				}
			}

			@Override
			public void onFailure(Throwable e, String errorResponse) {
				ElneriaLog.i("javahttp", errorResponse);
				if(isNextPage){
					AffectionGetDataModel.this.currentPage = currentPage - 1;
					ai.nextPagefailed(errorResponse == null ? "请求失败":errorResponse);
				}else{
					ai.failed(errorResponse == null ? "请求失败":errorResponse);
				}
			}
		});
	}
	
	private void mySportFoodRequest(long userId, long time, int dietId,final int currentPage, int pageSize, final boolean isNextPage, final AffectionInterface ai) {
		// Own check-in list: validated like sportFoodRequest with method check/mySelfCheckList,
		// and the page lies under model. dowloadResult then regroups it by day, because
		// dynamicType is MY_CHECK_IN.
		RequestEntity mEntity = new RequestEntity("check/mySelfCheckList", "5.1");
		mEntity.addParam("userId", userId);
		mEntity.addParam("roleId", app.getMainRoleId());
		mEntity.addParam("time", time);
		mEntity.addParam("dietId", dietId);
		mEntity.addParam("currentPage", currentPage);
		mEntity.addParam("pageSize", pageSize);
		HttpUtils.getJavaJson(mContext, mEntity, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject entity) {
				super.onSuccess(statusCode, headers, entity);
				try {
					String mresultCode =  "0";
					String mmethod = "";
					ResponseEntity object = null;
					if(entity.has("result")) {//新架构
						object = new ResponseEntity(entity);
						mmethod = object.getMethod();
						mresultCode = object.getResultCode();
					}else{ //老架构
						mmethod = entity.getString("method");
					}
					if("200".equals(mresultCode) && mmethod.equals("check/mySelfCheckList")){
						dowloadResult(object,object.getResp().getJSONObject("model"),isNextPage,ai);
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				onFailure(null, (String) null);
			}

			@Override
			public void onFailure(Throwable e, JSONObject errorResponse) {
				ElneriaLog.i("javahttp", errorResponse.toString());
				if(isNextPage){
					AffectionGetDataModel.this.currentPage = currentPage - 1;
					ai.nextPagefailed(e!=null?e.getMessage() : "请求失败");
				}else{
					ai.failed(e!=null?e.getMessage() : "请求失败");
				}
			}

			@Override
			public void onFailure(Throwable e, String errorResponse) {
				ElneriaLog.i("javahttp", errorResponse);
				if(isNextPage){
					AffectionGetDataModel.this.currentPage = currentPage - 1;
					ai.nextPagefailed(errorResponse == null ? "请求失败":errorResponse);
				}else{
					ai.failed(errorResponse == null ? "请求失败":errorResponse);
				}
			}
		});
	}
	
	/**
	 * 对请求的数据进行处理
	 * @param entity 返回的数据包
	 * @param object 只包含数据列表的json对象
	 * @param isNextPage 是否是下一页
	 * @param ai 回调
	 */
	private void  dowloadResult(final ResponseEntity entity, final JSONObject object,final boolean isNextPage,
			final AffectionInterface ai) {
		// Parsing runs as a PriorityRunnable of priority 2 on the shared pool: doSth builds the
		// result from entity (top-level flags) and object (list and page fields), and doUi hands
		// it to the callback. No failure callback is reached from here; a JSONException still ends
		// in a success carrying the items parsed so far.
		PicThreadPoolExecutor.getThreadPooll().sumitTask(new PriorityRunnable<AffectionGetDataEntity>(2) {
			@Override
			public AffectionGetDataEntity doSth() {
				AffectionGetDataEntity result = new AffectionGetDataEntity();
				List<AffectionBaseEntity> list = new ArrayList<AffectionBaseEntity>();
				try {
					// hasRecommend defaults to false. When true, the record at index 0 of
					// recordList has its recommendation text cleared, and each LongSentence and
					// PunchCard record is flagged as recommended.
					boolean recommend = entity.getResp().has("hasRecommend")? entity.getResp().getBoolean("hasRecommend") : false;//获取推荐是否展开内容
					// Only on a first page: recommendState 1 puts an AffectionEmpty of articleType
					// 5 at the head and marks the result, so the placeholder is not repeated on
					// later pages.
					if(!isNextPage && entity.getResp().has("recommendState") && entity.getResp().getInt("recommendState") == 1){//recommendState为1时，在列表头部加一个空项
						AffectionEmpty mAffectionEmpty = new AffectionEmpty();
						mAffectionEmpty.setArticleType(5);
						mAffectionEmpty.setShowFriend(false);
						list.add(mAffectionEmpty);
						result.setRecommendState(true);
					}
					// recordList is read from object, which is the article, pageModel or model
					// part of the reply, or the reply itself for the discovery feed.
					if(!object.isNull("recordList")) {
						JSONArray recorlist;
						recorlist = object.getJSONArray("recordList");
						for (int j = 0; j < recorlist.length(); j++) {
							JSONObject jArray = (JSONObject) recorlist.get(j);
							// articleType picks the class: 0 and 1 become LongSentenceEntity, 2
							// PunchCardEntity, 3 FatBurnCampEntity and 6 to 9 the food check-in
							// kinds; any other value, 4 and 5 included, is dropped. A record
							// without articleType throws and ends parsing with the items collected
							// so far.
							switch (jArray.getInt("articleType")) {
							case 0:
							case 1:
								LongSentenceEntity mLongSentenceEntity = JSON.parseObject(jArray.toString(), new TypeReference<LongSentenceEntity>() {});
								ElneriaLog.i("picooczhinan", mLongSentenceEntity.toString());
								if(recommend &&j == 0){
									mLongSentenceEntity.setRecommentString("");
								}
								mLongSentenceEntity.setRecommend(recommend);
								mLongSentenceEntity.setShowNmae();
								list.add(mLongSentenceEntity);
								break;
							case 2:
								PunchCardEntity mPunchCardEntity = JSON.parseObject(jArray.toString(), new TypeReference<PunchCardEntity>() {});
								// The day value comes from publishTime through
								// DateUtils.getFormatDateL; sortList later groups records on it.
								mPunchCardEntity.setDayLongValue(DateUtils.getFormatDateL(mPunchCardEntity.getPublishTime()));
								mPunchCardEntity.setImgsList();
								mPunchCardEntity.setLabels();
								mPunchCardEntity.setShowNmae();
								mPunchCardEntity.setRecommend(recommend);
								if(recommend &&j == 0){
									mPunchCardEntity.setRecommentString("");
								}
								list.add(mPunchCardEntity);
								break;
							case 3:
								// Camp records get no day value, display name or recommendation
								// setup.
								FatBurnCampEntity mFatBurnCampEntity = JSON.parseObject(jArray.toString(), new TypeReference<FatBurnCampEntity>() {});
								list.add(mFatBurnCampEntity);
								break;
							case 6:
								FoodCheckInMessage mFoodCheckInMessage = JSON.parseObject(jArray.toString(), new TypeReference<FoodCheckInMessage>() {});
								mFoodCheckInMessage.setDayLongValue(DateUtils.getFormatDateL(mFoodCheckInMessage.getPublishTime()));
								list.add(mFoodCheckInMessage);
								break;
							case 7:
								FoodCheckinGoOn mFoodCheckinGoOn = JSON.parseObject(jArray.toString(), new TypeReference<FoodCheckinGoOn>() {});
								mFoodCheckinGoOn.setDayLongValue(DateUtils.getFormatDateL(mFoodCheckinGoOn.getPublishTime()));
								list.add(mFoodCheckinGoOn);
								break;
							case 8:
								FoodCheckInGoOnMessage mFoodCheckInGoOnMessage = JSON.parseObject(jArray.toString(), new TypeReference<FoodCheckInGoOnMessage>() {});
								mFoodCheckInGoOnMessage.setDayLongValue(DateUtils.getFormatDateL(mFoodCheckInGoOnMessage.getPublishTime()));
								list.add(mFoodCheckInGoOnMessage);
								break;
							case 9:
								FoodCheckInEmpty mFoodCheckInEmpty = JSON.parseObject(jArray.toString(), new TypeReference<FoodCheckInEmpty>() {});
								mFoodCheckInEmpty.setDayLongValue(DateUtils.getFormatDateL(mFoodCheckInEmpty.getPublishTime()));
								list.add(mFoodCheckInEmpty);
								break;

							default:
								break;
							}
						}
					}
					// The optional message and the page fields come from object, not from the top
					// level.
					if(object.has("message")) {
						result.setMessage(object.getString("message"));
					}
					result.setCurrentPage(object.getInt("currentPage"));
					result.setPageCount(object.getInt("pageCount"));
					// Unlike the profile requests, pageCount 0 does not end the list here.
					// Example: currentPage 1 with pageCount 0 gives false.
					result.setNoMoreListData(result.getCurrentPage() == result.getPageCount());//请求页等于总页数时退出
					// isCampFlag and recommend are optional top-level booleans; absent ones keep
					// the entity's defaults.
					if(entity.getResp().has("isCampFlag")) {
						result.setCampFlag(entity.getResp().getBoolean("isCampFlag"));
					}
					if(entity.getResp().has("recommend")){
						result.setRecommend(entity.getResp().getBoolean("recommend"));//是否是推荐列表
					}
					// The panel is parsed from its own object, then coach name, portrait, check-in
					// state and both description texts are copied from the top level, each only
					// when present.
					if(entity.getResp().has("dietClassTopPanel")){//顶部栏布局
						DietClassTopPanel dietClassTopPanel = JSON.parseObject(entity.getResp().getJSONObject("dietClassTopPanel").toString(),new TypeReference<DietClassTopPanel>() {});
						if(entity.getResp().has("coachRoleName")) {
							dietClassTopPanel.setCoachRoleName(entity.getResp().getString("coachRoleName"));
						}
						if(entity.getResp().has("coachRolePortrait")) {
							dietClassTopPanel.setCoachRolePortrait(entity.getResp().getString("coachRolePortrait"));
						}
						if(entity.getResp().has("isCheckIn")) {
							dietClassTopPanel.setCheckIn(entity.getResp().getBoolean("isCheckIn"));
						}
						if(entity.getResp().has("desc")) {
							dietClassTopPanel.setDesc(entity.getResp().getString("desc"));
						}
						if(entity.getResp().has("description")) {
							dietClassTopPanel.setDescription(entity.getResp().getString("description"));
						}
						result.setDietClassTopPanel(dietClassTopPanel);
					}
					if(dynamicType == MY_CHECK_IN) {
						//对我的报名进行排序和填充
						if(!isNextPage){
							// A first page starts grouping anew, so its first record opens a new
							// group with a header unless its day value is 0 and its begin time
							// equals lastBeginTime.
							lastDay = 0;
						}
						if (list.size() > 0) {//如果没有数据时不用排序
							// Sorting newest first puts records of one day and course next to each
							// other, which the grouping in sortList relies on.
							Collections.sort(list, comparator);
							// Whenever records exist the reply must carry dietClassTopPanel,
							// because its diet flag and end time are read here. The end time is
							// scaled by 1000 in long arithmetic, so a value near 1.7 billion
							// becomes about 1.7 trillion without int overflow.
							list =  sortList(list, result.getDietClassTopPanel().isDiet(),result.getDietClassTopPanel().getEndTimestamp() * 1000L);
						}
					}
					result.setList(list);
				} catch (JSONException e1) {
					e1.printStackTrace();
					result.setList(list);
				}
				return result;
			}
			@Override
			protected void doUi(final AffectionGetDataEntity result) {
				// This sets the model's field, as dowloadResult has no page parameter; the
				// server's page becomes the base for nextPage.
				currentPage = result.getCurrentPage();
				if(isNextPage){
					ai.nextPageSucess(result);
				}else{
					ai.success(result);
				}
			}
		});
	}
	
	/**
	 * 按发布时间倒序排序
	 */
	private Comparator<AffectionBaseEntity> comparator = new Comparator<AffectionBaseEntity>() {

		@Override
		public int compare(AffectionBaseEntity lhs, AffectionBaseEntity rhs) {
			// Newer publishTime sorts first; the method never returns 0, and equal times give 1.
			if((lhs.getPublishTime() - rhs.getPublishTime()) > 0) {
				return -1;
			}
			return 1;
		}
	};
	
	/**
	 * Walks the sorted records and builds groups, each a run sharing lastDay and lastBeginTime. A
	 * record that starts a group flushes the open group to the output and opens the next with a
	 * FoodCheckTime header of articleType 10. Flushing goes through sortTodayNoCheckItem only for
	 * diet lists while sortTodayEmpty is false and the group is non-empty; otherwise the group is
	 * copied as it is.
	 */
	private ArrayList<AffectionBaseEntity> sortList(List<AffectionBaseEntity> list, boolean diet, long endTimestamp) {
		ArrayList<AffectionBaseEntity> sortList = new ArrayList<AffectionBaseEntity>();
		ArrayList<AffectionBaseEntity> sortListTemp = new ArrayList<>();
		for (int i = 0; i < list.size(); i++) {
			AffectionBaseEntity entity = list.get(i);
			ElneriaLog.i("lipeng",""+entity.getDayLongValue());
			// A match means the record continues the open group, including one left open by the
			// previous page, so it gets no header.
			if(entity.getDayLongValue() == lastDay && entity.getBeginTime() == lastBeginTime){//同一天同一课程时加入缓存列表
				sortListTemp.add(entity);
			}else{
				ElneriaLog.i("lipeng",""+entity.getDayLongValue());
				if (diet) {
					if (!sortTodayEmpty) {
						if (sortListTemp.size() > 0) {
							ArrayList<AffectionBaseEntity> mTemp = sortTodayNoCheckItem(sortListTemp, endTimestamp);
							sortList.addAll(mTemp);
						}
					} else {
						sortList.addAll(sortListTemp);
					}
				}else {
					sortList.addAll(sortListTemp);
				}
				sortListTemp = new ArrayList<AffectionBaseEntity>();
				//自动添加日历栏
				int days = (int) DateUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(entity.getEndTime(), entity.getPublishTime());
				if(days >= 7){
					FoodCheckTime foodCheckTime = new FoodCheckTime();
					foodCheckTime.setTitle(mContext.getString(R.string.class_begin));
					foodCheckTime.setArticleType(10);
					sortListTemp.add(foodCheckTime);
				}else if(days < 0){
					FoodCheckTime foodCheckTime = new FoodCheckTime();
					foodCheckTime.setTitle((DateUtils.getFormatTimeNew(DateUtils.getFormatDateL(entity.getBeginTime()))) + "-" + (DateUtils.getFormatTimeNew(DateUtils.getFormatDateL(entity.getEndTime())))+" 已结课");
					foodCheckTime.setArticleType(10);
					sortListTemp.add(foodCheckTime);
				}else{
					FoodCheckTime foodCheckTime = new FoodCheckTime();
					foodCheckTime.setArticleType(10);
					foodCheckTime.setTitle(String.format(mContext.getString(R.string.class_begin_day),7 - days));
					sortListTemp.add(foodCheckTime);
				}
				sortListTemp.add(entity);
				// The record becomes the new grouping key, which carries over into the next page.
				lastDay = entity.getDayLongValue();
				lastBeginTime = entity.getBeginTime();
			}
		}
		// The last open group is flushed by the same rule, so the oldest group of a page also
		// reaches the output.
		if (diet) {
			if (!sortTodayEmpty) {
				if (sortListTemp.size() > 0) {
					ArrayList<AffectionBaseEntity> mTemp = sortTodayNoCheckItem(sortListTemp, endTimestamp);
					sortList.addAll(mTemp);
				}
			} else {
				sortList.addAll(sortListTemp);
			}
		}else {
			sortList.addAll(sortListTemp);
		}
		return sortList;
	}
	
	/**
	 * Adds today-related rows to one group and sets sortTodayEmpty so later groups skip this step.
	 * The first non-header record decides: a record published today of a type other than 8 gets a
	 * not-checked-in row appended when the group has no type-2 record; a type-8 record today gets
	 * a header and warning in front unless its end time equals endTimestamp; a record not from
	 * today always gets both in front. The passed list is changed and returned.
	 */
	private ArrayList<AffectionBaseEntity> sortTodayNoCheckItem(ArrayList<AffectionBaseEntity> list, long endTimestamp){
		sortTodayEmpty = true;
		ArrayList<AffectionBaseEntity> sortTempList = new ArrayList<>();
		AffectionBaseEntity entity = null;
		//取第一条非日历栏(10)的动态
		for(AffectionBaseEntity temp:list){
			// Header rows are skipped; every group built by sortList holds at least one record, so
			// entity is found.
			if(temp.getArticleType() != 10){
				entity = temp;
				break;
			}
		}
		if(DateUtils.isToday(entity.getPublishTime())){
			if(entity.getArticleType() != 8){
				boolean hasCheckIn = false;
				for(AffectionBaseEntity mTemp: list){
					if(mTemp.getArticleType() == 2){
						hasCheckIn = true;
						break;
					}
				}
				if(!hasCheckIn){
					FoodCheckTodayEmpty checkTodayEmpty = new FoodCheckTodayEmpty();
					checkTodayEmpty.setArticleType(11);
					sortTempList.add(checkTodayEmpty);
					// Appended, so the row of type 11 lands after the group's records;
					// sortTempList holds only this row.
					list.addAll(sortTempList);
				}
			}else{//判断是否要添加日历栏
				//判断最新的一条動態结课时日期与今天相比，如果并不是结课当天，需要加上日期类
				if(entity.getEndTime() == endTimestamp){//是结课当天
					// On the day the course ends, nothing is added.
					return list;
				}else{
					//不是结课当天，这个时候先判断今天有没有打卡，然后添加日历栏
					boolean hasCheckIn = false;
					for(AffectionBaseEntity mTemp: list){
						if(mTemp.getArticleType() == 2){
							hasCheckIn = true;
							break;
						}
					}
					if(!hasCheckIn){//今天没有打卡，现在时间与第一个课程之间的天数是？
						FoodCheckTime foodCheckTime = new FoodCheckTime();
						foodCheckTime.setArticleType(10);
						// Same countdown as the sortList headers, but measured from endTimestamp
						// to now. Example: a difference of 3 gives the title value 4.
						int days = (int) DateUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(endTimestamp, System.currentTimeMillis());
						foodCheckTime.setTitle(String.format(mContext.getString(R.string.class_begin_day),7 - days));
						sortTempList.add(foodCheckTime);
						FoodCheckTodayEmpty checkTodayEmpty = new FoodCheckTodayEmpty();
						checkTodayEmpty.setArticleType(11);
						int mDays = 7 - days;
						// A countdown of exactly 1 (difference 6) picks the one-day warning
						// string; any other value picks the general one.
						if (mDays == 1){
							checkTodayEmpty.setTitle(mContext.getString(R.string.check_in_warn_oneday));
						}else{
							checkTodayEmpty.setTitle(mContext.getString(R.string.check_in_warn));
						}
						sortTempList.add(checkTodayEmpty);
						// Inserted at index 0, so the new header and warning come before the
						// group's own header.
						list.addAll(0, sortTempList);
					}
					return list;
				}
			}
		}else{
			//最新的动态不是今天的，在列表头部加上日历栏和今日未打卡提示
			FoodCheckTime foodCheckTime = new FoodCheckTime();
			// Record not from today: the header and warning are added without looking for a type-2
			// record.
			foodCheckTime.setArticleType(10);
			int days = (int) DateUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(endTimestamp, System.currentTimeMillis());
			foodCheckTime.setTitle(String.format(mContext.getString(R.string.class_begin_day),7 - days));
			sortTempList.add(foodCheckTime);
			FoodCheckTodayEmpty checkTodayEmpty = new FoodCheckTodayEmpty();
			checkTodayEmpty.setArticleType(11);
			int mDays = 7 - days;
			if (mDays == 1){
				checkTodayEmpty.setTitle(mContext.getString(R.string.check_in_warn_oneday));
			}else{
				checkTodayEmpty.setTitle(mContext.getString(R.string.check_in_warn));
			}
			sortTempList.add(checkTodayEmpty);
			list.addAll(0, sortTempList);
		}
		return list;
	}

	/**
	 * Adds a praise to item id, sent as superId, with type fixed to 0; the caller's callback gets
	 * the reply directly and no list here is changed.
	 */
	public void requestPraise(long userId, int id,final ElneriaCallBack mElneriaCallBack) {
		RequestEntity mEntity = new RequestEntity("praise/add", "5.1");
		mEntity.addParam("userId", userId);
		mEntity.addParam("superId", id);
		int type = 0;
		mEntity.addParam("type", type);
		OkHttpUtilsElneria.OkGetForCommunity(mContext, mEntity,mElneriaCallBack);
	}

	public void requestPraiseDelete(long userId, int id, final ElneriaCallBack mElneriaCallBack) {
		RequestEntity mEntity = new RequestEntity("praise/delete", "5.1");
		mEntity.addParam("userId", userId);
		mEntity.addParam("superId", id);
		int type = 0;
		mEntity.addParam("type", type);
		OkHttpUtilsElneria.OkGetForCommunity(mContext, mEntity,mElneriaCallBack);	
	}

	/**
	 * Diet check-in praise goes through OkGet rather than the community variant and names the
	 * check by checkId and its owner by checkUserId; the cancel request below sends the same
	 * fields.
	 */
	public void requestCheckPraise(long userId, int checkId, int checkUserId, final ElneriaCallBack mElneriaCallBack)
	{
		RequestEntity entity = new RequestEntity("dietCheck/praise", "5.1");
		entity.addParam("userId", userId);
		entity.addParam("checkId", checkId);
		entity.addParam("checkUserId", checkUserId);
		OkHttpUtilsElneria.OkGet(mContext,entity,mElneriaCallBack);
	}

	public void requestCheckPraiseDelete(long userId, int checkId, int checkUserId, final ElneriaCallBack mElneriaCallBack) {
		RequestEntity entity = new RequestEntity("dietCheck/cancelPraise", "5.1");
		entity.addParam("userId", userId);
		entity.addParam("checkId", checkId);
		entity.addParam("checkUserId", checkUserId);
		OkHttpUtilsElneria.OkGet(mContext,entity,mElneriaCallBack);
	}

	/**
	 * 查找固定位置
	 *
	 * @param list
	 * @param affectionDeleteEntity
	 * @return
	 */
	public int getPosition(List<AffectionBaseEntity> list, AffectionDeleteEntity affectionDeleteEntity) {
		// Returns the position stored on the first item whose articleType and item id both match,
		// not its index in the list; -1 for a null argument or no match. The lock is on the list
		// object, so it only excludes code that synchronizes on the same list.
		if (list == null || affectionDeleteEntity == null) {
			return -1;
		}
		synchronized (list){
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getArticleType() == affectionDeleteEntity.getArticleType()) {
					if (list.get(i).getItemId() == (affectionDeleteEntity.getId())) {
						return list.get(i).getPosition();
					}
				}
			}
			return -1;
		}
	}

	/**
	 * 查找固定位置
	 *
	 * @param list
	 * @param refreshPraiseOrDelete
	 * @return
	 */
	public static int getPosition(List<AffectionBaseEntity> list, RefreshPraiseOrDelete refreshPraiseOrDelete) {
		// Static counterpart for RefreshPraiseOrDelete events, with the same matching and the same
		// -1 cases.
		if (list == null || refreshPraiseOrDelete == null) {
			return -1;
		}
		synchronized (list){
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getArticleType() == refreshPraiseOrDelete.getArticleType()) {
					if (list.get(i).getItemId() == refreshPraiseOrDelete.getId()) {
						return list.get(i).getPosition();
					}
				}
			}
			return -1;
		}
	}

	/**
	 * 查找固定位置
	 *
	 * @param list
	 * @param affectionDeleteEntity
	 * @return
	 */
	public static int getPositionById(List<AffectionBaseEntity> list, AffectionDeleteEntity affectionDeleteEntity) {
		// Matches on item id alone, so the first item with that id wins even when its articleType
		// differs; returns its stored position or -1.
		if (list == null || affectionDeleteEntity == null) {
			return -1;
		}
		synchronized (list){
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getItemId() == (affectionDeleteEntity.getId())) {
					return list.get(i).getPosition();
				}
			}
			return -1;
		}
	}

	/**
	 * 查找固定位置
	 *
	 * @param list
	 * @param refreshPraiseOrDelete
	 * @return
	 */
	public static int getPositionById(List<AffectionBaseEntity> list, RefreshPraiseOrDelete refreshPraiseOrDelete) {
		// Id-only lookup for RefreshPraiseOrDelete events, following the same rules as the method
		// above.
		if (list == null || refreshPraiseOrDelete == null) {
			return -1;
		}
		synchronized (list){
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getItemId() == refreshPraiseOrDelete.getId()) {
					return list.get(i).getPosition();
				}
			}
			return -1;
		}
	}

	/**
	 * true loads the switched expert list and false the default one; both report through
	 * backResultInterface.
	 */
	public void requestAllFollowExpertList(boolean showFocusableAnmation,final BackResultInterface backResultInterface){
		if(showFocusableAnmation){
			requestChangeFollowExpertList(backResultInterface);
		}else{
			requestFollowExpertList(backResultInterface);
		}
	}

	/**
	 * 请求关注的所有专家列表 登陆后默认
	 * @param backResultInterface
	 */
	public void requestFollowExpertList(final BackResultInterface backResultInterface){
		// The user id comes from getUser_id(), not from getUserId_2() as in the feed requests, and
		// the whole reply is parsed as one AffectionFollowExpertEntity.
		RequestEntity mEntity = new RequestEntity("follow/getUserFollowExpertList",null);
		mEntity.addParam("userId", AppUtil.getApp(mContext).getUser_id());
		mEntity.setHttpType("getCommunity");
		PicThreadPoolExecutor.getThreadPooll().sumitRequest(mContext,mEntity,true,new HttpCallable<AffectionFollowExpertEntity>() {
			@Override
			public AffectionFollowExpertEntity backResponse(ResponseEntity entity) {
					AffectionFollowExpertEntity mAffectionEntity = JSON.parseObject(entity.getResp().toString(), new TypeReference<AffectionFollowExpertEntity>() {});
				return mAffectionEntity;
			}
			@Override
			public void duUi(final AffectionFollowExpertEntity entity) {
				backResultInterface.result(entity);
			}

			// Failures end here: backResultInterface hears nothing, so a caller waiting on it gets
			// neither result nor error.
			@Override
			public void onError(ElneriaError mElneriaError) {
			}
		});
	}

	/**
	 * 秀一秀按钮需要切换的关注专家列表
	 * @param backResultInterface
	 */
	public void requestChangeFollowExpertList(final BackResultInterface backResultInterface){
		// Same parsing as requestFollowExpertList against the change endpoint, but failures reach
		// backResultInterface.error with the exception message.
		RequestEntity mEntity = new RequestEntity("/follow/getUserFollowExpertListChange",null);
		mEntity.addParam("userId", AppUtil.getApp(mContext).getUser_id());
		mEntity.setHttpType("getCommunity");
		PicThreadPoolExecutor.getThreadPooll().sumitRequest(mContext,mEntity,true,new HttpCallable<AffectionFollowExpertEntity>() {
			@Override
			public AffectionFollowExpertEntity backResponse(ResponseEntity entity) {
					AffectionFollowExpertEntity mAffectionEntity = JSON.parseObject(entity.getResp().toString(), new TypeReference<AffectionFollowExpertEntity>() {});
				return mAffectionEntity;
			}
			@Override
			public void duUi(final AffectionFollowExpertEntity entity) {
				backResultInterface.result(entity);
			}

			@Override
			public void onError(ElneriaError mElneriaError) {
				backResultInterface.error(mElneriaError.getException().getMessage());
			}
		});
	}

	/**
	 * 当关注事件触发时，客户端会触发该事件记录用户ID，抓取后端做推荐接口
	 * @param userIds
	 * @param backResultInterface
	 */
	public void requestFollowSingleExpert(String userIds, final BackResultInterface backResultInterface){
		// userIds is sent as one string exactly as given, and the reply is parsed as a single
		// ExpertEntity.
		RequestEntity mEntity = new RequestEntity("follow/getSingleExpert",null);
		mEntity.addParam("userIds", userIds);
		mEntity.setHttpType("getCommunity");
		PicThreadPoolExecutor.getThreadPooll().sumitRequest(mContext,mEntity,true,new HttpCallable<ExpertEntity>() {
			@Override
			public ExpertEntity backResponse(ResponseEntity entity) {
				ExpertEntity mExpertEntity =  JSON.parseObject(entity.getResp().toString(), new TypeReference<ExpertEntity>() {});
				return mExpertEntity;
			}
			@Override
			public void duUi(final ExpertEntity entity) {
				backResultInterface.result(entity);
			}

			@Override
			public void onError(ElneriaError mElneriaError) {
				// Passes the ElneriaError itself, while requestChangeFollowExpertList passes only
				// the message.
				backResultInterface.error(mElneriaError);
			}
		});
	}
	
}
