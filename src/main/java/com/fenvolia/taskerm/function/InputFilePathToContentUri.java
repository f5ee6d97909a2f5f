package com.fenvolia.taskerm.function;

/**
 * The path of the file to give a content URI for.
 */
public final class InputFilePathToContentUri {
    private final String path;

    public InputFilePathToContentUri(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
