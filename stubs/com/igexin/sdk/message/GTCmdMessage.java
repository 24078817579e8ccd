// Stand-in for the Getui push SDK: the result of a push command (tag, alias, feedback), by action code.
package com.igexin.sdk.message;

public class GTCmdMessage {
    protected int action;
    protected String sn;
    protected String code;

    public int getAction() {
        return action;
    }

    public String getSn() {
        return sn;
    }

    public String getCode() {
        return code;
    }
}
