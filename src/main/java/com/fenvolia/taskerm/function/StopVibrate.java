/*
 * Cancels any vibration that is running, using the Vibrator obtained from the context. It returns
 * an empty OutputStopVibrate either way.
 */
package com.fenvolia.taskerm.function;

import android.content.Context;
import android.os.Vibrator;

import com.fenvolia.taskerm.util.AndroidUtils;

import net.ixletro.android.taskerm.R;

public final class StopVibrate extends FunctionBase<InputStopVibrate, OutputStopVibrate> {

    @Override
    protected Class<InputStopVibrate> getInputClass() {
        return InputStopVibrate.class;
    }

    @Override
    public Class<OutputStopVibrate> getOutputClass() {
        return OutputStopVibrate.class;
    }

    @Override
    public OutputStopVibrate doIt(Context context, InputStopVibrate input) {
        Vibrator vibrator = AndroidUtils.getVibrator(context);
        // When getVibrator gives null the cancel is skipped and the empty output is still
        // returned, so a missing vibrator does not make the function fail.
        if (vibrator != null) {
            vibrator.cancel();
        }
        return new OutputStopVibrate();
    }

    @Override
    protected int getNameResId() {
        return R.string.stop_vibrate;
    }
}
