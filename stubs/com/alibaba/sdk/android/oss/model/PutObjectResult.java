// Stand-in for the Alibaba OSS upload client: a finished upload.
package com.alibaba.sdk.android.oss.model;

public class PutObjectResult {
}
