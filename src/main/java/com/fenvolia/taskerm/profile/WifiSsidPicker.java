/*
 * Opens the Wi-Fi network dialog with WifiSsidSelector as its text function and emits the chosen
 * network's SSID through WifiSsidMapper.
 */
package com.fenvolia.taskerm.profile;

import android.app.Activity;

import io.reactivex.functions.Function;
import io.reactivex.Single;

import com.fenvolia.taskerm.dialog.DialogFactory;

import kotlin.jvm.functions.Function2;

final class WifiSsidPicker implements Function2<Activity, ProfileVariable, Single<String>> {
    public static final WifiSsidPicker INSTANCE = new WifiSsidPicker();

    @Override
    public final Single<String> invoke(Activity activity, ProfileVariable variable) {
        return DialogFactory.dialogPickWifiNetwork(activity, WifiSsidSelector.INSTANCE).map((Function) WifiSsidMapper.INSTANCE);
    }

    WifiSsidPicker() {
    }
}
