// Replacement for achartengine's ZoomListener (org.achartengine.tools).
package org.achartengine.tools;

public interface ZoomListener {
    void zoomApplied(ZoomEvent e);

    void zoomReset();
}
