// Stand-in for the GDT (Tencent) ad SDK: told when a complaint about an ad was sent.
package com.qq.e.comm.listeners;

public interface NegativeFeedbackListener {
    void onComplainSuccess();
}
