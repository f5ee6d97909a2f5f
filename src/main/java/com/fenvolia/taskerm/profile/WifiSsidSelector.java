/*
 * Gives the Wi-Fi dialog in WifiSsidPicker the plain SSID of each scan result.
 */
package com.fenvolia.taskerm.profile;

import android.net.wifi.ScanResult;

import kotlin.jvm.functions.Function1;

final class WifiSsidSelector implements Function1<ScanResult, String> {
    public static final WifiSsidSelector INSTANCE = new WifiSsidSelector();

    @Override
    public final String invoke(ScanResult scanResult) {
        return scanResult.SSID;
    }

    WifiSsidSelector() {
    }
}
