// Stand-in for Espressif ESP-Touch: one provisioning result.
package com.espressif.iot.esptouch;

public interface IEsptouchResult {
    boolean isSuc();

    boolean isCancelled();

    String getBssid();
}
