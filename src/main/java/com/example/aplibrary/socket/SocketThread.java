/*
 * Runs a TCP client on its own thread: run calls conn, which connects to a fixed address and port,
 * wraps the output in an auto-flushing UTF-8 PrintWriter, and posts what=1 to the outside handler
 * on success or what=0 on most failures. send relies on the client, writer and input stream that
 * conn sets. It writes one line, then reads replies until the peer ends the stream, logs them as
 * hex, and clears client so that the next send connects instead of sending.
 */
package com.example.aplibrary.socket;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.example.aplibrary.tools.MLog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.UnknownHostException;

public class SocketThread extends Thread {
    private InputStream inputStream;
    Context ctx;
    SharedPreferences sp;
    private String ip = "192.168.1.1";
    private int port = 65532;
    private String TAG = "socket thread";
    private int timeout = 10000;
    Handler outHandler;
    public Socket client = null;
    PrintWriter printWriter;
    private String TAG1 = "===Send===";
    String ssid;
    String password;

    public SocketThread(Handler outHandler, Context ctx, String ssid, String password) {
        this.outHandler = outHandler;
        this.ctx = ctx;
        this.ssid = ssid;
        this.password = password;
        MLog.i(TAG,"创建线程socket");
    }

    public void conn() throws IOException {
        BufferedReader in = null;
        try {
            MLog.i(TAG, "连接中……");
            //指定ip地址和端口号
            client = new Socket(ip, port);
            client.setKeepAlive(true);
            client.setTcpNoDelay(true);
            client.setReuseAddress(true);
            MLog.i(TAG, "连接成功");
            //往管道里打入数据
            printWriter = new PrintWriter(new BufferedWriter(new OutputStreamWriter(client.getOutputStream(), "UTF-8")), true);
            //接收服务器的响应
            in = new BufferedReader(new InputStreamReader(client.getInputStream()));
            inputStream = client.getInputStream();
            //通知外部连接成功
            Message message = outHandler.obtainMessage();
            message.obj = "xxxxxx";
            message.what = 1;
            outHandler.sendMessage(message);
        } catch (UnknownHostException e) {
            // This catch must come before the IOException one because UnknownHostException is its
            // subtype. It posts nothing to the handler, so the caller gets neither 1 nor 0 in this
            // case.
            MLog.i(TAG, "连接错误UnknownHostException 重新获取");
            // The reader exists only after the socket has connected and its writer was built, so
            // close runs only for failures after those steps.
            if (in != null) {
                close();
            }
            e.printStackTrace();
        } catch (IOException e) {
            MLog.i(TAG, "连接服务器io错误");
            if (in != null) {
                close();
            }
            outHandler.sendEmptyMessage(0);
            e.printStackTrace();
        } catch (Exception e) {
            MLog.i(TAG, "连接服务器错误" + "Exception" + e.getMessage());
            if (in != null) {
                close();
            }
            outHandler.sendEmptyMessage(0);
            e.printStackTrace();
        }
    }

    /**
     * 将字节数组的前 len 个字节转为十六进制字符串
     */
    public static String bytesToHexString(byte[] data, int len) {
        StringBuilder stringBuilder = new StringBuilder("");
        // Returns null for a null or empty array, and len must not exceed data.length or the loop
        // throws. For bytes 0x0A and 0xFF with len 2, hv is "a" and then "ff"; the first is padded
        // to "0a", which gives "0aff".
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

    /**
     * ascii to String
     */
    public static String byteArrayToStr(byte[] b) {

        if (b == null)
            return null;
        // Decodes with the platform default charset, so the result for non-ASCII bytes depends on
        // the device.
        return new String(b);
    }

    /**
     * 编码转换,转为utf-8编码
     *
     * @param str
     */
    public static String toUtf8(String str) {
        String result = null;
        try {
            // Encoding and decoding with the same charset gives back text equal to a well-formed
            // input. A null str throws NullPointerException, which this catch does not take.
            result = new String(str.getBytes("UTF-8"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
        return result;
    }

    public void startServerReplyListener(final BufferedReader reader) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response;
                try {
                    // readLine blocks and stops only at end of stream or on an error, and each
                    // line goes to standard output.
                    while ((response = reader.readLine()) != null) {
                        System.out.println("00000---" + response);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void run() {
        MLog.i(TAG, "线程socket开始运行");
        try {
            conn();
        } catch (IOException e) {
            e.printStackTrace();
        }
        MLog.i(TAG, "1.run开始");
    }

    public void send(String send) {
        try {

            // A null client means conn never succeeded or an earlier send finished, so this call
            // connects and does not send the message.
            if (client != null) {
                //发送
                MLog.i(TAG1, "发送" + send + "至" + client.getInetAddress().getHostAddress() + ":" + String.valueOf(client.getPort()));
                printWriter.println(send);
                MLog.i(TAG1, "发送成功 isConnect=" + client.isConnected() + "--isClose=" + client.isClosed());
                int len;
                byte[] byteArray = new byte[1024];
                // The loop blocks until the peer closes its side, so send returns only after the
                // device ends the stream or an error occurs. Each chunk of up to 1024 bytes is
                // logged as hex.
                while ((len = inputStream.read(byteArray)) != -1) {
                    String s = bytesToHexString(byteArray, len);
                    MLog.i(TAG, "-----收到消息s=" + s);
                }
                close();
                client = null;
            } else {
                MLog.i(TAG, "client 不存在");
                MLog.i(TAG, "连接不存在重新连接");
                conn();
            }

        } catch (Exception e) {
            MLog.i(TAG1, "send error");
            // Any failure while writing or reading posts what=0, the same code conn uses for a
            // failed connect.
            outHandler.sendEmptyMessage(0);
            e.printStackTrace();
        }
    }

    public void close() {
        try {
            if (client != null) {
                MLog.i(TAG, "close in");
                MLog.i(TAG, "close out");
                // Only the PrintWriter is closed, but closing the socket's output stream through
                // it also closes the socket; send then sets client to null.
                printWriter.close();
                MLog.i(TAG, "close client");
            }

        } catch (Exception e) {
            MLog.i(TAG, "close err");
            e.printStackTrace();
        }
    }
}
