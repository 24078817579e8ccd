/*
 * Keeps one TCP connection to a device and reports to an OnConnectionStateListener. startTcpSocket
 * connects on a pooled thread, and then a second pooled task reads incoming bytes, turns each
 * chunk into hex and passes it to the listener's getMac. The socket, input stream and writer are
 * shared fields that the connect task sets and that the send, receive and stop methods use.
 * stopTcpIO closes only the connection so the instance can connect again, while stopTcpConnection
 * also shuts down the pool and leaves it null.
 */
package com.example.aplibrary.socket;

import android.content.Context;
import android.util.Log;

import com.example.aplibrary.listener.OnConnectionStateListener;
import com.example.aplibrary.tools.MLog;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TCPSocket {
    private static final String TAG = "TCPSocket";
    private Socket mSocket;
    private InputStream inputStream;
    private ExecutorService mThreadPool;
    private PrintWriter pw;
    private Context mContext;
    private OnConnectionStateListener mListener;

    public TCPSocket(Context context){
        mContext=context;
        int CPU_COUNT=Runtime.getRuntime().availableProcessors();
        // The pool has two threads per processor, and each connection holds one thread for its
        // whole receive loop.
        mThreadPool=Executors.newFixedThreadPool(CPU_COUNT*2);
    }
    /*
    创建并维护TCP连接
     */
    public void startTcpSocket(String serverIP,String serverPort) {
            mThreadPool.execute(new Runnable() {
                @Override
                public void run() { //创建tcp连接
                    // Integer.valueOf throws NumberFormatException for a non-numeric port, which
                    // leaves the task with no listener call. A failed connect reports code 1.
                    if (startTcpConnection(serverIP,Integer.valueOf(serverPort))) { //创建后启动loop线程接收服务端数据
                        startReceiveTcpThread();
                        if(mListener!=null) mListener.onSuccess();
                    }else {
                        if(mListener!=null) mListener.onFailed(1);
                    }
                }
            });
    }
    public void setOnConnectionStateListener(OnConnectionStateListener listener) {
        mListener = listener;
    }
    /*
    启动tcp 连接接收线程，并开启loop循环，
    一直接收设备返回的消息
     */
    private void startReceiveTcpThread() {
        // Captured so the catch checks the socket this loop read from, even after a stop method
        // has set mSocket to null.
        final Socket socket = mSocket;
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String s;
                    byte[] byteArray = new byte[1024];
                    int len;

                    MLog.i(TAG, "-----收到消息inputStream=" + inputStream.available());
                    while ((len = inputStream.read(byteArray)) != -1) {
                        // A 3-byte read of 0x01, 0x02 and 0xAB becomes "0102ab" and reaches the
                        // listener as one message. Chunks follow read boundaries, not message
                        // boundaries.
                        s = bytesToHexString(byteArray, len);
                        MLog.i(TAG, "-----收到消息s=" + s);
                        handleReceiveTcpMessage(s);
                    }
                    // End of stream means the device closed its side, and the connection is torn
                    // down without telling the listener.
                    stopTcpIO();
                } catch (IOException e) {
                    e.printStackTrace();
                    // A socket that the stop methods did not close has lost its connection: it is
                    // closed so the next start opens a new one, and the listener is told.
                    if (!socket.isClosed()) {
                        stopTcpIO();
                        if(mListener!=null) mListener.onFailed(1);
                    }
                }
            }
        });
    }

    public static String bytesToHexString(byte[] data, int len){
        StringBuilder stringBuilder = new StringBuilder("");
        if (data == null || data.length <= 0) {
            return null;
        }
        for (int i = 0; i < len; i++) {//读取多少个字节就遍历多少个
            int v = data[i] & 0xFF;//这里是为了将byte转化为int：
            //byte&0xff的意思就是先将byte转型为int，再进行与运算。因为byte是占八位的，int是32位的，
            //如果byte的最高位（即最左边哪个值，包括符号位）是1的话，那么转int时，这个数会是负数，因为int高位补1。
            // 这样的话，要想转换成int值仍然相等，就要把高于8位的位都变成0，所以才要和0xff进行与运算。
            String hv = Integer.toHexString(v);//toHexString()的意思是转化为16进制
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /*
    处理设备返回的消息
     */

    private void handleReceiveTcpMessage(String message) {
        Log.d(TAG,"接收 tcp 消息："+message);
        if(mListener!=null) mListener.getMac(message);
    }
    /*
    发送消息至设备，println 会在消息尾部追加换行
     */
    public void sendTcpMessage(String msg) {
        // pw is set only by a successful startTcpConnection, so sending before that throws
        // NullPointerException. The auto-flushing writer sends each line at once, and PrintWriter
        // reports write errors through checkError instead of throwing, so this logs success either
        // way.
        pw.println(msg);
        Log.d(TAG, "tcp 消息发送成功..." + "json=" + msg.toString());
    }
    /*
    创建 TCP 连接
     */
    private boolean startTcpConnection(String ip, int port) {
        try {
            // An existing socket is reused and only its streams are wrapped again. A new socket
            // needs mListener set, since a null listener throws here and the catch turns that into
            // false.
            if (mSocket == null) {
                mSocket = new Socket(ip, port);
                //按连接参数设置socket是否保持连接
                mSocket.setKeepAlive(mListener.getConnectParameter().isKeepAlive());
            }
            inputStream = mSocket.getInputStream();
            OutputStream os = mSocket.getOutputStream();
            // No charset is given, so text is encoded with the platform default, unlike the UTF-8
            // writer in SocketThread.
            pw = new PrintWriter(new BufferedWriter(new OutputStreamWriter(os)), true);
            Log.d(TAG, "tcp 创建成功...");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
    /*
    断开 TCP 连接
     */
    public void stopTcpConnection() {
        try {
            // Closing the input stream also closes the socket, so a receive loop blocked in read
            // fails with IOException, sees the socket closed and skips onFailed.
            if (inputStream != null) inputStream.close();
            if (pw != null) pw.close();
            // Shutdown lets running tasks finish, but the null pool makes any later startTcpSocket
            // throw.
            if (mThreadPool != null) { mThreadPool.shutdown(); mThreadPool = null; }
            if (mSocket != null) { mSocket.close(); mSocket = null; }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void stopTcpIO() {
        try {
            if (inputStream != null) inputStream.close();
            if (pw != null) pw.close();

            if (mSocket != null) { mSocket.close(); mSocket = null; }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
