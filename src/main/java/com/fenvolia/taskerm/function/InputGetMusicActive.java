package com.fenvolia.taskerm.function;

/**
 * GetMusicActive takes no parameters.
 */
public final class InputGetMusicActive {
    public InputGetMusicActive() {
    }
}
