// Stand-in for the Youzan shop SDK: the shop page asks for WeChat Pay through a mini program.
package com.youzan.androidsdk.event;

import android.content.Context;

import com.youzan.androidsdk.model.goods.WxPayModel;

public abstract class AbsWxPayEvent extends Event {
    public abstract void call(Context context, WxPayModel model);
}
