// Replacement for SmartRefreshLayout's RefreshHeader (com.scwang.smartrefresh.layout.api): the header of a pull (none is drawn here).
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
}
