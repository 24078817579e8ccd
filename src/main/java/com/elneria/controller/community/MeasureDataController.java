/*
 * Issues the four CommunityApi requests for the see-my-measured-data user lists and for adding and
 * deleting entries, then passes the replies to the view held by the base class. All four requests
 * share one callback, which dispatches on the method name the response carries. Both list queries
 * parse MeasureDataEntity items and either pass them to onSuccess or show the empty view. Add and
 * delete only show their result views. Errors and null responses go to the view's onFailure.
 */
package com.elneria.controller.community;

import android.content.Context;

import com.elneria.activity.community.api.CommunityApi;
import com.elneria.activity.community.view.MeasureDataView;
import com.elneria.commonlibrary.internet.ElneriaCallBack;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.model.community.MeasureDataEntity;

import java.util.HashSet;
import java.util.List;

import okhttp3.Call;

public class MeasureDataController extends CommunityControllerBase {

	/**
	 * Shared by every request method here, so replies are told apart by the method name in the
	 * response rather than by request code.
	 */
	ElneriaCallBack httpCallback = new ElneriaCallBack() {

		@Override
		public void onResponseSuccess(ResponseEntity responseEntity, int i) {
			if (responseEntity != null) {
				String method = responseEntity.getMethod();
				if("follow/getSeeMyMeasuredDataUsers".equals(method)||"follow/notSeeMyMeasuredDataUsers".equals(method)){
					if(mCommunityView != null){
						List<MeasureDataEntity> result = parseJson(responseEntity.getResps().toString(), MeasureDataEntity.class);
						// A null or zero-size parse result shows the empty view instead of calling
						// onSuccess.
						if(result != null && result.size() > 0){
							mCommunityView.onSuccess(result);
						}else{
							((MeasureDataView)mCommunityView).showEmptyView();
						}
					}
				}else if("follow/addSeeMyMeasuredDataUser".equals(method)){
					((MeasureDataView)mCommunityView).showAddResult();
				}else if("follow/deleteSeeMyMeasuredDataUser".equals(method)){
					((MeasureDataView)mCommunityView).showDeleteResult();
				}
			} else {
				// A null response reaches the view as a failure with a fixed message.
				mCommunityView.onFailure("response is null");
			}
		}

		@Override
		public void onErrorMessage(Call call, Exception e, ResponseEntity responsEntity, int requestCode) {
			// Logs the server message and then passes that same message to the view.
			ElneriaLog.i("http", "失败了:" + responsEntity.getMessage());
			mCommunityView.onFailure(responsEntity.getMessage());
		}
	};

	public MeasureDataController(Context mContext, MeasureDataView view) {
		super(mContext, view);
	}

	public void getSeeMyMeasuredDataUsers() {
		CommunityApi.getSeeMyMeasuredDataUsers(mContext, httpCallback);
	}
	
	public void getNotSeeMyMeasureDataUsers(){
		CommunityApi.getNotSeeMyMeasuredDataUsers(mContext, httpCallback);
	}
	
	public void addSeeMyMeasureDataUser(HashSet<Long> idList){
		CommunityApi.addSeeMyMeasureDataUser(mContext, idList, httpCallback);
	}
	
	public void deleteSeeMyMeasureDataUser(long userId){
		CommunityApi.deleteSeeMyMeasureDataUser(mContext, userId, httpCallback);
	}
}
