/*
 * Requests payment parameters for a camp order from the backend and then opens WeChat or Alipay
 * payment with them. It also asks the backend for an order's valid time and its Alipay state. Each
 * request goes through the shared thread pool: backResponse turns the response JSON into a value,
 * then duUi or onError takes it, hides the optional loading dialog, and either starts payment,
 * shows a toast, or reports to an OrderCallback. The submit responses may record a payment id that
 * a later Alipay order query on the same instance sends back. Order queries report only through
 * OrderCallback, where -1 means failure or no time left.
 */
package com.elneria.activity.discovery.data.source;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.alipay.sdk.app.PayTask;
import com.elneria.ThreadPoolExecutor.HttpCallable;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.ElneriaCallable;
import com.elneria.ThreadPoolExecutor.ElneriaError;
import com.elneria.activity.discovery.DiscoveryWebView;
import com.elneria.activity.discovery.data.OrderEntity;
import com.elneria.activity.discovery.data.PayEntity;
import com.elneria.activity.discovery.data.PrepayEntity;
import com.elneria.activity.discovery.data.WxPayEntity;
import com.elneria.activity.discovery.data.WxPayModel;
import com.elneria.activity.discovery.pay.PayActivity;
import com.elneria.commonlibrary.internet.OkHttpUtilsElneria;
import com.elneria.commonlibrary.internet.ElneriaCallBack;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.utils.AppUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps the camp order payment and order-query requests. The context is cast to Activity on every
 * submit, so it must be an Activity. elneriaPaymentId is filled by the wxpay or alipay response (or
 * by setElneriaPaymentId) and sent back by the Alipay order query, so that query should run on the
 * same instance after one of those.
 */
public class PayRepository {
    private Context                mContext;
    /**
     * Optional loading indicator; when it is null, showLoading and dissmisLoading do nothing, so a
     * caller can pass null to run without a dialog.
     */
    private Dialog                 elneriaLoading;
    private String                 elneriaPaymentId;

    public String getElneriaPaymentId(){return elneriaPaymentId;}

    public PayRepository(Context context, Dialog elneriaLoading){
        this.mContext = context;
        this.elneriaLoading = elneriaLoading;
    }

    public void setElneriaPaymentId(String elneriaPaymentId) {
        this.elneriaPaymentId = elneriaPaymentId;
    }

