/*
 * Sends a one-line JSON body with SSID and KEY fields through a SocketThread and receives that
 * thread's status messages, where MHandler reads the what codes SocketThread posts: 1 after
 * connecting and 0 after a failure.
 */
package com.example.aplibrary.socket;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.example.aplibrary.tools.MLog;

import java.lang.ref.WeakReference;

public class ApLinkHelp {

    private SocketThread socketThread;

    /**
     * The send runs on its own thread because SocketThread.send blocks while reading replies until
     * the peer ends the stream.
     */
    private void sendData() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                String sendBody = "{\"SSID\":" + "\"EXAMPLE_2.4G\"" + ","
                        + "\"KEY\":" + "\"YOUR_WIFI_PASSWORD\"" + "}\r\n";
                MLog.e(TAG, "sendBody");
                socketThread.send(sendBody);
            }
        }.start();
    }

    static String TAG = "ApLinkHelp:";

    public static class MHandler extends Handler {
        WeakReference<Activity> act;

        public MHandler(Activity act) {
            this.act = new WeakReference<Activity>(act);
        }

        @Override
        public void dispatchMessage(Message msg) {
            // The base dispatch runs first, so a message callback or handleMessage acts before
            // this switch.
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 0:
                    break;
                case 1:
                    MLog.i("jdoe", msg.obj.toString());
            }
        }
    }
}
