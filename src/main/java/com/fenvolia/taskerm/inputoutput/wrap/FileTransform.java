/*
 * Abstract base whose subclasses report whether they are valid and map one object to another.
 */
package com.fenvolia.taskerm.inputoutput.wrap;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class FileTransform {
    public abstract boolean isValid();

    public abstract Object transform(Object obj);

    private FileTransform() {
    }

    public FileTransform(DefaultConstructorMarker marker) {
        this();
    }
}
