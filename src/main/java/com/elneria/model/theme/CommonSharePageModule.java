/*
 * Serializable holder for the share page's top and bottom background images, each a string read
 * and written through a plain getter and setter with no validation.
 */
package com.elneria.model.theme;

import java.io.Serializable;

/**分享页的背景色*/

public class CommonSharePageModule implements Serializable {
    /**
     *分享页的上半部分图
     */
    private  String shareTopBackgroundIcon  ;
    /**
     * 分享页面的底部背景
     */
    private String shareBottomBackgroundIcon ;

    public String getShareTopBackgroundIcon() {
        return shareTopBackgroundIcon;
    }

    /**
     * Any string, including null, is stored as given.
     */
    public void setShareTopBackgroundIcon(String shareTopBackgroundIcon) {
        this.shareTopBackgroundIcon = shareTopBackgroundIcon;
    }

    public String getShareBottomBackgroundIcon() {
        return shareBottomBackgroundIcon;
    }

    public void setShareBottomBackgroundIcon(String shareBottomBackgroundIcon) {
        this.shareBottomBackgroundIcon = shareBottomBackgroundIcon;
    }


}
