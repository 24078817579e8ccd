package com.elneria.browserlibrary;

/**
 * One icon of the web page's title bar menu, as the page's script describes it: the icon, the
 * content it shares or opens, its red dot, and the native screen it may stand for.
 */
public class RightIconItem {
    private int id;
    private int type;
    private int nativeType;
    private String content;
    private String iconUrl;
    private String iconName;
    private String functionName;
    private boolean redDotShow;
    private int redDotType;
    private int redDotNum;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getNativeType() {
        return nativeType;
    }

    public void setNativeType(int nativeType) {
        this.nativeType = nativeType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public boolean isRedDotShow() {
        return redDotShow;
    }

    public void setRedDotShow(boolean redDotShow) {
        this.redDotShow = redDotShow;
    }

    public int getRedDotType() {
        return redDotType;
    }

    public void setRedDotType(int redDotType) {
        this.redDotType = redDotType;
    }

    public int getRedDotNum() {
        return redDotNum;
    }

    public void setRedDotNum(int redDotNum) {
        this.redDotNum = redDotNum;
    }
}
