/*
 * Sends two GET ad requests and one batch download for the increase feature, and hands each
 * successful result to the IncreaseViewModel given at construction. Every request goes to the
 * shared thread pool with an HttpCallable. Its backResponse reads the response's resp object, and
 * its duUi passes the value on to the view model. The onError handlers are empty, so a failed
 * request produces no callback. downloadNeedFiles resolves the local file for each step video and
 * downloads only the distinct URLs whose file is missing.
 */
package com.elneria.increase;

import android.content.Context;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elneria.ThreadPoolExecutor.HttpCallable;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.ElneriaError;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.increase.model.AdEntryEntity;
import com.elneria.increase.model.AdSportDetailsEntity;
import com.elneria.model.dynamic.ReportEntity;
import com.elneria.utils.AppUtil;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.SuperPropertiesUtils;
import com.elneria.video.download.FilePath;
import com.elneria.video.download.ElneriaFileDownloader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IncreaseRequestUtils {
    private Context context;
    private IncreaseViewModel increaseViewModel;

    public IncreaseRequestUtils(Context context, IncreaseViewModel viewModel){
        this.context = context;
        this.increaseViewModel = viewModel;
    }

    /**
     * Requests the popup entry for a scene, index and distinctId. On success it caches the raw
     * resp JSON and stores count + 1 in the increase preferences before the UI callback runs. The
     * entry key includes index, but the count key leaves it out, so the count is kept per user,
     * scene and distinctId.
     */
    public void requestWeightDetailsAdEntry(final Context context, final int scene, final int index, final long distinctId, final int count, final LinearLayout view, final ReportEntity reportEntry){
        RequestEntity request = new RequestEntity("ad/popUpAdEntrance",null);
        request.addParam("scene", scene);
        request.addParam("index", index);
        request.addParam("distinctId", distinctId);
        request.setHttpType("get");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(context, request, true, new HttpCallable<AdEntryEntity>(){


            @Override
            public AdEntryEntity backResponse(ResponseEntity responseBean) throws JSONException {
                JSONObject resp = responseBean.getResp().getJSONObject("resp");
                AdEntryEntity adEntryEntry = JSON.parseObject(resp.toString(), new TypeReference<AdEntryEntity>() {});
                // The key parts are joined without separators. For user id 42, scene 1, index 2
                // and distinctId 7, the key is increaseentry42127.
                SharedPreferenceUtils.putValue(context, "increase", "increaseentry" + AppUtil.getApp(context).getUser_id() + String.valueOf(scene) + String.valueOf(index) + String.valueOf(distinctId), resp.toString());
                // Stores the caller's count plus one, so the caller is expected to pass the value
                // it last read.
                SharedPreferenceUtils.putValue(context, "increase", "increaseentrycount" + AppUtil.getApp(context).getUser_id() + String.valueOf(scene) + String.valueOf(distinctId), count + 1);
                return adEntryEntry;
            }

            @Override
            public void duUi(AdEntryEntity respEntry) {
                // Overwrites any parsed id with the distinctId this request was made for before
                // the entity reaches the view model.
                respEntry.setDistinctId(distinctId);
                reportEntry.setNeedShowFoodOrSport(true);

                increaseViewModel.weightDetailEntry(view, respEntry);
                SuperPropertiesUtils.showFoodOrSportEntry(respEntry.getModel(), respEntry.getDocument(), respEntry.getIndex());
            }

            @Override
            public void onError(ElneriaError e) {

            }
        });
    }


    /**
     * Sends scene, model, index and distinctId, then passes the unparsed resp object and the same
     * four values to adDetail. Nothing is cached here.
     */
    public void requestAdDetails(final Context context, final int scene, final int model, final int index, final long distinctId){
        RequestEntity request = new RequestEntity("ad/popUpAdDetails",null);
        request.addParam("scene", scene);
        request.addParam("model", model);
        request.addParam("index", index);
        request.addParam("distinctId", distinctId);
        request.setHttpType("get");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(context, request, true, new HttpCallable<JSONObject>(){


            @Override
            public JSONObject backResponse(ResponseEntity responseBean) throws JSONException {
                JSONObject resp = responseBean.getResp().getJSONObject("resp");
                return resp;
            }

            @Override
            public void duUi(JSONObject respEntry) {
                increaseViewModel.adDetail(respEntry, scene, model, index, distinctId);
            }

            @Override
            public void onError(ElneriaError e) {

            }
        });
    }

    /**
     * 下载需要的Files
     */
    public void downloadNeedFiles(Context context, String json){
        // The detail, section and steps chain must all be present in the JSON, or the loop below
        // fails with a NullPointerException.
        AdSportDetailsEntity entry = JSON.parseObject(json, new TypeReference<AdSportDetailsEntity>() {});

        for (AdSportDetailsEntity.DetailBean.SectionBean.StepsBean stepsBean : entry.getDetail().getSection().getSteps()){//遍历每个环节需要的文件
            // videoFile has to be set on every step before getNeedDownloadUrl runs, because that
            // method calls exists() on it.
            stepsBean.getVideo().videoFile = FilePath.getVideoFile(context, stepsBean.getVideo().getVideoUrl());
        }
        HashSet<String> urlSet = getNeedDownloadUrl(entry.getDetail().getSection().getSteps());
        downloadNeedFiles(context, new ArrayList(urlSet));
    }

    /**
     * Collects the URLs not yet added whose local file does not exist. For example, with steps
     * using URLs A, A and B, where A's file is missing and B's exists, the result is {A}. The
     * contains check also skips the exists() call for a repeated URL.
     */
    private HashSet<String> getNeedDownloadUrl(List<AdSportDetailsEntity.DetailBean.SectionBean.StepsBean> introductionList){
        HashSet<String> urls = new HashSet<>();
        for (int i = 0; i < introductionList.size(); i++){
            AdSportDetailsEntity.DetailBean.SectionBean.StepsBean stepsBean= introductionList.get(i);
            if (!urls.contains(stepsBean.getVideo().getVideoUrl()) && !stepsBean.getVideo().videoFile.exists()){//未添加过且该文件不存在
                urls.add(stepsBean.getVideo().getVideoUrl());
            }
        }
        return urls;
    }
    /**
     * Forwards each string the downloader reports for a success or failure to the view model, then
     * logs it.
     */
    private void downloadNeedFiles(Context context, List<String> urls){
        ElneriaFileDownloader.downloadMulti(context, urls, new ElneriaFileDownloader.DownloadCountListener() {

            @Override
            public void onSuccess(String s) {
                increaseViewModel.onDownloadSuccess(s);
                ElneriaLog.i("downloader", "downloadSuccess:" + s);
            }

            @Override
            public void onError(String s) {
                increaseViewModel.onDownloadError(s);
                ElneriaLog.i("downloader", "downloadFail:" + s);
            }


        });
    }
}
