package com.fenvolia.taskerm.helper;

import net.ixletro.android.taskerm.Log2;

/**
 * Notices about project, profile and task variables.
 */
public final class ProfileVariableHelper {
    public static final Companion Companion = new Companion();

    private ProfileVariableHelper() {
    }

    public static final class Companion {
        private Companion() {
        }

        /** A variable's configured value was changed (value null: cleared). */
        public void onVariableChanged(String name, String value) {
            Log2.debug("ProfileVariableHelper", "variable changed: " + name + "=" + value);
        }
    }
}
