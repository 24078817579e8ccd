/*
 * Defines both sides of the payment screen: the Presenter methods the screen calls to start
 * loading, pay and refresh order data, and the View callbacks the presenter uses to report the
 * countdown, amount, order validity, network state and payment result.
 */
package com.elneria.activity.discovery.pay;

import com.elneria.activity.discovery.data.PayEntity;
import com.elneria.activity.discovery.data.PrepayEntity;

/**
 *@details  首先做一次约定，所有以Presenter作为类名结尾的为一个契约接口的调用者，提供一部分功能供外部完成使用，以View当作实现接口的方式表示View的回调处理接口
 *
 */
public interface PayContract {
    /**
     *@details 调用者
     * start 页面初始化后，加载数据启动
     * pay 支付 支持微信支付宝
     */
    interface Presenter{
        void start(PrepayEntity prepayEntity);
        void pay( PayEntity payEntity);
        void getOrderInfo(PrepayEntity prepayEntity);
        void getOrderValidTime(PrepayEntity prepayEntity);
    }

    /**
     *@details 回调处理接口提供一部分契约内回调方法供外部回调接入完成使用
     * showTime 接收显示倒计时
     * showMoney 显示支付金位置总金额
     */
    interface View {
        void showTime(String timeStr);
        void showMoney(String moneyStr);
        void payStateError(String msg);
        void getInfoSuccess();
        void showOrderValidTime(String orderValidTime);
        void showOutTimeValidTime();
        void dismissNotnet();
        void showNotnet(String error);
        void paySuccess();
    }
}
