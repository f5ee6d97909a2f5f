package com.fenvolia.taskerm.function;

/**
 * The file or directory to watch.
 */
public final class InputWaitForFileEvent {
    private final String path;

    public InputWaitForFileEvent(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
