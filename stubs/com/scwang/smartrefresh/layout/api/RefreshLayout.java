// Replacement for SmartRefreshLayout's RefreshLayout (com.scwang.smartrefresh.layout.api): the layout that refreshes.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    /** Ends the refresh: the content slides back. */
    void finishRefresh();
}
