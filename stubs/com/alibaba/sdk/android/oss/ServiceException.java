// Stand-in for the Alibaba OSS upload client: a failure reported by the storage server (never, here).
package com.alibaba.sdk.android.oss;

public class ServiceException extends Exception {
}
