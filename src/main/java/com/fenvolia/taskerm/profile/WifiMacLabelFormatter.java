/*
 * Builds the text WifiMacPicker gives the Wi-Fi dialog for each scan result: the BSSID followed by
 * the SSID in parentheses, as in "<bssid> (<ssid>)".
 */
package com.fenvolia.taskerm.profile;

import android.net.wifi.ScanResult;

import kotlin.jvm.functions.Function1;

final class WifiMacLabelFormatter implements Function1<ScanResult, String> {
    public static final WifiMacLabelFormatter INSTANCE = new WifiMacLabelFormatter();

    @Override
    public final String invoke(ScanResult scanResult) {
        return scanResult.BSSID + " (" + scanResult.SSID + ")";
    }

    WifiMacLabelFormatter() {
    }
}
