/*
 * Immutable result pairing a numeric thermal code with its text. The text is resolved from a
 * ThermalStatus value and a Context, or both values can be supplied directly. Each value is
 * published through an annotated getter.
 */
package com.fenvolia.taskerm.function;

import android.content.Context;

import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable;
import com.fenvolia.taskerm.util.BundleUtils;

import net.ixletro.android.taskerm.R;

public final class OutputGetThermalStatus {
    private final int statusCode;
    private final String status;

    public OutputGetThermalStatus(
            int statusCode,
            String status
    ) {
        this.statusCode = statusCode;
        this.status = status;
    }

    /**
     * The code comes from status.getIntValue. The text comes from BundleUtils.getString, which
     * gets the status's text resource, the context and an empty argument array, because the string
     * has no format arguments.
     */
    public OutputGetThermalStatus(Context context, ThermalStatus status) {
        this(status.getIntValue(), BundleUtils.getString(status.getTextResId(), context, new Object[0]));
    }

    @TaskerOutputVariable(
            name = "thermal_status_code",
            labelResId = R.string.thermal_status_code
    )
    public final int getStatusCode() {
        return statusCode;
    }

    @TaskerOutputVariable(
            name = "thermal_status",
            labelResId = R.string.thermal_status
    )
    public final String getStatus() {
        return status;
    }
}
