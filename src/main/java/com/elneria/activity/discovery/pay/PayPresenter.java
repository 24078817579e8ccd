/*
 * Drives a payment screen: it asks PayRepository for an order's state and valid time, passes the
 * results to PayContract.View, and runs a once-per-second countdown on a java.util.Timer.
 * getOrderInfo and getOrderValidTime each hand the repository an OrderCallback. The callback's
 * callback(now_time) cancels any running Timer and starts a new one counting down from now_time,
 * and it switches to the timed-out state at zero. The timer field is shared by both countdowns and
 * by showOutTime, showClose, showSuccess and cancelTimer, which all cancel it. pay only picks the
 * repository call from the payment type.
 */
package com.elneria.activity.discovery.pay;

import android.content.Context;

import com.elneria.R;
import com.elneria.activity.discovery.data.OrderEntity;
import com.elneria.activity.discovery.data.PayEntity;
import com.elneria.activity.discovery.data.PrepayEntity;
import com.elneria.activity.discovery.data.source.PayRepository;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.utils.ModUtils;

import java.util.Timer;
import java.util.TimerTask;

public class PayPresenter implements PayContract.Presenter {

    private PayRepository mRepository;
    private PayContract.View view;
    private Context context;
    /**
     * Set by setTime in getOrderValidTime, then lowered by one on each tick of that method's
     * countdown.
     */
    private long orderEndTime;
    private long orderBeginTime;
    /**
     * Last order state stored by getOrderInfo: 0 routes to getInfoSuccess, 1 to success, 2 to
     * closed; showOutTime sets 3.
     */
    private int orderType;
    /**
     * Holds only the latest countdown; each callback cancels the previous Timer before creating a
     * new one, so two countdowns never tick together.
     */
    private Timer timer;

    public long getOrderEndTime() {
        return orderEndTime;
    }

    public void setOrderEndTime(long orderEndTime) {
        this.orderEndTime = orderEndTime;
    }

    public long getOrderBeginTime() {
        return orderBeginTime;
    }

    public void setOrderBeginTime(long orderBeginTime) {
        this.orderBeginTime = orderBeginTime;
    }

    public int getOrderType() {
        return orderType;
    }

    public PayRepository getmRepository() {
        return mRepository;
    }

    @Override
    public void start(PrepayEntity prepayEntity){

        // Concatenating with an empty string turns mPrice into the text the view displays.
        view.showMoney("" + prepayEntity.mPrice);

    }
    public PayPresenter(PayRepository mRepository, PayContract.View view, Context context){
        this.mRepository = mRepository;
        this.view = view;
        this.context = context;
    }
    private void showOutTime(){
        // orderType is set to 3 before the view is updated, so getOrderType reports the timeout
        // even when view is null.
        orderType = 3;
        cancelTimer();
        if(null != view){
            String outTime = context.getString(R.string.pay_payouttime);
            view.showTime(outTime);
            view.payStateError(outTime);
            view.showOutTimeValidTime();
        }

    }
    private void showClose(){
        cancelTimer();
        if(null != view){
            String close = context.getString(R.string.pay_payclose);
            view.showTime(close);
            view.payStateError(close);
        }

    }
    private void showSuccess(){
        cancelTimer();
        if(null != view){
            view.showTime(context.getString(R.string.pay_paysuccess));
            view.paySuccess();
        }

    }

