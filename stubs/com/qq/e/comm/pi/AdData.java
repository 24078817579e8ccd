// Stand-in for the GDT (Tencent) ad SDK: what a loaded ad shows (no ad loads here).
package com.qq.e.comm.pi;

import java.util.Map;

public class AdData {
    public String eCPMLevel;
    public double eCPM;

    public String getTitle() {
        return null;
    }

    public String getDesc() {
        return null;
    }

    public int getAdPatternType() {
        return 0;
    }

    public int getVideoDuration() {
        return 0;
    }

    public Map<String, Object> getExtraInfo() {
        return null;
    }

    public <T> T getProperty(Class<T> type) {
        return null;
    }

    public interface VideoPlayer {
        int getVideoState();

        int getDuration();

        int getCurrentPosition();
    }
}
