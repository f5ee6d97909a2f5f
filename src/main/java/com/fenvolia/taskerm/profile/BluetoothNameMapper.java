/*
 * Turns the device picked in the paired Bluetooth dialog into its name for BluetoothNamePicker.
 */
package com.fenvolia.taskerm.profile;

import android.bluetooth.BluetoothDevice;

import io.reactivex.functions.Function;

import com.fenvolia.taskerm.dialog.DialogResult;
import com.fenvolia.taskerm.util.StringUtils;

final class BluetoothNameMapper<T, R> implements Function<DialogResult<BluetoothDevice>, String> {
    public static final BluetoothNameMapper INSTANCE = new BluetoothNameMapper();

    BluetoothNameMapper() {
    }

    @Override
    public final String apply(DialogResult<BluetoothDevice> dialogResult) {
        BluetoothDevice device = dialogResult.getValue();
        // A missing device and an empty name both become null here, so either one throws below;
        // RxJava then delivers that exception as the Single's error rather than an empty string.
        String name = StringUtils.nullIfEmpty(device != null ? device.getName() : null);
        if (name != null) {
            return name;
        }
        throw new RuntimeException("Blueooth Device doesn't have a name");
    }
}
