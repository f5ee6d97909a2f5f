package com.fenvolia.taskerm.function;

/**
 * ListStorageVolumes takes no parameters.
 */
public final class InputListStorageVolumes {
    public InputListStorageVolumes() {
    }
}