    /**
     * Exceptions thrown while dismissing are caught and printed, so a response that arrives after
     * the dialog's window has gone does not end the callback early.
     */
    private void dissmisLoading() {
        try {
            if (elneriaLoading != null)
                elneriaLoading.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exceptions from show are caught and printed the same way, so the request that follows is
     * still submitted.
     */
    private void showLoading() {
        try {
            if (elneriaLoading != null)
                elneriaLoading.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a WeChat payment for payEntity.mOrderId. The loading dialog shows until the order
     * response arrives, then duUi hands the signed parameters to WxPayModel.
     */
    public void wxpay(final PayEntity payEntity){
        // The WeChat endpoint takes the order id under the name goodsOrderId, while both Alipay
        // endpoints below use orderId.
        RequestEntity requestEntity = new RequestEntity("campOrder/generateWeiXinOrder",RequestEntity.appver);
        requestEntity.addParam("goodsOrderId", payEntity.mOrderId);
        requestEntity.addParam("roleId", AppUtil.getApp(mContext).getRole_id());
        requestEntity.setHttpType("postFatBurningCamp");
        // Shown before submitting; both onError and duUi dismiss it, so every finished request
        // hides it again.
        showLoading();
        PicThreadPoolExecutor.getThreadPooll().sumitRequest((Activity) mContext,requestEntity,true,new HttpCallable<WxPayEntity>(){

            @Override
            public WxPayEntity backResponse(ResponseEntity data) throws JSONException{
                JSONObject jsonObject = data.getResp();
                // org.json getString throws JSONException when a key is missing, so any absent
                // field below fails the parse.
                String ppackage = jsonObject.getString("package");
                String appid = jsonObject.getString("appid");
                String sign = jsonObject.getString("sign");
                String partnerid = jsonObject.getString("partnerid");
                String prepayid = jsonObject.getString("prepayid");
                String noncestr = jsonObject.getString("noncestr");
                // The stored id is replaced only when the response carries a non-null value, so an
                // earlier id survives a response without one.
                if(jsonObject.has("elneriaPaymentId") && !jsonObject.isNull("elneriaPaymentId")){
                    elneriaPaymentId = jsonObject.getString("elneriaPaymentId");
                }
                // The timestamp arrives as a number and is passed on as its decimal text, for
                // example 12345 becomes "12345".
                long timeStamp = jsonObject.getLong("timestamp");
                WxPayEntity entity = new WxPayEntity(partnerid, prepayid, noncestr, timeStamp + "" ,sign);
                entity.appid = appid;
                entity.ppackage = ppackage;
                return entity;
            }

            @Override
            public void onError(ElneriaError e) {
                dissmisLoading();
                // The toast shows the message of the wrapped exception.
                ElneriaToast.showBlackToast(mContext,e.getException().getMessage());
            }

            @Override
            public void duUi(WxPayEntity data) {
                dissmisLoading();
                // Sets isClickPay on the host before the WeChat payment is opened; a host that is
                // neither PayActivity nor DiscoveryWebView gets no flag, but payment still starts.
                if(mContext instanceof  PayActivity){
                    ((PayActivity)mContext).isClickPay = true;
                }else if(mContext instanceof DiscoveryWebView){
                    ((DiscoveryWebView)mContext).isClickPay = true;
                }
                payToWx(data);
            }
        });
    }

    /**
     * Starts an Alipay payment. It gets the signed order string from the backend, then runs the
     * Alipay SDK with it through payToAli.
     */
    public void alipay(final PayEntity payEntity){
        RequestEntity requestEntity = new RequestEntity("aliPay/getCampAliOrderParam", RequestEntity.appver);
        requestEntity.addParam("orderId", payEntity.mOrderId);
        requestEntity.addParam("roleId", AppUtil.getApp(mContext).getRole_id());
        requestEntity.setHttpType("postFatBurningCamp");
        showLoading();
        PicThreadPoolExecutor.getThreadPooll().sumitRequest((Activity) mContext,requestEntity,true, new HttpCallable<String>() {
            @Override
            public String backResponse(ResponseEntity data) throws JSONException {
                JSONObject jsonObject = data.getResp();
                // orderString is the signed order string handed to PayTask.payV2 without change.
                String orderInfo = jsonObject.getString("orderString");
                if(jsonObject.has("elneriaPaymentId") && !jsonObject.isNull("elneriaPaymentId")){
                    elneriaPaymentId = jsonObject.getString("elneriaPaymentId");
                }
                return orderInfo;
            }

            @Override
            public void onError(ElneriaError e) {
                dissmisLoading();
                ElneriaToast.showBlackToast(mContext,e.getException().getMessage());
            }

            @Override
            public void duUi(String data) {
                dissmisLoading();
                if(mContext instanceof  PayActivity){
                    ((PayActivity)mContext).isClickPay = true;
                }else if(mContext instanceof DiscoveryWebView){
                    ((DiscoveryWebView)mContext).isClickPay = true;
                }
                // Runs after the loading dialog is hidden and the host flag is set, matching the
                // WeChat path.
                payToAli(data);
            }
        });
    }

    void payToWx(WxPayEntity entity){
        // A new WxPayModel is built for each payment from the same context.
        new WxPayModel(mContext).pay(entity);
    }

    private void payToAli(final String orderInfo){
        // PayTask.payV2 blocks until the Alipay flow ends, so it is submitted as a task to the
        // thread pool instead of running inside duUi.
        PicThreadPoolExecutor.getThreadPooll().sumitTaskNew((Activity) mContext,true,new ElneriaCallable() {

            @Override
            public Object run() {
                PayTask alipay = new PayTask((Activity) mContext);
                // The second argument true makes the Alipay SDK show its own loading view while it
                // works.
                Map<String,String> resultMap = alipay.payV2(orderInfo, true);
                // The result map is written to the log and the task returns null.
                ElneriaLog.i(getClass().getName(),"resultMap: " + resultMap.toString());
                return null;
            }

            @Override
            public void duUi(Object obj) {

            }
        });
    }

    /**
     * Queries an order's state. A type 2 entity shows the loading dialog and queries the Alipay
     * order; any other type returns without calling the callback.
     */
    public void getOrder(final PrepayEntity entity,final OrderCallback callback){
        // only Alipay orders (type 2) are queried here
        if(entity.type != 1 && entity.type == 2){
            // Shown here rather than in getOrderAliPay; that method's callbacks dismiss it.
            showLoading();
            getOrderAliPay(entity, callback);
        }
    }

    /**
     * Asks for an order's begin and end times and reports their difference through the callback.
     * No dialog is shown by this method, though its callbacks dismiss the dialog in case one is
     * visible.
     */
    public void getOrderValidTime(final PrepayEntity entity,final OrderCallback callback){
        RequestEntity requestEntity = new RequestEntity("campOrder/getOrderValidTime", RequestEntity.appver);
        requestEntity.addParam("orderId", entity.mOrderId);
        requestEntity.setHttpType("getFatBurningCamp");
        // The raw ResponseEntity is passed through unchanged, and duUi parses it.
        PicThreadPoolExecutor.getThreadPooll().sumitRequest((Activity) mContext,requestEntity,true,new HttpCallable<ResponseEntity>() {
            @Override
            public ResponseEntity backResponse(ResponseEntity data) throws JSONException {
                return data;
            }

            @Override
            public void onError(ElneriaError e) {
                dissmisLoading();
                try {
                    // On failure the callback first gets -1, then an OrderEntity whose errorInfo
                    // wraps the exception.
                    if (e != null) {
                        callback.callback(-1);
                        OrderEntity entity = new OrderEntity();
                        entity.errorInfo = new ResponseEntity(e.getException());
                        callback.getOrderInfo(entity);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void duUi(ResponseEntity data) {
                try {
                    dissmisLoading();
                    JSONObject jsonObject = data.getResp();
                    // Both times arrive as strings holding whole numbers; a non-numeric value
                    // throws NumberFormatException, which is caught below, and then neither
                    // callback method is called.
                    String beginTime = jsonObject.getString("beginTime");
                    String endTime = jsonObject.getString("endTime");
                    // For example, beginTime "100" and endTime "400" give 300, which is passed to
                    // callback after setTime(400, 100).
                    long time = Long.parseLong(endTime) - Long.parseLong(beginTime);
                    // Equal or reversed times report -1, and setTime is not called.
                    if(time <= 0){
                        callback.callback(-1);
                    }else {
                        // The two strings are parsed again here, in the order end then begin as
                        // setTime declares.
                        callback.setTime(Long.parseLong(endTime),Long.parseLong(beginTime));
                        callback.callback(time);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Reads nowDate and endTime from the order info and reports the seconds between them. It then
     * reports the order type and current price.
     */
    private void getOrderWeixin(final PrepayEntity entity,final OrderCallback callback){
        showLoading();
        RequestEntity requestEntity = new RequestEntity("campOrder/orderInfo", RequestEntity.appver);
        requestEntity.addParam("orderId", entity.mOrderId);
        requestEntity.addParam("roleId", AppUtil.getApp(mContext).getRole_id());
        OkHttpUtilsElneria.OkGetCoach(mContext, requestEntity, new ElneriaCallBack() {
            @Override
            public void onBeforem(Request request, int id) {

            }

            @Override
            public void onAfterm(int id) {

            }

            @Override
            public void onResponseSuccess(ResponseEntity data, int requestCode) {
                dissmisLoading();
                try {
                    JSONObject jsonObject = data.getResp();
                    String now = jsonObject.getString("nowDate");
                    String endtime = jsonObject.getString("endTime");
                    // Both dates must match this pattern exactly, or parse throws and the catch
                    // below skips every callback.
                    SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date begin = dfs.parse(now);
                    Date end = dfs.parse(endtime);
                    // For example, 2 minutes between the dates gives 120000 ms here, and 120 is
                    // passed to callback below.
                    long between = (end.getTime()-begin.getTime());//得出的时间间隔是毫秒
                    if(between <= 0){
                        callback.callback(-1);
                    }else {
                        callback.callback(between/1000);
                    }
                    double currentPrice = jsonObject.getDouble("currentPrice");
                    OrderEntity orderEntity = new OrderEntity();
                    int type = jsonObject.getInt("orderType");
                    // Maps 0 to 3 onto orderType one to one; any other value leaves orderType at
                    // whatever OrderEntity sets.
                    switch (type){
                        case 0:
                            orderEntity.orderType = 0;
                            break;
                        case 1:
                            orderEntity.orderType = 1;
                            break;
                        case 2:
                            orderEntity.orderType = 2;
                            break;
                        case 3:
                            orderEntity.orderType = 3;
                            break;
                    }
                    orderEntity.currentPrice = currentPrice;
                    callback.getOrderInfo(orderEntity);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onErrorMessage(Call call, Exception e, ResponseEntity data, int requestCode) {
                dissmisLoading();
                try {
                    // Only a non-null response entity is reported; if data is null, nothing but
                    // the dialog dismissal happens.
                    if (data != null) {
                        callback.callback(-1);
                        OrderEntity entity = new OrderEntity();
                        entity.errorInfo = data;
                        callback.getOrderInfo(entity);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the stored elneriaPaymentId with the query. This stays null if no payment response or
     * setter supplied one.
     */
    private void getOrderAliPay(final PrepayEntity entity,final OrderCallback callback){
        RequestEntity requestEntity = new RequestEntity("aliPay/queryCampAliOrderInfo", RequestEntity.appver);
        requestEntity.addParam("orderId", entity.mOrderId);
        requestEntity.addParam("roleId", AppUtil.getApp(mContext).getRole_id());
        // The id is added to the request as it stands, null included.
        requestEntity.addParam("elneriaPaymentId", elneriaPaymentId);
        requestEntity.setHttpType("postFatBurningCamp");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest((Activity) mContext,requestEntity,true,new HttpCallable<ResponseEntity>() {
            @Override
            public ResponseEntity backResponse(ResponseEntity data) throws JSONException {
                return data;
            }

            @Override
            public void onError(ElneriaError e) {
                dissmisLoading();
                try {
                    if (e != null) {
                        callback.callback(-1);
                        OrderEntity entity = new OrderEntity();
                        entity.errorInfo = new ResponseEntity(e.getException());
                        callback.getOrderInfo(entity);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void duUi(ResponseEntity data) {
                try {
                    dissmisLoading();
                    // Unlike getOrderWeixin, the two dates are only checked here and no remaining
                    // time is computed or reported.
                    JSONObject jsonObject = data.getResp();
                    String now = jsonObject.getString("nowDate");
                    String endtime = jsonObject.getString("endTime");
                    SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // both dates must parse, otherwise the order info is not delivered
                    dfs.parse(now);
                    dfs.parse(endtime);
                    double currentPrice = jsonObject.getDouble("currentPrice");
                    OrderEntity orderEntity = new OrderEntity();
                    int type;
                    // status is preferred when present; orderType is read only when status is
                    // missing.
                    if(jsonObject.has("status")){
                        type = jsonObject.getInt("status");
                    }else {
                        type = jsonObject.getInt("orderType");
                    }
                    // Values 0 to 3 are copied across; any other value leaves orderType as
                    // OrderEntity sets it.
                    switch (type){
                        case 0:
                            orderEntity.orderType = 0;
                            break;
                        case 1:
                            orderEntity.orderType = 1;
                            break;
                        case 2:
                            orderEntity.orderType = 2;
                            break;
                        case 3:
                            orderEntity.orderType = 3;
                            break;
                    }
                    orderEntity.currentPrice = currentPrice;
                    // On success only getOrderInfo is called; callback(long) is reached only from
                    // onError.
                    callback.getOrderInfo(orderEntity);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Receives order query results. The methods above call it on success and on failure; -1 passed
     * to callback marks failure or no time left.
     */
    public interface OrderCallback{
        /**
         * Gets the remaining time, or -1; getOrderValidTime passes the raw difference of its two
         * values.
         */
        void callback(long time);
        /**
         * Gets either the parsed type and price or, on failure, an entity with only errorInfo set.
         */
        void getOrderInfo(OrderEntity entity);
        /**
         * Called only by getOrderValidTime, before callback, with the parsed end and begin values.
         */
        void setTime(long endTime,long beginTime);
    }

}
