package com.fenvolia.taskerm.configurable;

import android.content.Context;

/**
 * A type of profile context (an event or a state): its code and the labels of its args.
 */
public abstract class Configurable {
    private final int code;
    private final int[] argLabels;

    protected Configurable(int code, int... argLabels) {
        this.code = code;
        this.argLabels = argLabels;
    }

    public int getCode() {
        return code;
    }

    /** The label of arg argIndex; null past the type's last arg. */
    public String getArgLabel(Context context, int argIndex) {
        return argIndex < argLabels.length ? context.getString(argLabels[argIndex]) : null;
    }
}
