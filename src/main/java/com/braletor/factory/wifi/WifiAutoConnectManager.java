/*
 * Builds a WPA-PSK network configuration from a name and password and has the WifiManager add it
 * and then enable it, which also disables the other configured networks.
 */
package com.braletor.factory.wifi;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

/**
 * Joins an access point through the WifiManager: adds its configuration and enables it.
 */
public class WifiAutoConnectManager {

    public enum WifiCipherType {
        WIFICIPHER_WPA
    }

    private final WifiManager wifiManager;

    public WifiAutoConnectManager(WifiManager wifiManager) {
        this.wifiManager = wifiManager;
    }

    public void connectWifi(String ssid, String password, WifiCipherType type) {
        WifiConfiguration config = new WifiConfiguration();
        // WifiConfiguration reads quoted values as plain text, so a name X is stored as "X", and
        // the key the same way.
        config.SSID = "\"" + ssid + "\"";
        config.preSharedKey = "\"" + password + "\"";
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        // addNetwork returns the new network's id, which enableNetwork needs; true asks it to
        // connect now.
        int netId = wifiManager.addNetwork(config);
        wifiManager.enableNetwork(netId, true);
    }
}