    @Override
    public void getOrderInfo(PrepayEntity prepayEntity) {

            mRepository.getOrder(prepayEntity, new PayRepository.OrderCallback() {
                @Override
                public void getOrderInfo(OrderEntity orderEntity) {
                    // An error reply is checked before the null check; both cases end in
                    // showNotnet, with an empty message when no entity came back.
                    if(null != orderEntity && null != orderEntity.errorInfo){
                        view.showNotnet(orderEntity.errorInfo.getMessage());
                        return;
                    }
                    if(orderEntity == null){
                        view.showNotnet("");
                        return;
                    }

                    orderType = orderEntity.orderType;

                    // Any other orderType is still stored above but leaves the view unchanged.
                    switch (orderType){
                        case 0:
                            view.getInfoSuccess();
                            break;
                        case 1:
                            showSuccess();
                            break;
                        case 2:
                            showClose();
                            break;
                    }

                }

                @Override
                public void callback(long now_time) {
                    if(null != timer){
                        timer.cancel();
                    }
                    // A non-positive remaining time goes straight to the timeout state, and no
                    // Timer is started.
                    if (now_time <= 0) {
                        showOutTime();
                        return;
                    }
                    timer = new Timer();
                    PayTimerTask timerTask = new PayTimerTask(now_time) {
                        @Override
                        public void run() {
                            // Example with now_time 3: ticks at 0 s, 1 s and 2 s show 3, 2 and 1;
                            // at 3 s time is 0, so the task cancels its Timer and shows the
                            // timeout.
                            if(time <= 0){
                                timer.cancel();
                                showOutTime();
                                return;
                            }
                            String str_time = ModUtils.secToTime(time);
                            if(null != view){
                                view.showTime(str_time);
                            }
                            // Decrementing after display makes the first tick, run at once because
                            // the delay is 0, show the full value.
                            time --;

                        }
                    };
                    timer.scheduleAtFixedRate(timerTask,0, 1000);
                }

                // Bounds are ignored here; only getOrderValidTime stores them.
                @Override
                public void setTime(long endTime, long beginTime) {
                }
            });

    }

    @Override
    public void getOrderValidTime(PrepayEntity prepayEntity) {
        mRepository.getOrderValidTime(prepayEntity, new PayRepository.OrderCallback() {
            @Override
            public void getOrderInfo(OrderEntity entity) {
                if(null != entity && null != entity.errorInfo){
                    view.showNotnet(entity.errorInfo.getMessage());
                    return;
                }
                if(entity == null){
                    view.showNotnet("");
                    return;
                }
            }

            @Override
            public void callback(long now_time) {
                if(null != timer){
                    timer.cancel();
                }
                if (now_time <= 0) {
                    showOutTime();
                    return;
                }
                timer = new Timer();
                PayTimerTask timerTask = new PayTimerTask(now_time) {
                    @Override
                    public void run() {
                        if(time <= 0){
                            timer.cancel();
                            showOutTime();
                            return;
                        }
                        String str_time = ModUtils.secToTime(time);
                        if(null != view){
                            view.showTime(str_time);
                        }
                        time --;
                        // Keeps orderEndTime moving down in step with the displayed countdown, one
                        // per tick.
                        orderEndTime--;
                    }
                };
                timer.scheduleAtFixedRate(timerTask,0, 1000);
            }

            @Override
            public void setTime(long endTime, long beginTime) {
                ElneriaLog.i("zhangsan",endTime + "endTime");
                ElneriaLog.i("zhangsan",beginTime + "beginTime");
                // Stores both bounds and shows their difference; for example end 1800 and begin 0
                // pass 1800 to secondToTime.
                orderEndTime = endTime;
                orderBeginTime = beginTime;
                if(null != view){
                    view.showOrderValidTime(ModUtils.secondToTime(endTime - beginTime));
                }

            }
        });
    }

    @Override
    public void pay(PayEntity payEntity) {
        // Type 1 goes to wxpay and 2 to alipay; any other value does nothing.
        switch (payEntity.mType){
            case 1:
                mRepository.wxpay(payEntity);
                break;
            case 2:
                mRepository.alipay(payEntity);
                break;
        }

    }

    /**
     * The field is not cleared, and Timer.cancel has no further effect on a Timer that is already
     * cancelled, so repeat calls do nothing.
     */
    public void cancelTimer(){
        if(null != timer){
            timer.cancel();
        }
    }

    /**
     * Carries the remaining count that run() reads and decrements; as an inner class, its run()
     * can reach the presenter's timer and view.
     */
    abstract class PayTimerTask extends TimerTask {

        long time;
        public PayTimerTask(long time){
            this.time = time;
        }

        @Override
        public abstract void run();
    }
}
