package com.fenvolia.taskerm.profile;

import android.net.wifi.ScanResult;

import b.a.d.g;

final class WifiMacMapper<T, R> implements g<ScanResult, String> {
    public static final WifiMacMapper INSTANCE = new WifiMacMapper();

    WifiMacMapper() {
    }

    @Override
    public final String apply(ScanResult scanResult) {
        // Keeps only the BSSID and drops the SSID text that the label adds.
        return scanResult.BSSID;
    }
}
