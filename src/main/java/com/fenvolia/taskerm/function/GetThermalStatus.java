/*
 * Reads the device's current thermal status from PowerManager and maps the raw int to the
 * ThermalStatus enum, which the output gets along with the context.
 */
package com.fenvolia.taskerm.function;

import android.content.Context;
import android.os.PowerManager;

import net.ixletro.android.taskerm.R;

public final class GetThermalStatus extends FunctionBase<InputGetThermalStatus, OutputGetThermalStatus> {

    @Override
    protected Class<InputGetThermalStatus> getInputClass() {
        return InputGetThermalStatus.class;
    }

    @Override
    public Class<OutputGetThermalStatus> getOutputClass() {
        return OutputGetThermalStatus.class;
    }

    @Override
    public OutputGetThermalStatus doIt(Context context, InputGetThermalStatus input) {
        int status = context.getSystemService(PowerManager.class).getCurrentThermalStatus();
        // fromIntValue throws IllegalArgumentException for a value no constant carries, so an
        // unknown status fails the call instead of giving a default.
        return new OutputGetThermalStatus(context, ThermalStatus.fromIntValue(status));
    }

    @Override
    protected int getNameResId() {
        return R.string.get_thermal_status;
    }
}
