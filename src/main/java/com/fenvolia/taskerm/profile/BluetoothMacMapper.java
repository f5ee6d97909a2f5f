/*
 * Turns the device picked in the paired Bluetooth dialog into its address string for
 * BluetoothMacPicker.
 */
package com.fenvolia.taskerm.profile;

import android.bluetooth.BluetoothDevice;

import io.reactivex.functions.Function;

import com.fenvolia.taskerm.dialog.DialogResult;
import com.fenvolia.taskerm.util.StringUtils;

final class BluetoothMacMapper<T, R> implements Function<DialogResult<BluetoothDevice>, String> {
    public static final BluetoothMacMapper INSTANCE = new BluetoothMacMapper();

    BluetoothMacMapper() {
    }

    @Override
    public final String apply(DialogResult<BluetoothDevice> dialogResult) {
        BluetoothDevice device = dialogResult.getValue();
        // A missing device and an empty address both end up as null here, so in either case the
        // method throws below and the Single errors instead of emitting an empty value.
        String address = StringUtils.nullIfEmpty(device != null ? device.getAddress() : null);
        if (address != null) {
            return address;
        }
        throw new RuntimeException("Blueooth Device doesn't have a name");
    }
}
