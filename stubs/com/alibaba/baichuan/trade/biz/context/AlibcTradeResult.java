// Stand-in for Alibaba Baichuan: a finished trade.
package com.alibaba.baichuan.trade.biz.context;

public class AlibcTradeResult {
}
