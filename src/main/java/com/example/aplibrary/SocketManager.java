/*
 * Runs the socket step of device provisioning: it opens a TCPSocket to the device IP and port from
 * ConnectParameter, sends the credential message once connected, and forwards the MAC the socket
 * reports. Results flow back through OnConnectSocketListener, which also supplies the parameters.
 * Failed connects are retried on the main looper with a counter that only the credential-based
 * startConnect resets. stopSocket cancels pending retries and drops the socket; a later
 * startConnect recreates it.
 */
package com.example.aplibrary;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.example.aplibrary.config.Config;
import com.example.aplibrary.listener.OnConnectSocketListener;
import com.example.aplibrary.listener.OnConnectionStateListener;
import com.example.aplibrary.socket.ConnectParameter;
import com.example.aplibrary.socket.TCPSocket;
import com.example.aplibrary.tools.MLog;

import java.util.concurrent.atomic.AtomicInteger;

public class SocketManager {

    private String sendMsg;
    private Context context;
    private OnConnectSocketListener onConnectSocketListener;
    private TCPSocket tcpSocket;
    private static SocketManager instance;

    /**
     * Socket retry counter. It is reset by startConnect(wifiName, wifiPsd) but not by retries.
     */
    private AtomicInteger cout;
    private final Handler retryHandler = new Handler(Looper.getMainLooper());

    public SocketManager(Context context, OnConnectSocketListener onConnectSocketListener) {
        this.context = context;
        cout = new AtomicInteger(0);
        this.onConnectSocketListener = onConnectSocketListener;
        initSocket(context);
    }

    private void initSocket(Context context) {
        if (tcpSocket == null) {
            tcpSocket = new TCPSocket(context);
        }
    }

    /**
     * Builds the message from the configured template and the home Wi-Fi name and password, then
     * connects.
     */
    public void startConnect(String wifiName, String wifiPsd) {
        cout.set(0);
        sendMsg = Config.getSendMessage(onConnectSocketListener.getConnectParameter().getMsgFormat(), wifiName, wifiPsd);
        initSocket(context);
        realStartConnect(sendMsg);
    }

    /**
     * Retry path: keeps the retry count, and a null message is ignored.
     */
    public void startConnect(String msg) {
        if (msg == null) {
            return;
        }
        sendMsg = msg;
        initSocket(context);
        realStartConnect(msg);
    }


    /**
     * Returns at once after stopSocket has nulled the socket. With retryConnectSocketCount 3, the
     * failures that see 0, 1 and 2 retry after 200 ms. The fourth reports failure and stops IO
     * while keeping the socket object.
     */
    private void reConnect() {
        if (tcpSocket == null) {
            return;
        }
        if (cout.getAndIncrement() < onConnectSocketListener.getConnectParameter().getRetryConnectSocketCount()) {
            retryHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startConnect(sendMsg);
                }
            }, 200);
        } else {
            onConnectSocketListener.connectFailed("连接socket失败");
            stopIO();
        }
    }

    /**
     * The listener is attached after startTcpSocket. On success the message captured here is sent;
     * on receiving a MAC, IO is stopped.
     */
    private void realStartConnect(String msg) {
        tcpSocket.startTcpSocket(onConnectSocketListener.getConnectParameter().getDeviceIP(),
                onConnectSocketListener.getConnectParameter().getDevicePort());
        tcpSocket.setOnConnectionStateListener(new OnConnectionStateListener() {
            @Override
            public void onSuccess() {
                onConnectSocketListener.connectSocketSuccess("连接socket成功");
                sendMsg(msg);
            }

            @Override
            public void onFailed(int err) {
                MLog.i("ApLibrary", "连接失败");
                reConnect();
            }

            @Override
            public void getMac(String mac) {
                onConnectSocketListener.getMac(mac);
                stopIO();
            }

            @Override
            public ConnectParameter getConnectParameter() {
                return onConnectSocketListener.getConnectParameter();
            }
        });
    }

    /**
     * Progress text is reported right after the message is handed to the socket, without waiting
     * for any reply.
     */
    public void sendMsg(String msg) {
        tcpSocket.sendTcpMessage(msg);
        onConnectSocketListener.sendData("发送用户名和密码成功");
    }

    /**
     * Pending retries are removed first, because a queued retry would call startConnect, which
     * recreates the socket through initSocket.
     */
    public void stopSocket() {
        retryHandler.removeCallbacksAndMessages(null);
        if (tcpSocket != null) {
            tcpSocket.stopTcpConnection();
            tcpSocket.stopTcpIO();
            tcpSocket = null;
        }
    }

    private void stopIO() {
        tcpSocket.stopTcpIO();
    }
}
