package com.fenvolia.taskerm.inputoutput.wrap;

import c.f.b.g;

public abstract class FileTransform {
    public abstract boolean isValid();

    public abstract Object transform(Object obj);

    private FileTransform() {
    }

    /**
     * The only public constructor; the marker argument is ignored and only the private constructor
     * runs.
     */
    public FileTransform(g marker) {
        this();
    }
}
