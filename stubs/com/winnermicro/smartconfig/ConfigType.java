// Stand-in for WinnerMicro smart config (Wi-Fi provisioning of a device): how the settings are sent.
package com.winnermicro.smartconfig;

public enum ConfigType { UDP }
