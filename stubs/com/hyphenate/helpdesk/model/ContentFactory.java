// Stand-in for the Hyphenate customer-service SDK: builds the details that open a chat.
package com.hyphenate.helpdesk.model;

public class ContentFactory {
    public static VisitorInfo createVisitorInfo(String json) {
        return new VisitorInfo();
    }

    public static QueueIdentityInfo createQueueIdentityInfo(String json) {
        return new QueueIdentityInfo();
    }
}
