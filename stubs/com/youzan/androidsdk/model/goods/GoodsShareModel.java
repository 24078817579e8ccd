// Stand-in for the Youzan shop SDK: goods that the shop page asks to share.
package com.youzan.androidsdk.model.goods;

public class GoodsShareModel {
    private String imgUrl;
    private String desc;
    private String title;
    private String link;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getDesc() {
        return desc;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }
}
