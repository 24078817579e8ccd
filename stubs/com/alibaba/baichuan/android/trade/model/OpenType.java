// Stand-in for Alibaba Baichuan: where a shop page opens.
package com.alibaba.baichuan.android.trade.model;

public enum OpenType { Auto }
