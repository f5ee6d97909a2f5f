package com.fenvolia.taskerm.common.exceptions;

/**
 * Thrown when an action stops because the user cancelled what it asked for.
 */
public class ActionCancelledException extends RuntimeException {
    public ActionCancelledException(String message) {
        super(message);
    }
}
