/*
 * Shared push strings: a log tag, an account tag, a broadcast action, a template, plus a static
 * token field any code can overwrite.
 */
package com.elneria.push;

public class PushConstant {
    public static String PUSH_TAG = "pushMsg";
    /**
     * 用户信息
     */
    public static String ACCOUNT_TAG = "accountMsg";
    /**
     * 广播action
     */
    public static String PUSH_ACTION = "push_tag";

    /**
     * 广播解析对象模板
     */
    public static String PUSH_MATCH_HTML = "AAAAA";

    /**
     * token
     */
    public static String token;
}
