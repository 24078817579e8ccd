/*
 * Opens the member purchase dialog through two chained requests: a sale link id is fetched, then
 * the sale details for that id, and a non-empty result is shown in a MemberPayDialogFragment that
 * receives the pay listener and track string. The loading dialog comes from the caller's activity
 * type and sits in a static field that each step shows or dismisses. A non-empty track string is
 * also sent as an analytics event before the first request.
 */
package com.elneria.member;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.elneria.ThreadPoolExecutor.ElneriaError;
import com.elneria.activity.base.BaseFlutterActivity;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.activity.base.ElneriaFragmentActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.OkHttpUtilsElneria;
import com.elneria.commonlibrary.internet.ElneriaCallBack;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.member.bean.MemberSellBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberServer {

    /**
     * Fixed values sent to the link-id request as its view and type parameters.
     */
    public static final int VIEW_MEMBER = 1;
    public static final int TYPE_MEMBER = 5;

    /**
     * Loading dialog from the latest startMemberPay call; null for any other context type, making
     * show and dismiss no-ops.
     */
    private static Dialog dialog;

    /**
     * Handed on to MemberPayDialogFragment; nothing in this class calls it.
     */
    public interface MemberPayListener{
        void onSuccess();
        void onError(ElneriaError e);
    }


    public static void startMemberPay(final Context context, MemberPayListener payListener) {
        // An empty track skips the analytics event; the fragment still receives "".
        startMemberPay(context,payListener,"");
    }

    public static void startMemberPay(final Context context, MemberPayListener payListener, String payTrack) {
        // Each activity base class exposes its loading dialog through a different method, hence
        // the chain of type checks.
        if(context instanceof ElneriaActivity) {
            dialog = ((ElneriaActivity)context).getPublicElneriaLoading();
        }else if(context instanceof ElneriaFragmentActivity){
            dialog = ((ElneriaFragmentActivity)context).getElneriaLoading();
        }else if(context instanceof BaseFlutterActivity){
            dialog = ((BaseFlutterActivity)context).getElneriaLoading();
        }else{
            dialog = null;
        }
        // The event is sent only for a non-empty track; a JSON failure is printed and the purchase
        // flow still continues.
        if(!TextUtils.isEmpty(payTrack)){
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("pay_scene",payTrack);
                SensorsDataAPI.sharedInstance().track("ClickMemberPayPopUp",jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        getLinkId(context,payListener,payTrack);
    }

    private static void showDialog() {
        if(dialog != null){
            dialog.show();
        }
    }

    /**
     * The reference is kept after dismissal and is replaced only by the next startMemberPay.
     */
    private static void dismissDialog() {
        if(dialog != null){
            dialog.dismiss();
        }
    }


    /**
     * 获取linkid,由linkId获取sell信息
     */
    private static void getLinkId(final Context context, MemberPayListener payListener,String payTrack) {
        // The dialog stays up across both requests until the sale details arrive, a request fails,
        // or the link id is empty.
        showDialog();
        RequestEntity requestEntity = new RequestEntity("campSell/getSaleLinkId");
        requestEntity.addParam("type",TYPE_MEMBER);
        requestEntity.addParam("view",VIEW_MEMBER);
        requestEntity.setHttpType("get");
        OkHttpUtilsElneria.OkGetCoach(context,requestEntity, new ElneriaCallBack() {

            @Override
            public void onErrorMessage(Call call, Exception ex, ResponseEntity message, int requestId) {
                dismissDialog();
                ElneriaToast.showBlackToast(context, ex.getMessage());
            }

            @Override
            public void onResponseSuccess(ResponseEntity message, int requestId) {
                // optString gives "" for a missing id, which ends the flow with the dialog
                // dismissed and no message.
                String linkId = message.getResp().optString("linkId");
                if(!TextUtils.isEmpty(linkId)){
                    getMemberSellInfo(context,linkId,payTrack,payListener);
                }else{
                    dismissDialog();
                }
            }
        });
    }

    /**
     * 获取sell信息
     */
    private static void getMemberSellInfo(final Context mContext, final String linkId,String payTrack,final MemberPayListener memberPayListener) {
        RequestEntity requestEntity = new RequestEntity("campSell/findSellById");
        requestEntity.addParam("linkId",linkId);
        requestEntity.setHttpType("get");
        OkHttpUtilsElneria.OkGetCoach(mContext,requestEntity, new ElneriaCallBack() {

            @Override
            public void onErrorMessage(Call call, Exception ex, ResponseEntity message, int requestId) {
                ElneriaToast.showBlackToast(mContext, ex.getMessage());
                dismissDialog();
            }

            @Override
            public void onResponseSuccess(ResponseEntity message, int requestId) {
                dismissDialog();
                JSONObject object = message.getResp();
                // Gson parses the whole response object; the dialog opens only when info is
                // non-empty, otherwise the flow ends silently.
                MemberSellBean memberSellBean = new Gson().fromJson(object.toString(),MemberSellBean.class);
                if(memberSellBean != null && !memberSellBean.info.isEmpty()){
                    startDialog(memberSellBean,mContext,linkId,payTrack,memberPayListener);
                }
            }
        });
    }

    /**
     * Public so a caller that already holds a sale bean can open the dialog directly; it repeats
     * the null and empty checks.
     */
    public static void startDialog(MemberSellBean memberSellBean,Context context,String linkId,String payTrack,MemberPayListener payListener){
        if(memberSellBean == null){
            return;
        }
        if(memberSellBean.info.isEmpty()){
            return;
        }
        MemberPayDialogFragment fragment = MemberPayDialogFragment.newInstance(memberSellBean,linkId);
        fragment.setPayListener(payListener);
        fragment.setPayTrack(payTrack);
        Activity mActivity = null;
        // An Application context falls back to the top activity held by ElneriaApplication. Any
        // other context shows nothing.
        if(context instanceof Activity){
            mActivity = (Activity) context;
        }else if(context instanceof Application){
            mActivity = ((ElneriaApplication)context).getActivityListTop();
        }
        if(mActivity != null){
            // Shown through the platform FragmentManager under the tag "member".
            fragment.show(mActivity.getFragmentManager(),"member");
        }
    }
}
