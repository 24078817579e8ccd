// Replacement for achartengine's PanListener (org.achartengine.tools).
package org.achartengine.tools;

public interface PanListener {
    void panApplied();
}
