/*
 * Runs a one-shot Wi-Fi provisioning broadcast of the given SSID and password while listening on
 * UDP port 65534 for the first non-empty datagram. Results reach the caller only through the
 * supplied Handler: UDP_REV_MESSAGE_SUCCESS with the received bytes as colon-separated hex in
 * msg.obj, or UDP_REV_MESSAGE_FAILURE. startLink launches a receiver thread and a sender thread
 * that coordinate through two volatile flags, isThreadDisable ending the receive loop and
 * isStopped suppressing the receiver's own failure message. stopLink sets both flags and stops the
 * sender.
 */
package com.velrelix;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiManager.MulticastLock;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.elneria.commonlibrary.log.ElneriaLog;
import com.winnermicro.smartconfig.ConfigType;
import com.winnermicro.smartconfig.IOneShotConfig;
import com.winnermicro.smartconfig.SmartConfigFactory;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.net.SocketTimeoutException;

/**
 * UDP辅助类
 *
 */
public class LSDUDPHelper {

    public static final int UDP_REV_MESSAGE_SUCCESS = 100;
    public static final int UDP_REV_MESSAGE_FAILURE = 101;

    private Context context;
    private String ssid;
    private String pwd;
    /**
     * Messages are sent from the background threads; the Handler's Looper decides where they are
     * handled.
     */
    private Handler handler;

    //是否允许线程
    private volatile boolean isThreadDisable;
    // Set by stopLink, and by the sender once it has posted its failure: the receive loop then
    // posts no failure of its own.
    private volatile boolean isStopped;

    private SmartConfigFactory factory = null;
    private IOneShotConfig oneshotConfig = null;

    private WifiManager wifiManager = null;

