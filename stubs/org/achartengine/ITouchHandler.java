// Replacement for achartengine's ITouchHandler (org.achartengine): turns touches on a chart view into pans and zooms.
package org.achartengine;

import android.view.MotionEvent;

import org.achartengine.tools.PanListener;
import org.achartengine.tools.ZoomListener;

public interface ITouchHandler {
    boolean handleTouch(MotionEvent event);

    void addZoomListener(ZoomListener listener);

    void removeZoomListener(ZoomListener listener);

    void addPanListener(PanListener listener);

    void removePanListener(PanListener listener);
}
