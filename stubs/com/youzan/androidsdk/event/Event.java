// Stand-in for the Youzan shop SDK: an event that the shop page raises through its JavaScript bridge.
package com.youzan.androidsdk.event;

public abstract class Event {
}