    public LSDUDPHelper(Context context, String ssid, String pwd, Handler handler) {
        this.context = context;
        this.ssid = ssid;
        this.pwd = pwd;
        this.handler = handler;

        factory = new SmartConfigFactory();
        oneshotConfig = factory.createOneShotConfig(ConfigType.UDP);

        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Both threads run in the background and share isThreadDisable. Either thread, or stopLink, can
     * set it to end the receive loop.
     */
    public void startLink() {
        // Neither flag is ever cleared, so a helper supports one run: after a finished run or
        // stopLink, a new receive loop would find isThreadDisable set and never listen.
        UDPRevThread udpRevThread = new UDPRevThread();
        new Thread(udpRevThread).start();

        new Thread(new UDPReqThread()).start();
    }

    /**
     * Stops sending and ends the receive loop within one socket timeout.
     */
    public void stopLink() {
        // isStopped is written before isThreadDisable, so a receiver that sees the loop flag
        // already sees isStopped and posts no failure.
        isStopped = true;
        isThreadDisable = true;
        oneshotConfig.stop();
    }

    public boolean isWifiApEnabled() {
        return getWifiApState() == WIFI_AP_STATE.WIFI_AP_STATE_ENABLED;
    }

    //通过反射读取热点状态
    private WIFI_AP_STATE getWifiApState() {
        try {
            // getWifiApState is looked up by name at run time; any exception, including a missing
            // method, yields WIFI_AP_STATE_FAILED.
            Method method = wifiManager.getClass().getMethod("getWifiApState");

            int tmp = ((Integer) method.invoke(wifiManager));
            // 大于10的状态值减去10
            if (tmp > 10) {
                // E.g. 13 becomes 3, the ordinal of WIFI_AP_STATE_ENABLED; exactly 10 is left as
                // is.
                tmp = tmp - 10;
            }

            // The value is used as an ordinal, so 5 or more, or a negative value, throws and is
            // caught as WIFI_AP_STATE_FAILED; reordering the enum changes every mapping.
            return WIFI_AP_STATE.class.getEnumConstants()[tmp];
        } catch (Exception e) {
            e.printStackTrace();
            return WIFI_AP_STATE.WIFI_AP_STATE_FAILED;
        }
    }

    class UDPRevThread implements Runnable {
        private MulticastLock lock;

        public UDPRevThread() {
            WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // Held only around each receive so the Wi-Fi stack passes broadcast and multicast
            // packets to the socket, which it may otherwise filter.
            lock = manager.createMulticastLock("UDPwifi");
        }

        @Override
        public void run() {
            StartListen();
        }

        public void StartListen() {
            // UDP服务器监听的端口
            Integer port = 65534;
            // 接收的字节大小，客户端发送的数据不能超过这个大小
            byte[] message = new byte[100];
            DatagramSocket datagramSocket = null;
            String revMsg = "";
            try {
                // 建立Socket连接
                datagramSocket = new DatagramSocket(port);
                datagramSocket.setBroadcast(true);
                // A one-second timeout returns control each second so the loop can see
                // isThreadDisable; stopLink therefore takes up to about a second to end listening.
                datagramSocket.setSoTimeout(1000);

                // One packet with the 100-byte buffer is reused for every receive; longer
                // datagrams are cut to 100 bytes.
                DatagramPacket datagramPacket = new DatagramPacket(message,
                        message.length);
                try {
                    while (!isThreadDisable) {
                        ElneriaLog.d("UDPHelper","准备接受");

                        // Acquired and released once per iteration so the lock's count stays
                        // balanced even on a timeout.
                        lock.acquire();
                        try {
                            // 准备接收数据
                            datagramSocket.receive(datagramPacket);

                            StringBuilder hexadecimal = new StringBuilder();
                            // Each byte becomes two lowercase hex digits and a colon, negative
                            // bytes included; bytes 0x0A and 0xFF end up as 0a:ff once the last
                            // colon is removed.
                            for(int i=0,len=datagramPacket.getLength();i<len;++i)
                            {
                                hexadecimal.append(String.format("%02x",datagramPacket.getData()[i]));
                                hexadecimal.append(":");
                            }
                            // A zero-length datagram leaves the builder empty, so revMsg stays
                            // empty and listening continues.
                            if (hexadecimal.length() > 0) {
                                hexadecimal.deleteCharAt(hexadecimal.length()-1);
                            }

                            revMsg = hexadecimal.toString();

                            ElneriaLog.d("UDPHelper",datagramPacket.getAddress().getHostAddress().toString() + ":" +revMsg);
                            if (!TextUtils.isEmpty(revMsg)) {
                                isThreadDisable = true;
                            }
                        } catch (SocketTimeoutException e) {
                        } finally {
                            lock.release();
                        }
                    }
                    // Sending ended (or Wi-Fi and the hotspot were off) and no device replied.
                    if (TextUtils.isEmpty(revMsg) && !isStopped) {
                        Message msg = handler.obtainMessage();
                        msg.what = UDP_REV_MESSAGE_FAILURE;
                        handler.sendMessage(msg);
                    }
                } catch (IOException e) {
                    // Any receive error other than a timeout ends the loop and reports failure.
                    e.printStackTrace();
                    isThreadDisable = true;
                    Message msg = handler.obtainMessage();
                    msg.what = UDP_REV_MESSAGE_FAILURE;
                    handler.sendMessage(msg);
                }
                // 关闭Socket连接
                datagramSocket.close();
                // SocketException指创建Socket时产生的异常
            } catch (SocketException e) {
                // Creating or binding the socket failed, for instance with the port already in
                // use; revMsg is still empty, so no success follows.
                e.printStackTrace();
                isThreadDisable = true;
                Message msg = handler.obtainMessage();
                msg.what = UDP_REV_MESSAGE_FAILURE;
                handler.sendMessage(msg);
            } finally {
                // Runs on every exit path and is the only place success is posted.
                if (!TextUtils.isEmpty(revMsg)) {
                    Message msg = handler.obtainMessage();
                    msg.obj = revMsg;
                    msg.what = UDP_REV_MESSAGE_SUCCESS;
                    handler.sendMessage(msg);
                }
            }
        }
    }

    class UDPReqThread implements Runnable {
        @Override
        public void run() {
            try {
                // Broadcasting starts only if Wi-Fi or the hotspot is on; otherwise the finally
                // block at once ends the receive loop, which then posts failure unless stopLink
                // has run.
                if (wifiManager.isWifiEnabled() || isWifiApEnabled()) {
                    oneshotConfig.start(ssid, pwd, 62, context);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // isStopped is set first so the receiver does not post a second failure.
                isStopped = true;
                isThreadDisable = true;
                Message msg = handler.obtainMessage();
                msg.what = UDP_REV_MESSAGE_FAILURE;
                handler.sendMessage(msg);
            }finally {
                ElneriaLog.d("UDPHelper","断开连接");
                // Whether start returns or throws, the receive loop is ended here within one
                // socket timeout.
                isThreadDisable = true;
                oneshotConfig.stop();
            }
        }
    }


    public enum WIFI_AP_STATE {
        WIFI_AP_STATE_DISABLING,
        WIFI_AP_STATE_DISABLED,
        WIFI_AP_STATE_ENABLING,
        WIFI_AP_STATE_ENABLED,
        WIFI_AP_STATE_FAILED
    }
}
