package com.elneria.callback;

/**
 * Share callback. isShare says whether to share at all; shareType picks the target, and the second
 * overload also says whether sharing started from the photo album.
 */
public interface IShare {

    /**
     * @param isShare
     *          YES : 分享
     *          NO :不分享
     * @param shareType
     *
     *      *  SHARE_TO_FRIENDS           占位
     *      *  SHARE_TO_WECHAT            微信朋友圈 1
     *      *  SHARE_TO_SINA              新浪微博  2
     *      *  SHARE_TO_SINA_FRIEND      占位
     *      *  SHARE_TO_WXSESSION         微信好友  4
     *      *  SHARE_TO_QQ                5 qq好友
     *      *  SHARE_TO_QQ_ZONE           qq空间  6
     *
     */
    void share(boolean isShare, int shareType);

    /*是否从相册进的分享*/
    void share(boolean isShare, int shareType,boolean isFromPhoto);
}
