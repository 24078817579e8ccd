/*
 * Loads the paged check-in message list from the check/messageList endpoint and passes each parsed
 * TrainingEntity to the caller's BaseInterface. The first page reports through success or failed,
 * and later pages report through nextPageSucess or nextPagefailed. currentpage is the shared
 * paging cursor: startDownloadData sets it to the requested page, nextPage moves it forward by
 * one, and a failed later-page load moves it back. The constructor registers a watcher with the
 * AffectionDataChage singleton that forwards each AffectionDeleteEntity notice to the listener,
 * and removeDataWatcher undoes that registration.
 */
package com.elneria.model.checkin;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elneria.browserlibrary.widget.RefreshPraiseOrDelete;
import com.elneria.commonlibrary.internet.OkHttpUtilsElneria;
import com.elneria.commonlibrary.internet.ElneriaCallBack;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.model.community.AffectionDeleteEntity;
import com.elneria.observable.affection.AffectionDataChage;

import java.util.List;
import java.util.Observable;

import okhttp3.Call;

/**
 * 描述:模切打卡前面消息页
 */
public class TrainingNewsModel {
    /**
     * Last page number requested. It is set before each request is sent and stepped back when a
     * next-page request fails.
     */
    public int currentpage ;
    /**
     * Context passed to every network request that startDownloadData sends.
     */
    private Context mContext ;
    /**
     * May be null; the watcher checks it before forwarding a deletion.
     */
    private TrainingNewsDataChangeListener trainingNewsDataChangeListener ;
    public TrainingNewsModel(Context context , TrainingNewsDataChangeListener trainingNewsDataChangeListener){
        this.mContext = context ;
        this.trainingNewsDataChangeListener = trainingNewsDataChangeListener ;
        // The watcher field's initializer runs before this constructor body, so the object
        // registered here is already assigned.
        initObserver();
    }

    private void initObserver() {
        AffectionDataChage.getInstance().addObserver(affectionDataWatcher);
    }

    public void removeDataWatcher(){
        AffectionDataChage.getInstance().deleteObserver(affectionDataWatcher) ;
    }

    /**
     * Sends one GET for the given page and reports through baseInterface from the network
     * callback. isFirstPage picks which pair of callbacks is used and whether a failure moves
     * currentpage back.
     */
    public void startDownloadData(final BaseInterface<TrainingEntity> baseInterface , final int page , final boolean isFirstPage){
        currentpage = page ;
        RequestEntity entity = new RequestEntity("check/messageList", "5.1");
        entity.addParam("pageNumber", page);
        OkHttpUtilsElneria.OkGet(mContext, entity, new ElneriaCallBack() {

            @Override
            public void onErrorMessage(Call call, Exception e, ResponseEntity responseEntity, int id) {
                if (isFirstPage){
                    baseInterface.failed(responseEntity.getMessage());
                }else {
                    // Example: nextPage moves currentpage from 2 to 3, and page 3 fails;
                    // currentpage returns to 2, so the next nextPage asks for page 3 again.
                    currentpage = page - 1;
                    baseInterface.nextPagefailed(responseEntity.getMessage());
                }


            }

            @Override
            public void onResponseSuccess(ResponseEntity responseEntity, int id) {
                // If the response or its payload is null, the failure callback for this page runs.
                if (responseEntity != null
                        && responseEntity.getResp() != null) {
                    // The payload is turned into a string and parsed by fastjson into a
                    // TrainingEntity.
                    TrainingEntity sportRankingList = JSON
                            .parseObject(
                                    responseEntity.getResp().toString(),
                                    new TypeReference<TrainingEntity>() {});
                    if (isFirstPage){
                        baseInterface.success(sportRankingList);
                    }else {
                        baseInterface.nextPageSucess(sportRankingList);
                    }
                } else if (isFirstPage) {
                    // Passes a null message when no response object arrived at all.
                    baseInterface.failed(responseEntity == null ? null : responseEntity.getMessage());
                } else {
                    currentpage = page - 1;
                    baseInterface.nextPagefailed(responseEntity == null ? null : responseEntity.getMessage());
                }
            }
        });
    }

    /**
     * 返回这条数据在列表中的位置，没有则返回 -1
     */
    public int getPosition(List<TrainingEntity.MessageListBean> list, AffectionDeleteEntity deleteEntity) {
        // Scans the list in order and stops at the first item whose check id equals the entity's
        // id. Example: if the match sits at index 4, the result is 4. A null list, a null entity
        // or no match gives -1.
        int index = -1;
        if (list == null || deleteEntity == null)
            return index;

        // Holding this lock only keeps out writers that also synchronize on this same list object.
        synchronized (list) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getCheckId() == deleteEntity.getId()) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * 滚动到底 翻页的方法
     */
    public void nextPage(long id, BaseInterface baseInterface) {
        // Advances the page before the request; a failed next-page fetch steps it back.
        currentpage=currentpage+1;
        // Passing false sends the result to nextPageSucess or nextPagefailed and lets a failure
        // move the cursor back.
        startDownloadData(baseInterface,currentpage,false);
    }

    /**
     * Registered on the singleton in the constructor. As an anonymous inner object, it keeps a
     * reference to this model for as long as it stays registered.
     */
    private AffectionDataChage.AffectionDataWatcher affectionDataWatcher = new AffectionDataChage.AffectionDataWatcher() {

        @Override
        public void update(Observable o, Object arg) {
            super.update(o, arg);
            // Notices with any other argument type are ignored.
            if (arg instanceof AffectionDeleteEntity) {
                if (trainingNewsDataChangeListener != null) {
                    trainingNewsDataChangeListener.deleteItem((AffectionDeleteEntity) arg);
                }
            }
        }

    };

    /**
     * Of these three callbacks, this class itself calls only deleteItem, from the watcher.
     */
    public  interface TrainingNewsDataChangeListener{
        void deleteItem(AffectionDeleteEntity deleteEntity);

        void refreshList();

        void updateItem(RefreshPraiseOrDelete refreshPraiseOrDelete);
        
    }
}
