/*
 * Contract for an adapter whose per-bit visibility states can be read and set, optionally per
 * Constants.Type. Registered listeners receive the old and new visibility on each change.
 */
package com.elneria.recyclerview.adapterinterface.widget;

import com.elneria.recyclerview.widget.Constants;

public interface MultiStateAdapter {
    int getVisibility(int bit);

    int getVisibility(int bit, Constants.Type type);

    void setVisibility(int bit, int state);

    void setVisibility(int bit, int state, Constants.Type type);

    void addOnVisibilityChanged(OnVisibilityChangedListener listener);

    public interface OnVisibilityChangedListener {
        void onVisibilityChanged(MultiStateAdapter adapter, int oldVisibility, int currentVisibility);
    }
}
