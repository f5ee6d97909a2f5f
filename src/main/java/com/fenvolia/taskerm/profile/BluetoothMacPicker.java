/*
 * Opens the paired Bluetooth device dialog and emits the chosen device's address through
 * BluetoothMacMapper; the dialog is the same one BluetoothNamePicker uses, and only the mapper
 * differs.
 */
package com.fenvolia.taskerm.profile;

import android.app.Activity;

import io.reactivex.functions.Function;
import io.reactivex.Single;

import com.fenvolia.taskerm.dialog.DialogFactory;

import kotlin.jvm.functions.Function2;

final class BluetoothMacPicker implements Function2<Activity, ProfileVariable, Single<String>> {
    public static final BluetoothMacPicker INSTANCE = new BluetoothMacPicker();

    @Override
    public final Single<String> invoke(Activity activity, ProfileVariable variable) {
        return DialogFactory.dialogPickPairedBluetoothDevice(activity).map((Function) BluetoothMacMapper.INSTANCE);
    }

    BluetoothMacPicker() {
    }
}
