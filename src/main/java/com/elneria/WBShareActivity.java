package com.elneria;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * 用于微博分享之后回调的类
 */
public class WBShareActivity extends WBShareCallBackActivity {
}
