package com.fenvolia.taskerm.profile;

import android.app.Activity;

import b.a.d.g;
import b.a.l_2;

import com.fenvolia.taskerm.dialog.DialogFactory;

import kotlin.jvm.functions.Function2;

final class BluetoothMacPicker implements Function2<Activity, PickerTask, l_2<String>> {
    public static final BluetoothMacPicker INSTANCE = new BluetoothMacPicker();

    @Override
    public final l_2<String> invoke(Activity activity, PickerTask pickerTask) {
        // Same dialog as BluetoothNamePicker, but BluetoothMacMapper stores the device address
        // instead of its name.
        l_2<String> c = DialogFactory.dialogPickPairedBluetoothDevice(activity).c((g) BluetoothMacMapper.INSTANCE);
        return c;
    }

    BluetoothMacPicker() {
    }
}
