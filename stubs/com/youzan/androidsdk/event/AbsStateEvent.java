// Stand-in for the Youzan shop SDK: the shop page has loaded.
package com.youzan.androidsdk.event;

import android.content.Context;

public abstract class AbsStateEvent extends Event {
    public abstract void call(Context context);
}
