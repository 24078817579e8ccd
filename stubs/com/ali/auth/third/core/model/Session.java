// Stand-in for Alibaba auth: the signed-in Taobao user (empty: nobody signs in here).
package com.ali.auth.third.core.model;

public class Session {
    public String nick;
    public String userid;
    public String openId;
    public String topAccessToken;
}
