// Stand-in for the Youzan shop SDK: the shop page asks for a file chooser.
package com.youzan.androidsdk.event;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

public abstract class AbsChooserEvent extends Event {
    public abstract void call(Context context, Intent chooserIntent, int requestCode) throws ActivityNotFoundException;
}
