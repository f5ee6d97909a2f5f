package com.fenvolia.taskerm.function;

/**
 * GetMaxAudioVolumes takes no parameters.
 */
public final class InputGetMaxAudioVolumes {
    public InputGetMaxAudioVolumes() {
    }
}
