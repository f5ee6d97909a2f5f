/*
 * Holds one variable name and value and turns them into an action string and a Bundle for setting
 * or clearing that variable.
 */
package com.fenvolia.taskerm.helper;

import android.os.Bundle;

public final class TaskerVariable {
    private final String name;
    private final String value;

    public final String getAction() {
        // A null or empty value selects the clear action, matching toBundle, which then carries
        // only vname.
        return !(this.value == null || this.value.length() == 0) ? "net.ixletro.android.tasker.VSETUM" : "net.ixletro.android.tasker.VCLEARUM";
    }

    public final Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("vname", this.name);
        if (!(this.value == null || this.value.length() == 0)) {
            bundle.putString("vvalue", this.value);
        }
        return bundle;
    }

    public TaskerVariable(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
