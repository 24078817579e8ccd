package com.example.aplibrary.listener;

/**
 * 扫描wifi结果监听器
 *
 */
public interface ScanWifiListener {

    /**
     * 重新扫描
     */
    void reScan();

    /**
     * 扫描超时
     */
    void scanTimeOut();
}
