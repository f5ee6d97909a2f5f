package com.fenvolia.taskerm.profile;

import android.app.Activity;

import b.a.d.g;
import b.a.l_2;

import com.fenvolia.taskerm.dialog.DialogFactory;

import kotlin.jvm.functions.Function2;

final class BluetoothNamePicker implements Function2<Activity, PickerTask, l_2<String>> {
    public static final BluetoothNamePicker INSTANCE = new BluetoothNamePicker();

    @Override
    public final l_2<String> invoke(Activity activity, PickerTask pickerTask) {
        // Lists paired devices; BluetoothNameMapper stores the chosen device's name and throws
        // when it has none.
        l_2<String> c = DialogFactory.dialogPickPairedBluetoothDevice(activity).c((g) BluetoothNameMapper.INSTANCE);
        return c;
    }

    BluetoothNamePicker() {
    }
}
