package com.fenvolia.taskerm.profile;

import android.app.Activity;

import b.a.d.g;
import b.a.l_2;

import com.fenvolia.taskerm.dialog.DialogFactory;

import kotlin.jvm.functions.Function2;

final class WifiMacPicker implements Function2<Activity, PickerTask, l_2<String>> {
    public static final WifiMacPicker INSTANCE = new WifiMacPicker();

    @Override
    public final l_2<String> invoke(Activity activity, PickerTask pickerTask) {
        // WifiMacLabelFormatter supplies "BSSID (SSID)" text to the dialog, while WifiMacMapper
        // stores the BSSID alone.
        l_2<String> c = DialogFactory.dialogPickWifiNetwork(activity, WifiMacLabelFormatter.INSTANCE).c((g) WifiMacMapper.INSTANCE);
        return c;
    }

    WifiMacPicker() {
    }
}
