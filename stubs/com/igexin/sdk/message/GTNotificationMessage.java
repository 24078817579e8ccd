// Stand-in for the Getui push SDK: a notification message with its title and text.
package com.igexin.sdk.message;

public class GTNotificationMessage extends GTPushMessage {
    protected String title;
    protected String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
