// Stand-in for the Alibaba OSS upload client: where upload credentials come from (the local store needs none).
package com.alibaba.sdk.android.oss.common.auth;

public interface OSSCredentialProvider {
}
