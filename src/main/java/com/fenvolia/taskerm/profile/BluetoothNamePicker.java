/*
 * Opens the paired Bluetooth device dialog and emits the chosen device's name through
 * BluetoothNameMapper; BluetoothMacPicker shares the dialog and reads the address instead.
 */
package com.fenvolia.taskerm.profile;

import android.app.Activity;

import io.reactivex.functions.Function;
import io.reactivex.Single;

import com.fenvolia.taskerm.dialog.DialogFactory;

import kotlin.jvm.functions.Function2;

final class BluetoothNamePicker implements Function2<Activity, ProfileVariable, Single<String>> {
    public static final BluetoothNamePicker INSTANCE = new BluetoothNamePicker();

    @Override
    public final Single<String> invoke(Activity activity, ProfileVariable variable) {
        return DialogFactory.dialogPickPairedBluetoothDevice(activity).map((Function) BluetoothNameMapper.INSTANCE);
    }

    BluetoothNamePicker() {
    }
}
