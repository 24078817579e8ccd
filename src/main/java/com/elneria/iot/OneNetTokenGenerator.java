package com.elneria.iot;

/**
 * Stand-in for the OneNET token signer that OneNetMqttClient.kt calls: the product's access key is not in
 * the code and none is made, so no token is signed; the OneNET broker then refuses the connection.
 */
public final class OneNetTokenGenerator {

    private OneNetTokenGenerator() {
    }

    /** The device's MQTT password: none without the product's key. */
    public static String mqttToken(String deviceName) {
        return "";
    }

    /** The sub-device's SAS token: none without the product's key. */
    public static String subToken(String deviceName) {
        return "";
    }
}
