// Stand-in for the Alibaba OSS upload client: a failure on this side (here: the file could not be stored).
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {
    public ClientException(Throwable cause) {
        super(cause);
    }
}
