/*
 * Reads the SSID of the chosen scan result and stores it as the value for WifiSsidPicker.
 */
package com.fenvolia.taskerm.profile;

import android.net.wifi.ScanResult;

import io.reactivex.functions.Function;

final class WifiSsidMapper<T, R> implements Function<ScanResult, String> {
    public static final WifiSsidMapper INSTANCE = new WifiSsidMapper();

    WifiSsidMapper() {
    }

    @Override
    public final String apply(ScanResult scanResult) {
        return scanResult.SSID;
    }
}
