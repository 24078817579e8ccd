package com.example.aplibrary.listener;

/**
 * Description: 接收服务器端发来的消息
 *
 */
public interface OnMessageReceiveListener {
    /**
     * 发生消息
     */
    void onMessageReceived(String msg);
}
