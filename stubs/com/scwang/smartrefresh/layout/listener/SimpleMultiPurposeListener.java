// Replacement for SmartRefreshLayout's SimpleMultiPurposeListener (com.scwang.smartrefresh.layout.listener): the header's moves.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class SimpleMultiPurposeListener {
    /** The content is pulled down by offset pixels; percent is offset over headerHeight. */
    public void onHeaderPulling(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {
    }

    /** The content slides back (or to the refresh height) after release. */
    public void onHeaderReleasing(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {
    }
}
