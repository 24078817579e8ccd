// Stand-in for the GDT (Tencent) ad SDK: the view of a loaded feed ad (none loads here).
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import com.qq.e.comm.listeners.NegativeFeedbackListener;
import com.qq.e.comm.pi.AdData;

import java.util.Map;

public class NativeExpressADView extends FrameLayout {
    public String eCPMLevel;
    public double eCPM;

    public NativeExpressADView(Context context) {
        super(context);
    }

    public AdData getBoundData() {
        return null;
    }

    public Map<String, Object> getExtraInfo() {
        return null;
    }

    public void setNegativeFeedbackListener(NegativeFeedbackListener listener) {
    }

    public void render() {
    }

    public void destroy() {
    }

    public void sendWinNotification(Map<String, Object> info) {
    }

    public void sendLossNotification(Map<String, Object> info) {
    }
}
