// Stand-in for Alibaba Baichuan: how a shop page is to be shown.
package com.alibaba.baichuan.android.trade.model;

public class AlibcShowParams {
    public void setOpenType(OpenType openType) {
    }
}
