/*
 * Opens the Wi-Fi network dialog with BSSID-plus-SSID text from WifiMacLabelFormatter and emits
 * the chosen network's BSSID through WifiMacMapper.
 */
package com.fenvolia.taskerm.profile;

import android.app.Activity;

import io.reactivex.functions.Function;
import io.reactivex.Single;

import com.fenvolia.taskerm.dialog.DialogFactory;

import kotlin.jvm.functions.Function2;

final class WifiMacPicker implements Function2<Activity, ProfileVariable, Single<String>> {
    public static final WifiMacPicker INSTANCE = new WifiMacPicker();

    @Override
    public final Single<String> invoke(Activity activity, ProfileVariable variable) {
        return DialogFactory.dialogPickWifiNetwork(activity, WifiMacLabelFormatter.INSTANCE).map((Function) WifiMacMapper.INSTANCE);
    }

    WifiMacPicker() {
    }
}
