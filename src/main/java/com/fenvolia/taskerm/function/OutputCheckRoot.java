/*
 * Immutable result holding one boolean, published through the TaskerOutputVariable annotation on
 * its getter as has_root with a label resource.
 */
package com.fenvolia.taskerm.function;

import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable;

import net.ixletro.android.taskerm.R;

public final class OutputCheckRoot {
    private final boolean hasRoot;

    public OutputCheckRoot(boolean hasRoot) {
        this.hasRoot = hasRoot;
    }

    @TaskerOutputVariable(
            name = "has_root",
            labelResId = R.string.has_root
    )
    public final boolean hasRoot() {
        return hasRoot;
    }
}
