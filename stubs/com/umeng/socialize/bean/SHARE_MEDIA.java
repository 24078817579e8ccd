// Stand-in for Umeng social: the platforms that sign-in and share name.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA { QQ, QZONE, SINA, WEIXIN }
