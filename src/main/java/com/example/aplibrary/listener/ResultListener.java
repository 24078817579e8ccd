/*
 * Receives an int state and a message describing a send result.
 */
package com.example.aplibrary.listener;

public interface ResultListener {

    /**
     * 发送结果
     */
    void onResult(int state, String msg);
}
