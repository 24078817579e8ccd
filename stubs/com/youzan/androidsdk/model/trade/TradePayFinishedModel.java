// Stand-in for the Youzan shop SDK: a finished shop payment.
package com.youzan.androidsdk.model.trade;

public class TradePayFinishedModel {
}
