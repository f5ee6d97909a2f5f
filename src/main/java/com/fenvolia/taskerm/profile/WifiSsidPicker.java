package com.fenvolia.taskerm.profile;

import android.app.Activity;

import b.a.d.g;
import b.a.l_2;

import com.fenvolia.taskerm.dialog.DialogFactory;

import kotlin.jvm.functions.Function2;

final class WifiSsidPicker implements Function2<Activity, PickerTask, l_2<String>> {
    public static final WifiSsidPicker INSTANCE = new WifiSsidPicker();

    @Override
    public final l_2<String> invoke(Activity activity, PickerTask pickerTask) {
        // WifiSsidSelector gives the dialog each scan result's SSID; WifiSsidMapper stores the
        // chosen result's SSID.
        l_2<String> c = DialogFactory.dialogPickWifiNetwork(activity, WifiSsidSelector.INSTANCE).c((g) WifiSsidMapper.INSTANCE);
        return c;
    }

    WifiSsidPicker() {
    }
}
