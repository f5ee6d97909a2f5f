/*
 * Reads the BSSID of the chosen scan result and stores it as the value for WifiMacPicker.
 */
package com.fenvolia.taskerm.profile;

import android.net.wifi.ScanResult;

import io.reactivex.functions.Function;

final class WifiMacMapper<T, R> implements Function<ScanResult, String> {
    public static final WifiMacMapper INSTANCE = new WifiMacMapper();

    WifiMacMapper() {
    }

    @Override
    public final String apply(ScanResult scanResult) {
        return scanResult.BSSID;
    }
}
