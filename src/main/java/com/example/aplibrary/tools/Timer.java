package com.example.aplibrary.tools;

import android.os.CountDownTimer;

import com.example.aplibrary.listener.ScanWifiListener;

/**
 * Asks for a new Wi-Fi scan every interval and reports a scan time-out once the whole time is up.
 * cancel() stops both.
 */
public class Timer extends CountDownTimer {
    private final ScanWifiListener scanWifiListener;

    public Timer(long timeOutMillis, long intervalMillis, ScanWifiListener scanWifiListener) {
        super(timeOutMillis, intervalMillis);
        this.scanWifiListener = scanWifiListener;
    }

    public void startTimer() {
        start();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        scanWifiListener.reScan();
    }

    @Override
    public void onFinish() {
        scanWifiListener.scanTimeOut();
    }
}
